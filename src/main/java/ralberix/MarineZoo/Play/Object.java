/*
 * Models one placed park item: its ids, position, timers, stored ap and pollution, the sprites
 * that mark or target it on screen, and a fixed-layout binary save record. entry() activates an
 * inactive instance from an ObjectEntry and kill() deactivates it and destroys its sprites.
 * reduce() destroys the sprites through kill() but leaves the instance valid and flagged reduced,
 * so its fields survive. update() derives comp_flag from the table row and the absolute time, and
 * doCompFlag() then pays out the reward for that flag and resets the matching fields.
 * getSaveData()/setSaveData() copy fields to and from ObjectSaveData, whose load, store and
 * getSize must agree byte for byte.
 */
package ralberix.MarineZoo.Play;

import ralberix.MarineZoo.Global;
import ralberix.MarineZoo.Img;
import ralberix.MarineZoo.Obj;
import ralberix.MarineZoo.Play.Win.WinMgr;

public class Object {
	public static final int OBJECT_TYPE_NONE    = 0;
	public static final int OBJECT_TYPE_HABI    = 1;
	public static final int OBJECT_TYPE_PLANT   = 2;
	public static final int OBJECT_TYPE_CONTEST = 3;
	public static final int OBJECT_TYPE_LABO    = 4;
	public static final int OBJECT_TYPE_DEBLIS  = 5;
	public static final int OBJECT_TYPE_DECO    = 6;
	public static final int OBJECT_TYPE_MAX     = 7;

	/**
	 * Bit in save_flag; setSaveFlag with exactly this value also reports quest goal 6.
	 */
	public static final int OBJECT_SAVEFLAG_UPGRADE = (1<<0);

