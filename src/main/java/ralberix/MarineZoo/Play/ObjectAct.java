/*
 * Shows one placed park object as a group of display objects: a main image, up to four extra
 * animation frames, two construction images, a progress bar with a shine overlay, a status marker
 * and a floating income number. entry() releases any earlier sprites through kill(), reads the
 * object table row, loads the sheet image and creates the main and frame sprites. After that,
 * setPxy, setTmpPxy and setScale move every sprite together. Each tick, update() steps the frame
 * animation, reacts once to each change of comp_flag, and sizes the progress bar from the stored
 * start and end times. kill() destroys every sprite and image handle it holds and zeroes it, so
 * the same instance can be entered again.
 */
package ralberix.MarineZoo.Play;

import ralberix.MarineZoo.Img;
import ralberix.MarineZoo.Obj;
import ralberix.MarineZoo.libs.AlibEtc;

public class ObjectAct extends Object {
	// ÃË®Æ¸æ¥Ðù®³½ü­ø 
	private static final int OBJECT_ACT_BAR_BG_OX = -30;
	private static final int OBJECT_ACT_BAR_BG_OY = -64;
	/**
	 * update clamps the bar width to this range after scaling elapsed time to 0..50.
	 */
	private static final int OBJECT_ACT_BAR_MAX = 50;
	private static final int OBJECT_ACT_BAR_MIN = 2;
	private static final int OBJECT_ACT_BAR_OX = -25;
	private static final int OBJECT_ACT_BAR_OY = -61;
	/**
	 * Per-character width used by playIncomeEffect to estimate how wide the income string is.
	 */
	private static final int OBJECT_ACT_GET_AP_FONT_DW = 12;
	private static final int OBJECT_ACT_GET_AP_FONT_SIZE = 18;
	/**
	 * Formatted with otidx as four zero-padded digits; for example, otidx 12 gives
	 * "cg/obje/obje0012_1.png".
	 */
	private static final String OBJECT_ACT_IMG_FILE_NAME = "cg/obje/obje%04d_1.png";
	private static final int OBJECT_ACT_MARKER_OX = -16;
	private static final int OBJECT_ACT_MARKER_OY = -64;
	/**
	 * Size of obj_pa_no; entry caps pa_num at this value.
	 */
	public static final int OBJECT_ACT_PA_MAX = 4;
	private static final int OBJECT_ACT_PA_PTN_BLINK_ANM = 2;
	private static final int OBJECT_ACT_PA_PTN_FLIP_ANM = 1;
	private static final int OBJECT_ACT_PA_PTN_FLIP_ANM_REV = 3;
	private static final int OBJECT_ACT_PA_PTN_MAX = 5;
	/**
	 * Values 0 to 4 select the frame animation pattern; entry turns any table value of 5 or more
	 * into no animation.
	 */
	private static final int OBJECT_ACT_PA_PTN_NONE = 0;
	private static final int OBJECT_ACT_PA_PTN_PLANT = 4;
	/**
	 * Static zero, so every collision-circle branch is skipped unless this value is changed.
	 */
	private static int OBJECT_ACT_ENB_DISP_COL_CIRCLE = 0;

	// «®»°©·±¼®³°² °Ëí  

	// »³»²í  
	private float scale;

	// í® è¥è¬ê°­ø 
	private float cw;
	private float ch;
	// »³²¦íñì­°÷®³½ü­ø 
	private int obj_no;
	// ðù°ü  
	private int anm_prio;
	// °¦®°»²í  
	private int[] obj_pa_no = new int[OBJECT_ACT_PA_MAX];
	// °¦®°íÞñÝÏ´  
	private int pa_ptn;
	// °¦®°°ü  
	private int pa_num;
	// °¦®°í­ª°í  
	private int pa_frm;
	// °¦®°ûõåÄ¶í¼  
	private int pa_ctr;
	// °¦®°ûõåÄ¶í¼  
	private int pa_idx;
	// °¦®°ûõåÄ¶í¼  
	private boolean pa_rev;

	// ½Åí÷ä°ÍÞÄ:íÑÞüÃË®Æ
	private ObjectTable object_table = null;

	// ïÝ×Àå®¡×å©ó¨çÈññì 
	private int comp_flag_keep;

	// ì°¼®Ï  
	private int img_build1;
	private int img_build2;
	private int img_bar_bg;
	private int img_bar;
	private int img_marker;

	// »³²¦íñì­°÷®³½ü­ø  
	private int obj_build1_no;
	private int obj_build2_no;
	private int obj_bar_bg_no;
	private int obj_bar_no;
	private int obj_marker_no;
	
	private int obj_get_ap;

	// Ã¯¨ÖéÝ¥õÆ¹Äº  
	private Obj.OBJ_LEV		obj_lev;
	private float			col_size;
	private int				obj_col_circle;
	private boolean			disp_flg;

	// ì°¼®Ï´©éÅ¼èü  
	private int bar_anm_ctr;
	private int obj_bar_anm;
	private int anm_img;		// è¥í­øñìåÄ©

