/*
 * Caches resource files read through AlibFile in 256 slots, each with a name, the loaded bytes and
 * a reference count. read returns the cached array on a name hit and raises its count, or else
 * loads the file into the first empty slot. destroy finds a slot by array identity and frees it
 * once the count reaches zero. init must run before read.
 */
package ralberix.MarineZoo;

import ralberix.MarineZoo.libs.AlibFile;
import ralberix.MarineZoo.libs.AlibScreenCtrl;

public class Data
{
	private static final int DATA_CASH_MAX=256;
	private static final String DATA_NAME_STR_ADD_EN = "_en";

	public static class DataBin {
		public byte[] bin;
		public DataBin() {
			bin=null;
		}
	}
	
	/* data ptrs and read counters*/
	private static DataBin[] data;
	private static String[] name;
	private static int[] ctr;

	public static void init(){
		data = new DataBin[DATA_CASH_MAX];
		name = new String[DATA_CASH_MAX];
		ctr = new int[DATA_CASH_MAX];
		for(int i=0;i<DATA_CASH_MAX;i++){
			data[i] = null;
			name[i] = null;
			ctr[i] = 0;
		}
	}
	public static void exit(){
		for(int i=0;i<DATA_CASH_MAX;i++){
			if(data[i] != null) {
				data[i].bin = null;
			}
			data[i] = null;
			name[i] = null;
			ctr[i] = 0;
		}
	}
	public static boolean Load() {
		return true;
	}
	public static boolean Save() {
		return true;
	}
	private static DataBin _readSub(String _name) {
		DataBin ptr;
		ptr=new DataBin();
		ptr.bin=AlibFile.AlibFileResRead(_name);
		if(ptr.bin==null) ptr=null;
		return ptr;
	}
	public static byte[] read(String _name)
	{
		int _idx;
		byte[] bs = null;
		for(_idx=0;_idx<DATA_CASH_MAX;_idx++){
			if(name[_idx]!=null && 0 == _name.compareTo(name[_idx])){
				ctr[_idx]++;
				bs = data[_idx].bin;
				return bs;
			}
		}
		for(_idx=0;_idx<DATA_CASH_MAX;_idx++){
			if(data[_idx] == null)	break;
		}
		// With every slot taken, null is returned and nothing is loaded.
		if(_idx>=DATA_CASH_MAX)	return bs;
		// A failed load leaves the slot null, so it stays free and null is returned.
		data[_idx] = _readSub(_name);
		if(data[_idx]!=null){
			name[_idx] = new String(_name);
			ctr[_idx] = 1;
			bs = data[_idx].bin;
		}
		return bs;
	}
	public static byte[] DataReadBilingual(String _name) {
		if(!AlibScreenCtrl.AlibScreenIsLangJa()) {
			String _exp="";
			// Unless Japanese, "_en" goes before the first dot, so "map.bin" becomes "map_en.bin";
			// with no dot, or a dot at index 0, it is appended at the end.
			int _eo=_name.indexOf('.');
			if(_eo>0) {
				_exp=_name.substring(_eo).trim();
				_name=_name.substring(0, _eo).trim();
			}
			_name=_name.concat(DATA_NAME_STR_ADD_EN);
			_name=_name.concat(_exp);
		}
		return read(_name);
	}
	public static void destroy(byte[] bin) {
		if(data==null) return;
		for(int _idx=0;_idx<DATA_CASH_MAX;_idx++){
			if(data[_idx] == null)	continue;
			if(data[_idx].bin==bin){
				ctr[_idx]--;
				if(ctr[_idx]==0){
					name[_idx] = null;
					data[_idx].bin = null;
					data[_idx] = null;
				}
				return;
			}
		}
	}
}
