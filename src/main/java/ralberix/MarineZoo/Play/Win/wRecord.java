/*
 * Keeps a scrollable grid of record cells, six per row with three rows shown, and handles its
 * input once per call to exec. When sel_modify is set, exec rebuilds sel_item from the gacha list
 * table and storage, then moves status forward. Otherwise it handles taps on close, return, gacha
 * and cell objects, along with flick scrolling. A tap sets status 5 and stores the next window in
 * win_open. When status reaches 6, this window closes and opens that window.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Global;
import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.Storage;
import ralberix.MarineZoo.Play.Table;

public class wRecord {
	public RECORD_ITEM []sel_item = new RECORD_ITEM [RECORD_ITEM_MAX];
	public boolean sel_modify;
	/**
	 * Scroll offset in pixels, clamped to 0..(sel_count-1)*RECORD_ITEM_DISP_PITCH_Y.
	 */
	public int sel_flic_move;
	public int sel_count;
	public int sel_scroll;
	public int sel_header;
	public int status;
	public int objfx_req;
	public int win_open;
	/**
	 * Object handles compared with obj_tap; every tap test first checks for 0, so an unset handle
	 * never matches.
	 */
	public int obj_bg;
	public int obj_scr;
	public int obj_close;
	public int obj_close_r;
	public int obj_scroll;
	public int obj_scroll_bg;
	public int obj_rp_bg;
	public int obj_rp_button;
	public int obj_rp_value;
	
	/**
	 * Indexed [visible row][column]; visible row i shows sel_item[sel_scroll+i].
	 */
	public int [][] obj_item = new int[RECORD_ITEM_DISP_MAX][RECORD_ITEM_ROW_MAX];
	public int [][] obj_item_mark = new int[RECORD_ITEM_DISP_MAX][RECORD_ITEM_ROW_MAX];
	public int [][] obj_item_button = new int[RECORD_ITEM_DISP_MAX][RECORD_ITEM_ROW_MAX];
	public int [][] obj_item_value = new int[RECORD_ITEM_DISP_MAX][RECORD_ITEM_ROW_MAX];
	
	final static protected int RECORD_ITEM_MAX = 200;
	final static protected int RECORD_ITEM_DISP_MAX = 3;
	final static protected int RECORD_ITEM_ROW_MAX = 6;
	final static protected int RECORD_ITEM_DISP_PITCH_X = 65;
	final static protected int RECORD_ITEM_DISP_PITCH_Y = 80;
	
	public wRecord (){
		for(int i=0;i<sel_item.length;i++){
			sel_item[i] = new RECORD_ITEM();
		}
		init();
	}
	
	/**
	 * Records are cleared in place, so the sel_item array and its RECORD_ITEM objects are reused.
	 */
	public void init(){
		sel_modify = false;
		sel_flic_move = 0;
		for(int i=0;i<sel_item.length;i++){
			sel_item[i].clear();
		}
		sel_count=0;
		sel_scroll=0;
		sel_header=0;
		status=0;
		objfx_req=0;
		win_open=0;
		obj_bg=0;
		obj_scr=0;
		obj_close=0;
		obj_close_r=0;
		obj_scroll=0;
		obj_scroll_bg=0;
		obj_rp_bg=0;
		obj_rp_button=0;
		obj_rp_value=0;
		for(int i=0;i<RECORD_ITEM_DISP_MAX;i++){
			for(int j=0;j<RECORD_ITEM_ROW_MAX;j++){
				obj_item[i][j]=0;
				obj_item_mark[i][j]=0;
				obj_item_button[i][j]=0;
				obj_item_value[i][j]=0;
			}
		}
	}
	
	public void exec(Play.PlayData pd, int order, boolean focus, int obj_tap){
		// While a status request is pending, the tap is dropped so no second action starts.
		if(Play.win_mgr.win_fnc.isReqStatus(status)){
			obj_tap = 0;
		}
		
		if(order > 0){
			pd.field_hold = true;
			if (!sel_modify) {
				if(obj_close!=0 && obj_tap==obj_close){
					status = 5;
					objfx_req = obj_close;
				}
				if(obj_close_r!=0 && obj_tap==obj_close_r){ //otherへ戻る
					status = 5;
					objfx_req = obj_close_r;
					win_open = WinMgr.WINMGR_WIN_OTHER_MENU;
					Play.win_mgr.other_menu.sel_modify = true;
				}
				
				if (obj_rp_button!=0 && obj_tap==obj_rp_button){
					status = 5;
					objfx_req = obj_rp_button;
					win_open = WinMgr.WINMGR_WIN_GACHA_TOP;
					
					//gacha/top
					{
						Play.win_mgr.gacha_top.sel_from = 50;
						Play.win_mgr.gacha_top.sel_modify = true;
						Play.win_mgr.gacha_top.sel_type = 2;
					}
				}
				
				// flick scrolling
				if((Global.game_touch.stat & 0x200)!=0){
					// The drag distance is doubled, so a 30 px drag adds 60. With sel_count 0 the
					// upper bound is -80, and the lower clamp then gives 0.
					sel_flic_move+=((Global.game_touch.pos_src[0].py-Global.game_touch.pos_dst[0].py)*2);
					if(((sel_count-1)*RECORD_ITEM_DISP_PITCH_Y)<sel_flic_move){
						sel_flic_move = ((sel_count-1)*RECORD_ITEM_DISP_PITCH_Y);
					}
					if(sel_flic_move<0){
						sel_flic_move=0;
					}
				}
				
				if(Play.win_mgr.win_fnc.isReqStatus(status)==false){
					int s = sel_scroll;
					// Snaps to a multiple of three rows: 500/80=6, 6/3=2, 2*3=6, so rows 6-8 show.
					// A change sets sel_modify, so the next call rebuilds the grid and sets status
					// to 3.
					sel_scroll = ((sel_flic_move/RECORD_ITEM_DISP_PITCH_Y)/RECORD_ITEM_DISP_MAX)*RECORD_ITEM_DISP_MAX;
					if(s != sel_scroll){
						sel_modify = true;
					}
				}
				
				for(int i=0;i<RECORD_ITEM_DISP_MAX;i++){
					// Keeps sel_scroll+i inside sel_item.
					if( (RECORD_ITEM_MAX) > (sel_scroll+i) ){
						for(int j=0;j<RECORD_ITEM_ROW_MAX;j++){
							RECORD_ITEM tmp = sel_item[(sel_scroll+i)];
							Storage.StorageRecord rec = tmp.record[j];
							
							if (obj_item[i][j]!=0 && obj_tap == obj_item[i][j]){
								// Empty cells have idx 0 and ignore taps.
								if( rec.idx > 0 ){
									status = 5;
									objfx_req = obj_item[i][j];
									win_open = WinMgr.WINMGR_WIN_ITEM;
									
									//item
									{
										Play.win_mgr.item.sel_from = 50;
										Play.win_mgr.item.sel_modify = true;
										Play.win_mgr.item.sel_type = 2;
										Play.win_mgr.item.sel_ftidx = rec.idx;
									}
								}
							}
						}
					}
				}
	
				if (status ==6){
	   				// Status 6 closes this window and then opens any pending one. win_open is
	   				// reset so that window opens only once.
	   				Play.win_mgr.close(WinMgr.WINMGR_WIN_RECORD);
					status = 0;
					objfx_req = 0;
					if (win_open > 0)
					{
						Play.win_mgr.open(win_open);
						win_open = 0;
					}
				}
				return;
			}
			else {	
				//modify*********************************************
				sel_count = RECORD_ITEM_MAX;
				
				//データ組み立て
				{
					Table.GachaListTable lst = Table.GetGachaListTable();
					if(lst != null){
						for(int i=0;i<1024;i++){
							// Table entries fill rows in order, so entry 13 goes to row 2, column
							// 1. Entry 1023 lands in row 170, which is below RECORD_ITEM_MAX.
							int j = i /RECORD_ITEM_ROW_MAX;
							int k = i %RECORD_ITEM_ROW_MAX;
							
							if (lst.record_fish[i] > 0){
								Storage.StorageRecord rec = new Storage.StorageRecord();
								
								rec.idx = lst.record_fish[i];
								Play.play_mgr.storage.getRecord(rec);
								sel_item[j].record[k].idx = rec.idx;
								// count is always zeroed, and flag comes from the storage lookup.
								sel_item[j].record[k].count = 0;
								sel_item[j].record[k].flag = rec.flag;
							}else{
								// Only the first empty row start sets sel_count. If entries 0-11
								// are filled and 12 is empty, sel_count becomes 2.
								if(k==0&&sel_count==RECORD_ITEM_MAX){
									sel_count = j;
								}
								sel_item[j].record[k].idx=0;
								sel_item[j].record[k].count=0;
								sel_item[j].record[k].flag=0;
							}
						}
					}
				}

				//最後に必要な情報セットすべし
				sel_modify = false;
   			 	
				// The first build moves status from 0 to 1, and a rebuild after scrolling sets it
				// to 3.
				if(status==0){
   					status = 1;
   					objfx_req = 0;
   				}else{
					status = 3;
				}
			}
		}
	}

	public static class RECORD_ITEM {
		protected int what;
		protected Storage.StorageRecord []record;
		
		public RECORD_ITEM(){
			record = new Storage.StorageRecord[RECORD_ITEM_ROW_MAX];
			clear();
		}
		
		/**
		 * Each StorageRecord is replaced with a new object rather than zeroed, so references to
		 * the old records stop pointing into the grid.
		 */
		public void clear(){
			what = 0;
			for(int i=0;i<record.length;i++){
				record[i] = new Storage.StorageRecord();
			}
		}
	}
}
