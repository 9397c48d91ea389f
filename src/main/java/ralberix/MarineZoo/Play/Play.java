package ralberix.MarineZoo.Play;

import ralberix.MarineZoo.Game_h;
import ralberix.MarineZoo.Global;
import ralberix.MarineZoo.Img;
import ralberix.MarineZoo.Obj;
import ralberix.MarineZoo.Play.Win.WinMgr;
import ralberix.MarineZoo.libs.AlibPos;
import ralberix.MarineZoo.libs.AlibSound;
import ralberix.MarineZoo.libs.AlibTouch;

/**
 * The play scene. It owns the window manager and the park manager, turns this frame's touch into
 * an object tap, scrolling and zoom of the field, and runs one frame of the game. All static.
 */
public class Play implements Game_h {
	// レベル（奥から手前）
	public static final Obj.OBJ_LEV PLAY_OBJLEV_PARK	= Obj.OBJ_LEV.LEV8;		// パーク背景
	public static final Obj.OBJ_LEV PLAY_OBJLEV_FIELD	= Obj.OBJ_LEV.LEV9;		// 建物・生き物・マーク（Effect.EFFECT_OBJ_LEVと同じ）
	public static final Obj.OBJ_LEV PLAY_OBJLEV_WINDOW	= Obj.OBJ_LEV.LEV12;	// ウィンドウ
	public static final Obj.OBJ_LEV PLAY_OBJLEV_SYSTEM	= Obj.OBJ_LEV.LEV15;	// タップガイド

	/**
	 * AlibSe slot = SE id. The 15 files fill ids 1 to 15 in order, so se12 is id 10.
	 */
	public static String[] name_se = {
		null, "se01", "se02", "se03", "se04", "se05", "se06", "se07", "se08", "se09",
		"se12", "se13", "se14", "se15", "se16", "se17"
	};

	public static PlayData play_dat = new PlayData();
	public static WinMgr win_mgr;
	public static PlayMgr play_mgr;

	public static class PlayData {
		public boolean field_hold;			// ウィンドウ処理中：フィールドのスクロール・ズーム・タップなし
		public boolean field_object_hold;	// ボタンを押したタップ：オブジェクト選択なし
		public int[] handle_img = new int[20];
	}

	// handle_img の画像（null は未使用）
	private static final String[] PLAY_IMG_TBL = {
		null,
		"cg/bg/bg_1.png",					// 1 パーク背景（画面）
		"cg/bg/bg_2.png",					// 2 パーク
		"cg/sys/sys_arrow2_ico.png",		// 3 マーク矢印
		"cg/sys/sys_targetok_win.png",		// 4 選択枠
		"cg/sys/sys_targetng_win.png",		// 5 配置NG
		"cg/sys/sys_targetok_win.png",		// 6 配置OK
		"cg/sys/sys_outside_ico.png",		// 7 範囲外
		"cg/sys/sys_capaover_ico.png",		// 8 設置上限
		"cg/sys/sys_overlap_ico.png",		// 9 重なり
		"cg/sys/sys_lvdisp_exp_gau.png",	// 10 経験値ゲージ
		"cg/sys/sys_lvdisp_win.png",		// 11 レベル枠
		null,
		"cg/sys/sys_apdisp_win.png",		// 13 AP枠
		null, null, null,
		"cg/sys/sys_fodisp_win.png",		// 17 エサ枠
		null,
		"cg/sys/sys_gcdisp_win.png"			// 19 GP枠
	};
	// オブジェクト種別 → ボタン列ウィンドウ
	private static final int[] PLAY_OBJ_WIN_TBL = {
		0, WinMgr.WINMGR_WIN_HABI, WinMgr.WINMGR_WIN_PLANT, 0, 0, WinMgr.WINMGR_WIN_DEBLIS, WinMgr.WINMGR_WIN_DECO
	};

	private static boolean play_init = false;
	// onStop からの保存要求（UIスレッドは書くだけ）
	private static volatile boolean save_req = false;
	// カメラ：画面 = フィールド * factor - origin
	private static float org_x, org_y, factor;

