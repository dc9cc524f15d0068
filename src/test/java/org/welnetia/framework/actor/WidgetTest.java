/*
 * Exercises the framework's widgets on the shared stage: factory images and buttons, press
 * feedback, nine-patches, toasts, the action sheet, share panel, floating popup ball, gallery
 * selection and text-field display. Touches go through Stage.touchDown and touchUp at points from
 * screen(), or through FrameworkApp.tap, and pixels are read with shot(). The static listener
 * appends each callback to chosen as "index name;" or "cancel;", so a test clears chosen right
 * before the tap it checks. Windows shown by a test are removed at its end.
 */
package org.welnetia.framework.actor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.welnetia.framework.FrameworkApp.act;
import static org.welnetia.framework.FrameworkApp.at;
import static org.welnetia.framework.FrameworkApp.atlas;
import static org.welnetia.framework.FrameworkApp.png;
import static org.welnetia.framework.FrameworkApp.shot;
import static org.welnetia.framework.FrameworkApp.tap;
import static org.welnetia.framework.GdxHarness.onGL;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.zalvefen.magicbox.actor.GalleryGroup;

import org.junit.BeforeClass;
import org.junit.Test;
import org.welnetia.framework.FontManager;
import org.welnetia.framework.FrameworkApp;
import org.welnetia.framework.GameManager;
import org.welnetia.framework.ui.BaseGroup;
import org.welnetia.framework.ui.UIFactory;

public class WidgetTest {
	@BeforeClass
	public static void start() {
		FrameworkApp.start();
	}

	static final StringBuilder chosen = new StringBuilder();
	static final OnItemSelectListener listener = new OnItemSelectListener() {
		public void onCancel() {
			chosen.append("cancel;");
		}

		public void onItemSelected(int index, String name) {
			chosen.append(index + " " + name + ";");
		}
	};

	static BaseGroup window(Actor... actors) {
		BaseGroup w = new BaseGroup();
		for (Actor a : actors) {
			w.addActor(a);
		}
		GameManager.showWindow(w);
		return w;
	}

	/**
	 * Stage.touchDown and its kin take screen coordinates, where y runs downward, so stage points
	 * are converted first.
	 */
	static Vector2 screen(float x, float y) {
		return GameManager.getStage().stageToScreenCoordinates(new Vector2(x, y));
	}

