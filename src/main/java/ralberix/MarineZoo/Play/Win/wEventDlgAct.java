/*
 * Drives the event action dialog as a per-frame state machine: it builds the dialog's sprites,
 * plays their open animations, animates the tapped target and tears everything down. exec runs
 * each frame while the window has a nonzero order. Status 1 builds the screen through disp, status
 * 3 animates the object in objfx_req, and status 5 animates it, closes the dialog and ends in kill
 * and status 6. Image handles stay cached in img_handle across calls and are released only by
 * kill. The object ids and selection fields (sel_count, sel_type, sel_item) are not declared here
 * and are assigned, so they are inherited.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Game_h;
import ralberix.MarineZoo.Img;
import ralberix.MarineZoo.Obj;
import ralberix.MarineZoo.Play.Play;

public class wEventDlgAct extends wEventDlg implements Game_h
{
	private static final int W_EVENT_DLG_ACT_IMG_HANDLE_SYS_MENU_WIN = 0;
	private static final int W_EVENT_DLG_ACT_IMG_HANDLE_SYS_BACK_BTN = 1+1;
	private static final int W_EVENT_DLG_ACT_IMG_HANDLE_SYS_ICONBG_WIN = 2+1;
	private static final int W_EVENT_DLG_ACT_IMG_HANDLE_SYS_EVENT_ICO = 3+1;
	private static final int W_EVENT_DLG_ACT_IMG_HANDLE_SYS_EVENT_CAPTIONx_CG = 4+1;
	private static final int W_EVENT_DLG_ACT_IMG_HANDLE_SYS_EVENT_ITEMxx_x_ICO = 5+1;
	private static final int W_EVENT_DLG_ACT_IMG_HANDLE_MAX = 8+1;
	
	/**
	 * Each slot holds a dynamic image handle, with 0 meaning not loaded. disp loads into a slot
	 * only while it is 0, so a reopened dialog reuses its images until kill releases them. The
	 * three item icons use consecutive slots starting at
	 * W_EVENT_DLG_ACT_IMG_HANDLE_SYS_EVENT_ITEMxx_x_ICO, which are indices 6 to 8 of the 9.
	 */
	private int img_handle[] = new int[W_EVENT_DLG_ACT_IMG_HANDLE_MAX];
	
	/**
	 * Last status seen by exec. When it differs from status, something else has changed status, so
	 * exec restarts that status at mode 0.
	 */
	private int status_old = 0;
	/**
	 * Sub-step within the current status, moved forward as each animation wait completes.
	 */
	private int mode = 0;
	
	public wEventDlgAct()
	{
		// Handle Reset
		for (int _ictr = 0; _ictr < img_handle.length; _ictr++) { img_handle[_ictr] = 0; }
	}
	public void exit()
	{
		kill();
	}
	
	/**
	 * Updates status_old together with status, so the change check in exec does not count this
	 * transition as an outside change. mode restarts at 0 for the new status.
	 */
	private void setStatus(int _stat)
	{
		status = _stat;
		
		status_old = _stat;
		mode = 0;
	}
	
	/**
	 * Destroys every sprite and cost number, releases every cached image, and zeroes all ids and
	 * handles so that a later disp starts from nothing.
	 */
	private void kill()
	{
		Obj.destroy(obj_scr);
		obj_scr = 0;
		Obj.destroy(obj_bg);
		obj_bg = 0;
		Obj.destroy(obj_close_r);
		obj_close_r = 0;
		Obj.destroy(obj_icon_bg);
		obj_icon_bg = 0;
		Obj.destroy(obj_icon);
		obj_icon = 0;
		Obj.destroy(obj_caption);
		obj_caption = 0;
		for (int _ictr = 0; _ictr < 3; _ictr++)
		{
			Obj.destroy(obj_item[_ictr]);
			obj_item[_ictr] = 0;
			Play.play_mgr.effect.destroy(obj_item_cost[_ictr]);
			obj_item_cost[_ictr] = 0;
		}
		
		// Handle Reset
		for (int _ictr = 0; _ictr < img_handle.length; _ictr++)
		{
			Img.dynamicDestroy(img_handle[_ictr]);
			img_handle[_ictr] = 0;
		}
	}
	
	/**
	 * Builds the dialog only when first_flg is true; with false, both blocks are skipped and
	 * nothing on screen changes. Priorities are offsets from a base of 300000 minus order*10000.
	 * For order 2 that gives the wall 280000, the window 279999, the close button 279980 and the
	 * icon 279970, so each window order keeps its own band.
	 */
	private void disp(Play.PlayData pd, int order, boolean focus, int obj_tap, boolean first_flg)
	{
		int prio = 300000-(order*10000);
		if (first_flg)
		{
			Obj.destroy(obj_scr);
			obj_scr = 0;
			obj_scr = Obj.entryFillRect(0, 0, 480, 320, -1, prio, 0, Play.PLAY_OBJLEV_WINDOW);
			Obj.setCollision(obj_scr, true);
			Play.win_mgr.win_fnc.anmOpenWall(obj_scr);
			
			Obj.destroy(obj_bg);
			obj_bg = 0;
			if (img_handle[W_EVENT_DLG_ACT_IMG_HANDLE_SYS_MENU_WIN] == 0) { img_handle[W_EVENT_DLG_ACT_IMG_HANDLE_SYS_MENU_WIN] = Img.dynamicLoad("cg/sys/sys_menu_win.png"); }
			obj_bg = Obj.entryAlibImage(40, 40, 400, 265, Img.dynamicGet(img_handle[W_EVENT_DLG_ACT_IMG_HANDLE_SYS_MENU_WIN]), 0, 0, -1, -1, 0, -1, prio-1, 0, Play.PLAY_OBJLEV_WINDOW);
			Play.win_mgr.win_fnc.anmOpenWindow(obj_bg);
			
			Obj.destroy(obj_close_r);
			obj_close_r = 0;
			if (img_handle[W_EVENT_DLG_ACT_IMG_HANDLE_SYS_BACK_BTN] == 0) { img_handle[W_EVENT_DLG_ACT_IMG_HANDLE_SYS_BACK_BTN] = Img.dynamicLoad("cg/sys/sys_back_btn.png"); }
			obj_close_r = Obj.entryAlibImage(25, 45, 55, 55, Img.dynamicGet(img_handle[W_EVENT_DLG_ACT_IMG_HANDLE_SYS_BACK_BTN]), 0, 0, -1, -1, 0, -1, prio-20, 0, Play.PLAY_OBJLEV_WINDOW);
			Obj.setCollision(obj_close_r, true);
			Play.win_mgr.win_fnc.anmOpenObject(obj_close_r);
			
			Obj.destroy(obj_icon_bg);
			obj_icon_bg = 0;
			if (img_handle[W_EVENT_DLG_ACT_IMG_HANDLE_SYS_ICONBG_WIN] == 0) { img_handle[W_EVENT_DLG_ACT_IMG_HANDLE_SYS_ICONBG_WIN] = Img.dynamicLoad("cg/sys/sys_iconbg_win.png"); }
			obj_icon_bg = Obj.entryAlibImage(205, 30, 72, 72, Img.dynamicGet(img_handle[W_EVENT_DLG_ACT_IMG_HANDLE_SYS_ICONBG_WIN]), 0, 0, -1, -1, 0, -1, prio-20, 0, Play.PLAY_OBJLEV_WINDOW);
			
			Obj.destroy(obj_icon);
			obj_icon = 0;
			String buf_txt = String.format("cg/sys/sys_event_ico.png");
			if (img_handle[W_EVENT_DLG_ACT_IMG_HANDLE_SYS_EVENT_ICO] == 0) { img_handle[W_EVENT_DLG_ACT_IMG_HANDLE_SYS_EVENT_ICO] = Img.dynamicLoad(buf_txt); }
			obj_icon = Obj.entryAlibImage(209, 34, 64, 64, Img.dynamicGet(img_handle[W_EVENT_DLG_ACT_IMG_HANDLE_SYS_EVENT_ICO]), 0, 0, -1, -1, 0, -1, prio-30, 0, Play.PLAY_OBJLEV_WINDOW);
			
			Play.win_mgr.win_fnc.anmOpenIcon(obj_icon, obj_icon_bg);
			
		}
		
		if (first_flg)
		{
			// Items
			for (int _ictr = 0; _ictr < 3; _ictr++)
			{
				Obj.destroy(obj_item[_ictr]);
				obj_item[_ictr] = 0;
				Play.play_mgr.effect.destroy(obj_item_cost[_ictr]);
				obj_item_cost[_ictr] = 0;
				
				if (_ictr < sel_count)
				{
					// The default spacing places icons at x 55, 185 and 315; sel_type 2 places
					// them at 110, 260 and 410.
					int _dx = _ictr * 130 + 55;
					if (sel_type == 2) { _dx = _ictr * 150 + 110; }	// 両方なら３件なので横位置を調整
					
					String buf_txt;
					// sel_type 1 picks vehicle icons and any other type picks cope icons. Both are
					// keyed by the item's event_type, as two digits, and its item_id.
					if (sel_type == 1)
					{
						buf_txt = String.format("cg/sys/sys_event_vehicle%02d_%d_ico.png", sel_item[_ictr].event_type, sel_item[_ictr].item_id);
					}
					else
					{
						buf_txt = String.format("cg/sys/sys_event_cope%02d_%d_ico.png", sel_item[_ictr].event_type, sel_item[_ictr].item_id);
					}
					if (img_handle[W_EVENT_DLG_ACT_IMG_HANDLE_SYS_EVENT_ITEMxx_x_ICO+_ictr] == 0) { img_handle[W_EVENT_DLG_ACT_IMG_HANDLE_SYS_EVENT_ITEMxx_x_ICO+_ictr] = Img.dynamicLoad(buf_txt); }
					obj_item[_ictr] = Obj.entryAlibImage(_dx+0, 110, 110, 110, Img.dynamicGet(img_handle[W_EVENT_DLG_ACT_IMG_HANDLE_SYS_EVENT_ITEMxx_x_ICO+_ictr]), 0, 0, -1, -1, 0, -1, prio-10, 0, Play.PLAY_OBJLEV_WINDOW);
					Obj.setCollision(obj_item[_ictr], true);
					Play.win_mgr.win_fnc.anmOpenObject(obj_item[_ictr]);
					obj_item_cost[_ictr] = Play.play_mgr.effect.numEntry(sel_item[_ictr].cost_count, 6, 6, _dx+35, 204, 8, 12, prio-20, Play.PLAY_OBJLEV_WINDOW, 0, false, "cg/sys/sys_number_fnt.png", 8, 12);
					// Cost numbers stay hidden during the open animation; status 1 shows them once
					// the window animation has finished.
					Play.play_mgr.effect.numSetDisp(obj_item_cost[_ictr], false);
				}
			}
			
			Obj.destroy(obj_caption);
			obj_caption = 0;
			// The caption image is chosen by sel_type.
			String buf_txt = String.format("cg/sys/sys_event_caption%d_cg.png", sel_type);
			if (img_handle[W_EVENT_DLG_ACT_IMG_HANDLE_SYS_EVENT_CAPTIONx_CG] == 0) { img_handle[W_EVENT_DLG_ACT_IMG_HANDLE_SYS_EVENT_CAPTIONx_CG] = Img.dynamicLoad(buf_txt); }
			obj_caption = Obj.entryAlibImage(66, 230, 350, 60, Img.dynamicGet(img_handle[W_EVENT_DLG_ACT_IMG_HANDLE_SYS_EVENT_CAPTIONx_CG]), 0, 0, -1, -1, 0, -1, prio-10, 0, Play.PLAY_OBJLEV_WINDOW);
			Play.win_mgr.win_fnc.anmOpenObject(obj_caption);
			
			
		}
	}
	
	@Override
	public void exec(Play.PlayData pd, int order, boolean focus, int obj_tap)
	{
		// super.exec runs before the switch, so a status change it makes is picked up by the
		// status_old check in the same frame.
		super.exec(pd, order, focus, obj_tap);
		if (order != 0)
		{
			if (status_old != status) { status_old = status; mode = 0; }
			switch (status)
			{
			case 1:
				if (mode == 0)
				{
					// Waits for animation id 0 to report finished before building. bgOpen and disp
					// then run only once, because mode moves past 0.
					if (Play.win_mgr.win_fnc.anmIsFinished(0))
					{
						// Paired with bgClose(WinMgr.WINMGR_WIN_EVENT_DLG) at the end of status 5.
						Play.win_mgr.win_fnc.bgOpen(WinMgr.WINMGR_WIN_EVENT_DLG);
						disp(pd, order, focus, obj_tap, true);
						mode++;
					}
				}
				if (mode > 0)
				{
					if (Play.win_mgr.win_fnc.anmIsFinished(obj_bg))
					{
						// Costs become visible only after the window's open animation ends, and
						// then the dialog waits in status 2.
						for(int _ictr = 0; _ictr < 3; _ictr++) { Play.play_mgr.effect.numSetDisp(obj_item_cost[_ictr], true); }
						setStatus(2);
					}
				}
				break;
			case 3:
				if (mode == 0)
				{
					// objfx_req holds the tapped object. With 0, no animation is started and
					// anmIsFinished(0) decides when to move on.
					if (objfx_req > 0)
					{
						Play.win_mgr.win_fnc.anmDecisionTarget(objfx_req);
					}
					mode++;
				}
				if (mode > 0)
				{
					if (Play.win_mgr.win_fnc.anmIsFinished(objfx_req))
					{
						disp(pd, order, focus, obj_tap, false);
						setStatus(4);
					}
				}
				break;
			case 5:
				if (mode == 0)
				{
					if (objfx_req > 0)
					{
						// The close button gets the close animation; any other target gets the
						// decision animation.
						if (objfx_req == obj_close_r)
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
					if (Play.win_mgr.win_fnc.anmIsFinished(objfx_req))
					{
						Play.win_mgr.win_fnc.anmCloseWall(obj_scr);
						Play.win_mgr.win_fnc.anmCloseWindow(obj_bg);
						Play.win_mgr.win_fnc.anmCloseIcon(obj_icon, obj_icon_bg);
						Play.win_mgr.win_fnc.anmCloseObject(obj_close_r);
						Play.win_mgr.win_fnc.anmCloseObject(obj_caption);
						for(int _ictr = 0; _ictr < 3; _ictr++)
						{
							Play.win_mgr.win_fnc.anmCloseObject(obj_item[_ictr]);
							// Cost numbers get no close animation here, so they are destroyed at
							// once while the other sprites animate out.
							Play.play_mgr.effect.destroy(obj_item_cost[_ictr]);
							obj_item_cost[_ictr] = 0;
						}
						mode++;
					}
					break;
				case 2:
					// Completion is judged by the icon's close animation alone. When it ends, kill
					// frees everything and status 6 marks the dialog as closed.
					if (Play.win_mgr.win_fnc.anmIsFinished(obj_icon))
					{
						kill();
						setStatus(6);
						
						Play.win_mgr.win_fnc.bgClose(WinMgr.WINMGR_WIN_EVENT_DLG);
					}
					break;
				}
				break;
			}
		}
	}
	
}
