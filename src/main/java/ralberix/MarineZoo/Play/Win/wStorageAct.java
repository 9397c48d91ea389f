/*
 * Runs the storage window: it builds and animates a screen of three item cards for the chosen
 * category and sub-tab, slides the cards sideways when the scroll position changes, and tears
 * everything down on close. exec drives a state machine on the inherited status with a per-state
 * step counter, mode. State 1 opens the window and draws the first page, state 3 redraws after a
 * selection or scroll and waits for the slide to end, and state 5 plays the close animations,
 * calls kill and moves to state 6. disp does all drawing from the inherited sel_type, sel_tab,
 * sel_scroll and sel_item.page, and compares sel_scroll_now with sel_scroll_keep to choose between
 * a slide and a plain rebuild. Images are loaded lazily into img_handle slots and are released
 * only by kill.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Game_h;
import ralberix.MarineZoo.Img;
import ralberix.MarineZoo.Obj;
import ralberix.MarineZoo.Play.Fish;
import ralberix.MarineZoo.Play.FishAct;
import ralberix.MarineZoo.Play.FishTable;
import ralberix.MarineZoo.Play.ObjectAct;
import ralberix.MarineZoo.Play.ObjectTable;
import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.QuestTable;
import ralberix.MarineZoo.Play.Table;

public class wStorageAct extends wStorage implements Game_h
{
//======================================================================
//	定数定義
//======================================================================

	// 表示するアイテムの数
	private static final int W_STORAGE_ACT_DISP_ITEM_MAX				= 3;

	// スクロールバーの座標
	private static final int W_STORAGE_ACT_BAR_DX						= 20;
	/**
	 * Track of the scroll bar: the thumb runs from x 20 to 460 (BAR_DX to BAR_DX+BAR_SW) at y 267
	 * and is 5 px high.
	 */
	private static final int W_STORAGE_ACT_BAR_DY						= 267;
	private static final int W_STORAGE_ACT_BAR_SW						= 440;
	private static final int W_STORAGE_ACT_BAR_SH						= 5;

	// アイテムの座標
	private static final int W_STORAGE_ACT_ITEM_TX						= 31;
	/**
	 * The first card's top-left corner is at (31,102), and each further card is 142 px to the
	 * right, so slot 2 starts at x 315.
	 */
	private static final int W_STORAGE_ACT_ITEM_TY						= 102;
	private static final int W_STORAGE_ACT_ITEM_AX						= 142;

	// アイテムの要素の座標
	private static final int W_STORAGE_ACT_ITEM_OX_DISP					= 67;
	/**
	 * Offsets inside a card, added to the card's x and to ITEM_TY. DISP is where the fish or
	 * object preview is placed, and FLAG_AY is how far the gift badge drops when a NEW badge sits
	 * above it.
	 */
	private static final int W_STORAGE_ACT_ITEM_OY_DISP					= 67;
	private static final int W_STORAGE_ACT_ITEM_OX_FLAG					= 0;
	private static final int W_STORAGE_ACT_ITEM_OY_FLAG					= 0;
	private static final int W_STORAGE_ACT_ITEM_OY_FLAG_AY				= 25;
	private static final int W_STORAGE_ACT_ITEM_OX_FRAME				= 0;
	private static final int W_STORAGE_ACT_ITEM_OY_FRAME				= 0;
	private static final int W_STORAGE_ACT_ITEM_OX_NAME					= 7;
	private static final int W_STORAGE_ACT_ITEM_OY_NAME					= 130;
	private static final int W_STORAGE_ACT_ITEM_OX_COUNT				= 103;
	private static final int W_STORAGE_ACT_ITEM_OY_COUNT				= 146;
	private static final int W_STORAGE_ACT_ITEM_OX_ATTRIB				= 0;
	private static final int W_STORAGE_ACT_ITEM_OY_ATTRIB				= 102;
	private static final int W_STORAGE_ACT_ITEM_OX_RARE					= 110;
	private static final int W_STORAGE_ACT_ITEM_OY_RARE					= 0;

	/** 使用するイメージの最大数 */
	private static final int W_STORAGE_ACT_IMG_HANDLE_MAX = 61;

	/**
	 * Slot indexes into img_handle. Rarity badges use slot 40 plus rarity minus one, and element
	 * icons use 45 plus element minus one, so elements 1 to 16 map onto slots 45 to 60. The shop
	 * tab icons take slots 10 to 18 when selected and 19 to 27 when not.
	 */
	private static final int W_STORAGE_ACT_IMG_HANDLE_SYS_WAREHOUSE_NEW_ICO = 38;
	private static final int W_STORAGE_ACT_IMG_HANDLE_SYS_WAREHOUSE_GIFT_ICO = 39;
	private static final int W_STORAGE_ACT_IMG_HANDLE_SYS_BADGERARE01_ICO = 40;
	private static final int W_STORAGE_ACT_IMG_HANDLE_SYS_ELEMENT01_WIN = 45;
	private static final int W_STORAGE_ACT_IMG_HANDLE_SYS_ELEMENT16_WIN = 60;


	private static final int W_STORAGE_ACT_IMG_HANDLE_SYS_ITEMBASE_WIN = 36;
	private static final int W_STORAGE_ACT_IMG_HANDLE_SYS_WAREHOUSE_CAPSULE_WIN = 37;
	private static final int W_STORAGE_ACT_IMG_HANDLE_SYS_SHOP_TAB00a_ICO = 10;
	private static final int W_STORAGE_ACT_IMG_HANDLE_SYS_WAREH_TAB01a = 28;
	private static final int W_STORAGE_ACT_IMG_HANDLE_SYS_WAREH_TAB01b = 29;
	private static final int W_STORAGE_ACT_IMG_HANDLE_SYS_WAREH_TAB02a = 30;
	private static final int W_STORAGE_ACT_IMG_HANDLE_SYS_WAREH_TAB02b = 31;
	private static final int W_STORAGE_ACT_IMG_HANDLE_SYS_WAREH_TAB03a = 32;
	private static final int W_STORAGE_ACT_IMG_HANDLE_SYS_WAREH_TAB03b = 33;
	private static final int W_STORAGE_ACT_IMG_HANDLE_SYS_WAREH_TAB04a = 34;
	private static final int W_STORAGE_ACT_IMG_HANDLE_SYS_WAREH_TAB04b = 35;
	private static final int W_STORAGE_ACT_IMG_HANDLE_SYS_SHOP_TAB00b_ICO = 19;
	private static final int W_STORAGE_ACT_IMG_HANDLE_SYS_PAGE_BG_WIN = 7;
	private static final int W_STORAGE_ACT_IMG_HANDLE_SYS_PAGE_BAR_WIN = 6;
	private static final int W_STORAGE_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO = 2;
	private static final int W_STORAGE_ACT_IMG_HANDLE_SYS_BACK_BTN	   = 3;
	private static final int W_STORAGE_ACT_IMG_HANDLE_SYS_WAREH_UPPER_WIN = 0;
	private static final int W_STORAGE_ACT_IMG_HANDLE_SYS_SHOP_LOWER01_WIN	 = 1;

