/*
 * Runs a fixed pool of short-lived sprite effects and number displays, each known to callers by an
 * id from a counter that skips ids still in use. play and numEntry claim a free EffectDat slot and
 * store settings. The owner's update then drives each slot once per frame through INIT (build Obj
 * sprites), PLAY (move or check them) and STOP (rebuild or end by loop_ctr), and frees a slot once
 * its objects are gone or it reaches FINISH. The same update spawns sparkles from AP pickup
 * pieces, and bubbles on touches inside a park's ellipse or on a random timer. Number displays are
 * rebuilt when numSetVal changes their value, and the num* methods move, recolour or animate all
 * their glyphs together.
 */
package ralberix.MarineZoo.Play;

import ralberix.MarineZoo.Global;
import ralberix.MarineZoo.Img;
import ralberix.MarineZoo.Obj;
import ralberix.MarineZoo.Obj.OBJ_ACT;
import ralberix.MarineZoo.Obj.OBJ_LEV;
import ralberix.MarineZoo.libs.AlibEllipse;
import ralberix.MarineZoo.libs.AlibEtc;
import ralberix.MarineZoo.libs.AlibImage;
import ralberix.MarineZoo.libs.AlibPos;
import ralberix.MarineZoo.libs.AlibScreenCtrl;

//【エフェクトクラス】
public class Effect {

	//************************************************************
	//定数定義
	//************************************************************
	//【エフェクトタイプ】
	public enum EFFECT_TYPE
	{
		/**
		 * A number display is created only through numEntry; update has no branch for it, so its
		 * glyphs stay until they vanish, numSetVal rebuilds them, or the effect is destroyed.
		 */
		NUM,											//数字
		GET_AP,											//AP
		GET_MAINTE,										//メンテ
		GET_FOOD,										//フード
		BRIGHTNESS1,									//きらきら１
		BRIGHTNESS2,									//きらきら２
		BUBBLE1,										//ポコポコ１
		ALL,																	//全て
	}

	//【エフェクトステータス】
	private enum EFFECT_STAT
	{
		/**
		 * INIT makes the type's routine build its objects on the next driven frame; PLAY means
		 * they exist and are moved or checked; STOP makes update rebuild from INIT or end the
		 * effect, by loop_ctr; FINISH makes update free the slot at once.
		 */
		INIT,											//初期化中
		PLAY,											//再生中
		STOP,											//停止
		FINISH,											//終了
	}

	//【最大画像数】
	private static final int EFFECT_IMG_MAX = 4;

	//【最大オブジェクト数】
	private static final int EFFECT_OBJ_MAX = 64;

	//【ＡＰ系作業数】
	private static final int EFFECT_GET_AP_WORK_MAX = 8;

	//【ポコポコ作業数】
	private static final int EFFECT_BUBBLE_WORK_MAX = 10;

	//【ポコ１：出現位置抽選の最大試行数】
	private static final int EFFECT_TYPE_BUBBLE1_RETRY_MAX = 64;

	//【ポコ１：タッチ出現後の待ちフレーム】
	private static final int EFFECT_TYPE_BUBBLE1_WAIT_FRAME = 90;

	//【エフェクトＺ軸】
	public static final OBJ_LEV EFFECT_OBJ_LEV = OBJ_LEV.LEV9;

	//【数字表示オプション】
		public static final int EFFECT_NUM_OPTION_NONE = 0x00;							//オプション無し
		/**
		 * Flags combine by bitwise OR; when CENTER and RIGHT are both given, numEntry clears
		 * RIGHT, so centring wins.
		 */
		public static final int EFFECT_NUM_OPTION_CENTER = 0x01;						//中央寄せ
		public static final int EFFECT_NUM_OPTION_RIGHT = 0x02;							//右寄せ
		/**
		 * Adds a half-width glyph from font cell 12 after each digit that still has a positive
		 * multiple of three digits to its right, so 1234567 is laid out as 1,234,567.
		 */
		public static final int EFFECT_NUM_OPTION_SEPARATOR = 0x04;						//区切り追加
		/**
		 * Draws leading zeros, e.g. 42 in five digits shows 00042; it also turns off the centring
		 * shift, since every slot is then filled.
		 */
		public static final int EFFECT_NUM_OPTION_ZERO = 0x08;							//ゼロ表現
		/**
		 * Puts a glyph before the first drawn digit: font cell 11 for negative values, cell 10 for
		 * others when PLUS is also set. With SIGN but no glyph, RIGHT shifts by a full width and
		 * CENTER by half a width.
		 */
		public static final int EFFECT_NUM_OPTION_SIGN = 0x10;							//符号付き
		public static final int EFFECT_NUM_OPTION_PLUS = 0x20;							//プラス符号付き
		/**
		 * When the magnitude exceeds 9999 the value is cut to thousands and multiplied by ten, and
		 * its last slot is drawn with font cell 13: 12345 becomes 120, shown as 12 followed by
		 * that glyph.
		 */
		public static final int EFFECT_NUM_OPTION_K_NUM5 = 0x40;						//１００００を超える時はＫ表示
		/**
		 * The change animation is normally skipped on the first draw after numEntry (stat still
		 * INIT); this flag applies it on that draw too, for the sign and digit glyphs.
		 */
		public static final int EFFECT_NUM_OPTION_CHG_FIRST = 0x010000;					//数字の変化初回は変化エフェクト
		/**
		 * EFT1 nudges each glyph up 2 pixels over 2 frames, EFT2 scales it to 1.5 over 4 frames,
		 * each glyph delayed by its index; EFT1 is tested first, so it wins when both are set.
		 */
		public static final int EFFECT_NUM_OPTION_CHG_EFT1 = 0x020000;					//変化エフェクト１
		public static final int EFFECT_NUM_OPTION_CHG_EFT2 = 0x040000;					//変化エフェクト２

	//************************************************************
	//変数定義
	//************************************************************
	//【エフェクトデータ】
	public class EffectDat
	{
		//【ＡＰ】
		//共通化
				private static final int EFFECT_GET_FOOD_SW = 22;							//フード幅
				/**
				 * SW/SH give the source cell size in the icon image and DW/DH the drawn size; the
				 * same pattern holds for every group below.
				 */
				private static final int EFFECT_GET_FOOD_SH = 22;							//フード高さ
				private static final int EFFECT_GET_FOOD_DW = 22;							//フード幅
				private static final int EFFECT_GET_FOOD_DH = 22;							//フード高さ
				/**
				 * Pieces per burst; kept at or below EFFECT_GET_AP_WORK_MAX because food, mainte
				 * and AP pieces all use the get_ap_* work arrays.
				 */
				private static final int EFFECT_GET_FOOD_NUM = 8;								//表示個数
				/**
				 * Horizontal speed is drawn from 0..150 (or -150..0) and divided by 100, so a
				 * piece drifts at up to 1.5 pixels per frame.
				 */
				private static final int EFFECT_GET_FOOD_AX_RANGE = 150;						//振れ範囲
				private static final int EFFECT_GET_FOOD_AX_RANGE_DIV = 100;					//振れ範囲割る
				/**
				 * Initial horizontal jitter of up to 5 pixels either side of the centre; its sign
				 * also picks the drift direction.
				 */
				private static final int EFFECT_GET_FOOD_AW = 5;								//振れ幅
				/**
				 * Starting vertical speed in pixels per frame, negative being up. With AAY 0.2 the
				 * speed reaches 0 after 20 frames, the piece having risen 42 pixels (4 + 3.8 + ...
				 * + 0.2).
				 */
				private static final float EFFECT_GET_FOOD_AY = -4;								//Ｙ上昇値
				private static final float EFFECT_GET_FOOD_AAY = 0.2f;							//加速度Ｙ
				/**
				 * Frames of the colour animation started when the piece is created.
				 */
				private static final int EFFECT_GET_FOOD_FRAME_APPEAR = 10;						//出現フレーム
				/**
				 * Moving frames before the fade-out starts; the piece is killed DISAPPEAR frames
				 * after that.
				 */
				private static final int EFFECT_GET_FOOD_FRAME_DISP = 30;						//表示フレーム
				private static final int EFFECT_GET_FOOD_FRAME_DISAPPEAR = 10;					//消滅フレーム

				private static final int EFFECT_GET_MAINTE_SW = 22;						//幅
				private static final int EFFECT_GET_MAINTE_SH = 22;						//高さ
				private static final int EFFECT_GET_MAINTE_DW = 22;							//幅
				private static final int EFFECT_GET_MAINTE_DH = 22;							//高さ
				private static final int EFFECT_GET_MAINTE_NUM = 8;								//表示個数
				private static final int EFFECT_GET_MAINTE_AX_RANGE = 150;						//振れ範囲
				private static final int EFFECT_GET_MAINTE_AX_RANGE_DIV = 100;					//振れ範囲割る
				private static final int EFFECT_GET_MAINTE_AW = 5;								//振れ幅
				private static final float EFFECT_GET_MAINTE_AY = -4;								//Ｙ上昇値
				/**
				 * Negative, unlike food and AP, so the rise keeps speeding up: -4, -4.1, -4.2 ...,
				 * about 163 pixels over the 30 display frames.
				 */
				private static final float EFFECT_GET_MAINTE_AAY = -0.1f;							//加速度Ｙ
				private static final int EFFECT_GET_MAINTE_FRAME_APPEAR = 10;						//出現フレーム
				private static final int EFFECT_GET_MAINTE_FRAME_DISP = 30;						//表示フレーム
				private static final int EFFECT_GET_MAINTE_FRAME_DISAPPEAR = 10;					//消滅フレーム