	/**
	 * Resets all state to empty handles and unit scale; disp_flg is set later by entry.
	 */
	public ObjectAct()
	{
		oid        = 0;
		otidx      = 0;
		in_pid     = 0;
		tmp        = false;
		object_table = null;
		scale      = 1.0f;
		cw         = 1.0f;
		ch         = 1.0f;
		obj_no     = 0;
		anm_prio   = 0;
		for( int ictr=0; ictr<OBJECT_ACT_PA_MAX; ictr++) obj_pa_no[ictr] = 0;
		pa_ptn     = 0;
		pa_num     = 0;
		pa_frm     = 0;
		pa_ctr     = 0;
		pa_idx     = 0;
		pa_rev     = false;
		comp_flag_keep = 0;
		img_build1 = 0;
		img_build2 = 0;
		img_bar_bg = 0;
		img_bar    = 0;
		img_marker = 0;
		obj_build1_no = 0;
		obj_build2_no = 0;
		obj_bar_bg_no = 0;
		obj_bar_no    = 0;
		obj_marker_no = 0;
		obj_get_ap	  = 0;
		if( OBJECT_ACT_ENB_DISP_COL_CIRCLE != 0) obj_col_circle = 0;
		obj_bar_anm = 0;
		bar_anm_ctr = 0;
		anm_img = 0;
	}

	// Ã¯¨ÖèÇÒ¦
	private void reflectDisp() {
		// Does nothing while a construction image exists, so frame switching cannot show through
		// the construction sprite.
		if( obj_build1_no == 0) {
			if( disp_flg) {
				Obj.setDisp( obj_no, true);
				if( pa_ptn != OBJECT_ACT_PA_PTN_NONE) {
					if( pa_idx == 0) {
						// Frame 0: the main image is fully opaque and all extra frames are hidden.
						Obj.setColor( obj_no, 0xffffffff);
						for( int ictr=0; ictr<pa_num; ictr++) {
							Obj.setDisp( obj_pa_no[ictr], false);
						}
					} else {
						// The main sprite stays displayed but gets zero alpha, and only the
						// selected frame is shown; for example, pa_idx 2 shows obj_pa_no[1].
						Obj.setColor( obj_no, 0x00ffffff);
						for( int ictr=0; ictr<pa_num; ictr++) {
							if( ictr == pa_idx-1) {
								Obj.setDisp( obj_pa_no[ictr], true);
							} else {
								Obj.setDisp( obj_pa_no[ictr], false);
							}
						}
					}
				} else {
					Obj.setColor( obj_no, 0xffffffff);
				}
			} else {
				// When hidden, the main sprite and every live frame sprite are switched off.
				Obj.setDisp( obj_no, false);
				for( int ictr=0; ictr<pa_num; ictr++) {
					Obj.setDisp( obj_pa_no[ictr], false);
				}
			}
		}
	}
	
	// »³»²í­ª°íé¥éÞ¬
	private void setupObjAnm() {
		// Flip and plant patterns restart on frame 0 with a full pa_frm countdown; the blink
		// pattern instead fades the first frame sprite from transparent toward opaque over pa_frm
		// frames.
		switch( pa_ptn) {
		case OBJECT_ACT_PA_PTN_FLIP_ANM:
		case OBJECT_ACT_PA_PTN_FLIP_ANM_REV:
		case OBJECT_ACT_PA_PTN_PLANT:
			pa_ctr = pa_frm;
			pa_rev = false;
			pa_idx = 0;	break;
		case OBJECT_ACT_PA_PTN_BLINK_ANM:
			Obj.setDisp( obj_pa_no[0], true);
			Obj.setColor( obj_pa_no[0], 0x00ffffff);
			Obj.anmEntryCol( obj_pa_no[0], 0xffffffff, pa_frm, 0, 0, true, Obj.OBJ_ACT.NONE);
			pa_idx = 0;	break;
		}
	}

	// »³»²í­ª°í®úéÞ¬
	private void pauseObjAnm() {
		// Hides the frame sprites while a construction image covers the object; setupObjAnm undoes
		// this when construction ends.
		switch( pa_ptn) {
		case OBJECT_ACT_PA_PTN_FLIP_ANM:
		case OBJECT_ACT_PA_PTN_FLIP_ANM_REV:
		case OBJECT_ACT_PA_PTN_PLANT:
			for( int ictr=0; ictr<pa_num; ictr++) {
				Obj.setDisp( obj_pa_no[ictr], false);
			}
			break;
		case OBJECT_ACT_PA_PTN_BLINK_ANM:
			Obj.setDisp( obj_pa_no[0], false);
			Obj.setColor( obj_pa_no[0], 0x00ffffff);
			break;
		}
	}

	// X¹ÍÞ»²íé¼¦
	public float getPx() { return( (tmp) ? tmp_px : px); }

	// Y¹ÍÞ»²íé¼¦
	public float getPy() { return( (tmp) ? tmp_py : py); }

	// í® è¥é¼¦
	public float getCw() { return( cw); }

	// í® è¥é¼¦
	public float getCh() { return( ch); }

	// ðù°üù¹è¨ãëù®
	public void setPrio( int _prio) {
		// For an object in a park that is not being moved, the passed value is replaced by a depth
		// from py; for example, py 100 gives 880860, so a larger py gives a lower priority.
		anm_prio = _prio;
		if( in_pid != 0 && !tmp) anm_prio = (int)( 880960.0f - (int)(py));
		Obj.setPrio( obj_no, anm_prio);
		for( int ictr=0; ictr<pa_num; ictr++) {
			Obj.setPrio( obj_pa_no[ictr], anm_prio);
		}
		// The main sprite and every frame sprite always share one priority.
		if( OBJECT_ACT_ENB_DISP_COL_CIRCLE != 0) Obj.setPrio( obj_col_circle, anm_prio);
	}

