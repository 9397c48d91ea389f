package ralberix.MarineZoo;

import ralberix.MarineZoo.libs.AlibEtc;
import ralberix.MarineZoo.libs.AlibImage;
import ralberix.MarineZoo.libs.AlibPos;

/**
 * Table of display objects (images, strings, filled rects, circles). A handle is a positive int
 * that names one object until it is destroyed; 0 means none, and every member ignores 0, negative
 * and dead handles. The slot index sits in the low part of a handle and an entry count in the high
 * part, so a stale handle never names a newer object. Obj never disposes images: Img owns them.
 */
public class Obj {
	// アニメーション終了時の動作
	public enum OBJ_ACT { NONE, KILL, DISP_OFF }
	/**
	 * Level: draw layer and pause group. A higher level lies in front of a lower one, and
	 * anmPause(lev) pauses lev and every level below it.
	 */
	public enum OBJ_LEV { LEV0, LEV1, LEV2, LEV3, LEV4, LEV5, LEV6, LEV7, LEV8, LEV9, LEV10, LEV11, LEV12, LEV13, LEV14, LEV15 }

	private static final int OBJ_MAX = 8192;
	// 種類
	private static final int OBJ_KIND_IMAGE    = 0;
	private static final int OBJ_KIND_STRING   = 1;
	private static final int OBJ_KIND_FILLRECT = 2;
	private static final int OBJ_KIND_CIRCLE   = 3;
	// アニメーション種類
	private static final int OBJ_ANM_COL = 0;
	private static final int OBJ_ANM_DXY = 1;
	private static final int OBJ_ANM_DWH = 2;
	private static final int OBJ_ANM_SCA = 3;	// 1/1000単位
	private static final int OBJ_ANM_ANG = 4;
	private static final int OBJ_ANM_MAX = 5;
	/**
	 * Relative objects of group g sit at x + g * 1440 in field space (the parks side by side).
	 */
	private static final int OBJ_GROUP_W = (int)Game_h.GAME_PARK_X_MAX;
	private static final int OBJ_GROUP_H = (int)Game_h.GAME_PARK_Y_MAX;

	private static class ObjAnm {
		int[] s = new int[2];	// 開始値
		int[] t = new int[2];	// 目標値
		int frm, loop, stf, ctr;
		boolean cuff, run;
		OBJ_ACT act;
	}

	private static class ObjData implements Cloneable {
		int no;
		long seq;
		boolean listed;		// draw_tbl に登録済み
		int kind;
		AlibImage img;
		int sx, sy, sw, sh;
		int dx, dy, dw, dh, angle, color;
		float scale;
		int prio, stf;
		OBJ_LEV lev;
		String str;
		int font;
		boolean disp, col;
		int group;
		boolean rel, rel_dxy;
		boolean affine;
		float tnx, tny, rot, scx, scy;
		boolean rvx, rvy;
		int flp_max, flp_frm, flp_divw, flp_ctr;
		ObjAnm[] anm;

		ObjData copy(){
			try { return (ObjData)super.clone(); } catch (CloneNotSupportedException e) { return null; }
		}
	}

	private static ObjData[] obj_tbl;
	private static ObjData[] draw_tbl;	// 奥から手前の順
	private static int draw_num;
	private static long entry_seq;
	private static OBJ_LEV pause_lev;
	private static float cam_x, cam_y, cam_f;
	private static int[] rect = new int[4];

	public static void init(){
		obj_tbl = new ObjData[OBJ_MAX];
		draw_tbl = new ObjData[OBJ_MAX];
		draw_num = 0;
		entry_seq = 0;
		pause_lev = null;
		setCamera(Game_h.GAME_ORIGIN_X_DEF, Game_h.GAME_ORIGIN_Y_DEF, Game_h.GAME_FACTOR_DEF);
	}

	public static void exit(){
		for(int _ictr = 0; _ictr < OBJ_MAX; _ictr++) obj_tbl[_ictr] = null;
		draw_num = 0;
	}

	/**
	 * Field camera, set by Play: screen = (group * 1440 + x) * factor - origin, for relative objects.
	 */
	public static void setCamera(float origin_x, float origin_y, float factor){
		cam_x = origin_x;
		cam_y = origin_y;
		cam_f = factor;
	}