	public static void init(){
		play_dat = new PlayData();
		// ParkAct reads slots 1 and 2 while load() builds the parks
		for(int _ictr = 0; _ictr < PLAY_IMG_TBL.length; _ictr++){
			if(PLAY_IMG_TBL[_ictr] != null) play_dat.handle_img[_ictr] = Img.dynamicLoad(PLAY_IMG_TBL[_ictr]);
		}
		win_mgr = new WinMgr();
		// 3 parks; entryPark reaches the manager through Play.play_mgr, so it is set before load()
		play_mgr = new PlayMgr(3, 3 * GAME_PARK_OBJECT_MAX, 3 * GAME_PARK_FISH_MAX);
		play_mgr.load();
		// wField downloads the constants once it has focus; this also syncs the server clock
		play_mgr.setDownloadConst(true);
		resetCamera();
		AlibSound.AlibSoundPlay("bgm02", 0);
		save_req = false;
		play_init = true;
	}

	/**
	 * One frame. Returns true when the game has ended (the network-error dialog), which sends it
	 * back to the title.
	 */
	public static boolean PlayExec(){
		if(!play_init) return false;

		// windows only ever set these, so they start clear every frame
		play_dat.field_hold = false;
		play_dat.field_object_hold = false;

		int _obj_tap = 0;
		if((Global.game_touch.stat & AlibTouch.ALIB_TOUCH_STAT_TAP) != 0){
			_obj_tap = Obj.chkCollision(Global.game_touch.pos[0]);
		}
		win_mgr.exec(play_dat, _obj_tap);

		if(!play_dat.field_hold && !play_mgr.isParkKilled()){
			moveCamera();
			if(!play_dat.field_object_hold && _obj_tap != 0 && !play_mgr.isOtherPark()){
				tapObject(_obj_tap);
			}
		}

		play_mgr.update();
		play_mgr.quest();
		if(save_req){
			save_req = false;
			play_mgr.save(false);
		}
		showQuest();

		// after killPark (visit, going home) the next park loads once every window has closed
		if(play_mgr.isParkKilled() && !play_mgr.isGameKilled() && win_mgr.getOpen() == 0){
			play_mgr.killWorld();
			play_mgr.reset();
			play_mgr.load();
			resetCamera();
		}

		return play_mgr.isGameKilled();
	}

	/**
	 * Runs on a scene change and again from Proc.exit, also when init never ran.
	 */
	public static void exit(){
		if(!play_init) return;
		play_init = false;

		play_mgr.save(false);
		// window exits release their effects, so the windows go before PlayMgr
		win_mgr.exit();
		play_mgr.exit();
		for(int _ictr = 0; _ictr < play_dat.handle_img.length; _ictr++){
			play_dat.handle_img[_ictr] = Img.dynamicDestroy(play_dat.handle_img[_ictr]);
		}
		AlibSound.AlibSoundStop();
	}

	/**
	 * 1 from onStart, 2 from onStop, on the UI thread while the render thread may run a frame.
	 * It only asks for a save; PlayExec does it (and Play.exit saves when the surface goes).
	 */
	public static void _PlayAppearHandler(int type){
		if(type == 2) save_req = true;
	}

	/* ---------- フィールド ---------- */
	private static void resetCamera(){
		org_x = GAME_ORIGIN_X_DEF;
		org_y = GAME_ORIGIN_Y_DEF;
		factor = GAME_FACTOR_DEF;
		setCamera();
	}

	// スワイプでスクロール、ピンチでズーム（指の間の点は動かない）
	private static void moveCamera(){
		AlibTouch _t = Global.game_touch;
		if((_t.stat & AlibTouch.ALIB_TOUCH_STAT_SWIPE) != 0){
			org_x -= _t.pos_dst[0].px - _t.pos_src[0].px;
			org_y -= _t.pos_dst[0].py - _t.pos_src[0].py;
		}
		if((_t.stat & (AlibTouch.ALIB_TOUCH_STAT_PINCH_IN | AlibTouch.ALIB_TOUCH_STAT_PINCH_OUT)) != 0){
			float _d0 = dist(_t.pos_src[0], _t.pos_src[1]);
			float _d1 = dist(_t.pos_dst[0], _t.pos_dst[1]);
			if(_d0 > 0){
				float _f = Math.max(GAME_FACTOR_MIN, Math.min(GAME_FACTOR_MAX, factor * _d1 / _d0));
				float _cx = (_t.pos_dst[0].px + _t.pos_dst[1].px) / 2.0f;
				float _cy = (_t.pos_dst[0].py + _t.pos_dst[1].py) / 2.0f;
				org_x = (_cx + org_x) * _f / factor - _cx;
				org_y = (_cy + org_y) * _f / factor - _cy;
				factor = _f;
			}
		}
		setCamera();
	}

