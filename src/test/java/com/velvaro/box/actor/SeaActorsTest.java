/*
 * Checks the sea scene's creatures through CardTable. Each test shows a fresh SeaScene, feeds card
 * ids into its creature layer, then advances game time. It asserts on sequences, animations,
 * parents and pool reuse of what appeared. Every test body runs inside a single GdxHarness.onGL
 * call, so stepping and checking never interleave with frames. KINDS and VOICES are indexed by
 * card id minus 10, which covers cards 10 to 24.
 */
package com.velvaro.box.actor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.attachments.RegionAttachment;
import com.velvaro.box.actor.sea.BeibeiSkeletonActor;
import com.velvaro.box.actor.sea.BreadSkeletonActor;
import com.velvaro.box.actor.sea.ButterflyFishActor;
import com.velvaro.box.actor.sea.CoarseSkinDreamActor;
import com.velvaro.box.actor.sea.EarthwormFoodActor;
import com.velvaro.box.actor.sea.FishingRodSkeletonActor;
import com.velvaro.box.actor.sea.HippocampusActor;
import com.velvaro.box.actor.sea.JellyfishActor;
import com.velvaro.box.actor.sea.OctopusActor;
import com.velvaro.box.actor.sea.SardineSkeletonActor;
import com.velvaro.box.actor.sea.SeaTurtleActor;
import com.velvaro.box.actor.sea.SeasnakesActor;
import com.velvaro.box.actor.sea.SharkSkeletonActor;
import com.velvaro.box.actor.sea.StarfishActor;
import com.velvaro.box.actor.sea.SubmarineActor;
import com.velvaro.box.scene.CardTable;
import com.velvaro.box.scene.SeaScene;
import com.zalvefen.magicbox.bean.User;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.welnetia.framework.GdxHarness;
import org.welnetia.framework.ResourceManager;

/** The sea scene's creatures as the cards bring them in (GL thread throughout). */
public class SeaActorsTest {
	/**
	 * Expected class for each card id, with card 10 at index 0 and card 24 at index 14. For
	 * example, card 12 gives SardineSkeletonActor.
	 */
	private static final Class<?>[] KINDS = { BeibeiSkeletonActor.class, SharkSkeletonActor.class,
			SardineSkeletonActor.class, CoarseSkinDreamActor.class, ButterflyFishActor.class, HippocampusActor.class,
			JellyfishActor.class, SeaTurtleActor.class, StarfishActor.class, OctopusActor.class, SeasnakesActor.class,
			SubmarineActor.class, EarthwormFoodActor.class, BreadSkeletonActor.class, FishingRodSkeletonActor.class };
	/**
	 * Sound name prefix for each card, indexed like KINDS. The test appends the language digit and
	 * the extension.
	 */
	private static final String[] VOICES = { "Diver_", "Shark_", "Sardine_", "CoralFish_", "ButterflyFish_",
			"SeaHorse_", "JellyFish_", "SeaTurtle_", "Starfish_", "Octopus_", "SeaSnake_", "Submarine_",
			"Earthworm_", "Bread_", "Fishhook_" };

	@BeforeClass
	public static void startGame() throws Exception {
		// @BeforeClass runs this once before the class's tests, so they all share what it starts.
		CardTable.start();
	}

	/** A new sea scene on screen; with empty, its first creatures are taken away (GL thread). */
	private static Group sea(boolean empty) {
		// Gives back the shown scene's child named seaActorLayer, where the cards' creatures are
		// added.
		return CardTable.show(new SeaScene(), "seaActorLayer", empty);
	}

	/** Card id recognised: what it added to the layer (GL thread). */
	private static BoxBaseActor card(Group layer, int id) throws Exception {
		// Ids up to 45 pass themselves as the last argument and larger ids pass 10. The cast
		// assumes whatever was added is a BoxBaseActor; card 99 gives null, as the first test
		// checks.
		return (BoxBaseActor) CardTable.added(layer, id, id <= 45 ? id : 10);
	}

	private static String anim(SkeletonActor actor) {
		// Name of the animation on track 0. Spine's getCurrent returns null when nothing plays
		// there, and this line then throws.
		return actor.getAnimationState().getCurrent(0).getAnimation().getName();
	}

