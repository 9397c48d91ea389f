package ralberix.MarineZoo.Play;

import ralberix.MarineZoo.Game_h;
import ralberix.MarineZoo.Global;

/**
 * Base of FishAct: ids, position and growth of one fish. The constructor calls nothing that
 * FishAct overrides, because FishAct's own fields do not exist yet while it runs.
 */
public class Fish {
	/**
	 * level is the raw growth value. Each display level takes 100, so level % 100 is the progress
	 * within it, and display level 10 (the top) starts at 900.
	 */
	public static final int FISH_LEVEL_PER_DISP = 100;
	public static final int FISH_LEVEL_MAX = (Game_h.GAME_FISH_LEVEL_MAX-1)*FISH_LEVEL_PER_DISP;
	/**
	 * Growth per feeding, so four feedings raise the display level by one.
	 */
	public static final int FISH_FEED_ADD = 25;

	/**
	 * The fixed binary record is four ints then three floats, 28 bytes. Load and store must keep
	 * this field order.
	 */
	public static class FishEntry {
		public int fid;
		public int ftidx;
		public int in_pid;
		public int in_oid;
		public float px, py, pz;
		public void clear() {
			fid = 0; ftidx = 0; in_pid = 0; in_oid = 0; px = 0.0f; py = 0.0f; pz = 0.0f;
		}
		public int loadFromByteArray(byte[] _buf, int _pos, int _size) {
			final int _end = _pos + _size; int _c;
			_c = _pos;  fid = Global.readInt(_buf, _c, _end); _c += 4;
			ftidx = Global.readInt(_buf, _c, _end); _c += 4;
			in_pid = Global.readInt(_buf, _c, _end); _c += 4;
			in_oid = Global.readInt(_buf, _c, _end); _c += 4;
			px = Global.readFloat(_buf, _c, _end); _c += 4;
			py = Global.readFloat(_buf, _c, _end); _c += 4;
			pz = Global.readFloat(_buf, _c, _end); _c += 4;
			return _c;
		}
		public int storeToByteArray(byte[] _buf, int _pos, int _size) {
			final int _end = _buf.length; int _c;
			_c = _pos;
			_c = Global.intToByteArray(_buf, _c, fid, _end);
			_c = Global.intToByteArray(_buf, _c, ftidx, _end);
			_c = Global.intToByteArray(_buf, _c, in_pid, _end);
			_c = Global.intToByteArray(_buf, _c, in_oid, _end);
			_c = Global.floatToByteArray(_buf, _c, px, _end);
			_c = Global.floatToByteArray(_buf, _c, py, _end);
			_c = Global.floatToByteArray(_buf, _c, pz, _end);
			return _c;
		}
		public static int getSize() {
			return 7 * 4;
		}
	}
	/**
	 * data_size comes first, then the 28-byte entry, then level and status: 40 bytes. Fields added
	 * later go at the end, so older blocks read them as 0.
	 */
	public static class FishSaveData {
		public int data_size;
		public FishEntry e = new FishEntry();
		public int level;
		public int status;
		public void clear() {
			data_size = 0;
			e.clear();
			level = 0; status = 0;
		}
		public int loadFromByteArray(byte[] _buf, int _pos, int _size) {
			final int _end = _pos + _size; int _c;
			_c = _pos;  data_size = Global.readInt(_buf, _c, _end); _c += 4;
			    _c  = e.loadFromByteArray(_buf, _c, _end - _c);
			level = Global.readInt(_buf, _c, _end); _c += 4;
			status = Global.readInt(_buf, _c, _end); _c += 4;
			return _c;
		}
		public int storeToByteArray(byte[] _buf, int _pos, int _size) {
			final int _end = _buf.length; int _c;
			_c = _pos;
			_c = Global.intToByteArray(_buf, _c, data_size, _end);
			_c = e.storeToByteArray(_buf, _c, _size);
			_c = Global.intToByteArray(_buf, _c, level, _end);
			_c = Global.intToByteArray(_buf, _c, status, _end);
			return _c;
		}
		public static int getSize() {
			return 4 + FishEntry.getSize() + 4 + 4;
		}
	}