	// 表示範囲はパーク（1440x960 を横に並べたもの）の中
	private static void setCamera(){
		int _pctr = Math.max(1, play_mgr.getValidParkCtr());
		org_x = Math.max(0, Math.min(org_x, GAME_PARK_X_MAX * _pctr * factor - GAME_FB_SW));
		org_y = Math.max(0, Math.min(org_y, GAME_PARK_Y_MAX * factor - GAME_FB_SH));
		Obj.setCamera(org_x, org_y, factor);
	}

	private static float dist(AlibPos _a, AlibPos _b){
		return (float)Math.hypot(_a.px - _b.px, _a.py - _b.py);
	}

	/**
	 * A tapped object collects a finished job, else its button row opens with it selected. Other
	 * rows close the way wQuestEnd closes them (status 5).
	 */
	private static void tapObject(int _obj_tap){
		ObjectAct _oa = play_mgr.getObject(play_mgr.JudgeCollisionObject(_obj_tap));
		int _win = 0;
		if(_oa != null){
			if(_oa.doCompFlag() != Object.OBJECT_COMPFLAG_NONE) return;
			ObjectTable _ot = Table.GetObjectTable(_oa.otidx);
			if(_ot != null && _ot.type >= 0 && _ot.type < PLAY_OBJ_WIN_TBL.length) _win = PLAY_OBJ_WIN_TBL[_ot.type];
		}
		if(_win != WinMgr.WINMGR_WIN_HABI && win_mgr.getStat(WinMgr.WINMGR_WIN_HABI) > 0){ win_mgr.habi.status = 5; win_mgr.habi.objfx_req = 0; }
		if(_win != WinMgr.WINMGR_WIN_PLANT && win_mgr.getStat(WinMgr.WINMGR_WIN_PLANT) > 0){ win_mgr.plant.status = 5; win_mgr.plant.objfx_req = 0; }
		if(_win != WinMgr.WINMGR_WIN_DECO && win_mgr.getStat(WinMgr.WINMGR_WIN_DECO) > 0){ win_mgr.deco.status = 5; win_mgr.deco.objfx_req = 0; }
		if(_win != WinMgr.WINMGR_WIN_DEBLIS && win_mgr.getStat(WinMgr.WINMGR_WIN_DEBLIS) > 0){ win_mgr.deblis.status = 5; win_mgr.deblis.objfx_req = 0; }
		// sel_object is set before the open: the row reads the object on its first frame
		switch(_win){
			case WinMgr.WINMGR_WIN_HABI:	win_mgr.habi.sel_object = _oa.oid;		win_mgr.habi.sel_modify = true;		break;
			case WinMgr.WINMGR_WIN_PLANT:	win_mgr.plant.sel_object = _oa.oid;		win_mgr.plant.sel_modify = true;	break;
			case WinMgr.WINMGR_WIN_DECO:	win_mgr.deco.sel_object = _oa.oid;		win_mgr.deco.sel_modify = true;		break;
			case WinMgr.WINMGR_WIN_DEBLIS:	win_mgr.deblis.sel_object = _oa.oid;	win_mgr.deblis.sel_modify = true;	break;
			default: return;
		}
		win_mgr.open(_win);
	}

	/**
	 * Over the field or a button row only: a waiting tutorial opens the quest window as an intro
	 * (sel_flag 1), else a reached goal opens it as a clear (sel_flag 0).
	 */
	private static void showQuest(){
		int _top = win_mgr.getOpen();
		if(play_mgr.isOtherPark() || play_mgr.isParkKilled() || win_mgr.getStat(WinMgr.WINMGR_WIN_QUEST_END) > 0 || _top <= 0) return;
		if(_top != win_mgr.getStat(WinMgr.WINMGR_WIN_FIELD) && _top != win_mgr.getStat(WinMgr.WINMGR_WIN_HABI)
			&& _top != win_mgr.getStat(WinMgr.WINMGR_WIN_PLANT) && _top != win_mgr.getStat(WinMgr.WINMGR_WIN_DECO)
			&& _top != win_mgr.getStat(WinMgr.WINMGR_WIN_DEBLIS)) return;
		int _flag = 1;
		int _quest = play_mgr.ShowQuest();
		if(_quest <= 0){
			_flag = 0;
			_quest = play_mgr.CheckQuestEnd();
		}
		if(_quest > 0){
			win_mgr.quest_end.sel_quest = _quest;
			win_mgr.quest_end.sel_flag = _flag;
			win_mgr.quest_end.sel_modify = true;
			win_mgr.open(WinMgr.WINMGR_WIN_QUEST_END);
		}
	}
}
