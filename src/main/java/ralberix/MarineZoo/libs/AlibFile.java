/*
 * Reads game files from either app-private storage (called the document side here) or packaged
 * Android resources. A private file with the path's bare file name takes precedence over the
 * resource. Resources are looked up by that name stripped of its extension: the drawable type for
 * image extensions, otherwise raw. setContext must be called before anything else, since every
 * lookup goes through the static ctx. Writes and deletes touch only private storage.
 */
package ralberix.MarineZoo.libs;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AlibFile {
	
	// 外部からContextを受け取る
	private static Context ctx;
	
	// コンテキストを入れてもらうためのsetter
	public static void setContext(Context _ctx)	
	{
		// Every other method uses this Context to reach resources and private files.
		ctx = _ctx;
	}

	/*
		リソース
	 */

	// リソースIDを取得
	public static int getResId(String str_path) {
		int res_id = 0;
		try {
			// パスからファイル名のみを取得
			String str = str_path;
			int so = str.lastIndexOf('/');
			// so > 0 means a slash at index 0 is kept in the name.
			if (so > 0) {
				str = str.substring(so+1).trim();
			}
			// 種別取得
			String type = "raw";
			if (	str.lastIndexOf(".png") > 0 ||			// 拡張子画像系？
					str.lastIndexOf(".bmp") > 0 ||
					str.lastIndexOf(".jpg") > 0 ||
					str.lastIndexOf(".jpeg") > 0) {
				// drawable
				type = "drawable";
			}
			// ファイル名切り出し .以降を排除
			int eo = str.indexOf('.', 0);
			if (eo > 0) {
				str = str.substring(0, eo).trim();
			}
			// ID取得
			res_id = ctx.getResources().getIdentifier(str, type, ctx.getPackageName());

		} catch (Exception e) {
		}
		return res_id;
	}

	// パスを得る
	public static String AlibFileResGetPath(String str_path) {
		// Returns the input path unchanged when a resource exists; it is not resolved to another
		// location.
		if (getResId(str_path) <= 0) {
			// 存在せず
			return null;
		}
		return str_path;
	}

	// 存在確認
	public static boolean AlibFileResIs(String str_path) {
		// リソース、ドキュメントのいずれかに 有効な物が存在すれば存在している

		// パスからファイル名のみを取得
		String str = str_path;
		int so = str.lastIndexOf('/');
		if (so > 0) {
			str = str.substring(so+1).trim();
		}

		// Checks the private file by bare name first, then the resource by full path.
		if (AlibFileDocIs(str) == true || AlibFileResGetPath(str_path) != null) {
			return true;
		}
		return false;
	}

	// ファイルサイズを取得する
	public static int AlibFileResGetSize(String str_path) {
		int size = 0;

		// リソース取得
		InputStream is = null;

		// ドキュメント側を検索
		// パスからファイル名のみを取得
		String str = str_path;
		int so = str.lastIndexOf('/');
		if (so > 0) {
			str = str.substring(so+1).trim();
		}

		// ドキュメントに存在している？
		if (AlibFileDocIs(str) == true) {
			size = AlibFileDocGetSize(str);
		}
		else
		{
			// リソースから取得を試みる
			int id = getResId(str_path);
			if (id <= 0) {
				// 存在せず
				size = -1;
			} else {
				try {
					is = ctx.getResources().openRawResource(id);
					size = is.available();
					is.close();
				} catch (Exception e) {
					if (is != null) {
						try {
							is.close();
						} catch (Exception ee) {
	
						}
					}
				}
			}
		}

		return size;
	}

	// ファイルを読み込む
	public static byte[] AlibFileResRead(String str_path) {
		byte[] buffer = null;
		InputStream is = null;

		// ドキュメント側を検索
		// パスからファイル名のみを取得
		String str = str_path;
		int so = str.lastIndexOf('/');
		if (so > 0) {
			str = str.substring(so+1).trim();
		}

		// ドキュメントに存在している？
		if (AlibFileDocIs(str) == true) {
			buffer = AlibFileDocRead(str);
		}
		else
		{
			// リソースから取得を試みる
			int id = getResId(str_path);
			if (id <= 0) {
				// 存在せず
				return null;
			}
			try {
				is = ctx.getResources().openRawResource(id);
				// Sized from available() and filled with a single read call.
				buffer = new byte[is.available()];
				is.read(buffer);
				is.close();
				return buffer;
			} catch (Exception e) {
				if (is != null) {
					try {
						is.close();
					} catch (Exception ee) {
	
					}
				}
			}
		}
		return buffer;
	}



	/*=====================================
		ドキュメント
	======================================*/

	// 読み込み
	private static byte[] readDat(String filename){
		// Returns null when the file cannot be opened or reading fails, so callers check
		// AlibFileDocIs first, as the Res methods do.
		byte[] dat = null;
		FileInputStream is = null;
		try{
			is = ctx.openFileInput(filename);
			dat = new byte[is.available()];
			is.read(dat);
			is.close();
		} catch(FileNotFoundException e){

			// ファイルが開けない場合
			if (is != null) {
				try {
					is.close();
				} catch (Exception ee) {

				}
			}

		} catch (IOException e){}

		return dat;
	}

	// 書き込み
	private static void writeDat(String filename, byte[] dat){
		FileOutputStream os = null;
		try{
			// MODE_PRIVATE replaces any existing file of that name.
			os = ctx.openFileOutput(filename, Context.MODE_PRIVATE);
			os.write(dat);
			os.close();
		} catch(FileNotFoundException e){

			// ファイルが開けない場合
			if (os != null) {
				try {
					os.close();
				} catch (Exception ee) {

				}
			}

		} catch (IOException e){
			// 書き込みに失敗した場合
			Log.e("AlibFile", "writeDat failed: " + filename, e);
			if (os != null) {
				try {
					os.close();
				} catch (Exception ee) {

				}
			}
		}
	}

	// ファイル存在チェック
	private static boolean fileExist(String filename){
		boolean b = false;
		try {
			File file = ctx.getFileStreamPath(filename);
			b = file.exists();
		} catch (Exception e) { }
		return b;
	}

	// ファイル削除
	private static boolean fileDelete(String filename){
		boolean b = false;
		try {
			File file = ctx.getFileStreamPath(filename);
			// A file that is already absent counts as deleted and returns true.
			b = file.exists() ? file.delete() : true;
		} catch (Exception e) { }
		return b;
	}

	// ドキュメントのファイル存在確認
	public static boolean AlibFileDocIs(String str_path) {
		return fileExist(str_path);
	}

	// ドキュメントファイルのサイズを取得する
	public static int AlibFileDocGetSize(String str_path) {
		// Reads the whole file to get its length.
		return readDat(str_path).length;
	}

	// ドキュメントのファイルを読み込む
	public static byte[] AlibFileDocRead(String str_path) {
		return readDat(str_path);
	}

	// ドキュメントにファイルを書き込む
	public static void AlibFileDocWrite(String str_path, byte[] buf) {
		writeDat(str_path, buf);
	}

	// ドキュメントにあるファイルを削除する
	public static boolean AlibFileDocDelete(String str_path) {
		return fileDelete(str_path);
	} 
}