	// »³»²í­ª°íù»ÞÙ®÷Ú 
	public void setScale( float _scale)
	{
		int 	_sx, _sy, _cs;
		
		scale = _scale;
		// Half the size, plus the table's center offsets when in a park, is scaled and subtracted
		// from px and py; for example, with cw 64, ch 48, scale 1 and zero offsets, the sprite is
		// placed at px-32, py-24 and sized 64 by 48.
		_sx   = (int)(cw/2.0f);
		_sy   = (int)(ch/2.0f);
		if( in_pid != 0) {
			_sx += object_table.center_ofs_x;
			_sy += object_table.center_ofs_y;
		}
		Obj.setDxy(                 obj_no, (int)(px - (_sx * scale)), (int)(py - (_sy * scale)));
		Obj.setDwh(                 obj_no, (int)(cw * scale), (int)(ch * scale));
		for( int ictr=0; ictr<pa_num; ictr++) {
			Obj.setDxy( obj_pa_no[ictr], (int)(px - (_sx * scale)), (int)(py - (_sy * scale)));
			Obj.setDwh( obj_pa_no[ictr], (int)(cw * scale), (int)(ch * scale));
		}
		if( OBJECT_ACT_ENB_DISP_COL_CIRCLE != 0) {
			_cs = (int)(object_table.col_rad * scale);
			Obj.setDxy( obj_col_circle, (int)px-_cs, (int)py-_cs);
			Obj.setDwh( obj_col_circle, (int)(col_size * scale), (int)(col_size * scale));
		}
	}

	// »³²¦â»Ô³»ÙâÉì®³½ü­ø¬
	public boolean isCollisionObj( int _obj)
	{
		// Only the main sprite counts, and a zero handle never matches, so an object not yet
		// entered never reports a hit.
		if( obj_no == 0 || obj_no != _obj) return( false);
		return( true);
	}

	// »³»²í­ª°íàÄÉìù®
	public void setDisp( boolean _disp_flg) {
		disp_flg = _disp_flg;
		reflectDisp();
	}

	// »³»²í¼°ÀÏÒÛ²÷
	public void setBlinkFrmCtr( int _blink_frm_ctr) {
		// A nonzero count fades the main sprite toward transparent over that many frames; zero
		// restores full opacity immediately.
		if( _blink_frm_ctr != 0) {
			Obj.anmEntryCol( obj_no, 0x00ffffff, _blink_frm_ctr, 0, 0, true, Obj.OBJ_ACT.NONE);
		} else {
			Obj.setColor( obj_no, 0xffffffff);
		}
	}

	// »³»²í­ª°íé¥éÞ¬ (xyá­ø» 
	public void setObjAnmPxy( int _npx, int _npy, int _frm, int _loop, int _stf, boolean _cuff)
	{
		int _sx, _sy;

		// Only acts on objects outside a park (in_pid 0); with _frm 0 the move is immediate,
		// otherwise it is an animated move over _frm frames.
		if( in_pid != 0) return;
		_sx = (int)(cw/2.0f);
		_sy = (int)(ch/2.0f);
		if( in_pid != 0) {
			_sx += object_table.center_ofs_x;
			_sy += object_table.center_ofs_y;
		}
		if( _frm == 0) {
			Obj.setDxy( obj_no, _npx - (int)(_sx * scale), _npy - (int)(_sy * scale));
		} else {
			Obj.anmEntryDxy( obj_no, _npx - (int)(_sx * scale), _npy - (int)(_sy * scale), _frm, _loop, _stf, _cuff, Obj.OBJ_ACT.NONE);
		}
	}

