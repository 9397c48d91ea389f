package ralberix.MarineZoo.Play;

import ralberix.MarineZoo.Game_h;
import ralberix.MarineZoo.Global;
import ralberix.MarineZoo.libs.AlibNet;

/**
 * The item box of fish and objects that are not placed, and the record book. Stacks and records
 * are kept per table index, so fish index i is slot i-1.
 */
public class Storage {
	/**
	 * Item kinds. The gift kinds come from the login bonus and are stored as fish or object with
	 * the GIFT flag.
	 */
	public static final int STORAGE_KIND_FISH        = 1;
	public static final int STORAGE_KIND_OBJECT      = 10;
	public static final int STORAGE_KIND_GIFT_OBJECT = 22;
	public static final int STORAGE_KIND_GIFT_FISH   = 23;
	/**
	 * Item flag bits. Every arrival sets NEW; opening the item's dialog clears them.
	 */
	public static final int STORAGE_FLAG_NEW  = (1<<0);
	public static final int STORAGE_FLAG_GIFT = (1<<1);
	/**
	 * Record flag bit of a fish entered in the record book.
	 */
	public static final int STORAGE_RECORD_ENTRY = (1<<1);
	public static final int STORAGE_COUNT_MAX = 99;

	private static final int F = Game_h.GAME_FISH_TABLE_MAX;
	private static final int O = Game_h.GAME_OBJECT_TABLE_MAX;

	/**
	 * One stack.
	 */
	public static class StorageItem {
		public int idx;
		public int count;
		public int flag;
		public void clear() {
			idx = 0; count = 0; flag = 0;
		}
	}
	/**
	 * The stacks of one page. type is the base category (1 fish, 11 habitat, 20 deco, 21
	 * building), item holds every matching stack.
	 */
	public static class StoragePage {
		public int type;
		public int count;
		public StorageItem[] item = new StorageItem[O];
		public StoragePage() {
			for (int _ictr = 0; _ictr < item.length; _ictr++) { item[_ictr] = new StorageItem(); }
		}
		public void clear() {
			type = 0; count = 0;
			for (int _ictr = 0; _ictr < item.length; _ictr++) { item[_ictr].clear(); }
		}
	}
	/**
	 * One fish of the record book, keyed by ftidx.
	 */
	public static class StorageRecord {
		public int idx;
		public int flag;
		public int count;
	}
	/**
	 * data_size, then fish count and flag, object count and flag, record flag and count, each a
	 * whole table long: 4 + 4*(2F + 2O + 2F) = 12548 bytes.
	 */
	public static class StorageSaveData {
		public int data_size;
		public int[] fish_count = new int[F];
		public int[] fish_flag = new int[F];
		public int[] object_count = new int[O];
		public int[] object_flag = new int[O];
		public int[] record_flag = new int[F];
		public int[] record_count = new int[F];
		public void clear() {
			data_size = 0;
			for (int[] _a : lists()) { java.util.Arrays.fill(_a, 0); }
		}
		private int[][] lists() {
			return new int[][] { fish_count, fish_flag, object_count, object_flag, record_flag, record_count };
		}
		/**
		 * Reads stop at _pos + _size, so a shorter block reads the rest as 0.
		 */
		public int loadFromByteArray(byte[] _buf, int _pos, int _size) {
			final int _end = _pos + _size; int _c;
			_c = _pos;  data_size = Global.readInt(_buf, _c, _end); _c += 4;
			for (int[] _a : lists()) {
				for (int _ictr = 0; _ictr < _a.length; _ictr++) { _a[_ictr] = Global.readInt(_buf, _c, _end); _c += 4; }
			}
			return _c;
		}
		public int storeToByteArray(byte[] _buf, int _pos, int _size) {
			final int _end = _buf.length; int _c;
			_c = _pos;
			_c = Global.intToByteArray(_buf, _c, data_size, _end);
			for (int[] _a : lists()) {
				for (int _ictr = 0; _ictr < _a.length; _ictr++) { _c = Global.intToByteArray(_buf, _c, _a[_ictr], _end); }
			}
			return _c;
		}
		public static int getSize() {
			return 4 + 4*(F + F + O + O + F + F);
		}
	}

