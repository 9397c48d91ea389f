/*
 * Holds the object ids and status of the social top window and turns taps on them into status
 * changes each frame. exec reads a sel_modify request to start opening (status 1) or refreshing
 * (status 3), and opens the wait window while status is 2 and nothing is loaded. A tap on close,
 * back, list or news sets status 5 along with objfx_req and, except for close, win_open. Once
 * status reaches 6 it closes this window, resets to status 0 and opens win_open if one was chosen.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.Table;
import ralberix.MarineZoo.libs.gree.AlibGreePlatform;

public class wSocialTop{
	public int obj_scr															;
	public int obj_bg															;
	public int obj_icon														;
	public int obj_icon_bg													;
	public int obj_close														;
	public int obj_close_r														;
	public int obj_list															;
	public int obj_invite														;
	public int obj_news															;
	public int obj_info															;

	public boolean sel_modify													;
	public int sel_load															;
	public int status															;
	public int objfx_req														;	// object whose tap animation is awaited
	public int win_open														;	// window to open after closing

	public wSocialTop(){
		status = 0			;
		init()				;
	}

	public void init(){
		sel_modify = false	;
		sel_load = 0		;
		status = 0			;
		objfx_req = 0		;
		win_open = 0		;
		obj_bg = 0			;
		obj_scr = 0			;
		obj_icon = 0		;
		obj_icon_bg = 0		;
		obj_close = 0		;
		obj_close_r = 0		;
		obj_list = 0		;
		obj_invite = 0		;
		obj_news = 0		;
		obj_info = 0		;
	}

	public void exec( Play.PlayData pd, int order, boolean focus, int obj_tap ){
		// ignore taps while a status change is pending
		if( Play.win_mgr.win_fnc.isReqStatus( status ) ){
			obj_tap = 0					;
		}
		// All handling needs a positive order, and pd.field_hold is set on every such frame.
		if( order > 0 ){
			pd.field_hold = true			;
			if( sel_modify ){
				// A pending request consumes sel_modify once: sel_load -1 becomes 1 and any other
				// value resets to 0, and a window at status 0 starts opening while any other
				// status goes to 3.
				if( sel_load == -1 ){
					sel_load = 1				;
				}else{
					sel_load = 0				;
				}
				sel_modify = false				;
				if( status == 0 ){
					status = 1						;
					objfx_req = 0					;
				}else{
					status = 3						;
				}
			}else{
				if( status == 2 ){
					// Window 43 being last with wait.sel_flag at 1 ends the wait: its state is
					// reset, and sel_load 1 keeps the wait window from reopening.
					if( (Play.win_mgr.checkLast(43))&&
						(Play.win_mgr.wait.sel_flag == 1) ){
						Play.win_mgr.resetStat(43)		;
						sel_load = 1							;
					}else{
						// show the wait window until loading is done
						if( (sel_load == 0)&&
							(Play.win_mgr.wait.sel_flag == 0) ){
							Play.win_mgr.open(WinMgr.WINMGR_WIN_WAIT)			;
							Play.win_mgr.wait.sel_modify = true		;
							Play.win_mgr.wait.sel_type = 0			;
							// Setting wait.sel_flag to 1 keeps this branch from opening the wait
							// window again on later frames.
							Play.win_mgr.wait.sel_flag = 1			;
						}
					}
				}
				if( obj_close != 0 ){
					if( obj_tap == obj_close ){
						status = 5						;
						objfx_req = obj_close			;
					}
				}
				if( obj_close_r != 0 ){
					if( obj_tap == obj_close_r ){
						status = 5						;
						objfx_req = obj_close_r			;
						win_open = WinMgr.WINMGR_WIN_MENU		;
						Play.win_mgr.menu.sel_modify = true	;
					}
				}
				if( obj_list != 0 ){
					if( obj_tap == obj_list ){
						status = 5							;
						objfx_req = obj_list				;
						win_open = WinMgr.WINMGR_WIN_SOCIAL_LIST		;
						Play.win_mgr.social_list.sel_modify = true	;
						Play.win_mgr.social_list.sel_scroll = 0			;
						Play.win_mgr.social_list.sel_flic_move = 0			;
					}
				}
				if( obj_invite != 0 ){
					if( obj_tap == obj_invite ){
						// The invite button plays its animation and opens the platform invite
						// directly, leaving status and win_open unchanged.
						Play.win_mgr.win_fnc.anmDecisionTarget( obj_invite ) ;
						AlibGreePlatform.inviteOpen(Table.GetTextTable(65), null) ;
					}
				}
				if( obj_news != 0 ){
					if( obj_tap == obj_news ){
						status = 5							;
						objfx_req = obj_news   				;
						win_open = WinMgr.WINMGR_WIN_SOCIAL_NEWS		;
						Play.win_mgr.social_news.sel_modify = true	;
					}
				}
				if( status == 6 ){
					// window closed: open the requested follow-up window
					Play.win_mgr.close( WinMgr.WINMGR_WIN_SOCIAL_TOP )			;

					status = 0							;
					objfx_req = 0						;
					// win_open is cleared after use, so a later close through the close button,
					// which sets no follow-up, opens nothing.
					if( win_open > 0 ){
						Play.win_mgr.open( win_open )		;
						win_open = 0					;
					}
				}
			}
		}
	}
}
