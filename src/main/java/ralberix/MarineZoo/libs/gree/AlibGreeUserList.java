/*
 * Loads the local user's friends through the SDK, acting as its own listener, and wraps each
 * friend as an AlibGreeUser. The status moves from NONLOAD to BUSY, then to LOAD or ERROR. Every
 * accessor answers only in LOAD; otherwise they return 0, false, IGNORE_STATUS_BUSY or null.
 */
package ralberix.MarineZoo.libs.gree;

import net.gree.asdk.api.GreePlatform;
import net.gree.asdk.api.GreeUser;

import org.apache.http.HeaderIterator;

public class AlibGreeUserList implements GreeUser.GreeUserListener {
	static public int LOADING_STATUS_NONLOAD=0;
	static public int LOADING_STATUS_LOAD=1;
	static public int LOADING_STATUS_BUSY=2;
	static public int LOADING_STATUS_ERROR=3;
	
	private volatile int loadStatus;
	private volatile AlibGreeUser[] users;
	private volatile int userCount;
	
	public AlibGreeUserList() {
		setStatus(LOADING_STATUS_NONLOAD);
		users=null;
		userCount=0;
	}
	public void loadFriend(int offset,int count) {
		// A call while BUSY is ignored, so each list has at most one request in flight.
		if (getStatus()!=LOADING_STATUS_BUSY) {
			setStatus(LOADING_STATUS_BUSY);
			GreeUser u = GreePlatform.getLocalUser();
			u.loadFriends(offset, count, this);
		}
	}
	
	@Override
	public void onSuccess(int index, int count, GreeUser[] u) {
		// The SDK's count sizes the array, so u must hold at least that many users.
		userCount=count;
		users=new AlibGreeUser[userCount];
		for (int i=0;i<userCount;i++) {
			users[i]=new AlibGreeUser(u[i]);
		}
		// LOAD is set only after every wrapper exists, so accessors gated on LOAD never see a
		// partly filled array.
		setStatus(LOADING_STATUS_LOAD);
	}

	@Override
	public void onFailure(int responseCode, HeaderIterator headers,
			String response) {
		setStatus(LOADING_STATUS_ERROR);
	}

	/**
	 * @return the loadStatus
	 */
	public int getStatus() {
		return loadStatus;
	}

	/**
	 * @param st the loadStatus to set
	 */
	public void setStatus(int st) {
		this.loadStatus = st;
	}
	public int getCount() {
		return (getStatus()==LOADING_STATUS_LOAD)?userCount:0;
	}
	public boolean isInstall(int num) {
		// An index at or beyond userCount returns the default instead of reading the array.
		if (getStatus()==LOADING_STATUS_LOAD && userCount>num) {
			return users[num].isInstallFlag();
		} else {
			return false;
		}
	}
	public int isIgnore(int num) {
		if (getStatus()==LOADING_STATUS_LOAD && userCount>num) {
			return users[num].getIgnoreStatus();
		} else {
			return AlibGreeUser.IGNORE_STATUS_BUSY;
		}
	}
	public GreeUser getUser(int num) {
		if (getStatus()==LOADING_STATUS_LOAD && userCount>num) {
			return users[num].getUser();
		} else {
			return null;
		}
	}
}