	// »³»²í­ª°íé¥éÞ¬ (colá­ø» 
	public void setObjAnmCol( int _ncol, int _frm, int _loop, int _stf, boolean _cuff) {
		// Same rule as setObjAnmPxy: only for objects outside a park, and _frm 0 sets the color at
		// once.
		if( in_pid != 0) return;
		if( _frm == 0) {
			Obj.setColor( obj_no, _ncol);
		} else {
			Obj.anmEntryCol( obj_no, _ncol, _frm, _loop, _stf, _cuff, Obj.OBJ_ACT.NONE);
		}
	}

	
	public void playIncomeEffect(int _get_ap) 
	{
		int			_dx, _dy, _dw;
		String		_buf;
		
		Play.play_mgr.effect.play(Effect.EFFECT_TYPE.GET_AP, 1, (int)getPx(), (int)getPy(), 1.0f, 879999, 0, Effect.EFFECT_OBJ_LEV, in_pid-1, true);
		// Destroys any earlier number first, so only one income number floats above an object at a
		// time.
		Obj.destroy(obj_get_ap);
		obj_get_ap 	= 0;
		_get_ap		= AlibEtc.ALIB_ETC_RANGE(_get_ap,0,999999999);
		_buf = String.format("%d", _get_ap);
		int	len	= _buf.length();
		// Width is estimated from the digit count before separators and sign are added
		_dw		= (len + 1) * OBJECT_ACT_GET_AP_FONT_DW + ((len - 1)/3) * 6;
		if( len > 6) {
			_buf = String.format("+%d,%03d,%03d", _get_ap / 1000000, (_get_ap % 1000000)/1000, (_get_ap % 1000));
		} else if( len > 3) {
			_buf = String.format("+%d,%03d", _get_ap / 1000, _get_ap % 1000);
		} else {
			_buf = String.format("+%d", _get_ap);
		}
		// Centers the text on the object horizontally using the estimated width and places it at
		// the top edge of the object (py minus half the height).
		_dx = (int)getPx() - (_dw>>1);
		_dy = (int)(getPy() - getCh()/2.0f);
		obj_get_ap = Obj.entryString( _dx, _dy, 0xffffffff, _buf, 
				OBJECT_ACT_GET_AP_FONT_SIZE, 879999, 0, Play.PLAY_OBJLEV_WINDOW);
		Obj.setDrawRelativeDxy( obj_get_ap, true);
		Obj.setGroup( obj_get_ap, in_pid-1);
		// ¤À²÷
		Obj.anmEntryDxy( obj_get_ap, 	_dx,        _dy-0x18, 0x2d, 1, 0, false, Obj.OBJ_ACT.NONE);
		Obj.anmEntryCol( obj_get_ap, 	0x00ffffff, 15,       1, 30,      false, Obj.OBJ_ACT.KILL);
	}
	
	public void playMainteEffect(int _get_pol) 
	{
		Play.play_mgr.effect.play(Effect.EFFECT_TYPE.GET_MAINTE, 1, (int)getPx(), (int)getPy(), 1.0f, 879999, 0, Effect.EFFECT_OBJ_LEV, in_pid-1, true);
	}
	
	// »³»²í­ª°ívÝéÐ¸ÅÓ
	@Override
	public void setPxy( float _px, float _py) 
	{
		int 		_dx, _dy, _cs;

		// super.setPxy stores px and py first; every placement below reads those fields.
		super.setPxy(_px, _py);
		_dx = (int)px;
		_dy = (int)py;
		if( in_pid != 0 ) {
			_dx -= object_table.center_ofs_x;
			_dy -= object_table.center_ofs_y;
		}
		// The main image and frames subtract the table's center offset, but the bar, marker and
		// construction images use the raw position.
		Obj.setDxy( obj_no, 			_dx - (int)((cw/2.0f) * scale), _dy - (int)((ch/2.0f) * scale));
		for( int ictr=0; ictr<pa_num; ictr++) {
			Obj.setDxy( obj_pa_no[ictr], _dx - (int)((cw/2.0f) * scale), _dy - (int)((ch/2.0f) * scale));
		}
		if( OBJECT_ACT_ENB_DISP_COL_CIRCLE != 0) {
			_cs  = (int)(object_table.col_rad * scale);
			Obj.setDxy( obj_col_circle, (int)px-_cs, (int)py-_cs);
		}
		// Re-derives the depth priority because py has changed.
		setPrio( anm_prio);

		Obj.setDxy( obj_bar_bg_no, (int) px + OBJECT_ACT_BAR_BG_OX, (int) py + OBJECT_ACT_BAR_BG_OY);
		Obj.setDxy( obj_bar_no,    (int) px + OBJECT_ACT_BAR_OX,    (int) py + OBJECT_ACT_BAR_OY);
		Obj.setDxy( obj_marker_no, (int) px + OBJECT_ACT_MARKER_OX, (int) py + OBJECT_ACT_MARKER_OY);

		Obj.setDxy( obj_build1_no, (int)(px - (cw/2.0f) * scale), (int)(py - (ch/2.0f) * scale));
		Obj.setDxy( obj_build2_no, (int)(px - (cw/2.0f) * scale), (int)(py - (ch/2.0f) * scale));
	}

	// »³»²í­ª°ívÝéÐ¸ÅÓ (Ã¯¨ÖéÚÏ·à 
	@Override
	public void setTmp( boolean _tmp)
	{
		// Copies the real position into tmp_px and tmp_py only when a temporary move begins, so
		// getPx and getPy keep returning the start point until setTmpPxy moves it.
		if( _tmp && !tmp) {
			tmp_px = px;
			tmp_py = py;
		}
		super.setTmp( _tmp);
	}

