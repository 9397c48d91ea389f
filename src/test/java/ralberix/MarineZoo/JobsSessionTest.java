/*
 * Drives the game under Robolectric the way a player would, checking the session jobs named in
 * each test's comment. Each test builds a Host over a fresh temporary folder and, in most tests,
 * enters the park. It then advances frames with host.run until a condition on the static game
 * state (Play, Table, Global, the WinMgr windows) holds, or it taps, sends keys or walks the
 * activity lifecycle. Because that state is static and shared between tests, every finally block
 * quits the host and stops its server, and a test that edits a table entry restores it. The
 * private helpers at the end supply wait predicates, resource ids, file and view lookups and
 * reflective field access.
 */
package ralberix.MarineZoo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.PlayMgr;
import ralberix.MarineZoo.Play.Table;
import ralberix.MarineZoo.Play.Win.WinMgr;
import ralberix.MarineZoo.Play.Win.wQuestEndAct;
import ralberix.MarineZoo.Play.Win.wWait;
import ralberix.MarineZoo.libs.AlibEtc;
import ralberix.MarineZoo.libs.AlibFile;
import ralberix.MarineZoo.libs.AlibSe;
import ralberix.MarineZoo.libs.AlibSound;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;

import stubs.GameServer;

/** The session's jobs (jobs.md A2-A9, A14, K3) run as a player runs them: launch, taps, frames. */
@RunWith(RobolectricTestRunner.class)
public class JobsSessionTest {
	/**
	 * Each test gets its own folder, handed to Host as the state directory; the A2 and A14 tests
	 * place the served files under its server/ subfolder.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/** A3: a refresh through the wait window takes a changed table, keeps an unchanged one and sets the server clock. */
	@Test
	public void theFieldRefreshesTheTablesAndTheClockThroughTheWaitWindow() throws Exception {
		Host host = new Host(tmp.newFolder()).enterPark();
		// Table is static, so the fish table name is saved here and restored in finally, before
		// the next test reads it.
		String fish = Table.GetFishTable(1).name;
		try {
			host.settle();
			Table.GetFishTable(1).name = "kept";			// the server has no newer fish table
			Table.GetObjectTable(1).name = "old";			// nor this client the server's object table
			// Emptied so that the final isEmpty check proves the refresh wrote a new value.
			Table.object_uts = "";
			// A clock of 1.0 is far from the real time, so the 5-second check at the end passes
			// only if the refresh set the clock again.
			Play.play_mgr.setAbsoluteTime(1.0);
			Play.play_mgr.setDownloadConst(true);
			// Seeing sel_flag reach 3 first proves the wait window actually ran; otherwise noWait
			// could already hold before the refresh begins.
			assertTrue(host.run(5000, () -> Play.win_mgr.wait.sel_flag == 3));
			// host.status() is the failure message, describing where the session stood on timeout.
			assertTrue(host.status(), host.run(10000, JobsSessionTest::noWait));
			assertEquals(1, Play.win_mgr.wait.result);
			assertEquals("kept", Table.GetFishTable(1).name);
			assertNotEquals("old", Table.GetObjectTable(1).name);
			assertFalse(Table.object_uts.isEmpty());
			assertEquals(AlibEtc.CFAbsoluteTimeGetCurrent(), Play.play_mgr.getAbsoluteTime(), 5.0);
		} finally {
			// Restored before quitting so that later tests see the original name.
			Table.GetFishTable(1).name = fish;
			host.quit();
			host.stopServer();
		}
	}

	/** A5: the park is written after an action (here the table refresh) and by the autosave every 1800 frames. */
	@Test
	public void theParkIsSavedAfterARefreshAndByTheAutosave() throws Exception {
		Host host = new Host(tmp.newFolder()).enterPark();
		try {
			host.settle();
			// assertTrue on delete proves entering the park had already written the save; its
			// return then proves a new write.
			File world = new File(host.controller.get().getFilesDir(), "world.sav");
			assertTrue(world.delete());
			Play.play_mgr.setDownloadConst(true);
			assertTrue(host.run(10000, () -> Play.win_mgr.wait.sel_flag == 3));
			assertTrue(host.run(10000, JobsSessionTest::noWait));
			assertTrue(world.isFile());

			// the autosave comes every 1800 frames: start the count 120 frames (two seconds) before one
			assertTrue(world.delete());
			// The private counter is set to 1680, so the autosave at 1800 is 120 frames away,
			// about two seconds at 60 frames per second and well inside the 10-second wait.
			field(PlayMgr.class, "frame_cnt").setInt(Play.play_mgr, 1800 - 120);
			assertTrue(host.status(), host.run(10000, world::isFile));
		} finally {
			host.quit();
			host.stopServer();
		}
	}

