/*
 * Runs the quest-completion window for the quest in sel_quest. exec is called every frame and
 * drives a two-level state machine: status picks the phase and mode the step within it. Status 1
 * builds the window through disp(first_flg true) and reveals the reward numbers once the window
 * animation ends. Status 3 plays a tap animation on objfx_req. Status 5 plays the close
 * animations, then kill releases every object and image. All images go through img_handle, a
 * per-slot cache that kill empties.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Game_h;
import ralberix.MarineZoo.Img;
import ralberix.MarineZoo.Obj;
import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.QuestTable;
import ralberix.MarineZoo.Play.Table;

/**
 * クエスト完了画面
 */
public class wQuestEndAct extends wQuestEnd implements Game_h
{
	/** 画像ﾊﾝﾄﾞﾙ番号 */
	private static final int	W_QUESTEND_ACT_IMG_HANDLE_SYS_MENU_WIN				=	0;	//	ﾒﾆｭｰｳｨﾝﾄﾞｳ
	private static final int	W_QUESTEND_ACT_IMG_HANDLE_SYS_ICONBG_WIN			=	1;	//	ｱｲｺﾝﾊﾞｯｸｸﾞﾗｳﾝﾄﾞ
	private static final int	W_QUESTEND_ACT_IMG_HANDLE_SYS_QUEST_ICO				=	2;	//	ｸｴｽﾄ完了ｱｲｺﾝ
	private static final int	W_QUESTEND_ACT_IMG_HANDLE_SYS_YNDLG_OK_ICO			=	3;	//	はい･OKﾎﾞﾀﾝ用ｱｲｺﾝ
	private static final int	W_QUESTEND_ACT_IMG_HANDLE_SYS_PICT					=	4;	//	写真
	private static final int	W_QUESTEND_ACT_IMG_HANDLE_SYS_NEWS_PLT				=	5;	//	ﾆｭｰｽﾊﾟﾚｯﾄ
	/**
	 * Quest icon slots start here: quest types 1 to 5 use slots 6 to 10, found as this value plus
	 * type minus one.
	 */
	private static final int	W_QUESTEND_ACT_IMG_HANDLE_SYS_QUEST_1_ICO			=	6;	//	クエストアイコン1
	private static final int	W_QUESTEND_ACT_IMG_HANDLE_SYS_QUEST_REWARD_ICO		=	11;	//	クエスト報酬 テキスト
	/**
	 * Reward icon slots start here: reward types 1 to 5 use slots 12 to 16, the same five types
	 * that _getIconFileName knows.
	 */
	private static final int	W_QUESTEND_ACT_IMG_HANDLE_SYS_COST_AP_ICO			=	12;	//	報酬 アイコン
	private static final int	W_QUESTEND_ACT_IMG_HANDLE_SYS_NEWSLINK_OFF_BTN		=	18;	//	ニュースへ リンクOFFボタン
	/**
	 * The array length must stay one above the highest slot used, slot 18 for the news link
	 * button.
	 */
	private static final int	W_QUESTEND_ACT_IMG_HANDLE_MAX						=	19;

	/** 画像ﾊﾝﾄﾞﾙ */
	private int [] img_handle = new int [W_QUESTEND_ACT_IMG_HANDLE_MAX];
	
	
	/** ｽﾃｰﾀｽ */
	private int status_old = 0;
	
	/** モード */
	private int mode = 0;


	/**
	 * ｺﾝｽﾄﾗｸﾀ
	 */
	public wQuestEndAct(){
		// Zero marks an empty slot, and every load in disp checks for zero before calling
		// Img.dynamicLoad.
		for(int _ictr=0;_ictr<img_handle.length;_ictr++)img_handle[_ictr] = 0;
	}
	
	
	/**
	 * ﾃﾞｽﾄﾗｸﾀ
	 */
	public void exit(){
		// Releases all objects and images; the close sequence in exec calls kill itself, so exit
		// only matters if the window is torn down another way.
		kill();
	}
	

