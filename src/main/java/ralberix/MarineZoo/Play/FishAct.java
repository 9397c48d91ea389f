/*
 * Drives a fish as up to eight slot records, each with its own sprite, shadow and a small bytecode
 * interpreter over the shared file data/script.scb. entry() loads the file and images, creates
 * sprites for the herd, and starts slot 0 on act_type and the other slots on act_type_child. While
 * the fish is in a park, update() calls scrExecAll(), which copies the parent object's position,
 * handles a touch on slot 0 and runs scrExec() for each displayed slot. Commands reach per-slot
 * argm and work arrays through scr_ptr, so scr_ptr must point at the running slot. Queued move and
 * turn actions advance one frame per scrActUpdate() call.
 */
package ralberix.MarineZoo.Play;

import ralberix.MarineZoo.Data;
import ralberix.MarineZoo.Global;
import ralberix.MarineZoo.Img;
import ralberix.MarineZoo.Obj;
import ralberix.MarineZoo.libs.AlibEllipse;
import ralberix.MarineZoo.libs.AlibEtc;
import ralberix.MarineZoo.libs.AlibPos;
import ralberix.MarineZoo.libs.AlibScreenCtrl;

//==============================================================================
//
//
//        魚アクション制御
//
//
//==============================================================================
public class FishAct extends Fish
{
        //==========================================================================
        //      定数定義
        //==========================================================================
        // 汎用
        private static final int ON = 1;
        private static final int OFF = 0;
        // アクション関連
        private static final int FISH_ACT_SCR_MAX = 8;              // スクリプト動作最大数
        /**
         * Each slot owns work and argm arrays of these sizes. For an index at or above the bound,
         * scrGetValueSub reads 0 and scrSetValue skips the write, so work index 32 reads as 0.
         */
        private static final int FISH_ACT_SCR_MLB_WORK_MAX = 32;    // スクリプトMLBワークテーブルエントリ数
        private static final int FISH_ACT_SCR_MLB_ARGM_MAX = 16;    // スクリプトMLB引数テーブルエントリ数
        // スクリプト関連
        private static final int FISH_ACT_SCR_CALL_TBL_MAX = 32;    // スクリプトCALL最大数
        /**
         * scrInit loads this file through Data.read into scr_data. All slots share the one buffer
         * and differ only in their evt_ptr, flags and arrays.
         */
        private static final String FISH_ACR_SCR_FILE_NAME = "data/script.scb";
        /**
         * scrInit accepts the file only when its first four bytes equal these four constants in
         * this order. On a mismatch it returns false without reading the header counts.
         */
        private static final byte FISH_ACT_SCR_HEAD_CHAR0 = 'm';
        private static final byte FISH_ACT_SCR_HEAD_CHAR1 = 'a';
        private static final byte FISH_ACT_SCR_HEAD_CHAR2 = 's';
        private static final byte FISH_ACT_SCR_HEAD_CHAR3 = 'c';
        /**
         * Byte size of the header before the event table. Event n's start word is read at byte 16
         * + 4n, so event 1 reads bytes 20 to 23 and event numbers start at 1.
         */
        private static final int FISH_ACT_SCR_HEAD_SIZE = 16;       // スクリプトヘッダサイズ
        /**
         * Every script word is four bytes. Word counts taken from the file (event offsets, jump
         * targets, parameter positions) are multiplied by this to give byte offsets into scr_data.
         */
        private static final int FISH_ACT_SCR_DATA_SIZE = 4;        // 1PRMあたりのデータ数
        /**
         * Byte offset of the header word holding the event count; scrRun accepts event numbers
         * from 1 through that count.
         */
        private static final int FISH_ACT_SCR_HEAD_CTR_OFFS = 4;    // スクリプトヘッダ数オフセット位置
        /**
         * Byte offset of the header word holding the start of the command area in words. scrInit
         * multiplies it by 4 into scr_evt_top, the base for event offsets and jump targets.
         */
        private static final int FISH_ACT_SCR_HEAD_DATA_OFFS = 8;   // スクリプトヘッダ開始位置
        /**
         * Jumps, Call, Ret, Run and a blocked ActWait set this so that scrExec does not advance
         * evt_ptr past the command. scrExec clears it before each command, so it only affects the
         * command that set it.
         */
        private static final int FISH_ACT_SCR_ATTR_NOADDPTR = 1;    // アトリビュートフラグ：プログラムカウンタ加算なし
        /**
         * Zero flag: scrReflectZero sets it when the tested value is 0, and Jeq and Jne read it.
         */
        private static final int FISH_ACT_SCR_ATTR_ZERO = 2;        // アトリビュートフラグ：ゼロフラグ
        /**
         * Carry flag: Cmp sets it when the first operand is smaller (signed comparison) and Stc
         * sets it. Clc clears it, and Jcc and Jcs read it.
         */
        private static final int FISH_ACT_SCR_ATTR_CARRY = 4;       // アトリビュートフラグ：キャリーフラグ
        /**
         * Ends this frame's command loop. Wait and a blocked ActWait set it, and scrExec clears it
         * when it next starts executing commands.
         */
        private static final int FISH_ACT_SCR_ATTR_EXIT = 8;        // アトリビュートフラグ：直ちにスクリプト終了
        /**
         * Stops the script. Call stack overflow and Ret or Pop on an empty stack set it. It is
         * checked before each command and at the start of the next frame, where evt_ptr is set to
         * 0.
         */
        private static final int FISH_ACT_SCR_ATTR_FINISH = 16;      // アトリビュートフラグ：スクリプト中断
        // スクリプトコマンド
        private static final int FISH_ACT_SCR_MSG_DISP_CMD = 0xFFFF;
        /**
         * Command identifiers, compared with the low 15 bits of a command word. Bit 15 carries a
         * no-store switch and bits 16 to 27 carry the parameter count; scrExec decodes both.
         */
        private static final int FISH_ACT_SCR_CMD_MOV = 0x0001;
        private static final int FISH_ACT_SCR_CMD_ADD = 0x0002;
        private static final int FISH_ACT_SCR_CMD_SUB = 0x0003;
        private static final int FISH_ACT_SCR_CMD_CMP = 0x0004;
        private static final int FISH_ACT_SCR_CMD_JUMP = 0x0005;
        private static final int FISH_ACT_SCR_CMD_JEQ = 0x0006;
        private static final int FISH_ACT_SCR_CMD_JNE = 0x0007;
        private static final int FISH_ACT_SCR_CMD_JCC = 0x0008;
        private static final int FISH_ACT_SCR_CMD_JCS = 0x0009;
        private static final int FISH_ACT_SCR_CMD_CALL = 0x000A;
        private static final int FISH_ACT_SCR_CMD_RET = 0x000B;
        private static final int FISH_ACT_SCR_CMD_STC = 0x000C;
        private static final int FISH_ACT_SCR_CMD_CLC = 0x000D;
        private static final int FISH_ACT_SCR_CMD_MUL = 0x000E;
        private static final int FISH_ACT_SCR_CMD_DIV = 0x000F;
        private static final int FISH_ACT_SCR_CMD_SHL = 0x0010;
        private static final int FISH_ACT_SCR_CMD_SHR = 0x0011;
        private static final int FISH_ACT_SCR_CMD_AND = 0x0012;
        private static final int FISH_ACT_SCR_CMD_OR = 0x0013;
        private static final int FISH_ACT_SCR_CMD_XOR = 0x0014;
        private static final int FISH_ACT_SCR_CMD_MOD = 0x0015;
        private static final int FISH_ACT_SCR_CMD_PUSH = 0x0016;
        private static final int FISH_ACT_SCR_CMD_POP = 0x0017;
        private static final int FISH_ACT_SCR_CMD_CLR_STACK = 0x001E;
        private static final int FISH_ACT_SCR_CMD_RESET = 0x001F;
        /**
         * Wait loads the slot's wait counter and ends the frame. During a touch interrupt, slot 0
         * may skip it instead.
         */
        private static final int FISH_ACT_SCR_CMD_WAIT = 0x0020;
        private static final int FISH_ACT_SCR_CMD_RUN = 0x0021;
        private static final int FISH_ACT_SCR_CMD_RAND = 0x0022;
        
        /**
         * Action commands from here either queue per-frame motion or turning in the slot record,
         * or read its state. ActWait blocks until all queued actions end.
         */
        private static final int FISH_ACT_SCR_CMD_ACT_WAIT = 0x003C;
        private static final int FISH_ACT_SCR_CMD_ACT_AXYZ = 0x003D;
        private static final int FISH_ACT_SCR_CMD_ACT_MOVE = 0x003E;
        private static final int FISH_ACT_SCR_CMD_ACT_REVERSE = 0x003F;
        private static final int FISH_ACT_SCR_CMD_ACT_REV_GET = 0x0040;
        private static final int FISH_ACT_SCR_CMD_ACT_REV_GET_BOS = 0x0041;
        private static final int FISH_ACT_SCR_CMD_ACT_ANG_GET = 0x0046;
        private static final int FISH_ACT_SCR_CMD_ACT_ANG_SET = 0x0047;
        private static final int FISH_ACT_SCR_CMD_ACT_ANG_ADD = 0x0048;
        private static final int FISH_ACT_SCR_CMD_ACT_SIZ_GET = 0x0049;
        private static final int FISH_ACT_SCR_CMD_ACT_MOT_WAIT = 0x0050;
        private static final int FISH_ACT_SCR_CMD_ACT_MOT_SET = 0x0051;
        private static final int FISH_ACT_SCR_CMD_ACT_MOT_ADD = 0x0052;
        private static final int FISH_ACT_SCR_CMD_ACT_MOT_CHK = 0x0053;
        
        
        /**
         * Look-ahead checks. Each writes 1 to its target when a 10-unit step along the current
         * heading would leave the allowed area or move farther from the origin.
         */
        private static final int FISH_ACT_SCR_CMD_STC_MYH_LEAVE = 0x005A;
        private static final int FISH_ACT_SCR_CMD_STC_MYH_LEAVE_DIST = 0x005B;
        
        /**
         * Distance queries that write three results: the distance times 100, a heading folded to
         * 180 or more, and 1 when folding was needed.
         */
        private static final int FISH_ACT_SCR_CMD_STG_MYH_DIST = 0x0064;
        private static final int FISH_ACT_SCR_CMD_STG_BOS_DIST = 0x0065;
        private static final int FISH_ACT_SCR_CMD_STG_FAV_DIST = 0x0066;
        
        /**
         * User touch commands. UsrSet and UsrGetTouch act only for slot 0.
         */
        private static final int FISH_ACT_SCR_CMD_USR_SET = 0x006E;
        private static final int FISH_ACT_SCR_CMD_USR_GET_TOUCH = 0x006F;
        private static final int FISH_ACT_SCR_CMD_USR_GET_HOLD = 0x0070;

        private static final int FISH_ACT_SCR_CMD_DEBUG_DISP = 0x0078;
        
        // 魚物理パラメータ
        private static final float FISH_ACT_AREA_PX_MAX = 200.0f;   // 最大X
        private static final float FISH_ACT_AREA_PY_MIN = 0.0f;     // 最小Y
        private static final float FISH_ACT_AREA_PY_MAX = 50.0f;    // 最大Y
        /**
         * These are instance fields because they depend on ch. entry sets MIN to -(250 - ch/2) and
         * MAX to -ch, so ch 40 gives -230 and -40. Slot 0's pz is clamped between MIN and area_pz,
         * and entry starts area_pz from MAX.
         */
        private float FISH_ACT_AREA_PZ_MIN;                         // 最小Z
        private float FISH_ACT_AREA_PZ_MAX;                         // 最大Z
        /**
         * Heading at which a sprite is drawn unrotated. Every rotation passed to Obj is the
         * corrected value of ang - 270, and new slots start at this heading.
         */
        private static final int FISH_ACT_ANGLE_DEF = 270;          // 向き初期値
        // 影パラメータ
        private static final String FISH_ACT_SHADOW_FILE_NAME = "cg/shadow01.png";  // 画像ファイル名
        /**
         * Depth span for shadow fading in scrSetShadow. The shadow's size factor falls linearly
         * from 1 at area_pz to 0 at 80 units below it.
         */
        private static final float FISH_ACT_SHADOW_PZ = -80.0f;                     // 表示Z位置
        // 画像ファイルフォーマット
        private static final String FISH_ACT_IMG_FILE_NAME = "cg/fish/fish%04d_1.png";  // 画像ファイル
        // スクリプト構造体
        private static class FishActScr
        {
                /**
                 * Slot number in scr. Slot 0 is clamped to the area, is mirrored into the
                 * inherited px, py and pz, and is the only slot that reacts to user touch.
                 */
                int idx;    
                int attr;           // スクリプトアトリビュート
                /**
                 * Frames still to skip before the next command. Queued actions keep updating
                 * during the wait.
                 */
                int wait;           // スクリプトウェイトカウンタ
                /**
                 * Byte offset into scr_data of the next command. A value of 0 means the slot is
                 * stopped, and scrIsRun then skips it.
                 */
                int evt_ptr;        // イベントテーブルへのポインタ
                /**
                 * Depth of call_tbl, which Call/Ret and Push/Pop both use; scrRun resets it to 0.
                 */
                int call_ctr;       // イベントコール発動値
                // 
                int obj_no;         // 表示用OBJNo
                int obj_no_shadow;  // 表示用OBJNo(影)
                /**
                 * True for slots shown as herd members. scrExecAll stops at the first slot where
                 * it is false, so herdDispReflect and entry set it for a leading run of slots.
                 */
                boolean disp_flg;   // 表示フラグ
                int anm_prio;       // プライオリティ
                /**
                 * Position relative to the parent object. The sprite is drawn at X = parent + px
                 * and Y = parent + py + pz, while priority and the shadow use parent + py only, so
                 * pz lifts the fish away from its shadow.
                 */
                PosF3 pos;          // 自位置
                float ang;          // 角度
                boolean anm_rev;    // 自反転フラグ
                //
                int act_apxy_ctr;   // 移動アクションカウンタ(残フレーム数)
                int act_apxy_max;   // 移動アクションカウンタ最大値
                /**
                 * Total offset of the queued action, spread evenly: each frame adds ax / max. For
                 * example, ax 10 over max 10 frames moves 1 unit per frame.
                 */
                float act_apxy_ax;  // 移動アクション速度X
                float act_apxy_ay;  // 移動アクション速度Y
                float act_apxy_az;  // 移動アクション速度Z
                /**
                 * Remaining and total frames of the forward move. add is this frame's step length,
                 * which scrActMove multiplies by anm_spd; sub is subtracted from add after each
                 * frame.
                 */
                int act_move_ctr;   // 前進アクションカウンタ(残フレーム数)
                int act_move_max;   // 前進アクションカウンタ最大値
                float act_move_add; // 前進アクション速度
                float act_move_sub; // 前進アクション速度(減衰値)
                /**
                 * Turn progress: the heading moves linearly from act_ang_old to act_ang_new over
                 * act_ang_chg_max frames.
                 */
                int act_ang_chg_ctr;    // 向き変更アクションカウンタ(残フレーム数)
                int act_ang_chg_max;    // 向き変更アクションカウンタ最大値
                float act_ang_old;      // 向き変更前角度
                float act_ang_new;      // 向き変更後角度
                //
                boolean act_flg;        // アクション中フラグ
                /**
                 * scrExecAll sets this when the parent moved. Any redraw during scrExec clears it;
                 * if it is still set afterwards, scrExecAll redraws the slot itself.
                 */
                boolean update_req;     // 更新リクエストフラグ
                //
                float keep_parent_px;   // 親情報 位置
                float keep_parent_py;   // 親情報 位置
                boolean keep_parent_tmp;// 親情報 一時フラグ
                //
                int[] argm;         // ローカル引数
                int[] work;         // ローカルワーク
                int[] call_tbl;     // コールテーブル
                //
                public FishActScr()
                {
                        // The arrays are created once here. scrRun and scrResetData never clear
                        // argm or work; only the Reset command clears work.
                        pos = new PosF3();
                        argm = new int[FISH_ACT_SCR_MLB_ARGM_MAX];
                        work = new int[FISH_ACT_SCR_MLB_WORK_MAX];
                        call_tbl = new int[FISH_ACT_SCR_CALL_TBL_MAX];
                }
        }
        // 魚アクション固有パラメータ
        public static final class PosF3
        {
                /**
                 * Plain 3-float vector. The StcMyhLeave look-ahead reuses py to carry a pz value.
                 */
                public float px, py, pz;
                public PosF3() {
                }
                public PosF3(float _px, float _py, float _pz) {
                        px = _px; py = _py; pz = _pz;
                }
                public PosF3(PosF3 _posf3) {
                        px = _posf3.px; py = _posf3.py; pz = _posf3.pz;
                }
        }
        //
        private FishActScr[] scr = new FishActScr[FISH_ACT_SCR_MAX];
        /**
         * Clamp limits: slot 0 keeps px within plus or minus area_px, and keeps pz at most
         * area_pz. entry sets both from the fish table and the parent's width.
         */
        protected float   area_px, area_pz;   // 水槽サイズ
        protected FishTable fish_table;
        /**
         * Event number that entry starts on slot 0, taken from the fish table's act_type.
         */
        protected int     anm_act_type;
        /**
         * Multiplier applied to every Move step, taken from the table's move_spd.
         */
        protected float   anm_spd;
        /**
         * Drawing level for the sprites: window level outside a park, field level inside. update
         * does nothing while Obj reports this level paused.
         */
        protected Obj.OBJ_LEV obj_lev;
        // ================================================
        protected int     grow_ptn;
        /**
         * cw and ch come from the table's col_w and col_h and size each sprite. Every placement
         * subtracts cw/2*scale and ch/2*scale to center the sprite on its point.
         */
        protected float   cw, ch, scale;
        /**
         * Obj group for all sprites; setPID and entry derive it as the park id minus 1.
         */
        protected int     grp_id;
        /**
         * Handles from Img.dynamicLoad; kill releases both and resets them to 0.
         */
        protected int     anm_img, shadow_img;
        // スクリプトデータ
        private byte[] scr_data;
        /**
         * Event count from the header; a value of 0 keeps every slot idle in scrIsRun.
         */
        private int scr_evt_ctr;
        /**
         * Byte offset where command words begin; event offsets and jump targets are word counts
         * added to it.
         */
        private int scr_evt_top;
        // ランタイムデータ
        private FishActScr scr_ptr;
        /**
         * Parent object's position and tmp flag, refreshed at the start of scrExecAll and added to
         * each slot's relative pos when drawing.
         */
        private float scr_parent_px, scr_parent_py;
        private boolean scr_parent_tmp;
        // ユーザハンドル
        private boolean usr_flg;
        /**
         * Pending touch interrupt. scrExecAll sets it on a hit and UsrGetTouch consumes it; while
         * it is set, slot 0 may skip Wait commands.
         */
        private boolean usr_int_flg;
        /**
         * Number of Wait commands slot 0 may still skip after a touch; a hit sets it to 3.
         */
        private int     wait_skip_ctr;