				private static final int EFFECT_GET_AP_SW = 22;							//幅
				private static final int EFFECT_GET_AP_SH = 22;							//高さ
				/**
				 * Public because the outer update reads DW, DH and NUM to find each AP piece's
				 * centre for the sparkles it spawns.
				 */
				public static final int EFFECT_GET_AP_DW = 22;								//幅
				public static final int EFFECT_GET_AP_DH = 22;								//高さ
				public static final int EFFECT_GET_AP_NUM = 8;								//表示個数
				private static final int EFFECT_GET_AP_AX_RANGE = 150;							//振れ範囲
				private static final int EFFECT_GET_AP_AX_RANGE_DIV = 100;						//振れ範囲割る
				private static final int EFFECT_GET_AP_AW = 5;									//振れ幅
				private static final float EFFECT_GET_AP_AY = -4;									//Ｙ上昇値
				private static final float EFFECT_GET_AP_AAY = 0.2f;								//加速度Ｙ
				private static final int EFFECT_GET_AP_FRAME_APPEAR = 10;						//出現フレーム
				private static final int EFFECT_GET_AP_FRAME_DISP = 30;							//表示フレーム
				private static final int EFFECT_GET_AP_FRAME_DISAPPEAR = 10;					//消滅フレーム

		//【きらきら１】
				private static final int EFFECT_BRIGHTNESS1_SW = 20;							//幅
				private static final int EFFECT_BRIGHTNESS1_SH = 20;							//高さ
				private static final int EFFECT_BRIGHTNESS1_DW = 20;								//幅
				private static final int EFFECT_BRIGHTNESS1_DH = 20;								//高さ
				/**
				 * Frames of the fade animation, after which the sparkle object is killed.
				 */
				private static final int EFFECT_BRIGHTNESS1_FRAME = 10;							//フレーム

		//【きらきら２】
				private static final int EFFECT_BRIGHTNESS2_SW = 20;							//幅
				private static final int EFFECT_BRIGHTNESS2_SH = 20;							//高さ
				private static final int EFFECT_BRIGHTNESS2_DW = 20;								//幅
				private static final int EFFECT_BRIGHTNESS2_DH = 20;								//高さ
				/**
				 * The sparkle count is drawn between MIN and MAX by randLowHigh and stored in num.
				 */
				private static final int EFFECT_BRIGHTNESS2_NUM_MIN = 4;							//全体：最小
				private static final int EFFECT_BRIGHTNESS2_NUM_MAX = 6;							//全体：最大
				private static final int EFFECT_BRIGHTNESS2_FRAME = 10;							//フレーム

//【数字】
private static final int EFFECT_NUM_OBJ_MAX = 10;						//最大数

		//【ポコポコ１】
				private static final int EFFECT_BUBBLE1_SW = 32;								//幅
				private static final int EFFECT_BUBBLE1_SH = 32;								//高さ
				private static final int EFFECT_BUBBLE1_DW = 32;									//幅
				private static final int EFFECT_BUBBLE1_DH = 32;									//高さ
				/**
				 * Sprites made per bubble; each takes the next SW-wide cell of the image, and only
				 * the first is shown.
				 */
				private static final int EFFECT_BUBBLE1_PTN = 1;									//絵柄
				/**
				 * Rise per stage: the first stage targets 80 pixels above the start and the second
				 * 160.
				 */
				private static final int EFFECT_BUBBLE1_SY = 80;									//Ｙ上昇量
				/**
				 * Bounds of each bubble's horizontal drift; the second stage doubles it.
				 */
				private static final int EFFECT_BUBBLE1_AXN = -8;									//振れ幅最小
				private static final int EFFECT_BUBBLE1_AXX = 8;									//振れ幅最大
				/**
				 * Frames for each of the two stages a bubble goes through.
				 */
				private static final int EFFECT_BUBBLE1_FRAME = 45;								//フレーム

		//作業データ
		private EFFECT_STAT stat;														//ステータス
		/**
		 * Passed to Obj.setDrawRelative for every object this slot creates.
		 */
		private boolean relative;														//相対座標フラグ
		/**
		 * Whether the value now shown was reduced by K_NUM5; numSetVal compares it so a change in
		 * scaling alone forces a rebuild.
		 */
		private boolean disp_k_flg;														//Ｋ表示フラグ
		/**
		 * Id handed to callers by getGlbCtr; the search methods match it only while the slot is
		 * enabled.
		 */
		private int no;																	//番号
		private EFFECT_TYPE type;														//タイプ
		/**
		 * Clamped to 1..10 by numEntry; sets the digit table length and the power of ten used to
		 * split the value.
		 */
		private int digits;																//表示桁数
		private int option;																//オプション
		private int dx;																	//描画Ｘ
		private int dy;																	//描画Ｙ
		private int dw;																	//描画幅
		private int dh;																	//描画高さ
		private int range_x;															//座標範囲Ｘ
		private int range_y;															//座標範囲Ｙ
		private int sw;																	//画像幅
		private int sh;																	//画像高さ
		/**
		 * For NUM, the value shown (after K scaling); for BRIGHTNESS2 and BUBBLE1, the count of
		 * sparkles or bubbles made at INIT.
		 */
		private int num;																//数字
		/**
		 * A caller value of 0 is replaced by 880960 - dy, so an effect lower on screen gets a
		 * smaller value; dy 480 gives 880480.
		 */
		private int prio;																//プライオリティ
		/**
		 * Counts STOP phases: 1 ends the effect after one run, larger values repeat that many
		 * times, and 0 is never decremented, so the effect rebuilds from INIT after every STOP.
		 */
		private int loop_ctr;															//ループカウンタ
		/**
		 * Frames to wait before update starts driving the effect; while it is non-zero each update
		 * only decrements it.
		 */
		private int stf;																//ＳＴＦ
		private int ctr;																//カウンタ
		/**
		 * Per-piece phase: AP pieces go 0, 1, 2 as their display time runs out; bubbles go 0
		 * (first stage), 1 (second stage), 2 (done).
		 */
		private int mode[] = new int[EFFECT_OBJ_MAX];	//モード
		/**
		 * Read only by the bubble routine, where it multiplies each bubble's size.
		 */
		private float scale;															//拡大率
		private OBJ_LEV lev;															//Ｚ軸
		private int group;																//グループ番号
		/**
		 * Position and speed of each AP, mainte or food piece as floats, so fractional speeds add
		 * up; positions are cast to int when written to the object.
		 */
		private float get_ap_dx[] = new float[EFFECT_GET_AP_WORK_MAX];		//ＡＰ用Ｘ現在値
		private float get_ap_ax[] = new float[EFFECT_GET_AP_WORK_MAX];		//ＡＰ用Ｘ加算値
		private float get_ap_dy[] = new float[EFFECT_GET_AP_WORK_MAX];		//ＡＰ用Ｙ現在値
		private float get_ap_ay[] = new float[EFFECT_GET_AP_WORK_MAX];		//ＡＰ用Ｙ加算値
		/**
		 * Display frames left per piece; reaching 0 starts the fade-out that ends in KILL.
		 */
		private int get_ap_wait_ctr[] = new int[EFFECT_GET_AP_WORK_MAX];	//待ち時間カウンタ
		/**
		 * Per-bubble drift, rise and size factor; sized for the most bubbles INIT can make (10).
		 */
		private int bubble_ax[] = new int[EFFECT_BUBBLE_WORK_MAX];		//振れ幅
		private int bubble_ay[] = new int[EFFECT_BUBBLE_WORK_MAX];		//Ｙ現在値
		private float bubble_scale[] = new float[EFFECT_BUBBLE_WORK_MAX];	//拡大率
		/**
		 * Dynamic image handles, 0 when empty; only slot 0 is loaded, and destroy releases every
		 * non-zero one.
		 */
		private int imgs[] = new int[EFFECT_IMG_MAX];					//画像
		/**
		 * Obj handles owned by this slot, 0 when empty; every bulk method walks the whole array
		 * and skips zeros.
		 */
		private int objs[] = new int[EFFECT_OBJ_MAX];					//オブジェクト
		/**
		 * Marks the slot in use; nearly every method returns at once when it is false, and the
		 * owner finds free slots by it.
		 */
		private boolean enb = false;									//使用フラグ

		//【コンストラクタ】
		public EffectDat()
		{
			int i;

			// 0 is the empty marker tested by every loop over these arrays.
			for( i = 0; i < EFFECT_OBJ_MAX; i++ ){ mode[i] = 0; objs[i] = 0; }
			for( i = 0; i < EFFECT_IMG_MAX; i++  ){ imgs[i] = 0; }
		}
		

