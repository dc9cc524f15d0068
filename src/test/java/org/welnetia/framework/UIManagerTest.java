/*
 * Tests window management, placing children by key, stage timers, event and action messaging,
 * binary encoding and framebuffer capture. Window and timer tests run on the GL thread and advance
 * time with FrameworkApp.act instead of real frames, so the outcomes of animations and delays are
 * deterministic. The messaging and encoding tests run directly on the JUnit thread. Runnables
 * built by count record how many times each callback fires.
 */
package org.welnetia.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.welnetia.framework.FrameworkApp.act;
import static org.welnetia.framework.GdxHarness.onGL;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.welnetia.framework.UIManager.Transition;
import org.welnetia.framework.message.DataBundle;
import org.welnetia.framework.message.DataDecoder;
import org.welnetia.framework.message.DataEncoder;
import org.welnetia.framework.message.EventCallback;
import org.welnetia.framework.message.EventListener;
import org.welnetia.framework.message.MessageDispatcher;
import org.welnetia.framework.ui.AbstractGroup;
import org.welnetia.framework.ui.BaseGroup;
import org.welnetia.framework.ui.UIFactory;

public class UIManagerTest {
	/**
	 * A separate subclass, so that looking up, showing and removing windows by class can be tested
	 * apart from plain BaseGroup windows.
	 */
	public static class Dialog extends BaseGroup {
	}

	@BeforeClass
	public static void start() {
		FrameworkApp.start();
	}

	@Test
	public void windowsInSingleMultiAndTopLayersWithTransitions() {
		onGL(new Runnable() {
			public void run() {
				final int[] calls = new int[4];
				Group root = GameManager.getStage().getRoot();
				// The stage root holds named SingleGroup and MultiGroup layers. Single windows are
				// expected to replace each other, while multi windows stack, one per class.
				Group single = root.findActor("SingleGroup"), multi = root.findActor("MultiGroup");
				BaseGroup a = new BaseGroup(), b = new BaseGroup();
				// MoveDownToUpIn starts the window one screen height (640) below and slides it up.
				// After 0.15 s it must be partway up, and after 0.4 s in total it must be at 0
				// with the callback fired once.
				GameManager.showWindow(a, false, Transition.MoveDownToUpIn, count(calls, 0));
				act(0.15f);
				assertTrue(a.getY() > -640 && a.getY() < 0);
				assertEquals(0, calls[0]);
				act(0.25f);
				assertEquals(0, a.getY(), 0.001f);
				assertEquals(1, calls[0]);
				// a single window replaces the one before it at once
				GameManager.showWindow(b, false, Transition.None, count(calls, 1));
				assertNull(a.getParent());
				assertSame(single, b.getParent());
				// With Transition.None the callback has already run by the time showWindow
				// returns.
				assertEquals(1, calls[1]);

				Dialog d1 = new Dialog(), d2 = new Dialog();
				GameManager.showWindow(d1, true, Transition.FadeIn);
				// d2 is rejected without an error, and its callback never runs.
				GameManager.showWindow(d2, true, count(calls, 2));
				assertSame(multi, d1.getParent());
				assertNull("a second window of one class is rejected", d2.getParent());
				assertEquals(0, calls[2]);
				assertSame(d1, GameManager.findWindow(Dialog.class));
				// Showing by class while an instance is already shown adds no second one.
				GameManager.showWindow(Dialog.class, true);
				assertEquals(1, multi.getChildren().size);
				act(0.4f);
				assertEquals(1, d1.getColor().a, 0.001f);
				// BounceScaleOut keeps the window attached while it animates, still there at 0.1
				// s. By 0.4 s it is detached and the callback has fired.
				GameManager.removeWindow(d1, Transition.BounceScaleOut, null, count(calls, 3));
				act(0.1f);
				assertSame(multi, d1.getParent());
				assertEquals(0, calls[3]);
				act(0.3f);
				assertNull(d1.getParent());
				assertEquals(1, calls[3]);

				BaseGroup top = new BaseGroup(), other = new BaseGroup();
				GameManager.showTopWindow(top);
				GameManager.showTopWindow(other);
				assertSame(root, top.getParent());
				// The top window goes straight onto the root above the layers; a z-index of 3
				// means three root children lie below it.
				assertEquals(3, top.getZIndex());
				assertNull("the top window answers only for its own class", GameManager.findWindow(Dialog.class));
				// A second showTopWindow while one is already showing is ignored.
				assertNull(other.getParent());
				GameManager.removeWindow(top);
				assertSame("instance removal reaches only single and multi", root, top.getParent());
				// Only closeTopWindow detaches the top window.
				GameManager.closeTopWindow();
				assertNull(top.getParent());
				// Without the multi flag the Dialog goes into the single layer and evicts b, and
				// removing by class then leaves that layer empty.
				GameManager.showWindow(Dialog.class);
				assertNull(b.getParent());
				GameManager.removeWindow(Dialog.class);
				assertEquals(0, single.getChildren().size);
			}
		});
	}