	@Test
	public void cardsBringTheirCreaturesUpToTheirCaps() {
		GdxHarness.onGL(new Callable<Object>() {
			public Object call() throws Exception {
				Group layer = sea(false);
				// Taken before any card is shown. With empty false, the scene starts with this
				// creature, and the loop's card 10 later pushes it out.
				BoxBaseActor firstBeibei = (BoxBaseActor) layer.getChildren().get(0);
				Group ui = layer.getParent().findActor("seaUILayer");
				// Voice files end in 0 for Chinese and in 1 otherwise.
				String lang = User.getInstance().isChinese() ? "0" : "1";
				for (int id = 10; id <= 24; id++) {
					// Each recognised card adds exactly one particle to the UI layer. It is the
					// last child there, which the peek below relies on.
					int particles = ui.getChildren().size;
					BoxBaseActor actor = card(layer, id);
					assertSame(KINDS[id - 10], actor.getClass());
					assertEquals(id, actor.getCardId());
					assertEquals(particles + 1, ui.getChildren().size);
					assertEquals("particle/success", ((SingleGroupParticleActor) ui.getChildren().peek()).getParticlePathString());
					if (id > 10) {
						// For example, card 22 in English gives sound/Earthworm_1.mp3.mp3 and card
						// 13 gives sound/CoralFish_1.mp3.
						String voice = "sound/" + VOICES[id - 10] + lang + (id > 21 ? ".mp3.mp3" : ".mp3");
						assertTrue(voice, ResourceManager.isLoad(voice));
					}
					// The whole-picture check covers cards 10 to 21. Cards 22 to 24 (worm, bread
					// and rod) are not checked.
					if (id <= 21) {
						// the card picture, whole, on the photo slot
						TextureRegion photo = ((RegionAttachment) actor.getSkeleton().getSlots().get(0).getAttachment())
								.getRegion();
						// A texture 200 wide, mapped with U running from 0 to 1, means the whole
						// image is on the slot and not a piece of an atlas.
						assertEquals(200, photo.getTexture().getWidth());
						assertEquals(0f, photo.getU(), 0f);
						assertEquals(1f, photo.getU2(), 0f);
					}
				}
				// one Beibei at most: the first one leaves
				CardTable.step(0.1f);
				// A tenth of a second after the loop, the first Beibei plays its leaving sequence
				// seq4. Five more seconds let it finish and leave the layer.
				assertEquals("seq4", firstBeibei.getCurrentSequenceName());
				CardTable.step(5);
				assertNull(firstBeibei.getParent());
				// four sardines at most: the fifth sends the oldest away
				layer = sea(true);
				BoxBaseActor[] sardines = new BoxBaseActor[5];
				// Five sardine cards against a cap of four.
				for (int i = 0; i < 5; i++) {
					sardines[i] = card(layer, 12);
				}
				final BoxBaseActor oldest = sardines[0];
				// Waits up to 10 s for the first sardine to lose its parent. The other four must
				// still be in the layer afterwards.
				CardTable.stepUntil(new Callable<Boolean>() {
					public Boolean call() {
						return oldest.getParent() == null;
					}
				}, 10);
				for (int i = 1; i < 5; i++) {
					assertSame(layer, sardines[i].getParent());
				}
				// an unknown card adds nothing
				int count = layer.getChildren().size;
				// 99 is above 45, so card() passes 10 as the last argument. Nothing is added and
				// null comes back.
				assertNull(card(layer, 99));
				assertEquals(count, layer.getChildren().size);
				assertTrue(ResourceManager.isLoad("sound/BeiBei_" + lang + ".mp3.mp3"));
				return null;
			}
		});
	}