		//************************************************************
		// プライベートメソッド
		//************************************************************
		//【更新：ＡＰ】
		private void updateGetAP()
		{
			// Runs only on frames where stf has reached 0. INIT loads the icon on demand; a failed
			// load (handle 0) sends the effect to FINISH, so update frees the slot that same
			// frame.
			if( !enb ){ return; }
			switch( stat )
			{
				case INIT:																			//初期化中
				{
					if( imgs[0] == 0 ){ imgs[0] = Img.dynamicLoad( "cg/sys/sys_apdisp_ico.png" ); }
					if( imgs[0] == 0 )
					{
						stat = EFFECT_STAT.FINISH;
					}
					else
					{
						AlibImage img = Img.dynamicGet( imgs[0] );
						int objs_ctr = 0;
						int app_frm = 0;
						for( int ictr = 0; ictr < EFFECT_GET_AP_NUM; ictr++ )
						{
							// e.g. ax = -3 puts the piece 14 pixels left of dx (11 for half its
							// width plus 3) and draws its speed from -1.5..0, so pieces drift
							// toward the side they started on.
							int ax = AlibEtc.randLowHigh( -EFFECT_GET_AP_AW, EFFECT_GET_AP_AW );
							int tdx = dx - (EFFECT_GET_AP_DW >> 1) + ax;
							int tdy = dy - (EFFECT_GET_AP_DH >> 1);
							get_ap_dx[ictr] = tdx;
							if( ax < 0 ){ get_ap_ax[ictr] = AlibEtc.randLowHigh( -EFFECT_GET_AP_AX_RANGE, 0 ) / (float)EFFECT_GET_AP_AX_RANGE_DIV; }
							else{ get_ap_ax[ictr] = AlibEtc.randLowHigh( 0, EFFECT_GET_AP_AX_RANGE ) / (float)EFFECT_GET_AP_AX_RANGE_DIV; }
							get_ap_dy[ictr] = tdy;
							get_ap_ay[ictr] = EFFECT_GET_AP_AY;
							// Display counter set to 30; PLAY counts it down only on frames the
							// piece moves.
							get_ap_wait_ctr[ictr] = EFFECT_GET_AP_FRAME_DISP;
							// app_frm, passed in the start-delay position, grows by 1 or 2 per
							// piece, so pieces appear one after another from the same height.
							int obj = Obj.entryAlibImage
							(
								tdx, tdy, EFFECT_GET_AP_DW, EFFECT_GET_AP_DH,
								img, 0, 0, EFFECT_GET_AP_SW, EFFECT_GET_AP_SH,
								0, 0xffffff, prio, app_frm, lev
							);
							Obj.setGroup( obj, group );
							Obj.setDrawRelative( obj, relative );
							Obj.anmEntryCol( obj, -1, EFFECT_GET_AP_FRAME_APPEAR, 1, 0, false, OBJ_ACT.NONE );
							// The spin turns a full circle in the drift direction over 30 to 60
							// frames.
							int tang = 360;
							if( get_ap_ax[ictr] < 0 ){ tang = -360; }
							Obj.anmEntryAng( obj, tang, AlibEtc.randLowHigh( 30, 60 ), 0, 0, false, OBJ_ACT.NONE );
							objs[objs_ctr++] = obj;
							app_frm += AlibEtc.randLowHigh( 1, 2 );
							mode[ictr] = 0;
						}
						// This type never reaches STOP: once every piece has killed itself, update
						// finds no live object and frees the slot, so loop_ctr has no effect here.
						stat = EFFECT_STAT.PLAY;
					}
				}
				break;
				case PLAY:
				{
					// objs_ctr advances in step with ictr, so both index the same piece.
					int objs_ctr = 0;
					for( int ictr = 0; ictr < EFFECT_GET_AP_NUM; ictr++ )
					{
						if( Obj.isExist( objs[ictr] ) )
						{
							// Only pieces whose Obj stf value is 0 move, so a piece with a later
							// start stays put until its own count runs out.
							if( Obj.getStf( objs[ictr] ) == 0 )
							{
								// Position is advanced before the speed, so the first frame moves
								// by the full starting speed (-4).
								get_ap_dx[ictr] += get_ap_ax[ictr];
								get_ap_dy[ictr] += get_ap_ay[ictr];
								get_ap_ay[ictr] += EFFECT_GET_AP_AAY;
								Obj.setDxy( objs[objs_ctr], (int)get_ap_dx[ictr], (int)get_ap_dy[ictr] );
								if( get_ap_wait_ctr[ictr] != 0 )
								{
									get_ap_wait_ctr[ictr]--;
									// At 0 the piece fades over DISAPPEAR frames and is killed,
									// and its mode moves to 2.
									if( get_ap_wait_ctr[ictr] == 0 )
									{
										Obj.anmEntryCol( objs[objs_ctr], 0xffffff, EFFECT_GET_AP_FRAME_DISAPPEAR, 1, 0, false, OBJ_ACT.KILL );
										mode[ictr]++;
									}
									else if( mode[ictr] == 0 )
									{
										// Mode becomes 1 when the counter drops below 20, on the
										// 11th moving frame, and stays 1 until it hits 0 on the
										// 30th; during those frames the outer update may spawn
										// sparkles from the piece.
										if( get_ap_wait_ctr[ictr] < (EFFECT_GET_AP_FRAME_DISP - EFFECT_GET_AP_FRAME_DISAPPEAR) )
										{
											mode[ictr]++;
										}
									}
								}
							}
						}
						objs_ctr++;
					}
				}
				break;
			}
		}		
		
		//【更新：メンテ】
		private void updateGetMainte()
		{
			// Same flow as the AP routine with the heart icon, no spin, and no mode change in
			// PLAY, so it never yields sparkles.
			if( !enb ){ return; }
			switch( stat )
			{
				case INIT:																			//初期化中
				{
					if( imgs[0] == 0 ){ imgs[0] = Img.dynamicLoad( "cg/sys/sys_heart_ico.png" ); }
					if( imgs[0] == 0 )
					{
						stat = EFFECT_STAT.FINISH;
					}
					else
					{
						AlibImage img = Img.dynamicGet( imgs[0] );
						int objs_ctr = 0;
						int app_frm = 0;
						for( int ictr = 0; ictr < EFFECT_GET_MAINTE_NUM; ictr++ )
						{
							int ax = AlibEtc.randLowHigh( -EFFECT_GET_MAINTE_AW, EFFECT_GET_MAINTE_AW );
							int tdx = dx - (EFFECT_GET_MAINTE_DW >> 1) + ax;
							int tdy = dy - (EFFECT_GET_MAINTE_DH >> 1);
							get_ap_dx[ictr] = tdx;
							if( ax < 0 ){ get_ap_ax[ictr] = AlibEtc.randLowHigh( -EFFECT_GET_MAINTE_AX_RANGE, 0 ) / (float)EFFECT_GET_MAINTE_AX_RANGE_DIV; }
							else{ get_ap_ax[ictr] = AlibEtc.randLowHigh( 0, EFFECT_GET_MAINTE_AX_RANGE ) / (float)EFFECT_GET_MAINTE_AX_RANGE_DIV; }
							get_ap_dy[ictr] = tdy;
							get_ap_ay[ictr] = EFFECT_GET_MAINTE_AY;
							get_ap_wait_ctr[ictr] = EFFECT_GET_MAINTE_FRAME_DISP;
							int obj = Obj.entryAlibImage
							(
								tdx, tdy, EFFECT_GET_MAINTE_DW, EFFECT_GET_MAINTE_DH,
								img, 0, 0, EFFECT_GET_MAINTE_SW, EFFECT_GET_MAINTE_SH,
								0, 0xffffff, prio, app_frm, lev
							);
							Obj.setGroup( obj, group );
							Obj.setDrawRelative( obj, relative );
							Obj.anmEntryCol( obj, -1, EFFECT_GET_AP_FRAME_APPEAR, 1, 0, false, OBJ_ACT.NONE );
							objs[objs_ctr++] = obj;
							app_frm += AlibEtc.randLowHigh( 1, 2 );
							mode[ictr] = 0;
						}
						stat = EFFECT_STAT.PLAY;
					}
				}
				break;
				case PLAY:
				{
					int objs_ctr = 0;
					for( int ictr = 0; ictr < EFFECT_GET_MAINTE_NUM; ictr++ )
					{
						if( Obj.isExist( objs[ictr] ) )
						{
							if( Obj.getStf( objs[ictr] ) == 0 )
							{
								get_ap_dx[ictr] += get_ap_ax[ictr];
								get_ap_dy[ictr] += get_ap_ay[ictr];
								get_ap_ay[ictr] += EFFECT_GET_MAINTE_AAY;
								Obj.setDxy( objs[objs_ctr], (int)get_ap_dx[ictr], (int)get_ap_dy[ictr] );
								if( get_ap_wait_ctr[ictr] != 0 )
								{
									get_ap_wait_ctr[ictr]--;
									if( get_ap_wait_ctr[ictr] == 0 )
									{
										Obj.anmEntryCol( objs[objs_ctr], 0xffffff, EFFECT_GET_MAINTE_FRAME_DISAPPEAR, 1, 0, false, OBJ_ACT.KILL );
									}
								}
							}
						}
						objs_ctr++;
					}
				}
				break;
			}
		}		
		