	/**
	 * 関数：ｽﾃｰﾀｽ設定
	 * @param	_stat		ｽﾃｰﾀｽ
	 */
	private void setStatus(int _stat){
		// Setting status_old along with status stops exec from seeing a change on the next frame,
		// which would reset mode a second time.
		status = status_old = _stat;
		mode = 0;
	}
	
	
	/**
	 * 関数：初期化
	 */
	private void kill(){
	
		/* 背景 */
		Obj.destroy(obj_scr);	obj_scr = 0;
		Obj.destroy(obj_bg);	obj_bg = 0;
	
		/* ﾎﾞﾀﾝ */
		Obj.destroy(obj_close);	obj_close = 0;
	
		/* ｱｲｺﾝ */
		Obj.destroy(obj_icon_bg);	obj_icon_bg = 0;
		Obj.destroy(obj_icon);	obj_icon = 0;
		
		/* 写真*/
		Obj.destroy(obj_pict);	obj_pict = 0;
		Obj.destroy(obj_pict_tx);	obj_pict_tx = 0;
		
		/* ﾆｭｰｽﾊﾟﾚｯﾄ */
		Obj.destroy(obj_item);	obj_item = 0;
		Obj.destroy(obj_item_icon);	obj_item_icon = 0;
		Obj.destroy(obj_item_text);	obj_item_text = 0;
		Obj.destroy(obj_item_link);	obj_item_link = 0;
		Obj.destroy(obj_item_reward_ic);	obj_item_reward_ic = 0;
		Obj.destroy(obj_item_reward1_ic);	obj_item_reward1_ic = 0;
		Obj.destroy(obj_item_reward2_ic);	obj_item_reward2_ic = 0;
		Play.play_mgr.effect.destroy(obj_item_reward1_tx);	obj_item_reward1_tx = 0;
		Play.play_mgr.effect.destroy(obj_item_reward2_tx);	obj_item_reward2_tx = 0;
		
		/* 画像 */
		for(int _ictr=0;_ictr<img_handle.length;_ictr++){
			Img.dynamicDestroy(img_handle[_ictr]);
			img_handle[_ictr] = 0;
		}
	
	}


	/**	ｺｽﾄ用ｱｲｺﾝﾌｧｲﾙ名 */
	private String _getIconFileName(int _type){
	
		// Gives null for any type other than 1 to 5; callers only ask for types above zero.
		String buf_txt = null;

		switch(_type){
		case 1:	buf_txt = String.format("cg/sys/sys_cost_ap_ico.png");	break;
		case 2:	buf_txt = String.format("cg/sys/sys_cost_jm_ico.png");	break;
		case 3:	buf_txt = String.format("cg/sys/sys_cost_xp_ico.png");	break;
		case 4:	buf_txt = String.format("cg/sys/sys_cost_fd_ico.png");	break;
		case 5:	buf_txt = String.format("cg/sys/sys_cost_gc_ico.png");	break;
		}
	
		return	buf_txt;
	}
	