	/* ---------- 登録・削除 ---------- */
	private static ObjData _get(int _obj){
		if(_obj <= 0) return null;
		ObjData _o = obj_tbl[(_obj - 1) % OBJ_MAX];
		return ((_o != null && _o.no == _obj) ? _o : null);
	}

	private static ObjData _new(int _kind, int _dx, int _dy, int _dw, int _dh, int _color){
		ObjData _o = new ObjData();
		_o.kind = _kind;
		_o.dx = _dx; _o.dy = _dy; _o.dw = _dw; _o.dh = _dh;
		_o.color = _color;
		_o.scale = 1.0f;
		_o.disp = true;
		return _o;
	}

	/**
	 * Returns 0 when the table is full. Collision starts off and no animation runs.
	 */
	private static int _entry(ObjData _o, int _prio, int _stf, OBJ_LEV _lev){
		int _idx;
		for(_idx = 0; _idx < OBJ_MAX; _idx++){ if(obj_tbl[_idx] == null) break; }
		if(_idx >= OBJ_MAX) return 0;
		_o.no = (int)(entry_seq % 0x3FFFF) * OBJ_MAX + _idx + 1;
		_o.seq = entry_seq++;
		_o.listed = false;
		_o.prio = _prio;
		_o.stf = _stf;
		_o.lev = _lev;
		_o.col = false;
		_o.anm = new ObjAnm[OBJ_ANM_MAX];
		obj_tbl[_idx] = _o;
		return _o.no;
	}

	/**
	 * A negative source size means the whole image, a negative draw size the source size.
	 */
	public static int entryAlibImage(int dx, int dy, int dw, int dh, AlibImage img, int sx, int sy, int sw, int sh, int angle, int color, int prio, int stf, OBJ_LEV lev){
		if(img != null){
			if(sw < 0) sw = Global.g.AlibImageGetWidth(img);
			if(sh < 0) sh = Global.g.AlibImageGetHeight(img);
		}
		if(dw < 0) dw = sw;
		if(dh < 0) dh = sh;
		ObjData _o = _new(OBJ_KIND_IMAGE, dx, dy, dw, dh, color);
		_o.img = img;
		_o.sx = sx; _o.sy = sy; _o.sw = sw; _o.sh = sh;
		_o.angle = angle;
		return _entry(_o, prio, stf, lev);
	}

	public static int entryString(int dx, int dy, int color, String str, int fontSize, int prio, int stf, OBJ_LEV lev){
		ObjData _o = _new(OBJ_KIND_STRING, dx, dy, 0, 0, color);
		_o.str = str;
		_o.font = fontSize;
		return _entry(_o, prio, stf, lev);
	}

	public static int entryFillRect(int dx, int dy, int dw, int dh, int color, int prio, int stf, OBJ_LEV lev){
		return _entry(_new(OBJ_KIND_FILLRECT, dx, dy, dw, dh, color), prio, stf, lev);
	}

	public static int entryCircle(int dx, int dy, int dw, int dh, int color, int prio, int stf, OBJ_LEV lev){
		return _entry(_new(OBJ_KIND_CIRCLE, dx, dy, dw, dh, color), prio, stf, lev);
	}

	/**
	 * Copies the source's current look (image, rects, colour, scale, group, affine, flip); it gets
	 * its own prio, stf and level, and neither collision nor running animations.
	 */
	public static int entryClone(int obj, int prio, int stf, OBJ_LEV lev){
		ObjData _src = _get(obj);
		if(_src == null) return 0;
		return _entry(_src.copy(), prio, stf, lev);
	}

	public static int destroy(int obj){
		ObjData _o = _get(obj);
		if(_o != null){
			obj_tbl[(obj - 1) % OBJ_MAX] = null;
			_o.no = 0;
		}
		return 0;
	}

	public static boolean isExist(int obj){ return (_get(obj) != null); }

	/* ---------- 設定・取得 ---------- */
	// A setter stops a running animation of the same value.
	public static void setDxy(int obj, int dx, int dy){
		ObjData _o = _get(obj);
		if(_o == null) return;
		_o.dx = dx; _o.dy = dy;
		_o.anm[OBJ_ANM_DXY] = null;
	}
	public static int getDx(int obj){ ObjData _o = _get(obj); return ((_o == null) ? 0 : _o.dx); }
	public static int getDy(int obj){ ObjData _o = _get(obj); return ((_o == null) ? 0 : _o.dy); }