		//【更新：フード】
		private void updateGetFood()
		{
			// Same flow as the AP routine with the food icon and spin; mode stays 0 in PLAY, and
			// the outer update checks only AP effects for sparkles.
			if( !enb ){ return; }
			switch( stat )
			{
				case INIT:																			//初期化中
				{
					if( imgs[0] == 0 ){ imgs[0] = Img.dynamicLoad( "cg/sys/sys_fodisp_ico.png" ); }
					if( imgs[0] == 0 )
					{
						stat = EFFECT_STAT.FINISH;
					}
					else
					{
						AlibImage img = Img.dynamicGet( imgs[0] );
						int objs_ctr = 0;
						int app_frm = 0;
						for( int ictr = 0; ictr < EFFECT_GET_FOOD_NUM; ictr++ )
						{
							int ax = AlibEtc.randLowHigh( -EFFECT_GET_FOOD_AW, EFFECT_GET_FOOD_AW );
							int tdx = dx - (EFFECT_GET_FOOD_DW >> 1) + ax;
							int tdy = dy - (EFFECT_GET_FOOD_DH >> 1);
							get_ap_dx[ictr] = tdx;
							if( ax < 0 ){ get_ap_ax[ictr] = AlibEtc.randLowHigh( -EFFECT_GET_FOOD_AX_RANGE, 0 ) / (float)EFFECT_GET_FOOD_AX_RANGE_DIV; }
							else{ get_ap_ax[ictr] = AlibEtc.randLowHigh( 0, EFFECT_GET_FOOD_AX_RANGE ) / (float)EFFECT_GET_FOOD_AX_RANGE_DIV; }
							get_ap_dy[ictr] = tdy;
							get_ap_ay[ictr] = EFFECT_GET_FOOD_AY;
							get_ap_wait_ctr[ictr] = EFFECT_GET_FOOD_FRAME_DISP;
							int obj = Obj.entryAlibImage
							(
								tdx, tdy, EFFECT_GET_FOOD_DW, EFFECT_GET_FOOD_DH,
								img, 0, 0, EFFECT_GET_FOOD_SW, EFFECT_GET_FOOD_SH,
								0, 0xffffff, prio, app_frm, lev
							);
							Obj.setGroup( obj, group );
							Obj.setDrawRelative( obj, relative );
							Obj.anmEntryCol( obj, -1, EFFECT_GET_FOOD_FRAME_APPEAR, 1, 0, false, OBJ_ACT.NONE );
							int tang = 360;
							if( get_ap_ax[ictr] < 0 ){ tang = -360; }
							Obj.anmEntryAng( obj, tang, AlibEtc.randLowHigh( 30, 60 ), 0, 0, false, OBJ_ACT.NONE );
							objs[objs_ctr++] = obj;
							app_frm += AlibEtc.randLowHigh( 1, 2 );
							mode[ictr] = 0;
						}
						stat = EFFECT_STAT.PLAY;
					}
				}
				break;
				case PLAY:
				{
					int objs_ctr = 0;
					for( int ictr = 0; ictr < EFFECT_GET_FOOD_NUM; ictr++ )
					{
						if( Obj.isExist( objs[ictr] ) )
						{
							if( Obj.getStf( objs[ictr] ) == 0 )
							{
								get_ap_dx[ictr] += get_ap_ax[ictr];
								get_ap_dy[ictr] += get_ap_ay[ictr];
								get_ap_ay[ictr] += EFFECT_GET_FOOD_AAY;
								Obj.setDxy( objs[objs_ctr], (int)get_ap_dx[ictr], (int)get_ap_dy[ictr] );
								if( get_ap_wait_ctr[ictr] != 0 )
								{
									get_ap_wait_ctr[ictr]--;
									if( get_ap_wait_ctr[ictr] == 0 )
									{
										Obj.anmEntryCol( objs[objs_ctr], 0xffffff, EFFECT_GET_FOOD_FRAME_DISAPPEAR, 1, 0, false, OBJ_ACT.KILL );
									}
								}
							}
						}
						objs_ctr++;
					}
				}
				break;
			}
		}		
		
		//【更新：きらきら１】
		private void updateBrightness1()
		{
			// Makes one sparkle and never moves it; the object kills itself after its fade, and
			// update then frees the slot because no object is left.
			if( !enb ){ return; }
			switch( stat )
			{
				case INIT:																			//初期化中
				{
					if( imgs[0] == 0 ){ imgs[0] = Img.dynamicLoad( "cg/eft/eff_flash01.png" ); }
					if( imgs[0] == 0 )
					{
						stat = EFFECT_STAT.FINISH;
					}
					else
					{
						AlibImage img = Img.dynamicGet( imgs[0] );
						// Size factor 0.6 to 1.0; 0.75 gives a 15x15 sparkle centred on dx, dy.
						float tscale = AlibEtc.randLowHigh( 60, 100 ) * 0.01f;
						int tdw = (int)(EFFECT_BRIGHTNESS1_DW * tscale);
						int tdh = (int)(EFFECT_BRIGHTNESS1_DH * tscale);
						// Random offset within ±range_x and ±range_y, which stay 0 unless
						// setDxyRange ran after play and before this INIT.
						int tdx = dx - (tdw >> 1) + AlibEtc.randLowHigh( -range_x, range_x );
						int tdy = dy - (tdh >> 1) + AlibEtc.randLowHigh( -range_y, range_y );
						int obj = Obj.entryAlibImage
						(
							tdx, tdy, tdw, tdh,
							img, 0, 0, EFFECT_BRIGHTNESS1_SW, EFFECT_BRIGHTNESS1_SH,
							0, 0xffffffff, prio, 0, lev
						);
						Obj.setGroup( obj, group );
						Obj.setDrawRelative( obj, relative );
						// Turns 90 degrees over 10 frames while the colour animation runs; its
						// KILL removes the object at the end.
						Obj.anmEntryAng( obj, 90, 10, 0, 0, false, OBJ_ACT.NONE );
						Obj.anmEntryCol( obj, 0xffffff, EFFECT_BRIGHTNESS1_FRAME, 1, 0, false, OBJ_ACT.KILL );
						objs[0] = obj;
						mode[0] = 0;
						stat = EFFECT_STAT.PLAY;
					}
				}
				break;
			}
		}		
		
		//【更新：きらきら２】
		private void updateBrightness2()
		{
			if( !enb ){ return; }
			switch( stat )
			{
				case INIT:																			//初期化中
				{
					if( imgs[0] == 0 ){ imgs[0] = Img.dynamicLoad( "cg/eft/eff_flash01.png" ); }
					if( imgs[0] == 0 )
					{
						stat = EFFECT_STAT.FINISH;
					}
					else
					{
						AlibImage img = Img.dynamicGet( imgs[0] );
						// e.g. num = 5 gives five sparkles of random size and offset around dx,
						// dy.
						num = AlibEtc.randLowHigh( EFFECT_BRIGHTNESS2_NUM_MIN, EFFECT_BRIGHTNESS2_NUM_MAX );
						// The first sparkle waits 3 to 10 frames and each next one 3 to 10 more,
						// passed in the start-delay position, so they twinkle one after another.
						int objs_ctr = 0, stf_ctr = AlibEtc.randLowHigh( 3, 10 );
						for( int ictr = 0; ictr < num; ictr++ )
						{
							float tscale = AlibEtc.randLowHigh( 60, 100 ) * 0.01f;
							int tdw = (int)(EFFECT_BRIGHTNESS2_DW * tscale);
							int tdh = (int)(EFFECT_BRIGHTNESS2_DH * tscale);
							int tdx = dx - (tdw >> 1) + AlibEtc.randLowHigh( -range_x, range_x );
							int tdy = dy - (tdh >> 1) + AlibEtc.randLowHigh( -range_y, range_y );
							int obj = Obj.entryAlibImage
							(
								tdx, tdy, tdw, tdh,
								img, 0, 0, EFFECT_BRIGHTNESS2_SW, EFFECT_BRIGHTNESS2_SH,
								0, 0xffffffff, prio, stf_ctr, lev
							);
							Obj.setGroup( obj, group );
							Obj.setDrawRelative( obj, relative );
							Obj.anmEntryAng( obj, 90, 10, 0, 0, false, OBJ_ACT.NONE );
							Obj.anmEntryCol( obj, 0xffffff, EFFECT_BRIGHTNESS2_FRAME, 1, 0, false, OBJ_ACT.KILL );
							objs[objs_ctr++] = obj;
							mode[ictr] = 0;
							stf_ctr += AlibEtc.randLowHigh( 3, 10 );
						}
						stat = EFFECT_STAT.PLAY;
					}
				}
				break;
			}
		}		
		
