/*
 * Provides per-level limits and experience thresholds from one static array through GetLevelTable,
 * where the array index is the level. Index 0 is an all-zero placeholder and indices 1 to 100 hold
 * the real rows, so the array length is 101. Any index past 100 is clamped to the level 100 row,
 * while a negative index yields null. Returned rows are shared static objects, so writing to their
 * fields changes them for every caller.
 */
package ralberix.MarineZoo.Play;

public class  LevelTable {
	/**
	 * 1000 for levels 1 to 10, then doubling from 2000 at level 11 to 1024000 at level 20. From
	 * there the step rises by 1000 per level (1024000 + 21000 = 1045000, + 22000 = 1067000) up to
	 * level 50. From level 51 the step rises by 10000 per level (2089000 + 510000 = 2599000, +
	 * 520000 = 3119000).
	 */
	public int next_exp;
	public int habi_max;      
	public int plant_max;     
	public int contest_max;   
	public int labo_max;      
	public int deco_max;      
	
	/**
	 * Across rows, habi_max climbs from 4 to 7 and reaches 7 at level 25, plant_max from 2 to 5
	 * and reaches 5 at level 15, and deco_max from 14 to 40 and reaches 40 at level 35.
	 * contest_max and labo_max are 1 in every row.
	 */
	private static final  LevelTable  level_tbl[] = {
		
		
		new LevelTable(),
		
		
		new LevelTable(1000,      4,  2,  1,  1, 14),  
		new LevelTable(1000,      4,  2,  1,  1, 14),  
		new LevelTable(1000,      4,  2,  1,  1, 14),  
		new LevelTable(1000,      4,  2,  1,  1, 14),  
		new LevelTable(1000,      4,  3,  1,  1, 14),  
		new LevelTable(1000,      4,  3,  1,  1, 15),  
		new LevelTable(1000,      4,  3,  1,  1, 16),  
		new LevelTable(1000,      4,  3,  1,  1, 17),  
		new LevelTable(1000,      4,  3,  1,  1, 18),  
		new LevelTable(1000,      4,  4,  1,  1, 18),  

		new  LevelTable(2000,    4,  4,  1,  1, 19),
		new  LevelTable(4000,    4,  4,  1,  1, 20),
		new  LevelTable(8000,    4,  4,  1,  1, 21),
		new  LevelTable(16000,    4,  4,  1,  1, 22),
		new  LevelTable(32000,    5,  5,  1,  1, 22),

		new  LevelTable(64000,    5,  5,  1,  1, 23),
		new  LevelTable(128000, 5,  5,  1,  1, 24),
		new  LevelTable(256000, 5,  5,  1,  1, 25),
		new  LevelTable(512000, 5,  5,  1,  1, 26),
		new  LevelTable(1024000, 6,  5,  1,  1, 26),

		new  LevelTable(1045000, 6,  5,  1,  1, 27),
		new  LevelTable(1067000, 6,  5,  1,  1, 28),
		new  LevelTable(1090000, 6,  5,  1,  1, 29),
		new  LevelTable(1114000, 6,  5,  1,  1, 30),
		new  LevelTable(1139000, 7,  5,  1,  1, 30),
		
		new  LevelTable(1165000, 7,  5,  1,  1, 31),
		new  LevelTable(1192000, 7,  5,  1,  1, 32),
		new  LevelTable(1220000, 7,  5,  1,  1, 33),
		new  LevelTable(1249000, 7,  5,  1,  1, 34),
		new  LevelTable(1279000, 7,  5,  1,  1, 35),
		
		new  LevelTable(1310000, 7,  5,  1,  1, 36),
		new  LevelTable(1342000, 7,  5,  1,  1, 37),
		new  LevelTable(1375000, 7,  5,  1,  1, 38),
		new  LevelTable(1409000, 7,  5,  1,  1, 39),
		new  LevelTable(1444000, 7,  5,  1,  1, 40),
		
		new  LevelTable(1480000, 7,  5,  1,  1, 40),
		new  LevelTable(1517000, 7,  5,  1,  1, 40),
		new  LevelTable(1555000, 7,  5,  1,  1, 40),
		new  LevelTable(1594000, 7,  5,  1,  1, 40),
		new  LevelTable(1634000, 7,  5,  1,  1, 40),
		
		new  LevelTable(1675000, 7,  5,  1,  1, 40),
		new  LevelTable(1717000, 7,  5,  1,  1, 40),
		new  LevelTable(1760000, 7,  5,  1,  1, 40),
		new  LevelTable(1804000, 7,  5,  1,  1, 40),
		new  LevelTable(1849000, 7,  5,  1,  1, 40),
		
		new  LevelTable(1895000, 7,  5,  1,  1, 40),
		new  LevelTable(1942000, 7,  5,  1,  1, 40),
		new  LevelTable(1990000, 7,  5,  1,  1, 40),
		new  LevelTable(2039000, 7,  5,  1,  1, 40),
		new  LevelTable(2089000, 7,  5,  1,  1, 40),
		
		new  LevelTable(2599000, 7,  5,  1,  1, 40),
		new  LevelTable(3119000, 7,  5,  1,  1, 40),
		new  LevelTable(3649000, 7,  5,  1,  1, 40),
		new  LevelTable(4189000, 7,  5,  1,  1, 40),
		new  LevelTable(4739000, 7,  5,  1,  1, 40),
		
		new  LevelTable(5299000, 7,  5,  1,  1, 40),
		new  LevelTable(5869000, 7,  5,  1,  1, 40),
		new  LevelTable(6449000, 7,  5,  1,  1, 40),
		new  LevelTable(7039000, 7,  5,  1,  1, 40),
		new  LevelTable(7639000, 7,  5,  1,  1, 40),

		new  LevelTable(8249000, 7,  5,  1,  1, 40),
		new  LevelTable(8869000, 7,  5,  1,  1, 40),
		new  LevelTable(9499000, 7,  5,  1,  1, 40),
		new  LevelTable(10139000, 7,  5,  1,  1, 40),
		new  LevelTable(10789000, 7,  5,  1,  1, 40),
		
		new  LevelTable(11449000, 7,  5,  1,  1, 40),
		new  LevelTable(12119000, 7,  5,  1,  1, 40),
		new  LevelTable(12799000, 7,  5,  1,  1, 40),
		new  LevelTable(13489000, 7,  5,  1,  1, 40),
		new  LevelTable(14189000, 7,  5,  1,  1, 40),
		
		new  LevelTable(14899000, 7,  5,  1,  1, 40),
		new  LevelTable(15619000, 7,  5,  1,  1, 40),
		new  LevelTable(16349000, 7,  5,  1,  1, 40),
		new  LevelTable(17089000, 7,  5,  1,  1, 40),
		new  LevelTable(17839000, 7,  5,  1,  1, 40),
		
		new  LevelTable(18599000, 7,  5,  1,  1, 40),
		new  LevelTable(19369000, 7,  5,  1,  1, 40),
		new  LevelTable(20149000, 7,  5,  1,  1, 40),
		new  LevelTable(20939000, 7,  5,  1,  1, 40),
		new  LevelTable(21739000, 7,  5,  1,  1, 40),
		
		new  LevelTable(22549000, 7,  5,  1,  1, 40),
		new  LevelTable(23369000, 7,  5,  1,  1, 40),
		new  LevelTable(24199000, 7,  5,  1,  1, 40),
		new  LevelTable(25039000, 7,  5,  1,  1, 40),
		new  LevelTable(25889000, 7,  5,  1,  1, 40),
		
		new  LevelTable(26749000, 7,  5,  1,  1, 40),
		new  LevelTable(27619000, 7,  5,  1,  1, 40),
		new  LevelTable(28499000, 7,  5,  1,  1, 40),
		new  LevelTable(29389000, 7,  5,  1,  1, 40),
		new  LevelTable(30289000, 7,  5,  1,  1, 40),
		
		new  LevelTable(31199000, 7,  5,  1,  1, 40),
		new  LevelTable(32119000, 7,  5,  1,  1, 40),
		new  LevelTable(33049000, 7,  5,  1,  1, 40),
		new  LevelTable(33989000, 7,  5,  1,  1, 40),
		new  LevelTable(34939000, 7,  5,  1,  1, 40),
		
		new  LevelTable(35899000, 7,  5,  1,  1, 40),
		new  LevelTable(36869000, 7,  5,  1,  1, 40),
		new  LevelTable(37849000, 7,  5,  1,  1, 40),
		new  LevelTable(38839000, 7,  5,  1,  1, 40),
		new  LevelTable(39839000, 7,  5,  1,  1, 40),
		
	};
	/**
	 * Leaves every field 0 and is used only for the placeholder row at index 0.
	 */
	public  LevelTable() {
		super();
	}
	public  LevelTable(int _next_exp, int _habi_max, int _plant_max, int _contest_max, int _labo_max, int _deco_max) {
		super();
		next_exp = _next_exp;
		habi_max = _habi_max;
		plant_max = _plant_max;
		contest_max = _contest_max;
		labo_max = _labo_max;
		deco_max = _deco_max;
	}
	public static LevelTable GetLevelTable(int _idx) {
		LevelTable	tbl;
		// A negative index returns null rather than clamping to the first row, while index 0
		// returns the all-zero placeholder, not level 1.
		if(_idx < 0) {
			tbl = null;
		}else {
			// indices past the end are clamped to the last level
			if (_idx >= level_tbl.length) 
				_idx = level_tbl.length - 1;
			// Example: GetLevelTable(150) clamps to 100 and returns the row with next_exp
			// 39839000, the same object that GetLevelTable(100) returns.
			tbl = level_tbl[_idx];
		}
		return tbl;
	}
}