	// 処理
	/** 関数：ﾒﾆｭｰ表示 */
	private void disp(Play.PlayData pd,int order,boolean focus,int obj_tap,boolean first_flg){
		
		 // Reward label, reward icons and reward numbers all line up on this x column; the numbers
		 // start 16 px to its right, at 323.
		 final int CostIconX = 307;


		
		/*--- ｸｴｽﾄﾃｰﾌﾞﾙ */
		QuestTable _qt = Table.GetQuestTable(sel_quest);
				
		/*--- 初期化 */
		String buf_txt;
		// Each window depth gets its own priority band of 10000, and children subtract small
		// offsets from it; order 2 gives 280000, so the frame is 279999 and the OK button 279900.
		int prio = 300000 - (order*10000);


		/*--- 初回起動 */
		if(first_flg){

			/* 画面 */
			Obj.destroy(obj_scr);	obj_scr = 0;
			// A full 480x320 rect behind the window, made with collision on so it can receive
			// taps.
			obj_scr = Obj.entryFillRect(0,0,480,320,-1,prio,0,Play.PLAY_OBJLEV_WINDOW);
			Obj.setCollision(obj_scr,true);
			Play.win_mgr.win_fnc.anmOpenWall(obj_scr);

			
			/*--- 背景 */
			Obj.destroy(obj_bg);	obj_bg = 0;
			// Each image is loaded only when its slot is still zero, so a slot keeps its first
			// image until kill clears it, even if a later call would ask for a different file.
			if(img_handle[W_QUESTEND_ACT_IMG_HANDLE_SYS_MENU_WIN] == 0)
				img_handle[W_QUESTEND_ACT_IMG_HANDLE_SYS_MENU_WIN] = Img.dynamicLoad("cg/sys/sys_menu_win.png");
			obj_bg = Obj.entryAlibImage(40,40,400,265,Img.dynamicGet(img_handle[W_QUESTEND_ACT_IMG_HANDLE_SYS_MENU_WIN]),0,0,-1,-1,0,-1,prio-1,0,Play.PLAY_OBJLEV_WINDOW);
			Play.win_mgr.win_fnc.anmOpenWindow(obj_bg);

			
			/*--- 閉じる */
			Obj.destroy(obj_close);	obj_close = 0;
			if(img_handle[W_QUESTEND_ACT_IMG_HANDLE_SYS_YNDLG_OK_ICO]==0)img_handle[W_QUESTEND_ACT_IMG_HANDLE_SYS_YNDLG_OK_ICO] = Img.dynamicLoad("cg/sys/sys_yndlg_ok_ico.png");
			obj_close = Obj.entryAlibImage(188,265,105,50,Img.dynamicGet(img_handle[W_QUESTEND_ACT_IMG_HANDLE_SYS_YNDLG_OK_ICO]),0,0,-1,-1,0,-1,prio-100,0,Play.PLAY_OBJLEV_WINDOW);
			Obj.setCollision(obj_close,true);
			Play.win_mgr.win_fnc.anmOpenObject(obj_close);
	
			
			/*--- ｱｲｺﾝ */
			if(_qt.type > 0 ){
				Obj.destroy(obj_icon_bg);	obj_icon_bg = 0;
				if(img_handle[W_QUESTEND_ACT_IMG_HANDLE_SYS_ICONBG_WIN]==0)img_handle[W_QUESTEND_ACT_IMG_HANDLE_SYS_ICONBG_WIN] = Img.dynamicLoad("cg/sys/sys_iconbg_win.png");
				obj_icon_bg = Obj.entryAlibImage(205,30,72,72,Img.dynamicGet(img_handle[W_QUESTEND_ACT_IMG_HANDLE_SYS_ICONBG_WIN]),0,0,-1,-1,0,-1,prio-2,0,Play.PLAY_OBJLEV_WINDOW);
				Obj.destroy(obj_icon);	obj_icon = 0;
				if(img_handle[W_QUESTEND_ACT_IMG_HANDLE_SYS_QUEST_ICO]==0)img_handle[W_QUESTEND_ACT_IMG_HANDLE_SYS_QUEST_ICO] = Img.dynamicLoad("cg/sys/sys_quest_ico.png");
				obj_icon = Obj.entryAlibImage(209,34,64,64,Img.dynamicGet(img_handle[W_QUESTEND_ACT_IMG_HANDLE_SYS_QUEST_ICO]),0,0,-1,-1,0,-1,prio-10,0,Play.PLAY_OBJLEV_WINDOW);
				Play.win_mgr.win_fnc.anmOpenIcon(obj_icon,obj_icon_bg);
			}
				

		}


		/*--- リスト */
		if(first_flg){
		
			// Types zero and below take the tutorial branch: sel_flag 1 shows article1 with a
			// tutorial picture, and any other sel_flag shows article2 with the news panel and
			// rewards.
			if(_qt.type <= 0){
			
				/* チュートリアル */
				if(sel_flag == 1){
			
					/* 写真 */
					int bg_w,bg_h;
					bg_w = 350;		bg_h = 120;
					int bg_x = 66;
					int bg_y = 72;
					
					buf_txt = String.format("cg/sys/sys_tutorial_q01.png");
					
					if(img_handle[W_QUESTEND_ACT_IMG_HANDLE_SYS_PICT]==0)img_handle[W_QUESTEND_ACT_IMG_HANDLE_SYS_PICT] = Img.dynamicLoad(buf_txt);
					obj_pict = Obj.entryAlibImage(bg_x,bg_y,bg_w,bg_h,Img.dynamicGet(img_handle[W_QUESTEND_ACT_IMG_HANDLE_SYS_PICT]),0,0,-1,-1,0,-1,prio-5,0,Play.PLAY_OBJLEV_WINDOW);
					Play.win_mgr.win_fnc.anmOpenObject(obj_pict);
					

					buf_txt = String.format("%s",_qt.article1);
					obj_pict_tx = Obj.entryString(165,87,-1, buf_txt,12,prio-20 ,0 ,Play.PLAY_OBJLEV_WINDOW);
					Play.win_mgr.win_fnc.anmOpenObject(obj_pict_tx);
					

					/* 教えるﾎﾞﾀﾝ */
					buf_txt = String.format("cg/sys/sys_tutorial_q%02d_cg.png",(_qt.type * -1));
					// The file name uses the negated type padded to two digits, so type -3 loads
					// sys_tutorial_q03_cg.png; it is stored in the news panel slot because this
					// branch shows no news panel.
					if(img_handle[W_QUESTEND_ACT_IMG_HANDLE_SYS_NEWS_PLT]==0)img_handle[W_QUESTEND_ACT_IMG_HANDLE_SYS_NEWS_PLT] = Img.dynamicLoad(buf_txt);
					obj_item = Obj.entryAlibImage(65,185,350,75,Img.dynamicGet(img_handle[W_QUESTEND_ACT_IMG_HANDLE_SYS_NEWS_PLT]),0,0,-1,-1,0,-1,prio-5,0,Play.PLAY_OBJLEV_WINDOW);
					Play.win_mgr.win_fnc.anmOpenObject(obj_item);
					
				/* ｱﾄﾞﾊﾞｲｻ */
				}else{
							
			
					/* 写真 */
					int bg_w,bg_h;
					bg_w = 350;		bg_h = 120;
					int bg_x = 66;
					int bg_y = 72;
					
					buf_txt = String.format("cg/sys/sys_tutorial_a01.png");
					if(img_handle[W_QUESTEND_ACT_IMG_HANDLE_SYS_PICT]==0)img_handle[W_QUESTEND_ACT_IMG_HANDLE_SYS_PICT] = Img.dynamicLoad(buf_txt);
					obj_pict = Obj.entryAlibImage(bg_x,bg_y,bg_w,bg_h,Img.dynamicGet(img_handle[W_QUESTEND_ACT_IMG_HANDLE_SYS_PICT]),0,0,-1,-1,0,-1,prio-5,0,Play.PLAY_OBJLEV_WINDOW);
					Play.win_mgr.win_fnc.anmOpenObject(obj_pict);

					buf_txt = String.format("%s",_qt.article2);
					obj_pict_tx = Obj.entryString(165,87,-1, buf_txt,12,prio-20 ,0 ,Play.PLAY_OBJLEV_WINDOW);
					Play.win_mgr.win_fnc.anmOpenObject(obj_pict_tx);
			
					/* ﾆｭｰｽﾊﾟﾚｯﾄ */
					if(img_handle[W_QUESTEND_ACT_IMG_HANDLE_SYS_NEWS_PLT]==0)img_handle[W_QUESTEND_ACT_IMG_HANDLE_SYS_NEWS_PLT] = Img.dynamicLoad("cg/sys/sys_news_plt.png");
					obj_item = Obj.entryAlibImage(65,200,350,58,Img.dynamicGet(img_handle[W_QUESTEND_ACT_IMG_HANDLE_SYS_NEWS_PLT]),0,0,-1,-1,0,-1,prio-5,0,Play.PLAY_OBJLEV_WINDOW);
					Play.win_mgr.win_fnc.anmOpenObject(obj_item);

					/* ｱｲｺﾝ */
					int _type;
					if(_qt.type < 0){
						buf_txt = String.format("cg/sys/sys_quest_1_ico.png");
						_type = 1;
					}else{
						_type = _qt.type;
						buf_txt = String.format("cg/sys/sys_quest_%d_ico.png",_type);
					}
					// A type below zero falls back to icon 1; for example type 1 uses slot 6 + 0 =
					// 6.
					if(img_handle[W_QUESTEND_ACT_IMG_HANDLE_SYS_QUEST_1_ICO + (_type-1)]==0)img_handle[W_QUESTEND_ACT_IMG_HANDLE_SYS_QUEST_1_ICO + (_type-1)] = Img.dynamicLoad(buf_txt);
					obj_item_icon = Obj.entryAlibImage(65,200,58,58,Img.dynamicGet(img_handle[W_QUESTEND_ACT_IMG_HANDLE_SYS_QUEST_1_ICO + (_type-1)]),0,0,-1,-1,0,-1,prio-5,0,Play.PLAY_OBJLEV_WINDOW);
					Play.win_mgr.win_fnc.anmOpenObject(obj_item_icon);

					/* ﾆｭｰｽﾘﾝｸ */
					if(img_handle[W_QUESTEND_ACT_IMG_HANDLE_SYS_NEWSLINK_OFF_BTN]==0)img_handle[W_QUESTEND_ACT_IMG_HANDLE_SYS_NEWSLINK_OFF_BTN] = Img.dynamicLoad("cg/sys/sys_newslink_off_btn.png");
					obj_item_link = Obj.entryAlibImage(371,207,44,44,Img.dynamicGet(img_handle[W_QUESTEND_ACT_IMG_HANDLE_SYS_NEWSLINK_OFF_BTN]),0,0,-1,-1,0,-1,prio-5,0,Play.PLAY_OBJLEV_WINDOW);
					Obj.setCollision(obj_item_link,true);
					Play.win_mgr.win_fnc.anmOpenObject(obj_item_link);
				
					/* ﾃｷｽﾄ */
					buf_txt = String.format("%s",_qt.title2);
					obj_item_text= Obj.entryString(127,217,-1, buf_txt,12 ,prio-20 ,0 ,Play.PLAY_OBJLEV_WINDOW);
					Play.win_mgr.win_fnc.anmOpenObject(obj_item_text);


					/* 報酬というテキスト */
					if(img_handle[W_QUESTEND_ACT_IMG_HANDLE_SYS_QUEST_REWARD_ICO]==0)img_handle[W_QUESTEND_ACT_IMG_HANDLE_SYS_QUEST_REWARD_ICO] = Img.dynamicLoad("cg/sys/sys_quest_reward_ico.png");
					// A 50x12 reward label sits at y 205, just above the two reward rows at y 219
					// and 233.
					obj_item_reward_ic = Obj.entryAlibImage(CostIconX,205,50,12,Img.dynamicGet(img_handle[W_QUESTEND_ACT_IMG_HANDLE_SYS_QUEST_REWARD_ICO]),0,0,-1,-1,0,-1,prio-10,0,Play.PLAY_OBJLEV_WINDOW);
					Play.win_mgr.win_fnc.anmOpenObject(obj_item_reward_ic);


					/* 報酬ｱｲｺﾝ1 */
					if(_qt.reward1_type > 0){
					
						/* ｱｲｺﾝ */
						buf_txt = _getIconFileName(_qt.reward1_type);
						// A reward type of 2 maps to slot 12 + 1 = 13, so two rewards of the same
						// type share one loaded image.
						if(img_handle[W_QUESTEND_ACT_IMG_HANDLE_SYS_COST_AP_ICO + (_qt.reward1_type-1)]==0)img_handle[W_QUESTEND_ACT_IMG_HANDLE_SYS_COST_AP_ICO + (_qt.reward1_type-1)] = Img.dynamicLoad(buf_txt);
						obj_item_reward1_ic = Obj.entryAlibImage(CostIconX,219,12,12,Img.dynamicGet(img_handle[W_QUESTEND_ACT_IMG_HANDLE_SYS_COST_AP_ICO + (_qt.reward1_type-1)]),0,0,-1,-1,0,-1,prio-10,0,Play.PLAY_OBJLEV_WINDOW);
						Play.win_mgr.win_fnc.anmOpenObject(obj_item_reward1_ic);

						/* 数値 */
						obj_item_reward1_tx = Play.play_mgr.effect.numEntry(_qt.reward1_count,5,6,CostIconX+16,219,8,12,prio-20,Play.PLAY_OBJLEV_WINDOW,0,false,"cg/sys/sys_number_fnt.png",8,12);
						// The number is created hidden; exec shows it only after the window
						// opening animation has finished.
						Play.play_mgr.effect.numSetDisp(obj_item_reward1_tx,false);
					}
	
					/* 報酬ｱｲｺﾝ2 */
					if(_qt.reward2_type > 0){
					
						/* ｱｲｺﾝ */
						buf_txt = _getIconFileName(_qt.reward2_type);
						if(img_handle[W_QUESTEND_ACT_IMG_HANDLE_SYS_COST_AP_ICO + (_qt.reward2_type-1)]==0)img_handle[W_QUESTEND_ACT_IMG_HANDLE_SYS_COST_AP_ICO + (_qt.reward2_type-1)] = Img.dynamicLoad(buf_txt);
						obj_item_reward2_ic = Obj.entryAlibImage(CostIconX,233,12,12,Img.dynamicGet(img_handle[W_QUESTEND_ACT_IMG_HANDLE_SYS_COST_AP_ICO + (_qt.reward2_type-1)]),0,0,-1,-1,0,-1,prio-10,0,Play.PLAY_OBJLEV_WINDOW);
						Play.win_mgr.win_fnc.anmOpenObject(obj_item_reward2_ic);

						/* 数値 */
						obj_item_reward2_tx = Play.play_mgr.effect.numEntry(_qt.reward2_count,5,6,CostIconX+16,233,8,12,prio-20,Play.PLAY_OBJLEV_WINDOW,0,false,"cg/sys/sys_number_fnt.png",8,12);
						Play.play_mgr.effect.numSetDisp(obj_item_reward2_tx,false);
					}
				

				}
			
			}else{
			
				/* 写真 */
				int bg_w,bg_h;
				bg_w = 350;		bg_h = 120;
				int bg_x = 66;
				int bg_y = 72;
				// Real quests pick their picture by type, so type 2 loads sys_quest_clear2_cg.png.
				buf_txt = String.format("cg/sys/sys_quest_clear%d_cg.png",_qt.type);
				if(img_handle[W_QUESTEND_ACT_IMG_HANDLE_SYS_PICT]==0)img_handle[W_QUESTEND_ACT_IMG_HANDLE_SYS_PICT] = Img.dynamicLoad(buf_txt);
				obj_pict = Obj.entryAlibImage(bg_x,bg_y,bg_w,bg_h,Img.dynamicGet(img_handle[W_QUESTEND_ACT_IMG_HANDLE_SYS_PICT]),0,0,-1,-1,0,-1,prio-5,0,Play.PLAY_OBJLEV_WINDOW);
				Play.win_mgr.win_fnc.anmOpenObject(obj_pict);

				
				/* ﾆｭｰｽﾊﾟﾚｯﾄ */
				if(img_handle[W_QUESTEND_ACT_IMG_HANDLE_SYS_NEWS_PLT]==0)img_handle[W_QUESTEND_ACT_IMG_HANDLE_SYS_NEWS_PLT] = Img.dynamicLoad("cg/sys/sys_news_plt.png");
				obj_item = Obj.entryAlibImage(65,200,350,58,Img.dynamicGet(img_handle[W_QUESTEND_ACT_IMG_HANDLE_SYS_NEWS_PLT]),0,0,-1,-1,0,-1,prio-5,0,Play.PLAY_OBJLEV_WINDOW);
				Play.win_mgr.win_fnc.anmOpenObject(obj_item);

				/* ｱｲｺﾝ */
				int _type;
				if(_qt.type < 0){
					buf_txt = String.format("cg/sys/sys_quest_1_ico.png");
					_type = 1;
				}else{
					_type = _qt.type;
					buf_txt = String.format("cg/sys/sys_quest_%d_ico.png",_type);
				}
				if(img_handle[W_QUESTEND_ACT_IMG_HANDLE_SYS_QUEST_1_ICO + (_type-1)]==0)img_handle[W_QUESTEND_ACT_IMG_HANDLE_SYS_QUEST_1_ICO + (_type-1)] = Img.dynamicLoad(buf_txt);
				obj_item_icon = Obj.entryAlibImage(65,200,58,58,Img.dynamicGet(img_handle[W_QUESTEND_ACT_IMG_HANDLE_SYS_QUEST_1_ICO + (_type-1)]),0,0,-1,-1,0,-1,prio-5,0,Play.PLAY_OBJLEV_WINDOW);
				Play.win_mgr.win_fnc.anmOpenObject(obj_item_icon);

				/* ﾆｭｰｽﾘﾝｸ */
				if(img_handle[W_QUESTEND_ACT_IMG_HANDLE_SYS_NEWSLINK_OFF_BTN]==0)img_handle[W_QUESTEND_ACT_IMG_HANDLE_SYS_NEWSLINK_OFF_BTN] = Img.dynamicLoad("cg/sys/sys_newslink_off_btn.png");
				obj_item_link = Obj.entryAlibImage(371,207,44,44,Img.dynamicGet(img_handle[W_QUESTEND_ACT_IMG_HANDLE_SYS_NEWSLINK_OFF_BTN]),0,0,-1,-1,0,-1,prio-5,0,Play.PLAY_OBJLEV_WINDOW);
				Obj.setCollision(obj_item_link,true);
				Play.win_mgr.win_fnc.anmOpenObject(obj_item_link);
				
				/* ﾃｷｽﾄ */
				if(sel_flag == 1)
					buf_txt = String.format("%s",_qt.title1);
				else
					buf_txt = String.format("%s",_qt.title2);
				// For real quests sel_flag picks the text: 1 gives title1, anything else title2.
				obj_item_text= Obj.entryString(127,217,-1, buf_txt,12 ,prio-20 ,0 ,Play.PLAY_OBJLEV_WINDOW);
				Play.win_mgr.win_fnc.anmOpenObject(obj_item_text);


				/* 報酬というテキスト */
				if(img_handle[W_QUESTEND_ACT_IMG_HANDLE_SYS_QUEST_REWARD_ICO]==0)img_handle[W_QUESTEND_ACT_IMG_HANDLE_SYS_QUEST_REWARD_ICO] = Img.dynamicLoad("cg/sys/sys_quest_reward_ico.png");
				obj_item_reward_ic = Obj.entryAlibImage(CostIconX,205,50,12,Img.dynamicGet(img_handle[W_QUESTEND_ACT_IMG_HANDLE_SYS_QUEST_REWARD_ICO]),0,0,-1,-1,0,-1,prio-10,0,Play.PLAY_OBJLEV_WINDOW);
				Play.win_mgr.win_fnc.anmOpenObject(obj_item_reward_ic);


				/* 報酬ｱｲｺﾝ1 */
				if(_qt.reward1_type > 0){
				
					/* ｱｲｺﾝ */
					buf_txt = _getIconFileName(_qt.reward1_type);
					if(img_handle[W_QUESTEND_ACT_IMG_HANDLE_SYS_COST_AP_ICO + (_qt.reward1_type-1)]==0)img_handle[W_QUESTEND_ACT_IMG_HANDLE_SYS_COST_AP_ICO + (_qt.reward1_type-1)] = Img.dynamicLoad(buf_txt);
					obj_item_reward1_ic = Obj.entryAlibImage(CostIconX,219,12,12,Img.dynamicGet(img_handle[W_QUESTEND_ACT_IMG_HANDLE_SYS_COST_AP_ICO + (_qt.reward1_type-1)]),0,0,-1,-1,0,-1,prio-10,0,Play.PLAY_OBJLEV_WINDOW);
					Play.win_mgr.win_fnc.anmOpenObject(obj_item_reward1_ic);

					/* 数値 */
					obj_item_reward1_tx = Play.play_mgr.effect.numEntry(_qt.reward1_count,5,6,CostIconX+16,219,8,12,prio-20,Play.PLAY_OBJLEV_WINDOW,0,false,"cg/sys/sys_number_fnt.png",8,12);
					Play.play_mgr.effect.numSetDisp(obj_item_reward1_tx,false);
				}
	
				/* 報酬ｱｲｺﾝ2 */
				if(_qt.reward2_type > 0){
				
					/* ｱｲｺﾝ */
					buf_txt = _getIconFileName(_qt.reward2_type);
					if(img_handle[W_QUESTEND_ACT_IMG_HANDLE_SYS_COST_AP_ICO + (_qt.reward2_type-1)]==0)img_handle[W_QUESTEND_ACT_IMG_HANDLE_SYS_COST_AP_ICO + (_qt.reward2_type-1)] = Img.dynamicLoad(buf_txt);
					obj_item_reward2_ic = Obj.entryAlibImage(CostIconX,233,12,12,Img.dynamicGet(img_handle[W_QUESTEND_ACT_IMG_HANDLE_SYS_COST_AP_ICO + (_qt.reward2_type-1)]),0,0,-1,-1,0,-1,prio-10,0,Play.PLAY_OBJLEV_WINDOW);
					Play.win_mgr.win_fnc.anmOpenObject(obj_item_reward2_ic);

					/* 数値 */
					obj_item_reward2_tx = Play.play_mgr.effect.numEntry(_qt.reward2_count,5,6,CostIconX+16,233,8,12,prio-20,Play.PLAY_OBJLEV_WINDOW,0,false,"cg/sys/sys_number_fnt.png",8,12);
					Play.play_mgr.effect.numSetDisp(obj_item_reward2_tx,false);
				}
			
			}
			
			/* ｸｴｽﾄｸﾘｱ音 */
			if(sel_flag != 1)
				Play.win_mgr.win_fnc.sePlayClearQuest();
			
		}
	
	}