	@Test
	public void factoryImagesButtonsWithPressFeedbackAndNinePatches() {
		onGL(new Runnable() {
			public void run() {
				Stage stage = GameManager.getStage();
				// half.png is expected to read red at 5,5 and green at 35,5. The image's width of
				// 40 comes from that texture.
				String half = png("half.png", 40, 20, Color.RED, Color.GREEN, 20, 0, 20, 20);
				Image image = UIFactory.getImage(half);
				assertEquals(40, image.getWidth(), 0);
				Image region = UIFactory.getImage(atlas(), "green");
				image.setPosition(0, 0);
				region.setPosition(100, 0);
				Button faded = UIFactory.getButton(half);
				faded.setPosition(200, 0);
				Button pressed = new Button(UIFactory.getTextureRegionDrawable(atlas(), "red"),
						UIFactory.getTextureRegionDrawable(atlas(), "green"), null);
				pressed.setPosition(300, 0);
				String border = png("border.png", 30, 30, Color.RED, Color.GREEN, 10, 10, 10, 10);
				TextButton nine = UIFactory.getNinePatchTextButton("确定", FontManager.FontConfig.defaultConfig(),
						UIFactory.getTextureRegionDrawable(border), new Rectangle(10, 10, 0, 0));
				nine.setBounds(400, 0, 200, 100);
				Image ninePatchImage = UIFactory.getNinePatchImage(border, new Rectangle(10, 10, 0, 0), new Vector2(200, 100));
				ninePatchImage.setBounds(700, 0, ninePatchImage.getPrefWidth(), ninePatchImage.getPrefHeight());
				Image grey = UIFactory.getPointImage();
				HImage lit = new HImage(UIFactory.getPointDrawable());
				AlphaImage dim = new AlphaImage(UIFactory.getPointTexture());
				grey.setBounds(800, 200, 100, 100);
				lit.setBounds(800, 200, 50, 50);
				dim.setBounds(900, 200, 50, 50);
				// lit (50x50) covers the lower-left corner of grey (100x100) with the same 0.4
				// tint, so 810,210 reads through lit.
				grey.setColor(0.4f, 0.4f, 0.4f, 1);
				lit.setColor(grey.getColor());
				Button toggled = new Button(UIFactory.getTextureRegionDrawable(atlas(), "green"));
				toggled.setNinePatchEnable(true);
				toggled.setNinePatchEnable(false);
				toggled.setPosition(100, 200);
				BaseGroup w = window(image, region, faded, pressed, nine, ninePatchImage, grey, lit, dim, toggled);

				Pixmap p = shot();
				assertEquals(Color.RED, at(p, 5, 5));
				assertEquals(Color.GREEN, at(p, 35, 5));
				assertEquals(Color.GREEN, at(p, 105, 5));
				assertEquals(Color.RED, at(p, 305, 5));
				assertEquals("nine-patch off gives the region back", Color.GREEN, at(p, 105, 205));
				assertTrue(nine.getNormal().getDrawable() instanceof NinePatchDrawable);
				NinePatch split = UIFactory.getNinePatchDrawable(atlas(), "red").getPatch();
				assertTrue(split.getTopHeight() + split.getBottomHeight() < 32);
				// The scale set by setTextFontsize must outlast the setText that follows.
				nine.setTextFontsize(0.5f, 0.5f);
				nine.setText("取消");
				assertEquals(0.5f, FrameworkApp.<Label>field(nine, "textLabel").getFontScaleX(), 0);
				// The 10 px edges of border.png must stay red when stretched to 200x100: x+5,50
				// falls in the left edge, x+30,80 in the green middle and x+100,5 in the bottom
				// edge.
				for (float x : new float[] {400, 700}) {
					assertEquals(Color.RED, at(p, x + 5, 50));
					assertEquals(Color.GREEN, at(p, x + 30, 80));
					assertEquals(Color.RED, at(p, x + 100, 5));
				}
				p.dispose();

				Vector2 v = screen(205, 5);
				// By default faded's image drops to alpha 0.6 while held and returns to 1 on
				// release. In ScaleMode it scales to 1.1 instead.
				stage.touchDown((int) v.x, (int) v.y, 0, 0);
				assertEquals(0.6f, faded.getNormal().getColor().a, 0.001f);
				stage.touchUp((int) v.x, (int) v.y, 0, 0);
				assertEquals(1f, faded.getNormal().getColor().a, 0.001f);
				faded.setButtonMode(Button.ButtonMode.ScaleMode);
				stage.touchDown((int) v.x, (int) v.y, 0, 0);
				assertEquals(1.1f, faded.getNormal().getScaleX(), 0.001f);
				stage.touchUp((int) v.x, (int) v.y, 0, 0);
				assertEquals(1f, faded.getNormal().getScaleX(), 0.001f);

				v = screen(305, 5);
				stage.touchDown((int) v.x, (int) v.y, 0, 0);
				p = shot();
				assertEquals(Color.GREEN, at(p, 305, 5));
				p.dispose();
				stage.touchUp((int) v.x, (int) v.y, 0, 0);
				pressed.setEnable(false);
				// Red at alpha 0.6 over the black stage reads r ≈ 0.6, and the pressed green image
				// must not appear.
				stage.touchDown((int) v.x, (int) v.y, 0, 0);
				p = shot();
				assertEquals("a disabled button shows its dimmed normal image", 0.6f, at(p, 305, 5).r, 0.01f);
				p.dispose();
				stage.touchUp((int) v.x, (int) v.y, 0, 0);

				v = screen(810, 210);
				// 0.4 + 0.3 = 0.7 while held, and 0.4 again after release.
				stage.touchDown((int) v.x, (int) v.y, 0, 0);
				p = shot();
				assertEquals("pressed HImage adds its image at a 0.3 tint", 0.7f, at(p, 810, 210).r, 0.02f);
				p.dispose();
				stage.touchUp((int) v.x, (int) v.y, 0, 0);
				p = shot();
				assertEquals(0.4f, at(p, 810, 210).r, 0.02f);
				p.dispose();
				v = screen(910, 210);
				// AlphaImage dims to alpha 0.6 only while held.
				stage.touchDown((int) v.x, (int) v.y, 0, 0);
				assertEquals(0.6f, dim.getColor().a, 0.001f);
				stage.touchUp((int) v.x, (int) v.y, 0, 0);
				assertEquals(1f, dim.getColor().a, 0.001f);
				GameManager.removeWindow(w);
			}
		});
	}