	public int fid;
	public int ftidx;
	public int in_pid;
	public int in_oid;
	public float px, py, pz;
	public int level;
	/**
	 * The habitat window rebuilds when this changes. Nothing sets it yet, so it stays 0.
	 */
	public int status;

	private boolean valid = false;
	public Fish() {}
	public boolean isValid() {
		return valid;
	}
	/**
	 * Refuses while valid. Copies ids and position and starts at level 0.
	 */
	public boolean entry(FishEntry _entry) {
		if (valid) { return false; }
		fid = _entry.fid;
		ftidx = _entry.ftidx;
		in_pid = _entry.in_pid;
		in_oid = _entry.in_oid;
		px = _entry.px; py = _entry.py; pz = _entry.pz;
		level = 0;
		status = 0;
		valid = true;
		return true;
	}
	public void kill() {
		valid = false;
	}
	public void update() {
	}
	/**
	 * Returns 0 for a dead slot. Otherwise it fills _fsd and returns its fixed size of 40.
	 */
	public int getSaveData(FishSaveData _fsd) {
		if (!isValid()) { return 0; }
		_fsd.data_size = FishSaveData.getSize();
		_fsd.e.fid = fid;
		_fsd.e.ftidx = ftidx;
		_fsd.e.in_pid = in_pid;
		_fsd.e.in_oid = in_oid;
		_fsd.e.px = px;
		_fsd.e.py = py;
		_fsd.e.pz = pz;
		_fsd.level = level;
		_fsd.status = status;
		return _fsd.data_size;
	}
	/**
	 * Only growth is restored; ids and position come from entry(), which must run first.
	 */
	public boolean setSaveData(FishSaveData _fsd) {
		if (!isValid()) { return false; }
		level = Math.max(0, Math.min(_fsd.level, FISH_LEVEL_MAX));
		status = _fsd.status;
		return true;
	}
	public void setPxy(float _px, float _py) {
		px = _px; py = _py;
	}
	public void setPxyz(float _px, float _py, float _pz) {
		px = _px; py = _py; pz = _pz;
	}
	public void setPID(int _pid) {
		in_pid = _pid;
	}
	public void setOID(int _oid) {
		in_oid = _oid;
	}
	public void setLevel(int _lv) {
		level = Math.max(0, Math.min(_lv, FISH_LEVEL_MAX));
	}
	/**
	 * 1 to 10: level 0-99 shows 1, 100-199 shows 2, and 900 shows 10.
	 */
	public int getDispLevel() {
		return Math.min(level / FISH_LEVEL_PER_DISP + 1, Game_h.GAME_FISH_LEVEL_MAX);
	}
	/**
	 * One feeding, already paid by the caller. Returns 1 when the display level rose, else 0.
	 */
	public int feed() {
		final int _old = getDispLevel();
		level = Math.min(level + FISH_FEED_ADD, FISH_LEVEL_MAX);
		return (getDispLevel() > _old) ? 1 : 0;
	}
	/**
	 * AP per minute added to the habitat. The table rate holds at display level 1 and each level
	 * above adds a tenth of it, so level 10 gives 1.9 times.
	 */
	public float getIncRate() {
		FishTable _ft = Table.GetFishTable(ftidx);
		if (_ft == null) { return 0.0f; }
		return (float)_ft.inc_rate * (float)(9 + getDispLevel()) / 10.0f;
	}
	/**
	 * Pollution factor per hour; PlayMgr multiplies it by the habitat's own rate.
	 */
	public float getPolRate() {
		FishTable _ft = Table.GetFishTable(ftidx);
		if (_ft == null) { return 0.0f; }
		return (float)_ft.pol_rate;
	}
}
