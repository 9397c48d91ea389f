/*
 * Compares a server file list with the locally recorded versions and downloads the files whose
 * version changed. setUpdateList must run first: it fills the static newlist, shared by every
 * instance, with each name's server version and the version already held. update then gathers the
 * names whose two versions differ, fetches them asynchronously and, on completion, writes the
 * fetched versions to updatelist.sav. The busy flag is set while that download runs and cleared by
 * its callback.
 */
package ralberix.MarineZoo;

import ralberix.MarineZoo.Play.Table;
import ralberix.MarineZoo.libs.AlibFile;
import ralberix.MarineZoo.libs.AlibHttpConnect;
import ralberix.MarineZoo.libs.AlibHttpConnectAsync;

import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Pattern;

public class DownloadResource {
	private boolean busy;
	private void clear() {
		newlist=null;
		busy=false;
	}
	public class UpdateInfo {
		public int version;
		public int oldVersion;
	}
	public DownloadResource() {
		clear();
	}
	private static HashMap<String,UpdateInfo> newlist=null;
	
	private HashMap<String,UpdateInfo> getUpdateList(byte[] data){
		HashMap<String, UpdateInfo> upd=null;
		if(data==null) return upd;
		String listdata=null;
		try {
			listdata=new String(data,"UTF-8");
		}catch(Exception e) {}
		
		if(listdata==null) return upd;
		// Carriage returns are dropped and runs of newlines split lines, so CRLF text and blank
		// lines both parse; each line needs a name and a version separated by commas.
		listdata=listdata.replaceAll(Pattern.quote("\r"), "");
		Pattern p = Pattern.compile("[\n]+");
		String[] line = p.split(listdata);
		if(line.length<=0) return upd;
		p = Pattern.compile("[,]+");
		upd=new HashMap<String, UpdateInfo>();
		for(int i=0;i<line.length;++i){
			String[] param = p.split(line[i]);
			UpdateInfo ui=new UpdateInfo();
			ui.version=Table.alib_atoi(param[1]);
			ui.oldVersion=ui.version;
			upd.put(param[0],ui);
		}
		return upd;
	}
	public boolean setUpdateList() {
		boolean ok=false;
		HashMap<String, UpdateInfo> oldlist;
		AlibHttpConnect ahttp = new AlibHttpConnect();
		newlist = getUpdateList(ahttp.connect("GET", Global.GAME_RESOURCELIST_URLDIR + "filelist.txt"));
		if(newlist!=null) {
			byte[] tmp = AlibFile.AlibFileDocRead("updatelist.sav");
			if(tmp == null) {
				tmp=AlibFile.AlibFileResRead("filelist.txt");
			}
			oldlist=getUpdateList(tmp);
			if(oldlist!=null) {
				Iterator<String> it = newlist.keySet().iterator();
				while(it.hasNext()){
					String strKey = it.next();
					UpdateInfo strVal = newlist.get(strKey);
					if(oldlist.containsKey(strKey)){
						UpdateInfo oldui = oldlist.get(strKey);
						// E.g. server 5 and held 3 sets oldVersion 3, so the file is fetched; held
						// 5 or 7 leaves oldVersion equal to version, so it is skipped; a name
						// missing from the held list gets 0 and is fetched.
						if(strVal.version>oldui.version) {
							strVal.oldVersion=oldui.version;
						}
					}else {
						strVal.oldVersion=0;
					}
		        }
				return true;
			}
		}
		// If either list fails to load or parse, newlist and busy are reset and false is returned.
		clear();
		return ok;
	}

	public boolean update() {
		if(newlist!=null) {
			setBusy(true);
			int count=0;
			Iterator<String> it = newlist.keySet().iterator();
			while(it.hasNext()){
				String strKey = it.next();
				UpdateInfo strVal = newlist.get(strKey);
				if(strVal.version!=strVal.oldVersion) {
					++count;
				}
	        }
			String[] loadList=new String[count];
			it = newlist.keySet().iterator();
			int count1=0;
			while(it.hasNext()){
				String strKey = it.next();
				UpdateInfo strVal = newlist.get(strKey);
				if(strVal.version!=strVal.oldVersion) {
					loadList[count1]=new String(strKey);
					++count1;
				}
	        }
			if(count1<=0) {
				setBusy(false);
				return true;
			}
			AlibHttpConnectAsync hca=new AlibHttpConnectAsync(Global.activity,loadList){
				@Override
				 protected void onAsyncTaskComplete(String[] result, int count) {
					if(count<=0)	{
					}else{
						for(int i=0;i<count;++i){
							if(newlist.containsKey(result[i])){
								UpdateInfo ui = newlist.get(result[i]);
								// Only names the task reports as done are marked current, and the
								// file stores oldVersion, so the others keep their old number and
								// are fetched again on the next run.
								ui.oldVersion=ui.version;
								newlist.put(result[i],ui);
							}
						}
						StringBuffer tmp=new StringBuffer();
						Iterator<String> it = newlist.keySet().iterator();
						while(it.hasNext()){
							String strKey = it.next();
							UpdateInfo strVal = newlist.get(strKey);
							tmp.append(strKey);
							tmp.append(",");
							tmp.append(strVal.oldVersion);
							tmp.append("\n");
				        }
				        AlibFile.AlibFileDocWrite("updatelist.sav",tmp.toString().getBytes());
					}
					DownloadResource.this.setBusy(false);
				}
			};
			hca.execute();
			return true;
		}
		return true;
	}
	public boolean isBusy() {
		return busy;
	}
	public void setBusy(boolean busy) {
		this.busy = busy;
	}
}