//======================================================================
//	メンバ変数定義
//======================================================================
	// ［基本情報］

	private int					[] img_handle = new int[W_STORAGE_ACT_IMG_HANDLE_MAX];	// イメージハンドル
	/**
	 * Last status seen by exec. When it differs from status, the state was changed without
	 * setStatus, and exec restarts mode at 0.
	 */
	private int					status_old = 0;			// 前回の状態
	/**
	 * Scroll position the current cards were drawn at. disp slides the cards by the difference
	 * between sel_scroll_now and this value, and state 3 sets it equal to sel_scroll_now after
	 * each redraw.
	 */
	private int					sel_scroll_keep;		// 選択されているスクロール位置（前の、原点になる。座標計算用）
	/**
	 * Scroll position being drawn now; in state 3 it is moved to the inherited sel_scroll before
	 * disp runs.
	 */
	private int					sel_scroll_now;			// 選択されているスクロール位置（計算途中）
	/**
	 * Type and tab at the last draw. A change in either one in state 3 resets the scroll origin
	 * instead of sliding the cards.
	 */
	private int					sel_type_keep;			// 選択されている種類（前の、原点になる。座標計算用）
	private int					sel_tab_keep;		// 選択されているタブ（前の、原点になる。座標計算用）

	// アイテム
	private FishAct[]			object_fview_keep	= new FishAct[W_STORAGE_ACT_DISP_ITEM_MAX];			// アイテムの魚の表示（原点）
	private ObjectAct[]			object_oview_keep	= new ObjectAct[W_STORAGE_ACT_DISP_ITEM_MAX];		// アイテムの非魚の表示（原点）

	/**
	 * Step counter within the current status. The state handlers in exec advance it, and it
	 * returns to 0 whenever status changes.
	 */
	private int mode = 0;

//======================================================================
//	コンストラクタ
//======================================================================
	public wStorageAct()
	{
		super();

		int _ictr;

		// 初期化
		for(_ictr = 0;_ictr < img_handle.length;_ictr++){
			// Zero means no image is loaded yet. disp relies on this to load each image the first
			// time it is needed.
			img_handle[_ictr] = 0;
		}
				// アイテム
		for(_ictr = 0;_ictr < 3;_ictr++){
			object_fview_keep[_ictr] = null;		// アイテムの魚の表示（原点）
			object_oview_keep[_ictr] = null;		// アイテムの非魚の表示（原点）
		}



	}
//======================================================================
//	終了
//======================================================================
	public void exit()
	{
		// Releases every display object and image at once, without the close animation that state
		// 5 plays.
		kill();
	}
//======================================================================
//	処理状態を設定
//======================================================================
	private void setStatus(int _stat)
	{
		// status_old is set as well, so the mismatch check in exec stays quiet on the next frame.
		status = _stat;
		status_old = _stat;
		mode = 0;
	}

//======================================================================
//	処理全体の終了
//======================================================================
	private void kill()
	{
		int	_ictr,_jctr;

		// 基本
		Obj.destroy(obj_scr);		obj_scr = 0;
		Obj.destroy(obj_bg);		obj_bg = 0;
		Obj.destroy(this.obj_bg_l);		obj_bg_l = 0;
		Obj.destroy(this.obj_close);		obj_close = 0;
		Obj.destroy(this.obj_close_r);		obj_close_r = 0;

		Obj.destroy(this.obj_icon_bg);			obj_icon_bg = 0;
		Obj.destroy(this.obj_icon);				obj_icon = 0;

		Obj.destroy(this.obj_scroll);			obj_scroll = 0;
		Obj.destroy(this.obj_scroll_bg);		obj_scroll_bg = 0;

		Obj.destroy(this.obj_type_fish);		obj_type_fish = 0;
		Obj.destroy(this.obj_type_habi);		obj_type_habi = 0;
		Obj.destroy(this.obj_type_deco);		obj_type_deco = 0;
		Obj.destroy(this.obj_type_buil);		obj_type_buil = 0;


		// Nine bottom tabs, matching the nine entries of _tabx and _tabw in disp.
		for(_ictr =0; _ictr < 9;_ictr++){
			Obj.destroy(this.obj_tab[_ictr]);		obj_tab[_ictr] = 0;
		}

		for(_ictr = 0; _ictr < 3;_ictr++){
			Obj.destroy(this.obj_item[_ictr]);			obj_item[_ictr] = 0;
			Obj.destroy(this.obj_item_flag_new[_ictr]);		obj_item_flag_new[_ictr] = 0;
			Obj.destroy(this.obj_item_flag_gift[_ictr]);	obj_item_flag_gift[_ictr] = 0;
			Obj.destroy(this.obj_item_frame[_ictr]);	obj_item_frame[_ictr] = 0;

			Obj.destroy(this.obj_item_name[_ictr]);		obj_item_name[_ictr] = 0;
			Obj.destroy(this.obj_item_rare[_ictr]);		obj_item_rare[_ictr] = 0;

			for(_jctr = 0;_jctr < 4;_jctr++){
				Obj.destroy(this.obj_item_atr[_ictr][_jctr]);	obj_item_atr[_ictr][_jctr] = 0;
			}
			// The count is a number effect owned by the play manager rather than an Obj, so it is
			// released through the effect manager.
			Play.play_mgr.effect.destroy(this.obj_item_count[_ictr]);		obj_item_count[_ictr] = 0;

			// 魚表示
			if(object_fview[_ictr] != null){
				object_fview[_ictr].kill();
				object_fview[_ictr] = null;
			}
			if(object_oview[_ictr] != null){
				object_oview[_ictr].kill();
				object_oview[_ictr] = null;
			}
			// Outgoing previews left over from a slide that has not ended are killed here too.
			if(object_fview_keep[_ictr] != null){
				object_fview_keep[_ictr].kill();
				object_fview_keep[_ictr] = null;
			}
			if(object_oview_keep[_ictr] != null){
				object_oview_keep[_ictr].kill();
				object_oview_keep[_ictr] = null;
			}
		}

		// Images are released last, after every object that draws them is gone.
		for(_ictr = 0;_ictr < img_handle.length;_ictr++){
			Img.dynamicDestroy(img_handle[_ictr]);
			img_handle[_ictr] = 0;
		}

	}