        //======================================================================
        //      コンストラクタ
        //======================================================================
        public FishAct()
        {
                // ch still holds its default 0 here, so FISH_ACT_AREA_PZ_MIN becomes -250 and
                // FISH_ACT_AREA_PZ_MAX becomes -0.0. entry() recomputes them when it sets
                // ch.
                this.FISH_ACT_AREA_PZ_MIN = -(250.0f - this.ch / 2f);
                this.FISH_ACT_AREA_PZ_MAX = -this.ch;
                // Neutral values until entry loads the fish table and images.
                this.fid = 0;
                this.ftidx = 0;
                this.in_pid = 0;
                this.in_oid = 0;
                this.fish_table = null;
                this.cw = 1.0f;
                this.ch = 1.0f;
                this.scale = 1.0f;
                this.grp_id = 0;
                this.anm_img = 0;
                this.shadow_img = 0;
                this.scr_data = null;
                this.scr_evt_ctr = 0;
                // Every record starts with idx 0, so each scrResetData call here also resets the
                // user touch fields; entry later assigns the real idx values.
                for( int _sidx = 0; _sidx < FISH_ACT_SCR_MAX; _sidx++ ) {
                        scr[_sidx] = new FishActScr();
                        scrResetData(scr[_sidx]);
                }
        }

        //======================================================================
        //      ユーティリティ
        //======================================================================
        //----------------------------------------------------------------------
        //      角度補正
        //----------------------------------------------------------------------
        private float scrAngCorrect(float _ang)
        {
                // Wraps only the integer part with Obj.correctAngle and adds the fraction back, so
                // sub-degree turns stay intact. For example, 300.5 becomes correctAngle(300) + 0.5
                // and -10.25 becomes correctAngle(-10) - 0.25.
                float _decim;
                int _integ;
                _integ = (int)_ang;
                _decim = (_ang % 1.0f);
                return (float)Obj.correctAngle(_integ) + _decim;
        }
        //----------------------------------------------------------------------
        //      アークタンジェント変換
        //----------------------------------------------------------------------
        private float scrOrgAtan2(float _py, float _px)
        {
                // Returns the atan2 heading in degrees plus 90 (adding 180 then subtracting 90),
                // which matches scrAddVector's convention. Callers pass the vector from the fish
                // to the target, so stepping along the result moves toward the target. A target
                // straight to the right gives atan2 0, which becomes 90 before correction.
                float _rad, _deg; // 回転角度
                _rad = (float)Math.atan2(_py, _px);
                _deg = (float)(_rad * 180.0f / Math.PI); // 度に変換
                return scrAngCorrect(_deg + 180f - 90f);
        }
        //----------------------------------------------------------------------
        //      2点間距離算出
        //----------------------------------------------------------------------
        private float scrDistance(AlibPos _pos1, AlibPos _pos2)
        {
                // Euclidean distance between two integer points, with the squares summed in int
                // before the square root. For example, (0,0) to (30,40) gives 50.
                int     _lenX;
                int     _lenY;
                float   _len;
                _lenX = _pos2.px - _pos1.px;
                _lenY = _pos2.py - _pos1.py;
                _len = (float)Math.sqrt((double)((_lenX * _lenX) + (_lenY * _lenY)));
                //
                return _len;
        }
        //----------------------------------------------------------------------
        //      world終点到達チェック
        //----------------------------------------------------------------------
        private boolean scrChkWorldEnd(int _pos_x, int _pos_y, int _col_w, int _col_h)
        {
                // Returns true when the point lies outside an ellipse that AlibTouchMakeEllipse
                // builds from fixed values, with the third and fourth values reduced by half of
                // _col_w and _col_h. scrSetShadow passes negative sizes, so this subtraction
                // enlarges those values: a width of -40 shifts to -20 and adds 20.
                AlibPos _pos = new AlibPos();
                AlibEllipse _elp = new AlibEllipse();
                AlibScreenCtrl.AlibTouchMakePos(_pos, _pos_x, _pos_y);
                AlibScreenCtrl.AlibTouchMakeEllipse(_elp,
                        720,
                        480,
                        490 - (_col_w >> 1),
                        294 - (_col_h >> 1),
                        0);
                return AlibScreenCtrl.AlibTouchIsInEllipse(_pos, _elp) ? false : true;
        }
        //----------------------------------------------------------------------
        //      ベクトル加算
        //----------------------------------------------------------------------
        private boolean scrAddVector(PosF3 _posf3, float _ang, float _len)
        {
                // Adds a step of length _len along heading _ang. The step direction is the
                // corrected value of ang - 90 degrees, so a heading of 270 steps toward negative X
                // and 90 steps toward positive X. Returns false only for a null vector.
                boolean ret_flg;
                //
                if( _posf3 == null ) {
                        ret_flg = false;
                } else {
                        double  _rad;
                        _rad = scrAngCorrect(_ang + 90.0f - 180f) * Math.PI / 180.0f;
                        _posf3.px += (float)Math.cos(_rad) * _len;
                        _posf3.py += (float)Math.sin(_rad) * _len;
                        ret_flg = true;
                }
                //
                return ret_flg;
        }
        //----------------------------------------------------------------------
        //      スクリプトデータリセット
        //----------------------------------------------------------------------
        private void scrResetData(FishActScr _sptr)
        {
                // Clears the flags, the wait and the action lengths so a restarted script begins
                // idle. The action counters are left as they are, but every action step tests its
                // max first. For slot 0, it also re-enables touch and drops any pending interrupt.
                if( _sptr.idx == 0 ) {
                        // ユーザ
                        this.usr_flg = true;
                        this.usr_int_flg = false;
                        this.wait_skip_ctr = 0;
                }
                _sptr.attr = 0;
                _sptr.wait = 0;
                //
                _sptr.act_flg = false;
                _sptr.act_apxy_max = 0;
                _sptr.act_move_max = 0;
                _sptr.act_ang_chg_max = 0;
        }
        //----------------------------------------------------------------------
        //      プライオリティ反映
        //----------------------------------------------------------------------
        private void scrPrioReflect(FishActScr _sptr)
        {
                // Inside a park, the priority is 880960 minus the floor Y of the slot (without
                // pz); a slot at Y 100 gets 880860. Outside a park, anm_prio keeps its stored
                // value.
                if( this.in_pid != 0 ) {
                        _sptr.anm_prio =
                                (int)(880960.0f -
                                (int)(this.scr_parent_py + _sptr.pos.py));
                }
                Obj.setPrio(_sptr.obj_no, _sptr.anm_prio);
        }
        //----------------------------------------------------------------------
        //      ワールド位置情報取得X
        //----------------------------------------------------------------------
        private int scrGetWorldPx(FishActScr _sptr)
        {
                // World X used to place the sprite; the int cast truncates toward zero.
                return (int)(this.scr_parent_px + _sptr.pos.px);
        }
        //----------------------------------------------------------------------
        //      ワールド位置情報取得Y
        //----------------------------------------------------------------------
        private int scrGetWorldPy(FishActScr _sptr)
        {
                // Drawing Y adds pz to the floor Y. Priority and the shadow use the Y without pz.
                return (int)(this.scr_parent_py + _sptr.pos.py + _sptr.pos.pz);
        }
        //----------------------------------------------------------------------
        //      反転を考慮した角度取得
        //----------------------------------------------------------------------
        private float scrGetRevAng(FishActScr _sptr)
        {
                // A reversed sprite is mirrored, so its effective heading is the stored angle plus
                // 180; a stored 270 moves as 90.
                float _ang = _sptr.ang;
                if( _sptr.anm_rev ) {
                        _ang = scrAngCorrect(_ang + 180f);
                }
                return _ang;
        }
        //----------------------------------------------------------------------
        //      影反映設定
        //----------------------------------------------------------------------
        private void scrSetShadow(FishActScr _sptr)
        {
                // Only slots that have a shadow sprite and are displayed update it. The shadow is
                // hidden whenever the parent object has tmp set, or when the fish is too far below
                // area_pz.
                if( _sptr.obj_no_shadow != 0 && _sptr.disp_flg == true ) {
                        ObjectAct _obj_act =
                                PlayFnc.getObject(this.in_oid);
                        // 親が一時フラグならば表示しない
                        if( _obj_act != null && _obj_act.tmp == true ) {
                                Obj.setDisp(_sptr.obj_no_shadow, false);
                        } else {
                                // Size factor from depth. With pz 20 below area_pz it is (-80 +
                                // 20) / -80 = 0.75; at area_pz it is 1, and at 80 below it is 0.
                                float _scale = (FISH_ACT_SHADOW_PZ - (_sptr.pos.pz - this.area_pz)) / FISH_ACT_SHADOW_PZ;
                                // 0.0f以下ならば影表示しない
                                if( _scale <= 0.0f ) {
                                        Obj.setDisp(_sptr.obj_no_shadow, false);
                                } else {
                                        float _col_scale;
                                        int _col, _dx, _dy, _dw, _dh;
                                        _scale = (float)AlibEtc.ALIB_ETC_RANGE(_scale, 0.0f, 1.0f);
                                        // The opacity factor 0.4*s - 0.2 is 0 for s up to 0.5, so
                                        // the shadow disappears once the fish is 40 units below
                                        // area_pz; s 0.75 gives 0.1.
                                        _col_scale = 0.4f * _scale - 0.2f;
                                        if( _col_scale < 0.0f ) _col_scale = 0.0f;
                                        // 0.0f以下ならば影表示しない
                                        if( _col_scale <= 0.0f ) {
                                                Obj.setDisp(_sptr.obj_no_shadow, false);
                                        } else {
                                                // Alpha goes in the top byte with white RGB: a
                                                // factor of 0.1 gives (int)25.5 = 25, color
                                                // 0x19FFFFFF. The largest alpha is 51, at s 1.
                                                _col = ((int)(255f * _col_scale)) << 24 | 0x00FFFFFF;
                                                // The shadow size factor runs from 0.1 at s 0 to 0.8
                                                // at s 1 and scales cw and half of ch; s 0.75 gives
                                                // 0.625.
                                                _scale = 0.7f * _scale + 0.1f;
                                                //
                                                _dw = (int)(this.cw * _scale * this.scale);
                                                _dh = (int)(this.ch / 2f * _scale * this.scale);
                                                // The shadow is centered at the slot's floor
                                                // position without pz, so it stays on the floor
                                                // while the fish is drawn pz away from it.
                                                _dx = (int)(this.scr_parent_px + _sptr.pos.px);
                                                _dy = (int)(this.scr_parent_py + _sptr.pos.py);
                                                // Negative sizes make scrChkWorldEnd test a larger
                                                // ellipse, so the shadow is hidden only when its
                                                // center lies beyond that enlarged boundary.
                                                if( scrChkWorldEnd(_dx, _dy, -_dw, -_dh) ) {
                                                        Obj.setDisp(_sptr.obj_no_shadow, false);
                                                } else {
                                                        Obj.setDisp(_sptr.obj_no_shadow, true);
                                                        // 表示設定
                                                        _dx -= (_dw >> 1);
                                                        _dy -= (_dh >> 1);
                                                        Obj.setDxy(_sptr.obj_no_shadow, _dx, _dy);
                                                        Obj.setDwh(_sptr.obj_no_shadow, _dw, _dh);
                                                        Obj.setColor(_sptr.obj_no_shadow, _col);
                                                        Obj.setPrio(_sptr.obj_no_shadow, _sptr.anm_prio);
                                                }
                                        }
                                }
                        }
                }
        }
        //----------------------------------------------------------------------
        //      アクション位置移動アクション
        //----------------------------------------------------------------------
        private boolean scrActAddPxyz(FishActScr _sptr, float _ax, float _ay, float _az)
        {
                // Adds one frame's offset, clamps slot 0 and redraws. Returns true when slot 0 hit
                // any bound, which makes scrActUpdate and scrActFinishPxy end the offset action
                // early. Other slots are not clamped here.
                boolean ret_flg = false;
                //==============================================================
                _sptr.pos.px += _ax;
                _sptr.pos.py += _ay;
                _sptr.pos.pz += _az;
                //==============================================================
                if( _sptr.idx == 0 ) {
                        if( _sptr.pos.px < -this.area_px ) {
                                _sptr.pos.px = -this.area_px;
                                ret_flg = true;
                        } else
                        if( _sptr.pos.px > this.area_px ) {
                                _sptr.pos.px = this.area_px;
                                ret_flg = true;
                        }
                        if( _sptr.pos.py < 0f ) {
                                _sptr.pos.py = 0f;
                                ret_flg = true;
                        } else
                        if( _sptr.pos.py > 50f ) {
                                _sptr.pos.py = 50f;
                                ret_flg = true;
                        }
                        if( _sptr.pos.pz < this.FISH_ACT_AREA_PZ_MIN ) {
                                _sptr.pos.pz = this.FISH_ACT_AREA_PZ_MIN;
                                ret_flg = true;
                        } else
                        if( _sptr.pos.pz > this.area_pz ){
                                _sptr.pos.pz = this.area_pz;
                                ret_flg = true;
                        }
                }
                // 表示更新
                Obj.setDxy(_sptr.obj_no,
                        scrGetWorldPx(_sptr) - (int)(this.cw / 2 * this.scale),
                        scrGetWorldPy(_sptr) - (int)(this.ch / 2 * this.scale));
                // The sprite was placed at its top-left corner (center minus half the scaled size)
                // just above. Priority and shadow depend on the new position, so they are
                // refreshed after it.
                scrPrioReflect(_sptr);
                scrSetShadow(_sptr);
                //
                _sptr.update_req = false;
                // ベース情報にミラーリング
                if( _sptr.idx == 0 ) {
                        // Slot 0's relative position is copied into the inherited px, py and pz,
                        // which StgBosDist and setScale read.
                        this.px = _sptr.pos.px;
                        this.py = _sptr.pos.py;
                        this.pz = _sptr.pos.pz;
                }
                //
                return ret_flg;
        }
        