		//【更新：ポコポコ１】
		private void updateBubble1()
		{
			if( !enb ){ return; }
			switch( stat )
			{
				case INIT:																			//初期化中
				{
					if( imgs[0] == 0 ){ imgs[0] = Img.dynamicLoad( "cg/eft/eff_bubble_a1.png" ); }
					if( imgs[0] == 0 )
					{
						stat = EFFECT_STAT.FINISH;
					}
					else
					{
						AlibImage img = Img.dynamicGet( imgs[0] );
						// Bubble count 6 to 10, bounded by the 10-entry bubble arrays.
						num = AlibEtc.randLowHigh( 6, 10 );
						int objs_ctr = 0, stf_ctr = 0;
						for( int ictr = 0; ictr < num; ictr++ )
						{
							bubble_ax[ictr] = AlibEtc.randLowHigh( EFFECT_BUBBLE1_AXN, EFFECT_BUBBLE1_AXX );
							bubble_ay[ictr] = EFFECT_BUBBLE1_SY;
							// e.g. bubble_scale 0.8 with scale 1.0: start factor tscs 0.08
							// (int(32*0.08) = 2 pixels), stage-one factor tscd 0.4 (12 pixels),
							// stage two 0.8 (25 pixels).
							bubble_scale[ictr] = AlibEtc.randLowHigh( 5, 10 ) * 0.1f;
							float tscs = 0.1f * bubble_scale[ictr];
							tscs *= scale;
							float tscd = 0.5f * bubble_scale[ictr];
							tscd *= scale;
							for( int jctr = 0; jctr < EFFECT_BUBBLE1_PTN; jctr++ )
							{
								int obj = Obj.entryAlibImage
								(
									0, 0, EFFECT_BUBBLE1_DW, EFFECT_BUBBLE1_DH,
									img, jctr * EFFECT_BUBBLE1_SW, 0,
									EFFECT_BUBBLE1_SW, EFFECT_BUBBLE1_SH,
									0, 0xffffffff, prio, stf_ctr, lev
								);
								Obj.setGroup( obj, group );
								Obj.setDrawRelative( obj, relative );
								// Created at 0,0 and then placed so the tiny start size is centred
								// on dx, dy.
								Obj.setDxy( obj, dx - (int)((EFFECT_BUBBLE1_DW >> 1) * tscs), dy - (int)((EFFECT_BUBBLE1_DH >> 1) * tscs) );
								Obj.setDwh( obj, (int)(EFFECT_BUBBLE1_DW * tscs), (int)(EFFECT_BUBBLE1_DH * tscs) );
								// Colour starts at 0 and animates to -1 over the first stage.
								Obj.setColor( obj, 0x000000 );
								Obj.anmEntryCol( obj, -1, EFFECT_BUBBLE1_FRAME, 1, 0, false, OBJ_ACT.NONE );
								// Stage-one target: centred for the new size, shifted by the drift
								// and raised 80 pixels.
								Obj.anmEntryDxy
								(
									obj,
									dx - (int)((EFFECT_BUBBLE1_DW >> 1) * tscd) + (bubble_ax[ictr] * EFFECT_BUBBLE1_PTN),
									dy - (int)((EFFECT_BUBBLE1_DH >> 1) * tscd) - (bubble_ay[ictr] * EFFECT_BUBBLE1_PTN),
									EFFECT_BUBBLE1_FRAME, 1, 0, false, OBJ_ACT.NONE
								);
								Obj.anmEntryDwh
								(
									obj, (int)(EFFECT_BUBBLE1_DW * tscd), (int)(EFFECT_BUBBLE1_DH * tscd), EFFECT_BUBBLE1_FRAME, 1, 0, false, OBJ_ACT.NONE
								);
								if( jctr != 0 ){ Obj.setDisp( obj, false ); }
								objs[objs_ctr++] = obj;
							}
							mode[ictr] = 0;
							// Each next bubble starts 2 to 7 frames after the previous one.
							stf_ctr += AlibEtc.randLowHigh( 2, 7 );
						}
						stat = EFFECT_STAT.PLAY;
					}
				}
				break;
				case PLAY:
				{
					// Counts bubbles in mode 2 this frame, including those finishing now.
					int finish_ctr = 0;
					int objs_ctr = 0;
					for( int ictr = 0; ictr < num; ictr++ )
					{
						switch( mode[ictr] )
						{
							case 0:
							{
								// A bubble advances once its first object's animations have ended
								// (anmChk false).
								if( !Obj.anmChk( objs[objs_ctr] ) )
								{
									// Stage two doubles the drift and rise (PTN + 1 = 2) and grows
									// to the full bubble_scale: 0.8 gives 25 pixels, 160 pixels
									// above the start.
									float tscd = 1.0f * bubble_scale[ictr];
									tscd *= scale;
									for( int jctr = 0; jctr < EFFECT_BUBBLE1_PTN; jctr++ )
									{
										int obj = objs[objs_ctr + jctr];
										Obj.anmEntryCol( obj, 0xffffff, EFFECT_BUBBLE1_FRAME, 1, 0, false, OBJ_ACT.NONE );
										Obj.anmEntryDxy
										(
											obj,
											dx - (int)((EFFECT_BUBBLE1_DW >> 1) * tscd) + (bubble_ax[ictr] * (EFFECT_BUBBLE1_PTN + 1)),
											dy - (int)((EFFECT_BUBBLE1_DH >> 1) * tscd) - (bubble_ay[ictr] * (EFFECT_BUBBLE1_PTN + 1)),
											EFFECT_BUBBLE1_FRAME, 1, 0, false, OBJ_ACT.NONE
										);
										Obj.anmEntryDwh( obj, (int)(EFFECT_BUBBLE1_DW * tscd), (int)(EFFECT_BUBBLE1_DH * tscd), EFFECT_BUBBLE1_FRAME, 1, 0, false, OBJ_ACT.NONE );
									}
									mode[ictr] = 1;
								}
							}
							break;
							case 1:
							{
								// At the end of stage two the bubble's objects are destroyed and
								// zeroed, so later loops skip them.
								if( !Obj.anmChk( objs[objs_ctr] ) )
								{
									for( int jctr = 0; jctr < EFFECT_BUBBLE1_PTN; jctr++ )
									{
										if( objs[objs_ctr + jctr] != 0 ){ Obj.destroy( objs[objs_ctr + jctr] ); objs[objs_ctr + jctr] = 0; }
									}
									finish_ctr++;
									mode[ictr] = 2;
								}
							}
							break;
							case 2:
							{
								finish_ctr++;
							}
							break;
						}
						objs_ctr++;
					}
					// When every bubble is done the effect goes to STOP, and update restarts or
					// finishes it by loop_ctr.
					if( finish_ctr >= num ){ stat = EFFECT_STAT.STOP; }
				}
				break;
			}
		}

		//【数字：パラメータセット】
		private void numSetParam( int obj )
		{
			// Gives each glyph the slot's relative-drawing flag and group, like other effect
			// objects.
			Obj.setDrawRelative( obj, relative );
			Obj.setGroup( obj, group );
		}
		
		//【数字：エフェクト】
		private void numSetEffect( int obj, int obj_ctr )
		{
			// obj_ctr, the glyph's index in objs, is the start delay, so glyphs animate one frame
			// apart from left to right.
			if( (option & Effect.EFFECT_NUM_OPTION_CHG_EFT1) != 0 )
			{
				Obj.anmEntryDxy
				(
					obj, Obj.getDx( obj ), Obj.getDy( obj ) - 2,
					2, 1, obj_ctr * 1, true, OBJ_ACT.NONE
				);
			}
			else if( (option & Effect.EFFECT_NUM_OPTION_CHG_EFT2) != 0 )
			{
				Obj.anmEntrySca( obj, 1.5f, 4, 1, obj_ctr * 1, true, OBJ_ACT.NONE );
			}
		}


		public boolean isEnb() { return enb; }
		public int getNo() { return no; }
		public EFFECT_TYPE getType() { return type; }
		public Effect.EFFECT_STAT getStat() { return stat; }
		public int getMode( int idx ) { return mode[idx]; }
		public int getDx() { return dx; }
		public int getDy() { return dy; }
		public int getPrio() { return prio; }
		public OBJ_LEV getLev() { return lev; }
		public int getGroup() { return group; }
		public boolean getRelative() { return relative; }
		/**
		 * Read by the outer update to place sparkles at AP piece positions.
		 */
		public float getApDx( int idx ) { return get_ap_dx[idx]; }
		public float getApDy( int idx ) { return get_ap_dy[idx]; }
		public int getObjs( int idx ) { return objs[idx]; }


		//************************************************************
		// パブリックメソッド
		//************************************************************
		//【更新】
		public void update()
		{
			// e.g. play with stf 2: the next two updates only count down, and the third runs INIT.
			if( !enb ){ return; }
			if( stf == 0 )
			{
				// NUM and ALL fall to default; they have no per-frame work.
				switch( type )
				{
					case GET_AP:												//AP獲得
				updateGetAP();
						break;
					case GET_MAINTE:											//メンテ獲得
						updateGetMainte();
						break;
					case GET_FOOD:												//フード獲得
						updateGetFood();
						break;
					case BRIGHTNESS1:									//きらきら１
						updateBrightness1();
						break;
					case BRIGHTNESS2:									//きらきら２
						updateBrightness2();
						break;
					case BUBBLE1:											//ポコポコ１
						updateBubble1();
						break;
					default:
						break;
				}
				ctr++;
				// STOP with loop_ctr 1 becomes FINISH here; with loop_ctr 0, or one still above 0
				// after the decrement, objects are destroyed and stat returns to INIT for a fresh
				// run next frame.
				if( stat == EFFECT_STAT.STOP )
				{
					if( loop_ctr != 0 )
					{
						loop_ctr--;
						if( loop_ctr == 0 ){ stat = EFFECT_STAT.FINISH; }
					}
					if( stat == EFFECT_STAT.STOP )
					{
						for( int ictr = 0; ictr < EFFECT_OBJ_MAX; ictr++ )
						{
							if( objs[ictr] != 0 ){ Obj.destroy( objs[ictr] ); objs[ictr] = 0; }
						}
						stat = EFFECT_STAT.INIT;
					}
				}
				// Counts objects Obj still holds; ones killed by their own KILL animation stop
				// counting though their handles stay in objs.
				int obj_num = 0;
				for( int ictr = 0; ictr < EFFECT_OBJ_MAX; ictr++ )
				{
					if( objs[ictr] != 0 ){ if( Obj.isExist( objs[ictr] ) ) obj_num++; }
				}
				// The slot is freed once no listed object is alive, unless a loop is about to
				// restart, or the effect has finished;
				// effects whose objects end themselves by a KILL action are released this way.
				if( (obj_num == 0 && stat != EFFECT_STAT.INIT) || stat == EFFECT_STAT.FINISH ){ destroy(); }
			}
			else { stf--; }
		}
		
		//【破棄】
		public void destroy()
		{
			// Releases every owned object and image and clears enb; no, type and stat stay, but
			// lookups skip disabled slots.
			if( !enb ){ return; }
			for( int ictr = 0; ictr < EFFECT_OBJ_MAX; ictr++ )
			{
				if( objs[ictr] != 0 ){ Obj.destroy( objs[ictr] ); objs[ictr] = 0; }
			}
			for( int ictr = 0; ictr < EFFECT_IMG_MAX; ictr++ )
			{
				if( imgs[ictr] != 0 ){ Img.dynamicDestroy( imgs[ictr] ); imgs[ictr] = 0; }
			}
			enb = false;
		}