	// »³»²í­ª°ívÝéÐ¸ÅÓ (ÚÏ·àí§ üÅ½ í®íÑÞü¯ãü 
	@Override
	public void setTmpPxy( float _tmp_px, float _tmp_py)
	{
		int 	_dx, _dy, _cs;

		// Mirrors setPxy but works from tmp_px and tmp_py and does not call setPrio, so depth
		// ordering keeps the value from the last real position.
		super.setTmpPxy( _tmp_px, _tmp_py);
		_dx = (int)tmp_px;
		_dy = (int)tmp_py;
		if( in_pid != 0) {
			_dx -= object_table.center_ofs_x;
			_dy -= object_table.center_ofs_y;
		}
		Obj.setDxy( obj_no, _dx - (int)((cw/2.0f) * scale), _dy - (int)((ch/2.0f) * scale));
		for( int ictr=0; ictr<pa_num; ictr++) {
			Obj.setDxy( obj_pa_no[ictr], _dx - (int)((cw/2.0f) * scale), _dy - (int)((ch/2.0f) * scale));
		}
		if( OBJECT_ACT_ENB_DISP_COL_CIRCLE != 0) {
			_cs  = (int)(object_table.col_rad * scale);
			Obj.setDxy( obj_col_circle, (int)tmp_px-_cs, (int)tmp_py-_cs);
		}

		Obj.setDxy( obj_bar_bg_no, (int) tmp_px + OBJECT_ACT_BAR_BG_OX, (int) tmp_py + OBJECT_ACT_BAR_BG_OY);
		Obj.setDxy( obj_bar_no,    (int) tmp_px + OBJECT_ACT_BAR_OX,    (int) tmp_py + OBJECT_ACT_BAR_OY);
		Obj.setDxy( obj_marker_no, (int) tmp_px + OBJECT_ACT_MARKER_OX, (int) tmp_py + OBJECT_ACT_MARKER_OY);

		Obj.setDxy( obj_build1_no, (int)(tmp_px - (cw/2.0f) * scale), (int)(tmp_py - (ch/2.0f) * scale));
		Obj.setDxy( obj_build2_no, (int)(tmp_px - (cw/2.0f) * scale), (int)(tmp_py - (ch/2.0f) * scale));
	}

	// »³»²í­ª°íé×ëÈÚÝá­
	@Override
	public void setPID( int _pid)
	{
		super.setPID( _pid);
		// Display groups are numbered from zero, so a pid of n becomes group n-1; pid 0 stays
		// group 0.
		if( _pid != 0) _pid--;
		Obj.setGroup( obj_no, _pid);
		for( int ictr=0; ictr<pa_num; ictr++) {
			Obj.setGroup( obj_pa_no[ictr], _pid);
		}
		Obj.setGroup( obj_build1_no, _pid);
		Obj.setGroup( obj_build2_no, _pid);
		Obj.setGroup( obj_bar_no,    _pid);
		Obj.setGroup( obj_bar_bg_no, _pid);
	}

	// »³»²í©ï°í®÷ÞÞü¨ãëù®
	@Override
	public void setBuildTime( double _build_time)
	{
		super.setBuildTime( _build_time);
		// Construction images are only created for a park object whose save_flag bit 0 is clear,
		// in the player's own park, when none exist yet and the build time is nonzero.
		if( in_pid != 0 && (save_flag & 1) == 0) {
			if( !Play.play_mgr.isOtherPark() && obj_build1_no == 0 && _build_time != 0) {
				Img.dynamicDestroy(img_build1);
				img_build1 = Img.dynamicLoad("cg/sys/sys_build01.png");
				Img.dynamicDestroy(img_build2);
				img_build2 = Img.dynamicLoad("cg/sys/sys_build02.png");
				// Both images are created at the object's scaled size; the second stays hidden
				// until update swaps it in once half the build time has passed.
				if( img_build1 != 0) {
					Obj.destroy( obj_build1_no);
					obj_build1_no = Obj.entryAlibImage( (int)(getPx() - (cw / 2.0f) * scale), (int)(getPy() - (ch / 2.0f) * scale), (int)(cw * scale), (int)(ch * scale), Img.dynamicGet(img_build1), 0, 0, -1, -1, 0, -1, anm_prio, 0, obj_lev);
					Obj.destroy( obj_build2_no);
					obj_build2_no = Obj.entryAlibImage( (int)(getPx() - (cw / 2.0f) * scale), (int)(getPy() - (ch / 2.0f) * scale), (int)(cw * scale), (int)(ch * scale), Img.dynamicGet(img_build2), 0, 0, -1, -1, 0, -1, anm_prio, 0, obj_lev);
					Obj.setDisp( obj_build2_no, false);

					if( obj_build1_no != 0) {
						Obj.setDrawRelative( obj_build1_no, true);
						Obj.setGroup( obj_build1_no, in_pid - 1);
						Obj.setDrawRelative( obj_build2_no, true);
						Obj.setGroup( obj_build2_no, in_pid - 1);
						// While construction images are shown, the main image becomes transparent
						// and the frame animation is hidden.
						Obj.setColor( obj_no, 0x00ffffff);
						pauseObjAnm();
					}
				}
			}
		}
	}

