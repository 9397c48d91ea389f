/*
 * Holds a park's id and a validity state, and serializes that id through nested save-data classes.
 * entry activates an inactive park and copies the entry's pid, while kill clears both flags.
 * reduce, only on a valid park, marks it reduced but keeps it valid, and the next update passes
 * the stored entry back to entry (which subclasses may override) and then clears the mark.
 * ParkSaveData writes a four-byte size followed by ParkEntry's four-byte pid, so its getSize is 8.
 */
package ralberix.MarineZoo.Play;

import ralberix.MarineZoo.Global;

public class Park{
	ParkEntry pe;
	public int pid;
	private boolean reduced;
	private boolean valid = false;
	
	public boolean isValid(){return valid;}

//public
	public void kill(){valid = reduced = false;}
	void reduce(){
		if(!isValid())return;
		// kill clears both flags first, so the two assignments below leave the park valid with
		// only the reduced mark set.
		kill();
		reduced = true;//マイナスされたフラグ
		valid = true;
	}
	/**
	 * Returns 0 for an invalid park; otherwise it records the fixed size (8) and the pid into the
	 * caller's save data and returns that size.
	 */
	public int getSaveData(ParkSaveData _psd){
		if(!isValid())return 0;
		_psd.data_size = ParkSaveData.getSize();
		_psd.e.pid = pid;
		return _psd.data_size;
	}
	public boolean setSaveData(ParkSaveData _psd){
		if(!isValid())return false;
		return true;
	}
	/**
	 * A second entry is refused while valid; the ParkEntry is created on first use, and both it
	 * and this park take the caller's pid.
	 */
	public boolean entry(ParkEntry _entry){
		if(valid)return false;
		if(pe == null)pe = new ParkEntry();
		pe.pid = pid = _entry.pid;
		valid = true;
		return true;
	}
	public void update(){
		if(!valid || !reduced)return;
		entry(pe);
		reduced = false;
	}
	//公園データ
  public static class ParkEntry{
  	public int pid;
		public void clear(){
			pid = 0;
		}
		/**
		 * _pos+_size is the read limit; the returned position is four bytes past the pid.
		 */
		public int loadFromByteArray(byte[] _buf,int _pos,int _size){
			final int _st = _pos;
			final int _end = _st+_size;
			
			//-- ID
			pid = Global.readInt(_buf, _pos, _end);
			_pos += 4;
			return _pos;
		}
		public int storeToByteArray(byte[] _buf,int _pos,int _size){
			//-- ID
			_pos = Global.intToByteArray(_buf, _pos, pid, _buf.length);
			return _pos;
		}
		public static int getSize(){return 4;}
  }
  //パーク
  public static class ParkSaveData{
  	public int data_size;
  	public ParkEntry e = new ParkEntry();
		public void clear(){
			data_size = 0;
			e.clear();
		}
		public int loadFromByteArray(byte[] _buf,int _pos,int _size){
			final int _st = _pos;
			final int _end = _st+_size;
			
			//-- データサイズ
			data_size = Global.readInt(_buf, _pos, _end);
			_pos += 4;
			_pos = e.loadFromByteArray(_buf,_pos,_size);
			return _pos;
		}
		/**
		 * Field order must match loadFromByteArray: size first, then the entry's pid.
		 */
		public int storeToByteArray(byte[] _buf,int _pos,int _size){
			//-- データサイズ
			_pos = Global.intToByteArray(_buf, _pos, data_size, _buf.length);
			_pos = e.storeToByteArray(_buf, _pos, _size);
			return _pos;
		}
		public static int getSize(){
			int _size = 4;	//int data_size
			_size += ParkEntry.getSize();
			return _size;
		}
  }
}
