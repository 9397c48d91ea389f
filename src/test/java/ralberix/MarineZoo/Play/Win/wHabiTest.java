/*
 * An end-to-end test through Host on a new park. It finds a habitat, taps it until its wHabiAct
 * row opens, and collects the earned income with the row's income button. Then it taps bare park
 * to close the row and checks that the row's button handles are cleared. The game state lives in
 * the static Play.play_mgr and Play.win_mgr.
 */
package ralberix.MarineZoo.Play.Win;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ralberix.MarineZoo.Host;
import ralberix.MarineZoo.Obj;
import ralberix.MarineZoo.Play.Object;
import ralberix.MarineZoo.Play.ObjectAct;
import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.Table;

@RunWith(RobolectricTestRunner.class)
public class wHabiTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void tappedHabitatRowCollectsIncomeAndCloses() throws Exception {
		Host host = new Host(tmp.newFolder()).enterPark();
		try {
			assertTrue(host.status(), host.inPark());
			ObjectAct[] objs = new ObjectAct[256];
			ObjectAct habi = null;
			// The scan runs from the last object down to index 0, so habi ends up as the habitat
			// with the lowest index.
			for (int i = Play.play_mgr.getObjectInPark(1, objs, objs.length) - 1; i >= 0; i--) {
				if (Table.GetObjectTable(objs[i].otidx).type == Object.OBJECT_TYPE_HABI) habi = objs[i];
			}
			assertNotNull("no habitat in the new park", habi);
			final int oid = habi.oid;
			final wHabiAct row = Play.win_mgr.habi;

			// A finished job (income, maintenance) is taken by the tap itself; the row opens once
			// there is none. Tutorial messages in between are closed with their OK button.
			for (int i = 0; i < 8 && row.status != 2; i++) {
				host.closeQuests();
				// The call gives null when no point hits the habitat, and the tap is then skipped
				// for this round.
				int[] at = Host.find(o -> Play.play_mgr.JudgeCollisionObject(o) == oid);
				if (at != null) host.tap(at[0], at[1]);
				// This waits up to 2 s but stops as soon as the row reports status 2.
				host.run(2000, () -> row.status == 2);
			}
			assertEquals(host.status(), 2, row.status);
			assertTrue(row.obj_btn_income != 0);

			// income the habitat has earned since
			habi.setHoldAp(20.0f);
			int ap = Play.play_mgr.getAp();
			// The +32 moves the tap inside the button from its top-left corner.
			host.tap(Obj.getDx(row.obj_btn_income) + 32, Obj.getDy(row.obj_btn_income) + 32);
			host.run(2000, () -> Play.play_mgr.getAp() > ap);
			// Holding 20.0 adds exactly 20 AP, and less than 1 is left in hold_ap.
			assertEquals(ap + 20, Play.play_mgr.getAp());
			assertTrue(habi.hold_ap < 1.0f);

			// a tap on the park beside the objects closes the row
			host.closeQuests();
			assertTrue(Play.win_mgr.getStat(WinMgr.WINMGR_WIN_HABI) > 0);
			// The search looks for a point on some object that is not a park object.
			int[] at = Host.find(o -> o != 0 && Play.play_mgr.JudgeCollisionObject(o) == 0);
			host.tap(at[0], at[1]);
			host.run(2000, () -> Play.win_mgr.getStat(WinMgr.WINMGR_WIN_HABI) <= 0);
			assertTrue(Play.win_mgr.getStat(WinMgr.WINMGR_WIN_HABI) <= 0);
			// Closing the row resets its button handles to 0.
			assertEquals(0, row.obj_btn_move);
			assertEquals(0, row.obj_btn_income);
		} finally {
			host.quit();
			host.stopServer();
		}
	}
}