	// ï°í®ï°ÀÏ°²»© 
	@Override
	public int doCompFlag()
	{
		int _ret;
		// hold_ap is read before super.doCompFlag runs, so the income effect shows the amount that
		// was held when the call began.
		int _hold_ap_old   = (int)hold_ap;
		
		_ret = super.doCompFlag();
		if( in_pid != 0)
		{
			// Result 2 plays the food effect, 4 and 5 the income number, and 6 the maintenance
			// effect; other results play nothing.
			switch( _ret)
			{
				case 2:
					Play.play_mgr.effect.play(Effect.EFFECT_TYPE.GET_FOOD, 1, (int)getPx(), (int)getPy(), 1.0f, 879999, 0, Effect.EFFECT_OBJ_LEV, in_pid-1, true);
					break;
				case 4:
				case 5:
					playIncomeEffect(_hold_ap_old);
					break;
				case 6:
					playMainteEffect(0);
					break;
			}
		}
		return( _ret);
	}

	
	@Override
	public boolean entry( ObjectEntry _entry)
	{
		boolean 	_ret;
		String		_buf;
		int			div_w = 4, _ictr;

		// Releases sprites and images from any earlier entry before the table lookup, so a failed
		// entry also leaves the object empty.
		kill();
		// »³»²í¤×ÀÏé¼¦
		object_table = Table.GetObjectTable(_entry.otidx);
		if( object_table == null) {
			_ret = false;
		} else {
			// ð¤èÞ»³»²í ðÁò°»³ØÌ­í ÙÉê§ÞÏ»§»² ñä 
			if( !super.entry( _entry)) {
				_ret = false;
			} else {
				super.setTmp( false);
				disp_flg             = true;
				cw                   = object_table.disp_w;
				ch                   = object_table.disp_h;
				obj_lev				= Play.PLAY_OBJLEV_WINDOW;
				// Objects in a park draw on the field level; all others use the window level.
				if( in_pid != 0) obj_lev = Play.PLAY_OBJLEV_FIELD;
				_buf = String.format( OBJECT_ACT_IMG_FILE_NAME, otidx);
				anm_img = Img.dynamicLoad(_buf);
				setPrio( anm_prio);

				obj_no               = Obj.entryAlibImage( 0, 0, (int)cw, (int)ch, Img.dynamicGet(anm_img), 0, 0, object_table.col_w, object_table.col_h, 0, -1, anm_prio, 0, obj_lev);
				// Ý£ã­Þøüõ
				if( cw < 0) cw = Obj.getDw( obj_no);
				if( ch < 0) ch = Obj.getDh( obj_no);

				pa_ptn               = OBJECT_ACT_PA_PTN_NONE;
				pa_num               = 0;
				pa_frm               = 0;
				if( in_pid != 0)
				{
					Obj.setCollision(    obj_no, true);
					Obj.setDrawRelative( obj_no, true);
					Obj.setGroup(        obj_no, in_pid-1);
					pa_ptn = object_table.ani_ptn;
					// The main image counts as frame 0, so ani_cnt 4 gives three extra frame
					// sprites; pa_frm halves the table frame count, so frame 10 gives 5 ticks per
					// step.
					pa_num = object_table.ani_cnt-1;
					pa_frm = (object_table.frame * 30) / 60;
					// pa_num ¿Ì°è»²² ï°í®ï°ÀÏ°Ç©
					if( pa_ptn >= OBJECT_ACT_PA_PTN_MAX) pa_num = 0;
					if( pa_num > OBJECT_ACT_PA_MAX ) pa_num = OBJECT_ACT_PA_MAX;
					// í® è¥­óç¢
					if( pa_num == 0) pa_ptn = OBJECT_ACT_PA_PTN_NONE;
					for( _ictr=0; _ictr<pa_num; _ictr++)
					{
						// Frame i uses tile i+1 of a four-column sheet: i 0 takes column 1 of row
						// 0, and i 3 takes column 0 of row 1.
						obj_pa_no[_ictr] = Obj.entryAlibImage( 0, 0, (int)cw, (int)ch, Img.dynamicGet(anm_img), object_table.col_w * ((_ictr+1) % div_w), object_table.col_h * ((_ictr+1) / div_w), object_table.col_w, object_table.col_h, 0, -1, anm_prio, 0, obj_lev);
						Obj.setDisp( 		 obj_pa_no[_ictr], false);
						Obj.setDrawRelative( obj_pa_no[_ictr], true);
						Obj.setGroup(        obj_pa_no[_ictr], in_pid-1);
					}
					setupObjAnm();
					// Ã¯¨ÖéÝÄº
					if( OBJECT_ACT_ENB_DISP_COL_CIRCLE != 0) {
						col_size	 = (float)(object_table.col_rad * 2.0);
						obj_col_circle =  Obj.entryCircle( 0, 0, (int)col_size, (int)col_size, (int)0xFFFF0000, anm_prio, 0, obj_lev);
						Obj.setDrawRelative( obj_col_circle, true);
						Obj.setGroup(        obj_col_circle, in_pid-1);
						Obj.anmEntryCol( obj_col_circle, 0xFFFFFFFF, 60, 0, 0, true, Obj.OBJ_ACT.NONE);
					}
				}
				// Positions and sizes every sprite created above at the current scale.
				setScale( scale);
				
				_ret                 = true;
			}
		}
		return( _ret);
	}

