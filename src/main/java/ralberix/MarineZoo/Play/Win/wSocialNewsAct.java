/*
 * Drives a scrollable news window that shows up to four items of a list at a time, using state
 * inherited from wSocialNews (sel_item, sel_count, sel_scroll, status, objfx_req and the obj_*
 * ids). exec runs each frame after the parent's exec and steps through a status machine. Status 1
 * builds the window through disp and waits for its open animation. Status 3 scrolls one item per
 * pass toward sel_scroll. Status 5 plays the close animations, then kill frees all objects and
 * images and status becomes 6. Images are loaded lazily into img_handle, where 0 means not loaded,
 * and only kill releases them.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Game_h;
import ralberix.MarineZoo.Img;
import ralberix.MarineZoo.Obj;
import ralberix.MarineZoo.Play.Play;

public class wSocialNewsAct extends wSocialNews implements Game_h {
	/**
	 * Slot count and indexes into img_handle, one slot per image file the window uses.
	 */
	private static final int W_SOCIAL_NEWS_ACT_IMG_HANDLE_MAX				= 10	;	
	private static final int W_SOCIAL_NEWS_ACT_IMG_HANDLE_SYS_MENU_WIN		= 0		;
	private static final int W_SOCIAL_NEWS_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO	= 1		;
	private static final int W_SOCIAL_NEWS_ACT_IMG_HANDLE_SYS_BACK_BTN		= 2		;
	private static final int W_SOCIAL_NEWS_ACT_IMG_HANDLE_SYS_ICONBG_WIN	= 3		;
	private static final int W_SOCIAL_NEWS_ACT_IMG_HANDLE_SYS_SOCIAL_HISTORY_ICO = 4;
	private static final int W_SOCIAL_NEWS_ACT_IMG_HANDLE_SYS_NEWS_PLT			= 5	;
	private static final int W_SOCIAL_NEWS_ACT_IMG_HANDLE_SYS_NEWSLINK_ON_BTN 	= 6	;
	private static final int W_SOCIAL_NEWS_ACT_IMG_HANDLE_SYS_NEWSLINK_OFF_BTN = 7	;
	private static final int W_SOCIAL_NEWS_ACT_IMG_HANDLE_SYS_PAGE_BG2			= 8	;
	private static final int W_SOCIAL_NEWS_ACT_IMG_HANDLE_SYS_PAGE_BAR2		= 9	;

	/**
	 * Scroll bar geometry and row layout: the track starts at y 87 and runs for 220 pixels, the
	 * bar is 5 pixels wide, and rows are 70 pixels apart with four visible at once.
	 */
	private static final int W_SOCIAL_NEWS_ACT_BAR_DX				= 442		;
	private static final int W_SOCIAL_NEWS_ACT_BAR_DY				= 87		;
	private static final int W_SOCIAL_NEWS_ACT_BAR_SW				= 5			;
	private static final int W_SOCIAL_NEWS_ACT_BAR_SH				= 220		;
	private static final int W_SOCIAL_NEWS_ACT_DISP_ITEM_MAX		= 4			;
	private static final int W_SOCIAL_NEWS_ACT_ITEM_AY				= 70		;

	/**
	 * Zero marks a slot as not yet loaded; disp loads an image on first use and kill destroys and
	 * re-zeroes every slot.
	 */
	private int[] img_handle = new int[W_SOCIAL_NEWS_ACT_IMG_HANDLE_MAX];
	/**
	 * disp compares keep and now to choose between animating a scroll and redrawing in place;
	 * status 3 moves now by one item, calls disp, then copies now into keep, so the two differ
	 * only during that disp call.
	 */
	private int sel_scroll_keep									;	/* scroll position already drawn	*/
	private int sel_scroll_now									;	/* scroll position being drawn	*/

	/**
	 * Lets exec notice status changes made outside setStatus and restart mode at 0 for the new
	 * status.
	 */
	private int status_old										;	/* status seen in the last exec	*/
	private int mode											;	/* step within the current status	*/

	public wSocialNewsAct(){
		for( int _ictr=0 ; _ictr < img_handle.length ; _ictr++ ){
			img_handle[_ictr] = 0			;
		}
		status_old = 0					;
	}

	public void exit(){
		kill()	;
	}

	/**
	 * Also sets status_old so the change check at the top of exec does not fire again on the next
	 * frame; mode restarts at the first step of the new status.
	 */
	private void setStatus( int _stat ){
		status = _stat							;
		status_old = _stat						;
		mode = 0								;
	}

	/**
	 * Destroys every display object and dynamic image and zeroes their ids, so a later open
	 * rebuilds and reloads everything; exit and the last step of the close sequence (status 5,
	 * mode 2) both call it.
	 */
	private void kill(){
		Obj.destroy( obj_scr )				;
		obj_scr = 0							;
		Obj.destroy( obj_bg )				;
		obj_bg = 0							;
		Obj.destroy( obj_icon_bg )			;
		obj_icon_bg = 0						;
		Obj.destroy( obj_icon )				;
		obj_icon = 0						;
		Obj.destroy( obj_close )			;
		obj_close = 0						;
		Obj.destroy( obj_close_r )			;
		obj_close_r = 0						;
		Obj.destroy( obj_scroll )			;
		obj_scroll = 0						;
		Obj.destroy( obj_scroll_bg )		;
		obj_scroll_bg = 0					;
		for( int _ictr=0 ; _ictr < W_SOCIAL_NEWS_ACT_DISP_ITEM_MAX ; _ictr++ ){
			Obj.destroy( obj_item[_ictr] )			;
			obj_item[_ictr] = 0						;
			Obj.destroy( obj_item_text1[_ictr] )	;
			obj_item_text1[_ictr] = 0				;
			Obj.destroy( obj_item_text2[_ictr] )	;
			obj_item_text2[_ictr] = 0				;
			Obj.destroy( obj_item_text3[_ictr] )	;
			obj_item_text3[_ictr] = 0				;
			Obj.destroy( obj_item_link[_ictr] )		;
			obj_item_link[_ictr] = 0				;
		}
		for( int _ictr=0 ; _ictr < img_handle.length ; _ictr++ ){
			Img.dynamicDestroy( img_handle[_ictr] )			;
			img_handle[_ictr] = 0							;
		}
	}

	/**
	 * Builds or refreshes the window's objects. With first_flg set it recreates the frame,
	 * buttons, icon and scroll bar with open animations; otherwise it only moves the bar and
	 * rebuilds the four rows, animating them out and in when sel_scroll_now differs from
	 * sel_scroll_keep.
	 */
	private void disp( Play.PlayData pd, int order, boolean focus, int obj_tap, boolean first_flg ){
		// Each window order gets its own priority band of 10000, e.g. order 1 gives 290000, and
		// the parts below use offsets of up to 100 inside that band.
		int prio = (300000 - (order * 10000));
		// Each part below is destroyed before it is recreated, so a repeated call with first_flg
		// set leaves no stray object behind.
		if( first_flg ){
			// full-screen wall behind the window
			Obj.destroy( obj_scr )			;
			obj_scr = 0						;
			obj_scr = Obj.entryFillRect( 0, 0, 480, 320, 0xFFFFFFFF, prio, 0, Play.PLAY_OBJLEV_WINDOW )	;
			Obj.setCollision( obj_scr, true )			;
			Play.win_mgr.win_fnc.anmOpenWall( obj_scr ) ;

			// window frame
			Obj.destroy( obj_bg )			;
			obj_bg = 0						;
			if( img_handle[W_SOCIAL_NEWS_ACT_IMG_HANDLE_SYS_MENU_WIN] == 0 ){
				img_handle[W_SOCIAL_NEWS_ACT_IMG_HANDLE_SYS_MENU_WIN] = Img.dynamicLoad( "cg/sys/sys_menu_win.png" ) 	;
			}
			obj_bg = Obj.entryAlibImage( 25, 9, 440, 311, Img.dynamicGet( img_handle[W_SOCIAL_NEWS_ACT_IMG_HANDLE_SYS_MENU_WIN] ), 0, 0, -1, -1, 0, -1, prio-1, 0, Play.PLAY_OBJLEV_WINDOW )	;
			Play.win_mgr.win_fnc.anmOpenWindow( obj_bg ) ;

			// close button
			Obj.destroy( obj_close )			;
			obj_close = 0						;
			if( img_handle[W_SOCIAL_NEWS_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO] == 0 ){
				img_handle[W_SOCIAL_NEWS_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO] = Img.dynamicLoad( "cg/sys/sys_info_close_ico.png" ) 	;
			}
			obj_close = Obj.entryAlibImage( 425, 30, 55, 55, Img.dynamicGet( img_handle[W_SOCIAL_NEWS_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO] ), 0, 0, -1, -1, 0, -1, prio-100, 0, Play.PLAY_OBJLEV_WINDOW )	;
			Obj.setCollision( obj_close, true )							;
			Play.win_mgr.win_fnc.anmOpenObject( obj_close ) ;

			// back button
			Obj.destroy( obj_close_r )			;
			obj_close_r = 0						;
			if( img_handle[W_SOCIAL_NEWS_ACT_IMG_HANDLE_SYS_BACK_BTN] == 0 ){
				img_handle[W_SOCIAL_NEWS_ACT_IMG_HANDLE_SYS_BACK_BTN] = Img.dynamicLoad( "cg/sys/sys_back_btn.png" ) 	;
			}
			obj_close_r = Obj.entryAlibImage( 10, 30, 55, 55, Img.dynamicGet( img_handle[W_SOCIAL_NEWS_ACT_IMG_HANDLE_SYS_BACK_BTN] ), 0, 0, -1, -1, 0, -1, prio-100, 0, Play.PLAY_OBJLEV_WINDOW )	;
			Obj.setCollision( obj_close_r, true )							;
			Play.win_mgr.win_fnc.anmOpenObject( obj_close_r ) ;

			// window icon and its background
			Obj.destroy( obj_icon_bg )	;
			obj_icon_bg = 0									;
			if( img_handle[W_SOCIAL_NEWS_ACT_IMG_HANDLE_SYS_ICONBG_WIN] == 0 ){
				img_handle[W_SOCIAL_NEWS_ACT_IMG_HANDLE_SYS_ICONBG_WIN] = Img.dynamicLoad( "cg/sys/sys_iconbg_win.png" 	) 	;
			}
			obj_icon_bg = Obj.entryAlibImage( 0, 135, 72, 72, Img.dynamicGet( img_handle[W_SOCIAL_NEWS_ACT_IMG_HANDLE_SYS_ICONBG_WIN] ), 0, 0, -1, -1, 0, -1, prio-80, 0, Play.PLAY_OBJLEV_WINDOW )	;
			Obj.destroy( obj_icon )				;
			obj_icon = 0						;
			if( img_handle[W_SOCIAL_NEWS_ACT_IMG_HANDLE_SYS_SOCIAL_HISTORY_ICO] == 0 ){
				img_handle[W_SOCIAL_NEWS_ACT_IMG_HANDLE_SYS_SOCIAL_HISTORY_ICO] = Img.dynamicLoad( "cg/sys/sys_social_history_ico.png" 	) 	;
			}
			obj_icon = Obj.entryAlibImage( 4, 139, 64, 64, Img.dynamicGet( img_handle[W_SOCIAL_NEWS_ACT_IMG_HANDLE_SYS_SOCIAL_HISTORY_ICO] ), 0, 0, -1, -1, 0, -1, prio-90, 0, Play.PLAY_OBJLEV_WINDOW )	;
			Play.win_mgr.win_fnc.anmOpenIcon( obj_icon, obj_icon_bg ) ;

			// scroll bar track
			Obj.destroy( obj_scroll_bg )		;
			obj_scroll_bg = 0					;
			if( img_handle[W_SOCIAL_NEWS_ACT_IMG_HANDLE_SYS_PAGE_BG2] == 0 ){
				img_handle[W_SOCIAL_NEWS_ACT_IMG_HANDLE_SYS_PAGE_BG2] = Img.dynamicLoad( "cg/sys/sys_page_bg2.png" 	) 	;
			}
			obj_scroll_bg = Obj.entryAlibImage( 440, 85, 10, 225, Img.dynamicGet( img_handle[W_SOCIAL_NEWS_ACT_IMG_HANDLE_SYS_PAGE_BG2] ), 0, 0, -1, -1, 0, -1, prio-80, 0, Play.PLAY_OBJLEV_WINDOW )	;
			Play.win_mgr.win_fnc.anmOpenObject( obj_scroll_bg ) ;

			// scroll bar
			Obj.destroy( obj_scroll )			;
			obj_scroll = 0							;
			if( img_handle[W_SOCIAL_NEWS_ACT_IMG_HANDLE_SYS_PAGE_BAR2] == 0 ){
				img_handle[W_SOCIAL_NEWS_ACT_IMG_HANDLE_SYS_PAGE_BAR2] = Img.dynamicLoad( "cg/sys/sys_page_bar2.png" ) 	;
			}
			obj_scroll = Obj.entryAlibImage( W_SOCIAL_NEWS_ACT_BAR_DX, W_SOCIAL_NEWS_ACT_BAR_DY, W_SOCIAL_NEWS_ACT_BAR_SW, W_SOCIAL_NEWS_ACT_BAR_SH, Img.dynamicGet( img_handle[W_SOCIAL_NEWS_ACT_IMG_HANDLE_SYS_PAGE_BAR2] ), 0, 0, -1, -1, 0, -1, prio-90, 0, Play.PLAY_OBJLEV_WINDOW )	;
			Play.win_mgr.win_fnc.anmOpenObject( obj_scroll ) ;
		}

		// Skipped when the list is empty, which also keeps the divisions by sel_count below from
		// dividing by zero.
		if( sel_count > 0 ){
			if( Obj.isExist( obj_scroll ) ){
				// bar length and position follow the visible share of the list
				int _dh = ((W_SOCIAL_NEWS_ACT_BAR_SH * W_SOCIAL_NEWS_ACT_DISP_ITEM_MAX) / sel_count) 		;
				int _dy = W_SOCIAL_NEWS_ACT_BAR_DY + ((W_SOCIAL_NEWS_ACT_BAR_SH * sel_scroll_now) / sel_count) 	;
				if( (_dy + _dh) > (W_SOCIAL_NEWS_ACT_BAR_DY + W_SOCIAL_NEWS_ACT_BAR_SH) ){
					_dh = ((W_SOCIAL_NEWS_ACT_BAR_DY + W_SOCIAL_NEWS_ACT_BAR_SH) - _dy) 		;
					// A start at or past the track end leaves no height, so the bar falls back to
					// filling the whole track.
					if( _dh <= 0 ){
						_dy = W_SOCIAL_NEWS_ACT_BAR_DY			;
						_dh = W_SOCIAL_NEWS_ACT_BAR_SH			;
					}
				}

				// A scroll step animates the bar from its old place over the number of items
				// moved; the first draw, or a redraw without movement, sets position and size
				// directly.
				if( (!first_flg)&&
					(sel_scroll_now != sel_scroll_keep) ){
					int _ddy = Math.abs( sel_scroll_now - sel_scroll_keep ) 				;	/* items scrolled		*/
					// Speed grows with the distance still left to the target: scrolling from 0
					// toward 5, sel_scroll_now is already 1 here, giving 5.
					int _spd = (Math.abs( sel_scroll - sel_scroll_now ) + 1) 							;	/* animation speed		*/
					Play.win_mgr.win_fnc.anmScrollBar( obj_scroll, W_SOCIAL_NEWS_ACT_BAR_DX, _dy, W_SOCIAL_NEWS_ACT_BAR_SW, _dh, _ddy, _spd ) ;
				}
				else{
					Obj.setDxy( obj_scroll, W_SOCIAL_NEWS_ACT_BAR_DX, _dy )			;
					Obj.setDwh( obj_scroll, W_SOCIAL_NEWS_ACT_BAR_SW, _dh )			;
				}
			}
		}

		for( int _ictr=0 ; _ictr < W_SOCIAL_NEWS_ACT_DISP_ITEM_MAX ; _ictr++ ){
			// During a scroll the current row objects are handed to the scroll-out animation
			// instead of being destroyed, and new ones are created in the same slots further down.
			if( (!first_flg)&&
				(sel_scroll_now != sel_scroll_keep) ){
				// let the old rows scroll out
				int _idx_bef = _ictr 																;	/* row before scrolling	*/
				// Example: after scrolling down one item, the object in visible row 2 heads to row
				// 1, and row 0 heads to -1, above the list.
				int _idx_aft = _ictr - (sel_scroll_now - sel_scroll_keep) 							;	/* row after scrolling	*/
				int _spd = (Math.abs( sel_scroll - sel_scroll_now ) + 1) 							;	/* animation speed		*/
				Play.win_mgr.win_fnc.anmVScrollOut( obj_item[_ictr],			W_SOCIAL_NEWS_ACT_ITEM_AY, W_SOCIAL_NEWS_ACT_DISP_ITEM_MAX, _idx_bef, _idx_aft, _spd )	;
				Play.win_mgr.win_fnc.anmVScrollOut( obj_item_text1[_ictr],	W_SOCIAL_NEWS_ACT_ITEM_AY, W_SOCIAL_NEWS_ACT_DISP_ITEM_MAX, _idx_bef, _idx_aft, _spd )	;
				Play.win_mgr.win_fnc.anmVScrollOut( obj_item_text2[_ictr],	W_SOCIAL_NEWS_ACT_ITEM_AY, W_SOCIAL_NEWS_ACT_DISP_ITEM_MAX, _idx_bef, _idx_aft, _spd )	;
				Play.win_mgr.win_fnc.anmVScrollOut( obj_item_text3[_ictr],	W_SOCIAL_NEWS_ACT_ITEM_AY, W_SOCIAL_NEWS_ACT_DISP_ITEM_MAX, _idx_bef, _idx_aft, _spd )	;
				obj_item_text3[_ictr] = 0																	;
				Play.win_mgr.win_fnc.anmVScrollOut( obj_item_link[_ictr],	W_SOCIAL_NEWS_ACT_ITEM_AY, W_SOCIAL_NEWS_ACT_DISP_ITEM_MAX, _idx_bef, _idx_aft, _spd )	;
			}
			else{
				Obj.destroy( obj_item[_ictr] )			;
				obj_item[_ictr] = 0						;
				Obj.destroy( obj_item_text1[_ictr] )	;
				obj_item_text1[_ictr] = 0				;
				Obj.destroy( obj_item_text2[_ictr] )	;
				obj_item_text2[_ictr] = 0				;
				Obj.destroy( obj_item_text3[_ictr] )	;
				obj_item_text3[_ictr] = 0				;
				Obj.destroy( obj_item_link[_ictr] )		;
				obj_item_link[_ictr] = 0				;
			}
			// Visible row _ictr shows list entry sel_scroll_now + _ictr; rows past the end of the
			// list stay empty, with ids 0.
			int _item_no = (sel_scroll_now + _ictr) 				;
			if( (_item_no >= 0)&&
				(_item_no < sel_count) ){
				// Rows sit at y 40, 110, 180 and 250.
				int _dy = (W_SOCIAL_NEWS_ACT_ITEM_AY * _ictr) + 40 ;
				// news plate
				if( img_handle[W_SOCIAL_NEWS_ACT_IMG_HANDLE_SYS_NEWS_PLT] == 0 ){
					img_handle[W_SOCIAL_NEWS_ACT_IMG_HANDLE_SYS_NEWS_PLT] = Img.dynamicLoad( "cg/sys/sys_news_plt.png" ) 	;
				}
				obj_item[_ictr] = Obj.entryAlibImage( 73, (_dy + 0), 350, 58, Img.dynamicGet( img_handle[W_SOCIAL_NEWS_ACT_IMG_HANDLE_SYS_NEWS_PLT] ), 0, 0, -1, -1, 0, -1, prio-5, 0, Play.PLAY_OBJLEV_WINDOW )	;
				Obj.setCollision( obj_item[_ictr], true )					;
				if( first_flg ){
					Play.win_mgr.win_fnc.anmOpenObject( obj_item[_ictr] ) ;
				}
				// link button, tappable only when the item has a link
				if( sel_item[_item_no].link > 0 ){
					if( img_handle[W_SOCIAL_NEWS_ACT_IMG_HANDLE_SYS_NEWSLINK_ON_BTN] == 0 ){
						img_handle[W_SOCIAL_NEWS_ACT_IMG_HANDLE_SYS_NEWSLINK_ON_BTN] = Img.dynamicLoad( "cg/sys/sys_newslink_on_btn.png" ) 	;
					}
					obj_item_link[_ictr] = Obj.entryAlibImage( 379, (_dy + 7), 44, 44, Img.dynamicGet( img_handle[W_SOCIAL_NEWS_ACT_IMG_HANDLE_SYS_NEWSLINK_ON_BTN] ), 0, 0, -1, -1, 0, -1, prio-5, 0, Play.PLAY_OBJLEV_WINDOW )	;
					Obj.setCollision( obj_item_link[_ictr], true )					;
				}
				else{
					if( img_handle[W_SOCIAL_NEWS_ACT_IMG_HANDLE_SYS_NEWSLINK_OFF_BTN] == 0 ){
						img_handle[W_SOCIAL_NEWS_ACT_IMG_HANDLE_SYS_NEWSLINK_OFF_BTN] = Img.dynamicLoad( "cg/sys/sys_newslink_off_btn.png" ) 	;
					}
					obj_item_link[_ictr] = Obj.entryAlibImage( 379, (_dy + 7), 44, 44, Img.dynamicGet( img_handle[W_SOCIAL_NEWS_ACT_IMG_HANDLE_SYS_NEWSLINK_OFF_BTN] ), 0, 0, -1, -1, 0, -1, prio-5, 0, Play.PLAY_OBJLEV_WINDOW )	;
				}
				if( first_flg ){
					Play.win_mgr.win_fnc.anmOpenObject( obj_item_link[_ictr] ) ;
				}
				// news text lines
				String buf_txt = String.format( "%s", sel_item[_item_no].line1 ) 	;
				obj_item_text1[_ictr] = Obj.entryString( 85, (_dy + 10), 0xFFFFFFFF, buf_txt, 12, prio-20, 0, Play.PLAY_OBJLEV_WINDOW )	;
				if( first_flg ){
					Play.win_mgr.win_fnc.anmOpenObject( obj_item_text1[_ictr] ) ;
				}
				buf_txt = String.format( "%s", sel_item[_item_no].line2 ) 	;
				obj_item_text2[_ictr] = Obj.entryString( 85, (_dy + 23), 0xFFFFFFFF, buf_txt, 12, prio-20, 0, Play.PLAY_OBJLEV_WINDOW )	;
				if( first_flg ){
					Play.win_mgr.win_fnc.anmOpenObject( obj_item_text2[_ictr] ) ;
				}
				// The third line is optional; when it is null the slot stays 0, and the scroll-in
				// call then receives 0 for it.
				if( sel_item[_item_no].line3 != null ){
					buf_txt = String.format( "%s", sel_item[_item_no].line3 ) 	;
					obj_item_text3[_ictr] = Obj.entryString( 85, (_dy + 36), 0xFFFFFFFF, buf_txt, 12, prio-20, 0, Play.PLAY_OBJLEV_WINDOW )	;
					if( first_flg ){
						Play.win_mgr.win_fnc.anmOpenObject( obj_item_text3[_ictr] ) ;
					}
				}
				// New rows start where they would sit before the scroll and slide to their visible
				// row; e.g. after a one-item step down, the new row 3 starts at index 4, just
				// below the list.
				if( (!first_flg)&&
					(sel_scroll_now != sel_scroll_keep) ){
					// let the new rows scroll in
					int _idx_bef = _ictr + (sel_scroll_now - sel_scroll_keep) 							;	/* row before scrolling	*/
					int _idx_aft = _ictr 																;	/* row after scrolling	*/
					int _spd = (Math.abs( sel_scroll - sel_scroll_now ) + 1) 							;	/* animation speed		*/
					Play.win_mgr.win_fnc.anmVScrollIn( obj_item[_ictr],			W_SOCIAL_NEWS_ACT_ITEM_AY, W_SOCIAL_NEWS_ACT_DISP_ITEM_MAX, _idx_bef, _idx_aft, _spd )	;
					Play.win_mgr.win_fnc.anmVScrollIn( obj_item_text1[_ictr],	W_SOCIAL_NEWS_ACT_ITEM_AY, W_SOCIAL_NEWS_ACT_DISP_ITEM_MAX, _idx_bef, _idx_aft, _spd )	;
					Play.win_mgr.win_fnc.anmVScrollIn( obj_item_text2[_ictr],	W_SOCIAL_NEWS_ACT_ITEM_AY, W_SOCIAL_NEWS_ACT_DISP_ITEM_MAX, _idx_bef, _idx_aft, _spd )	;
					Play.win_mgr.win_fnc.anmVScrollIn( obj_item_text3[_ictr],	W_SOCIAL_NEWS_ACT_ITEM_AY, W_SOCIAL_NEWS_ACT_DISP_ITEM_MAX, _idx_bef, _idx_aft, _spd )	;
					Play.win_mgr.win_fnc.anmVScrollIn( obj_item_link[_ictr],		W_SOCIAL_NEWS_ACT_ITEM_AY, W_SOCIAL_NEWS_ACT_DISP_ITEM_MAX, _idx_bef, _idx_aft, _spd )	;
				}
			}
		}
	}

	@Override
	public void exec( Play.PlayData pd, int order, boolean focus, int obj_tap ){
		// The parent's exec runs first, so status changes it makes are seen by the check below in
		// the same frame.
		super.exec( pd, order, focus, obj_tap )			;

		if( order != 0 ){
			if( status_old != status ){
				status_old = status					;
				mode = 0							;
			}
			// Only statuses 1, 3 and 5 have steps here; other statuses, including 2 and 4 set
			// below, do nothing in this method.
			switch( status ){
				case 1				:
					if( mode == 0 ){
						// wait until no other window animation is running
						if( !Play.win_mgr.win_fnc.anmIsFinished( 0 ) ){
							break					;
						}
						Play.win_mgr.win_fnc.bgOpen( WinMgr.WINMGR_WIN_SOCIAL_NEWS )	;
						// Starting with keep, now and the request equal makes the first disp draw
						// the list at sel_scroll directly, with no scroll animation.
						sel_scroll_keep = sel_scroll_now = sel_scroll 											;
						disp( pd, order, focus, obj_tap, true )			;
						mode++					;
					}
					// Checked on the frame of the build and on every later frame; the window
					// counts as open once the frame's open animation ends.
					if( Play.win_mgr.win_fnc.anmIsFinished( obj_bg ) ){
						setStatus( 2 )			;
					}
					break				;
				case 3				:
					{
						// Mode 0 plays the tap feedback on the object that asked for the scroll,
						// if there is one.
						if( mode == 0 ){
							if( objfx_req > 0 ){
								Play.win_mgr.win_fnc.anmDecisionTarget( objfx_req ) ;
							}
							mode++			;
						}
						boolean _cont_flg		;
						// The loop lets a finished step start the next one within the same frame
						// instead of waiting a frame: mode 2 steps back to 1 and the loop runs
						// again.
						do{
							_cont_flg = false	;
							switch( mode ){
								case 1		:
									if( Play.win_mgr.win_fnc.anmIsFinished( objfx_req ) ){
										// move one item toward the requested scroll position
										if( sel_scroll != sel_scroll_now ){
											if( sel_scroll > sel_scroll_now ){
												sel_scroll_now++									;
											}
											else{
												sel_scroll_now--									;
											}
										}
										disp( pd, order, focus, obj_tap, false )					;
										// Copying only after disp keeps the difference visible to
										// disp for choosing the scroll animations; afterwards the
										// two agree until the next step.
										sel_scroll_keep = sel_scroll_now							;
										mode++			;
									}
									break				;
								case 2		:
									// A step counts as done when the top row's animation finishes;
									// status 4 follows once sel_scroll_keep has reached the
									// requested position.
									if( Play.win_mgr.win_fnc.anmIsFinished( obj_item[0] ) ){
										if( sel_scroll == sel_scroll_keep ){
											setStatus( 4 )	;
										}
										else{
											// target not reached yet, scroll another step
											_cont_flg = true	;
											mode--			;
										}
									}
									break				;
								default		:
									break				;
							}
						}while( _cont_flg )			;
						break				;
					}
				case 5				:
					if( mode == 0 ){
						if( objfx_req > 0 ){
							// The close and back buttons get the close-target animation, and any
							// other object gets the decision animation.
							if( (objfx_req != obj_close)&&
								(objfx_req != obj_close_r) ){
								Play.win_mgr.win_fnc.anmDecisionTarget( objfx_req ) ;
							}
							else{
								Play.win_mgr.win_fnc.anmCloseTarget( objfx_req ) ;
							}
						}
						mode++			;
					}
					switch( mode ){
						case 1		:
							if( Play.win_mgr.win_fnc.anmIsFinished( objfx_req ) ){
								// close every part of the window
								Play.win_mgr.win_fnc.anmCloseWall( obj_scr ) ;
								Play.win_mgr.win_fnc.anmCloseWindow( obj_bg ) ;
								Play.win_mgr.win_fnc.anmCloseIcon( obj_icon, obj_icon_bg ) ;
								Play.win_mgr.win_fnc.anmCloseObject( obj_close ) ;
								Play.win_mgr.win_fnc.anmCloseObject( obj_close_r ) ;
								Play.win_mgr.win_fnc.anmCloseObject( obj_scroll ) ;
								Play.win_mgr.win_fnc.anmCloseObject( obj_scroll_bg ) ;
								for( int _ictr=0 ; _ictr < W_SOCIAL_NEWS_ACT_DISP_ITEM_MAX ; _ictr++ ){
									Play.win_mgr.win_fnc.anmCloseObject( obj_item[_ictr] ) ;
									Play.win_mgr.win_fnc.anmCloseObject( obj_item_text1[_ictr] ) ;
									Play.win_mgr.win_fnc.anmCloseObject( obj_item_text2[_ictr] ) ;
									Play.win_mgr.win_fnc.anmCloseObject( obj_item_text3[_ictr] ) ;
									Play.win_mgr.win_fnc.anmCloseObject( obj_item_link[_ictr] ) ;
								}
								mode++			;
							}
							break				;
						case 2		:
							// The icon's close animation marks the end of the whole close; kill
							// then frees everything, and status 6 marks the window as closed.
							if( Play.win_mgr.win_fnc.anmIsFinished( obj_icon ) ){
								kill()					;
								setStatus( 6 )	;
								Play.win_mgr.win_fnc.bgClose( WinMgr.WINMGR_WIN_SOCIAL_NEWS ) ;
							}
							break				;
					}
					break				;
			}
		}
	}
}