	/**
	 * 関数：毎回ﾙｰﾌﾟ
	 */
	@Override
	public void exec(Play.PlayData pd,int order,boolean focus,int obj_tap){
	
		/*--- 親ｸﾗｽの処理 */
		super.exec(pd,order,focus,obj_tap);

		// At order 0 nothing runs beyond the parent's exec.
		switch(order){

		case	0:break;
		default:

			/*--- ｽﾃｰﾀｽ更新 */
			if(status_old != status){
				// A status set from outside this class is caught here, and the phase restarts at
				// mode 0.
				status_old = status;
				mode = 0;
			}
			
			// Statuses 2 and 4 have no case here, so in those states this class does nothing
			// beyond the parent's exec.
			switch(status){
			case	1:{
				switch(mode){
				case	0:
					// The window is not built until the animation checked under id 0 reports
					// finished.
					if(!Play.win_mgr.win_fnc.anmIsFinished(0))break;
					Play.win_mgr.win_fnc.bgOpen(WinMgr.WINMGR_WIN_QUEST_END);
					disp(pd,order,focus,obj_tap,true);
					// No break here, so after building the window the code falls into mode 1 and
					// checks the window animation in the same frame.
					mode ++;
				case	1:
					if(!Play.win_mgr.win_fnc.anmIsFinished(obj_bg))break;
					// Both reward numbers become visible together once the window frame's open
					// animation has finished.
					Play.play_mgr.effect.numSetDisp(obj_item_reward1_tx,true);
					Play.play_mgr.effect.numSetDisp(obj_item_reward2_tx,true);
					setStatus(2);
				break;}break;}
			case	3:{

				switch(mode){
				case	0:
					// A decision animation plays only when objfx_req holds an object id above
					// zero.
					if(objfx_req>0)Play.win_mgr.win_fnc.anmDecisionTarget(objfx_req);
					mode ++;
				case	1:
					if(!Play.win_mgr.win_fnc.anmIsFinished(objfx_req))break;
					// With first_flg false, disp only reads the quest table and works out the
					// priority, and creates nothing.
					disp(pd,order,focus,obj_tap,false);
					setStatus(4);
				break;}break;}
				
			case	5:{

				switch(mode){
				case	0:
					if(objfx_req>0){
						// The OK button gets the close animation, and any other requested object
						// gets the decision animation.
						if(objfx_req == obj_close)
							Play.win_mgr.win_fnc.anmCloseTarget(objfx_req);
						else
							Play.win_mgr.win_fnc.anmDecisionTarget(objfx_req);
					}
					mode ++;
				case	1:
					if(!Play.win_mgr.win_fnc.anmIsFinished(objfx_req))break;
					// Every window object starts its close animation at once; the next frame waits
					// in mode 2.
					Play.win_mgr.win_fnc.anmCloseWall(obj_scr);
					Play.win_mgr.win_fnc.anmCloseWindow(obj_bg);
					Play.win_mgr.win_fnc.anmCloseIcon(obj_icon,obj_icon_bg);
					Play.win_mgr.win_fnc.anmCloseObject(obj_close);
					
					Play.win_mgr.win_fnc.anmCloseObject(obj_pict);
					Play.win_mgr.win_fnc.anmCloseObject(obj_pict_tx);

					Play.win_mgr.win_fnc.anmCloseObject(obj_item);
					Play.win_mgr.win_fnc.anmCloseObject(obj_item_icon);
					Play.win_mgr.win_fnc.anmCloseObject(obj_item_text);
					Play.win_mgr.win_fnc.anmCloseObject(obj_item_link);
					Play.win_mgr.win_fnc.anmCloseObject(obj_item_reward_ic);
					Play.win_mgr.win_fnc.anmCloseObject(obj_item_reward1_ic);
					Play.win_mgr.win_fnc.anmCloseObject(obj_item_reward2_ic);
					// The reward numbers are destroyed right away rather than animated, and their
					// ids are zeroed so kill does not destroy them again.
					Play.play_mgr.effect.destroy(obj_item_reward1_tx);	obj_item_reward1_tx = 0;
					Play.play_mgr.effect.destroy(obj_item_reward2_tx);	obj_item_reward2_tx = 0;
					mode ++;
					break;
					
				case	2:
					// Cleanup waits only for the quest icon's close animation to finish.
					if(!Play.win_mgr.win_fnc.anmIsFinished(obj_icon))break;
					// kill runs before setStatus(6), so by the time status 6 is reached every
					// object and image slot is already zero.
					kill();		//ここはclose時に呼ぶ
					setStatus(6);
					// This matches the bgOpen(WinMgr.WINMGR_WIN_QUEST_END) made when the window opened.
					Play.win_mgr.win_fnc.bgClose(WinMgr.WINMGR_WIN_QUEST_END);
				break;}
				break;}
				
			default:break;}


		break;}
	
	}
	

}
