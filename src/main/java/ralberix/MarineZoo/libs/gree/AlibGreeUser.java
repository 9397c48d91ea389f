/*
 * Wraps one GreeUser for the invite list. The install flag is taken at construction. The ignore
 * status starts BUSY and an SDK callback resolves it later, except for the local user, who is NON
 * at once. AlibGreeUserList builds one wrapper per friend, and callers poll getIgnoreStatus until
 * it leaves BUSY.
 */
package ralberix.MarineZoo.libs.gree;

import android.text.TextUtils;

import net.gree.asdk.api.GreePlatform;
import net.gree.asdk.api.GreeUser;

import org.apache.http.HeaderIterator;

public class AlibGreeUser  {
	static public int IGNORE_STATUS_BUSY=1;
	static public int IGNORE_STATUS_IGNORE=2;
	static public int IGNORE_STATUS_NON=3;
	
	private volatile boolean installFlag;
	private volatile int ignoreStatus;
	private volatile GreeUser greeUser;
	
	public AlibGreeUser(GreeUser user) {
		greeUser=user;
		setInstallFlag(greeUser.getHasApp());
		if (TextUtils.equals(greeUser.getId(),GreePlatform.getLocalUser().getId())) {
			setIgnoreStatus(IGNORE_STATUS_NON);
		} else {
			setIgnoreStatus(IGNORE_STATUS_BUSY);
			// Asks whether this user ignores the local user. The status stays BUSY until one of
			// the callbacks below runs.
			greeUser.isIgnoringUserWithId(GreePlatform.getLocalUser().getId(), new GreeUser.GreeIgnoredUserListener() {
			    @Override
			    public void onSuccess(int index, int count, String[] users) {
			    	setIgnoreStatus(IGNORE_STATUS_NON);
			    	for(int i=0;i<count;i++) {
			    		// Matches the local id as a substring of each of the first count returned
			    		// ids; any match sets IGNORE.
			    		if (users[i].indexOf(GreePlatform.getLocalUser().getId())>=0) {
					    	setIgnoreStatus(IGNORE_STATUS_IGNORE);
							break;
					    }
			    	}
			    }
			    @Override
			    public void onFailure(int responseCode, HeaderIterator headers,
			                          String response) {
			    	// A failed check counts as ignoring, which keeps this user out of invites.
			    	setIgnoreStatus(IGNORE_STATUS_IGNORE);
			    }
			});
		}
	}
		
	/**
	 * @return the installFlag
	 */
	public boolean isInstallFlag() {
		return installFlag;
	}

	/**
	 * @param installFlag the installFlag to set
	 */
	private void setInstallFlag(boolean installFlag) {
		this.installFlag = installFlag;
	}

	/**
	 * @return the ignoreStatus
	 */
	public int getIgnoreStatus() {
		return ignoreStatus;
	}

	/**
	 * @param ignoreFlag the ignoreFlag to set
	 */
	private void setIgnoreStatus(int ignoreFlag) {
		this.ignoreStatus = ignoreFlag;
	}

	/**
	 * @return the greeUser
	 */
	public GreeUser getUser() {
		return greeUser;
	}
}
