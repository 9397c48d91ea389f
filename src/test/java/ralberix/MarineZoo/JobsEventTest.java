package ralberix.MarineZoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.PlayMgr;
import ralberix.MarineZoo.Play.Table;
import ralberix.MarineZoo.Play.Win.WinMgr;
import ralberix.MarineZoo.Play.Win.wOtherAudio;
import ralberix.MarineZoo.libs.AlibImage;
import ralberix.MarineZoo.libs.AlibSe;
import ralberix.MarineZoo.libs.AlibSound;

import net.gree.asdk.api.wallet.PaidWallet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;

/** Events (J1-J7, G5), volume (K1), credits (K2) and notification settings (K4). */
@RunWith(RobolectricTestRunner.class)
public class JobsEventTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	// the app's files of a park past the tutorial, prepared once per run
	private static Map<String, byte[]> done;

	@Test
	public void eventFromTheFieldIconToThePrize() throws Exception {
		Host host = park();
		try {
			Table.EventStatusTable est = Table.GetEventStatusTable();
			// J1, J7: the top from the field icon, the lineup and back
			host.tapObj(Play.win_mgr.field.obj_event);
			await(host, () -> Host.top() == 27 && idle(Play.win_mgr.event_top.status));
			host.tapObj(Play.win_mgr.event_top.obj_lineup);
			await(host, () -> Host.top() == 25 && idle(Play.win_mgr.gacha_list.status));
			assertEquals(4, Play.win_mgr.gacha_list.sel_type);
			host.tap(37, 42); // the back arrow
			await(host, () -> Host.top() == 27 && idle(Play.win_mgr.event_top.status));

			// J2: the new park has no AP for the first vehicle
			assertTrue(Play.play_mgr.getAp() < 100);
			choose(host, 0);
			await(host, () -> Host.top() == 39 && idle(Play.win_mgr.yesno.status) && shows(Table.GetTextTable(0)));
			host.tapObj(Play.win_mgr.yesno.obj_btn_yes);
			await(host, () -> Host.top() == 27 && idle(Play.win_mgr.event_top.status));
			assertFalse(Play.play_mgr.IsEventSuspend());

			// AP pays the first vehicle; the dice held at 0 put a trouble in area 1
			Play.play_mgr.addAp(1000 - Play.play_mgr.getAp());
			Random dice = Global.rand;
			Global.rand = fixed(0);
			choose(host, 0);
			await(host, () -> Host.top() == 29 && idle(Play.win_mgr.event_dlg.status));
			Global.rand = dice;
			assertEquals(900, Play.play_mgr.getAp());
			assertEquals(1, est.area);
			assertEquals(5, est.item_what[0][0]);

			// J4: the repair dialog opened by itself; the wallet answers unpaid
			host.tapObj(Play.win_mgr.event_dlg.obj_item[1]);
			await(host, () -> shows("Cancelled"));
			await(host, () -> Host.top() == 28 && idle(Play.win_mgr.event.status));
			assertEquals(1, est.area);
			host.tapObj(Play.win_mgr.event.obj_repaier);
			await(host, () -> Host.top() == 29 && idle(Play.win_mgr.event_dlg.status));
			// AP repairs and steps on; every slot of area 2 is 200 AP
			Global.rand = fixed(99 * 2);
			host.tapObj(Play.win_mgr.event_dlg.obj_item[0]);
			settle(host, () -> Host.top() == 28 && idle(Play.win_mgr.event.status) && est.area == 2);
			Global.rand = dice;
			assertEquals(800, Play.play_mgr.getAp());

			// J5, J6: quit with the three AP slots
			host.tapObj(Play.win_mgr.event.obj_end);
			await(host, () -> Host.top() == 30 && idle(Play.win_mgr.event_result.status));
			assertEquals(6, est.area);
			assertEquals(1400, Play.play_mgr.getAp());
			assertEquals(3, Play.win_mgr.event_result.sel_count);
			host.tapObj(Play.win_mgr.event_result.obj_next);
			await(host, () -> Host.top() == 27 && idle(Play.win_mgr.event_top.status));

			// J2 through the wallet: unpaid, then paid
			choose(host, 2);
			await(host, () -> shows("Cancelled"));
			await(host, () -> Host.top() == 27 && idle(Play.win_mgr.event_top.status));
			assertFalse(Play.play_mgr.IsEventSuspend());
			PaidWallet.set(true);
			choose(host, 2);
			await(host, () -> Host.top() == 28 && idle(Play.win_mgr.event.status));
			PaidWallet.set(false);
			assertEquals(3, est.sel_vehicle);

			// J3: the third vehicle meets no trouble on its way to the goal
			int exp = Play.play_mgr.getExp();
			for (int area = 2; area <= 6; area++) {
				final int a = area;
				host.tapObj(Play.win_mgr.event.obj_next);
				settle(host, () -> est.area == a && idle(Play.win_mgr.event.status));
			}
			assertEquals(1, Play.play_mgr.getEventClear(1));
			int ap = 0, xp = 0, items = 0;
			for (int[] row : est.item_what) {
				for (int w : row) {
					if (w == 1) ap += 200;
					if (w == 2) xp += 100;
					if (w >= 1 && w <= 4) items++;
				}
			}
			assertEquals(1400 + ap, Play.play_mgr.getAp());
			assertEquals(exp + xp, Play.play_mgr.getExp());

			// G5: the prize roulette shows the prize drawn at the goal, then the results list it
			int kind = est.gacha_what == 3 ? 1 : 10;
			assertTrue(Play.play_mgr.storage.getItemCtr(kind, est.gacha_idx) > 0);
			host.tapObj(Play.win_mgr.event.obj_gacha);
			await(host, () -> Host.top() == 23 && idle(Play.win_mgr.gacha_top.status));
			host.tapObj(Play.win_mgr.gacha_top.obj_item_gacha[0]);
			await(host, () -> Host.top() == 26 && idle(Play.win_mgr.gacha_result.status));
			assertEquals(1, Play.win_mgr.gacha_result.sel_count);
			host.tapObj(Play.win_mgr.gacha_result.obj_next);
			await(host, () -> Host.top() == 30 && idle(Play.win_mgr.event_result.status));
			assertEquals(items + 1, Play.win_mgr.event_result.sel_count);
		} finally {
			PaidWallet.set(false);
			host.quit();
			host.stopServer();
		}
	}

	@Test
	public void volumeSlidersApplyAtOnceAndPersist() throws Exception {
		Host host = park();
		try {
			other(host, () -> Play.win_mgr.other_menu.obj_audio);
			await(host, () -> Host.top() == 16 && idle(Play.win_mgr.other_audio.status));
			// (x - 265) * 1000 / 108
			host.tap(292, 180);
			host.tap(346, 260);
			assertEquals(250, Play.play_mgr.getCfgValue(0));
			assertEquals(750, Play.play_mgr.getCfgValue(1));
			assertVolumes(0.25f, 0.75f);
			host.quit();

			host.enterPark();
			assertEquals(250, Play.play_mgr.getCfgValue(0));
			assertEquals(750, Play.play_mgr.getCfgValue(1));
			assertVolumes(0.25f, 0.75f);
		} finally {
			host.quit();
			host.stopServer();
		}
	}

	@Test
	public void creditsTurnBetweenTwoPages() throws Exception {
		Host host = park();
		try {
			other(host, () -> Play.win_mgr.other_menu.obj_credit);
			await(host, () -> Host.top() == 17 && idle(Play.win_mgr.other_credit.status));
			AlibImage page1 = Obj.getAlibImage(Play.win_mgr.other_credit.obj_list);
			host.tapObj(Play.win_mgr.other_credit.obj_scr);
			settle(host, () -> idle(Play.win_mgr.other_credit.status));
			AlibImage page2 = Obj.getAlibImage(Play.win_mgr.other_credit.obj_list);
			assertNotNull(page2);
			assertNotSame(page1, page2);
			host.tapObj(Play.win_mgr.other_credit.obj_scr);
			settle(host, () -> idle(Play.win_mgr.other_credit.status));
			assertSame(page1, Obj.getAlibImage(Play.win_mgr.other_credit.obj_list));
		} finally {
			host.quit();
			host.stopServer();
		}
	}

	@Test
	public void notificationSwitchesToggleAndPersist() throws Exception {
		Host host = park();
		try {
			other(host, () -> Play.win_mgr.other_menu.obj_notify);
			await(host, () -> Host.top() == 18 && idle(Play.win_mgr.other_notify.status));
			host.tapObj(Play.win_mgr.other_notify.obj_chk_build);
			settle(host, () -> idle(Play.win_mgr.other_notify.status));
			host.tapObj(Play.win_mgr.other_notify.obj_chk_plant);
			settle(host, () -> idle(Play.win_mgr.other_notify.status));
			host.tapObj(Play.win_mgr.other_notify.obj_chk_event);
			settle(host, () -> idle(Play.win_mgr.other_notify.status));
			host.tapObj(Play.win_mgr.other_notify.obj_chk_plant);
			settle(host, () -> idle(Play.win_mgr.other_notify.status));
			host.quit();

			host.enterPark();
			assertFalse(Play.play_mgr.getCfgFlag1(1));
			assertTrue(Play.play_mgr.getCfgFlag1(2));
			assertFalse(Play.play_mgr.getCfgFlag1(4));
		} finally {
			host.quit();
			host.stopServer();
		}
	}

	/** The goal pays every collected slot: 200 AP, 100 EXP, the fish or object, and the prize. */
	@Test
	public void theGoalPaysEveryCollectedSlotAndThePrize() {
		PlayMgr pm = new PlayMgr(4, 16, 16);
		Table.EventStatusTable est = event(5, new int[][] { { 1, 2, 3 }, { 4, 6, 1 }, { 6, 6, 6 }, { 1, 2, 6 }, { 6, 6, 2 } });
		pm.StepEvent();
		assertEquals(6, est.area);
		assertEquals(600, pm.getAp());
		assertEquals(300, pm.getExp());
		assertEquals(1, pm.storage.getItemCtr(1, 11));
		assertEquals(1, pm.storage.getItemCtr(10, 177));
		// the prize: the one fish of eg1's rarity-1 pool
		assertEquals(3, est.gacha_what);
		assertEquals(1, pm.storage.getItemCtr(1, 20));
		assertEquals(1, pm.getEventClear(1));
		assertEquals(1, pm.getEventClearTotal());
	}

	/** Quitting while the current area holds a trouble pays one collected slot only. */
	@Test
	public void quittingWithAPendingTroublePaysOneSlot() {
		PlayMgr pm = new PlayMgr(4, 16, 16);
		Table.EventStatusTable est = event(2, new int[][] { { 1, 1, 1 }, { 5, 1, 1 }, {}, {}, {} });
		pm.QuitEvent();
		assertEquals(6, est.area);
		assertEquals(200, pm.getAp());
	}

	/** A touch on a slider row left or right of the bar clamps to 0 or 1000. */
	@Test
	public void sliderClampsTo0And1000() {
		Play.win_mgr = new WinMgr();
		Play.play_mgr = new PlayMgr(4, 16, 16);
		wOtherAudio audio = new wOtherAudio();
		audio.status = 2;
		Global.game_touch.stat = 0x10000000;
		Global.game_touch.tpos[0].set(190, 180);
		audio.exec(new Play.PlayData(), 1, true, 0);
		assertEquals(0, Play.play_mgr.getCfgValue(0));
		audio.sel_modify = false;
		Global.game_touch.tpos[0].set(450, 260);
		audio.exec(new Play.PlayData(), 1, true, 0);
		assertEquals(1000, Play.play_mgr.getCfgValue(1));
		Global.game_touch.stat = 0;
	}

	// event 1, vehicle 1, standing in area with these slots; eg1 draws fish 20
	private static Table.EventStatusTable event(int area, int[][] slots) {
		Table.EventTable et = Table.GetEventTable(1);
		et.no = 1;
		et.eg1_ratio_r = new double[] { 100, 100, 100, 100, 100 };
		et.eg1_fcnt = 1;
		et.eg1_fish_i[0] = 20;
		et.eg1_fish_f[0] = 1;
		et.eg1_fish_r[0] = 1;
		et.eg1_ocnt = 0;
		Table.EventStatusTable est = Table.GetEventStatusTable();
		est.clear();
		est.idx = 1;
		est.no = 1;
		est.sel_vehicle = 1;
		est.area = area;
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < slots[i].length; j++) {
				est.item_what[i][j] = slots[i][j];
				est.item_idx[i][j] = slots[i][j] == 3 ? 11 : slots[i][j] == 4 ? 177 : 0;
			}
		}
		return est;
	}

	/** A launch into a park past the tutorial: its quests marked done and today's bonus taken, saved by the game. */
	private Host park() throws Exception {
		File state = tmp.newFolder(), app = new File(state, "app");
		if (done == null) {
			Host h = new Host(state).enterPark();
			for (int q = 1; q <= 15; q++) Play.play_mgr.setQuestStat(q, (byte) 3);
			Play.play_mgr.setLoginBonusTime(Play.play_mgr.getAbsoluteTime());
			h.quit();
			h.stopServer();
			done = new HashMap<>();
			for (File f : app.listFiles()) done.put(f.getName(), Files.readAllBytes(f.toPath()));
		}
		else {
			app.mkdirs();
			for (Map.Entry<String, byte[]> f : done.entrySet()) Files.write(new File(app, f.getKey()).toPath(), f.getValue());
		}
		Host host = new Host(state).enterPark().settle();
		await(host, () -> Host.top() == 1 && Play.win_mgr.field.obj_event != 0 && Play.win_mgr.win_fnc.anmIsFinished(Play.win_mgr.field.obj_event)
			&& Play.win_mgr.win_fnc.anmIsFinished(Play.win_mgr.field.obj_menu));
		return host;
	}

	// field menu, other menu, then the given button of the other menu
	private static void other(Host host, IntSupplier button) {
		host.tapObj(Play.win_mgr.field.obj_menu);
		await(host, () -> Host.top() == 9 && idle(Play.win_mgr.menu.status));
		host.tapObj(Play.win_mgr.menu.obj_other);
		await(host, () -> Host.top() == 15 && idle(Play.win_mgr.other_menu.status));
		host.tapObj(button.getAsInt());
	}

	// event top start, then vehicle i
	private static void choose(Host host, int i) {
		host.tapObj(Play.win_mgr.event_top.obj_start);
		await(host, () -> Host.top() == 29 && idle(Play.win_mgr.event_dlg.status));
		host.tapObj(Play.win_mgr.event_dlg.obj_item[i]);
	}

	private static void await(Host host, BooleanSupplier done) {
		assertTrue(host.status(), host.run(20000, done));
	}

	// awaited twice, for a window that rebuilds itself after a tap
	private static void settle(Host host, BooleanSupplier done) {
		await(host, done);
		host.run(300);
		await(host, done);
	}

	// a window's status once it is shown and takes taps
	private static boolean idle(int status) {
		return status == 2 || status == 4;
	}

	// dice that always roll v
	private static Random fixed(int v) {
		return new Random() {
			@Override public int nextInt() { return v; }
		};
	}

	// a text object on screen reads text
	private static boolean shows(String text) {
		try {
			Field tbl = Obj.class.getDeclaredField("obj_tbl");
			tbl.setAccessible(true);
			for (Object o : (Object[]) tbl.get(null)) {
				if (o == null) continue;
				Field str = o.getClass().getDeclaredField("str");
				str.setAccessible(true);
				if (text.equals(str.get(o))) return true;
			}
			return false;
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	private static void assertVolumes(float bgm, float se) throws Exception {
		Field f = AlibSound.class.getDeclaredField("_master_volume");
		f.setAccessible(true);
		assertEquals(bgm, ((float[]) f.get(null))[AlibSound.ALIB_SOUND_TYPE_BGM], 0.001f);
		f = AlibSe.class.getDeclaredField("_master_volume");
		f.setAccessible(true);
		assertEquals(se, f.getFloat(null), 0.001f);
	}
}
