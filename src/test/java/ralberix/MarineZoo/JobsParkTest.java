package ralberix.MarineZoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import ralberix.MarineZoo.Play.FishAct;
import ralberix.MarineZoo.Play.FoodTable;
import ralberix.MarineZoo.Play.LevelTable;
import ralberix.MarineZoo.Play.Object;
import ralberix.MarineZoo.Play.ObjectAct;
import ralberix.MarineZoo.Play.ObjectTable;
import ralberix.MarineZoo.Play.Park;
import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.PlayMgr;
import ralberix.MarineZoo.Play.QuestTable;
import ralberix.MarineZoo.Play.Table;
import ralberix.MarineZoo.Play.Win.WinMgr;
import ralberix.MarineZoo.Play.Win.wField;
import ralberix.MarineZoo.libs.AlibPos;
import stubs.GameServer;

/**
 * The park's jobs as a player meets them: the HUD and passive progression, the tutorial and
 * quests, the menus, browsing and tapping the park, My park, the placed objects, plants and debris.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsParkTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	private Host host;

	@After
	public void stop() {
		if (host != null) {
			host.quit();
			host.stopServer();
		}
	}

	@Test
	public void hudShowsTheStatusAndTheParkEarnsOnlineAndOffline() throws Exception {
		enter();
		okQuests();
		wField f = Play.win_mgr.field;
		host.run(2000, () -> f.now_food == 100);
		assertTrue(f.obj_lv_bg != 0 && f.obj_lv_ga != 0 && f.obj_ap_bg != 0 && f.obj_food_bg != 0 && f.obj_gp_bg != 0);
		assertEquals(1, f.now_lv);
		assertEquals(100, f.now_food);

		// the habitat's income, collected by tapping it, shows on the HUD and then grows again
		ObjectAct habi = first(Object.OBJECT_TYPE_HABI);
		tapPark(habi);
		host.run(2000, () -> f.now_ap == 300);
		assertEquals(300, Play.play_mgr.getAp());
		okQuests();
		FishAct fish = Play.play_mgr.getFish(1);
		float rate = fish.getIncRate();
		assertTrue(rate > 0);
		habi.setHoldAp(0.0f);
		host.run(3000, () -> habi.hold_ap > rate / 60.0f);
		assertTrue(habi.hold_ap > 0.0f);

		// time away from the game counts once the park is loaded again
		float held = habi.hold_ap, pol = habi.pollution;
		host.quit();
		long away = System.currentTimeMillis();
		Thread.sleep(2000);
		enter();
		ObjectAct again = Play.play_mgr.getObject(habi.oid);
		// (less 2 s: the clock counts whole seconds, and the server's clock takes over after load)
		float expected = rate * ((System.currentTimeMillis() - away) / 1000.0f - 2.0f) / 60.0f;
		assertTrue(again.hold_ap + " " + held + " " + expected, again.hold_ap - held >= expected);
		assertTrue(again.pollution > pol);

		// exp past the level's next_exp raises the level: the HUD's number and gauge follow (the
		// same step of the HUD plays the level-up banner). Level 1 needs the 1000 that levels 2 to 10 need.
		okQuests();
		wField f2 = Play.win_mgr.field;
		Play.play_mgr.addExp(1000 + 10);
		host.run(3000, () -> f2.now_lv == 2);
		assertEquals(2, Play.play_mgr.getLevel());
		assertEquals(2, f2.now_lv);
		int exp = Play.play_mgr.getExp();
		assertTrue(exp >= 10 && exp < LevelTable.GetLevelTable(2).next_exp);
		assertEquals((int) (85.0f * (exp / (float) LevelTable.GetLevelTable(2).next_exp)), Obj.getDw(f2.obj_lv_ga));
	}

	@Test
	public void swipePinchAndTapsOnTheParkObjects() throws Exception {
		enter();
		okQuests();
		ObjectAct plant = place(65, true);
		ObjectAct deco = place(177, true);

		// bubbles are collected by the tap: income first, then the maintenance
		ObjectAct habi = first(Object.OBJECT_TYPE_HABI);
		int exp = Play.play_mgr.getExp();
		tapPark(habi);
		host.run(1000, () -> Play.play_mgr.getAp() == 300);
		assertEquals(300, Play.play_mgr.getAp());
		okQuests();
		tapPark(habi);
		host.run(1000, () -> habi.pollution < 1.0f);
		assertTrue(habi.pollution < 1.0f);
		assertEquals(exp + 100, Play.play_mgr.getExp());
		okQuests();

		// with no bubble the tap opens the object's row
		tapPark(habi);
		assertTrue(opened(WinMgr.WINMGR_WIN_HABI));
		tapPark(plant);
		assertTrue(opened(WinMgr.WINMGR_WIN_PLANT));
		assertTrue(host.run(2000, () -> Play.win_mgr.getStat(WinMgr.WINMGR_WIN_HABI) <= 0));
		tapPark(deco);
		assertTrue(opened(WinMgr.WINMGR_WIN_DECO));
		tapPark(first(Object.OBJECT_TYPE_DEBLIS));
		assertTrue(opened(WinMgr.WINMGR_WIN_DEBLIS));
		assertEquals(first(Object.OBJECT_TYPE_DEBLIS).oid, Play.win_mgr.deblis.sel_object);

		// a swipe moves the park with the finger, as far as its edge
		float[] cam = camera();
		drag(300, 150, 240, 150);
		float[] moved = camera();
		assertEquals(cam[0] + 60, moved[0], 3);
		drag(400, 150, 20, 150);
		drag(400, 150, 20, 150);
		assertEquals(Game_h.GAME_PARK_X_MAX * cam[2] - 480, camera()[0], 1);

		// a pinch zooms in and out, between 0.5 and 2.0
		pinch(200, 240, 280, 160);
		assertTrue(camera()[2] > cam[2]);
		pinch(160, 280, 239, 241);
		assertEquals(Game_h.GAME_FACTOR_MIN, camera()[2], 0.01);
	}

	@Test
	public void myParkShowsTheOwnedParksOnly() throws Exception {
		enter();
		okQuests();
		// a second park, as the park shop gives it
		Play.play_mgr.entryPark(new Park.ParkEntry());
		host.tapObj(Play.win_mgr.field.obj_mypark);
		assertTrue(opened(WinMgr.WINMGR_WIN_MYPARK));
		assertEquals(0, Play.win_mgr.mypark.sel_tab);
		// park 3 is not owned: its tab does nothing; park 2's tab shows park 2
		host.tapObj(Play.win_mgr.mypark.obj_tab[2]);
		host.run(500);
		assertEquals(0, Play.win_mgr.mypark.sel_tab);
		host.tapObj(Play.win_mgr.mypark.obj_tab[1]);
		assertTrue(opened(WinMgr.WINMGR_WIN_MYPARK));
		assertEquals(1, Play.win_mgr.mypark.sel_tab);
		host.tapObj(Play.win_mgr.mypark.obj_close);
		host.run(2000, () -> Play.win_mgr.getStat(WinMgr.WINMGR_WIN_MYPARK) <= 0);
		assertTrue(Play.win_mgr.getStat(WinMgr.WINMGR_WIN_MYPARK) <= 0);
	}

	@Test
	public void tutorialStepsQuestEndAndTheQuestList() throws Exception {
		enter();
		WinMgr w = Play.win_mgr;
		// a new game opens with the first tutorial step's intro
		assertTrue(opened(WinMgr.WINMGR_WIN_QUEST_END));
		assertEquals(1, w.quest_end.sel_quest);
		assertEquals(1, w.quest_end.sel_flag);
		go(w.quest_end.obj_close, WinMgr.WINMGR_WIN_FIELD);
		// the field shows the step's banner and an arrow over the habitat the step needs
		assertTrue(w.field.obj_tutorial != 0 && w.field.obj_tutorial_tx != 0);
		ObjectAct habi = first(Object.OBJECT_TYPE_HABI);
		assertEquals(1, habi.mark);
		assertTrue(habi.obj_mark != 0);

		// the step's goal reached (its income collected) opens the quest end; OK grants the reward
		tapPark(habi);
		assertTrue(opened(WinMgr.WINMGR_WIN_QUEST_END));
		assertEquals(1, w.quest_end.sel_quest);
		assertEquals(0, w.quest_end.sel_flag);
		assertEquals(2, Play.play_mgr.getQuestStat(1));
		int ap = Play.play_mgr.getAp();
		host.tapObj(w.quest_end.obj_close);
		assertTrue(host.run(3000, () -> Play.play_mgr.getQuestStat(1) == 3));
		assertEquals(ap + Table.GetQuestTable(1).reward1_count, Play.play_mgr.getAp());
		// and the next step's intro follows
		assertTrue(opened(WinMgr.WINMGR_WIN_QUEST_END));
		assertEquals(2, w.quest_end.sel_quest);
		assertEquals(1, w.quest_end.sel_flag);
		assertEquals(ap + Table.GetQuestTable(1).reward1_count, Play.play_mgr.getAp());
		okQuests();

		// a player past the tutorial (today's login bonus taken): the quest list shows the open
		// quests, a link leads to its shop
		Play.play_mgr.setLoginBonusTime(Play.play_mgr.getAbsoluteTime());
		for (int q = 1; q <= 15; q++) Play.play_mgr.setQuestStat(q, (byte) 3);
		assertTrue(host.run(2000, () -> Play.play_mgr.getQuestStat(17) == 1));
		host.run(300);
		go(w.field.obj_quest, WinMgr.WINMGR_WIN_QUEST);
		assertEquals(5, w.quest.sel_count);
		assertEquals(5, Table.GetQuestTable(17).link_type);
		go(w.quest.obj_item_link[1], WinMgr.WINMGR_WIN_SHOP_F);
	}

	@Test
	public void menusOpenTheirWindowsAndReturn() throws Exception {
		enter();
		okQuests();
		WinMgr w = Play.win_mgr;
		wField f = w.field;
		// field icons
		go(f.obj_quest, WinMgr.WINMGR_WIN_QUEST);
		go(w.quest.obj_close, WinMgr.WINMGR_WIN_FIELD);
		go(f.obj_record, WinMgr.WINMGR_WIN_RECORD);
		go(w.record.obj_close, WinMgr.WINMGR_WIN_FIELD);
		go(f.obj_friend, WinMgr.WINMGR_WIN_SOCIAL_TOP);
		go(w.social_top.obj_close, WinMgr.WINMGR_WIN_FIELD);
		go(f.obj_gacha, WinMgr.WINMGR_WIN_GACHA_TOP);
		go(w.gacha_top.obj_close_r, WinMgr.WINMGR_WIN_MENU);
		go(w.menu.obj_close, WinMgr.WINMGR_WIN_FIELD);
		if (f.obj_event != 0) {
			go(f.obj_event, WinMgr.WINMGR_WIN_EVENT_TOP);
			go(w.event_top.obj_close, WinMgr.WINMGR_WIN_FIELD);
		}
		// the shop menu and its shops
		go(f.obj_shop, WinMgr.WINMGR_WIN_SHOP_MENU);
		go(w.shop_menu.obj_treasure, WinMgr.WINMGR_WIN_SHOP_T);
		go(w.shop_t.obj_close_r, WinMgr.WINMGR_WIN_SHOP_MENU);
		go(w.shop_menu.obj_fish, WinMgr.WINMGR_WIN_SHOP_F);
		go(w.shop_f.obj_close_r, WinMgr.WINMGR_WIN_SHOP_MENU);
		for (int t = 0; t < 3; t++) {
			go(t == 0 ? w.shop_menu.obj_habitat : t == 1 ? w.shop_menu.obj_decoration : w.shop_menu.obj_building, WinMgr.WINMGR_WIN_SHOP_O);
			assertEquals(t, w.shop_o.sel_type);
			go(w.shop_o.obj_close_r, WinMgr.WINMGR_WIN_SHOP_MENU);
		}
		go(w.shop_menu.obj_park, WinMgr.WINMGR_WIN_SHOP_P);
		go(w.shop_p.obj_close_r, WinMgr.WINMGR_WIN_SHOP_MENU);
		go(w.shop_menu.obj_close_r, WinMgr.WINMGR_WIN_MENU);
		// the main menu
		go(w.menu.obj_shop, WinMgr.WINMGR_WIN_SHOP_MENU);
		go(w.shop_menu.obj_close_r, WinMgr.WINMGR_WIN_MENU);
		go(w.menu.obj_gacha, WinMgr.WINMGR_WIN_GACHA_TOP);
		go(w.gacha_top.obj_close_r, WinMgr.WINMGR_WIN_MENU);
		go(w.menu.obj_storage, WinMgr.WINMGR_WIN_STORAGE);
		go(w.storage.obj_close_r, WinMgr.WINMGR_WIN_MENU);
		go(w.menu.obj_social, WinMgr.WINMGR_WIN_SOCIAL_TOP);
		go(w.social_top.obj_close_r, WinMgr.WINMGR_WIN_MENU);
		go(w.menu.obj_treasure, WinMgr.WINMGR_WIN_SHOP_T);
		go(w.shop_t.obj_close_r, WinMgr.WINMGR_WIN_SHOP_MENU);
		go(w.shop_menu.obj_close_r, WinMgr.WINMGR_WIN_MENU);
		// the other menu
		go(w.menu.obj_other, WinMgr.WINMGR_WIN_OTHER_MENU);
		go(w.other_menu.obj_news, WinMgr.WINMGR_WIN_NEWS);
		go(w.news.obj_close_r, WinMgr.WINMGR_WIN_OTHER_MENU);
		go(w.other_menu.obj_book, WinMgr.WINMGR_WIN_RECORD);
		go(w.record.obj_close_r, WinMgr.WINMGR_WIN_OTHER_MENU);
		go(w.other_menu.obj_audio, WinMgr.WINMGR_WIN_OTHER_AUDIO);
		go(w.other_audio.obj_close_r, WinMgr.WINMGR_WIN_OTHER_MENU);
		go(w.other_menu.obj_credit, WinMgr.WINMGR_WIN_OTHER_CREDIT);
		go(w.other_credit.obj_close_r, WinMgr.WINMGR_WIN_OTHER_MENU);
		go(w.other_menu.obj_close_r, WinMgr.WINMGR_WIN_MENU);
		go(w.menu.obj_other, WinMgr.WINMGR_WIN_OTHER_MENU);
		// help opens the web site in the browser and closes the menu
		go(w.other_menu.obj_help, WinMgr.WINMGR_WIN_FIELD);
		Intent web = Shadows.shadowOf(host.controller.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
	}

	@Test
	public void objectRowsMoveUpgradeFinishSellInfoAndCopy() throws Exception {
		enter();
		okQuests();
		WinMgr w = Play.win_mgr;
		ObjectAct plant = place(65, true);
		ObjectAct deco = place(177, true);
		// the habitat's bubbles first (income, then maintenance); the tutorial's rewards follow
		ObjectAct habi = first(Object.OBJECT_TYPE_HABI);
		tapPark(habi);
		okQuests();
		tapPark(habi);
		okQuests();
		int ap = Play.play_mgr.getAp();

		// a habitat keeping a fish can't be sold: text 54
		tapPark(habi);
		assertTrue(opened(WinMgr.WINMGR_WIN_HABI));
		go(w.habi.obj_btn_delete, WinMgr.WINMGR_WIN_YESNO);
		assertEquals(Table.GetTextTable(54), w.yesno.sel_text1);
		go(w.yesno.obj_btn_yes, WinMgr.WINMGR_WIN_HABI);
		assertTrue(Play.play_mgr.getObject(habi.oid) != null);
		// information, and back to the same habitat's row
		go(w.habi.obj_btn_info, WinMgr.WINMGR_WIN_OBJECT_DLG);
		go(w.object_dlg.obj_close_r, WinMgr.WINMGR_WIN_HABI);
		assertEquals(habi.oid, w.habi.sel_object);

		// upgrade: AP paid, construction starts (5 s while the tutorial runs)
		int next = Table.GetObjectTable(habi.otidx).next_otidx;
		go(w.habi.obj_btn_upgrade, WinMgr.WINMGR_WIN_YESNO);
		go(w.yesno.obj_btn_yes, WinMgr.WINMGR_WIN_HABI);
		assertTrue(host.run(1000, () -> habi.otidx == next));
		assertEquals(ap - Table.GetObjectTable(next).cost_ap, Play.play_mgr.getAp());
		assertEquals(5.0, habi.build_time - habi.start_time, 0.01);
		// finish now: a wallet payment, unpaid here: "Cancelled" and the timer stays
		double end = habi.build_time;
		assertTrue(opened(WinMgr.WINMGR_WIN_HABI) && w.habi.obj_btn_finish != 0);
		go(w.habi.obj_btn_finish, WinMgr.WINMGR_WIN_YESNO);
		assertTrue(host.run(4000, () -> w.yesno.result == 2));
		assertEquals(Table.GetTextTable(59), w.yesno.sel_text2);
		assertTrue(opened(WinMgr.WINMGR_WIN_HABI));
		assertEquals(end, habi.build_time, 0.0);
		// built: the bubble's tap gives the new tank's exp
		tapAway();
		okQuests();
		assertTrue(host.run(7000, () -> habi.comp_flag == Object.OBJECT_COMPFLAG_BUILD));
		int exp = Play.play_mgr.getExp();
		tapPark(habi);
		assertTrue(host.run(2000, () -> Play.play_mgr.getExp() == exp + Table.GetObjectTable(next).exp));

		// a plant's upgrade with too little AP: text 0
		tapPark(plant);
		assertTrue(opened(WinMgr.WINMGR_WIN_PLANT));
		go(w.plant.obj_btn_upgrade, WinMgr.WINMGR_WIN_YESNO);
		assertTrue(w.yesno.sel_text1.startsWith(Table.GetTextTable(0)));
		go(w.yesno.obj_btn_yes, WinMgr.WINMGR_WIN_PLANT);
		assertEquals(65, plant.otidx);

		// move: the OK button shows only at a valid spot
		tapPark(deco);
		assertTrue(opened(WinMgr.WINMGR_WIN_DECO));
		go(w.deco.obj_btn_move, WinMgr.WINMGR_WIN_OBJECT_MOVE);
		AlibPos from = screen(deco);
		AlibPos onto = new AlibPos();
		onto.set((int) plant.px, (int) plant.py);
		Obj.transDxyObjScr(onto, 0);
		drag(from.px, from.py, onto.px, onto.py);
		assertEquals(2, w.object_move.sel_state);
		assertEquals(0, w.object_move.obj_btn_ok);
		// the moved picture is in front of all, above the finger
		AlibPos free = freeSpot(177, deco.oid);
		int[] r = rect(deco);
		AlibPos held = new AlibPos();
		held.set(r[0] + r[2] / 2, r[1] + r[3] / 2);
		Obj.transDxyObjScr(held, 0);
		drag(held.px, held.py, free.px, free.py);
		assertEquals(0, w.object_move.sel_state);
		assertTrue(host.run(1000, () -> w.object_move.obj_btn_ok != 0));
		host.tapObj(w.object_move.obj_btn_ok);
		assertTrue(host.run(2000, () -> focus(WinMgr.WINMGR_WIN_FIELD)));
		AlibPos at = new AlibPos();
		at.set((int) deco.px, (int) deco.py);
		Obj.transDxyObjScr(at, 0);
		assertEquals(free.px, at.px, 2);
		assertEquals(free.py, at.py, 2);

		// another copy of a decoration at the level's limit: text 11
		for (int n = Play.play_mgr.getValidObjectCtr(1, Object.OBJECT_TYPE_DECO); n < LevelTable.GetLevelTable(1).deco_max; n++) place(177, false);
		tapPark(deco);
		assertTrue(opened(WinMgr.WINMGR_WIN_DECO));
		go(w.deco.obj_btn_buy, WinMgr.WINMGR_WIN_YESNO);
		assertEquals(Table.GetTextTable(11), w.yesno.sel_text1);
		go(w.yesno.obj_btn_yes, WinMgr.WINMGR_WIN_DECO);
	}

	@Test
	public void plantMakesFoodForAp() throws Exception {
		enter();
		okQuests();
		WinMgr w = Play.win_mgr;
		ObjectAct plant = place(65, true);
		// no AP yet: text 0, and back to the plant
		tapPark(plant);
		assertTrue(opened(WinMgr.WINMGR_WIN_PLANT));
		go(w.plant.obj_btn_make, WinMgr.WINMGR_WIN_PLANT_MAKE);
		go(w.plant_make.obj_food[0], WinMgr.WINMGR_WIN_YESNO);
		assertEquals(Table.GetTextTable(0), w.yesno.sel_text1);
		go(w.yesno.obj_btn_yes, WinMgr.WINMGR_WIN_PLANT);
		assertEquals(0, plant.make_food);
		earnAp();

		// with AP: the food is paid and made (5 s while the tutorial runs)
		int ap = Play.play_mgr.getAp();
		tapPark(plant);
		assertTrue(opened(WinMgr.WINMGR_WIN_PLANT));
		go(w.plant.obj_btn_make, WinMgr.WINMGR_WIN_PLANT_MAKE);
		go(w.plant_make.obj_food[0], WinMgr.WINMGR_WIN_PLANT);
		FoodTable food = FoodTable.GetFoodTable(plant.make_food);
		assertNotNull(food);
		assertEquals(ap - food.cost_ap, Play.play_mgr.getAp());
		assertEquals(5.0, plant.make_build_time - plant.make_start_time, 0.01);
		tapAway();
		okQuests();
		// the finished plant's tap adds the food and its exp
		assertTrue(host.run(7000, () -> plant.comp_flag == Object.OBJECT_COMPFLAG_MAKE));
		int stock = Play.play_mgr.getFood(), exp = Play.play_mgr.getExp();
		tapPark(plant);
		assertTrue(host.run(2000, () -> Play.play_mgr.getFood() == stock + food.count));
		assertEquals(exp + food.exp, Play.play_mgr.getExp());
	}

	@Test
	public void debrisRemovalCostsApAndGivesExp() throws Exception {
		enter();
		okQuests();
		// in the tutorial's step that removes the rock (today's login bonus taken)
		Play.play_mgr.setLoginBonusTime(Play.play_mgr.getAbsoluteTime());
		for (int q = 1; q <= 5; q++) Play.play_mgr.setQuestStat(q, (byte) 3);
		assertTrue(host.run(3000, () -> Play.play_mgr.getQuestStat(6) == 1));
		okQuests();
		WinMgr w = Play.win_mgr;
		ObjectAct rock = first(Object.OBJECT_TYPE_DEBLIS);
		ObjectTable ot = Table.GetObjectTable(rock.otidx);
		// no AP yet: text 0
		tapPark(rock);
		assertTrue(opened(WinMgr.WINMGR_WIN_DEBLIS));
		go(w.deblis.obj_btn_remove, WinMgr.WINMGR_WIN_YESNO);
		assertTrue(w.yesno.sel_text1.startsWith(Table.GetTextTable(0)));
		go(w.yesno.obj_btn_yes, WinMgr.WINMGR_WIN_DEBLIS);
		assertEquals(0.0, rock.remove_start_time, 0.0);
		earnAp();

		// with AP: removal is paid and runs (5 s while the tutorial runs)
		int ap = Play.play_mgr.getAp();
		tapPark(rock);
		assertTrue(opened(WinMgr.WINMGR_WIN_DEBLIS));
		assertEquals(rock.oid, w.deblis.sel_object);
		go(w.deblis.obj_btn_remove, WinMgr.WINMGR_WIN_YESNO);
		go(w.yesno.obj_btn_yes, WinMgr.WINMGR_WIN_DEBLIS);
		assertTrue(host.run(1000, () -> Play.play_mgr.getAp() == ap - ot.cost_ap));
		assertEquals(5.0, rock.remove_build_time - rock.remove_start_time, 0.01);
		// the step dims paying to finish: its tap asks nothing (it reaches the park below)
		assertTrue(w.deblis.obj_btn_finish != 0);
		host.tapObj(w.deblis.obj_btn_finish);
		host.run(1000);
		assertTrue(Play.win_mgr.getStat(WinMgr.WINMGR_WIN_YESNO) <= 0);
		tapAway();
		okQuests();
		// done: its tap gives the exp and the rock is gone
		assertTrue(host.run(7000, () -> rock.comp_flag == Object.OBJECT_COMPFLAG_REMOVE));
		int exp = Play.play_mgr.getExp();
		tapPark(rock);
		assertTrue(host.run(2000, () -> Play.play_mgr.getExp() == exp + ot.exp));
		assertTrue(!rock.isValid());
	}

	/* ---------- rules ---------- */

	@Test
	public void placementIsRefusedOutsideOverlappingAndOverTheLimit() throws Exception {
		enter();
		okQuests();
		ObjectAct habi = first(Object.OBJECT_TYPE_HABI);
		int deco = -177;
		assertEquals(1, Play.play_mgr.JudgeObjectPlace(1, 30, 30, deco));
		assertEquals(1, Play.play_mgr.JudgeObjectPlace(1, 1420, 480, deco));
		assertEquals(2, Play.play_mgr.JudgeObjectPlace(1, (int) habi.px, (int) habi.py, deco));
		AlibPos free = freeSpot(177, 0);
		Obj.transDxyScrObj(free);
		assertEquals(0, Play.play_mgr.JudgeObjectPlace(1, free.px, free.py, deco));
		// habitats up to the level's limit; one more is refused, while a placed one may still move
		int max = LevelTable.GetLevelTable(1).habi_max;
		while (Play.play_mgr.getValidObjectCtr(1, Object.OBJECT_TYPE_HABI) < max) place(1, false);
		assertEquals(3, Play.play_mgr.JudgeObjectPlace(1, free.px, free.py, -1));
		assertTrue(Play.play_mgr.JudgeObjectPlace(1, free.px, free.py, habi.oid) != 3);
	}

	@Test
	public void levelRisesWhenExpReachesNextExp() {
		PlayMgr pm = levelOne();
		int next1 = LevelTable.GetLevelTable(1).next_exp, next2 = LevelTable.GetLevelTable(2).next_exp;
		pm.addExp(next1 - 1);
		pm.update();
		assertEquals(1, pm.getLevel());
		pm.addExp(1);
		pm.update();
		assertEquals(2, pm.getLevel());
		assertEquals(0, pm.getExp());
		// several levels at once, the rest kept
		pm.addExp(next2 + LevelTable.GetLevelTable(3).next_exp + 7);
		pm.update();
		assertEquals(4, pm.getLevel());
		assertEquals(7, pm.getExp());
		// level 99 is the top: the rest is dropped
		pm.addExp(Integer.MAX_VALUE / 2);
		pm.update();
		assertEquals(99, pm.getLevel());
		assertEquals(0, pm.getExp());
	}

	@Test
	public void incomeAndPollutionGrowWithTheTimeSinceTheLastUpdate() throws Exception {
		enter();
		okQuests();
		ObjectAct habi = first(Object.OBJECT_TYPE_HABI);
		ObjectTable ot = Table.GetObjectTable(habi.otidx);
		FishAct fish = Play.play_mgr.getFish(1);
		float rate = fish.getIncRate(), pol = ot.pol_rate * fish.getPolRate();
		habi.setHoldAp(0.0f);
		habi.setPollution(0.0f);
		// as after loading a park saved 30 minutes ago
		PlayMgr.PlaySaveData sd = Play.play_mgr.new PlaySaveData();
		Play.play_mgr.getSaveData(sd);
		sd.last_update_time = Play.play_mgr.getAbsoluteTime() - 1800;
		Play.play_mgr.setSaveData(sd);
		host.run(300);
		assertEquals(Math.min(ot.hold_ap_max, rate * 30), habi.hold_ap, rate / 10);
		assertEquals(20 * pol * 0.5f, habi.pollution, 20 * pol / 100);
	}

	@Test
	public void aQuestRewardIsGrantedOnce() throws Exception {
		GameServer server = GameServer.start(tmp.newFolder());
		try {
			Global.APP_DB_URL = server.baseUrl() + "db/";
			Table.init();
			assertTrue(Table.UpdateQuestTable());
		} finally {
			server.stop();
		}
		PlayMgr pm = levelOne();
		QuestTable q1 = Table.GetQuestTable(1);
		pm.quest();
		assertEquals(-1, pm.getQuestStat(1));
		assertEquals(1, pm.ShowQuest());
		pm.GoalQuest(q1.goal_type, q1.goal_arg1, 0, 0, 0);
		assertEquals(2, pm.getQuestStat(1));
		assertEquals(1, pm.RewardQuest(1));
		assertEquals(q1.reward1_count, pm.getAp());
		assertEquals(0, pm.RewardQuest(1));
		assertEquals(q1.reward1_count, pm.getAp());
		// the next step unlocks once the reward is taken
		pm.quest();
		assertEquals(-1, pm.getQuestStat(2));
	}

	/* ---------- helpers ---------- */

	// a new player's state at level 1, the game's own PlayMgr
	private static PlayMgr levelOne() {
		Play.win_mgr = new WinMgr();
		PlayMgr pm = new PlayMgr(1, 1, 1);
		Play.play_mgr = pm;
		PlayMgr.PlaySaveData sd = pm.new PlaySaveData();
		pm.getSaveData(sd);
		sd.level = 1;
		pm.setSaveData(sd);
		return pm;
	}

	private void enter() throws Exception {
		host = (host == null ? new Host(tmp.newFolder()) : host).enterPark();
	}

	// OK on every quest window (a tutorial step's intro or a reached goal) until the field has focus
	private void okQuests() {
		for (int i = 0; i < 8 && !focus(WinMgr.WINMGR_WIN_FIELD); i++) {
			host.closeQuests();
			host.run(2000, () -> focus(WinMgr.WINMGR_WIN_FIELD));
		}
		host.run(300);
		assertTrue(host.status() + wins(), focus(WinMgr.WINMGR_WIN_FIELD));
	}

	// the open windows, for failure messages: id@order and status
	private static String wins() {
		StringBuilder b = new StringBuilder(" open:");
		for (int i = 1; i < WinMgr.WINMGR_WIN_MAX; i++) if (Play.win_mgr.getStat(i) > 0) {
			b.append(' ').append(i).append('@').append(Play.win_mgr.getStat(i));
			try { b.append('s').append(status(i)); } catch (IllegalArgumentException e) {}
		}
		return b.toString();
	}

	private static boolean focus(int win) {
		return Host.top() == win;
	}

	// The window is on top and waits for taps (status 2 once built, 4 once rebuilt), still so a few
	// frames later: a window below a dialog takes its answer, and the social top and the shop menu
	// show the wait window (downloads) first.
	private boolean opened(int win) {
		BooleanSupplier ready = () -> focus(win) && (status(win) == 2 || status(win) == 4);
		for (int i = 0; i < 3; i++) {
			if (!host.run(6000, ready)) return false;
			host.run(100);
			if (ready.getAsBoolean()) return true;
		}
		return false;
	}

	// a tap on a window's button, and the window that it leads to waits for taps
	private void go(int button, int win) {
		assertTrue(host.status() + wins() + " no button for " + win, button != 0);
		host.tapObj(button);
		assertTrue(host.status() + wins() + " not at " + win, opened(win));
	}

	private static int status(int win) {
		WinMgr w = Play.win_mgr;
		switch (win) {
		// the field's icons are back and have appeared
		case WinMgr.WINMGR_WIN_FIELD: return w.field.obj_quest != 0 && w.win_fnc.anmIsFinished(w.field.obj_quest) ? 2 : 1;
		case WinMgr.WINMGR_WIN_HABI: return w.habi.status;
		case WinMgr.WINMGR_WIN_PLANT: return w.plant.status;
		case WinMgr.WINMGR_WIN_PLANT_MAKE: return w.plant_make.status;
		case WinMgr.WINMGR_WIN_DECO: return w.deco.status;
		case WinMgr.WINMGR_WIN_DEBLIS: return w.deblis.status;
		case WinMgr.WINMGR_WIN_MENU: return w.menu.status;
		case WinMgr.WINMGR_WIN_SHOP_MENU: return w.shop_menu.status;
		case WinMgr.WINMGR_WIN_SHOP_T: return w.shop_t.status;
		case WinMgr.WINMGR_WIN_SHOP_F: return w.shop_f.status;
		case WinMgr.WINMGR_WIN_SHOP_O: return w.shop_o.status;
		case WinMgr.WINMGR_WIN_SHOP_P: return w.shop_p.status;
		case WinMgr.WINMGR_WIN_OTHER_MENU: return w.other_menu.status;
		case WinMgr.WINMGR_WIN_OTHER_AUDIO: return w.other_audio.status;
		case WinMgr.WINMGR_WIN_OTHER_CREDIT: return w.other_credit.status;
		case WinMgr.WINMGR_WIN_NEWS: return w.news.status;
		case WinMgr.WINMGR_WIN_QUEST: return w.quest.status;
		case WinMgr.WINMGR_WIN_QUEST_END: return w.quest_end.status;
		case WinMgr.WINMGR_WIN_GACHA_TOP: return w.gacha_top.status;
		case WinMgr.WINMGR_WIN_EVENT_TOP: return w.event_top.status;
		case WinMgr.WINMGR_WIN_SOCIAL_TOP: return w.social_top.status;
		case WinMgr.WINMGR_WIN_STORAGE: return w.storage.status;
		case WinMgr.WINMGR_WIN_OBJECT_MOVE: return 2;
		case WinMgr.WINMGR_WIN_YESNO: return w.yesno.status;
		case WinMgr.WINMGR_WIN_OBJECT_DLG: return w.object_dlg.status;
		case WinMgr.WINMGR_WIN_MYPARK: return w.mypark.status;
		case WinMgr.WINMGR_WIN_RECORD: return w.record.status;
		default: throw new IllegalArgumentException("window " + win);
		}
	}

	private static ObjectAct first(int type) {
		ObjectAct[] objs = new ObjectAct[256];
		int n = Play.play_mgr.getObjectInPark(1, objs, objs.length);
		for (int i = 0; i < n; i++) {
			if (Table.GetObjectTable(objs[i].otidx).type == type && screen(objs[i]) != null) return objs[i];
		}
		return null;
	}

	// A screen point of the object's picture where a tap reaches it, or null: park position through
	// the camera, clear of the HUD and of the pictures in front (a lower object is drawn in front).
	// Worked out from the objects, as Obj's hit test belongs to the game's thread.
	private static AlibPos screen(ObjectAct oa) {
		int[] r = rect(oa);
		for (int dy = 0; dy < r[3] / 2 - 4; dy += 6) {
			for (int dx = 0; dx < r[2] / 2 - 4; dx += 6) {
				for (int k = 0; k < 4; k++) {
					int x = r[0] + r[2] / 2 + ((k & 1) == 0 ? dx : -dx), y = r[1] + r[3] / 2 + ((k & 2) == 0 ? dy : -dy);
					if (front(x, y, oa.in_pid) != oa) continue;
					AlibPos p = new AlibPos();
					p.set(x, y);
					Obj.transDxyObjScr(p, oa.in_pid - 1);
					if (p.px > 70 && p.px < 400 && p.py > 40 && p.py < 245) return p;
				}
			}
		}
		return null;
	}

	// the picture's rect in park coordinates: x, y, w, h
	private static int[] rect(ObjectAct oa) {
		ObjectTable ot = Table.GetObjectTable(oa.otidx);
		return new int[] { (int) oa.getPx() - ot.center_ofs_x - ot.disp_w / 2, (int) oa.getPy() - ot.center_ofs_y - ot.disp_h / 2, ot.disp_w, ot.disp_h };
	}

	// the object whose picture is in front at this park point, or null (two at the same depth: null);
	// pictures count a few pixels wider, as the screen rounds their edges
	private static ObjectAct front(int x, int y, int pid) {
		ObjectAct[] objs = new ObjectAct[256];
		ObjectAct top = null;
		boolean tie = false;
		for (int i = Play.play_mgr.getObjectInPark(pid, objs, objs.length) - 1; i >= 0; i--) {
			int[] r = rect(objs[i]);
			if (x < r[0] - 4 || x >= r[0] + r[2] + 4 || y < r[1] - 4 || y >= r[1] + r[3] + 4) continue;
			if (top == null || (int) objs[i].getPy() > (int) top.getPy()) { top = objs[i]; tie = false; }
			else if ((int) objs[i].getPy() == (int) top.getPy()) tie = true;
		}
		return tie ? null : top;
	}

	private void tapPark(ObjectAct oa) {
		assertNotNull(oa);
		AlibPos p = screen(oa);
		assertNotNull(p);
		host.tap(p.px, p.py);
	}

	// a screen point where an object of this table row could stand (the mover itself aside)
	private static AlibPos freeSpot(int otidx, int mover) {
		for (int y = 220; y > 90; y -= 10) {
			for (int x = 380; x > 100; x -= 10) {
				AlibPos p = new AlibPos();
				p.set(x, y);
				Obj.transDxyScrObj(p);
				if (Play.play_mgr.JudgeObjectPlace(1, p.px, p.py, mover > 0 ? mover : -otidx) != 0) continue;
				p.set(x, y);
				return p;
			}
		}
		return null;
	}

	// back to the field, and AP from the habitat's income
	private void earnAp() {
		tapAway();
		okQuests();
		tapPark(first(Object.OBJECT_TYPE_HABI));
		okQuests();
	}

	// a tap on the bare park, clear of objects and buttons: it closes an object's row
	private void tapAway() {
		for (int y = 230; y > 50; y -= 10) {
			for (int x = 100; x < 380; x += 10) {
				AlibPos p = new AlibPos();
				p.set(x, y);
				Obj.transDxyScrObj(p);
				if (front(p.px, p.py, 1) != null) continue;
				host.tap(x, y);
				host.run(2000, () -> focus(WinMgr.WINMGR_WIN_FIELD) || focus(WinMgr.WINMGR_WIN_QUEST_END));
				return;
			}
		}
		throw new AssertionError("no bare park on the screen");
	}

	// A new object of park 1 at a free spot (the game's placement rule decides), one that the
	// screen shows and a tap reaches, or anywhere in the park.
	private ObjectAct place(int otidx, boolean shown) {
		for (int y = shown ? 90 : 0; y < (shown ? 240 : 320); y += 10) {
			for (int x = shown ? 100 : 0; x < (shown ? 380 : 480); x += 10) {
				AlibPos p = new AlibPos();
				p.set(x, y);
				Obj.transDxyScrObj(p);
				if (Play.play_mgr.JudgeObjectPlace(1, p.px, p.py, -otidx) != 0) continue;
				Object.ObjectEntry e = new Object.ObjectEntry();
				e.otidx = otidx;
				e.in_pid = 1;
				e.px = p.px;
				e.py = p.py;
				Play.play_mgr.entryObject(e);
				ObjectAct oa = Play.play_mgr.getObject(e.oid);
				if (!shown || screen(oa) != null) return oa;
				Play.play_mgr.killObject(oa.oid);
			}
		}
		throw new AssertionError("no room for object " + otidx);
	}

	// camera: screen x and y of the park's origin, negated, and the zoom factor
	private static float[] camera() {
		AlibPos o = new AlibPos();
		AlibPos u = new AlibPos();
		u.set(10000, 0);
		Obj.transDxyObjScr(o, 0);
		Obj.transDxyObjScr(u, 0);
		return new float[] { -o.px, -o.py, (u.px - o.px) / 10000.0f };
	}

	private void drag(int x0, int y0, int x1, int y1) {
		touch(MotionEvent.ACTION_DOWN, x0, y0);
		for (int i = 1; i <= 6; i++) touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 6, y0 + (y1 - y0) * i / 6);
		touch(MotionEvent.ACTION_UP, x1, y1);
	}

	// two fingers on a row at y 160, from a0/b0 to a1/b1 in steps
	private void pinch(int a0, int b0, int a1, int b1) {
		touch(MotionEvent.ACTION_DOWN, a0, 160);
		touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), a0, 160, b0, 160);
		for (int i = 1; i <= 6; i++) {
			touch(MotionEvent.ACTION_MOVE, a0 + (a1 - a0) * i / 6, 160, b0 + (b1 - b0) * i / 6, 160);
		}
		touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), a1, 160, b1, 160);
		touch(MotionEvent.ACTION_UP, a1, 160);
	}

	// fingers at x,y pairs of the 480x320 game space; a few frames run after each event
	private void touch(int action, int... xy) {
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			pp[i] = new MotionEvent.PointerProperties();
			pp[i].id = i;
			pp[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			pc[i] = new MotionEvent.PointerCoords();
			pc[i].x = xy[i * 2] * Global.game_dat.hd_scale + Global.game_dat.hd_ox;
			pc[i].y = xy[i * 2 + 1] * Global.game_dat.hd_scale + Global.game_dat.hd_oy;
		}
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
		host.game.dispatchTouchEvent(e);
		e.recycle();
		host.run(80);
	}
}