		//【表示セット】
		public void setDisp( boolean flg )
		{
			if( !enb ){ return; }
			for( int ictr = 0; ictr < EFFECT_OBJ_MAX; ictr++ )
			{
				if( objs[ictr] != 0 ) Obj.setDisp( objs[ictr], flg );
			}
		}
		
		//【ＤＸＹセット】
		public void setDxy( int tdx, int tdy )
		{
			if( !enb ){ return; }
			// Each object moves by the change of anchor, keeping the layout: anchor (100,50) to
			// (110,40) shifts every glyph by +10, -10.
			int tax = tdx - dx;
			int tay = tdy - dy;
			for( int ictr = 0; ictr < EFFECT_OBJ_MAX; ictr++ )
			{
				if( objs[ictr] != 0 )
				{
					int dx_old = Obj.getDx( objs[ictr] );
					int dy_old = Obj.getDy( objs[ictr] );
					Obj.setDxy( objs[ictr], dx_old + tax, dy_old + tay );
				}
			}
			dx = tdx;
			dy = tdy;
		}

		//【カラーセット】
		public void setColor( int color )
		{
			if( !enb ){ return; }
			for( int ictr = 0; ictr < EFFECT_OBJ_MAX; ictr++ )
			{
				if( objs[ictr] != 0 ) Obj.setColor( objs[ictr], color );
			}
		}

		//【stfセット】
		public void setStf( int stf )
		{
			if( !enb ){ return; }
			for( int ictr = 0; ictr < EFFECT_OBJ_MAX; ictr++ )
			{
				if( objs[ictr] != 0 ) Obj.setStf( objs[ictr], stf );
			}
		}

		//【ＤＸＹアニメーションエントリー】
		public void anmEntryDxy( int tdx, int tdy, int frm, int loop, int stf, boolean cuff, OBJ_ACT act )
		{
			if( !enb ){ return; }
			// Same offsets as setDxy, but the anchor changes at once while the objects reach it
			// only after frm frames.
			int tax = tdx - dx;
			int tay = tdy - dy;
			for( int ictr = 0; ictr < EFFECT_OBJ_MAX; ictr++ )
			{
				if( objs[ictr] != 0 )
				{
					int dx_old = Obj.getDx( objs[ictr] );
					int dy_old = Obj.getDy( objs[ictr] );
					Obj.anmEntryDxy( objs[ictr], dx_old + tax, dy_old + tay, frm, loop, stf, cuff, act );
				}
			}
			dx = tdx;
			dy = tdy;
		}

		//【カラーアニメーションエントリー】
		public void anmEntryCol( int ncol, int frm, int loop, int stf, boolean cuff, OBJ_ACT act )
		{
			if( !enb ){ return; }
			for( int ictr = 0; ictr < EFFECT_OBJ_MAX; ictr++ )
			{
				if( objs[ictr] != 0 ) Obj.anmEntryCol( objs[ictr], ncol, frm, loop, stf, cuff, act );
			}
		}

		//【座標範囲セット】
		public void setDxyRange( int tdrx, int tdry )
		{
			// Only stored; it matters only to sparkle types whose INIT has not run yet.
			if( !enb ){ return; }
			range_x = tdrx;
			range_y = tdry;
		}
		
		//【エントリー】
		public void play
		(
			int tno, EFFECT_TYPE ttype, int loop_ctr, int tdx, int tdy, float tscale,
			int tprio, int tstf, OBJ_LEV tlev, int tgroup, boolean trelative
		)
		{
			// Only stores settings; objects are built by update on the first frame after stf runs
			// out. imgs is not touched here; destroy zeroes it whenever a slot is freed.
			no = tno;
			type = ttype;
			this.loop_ctr = loop_ctr;
			dx = tdx;
			dy = tdy;
			scale = tscale;
			prio = (tprio == 0) ? (int)(880960.0f - tdy) : tprio;
			stf = tstf;
			this.lev = tlev;
			group = tgroup;
			relative = trelative;
			range_x = range_y = 0;
			// Clears piece phases left from the slot's previous effect.
			for( int ictr = 0; ictr < EFFECT_OBJ_MAX; ictr++ ){ mode[ictr] = 0; }
			stat = EFFECT_STAT.INIT;
			enb = true;
		}

		//【エントリー：数字】
		public void numEntry
		(
			int tno, int tnum, int tdigits, int toption, int tdx, int tdy, int tdw, int tdh,
			int tprio, OBJ_LEV tlev, int tgroup, boolean trelative, String tfont_cg_name, int tsw, int tsh
		)
		{
			no = tno;
			type = EFFECT_TYPE.NUM;
			// e.g. 12 digits becomes 10, and 0 becomes 1.
			digits = AlibEtc.ALIB_ETC_RANGE( tdigits, 1, 10 );
			option = toption;
			if( (option & EFFECT_NUM_OPTION_CENTER) != 0 ){ option &= ~(EFFECT_NUM_OPTION_RIGHT); }
			dx = tdx;
			dy = tdy;
			dw = tdw;
			dh = tdh;
			scale = 1.0f;
			prio = (tprio == 0) ? (int)(880960.0f - tdy) : tprio;
			stf = 0;
			this.lev = tlev;
			group = tgroup;
			relative = trelative;
			// If the font image fails to load, enb stays false and the outer numEntry returns 0.
			imgs[0] = Img.dynamicLoad( tfont_cg_name );
			if( imgs[0] != 0 )
			{
				sw = tsw;
				sh = tsh;
				for( int ictr = 0; ictr < EFFECT_OBJ_MAX; ictr++ ){ mode[ictr] = 0; }
				// stat is INIT before the first numSetVal, which marks that call as the first
				// draw, so the change animation is skipped unless CHG_FIRST.
				stat = EFFECT_STAT.INIT;
				enb = true;
				numSetVal( tnum );
			}
		}
		
		//【数字：セット】
		public void numSetVal( int tnum )
		{
			if( !enb ){ return; }
			if( type == EFFECT_TYPE.NUM )
			{
				boolean disp_k_flg = false;
				if( (option & EFFECT_NUM_OPTION_K_NUM5) != 0 )
				{
					// Integer division drops the last three digits: -23456 becomes -23, then -230.
					if( Math.abs( tnum ) > 9999 ){ tnum /= 1000; tnum *= 10; disp_k_flg = true; }
				}
				// Rebuilds only on the first draw or when the shown value or the K scaling
				// changes; otherwise the glyphs stay.
				if( stat != EFFECT_STAT.PLAY || num != tnum || this.disp_k_flg != disp_k_flg )
				{
					EFFECT_STAT stat_old = stat;
					stat = EFFECT_STAT.PLAY;
					num = tnum;
					this.disp_k_flg = disp_k_flg;
					for( int ictr = 0; ictr < EFFECT_OBJ_MAX; ictr++ )
					{
						if( objs[ictr] != 0 ){ Obj.destroy( objs[ictr] ); objs[ictr] = 0; }
					}
					boolean minus_flg = false;
					if( tnum < 0 ){ minus_flg = true; tnum *= -1; }
					int num_tbl[] = new int[digits];
					// mn starts at 10^(digits-1), e.g. 10000 for five digits. For 1234 the table
					// is [0,1,2,3,4] and num_digits is 4, from the first non-zero entry.
					int num_digits = 1, mn = (int)(Math.pow( 10, digits ) / 10.0f);
					for( int ictr = 0; ictr < digits; ictr++ )
					{
						num_tbl[ictr] = tnum / mn;
						if( num_digits == 1 && num_tbl[ictr] != 0 ){ num_digits = digits - ictr; }
						// A value too wide for digits keeps only the low digit in the top slot:
						// 123456 in five digits gives 12, kept as 2, shown as 23456.
						if( num_tbl[ictr] > 9 ){ num_tbl[ictr] %= 10; }
						tnum %= mn;
						mn /= 10;
					}
					boolean disp_flg = false;
					// True when the top slot counts as significant yet holds 0, e.g. 0 in one
					// digit or 100000 in five digits; drawing then starts at the top slot.
					if( digits == num_digits && num_tbl[0] == 0 ){ disp_flg = true; }
					int objs_ctr = 0;
					int dx2 = dx;
					if( (option & (EFFECT_NUM_OPTION_ZERO | EFFECT_NUM_OPTION_CENTER)) == EFFECT_NUM_OPTION_CENTER )
					{
						// Centres the significant digits in the full width: five digits, three
						// shown, dw 20 adds (100 - 60) / 2 = 20. The separator term subtracts
						// before >> 2: (1*20 - 0*20) >> 2 = 5, a quarter of dw per missing
						// separator.
						dx2 += ((digits * dw) - (dw * num_digits)) >> 1;
						if( (option & EFFECT_NUM_OPTION_SEPARATOR) != 0 )
						{
							dx2 += (((digits - 1) / 3) * dw) - (((num_digits - 1) / 3) * dw) >> 2;
						}
					}
					//ictr - 1 は残り桁数
					for( int ictr = digits, digit_ctr = 0; ictr != 0; ictr-- )
					{
						digit_ctr++;
						// A slot is drawn when drawing has begun, ZERO is set, its digit is
						// non-zero, or it is the last slot, so 0 still shows as a single 0.
						if( disp_flg || (option & EFFECT_NUM_OPTION_ZERO) != 0 || num_tbl[digit_ctr - 1] != 0 || (digit_ctr - 1) == (digits - 1) )
						{
							// The sign glyph goes only before the first glyph of this pass.
							if( objs_ctr == 0 && (option & EFFECT_NUM_OPTION_SIGN) != 0 )
							{
								if( minus_flg || (option & EFFECT_NUM_OPTION_PLUS) != 0 )
								{
									int nidx = 10;
									if( minus_flg ){ nidx = 11; }
									objs[objs_ctr] = Obj.entryAlibImage
									(
										dx2, dy, dw, dh,
										Img.dynamicGet( imgs[0] ), sw * nidx, 0, sw, sh,
										0, 0xffffffff, prio, 0, lev
									);
									numSetParam( objs[objs_ctr] );
									if( stat_old != EFFECT_STAT.INIT || (option & Effect.EFFECT_NUM_OPTION_CHG_FIRST) != 0 ){  numSetEffect( objs[objs_ctr], objs_ctr ); }
									objs_ctr++;
									dx2 += dw;
								}
								else if( (option & EFFECT_NUM_OPTION_RIGHT) != 0 )
								{
									dx2 += dw;
								}
								else if( (option & EFFECT_NUM_OPTION_CENTER) != 0 )
								{
									dx2 += dw >> 1;
								}
							}
							int num_idx = num_tbl[digit_ctr - 1];
							// With K scaling the last slot, always 0 after the multiply by ten, is
							// drawn with font cell 13 instead.
							if( digit_ctr == digits && disp_k_flg ){ num_idx = 13; }
							objs[objs_ctr] = Obj.entryAlibImage
							(
								dx2, dy, dw, dh,
								Img.dynamicGet( imgs[0] ), sw * num_idx, 0, sw, sh,
								0, 0xffffffff, prio, 0, lev
							);
							numSetParam( objs[objs_ctr] );
							if( stat_old != EFFECT_STAT.INIT  || (option & Effect.EFFECT_NUM_OPTION_CHG_FIRST) != 0 )
							{
								numSetEffect( objs[objs_ctr], objs_ctr );
							}
							objs_ctr++;
							// Once one digit is drawn every later slot is drawn, so inner zeros
							// such as in 105 appear.
							disp_flg = true;
							dx2 += dw;
							if( (option & EFFECT_NUM_OPTION_SEPARATOR) != 0 )
							{
								// ictr - 1 digits remain after this one; a separator follows when
								// that is a positive multiple of 3, so in 1234567 after 1 and
								// after 4.
								if( ictr - 1 != 0 )
								{
									if( (ictr - 1) % 3 == 0 )
									{
										objs[objs_ctr] = Obj.entryAlibImage
										(
											dx2, dy, dw >> 1, dh,
											Img.dynamicGet( imgs[0] ), sw * 12, 0, sw >> 1, sh,
											0, 0xffffffff, prio, 0, lev
										);
										numSetParam( objs[objs_ctr] );
										// Separators get the change animation only on rebuilds,
										// not on the first draw.
										if( stat_old != EFFECT_STAT.INIT ){ numSetEffect( objs[objs_ctr], objs_ctr ); }
										objs_ctr++;
										dx2 += dw >> 1;
									}
								}
							}
						}
						else if( (option & EFFECT_NUM_OPTION_RIGHT) != 0 )
						{
							//右寄せ時は表示しない桁の分ずらす
							dx2 += dw;
							// Hidden leading slots still take up space when right-aligned,
							// including the half width of a separator that would follow them.
							if( (option & EFFECT_NUM_OPTION_SEPARATOR) != 0 && (ictr - 1) % 3 == 0 ){ dx2 += dw >> 1; }
						}
					}
				}
			}
		}
	}
	//【エフェクトダットポインタ】
	private EffectDat effect_dat[] = null;

