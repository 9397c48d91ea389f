/*
 * Shows a detail window for one selected fish or object and drives its open, decision and close
 * animations. The `exec` method runs a status state machine: status 1 opens the background and
 * calls `disp` to build every drawing object, status 3 plays a decision animation, and status 5
 * animates everything closed and then calls `kill`. `disp` reads the fish table or object table
 * row picked by the `wItem` parent's selection fields and builds the screen from it: icon, name,
 * description, attributes, info fields, a preview creature or object, and an optional buy button.
 * Images are loaded lazily into `img_handle` slots, and `kill` releases them together with every
 * drawing object and effect.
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
import ralberix.MarineZoo.Play.Table;

public class wItemAct extends wItem implements Game_h {
	
	// CG数値
	private static final int W_ITEM_ACT_IMG_HANDLE_ICON					= 0;	// アイコン
	private static final int W_ITEM_ACT_IMG_HANDLE_ELEMENT01			= 1;	// 属性１
	private static final int W_ITEM_ACT_IMG_HANDLE_SYS_WAREHOUSE_INFO_WIN = 5;	// 仮_情報枠
	private static final int W_ITEM_ACT_IMG_HANDLE_SYS_BACK_BTN			= 7;	// 仮_閉じるボタン
	private static final int W_ITEM_ACT_IMG_HANDLE_SYS_ICONBG_WIN		= 8;	// アイコン置き
	private static final int W_ITEM_ACT_IMG_HANDLE_SYS_INFO_CUSTOMER_ICO  = 9;	// お客帯在数アイコン
	private static final int W_ITEM_ACT_IMG_HANDLE_SYS_INFO_MAXSIZE_ICO  = 10;	// 最大サイズアイコン
	private static final int W_ITEM_ACT_IMG_HANDLE_SYS_INFO_MAXSALE_ICO  = 11;	// 最大売上アイコン
	private static final int W_ITEM_ACT_IMG_HANDLE_SYS_INFO_MAXBRRED_ICO = 12;	// 最大収容数アイコン
	private static final int W_ITEM_ACT_IMG_HANDLE_SYS_SHOP_BUY_ICO		= 13;	// 仮_購入ボタン
	private static final int W_ITEM_ACT_IMG_HANDLE_SYS_SHOP_BUY_CST     = 14;	// 仮_購入ボタン価格帯
	private static final int W_ITEM_ACT_IMG_HANDLE_SYS_XXDISP_ICO  		= 15;	// XX表示用アイコン
	private static final int W_ITEM_ACT_IMG_HANDLE_SYS_WAREHOUSE_CAPSULE_WIN = 16;	// 仮_カプセル
	private static final int W_ITEM_ACT_IMG_HANDLE_SYS_BADGERARExx_ICO   = 17;	// バッチレア度
	private static final int W_ITEM_ACT_IMG_HANDLE_SYS_INFO_SIZEx_ICO    = 18;	// サイズマーク
	/**
	 * Slot count for `img_handle`. Slots 2 to 4 and 6 have no named constant, but slots 1 to 4 are
	 * still used as the four attribute images (`ELEMENT01` plus the loop index).
	 */
	private static final int W_ITEM_ACT_IMG_HANDLE_MAX                   = 19;

	/**
	 * A value of 0 means the slot is not loaded. Every load in `disp` is guarded by `== 0`, so an
	 * image is loaded at most once until `kill` releases the slots.
	 */
	private int[]	img_handle  = new int[W_ITEM_ACT_IMG_HANDLE_MAX];

	/**
	 * Tracks the last status `exec` has seen, so that any change of `status` restarts the
	 * per-status step counter `mode`.
	 */
	private int 	status_old = 0;
	private int 	mode = 0;
	
	public wItemAct() {
		// Clears every slot so the first `disp` loads each image it needs.
		for (int _ictr = 0; _ictr < img_handle.length; _ictr++) {
			img_handle[_ictr] = 0;
		}
	}

	public void exit() {
		// Shuts the window down at once, with no close animation, by freeing everything directly.
		kill();
	}
	
	// ステータス設定
	private void setStatus(int _stat) {
		status = _stat;
		// Setting `status_old` as well keeps `exec` from treating this change as new and resetting
		// `mode` a second time.
		status_old = _stat;
		mode = 0;
	}

	private void kill() {
		// 描画データ
		obj_scr       = Obj.destroy(obj_scr);
		// Each `Obj.destroy` result is written back into its field, so a destroyed handle is not
		// reused by a later destroy or animation call.
		obj_bg        = Obj.destroy(obj_bg);
		obj_close_r   = Obj.destroy(obj_close_r);
		obj_icon_bg   = Obj.destroy(obj_icon_bg);
		obj_icon      = Obj.destroy(obj_icon);
		obj_frame     = Obj.destroy(obj_frame);
		obj_badge     = Obj.destroy(obj_badge);
		obj_name      = Obj.destroy(obj_name);
		obj_desc      = Obj.destroy(obj_desc);
		
		// The loop covers all four attribute slots, although object items only ever fill slot 0.
		for (int _ictr = 0; _ictr < 4; _ictr++) {
			obj_elem[_ictr] = Obj.destroy(obj_elem[_ictr]);
		}
		obj_info1     = Obj.destroy(obj_info1);
		obj_info2     = Obj.destroy(obj_info2);
		obj_info2_tx  = Obj.destroy(obj_info2_tx);
		obj_buy       = Obj.destroy(obj_buy);
		obj_buy_bg    = Obj.destroy(obj_buy_bg);
		obj_buy_ic    = Obj.destroy(obj_buy_ic);
		
		// エフェクト
		obj_info1_nm  = Play.play_mgr.effect.destroy(obj_info1_nm);		
		obj_info2_nm  = Play.play_mgr.effect.destroy(obj_info2_nm);		
		obj_buy_tx    = Play.play_mgr.effect.destroy(obj_buy_tx);		
		
		// 生物・物
		if (object_fview != null) {
			// The preview actors are killed and set to null, so the null checks elsewhere tell
			// whether a preview exists.
			object_fview.kill();
			object_fview = null;
		}
		if (object_oview != null) {
			object_oview.kill();
			object_oview = null;
		}
		
		// 画像の破棄
		for (int _ictr = 0; _ictr < img_handle.length; _ictr++) {
			// Releases the cached images. The next `disp` after `kill` therefore reloads each
			// image from its file.
			img_handle[_ictr] = Img.dynamicDestroy(img_handle[_ictr]);
		}
	}
	
	/**
	 * Builds the window's contents from the selected table row. It returns early, drawing nothing,
	 * when `sel_type` is neither 2 nor 1 or when the table has no row for the index. Every drawing
	 * block is guarded by `first_flg`, so a call with `false` only repeats the table lookup.
	 */
	private void disp(Play.PlayData pd, int order, boolean focus, int obj_tap, boolean first_flg) {
		// テーブル用
		FishTable   ft = null;
		ObjectTable ot = null;
		
		// テーブルデータ取得（2:生物 1:物）
		if (sel_type == 2) {
			// Only one of `ft` and `ot` becomes non-null. Later branches on `sel_type` rely on
			// this to dereference the right one.
			ft = Table.GetFishTable(sel_ftidx);
			if (ft == null) {
				return;
			}
		}
		else if (sel_type == 1) {
			ot = Table.GetObjectTable(sel_otidx);
			if (ot == null) {
				return;
			}
		}
		else {
			return;
		}

		// プライオリティ
		int prio = 300000 - (order * 10000);

		// 下地
		if (first_flg) {
			obj_scr  = Obj.destroy(obj_scr);
			// `prio` is `300000 - order * 10000`. For example, order 2 gives 280000, and the
			// children below use `prio - 1` down to `prio - 120`, from 279999 to 279880, so they
			// stay inside this order's 10000 band. This full-screen rectangle is 480 by 320 with
			// collision on, so taps land on this window rather than on what lies behind it.
			obj_scr  = Obj.entryFillRect(0, 0, 480, 320, 0xffffffff, prio, 0, Play.PLAY_OBJLEV_WINDOW);
			Obj.setCollision(obj_scr, true);
			Play.win_mgr.win_fnc.anmOpenWall(obj_scr);
		}
		
		// 情報枠
		if (first_flg) {
			obj_bg = Obj.destroy(obj_bg);
			if (img_handle[W_ITEM_ACT_IMG_HANDLE_SYS_WAREHOUSE_INFO_WIN] == 0) {
				img_handle[W_ITEM_ACT_IMG_HANDLE_SYS_WAREHOUSE_INFO_WIN] = Img.dynamicLoad("cg/sys/sys_warehouse_info_win.png");
			}
			// The frame's open animation is the one `exec` polls in status 1 to decide when the
			// contents become visible.
			obj_bg = Obj.entryAlibImage(30, 30, 420, 275, Img.dynamicGet(img_handle[W_ITEM_ACT_IMG_HANDLE_SYS_WAREHOUSE_INFO_WIN]), 0, 0, 0xffffffff, 0xffffffff, 0, 0xffffffff, prio - 1, 0, Play.PLAY_OBJLEV_WINDOW);
			Play.win_mgr.win_fnc.anmOpenWindow(obj_bg);
		}
		
		// 閉じるボタン
		if (first_flg) {
			obj_close_r = Obj.destroy(obj_close_r);
			if (img_handle[W_ITEM_ACT_IMG_HANDLE_SYS_BACK_BTN] == 0) {
				img_handle[W_ITEM_ACT_IMG_HANDLE_SYS_BACK_BTN] = Img.dynamicLoad("cg/sys/sys_back_btn.png");
			}
			// The back button gets collision, and `exec` compares `objfx_req` against it in status
			// 5 to pick a close animation instead of a decision animation.
			obj_close_r = Obj.entryAlibImage(10, 40, 55, 55, Img.dynamicGet(img_handle[W_ITEM_ACT_IMG_HANDLE_SYS_BACK_BTN]), 0, 0, 0xffffffff, 0xffffffff, 0, 0xffffffff, prio - 100, 0, Play.PLAY_OBJLEV_WINDOW);
			Obj.setCollision(obj_close_r, true);
			Play.win_mgr.win_fnc.anmOpenObject(obj_close_r);
		}
		
		// アイコン背景
		if (first_flg) {
			obj_icon_bg  = Obj.destroy(obj_icon_bg);
			if (img_handle[W_ITEM_ACT_IMG_HANDLE_SYS_ICONBG_WIN] == 0) {
				img_handle[W_ITEM_ACT_IMG_HANDLE_SYS_ICONBG_WIN] = Img.dynamicLoad("cg/sys/sys_iconbg_win.png");
			}
			obj_icon_bg = Obj.entryAlibImage(204, 30, 72, 72, Img.dynamicGet(img_handle[W_ITEM_ACT_IMG_HANDLE_SYS_ICONBG_WIN]), 0, 0, 0xffffffff, 0xffffffff, 0, 0xffffffff, prio - 2, 0, Play.PLAY_OBJLEV_WINDOW);
		}
		
		// アイコン
		if (first_flg) {
			obj_icon = Obj.destroy(obj_icon);
			if (img_handle[W_ITEM_ACT_IMG_HANDLE_ICON] == 0) {
				String buf_txt = "";
				// Fish items use a single fish icon. Objects pick their icon by `ot.type`: 1 and 6
				// have their own files, and any other type falls back to the building icon.
				if (sel_type == 2) {
					buf_txt = String.format("cg/sys/sys_fish000_ico.png");
				}
				else if (ot.type == 1) {
					buf_txt = String.format("cg/sys/sys_object000_ico.png");
				}
				else if (ot.type == 6) {								// 装飾
					buf_txt = String.format("cg/sys/sys_decoration_ico.png");
				}
				else {													// 建づき物
					buf_txt = String.format("cg/sys/sys_building_ico.png");
				}
				img_handle[W_ITEM_ACT_IMG_HANDLE_ICON] = Img.dynamicLoad(buf_txt);
			}
			// The icon sits 4 pixels inside the 72 by 72 background on each side (204 + 4 = 208,
			// 30 + 4 = 34). Its close animation is the last step `exec` waits for before `kill`.
			obj_icon = Obj.entryAlibImage(208, 34, 64, 64, Img.dynamicGet(img_handle[W_ITEM_ACT_IMG_HANDLE_ICON]), 0, 0, 0xffffffff, 0xffffffff, 0, 0xffffffff, prio - 10, 0, Play.PLAY_OBJLEV_WINDOW);
			Play.win_mgr.win_fnc.anmOpenIcon(obj_icon, obj_icon_bg);
		}
		
		// 名前テキスト
		if (first_flg) {
			String name_txt;
			String desc_txt;
			// Both texts come from the same table row, which was chosen by `sel_type`.
			if (sel_type == 2) {
				name_txt = String.format("%s", ft.name);
				desc_txt = String.format("%s", ft.desc);
			}
			else {
				name_txt = String.format("%s", ot.name);
				desc_txt = String.format("%s", ot.desc);
			}
			obj_name = Obj.destroy(obj_name);
			obj_name = Obj.entryString(43, 91, 0xffffffff, name_txt, 12, prio - 10, 0, Play.PLAY_OBJLEV_WINDOW);
			Play.win_mgr.win_fnc.anmOpenObject(obj_name);
			
			// 説明テキスト
			obj_desc = Obj.destroy(obj_desc);
			obj_desc = Obj.entryString(218, 138, 0xffffffff, desc_txt, 12, prio - 10, 0, Play.PLAY_OBJLEV_WINDOW);
			Play.win_mgr.win_fnc.anmOpenObject(obj_desc);
		}
		
		// 属性
		if (first_flg) {
			if (sel_type == 2) {
				for (int _ictr = 0; _ictr < 4; _ictr++) {
					obj_elem[_ictr] = Obj.destroy(obj_elem[_ictr]);
					// An attribute value of 0 or less means that slot has no attribute, so its
					// object stays null. The close loop in `exec` then passes that null handle to
					// `anmCloseObject`.
					if (ft.grow_atr[_ictr] > 0) {
						if (img_handle[W_ITEM_ACT_IMG_HANDLE_ELEMENT01 + _ictr] == 0) {
							// The attribute number picks the image file, for example `grow_atr` 3
							// gives `sys_element03_win.png`. Slots are laid out 30 pixels apart,
							// at x = 70, 100, 130 and 160.
							String buf_txt = String.format("cg/sys/sys_element%02d_win.png", ft.grow_atr[_ictr]);
							img_handle[W_ITEM_ACT_IMG_HANDLE_ELEMENT01 + _ictr] = Img.dynamicLoad(buf_txt);
						}
						obj_elem[_ictr] = Obj.entryAlibImage(70 + (_ictr * 30), 266, 24, 24, Img.dynamicGet(img_handle[W_ITEM_ACT_IMG_HANDLE_ELEMENT01 + _ictr]), 0, 0, 0xffffffff, 0xffffffff, 0, 0xffffffff, prio - 10, 0, Play.PLAY_OBJLEV_WINDOW);
						Play.win_mgr.win_fnc.anmOpenObject(obj_elem[_ictr]);
					}
				}
			}
			else {
				obj_elem[0] = Obj.destroy(obj_elem[0]);
				// An object has a single attribute, drawn in slot 0 at x = 115 and loaded into the
				// first element image slot.
				if (ot.attr > 0) {
					if (img_handle[W_ITEM_ACT_IMG_HANDLE_ELEMENT01] == 0) {
						String buf_txt = String.format("cg/sys/sys_element%02d_win.png", ot.attr);
						img_handle[W_ITEM_ACT_IMG_HANDLE_ELEMENT01] = Img.dynamicLoad(buf_txt);
					}
					obj_elem[0] = Obj.entryAlibImage(115, 266, 24, 24, Img.dynamicGet(img_handle[W_ITEM_ACT_IMG_HANDLE_ELEMENT01]), 0, 0, 0xffffffff, 0xffffffff, 0, 0xffffffff, prio - 10, 0, Play.PLAY_OBJLEV_WINDOW);
					Play.win_mgr.win_fnc.anmOpenObject(obj_elem[0]);
				}
			}
		}
		
		// 情報欄
		if (first_flg) {			
			if (sel_type == 2) {	// 魚種
				obj_info1 = Obj.destroy(obj_info1);
				if (img_handle[W_ITEM_ACT_IMG_HANDLE_SYS_INFO_CUSTOMER_ICO] == 0) {
					img_handle[W_ITEM_ACT_IMG_HANDLE_SYS_INFO_CUSTOMER_ICO] = Img.dynamicLoad("cg/sys/sys_info_customer_ico.png");
				}
				obj_info1 = Obj.entryAlibImage(208, 98, 122, 32, Img.dynamicGet(img_handle[W_ITEM_ACT_IMG_HANDLE_SYS_INFO_CUSTOMER_ICO]), 0, 0, 0xffffffff, 0xffffffff, 0, 0xffffffff, prio - 10, 0, Play.PLAY_OBJLEV_WINDOW);
				Play.win_mgr.win_fnc.anmOpenObject(obj_info1);
				
				obj_info1_nm = Play.play_mgr.effect.destroy(obj_info1_nm);
				// The number effects are created hidden. Status 1 in `exec` shows them only after
				// the frame's open animation has finished.
				obj_info1_nm = Play.play_mgr.effect.numEntry(ft.inc_rate, 3, 2, 275, 108, 8, 12, prio - 20, Play.PLAY_OBJLEV_WINDOW, 0x00000000, false, "cg/sys/sys_number_fnt.png", 8, 12);				
				Play.play_mgr.effect.numSetDisp(obj_info1_nm, false);
				
				// 最大サイズ
				obj_info2 = Obj.destroy(obj_info2);
				if (img_handle[W_ITEM_ACT_IMG_HANDLE_SYS_INFO_MAXSIZE_ICO] == 0) {
					img_handle[W_ITEM_ACT_IMG_HANDLE_SYS_INFO_MAXSIZE_ICO] = Img.dynamicLoad("cg/sys/sys_info_maxsize_ico.png");
				}
				obj_info2 = Obj.entryAlibImage(330, 98, 110, 32, Img.dynamicGet(img_handle[W_ITEM_ACT_IMG_HANDLE_SYS_INFO_MAXSIZE_ICO]), 0, 0, 0xffffffff, 0xffffffff, 0, 0xffffffff, prio - 10, 0, Play.PLAY_OBJLEV_WINDOW);
				Play.win_mgr.win_fnc.anmOpenObject(obj_info2);
				
				obj_info2_tx = Obj.destroy(obj_info2_tx);
				if (img_handle[W_ITEM_ACT_IMG_HANDLE_SYS_INFO_SIZEx_ICO] == 0) {
					// The size image is chosen by formatting `ft.size` into the file name, for
					// example size 2 gives `sys_info_size2_ico.png`.
					String buf_txt = String.format("cg/sys/sys_info_size%d_ico.png", ft.size);
					img_handle[W_ITEM_ACT_IMG_HANDLE_SYS_INFO_SIZEx_ICO] = Img.dynamicLoad(buf_txt);
				}
				obj_info2_tx = Obj.entryAlibImage(396, 108, 36, 13, Img.dynamicGet(img_handle[W_ITEM_ACT_IMG_HANDLE_SYS_INFO_SIZEx_ICO]), 0, 0, 0xffffffff, 0xffffffff, 0, 0xffffffff, prio - 20, 0, Play.PLAY_OBJLEV_WINDOW);
				Play.win_mgr.win_fnc.anmOpenObject(obj_info2_tx);
			}
			else {	// 物種
				// Only object type 1 gets info fields. For other object types, `obj_info1` and
				// `obj_info2` and their numbers stay unset.
				if (ot.type == 1) {
					obj_info1 = Obj.destroy(obj_info1);
					if (img_handle[W_ITEM_ACT_IMG_HANDLE_SYS_INFO_MAXSALE_ICO] == 0) {
						img_handle[W_ITEM_ACT_IMG_HANDLE_SYS_INFO_MAXSALE_ICO] = Img.dynamicLoad("cg/sys/sys_info_maxsale_ico.png");
					}
					obj_info1 = Obj.entryAlibImage(208, 98, 122, 32, Img.dynamicGet(img_handle[W_ITEM_ACT_IMG_HANDLE_SYS_INFO_MAXSALE_ICO]), 0, 0, 0xffffffff, 0xffffffff, 0, 0xffffffff, prio - 10, 0, Play.PLAY_OBJLEV_WINDOW);
					Play.win_mgr.win_fnc.anmOpenObject(obj_info1);
					
					obj_info1_nm = Play.play_mgr.effect.destroy(obj_info1_nm);
					obj_info1_nm = Play.play_mgr.effect.numEntry(ot.hold_ap_max, 7, 6, 260, 108, 8, 12, prio - 20, Play.PLAY_OBJLEV_WINDOW, 0x00000000, false, "cg/sys/sys_number_fnt.png", 8, 12);				
					Play.play_mgr.effect.numSetDisp(obj_info1_nm, false);
					
					// 最大収容数
					obj_info2 = Obj.destroy(obj_info2);
					if (img_handle[W_ITEM_ACT_IMG_HANDLE_SYS_INFO_MAXBRRED_ICO] == 0) {
						img_handle[W_ITEM_ACT_IMG_HANDLE_SYS_INFO_MAXBRRED_ICO] = Img.dynamicLoad("cg/sys/sys_info_maxbrred_ico.png");
					}
					obj_info2 = Obj.entryAlibImage(330, 98, 110, 32, Img.dynamicGet(img_handle[W_ITEM_ACT_IMG_HANDLE_SYS_INFO_MAXBRRED_ICO]), 0, 0, 0xffffffff, 0xffffffff, 0, 0xffffffff, prio - 10, 0, Play.PLAY_OBJLEV_WINDOW);
					Play.win_mgr.win_fnc.anmOpenObject(obj_info2);
					
					obj_info2_nm = Play.play_mgr.effect.destroy(obj_info2_nm);
					obj_info2_nm = Play.play_mgr.effect.numEntry(ot.capacity, 1, 2, 415, 108, 8, 12, prio - 20, Play.PLAY_OBJLEV_WINDOW, 0x00000000, false, "cg/sys/sys_number_fnt.png", 8, 12);				
					Play.play_mgr.effect.numSetDisp(obj_info2_nm, false);
				}
			}
		}

		// 生物・物の表示
		if (first_flg) {
			if (sel_type == 2) {
				if (object_fview != null) {
					object_fview.kill();
					object_fview = null;
				}
				// The preview is a fresh `FishAct` placed at (127, 187), which is inside the
				// capsule frame drawn at 52..202 by 112..262. It is scaled by the table's
				// `disp_rate` and hidden until the open animation finishes.
				object_fview = new FishAct();
				Fish.FishEntry fe = new Fish.FishEntry();
				fe.fid  = 0;
				fe.ftidx  = sel_ftidx;
				fe.in_pid = 0;
				fe.in_oid = 0;
				fe.px = 127.0f;
				fe.py = 187.0f;
				object_fview.entry(fe);
				object_fview.setPrio(prio - 10);
				object_fview.setScale((float)ft.disp_rate);
				object_fview.setDisp(false);
				
				// レアバッチ
				obj_badge = Obj.destroy(obj_badge);
				// The badge file is chosen from `ft.rare`, for example rare 3 gives
				// `sys_badgerare03_ico.png`.
				String buf_txt = String.format("cg/sys/sys_badgerare%02d_ico.png", ft.rare);
				if (img_handle[W_ITEM_ACT_IMG_HANDLE_SYS_BADGERARExx_ICO] == 0) {
					img_handle[W_ITEM_ACT_IMG_HANDLE_SYS_BADGERARExx_ICO] = Img.dynamicLoad(buf_txt);
				}
				obj_badge = Obj.entryAlibImage(178, 112, 24, 24, Img.dynamicGet(img_handle[W_ITEM_ACT_IMG_HANDLE_SYS_BADGERARExx_ICO]), 0, 0, 0xffffffff, 0xffffffff, 0, 0xffffffff, prio - 30, 0, Play.PLAY_OBJLEV_WINDOW);		
				Play.win_mgr.win_fnc.anmOpenObject(obj_badge);
			}
			else {
				if (object_oview != null) {
					object_oview.kill();
					object_oview = null;
				}
				// Mirrors the fish preview with an `ObjectAct` built from `sel_otidx`, placed at
				// the same point and also hidden at first. No badge is drawn for objects.
				object_oview = new ObjectAct();
				ralberix.MarineZoo.Play.Object.ObjectEntry oe = new ralberix.MarineZoo.Play.Object.ObjectEntry();
				oe.oid  = 0;
				oe.otidx  = sel_otidx;
				oe.in_pid = 0;
				oe.px = 127.0f;
				oe.py = 187.0f;
				object_oview.entry(oe);
				object_oview.setPrio(prio - 10);
				object_oview.setScale((float)ot.disp_rate);
				object_oview.setDisp(false);
			}
		}
		
		// カプセル枠
		if (first_flg) {
			obj_frame = Obj.destroy(obj_frame);
			if (img_handle[W_ITEM_ACT_IMG_HANDLE_SYS_WAREHOUSE_CAPSULE_WIN] == 0) {
				img_handle[W_ITEM_ACT_IMG_HANDLE_SYS_WAREHOUSE_CAPSULE_WIN] = Img.dynamicLoad("cg/sys/sys_warehouse_capsule_win.png");
			}
			obj_frame = Obj.entryAlibImage(52, 112, 150, 150, Img.dynamicGet(img_handle[W_ITEM_ACT_IMG_HANDLE_SYS_WAREHOUSE_CAPSULE_WIN]), 0, 0, 0xffffffff, 0xffffffff, 0, 0xffffffff, prio - 20, 0, Play.PLAY_OBJLEV_WINDOW);
			Play.win_mgr.win_fnc.anmOpenObject(obj_frame);
		}

		// ボタン類
		if (first_flg && (sel_from != 25 && 
						  sel_from != 26 && 
						  sel_from != 30 && 
						  sel_from != 50)		// 呼び出し元によっては表示しない
						)
		{
			// 購入ボタン
			obj_buy = Obj.destroy(obj_buy);
			// The buy button and price are built only when `sel_from` is none of 25, 26, 30 or 50.
			if (img_handle[W_ITEM_ACT_IMG_HANDLE_SYS_SHOP_BUY_ICO] == 0) {
				img_handle[W_ITEM_ACT_IMG_HANDLE_SYS_SHOP_BUY_ICO] = Img.dynamicLoad("cg/sys/sys_shop_buy_ico.png");
			}
			obj_buy= Obj.entryAlibImage(257, 261, 125, 59, Img.dynamicGet(img_handle[W_ITEM_ACT_IMG_HANDLE_SYS_SHOP_BUY_ICO]), 0, 0, 0xffffffff, 0xffffffff, 0, 0xffffffff, prio - 100, 0, Play.PLAY_OBJLEV_WINDOW);
			Obj.setCollision(obj_buy, true);
			Play.win_mgr.win_fnc.anmOpenTarget(obj_buy);
			
			// When `IsTutorial()` returns 11, a tap guide is placed over the exact rectangle of
			// the buy button.
			if (Play.play_mgr.IsTutorial() == 11) {
				Play.win_mgr.win_fnc.setTapGuide(0, 257, 261, 125, 59); 
			}
			
			// 価格帯
			obj_buy_bg = Obj.destroy(obj_buy_bg);
			if (img_handle[W_ITEM_ACT_IMG_HANDLE_SYS_SHOP_BUY_CST] == 0) {
				img_handle[W_ITEM_ACT_IMG_HANDLE_SYS_SHOP_BUY_CST] = Img.dynamicLoad("cg/sys/sys_shop_buy_cst.png");
			}
			obj_buy_bg = Obj.entryAlibImage(257, 261, 125, 25, Img.dynamicGet(img_handle[W_ITEM_ACT_IMG_HANDLE_SYS_SHOP_BUY_CST]), 0, 0, 0xffffffff, 0xffffffff, 0, 0xffffffff, prio - 110, 0, Play.PLAY_OBJLEV_WINDOW);
			Obj.setCollision(obj_buy_bg, true);
			Play.win_mgr.win_fnc.anmOpenObject(obj_buy_bg);
			
			// 価格帯XXx
			int _ap;
			int _gem;
			// Price fields come from whichever table row matched `sel_type`.
			if (sel_type == 2) {
				_ap  = ft.cost_ap;
				_gem = ft.cost_gem;
			}
			else {
				_ap   = ot.cost_ap;
				_gem  = ot.cost_gem;
			}
            obj_buy_ic = Obj.destroy(obj_buy_ic);
			if (img_handle[W_ITEM_ACT_IMG_HANDLE_SYS_XXDISP_ICO] == 0) {
				String buf_txt;
				// A positive `cost_ap` selects the AP price icon. Otherwise the `jm` icon is used,
				// paired with the gem cost below.
				if (_ap > 0) {
					buf_txt = String.format("cg/sys/sys_apdisp_ico.png");
				}
				else {
					buf_txt = String.format("cg/sys/sys_jmdisp_ico.png");
				}
				img_handle[W_ITEM_ACT_IMG_HANDLE_SYS_XXDISP_ICO] = Img.dynamicLoad(buf_txt);
			}
			obj_buy_ic = Obj.entryAlibImage(261, 262, 22, 22, Img.dynamicGet(img_handle[W_ITEM_ACT_IMG_HANDLE_SYS_XXDISP_ICO]), 0, 0, 0xffffffff, 0xffffffff, 0, 0xffffffff, prio - 120, 0, Play.PLAY_OBJLEV_WINDOW);
			Play.win_mgr.win_fnc.anmOpenObject(obj_buy_ic);
			
			// エフェクト
			obj_buy_tx = Play.play_mgr.effect.destroy(obj_buy_tx);
			int _num = _gem;
			// The displayed price follows the same rule as the icon. For example, `ap` 0 with
			// `gem` 5 shows 5, while `ap` 120 with `gem` 5 shows 120.
			if (_ap > 0) {
				_num = _ap;
			}
			obj_buy_tx = Play.play_mgr.effect.numEntry(_num, 8, 6, 283, 268, 8, 12, prio - 120, Play.PLAY_OBJLEV_WINDOW, 0x00000000, false, "cg/sys/sys_number_fnt.png", 8, 12);			
			Play.play_mgr.effect.numSetDisp(obj_buy_tx, false);
		}
	}
	
	//　実行処理
	@Override
	public void exec(Play.PlayData pd, int order, boolean focus, int obj_tap) {
		// 親へ
		super.exec(pd, order, focus, obj_tap);
		// Runs the parent's `exec` first. When `order` is 0, nothing in the state machine runs
		// this frame.
		if (order == 0) {
			return;
		}
		
		// Catches status changes made outside `setStatus`, so each status starts at `mode` 0.
		if (status_old != status) {
			status_old = status;
			mode = 0;
		}
		
		switch (status) {
		// 開く
		case 1:
			// `mode` 0 waits for `anmIsFinished(0)` before opening the item background and
			// building the window once with `first_flg` true. `mode` then moves on so this setup
			// does not repeat.
			if (mode == 0) {
				// 前のアニメーションが終了したか
				if (!Play.win_mgr.win_fnc.anmIsFinished(0)) {
					break;
				}
				// 背景
				Play.win_mgr.win_fnc.bgOpen(WinMgr.WINMGR_WIN_ITEM);	//背景を開いておく
				// 表示
				disp(pd, order, focus, obj_tap, true);

				mode++;
			}
			// Runs every frame until the frame's open animation ends. The number effects and
			// previews that `disp` created hidden are then shown, and status moves to 2.
			if (Play.win_mgr.win_fnc.anmIsFinished(obj_bg)) {
				Play.play_mgr.effect.numSetDisp(obj_info1_nm, true);
				Play.play_mgr.effect.numSetDisp(obj_info2_nm, true);
				Play.play_mgr.effect.numSetDisp(obj_buy_tx, true);
				if (object_fview != null) {
					object_fview.setDisp(true);
				}
				if (object_oview != null) {
					object_oview.setDisp(true);
				}
				// ステータス変更
				setStatus(2);
			}
		    break;
		// 決定
		case 3:
			// On entering status 3, starts the decision animation on the requested target if
			// `objfx_req` is positive. The same frame then starts polling that animation.
			if (mode == 0) {
				// 前回のターゲットの決定
				if (objfx_req > 0) {
					Play.win_mgr.win_fnc.anmDecisionTarget(objfx_req);
				}
				
				mode++;
			}
			// After the decision animation, calls `disp` with `false`, which draws nothing new,
			// and moves to status 4.
			if (Play.win_mgr.win_fnc.anmIsFinished(objfx_req)) {
				disp(pd, order, focus, obj_tap, false);
				setStatus(4);
			}
		    break;
		// 閉じる
		case 5:
			// The back button gets a close animation, while any other requested target gets a
			// decision animation. Both feed the wait in `mode` 1.
			if (mode == 0) {
				// 前回のターゲットの決定
				if (objfx_req > 0) {
					if (objfx_req == obj_close_r) {
						Play.win_mgr.win_fnc.anmCloseTarget(objfx_req);
					}
					else {
						Play.win_mgr.win_fnc.anmDecisionTarget(objfx_req);
					}
				}
				
				mode++;
			}
			switch (mode) {
			case 1:
				// Once the target's animation finishes, every drawing object starts its close
				// animation. Number effects and previews have no close animation, so they are
				// destroyed immediately.
				if (Play.win_mgr.win_fnc.anmIsFinished(objfx_req)) {
					// ウィンドウ
					Play.win_mgr.win_fnc.anmCloseWall(obj_scr);
					Play.win_mgr.win_fnc.anmCloseWindow(obj_bg);
					Play.win_mgr.win_fnc.anmCloseIcon(obj_icon, obj_icon_bg);
					Play.win_mgr.win_fnc.anmCloseObject(obj_close_r);
					Play.win_mgr.win_fnc.anmCloseObject(obj_frame);
					Play.win_mgr.win_fnc.anmCloseObject(obj_badge);
					Play.win_mgr.win_fnc.anmCloseObject(obj_name);
					Play.win_mgr.win_fnc.anmCloseObject(obj_desc);
					for (int _ictr = 0; _ictr < 4; _ictr++) {
						Play.win_mgr.win_fnc.anmCloseObject(obj_elem[_ictr]);
					}
					Play.win_mgr.win_fnc.anmCloseObject(obj_info1);
					Play.win_mgr.win_fnc.anmCloseObject(obj_info2);
					Play.win_mgr.win_fnc.anmCloseObject(obj_info2_tx);
					Play.win_mgr.win_fnc.anmCloseObject(obj_buy);
					Play.win_mgr.win_fnc.anmCloseObject(obj_buy_bg);
					Play.win_mgr.win_fnc.anmCloseObject(obj_buy_ic);

					obj_info1_nm = Play.play_mgr.effect.destroy(obj_info1_nm);
					obj_info2_nm = Play.play_mgr.effect.destroy(obj_info2_nm);
					obj_buy_tx   = Play.play_mgr.effect.destroy(obj_buy_tx);		
					if (object_fview != null) {
						object_fview.kill();
						object_fview = null;
					}
					if (object_oview != null) {
						object_oview.kill();
						object_oview = null;
					}

					mode++;
				}
				break;
			case 2:
				// Final teardown waits on the icon's close animation. kill() then frees
				// everything, and bgClose(WinMgr.WINMGR_WIN_ITEM) pairs with the bgOpen(WinMgr.WINMGR_WIN_ITEM) done on open.
				if (Play.win_mgr.win_fnc.anmIsFinished(obj_icon)) {
					// 破棄
					kill();
					// ステータス設定
					setStatus(6);
					// 背景を消しておく
					Play.win_mgr.win_fnc.bgClose(WinMgr.WINMGR_WIN_ITEM);
				}
				break;
			}
			break;
		}
	}

}