	// »³»²í¹ÍÞ»ÞÞä ñä 
	@Override
	public void update()
	{
		double		_total_time, _passed_time;
		int			_dw;

		// No work is done while the object is invalid or its display level is paused.
		if(  super.isValid() && !Obj.anmIsPause( obj_lev)) {
			super.update();
			if( in_pid != 0)
			{
				// °¦®°ÚÐ°»
				// »³²¦ï°í®ÚÐ°»
				if( obj_build1_no == 0)
				{
					switch( pa_ptn)
					{
					// Counts down pa_frm ticks and then advances one frame, wrapping after pa_num;
					// with pa_num 3 the frames run 0,1,2,3,0.
					case OBJECT_ACT_PA_PTN_FLIP_ANM:
						pa_ctr--;
						if( pa_ctr == 0)
						{
							pa_ctr = pa_frm;
							pa_idx++;
							if( pa_idx > pa_num)
							{
								pa_idx = 0;
							}
							reflectDisp();
						}
						break;
					// Ping-pong order: with pa_num 3 the frames run 0,1,2,3,2,1,0,1, reversing
					// direction on both sides of the range.
					case OBJECT_ACT_PA_PTN_FLIP_ANM_REV:
						pa_ctr--;
						if( pa_ctr == 0)
						{
							pa_ctr = pa_frm;
							if( pa_rev)		// ê¹¬é¬ÁÈù
							{
								pa_idx--;
								if( pa_idx < 0)
								{
									pa_rev = false;
									pa_idx = 1;
								}
							} else {
								pa_idx++;
								if( pa_idx > pa_num)
								{
									pa_rev = true;
									pa_idx = (int)(pa_num - 1);
								}
							}
							reflectDisp();
						}
						break;
					}
				}

				// ì°¼®Ï´©éÅ¼èü 
				if( comp_flag_keep != comp_flag) {
					// ëö¸¶
					// ×¸×¸ï°­ø¤æìÀé¯å¼æÓê¾½Å¤æ©Ôá­ø» 
					// ×¸×¸ï°­ø¤æ°¡Éì«Ð°»
					switch( comp_flag_keep) {
					case 1:
						if( obj_build1_no != 0)
						{
							Obj.destroy(obj_build1_no);
							obj_build1_no = 0;
							Obj.destroy(obj_build2_no);
							obj_build2_no = 0;
							Obj.setColor( obj_no, 0xffffffff);
							setupObjAnm();
						}
						Img.dynamicDestroy(img_build2);
						img_build2 = 0;
						Img.dynamicDestroy(img_build1);
						img_build1 = 0;
					case 2:
						if( obj_build1_no == 0 && pa_ptn == OBJECT_ACT_PA_PTN_PLANT) {
							pa_idx = 0;
							reflectDisp();
						}
					case 3:
					case 4:
					case 5:
					case 6:
						Obj.destroy(obj_marker_no);
						obj_marker_no = 0;
						Img.dynamicDestroy(img_marker);
						img_marker = 0;
						break;
					}

					Img.dynamicDestroy(img_marker);
					img_marker = 0;

					// Entering state 2 shows plant frame 2 and then falls into 1 and 3, which load
					// the finished marker and remove the progress bar; 4, 5 and 6 load their own
					// markers.
					switch( comp_flag) {
					case 2:
						if( obj_build1_no == 0 && pa_ptn == OBJECT_ACT_PA_PTN_PLANT) {
							pa_idx = 2;
							reflectDisp();
						}
					case 1:
					case 3:
						img_marker = Img.dynamicLoad("cg/sys/sys_fin_info_ico.png");
						Obj.destroy(obj_bar_no);
						obj_bar_no = 0;
						Obj.destroy(obj_bar_bg_no);
						obj_bar_bg_no = 0;
						Img.dynamicDestroy(img_bar);
						img_bar = 0;
						Img.dynamicDestroy(img_bar_bg);
						img_bar_bg = 0;
						break;
					case 4:
						img_marker = Img.dynamicLoad("cg/sys/sys_collect_info1_ico.png");
						break;
					case 5:
						img_marker = Img.dynamicLoad("cg/sys/sys_collect_info2_ico.png");
						break;
					case 6:
						img_marker = Img.dynamicLoad("cg/sys/sys_mainte_info_ico.png");
						break;
					}

					if( img_marker != 0) {
						// The marker is 32 by 32, placed at the marker offset from the current or
						// temporary position.
						obj_marker_no = Obj.entryAlibImage( (int)getPx() + OBJECT_ACT_MARKER_OX, (int)getPy() + OBJECT_ACT_MARKER_OY, 32, 32, Img.dynamicGet(img_marker), 0, 0, -1, -1, 0, -1, 300000, 0, obj_lev);
						Obj.setDrawRelativeDxy( obj_marker_no, true);
						Obj.setGroup( obj_marker_no, in_pid-1);
					}

					comp_flag_keep = comp_flag;
				}

				// ½Åí÷ã­Þøüõ:íÑÞü¬æÓã­´éî«ã­Þ
				switch( comp_flag)
				{
				// States 1 to 3 draw no bar; any other state uses the first nonzero of build_time,
				// make_build_time or remove_build_time to measure progress.
				default:
					_total_time = _passed_time = 0.0d;
					if( build_time != 0)
					{
						_total_time  = build_time - start_time;
						_passed_time = Play.play_mgr.getAbsoluteTime() - start_time;
					} else if( make_build_time != 0)
					{
						_total_time  = make_build_time - make_start_time;
						_passed_time = Play.play_mgr.getAbsoluteTime() - make_start_time;
					} else if( remove_build_time != 0)
					{
						_total_time  = remove_build_time - remove_start_time;
						_passed_time = Play.play_mgr.getAbsoluteTime() - remove_start_time;
					}
					if( !Play.play_mgr.isOtherPark() && _total_time != 0)
					{
						// ì°¼®Ï
						if( obj_bar_bg_no == 0)
						{
							Img.dynamicDestroy(img_bar_bg);
							img_bar_bg = Img.dynamicLoad("cg/sys/sys_float_bar_win.png");
							if( img_bar_bg != 0) {
								obj_bar_bg_no = Obj.entryAlibImage( (int)getPx() + OBJECT_ACT_BAR_BG_OX, (int)getPy() + OBJECT_ACT_BAR_BG_OY, 60, 14, Img.dynamicGet(img_bar_bg), 0, 0, -1, -1, 0, -1, 300000, 0, obj_lev);
								Obj.setDrawRelativeDxy( obj_bar_bg_no, true);
								Obj.setGroup( obj_bar_bg_no, in_pid-1);
							}
							bar_anm_ctr = 0;
							// ì°¼®Ï ´©éÅ¼èü½Å¤æï°í®ÚÐ°»
							if( make_build_time != 0 && obj_build1_no == 0 && pa_ptn == OBJECT_ACT_PA_PTN_PLANT) {
								pa_idx = 1;
								reflectDisp();
							}
						}
						if( obj_bar_no == 0)
						{
							Img.dynamicDestroy(img_bar);
							img_bar    = Img.dynamicLoad("cg/sys/sys_float_bar.png");
							if( img_bar != 0) {
								obj_bar_no    = Obj.entryAlibImage( (int)getPx() + OBJECT_ACT_BAR_OX,    (int)getPy() + OBJECT_ACT_BAR_OY,    2,    8,    Img.dynamicGet(img_bar),    0, 0, -1, -1, 0, -1, 300000, 0, obj_lev);
								Obj.setDrawRelativeDxy( obj_bar_no, true);
								Obj.setGroup( obj_bar_no, in_pid-1);
							}
						}

						// í®ðùóç¢
						_dw = AlibEtc.ALIB_ETC_RANGE((int)(50.0 * _passed_time / _total_time), OBJECT_ACT_BAR_MIN, OBJECT_ACT_BAR_MAX);
						Obj.setDwh( obj_bar_no, ((_dw >> 1) << 1), Obj.getDh( obj_bar_no));
						// ï°ÀÏ°
						bar_anm_ctr++;
						
						// A shine rectangle copies the bar's current size while it exists; when
						// none exists, a new one is created every 60 ticks and flashes, ending
						// with the KILL action.
						if( Obj.isExist( obj_bar_anm)) {
							Obj.setDwh( obj_bar_anm, Obj.getDw(obj_bar_no),Obj.getDh(obj_bar_no));
						} else {
							if( (bar_anm_ctr % 60) == 0) {
								obj_bar_anm = Obj.entryFillRect( Obj.getDx(obj_bar_no),Obj.getDy(obj_bar_no),Obj.getDw(obj_bar_no),Obj.getDh(obj_bar_no),0x00FFFFFF,Obj.getPrio(obj_bar_no),0,Obj.getLev(obj_bar_no));
								Obj.setSwh( obj_bar_anm, Obj.getSw(obj_bar_no),Obj.getSh(obj_bar_no));
								Obj.setDrawRelativeDxy( obj_bar_anm, true);
								Obj.setGroup( obj_bar_anm, in_pid-1);
								Obj.anmEntryCol( obj_bar_anm, (int)0xBFFFFFFF, 6, 1, 0, true, Obj.OBJ_ACT.KILL);
							}
						}
						// í®ï°í®ÚÐ°»
						if( Obj.getDisp( obj_build1_no) && _passed_time > (_total_time / 2.0d)) {
							Obj.setDisp( obj_build1_no, false);
							Obj.setDisp( obj_build2_no, true);
						}
					}
					break;
				case 1:
				case 2:
				case 3:
					break;
				}
			}
		}
	}