	//【最大数】
	private int max;

	//【グローバルカウンタ】
	private int glb_ctr;

	//【ポコ１：あたりカウンタ】
	private int bubble1_touch_ctr;

	//【ポコ１：待ちカウンタ】
	private int bubble1_wait_ctr;


	//【フリーチェック】
	private int searchFree()
	{
		// Returns the first disabled slot, or -1 when all max slots are in use; the callers then
		// report id 0.
		int idx;
		
		for( idx = 0; idx < max; idx++ )
		{
			if( !effect_dat[idx].isEnb() ){ break; }
		}
		if( idx >= max ){ idx = -1; }
		return idx;
	}
	
	//【サーチ】
	private int searchNo( int no )
	{
		// Ids of 0 or less never match, so the 0 returned on failure finds nothing; otherwise the
		// first enabled slot with the id is returned.
		if( no > 0 )
		{
			for( int idx = 0; idx < max; idx++ )
			{
				if( effect_dat[idx].isEnb() )
				{
 					if( effect_dat[idx].getNo() == no){ return idx; }
				}
			}
		}
		return -1;
	}
	private int searchNoType( int no, EFFECT_TYPE type )
	{
		// Stops at the first enabled slot with the id and returns -1 when its type differs, so
		// num* calls on another kind of effect do nothing.
		if( no > 0 )
		{
			for( int idx = 0; idx < max; idx++ )
			{
				if( effect_dat[idx].isEnb() )
				{
 					if( effect_dat[idx].getNo() == no )
					{
						if( effect_dat[idx].getType() == type ){ return idx; }
						break;
					}
				}
			}
		}
		return -1;
	}

	//【グローバルカウンタ取得】
	private int getGlbCtr()
	{
		int no;
		
		// Advances the counter until it finds an id no enabled slot holds, so a live id is not
		// handed out twice.
		do
		{
			glb_ctr++;
			if( glb_ctr >= Integer.MAX_VALUE ){ glb_ctr = 0; }
			no = searchNo( glb_ctr );
		} while( no >= 0 );
		return glb_ctr;
	}
	
		

	//************************************************************
	// コンストラクタ
	//************************************************************
	public Effect( int tmax )
	{
		int ictr;

		// A size of 0 or less still gives one slot; all slots are made here and reused afterwards.
		max = (tmax <= 0) ? 1 : tmax;
                effect_dat = new EffectDat[max];
                for( ictr = 0; ictr < max; ictr++ )
                {
                        effect_dat[ictr] = new EffectDat();
                }
		glb_ctr = 0;
		bubble1_touch_ctr = bubble1_wait_ctr = 0;
	}

