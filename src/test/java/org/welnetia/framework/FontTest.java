/*
 * Checks that fonts generated at run time hold a glyph for every character of their text, free
 * their textures when replaced or disposed, and draw in the right colours. It also checks that
 * SmartLabel wraps to a given width and that I18N switches language. Labels are built on the GL
 * thread through UIFactory and FontManager. Pixel checks show a label as a window on the shared
 * stage, capture it with FrameworkApp.shot and sample it. The i18n test registers a reflective
 * PlatformInterface proxy before I18N.init, so the language query has a fixed answer.
 */
package org.welnetia.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.welnetia.framework.GdxHarness.onGL;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.zalvefen.magicbox.platform.PlatformManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.BeforeClass;
import org.junit.Test;
import org.welnetia.framework.actor.LabelTTF;
import org.welnetia.framework.actor.PLabel;
import org.welnetia.framework.actor.SmartLabel;
import org.welnetia.framework.ui.BaseGroup;
import org.welnetia.framework.ui.UIFactory;

public class FontTest {
	@BeforeClass
	public static void start() {
		FrameworkApp.start();
	}

	/**
	 * Fails if the label's font lacks a glyph for any character of its current text, and it checks
	 * space whatever the text is.
	 */
	static void assertGlyphs(Label label) {
		BitmapFont.BitmapFontData data = label.getStyle().font.getData();
		String text = label.getText().toString();
		for (int i = 0; i < text.length(); i++) {
			assertNotNull("glyph for '" + text.charAt(i) + "'", data.getGlyph(text.charAt(i)));
		}
		assertNotNull(data.getGlyph(' '));
	}

	/** Counts white and red pixels drawn over the label. */
	static int[] colours(Label label) {
		BaseGroup w = new BaseGroup();
		w.addChild(label, "l", "");
		GameManager.showWindow(w);
		Pixmap p = FrameworkApp.shot();
		int[] n = new int[2];
		// Walks the label's bounds in one-unit stage steps; FrameworkApp.at maps each stage point
		// to a pixel of the capture.
		for (float x = label.getX(); x < label.getRight(); x++) {
			for (float y = label.getY(); y < label.getTop(); y++) {
				Color c = FrameworkApp.at(p, x, y);
				// A pixel counts as white only when all three channels are above 0.9, and as red
				// when red is above 0.9 and green below 0.2; any other colour counts as neither.
				n[0] += c.r > 0.9f && c.g > 0.9f && c.b > 0.9f ? 1 : 0;
				n[1] += c.r > 0.9f && c.g < 0.2f ? 1 : 0;
			}
		}
		p.dispose();
		GameManager.removeWindow(w);
		return n;
	}

	@Test
	public void platformAndTtfLabelsHaveWhiteGlyphsForEveryCharacter() {
		onGL(new Runnable() {
			public void run() {
				PLabel label = UIFactory.getPlatformLabel("你好 World!", true);
				assertGlyphs(label);
				assertTrue(label.getWidth() > 100);
				BitmapFont replaced = label.getStyle().font;
				label.setText("海洋 sea, 太空。");
				assertGlyphs(label);
				// A texture handle of 0 after setText shows that the previous font's texture was
				// disposed when the text changed.
				assertEquals("the replaced font is freed", 0, replaced.getRegion().getTexture().getTextureObjectHandle());
				// Empty text is expected to come back as a single space rather than an empty
				// string.
				label.setText("");
				assertEquals(" ", label.getText().toString());
				PLabel ttf = UIFactory.getTTFLabel("TTF 字体", FontManager.FontConfig.config1());
				assertGlyphs(ttf);
				LabelTTF regenerated = new LabelTTF("旧", new LabelTTF.LabelTTFStyle(FontManager.createFont("旧", new FontManager.FontConfig()), Color.WHITE, 24));
				replaced = regenerated.getStyle().font;
				regenerated.setText("新 text");
				assertGlyphs(regenerated);
				assertEquals(0, replaced.getRegion().getTexture().getTextureObjectHandle());

				FreeBitmapFont.FreePaint paint = new FreeBitmapFont.FreePaint();
				paint.setTextSize(60);
				// A 60-pixel white glyph must give more than 50 white pixels and no red ones.
				// Tinting the label red must turn them all red, and adding a 2-pixel red stroke
				// must leave more than 20 pixels of each colour.
				int[] plain = colours(new PLabel("国", paint));
				assertTrue(plain[0] > 50);
				assertEquals(0, plain[1]);
				PLabel tinted = new PLabel("国", paint);
				tinted.setColor(Color.RED);
				int[] red = colours(tinted);
				assertEquals(0, red[0]);
				assertTrue(red[1] > 50);
				paint.setStrokeColor(Color.RED);
				paint.setStrokeWidth(2);
				int[] stroked = colours(new PLabel("国", paint));
				assertTrue(stroked[0] > 20 && stroked[1] > 20);
			}
		});
	}