	public static void setDwh(int obj, int dw, int dh){
		ObjData _o = _get(obj);
		if(_o == null) return;
		_o.dw = dw; _o.dh = dh;
		_o.anm[OBJ_ANM_DWH] = null;
	}
	public static int getDw(int obj){ ObjData _o = _get(obj); return ((_o == null) ? 0 : _o.dw); }
	public static int getDh(int obj){ ObjData _o = _get(obj); return ((_o == null) ? 0 : _o.dh); }

	public static void setSwh(int obj, int sw, int sh){
		ObjData _o = _get(obj);
		if(_o == null) return;
		_o.sw = sw; _o.sh = sh;
	}
	public static int getSw(int obj){ ObjData _o = _get(obj); return ((_o == null) ? 0 : _o.sw); }
	public static int getSh(int obj){ ObjData _o = _get(obj); return ((_o == null) ? 0 : _o.sh); }

	public static void setColor(int obj, int argb){
		ObjData _o = _get(obj);
		if(_o == null) return;
		_o.color = argb;
		_o.anm[OBJ_ANM_COL] = null;
	}
	public static int getColor(int obj){ ObjData _o = _get(obj); return ((_o == null) ? 0 : _o.color); }

	public static void setDisp(int obj, boolean on){ ObjData _o = _get(obj); if(_o != null) _o.disp = on; }
	public static boolean getDisp(int obj){ ObjData _o = _get(obj); return (_o != null && _o.disp); }

	public static void setAngle(int obj, int deg){
		ObjData _o = _get(obj);
		if(_o == null) return;
		_o.angle = deg;
		_o.anm[OBJ_ANM_ANG] = null;
	}

	/**
	 * Parameters of Draw.imageAffine, used while setDrawAffine is on.
	 */
	public static void setAffine(int obj, float tnx, float tny, float rot, float scx, float scy, boolean rvx, boolean rvy){
		ObjData _o = _get(obj);
		if(_o == null) return;
		_o.tnx = tnx; _o.tny = tny; _o.rot = rot; _o.scx = scx; _o.scy = scy;
		_o.rvx = rvx; _o.rvy = rvy;
	}
	public static void setDrawAffine(int obj, boolean on){ ObjData _o = _get(obj); if(_o != null) _o.affine = on; }

	/**
	 * Texture flip-book: cell i of max shows for frm frames; cells run divw to a row of the source,
	 * each the source size, from the source offset.
	 */
	public static void setAnmFlip(int obj, int max, int frm, int divw){
		ObjData _o = _get(obj);
		if(_o == null) return;
		_o.flp_max = max; _o.flp_frm = frm; _o.flp_divw = divw;
		_o.flp_ctr = 0;
	}

	public static AlibImage getAlibImage(int obj){ ObjData _o = _get(obj); return ((_o == null) ? null : _o.img); }

	// 小さいほど手前
	public static void setPrio(int obj, int prio){ ObjData _o = _get(obj); if(_o != null) _o.prio = prio; }
	public static int getPrio(int obj){ ObjData _o = _get(obj); return ((_o == null) ? 0 : _o.prio); }
	public static OBJ_LEV getLev(int obj){ ObjData _o = _get(obj); return ((_o == null) ? OBJ_LEV.LEV0 : _o.lev); }

	// 開始待ちフレーム: hidden and frozen while above 0
	public static void setStf(int obj, int stf){ ObjData _o = _get(obj); if(_o != null) _o.stf = stf; }
	public static int getStf(int obj){ ObjData _o = _get(obj); return ((_o == null) ? 0 : _o.stf); }

	public static void setCollision(int obj, boolean on){ ObjData _o = _get(obj); if(_o != null) _o.col = on; }

	public static void setGroup(int obj, int group){ ObjData _o = _get(obj); if(_o != null) _o.group = group; }
	// 位置とサイズをグループ座標で描画
	public static void setDrawRelative(int obj, boolean on){ ObjData _o = _get(obj); if(_o != null) _o.rel = on; }
	// 位置だけグループ座標、サイズは画面のまま
	public static void setDrawRelativeDxy(int obj, boolean on){ ObjData _o = _get(obj); if(_o != null) _o.rel_dxy = on; }

