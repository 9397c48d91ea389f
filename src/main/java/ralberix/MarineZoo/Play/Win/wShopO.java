/*
 * Runs the object shop window. When sel_modify is set, exec rebuilds sel_item from the shop list
 * table: it keeps object table rows that suit the tutorial mode, the stat, the selected type and
 * the selected tab, and closes the list with an empty entry. On other frames, exec turns taps and
 * horizontal drags into actions: close buttons, tab switches, scrolling by drag distance, and item
 * taps. An item tap either raises a yes/no dialog through Play.win_mgr or hands the object index
 * to the item window. Closing takes two steps: a handler sets status 5 and win_open, and once
 * status is 6 exec closes this window and opens win_open.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Global;
import ralberix.MarineZoo.Play.ObjectAct;
import ralberix.MarineZoo.Play.ObjectTable;
import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.Table;

public class wShopO {


	/**
	 * Capacity of sel_item; the rebuild scans object_idx entries 1 through 544 of the shop list.
	 */
	protected static final int			SHOP_O_ITEM_MAX				= 544;
	
	/**
	 * Number of item slots shown at once, matching the length-3 per-slot handle arrays and the
	 * slot loop in exec.
	 */
	protected static final int			SHOP_O_ITEM_DISP_MAX		= 3;
	
	/**
	 * One entry of the filtered list, holding the object table index and the row it resolved to; t
	 * is null for empty or closing entries, and exec skips slots whose t is null.
	 */
	public static class SelectShopO {
						
		protected int						otidx;
						
		protected ObjectTable				t;
		
		protected SelectShopO() {}
		
		protected void clear() {
			otidx			= 0;
			t				= null;
		}		
	};
	
	/**
	 * Indices into obj_tab. ATTR1 to ATTR7 keep objects whose attr equals the tab number, and
	 * OTHER keeps every attr of 8 or more.
	 */
	public static final int				SHOP_O_TAB_ALL				= 0;
	public static final int				SHOP_O_TAB_ATTR1			= 1;
	public static final int				SHOP_O_TAB_ATTR2			= 2;
	public static final int				SHOP_O_TAB_ATTR3			= 3;
	public static final int				SHOP_O_TAB_ATTR4			= 4;
	public static final int				SHOP_O_TAB_ATTR5			= 5;
	public static final int				SHOP_O_TAB_ATTR6			= 6;
	public static final int				SHOP_O_TAB_ATTR7			= 7;
	public static final int				SHOP_O_TAB_OTHER			= 8;
	public static final int				SHOP_O_TAB_MAX				= 9;

	/**
	 * Values of sel_type; each one lets different object table type codes through the rebuild.
	 */
	public static final int				SHOP_O_TYPE_HABITAT			= 0;
	public static final int				SHOP_O_TYPE_DECORATION		= 1;
	public static final int				SHOP_O_TYPE_BUILDING		= 2;

	
	/**
	 * Requests a rebuild of sel_item on the next exec. exec clears it after rebuilding, and sets
	 * it again on a tab change or when sel_scroll moves.
	 */
	public boolean						sel_modify;
	
	public int							sel_type;
	
	public int							sel_tab;

	/**
	 * Accumulated drag distance, clamped to 0..(sel_count-2)*142; sel_scroll is this value divided
	 * by 142.
	 */
	public int							sel_flic_move;
	
	public SelectShopO[]				sel_item					= new SelectShopO[SHOP_O_ITEM_MAX];
	/**
	 * sel_count includes the closing empty entry, and sel_scroll is the index of the first shown
	 * entry.
	 */
	public int							sel_count;
	public int							sel_scroll;
	
	/**
	 * Window state: 0 before the first build, 1 after it, 3 after later rebuilds, 5 once a close
	 * is requested, and 6 when exec should close the window.
	 */
	public int							status								= 0;
	
	/**
	 * Object id of the control whose tap caused the close request, or 0.
	 */
	public int							objfx_req;

	/**
	 * Window id to open after this window closes; 0 means none.
	 */
	public int							win_open;


	/**
	 * Handles of display objects, compared against obj_tap to find the tapped control; 0 means not
	 * created, and such controls are ignored.
	 */
	public int							obj_bg;
	public int							obj_bg_b;
	public int							obj_scr;
	public int							obj_icon;
	public int							obj_icon_bg;
	public int[]						obj_tab							= new int[SHOP_O_TAB_MAX];	
	public int							obj_close;	
	public int							obj_close_r;
	public int							obj_scroll;
	public int							obj_scroll_bg;

	/**
	 * Per-slot handles for the visible rows; slot i shows sel_item[sel_scroll + i].
	 */
	public int[]						obj_item						= new int[3];
	public int[]						obj_item_b						= new int[3];
	public int[]						obj_item_new					= new int[3];
	public int[]						obj_item_frame					= new int[3];
	public int[]						obj_item_name					= new int[3];
	public int[]						obj_item_price					= new int[3];
	public int[]						obj_item_price_ic				= new int[3];
	public int[]						obj_item_count					= new int[3];
	public int[][]						obj_item_atr					= new int[3][4];
	public int[]						obj_item_limit					= new int[3];
	public int[]						obj_item_limit_tx				= new int[3];
	public ObjectAct[]					object_view						= new ObjectAct[3];

	
	/**
	 * Allocates every SelectShopO once, so later code only clears and refills them, then resets
	 * all state through init.
	 */
	public wShopO() {	
		
		for( int _ictr=0; _ictr<SHOP_O_ITEM_MAX; _ictr++ ) {
			sel_item[_ictr] = new SelectShopO();
		}

		init();
	}


	/**
	 * Resets the selection, the list, the status and every handle; it does not reallocate
	 * sel_item.
	 */
	public void init() {
		
		sel_modify			= false;
		sel_type			= SHOP_O_TYPE_HABITAT;
		sel_tab				= SHOP_O_TAB_ALL;
		
		sel_flic_move		= 0;
	
		for( int _ictr=0; _ictr<SHOP_O_ITEM_MAX; _ictr++ ) {
			sel_item[_ictr].clear();
		}		
		
		sel_count			= 0;
		sel_scroll			= 0;
		
		status				= 0;
		objfx_req			= 0;

		win_open			= 0;

		obj_bg				= 0;
		obj_bg_b			= 0;
		obj_scr				= 0;
		obj_icon			= 0;
		obj_icon_bg			= 0;
		
		for( int _ictr=0; _ictr<SHOP_O_TAB_MAX; _ictr++ ) {
			obj_tab[_ictr]	= 0;
		}
			
		obj_close			= 0;
		obj_close_r			= 0;
		obj_scroll			= 0;
		obj_scroll_bg		= 0;
		obj_close			= 0;

		for( int _ictr=0; _ictr<3; _ictr++ ) {
			obj_item[_ictr]			= 0;
			obj_item_b[_ictr]		= 0;
			obj_item_new[_ictr]		= 0;
			obj_item_frame[_ictr]	= 0;
			obj_item_name[_ictr]	= 0;
			obj_item_price[_ictr]	= 0;
			obj_item_price_ic[_ictr]= 0;
			obj_item_count[_ictr]	= 0;
			for( int _jctr=0; _jctr<4; _jctr++ ) {
				obj_item_atr[_ictr][_jctr] = 0;
			}
			obj_item_limit[_ictr]	= 0;
			obj_item_limit_tx[_ictr]= 0;
			object_view[_ictr]		= null;
		}
	
	}


	/**
	 * Per-frame handler that acts only when order is positive. A frame that rebuilds the list
	 * returns right after, so taps on that frame go unhandled.
	 */
	public void exec(
			Play.PlayData	pd,
			int				order,
			boolean			focus,
			int				obj_tap
	) {

		// While win_fnc reports the status as a pending request, the tap is discarded so no
		// control reacts mid-transition.
		if( Play.win_mgr.win_fnc.isReqStatus(status) == true ) {
			obj_tap	= 0;
		}

		if( order > 0 ) {

			Table.ShopListTable _slt = new Table.ShopListTable();
				// If the shop list table is missing, exec returns before setting field_hold or
				// touching any state.
				_slt = Table.GetShopListTable();
				if( _slt == null ) {
					return;
				}
					
			pd.field_hold		= true;

			if( sel_modify  == true ) {
				
				
				
				// Clears every entry first, so stale rows past the new end cannot survive when the
				// list shrinks.
				for( int _ictr=0; _ictr<SHOP_O_ITEM_MAX; _ictr++ ) {
					sel_item[_ictr].clear();
				}
								
				int 			_idx	= 0;
				ObjectTable		_ot;

				
				for( int _ictr=0; _ictr<SHOP_O_ITEM_MAX; _ictr++ ) {
					
					// object_idx is read from index 1 upward, so entry 0 of the shop list is never
					// listed; rows that don't resolve or have type 0 are skipped.
					_ot	= Table.GetObjectTable(_slt.object_idx[_ictr + 1]);
					if( _ot == null || _ot.type == 0 ) {
						continue;
					}
					
					// during the tutorial only tutorial objects are listed, otherwise only those with a non-negative stat
					if( Play.play_mgr.IsTutorial() != 0 ) {
						if( _ot.tutorial == 0 ) {
							continue;
						}
					}
					else if( _ot.stat < 0 ) {
						continue;
					}
					
					boolean		_brk;
					
					// _brk starts true and is cleared only when the object fits the current type
					// and tab. Example: on tab ATTR3, a type-1 object with attr 3 is kept, while
					// one with attr 9 appears only under OTHER.
					_brk		= true;
					
					if( sel_type == SHOP_O_TYPE_HABITAT ) {
						if( _ot.type == 1 ) {
							if( sel_tab == SHOP_O_TAB_ALL ) {
								_brk = false;
							}
						
							else if( sel_tab == SHOP_O_TAB_OTHER ) {
								if( SHOP_O_TAB_OTHER <= _ot.attr ) {
									_brk = false;
								}
							}
							else {
								for( int _jctr=SHOP_O_TAB_ATTR1; _jctr<SHOP_O_TAB_ATTR7+1; _jctr++ ) {
									if( sel_tab == _jctr ) {
										if( _ot.attr == _jctr ) {
											_brk = false;
										}
									}
								}
							}
						}
					}
					else if( sel_type == SHOP_O_TYPE_DECORATION ) {
						// Decoration lists type 6 only; building lists types 2, 3 and 4.
						if( _ot.type == 6 ) {
							_brk = false;
						}
					}
					else if( sel_type == SHOP_O_TYPE_BUILDING ) {
						if( _ot.type == 2 || _ot.type == 3 || _ot.type == 4 ) {
							_brk = false;
						}
					}
														
					if( _brk != true ) {
						
						sel_item[_idx].otidx= _slt.object_idx[_ictr + 1];
						sel_item[_idx].t= _ot;
							
						_idx++;
					}
				}
				
				// terminating empty entry
				sel_item[_idx].otidx= 0;
				sel_item[_idx].t= null;										
				// The closing entry is counted, so sel_count is one more than the number of
				// matches; with two matches, sel_count is 3.
				_idx++;
							
				sel_count	= _idx;
				sel_modify	= false;									
							
				// The first build moves status from 0 to 1 and clears objfx_req; later rebuilds,
				// after a tab change or scroll, set status 3.
				if( status == 0 ) {
					status		= 1;
					objfx_req	= 0;
				}
				else {
					status = 3;
				}
				
				return;
			}			

			if( obj_close != 0 ) {
				if( obj_tap == obj_close ) {
					status		= 5;
					objfx_req	= obj_close;
				}
			}
			
			// obj_close_r closes this window and queues the shop menu, flagging it to rebuild with
			// sel_load -1.
			if( obj_close_r != 0 ) {
				if( obj_tap == obj_close_r ) {
					status		= 5;
					objfx_req	= obj_close_r;
					
					win_open							= WinMgr.WINMGR_WIN_SHOP_MENU;

					Play.win_mgr.shop_menu.sel_modify	=  true;
					Play.win_mgr.shop_menu.sel_load		= -1;					
				}
			}

			// While touch status bit 0x200 is set, the horizontal distance from the source x to
			// the destination x, doubled, is added to sel_flic_move.
			if( (Global.game_touch.stat & 0x200) != 0 ) {	
				
				sel_flic_move	+= (Global.game_touch.pos_src[0].px - Global.game_touch.pos_dst[0].px) * 2;

				// Upper clamp: with sel_count 5 the bound is (5-2)*142 = 426, so sel_scroll can
				// reach at most 3.
				if( ((sel_count - 2) * 142) < sel_flic_move ) {
					sel_flic_move = (sel_count - 2) * 142;
				}
				
				// Applied after the upper clamp, so when sel_count is below 2 and the upper bound
				// turns negative, the move ends at 0.
				if( sel_flic_move < 0 ) {
					sel_flic_move = 0;
				}
								
			}				
			
			// sel_scroll is recomputed only outside pending requests. A change of row, such as
			// sel_flic_move 300 giving row 2, sets sel_modify so the next frame rebuilds.
			if( Play.win_mgr.win_fnc.isReqStatus(status) != true ) {
				
				int		_sel_scroll_old	= sel_scroll;
				sel_scroll	= sel_flic_move / 142;
				if( _sel_scroll_old != sel_scroll ) {
					sel_modify = true;
				}

			}
					
			// A tapped tab becomes the selection, scrolling resets to the start, and a rebuild is
			// requested.
			for( int _ictr=0; _ictr<SHOP_O_TAB_MAX; _ictr++ ) {
				if( obj_tab[_ictr] != 0 ) {
					if( obj_tap == obj_tab[_ictr] ) {										
						sel_tab					= _ictr;
						sel_flic_move			= 0;
						sel_scroll				= 0;
						sel_modify				= true;						
					}
				}
			}

			for( int _ictr=0; _ictr<3; _ictr++ ) {				
				
				final SelectShopO _item = sel_item[sel_scroll + _ictr];
				if( _item.t == null ) {
					continue;
				}
				
				if( obj_item[_ictr] != 0 ) {
						
					// Each slot first consumes a reply from the yes/no window (checkLast(39) with
					// a matching sel_flag). Flags slot+10 and slot+20 are notices, so their reply
					// is only cleared.
					if( (Play.win_mgr.checkLast(39) == true) && (Play.win_mgr.yesno.sel_flag == (_ictr+10)) ) {
						Play.win_mgr.resetStat(39);
					}
					else if( (Play.win_mgr.checkLast(39) == true) && (Play.win_mgr.yesno.sel_flag == (_ictr+20)) ) {
						Play.win_mgr.resetStat(39);
					}
					else if( (Play.win_mgr.checkLast(39) == true) && (Play.win_mgr.yesno.sel_flag == (_ictr+30)) ) {
						// For flag slot+30, a yes closes this window and queues shop_t on tab 1
						// from the top; any reply is then cleared.
						if( Play.win_mgr.yesno.result == 1 ) {
							status								= 5;
							objfx_req							= 0;
							win_open							= WinMgr.WINMGR_WIN_SHOP_T;
							Play.win_mgr.shop_t.sel_modify		=  true;
							Play.win_mgr.shop_t.sel_tab			=  1;
							Play.win_mgr.shop_t.sel_flic_move	=  0;
							Play.win_mgr.shop_t.sel_scroll		=  0;
						}
						Play.win_mgr.resetStat(39);
					}
					
					else if( obj_tap == obj_item[_ictr] ) {
						// A new tap is acted on only when no dialog flag is outstanding.
						if( Play.win_mgr.yesno.sel_flag == 0 ) {							
							
							// storage already holds the maximum of this object
							if( 99 <= Play.play_mgr.storage.getItemCtr(10, _item.otidx) ) {
								
								Play.win_mgr.win_fnc.anmDecisionTarget(obj_item[_ictr]);

								Play.win_mgr.open(WinMgr.WINMGR_WIN_YESNO);
								Play.win_mgr.yesno.sel_modify		= true;
								Play.win_mgr.yesno.sel_type			= 1;
								Play.win_mgr.yesno.sel_flag			= _ictr + 10;

								Play.win_mgr.yesno.sel_text1			= String.format("%s",
										Table.GetTextTable(18));
								
								
							}
							
							else if( _item.t.cost_gem == 0 ) {
								
								// Objects with no gem cost need at least cost_ap AP; short of it,
								// a notice with flag slot+20 opens instead of the item window.
								if( Play.play_mgr.getAp() < _item.t.cost_ap ) {

									Play.win_mgr.win_fnc.anmDecisionTarget(obj_item[_ictr]);
									
									Play.win_mgr.open(WinMgr.WINMGR_WIN_YESNO);
									Play.win_mgr.yesno.sel_modify		= true;
									Play.win_mgr.yesno.sel_type			= 1;
									Play.win_mgr.yesno.sel_flag			= _ictr + 20;
																		
									Play.win_mgr.yesno.sel_text1		= String.format("%s",
											Table.GetTextTable(0));
								}
								else {
									// With enough AP, this window closes and the item window opens
									// for this object with sel_from 13 and sel_type 1.
									status								= 5;
									objfx_req							= obj_item[_ictr];
									win_open							= WinMgr.WINMGR_WIN_ITEM;
									Play.win_mgr.item.sel_modify		=  true;
									Play.win_mgr.item.sel_from			= 13;
									Play.win_mgr.item.sel_type			=  1;
									Play.win_mgr.item.sel_otidx			= sel_item[sel_scroll + _ictr].otidx;
								}							
							}
							
							else {
								// Objects with a gem cost go straight to the item window, with no
								// AP check here.
								status								= 5;
								objfx_req							= obj_item[_ictr];
								win_open							= WinMgr.WINMGR_WIN_ITEM;
								Play.win_mgr.item.sel_modify		=  true;
								Play.win_mgr.item.sel_from			= 13;
								Play.win_mgr.item.sel_type			=  1;
								Play.win_mgr.item.sel_otidx			= sel_item[sel_scroll + _ictr].otidx;								
							}							
						}
					}
				}
			}
			
			// At status 6 the close completes: the window is closed, status and objfx_req are
			// reset, and any queued win_open window is opened once.
			if( status == 6 ) {
				
				Play.win_mgr.close(WinMgr.WINMGR_WIN_SHOP_O);
				
				status		= 0;
				objfx_req	= 0;
				
				if( win_open > 0 ) {
					Play.win_mgr.open(win_open);
					win_open = 0;
				}
							
				return;				
			}

			return;
		}
	}

}
