package ralberix.MarineZoo.Play;

/**
 * Food cost of one feeding, per fish size (FishTable.size 1..4) and display level. food[i] is the
 * cost at display level i; level 10 cannot be fed, so 1..9 are used and 0 repeats 1.
 */
public class  FeedTable {
	public				int[]				food;

	/**
	 * One row per size, 1 to 4.
	 */
	private static final  FeedTable[]  feed_tbl =
		{
			new  FeedTable(5, 5, 10, 15, 20, 30, 40, 60, 80, 100),			// 小
			new  FeedTable(10, 10, 20, 30, 40, 60, 80, 120, 160, 200),		// 中
			new  FeedTable(20, 20, 40, 60, 80, 120, 160, 240, 320, 400),	// 大
			new  FeedTable(50, 50, 100, 150, 200, 300, 400, 600, 800, 1000),	// 特大
		};

	public  FeedTable(int... _food) {
		super();
		food = _food;
	}
	/**
	 * Never null: a size outside 1..4 takes the nearest row.
	 */
	public static FeedTable GetFeedTable(int _size) {
		_size = Math.max(1, Math.min(_size, feed_tbl.length));
		return feed_tbl[_size-1];
	}
}