	@Test
	public void creaturesWanderComeBackFromEdgesAndAnswerTaps() {
		GdxHarness.onGL(new Callable<Object>() {
			public Object call() throws Exception {
				// A sardine placed at (300, 400), away from every edge, so no edge return
				// interferes with the draws below.
				final BoxBaseActor fish = CardTable.ready(card(sea(true), 12), 300, 400);
				// only the weighted behaviours (swim, turn, arc: move 8; rest: idle 2) are picked
				int idle = 0;
				// With idle weighted 2 out of 10, 300 draws expect about 60 idles. The bounds 30
				// and 100 leave room for chance.
				for (int i = 0; i < 300; i++) {
					fish.resetToScheduleAction();
					fish.scheduleBehaviorByWeight();
					// happy is the tap animation and must never come from a weighted draw.
					assertFalse("happy".equals(anim(fish)));
					idle += "idle".equals(anim(fish)) ? 1 : 0;
				}
				assertTrue("idle " + idle, idle > 30 && idle < 100);
				// fully off left, right, top, bottom: seq2, seq2, seq3, seq00 bring it back
				float w = fish.getWidth_Scale(), h = fish.getHeight_Scale();
				// The screen is 1136 by 640. Each point puts the fish one scaled width or height
				// past an edge; for example, x = -w is fully off the left.
				float[][] out = { { -w, 300 }, { 1136 + w, 300 }, { 500, 640 + h }, { 500, -h } };
				String[] seqs = { "seq2", "seq2", "seq3", "seq00" };
				for (int k = 0; k < 4; k++) {
					CardTable.ready(fish, out[k][0], out[k][1]);
					// One short step is enough for the edge to be noticed and the return sequence
					// chosen.
					CardTable.step(0.01f);
					assertEquals(seqs[k], fish.getCurrentSequenceName());
					CardTable.stepUntil(new Callable<Boolean>() {
						public Boolean call() {
							return !fish.isScheduleSequence();
						}
					}, 5);
					// Back on screen means at least partly inside: the right edge is past 0, the
					// left edge is before 1136, and the same holds vertically.
					assertTrue(fish.getX_Scale(Align.right) > 0 && fish.getX_Scale(Align.left) < 1136
							&& fish.getY_Scale(Align.top) > 0 && fish.getY_Scale(Align.bottom) < 640);
				}
				// a tap: the voice sequence of the user's language, then the weighted loop again
				CardTable.ready(fish, 200, 450).toFront();
				CardTable.tap(fish);
				assertEquals(User.getInstance().isChinese() ? "seq0" : "seq1", fish.getCurrentSequenceName());
				assertEquals("happy", anim(fish));
				// 2.1 s outlasts the voice sequence. Afterwards no sequence is named and actions
				// are queued again.
				CardTable.step(2.1f);
				assertNull(fish.getCurrentSequenceName());
				assertTrue(fish.getActions().size > 0);
				return null;
			}
		});
	}

	@Test
	public void sharkAndSubmarineLeaveAfterTheirTime() {
		GdxHarness.onGL(new Callable<Object>() {
			public Object call() throws Exception {
				Group layer = sea(true);
				// Card 11 brings a shark and card 21 a submarine.
				final BoxBaseActor shark = card(layer, 11), sub = card(layer, 21);
				// 19.5 s in, the shark must still be in the layer; it leaves later by way of seq4.
				CardTable.step(19.5f);
				assertSame(layer, shark.getParent());
				float t = CardTable.stepUntil(new Callable<Boolean>() {
					public Boolean call() {
						return "seq4".equals(shark.getCurrentSequenceName());
					}
				}, 10);
				t += CardTable.stepUntil(new Callable<Boolean>() {
					public Boolean call() {
						return shark.getParent() == null;
					}
				}, 5);
				// Brings total game time to 175 s: the 19.5 s already stepped plus t spent waiting
				// on the shark. If t were 3, this steps 152.5. The submarine must still be there,
				// then gone within 30 s more.
				CardTable.step(175 - 19.5f - t);
				assertSame(layer, sub.getParent());
				CardTable.stepUntil(new Callable<Boolean>() {
					public Boolean call() {
						return sub.getParent() == null;
					}
				}, 30);
				return null;
			}
		});
	}

