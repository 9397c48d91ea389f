package ralberix.MarineZoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.PlayMgr;
import ralberix.MarineZoo.Play.Storage;
import ralberix.MarineZoo.Play.Table;
import ralberix.MarineZoo.Play.Win.WinMgr;
import ralberix.MarineZoo.Play.Win.wBonus;
import ralberix.MarineZoo.Play.Win.wGachaTop;
import ralberix.MarineZoo.libs.AlibPos;

import java.lang.reflect.Field;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Roulette, news, login bonus and record book (jobs G1-G4, G6, G7, H3-H6), played by taps on the
 * game, then the rules they rest on through the game's classes.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsRouletteTest {
	private static final int T = 15000;
	private static final int F = Game_h.GAME_FISH_TABLE_MAX;
	private static final int O = Game_h.GAME_OBJECT_TABLE_MAX;

	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private Host host;
	private final List<Runnable> undo = new ArrayList<>();

	@After
	public void stop() throws Exception {
		setPaid(false);
		if (host != null) {
			host.quit();
			host.stopServer();
		}
		for (Runnable r : undo) r.run();
	}

	@Test
	public void rouletteDrawsIntoTheItemBox() throws Exception {
		enter(true);
		WinMgr w = Play.win_mgr;
		PlayMgr pm = Play.play_mgr;
		tapField(() -> w.field.obj_gacha, 23);
		for (int i = 0; i < 3; i++) assertTrue("slot " + i, tappable(w.gacha_top.obj_item_gacha[i]));

		// normal: free once a day, then 100 GP
		int[] before = box();
		tap(w.gacha_top.obj_item_gacha[0], 26);
		assertDrawn(before, 1);
		assertNotEquals(0, w.gacha_result.obj_s_flag);
		assertEquals(0, pm.getGp());
		before = box();
		tap(w.gacha_result.obj_gacha, 39);
		assertEquals(Table.GetTextTable(22), w.yesno.sel_text1);
		tap(w.yesno.obj_btn_yes, 26);
		assertDrawn(before, 0);
		pm.addGp(100);
		act(w.gacha_result.obj_gacha, () -> pm.getGp() == 0);
		ready(26);
		assertDrawn(before, 1);

		// super: the wallet answers unpaid, nothing is drawn
		tap(w.gacha_result.obj_next, 23);
		before = box();
		act(w.gacha_top.obj_item_gacha[1], () -> w.yesno.result == 2);
		assertEquals(Table.GetTextTable(59), w.yesno.sel_text2);
		ready(23);
		assertDrawn(before, 0);

		// 11x, paid: eleven items with their NEW badges
		setPaid(true);
		final int[] b11 = box();
		act(w.gacha_top.obj_item_gacha[2], () -> count(box()) == count(b11) + 11);
		ready(26);
		assertDrawn(b11, 11);
		for (int i = 0; i < 11; i++) assertNotEquals("badge " + i, 0, w.gacha_result.obj_m_flag[i]);
		tap(w.gacha_result.obj_m_view[0], 8);
		assertEquals(26, w.item.sel_from);
		tap(w.item.obj_close_r, 26);

		// the super roulette's details, its lineup, an item of it
		tap(w.gacha_result.obj_next, 23);
		tap(w.gacha_top.obj_item[1], 24);
		assertEquals(2, w.gacha.sel_type);
		tap(w.gacha.obj_lineup, 25);
		assertEquals(2, w.gacha_list.sel_type);
		assertTrue(w.gacha_list.sel_count > 0);
		tap(handle(w.gacha_list, "obj_item", 0), 8);
		assertEquals(25, w.item.sel_from);
		tap(w.item.obj_close_r, 25);
		tap(handle(w.gacha_list, "obj_close_r", -1), 24);
	}

	@Test
	public void recordBookShowsTheRecordsAndOpensTheRecordRoulette() throws Exception {
		enter(true);
		WinMgr w = Play.win_mgr;
		PlayMgr pm = Play.play_mgr;
		// the book's first fish released twice, its fifth kept to level 10 (the gold mark)
		int[] book = Table.GetGachaListTable().record_fish;
		record(book[0], 2, 2);
		record(book[4], 3, 1);
		pm.addRp(150);
		tapField(() -> w.field.obj_record, 50);
		assertTrue(tappable(w.record.obj_item[0][0]));
		assertEquals(0, w.record.obj_item_mark[0][0]);
		assertNotEquals(0, w.record.obj_item_mark[0][4]);
		assertNotEquals(0, w.record.obj_rp_value);
		tap(w.record.obj_item[0][0], 8);
		assertEquals(book[0], w.item.sel_ftidx);
		tap(w.item.obj_close_r, 50);

		// record roulette: 150 RP pays the first slot only
		tap(w.record.obj_rp_button, 23);
		assertTrue(tappable(w.gacha_top.obj_item_gacha[0]));
		assertFalse(tappable(w.gacha_top.obj_item_gacha[1]));
		assertFalse(tappable(w.gacha_top.obj_item_gacha[2]));
		tap(w.gacha_top.obj_item[1], 24);
		assertFalse(tappable(w.gacha.obj_gacha));
		tap(w.gacha.obj_close_r, 23);
		int[] before = box();
		act(w.gacha_top.obj_item_gacha[0], () -> pm.getRp() == 50);
		ready(26);
		assertDrawn(before, 1);
		tap(w.gacha_result.obj_gacha, 39);
		assertEquals(Table.GetTextTable(100), w.yesno.sel_text1);
		tap(w.yesno.obj_btn_yes, 26);
		assertDrawn(before, 1);
		tap(w.gacha_result.obj_next, 23);
		tap(w.gacha_top.obj_close_r, 50);
	}

	@Test
	public void freshNewsOpensOnceAndLeadsToItsLinks() throws Exception {
		// the next session after the tutorial, with a news entry of a minute ago
		enter(true);
		host.quit();
		keep(Table.GetNewsTable(1), "entry_time", "link_type");
		keep(Table.GetNewsTable(2), "link_type");
		keep(Table.GetNewsTable(3), "link_type");
		Table.GetNewsTable(1).entry_time = Play.play_mgr.getAbsoluteTime() - 60;
		links(10, 7, 8);
		host.enterPark();
		WinMgr w = Play.win_mgr;
		ready(19);
		assertTrue(w.news.sel_count >= 3);
		tap(w.news.obj_item[0], 20);
		assertEquals(1, w.news_desc.sel_news);
		tap(w.news_desc.obj_close, 19);
		tap(w.news.obj_item_link[0], 50);
		tap(w.record.obj_close, 1);
		host.run(1500);
		assertEquals(1, Host.top());

		// from the other menu: the event (7), the roulette (8), a shop (1), the web page (9)
		openNews();
		tap(w.news.obj_item_link[1], 27);
		tap(w.event_top.obj_close, 1);
		openNews();
		tap(w.news.obj_item_link[2], 23);
		assertEquals(1, w.gacha_top.sel_type);
		tap(w.gacha_top.obj_close, 1);
		links(1, 9, 8);
		openNews();
		tap(w.news.obj_item_link[0], 11);
		tap(w.shop_t.obj_close, 1);
		openNews();
		act(w.news.obj_item_link[1], Global::AlibLauncherBusy);
		host.tap(0, 0);
		waitFor(() -> !Global.AlibLauncherBusy() && Host.top() == 1);

		// entry 2 switched off: the rows are entries 1 and 3, and the second row opens entry 3
		keep(Table.GetNewsTable(2), "type");
		Table.GetNewsTable(2).type = 0;
		openNews();
		assertEquals(2, w.news.sel_count);
		tap(w.news.obj_item[1], 20);
		assertEquals(3, w.news_desc.sel_news);
	}

	@Test
	public void loginBonusComesOnceADayWithItsCalendar() throws Exception {
		host = new Host(tmp.newFolder()).enterPark();
		WinMgr w = Play.win_mgr;
		PlayMgr pm = Play.play_mgr;
		Table.GachaListTable glt = Table.GetGachaListTable();
		Calendar c = Calendar.getInstance();
		c.setTime(Table.alib_get_ymd(pm.getAbsoluteTime()));
		int month = c.get(Calendar.MONTH) + 1;
		int what = glt.loginbonus_type[month - 1][0], value = glt.loginbonus_value[month - 1][0];
		int had = amount(what, value);
		enter(false);
		ready(48);
		assertEquals(had + (what <= 3 ? value : 1), amount(what, value));
		assertEquals(1, pm.getLoginBonusCount());
		tap(w.bonus.obj_ok, 49);
		for (int i = 0; i < 28; i++) assertNotEquals("day " + i, 0, w.bonus_list.obj_item[i]);
		assertNotEquals(0, w.bonus_list.obj_item_mark[0]);
		assertEquals(0, w.bonus_list.obj_item_mark[1]);

		// a day of the calendar is only shown
		tap(w.bonus_list.obj_item[1], 48);
		tap(w.bonus.obj_close, 49);
		tap(w.bonus_list.obj_close, 1);
		host.run(1500);
		assertEquals(1, Host.top());
		assertEquals(had + (what <= 3 ? value : 1), amount(what, value));
		assertEquals(1, pm.getLoginBonusCount());
	}

	/** wGachaTop: the normal slot is free when more than 84600 s have passed since the last free spin. */
	@Test
	public void normalSpinIsFreeOncePerDay() {
		managers();
		wGachaTop top = new wGachaTop();
		double now = Play.play_mgr.getAbsoluteTime();
		Play.play_mgr.setFreeGachaTime(now - 84000);
		build(top);
		assertEquals(0, top.sel_free);
		Play.play_mgr.setFreeGachaTime(now - 84700);
		build(top);
		assertEquals(1, top.sel_free);
	}

	/** PlayMgr.DoGacha: a rarity from the ratio table, then a fish or object of that rarity into the box as NEW. */
	@Test
	public void drawPicksARarityThenAnItemOfIt() throws Exception {
		managers();
		Table.GachaListTable glt = Table.GetGachaListTable();
		keep(glt, "g11_ratio_r", "g11_fcnt", "g11_fish_i", "g11_fish_f", "g11_fish_r", "g11_ocnt", "g11_object_i", "g11_object_f", "g11_object_r");
		// every draw is rarity 3: fish 4 or object 177 (new in the lineup), never fish 9 (rarity 2)
		glt.g11_ratio_r = new double[] { 0, 0, 100, 100, 100 };
		glt.g11_fcnt = 2;
		glt.g11_fish_i[0] = 4; glt.g11_fish_f[0] = 1; glt.g11_fish_r[0] = 3;
		glt.g11_fish_i[1] = 9; glt.g11_fish_f[1] = 1; glt.g11_fish_r[1] = 2;
		glt.g11_ocnt = 1;
		glt.g11_object_i[0] = 177; glt.g11_object_f[0] = 2; glt.g11_object_r[0] = 3;
		int[] got = new int[11], isNew = new int[11], rare = new int[11], n = { 11 };
		Play.play_mgr.DoGacha(3, got, isNew, rare, n);
		assertEquals(11, n[0]);
		Storage s = Play.play_mgr.storage;
		assertEquals(11, s.getItemCtr(1, 4) + s.getItemCtr(10, 177));
		assertEquals(0, s.getItemCtr(1, 9));
		for (int i = 0; i < 11; i++) {
			assertTrue(got[i] == 4 || got[i] == -177);
			assertEquals(got[i] < 0 ? 1 : 0, isNew[i]);
			assertEquals(3, rare[i]);
			assertTrue(got[i] > 0 ? s.getItemFlg(1, 4, Storage.STORAGE_FLAG_NEW) : s.getItemFlg(10, 177, Storage.STORAGE_FLAG_NEW));
		}
	}

	/** wBonus: one claim a day from the row of the month, the count restarting in a new month and ending at 28. */
	@Test
	public void loginBonusFollowsTheMonthAndTheCount() throws Exception {
		managers();
		PlayMgr pm = Play.play_mgr;
		Table.GachaListTable glt = Table.GetGachaListTable();
		keep(glt, "loginbonus_type", "loginbonus_value");
		glt.loginbonus_type[2][0] = 2; glt.loginbonus_value[2][0] = 7;		// March, first claim: 7 GP
		glt.loginbonus_type[2][1] = 4; glt.loginbonus_value[2][1] = 6;		// March, second claim: fish 6
		glt.loginbonus_type[3][0] = 1; glt.loginbonus_value[3][0] = 50;		// April, first claim: 50 AP
		int ap = pm.getAp();

		pm.setAbsoluteTime(day(2026, 3, 14));
		assertTrue(pm.CheckNewBonus());
		claim();
		assertEquals(7, pm.getGp());
		assertEquals(1, pm.getLoginBonusCount());
		assertFalse(pm.CheckNewBonus());
		claim();
		assertEquals(7, pm.getGp());

		pm.setAbsoluteTime(day(2026, 3, 15));
		assertTrue(pm.CheckNewBonus());
		claim();
		assertEquals(1, pm.storage.getItemCtr(Storage.STORAGE_KIND_FISH, 6));
		assertTrue(pm.storage.getItemFlg(Storage.STORAGE_KIND_FISH, 6, Storage.STORAGE_FLAG_GIFT));
		assertEquals(2, pm.getLoginBonusCount());

		pm.setAbsoluteTime(day(2026, 4, 2));
		claim();
		assertEquals(ap + 50, pm.getAp());
		assertEquals(1, pm.getLoginBonusCount());

		pm.setLoginBonusCount(28);
		pm.setAbsoluteTime(day(2026, 4, 3));
		assertFalse(pm.CheckNewBonus());
		claim();
		assertEquals(ap + 50, pm.getAp());
		assertEquals(28, pm.getLoginBonusCount());
	}

	// ---- the game ----

	/** A player past the tutorial (its 15 steps rewarded), on the field; bonusTaken: today's login bonus already claimed. */
	private void enter(boolean bonusTaken) throws Exception {
		if (host == null) host = new Host(tmp.newFolder()).enterPark();
		if (bonusTaken) Play.play_mgr.setLoginBonusTime(Play.play_mgr.getAbsoluteTime());
		for (int q = 1; q <= 15; q++) Play.play_mgr.setQuestStat(q, (byte) 3);
		host.settle();
	}

	/** A field icon takes taps once it has appeared. */
	private void tapField(IntSupplier icon, int win) throws Exception {
		waitFor(() -> tappable(icon.getAsInt()));
		host.tapUntil(icon, () -> isReady(win));
	}

	/** The link types of the first three news entries. */
	private static void links(int... types) {
		for (int i = 0; i < types.length; i++) Table.GetNewsTable(i + 1).link_type = types[i];
	}

	private void openNews() throws Exception {
		tapField(() -> Play.win_mgr.field.obj_menu, 9);
		tap(Play.win_mgr.menu.obj_other, 15);
		tap(Play.win_mgr.other_menu.obj_news, 19);
	}

	/** A button that leads to another window (a tap the game missed is tapped again). */
	private void tap(int obj, int win) throws Exception {
		act(obj, () -> isReady(win));
	}

	/** A button whose tap makes done hold. */
	private void act(int obj, BooleanSupplier done) {
		assertNotEquals(0, obj);
		host.tapUntil(() -> obj, done);
	}

	private void ready(int win) throws Exception {
		waitFor(() -> isReady(win));
	}

	/** The window is in front and takes taps. */
	private static boolean isReady(int win) {
		return Host.top() == win && (win == 1 || status(win) == 2);
	}

	private void waitFor(BooleanSupplier done) {
		assertTrue(host.status(), host.run(T, done));
	}

	private static int status(int win) {
		WinMgr w = Play.win_mgr;
		Object[] wins = { w.item, w.menu, w.shop_t, w.other_menu, w.news, w.news_desc, w.quest_end, w.gacha_top, w.gacha,
			w.gacha_list, w.gacha_result, w.event_top, w.yesno, w.bonus, w.bonus_list, w.record };
		int[] ids = { 8, 9, 11, 15, 19, 20, 22, 23, 24, 25, 26, 27, 39, 48, 49, 50 };
		for (int i = 0; i < ids.length; i++) {
			if (ids[i] == win) {
				try {
					return wins[i].getClass().getField("status").getInt(wins[i]);
				} catch (ReflectiveOperationException e) {
					throw new AssertionError(e);
				}
			}
		}
		throw new AssertionError("window " + win);
	}

	/** A window's handle that its class keeps to itself (the lineup's). */
	private static int handle(Object win, String name, int i) throws Exception {
		Field f = win.getClass().getSuperclass().getDeclaredField(name);
		f.setAccessible(true);
		return i < 0 ? f.getInt(win) : ((int[]) f.get(win))[i];
	}

	private static boolean tappable(int obj) {
		AlibPos p = new AlibPos();
		p.set(Obj.getDx(obj) + Obj.getDw(obj) / 2, Obj.getDy(obj) + Obj.getDh(obj) / 2);
		return obj != 0 && Obj.chkCollision(p) == obj;
	}

	/** The wallet stand-in's answer; only tests switch it. */
	private static void setPaid(boolean paid) throws Exception {
		Field f = net.gree.asdk.api.wallet.Payment.class.getDeclaredField("paid");
		f.setAccessible(true);
		f.setBoolean(null, paid);
	}

	private static void record(int ftidx, int flag, int count) {
		Storage.StorageRecord r = new Storage.StorageRecord();
		r.idx = ftidx;
		r.flag = flag;
		r.count = count;
		Play.play_mgr.storage.setRecord(r);
	}

	/** The item box: fish counts, then object counts. */
	private static int[] box() {
		int[] b = new int[F + O];
		for (int i = 1; i <= F; i++) b[i - 1] = Play.play_mgr.storage.getItemCtr(Storage.STORAGE_KIND_FISH, i);
		for (int i = 1; i <= O; i++) b[F + i - 1] = Play.play_mgr.storage.getItemCtr(Storage.STORAGE_KIND_OBJECT, i);
		return b;
	}

	private static int count(int[] b) {
		int n = 0;
		for (int v : b) n += v;
		return n;
	}

	/** n more items in the box since before, each flagged NEW. */
	private static void assertDrawn(int[] before, int n) {
		int[] now = box();
		assertEquals(count(before) + n, count(now));
		for (int i = 0; i < now.length; i++) {
			if (now[i] > before[i]) {
				boolean fish = i < F;
				assertTrue(Play.play_mgr.storage.getItemFlg(fish ? Storage.STORAGE_KIND_FISH : Storage.STORAGE_KIND_OBJECT,
					fish ? i + 1 : i - F + 1, Storage.STORAGE_FLAG_NEW));
			}
		}
	}

	/** What a login bonus of this kind adds to: AP, GP, food, or the fish or object in the box. */
	private static int amount(int what, int idx) {
		PlayMgr pm = Play.play_mgr;
		switch (what) {
		case 1: return pm.getAp();
		case 2: return pm.getGp();
		case 3: return pm.getFood();
		case 4: return pm.storage.getItemCtr(Storage.STORAGE_KIND_GIFT_FISH, idx);
		case 5: return pm.storage.getItemCtr(Storage.STORAGE_KIND_GIFT_OBJECT, idx);
		}
		throw new AssertionError("bonus kind " + what);
	}

	// ---- the rules ----

	/** Managers of their own, the game's put back after the test. */
	private void managers() {
		WinMgr w = Play.win_mgr;
		PlayMgr pm = Play.play_mgr;
		undo.add(() -> { Play.win_mgr = w; Play.play_mgr = pm; });
		Play.win_mgr = new WinMgr();
		Play.play_mgr = new PlayMgr(3, 3, 3);
	}

	/** The master tables last for the whole run: the fields a test changes are put back after it. */
	private void keep(Object table, String... names) throws Exception {
		for (String name : names) {
			Field f = table.getClass().getField(name);
			Object v = copy(f.get(table));
			undo.add(() -> {
				try {
					f.set(table, copy(v));
				} catch (IllegalAccessException e) {
					throw new AssertionError(e);
				}
			});
		}
	}

	private static Object copy(Object v) {
		if (v instanceof int[][]) {
			int[][] a = ((int[][]) v).clone();
			for (int i = 0; i < a.length; i++) a[i] = a[i].clone();
			return a;
		}
		if (v instanceof int[]) return ((int[]) v).clone();
		if (v instanceof double[]) return ((double[]) v).clone();
		return v;
	}

	private static void build(wGachaTop top) {
		top.sel_modify = true;
		top.sel_type = 1;
		top.exec(new Play.PlayData(), 1, true, 0);
	}

	private static void claim() {
		wBonus b = new wBonus();
		b.sel_modify = true;
		b.sel_type = 1;
		b.exec(new Play.PlayData(), 1, true, 0);
	}

	/** Noon of that day (JST), in the game's seconds since 2001-01-01 JST. */
	private static double day(int y, int m, int d) {
		ZoneId jst = ZoneId.of("Asia/Tokyo");
		return ZonedDateTime.of(y, m, d, 12, 0, 0, 0, jst).toEpochSecond() - ZonedDateTime.of(2001, 1, 1, 0, 0, 0, 0, jst).toEpochSecond();
	}
}
