/*
 * Drives the game's social features end to end under Robolectric: the social top sync, the friend
 * list, park visits, the GOOD JOB history, sending a GOOD JOB and the invite bonus, plus the table
 * and PlayMgr rules beneath them. world() plays both users once against a local GameServer and
 * keeps the resulting directory for the whole class. offline() copies that directory into a fresh
 * temporary folder and starts a server on the copy. as() then launches a Host for the user named
 * by the gree.user and gree.friends system properties. Every step polls host.run until the target
 * window is open and its button's animation has finished, taps it, and then waits for the next
 * window the same way.
 */
package ralberix.MarineZoo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ralberix.MarineZoo.Play.ObjectAct;
import ralberix.MarineZoo.Play.ObjectTable;
import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.PlayMgr;
import ralberix.MarineZoo.Play.Table;
import ralberix.MarineZoo.Play.Win.WinMgr;
import ralberix.MarineZoo.libs.AlibFile;
import ralberix.MarineZoo.libs.AlibPos;
import ralberix.MarineZoo.libs.gree.AlibGreePlatform;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.AlertDialog;
import android.os.Looper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;
import java.util.Comparator;
import java.util.stream.Stream;

import stubs.GameServer;

/**
 * The social jobs, played by two GREE friends on one game-server stand-in: the Player (1001, whose
 * friends are the Friend, Newbie who has the game but never played, and Outside who has not got
 * it) and the Friend (1002).
 */
@RunWith(RobolectricTestRunner.class)
public class JobsSocialTest {
	/**
	 * Users are written as uid,name. Friend lists are semicolon-separated entries of uid, name and
	 * two booleans; the first boolean is false only for Outside, the friend without the game.
	 */
	static final String A = "1001,Player";
	/**
	 * Outside (1004) never reaches the friend table: socialTopSyncs expects row 3 to be null, so
	 * only rows 1 and 2 are filled.
	 */
	static final String A_FRIENDS = "1002,Friend,true,false;1003,Newbie,true,false;1004,Outside,false,false";
	static final String B = "1002,Friend";
	static final String B_FRIENDS = "1001,Player,true,false";

	/** Both users after their first day: see world(). Built once, copied by each test. */
	private static File world;

	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Captured at construction so restore() can put them back. A null means the property was
	 * unset, and it has to be cleared, because System.setProperty throws on a null value.
	 */
	private final String user0 = System.getProperty("gree.user"), friends0 = System.getProperty("gree.friends");
	private File dir;
	private GameServer server;
	private Host host;

	@After
	public void restore() {
		// The rule tests never launch, so host stays null. A host whose activity is already
		// destroyed is not quit a second time.
		if (host != null && host.controller != null && !host.controller.get().isDestroyed()) host.quit();
		if (server != null) server.stop();
		if (user0 == null) System.clearProperty("gree.user"); else System.setProperty("gree.user", user0);
		if (friends0 == null) System.clearProperty("gree.friends"); else System.setProperty("gree.friends", friends0);
		// A null argument resets the default zone to the one the JVM started with, which undoes
		// the UTC set by the history test.
		TimeZone.setDefault(null);
	}

	// ---- jobs, through the game ----

