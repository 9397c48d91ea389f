/*
 * Draws and drives the main park screen's heads-up layer: level, experience gauge, AP, food and GP
 * readouts, a row of tappable shortcut icons and a tutorial banner. exec runs once per frame.
 * While the window is open (order above 0) it builds icons on first use and removes them when
 * focus is lost. It turns taps or automatic checks into one queued window id plus an animating
 * object, and refreshes each readout only when its cached value differs from the play manager's.
 * While closed it asks the window manager to reopen it and releases every object through exit, so
 * the next open rebuilds everything from zero handles.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Game_h;
import ralberix.MarineZoo.Global;
import ralberix.MarineZoo.Img;
import ralberix.MarineZoo.Obj;
import ralberix.MarineZoo.Play.LevelTable;
import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.QuestTable;
import ralberix.MarineZoo.Play.Table;
import ralberix.MarineZoo.libs.gree.AlibGreePlatform;

/**
 * Each obj_ field holds an Obj handle and each imh_ field an Img dynamic handle, with 0 meaning
 * "none". Every create step tests for 0, so a handle must be reset to 0 after it is destroyed.
 */
public class wField implements Game_h {
	public int status = 0; /* 状態 */

	/**
	 * When true, the next open frame sets every cached readout to -1 so each value display is
	 * refreshed.
	 */
	public boolean sel_modify;
	/**
	 * Object whose tap or appear animation must finish before win_open is opened; 0 means nothing
	 * is pending, and -1 is used when no icon is available to animate.
	 */
	public int objfx_req; /* エフェクト処理要求 */
	/**
	 * Object whose animation must finish before this field window is closed; 0 means no close is
	 * pending.
	 */
	public int objfx_close;
	/**
	 * Window id queued to open once objfx_req's animation finishes; 0 means none.
	 */
	public int win_open; /* 開くウィンドウのID */
	public int obj_lv_bg;/* レベル枠 */
	public int obj_lv_vl;/* レベル数値 */
	public int obj_lv_ga;/* レベルゲージ */
	/**
	 * The now_ fields cache the last value drawn, so a readout is rebuilt only when the play
	 * manager reports a different number.
	 */
	public int now_lv; /* 現在のレベル */
	public int now_lv_exp;/* 現在の経験値 */
	public int obj_ap_bg;/* AP枠 */
	public int obj_ap_vl;/* AP数値 */
	public int now_ap; /* 現在のAP */
	public int obj_food_bg;/* Food枠 */
	public int obj_food_vl;/* Food数値 */
	public int now_food; /* 現在のFood */
	public int obj_gp_bg;/* GP枠 */
	public int obj_gp_vl;/* GP数値 */
	public int now_gp; /* 現在のGP */
	public int obj_menu; /* メニュー */
	public int imh_menu;
	public int obj_quest; /* クエスト */
	public int imh_quest;
	public int obj_mypark; /* マイパーク */
	public int imh_event;
	public int obj_event; /* イベント */
	public int imh_mypark;
	public int obj_record; /* 図鑑 */
	public int imh_record;
	public int obj_gacha; /* ガチャ */
	public int imh_gacha;
	public int obj_friend; /* ソーシャル */
	public int obj_shop; /* ショップ */
	public int imh_friend;
	public int imh_shop;
	public int obj_gree; /* GREE */
	public int imh_gree;
	public int obj_tutorial;/* チュートリアル状態 */
	public int imh_tutorial;
	public int obj_tutorial_tx;/* チュートリアル状態の文字列 */

	/**
	 * Starts with every handle at 0 so the first open exec frame creates all objects.
	 */
	public wField() {
		init();
	}

	/**
	 * Releases every object and image and zeroes each handle. Number readouts are released through
	 * the effect manager because they were made with effect.numEntry, and the other objects
	 * through Obj.destroy. Called every frame while the window is closed.
	 */
	public void exit() {
		Obj.destroy(obj_lv_bg);
		obj_lv_bg = 0;
		Obj.destroy(obj_lv_ga);
		obj_lv_ga = 0;
		Play.play_mgr.effect.destroy(obj_lv_vl);
		obj_lv_vl = 0;
		Obj.destroy(obj_ap_bg);
		obj_ap_bg = 0;
		Play.play_mgr.effect.destroy(obj_ap_vl);
		obj_ap_vl = 0;
		Obj.destroy(obj_food_bg);
		obj_food_bg = 0;
		Play.play_mgr.effect.destroy(obj_food_vl);
		obj_food_vl = 0;
		Obj.destroy(obj_gp_bg);
		obj_gp_bg = 0;
		Play.play_mgr.effect.destroy(obj_gp_vl);
		obj_gp_vl = 0;

		Obj.destroy(obj_menu);
		obj_menu = 0;
		Img.dynamicDestroy(imh_menu);
		imh_menu = 0;
		Obj.destroy(obj_quest);
		obj_quest = 0;
		Img.dynamicDestroy(imh_quest);
		imh_quest = 0;
		Obj.destroy(obj_mypark);
		obj_mypark = 0;
		Img.dynamicDestroy(imh_mypark);
		imh_mypark = 0;
		Obj.destroy(obj_record);
		obj_record = 0;
		Img.dynamicDestroy(imh_record);
		imh_record = 0;
		Obj.destroy(obj_event);
		obj_event = 0;
		Img.dynamicDestroy(imh_event);
		imh_event = 0;
		Obj.destroy(obj_gacha);
		obj_gacha = 0;
		Img.dynamicDestroy(imh_gacha);
		imh_gacha = 0;
		Obj.destroy(obj_friend);
		obj_friend = 0;
		Img.dynamicDestroy(imh_friend);
		imh_friend = 0;
		Obj.destroy(obj_shop);
		obj_shop = 0;
		Img.dynamicDestroy(imh_shop);
		imh_shop = 0;
		Obj.destroy(obj_gree);
		obj_gree = 0;
		Img.dynamicDestroy(imh_gree);
		imh_gree = 0;
		Obj.destroy(obj_tutorial);
		obj_tutorial = 0;
		Img.dynamicDestroy(imh_tutorial);
		imh_tutorial = 0;
		Obj.destroy(obj_tutorial_tx);
		obj_tutorial_tx = 0;
	}