	/**
	 * [0] fish, [1] objects.
	 */
	private int[][] count = { new int[F], new int[O] };
	private int[][] flag = { new int[F], new int[O] };
	private int[] record_flag = new int[F];
	private int[] record_count = new int[F];

	public Storage() {}
	/**
	 * 0 for fish, 1 for objects, -1 for anything else or an index outside the table.
	 */
	private int kindNo(int _kind, int _idx) {
		int _k = -1;
		if (_kind == STORAGE_KIND_FISH || _kind == STORAGE_KIND_GIFT_FISH) { _k = 0; }
		if (_kind == STORAGE_KIND_OBJECT || _kind == STORAGE_KIND_GIFT_OBJECT) { _k = 1; }
		if (_k < 0 || _idx < 1 || _idx > count[_k].length) { return -1; }
		return _k;
	}
	private boolean isEmpty() {
		for (int[] _a : new int[][] { count[0], count[1], record_flag }) {
			for (int _v : _a) { if (_v != 0) { return false; } }
		}
		return true;
	}
	/**
	 * Empties stacks and records.
	 */
	public void kill() {
		setSaveData(new StorageSaveData());
	}
	/**
	 * Fetches the server copy ("warehouse", the bytes of storage.sav) and adopts it only when the
	 * local box is empty, as after a reinstall; otherwise the local box wins and the following
	 * save uploads it. False only on an exception.
	 */
	public boolean download() {
		boolean _result = false;
		try {
			AlibNet.AlibNetClear();
			AlibNet.AlibNetReceiveRequest("warehouse");
			if (Table.alib_net_send("load")) {
				byte[] _data = AlibNet.AlibNetGetReceiveData("warehouse", AlibNet.ALIBNET_DATATYPE_DATA);
				int _size = Global.readInt(_data, 4);
				if (isEmpty() && _size > 0 && _size <= _data.length - 4) {
					StorageSaveData _ssd = new StorageSaveData();
					_ssd.loadFromByteArray(_data, 4, _size);
					setSaveData(_ssd);
				}
			}
			_result = true;
		}
		catch (Exception e) {
		}
		return _result;
	}
	/**
	 * Fills _ssd and returns its size, which storeToByteArray writes exactly.
	 */
	public int getSaveData(StorageSaveData _ssd) {
		_ssd.data_size = StorageSaveData.getSize();
		System.arraycopy(count[0], 0, _ssd.fish_count, 0, F);
		System.arraycopy(flag[0], 0, _ssd.fish_flag, 0, F);
		System.arraycopy(count[1], 0, _ssd.object_count, 0, O);
		System.arraycopy(flag[1], 0, _ssd.object_flag, 0, O);
		System.arraycopy(record_flag, 0, _ssd.record_flag, 0, F);
		System.arraycopy(record_count, 0, _ssd.record_count, 0, F);
		return _ssd.data_size;
	}
	/**
	 * Replaces the whole content.
	 */
	public boolean setSaveData(StorageSaveData _ssd) {
		System.arraycopy(_ssd.fish_count, 0, count[0], 0, F);
		System.arraycopy(_ssd.fish_flag, 0, flag[0], 0, F);
		System.arraycopy(_ssd.object_count, 0, count[1], 0, O);
		System.arraycopy(_ssd.object_flag, 0, flag[1], 0, O);
		System.arraycopy(_ssd.record_flag, 0, record_flag, 0, F);
		System.arraycopy(_ssd.record_count, 0, record_count, 0, F);
		return true;
	}
	/**
	 * Adds _n, up to 99 in a stack, and marks the stack NEW (and GIFT for the gift kinds).
	 */
	public void itemIn(int _kind, int _idx, int _n) {
		final int _k = kindNo(_kind, _idx);
		if (_k < 0) { return; }
		count[_k][_idx-1] = Math.min(count[_k][_idx-1] + _n, STORAGE_COUNT_MAX);
		flag[_k][_idx-1] |= STORAGE_FLAG_NEW;
		if (_kind == STORAGE_KIND_GIFT_FISH || _kind == STORAGE_KIND_GIFT_OBJECT) { flag[_k][_idx-1] |= STORAGE_FLAG_GIFT; }
	}
	/**
	 * Takes _n away. An emptied stack loses its flags.
	 */
	public void itemOut(int _kind, int _idx, int _n) {
		final int _k = kindNo(_kind, _idx);
		if (_k < 0) { return; }
		count[_k][_idx-1] = Math.max(count[_k][_idx-1] - _n, 0);
		if (count[_k][_idx-1] == 0) { flag[_k][_idx-1] = 0; }
	}
	public int getItemCtr(int _kind, int _idx) {
		final int _k = kindNo(_kind, _idx);
		return (_k < 0) ? 0 : count[_k][_idx-1];
	}
	public boolean getItemFlg(int _kind, int _idx, int _mask) {
		final int _k = kindNo(_kind, _idx);
		return (_k >= 0) && ((flag[_k][_idx-1] & _mask) != 0);
	}
	public int getItemFlgInt(int _kind, int _idx, int _mask) {
		return getItemFlg(_kind, _idx, _mask) ? 1 : 0;
	}
	public void itemFlagOff(int _kind, int _idx, int _mask) {
		final int _k = kindNo(_kind, _idx);
		if (_k >= 0) { flag[_k][_idx-1] &= ~_mask; }
	}
	/**
	 * Lists every stack of a page type (category + tab, as the shops filter them) in table order:
	 * 1+t fish, 11+t habitats, 20 decorations, 21 buildings. Tab 0 takes all, 1..7 that attribute,
	 * 8 the attributes from 8 up. The page number is not used: the page holds every stack.
	 */
	public int getPageItem(int _type, int _page, StoragePage _out) {
		_out.clear();
		final int _k = (_type < 11) ? 0 : 1;
		final int _tab = (_type < 11) ? _type - 1 : (_type < 20) ? _type - 11 : 0;
		_out.type = (_type < 11) ? 1 : (_type < 20) ? 11 : _type;
		for (int _idx = 1; _idx <= count[_k].length; _idx++) {
			if (count[_k][_idx-1] <= 0) { continue; }
			boolean _hit = false;
			if (_k == 0) {
				FishTable _ft = Table.GetFishTable(_idx);
				if (_ft == null) { continue; }
				for (int _atr : _ft.grow_atr) {
					if (_tab == 0 || _atr == _tab || (_tab == 8 && _atr >= 8)) { _hit = true; }
				}
			} else {
				ObjectTable _ot = Table.GetObjectTable(_idx);
				if (_ot == null) { continue; }
				if (_out.type == 11) { _hit = _ot.type == 1 && (_tab == 0 || _ot.attr == _tab || (_tab == 8 && _ot.attr >= 8)); }
				if (_out.type == 20) { _hit = _ot.type == 6; }
				if (_out.type == 21) { _hit = _ot.type == 2 || _ot.type == 3 || _ot.type == 4; }
			}
			if (!_hit) { continue; }
			StorageItem _si = _out.item[_out.count++];
			_si.idx = _idx;
			_si.count = count[_k][_idx-1];
			_si.flag = flag[_k][_idx-1];
		}
		return _out.count;
	}
	/**
	 * A fish in the record book keeps its idx and gets its flag and count; true. Any other fish
	 * comes back with idx negated (shown as unknown) and flag and count 0; false.
	 */
	public boolean getRecord(StorageRecord _rec) {
		final int _i = _rec.idx - 1;
		if (_i >= 0 && _i < F && (record_flag[_i] & STORAGE_RECORD_ENTRY) != 0) {
			_rec.flag = record_flag[_i];
			_rec.count = record_count[_i];
			return true;
		}
		_rec.idx = -Math.abs(_rec.idx);
		_rec.flag = 0;
		_rec.count = 0;
		return false;
	}
	public void setRecord(StorageRecord _rec) {
		final int _i = _rec.idx - 1;
		if (_i < 0 || _i >= F) { return; }
		record_flag[_i] = _rec.flag;
		record_count[_i] = _rec.count;
	}
}
