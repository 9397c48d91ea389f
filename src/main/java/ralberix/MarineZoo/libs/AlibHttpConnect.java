/*
 * Sends one blocking HTTP request built from accumulated key-value parameters and returns the
 * response body as bytes, or null. Parameters from setParam are joined into a query string
 * appended to the URL for non-POST methods, or written as the request body for POST. They are
 * cleared at the end of every connect call, so they must be set again before each request. After
 * connecting, the Last-Modified time, encoding and type are recorded, and the body is read only
 * when that time is not older than the threshold from setUpdateCheckTime and the status is 200.
 */
package ralberix.MarineZoo.libs;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class AlibHttpConnect {
	public	static	final	int	ALIB_HTTP_CONNECT_TIMEOUT = 5000;
	public	static	final	int	ALIB_HTTP_READ_TIMEOUT    = 10000;
	
	/**
	 * Parameters for the next connect only; the finally block of connect empties this map whether
	 * or not the request succeeded.
	 */
	private	HashMap<String,String>	kvdata = new HashMap<String,String>();
	/**
	 * Threshold in milliseconds compared with Last-Modified; at the default of 0 any real page
	 * time passes the check.
	 */
	private long	updateTime = 0;
	/**
	 * Last-Modified of the latest response, or the threshold when the server sent none.
	 */
	private	long	pageTime = 0;
	private	String	contentEncoding = "";
	private	String	contentType = "";

	public AlibHttpConnect(){
		kvdata.clear();
	}
	
	public	void	setUpdateCheckTime(long upt){
		updateTime = upt;
	}
	public	long	getUpdateTime(){
		// Returns the page time recorded by the last connect, not the threshold stored by
		// setUpdateCheckTime.
		return pageTime;
	}
	public	String	getContentEncoding(){
		return contentEncoding;
	}
	public	String	getContentType(){
		return contentType;
	}
	public	void	setParam(String key,String value){
		kvdata.put(key, value);
	}
	/**
	 * Joins pairs as key=value with & in HashMap iteration order, which is not fixed; values go in
	 * as given, so callers must encode them. {a=1,b=2} yields "a=1&b=2" or "b=2&a=1".
	 */
	private	String	getUrlPara(){
		String	result = "";
		for (String strKey : kvdata.keySet()) {
			if (result.length() > 0) {
				result += "&";
			}
			result += strKey + "=" + kvdata.get(strKey);
		}
		return result;
	}
	
	public byte[] connect(String method,String urlstr){
		HttpURLConnection conn = null;
		byte[]	buf = null;
		OutputStreamWriter	os = null;
		BufferedInputStream	is = null;
		try{
			String	paraData = getUrlPara();
			if (!(method.equals("POST")) && (paraData.length() > 0)){
				urlstr += "?" + paraData;
			}
			URL	url = new URL(urlstr);
			conn = (HttpURLConnection)url.openConnection();
			conn.setRequestMethod(method);
			conn.setConnectTimeout(ALIB_HTTP_CONNECT_TIMEOUT);
			conn.setReadTimeout(ALIB_HTTP_READ_TIMEOUT);
			if (method.equals("POST")) {
				// A POST with no parameters sends no body; output must be enabled before
				// getOutputStream is called.
				if (paraData.length() > 0){
					conn.setDoOutput(true);
					os = new OutputStreamWriter(conn.getOutputStream());
					os.write(paraData);
					os.flush();
					os.close();
					os = null;
				}
			}else{
				conn.setDoInput(true);
			}
			conn.connect();
			pageTime = conn.getLastModified();
			contentEncoding = conn.getContentEncoding();
			contentType = conn.getContentType();
			// With no Last-Modified header the page time equals the threshold, so the >= check
			// below passes.
			if (pageTime == 0){ pageTime = updateTime; }

			// extract data
			if ((!method.equals("HEAD")) && (conn.getContentLength() > 0)) {
				// With threshold 1000 and Last-Modified 900 the body is skipped and null is
				// returned.
				if ((pageTime >= updateTime) && (conn.getResponseCode() == HttpURLConnection.HTTP_OK)) {
					buf = new byte[conn.getContentLength()];
					int size = 0;
					is = new BufferedInputStream(conn.getInputStream());
					for (;;) {
						int ch = is.read();
						if (ch == -1) { break; }
						buf[size] = (byte) (ch & 0xff);
						size++;
					}
					// If the stream ended early, copies the bytes actually read into a shorter
					// array; a declared length of 100 with 80 bytes read gives an 80-byte result.
					if (size != conn.getContentLength()) {
						byte[] tmpBuf = new byte[size];
						for (int i = 0; i < size; i++) {
							tmpBuf[i] = buf[i];
						}
						buf = tmpBuf;
					}
				}
			}
		}catch (IOException ex){
			// Any I/O failure, including a connect or read timeout, makes the result null.
			buf = null;
		}finally {
			kvdata.clear();
			try {
				if (os != null) { os.close(); }
				if (is != null) { is.close(); }
				if (conn != null) { conn.disconnect(); }
			}catch (IOException ex) {
			}
			System.gc();
		}
		return buf;
	}
}