	/**
	 * Zeroes all handles and cached values without destroying anything, so call exit first if
	 * objects already exist.
	 */
	public void init() {
		this.sel_modify = false;
		status = 0;

		objfx_req = 0;
		objfx_close = 0;

		win_open = 0;
		obj_lv_bg = 0;
		obj_lv_vl = 0;
		obj_lv_ga = 0;
		now_lv = 0;
		now_lv_exp = 0;
		obj_ap_bg = 0;
		obj_ap_vl = 0;
		now_ap = 0;
		obj_food_bg = 0;
		obj_food_vl = 0;
		now_food = 0;
		obj_gp_bg = 0;
		obj_gp_vl = 0;
		now_gp = 0;

		imh_menu = 0;
		obj_menu = 0;
		imh_quest = 0;
		obj_quest = 0;
		imh_event = 0;
		obj_mypark = 0;
		imh_mypark = 0;
		obj_record = 0;
		imh_record = 0;
		obj_event = 0;
		imh_gacha = 0;
		obj_gacha = 0;
		imh_friend = 0;
		obj_friend = 0;
		imh_gree = 0;
		obj_shop = 0;
		imh_shop = 0;
		obj_gree = 0;
		imh_tutorial = 0;
		obj_tutorial = 0;
		obj_tutorial_tx = 0;
	}