	/**
	 * Placement record of five 4-byte fields, 20 bytes in all.
	 */
	public static class ObjectEntry {
		public int oid;
		public int otidx;
		public int in_pid;
		public float px, py;
		public void clear() {
			oid = 0; otidx = 0; in_pid = 0; px = 0.0f; py = 0.0f;
		}
		/**
		 * Reads oid, otidx, in_pid, px, py in that fixed order, with each read bounded by
		 * _pos+_size, and returns the cursor past the last field, i.e. _pos+20.
		 */
		public int loadFromByteArray(byte[] _buf, int _pos, int _size) {
			final int _end = _pos + _size; int _c;
			_c = _pos;  oid = Global.readInt(_buf, _c, _end); _c += 4;
			otidx = Global.readInt(_buf, _c, _end); _c += 4;
			in_pid = Global.readInt(_buf, _c, _end); _c += 4;
			px = Global.readFloat(_buf, _c, _end); _c += 4;
			py = Global.readFloat(_buf, _c, _end); _c += 4;
			return _c;
		}
		/**
		 * Writes in the same order loadFromByteArray reads; the bound given to the writers is the
		 * whole buffer length, and _size is not used. Returns the cursor returned by the last
		 * writer.
		 */
		public int storeToByteArray(byte[] _buf, int _pos, int _size) {
			final int _end = _buf.length; int _c;
			_c = _pos;
			_c = Global.intToByteArray(_buf, _c, oid, _end);
			_c = Global.intToByteArray(_buf, _c, otidx, _end);
			_c = Global.intToByteArray(_buf, _c, in_pid, _end);
			_c = Global.floatToByteArray(_buf, _c, px, _end);
			_c = Global.floatToByteArray(_buf, _c, py, _end);
			return _c;
		}
		/**
		 * 5 fields × 4 bytes = 20.
		 */
		public static int getSize() {
			int _size = 0;
			_size += (4);
			_size += (4);
			_size += (4);
			_size += (4);
			_size += (4);
			return _size;
		}
	}
	/**
	 * Full save record: a 4-byte size, the 20-byte ObjectEntry, then the timers and counters. A
	 * field added here must go in the same place in clear, load, store and getSize.
	 */
	public static class ObjectSaveData {
		public int data_size;
		public ObjectEntry e = new ObjectEntry();
		public double build_time;
		public double start_time;
		public int save_flag;
		public float hold_ap;
		public float pollution;
		public int make_food;
		public double make_build_time;
		public double make_start_time;
		public double remove_build_time;
		public double remove_start_time;
		public void clear() {
			data_size = 0;
			e.clear();
			build_time = 0.0; start_time = 0.0; save_flag = 0; hold_ap = 0.0f; pollution = 0.0f;
			make_food = 0; make_build_time = 0.0; make_start_time = 0.0;
			remove_build_time = 0.0; remove_start_time = 0.0;
		}
		/**
		 * The nested entry is read with the full _size, so its bound is computed from its own
		 * starting cursor rather than this record's end. Returns _pos+88 after a full read.
		 */
		public int loadFromByteArray(byte[] _buf, int _pos, int _size) {
			final int _end = _pos + _size; int _c;
			_c = _pos;  data_size = Global.readInt(_buf, _c, _end); _c += 4;
			    _c  = e.loadFromByteArray(_buf, _c, _size);
			build_time = Global.readDouble(_buf, _c, _end); _c += 8;
			start_time = Global.readDouble(_buf, _c, _end); _c += 8;
			save_flag = Global.readInt(_buf, _c, _end); _c += 4;
			hold_ap = Global.readFloat(_buf, _c, _end); _c += 4;
			pollution = Global.readFloat(_buf, _c, _end); _c += 4;
			make_food = Global.readInt(_buf, _c, _end); _c += 4;
			make_build_time = Global.readDouble(_buf, _c, _end); _c += 8;
			make_start_time = Global.readDouble(_buf, _c, _end); _c += 8;
			remove_build_time = Global.readDouble(_buf, _c, _end); _c += 8;
			remove_start_time = Global.readDouble(_buf, _c, _end); _c += 8;
			return _c;
		}
		/**
		 * Field order must mirror loadFromByteArray exactly, or saved data is read back into the
		 * wrong fields.
		 */
		public int storeToByteArray(byte[] _buf, int _pos, int _size) {
			final int _end = _buf.length; int _c;
			_c = _pos;
			_c = Global.intToByteArray(_buf, _c, data_size, _end);
			_c = e.storeToByteArray(_buf, _c, _size);
			_c = Global.doubleToByteArray(_buf, _c, build_time, _end);
			_c = Global.doubleToByteArray(_buf, _c, start_time, _end);
			_c = Global.intToByteArray(_buf, _c, save_flag, _end);
			_c = Global.floatToByteArray(_buf, _c, hold_ap, _end);
			_c = Global.floatToByteArray(_buf, _c, pollution, _end);
			_c = Global.intToByteArray(_buf, _c, make_food, _end);
			_c = Global.doubleToByteArray(_buf, _c, make_build_time, _end);
			_c = Global.doubleToByteArray(_buf, _c, make_start_time, _end);
			_c = Global.doubleToByteArray(_buf, _c, remove_build_time, _end);
			_c = Global.doubleToByteArray(_buf, _c, remove_start_time, _end);
			return _c;
		}
		/**
		 * 4 + 20 + 8 + 8 + 4 + 4 + 4 + 4 + 8 + 8 + 8 + 8 = 88 bytes.
		 */
		public static int getSize() {
			int _size = 0;
			_size += (4);
			_size += (ObjectEntry.getSize());
			_size += (8);
			_size += (8);
			_size += (4);
			_size += (4);
			_size += (4);
			_size += (4);
			_size += (8);
			_size += (8);
			_size += (8);
			_size += (8);
			return _size;
		}
	}

	/**
	 * Live copies of the saved fields; getSaveData and setSaveData move them to and from
	 * ObjectSaveData.
	 */
	public int oid;
	public int otidx;
	public int in_pid;
	public float px, py;
	public double build_time;
	public double start_time;
	public int save_flag;
	public float hold_ap;
	public float pollution;
	public int make_food;
	public double make_build_time;
	public double make_start_time;
	public double remove_build_time;
	public double remove_start_time;
	/**
	 * When tmp is true, setMark and setTarget place their sprites at tmp_px/tmp_py instead of
	 * px/py.
	 */
	public boolean tmp;
	public float tmp_px, tmp_py;
	/**
	 * Values of comp_flag, chosen by update() and applied by doCompFlag().
	 */
	public static final int OBJECT_COMPFLAG_NONE    = 0;
	public static final int OBJECT_COMPFLAG_BUILD   = 1;
	public static final int OBJECT_COMPFLAG_MAKE    = 2;
	public static final int OBJECT_COMPFLAG_REMOVE  = 3;
	public static final int OBJECT_COMPFLAG_INCOME1 = 4;
	public static final int OBJECT_COMPFLAG_INCOME2 = 5;
	public static final int OBJECT_COMPFLAG_MAINTE  = 6;
	public int comp_flag;
	/**
	 * mark and target hold the last flag given to setMark/setTarget; the obj_* fields are Obj
	 * sprite handles, 0 meaning none.
	 */
	public int mark;
	public int obj_mark;
	public int target;
	public int obj_target;
	public int obj_target_ic;