	//************************************************************
	// パブリックメソッド
	//************************************************************
	//【更新】
			public void update()
			{
				//ＥＦＴ
				for( int idx = 0; idx < max; idx++ )
				{
					// Slots are driven in index order; a sparkle spawned in this loop into a later
					// slot gets its first update in the same pass.
					EffectDat eft_ptr = effect_dat[idx];
					if( !eft_ptr.isEnb() ){ continue; }
					// Effects on a paused level freeze entirely, including their stf countdown.
					if( Obj.anmIsPause( eft_ptr.getLev() ) ){ continue; }
					eft_ptr.update();

					//ＡＰ用分離
					if( eft_ptr.getType() == EFFECT_TYPE.GET_AP && eft_ptr.getStat() == EFFECT_STAT.PLAY )
					{
						for( int num = 0; num < EffectDat.EFFECT_GET_AP_NUM; num++ )
						{
							if( Obj.isExist( eft_ptr.getObjs( num ) ) )
							{
								if( eft_ptr.getMode( num ) == 1 )
								{
									// When AlibEtcRandPer(10) succeeds, a one-run sparkle appears
									// at the piece's centre with the effect's priority, level,
									// group and drawing mode, scattered within half a piece size.
									if( AlibEtc.AlibEtcRandPer( 10 ) )
									{
										//キラキラを発生させる
										int eno = play
										(
											EFFECT_TYPE.BRIGHTNESS1, 1,
											(int)eft_ptr.getApDx( num ) + (EffectDat.EFFECT_GET_AP_DW >> 1),
											(int)eft_ptr.getApDy( num ) + (EffectDat.EFFECT_GET_AP_DH >> 1),
											1.0f, eft_ptr.getPrio(), 0, eft_ptr.getLev(),
											eft_ptr.getGroup(), eft_ptr.getRelative()
										);
										// If the pool is full, play returns 0 and this call finds
										// nothing.
										setDxyRange( eno, EffectDat.EFFECT_GET_AP_DW >> 1, EffectDat.EFFECT_GET_AP_DH >> 1 );
									}
								}
							}
						}
					}
				}

				
				//あたり判定
				//移動待ち
				if( !Obj.anmIsPause( EFFECT_OBJ_LEV ) )
				{
					if( bubble1_touch_ctr == 0 )
					{
						boolean appear_flg = false;

						AlibPos pos = new AlibPos();
						AlibEllipse elp = new AlibEllipse();
						
						//ポコ１あたり判定
						int park_ctr = Play.play_mgr.getValidParkCtr();

						if( park_ctr > 0 )
						{
							//気泡出現範囲
							if( (Global.game_touch.stat & 1) != 0 )						//タッチ中
							{
								int ictr;
								for( ictr = 0; ictr < park_ctr; ictr++ )
								{
									AlibScreenCtrl.AlibTouchMakePos( pos, Global.game_touch.pos[0].px, Global.game_touch.pos[0].py );
									// When the touch converts into park ictr's object coordinates,
									// it is tested against an ellipse whose centre moves 1440
									// pixels per park, e.g. park 1 at (2160, 480).
									if( Obj.convDxyScr2Obj( pos, ictr ))
									{
										AlibScreenCtrl.AlibTouchMakeEllipse
										(
											elp,
											(int)(720.0f + 1440.0f * ictr),
											480,
											490,
											294, 0
										);
										if( AlibScreenCtrl.AlibTouchIsInEllipse( pos, elp ) )
										{
											appear_flg = true;
											break;
										}
									}
								}
								if( appear_flg )
								{
									// ictr is the park whose ellipse was hit and becomes the
									// group; the bubble starts with no delay.
									play
									(
										EFFECT_TYPE.BUBBLE1, 1, pos.px, pos.py,
										1.0f, 0, 0, EFFECT_OBJ_LEV, ictr, true
									);
									bubble1_touch_ctr = EFFECT_TYPE_BUBBLE1_WAIT_FRAME;
								}
							}
							if( !appear_flg )
							{
								if( bubble1_wait_ctr == 0 )
								{
									// The local max hides the pool size field inside this block.
									int ctr, max = AlibEtc.randLowHigh( 3, 5 );
									int stf = 0;
									for( ctr = 0; ctr < max; ctr++ )
									{
										appear_flg = false;
										int pid = 1;
										// When AlibEtcRandPer(40) fails, a point in the 1440x960
										// box is drawn up to 64 times until it lies in the ellipse
										// around (720, 480), and a park is then picked at random;
										// if every try misses, this bubble is skipped.
										if( !AlibEtc.AlibEtcRandPer( 40 ) )
										{
											int ictr;
											for( ictr = 0; ictr < EFFECT_TYPE_BUBBLE1_RETRY_MAX; ictr++ )
											{
												pos.px = AlibEtc.randLowHigh( 0, 1440 );
												pos.py = AlibEtc.randLowHigh( 0, 960 );
												AlibScreenCtrl.AlibTouchMakeEllipse( elp, 720, 480, 490, 294, 0 );
												if( AlibScreenCtrl.AlibTouchIsInEllipse( pos, elp ) ){ break; }
											}
											if( ictr < EFFECT_TYPE_BUBBLE1_RETRY_MAX )
											{
												pid = AlibEtc.randLowHigh( 1, park_ctr );
												appear_flg = true;
											}
										}
										else
										{
											// Otherwise a random object in a random park is chosen
											// and the bubble starts at a random point within its
											// cw by ch box around its centre; a park with no
											// objects yields no bubble.
											pid = AlibEtc.randLowHigh( 1, park_ctr );
											int object_ctr = Play.play_mgr.getValidObjectCtr( pid, 0 );
											if( object_ctr > 0 )
											{
												ObjectAct obj_act_lists[] = new ObjectAct[object_ctr];
												object_ctr = Play.play_mgr.getObjectInPark( pid, obj_act_lists, object_ctr );
												if( object_ctr > 0 )
												{
													int ictr = AlibEtc.randLowHigh( 0, object_ctr - 1 );
													ObjectAct obj_act = obj_act_lists[ictr];
													{
														if( obj_act != null )
														{
															int sx = (int)(obj_act.getPx() - obj_act.getCw()/2.0f);
															int ex = (int)(obj_act.getPx() + obj_act.getCw()/2.0f);
															int	sy = (int)(obj_act.getPy() - obj_act.getCh()/2.0f);
															int	ey = (int)(obj_act.getPy() + obj_act.getCh()/2.0f);
															pos.px = AlibEtc.randLowHigh( sx, ex );
															pos.py = AlibEtc.randLowHigh( sy, ey );
															appear_flg = true;
														}
													}
												}
											}
										}
										if( appear_flg )
										{
											// pid is 1-based while groups are 0-based, hence pid -
											// 1.
											play
											(
												EFFECT_TYPE.BUBBLE1, 1, pos.px, pos.py,
												1.0f, 0, stf, EFFECT_OBJ_LEV, pid - 1, true
											);
											// Each next bubble waits 15 to 60 frames more.
											stf += AlibEtc.randLowHigh( 15, 60 );
										}
									}
									// Two bubbles adding 30 and 20 give stf 50 + 60 = 110, so the
									// next batch comes 200 to 290 frames later.
									stf += 60;
									bubble1_wait_ctr = AlibEtc.randLowHigh( 90, 180 );
									bubble1_wait_ctr += stf;
								}
								else
								{
									bubble1_wait_ctr--;
								}
							}
						}
					}
					else
					{
						// During the touch cooldown the batch timer keeps counting down too.
						bubble1_touch_ctr--;
						if( bubble1_wait_ctr != 0 ) bubble1_wait_ctr--;
					}
				}
			}
		
	
	//【存在チェック】
	public boolean isExist( int no )
	{
		// True while an enabled slot holds the id; a finished effect frees its slot and stops
		// counting.
		int idx = searchNo( no );

		return (idx >= 0);
	}
	
	//【全破棄】
	public void destroyAll()
	{
		for( int idx = 0; idx < max; idx++ )
		{
			EffectDat eft_ptr = effect_dat[idx];
			if( !eft_ptr.isEnb() ){ continue; }
			eft_ptr.destroy();
		}
	}
	
	//【破棄】
	public int destroy( int no )
	{
		// Always returns 0; an unknown id is ignored.
		int idx = searchNo( no );
		if( idx >= 0 ){ effect_dat[idx].destroy(); }
		return 0;
	}

	//【エフェクト】
	public int play
	(
		EFFECT_TYPE type, int loop_ctr, int dx, int dy, float scale,
		int prio, int stf, OBJ_LEV lev, int group, boolean relative
	)
	{
		// Returns the new id, or 0 when every slot is busy; objects are made only on a later
		// update.
		int idx = searchFree();
		int no;
		
		if( idx < 0 ){ no = 0; }
		else
		{
			no = getGlbCtr();
			effect_dat[idx].play( no, type, loop_ctr, dx, dy, scale, prio, stf, lev, group, relative );
		}
		return no;
	}

	//【座標範囲セット】
	public void setDxyRange( int no, int drx, int dry )
	{
		// Ignored unless the id is a BRIGHTNESS1 or BRIGHTNESS2 effect; it reaches only sparkles
		// whose INIT has not run yet.
		int idx = searchNo( no );
		if( idx >= 0 )
		{
			EffectDat eft_ptr = effect_dat[idx];
			if( eft_ptr.getType() == EFFECT_TYPE.BRIGHTNESS1 || eft_ptr.getType() == EFFECT_TYPE.BRIGHTNESS2 )
			{
				eft_ptr.setDxyRange( drx, dry );
			}
		}
	}

	//【数字エントリー】
	public int numEntry
	(
		int num, int digits, int option, int dx, int dy, int dw, int dh,
		int prio, OBJ_LEV lev, int group, boolean relative, String font_cg_name,
		int sw, int sh
	)
	{
		// Returns 0 when no slot is free or the font image fails to load; otherwise the glyphs are
		// already drawn on return.
		int idx = searchFree();
		int no;
		
		if( idx < 0 ){ no = 0; }
		else
		{
			no = getGlbCtr();
			effect_dat[idx].numEntry( no, num, digits, option, dx, dy, dw, dh, prio, lev, group, relative, font_cg_name, sw, sh );
			if( !effect_dat[idx].isEnb() )
			{
				no = 0;
			}
		}
		return no;
	}
	
	//【数字セット】
	public void numSetVal( int no, int num )
	{
		// Only ids of number displays match; others are ignored.
		int idx = searchNoType( no, EFFECT_TYPE.NUM );
		if( idx >= 0 ){ effect_dat[idx].numSetVal( num ); }
	}
	
	//【数字表示セット】
	public void numSetDisp( int no, boolean flg )
	{
		int idx = searchNoType( no, EFFECT_TYPE.NUM );
		if( idx >= 0 ){ effect_dat[idx].setDisp( flg ); }
	}

	//【数字ＤＸゲット】
	public int numGetDx( int no )
	{
		int idx = searchNoType( no, EFFECT_TYPE.NUM );
		if( idx < 0 ){ return 0; }
		return effect_dat[idx].getDx();
	}

	//【数字ＤＹゲット】
	public int numGetDy( int no )
	{
		int idx = searchNoType( no, EFFECT_TYPE.NUM );
		if( idx < 0 ){ return 0; }
		return effect_dat[idx].getDy();
	}

	//【数字ＤＸＹセット】
	public void numSetDxy( int no, int dx, int dy )
	{
		int idx = searchNoType( no, EFFECT_TYPE.NUM );
		// Moves the anchor reported by numGetDx and numGetDy along with every glyph.
		if( idx >= 0 ){ effect_dat[idx].setDxy( dx, dy ); }
	}
	
	//【数字カラーセット】
	public void numSetColor( int no, int color )
	{
		int idx = searchNoType( no, EFFECT_TYPE.NUM );
		if( idx >= 0 ){ effect_dat[idx].setColor( color ); }
	}

	//【数字stfセット】
	public void numSetStf( int no, int stf )
	{
		int idx = searchNoType( no, EFFECT_TYPE.NUM );
		// Reaches only the glyphs that exist now; numSetVal rebuilds the glyphs whenever the value
		// changes.
		if( idx >= 0 ){ effect_dat[idx].setStf( stf ); }
	}
	
	//【数字ＤＸＹアニメーションエントリー】
	public void numAnmEntryDxy( int no, int ndx, int ndy, int frm, int loop, int stf, boolean cuff, OBJ_ACT act )
	{
		int idx = searchNoType( no, EFFECT_TYPE.NUM );
		// The anchor jumps to the target at once while the glyphs animate there.
		if( idx >= 0 ){ effect_dat[idx].anmEntryDxy( ndx, ndy, frm, loop, stf, cuff, act ); }
	}

	//【数字カラーアニメーションエントリー】
	public void numAnmEntryCol( int no, int ncol, int frm, int loop, int stf, boolean cuff, OBJ_ACT act )
	{
		int idx = searchNoType( no, EFFECT_TYPE.NUM );
		if( idx >= 0 ){ effect_dat[idx].anmEntryCol( ncol, frm, loop, stf, cuff, act ); }
	}
}
