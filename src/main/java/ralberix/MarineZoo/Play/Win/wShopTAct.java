/*
 * Runs the shop item window as a per-frame state machine on top of wShopT. exec first runs the
 * base class and then, while the window has a nonzero order, acts on the status value. Status 1
 * waits for the previous animation, builds every sprite through disp with first_flg true and, once
 * the background has opened, shows the price numbers and moves to 2. Status 3 moves the visible
 * list one item at a time toward sel_scroll, calling disp with first_flg false so the items slide
 * out and in, and ends in status 4. Status 5 plays close animations, then kill frees every object
 * and loaded image and the status becomes 6.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Game_h;
import ralberix.MarineZoo.Img;
import ralberix.MarineZoo.Obj;
import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.Table;

/**
 * Works on inherited state it does not declare: status, sel_tab, sel_scroll, sel_count, sel_item,
 * objfx_req and every obj_ handle. disp fills those handles and kill zeroes them.
 */
public class wShopTAct extends wShopT implements Game_h {
	/**
	 * Indices into img_handle. Index 24 is the base for gem figures and index 31 the base for food
	 * figures, each offset by the item's order minus one. Orders 1 to 7 therefore fill 24..30 and
	 * 31..37, and 38 sizes the array.
	 */
	private static final int	W_SHOPT_ACT_IMG_HANDLE_SYS_SHOP_UPPER_WIN			= 0;
	private static final int	W_SHOPT_ACT_IMG_HANDLE_SYS_SHOP_LOWER_WIN			= 1;
	private static final int	W_SHOPT_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO			= 2;
	private static final int	W_SHOPT_ACT_IMG_HANDLE_SYS_BACK_BTN					= 3;
	private static final int	W_SHOPT_ACT_IMG_HANDLE_SYS_ICONBG_WIN				= 4;
	private static final int	W_SHOPT_ACT_IMG_HANDLE_SYS_SHOP_ICO				= 5;
	private static final int	W_SHOPT_ACT_IMG_HANDLE_SYS_SHOP_TAB1_A_WIN			= 6;
	private static final int	W_SHOPT_ACT_IMG_HANDLE_SYS_SHOP_TAB1_B_WIN			= 7;
	private static final int	W_SHOPT_ACT_IMG_HANDLE_SYS_SHOP_TAB2_A_WIN			= 8;
	private static final int	W_SHOPT_ACT_IMG_HANDLE_SYS_SHOP_TAB2_B_WIN			= 9;
	private static final int	W_SHOPT_ACT_IMG_HANDLE_SYS_SHOP_TAB3_A_WIN			= 10;
	private static final int	W_SHOPT_ACT_IMG_HANDLE_SYS_SHOP_TAB3_B_WIN			= 11;
	private static final int	W_SHOPT_ACT_IMG_HANDLE_SYS_PAGE_BAR_WIN				= 12;
	private static final int	W_SHOPT_ACT_IMG_HANDLE_SYS_PAGE_BG_WIN				= 13;
	private static final int	W_SHOPT_ACT_IMG_HANDLE_SYS_ITEMBASE_WIN				= 14;
	private static final int	W_SHOPT_ACT_IMG_HANDLE_SYS_ITEMPLATE_WIN			= 15;
	private static final int	W_SHOPT_ACT_IMG_HANDLE_SYS_WAREHOUSE_CAPSULE_WIN	= 16;
	private static final int	W_SHOPT_ACT_IMG_HANDLE_SYS_JMDISP_ICO				= 20;
	private static final int	W_SHOPT_ACT_IMG_HANDLE_SYS_FODISP_ICO				= 21;
	private static final int	W_SHOPT_ACT_IMG_HANDLE_SYS_COST_JM_ICO				= 23;
	private static final int	W_SHOPT_ACT_IMG_HANDLE_SYS_SHOP_JEM1_ICO			= 24;
	private static final int	W_SHOPT_ACT_IMG_HANDLE_SYS_SHOP_FOOD1_ICO			= 31;
	private static final int	W_SHOPT_ACT_IMG_HANDLE_MAX							= 38;
	
	/**
	 * Horizontal pitch between item slots. Items are 134 wide, so neighbouring slots have an 8 px
	 * gap; the scroll animations also use this pitch as their step.
	 */
	private static final int	W_SHOPT_ACT_ITEM_AX			= 142;
	private static final int	W_SHOPT_ACT_ITEM_OX_FRAME	= 0;
	private static final int	W_SHOPT_ACT_ITEM_OY_FRAME	= 0;
	private static final int	W_SHOPT_ACT_ITEM_OX_DISP	= 0;
	private static final int	W_SHOPT_ACT_ITEM_OY_DISP	= 0;
	private static final int	W_SHOPT_ACT_ITEM_OX_DISP_B	= 0;
	/**
	 * The lower name/price plate starts 126 px below the slot top, inside the 163 px high item
	 * base.
	 */
	private static final int	W_SHOPT_ACT_ITEM_OY_DISP_B	= 126;
	private static final int	W_SHOPT_ACT_ITEM_OX_FIGURE	= 7;
	private static final int	W_SHOPT_ACT_ITEM_OY_FIGURE	= 7;
	private static final int	W_SHOPT_ACT_ITEM_OX_NAME_IC	= 5;
	private static final int	W_SHOPT_ACT_ITEM_OY_NAME_IC	= 126;
	private static final int	W_SHOPT_ACT_ITEM_OX_NAME	= 27;
	private static final int	W_SHOPT_ACT_ITEM_OY_NAME	= 130;
	private static final int	W_SHOPT_ACT_ITEM_OX_PRICE_IC	= 69;
	private static final int	W_SHOPT_ACT_ITEM_OY_PRICE_IC	= 147;
	private static final int	W_SHOPT_ACT_ITEM_OX_PRICE	= 86;
	private static final int	W_SHOPT_ACT_ITEM_OY_PRICE	= 147;
	