	@Test
	public void socialTopSyncsEverythingThroughTheWaitWindow() throws Exception {
		enter();
		// The server's invite_count is seeded with 3 before the sync, so the 3 expected below can
		// only arrive through the download.
		Files.write(new File(dir, "server/users/1001/invite_count").toPath(), "3".getBytes());
		int gp = Play.play_mgr.getGp();
		social();

		// The "Connecting..." progress dialog is the wait window's bar; it must be dismissed once
		// the sync ends.
		Dialog bar = ShadowDialog.getLatestDialog();
		assertTrue(bar instanceof ProgressDialog);
		assertEquals("Connecting...", shadowOf((ProgressDialog) bar).getMessage());
		assertFalse(bar.isShowing());
		// The GOOD JOB the Friend sent in world() adds 4 points on this sync.
		assertEquals("the Friend's GOOD JOB", gp + 4, Play.play_mgr.getGp());
		assertEquals(3, Play.play_mgr.getInviteTotal());
		assertEquals(5, Table.GetInviteListTable().my_ib_goal[1]);
		assertEquals("1002", Table.GetHistoryTable(1).friend_uid);
		assertEquals(1, Table.GetHistoryTable(1).arg1);
		// Friend rows start at index 1: the Friend is at level 1 with can_gj 1, and Newbie, who
		// never played, is at level 0 with can_gj 0.
		friend(1, "1002", 1, 1);
		friend(2, "1003", 0, 0);
		assertNull("a friend without the game", Table.GetFriendTable(3));
		// The Mermaid park save is downloaded as dummy_world.sav, while the own park and storage
		// are uploaded to the server's park and warehouse files.
		assertArrayEquals(Files.readAllBytes(new File("stubs/host/data/DummyPark.sav").toPath()), AlibFile.AlibFileDocRead("dummy_world.sav"));
		assertArrayEquals(AlibFile.AlibFileDocRead("world.sav"), Files.readAllBytes(new File(dir, "server/users/1001/park").toPath()));
		assertArrayEquals(AlibFile.AlibFileDocRead("storage.sav"), Files.readAllBytes(new File(dir, "server/users/1001/warehouse").toPath()));
	}

	@Test
	public void friendListShowsTheInviteRowTheMermaidParkAndTheFriends() throws Exception {
		enter();
		list();
		// There are four rows: the invite row, the Mermaid park, the Friend and Newbie.
		assertEquals(4, Play.win_mgr.social_list.sel_count);
		assertEquals("invites to the next goal", 1, row(0, "invite"));
		assertEquals(Table.GetTextTable(56), row(1, "line1"));
		// The level column shows "??" for the Mermaid park, the real level for a friend and "--"
		// for one who never played.
		assertEquals(Table.GetTextTable(10) + "??", row(1, "line2"));
		assertEquals("Friend", row(2, "line1"));
		assertEquals(Table.GetTextTable(10) + "1", row(2, "line2"));
		assertEquals("Newbie", row(3, "line1"));
		assertEquals(Table.GetTextTable(10) + "--", row(3, "line2"));
		// Rows 0 to 2 get a go button, but Newbie's row gets none because he is at level 0.
		for (int i = 0; i < 3; i++) assertTrue("row " + i, Play.win_mgr.social_list.obj_item_go[i] != 0);
		assertEquals("no visit for level 0", 0, Play.win_mgr.social_list.obj_item_go[3]);
	}

	@Test
	public void visitShowsTheFriendsParkAndTheMermaidParkAndHomeTheOwn() throws Exception {
		enter();
		int ap = Play.play_mgr.getAp();
		// 65 is the Player's own count; the Friend's park shows 64 because she cleared a rock in
		// world().
		assertEquals(65, Play.play_mgr.getValidObjectCtr(0, 0));

		list();
		// Row 2 is the Friend and row 1 the Mermaid park, the same order the friend list test
		// checks.
		visit(() -> Play.win_mgr.social_list.obj_item_go[2]);
		assertEquals(1, Play.play_mgr.getFriendIdx());
		assertEquals("the Friend cleared a rock", 64, Play.play_mgr.getValidObjectCtr(0, 0));
		assertTrue(Play.win_mgr.field_other.obj_friend != 0 && Play.win_mgr.field_other.obj_nice != 0);
		home();
		assertEquals(65, Play.play_mgr.getValidObjectCtr(0, 0));
		// A round trip to a friend's park leaves AP untouched, and going home restores the own
		// park's objects.
		assertEquals(ap, Play.play_mgr.getAp());

		list();
		visit(() -> Play.win_mgr.social_list.obj_item_go[1]);
		// The Mermaid park is not a friend, so the friend index stays at -1.
		assertEquals(-1, Play.play_mgr.getFriendIdx());
		assertEquals(dummyObjects(), Play.play_mgr.getValidObjectCtr(0, 0));
		assertEquals("no GOOD JOB in the Mermaid park", 0, Play.win_mgr.field_other.obj_nice);
		home();
		assertEquals(65, Play.play_mgr.getValidObjectCtr(0, 0));
	}