	/** A6: home and back: the surface goes and comes again, the game starts at the title and finds the park as it was left. */
	@Test
	public void comingBackFromTheBackgroundStartsAtTheTitleWithTheParkAsLeft() throws Exception {
		Host host = new Host(tmp.newFolder()).enterPark();
		try {
			// The 7 GP is the marker that must survive the trip to the background.
			Play.play_mgr.addGp(7);
			// Pause, surface destroyed, stop: the order Android uses when going home; idling the
			// main looper then runs any work posted during the teardown.
			host.controller.pause();
			host.game.surfaceDestroyed(host.game.getHolder());
			host.controller.stop();
			shadowOf(Looper.getMainLooper()).idle();

			// The return runs in the reverse order, and the surface must exist again before frames
			// can reach the title scene.
			host.controller.restart().start().resume();
			host.game.surfaceCreated(host.game.getHolder());
			assertTrue(host.run(5000, () -> Proc.getScene() == Game_h.GAME_SCENE.TITLE));
			host.enterFromTitle();
			assertEquals(7, Play.play_mgr.getGp());
			// 65 is the same count the A14 test expects after returning through the title.
			assertEquals(65, Play.play_mgr.getValidObjectCtr(1, 0));
		} finally {
			host.quit();
			host.stopServer();
		}
	}

	/** A7: Back asks first; No keeps the game running, Yes finishes the activity. */
	@Test
	public void backKeyAsksFirstNoKeepsPlayingYesFinishes() throws Exception {
		Host host = new Host(tmp.newFolder()).enterPark();
		try {
			MarineZooActivity act = host.controller.get();
			act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			shadowOf(Looper.getMainLooper()).idle();
			// Robolectric keeps the last alert shown; the idle before it lets the Back handler
			// post the dialog.
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialog.isShowing());
			dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(dialog.isShowing());
			assertFalse(act.isFinishing());
			// More than 10 new frames within two seconds shows the game loop kept running after
			// No.
			int frame = Global.game_dat.sys_ctr;
			assertTrue(host.run(2000, () -> Global.game_dat.sys_ctr > frame + 10));
			assertTrue(host.inPark());

			act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			shadowOf(Looper.getMainLooper()).idle();
			((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(act.isFinishing());
		} finally {
			host.quit();
			host.stopServer();
		}
	}

	/** A2: a newer file on the server list is downloaded into app storage, and the park reads it instead of the packaged one. */
	@Test
	public void aNewerResourceIsDownloadedAndReadInsteadOfThePackagedOne() throws Exception {
		File state = tmp.newFolder();
		File res = new File(state, "server/res");
		res.mkdirs();
		// The PNG is 8 pixels wide, so a width of 8 later tells the downloaded image apart from
		// the packaged one.
		Bitmap bmp = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, png);
		Files.write(new File(res, "bg_1.png").toPath(), png.toByteArray());
		// The test expects bg_1 at version 2 to be fetched and bg_2 at version 1 not to be.
		Files.write(new File(res, "filelist.txt").toPath(), "bg_1.png,2\nbg_2.png,1\n".getBytes());
		Host host = new Host(state).enterPark();
		try {
			File files = host.controller.get().getFilesDir();
			assertArrayEquals(png.toByteArray(), Files.readAllBytes(new File(files, "bg_1.png").toPath()));
			assertFalse(new File(files, "bg_2.png").exists());
			// Sorted because the order of lines in the saved list is not part of the contract.
			assertEquals("bg_1.png,2\nbg_2.png,1\n", sorted(new File(files, "updatelist.sav")));
			assertEquals(8, Img.dynamicGet(Play.play_dat.handle_img[1]).width);
			assertNotEquals(8, Img.dynamicGet(Play.play_dat.handle_img[2]).width);
		} finally {
			host.quit();
			host.stopServer();
		}
	}

