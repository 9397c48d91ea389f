package ralberix.MarineZoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.Win.WinMgr;
import ralberix.MarineZoo.libs.AlibImage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.TreeSet;

/** Native graphics, so that each PNG is really decoded. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResourcesTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	private final Set<String> loaded = new TreeSet<>();
	private final Set<String> empty = new TreeSet<>();

	/** Notes every image in Img's table and whether it came back empty; never done, for Host.run. */
	private boolean sample() {
		try {
			String[] names = (String[]) field("str_dynamic").get(null);
			AlibImage[] imgs = (AlibImage[]) field("img_dynamic").get(null);
			for (int i = 0; i < names.length; i++) {
				String name = names[i];
				AlibImage img = imgs[i];
				// the render thread may free the slot between the two reads
				if (name == null || name != names[i]) continue;
				loaded.add(name);
				if (img == null || img.width <= 0 || img.height <= 0) empty.add(name);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		return false;
	}

	private static Field field(String name) throws NoSuchFieldException {
		Field f = Img.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	@Test
	public void aNewParkItsHudAndTheMainMenuFindAndDecodeEveryImage() throws Exception {
		Host host = new Host(tmp.newFolder()).launch();
		for (int i = 0; i < 60 && !host.inPark(); i++) {
			if (Global.AlibLauncherBusy()) Global.AlibLauncherClean();
			else if (Proc.getScene() == Game_h.GAME_SCENE.TITLE) host.tap(240, 160);
			host.run(500, host::inPark);
		}
		// The tutorial's intro closes with its OK button; the field's menu icon then opens the menu.
		for (int i = 0; i < 20 && Play.win_mgr.getStat(WinMgr.WINMGR_WIN_MENU) <= 0; i++) {
			if (Play.win_mgr.getStat(WinMgr.WINMGR_WIN_QUEST_END) > 0) host.tap(240, 290);
			else host.tap(444, 284);
			host.run(1000, this::sample);
		}
		assertTrue(host.status(), Play.win_mgr.getStat(WinMgr.WINMGR_WIN_MENU) > 0);
		host.run(1500, this::sample);
		assertTrue(loaded.toString(), loaded.contains("cg/sys/sys_menu_shop_ico.png"));
		assertEquals("empty images", "[]", empty.toString());
		host.quit();
		host.stopServer();
	}
}
