/*
 * A static table of park build parameters, read by index through GetParkTable. The table has four
 * rows: row 0 is all default zeros, and rows 1 to 3 share the same values.
 */
package ralberix.MarineZoo.Play;

public class ParkTable {
  private static final ParkTable[] park_tbl = new ParkTable[] {
  	//要求レベル,建設時間,必要経験値,定員,建設するのに必要なADアクション,建設するのにいるジェム
  	//0番目
  	new ParkTable(),
  	//1番目
  	new ParkTable(1, 60, 10000,100, 10000,    100),
  	new ParkTable(1, 60, 10000,100, 10000,    100),
  	new ParkTable(1, 60, 10000,100, 10000,    100)
	};
 public int req_lv;		//要求レベル
 public double build_span;
 public int exp;
 public int capacity;
 public int cost_ap;	//コスト
 public int cost_gem;
public ParkTable(){}
public ParkTable(int _req_lv, double _build_span, int _exp, int _capacity, int _cost_ap, int _cost_gem){
	req_lv = _req_lv;
	build_span = _build_span;
	exp = _exp;
	capacity = _capacity;
	cost_ap = _cost_ap;
	cost_gem = _cost_gem;
}
public static ParkTable GetParkTable(int _idx){
	// Any index outside 0..3 gives null; index 0 gives the all-zero row, not null.
	if(_idx < 0 || _idx >= park_tbl.length)return null;
	return park_tbl[_idx];
}
}