	/** A2: a list with nothing newer than the saved one downloads nothing and is not busy. */
	@Test
	public void anUnchangedResourceListDownloadsNothing() throws Exception {
		// Only a server, no Host: the test drives DownloadResource directly, so it must set the
		// file context and the list URL itself.
		GameServer server = GameServer.start(tmp.newFolder());
		try {
			AlibFile.setContext(RuntimeEnvironment.getApplication());
			Global.GAME_RESOURCELIST_URLDIR = server.baseUrl() + "res/";
			// The saved list already names resinfo.txt at version 1, so the served list has
			// nothing newer to fetch.
			AlibFile.AlibFileDocWrite("updatelist.sav", "resinfo.txt,1\n".getBytes());
			DownloadResource dr = new DownloadResource();
			assertTrue(dr.setUpdateList());
			assertTrue(dr.update());
			assertFalse(dr.isBusy());
		} finally {
			server.stop();
		}
	}

	/**
	 * A8, K3: the roulette's info page opens in the launcher's WebView and its Close removes it;
	 * help opens the browser. The title's popup stays closed: its check address has nothing newer.
	 */
	@Test
	public void infoPageOpensInTheLauncherAndHelpInTheBrowser() throws Exception {
		Host host = new Host(tmp.newFolder()).enterPark();
		try {
			host.settle();
			assertFalse(Global.AlibLauncherBusy());
			// tapUntil takes the window object to tap and the condition that shows the tap took
			// effect.
			host.tapUntil(() -> Play.win_mgr.field.obj_gacha, () -> Play.win_mgr.gacha_top.status == 2);
			host.tapUntil(() -> Play.win_mgr.gacha_top.obj_info1, Global::AlibLauncherBusy);
			WebView web = find(host.controller.get().getWindow().getDecorView(), WebView.class);
			assertEquals(Global.INFO_EN_URL + "1.html", shadowOf(web).getLastLoadedUrl());
			// The centre of the screen is where the test expects the page's Close; afterwards the
			// launcher must be idle and the WebView gone.
			host.tap(240, 160);
			assertFalse(Global.AlibLauncherBusy());
			assertNull(find(host.controller.get().getWindow().getDecorView(), WebView.class));

			host.tapUntil(() -> Play.win_mgr.gacha_top.obj_close, () -> Play.win_mgr.getStat(WinMgr.WINMGR_WIN_GACHA_TOP) <= 0);
			host.tapUntil(() -> Play.win_mgr.field.obj_menu, () -> Play.win_mgr.menu.status == 2);
			host.tapUntil(() -> Play.win_mgr.menu.obj_other, () -> Play.win_mgr.other_menu.status == 2);
			host.tapUntil(() -> Play.win_mgr.other_menu.obj_help, () -> Play.win_mgr.getStat(WinMgr.WINMGR_WIN_OTHER_MENU) <= 0);
			Intent browser = shadowOf(host.controller.get()).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, browser.getAction());
			assertEquals("http://www.developer.example/marinezoo/us/", browser.getDataString());

			assertFalse(Global.AlibLauncherBusy());
			// An absent updtime.sav is how the test tells that the title's popup stayed closed.
			assertFalse(AlibFile.AlibFileDocIs("updtime.sav"));
		} finally {
			host.quit();
			host.stopServer();
		}
	}

	/** A9: the park plays the BGM bgm02; the menu's bubble plays SE 1 and a level-up SE 10, which name_se maps to se12. */
	@Test
	public void theParkPlaysItsBgmAndTheWindowsTheirSoundEffects() throws Exception {
		List<MediaPlayer> players = new ArrayList<>();
		// Every MediaPlayer created is recorded, so the last one is taken to be the BGM; the
		// listener is cleared in finally so that later tests do not add to this list.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		Host host = new Host(tmp.newFolder()).enterPark();
		try {
			assertTrue(host.run(2000, AlibSound::AlibSoundCheckPlay));
			MediaPlayer bgm = players.get(players.size() - 1);
			assertTrue(bgm.isPlaying());
			assertEquals(DataSource.toDataSource("android.resource://" + host.controller.get().getPackageName() + "/" + raw("bgm02")), shadowOf(bgm).getDataSource());

			host.settle();
			// The pool is a private static field, read by reflection.
			SoundPool pool = (SoundPool) field(AlibSe.class, "mSoundPool").get(null);
			// Cleared so that only sounds from the menu tap and the level-up call are checked.
			shadowOf(pool).clearPlayed();
			host.tapUntil(() -> Play.win_mgr.field.obj_menu, () -> Play.win_mgr.menu.status == 2);
			assertTrue(shadowOf(pool).wasResourcePlayed(raw("se01")));
			Play.win_mgr.win_fnc.sePlayLevelupPlayer();
			assertTrue(shadowOf(pool).wasResourcePlayed(raw("se12")));
		} finally {
			ShadowMediaPlayer.setCreateListener(null);
			host.quit();
			host.stopServer();
		}
	}

	/** A14: a server error shows text 23 with ERROR[command,code]; a tap goes to the title and the saved park is still there. */
	@Test
	public void aNetworkErrorShowsText23AndKeepsTheSavedPark() throws Exception {
		File state = tmp.newFolder();
		Host host = new Host(state).enterPark();
		try {
			host.settle();
			Play.play_mgr.addGp(7);
			// With this file present, the server answers with the code E9, which appears in the
			// expected text.
			Files.write(new File(state, "server/error.txt").toPath(), "E9".getBytes());
			Play.play_mgr.setDownloadConst(true);
			wWait wait = Play.win_mgr.wait;
			assertTrue(host.status(), host.run(10000, () -> wait.sel_type == wWait.WAIT_TYPE_ERROR && wait.status == 4));
			assertTrue(wait.sel_text.startsWith("Connection Error"));
			// "info" is the command that failed and E9 the code the server returned.
			assertEquals(Table.GetTextTable(23) + "\nERROR[info,E9]", wait.sel_text);

			host.tap(240, 160);
			assertTrue(host.run(5000, () -> Proc.getScene() == Game_h.GAME_SCENE.TITLE));
			// Removed before entering the park again so that the return trip is not refused.
			assertTrue(new File(state, "server/error.txt").delete());
			host.enterFromTitle();
			assertEquals(7, Play.play_mgr.getGp());
			assertEquals(65, Play.play_mgr.getValidObjectCtr(1, 0));
		} finally {
			host.quit();
			host.stopServer();
		}
	}





	/**
	 * True only when the wait window has no pending selection and is not open.
	 */
	private static boolean noWait() {
		return Play.win_mgr.wait.sel_flag == 0 && Play.win_mgr.getStat(WinMgr.WINMGR_WIN_WAIT) <= 0;
	}

	private static int raw(String name) {
		// getIdentifier returns 0 for an unknown name, which would make the sound assertions fail
		// rather than throw.
		return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "raw", RuntimeEnvironment.getApplication().getPackageName());
	}




	/**
	 * The file's lines are sorted in natural order and rejoined with a trailing newline; "b\na\n"
	 * becomes "a\nb\n".
	 */
	private static String sorted(File f) throws Exception {
		List<String> lines = new ArrayList<>(Files.readAllLines(f.toPath()));
		lines.sort(null);
		return String.join("\n", lines) + "\n";
	}

	/**
	 * The search runs depth-first, parent before children, and returns the first match. Null means
	 * none was found, which the A8 test uses to show the WebView was removed.
	 */
	private static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) return type.cast(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), type);
				if (t != null) return t;
			}
		}
		return null;
	}

	private static Field field(Class<?> c, String name) throws NoSuchFieldException {
		// getDeclaredField sees only fields declared on c itself, not inherited ones; a wrong name
		// throws NoSuchFieldException.
		Field f = c.getDeclaredField(name);
		// Needed because the fields read here (frame_cnt, mSoundPool) are private.
		f.setAccessible(true);
		return f;
	}
}
