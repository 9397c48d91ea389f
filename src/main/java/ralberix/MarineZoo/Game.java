package ralberix.MarineZoo;

import ralberix.MarineZoo.libs.AlibGL;
import ralberix.MarineZoo.libs.AlibScreenCtrl;

import android.content.Context;

import javax.microedition.khronos.opengles.GL10;

public class Game extends AlibScreenCtrl implements Game_h{
	public Game(Context context) {
		super(context);
		getContext();
	}

	/**
	 * A screen wider than 3:2 fits the height to 320, any other fits the width to 480. The leftover
	 * space is split evenly into the hd_ox/hd_oy margins. E.g. 1920x1080 gives scale 3.375, hd_ox 150,
	 * hd_oy 0.
	 */
	@Override
	protected void init(GL10 gl){
		// Set before anything else, because Draw.init reaches the screen through Global.scr.
		Global.scr=this;
		AlibGL g=new AlibGL(Global.scr.getContext(),gl);
		g.init(Global.scr.getWidth(),Global.scr.getHeight());
		Global.g=g;
		Global.screenWidth=Global.scr.getWidth();
		Global.screenHeight=Global.scr.getHeight();
		Global.game_dat.hd_scale=1.0f;
		if(Global.screenWidth*GAME_FB_SH>Global.screenHeight*GAME_FB_SW){
			Global.game_dat.hd_scale=(float)(Global.screenHeight/(float)GAME_FB_SH);
		}else{
			Global.game_dat.hd_scale=(float)(Global.screenWidth/(float)GAME_FB_SW);
		}
		Global.game_dat.hd_ox=(int)(Global.screenWidth-Global.game_dat.hd_scale*GAME_FB_SW)>>1;
		Global.game_dat.hd_oy=(int)(Global.screenHeight-Global.game_dat.hd_scale*GAME_FB_SH)>>1;
		Proc.init();
		Draw.init();
	}
	@Override
	public void exit() {
		Proc.exit();
		Draw.exit();
	}
	@Override
	protected void resize(GL10 gl, int w, int h) {
		Global.g.init(w,h);
		Global.g.clear();
		if(GAME_FB_RESIZE) {
			Global.g.AlibScreenResetTextImageCash();
		}
	}
	@Override
	protected void drawFrame(GL10 gl){
		// A true result resets the game and skips drawing for this frame.
		if(Proc.exec()) {
			this.softReset();
		}else {
			Draw.exec();
		}
	}
}