	/* ---------- 座標変換 ---------- */
	// 画面 → フィールド（パークを横に並べた座標）
	public static void transDxyScrObj(AlibPos pos){
		pos.px = (int)((pos.px + cam_x) / cam_f);
		pos.py = (int)((pos.py + cam_y) / cam_f);
	}

	// グループ座標 → 画面
	public static boolean transDxyObjScr(AlibPos pos, int group){
		pos.px = (int)((pos.px + group * OBJ_GROUP_W) * cam_f - cam_x);
		pos.py = (int)(pos.py * cam_f - cam_y);
		return true;
	}

	/**
	 * Screen to group coordinates; false when the point lies outside that group's park.
	 */
	public static boolean convDxyScr2Obj(AlibPos pos, int group){
		transDxyScrObj(pos);
		pos.px -= group * OBJ_GROUP_W;
		return (pos.px >= 0 && pos.px < OBJ_GROUP_W && pos.py >= 0 && pos.py < OBJ_GROUP_H);
	}

	public static int correctAngle(int deg){ return (((deg % 360) + 360) % 360); }

	/* ---------- アニメーション ---------- */
	/**
	 * frm frames per pass (with cuff, another frm back to the start); loop passes, 0 forever; stf
	 * frames before it starts from the value of that moment. A new entry replaces the running
	 * one of its kind; act runs after the last pass.
	 */
	private static void _anmEntry(int _obj, int _kind, int _t0, int _t1, int _frm, int _loop, int _stf, boolean _cuff, OBJ_ACT _act){
		ObjData _o = _get(_obj);
		if(_o == null) return;
		ObjAnm _a = new ObjAnm();
		_a.t[0] = _t0; _a.t[1] = _t1;
		_a.frm = ((_frm < 1) ? 1 : _frm);
		_a.loop = _loop;
		_a.stf = _stf;
		_a.cuff = _cuff;
		_a.act = _act;
		_o.anm[_kind] = _a;
	}

	public static void anmEntryCol(int obj, int argb, int frm, int loop, int stf, boolean cuff, OBJ_ACT act){ _anmEntry(obj, OBJ_ANM_COL, argb, 0, frm, loop, stf, cuff, act); }
	public static void anmEntryDxy(int obj, int dx, int dy, int frm, int loop, int stf, boolean cuff, OBJ_ACT act){ _anmEntry(obj, OBJ_ANM_DXY, dx, dy, frm, loop, stf, cuff, act); }
	public static void anmEntryDwh(int obj, int dw, int dh, int frm, int loop, int stf, boolean cuff, OBJ_ACT act){ _anmEntry(obj, OBJ_ANM_DWH, dw, dh, frm, loop, stf, cuff, act); }
	public static void anmEntrySca(int obj, float scale, int frm, int loop, int stf, boolean cuff, OBJ_ACT act){ _anmEntry(obj, OBJ_ANM_SCA, Math.round(scale * 1000f), 0, frm, loop, stf, cuff, act); }
	public static void anmEntryAng(int obj, int deg, int frm, int loop, int stf, boolean cuff, OBJ_ACT act){ _anmEntry(obj, OBJ_ANM_ANG, deg, 0, frm, loop, stf, cuff, act); }

	// アニメーション中（開始待ちを含む）
	public static boolean anmChk(int obj){
		ObjData _o = _get(obj);
		if(_o == null) return false;
		for(int _k = 0; _k < OBJ_ANM_MAX; _k++){ if(_o.anm[_k] != null) return true; }
		return false;
	}

	/**
	 * One pause state: lev and every level below it stop (stf, animations, flip-book) but are still
	 * drawn, until anmContinue.
	 */
	public static void anmPause(OBJ_LEV lev){ pause_lev = lev; }
	public static boolean anmIsPause(OBJ_LEV lev){ return (pause_lev != null && lev != null && lev.ordinal() <= pause_lev.ordinal()); }
	public static void anmContinue(){ pause_lev = null; }

	private static int _lerp(int _a, int _b, int _c, int _n){ return (_a + (int)((long)(_b - _a) * _c / _n)); }

