/*
 * Runs the game one frame at a time. init resets GameDat and sets up Data, Img and Obj, in that
 * order. exec scales the touch input, updates images and objects, then runs the current scene's
 * init once, its exec every frame and its exit on the frame it changes scene. It then counts the
 * frame. Scene and mode helpers record state in Global.game_dat, and modes can be pushed and
 * popped on a stack of 16.
 */
package ralberix.MarineZoo;

import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.libs.AlibScreenCtrl;
import ralberix.MarineZoo.libs.AlibTouch;

//ゲーム本体処理

public class Proc implements Game_h{
	private static int time_obj_no = 0;
	private static int mask_obj_no = 0;

	public static void init(){
		Global.game_dat.reset();
		Data.init();
		Data.Load();
		// Img.init must run before the first exec, because Img.exec walks the image table it
		// allocates.
		Img.init();
		Obj.init();
	}

	public static void exit(){
		Play.exit();
		Obj.exit();
		Img.exit();
		Data.exit();
	}
	
	public static boolean exec(){

		boolean result = false;

		// タッチデータ取得
		// タッチ座標を画面解像度に対応して変換
		AlibTouch touch_tmp = AlibScreenCtrl.AlibTouchGet();
		// Scaling works on a copy, so the library's own touch record is not changed and
		// Global.game_touch holds game coordinates.
		AlibTouch local_touch = new AlibTouch();
		local_touch.copy(touch_tmp);
		if(local_touch.stat != 0){
			for(int ii = 0; ii < 2; ii++){
				// Dividing by hd_scale turns screen pixels into game coordinates; for example,
				// with hd_scale 2.0, px 300 becomes 150.
				local_touch.pos[ii].px  = (int)((float)local_touch.pos[ii].px  / Global.game_dat.hd_scale);
				local_touch.pos[ii].py  = (int)((float)local_touch.pos[ii].py  / Global.game_dat.hd_scale);
				local_touch.pos_src[ii].px = (int)((float)local_touch.pos_src[ii].px / Global.game_dat.hd_scale);
				local_touch.pos_src[ii].py = (int)((float)local_touch.pos_src[ii].py / Global.game_dat.hd_scale);
				local_touch.pos_dst[ii].px = (int)((float)local_touch.pos_dst[ii].px / Global.game_dat.hd_scale);
				local_touch.pos_dst[ii].py = (int)((float)local_touch.pos_dst[ii].py / Global.game_dat.hd_scale);
				local_touch.tpos[ii].px = (int)((float)local_touch.tpos[ii].px / Global.game_dat.hd_scale);
				local_touch.tpos[ii].py = (int)((float)local_touch.tpos[ii].py / Global.game_dat.hd_scale);
			}
		}
    	Global.game_touch.copy(local_touch);

		//----------------------- 部品
		Img.exec();
		Obj.exec();
		//-------------------------

		//----------------- シーン
		GAME_SCENE _old_scene = Global.game_dat.scene;
		switch(Global.game_dat.scene){

			case INIT:
				// INIT only switches to TITLE; Title.init runs on the next frame because setScene
				// clears the init flag.
				setScene(GAME_SCENE.TITLE);	// --- 初期化
				break;

			// タイトル
			case TITLE:

				//--- 初期化
				if(Global.game_dat.scene_init_flg == false){
					Title.init();
					Global.game_dat.scene_init_flg = true;
				}

				Title.exec();

				// 終了
				if(Global.game_dat.scene != _old_scene){
					Title.exit();
				}

				break;

			// メインゲーム
			case PLAY:

				// 初期化
				if(Global.game_dat.scene_init_flg == false){
					Play.init();
					Global.game_dat.scene_init_flg = true;
				}

				// 終了フラグ
				result = Play.PlayExec();

				// 終了
				if(Global.game_dat.scene != _old_scene){
					Play.exit();
				}

				break;

			default:
				break;

    	}
		//-------------------------

		Global.game_dat.sys_ctr++;
		
		return result;
	}


	/**
	 * Clearing the flag makes the next exec call the new scene's init before its exec.
	 */
	public static void setScene(Game_h.GAME_SCENE scene){ Global.game_dat.scene_init_flg = false; Global.game_dat.scene = scene; }
	public static Game_h.GAME_SCENE getScene(){ return Global.game_dat.scene; }

	public static void setMode(int mode){ Global.game_dat.mode = mode; Global.game_dat.ctr = 0; }
	public static int getMode(){ return Global.game_dat.mode; }

	public static void pushMode(int mode){
		// At most 16 modes are saved; a further push is ignored and the mode stays unchanged.
		if(Global.game_dat.mode_keep_ctr < 16){
			Global.game_dat.mode_keep_tbl[Global.game_dat.mode_keep_ctr++] = Global.game_dat.mode;
			setMode(mode);
		}
	}

	public static void popMode(){
		// Popping an empty stack does nothing. A successful pop restores the saved mode and,
		// through setMode, resets ctr to 0.
		if(Global.game_dat.mode_keep_ctr > 0){
			int mode = Global.game_dat.mode_keep_tbl[--Global.game_dat.mode_keep_ctr];
			setMode(mode);
		}
	}
}
