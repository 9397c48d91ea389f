/*
 * Wraps GREE SDK calls for the game. Login and logout update a shared volatile loginStatus, which
 * SDK listeners change and callers poll. The friend list is cached and loaded through
 * AlibGreeUserList by waiting in a polling loop. inviteOpen picks friends who lack the app and are
 * not ignoring the local user, opens the invite dialog, and grants bonus points unless a grant is
 * stored for the same or a later date, keeping that time in a file. Wallet payment and deposit
 * popups run on the UI thread and report back to Play.win_mgr.yesno.
 */
package ralberix.MarineZoo.libs.gree;

import ralberix.MarineZoo.Global;
import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.Table;
import ralberix.MarineZoo.libs.AlibFile;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TreeMap;

import net.gree.asdk.api.GreePlatform;
import net.gree.asdk.api.auth.Authorizer;
import net.gree.asdk.api.ui.Dashboard;
import net.gree.asdk.api.ui.InviteDialog;
import net.gree.asdk.api.wallet.Deposit;
import net.gree.asdk.api.wallet.Payment;
import net.gree.asdk.api.wallet.PaymentItem;

import org.apache.http.HeaderIterator;
import org.json.JSONArray;
import org.json.JSONObject;

public class AlibGreePlatform {
	/**
	 * Values of loginStatus. BUSY means an SDK authorize or logout request is in flight, and it
	 * blocks new login or logout calls.
	 */
	static public int LOGIN_STATUS_LOGOUT=0;
	static public int LOGIN_STATUS_LOGIN=1;
	static public int LOGIN_STATUS_BUSY=2;
	static public int LOGIN_STATUS_CANCEL=3;
	static public int LOGIN_STATUS_ERROR=4;

    /**
     * SDK listener callbacks write this and polling callers read it, so it is volatile.
     */
    static private volatile int loginStatus;
    /**
     * Becomes true when the SDK reports a local user update during login, and stays true until
     * setUpdateFlag(false) is called.
     */
    static private volatile boolean updateFlag;
    /**
     * Cached result of the last friend load. It is null before any load and after a blocking load
     * that failed.
     */
    static private volatile AlibGreeUserList friendList;
	static public final int TABLE_FRIEND_MAX=256;
    /**
     * File that holds the time of the last invite bonus as the 8 raw bytes of a double.
     */
    static private String INVITE_BONUS_TIME_FILE="invitebonustime.dat";
    static int INVITE_BONUS_POINT=200;

    /**
     * Resets the shared static state: each construction returns login to LOGOUT, clears the update
     * flag and drops the cached friend list.
     */
    public AlibGreePlatform() {
        loginStatus=LOGIN_STATUS_LOGOUT;
        setUpdateFlag(false);
        friendList=null;
    }

    public static void login(Activity act) {
    	// Runs from LOGOUT, CANCEL or ERROR, so a cancelled or failed login can be retried by
    	// calling again.
    	if (loginStatus!=LOGIN_STATUS_BUSY && loginStatus!=LOGIN_STATUS_LOGIN) {
    		// An already authorized user goes straight to LOGIN. Otherwise the status stays BUSY
    		// until one listener below sets LOGIN, CANCEL or ERROR.
    		loginStatus=Authorizer.isAuthorized()?LOGIN_STATUS_LOGIN:LOGIN_STATUS_BUSY;
    		if (!Authorizer.isAuthorized()) {
    			Authorizer.authorize(act, new Authorizer.AuthorizeListener() {
					@Override
					public void onAuthorized() {
						loginStatus=LOGIN_STATUS_LOGIN;
					}
					@Override
					public void onCancel() {
						loginStatus=LOGIN_STATUS_CANCEL;
					}
					@Override
					public void onError() {
						loginStatus=LOGIN_STATUS_ERROR;
					}
    			},
    			new Authorizer.UpdatedLocalUserListener() {
					@Override
					public void onUpdateLocalUser() {
						setUpdateFlag(true);
					}
    			});
    		}
    	}
    }

    public static void logout(Activity act) {
    	// Skipped only while BUSY. When the user is not authorized, it just sets LOGOUT and makes
    	// no SDK call.
    	if (loginStatus!=LOGIN_STATUS_BUSY) {
    		loginStatus=Authorizer.isAuthorized()?LOGIN_STATUS_BUSY:LOGIN_STATUS_LOGOUT;
    		if (Authorizer.isAuthorized()) {
    			// The authorize and local-user listeners passed after the logout listener have
    			// empty bodies, so only the logout listener changes loginStatus.
    			Authorizer.logout(act, new Authorizer.LogoutListener() {
					@Override
					public void onLogout() {
						loginStatus=LOGIN_STATUS_LOGOUT;
					}
					@Override
					public void onCancel() {
						loginStatus=LOGIN_STATUS_CANCEL;
					}
					@Override
					public void onError() {
						loginStatus=LOGIN_STATUS_ERROR;
					}
    			},
    			new Authorizer.AuthorizeListener() {
					
    				
					@Override
					public void onCancel() {
					}
					
					@Override
					public void onAuthorized() {
					}
					
					@Override
					public void onError() {
					}
				},
    			new Authorizer.UpdatedLocalUserListener() {
					
					@Override
					public void onUpdateLocalUser() {
					}
				});
    		}
    	}
    }
    
