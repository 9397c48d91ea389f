/*
 * Holds one quest's definition fields together with cqd, a byte array that keeps one slot per
 * PLAYER_CQD value. The enum lists screen and dialog entry points first, then progress conditions
 * and per-object actions. Its final MAX constant only sizes the array. Each reward is stored as a
 * type and count pair, and the goal is a type plus four arguments.
 */
package ralberix.MarineZoo.Play;

public class QuestTable {
	//フィールドエントリ
	public enum PLAYER_CQD {
		//フィールドに入ったときどのエントリーから発動するかを決める
		FIELD_MENU,
		FIELD_QUEST,
		FIELD_MYPARK,
		FIELD_EVENT,
		FIELD_GACHA,
		FIELD_FRIEND,
		FIELDOTHER_HOME,
		FIELDOTHER_FRIEND,
		FIELDOTHER_NICE,
		//各ダイアログに入ったときのエントリ
		MENU_SHOP,
		MENU_GACHA,
		MENU_TREASURE,
		MENU_STORAGE,
		MENU_SOCIAL,
		MENU_OTHER,
		SHOPMENU_TREASURE,
		SHOPMENU_FISH,
		SHOPMENU_HABITAT,
		SHOPMENU_DECORATION,
		SHOPMENU_BUILDING,
		SHOPMENU_PARK,
		GACHATOP_NORMAL,
		GACHATOP_SUPER,
		GACHATOP_11REN,
		SOCIALTOP_LIST,
		SOCIALTOP_INVITE,
		SOCIALTOP_NEWS,
		SOCIALLIST_GO,
		//ここまでエントリーポイント
		//-- 進行条件
		HABI_FISH,
		HABI_SHOP,
		HABI_MOVE,
		HABI_UPGRADE,
		HABI_FINISH,
		HABI_INFO,
		HABI_DELETE,
		HABI_MAINTE,
		HABI_INCOME,
		FISHDLG_FEED,
		FISHDLG_MOVE,
		FISHDLG_DELETE,
		FISHDLG_SET,
		FISHDLG_DROP,
		OBJECTDLG_SET,
		OBJECTDLG_DROP,
		//オブジェクト別
		PLANT_MOVE,
		PLANT_UPGRADE,
		PLANT_INFO,
		PLANT_DELETE,
		PLANT_MAKE,
		PLANT_FINISH,
		DECO_MOVE,
		DECO_INFO,
		DECO_DELETE,
		DECO_SET,
		DECO_BUY,
		DEBLIS_REMOVE,
		DEBLIS_FINISH,
		DEBLIS_INFO,
		FISHSET_NG,
		OBJECTSET_NG,
		STORAGE_TABFISH_LEFTITEM,
		STORAGE_TABHABI_LEFTITEM,
		STORAGE_TABDECO_LEFTITEM,
		STORAGE_TABBUIL_LEFTITEM,
		SHOPO_TABHABI_LEFTITEM,
		SHOPO_TABDECO_LEFTITEM,
		SHOPO_TABBUIL_LEFTITEM,
		FIELD_OBJECT_1,
		FIELD_OBJECT_18,
		FIELD_OBJECT_65,
		FIELD_OBJECT_129,
		YESNODLG_YES,
		YESNODLG_NO,
		/**
		 * Must stay last, because its ordinal is the count of real constants and that count sizes
		 * cqd.
		 */
		MAX
	}
	/**
	 * Indexed by a PLAYER_CQD ordinal; MAX has no slot of its own, and a constant added before MAX
	 * grows the array by one.
	 */
	public byte[] cqd = new byte[PLAYER_CQD.MAX.ordinal()];

	public int type;
	public int req_quest;
	public int req_lv;
	public double entry_time;
	/**
	 * Two reward slots are kept, each as a type and a count.
	 */
	public int reward1_type;
	public int reward1_count;
	public int reward2_type;
	public int reward2_count;
	public int goal_type;			//条件判定(usr.quest_cqdを参照するのかDebugdispパラメータ参照するのか)
	public int goal_arg1;			//17とかが入る
	public int goal_arg2;			//17に対して4を入れると、表記的には7/y[1-3]となる(n:2-7を一覧で表示するとか)
	public int goal_arg3;
	public int goal_arg4;
	public String title1;
	public String title2;
	public String article1;
	public String article2;
	public int link_type;			//クエ達成後どのアニキャラをタップするか
	public int link_arg1;
}
