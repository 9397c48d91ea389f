/*
 * Tracks which game windows are open and in what order, and runs one controller object per window
 * each frame. open() and close() keep an order number for each window in the static stat array.
 * They keep open_ctr equal to the highest positive entry, and the window holding that number has
 * focus. exec() first runs win_fnc, then calls each window object in index order with its order
 * number and a focus flag taken from open_ctr. init() must run before use (the constructor calls
 * it) and resets both the order table and every window object. Opening a window, or closing the
 * top one, calls win_fnc.setTapGuide(-1, 0, 0, 0, 0) unless the window is WINMGR_WIN_WAIT.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Play.Play;

public class WinMgr
{
	/**
	 * Window indices run without gaps from 0, and each is one slot in stat. open, close, getStat,
	 * resetStat and checkLast ignore any index outside 0 to WINMGR_WIN_MAX-1.
	 */
	public static final int WINMGR_WIN_NONE				= 0;
	public static final int WINMGR_WIN_FIELD			= 1;
	public static final int WINMGR_WIN_FIELD_OTHER		= 2;
	public static final int WINMGR_WIN_HABI				= 3;
	public static final int WINMGR_WIN_PLANT			= 4;
	public static final int WINMGR_WIN_PLANT_MAKE		= 5;
	public static final int WINMGR_WIN_DECO				= 6;
	public static final int WINMGR_WIN_DEBLIS			= 7;
	public static final int WINMGR_WIN_ITEM				= 8;
	public static final int WINMGR_WIN_MENU				= 9;
	public static final int WINMGR_WIN_SHOP_MENU		= 10;
	public static final int WINMGR_WIN_SHOP_T			= 11;
	public static final int WINMGR_WIN_SHOP_F			= 12;
	public static final int WINMGR_WIN_SHOP_O			= 13;
	public static final int WINMGR_WIN_SHOP_P			= 14;
	public static final int WINMGR_WIN_OTHER_MENU		= 15;
	public static final int WINMGR_WIN_OTHER_AUDIO		= 16;
	public static final int WINMGR_WIN_OTHER_CREDIT		= 17;
	public static final int WINMGR_WIN_OTHER_NOTIFY		= 18;
	public static final int WINMGR_WIN_NEWS				= 19;
	public static final int WINMGR_WIN_NEWS_DESC		= 20;
	public static final int WINMGR_WIN_QUEST			= 21;
	public static final int WINMGR_WIN_QUEST_END		= 22;
	public static final int WINMGR_WIN_GACHA_TOP		= 23;
	public static final int WINMGR_WIN_GACHA			= 24;
	public static final int WINMGR_WIN_GACHA_LIST		= 25;
	public static final int WINMGR_WIN_GACHA_RESULT		= 26;
	public static final int WINMGR_WIN_EVENT_TOP		= 27;
	public static final int WINMGR_WIN_EVENT			= 28;
	public static final int WINMGR_WIN_EVENT_DLG		= 29;
	public static final int WINMGR_WIN_EVENT_RESULT		= 30;
	public static final int WINMGR_WIN_SOCIAL_TOP		= 31;
	public static final int WINMGR_WIN_SOCIAL_LIST		= 32;
	public static final int WINMGR_WIN_SOCIAL_NEWS		= 33;
	public static final int WINMGR_WIN_STORAGE			= 34;
	public static final int WINMGR_WIN_OBJECT_SET		= 35;
	public static final int WINMGR_WIN_OBJECT_MOVE		= 36;
	public static final int WINMGR_WIN_FISH_SET			= 37;
	public static final int WINMGR_WIN_FISH_MOVE		= 38;
	public static final int WINMGR_WIN_YESNO			= 39;
	public static final int WINMGR_WIN_FISH_DLG			= 40;
	public static final int WINMGR_WIN_OBJECT_DLG		= 41;
	public static final int WINMGR_WIN_MYPARK			= 42;
	public static final int WINMGR_WIN_WAIT				= 43;
	public static final int WINMGR_WIN_LABO				= 44;
	public static final int WINMGR_WIN_LABO_MENU		= 45;
	public static final int WINMGR_WIN_LABO_LIST		= 46;
	public static final int WINMGR_WIN_LABO_RESULT		= 47;
	public static final int WINMGR_WIN_BONUS			= 48;
	public static final int WINMGR_WIN_BONUS_LIST		= 49;
	public static final int WINMGR_WIN_RECORD			= 50;
	/**
	 * Number of window indices, used as the size of stat and as the exclusive upper bound in every
	 * range check, so it must stay one past the last index.
	 */
	public static final int WINMGR_WIN_MAX				= 51;
	
	// highest open order currently in use
	private static int open_ctr;
	// open order per window; negated when the window is closed, 0 when reset
	private static int[] stat = new int[WINMGR_WIN_MAX];
	
	/**
	 * Helper run before every window in exec; open and close also call its setTapGuide, and it is
	 * initialised first in init and shut down last in exit.
	 */
	public WinFnc win_fnc = new WinFnc();
	/**
	 * Each of the following objects is the controller for one window index. The link between
	 * object and index exists only in the calls written in init, exit, exec and resetStat, and
	 * exec passes each object that index's stat value and focus flag.
	 */
	public wField field = new wField();
	public wFieldOther field_other = new wFieldOther();
	public wHabiAct habi = new wHabiAct();
	public wPlantAct plant = new wPlantAct();
	public wPlantMakeAct plant_make = new wPlantMakeAct();
	public wDecoAct deco = new wDecoAct();
	public wDeblisAct deblis = new wDeblisAct();
	public wItemAct item = new wItemAct();
	public wMenuAct menu = new wMenuAct();
	public wShopMenuAct shop_menu = new wShopMenuAct();
	public wShopTAct shop_t = new wShopTAct();
	public wShopFAct shop_f = new wShopFAct();
	public wShopOAct shop_o = new wShopOAct();
	public wShopPAct shop_p = new wShopPAct();
	public wOtherMenuAct other_menu = new wOtherMenuAct();
	public wOtherCreditAct other_credit = new wOtherCreditAct();
	public wOtherNotifyAct other_notify = new wOtherNotifyAct();
	public wOtherAudioAct other_audio = new wOtherAudioAct();
	public wQuestAct quest = new wQuestAct();
	public wQuestEndAct quest_end = new wQuestEndAct();
	public wNewsAct news = new wNewsAct();
	public wNewsDescAct news_desc = new wNewsDescAct();
	public wGachaTopAct gacha_top = new wGachaTopAct();
	public wGachaAct gacha = new wGachaAct();
	public wGachaListAct gacha_list = new wGachaListAct();
	public wGachaResultAct gacha_result = new wGachaResultAct();
	public wEventTopAct event_top = new wEventTopAct();
	public wEventAct event = new wEventAct();
	public wEventDlgAct event_dlg = new wEventDlgAct();
	public wEventResultAct event_result = new wEventResultAct();
	public wSocialTopAct social_top = new wSocialTopAct();
	public wSocialListAct social_list = new wSocialListAct();
	public wSocialNewsAct social_news = new wSocialNewsAct();
	public wStorageAct storage = new wStorageAct();
	public wObjectSet object_set = new wObjectSet();
	public wObjectMove object_move = new wObjectMove();
	public wFishSet fish_set = new wFishSet();
	public wFishMove fish_move = new wFishMove();
	public wYesNoAct yesno = new wYesNoAct();
	public wFishDlgAct fish_dlg = new wFishDlgAct();
	public wObjectDlgAct object_dlg = new wObjectDlgAct();
	public wMyparkAct mypark = new wMyparkAct();
	public wWaitAct wait = new wWaitAct();
	public wBonusAct bonus = new wBonusAct();
	public wBonusListAct bonus_list = new wBonusListAct();
	public wRecordAct record = new wRecordAct();
	
	/*************************************************************
	 * method
	 *************************************************************/
	public WinMgr()
	{
		// Because stat and open_ctr are static, building a WinMgr resets the window order that
		// every instance shares.
		init();
	}
	
	public void init()
	{
		// Clears the order table so that no window counts as open or as just closed; getStat then
		// returns 0 for every index.
		open_ctr = 0;
		for(int _ictr = 0 ; _ictr < WINMGR_WIN_MAX ; _ictr ++)
		{
			stat[_ictr] = 0;
		}
		
		// win_fnc is set up before the windows, and exit tears it down after them.
		win_fnc.init();
		field.init();
		field_other.init();
		habi.init();
		plant.init();
		plant_make.init();
		deco.init();
		deblis.init();
		item.init();
		menu.init();
		shop_menu.init();
		shop_t.init();
		shop_f.init();
		shop_o.init();
		shop_p.init();
		other_menu.init();
		other_credit.init();
		other_notify.init();
		other_audio.init();
		quest.init();
		quest_end.init();
		news.init();
		news_desc.init();
		gacha_top.init();
		gacha.init();
		gacha_list.init();
		gacha_result.init();
		event_top.init();
		event.init();
		event_dlg.init();
		event_result.init();
		social_top.init();
		social_list.init();
		social_news.init();
		storage.init();
		object_set.init();
		object_move.init();
		fish_set.init();
		fish_move.init();
		yesno.init();
		fish_dlg.init();
		object_dlg.init();
		mypark.init();
		wait.init();
		bonus.init();
		bonus_list.init();
		record.init();
	}
	
	public void exit()
	{
		// Shuts the window objects down with win_fnc last. stat and open_ctr are not touched, so
		// getStat keeps reporting the old order values until init runs again.
		field.exit();
		field_other.exit();
		habi.exit();
		plant.exit();
		plant_make.exit();
		deco.exit();
		deblis.exit();
		item.exit();
		menu.exit();
		shop_menu.exit();
		shop_t.exit();
		shop_f.exit();
		shop_o.exit();
		shop_p.exit();
		other_menu.exit();
		other_credit.exit();
		other_notify.exit();
		other_audio.exit();
		quest.exit();
		quest_end.exit();
		news.exit();
		news_desc.exit();
		gacha_top.exit();
		gacha.exit();
		gacha_list.exit();
		gacha_result.exit();
		event_top.exit();
		event.exit();
		event_dlg.exit();
		event_result.exit();
		social_top.exit();
		social_list.exit();
		social_news.exit();
		storage.exit();
		object_set.exit();
		object_move.exit();
		fish_set.exit();
		fish_move.exit();
		yesno.exit();
		fish_dlg.exit();
		object_dlg.exit();
		mypark.exit();
		wait.exit();
		bonus.exit();
		bonus_list.exit();
		record.exit();
		win_fnc.exit();
	}
	
	/**
	 * Only WINMGR_WIN_WAIT counts as interrupting: opening it, or closing it while it is on top,
	 * skips the setTapGuide call. Any other value, out-of-range ones included, gives false.
	 */
	public boolean isInterrupt(int _win)
	{
		boolean result = false;
		
		if(_win == WINMGR_WIN_WAIT)
		{
			result = true;
		}
		
		return result;
	}
	
	public boolean open(int _win)
	{
		boolean result = false;
		
		// Accepts every index from WINMGR_WIN_NONE through WINMGR_WIN_MAX-1; any other index
		// returns false and changes nothing.
		if(_win >= WINMGR_WIN_NONE && WINMGR_WIN_MAX > _win)
		{
			// Only a window whose entry is 0 (never opened or reset) or negative (closed) can be
			// opened. Opening a window that is already open returns false and keeps its current
			// order.
			if(stat[_win] <= 0)
			{
				if(isInterrupt(_win) == false)
				{
					win_fnc.setTapGuide(-1, 0, 0, 0, 0);
				}
				
				// The new order is one more than the highest positive entry, recomputed from the
				// table rather than taken from open_ctr; closed windows hold negative values and
				// never raise it. Example: FIELD=1 and MENU=2 are open and SHOP_MENU is closed at
				// -3. The maximum is 2, so the opened window gets 3 and open_ctr becomes 3.
				open_ctr = 0;
				for(int _ictr = 0 ; _ictr < WINMGR_WIN_MAX ; _ictr ++)
				{
					if(open_ctr < stat[_ictr])
					{
						open_ctr = stat[_ictr];
					}
				}
				open_ctr ++;
				// Each open takes a number above all current positive entries, so open orders
				// never repeat and the window just opened gets focus on the next exec.
				stat[_win] = open_ctr;
				
				result = true;
			}
		}
		
		return result;
	}
	
	public boolean close(int _win)
	{
		boolean result = false;
		
		if(_win >= WINMGR_WIN_NONE && WINMGR_WIN_MAX > _win)
		{
			// Closing needs a positive entry; a window that is closed, reset or never opened
			// returns false.
			if(stat[_win] > 0)
			{
				if(open_ctr > 0)
				{
					// setTapGuide is called only when the window being closed is the focus window.
					// Closing a window lower in the stack leaves the guide as it is.
					if(stat[_win] == open_ctr)
					{
						if(isInterrupt(_win) == false)
						{
							win_fnc.setTapGuide(-1, 0, 0, 0, 0);
						}
					}
					// Negating rather than zeroing keeps the window's former order for checkLast.
					// It also makes the entry negative, so open accepts the window again.
					stat[_win] = -stat[_win];
					
					// open_ctr drops to the highest order still open, or to 0 when none remain.
					// Example: with FIELD=1, MENU=2 and SHOP_MENU=3, closing SHOP_MENU stores -3
					// and open_ctr becomes 2, so MENU has focus again. Closing MENU instead stores
					// -2, and open_ctr stays 3.
					open_ctr = 0;
					for(int _ictr = 0 ; _ictr < WINMGR_WIN_MAX ; _ictr ++)
					{
						if(open_ctr < stat[_ictr])
						{
							open_ctr = stat[_ictr];
						}
					}
					
					result = true;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * A positive value means open with that order, a negative value means closed after holding
	 * that order, and 0 means never opened or reset. Out-of-range indices also give 0.
	 */
	public int getStat(int _win)
	{
		int result = 0;
		
		if(_win >= WINMGR_WIN_NONE && WINMGR_WIN_MAX > _win)
		{
			result = stat[_win];
		}
		
		return result;
	}
	
	/**
	 * Order number of the focus window, or 0 when no window is open; exec compares each window's
	 * stat with this value.
	 */
	public int getOpen()
	{
		return open_ctr;
	}
	
	/**
	 * Sets the entry to 0 whether or not the window is open, and does not recompute open_ctr.
	 * After a reset, checkLast on this window returns false, because -(open_ctr+1) is always
	 * negative.
	 */
	public void resetStat(int _win)
	{
		if(_win >= WINMGR_WIN_NONE && WINMGR_WIN_MAX > _win)
		{
			stat[_win] = 0;
			
			// For these three windows the selection fields of their objects are cleared too, so a
			// later read of sel_flag or sel_type does not return the result of an earlier use. The
			// yes/no window also drops its payment fields to null or 0.
			if(_win == WINMGR_WIN_YESNO)
			{
				yesno.sel_modify = false;
				yesno.sel_type = 0;
				yesno.sel_flag = 0;
				yesno.pay_item_id = null;
				yesno.pay_item_name = null;
				yesno.pay_item_desc = null;
				yesno.pay_price = 0;
				yesno.pay_quantity = 0;
				yesno.pay_opt_msg = null;
				yesno.pay_image_url = null;
				yesno.pay_cb_url = null;
			}
			if(_win == WINMGR_WIN_WAIT)
			{
				wait.sel_modify = false;
				wait.sel_type = 0;
				wait.sel_flag = 0;
			}
			if(_win == WINMGR_WIN_EVENT_DLG)
			{
				event_dlg.sel_modify = false;
				event_dlg.sel_type = 0;
				event_dlg.sel_param = 0;
				event_dlg.sel_flag = 0;
			}
		}
	}
	
	// true if the window was the topmost one when it was just closed
	public boolean checkLast(int _win)
	{
		boolean result = false;
		
		if(_win >= WINMGR_WIN_NONE && WINMGR_WIN_MAX > _win)
		{
			// The test holds only when the highest remaining order is exactly one below the closed
			// window's order. With orders 1, 2 and 3 open, closing 3 stores -3 and leaves open_ctr
			// at 2, and -(2+1) = -3 matches. With 1 and 3 open (2 closed earlier), closing 3
			// leaves open_ctr at 1, and -2 does not match. A later open also breaks the match: the
			// new window gets 3, and -(3+1) = -4.
			if(getStat(_win) == -(open_ctr+1))
			{
				result = true;
			}
		}
		
		return result;
	}
	
	public void exec(Play.PlayData _pd,int _obj_tap)
	{
		int _order;
		boolean _focus;
		
		// win_fnc runs before any window on each pass.
		win_fnc.exec();
		
		// Every window object is called on every pass, open or not, in index order rather than
		// open order. It gets its raw stat value, which is 0 or negative when the window is not
		// open.
		_order = getStat(WINMGR_WIN_FIELD);
		// Focus goes only to the window whose order equals open_ctr. Open orders never repeat, so
		// at most one window has focus. The open_ctr > 0 test keeps a window whose entry is 0 from
		// matching when nothing is open.
		if(open_ctr == _order && open_ctr > 0)
		{
			_focus = true;
		}
		else
		{
			_focus = false;
		}
		// _obj_tap is passed on unchanged to every window, whether it has focus or not.
		field.exec(_pd,_order,_focus,_obj_tap);
		
		_order = getStat(WINMGR_WIN_FIELD_OTHER);
		if(open_ctr == _order && open_ctr > 0)
		{
			_focus = true;
		}
		else
		{
			_focus = false;
		}
		field_other.exec(_pd,_order,_focus,_obj_tap);
		
		_order = getStat(WINMGR_WIN_HABI);
		if(open_ctr == _order && open_ctr > 0)
		{
			_focus = true;
		}
		else
		{
			_focus = false;
		}
		habi.exec(_pd,_order,_focus,_obj_tap);
		
		_order = getStat(WINMGR_WIN_PLANT);
		if(open_ctr == _order && open_ctr > 0)
		{
			_focus = true;
		}
		else
		{
			_focus = false;
		}
		plant.exec(_pd,_order,_focus,_obj_tap);
		
		_order = getStat(WINMGR_WIN_PLANT_MAKE);
		if(open_ctr == _order && open_ctr > 0)
		{
			_focus = true;
		}
		else
		{
			_focus = false;
		}
		plant_make.exec(_pd,_order,_focus,_obj_tap);
		
		_order = getStat(WINMGR_WIN_DECO);
		if(open_ctr == _order && open_ctr > 0)
		{
			_focus = true;
		}
		else
		{
			_focus = false;
		}
		deco.exec(_pd,_order,_focus,_obj_tap);
		
		_order = getStat(WINMGR_WIN_DEBLIS);
		if(open_ctr == _order && open_ctr > 0)
		{
			_focus = true;
		}
		else
		{
			_focus = false;
		}
		deblis.exec(_pd,_order,_focus,_obj_tap);
		
		_order = getStat(WINMGR_WIN_ITEM);
		if(open_ctr == _order && open_ctr > 0)
		{
			_focus = true;
		}
		else
		{
			_focus = false;
		}
		item.exec(_pd,_order,_focus,_obj_tap);
		
		_order = getStat(WINMGR_WIN_MENU);
		if(open_ctr == _order && open_ctr > 0)
		{
			_focus = true;
		}
		else
		{
			_focus = false;
		}
		menu.exec(_pd,_order,_focus,_obj_tap);
		
		_order = getStat(WINMGR_WIN_SHOP_MENU);
		if(open_ctr == _order && open_ctr > 0)
		{
			_focus = true;
		}
		else
		{
			_focus = false;
		}
		shop_menu.exec(_pd,_order,_focus,_obj_tap);
		
		_order = getStat(WINMGR_WIN_SHOP_T);
		if(open_ctr == _order && open_ctr > 0)
		{
			_focus = true;
		}
		else
		{
			_focus = false;
		}
		shop_t.exec(_pd,_order,_focus,_obj_tap);
		
		_order = getStat(WINMGR_WIN_SHOP_F);
		if(open_ctr == _order && open_ctr > 0)
		{
			_focus = true;
		}
		else
		{
			_focus = false;
		}
		shop_f.exec(_pd,_order,_focus,_obj_tap);
		
		_order = getStat(WINMGR_WIN_SHOP_O);
		if(open_ctr == _order && open_ctr > 0)
		{
			_focus = true;
		}
		else
		{
			_focus = false;
		}
		shop_o.exec(_pd,_order,_focus,_obj_tap);
		
		_order = getStat(WINMGR_WIN_SHOP_P);
		if(open_ctr == _order && open_ctr > 0)
		{
			_focus = true;
		}
		else
		{
			_focus = false;
		}
		shop_p.exec(_pd,_order,_focus,_obj_tap);
		
		_order = getStat(WINMGR_WIN_OTHER_MENU);
		if(open_ctr == _order && open_ctr > 0)
		{
			_focus = true;
		}
		else
		{
			_focus = false;
		}
		other_menu.exec(_pd,_order,_focus,_obj_tap);
		
		_order = getStat(WINMGR_WIN_OTHER_CREDIT);
		if(open_ctr == _order && open_ctr > 0)
		{
			_focus = true;
		}
		else
		{
			_focus = false;
		}
		other_credit.exec(_pd,_order,_focus,_obj_tap);
		
		_order = getStat(WINMGR_WIN_OTHER_NOTIFY);
		if(open_ctr == _order && open_ctr > 0)
		{
			_focus = true;
		}
		else
		{
			_focus = false;
		}
		other_notify.exec(_pd,_order,_focus,_obj_tap);
		
		_order = getStat(WINMGR_WIN_OTHER_AUDIO);
		if(open_ctr == _order && open_ctr > 0)
		{
			_focus = true;
		}
		else
		{
			_focus = false;
		}
		other_audio.exec(_pd,_order,_focus,_obj_tap);
		
		_order = getStat(WINMGR_WIN_QUEST);
		if(open_ctr == _order && open_ctr > 0)
		{
			_focus = true;
		}
		else
		{
			_focus = false;
		}
		quest.exec(_pd,_order,_focus,_obj_tap);
		
		_order = getStat(WINMGR_WIN_QUEST_END);
		if(open_ctr == _order && open_ctr > 0)
		{
			_focus = true;
		}
		else
		{
			_focus = false;
		}
		quest_end.exec(_pd,_order,_focus,_obj_tap);
		
		_order = getStat(WINMGR_WIN_NEWS);
		if(open_ctr == _order && open_ctr > 0)
		{
			_focus = true;
		}
		else
		{
			_focus = false;
		}
		news.exec(_pd,_order,_focus,_obj_tap);
		
		_order = getStat(WINMGR_WIN_NEWS_DESC);
		if(open_ctr == _order && open_ctr > 0)
		{
			_focus = true;
		}
		else
		{
			_focus = false;
		}
		news_desc.exec(_pd,_order,_focus,_obj_tap);
		
		_order = getStat(WINMGR_WIN_GACHA_TOP);
		if(open_ctr == _order && open_ctr > 0)
		{
			_focus = true;
		}
		else
		{
			_focus = false;
		}
		gacha_top.exec(_pd,_order,_focus,_obj_tap);
		
		_order = getStat(WINMGR_WIN_GACHA);
		if(open_ctr == _order && open_ctr > 0)
		{
			_focus = true;
		}
		else
		{
			_focus = false;
		}
		gacha.exec(_pd,_order,_focus,_obj_tap);
		
		_order = getStat(WINMGR_WIN_GACHA_LIST);
		if(open_ctr == _order && open_ctr > 0)
		{
			_focus = true;
		}
		else
		{
			_focus = false;
		}
		gacha_list.exec(_pd,_order,_focus,_obj_tap);
		
		_order = getStat(WINMGR_WIN_GACHA_RESULT);
		if(open_ctr == _order && open_ctr > 0)
		{
			_focus = true;
		}
		else
		{
			_focus = false;
		}
		gacha_result.exec(_pd,_order,_focus,_obj_tap);
		
		_order = getStat(WINMGR_WIN_EVENT_TOP);
		if(open_ctr == _order && open_ctr > 0)
		{
			_focus = true;
		}
		else
		{
			_focus = false;
		}
		event_top.exec(_pd,_order,_focus,_obj_tap);
		
		_order = getStat(WINMGR_WIN_EVENT);
		if(open_ctr == _order && open_ctr > 0)
		{
			_focus = true;
		}
		else
		{
			_focus = false;
		}
		event.exec(_pd,_order,_focus,_obj_tap);
		
		_order = getStat(WINMGR_WIN_EVENT_DLG);
		if(open_ctr == _order && open_ctr > 0)
		{
			_focus = true;
		}
		else
		{
			_focus = false;
		}
		event_dlg.exec(_pd,_order,_focus,_obj_tap);
		
		_order = getStat(WINMGR_WIN_EVENT_RESULT);
		if(open_ctr == _order && open_ctr > 0)
		{
			_focus = true;
		}
		else
		{
			_focus = false;
		}
		event_result.exec(_pd,_order,_focus,_obj_tap);
		
		_order = getStat(WINMGR_WIN_SOCIAL_TOP);
		if(open_ctr == _order && open_ctr > 0)
		{
			_focus = true;
		}
		else
		{
			_focus = false;
		}
		social_top.exec(_pd,_order,_focus,_obj_tap);
		
		_order = getStat(WINMGR_WIN_SOCIAL_LIST);
		if(open_ctr == _order && open_ctr > 0)
		{
			_focus = true;
		}
		else
		{
			_focus = false;
		}
		social_list.exec(_pd,_order,_focus,_obj_tap);
		
		_order = getStat(WINMGR_WIN_SOCIAL_NEWS);
		if(open_ctr == _order && open_ctr > 0)
		{
			_focus = true;
		}
		else
		{
			_focus = false;
		}
		social_news.exec(_pd,_order,_focus,_obj_tap);
		
		_order = getStat(WINMGR_WIN_STORAGE);
		if(open_ctr == _order && open_ctr > 0)
		{
			_focus = true;
		}
		else
		{
			_focus = false;
		}
		storage.exec(_pd,_order,_focus,_obj_tap);
		
		_order = getStat(WINMGR_WIN_OBJECT_SET);
		if(open_ctr == _order && open_ctr > 0)
		{
			_focus = true;
		}
		else
		{
			_focus = false;
		}
		object_set.exec(_pd,_order,_focus,_obj_tap);
		
		_order = getStat(WINMGR_WIN_OBJECT_MOVE);
		if(open_ctr == _order && open_ctr > 0)
		{
			_focus = true;
		}
		else
		{
			_focus = false;
		}
		object_move.exec(_pd,_order,_focus,_obj_tap);
		
		_order = getStat(WINMGR_WIN_FISH_SET);
		if(open_ctr == _order && open_ctr > 0)
		{
			_focus = true;
		}
		else
		{
			_focus = false;
		}
		fish_set.exec(_pd,_order,_focus,_obj_tap);
		
		_order = getStat(WINMGR_WIN_FISH_MOVE);
		if(open_ctr == _order && open_ctr > 0)
		{
			_focus = true;
		}
		else
		{
			_focus = false;
		}
		fish_move.exec(_pd,_order,_focus,_obj_tap);
		
		// The yes/no window gets its order and focus like the others; resetStat is what clears its
		// selection and payment fields.
		_order = getStat(WINMGR_WIN_YESNO);
		if(open_ctr == _order && open_ctr > 0)
		{
			_focus = true;
		}
		else
		{
			_focus = false;
		}
		yesno.exec(_pd,_order,_focus,_obj_tap);
		
		_order = getStat(WINMGR_WIN_FISH_DLG);
		if(open_ctr == _order && open_ctr > 0)
		{
			_focus = true;
		}
		else
		{
			_focus = false;
		}
		fish_dlg.exec(_pd,_order,_focus,_obj_tap);
		
		_order = getStat(WINMGR_WIN_OBJECT_DLG);
		if(open_ctr == _order && open_ctr > 0)
		{
			_focus = true;
		}
		else
		{
			_focus = false;
		}
		object_dlg.exec(_pd,_order,_focus,_obj_tap);
		
		_order = getStat(WINMGR_WIN_MYPARK);
		if(open_ctr == _order && open_ctr > 0)
		{
			_focus = true;
		}
		else
		{
			_focus = false;
		}
		mypark.exec(_pd,_order,_focus,_obj_tap);
		
		// WAIT gets focus like any other window when it holds the top order, even though open and
		// close skip the setTapGuide call for it.
		_order = getStat(WINMGR_WIN_WAIT);
		if(open_ctr == _order && open_ctr > 0)
		{
			_focus = true;
		}
		else
		{
			_focus = false;
		}
		wait.exec(_pd,_order,_focus,_obj_tap);
		
		_order = getStat(WINMGR_WIN_BONUS);
		if(open_ctr == _order && open_ctr > 0)
		{
			_focus = true;
		}
		else
		{
			_focus = false;
		}
		bonus.exec(_pd,_order,_focus,_obj_tap);
		
		_order = getStat(WINMGR_WIN_BONUS_LIST);
		if(open_ctr == _order && open_ctr > 0)
		{
			_focus = true;
		}
		else
		{
			_focus = false;
		}
		bonus_list.exec(_pd,_order,_focus,_obj_tap);
		
		// RECORD is the last window run. Calls follow the order of these blocks, so a window
		// object is executed only if it has its own block here.
		_order = getStat(WINMGR_WIN_RECORD);
		if(open_ctr == _order && open_ctr > 0)
		{
			_focus = true;
		}
		else
		{
			_focus = false;
		}
		record.exec(_pd,_order,_focus,_obj_tap);
	}
}