	public static int getLoginStatus() {
		return loginStatus;
	}

	public static boolean isUpdateFlag() {
		return updateFlag;
	}

	public static void setUpdateFlag(boolean upd) {
		AlibGreePlatform.updateFlag = upd;
	}
	public static void UserInit() {
        // Starts a load of up to 255 friends from offset 0 and does not wait. Until its callback
        // arrives the list is BUSY, so a getFriendList call in that time replaces it with a
        // blocking load.
        friendList=loadFriend(0,255);
    }

    public static AlibGreeUserList getFriendList(boolean update) {
    	// Reloads when there is no cache, when the caller asks for it, or when the cached list is
    	// not in LOAD. Because the reload blocks and gives null on failure, the next call tries
    	// again.
    	if (friendList==null || update || friendList.getStatus()!=AlibGreeUserList.LOADING_STATUS_LOAD) {friendList=loadFriendAsync(0,255);}
    	return friendList;
    }

	public static void dashboardOpen(Activity act) {
		final TreeMap<String,Object> params=new TreeMap<String,Object>();
		params.put("app_id","YOUR_GREE_APP_ID");
		params.put("user_id",GreePlatform.getLocalUser().getId());
		Dashboard.launch(act, 1, params);
	}

	static double getInviteBonusTime() {
		byte _buf[]=AlibFile.AlibFileDocRead(INVITE_BONUS_TIME_FILE);
		// A missing or empty file gives 0, which the daily check then uses as the last grant time.
		if ( _buf!=null && _buf.length>0) {
			return Global.readDouble(_buf,0,_buf.length);
		} else {
			return 0;
		}
	}
	
	static void setInviteBonusTime(double _val) {
		byte _buf[]=new byte[8];
		// Stores the double's raw IEEE 754 bits as a long across 8 bytes.
		Global.longToByteArray(_buf,0,Double.doubleToLongBits(_val),0);
		AlibFile.AlibFileDocWrite(INVITE_BONUS_TIME_FILE, _buf);
	}