        //----------------------------------------------------------------------
        //      アクションMOVE
        //----------------------------------------------------------------------
        private boolean scrActMove(FishActScr _sptr, float _len)
        {
                // Steps the slot by anm_spd * _len along its effective heading and redraws in the
                // same way as scrActAddPxyz. For slot 0 only px and pz are tested, and the result
                // is true when either was clamped.
                boolean ret_flg = false;
                float _ang = scrGetRevAng(_sptr);
                //================================
                scrAddVector(_sptr.pos, _ang, this.anm_spd * _len);
                //================================
                if( _sptr.idx == 0 ) {
                        if( _sptr.pos.px < -this.area_px ) {
                                _sptr.pos.px = -this.area_px;
                                ret_flg = true;
                        } else
                        if( _sptr.pos.px > this.area_px ) {
                                _sptr.pos.px = this.area_px;
                                ret_flg = true;
                        }
                        if( _sptr.pos.pz < this.FISH_ACT_AREA_PZ_MIN ) {
                                _sptr.pos.pz = this.FISH_ACT_AREA_PZ_MIN;
                                ret_flg = true;
                        } else
                        if( _sptr.pos.pz > this.area_pz ){
                                _sptr.pos.pz = this.area_pz;
                                ret_flg = true;
                        }
                }
                // 表示更新
                Obj.setDxy(_sptr.obj_no,
                        scrGetWorldPx(_sptr) - (int)(this.cw / 2 * this.scale),
                        scrGetWorldPy(_sptr) - (int)(this.ch / 2 * this.scale));
                scrPrioReflect(_sptr);
                scrSetShadow(_sptr);
                //
                _sptr.update_req = false;
                // ベース情報にミラーリング
                if( _sptr.idx == 0 ) {
                        this.px = _sptr.pos.px;
                        this.py = _sptr.pos.py;
                        this.pz = _sptr.pos.pz;
                }
                return ret_flg;
        }
        //----------------------------------------------------------------------
        //      アクション個数反映
        //----------------------------------------------------------------------
        private void scrActReflect(FishActScr _sptr)
        {
                // Keeps act_flg equal to whether any action max is nonzero. Call it after changing
                // a max so that ActWait sees the change.
                if( _sptr.act_flg == true ) {
                        if( _sptr.act_apxy_max == 0 &&
                            _sptr.act_move_max == 0 &&
                            _sptr.act_ang_chg_max == 0 ) {
                                _sptr.act_flg = false;
                        }
                } else {
                        if( _sptr.act_apxy_max != 0 ||
                            _sptr.act_move_max != 0 ||
                            _sptr.act_ang_chg_max != 0 ) {
                                _sptr.act_flg = true;
                        }
                }
        }
        //----------------------------------------------------------------------
        //      アクションキャンセル
        //----------------------------------------------------------------------
        private void scrActCancel(FishActScr _sptr)
        {
                // Drops all queued actions at once; scrExecAll uses this when a touch interrupts
                // slot 0. Position and angle stay where the last frame left them.
                _sptr.act_apxy_ctr = 0;
                _sptr.act_apxy_max = 0;
                _sptr.act_move_ctr = 0;
                _sptr.act_move_max = 0;
                _sptr.act_ang_chg_ctr = 0;
                _sptr.act_ang_chg_max = 0;
                scrActReflect(_sptr);
        }
        //----------------------------------------------------------------------
        //      アクション座標強制完了
        //----------------------------------------------------------------------
        private void scrActFinishPxy(FishActScr _sptr)
        {
                // Plays out the rest of each position action immediately, so pending motion lands
                // before setPxy or setPxyz shifts the slot. A clamp stops the loop early. A
                // pending turn is not finished here.
                if( _sptr.act_apxy_max != 0 ) {
                        while( _sptr.act_apxy_ctr != 0 ) {
                                if( scrActAddPxyz(_sptr,
                                        _sptr.act_apxy_ax / _sptr.act_apxy_max,
                                        _sptr.act_apxy_ay / _sptr.act_apxy_max,
                                        _sptr.act_apxy_az / _sptr.act_apxy_max) ) {
                                        _sptr.act_apxy_ctr = 0;
                                        break;
                                }
                                _sptr.act_apxy_ctr--;
                        }
                        _sptr.act_apxy_max = 0;
                        scrActReflect(_sptr);
                }
                if( _sptr.act_move_max != 0 ) {
                        while( _sptr.act_move_ctr != 0 ) {
                                if( scrActMove(_sptr, _sptr.act_move_add) == true ) {
                                        _sptr.act_move_ctr = 0;
                                        break;
                                }
                                _sptr.act_move_ctr--;
                                // The decay ends the loop once the step would go negative.
                                // scrActUpdate instead holds the step at 0 for the remaining
                                // frames.
                                if( _sptr.act_move_ctr != 0 ) {
                                        _sptr.act_move_add -= _sptr.act_move_sub;
                                        if( _sptr.act_move_add < 0f ) _sptr.act_move_ctr = 0;
                                }
                        }
                        _sptr.act_move_max = 0;
                        scrActReflect(_sptr);
                }
        }
        //----------------------------------------------------------------------
        //      アクション角度強制完了
        //----------------------------------------------------------------------
        private void scrActFinishAng(FishActScr _sptr)
        {
                // Jumps a pending turn straight to its target, updates the sprite rotation and
                // mirror, and ends the turn action. setAng calls this before overwriting the
                // angle.
                if( _sptr.act_ang_chg_max != 0 ) {
                        _sptr.ang = scrAngCorrect(_sptr.act_ang_new);
                        //
                        Obj.setAngle(_sptr.obj_no,
                                Obj.correctAngle(((int)_sptr.ang) - FISH_ACT_ANGLE_DEF));
                        Obj.setAffine(_sptr.obj_no,
                                0f, 0f,
                                Obj.correctAngle((((int)_sptr.ang) - FISH_ACT_ANGLE_DEF)),
                                0f, 0f, _sptr.anm_rev, false);
                        
                        _sptr.act_ang_chg_max = 0;
                        scrActReflect(_sptr);
                }
                
        }
        //----------------------------------------------------------------------
        //      更新
        //----------------------------------------------------------------------
        private void scrActUpdate(FishActScr _sptr)
        {
                // Advances each active action by one frame. scrExec calls this before its wait
                // check, so actions keep moving while the script waits.
                float _ctr, _add_ang;
                //
                if( _sptr.act_apxy_max != 0 ) {
                        if( scrActAddPxyz(_sptr,
                                _sptr.act_apxy_ax / _sptr.act_apxy_max,
                                _sptr.act_apxy_ay / _sptr.act_apxy_max,
                                _sptr.act_apxy_az / _sptr.act_apxy_max) ) {
                                // A clamp sets the counter to 1 so that the decrement below
                                // reaches 0 and ends the action this frame.
                                _sptr.act_apxy_ctr = 1;
                        }
                        _sptr.act_apxy_ctr--;
                        if( _sptr.act_apxy_ctr == 0 ) {
                                _sptr.act_apxy_max = 0;
                                scrActReflect(_sptr);
                        }
                }
                if( _sptr.act_move_max != 0 ) {
                        if( scrActMove(_sptr,
                                _sptr.act_move_add) == true ) {
                                _sptr.act_move_ctr = 1;
                        }
                        _sptr.act_move_ctr--;
                        // Move example: add 3.0, sub 0.5 and 4 frames give steps of 3.0, 2.5, 2.0
                        // and 1.5, each times anm_spd. If the step would go negative it is held at
                        // 0, and the slot stays put until the frames run out.
                        if( _sptr.act_move_ctr != 0 ) {
                                _sptr.act_move_add -= _sptr.act_move_sub;
                                if( _sptr.act_move_add < 0f ) {
                                        _sptr.act_move_add = 0f;
                                        _sptr.act_move_sub = 0f;
                                }
                        } else {
                                _sptr.act_move_max = 0;
                                scrActReflect(_sptr);
                        }
                }
                if( _sptr.act_ang_chg_max != 0 ) {
                        // Linear turn: turning from 270 by 90 over 3 frames gives 300, 330 and
                        // then 360 before correction. The sweep does not take the shortest way
                        // round; setting 10 from 350 sweeps 340 degrees downward.
                        _sptr.act_ang_chg_ctr--;
                        _ctr = _sptr.act_ang_chg_max - _sptr.act_ang_chg_ctr;
                        _add_ang = (_ctr / ((float)_sptr.act_ang_chg_max)) *
                                (_sptr.act_ang_new - _sptr.act_ang_old);
                        _sptr.ang = scrAngCorrect(_sptr.act_ang_old + _add_ang);
                        if( _sptr.act_ang_chg_ctr == 0 ) {
                                _sptr.act_ang_chg_max = 0;
                                scrActReflect(_sptr);
                        }
                        // The rotation given to Obj is the heading minus 270, with the mirror flag
                        // kept, so a heading of 270 draws unrotated.
                        Obj.setAngle(_sptr.obj_no,
                                Obj.correctAngle(((int)_sptr.ang) - FISH_ACT_ANGLE_DEF));
                        Obj.setAffine(_sptr.obj_no,
                                0f, 0f,
                                Obj.correctAngle((((int)_sptr.ang) - FISH_ACT_ANGLE_DEF)),
                                0f, 0f, _sptr.anm_rev, false);
                }
        }
        //----------------------------------------------------------------------
        //      データ読み込み
        //----------------------------------------------------------------------
        private int scrReadInt(byte[] _tbl, int _ofs)
        {
                // Reads a big-endian 32-bit word, so bytes 00 01 00 2A give 0x0001002A. Any read
                // past either end of the buffer returns 0; as a command word, 0 matches no case
                // and only advances 4 bytes.
                int _result;
                int _ictr;
                if( _tbl == null || _ofs < 0 || _ofs + 4 > _tbl.length ) return 0;
                _result = 0;
                _ictr = 0;
                while( _ictr < 4 ) {
                        _result |=
                                Integer.valueOf(_tbl[_ofs++] & 0xFF).intValue()
                                << ((3 - _ictr) * 8);
                        _ictr++;
                }
                return _result;
        }
        //----------------------------------------------------------------------
        //      アクセス値取得:下位
        //----------------------------------------------------------------------
        private int scrGetValueSub(int _memo, int _data)
        {
                // Resolves one selector. 0 keeps _data as a literal, 1 reads argm[_data] and 2
                // reads work[_data]; any other selector, or an index at or above the array size,
                // yields 0.
                int _val;
                _val = 0;
                switch( _memo ) {
                case 0x00:  // 値
                        _val = _data;
                        break;
                case 0x01:  // Argm
                        if( _data < FISH_ACT_SCR_MLB_ARGM_MAX ) {
                                _val = scr_ptr.argm[_data];
                        }
                        break;
                case 0x02:  // Work
                        if( _data < FISH_ACT_SCR_MLB_WORK_MAX ) {
                                _val = scr_ptr.work[_data];
                        }
                        break;
                }
                return _val;
        }
        //----------------------------------------------------------------------
        //      アクセス値取得
        //----------------------------------------------------------------------
        private int scrGetValue(int _prm)
        {
                // Decodes a parameter word. Bits 28-31 and 24-27 are two selectors, and bits 0-23
                // hold a signed value. The lower selector is applied first, then the upper one to
                // its result. For example, 0x02000005 reads work[5], 0x21000003 reads argm[3] and
                // uses that value as a work index, and 0x00000007 is the literal 7.
                int _memo2;
                int _memo1;
                int _data;
                _memo1 = (_prm >> 28) & 0x0F;
                _memo2 = (_prm >> 24) & 0x0F;
                _data = _prm & 0x00FFFFFF;
                // Sign extension of the 24-bit field: 0x00FFFFFF becomes -1, so literals range
                // from -8388608 to 8388607.
                if( (_data & 0x00800000) != 0 ) {
                        _data |= 0xFF000000;
                }
                // 下位
                _data = scrGetValueSub(_memo2, _data);
                // 上位
                _data = scrGetValueSub(_memo1, _data);
                return _data;
        }
        //----------------------------------------------------------------------
        //      アクセス値設定
        //----------------------------------------------------------------------
        private void scrSetValue(int _prm, int _imm)
        {
                // Writes _imm to the cell named by a parameter word. The lower selector resolves
                // the index, and the upper selector picks argm (1) or work (2); any other upper
                // selector writes nothing. So 0x20000005 stores into work[5], while 0x02000005,
                // which reads work[5], stores nothing. The index field is not sign-extended here.
                int _memo2;
                int _memo1;
                int _data;
                _memo1 = (_prm >> 28) & 0x0F;
                _memo2 = (_prm >> 24) & 0x0F;
                _data = _prm & 0x00FFFFFF;
                // 下位
                _data = scrGetValueSub(_memo2, _data);
                // 上位
                switch( _memo1 ) {
                case 0x01:  // Argm
                        if( _data < FISH_ACT_SCR_MLB_ARGM_MAX ) {
                                scr_ptr.argm[_data] = _imm;
                        }
                        break;
                case 0x02:  // Work
                        if( _data < FISH_ACT_SCR_MLB_WORK_MAX ) {
                                scr_ptr.work[_data] = _imm;
                        }
                        break;
                }
        }
        //----------------------------------------------------------------------
        //      パラメータ取得
        //----------------------------------------------------------------------
        private int scrGetParam(byte[] _data, int _ptr, int _ofs)
        {
                // Reads parameter _ofs of the command at byte _ptr (parameter 1 is the word right
                // after the command word) and resolves it with scrGetValue.
                return scrGetValue(scrReadInt(_data,
                        _ptr + (_ofs * FISH_ACT_SCR_DATA_SIZE)));
        }
        //----------------------------------------------------------------------
        //      ゼロフラグ反映
        //----------------------------------------------------------------------
        private void scrReflectZero(int _prm)
        {
                // Sets the zero flag when the resolved value is 0. Callers that pass a raw result
                // mask it to 24 bits first; that leaves both selectors 0, so the bits are read
                // back as a literal.
                if( scrGetValue(_prm) != 0 ) {
                        scr_ptr.attr = AlibEtc.ALIB_ETC_CLR_FLAG(scr_ptr.attr, FISH_ACT_SCR_ATTR_ZERO);
                } else {
                        scr_ptr.attr = AlibEtc.ALIB_ETC_SET_FLAG(scr_ptr.attr, FISH_ACT_SCR_ATTR_ZERO);
                }
        }
        //----------------------------------------------------------------------
        //      スクリプト実行エントリチェック
        //----------------------------------------------------------------------
        private boolean scrIsRun(FishActScr _sptr)
        {
                // A slot runs only when a loaded file reported events and the slot's evt_ptr is
                // nonzero.
                if( this.scr_evt_ctr != 0 && _sptr.evt_ptr != 0 ) {
                        return true;
                } else {
                        return false;
                }
        }
        //----------------------------------------------------------------------
        //      スクリプト実行
        //----------------------------------------------------------------------
        private boolean scrRun(FishActScr _sptr, int _no)
        {
                // Points the slot at event _no. The event table word at byte 16 + 4*_no gives a
                // word offset from scr_evt_top. A number outside 1..scr_evt_ctr, a missing file or
                // a zero table entry returns false and leaves the slot unchanged. On success it
                // resets the call stack, flags, wait and queued actions.
                int _evt_ofs;
                boolean ret_flg = false;
                if( this.scr_data != null && _no > 0 && _no <= this.scr_evt_ctr ) {
                        _evt_ofs = scrReadInt(
                                this.scr_data,
                                FISH_ACT_SCR_HEAD_SIZE +
                                        (_no * FISH_ACT_SCR_DATA_SIZE));
                        if( _evt_ofs != 0 ) {
                                // For example, event offset 5 with scr_evt_top 400 starts at byte
                                // 420.
                                _sptr.evt_ptr = this.scr_evt_top + (_evt_ofs * FISH_ACT_SCR_DATA_SIZE);
                                _sptr.call_ctr = 0;
                                // データリセット
                                scrResetData(_sptr);
                                ret_flg = true;
                        }
                }
                return ret_flg;
        }
        //----------------------------------------------------------------------
        //      スクリプト停止
        //----------------------------------------------------------------------
        private void scrStop(FishActScr _sptr)
        {
                // An evt_ptr of 0 is the stopped state that scrIsRun tests; the slot's sprite,
                // arrays and position are left as they are.
                _sptr.evt_ptr = 0;
        }
        //----------------------------------------------------------------------
        //      スクリプト再構築
        //----------------------------------------------------------------------
        private boolean scrInit()
        {
                // Stops every slot and releases any previous file before loading, so a failed load
                // leaves all slots stopped. scrRun must be called afterwards to start events.
                boolean ret_flg = false;
                //
                scrExit();
                this.scr_data = Data.read(FISH_ACR_SCR_FILE_NAME);
                if( this.scr_data != null &&
                    this.scr_data[0] == FISH_ACT_SCR_HEAD_CHAR0 &&
                    this.scr_data[1] == FISH_ACT_SCR_HEAD_CHAR1 &&
                    this.scr_data[2] == FISH_ACT_SCR_HEAD_CHAR2 &&
                    this.scr_data[3] == FISH_ACT_SCR_HEAD_CHAR3 ) {
                        // The event count and the command area start come from the header; a
                        // header word at byte 8 equal to 100 puts commands at byte 400.
                        this.scr_evt_ctr = scrReadInt(
                                this.scr_data, FISH_ACT_SCR_HEAD_CTR_OFFS);
                        this.scr_evt_top = scrReadInt(
                                this.scr_data, FISH_ACT_SCR_HEAD_DATA_OFFS) * FISH_ACT_SCR_DATA_SIZE;
                        ret_flg = true;
                }
                return ret_flg;
        }
        //----------------------------------------------------------------------
        //      スクリプト実行
        //----------------------------------------------------------------------
        private void scrExec(FishActScr _sptr)
        {
                // Runs one frame of a slot's script. It advances queued actions, then either
                // counts down the wait or executes commands until one sets the exit flag or ten
                // have run. After each command, evt_ptr moves past the command and its parameters
                // unless the command set NOADDPTR.
                int _cmd, _cmd_exec_ctr, _cmd_offs, _num;
                boolean _csf;
                //
                if( scrIsRun(_sptr) == false ) return;
                //
                scrActUpdate(_sptr);
                // A Wait of n leaves n-1 here, so the next command runs n frames after the Wait; a
                // Wait of 0 or 1 resumes on the next frame.
                if( _sptr.wait != 0 ) {
                        // ウェイト
                        _sptr.wait -= 1;
                } else {
                        // 実行
                        if( AlibEtc.ALIB_ETC_TST_FLAG(_sptr.attr, FISH_ACT_SCR_ATTR_FINISH) != 0 ) {
                                // A FINISH set by the last command of the previous frame's budget
                                // stops the script here, before anything else runs.
                                _sptr.evt_ptr = 0;
                                return;
                        }
                        _sptr.attr = AlibEtc.ALIB_ETC_CLR_FLAG(_sptr.attr, FISH_ACT_SCR_ATTR_EXIT);
                        _sptr.attr = AlibEtc.ALIB_ETC_CLR_FLAG(_sptr.attr, FISH_ACT_SCR_ATTR_FINISH);
                        // At most ten commands run per frame, so a loop without a Wait gives
                        // control back every frame. Skipped message words also count against this
                        // budget.
                        _cmd_exec_ctr = 10;
                        while( (AlibEtc.ALIB_ETC_TST_FLAG(_sptr.attr, FISH_ACT_SCR_ATTR_EXIT) == 0) &&
                               _cmd_exec_ctr != 0 ) {
                                _cmd_exec_ctr--;
                                // コンディション
                                if( AlibEtc.ALIB_ETC_TST_FLAG(_sptr.attr, FISH_ACT_SCR_ATTR_FINISH) != 0 ) {
                                        // コンディションエラースクリプト停止
                                        _sptr.evt_ptr = 0;
                                        return;
                                }
                                // コマンド読み込み
                                _cmd_offs = _sptr.evt_ptr;
                                // Example: 0x00020001 is Mov with two parameters, so evt_ptr
                                // advances 12 bytes. 0x00028012 is And with two parameters and the
                                // store switch off.
                                _cmd = scrReadInt(this.scr_data, _cmd_offs);
                                _num = (_cmd >> 16) & 0x0FFF;
                                _csf = true;
                                if( (_cmd & 0x00008000) != 0 ) _csf = false;
                                // A word whose low half is 0xFFFF is kept whole, so it is not
                                // reduced to identifier 0x7FFF.
                                _cmd = ((_cmd & 0x0000FFFF) == FISH_ACT_SCR_MSG_DISP_CMD) ? FISH_ACT_SCR_MSG_DISP_CMD : (_cmd & 0x00007FFF);
                                // コマンド分岐
                                if( _cmd == FISH_ACT_SCR_MSG_DISP_CMD ) {
                                        // メッセージ表示 読み飛ばし
                                        _sptr.evt_ptr += FISH_ACT_SCR_DATA_SIZE;
                                        // Only the single word is skipped, whatever bits 16-27
                                        // hold.
                                        continue;
                                } else {
                                        // 実行コマンド
                                        // ポインタ加算なしフラグリセット
                                        _sptr.attr = AlibEtc.ALIB_ETC_CLR_FLAG(_sptr.attr, FISH_ACT_SCR_ATTR_NOADDPTR);
                                        // Identifiers without a case fall through the switch and
                                        // are passed over by the normal advance.
                                        switch( _cmd ) {
                                        case FISH_ACT_SCR_CMD_MOV:  // Mov 転送
                                                {
                                                        // Mov keeps parameter 1 raw as the destination and
                                                        // resolves parameter 2 as the value; the flags stay
                                                        // unchanged.
                                                        int _prm1,_imm1;
                                                        _prm1 = scrReadInt(
                                                                this.scr_data, _sptr.evt_ptr + FISH_ACT_SCR_DATA_SIZE);
                                                        _imm1 = scrGetParam(this.scr_data, _sptr.evt_ptr, 2);
                                                        scrSetValue(_prm1, _imm1);
                                                }
                                                break;
                                        case FISH_ACT_SCR_CMD_ADD:  // Add 加算
                                                {
                                                        int _prm1,_imm1;
                                                        _prm1 = scrReadInt(
                                                                this.scr_data,
                                                                _sptr.evt_ptr + FISH_ACT_SCR_DATA_SIZE);
                                                        // Add reads and writes the destination, then reads
                                                        // it again for the zero flag. For example, adding 3
                                                        // to work[2] = -3 stores 0 and sets the zero flag.
                                                        // Carry is not touched.
                                                        _imm1 = scrGetValue(_prm1) + scrGetParam(this.scr_data, _sptr.evt_ptr, 2);
                                                        scrSetValue(_prm1, _imm1);
                                                        scrReflectZero(_prm1);
                                                }
                                                break;
                                        case FISH_ACT_SCR_CMD_SUB:  // Sub 減算
                                                {
                                                        int _prm1,_imm1;
                                                        _prm1 = scrReadInt(
                                                                this.scr_data,
                                                                _sptr.evt_ptr + FISH_ACT_SCR_DATA_SIZE);
                                                        _imm1 = scrGetValue(_prm1) - scrGetParam(this.scr_data, _sptr.evt_ptr, 2);
                                                        scrSetValue(_prm1, _imm1);
                                                        scrReflectZero(_prm1);
                                                }
                                                break;
                                        case FISH_ACT_SCR_CMD_CMP:  // Cmp 比較
                                                {
                                                        int _imm1,_imm2;
                                                        // Cmp resolves both parameters. The zero flag
                                                        // follows the low 24 bits of their difference, and
                                                        // carry is set when the first is smaller, so
                                                        // comparing 3 with 5 sets carry and clears zero.
                                                        _imm1 = scrGetParam(this.scr_data, _sptr.evt_ptr, 1);
                                                        _imm2 = scrGetParam(this.scr_data, _sptr.evt_ptr, 2);
                                                        scrReflectZero((_imm1 - _imm2) & 0xFFFFFF);
                                                        if( _imm1 >= _imm2 ) {
                                                                _sptr.attr = AlibEtc.ALIB_ETC_CLR_FLAG(_sptr.attr, FISH_ACT_SCR_ATTR_CARRY);
                                                        } else {
                                                                _sptr.attr = AlibEtc.ALIB_ETC_SET_FLAG(_sptr.attr, FISH_ACT_SCR_ATTR_CARRY);
                                                        }
                                                }
                                                break;
                                        case FISH_ACT_SCR_CMD_JUMP: // Jump 無条件ジャンプ
                                                {
                                                        int _imm1;
                                                        // Jump targets are word offsets from scr_evt_top,
                                                        // like event offsets. NOADDPTR keeps the new evt_ptr
                                                        // from being advanced.
                                                        _imm1 = scrGetParam(this.scr_data, _sptr.evt_ptr, 1);
                                                        _sptr.evt_ptr = this.scr_evt_top + (_imm1 * FISH_ACT_SCR_DATA_SIZE);
                                                        _sptr.attr = AlibEtc.ALIB_ETC_SET_FLAG(
                                                                _sptr.attr,
                                                                FISH_ACT_SCR_ATTR_NOADDPTR);
                                                }
                                                break;
                                        case FISH_ACT_SCR_CMD_JEQ:  // Jeq 等しい場合ジャンプ
                                                {
                                                        int _imm1;
                                                        _imm1 = scrGetParam(this.scr_data, _sptr.evt_ptr, 1);
                                                        // Conditional jumps read their target even when the
                                                        // jump is not taken; an untaken jump advances
                                                        // normally past the command.
                                                        if( AlibEtc.ALIB_ETC_TST_FLAG(_sptr.attr, FISH_ACT_SCR_ATTR_ZERO) != 0 ) {
                                                                _sptr.evt_ptr = this.scr_evt_top + (_imm1 * FISH_ACT_SCR_DATA_SIZE);
                                                                _sptr.attr = AlibEtc.ALIB_ETC_SET_FLAG(
                                                                        _sptr.attr,
                                                                        FISH_ACT_SCR_ATTR_NOADDPTR);
                                                        }
                                                }
                                                break;
                                        case FISH_ACT_SCR_CMD_JNE:  // Jne 等しくない場合ジャンプ
                                                {
                                                        int _imm1;
                                                        _imm1 = scrGetParam(this.scr_data, _sptr.evt_ptr, 1);
                                                        if( AlibEtc.ALIB_ETC_TST_FLAG(_sptr.attr, FISH_ACT_SCR_ATTR_ZERO) == 0 ) {
                                                                _sptr.evt_ptr = this.scr_evt_top + (_imm1 * FISH_ACT_SCR_DATA_SIZE);
                                                                _sptr.attr = AlibEtc.ALIB_ETC_SET_FLAG(
                                                                        _sptr.attr,
                                                                        FISH_ACT_SCR_ATTR_NOADDPTR);
                                                        }
                                                }
                                                break;
                                        case FISH_ACT_SCR_CMD_JCC:  // Jcc キャリーがない場合ジャンプ
                                                {
                                                        int _imm1;
                                                        _imm1 = scrGetParam(this.scr_data, _sptr.evt_ptr, 1);
                                                        if( AlibEtc.ALIB_ETC_TST_FLAG(_sptr.attr, FISH_ACT_SCR_ATTR_CARRY) == 0 ) {
                                                                _sptr.evt_ptr = this.scr_evt_top + (_imm1 * FISH_ACT_SCR_DATA_SIZE);
                                                                _sptr.attr = AlibEtc.ALIB_ETC_SET_FLAG(
                                                                        _sptr.attr,
                                                                        FISH_ACT_SCR_ATTR_NOADDPTR);
                                                        }
                                                }
                                                break;
                                        case FISH_ACT_SCR_CMD_JCS:  // Jcs キャリーがある場合ジャンプ
                                                {
                                                        int _imm1;
                                                        _imm1 = scrGetParam(this.scr_data, _sptr.evt_ptr, 1);
                                                        if( AlibEtc.ALIB_ETC_TST_FLAG(_sptr.attr, FISH_ACT_SCR_ATTR_CARRY) != 0 ) {
                                                                _sptr.evt_ptr = this.scr_evt_top + (_imm1 * FISH_ACT_SCR_DATA_SIZE);
                                                                _sptr.attr = AlibEtc.ALIB_ETC_SET_FLAG(
                                                                        _sptr.attr,
                                                                        FISH_ACT_SCR_ATTR_NOADDPTR);
                                                        }
                                                }
                                                break;
                                        case FISH_ACT_SCR_CMD_CALL: // Call サブイベントコール
                                                {
                                                        int _imm1;
                                                        _imm1 = scrGetParam(this.scr_data, _sptr.evt_ptr, 1);
                                                        // Call pushes the address after this command onto
                                                        // call_tbl and jumps. With all 32 entries in use it
                                                        // sets FINISH instead, which stops the script at the
                                                        // next check.
                                                        if( _sptr.call_ctr < FISH_ACT_SCR_CALL_TBL_MAX ) {
                                                                _sptr.call_tbl[_sptr.call_ctr++] =
                                                                        _sptr.evt_ptr + ((_num + 1) * FISH_ACT_SCR_DATA_SIZE);
                                                                _sptr.evt_ptr = this.scr_evt_top + (_imm1 * FISH_ACT_SCR_DATA_SIZE);
                                                                _sptr.attr = AlibEtc.ALIB_ETC_SET_FLAG(
                                                                        _sptr.attr,
                                                                        FISH_ACT_SCR_ATTR_NOADDPTR);
                                                        } else {
                                                                _sptr.attr = AlibEtc.ALIB_ETC_SET_FLAG(
                                                                        _sptr.attr, FISH_ACT_SCR_ATTR_FINISH);
                                                        }
                                                }
                                                break;
                                        case FISH_ACT_SCR_CMD_RET:  // Ret リターン
                                                // Ret pops the top of call_tbl into evt_ptr. Because
                                                // Push uses the same stack, a value pushed inside a
                                                // subroutine must be popped before Ret. Ret on an
                                                // empty stack sets FINISH.
                                                if( _sptr.call_ctr > 0 ) {
                                                        _sptr.evt_ptr = _sptr.call_tbl[--(_sptr.call_ctr)];
                                                        _sptr.attr = AlibEtc.ALIB_ETC_SET_FLAG(
                                                                _sptr.attr,
                                                                FISH_ACT_SCR_ATTR_NOADDPTR);
                                                } else {
                                                        _sptr.attr = AlibEtc.ALIB_ETC_SET_FLAG(
                                                                _sptr.attr,
                                                                FISH_ACT_SCR_ATTR_FINISH);
                                                }
                                                break;
                                        case FISH_ACT_SCR_CMD_STC:  // Stc キャリーセット
                                                _sptr.attr = AlibEtc.ALIB_ETC_SET_FLAG(_sptr.attr, FISH_ACT_SCR_ATTR_CARRY);
                                                break;
                                        case FISH_ACT_SCR_CMD_CLC:  // Clc キャリークリア
                                                _sptr.attr = AlibEtc.ALIB_ETC_CLR_FLAG(_sptr.attr, FISH_ACT_SCR_ATTR_CARRY);
                                                break;
                                        case FISH_ACT_SCR_CMD_MUL:  // Mul 乗算
                                                {
                                                        int _prm1,_imm1;
                                                        _prm1 = scrReadInt(this.scr_data, _sptr.evt_ptr + FISH_ACT_SCR_DATA_SIZE);
                                                        // Mul keeps only the low 32 bits of the product, as
                                                        // Java int multiplication does.
                                                        _imm1 = scrGetValue(_prm1) * scrGetParam(this.scr_data, _sptr.evt_ptr, 2);
                                                        scrSetValue(_prm1, _imm1);
                                                        scrReflectZero(_prm1);
                                                }
                                                break;
                                        case FISH_ACT_SCR_CMD_DIV:   // Div 除算
                                                {
                                                        int _prm1,_imm1,_imm2;
                                                        _prm1 = scrReadInt(this.scr_data, _sptr.evt_ptr + FISH_ACT_SCR_DATA_SIZE);
                                                        _imm2 = scrGetParam(this.scr_data, _sptr.evt_ptr, 2);
                                                        // Division by zero stores 0 instead of throwing.
                                                        // Otherwise Java integer division truncates toward
                                                        // zero, so -7 / 2 gives -3.
                                                        if( _imm2 != 0 ) {
                                                                _imm1 = scrGetValue(_prm1) / _imm2;
                                                        } else {
                                                                _imm1 = 0;
                                                        }
                                                        scrSetValue(_prm1, _imm1);
                                                        scrReflectZero(_prm1);
                                                }
                                                break;
                                        case FISH_ACT_SCR_CMD_SHL:  // Shl 左一定算術シフト
                                                {
                                                        int _prm1,_imm1;
                                                        _prm1 = scrReadInt(this.scr_data, _sptr.evt_ptr + FISH_ACT_SCR_DATA_SIZE);
                                                        // Shifts follow Java rules: only the low 5 bits of
                                                        // the count matter, and Shr is arithmetic, so -8 >>
                                                        // 1 is -4.
                                                        _imm1 = scrGetValue(_prm1) << scrGetParam(this.scr_data, _sptr.evt_ptr, 2);
                                                        // With bit 15 set in the command word the result is
                                                        // not stored, and only the zero flag changes; the
                                                        // command then acts as a test.
                                                        if( _csf == true ) scrSetValue(_prm1, _imm1);
                                                        scrReflectZero(0x00FFFFFF & _imm1);
                                                }
                                                break;
                                        case FISH_ACT_SCR_CMD_SHR:  // Shr 右一定算術シフト
                                                {
                                                        int _prm1,_imm1;
                                                        _prm1 = scrReadInt(this.scr_data, _sptr.evt_ptr + FISH_ACT_SCR_DATA_SIZE);
                                                        _imm1 = scrGetValue(_prm1) >> scrGetParam(this.scr_data, _sptr.evt_ptr, 2);
                                                        if( _csf == true ) scrSetValue(_prm1, _imm1);
                                                        scrReflectZero(0x00FFFFFF & _imm1);
                                                }
                                                break;
                                        case FISH_ACT_SCR_CMD_AND:  // And 論理積
                                                {
                                                        int _prm1,_imm1;
                                                        _prm1 = scrReadInt(this.scr_data, _sptr.evt_ptr + FISH_ACT_SCR_DATA_SIZE);
                                                        // And, Or and Xor follow the same pattern, with the
                                                        // zero flag read from the low 24 bits of the result.
                                                        // For example, an And with 1 and bit 15 set tests
                                                        // the lowest bit without storing.
                                                        _imm1 = scrGetValue(_prm1) & scrGetParam(this.scr_data, _sptr.evt_ptr, 2);
                                                        if( _csf == true ) scrSetValue(_prm1, _imm1);
                                                        scrReflectZero(0x00FFFFFF & _imm1);
                                                }
                                                break;
                                        case FISH_ACT_SCR_CMD_OR:   // Or 論理和
                                                {
                                                        int _prm1,_imm1;
                                                        _prm1 = scrReadInt(this.scr_data, _sptr.evt_ptr + FISH_ACT_SCR_DATA_SIZE);
                                                        _imm1 = scrGetValue(_prm1) | scrGetParam(this.scr_data, _sptr.evt_ptr, 2);
                                                        if( _csf == true ) scrSetValue(_prm1, _imm1);
                                                        scrReflectZero(0x00FFFFFF & _imm1);
                                                }
                                                break;
                                        case FISH_ACT_SCR_CMD_XOR:  // Xor 排他的論理和
                                                {
                                                        int _prm1,_imm1;
                                                        _prm1 = scrReadInt(this.scr_data, _sptr.evt_ptr + FISH_ACT_SCR_DATA_SIZE);
                                                        _imm1 = scrGetValue(_prm1) ^ scrGetParam(this.scr_data, _sptr.evt_ptr, 2);
                                                        if( _csf == true ) scrSetValue(_prm1, _imm1);
                                                        scrReflectZero(0x00FFFFFF & _imm1);
                                                }
                                                break;
                                        case FISH_ACT_SCR_CMD_MOD:  // Mod 剰余算
                                                {
                                                        int _prm1,_imm1,_imm2;
                                                        _prm1 = scrReadInt(this.scr_data, _sptr.evt_ptr + FISH_ACT_SCR_DATA_SIZE);
                                                        _imm2 = scrGetParam(this.scr_data, _sptr.evt_ptr, 2);
                                                        // Mod by zero stores 0. Otherwise the Java remainder
                                                        // takes the sign of the dividend, so -7 % 3 gives
                                                        // -1.
                                                        if( _imm2 != 0 ) {
                                                                _imm1 = scrGetValue(_prm1) % _imm2;
                                                        } else {
                                                                _imm1 = 0;
                                                        }
                                                        scrSetValue(_prm1, _imm1);
                                                        scrReflectZero(_prm1);
                                                }
                                                break;
                                        case FISH_ACT_SCR_CMD_PUSH: // Push スタックプッシュ
                                                {
                                                        int _imm1;
                                                        _imm1 = scrGetParam(this.scr_data, _sptr.evt_ptr, 1);
                                                        // Push stores the resolved value on the stack that
                                                        // Call also uses; with 32 entries in use it sets
                                                        // FINISH.
                                                        if( _sptr.call_ctr < FISH_ACT_SCR_CALL_TBL_MAX ) {
                                                                _sptr.call_tbl[_sptr.call_ctr++] = _imm1;
                                                        } else {
                                                                _sptr.attr = AlibEtc.ALIB_ETC_SET_FLAG(
                                                                        _sptr.attr, FISH_ACT_SCR_ATTR_FINISH);
                                                        }
                                                }
                                                break;
                                        case FISH_ACT_SCR_CMD_POP:  // Pop スタックポップ
                                                {
                                                        int _prm1,_imm1;
                                                        _prm1 = scrReadInt(this.scr_data, _sptr.evt_ptr + FISH_ACT_SCR_DATA_SIZE);
                                                        // Pop writes the top value to the raw destination
                                                        // parameter; popping an empty stack sets FINISH.
                                                        if( _sptr.call_ctr > 0 ) {
                                                                _imm1 = _sptr.call_tbl[--(_sptr.call_ctr)];
                                                                scrSetValue(_prm1, _imm1);
                                                        } else {
                                                                _sptr.attr = AlibEtc.ALIB_ETC_SET_FLAG(
                                                                        _sptr.attr, FISH_ACT_SCR_ATTR_FINISH);
                                                        }
                                                }
                                                break;
                                        case FISH_ACT_SCR_CMD_CLR_STACK:    // ClrStk スタッククリア
                                                // Empties the shared stack, discarding return
                                                // addresses as well as pushed values.
                                                _sptr.call_ctr = 0;
                                                break;
                                        case FISH_ACT_SCR_CMD_RESET:    // Reset MLBワーククリア
                                                {
                                                        // Clears only the 32 work entries; argm and the
                                                        // stack are kept.
                                                        int _ictr = 0;
                                                        while( _ictr < FISH_ACT_SCR_MLB_WORK_MAX ) {
                                                                _sptr.work[_ictr++] = 0;
                                                        }
                                                }
                                                break;
                                        case FISH_ACT_SCR_CMD_WAIT: // Wait ウェイト
                                                // ユーザ割り込み
                                                if( _sptr.idx == 0 && this.usr_int_flg == true && this.wait_skip_ctr != 0 ) {
                                                        this.wait_skip_ctr -= 1 ;
                                                } else {
                                                        // The counter is stored minus one because scrExec
                                                        // counts it down before running the next command.
                                                        _sptr.wait = scrGetParam(this.scr_data, _sptr.evt_ptr, 1);
                                                        if( _sptr.wait != 0 ) _sptr.wait -= 1;
                                                        _sptr.attr = AlibEtc.ALIB_ETC_SET_FLAG(
                                                                _sptr.attr, FISH_ACT_SCR_ATTR_EXIT);
                                                }
                                                break;
                                        case FISH_ACT_SCR_CMD_RUN:  // Run スクリプト呼び出し
                                                {
                                                        int _imm1;
                                                        _imm1 = scrGetParam(this.scr_data, _sptr.evt_ptr, 1);
                                                        // Run restarts this slot on another event. scrRun
                                                        // clears the flags, so NOADDPTR is set afterwards to
                                                        // keep the new start address. An invalid event
                                                        // number leaves the script running at the next
                                                        // command.
                                                        if( scrRun(_sptr, _imm1) == true ) {
                                                                _sptr.attr = AlibEtc.ALIB_ETC_SET_FLAG(
                                                                        _sptr.attr, FISH_ACT_SCR_ATTR_NOADDPTR);
                                                        }
                                                }
                                                break;
                                        case FISH_ACT_SCR_CMD_RAND: // Rand 乱数取得
                                                {
                                                        int _prm1,_imm1,_imm2,_imm3;
                                                        _prm1 = scrReadInt(this.scr_data, _sptr.evt_ptr + FISH_ACT_SCR_DATA_SIZE);
                                                        _imm1 = scrGetParam(this.scr_data, _sptr.evt_ptr, 2);
                                                        _imm2 = scrGetParam(this.scr_data, _sptr.evt_ptr, 3);
                                                        // Rand stores AlibEtc.randLowHigh of parameters 2
                                                        // and 3 into the raw destination in parameter 1.
                                                        _imm3 = AlibEtc.randLowHigh(_imm1, _imm2);
                                                        scrSetValue(_prm1, _imm3);
                                                }
                                                break;
                                        
                                        //   アクションコマンド
                                        case FISH_ACT_SCR_CMD_ACT_WAIT: // ActWait アクションウェイト
                                                // アクション中ならば待機
                                                if( _sptr.act_flg == true ) {
                                                        // Keeping the pointer and exiting makes ActWait run
                                                        // again next frame, until every queued action has
                                                        // finished. With nothing queued, it falls through at
                                                        // once.
                                                        _sptr.attr = AlibEtc.ALIB_ETC_SET_FLAG(
                                                                _sptr.attr, FISH_ACT_SCR_ATTR_NOADDPTR);
                                                        _sptr.attr = AlibEtc.ALIB_ETC_SET_FLAG(
                                                                _sptr.attr, FISH_ACT_SCR_ATTR_EXIT);
                                                }
                                                break;
                                        case FISH_ACT_SCR_CMD_ACT_AXYZ: // 座標指定アクション
                                                {
                                                        // Parameters are in hundredths. For example, 1000,
                                                        // -500, 0 over 10 frames moves 10 in X and -5 in Y,
                                                        // that is 1 and -0.5 per frame. A frame count of 0
                                                        // queues nothing, and a new command replaces any
                                                        // unfinished offset action.
                                                        _sptr.act_apxy_ax = ((float)scrGetParam(this.scr_data, _sptr.evt_ptr, 1)) / 100f;
                                                        _sptr.act_apxy_ay = ((float)scrGetParam(this.scr_data, _sptr.evt_ptr, 2)) / 100f;
                                                        _sptr.act_apxy_az = ((float)scrGetParam(this.scr_data, _sptr.evt_ptr, 3)) / 100f;
                                                        _sptr.act_apxy_ctr = scrGetParam(this.scr_data, _sptr.evt_ptr, 4);
                                                        _sptr.act_apxy_max = _sptr.act_apxy_ctr;
                                                        scrActReflect(_sptr);
                                                }
                                                break;
                                        case FISH_ACT_SCR_CMD_ACT_MOVE:     // MOVE指定アクション
                                                {
                                                        // Step and decay are in hundredths. For example,
                                                        // 300, 50 and 4 frames give steps of 3.0, 2.5, 2.0
                                                        // and 1.5, each times anm_spd. A count of 0 queues
                                                        // nothing.
                                                        _sptr.act_move_add = ((float)scrGetParam(this.scr_data, _sptr.evt_ptr, 1)) / 100f;
                                                        _sptr.act_move_sub = ((float)scrGetParam(this.scr_data, _sptr.evt_ptr, 2)) / 100f;
                                                        _sptr.act_move_ctr = scrGetParam(this.scr_data, _sptr.evt_ptr, 3);
                                                        _sptr.act_move_max = _sptr.act_move_ctr;
                                                        scrActReflect(_sptr);
                                                }
                                                break;
                                        case FISH_ACT_SCR_CMD_ACT_REVERSE:  // 強制反転
                                                {
                                                        // Toggles the mirror flag at once. The stored
                                                        // heading is kept, but moves use heading + 180 while
                                                        // the slot is mirrored.
                                                        _sptr.anm_rev = !_sptr.anm_rev;
                                                        Obj.setAffine(_sptr.obj_no,
                                                                0f, 0f,
                                                                Obj.correctAngle((((int)_sptr.ang) - FISH_ACT_ANGLE_DEF)),
                                                                0f, 0f, _sptr.anm_rev, false);
                                                }
                                                break;
                                        case FISH_ACT_SCR_CMD_ACT_REV_GET:  // 自反転取得
                                                {
                                                        int _prm1, _imm1;
                                                        _prm1 = scrReadInt(this.scr_data, _sptr.evt_ptr + FISH_ACT_SCR_DATA_SIZE);
                                                        // Writes 1 if this slot is mirrored, otherwise 0.
                                                        _imm1 = (_sptr.anm_rev == false) ? 0 : 1;
                                                        scrSetValue(_prm1, _imm1);
                                                }
                                                break;
                                        case FISH_ACT_SCR_CMD_ACT_REV_GET_BOS:  // Boss反転取得
                                                {
                                                        int _prm1, _imm1;
                                                        _prm1 = scrReadInt(this.scr_data, _sptr.evt_ptr + FISH_ACT_SCR_DATA_SIZE);
                                                        // The same query for slot 0's mirror flag; any slot
                                                        // can run it.
                                                        _imm1 = (this.scr[0].anm_rev == false) ? 0 : 1;
                                                        scrSetValue(_prm1, _imm1);
                                                }
                                                break;
                                        // アクション角度関連
                                        case FISH_ACT_SCR_CMD_ACT_ANG_GET:  // 現在角度取得
                                                {
                                                        int _prm1;
                                                        _prm1 = scrReadInt(this.scr_data, _sptr.evt_ptr + FISH_ACT_SCR_DATA_SIZE);
                                                        // Writes the heading truncated toward zero, so 269.9
                                                        // reads as 269.
                                                        scrSetValue(_prm1, (int)_sptr.ang);
                                                }
                                                break;
                                        case FISH_ACT_SCR_CMD_ACT_ANG_SET:  // 絶対角度指定
                                        case FISH_ACT_SCR_CMD_ACT_ANG_ADD:  // 相対角度指定
                                                {
                                                        int _imm1;
                                                        // AngSet turns to parameter 1, and AngAdd adds
                                                        // parameter 1 to the current heading. The turn runs
                                                        // over the frame count in parameter 2 and replaces
                                                        // any turn in progress, starting from the heading
                                                        // reached so far.
                                                        _imm1 = scrGetParam(this.scr_data, _sptr.evt_ptr, 1);
                                                        _sptr.act_ang_old = _sptr.ang;
                                                        _sptr.act_ang_new = _imm1;
                                                        if( _cmd == FISH_ACT_SCR_CMD_ACT_ANG_ADD ) {
                                                                _sptr.act_ang_new += _sptr.ang;
                                                        }
                                                        //
                                                        _sptr.act_ang_chg_ctr = scrGetParam(this.scr_data, _sptr.evt_ptr, 2);
                                                        // A count of 0 leaves the heading unchanged, because
                                                        // no turn becomes active.
                                                        _sptr.act_ang_chg_max = _sptr.act_ang_chg_ctr;
                                                        //
                                                        scrActReflect(_sptr);
                                                }
                                                break;
                                        case FISH_ACT_SCR_CMD_ACT_SIZ_GET:  // サイズ取得
                                                {
                                                        int _prm1, _prm2;
                                                        _prm1 = scrReadInt(this.scr_data, _sptr.evt_ptr + FISH_ACT_SCR_DATA_SIZE);
                                                        _prm2 = scrReadInt(this.scr_data, _sptr.evt_ptr + (2 * FISH_ACT_SCR_DATA_SIZE));
                                                        // Size in hundredths, truncated before scaling, so a
                                                        // cw of 40.7 gives 4000.
                                                        scrSetValue(_prm1, (int)this.cw * 100);
                                                        scrSetValue(_prm2, (int)this.ch * 100);
                                                }
                                                break;
                                        // アクション型モーション
                                        case FISH_ACT_SCR_CMD_ACT_MOT_WAIT: // モーション完了待ち
                                                // These motion commands do nothing beyond the normal
                                                // advance past their parameters.
                                                break;
                                        case FISH_ACT_SCR_CMD_ACT_MOT_SET:  // モーションセット
                                                break;
                                        case FISH_ACT_SCR_CMD_ACT_MOT_ADD:  // モーションアド追加
                                                break;
                                        case FISH_ACT_SCR_CMD_ACT_MOT_CHK:  // モーションチェック
                                                {
                                                        int _prm1;
                                                        _prm1 = scrReadInt(this.scr_data, _sptr.evt_ptr + FISH_ACT_SCR_DATA_SIZE);
                                                        // MotChk always writes 0.
                                                        scrSetValue(_prm1, 0);
                                                }
                                                break;
                                        
                                        // その他AI
                                        case FISH_ACT_SCR_CMD_STC_MYH_LEAVE:    // ヘリ範囲外回避
                                                {
                                                        int     _prm1, _imm1;
                                                        PosF3    _posf3;
                                                        _prm1 = scrReadInt(this.scr_data, _sptr.evt_ptr + FISH_ACT_SCR_DATA_SIZE);
                                                        _imm1 = 0;
                                                        // The look-ahead vector holds px and pz, so the sine
                                                        // part of the 10-unit step changes pz. The result is
                                                        // 1 when the point would pass plus or minus area_px,
                                                        // or leave MIN..area_pz on the pz axis.
                                                        _posf3 = new PosF3(_sptr.pos.px, _sptr.pos.pz, 0);
                                                        scrAddVector(_posf3, scrGetRevAng(_sptr), 10f);
                                                        // ベクトル先チェック
                                                        if( _posf3.px < -this.area_px  ||
                                                            _posf3.px > this.area_px ||
                                                            _posf3.py < this.FISH_ACT_AREA_PZ_MIN ||
                                                            _posf3.py > this.area_pz ) {
                                                                _imm1 = 1;
                                                        }
                                                        scrSetValue(_prm1, _imm1);
                                               }
                                                break;
                                        case FISH_ACT_SCR_CMD_STC_MYH_LEAVE_DIST:   // ヘリ範囲外回避距離
                                                {
                                                        int     _prm1, _imm1;
                                                        float   _fim1;
                                                        PosF3    _posf3;
                                                        _prm1 = scrReadInt(this.scr_data, _sptr.evt_ptr + FISH_ACT_SCR_DATA_SIZE);
                                                        // Parameter 2 is the threshold in hundredths, so
                                                        // 15000 means 150 units from the origin (0, 0),
                                                        // measured in X and in Y plus pz.
                                                        _fim1 = (float)scrGetParam(this.scr_data, _sptr.evt_ptr, 2) / 100f;
                                                        _imm1 = 0;
                                                        //
                                                        AlibPos _pos1, _pos2;
                                                        int     _dist1;
                                                        _pos1 = new AlibPos(); _pos2 = new AlibPos();
                                                        AlibScreenCtrl.AlibTouchMakePos(_pos1, 0, 0);
                                                        AlibScreenCtrl.AlibTouchMakePos(_pos2, (int)_sptr.pos.px, (int)(_sptr.pos.py + _sptr.pos.pz));
                                                        // Beyond the threshold, the result is 1 when a
                                                        // 10-unit step along the current heading would take
                                                        // the slot farther from the origin. Inside the
                                                        // threshold, the result is always 0.
                                                        _dist1 = AlibScreenCtrl.AlibTouchDistance(_pos1, _pos2);
                                                        // 標準点を割った時のみ回避チェック
                                                        if( _dist1 >= _fim1 ) {
                                                                // ベクトル先の読み取り点
                                                                _posf3 = new PosF3(_sptr.pos);
                                                                scrAddVector(_posf3, scrGetRevAng(_sptr), 10f);
                                                                AlibScreenCtrl.AlibTouchMakePos(_pos2, (int)_posf3.px, (int)(_posf3.py + _posf3.pz));
                                                                if( AlibScreenCtrl.AlibTouchDistance(_pos1, _pos2) > _dist1 ) {
                                                                        _imm1 = 1;
                                                                }
                                                        }
                                                        scrSetValue(_prm1, _imm1);
                                                }
                                                break;
                                        
                                        // ゲーム情報取得
                                        case FISH_ACT_SCR_CMD_STG_MYH_DIST:     // 基準位置との距離
                                                {
                                                        int     _prm1, _imm1, _prm2, _imm2, _prm3, _imm3;
                                                        int     fluct_oy, fluct_y;

                                                        _prm1 = scrReadInt(this.scr_data, _sptr.evt_ptr + FISH_ACT_SCR_DATA_SIZE);
                                                        _prm2 = scrReadInt(this.scr_data, _sptr.evt_ptr + (2 * FISH_ACT_SCR_DATA_SIZE));
                                                        _prm3 = scrReadInt(this.scr_data, _sptr.evt_ptr + (3 * FISH_ACT_SCR_DATA_SIZE));
                                                        _imm3 = 0;
                                                        //
                                                        AlibPos _pos1, _pos2;
                                                        _pos1 = new AlibPos(); _pos2 = new AlibPos();
                                                        // The target point has X 0 and Y at -set_h plus a
                                                        // random spread. The spread limit is a quarter of
                                                        // the parent object's height clamped to 0..80, or 40
                                                        // without a parent, and the sum is clamped to
                                                        // MIN..area_pz. For example, set_h 100 with a parent
                                                        // height of 200 adds randLowHigh(-50, 50) to -100.
                                                        fluct_oy = this.fish_table.set_h * -1;
                                                        fluct_y = 40;
                                                        if( this.in_pid != 0 ) {
                                                                ObjectAct _obj_act =
                                                                        PlayFnc.getObject(this.in_oid);
                                                                if( _obj_act != null ) {
                                                                        fluct_y = AlibEtc.ALIB_ETC_RANGE((int)(_obj_act.getCh()/4f),0,80);
                                                                }
                                                        }
                                                        fluct_y = AlibEtc.randLowHigh(-fluct_y,fluct_y);
                                                        fluct_y = AlibEtc.ALIB_ETC_RANGE(fluct_y + fluct_oy, (int)this.FISH_ACT_AREA_PZ_MIN, (int)this.area_pz);
                                                        AlibScreenCtrl.AlibTouchMakePos(_pos1, 0, fluct_y);
                                                        AlibScreenCtrl.AlibTouchMakePos(_pos2, (int)_sptr.pos.px, (int)(_sptr.pos.py + _sptr.pos.pz));
                                                        // Distance in hundredths: a slot at (30, -60) and a
                                                        // target at (0, -100) are 50 apart, stored as 5000.
                                                        _imm1 = (int)(scrDistance(_pos1, _pos2) * 100f);
                                                        _pos2.px -= _pos1.px; _pos2.py -= _pos1.py;
                                                        // Passing the negated slot-minus-target vector gives
                                                        // the heading from the slot toward the target.
                                                        _imm2 = (int)scrOrgAtan2(-_pos2.py, -_pos2.px);
                                                        // Headings below 180 are raised by 180, and the
                                                        // third result records that 180 was added. For
                                                        // example, a target straight to the right gives 90
                                                        // before this step and is stored as 270 with flag 1.
                                                        if( _imm2 < 180 ) {
                                                                _imm2 += 180; _imm3 = 1;
                                                        }

                                                        scrSetValue(_prm1, _imm1);
                                                        scrSetValue(_prm2, _imm2);
                                                        scrSetValue(_prm3, _imm3);
                                                }
                                                break;
                                        case FISH_ACT_SCR_CMD_STG_BOS_DIST:     // ボスとの距離
                                                {
                                                        int     _prm1, _imm1, _prm2, _imm2, _prm3, _imm3;

                                                        _prm1 = scrReadInt(this.scr_data, _sptr.evt_ptr + FISH_ACT_SCR_DATA_SIZE);
                                                        _prm2 = scrReadInt(this.scr_data, _sptr.evt_ptr + (2 * FISH_ACT_SCR_DATA_SIZE));
                                                        _prm3 = scrReadInt(this.scr_data, _sptr.evt_ptr + (3 * FISH_ACT_SCR_DATA_SIZE));
                                                        _imm3 = 0;
                                                        //
                                                        int[][] _fluct_xy_tbl;
                                                        AlibPos _pos1, _pos2;
                                                        // 座標[顔位置]
                                                        _fluct_xy_tbl = new int[FISH_ACT_SCR_MAX][];
                                                        _fluct_xy_tbl[0] = new int[2];  // 未使用
                                                        // Per-slot target offsets from slot 0, in multiples
                                                        // of half the width and two thirds of the height,
                                                        // alternating in sign. With cw 40 and ch 30, slot 1
                                                        // gets (20, 20), slot 3 gets (40, 0) and slot 7 gets
                                                        // (100, 20); slot 0 gets (0, 0).
                                                        _fluct_xy_tbl[1] = new int[]{(int)this.cw * 1 / 2, (int)this.ch * 2 / 3};
                                                        _fluct_xy_tbl[2] = new int[]{(int)this.cw * 1 / 2, (int)this.ch * -2 / 3};
                                                        _fluct_xy_tbl[3] = new int[2]; _fluct_xy_tbl[3][0] = (int)this.cw * 1;
                                                        _fluct_xy_tbl[4] = new int[]{(int)this.cw * 3 / 2, (int)this.ch * 2 / 3};
                                                        _fluct_xy_tbl[5] = new int[]{(int)this.cw * 3 / 2, (int)this.ch * -2 / 3};
                                                        _fluct_xy_tbl[6] = new int[2]; _fluct_xy_tbl[6][0] = (int)this.cw * 2;
                                                        _fluct_xy_tbl[7] = new int[]{(int)this.cw * 5 / 2, (int)this.ch * 2 / 3};
                                                        _pos1 = new AlibPos(); _pos2 = new AlibPos();
                                                        //
                                                        int fluct_x = _fluct_xy_tbl[_sptr.idx][0];
                                                        // The X offset flips with slot 0's mirror flag. The
                                                        // Y offset is subtracted from slot 0's Y + pz, so a
                                                        // positive table value gives a smaller target Y.
                                                        if( this.scr[0].anm_rev ) fluct_x *= -1; // 反転考慮
                                                        int fluct_z = _fluct_xy_tbl[_sptr.idx][1];
                                                        //
                                                        AlibScreenCtrl.AlibTouchMakePos(_pos1, (int)this.px + fluct_x, (int)(this.py + this.pz) - fluct_z);
                                                        AlibScreenCtrl.AlibTouchMakePos(_pos2, (int)_sptr.pos.px, (int)(_sptr.pos.py + _sptr.pos.pz));
                                                        // The reference point uses the inherited px, py and
                                                        // pz that slot 0's moves keep current. The three
                                                        // results are then built as in StgMyhDist.
                                                        _imm1 = (int)(scrDistance(_pos1, _pos2) * 100f);
                                                        _pos2.px -= _pos1.px; _pos2.py -= _pos1.py;
                                                        _imm2 = (int)scrOrgAtan2(-_pos2.py, -_pos2.px);
                                                        if( _imm2 < 180 ) {
                                                                _imm2 += 180; _imm3 = 1;
                                                        }
                                                        
                                                        scrSetValue(_prm1, _imm1);
                                                        scrSetValue(_prm2, _imm2);
                                                        scrSetValue(_prm3, _imm3);
                                                }
                                                break;
                                        case FISH_ACT_SCR_CMD_STG_FAV_DIST:     // お気に入りオブジェクトへの距離
                                                {
                                                        int     _prm1, _imm1;
                                                        int     _prm2, _imm2;
                                                        int     _prm3, _imm3;
                                                        _prm1 = scrReadInt(this.scr_data, _sptr.evt_ptr + FISH_ACT_SCR_DATA_SIZE);
                                                        _imm1 = 0;
                                                        _prm2 = scrReadInt(this.scr_data, _sptr.evt_ptr + (2 * FISH_ACT_SCR_DATA_SIZE));
                                                        // Defaults used when no favourite is found: distance
                                                        // 0, heading 270 and flag 0. They are replaced only
                                                        // when PlayFnc.getObject returns an object for the
                                                        // chosen id.
                                                        _imm2 = 270;
                                                        _prm3 = scrReadInt(this.scr_data, _sptr.evt_ptr + (3 * FISH_ACT_SCR_DATA_SIZE));
                                                        _imm3 = 0;
                                                        //
                                                        int     _fav_oid = 0;
                                                        // A fish table fav_type of 0 skips the search and
                                                        // leaves _fav_oid at 0.
                                                        if( this.fish_table.fav_type != 0 ) {
                                                                int _object_ctr;
                                                                _object_ctr = Play.play_mgr.getValidObjectCtr(
                                                                        this.in_pid, 0);
                                                                if( _object_ctr > 0 ) {
                                                                        ObjectAct[] _obj_act_lists;
                                                                        int[] _oid_tbl;
                                                                        int _oid_num = 0;
                                                                        _obj_act_lists = new ObjectAct[_object_ctr];
                                                                        _oid_tbl = new int[_object_ctr];
                                                                        _object_ctr = Play.play_mgr.getObjectInPark(
                                                                                this.in_pid, _obj_act_lists, _object_ctr);
                                                                        for( int _ictr = 0; _ictr < _object_ctr; _ictr++ ) {
                                                                                ObjectAct _obj_act = _obj_act_lists[_ictr];
                                                                                ObjectTable _ot;
                                                                                _ot = Table.GetObjectTable(_obj_act.otidx);
                                                                                // Candidates are objects whose table type is 6 and
                                                                                // whose fav_type matches the fish's, and whose
                                                                                // position relative to the parent lies inside the
                                                                                // swim area. All other objects are skipped.
                                                                                if( _ot != null && _ot.type == 6 ) {
                                                                                        // お気に入り
                                                                                        if( this.fish_table.fav_type == _ot.fav_type ) {
                                                                                                float _fav_px, _fav_py;
                                                                                                _fav_px = _obj_act.getPx() - this.scr_parent_px;
                                                                                                _fav_py = _obj_act.getPy() - this.scr_parent_py - this.py;
                                                                                                if( _fav_px < -this.area_px ||
                                                                                                    _fav_px > this.area_px ||
                                                                                                    _fav_py < this.FISH_ACT_AREA_PZ_MIN ||
                                                                                                    _fav_py > this.area_pz ) {
                                                                                                        // 範囲外のためスキップ
                                                                                                        continue;
                                                                                                }
                                                                                                _oid_tbl[_oid_num++] = _obj_act.oid;
                                                                                                continue;
                                                                                        }
                                                                                }
                                                                        }
                                                                        if( _oid_num != 0 ) {
                                                                                // One candidate is picked at random with
                                                                                // AlibEtcRandGet over the number found.
                                                                                _fav_oid = _oid_tbl[AlibEtc.AlibEtcRandGet(_oid_num)];
                                                                        }
                                                                }
                                                        }
                                                        //
                                                        ObjectAct _fav_obj_act = PlayFnc.getObject(_fav_oid);
                                                        if( _fav_obj_act != null ) {
                                                                AlibPos _pos1, _pos2;
                                                                float _fav_px, _fav_py;
                                                                int fluct_oy, fluct_y;
                                                                _pos1 = new AlibPos(); _pos2 = new AlibPos();
                                                                _fav_px = _fav_obj_act.getPx() - this.scr_parent_px;
                                                                _fav_py = _fav_obj_act.getPy() - this.scr_parent_py - this.py;
                                                                // The target Y is the object's relative Y minus half
                                                                // its height, plus a random spread of up to a
                                                                // quarter of its height (at most 40), clamped to
                                                                // MIN..area_pz.
                                                                fluct_oy = (int)(_fav_py - (_fav_obj_act.getCh() / 2f));
                                                                fluct_y = AlibEtc.ALIB_ETC_RANGE((int)(_fav_obj_act.getCh()/4f),0,40);
                                                                fluct_y = AlibEtc.randLowHigh(-fluct_y,fluct_y);
                                                                fluct_y = AlibEtc.ALIB_ETC_RANGE(fluct_y + fluct_oy, (int)this.FISH_ACT_AREA_PZ_MIN, (int)this.area_pz);
                                                                AlibScreenCtrl.AlibTouchMakePos(_pos1, (int)_fav_px, fluct_y);
                                                                AlibScreenCtrl.AlibTouchMakePos(_pos2, (int)_sptr.pos.px, (int)(_sptr.pos.py + _sptr.pos.pz));
                                                                _imm1 = (int)(scrDistance(_pos1, _pos2) * 100f);
                                                                _pos2.px -= _pos1.px; _pos2.py -= _pos1.py;
                                                                _imm2 = (int)scrOrgAtan2(-_pos2.py, -_pos2.px);
                                                                if( _imm2 < 180 ) {
                                                                        _imm2 += 180; _imm3 = 1;
                                                                }
                                                        }
                                                        scrSetValue(_prm1, _imm1);
                                                        scrSetValue(_prm2, _imm2);
                                                        scrSetValue(_prm3, _imm3);
                                                }
                                                break;
                                        //
                                        case FISH_ACT_SCR_CMD_DEBUG_DISP:   // デバッグ情報表示
                                                {
                                                        // The parameter is resolved and the result
                                                        // discarded.
                                                        scrGetParam(this.scr_data, _sptr.evt_ptr, 1);
                                                }
                                                break;
                                        
                                        // ユーザ割り込み設定
                                        case FISH_ACT_SCR_CMD_USR_SET:  // 有効/無効設定
                                                // Only slot 0 changes usr_flg. Zero disables touch
                                                // interrupts, and any other value enables them.
                                                if( _sptr.idx == 0 ) {
                                                        // Masterのみ有効
                                                        if( scrGetParam(this.scr_data, _sptr.evt_ptr, 1) == 0 ) {
                                                                this.usr_flg = false;
                                                        } else {
                                                                this.usr_flg = true;
                                                        }
                                                }
                                                break;
                                        case FISH_ACT_SCR_CMD_USR_GET_TOUCH:    // 瞬間タッチ取得
                                                {
                                                        int _prm1, _imm1;
                                                        _prm1 = scrReadInt(this.scr_data, _sptr.evt_ptr + FISH_ACT_SCR_DATA_SIZE);
                                                        _imm1 = 0;
                                                        // Masterのみ有効
                                                        if( _sptr.idx == 0 ) {
                                                                // 有効ならば
                                                                if( this.usr_int_flg == true ) {
                                                                        // Reading consumes the pending interrupt, so one
                                                                        // touch reports 1 only once; consuming it also ends
                                                                        // Wait skipping for slot 0.
                                                                        _imm1 = 1; this.usr_int_flg = false;
                                                                }
                                                        }
                                                        scrSetValue(_prm1, _imm1);
                                                }
                                                break;
                                        case FISH_ACT_SCR_CMD_USR_GET_HOLD:    // 範囲タッチ取得
                                                {
                                                        int _prm1, _imm1;
                                                        _prm1 = scrReadInt(this.scr_data, _sptr.evt_ptr + FISH_ACT_SCR_DATA_SIZE);
                                                        // Writes 1 only for slot 0 with usr_flg set, while
                                                        // the touch state has bit 0x400 set, the conversion
                                                        // to this group's object coordinates succeeds, and
                                                        // the point relative to the parent lies strictly
                                                        // inside plus or minus area_px and MIN..area_pz.
                                                        // Otherwise it writes 0 and leaves parameters 2-4
                                                        // untouched.
                                                        _imm1 = 0;
                                                        // Master有効チェック
                                                        if( _sptr.idx == 0 && this.usr_flg == true ) {
                                                                // タッチ状態取得(Global.game_touch.stat)
                                                                if( (Global.game_touch.stat & 0x400) != 0 ) {
                                                                        // グループ内タッチ領域取得
                                                                        AlibPos _pos;
                                                                        _pos = new AlibPos();
                                                                        _pos.px = Global.game_touch.pos[0].px;
                                                                        _pos.py = Global.game_touch.pos[0].py;
                                                                        if( Obj.convDxyScr2Obj(_pos, this.grp_id) ) {
                                                                                // Obj座標系に変換完了
                                                                                _pos.px -= (int)this.scr_parent_px;
                                                                                _pos.py -= (int)this.scr_parent_py;
                                                                                if( _pos.px > -this.area_px && _pos.px < this.area_px &&
                                                                                    _pos.py > this.FISH_ACT_AREA_PZ_MIN && _pos.py < this.area_pz ) {
                                                                                        // 範囲内
                                                                                        _imm1 = 1;
                                                                                        int _prm2 = scrReadInt(this.scr_data, _sptr.evt_ptr + (2 * FISH_ACT_SCR_DATA_SIZE));
                                                                                        int _prm3 = scrReadInt(this.scr_data, _sptr.evt_ptr + (3 * FISH_ACT_SCR_DATA_SIZE));
                                                                                        int _prm4 = scrReadInt(this.scr_data, _sptr.evt_ptr + (4 * FISH_ACT_SCR_DATA_SIZE));
                                                                                        int _imm2 = 0;
                                                                                        int _imm3 = 0;
                                                                                        int _imm4 = 0;
                                                                                        AlibPos _pos1, _pos2;
                                                                                        _pos1 = new AlibPos(); _pos2 = new AlibPos();
                                                                                        // The touch point gets a random jitter of
                                                                                        // randLowHigh(-5, 5) on each axis and is clamped to
                                                                                        // the area. Distance and heading are then computed
                                                                                        // as in StgMyhDist.
                                                                                        _pos.px = AlibEtc.ALIB_ETC_RANGE(_pos.px + AlibEtc.randLowHigh(-5,5), (int)-this.area_px,  (int)this.area_px);
                                                                                        _pos.py = AlibEtc.ALIB_ETC_RANGE(_pos.py + AlibEtc.randLowHigh(-5,5),  (int)this.FISH_ACT_AREA_PZ_MIN,  (int)this.area_pz);
                                                                                        AlibScreenCtrl.AlibTouchMakePos(_pos1, _pos.px, _pos.py);
                                                                                        AlibScreenCtrl.AlibTouchMakePos(_pos2, (int)_sptr.pos.px, (int)(_sptr.pos.py + _sptr.pos.pz));
                                                                                        _imm2 = (int)(scrDistance(_pos1, _pos2) * 100f);
                                                                                        _pos2.px -= _pos1.px; _pos2.py -= _pos1.py;
                                                                                        _imm3 = (int)scrOrgAtan2(-_pos2.py, -_pos2.px);
                                                                                        if( _imm3 < 180 ) {
                                                                                                _imm3 += 180; _imm4 = 1;
                                                                                        }
                                                                                        scrSetValue(_prm2, _imm2);
                                                                                        scrSetValue(_prm3, _imm3);
                                                                                        scrSetValue(_prm4, _imm4);
                                                                                }
                                                                        }
                                                                }
                                                        }
                                                        
                                                        scrSetValue(_prm1, _imm1);
                                                }
                                                break;
                                        }
                                        //
                                        if( AlibEtc.ALIB_ETC_TST_FLAG(_sptr.attr, FISH_ACT_SCR_ATTR_NOADDPTR) == 0 ) {
                                                // Normal advance past the command word and its
                                                // parameters: a command with 3 parameters moves 16
                                                // bytes.
                                                _sptr.evt_ptr += ((_num + 1) * FISH_ACT_SCR_DATA_SIZE);
                                        }
                                }
                        }
                }
        }
        //
        private void scrExecAll()
        {
                // Per-frame driver for all slots. The parent position is read first because every
                // drawing helper adds scr_parent_px and scr_parent_py. When the parent object is
                // missing, the previous values stay.
                int _sidx;
                FishActScr _sptr;
                ObjectAct _obj_act;
                //
                _obj_act = PlayFnc.getObject(this.in_oid);
                {
                        if( _obj_act != null ) {
                                this.scr_parent_px = _obj_act.getPx();
                                this.scr_parent_py = _obj_act.getPy();
                                this.scr_parent_tmp = _obj_act.tmp;
                        }
                }
                
                // Touch test on slot 0 while the touch state has bit 1 set. Slot 0's unscaled
                // rectangle is converted to screen coordinates for its group, and the first touch
                // point is tested inclusively against it.
                if( (Global.game_touch.stat & 1) != 0 ) {
                        _sptr = scr[0];
                        // マスター画像範囲ヒット
                        AlibPos _posS, _posE;
                        _posS = new AlibPos(); _posE = new AlibPos();
                        _posS.px = (int)(scrGetWorldPx(_sptr) - (this.cw / 2f));
                        _posS.py = (int)(scrGetWorldPy(_sptr) - (this.ch / 2f));
                        _posE.px = _posS.px + (int)this.cw;
                        _posE.py = _posS.py + (int)this.ch;
                        // Both corners must convert; if either conversion fails, no hit is
                        // reported.
                        if( Obj.transDxyObjScr(_posS, this.grp_id) && Obj.transDxyObjScr(_posE, this.grp_id) ) {
                                if( Global.game_touch.pos[0].px >= _posS.px && Global.game_touch.pos[0].px <= _posE.px && 
                                    Global.game_touch.pos[0].py >= _posS.py && Global.game_touch.pos[0].py <= _posE.py ) {
                                        // A new hit, with touch enabled and no interrupt pending,
                                        // starts an interrupt. Three Waits may be skipped, the
                                        // current wait ends and queued actions are dropped, so
                                        // slot 0 executes commands again in this same frame.
                                        if( this.usr_flg == true && this.usr_int_flg == false ) {
                                                this.usr_int_flg = true;
                                                this.wait_skip_ctr = 3;
                                                _sptr.wait = 0;
                                                scrActCancel(_sptr);
                                        }
                                }
                        }
                }
                //
                _sidx = 0;
                while( _sidx < FISH_ACT_SCR_MAX ) {
                        // Slots are visited in order. The loop ends at the first slot that is not
                        // displayed, and displayed slots without a sprite are skipped.
                        _sptr = scr[_sidx++];
                        //
                        if( _sptr.disp_flg == false ) break;
                        if( _sptr.obj_no == 0 ) continue;
                        
                        // 更新リクエスト(親位置情報が変更された場合)
                        _sptr.update_req = false;
                        // A change in the parent's position or tmp flag since the last frame
                        // requests a redraw, because sprites are placed at parent plus relative
                        // position.
                        if( _sptr.keep_parent_px != this.scr_parent_px ||
                            _sptr.keep_parent_py != this.scr_parent_py ||
                            _sptr.keep_parent_tmp != this.scr_parent_tmp ) {
                                _sptr.keep_parent_px = this.scr_parent_px;
                                _sptr.keep_parent_py = this.scr_parent_py;
                                _sptr.keep_parent_tmp = this.scr_parent_tmp;
                                _sptr.update_req = true;
                        }
                        //
                        this.scr_ptr = _sptr;
                        // scr_ptr was set just above, so argm and work accesses inside scrExec
                        // reach this slot.
                        scrExec(_sptr);
                        // The flag is still set only if no action redrew the slot this frame.
                        if( _sptr.update_req == true ) {
                                Obj.setDxy(_sptr.obj_no,
                                        scrGetWorldPx(_sptr) - (int)(this.cw / 2 * this.scale),
                                        scrGetWorldPy(_sptr) - (int)(this.ch / 2 * this.scale));
                                scrPrioReflect(_sptr);
                                scrSetShadow(_sptr);
                        }
                }
        }
        //
        private void scrExit()
        {
                // Stops all slots and releases the script buffer; sprites and images are left for
                // kill.
                int _sidx;
                FishActScr _sptr;
                _sidx = 0;
                while( _sidx < FISH_ACT_SCR_MAX ) {
                        _sptr = scr[_sidx++];
                        scrStop(_sptr);
                }
                if( this.scr_data != null ) {
                        Data.destroy(this.scr_data);
                        this.scr_data = null;
                }
        }