	/**
	 * order above 0 means this window is open, and it also sets the draw depth 300000 - order *
	 * 10000 (order 2 gives 280000; numbers sit 10 lower and the gauge 2 lower so they draw over
	 * their frames). focus means this window is the active one. obj_tap is the object tapped this
	 * frame.
	 */
	public void exec(final Play.PlayData pd, final int order, final boolean focus, final int obj_tap) {
		if (order > 0) {
			if (focus) {
				/* マーキングON */
				if (Play.play_mgr.CheckQuestGuide(QuestTable.PLAYER_CQD.FIELD_OBJECT_1)) {
					// Highlights field objects 1, 18, 65 or 129 when the current quest guide
					// points at them.
					Play.play_mgr.MarkObject(1, true);
				}
				if (Play.play_mgr.CheckQuestGuide(QuestTable.PLAYER_CQD.FIELD_OBJECT_18)) {
					Play.play_mgr.MarkObject(18, true);
				}
				if (Play.play_mgr.CheckQuestGuide(QuestTable.PLAYER_CQD.FIELD_OBJECT_65)) {
					Play.play_mgr.MarkObject(65, true);
				}
				if (Play.play_mgr.CheckQuestGuide(QuestTable.PLAYER_CQD.FIELD_OBJECT_129)) {
					Play.play_mgr.MarkObject(129, true);
				}
			}
			else if (Play.win_mgr.getStat(WinMgr.WINMGR_WIN_QUEST_END) > 0) {
				// Without focus, the highlight is cleared only while the quest-end window is open.
				Play.play_mgr.MarkObject(0, false);
			}

			/* ダウンロード確認 */
			if (focus && win_open == 0)

			{
				// A wait window tagged with sel_flag 3 is the download prompt, and once window 43
				// is last its state is reset. Otherwise, when no wait is tagged and a download is
				// needed, the prompt is queued. Because each automatic check requires win_open ==
				// 0, at most one window is queued per frame: download first, then bonus or event,
				// then news.
				if (Play.win_mgr.checkLast(43)
						&& Play.win_mgr.wait.sel_flag == 3) {
					Play.win_mgr.resetStat(43);
				}
				else if (Play.win_mgr.wait.sel_flag == 0 && Play.play_mgr.CheckDownloadConst())
				{
					// No icon animates for the download prompt, so -1 keeps the deferred-open step
					// below active.
					objfx_req = -1;
					win_open = WinMgr.WINMGR_WIN_WAIT;
					Play.win_mgr.wait.sel_modify = true;
					Play.win_mgr.wait.sel_type = 0;
					Play.win_mgr.wait.sel_flag = 3;
				}
			}
			if (Play.play_mgr.isParkKilled() == false) {
				if (focus && win_open == 0) {
					if (Play.play_mgr.IsTutorialEx() == 0) {
						// The login bonus is queued only when IsTutorialEx returns 0, and the
						// quest icon's animation gates its opening when that icon exists.
						if (Play.play_mgr.CheckNewBonus()) {
							if (obj_quest != 0) {
								objfx_req = obj_quest;
							}
							else /* 代替させる */{
								objfx_req = -1;
							}
							win_open = WinMgr.WINMGR_WIN_BONUS;
							Play.win_mgr.bonus.sel_modify = true;
							Play.win_mgr.bonus.sel_type = 1;
						}
					}
					else if (obj_event != 0 && Play.play_mgr.IsEventSuspend()) {
						/* イベントお知らせチェック */
						Table.EventStatusTable _est = Table.GetEventStatusTable();
						// This event notice branch runs only when IsTutorialEx is nonzero, the
						// event icon exists and the event is suspended. It opens the event top on
						// the status table's idx, while a tap on the icon uses sel_type 1.
						if (_est != null) {
							objfx_req = obj_event;
							win_open = WinMgr.WINMGR_WIN_EVENT_TOP;
							Play.win_mgr.event_top.sel_modify = true;
							Play.win_mgr.event_top.sel_type = _est.idx;
						}
					}
				}
				// News is skipped during the tutorial. setNewsStat(1) is called as soon as the
				// news window is queued.
				if (focus && win_open == 0 && Play.play_mgr.IsTutorial() == 0) {

					/* NEWSはチュートリアル中は非表示 */
					/* NEWS残チェック */
					if (Play.play_mgr.CheckHotNews())

					{
						if (obj_quest != 0) {
							objfx_req = obj_quest;
						}
						else /* 代替させる */{
							objfx_req = -1;
						}
						win_open = WinMgr.WINMGR_WIN_NEWS;
						Play.win_mgr.news.sel_modify = true;
						Play.play_mgr.setNewsStat(1);
					}
				}
			}

			/* エフェクト完了後に要求されたウィンドウを開く */
			if (objfx_req != 0)

			{
				// A queued window opens only after objfx_req's animation finishes, which lets the
				// tap bubble play out first. After opening, win_open is cleared and all highlights
				// are removed. objfx_req is cleared even when no window was queued, as after the
				// GREE tap.
				if (Play.win_mgr.win_fnc.anmIsFinished(objfx_req)) {
					if (win_open > 0) {
						Play.win_mgr.open(win_open);
						win_open = 0;
						/* マーキング解除 */
						Play.play_mgr.MarkObject(0, false);
					}
					/* エフェクト完了 */
					objfx_req = 0;
				}
			}

			// _lt supplies next_exp, the denominator of the experience gauge width further down.
			LevelTable _lt = LevelTable.GetLevelTable(Play.play_mgr.getLevel());

			// Setting the caches to -1 makes each now_ != current test below true this frame.
			if (this.sel_modify) {
				/* 表示値を強制更新させる */
				now_lv = -1;
				now_lv_exp = -1;
				now_ap = -1;
				now_food = -1;
				now_gp = -1;
				this.sel_modify = false;
			}

			if (focus) {
				// The event icon appears only while event table 1 exists and the absolute time is
				// before its end_time. The same test gates its tap, so an expired event stops
				// responding even if the icon is still shown.
				if (obj_event == 0) {
					/* イベントを出現させる */
					Table.EventTable et = Table.GetEventTable(1);
					if (et != null) {
						if (Play.play_mgr.getAbsoluteTime() < et.end_time) {
							if (imh_event == 0) {
								imh_event = Img.dynamicLoad("cg/sys/sys_event_ico.png");
							}
							obj_event = Obj.entryAlibImage(412, 184, 64, 64, Img.dynamicGet(imh_event), 0, 0, -1, -1,
									0, -1, (300000 - order * 10000), 0, Play.PLAY_OBJLEV_WINDOW);
							// Icons follow one pattern: load the image once, create the object,
							// play its appear animation, then enable collision only when the quest
							// state allows this shortcut. Otherwise the icon is dimmed with
							// 0x60000000 and collision is left unset. The tap guide is shown only
							// when the quest guide targets the icon.
							Play.win_mgr.win_fnc.appearAction(obj_event);

							if (Play.play_mgr.CheckQuestDisp(QuestTable.PLAYER_CQD.FIELD_EVENT)) {
								Obj.setCollision(obj_event, true);
								if (Play.play_mgr.CheckQuestGuide(QuestTable.PLAYER_CQD.FIELD_EVENT)) {
									Play.win_mgr.win_fnc.setTapGuide(0, 412, 184, 64, 64);
								}
							}
							else {
								Obj.setColor(obj_event, 0x60000000);
							}
						}
					}
				}
				else {
					Table.EventTable et = Table.GetEventTable(1);
					if (et != null && Play.play_mgr.getAbsoluteTime() < et.end_time
							&& obj_tap == obj_event
							&& Play.win_mgr.win_fnc.anmIsFinished(obj_event))

							{
						// A tap counts only after the appear animation finishes. The handler marks
						// the field hold flag in PlayData, plays a bubble and queues the window
						// through objfx_req and win_open.
						pd.field_object_hold = true;
						Play.win_mgr.win_fnc.bubbleAction(obj_event);
						objfx_req = obj_event;
						win_open = WinMgr.WINMGR_WIN_EVENT_TOP;
						Play.win_mgr.event_top.sel_modify = true;
						Play.win_mgr.event_top.sel_type = 1;
					}
				}
			}
			else {
				// Losing focus destroys the icon and its image, and it is rebuilt with a fresh
				// appear animation when focus returns.
				Obj.destroy(obj_event);
				obj_event = 0;
				Img.dynamicDestroy(imh_event);
				imh_event = 0;
			}

			if (focus) {
				if (obj_menu == 0) {
					if (imh_menu == 0) {
						imh_menu = Img.dynamicLoad("cg/sys/sys_menu_ico.png");
					}
					obj_menu = Obj.entryAlibImage(412, 252, 64, 64, Img.dynamicGet(imh_menu), 0, 0, -1, -1, 0, -1,
							(300000 - order * 10000), 0, Play.PLAY_OBJLEV_WINDOW);
					Play.win_mgr.win_fnc.appearAction(obj_menu);
					if (Play.play_mgr.CheckQuestDisp(QuestTable.PLAYER_CQD.FIELD_MENU)) {
						Obj.setCollision(obj_menu, true);
						if (Play.play_mgr.CheckQuestGuide(QuestTable.PLAYER_CQD.FIELD_MENU)) {
							Play.win_mgr.win_fnc.setTapGuide(0, 412, 252, 64, 64);
						}
					}
					else {
						Obj.setColor(obj_menu, 0x60000000);
					}
				}
				else {
					if (obj_tap == obj_menu
							&& Play.win_mgr.win_fnc.anmIsFinished(obj_menu))

							{
						pd.field_object_hold = true;
						Play.win_mgr.win_fnc.bubbleAction(obj_menu);
						objfx_req = obj_menu;
						win_open = WinMgr.WINMGR_WIN_MENU;
						Play.win_mgr.menu.sel_modify = true;
					}
				}
			}
			else {
				Obj.destroy(obj_menu);
				obj_menu = 0;
				Img.dynamicDestroy(imh_menu);
				imh_menu = 0;
			}

			/* チュートリアル15の間はソーシャルの代わりにアクアパークを出す */
			if (focus)

			{
				// During tutorial step 15 the social slot at 340,252 uses the aqua park image and
				// opens a wait window tagged with sel_flag 9. Both cases share obj_friend, so the
				// icon is not rebuilt if the step changes while it exists.
				if (Play.play_mgr.IsTutorial() == 15) {
					if (obj_friend == 0) {
						if (imh_friend == 0) {
							imh_friend = Img.dynamicLoad("cg/sys/sys_etc_aquapark_ico.png");
						}
						obj_friend = Obj.entryAlibImage(340, 252, 64, 64, Img.dynamicGet(imh_friend), 0, 0, -1, -1, 0,
								-1, (300000 - order * 10000), 0, Play.PLAY_OBJLEV_WINDOW);
						Play.win_mgr.win_fnc.appearAction(obj_friend);
						if (Play.play_mgr.CheckQuestDisp(QuestTable.PLAYER_CQD.FIELD_FRIEND)) {
							Obj.setCollision(obj_friend, true);
							if (Play.play_mgr.CheckQuestGuide(QuestTable.PLAYER_CQD.FIELD_FRIEND)) {
								Play.win_mgr.win_fnc.setTapGuide(0, 340, 252, 64, 64);
							}
						}
						else {
							Obj.setColor(obj_friend, 0x60000000);
						}
					}
					else {
						// When window 43 is last and tagged 9, result 1 completes quest 18 and
						// kills the park. Window 43's state is reset whatever the result, so the
						// prompt is handled once.
						if (Play.win_mgr.checkLast(43)
								&& Play.win_mgr.wait.sel_flag == 9)
						{
							if (Play.win_mgr.wait.result == 1)

							{
								Play.play_mgr.GoalQuest(18, 0, 0, 0, 0);
								Play.play_mgr.killPark();
							}
							Play.win_mgr.resetStat(43);
						}
						else {
							// sel_flag == 0 stops a second tap from requeuing while a wait window
							// is still tagged.
							if (Play.win_mgr.wait.sel_flag == 0
									&& obj_tap == obj_friend
									&& Play.win_mgr.win_fnc.anmIsFinished(obj_friend))

									{
								pd.field_object_hold = true;
								Play.win_mgr.win_fnc.bubbleAction(obj_friend);
								objfx_req = obj_friend;
								win_open = WinMgr.WINMGR_WIN_WAIT;
								Play.win_mgr.wait.sel_modify = true;
								Play.win_mgr.wait.sel_type = 0;
								Play.win_mgr.wait.sel_flag = 9;
								// setLoadOther(true, -1) is called at tap time, before the wait
								// window's result is known.
								Play.play_mgr.setLoadOther(true, -1);
							}
						}
					}
				}
				else {
					if (obj_friend == 0) {
						/* ソーシャルを出現させる */
						if (imh_friend == 0) {
							imh_friend = Img.dynamicLoad("cg/sys/sys_friend_ico.png");
						}
						obj_friend = Obj.entryAlibImage(340, 252, 64, 64, Img.dynamicGet(imh_friend), 0, 0, -1, -1, 0,
								-1, (300000 - order * 10000), 0, Play.PLAY_OBJLEV_WINDOW);
						Play.win_mgr.win_fnc.appearAction(obj_friend);
						if (Play.play_mgr.CheckQuestDisp(QuestTable.PLAYER_CQD.FIELD_FRIEND)) {
							Obj.setCollision(obj_friend, true);
							if (Play.play_mgr.CheckQuestGuide(QuestTable.PLAYER_CQD.FIELD_FRIEND)) {
								Play.win_mgr.win_fnc.setTapGuide(0, 340, 252, 64, 64);
							}
						}
						else {
							Obj.setColor(obj_friend, 0x60000000);
						}
					}
					else {
						if (obj_tap == obj_friend
								&& Play.win_mgr.win_fnc.anmIsFinished(obj_friend))

								{
							pd.field_object_hold = true;
							Play.win_mgr.win_fnc.bubbleAction(obj_friend);
							objfx_req = obj_friend;
							win_open = WinMgr.WINMGR_WIN_SOCIAL_TOP;
							/* Windowに飛ぶ */
							Play.win_mgr.social_top.sel_modify = true;
						}
					}
				}
			}
			else {
				Obj.destroy(obj_friend);
				obj_friend = 0;
				Img.dynamicDestroy(imh_friend);
				imh_friend = 0;
			}

			if (focus) {
				if (obj_gacha == 0) {
					/* ガチャを出現させる */
					if (imh_gacha == 0) {
						imh_gacha = Img.dynamicLoad("cg/sys/sys_gacha_ico.png");
					}
					obj_gacha = Obj.entryAlibImage(268, 252, 64, 64, Img.dynamicGet(imh_gacha), 0, 0, -1, -1, 0, -1,
							(300000 - order * 10000), 0, Play.PLAY_OBJLEV_WINDOW);
					Play.win_mgr.win_fnc.appearAction(obj_gacha);
					if (Play.play_mgr.CheckQuestDisp(QuestTable.PLAYER_CQD.FIELD_GACHA)) {
						Obj.setCollision(obj_gacha, true);
						if (Play.play_mgr.CheckQuestGuide(QuestTable.PLAYER_CQD.FIELD_GACHA)) {
							Play.win_mgr.win_fnc.setTapGuide(0, 268, 252, 64, 64);
						}
					}
					else {
						Obj.setColor(obj_gacha, 0x60000000);
					}
				}
				else {
					if (obj_tap == obj_gacha
							&& Play.win_mgr.win_fnc.anmIsFinished(obj_gacha))

							{
						pd.field_object_hold = true;
						Play.win_mgr.win_fnc.bubbleAction(obj_gacha);
						objfx_req = obj_gacha;
						win_open = WinMgr.WINMGR_WIN_GACHA_TOP;
						/* Windowに飛ぶ */
						Play.win_mgr.gacha_top.sel_modify = true;
						Play.win_mgr.gacha_top.sel_type = 1;
					}
				}
			}
			else {
				Obj.destroy(obj_gacha);
				obj_gacha = 0;
				Img.dynamicDestroy(imh_gacha);
				imh_gacha = 0;
			}

			if (focus) {
				if (obj_shop == 0) {

					/* ショップを出現させる */
					if (imh_shop == 0) {
						imh_shop = Img.dynamicLoad("cg/sys/sys_shop_ico.png");
					}
					obj_shop = Obj.entryAlibImage(196, 252, 64, 64, Img.dynamicGet(imh_shop), 0, 0, -1, -1, 0,
							0xFF000000, (300000 - order * 10000), 0, Play.PLAY_OBJLEV_WINDOW);
					Play.win_mgr.win_fnc.appearAction(obj_shop);
					if (Play.play_mgr.CheckQuestDisp(QuestTable.PLAYER_CQD.FIELD_GACHA)) {
						Obj.setCollision(obj_shop, true);
						if (Play.play_mgr.CheckQuestGuide(QuestTable.PLAYER_CQD.FIELD_GACHA)) {
							Play.win_mgr.win_fnc.setTapGuide(0, 268, 252, 64, 64);
						}
					}
					else {
						Obj.setColor(obj_shop, 0x60000000);
					}
				}
				else {
					if (obj_tap == obj_shop
							&& Play.win_mgr.win_fnc.anmIsFinished(obj_shop))

							{
						pd.field_object_hold = true;
						Play.win_mgr.win_fnc.bubbleAction(obj_shop);
						objfx_req = obj_shop;
						win_open = WinMgr.WINMGR_WIN_SHOP_MENU;
						/* Windowに飛ぶ */
						Play.win_mgr.shop_menu.sel_modify = true;
					}
				}
			}
			else {
				Obj.destroy(obj_shop);
				obj_shop = 0;
				Img.dynamicDestroy(imh_shop);
				imh_shop = 0;
			}

			if (focus) {
				if (obj_gree == 0) {
					/* GREEを出現させる */
					if (imh_gree == 0) {
						imh_gree = Img.dynamicLoad("cg/sys/sys_gree_ico.png");
					}
					obj_gree = Obj.entryAlibImage(4, 276, 40, 40, Img.dynamicGet(imh_gree), 0, 0, -1, -1, 0, -1,
							(300000 - order * 10000), 0, Play.PLAY_OBJLEV_WINDOW);
					Play.win_mgr.win_fnc.appearAction(obj_gree);
					// The GREE icon always gets collision, with no quest gate.
					Obj.setCollision(obj_gree, true);
				}
				else {
					if (obj_tap == obj_gree
							&& Play.win_mgr.win_fnc.anmIsFinished(obj_gree))

							{
						pd.field_object_hold = true;
						Play.win_mgr.win_fnc.bubbleAction(obj_gree);
						// No win_open is set here: the dashboard opens right away, and the
						// deferred step only clears objfx_req once the bubble ends.
						objfx_req = obj_gree;
						/* GREEへ飛ぶ */
						AlibGreePlatform.dashboardOpen(Global.activity);

					}
				}
			}
			else {
				Obj.destroy(obj_gree);
				obj_gree = 0;
				Img.dynamicDestroy(imh_gree);
				imh_gree = 0;
			}

			if (focus) {
				if (obj_record == 0) {
					/* 図鑑を出現させる */
					if (imh_record == 0) {
						imh_record = Img.dynamicLoad("cg/sys/sys_etc_book_ico.png");
					}
					obj_record = Obj.entryAlibImage(4, 174, 64, 64, Img.dynamicGet(imh_record), 0, 0, -1, -1, 0,
							0xFF000000, (300000 - order * 10000), 0, Play.PLAY_OBJLEV_WINDOW);
					Play.win_mgr.win_fnc.appearAction(obj_record);
					if (Play.play_mgr.CheckQuestDisp(QuestTable.PLAYER_CQD.FIELD_MYPARK)) {
						Obj.setCollision(obj_record, true);
						if (Play.play_mgr.CheckQuestGuide(QuestTable.PLAYER_CQD.FIELD_MYPARK)) {
							Play.win_mgr.win_fnc.setTapGuide(0, 4, 104, 64, 64);
						}
					}
					else {
						Obj.setColor(obj_record, 0x60000000);
					}
				}
				else {
					if (obj_tap == obj_record
							&& Play.win_mgr.win_fnc.anmIsFinished(obj_record))

							{
						pd.field_object_hold = true;
						Play.win_mgr.win_fnc.bubbleAction(obj_record);
						objfx_req = obj_record;
						win_open = WinMgr.WINMGR_WIN_RECORD;
						/* 図鑑画面へ遷移 */
						Play.win_mgr.record.sel_modify = true;
					}
				}
			}
			else {
				Obj.destroy(obj_record);
				obj_record = 0;
				Img.dynamicDestroy(imh_record);
				imh_record = 0;
			}

			if (focus) {
				if (obj_mypark == 0) {
					/* マイパークを出現させる */
					if (imh_mypark == 0) {
						imh_mypark = Img.dynamicLoad("cg/sys/sys_mypark_ico.png");
					}
					obj_mypark = Obj.entryAlibImage(4, 104, 64, 64, Img.dynamicGet(imh_mypark), 0, 0, -1, -1, 0, -1,
							(300000 - order * 10000), 0, Play.PLAY_OBJLEV_WINDOW);
					Play.win_mgr.win_fnc.appearAction(obj_mypark);
					if (Play.play_mgr.CheckQuestDisp(QuestTable.PLAYER_CQD.FIELD_MYPARK)) {
						Obj.setCollision(obj_mypark, true);
						if (Play.play_mgr.CheckQuestGuide(QuestTable.PLAYER_CQD.FIELD_MYPARK)) {
							Play.win_mgr.win_fnc.setTapGuide(0, 4, 104, 64, 64);
						}
					}
					else {
						Obj.setColor(obj_mypark, 0x60000000);
					}
				}
				else {
					if (obj_tap == obj_mypark
							&& Play.win_mgr.win_fnc.anmIsFinished(obj_mypark))

							{
						pd.field_object_hold = true;
						Play.win_mgr.win_fnc.bubbleAction(obj_mypark);
						objfx_req = obj_mypark;
						win_open = WinMgr.WINMGR_WIN_MYPARK;
						/* マイパークへ遷移 */
						Play.win_mgr.mypark.sel_modify = true;
					}
				}
			}
			else {
				Obj.destroy(obj_mypark);
				obj_mypark = 0;
				Img.dynamicDestroy(imh_mypark);
				imh_mypark = 0;
			}

			if (focus) {
				if (obj_quest == 0) {
					/* クエストを出現させる */
					if (imh_quest == 0) {
						imh_quest = Img.dynamicLoad("cg/sys/sys_quest_ico.png");
					}
					obj_quest = Obj.entryAlibImage(4, 34, 64, 64, Img.dynamicGet(imh_quest), 0, 0, -1, -1, 0, -1,
							(300000 - order * 10000), 0, Play.PLAY_OBJLEV_WINDOW);
					Play.win_mgr.win_fnc.appearAction(obj_quest);
					if (Play.play_mgr.CheckQuestDisp(QuestTable.PLAYER_CQD.FIELD_QUEST)) {
						Obj.setCollision(obj_quest, true);
						if (Play.play_mgr.CheckQuestGuide(QuestTable.PLAYER_CQD.FIELD_QUEST)) {
							Play.win_mgr.win_fnc.setTapGuide(0, 4, 34, 64, 64);
						}
					}
					else {
						Obj.setColor(obj_quest, 0x60000000);
					}
				}
				else {
					if (obj_tap == obj_quest
							&& Play.win_mgr.win_fnc.anmIsFinished(obj_quest))

							{
						pd.field_object_hold = true;
						Play.win_mgr.win_fnc.bubbleAction(obj_quest);
						objfx_req = obj_quest;
						win_open = WinMgr.WINMGR_WIN_QUEST;
						/* クエスト画面へ遷移 */
						Play.win_mgr.quest.sel_modify = true;
					}
				}
			}
			else {
				Obj.destroy(obj_quest);
				obj_quest = 0;
				Img.dynamicDestroy(imh_quest);
				imh_quest = 0;
			}

			if (Play.play_mgr.IsTutorial() > 0) {
			}
			if (Play.play_mgr.isParkKilled()) {
			}

			// A killed park counts as tutorial step 0, so the banner and its text are removed
			// during park teardown.
			int _tutorial = Play.play_mgr.IsTutorial();
			if (Play.play_mgr.isParkKilled()) {
				_tutorial = 0;
			}

			/* チュートリアル中はお知らせを出す */
			if (_tutorial > 0
					&& (focus || Play.win_mgr.getStat(WinMgr.WINMGR_WIN_HABI) > 0 || Play.win_mgr.getStat(WinMgr.WINMGR_WIN_PLANT) > 0
							|| Play.win_mgr.getStat(WinMgr.WINMGR_WIN_DECO) > 0 || Play.win_mgr.getStat(WinMgr.WINMGR_WIN_DEBLIS) != 0))

			{
				// The banner stays visible without focus while the HABI, PLANT or DECO window has
				// a positive state or DEBLIS has a nonzero one.
				if (obj_tutorial == 0) {
					/* 初期が必要 */
					if (imh_tutorial == 0) {
						imh_tutorial = Img.dynamicLoad("cg/sys/sys_tutorial_win.png");
					}
					obj_tutorial = Obj.entryAlibImage(103, 30, 240, 40, Img.dynamicGet(imh_tutorial), 0, 0, -1, -1, 0,
							-1, (300000 - order * 10000), 0, Play.PLAY_OBJLEV_WINDOW);
					Play.win_mgr.win_fnc.appearAction(obj_tutorial);
				}
			}
			else {
				Obj.destroy(obj_tutorial);
				obj_tutorial = 0;
				Img.dynamicDestroy(imh_tutorial);
				imh_tutorial = 0;
			}

			/* ここでQuestTableから表示文字列を生成 */
			if (_tutorial > 0
					&& (focus || Play.win_mgr.getStat(WinMgr.WINMGR_WIN_HABI) > 0 || Play.win_mgr.getStat(WinMgr.WINMGR_WIN_PLANT) > 0
							|| Play.win_mgr.getStat(WinMgr.WINMGR_WIN_DECO) > 0 || Play.win_mgr.getStat(WinMgr.WINMGR_WIN_DEBLIS) != 0))

			{
				if (obj_tutorial_tx == 0) {
					String buf_txt = "？？？";
					// Scans quest ids 1 to 256 and stops at the first null or type 0 entry. The
					// banner shows the first quest whose type equals the negated step; step 3, for
					// example, matches type -3. If none matches, the initial text stays.
					for (int _ictr = 1; _ictr <= 256; _ictr++) {
						QuestTable _qt = Table.GetQuestTable(_ictr);
						if (_qt == null || _qt.type == 0) {
							break;
						}

						if (_qt.type == -_tutorial) {
							buf_txt = String.format("%s", _qt.title1);
							break;
						}
					}
					// The text is built once per banner lifetime, so a step change takes effect
					// only after obj_tutorial_tx is destroyed and rebuilt.
					obj_tutorial_tx = Obj.entryString(160, 40, -1, buf_txt, 12, (300000 - order * 10000) - 10, 0,
							Play.PLAY_OBJLEV_WINDOW);
					Play.win_mgr.win_fnc.anmOpenObject(obj_tutorial_tx);
				}
			}
			else {
				Obj.destroy(obj_tutorial_tx);
				obj_tutorial_tx = 0;
			}

			/* レベルは数値とグラフを出す */
			/* レベル枠作成 */
			if (obj_lv_bg == 0) {
				// Frame images come from Play.play_dat.handle_img, which this class does not own;
				// exit destroys only the objects, never those images.
				obj_lv_bg = Obj.entryAlibImage(1, 2, 148, 28,
						Img.dynamicGet(Play.play_dat.handle_img[11]), 0, 0, -1, -1, 0, -1,
						(300000 - order * 10000) + 0, 0, Play.PLAY_OBJLEV_WINDOW);
			}

			if (now_lv != Play.play_mgr.getLevel())

			{
				// The level-up effect plays only when the number object already exists, so the
				// first creation after opening does not trigger it.
				if (obj_lv_vl == 0) {
					obj_lv_vl = Play.play_mgr.effect.numEntry(Play.play_mgr.getLevel(), 2, 6, 33, 10,
							8, 12, ((300000 - order * 10000) - 10), Play.PLAY_OBJLEV_WINDOW, 0,
							false, "cg/sys/sys_number_fnt.png", 8, 12);
				}
				else {
					Play.play_mgr.effect.numSetVal(obj_lv_vl, Play.play_mgr.getLevel());
					Play.win_mgr.win_fnc.eftLevelUpPlayer((300000 - order * 10000) - 200);
				}
				/* レベルゲージ更新 */
				Obj.destroy(obj_lv_ga);
				// Width is 85 * exp / next_exp, truncated; exp 30 with next_exp 60 gives 42
				// pixels. The gauge is rebuilt on level change, and updating now_lv_exp here skips
				// the experience block below in the same frame.
				obj_lv_ga = 0;
				obj_lv_ga = Obj.entryAlibImage(54, 11, (int) ((((75 + 10) * 1.0f)) * ((Play.play_mgr.getExp() / (_lt.next_exp * 1.0f)))), 10,
						Img.dynamicGet(Play.play_dat.handle_img[10]), 0, 0, -1, -1, 0, -1,
						(300000 - order * 10000) - 2, 0, Play.PLAY_OBJLEV_WINDOW);
				now_lv = Play.play_mgr.getLevel();
				now_lv_exp = Play.play_mgr.getExp();
			}

			if (now_lv_exp != Play.play_mgr.getExp())

			{
				/* レベルゲージ更新 */
				if (obj_lv_ga == 0) {
					obj_lv_ga = Obj.entryAlibImage(54, 11, (int) ((((75 + 10) * 1.0f)) * ((Play.play_mgr.getExp() / (_lt.next_exp * 1.0f)))), 10,
							Img.dynamicGet(Play.play_dat.handle_img[10]), 0, 0, -1, -1, 0, -1,
							(300000 - order * 10000) - 2, 0, Play.PLAY_OBJLEV_WINDOW);
				}
				else {
					// If only experience changed, barAction animates the existing gauge to the new
					// width, with 85 as the full width.
					Play.win_mgr.win_fnc.barAction(obj_lv_ga, (int) ((((75 + 10) * 1.0f)) * ((Play.play_mgr.getExp() / (_lt
							.next_exp * 1.0f)))), 75 + 10);
				}
				now_lv_exp = Play.play_mgr.getExp();
			}

			if (obj_ap_bg == 0) {
				/* AP枠作成 */
				obj_ap_bg = Obj.entryAlibImage(150, 2, 130, 28, Img.dynamicGet(Play.play_dat.handle_img[13]), 0, 0, -1,
						-1, 0, -1, (300000 - order * 10000) + 0, 0, Play.PLAY_OBJLEV_WINDOW);
			}
			if (now_ap != Play.play_mgr.getAp())

			{
				if (obj_ap_vl == 0) {
					// When the value changes after creation, anmDecisionTarget animates the frame.
					// The food and GP readouts below follow the same steps.
					obj_ap_vl = Play.play_mgr.effect.numEntry(Play.play_mgr.getAp(), 10, 262150,
							181, 10, 8, 12, ((300000 - order * 10000) - 10), Play.PLAY_OBJLEV_WINDOW, 0, false,
							"cg/sys/sys_number_fnt.png", 8, 12);
				}
				else {
					Play.play_mgr.effect.numSetVal(obj_ap_vl, Play.play_mgr.getAp());
					Play.win_mgr.win_fnc.anmDecisionTarget(obj_ap_bg);
				}
				now_ap = Play.play_mgr.getAp();
			}

			if (obj_food_bg == 0) {
				/* Food枠作成 */
				obj_food_bg = Obj.entryAlibImage(280, 2, 118, 28,
						Img.dynamicGet(Play.play_dat.handle_img[17]), 0, 0, -1, -1, 0, -1,
						(300000 - order * 10000) + 0, 0, Play.PLAY_OBJLEV_WINDOW);
			}
			if (now_food != Play.play_mgr.getFood())

			{
				if (obj_food_vl == 0) {
					obj_food_vl = Play.play_mgr.effect.numEntry(Play.play_mgr.getFood(), 9,
							262150, 311, 10, 8, 12,
							((300000 - order * 10000) - 10), Play.PLAY_OBJLEV_WINDOW, 0, false,
							"cg/sys/sys_number_fnt.png", 8, 12);
				}
				else {
					Play.play_mgr.effect.numSetVal(obj_food_vl, Play.play_mgr.getFood());
					Play.win_mgr.win_fnc.anmDecisionTarget(obj_food_bg);
				}
				now_food = Play.play_mgr.getFood();
			}

			if (obj_gp_bg == 0) {
				/* GP枠作成 */
				obj_gp_bg = Obj.entryAlibImage(398, 2, 82, 28, Img.dynamicGet(Play.play_dat.handle_img[19]), 0, 0, -1,
						-1, 0, -1, (300000 - order * 10000) + 0, 0, Play.PLAY_OBJLEV_WINDOW);
			}
			if (now_gp != Play.play_mgr.getGp())

			{
				if (obj_gp_vl == 0) {
					obj_gp_vl = Play.play_mgr.effect.numEntry(Play.play_mgr.getGp(), 5, 262150,
							429, 10, 8, 12, ((300000 - order * 10000) - 10), Play.PLAY_OBJLEV_WINDOW, 0, false,
							"cg/sys/sys_number_fnt.png", 8, 12);
				}
				else {
					Play.play_mgr.effect.numSetVal(obj_gp_vl, Play.play_mgr.getGp());
					Play.win_mgr.win_fnc.anmDecisionTarget(obj_gp_bg);
				}
				now_gp = Play.play_mgr.getGp();
			}

			/* 閉じる要求 */
			if (objfx_close != 0)

			{
				// Closing waits for objfx_close's animation. While it is pending, the park-killed
				// test is skipped, so the bubble is not restarted every frame.
				if (Play.win_mgr.win_fnc.anmIsFinished(objfx_close)) {
					/* エフェクト完了 */
					Play.win_mgr.close(WinMgr.WINMGR_WIN_FIELD);
					objfx_close = 0;
				}
			}
			else {
				if (Play.play_mgr.isParkKilled()) {
					/* パーク消滅処理 */
					if (obj_menu > 0) {
						// On park teardown the menu bubble plays before closing; with no menu icon
						// the window closes at once.
						Play.win_mgr.win_fnc.bubbleAction(obj_menu);
						objfx_close = obj_menu;
					}
					else {
						/* エフェクト完了 */
						Play.win_mgr.close(WinMgr.WINMGR_WIN_FIELD);
						objfx_close = 0;
					}
				}
			}
		}
		else {
			/* 閉じられている場合は再度開く */
			/* パーク消滅処理中は開き直られると困る */
			if (Play.play_mgr.isParkKilled() == false && Play.play_mgr.isOtherPark() == false) {
				// Reopening is blocked during park teardown and while another park is shown.
				// sel_modify forces every readout to redraw once the window is open again.
				Play.win_mgr.open(WinMgr.WINMGR_WIN_FIELD);
				this.sel_modify = true;
			}
			// Runs every closed frame, whether or not the reopen happened, so the objects exist
			// only while the window is open.
			exit();
		}
	}
};
