/*
 * Drives a record window that shows rows of six record icons, three rows at a time, with a points
 * counter and a level button, stepping through its states once per call to exec. Status 1 waits
 * for the opening animation, builds every display object through disp(first_flg = true), reveals
 * the number objects and moves to status 2. Status 3 scrolls one page of three rows per pass,
 * calling disp(false) and looping until the shown position matches sel_scroll, then sets status 4.
 * Status 5 plays the close animations, then kill releases objects and cached images and status
 * becomes 6. setStatus resets the internal step counter, and img_handle caches images between disp
 * calls until kill.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Img;
import ralberix.MarineZoo.Obj;
import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.Storage;
import ralberix.MarineZoo.Play.Table;

public class wRecordAct extends wRecord{
	// 基準座標・移動ベクトル -----------------------------------------------------
	private static final int W_RECORD_ACT_ITEM_AX   = 65;
	private static final int W_RECORD_ACT_ITEM_AY   = 80;
	/**
	 * Scroll bar track: x = 437, starting at y = 57, 5 px wide and 220 px tall; the thumb is
	 * placed and sized inside this range.
	 */
	private static final int W_RECORD_ACT_BAR_DX    = 437;
	private static final int W_RECORD_ACT_BAR_DY    = 57;
	private static final int W_RECORD_ACT_BAR_SW    = 5;
	private static final int W_RECORD_ACT_BAR_SH    = 220;

	// 最大数値 -----------------------------------------------------------------
	private static final int W_RECORD_ACT_DISP_ITEM_MAX = 3;
	private static final int W_RECORD_ACT_DISP_ITEM_ROW_MAX = 6;

	// 画像ハンドル -------------------------------------------------------------
	private static final int W_RECORD_ACT_IMG_HANDLE_SYS_MENU_WIN		= 0;
	private static final int W_RECORD_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO	= 1;
	private static final int W_RECORD_ACT_IMG_HANDLE_SYS_BACK_BTN		= 2;
	private static final int W_RECORD_ACT_IMG_HANDLE_SYS_PAGE_BG2		= 3;
	private static final int W_RECORD_ACT_IMG_HANDLE_SYS_PAGE_BAR2		= 4;
	private static final int W_RECORD_ACT_IMG_HANDLE_SYS_BOOK_POINTBG	= 5;

	/**
	 * Single shared slots for the badge and button images, placed after the per-record icon range.
	 */
	private static final int W_RECORD_ACT_IMG_HANDLE_ITEM_MAX						= 1206;
	private static final int W_RECORD_ACT_IMG_HANDLE_ITEM_UNKNOWN					= 1207;
	private static final int W_RECORD_ACT_IMG_HANDLE_ITEM_MARK						= 1208;
	private static final int W_RECORD_ACT_IMG_HANDLE_ITEM_BUTTON1					= 1209;
	private static final int W_RECORD_ACT_IMG_HANDLE_ITEM_BUTTON2					= 1210;
	private static final int W_RECORD_ACT_IMG_HANDLE_ITEM_BUTTON3					= 1211;
	private static final int W_RECORD_ACT_IMG_HANDLE_ITEM_BUTTON4					= 1212;
	private static final int W_RECORD_ACT_IMG_HANDLE_MAX							= 1213;
	/**
	 * Offset and stride of the per-record icon slots: slot = item * 6 + column + 6, so item 0,
	 * column 0 uses slot 6 and item 199, column 5 uses slot 1205.
	 */
	private static final int W_RECORD_ACT_IMG_HANDLE_ITEM							= 6;

	// ライブラリ -------------------------------------------------------------
	private int[] img_handle    = new int[W_RECORD_ACT_IMG_HANDLE_MAX];

	// コンストラクタ ---------------------------------------------------------
	public wRecordAct(){
		// Starts every slot at 0 so the first disp call loads each image on demand.
		for(int _ictr = 0; _ictr < img_handle.length; _ictr++){
			img_handle[_ictr] = 0;
		}
		status_old = 0;
	}
	// デストラクタ -----------------------------------------------------------
	public void exit(){
		kill();
	}

	// スクロールバー制御変数 -------------------------------------------------
	private int		sel_scroll_keep;		// スクロール位置保存
	/**
	 * sel_scroll_keep is the position last drawn and sel_scroll_now the position being drawn; disp
	 * animates only when they differ, and exec resets keep to now after each step.
	 */
	private int		sel_scroll_now;			// 現在の表示スクロール位置

	//制御変数
	private int	mode = 0;				// ウィンドウ内部状態
	/**
	 * exec compares this with status to notice a status set by direct assignment and reset mode
	 * for it.
	 */
	private int status_old;				// 前回のステータス保存

	// ステータス設定（内部状態も初期化）
	public void setStatus(int _stat){
		// Syncing status_old stops exec from treating this change as new a second time, and mode =
		// 0 makes the next exec start the new status at its first step.
		status = _stat;
		status_old = _stat;
		mode = 0;
	}

	// 画面解放 ---------------------------------------------------------------
	private void kill(){
		// Destroys every display object, storing what each destroy call returns back into its
		// field; the number objects go through the effect manager rather than Obj.
		obj_scr = Obj.destroy(obj_scr);

		obj_bg  = Obj.destroy(obj_bg);
		obj_close = Obj.destroy(obj_close);
		obj_close_r = Obj.destroy(obj_close_r);

		obj_scroll    = Obj.destroy(obj_scroll);
		obj_scroll_bg = Obj.destroy(obj_scroll_bg);

		obj_rp_bg = Obj.destroy(obj_rp_bg);
		obj_rp_button = Obj.destroy(obj_rp_button);
		obj_rp_value = Play.play_mgr.effect.destroy(obj_rp_value);

		for(int _ictr = 0; _ictr < W_RECORD_ACT_DISP_ITEM_MAX; _ictr++){
			for(int _jctr = 0; _jctr < W_RECORD_ACT_DISP_ITEM_ROW_MAX; _jctr++){
				obj_item[_ictr][_jctr] = Obj.destroy(obj_item[_ictr][_jctr]);
				obj_item_mark[_ictr][_jctr] = Obj.destroy(obj_item_mark[_ictr][_jctr]);
				obj_item_button[_ictr][_jctr] = Obj.destroy(obj_item_button[_ictr][_jctr]);
				obj_item_value[_ictr][_jctr] = Play.play_mgr.effect.destroy(obj_item_value[_ictr][_jctr]);
			}
		}
		// Releases every image slot, including unused ones, so a later open reloads all images
		// from scratch.
		for(int _ictr = 0; _ictr < img_handle.length; _ictr++){
			img_handle[_ictr] = Img.dynamicDestroy(img_handle[_ictr]);
		}
	}

	// 画面更新 ---------------------------------------------------------------
	private void disp(Play.PlayData pd, int order, boolean focus, int obj_tap, boolean first_flg){
		// Drawing priority drops by 10000 for each layer of order, e.g. order 1 gives 290000;
		// child objects use small offsets below this value.
		int prio = 300000 - (order * 10000);
		// Fallback level thresholds, used when the gacha table is unavailable.
		int rg1_cost = 100, rg2_cost = 200, rg3_cost = 300;

		Table.GachaListTable glt = Table.GetGachaListTable();
		if(glt != null){
			int sg_cost = glt.sg_cost;
			int g11_cost = glt.g11_cost;
			rg1_cost = glt.rg1_cost;
			rg2_cost = glt.rg2_cost;
			rg3_cost = glt.rg3_cost;
		}

		//完全に切り替わった場合のみ、実行する部分
		if(first_flg == true){

			//背景を出す
			obj_scr = Obj.destroy(obj_scr);
			// A full-screen 480x320 rectangle with collision enabled, so taps anywhere on the
			// screen reach this window.
			obj_scr = Obj.entryFillRect(0, 0, 480, 320, 0xffffffff, prio, 0, Play.PLAY_OBJLEV_WINDOW);
			Obj.setCollision(obj_scr, true);	//クリックの判定を有効化
			Play.win_mgr.win_fnc.anmOpenWall(obj_scr);

			// ウィンドウ背景 -------------------------------------------------
			obj_bg  = Obj.destroy(obj_bg);
			// Slot 0 is the window frame slot.
			if(img_handle[0] == 0){
				img_handle[0] = Img.dynamicLoad("cg/sys/sys_book_win.png");
			}
			obj_bg  = Obj.entryAlibImage(0, 0, 480, 320, Img.dynamicGet(img_handle[0]), 0, 0, -1, -1, 0, -1, prio -  1, 0, Play.PLAY_OBJLEV_WINDOW);
			Play.win_mgr.win_fnc.anmOpenWindow(obj_bg);

			// 閉じるボタン ---------------------------------------------------
			obj_close = Obj.destroy(obj_close);
			if(img_handle[W_RECORD_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO] == 0){
				img_handle[W_RECORD_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO] = Img.dynamicLoad("cg/sys/sys_book_close_btn.png");
			}
			obj_close = Obj.entryAlibImage(436, 0, 44, 44, Img.dynamicGet(img_handle[W_RECORD_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO]), 0, 0, -1, -1, 0, -1, prio -100, 0, Play.PLAY_OBJLEV_WINDOW);
			Obj.setCollision(obj_close, true);
			Play.win_mgr.win_fnc.anmOpenObject(obj_close);


			// 戻るボタン ---------------------------------------------------
			if(Play.play_mgr.isOtherPark() == false){
				obj_close_r = Obj.destroy(obj_close_r);
				if(img_handle[W_RECORD_ACT_IMG_HANDLE_SYS_BACK_BTN] == 0){
					img_handle[W_RECORD_ACT_IMG_HANDLE_SYS_BACK_BTN] = Img.dynamicLoad("cg/sys/sys_book_back_btn.png");
				}
				obj_close_r = Obj.entryAlibImage(0, 0, 44, 44, Img.dynamicGet(img_handle[W_RECORD_ACT_IMG_HANDLE_SYS_BACK_BTN]), 0, 0, -1, -1, 0, -1, prio -100, 0, Play.PLAY_OBJLEV_WINDOW);
				Obj.setCollision(obj_close_r, true);
				Play.win_mgr.win_fnc.anmOpenObject(obj_close_r);
			}
			// スクロール背景
			obj_scroll_bg = Obj.destroy(obj_scroll_bg);
			if(img_handle[W_RECORD_ACT_IMG_HANDLE_SYS_PAGE_BG2] == 0){
				img_handle[W_RECORD_ACT_IMG_HANDLE_SYS_PAGE_BG2] = Img.dynamicLoad("cg/sys/sys_page_bg2.png");
			}
			obj_scroll_bg = Obj.entryAlibImage(435, 55, 10, 225, Img.dynamicGet(img_handle[W_RECORD_ACT_IMG_HANDLE_SYS_PAGE_BG2]), 0, 0, -1, -1, 0, -1, prio - 80, 0, Play.PLAY_OBJLEV_WINDOW);
			Play.win_mgr.win_fnc.anmOpenObject(obj_scroll_bg);

			// スクロールバー -------------------------------------------------
			obj_scroll = Obj.destroy(obj_scroll);
			if(img_handle[W_RECORD_ACT_IMG_HANDLE_SYS_PAGE_BAR2] == 0){
				img_handle[W_RECORD_ACT_IMG_HANDLE_SYS_PAGE_BAR2] = Img.dynamicLoad("cg/sys/sys_page_bar2.png");
			}
			obj_scroll = Obj.entryAlibImage(W_RECORD_ACT_BAR_DX, W_RECORD_ACT_BAR_DY, W_RECORD_ACT_BAR_SW, W_RECORD_ACT_BAR_SH, Img.dynamicGet(img_handle[W_RECORD_ACT_IMG_HANDLE_SYS_PAGE_BAR2]), 0, 0, -1, -1, 0, -1, prio - 90, 0, Play.PLAY_OBJLEV_WINDOW);
			Play.win_mgr.win_fnc.anmOpenObject(obj_scroll);

			// ポイントボタン背景
			obj_rp_bg = Obj.destroy(obj_rp_bg);
			if(img_handle[W_RECORD_ACT_IMG_HANDLE_SYS_BOOK_POINTBG] == 0){
				img_handle[W_RECORD_ACT_IMG_HANDLE_SYS_BOOK_POINTBG] = Img.dynamicLoad("cg/sys/sys_book_pointbg.png");
			}
			obj_rp_bg = Obj.entryAlibImage(130, 20, 200, 40, Img.dynamicGet(img_handle[W_RECORD_ACT_IMG_HANDLE_SYS_BOOK_POINTBG]), 0, 0, -1, -1, 0, -1, prio - 80, 0, Play.PLAY_OBJLEV_WINDOW);
			Play.win_mgr.win_fnc.anmOpenObject(obj_rp_bg);

			// RPボタン ---------------------------------------------------
			if(Play.play_mgr.getRp() < rg1_cost){
				if(img_handle[W_RECORD_ACT_IMG_HANDLE_ITEM_BUTTON1] == 0){
					img_handle[W_RECORD_ACT_IMG_HANDLE_ITEM_BUTTON1] = Img.dynamicLoad("cg/sys/sys_book_lv1_btn.png");
				}
			}else if(Play.play_mgr.getRp() < rg2_cost){
				if(img_handle[W_RECORD_ACT_IMG_HANDLE_ITEM_BUTTON1] == 0){
					img_handle[W_RECORD_ACT_IMG_HANDLE_ITEM_BUTTON1] = Img.dynamicLoad("cg/sys/sys_book_lv2_btn.png");
				}
			}else if(Play.play_mgr.getRp() < rg3_cost){
				if(img_handle[W_RECORD_ACT_IMG_HANDLE_ITEM_BUTTON1] == 0){
					img_handle[W_RECORD_ACT_IMG_HANDLE_ITEM_BUTTON1] = Img.dynamicLoad("cg/sys/sys_book_lv3_btn.png");
				}
			}else{
				if(img_handle[W_RECORD_ACT_IMG_HANDLE_ITEM_BUTTON1] == 0){
					img_handle[W_RECORD_ACT_IMG_HANDLE_ITEM_BUTTON1] = Img.dynamicLoad("cg/sys/sys_book_lv4_btn.png");
				}
			}

			obj_rp_button = Obj.entryAlibImage(330, 0, 70, 70, Img.dynamicGet(img_handle[W_RECORD_ACT_IMG_HANDLE_ITEM_BUTTON1]), 0, 0, -1, -1, 0, -1, prio - 90, 0, Play.PLAY_OBJLEV_WINDOW);
			Obj.setCollision(obj_rp_button, true);
			if(first_flg == true){
				Play.win_mgr.win_fnc.anmOpenObject(obj_rp_button);
			}
			// The points counter is created hidden and is shown by exec only after the window
			// frame animation has finished.
			obj_rp_value = Play.play_mgr.effect.numEntry(Play.play_mgr.getRp(), 9, 6, 150, 27, 16, 24, prio - 100, Play.PLAY_OBJLEV_WINDOW, 0, false, "cg/sys/sys_book_number.png", 16, 24);
			if(first_flg == true){
				Play.play_mgr.effect.numSetDisp(obj_rp_value, false);
			}
		}


		//スクロールのバー描画
		if((sel_count > 0) && (Obj.isExist(obj_scroll) == true)){
			// Thumb height shows three rows out of sel_count and its top follows the scroll
			// position; with sel_count 10 and position 9, _dh = 66 and _dy = 255, which passes the
			// track end at 277, so _dh is cut to 22. If _dy is already at or past the end, the
			// thumb falls back to the full track.
			int _dh = (W_RECORD_ACT_BAR_SH * W_RECORD_ACT_DISP_ITEM_MAX) / sel_count;
			int _dy = (W_RECORD_ACT_BAR_DY + (W_RECORD_ACT_BAR_SH * sel_scroll_now) / sel_count);
			if(_dy + _dh > W_RECORD_ACT_BAR_DY + W_RECORD_ACT_BAR_SH){
				_dh = (W_RECORD_ACT_BAR_DY + W_RECORD_ACT_BAR_SH) - _dy;
				if(_dh <= 0){
					_dy = W_RECORD_ACT_BAR_DY;
					_dh = W_RECORD_ACT_BAR_SH;
				}
			}
			// During a real scroll the thumb slides to its new place; on first display or with no
			// position change it is set directly.
			if((first_flg == false) && (sel_scroll_now != sel_scroll_keep)){
				Play.win_mgr.win_fnc.anmScrollBar(obj_scroll, W_RECORD_ACT_BAR_DX, _dy, W_RECORD_ACT_BAR_SW, _dh, Math.abs(sel_scroll_now - sel_scroll_keep), Math.abs(sel_scroll - sel_scroll_now) + 1);
			}else{
				Obj.setDxy(obj_scroll, W_RECORD_ACT_BAR_DX, _dy);
				Obj.setDwh(obj_scroll, W_RECORD_ACT_BAR_SW, _dh);
			}
		}

		//アイテム一覧の表示
		for(int _ictr=0;_ictr<W_RECORD_ACT_DISP_ITEM_MAX;_ictr++){
			for(int _jctr=0;_jctr<W_RECORD_ACT_DISP_ITEM_ROW_MAX;_jctr++){
				//一度削除
				if(first_flg == false && sel_scroll_now != sel_scroll_keep){
					//スクロール画面の削除

					int _idx_bef = _ictr;
					// On a scroll the old objects are passed to the scroll-out animation and their
					// slots set to 0 without destroy; otherwise they are destroyed outright.
					// Moving from position 0 to 3, row 0 goes from index 0 to -3; speed grows with
					// the rows still left to reach sel_scroll.
					int _idx_aft = _ictr - (sel_scroll_now - sel_scroll_keep);
					int _spd = Math.abs(sel_scroll - sel_scroll_now)+1;
					Play.win_mgr.win_fnc.anmVScrollOut(obj_item[_ictr][_jctr], W_RECORD_ACT_ITEM_AY, 3, _idx_bef, _idx_aft, _spd);
					obj_item[_ictr][_jctr] = 0;

					Play.win_mgr.win_fnc.anmVScrollOut(obj_item_mark[_ictr][_jctr], W_RECORD_ACT_ITEM_AY, 3, _idx_bef, _idx_aft, _spd);
					obj_item_mark[_ictr][_jctr] = 0;

					Play.win_mgr.win_fnc.anmVScrollOut(obj_item_button[_ictr][_jctr], W_RECORD_ACT_ITEM_AY, 3, _idx_bef, _idx_aft, _spd);
					obj_item_button[_ictr][_jctr] = 0;

					Play.win_mgr.win_fnc.anmVScrollOutNum(obj_item_value[_ictr][_jctr], W_RECORD_ACT_ITEM_AY, 3, _idx_bef, _idx_aft, _spd);
					obj_item_value[_ictr][_jctr] = 0;
				}else{
					//単純削除
					obj_item[_ictr][_jctr] = Obj.destroy(obj_item[_ictr][_jctr]);
					obj_item_mark[_ictr][_jctr] = Obj.destroy(obj_item_mark[_ictr][_jctr]);
					obj_item_button[_ictr][_jctr] = Obj.destroy(obj_item_button[_ictr][_jctr]);
					obj_item_value[_ictr][_jctr] = Play.play_mgr.effect.destroy(obj_item_value[_ictr][_jctr]);
				}

				// Maps a visible row to a data row; rows at or beyond sel_count, or below 0, stay
				// empty.
				int _item_no = sel_scroll_now + _ictr;
				if((_item_no >= 0) && (_item_no < sel_count)){
					//データ取得開始
					Storage.StorageRecord rec = sel_item[_item_no].record[_jctr];
					// Column steps along x and row steps along y, using the cell offsets above.
					int _dx = W_RECORD_ACT_ITEM_AX * _jctr + 50;
					int _dy = W_RECORD_ACT_ITEM_AY * _ictr + 70;

					// A record whose idx is 0 draws nothing in its cell.
					if(rec.idx != 0){
						String buf_txt;

						//アイテムアイコン
						if(rec.idx < 0){
							// A negative idx uses the 999 icon; otherwise the idx is zero-padded
							// to three digits, e.g. idx 7 gives sys_fish007_ico.png.
							buf_txt = String.format("cg/sys/sys_fish999_ico.png");
						}else{
							buf_txt = String.format("cg/sys/sys_fish%03d_ico.png", rec.idx);
						}

						// Icons are cached by data row, not by visible row, so each record keeps
						// its own slot while the view scrolls.
						if(img_handle[_item_no * W_RECORD_ACT_IMG_HANDLE_ITEM + _jctr + W_RECORD_ACT_IMG_HANDLE_ITEM] == 0){
							img_handle[_item_no * W_RECORD_ACT_IMG_HANDLE_ITEM + _jctr + W_RECORD_ACT_IMG_HANDLE_ITEM] = Img.dynamicLoad(buf_txt);
						}
						obj_item[_ictr][_jctr] = Obj.entryAlibImage(_dx + 0, _dy + 0, 55, 55, Img.dynamicGet(img_handle[_item_no * W_RECORD_ACT_IMG_HANDLE_ITEM + _jctr + W_RECORD_ACT_IMG_HANDLE_ITEM]), 0, 0, -1, -1, 0, -1, prio - 10, 0, Play.PLAY_OBJLEV_WINDOW);
						// Collision lets each icon be tapped.
						Obj.setCollision(obj_item[_ictr][_jctr], true);	//クリックの判定を有効化
						if(first_flg == true){
							Play.win_mgr.win_fnc.anmOpenObject(obj_item[_ictr][_jctr]);
						}

						//アイテムのマーク(大金星)
						if((rec.flag & 1) != 0){
							//大金星の画像
							buf_txt = String.format("cg/sys/sys_book_master.png");

							// Bit 0 of rec.flag adds the master badge, a 16x16 image at the icon's
							// top-left corner.
							if(img_handle[W_RECORD_ACT_IMG_HANDLE_ITEM_MARK] == 0){
								img_handle[W_RECORD_ACT_IMG_HANDLE_ITEM_MARK] = Img.dynamicLoad(buf_txt);
							}
							obj_item_mark[_ictr][_jctr] = Obj.entryAlibImage(_dx + 0, _dy + 0, 16, 16, Img.dynamicGet(img_handle[W_RECORD_ACT_IMG_HANDLE_ITEM_MARK]), 0, 0, -1, -1, 0, -1, prio - 10, 0, Play.PLAY_OBJLEV_WINDOW);
							//最初に表示するときのみアニメーション
							if(first_flg == true){
								Play.win_mgr.win_fnc.anmOpenObject(obj_item_mark[_ictr][_jctr]);
							}
						}
					}

					//新しく追加する
					if((first_flg == false) && (sel_scroll_now != sel_scroll_keep)){
						//スクロール画面の追加

						int _idx_bef = _ictr + (sel_scroll_now - sel_scroll_keep);
						// Incoming objects slide in from the mirror position: moving from 0 to 3,
						// new row 0 starts at index 3 and ends at 0.
						int _idx_aft = _ictr;
						int _spd = Math.abs(sel_scroll - sel_scroll_now)+1;
						Play.win_mgr.win_fnc.anmVScrollIn(obj_item[_ictr][_jctr], W_RECORD_ACT_ITEM_AY, 3, _idx_bef, _idx_aft, _spd);
						Play.win_mgr.win_fnc.anmVScrollIn(obj_item_mark[_ictr][_jctr], W_RECORD_ACT_ITEM_AY, 3, _idx_bef, _idx_aft, _spd);
						Play.win_mgr.win_fnc.anmVScrollIn(obj_item_button[_ictr][_jctr], W_RECORD_ACT_ITEM_AY, 3, _idx_bef, _idx_aft, _spd);
						Play.win_mgr.win_fnc.anmVScrollInNum(obj_item_value[_ictr][_jctr], W_RECORD_ACT_ITEM_AY, 3, _idx_bef, _idx_aft, _spd);
					}
				}
			}
		}
	}

	// イベント処理 -----------------------------------------------------------
	@Override
	public void exec(Play.PlayData pd, int order, boolean focus, int obj_tap){
		super.exec(pd, order, focus, obj_tap);
		// When order is 0, only the base class handling runs.
		if(order == 0){
			//重なり順が最前面の場合
			return;
		}


		//アクション開始時に、状態ごとの分岐を行う
		if(status_old != status){
			// A status assigned from outside takes effect here with mode reset to its first step.
			status_old = status;
			mode = 0;
		}

		// Handles status 1 (open), 3 (scroll) and 5 (close); other values do nothing here.
		switch(status){
		case 1:		//ウィンドウを開いているアクション
			if(mode == 0){
				//アニメーション待ち
				if(Play.win_mgr.win_fnc.anmIsFinished(0) == false){
					break;
				}

				//アニメーション完了後に背景を表示
				Play.win_mgr.win_fnc.bgOpen(WinMgr.WINMGR_WIN_RECORD);

				//記録開始位置を保存
				sel_scroll_keep = sel_scroll;
				// Both markers start at the requested position, so the first disp draws without
				// any scroll animation.
				sel_scroll_now = sel_scroll;

				disp(pd, order, focus, obj_tap, true);
				mode++;
			}

			//アニメーション完了時
			if(Play.win_mgr.win_fnc.anmIsFinished(obj_bg) != false){

				// Numbers were created hidden and are shown only once the frame animation is done.
				Play.play_mgr.effect.numSetDisp(obj_rp_value, true);

				//アイテムの所持数も表示
				for(int _ictr=0;_ictr<W_RECORD_ACT_DISP_ITEM_MAX;_ictr++){
					for(int _jctr=0;_jctr<W_RECORD_ACT_DISP_ITEM_ROW_MAX;_jctr++){
						Play.play_mgr.effect.numSetDisp(obj_item_value[_ictr][_jctr], true);
					}
				}
				// Status 2 has no branch here, so the window stays idle until the status changes.
				setStatus(2);
			}
			break;

		case 3:		//スクロール
			// ０：選択対象のアニメーション開始
			// １：画面スクロールアニメション
			// ２：スクロール完了
			if(mode == 0){
				//まず、アニメーション待ちをする（必要なければする必要はない）
				if(objfx_req > 0){
					// Starts the tap animation on the tapped object, if any, before scrolling.
					Play.win_mgr.win_fnc.anmDecisionTarget(objfx_req);
				}
				mode++;
			}

			boolean cont_flg = false;
			// Repeats in the same frame when one more page is needed, so the next step starts
			// without waiting a frame.
			do{
				cont_flg = false;

				switch(mode){
				case 1:
					//オプジェクトのアニメーション待ち
					if(Play.win_mgr.win_fnc.anmIsFinished(objfx_req)){

						//実際に記録のスクロールを変更
						if(sel_scroll != sel_scroll_now){
							// Moves one page of three rows toward sel_scroll; going from 0 to 6
							// takes two passes, 0 to 3 then 3 to 6.
							if(sel_scroll > sel_scroll_now){
								sel_scroll_now += W_RECORD_ACT_DISP_ITEM_MAX;
							}else{
								sel_scroll_now -= W_RECORD_ACT_DISP_ITEM_MAX;
							}
						}

						// disp sees now differ from keep and runs the scroll animations; keep is
						// then updated so the next pass measures from the new position.
						disp(pd, order, focus, obj_tap, false);

						//スクロール位置を保存即座に動かす
						sel_scroll_keep = sel_scroll_now;
						mode++;
					}
					break;
				case 2:
					//アニメーションが全部完了したのを確認して次の行為に移す
					if(Play.win_mgr.win_fnc.anmIsFinished(obj_item[0][0]) != false){
						// Waits on the first cell's animation as the signal that the step has
						// finished.
						if(sel_scroll == sel_scroll_keep){
							//とりあえず、アニメーションの完了を実行
							setStatus(4);
						}else{
							//再度移動が必要な場合、モードを変えて最初から
							cont_flg = true;
							// Goes back to step 1 and loops again to move the next page.
							mode--;
						}
					}
					break;
				default:
					break;
				}
			}while(cont_flg);
			break;

		case 5:		//ウィンドウを閉じるアクション
			//アニメーションがすべて終了状態 ---------------------------
			if(mode == 0){
				if(objfx_req > 0){
					// A tap on the close or back button plays the close animation on that button;
					// any other tapped object gets the tap animation.
					if((objfx_req == obj_close) || (objfx_req == obj_close_r)){
						Play.win_mgr.win_fnc.anmCloseTarget(objfx_req);
					}else{
						Play.win_mgr.win_fnc.anmDecisionTarget(objfx_req);
					}
				}
				mode++;
			}

			switch(mode){
			case 1:
				//オプジェクトのアニメーション待ち
				if(Play.win_mgr.win_fnc.anmIsFinished(objfx_req)){
					//濃度を元に戻す
					Play.win_mgr.win_fnc.anmCloseWall(obj_scr);

					//終了アニメを発動
					Play.win_mgr.win_fnc.anmCloseWindow(obj_bg);

					Play.win_mgr.win_fnc.anmCloseObject(obj_close);
					Play.win_mgr.win_fnc.anmCloseObject(obj_close_r);

					Play.win_mgr.win_fnc.anmCloseObject(obj_scroll);
					Play.win_mgr.win_fnc.anmCloseObject(obj_scroll_bg);

					Play.win_mgr.win_fnc.anmCloseObject(obj_rp_bg);
					Play.win_mgr.win_fnc.anmCloseObject(obj_rp_button);
					// Number objects are destroyed at once instead of animated closed.
					obj_rp_value = Play.play_mgr.effect.destroy(obj_rp_value);

					for(int _ictr=0;_ictr<W_RECORD_ACT_DISP_ITEM_MAX;_ictr++){
						for(int _jctr=0;_jctr<W_RECORD_ACT_DISP_ITEM_ROW_MAX;_jctr++){
							Play.win_mgr.win_fnc.anmCloseObject(obj_item[_ictr][_jctr]);
							Play.win_mgr.win_fnc.anmCloseObject(obj_item_mark[_ictr][_jctr]);
							Play.win_mgr.win_fnc.anmCloseObject(obj_item_button[_ictr][_jctr]);
							obj_item_value[_ictr][_jctr] = Play.play_mgr.effect.destroy(obj_item_value[_ictr][_jctr]);
						}
					}

					mode++;
				}
				break;

			case 2:
				//全部完了待ち
				if(Play.win_mgr.win_fnc.anmIsFinished(obj_bg)){
					// Release waits until the window frame animation has ended, then bgClose
					// restores the background that bgOpen set up.
					kill();
					setStatus(6);
					//背景も既に実行可能
					Play.win_mgr.win_fnc.bgClose(WinMgr.WINMGR_WIN_RECORD);
				}
				break;
			}
			break;
		}
	}
}