	static Runnable count(final int[] calls, final int i) {
		return new Runnable() {
			public void run() {
				calls[i]++;
			}
		};
	}

	static Actor box(float w, float h) {
		Actor a = new Actor();
		a.setSize(w, h);
		return a;
	}

	@Test
	public void childrenArePlacedByKeyRelativeToSiblingsOrGroup() {
		onGL(new Runnable() {
			public void run() {
				BaseGroup g = new BaseGroup(400, 300);
				Actor a = box(100, 50), b = box(20, 10), c = box(20, 10), d = box(20, 10), e = box(10, 10);
				// a is 100 x 50, placed in the top-right corner of the 400 x 300 group: (400 −
				// 100, 300 − 50) = (300, 250).
				g.addChild(a, "a", "", AbstractGroup.Relative_In_TopRight);
				g.addChild(b, "b", "a", 23, new Vector2(-5, 0));
				g.addChild(c, "c", "a", 25);
				// an unknown relative key falls back to the group itself
				g.addChild(d, "d", "no such key", 9);
				// e ends up centred, at ((400 − 10) / 2, (300 − 10) / 2) = (195, 145), and at
				// z-index 0 even though it was added last.
				g.addChild(e, "e", "", 99, null, 0);
				Actor plain = box(5, 5);
				// plain is inserted at index 2; adding g to another group must not reorder g's
				// children.
				g.addActorAt(2, plain);
				new BaseGroup().addChild(g, "g", "");
				assertEquals("children keep their order when the group gets its z-index", 2, plain.getZIndex());
				assertEquals(0, e.getZIndex());
				assertEquals(new Vector2(300, 250), pos(a));
				assertEquals(new Vector2(275, 270), pos(b));
				assertEquals(new Vector2(340, 240), pos(c));
				assertEquals(new Vector2(380, 0), pos(d));
				assertEquals("unknown type centres", new Vector2(195, 145), pos(e));
				assertEquals(0, e.getZIndex());
				assertSame(c, g.getChildByKey("c"));
				// b moves to c's x of 340, and to y = c's y of 240 plus c's height of 10, which
				// gives (340, 250).
				g.setChildPosition("b", "c", AbstractGroup.Relative_Out_Top);
				assertEquals(new Vector2(340, 250), pos(b));
				g.removeChildByKey("b");
				assertNull(g.getChildByKey("b"));
				// The background is an Image stored under the key "_back", sized to the group's
				// 400 width.
				g.setBackgroundColor(Color.RED);
				Image back = g.getChildByKey("_back");
				assertEquals(Color.RED, back.getColor());
				assertEquals(400, back.getWidth(), 0);
			}
		});
	}

	static Vector2 pos(Actor a) {
		return new Vector2(a.getX(), a.getY());
	}

	@Test
	public void timersRunOnTheStage() {
		onGL(new Runnable() {
			public void run() {
				int[] n = new int[3];
				// The expected counts over 0.5 s: the 0.09 s repeat fires 5 times, the one-shot at
				// 0.22 s fires once, and the third schedule fires 3 times, then once more during
				// the next 0.2 s.
				Action repeat = TimerUtil.scheduleRepert(0.09f, count(n, 0));
				TimerUtil.delayCallback(0.22f, count(n, 1));
				TimerUtil.scheduleRepert(0.19f, count(n, 2), 0.09f);
				act(0.5f);
				assertEquals(5, n[0]);
				assertEquals(1, n[1]);
				assertEquals(3, n[2]);
				// Stopping one action leaves the others running. scheduleStopAll then halts the
				// third schedule, and the one-shot, which has already fired, stays at 1.
				TimerUtil.scheduleStop(repeat);
				act(0.2f);
				assertEquals(5, n[0]);
				assertEquals(4, n[2]);
				TimerUtil.scheduleStopAll();
				act(0.5f);
				assertEquals(4, n[2]);
				assertEquals(1, n[1]);
			}
		});
	}

