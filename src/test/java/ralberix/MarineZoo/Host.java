package ralberix.MarineZoo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.Win.WinMgr;
import ralberix.MarineZoo.Play.Win.wQuestEndAct;
import ralberix.MarineZoo.libs.AlibPos;
import ralberix.MarineZoo.libs.AlibTouch;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.IntPredicate;
import java.util.function.IntSupplier;

import stubs.GameServer;

/**
 * The device's part for the game under Robolectric: the game-server stand-in and the settings, the
 * activity's lifecycle, the window manager's surface calls, taps on the Game view, and the app's
 * files kept in a state folder between launches. The launcher and the tests share it.
 */
public class Host {
	public static final String USER = "1001,Player";
	public static final String FRIENDS = "1002,Friend,true,false";

	public final File state;
	public GameServer server;
	public ActivityController<MarineZooActivity> controller;
	public Game game;

	/** state holds server/ (the server stand-in's users) and app/ (the app's own files, as a device keeps them). */
	public Host(File state) {
		this.state = state;
	}

	public Host launch() {
		if (server == null) {
			server = GameServer.start(new File(state, "server"));
		}
		System.setProperty("marinezoo.res_url", server.baseUrl() + "resuri.txt");
		if (System.getProperty("gree.user") == null) System.setProperty("gree.user", USER);
		if (System.getProperty("gree.friends") == null) System.setProperty("gree.friends", FRIENDS);
		// an hour-long BGM: the shadow player schedules each loop of a short one twice, flooding the looper
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		controller = Robolectric.buildActivity(MarineZooActivity.class);
		// the app's files are this state's alone
		File[] files = controller.get().getFilesDir().listFiles();
		for (int i = 0; files != null && i < files.length; i++) files[i].delete();
		copy(new File(state, "app"), controller.get().getFilesDir());
		controller.create().start().resume();
		game = (Game) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
		game.layout(0, 0, 960, 640);
		game.surfaceChanged(game.getHolder(), 0, 960, 640);
		game.surfaceCreated(game.getHolder());
		run(5000, () -> Proc.getScene() == Game_h.GAME_SCENE.TITLE);
		return this;
	}