	private static void sub_inviteOpen(final String message,final String[] userList) {
		Global.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Built inside the UI-thread runnable, so the no-argument Handler constructor
				// binds to the UI thread's looper.
				Handler handler=new Handler(){
					@Override
					public void handleMessage(Message msg)
					{
						switch(msg.what){
						// Only what == 2 is handled. Its obj must be a JSONObject holding
						// data.recipient_user_ids, and a bonus needs at least one recipient.
						case 2:
							// Any JSON or date exception is swallowed, so in that case no bonus is
							// granted.
							try {
								JSONObject json = (JSONObject)msg.obj;
								JSONObject data = json.getJSONObject("data");
								JSONArray ids = data.getJSONArray("recipient_user_ids");
								int n = ids.length();
								if (n>0) {
									double now=Play.play_mgr.getAbsoluteTime();
									double last=getInviteBonusTime();
									Date ndate=Table.alib_get_ymd(now);
									Date ldate=Table.alib_get_ymd(last);
									Calendar nCal=Calendar.getInstance();
									Calendar lCal=Calendar.getInstance();
									nCal.setTime(ndate);
									lCal.setTime(ldate);
									int ny=nCal.get(Calendar.YEAR);
									int ly=lCal.get(Calendar.YEAR);
									// Calendar months start at 0, hence the +1. The comparison
									// below only needs both months treated the same way.
									int nm=nCal.get(Calendar.MONTH)+1;
									int lm=lCal.get(Calendar.MONTH)+1;
									int nd=nCal.get(Calendar.DAY_OF_MONTH);
									int ld=lCal.get(Calendar.DAY_OF_MONTH);
									// the bonus is granted at most once a day
									if (ly>=ny && lm>=nm && ld>=nd) {
									} else {
										// Reached when the last grant's year, month or day is
										// below the current one. Example: last day 4 and now day
										// 5, same month and year: store now, add
										// INVITE_BONUS_POINT (200), call save(false). A second
										// invite on day 5 makes all three checks hold, so it is
										// skipped.
										setInviteBonusTime(now);
										Play.play_mgr.addGp(INVITE_BONUS_POINT);
										Play.play_mgr.save(false);
									}
								}
							} catch (Exception e) {
							}
							break;
						}
					}
				};
				InviteDialog dialog = new InviteDialog(Global.activity);
				dialog.setHandler(handler);
				final TreeMap<String,Object> params=new TreeMap<String,Object>();
				params.put("body", message);
				params.put("to_user_id", userList);
				dialog.setParams(params);
				dialog.show();
			}
		});
	}
	public static void inviteOpen(final String message, final String cb_url) {
		AlibGreeUserList gul=getFriendList(false);
		// A failed load gives null, and then no dialog opens.
		if (gul!=null) {
			String[] userList=null;
			int count=0;
			int i;
			for(i=0;i<gul.getCount();i++) {
				// First pass counts friends who lack the app and have ignore status NON. Friends
				// in BUSY or IGNORE are left out.
				if (!gul.isInstall(i) && gul.isIgnore(i)==AlibGreeUser.IGNORE_STATUS_NON ) {
					count++;
				}
			}
			if (count>0) {
				// Second pass applies the same test to fill exactly count slots.
				userList=new String[count];
				count=0;
				for(i=0;i<gul.getCount();i++) {
					if (!gul.isInstall(i) && gul.isIgnore(i)==AlibGreeUser.IGNORE_STATUS_NON ) {
						userList[count]=gul.getUser(i).getId();
						count++;
					}
				}
			} else {
				// 招待する者がいない
				userList=new String[1];
				// With nobody eligible, the dialog still opens, with a single empty id.
				userList[0]="";
			}
			sub_inviteOpen(message,userList);
		}
	}
	
	private static void sub_walletPayment(final String item_id,final String item_name,final String item_desc,
			final int price, final int quantity, final String opt_msg, final String image_url, final String cb_url) {
		final Activity act=Global.activity;
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	PaymentItem pItem=new PaymentItem(item_id, item_name, price, quantity);
            	pItem.setImageUrl(image_url);
            	pItem.setDescription(item_desc);
            	ArrayList<PaymentItem> items = new ArrayList<PaymentItem>();
            	items.add(pItem);
            	Payment payment = new Payment(opt_msg, items);
            	payment.setCallbackUrl(cb_url);
            	// Success passes true with the payment id. Failure and cancel both pass false, so
            	// the yes/no window gets the same result for either.
            	payment.request(Global.activity, new Payment.PaymentListener() {
            	    @Override
            	    public void onSuccess(int responseCode, HeaderIterator headers,
            	                          String paymentId) {
                       Play.win_mgr.yesno._finishWalletPayment(true, paymentId, item_id);
            	    }
            	    @Override
            	    public void onFailure(int responseCode, HeaderIterator headers,
            	                          String paymentId, String response) {
            	        Play.win_mgr.yesno._finishWalletPayment(false, paymentId, item_id);
            	    }
            	    @Override
            	    public void onCancel(int responseCode, HeaderIterator headers,
            	                         String paymentId) {
                    	Play.win_mgr.yesno._finishWalletPayment(false, paymentId, item_id);
            	    }
            	});
            }
        });
	}
	// 入金 (coin deposit) popup; the yes/no dialog closes when it closes
	public static void walletDeposit() {
		Global.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Deposit.launchDepositPopup(Global.activity, new Deposit.DepositListener() {
					@Override
					public void onClose() {
						Play.win_mgr.yesno._closeWalletDepositHandler();
					}
				});
			}
		});
	}
	public static void walletPayment(final String item_id, final String item_name, final String item_desc,
            final int price, final int quantity, final String opt_msg, final String image_url, final String cb_url) {
		// Returns without any popup when the id, name or description is null.
		if (item_id==null || item_name==null || item_desc==null) return;
		String _cb_url="http://payment.example/sns01/payment.php";
		// A null or empty cb_url keeps the default callback URL.
		if (cb_url==null) {
		} else {
			if (cb_url.length()<=0) {
			} else {
				_cb_url=cb_url;
			}
		}
		sub_walletPayment(item_id, item_name, item_desc, price, quantity, opt_msg, image_url, _cb_url);
	}
	private static AlibGreeUserList loadFriend(int offset, int count) {
		final AlibGreeUserList gul = new AlibGreeUserList();
		gul.loadFriend(offset, count);
		return gul;
	}
	/**
	 * Blocks the calling thread until the friend list and every friend's ignore status have
	 * settled, then returns the list, or null unless it reached LOAD.
	 */
	private static AlibGreeUserList loadFriendAsync(int offset, int count) {
		final AlibGreeUserList gul = new AlibGreeUserList();
		gul.loadFriend(offset,count);
		// wait until the list and every user's ignore status are loaded
		for (;;) {
			// Polls every 10 ms while the SDK request is pending. Interrupts are swallowed and the
			// wait goes on.
			if (gul.getStatus()==AlibGreeUserList.LOADING_STATUS_BUSY) {
				try {Thread.sleep(10);} catch(Exception e) {}
				continue;
			}
			if (gul.getStatus()==AlibGreeUserList.LOADING_STATUS_LOAD) {
				int i;
				// After LOAD, keeps waiting while any friend's ignore check is still BUSY. A
				// NONLOAD or ERROR status ends the loop at once.
				for (i=0;i<gul.getCount();i++) {
					if (gul.isIgnore(i)==AlibGreeUser.IGNORE_STATUS_BUSY) {
						break;
					}
				}
				if (i<gul.getCount()) {
					try {Thread.sleep(10);} catch(Exception e) {}
					continue;
				}
			}
			break;
		}
		if (gul.getStatus()!=AlibGreeUserList.LOADING_STATUS_LOAD) return null;
		return gul;
	}
}