	/**
	 * valid gates every save call; reduced is set only by reduce() and cleared in update().
	 */
	private boolean valid = false;
	private boolean reduced = false;
	private ObjectEntry oe;
	public Object() {}
	public void reduce() {
		if (isValid()) { kill(); valid = true; reduced = true; }
	}
	public boolean isValid() {
		return valid;
	}
	/**
	 * Returns 0 and leaves _osd untouched when inactive, otherwise fills it and returns 88.
	 */
	public int getSaveData(ObjectSaveData _osd) {
		if (!isValid()) { return 0; }
		_osd.data_size = ObjectSaveData.getSize();
		_osd.e.oid = oid;
		_osd.e.otidx = otidx;
		_osd.e.in_pid = in_pid;
		_osd.e.px = px;
		_osd.e.py = py;
		_osd.build_time = build_time;
		_osd.start_time = start_time;
		_osd.save_flag = save_flag;
		_osd.hold_ap = hold_ap;
		_osd.pollution = pollution;
		_osd.make_food = make_food;
		_osd.make_build_time = make_build_time;
		_osd.make_start_time = make_start_time;
		_osd.remove_build_time = remove_build_time;
		_osd.remove_start_time = remove_start_time;
		return _osd.data_size;
	}
	public boolean getSaveFlag(int _flg) {
		return ((save_flag&_flg) != 0) ? true : false;
	}
	/**
	 * Ids and position are not taken from _osd.e; those come from entry(). Returns false and
	 * copies nothing when inactive.
	 */
	public boolean setSaveData(ObjectSaveData _osd) {
		if (!isValid()) { return false; }
		build_time = _osd.build_time;
		start_time = _osd.start_time;
		save_flag = _osd.save_flag;
		hold_ap = _osd.hold_ap;
		pollution = _osd.pollution;
		make_food = _osd.make_food;
		make_build_time = _osd.make_build_time;
		make_start_time = _osd.make_start_time;
		remove_build_time = _osd.remove_build_time;
		remove_start_time = _osd.remove_start_time;
		if (0.0 < build_time) { setBuildTime(build_time); }
		return true;
	}
	/**
	 * ORs the bits in; the quest fires only when _flg equals the upgrade bit alone, not when it is
	 * combined with other bits.
	 */
	public void setSaveFlag(int _flg) {
		save_flag |= _flg;
		if (_flg == OBJECT_SAVEFLAG_UPGRADE) { Play.play_mgr.GoalQuest(6,otidx,0,0,0); }
	}
	public void unsetSaveFlag(int _flg) {
		save_flag &= ~_flg;
	}
	/**
	 * Moves existing sprites without creating any. Screen point is the position minus the table's
	 * center offset. The target ring is centred on a box of 1.2 × max(col_w, col_h): e.g. col
	 * 50×40 gives 60, top-left (x-30, y-30). The mark lands at (x-16, y-64) here, while setMark
	 * creates it at (x-20, y-110).
	 */
	public void setPxy(float _px, float _py) {
		px = _px; py = _py; int _x = (int)px, _y = (int)py;
		ObjectTable _object_table = Table.GetObjectTable(otidx);
		_x -= _object_table.center_ofs_x; _y -= _object_table.center_ofs_y;
		int _sz = (int)((float)Math.max(_object_table.col_w, _object_table.col_h) * 1.2f);
		Obj.setDxy(obj_mark, _x-16, _y-64);
		Obj.setDxy(obj_target, _x-(_sz/2), _y-(_sz/2));
		Obj.setDxy(obj_target_ic, _x-88, _y-88);
	}
	public void setTmp(boolean _tmp) {
		tmp = _tmp;
	}
	/**
	 * Same sprite placement as setPxy but from the tmp position; it does not set the tmp flag
	 * itself.
	 */
	public void setTmpPxy(float _tmp_px, float _tmp_py) {
		tmp_px = _tmp_px; tmp_py = _tmp_py; int _x = (int)tmp_px, _y = (int)tmp_py;
		ObjectTable _object_table = Table.GetObjectTable(otidx);
		_x -= _object_table.center_ofs_x; _y -= _object_table.center_ofs_y;
		int _sz = (int)((float)Math.max(_object_table.col_w, _object_table.col_h) * 1.2f);
		Obj.setDxy(obj_mark, _x-16, _y-64);
		Obj.setDxy(obj_target, _x-(_sz/2), _y-(_sz/2));
		Obj.setDxy(obj_target_ic, _x-88, _y-88);
	}
	/**
	 * Propagates the new pid to at most 100 fish that getFishInObject reports for this oid.
	 */
	public void setPID(int _pid) {
		in_pid = _pid; final int _fa_max = 100;
		FishAct _fa[] = new FishAct[_fa_max];
		final int _cnt = Play.play_mgr.getFishInObject(oid, _fa, _fa_max);
		for (int _ictr = 0; _ictr < _cnt; _ictr++) { _fa[_ictr].setPID(_pid); }
	}
	public void setBuildTime(double _build_time) {
		build_time = _build_time;
	}
	public void setStartTime(double _start_time) {
		start_time = _start_time;
	}
	/**
	 * Clamps to the table's hold_ap_max, e.g. max 300 with _ap 450 stores 300. Quest 3 fires only
	 * for exactly 0. With no table row nothing changes.
	 */
	public void setHoldAp(float _ap) {
		ObjectTable _ot = Table.GetObjectTable(otidx);
		if (_ot != null) {
			hold_ap = Math.min(_ap, (float)_ot.hold_ap_max);
			if (_ap == 0.0f) { Play.play_mgr.GoalQuest(3,otidx,0,0,0); }
		}
	}
	/**
	 * Quest 2 fires only when pollution is set to exactly 0.
	 */
	public void setPollution(float _pollution) {
		pollution = _pollution;
		if (_pollution == 0.0f) { Play.play_mgr.GoalQuest(2,otidx,0,0,0); }
	}
	public void setMakeFood(int _food) {
		make_food = _food;
	}
	public void setMakeBuildTime(double _make_build_time) {
		make_build_time = _make_build_time;
	}
	public void setMakeStartTime(double _make_start_time) {
		make_start_time = _make_start_time;
	}
	public void setRemoveBuildTime(double _remove_build_time) {
		remove_build_time = _remove_build_time;
	}
	public void setRemoveStartTime(double _remove_start_time) {
		remove_start_time = _remove_start_time;
	}
	/**
	 * Flags 1 to 4 create a sprite, recreated only when none exists or the flag changed; any other
	 * value destroys it. Flags 1 and 4 draw a 40×45 image above the object (top-left x-20, y-110)
	 * with cursorAction; flags 2 and 3 draw the same image over the full display size with
	 * selectAction. The sprite's group is in_pid-1, and mark is stored even for the destroy case.
	 */
	public void setMark(int _mark_flg) {
		int _x, _y;
		if (tmp) { _x = (int)tmp_px; _y = (int)tmp_py; }
		else { _x = (int)px; _y = (int)py; }
		ObjectTable _object_table = Table.GetObjectTable(otidx);
		_x -= _object_table.center_ofs_x; _y -= _object_table.center_ofs_y;
		if (_mark_flg == 1) {
			if ((obj_mark <= 0) || (mark != _mark_flg)) {
				Obj.destroy(obj_mark); obj_mark = 0;
				obj_mark = Obj.entryAlibImage(
					_x - 20, _y - 110, 40, 45,
					Img.dynamicGet(Play.play_dat.handle_img[3]),
					0, 0, -1, -1, 0, 0xff000000, 299999, 0,
					Play.PLAY_OBJLEV_FIELD
				);
				Obj.setDrawRelative(obj_mark, true);
				Obj.setGroup(obj_mark, in_pid-1);
				Play.win_mgr.win_fnc.cursorAction(obj_mark);
			}
		} else if (_mark_flg == 2) {
			if ((obj_mark <= 0) || (mark != _mark_flg)) {
				Obj.destroy(obj_mark); obj_mark = 0;
				obj_mark = Obj.entryAlibImage(
					_x - _object_table.disp_w/2, _y - _object_table.disp_h/2, _object_table.disp_w, _object_table.disp_h,
					Img.dynamicGet(Play.play_dat.handle_img[4]),
					0, 0, -1, -1, 0, 0xff000000, 880000, 0,
					Play.PLAY_OBJLEV_FIELD
				);
				Obj.setDrawRelative(obj_mark, true);
				Obj.setGroup(obj_mark, in_pid-1);
				Play.win_mgr.win_fnc.selectAction(obj_mark);
			}
		} else if (_mark_flg == 3) {
			if ((obj_mark <= 0) || (mark != _mark_flg)) {
				Obj.destroy(obj_mark); obj_mark = 0;
				obj_mark = Obj.entryAlibImage(
					_x - _object_table.disp_w/2, _y - _object_table.disp_h/2, _object_table.disp_w, _object_table.disp_h,
					Img.dynamicGet(Play.play_dat.handle_img[4]),
					0, 0, -1, -1, 0, 0xff000000, 880000, 0,
					Play.PLAY_OBJLEV_FIELD
				);
				Obj.setDrawRelative(obj_mark, true);
				Obj.setGroup(obj_mark, in_pid-1);
				Play.win_mgr.win_fnc.selectAction(obj_mark);
			}
		} else if (_mark_flg == 4) {
			if ((obj_mark <= 0) || (mark != _mark_flg)) {
				Obj.destroy(obj_mark); obj_mark = 0;
				obj_mark = Obj.entryAlibImage(
					_x - 20, _y - 110, 40, 45,
					Img.dynamicGet(Play.play_dat.handle_img[8]),
					0, 0, -1, -1, 0, 0xff000000, 880000, 0,
					Play.PLAY_OBJLEV_FIELD
				);
				Obj.setDrawRelative(obj_mark, true);
				Obj.setGroup(obj_mark, in_pid-1);
				Play.win_mgr.win_fnc.cursorAction(obj_mark);
			}
		} else {
			Obj.destroy(obj_mark); obj_mark = 0;
		}
		mark = _mark_flg;
	}
	/**
	 * Always destroys both target sprites first, then rebuilds them for the flag. Flag 1 draws
	 * only the ring. Flags 2, 3 and 4 draw a different ring plus a 32×32 icon at (x-88, y-88),
	 * each flag with its own icon image. Any other flag leaves no target sprite.
	 */
	public void setTarget(int _target_flg) {
		int _x, _y;
		if (tmp) { _x = (int)tmp_px; _y = (int)tmp_py; }
		else { _x = (int)px; _y = (int)py; }
		ObjectTable _object_table = Table.GetObjectTable(otidx);
		_x -= _object_table.center_ofs_x; _y -= _object_table.center_ofs_y;
		int _sz = (int)((float)Math.max(_object_table.col_w, _object_table.col_h) * 1.2f);
		target = _target_flg;
		Obj.destroy(obj_target); obj_target = 0;
		Obj.destroy(obj_target_ic); obj_target_ic = 0;
		if (_target_flg == 1) {
			obj_target = Obj.entryAlibImage(
				_x - _sz/2, _y - _sz/2, _sz, _sz,
				Img.dynamicGet(Play.play_dat.handle_img[6]),
				0, 0, -1, -1, 0, 0xff000000, 880000, 0,
				Play.PLAY_OBJLEV_FIELD
			);
			Obj.setDrawRelative(obj_target, true);
			Obj.setGroup(obj_target, in_pid-1);
		} else if (_target_flg == 2) {
			obj_target = Obj.entryAlibImage(
				_x - _sz/2, _y - _sz/2, _sz, _sz,
				Img.dynamicGet(Play.play_dat.handle_img[5]),
				0, 0, -1, -1, 0, 0xff000000, 880000, 0,
				Play.PLAY_OBJLEV_FIELD
			);
			Obj.setDrawRelative(obj_target, true);
			Obj.setGroup(obj_target, in_pid-1);
			obj_target_ic = Obj.entryAlibImage(
				_x - 88, _y - 88, 32, 32,
				Img.dynamicGet(Play.play_dat.handle_img[7]),
				0, 0, -1, -1, 0, 0xff000000, 880000, 0,
				Play.PLAY_OBJLEV_FIELD
			);
			Obj.setDrawRelative(obj_target_ic, true);
			Obj.setGroup(obj_target_ic, in_pid-1);
		} else if (_target_flg == 3) {
			obj_target = Obj.entryAlibImage(
				_x - _sz/2, _y - _sz/2, _sz, _sz,
				Img.dynamicGet(Play.play_dat.handle_img[5]),
				0, 0, -1, -1, 0, 0xff000000, 880000, 0,
				Play.PLAY_OBJLEV_FIELD
			);
			Obj.setDrawRelative(obj_target, true);
			Obj.setGroup(obj_target, in_pid-1);
			obj_target_ic = Obj.entryAlibImage(
				_x - 88, _y - 88, 32, 32,
				Img.dynamicGet(Play.play_dat.handle_img[9]),
				0, 0, -1, -1, 0, 0xff000000, 880000, 0,
				Play.PLAY_OBJLEV_FIELD
			);
			Obj.setDrawRelative(obj_target_ic, true);
			Obj.setGroup(obj_target_ic, in_pid-1);
		} else if (_target_flg == 4) {
			obj_target = Obj.entryAlibImage(
				_x - _sz/2, _y - _sz/2, _sz, _sz,
				Img.dynamicGet(Play.play_dat.handle_img[5]),
				0, 0, -1, -1, 0, 0xff000000, 880000, 0,
				Play.PLAY_OBJLEV_FIELD
			);
			Obj.setDrawRelative(obj_target, true);
			Obj.setGroup(obj_target, in_pid-1);
			obj_target_ic = Obj.entryAlibImage(
				_x - 88, _y - 88, 32, 32,
				Img.dynamicGet(Play.play_dat.handle_img[8]),
				0, 0, -1, -1, 0, 0xff000000, 880000, 0,
				Play.PLAY_OBJLEV_FIELD
			);
			Obj.setDrawRelative(obj_target_ic, true);
			Obj.setGroup(obj_target_ic, in_pid-1);
		}
	}
	/**
	 * Releases all three sprites and zeroes the handles, so a later entry() can reset them without
	 * leaking.
	 */
	public void kill() {
		valid = false;
		Obj.destroy(obj_mark); obj_mark = 0;
		Obj.destroy(obj_target); obj_target = 0;
		Obj.destroy(obj_target_ic); obj_target_ic = 0;
	}
	/**
	 * Returns false and changes nothing while the instance is valid. A non-reduced entry resets
	 * every state field to zero, and the tmp position starts at the entry position.
	 */
	public boolean entry(ObjectEntry _entry) {
		boolean _result = true;
		if (!valid) {
			// The entry is kept so update() can pass it back after a reduce().
			if (oe == null){ oe = new ObjectEntry(); }
			oid = oe.oid = _entry.oid;
			otidx = oe.otidx = _entry.otidx;
			// a reduced object keeps its state and only re-registers its ids
			if (!reduced) {
				in_pid = _entry.in_pid;
				px = _entry.px;
				py = _entry.py;
				build_time = 0.0;
				start_time = 0.0;
				save_flag = 0;
				hold_ap = 0.0f;
				pollution = 0.0f;
				make_food = 0;
				make_build_time = 0.0;
				make_start_time = 0.0;
				remove_build_time = 0.0;
				remove_start_time = 0.0;
				tmp = false;
				tmp_px = _entry.px;
				tmp_py = _entry.py;
				comp_flag = OBJECT_COMPFLAG_NONE;
				mark = 0;
				obj_mark = 0;
				target = 0;
				obj_target = 0;
				obj_target_ic = 0;
			}
			valid = true;
		} else { _result = false; }
		return _result;
	}
	/**
	 * Later checks override earlier ones. For a habitat with hold_ap_max 300 (integer thirds 100
	 * and 200): hold_ap 100 gives INCOME1 and 200 gives INCOME2. Only below 100 does pollution ≥
	 * 75 give MAINTE. A time of 0.0 means no timer is running. A finished build overrides every
	 * type. While isOtherPark() is true, comp_flag keeps its previous value.
	 */
	public void update() {
		if (valid) {
			if (reduced) { entry(oe); reduced = false; }
			if (!Play.play_mgr.isOtherPark()) {
				ObjectTable _ot = Table.GetObjectTable(otidx);
				if (_ot != null) {
					comp_flag = OBJECT_COMPFLAG_NONE;
					if (_ot.type == OBJECT_TYPE_HABI) {
						if (75.0f <= pollution) { comp_flag = OBJECT_COMPFLAG_MAINTE; }
						if (_ot.hold_ap_max*1/3 <= hold_ap) {
							comp_flag = OBJECT_COMPFLAG_INCOME1;
						}
						if (_ot.hold_ap_max*2/3 <= hold_ap) {
							comp_flag = OBJECT_COMPFLAG_INCOME2;
						}
					}
					if (_ot.type == OBJECT_TYPE_PLANT) {
						if ((make_build_time != 0.0) && (make_build_time <= Play.play_mgr.getAbsoluteTime())) { comp_flag = OBJECT_COMPFLAG_MAKE; }
					}
					if (_ot.type == OBJECT_TYPE_DEBLIS) {
						if ((remove_build_time != 0.0) && (remove_build_time <= Play.play_mgr.getAbsoluteTime())) { comp_flag = OBJECT_COMPFLAG_REMOVE; }
					}
					if ((build_time != 0.0) && (build_time <= Play.play_mgr.getAbsoluteTime())) { comp_flag = OBJECT_COMPFLAG_BUILD; }
				}
			}
		}
	}
	/**
	 * Returns the flag it applied, or NONE when there is no table row, no flag, or no food row. It
	 * does not clear comp_flag; the next update() recomputes it from the fields reset here.
	 */
	public int doCompFlag() {
		int _result = OBJECT_COMPFLAG_NONE;
		ObjectTable _ot = Table.GetObjectTable(otidx);
		if (_ot != null) {
			switch (comp_flag) {
			case Object.OBJECT_COMPFLAG_BUILD:
				setStartTime(0.0);
				setBuildTime(0.0);
				Play.play_mgr.addExp(_ot.exp);
				Play.win_mgr.win_fnc.sePlayGetExp();
				break;
			case Object.OBJECT_COMPFLAG_MAKE:
				FoodTable _food = FoodTable.GetFoodTable(make_food);
				if (_food != null) {
					setMakeFood(0); setMakeStartTime(0.0); setMakeBuildTime(0.0);
					Play.play_mgr.addFood(_food.count);
					Play.play_mgr.addExp(_food.exp);
					Play.win_mgr.win_fnc.sePlayGetExp();
					Play.play_mgr.GoalQuest(16,otidx,0,0,0);
				} else { return _result; }
				break;
			case Object.OBJECT_COMPFLAG_REMOVE:
				setRemoveStartTime(0.0);
				setRemoveBuildTime(0.0);
				Play.play_mgr.addExp(_ot.exp);
				Play.win_mgr.win_fnc.sePlayGetExp();
				// Removes this object through the manager; if the debris window is open on this
				// oid, its status is set to 5 and its effect request cleared.
				Play.play_mgr.killObject(oid);
				if ((0 < Play.win_mgr.getStat(WinMgr.WINMGR_WIN_DEBLIS)) && (Play.win_mgr.deblis.sel_object == oid)) {
					Play.win_mgr.deblis.status = 5;
					Play.win_mgr.deblis.objfx_req = 0;
				}
				Play.play_mgr.GoalQuest(4,otidx,0,0,0);
				break;
			case Object.OBJECT_COMPFLAG_INCOME1:
			case Object.OBJECT_COMPFLAG_INCOME2:
				// The payout truncates, e.g. hold_ap 150.7 adds 150 ap.
				Play.play_mgr.addAp((int)hold_ap);
				setHoldAp(0.0f);
				Play.win_mgr.win_fnc.sePlayCollect();
				break;
			case Object.OBJECT_COMPFLAG_MAINTE:
				// Exp equals truncated pollution capped at 100, e.g. 82.5 gives 82.
				Play.play_mgr.addExp(Math.min((int)pollution, 100));
				setPollution(0.0f);
				Play.win_mgr.win_fnc.sePlayMaintenance();
				break;
			default:
				return _result;
			}
			_result = comp_flag;
		}
		return _result;
	}
}