	@Test
	public void historyListsTheGoodJobWithALinkToTheFriendsPark() throws Exception {
		// Fixing the device zone at UTC makes the expected stamp deterministic.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		enter();
		social();
		tap(() -> Play.win_mgr.social_top.status == 2, () -> Play.win_mgr.social_top.obj_news);
		assertTrue(host.run(5000, () -> Host.top() == WinMgr.WINMGR_WIN_SOCIAL_NEWS && Play.win_mgr.social_news.status == 2));
		assertEquals(1, Play.win_mgr.social_news.sel_count);
		Object item = Play.win_mgr.social_news.sel_item[0];
		// stamped in Japan time, shown in the device's zone
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		f.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
		// The stamp is parsed as Tokyo time and printed in UTC. For example, 09:00:00 in Tokyo
		// must appear as 00:00:00, nine hours earlier.
		Date at = f.parse(Table.GetHistoryTable(1).entry_uts);
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		assertEquals(f.format(at), get(item, "line1"));
		assertEquals("Received GOOD JOB from", get(item, "line2"));
		assertEquals("Friend", get(item, "line3"));
		// The link holds friend index 1, so following it below lands in the Friend's park with her
		// 64 objects.
		assertEquals(1, get(item, "link"));

		visit(() -> Play.win_mgr.social_news.obj_item_link[0]);
		assertEquals(1, Play.play_mgr.getFriendIdx());
		assertEquals(64, Play.play_mgr.getValidObjectCtr(0, 0));
	}

	@Test
	public void goodJobIsSentOnceADayAndItsPointsReachBothUsers() throws Exception {
		enter();
		list();
		visit(() -> Play.win_mgr.social_list.obj_item_go[2]);
		// The first GOOD JOB of the day shows text 40, and a second try on the same day shows text
		// 41.
		assertEquals(Table.GetTextTable(40), goodJob());
		assertEquals(Table.GetTextTable(41), goodJob());
		home();
		int gp = Play.play_mgr.getGp();
		social();
		assertEquals(gp + 4, Play.play_mgr.getGp());
		// The Player is quit before the Friend launches on her own state directory "b"; both share
		// this test's server copy.
		host.quit();

		as(B, B_FRIENDS, new File(dir, "b"));
		field();
		gp = Play.play_mgr.getGp();
		social();
		assertEquals(gp + 4, Play.play_mgr.getGp());
		// The Friend's history now records the Player's uid as the giver.
		assertEquals("1001", Table.GetHistoryTable(1).friend_uid);
	}