	@Test
	public void sharkChasesSmallFishThatFlee() {
		GdxHarness.onGL(new Callable<Object>() {
			public Object call() throws Exception {
				Group layer = sea(true);
				BoxBaseActor shark = card(layer, 11), fish = card(layer, 12);
				// both face left, the fish ahead of the shark: the shark chases, the fish flees ahead
				CardTable.ready(shark, 600, 300);
				// Half a shark width left of the shark's position, which is in front of it while
				// both face left.
				CardTable.ready(fish, 600 - shark.getWidth_Scale() / 2, 300);
				CardTable.step(0.01f);
				assertEquals("seq5", shark.getCurrentSequenceName());
				assertEquals("seq5", fish.getCurrentSequenceName());
				// Fleeing shows the escapeBubble attachment. It is hidden again once the chase is
				// over.
				assertTrue(((Actor) fish.getAttachmentByName("escapeBubble")).isVisible());
				// both turned the other way: each turns first
				CardTable.ready(shark, 600, 300).setScaleX(-shark.getScaleX());
				CardTable.ready(fish, 600 - shark.getWidth_Scale() / 2, 300).setScaleX(-fish.getScaleX());
				CardTable.step(0.01f);
				assertEquals("seq6", shark.getCurrentSequenceName());
				assertEquals("seq6", fish.getCurrentSequenceName());
				// With the shark removed, 2.1 s lets the fish finish, drop its sequence and hide
				// its bubble.
				shark.remove();
				CardTable.step(2.1f);
				assertNull(fish.getCurrentSequenceName());
				assertFalse(((Actor) fish.getAttachmentByName("escapeBubble")).isVisible());
				return null;
			}
		});
	}

	@Test
	public void foodDrawsFishAndIsEatenAndTheHookCatchesOne() {
		GdxHarness.onGL(new Callable<Object>() {
			public Object call() throws Exception {
				Group layer = sea(true);
				final BoxBaseActor fish = card(layer, 12);
				// earthworm: the fish comes to it, the worm goes
				final BoxBaseActor worm = CardTable.ready(card(layer, 22), 500, 300);
				// The fish is placed one worm width right of the worm, within its reach.
				CardTable.ready(fish, 500 + worm.getWidth_Scale(), 300);
				CardTable.step(0.01f);
				// Either seq7 or seq8 counts as heading for the worm.
				assertTrue(Arrays.asList("seq7", "seq8").contains(fish.getCurrentSequenceName()));
				CardTable.stepUntil(new Callable<Boolean>() {
					public Boolean call() {
						return worm.getParent() == null;
					}
				}, 6);
				assertSame(layer, fish.getParent());
				fish.remove();
				// bread: drifts down, then four bites, each bouncing it away, the last one eats it up
				final BoxBaseActor[] bread = { card(layer, 23) };
				// Bites 1 to 4 expect seq1 to seq4. Bite 5 first checks that the bread is gone
				// after the fourth bite and that card 23 returns the same pooled object. That
				// round expects seq1 again, since (5 - 1) % 4 + 1 = 1.
				for (int bite = 1; bite <= 5; bite++) {
					if (bite == 5) {
						// eaten up, and the next bread (the same one from the pool) draws fish too
						CardTable.step(1);
						assertNull(bread[0].getParent());
						assertSame(bread[0], card(layer, 23));
					}
					// Each round waits until the bread has stopped moving and detects edges again
					// before a fish is placed.
					stillBread(bread[0]);
					// a fish taken from the pool each time, so none swims by the bread meanwhile
					final BoxBaseActor eater = CardTable.ready(card(layer, 12), bread[0].getX_Scale(Align.center)
							+ bread[0].getWidth_Scale() / 2, bread[0].getY_Scale(Align.center));
					// The eater sits half a bread width right of the bread's centre, at its
					// height. One short step must then start its sequence toward the bread.
					CardTable.step(0.01f);
					assertTrue(eater.isScheduleSequence());
					// when the fish is there (its sequence's end), the bread plays its next bite sequence
					final String bitten = "seq" + ((bite - 1) % 4 + 1);
					CardTable.stepUntil(new Callable<Boolean>() {
						public Boolean call() {
							return bitten.equals(bread[0].getCurrentSequenceName());
						}
					}, 5);
					// Removed so that it cannot bite again in the next round.
					eater.remove();
				}
				bread[0].remove();
				// hook: a fish in the band under it is pulled up with it, and both go
				final BoxBaseActor rod = card(layer, 24);
				// Waits until the rod's bottom is below 450, low enough for a fish to be placed
				// under the hook.
				CardTable.stepUntil(new Callable<Boolean>() {
					public Boolean call() {
						return rod.getY_Scale(Align.bottom) < 450;
					}
				}, 5);
				// The fish is placed 10 left of the rod's centre and 50 below its bottom, inside
				// the catching band.
				final BoxBaseActor hooked = CardTable.ready(card(layer, 12), rod.getX_Scale(Align.center) - 10, rod.getY_Scale(Align.bottom) - 50);
				CardTable.step(0.01f);
				assertEquals("seq2", rod.getCurrentSequenceName());
				assertEquals("seq9", hooked.getCurrentSequenceName());
				CardTable.stepUntil(new Callable<Boolean>() {
					public Boolean call() {
						return hooked.getParent() == null && rod.getParent() == null;
					}
				}, 8);
				return null;
			}
		});
	}

