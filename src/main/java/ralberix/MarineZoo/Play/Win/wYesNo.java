package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.libs.gree.AlibGreePlatform;

//---------------------------------------------------------------------------
//		はい・いいえ
//---------------------------------------------------------------------------

public class wYesNo {

	// タイプ定義
	public static final int YESNO_TYPE_NORMAL	= 0;	// 通常
	/**
	 * OK, PAYMENT and DEPOSIT are set through sel_type; PAYMENT and DEPOSIT start a wallet popup in exec.
	 */
	public static final int YESNO_TYPE_OK		= 1;	// ＯＫ
	public static final int YESNO_TYPE_PAYMENT	= 2;	// ペイメント
	public static final int YESNO_TYPE_DEPOSIT	= 3;	// デポジット
	
	//-----------------------------------------------------------------------
	//		変数
	//-----------------------------------------------------------------------

	// 親から操作するオブジェクト
	public boolean			sel_modify;						// 選択：有効フラグ(False=無効)
	public String			sel_text1;						// 選択：テキスト１
	public String			sel_text2;						// 選択：テキスト２
	
	// はい・いいえ共通
	public int				result;							// 結果(1=はい, 2=いいえ)
	public int				sel_type;						// 選択：タイプ
	public int				sel_flag;						// 選択：フラグ
	
	// ペイメント
	public String			pay_item_id;					// 支払：アイテムＩＤ
	public String			pay_item_name;					// 支払：アイテム名
	public String			pay_item_desc;					// 支払：アイテム詳細
	public int				pay_price;						// 支払：価格
	public int				pay_quantity;					// 支払：数量
	public String			pay_opt_msg;					// 支払：オプションメッセージ
	public String			pay_image_url;					// 支払：画像のURL
	public String			pay_cb_url;						// 支払：コールバック

	// 状態
	public int				status;							// 状態
	/**
	 * Handle the close animation starts from: the icon, or the tapped button.
	 */
	public int				objfx_req;						// 要求先オブジェクトエフェクト(開閉が終わったらオブジェクトハンドルを返す)
	/**
	 * Opened once, right after this window closes at status 6, then cleared.
	 */
	public int				win_open;						// 開くウィンドウ

	// 内部オブジェクト
	public int				obj_bg;							// オブジェクト：背景
	public int				obj_scr;						// オブジェクト：スクリーン
	public int				obj_ico;						// オブジェクト：確認ICON
	public int				obj_ico_bg;						// オブジェクト：確認ICON背景
	public int				obj_text1;						// オブジェクト：メッセージテキスト１
	public int				obj_text2;						// オブジェクト：メッセージテキスト２
	public int				obj_dec;						// オブジェクト：－ボタン
	public int				obj_inc;						// オブジェクト：＋ボタン
	public int				obj_bar;						// オブジェクト：ゲージ
	public int				obj_switch;						// オブジェクト：スイッチ
	/**
	 * Zero means the button is absent; exec then ignores it for taps.
	 */
	public int				obj_btn_yes;					// オブジェクト：はい
	public int				obj_btn_no;						// オブジェクト：いいえ

	//-----------------------------------------------------------------------
	//		コンストラクタ
	//-----------------------------------------------------------------------

	public wYesNo( ) {

		status = 0;

		init( );

	}

	//-----------------------------------------------------------------------
	//		ウォレット支払い終了通知ハンドラ
	//-----------------------------------------------------------------------

	public void _finishWalletPayment( boolean succeed, String payment_id, String item_id ) {

		// These handlers write to Play.win_mgr.yesno rather than to this instance; both outcomes
		// close the dialog through status 5.
		if( succeed == true ) {

			// 支払い成功時
			Play.win_mgr.yesno.status = 5;										// 消滅状態へ遷移
			Play.win_mgr.yesno.objfx_req = Play.win_mgr.yesno.obj_ico;			// アイコンからダイアログ画像に至る消滅エフェクト
			Play.win_mgr.yesno.result = 1;										// 結果フラグ

		} else {

			// 支払い失敗・キャンセル時
			Play.win_mgr.yesno.status = 5;										// 消滅状態へ遷移
			Play.win_mgr.yesno.objfx_req = Play.win_mgr.yesno.obj_ico;			// アイコンからダイアログ画像に至る消滅エフェクト
			// Failure and cancel give the same result.
			Play.win_mgr.yesno.result = 2;										// 結果フラグ
			
		}

	}

	//-----------------------------------------------------------------------
	//		ウォレットデポジットクローズ時ハンドラ
	//-----------------------------------------------------------------------

	public void _closeWalletDepositHandler( ) {

		// ウォレット画面が終了したのでダイアログを閉じる
		Play.win_mgr.yesno.status = 5;											// 消滅状態へ遷移
		// Closing the deposit screen always reports 1.
		Play.win_mgr.yesno.objfx_req = Play.win_mgr.yesno.obj_ico;				// アイコンからダイアログ画像に至る消滅エフェクト
		Play.win_mgr.yesno.result = 1;											// 結果フラグ

	}

	//-----------------------------------------------------------------------
	//		初期化
	//-----------------------------------------------------------------------

