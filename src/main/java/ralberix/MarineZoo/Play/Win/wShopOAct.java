/*
 * Builds and animates a shop window that shows three item slots at a time from the superclass's
 * item list (sel_item, sel_count), with a scroll bar and, for category 0, a row of nine tabs. exec
 * runs the superclass step first and then, for a nonzero order, drives a status machine: status 1
 * opens the window and builds everything with disp(first_flg true), status 3 moves the view one
 * slot per step toward sel_scroll with slide-out/slide-in animations, and status 5 plays close
 * animations and then frees everything with kill. Images are loaded on first use into img_handle
 * and cached until kill, and mode restarts at 0 on every status change.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Game_h;
import ralberix.MarineZoo.Img;
import ralberix.MarineZoo.Obj;
import ralberix.MarineZoo.Play.ObjectAct;
import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.QuestTable;

public class wShopOAct extends wShopO implements Game_h
{
	/**
	 * Slot layout: slot i starts at x = i * 142 + 31 and y = 102, so the three 134-wide slots sit
	 * at x 31, 173 and 315 with an 8 pixel gap.
	 */
	private static final int		W_SHOPO_ACT_ITEM_AX					= 142;
	private static final int		W_SHOPO_ACT_ITEM_TX					= 31;
	private static final int		W_SHOPO_ACT_ITEM_TY					= 102;
	
	/**
	 * Scroll bar track: x from 20 to 460, y 267, height 5; the thumb is sized and placed inside
	 * this span by disp.
	 */
	private static final int		W_SHOPO_ACT_BAR_DX					= 20;
	private static final int		W_SHOPO_ACT_BAR_DY					= 267;
	private static final int		W_SHOPO_ACT_BAR_SW					= 440;
	private static final int		W_SHOPO_ACT_BAR_SH					= 5;

	/**
	 * Number of visible slots; every per-slot object array and the object_view arrays are indexed
	 * 0 to 2 by this value.
	 */
	private static final int		W_SHOPO_ACT_DISP_ITEM_MAX			= 3;

	/**
	 * Offsets of each slot part from the slot origin (_dx, TY); for example the price digits go at
	 * (_dx + 56, 249) and the name at (_dx + 7, 232).
	 */
	private static final int		W_SHOPO_ACT_ITEM_OX_OBJECT			= 0;
	private static final int		W_SHOPO_ACT_ITEM_OY_OBJECT			= 0;
	private static final int		W_SHOPO_ACT_ITEM_OX_ATTRIB			= 0;
	private static final int		W_SHOPO_ACT_ITEM_OY_ATTRIB			= 102;
	private static final int		W_SHOPO_ACT_ITEM_OX_FRAME			= 0;
	private static final int		W_SHOPO_ACT_ITEM_OY_FRAME			= 0;
	private static final int		W_SHOPO_ACT_ITEM_OX_COUNT			= 26;
	private static final int		W_SHOPO_ACT_ITEM_OY_COUNT			= 147;
	private static final int		W_SHOPO_ACT_ITEM_OX_LOCK			= 27;
	private static final int		W_SHOPO_ACT_ITEM_OY_LOCK			= 27;
	private static final int		W_SHOPO_ACT_ITEM_OX_DISP			= 0;
	private static final int		W_SHOPO_ACT_ITEM_OY_DISP			= 0;
	private static final int		W_SHOPO_ACT_ITEM_OX_DISP_B			= 0;
	private static final int		W_SHOPO_ACT_ITEM_OY_DISP_B			= 126;
	private static final int		W_SHOPO_ACT_ITEM_OX_NEW				= 0;
	private static final int		W_SHOPO_ACT_ITEM_OY_NEW				= 0;
	private static final int		W_SHOPO_ACT_ITEM_OX_PRICE_IC		= 44;
	private static final int		W_SHOPO_ACT_ITEM_OY_PRICE_IC		= 147;
	private static final int		W_SHOPO_ACT_ITEM_OX_PRICE			= 56;
	private static final int		W_SHOPO_ACT_ITEM_OY_PRICE			= 147;
	private static final int		W_SHOPO_ACT_ITEM_OX_NAME			= 7;
	private static final int		W_SHOPO_ACT_ITEM_OY_NAME			= 130;
	
	/**
	 * Indexes into img_handle. Tab images use 6 + tab (selected, 6 to 14) and 15 + tab
	 * (unselected, 15 to 23); element images use 36 + attr - 1.
	 */
	private static final int		W_SHOPO_ACT_IMG_HANDLE_SYS_SHOP_UPPER_WIN			= 0;
	private static final int		W_SHOPO_ACT_IMG_HANDLE_SYS_SHOP_LOWER_WIN			= 1;
	private static final int		W_SHOPO_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO			= 2;
	private static final int		W_SHOPO_ACT_IMG_HANDLE_SYS_BACK_BTN					= 3;
	private static final int		W_SHOPO_ACT_IMG_HANDLE_SYS_ICONBG_WIN				= 4;
	private static final int		W_SHOPO_ACT_IMG_HANDLE_SYS_SHOP_ICO					= 5;
	private static final int		W_SHOPO_ACT_IMG_HANDLE_SYS_SHOP_TAB1_A_WIN			= 6;
	private static final int		W_SHOPO_ACT_IMG_HANDLE_SYS_SHOP_TAB1_B_WIN			= 15;
	private static final int		W_SHOPO_ACT_IMG_HANDLE_SYS_PAGE_BAR_WIN				= 24;
	private static final int		W_SHOPO_ACT_IMG_HANDLE_SYS_PAGE_BG_WIN				= 25;
	private static final int		W_SHOPO_ACT_IMG_HANDLE_SYS_ITEMBASE_WIN				= 26;
	private static final int		W_SHOPO_ACT_IMG_HANDLE_SYS_ITEMPLATE_WIN				= 27;
	private static final int		W_SHOPO_ACT_IMG_HANDLE_SYS_WAREHOUSE_CAPSULE_WIN		= 28;
	private static final int		W_SHOPO_ACT_IMG_HANDLE_SYS_WAREHOUSE_NEW_ICO			= 29;
	private static final int		W_SHOPO_ACT_IMG_HANDLE_SYS_SHOP_SOON_ICO				= 31;
	private static final int		W_SHOPO_ACT_IMG_HANDLE_SYS_COST_AP_ICO					= 34;
	private static final int		W_SHOPO_ACT_IMG_HANDLE_SYS_COST_JM_ICO					= 35;
	private static final int		W_SHOPO_ACT_IMG_HANDLE_SYS_ELEMENT01_WIN				= 36;

	private static final int		W_SHOPO_ACT_IMG_HANDLE_MAX							= 52;
	
	/**
	 * Cached image handles; 0 means not loaded yet, and disp loads each slot the first time it is
	 * needed.
	 */
	private int[]					img_handle											= new int[W_SHOPO_ACT_IMG_HANDLE_MAX];

	/**
	 * Last status seen by exec, used to detect a status change and restart mode.
	 */
	private int						status_old											= 0;

	/**
	 * Object previews that are sliding out during a scroll; they are kept alive until the scroll
	 * animation ends and are then killed in exec.
	 */
	private ObjectAct[]				object_view_keep									= new ObjectAct[W_SHOPO_ACT_DISP_ITEM_MAX];

	/**
	 * Sub-step within the current status; each status case advances it and waits on animations
	 * between steps.
	 */
	private int						mode												= 0;
	/**
	 * Tab that the current slot contents were built for; a difference from sel_tab in status 3
	 * means the tab changed.
	 */
	private int						sel_tab_keep;
	/**
	 * sel_scroll_now is the first item index shown; sel_scroll_keep is the index shown before the
	 * latest step, and disp uses their difference to pick scroll direction and distance.
	 */
	private int						sel_scroll_keep, sel_scroll_now;

	public wShopOAct()
	{
		// Clears every cache slot so disp will load each image on first use.
		for (int ictr = 0; ictr < img_handle.length; ictr++)
		{
			img_handle[ictr] = 0;
		}

		status_old = 0;
	}

	/**
	 * Frees every display object, number, preview and image this window holds.
	 */
	public void exit()
	{
		kill();
	}

	/**
	 * Syncing status_old here means exec's change check at the top does not fire again for
	 * transitions made inside this class.
	 */
	private void setStatus(int _stat)
	{
		status = _stat;
		status_old = status;
		mode = 0;
	}

	/**
	 * Destroys each object handle and resets it to 0, so later destroy or anmIsFinished calls on
	 * these fields see 0 rather than a stale handle.
	 */
	private void kill()
	{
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

		// Nine tab objects, matching the tab 0 plus tabs 1 to 8 built in disp.
		for (int ictr = 0; ictr < 9; ictr++)
		{
			Obj.destroy(obj_tab[ictr]);
			obj_tab[ictr] = 0;
		}

		Obj.destroy(obj_close);
		obj_close = 0;

		Obj.destroy(obj_close_r);
		obj_close_r = 0;
		
		Obj.destroy(obj_scroll);
		obj_scroll = 0;

		Obj.destroy(obj_scroll_bg);
		obj_scroll_bg = 0;

		for (int ictr = 0; ictr < W_SHOPO_ACT_DISP_ITEM_MAX; ictr++)
		{
			Obj.destroy(obj_item[ictr]);
			obj_item[ictr] = 0;

			Obj.destroy(obj_item_b[ictr]);
			obj_item_b[ictr] = 0;

			Obj.destroy(obj_item_frame[ictr]);
			obj_item_frame[ictr] = 0;

			Obj.destroy(obj_item_name[ictr]);
			obj_item_name[ictr] = 0;

			Obj.destroy(obj_item_price_ic[ictr]);
			obj_item_price_ic[ictr] = 0;

			Obj.destroy(obj_item_new[ictr]);
			obj_item_new[ictr] = 0;
			
			for (int jctr = 0; jctr < 4; jctr++)
			{
				Obj.destroy(obj_item_atr[ictr][jctr]);
				obj_item_atr[ictr][jctr] = 0;
			}

			Obj.destroy(obj_item_limit[ictr]);
			obj_item_limit[ictr] = 0;

			// Price and count are number displays owned by the effect manager, so they are
			// released through it rather than Obj.destroy.
			Play.play_mgr.effect.destroy(obj_item_price[ictr]);
			obj_item_price[ictr] = 0;

			Play.play_mgr.effect.destroy(obj_item_count[ictr]);
			obj_item_count[ictr] = 0;

			if (object_view[ictr] != null)
			{
				object_view[ictr].kill();
				object_view[ictr] = null;
			}
			if (object_view_keep[ictr] != null)
			{
				object_view_keep[ictr].kill();
				object_view_keep[ictr] = null;
			}
		}

		// Releases every cached image and marks the slot unloaded, so a reopened window reloads
		// them.
		for (int ictr = 0; ictr < img_handle.length; ictr++)
		{
			Img.dynamicDestroy(img_handle[ictr]);
			img_handle[ictr] = 0;
		}
	}

	/**
	 * Builds or rebuilds the window's visuals. With first_flg true it creates the static frame and
	 * plays open animations; with first_flg false and a scroll step pending it slides the old slot
	 * contents out and the new ones in; otherwise it rebuilds the slots in place.
	 */
	private void disp(Play.PlayData pd, int order, boolean focus, int obj_tap, boolean first_flg)
	{
		String buf_txt;
		// Base draw priority for this window layer; for example order 1 gives 290000, and every
		// part uses a fixed offset below it (frame -1, slot base -5, close buttons -100).
		int prio = 300000 - (order * 10000);

		// Static frame; each object is destroyed before it is recreated so a repeated first build
		// does not leave a duplicate.
		if (first_flg == true)
		{
			Obj.destroy(obj_scr);
			obj_scr = 0;
			// A full-screen 480x320 fill rectangle with collision enabled sits behind the window.
			obj_scr = Obj.entryFillRect(0, 0, 480, 320, 0xFFFFFFFF, prio, 0, Play.PLAY_OBJLEV_WINDOW);
			Obj.setCollision(obj_scr, true);
			Play.win_mgr.win_fnc.anmOpenWall(obj_scr);
			
			Obj.destroy(obj_bg);
			obj_bg = 0;

			if (img_handle[W_SHOPO_ACT_IMG_HANDLE_SYS_SHOP_UPPER_WIN] == 0)
			{
				img_handle[W_SHOPO_ACT_IMG_HANDLE_SYS_SHOP_UPPER_WIN] = Img.dynamicLoad("cg/sys/sys_shop_upper_win.png");
			}
			obj_bg = Obj.entryAlibImage(10, 30, 460, 235, Img.dynamicGet(img_handle[W_SHOPO_ACT_IMG_HANDLE_SYS_SHOP_UPPER_WIN]), 0, 0, -1, -1, 0, -1, prio - 1, 0, Play.PLAY_OBJLEV_WINDOW);
			Play.win_mgr.win_fnc.anmOpenWindow(obj_bg);

			// The lower strip is drawn only for categories other than 0; for category 0 the tab
			// row occupies the same y = 265 band.
			if (sel_type != 0)
			{
				Obj.destroy(obj_bg_b);
				obj_bg_b = 0;

				if (img_handle[W_SHOPO_ACT_IMG_HANDLE_SYS_SHOP_LOWER_WIN] == 0)
				{
					img_handle[W_SHOPO_ACT_IMG_HANDLE_SYS_SHOP_LOWER_WIN] = Img.dynamicLoad("cg/sys/sys_shop_lower01_win.png");
				}
				obj_bg_b = Obj.entryAlibImage(10, 265, 460, 15, Img.dynamicGet(img_handle[W_SHOPO_ACT_IMG_HANDLE_SYS_SHOP_LOWER_WIN]), 0, 0, -1, -1, 0, -1, prio - 1, 0, Play.PLAY_OBJLEV_WINDOW);
				Play.win_mgr.win_fnc.anmOpenObject(obj_bg_b);
			}

			Obj.destroy(obj_close);
			obj_close = 0;

			if (img_handle[W_SHOPO_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO] == 0)
			{
				img_handle[W_SHOPO_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO] = Img.dynamicLoad("cg/sys/sys_info_close_ico.png");
			}
			obj_close = Obj.entryAlibImage(425, 40, 55, 55, Img.dynamicGet(img_handle[W_SHOPO_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO]), 0, 0, -1, -1, 0, -1, prio - 100, 0, Play.PLAY_OBJLEV_WINDOW);
			Obj.setCollision(obj_close, true);
			Play.win_mgr.win_fnc.anmOpenObject(obj_close);

			Obj.destroy(obj_close_r);
			obj_close_r = 0;

			if (img_handle[W_SHOPO_ACT_IMG_HANDLE_SYS_BACK_BTN] == 0)
			{
				img_handle[W_SHOPO_ACT_IMG_HANDLE_SYS_BACK_BTN] = Img.dynamicLoad("cg/sys/sys_back_btn.png");
			}
			obj_close_r = Obj.entryAlibImage(0, 40, 55, 55, Img.dynamicGet(img_handle[W_SHOPO_ACT_IMG_HANDLE_SYS_BACK_BTN]), 0, 0, -1, -1, 0, -1, prio - 100, 0, Play.PLAY_OBJLEV_WINDOW);
			Obj.setCollision(obj_close_r, true);
			Play.win_mgr.win_fnc.anmOpenObject(obj_close_r);

			Obj.destroy(obj_icon_bg);
			obj_icon_bg = 0;

			if (img_handle[W_SHOPO_ACT_IMG_HANDLE_SYS_ICONBG_WIN] == 0)
			{
				img_handle[W_SHOPO_ACT_IMG_HANDLE_SYS_ICONBG_WIN] = Img.dynamicLoad("cg/sys/sys_iconbg_win.png");
			}
			obj_icon_bg = Obj.entryAlibImage(204, 30, 72, 72, Img.dynamicGet(img_handle[W_SHOPO_ACT_IMG_HANDLE_SYS_ICONBG_WIN]), 0, 0, -1, -1, 0, -1, prio - 80, 0, Play.PLAY_OBJLEV_WINDOW);

			Obj.destroy(obj_icon);
			obj_icon = 0;

			// The header icon file is chosen by category: 0, 1, or any other value.
			if (sel_type == 0)
			{
				buf_txt = String.format("cg/sys/sys_object000_ico.png");
			}
			else if (sel_type == 1)
			{
				buf_txt = String.format("cg/sys/sys_decoration_ico.png");
			}
			else
			{
				buf_txt = String.format("cg/sys/sys_building_ico.png");
			}

			// The icon handle is loaded once and reused until kill clears the cache.
			if (img_handle[W_SHOPO_ACT_IMG_HANDLE_SYS_SHOP_ICO] == 0)
			{
				img_handle[W_SHOPO_ACT_IMG_HANDLE_SYS_SHOP_ICO] = Img.dynamicLoad(buf_txt);
			}
			obj_icon = Obj.entryAlibImage(208, 34, 64, 64, Img.dynamicGet(img_handle[W_SHOPO_ACT_IMG_HANDLE_SYS_SHOP_ICO]), 0, 0, -1, -1, 0, -1, prio - 90, 0, Play.PLAY_OBJLEV_WINDOW);
			Play.win_mgr.win_fnc.anmOpenIcon(obj_icon, obj_icon_bg);

			Obj.destroy(obj_scroll_bg);
			obj_scroll_bg = 0;

			if (img_handle[W_SHOPO_ACT_IMG_HANDLE_SYS_PAGE_BG_WIN] == 0)
			{
				img_handle[W_SHOPO_ACT_IMG_HANDLE_SYS_PAGE_BG_WIN] = Img.dynamicLoad("cg/sys/sys_page_bg.png");
			}
			// The track background is 5 pixels wider on each side and slightly taller than the
			// bar: it is drawn at (15, 265) with size 450x10.
			obj_scroll_bg = Obj.entryAlibImage(W_SHOPO_ACT_BAR_DX - 5, W_SHOPO_ACT_BAR_DY - 2, W_SHOPO_ACT_BAR_SW + 10, W_SHOPO_ACT_BAR_SH + 5, Img.dynamicGet(img_handle[W_SHOPO_ACT_IMG_HANDLE_SYS_PAGE_BG_WIN]), 0, 0, -1, -1, 0, -1, prio - 80, 0, Play.PLAY_OBJLEV_WINDOW);
			Play.win_mgr.win_fnc.anmOpenObject(obj_scroll_bg);

			Obj.destroy(obj_scroll);
			obj_scroll = 0;

			if (img_handle[W_SHOPO_ACT_IMG_HANDLE_SYS_PAGE_BAR_WIN] == 0)
			{
				img_handle[W_SHOPO_ACT_IMG_HANDLE_SYS_PAGE_BAR_WIN] = Img.dynamicLoad("cg/sys/sys_page_bar.png");
			}
			obj_scroll = Obj.entryAlibImage(W_SHOPO_ACT_BAR_DX, W_SHOPO_ACT_BAR_DY, W_SHOPO_ACT_BAR_SW, W_SHOPO_ACT_BAR_SH, Img.dynamicGet(img_handle[W_SHOPO_ACT_IMG_HANDLE_SYS_PAGE_BAR_WIN]), 0, 0, -1, -1, 0, -1, prio - 90, 0, Play.PLAY_OBJLEV_WINDOW);
			Play.win_mgr.win_fnc.anmOpenObject(obj_scroll);
		}

		// Scroll thumb: its width covers the three visible items as a share of sel_count, and its
		// x is the first visible index as a share of the track.
		if ((sel_count > 0) && (Obj.isExist(obj_scroll) != false))
		{
			int _dx, _dw;
			
			// Example: sel_count 12 and sel_scroll_now 6 give width 440 * 3 / 12 = 110 and x = 6 *
			// 440 / 12 + 20 = 240, ending at 350 inside the 460 limit.
			_dw = (W_SHOPO_ACT_BAR_SW * W_SHOPO_ACT_DISP_ITEM_MAX) / sel_count;

			_dx = (sel_scroll_now * W_SHOPO_ACT_BAR_SW) / sel_count;
			_dx = _dx + W_SHOPO_ACT_BAR_DX;
			// Clamp to the track end: sel_count 5 with sel_scroll_now 4 gives width 264 and x 372,
			// which would end at 636, so the width becomes 460 - 372 = 88. A width of 0 or less
			// falls back to the full track.
			if ((_dx + _dw) > (W_SHOPO_ACT_BAR_DX + W_SHOPO_ACT_BAR_SW))
			{
				_dw = (W_SHOPO_ACT_BAR_DX + W_SHOPO_ACT_BAR_SW) - _dx;
				if (_dw <= 0)
				{
					_dx = W_SHOPO_ACT_BAR_DX;
					_dw = W_SHOPO_ACT_BAR_SW;
				}
			}

			// During a scroll step the thumb animates from its old place; the distance moved and
			// the remaining distance to sel_scroll plus one are passed. Otherwise it is placed at
			// once.
			if ((first_flg == false) && (sel_scroll_now != sel_scroll_keep))
			{
				Play.win_mgr.win_fnc.anmScrollBar(obj_scroll, _dx, W_SHOPO_ACT_BAR_DY, _dw, W_SHOPO_ACT_BAR_SH, (int) Math.abs(sel_scroll_now - sel_scroll_keep), (int) (Math.abs(sel_scroll - sel_scroll_now)) + 1);
			}
			else
			{
				Obj.setDxy(obj_scroll, _dx, W_SHOPO_ACT_BAR_DY);
				Obj.setDwh(obj_scroll, _dw, W_SHOPO_ACT_BAR_SH);
			}
		}

		// Tabs exist only for category 0 and are rebuilt on every call so the selected tab shows
		// its highlighted image.
		if (sel_type == 0)
		{
			Obj.destroy(obj_tab[0]);
			obj_tab[0] = 0;

			// Tab 0 is the wide 92-pixel tab at x 10 and has its own fixed image files.
			if (sel_tab == 0)
			{
				if (img_handle[W_SHOPO_ACT_IMG_HANDLE_SYS_SHOP_TAB1_A_WIN] == 0)
				{
					img_handle[W_SHOPO_ACT_IMG_HANDLE_SYS_SHOP_TAB1_A_WIN] = Img.dynamicLoad("cg/sys/sys_shop_tab00a_ico.png");
				}
				obj_tab[0] = Obj.entryAlibImage(10, 265, 92, 55, Img.dynamicGet(img_handle[W_SHOPO_ACT_IMG_HANDLE_SYS_SHOP_TAB1_A_WIN]), 0, 0, -1, -1, 0, -1, prio - 1, 0, Play.PLAY_OBJLEV_WINDOW);
			}
			else
			{
				if (img_handle[W_SHOPO_ACT_IMG_HANDLE_SYS_SHOP_TAB1_B_WIN] == 0)
				{
					img_handle[W_SHOPO_ACT_IMG_HANDLE_SYS_SHOP_TAB1_B_WIN] = Img.dynamicLoad("cg/sys/sys_shop_tab00b_ico.png");
				}
				obj_tab[0] = Obj.entryAlibImage(10, 265, 92, 55, Img.dynamicGet(img_handle[W_SHOPO_ACT_IMG_HANDLE_SYS_SHOP_TAB1_B_WIN]), 0, 0, -1, -1, 0, -1, prio - 1, 0, Play.PLAY_OBJLEV_WINDOW);
			}
			Obj.setCollision(obj_tab[0], true);
			if (first_flg != false)
			{
				Play.win_mgr.win_fnc.anmOpenObject(obj_tab[0]);
			}

			// Tabs 1 to 8 are 46 wide starting at x 102; for example tab 1 is at 102 and tab 8 at
			// 424.
			for (int ictr = 1; ictr < 9; ictr++)
			{
				Obj.destroy(obj_tab[ictr]);
				obj_tab[ictr] = 0;

				if (sel_tab == ictr)
				{
					buf_txt = String.format("cg/sys/sys_shop_tab%02da_ico.png", ictr);

					// Each tab caches its selected image at index 6 + tab and its unselected image
					// at 15 + tab, so both images of a tab can be cached at once.
					if (img_handle[ictr + W_SHOPO_ACT_IMG_HANDLE_SYS_SHOP_TAB1_A_WIN] == 0)
					{
						img_handle[ictr + W_SHOPO_ACT_IMG_HANDLE_SYS_SHOP_TAB1_A_WIN] = Img.dynamicLoad(buf_txt);
					}
					obj_tab[ictr] = Obj.entryAlibImage((ictr - 1) * 46 + 102, 265, 46, 55, Img.dynamicGet(img_handle[ictr + W_SHOPO_ACT_IMG_HANDLE_SYS_SHOP_TAB1_A_WIN]), 0, 0, -1, -1, 0, -1, prio - 1, 0, Play.PLAY_OBJLEV_WINDOW);
				}
				else
				{
					buf_txt = String.format("cg/sys/sys_shop_tab%02db_ico.png", ictr);

					if (img_handle[ictr + W_SHOPO_ACT_IMG_HANDLE_SYS_SHOP_TAB1_B_WIN] == 0)
					{
						img_handle[ictr + W_SHOPO_ACT_IMG_HANDLE_SYS_SHOP_TAB1_B_WIN] = Img.dynamicLoad(buf_txt);
					}
					obj_tab[ictr] = Obj.entryAlibImage((ictr - 1) * 46 + 102, 265, 46, 55, Img.dynamicGet(img_handle[ictr + W_SHOPO_ACT_IMG_HANDLE_SYS_SHOP_TAB1_B_WIN]), 0, 0, -1, -1, 0, -1, prio - 1, 0, Play.PLAY_OBJLEV_WINDOW);
				}
				Obj.setCollision(obj_tab[ictr], true);
				if (first_flg != false)
				{
					Play.win_mgr.win_fnc.anmOpenObject(obj_tab[ictr]);
				}
			}
		}

		for (int ictr = 0; ictr < W_SHOPO_ACT_DISP_ITEM_MAX; ictr++)
		{
			int _idx_bef, _idx_aft, _spd;

			// Scroll step: the current slot contents slide out instead of being destroyed, and the
			// new contents created below slide in.
			if ((first_flg == false) && (sel_scroll_now != sel_scroll_keep))
			{
				_idx_bef = ictr;
				// Where the old content ends up: with a step of +1, slot 0 moves to index -1 (off
				// the left) and slot 2 moves to index 1.
				_idx_aft = ictr - (sel_scroll_now - sel_scroll_keep);

				_spd = (int) (Math.abs(sel_scroll - sel_scroll_now)) + 1;

				Play.win_mgr.win_fnc.anmHScrollOut(obj_item[ictr], W_SHOPO_ACT_ITEM_AX, W_SHOPO_ACT_DISP_ITEM_MAX, _idx_bef, _idx_aft, _spd);
				Play.win_mgr.win_fnc.anmHScrollOut(obj_item_b[ictr], W_SHOPO_ACT_ITEM_AX, W_SHOPO_ACT_DISP_ITEM_MAX, _idx_bef, _idx_aft, _spd);
				Play.win_mgr.win_fnc.anmHScrollOut(obj_item_frame[ictr], W_SHOPO_ACT_ITEM_AX, W_SHOPO_ACT_DISP_ITEM_MAX, _idx_bef, _idx_aft, _spd);
				Play.win_mgr.win_fnc.anmHScrollOut(obj_item_name[ictr], W_SHOPO_ACT_ITEM_AX, W_SHOPO_ACT_DISP_ITEM_MAX, _idx_bef, _idx_aft, _spd);
				Play.win_mgr.win_fnc.anmHScrollOut(obj_item_price_ic[ictr], W_SHOPO_ACT_ITEM_AX, W_SHOPO_ACT_DISP_ITEM_MAX, _idx_bef, _idx_aft, _spd);
				Play.win_mgr.win_fnc.anmHScrollOut(obj_item_new[ictr], W_SHOPO_ACT_ITEM_AX, W_SHOPO_ACT_DISP_ITEM_MAX, _idx_bef, _idx_aft, _spd);
				for (int jctr = 0; jctr < 4; jctr++)
				{
					Play.win_mgr.win_fnc.anmHScrollOut(obj_item_atr[ictr][jctr], W_SHOPO_ACT_ITEM_AX, W_SHOPO_ACT_DISP_ITEM_MAX, _idx_bef, _idx_aft, _spd);
				}
				Play.win_mgr.win_fnc.anmHScrollOut(obj_item_limit[ictr], W_SHOPO_ACT_ITEM_AX, W_SHOPO_ACT_DISP_ITEM_MAX, _idx_bef, _idx_aft, _spd);
				// The limit icon's handle is cleared here, while the other parts keep their handle
				// until a new object is assigned below.
				obj_item_limit[ictr] = 0;
				Play.win_mgr.win_fnc.anmHScrollOutNum(obj_item_price[ictr], W_SHOPO_ACT_ITEM_AX, W_SHOPO_ACT_DISP_ITEM_MAX, _idx_bef, _idx_aft, _spd);
				Play.win_mgr.win_fnc.anmHScrollOutNum(obj_item_count[ictr], W_SHOPO_ACT_ITEM_AX, W_SHOPO_ACT_DISP_ITEM_MAX, _idx_bef, _idx_aft, _spd);
				// Kills any preview left from an earlier step, then moves the current preview into
				// object_view_keep so it stays alive while it slides out.
				if (object_view_keep[ictr] != null)
				{
					object_view_keep[ictr].kill();
					object_view_keep[ictr] = null;
				}
				object_view_keep[ictr] = object_view[ictr];
				object_view[ictr] = null;
				Play.win_mgr.win_fnc.anmHScrollOutObject(object_view_keep[ictr], W_SHOPO_ACT_ITEM_AX, W_SHOPO_ACT_DISP_ITEM_MAX, _idx_bef, _idx_aft, _spd);
			}
			else
			{
				// No scroll step: the slot's parts are destroyed and rebuilt in place.
				Obj.destroy(obj_item[ictr]);
				obj_item[ictr] = 0;

				Obj.destroy(obj_item_b[ictr]);
				obj_item_b[ictr] = 0;

				Obj.destroy(obj_item_frame[ictr]);
				obj_item_frame[ictr] = 0;

				Obj.destroy(obj_item_name[ictr]);
				obj_item_name[ictr] = 0;

				Obj.destroy(obj_item_price_ic[ictr]);
				obj_item_price_ic[ictr] = 0;

				Obj.destroy(obj_item_new[ictr]);
				obj_item_new[ictr] = 0;
				
				for (int jctr = 0; jctr < 4; jctr++)
				{
					Obj.destroy(obj_item_atr[ictr][jctr]);
					obj_item_atr[ictr][jctr] = 0;
				}

				Obj.destroy(obj_item_limit[ictr]);
				obj_item_limit[ictr] = 0;

				Play.play_mgr.effect.destroy(obj_item_price[ictr]);
				obj_item_price[ictr] = 0;

				Play.play_mgr.effect.destroy(obj_item_count[ictr]);
				obj_item_count[ictr] = 0;

				if (object_view[ictr] != null)
				{
					object_view[ictr].kill();
					object_view[ictr] = null;
				}
			}

			{
				// Item shown in this slot. Indexes outside 0 to sel_count - 1 leave the slot
				// empty; for example sel_count 4 with sel_scroll_now 2 shows items 2 and 3 and
				// leaves slot 2 blank.
				int _item_no = sel_scroll_now + ictr;
				if ((_item_no >= 0) && (_item_no < sel_count))
				{
					int _dx;
					int _stat = 0;

					// _stat 2 marks an entry with no table data, which gets the "soon" icon and no
					// name, price or preview; _stat 1 marks a player level below the item's
					// req_lv.
					if (sel_item[_item_no].t == null)
					{
						_stat = 2;
					}
					else if (Play.play_mgr.getLevel() < sel_item[_item_no].t.req_lv)
					{
						_stat = 1;
					}

					// Slot x origin; for example slot 2 gives 2 * 142 + 31 = 315.
					_dx = (ictr * W_SHOPO_ACT_ITEM_AX) + W_SHOPO_ACT_ITEM_TX;

					if (img_handle[W_SHOPO_ACT_IMG_HANDLE_SYS_ITEMBASE_WIN] == 0)
					{
						img_handle[W_SHOPO_ACT_IMG_HANDLE_SYS_ITEMBASE_WIN] = Img.dynamicLoad("cg/sys/sys_itembase_win.png");
					}
					obj_item[ictr] = Obj.entryAlibImage(_dx + W_SHOPO_ACT_ITEM_OX_DISP, W_SHOPO_ACT_ITEM_TY + W_SHOPO_ACT_ITEM_OY_DISP, 134, 163, Img.dynamicGet(img_handle[W_SHOPO_ACT_IMG_HANDLE_SYS_ITEMBASE_WIN]), 0, 0, -1, -1, 0, -1, prio - 5, 0, Play.PLAY_OBJLEV_WINDOW);
					// The slot base gets collision so a tap on it hits obj_item for that slot.
					Obj.setCollision(obj_item[ictr], true);
					if (first_flg != false)
					{
						Play.win_mgr.win_fnc.anmOpenObject(obj_item[ictr]);
					}

					// Only the first visible slot can carry the tap guide: it is pointed at the
					// slot when the category's quest guide is active, and cleared otherwise.
					if (ictr == 0)
					{
						//ゲームガイドを表示
						if (sel_type == 0)
						{
							//生息地
							if (Play.play_mgr.CheckQuestGuide(QuestTable.PLAYER_CQD.SHOPO_TABHABI_LEFTITEM) != false)
							{
								Play.win_mgr.win_fnc.setTapGuide(0, _dx + W_SHOPO_ACT_ITEM_OX_DISP, W_SHOPO_ACT_ITEM_TY + W_SHOPO_ACT_ITEM_OY_DISP, 134, 163);
							}
							else
							{
								Play.win_mgr.win_fnc.setTapGuide(-1, 0, 0, 0, 0);
							}
						}
						else if (sel_type == 2)
						{
							//建物
							if (Play.play_mgr.CheckQuestGuide(QuestTable.PLAYER_CQD.SHOPO_TABBUIL_LEFTITEM) != false)
							{
								Play.win_mgr.win_fnc.setTapGuide(0, _dx + W_SHOPO_ACT_ITEM_OX_DISP, W_SHOPO_ACT_ITEM_TY + W_SHOPO_ACT_ITEM_OY_DISP, 134, 163);
							}
							else
							{
								Play.win_mgr.win_fnc.setTapGuide(-1, 0, 0, 0, 0);
							}
						}
						else if (sel_type == 1)
						{
							//インテリア
							if (Play.play_mgr.CheckQuestGuide(QuestTable.PLAYER_CQD.SHOPO_TABDECO_LEFTITEM) != false)
							{
								Play.win_mgr.win_fnc.setTapGuide(0, _dx + W_SHOPO_ACT_ITEM_OX_DISP, W_SHOPO_ACT_ITEM_TY + W_SHOPO_ACT_ITEM_OY_DISP, 134, 163);
							}
							else
							{
								Play.win_mgr.win_fnc.setTapGuide(-1, 0, 0, 0, 0);
							}
						}
					}
					
					if (img_handle[W_SHOPO_ACT_IMG_HANDLE_SYS_ITEMPLATE_WIN] == 0)
					{
						img_handle[W_SHOPO_ACT_IMG_HANDLE_SYS_ITEMPLATE_WIN] = Img.dynamicLoad("cg/sys/sys_itemplate1_win.png");
					}
					obj_item_b[ictr] = Obj.entryAlibImage(_dx + W_SHOPO_ACT_ITEM_OX_DISP_B, W_SHOPO_ACT_ITEM_TY + W_SHOPO_ACT_ITEM_OY_DISP_B, 134, 37, Img.dynamicGet(img_handle[W_SHOPO_ACT_IMG_HANDLE_SYS_ITEMPLATE_WIN]), 0, 0, -1, -1, 0, -1, prio - 10, 0, Play.PLAY_OBJLEV_WINDOW);
					if (first_flg != false)
					{
						Play.win_mgr.win_fnc.anmOpenObject(obj_item_b[ictr]);
					}

					if (img_handle[W_SHOPO_ACT_IMG_HANDLE_SYS_WAREHOUSE_CAPSULE_WIN] == 0)
					{
						img_handle[W_SHOPO_ACT_IMG_HANDLE_SYS_WAREHOUSE_CAPSULE_WIN] = Img.dynamicLoad("cg/sys/sys_warehouse_capsule_win.png");
					}
					obj_item_frame[ictr] = Obj.entryAlibImage(_dx + W_SHOPO_ACT_ITEM_OX_FRAME, W_SHOPO_ACT_ITEM_TY + W_SHOPO_ACT_ITEM_OY_FRAME, 134, 134, Img.dynamicGet(img_handle[W_SHOPO_ACT_IMG_HANDLE_SYS_WAREHOUSE_CAPSULE_WIN]), 0, 0, -1, -1, 0, -1, prio - 15, 0, Play.PLAY_OBJLEV_WINDOW);
					if (first_flg != false)
					{
						Play.win_mgr.win_fnc.anmOpenObject(obj_item_frame[ictr]);
					}

					// An item without table data gets only the 80x80 "soon" icon, placed 27 pixels
					// in from the slot corner.
					if (_stat == 2)
					{
						if (img_handle[W_SHOPO_ACT_IMG_HANDLE_SYS_SHOP_SOON_ICO] == 0)
						{
							img_handle[W_SHOPO_ACT_IMG_HANDLE_SYS_SHOP_SOON_ICO] = Img.dynamicLoad("cg/sys/sys_shop_soon_ico.png");
						}
						obj_item_limit[ictr] = Obj.entryAlibImage(_dx + W_SHOPO_ACT_ITEM_OX_LOCK, W_SHOPO_ACT_ITEM_TY + W_SHOPO_ACT_ITEM_OY_LOCK, 80, 80, Img.dynamicGet(img_handle[W_SHOPO_ACT_IMG_HANDLE_SYS_SHOP_SOON_ICO]), 0, 0, -1, -1, 0, -1, prio - 20, 0, Play.PLAY_OBJLEV_WINDOW);
						if (first_flg != false)
						{
							Play.win_mgr.win_fnc.anmOpenObject(obj_item_limit[ictr]);
						}
					}
					else
					{
						// The name text is drawn at font size 12 under the capsule frame.
						buf_txt = String.format("%s", sel_item[_item_no].t.name);
						obj_item_name[ictr] = Obj.entryString(_dx + W_SHOPO_ACT_ITEM_OX_NAME, W_SHOPO_ACT_ITEM_TY + W_SHOPO_ACT_ITEM_OY_NAME, -1, buf_txt, 12, prio - 20, 0, Play.PLAY_OBJLEV_WINDOW);
						if (first_flg != false)
						{
							Play.win_mgr.win_fnc.anmOpenObject(obj_item_name[ictr]);
						}

						int _price;
						// An item with a cost_ap above 0 shows the AP icon and cost_ap; any other
						// item shows the other currency icon and cost_gem, even when that is 0.
						if (sel_item[_item_no].t.cost_ap > 0)
						{
							if (img_handle[W_SHOPO_ACT_IMG_HANDLE_SYS_COST_AP_ICO] == 0)
							{
								img_handle[W_SHOPO_ACT_IMG_HANDLE_SYS_COST_AP_ICO] = Img.dynamicLoad("cg/sys/sys_cost_ap_ico.png");
							}
							obj_item_price_ic[ictr] = Obj.entryAlibImage(_dx + W_SHOPO_ACT_ITEM_OX_PRICE_IC, W_SHOPO_ACT_ITEM_TY + W_SHOPO_ACT_ITEM_OY_PRICE_IC, 12, 12, Img.dynamicGet(img_handle[W_SHOPO_ACT_IMG_HANDLE_SYS_COST_AP_ICO]), 0, 0, -1, -1, 0, -1, prio - 90, 0, Play.PLAY_OBJLEV_WINDOW);
							if (first_flg != false)
							{
								Play.win_mgr.win_fnc.anmOpenObject(obj_item_price_ic[ictr]);
							}
							_price = sel_item[_item_no].t.cost_ap;
						}
						else
						{
							if (img_handle[W_SHOPO_ACT_IMG_HANDLE_SYS_COST_JM_ICO] == 0)
							{
								img_handle[W_SHOPO_ACT_IMG_HANDLE_SYS_COST_JM_ICO] = Img.dynamicLoad("cg/sys/sys_cost_jm_ico.png");
							}
							obj_item_price_ic[ictr] = Obj.entryAlibImage(_dx + W_SHOPO_ACT_ITEM_OX_PRICE_IC, W_SHOPO_ACT_ITEM_TY + W_SHOPO_ACT_ITEM_OY_PRICE_IC, 12, 12, Img.dynamicGet(img_handle[W_SHOPO_ACT_IMG_HANDLE_SYS_COST_JM_ICO]), 0, 0, -1, -1, 0, -1, prio - 90, 0, Play.PLAY_OBJLEV_WINDOW);
							if (first_flg != false)
							{
								Play.win_mgr.win_fnc.anmOpenObject(obj_item_price_ic[ictr]);
							}
							_price = sel_item[_item_no].t.cost_gem;
						}
						// On first build the digits are hidden; exec shows them once the window's
						// open animation has finished.
						obj_item_price[ictr] = Play.play_mgr.effect.numEntry(_price, 8, 6, _dx + W_SHOPO_ACT_ITEM_OX_PRICE, W_SHOPO_ACT_ITEM_TY + W_SHOPO_ACT_ITEM_OY_PRICE, 8, 12, prio - 20, Play.PLAY_OBJLEV_WINDOW, 0, false, "cg/sys/sys_number_fnt.png", 8, 12);
						if (first_flg != false)
						{
							Play.play_mgr.effect.numSetDisp(obj_item_price[ictr], false);
						}

						// The owned count is read from storage using the item's otidx.
						obj_item_count[ictr] = Play.play_mgr.effect.numEntry(Play.play_mgr.storage.getItemCtr(10, sel_item[_item_no].otidx), 2, 2, _dx + W_SHOPO_ACT_ITEM_OX_COUNT, W_SHOPO_ACT_ITEM_TY + W_SHOPO_ACT_ITEM_OY_COUNT, 8, 12, prio - 20, Play.PLAY_OBJLEV_WINDOW, 0, false, "cg/sys/sys_number_fnt.png", 8, 12);
						if (first_flg != false)
						{
							Play.play_mgr.effect.numSetDisp(obj_item_count[ictr], false);
						}

						// Element icons appear only for category 0, and only the first of the four
						// attribute slots is used.
						if (sel_type == 0)
						{
							for (int jctr = 0; jctr < 1; jctr++)
							{
								if (sel_item[_item_no].t.attr > 0)
								{
									buf_txt = String.format("cg/sys/sys_element%02d_win.png", sel_item[_item_no].t.attr);
									// The element image for attr is cached at index 35 + attr; for
									// example attr 1 uses index 36. The 52-slot array covers attr
									// values 1 to 16.
									if (img_handle[sel_item[_item_no].t.attr - 1 + W_SHOPO_ACT_IMG_HANDLE_SYS_ELEMENT01_WIN] == 0)
									{
										img_handle[sel_item[_item_no].t.attr - 1 + W_SHOPO_ACT_IMG_HANDLE_SYS_ELEMENT01_WIN] = Img.dynamicLoad(buf_txt);
									}
									obj_item_atr[ictr][jctr] = Obj.entryAlibImage(_dx + W_SHOPO_ACT_ITEM_OX_ATTRIB + (jctr * 24), W_SHOPO_ACT_ITEM_TY + W_SHOPO_ACT_ITEM_OY_ATTRIB, 24, 24, Img.dynamicGet(img_handle[sel_item[_item_no].t.attr - 1 + W_SHOPO_ACT_IMG_HANDLE_SYS_ELEMENT01_WIN]), 0, 0, -1, -1, 0, -1, prio - 40, 0, Play.PLAY_OBJLEV_WINDOW);
									if (first_flg != false)
									{
										Play.win_mgr.win_fnc.anmOpenObject(obj_item_atr[ictr][jctr]);
									}
								}
							}
						}

						// Items whose table stat is 1 get the "new" badge at the slot's top-left
						// corner.
						if (sel_item[_item_no].t.stat == 1)
						{
							if (img_handle[W_SHOPO_ACT_IMG_HANDLE_SYS_WAREHOUSE_NEW_ICO] == 0)
							{
								img_handle[W_SHOPO_ACT_IMG_HANDLE_SYS_WAREHOUSE_NEW_ICO] = Img.dynamicLoad("cg/sys/sys_warehouse_new_ico.png");
							}
							obj_item_new[ictr] = Obj.entryAlibImage(_dx + W_SHOPO_ACT_ITEM_OX_NEW, W_SHOPO_ACT_ITEM_TY + W_SHOPO_ACT_ITEM_OY_NEW, 40, 25, Img.dynamicGet(img_handle[W_SHOPO_ACT_IMG_HANDLE_SYS_WAREHOUSE_NEW_ICO]), 0, 0, -1, -1, 0, -1, prio - 50, 0, Play.PLAY_OBJLEV_WINDOW);
							if (first_flg != false)
							{
								Play.win_mgr.win_fnc.anmOpenObject(obj_item_new[ictr]);
							}
						}

						// A live object preview is created for the item from a fresh ObjectEntry
						// that carries only the item's otidx and a screen position.
						object_view[ictr] = new ObjectAct();
						ralberix.MarineZoo.Play.Object.ObjectEntry _oe = new ralberix.MarineZoo.Play.Object.ObjectEntry();
						_oe.oid = 0;
						_oe.otidx = sel_item[_item_no].otidx;
						_oe.in_pid = 0;
						// The 67-pixel offsets centre the preview in the 134x134 capsule frame;
						// for slot 0 that is (98, 169).
						_oe.px = _dx + W_SHOPO_ACT_ITEM_OX_OBJECT + 67;
						_oe.py = W_SHOPO_ACT_ITEM_TY + W_SHOPO_ACT_ITEM_OY_OBJECT + 67;
						object_view[ictr].entry(_oe);
						object_view[ictr].setPrio(prio - 10);
						object_view[ictr].setScale((float) sel_item[_item_no].t.disp_rate);
						// Like the numbers, the preview stays hidden on first build until exec
						// reveals it.
						if (first_flg != false)
						{
							object_view[ictr].setDisp(false);
						}
					}

					if (sel_count == 0)
					{
						//ゲームガイドを消去
						Play.win_mgr.win_fnc.setTapGuide(-1, 0, 0, 0, 0);
					}
					
					// Slides the new content in from the side it came from, using the same speed
					// as the slide-out.
					if ((first_flg == false) && (sel_scroll_now != sel_scroll_keep))
					{
						// Where the new content starts: with a step of +1, slot 2 starts at index
						// 3 (off the right) and moves to index 2.
						_idx_bef = ictr + (sel_scroll_now - sel_scroll_keep);
						_idx_aft = ictr;

						_spd = (int) (Math.abs(sel_scroll - sel_scroll_now)) + 1;

						Play.win_mgr.win_fnc.anmHScrollIn(obj_item[ictr], W_SHOPO_ACT_ITEM_AX, W_SHOPO_ACT_DISP_ITEM_MAX, _idx_bef, _idx_aft, _spd);
						Play.win_mgr.win_fnc.anmHScrollIn(obj_item_b[ictr], W_SHOPO_ACT_ITEM_AX, W_SHOPO_ACT_DISP_ITEM_MAX, _idx_bef, _idx_aft, _spd);
						Play.win_mgr.win_fnc.anmHScrollIn(obj_item_frame[ictr], W_SHOPO_ACT_ITEM_AX, W_SHOPO_ACT_DISP_ITEM_MAX, _idx_bef, _idx_aft, _spd);
						Play.win_mgr.win_fnc.anmHScrollIn(obj_item_name[ictr], W_SHOPO_ACT_ITEM_AX, W_SHOPO_ACT_DISP_ITEM_MAX, _idx_bef, _idx_aft, _spd);
						Play.win_mgr.win_fnc.anmHScrollIn(obj_item_price_ic[ictr], W_SHOPO_ACT_ITEM_AX, W_SHOPO_ACT_DISP_ITEM_MAX, _idx_bef, _idx_aft, _spd);
						Play.win_mgr.win_fnc.anmHScrollIn(obj_item_new[ictr], W_SHOPO_ACT_ITEM_AX, W_SHOPO_ACT_DISP_ITEM_MAX, _idx_bef, _idx_aft, _spd);
						for (int jctr = 0; jctr < 4; jctr++)
						{
							Play.win_mgr.win_fnc.anmHScrollIn(obj_item_atr[ictr][jctr], W_SHOPO_ACT_ITEM_AX, W_SHOPO_ACT_DISP_ITEM_MAX, _idx_bef, _idx_aft, _spd);
						}
						Play.win_mgr.win_fnc.anmHScrollIn(obj_item_limit[ictr], W_SHOPO_ACT_ITEM_AX, W_SHOPO_ACT_DISP_ITEM_MAX, _idx_bef, _idx_aft, _spd);
						Play.win_mgr.win_fnc.anmHScrollInNum(obj_item_price[ictr], W_SHOPO_ACT_ITEM_AX, W_SHOPO_ACT_DISP_ITEM_MAX, _idx_bef, _idx_aft, _spd);
						Play.win_mgr.win_fnc.anmHScrollInNum(obj_item_count[ictr], W_SHOPO_ACT_ITEM_AX, W_SHOPO_ACT_DISP_ITEM_MAX, _idx_bef, _idx_aft, _spd);
						Play.win_mgr.win_fnc.anmHScrollInObject(object_view[ictr], W_SHOPO_ACT_ITEM_AX, W_SHOPO_ACT_DISP_ITEM_MAX, _idx_bef, _idx_aft, _spd);
					}
				}
			}
		}
	}

	/**
	 * Advances the window one frame. The superclass step runs first, and nothing here runs when
	 * order is 0.
	 */
	@Override
	public void exec(Play.PlayData pd, int order, boolean focus, int obj_tap)
	{
		super.exec(pd, order, focus, obj_tap);

		if (order != 0)
		{
	   		// A status change made outside setStatus restarts the sub-steps from mode 0.
	   		if (status_old != status)
	   		{
	   			status_old = status;
	   			mode = 0;
	   		}
	   		
			switch (status)
			{
				// Opening: build once when animation 0 has finished, then wait for the window
				// frame's open animation before showing the numbers and previews.
				case 1:
				{
					if (mode == 0)
					{
		   				// Opening waits until animation 0 has finished before building. The
		   				// bgOpen(WinMgr.WINMGR_WIN_SHOP_O) call here is paired with bgClose(WinMgr.WINMGR_WIN_SHOP_O) on close.
		   				if (Play.win_mgr.win_fnc.anmIsFinished(0) == false)
		   				{
		   					break;
		   				}

						Play.win_mgr.win_fnc.bgOpen(WinMgr.WINMGR_WIN_SHOP_O);

						// Records the tab and scroll position the first build uses, so status 3
						// can detect later changes.
						sel_tab_keep = sel_tab;
						sel_scroll_keep = sel_scroll_now = sel_scroll;

						disp(pd, order, focus, obj_tap, true);

						mode++;
					}

	   				// Reached in the same frame as the build and on later frames; the status stays
	   				// 1 until the frame animation is done.
	   				if (Play.win_mgr.win_fnc.anmIsFinished(obj_bg) == false)
	   				{
	   					break;
	   				}

		  			// Reveals the digits and previews that disp hid on first build, then moves to
		  			// status 2.
		  			for (int ictr = 0; ictr < W_SHOPO_ACT_DISP_ITEM_MAX; ictr++)
					{
						Play.play_mgr.effect.numSetDisp(obj_item_price[ictr], true); 
						Play.play_mgr.effect.numSetDisp(obj_item_count[ictr], true); 
						if (object_view[ictr] != null)
						{
							object_view[ictr].setDisp(true);
						}
					}

		  			setStatus(2);

					break;
				}

				// Tab or scroll change: plays the tapped object's decision effect, then rebuilds
				// or scrolls the slots.
				case 3:
				{
					boolean cont_flg;

					if (mode == 0)
					{
						// objfx_req holds the tapped object handle; 0 or below skips the effect.
						if (objfx_req > 0)
						{
							Play.win_mgr.win_fnc.anmDecisionTarget(objfx_req);
						}

						mode++;
					}

					// cont_flg lets mode 2 jump back to mode 1 within the same frame, so a
					// multi-slot scroll runs as a chain of one-slot steps without an idle frame
					// between them.
					do
					{
			   			cont_flg = false;

			   			switch (mode)
			   			{
			   			case 1://決定演出が終わるまで待ち
			   				if (Play.win_mgr.win_fnc.anmIsFinished(objfx_req) == false)
			   				{
			   					break;
			   				}

			   				// On a tab change the view jumps straight to sel_scroll with keep
			   				// equal to now, so disp rebuilds without a scroll animation.
			   				if (sel_tab_keep != sel_tab)
			   				{
			   					sel_tab_keep = sel_tab;
			   					sel_scroll_keep = sel_scroll_now = sel_scroll;
					   		}
			   				else if (sel_scroll != sel_scroll_now)
			   				{
			   					// Otherwise the view moves one slot toward sel_scroll; for example
			   					// from 0 toward a target of 3 it goes 0 to 1, then 1 to 2, then 2
			   					// to 3, each with its own animation.
			   					if (sel_scroll > sel_scroll_now)
			   					{
			   						sel_scroll_now++;
			   					}
			   					else
			   					{
			   						sel_scroll_now--;
			   					}
			   				}

			   				disp(pd, order, focus, obj_tap, false);

							// keep must be updated after disp, because disp reads now - keep to
							// choose the direction and distance of this step.
							sel_scroll_keep = sel_scroll_now;

							mode++;
							break;

			   			case 2://スクロールが終わるまで待ち
			   				// Slot 0's base object is used as the signal that this step's slide
			   				// has finished.
			   				if (Play.win_mgr.win_fnc.anmIsFinished(obj_item[0]) == false)
			   				{
			   					break;
			   				}

				   			// Previews that slid out are no longer needed once the slide ends.
				   			for (int ictr = 0; ictr < W_SHOPO_ACT_DISP_ITEM_MAX; ictr++)
							{
								if (object_view_keep[ictr] != null)
								{
									object_view_keep[ictr].kill();
									object_view_keep[ictr] = null;
								}
							}
			   				
			   				// When keep has caught up with sel_scroll the change is complete and
			   				// status 4 is set; otherwise mode drops back to 1 for the next
			   				// one-slot step.
			   				if (sel_scroll == sel_scroll_keep)
			   				{
			   					setStatus(4);
			   				}
			   				else
			   				{
			   					cont_flg = true;
			   					mode--;
			   				}
				   			break;

				   		default:
				   			break;
			   			}
					}
					while (cont_flg != false);
					break;
				}

				// Closing: play the tapped object's effect, then close every part, then free
				// everything once the icon's close animation ends.
				case 5:
				{
					if (mode == 0)
					{
						if (objfx_req > 0)
						{
							// The close and back buttons get the close effect; any other tapped
							// object gets the decision effect.
							if ((objfx_req == obj_close) || (objfx_req == obj_close_r))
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

					switch (mode)
					{
		   			case 1:
		   				if (Play.win_mgr.win_fnc.anmIsFinished(objfx_req) == false)
		   				{
		   					break;
		   				}
		   					   		
		   				// Starts the close animation on every frame part, tab, bar and slot part.
		   				Play.win_mgr.win_fnc.anmCloseWall(obj_scr);
				   		Play.win_mgr.win_fnc.anmCloseWindow(obj_bg);
				   		Play.win_mgr.win_fnc.anmCloseIcon(obj_icon, obj_icon_bg);
				   		Play.win_mgr.win_fnc.anmCloseObject(obj_bg_b);
				   		Play.win_mgr.win_fnc.anmCloseObject(obj_close);
						Play.win_mgr.win_fnc.anmCloseObject(obj_close_r);
				   		for (int ictr = 0; ictr < 9; ictr++)
				   		{
					   		Play.win_mgr.win_fnc.anmCloseObject(obj_tab[ictr]);
				   		}
				   		Play.win_mgr.win_fnc.anmCloseObject(obj_scroll);
				   		Play.win_mgr.win_fnc.anmCloseObject(obj_scroll_bg);
				   		for (int ictr = 0; ictr < W_SHOPO_ACT_DISP_ITEM_MAX; ictr++)
						{
				   			Play.win_mgr.win_fnc.anmCloseObject(obj_item[ictr]);
				   			Play.win_mgr.win_fnc.anmCloseObject(obj_item_b[ictr]);
				   			Play.win_mgr.win_fnc.anmCloseObject(obj_item_frame[ictr]);
				   			Play.win_mgr.win_fnc.anmCloseObject(obj_item_name[ictr]);
				   			Play.win_mgr.win_fnc.anmCloseObject(obj_item_price_ic[ictr]);
							Play.win_mgr.win_fnc.anmCloseObject(obj_item_new[ictr]);
				   			for (int jctr = 0; jctr < 4; jctr++)
							{
				   				Play.win_mgr.win_fnc.anmCloseObject(obj_item_atr[ictr][jctr]);
							}
				   			Play.win_mgr.win_fnc.anmCloseObject(obj_item_limit[ictr]);
				   			// Number displays and previews are freed at once instead of animating
				   			// closed.
				   			Play.play_mgr.effect.destroy(obj_item_price[ictr]);
				   			obj_item_price[ictr] = 0;
				   			Play.play_mgr.effect.destroy(obj_item_count[ictr]);
				   			obj_item_count[ictr] = 0;
				   			if (object_view[ictr] != null)
				   			{
				   				object_view[ictr].kill();
				   				object_view[ictr] = null;
				   			}
						}
		
		   				mode++;
		   				break;

		   			case 2:
			   			// The header icon's close animation is used as the signal that the window
			   			// is fully closed.
			   			if (Play.win_mgr.win_fnc.anmIsFinished(obj_icon) == false)
			   			{
			   				break;
		   				}

						// Objects and images are freed before the status changes to 6 and the
						// window background is closed.
						kill();

			   			setStatus(6);

						Play.win_mgr.win_fnc.bgClose(WinMgr.WINMGR_WIN_SHOP_O);
		   			default:
		   				break;
					}
					break;
				}

				default:
					break;
			}
		}
	}
	
}
