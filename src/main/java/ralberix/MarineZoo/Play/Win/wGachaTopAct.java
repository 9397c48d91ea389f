/*
 * Runs the gacha top window as a per-frame state machine driven by the inherited status, with mode
 * as the sub-step inside each status. Status 1 waits for earlier animations, opens the background,
 * builds every object with open animations, then reveals the number displays and moves to status
 * 2. Status 3 plays a tap effect and rebuilds the three item columns in place before moving to
 * status 4. Status 5 plays a close or decision effect, closes all objects, then frees them and
 * moves to status 6. Image files load lazily into img_handle slots, which stay in use until kill
 * frees them.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Game_h;
import ralberix.MarineZoo.Img;
import ralberix.MarineZoo.Obj;
import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.QuestTable;

//**************************************************
// ガチャ
//（拡張ウィンドウレベル）
//**************************************************
public class wGachaTopAct extends wGachaTop implements Game_h
{
	//==================================================
	// 【宣言部】
	//==================================================
	//------------------------------
	// 定数
	//------------------------------
	//-- Image
	private static final int		W_GACHA_TOP_ACT_IMG_HANDLE_MAX = 21;
	/**
	 * Slot indices into img_handle; each slot holds one dynamically loaded image, and a value of 0
	 * means the slot is still empty, which is what the lazy-load checks in disp test for.
	 */
	private static final int		W_GACHA_TOP_ACT_IMG_HANDLE_SYS_MENU_WIN = 0;
	private static final int		W_GACHA_TOP_ACT_IMG_HANDLE_SYS_GACHA_ICO = 1;
	private static final int		W_GACHA_TOP_ACT_IMG_HANDLE_SYS_ICONBG_WIN = 2;
	private static final int		W_GACHA_TOP_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO = 3;
	private static final int		W_GACHA_TOP_ACT_IMG_HANDLE_SYS_BACK_BTN = 4;
	private static final int		W_GACHA_TOP_ACT_IMG_HANDLE_SYS_GACHA_ATTENTION_BTN = 5;
	private static final int		W_GACHA_TOP_ACT_IMG_HANDLE_SYS_BOOK_POINTBG = 6;
	private static final int		W_GACHA_TOP_ACT_IMG_HANDLE_ITEM_BUTTON1 = 7;
	private static final int		W_GACHA_TOP_ACT_IMG_HANDLE_SYS_ITEMBASE_WIN = 8;
	private static final int		W_GACHA_TOP_ACT_IMG_HANDLE_SYS_ITEMPLATE_WIN = 9;
	private static final int		W_GACHA_TOP_ACT_IMG_HANDLE_SYS_WAREHOUSE_CAPSULE_WIN = 10;
	/**
	 * The three item bodies use consecutive slots BODY01 plus the column index, so columns 0, 1
	 * and 2 use slots 11, 12 and 13.
	 */
	private static final int		W_GACHA_TOP_ACT_IMG_HANDLE_SYS_GACHA_BODY01 = 11;
	/**
	 * Gacha buttons are indexed as BTN1F minus 1 plus the item's button value, so button values 1
	 * to 4 land in slots 14 to 17.
	 */
	private static final int		W_GACHA_TOP_ACT_IMG_HANDLE_SYS_GACHA_BTN1F = 14;
	private static final int		W_GACHA_TOP_ACT_IMG_HANDLE_SYS_COST_GC_ICO = 18;
	private static final int		W_GACHA_TOP_ACT_IMG_HANDLE_SYS_COST_JM_ICO = 19;
	private static final int		W_GACHA_TOP_ACT_IMG_HANDLE_SYS_GACHA_LINEUP_BTN = 20;
	//-- Item
	private static final int		W_GACHA_TOP_ACT_DISP_ITEM_MAX = 3;
	/**
	 * Horizontal stride between item columns; with TX at 31, the columns start at x = 31, 173 and
	 * 315.
	 */
	private static final int		W_GACHA_TOP_ACT_ITEM_AX = 142;
	/**
	 * The OX/OY pairs below are offsets from a column's origin (TX + AX*index, TY).
	 */
	private static final int		W_GACHA_TOP_ACT_ITEM_OX_FRAME = 0;
	private static final int		W_GACHA_TOP_ACT_ITEM_OY_FRAME = 0;
	private static final int		W_GACHA_TOP_ACT_ITEM_OX_FIGURE = 7;
	private static final int		W_GACHA_TOP_ACT_ITEM_OY_FIGURE = 7;
	private static final int		W_GACHA_TOP_ACT_ITEM_OX_PRICE_IC = 59;
	private static final int		W_GACHA_TOP_ACT_ITEM_OY_PRICE_IC = 160;
	private static final int		W_GACHA_TOP_ACT_ITEM_OX_PRICE = 59;
	private static final int		W_GACHA_TOP_ACT_ITEM_OY_PRICE = 160;
	private static final int		W_GACHA_TOP_ACT_ITEM_OX_GACHA = 5;
	/**
	 * Example: the gacha button of column 2 sits at x = 315 + 5 = 320, y = 82 + 130 = 212, with a
	 * 124x28 size.
	 */
	private static final int		W_GACHA_TOP_ACT_ITEM_OY_GACHA = 130;
	private static final int		W_GACHA_TOP_ACT_ITEM_OX_DISP = 0;
	private static final int		W_GACHA_TOP_ACT_ITEM_OY_DISP = 0;
	private static final int		W_GACHA_TOP_ACT_ITEM_OX_LINEUP = 12;
	private static final int		W_GACHA_TOP_ACT_ITEM_OY_LINEUP = 178;
	private static final int		W_GACHA_TOP_ACT_ITEM_OX_DISP_B = 0;
	private static final int		W_GACHA_TOP_ACT_ITEM_OY_DISP_B = 126;
	private static final int		W_GACHA_TOP_ACT_ITEM_TX = 31;
	private static final int		W_GACHA_TOP_ACT_ITEM_TY = 82;

	//------------------------------
	// 変数
	//------------------------------
	//-- default
	private int						img_handle[] = new int[W_GACHA_TOP_ACT_IMG_HANDLE_MAX];
	/**
	 * Last status seen by exec, so exec can tell when status was changed from outside and restart
	 * mode at 0.
	 */
	private int						status_old = 0;
	/**
	 * Sub-step within the current status; exec advances it and every status change resets it to 0.
	 */
	private int						mode = 0;


	//==================================================
	// 【関数部】
	//==================================================

	//**************************************************
	// 內部用
	//**************************************************
	//------------------------------
	// オブジェクト破棄
	//------------------------------
	private void kill()
	{
		//-- default
		obj_scr = Obj.destroy(obj_scr);
		obj_bg  = Obj.destroy(obj_bg);
		obj_icon = Obj.destroy(obj_icon);
		obj_icon_bg = Obj.destroy(obj_icon_bg);
		obj_close = Obj.destroy(obj_close);
		obj_close_r = Obj.destroy(obj_close_r);
		//-- window parts
		obj_info1 = Obj.destroy(obj_info1);
		obj_rp_bg = Obj.destroy(obj_rp_bg);
		obj_rp_button = Obj.destroy(obj_rp_button);
		// The RP value and item prices are number effects, so they are released through the effect
		// manager rather than Obj.destroy.
		obj_rp_value = Play.play_mgr.effect.destroy(obj_rp_value);
		for (int _ictr=0; _ictr<W_GACHA_TOP_ACT_DISP_ITEM_MAX; _ictr++)
		{
			obj_item[_ictr] = Obj.destroy(obj_item[_ictr]);
			obj_item_b[_ictr] = Obj.destroy(obj_item_b[_ictr]);
			obj_item_frame[_ictr] = Obj.destroy(obj_item_frame[_ictr]);
			obj_item_figure[_ictr] = Obj.destroy(obj_item_figure[_ictr]);
			obj_item_price_ic[_ictr] = Obj.destroy(obj_item_price_ic[_ictr]);
			obj_item_gacha[_ictr] = Obj.destroy(obj_item_gacha[_ictr]);
			obj_item_lineup[_ictr] = Obj.destroy(obj_item_lineup[_ictr]);
			obj_item_price[_ictr] = Play.play_mgr.effect.destroy(obj_item_price[_ictr]);
		}
		//-- Image
		for (int _ictr=0; _ictr<W_GACHA_TOP_ACT_IMG_HANDLE_MAX; _ictr++)
		{
			// The value returned by dynamicDestroy replaces the slot, and disp only reloads a slot
			// that compares equal to 0.
			img_handle[_ictr] = Img.dynamicDestroy(img_handle[_ictr]);
		}
	}
	//-- window status
	private void setStatus(int _stat)
	{
		// Syncing status_old here means the change check in exec will not treat this transition as
		// external on the next frame.
		status = _stat;
		status_old = _stat;
		mode = 0;
	}
	//-- Display
	private void disp(Play.PlayData pd,int order,boolean focus,int obj_tap,boolean first_flg)
	{
		// Draw priority starts at 300000 and drops by 10000 per order step, and each part
		// subtracts its own small offset; for example, order 2 gives 280000, so the window frame
		// gets 279999 and the RP value gets 279900.
		int _ictr,prio = 300000-(order*10000);
		//-- 初回のみ
		if (first_flg)
		{
			//-- 画面遮断
			obj_scr = Obj.destroy(obj_scr);
			// A full-screen 480x320 rectangle with collision enabled, placed behind the window
			// parts so that taps outside them land on it.
			obj_scr = Obj.entryFillRect(0,0,480,320,-1,prio,0,Play.PLAY_OBJLEV_WINDOW);
			Obj.setCollision(obj_scr,true);
			Play.win_mgr.win_fnc.anmOpenWall(obj_scr);
			//-- 窓枠表示
			obj_bg = Obj.destroy(obj_bg);
			// Lazy-load pattern used throughout: a file is loaded only while its slot is 0, so
			// repeated calls reuse the loaded image.
			if (img_handle[W_GACHA_TOP_ACT_IMG_HANDLE_SYS_MENU_WIN] == 0)
			{
				img_handle[W_GACHA_TOP_ACT_IMG_HANDLE_SYS_MENU_WIN] = Img.dynamicLoad("cg/sys/sys_menu_win.png");
			}
			obj_bg = Obj.entryAlibImage(10,30,460,290,Img.dynamicGet(img_handle[W_GACHA_TOP_ACT_IMG_HANDLE_SYS_MENU_WIN]),0,0,-1,-1,0,-1,prio-1,0,Play.PLAY_OBJLEV_WINDOW);
			Play.win_mgr.win_fnc.anmOpenWindow(obj_bg);
			//-- 窓閉じる＞ｉコン
			if ((sel_type == 1)||(sel_type == 2))
			{
				obj_close = Obj.destroy(obj_close);
				if (img_handle[W_GACHA_TOP_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO] == 0)
				{
					img_handle[W_GACHA_TOP_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO] = Img.dynamicLoad("cg/sys/sys_info_close_ico.png");
				}
				obj_close = Obj.entryAlibImage(425,40,55,55,Img.dynamicGet(img_handle[W_GACHA_TOP_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO]),0,0,-1,-1,0,-1,prio-10,0,Play.PLAY_OBJLEV_WINDOW);
				Obj.setCollision(obj_close,true);
				Play.win_mgr.win_fnc.anmOpenObject(obj_close);
				//-- 戻る＞アイコンの場合
				obj_close_r = Obj.destroy(obj_close_r);
				if (img_handle[W_GACHA_TOP_ACT_IMG_HANDLE_SYS_BACK_BTN] == 0)
				{
					img_handle[W_GACHA_TOP_ACT_IMG_HANDLE_SYS_BACK_BTN] = Img.dynamicLoad("cg/sys/sys_back_btn.png");
				}
				obj_close_r = Obj.entryAlibImage(0,40,55,55,Img.dynamicGet(img_handle[W_GACHA_TOP_ACT_IMG_HANDLE_SYS_BACK_BTN]),0,0,-1,-1,0,-1,prio-10,0,Play.PLAY_OBJLEV_WINDOW);
				Obj.setCollision(obj_close_r,true);
				Play.win_mgr.win_fnc.anmOpenObject(obj_close_r);
			}
			//-- 注意事項ボタン
			obj_info1 = Obj.destroy(obj_info1);
			if (img_handle[W_GACHA_TOP_ACT_IMG_HANDLE_SYS_GACHA_ATTENTION_BTN] == 0)
			{
				img_handle[W_GACHA_TOP_ACT_IMG_HANDLE_SYS_GACHA_ATTENTION_BTN] = Img.dynamicLoad("cg/sys/sys_gacha_attention_btn.png");
			}
			obj_info1 = Obj.entryAlibImage(210,292,60,28,Img.dynamicGet(img_handle[W_GACHA_TOP_ACT_IMG_HANDLE_SYS_GACHA_ATTENTION_BTN]),0,0,-1,-1,0,-1,prio-10,0,Play.PLAY_OBJLEV_WINDOW);
			Obj.setCollision(obj_info1,true);
			Play.win_mgr.win_fnc.anmOpenObject(obj_info1);
			//-- RP窓
			if (sel_type == 2)
			{
				//-- RP窓背景
				obj_rp_bg = Obj.destroy(obj_rp_bg);
				if (img_handle[W_GACHA_TOP_ACT_IMG_HANDLE_SYS_BOOK_POINTBG] == 0)
				{
					img_handle[W_GACHA_TOP_ACT_IMG_HANDLE_SYS_BOOK_POINTBG] = Img.dynamicLoad("cg/sys/sys_book_pointbg.png");
				}
				obj_rp_bg = Obj.entryAlibImage(130,20,200,40,Img.dynamicGet(img_handle[W_GACHA_TOP_ACT_IMG_HANDLE_SYS_BOOK_POINTBG]),0,0,-1,-1,0,-1,prio-80,0,Play.PLAY_OBJLEV_WINDOW);
				Play.win_mgr.win_fnc.anmOpenObject(obj_rp_bg);
				//-- RPボタン破棄
				obj_rp_button = Obj.destroy(obj_rp_button);
				//-- RP表示
				obj_rp_value = Play.play_mgr.effect.numEntry(Play.play_mgr.getRp(),9,6,150,27,16,24,prio-100,Play.PLAY_OBJLEV_WINDOW,0,false,"cg/sys/sys_book_number.png",16,24);
				if (first_flg)
				{
					Play.play_mgr.effect.numSetDisp(obj_rp_value,false);
				}
			}
		}
		//-- アイテム
		for (_ictr=0; _ictr<W_GACHA_TOP_ACT_DISP_ITEM_MAX; _ictr++)
		{
			obj_item[_ictr] = Obj.destroy(obj_item[_ictr]);
			obj_item_b[_ictr] = Obj.destroy(obj_item_b[_ictr]);
			obj_item_frame[_ictr] = Obj.destroy(obj_item_frame[_ictr]);
			obj_item_figure[_ictr] = Obj.destroy(obj_item_figure[_ictr]);
			obj_item_price_ic[_ictr] = Obj.destroy(obj_item_price_ic[_ictr]);
			obj_item_gacha[_ictr] = Obj.destroy(obj_item_gacha[_ictr]);
			obj_item_lineup[_ictr] = Obj.destroy(obj_item_lineup[_ictr]);
			obj_item_price[_ictr] = Play.play_mgr.effect.destroy(obj_item_price[_ictr]);
			// _item_no equals the loop index, so this check holds for every column.
			int _item_no = _ictr;
			if (_item_no >= 0)
			{
				int _dx,_dy;
				// The item type selects the quest condition that gates the column; type 1, 2 or 3
				// maps to a condition, and any other type leaves MAX, which means the column is
				// not gated.
				QuestTable.PLAYER_CQD	cqd = QuestTable.PLAYER_CQD.MAX;
				switch(sel_item[_ictr].type){
					case 1:		cqd = QuestTable.PLAYER_CQD.GACHATOP_NORMAL;	break;
					case 2:		cqd = QuestTable.PLAYER_CQD.GACHATOP_SUPER;		break;
					case 3:		cqd = QuestTable.PLAYER_CQD.GACHATOP_11REN;		break;
					default:	cqd = QuestTable.PLAYER_CQD.MAX;				break;
				}
				_dx = W_GACHA_TOP_ACT_ITEM_TX+(W_GACHA_TOP_ACT_ITEM_AX*_ictr);	_dy = W_GACHA_TOP_ACT_ITEM_TY;
				//-- 外枠
				if (img_handle[W_GACHA_TOP_ACT_IMG_HANDLE_SYS_ITEMBASE_WIN] == 0)
				{
					img_handle[W_GACHA_TOP_ACT_IMG_HANDLE_SYS_ITEMBASE_WIN] = Img.dynamicLoad("cg/sys/sys_itembase_win.png");
				}
				obj_item[_ictr] = Obj.entryAlibImage(_dx+W_GACHA_TOP_ACT_ITEM_OX_FRAME,_dy+W_GACHA_TOP_ACT_ITEM_OY_FRAME,134,163,Img.dynamicGet(img_handle[W_GACHA_TOP_ACT_IMG_HANDLE_SYS_ITEMBASE_WIN]),0,0,-1,-1,0,-1,prio-30,0,Play.PLAY_OBJLEV_WINDOW);
				// A gated column is tappable only when CheckQuestDisp passes; otherwise it is
				// dimmed with colour 0x60000000 and its collision is left off.
				if (cqd != QuestTable.PLAYER_CQD.MAX)
				{
					if (Play.play_mgr.CheckQuestDisp(cqd))
					{
						Obj.setCollision(obj_item[_ictr],true);
					}
					else
					{
						Obj.setColor(obj_item[_ictr],0x60000000);
					}
				}
				else
				{
					Obj.setCollision(obj_item[_ictr],true);
				}
				// Open animations play only on the first build, so a redraw from status 3 puts the
				// parts straight in place.
				if (first_flg)
				{
					Play.win_mgr.win_fnc.anmOpenObject(obj_item[_ictr]);
				}
				//-- プレート
				if (img_handle[W_GACHA_TOP_ACT_IMG_HANDLE_SYS_ITEMPLATE_WIN] == 0)
				{
					img_handle[W_GACHA_TOP_ACT_IMG_HANDLE_SYS_ITEMPLATE_WIN] = Img.dynamicLoad("cg/sys/sys_itemplate3_win.png");
				}
				obj_item_b[_ictr] = Obj.entryAlibImage(_dx+W_GACHA_TOP_ACT_ITEM_OX_DISP_B,_dy+W_GACHA_TOP_ACT_ITEM_OY_DISP_B,134,52,Img.dynamicGet(img_handle[W_GACHA_TOP_ACT_IMG_HANDLE_SYS_ITEMPLATE_WIN]),0,0,-1,-1,0,-1,prio-40,0,Play.PLAY_OBJLEV_WINDOW);
				if (first_flg)
				{
					Play.win_mgr.win_fnc.anmOpenObject(obj_item_b[_ictr]);
				}
				//-- フレーム
				if (img_handle[W_GACHA_TOP_ACT_IMG_HANDLE_SYS_WAREHOUSE_CAPSULE_WIN] == 0)
				{
					img_handle[W_GACHA_TOP_ACT_IMG_HANDLE_SYS_WAREHOUSE_CAPSULE_WIN] = Img.dynamicLoad("cg/sys/sys_warehouse_capsule_win.png");
				}
				obj_item_frame[_ictr] = Obj.entryAlibImage(_dx+W_GACHA_TOP_ACT_ITEM_OX_FRAME,_dy+W_GACHA_TOP_ACT_ITEM_OY_FRAME,134,134,Img.dynamicGet(img_handle[W_GACHA_TOP_ACT_IMG_HANDLE_SYS_WAREHOUSE_CAPSULE_WIN]),0,0,-1,-1,0,-1,prio-60,0,Play.PLAY_OBJLEV_WINDOW);
				if (first_flg)
				{
					Play.win_mgr.win_fnc.anmOpenObject(obj_item_frame[_ictr]);
				}
				//-- Body
				String buf_txt = String.format("cg/sys/sys_gacha_body%02d.png",sel_item[_ictr].type);
				if (img_handle[W_GACHA_TOP_ACT_IMG_HANDLE_SYS_GACHA_BODY01+_ictr] == 0)
				{
					img_handle[W_GACHA_TOP_ACT_IMG_HANDLE_SYS_GACHA_BODY01+_ictr] = Img.dynamicLoad(buf_txt);
				}
				obj_item_figure[_ictr] = Obj.entryAlibImage(_dx+W_GACHA_TOP_ACT_ITEM_OX_FIGURE,_dy+W_GACHA_TOP_ACT_ITEM_OY_FIGURE,119,119,Img.dynamicGet(img_handle[W_GACHA_TOP_ACT_IMG_HANDLE_SYS_GACHA_BODY01+_ictr]),0,0,-1,-1,0,-1,prio-50,0,Play.PLAY_OBJLEV_WINDOW);
				if (first_flg)
				{
					Play.win_mgr.win_fnc.anmOpenObject(obj_item_figure[_ictr]);
				}
				//-- ボタン（ボタン番号1がBTN1Fの画像ハンドル）
				buf_txt = String.format("cg/sys/sys_gacha_btn1f.png");
				if (sel_item[_ictr].button == 2)
				{
					buf_txt = String.format("cg/sys/sys_gacha_btn1.png");
				}
				else if (sel_item[_ictr].button == 3)
				{
					buf_txt = String.format("cg/sys/sys_gacha_btn1_11.png");
				}
				else if (sel_item[_ictr].button == 4)
				{
					buf_txt = String.format("cg/sys/sys_gacha_btn1_ng.png");
				}
				if (img_handle[W_GACHA_TOP_ACT_IMG_HANDLE_SYS_GACHA_BTN1F-1+sel_item[_ictr].button] == 0)
				{
					img_handle[W_GACHA_TOP_ACT_IMG_HANDLE_SYS_GACHA_BTN1F-1+sel_item[_ictr].button] = Img.dynamicLoad(buf_txt);
				}
				obj_item_gacha[_ictr] = Obj.entryAlibImage(_dx+W_GACHA_TOP_ACT_ITEM_OX_GACHA,_dy+W_GACHA_TOP_ACT_ITEM_OY_GACHA,124,28,Img.dynamicGet(img_handle[W_GACHA_TOP_ACT_IMG_HANDLE_SYS_GACHA_BTN1F-1+sel_item[_ictr].button]),0,0,-1,-1,0,-1,prio-50,0,Play.PLAY_OBJLEV_WINDOW);
				// The button-4 image never gets collision, so it cannot be tapped and opens as a
				// plain object; the other buttons follow the same quest gating as the frame.
				if (sel_item[_ictr].button != 4)
				{
					if (cqd != QuestTable.PLAYER_CQD.MAX)
					{
						if (Play.play_mgr.CheckQuestDisp(cqd))
						{
							Obj.setCollision(obj_item_gacha[_ictr],true);
							// When the quest guide is active for this column, a tap guide is
							// placed over exactly the gacha button's rectangle.
							if (Play.play_mgr.CheckQuestGuide(cqd))
							{
								Play.win_mgr.win_fnc.setTapGuide(0,_dx+W_GACHA_TOP_ACT_ITEM_OX_GACHA,_dy+W_GACHA_TOP_ACT_ITEM_OY_GACHA,124,28);
							}
						}
						else
						{
							Obj.setColor(obj_item_gacha[_ictr],0x60000000);
						}
					}
					else
					{
						Obj.setCollision(obj_item_gacha[_ictr],true);
					}
					if (first_flg)
					{
						// Tappable buttons open with anmOpenTarget, while the button-4 image gets
						// the plain anmOpenObject.
						Play.win_mgr.win_fnc.anmOpenTarget(obj_item_gacha[_ictr]);
					}
				}
				else
				{
					if (first_flg)
					{
						Play.win_mgr.win_fnc.anmOpenObject(obj_item_gacha[_ictr]);
					}
				}
				//-- 価格・アイコン
				if (sel_item[_ictr].cost_type == 2)
				{
					if (img_handle[W_GACHA_TOP_ACT_IMG_HANDLE_SYS_COST_JM_ICO] == 0)
					{
						img_handle[W_GACHA_TOP_ACT_IMG_HANDLE_SYS_COST_JM_ICO] = Img.dynamicLoad("cg/sys/sys_cost_jm_ico.png");
					}
					obj_item_price_ic[_ictr] = Obj.entryAlibImage(_dx+W_GACHA_TOP_ACT_ITEM_OX_PRICE_IC,_dy+W_GACHA_TOP_ACT_ITEM_OY_PRICE_IC,12,12,Img.dynamicGet(img_handle[W_GACHA_TOP_ACT_IMG_HANDLE_SYS_COST_JM_ICO]),0,0,-1,-1,0,-1,prio-60,0,Play.PLAY_OBJLEV_WINDOW);
					if (first_flg)
					{
						Play.win_mgr.win_fnc.anmOpenObject(obj_item_price_ic[_ictr]);
					}
				}
				else if (sel_item[_ictr].cost_type == 4)
				{
					if (img_handle[W_GACHA_TOP_ACT_IMG_HANDLE_SYS_COST_GC_ICO] == 0)
					{
						img_handle[W_GACHA_TOP_ACT_IMG_HANDLE_SYS_COST_GC_ICO] = Img.dynamicLoad("cg/sys/sys_cost_gc_ico.png");
					}
					obj_item_price_ic[_ictr] = Obj.entryAlibImage(_dx+W_GACHA_TOP_ACT_ITEM_OX_PRICE_IC,_dy+W_GACHA_TOP_ACT_ITEM_OY_PRICE_IC,12,12,Img.dynamicGet(img_handle[W_GACHA_TOP_ACT_IMG_HANDLE_SYS_COST_GC_ICO]),0,0,-1,-1,0,-1,prio-60,0,Play.PLAY_OBJLEV_WINDOW);
					if (first_flg)
					{
						Play.win_mgr.win_fnc.anmOpenObject(obj_item_price_ic[_ictr]);
					}
				}
				// The price number is hidden on the first build and revealed by exec together with
				// the RP value.
				obj_item_price[_ictr] = Play.play_mgr.effect.numEntry(sel_item[_ictr].cost_count,6,6,_dx+W_GACHA_TOP_ACT_ITEM_OX_PRICE,_dy+W_GACHA_TOP_ACT_ITEM_OY_PRICE,8,12,prio-50,Play.PLAY_OBJLEV_WINDOW,0,false,"cg/sys/sys_number_fnt.png",8,12);
				if (first_flg)
				{
					Play.play_mgr.effect.numSetDisp(obj_item_price[_ictr],false);
				}
				//-- ラインナップ
				if (img_handle[W_GACHA_TOP_ACT_IMG_HANDLE_SYS_GACHA_LINEUP_BTN] == 0)
				{
					img_handle[W_GACHA_TOP_ACT_IMG_HANDLE_SYS_GACHA_LINEUP_BTN] = Img.dynamicLoad("cg/sys/sys_gacha_lineup_btn.png");
				}
				obj_item_lineup[_ictr] = Obj.entryAlibImage(_dx+W_GACHA_TOP_ACT_ITEM_OX_LINEUP,_dy+W_GACHA_TOP_ACT_ITEM_OY_LINEUP,110,28,Img.dynamicGet(img_handle[W_GACHA_TOP_ACT_IMG_HANDLE_SYS_GACHA_LINEUP_BTN]),0,0,-1,-1,0,-1,prio-70,0,Play.PLAY_OBJLEV_WINDOW);
				// The lineup button uses the same gating as the frame: tappable when the quest
				// check passes, dimmed otherwise, and always tappable for ungated types.
				if (cqd != QuestTable.PLAYER_CQD.MAX)
				{
					if (Play.play_mgr.CheckQuestDisp(cqd))
					{
						Obj.setCollision(obj_item_lineup[_ictr],true);
					}
					else
					{
						Obj.setColor(obj_item_lineup[_ictr],0x60000000);
					}
				}
				else
				{
					Obj.setCollision(obj_item_lineup[_ictr],true);
				}
				if (first_flg)
				{
					Play.win_mgr.win_fnc.anmOpenTarget(obj_item_lineup[_ictr]);
				}
			}
		}
	}



	//**************************************************
	// 標準用
	//**************************************************

	//----------------------------------------
	// 初期化
	//----------------------------------------
	public wGachaTopAct()
	{
		// Every slot starts at 0, which marks it as empty so that disp loads each image on first
		// use.
		for (int _ictr=0; _ictr<img_handle.length; _ictr++)
		{
			img_handle[_ictr] = 0;
		}
		status_old = 0;
	}

	//----------------------------------------
	// 解放
	//----------------------------------------
	public void exit()
	{
		//-- 破棄
		kill();
	}

	//----------------------------------------
	// 実行
	//----------------------------------------
	@Override
	public void exec(Play.PlayData pd,int order,boolean focus,int obj_tap)
	{
		// The base class exec runs first each frame, before this class reacts to status.
		super.exec(pd,order,focus,obj_tap);

		// Nothing below runs when order is 0.
		if (order != 0)
		{
			//-- ステータスが変わったらモード初期化
			if (status_old != status)
			{
				// A status set from outside restarts the new status at mode 0.
				status_old = status;
				mode = 0;
			}
			//-- Status
			switch(status){
				case 1:
					//-- 通常のオブジェクトを開く
					if (mode == 0)
					{
						// Opening waits until the animation checked with 0 has finished, and it
						// leaves mode at 0 so the wait repeats on each frame.
						if (!Play.win_mgr.win_fnc.anmIsFinished(0))
						{
							break;
						}
						//-- BGのオープン
						Play.win_mgr.win_fnc.bgOpen(WinMgr.WINMGR_WIN_GACHA_TOP);
						//-- Windowオブジェクト表示
						disp(pd,order,focus,obj_tap,true);
						//-- 次のモードへ
						mode++;
					}
					//-- 窓枠が開き終わったかチェック
					if (Play.win_mgr.win_fnc.anmIsFinished(obj_bg))
					{
						//-- RP表示
						Play.play_mgr.effect.numSetDisp(obj_rp_value,true);
						//-- アイテム関連オブジェクト
						for (int _ictr=0; _ictr<W_GACHA_TOP_ACT_DISP_ITEM_MAX; _ictr++)
						{
							// All three price numbers are shown together with the RP value only
							// after obj_bg has opened, and then status 2 starts.
							Play.play_mgr.effect.numSetDisp(obj_item_price[_ictr],true);
						}
						//-- スタート
						setStatus(2);
					}
					break;
				case 3:
					//-- 再表示
					if (mode == 0)
					{
						//-- 選択したオブジェクトにタッチエフェクト表示
						if (objfx_req > 0)
						{
							Play.win_mgr.win_fnc.anmDecisionTarget(objfx_req);
						}
						//-- 次のモードへ
						mode++;
					}
					//-- タッチエフェクトが終わったら再表示
					{
						boolean cont_flg = false;
						// cont_flg is never set to true, so this loop body runs once per frame and
						// each step waits for the next exec call.
						do	{
							cont_flg = false;
						
							switch(mode){
								case 1:
									if (Play.win_mgr.win_fnc.anmIsFinished(objfx_req))
									{
										//-- Windowオブジェクト表示
										disp(pd,order,focus,obj_tap,false);
										//-- 次のモードへ
										mode++;
									}
									break;
								case 2:
									//-- アイテムが開き終わったら次へ
									if (Play.win_mgr.win_fnc.anmIsFinished(obj_item[0]))
									{
										// Returning right away skips the outer break, and the next
										// frame begins status 4 at mode 0.
										setStatus(4);return;
									}
									break;
							}
						} while (cont_flg == true);
					}
					break;
				case 5:
					if (mode == 0)
					{
						if (objfx_req > 0)
						{
							//-- クローズボタン
							if ((objfx_req == obj_close)||(objfx_req == obj_close_r))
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
					switch(mode){
						case 1:
							if (Play.win_mgr.win_fnc.anmIsFinished(objfx_req))
							{
								//-- 全てのオブジェクト閉じる
								Play.win_mgr.win_fnc.anmCloseWall(obj_scr);
								Play.win_mgr.win_fnc.anmCloseWindow(obj_bg);
								Play.win_mgr.win_fnc.anmCloseIcon(obj_icon,obj_icon_bg);
								Play.win_mgr.win_fnc.anmCloseObject(obj_close);
								Play.win_mgr.win_fnc.anmCloseObject(obj_close_r);
								//-- 窓パーツ
								Play.win_mgr.win_fnc.anmCloseObject(obj_info1);
								Play.win_mgr.win_fnc.anmCloseObject(obj_rp_bg);
								Play.win_mgr.win_fnc.anmCloseObject(obj_rp_button);
								obj_rp_value = Play.play_mgr.effect.destroy(obj_rp_value);
								//-- アイテム関連オブジェクト
								for (int _ictr=0; _ictr<W_GACHA_TOP_ACT_DISP_ITEM_MAX; _ictr++)
								{
									Play.win_mgr.win_fnc.anmCloseObject(obj_item[_ictr]);
									Play.win_mgr.win_fnc.anmCloseObject(obj_item_b[_ictr]);
									Play.win_mgr.win_fnc.anmCloseObject(obj_item_frame[_ictr]);
									Play.win_mgr.win_fnc.anmCloseObject(obj_item_figure[_ictr]);
									Play.win_mgr.win_fnc.anmCloseObject(obj_item_price_ic[_ictr]);
									Play.win_mgr.win_fnc.anmCloseObject(obj_item_gacha[_ictr]);
									Play.win_mgr.win_fnc.anmCloseObject(obj_item_lineup[_ictr]);
									obj_item_price[_ictr] = Play.play_mgr.effect.destroy(obj_item_price[_ictr]);
								}
								mode++;
							}
							break;
						case 2:
							// kill() runs only after the icon's close animation ends, and
							// bgClose(WinMgr.WINMGR_WIN_GACHA_TOP) pairs with the bgOpen(WinMgr.WINMGR_WIN_GACHA_TOP) in status 1.
							if (Play.win_mgr.win_fnc.anmIsFinished(obj_icon))
							{
								//-- 値の開放
								kill();
								//-- しめる
								setStatus(6);
								//-- BGのクローズ
								Play.win_mgr.win_fnc.bgClose(WinMgr.WINMGR_WIN_GACHA_TOP);
							}
							break;
					}
					break;
				default:
					break;
			}
		}
	}
}
