/*
 * Draws the game in a 480x320 logical space scaled onto the real screen. Every helper multiplies
 * position and size by hd_scale and adds the hd_ox/hd_oy margins set by Game.init. Each helper
 * unpacks the colour as ARGB, with alpha in bits 24-31, then red, green and blue, for
 * AlibImageSetColor. exec clears the frame, has Obj draw the scene, then blacks out the margins.
 */
package ralberix.MarineZoo;

import ralberix.MarineZoo.libs.AlibImage;

public class Draw implements Game_h {
	/**
	 * Sets the frame interval, a 480x320 frame buffer at origin 0,0 and the default font size, and
	 * stores the buffer size in game_dat.
	 */
	public static void init() {
		Global.scr.AlibScreenSetInterval(Game_h.GAME_FRAME_INTERVAL_CTR);
// Resolution H=W*2/3
		int sw=Game_h.GAME_FB_SW;
		int sh=Game_h.GAME_FB_SH;
		int px=Game_h.GAME_FB_PX;
		int py=Game_h.GAME_FB_PY;
		Global.game_dat.fb_width=sw;
		Global.game_dat.fb_height=sh;
		Global.scr.AlibScreenSetFrameBuffer(sw,sh,px,py);
		Global.g.AlibImageSetFontSize(null,GAME_FONT_SIZE);
	}
	public static void exit() {
	}
	public static void exec() {
		Global.g.clear();
		
		Obj.draw();
		
		// The bars come after the scene so anything drawn past the logical area is covered; e.g.
		// at 1920x1080, with scale 3.375 and hd_ox 150, the right bar starts at 1620+150=1770 and
		// is 150 wide.
		Global.g.AlibImageSetColor(null, 0, 0, 0, 255);
		Global.g.AlibImageFillRect(null,0,0,Global.screenWidth,Global.game_dat.hd_oy);
		Global.g.AlibImageFillRect(null,0,0,Global.game_dat.hd_ox,Global.screenHeight);
		Global.g.AlibImageFillRect(null,GAME_FB_SW*Global.game_dat.hd_scale+Global.game_dat.hd_ox,0,Global.game_dat.hd_ox,Global.screenHeight);
		Global.g.AlibImageFillRect(null,0,GAME_FB_SH*Global.game_dat.hd_scale+Global.game_dat.hd_oy,Global.screenWidth,Global.game_dat.hd_oy);
	}
	public static void image(int gid,int dx,int dy,int dw,int dh,AlibImage src,int sx,int sy,int sw,int sh,int angle,int color){
		// E.g. 0x80FF0000 gives red 255, green 0, blue 0 and alpha 128.
		Global.g.AlibImageSetColor(src,(int)((color>>16)&0xFF), (int)((color>>8)&0xFF), (int)(color&0xFF), (int)((color>>24)&0xFF));
		// Compound assignment casts the float product back to int, truncating it: dx 10 at scale
		// 3.375 gives 33, plus hd_ox 150 gives 183.
		dx*=Global.game_dat.hd_scale;
		dy*=Global.game_dat.hd_scale;
		dw*=Global.game_dat.hd_scale;
		dh*=Global.game_dat.hd_scale;
		dx+=Global.game_dat.hd_ox;
		dy+=Global.game_dat.hd_oy;
		Global.g.AlibImageDrawImageScaledRect(null,dx,dy,dw,dh,src,sx,sy,sw,sh,angle);
	}
	public static void imageAffine(int gid,int dx,int dy,int dw,int dh,AlibImage src,int sx,int sy,int sw,int sh,float tnx,float tny,float rot,float scx,float scy,boolean rvx,boolean rvy, int color){
		Global.g.AlibImageSetColor(src,(int)((color>>16)&0xFF), (int)((color>>8)&0xFF), (int)(color&0xFF), (int)((color>>24)&0xFF));
		dx*=Global.game_dat.hd_scale;
		dy*=Global.game_dat.hd_scale;
		dw*=Global.game_dat.hd_scale;
		dh*=Global.game_dat.hd_scale;
		dx+=Global.game_dat.hd_ox;
		dy+=Global.game_dat.hd_oy;
		Global.g.AlibImageDrawImageScaledRectAffine(dx,dy,dw,dh,src,sx,sy,sw,sh,tnx,tny,rot,scx,scy,rvx,rvy);
	}
	public static void string(int gid,String str,int dx,int dy,int color,int font_size, float factor){
		Global.g.AlibImageSetColor(null,(int)((color>>16)&0xFF), (int)((color>>8)&0xFF), (int)(color&0xFF), (int)((color>>24)&0xFF));
		dx*=Global.game_dat.hd_scale;
		dy*=Global.game_dat.hd_scale;
		// The font size scales too, so 16 becomes 54 at scale 3.375 and text keeps its size
		// relative to the scene.
		font_size *=Global.game_dat.hd_scale;
		dx+=Global.game_dat.hd_ox;
		dy+=Global.game_dat.hd_oy;
		Global.g.AlibImageSetFontSize(null,font_size);
		Global.g.AlibImageDrawStrScale(null, str, dx, dy,factor);
	}
	public static void strings(int gid,String[] str,int dx,int dy,int color,int font_size, float factor){
		Global.g.AlibImageSetColor(null,(int)((color>>16)&0xFF), (int)((color>>8)&0xFF), (int)(color&0xFF), (int)((color>>24)&0xFF));
		dx*=Global.game_dat.hd_scale;
		dy*=Global.game_dat.hd_scale;
		font_size *=Global.game_dat.hd_scale;
		dx+=Global.game_dat.hd_ox;
		dy+=Global.game_dat.hd_oy;
		Global.g.AlibImageSetFontSize(null,font_size);
		Global.g.AlibImageDrawStringsScale(null, str, dx, dy,factor);
	}
	public static void rect(int gid,int dx,int dy,int dw,int dh,int color){
		Global.g.AlibImageSetColor(null,(int)((color>>16)&0xFF), (int)((color>>8)&0xFF), (int)(color&0xFF), (int)((color>>24)&0xFF));
		dx*=Global.game_dat.hd_scale;
		dy*=Global.game_dat.hd_scale;
		dw*=Global.game_dat.hd_scale;
		dh*=Global.game_dat.hd_scale;
		dx+=Global.game_dat.hd_ox;
		dy+=Global.game_dat.hd_oy;
		// Draws only the outline; fillRect below fills the same scaled rectangle.
		Global.g.AlibImageDrawRect(null,dx,dy,dw,dh);
	}
	public static void fillRect(int gid,int dx,int dy,int dw,int dh,int color){
		Global.g.AlibImageSetColor(null,(int)((color>>16)&0xFF), (int)((color>>8)&0xFF), (int)(color&0xFF), (int)((color>>24)&0xFF));
		dx*=Global.game_dat.hd_scale;
		dy*=Global.game_dat.hd_scale;
		dw*=Global.game_dat.hd_scale;
		dh*=Global.game_dat.hd_scale;
		dx+=Global.game_dat.hd_ox;
		dy+=Global.game_dat.hd_oy;
		Global.g.AlibImageFillRect(null,dx,dy,dw,dh);
	}
}