	@Test
	public void toastRisesFadesAndRemovesItself() {
		onGL(new Runnable() {
			public void run() {
				Stage stage = GameManager.getStage();
				// With a duration of 0.2 s the toast starts at y 128 and has risen 40 px to 168
				// after 0.3 s. It is partly faded 0.45 s later and gone after 1.1 s in all.
				ToastActor toast = ToastActor.showWithText("分享成功 OK", 0.2f);
				assertSame(stage.getRoot(), toast.getParent());
				assertEquals(128, toast.getY(), 0.01f);
				act(0.3f);
				assertEquals(168, toast.getY(), 0.01f);
				act(0.45f);
				assertTrue(toast.getColor().a > 0.2f && toast.getColor().a < 0.8f);
				act(0.35f);
				assertNull(toast.getParent());
				// Without a duration the toast is gone within 1.5 s. Long text makes it half the
				// stage width plus 30.
				ToastActor wide = ToastActor.showWithText("很长的提示文字 a very long message that must wrap inside half of the stage");
				assertEquals(stage.getWidth() / 2 + 30, wide.getWidth(), 0.01f);
				act(1.5f);
				assertNull(wide.getParent());
			}
		});
	}

	@Test
	public void actionSheetReportsTheChosenItem() {
		onGL(new Runnable() {
			public void run() {
				Stage stage = GameManager.getStage();
				// The duplicate 相册 is kept, so three items give three children in the sheet's
				// second child.
				ActionSheet sheet = ActionSheet.getInstance();
				sheet.addItem("拍照");
				sheet.addItem("相册");
				sheet.addItem("相册");
				sheet.setOnItemSelectedListener(listener);
				sheet.show(stage);
				Group group = (Group) sheet.getChildren().get(1);
				assertEquals(3, group.getChildren().size);
				// While the sheet slides in, the stage root ignores touches. After 0.2 s the sheet
				// has reached y 0 and touches work again.
				assertEquals(Touchable.disabled, stage.getRoot().getTouchable());
				act(0.2f);
				assertEquals(0, group.getY(), 0.01f);
				assertEquals(Touchable.enabled, stage.getRoot().getTouchable());
				chosen.setLength(0);
				tap(group.getChildren().get(2));
				assertEquals("2 相册;", chosen.toString());
				act(0.2f);
				// After the tap and 0.2 s the sheet has left the stage, and getInstance() then
				// returns a new sheet.
				assertNull(sheet.getStage());
				assertNotSame(sheet, ActionSheet.getInstance());
			}
		});
	}

	@Test
	public void shareGroupLaysOutRowsAndReportsItems() {
		onGL(new Runnable() {
			public void run() {
				ShareGroup share = ShareGroup.getInstance();
				// Seven items fill two rows of six, so the group holds 12 children, five of them
				// blanks. Rows are 160 high, giving height 320, with item 0 at y 160 in the top
				// row and item 6 at 0,0 starting the bottom one.
				for (int i = 0; i < 7; i++) {
					share.addItem("分享" + i, png("icon.png", 40, 40, Color.RED, Color.RED, 0, 0, 0, 0));
				}
				share.setOnItemSelectedListener(listener);
				share.show(GameManager.getStage());
				act(0.2f);
				Group group = (Group) share.getChildren().get(1);
				assertEquals("the last row is filled with blanks", 12, group.getChildren().size);
				assertEquals(320, group.getHeight(), 0.01f);
				assertEquals(0, group.getY(), 0.01f);
				assertEquals(new Vector2(0, 160), new Vector2(group.getChildren().get(0).getX(), group.getChildren().get(0).getY()));
				assertEquals(new Vector2(0, 0), new Vector2(group.getChildren().get(6).getX(), group.getChildren().get(6).getY()));
				chosen.setLength(0);
				tap(group.getChildren().get(6));
				assertEquals("6 分享6;", chosen.toString());
				act(0.2f);
				assertNull(share.getStage());
			}
		});
	}

