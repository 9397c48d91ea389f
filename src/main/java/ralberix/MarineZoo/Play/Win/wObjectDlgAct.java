/*
 * Drives a modal detail dialog for one object: its icon, name, description, an optional element
 * badge, two stat numbers, a preview of the object and, in one source mode, two action buttons.
 * exec runs each frame as a state machine over status and mode. Status 1 builds the dialog through
 * disp and waits for its open animation, status 3 plays a tap animation, and status 5 plays the
 * close animations before kill frees everything. Images are loaded lazily into img_handle slots
 * and released in kill. The object shown comes from sel_si.idx when sel_from is 34, otherwise from
 * the live object sel_object.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Game_h;
import ralberix.MarineZoo.Img;
import ralberix.MarineZoo.Obj;
import ralberix.MarineZoo.Play.ObjectAct;
import ralberix.MarineZoo.Play.ObjectTable;
import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.QuestTable;
import ralberix.MarineZoo.Play.Table;
import ralberix.MarineZoo.Play.Object.ObjectEntry;

public class wObjectDlgAct extends wObjectDlg implements Game_h{
	//---------------------------------------------------------------------------
	//   System
	//---------------------------------------------------------------------------
	private static final int	W_OBJECT_DLG_ACT_IMG_HANDLE_OBJECT				= 0;
	private static final int	W_OBJECT_DLG_ACT_IMG_HANDLE_ELEMENT				= 1;
	private static final int	W_OBJECT_DLG_ACT_IMG_HANDLE_SYS_WAREHOUSE_INFO_WIN	= 2;
	private static final int	W_OBJECT_DLG_ACT_IMG_HANDLE_SYS_BACK_BTN			= 4;
	private static final int	W_OBJECT_DLG_ACT_IMG_HANDLE_SYS_ICONBG_WIN			= 5;
	private static final int	W_OBJECT_DLG_ACT_IMG_HANDLE_SYS_INFO_MAXSALE_ICO	= 6;
	private static final int	W_OBJECT_DLG_ACT_IMG_HANDLE_SYS_INFO_MAXBRRED_ICO	= 7;
	private static final int	W_OBJECT_DLG_ACT_IMG_HANDLE_SYS_WAREHOUSE_PUT_ICO	= 8;
	private static final int	W_OBJECT_DLG_ACT_IMG_HANDLE_SYS_WAREHOUSE_SELL_ICO	= 9;
	private static final int	W_OBJECT_DLG_ACT_IMG_HANDLE_SYS_WAREHOUSE_DEL_ICO	= 10;
	private static final int	W_OBJECT_DLG_ACT_IMG_HANDLE_SYS_WAREHOUSE_CAPSULE_WIN	= 11;
	/**
	 * Sizes img_handle; each constant above is the slot index of one lazily loaded image.
	 */
	private static final int	W_OBJECT_DLG_ACT_IMG_HANDLE_MAX					= 12;
	/**
	 * A value of 0 means the slot is not loaded. Because disp loads a slot only while it is 0, the
	 * object icon and element images keep whatever path was first loaded until kill clears the
	 * slot.
	 */
	private int[]				img_handle										= new int[W_OBJECT_DLG_ACT_IMG_HANDLE_MAX];
	/**
	 * Last status seen by exec, so a status changed from outside is detected and mode restarts at
	 * 0.
	 */
	private int					status_old										= 0;
	/**
	 * Sub-step within the current status; the exec switches advance it.
	 */
	private int					mode											= 0;
	//---------------------------------------------------------------------------
	//   Constructor
	//---------------------------------------------------------------------------
	public wObjectDlgAct() {
		// Marks every slot as not loaded so the first disp loads each image it needs.
		for (int _ictr=0; _ictr < img_handle.length; _ictr++){
			img_handle[_ictr] = 0;
		}
	}
	public void exit() {
		//---- Own
		kill();
	}
	/**
	 * Setting status_old as well keeps exec from treating this change as an outside one. The mode
	 * reset starts the new status at its first step.
	 */
	private void setStatus(int _stat){
		status		= _stat;
		status_old	= _stat;
		mode		= 0;
	}
	/**
	 * Zeroing each field after destroy leaves the dialog empty, so a later reopen rebuilds and
	 * reloads everything, including a new object icon.
	 */
	private void kill(){
		Obj.destroy(obj_scr);			obj_scr			= 0;
		Obj.destroy(obj_bg);			obj_bg			= 0;
		Obj.destroy(obj_icon_bg);		obj_icon_bg		= 0;
		Obj.destroy(obj_icon);			obj_icon		= 0;
		Obj.destroy(obj_close_r);		obj_close_r		= 0;
		Obj.destroy(obj_frame);			obj_frame		= 0;
		Obj.destroy(obj_elem[0]);		obj_elem[0]		= 0;
		Obj.destroy(obj_name);			obj_name		= 0;
		Obj.destroy(obj_desc);			obj_desc		= 0;
		Obj.destroy(obj_info1);			obj_info1		= 0;
		Obj.destroy(obj_info2);			obj_info2		= 0;
		Obj.destroy(obj_set);			obj_set			= 0;
		Obj.destroy(obj_drop);			obj_drop		= 0;
		Play.play_mgr.effect.destroy(obj_info1_tx);			obj_info1_tx	= 0;
		Play.play_mgr.effect.destroy(obj_info2_tx);			obj_info2_tx	= 0;
		if (object_view != null){
			object_view.kill();
			object_view	= null;
		}
		for (int _ictr=0; _ictr < img_handle.length; _ictr++){
			Img.dynamicDestroy(img_handle[_ictr]);
			img_handle[_ictr] = 0;
		}
	}
	/**
	 * Resolves the object table row first and returns without drawing anything if the source
	 * object or its row is missing.
	 */
	private void disp(Play.PlayData pd, int order, boolean focus, int obj_tap, boolean first_flg){
		String		buf;
		ObjectTable	ot;
		int			otidx;
		// Source 34 reads the table index directly from sel_si. Other sources look up the live
		// object and use its otidx.
		if (sel_from == 34){
			ot = Table.GetObjectTable(sel_si.idx);
			if (ot == null){
				return;
			}
			otidx = sel_si.idx;
		}
		else{
			ObjectAct oa = Play.play_mgr.getObject(sel_object);
			if (oa == null){
				return;
			}
			ot = Table.GetObjectTable(oa.otidx);
			if (ot == null){
				return;
			}
			otidx = oa.otidx;
		}
		// Gives each window depth its own band of 10000, for example order 1 gives 290000 and
		// order 2 gives 280000. Children subtract small offsets such as 1, 10, 20 or 100, so they
		// stay inside the band.
		int	prio	= 300000 - (order * 10000);
		if (first_flg){
			//---- Entry Object
			Obj.destroy(obj_scr);		obj_scr	= 0;
			// A full 480x320 rectangle with collision enabled, so taps anywhere on screen register
			// against the dialog.
			obj_scr			= Obj.entryFillRect(0, 0, 480, 320, -1, prio, 0, Play.PLAY_OBJLEV_WINDOW);
			Obj.setCollision(obj_scr, true);
			Play.win_mgr.win_fnc.anmOpenWall(obj_scr);
			Obj.destroy(obj_bg);		obj_bg	= 0;
			if (img_handle[W_OBJECT_DLG_ACT_IMG_HANDLE_SYS_WAREHOUSE_INFO_WIN] == 0){	img_handle[W_OBJECT_DLG_ACT_IMG_HANDLE_SYS_WAREHOUSE_INFO_WIN]	= Img.dynamicLoad("cg/sys/sys_warehouse_info_win.png");	}
			obj_bg			= Obj.entryAlibImage(30, 30, 420, 275, Img.dynamicGet(img_handle[W_OBJECT_DLG_ACT_IMG_HANDLE_SYS_WAREHOUSE_INFO_WIN]), 0, 0, -1, -1, 0, -1, prio-1, 0, Play.PLAY_OBJLEV_WINDOW);
			Play.win_mgr.win_fnc.anmOpenWindow(obj_bg);
			Obj.destroy(obj_close_r);	obj_close_r	= 0;
			if (img_handle[W_OBJECT_DLG_ACT_IMG_HANDLE_SYS_BACK_BTN] == 0){	img_handle[W_OBJECT_DLG_ACT_IMG_HANDLE_SYS_BACK_BTN]	= Img.dynamicLoad("cg/sys/sys_back_btn.png");	}
			obj_close_r		= Obj.entryAlibImage(10, 40, 55, 55, Img.dynamicGet(img_handle[W_OBJECT_DLG_ACT_IMG_HANDLE_SYS_BACK_BTN]), 0, 0, -1, -1, 0, -1, prio-100, 0, Play.PLAY_OBJLEV_WINDOW);
			Obj.setCollision(obj_close_r,true);
			Play.win_mgr.win_fnc.anmOpenObject(obj_close_r);
			Obj.destroy(obj_icon_bg);	obj_icon_bg	= 0;
			if (img_handle[W_OBJECT_DLG_ACT_IMG_HANDLE_SYS_ICONBG_WIN] == 0){	img_handle[W_OBJECT_DLG_ACT_IMG_HANDLE_SYS_ICONBG_WIN]	= Img.dynamicLoad("cg/sys/sys_iconbg_win.png"); }
			obj_icon_bg		= Obj.entryAlibImage(204, 30, 72, 72, Img.dynamicGet(img_handle[W_OBJECT_DLG_ACT_IMG_HANDLE_SYS_ICONBG_WIN]), 0, 0, -1, -1, 0, -1, prio-2, 0, Play.PLAY_OBJLEV_WINDOW);
			Obj.destroy(obj_icon);	obj_icon	= 0;
			// Builds the icon path from otidx padded to three digits, for example otidx 7 gives
			// sys_object007_ico.png.
			buf	= String.format("cg/sys/sys_object%03d_ico.png", otidx);
			if (img_handle[W_OBJECT_DLG_ACT_IMG_HANDLE_OBJECT] == 0){	img_handle[W_OBJECT_DLG_ACT_IMG_HANDLE_OBJECT]	= Img.dynamicLoad(buf);	}
			obj_icon		= Obj.entryAlibImage(208, 34, 64, 64, Img.dynamicGet(img_handle[W_OBJECT_DLG_ACT_IMG_HANDLE_OBJECT]), 0, 0, -1, -1, 0, -1, prio-10, 0, Play.PLAY_OBJLEV_WINDOW);
			Play.win_mgr.win_fnc.anmOpenIcon(obj_icon, obj_icon_bg);
		}
		// Both drawing blocks depend on first_flg. A call with false, as from status 3, therefore
		// only re-checks that the table row still exists.
		if (first_flg){
			String	name_txt;
			String	desc_txt;
			name_txt	= String.format("%s", ot.name);
			desc_txt	= String.format("%s", ot.desc);
			Obj.destroy(obj_name);	obj_name	= 0;
			obj_name		= Obj.entryString(43,  91, -1, name_txt, 12, prio-10, 0, Play.PLAY_OBJLEV_WINDOW);
			Play.win_mgr.win_fnc.anmOpenObject(obj_name);
			Obj.destroy(obj_desc);	obj_desc	= 0;
			obj_desc		= Obj.entryString(218, 138, -1, desc_txt,	12, prio-10, 0, Play.PLAY_OBJLEV_WINDOW);
			Play.win_mgr.win_fnc.anmOpenObject(obj_desc);
			// The element badge appears only for type 1 rows with a positive attr, for example
			// attr 3 loads sys_element03_win.png.
			if (ot.type == 1){
				Obj.destroy(obj_elem[0]);	obj_elem[0]	= 0;
				if (ot.attr > 0){
					buf	= String.format("cg/sys/sys_element%02d_win.png", ot.attr);
					if (img_handle[W_OBJECT_DLG_ACT_IMG_HANDLE_ELEMENT] == 0){	img_handle[W_OBJECT_DLG_ACT_IMG_HANDLE_ELEMENT]	= Img.dynamicLoad(buf);	}
					obj_elem[0]	= Obj.entryAlibImage(115, 266, 24, 24, Img.dynamicGet(img_handle[W_OBJECT_DLG_ACT_IMG_HANDLE_ELEMENT]), 0, 0, -1, -1, 0, -1, prio-10, 0, Play.PLAY_OBJLEV_WINDOW);
					Play.win_mgr.win_fnc.anmOpenObject(obj_elem[0]);
				}
			}
			// Source 3 shows hold_ap_max and capacity as number displays. They start hidden and
			// are shown by exec once the background open animation finishes.
			if (sel_from == 3){
				Obj.destroy(obj_info1);	obj_info1		= 0;
				if (img_handle[W_OBJECT_DLG_ACT_IMG_HANDLE_SYS_INFO_MAXSALE_ICO] == 0){	img_handle[W_OBJECT_DLG_ACT_IMG_HANDLE_SYS_INFO_MAXSALE_ICO]	= Img.dynamicLoad("cg/sys/sys_info_maxsale_ico.png");	}
				obj_info1		= Obj.entryAlibImage(208,  98, 122, 32, Img.dynamicGet(img_handle[W_OBJECT_DLG_ACT_IMG_HANDLE_SYS_INFO_MAXSALE_ICO ]), 0, 0, -1, -1, 0, -1, prio-10, 0, Play.PLAY_OBJLEV_WINDOW);
				Play.win_mgr.win_fnc.anmOpenObject(obj_info1);
				Play.play_mgr.effect.destroy(obj_info1_tx);	obj_info1_tx	= 0;
				obj_info1_tx	= Play.play_mgr.effect.numEntry(ot.hold_ap_max, 7, 6, 260, 108, 8, 12, prio-20, Play.PLAY_OBJLEV_WINDOW, 0, false, "cg/sys/sys_number_fnt.png", 8, 12);
				Play.play_mgr.effect.numSetDisp(obj_info1_tx, false);
				Obj.destroy(obj_info2);	obj_info2		= 0;
				if (img_handle[W_OBJECT_DLG_ACT_IMG_HANDLE_SYS_INFO_MAXBRRED_ICO] == 0){	img_handle[W_OBJECT_DLG_ACT_IMG_HANDLE_SYS_INFO_MAXBRRED_ICO]	= Img.dynamicLoad("cg/sys/sys_info_maxbrred_ico.png");	}
				obj_info2		= Obj.entryAlibImage(330,  98, 110, 32, Img.dynamicGet(img_handle[W_OBJECT_DLG_ACT_IMG_HANDLE_SYS_INFO_MAXBRRED_ICO]), 0, 0, -1, -1, 0, -1, prio-10, 0, Play.PLAY_OBJLEV_WINDOW);
				Play.win_mgr.win_fnc.anmOpenObject(obj_info2);
				Play.play_mgr.effect.destroy(obj_info2_tx);	obj_info2_tx	= 0;
				obj_info2_tx	= Play.play_mgr.effect.numEntry(ot.capacity, 1, 2, 415, 108, 8, 12, prio-20, Play.PLAY_OBJLEV_WINDOW, 0, false, "cg/sys/sys_number_fnt.png", 8, 12);
				Play.play_mgr.effect.numSetDisp(obj_info2_tx, false);
			}
			if (object_view != null){
				object_view.kill();
				object_view = null;
			}
			// Any earlier preview is killed above so only one ObjectAct exists. The new one is
			// placed inside the capsule frame, scaled by disp_rate and kept hidden until the open
			// animation completes.
			object_view = new ObjectAct();
			ObjectEntry	_oe = new ObjectEntry();
			_oe.oid		= 0;
			_oe.otidx	= otidx;
			_oe.in_pid	= 0;
			_oe.px		= 127.0F;
			_oe.py		= 187.0F;
			object_view.entry(_oe);
			object_view.setPrio(prio-10);
			object_view.setScale((float)ot.disp_rate);
			object_view.setDisp(false);
			Obj.destroy(obj_frame);	obj_frame		= 0;
			if (img_handle[W_OBJECT_DLG_ACT_IMG_HANDLE_SYS_WAREHOUSE_CAPSULE_WIN] == 0){	img_handle[W_OBJECT_DLG_ACT_IMG_HANDLE_SYS_WAREHOUSE_CAPSULE_WIN]	= Img.dynamicLoad("cg/sys/sys_warehouse_capsule_win.png");	}
			obj_frame		= Obj.entryAlibImage(52, 112, 150, 150, Img.dynamicGet(img_handle[W_OBJECT_DLG_ACT_IMG_HANDLE_SYS_WAREHOUSE_CAPSULE_WIN]), 0, 0, -1, -1, 0, -1, prio-20, 0, Play.PLAY_OBJLEV_WINDOW);
			Play.win_mgr.win_fnc.anmOpenObject(obj_frame);
			// The place and sell/delete buttons exist only when the dialog was opened from source
			// 34.
			if (sel_from == 34){
				Obj.destroy(obj_set);	obj_set	= 0;
				if (img_handle[W_OBJECT_DLG_ACT_IMG_HANDLE_SYS_WAREHOUSE_PUT_ICO] == 0){	img_handle[W_OBJECT_DLG_ACT_IMG_HANDLE_SYS_WAREHOUSE_PUT_ICO]	= Img.dynamicLoad("cg/sys/sys_warehouse_put_ico.png");	}
				obj_set	= Obj.entryAlibImage(208, 265, 105, 50, Img.dynamicGet(img_handle[W_OBJECT_DLG_ACT_IMG_HANDLE_SYS_WAREHOUSE_PUT_ICO]), 0, 0, -1, -1, 0, -1, prio-100, 0, Play.PLAY_OBJLEV_WINDOW);
				Play.win_mgr.win_fnc.anmOpenTarget(obj_set);
				// The button receives collision, and so can be tapped, only when the quest check
				// allows it. Otherwise it is tinted with 0x60000000 and gets no collision. The tap
				// guide uses the same rectangle as the button.
				if (Play.play_mgr.CheckQuestDisp(QuestTable.PLAYER_CQD.OBJECTDLG_SET)){
					Obj.setCollision(obj_set, true);
					if (Play.play_mgr.CheckQuestGuide(QuestTable.PLAYER_CQD.OBJECTDLG_SET)){
						Play.win_mgr.win_fnc.setTapGuide(0, 208, 265, 105, 50);
					}
				}
				else{
					Obj.setColor(obj_set, 0x60000000);
				}
				Obj.destroy(obj_drop);	obj_drop	= 0;
				// A cost_gem of 0 shows the sell icon, and any other value shows the delete icon
				// at the same spot.
				if (ot.cost_gem == 0){
					if (img_handle[W_OBJECT_DLG_ACT_IMG_HANDLE_SYS_WAREHOUSE_SELL_ICO] == 0){	img_handle[W_OBJECT_DLG_ACT_IMG_HANDLE_SYS_WAREHOUSE_SELL_ICO]	= Img.dynamicLoad("cg/sys/sys_warehouse_sell_ico.png");	}
					obj_drop	= Obj.entryAlibImage(326, 265, 105, 50, Img.dynamicGet(img_handle[W_OBJECT_DLG_ACT_IMG_HANDLE_SYS_WAREHOUSE_SELL_ICO]), 0, 0, -1, -1, 0, -1, prio-100, 0, Play.PLAY_OBJLEV_WINDOW);
				}
				else{
					if (img_handle[W_OBJECT_DLG_ACT_IMG_HANDLE_SYS_WAREHOUSE_DEL_ICO] == 0){	img_handle[W_OBJECT_DLG_ACT_IMG_HANDLE_SYS_WAREHOUSE_DEL_ICO]	= Img.dynamicLoad("cg/sys/sys_warehouse_del_ico.png");	}
					obj_drop	= Obj.entryAlibImage(326, 265, 105, 50, Img.dynamicGet(img_handle[W_OBJECT_DLG_ACT_IMG_HANDLE_SYS_WAREHOUSE_DEL_ICO]), 0, 0, -1, -1, 0, -1, prio-100, 0, Play.PLAY_OBJLEV_WINDOW);
				}
				Play.win_mgr.win_fnc.anmOpenTarget(obj_drop);
				if (Play.play_mgr.CheckQuestDisp(QuestTable.PLAYER_CQD.OBJECTDLG_DROP)){
					Obj.setCollision(obj_drop, true);
					if (Play.play_mgr.CheckQuestGuide(QuestTable.PLAYER_CQD.OBJECTDLG_DROP)){
						Play.win_mgr.win_fnc.setTapGuide(0, 326, 265, 105, 50);
					}
				}
				else{
					Obj.setColor(obj_drop, 0x60000000);
				}
			}
		}
	}
	//---------------------------------------------------------------------------
	//   Exec System
	//---------------------------------------------------------------------------
	@Override
	public void exec(Play.PlayData pd, int order, boolean focus, int obj_tap) {
		//---- Parent
		super.exec(pd, order, focus, obj_tap);
		//---- Error To Ignore
		if (order == 0){	return;	}
		//---- Own
		if (status_old != status){
			// Status was changed from outside this class, so the steps for the new status start
			// from the beginning.
			status_old	= status;
			mode		= 0;
		}
		//- Logic
		switch(status){
		// Step 0 waits until anmIsFinished(0) reports true, requests the background and builds the
		// dialog. It then falls through without a break, so the same frame already checks the
		// window animation.
		case 1:	//----[ Open ]
			switch(mode){
			case 0:
				if (Play.win_mgr.win_fnc.anmIsFinished(0) == false){	break;	}
				//- Request
				Play.win_mgr.win_fnc.bgOpen(WinMgr.WINMGR_WIN_OBJECT_DLG);
				//- Disp
				disp(pd, order, focus, obj_tap, true);
				//- Goto
				mode++;
			default:
				// Numbers and preview stay hidden until the window has finished opening. The state
				// then becomes 2, where exec does nothing further.
				if (Play.win_mgr.win_fnc.anmIsFinished(obj_bg)){
					//- Set
					Play.play_mgr.effect.numSetDisp(obj_info1_tx, true);
					Play.play_mgr.effect.numSetDisp(obj_info2_tx, true);
					if (object_view != null){
						object_view.setDisp(true);
					}
					//- Status
					setStatus(2);
				}
				break;
			}
			break;
		// Plays a decision animation on the tapped object objfx_req if one is set, then falls
		// through to wait for it. Once it finishes, disp runs and the state moves to 4.
		case 3:	//----[ Clkonly ]
			switch(mode){
			case 0:
				//- Request
				if (objfx_req > 0){
					Play.win_mgr.win_fnc.anmDecisionTarget(objfx_req);
				}
				//- Goto
				mode++;
			default:
				if (Play.win_mgr.win_fnc.anmIsFinished(objfx_req)){
					//- Disp
					disp(pd, order, focus, obj_tap, false);
					//- Status
					setStatus(4);
				}
				break;
			}
			break;
		// The back button plays its close animation and any other tapped object plays a decision
		// animation. Step 0 always advances to 1, even with no tapped object.
		case 5:	//----[ Close ]
			switch(mode){
			case 0:
				if (objfx_req > 0){
					if (objfx_req == obj_close_r){
						Play.win_mgr.win_fnc.anmCloseTarget(objfx_req);
					}
					else{
						Play.win_mgr.win_fnc.anmDecisionTarget(objfx_req);
					}
				}
				mode++;
			default:
				// Step 1 waits on the tapped object's animation, then starts closing every display
				// object. Step 2 waits for the icon close animation before tearing down.
				switch(mode){
				case 1:
					if (Play.win_mgr.win_fnc.anmIsFinished(objfx_req)){
						//- Request
						Play.win_mgr.win_fnc.anmCloseWall(obj_scr);
						Play.win_mgr.win_fnc.anmCloseWindow(obj_bg);
						Play.win_mgr.win_fnc.anmCloseIcon(obj_icon, obj_icon_bg);
						Play.win_mgr.win_fnc.anmCloseObject(obj_close_r);
						Play.win_mgr.win_fnc.anmCloseObject(obj_frame);
						Play.win_mgr.win_fnc.anmCloseObject(obj_name);
						Play.win_mgr.win_fnc.anmCloseObject(obj_desc);
						Play.win_mgr.win_fnc.anmCloseObject(obj_elem[0]);
						Play.win_mgr.win_fnc.anmCloseObject(obj_info1);
						Play.win_mgr.win_fnc.anmCloseObject(obj_info2);
						Play.win_mgr.win_fnc.anmCloseObject(obj_set);
						Play.win_mgr.win_fnc.anmCloseObject(obj_drop);
						// Number displays and the preview are removed at once instead of animating
						// out. Setting the handles to 0 keeps kill from destroying them a second
						// time.
						Play.play_mgr.effect.destroy(obj_info1_tx);		obj_info1_tx	= 0;
						Play.play_mgr.effect.destroy(obj_info2_tx);		obj_info2_tx	= 0;
						if (object_view != null){
							object_view.kill();
							object_view = null;
						}
						//- Goto
						mode++;
					}
					break;
				case 2:
					// Completion of the icon animation serves as the signal that the dialog has
					// closed. kill runs before status 6 is set and before the background is
					// released.
					if (Play.win_mgr.win_fnc.anmIsFinished(obj_icon)){
						//- Kill
						kill();
						//- Status
						setStatus(6);
						//- Request
						Play.win_mgr.win_fnc.bgClose(WinMgr.WINMGR_WIN_OBJECT_DLG);
					}
					break;
				}
				break;
			}
			break;
		}
	}
}