        //======================================================================
        //      群表示反映
        //======================================================================
        private void herdDispReflect()
        {
                // Applies the herd rules, only inside a park. At level 7 and up, pattern 1 shows 3
                // slots and pattern 2 shows 5. At levels 4 to 6 they show 2 and 3, and patterns 4
                // and 5 scale to 0.8 and 0.75. Below level 4, patterns 4 and 5 scale to 0.6 and
                // 0.5. Other cases show one slot at scale 1.
                if( this.in_pid != 0 ) {
                        float _scale = 1.0f;
                        int _disp_ctr = 1;
                        int _level = super.getDispLevel();
                        
                        if( _level >= 7 ) {
                                switch( this.grow_ptn ) {
                                case 1:
                                        _disp_ctr = 3; break;
                                case 2:
                                        _disp_ctr = 5; break;
                                }
                        } else
                        if( _level >= 4 ) {
                                switch( this.grow_ptn ) {
                                case 1:
                                        _disp_ctr = 2; break;
                                case 2:
                                        _disp_ctr = 3; break;
                                case 4:
                                        _scale = 0.8f; break;
                                case 5:
                                        _scale = 0.75f; break;
                                }
                        } else {
                                switch( this.grow_ptn ) {
                                case 4:
                                        _scale = 0.6f; break;
                                case 5:
                                        _scale = 0.5f; break;
                                }
                        }

                        // The first _disp_ctr slots are flagged and shown with their shadows, and
                        // the rest are hidden; scrExecAll relies on this leading run.
                        for( int _sidx = 0; _sidx < FISH_ACT_SCR_MAX; _sidx++ ) {
                                FishActScr _sptr = scr[_sidx];
                                _sptr.disp_flg = false;
                                if( _sidx < _disp_ctr ) {
                                        _sptr.disp_flg = true;
                                        Obj.setDisp(_sptr.obj_no, true);
                                        Obj.setDisp(_sptr.obj_no_shadow, true);
                                        // setScale applies to every slot, so each pass of the loop
                                        // repeats the same value.
                                        this.setScale(_scale);
                                } else {
                                        Obj.setDisp(_sptr.obj_no, false);
                                        Obj.setDisp(_sptr.obj_no_shadow, false);
                                }
                        }
                }
        }
//==============================================================================
//
//
//      拡張インタフェース
//
//
//==============================================================================
//===========================================================================
//      X位置取得
//===========================================================================
public float getPx()
{
        // The position getters read slot 0's relative pos rather than the inherited fields.
        return scr[0].pos.px;
}

//===========================================================================
//      Y位置取得
//===========================================================================
public float getPy()
{
        return scr[0].pos.py;
}

//===========================================================================
//      Z位置取得
//===========================================================================
public float getPz()
{
        return scr[0].pos.pz;
}

//===========================================================================
//      X領域サイズ取得
//===========================================================================
public float getCw()
{
        return cw;
}

//===========================================================================
//      Y領域サイズ取得
//===========================================================================
public float getCh()
{
        return ch;
}

//===========================================================================
//      現在角度取得
//===========================================================================
public float getAng()
{
        return scr[0].ang;
}

//===========================================================================
//      角度指定
//===========================================================================
public void setAng(float _ang)
{
        // Sets slot 0's heading immediately. Any running turn is finished first so it cannot
        // overwrite the new value on a later frame.
        FishActScr _sptr = scr[0];
        scrActFinishAng(_sptr);
        _sptr.ang = scrAngCorrect(_ang);
        Obj.setAngle(_sptr.obj_no, Obj.correctAngle((int)_sptr.ang - FISH_ACT_ANGLE_DEF));
        Obj.setAffine(_sptr.obj_no, 0, 0, Obj.correctAngle((int)_sptr.ang - FISH_ACT_ANGLE_DEF), 0, 0, _sptr.anm_rev, false);
}

//===========================================================================
//      プライオリティ設定
//===========================================================================
public void setPrio(int _prio)
{
        int _sidx;
        //
        _sidx = 0;
        // Stores the priority in every slot that has a sprite. Inside a park, scrPrioReflect
        // replaces it with the depth-based value, so the stored value only takes effect outside a
        // park.
        while( _sidx < FISH_ACT_SCR_MAX ) {
                FishActScr _sptr = scr[_sidx++];
                if( _sptr.obj_no == 0 ) continue;
                //
                _sptr.anm_prio = _prio;
                scrPrioReflect(_sptr);
        }
}

//===========================================================================
//      スケール設定
//===========================================================================
public void setScale(float _scale)
{
        // Stores the scale and resizes every sprite to cw*scale by ch*scale. Each sprite is
        // centered at the inherited px and py rather than at its own slot position.
        int _sidx;
        //
        this.scale = _scale;
        _sidx = 0;
        while( _sidx < FISH_ACT_SCR_MAX ) {
                FishActScr _sptr = scr[_sidx++];
                if( _sptr.obj_no == 0 ) continue;
                //
                Obj.setDxy(_sptr.obj_no,
                        (int)(this.px - (this.cw / 2 * this.scale)),
                        (int)(this.py - (this.ch / 2 * this.scale)));
                Obj.setDwh(_sptr.obj_no,
                        (int)(this.cw * this.scale),
                        (int)(this.ch * this.scale));
        }
}

//===========================================================================
//      衝突判定
//===========================================================================
public boolean isCollisionObj(int _obj)
{
        // True when _obj is the sprite number of any slot; a value of 0 never matches.
        boolean ret_flg = false;
        for( int _sidx = 0; _sidx < FISH_ACT_SCR_MAX; _sidx++ ) {
                FishActScr _sptr = scr[_sidx];
                if( _sptr.obj_no != 0 && _sptr.obj_no == _obj ) {
                        ret_flg = true;
                        break;
                }
        }
        return ret_flg;
}

//===========================================================================
//      表示設定
//===========================================================================
public void setDisp(boolean _disp_flg)
{
        // Only displayed slots change, so herd members hidden by herdDispReflect stay hidden.
        // Shadows are not affected.
        for( int _sidx = 0; _sidx < FISH_ACT_SCR_MAX; _sidx++ ) {
                FishActScr _sptr = scr[_sidx];
                if( _sptr.disp_flg == true ) {
                        Obj.setDisp(_sptr.obj_no, _disp_flg);
                }
        }
}

//===========================================================================
//      点滅設定
//===========================================================================
public void setBlinkFrmCtr(int _blink_frm_ctr)
{
        for( int _sidx = 0; _sidx < FISH_ACT_SCR_MAX; _sidx++ ) {
                FishActScr _sptr = scr[_sidx];
                if( _sptr.obj_no != 0 && _sptr.disp_flg == true ) {
                        // A nonzero count is passed with color 0xFFFFFF to Obj.anmEntryCol; a
                        // count of 0 sets the color to 0xFFFFFFFF at once.
                        if( _blink_frm_ctr != 0 ) {
                                Obj.anmEntryCol(
                                        _sptr.obj_no,
                                        0xFFFFFF, _blink_frm_ctr,
                                        0, 0,
                                        true, Obj.OBJ_ACT.NONE);
                        } else {
                                Obj.setColor(_sptr.obj_no, 0xFFFFFFFF);
                        }
                }
        }
}

//===========================================================================
//      モーション設定
//===========================================================================
public void setMotion(int _mot_no, int _ctr)
{
        
}

//===========================================================================
//      モーション追加
//===========================================================================
public void addMotion(int _mot_no, int _ctr)
{
        
}

//===========================================================================
//      ＯＢＪアニメーション設定位置
//===========================================================================
public void setObjAnmPxy(int _npx, int _npy, int _frm, int _loop, int _stf, boolean _cuff)
{
        // Centers every sprite at (_npx, _npy) minus half its scaled size. This happens at once
        // when _frm is 0, otherwise through an Obj position animation with the given frame, loop
        // and flag values.
        for( int _sidx = 0; _sidx < FISH_ACT_SCR_MAX; _sidx++ ) {
                FishActScr _sptr = scr[_sidx];
                if( _sptr.obj_no != 0 ) {
                        if( _frm == 0 ) {
                                Obj.setDxy(_sptr.obj_no,
                                _npx - (int)(this.cw / 2 * this.scale),
                                _npy - (int)(this.ch / 2 * this.scale));
                        } else {
                                Obj.anmEntryDxy(_sptr.obj_no,
                                _npx - (int)(this.cw / 2 * this.scale),
                                _npy - (int)(this.ch / 2 * this.scale),
                                _frm, _loop, _stf, _cuff,
                                Obj.OBJ_ACT.NONE);
                        }
                }
        }
}

//===========================================================================
//      ＯＢＪアニメーション設定色
//===========================================================================
public void setObjAnmCol(int _ncol, int _frm, int _loop, int _stf, boolean _cuff)
{
        // Colors every sprite that exists, immediately when _frm is 0 and otherwise through
        // Obj.anmEntryCol.
        for( int _sidx = 0; _sidx < FISH_ACT_SCR_MAX; _sidx++ ) {
                FishActScr _sptr = scr[_sidx];
                if( _sptr.obj_no != 0 ) {
                        if( _frm == 0 ) {
                                Obj.setColor(_sptr.obj_no, _ncol);
                        } else {
                                Obj.anmEntryCol(_sptr.obj_no,
                                        _ncol,
                                        _frm, _loop, _stf,
                                        _cuff, Obj.OBJ_ACT.NONE);
                        }
                }
        }
}

//===========================================================================
//      ＯＢＪ位置設定
//===========================================================================
@Override
public void setPxy(float _px, float _py)
{
        // Shifts every slot by the change in the inherited px and py. The old values are captured
        // before super.setPxy, so a move from 10 to 40 adds 30 to each slot's px and the herd
        // keeps its spacing.
        float _old_px, _old_py;
        _old_px = this.px;
        _old_py = this.py;
        // Each slot's pending offset and move actions are played out below before the shift, so no
        // remaining distance carries over to the new place.
        super.setPxy(_px, _py);
        for( int _sidx = 0; _sidx < FISH_ACT_SCR_MAX; _sidx++ ) {
                FishActScr _sptr = scr[_sidx];
                if( _sptr.obj_no != 0 ) {
                        // 座標強制終了
                        scrActFinishPxy(_sptr);
                        // 相対位置リセット
                        _sptr.pos.px = _sptr.pos.px - _old_px + _px;
                        _sptr.pos.py = _sptr.pos.py - _old_py + _py;
                        // 再配置
                        Obj.setDxy(_sptr.obj_no,
                                scrGetWorldPx(_sptr) - (int)(this.cw / 2 * this.scale),
                                scrGetWorldPy(_sptr) - (int)(this.ch / 2 * this.scale));
                        // 反映
                        scrPrioReflect(_sptr);
                        scrSetShadow(_sptr);
                }
        }
}

//===========================================================================
//      ＯＢＪ位置設定
//===========================================================================
@Override
public void setPxyz(float _px, float _py, float _pz)
{
        // Same as setPxy, with pz included; the redraw below also refreshes priority and shadow.
        float _old_px, _old_py, _old_pz;
        _old_px = this.px;
        _old_py = this.py;
        _old_pz = this.pz;
        super.setPxyz(_px, _py, _pz);
        for( int _sidx = 0; _sidx < FISH_ACT_SCR_MAX; _sidx++ ) {
                FishActScr _sptr = scr[_sidx];
                if( _sptr.obj_no != 0 ) {
                        // 座標強制終了
                        scrActFinishPxy(_sptr);
                        // 相対位置リセット
                        _sptr.pos.px = _sptr.pos.px - _old_px + _px;
                        _sptr.pos.py = _sptr.pos.py - _old_py + _py;
                        _sptr.pos.pz = _sptr.pos.pz - _old_pz + _pz;
                        // 再配置
                        Obj.setDxy(_sptr.obj_no,
                                scrGetWorldPx(_sptr) - (int)(this.cw / 2 * this.scale),
                                scrGetWorldPy(_sptr) - (int)(this.ch / 2 * this.scale));
                        // 反映
                        scrPrioReflect(_sptr);
                        scrSetShadow(_sptr);
                }
        }
}

//===========================================================================
//      ＯＢＪ所属親設定
//===========================================================================
@Override
public void setPID(int _pid)
{
        // grp_id is the park id minus 1, so ids 1 and 0 both map to group 0 and id 3 maps to group
        // 2. Sprites and shadows are regrouped to match.
        super.setPID(_pid);
        this.grp_id = (_pid != 0) ? (_pid - 1) : _pid;  // 親IDをグループ番号に変換
        //
        for( int _sidx = 0; _sidx < FISH_ACT_SCR_MAX; _sidx++ ) {
                FishActScr _sptr = scr[_sidx];
                if( _sptr.obj_no != 0 ) {
                        Obj.setGroup(_sptr.obj_no, this.grp_id);
                        Obj.setGroup(_sptr.obj_no_shadow, this.grp_id);
                }
        }
}

//===========================================================================
//      エントリ(実体生成)
//===========================================================================
@Override
public boolean entry(FishEntry _entry)
{
        // Builds the fish from scratch. kill first releases any previous sprites, images and
        // script state, so entry can run again on the same object.
        this.kill();
        // An unknown table index returns false before super.entry runs.
        this.fish_table = Table.GetFishTable(_entry.ftidx);
        if( this.fish_table == null ) {
                return false;
        } else {
                if( super.entry(_entry) ) {
                        // The script file is reloaded on every entry. If loading fails, every
                        // scrRun below returns false and no slot runs a script.
                        scrInit();
                        
                        // cw and ch are taken from the table before anything places or sizes
                        // sprites, and the Z bounds are recomputed from ch.
                        this.cw = this.fish_table.col_w;
                        this.ch = this.fish_table.col_h;
                        this.FISH_ACT_AREA_PZ_MIN = -(250.0f - this.ch / 2f);
                        this.FISH_ACT_AREA_PZ_MAX = -this.ch;
                        // ファイルロード
                        {
                                // The image name is built from ftidx with four digits, so ftidx 7
                                // loads cg/fish/fish0007_1.png.
                                String _buf =
                                        String.format(FISH_ACT_IMG_FILE_NAME, this.ftidx);
                                this.anm_img = Img.dynamicLoad(_buf);
                                this.shadow_img = Img.dynamicLoad(FISH_ACT_SHADOW_FILE_NAME);
                        }
                        // プロパティ
                        this.anm_act_type = this.fish_table.act_type;
                        // The table speed becomes the multiplier for every Move step.
                        this.anm_spd = (float)this.fish_table.move_spd;
                        this.grow_ptn = this.fish_table.grow_ptn;
                        // Slot 0's heading starts at 270; the loop below sets each herd slot to
                        // 270 again.
                        setAng((float)FISH_ACT_ANGLE_DEF);

                        // スクリプト親情報初期化
                        this.scr_parent_px = 0f;
                        this.scr_parent_py = 0f;
                        this.scr_parent_tmp = false;
                        // 移動制限パラメータ設定
                        this.area_px = FISH_ACT_AREA_PX_MAX;
                        this.area_pz = FISH_ACT_AREA_PZ_MAX;

                        // 陸地処理(横幅，高さ調整)
                        if( this.fish_table.set_h == 0 ) {
                                // A set_h of 0 uses a narrow area with pz up to 1. With a parent
                                // object, the X limit becomes half its width minus half the fish
                                // width; for example, 300 and 40 give 130.
                                this.area_px = FISH_ACT_AREA_PX_MAX / 4;
                                this.area_pz = 1;
                                // ワールドサイズに合わせる
                                ObjectAct _obj_act = PlayFnc.getObject(this.in_oid);
                                if( _obj_act != null ) {
                                        this.area_px = (_obj_act.getCw() / 2f) - (this.cw / 2f);
                                }
                        }
                        // フィールド時のみ範囲内に抑える
                        if( in_pid != 0 ) {
                                // Inside a park, the inherited px is clamped to the area. A set_h
                                // of 0 maps py into 25..50 (py 10 becomes 30); other fish clamp py
                                // to 0..50.
                                this.px = AlibEtc.ALIB_ETC_RANGE(this.px, -this.area_px, this.area_px);
                                if( this.fish_table.set_h == 0 ) {
                                        this.py = (this.py / 2f) + 25f;
                                        this.py = AlibEtc.ALIB_ETC_RANGE(this.py, 25f, 50f);
                                } else {
                                        this.py = AlibEtc.ALIB_ETC_RANGE(this.py, 0f, 50f);
                                }
                        }
                        // pz restarts at 0, and slot 0's starting pz is copied into it later.
                        this.pz = 0f;

                        // スクリプトコマンドセット
                        {
                                // Outside a park, sprites use group 0, absolute drawing, no mirror
                                // and the window level. Inside a park, they use relative drawing
                                // in group pid - 1 and the field level, with a 50% chance that the
                                // whole herd starts mirrored.
                                boolean _relative = false;
                                this.grp_id = 0;
                                boolean _rev = false;
                                this.obj_lev = Play.PLAY_OBJLEV_WINDOW;
                                if( this.in_pid != 0 ) {
                                        _relative = true;
                                        this.grp_id = this.in_pid - 1;
                                        _rev = AlibEtc.AlibEtcRandPer(50);
                                        this.obj_lev = Play.PLAY_OBJLEV_FIELD;
                                }
                                
                                // Herd size inside a park: 3 for grow_ptn 1, 5 for grow_ptn 2,
                                // otherwise 1; a set_h of 0 forces 1. Outside a park the size is
                                // always 1.
                                int _herd_ctr = 1;
                                if( this.in_pid != 0 ) {
                                        switch( this.grow_ptn ) {
                                        case 1:
                                                _herd_ctr = 3;
                                                break;
                                        case 2:
                                                _herd_ctr = 5;
                                                break;
                                        }
                                        if( this.fish_table.set_h == 0 ) {
                                                _herd_ctr = 1;
                                        } else {
                                                // 上下範囲を広げる
                                                if( _herd_ctr > 1 ) {
                                                        // A herd doubles area_pz, so with ch 40 it moves
                                                        // from -40 to -80.
                                                        this.area_pz *= 2f;
                                                }
                                        }
                                }
                                int _act_type = this.anm_act_type;
                                // scr_ptr starts at slot 0, so script memory access has a valid
                                // slot before the first scrExecAll.
                                this.scr_ptr = this.scr[0];
                                for( int _sidx = 0; _sidx < FISH_ACT_SCR_MAX; _sidx++ ) {
                                        FishActScr _sptr = scr[_sidx];
                                        _sptr.idx = _sidx;
                                        _sptr.disp_flg = false;
                                        _sptr.anm_rev = false;
                                        // Only slots below the herd size are set up. The others
                                        // keep disp_flg false and no sprite, so scrExecAll stops
                                        // at them.
                                        if( _sidx < _herd_ctr ) {
                                                _sptr.disp_flg = true;
                                                _sptr.ang = (float)FISH_ACT_ANGLE_DEF;
                                                _sptr.pos.px = this.px;
                                                _sptr.pos.py = this.py;
                                                _sptr.pos.pz = 0f;
                                                if( this.in_pid != 0 ) {
                                                        // With a nonzero set_h, the starting pz is -set_h
                                                        // plus randLowHigh(-2, 2) * 10, clamped. For
                                                        // example, set_h 100 starts near -100 in steps of
                                                        // 10.
                                                        int set_h = this.fish_table.set_h;
                                                        if( set_h != 0 ) {
                                                                set_h = -set_h + AlibEtc.randLowHigh(-2,2) * 10;
                                                                _sptr.pos.pz = AlibEtc.ALIB_ETC_RANGE(set_h,this.FISH_ACT_AREA_PZ_MIN,this.area_pz);
                                                        }
                                                }
                                                // Slot 0's starting pz becomes the inherited pz,
                                                // which decides below whether shadows are created.
                                                if( _sidx == 0 ) this.pz = _sptr.pos.pz;
                                                // 入力位置補正
                                                if( _sidx != 0 ) {
                                                        // Herd slots other than 0 start with random offsets
                                                        // in steps of 10 in X and Z and up to 5 in Y,
                                                        // clamped to the same bounds as slot 0.
                                                        _sptr.pos.px += AlibEtc.randLowHigh(-5,5) * 10;
                                                        _sptr.pos.px = AlibEtc.ALIB_ETC_RANGE(_sptr.pos.px, -this.area_px, this.area_px);
                                                        _sptr.pos.py += AlibEtc.randLowHigh(-5,5);
                                                        _sptr.pos.py = AlibEtc.ALIB_ETC_RANGE(_sptr.pos.py, 0f, 50f);
                                                        _sptr.pos.pz += AlibEtc.randLowHigh(-2,2) * 10;
                                                        _sptr.pos.pz = AlibEtc.ALIB_ETC_RANGE(_sptr.pos.pz,this.FISH_ACT_AREA_PZ_MIN,this.area_pz);
                                                }
                                                // Priority is computed before the sprite exists, so
                                                // Obj.entryAlibImage receives it.
                                                scrPrioReflect(_sptr);
                                                _sptr.obj_no = Obj.entryAlibImage(
                                                        0, 0, (int)this.cw, (int)this.ch,
                                                        Img.dynamicGet(this.anm_img),
                                                        0, 0,
                                                        this.fish_table.col_w, this.fish_table.col_h,
                                                        0, -1, _sptr.anm_prio, 0, this.obj_lev);
                                                Obj.setDrawRelative(_sptr.obj_no, _relative);
                                                Obj.setGroup(_sptr.obj_no, this.grp_id);
                                                Obj.setDrawAffine(_sptr.obj_no, true);
                                                {
                                                        int _texanm_max = this.fish_table.texanm_max;
                                                        if( this.ftidx == 14 ) {
                                                                _texanm_max = 4;  // ftidx 14のみアニメ枚数を変更
                                                        }
                                                        int _texanm_frm = this.fish_table.texanm_frm;
                                                        int _texanm_divw = this.fish_table.texanm_divw;
                                                        Obj.setAnmFlip(_sptr.obj_no, _texanm_max, _texanm_frm, _texanm_divw);
                                                }
                                                // 初期反転
                                                _sptr.anm_rev = _rev;
                                                // The mirror flag is shared by the whole herd and is
                                                // applied with the starting rotation of corrected 0.
                                                Obj.setAffine(_sptr.obj_no,
                                                        0f, 0f,
                                                        Obj.correctAngle((((int)_sptr.ang) - FISH_ACT_ANGLE_DEF)),
                                                        0f, 0f, _sptr.anm_rev, false);
                                                //
                                                if( this.in_pid != 0 ) {
                                                        // Shadows are created only in a park and only when
                                                        // slot 0's pz is nonzero, so a fish with set_h 0 has
                                                        // none. Each shadow gets the same priority and group
                                                        // as its fish.
                                                        if( this.pz != 0.0f ) {
                                                                _sptr.obj_no_shadow = Obj.entryAlibImage(
                                                                        0, 0, -1, -1,
                                                                        Img.dynamicGet(this.shadow_img),
                                                                        0, 0, -1, -1, 0, -1,
                                                                        _sptr.anm_prio, 0, this.obj_lev);
                                                                Obj.setDrawRelative(_sptr.obj_no_shadow, _relative);
                                                                Obj.setGroup(_sptr.obj_no_shadow, this.grp_id);
                                                                // 設定
                                                                scrSetShadow(_sptr);
                                                        }
                                                }
                                                // 実行開始
                                                scrRun(_sptr, _act_type);
                                                // 子供用スクリプトに変更
                                                _act_type = this.fish_table.act_type_child;
                                        }
                                }
                        }
                        // 群表示反映
                        if( this.in_pid != 0 ) {
                                // Inside a park, herdDispReflect decides how many of the created
                                // slots are shown and at what scale. Outside a park, setScale
                                // applies the current scale to all sprites.
                                herdDispReflect();
                        } else {
                                setScale(this.scale);
                        }
                        //
                        return true;
                }
                return false;
        }
}

//===========================================================================
//      更新
//===========================================================================
@Override
public void update()
{
        // Does nothing for an invalid fish, or while Obj reports its drawing level paused. Scripts
        // run only in a park, so a fish shown in a window never runs a script.
        if( super.isValid() ) {
                if( Obj.anmIsPause(this.obj_lev) ) {
                } else {
                        super.update();
                        // スクリプト実行
                        if( this.in_pid != 0 ) {
                                scrExecAll();
                        }
                }
        }
}

//===========================================================================
//      kill
//===========================================================================
@Override
public void kill()
{
        // Only a valid fish is torn down. Each slot is stopped and its sprite and shadow
        // destroyed, then both images are released before super.kill. The script buffer is kept
        // until the next scrInit.
        if( super.isValid() ) {
                int _sidx;
                //
                _sidx = 0;
                while( _sidx < FISH_ACT_SCR_MAX ) {
                        FishActScr _sptr = scr[_sidx++];
                        // スクリプト停止
                        scrStop(_sptr);
                        // 表示解除
                        Obj.destroy(_sptr.obj_no_shadow);
                        _sptr.obj_no_shadow = 0;
                        Obj.destroy(_sptr.obj_no);
                        _sptr.obj_no = 0;
                }
                Img.dynamicDestroy(this.shadow_img);
                this.shadow_img = 0;
                Img.dynamicDestroy(this.anm_img);
                this.anm_img = 0;
                //
                super.kill();
        }
}

//===========================================================================
//      feed
//===========================================================================
@Override
public int feed()
{
        int ret;
        // feed
        ret = super.feed();
        // On a result of 1, the herd display is recomputed inside a park.
        if( ret == 1 ) {
                if( this.in_pid != 0 ) {
                        herdDispReflect();
                }
        }
        return ret;
}

//===========================================================================
//      lv設定
//===========================================================================
@Override
public void setLevel(int _lv)
{
        // herdDispReflect runs after super.setLevel, so herd size and scale follow the new level.
        super.setLevel(_lv);
        herdDispReflect();
}

//===========================================================================
//      セーブデータの設定
//===========================================================================
@Override
public boolean setSaveData(FishSaveData _fsd)
{
        // herdDispReflect runs after the save data is applied, and the super result is returned
        // unchanged.
        boolean ret_flg =
                super.setSaveData(_fsd);
        herdDispReflect();
        return ret_flg;
}
}