	@Test
	public void invitingFriendsWithoutTheGameGrantsTheBonusAndTheDashboardOpens() throws Exception {
		enter();
		social();
		int gp = Play.play_mgr.getGp();
		tap(() -> Play.win_mgr.social_top.status == 2, () -> Play.win_mgr.social_top.obj_invite);
		assertTrue(host.status(), host.run(3000, () -> Play.play_mgr.getGp() == gp + 200));

		tap(() -> Play.win_mgr.social_top.status == 2, () -> Play.win_mgr.social_top.obj_close);
		tap(() -> Host.top() == WinMgr.WINMGR_WIN_FIELD, () -> Play.win_mgr.field.obj_gree);
		assertTrue(host.run(3000, () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("GREE dashboard", shadowOf(d).getTitle());
		assertEquals("Player", shadowOf(d).getMessage());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.run(300);
		assertFalse(d.isShowing());
	}

	// ---- the rules they rest on ----

	@Test
	public void goodJobIsOpenOnceADayPerFriend() throws Exception {
		// No launch happens here. Switching the properties and rebuilding the friend table shows
		// the Player with can_gj 0 for the Friend, who already sent hers in world(), and the
		// Friend with can_gj 1 for the Player.
		offline();
		be(B, B_FRIENDS);
		assertTrue(Table.UpdateFriendTable());
		friend(1, "1001", 1, 0);
		be(A, A_FRIENDS);
		assertTrue(Table.UpdateFriendTable());
		friend(1, "1002", 1, 1);
	}

	@Test
	public void goodJobPointsAreHandedOverOnce() throws Exception {
		offline();
		be(A, A_FRIENDS);
		// A second downloadSocial on the same PlayMgr leaves the total at 4, so the points the
		// server holds are handed over only once.
		PlayMgr pm = new PlayMgr(3, 3 * Game_h.GAME_PARK_OBJECT_MAX, 3 * Game_h.GAME_PARK_FISH_MAX);
		pm.downloadSocial();
		assertEquals(4, pm.getGp());
		pm.downloadSocial();
		assertEquals(4, pm.getGp());
	}

	@Test
	public void inviteBonusIsGrantedOnceADay() throws Exception {
		clearFiles();
		// There is no server here: the activity is only built, not launched, and the friend list
		// is fetched before inviting.
		Global.activity = Robolectric.buildActivity(MarineZooActivity.class).get();
		Play.play_mgr = new PlayMgr(3, 3 * Game_h.GAME_PARK_OBJECT_MAX, 3 * Game_h.GAME_PARK_FISH_MAX);
		be(A, A_FRIENDS);
		AlibGreePlatform.getFriendList(true);
		invite();
		assertEquals(200, Play.play_mgr.getGp());
		invite();
		assertEquals(200, Play.play_mgr.getGp());
		// Advancing absolute time by 86400 seconds, one day, reopens the bonus: 200 becomes 400,
		// while a second invite on the same day kept it at 200.
		Play.play_mgr.setAbsoluteTime(Play.play_mgr.getAbsoluteTime() + 86400);
		invite();
		assertEquals(400, Play.play_mgr.getGp());
	}

	// ---- helpers ----

	/**
	 * The Player plays his first day (the tutorial done) and syncs; then the Friend, in her first
	 * tutorial step, clears a rock (given the 50 AP it costs), finishes the tutorial, syncs, visits
	 * the Player, sends him a GOOD JOB, goes home and syncs again.
	 */
	private File world() throws IOException {
		// The world is cached in a static field, so it is built by the first test to need it and
		// deleted by dropWorld() after the class.
		if (world != null) return world;
		File t = Files.createTempDirectory("jobs-social").toFile();
		// The server's data lives under t/server, and the Player's and the Friend's app files live
		// under t/a and t/b.
		server = GameServer.start(new File(t, "server"));
		as(A, A_FRIENDS, new File(t, "a"));
		pastTutorial();
		social();
		host.quit();

		as(B, B_FRIENDS, new File(t, "b"));
		field();
		// The 50 AP covers the rock's cost during the tutorial step; object 6 is the rock cleared.
		Play.play_mgr.addAp(50);
		clearRock(6);
		pastTutorial();
		social();
		tap(() -> Play.win_mgr.social_top.status == 2, () -> Play.win_mgr.social_top.obj_list);
		assertTrue(host.run(5000, () -> Host.top() == WinMgr.WINMGR_WIN_SOCIAL_LIST && Play.win_mgr.social_list.status == 2));
		visit(() -> Play.win_mgr.social_list.obj_item_go[2]);
		assertEquals(Table.GetTextTable(40), goodJob());
		home();
		social();
		host.quit();
		// The server is stopped and nulled so restore() does not stop it again; each test starts
		// its own server on its copy.
		server.stop();
		server = null;
		world = t;
		return t;
	}

	@AfterClass
	public static void dropWorld() throws IOException {
		if (world == null) return;
		try (Stream<Path> files = Files.walk(world.toPath())) {
			// Reverse order deletes children before their directories, since File.delete fails on
			// a directory that is not empty.
			files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		}
		world = null;
	}

	/** A copy of the world, its server, and the Player in his park. */
	private void enter() throws IOException {
		offline();
		as(A, A_FRIENDS, new File(dir, "a"));
		field();
	}

	/** A copy of the world and its server; the game's client talks to it (for the rules, no launch). */
	private void offline() throws IOException {
		File w = world();
		dir = tmp.newFolder();
		try (Stream<Path> files = Files.walk(w.toPath())) {
			// Files.walk visits depth-first with parents first, so each directory is made before
			// its files are copied. The root relativizes to an empty path, which resolves to dir
			// itself.
			for (Path p : (Iterable<Path>) files::iterator) {
				Path to = dir.toPath().resolve(w.toPath().relativize(p));
				if (Files.isDirectory(p)) to.toFile().mkdirs(); else Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
			}
		}
		server = GameServer.start(new File(dir, "server"));
		// This points the client's DB calls at this test's own server copy.
		Global.APP_DB_URL = server.baseUrl() + "db/";
		// Clearing the files keeps one test's app files from leaking into the next.
		clearFiles();
	}

	/** The app's files start empty. */
	private static void clearFiles() {
		AlibFile.setContext(RuntimeEnvironment.getApplication());
		for (File f : RuntimeEnvironment.getApplication().getFilesDir().listFiles()) f.delete();
	}

	private static void be(String user, String friends) {
		System.setProperty("gree.user", user);
		System.setProperty("gree.friends", friends);
	}

	/** Launches the user on the server with the app files of state. */
	private void as(String user, String friends, File state) {
		be(user, friends);
		host = new Host(state);
		// The server is attached before enterPark, so the launch can reach it.
		host.server = server;
		host.enterPark();
		assertTrue(host.status(), host.inPark());
	}

	/** Waits until ready and the button is idle, then taps it. */
	private void tap(BooleanSupplier ready, IntSupplier obj) {
		// Both the window state and the button handle are re-read on each poll, because the handle
		// stays 0 until the window has built it; the wait fails after 5 s.
		assertTrue(host.status(), host.run(5000, () -> ready.getAsBoolean() && obj.getAsInt() != 0 && Play.win_mgr.win_fnc.anmIsFinished(obj.getAsInt())));
		host.tapObj(obj.getAsInt());
	}

	/** Closes the quest reports and the login bonus as they come, until the field is alone. */
	private void field() {
		// There are at most 20 rounds. Each round waits up to 1 s for a quest report (window 22),
		// a login bonus (48) or the bonus list (49), closes it, and stops once the field is on
		// top.
		for (int i = 0; i < 20; i++) {
			host.run(1000, () -> (Host.top() == 22 && Play.win_mgr.quest_end.status == 2) || (Host.top() == 48 && Play.win_mgr.bonus.status == 2)
				|| (Host.top() == 49 && Play.win_mgr.bonus_list.status == 2));
			if (Host.top() == 22) tap(() -> true, () -> Play.win_mgr.quest_end.obj_close);
			else if (Host.top() == 48) tap(() -> true, () -> Play.win_mgr.bonus.obj_ok);
			else if (Host.top() == 49) tap(() -> true, () -> Play.win_mgr.bonus_list.obj_close);
			else if (Host.top() == WinMgr.WINMGR_WIN_FIELD) break;
		}
		assertEquals(host.status(), WinMgr.WINMGR_WIN_FIELD, Host.top());
	}

	/** The tutorial's end: quests 1 to 15 rewarded. */
	private void pastTutorial() {
		// After the quests are marked rewarded, field() closes the reports they raise.
		for (int i = 1; i <= 15; i++) Play.play_mgr.setQuestStat(i, (byte) 3);
		field();
	}

	/** Taps the rock, removes it (5 s during the tutorial) and taps it again to clear it. */
	private void clearRock(int oid) {
		ObjectAct rock = Play.play_mgr.getObject(oid);
		ObjectTable ot = Table.GetObjectTable(rock.otidx);
		AlibPos p = new AlibPos();
		// The tap point is the object's origin minus its centre offset, turned into screen
		// coordinates by transDxyObjScr.
		p.set((int) rock.px - ot.center_ofs_x, (int) rock.py - ot.center_ofs_y);
		Obj.transDxyObjScr(p, 0);
		host.tap(p.px, p.py);
		tap(() -> Host.top() == WinMgr.WINMGR_WIN_DEBLIS && Play.win_mgr.deblis.status == 2, () -> Play.win_mgr.deblis.obj_btn_remove);
		tap(() -> Host.top() == WinMgr.WINMGR_WIN_YESNO && Play.win_mgr.yesno.status == 2, () -> Play.win_mgr.yesno.obj_btn_yes);
		// The 8 s limit covers the 5 s removal. The extra 500 ms lets the field settle before the
		// second tap collects the rock.
		assertTrue(host.run(8000, () -> rock.remove_build_time > 0 && Play.play_mgr.getAbsoluteTime() >= rock.remove_build_time));
		host.run(500);
		host.tap(p.px, p.py);
		assertTrue(host.run(3000, () -> !rock.isValid()));
	}

	/** Field social icon: the social top opens and syncs through the wait window. */
	private void social() {
		tap(() -> Host.top() == WinMgr.WINMGR_WIN_FIELD, () -> Play.win_mgr.field.obj_friend);
		// sel_load reaching 1 marks the sync as finished; on failure the message shows the wait
		// window's text.
		assertTrue(host.status() + " wait: " + Play.win_mgr.wait.sel_text, host.run(10000, () -> Host.top() == WinMgr.WINMGR_WIN_SOCIAL_TOP
			&& Play.win_mgr.social_top.status == 2 && Play.win_mgr.social_top.sel_load == 1));
	}

	private void list() {
		social();
		tap(() -> Play.win_mgr.social_top.status == 2, () -> Play.win_mgr.social_top.obj_list);
		assertTrue(host.run(5000, () -> Host.top() == WinMgr.WINMGR_WIN_SOCIAL_LIST && Play.win_mgr.social_list.status == 2));
	}

	/** Taps a visit button: the other park loads under the visitor HUD. */
	private void visit(IntSupplier go) {
		tap(() -> true, go);
		// The test waits for the other park and the home button's animation, then runs a further
		// 300 ms so taps land on a settled HUD.
		assertTrue(host.status(), host.run(10000, () -> Play.play_mgr.isOtherPark() && Host.top() == WinMgr.WINMGR_WIN_FIELD_OTHER
			&& Play.win_mgr.field_other.obj_home != 0 && Play.win_mgr.win_fnc.anmIsFinished(Play.win_mgr.field_other.obj_home)));
		host.run(300);
	}

	/** The visitor HUD's GOOD JOB button; answers the dialog's text after closing it. */
	private String goodJob() {
		// yesno.sel_flag must be 0 both before tapping and after answering, so no earlier dialog
		// is still pending.
		tap(() -> Host.top() == WinMgr.WINMGR_WIN_FIELD_OTHER && Play.win_mgr.yesno.sel_flag == 0, () -> Play.win_mgr.field_other.obj_nice);
		assertTrue(host.run(5000, () -> Host.top() == WinMgr.WINMGR_WIN_YESNO && Play.win_mgr.yesno.status == 2));
		String text = Play.win_mgr.yesno.sel_text1;
		tap(() -> true, () -> Play.win_mgr.yesno.obj_btn_yes);
		assertTrue(host.run(5000, () -> Host.top() == WinMgr.WINMGR_WIN_FIELD_OTHER && Play.win_mgr.yesno.sel_flag == 0));
		return text;
	}

	private void home() {
		tap(() -> Host.top() == WinMgr.WINMGR_WIN_FIELD_OTHER, () -> Play.win_mgr.field_other.obj_home);
		// The test waits until the own park is loaded and alive and the field window has a
		// positive state before field() clears any pop-ups.
		assertTrue(host.status(), host.run(10000, () -> !Play.play_mgr.isOtherPark() && !Play.play_mgr.isParkKilled() && Play.win_mgr.getStat(WinMgr.WINMGR_WIN_FIELD) > 0));
		field();
	}

	private void friend(int idx, String uid, int level, int canGj) {
		Table.FriendTable f = Table.GetFriendTable(idx);
		assertEquals(uid, f.uid);
		assertEquals(level, f.level);
		assertEquals(canGj, f.can_gj);
	}

	private Object row(int i, String field) throws Exception {
		return get(Play.win_mgr.social_list.sel_item[i], field);
	}

	private static Object get(Object o, String field) throws Exception {
		// getDeclaredField sees only fields declared on the item's own class, not inherited ones;
		// setAccessible opens private fields.
		java.lang.reflect.Field f = o.getClass().getDeclaredField(field);
		f.setAccessible(true);
		return f.get(o);
	}

	/** The objects of the Mermaid park's save: the player block's object count. */
	private static int dummyObjects() throws Exception {
		byte[] d = AlibFile.AlibFileDocRead("dummy_world.sav");
		PlayMgr.PlaySaveData psd = Play.play_mgr.new PlaySaveData();
		// The block is loaded from offset 4 of the save, with the length argument taken from
		// Global.readInt at that same offset.
		psd.loadFromByteArray(d, 4, Global.readInt(d, 4, d.length));
		return (int) get(psd, "object_count");
	}

	private void invite() {
		AlibGreePlatform.inviteOpen(Table.GetTextTable(65), null);
		// Idling the main looper runs the work inviteOpen posted, so the points are granted before
		// the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
