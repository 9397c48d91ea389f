/*
 * A SurfaceView that runs its own OpenGL ES render thread and turns raw touch events into
 * per-frame gesture results for a subclass that draws. The onTouchEvent handlers record up to two
 * pointers into the static _touch_data slots. Once per frame, run calls AlibSound.proc and then
 * getTouches, which maps those slots into game coordinates and rebuilds the static _touch_info
 * returned by AlibTouchGet; it then calls drawFrame and sleeps to hold the fps set by
 * AlibScreenSetInterval. surfaceCreated starts the thread and surfaceDestroyed stops and joins it,
 * while softReset reruns the exit/init cycle without rebuilding EGL. AlibScreenSetFrameBuffer
 * separately fits a frame buffer into the surface, keeping its aspect ratio, and stores the result
 * in the static trans_info.
 */
package ralberix.MarineZoo.libs;

import ralberix.MarineZoo.Global;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Locale;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public abstract class AlibScreenCtrl extends SurfaceView implements
		SurfaceHolder.Callback, Runnable {
	/**
	 * One slot per tracked pointer id, 0 and 1; the touch handlers write raw points here and
	 * getTouches advances the mode.
	 */
	static AlibTouchData[] _touch_data;
	/**
	 * Slot 0 keeps a copy of the last single tap so the next tap can be matched as a double tap;
	 * both slots are cleared after a match.
	 */
	static AlibTouchData[] _touch_data_old;
	/**
	 * Rebuilt on every getTouches call; _touch_info_old holds the previous frame's result for
	 * detecting press and release edges.
	 */
	static AlibTouch _touch_info;
	static AlibTouch _touch_info_old;
	/**
	 * Incremented once per getTouches call; touchesBegan stamps it into touch_ctr, and double-tap
	 * timing subtracts the two.
	 */
	static int _touch_sys_ctr;

	static AlibScreenInfo trans_info = new AlibScreenInfo();

	private SurfaceHolder holder;
	private Thread thread;
	/**
	 * Cleared from surfaceDestroyed and polled by the render loop on another thread, hence
	 * volatile.
	 */
	private volatile boolean running;
	/**
	 * Written in surfaceChanged and read under synchronized(this) by the render thread; resize
	 * tells drawFrame to call resize once.
	 */
	private int width;
	private int height;
	private boolean resize;
	/**
	 * Set by softReset to leave the inner frame loop so exit and init run again.
	 */
	private boolean softResetFlag;
	/**
	 * Frames per game step, from 1 to 60; fps is 60 divided by it, e.g. 2 gives 30.
	 */
	private int _interval;
	private int fps;

	/**
	 * Matches only the ja_JP locale; a default of Japanese with no country, or another country,
	 * returns false.
	 */
	public static boolean AlibScreenIsLangJa() {
		return Locale.getDefault().equals(Locale.JAPAN);
	}

	/**
	 * The arrays must already exist, so this can only run after the constructor has allocated
	 * them.
	 */
	private void _AlibTouchClear() {
		_touch_sys_ctr = 0;
		for (int ii = 0; ii < 2; ii++) {
			_touch_data[ii].init();
			_touch_data_old[ii].init();
		}

		_touch_info.init();
		_touch_info_old.init();
	}

	/**
	 * Registers for surface callbacks so that surfaceCreated starts the render thread, and
	 * allocates the static touch state, replacing whatever an earlier instance left there.
	 */
	public AlibScreenCtrl(Context context) {
		super(context);
		holder = getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
		setFocusable(true);

		AlibScreenSetInterval(AlibSetting.GAME_FRAME_INTERVAL_CTR);

		_touch_data = new AlibTouchData[2];
		_touch_data_old = new AlibTouchData[2];
		for (int ii = 0; ii < 2; ii++) {
			_touch_data[ii] = new AlibTouchData();
			_touch_data_old[ii] = new AlibTouchData();
		}

		_touch_info = new AlibTouch();
		_touch_info_old = new AlibTouch();
		_AlibTouchClear();
	}

	// *****************************************************************
	// ***** スクリーン系
	// *****************************************************************
	private void _AlibScreenInit() {
		trans_info.clear();
	}

	private void _AlibScreenReflectTransView() {
	}

	/**
	 * Fits an fb_w by fb_h buffer into the area right of and below (px,py), keeping its aspect
	 * ratio and centering it. E.g. a 1080x1920 surface, px=py=0 and a 480x800 buffer give sw=480,
	 * sh=800, dw=1080, dh=1920; 1080*800=864000 < 1920*480=921600, so rw=1080,
	 * rh=1080*800/480=1800, ax=0 and ay=(1920-1800)>>1=60. It uses the width and height last set
	 * by surfaceChanged and always returns true.
	 */
	public boolean AlibScreenSetFrameBuffer(int fb_w, int fb_h, int px, int py) {
		int rw, rh;

		_AlibScreenInit();
		trans_info.px = px;
		trans_info.py = py;
		trans_info.sw = fb_w;
		trans_info.sh = fb_h;

		// The buffer is clamped to the space left on the surface past the position.
		if (trans_info.sw > width - px) {
			trans_info.sw = width - px;
		}
		if (trans_info.sh > height - py) {
			trans_info.sh = height - py;
		}

		trans_info.dw = width - px;
		trans_info.dh = height - py;

		trans_info.rw = trans_info.sw;
		trans_info.rh = trans_info.sh;
		trans_info.ax = 0;
		trans_info.ay = 0;

		// ズーム率を算出
		// 画面よりもフレームバッファのほうが大きい場合、
		// ズーム率 < 1 になるはずやのでフレームバッファのワイド/ハイのどちらが画面に占める割合が大きいかを計算。
		if (trans_info.dw * trans_info.sh < trans_info.dh * trans_info.sw) {
			// Scales along the axis with the smaller ratio so the other axis fits; sw and sh must be
			// positive here because they are divisors.
			rw = trans_info.dw;
			rh = trans_info.dw * trans_info.sh / trans_info.sw;
		} else {
			rw = trans_info.dh * trans_info.sw / trans_info.sh;
			rh = trans_info.dh;
		}
		trans_info.rw = rw;
		trans_info.rh = rh;
		// Subtraction binds tighter than >>, so this is (dw-rw)/2, the margin that centers the
		// scaled image.
		trans_info.ax = trans_info.dw - rw >> 1;
		trans_info.ay = trans_info.dh - rh >> 1;

		_AlibScreenReflectTransView();

		return true;
	}

	/**
	 * Values outside 1..60 are ignored and the previous setting stays; fps uses integer division,
	 * e.g. 7 gives 60/7=8.
	 */
	public void AlibScreenSetInterval(int interval) {
		if ((interval > 0) && (interval <= 60)) {
			_interval = interval;
			fps = 60 / interval;
		}
	}

	// *****************************************************************
	// ***** タッチ系
	// *****************************************************************
	public void AlibTouchInit() {
		_AlibTouchClear();
	}

	public static AlibTouch AlibTouchGet() {
		return (_touch_info);
	}

	/**
	 * Fills and returns the caller's object; a null argument comes back as null with nothing set.
	 */
	public static AlibPos AlibTouchMakePos(AlibPos pos, int px, int py) {
		if (pos == null) {
			pos = null;
		} else {
			pos.px = px;
			pos.py = py;
		}
		return pos;
	}

	public static AlibRect AlibTouchMakeRect(AlibRect rect, int rx, int ry,
			int rw, int rh) {
		if (rect == null) {
			rect = null;
		} else {
			rect.rx = rx;
			rect.ry = ry;
			rect.rw = rw;
			rect.rh = rh;
		}
		return rect;
	}

	public static AlibEllipse AlibTouchMakeEllipse(AlibEllipse elp, int cx,
			int cy, int rx, int ry, int ang) {
		if (elp == null) {
			elp = null;
		} else {
			elp.cx = cx;
			elp.cy = cy;
			elp.rx = rx;
			elp.ry = ry;
			elp.ang = ang;
		}
		return elp;
	}

	/**
	 * Both edges are inclusive, so rx=10 with rw=5 accepts x from 10 to 15; returns false if
	 * either argument is null.
	 */
	public static boolean AlibTouchIsInRect(AlibPos pos, AlibRect rect) {
		boolean ok = false;
		if ((pos != null) && (rect != null)) {
			if ((pos.px >= rect.rx) && (pos.py >= rect.ry)
					&& (pos.px <= rect.rx + rect.rw)
					&& (pos.py <= rect.ry + rect.rh)) {
				ok = true;
			}
		}
		return ok;
	}

	/**
	 * Euclidean distance truncated toward zero, e.g. (0,0) to (3,4) gives 5 and (0,0) to (1,1)
	 * gives 1; both arguments must be non-null.
	 */
	public static int AlibTouchDistance(AlibPos pos1, AlibPos pos2) {
		int dx, dy;
		dx = pos2.px - pos1.px;
		dy = pos2.py - pos1.py;
		return (int) Math.sqrt(dx * dx + dy * dy);
	}

	/**
	 * Because the distance is truncated, a point 10.9 away still counts as inside a radius of 10.
	 */
	public static boolean AlibTouchIsInCircle(AlibPos pos, AlibPos cpos, int rad) {
		boolean ok = false;
		if ((pos != null) && (cpos != null)) {
			int dist = AlibTouchDistance(pos, cpos);
			if (dist <= rad) {
				ok = true;
			}
		}
		return ok;
	}

	/**
	 * Rotates the offset from the centre by -ang degrees and stretches y by rx/ry, so the ellipse
	 * becomes a circle of radius rx, then tests against it. E.g. ang 0, rx=20, ry=10: offset (0,8)
	 * becomes (0,16), and 256<=400 is inside; (0,12) becomes (0,24), and 576>400 is outside.
	 */
	public static boolean AlibTouchIsInEllipse(AlibPos pos, AlibEllipse elp) {
		double rad;
		float ofs_x, ofs_y;
		float after_x, after_y;

		rad = (double) (360 - elp.ang) * Math.PI / 180.0;
		ofs_x = pos.px - elp.cx;
		ofs_y = pos.py - elp.cy;
		after_x = (float) ((float) ofs_x * Math.cos(rad) + ofs_y * Math.sin(rad));
		after_y = (float) ((float) elp.rx / (float) elp.ry * (-(float) ofs_x
				* Math.sin(rad) + ofs_y * Math.cos(rad)));

		return (after_x * after_x + after_y * after_y <= elp.rx * elp.rx);
	}

	/**
	 * Shifts the screen point by the offsets in Global.game_dat and accepts it only within
	 * 0..width-1 and 0..height-1. It works on a copy, so scr_pos is never changed, and game_pos is
	 * left as it was on failure.
	 */
	private boolean getPosGame(AlibPos game_pos, AlibPos scr_pos) {
		boolean result = false;
		AlibPos pos;

		if ((game_pos != null) && (scr_pos != null)) {
			pos = new AlibPos();
			pos.copy(scr_pos);

			pos.px -= Global.game_dat.hd_ox;
			pos.py -= Global.game_dat.hd_oy;
			if ((pos.px >= 0) && (pos.py >= 0) && (pos.px < width)
					&& (pos.py < height)) {
				game_pos.copy(pos);
				result = true;
			}
		}

		return result;
	}

	/**
	 * The first pass moves new pointers from BEGAN to PRESS once their start point maps into game
	 * space, and turns pending lifts into ENDED. The second pass accumulates holds and moves for
	 * PRESS pointers, classifies ENDED pointers and then clears them. Thresholds are frame counts
	 * divided by _interval; with interval 1, a hold takes 30 frames and a tap must last under 20.
	 */
	private void getTouches() {
		AlibPos pos;
		int pass_ctr;
		int idx_swipe, idx_hold, idx_flick;
		int idx;
		int dist2;

		// The previous result is kept before clearing, for the edge detection at the end.
		_touch_info_old.copy(_touch_info);
		_touch_info.init();
		_touch_sys_ctr++;  //システムカウンタは常時回す

		pos = new AlibPos();
		for (int ictr = 0; ictr < 2; ictr++) {
			if (_touch_data[ictr].mode == ALIB_TOUCH_MODE.NONE) {
				//何もしない
			} else if (_touch_data[ictr].mode == ALIB_TOUCH_MODE.BEGAN) {
				pos.px = _touch_data[ictr].point_began.px;
				pos.py = _touch_data[ictr].point_began.py;
				// A start point outside the game area leaves the slot in BEGAN, so the mapping is
				// retried next frame.
				if (getPosGame(_touch_data[ictr].pos_src, pos)) {
					_touch_data[ictr].valid = true;
					_touch_data[ictr].pos_dst.copy(_touch_data[ictr].pos_src);
					_touch_data[ictr].pos_skp.copy(_touch_data[ictr].pos_src);
					// A lift that arrived before this frame goes straight to ENDED, and the second
					// pass still sees it as a tap with press_ctr 0.
					if (_touch_data[ictr].req_finish) {
						_touch_data[ictr].mode = ALIB_TOUCH_MODE.ENDED;
					} else {
						_touch_data[ictr].mode = ALIB_TOUCH_MODE.PRESS;
					}
				} else {
					if (_touch_data[ictr].req_finish) {
						_touch_data[ictr].mode = ALIB_TOUCH_MODE.ENDED;
					}
				}
			} else {
				if (_touch_data[ictr].req_finish) {
					_touch_data[ictr].mode = ALIB_TOUCH_MODE.ENDED;
				}
			}
		}

		// Counted after the first pass, so pointers that ended this frame are included; the
		// two-finger tap check below relies on this.
		int touch_num = 0;
		for (int ictr = 0; ictr < 2; ictr++) {
			if (_touch_data[ictr].mode != ALIB_TOUCH_MODE.NONE) {
				touch_num++;
			}
		}
		_touch_info.touch_ctr = touch_num;

		idx_hold = idx_swipe = idx_flick = 0;
		for (int ictr = 0; ictr < 2; ictr++) {
			if (_touch_data[ictr].mode != ALIB_TOUCH_MODE.NONE) {
				switch (_touch_data[ictr].mode) {
				case PRESS:
					pos.px = _touch_data[ictr].point_moved.px;
					pos.py = _touch_data[ictr].point_moved.py;
					if (getPosGame(_touch_data[ictr].pos_dst, pos)) {
						if (_touch_data[ictr].valid == true) {
							_touch_data[ictr].press_ctr++;
							_touch_data[ictr].hold_ctr++;

							//0.5秒以内に指が動いていなかったらHolding判定とする
							if (_touch_data[ictr].hold_ctr == (int) 30 / _interval) {
								if (AlibTouchDistance(_touch_data[ictr].pos_src, _touch_data[ictr].pos_dst) < (int) 30) {
									_touch_info.stat |= 0x400;
								} else {
									_touch_data[ictr].hold_ctr = 0;
								}
							}

							//その後もそのままの場所にいたらHolding判定とする
							if (_touch_data[ictr].hold_ctr > (int) 30 / _interval) {
								_touch_info.stat |= 0x400;
							}

							if ((_touch_info.stat & 0x400) != 0) {
								_touch_info.pos[idx_hold].copy(_touch_data[ictr].pos_dst);
								idx_hold++;
							}

							// Movement of 2 or more since pos_skp records a pos_src/pos_dst pair
							// and advances pos_skp, so smaller moves add up until they reach 2.
							if (AlibTouchDistance(_touch_data[ictr].pos_skp,
									_touch_data[ictr].pos_dst) >= 2) {
								_touch_info.stat |= 0x200;
								_touch_info.pos_src[idx_swipe]
										.copy(_touch_data[ictr].pos_skp);
								_touch_info.pos_dst[idx_swipe]
										.copy(_touch_data[ictr].pos_dst);
								idx_swipe++;
								_touch_data[ictr].pos_skp
										.copy(_touch_data[ictr].pos_dst);
							}
						}
					} else {
						// The pointer left the game area, so it restarts as BEGAN with its
						// counters at zero; press and hold timing start over when it returns.
						_touch_data[ictr].valid = true;
						_touch_data[ictr].mode = ALIB_TOUCH_MODE.BEGAN;
						_touch_data[ictr].press_ctr = 0;
						_touch_data[ictr].hold_ctr = 0;
					}
					break;
				case ENDED:
					pos.px = _touch_data[ictr].point_moved.px;
					pos.py = _touch_data[ictr].point_moved.py;
					if (getPosGame(_touch_data[ictr].pos_dst, pos)) {
						if (_touch_data[ictr].valid == true) {
							// Ending within 30 of the start counts as a tap only if the press
							// lasted under 20/_interval frames; a longer press reports nothing.
							if (AlibTouchDistance(_touch_data[ictr].pos_src,
									_touch_data[ictr].pos_dst) < 30) {
								if (_touch_data[ictr].press_ctr < (int) 20 / _interval) {
									// Frames since the stored tap began. A quick, nearby tap from
									// a different touch sets 3 and clears the stored tap, so a
									// third tap starts fresh.
									pass_ctr = _touch_sys_ctr
											- _touch_data_old[0].touch_ctr;
									dist2 = AlibTouchDistance(
											_touch_data[ictr].pos_dst,
											_touch_data_old[0].pos_dst);

									if (pass_ctr < (int) 20 / _interval
											&& dist2 < 30
											&& _touch_data_old[0].touch_ctr != _touch_data[ictr].touch_ctr) {
										_touch_info.stat |= 3; //ダブルタップ
										_touch_info.pos[0] //タッチ位置はタップやし、重複やん
												.copy(_touch_data[ictr].pos_dst);
										for (idx = 0; idx < 2; idx++) {
											_touch_data_old[idx].init();
										}
									} else {
										_touch_info.stat |= 1; //シングルタップ
										_touch_info.pos[0]
												.copy(_touch_data[ictr].pos_dst);
										// This tap becomes the candidate for a double tap.
										_touch_data_old[0]
												.copy(_touch_data[ictr]);

										// When slot 0 taps while slot 1 is a short press at least
										// 50 away, the frame reports 4 with both positions. Slot 1
										// is marked invalid so its later presses and release are
										// skipped.
										if (touch_num == 2
												&& ictr == 0
												&& _touch_data[1].press_ctr < (int) 20 / _interval
												&& AlibTouchDistance(
														_touch_data[0].pos_dst,
														_touch_data[1].pos_dst) >= (int) 50) {
											_touch_info.stat &= ~1; //このフレームではシングルタップを飛ばす
											_touch_info.stat |= 4;
											_touch_info.pos[1]
													.copy(_touch_data[1].pos_dst);
											_touch_data[1].valid = false; //無効化されたポインタは無視される
										}
									}
								}
							} else {
								// Moving 30 or more counts, as 0x100, only if the pointer was
								// released within 8/_interval frames.
								if (_touch_data[ictr].press_ctr < (int) 8 / _interval) {
									_touch_info.stat |= 0x100;
									_touch_info.pos_src[idx_flick]
											.copy(_touch_data[ictr].pos_src);
									_touch_info.pos_dst[idx_flick]
											.copy(_touch_data[ictr].pos_dst);
									idx_flick++;
								}
							}
						}
					}
					_touch_data[ictr].mode = ALIB_TOUCH_MODE.NONE;
					// Each ENDED slot is cleared, whether or not a gesture was recognised.
					_touch_data[ictr].init();
					break;
				default:
					break;
				}
			}
		}

		// Both pointers recorded a pair this frame. The result is 0x1000 when their start points
		// were farther apart than their end points, otherwise 0x2000, and either replaces 0x200.
		if (idx_swipe == 2) {
			dist2 = AlibTouchDistance(_touch_info.pos_src[0],
					_touch_info.pos_src[1]);
			int dist1 = AlibTouchDistance(_touch_info.pos_dst[0],
					_touch_info.pos_dst[1]);

			if (dist2 > dist1) {
				_touch_info.stat |= 0x1000;
			} else {
				_touch_info.stat |= 0x2000;
			}

			_touch_info.stat &= ~0x200;
		}

		idx = 0;
		//押しているタッチの座標を取得
		for (int ictr = 0; ictr < 2; ictr++) {
			if (_touch_data[ictr].mode == ALIB_TOUCH_MODE.PRESS) {
				_touch_info.stat |= 0x10000000;
				_touch_info.tpos[idx].copy(_touch_data[ictr].pos_dst);
				idx++;
			}
		}

		//なんかのタッチアクションがあったのに押しているタッチ座標がない場合
		if ((_touch_info.stat & 0x10000000) == 0) {
			// With no pointer held, a tap, double tap, 4 or hold result still fills tpos[0] from
			// pos[0]; any of the 0x3300 bits fills it from pos_dst[0] instead.
			if ( (_touch_info.stat & 0x407)!=0) {
				_touch_info.stat |= 0x10000000;
				_touch_info.tpos[0].copy(_touch_info.pos[0]);
			} 
			else if ( (_touch_info.stat & 0x3300)!=0) {
				_touch_info.stat |= 0x10000000;
				_touch_info.tpos[0].copy(_touch_info.pos_dst[0]);
			}
		}

		// 0x20000000 marks the first frame with 0x10000000 set and 0x40000000 the first frame
		// without it; touch_press_frame counts frames in between, e.g. 1, 2, 3 while held.
		if ((_touch_info_old.stat & 0x10000000) != 0) {
			if ((_touch_info.stat & 0x10000000) != 0) {
				//ひきつづき押されてるので押している時間を加算
				_touch_info.touch_press_frame = _touch_info_old.touch_press_frame + 1;
			} else {
				//押しているタッチのデータがオールリセットされたのでリリースフラグを立てる
				_touch_info.stat |= 0x40000000;
			}
		} else {
			if ((_touch_info.stat & 0x10000000) != 0) {
				//押されたタッチを見つけたので押しているデータのリセットフラグと時間の初期化
				_touch_info.stat |= 0x20000000;
				_touch_info.touch_press_frame = 1;
			}
		}
	}

	// *****************************************************************
	// ***** 以降、システム用
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		try {
			int action = e.getAction();
			// Masking drops the pointer index bits so that the pointer down and up variants match.
			switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				touchesBegan(e);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				if (e.getPointerCount() >= 0) {
					// The id of the pointer being lifted, taken from the action's index bits.
					touchesEnded(e, e.getPointerId(GetTouchActionIndex(e)));
				}
				break;
			case MotionEvent.ACTION_MOVE:
				touchesMoved(e);
				break;
			default:
				break;
			}
		} catch (Throwable t) {
		}
		// Always consumes the event; exceptions are discarded.
		return true;
	}

	/**
	 * Bits 8 to 15 of the action hold the pointer index for pointer down and up events, e.g.
	 * 0x0106 gives index 1.
	 */
	private int GetTouchActionIndex(MotionEvent event) {
		return (event.getAction() & 0xFF00) >> 8;
	}

	/**
	 * Runs for every down event with all current pointers; active slots are skipped, so only the
	 * new pointer is set up, and ids other than 0 and 1 are ignored. valid stays false until
	 * getTouches maps the start point.
	 */
	private void touchesBegan(MotionEvent e) {
		try {
			int count = e.getPointerCount();
			for (int ictr = 0; ictr < count; ictr++) {
				int id = e.getPointerId(ictr);
				if (id < 0 || id >= 2)
					continue;
				if (_touch_data[id].mode != ALIB_TOUCH_MODE.NONE)
					continue;

				_touch_data[id].valid = false;
				_touch_data[id].touch_obj = id;
				_touch_data[id].point_began.set((int) e.getX(ictr),(int) e.getY(ictr));
				_touch_data[id].point_moved.copy(_touch_data[id].point_began);
				// The frame in which the touch began; double-tap timing uses it.
				_touch_data[id].touch_ctr = _touch_sys_ctr;
				_touch_data[id].press_ctr = 0;
				_touch_data[id].hold_ctr = 0;
				_touch_data[id].mode = ALIB_TOUCH_MODE.BEGAN;
				_touch_data[id].req_finish = false;
			}
		} catch (Throwable t) {
		}
	}

	/**
	 * Only the latest raw point is stored; getTouches does the conversion.
	 */
	private void touchesMoved(MotionEvent e) {
		try {
			int count = e.getPointerCount();
			for (int ictr = 0; ictr < count; ictr++) {
				int id = e.getPointerId(ictr);
				if (id < 0 || id >= 2)
					continue;
				if (_touch_data[id].mode == ALIB_TOUCH_MODE.NONE)
					continue;

				_touch_data[id].point_moved.set((int) e.getX(ictr),
						(int) e.getY(ictr));
			}
		} catch (Throwable t) {
		}
	}

	/**
	 * The slot is not ended here: getTouches sees req_finish on its next call and moves the slot
	 * to ENDED.
	 */
	private void touchesEnded(MotionEvent e, int id) {
		try {
			if (id < 0 || id >= 2) {
				return;
			}
			if (_touch_data[id].mode == ALIB_TOUCH_MODE.NONE) {
				return;
			}
			_touch_data[id].req_finish = true;
			_touch_data[id].touch_obj = 0;
		} catch (Throwable t) {
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// サーフェスのサイズを取得
		synchronized (this) {
			this.width = width;
			this.height = height;
			resize = true;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Set before start so the new thread's loop runs.
		running = true;
		thread = new Thread(this);
		thread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		running = false;
		try {
			// join waits for run to release the EGL surface before the holder's surface goes away.
			thread.join();
		} catch (InterruptedException e) {
		}
		thread = null;
	}

	@Override
	public void run() {
		// EGL is set up once per thread, with RGB565 and 16-bit depth, taking the first matching
		// config. The outer loop reruns init and exit after each softReset; the inner loop draws
		// frames until running is cleared or a soft reset is requested.
		EGL10 egl = (EGL10) EGLContext.getEGL();
		EGLDisplay dpy = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

		int[] version = new int[2];
		egl.eglInitialize(dpy, version);

		int[] configSpec = { EGL10.EGL_RED_SIZE, 5, EGL10.EGL_GREEN_SIZE, 6,
				EGL10.EGL_BLUE_SIZE, 5, EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_NONE };
		EGLConfig[] configs = new EGLConfig[1];
		int[] num_config = new int[1];
		egl.eglChooseConfig(dpy, configSpec, configs, 1, num_config);
		EGLConfig config = configs[0];

		EGLContext context = egl.eglCreateContext(dpy, config,
				EGL10.EGL_NO_CONTEXT, null);

		EGLSurface surface = egl.eglCreateWindowSurface(dpy, config, holder,
				null);
		egl.eglMakeCurrent(dpy, surface, surface, context);

		while (running) {
			softResetFlag = false;
			GL10 gl = (GL10) context.getGL();
			init(gl);
			// Touch state is cleared on each start and restart, so gestures do not carry over.
			this.AlibTouchInit();

			while (running && !softResetFlag) {
				AlibSound.proc();
				getTouches();

				// フレームスキップ制御用時刻取得
				long time = System.currentTimeMillis();

				int w, h;
				// サイズ変更のたびにwidth, heightが変わるので同期化
				synchronized (this) {
					w = width;
					h = height;
				}
				// サーフェスビットマップに描画
				drawFrame(gl, w, h);
				egl.eglSwapBuffers(dpy, surface);

				// A lost context finishes the hosting Activity when the view's context is one.
				if (egl.eglGetError() == EGL11.EGL_CONTEXT_LOST) {
					Context c = getContext();
					if (c instanceof Activity) {
						((Activity) c).finish();
					}
				}

				// 次のフレームまで待つ
				int pt = -1;
				// The frame budget is in whole milliseconds, e.g. fps 60 gives 16 ms. Time is
				// taken after touch and sound processing, so only drawing and swapping count
				// toward it.
				if (fps > 0) {
					pt = 1000 / fps;
				}
				long delay = System.currentTimeMillis() - time;
				if (delay < pt) {
					try {
						Thread.sleep(pt - delay);
					} catch (InterruptedException e) {
					}
				}
			}
			// The subclass's exit hook runs after each inner loop, on a soft reset as well as on
			// shutdown.
			exit();
		}

		// EGL is released in reverse order of creation.
		egl.eglMakeCurrent(dpy, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE,
				EGL10.EGL_NO_CONTEXT);
		egl.eglDestroySurface(dpy, surface);
		egl.eglDestroyContext(dpy, context);
		egl.eglTerminate(dpy);
	}

	/**
	 * Only sets a flag; the restart happens after the current frame finishes.
	 */
	protected void softReset() {
		softResetFlag = true;
	}

	protected void init(GL10 gl) {
	}

	protected void exit() {
	}

	/**
	 * When surfaceChanged has flagged a new size, the size is reread under the lock and the flag
	 * cleared, so resize runs once on the render thread, where the GL context is current.
	 */
	private void drawFrame(GL10 gl, int w, int h) {
		if (resize) {
			synchronized (this) {
				w = width;
				h = height;
				resize = false;
			}
			resize(gl, w, h);
		}
		drawFrame(gl);
	}

	protected void resize(GL10 gl, int w, int h) {
	}

	protected abstract void drawFrame(GL10 gl);
}