	private static void _anmGet(ObjData _o, int _kind, int[] _v){
		switch(_kind){
			case OBJ_ANM_COL: _v[0] = _o.color; break;
			case OBJ_ANM_DXY: _v[0] = _o.dx; _v[1] = _o.dy; break;
			case OBJ_ANM_DWH: _v[0] = _o.dw; _v[1] = _o.dh; break;
			case OBJ_ANM_SCA: _v[0] = Math.round(_o.scale * 1000f); break;
			case OBJ_ANM_ANG: _v[0] = _o.angle; break;
		}
	}

	private static void _anmSet(ObjData _o, int _kind, int[] _f, int[] _t, int _c, int _n){
		switch(_kind){
			case OBJ_ANM_COL:
				// ARGB 各チャンネル
				_o.color = 0;
				for(int _sh = 0; _sh < 32; _sh += 8){
					_o.color |= (_lerp((_f[0] >>> _sh) & 0xFF, (_t[0] >>> _sh) & 0xFF, _c, _n) & 0xFF) << _sh;
				}
				break;
			case OBJ_ANM_DXY: _o.dx = _lerp(_f[0], _t[0], _c, _n); _o.dy = _lerp(_f[1], _t[1], _c, _n); break;
			case OBJ_ANM_DWH: _o.dw = _lerp(_f[0], _t[0], _c, _n); _o.dh = _lerp(_f[1], _t[1], _c, _n); break;
			case OBJ_ANM_SCA: _o.scale = _lerp(_f[0], _t[0], _c, _n) / 1000f; break;
			case OBJ_ANM_ANG: _o.angle = _lerp(_f[0], _t[0], _c, _n); break;
		}
	}

	private static void _anmExec(ObjData _o, int _kind){
		ObjAnm _a = _o.anm[_kind];
		if(_a == null) return;
		if(_a.stf > 0){ _a.stf--; return; }
		if(!_a.run){ _a.run = true; _anmGet(_o, _kind, _a.s); }
		_a.ctr++;
		if(_a.ctr <= _a.frm) _anmSet(_o, _kind, _a.s, _a.t, _a.ctr, _a.frm);
		else                 _anmSet(_o, _kind, _a.t, _a.s, _a.ctr - _a.frm, _a.frm);
		if(_a.ctr >= (_a.cuff ? _a.frm * 2 : _a.frm)){
			_a.ctr = 0;
			if(_a.loop > 0 && --_a.loop == 0){
				_o.anm[_kind] = null;
				if(_a.act == OBJ_ACT.KILL) destroy(_o.no);
				else if(_a.act == OBJ_ACT.DISP_OFF) _o.disp = false;
			}
		}
	}

	/**
	 * Once a frame before the scene: counts start delays down and advances flip-books and
	 * animations, skipping paused levels.
	 */
	public static void exec(){
		for(int _ictr = 0; _ictr < OBJ_MAX; _ictr++){
			ObjData _o = obj_tbl[_ictr];
			if(_o == null || anmIsPause(_o.lev)) continue;
			if(_o.stf > 0){ _o.stf--; continue; }
			if(_o.flp_max > 1 && _o.flp_frm > 0) _o.flp_ctr = (_o.flp_ctr + 1) % (_o.flp_max * _o.flp_frm);
			for(int _k = 0; _k < OBJ_ANM_MAX && _o.no != 0; _k++) _anmExec(_o, _k);
		}
	}

	/* ---------- 描画・タッチ ---------- */
	// a が b より手前か: level, then smaller prio, then the newer object
	private static boolean _isFront(ObjData _a, ObjData _b){
		if(_a.lev != _b.lev) return (_a.lev.ordinal() > _b.lev.ordinal());
		if(_a.prio != _b.prio) return (_a.prio < _b.prio);
		return (_a.seq > _b.seq);
	}

	/**
	 * Keeps draw_tbl back to front: the last order without dead objects, new ones added, then an
	 * insertion sort, which is cheap on an order that barely changes from frame to frame.
	 */
	private static void _sort(){
		int _num = 0;
		for(int _ictr = 0; _ictr < draw_num; _ictr++){
			if(draw_tbl[_ictr].no != 0) draw_tbl[_num++] = draw_tbl[_ictr];
		}
		for(int _ictr = 0; _ictr < OBJ_MAX; _ictr++){
			ObjData _o = obj_tbl[_ictr];
			if(_o != null && !_o.listed){ _o.listed = true; draw_tbl[_num++] = _o; }
		}
		draw_num = _num;
		for(int _ictr = 1; _ictr < draw_num; _ictr++){
			ObjData _o = draw_tbl[_ictr];
			int _jctr = _ictr - 1;
			while(_jctr >= 0 && _isFront(draw_tbl[_jctr], _o)){ draw_tbl[_jctr + 1] = draw_tbl[_jctr]; _jctr--; }
			draw_tbl[_jctr + 1] = _o;
		}
	}