	@Test
	public void floatingBallSnapsToAnEdgeAndOpensItsToolbar() {
		onGL(new Runnable() {
			public void run() {
				Stage stage = GameManager.getStage();
				PopupGroup popup = new PopupGroup(UIFactory.getTextureRegionDrawable(atlas(), "red"),
						UIFactory.getTextureRegionDrawable(atlas(), "green"));
				popup.addItem(atlas(), "green");
				popup.addItem(atlas(), "red");
				popup.setOnItemSelectedListener(listener);
				GameManager.showWindow(popup, true);
				// After the tap opens the toolbar, the ball at x 100 snaps to the left edge (x 0)
				// within 0.2 s.
				popup.setBallPosition(100, 300);
				TextButton ball = popup.getBallActor();
				tap(ball);
				PopupGroup.ToolBar bar = popup.getToolBar();
				assertTrue(bar.isVisible());
				act(0.2f);
				assertEquals(0, ball.getX(), 0.01f);
				Group items = (Group) bar.getChildren().get(0);
				// Two items were added yet the bar holds three children. A tap on child 1 reports
				// index 1 with a null name and closes the bar.
				assertEquals(3, items.getChildren().size);
				chosen.setLength(0);
				tap(items.getChildren().get(1));
				act(0.2f);
				assertEquals("1 null;", chosen.toString());
				assertFalse(bar.isVisible());

				// A drag from 16 to 816 must leave the ball at StageWidth minus its width and must
				// not open the bar.
				Vector2 from = screen(16, 316), to = screen(816, 316);
				stage.touchDown((int) from.x, (int) from.y, 0, 0);
				stage.touchDragged((int) to.x, (int) to.y, 0);
				stage.touchUp((int) to.x, (int) to.y, 0, 0);
				act(0.2f);
				assertEquals(GameManager.StageWidth - ball.getWidth(), ball.getX(), 0.01f);
				assertFalse(bar.isVisible());
				GameManager.removeWindow(popup);
			}
		});
	}

	@Test
	public void galleryKeepsEachChildsScaleWhenOneIsRemoved() {
		onGL(new Runnable() {
			public void run() {
				// The children are scaled 1, 2 and 3. Removing c1 and then moving to index 0 must
				// select c2, which is expected at scale 2.2.
				GalleryGroup gallery = new GalleryGroup();
				for (int i = 1; i <= 3; i++) {
					Actor child = new Actor();
					child.setName("c" + i);
					child.setScale(i);
					gallery.addActor(child);
				}
				gallery.removeChildByName("c1");
				gallery.moveToIndex(0);
				assertEquals("c2", gallery.getSelectActor().getName());
				assertEquals(2.2f, gallery.getSelectActor().getScaleX(), 0.001f);
			}
		});
	}

	/**
	 * Reads the field's private label and requires a font glyph for each shown character, so text
	 * the font cannot draw fails here. Grey text is marked as a hint.
	 */
	static String shown(TextField field) {
		Label label = FrameworkApp.field(field, "label");
		String text = label.getText().toString();
		for (char c : text.toCharArray()) {
			assertNotNull("glyph for '" + c + "'", label.getStyle().font.getData().getGlyph(c));
		}
		return text + (label.getStyle().fontColor.equals(Color.GRAY) ? " (hint)" : "");
	}

	@Test
	public void textFieldShowsHintPasswordAndTruncation() {
		onGL(new Runnable() {
			public void run() {
				TextField field = new TextField("请输入宝宝的名字 name", UIFactory.getTextureRegionDrawable(
						png("field.png", 300, 50, Color.WHITE, Color.WHITE, 0, 0, 0, 0)), null);
				// In a 300 px field the hint is cut after "nam" and 16 letters after 12, each
				// followed by "...". Password mode shows one • per character, at most
				// setPasswardMaxLength of them, and empty content brings the hint back.
				assertEquals("请输入宝宝的名字 nam... (hint)", shown(field));
				field.setContentText("abcdefghijklmnop");
				assertEquals("abcdefghijkl...", shown(field));
				field.setPasswordMode(true);
				field.setContentText("secret");
				assertEquals("••••••", shown(field));
				field.setPasswardMaxLength(4);
				field.setContentText("secret2");
				assertEquals("••••", shown(field));
				field.setContentText("");
				assertEquals("请输入宝宝的名字 nam... (hint)", shown(field));
				// With a null hint, content is shown plainly, not grey.
				TextField plain = new TextField(null, UIFactory.getTextureRegionDrawable(
						png("field.png", 300, 50, Color.WHITE, Color.WHITE, 0, 0, 0, 0)), null);
				plain.setContentText("abc");
				assertEquals("abc", shown(plain));
			}
		});
	}
}
