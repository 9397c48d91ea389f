package ralberix.MarineZoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.view.MotionEvent;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ralberix.MarineZoo.Play.FeedTable;
import ralberix.MarineZoo.Play.Fish;
import ralberix.MarineZoo.Play.FishAct;
import ralberix.MarineZoo.Play.FishTable;
import ralberix.MarineZoo.Play.ObjectAct;
import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.PlayMgr;
import ralberix.MarineZoo.Play.Storage;
import ralberix.MarineZoo.Play.Table;
import ralberix.MarineZoo.Play.Win.WinMgr;
import ralberix.MarineZoo.Play.Win.wFishDlgAct;
import ralberix.MarineZoo.Play.Win.wObjectSet;
import ralberix.MarineZoo.Play.Win.wStorageAct;
import ralberix.MarineZoo.Play.Win.wYesNoAct;
import ralberix.MarineZoo.libs.AlibFile;
import ralberix.MarineZoo.libs.AlibPos;
import ralberix.MarineZoo.libs.AlibSe;

import net.gree.asdk.api.wallet.PaidWallet;

@RunWith(RobolectricTestRunner.class)
public class JobsShopTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private static final int WAIT = 10000;
	private static final int FISH = 2;		// Blue Tang, AP-priced
	private static final int FISH_ATTR2 = 5;	// Seahorse
	private static final int HABITAT = 18;	// Coral Tank, AP-priced
	private static final int PLANT = 65;	// Food Plant, a building
	private static final int DECO = 177;	// Palm Tree
	private Host host;

	@After
	public void stop() {
		if (host != null) {
			host.quit();
			host.stopServer();
			// the next test's enterPark must not take this run's park for its own
			Play.play_mgr = null;
			Play.win_mgr = null;
		}
	}

	/** The open windows (id:order), for failure messages. */
	private static String wins() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 51; i++) if (Play.win_mgr.getStat(i) > 0) sb.append(i).append(':').append(Play.win_mgr.getStat(i)).append(' ');
		return sb.toString();
	}

	/** D1-D4 from a habitat: feed up a level, food short leads to the food tab, move, release. */
	@Test
	public void fishFromAHabitat() throws Exception {
		start();
		PlayMgr pm = Play.play_mgr;
		FishAct fa = pm.getFish(1);
		int habi1 = fa.in_oid;
		FishTable ft = Table.GetFishTable(fa.ftidx);
		int[] at = spot(HABITAT, 0);
		int[] habi2 = new int[1];
		betweenFrames(() -> {
			habi2[0] = entryObject(HABITAT, at);
			fa.level = Fish.FISH_LEVEL_PER_DISP - Fish.FISH_FEED_ADD;
		});
		SoundPool se = soundPool();
		shadowOf(se).clearPlayed();

		// feeding pays the table's food for level 1 and reaches level 2
		wFishDlgAct dlg = openFish(habi1);
		int cost = FeedTable.GetFeedTable(ft.size).food[1], food = pm.getFood();
		assertTrue(food >= cost);
		host.tapObj(dlg.obj_feed);
		assertTrue(wins(), until(() -> dlg.status == 4));
		assertEquals(food - cost, pm.getFood());
		assertEquals(2, fa.getDispLevel());
		assertEquals(1, dlg.sel_lvup);
		assertTrue(shadowOf(se).wasResourcePlayed(AlibFile.getResId(Play.name_se[11])));

		// no food: text 16, and Yes opens the treasure shop on its food tab
		betweenFrames(() -> pm.addFood(-pm.getFood()));
		host.tapObj(dlg.obj_feed);
		host.tapObj(yesno(Table.GetTextTable(16)).obj_btn_yes);
		assertTrue(wins(), until(() -> Play.win_mgr.shop_t.status == 2));
		assertEquals(2, Play.win_mgr.shop_t.sel_tab);
		assertTrue(Play.win_mgr.shop_t.obj_item[0] != 0);
		assertEquals(2, fa.getDispLevel());
		host.tapObj(Play.win_mgr.shop_t.obj_close);
		assertTrue(wins(), until(JobsShopTest::fieldIdle));

		// move: only the other habitat is marked, and a tap there takes the fish
		openFish(habi1);
		host.tapObj(dlg.obj_move);
		assertTrue(wins(), until(() -> pm.getObject(habi2[0]).mark == 1));
		assertEquals(0, pm.getObject(habi1).mark);
		tapObject(habi2[0]);
		assertTrue(wins(), until(() -> Play.win_mgr.getStat(WinMgr.WINMGR_WIN_FISH_MOVE) <= 0));
		assertEquals(habi2[0], fa.in_oid);

		// release: text 99, then the fish is gone, entered in the record book and paid in RP
		openFish(habi2[0]);
		int rp = pm.getRp();
		host.tapObj(dlg.obj_delete);
		host.tapObj(yesno(Table.GetTextTable(99)).obj_btn_yes);
		assertTrue(wins(), until(() -> Play.win_mgr.record.status == 2));
		assertEquals(0, pm.getValidFishCtr(1, habi2[0]));
		assertEquals(rp + pm.GetRecordPoint(ft.rare, 2), pm.getRp());
		Storage.StorageRecord rec = new Storage.StorageRecord();
		rec.idx = fa.ftidx;
		assertTrue(pm.storage.getRecord(rec));
		assertEquals(1, rec.count);
	}

	/** D1 from the item box and D5: a stored fish goes into the marked habitat; with no room nothing is marked. */
	@Test
	public void storedFishIntoAHabitat() throws Exception {
		start();
		PlayMgr pm = Play.play_mgr;
		int habi1 = pm.getFish(1).in_oid;
		FishTable ft = Table.GetFishTable(FISH);
		betweenFrames(() -> pm.storage.itemIn(1, FISH, 2));
		int exp = pm.getExp();

		openStoredFish();
		host.tapObj(Play.win_mgr.fish_dlg.obj_set);
		assertTrue(wins(), until(() -> pm.getObject(habi1).mark == 1));
		tapObject(habi1);
		assertTrue(wins(), until(() -> Play.win_mgr.getStat(WinMgr.WINMGR_WIN_FISH_SET) <= 0));
		assertEquals(2, pm.getValidFishCtr(1, habi1));
		assertEquals(1, pm.storage.getItemCtr(1, FISH));
		assertEquals(exp + ft.exp, pm.getExp());

		// the habitat full: nothing marked, a tap on it places nothing, cancel closes
		betweenFrames(() -> {
			while (pm.getValidFishCtr(1, habi1) < Table.GetObjectTable(pm.getObject(habi1).otidx).capacity) {
				Fish.FishEntry fe = new Fish.FishEntry();
				fe.ftidx = FISH;
				fe.in_pid = 1;
				fe.in_oid = habi1;
				pm.entryFish(fe);
			}
		});
		int full = pm.getValidFishCtr(1, habi1);
		toField();
		openStoredFish();
		host.tapObj(Play.win_mgr.fish_dlg.obj_set);
		assertTrue(wins(), until(() -> Play.win_mgr.fish_set.obj_btn_ng != 0 && !Obj.anmChk(Play.win_mgr.fish_set.obj_btn_ng)));
		assertEquals(0, pm.getObject(habi1).mark);
		tapObject(habi1);
		assertTrue(Play.win_mgr.getStat(WinMgr.WINMGR_WIN_FISH_SET) > 0);
		host.tapObj(Play.win_mgr.fish_set.obj_btn_ng);
		assertTrue(wins(), until(() -> Play.win_mgr.getStat(WinMgr.WINMGR_WIN_FISH_SET) <= 0));
		assertEquals(full, pm.getValidFishCtr(1, habi1));
		assertEquals(1, pm.storage.getItemCtr(1, FISH));

		// the full habitat's window shows every fish it holds
		openHabi(habi1);
		assertEquals(full, Play.win_mgr.habi.now_fish_count);
	}

	/** E1-E3: categories and tabs, NEW cleared once opened, placing (OK only at a valid spot), selling for half the AP price. */
	@Test
	public void itemBox() throws Exception {
		start();
		PlayMgr pm = Play.play_mgr;
		betweenFrames(() -> {
			pm.storage.itemIn(1, FISH, 1);
			pm.storage.itemIn(1, FISH_ATTR2, 1);
			pm.storage.itemIn(10, HABITAT, 1);
			pm.storage.itemIn(10, DECO, 1);
			pm.storage.itemIn(10, PLANT, 1);
		});
		wStorageAct box = openBox();
		assertEquals("[" + FISH + ", " + FISH_ATTR2 + "]", shown(box));
		tapBox(box.obj_tab[2]);
		assertEquals("[" + FISH_ATTR2 + "]", shown(box));
		tapBox(box.obj_type_habi);
		assertEquals("[" + HABITAT + "]", shown(box));
		tapBox(box.obj_type_buil);
		assertEquals("[" + PLANT + "]", shown(box));
		tapBox(box.obj_type_deco);
		assertEquals("[" + DECO + "]", shown(box));
		tapBox(box.obj_type_habi);
		assertTrue(box.obj_item_flag_new[0] != 0);

		// opening clears NEW; placing: OK only once the object stands at a valid spot
		host.tapObj(box.obj_item[0]);
		assertTrue(wins(), until(() -> Play.win_mgr.object_dlg.status == 2));
		assertFalse(pm.storage.getItemFlg(10, HABITAT, Storage.STORAGE_FLAG_NEW));
		// the dialog shows the object's own icon
		boolean[] own = { false };
		betweenFrames(() -> {
			int h = Img.dynamicLoad(String.format("cg/sys/sys_object%03d_ico.png", HABITAT));
			own[0] = Img.dynamicGet(h) == Obj.getAlibImage(Play.win_mgr.object_dlg.obj_icon);
			Img.dynamicDestroy(h);
		});
		assertTrue(own[0]);
		host.tapObj(Play.win_mgr.object_dlg.obj_set);
		wObjectSet set = Play.win_mgr.object_set;
		assertTrue(wins(), until(() -> pm.getObjectTmp() != null && set.obj_btn_ng != 0));
		assertEquals(0, set.obj_btn_ok);
		drag(spot(HABITAT, 2));
		assertEquals(0, set.obj_btn_ok);
		int habis = pm.getValidObjectCtr(1, 1);
		drag(spot(HABITAT, 0));
		assertTrue(wins(), until(() -> set.obj_btn_ok != 0 && !Obj.anmChk(set.obj_btn_ok)));
		host.tapObj(set.obj_btn_ok);
		assertTrue(wins(), until(() -> Play.win_mgr.getStat(WinMgr.WINMGR_WIN_OBJECT_SET) <= 0));
		assertEquals(habis + 1, pm.getValidObjectCtr(1, 1));
		assertEquals(0, pm.storage.getItemCtr(10, HABITAT));
		toField();

		// selling pays half the AP price after text 6/7, and the box shows again
		box = openBox();
		tapBox(box.obj_type_buil);
		host.tapObj(box.obj_item[0]);
		assertTrue(wins(), until(() -> Play.win_mgr.object_dlg.status == 2));
		int ap = pm.getAp(), half = Table.GetObjectTable(PLANT).cost_ap / 2;
		host.tapObj(Play.win_mgr.object_dlg.obj_drop);
		host.tapObj(yesno(Table.GetTextTable(6) + "\n" + Table.GetTextTable(7) + half).obj_btn_yes);
		wStorageAct box2 = box;
		assertTrue(wins(), until(() -> box2.status == 2));
		assertEquals(ap + half, pm.getAp());
		assertEquals(0, pm.storage.getItemCtr(10, PLANT));
		assertEquals("[]", shown(box));
	}

	/** F1-F4, F6: the shop menu loads its tables; AP purchases go to the item box and on to placing; the shops' checks. */
	@Test
	public void shops() throws Exception {
		start();
		PlayMgr pm = Play.play_mgr;
		WinMgr wm = Play.win_mgr;
		int habi1 = pm.getFish(1).in_oid;
		betweenFrames(() -> pm.addAp(100000));
		openShop();

		// a park expansion: the next park with its starter layout; once owned it takes no tap
		host.tapObj(wm.shop_menu.obj_park);
		assertTrue(wins(), until(() -> wm.shop_p.status == 2));
		Table.SellParkTable spt = Table.GetSellParkTable(1);
		int ap = pm.getAp();
		host.tapObj(wm.shop_p.obj_item[0]);
		host.tapObj(yesno(Table.GetTextTable(19) + "\n" + Table.GetTextTable(2) + spt.cost_ap).obj_btn_yes);
		assertTrue(wins(), until(() -> pm.getValidParkCtr() == 2 && ready(wm.shop_p.status)));
		assertEquals(ap - spt.cost_ap, pm.getAp());
		assertEquals(50, pm.getValidObjectCtr(2, 0));
		assertTrue(pm.getFlag1(1));
		host.tapObj(wm.shop_p.obj_item[0]);
		assertTrue(wm.getStat(WinMgr.WINMGR_WIN_YESNO) <= 0);
		back(wm.shop_p.obj_close_r);

		// a food pack goes through the wallet; the stand-in answers unpaid
		host.tapObj(wm.shop_menu.obj_treasure);
		assertTrue(wins(), until(() -> wm.shop_t.status == 2));
		host.tapObj(wm.shop_t.obj_tab_food);
		assertTrue(wins(), until(() -> ready(wm.shop_t.status)));
		int food = pm.getFood();
		host.tapObj(wm.shop_t.obj_item[0]);
		assertTrue(wins(), until(() -> wm.yesno.result == 2));
		assertEquals(Table.GetTextTable(59), wm.yesno.sel_text2);
		assertTrue(wins(), until(() -> wm.getStat(WinMgr.WINMGR_WIN_YESNO) <= 0 && wm.yesno.sel_flag == 0));
		assertEquals(food, pm.getFood());
		back(wm.shop_t.obj_close_r);

		// a habitat: 99 stored of one refuses (text 18); bought, it is stored and placing opens
		betweenFrames(() -> pm.storage.itemIn(10, 1, 99));
		host.tapObj(wm.shop_menu.obj_habitat);
		assertTrue(wins(), until(() -> wm.shop_o.status == 2));
		host.tapObj(wm.shop_o.obj_item[slot(wm.shop_o.object_view, 1)]);
		host.tapObj(yesno(Table.GetTextTable(18)).obj_btn_yes);
		assertTrue(wins(), until(() -> wm.getStat(WinMgr.WINMGR_WIN_YESNO) <= 0 && ready(wm.shop_o.status)));
		ap = pm.getAp();
		host.tapObj(wm.shop_o.obj_item[slot(wm.shop_o.object_view, HABITAT)]);
		buy(Table.GetObjectTable(HABITAT).cost_ap);
		assertTrue(wins(), until(() -> pm.getObjectTmp() != null && wm.object_set.obj_btn_ng != 0 && !Obj.anmChk(wm.object_set.obj_btn_ng)));
		assertEquals(ap - Table.GetObjectTable(HABITAT).cost_ap, pm.getAp());
		host.tapObj(wm.object_set.obj_btn_ng);
		assertTrue(wins(), until(() -> wm.getStat(WinMgr.WINMGR_WIN_OBJECT_SET) <= 0));
		assertEquals(1, pm.storage.getItemCtr(10, HABITAT));
		toField();

		// a fish: AP short refuses (text 0); bought, it is stored and placing opens; placed
		openShop();
		host.tapObj(wm.shop_menu.obj_fish);
		assertTrue(wins(), until(() -> wm.shop_f.status == 2));
		int fishSlot = slot(wm.shop_f.object_view, FISH);
		ap = pm.getAp();
		betweenFrames(() -> pm.addAp(-pm.getAp()));
		host.tapObj(wm.shop_f.obj_item[fishSlot]);
		host.tapObj(yesno(Table.GetTextTable(0)).obj_btn_yes);
		assertTrue(wins(), until(() -> wm.getStat(WinMgr.WINMGR_WIN_YESNO) <= 0 && ready(wm.shop_f.status)));
		int ap2 = ap;
		betweenFrames(() -> pm.addAp(ap2));
		host.tapObj(wm.shop_f.obj_item[fishSlot]);
		buy(Table.GetFishTable(FISH).cost_ap);
		assertTrue(wins(), until(() -> pm.getObject(habi1).mark == 1 && wm.getStat(WinMgr.WINMGR_WIN_FISH_SET) > 0));
		assertEquals(1, pm.storage.getItemCtr(1, FISH));
		assertEquals(ap - Table.GetFishTable(FISH).cost_ap, pm.getAp());
		tapObject(habi1);
		assertTrue(wins(), until(() -> wm.getStat(WinMgr.WINMGR_WIN_FISH_SET) <= 0));
		assertEquals(2, pm.getValidFishCtr(1, habi1));
		assertEquals(0, pm.storage.getItemCtr(1, FISH));
	}

	/** F5: a gem item opens the wallet deposit (dialog type 3); the stand-in closes it and the shop goes on. */
	@Test
	public void gemItemOpensTheWalletDeposit() throws Exception {
		start();
		WinMgr wm = Play.win_mgr;
		int gem = Play.play_mgr.getGem();
		openTreasure(false);
		host.tapObj(wm.shop_t.obj_item[0]);
		assertTrue(wins(), until(() -> wm.getStat(WinMgr.WINMGR_WIN_YESNO) > 0));
		assertEquals(3, wm.yesno.sel_type);
		assertEquals(Table.GetTextTable(57), wm.yesno.sel_text1);
		assertTrue(wins(), until(() -> wm.getStat(WinMgr.WINMGR_WIN_YESNO) <= 0 && wm.yesno.sel_flag == 0 && ready(wm.shop_t.status)));
		assertEquals(gem, Play.play_mgr.getGem());
	}

	/** The paid path of a wallet purchase: a paid food pack adds its food. */
	@Test
	public void paidFoodPackAddsItsFood() throws Exception {
		start();
		WinMgr wm = Play.win_mgr;
		int food = Play.play_mgr.getFood();
		openTreasure(true);
		PaidWallet.set(true);
		try {
			host.tapObj(wm.shop_t.obj_item[0]);
			assertTrue(wins(), until(() -> wm.yesno.result == 1 && wm.getStat(WinMgr.WINMGR_WIN_YESNO) > 0));
			assertEquals(Table.GetTextTable(58), wm.yesno.sel_text1);
			assertTrue(wins(), until(() -> wm.getStat(WinMgr.WINMGR_WIN_YESNO) <= 0 && wm.yesno.sel_flag == 0));
		} finally {
			PaidWallet.set(false);
		}
		assertEquals(food + firstFoodPack().count, Play.play_mgr.getFood());
	}

	// ---------- helpers

	/** A new game with the tutorial done (its quests marked rewarded) and the field idle. */
	private void start() throws Exception {
		host = new Host(tmp.newFolder()).enterPark();
		assertTrue(host.status(), host.inPark());
		PlayMgr pm = Play.play_mgr;
		betweenFrames(() -> {
			for (int i = 1; i <= 15; i++) pm.setQuestStat(i, (byte) 3);
			pm.setLoginBonusTime(pm.getAbsoluteTime());
			pm.setNewsStat(1);
		});
		toField();
	}

	private static boolean fieldIdle() {
		WinMgr wm = Play.win_mgr;
		return wm.getOpen() == wm.getStat(WinMgr.WINMGR_WIN_FIELD) && wm.wait.sel_flag == 0 && wm.field.obj_menu != 0 && !Obj.anmChk(wm.field.obj_menu);
	}

	private static boolean questShown() {
		return Play.win_mgr.getStat(WinMgr.WINMGR_WIN_QUEST_END) > 0 && ready(Play.win_mgr.quest_end.status);
	}

	private static boolean ready(int status) {
		return status == 2 || status == 4;
	}

	/** The dialog that opened with this text, once its buttons take taps. */
	private wYesNoAct yesno(String text) throws Exception {
		wYesNoAct yesno = Play.win_mgr.yesno;
		assertTrue(wins(), until(() -> Play.win_mgr.getStat(WinMgr.WINMGR_WIN_YESNO) > 0 && ready(yesno.status)));
		assertEquals(text, yesno.sel_text1);
		return yesno;
	}

	/** Back to the bare field: a quest notice closes with its button, a button row with a tap on the bare park. */
	private void toField() throws Exception {
		for (int i = 0; i < 5 && until(() -> settled() || questShown() || Play.win_mgr.habi.status == 2) && !settled(); i++) {
			if (questShown()) {
				host.tapObj(Play.win_mgr.quest_end.obj_close);
			} else {
				int[] at = Host.find(o -> o != 0 && Play.play_mgr.JudgeCollisionObject(o) == 0);
				host.tap(at[0], at[1]);
			}
		}
		assertTrue(wins(), settled());
	}

	/** The field idle and no reached quest left to announce. */
	private static boolean settled() {
		return fieldIdle() && Play.play_mgr.CheckQuestEnd() == 0;
	}

	/** Field, shop menu; it refreshes the shop tables through the wait window. */
	private void openShop() throws Exception {
		WinMgr wm = Play.win_mgr;
		boolean[] waited = { false };
		host.tapObj(wm.field.obj_shop);
		assertTrue(wins(), until(() -> (waited[0] |= wm.getStat(WinMgr.WINMGR_WIN_WAIT) > 0)
				&& wm.getStat(WinMgr.WINMGR_WIN_WAIT) <= 0 && wm.shop_menu.sel_load == 1 && wm.shop_menu.status == 2));
		assertNotNull(Table.GetShopListTable());
	}

	/** A shop's back button: the shop menu again, without another download. */
	private void back(int button) throws Exception {
		host.tapObj(button);
		assertTrue(wins(), until(() -> Play.win_mgr.shop_menu.status == 2));
		assertTrue(Play.win_mgr.getStat(WinMgr.WINMGR_WIN_WAIT) <= 0);
	}

	/** The item window's buy button, and Yes to text 62 with the price. */
	private void buy(int cost) throws Exception {
		assertTrue(wins(), until(() -> Play.win_mgr.item.status == 2));
		host.tapObj(Play.win_mgr.item.obj_buy);
		host.tapObj(yesno(Table.GetTextTable(62) + cost).obj_btn_yes);
	}

	/** The slot of a shop page that shows this fish or object. */
	private static int slot(Object[] views, int idx) {
		for (int i = 0; i < views.length; i++) {
			if (views[i] instanceof FishAct && ((FishAct) views[i]).ftidx == idx) return i;
			if (views[i] instanceof ObjectAct && ((ObjectAct) views[i]).otidx == idx) return i;
		}
		throw new AssertionError("not shown: " + idx);
	}

	/** Menu, treasure shop, its food or gem tab. */
	private void openTreasure(boolean food) throws Exception {
		WinMgr wm = Play.win_mgr;
		host.tapObj(wm.field.obj_menu);
		assertTrue(wins(), until(() -> wm.menu.status == 2));
		host.tapObj(wm.menu.obj_treasure);
		assertTrue(wins(), until(() -> wm.shop_t.status == 2));
		host.tapObj(food ? wm.shop_t.obj_tab_food : wm.shop_t.obj_tab_gem);
		assertTrue(wins(), until(() -> ready(wm.shop_t.status)));
	}

	private static Table.SellTreasureTable firstFoodPack() {
		for (int i = 1; ; i++) {
			if (Table.GetSellTreasureTable(i).type == 2) return Table.GetSellTreasureTable(i);
		}
	}

	/** Menu, item box: it opens on the fish. */
	private wStorageAct openBox() throws Exception {
		host.tapObj(Play.win_mgr.field.obj_menu);
		assertTrue(wins(), until(() -> Play.win_mgr.menu.status == 2));
		host.tapObj(Play.win_mgr.menu.obj_storage);
		wStorageAct box = Play.win_mgr.storage;
		assertTrue(wins(), until(() -> box.status == 2));
		return box;
	}

	private void tapBox(int button) throws Exception {
		host.tapObj(button);
		assertTrue(wins(), until(() -> ready(Play.win_mgr.storage.status)));
	}

	/** The table indexes of the items the box shows. */
	private static String shown(wStorageAct box) {
		java.util.List<Integer> idx = new java.util.ArrayList<>();
		for (int i = 0; i < box.obj_item.length; i++) {
			if (box.object_fview[i] != null) idx.add(box.object_fview[i].ftidx);
			if (box.object_oview[i] != null) idx.add(box.object_oview[i].otidx);
		}
		return idx.toString();
	}

	/** The details of the stored FISH. */
	private void openStoredFish() throws Exception {
		wStorageAct box = openBox();
		int slot = -1;
		for (int i = 0; i < box.object_fview.length; i++) {
			if (box.object_fview[i] != null && box.object_fview[i].ftidx == FISH) slot = i;
		}
		assertTrue(slot >= 0);
		host.tapObj(box.obj_item[slot]);
		assertTrue(wins(), until(() -> Play.win_mgr.fish_dlg.status == 2));
		assertEquals(34, Play.win_mgr.fish_dlg.sel_from);
	}

	/** Lets frames run until the test, made between two frames, passes. */
	private boolean until(BooleanSupplier done) throws Exception {
		return until(WAIT, done);
	}

	private boolean until(int ms, BooleanSupplier done) throws Exception {
		boolean[] ok = { false };
		for (long end = System.currentTimeMillis() + ms; !ok[0] && System.currentTimeMillis() < end; ) {
			host.run(20);
			betweenFrames(() -> ok[0] = done.getAsBoolean());
		}
		return ok[0];
	}

	/** Runs r between two frames: the render thread waits on the view's lock, which it takes every frame. */
	private void betweenFrames(Runnable r) throws Exception {
		Field f = ralberix.MarineZoo.libs.AlibScreenCtrl.class.getDeclaredField("thread");
		f.setAccessible(true);
		Thread t = (Thread) f.get(host.game);
		ThreadMXBean mx = ManagementFactory.getThreadMXBean();
		synchronized (host.game) {
			for (long end = System.currentTimeMillis() + WAIT; System.currentTimeMillis() < end; Thread.yield()) {
				ThreadInfo ti = mx.getThreadInfo(t.getId());
				if (ti.getLockInfo() != null && ti.getLockInfo().getIdentityHashCode() == System.identityHashCode(host.game)) break;
			}
			r.run();
		}
	}

	/** A bare screen point where placing the object is judged so (0 valid, 2 overlapping), and that point in the park. */
	private static int[] spot(int otidx, int judged) {
		AlibPos p = new AlibPos(), q = new AlibPos();
		for (int y = 60; y < 250; y += 10) {
			for (int x = 40; x < 440; x += 10) {
				p.set(x, y);
				q.set(x, y);
				Obj.transDxyScrObj(p);
				int[] pid = { 1 }, px = { p.px }, py = { p.py };
				Play.play_mgr.NormalizePixy(pid, px, py);
				if (pid[0] == 1 && Play.play_mgr.JudgeObjectPlace(1, px[0], py[0], -otidx) == judged
						&& Play.play_mgr.JudgeCollisionObject(Obj.chkCollision(q)) == 0) return new int[] { x, y, px[0], py[0] };
			}
		}
		throw new AssertionError("no spot");
	}

	private static int entryObject(int otidx, int[] at) {
		ralberix.MarineZoo.Play.Object.ObjectEntry oe = new ralberix.MarineZoo.Play.Object.ObjectEntry();
		oe.otidx = otidx;
		oe.in_pid = 1;
		oe.px = at[2];
		oe.py = at[3];
		assertTrue(Play.play_mgr.entryObject(oe));
		return oe.oid;
	}

	/** Drags the object being placed from where it stands to the point given. */
	private void drag(int[] to) throws Exception {
		ObjectAct tmpObj = Play.play_mgr.getObjectTmp();
		int[] from = Host.find(o -> tmpObj.isCollisionObj(o));
		assertNotNull(from);
		host.touch(MotionEvent.ACTION_DOWN, from[0], from[1]);
		host.run(150);
		for (int i = 1; i <= 5; i++) {
			host.touch(MotionEvent.ACTION_MOVE, from[0] + (to[0] - from[0]) * i / 5, from[1] + (to[1] - from[1]) * i / 5);
			host.run(60);
		}
		host.touch(MotionEvent.ACTION_UP, to[0], to[1]);
		host.run(300);
	}

	/** Taps a park object (a habitat opens its row; a finished job is taken by the tap first). */
	private void tapObject(int oid) throws Exception {
		int[] at = Host.find(o -> Play.play_mgr.JudgeCollisionObject(o) == oid);
		assertNotNull(at);
		host.tap(at[0], at[1]);
	}

	/** The details of the first fish of a habitat. */
	private wFishDlgAct openFish(int oid) throws Exception {
		openHabi(oid);
		host.tapObj(Play.win_mgr.habi.obj_btn_fish[0]);
		wFishDlgAct dlg = Play.win_mgr.fish_dlg;
		assertTrue(wins(), until(() -> dlg.status == 2));
		return dlg;
	}

	/** The habitat's window. */
	private void openHabi(int oid) throws Exception {
		for (int i = 0; i < 8 && !habiOpen(oid); i++) {
			tapObject(oid);
			until(3000, () -> habiOpen(oid));
		}
		assertTrue(wins(), habiOpen(oid));
	}

	private static boolean habiOpen(int oid) {
		return Play.win_mgr.habi.status == 2 && Play.win_mgr.habi.sel_object == oid;
	}

	private static SoundPool soundPool() throws Exception {
		Field f = AlibSe.class.getDeclaredField("mSoundPool");
		f.setAccessible(true);
		return (SoundPool) f.get(null);
	}
}