	/**
	 * The scroll track runs from x 20 to x 460 (DX plus SW). The bar-clamping code in disp writes
	 * the same limit as 20+440.
	 */
	private static final int	W_SHOPT_ACT_BAR_DX		= 20;
	private static final int	W_SHOPT_ACT_BAR_DY		= 267;
	private static final int	W_SHOPT_ACT_BAR_SW		= 440;
	private static final int	W_SHOPT_ACT_BAR_SH		= 5;
	/**
	 * Number of item slots drawn at once. The constant 1320 in disp equals this count times the
	 * 440 px track width.
	 */
	private static final int	W_SHOPT_ACT_DISP_ITEM_MAX	= 3;
	
	/**
	 * Top-left of slot 0. Slot x positions work out to 31, 173 and 315, so the last slot ends at
	 * 449.
	 */
	private static final int	W_SHOPT_ACT_ITEM_TX			= 31;
	private static final int	W_SHOPT_ACT_ITEM_TY			= 102;
	
	
	
	/**
	 * Tab that the current item list was built for; status 3 compares it with sel_tab to tell a
	 * tab switch from a scroll.
	 */
	private int sel_tab_keep;
	/**
	 * First item index the slots showed before the latest scroll step. disp compares it with
	 * sel_scroll_now to decide whether to animate.
	 */
	private int sel_scroll_keep;
	/**
	 * First item index now shown in slot 0. It moves one step per pass toward the target
	 * sel_scroll.
	 */
	private int sel_scroll_now;
	
	private int[] img_handle = new int[W_SHOPT_ACT_IMG_HANDLE_MAX];/* 画像ハンドル */
	/**
	 * Compared with status on every exec, so a status change from outside this class resets mode
	 * to 0.
	 */
	private int status_old = 0;/* 状態保存 */
	/**
	 * Sub-step inside the current status; each status case advances it as its animations finish.
	 */
	private int mode = 0;
	
	
	/**
	 * Every image slot starts at 0, which disp reads as not loaded yet.
	 */
	public wShopTAct() {
		for(int _ictr = 0;_ictr < img_handle.length;_ictr++) {
			img_handle[_ictr]		= 0;
		}
		status_old = 0;
	}
	
	/**
	 * Frees everything immediately through kill, without playing the close animations of status 5.
	 */
	public void exit() {
		kill();
	}
	
	/**
	 * Also updates status_old so exec does not see this change as a new outside change; the new
	 * status always starts at mode 0.
	 */
	private void setStatus(int _stat) {
		status		= _stat;
		status_old	= _stat;
		mode		= 0;
	}
	
	/** 全画像のdestroy */
	private void kill() {
		int _ictr;
		
		// Each handle is zeroed after destroy, so later destroys and the lazy loads in disp see an
		// empty slot.
		Obj.destroy(obj_scr);
		obj_scr = 0;
		
		Obj.destroy(obj_bg);
		obj_bg = 0;
		
		Obj.destroy(obj_bg_b);
		obj_bg_b = 0;
		
		Obj.destroy(obj_icon_bg);
		obj_icon_bg = 0;
		
		Obj.destroy(obj_icon);
		obj_icon = 0;
		
		Obj.destroy(obj_tab_all);
		obj_tab_all = 0;
		
		Obj.destroy(obj_tab_gem);
		obj_tab_gem = 0;
		
		Obj.destroy(obj_tab_food);
		obj_tab_food = 0;
		
		Obj.destroy(obj_close);
		obj_close = 0;
		
		Obj.destroy(obj_close_r);
		obj_close_r = 0;
		
		Obj.destroy(obj_scroll);
		obj_scroll = 0;
		
		Obj.destroy(obj_scroll_bg);
		obj_scroll_bg = 0;
		

		for(_ictr = 0;_ictr < W_SHOPT_ACT_DISP_ITEM_MAX;_ictr++) {
			Obj.destroy(obj_item[_ictr]);
			obj_item[_ictr] = 0;
			
			Obj.destroy(obj_item_b[_ictr]);
			obj_item_b[_ictr] = 0;
			
			Obj.destroy(obj_item_frame[_ictr]);
			obj_item_frame[_ictr] = 0;
			
			Obj.destroy(obj_item_figure[_ictr]);
			obj_item_figure[_ictr] = 0;
			
			Obj.destroy(obj_item_name_ic[_ictr]);
			obj_item_name_ic[_ictr] = 0;
			
			Obj.destroy(obj_item_name[_ictr]);
			obj_item_name[_ictr] = 0;
			
			Obj.destroy(obj_item_price_ic[_ictr]);
			obj_item_price_ic[_ictr] = 0;
			
			// Price numbers come from effect.numEntry, so they are freed through the effect
			// manager, not through Obj.
			Play.play_mgr.effect.destroy(obj_item_price[_ictr]);
			obj_item_price[_ictr] = 0;
		}


		/* 画像解放 */
		for(_ictr = 0;_ictr < img_handle.length;_ictr++) {
			// Frees every loaded image and zeroes its handle. A window built again after kill
			// therefore reloads its images on first use.
			Img.dynamicDestroy(img_handle[_ictr]);
			img_handle[_ictr] = 0;
		}
	}
	
