/*
 * Runs the plant-making window from its opening animation, through a redraw after a tap, to its
 * close. It shows up to six food entries taken from sel_food in a two-column grid. exec is called
 * every frame. It first lets super.exec act, then advances its own part of the state machine:
 * status 1 opens the window, 3 plays the decision effect and redraws, and 5 runs the close
 * sequence. Here it sets status 2, 4 and 6. disp builds the display objects, and kill releases
 * them and every loaded image. All three share the inherited object handles, with zero meaning
 * "none".
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Game_h;
import ralberix.MarineZoo.Img;
import ralberix.MarineZoo.Obj;
import ralberix.MarineZoo.Play.FoodTable;
import ralberix.MarineZoo.Play.Play;

//********************************************************************
//
//!< 植物作成ウィンドウ アクション
//
//********************************************************************
public class wPlantMakeAct extends wPlantMake implements Game_h {
	private	static final int W_PLANT_MAKE_ACT_IMG_HANDLE_SYS_MENU_WIN		=  0;						// システム メインメニューウィンドウ
	private	static final int W_PLANT_MAKE_ACT_IMG_HANDLE_SYS_BACK_BTN		=  2;						// 戻る・閉じるボタン
	private	static final int W_PLANT_MAKE_ACT_IMG_HANDLE_SYS_ICONBG_WIN	=  3;						// システム アイコン背景ウィンドウ
	private	static final int W_PLANT_MAKE_ACT_IMG_HANDLE_SYS_PLANT_ICO		=  4;						// システム 植物アイコン
	private	static final int W_PLANT_MAKE_ACT_IMG_HANDLE_SYS_FOODBASE_WIN	=  5;						// システム 食べ物ベースウィンドウ
	private	static final int W_PLANT_MAKE_ACT_IMG_HANDLE_FOOD					=  6;						// 食べ物
	/**
	 * Six food icon slots follow index 6, one per grid entry, so the array holds 12 handles and
	 * entry i uses index 6 + i.
	 */
	private	static final int W_PLANT_MAKE_ACT_IMG_HANDLE_MAX					= W_PLANT_MAKE_ACT_IMG_HANDLE_FOOD + 6;
	
	/**
	 * Grid step and column count: entry i sits in column i % 2 and row i / 2, each 205 px wide and
	 * 64 px tall, starting at (37, 102).
	 */
	private	static final int W_PLANT_MAKE_ACT_ITEM_AX			= 205;									// 幅
	private	static final int W_PLANT_MAKE_ACT_ITEM_AY			=  64;									// 高さ
	private	static final int W_PLANT_MAKE_ACT_ITEM_DIV_X		=  2;									// 横分割数
			
	private	static final int W_PLANT_MAKE_ACT_ITEM_OX_ICON		=  0;									// 肉アイコンX座標（中心）
	private	static final int W_PLANT_MAKE_ACT_ITEM_OY_ICON		=  0;									// 肉アイコンY座標（中心）

	private	static final int W_PLANT_MAKE_ACT_ITEM_OX_NAME		= 69;									// 肉名前X座標（中心）
	private	static final int W_PLANT_MAKE_ACT_ITEM_OY_NAME		=  9;									// 肉名前Y座標（中心）
	
	private	static final int W_PLANT_MAKE_ACT_ITEM_OX_TM_HOUR	=106;									// 肉作成時間X座標（中心）
	private	static final int W_PLANT_MAKE_ACT_ITEM_OY_TM_HOUR	= 26;									// 肉作成時間Y座標（中心）
	private	static final int W_PLANT_MAKE_ACT_ITEM_OX_TM_MIN	=126;									// 肉作成時間X座標（中心）
	private	static final int W_PLANT_MAKE_ACT_ITEM_OY_TM_MIN	= 26;									// 肉作成時間Y座標（中心）
	private	static final int W_PLANT_MAKE_ACT_ITEM_OX_TM_SEC	=146;									// 肉作成時間X座標（中心）
	private	static final int W_PLANT_MAKE_ACT_ITEM_OY_TM_SEC	= 26;									// 肉作成時間Y座標（中心）

	private	static final int W_PLANT_MAKE_ACT_ITEM_OX_COST		=106;									// 作成に掛かる餌の消費数座標（中心）
	private	static final int W_PLANT_MAKE_ACT_ITEM_OY_COST		= 43;									// 作成に掛かる餌の消費数座標（中心）

	private	static final int W_PLANT_MAKE_ACT_ITEM_TX			= 37;									// X座標
	private	static final int W_PLANT_MAKE_ACT_ITEM_TY			=102;									// Y座標

	/**
	 * A handle of 0 marks an image as not loaded. disp loads on demand only when a slot is 0, and
	 * kill destroys all slots and zeroes them again.
	 */
	private	int[] img_handle = new int[ W_PLANT_MAKE_ACT_IMG_HANDLE_MAX ];
	/**
	 * Last status seen by exec. When status changes without going through setStatus, exec notices
	 * the difference and restarts that state at mode 0.
	 */
	private	int status_old = 0;
	/**
	 * Step counter inside the current status. Each state uses mode 0 for its one-time start action
	 * and higher values for its waiting steps.
	 */
	private	int mode = 0;

	//--------------------------------------------------------------------
	//! コンストラクタ
	//--------------------------------------------------------------------
	public wPlantMakeAct(){
		// Zeroes every slot so disp treats each image as not yet loaded.
		int	_ictr;
		for(_ictr=0;_ictr<img_handle.length;_ictr++){
			img_handle[_ictr] = 0;
		}
	}

	//--------------------------------------------------------------------
	//! finalize
	//--------------------------------------------------------------------
	public void exit(){
		// Teardown entry point. It has the same effect as the close sequence's final step,
		// releasing all objects and images.
		kill();
	}

	//--------------------------------------------------------------------
	//! 状態設定
	//--------------------------------------------------------------------
	private void setStatus(int _stat){
		// Keeping status_old in step stops exec from also treating this change as an outside
		// change, and mode restarts at 0 for the new state.
		status = _stat;
		
		status_old	= _stat;
		mode		= 0;
	}

	//--------------------------------------------------------------------
	//! 破棄
	//--------------------------------------------------------------------
	private void kill(){
		// Releases everything disp created and zeroes each handle, so a later disp with first_flg
		// true rebuilds from nothing.
		int	_ictr;
	
		//　オブジェクト削除
		Obj.destroy( obj_scr );
		obj_scr = 0;
		
		Obj.destroy( obj_bg );
		obj_bg = 0;

		Obj.destroy( obj_icon_bg );
		obj_icon_bg = 0;
		
		Obj.destroy( obj_icon );
		obj_icon = 0;

		Obj.destroy( obj_close_r );
		obj_close_r = 0;

		// オブジェクト削除
		for(_ictr=0;_ictr<6;_ictr++){
			Obj.destroy( obj_food[_ictr] );
			obj_food[_ictr] = 0;
			Obj.destroy( obj_food_icon[_ictr] );
			obj_food_icon[_ictr] = 0;
			Obj.destroy( obj_food_name[_ictr] );
			obj_food_name[_ictr] = 0;
			
			Play.play_mgr.effect.destroy( obj_food_cost[_ictr] );
			obj_food_cost[_ictr] = 0;

			Play.play_mgr.effect.destroy( obj_food_tm_hour[_ictr] );
			obj_food_tm_hour[_ictr] = 0;
			Play.play_mgr.effect.destroy( obj_food_tm_min[_ictr] );
			obj_food_tm_min[_ictr] = 0;
			Play.play_mgr.effect.destroy( obj_food_tm_sec[_ictr] );
			obj_food_tm_sec[_ictr] = 0;
		}
	
		// 画像破棄
		for(_ictr=0;_ictr<img_handle.length;_ictr++){
			Img.dynamicDestroy( img_handle[_ictr] );
			img_handle[_ictr] = 0;
		}
	}
	
	//--------------------------------------------------------------------
	//! 再描画
	//--------------------------------------------------------------------
	private void disp( Play.PlayData pd , int order , boolean focus , int obj_tap , boolean first_flg ){
		// When first_flg is true it also (re)creates the screen cover, window frame, close button
		// and header icon, with open animations. Otherwise it only rebuilds the six food entries,
		// without animation and with numbers visible.
		int		_ictr;
		int		prio;
	
		// Each window order moves the base priority by 10000, so the child offsets below (1 to
		// 100) stay inside one window's band. For example, order 1 gives 290000, and the close
		// button gets 289900.
		prio = 300000 - order * 10000;

		if( first_flg == true ){
			// オブジェクト削除
			Obj.destroy( obj_scr );
			obj_scr = 0;
			// Covers the whole 480x320 screen and has collision enabled, so it is a tap target
			// under the window.
			obj_scr = Obj.entryFillRect( 0 ,   0 , 480 , 320, 
										 -1, prio , 0 , Play.PLAY_OBJLEV_WINDOW );
			Obj.setCollision( obj_scr , true );
			Play.win_mgr.win_fnc.anmOpenWall( obj_scr );
	
			Obj.destroy( obj_bg );
			obj_bg = 0;
			if( img_handle[ W_PLANT_MAKE_ACT_IMG_HANDLE_SYS_MENU_WIN ] == 0 ){
				img_handle[ W_PLANT_MAKE_ACT_IMG_HANDLE_SYS_MENU_WIN ] = Img.dynamicLoad( "cg/sys/sys_menu_win.png" );
			}
			obj_bg = Obj.entryAlibImage(20,30,
					440,283,
					Img.dynamicGet(img_handle[W_PLANT_MAKE_ACT_IMG_HANDLE_SYS_MENU_WIN]),
					0,0,-1,-1,0,-1,
					prio-1,0,
					Play.PLAY_OBJLEV_WINDOW);
			Play.win_mgr.win_fnc.anmOpenWindow( obj_bg );
            
    		// クローズボタン
    		Obj.destroy( obj_close_r );
    		obj_close_r = 0;
    		if( img_handle[ W_PLANT_MAKE_ACT_IMG_HANDLE_SYS_BACK_BTN ] == 0 ){
    			img_handle[ W_PLANT_MAKE_ACT_IMG_HANDLE_SYS_BACK_BTN ] = Img.dynamicLoad( "cg/sys/sys_back_btn.png" );
    		}
    		obj_close_r = Obj.entryAlibImage(10,40,
    								   55,55,
    								   Img.dynamicGet(img_handle[W_PLANT_MAKE_ACT_IMG_HANDLE_SYS_BACK_BTN]),
    								   0 ,0, -1,-1, 0,-1,
    								   prio-100,0,
    								   Play.PLAY_OBJLEV_WINDOW);
    		Obj.setCollision( obj_close_r , true );
    		Play.win_mgr.win_fnc.anmOpenObject( obj_close_r );
    		
    		// アイコン背景ウィンドウ
    		Obj.destroy( obj_icon_bg );
    		obj_icon_bg = 0;
    		if( img_handle[ W_PLANT_MAKE_ACT_IMG_HANDLE_SYS_ICONBG_WIN ] == 0 ){
    			img_handle[ W_PLANT_MAKE_ACT_IMG_HANDLE_SYS_ICONBG_WIN ] = Img.dynamicLoad( "cg/sys/sys_iconbg_win.png" );
    		}
    		obj_icon_bg = Obj.entryAlibImage( 204    ,30,
    										  72,72,
    										  Img.dynamicGet(img_handle[W_PLANT_MAKE_ACT_IMG_HANDLE_SYS_ICONBG_WIN]),
    										  0,0,-1,-1,0,-1,prio-2,0,
    										  Play.PLAY_OBJLEV_WINDOW);
    		// アイコン
    		Obj.destroy( obj_icon );
    		obj_icon = 0;
    		if( img_handle[ W_PLANT_MAKE_ACT_IMG_HANDLE_SYS_PLANT_ICO ] == 0 ){
    			img_handle[ W_PLANT_MAKE_ACT_IMG_HANDLE_SYS_PLANT_ICO ] = Img.dynamicLoad( "cg/sys/sys_plant_ico.png" );
    		}
    		obj_icon = Obj.entryAlibImage( 208,34,
    									   64,64,
    									   Img.dynamicGet(img_handle[W_PLANT_MAKE_ACT_IMG_HANDLE_SYS_PLANT_ICO]),
    									   0,0,-1,-1,0,-1,prio-3,0,
    									   Play.PLAY_OBJLEV_WINDOW);
    		Play.win_mgr.win_fnc.anmOpenIcon( obj_icon , obj_icon_bg );
		}
		
		// Entries are destroyed and rebuilt on every call, so a refresh always reflects the
		// current sel_food contents.
		for(_ictr=0;_ictr<6;_ictr++){
			// オブジェクト削除
			Obj.destroy( obj_food[_ictr] );
			obj_food[_ictr] = 0;
			Obj.destroy( obj_food_icon[_ictr] );
			obj_food_icon[_ictr] = 0;
			Obj.destroy( obj_food_name[_ictr] );
			obj_food_name[_ictr] = 0;
			
			Play.play_mgr.effect.destroy( obj_food_cost[_ictr] );
			obj_food_cost[_ictr] = 0;

			Play.play_mgr.effect.destroy( obj_food_tm_hour[_ictr] );
			obj_food_tm_hour[_ictr] = 0;
			Play.play_mgr.effect.destroy( obj_food_tm_min[_ictr] );
			obj_food_tm_min[_ictr] = 0;
			Play.play_mgr.effect.destroy( obj_food_tm_sec[_ictr] );
			obj_food_tm_sec[_ictr] = 0;

			// A slot whose id has no FoodTable entry stays with all handles at 0 and draws
			// nothing.
			FoodTable _food = FoodTable.GetFoodTable( sel_food[_ictr] );
			if( _food != null ){
				String	buf_txt;
				String	name_txt;
				
				// 位置計算
				int		_dx = ( _ictr % W_PLANT_MAKE_ACT_ITEM_DIV_X ) * W_PLANT_MAKE_ACT_ITEM_AX + W_PLANT_MAKE_ACT_ITEM_TX;
				// Example for entry 3: column 3 % 2 = 1 and row 3 / 2 = 1, so x = 205 + 37 = 242
				// and y = 64 + 102 = 166.
				int		_dy = ( _ictr / W_PLANT_MAKE_ACT_ITEM_DIV_X ) * W_PLANT_MAKE_ACT_ITEM_AY + W_PLANT_MAKE_ACT_ITEM_TY;
			
				// ベースウィンドウ
					if( img_handle[ W_PLANT_MAKE_ACT_IMG_HANDLE_SYS_FOODBASE_WIN ] == 0 ){
		                // The base image is shared by all entries and loaded only once.
		                img_handle[ W_PLANT_MAKE_ACT_IMG_HANDLE_SYS_FOODBASE_WIN ] = Img.dynamicLoad( "cg/sys/sys_foodbase_win.png" );
		            }
					obj_food[_ictr] = Obj.entryAlibImage( _dx  ,_dy,
													  200,64,
													  Img.dynamicGet(img_handle[W_PLANT_MAKE_ACT_IMG_HANDLE_SYS_FOODBASE_WIN]),
													  0,0,-1,-1,0,-1,prio-5,0,
													  Play.PLAY_OBJLEV_WINDOW);
					Obj.setCollision( obj_food[_ictr] , true );			// あたり判定設定
					// Only the first display animates in; the refresh from status 3 places entries
					// directly.
					if( first_flg == true ){
						Play.win_mgr.win_fnc.anmOpenObject( obj_food[_ictr] );
					}
				
				// アイコン
				buf_txt = String.format("cg/sys/sys_food%03d_ico.png",sel_food[_ictr]);
				Img.dynamicDestroy( img_handle[ _ictr + W_PLANT_MAKE_ACT_IMG_HANDLE_FOOD ] );
				img_handle[ _ictr + W_PLANT_MAKE_ACT_IMG_HANDLE_FOOD ] = Img.dynamicLoad( buf_txt );
				obj_food_icon[_ictr] = Obj.entryAlibImage( _dx + W_PLANT_MAKE_ACT_ITEM_OX_ICON,
										    		    _dy + W_PLANT_MAKE_ACT_ITEM_OY_ICON,
										    		   64,64,
										    		   Img.dynamicGet(img_handle[_ictr + W_PLANT_MAKE_ACT_IMG_HANDLE_FOOD]),
										    		   0,0,-1,-1,0,-1,prio-10,0,
										    		   Play.PLAY_OBJLEV_WINDOW);
				if( first_flg == true ){
					Play.win_mgr.win_fnc.anmOpenObject( obj_food_icon[_ictr] );
				}

				// 名前
				name_txt = String.format("%s",_food.name);
				obj_food_name[_ictr] = Obj.entryString(
										_dx  + W_PLANT_MAKE_ACT_ITEM_OX_NAME,
										_dy  + W_PLANT_MAKE_ACT_ITEM_OY_NAME,
										-1,name_txt,12,prio-20,0,
										Play.PLAY_OBJLEV_WINDOW);
				if( first_flg == true ){
					Play.win_mgr.win_fnc.anmOpenObject( obj_food_name[_ictr] );
				}
				
				// 時間
				obj_food_tm_hour[_ictr] =
					Play.play_mgr.effect.numEntry( (int)_food.make_span / ( 60 * 60 )	// 時
												, 2 , 8
												,_dx + W_PLANT_MAKE_ACT_ITEM_OX_TM_HOUR
												,_dy + W_PLANT_MAKE_ACT_ITEM_OY_TM_HOUR
												, 8 , 12
												,prio-20
												,Play.PLAY_OBJLEV_WINDOW, 0 ,false
												,"cg/sys/sys_number_fnt.png",8,12);
				// On the first display the numbers are created hidden. exec shows them only after the window open
				// animation has finished, so they do not appear ahead of the animated window.
				Play.play_mgr.effect.numSetDisp( obj_food_tm_hour[_ictr],!first_flg );

				// make_span, in seconds, is split into hours, minutes and seconds. For 3725
				// seconds, 3725 / 3600 = 1 hour, 3725 % 3600 / 60 = 2 minutes, and 3725 % 3600 %
				// 60 = 5 seconds.
				obj_food_tm_min[_ictr] =
						Play.play_mgr.effect.numEntry( (int)_food.make_span % ( 60 * 60 ) / 60	// 分
													, 2 , 8
													,_dx + W_PLANT_MAKE_ACT_ITEM_OX_TM_MIN
													,_dy + W_PLANT_MAKE_ACT_ITEM_OY_TM_MIN
													, 8 , 12
													,prio-20
													,Play.PLAY_OBJLEV_WINDOW, 0 ,false
													,"cg/sys/sys_number_fnt.png",8,12);
				Play.play_mgr.effect.numSetDisp( obj_food_tm_min[_ictr],!first_flg );
		
				obj_food_tm_sec[_ictr] =
					Play.play_mgr.effect.numEntry( (int)_food.make_span % ( 60 * 60 ) % 60	// 秒
												, 2 , 8
												,_dx + W_PLANT_MAKE_ACT_ITEM_OX_TM_SEC
												,_dy + W_PLANT_MAKE_ACT_ITEM_OY_TM_SEC
												, 8 , 12
												,prio-20
												,Play.PLAY_OBJLEV_WINDOW, 0 , false
												,"cg/sys/sys_number_fnt.png",8,12);
				Play.play_mgr.effect.numSetDisp( obj_food_tm_sec[_ictr],!first_flg );
				
				// 消費APの設定
				obj_food_cost[_ictr] =
					Play.play_mgr.effect.numEntry( _food.cost_ap	// AP消費数
												, 7 , 6
												,_dx + W_PLANT_MAKE_ACT_ITEM_OX_COST
												,_dy + W_PLANT_MAKE_ACT_ITEM_OY_COST
												, 8 , 12
												,prio-20
												,Play.PLAY_OBJLEV_WINDOW, 0 , false
												,"cg/sys/sys_number_fnt.png",8,12);
				// Like the time digits, the cost number is hidden on the first display until the
				// open animation ends.
				Play.play_mgr.effect.numSetDisp( obj_food_cost[_ictr],!first_flg );
			}
		}
	}

	//--------------------------------------------------------------------
	//! 実行
	//--------------------------------------------------------------------
	@Override
	public void exec( Play.PlayData pd , int order , boolean focus , int obj_tap ){
		int		_ictr;
		
		// The parent runs first and may change status, which the check below then picks up.
		super.exec( pd , order , focus , obj_tap );

		// Nothing here runs while order is 0.
		if( order != 0 ){
			if( status_old != status ){
				status_old	= status;
				mode		= 0;
			}
			
			switch( status ){
			case	1:
					if( mode == 0 ){
						// The open sequence waits until the wall animation is finished before it
						// starts.
						if( !Play.win_mgr.win_fnc.anmIsFinished( 0 ) ){break;}		// 幕の開閉が完了出来ていないと処理しない
						// Paired with bgClose(WinMgr.WINMGR_WIN_PLANT_MAKE) at the end of the close sequence.
						Play.win_mgr.win_fnc.bgOpen( WinMgr.WINMGR_WIN_PLANT_MAKE );		// 上背景ウィンドウオープン
						
						// This builds the full window with animations, and mode++ makes sure the
						// build happens only once per opening.
						disp( pd , order , focus , obj_tap , true );
						mode++;
					}
	
					// ウィンドウ開き完了待ち
					if( Play.win_mgr.win_fnc.anmIsFinished(obj_bg) ){
						// 数字表示有効化
						for(_ictr=0;_ictr<6;_ictr++){
							// Reached once obj_bg's open animation has finished. It reveals the
							// digits disp created hidden, then moves to status 2.
							Play.play_mgr.effect.numSetDisp( obj_food_cost[_ictr] , true );
							Play.play_mgr.effect.numSetDisp( obj_food_tm_hour[_ictr],true );
							Play.play_mgr.effect.numSetDisp( obj_food_tm_min[_ictr] ,true );
							Play.play_mgr.effect.numSetDisp( obj_food_tm_sec[_ictr] ,true );
						}
						setStatus(2);
					}
				break;
			
			case	3:
					// クリック処理
					if( mode == 0 ){
						// An effect is started only when a tapped object was recorded.
						if( objfx_req > 0 ){
							// アニメーション 決定演出
							Play.win_mgr.win_fnc.anmDecisionTarget( objfx_req );
						}
						mode++;
					}
					
					// 決定演出完了待ち
					if( Play.win_mgr.win_fnc.anmIsFinished( objfx_req ) ){
						
						// After the effect finishes, the entries are rebuilt without animation to
						// show the current selection.
						disp( pd , order , focus , obj_tap , false );
						
						setStatus( 4 );
					}
				break;
			
			// クローズ
			case	5:
					// イベント処理
					if( mode == 0 ){
						// The close button gets its own close animation, and any other tapped
						// object gets the decision effect.
						if( objfx_req > 0 ){
							if( objfx_req == obj_close_r ){
								// クローズボタンの場合
								Play.win_mgr.win_fnc.anmCloseTarget( objfx_req );
							}else{
								// 決定エフェクト発動
								Play.win_mgr.win_fnc.anmDecisionTarget( objfx_req );
							}
						}
						mode++;
					}
	
					// メニュー部分開閉処理
					switch( mode ){
					// Mode 1 waits for the tap effect to finish, then starts every close animation
					// in a single frame.
					case	1:
							// エフェクト処理待ち
							if( Play.win_mgr.win_fnc.anmIsFinished( objfx_req ) ){
								// ウィンドウクローズ
								Play.win_mgr.win_fnc.anmCloseWall( obj_scr );
								Play.win_mgr.win_fnc.anmCloseWindow( obj_bg );
								Play.win_mgr.win_fnc.anmCloseIcon( obj_icon , obj_icon_bg );
								Play.win_mgr.win_fnc.anmCloseObject( obj_close_r );
								for(_ictr=0;_ictr<6;_ictr++){
									// ウィンドウクローズ
									Play.win_mgr.win_fnc.anmCloseObject( obj_food[_ictr] );

									Play.win_mgr.win_fnc.anmCloseObject( obj_food_icon[_ictr] );
									Play.win_mgr.win_fnc.anmCloseObject( obj_food_name[_ictr] );

									Play.play_mgr.effect.destroy( obj_food_cost[_ictr] );
									obj_food_cost[_ictr] = 0;

									Play.play_mgr.effect.destroy( obj_food_tm_hour[_ictr] );
									obj_food_tm_hour[_ictr] = 0;
									Play.play_mgr.effect.destroy( obj_food_tm_min[_ictr] );
									obj_food_tm_min[_ictr] = 0;
									Play.play_mgr.effect.destroy( obj_food_tm_sec[_ictr] );
									obj_food_tm_sec[_ictr] = 0;
								}

								mode++;
							}
						break;
						
					case	2:
							// クローズ待ち
							if( Play.win_mgr.win_fnc.anmIsFinished( obj_icon ) ){
								// Mode 2 uses obj_icon's close animation as the signal that the
								// window has finished closing. Teardown runs first, then status 6,
								// then the upper background is closed to match the bgOpen made
								// when the window opened.
								kill();
								
								// ウィンドウクローズ処理終了
								setStatus( 6 );
								
								// 上背景ウィンドウクローズ
								Play.win_mgr.win_fnc.bgClose( WinMgr.WINMGR_WIN_PLANT_MAKE );
							}
						break;
					}
				break;
			}
		}

		return;
	}
}
