/*
 * Builds, animates and tears down a gacha action window for the selected entry, drawn over a
 * full-screen wall. exec, when called with a non-zero order, steps through a status value. Status
 * 1 waits for earlier animations, opens the background, lets disp create every image, text and
 * button, and reveals the price once the frame's open animation ends. Status 3 plays a decision
 * animation on the tapped object. Status 5 animates the tapped object, closes all parts, and after
 * the icon's close animation ends calls kill and moves to 6. Images in img_handle are loaded on
 * first need and reused until kill frees them, while mode orders the steps inside each status.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Game_h;
import ralberix.MarineZoo.Global;
import ralberix.MarineZoo.Img;
import ralberix.MarineZoo.Obj;
import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.Table;

/**
 * Inherits status, sel_type, sel_item, objfx_req and the obj_ handle fields from wGacha; this
 * class assigns status and the obj_ fields and only reads the others.
 */
public class wGachaAct extends wGacha implements Game_h {

	//*******************************************************************
	//*******************************************************************
	// define
	//*******************************************************************
	private static final int W_GACHA_ACT_IMG_HANDLE_SYS_WAREHOUSE_INFO_WIN = 0;
	/**
	 * Each constant indexes one slot of img_handle and MAX sizes the array, so a new image needs a
	 * new index below MAX and MAX raised to match.
	 */
	private static final int W_GACHA_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO = 1;
	private static final int W_GACHA_ACT_IMG_HANDLE_SYS_BACK_BTN = 2;
	private static final int W_GACHA_ACT_IMG_HANDLE_INFO1_BTN = 3;
	private static final int W_GACHA_ACT_IMG_HANDLE_INFO2_BTN = 4;
	private static final int W_GACHA_ACT_IMG_HANDLE_SYS_ICONBG_WIN = 5;
	private static final int W_GACHA_ACT_IMG_HANDLE_SYS_GACHA_ICO = 6;
	private static final int W_GACHA_ACT_IMG_HANDLE_SYS_GACHA_BODYxx = 7;
	private static final int W_GACHA_ACT_IMG_HANDLE_SYS_GACHA_BTN2x = 8;
	private static final int W_GACHA_ACT_IMG_HANDLE_SYS_GACHA_CST = 9;
	private static final int W_GACHA_ACT_IMG_HANDLE_SYS_COST_xx_ICO = 10;
	private static final int W_GACHA_ACT_IMG_HANDLE_SYS_GACHA_LINEUP_BTN = 11;
	private static final int W_GACHA_ACT_IMG_HANDLE_MAX = 12;
	//*******************************************************************
	// variable
	//*******************************************************************
	private int[] img_handle = new int[W_GACHA_ACT_IMG_HANDLE_MAX];
	/**
	 * Last status that exec has seen; when status differs, exec resets mode so the new status
	 * starts at its first step.
	 */
	private int status_old = 0;
	/**
	 * Step counter within the current status, cleared on every status change and advanced as each
	 * animation stage finishes.
	 */
	private int mode = 0;
	//*******************************************************************
	// Construct
	//*******************************************************************
	public wGachaAct(){
		// Starts every slot at 0, the value disp tests to decide that an image still has to be
		// loaded.
		int _ictr;
		for(_ictr=0; _ictr<img_handle.length; _ictr++){
			img_handle[_ictr] = 0;
		}
	}
	//*******************************************************************
	// Method
	//*******************************************************************
	public void exit(){
		// Public entry for full teardown, running the same cleanup as the end of the close
		// sequence.
		kill();
	}
	//--------------------------------
	private void setStatus(int _stat){
		// Setting status_old together with status stops exec from treating this as an outside
		// change; mode is cleared here directly instead.
		status = _stat;
		status_old = _stat;
		mode = 0;
	}
	//--------------------------------
	private void kill(){
		// Each field is overwritten with what destroy returns, so the handle kept afterwards is
		// the returned one, not the old object.
		obj_scr = Obj.destroy(obj_scr);
		obj_bg = Obj.destroy(obj_bg);
		obj_close = Obj.destroy(obj_close);
		obj_close_r = Obj.destroy(obj_close_r);
		obj_info1 = Obj.destroy(obj_info1);
		obj_info2 = Obj.destroy(obj_info2);
		obj_icon_bg = Obj.destroy(obj_icon_bg);
		obj_icon = Obj.destroy(obj_icon);
		obj_name = Obj.destroy(obj_name);
		obj_desc = Obj.destroy(obj_desc);
		obj_figure = Obj.destroy(obj_figure);
		obj_gacha = Obj.destroy(obj_gacha);
		obj_gacha_b = Obj.destroy(obj_gacha_b);
		obj_gacha_price_ic = Obj.destroy(obj_gacha_price_ic);
		obj_lineup = Obj.destroy(obj_lineup);
		
		// The price number was created through the effect manager rather than Obj, so it is
		// released through that manager.
		obj_gacha_price = Play.play_mgr.effect.destroy(obj_gacha_price);
		
		// Stores what dynamicDestroy returns in each slot; disp loads an image again only for a
		// slot that holds 0.
		for(int _ictr=0; _ictr<img_handle.length; _ictr++){
			img_handle[_ictr] = Img.dynamicDestroy(img_handle[_ictr]);
		}
		// Runs last, after every object and image above has been released.
		Global.AlibLauncherClean();
	}
	//--------------------------------
	private void disp(Play.PlayData pd, int order, boolean focus, int obj_tap, boolean first_flg){
		// Both blocks below test first_flg, so a call with false leaves the existing objects as
		// they are and builds nothing.
		String buf_txt;
		// Each window order gets its own band of 10000 priorities: order 1 gives 290000 and order
		// 2 gives 280000, and the offsets used below (1 to 100) stay inside that band.
		int prio = 300000-(order*10000);

		if(first_flg){
			// 壁登録
			obj_scr = Obj.destroy(obj_scr);
			// A 480 by 320 white rectangle at priority prio covers the screen behind the window,
			// with collision enabled and the wall open animation.
			obj_scr = Obj.entryFillRect(0, 0, 480, 320, 0xffffffff, prio, 0, Play.PLAY_OBJLEV_WINDOW);
			Obj.setCollision(obj_scr, true);
			Play.win_mgr.win_fnc.anmOpenWall(obj_scr);

			// 背景枠登録
			obj_bg = Obj.destroy(obj_bg);
			// 背景
			if(img_handle[W_GACHA_ACT_IMG_HANDLE_SYS_WAREHOUSE_INFO_WIN]==0 ){
				img_handle[W_GACHA_ACT_IMG_HANDLE_SYS_WAREHOUSE_INFO_WIN] = Img.dynamicLoad( "cg/sys/sys_warehouse_info_win.png" );
			}
			obj_bg = Obj.entryAlibImage(30, 30, 420, 275, Img.dynamicGet(img_handle[W_GACHA_ACT_IMG_HANDLE_SYS_WAREHOUSE_INFO_WIN]), 0, 0, -1, -1, 0, 0xffffffff, prio-1, 0, Play.PLAY_OBJLEV_WINDOW );
			Play.win_mgr.win_fnc.anmOpenWindow(obj_bg);

			// 閉じるアイコン
			if(sel_type==1 || sel_type==2 || sel_type==3 ||
					sel_type==10 || sel_type==7 || sel_type==8 ||
					sel_type==9){
				// The top-right close icon is created only for sel_type 1, 2, 3, 7, 8, 9 or 10;
				// for any other value obj_close is not touched, while the back button at 10,40 is
				// always created.
				obj_close = Obj.destroy(obj_close);
				if(img_handle[W_GACHA_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO]==0 ){
					img_handle[W_GACHA_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO] = Img.dynamicLoad( "cg/sys/sys_info_close_ico.png" );
				}
				// Gets prio-100, the largest offset in this window, and collision so it can be
				// tapped.
				obj_close = Obj.entryAlibImage(405, 40, 55, 55, Img.dynamicGet(img_handle[W_GACHA_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO]), 0, 0, -1, -1, 0, 0xffffffff, prio-100, 0, Play.PLAY_OBJLEV_WINDOW );
				Obj.setCollision(obj_close, true);
				Play.win_mgr.win_fnc.anmOpenObject(obj_close);
			}
			
			// 閉じるアイコン
			obj_close_r = Obj.destroy(obj_close_r);
			if(img_handle[W_GACHA_ACT_IMG_HANDLE_SYS_BACK_BTN]==0 ){
				img_handle[W_GACHA_ACT_IMG_HANDLE_SYS_BACK_BTN] = Img.dynamicLoad( "cg/sys/sys_back_btn.png" );
			}
			obj_close_r = Obj.entryAlibImage(10, 40, 55, 55, Img.dynamicGet(img_handle[W_GACHA_ACT_IMG_HANDLE_SYS_BACK_BTN]), 0, 0, -1, -1, 0, 0xffffffff, prio-100, 0, Play.PLAY_OBJLEV_WINDOW );
			Obj.setCollision(obj_close_r, true);
			Play.win_mgr.win_fnc.anmOpenObject(obj_close_r);
			
			
			

			// アイテムアイコンフレーム
			obj_icon_bg = Obj.destroy(obj_icon_bg);
			if(img_handle[W_GACHA_ACT_IMG_HANDLE_SYS_ICONBG_WIN]==0 ){
				img_handle[W_GACHA_ACT_IMG_HANDLE_SYS_ICONBG_WIN] = Img.dynamicLoad( "cg/sys/sys_iconbg_win.png" );
			}
			// The 72 by 72 frame at 204,30 and the 64 by 64 icon at 208,34 leave a 4 pixel border
			// on every side (204+4=208, 72-64=8).
			obj_icon_bg = Obj.entryAlibImage((204), 30, 72, 72, Img.dynamicGet(img_handle[W_GACHA_ACT_IMG_HANDLE_SYS_ICONBG_WIN]), 0, 0, -1, -1, 0, 0xffffffff, prio-2, 0, Play.PLAY_OBJLEV_WINDOW );

			// アイテムアイコン
			obj_icon = Obj.destroy(obj_icon);
			buf_txt = String.format("cg/sys/sys_gacha_ico.png");
			if(img_handle[W_GACHA_ACT_IMG_HANDLE_SYS_GACHA_ICO]==0 ){
				img_handle[W_GACHA_ACT_IMG_HANDLE_SYS_GACHA_ICO] = Img.dynamicLoad( buf_txt );
			}
			obj_icon = Obj.entryAlibImage((208), 34, 64, 64, Img.dynamicGet(img_handle[W_GACHA_ACT_IMG_HANDLE_SYS_GACHA_ICO]), 0, 0, -1, -1, 0, 0xffffffff, prio-10, 0, Play.PLAY_OBJLEV_WINDOW );

			// Icon and frame open through one call, and case 5 closes them together the same way.
			Play.win_mgr.win_fnc.anmOpenIcon(obj_icon, obj_icon_bg);
		}

		if(first_flg){

			String name_txt;
			String desc_txt;
			
			// Types 7 to 9 read text from a separate range: type 8 gives name entry 105 and
			// description 102; other types map from 24 and 32, so type 3 gives 26 and 34.
			if(sel_item.type == 7 ||
					sel_item.type == 8 ||
					sel_item.type == 9
					){
				name_txt = String.format("%s", Table.GetTextTable(104+sel_item.type-7) );
				desc_txt = String.format("%s",Table.GetTextTable(101+sel_item.type-7)  );
			}
			else{
				name_txt = String.format("%s", Table.GetTextTable(24+sel_item.type-1) );
				desc_txt = String.format("%s",Table.GetTextTable(32+sel_item.type-1)  );
			}
			
			obj_name = Obj.destroy(obj_name);
			obj_name = Obj.entryString( (43), 91, -1, name_txt, 12, prio-10, 0, Play.PLAY_OBJLEV_WINDOW);
			Play.win_mgr.win_fnc.anmOpenObject(obj_name); 


			obj_desc = Obj.destroy(obj_desc);
			obj_desc = Obj.entryString( (218), 138, -1, desc_txt, 12, prio-10, 0, Play.PLAY_OBJLEV_WINDOW);
			Play.win_mgr.win_fnc.anmOpenObject(obj_desc); 

			
			obj_figure = Obj.destroy(obj_figure);
			// The body image path carries the type as two digits, e.g. type 5 gives
			// cg/sys/sys_gacha_body05.png; it is loaded only while its slot still holds 0.
			buf_txt = String.format("cg/sys/sys_gacha_body%02d.png", sel_item.type);
			if(img_handle[W_GACHA_ACT_IMG_HANDLE_SYS_GACHA_BODYxx]==0 ){
				img_handle[W_GACHA_ACT_IMG_HANDLE_SYS_GACHA_BODYxx] = Img.dynamicLoad( buf_txt );
			}
			obj_figure = Obj.entryAlibImage((67), 128, 119, 119, Img.dynamicGet(img_handle[W_GACHA_ACT_IMG_HANDLE_SYS_GACHA_BODYxx]), 0, 0, -1, -1, 0, 0xffffffff, prio-10, 0, Play.PLAY_OBJLEV_WINDOW );
			Play.win_mgr.win_fnc.anmOpenObject(obj_figure);


			
			obj_gacha = Obj.destroy(obj_gacha);
			// btn2f is the default; button values 2, 3 and 4 replace it, and any other value keeps
			// the default.
			buf_txt = String.format("cg/sys/sys_gacha_btn2f.png");
			if(sel_item.button == 2){
				buf_txt = String.format("cg/sys/sys_gacha_btn2.png");
			}
			else if(sel_item.button == 3){
				buf_txt = String.format("cg/sys/sys_gacha_btn2_11.png");
			}
			else if(sel_item.button == 4){
				buf_txt = String.format("cg/sys/sys_gacha_btn2_ng.png");
			}
			
			if(img_handle[W_GACHA_ACT_IMG_HANDLE_SYS_GACHA_BTN2x]==0 ){
				img_handle[W_GACHA_ACT_IMG_HANDLE_SYS_GACHA_BTN2x] = Img.dynamicLoad( buf_txt );
			}
			
			
			obj_gacha = Obj.entryAlibImage((65), 265, 125, 55, Img.dynamicGet(img_handle[W_GACHA_ACT_IMG_HANDLE_SYS_GACHA_BTN2x]), 0, 0, -1, -1, 0, 0xffffffff, prio-10, 0, Play.PLAY_OBJLEV_WINDOW );
			// With button 4 the gacha button gets no collision and only the plain open animation,
			// so it shows but cannot be tapped.
			if(sel_item.button != 4){
				Obj.setCollision(obj_gacha, true);
				Play.win_mgr.win_fnc.anmOpenTarget(obj_gacha);
			}
			else{
				Play.win_mgr.win_fnc.anmOpenObject(obj_gacha);
			}


			
			// Cost types other than 2 and 4 get no cost icon; the cst overlay, placed on the
			// button's own rectangle at prio-15, appears only for types 7 to 9, and the number
			// only when cost_count is above 0.
			if(sel_item.cost_type != 2 &&
					sel_item.cost_type != 4){
				obj_gacha_b = Obj.destroy(obj_gacha_b);
				if(sel_item.type == 7 ||
						sel_item.type == 8 ||
						sel_item.type == 9
						){
					if(img_handle[W_GACHA_ACT_IMG_HANDLE_SYS_GACHA_CST]==0 ){
						img_handle[W_GACHA_ACT_IMG_HANDLE_SYS_GACHA_CST] = Img.dynamicLoad( "cg/sys/sys_gacha_cst.png" );
					}
					obj_gacha_b = Obj.entryAlibImage((65), 265, 125, 55, Img.dynamicGet(img_handle[W_GACHA_ACT_IMG_HANDLE_SYS_GACHA_CST]), 0, 0, -1, -1, 0, 0xffffffff, prio-15, 0, Play.PLAY_OBJLEV_WINDOW );
					Play.win_mgr.win_fnc.anmOpenObject(obj_gacha_b);
				}
			
				obj_gacha_price_ic = Obj.destroy(obj_gacha_price_ic);
				// 値段数値部分
				obj_gacha_price = Play.play_mgr.effect.destroy(obj_gacha_price);
				if(sel_item.cost_count > 0){
					obj_gacha_price = Play.play_mgr.effect.numEntry(sel_item.cost_count, 6, 6, 120, 304, 8, 12, prio-20, Play.PLAY_OBJLEV_WINDOW, 0, false, "cg/sys/sys_number_fnt.png",8, 12);
					// The price number starts hidden; exec case 1 makes it visible once the
					// background's open animation has finished.
					Play.play_mgr.effect.numSetDisp(obj_gacha_price, false);
				}
			}
			else{
				// Cost types 2 and 4 always get the cst overlay, a cost icon and the number, even
				// when cost_count is 0.
				obj_gacha_b = Obj.destroy(obj_gacha_b);
				if(img_handle[W_GACHA_ACT_IMG_HANDLE_SYS_GACHA_CST]==0 ){
					img_handle[W_GACHA_ACT_IMG_HANDLE_SYS_GACHA_CST] = Img.dynamicLoad( "cg/sys/sys_gacha_cst.png" );
				}
				obj_gacha_b = Obj.entryAlibImage((65), 265, 125, 55, Img.dynamicGet(img_handle[W_GACHA_ACT_IMG_HANDLE_SYS_GACHA_CST]), 0, 0, -1, -1, 0, 0xffffffff, prio-15, 0, Play.PLAY_OBJLEV_WINDOW );
				Play.win_mgr.win_fnc.anmOpenObject(obj_gacha_b);
			
				
				obj_gacha_price_ic = Obj.destroy(obj_gacha_price_ic);
				// コストアイコン
				if(sel_item.cost_type ==2){
					// Type 2 takes the jm icon and type 4 falls through to the gc icon.
					buf_txt = String.format("cg/sys/sys_cost_jm_ico.png");
				}
				else if(sel_item.cost_type ==0){
					buf_txt = String.format("cg/sys/sys_cost_na_ico.png");
				}
				else{
					buf_txt = String.format("cg/sys/sys_cost_gc_ico.png");
				}
				if(img_handle[W_GACHA_ACT_IMG_HANDLE_SYS_COST_xx_ICO]==0 ){
					img_handle[W_GACHA_ACT_IMG_HANDLE_SYS_COST_xx_ICO] = Img.dynamicLoad( buf_txt );
				}
				// The icon sits at 120,304, the same point passed to the number entry below.
				obj_gacha_price_ic = Obj.entryAlibImage((120), 304, 12, 12, Img.dynamicGet(img_handle[W_GACHA_ACT_IMG_HANDLE_SYS_COST_xx_ICO]), 0, 0, -1, -1, 0, 0xffffffff, prio-20, 0, Play.PLAY_OBJLEV_WINDOW );
				Play.win_mgr.win_fnc.anmOpenObject(obj_gacha_price_ic);
				
				
				// 値段数値部分
				obj_gacha_price = Play.play_mgr.effect.destroy(obj_gacha_price);
				obj_gacha_price = Play.play_mgr.effect.numEntry(sel_item.cost_count, 6, 6, 120, 304, 8, 12, prio-20, Play.PLAY_OBJLEV_WINDOW, 0, false, "cg/sys/sys_number_fnt.png",8, 12);
				Play.play_mgr.effect.numSetDisp(obj_gacha_price, false);
			}
			
			obj_lineup = Obj.destroy(obj_lineup);
			if(img_handle[W_GACHA_ACT_IMG_HANDLE_SYS_GACHA_LINEUP_BTN]==0 ){
				img_handle[W_GACHA_ACT_IMG_HANDLE_SYS_GACHA_LINEUP_BTN] = Img.dynamicLoad( "cg/sys/sys_gacha_lineup_btn.png" );
			}
			// The lineup, attention and probability buttons share y 286 and height 25, and each
			// gets collision and the target open animation so all three can be tapped.
			obj_lineup = Obj.entryAlibImage((205), 286, 94, 25, Img.dynamicGet(img_handle[W_GACHA_ACT_IMG_HANDLE_SYS_GACHA_LINEUP_BTN]), 0, 0, -1, -1, 0, 0xffffffff, prio-10, 0, Play.PLAY_OBJLEV_WINDOW );
			Obj.setCollision(obj_lineup, true);
			Play.win_mgr.win_fnc.anmOpenTarget(obj_lineup);
			
			// 注意事項ボタンアイコン
			obj_info1 = Obj.destroy(obj_info1);
			if(img_handle[W_GACHA_ACT_IMG_HANDLE_INFO1_BTN]==0 ){
				img_handle[W_GACHA_ACT_IMG_HANDLE_INFO1_BTN] = Img.dynamicLoad( "cg/sys/sys_gacha_attention_btn.png" );
			}
			obj_info1 = Obj.entryAlibImage((385), 286, 60, 25, Img.dynamicGet(img_handle[W_GACHA_ACT_IMG_HANDLE_INFO1_BTN]), 0, 0, -1, -1, 0, 0xffffffff, prio-10, 0, Play.PLAY_OBJLEV_WINDOW );
			Obj.setCollision(obj_info1, true);
			Play.win_mgr.win_fnc.anmOpenTarget(obj_info1);

			// 確率ボタンアイコン
			obj_info2 = Obj.destroy(obj_info2);
			if(img_handle[W_GACHA_ACT_IMG_HANDLE_INFO2_BTN]==0 ){
				img_handle[W_GACHA_ACT_IMG_HANDLE_INFO2_BTN] = Img.dynamicLoad( "cg/sys/sys_gacha_probability_btn.png" );
			}
			obj_info2 = Obj.entryAlibImage((320), 286, 60, 25, Img.dynamicGet(img_handle[W_GACHA_ACT_IMG_HANDLE_INFO2_BTN]), 0, 0, -1, -1, 0, 0xffffffff, prio-10, 0, Play.PLAY_OBJLEV_WINDOW );
			Obj.setCollision(obj_info2, true);
			Play.win_mgr.win_fnc.anmOpenTarget(obj_info2);
		}
	}
	//--------------------------------
	@Override
	public void exec(Play.PlayData pd, int order, boolean focus, int obj_tap){
		// The base class runs first on each call; with order 0 nothing below runs, so this
		// window's steps advance only when order is non-zero.
		super.exec(pd, order, focus, obj_tap);
		if(order == 0) return;

		// ステータスが変更された場合は、mode変数をクリアする
		if(status_old != status){
			// Catches status changes made outside setStatus and restarts that status at mode 0.
			status_old = status;
			mode = 0;
		}

		switch(status){
		case 1:
			if(mode == 0){
				// Mode 0 waits until anmIsFinished(0) reports true, then opens the item background
				// and builds everything once; mode becomes 1 so later calls skip the build.
				if(Play.win_mgr.win_fnc.anmIsFinished(0) == false){
					break;
				}
				//　壁表示設定
				Play.win_mgr.win_fnc.bgOpen(WinMgr.WINMGR_WIN_ITEM);
				disp(pd, order, focus, obj_tap, true);
				mode++;
			}
			// Checked on the same call as the build and on each later one; when the background's
			// open animation ends, the hidden price is shown and status moves to 2.
			if(Play.win_mgr.win_fnc.anmIsFinished(obj_bg) == true){
				Play.play_mgr.effect.numSetDisp(obj_gacha_price,true);
				setStatus(2);
			}
			break;
		case 3:
			// Runs the decision animation only when objfx_req is positive, then waits for
			// anmIsFinished on it before calling disp with false and moving to 4.
			if(mode == 0){
				if(objfx_req > 0){
					Play.win_mgr.win_fnc.anmDecisionTarget(objfx_req);
				}
				mode++;
			}
			
			if(Play.win_mgr.win_fnc.anmIsFinished(objfx_req) == true){
				disp(pd, order, focus, obj_tap, false);
				setStatus(4);
			}
			break;
		case 5:
			if(mode == 0){
				if(objfx_req > 0){
					// The close and back buttons get the close animation; any other tapped object
					// gets the decision animation.
					if(objfx_req == obj_close || objfx_req == obj_close_r){
						Play.win_mgr.win_fnc.anmCloseTarget(objfx_req);
					}
					else{
						Play.win_mgr.win_fnc.anmDecisionTarget(objfx_req);
					}
				}
				mode++;
			}
			switch(mode){
			case 1:
				if(Play.win_mgr.win_fnc.anmIsFinished(objfx_req) == true){
					// Once the tapped object's animation ends, every part starts its close
					// animation together; the price number has no close animation and is destroyed
					// at once.
					Play.win_mgr.win_fnc.anmCloseWall(obj_scr);
					Play.win_mgr.win_fnc.anmCloseWindow(obj_bg);
					Play.win_mgr.win_fnc.anmCloseIcon(obj_icon, obj_icon_bg);

					Play.win_mgr.win_fnc.anmCloseObject(obj_close);
					Play.win_mgr.win_fnc.anmCloseObject(obj_close_r);
					Play.win_mgr.win_fnc.anmCloseObject(obj_info1);
					Play.win_mgr.win_fnc.anmCloseObject(obj_info2);
					Play.win_mgr.win_fnc.anmCloseObject(obj_name);
					Play.win_mgr.win_fnc.anmCloseObject(obj_desc);
					Play.win_mgr.win_fnc.anmCloseObject(obj_figure);
					Play.win_mgr.win_fnc.anmCloseObject(obj_gacha);
					Play.win_mgr.win_fnc.anmCloseObject(obj_gacha_b);
					Play.win_mgr.win_fnc.anmCloseObject(obj_gacha_price_ic);
					Play.win_mgr.win_fnc.anmCloseObject(obj_lineup);
					
					obj_gacha_price = Play.play_mgr.effect.destroy(obj_gacha_price);
					mode++;
				}
				break;
			case 2:
				// The icon's close animation is the one waited on; when it finishes, kill frees
				// everything before status 6 is set and the item background is closed.
				if(Play.win_mgr.win_fnc.anmIsFinished(obj_icon) == true){
					kill();
					setStatus(6);
					
				    Play.win_mgr.win_fnc.bgClose(WinMgr.WINMGR_WIN_ITEM);
				    
				}
				break;
			}
			break;
		}
	}
}