//======================================================================
//	表示
//======================================================================
	private void disp(Play.PlayData pd,int order,boolean focus,int obj_tap,boolean first_flg)
	{
		int _ictr,_jctr;
		int _dx,_dy,_dw,_ay;
		int prio;	// 優先順位

		// Layer band for this window. Order 1 gives 300000-10000=290000, and every part below
		// subtracts a small fixed offset (2 to 100), so the parts keep the same layering relative
		// to each other inside the band.
		prio = 300000 - order * 10000;

		// ウィンドウ画面
		if( first_flg ){
			Obj.destroy(this.obj_scr);		obj_scr = 0;
			// A full-screen 480x320 rectangle with collision set, so it catches taps anywhere
			// behind the window.
			obj_scr = Obj.entryFillRect(0,0,480,320, -1,prio,0,Play.PLAY_OBJLEV_WINDOW);
			Obj.setCollision(obj_scr, true);
			Play.win_mgr.win_fnc.anmOpenWall(obj_scr);

			// 親窓
			Obj.destroy(this.obj_bg);	obj_bg = 0;
			// Lazy load: the image is loaded once into its slot and kept until kill.
			if(img_handle[W_STORAGE_ACT_IMG_HANDLE_SYS_WAREH_UPPER_WIN] == 0)
				img_handle[W_STORAGE_ACT_IMG_HANDLE_SYS_WAREH_UPPER_WIN] = Img.dynamicLoad("cg/sys/sys_wareh_upper_win.png");
			obj_bg = Obj.entryAlibImage(10,30, 460, 236, Img.dynamicGet(img_handle[W_STORAGE_ACT_IMG_HANDLE_SYS_WAREH_UPPER_WIN]), 0,0,-1,-1,0,-1,prio-2,0,Play.PLAY_OBJLEV_WINDOW);

			Play.win_mgr.win_fnc.anmOpenWindow(this.obj_bg);

			// 閉じるボタン
			Obj.destroy(this.obj_close);	obj_close = 0;
			if(img_handle[W_STORAGE_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO] == 0)
				img_handle[W_STORAGE_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO] = Img.dynamicLoad("cg/sys/sys_info_close_ico.png");
			obj_close = Obj.entryAlibImage(425, 40, 55, 55, Img.dynamicGet(img_handle[W_STORAGE_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO]), 0,0,-1,-1,0,-1,prio-100,0,Play.PLAY_OBJLEV_WINDOW);
			Obj.setCollision(obj_close, true);
			Play.win_mgr.win_fnc.anmOpenObject(this.obj_close);

			// 閉じるボタン（戻る）
			Obj.destroy(this.obj_close_r);	obj_close_r = 0;
			if(img_handle[W_STORAGE_ACT_IMG_HANDLE_SYS_BACK_BTN] == 0)
				img_handle[W_STORAGE_ACT_IMG_HANDLE_SYS_BACK_BTN] = Img.dynamicLoad("cg/sys/sys_back_btn.png");
			obj_close_r = Obj.entryAlibImage(0, 40, 55, 55, Img.dynamicGet(img_handle[W_STORAGE_ACT_IMG_HANDLE_SYS_BACK_BTN]), 0,0,-1,-1,0,-1,prio-100,0,Play.PLAY_OBJLEV_WINDOW);
			Obj.setCollision(obj_close_r, true);
			Play.win_mgr.win_fnc.anmOpenObject(this.obj_close_r);

			// ページバーの背景
			Obj.destroy(this.obj_scroll_bg);	obj_scroll_bg = 0;
			if(img_handle[W_STORAGE_ACT_IMG_HANDLE_SYS_PAGE_BG_WIN] == 0)
				img_handle[W_STORAGE_ACT_IMG_HANDLE_SYS_PAGE_BG_WIN] = Img.dynamicLoad("cg/sys/sys_page_bg.png");
			obj_scroll_bg = Obj.entryAlibImage(15,265, 450,10, Img.dynamicGet(img_handle[W_STORAGE_ACT_IMG_HANDLE_SYS_PAGE_BG_WIN]), 0,0,-1,-1,0,-1,prio-80,0,Play.PLAY_OBJLEV_WINDOW);
			Play.win_mgr.win_fnc.anmOpenObject(this.obj_scroll_bg);

			// ページバー
			Obj.destroy(this.obj_scroll);	obj_scroll = 0;
			if(img_handle[W_STORAGE_ACT_IMG_HANDLE_SYS_PAGE_BAR_WIN] == 0)
				img_handle[W_STORAGE_ACT_IMG_HANDLE_SYS_PAGE_BAR_WIN] = Img.dynamicLoad("cg/sys/sys_page_bar.png");
			obj_scroll = Obj.entryAlibImage(W_STORAGE_ACT_BAR_DX,W_STORAGE_ACT_BAR_DY, W_STORAGE_ACT_BAR_SW,W_STORAGE_ACT_BAR_SH,
				Img.dynamicGet(img_handle[W_STORAGE_ACT_IMG_HANDLE_SYS_PAGE_BAR_WIN]), 0,0,-1,-1,0,-1,prio-90,0,Play.PLAY_OBJLEV_WINDOW);
			Play.win_mgr.win_fnc.anmOpenObject(this.obj_scroll);

		}


		// ページスクロール
		if(sel_item.page.count > 0 && Obj.isExist(obj_scroll)){
			// Thumb width is the visible share of the page, and its x grows with the first shown
			// item. Example: count 6 and now 2 give width 440*3/6=220 and x 440*2/6+20=166, ending
			// at 386. Count 2 gives width 660 from x 20, which passes the right end 460, so the
			// width is cut to 440.
			_dw  = (W_STORAGE_ACT_BAR_SW * W_STORAGE_ACT_DISP_ITEM_MAX) / sel_item.page.count;
			_dx  = ((W_STORAGE_ACT_BAR_SW * sel_scroll_now) / sel_item.page.count) + W_STORAGE_ACT_BAR_DX;
			if(_dx + _dw > W_STORAGE_ACT_BAR_DX + W_STORAGE_ACT_BAR_SW){
				_dw = (W_STORAGE_ACT_BAR_DX + W_STORAGE_ACT_BAR_SW) - _dx;
				// If x is already at or past the end, the thumb falls back to filling the whole
				// track.
				if(_dw <= 0){
					_dx = W_STORAGE_ACT_BAR_DX;
					_dw = W_STORAGE_ACT_BAR_SW;
				}
			}

			// On a redraw after a scroll, the thumb animates to its new place, using the same step
			// count and speed values as the card slide below. On the first draw, or when the
			// scroll did not move, it is placed directly.
			if(!first_flg && sel_scroll_now != sel_scroll_keep){
				Play.win_mgr.win_fnc.anmScrollBar(this.obj_scroll,_dx,W_STORAGE_ACT_BAR_DY,_dw,W_STORAGE_ACT_BAR_SH,
					Math.abs(sel_scroll_now - sel_scroll_keep),
					Math.abs(sel_scroll - sel_scroll_now) + 1);
			}
			else{
				Obj.setDxy(this.obj_scroll, _dx, W_STORAGE_ACT_BAR_DY);
				Obj.setDwh(this.obj_scroll, _dw, W_STORAGE_ACT_BAR_SH);
			}
		}

		// 下部ウィンドウ
		if(sel_type != 1 && sel_type != 11){
			Obj.destroy(this.obj_bg_l);	obj_bg_l = 0;
			if(img_handle[W_STORAGE_ACT_IMG_HANDLE_SYS_SHOP_LOWER01_WIN] == 0)
				img_handle[W_STORAGE_ACT_IMG_HANDLE_SYS_SHOP_LOWER01_WIN] = Img.dynamicLoad("cg/sys/sys_shop_lower01_win.png");
			obj_bg_l = Obj.entryAlibImage(10,40+225, 460, 15, Img.dynamicGet(img_handle[W_STORAGE_ACT_IMG_HANDLE_SYS_SHOP_LOWER01_WIN]), 0,0,-1,-1,0,-1,prio-2,0,Play.PLAY_OBJLEV_WINDOW);
			if(first_flg)Play.win_mgr.win_fnc.anmOpenObject(this.obj_bg_l);
		}

		// The four category buttons (types 1, 11, 20, 21) are rebuilt on every call. The selected
		// one uses its 'a' image without collision; the others use 'b' and get collision, so a tap
		// on them can register.
		Obj.destroy(this.obj_type_fish);	obj_type_fish = 0;
		if(sel_type == 1){
			if(img_handle[W_STORAGE_ACT_IMG_HANDLE_SYS_WAREH_TAB01a] == 0)
				img_handle[W_STORAGE_ACT_IMG_HANDLE_SYS_WAREH_TAB01a] = Img.dynamicLoad("cg/sys/sys_wareh_tab01a.png");
			obj_type_fish = Obj.entryAlibImage(60,30,90, 60, Img.dynamicGet(img_handle[W_STORAGE_ACT_IMG_HANDLE_SYS_WAREH_TAB01a]), 0,0,-1,-1,0,-1,prio-100,0,Play.PLAY_OBJLEV_WINDOW);
			if(first_flg)Play.win_mgr.win_fnc.anmOpenObject(this.obj_type_fish);
		}
		else{
			if(img_handle[W_STORAGE_ACT_IMG_HANDLE_SYS_WAREH_TAB01b] == 0)
				img_handle[W_STORAGE_ACT_IMG_HANDLE_SYS_WAREH_TAB01b] = Img.dynamicLoad("cg/sys/sys_wareh_tab01b.png");
			obj_type_fish = Obj.entryAlibImage(60,30,90, 60, Img.dynamicGet(img_handle[W_STORAGE_ACT_IMG_HANDLE_SYS_WAREH_TAB01b]), 0,0,-1,-1,0,-1,prio-100,0,Play.PLAY_OBJLEV_WINDOW);
			Obj.setCollision(obj_type_fish, true);
			if(first_flg)Play.win_mgr.win_fnc.anmOpenObject(this.obj_type_fish);
		}
		Obj.destroy(this.obj_type_habi);	obj_type_habi = 0;
		if(sel_type == 11){
			if(img_handle[W_STORAGE_ACT_IMG_HANDLE_SYS_WAREH_TAB02a] == 0)
				img_handle[W_STORAGE_ACT_IMG_HANDLE_SYS_WAREH_TAB02a] = Img.dynamicLoad("cg/sys/sys_wareh_tab02a.png");
			obj_type_habi = Obj.entryAlibImage(150,30,90, 60, Img.dynamicGet(img_handle[W_STORAGE_ACT_IMG_HANDLE_SYS_WAREH_TAB02a]), 0,0,-1,-1,0,-1,prio-100,0,Play.PLAY_OBJLEV_WINDOW);
			if(first_flg)Play.win_mgr.win_fnc.anmOpenObject(this.obj_type_habi);
		}else{
			if(img_handle[W_STORAGE_ACT_IMG_HANDLE_SYS_WAREH_TAB02b] == 0)
				img_handle[W_STORAGE_ACT_IMG_HANDLE_SYS_WAREH_TAB02b] = Img.dynamicLoad("cg/sys/sys_wareh_tab02b.png");
			obj_type_habi = Obj.entryAlibImage(150,30,90, 60, Img.dynamicGet(img_handle[W_STORAGE_ACT_IMG_HANDLE_SYS_WAREH_TAB02b]), 0,0,-1,-1,0,-1,prio-100,0,Play.PLAY_OBJLEV_WINDOW);
			Obj.setCollision(obj_type_habi, true);
			if(first_flg)Play.win_mgr.win_fnc.anmOpenObject(this.obj_type_habi);
		}
		Obj.destroy(this.obj_type_deco);	obj_type_deco = 0;
		if(sel_type == 20){
			if(img_handle[W_STORAGE_ACT_IMG_HANDLE_SYS_WAREH_TAB03a] == 0)
				img_handle[W_STORAGE_ACT_IMG_HANDLE_SYS_WAREH_TAB03a] = Img.dynamicLoad("cg/sys/sys_wareh_tab03a.png");
			obj_type_deco = Obj.entryAlibImage(240,30,90, 60, Img.dynamicGet(img_handle[W_STORAGE_ACT_IMG_HANDLE_SYS_WAREH_TAB03a]), 0,0,-1,-1,0,-1,prio-100,0,Play.PLAY_OBJLEV_WINDOW);
			if(first_flg)Play.win_mgr.win_fnc.anmOpenObject(this.obj_type_deco);
		}
		else{
			if(img_handle[W_STORAGE_ACT_IMG_HANDLE_SYS_WAREH_TAB03b] == 0)
				img_handle[W_STORAGE_ACT_IMG_HANDLE_SYS_WAREH_TAB03b] = Img.dynamicLoad("cg/sys/sys_wareh_tab03b.png");
			obj_type_deco = Obj.entryAlibImage(240,30,90, 60, Img.dynamicGet(img_handle[W_STORAGE_ACT_IMG_HANDLE_SYS_WAREH_TAB03b]), 0,0,-1,-1,0,-1,prio-100,0,Play.PLAY_OBJLEV_WINDOW);
			Obj.setCollision(obj_type_deco, true);
			if(first_flg)Play.win_mgr.win_fnc.anmOpenObject(this.obj_type_deco);
		}
		Obj.destroy(this.obj_type_buil);	obj_type_buil = 0;
		if(sel_type == 21){
			if(img_handle[W_STORAGE_ACT_IMG_HANDLE_SYS_WAREH_TAB04a] == 0)
				img_handle[W_STORAGE_ACT_IMG_HANDLE_SYS_WAREH_TAB04a] = Img.dynamicLoad("cg/sys/sys_wareh_tab04a.png");
			obj_type_buil = Obj.entryAlibImage(330,30,90, 60, Img.dynamicGet(img_handle[W_STORAGE_ACT_IMG_HANDLE_SYS_WAREH_TAB04a]), 0,0,-1,-1,0,-1,prio-100,0,Play.PLAY_OBJLEV_WINDOW);
			if(first_flg)Play.win_mgr.win_fnc.anmOpenObject(this.obj_type_buil);
		}else{
			if(img_handle[W_STORAGE_ACT_IMG_HANDLE_SYS_WAREH_TAB04b] == 0)
				img_handle[W_STORAGE_ACT_IMG_HANDLE_SYS_WAREH_TAB04b] = Img.dynamicLoad("cg/sys/sys_wareh_tab04b.png");
			obj_type_buil = Obj.entryAlibImage(330,30,90, 60, Img.dynamicGet(img_handle[W_STORAGE_ACT_IMG_HANDLE_SYS_WAREH_TAB04b]), 0,0,-1,-1,0,-1,prio-100,0,Play.PLAY_OBJLEV_WINDOW);
			Obj.setCollision(obj_type_buil, true);
			if(first_flg)Play.win_mgr.win_fnc.anmOpenObject(this.obj_type_buil);
		}


		// Positions and widths of the nine tabs. Tab 0 is 92 wide and the rest are 46 wide, laid
		// edge to edge from x 10 to 470.
		int _tabx[] = {10,102,148,194,240,286,332,378,424};
		int _tabw[] = {92, 46, 46, 46, 46, 46, 46, 46, 46};

		for(_ictr = 0;_ictr < 9;_ictr++){
			Obj.destroy(this.obj_tab[_ictr]);	obj_tab[_ictr] = 0;
			// Tabs are created only for types 1 and 11; for the other types they stay destroyed.
			// The selected tab uses slot 10+i and has no collision, and the others use slot 19+i
			// with collision. Example: with tab 3 selected, sys_shop_tab03a_ico.png goes into slot
			// 13.
			if(sel_type == 1 || sel_type == 11){
				if(sel_tab == _ictr){
					String buf_txt = String.format("cg/sys/sys_shop_tab%02da_ico.png", _ictr);
					if(img_handle[W_STORAGE_ACT_IMG_HANDLE_SYS_SHOP_TAB00a_ICO + _ictr] == 0)
						img_handle[W_STORAGE_ACT_IMG_HANDLE_SYS_SHOP_TAB00a_ICO + _ictr] = Img.dynamicLoad(buf_txt);
					obj_tab[_ictr] = Obj.entryAlibImage(_tabx[_ictr],265, _tabw[_ictr],55, Img.dynamicGet(img_handle[W_STORAGE_ACT_IMG_HANDLE_SYS_SHOP_TAB00a_ICO + _ictr]), 0,0,-1,-1,0,-1,prio-50,0,Play.PLAY_OBJLEV_WINDOW);
					if(first_flg)Play.win_mgr.win_fnc.anmOpenObject(this.obj_tab[_ictr]);
				}
				else{
					String buf_txt = String.format("cg/sys/sys_shop_tab%02db_ico.png", _ictr);
					if(img_handle[W_STORAGE_ACT_IMG_HANDLE_SYS_SHOP_TAB00b_ICO + _ictr] == 0)
						img_handle[W_STORAGE_ACT_IMG_HANDLE_SYS_SHOP_TAB00b_ICO + _ictr] = Img.dynamicLoad(buf_txt);
					obj_tab[_ictr] = Obj.entryAlibImage(_tabx[_ictr],265, _tabw[_ictr],55, Img.dynamicGet(img_handle[W_STORAGE_ACT_IMG_HANDLE_SYS_SHOP_TAB00b_ICO + _ictr]), 0,0,-1,-1,0,-1,prio-50,0,Play.PLAY_OBJLEV_WINDOW);
					Obj.setCollision(obj_tab[_ictr], true);
					if(first_flg)Play.win_mgr.win_fnc.anmOpenObject(this.obj_tab[_ictr]);
				}
			}
		}

		// アイテム
		int _item_no;
		int _attr[] = new int[4];
		int _rare;
		int _idx_bef,_idx_aft,_spd;

		FishTable _ft = null;
		ObjectTable _ot = null;
		for(_ictr = 0;_ictr < W_STORAGE_ACT_DISP_ITEM_MAX;_ictr++){
			// 移動前のアイテムをスクロールアウトさせる
			if(!first_flg && sel_scroll_now != sel_scroll_keep && Math.abs(sel_scroll_now - sel_scroll_keep) <= W_STORAGE_ACT_DISP_ITEM_MAX){
				_idx_bef = _ictr;
				// Target index of the outgoing card. Scrolling forward from keep 0 to now 1 sends
				// slot 0 to index -1, off the left edge, and slot 1 to index 0.
				_idx_aft = _ictr - (sel_scroll_now - sel_scroll_keep);
				_spd = Math.abs(sel_scroll - sel_scroll_now) + 1;
				Play.win_mgr.win_fnc.anmHScrollOut(this.obj_item[_ictr],W_STORAGE_ACT_ITEM_AX, W_STORAGE_ACT_DISP_ITEM_MAX, _idx_bef,_idx_aft, _spd);
				Play.win_mgr.win_fnc.anmHScrollOut(this.obj_item_frame[_ictr],W_STORAGE_ACT_ITEM_AX, W_STORAGE_ACT_DISP_ITEM_MAX, _idx_bef,_idx_aft, _spd);
				Play.win_mgr.win_fnc.anmHScrollOut(this.obj_item_flag_new[_ictr],W_STORAGE_ACT_ITEM_AX, W_STORAGE_ACT_DISP_ITEM_MAX, _idx_bef,_idx_aft, _spd);
									// The handle is cleared after it is passed to the slide-out
									// animation, so the slot is free for the incoming card.
									obj_item_flag_new[_ictr] = 0;
				Play.win_mgr.win_fnc.anmHScrollOut(this.obj_item_flag_gift[_ictr],W_STORAGE_ACT_ITEM_AX, W_STORAGE_ACT_DISP_ITEM_MAX, _idx_bef,_idx_aft, _spd);
									obj_item_flag_gift[_ictr] = 0;
				Play.win_mgr.win_fnc.anmHScrollOut(this.obj_item_name[_ictr],W_STORAGE_ACT_ITEM_AX, W_STORAGE_ACT_DISP_ITEM_MAX, _idx_bef,_idx_aft, _spd);
				Play.win_mgr.win_fnc.anmHScrollOut(this.obj_item_rare[_ictr],W_STORAGE_ACT_ITEM_AX, W_STORAGE_ACT_DISP_ITEM_MAX, _idx_bef,_idx_aft, _spd);
									obj_item_rare[_ictr] = 0;
				for(_jctr = 0;_jctr < 4;_jctr++){
					Play.win_mgr.win_fnc.anmHScrollOut(this.obj_item_atr[_ictr][_jctr],W_STORAGE_ACT_ITEM_AX, W_STORAGE_ACT_DISP_ITEM_MAX, _idx_bef,_idx_aft, _spd);
										obj_item_atr[_ictr][_jctr] = 0;
				}
				Play.win_mgr.win_fnc.anmHScrollOutNum(this.obj_item_count[_ictr],W_STORAGE_ACT_ITEM_AX, W_STORAGE_ACT_DISP_ITEM_MAX, _idx_bef,_idx_aft, _spd);

				// 魚表示
				if(object_fview_keep[_ictr] != null){
					object_fview_keep[_ictr].kill();
					object_fview_keep[_ictr] = null;
				}
				// 非魚表示
				if(object_oview_keep[_ictr] != null){
					object_oview_keep[_ictr].kill();
					object_oview_keep[_ictr] = null;
				}
				object_fview_keep[_ictr] = object_fview[_ictr];
				object_oview_keep[_ictr] = object_oview[_ictr];

				object_fview[_ictr] = null;
				object_oview[_ictr] = null;

				Play.win_mgr.win_fnc.anmHScrollOutFish(object_fview_keep[_ictr],W_STORAGE_ACT_ITEM_AX, W_STORAGE_ACT_DISP_ITEM_MAX, _idx_bef,_idx_aft, _spd);
				Play.win_mgr.win_fnc.anmHScrollOutObject(object_oview_keep[_ictr],W_STORAGE_ACT_ITEM_AX, W_STORAGE_ACT_DISP_ITEM_MAX, _idx_bef,_idx_aft, _spd);
			}
			else{
				// No slide: every part of the old card is destroyed before the new one is built.
				Obj.destroy(obj_item[_ictr]);	obj_item[_ictr] = 0;
				Obj.destroy(obj_item_frame[_ictr]);	obj_item_frame[_ictr] = 0;
				Obj.destroy(obj_item_flag_new[_ictr]);	obj_item_flag_new[_ictr] = 0;
				Obj.destroy(obj_item_flag_gift[_ictr]);	obj_item_flag_gift[_ictr] = 0;
				Obj.destroy(obj_item_name[_ictr]);	obj_item_name[_ictr] = 0;
				Obj.destroy(obj_item_rare[_ictr]);	obj_item_rare[_ictr] = 0;
				for(_jctr = 0;_jctr < 4;_jctr++){
					Obj.destroy(obj_item_atr[_ictr][_jctr]);	obj_item_atr[_ictr][_jctr] = 0;
				}
				Play.play_mgr.effect.destroy(this.obj_item_count[_ictr]);		obj_item_count[_ictr] = 0;

				// 魚表示
				if(object_fview[_ictr] != null){
					object_fview[_ictr].kill();
					object_fview[_ictr] = null;
				}
				// 非魚表示
				if(object_oview[_ictr] != null){
					object_oview[_ictr].kill();
					object_oview[_ictr] = null;
				}
			}

			// Item index shown in this slot. Slots past the end of the page stay empty, and so
			// does a slot whose item has no table entry.
			_item_no = sel_scroll_now + _ictr;
			if(_item_no < 0 || _item_no >= sel_item.page.count){
				continue;
			}

			// page.type 1 lists fish and reads FishTable; any other type reads ObjectTable. Either
			// _ft or _ot is then the one used for the rest of this pass.
			if(sel_item.page.type == 1){
				if((_ft = Table.GetFishTable(sel_item.page.item[_item_no].idx)) == null){
					continue;
				}
			}else{
				if((_ot = Table.GetObjectTable(sel_item.page.item[_item_no].idx)) == null){
					continue;
				}
			}

			// パラメータ取得
			String _name_txt;
			if(sel_item.page.type == 1){
				_name_txt = String.format("%s", _ft.name);
				_rare     = _ft.rare;

				// 属性
				for(_jctr = 0;_jctr < 4;_jctr++){
					_attr[_jctr] = _ft.grow_atr[_jctr];
				}
			}
			else{
				_name_txt = String.format("%s", _ot.name);
				// Objects carry no rarity, and only object type 1 carries a single element, which
				// goes in _attr[0].
				_rare = 0;

				// 属性
				for(_jctr = 0;_jctr < 4;_jctr++){
					_attr[_jctr] = 0;
				}
				if(_ot.type == 1){
					_attr[0] = _ot.attr;
				}
			}

			// 基本
			_dx = (W_STORAGE_ACT_ITEM_AX * _ictr) + W_STORAGE_ACT_ITEM_TX;
			_dy = W_STORAGE_ACT_ITEM_TY;

			// ウィンドウ
			if(img_handle[W_STORAGE_ACT_IMG_HANDLE_SYS_ITEMBASE_WIN] == 0)
				img_handle[W_STORAGE_ACT_IMG_HANDLE_SYS_ITEMBASE_WIN] = Img.dynamicLoad("cg/sys/sys_itembase_win.png");
			obj_item[_ictr] = Obj.entryAlibImage(_dx,_dy, 134, 163,
				Img.dynamicGet(img_handle[W_STORAGE_ACT_IMG_HANDLE_SYS_ITEMBASE_WIN]), 0,0,-1,-1,0,-1,prio-5,0,Play.PLAY_OBJLEV_WINDOW);


			Obj.setCollision(obj_item[_ictr],  true);

			// ウィンオープン
			if(first_flg)Play.win_mgr.win_fnc.anmOpenObject(this.obj_item[_ictr]);
			// Tap guide over the first card, one quest step per category. It is shown while that
			// step is active and cleared otherwise.
			if(_ictr == 0){
				if(sel_type == 1){
					if(Play.play_mgr.CheckQuestGuide(QuestTable.PLAYER_CQD.STORAGE_TABFISH_LEFTITEM)){
						Play.win_mgr.win_fnc.setTapGuide(0,_dx,_dy,134,163);
					}
					else{

						Play.win_mgr.win_fnc.setTapGuide(-1,0,0,0,0);
					}
				}
				if(sel_type == 11){
					if(Play.play_mgr.CheckQuestGuide(QuestTable.PLAYER_CQD.STORAGE_TABHABI_LEFTITEM)){
						Play.win_mgr.win_fnc.setTapGuide(0,_dx,_dy,134,163);
					}
					else{

						Play.win_mgr.win_fnc.setTapGuide(-1,0,0,0,0);
					}
				}
				if(sel_type == 21){
					if(Play.play_mgr.CheckQuestGuide(QuestTable.PLAYER_CQD.STORAGE_TABBUIL_LEFTITEM)){
						Play.win_mgr.win_fnc.setTapGuide(0,_dx,_dy,134,163);
					}
					else{

						Play.win_mgr.win_fnc.setTapGuide(-1,0,0,0,0);
					}
				}
				if(sel_type == 20){
					if(Play.play_mgr.CheckQuestGuide(QuestTable.PLAYER_CQD.STORAGE_TABDECO_LEFTITEM)){
						Play.win_mgr.win_fnc.setTapGuide(0,_dx,_dy,134,163);
					}
					else{

						Play.win_mgr.win_fnc.setTapGuide(-1,0,0,0,0);
					}
				}
			}
			// アイコン表示
			if(sel_item.page.type == 1){
				// 魚
					object_fview[_ictr] = new FishAct();
					// Preview centred 67 px into the card. Its ids are 0, and only the table index
					// links it to the item. On the first draw it stays hidden until exec shows it
					// after the window has opened.
					Fish.FishEntry _fe = new Fish.FishEntry();
					_fe.fid = 0;
					_fe.ftidx = sel_item.page.item[_item_no].idx;
					_fe.in_pid = 0;
					_fe.in_oid = 0;
					_fe.px = _dx + W_STORAGE_ACT_ITEM_OX_DISP;
					_fe.py = _dy + W_STORAGE_ACT_ITEM_OY_DISP;
					object_fview[_ictr].entry(_fe);
					object_fview[_ictr].setPrio(prio-10);
					object_fview[_ictr].setScale((float)_ft.disp_rate);
					if(first_flg)	object_fview[_ictr].setDisp(false);

			}
			else{
				// 非魚
					object_oview[_ictr] = new ObjectAct();
					// Same preview setup for a non-fish item, scaled by the object table's
					// disp_rate.
					ralberix.MarineZoo.Play.Object.ObjectEntry _oe = new ralberix.MarineZoo.Play.Object.ObjectEntry();
					_oe.oid = 0;
					_oe.otidx = sel_item.page.item[_item_no].idx;
					_oe.in_pid = 0;

					_oe.px = _dx + W_STORAGE_ACT_ITEM_OX_DISP;
					_oe.py = _dy + W_STORAGE_ACT_ITEM_OY_DISP;
					object_oview[_ictr].entry(_oe);
					object_oview[_ictr].setPrio(prio-10);
					object_oview[_ictr].setScale((float)_ot.disp_rate);
					if(first_flg)	object_oview[_ictr].setDisp(false);
			}

			// ウィンドウ＞カプセル枠
			if(img_handle[W_STORAGE_ACT_IMG_HANDLE_SYS_WAREHOUSE_CAPSULE_WIN] == 0)
				img_handle[W_STORAGE_ACT_IMG_HANDLE_SYS_WAREHOUSE_CAPSULE_WIN] = Img.dynamicLoad("cg/sys/sys_warehouse_capsule_win.png");
			// Capsule frame, drawn at the card's top-left corner and 134 px square.
			_dx = W_STORAGE_ACT_ITEM_OX_FRAME + (W_STORAGE_ACT_ITEM_AX * _ictr) + W_STORAGE_ACT_ITEM_TX;
			obj_item_frame[_ictr] = Obj.entryAlibImage(_dx,_dy+W_STORAGE_ACT_ITEM_OY_FRAME, 134, 134,
				Img.dynamicGet(img_handle[W_STORAGE_ACT_IMG_HANDLE_SYS_WAREHOUSE_CAPSULE_WIN]), 0,0,-1,-1,0,-1,prio-15,0,Play.PLAY_OBJLEV_WINDOW);

			if(first_flg)Play.win_mgr.win_fnc.anmOpenObject(this.obj_item_frame[_ictr]);
			// アイコン＞NEW
			_ay = 0;
			// Bit 1 of the item flag shows the NEW badge and bit 2 the gift badge. When both are
			// set, the gift badge is pushed down 25 px to sit below NEW (y 102, then 127).
			if( (sel_item.page.item[_item_no].flag & 1) != 0)
			{
				if(img_handle[W_STORAGE_ACT_IMG_HANDLE_SYS_WAREHOUSE_NEW_ICO] == 0)
					img_handle[W_STORAGE_ACT_IMG_HANDLE_SYS_WAREHOUSE_NEW_ICO] = Img.dynamicLoad("cg/sys/sys_warehouse_new_ico.png");
				_dx = W_STORAGE_ACT_ITEM_OX_FLAG + (W_STORAGE_ACT_ITEM_AX * _ictr) + W_STORAGE_ACT_ITEM_TX;
				_dy = W_STORAGE_ACT_ITEM_TY;

				obj_item_flag_new[_ictr] = Obj.entryAlibImage(_dx,_dy+W_STORAGE_ACT_ITEM_OY_FLAG, 40, 25,
					Img.dynamicGet(img_handle[W_STORAGE_ACT_IMG_HANDLE_SYS_WAREHOUSE_NEW_ICO]), 0,0,-1,-1,0,-1,prio-20,0,Play.PLAY_OBJLEV_WINDOW);
				if(first_flg)Play.win_mgr.win_fnc.anmOpenObject(this.obj_item_flag_new[_ictr]);

				_ay += W_STORAGE_ACT_ITEM_OY_FLAG_AY;
			}
			// アイコン＞ギフト
			if( (sel_item.page.item[_item_no].flag & 2) != 0)
			{
				if(img_handle[W_STORAGE_ACT_IMG_HANDLE_SYS_WAREHOUSE_GIFT_ICO] == 0)
					img_handle[W_STORAGE_ACT_IMG_HANDLE_SYS_WAREHOUSE_GIFT_ICO] = Img.dynamicLoad("cg/sys/sys_warehouse_gift_ico.png");
				_dx = W_STORAGE_ACT_ITEM_OX_FLAG + (W_STORAGE_ACT_ITEM_AX * _ictr) + W_STORAGE_ACT_ITEM_TX;
				_dy = W_STORAGE_ACT_ITEM_TY;
				obj_item_flag_gift[_ictr] = Obj.entryAlibImage(_dx,_dy+_ay, 40, 25,
					Img.dynamicGet(img_handle[W_STORAGE_ACT_IMG_HANDLE_SYS_WAREHOUSE_GIFT_ICO]), 0,0,-1,-1,0,-1,prio-20,0,Play.PLAY_OBJLEV_WINDOW);
				if(first_flg)Play.win_mgr.win_fnc.anmOpenObject(this.obj_item_flag_gift[_ictr]);
			}

			// 名前
			_dx = W_STORAGE_ACT_ITEM_OX_NAME + (W_STORAGE_ACT_ITEM_AX * _ictr) + W_STORAGE_ACT_ITEM_TX;
			_dy = W_STORAGE_ACT_ITEM_TY;
			// The name is drawn at x+7 and y 232, in size 12.
			obj_item_name[_ictr] = Obj.entryString(_dx,_dy + W_STORAGE_ACT_ITEM_OY_NAME, -1, _name_txt,
				12,prio-20,0,Play.PLAY_OBJLEV_WINDOW);
			if(first_flg)Play.win_mgr.win_fnc.anmOpenObject(this.obj_item_name[_ictr]);

			// 数
			_dx = W_STORAGE_ACT_ITEM_OX_COUNT + (W_STORAGE_ACT_ITEM_AX * _ictr) + W_STORAGE_ACT_ITEM_TX;
			// The count is drawn with the number font at x+103 and y 248. anmOpenObject is not
			// applied to it, so on the first draw it is hidden until exec shows it.
			obj_item_count[_ictr] = Play.play_mgr.effect.numEntry(sel_item.page.item[_item_no].count, 2,2,_dx,_dy+W_STORAGE_ACT_ITEM_OY_COUNT, 8,12, prio-20, Play.PLAY_OBJLEV_WINDOW,0,false, "cg/sys/sys_number_fnt.png", 8,12);
			if(first_flg)Play.play_mgr.effect.numSetDisp(this.obj_item_count[_ictr], false);

			// 属性
			_dx = W_STORAGE_ACT_ITEM_OX_ATTRIB + (W_STORAGE_ACT_ITEM_AX * _ictr) + W_STORAGE_ACT_ITEM_TX;
			// Up to four element icons, 24 px apart from the card's left edge at y 204. A value of
			// 0 or less means no icon, and element n uses slot 44+n.
			_dy = W_STORAGE_ACT_ITEM_TY;
			for(_jctr = 0;_jctr < 4;_jctr++){
				if(_attr[_jctr] > 0)
				{
					String buf_txt = String.format("cg/sys/sys_element%02d_win.png", _attr[_jctr]);
					if(img_handle[W_STORAGE_ACT_IMG_HANDLE_SYS_ELEMENT01_WIN + (_attr[_jctr] - 1)] == 0)
						img_handle[W_STORAGE_ACT_IMG_HANDLE_SYS_ELEMENT01_WIN + (_attr[_jctr] - 1)] = Img.dynamicLoad(buf_txt);
					obj_item_atr[_ictr][_jctr] = Obj.entryAlibImage(_dx + 24*_jctr,_dy + W_STORAGE_ACT_ITEM_OY_ATTRIB, 24,24,
						Img.dynamicGet(img_handle[W_STORAGE_ACT_IMG_HANDLE_SYS_ELEMENT01_WIN + (_attr[_jctr] - 1)]), 0,0,-1,-1,0,-1,prio-40,0,Play.PLAY_OBJLEV_WINDOW);
					if(first_flg) Play.win_mgr.win_fnc.anmOpenObject(obj_item_atr[_ictr][_jctr]);
				}
			}

			// レアリティ
			if(_rare > 0)
			{
				// Rarity badge, fish only, at the card's top-right corner (x+110). Rarity n uses
				// slot 39+n.
				if(img_handle[W_STORAGE_ACT_IMG_HANDLE_SYS_BADGERARE01_ICO + (_rare - 1)] == 0)
				{
					String	buf_txt = String.format("cg/sys/sys_badgerare%02d_ico.png", _rare);
					img_handle[W_STORAGE_ACT_IMG_HANDLE_SYS_BADGERARE01_ICO + (_rare - 1)] = Img.dynamicLoad(buf_txt);
				}
				obj_item_rare[_ictr] = Obj.entryAlibImage(
					_dx + W_STORAGE_ACT_ITEM_OX_RARE,
					_dy + W_STORAGE_ACT_ITEM_OY_RARE, 24,24,
					Img.dynamicGet(img_handle[W_STORAGE_ACT_IMG_HANDLE_SYS_BADGERARE01_ICO + (_rare - 1)]),
					0,0,-1,-1,0,-1,prio-50,0,Play.PLAY_OBJLEV_WINDOW);
				if(first_flg)Play.win_mgr.win_fnc.anmOpenObject(obj_item_rare[_ictr]);
			}


			// スクロールの場合は入る場所を表示させる
			if(!first_flg && sel_scroll_now != sel_scroll_keep && Math.abs(sel_scroll_now - sel_scroll_keep) <= W_STORAGE_ACT_DISP_ITEM_MAX){
				// The incoming card starts where its item sat in the old layout. With keep 0 and
				// now 1, slot 0 starts at index 1 and slides to index 0.
				_idx_bef = _ictr + (sel_scroll_now - sel_scroll_keep);
				_idx_aft = _ictr;
				_spd = Math.abs(sel_scroll - sel_scroll_now) + 1;

				Play.win_mgr.win_fnc.anmHScrollIn(obj_item[_ictr],W_STORAGE_ACT_ITEM_AX, W_STORAGE_ACT_DISP_ITEM_MAX, _idx_bef,_idx_aft, _spd);
				Play.win_mgr.win_fnc.anmHScrollIn(obj_item_frame[_ictr],W_STORAGE_ACT_ITEM_AX, W_STORAGE_ACT_DISP_ITEM_MAX, _idx_bef,_idx_aft, _spd);
				Play.win_mgr.win_fnc.anmHScrollIn(obj_item_flag_new[_ictr],W_STORAGE_ACT_ITEM_AX, W_STORAGE_ACT_DISP_ITEM_MAX, _idx_bef,_idx_aft, _spd);
				Play.win_mgr.win_fnc.anmHScrollIn(obj_item_flag_gift[_ictr],W_STORAGE_ACT_ITEM_AX, W_STORAGE_ACT_DISP_ITEM_MAX, _idx_bef,_idx_aft, _spd);
				Play.win_mgr.win_fnc.anmHScrollIn(obj_item_name[_ictr],W_STORAGE_ACT_ITEM_AX, W_STORAGE_ACT_DISP_ITEM_MAX, _idx_bef,_idx_aft, _spd);
				Play.win_mgr.win_fnc.anmHScrollIn(obj_item_rare[_ictr],W_STORAGE_ACT_ITEM_AX, W_STORAGE_ACT_DISP_ITEM_MAX, _idx_bef,_idx_aft, _spd);
				for(_jctr = 0;_jctr < 4;_jctr++){
					Play.win_mgr.win_fnc.anmHScrollIn(obj_item_atr[_ictr][_jctr],W_STORAGE_ACT_ITEM_AX, W_STORAGE_ACT_DISP_ITEM_MAX, _idx_bef,_idx_aft, _spd);
				}
				Play.win_mgr.win_fnc.anmHScrollInNum(obj_item_count[_ictr],W_STORAGE_ACT_ITEM_AX, W_STORAGE_ACT_DISP_ITEM_MAX, _idx_bef,_idx_aft, _spd);

				Play.win_mgr.win_fnc.anmHScrollInFish(object_fview[_ictr],W_STORAGE_ACT_ITEM_AX, W_STORAGE_ACT_DISP_ITEM_MAX, _idx_bef,_idx_aft, _spd);
				Play.win_mgr.win_fnc.anmHScrollInObject(object_oview[_ictr],W_STORAGE_ACT_ITEM_AX, W_STORAGE_ACT_DISP_ITEM_MAX, _idx_bef,_idx_aft, _spd);
			}

		}
		// An empty page has no first card, so any tap guide is cleared.
		if(sel_item.page.count == 0){
			Play.win_mgr.win_fnc.setTapGuide(-1,0,0,0,0);
		}

	}