	/** 指定タブの表示内容/設定 0：全部/1：ジェム/2：餌 */
	private void disp(Play.PlayData pd,int order,boolean focus,int obj_tap, boolean first_flg) {
		int _ictr;
		// Draw priority comes from the window order: order 1 gives 290000, order 2 gives 280000.
		// The offsets subtracted below layer the parts inside one window, while windows of
		// different order stay 10000 apart.
		int prio = 300000 - order*10000;
		
		
		if(first_flg) {
			/****************************************************************/
			/** 登録					*/
			/****************************************************************/
			/* 背景 */
			Obj.destroy(obj_scr);
			obj_scr = 0;
			// Full 480x320 screen rectangle with collision turned on, so it is a tap target
			// covering the whole screen.
			obj_scr = Obj.entryFillRect(0,0,480,320,-1,prio,0, Play.PLAY_OBJLEV_WINDOW);
			Obj.setCollision(obj_scr,true);
			Play.win_mgr.win_fnc.anmOpenWall(obj_scr);
			
			Obj.destroy(obj_bg);
			obj_bg = 0;
			// Lazy-load pattern used throughout: a handle of 0 means the image is not loaded, so
			// it is loaded once and reused until kill.
			if(img_handle[W_SHOPT_ACT_IMG_HANDLE_SYS_SHOP_UPPER_WIN]==0) {
				img_handle[W_SHOPT_ACT_IMG_HANDLE_SYS_SHOP_UPPER_WIN] = Img.dynamicLoad("cg/sys/sys_shop_upper_win.png");
			}
			obj_bg = Obj.entryAlibImage(10,30,460,235,Img.dynamicGet(img_handle[0]),0,0,-1,-1,0,-1,prio-1,0, Play.PLAY_OBJLEV_WINDOW);
			Play.win_mgr.win_fnc.anmOpenWindow(obj_bg);
			
			Obj.destroy(obj_bg_b);
			obj_bg_b = 0;
			if(img_handle[W_SHOPT_ACT_IMG_HANDLE_SYS_SHOP_LOWER_WIN]==0) {
				img_handle[W_SHOPT_ACT_IMG_HANDLE_SYS_SHOP_LOWER_WIN] = Img.dynamicLoad("cg/sys/sys_shop_lower02_win.png");
			}
			obj_bg_b = Obj.entryAlibImage(194,265,276,15,Img.dynamicGet(img_handle[1]),0,0,-1,-1,0,-1,prio-1,0, Play.PLAY_OBJLEV_WINDOW);
			Play.win_mgr.win_fnc.anmOpenObject(obj_bg_b);
			
			Obj.destroy(obj_close);
			obj_close = 0;
			if(img_handle[W_SHOPT_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO]==0) {
				img_handle[W_SHOPT_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO] = Img.dynamicLoad("cg/sys/sys_info_close_ico.png");
			}
			obj_close = Obj.entryAlibImage(425,40,55,55,Img.dynamicGet(img_handle[2]),0,0,-1,-1,0,-1,prio-100,0, Play.PLAY_OBJLEV_WINDOW);
			Obj.setCollision(obj_close,true);
			Play.win_mgr.win_fnc.anmOpenObject(obj_close);
			
			Obj.destroy(obj_close_r);
			obj_close_r = 0;
			if(img_handle[W_SHOPT_ACT_IMG_HANDLE_SYS_BACK_BTN]==0) {
				img_handle[W_SHOPT_ACT_IMG_HANDLE_SYS_BACK_BTN] = Img.dynamicLoad("cg/sys/sys_back_btn.png");
			}
			obj_close_r = Obj.entryAlibImage(0,40,55,55,Img.dynamicGet(img_handle[3]),0,0,-1,-1,0,-1,prio-100,0, Play.PLAY_OBJLEV_WINDOW);
			Obj.setCollision(obj_close_r,true);
			Play.win_mgr.win_fnc.anmOpenObject(obj_close_r);
			
			Obj.destroy(obj_icon_bg);
			obj_icon_bg = 0;
			if(img_handle[W_SHOPT_ACT_IMG_HANDLE_SYS_ICONBG_WIN]==0) {
				img_handle[W_SHOPT_ACT_IMG_HANDLE_SYS_ICONBG_WIN] = Img.dynamicLoad("cg/sys/sys_iconbg_win.png");
			}
			obj_icon_bg = Obj.entryAlibImage(204,30,72,72,Img.dynamicGet(img_handle[4]),0,0,-1,-1,0,-1,prio-80,0, Play.PLAY_OBJLEV_WINDOW);
			
			
			
			Obj.destroy(obj_icon);
			obj_icon = 0;	/* ショップアイコン */
			if(img_handle[W_SHOPT_ACT_IMG_HANDLE_SYS_SHOP_ICO]==0) {
				img_handle[W_SHOPT_ACT_IMG_HANDLE_SYS_SHOP_ICO] = Img.dynamicLoad("cg/sys/sys_treasure_ico.png");
			}
			obj_icon = Obj.entryAlibImage(208,34,64,64,Img.dynamicGet(img_handle[5]),0,0,-1,-1,0,-1,prio-90,0, Play.PLAY_OBJLEV_WINDOW);
			
			Play.win_mgr.win_fnc.anmOpenIcon(obj_icon,obj_icon_bg);
			
			Obj.destroy(obj_scroll_bg);
			obj_scroll_bg = 0;
			if(img_handle[W_SHOPT_ACT_IMG_HANDLE_SYS_PAGE_BG_WIN]==0) {
				img_handle[W_SHOPT_ACT_IMG_HANDLE_SYS_PAGE_BG_WIN] = Img.dynamicLoad("cg/sys/sys_page_bg.png");
			}
			obj_scroll_bg = Obj.entryAlibImage(15,265,450,10,Img.dynamicGet(img_handle[13]),0,0,-1,-1,0,-1,prio-80,0, Play.PLAY_OBJLEV_WINDOW);
			Play.win_mgr.win_fnc.anmOpenObject(obj_scroll_bg);
			

			Obj.destroy(obj_scroll);
			obj_scroll = 0;
			if(img_handle[W_SHOPT_ACT_IMG_HANDLE_SYS_PAGE_BAR_WIN]==0) {
				img_handle[W_SHOPT_ACT_IMG_HANDLE_SYS_PAGE_BAR_WIN] = Img.dynamicLoad("cg/sys/sys_page_bar.png");
			}
			obj_scroll = Obj.entryAlibImage(W_SHOPT_ACT_BAR_DX,W_SHOPT_ACT_BAR_DY,W_SHOPT_ACT_BAR_SW,W_SHOPT_ACT_BAR_SH,Img.dynamicGet(img_handle[12]),0,0,-1,-1,0,-1,prio-90,0, Play.PLAY_OBJLEV_WINDOW);
			Play.win_mgr.win_fnc.anmOpenObject(obj_scroll);
		}
		
		/****************************************************************/
		/** パラメータの設定/移動処理			*/
		/****************************************************************/
		/* スクロールバー */
		if(sel_count > 0) {
			// The sel_count > 0 guard keeps the divisions below from dividing by zero. The bar
			// width is the visible share of the track: with 6 items, 1320/6 gives 220, and with
			// sel_scroll_now 2 the start is 20 + 880/6, which is 166.
			if(Obj.isExist(obj_scroll)) {
				/* バーの長さを設定 */
				int _dw = 1320/sel_count;
				/* バーの開始位置を設定 */
				int _dx = W_SHOPT_ACT_BAR_DX + (sel_scroll_now*440) / sel_count;

				/* バーがスクロール枠からはみ出ないよう補正 */
				if((_dx+_dw) > (20+440)) {
					// Clamps the bar to the track end. With 2 items, 1320/2 is 660 and the bar
					// starts at 20, so 20+660 passes 460 and the width is cut to 440.
					_dw = (20+440)-_dx;
					// The width can only reach zero or below when the start is at or past x 460;
					// the bar then falls back to the full track.
					if(_dw <= 0) {
						_dx = W_SHOPT_ACT_BAR_DX;
						_dw = W_SHOPT_ACT_BAR_SW;
					}
				}
				// After a scroll step the bar slides to its new place. On the first build, or when
				// nothing moved, it is placed directly.
				if(!first_flg && sel_scroll_now != sel_scroll_keep) { // 完全に違うならバーを動かす
					// The first count is how many items moved in this step. The second is the
					// distance still left to the target plus one, the same speed the item slide
					// uses.
					Play.win_mgr.win_fnc.anmScrollBar(obj_scroll
								,_dx,W_SHOPT_ACT_BAR_DY,_dw,W_SHOPT_ACT_BAR_SH
								,Math.abs(sel_scroll_now - sel_scroll_keep)
								,Math.abs(sel_scroll - sel_scroll_now)+1);
				}
				else {
					Obj.setDxy(obj_scroll,_dx,W_SHOPT_ACT_BAR_DY);
					Obj.setDwh(obj_scroll,_dw,W_SHOPT_ACT_BAR_SH);
				}
			}
		}

		/* タブ */
		Obj.destroy(obj_tab_all);
		// Tabs are rebuilt on every call because the active (a) or inactive (b) image depends on
		// sel_tab. Only the first build plays their open animation.
		obj_tab_all = 0;
		if(sel_tab == 0) {
			if(img_handle[W_SHOPT_ACT_IMG_HANDLE_SYS_SHOP_TAB1_A_WIN]==0) {
				img_handle[W_SHOPT_ACT_IMG_HANDLE_SYS_SHOP_TAB1_A_WIN] = Img.dynamicLoad("cg/sys/sys_shop_tab00a_ico.png");
			}
			obj_tab_all = Obj.entryAlibImage(10,265,92,55,Img.dynamicGet(img_handle[6]),0,0,-1,-1,0,-1,prio-1,0, Play.PLAY_OBJLEV_WINDOW);
		}
		else {
			if(img_handle[W_SHOPT_ACT_IMG_HANDLE_SYS_SHOP_TAB1_B_WIN]==0) {
				img_handle[W_SHOPT_ACT_IMG_HANDLE_SYS_SHOP_TAB1_B_WIN] = Img.dynamicLoad("cg/sys/sys_shop_tab00b_ico.png");
			}
			obj_tab_all = Obj.entryAlibImage(10,265,92,55,Img.dynamicGet(img_handle[7]),0,0,-1,-1,0,-1,prio-1,0, Play.PLAY_OBJLEV_WINDOW);
		}
		// Collision makes each tab a tap target.
		Obj.setCollision(obj_tab_all,true);
		if(first_flg)
			Play.win_mgr.win_fnc.anmOpenObject(obj_tab_all);


		Obj.destroy(obj_tab_gem);
		obj_tab_gem = 0;
		if(sel_tab == 1) {
			if(img_handle[W_SHOPT_ACT_IMG_HANDLE_SYS_SHOP_TAB2_A_WIN]==0) {
				img_handle[W_SHOPT_ACT_IMG_HANDLE_SYS_SHOP_TAB2_A_WIN] = Img.dynamicLoad("cg/sys/sys_shop_tab_jma_ico.png");
			}
			obj_tab_gem = Obj.entryAlibImage(102,265,46,55,Img.dynamicGet(img_handle[8]),0,0,-1,-1,0,-1,prio-1,0, Play.PLAY_OBJLEV_WINDOW);
		}
		else {
			if(img_handle[W_SHOPT_ACT_IMG_HANDLE_SYS_SHOP_TAB2_B_WIN]==0) {
				img_handle[W_SHOPT_ACT_IMG_HANDLE_SYS_SHOP_TAB2_B_WIN] = Img.dynamicLoad("cg/sys/sys_shop_tab_jmb_ico.png");
			}
			obj_tab_gem = Obj.entryAlibImage(102,265,46,55,Img.dynamicGet(img_handle[9]),0,0,-1,-1,0,-1,prio-1,0, Play.PLAY_OBJLEV_WINDOW);
		}
		Obj.setCollision(obj_tab_gem,true);
		if(first_flg)
			Play.win_mgr.win_fnc.anmOpenObject(obj_tab_gem);

		
		Obj.destroy(obj_tab_food);
		obj_tab_food = 0;
		if(sel_tab == 2) {
			if(img_handle[W_SHOPT_ACT_IMG_HANDLE_SYS_SHOP_TAB3_A_WIN]==0) {
				img_handle[W_SHOPT_ACT_IMG_HANDLE_SYS_SHOP_TAB3_A_WIN] = Img.dynamicLoad("cg/sys/sys_shop_tab_fda_ico.png");
			}
			obj_tab_food = Obj.entryAlibImage(148,265,46,55,Img.dynamicGet(img_handle[10]),0,0,-1,-1,0,-1,prio-1,0, Play.PLAY_OBJLEV_WINDOW);
		}
		else {
			if(img_handle[W_SHOPT_ACT_IMG_HANDLE_SYS_SHOP_TAB3_B_WIN]==0) {
				img_handle[W_SHOPT_ACT_IMG_HANDLE_SYS_SHOP_TAB3_B_WIN] = Img.dynamicLoad("cg/sys/sys_shop_tab_fdb_ico.png");
			}
			obj_tab_food = Obj.entryAlibImage(148,265,46,55,Img.dynamicGet(img_handle[11]),0,0,-1,-1,0,-1,prio-1,0, Play.PLAY_OBJLEV_WINDOW);
		}
		Obj.setCollision(obj_tab_food,true);
		if(first_flg)
			Play.win_mgr.win_fnc.anmOpenObject(obj_tab_food);
		
		/* アイテムアイコン群 */
		for(_ictr = 0;_ictr < W_SHOPT_ACT_DISP_ITEM_MAX;_ictr++) {
			int _dx;
			/* アイテム本体 */
			if(!first_flg && sel_scroll_now != sel_scroll_keep) {
				int _idx_bef,_idx_aft,_spd;
				_idx_bef = _ictr;
				// Slide-out target for the old objects of this slot. For a step from 0 to 1, slot
				// 0 goes to position -1 and slot 1 to position 0.
				_idx_aft = _ictr-(sel_scroll_now-sel_scroll_keep);
				_spd = Math.abs(sel_scroll - sel_scroll_now) + 1;
				// The old handles go to the scroll-out animation, and further down this slot is
				// given new objects without destroying them.
				Play.win_mgr.win_fnc.anmHScrollOut(obj_item[_ictr],W_SHOPT_ACT_ITEM_AX,W_SHOPT_ACT_DISP_ITEM_MAX,_idx_bef,_idx_aft,_spd);
				Play.win_mgr.win_fnc.anmHScrollOut(obj_item_b[_ictr],W_SHOPT_ACT_ITEM_AX,W_SHOPT_ACT_DISP_ITEM_MAX,_idx_bef,_idx_aft,_spd);
				Play.win_mgr.win_fnc.anmHScrollOut(obj_item_frame[_ictr],W_SHOPT_ACT_ITEM_AX,W_SHOPT_ACT_DISP_ITEM_MAX,_idx_bef,_idx_aft,_spd);
				Play.win_mgr.win_fnc.anmHScrollOut(obj_item_figure[_ictr],W_SHOPT_ACT_ITEM_AX,W_SHOPT_ACT_DISP_ITEM_MAX,_idx_bef,_idx_aft,_spd);
				Play.win_mgr.win_fnc.anmHScrollOut(obj_item_name_ic[_ictr],W_SHOPT_ACT_ITEM_AX,W_SHOPT_ACT_DISP_ITEM_MAX,_idx_bef,_idx_aft,_spd);
				Play.win_mgr.win_fnc.anmHScrollOut(obj_item_name[_ictr],W_SHOPT_ACT_ITEM_AX,W_SHOPT_ACT_DISP_ITEM_MAX,_idx_bef,_idx_aft,_spd);
				Play.win_mgr.win_fnc.anmHScrollOut(obj_item_price_ic[_ictr],W_SHOPT_ACT_ITEM_AX,W_SHOPT_ACT_DISP_ITEM_MAX,_idx_bef,_idx_aft,_spd);
				Play.win_mgr.win_fnc.anmHScrollOutNum(obj_item_price[_ictr],W_SHOPT_ACT_ITEM_AX,W_SHOPT_ACT_DISP_ITEM_MAX,_idx_bef,_idx_aft,_spd);
			}
			else {
				/* アイテム本体 */
				Obj.destroy(obj_item[_ictr]);
				// With no scroll step, the slot's old objects are destroyed and each handle reset
				// to 0 before the slot is rebuilt.
				obj_item[_ictr] = 0;
				
				Obj.destroy(obj_item_b[_ictr]);
				obj_item_b[_ictr] = 0;
				
				Obj.destroy(obj_item_frame[_ictr]);
				obj_item_frame[_ictr] = 0;
				
				Obj.destroy(obj_item_figure[_ictr]);
				obj_item_figure[_ictr] = 0;
				
				Obj.destroy(obj_item_name_ic[_ictr]);
				obj_item_name_ic[_ictr] = 0;
			
				Obj.destroy(obj_item_name[_ictr]);
				obj_item_name[_ictr] = 0;
			
				Obj.destroy(obj_item_price_ic[_ictr]);
				obj_item_price_ic[_ictr] = 0;
			
				Play.play_mgr.effect.destroy(obj_item_price[_ictr]);
				obj_item_price[_ictr] = 0;
			}
			
			// Slot index plus scroll start gives the item number. Slots whose number falls outside
			// 0..sel_count-1 stay empty; for example, with 2 items slot 2 has no item.
			int _item_no = sel_scroll_now+_ictr;
			if(_item_no >= 0 && _item_no < sel_count) {
				// Slot left edge: 31, 173 or 315 for slots 0, 1 and 2.
				_dx = W_SHOPT_ACT_ITEM_TX+_ictr*W_SHOPT_ACT_ITEM_AX;

				if(img_handle[W_SHOPT_ACT_IMG_HANDLE_SYS_ITEMBASE_WIN]==0) {
					img_handle[W_SHOPT_ACT_IMG_HANDLE_SYS_ITEMBASE_WIN] = Img.dynamicLoad("cg/sys/sys_itembase_win.png");
				}
				obj_item[_ictr] = Obj.entryAlibImage(_dx+W_SHOPT_ACT_ITEM_OX_FRAME,W_SHOPT_ACT_ITEM_TY+W_SHOPT_ACT_ITEM_OY_FRAME,134,163,Img.dynamicGet(img_handle[14]),0,0,-1,-1,0,-1,prio-5,0, Play.PLAY_OBJLEV_WINDOW);
				Obj.setCollision(obj_item[_ictr],true);
				if(first_flg)
					Play.win_mgr.win_fnc.anmOpenObject(obj_item[_ictr]);

				
				
				if(img_handle[W_SHOPT_ACT_IMG_HANDLE_SYS_ITEMPLATE_WIN]==0) {
					img_handle[W_SHOPT_ACT_IMG_HANDLE_SYS_ITEMPLATE_WIN] = Img.dynamicLoad("cg/sys/sys_itemplate2_win.png");
				}
				obj_item_b[_ictr] = Obj.entryAlibImage(_dx+W_SHOPT_ACT_ITEM_OX_DISP_B,W_SHOPT_ACT_ITEM_TY+W_SHOPT_ACT_ITEM_OY_DISP_B,134,37,Img.dynamicGet(img_handle[15]),0,0,-1,-1,0,-1,prio-10,0, Play.PLAY_OBJLEV_WINDOW);
				if(first_flg)
					Play.win_mgr.win_fnc.anmOpenObject(obj_item_b[_ictr]);
				
				if(img_handle[W_SHOPT_ACT_IMG_HANDLE_SYS_WAREHOUSE_CAPSULE_WIN]==0) {
					img_handle[W_SHOPT_ACT_IMG_HANDLE_SYS_WAREHOUSE_CAPSULE_WIN] = Img.dynamicLoad("cg/sys/sys_warehouse_capsule_win.png");
				}
				obj_item_frame[_ictr] = Obj.entryAlibImage(_dx+W_SHOPT_ACT_ITEM_OX_DISP,W_SHOPT_ACT_ITEM_TY+W_SHOPT_ACT_ITEM_OY_DISP,134,134,Img.dynamicGet(img_handle[16]),0,0,-1,-1,0,-1,prio-15,0, Play.PLAY_OBJLEV_WINDOW);
				if(first_flg)
					Play.win_mgr.win_fnc.anmOpenObject(obj_item_frame[_ictr]);
				
				// Item type picks the figure and name icon: type 1 uses the gem images and type 2
				// the food images. Other types get neither here.
				if(sel_item[_item_no].t.type == 1) {/* ジェム */
					String buf;
					buf = String.format("cg/sys/sys_shop_jem%d_ico.png",sel_item[_item_no].t.order);
					// Figure index is the base plus order minus one. A gem of order 3 loads
					// "cg/sys/sys_shop_jem3_ico.png" into index 26.
					if(img_handle[W_SHOPT_ACT_IMG_HANDLE_SYS_SHOP_JEM1_ICO + sel_item[_item_no].t.order-1] == 0) {
						img_handle[W_SHOPT_ACT_IMG_HANDLE_SYS_SHOP_JEM1_ICO + sel_item[_item_no].t.order-1] = Img.dynamicLoad(buf);
					}
					obj_item_figure[_ictr] = Obj.entryAlibImage(_dx+W_SHOPT_ACT_ITEM_OX_FIGURE,W_SHOPT_ACT_ITEM_TY+W_SHOPT_ACT_ITEM_OY_FIGURE,119,119,Img.dynamicGet(img_handle[W_SHOPT_ACT_IMG_HANDLE_SYS_SHOP_JEM1_ICO + sel_item[_item_no].t.order-1]),0,0,-1,-1,0,-1,prio-10,0, Play.PLAY_OBJLEV_WINDOW);
					if(first_flg)
						Play.win_mgr.win_fnc.anmOpenObject(obj_item_figure[_ictr]);
					
					if(img_handle[W_SHOPT_ACT_IMG_HANDLE_SYS_JMDISP_ICO]==0) {
						img_handle[W_SHOPT_ACT_IMG_HANDLE_SYS_JMDISP_ICO] = Img.dynamicLoad("cg/sys/sys_jmdisp_ico.png");
					}
					obj_item_name_ic[_ictr] = Obj.entryAlibImage(_dx+W_SHOPT_ACT_ITEM_OX_NAME_IC,W_SHOPT_ACT_ITEM_TY+W_SHOPT_ACT_ITEM_OY_NAME_IC,22,22,Img.dynamicGet(img_handle[20]),0,0,-1,-1,0,-1,prio-90,0, Play.PLAY_OBJLEV_WINDOW);
				}
				else if(sel_item[_item_no].t.type == 2) {/* 餌 */
					String buf;
					buf = String.format("cg/sys/sys_shop_food%d_ico.png",sel_item[_item_no].t.order);
					if(img_handle[W_SHOPT_ACT_IMG_HANDLE_SYS_SHOP_FOOD1_ICO + sel_item[_item_no].t.order-1] == 0) {
						img_handle[W_SHOPT_ACT_IMG_HANDLE_SYS_SHOP_FOOD1_ICO + sel_item[_item_no].t.order-1] = Img.dynamicLoad(buf);
					}
					obj_item_figure[_ictr] = Obj.entryAlibImage(_dx+W_SHOPT_ACT_ITEM_OX_FIGURE,W_SHOPT_ACT_ITEM_TY+W_SHOPT_ACT_ITEM_OY_FIGURE,119,119,Img.dynamicGet(img_handle[W_SHOPT_ACT_IMG_HANDLE_SYS_SHOP_FOOD1_ICO + sel_item[_item_no].t.order-1]),0,0,-1,-1,0,-1,prio-10,0, Play.PLAY_OBJLEV_WINDOW);
					if(first_flg)
						Play.win_mgr.win_fnc.anmOpenObject(obj_item_figure[_ictr]);
					
					if(img_handle[W_SHOPT_ACT_IMG_HANDLE_SYS_FODISP_ICO]==0) {
						img_handle[W_SHOPT_ACT_IMG_HANDLE_SYS_FODISP_ICO] = Img.dynamicLoad("cg/sys/sys_fodisp_ico.png");
					}
					obj_item_name_ic[_ictr] = Obj.entryAlibImage(_dx+W_SHOPT_ACT_ITEM_OX_NAME_IC,W_SHOPT_ACT_ITEM_TY+W_SHOPT_ACT_ITEM_OY_NAME_IC,22,22,Img.dynamicGet(img_handle[21]),0,0,-1,-1,0,-1,prio-90,0, Play.PLAY_OBJLEV_WINDOW);
				}
				if(first_flg)
					Play.win_mgr.win_fnc.anmOpenObject(obj_item_name_ic[_ictr]);
				
				String buf_txt;
				
				// The %s format writes "null" if the name is null.
				buf_txt = String.format("%s",sel_item[_item_no].t.name);
				obj_item_name[_ictr] = Obj.entryString(_dx+W_SHOPT_ACT_ITEM_OX_NAME,W_SHOPT_ACT_ITEM_TY+W_SHOPT_ACT_ITEM_OY_NAME,-1,buf_txt,12,prio-20,0, Play.PLAY_OBJLEV_WINDOW);
				if(first_flg)
					Play.win_mgr.win_fnc.anmOpenObject(obj_item_name[_ictr]);

				// Items with a gem cost show a gem icon and a drawn number. Other items show only
				// a currency symbol, and their price number handle stays 0.
				if(sel_item[_item_no].t.cost_gem > 0) {
					if(img_handle[W_SHOPT_ACT_IMG_HANDLE_SYS_COST_JM_ICO]==0) {
						img_handle[W_SHOPT_ACT_IMG_HANDLE_SYS_COST_JM_ICO] = Img.dynamicLoad("cg/sys/sys_cost_jm_ico.png");
					}
					obj_item_price_ic[_ictr] = Obj.entryAlibImage(_dx+W_SHOPT_ACT_ITEM_OX_PRICE_IC,W_SHOPT_ACT_ITEM_TY+W_SHOPT_ACT_ITEM_OY_PRICE_IC,12,12,Img.dynamicGet(img_handle[23]),0,0,-1,-1,0,-1,prio-90,0, Play.PLAY_OBJLEV_WINDOW);
					if(first_flg)
						Play.win_mgr.win_fnc.anmOpenObject(obj_item_price_ic[_ictr]);

					// On the first build the number is created hidden; exec shows it once the
					// background has finished opening.
					obj_item_price[_ictr] = Play.play_mgr.effect.numEntry(sel_item[_item_no].t.cost_gem,4,6,_dx+W_SHOPT_ACT_ITEM_OX_PRICE,W_SHOPT_ACT_ITEM_TY+W_SHOPT_ACT_ITEM_OY_PRICE,8,12,prio-20,Play.PLAY_OBJLEV_WINDOW,0,false,"cg/sys/sys_number_fnt.png",8,12);
					if(first_flg)
						Play.play_mgr.effect.numSetDisp(obj_item_price[_ictr],false);
				}
				else {
					// Currency symbol text placed where the price icon would be.
					buf_txt = Table.printCurrencySymbol();
					obj_item_price_ic[_ictr] = Obj.entryString(_dx+W_SHOPT_ACT_ITEM_OX_PRICE_IC,W_SHOPT_ACT_ITEM_TY+W_SHOPT_ACT_ITEM_OY_PRICE_IC,-1,buf_txt,12,prio-90,0, Play.PLAY_OBJLEV_WINDOW);
					if(first_flg)
						Play.win_mgr.win_fnc.anmOpenObject(obj_item_price_ic[_ictr]);
					
				}

				// The new objects slide in from the side the old ones left. For a step from 0 to
				// 1, slot 2 starts at position 3, just beyond the visible slots.
				if(!first_flg && sel_scroll_now != sel_scroll_keep) {
					int _idx_bef,_idx_aft,_spd;
					_idx_bef = _ictr+(sel_scroll_now-sel_scroll_keep);
					_idx_aft = _ictr;
					_spd = Math.abs(sel_scroll - sel_scroll_now) + 1;
					Play.win_mgr.win_fnc.anmHScrollIn(obj_item[_ictr],W_SHOPT_ACT_ITEM_AX,W_SHOPT_ACT_DISP_ITEM_MAX,_idx_bef,_idx_aft,_spd);
					Play.win_mgr.win_fnc.anmHScrollIn(obj_item_b[_ictr],W_SHOPT_ACT_ITEM_AX,W_SHOPT_ACT_DISP_ITEM_MAX,_idx_bef,_idx_aft,_spd);
					Play.win_mgr.win_fnc.anmHScrollIn(obj_item_frame[_ictr],W_SHOPT_ACT_ITEM_AX,W_SHOPT_ACT_DISP_ITEM_MAX,_idx_bef,_idx_aft,_spd);
					Play.win_mgr.win_fnc.anmHScrollIn(obj_item_figure[_ictr],W_SHOPT_ACT_ITEM_AX,W_SHOPT_ACT_DISP_ITEM_MAX,_idx_bef,_idx_aft,_spd);
					Play.win_mgr.win_fnc.anmHScrollIn(obj_item_name_ic[_ictr],W_SHOPT_ACT_ITEM_AX,W_SHOPT_ACT_DISP_ITEM_MAX,_idx_bef,_idx_aft,_spd);
					Play.win_mgr.win_fnc.anmHScrollIn(obj_item_name[_ictr],W_SHOPT_ACT_ITEM_AX,W_SHOPT_ACT_DISP_ITEM_MAX,_idx_bef,_idx_aft,_spd);
					Play.win_mgr.win_fnc.anmHScrollIn(obj_item_price_ic[_ictr],W_SHOPT_ACT_ITEM_AX,W_SHOPT_ACT_DISP_ITEM_MAX,_idx_bef,_idx_aft,_spd);
					Play.win_mgr.win_fnc.anmHScrollInNum(obj_item_price[_ictr],W_SHOPT_ACT_ITEM_AX,W_SHOPT_ACT_DISP_ITEM_MAX,_idx_bef,_idx_aft,_spd);
				}
			}
		}
	}
	