	@Test
	public void smartLabelWrapsAtSpaces() {
		onGL(new Runnable() {
			public void run() {
				SmartLabel label = UIFactory.getSmartLabelPlatform("one two three four five", true);
				float width = label.getWidth(), height = label.getHeight();
				label.setTextWidth(width / 2);
				String text = label.getText().toString();
				assertEquals("one two three four five", text.replace("\n", ""));
				// After the width is halved, the text must keep every word and gain at least one
				// newline. The label must grow by more than half its height while its preferred
				// width fits the new width.
				assertTrue(text.split("\n").length >= 2);
				assertTrue(label.getHeight() > height * 1.5f);
				assertTrue(label.getPrefWidth() <= width / 2);

				// The wrap width is 70 % of the preferred width of the same text without tags,
				// which forces the tagged label to break. Markup must still be enabled after
				// wrapping.
				SmartLabel marked = UIFactory.getSmartLabelPlatform("[#ff0000]美元[] 海洋卡 太空", FreeBitmapFont.FreePaint.config3, true);
				marked.setMarkupEnabled(true);
				marked.setTextWidth(UIFactory.getSmartLabelPlatform("美元 海洋卡 太空", FreeBitmapFont.FreePaint.config3, false).getPrefWidth() * 0.7f);
				assertTrue(marked.getText().toString().contains("\n"));
				assertTrue(marked.isMarkupEnabled());

				// A word wider than the target width cannot be wrapped, so setTextWidth must
				// throw, and the message must mention "one word".
				try {
					UIFactory.getSmartLabelPlatform("wordwiderthanthelabel x", true).setTextWidth(20);
					fail();
				} catch (GdxRuntimeException e) {
					assertTrue(e.getMessage().contains("one word"));
				}
			}
		});
	}

	@Test
	public void smartLabelLinesFitTheirWidth() {
		onGL(new Runnable() {
			public void run() {
				SmartLabel label = UIFactory.getSmartLabelPlatform("Show a sea card and the whale swims out, show a space card 海洋 卡片 里 的 鲸鱼 会 游 出来 and the rocket flies", true);
				GlyphLayout layout = new GlyphLayout();
				// count starts high so that the first width only needs more than two lines; each
				// later, wider width must give fewer lines than the width before it.
				int count = 99;
				// a second, wider width wraps the text afresh into fewer lines
				for (int width : new int[] {380, 520}) {
					label.setTextWidth(width);
					String[] lines = label.getText().toString().split("\n");
					assertTrue(lines.length > 2 && lines.length < count);
					count = lines.length;
					for (String line : lines) {
						// Every wrapped line, measured with the label's own font, must be no wider
						// than the target width.
						layout.setText(label.getStyle().font, line);
						assertTrue(line + " " + layout.width, layout.width <= width);
					}
				}
			}
		});
	}

	@Test
	public void disposeFontFreesEveryFont() {
		onGL(new Runnable() {
			public void run() {
				BitmapFont a = UIFactory.getPlatformLabel("甲", false).getStyle().font;
				BitmapFont b = UIFactory.getTTFLabel("乙").getStyle().font;
				// disposeFont must free fonts made by both the platform path and the TTF path.
				// Fonts created afterwards must still be complete.
				FontManager.disposeFont();
				assertEquals(0, a.getRegion().getTexture().getTextureObjectHandle());
				assertEquals(0, b.getRegion().getTexture().getTextureObjectHandle());
				assertGlyphs(UIFactory.getPlatformLabel("丙 c", false));
			}
		});
	}

	@Test
	public void i18nServesBothLanguages() {
		// The proxy returns true for isChinese and null for every other method, so I18N starts out
		// in Chinese.
		PlatformManager.register(PlatformInterface.class, (PlatformInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {PlatformInterface.class}, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						return method.getName().equals("isChinese") ? Boolean.TRUE : null;
					}
				}));
		onGL(new Runnable() {
			public void run() {
				I18N.init("text/text");
				assertTrue(I18N.isChinese());
				// Looks for any character in the CJK Unified Ideographs block to tell Chinese text
				// from English.
				assertTrue(I18N.get("5").matches(".*[\u4e00-\u9fff].*"));
				// formate fills the placeholders of entry 9 with the arguments. No brace may
				// remain afterwards, so every placeholder must be replaced.
				String prompt = I18N.formate("9", I18N.get("14"), I18N.get("10"));
				assertTrue(prompt, prompt.contains(I18N.get("14")) && prompt.contains(I18N.get("10")));
				assertFalse(prompt.contains("{"));
				// Switching language changes which table get reads from, with no new init call.
				I18N.setLanguage(I18N.en_US);
				assertEquals(I18N.en_US, I18N.getLanguage());
				assertFalse(I18N.get("5").matches(".*[\u4e00-\u9fff].*"));
				prompt = I18N.formate("9", "@1", "@2");
				assertTrue(prompt, prompt.contains("@1") && prompt.contains("@2"));
				I18N.setLanguage(I18N.zh_CN);
				assertTrue(I18N.get("14").matches(".*[\u4e00-\u9fff].*"));
			}
		});
	}
}
