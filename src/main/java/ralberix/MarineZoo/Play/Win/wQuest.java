/*
 * Holds the quest list window's state and handles its per-frame input. When sel_modify is set,
 * exec rebuilds the list of allowed quests and sets status 1 or 3. It then turns close taps, quest
 * taps and link-button taps into status 5, with objfx_req set to the tapped handle. Link buttons
 * also prepare a shop window to open next. A vertical flick moves sel_flic_move, which sets
 * sel_scroll. At status 6, exec closes this window and opens any pending one. Object handles are
 * compared with obj_tap, and 0 means no object.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Global;
import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.QuestTable;
import ralberix.MarineZoo.Play.Table;

public class wQuest {
	/**
	 * Four rows are visible at once, and the list can hold quest ids 1 through 128.
	 */
	protected static final int QUEST_ITEM_DISP_MAX		= 4;								// クエスト表示数
	protected static final int QUEST_ITEM_MAX			= 128;								// クエスト最大数
	
	public int					obj_scr;
	public int					obj_bg;
	public int					obj_bg_b;
	public int					obj_icon;
	public int					obj_icon_bg;
	public int					obj_close;
	public int					obj_scroll;
	public int					obj_scroll_bg;
	
	/**
	 * Handle of the object whose tap is being acted on, or 0 for none.
	 */
	public int  				objfx_req;
	/**
	 * Entries 0 to sel_count-1 hold allowed quests packed together in id order. Later entries have
	 * a null t.
	 */
	public SelectQuest[]		sel_item;
	public int					sel_count;
	/**
	 * Index of the first visible entry, equal to sel_flic_move / 70.
	 */
	public int					sel_scroll;
	/**
	 * Accumulated flick distance in pixels, kept between 0 and (sel_count - 2) * 70.
	 */
	public int					sel_flic_move;
	/**
	 * When true, the next exec rebuilds the list and changes status.
	 */
	public boolean				sel_modify;

	/**
	 * exec sets 1 after the first list build, 3 after a rebuild, 5 on a tap and 0 after closing.
	 * At 6 it closes the window.
	 */
	public int					status;
	/**
	 * Window to open once this one has closed, or 0 for none.
	 */
	public int					win_open;
	public int[]				obj_item;
	public int[]				obj_item_icon;
	public int[]				obj_item_text;
	public int[]				obj_item_link;
	
	public int[]				obj_item_reward_ic;
	public int[]				obj_item_reward1_ic;
	public int[]				obj_item_reward1_tx;
	public int[]				obj_item_reward2_ic;
	public int[]				obj_item_reward2_tx;

	//--------------------------------------------------------------------
	//! コンストラクタ
	//--------------------------------------------------------------------
	public wQuest(){
		// All 128 entries are allocated up front; clear() only empties them.
		sel_item = new SelectQuest[ QUEST_ITEM_MAX ];
		for( int _ictr=0;_ictr<QUEST_ITEM_MAX;_ictr++ ){
			sel_item[ _ictr ] = new SelectQuest();
		}
		status				= 0;
		obj_item			= new int[ QUEST_ITEM_DISP_MAX ];
		obj_item_icon		= new int[ QUEST_ITEM_DISP_MAX ];
		obj_item_text		= new int[ QUEST_ITEM_DISP_MAX ];
		obj_item_link		= new int[ QUEST_ITEM_DISP_MAX ];
 
		obj_item_reward_ic	= new int[ QUEST_ITEM_DISP_MAX ];			// 報酬アイコン
		obj_item_reward1_ic	= new int[ QUEST_ITEM_DISP_MAX ];			// 報酬アイテム1種類目のアイコン
		obj_item_reward1_tx	= new int[ QUEST_ITEM_DISP_MAX ];			// 報酬アイテム1種類目の個数テキスト
		obj_item_reward2_ic	= new int[ QUEST_ITEM_DISP_MAX ];			// 報酬アイテム2種類目のアイコン
		obj_item_reward2_tx	= new int[ QUEST_ITEM_DISP_MAX ];			// 報酬アイテム2種類目の個数テキスト
		
		// Shared reset, so a fresh object and a reused one start from the same state.
		init();
	}

	//--------------------------------------------------------------------
	//! 初期化
	//--------------------------------------------------------------------
	public void init(){
		sel_modify			= false;
		sel_flic_move		= 0;

		// 表示クリア
		for(int _ictr=0;_ictr<QUEST_ITEM_MAX;_ictr++){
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
		obj_scroll			= 0;
		obj_scroll_bg		= 0;
		obj_close			= 0;
	
		for(int _ictr=0;_ictr<QUEST_ITEM_DISP_MAX;_ictr++){
			obj_item[_ictr]			= 0;
			obj_item_icon[_ictr]	= 0;
			obj_item_text[_ictr]	= 0;
			obj_item_link[_ictr]	= 0;
		}
	}

	//--------------------------------------------------------------------
	//! 実行
	//--------------------------------------------------------------------
	public void exec( Play.PlayData pd , int order , boolean focus , int obj_tap ){
		int		_ictr;
	
		if( Play.win_mgr.win_fnc.isReqStatus( status ) == true ){obj_tap = 0;}	// 処理待ちの場合タップを無視
	
		if( order > 0 ){
			// 画面のタッチと判定を固定化
			pd.field_hold = true;
			
			//----------------------------------------------------------------
			// 選択リストの修正
			//----------------------------------------------------------------
			if( sel_modify == true ){
				// リスト更新
				for(_ictr=0;_ictr<QUEST_ITEM_MAX;_ictr++){
					// Rebuild: the list is emptied, then refilled with each quest id whose quest
					// status is 1 and that has a table entry.
					sel_item[_ictr].clear();
				}
				int _idx = 0;
				
				QuestTable	_qt;
				for(_ictr=0;_ictr<QUEST_ITEM_MAX;_ictr++){
					// Index i is checked as quest id i + 1, because ids start at 1.
					if( Play.play_mgr.getQuestStat( _ictr + 1 ) != 1 ){continue;}		// 許可していないタイプは無視
					
					_qt = Table.GetQuestTable( _ictr + 1 );
					if( _qt == null ){continue;}		// テーブル存在チェック
					
					// Packed with no gaps. For example, if only quests 3 and 7 qualify, entry 0 is
					// quest 3, entry 1 is quest 7 and sel_count is 2.
					sel_item[_idx].t = _qt;
					_idx++;
				}
				sel_count = _idx;											// 選択数更新
				Play.play_mgr.GoalQuest( 20 , 0, 0, 0, 0 );
				
				sel_modify = false;
				
				// 状態変更
				if( status == 0 ){
					// The first build goes from 0 to 1 and clears any pending tap, and later
					// builds set 3. Both return early, so taps are handled from the next frame.
					status	= 1;
					objfx_req = 0;
					return;
				}else{
					status	= 3;
					return;
				}
			}

			//----------------------------------------------------------------
			// 閉じるボタン処理
			//----------------------------------------------------------------
			if( obj_close != 0 && obj_tap == obj_close ){
				// クローズボタンの場合
				status	= 5;
				// Recording the close button as objfx_req lets the close sequence tell it apart
				// from item taps.
				objfx_req = obj_close;
			}
			
			//----------------------------------------------------------------
			// スクロール処理
			//----------------------------------------------------------------
			if( ( Global.game_touch.stat & 0x200 ) != 0 ){
				// A vertical drag between the source and destination touch points adds twice its y
				// distance. The upper clamp runs before the lower one, so with fewer than two
				// quests the negative limit ends up at 0. For example, with 6 quests the limit is
				// 280.
				sel_flic_move += ( Global.game_touch.pos_src[0].py - Global.game_touch.pos_dst[0].py ) * 2;
				if( ( sel_count - 2 ) * 70 < sel_flic_move ){
					sel_flic_move = ( sel_count - 2 ) * 70;
				}
				if( sel_flic_move < 0 ){sel_flic_move = 0;}
			}
			
			// 表示スクロールオフセット更新
			if( Play.win_mgr.win_fnc.isReqStatus( status ) == false ){
				int _sel_scroll_old = sel_scroll;
				// Each 70 px of flick is one row, so 150 px gives sel_scroll 2. A change sets
				// sel_modify so the list is redrawn next frame.
				sel_scroll = sel_flic_move / 70;							// 表示スクロールオフセット更新
				if( _sel_scroll_old != sel_scroll ){sel_modify =true;}						// 表示更新指示
			}
			
			//----------------------------------------------------------------
			// 選択肢の処理
			//----------------------------------------------------------------
			for(_ictr=0;_ictr<QUEST_ITEM_DISP_MAX;_ictr++){
				// Visible row i reads entry sel_scroll + i and stops at the end of the array;
				// empty entries are skipped.
				if( QUEST_ITEM_MAX <= ( sel_scroll + _ictr ) ){break;}
				SelectQuest _item = sel_item[ sel_scroll + _ictr ];
				if( _item.t == null ){continue;}

				// アイテム決定処理
				if( obj_item[_ictr] != 0 && obj_tap == obj_item[_ictr] ){
					// A tap on a quest row only starts the status 5 effect and sets no follow-up
					// window.
					status		= 5;
					objfx_req	= obj_item[_ictr];
				}

				// リンクボタン処理
				if( obj_item_link[_ictr] != 0 ){
					// link_type picks the next window. 1 opens shop_t type 0; 2, 3 and 4 open
					// shop_o with types 0, 2 and 1; 5 opens shop_f; 6 opens shop_p. Other values
					// do nothing. Each choice resets the target's tab and scroll and sets its
					// sel_modify so it rebuilds its list.
					if( _item.t.link_type == 1 ){
						if( obj_tap == obj_item_link[_ictr] ){
							// 選択待ちへ遷移する
							status		= 5;
							objfx_req	= obj_item_link[_ictr];
							
							// 次に表示するウィンドウ設定
							win_open	= WinMgr.WINMGR_WIN_SHOP_T;

							// 初期設定
							Play.win_mgr.shop_t.sel_modify		= true;
							Play.win_mgr.shop_t.sel_type		= 0;
							Play.win_mgr.shop_t.sel_tab			= 0;
							Play.win_mgr.shop_t.sel_flic_move	= 0;
							Play.win_mgr.shop_t.sel_scroll		= 0;
						}
					}else if( _item.t.link_type == 2 ){
						if( obj_tap == obj_item_link[_ictr] ){
							// 選択待ちへ遷移する
							status		= 5;
							objfx_req	= obj_item_link[_ictr];
							
							// 次に表示するウィンドウ設定
							win_open	= WinMgr.WINMGR_WIN_SHOP_O;
							
							// 初期設定
							Play.win_mgr.shop_o.sel_modify		= true;
							Play.win_mgr.shop_o.sel_type		= 0;
							Play.win_mgr.shop_o.sel_tab			= 0;
							Play.win_mgr.shop_o.sel_flic_move	= 0;
							Play.win_mgr.shop_o.sel_scroll		= 0;
						}
					}else if( _item.t.link_type == 3 ){
						if( obj_tap == obj_item_link[_ictr] ){
							// 選択待ちへ遷移する
							status		= 5;
							objfx_req	= obj_item_link[_ictr];
							
							// 次に表示するウィンドウ設定
							win_open	= WinMgr.WINMGR_WIN_SHOP_O;
							
							// 初期設定
							Play.win_mgr.shop_o.sel_modify		= true;
							Play.win_mgr.shop_o.sel_type		= 2;
							Play.win_mgr.shop_o.sel_tab			= 0;
							Play.win_mgr.shop_o.sel_flic_move	= 0;
							Play.win_mgr.shop_o.sel_scroll		= 0;
						}
					}else if( _item.t.link_type == 4 ){
						if( obj_tap == obj_item_link[_ictr] ){
							// 選択待ちへ遷移する
							status		= 5;
							objfx_req	= obj_item_link[_ictr];
							
							// 次に表示するウィンドウ設定
							win_open	= WinMgr.WINMGR_WIN_SHOP_O;
							
							// 初期設定
							Play.win_mgr.shop_o.sel_modify		= true;
							Play.win_mgr.shop_o.sel_type		= 1;
							Play.win_mgr.shop_o.sel_tab			= 0;
							Play.win_mgr.shop_o.sel_flic_move	= 0;
							Play.win_mgr.shop_o.sel_scroll		= 0;
						}
					}else if( _item.t.link_type == 5 ){
						if( obj_tap == obj_item_link[_ictr] ){
							// 選択待ちへ遷移する
							status		= 5;
							objfx_req	= obj_item_link[_ictr];
							
							// 次に表示するウィンドウ設定
							win_open	= WinMgr.WINMGR_WIN_SHOP_F;
							
							// 初期設定
							Play.win_mgr.shop_f.sel_modify		= true;
							Play.win_mgr.shop_f.sel_type		= 0;
							Play.win_mgr.shop_f.sel_tab			= 0;
							Play.win_mgr.shop_f.sel_flic_move	= 0;
							Play.win_mgr.shop_f.sel_scroll		= 0;
						}
					}else if( _item.t.link_type == 6 ){
						if( obj_tap == obj_item_link[_ictr] ){
							// 選択待ちへ遷移する
							status		= 5;
							objfx_req	= obj_item_link[_ictr];
							
							// 次に表示するウィンドウ設定
							win_open	= WinMgr.WINMGR_WIN_SHOP_P;
							
							// 初期設定
							Play.win_mgr.shop_p.sel_modify		= true;
							Play.win_mgr.shop_p.sel_type		= 0;
							Play.win_mgr.shop_p.sel_tab			= 0;
							Play.win_mgr.shop_p.sel_flic_move	= 0;
							Play.win_mgr.shop_p.sel_scroll		= 0;
						}
					}
				}
			}
			
			//----------------------------------------------------------------
			// クローズ判定
			//----------------------------------------------------------------
			if( status == 6 ){
				// ウィンドウを閉じる
				Play.win_mgr.close( WinMgr.WINMGR_WIN_QUEST );
				// Resets status and the tap handle so the window can be reopened, then opens the
				// window chosen by a link tap, if any.
				status	= 0;
				objfx_req	= 0;

				// 次のウィンドウを開く
				if( win_open > 0 ){
					Play.win_mgr.open( win_open );
					win_open	= 0;
				}
			}
		}
	}
	
	//**************************************************************************
	// 構造体の定義
	//**************************************************************************	
	static public class SelectQuest{
		/**
		 * A null t marks an empty entry.
		 */
		protected QuestTable	t;				// 表示情報
		
		// コンストラクタ
		protected SelectQuest(){
		}

		// クリア
		protected void clear(){
			t = null;
		}
	}
}
