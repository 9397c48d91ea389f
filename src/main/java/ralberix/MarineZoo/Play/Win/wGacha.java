/*
 * Runs the gacha (prize draw) window. Each frame, exec takes the tapped button, recomputes the
 * shown price and button state whenever sel_modify is raised, and turns taps into draws, yes/no
 * dialogs or moves to other windows. Draw results, whether from the event table or from DoGacha,
 * are written into the shared gacha_result window, which is then queued in win_open. The status
 * field moves through 0, 1, 3, 5 and 6; at 6 exec closes this window and opens whatever win_open
 * holds. Callers set sel_type and raise sel_modify first, because a later draw reads the sel_item
 * and sel_free computed then.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Global;
import ralberix.MarineZoo.Play.FishTable;
import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.Table;

public class wGacha {
	//	sub window
	public int			sel_from;
	//
	public int			sel_type;
	/**
	 * Set to 1 only for a NORMAL gacha whose free-draw interval has passed; a draw while it is set
	 * costs nothing and restarts the interval.
	 */
	public int			sel_free;
	/**
	 * Values of sel_type and sel_item.type; they are also passed on to gacha_result, gacha_list
	 * and DoGacha.
	 */
	protected static final	int	GACHA_TYPE_NONE			= 0;
	protected static final	int	GACHA_TYPE_NORMAL		= 1;
	protected static final	int	GACHA_TYPE_SUPER		= 2;
	protected static final	int	GACHA_TYPE_11REN		= 3;
	protected static final	int	GACHA_TYPE_EVENT1		= 4;
	protected static final	int	GACHA_TYPE_EVENT2		= 5;
	protected static final	int	GACHA_TYPE_EVENT3		= 6;
	protected static final	int	GACHA_TYPE_RECORD1		= 7;
	protected static final	int	GACHA_TYPE_RECORD2		= 8;
	protected static final	int	GACHA_TYPE_RECORD3		= 9;
	protected static final	int	GACHA_TYPE_DECO			= 10;
	/**
	 * Price and button state shown for the current type; its numeric codes are filled in only by
	 * the sel_modify branch of exec.
	 */
	public static class SelectGacha {
		protected	int		type;
		protected	int		cost_type;
		protected	int		cost_count;
		protected	int		button;
		protected	SelectGacha() {
		}
		protected	void	clear() {
			type			= 0;
			cost_type		= 0;
			cost_count		= 0;
			button			= 0;
		}
	};
	/**
	 * Read by the RECORD draw path, so it must have been refreshed by a sel_modify pass after
	 * sel_type last changed.
	 */
	public SelectGacha		sel_item;
	/**
	 * Request flag: while true, the next exec recomputes sel_free and sel_item instead of handling
	 * taps, then clears it.
	 */
	public boolean			sel_modify;
	//
	public int			status;
	/**
	 * Handle of the button whose effect goes with the close request, or 0 for none.
	 */
	public int			objfx_req;
	//
	public int			win_open;
	//
	public int			obj_bg;
	/**
	 * Display object handles, compared directly with the tapped handle; 0 means absent, so a tap
	 * value of 0 never matches.
	 */
	public int			obj_scr;
	public int			obj_icon;
	public int			obj_icon_bg;
	public int			obj_close;
	public int			obj_close_r;
	public int			obj_info1;
	public int			obj_info2;
	public int			obj_name;
	public int			obj_desc;
	public int			obj_figure;
	public int			obj_frame;
	public int			obj_gacha;
	public int			obj_gacha_b;
	public int			obj_gacha_price;
	public int			obj_gacha_price_ic;
	public int			obj_lineup;
	//
	public wGacha() {
		// Must be created before init() runs, because init() calls sel_item.clear() and would
		// otherwise dereference null.
		sel_item	= new SelectGacha();
		status		= 0;
		init();
	}
	//--------------------------------------------------
	//	内部処理
	//--------------------------------------------------
	public void init() {
		sel_modify			= false;
		sel_from			= 0;
		sel_type			= GACHA_TYPE_NONE;
		sel_free			= 0;
		sel_item.clear();
		//
		status				= 0;
		objfx_req			= 0;
		//
		win_open			= 0;
		//
		obj_bg				= 0;
		obj_scr				= 0;
		obj_icon			= 0;
		obj_icon_bg			= 0;
		obj_close			= 0;
		obj_close_r			= 0;
		obj_info1			= 0;
		obj_info2			= 0;
		obj_name			= 0;
		obj_desc			= 0;
		obj_figure			= 0;
		obj_frame			= 0;
		obj_gacha			= 0;
		obj_gacha_b			= 0;
		obj_gacha_price		= 0;
		obj_gacha_price_ic	= 0;
		obj_lineup			= 0;
	}
	//--------------------------------------------------
	//	制御処理
	//--------------------------------------------------
	public void exec(Play.PlayData pd, int order, boolean focus, int btn_tap) {
		int				tapped;
		//-------- #begin
		tapped = btn_tap;
		// While the window manager reports the current status as a pending request, taps are
		// dropped so that a transition cannot be retriggered.
		if (Play.win_mgr.win_fnc.isReqStatus(status)) {
			tapped = 0;
		}
		// Fallback prices used when no gacha list table is loaded; otherwise they are replaced
		// with the table's values on every call.
		int sg_cost		= 250;
		int g11_cost	= 2500;
		int rg1_cost	= 100;
		int rg2_cost	= 200;
		int rg3_cost	= 300;
		Table.GachaListTable gltbl = Table.GetGachaListTable();
		if (gltbl != null) {
			sg_cost		= gltbl.sg_cost;
			g11_cost	= gltbl.g11_cost;
			rg1_cost	= gltbl.rg1_cost;
			rg2_cost	= gltbl.rg2_cost;
			rg3_cost	= gltbl.rg3_cost;
		}
		//-------- #state begin
		if (order > 0) {
			// Nothing happens unless order is positive; while it is, the field is held on every
			// call.
			pd.field_hold	= true;
			//
			if (sel_modify) {
				sel_free		= 0;
				if (sel_type == GACHA_TYPE_NORMAL) {
					double	ftime;
					ftime = Play.play_mgr.getFreeGachaTime();
					// A free draw opens once more than 84600 units of absolute time have passed
					// since the stored free-gacha time; otherwise sel_free stays 0.
					if (84600.0 < Play.play_mgr.getAbsoluteTime()-ftime) {
						sel_free		= 1;
					}
				}
				if (sel_type == GACHA_TYPE_NORMAL) {
					sel_item.type			= GACHA_TYPE_NORMAL;
					// A free NORMAL draw shows cost 0 and button 1, while a paid one shows cost
					// type 4, count 100 and button 2, matching the 100 GP deducted at draw time.
					sel_item.cost_type		= (sel_free != 0) ? 0 : 4;
					sel_item.cost_count		= (sel_free != 0) ? 0 : 100;
					sel_item.button			= (sel_free != 0) ? 1 : 2;
				} else
				if (sel_type == GACHA_TYPE_SUPER) {
					sel_item.type			= GACHA_TYPE_SUPER;
					sel_item.cost_type		= 2;
					sel_item.cost_count		= sg_cost;
					sel_item.button			= 2;
				} else
				if (sel_type == GACHA_TYPE_11REN) {
					sel_item.type			= GACHA_TYPE_11REN;
					sel_item.cost_type		= 2;
					sel_item.cost_count		= g11_cost;
					sel_item.button			= 3;
				} else
				if (sel_type == GACHA_TYPE_EVENT1) {
					sel_item.type			= GACHA_TYPE_EVENT1;
					sel_item.cost_type		= 0;
					sel_item.cost_count		= 0;
					sel_item.button			= 4;
					Table.EventStatusTable est;
					est = Table.GetEventStatusTable();
					if (est != null) {
						// The button is enabled (2) only when the event clear count minus one is
						// below 21; for example, a count of 21 gives 20 and enables it, while 22
						// leaves it at 4.
						if (51 > Play.play_mgr.getEventClear(est.idx) - 1 &&
							21 > Play.play_mgr.getEventClear(est.idx) - 1) {
							sel_item.button		= 2;
						}
					}
				} else
				if (sel_type == GACHA_TYPE_EVENT2) {
					sel_item.type			= GACHA_TYPE_EVENT2;
					sel_item.cost_type		= 0;
					sel_item.cost_count		= 0;
					sel_item.button			= 4;
					Table.EventStatusTable est;
					est = Table.GetEventStatusTable();
					if (est != null) {
						if (51 > Play.play_mgr.getEventClear(est.idx) - 1 &&
							21 <= Play.play_mgr.getEventClear(est.idx) - 1) {
							sel_item.button		= 2;
						}
					}
				} else
				if (sel_type == GACHA_TYPE_EVENT3) {
					sel_item.type			= GACHA_TYPE_EVENT3;
					sel_item.cost_type		= 0;
					sel_item.cost_count		= 0;
					sel_item.button			= 4;
					Table.EventStatusTable est;
					est = Table.GetEventStatusTable();
					if (est != null) {
						// EVENT3 is enabled once the clear count minus one reaches 51, that is, a
						// count of 52 or more.
						if (51 <= Play.play_mgr.getEventClear(est.idx) - 1) {
							// オープン
							sel_item.button		= 2;
						} else
						if (51 <= Play.play_mgr.getEventClear(est.idx)) {
							// 一定のイベント達成でオープン
						}
					}
				} else
				if (sel_type == GACHA_TYPE_RECORD1) {
					sel_item.type			= GACHA_TYPE_RECORD1;
					sel_item.cost_type		= 0;
					sel_item.cost_count		= rg1_cost;
					//
					if (Play.play_mgr.getRp() < rg1_cost) {
						sel_item.button		= 4;
					} else {
						sel_item.button		= 2;
					}
				} else
				if (sel_type == GACHA_TYPE_RECORD2) {
					sel_item.type			= GACHA_TYPE_RECORD2;
					sel_item.cost_type		= 0;
					sel_item.cost_count		= rg2_cost;
					//
					if (Play.play_mgr.getRp() < rg2_cost) {
						sel_item.button		= 4;
					} else {
						sel_item.button		= 2;
					}
				} else
				if (sel_type == GACHA_TYPE_RECORD3) {
					sel_item.type			= GACHA_TYPE_RECORD3;
					sel_item.cost_type		= 0;
					sel_item.cost_count		= rg3_cost;
					//
					if (Play.play_mgr.getRp() < rg3_cost) {
						sel_item.button		= 4;
					} else {
						sel_item.button		= 2;
					}
				} else {
					// Every type not matched above, including NONE and DECO, falls here with no
					// shown cost and button 4.
					sel_item.type			= GACHA_TYPE_DECO;
					sel_item.cost_type		= 0;
					sel_item.cost_count		= 0;
					sel_item.button			= 4;
				}
				sel_modify				= false;
				//
				if (status == 0) {
					status				= 1;
					objfx_req			= 0;
				} else {
					status				= 3;
				}
			} else {
				// The plain close sets no win_open, so after closing nothing opens unless
				// something was already queued.
				if (obj_close != 0 && tapped == obj_close) {
					status				= 5;
					objfx_req			= obj_close;
				}
				if (obj_close_r != 0 && tapped == obj_close_r) {
					status				= 5;
					objfx_req			= obj_close_r;
					//
					win_open			= WinMgr.WINMGR_WIN_GACHA_TOP;
					//
					Play.win_mgr.gacha_top.sel_modify	= true;
				}
				//
				if (obj_info1 != 0 && tapped == obj_info1) {
					Play.win_mgr.win_fnc.anmDecisionTarget(obj_info1);
					Global.AlibLauncherView(1);
				}
				if (obj_info2 != 0 && tapped == obj_info2) {
					Play.win_mgr.win_fnc.anmDecisionTarget(obj_info2);
					// Each type opens its own info view; DECO and NONE have no info view.
					if (sel_type == GACHA_TYPE_NORMAL) {
						Global.AlibLauncherView(21);
					} else
					if (sel_type == GACHA_TYPE_SUPER) {
						Global.AlibLauncherView(22);
					} else
					if (sel_type == GACHA_TYPE_11REN) {
						Global.AlibLauncherView(23);
					} else
					if (sel_type == GACHA_TYPE_EVENT1) {
						Global.AlibLauncherView(31);
					} else
					if (sel_type == GACHA_TYPE_EVENT2) {
						Global.AlibLauncherView(32);
					} else
					if (sel_type == GACHA_TYPE_EVENT3) {
						Global.AlibLauncherView(33);
					} else
					if (sel_type == GACHA_TYPE_RECORD1) {
						Global.AlibLauncherView(41);
					} else
					if (sel_type == GACHA_TYPE_RECORD2) {
						Global.AlibLauncherView(42);
					} else
					if (sel_type == GACHA_TYPE_RECORD3) {
						Global.AlibLauncherView(43);
					}
				}
				if (obj_gacha != 0) {
					int			fix_start = 0;
					// checkLast(39) combined with the yes/no window's sel_flag tells which dialog
					// opened from here has just been answered; flag 1 is the insufficient-funds
					// notice, after which the player goes back to the gacha top.
					if (Play.win_mgr.checkLast(39) && Play.win_mgr.yesno.sel_flag == 1) {
						status				= 5;
						objfx_req			= 0;
						win_open			= WinMgr.WINMGR_WIN_GACHA_TOP;
						Play.win_mgr.gacha_top.sel_modify	= true;
						Play.win_mgr.resetStat(39);
					} else
					if (Play.win_mgr.checkLast(39) && Play.win_mgr.yesno.sel_flag == 2) {
						// A result of 1 moves to shop window tab 1, reset to its first scroll
						// position; any other result goes back to the gacha top.
						if (Play.win_mgr.yesno.result == 1) {
							status			= 5;
							objfx_req		= 0;
							//
							win_open		= WinMgr.WINMGR_WIN_SHOP_T;
							//
							Play.win_mgr.shop_t.sel_modify	= true;
							Play.win_mgr.shop_t.sel_tab		= 1;
							Play.win_mgr.shop_t.sel_flic_move	= 0;
							Play.win_mgr.shop_t.sel_scroll		= 0;
						} else {
							status			= 5;
							objfx_req		= 0;
							win_open		= WinMgr.WINMGR_WIN_GACHA_TOP;
							Play.win_mgr.gacha_top.sel_modify	= true;
						}
						Play.win_mgr.resetStat(39);
					} else
					if (Play.win_mgr.checkLast(39) && Play.win_mgr.yesno.sel_flag == 3) {
						// Flag 3 is the purchase confirmation opened for SUPER and 11REN; only a
						// result of 1 starts the draw, and no currency is deducted in this method
						// for it.
						if (Play.win_mgr.yesno.result == 1) {
							fix_start		= 1;
						}
						Play.win_mgr.resetStat(39);
					} else {
						// A fresh tap counts only while no dialog flag is pending, so a second tap
						// cannot open a second dialog.
						if (tapped == obj_gacha && Play.win_mgr.yesno.sel_flag == 0) {
							fix_start		= 1;
							// A free draw skips all cost checks and restarts the interval; it can
							// only occur for NORMAL because sel_free is set only for that type.
							if (sel_free > 0) {
								Play.play_mgr.setFreeGachaTime(Play.play_mgr.getAbsoluteTime());
							} else {
								if (sel_type == GACHA_TYPE_NORMAL) {
									// NORMAL costs 100 GP; when GP is short, the notice dialog
									// opens and fix_start is cleared so that no draw happens.
									if (Play.play_mgr.getGp() < 100) {
										Play.win_mgr.win_fnc.anmDecisionTarget(obj_gacha);
										Play.win_mgr.open(WinMgr.WINMGR_WIN_YESNO);
										Play.win_mgr.yesno.sel_modify	= true;
										Play.win_mgr.yesno.sel_type		= 1;
										Play.win_mgr.yesno.sel_flag		= 1;
										Play.win_mgr.yesno.sel_text1	= String.format("%s", Table.GetTextTable(22));
										fix_start		= 0;
									} else {
										Play.play_mgr.addGp(-100);
									}
								} else
								if (sel_type == GACHA_TYPE_SUPER) {
									// SUPER does not draw yet: it fills the yes/no window with
									// purchase details at price sg_cost and waits for the flag-3
									// answer handled above.
									Play.win_mgr.win_fnc.anmDecisionTarget(obj_gacha);
									Play.win_mgr.open(WinMgr.WINMGR_WIN_YESNO);
									Play.win_mgr.yesno.sel_modify	= true;
									Play.win_mgr.yesno.sel_type		= 2;
									Play.win_mgr.yesno.sel_flag		= 3;
									Play.win_mgr.yesno.sel_text1	= String.format("%s", Table.GetTextTable(58));
									Play.win_mgr.yesno.sel_text2	= String.format("%s", Table.GetTextTable(59));
									//
									Play.win_mgr.yesno.pay_item_id		= String.format("super_roulette");
									Play.win_mgr.yesno.pay_item_name	= String.format("%s", Table.GetTextTable(25));
									Play.win_mgr.yesno.pay_item_desc	= String.format("%s", Table.GetTextTable(45));
									Play.win_mgr.yesno.pay_price		= sg_cost;
									Play.win_mgr.yesno.pay_quantity		= 1;
									Play.win_mgr.yesno.pay_opt_msg		= String.format("%s", "");
									if (Table.alib_is_lang_ja()) {
										// The image address is built from the item id, with an
										// "_en" suffix when the language is not Japanese.
										Play.win_mgr.yesno.pay_image_url	= String.format("%s%s%s", "http://assets.example/contents/", Play.win_mgr.yesno.pay_item_id, ".png");
									} else {
										Play.win_mgr.yesno.pay_image_url	= String.format("%s%s_en%s", "http://assets.example/contents/", Play.win_mgr.yesno.pay_item_id, ".png");
									}
									Play.win_mgr.yesno.pay_cb_url		= String.format("%s", "");
									fix_start		= 0;
								} else
								if (sel_type == GACHA_TYPE_11REN) {
									Play.win_mgr.win_fnc.anmDecisionTarget(obj_gacha);
									Play.win_mgr.open(WinMgr.WINMGR_WIN_YESNO);
									Play.win_mgr.yesno.sel_modify	= true;
									Play.win_mgr.yesno.sel_type		= 2;
									Play.win_mgr.yesno.sel_flag		= 3;
									Play.win_mgr.yesno.sel_text1	= String.format("%s", Table.GetTextTable(58));
									Play.win_mgr.yesno.sel_text2	= String.format("%s", Table.GetTextTable(59));
									//
									Play.win_mgr.yesno.pay_item_id		= String.format("11consecutive_roulette");
									Play.win_mgr.yesno.pay_item_name	= String.format("%s", Table.GetTextTable(26));
									Play.win_mgr.yesno.pay_item_desc	= String.format("%s", Table.GetTextTable(46));
									Play.win_mgr.yesno.pay_price		= g11_cost;
									Play.win_mgr.yesno.pay_quantity		= 1;
									Play.win_mgr.yesno.pay_opt_msg		= String.format("%s", "");
									if (Table.alib_is_lang_ja()) {
										Play.win_mgr.yesno.pay_image_url	= String.format("%s%s%s", "http://assets.example/contents/", Play.win_mgr.yesno.pay_item_id, ".png");
									} else {
										Play.win_mgr.yesno.pay_image_url	= String.format("%s%s_en%s", "http://assets.example/contents/", Play.win_mgr.yesno.pay_item_id, ".png");
									}
									Play.win_mgr.yesno.pay_cb_url		= String.format("%s", "");
									fix_start		= 0;
								} else
								if (sel_type == GACHA_TYPE_EVENT1) {
									// Event gachas skip DoGacha: the single prize comes straight
									// from the event status table and the result window opens
									// after this one closes.
									status				= 5;
									objfx_req			= obj_gacha;
									//
									Table.EventStatusTable est;
									est = Table.GetEventStatusTable();
									if (est != null) {
										// gacha_what 3 gives a fish, shown with its fish table
										// rarity (1 if the fish is missing); any other value gives
										// a decoration with rarity 0.
										if (est.gacha_what == 3) {
											FishTable	ft;
											ft		= Table.GetFishTable(est.gacha_idx);
											//
											Play.win_mgr.gacha_result.sel_item[0].what		= 1;
											Play.win_mgr.gacha_result.sel_item[0].idx		= est.gacha_idx;
											Play.win_mgr.gacha_result.sel_item[0].flag		= Play.play_mgr.storage.getItemFlg(1, est.gacha_idx, 1) ? 1 : 0;
											Play.win_mgr.gacha_result.sel_item[0].rare		= ft != null ? ft.rare : 1;
										} else {
											Play.win_mgr.gacha_result.sel_item[0].what		= 2;
											Play.win_mgr.gacha_result.sel_item[0].idx		= est.gacha_idx;
											Play.win_mgr.gacha_result.sel_item[0].flag		= Play.play_mgr.storage.getItemFlg(10, est.gacha_idx, 1) ? 1 : 0;
											Play.win_mgr.gacha_result.sel_item[0].rare		= 0;
										}
										// The count is set only when the event table exists;
										// otherwise the result window keeps whatever count it had
										// before.
										Play.win_mgr.gacha_result.sel_count	= 1;
									}
									win_open			= WinMgr.WINMGR_WIN_GACHA_RESULT;
									Play.win_mgr.gacha_result.sel_modify	= true;
									Play.win_mgr.gacha_result.sel_type		= GACHA_TYPE_EVENT1;
									//
									fix_start			= 0;
								} else
								if (sel_type == GACHA_TYPE_EVENT2) {
									status				= 5;
									objfx_req			= obj_gacha;
									//
									Table.EventStatusTable est;
									est = Table.GetEventStatusTable();
									if (est != null) {
										if (est.gacha_what == 3) {
											FishTable	ft;
											ft		= Table.GetFishTable(est.gacha_idx);
											//
											Play.win_mgr.gacha_result.sel_item[0].what		= 1;
											Play.win_mgr.gacha_result.sel_item[0].idx		= est.gacha_idx;
											Play.win_mgr.gacha_result.sel_item[0].flag		= Play.play_mgr.storage.getItemFlg(1, est.gacha_idx, 1) ? 1 : 0;
											Play.win_mgr.gacha_result.sel_item[0].rare		= ft != null ? ft.rare : 1;
										} else {
											Play.win_mgr.gacha_result.sel_item[0].what		= 2;
											Play.win_mgr.gacha_result.sel_item[0].idx		= est.gacha_idx;
											Play.win_mgr.gacha_result.sel_item[0].flag		= Play.play_mgr.storage.getItemFlg(10, est.gacha_idx, 1) ? 1 : 0;
											Play.win_mgr.gacha_result.sel_item[0].rare		= 0;
										}
										Play.win_mgr.gacha_result.sel_count	= 1;
									}
									win_open			= WinMgr.WINMGR_WIN_GACHA_RESULT;
									Play.win_mgr.gacha_result.sel_modify	= true;
									Play.win_mgr.gacha_result.sel_type		= GACHA_TYPE_EVENT2;
									//
									fix_start			= 0;
								} else
								if (sel_type == GACHA_TYPE_EVENT3) {
									status				= 5;
									objfx_req			= obj_gacha;
									//
									Table.EventStatusTable est;
									est = Table.GetEventStatusTable();
									if (est != null) {
										if (est.gacha_what == 3) {
											FishTable	ft;
											ft		= Table.GetFishTable(est.gacha_idx);
											//
											Play.win_mgr.gacha_result.sel_item[0].what		= 1;
											Play.win_mgr.gacha_result.sel_item[0].idx		= est.gacha_idx;
											Play.win_mgr.gacha_result.sel_item[0].flag		= Play.play_mgr.storage.getItemFlg(1, est.gacha_idx, 1) ? 1 : 0;
											Play.win_mgr.gacha_result.sel_item[0].rare		= ft != null ? ft.rare : 1;
										} else {
											Play.win_mgr.gacha_result.sel_item[0].what		= 2;
											Play.win_mgr.gacha_result.sel_item[0].idx		= est.gacha_idx;
											Play.win_mgr.gacha_result.sel_item[0].flag		= Play.play_mgr.storage.getItemFlg(10, est.gacha_idx, 1) ? 1 : 0;
											Play.win_mgr.gacha_result.sel_item[0].rare		= 0;
										}
										Play.win_mgr.gacha_result.sel_count	= 1;
									}
									win_open			= WinMgr.WINMGR_WIN_GACHA_RESULT;
									Play.win_mgr.gacha_result.sel_modify	= true;
									Play.win_mgr.gacha_result.sel_type		= GACHA_TYPE_EVENT3;
									//
									fix_start			= 0;
								} else
								if (sel_type == GACHA_TYPE_DECO) {
									// DECO draws cost 300 GP, although the sel_modify pass shows
									// cost 0 for this type.
									if (Play.play_mgr.getGp() < 300) {
										Play.win_mgr.win_fnc.anmDecisionTarget(obj_gacha);
										Play.win_mgr.open(WinMgr.WINMGR_WIN_YESNO);
										Play.win_mgr.yesno.sel_modify	= true;
										Play.win_mgr.yesno.sel_type		= 1;
										Play.win_mgr.yesno.sel_flag		= 1;
										Play.win_mgr.yesno.sel_text1	= String.format("%s", Table.GetTextTable(22));
										fix_start		= 0;
									} else {
										Play.play_mgr.addGp(-300);
									}
								} else
								if (sel_type == GACHA_TYPE_RECORD1 ||
									sel_type == GACHA_TYPE_RECORD2 ||
									sel_type == GACHA_TYPE_RECORD3) {
									// Compares against the cost stored by the last sel_modify pass
									// rather than the current table value.
									if (Play.play_mgr.getRp() < sel_item.cost_count) {
										Play.win_mgr.win_fnc.anmDecisionTarget(obj_gacha);
										Play.win_mgr.open(WinMgr.WINMGR_WIN_YESNO);
										Play.win_mgr.yesno.sel_modify	= true;
										Play.win_mgr.yesno.sel_type		= 1;
										Play.win_mgr.yesno.sel_flag		= 1;
										Play.win_mgr.yesno.sel_text1	= String.format("%s", Table.GetTextTable(100));
										fix_start		= 0;
									} else {
										Play.play_mgr.addRp(-sel_item.cost_count);
									}
								}
							}
						}
					}
					if (fix_start > 0) {
						status				= 5;
						objfx_req			= obj_gacha;
						//
						int					got_cnt = 11;
						// Buffers sized for the largest draw of 11; got_cnt_o passes that capacity
						// to DoGacha and returns how many entries it actually filled.
						int[]				got_list = new int[11];
						int[]				got_list_new = new int[11];
						int[]				got_list_rare = new int[11];
						int[]				got_cnt_o = new int[1];
						got_cnt_o[0]		= got_cnt;
						Play.play_mgr.DoGacha(sel_type, got_list, got_list_new, got_list_rare, got_cnt_o);
						for (int i = 0; i < got_cnt_o[0]; i++) {
							// Positive ids are fish; otherwise the id is negated into a decoration
							// index, so {5, -3} gives fish 5 and decoration 3, and a 0 also takes
							// this branch with index 0.
							if (got_list[i] > 0) {
								FishTable	ft;
								ft		= Table.GetFishTable(got_list[i]);
								//
								Play.win_mgr.gacha_result.sel_item[i].what		= 1;
								Play.win_mgr.gacha_result.sel_item[i].idx		= got_list[i];
								Play.win_mgr.gacha_result.sel_item[i].flag		= Play.play_mgr.storage.getItemFlg(1, got_list[i], 1) ? 1 : 0;
								Play.win_mgr.gacha_result.sel_item[i].rare		= ft != null ? ft.rare : 1;
							} else {
								// negative entries are decorations
								Play.win_mgr.gacha_result.sel_item[i].what		= 2;
								Play.win_mgr.gacha_result.sel_item[i].idx		= -got_list[i];
								Play.win_mgr.gacha_result.sel_item[i].flag		= Play.play_mgr.storage.getItemFlg(10, -got_list[i], 1) ? 1 : 0;
								Play.win_mgr.gacha_result.sel_item[i].rare		= 0;
							}
						}
						// Only the first got_cnt_o[0] result slots are valid; slots past it keep
						// earlier contents.
						Play.win_mgr.gacha_result.sel_count	= got_cnt_o[0];
						win_open			= WinMgr.WINMGR_WIN_GACHA_RESULT;
						Play.win_mgr.gacha_result.sel_modify	= true;
						Play.win_mgr.gacha_result.sel_type		= sel_type;
						//
						Play.play_mgr.save(false);
					}
				}
				if (obj_lineup != 0 && tapped == obj_lineup) {
					status				= 5;
					objfx_req			= obj_lineup;
					//
					win_open			= WinMgr.WINMGR_WIN_GACHA_LIST;
					// Sends the origin code 24 and the current type so that the lineup window
					// shows this gacha's list.
					Play.win_mgr.gacha_list.sel_from	= 24;
					Play.win_mgr.gacha_list.sel_modify	= true;
					Play.win_mgr.gacha_list.sel_type	= sel_type;
				}
				//
				if (status == 6) {
					Play.win_mgr.close(WinMgr.WINMGR_WIN_GACHA);
					status				= 0;
					objfx_req			= 0;
					sel_from			= 0;
					if (win_open > 0) {
						Play.win_mgr.open(win_open);
						win_open		= 0;
					}
				}
			}
		}
	}
}
