/*
 * Runs a quest list window: it opens with animations, shows up to four quest rows at a time with a
 * proportional scroll bar, scrolls one row per step toward a requested row, and closes with
 * animations. exec is the per-frame driver; it advances a status/mode state machine, and each step
 * waits for the previous animation to finish before calling disp or kill. disp builds or rebuilds
 * the window objects from the shared selection state (sel_item, sel_count, sel_scroll). kill
 * releases every object and image handle. The image handles in img_handle are loaded on first use
 * and shared by all rows until kill clears them.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Game_h;
import ralberix.MarineZoo.Img;
import ralberix.MarineZoo.Obj;
import ralberix.MarineZoo.Play.Play;

/**
 * Most of the state used here is inherited, not declared in this class: the obj_* handles and
 * per-row arrays, the sel_* list state, status and objfx_req. This class only adds the scroll
 * cursors, the image slots and the mode counter.
 */
public class wQuestAct extends wQuest implements Game_h
{
	
//- Windows setting information define ---------------------------------
private static final int		W_QUEST_ACT_ITEM_AY							= (70);
private static final int		W_QUEST_ACT_DISP_ITEM_MAX					= (4);
private static final int		W_QUEST_ACT_BAR_DX							= (442);
private static final int		W_QUEST_ACT_BAR_DY							= (87);
private static final int		W_QUEST_ACT_BAR_SW							= (5);
private static final int		W_QUEST_ACT_BAR_SH							= (220);

//- Image data file handle number define -------------------------------
private static final int		W_QUEST_ACT_IMG_HANDLE_SYS_MENU_WIN			= (0);
private static final int		W_QUEST_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO	= (1);
private static final int		W_QUEST_ACT_IMG_HANDLE_SYS_ICONBG_WIN		= (2);
private static final int		W_QUEST_ACT_IMG_HANDLE_SYS_QUEST_ICO		= (3);
private static final int		W_QUEST_ACT_IMG_HANDLE_SYS_NEWS_PLT			= (4);
private static final int		W_QUEST_ACT_IMG_HANDLE_SYS_QUEST_1_ICO		= (5);
private static final int		W_QUEST_ACT_IMG_HANDLE_SYS_QUEST_REWARD_ICO	= (10);
private static final int		W_QUEST_ACT_IMG_HANDLE_SYS_COST_AP_ICO		= (11);
private static final int		W_QUEST_ACT_IMG_HANDLE_SYS_NEWSLINK_ON_BTN	= (16);
private static final int		W_QUEST_ACT_IMG_HANDLE_SYS_NEWSLINK_OFF_BTN	= (17);
private static final int		W_QUEST_ACT_IMG_HANDLE_SYS_PAGE_BG2			= (18);
private static final int		W_QUEST_ACT_IMG_HANDLE_SYS_PAGE_BAR2		= (19);
private static final int		W_QUEST_ACT_IMG_HANDLE_MAX					= (20);

//- Windows local variable ------------------------------------------
private int						sel_scroll_keep;
private int						sel_scroll_now;

//- image data file handle ---------------------
private int [] 					img_handle														= new int[W_QUEST_ACT_IMG_HANDLE_MAX];

//- Windows status & mode --------------------------------
private int 					status_old														= (0);
private int						mode															= (0);


//= Method = =====================================================================

//---------------------------------------------------------------------
// [Q] Constructor
//---------------------------------------------------------------------
public	wQuestAct()
{
	// Sets every image slot to "not loaded" so that disp's "== 0" checks load each image on first
	// use.
	for(int _ictr = 0; _ictr < img_handle.length; _ictr++) img_handle[_ictr] = 0;

	status_old =	0;
}


//---------------------------------------------------------------------
// [Q] Close and destroy the window
//---------------------------------------------------------------------
public	void	exit()
{
	// Releases everything at once. It skips the close animations and the bgClose call that the
	// status-5 path in exec makes.
	kill();
}

//---------------------------------------------------------------------
// [Q] Change status
//---------------------------------------------------------------------
private void		setStatus(int _stat)
{
	// Updating status_old together with status stops exec's change check from firing again on the
	// next frame. mode is reset here directly instead.
	status =						_stat;					// Current state(status)
	status_old =					status;				// Saved state(status)
	mode =							0;
}


//---------------------------------------------------------------------
// [Q] Destroy all window objects and image handles
//---------------------------------------------------------------------
private void		kill()
{
	// Destroys every window object and every per-row object, then frees the images. Each handle is
	// set to 0 after it is destroyed, so a later disp or kill sees it as empty.
	int		_ictr;

	//- Clean up window ---------------------------
	Obj.destroy(obj_scr);
	obj_scr =		0;

	Obj.destroy(obj_bg);
	obj_bg =		0;

	Obj.destroy(obj_icon_bg);
	obj_icon_bg =	0;

	Obj.destroy(obj_icon);
	obj_icon =		0;

	Obj.destroy(obj_close);
	obj_close =		0;

	Obj.destroy(obj_scroll);
	obj_scroll =	0;

	Obj.destroy(obj_scroll_bg);
	obj_scroll_bg =	0;

	for(_ictr = 0; _ictr < W_QUEST_ACT_DISP_ITEM_MAX; _ictr++)
	{
		Obj.destroy(obj_item[_ictr]);
		obj_item[_ictr] =		0;

		Obj.destroy(obj_item_icon[_ictr]);
		obj_item_icon[_ictr] =	0;

		Obj.destroy(obj_item_text[_ictr]);
		obj_item_text[_ictr] =	0;

		Obj.destroy(obj_item_link[_ictr]);
		obj_item_link[_ictr] =	0;

		Obj.destroy(obj_item_reward_ic[_ictr]);
		obj_item_reward_ic[_ictr] = 0;

		Obj.destroy(obj_item_reward1_ic[_ictr]);
		obj_item_reward1_ic[_ictr] = 0;

		Obj.destroy(obj_item_reward2_ic[_ictr]);
		obj_item_reward2_ic[_ictr] = 0;

		// The reward numbers are effect objects, so they are released through the effect manager
		// and not through Obj.
		Play.play_mgr.effect.destroy(obj_item_reward1_tx[_ictr]);
		obj_item_reward1_tx[_ictr] = 0;

		Play.play_mgr.effect.destroy(obj_item_reward2_tx[_ictr]);
		obj_item_reward2_tx[_ictr] = 0;
	}

	//- image data file handle ------------------------------------------
	for(_ictr = 0; _ictr < img_handle.length; _ictr++)
	{
		// Setting the slot back to 0 is what makes the next disp reload the image; without it,
		// disp would reuse a handle that has already been freed.
		Img.dynamicDestroy(img_handle[_ictr]);
		img_handle[_ictr] =		0;
	}
}


//---------------------------------------------------------------------
// [Q] Build the window and the visible quest items
//---------------------------------------------------------------------
private void		disp(Play.PlayData pd ,int order ,boolean focus ,int obj_tap ,boolean first_flg)
{
	// On the first call (first_flg) it creates the window frame, the icon and the scroll bar with
	// open animations. Every call then updates the scroll bar and fills the four row slots from
	// sel_item, starting at sel_scroll_now.
	String				buf_txt;

	int					_item_no;

	// Each window order gets its own band of 10000 priorities, and the members use offsets of at
	// most 100. For example, order 1 gives 290000 (members from 289900 to 290000) and order 2
	// gives 280000, so the bands never overlap.
	int					prio =			300000	- (order * 10000);


	//- Create first setting and initial display ----------------------------------------
	if(first_flg)
	{
		//- Generate window base ------------------------------------
		Obj.destroy(obj_scr);
		obj_scr =		0;

		// A full 480x320 rectangle with collision enabled sits behind the window and takes taps
		// aimed outside it.
		obj_scr =		Obj.entryFillRect(0 ,0 ,480 ,320 ,0xffffffff ,prio ,0 ,Play.PLAY_OBJLEV_WINDOW);
		Obj.setCollision(obj_scr ,true);

		Play.win_mgr.win_fnc.anmOpenWall(obj_scr);


		//- background ----------------------------------------
		Obj.destroy(obj_bg);
		obj_bg =		0;

		// Every image follows the same pattern: load it only if the slot is empty, then draw it
		// through Img.dynamicGet, so repeated disp calls reuse a single load.
		if(img_handle[W_QUEST_ACT_IMG_HANDLE_SYS_MENU_WIN] == 0)
			img_handle[W_QUEST_ACT_IMG_HANDLE_SYS_MENU_WIN] =	Img.dynamicLoad("cg/sys/sys_menu_win.png");

		obj_bg =		Obj.entryAlibImage(25 ,9 ,440 ,311 ,Img.dynamicGet(img_handle[W_QUEST_ACT_IMG_HANDLE_SYS_MENU_WIN]) ,0 ,0 ,-1 ,-1,  0 ,0xffffffff ,prio - 1 ,0 ,Play.PLAY_OBJLEV_WINDOW);
		Play.win_mgr.win_fnc.anmOpenWindow(obj_bg);

		//- close ------------------------------
		Obj.destroy(obj_close);
		obj_close =		0;

		if(img_handle[W_QUEST_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO] == 0)
			img_handle[W_QUEST_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO] =	Img.dynamicLoad("cg/sys/sys_info_close_ico.png");

		obj_close =		Obj.entryAlibImage(425 ,30 ,55 ,55 ,Img.dynamicGet(img_handle[W_QUEST_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO]) ,0 ,0 ,-1 , -1 , 0 ,0xffffffff ,prio - 100 ,0 ,Play.PLAY_OBJLEV_WINDOW);
		Obj.setCollision(obj_close ,true);

		Play.win_mgr.win_fnc.anmOpenObject(obj_close);

		//- Icon background window ------------------------------------
		Obj.destroy(obj_icon_bg);
		obj_icon_bg =	0;

		if(img_handle[W_QUEST_ACT_IMG_HANDLE_SYS_ICONBG_WIN] == 0)
			img_handle[W_QUEST_ACT_IMG_HANDLE_SYS_ICONBG_WIN] =	Img.dynamicLoad("cg/sys/sys_iconbg_win.png");

		obj_icon_bg =	Obj.entryAlibImage(0 ,30 ,72 ,72 ,Img.dynamicGet(img_handle[W_QUEST_ACT_IMG_HANDLE_SYS_ICONBG_WIN]) ,0 ,0 ,-1 ,-1 , 0 ,0xffffffff ,prio - 80 ,0 ,Play.PLAY_OBJLEV_WINDOW);

		//- Icon ------------------------------------
		Obj.destroy(obj_icon);
		obj_icon =		0;

		if(img_handle[W_QUEST_ACT_IMG_HANDLE_SYS_QUEST_ICO] == 0)
			img_handle[W_QUEST_ACT_IMG_HANDLE_SYS_QUEST_ICO] =	Img.dynamicLoad("cg/sys/sys_quest_ico.png");

		obj_icon =		Obj.entryAlibImage(4 ,34 ,64 ,64 ,Img.dynamicGet(img_handle[W_QUEST_ACT_IMG_HANDLE_SYS_QUEST_ICO]) ,0 ,0 ,-1 ,-1 , 0 ,0xffffffff ,prio - 90 ,0 ,Play.PLAY_OBJLEV_WINDOW);

		Play.win_mgr.win_fnc.anmOpenIcon(obj_icon ,obj_icon_bg);

		//- Scroll bar background ------
		Obj.destroy(obj_scroll_bg);
		obj_scroll_bg =	0;

		if(img_handle[W_QUEST_ACT_IMG_HANDLE_SYS_PAGE_BG2] == 0)
			img_handle[W_QUEST_ACT_IMG_HANDLE_SYS_PAGE_BG2] =	Img.dynamicLoad("cg/sys/sys_page_bg2.png");

		obj_scroll_bg =	Obj.entryAlibImage(440 ,85 ,10 ,225 ,Img.dynamicGet(img_handle[W_QUEST_ACT_IMG_HANDLE_SYS_PAGE_BG2]) ,0 ,0 ,-1 , -1 , 0 ,0xffffffff ,prio - 80 ,0 ,Play.PLAY_OBJLEV_WINDOW);

		Play.win_mgr.win_fnc.anmOpenObject(obj_scroll_bg);

		//- Scroll bar ------------------------------------
		Obj.destroy(obj_scroll);
		obj_scroll =		0;

		if(img_handle[W_QUEST_ACT_IMG_HANDLE_SYS_PAGE_BAR2] == 0)
			img_handle[W_QUEST_ACT_IMG_HANDLE_SYS_PAGE_BAR2] =	Img.dynamicLoad("cg/sys/sys_page_bar2.png");

		obj_scroll =	Obj.entryAlibImage(W_QUEST_ACT_BAR_DX ,W_QUEST_ACT_BAR_DY ,W_QUEST_ACT_BAR_SW ,W_QUEST_ACT_BAR_SH ,Img.dynamicGet(img_handle[W_QUEST_ACT_IMG_HANDLE_SYS_PAGE_BAR2]) ,0 ,0 ,-1 ,-1 , 0 ,0xffffffff ,prio - 90 ,0 ,Play.PLAY_OBJLEV_WINDOW);

		Play.win_mgr.win_fnc.anmOpenObject(obj_scroll);
	}

	//- Scroll bar ----------------------------------------
	if(sel_count > 0)
		if(Obj.isExist(obj_scroll))
		{
			// The bar height is the visible share of the track, and its top is the scroll
			// position's share of the track. Example with sel_count 8 and sel_scroll_now 4: _dh =
			// 61600/560 = 110 and _dy = 4*220/8 + 87 = 197, so the bar ends exactly at 307.
			int		_dh =	(W_QUEST_ACT_ITEM_AY * W_QUEST_ACT_DISP_ITEM_MAX * W_QUEST_ACT_BAR_SH) / (W_QUEST_ACT_ITEM_AY * sel_count);
			int		_dy =	((sel_scroll_now * W_QUEST_ACT_BAR_SH) / (sel_count)) + W_QUEST_ACT_BAR_DY;

			// With fewer rows than fit on screen, the bar would overrun the track. Example with
			// sel_count 2: _dh = 440 and _dy = 87, so 527 > 307 and _dh becomes 220. If the clamp
			// leaves no height at all, the bar falls back to the full track.
			if((_dy + _dh) > (307))
			{
				_dh =	(307) - _dy;
				if(_dh <= 0)
				{
					_dy =	W_QUEST_ACT_BAR_DY;
					_dh =	W_QUEST_ACT_BAR_SH;
				}
			}

			// The bar jumps straight to its new size when building the window or redrawing the
			// same position. A scroll step animates it instead, from the old position over the row
			// distance.
			if(first_flg || (sel_scroll_now == sel_scroll_keep))
			{
				Obj.setDxy(obj_scroll ,W_QUEST_ACT_BAR_DX ,_dy);
				Obj.setDwh(obj_scroll ,W_QUEST_ACT_BAR_SW ,_dh);
			}
			else
			{
				Play.win_mgr.win_fnc.anmScrollBar(obj_scroll ,W_QUEST_ACT_BAR_DX ,_dy ,W_QUEST_ACT_BAR_SW ,_dh,
												  Math.abs(sel_scroll_now - sel_scroll_keep) ,Math.abs(sel_scroll - sel_scroll_now) + 1);
			}
		}

	//- item -----------------------------------------------
	for(int _ictr = 0 ; _ictr < W_QUEST_ACT_DISP_ITEM_MAX ; _ictr++ )
	{
		// Rows are destroyed and recreated when there is no scroll step. During a scroll step, the
		// current row objects are handed to the scroll-out animation, and fresh objects for the
		// new rows are then stored in the same slots.
		if(first_flg || (sel_scroll_now == sel_scroll_keep))
		{
			Obj.destroy(obj_item[_ictr]);
			obj_item[_ictr] =			0;

			Obj.destroy(obj_item_icon[_ictr]);
			obj_item_icon[_ictr] =		0;

			Obj.destroy(obj_item_text[_ictr]);
			obj_item_text[_ictr] =		0;

			Obj.destroy(obj_item_link[_ictr]);
			obj_item_link[_ictr] =		0;

			Obj.destroy(obj_item_reward_ic[_ictr]);
			obj_item_reward_ic[_ictr] = 0;

			Obj.destroy(obj_item_reward1_ic[_ictr]);
			obj_item_reward1_ic[_ictr] = 0;

			Obj.destroy(obj_item_reward2_ic[_ictr]);
			obj_item_reward2_ic[_ictr] = 0;

			Play.play_mgr.effect.destroy(obj_item_reward1_tx[_ictr]);
			obj_item_reward1_tx[_ictr] = 0;

			Play.play_mgr.effect.destroy(obj_item_reward2_tx[_ictr]);
			obj_item_reward2_tx[_ictr] = 0;
		}
		else
		{
			// Each old row moves from slot _ictr to slot _ictr minus the step. Scrolling down one
			// row moves slot 2 to slot 1. The last argument is the remaining distance plus 1:
			// scrolling from 0 to 3 passes 3, then 2, then 1.
			Play.win_mgr.win_fnc.anmVScrollOut(obj_item[_ictr] ,W_QUEST_ACT_ITEM_AY ,W_QUEST_ACT_DISP_ITEM_MAX
											   ,_ictr 
											   ,_ictr - (sel_scroll_now - sel_scroll_keep)
											   ,Math.abs(sel_scroll - sel_scroll_now) + 1);

			Play.win_mgr.win_fnc.anmVScrollOut(obj_item_icon[_ictr] ,W_QUEST_ACT_ITEM_AY ,W_QUEST_ACT_DISP_ITEM_MAX
											   ,_ictr 
											   ,_ictr - (sel_scroll_now - sel_scroll_keep)
											   ,Math.abs(sel_scroll - sel_scroll_now) + 1);

			Play.win_mgr.win_fnc.anmVScrollOut(obj_item_text[_ictr] ,W_QUEST_ACT_ITEM_AY ,W_QUEST_ACT_DISP_ITEM_MAX
											   ,_ictr 
											   ,_ictr - (sel_scroll_now - sel_scroll_keep)
											   ,Math.abs(sel_scroll - sel_scroll_now) + 1);

			Play.win_mgr.win_fnc.anmVScrollOut(obj_item_link[_ictr] ,W_QUEST_ACT_ITEM_AY ,W_QUEST_ACT_DISP_ITEM_MAX
											   ,_ictr 
											   ,_ictr - (sel_scroll_now - sel_scroll_keep)
											   ,Math.abs(sel_scroll - sel_scroll_now) + 1);

			Play.win_mgr.win_fnc.anmVScrollOut(obj_item_reward_ic[_ictr]
											   ,W_QUEST_ACT_ITEM_AY ,W_QUEST_ACT_DISP_ITEM_MAX
											   ,_ictr 
											   ,_ictr - (sel_scroll_now - sel_scroll_keep)
											   ,Math.abs(sel_scroll - sel_scroll_now) + 1);

			Play.win_mgr.win_fnc.anmVScrollOut(obj_item_reward1_ic[_ictr]
											   ,W_QUEST_ACT_ITEM_AY 
											   ,W_QUEST_ACT_DISP_ITEM_MAX
											   ,_ictr 
											   ,_ictr - (sel_scroll_now - sel_scroll_keep)
											   ,Math.abs(sel_scroll - sel_scroll_now) + 1);

			Play.win_mgr.win_fnc.anmVScrollOut(obj_item_reward2_ic[_ictr] 
											   ,W_QUEST_ACT_ITEM_AY ,W_QUEST_ACT_DISP_ITEM_MAX
											   ,_ictr 
											   ,_ictr - (sel_scroll_now - sel_scroll_keep)
											   ,Math.abs(sel_scroll - sel_scroll_now) + 1);

			Play.win_mgr.win_fnc.anmVScrollOutNum(obj_item_reward1_tx[_ictr] 
												  ,W_QUEST_ACT_ITEM_AY 
												  ,W_QUEST_ACT_DISP_ITEM_MAX
												  ,_ictr 
												  ,_ictr - (sel_scroll_now - sel_scroll_keep)
												  ,Math.abs(sel_scroll - sel_scroll_now) + 1);

			Play.win_mgr.win_fnc.anmVScrollOutNum(obj_item_reward2_tx[_ictr] 
												  ,W_QUEST_ACT_ITEM_AY 
												  ,W_QUEST_ACT_DISP_ITEM_MAX
												  ,_ictr 
												  ,_ictr - (sel_scroll_now - sel_scroll_keep)
												  ,Math.abs(sel_scroll - sel_scroll_now) + 1);
		}

		// Slots past the end of the list (for example, slots 2 and 3 when sel_count is 2) get no
		// new objects.
		_item_no =		sel_scroll_now + _ictr;
		if((_item_no >= 0) && (_item_no < sel_count))
		{
			// Row tops fall at 40, 110, 180 and 250. All the parts of a row are placed relative to
			// this value.
			int		_dy =	40 + (W_QUEST_ACT_ITEM_AY * _ictr);

			//- Item background ------
			if(img_handle[W_QUEST_ACT_IMG_HANDLE_SYS_NEWS_PLT] == 0)
				img_handle[W_QUEST_ACT_IMG_HANDLE_SYS_NEWS_PLT] =	Img.dynamicLoad("cg/sys/sys_news_plt.png");

			obj_item[_ictr] =		Obj.entryAlibImage(73 ,_dy + 0 ,350 ,58 ,Img.dynamicGet(img_handle[W_QUEST_ACT_IMG_HANDLE_SYS_NEWS_PLT]) ,0 ,0 ,-1 ,-1 , 0 ,0xffffffff ,prio - 5 ,0 ,Play.PLAY_OBJLEV_WINDOW);

			if(first_flg)
				Play.win_mgr.win_fnc.anmOpenObject(obj_item[_ictr]);

			//- Item icon ------
			if(sel_item[_item_no].t.type < 0)
			{
				buf_txt =		String.format("cg/sys/sys_quest_1_ico.png");

				if(img_handle[W_QUEST_ACT_IMG_HANDLE_SYS_QUEST_1_ICO] == 0)
					img_handle[W_QUEST_ACT_IMG_HANDLE_SYS_QUEST_1_ICO] =	Img.dynamicLoad(buf_txt);

				obj_item_icon[_ictr] =	Obj.entryAlibImage(73 ,_dy + 0 ,58 ,58 ,Img.dynamicGet(img_handle[W_QUEST_ACT_IMG_HANDLE_SYS_QUEST_1_ICO]) ,0 ,0 ,-1 ,-1 , 0 ,0xffffffff ,prio - 5 ,0 ,Play.PLAY_OBJLEV_WINDOW);
			}
			else
			{
				buf_txt =			String.format("cg/sys/sys_quest_%d_ico.png" ,sel_item[_item_no].t.type);

				// A positive type picks its own file and slot. For example, type 3 loads
				// sys_quest_3_ico.png into slot 5 + 2 = 7.
				if(img_handle[W_QUEST_ACT_IMG_HANDLE_SYS_QUEST_1_ICO + (sel_item[_item_no].t.type - 1)] == 0)
					img_handle[W_QUEST_ACT_IMG_HANDLE_SYS_QUEST_1_ICO + (sel_item[_item_no].t.type - 1)] =	Img.dynamicLoad(buf_txt);

				obj_item_icon[_ictr] =	Obj.entryAlibImage(73 ,_dy + 0 ,58 ,58
														   ,Img.dynamicGet(img_handle[W_QUEST_ACT_IMG_HANDLE_SYS_QUEST_1_ICO + (sel_item[_item_no].t.type - 1)]) ,0 ,0 ,-1 ,-1 , 0 ,0xffffffff ,prio - 5 ,0 ,Play.PLAY_OBJLEV_WINDOW);
			}

			if(first_flg)
				Play.win_mgr.win_fnc.anmOpenObject(obj_item_icon[_ictr]);

			//- Item button --------------
			if(sel_item[_item_no].t.link_type > 0)
			{
				if(img_handle[W_QUEST_ACT_IMG_HANDLE_SYS_NEWSLINK_ON_BTN] == 0)
					img_handle[W_QUEST_ACT_IMG_HANDLE_SYS_NEWSLINK_ON_BTN] =	Img.dynamicLoad("cg/sys/sys_newslink_on_btn.png");

				obj_item_link[_ictr] =		Obj.entryAlibImage(379 ,_dy + 7 ,44 ,44 ,Img.dynamicGet(img_handle[W_QUEST_ACT_IMG_HANDLE_SYS_NEWSLINK_ON_BTN]) ,0 ,0 ,-1 , -1 , 0 ,0xffffffff ,prio - 5 ,0 ,Play.PLAY_OBJLEV_WINDOW);

				Obj.setCollision(obj_item_link[_ictr] ,true);
			}
			else
			{
				if(img_handle[W_QUEST_ACT_IMG_HANDLE_SYS_NEWSLINK_OFF_BTN] == 0)
					img_handle[W_QUEST_ACT_IMG_HANDLE_SYS_NEWSLINK_OFF_BTN] =	Img.dynamicLoad("cg/sys/sys_newslink_off_btn.png");

				obj_item_link[_ictr] =		Obj.entryAlibImage(379 ,_dy + 7 ,44 ,44 ,Img.dynamicGet(img_handle[W_QUEST_ACT_IMG_HANDLE_SYS_NEWSLINK_OFF_BTN]) ,0 ,0 ,-1 , -1 , 0 ,0xffffffff ,prio - 5 ,0 ,Play.PLAY_OBJLEV_WINDOW);
			}

			if(first_flg)
				Play.win_mgr.win_fnc.anmOpenObject(obj_item_link[_ictr]);

			//- Item text[title1] ---------------------
			buf_txt =		String.format("%s" ,sel_item[_item_no].t.title1);
			obj_item_text[_ictr] =		Obj.entryString(135 ,_dy + 17 ,0xffffffff ,buf_txt ,12 ,prio - 20 ,0 ,Play.PLAY_OBJLEV_WINDOW);

			if(first_flg)
				Play.win_mgr.win_fnc.anmOpenObject(obj_item_text[_ictr]);

			//- Reward image ---------
			if(img_handle[W_QUEST_ACT_IMG_HANDLE_SYS_QUEST_REWARD_ICO] == 0)
				img_handle[W_QUEST_ACT_IMG_HANDLE_SYS_QUEST_REWARD_ICO] =	Img.dynamicLoad("cg/sys/sys_quest_reward_ico.png");

			obj_item_reward_ic[_ictr] =			Obj.entryAlibImage(315 ,_dy + 5 ,50 ,12 ,Img.dynamicGet(img_handle[W_QUEST_ACT_IMG_HANDLE_SYS_QUEST_REWARD_ICO]) ,0 ,0 ,-1 ,-1 , 0 ,0xffffffff ,prio - 10 ,0 ,Play.PLAY_OBJLEV_WINDOW);

			if(first_flg)
				Play.win_mgr.win_fnc.anmOpenObject(obj_item_reward_ic[_ictr]);

			//- Reward : 1line ---------
			if(sel_item[_item_no].t.reward1_type > 0)
			{
				// Reward types 1 to 5 each choose their own icon file. The same type number then
				// selects the image slot below, so the file and the slot must stay in the same
				// order.
				switch(sel_item[_item_no].t.reward1_type)
				{
					case	1:	buf_txt =	String.format("cg/sys/sys_cost_ap_ico.png");	break;
					case	2:	buf_txt =	String.format("cg/sys/sys_cost_jm_ico.png");	break;
					case	3:	buf_txt =	String.format("cg/sys/sys_cost_xp_ico.png");	break;
					case	4:	buf_txt =	String.format("cg/sys/sys_cost_fd_ico.png");	break;
					case	5:	buf_txt =	String.format("cg/sys/sys_cost_gc_ico.png");	break;
				}

				// For example, reward type 2 loads the jm icon into slot 11 + 1 = 12. The second
				// reward line shares the same slots, so both lines reuse a single load.
				if(img_handle[W_QUEST_ACT_IMG_HANDLE_SYS_COST_AP_ICO + (sel_item[_item_no].t.reward1_type - 1)] == 0)
					img_handle[W_QUEST_ACT_IMG_HANDLE_SYS_COST_AP_ICO + (sel_item[_item_no].t.reward1_type - 1)] =	Img.dynamicLoad(buf_txt);

				obj_item_reward1_ic[_ictr] =		Obj.entryAlibImage(315 ,_dy + 19 ,12 ,12
																	   ,Img.dynamicGet(img_handle[W_QUEST_ACT_IMG_HANDLE_SYS_COST_AP_ICO + (sel_item[_item_no].t.reward1_type - 1)])
																	   ,0 ,0 ,-1 ,-1 , 0 ,0xffffffff ,prio - 10 ,0 ,Play.PLAY_OBJLEV_WINDOW);

				if(first_flg)
					Play.win_mgr.win_fnc.anmOpenObject(obj_item_reward1_ic[_ictr]);

				//- Number object -------------------------------------------------------
				obj_item_reward1_tx[_ictr] =		Play.play_mgr.effect.numEntry(sel_item[_item_no].t.reward1_count ,5 ,6 ,331 ,_dy + 19 ,8 ,12 ,prio - 20 ,Play.PLAY_OBJLEV_WINDOW ,0 ,false
																				  ,"cg/sys/sys_number_fnt.png" ,8 ,12);

				// On the first build, exec makes the numbers visible only after the window's open
				// animation has finished.
				if(first_flg)
					Play.play_mgr.effect.numSetDisp(obj_item_reward1_tx[_ictr] ,false);		// <- Hidden until the window has opened
			}

			//- Reward : 2line ---------
			if(sel_item[_item_no].t.reward2_type > 0)
			{
				switch(sel_item[_item_no].t.reward2_type)
				{
					case	1:	buf_txt =	String.format("cg/sys/sys_cost_ap_ico.png");	break;
					case	2:	buf_txt =	String.format("cg/sys/sys_cost_jm_ico.png");	break;
					case	3:	buf_txt =	String.format("cg/sys/sys_cost_xp_ico.png");	break;
					case	4:	buf_txt =	String.format("cg/sys/sys_cost_fd_ico.png");	break;
					case	5:	buf_txt =	String.format("cg/sys/sys_cost_gc_ico.png");	break;
				}

				if(img_handle[W_QUEST_ACT_IMG_HANDLE_SYS_COST_AP_ICO + (sel_item[_item_no].t.reward2_type - 1)] == 0)
					img_handle[W_QUEST_ACT_IMG_HANDLE_SYS_COST_AP_ICO + (sel_item[_item_no].t.reward2_type - 1)] =	Img.dynamicLoad(buf_txt);

				obj_item_reward2_ic[_ictr] =		Obj.entryAlibImage(315 ,_dy + 33 ,12 ,12
																	   ,Img.dynamicGet(img_handle[W_QUEST_ACT_IMG_HANDLE_SYS_COST_AP_ICO + (sel_item[_item_no].t.reward2_type - 1)])
																	   ,0 ,0 ,-1 ,-1 , 0 ,0xffffffff ,prio - 10 ,0 ,Play.PLAY_OBJLEV_WINDOW);

				if(first_flg)
					Play.win_mgr.win_fnc.anmOpenObject(obj_item_reward2_ic[_ictr]);

				//- Number object -------------------------------------------------------
				obj_item_reward2_tx[_ictr] =		Play.play_mgr.effect.numEntry(sel_item[_item_no].t.reward2_count ,5 ,6 ,331 ,_dy + 33 ,8 ,12 ,prio - 20 ,Play.PLAY_OBJLEV_WINDOW ,0 ,false
																				  ,"cg/sys/sys_number_fnt.png" ,8 ,12);

				if(first_flg)
					Play.play_mgr.effect.numSetDisp(obj_item_reward2_tx[_ictr] ,false);		// <- Hidden until the window has opened
			}

			// New rows slide from slot _ictr plus the step into slot _ictr, matching the
			// scroll-out offsets above. The 70 and 4 here are the same values as the row height
			// and row count constants.
			if(!first_flg && (sel_scroll_now != sel_scroll_keep))
			{
 				Play.win_mgr.win_fnc.anmVScrollIn(obj_item[_ictr] ,70 ,4 ,_ictr + (sel_scroll_now - sel_scroll_keep) ,_ictr ,Math.abs(sel_scroll - sel_scroll_now) + 1);
 				Play.win_mgr.win_fnc.anmVScrollIn(obj_item_icon[_ictr] ,70 ,4 ,_ictr + (sel_scroll_now - sel_scroll_keep) ,_ictr ,Math.abs(sel_scroll - sel_scroll_now) + 1);
 				Play.win_mgr.win_fnc.anmVScrollIn(obj_item_text[_ictr] ,70 ,4 ,_ictr + (sel_scroll_now - sel_scroll_keep) ,_ictr ,Math.abs(sel_scroll - sel_scroll_now) + 1);
 				Play.win_mgr.win_fnc.anmVScrollIn(obj_item_link[_ictr] ,70 ,4 ,_ictr + (sel_scroll_now - sel_scroll_keep) ,_ictr ,Math.abs(sel_scroll - sel_scroll_now) + 1);

				Play.win_mgr.win_fnc.anmVScrollIn(obj_item_reward_ic[_ictr] ,70 ,4
												  ,_ictr + (sel_scroll_now - sel_scroll_keep),_ictr
												  ,Math.abs(sel_scroll - sel_scroll_now) + 1);

				Play.win_mgr.win_fnc.anmVScrollIn(obj_item_reward1_ic[_ictr] ,70 ,4
												 ,_ictr + (sel_scroll_now - sel_scroll_keep),_ictr
												 ,Math.abs(sel_scroll - sel_scroll_now) + 1);

				Play.win_mgr.win_fnc.anmVScrollIn(obj_item_reward2_ic[_ictr] ,70 ,4
												 ,_ictr + (sel_scroll_now - sel_scroll_keep),_ictr
												 ,Math.abs(sel_scroll - sel_scroll_now) + 1);

				Play.win_mgr.win_fnc.anmVScrollInNum(obj_item_reward1_tx[_ictr] ,70 ,4
													 ,_ictr + (sel_scroll_now - sel_scroll_keep),_ictr
													 ,Math.abs(sel_scroll - sel_scroll_now) + 1);

				Play.win_mgr.win_fnc.anmVScrollInNum(obj_item_reward2_tx[_ictr] ,70 ,4
													 ,_ictr + (sel_scroll_now - sel_scroll_keep),_ictr
													 ,Math.abs(sel_scroll - sel_scroll_now) + 1);
			}
		}
	}
}


/******************************************
 *- Execution ***************************************************************
 *********************************************************************************/

//---------------------------------------------------------------------
// [Q] Per-frame processing of the window objects
//---------------------------------------------------------------------
@Override
public void		exec(Play.PlayData pd ,int order ,boolean focus ,int obj_tap)
{
	// The base class runs its own frame work first. The status handling below only runs for a
	// nonzero order.
	super.exec(pd ,order ,focus ,obj_tap);

	if(order != 0)
	{
		// When the status changes, restart its mode sequence
		if(status_old != status)
		{
			status_old =		status;
			mode =				0;
		}

		//- Selecting switches depending on the current situation ----------------------
		switch(status)
		{
			//- Opening --------------
		case	1:
			// Status 1 (opening): it first waits for anmIsFinished(0), then opens the shared
			// background and builds the window once.
			if(mode == 0)
			{
				if(!Play.win_mgr.win_fnc.anmIsFinished(0))
					break;

				// Must be paired with bgClose(WinMgr.WINMGR_WIN_QUEST) when the window closes.
				Play.win_mgr.win_fnc.bgOpen(WinMgr.WINMGR_WIN_QUEST);		// <- Background open

				// Both cursors start at the requested row, so the first disp draws it directly
				// with no scroll animation.
				sel_scroll_keep = 	sel_scroll_now =		sel_scroll;

				disp(pd ,order ,focus ,obj_tap ,true);

				mode++;
			}

			// This check also runs on later frames once mode is 1. When the window frame's open
			// animation ends, the reward numbers that were hidden are shown and the window counts
			// as opened.
			if(Play.win_mgr.win_fnc.anmIsFinished(obj_bg))
			{
				int		_ictr;

				for(_ictr = 0 ; _ictr < W_QUEST_ACT_DISP_ITEM_MAX; _ictr++ )
				{
				    Play.play_mgr.effect.numSetDisp(obj_item_reward1_tx[_ictr] ,true);
				    Play.play_mgr.effect.numSetDisp(obj_item_reward2_tx[_ictr] ,true);
				}

				// Opened
				setStatus(2);
			}
			break;

			//- Scroll operation ------
		case	3:
			{
				boolean		_cont_flg;

				// Status 3 (scroll): the tapped object, if any, first plays its decision
				// animation, and scrolling only starts once that animation ends.
				if(mode == 0)
				{
					if(objfx_req > 0)
						Play.win_mgr.win_fnc.anmDecisionTarget(objfx_req);

					mode++;
				}

				do
				{
					_cont_flg =		false;

					switch(mode)
					{
					case	0x0001:
						if(Play.win_mgr.win_fnc.anmIsFinished(objfx_req))
						{
							// The view moves at most one row per step, toward sel_scroll from
							// either direction, so a jump of three rows plays as three animated
							// steps.
							if(sel_scroll != sel_scroll_now)
							{
								if(sel_scroll > sel_scroll_now)
									sel_scroll_now++;
								else
									sel_scroll_now--;
							}
							disp(pd ,order ,focus ,obj_tap ,false);

							// sel_scroll_keep must be updated after disp, because disp compares it
							// with sel_scroll_now to choose animating over rebuilding.
							sel_scroll_keep =	sel_scroll_now;

							mode++;
						}
						break;
					case	0x0002:
						// The animation of the first row slot marks the end of a step.
						if(Play.win_mgr.win_fnc.anmIsFinished(obj_item[0]))
						{
							// Scrolled
							if(sel_scroll == sel_scroll_keep)
								setStatus(4);
							else
							{
								// If the target row has not been reached, stepping back to mode 1
								// and looping again starts the next step in the same frame.
								_cont_flg =		true;
								mode--;
							}
						}
						break;
					}
				}	while(_cont_flg);
			}
			break;

			//- Close window ----------------
		case	5:
			// Status 5 (closing): the close button plays its close animation and any other tapped
			// object plays its decision animation before the window closes.
			if(mode == 0)
			{
				if(objfx_req > 0)
				{
					if(objfx_req == obj_close)
						Play.win_mgr.win_fnc.anmCloseTarget(objfx_req);
					else
					Play.win_mgr.win_fnc.anmDecisionTarget(objfx_req);
				}

				mode++;
			}

			switch(mode)
			{
			case	0x0001:
				if(Play.win_mgr.win_fnc.anmIsFinished(objfx_req))
				{
					int		_ictr;

					// Close animations start on every part together, using whatever handles disp
					// left in the row slots.
					Play.win_mgr.win_fnc.anmCloseWall(obj_scr);
					Play.win_mgr.win_fnc.anmCloseWindow(obj_bg);
					Play.win_mgr.win_fnc.anmCloseIcon(obj_icon ,obj_icon_bg);
					Play.win_mgr.win_fnc.anmCloseObject(obj_close);
					Play.win_mgr.win_fnc.anmCloseObject(obj_scroll);
					Play.win_mgr.win_fnc.anmCloseObject(obj_scroll_bg);

					for(_ictr = 0; _ictr < W_QUEST_ACT_DISP_ITEM_MAX; _ictr++)
					{
						Play.win_mgr.win_fnc.anmCloseObject(obj_item[_ictr]);
						Play.win_mgr.win_fnc.anmCloseObject(obj_item_icon[_ictr]);
						Play.win_mgr.win_fnc.anmCloseObject(obj_item_text[_ictr]);
						Play.win_mgr.win_fnc.anmCloseObject(obj_item_link[_ictr]);
						Play.win_mgr.win_fnc.anmCloseObject(obj_item_reward_ic[_ictr]);
						Play.win_mgr.win_fnc.anmCloseObject(obj_item_reward1_ic[_ictr]);
						Play.win_mgr.win_fnc.anmCloseObject(obj_item_reward2_ic[_ictr]);

						// The reward numbers are destroyed right away, not animated; the loop then
						// sets each handle to 0.
						Play.play_mgr.effect.destroy(obj_item_reward1_tx[_ictr]);
						 obj_item_reward1_tx[_ictr] = 0;
				
						 Play.play_mgr.effect.destroy(obj_item_reward2_tx[_ictr]);
						 obj_item_reward2_tx[_ictr] = 0;
					}

					mode++;
				}
				break;
			case	0x0002:
				// The icon's close animation marks the end of the close. kill then frees
				// everything, and bgClose balances the bgOpen from the opening.
				if(Play.win_mgr.win_fnc.anmIsFinished(obj_icon))
				{
					kill();
					// Closed
					setStatus(6);

					Play.win_mgr.win_fnc.bgClose(WinMgr.WINMGR_WIN_QUEST);		// <- Background close
				}
				break;
			}
			break;
		}
	}
}

}
