/*
 * Runs the framework's curve actions, TintAction and TypeWriterAction on plain scene2d actors and
 * checks where they stand after fixed time steps. actor() puts one action on a fresh 10x10 actor,
 * at() advances it and formats its rounded position, and path() chains these into one string. The
 * second test needs FrameworkApp.start() first and runs its body through onGL.
 */
package org.welnetia.framework.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.welnetia.framework.GdxHarness.onGL;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.welnetia.framework.FrameworkApp;
import org.welnetia.framework.actor.PLabel;
import org.welnetia.framework.ui.UIFactory;

public class ActionTest {
	static Actor actor(Action action) {
		Actor a = new Actor();
		a.setSize(10, 10);
		a.addAction(action);
		return a;
	}

	/** Acts for dt seconds and returns where the actor is (plus its rotation as a third value). */
	static String at(Actor a, float dt) {
		a.act(dt);
		// Values are rounded to whole pixels, and rotation is added only when nonzero, so "45,70"
		// is unrotated while "-5,-5,90" is turned 90 degrees.
		return Math.round(a.getX()) + "," + Math.round(a.getY()) + (a.getRotation() != 0 ? "," + Math.round(a.getRotation()) : "");
	}

	static String path(Action action, float... steps) {
		Actor a = actor(action);
		// The zero step applies the start point before any time passes, so n steps give n+1
		// positions.
		StringBuilder s = new StringBuilder(at(a, 0));
		for (float dt : steps) {
			s.append(" ").append(at(a, dt));
		}
		return s.toString();
	}

	@Test
	public void curvesMoveAlongTheirPathAndEndWhereTheyShould() throws Exception {
		final List<Float> percents = new ArrayList<Float>();
		final BezierAction bezier = new BezierAction(1, new Vector2(0, 0), new Vector2(0, 100), new Vector2(100, 100), new Vector2(100, 0));
		bezier.setAutoRotate(true, 0);
		bezier.setUpdateCallback(new Runnable() {
			public void run() {
				percents.add(bezier.getPercent());
			}
		});
		// For the cubic curve (0,0),(0,100),(100,100),(100,0) at t=0.5, x = 0.375·100 + 0.125·100
		// = 50 and y = 0.375·100 + 0.375·100 = 75. The expected 45,70 is that point less 5, half
		// the 10x10 size. The heading is 90 going up, 0 at the top (no third value) and 270 coming
		// down.
		assertEquals("-5,-5,90 45,70 95,-5,270", path(bezier, 0.5f, 0.5f));
		assertEquals("[0.0, 0.5, 1.0]", percents.toString());
		Vector2 c = new Vector2(100, 100);
		// With centre 100,100 and radius 50, the circle starts at 150,100, is at 100,150 after a
		// quarter and 50,100 after half, and is back at the start after the full second.
		assertEquals("150,100 100,150 50,100 150,100", path(new CircleAction(1, c, 50), 0.25f, 0.25f, 0.5f));
		CircleAction back = new CircleAction(1, c, 50);
		back.setDirection(CircleAction.backward_right);
		assertEquals("50,100 100,50 150,100 50,100", path(back, 0.25f, 0.25f, 0.5f));
		assertEquals("100,0 0,50 -100,0 100,0", path(new OvalAction(1, new Vector2(), 100, 50), 0.25f, 0.25f, 0.5f));
		assertEquals("0,50 0,-170 0,50", path(new HeartAction(1, new Vector2()), 0.5f, 0.5f));
		assertEquals("0,0 -100,0 200,0", path(new SpiralAction(1, new Vector2()), 0.5f, 0.5f));
		assertEquals("200,0 0,300 200,0", path(new StarAction(1, new Vector2()), 0.25f, 0.75f));
		assertEquals("0,0 75,100 300,0", path(new SinAction(1, new Vector2()), 0.25f, 0.75f));
		// 100 + 50·cos(−135°) ≈ 64.6 rounds to 65 on both axes.
		assertEquals("a clockwise arc", "150,100 65,65", path(new CurveAction(1, 0, -135, c, 50), 1));
		// a pooled curve forgets the offset and rotation of its last run
		BezierAction first = Actions.action(BezierAction.class);
		first.setDuration(1);
		first.setPoints(new Vector2(0, 0), new Vector2(0, 100));
		first.setAutoRotate(true, 0);
		first.setFollowPositionOffset(true);
		Actor moved = new Actor();
		moved.setPosition(50, 50);
		moved.addAction(first);
		moved.act(1);
		// Actions.action takes from libGDX's pool, and first goes back to it when it is removed
		// after act(1), so again may be the very same object. The expected path has no 50,50
		// offset and no rotation value.
		BezierAction again = Actions.action(BezierAction.class);
		again.setDuration(1);
		again.setPoints(new Vector2(0, 0), new Vector2(0, 100));
		assertEquals("-5,-5 -5,95", path(again, 1));

		// every other curve of the package runs smoothly from start to end
		for (String file : new File(BezierAction.class.getResource(".").toURI()).list()) {
			// The folder is the compiled package, so every .class file is loaded by name, inner
			// classes included. Only public constructors with two or three arguments and a Vector2
			// second are used, called with duration 1, point 500,300 and, for three arguments, 40;
			// the last match wins.
			Class<?> type = Class.forName("org.welnetia.framework.action." + file.replace(".class", ""));
			Action curve = null;
			for (Constructor<?> k : type.getConstructors()) {
				Class<?>[] p = k.getParameterTypes();
				if (p.length >= 2 && p.length <= 3 && p[1] == Vector2.class) {
					curve = (Action) (p.length == 2 ? k.newInstance(1f, new Vector2(500, 300)) : k.newInstance(1f, new Vector2(500, 300), 40f));
				}
			}
			if (curve == null) {
				continue;
			}
			Actor a = actor(curve);
			a.act(0);
			Vector2 last = new Vector2(a.getX(), a.getY()), start = last.cpy();
			float far = 0;
			// In 400 steps of 1/400 s no step may jump 60 px or more, the actor must get over 30
			// px from its start, and the action must be gone after the full second.
			for (int i = 0; i < 400; i++) {
				a.act(1 / 400f);
				Vector2 now = new Vector2(a.getX(), a.getY());
				assertTrue(type + " at " + i + ": " + last + " -> " + now, now.dst(last) < 60);
				far = Math.max(far, now.dst(start));
				last = now;
			}
			assertTrue(type.getSimpleName(), far > 30);
			assertEquals(type.getSimpleName(), 0, a.getActions().size);
		}
	}

	@Test
	public void tintBlendsColoursAndTypeWriterRevealsText() {
		FrameworkApp.start();
		onGL(new Runnable() {
			public void run() {
				Actor a = actor(new TintAction(new Color(1, 0, 0, 0), new Color(0, 0, 1, 1), 1));
				a.act(0.5f);
				// Halfway from (1,0,0,0) to (0,0,1,1) each channel is the mean: 0.5, 0, 0.5, 0.5.
				assertEquals(new Color(0.5f, 0, 0.5f, 0.5f).toString(), a.getColor().toString());
				a.act(0.5f);
				assertEquals(Color.BLUE, a.getColor());

				PLabel label = UIFactory.getPlatformLabel("海底世界 sea", false);
				label.addAction(new TypeWriterAction(1));
				label.act(0);
				assertEquals(" ", label.getText().toString());
				label.act(0.5f);
				assertEquals("海底世界", label.getText().toString());
				label.act(0.5f);
				assertEquals("海底世界 sea", label.getText().toString());
				assertTrue(label.getWidth() > 100);
			}
		});
	}
}
