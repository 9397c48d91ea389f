/*
 * Static shortcuts that forward park, object and fish lookups by id to the shared Play.play_mgr.
 */
package ralberix.MarineZoo.Play;

public class PlayFnc {
	public static ParkAct getPark(int _pid){
		return Play.play_mgr.getPark(_pid);
	}
	public static ObjectAct getObject(int _oid){
		return Play.play_mgr.getObject(_oid);
	}
	public static FishAct getFish(int _fid){
		return Play.play_mgr.getFish(_fid);
	}

}