	/** Lets the render thread run while the main looper idles, until done or ms have passed. */
	public boolean run(long ms, BooleanSupplier done) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (done != null && done.getAsBoolean()) return true;
			try { Thread.sleep(10); } catch (InterruptedException e) { return false; }
		}
		return done == null;
	}

	public void run(long ms) {
		run(ms, null);
	}

	/** A tap at x,y of the 480x320 game space: down, a few frames, up. A web page that the launcher shows covers the game: the tap goes to its Close button. */
	public void tap(int x, int y) {
		if (Global.AlibLauncherBusy()) {
			clickButton(controller.get().getWindow().getDecorView());
			run(300);
			return;
		}
		// each edge waits for a frame that has seen it, so a slow frame loses no tap
		touch(MotionEvent.ACTION_DOWN, x, y);
		run(2000, () -> (Global.game_touch.stat & AlibTouch.ALIB_TOUCH_STAT_TOUCH) != 0);
		run(100);
		touch(MotionEvent.ACTION_UP, x, y);
		run(2000, () -> (Global.game_touch.stat & AlibTouch.ALIB_TOUCH_STAT_TOUCH) == 0);
		run(300);
	}

	/** A tap on the middle of a screen-space display object (a window's button). */
	public void tapObj(int obj) {
		tap(Obj.getDx(obj) + Obj.getDw(obj) / 2, Obj.getDy(obj) + Obj.getDh(obj) / 2);
	}

	private static boolean clickButton(View v) {
		if (v instanceof Button) return v.performClick();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (clickButton(((ViewGroup) v).getChildAt(i))) return true;
			}
		}
		return false;
	}

	/** One touch event at x,y of the 480x320 game space. */
	public void touch(int action, int x, int y) {
		float s = Global.game_dat.hd_scale;
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x * s + Global.game_dat.hd_ox, y * s + Global.game_dat.hd_oy, 0);
		game.dispatchTouchEvent(e);
		e.recycle();
	}

	/** The window on top, or 0. */
	public static int top() {
		for (int i = 1; i < WinMgr.WINMGR_WIN_MAX; i++) {
			if (Play.win_mgr.getStat(i) > 0 && Play.win_mgr.getStat(i) == Play.win_mgr.getOpen()) return i;
		}
		return 0;
	}

	/** A point of the 480x320 screen whose front-most tappable object passes the test, or null. */
	public static int[] find(IntPredicate hit) {
		AlibPos p = new AlibPos();
		for (int y = 36; y < 320; y += 8) {
			for (int x = 4; x < 480; x += 8) {
				p.set(x, y);
				if (hit.test(Obj.chkCollision(p))) return new int[] { x, y };
			}
		}
		return null;
	}

	public boolean inPark() {
		return Proc.getScene() == Game_h.GAME_SCENE.PLAY && Play.play_mgr != null && Play.win_mgr != null && Play.win_mgr.getOpen() > 0;
	}

	/** Launch, tap the title until the park shows. */
	public Host enterPark() {
		launch();
		return enterFromTitle();
	}

	/** Taps the title until the park shows. */
	public Host enterFromTitle() {
		for (int i = 0; i < 60 && !inPark(); i++) {
			if (Proc.getScene() == Game_h.GAME_SCENE.TITLE) tap(240, 160);
			run(500, this::inPark);
		}
		assertTrue(status(), inPark());
		return this;
	}

	/** Waits for the field's first table refresh to end, closing the tutorial messages meanwhile. */
	public Host settle() {
		for (int i = 0; i < 10 && !refreshed(); i++) {
			closeQuests();
			run(1000, Host::refreshed);
		}
		assertTrue(status(), refreshed());
		closeQuests();
		return this;
	}

	private static boolean refreshed() {
		return Play.win_mgr.wait.result == 1 && Play.win_mgr.wait.sel_flag == 0 && Play.win_mgr.getStat(WinMgr.WINMGR_WIN_WAIT) <= 0;
	}

	/** Tutorial messages close with their OK button. */
	public void closeQuests() {
		wQuestEndAct q = Play.win_mgr.quest_end;
		for (int i = 0; i < 5; i++) {
			if (!run(1500, () -> Play.win_mgr.getStat(WinMgr.WINMGR_WIN_QUEST_END) > 0 && q.status == 2)) return;
			tapObj(q.obj_close);
			run(2000, () -> Play.win_mgr.getStat(WinMgr.WINMGR_WIN_QUEST_END) <= 0);
		}
	}

	/** Taps a button until done holds, closing a tutorial message first when one shows. */
	public void tapUntil(IntSupplier obj, BooleanSupplier done) {
		for (int i = 0; i < 5 && !done.getAsBoolean(); i++) {
			if (Play.win_mgr.getStat(WinMgr.WINMGR_WIN_QUEST_END) > 0) tapObj(Play.win_mgr.quest_end.obj_close);
			else tapObj(obj.getAsInt());
			run(3000, done);
		}
		assertTrue(status(), done.getAsBoolean());
	}

	public String status() {
		String s = "scene=" + Proc.getScene();
		if (Proc.getScene() == Game_h.GAME_SCENE.PLAY && Play.play_mgr != null && Play.win_mgr != null) {
			s += " window=" + Play.win_mgr.getOpen() + " top=" + top() + " level=" + Play.play_mgr.getLevel() + " exp=" + Play.play_mgr.getExp()
				+ " ap=" + Play.play_mgr.getAp() + " food=" + Play.play_mgr.getFood() + " gp=" + Play.play_mgr.getGp()
				+ " gem=" + Play.play_mgr.getGem();
		}
		return s;
	}

	/** The window manager's and the system's part of closing: the surface goes, then pause, stop, destroy. */
	public void quit() {
		game.surfaceDestroyed(game.getHolder());
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		copy(controller.get().getFilesDir(), new File(state, "app"));
	}

	public void stopServer() {
		if (server != null) server.stop();
		server = null;
	}

	private static void copy(File from, File to) {
		File[] files = from.listFiles();
		if (files == null) return;
		to.mkdirs();
		for (File f : files) {
			try {
				if (f.isFile()) Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
