package ralberix.MarineZoo;

import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.Table;
import ralberix.MarineZoo.libs.AlibEtc;
import ralberix.MarineZoo.libs.AlibFile;
import ralberix.MarineZoo.libs.AlibHttpConnect;
import ralberix.MarineZoo.libs.AlibTouch;
import ralberix.MarineZoo.libs.gree.AlibGreePlatform;


/**
 * Title scene. Step by step (Proc mode): network check, the resource address file, resource
 * update, GREE login, master tables and the launcher pages; then a tap starts PLAY. A failed step
 * shows its message and a tap tries it again.
 */
public class Title implements Game_h {
	private static final int TITLE_MODE_NET			= 0;	// 通信確認
	private static final int TITLE_MODE_RESURI		= 1;	// リソースURL
	private static final int TITLE_MODE_RES			= 2;	// リソース更新
	private static final int TITLE_MODE_RES_WAIT	= 3;
	private static final int TITLE_MODE_LOGIN		= 4;	// GREEログイン
	private static final int TITLE_MODE_LOGIN_WAIT	= 5;
	private static final int TITLE_MODE_TABLE		= 6;	// マスターテーブル
	private static final int TITLE_MODE_POPUP		= 7;	// ランチャー
	private static final int TITLE_MODE_POPUP_WAIT	= 8;
	private static final int TITLE_MODE_READY		= 9;	// タップで開始
	private static final int TITLE_MODE_ERROR		= 10;	// メッセージ、タップで err_mode から再試行
	private static final int TITLE_MODE_UPDATE		= 11;	// 旧バージョン、タップでストア

	private static int imh_bg;
	private static int imh_load;
	private static int obj_bg;
	private static int obj_load;
	private static int obj_msg;
	private static int err_mode;
	private static DownloadResource dr;
	// UIスレッドに渡した処理の完了
	private static volatile boolean ui_done;

	// Proc.exit never calls exit() here, so init rebuilds everything
	public static void init(){
		imh_bg = Img.dynamicLoad("cg/title_bg.png");
		imh_load = Img.dynamicLoad("cg/nowloading.png");
		obj_bg = Obj.entryAlibImage(0, 0, GAME_FB_SW, GAME_FB_SH, Img.dynamicGet(imh_bg), 0, 0, -1, -1, 0, -1, 200000, 0, Play.PLAY_OBJLEV_WINDOW);
		obj_load = Obj.entryAlibImage(360, 290, -1, -1, Img.dynamicGet(imh_load), 0, 0, -1, -1, 0, -1, 199999, 0, Play.PLAY_OBJLEV_WINDOW);
		obj_msg = 0;
		err_mode = TITLE_MODE_NET;
		dr = null;
		ui_done = false;
		Proc.setMode(TITLE_MODE_NET);
	}

