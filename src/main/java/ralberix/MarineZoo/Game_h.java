/*
 * Holds the constants shared by the classes that implement it, since interface fields are
 * implicitly public, static and final. The 480x320 frame buffer size drives the screen scaling in
 * Game.init and the coordinate mapping in Draw. The remaining values give table sizes, costs, type
 * codes and park geometry.
 */
package ralberix.MarineZoo;

public interface Game_h {
	int GAME_FB_PX=0;		// 描画原点X
	int GAME_FB_PY=0;		// 描画原点Y
	int GAME_FB_SW=480;	// 描画範囲W
	int GAME_FB_SH=320;	// 描画範囲H
// Resolution H=W*2/3
	boolean GAME_FB_RESIZE=true;
	int GAME_FPS=30;			// 1/GAME_FPS秒に１回描画（同期）
	/**
	 * Passed to AlibScreenSetInterval by Draw.init.
	 */
	int GAME_FRAME_INTERVAL_CTR=1;
	int GAME_FONT_SIZE=16;
	/**
	 * Read with Draw's ARGB unpacking, this is opaque black.
	 */
	int GAME_MASK_COLOR=0xFF000000;
	enum GAME_SCENE {
		INIT,
		LOGO,
		TITLE,
		PLAY,
		EXIT
	};
	String GAME_PAYIMG_URLDIR="http://contents.example/contents/";
	String GAME_PAYIMG_EXT=".png";
// --- --- for CONTROL VALUES
// --- --- for Table
	int GAME_OBJECT_TABLE_MAX=544;
	int GAME_PARK_OBJECT_MAX=100;
	int GAME_PARK_FISH_MAX=100;
	/**
	 * Equals GAME_FISH_TABLE_MAX_ADD plus GAME_FISH_TABLE_MAX_OLD, 256+256.
	 */
	int GAME_FISH_TABLE_MAX=512;
	int GAME_FISH_TABLE_MAX_ADD=256;
	int GAME_FISH_TABLE_MAX_OLD=256;
	int GAME_QUEST_TABLE_MAX=256;
	int GAME_FISH_LEVEL_MAX=10;
	int GAME_MODE_KEEP_TBL_MAX=16;
// --- --- for Object
	int GAME_OBJECT_FISH_MAX=4;
// --- --- for CONTROL VALUES
	float GAME_ORIGIN_X_DEF=120;
	float GAME_ORIGIN_Y_DEF=60;
	float GAME_FACTOR_DEF=0.5f;
	float GAME_FACTOR_MAX=2.0f;
	float GAME_FACTOR_MIN=0.5f;
/**
 * The static final modifiers repeat what interface fields already are, so these behave like the
 * unmarked constants.
 */
static final int GAME_EVENT_ITEM_COUNT_EXP=100;
static final int GAME_EVENT_ITEM_COUNT_AP=200;
static final int GAME_EVENT_LEVEL_NONE=0;
static final int GAME_EVENT_LEVEL_BRONZE=1;
static final int GAME_EVENT_LEVEL_BRONZE_REQCLEAR=0;
static final int GAME_EVENT_LEVEL_SILVER=2;
static final int GAME_EVENT_LEVEL_SILVER_REQCLEAR=21;
static final int GAME_EVENT_LEVEL_GOLD=3;
static final int GAME_EVENT_LEVEL_GOLD_REQCLEAR=51;
static final int GAME_EVENT_VEHICLE_NONE=0;
	int GAME_EVENT_VEHICLE_TYPE_1=1;
	int GAME_EVENT_VEHICLE_TYPE_2=2;
	int GAME_EVENT_VEHICLE_TYPE_3=3;
static final int GAME_EVENT_TABLE_MAX=3;
static final int GAME_RECORD_RANK1_VALUE=100;
static final int GAME_RECORD_RANK2_VALUE=200;
static final int GAME_RECORD_RANK3_VALUE=300;
	int GAME_COST_TYPE_NONE=0;
	int GAME_COST_TYPE_AP=1;
	int GAME_COST_TYPE_GEM=2;
	int GAME_COST_TYPE_FOOD=3;
	int GAME_COST_TYPE_GP=4;
	int GAME_GACHA_TYPE_NONE=0;
	int GAME_GACHA_TYPE_NORMAL=1;
	int GAME_GACHA_TYPE_SUPER=2;
	int GAME_GACHA_TYPE_11REN=3;
	int GAME_GACHA_TYPE_EVENT1=4;
	int GAME_GACHA_TYPE_EVENT2=5;
	int GAME_GACHA_TYPE_EVENT3=6;
	int GAME_GACHA_TYPE_RECORD1=7;
	int GAME_GACHA_TYPE_RECORD2=8;
	int GAME_GACHA_TYPE_RECORD3=9;
	int GAME_GACHA_TYPE_DECO=10;
	int GAME_GACHA_BUTTON_NONE=0;
	int GAME_GACHA_BUTTON_FREE=1;
	int GAME_GACHA_BUTTON_NORMAL=2;
	int GAME_GACHA_BUTTON_11REN=3;
	int GAME_GACHA_BUTTON_GRAY=4;
	int GAME_GACHA_NORMAL_COST=100;
	int GAME_GACHA_SUPER_COST=250;
	int GAME_GACHA_11REN_COST=2500;
	int GAME_GACHA_DECO_COST=300;
	/**
	 * These evaluate to about 33 and 75.
	 */
	float GAME_POLLUTION_LIM1=100*0.33f;
	float GAME_POLLUTION_LIM2=100*0.75f;
	int LOGINBONUS_TYPE_NONE=0;
	int LOGINBONUS_TYPE_AP=1;
	int LOGINBONUS_TYPE_GP=2;
	int LOGINBONUS_TYPE_FOOD=3;
	int LOGINBONUS_TYPE_FISH=4;
	int LOGINBONUS_TYPE_OBJECT=5;
	int LOGINBONUS_TYPE_SGT=6;
	int LOGINBONUS_TYPE_MAX=7;
	int LOGINBONUS_MONTH_MAX=12;
	int LOGINBONUS_DAY_MAX=28;
	float GAME_FREE_GACHA_INTERVAL_HOUR=23.5f;
	/**
	 * 0/180 is integer division, so this is 0 whatever factor follows.
	 */
	float GAME_PARK_ELLIPSE_THETA=0/180*(float)Math.PI;
	float GAME_PARK_SCALE=3.0f;
	/**
	 * With scale 3.0 the park is 1440 by 960, centred at 720,480.
	 */
	float GAME_PARK_X_MAX=480*GAME_PARK_SCALE;
	float GAME_PARK_Y_MAX=320*GAME_PARK_SCALE;
	float GAME_PARK_ELLIPSE_CX=GAME_PARK_X_MAX/2;
	float GAME_PARK_ELLIPSE_CY=GAME_PARK_Y_MAX/2;
	float GAME_PARK_ELLIPSE_RX=490.0f;
	float GAME_PARK_ELLIPSE_RY=294.0f;
}
