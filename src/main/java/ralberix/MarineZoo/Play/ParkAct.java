/*
 * Extends Park with two display objects whose life follows the park. entry first kills any live
 * park, which starts a fade-and-kill animation on both objects, then, if the base entry succeeds,
 * creates a collidable background only for pid 1 and, for every pid, a relative-drawn display
 * image. isCollisionObj reports whether an object id is that background.
 */
package ralberix.MarineZoo.Play;

import ralberix.MarineZoo.Game_h;
import ralberix.MarineZoo.Img;
import ralberix.MarineZoo.Obj;

public class ParkAct extends Park implements Game_h{
	private int obj_bg;
	private int obj_disp;
	
	public boolean isCollisionObj(int _obj){
		return (obj_bg == _obj)?true:false;
	}
	@Override
	public void kill() {
		// Only a valid park owns objects; zeroing the ids stops isCollisionObj from matching a
		// dying object.
		if(!super.isValid())return;
		Obj.anmEntryCol(obj_bg, 0xff000000, 90, 1, 0, false, Obj.OBJ_ACT.KILL);
		obj_bg = 0;
		Obj.anmEntryCol(obj_disp, 0xff000000, 90, 1, 0, false, Obj.OBJ_ACT.KILL);
		obj_disp = 0;
		super.kill();
	}

	@Override
	public boolean entry(ParkEntry _entry) {
		//一旦生存している者を滅ぼす
		kill();
		
		if(!super.entry(_entry))return false;
		
		if(pid == 1){
			obj_bg = Obj.entryAlibImage(0,0, 480,320, Img.dynamicGet(Play.play_dat.handle_img[1]),0,0, -1,-1, 0, -1, 890001, 0, Play.PLAY_OBJLEV_PARK);
			//当たり判定獲得
			Obj.setCollision(obj_bg, true);
		}
		//演出時描画
		obj_disp = Obj.entryAlibImage(0,0, 1440,960, Img.dynamicGet(Play.play_dat.handle_img[2]),0,0, -1,-1, 0, -1, 890000, 0, Play.PLAY_OBJLEV_PARK);
		Obj.setDrawRelative(obj_disp, true);
		// Groups are zero-based, so pid 1 goes to group 0.
		Obj.setGroup(obj_disp, pid-1);

		return true;
	}

	@Override
	public void update() {
		super.update();
	}
}
