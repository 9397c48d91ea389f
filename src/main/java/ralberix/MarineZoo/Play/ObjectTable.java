/*
 * Plain data row for one kind of placeable object, looked up by index through
 * Table.GetObjectTable. Object reads its type, center offsets, collision and display sizes,
 * hold_ap_max and exp.
 */
package ralberix.MarineZoo.Play;

public class ObjectTable {
	public int type;
	public int attr;
	public String name;
	public String desc;
	public String kind;
	public int disp_w, disp_h;
	public int col_w, col_h;
	public int req_lv;
	public int capacity;
	public double disp_rate;
	public int tutorial;
	public double build_span;
	public int cost_gem;
	public int cost_ap;
	public int hold_ap_max;
	public int pol_max;
	public int pol_rate;
	public int center_ofs_x, center_ofs_y;
	public double col_rad;
	public int gain1_atr, gain1_pct;
	public int gain2_atr, gain2_pct;
	public int fav_type;
	public int exp;
	public int stat;
	public int next_otidx;
	public int frame;
	public int ani_ptn, ani_cnt;
	public boolean ssa_flag;
}