	public static void exec(){
		// a blocking step waits one frame in its mode, so the loading mark is drawn first
		boolean _first = (Global.game_dat.ctr++ == 0);
		boolean _tap = (Global.game_touch.stat & AlibTouch.ALIB_TOUCH_STAT_TAP) != 0;
		Obj.setDisp(obj_load, Proc.getMode() < TITLE_MODE_READY);

		switch(Proc.getMode()){
			case TITLE_MODE_NET:
				if(_first) break;
				if(AlibEtc.IsConnected(Global.activity)) Proc.setMode(TITLE_MODE_RESURI);
				else error(64, TITLE_MODE_NET);
				break;

			case TITLE_MODE_RESURI:
				if(_first) break;
				readResUri();
				break;

			case TITLE_MODE_RES:
				if(_first) break;
				dr = new DownloadResource();
				if(!dr.setUpdateList()){
					error(39, TITLE_MODE_RES);
					break;
				}
				// the download is an AsyncTask, which starts on the UI thread
				final DownloadResource _dr = dr;
				runOnUi(new Runnable(){ public void run(){ _dr.update(); } });
				Proc.setMode(TITLE_MODE_RES_WAIT);
				break;

			case TITLE_MODE_RES_WAIT:
				if(ui_done && !dr.isBusy()) Proc.setMode(TITLE_MODE_LOGIN);
				break;

			case TITLE_MODE_LOGIN:
				runOnUi(new Runnable(){ public void run(){ AlibGreePlatform.login(Global.activity); } });
				Proc.setMode(TITLE_MODE_LOGIN_WAIT);
				break;

			case TITLE_MODE_LOGIN_WAIT:
				if(!ui_done) break;
				int _ls = AlibGreePlatform.getLoginStatus();
				if(_ls == AlibGreePlatform.LOGIN_STATUS_LOGIN){
					Proc.setMode(TITLE_MODE_TABLE);
				}
				else if(_ls == AlibGreePlatform.LOGIN_STATUS_CANCEL || _ls == AlibGreePlatform.LOGIN_STATUS_ERROR){
					error(63, TITLE_MODE_LOGIN);
				}
				break;

			case TITLE_MODE_TABLE:
				if(_first) break;
				// Play.init loads the park; objects and fish without table rows would be dropped
				Table.init();
				Table.UpdateTextTable();
				Table.UpdateFishTable();
				Table.UpdateObjectTable();
				Table.UpdateQuestTable();
				Table.UpdateNewsTable();
				Table.UpdateGachaListTable();
				Table.UpdateEventTable();
				// the treasure shop opens from the menu and the fish dialog too, not only after the shop menu's refresh
				Table.UpdateSellTreasureTable();
				// consumed here, so the first wait window in PLAY does not report it
				if(Table.alib_is_net_error(null)) error(39, TITLE_MODE_TABLE);
				else Proc.setMode(TITLE_MODE_POPUP);
				break;

			case TITLE_MODE_POPUP:
				// the opening page on the first run (no saved park)
				final boolean _opening = !AlibFile.AlibFileDocIs("world.sav");
				runOnUi(new Runnable(){ public void run(){ if(_opening) Global.AlibLauncherView(-1); } });
				Proc.setMode(TITLE_MODE_POPUP_WAIT);
				break;

			case TITLE_MODE_POPUP_WAIT:
				if(ui_done && !Global.AlibLauncherBusy()){
					// the popup first asks its host (HEAD) and may wait long: it opens later or not at all
					new Thread(new Runnable(){ public void run(){ Global.AlibLauncherView(0); } }).start();
					Proc.setMode(TITLE_MODE_READY);
				}
				break;

			case TITLE_MODE_READY:
				if(_tap && !Global.AlibLauncherBusy()) Proc.setScene(GAME_SCENE.PLAY);
				break;

			case TITLE_MODE_ERROR:
				if(_tap){
					obj_msg = Obj.destroy(obj_msg);
					Proc.setMode(err_mode);
				}
				break;

			case TITLE_MODE_UPDATE:
				if(_tap) AlibEtc.AlibEtcBrowserConnectURL(Global.activity, Global.APR_UPDATE_URL);
				break;

			default:
				break;
		}
	}

	public static void exit(){
		obj_bg = Obj.destroy(obj_bg);
		obj_load = Obj.destroy(obj_load);
		obj_msg = Obj.destroy(obj_msg);
		imh_bg = Img.dynamicDestroy(imh_bg);
		imh_load = Img.dynamicDestroy(imh_load);
	}

	/**
	 * resuri.txt is one CSV line: APP_DB_URL, GAME_RESOURCELIST_URLDIR, minimum version. Its own
	 * address is the setting marinezoo.res_url, by default Global.ALIB_RES_URL.
	 */
	private static void readResUri(){
		String _buf = null;
		byte[] _data = new AlibHttpConnect().connect("GET", System.getProperty("marinezoo.res_url", Global.ALIB_RES_URL));
		if(_data != null){
			try { _buf = new String(_data, "UTF-8"); } catch(Exception e) {}
		}
		String _db = AlibEtc.AlibEtcStrGetRowCol(_buf, 1, 1).trim();
		String _dir = AlibEtc.AlibEtcStrGetRowCol(_buf, 1, 2).trim();
		if(_db.length() == 0 || _dir.length() == 0){
			error(39, TITLE_MODE_RESURI);
			return;
		}
		Global.APP_DB_URL = _db;
		Global.GAME_RESOURCELIST_URLDIR = _dir;
		if(Table.alib_atoi(AlibEtc.AlibEtcStrGetRowCol(_buf, 1, 3).trim()) > Table.alib_atoi(Global.APR_VERSION)){
			message(31);
			Proc.setMode(TITLE_MODE_UPDATE);
			return;
		}
		Proc.setMode(TITLE_MODE_RES);
	}

	// メッセージ表示、タップで _retry から
	private static void error(int _text, int _retry){
		message(_text);
		err_mode = _retry;
		Proc.setMode(TITLE_MODE_ERROR);
	}

	private static void message(int _text){
		Obj.destroy(obj_msg);
		obj_msg = Obj.entryString(24, 200, -1, Table.GetTextTable(_text), 12, 199998, 0, Play.PLAY_OBJLEV_WINDOW);
	}

	// UIスレッドで実行、終わると ui_done
	private static void runOnUi(final Runnable _r){
		ui_done = false;
		Global.activity.runOnUiThread(new Runnable(){ public void run(){ _r.run(); ui_done = true; } });
	}
}
