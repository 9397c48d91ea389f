package ralberix.MarineZoo.libs;

import ralberix.MarineZoo.Global;

import android.app.ProgressDialog;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import net.gree.asdk.api.GreePlatform;
import net.gree.asdk.api.GreeUser;

/**
 * Client of the game server (Global.APP_DB_URL). One shared request and reply state: callers
 * clear, queue keys, send a command and read the reply back.
 * Wire format (both ways): "key=value&key=value", every key and value percent-encoded byte by byte
 * (a String is its UTF-8 bytes, an int its decimal text, a byte[] its raw bytes). A request adds
 * "<cmd>" (the command), "<uid>" (the local GREE user id) and "<recv>" (the receive keys, joined
 * by commas). A reply holding "<ERROR>" is a failure.
 */
public class AlibNet {
	/** Default for the byte[] getter: selects it and gives null when the key is absent. */
	public static final byte[] ALIBNET_DATATYPE_DATA = null;

	private static final String ENC = "ISO-8859-1";		// 1 char = 1 byte

	private static LinkedHashMap<String,byte[]> send_data = new LinkedHashMap<String,byte[]>();
	private static ArrayList<String> recv_key = new ArrayList<String>();
	private static HashMap<String,byte[]> recv_data = new HashMap<String,byte[]>();
	private static volatile ProgressDialog bar = null;

	public static void AlibNetClear(){
		send_data.clear();
		recv_key.clear();
		recv_data.clear();
	}

	public static void AlibNetSendRequest(String key, String value){
		AlibNetSendRequest(key, utf8(value));
	}
	public static void AlibNetSendRequest(String key, int value){
		AlibNetSendRequest(key, Integer.toString(value));
	}
	public static void AlibNetSendRequest(String key, byte[] value){
		send_data.put(key, value);
	}

	public static void AlibNetReceiveRequest(String key){
		recv_key.add(key);
	}

	/** Blocks until the reply is in. On failure "<ERROR>" holds the server's text, or "" when nothing came back. */
	public static boolean AlibNetSend(String command){
		AlibHttpConnect http = new AlibHttpConnect();
		String recv = String.join(",", recv_key);
		GreeUser user = GreePlatform.getLocalUser();
		http.setParam(enc(utf8("<cmd>")), enc(utf8(command)));
		http.setParam(enc(utf8("<uid>")), enc(utf8(user != null ? user.getId() : "")));
		if(recv.length() > 0){
			http.setParam(enc(utf8("<recv>")), enc(utf8(recv)));
		}
		for(String k : send_data.keySet()){
			http.setParam(enc(utf8(k)), enc(send_data.get(k)));
		}
		byte[] buf = http.connect("POST", Global.APP_DB_URL);

		recv_data.clear();
		try {
			if(buf == null){ throw new Exception(); }
			String body = new String(buf, ENC);
			for(String kv : body.split("&")){
				int eq = kv.indexOf('=');
				if(eq < 0){ continue; }
				String k = new String(dec(kv.substring(0, eq)), "UTF-8");
				recv_data.put(k, dec(kv.substring(eq + 1)));
			}
		} catch(Exception e){
			// no reply, or a broken one
			recv_data.clear();
			recv_data.put("<ERROR>", new byte[0]);
		}
		return !recv_data.containsKey("<ERROR>");
	}

	public static byte[] AlibNetGetReceiveData(String key, byte[] def){
		byte[] v = recv_data.get(key);
		return (v != null) ? v : def;
	}
	public static String AlibNetGetReceiveData(String key, String def){
		byte[] v = recv_data.get(key);
		return (v != null) ? new String(v, StandardCharsets.UTF_8) : def;
	}
	public static int AlibNetGetReceiveData(String key, int def){
		try {
			return Integer.parseInt(AlibNetGetReceiveData(key, "").trim());
		} catch(Exception e){
			return def;
		}
	}
	public static double AlibNetGetReceiveData(String key, double def){
		try {
			return Double.parseDouble(AlibNetGetReceiveData(key, "").trim());
		} catch(Exception e){
			return def;
		}
	}

	/** Progress dialog shown while a long exchange runs (the caller is the render thread). */
	public static void AlibNetDownloadBarOpen(final String msg){
		Global.mHandler.post(new Runnable() {
			public void run() {
				bar = new ProgressDialog(Global.activity);
				bar.setIndeterminate(true);
				bar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				bar.setMessage(msg);
				bar.setCancelable(false);
				bar.show();
			}
		});
	}
	public static void AlibNetDownloadBarClose(){
		Global.mHandler.post(new Runnable() {
			public void run() {
				try {
					if(bar != null){ bar.dismiss(); }
				} catch(Exception e){
				}
				bar = null;
			}
		});
	}

	private static byte[] utf8(String s){
		return (s != null ? s : "").getBytes(StandardCharsets.UTF_8);
	}
	private static String enc(byte[] b){
		try {
			return URLEncoder.encode(new String(b, ENC), ENC);
		} catch(Exception e){
			return "";
		}
	}
	private static byte[] dec(String s) throws Exception {
		return URLDecoder.decode(s, ENC).getBytes(ENC);
	}
}
