/*
 * Unit tests of the static Obj object list. Setup reinitializes it before each test, so no handle
 * or pause carries over between tests. The tests check that a tap hits the collidable object with
 * the smaller prio, that drawing goes from larger prio to smaller, that a KILL end action removes
 * the object once its animation ends, and that pausing the field level leaves window-level
 * animations running.
 */
package ralberix.MarineZoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ralberix.MarineZoo.Play.Effect;
import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.Win.WinFnc;
import ralberix.MarineZoo.libs.AlibGL;
import ralberix.MarineZoo.libs.AlibImage;
import ralberix.MarineZoo.libs.AlibPos;

@RunWith(RobolectricTestRunner.class)
public class ObjTest {
	@Before
	public void setUp() {
		Obj.init();
	}

	@Test
	public void tapHitsTheFrontMostCollidableObject() {
		int field = Obj.entryFillRect(100, 100, 50, 50, -1, 880000, 0, Play.PLAY_OBJLEV_FIELD);
		Obj.setCollision(field, true);
		// The button's prio is 100 below the wall's, so it is in front of the wall, and the field
		// at 880000 lies behind both.
		int button = Obj.entryFillRect(0, 0, 40, 40, -1, 290000 - 100, 0, Play.PLAY_OBJLEV_WINDOW);
		Obj.setCollision(button, true);
		// The wall is made last but lies behind the button and in front of the field.
		int wall = Obj.entryFillRect(0, 0, 480, 320, -1, 290000, 0, Play.PLAY_OBJLEV_WINDOW);
		Obj.setCollision(wall, true);
		AlibPos pos = new AlibPos();
		pos.set(10, 10);
		// At (10,10) the button and the wall overlap, and the button wins with the smaller prio.
		// At (120,120) the field and the wall overlap, and the wall wins with 290000 against
		// 880000, although it was entered last.
		assertEquals(button, Obj.chkCollision(pos));
		pos.set(120, 120);
		assertEquals(wall, Obj.chkCollision(pos));
	}

	@Test
	public void drawsBackToFrontBySmallerPrioInFront() {
		final List<Integer> xs = new ArrayList<Integer>();
		AlibGL g = Global.g;
		float scale = Global.game_dat.hd_scale;
		Global.g = new AlibGL(null, null) {
			@Override
			public void AlibImageSetColor(AlibImage img, int cr, int cg, int cb, int ca) {
			}
			@Override
			public void AlibImageFillRect(AlibImage img, float x, float y, float w, float h) {
				xs.add((int)x);
			}
		};
		Global.game_dat.hd_scale = 1;
		try {
			Obj.entryFillRect(1, 0, 10, 10, -1, 100, 0, Play.PLAY_OBJLEV_WINDOW);
			Obj.entryFillRect(2, 0, 10, 10, -1, 300, 0, Play.PLAY_OBJLEV_WINDOW);
			Obj.entryFillRect(3, 0, 10, 10, -1, 200, 0, Play.PLAY_OBJLEV_WINDOW);
			Obj.draw();
		} finally {
			Global.g = g;
			Global.game_dat.hd_scale = scale;
		}
		// The prios are 300, 200 and 100, for x 2, 3 and 1, so the drawing order 2, 3, 1 runs from
		// back to front.
		assertEquals(Arrays.asList(2, 3, 1), xs);
	}

	@Test
	public void killEndActionRemovesTheObjectAndItsStaleHandleTouchesNoOther() {
		int obj = Obj.entryFillRect(0, 0, 10, 10, -1, 100, 0, Play.PLAY_OBJLEV_WINDOW);
		// After two exec calls the animation is still running, and the third ends it and applies
		// KILL.
		Obj.anmEntryCol(obj, 0, 3, 1, 0, false, Obj.OBJ_ACT.KILL);
		Obj.exec();
		Obj.exec();
		assertTrue(Obj.anmChk(obj));
		Obj.exec();
		assertFalse(Obj.isExist(obj));
		assertFalse(Obj.anmChk(obj));
		int other = Obj.entryFillRect(0, 0, 10, 10, -1, 100, 0, Play.PLAY_OBJLEV_WINDOW);
		// The handle of the killed object is stale, and destroying it must leave the newly entered
		// object alone.
		Obj.destroy(obj);
		assertTrue(Obj.isExist(other));
	}

	@Test
	public void fieldPauseLeavesWindowsAnimating() {
		int field = Obj.entryFillRect(0, 0, 10, 10, -1, 880000, 0, Play.PLAY_OBJLEV_FIELD);
		int win = Obj.entryFillRect(0, 0, 10, 10, -1, 290000, 0, Play.PLAY_OBJLEV_WINDOW);
		// Each object moves 40 in x over 4 steps, 10 per exec.
		Obj.anmEntryDxy(field, 40, 0, 4, 1, 0, false, Obj.OBJ_ACT.NONE);
		Obj.anmEntryDxy(win, 40, 0, 4, 1, 0, false, Obj.OBJ_ACT.NONE);
		WinFnc fnc = new WinFnc();
		fnc.bgOpen(1);
		for (int i = 0; i < 4; i++) Obj.exec();
		assertEquals(40, Obj.getDx(win));
		assertFalse(Obj.anmChk(win));
		// The bgOpen(1) call pauses the field level for all four steps, while the window reaches
		// 40. After bgClose a single exec moves the field by one step, to 10.
		assertEquals(0, Obj.getDx(field));
		assertTrue(Obj.anmIsPause(Effect.EFFECT_OBJ_LEV));
		assertFalse(Obj.anmIsPause(Play.PLAY_OBJLEV_WINDOW));
		fnc.bgClose(1);
		Obj.exec();
		assertEquals(10, Obj.getDx(field));
	}
}
