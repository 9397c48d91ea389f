/*
 * Serves fixed food rows from two parallel static arrays, one with Japanese names and one with
 * English names, through GetFoodTable, which picks the array by Table.alib_is_lang_ja() and then
 * indexes it. Both arrays hold the same numbers in the same order, so an index means the same food
 * in either language and only name differs. Rows are shared static objects, so a caller that
 * writes to a returned row changes it for every later lookup.
 */
package ralberix.MarineZoo.Play;

public class  FoodTable {
	public 				String				name;				
	public 				int					count;				
	public				double				make_span;			
	public				int					exp;				
	public				int					level;				
	public				int					req_level;			
	public 				int					cost_ap;			
	
	/**
	 * Slot 0 is a blank row from the no-argument constructor, and the 15 real rows follow in level
	 * groups 1, 2 and 3 of 4, 5 and 6 rows. Some foods repeat across groups with only level
	 * changed. make_span is written as a product, e.g. 0.5*60.0 gives 30.0.
	 */
	private static final  FoodTable[]  food_tbl =
		{
			new  FoodTable(),
			
			
			new  FoodTable("アクアフラワー【16】",		16,		0.5*60.0,	25,	1, 1,  50), 
			new  FoodTable("アクアキャロット【40】",		40,		5.0*60.0,	250, 1, 1, 250), 
			new  FoodTable("アクアグレープ【150】",		150,	30.0*60.0,	1500,1, 1, 1000), 
			new  FoodTable("アクアビーンズ【600】",		600,	120.0*60.0, 7500,1, 1, 5000), 
			
			
			new  FoodTable("アクアキャロット【40】",		40,		5.0*60.0,	250, 2, 1, 250), 
			new  FoodTable("アクアグレープ【150】",		150,	30.0*60.0,	1500, 2, 1, 1000), 
			new  FoodTable("アクアビーンズ【600】",		600,	120.0*60.0, 7500, 2, 1, 5000), 
			new  FoodTable("アクアスイカ【1600】",		1600,	360.0*60.0, 12500,2, 1, 15000), 
			new  FoodTable("アクアバナナ【6千】",			6000,	1440.0*60.0,25000,2, 1, 75000), 
			
			
			new  FoodTable("アクアビーンズ【600】",		600,	120.0*60.0, 7500, 3, 1, 5000), 
			new  FoodTable("アクアスイカ【1600】",		1600,	360.0*60.0, 12500, 3, 1, 15000), 
			new  FoodTable("アクアバナナ【6千】",		6000,	1440.0*60.0,25000, 3, 1, 75000), 
			new  FoodTable("アクアナッツ【2万】",		20000,	1.0*60.0,	50000, 3, 1, 500000), 
			new  FoodTable("アクアマンゴー【4万】",		40000,	10.0*60.0,	100000,3, 1, 1000000), 
			new  FoodTable("アクアキノコ【20万】",		200000, 60.0*60.0,	250000,3, 1, 5000000), 
			
		};
	/**
	 * Must keep the same length (16) and row order as food_tbl, because GetFoodTable uses one
	 * index for both arrays.
	 */
	private static final  FoodTable[]  food_tbl_en =
		{
			new  FoodTable(),
			
			
			new  FoodTable("Aqua Flower:16",       16,            0.5*60.0,25,1, 1,  50), 
			new  FoodTable("Aqua Carrot:40",       40,           5.0*60.0, 250, 1, 1, 250), 
			new  FoodTable("Aqua Grape:150",       150,      30.0*60.0, 1500,1, 1, 1000), 
			new  FoodTable("Aqua Beans:600",       600,       120.0*60.0,  7500,1, 1, 5000), 
			
			
			new  FoodTable("Aqua Carrot:40",       40,     5.0*60.0,250,   2, 1, 250), 
			new  FoodTable("Aqua Grape:150",        150,      30.0*60.0, 1500, 2, 1, 1000), 
			new  FoodTable("Aqua Beans:600",        600,       120.0*60.0,  7500, 2, 1, 5000), 
			new  FoodTable("Aqua Watermelon:1.6k",1600,  360.0*60.0, 12500, 2, 1, 15000), 
			new  FoodTable("Aqua Banana:6k",              6000,  1440.0*60.0,25000, 2, 1, 75000), 
			
			
			new  FoodTable("Aqua Beans:600",       600,        120.0*60.0,  7500, 3, 1, 5000), 
			new  FoodTable("Aqua Watermelon:1.6k",        1600,  360.0*60.0, 12500, 3, 1, 15000), 
			new  FoodTable("Aqua Banana:6k",              6000,  1440.0*60.0,25000, 3, 1, 75000), 
			new  FoodTable("Aqua Nut:20k",            20000,    1.0*60.0,	50000, 3, 1, 500000), 
			new  FoodTable("Aqua Mango:40k",        40000,   10.0*60.0,	100000,3, 1, 1000000), 
			new  FoodTable("Aqua Mushroom:200k",    200000, 60.0*60.0,	250000,3, 1, 5000000), 
		};
	
	public  FoodTable() {
		super();
	}
	public  FoodTable(String _name, int _count, double _make_span, int _exp, int _level, int _req_level, int _cost_ap) {
		super();
		name = _name;
		count = _count;
		make_span = _make_span;
		exp = _exp;
		level = _level;
		req_level = _req_level;
		cost_ap = _cost_ap;
	}
	/**
	 * Returns null for a negative index or for one at or past the array length. Index 0 returns
	 * the blank row, whose name is null and whose numbers are zero.
	 */
	public static FoodTable GetFoodTable(int _idx) {
		FoodTable	tbl = null;
		if (Table.alib_is_lang_ja() == true) {
			if(_idx >= 0 && _idx < food_tbl.length) 	tbl = food_tbl[_idx];
		} else {
			if(_idx >= 0 && _idx < food_tbl_en.length)  tbl = food_tbl_en[_idx];
		}
		return tbl;
	}
	

}