	@Test
	public void eventsCarryDataBundlesUntilDetached() {
		final List<DataBundle> got = new ArrayList<DataBundle>();
		EventListener listener = new EventListener() {
			public void handleEvent(DataBundle dataBundle) {
				got.add(dataBundle);
			}
		};
		// The same listener is attached twice to id 7, yet each dispatch to 7 adds one bundle. Two
		// dispatches to 7 give two entries, and the dispatch to 8, which has no listener, adds
		// nothing.
		MessageDispatcher.attachEventListener((short) 7, listener);
		MessageDispatcher.attachEventListener((short) 7, listener);
		DataBundle bundle = new DataBundle((short) 7, "card");
		bundle.setInt("id", 12);
		MessageDispatcher.dispatchEventMessage(bundle);
		MessageDispatcher.dispatchEventMessage((short) 8);
		// Dispatching by id alone delivers a bundle whose content is null.
		MessageDispatcher.dispatchEventMessage((short) 7);
		assertEquals(2, got.size());
		assertEquals("card", got.get(0).getContent());
		assertEquals(12, got.get(0).getInt("id"));
		assertNull(got.get(1).getContent());
		// Detach gets a fresh EventCallback around the same listener, so removal must match on id
		// and listener rather than on the instance.
		MessageDispatcher.detachEventListener(new EventCallback((short) 7, listener), (short) 7);
		MessageDispatcher.dispatchEventMessage((short) 7);
		assertEquals(2, got.size());
	}

	@Test
	public void binaryRoundTripThroughActionMessages() {
		DataEncoder encoder = new DataEncoder();
		// The leading short is the action id: the decoder is routed to the listener for 3, which
		// reads the remaining values in the order they were written.
		encoder.putShort((short) 3);
		encoder.putString("海洋 sea");
		encoder.putInt(-2);
		// 1L << 40 is 1099511627776, as the expected string shows.
		encoder.putLong(1L << 40);
		encoder.putBoolean(true);
		encoder.putByte((byte) -5);
		encoder.putDouble(2.5);
		encoder.putFloat(-0.75f);
		final List<Object> got = new ArrayList<Object>();
		MessageDispatcher.attachActionListener((short) 3, new org.welnetia.framework.message.ActionListener() {
			public void handleAction(DataDecoder d) {
				got.add(d.getString());
				got.add(d.getInt());
				got.add(d.getLong());
				got.add(d.getBoolean());
				got.add(d.getByte());
				got.add(d.getDouble());
				got.add(d.getFloat());
			}
		});
		MessageDispatcher.dispatchActionMessage(new DataDecoder(encoder.getBuffer()));
		// The list's toString gives the form being compared; the byte comes back signed, as −5.
		assertEquals("[海洋 sea, -2, 1099511627776, true, -5, 2.5, -0.75]", got.toString());
	}

	@Test
	public void screenIsCapturedToTexture() {
		onGL(new Runnable() {
			public void run() {
				BaseGroup w = new BaseGroup();
				Image red = UIFactory.getPointImage();
				red.setColor(Color.RED);
				red.setBounds(100, 100, 50, 50);
				w.addActor(red);
				GameManager.showWindow(w);
				// Both capture methods must give a texture 1136 wide that draws the red square
				// back.
				for (Texture t : new Texture[] {GameManager.getFrameBufferTexture(), GameManager.getScreenFrameBufferTexture()}) {
					assertEquals(1136, t.getWidth());
					SpriteBatch batch = new SpriteBatch();
					batch.getProjectionMatrix().setToOrtho2D(0, 0, 1136, 640);
					batch.disableBlending();
					Gdx.gl.glClearColor(0, 0, 1, 1);
					Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
					batch.begin();
					// flipY is set because GL framebuffer rows run bottom-up. Blending is off, so
					// the texture's pixels replace the blue clear colour.
					batch.draw(t, 0, 0, 1136, 640, 0, 0, 1136, 640, false, true);
					batch.end();
					Pixmap p = ScreenShootUtils.getFrameBufferPixmap();
					// (125, 125) is the centre of the 50 x 50 square at (100, 100); capture rows
					// run top-down, so y becomes 640 − 125. The point (300, 515) lies outside the
					// square and must not show the blue clear colour, which proves the texture
					// covered the whole screen.
					assertEquals(Color.RED, new Color(p.getPixel(125, 640 - 125)));
					assertNotEquals(Color.BLUE, new Color(p.getPixel(300, 640 - 125)));
					p.dispose();
					batch.dispose();
				}
				GameManager.removeWindow(w);
			}
		});
	}
}