	public void init( ) {

		// 選択変数初期化
		sel_modify		= false;			// 選択：有効フラグ(False=無効)
		sel_text1		= null;				// 選択：テキスト１
		sel_text2		= null;				// 選択：テキスト２

		// 戻り値変数初期化
		result			= 0;				// 結果
		
		// 共有変数初期化
		sel_type		= 0;				// タイプ
		// init only zeroes object handles without destroying them.
		sel_flag		= 0;				// フラグ
		
		// ペイメント初期化
		pay_item_id		= null;				// 支払：アイテムＩＤ
		pay_item_name	= null;				// 支払：アイテム名
		pay_item_desc	= null;				// 支払：アイテム詳細
		pay_price		= 0;				// 支払：価格
		pay_quantity	= 0;				// 支払：数量
		pay_opt_msg		= null;				// 支払：オプションメッセージ
		pay_image_url	= null;				// 支払：画像のURL
		pay_cb_url		= null;				// 支払：コールバック

		// 状態初期化
		status			= 0;				// 状態
		objfx_req		= 0;				// 要求なし
		win_open		= 0;				// 閉じた後に開くウィンドウ
		
		// 内部オブジェクトクリア
		obj_bg		= 0;	// オブジェクト：背景
		obj_scr		= 0;	// オブジェクト：スクリーン
		obj_ico		= 0;	// オブジェクト：確認ICON
		obj_ico_bg	= 0;	// オブジェクト：確認ICON背景
		obj_text1	= 0;	// オブジェクト：メッセージテキスト１
		obj_text2	= 0;	// オブジェクト：メッセージテキスト２
		obj_dec		= 0;	// オブジェクト：－ボタン
		obj_inc		= 0;	// オブジェクト：＋ボタン
		obj_bar		= 0;	// オブジェクト：ゲージ
		obj_switch	= 0;	// オブジェクト：スイッチ
		obj_btn_yes	= 0;	// オブジェクト：はい
		obj_btn_no	= 0;	// オブジェクト：いいえ

	}

	//-----------------------------------------------------------------------
	//		処理
	//-----------------------------------------------------------------------

	public void exec( Play.PlayData pd, int order, boolean focus, int obj_tap ) {

		// ウィンドウ非アクティブのタイミングは状態に応じて無効にする
		if( Play.win_mgr.win_fnc.isReqStatus( status ) == true ) obj_tap = 0;

		// ----- ウィンドウにアドレスがあるときだけ実行
		if( order > 0 ) {

			// ----- ウィンドウ実行時はフィールドタップ無効
			pd.field_hold					= true;

			// ----- 選択モードチェック
			if( sel_modify					== true ) {

				// ---------- 選択フラグリセット
				result						= 0;

				// ---------- １：ペイメント時はウォレット支払いを開始
				if( sel_type				== YESNO_TYPE_PAYMENT ) {

					// ウォレット支払いダイアログを開く
					AlibGreePlatform.walletPayment( pay_item_id, pay_item_name, pay_item_desc, pay_price, pay_quantity, pay_opt_msg, pay_image_url, pay_cb_url );
				}
				// ---------- ２：デポジット時はウォレット入金を開始 (closes through _closeWalletDepositHandler)
				if( sel_type				== YESNO_TYPE_DEPOSIT ) AlibGreePlatform.walletDeposit( );

				// ---------- 変更
				sel_modify					= false;		// 選別：フラグ

				// ---------- サブ状態に応じて遷移
				if( status					== 0 ) {
					// Status 0 means nothing is shown yet, so build the dialog from scratch.
					status					= 1;			// オープンへ遷移
					objfx_req				= 0;			// 要求先なし
				} else {
					// Already open: change the contents instead of reopening.
					status					= 3;			// ウィンドウ変更へ
				}

			// ----- 通常処理
			} else {

				// ---------- １：「はい」 場合
				if( obj_btn_yes			!= 0 ) {
					// The nonzero check above keeps a tap value of 0 from matching an absent
					// button.
					if( obj_tap			== obj_btn_yes ) {
						// ----- ウィンドウクローズへ移行
						status				= 5;
						// The close effect starts from the button that was tapped.
						objfx_req			= obj_btn_yes;					// 消滅先は"はい"ボタン
						result				= 1;
					}
				}

				// ---------- ２：「いいえ」 場合
				if( obj_btn_no			!= 0 ) {

					// ----- 通常時
					if( obj_tap == obj_btn_no ) {
						// ----- ウィンドウクローズへ移行
						status				= 5;
						objfx_req			= obj_btn_no;					// 消滅先は"いいえ"ボタン
						result				= 2;
					}
				}

				// ---------- ４：ダイアログ完了
				if( status					== 6 ) {

					// ----- ウィンドウクローズへ移行
					Play.win_mgr.close( WinMgr.WINMGR_WIN_YESNO );
					// Back to 0 so the next selection opens a fresh dialog.
					status					= 0;					// なし
					objfx_req				= 0;

					// ----- オープンウィンドウがあるなら
					if( win_open			> 0 ) {
						// Cleared after opening so the follow-up window opens only once.
						Play.win_mgr.open		( win_open );		// ウィンドウ指定
						win_open				= 0;
					}

				}

			}

		}

	}

}