//======================================================================
//	処理
//======================================================================
	public void exec(Play.PlayData pd,int order,boolean focus,int obj_tap)
	{
		// The base class runs first each frame; for order 0 the method returns straight after it.
		super.exec(pd,order,focus,obj_tap);
		if(order == 0){
			return;
		}

		int i;

		// 処理状態に変化があった場合
		if(status_old != status){
			status_old = status;
			mode = 0;
		}



		// 処理状態に応じた処理を行います
		switch(status){
			// Opening. It waits until anmIsFinished(0) holds, then opens the storage background
			// and draws the first page. Origin, now and keep all equal sel_scroll, so no slide
			// runs.
			case 1:
				if(mode == 0){
					if(!Play.win_mgr.win_fnc.anmIsFinished(0)){
						break;
					}
					{
						boolean ff;

						// 背景を初期化
						Play.win_mgr.win_fnc.bgOpen(WinMgr.WINMGR_WIN_STORAGE);
						ff = true;
						sel_type_keep = sel_type;
						sel_tab_keep = sel_tab;
						sel_scroll_keep = sel_scroll_now = sel_scroll;
						disp(pd,order,focus,obj_tap,ff);
					}
					mode++;
				}
				// Counts and previews hidden by the first draw appear once the parent window's
				// open animation is done, and the window moves to state 2.
				if(Play.win_mgr.win_fnc.anmIsFinished(obj_bg)){
					for(i = 0;i < W_STORAGE_ACT_DISP_ITEM_MAX;i++)
					{
						Play.play_mgr.effect.numSetDisp(this.obj_item_count[i], true);
						if(object_fview[i] != null) object_fview[i].setDisp(true);
						if(object_oview[i] != null) object_oview[i].setDisp(true);
					}


					// 処理状態変更
					setStatus(2);
				}
				break;
			// Closing. The tapped object in objfx_req gets a close effect if it is the close or
			// back button and a decision effect otherwise. No effect plays when objfx_req is 0 or
			// less.
			case 5:
				if(mode == 0){
					// 選択対象のアニメ
					if(objfx_req > 0)
					{
						if(objfx_req == obj_close)
						{
							Play.win_mgr.win_fnc.anmCloseTarget(objfx_req);
						}
						else if(objfx_req == obj_close_r)
						{
							Play.win_mgr.win_fnc.anmCloseTarget(objfx_req);
						}
						else
						{
							Play.win_mgr.win_fnc.anmDecisionTarget(objfx_req);
						}
					}
					mode++;
				}

				switch(mode)
				{
				case 1: 	// 選択対象終了待ち
					// Once that effect ends, every part gets its close animation, while the counts
					// and previews are removed at once.
					if(Play.win_mgr.win_fnc.anmIsFinished(objfx_req))
					{
						Play.win_mgr.win_fnc.anmCloseWall(obj_scr);			// 壁

						Play.win_mgr.win_fnc.anmCloseWindow(obj_bg);			// 親窓

						Play.win_mgr.win_fnc.anmCloseObject(this.obj_bg_l);			// 下部ウィンドウ
						Play.win_mgr.win_fnc.anmCloseIcon(this.obj_icon, this.obj_icon_bg);	// ウィンドウアイコン

						Play.win_mgr.win_fnc.anmCloseObject(this.obj_close);			// 閉じるボタン
						Play.win_mgr.win_fnc.anmCloseObject(this.obj_close_r);			// 戻る

						Play.win_mgr.win_fnc.anmCloseObject(this.obj_scroll);		// スクロールバー
						Play.win_mgr.win_fnc.anmCloseObject(this.obj_scroll_bg);	// スクロール背景

						Play.win_mgr.win_fnc.anmCloseObject(this.obj_type_fish);	// 種類
						Play.win_mgr.win_fnc.anmCloseObject(this.obj_type_habi);
						Play.win_mgr.win_fnc.anmCloseObject(this.obj_type_deco);
						Play.win_mgr.win_fnc.anmCloseObject(this.obj_type_buil);

						for(i = 0;i < 9;i++){
							Play.win_mgr.win_fnc.anmCloseObject(this.obj_tab[i]);	// タブ表示
						}
						for(i = 0;i < W_STORAGE_ACT_DISP_ITEM_MAX;i++){
							Play.win_mgr.win_fnc.anmCloseObject(this.obj_item[i]);

							Play.win_mgr.win_fnc.anmCloseObject(this.obj_item_flag_new[i]);		// NEW
							Play.win_mgr.win_fnc.anmCloseObject(this.obj_item_flag_gift[i]);	// ギフト
							Play.win_mgr.win_fnc.anmCloseObject(this.obj_item_frame[i]);	// フレーム

							Play.win_mgr.win_fnc.anmCloseObject(this.obj_item_name[i]);		// 名前
							Play.win_mgr.win_fnc.anmCloseObject(this.obj_item_rare[i]);	// レアリティ

							for(int _jctr = 0;_jctr < 4;_jctr++){
								Play.win_mgr.win_fnc.anmCloseObject(this.obj_item_atr[i][_jctr]);
							}
							Play.play_mgr.effect.destroy(this.obj_item_count[i]);		obj_item_count[i] = 0;

							// 魚表示
							if(object_fview[i] != null){
								object_fview[i].kill();
								object_fview[i] = null;
							}
							// 非魚表示
							if(object_oview[i] != null){
								object_oview[i].kill();
								object_oview[i] = null;
							}
						}
						mode++;
					}
					break;
				case 2:		// 終了待ち
					// When the parent window's close animation ends, everything is released, the
					// state becomes 6 and the storage background closes.
					if(Play.win_mgr.win_fnc.anmIsFinished(obj_bg)){
						kill();
						// 処理状態変更
						setStatus(6);
						// 背景を閉じる
						Play.win_mgr.win_fnc.bgClose(WinMgr.WINMGR_WIN_STORAGE);
					}
					break;
				default:
					break;
				}
				break;
			// Selection change or scroll. It plays the decision effect on objfx_req, redraws, and
			// waits for the slide before going to state 4.
			case 3:

				if(mode == 0){
					// 選択対象のアニメ
					if(objfx_req > 0)
					{
						Play.win_mgr.win_fnc.anmDecisionTarget(objfx_req);
					}
					mode++;
				}


				// The loop lets state 3 go from the end of one slide straight into the next within
				// the same frame, when sel_scroll has moved again in the meantime.
				while(true){
					boolean _cont_flg = false;
					switch(mode){
						case 1:		// 選択決定エフェクト終了待ち
							if(Play.win_mgr.win_fnc.anmIsFinished(objfx_req)){
								boolean ff;
								ff = false;
								// Same type and tab: only the scroll moves, and sel_scroll_now
								// jumps to sel_scroll so disp slides from sel_scroll_keep.
								// Different type or tab: all three scroll values are made equal,
								// so disp rebuilds without a slide.
								if(sel_type_keep == sel_type && sel_tab_keep == sel_tab){
									if(sel_scroll != sel_scroll_now){
										sel_scroll_now = sel_scroll;
									}
								}else{
									sel_type_keep = sel_type;
									sel_tab_keep = sel_tab;
									sel_scroll_keep = sel_scroll_now = sel_scroll;
								}
								disp(pd,order,focus,obj_tap,ff);
								// keep follows now only after disp, because disp needs the old
								// value to work out the slide.
								sel_scroll_keep = sel_scroll_now;
								mode++;
							}
							break;
						case 2:
							// 移動処理待ち
							if(Play.win_mgr.win_fnc.anmIsFinished(this.obj_item[0])){
								for(i = 0;i < W_STORAGE_ACT_DISP_ITEM_MAX;i++){
									// 魚表示(原点)
									if(object_fview_keep[i] != null){
										object_fview_keep[i].kill();
										object_fview_keep[i] = null;
									}
									// 非魚表示(原点)
									if(object_oview_keep[i] != null){
										object_oview_keep[i].kill();
										object_oview_keep[i] = null;
									}
								}

								// スクロールの場合に次の処理待ちが生じる
								if(sel_scroll == sel_scroll_keep){
									setStatus(4);
								}
								else{
									_cont_flg = true;
									mode--;
								}
							}
							break;

						default:
							break;
					}
					if(!_cont_flg) break;
				}
				break;
			default:
				break;
		}
	}

}
