/*
 * Runs the park shop window. When sel_modify is set, exec refills sel_item from sell-park table
 * rows 1 upward, stops at the first missing row and skips rows of type 0. On other frames it
 * handles the close buttons, drag scrolling and taps on the three visible slots. Only rows of type
 * 3 react to taps. For an AP-priced row, a confirmed yes registers a new park, deducts AP, sets a
 * flag for order 1 or 2 and saves. A gem-priced row fills the yes/no window's payment fields, and
 * a yes does the same registration without touching AP; status 5 and 6 close the window as in the
 * object shop.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Global;
import ralberix.MarineZoo.Play.Park;
import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.Table;

public class wShopP {


	/**
	 * Capacity of sel_item; the rebuild reads at most 64 rows.
	 */
	protected static final int			SHOP_P_ITEM_MAX				= 64;
	
	protected static final int			SHOP_P_ITEM_DISP_MAX		= 3;
	
	/**
	 * One listed sell-park row; a null t marks an unused entry, which the slot loop skips.
	 */
	public static class SelectShopP {
						
		protected Table.SellParkTable	t;
		
		protected SelectShopP() {}
		
		protected void clear() {
			t				= null;
		}		
	};
	
	/**
	 * init sets the single tab and type, but exec filters by neither.
	 */
	public static final int				SHOP_P_TAB_ALL				= 0;

	public static final int				SHOP_P_TYPE_NORMAL			= 0;

	
	/**
	 * Requests a rebuild on the next exec; it is set again after a purchase and when sel_scroll
	 * changes.
	 */
	public boolean						sel_modify;
	
	public int							sel_type;
	
	public int							sel_tab;

	public int							sel_flic_move;
	
	public SelectShopP[]				sel_item					= new SelectShopP[SHOP_P_ITEM_MAX];
	public int							sel_count;
	public int							sel_scroll;
	
	/**
	 * Same status steps as the object shop: 1 after the first build, 3 after rebuilds, 5 when a
	 * close is requested, and 6 to close.
	 */
	public int							status								= 0;
	
	public int							objfx_req;

	public int							win_open;


	public int							obj_bg;
	public int							obj_bg_b;
	public int							obj_scr;
	public int							obj_icon;
	public int							obj_icon_bg;
	public int							obj_close;	
	public int							obj_close_r;
	public int							obj_scroll;
	public int							obj_scroll_bg;

	/**
	 * Per-slot handles; slot i shows sel_item[sel_scroll + i], and a slot with handle 0 ignores
	 * taps.
	 */
	public int[]						obj_item							= new int[3];
	public int[]						obj_item_b							= new int[3];
	public int[]						obj_item_figure						= new int[3];
	public int[]						obj_item_new						= new int[3];
	public int[]						obj_item_frame						= new int[3];
	public int[]						obj_item_name						= new int[3];
	public int[]						obj_item_name_ic					= new int[3];
	public int[]						obj_item_price						= new int[3];
	public int[]						obj_item_price_ic					= new int[3];
	public int[]						obj_item_count						= new int[3];


	/**
	 * Allocates every entry once, then resets state through init.
	 */
	public wShopP() {	
		
		for( int _ictr=0; _ictr<SHOP_P_ITEM_MAX; _ictr++ ) {
			sel_item[_ictr] = new SelectShopP();
		}

		init();
	}


	public void init() {
		
		sel_modify			= false;
		sel_type			= SHOP_P_TYPE_NORMAL;
		sel_tab				= SHOP_P_TAB_ALL;
		
		sel_flic_move		= 0;
	
		for( int _ictr=0; _ictr<SHOP_P_ITEM_MAX; _ictr++ ) {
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
		
			
		obj_close			= 0;
		obj_close_r			= 0;
		obj_scroll			= 0;
		obj_scroll_bg		= 0;
		obj_close			= 0;

		for( int _ictr=0; _ictr<SHOP_P_ITEM_DISP_MAX; _ictr++ ) {
			obj_item[_ictr]				= 0;
			obj_item_b[_ictr]			= 0;
			obj_item_figure[_ictr]		= 0;
			obj_item_new[_ictr]			= 0;
			obj_item_frame[_ictr]		= 0;
			obj_item_name[_ictr]		= 0;
			obj_item_name_ic[_ictr]		= 0;
			obj_item_price[_ictr]		= 0;
			obj_item_price_ic[_ictr]	= 0;
			obj_item_count[_ictr]		= 0;
		}	
	}


	/**
	 * Per-frame handler that acts only when order is positive; a rebuild frame returns early, so
	 * taps on that frame are not handled.
	 */
	public void exec(
			Play.PlayData	pd,
			int				order,
			boolean			focus,
			int				obj_tap
	) {

		// Taps are dropped while win_fnc reports the status as a pending request.
		if( Play.win_mgr.win_fnc.isReqStatus(status) == true ) {
			obj_tap	= 0;
		}

		if( order > 0 ) {
					
			pd.field_hold		= true;

			if( sel_modify  == true ) {
				
				
				
				// Clears all entries so rows past the new end are null.
				for( int _ictr=0; _ictr<SHOP_P_ITEM_MAX; _ictr++ ) {
					sel_item[_ictr].clear();
				}
								
				int 					_ictr;
				int 					_idx		= 0;
				Table.SellParkTable		_spt;

				
				for( _ictr=0; _ictr<SHOP_P_ITEM_MAX; _ictr++ ) {
					

					// Reading stops at the first null row, so rows after a gap are not listed;
					// type 0 rows are skipped but don't stop the scan.
					_spt	= Table.GetSellParkTable(_ictr + 1);
					if( _spt == null ) {
						break;
					}
					if( _spt.type == 0 ) {
						continue;
					}

					sel_item[_idx].t	= _spt;

					_idx++;
				}
							
				// There is no closing entry here, so sel_count equals the number of rows; 4 rows
				// give a drag limit of (4-2)*142 = 284.
				sel_count	= _idx;
				sel_modify	= false;									
							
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
			
			// obj_close_r closes this window and queues the shop menu with sel_load -1.
			if( obj_close_r != 0 ) {
				if( obj_tap == obj_close_r ) {
					status		= 5;
					objfx_req	= obj_close_r;
					
					win_open							= WinMgr.WINMGR_WIN_SHOP_MENU;

					Play.win_mgr.shop_menu.sel_modify	=  true;
					Play.win_mgr.shop_menu.sel_load		= -1;					
				}
			}

			// The doubled horizontal drag accumulates into sel_flic_move while touch bit 0x200 is
			// set.
			if( (Global.game_touch.stat & 0x200) != 0 ) {	
				
				sel_flic_move	+= (Global.game_touch.pos_src[0].px - Global.game_touch.pos_dst[0].px) * 2;

				if( ((sel_count - 2) * 142) < sel_flic_move ) {
					sel_flic_move = (sel_count - 2) * 142;
				}
				
				// The lower clamp runs last, so a negative upper bound from sel_count below 2
				// still ends at 0.
				if( sel_flic_move < 0 ) {
					sel_flic_move = 0;
				}
								
			}				
			
			// A row change, such as sel_flic_move 300 giving row 2, triggers a rebuild next frame.
			if( Play.win_mgr.win_fnc.isReqStatus(status) != true ) {
				
				int		_sel_scroll_old	= sel_scroll;
				sel_scroll	= sel_flic_move / 142;
				if( _sel_scroll_old != sel_scroll ) {
					sel_modify = true;
				}

			}
					

			for( int _ictr=0; _ictr<SHOP_P_ITEM_DISP_MAX; _ictr++ ) {				
				
				final SelectShopP _item = sel_item[sel_scroll + _ictr];
				if( _item.t == null ) {
					continue;
				}
				
				if( obj_item[_ictr] != 0 ) {
					// Only type 3 rows respond; other rows are shown without tap handling.
					if( _item.t.type == 3) {
						
						// paid with AP
						if( _item.t.cost_ap > 0 ) {
						
							// A yes to flag slot+100 registers a park entry with pid 0 and reports
							// it. It then subtracts cost_ap, sets flag1 for order 1 or 2, saves,
							// and requests a rebuild.
							if( (Play.win_mgr.checkLast(39) == true) && (Play.win_mgr.yesno.sel_flag == (_ictr+100)) ) {
								if( Play.win_mgr.yesno.result == 1 ) {
									
									Park.ParkEntry		_pe	= new Park.ParkEntry();
									_pe.pid					= 0;
									Play.play_mgr.entryPark(_pe);
									
									Table.alib_report(Play.play_mgr.getAbsoluteTime(), 10, 100, 4, _item.t.type);
									
									// AP is deducted only after confirmation; affordability was
									// checked when the dialog opened.
									Play.play_mgr.addAp(-_item.t.cost_ap);
									if( _item.t.order == 1 ) {
										Play.play_mgr.setFlag1(1, true);
									}
									if( _item.t.order == 2 ) {
										Play.play_mgr.setFlag1(2, true);
									}
									Play.play_mgr.save(false);
									
									sel_modify			= true;
								}
								Play.win_mgr.resetStat(39);
							}
							else if( (Play.win_mgr.checkLast(39) == true) && (Play.win_mgr.yesno.sel_flag == (_ictr+10)) ) {
								Play.win_mgr.resetStat(39);
							}
							else if( obj_tap == obj_item[_ictr] ) {
								if( Play.win_mgr.yesno.sel_flag == 0 ) {
									// When short of AP, a notice opens (type 1, flag slot+10).
									// Otherwise a confirmation opens (type 0, flag slot+100) whose
									// text ends with cost_ap.
									if( Play.play_mgr.getAp() < _item.t.cost_ap ) {
										
										Play.win_mgr.win_fnc.anmDecisionTarget(obj_item[_ictr]);
										
										Play.win_mgr.open(WinMgr.WINMGR_WIN_YESNO);
										Play.win_mgr.yesno.sel_modify			= true;
										Play.win_mgr.yesno.sel_type				= 1;
										Play.win_mgr.yesno.sel_flag				= _ictr + 10;
																			
										Play.win_mgr.yesno.sel_text1			= String.format("%s",
												Table.GetTextTable(0));
									}
									else {
										Play.win_mgr.win_fnc.anmDecisionTarget(obj_item[_ictr]);
										
										Play.win_mgr.open(WinMgr.WINMGR_WIN_YESNO);
										Play.win_mgr.yesno.sel_modify			= true;
										Play.win_mgr.yesno.sel_type				= 0;
										Play.win_mgr.yesno.sel_flag				= _ictr + 100;
										
										Play.win_mgr.yesno.sel_text1			= String.format("%s\n%s%d",
												Table.GetTextTable(19),
												Table.GetTextTable(2),
												_item.t.cost_ap);
									}
								}
							}
						}

						// paid with gems
						else {
							// For gem rows, a yes to flag slot+200 performs the same registration,
							// report, flags and save, but changes no AP here.
							if( (Play.win_mgr.checkLast(39) == true) && (Play.win_mgr.yesno.sel_flag == (_ictr+200)) ) {
								if( Play.win_mgr.yesno.result == 1 ) {
									
									Park.ParkEntry		_pe	= new Park.ParkEntry();
									_pe.pid					= 0;
									Play.play_mgr.entryPark(_pe);
									
									Table.alib_report(Play.play_mgr.getAbsoluteTime(), 10, 100, 4, _item.t.type);
									
									if( _item.t.order == 1 ) {
										Play.play_mgr.setFlag1(1, true);
									}
									if( _item.t.order == 2 ) {
										Play.play_mgr.setFlag1(2, true);
									}
									Play.play_mgr.save(false);
									
									sel_modify			= true;
								}
								Play.win_mgr.resetStat(39);
							}
							else if( (Play.win_mgr.checkLast(39) == true) && (Play.win_mgr.yesno.sel_flag == (_ictr+20)) ) {
								// For flag slot+20, a yes closes this window and queues shop_t on
								// tab 1 from the top.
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
								if( Play.win_mgr.yesno.sel_flag == 0 ) {
									
									// Opens a type 2 dialog with flag slot+200 and fills the
									// payment fields it displays.
									Play.win_mgr.win_fnc.anmDecisionTarget(obj_item[_ictr]);
									
									Play.win_mgr.open(WinMgr.WINMGR_WIN_YESNO);
									Play.win_mgr.yesno.sel_modify			= true;
									Play.win_mgr.yesno.sel_type				= 2;
									Play.win_mgr.yesno.sel_flag				= _ictr + 200;
										
										
									Play.win_mgr.yesno.sel_text1			= String.format("%s",
											Table.GetTextTable(58));
										
									Play.win_mgr.yesno.sel_text2			= String.format("%s",
											Table.GetTextTable(59));
																			
									// The item id comes from the row's order, e.g. order 2 gives
									// SellParkTable_2, and the image address reuses this id.
									Play.win_mgr.yesno.pay_item_id			= String.format("SellParkTable_%d", 
											_item.t.order);
									Play.win_mgr.yesno.pay_item_name		= String.format("%s", 
											_item.t.name);
									Play.win_mgr.yesno.pay_item_desc		= String.format("%s",
											Table.GetTextTable(19));
									
									// The price is cost_gem, and the quantity is fixed at 1.
									Play.win_mgr.yesno.pay_price			= _item.t.cost_gem;
									Play.win_mgr.yesno.pay_quantity			= 1;
									
									Play.win_mgr.yesno.pay_opt_msg			= String.format("%s", 
											"");
									Play.win_mgr.yesno.pay_image_url		= String.format("%s%s%s", 
											"http://content-host.example/contents/",
											Play.win_mgr.yesno.pay_item_id,
											".png");
									Play.win_mgr.yesno.pay_cb_url			= String.format("%s", 
										"");
								}
							}
						}
					}
				}
			}
			
			// At status 6 the window closes, its status resets, and any queued win_open window
			// opens once.
			if( status == 6 ) {
				
				Play.win_mgr.close(WinMgr.WINMGR_WIN_SHOP_P);
				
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