	/** Acts until the bread lies still, ready to draw a fish (GL thread). */
	private static void stillBread(final BoxBaseActor bread) throws Exception {
		// NaN equals nothing, so the first check is never still. Stillness needs the same x and y
		// on two checks in a row.
		final float[] last = { Float.NaN, Float.NaN };
		CardTable.stepUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Compares with the previous check's position first, then stores the current one
				// for the next check.
				boolean still = bread.getX() == last[0] && bread.getY() == last[1];
				last[0] = bread.getX();
				last[1] = bread.getY();
				return still && bread.isStartDetectEdge() && !bread.isScheduleSequence();
			}
		}, 12);
	}

	@Test
	public void foodTakenAwayWhileDrawingAFishDrawsFishWhenItComesBack() {
		GdxHarness.onGL(new Callable<Object>() {
			public Object call() throws Exception {
				Group layer = sea(true);
				BoxBaseActor bread = card(layer, 23);
				stillBread(bread);
				// Two sardines: fish is sent to the worm and other to the bread.
				BoxBaseActor fish = card(layer, 12), other = card(layer, 12);
				BoxBaseActor worm = CardTable.ready(card(layer, 22), 300, 300);
				CardTable.ready(fish, 300 + worm.getWidth_Scale(), 300);
				CardTable.ready(other, bread.getX_Scale(Align.center) + bread.getWidth_Scale() / 2, bread.getY_Scale(Align.center));
				CardTable.step(0.01f);
				assertTrue(fish.isScheduleSequence() && other.isScheduleSequence());
				// the scene changes while both fish are on their way; worm and bread go back to the pool
				layer = sea(true);
				fish = card(layer, 12);
				// The worm from the new card is the very same object, so it went back to the pool.
				// The bread below is checked the same way.
				assertSame(worm, CardTable.ready(card(layer, 22), 300, 300));
				CardTable.ready(fish, 300 + worm.getWidth_Scale(), 300);
				CardTable.step(0.01f);
				assertTrue(fish.isScheduleSequence());
				fish.remove();
				worm.remove();
				// The bread must still draw a fish after coming back from the pool, as the steps
				// below check.
				assertSame(bread, card(layer, 23));
				stillBread(bread);
				fish = CardTable.ready(card(layer, 12), bread.getX_Scale(Align.center) + bread.getWidth_Scale() / 2, bread.getY_Scale(Align.center));
				CardTable.step(0.01f);
				assertTrue(fish.isScheduleSequence());
				return null;
			}
		});
	}

	@Test
	public void beibeisBubbleShowsAndHides() {
		GdxHarness.onGL(new Callable<Object>() {
			public Object call() throws Exception {
				BoxBaseActor beibei = card(sea(true), 10);
				// Beibei enters centred at x 568, half of the 1136-wide screen, within 1 unit.
				assertEquals(568, beibei.getX_Scale(Align.center), 1);
				final Actor bubble = beibei.getAttachmentByName("bubble");
				assertFalse(bubble.isVisible());
				// The bubble gets 5.1 s to appear, then another 5.1 s to disappear.
				CardTable.stepUntil(new Callable<Boolean>() {
					public Boolean call() {
						return bubble.isVisible();
					}
				}, 5.1f);
				CardTable.stepUntil(new Callable<Boolean>() {
					public Boolean call() {
						return !bubble.isVisible();
					}
				}, 5.1f);
				return null;
			}
		});
	}
}