	/**
	 * The drawn rect in logical screen pixels into rect[]: relative objects through the camera,
	 * then the scale about the centre.
	 */
	private static void _calcRect(ObjData _o){
		float _x = _o.dx, _y = _o.dy, _w = _o.dw, _h = _o.dh;
		if(_o.rel || _o.rel_dxy){
			_x = (_x + _o.group * OBJ_GROUP_W) * cam_f - cam_x;
			_y = _y * cam_f - cam_y;
			if(_o.rel){ _w *= cam_f; _h *= cam_f; }
		}
		_x += _w * (1f - _o.scale) / 2f;
		_y += _h * (1f - _o.scale) / 2f;
		rect[0] = (int)_x; rect[1] = (int)_y;
		rect[2] = (int)(_w * _o.scale); rect[3] = (int)(_h * _o.scale);
	}

	/**
	 * Draws every shown object back to front. An empty rect, a null image or an empty string
	 * draws nothing.
	 */
	public static void draw(){
		_sort();
		for(int _ictr = 0; _ictr < draw_num; _ictr++){
			ObjData _o = draw_tbl[_ictr];
			if(!_o.disp || _o.stf > 0) continue;
			_calcRect(_o);
			if(_o.kind == OBJ_KIND_STRING){
				if(_o.str == null || _o.str.length() == 0) continue;
				if(_o.str.indexOf('\n') >= 0) Draw.strings(_o.group, AlibEtc.split(_o.str, '\n'), rect[0], rect[1], _o.color, _o.font, _o.scale);
				else                          Draw.string(_o.group, _o.str, rect[0], rect[1], _o.color, _o.font, _o.scale);
				continue;
			}
			if(rect[2] <= 0 || rect[3] <= 0) continue;
			switch(_o.kind){
				case OBJ_KIND_IMAGE: {
					if(_o.img == null) break;
					int _sx = _o.sx, _sy = _o.sy;
					if(_o.flp_max > 1 && _o.flp_frm > 0 && _o.flp_divw > 0){
						int _cell = _o.flp_ctr / _o.flp_frm;
						_sx += _o.sw * (_cell % _o.flp_divw);
						_sy += _o.sh * (_cell / _o.flp_divw);
					}
					if(_o.affine) Draw.imageAffine(_o.group, rect[0], rect[1], rect[2], rect[3], _o.img, _sx, _sy, _o.sw, _o.sh, _o.tnx, _o.tny, _o.rot, _o.scx, _o.scy, _o.rvx, _o.rvy, _o.color);
					else          Draw.image(_o.group, rect[0], rect[1], rect[2], rect[3], _o.img, _sx, _sy, _o.sw, _o.sh, _o.angle, _o.color);
					break;
				}
				case OBJ_KIND_FILLRECT:
					Draw.fillRect(_o.group, rect[0], rect[1], rect[2], rect[3], _o.color);
					break;
				case OBJ_KIND_CIRCLE:
					// 当たり判定の確認用: drawn as its bounding box
					Draw.rect(_o.group, rect[0], rect[1], rect[2], rect[3], _o.color);
					break;
			}
		}
	}

	/**
	 * The front-most shown object with collision whose drawn rect holds pos, or 0. Alpha does not
	 * matter.
	 */
	public static int chkCollision(AlibPos pos){
		_sort();
		for(int _ictr = draw_num - 1; _ictr >= 0; _ictr--){
			ObjData _o = draw_tbl[_ictr];
			if(!_o.col || !_o.disp || _o.stf > 0) continue;
			_calcRect(_o);
			if(pos.px >= rect[0] && pos.px < rect[0] + rect[2] && pos.py >= rect[1] && pos.py < rect[1] + rect[3]) return _o.no;
		}
		return 0;
	}
}
