/*
 * Builds and runs the bonus window for one selected item: a dimmed screen, a background with a
 * title, an OK or close button, an item frame, the item's name (and number for text-named types),
 * element and rarity icons, and for fish or objects a live preview. exec drives it as a status
 * machine (1 open, 3 result, 5 close, ending at 6), with mode as the sub-step inside each status;
 * disp creates all the objects once on open, and kill frees them. Image handles are loaded on
 * first use into img_handle and reused until kill zeroes them. Object handles and the sel_*
 * selection fields come from wBonus.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Game_h;
import ralberix.MarineZoo.Img;
import ralberix.MarineZoo.Obj;
import ralberix.MarineZoo.Play.Fish;
import ralberix.MarineZoo.Play.FishAct;
import ralberix.MarineZoo.Play.FishTable;
import ralberix.MarineZoo.Play.ObjectAct;
import ralberix.MarineZoo.Play.ObjectTable;
import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.Table;

public class wBonusAct extends wBonus implements Game_h {
	/************************** 定数定義 *************************************/
	private static final int W_BONUS_ACT_IMG_HANDLE_ICON = 0;
	/**
	 * ELEMENT01 to ELEMENT04 must stay consecutive, because disp addresses them as ELEMENT01 + i
	 * for element slots 0 to 3.
	 */
	private static final int W_BONUS_ACT_IMG_HANDLE_ELEMENT01 = 1;
	private static final int W_BONUS_ACT_IMG_HANDLE_ELEMENT02 = 2;
	private static final int W_BONUS_ACT_IMG_HANDLE_ELEMENT03 = 3;
	private static final int W_BONUS_ACT_IMG_HANDLE_ELEMENT04 = 4;
	private static final int W_BONUS_ACT_IMG_HANDLE_SYS_YNDLG_WIN = 5;
	private static final int W_BONUS_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO = 6;
	private static final int W_BONUS_ACT_IMG_HANDLE_SYS_YNDLG_OK_ICO = 7;
	private static final int W_BONUS_ACT_IMG_HANDLE_SYS_INFO_CUSTOMER_ICO = 8;
	private static final int W_BONUS_ACT_IMG_HANDLE_SYS_INFO_MAXSIZE_ICO = 9;
	private static final int W_BONUS_ACT_IMG_HANDLE_SYS_INFO_MAXSALE_ICO = 10;
	private static final int W_BONUS_ACT_IMG_HANDLE_SYS_INFO_MAXBRRED_ICO = 11;
	private static final int W_BONUS_ACT_IMG_HANDLE_SYS_SHOP_BUY_ICO = 12;
	private static final int W_BONUS_ACT_IMG_HANDLE_SYS_SHOP_BUY_CST = 13;
	private static final int W_BONUS_ACT_IMG_HANDLE_SYS_XXDISP_ICO = 14;
	private static final int W_BONUS_ACT_IMG_HANDLE_SYS_WAREHOUSE_CAPSULE_WIN = 15;
	private static final int W_BONUS_ACT_IMG_HANDLE_SYS_ITEMBASE_WIN = 16;
	private static final int W_BONUS_ACT_IMG_HANDLE_SYS_ITEMPLATE_WIN = 17;
	private static final int W_BONUS_ACT_IMG_HANDLE_SYS_BADGERARExx_ICO = 18;
	private static final int W_BONUS_ACT_IMG_HANDLE_SYS_WAREHOUSE_NEW_ICO = 19;
	private static final int W_BONUS_ACT_IMG_HANDLE_SYS_INFO_SIZEx_ICO = 20;
	private static final int W_BONUS_ACT_IMG_HANDLE_SYS_LOGIN_TITLE2 = 21;
	private static final int W_BONUS_ACT_IMG_HANDLE_SYS_LOGIN_TITLE3 = 22;
	private static final int W_BONUS_ACT_IMG_HANDLE_SYS_LOGIN_CG01 = 23;
	private static final int W_BONUS_ACT_IMG_HANDLE_SYS_LOGIN_CG02 = 24;
	private static final int W_BONUS_ACT_IMG_HANDLE_SYS_LOGIN_CG03 = 25;
	private static final int W_BONUS_ACT_IMG_HANDLE_SYS_LOGIN_CG06 = 26;
	/**
	 * Sizes img_handle, so every handle index above must stay below this value.
	 */
	private static final int W_BONUS_ACT_IMG_HANDLE_MAX = 27; 
	
	/**************************  変数定義  **************************************/
	private int[] img_handle = new int[W_BONUS_ACT_IMG_HANDLE_MAX];
	/**
	 * Last status seen by exec; when status is changed from outside setStatus, the mismatch lets
	 * exec restart mode at 0.
	 */
	private int status_old;
	/**
	 * Sub-step within the current status, advanced by exec and reset to 0 whenever status changes.
	 */
	private int mode;
	
	/************************** メソッド　**************************************/
	public wBonusAct()
	{
		mode = 0;
		// A zero handle means "not loaded yet", which the lazy-load checks in disp depend on.
		for (int _ictr=0; _ictr<img_handle.length; _ictr++){ img_handle[_ictr] = 0; }
	}
	public void exit()
	{
		// exit and kill do the same thing: all objects, previews and images are released.
		kill();
	}
	public void setStatus(int _stat)
	{
		// Setting status_old together with status keeps exec from treating this change as an
		// outside one, while mode is reset here directly.
		status   = _stat;
		status_old = _stat;
		mode = 0;
	}
	public void kill()
	{
		// Each object handle is destroyed and zeroed, so a repeated kill or a later disp sees no
		// stale handles.
		Obj.destroy(obj_scr);      obj_scr      = 0;
		Obj.destroy(obj_bg);       obj_bg       = 0;
		Obj.destroy(obj_close);    obj_close    = 0;
		Obj.destroy(obj_title);    obj_title    = 0;
		Obj.destroy(obj_frame);    obj_frame    = 0;
		Obj.destroy(obj_frame1);   obj_frame1    = 0;		
		Obj.destroy(obj_frame2);   obj_frame2    = 0;
		Obj.destroy(obj_badge);    obj_badge     = 0;
		Obj.destroy(obj_new);      obj_new     = 0;
		Obj.destroy(obj_name);     obj_name     = 0;
		Obj.destroy(obj_desc);     obj_desc     = 0;
		for (int _ictr=0; _ictr<4; _ictr++){ Obj.destroy(obj_elem[_ictr]); obj_elem[_ictr] = 0; }
		Obj.destroy(obj_ok);       obj_ok     = 0;
		Obj.destroy(obj_info);     obj_info   = 0;
		if (object_fview != null) {object_fview.kill(); object_fview = null;}
		if (object_oview != null) {object_oview.kill(); object_oview = null;}

		// Freeing and zeroing every slot makes the next disp reload its images instead of using
		// released handles.
		for (int _ictr=0; _ictr<img_handle.length; _ictr++){ 
			Img.dynamicDestroy(img_handle[_ictr]); 
			img_handle[_ictr] = 0; 
		}		
	}	
	/**
	 * Creates the window's objects only when first_flg is true; with first_flg false, only the
	 * table lookups run and nothing is redrawn.
	 */
	private void disp(Play.PlayData pd, int order, boolean focus, int obj_tap, boolean first_flg)
	{
		FishTable ft = null;
		ObjectTable ot = null;
		int prio;
		
		// Fish (type 4) and object (type 5) items need their table row; if it is missing, disp
		// returns before creating anything.
		if (sel_item_type == 4) {ft = Table.GetFishTable(sel_item_value);   if(ft == null) return;}
		if (sel_item_type == 5) {ot = Table.GetObjectTable(sel_item_value); if(ot == null) return;}
		// Each window order gets its own 10000-wide band: order 1 gives 290000, order 2 gives
		// 280000, and the child offsets used below (1 to 100) stay inside the band.
		prio = 300000 - order * 10000;
		
		if (first_flg == true) {
			Obj.destroy(obj_scr);         obj_scr      = 0;			
			// A 480x320 fill covering the whole screen, made collidable like the buttons.
			obj_scr = Obj.entryFillRect(0,0,480,320,-1,prio,0,Play.PLAY_OBJLEV_WINDOW);
			Obj.setCollision(obj_scr, true);
			Play.win_mgr.win_fnc.anmOpenWall(obj_scr);	
			// sel_type 1 builds a taller dialog (height 275) with an OK button and an info line
			// from text 98; sel_type 2 builds a shorter one (height 235) with a close button in
			// the corner and no info line.
			if (sel_type == 1) {
				Obj.destroy(obj_bg);         obj_bg      = 0;
				if (img_handle[W_BONUS_ACT_IMG_HANDLE_SYS_YNDLG_WIN] == 0)  img_handle[W_BONUS_ACT_IMG_HANDLE_SYS_YNDLG_WIN] = Img.dynamicLoad( "cg/sys/sys_yndlg_win.png");
				obj_bg = Obj.entryAlibImage(107,30,265,275,Img.dynamicGet(img_handle[W_BONUS_ACT_IMG_HANDLE_SYS_YNDLG_WIN]),0,0,-1,-1,0,-1,prio-1,0,Play.PLAY_OBJLEV_WINDOW);
				Play.win_mgr.win_fnc.anmOpenWindow(obj_bg);
				Obj.destroy(obj_title);       obj_title    = 0;		
				if (img_handle[W_BONUS_ACT_IMG_HANDLE_SYS_LOGIN_TITLE3] == 0)  img_handle[W_BONUS_ACT_IMG_HANDLE_SYS_LOGIN_TITLE3] = Img.dynamicLoad( "cg/sys/sys_login_title3.png");
				obj_title = Obj.entryAlibImage(115,45,250,30,Img.dynamicGet(img_handle[W_BONUS_ACT_IMG_HANDLE_SYS_LOGIN_TITLE3]),0,0,-1,-1,0,-1,prio-50,0,Play.PLAY_OBJLEV_WINDOW);
				Play.win_mgr.win_fnc.anmOpenObject(obj_title);
				Obj.destroy(obj_ok);         obj_ok    = 0;
				if (img_handle[W_BONUS_ACT_IMG_HANDLE_SYS_YNDLG_OK_ICO] == 0)  img_handle[W_BONUS_ACT_IMG_HANDLE_SYS_YNDLG_OK_ICO] = Img.dynamicLoad( "cg/sys/sys_yndlg_ok_ico.png");
				obj_ok = Obj.entryAlibImage(188,265,105,50,Img.dynamicGet(img_handle[W_BONUS_ACT_IMG_HANDLE_SYS_YNDLG_OK_ICO]),0,0,-1,-1,0,-1,prio-100,0,Play.PLAY_OBJLEV_WINDOW);
				Obj.setCollision(obj_ok, true);				
				Play.win_mgr.win_fnc.anmOpenObject(obj_ok);
				// With %s a null text would be formatted as the string "null" rather than throw.
				String name_txt = String.format("%s", Table.GetTextTable(98));
				Obj.destroy(obj_info);         obj_info = 0;
				obj_info = Obj.entryString(130,247,-1,name_txt,10,prio-10,0,Play.PLAY_OBJLEV_WINDOW);
				Play.win_mgr.win_fnc.anmOpenObject(obj_info);
			}
			if (sel_type == 2) {
				Obj.destroy(obj_bg);         obj_bg      = 0;
				if (img_handle[W_BONUS_ACT_IMG_HANDLE_SYS_YNDLG_WIN] == 0)  img_handle[W_BONUS_ACT_IMG_HANDLE_SYS_YNDLG_WIN] = Img.dynamicLoad( "cg/sys/sys_yndlg_win.png");
				obj_bg = Obj.entryAlibImage(107,35,265,235,Img.dynamicGet(img_handle[W_BONUS_ACT_IMG_HANDLE_SYS_YNDLG_WIN]),0,0,-1,-1,0,-1,prio-1,0,Play.PLAY_OBJLEV_WINDOW);
				Play.win_mgr.win_fnc.anmOpenWindow(obj_bg);
				Obj.destroy(obj_title);       obj_title    = 0;		
				if (img_handle[W_BONUS_ACT_IMG_HANDLE_SYS_LOGIN_TITLE2] == 0)  img_handle[W_BONUS_ACT_IMG_HANDLE_SYS_LOGIN_TITLE2] = Img.dynamicLoad( "cg/sys/sys_login_title2.png");
				obj_title = Obj.entryAlibImage(115,45,250,30,Img.dynamicGet(img_handle[W_BONUS_ACT_IMG_HANDLE_SYS_LOGIN_TITLE2]),0,0,-1,-1,0,-1,prio-50,0,Play.PLAY_OBJLEV_WINDOW);
				Play.win_mgr.win_fnc.anmOpenObject(obj_title);
				Obj.destroy(obj_close);      obj_close   = 0;
				if (img_handle[W_BONUS_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO] == 0)  img_handle[W_BONUS_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO] = Img.dynamicLoad( "cg/sys/sys_info_close_ico.png");
				obj_close = Obj.entryAlibImage(330,45,55,55,Img.dynamicGet(img_handle[W_BONUS_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO]),0,0,-1,-1,0,-1,prio-100,0,Play.PLAY_OBJLEV_WINDOW);
				Obj.setCollision(obj_close, true);				
				Play.win_mgr.win_fnc.anmOpenObject(obj_close);
			}
		}
						
		if (first_flg == true) {
			String name_txt = "";
			// name_txt stays empty for any type outside 0 to 6; type 0 shows a single space.
			if ( sel_item_type == 0 ) name_txt = " ";
			if ( sel_item_type == 1 ) name_txt = Table.GetTextTable(94);
			if ( sel_item_type == 2 ) name_txt = Table.GetTextTable(95);
			if ( sel_item_type == 3 ) name_txt = Table.GetTextTable(96);
			if ( sel_item_type == 4 ) name_txt = ft.name;
			if ( sel_item_type == 5 ) name_txt = ot.name;
			if ( sel_item_type == 6 ) name_txt = Table.GetTextTable(97);
			
			// The item value is shown as a decimal number, but only for item types that take the
			// else branch below.
			String desc_txt = String.format("%d", sel_item_value);
			
			// Types 0, 4 and 5 show only the name, at size 12; every other type shows name and
			// value side by side at size 10, one pixel lower.
			if ( (sel_item_type == 0) || (sel_item_type == 4) || (sel_item_type == 5) ) {
				Obj.destroy(obj_name);             obj_name = 0;
				obj_name = Obj.entryString(180,217,-1,name_txt,12,prio-40,0,Play.PLAY_OBJLEV_WINDOW);
				Play.win_mgr.win_fnc.anmOpenObject(obj_name);
			} else {
				Obj.destroy(obj_name);             obj_name = 0;
				obj_name = Obj.entryString(180,218,-1,name_txt,10,prio-40,0,Play.PLAY_OBJLEV_WINDOW);
				Play.win_mgr.win_fnc.anmOpenObject(obj_name);
				Obj.destroy(obj_desc);          obj_desc = 0;
				obj_desc = Obj.entryString(255,218,-1,desc_txt,10,prio-40,0,Play.PLAY_OBJLEV_WINDOW);
				Play.win_mgr.win_fnc.anmOpenObject(obj_desc);
			}
			
			// Each positive grow_atr entry gets an icon; for example, grow_atr[2] = 3 loads
			// sys_element03_win.png into slot ELEMENT03 and draws it at x = 173 + 2*24 = 221.
			if (sel_item_type == 4) {
				for (int _ictr=0; _ictr<4; _ictr++){
					Obj.destroy(obj_elem[_ictr]); obj_elem[_ictr] = 0;
					if (ft.grow_atr[_ictr] > 0) {
						// A slot is loaded only while it is still 0, so the image stays cached in
						// that slot until kill.
						if (img_handle[W_BONUS_ACT_IMG_HANDLE_ELEMENT01 + _ictr] == 0) { 
							String buf_txt = String.format("cg/sys/sys_element%02d_win.png", ft.grow_atr[_ictr]);
							img_handle[W_BONUS_ACT_IMG_HANDLE_ELEMENT01 + _ictr] = Img.dynamicLoad( buf_txt );    			
						}		
						obj_elem[_ictr] = Obj.entryAlibImage(173+_ictr*24,181,24,24,Img.dynamicGet(img_handle[W_BONUS_ACT_IMG_HANDLE_ELEMENT01 + _ictr]),0,0,-1,-1,0,-1,prio-40,0, Play.PLAY_OBJLEV_WINDOW);
						Play.win_mgr.win_fnc.anmOpenObject(obj_elem[_ictr]);
					}
				}
			}
			if (sel_item_type == 5) {
				// ELEMENT01 - 1 is 0, so an object item uses only the first element position and
				// the first element image slot.
				Obj.destroy(obj_elem[W_BONUS_ACT_IMG_HANDLE_ELEMENT01-1]); obj_elem[W_BONUS_ACT_IMG_HANDLE_ELEMENT01-1] = 0;
				if (ot.attr > 0) {
					if (img_handle[W_BONUS_ACT_IMG_HANDLE_ELEMENT01] == 0) { 
						String buf_txt = String.format("cg/sys/sys_element%02d_win.png", ot.attr);
						img_handle[W_BONUS_ACT_IMG_HANDLE_ELEMENT01] = Img.dynamicLoad( buf_txt );    			
					}		
					obj_elem[W_BONUS_ACT_IMG_HANDLE_ELEMENT01-1] = Obj.entryAlibImage(173,181,24,24,Img.dynamicGet(img_handle[W_BONUS_ACT_IMG_HANDLE_ELEMENT01]),0,0,-1,-1,0,-1,prio-40,0, Play.PLAY_OBJLEV_WINDOW);
					Play.win_mgr.win_fnc.anmOpenObject(obj_elem[W_BONUS_ACT_IMG_HANDLE_ELEMENT01-1]);
				}
			}
		}
		
		if (first_flg == true) {
			if (sel_item_type == 4) {
				// The fish preview is placed at (239,145) and built hidden; exec shows it only
				// after the window's open animation finishes.
				if (object_fview != null) {object_fview.kill(); object_fview = null;}			
				object_fview = new FishAct();
	    		Fish.FishEntry fe = new Fish.FishEntry();
	    		fe.fid = 0; fe.ftidx = sel_item_value; 
	    		fe.in_pid = 0; fe.in_oid = 0;
	    		fe.px = 239; fe.py = 145; 
	    		object_fview.entry(fe);
	    		object_fview.setPrio(prio-10);
	    		// The scale is the table's disp_rate times a fixed factor.
	    		object_fview.setScale( (float)(ft.disp_rate * 0.888059675693512) );
	    		object_fview.setDisp(false);
	    		Obj.destroy(obj_badge);             obj_badge = 0;
				// The badge path comes from ft.rare, e.g. rare 2 gives sys_badgerare02_ico.png;
				// the slot is loaded only if still empty.
				String buf_txt = String.format("cg/sys/sys_badgerare%02d_ico.png", ft.rare);
				if (img_handle[W_BONUS_ACT_IMG_HANDLE_SYS_BADGERARExx_ICO] == 0)  img_handle[W_BONUS_ACT_IMG_HANDLE_SYS_BADGERARExx_ICO] = Img.dynamicLoad( buf_txt );
				obj_badge = Obj.entryAlibImage(283,79,24,24,Img.dynamicGet(img_handle[W_BONUS_ACT_IMG_HANDLE_SYS_BADGERARExx_ICO]),0,0,-1,-1,0,-1,prio-30,0,Play.PLAY_OBJLEV_WINDOW);
				Play.win_mgr.win_fnc.anmOpenObject(obj_badge);				
				
				// The "new" icon is used only for sel_type 1 and only when storage.getItemFlg(1,
				// sel_item_value, 1) is true.
				if ( (sel_type == 1) && Play.play_mgr.storage.getItemFlg(1, sel_item_value, 1) ) {
					Obj.destroy(obj_new);       obj_new = 0;
					if (img_handle[W_BONUS_ACT_IMG_HANDLE_SYS_WAREHOUSE_NEW_ICO] == 0)  img_handle[W_BONUS_ACT_IMG_HANDLE_SYS_WAREHOUSE_NEW_ICO] = Img.dynamicLoad( "cg/sys/sys_warehouse_new_ico.png");
					obj_new = Obj.entryAlibImage(173,79,40,25,Img.dynamicGet(img_handle[W_BONUS_ACT_IMG_HANDLE_SYS_WAREHOUSE_NEW_ICO]),0,0,-1,-1,0,-1,prio-30,0,Play.PLAY_OBJLEV_WINDOW);
					Play.win_mgr.win_fnc.anmOpenObject(obj_new);
				}	
			}
			
			// Same hidden-preview setup as for fish, using the object table's disp_rate.
			if (sel_item_type == 5) {
				if (object_oview != null) {object_oview.kill(); object_oview = null;}			
				object_oview = new ObjectAct();
	    		ralberix.MarineZoo.Play.Object.ObjectEntry oe = new ralberix.MarineZoo.Play.Object.ObjectEntry();
	    		oe.oid = 0; oe.otidx = sel_item_value; 
	    		oe.in_pid = 0;
	    		oe.px = 239; oe.py = 145; 
	    		object_oview.entry(oe);
	    		object_oview.setPrio(prio-10);
	    		object_oview.setScale( (float)(ot.disp_rate * 0.888059675693512) );
	    		object_oview.setDisp(false);
			}		

			// Three frames share the 134-wide column at x 173: the base (height 163) and the name
			// plate at the bottom (y 205) sit at prio-5, and the square capsule at prio-20.
			Obj.destroy(obj_frame1);    obj_frame1 = 0;
			if (img_handle[W_BONUS_ACT_IMG_HANDLE_SYS_ITEMBASE_WIN] == 0)  img_handle[W_BONUS_ACT_IMG_HANDLE_SYS_ITEMBASE_WIN] = Img.dynamicLoad( "cg/sys/sys_itembase_win.png");
			obj_frame1 = Obj.entryAlibImage(173,79,134,163,Img.dynamicGet(img_handle[W_BONUS_ACT_IMG_HANDLE_SYS_ITEMBASE_WIN]),0,0,-1,-1,0,-1,prio-5,0,Play.PLAY_OBJLEV_WINDOW);
			Obj.setCollision(obj_frame1, true);				
			Play.win_mgr.win_fnc.anmOpenObject(obj_frame1);
			Obj.destroy(obj_frame2);    obj_frame2 = 0;
			if (img_handle[W_BONUS_ACT_IMG_HANDLE_SYS_ITEMPLATE_WIN] == 0)  img_handle[W_BONUS_ACT_IMG_HANDLE_SYS_ITEMPLATE_WIN] = Img.dynamicLoad( "cg/sys/sys_itemplate4_win.png");
			obj_frame2 = Obj.entryAlibImage(173,205,134,37,Img.dynamicGet(img_handle[W_BONUS_ACT_IMG_HANDLE_SYS_ITEMPLATE_WIN]),0,0,-1,-1,0,-1,prio-5,0,Play.PLAY_OBJLEV_WINDOW);
			Play.win_mgr.win_fnc.anmOpenObject(obj_frame2);
			Obj.destroy(obj_frame);    obj_frame = 0;
			if (img_handle[W_BONUS_ACT_IMG_HANDLE_SYS_WAREHOUSE_CAPSULE_WIN] == 0)  img_handle[W_BONUS_ACT_IMG_HANDLE_SYS_WAREHOUSE_CAPSULE_WIN] = Img.dynamicLoad( "cg/sys/sys_warehouse_capsule_win.png");
			obj_frame = Obj.entryAlibImage(173,79,134,134,Img.dynamicGet(img_handle[W_BONUS_ACT_IMG_HANDLE_SYS_WAREHOUSE_CAPSULE_WIN]),0,0,-1,-1,0,-1,prio-20,0,Play.PLAY_OBJLEV_WINDOW);
			Play.win_mgr.win_fnc.anmOpenObject(obj_frame);

			// For item types 1, 2, 3 and 6, obj_new holds a picture filling the capsule area.
			// These types never take the fish branch, so this does not collide with the fish "new"
			// icon.
			if (sel_item_type == 1) {
				Obj.destroy(obj_new);       obj_new = 0;
				if (img_handle[W_BONUS_ACT_IMG_HANDLE_SYS_LOGIN_CG01] == 0)  img_handle[W_BONUS_ACT_IMG_HANDLE_SYS_LOGIN_CG01] = Img.dynamicLoad( "cg/sys/sys_login_cg01.png");
				obj_new = Obj.entryAlibImage(173,79,134,134,Img.dynamicGet(img_handle[W_BONUS_ACT_IMG_HANDLE_SYS_LOGIN_CG01]),0,0,-1,-1,0,-1,prio-20,0,Play.PLAY_OBJLEV_WINDOW);
				Play.win_mgr.win_fnc.anmOpenObject(obj_new);
			}
			if (sel_item_type == 2) {
				Obj.destroy(obj_new);       obj_new = 0;
				if (img_handle[W_BONUS_ACT_IMG_HANDLE_SYS_LOGIN_CG02] == 0)  img_handle[W_BONUS_ACT_IMG_HANDLE_SYS_LOGIN_CG02] = Img.dynamicLoad( "cg/sys/sys_login_cg02.png");
				obj_new = Obj.entryAlibImage(173,79,134,134,Img.dynamicGet(img_handle[W_BONUS_ACT_IMG_HANDLE_SYS_LOGIN_CG02]),0,0,-1,-1,0,-1,prio-20,0,Play.PLAY_OBJLEV_WINDOW);
				Play.win_mgr.win_fnc.anmOpenObject(obj_new);
			}
			if (sel_item_type == 3) {
				Obj.destroy(obj_new);       obj_new = 0;
				if (img_handle[W_BONUS_ACT_IMG_HANDLE_SYS_LOGIN_CG03] == 0)  img_handle[W_BONUS_ACT_IMG_HANDLE_SYS_LOGIN_CG03] = Img.dynamicLoad( "cg/sys/sys_login_cg03.png");
				obj_new = Obj.entryAlibImage(173,79,134,134,Img.dynamicGet(img_handle[W_BONUS_ACT_IMG_HANDLE_SYS_LOGIN_CG03]),0,0,-1,-1,0,-1,prio-20,0,Play.PLAY_OBJLEV_WINDOW);
				Play.win_mgr.win_fnc.anmOpenObject(obj_new);
			}
			if (sel_item_type == 6) {
				Obj.destroy(obj_new);       obj_new = 0;
				if (img_handle[W_BONUS_ACT_IMG_HANDLE_SYS_LOGIN_CG06] == 0)  img_handle[W_BONUS_ACT_IMG_HANDLE_SYS_LOGIN_CG06] = Img.dynamicLoad( "cg/sys/sys_login_cg06.png");
				obj_new = Obj.entryAlibImage(173,79,134,134,Img.dynamicGet(img_handle[W_BONUS_ACT_IMG_HANDLE_SYS_LOGIN_CG06]),0,0,-1,-1,0,-1,prio-20,0,Play.PLAY_OBJLEV_WINDOW);
				Play.win_mgr.win_fnc.anmOpenObject(obj_new);
			}
						
			// Only the OK-style dialog plays this sound when it opens.
			if (sel_type == 1) Play.win_mgr.win_fnc.sePlayClearQuest();
		}
		
	}
	
	@Override
	public void exec(Play.PlayData pd, int order, boolean focus, int obj_tap)
	{	
		// The base class runs first each frame, and it may change status before the checks below.
		super.exec(pd, order, focus, obj_tap);
		// With order 0 the window does nothing this frame.
		if (order != 0 ) {
			if (status_old != status) { status_old = status; mode = 0; }
			switch(status) {
		        case 1:  // open
		        	if(mode == 0) {
		        		// Step 0 waits until anmIsFinished(0) is true, then opens the background
		        		// and creates all objects once.
		        		if(Play.win_mgr.win_fnc.anmIsFinished(0) == false) break;	        	
		        		Play.win_mgr.win_fnc.bgOpen(WinMgr.WINMGR_WIN_BONUS);
		            	disp( pd, order, focus, obj_tap, true );		            	
		        		mode++;
		        	}
		        	// Runs every frame until obj_bg's open animation ends; the hidden previews are
		        	// then shown and status moves to 2.
		        	if(Play.win_mgr.win_fnc.anmIsFinished(obj_bg) == false) break;
					if (object_fview != null) object_fview.setDisp(true);
					if (object_oview != null) object_oview.setDisp(true);		        	
		        	setStatus(2);
		            break;
		        case 3:  // result
		        	if(mode == 0) {
		        		// objfx_req is the object picked for an effect; a value of 0 or less skips
		        		// the animation.
		        		if(this.objfx_req > 0) Play.win_mgr.win_fnc.anmDecisionTarget(this.objfx_req);
		        		mode++;
		        	}
		        	if(Play.win_mgr.win_fnc.anmIsFinished(objfx_req) == false) break;
	            	// first_flg false, so this only repeats the table lookups before status moves
	            	// to 4.
	            	disp( pd, order, focus, obj_tap, false );
		        	setStatus(4);
		        	break;
		        case 5:  // close
		        	if(mode == 0) {
		        		if(this.objfx_req > 0) {
		        			// The close and OK buttons get a closing animation, and any other
		        			// requested object gets the decision animation.
		        			if( (this.objfx_req == obj_close) || (this.objfx_req == obj_ok) ) Play.win_mgr.win_fnc.anmCloseTarget(this.objfx_req);
	    					else Play.win_mgr.win_fnc.anmDecisionTarget(this.objfx_req);
		        		}
		        		mode++;
		        	}
		            switch(mode)
		            {
		            case 1:
		            	// Waits for the button effect, then starts every close animation in the
		            	// same frame.
		            	if(Play.win_mgr.win_fnc.anmIsFinished(objfx_req) == false) break;
		            	Play.win_mgr.win_fnc.anmCloseWall(obj_scr);
			    		Play.win_mgr.win_fnc.anmCloseWindow(obj_bg);
			    		Play.win_mgr.win_fnc.anmCloseObject(obj_title);
			    		Play.win_mgr.win_fnc.anmCloseObject(obj_close);
			    		Play.win_mgr.win_fnc.anmCloseObject(obj_frame);
			    		Play.win_mgr.win_fnc.anmCloseObject(obj_frame1);
			    		Play.win_mgr.win_fnc.anmCloseObject(obj_frame2);
			    		Play.win_mgr.win_fnc.anmCloseObject(obj_badge);
			    		Play.win_mgr.win_fnc.anmCloseObject(obj_new);
			    		Play.win_mgr.win_fnc.anmCloseObject(obj_name);
			    		Play.win_mgr.win_fnc.anmCloseObject(obj_desc);
			    		for (int _ictr=0; _ictr<4; _ictr++){ Play.win_mgr.win_fnc.anmCloseObject(obj_elem[_ictr]); }
			    		Play.win_mgr.win_fnc.anmCloseObject(obj_info);
			    		Play.win_mgr.win_fnc.anmCloseObject(obj_ok);		
			    		// Previews have no close animation and are killed at once.
			    		if (object_fview != null) {object_fview.kill(); object_fview = null;}
			    		if (object_oview != null) {object_oview.kill(); object_oview = null;}	
			    		mode++;
		            	break;
		            case 2:
		            	// kill() waits for the background window's close animation to finish.
		            	// Destroying the objects earlier would cut the close animations short.
		            	// Status 6 marks the window as fully closed, and bgClose(WinMgr.WINMGR_WIN_BONUS) mirrors the
		            	// bgOpen(WinMgr.WINMGR_WIN_BONUS) call made on open.
		            	if(Play.win_mgr.win_fnc.anmIsFinished(obj_bg) == false) break;
		            	kill();
		            	setStatus(6);
		            	Play.win_mgr.win_fnc.bgClose(WinMgr.WINMGR_WIN_BONUS);
		            	break;
		            }
		            // Keeps the close case from falling into default; the inner switch handles
		            // only modes 1 and 2.
		            break;
        	 	default:
        	 		break;              
		    }				
		}
	}	
};