	@Override
	public void kill()
	{
		// Does nothing on an object that is not valid; otherwise it frees every sprite and image
		// handle and zeroes it before super.kill.
		if( super.isValid()) {
			Obj.destroy(obj_bar_anm);
			obj_bar_anm = 0;
			if( OBJECT_ACT_ENB_DISP_COL_CIRCLE != 0) {
				Obj.destroy(obj_col_circle);
				obj_col_circle = 0;
			}
			Obj.destroy( obj_get_ap);
			obj_get_ap = 0;
			Obj.destroy(obj_bar_bg_no);
			obj_bar_bg_no = 0;
			Obj.destroy(obj_bar_no);
			obj_bar_no = 0;
			Obj.destroy(obj_marker_no);
			obj_marker_no = 0;
			Obj.destroy(obj_build1_no);
			obj_build1_no = 0;
			Obj.destroy(obj_build2_no);
			obj_build2_no = 0;
			Img.dynamicDestroy(img_marker);
			img_marker = 0;
			Img.dynamicDestroy(img_bar);
			img_bar = 0;
			Img.dynamicDestroy(img_bar_bg);
			img_bar_bg = 0;
			Img.dynamicDestroy(img_build2);
			img_build2 = 0;
			Img.dynamicDestroy(img_build1);
			img_build1 = 0;
			Obj.destroy(obj_no);
			obj_no = 0;
			for( int ictr=0; ictr<OBJECT_ACT_PA_MAX; ictr++)
			{
				Obj.destroy(obj_pa_no[ictr]);
				obj_pa_no[ictr] = 0;
			}
			Img.dynamicDestroy(anm_img);
			anm_img = 0;
			super.kill();
		}
	}
}