	/** 基底クラスwShopTのexecを継承 */
	@Override
	public void exec(Play.PlayData pd,int order,boolean focus,int obj_tap) {
		// The base class runs first every frame; anything it changes in status is picked up by the
		// check below in the same frame.
		super.exec(pd,order,focus,obj_tap);
		boolean _cont_flg;

		// A window with order 0 does nothing beyond the base class.
		if(order == 0) return;

		/* 状態保存用変数の更新 */
		
		if(status_old != status) {
			// A status set from outside starts its handling at mode 0.
			status_old = status;
			mode = 0;/* モード初期化(初期化して終了) */
		}
		
		switch(status) {
			/******************************************************/
			case 1:	/* ウィンドウ生成		*/
			/******************************************************/
			if(mode == 0) {
				// Mode 0 stays waiting, returning every frame, until this animation check reports
				// finished.
				if(!Play.win_mgr.win_fnc.anmIsFinished(0)) {/* 風景が消えるまで待つ */
					break;
				}
				// Paired with bgClose(WinMgr.WINMGR_WIN_SHOP_T) when the window closes.
				Play.win_mgr.win_fnc.bgOpen(WinMgr.WINMGR_WIN_SHOP_T);
				//设置成父窗口的Tab与Scroll
				sel_tab_keep = sel_tab;
				// Starting with keep equal to now makes the first disp place everything directly,
				// with no scroll animation.
				sel_scroll_keep = sel_scroll_now = sel_scroll;
				disp(pd,order,focus,obj_tap,true);
				mode++;
			}
			// Also checked in the same frame as the build, so the move to status 2 waits only on
			// the background's open animation.
			if(Play.win_mgr.win_fnc.anmIsFinished(obj_bg)) {
				/* 数値表示開始 */
				for(int _ictr = 0;_ictr < 3;_ictr++) {
					// Three slots match DISP_ITEM_MAX; any slot without a number has a price
					// handle of 0.
					Play.play_mgr.effect.numSetDisp(obj_item_price[_ictr],true);
				}
				setStatus(2);
			}
			break;
			/******************************************************/
			case 3: /* 選択肢変更		*/
			/******************************************************/
			if(mode == 0) {
				// objfx_req is the tapped object; it gets a decision effect only when it is
				// positive.
				if(objfx_req > 0) {
					Play.win_mgr.win_fnc.anmDecisionTarget(objfx_req);	/* エフェクト */
				}
				mode++;
			}
			_cont_flg = true;
			while(_cont_flg) {
				_cont_flg = false;
				
				switch(mode) {
					case 1:
					if(Play.win_mgr.win_fnc.anmIsFinished(objfx_req)) {	/* 選択エフェクトが終わるまで待つ */
						//タブの変更または一致したらスコロールする
						//タブ替えに伴うスクロールバーの位置補正
						if(sel_tab_keep != sel_tab) { /* タブが変更されている→キャラリストもリフレッシュ */
							// A tab switch jumps straight to the new scroll position. Because keep
							// and now are then equal, disp rebuilds the list without sliding.
							sel_tab_keep = sel_tab;
							sel_scroll_keep = sel_scroll_now = sel_scroll;
						}
						else if(sel_scroll != sel_scroll_now) {
							if(sel_scroll > sel_scroll_now) {
								// Only one step per pass. A jump from 0 to 3 takes three slides,
								// each one faster while the target is still far away.
								sel_scroll_now++;
							}
							else {
								sel_scroll_now--;
							}
						}
						
						// disp must run before keep is updated: it reads the gap between keep and
						// now to build the slide, and afterwards keep records the new position.
						disp(pd,order,focus,obj_tap,false);
						sel_scroll_keep = sel_scroll_now;
						mode++;
					}
					break;
					
					case 2:
					// Slot 0's animation marks the end of the slide for all slots.
					if(Play.win_mgr.win_fnc.anmIsFinished(obj_item[0])) {	/* スクロールが終わるのを待つ */
						if(sel_scroll == sel_scroll_keep) {
							setStatus(4);
						}
						else {
							// Goes back to mode 1 and loops in the same frame, so the next step
							// starts without a one-frame pause; mode 1's effect check has already
							// passed once.
							mode--;/* 複数ルート */
							_cont_flg = true;
						}
					}
					break;
				}
			}
			break;
			/******************************************************/
			case 5: /* ウィンドウ消去		*/
			/******************************************************/
			if(mode == 0) {
				if(objfx_req > 0) {
					// The close and back buttons get the closing effect; any other tapped object
					// gets the normal decision effect.
					if(objfx_req == obj_close || objfx_req == obj_close_r) {
						Play.win_mgr.win_fnc.anmCloseTarget(objfx_req);/* 消えるキャラにエフェクト */
					}
					else {
						Play.win_mgr.win_fnc.anmDecisionTarget(objfx_req);	/* エフェクト */
					}
				}
				mode++;
			}
			switch(mode) {
				case 1:
				if(Play.win_mgr.win_fnc.anmIsFinished(objfx_req)) {
					/* ウィンドウ（のwin_fncパーツ）消去 */
					Play.win_mgr.win_fnc.anmCloseWall(obj_scr);
					Play.win_mgr.win_fnc.anmCloseWindow(obj_bg);
					Play.win_mgr.win_fnc.anmCloseIcon(obj_icon,obj_icon_bg);
					Play.win_mgr.win_fnc.anmCloseObject(obj_bg_b);
					Play.win_mgr.win_fnc.anmCloseObject(obj_close);
					Play.win_mgr.win_fnc.anmCloseObject(obj_close_r);
				
					Play.win_mgr.win_fnc.anmCloseObject(obj_tab_all);
					Play.win_mgr.win_fnc.anmCloseObject(obj_tab_gem);
					Play.win_mgr.win_fnc.anmCloseObject(obj_tab_food);
				
					Play.win_mgr.win_fnc.anmCloseObject(obj_scroll);
					Play.win_mgr.win_fnc.anmCloseObject(obj_scroll_bg);
				
					for(int _ictr = 0;_ictr < W_SHOPT_ACT_DISP_ITEM_MAX;_ictr++) {
						Play.win_mgr.win_fnc.anmCloseObject(obj_item[_ictr]);
						Play.win_mgr.win_fnc.anmCloseObject(obj_item_b[_ictr]);
						Play.win_mgr.win_fnc.anmCloseObject(obj_item_frame[_ictr]);
						Play.win_mgr.win_fnc.anmCloseObject(obj_item_figure[_ictr]);
						Play.win_mgr.win_fnc.anmCloseObject(obj_item_name_ic[_ictr]);
						Play.win_mgr.win_fnc.anmCloseObject(obj_item_name[_ictr]);
						Play.win_mgr.win_fnc.anmCloseObject(obj_item_price_ic[_ictr]);
					
						Play.play_mgr.effect.destroy(obj_item_price[_ictr]);
						obj_item_price[_ictr] = 0;
					}
					mode++;
				}
				break;
				
				case 2:
				// The icon's close animation marks the end; only then are objects and images freed
				// and the status set to 6.
				if(Play.win_mgr.win_fnc.anmIsFinished(obj_icon)) {	/* アイコンが閉じるのを待って解放 */
					kill();
					setStatus(6);
					Play.win_mgr.win_fnc.bgClose(WinMgr.WINMGR_WIN_SHOP_T);
				}
				break;
			}
			break;
		}
	}
}
