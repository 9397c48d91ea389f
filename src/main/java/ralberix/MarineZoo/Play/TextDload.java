/*
 * Downloads a named text table through AlibNet and splits it into strings. update resets the
 * stored timestamp uts when the field name changes, then sends the name with uts. On data, it
 * decodes UTF-8, drops CR and LF, splits on runs of commas and turns each "$n" into a newline,
 * then saves the returned "<field>_date" value as the new uts. An empty reply keeps the previous
 * table; any failure clears all state and returns false.
 */
package ralberix.MarineZoo.Play;

import ralberix.MarineZoo.libs.AlibNet;

import java.util.regex.Pattern;

public class TextDload {
	private String uts;
	private String[] text_tbl;
	private String dataname;
	
	private void clear(){
		uts = "";
		text_tbl = null;
		dataname = null;
	}
	public TextDload(){
		clear();
	}
	//送信結果 1:成功 0:データなし -1:エラー
	private int alib_net_send(String _command){
		if(!Table.alib_net_send(_command)){
			// A failed send counts as no data (0) only when the <ERROR> reply is exactly DATA NOT
			// FOUND; update treats 0 like success.
			if(AlibNet.AlibNetGetReceiveData("<ERROR>", "").compareTo("DATA NOT FOUND") == 0)return 0;
			return -1;
		}
		return 1;
	}
	
	public int getCount(){return (text_tbl != null)?text_tbl.length:0;}
  public String getText(int i){
  	if(text_tbl == null || i < 0 || i >= text_tbl.length)return null;
  	return text_tbl[i];
  }
	public boolean update(String field_name){
		try {
			//差分更新
      if(dataname == null || !dataname.equals(field_name)){
        uts = "";
        dataname = field_name;
      }
      //ネット受信
    	//※独自関数を用いてライブラリに送信する
      AlibNet.AlibNetClear();
      AlibNet.AlibNetSendRequest(field_name, uts);
    	if(alib_net_send("info") < 0)throw new Exception();
		  //データ読み込み
	    byte[] data = null;
      data = AlibNet.AlibNetGetReceiveData(field_name, data);
			// Returning here leaves text_tbl and uts as they were.
			if(data == null || data.length <= 0)return true;
			//テキスト読み込み
			String data_str;
			try {
	      data_str = new String(data,"UTF-8");
	      data = null;
	      System.gc();
			} catch(Exception e) {
				// A failed decode leaves an empty string, which still splits into the one-element
				// table [""].
				data_str = "";
			}
			
			//最終的にtext_tblにはテキストがロードされる
	    	//読み込み上改行無視なのここであらかじめ消す必要があった
	    final Pattern _delimiter = Pattern.compile("[,]+");	//区切りを正規表現で
	    String _replaced = data_str.replaceAll("[\r\n]", "");

	    // Runs of commas count as one separator, so "a,,b" gives ["a","b"], but a leading comma
	    // still yields an empty first cell.
	    text_tbl = _delimiter.split(_replaced);
	    for(int i = 0; i < text_tbl.length; i++){
	    	if(text_tbl[i] != null)text_tbl[i] = text_tbl[i].replaceAll(Pattern.quote("$n"), "\n");
	    }
	    
	    uts = AlibNet.AlibNetGetReceiveData(field_name+"_date", uts);
		} catch(Exception e){
			clear();
			return false;
		}
		return true;
	}
}
