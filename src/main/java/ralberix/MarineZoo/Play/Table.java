/*
 * Holds the game's master data in static tables that are downloaded from the server and parsed
 * from text. Alongside them sit small helpers for number parsing, dates, language choice, network
 * error capture and display strings. Most Update* methods follow one path: clear the shared
 * AlibNet request, name the table with its stored *_uts stamp, send "info" through alib_net_send,
 * then read the payload and the new stamp and rebuild the array, while the Get* methods only index
 * those arrays. A failed send keeps the previous contents and records an error string that
 * alib_is_net_error reports once. UpdateShopListTable writes stat into loaded fish and object
 * entries, so it must run after UpdateFishTable and UpdateObjectTable.
 */
package ralberix.MarineZoo.Play;

import ralberix.MarineZoo.Game_h;
import ralberix.MarineZoo.Global;
import ralberix.MarineZoo.libs.AlibEtc;
import ralberix.MarineZoo.libs.AlibNet;
import ralberix.MarineZoo.libs.AlibScreenCtrl;
import ralberix.MarineZoo.libs.gree.AlibGreePlatform;
import ralberix.MarineZoo.libs.gree.AlibGreeUser;
import ralberix.MarineZoo.libs.gree.AlibGreeUserList;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

import net.gree.asdk.api.GreeUser;

/**
 * Every table and flag lives in a static field, so all instances and callers share one copy;
 * creating an instance only clears net_error_text.
 */
public final class Table implements Game_h {
	/* レポート用定数 */
	public static final int AREP_ACT_DELETE = 20;
	public static final int AREP_ACT_EVENT_END = 33;
	public static final int AREP_ACT_EVENT_RIDE = 32;
	public static final int AREP_ACT_EVENT_START = 31;
	public static final int AREP_ACT_EVENT_TROUBLE = 34;
	public static final int AREP_ACT_GET = 10;
	public static final int AREP_ACT_MAX = 9;
	public static final int AREP_ACT_NONE = 0;
	public static final int AREP_ACT_TUTORIAL = 40;
	public static final int AREP_GT_EVENT = 300;
	public static final int AREP_GT_GACHA = 200;
	public static final int AREP_GT_GIFT = 400;
	public static final int AREP_GT_MAX = 6;
	public static final int AREP_GT_NONE = 0;
	public static final int AREP_GT_SHOP = 100;
	public static final int AREP_IT_FISH = 1;
	public static final int AREP_IT_FOOD = 3;
	public static final int AREP_IT_MAX = 5;
	public static final int AREP_IT_NONE = 0;
	public static final int AREP_IT_OBJECT = 2;
	public static final int AREP_IT_PARK = 4;

	/* イベントステータス定数 */
	public static final int EVENT_STATUS_AREA_MAX = 5;
	/**
	 * Together with the area limit above, these sizes equal the 5 by 3 shape of
	 * EventStatusTable.item_what and item_idx.
	 */
	public static final int EVENT_STATUS_ITEM_MAX = 3;
	public static final int EVENT_STATUS_ITEM_TYPE_AP = 1;
	public static final int EVENT_STATUS_ITEM_TYPE_BLANK = 6;
	public static final int EVENT_STATUS_ITEM_TYPE_EXP = 2;
	public static final int EVENT_STATUS_ITEM_TYPE_FISH = 3;
	public static final int EVENT_STATUS_ITEM_TYPE_NONE = 0;
	public static final int EVENT_STATUS_ITEM_TYPE_OBJECT = 4;
	public static final int EVENT_STATUS_ITEM_TYPE_TROUBLE = 5;

	/* 売却種別 */
	public static final int SELL_TYPE_EXPARK = 3;
	public static final int SELL_TYPE_FOOD = 2;
	public static final int SELL_TYPE_GEM = 1;
	public static final int SELL_TYPE_MAX = 4;
	public static final int SELL_TYPE_NONE = 0;

	/* ダウンロードバッファサイズ(bytes) */
	public static final int TABLE_DOWNBUFF_SIZE = 128 * 1024;

	/**
	 * history_tbl is allocated with TABLE_HISTORY_MAX + 1 slots, so history entries occupy slots 1
	 * to 50 and slot 0 is never filled by UpdateHistoryTable.
	 */
	public static final int TABLE_HISTORY_MAX = 50;
	public static final int TABLE_INVITE_MYIB_MAX = 6;
	public static final int TABLE_INVITE_YOURIB_MAX = 1;
	public static final int TABLE_NEWS_MAX = 10;
	/**
	 * The sell tables get one extra slot each; because download line n fills slot n, at most 30
	 * treasure rows and 30 park rows are kept and further lines are ignored.
	 */
	private static final int TABLE_SELLPARK_MAX = 30;
	private static final int TABLE_SELLTREASURE_MAX = 30;
	public static final int TABLE_UID_SIZE = 16;
	public static final int TABLE_UTS_SIZE = 64;

	/* UTS保存域 */
	public static String resource_uts = "";
	/**
	 * Each *_uts string holds the stamp last received for one table, is sent back with the next
	 * request for that table, and is replaced by the *_date value read from the response; init()
	 * resets all of them when the language changes.
	 */
	public static String text_uts = "";
	public static String fish_uts = "";
	public static String object_uts = "";
	public static String sell_treasure_uts = "";
	public static String sell_park_uts = "";
	public static String shop_list_uts = "";
	public static String news_uts = "";
	public static String gacha_list_uts = "";
	public static String labo_list_uts = "";
	public static String event_uts = "";
	public static String quest_uts = "";
	public static String invite_list_uts = "";
	public static String history_uts = "";

	/* 日本語・英語切替え用フラグ */
	private static int is_lang_ja_old = 0;

	/* 言語判定結果(0…未判定、1…日本語、2…日本語以外) */
	public static int is_lang_ja = 0;

	/* ネットワークエラーを保持する変数 */
	public static int net_error_stat = 0;			/* エラー発生フラグ */
	/**
	 * Set by alib_net_send to "<command>,<error text>" and read back through alib_is_net_error
	 * together with net_error_stat.
	 */
	public static String net_error_text = null;		/* エラー発生時の文字列 */

	/* 汎用テキストテーブルデフォルト文字列 */
	private static final String[][] text_tbl_def =
	{
		{	"アクアポイントが足りません",												"Lack of aqua points!"									}
	,	{	"この建物を拡張しますか？",													"Are you sure to expand this building? "					}
	,	{	"消費アクアポイント：",														"Consumption of aqua points."									}
	,	{	"ジェムが足りません。\nショップで買いますか？",									"Lack of GEM! \nWould you like to purchase GEM?"					}
	,	{	"工事時間を短縮しますか？",													"Are you sure to shorten the construction time? "			}
	,	{	"消費ジェム：",															"Consumption of GEM."										}
	,	{	"この建物を売却しますか？",													"Are you sure to sell this building? "					}
	,	{	"売却アクアポイント：",														"Obtainable aqua points: "								}
	,	{	"この建物を削除しますか？\nジェムで販売しているものは\n売却できません。",				"Are you sure to delete this building?  \nItems sold in GEM cannot be sold."	}
	,	{	"生産時間を短縮しますか？",													"Are you sure to shorten \nthe production time? "				}
	,	{	"レベル",																"Level"													}
	,	{	"デコレーションの設置上限を超えます。\nこれ以上、設置は出来ません。",										"Exceeded the limit to place \nmore decoration item. \nNo more placement available." }
	,	{	"除去しますか？",														"Are you sure to remove the obstacle? "						}
	,	{	"除去時間を短縮しますか？",													"Are you sure to shorten \nthe removal time? "				}
	,	{	"この生き物を売却しますか？",												"Are you sure to sell this creature?"					}
	,	{	"放流しますか？\nジェムで販売しているものは\n売却できません。",												"Are you sure to release this creature? \nItems sold in GEM cannot be sold."					}
	,	{	"エサが足りません。\nショップで買いますか？",									"Lack of food. \nWould you like to purchase \nfood in the shop?"				}
	,	{	"これ以上は所持できません（生き物）",											"The item box is FULL. "									}
	,	{	"これ以上は所持できません（オブジェクト）",										"The item box is FULL. "									}
	,	{	"パークを拡張しますか？",													"Are you sure to extend the park? "	}
	,	{	"このアイテムを購入しますか？",												"Are you sure to purchase \nthe following item? "						}
	,	{	"エサ：",																	"Feed,"													}
	,	{	"ガチャポイントが足りません",													"Out of roulette points."								}
	,	{	"通信エラーが発生しました。\nタイトルに戻ります。",								"Connection Error occurred.\nBack to title screen."		}
	,	{	"ノーマルガチャ",															"Standard Roulette"										}
	,	{	"スーパーガチャ",															"Super Roulette"										}
	,	{	"11連続ガチャ",																"11 Consecutive Roulette"								}
	,	{	"イベントガチャ　ブロンズ",															"Bronze Event Roulette"									}
	,	{	"イベントガチャ　シルバー",															"Silver Event Roulette"									}
	,	{	"イベントガチャ　ゴールド",															"Gold Event Roulette"									}
	,	{	"デコレーションガチャ",														"Decoration Item Roulette"								}
	,	{	"お使いのアプリのバージョンが古いようです。\nGooglePlayで最新のアプリに\nバージョンアップしてください。\n画面をタップすると、GooglePlayを起動します。",																			"The app is not the latest version. \nPlease update the app to the latest \nversion in GooglePlay. \nTap the screen to open GooglePlay."}
	,	{	"ノーマルガチャ。\nどんな生き物が出てくるかは\nその日の運次第なガチャ。\nガチャポイントを貯めて、\n回してみよう！\n※このガチャは１日１回無料で回せます",																	"Standard Roulette\nIt's all a matter of luck.\nCollect roulette points and spin!\n*One free spin is available per day."}
	,	{	"スーパーガチャ。\nとてもレアな生き物が出やすいガチャ。\n誰も見たことのない新種が\nアナタの手に！？\n珍しい生き物が出たら、\n早速飼育してみよう！",																"Super Roulette\nIt's more likely to get a rare \ncreature.\nNew creatures that no one has \never seen may be yours.\nIf you get a rare creature, \nlet's start keeping it in your \naqua park."}
	,	{	"11連続ガチャ。\nスーパーガチャ10回分のジェムで\n11個のアイテムが出てくる\nお得なガチャ。\n怒涛のアイテムラッシュが体感できる！\nレアな生き物を大量ゲットして\nみんなに自慢してみよう！！",																"11 Consecutive Roulette\nReceive 11items by one spin.\nEnjoy and feel the item rush!\nGet many rare creatures \nand show them to your friends!\n"}
	,	{	"イベントガチャ　ブロンズ\n【クリア回数:1 - 20】\n立ち塞がるトラブルを潜り抜け、\nイベントを一度でもクリアしたら\n回すことが出来るガチャ。\nイベント限定のアイテムを\n手に入れることができる。",																"Bronze Event Roulette\n【: 1 - 20】\nRoulette which requires to get \nout of trouble and complete \nthe event at least once to spin.\nThe limited event item is \navailable to win.\n\n"}
	,	{	"イベントガチャ　シルバー\n【クリア回数:21 - 50】\nイベントに何度も挑戦し、\nクリアし続けたら\n回すことが出来るガチャ。\nブロンズよりもレアな\nイベント限定アイテムを\n手に入れることができる。",																"Silver Event Roulette \n【LV: 21 - 50】\nRoulette which requires to get \nout of trouble and complete \nthe events more than 21 times to spin.\nMore rare items are available \nto win than Bronze Event Roulette.\n\n"}
	,	{	"イベントガチャ　ゴールド\n【クリア回数:51 - 】\n誰よりもイベントに挑戦し続け、\n幾度となくクリアしたら\n回すことが出来る最高のガチャ。\nシルバーよりもさらにレアな\nイベント限定のアイテムを\n手に入れることができる。",																"Gold Event Roulette \n【LV: 51 -  】\nRoulette which requires to get \nout of trouble and complete \nthe events more than 51 times to spin.\nMore rare items are available \nto win than Silver Event Roulette.\n"}
	,	{	"デコレーションガチャ。\n必ずデコレーションが出てくるガチャ。\nレアなデコレーションで、\nあなただけのパークを演出してみては？",													"Decoration Item Roulette\nRoulette of decoration items.\nHow about decoration your aqua \npark with rare decoration items?"}
	,	{	"データのロードに失敗しました。",															"Loading data failed."	}
	,	{	"グッジョブをしました。\n自分：４ガチャポイント\n相手：４ガチャポイント\nが贈られました。\n※グッジョブは1日1回出来ます。",				"Sent GOOD JOB!\nYou: 4 roulette points received.\nFriend: 4 roulette points received.\n* You can send one GOOD JOB a day."	}
	,	{	"既にグッジョブをしています。\n※グッジョブは1日1回出来ます。",					"Already sent GOOD JOB! for today.\n* You can send ONE GOOD JOB a day."}
	,	{	"ギフトを贈りました。\n※ギフトは１日１回贈ることができます。",				"Sent GIFT\n* You can send ONE GIFT a day."									}
	,	{	"既にギフトを贈っています。\n※ギフトは１日１回贈ることができます。",				"Already sent GIFT for today.\n* You can send ONE GIFT a day."		}
	,	{	"アイテムの購入が完了しました。",													"Item purchase completed."								}
	,	{	"スーパーガチャを回します。",													"Play Super Roulette"									}
	,	{	"11連続ガチャを回します。",													"11 Consecutive Spins"									}
	,	{	"クルーザー",															"Cruiser"												}
	,	{	"クルーザーを使います",												"Use Cruiser"											}
	,	{	"アップグレード",																"Upgrade"												}
	,	{	"アップグレードします",														"Upgrade"												}
	,	{	"工事時間の短縮",															"Shorten construction time"								}
	,	{	"除去時間の短縮",															"Shorten removal time"									}
	,	{	"生産時間の短縮",															"Shorten production time"								}
	,	{	"生き物が飼育されています。\nこの建物は売れません。",											"Creature is being kept,\nthis building cannot be sold."			}
	,	{	"生き物が飼育されています。\nこの建物は削除できません。",											"Creatures is being kept,\nthis building cannot be deleted."		}
	,	{	"マーメイドのパーク",															"Mermaid Aqua Park."									}
	,	{	"パークへ戻ります。",															"Back to the aqua park."								}
	,	{	"購入しました。",																"Item purchased."										}
	,	{	"キャンセルしました。",														"Cancelled"												}
	,	{	"購入：",																	"Purchase："										}
	,	{	"これ以上はパークに設置できません。",											"Exceeded the limit to place this."						}
	,	{	"購入しますか？\nアクアポイント：",											"Are you sure to purchase this item?\nConsumption of aqua points."		}
	,	{	"ログインに失敗しました。",													"Login failed."											}
	,	{	"オフラインです。\n通信環境をご確認の上、\n再度お試しください。",									"Offline.\nPlease check the signal status \nand start the app again."}
	,	{	"一緒にマリン・ズー遊ぼうよ！",													"Let's play Marin Zoo!"									}
	,	{	"工事が完了しました。",														"Construction completed."								}
	,	{	"エサの生産が完了しました。",														"Food production completed."								}
	,	{	"新イベントが開催されます。\n今すぐ参加してみませんか？",										"New event is held.\nWould you like to participate now ?"			}
	,	{	"テストメッセージ",														"Test message."		}
	,	{	"テストメッセージ",														"Test message."		}
	,	{	"\n※生産中のエサがあります",							"\n*Food being produced."												}
	,	{	"クリア回数：",														"Total clear :"											}
	,	{	"ガチャLv.",																"Roulette :"											}
	,	{	"ブロンズ",																"BRONZE"												}
	,	{	"シルバー",																"SILVER"												}
	,	{	"ゴールド",																"GOLD"													}
	,	{	"友だち招待に成功すると、\n次のボーナスアイテムが貰えます。\n招待成立数:貰えるアイテム\n1人目:イルカ\n5人目:ピンクマンボウ\n15人目:ストライプイルカ\n30人目:ナイトリュウグウ\n50人目:ナイトジンベイ\n100人目:レインボークジラ\n友だちをたくさん招待しよう！",	"Successfully invited: Bonus Item\n1 friend: Dolphin\n5 friends: Pink Globefish\n15 friends: Stripe Dolphin\n30 friends: Night Train Oarfish\n50 friends: Night Whale Shark\n100 friends: Rainbow Whale\nGet rare items by inviting many \nfriends!!"	}
	,	{	"通信エラーが発生しました。",													"Connection Error occurred."								}
	};

	/* 汎用テキストテーブル(インスタンス) */
	private static final TextDload text_tbl = new TextDload();

	/* 釣り(魚)テーブル　配列要素0は未使用 */
	private static final FishTable[] fish_tbl = new FishTable[512 + 1];
	/* オブジェクトテーブル　配列要素0は未使用 */
	private static final ObjectTable[] object_tbl = new ObjectTable[544 + 1];
	/* 換金所(宝物)テーブル */
	private static final SellTreasureTable[] sell_treasure_tbl = new SellTreasureTable[TABLE_SELLTREASURE_MAX + 1];
	/* 換金所(パーク)テーブル */
	private static final SellParkTable[] sell_park_tbl = new SellParkTable[TABLE_SELLPARK_MAX + 1];
	/* ショップ販売リストテーブル */
	private static final ShopListTable shop_list_tbl = new ShopListTable();
	/* お知らせテーブル */
	private static final NewsTable[] news_tbl = new NewsTable[TABLE_NEWS_MAX + 1];
	/* ガチャリストテーブル */
	private static final GachaListTable gacha_list_tbl = new GachaListTable();
	/* イベントテーブル */
	private static final EventTable[] event_tbl = new EventTable[3 + 1];
	/* イベントステータステーブル */
	private static EventStatusTable event_status_tbl = new EventStatusTable();
	/* 招待リストテーブル */
	private static InviteListTable invite_list_tbl = new InviteListTable();
	/* フレンドテーブル */
	private static FriendTable[] _friend_tbl = null;
	/* フレンドテーブル(エラーフラグ) */
	private static boolean _friend_tbl_error = false;
	/* アクションヒストリーテーブル */
	private static HistoryTable[] history_tbl = new HistoryTable[TABLE_HISTORY_MAX + 1];
	/* サイズ文字列テーブル */
	private static final String[] _sz = {	"", "小", "中", "大", "特大"};
	/* クエストテーブル */
	private static final QuestTable[] quest_tbl = new QuestTable[256 + 1];

	/* コンストラクタ */
	public Table()
	{
		/* データ保持領域初期化 */
		net_error_text = null;
	}

	/* 初期化(言語が変わった場合はUTSを破棄する) */
	public static void init()
	{
		// Resetting the cached answer to 0 makes alib_is_lang_ja read the device setting again
		// instead of returning the value decided earlier.
		is_lang_ja = 0;
		alib_is_lang_ja();
		// is_lang_ja_old starts at 0 and detection always yields 1 or 2, so the first init()
		// always enters this branch; later calls enter it only when the device switched between
		// Japanese and another language. Clearing every stamp means no table request carries a
		// stamp that was received for the other language's table.
		if( is_lang_ja_old != is_lang_ja ) {
			resource_uts = "";
			text_uts = "";
			fish_uts = "";
			object_uts = "";
			sell_treasure_uts = "";
			sell_park_uts = "";
			shop_list_uts = "";
			news_uts = "";
			gacha_list_uts = "";
			labo_list_uts = "";
			event_uts = "";
			quest_uts = "";
			invite_list_uts = "";
			history_uts = "";
			// Recording the handled language here is what keeps a repeated init() with an
			// unchanged language from discarding the stamps again.
			is_lang_ja_old = is_lang_ja;
		}
	}

	/* 2001-01-01 00:00:00 GMT+0900 からの経過秒を日時に変換 */
	public static Date alib_get_ymd(double time)
	{
		// The pattern ends with z, so the zone written in the origin text below sets the offset
		// and the origin instant does not depend on the device's time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");
		Date d;

		try {
			d = new Date();
			// A ParseException here makes the method return null instead of a Date.
			Date origin = formatter.parse("2001-01-01 00:00:00 GMT+09:00");
			// Seconds are scaled to milliseconds and added to the origin; the cast drops fractions
			// of a millisecond. Example: time 1.5 gives the origin plus 1500 ms, and time 86400
			// gives exactly one day after the origin.
			d.setTime((long)(1000.0 * time + origin.getTime()));
		} catch( ParseException e ) {
			d = null;
		}

		return d;
	}

	/* 文字列を整数に変換(失敗時は空白を除いて再変換、それでも失敗なら0) */
	public static int alib_atoi(String a)
	{
		int ret;

		try {
			// Integer.valueOf rejects any space, so input such as " 12" fails here and is retried
			// below with every space removed.
			ret = Integer.valueOf(a);
		} catch( Exception e ) {
			try {
				// Example: "1 234" becomes "1234" and yields 1234. Text with a decimal point such
				// as "12.5" fails both attempts and yields 0. A null input also ends at 0, because
				// alib_replace_str throws on null and that exception is caught below.
				ret = Integer.valueOf(alib_replace_str(a, " ", ""));
			} catch( Exception e1 ) {
				ret = 0;
			}
		}

		return ret;
	}

	/* 文字列をfloatに変換(失敗時は空白を除いて再変換、それでも失敗なら0) */
	public static float alib_atof(String a)
	{
		float ret;

		try {
			// Same two-step rule as alib_atoi: first parse as given, then parse again with all
			// spaces removed, so "0. 5" yields 0.5.
			ret = Float.valueOf(a);
		} catch( Exception e ) {
			try {
				// A null or still unparsable string throws here and the catch turns the result
				// into 0.0F.
				ret = Float.valueOf(alib_replace_str(a, " ", ""));
			} catch( Exception e1 ) {
				ret = 0.0F;
			}
		}

		return ret;
	}

	/* 文字列をdoubleに変換(失敗時は空白を除いて再変換、それでも失敗なら0) */
	public static double alib_atod(String a)
	{
		double ret;

		try {
			// Double version of the same two-step parse. Callers use it for event end and next
			// times, which are read as double instead of float.
			ret = Double.valueOf(a);
		} catch( Exception e ) {
			try {
				// Retried without spaces; when this also fails the result is 0.0.
				ret = Double.valueOf(alib_replace_str(a, " ", ""));
			} catch( Exception e1 ) {
				ret = 0.0;
			}
		}

		return ret;
	}

	/* 日時文字列を指定形式で解析し、同じ形式で再整形する */
	public static String alib_conv_jst_to_local(String str, String format)
	{
		// The method returns null when either argument is null or the text does not match the
		// pattern, so callers must check for null before using the result.
		String output_str = null;
		SimpleDateFormat input_formatter;
		Date input_date;

		do {
			if( str == null || format == null ) {
				break;
			}
			try {
				// The input is parsed in Japan time and formatted in the device's default time
				// zone with the same pattern. On a device in Japan time the result is the input
				// normalized to the pattern: with "yyyy-MM-dd", "2013-2-5" becomes
				// "2013-02-05", and lenient parsing turns "2013-02-30" into "2013-03-02".
				input_formatter = new SimpleDateFormat(format, Locale.JAPAN);
				// The parse happens in Asia/Tokyo, so the input text is taken as Japan time no
				// matter which zone the device uses.
				input_formatter.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
				input_date = input_formatter.parse(str);
				// The same formatter instance is reused with the default zone, so the output
				// always has exactly the input pattern.
				input_formatter.setTimeZone(TimeZone.getDefault());
				output_str = input_formatter.format(input_date);
			} catch( ParseException e ) {
				output_str = null;
			}
		} while( false );

		return output_str;
	}

	/* 文字列置換(正規表現ではなくそのままの文字列で置換) */
	public static String alib_replace_str(String str, String rgx, String rep)
	{
		// Pattern.quote makes every character of rgx literal, which is what lets callers replace
		// "$n" and "\r" without "$" acting as an end anchor. The replacement text is still read by
		// replaceAll, so a rep containing "$" or a backslash would be taken as a group reference
		// or escape; callers here pass "", "\n" and "$n" only as the search text. A null str
		// throws NullPointerException, which the alib_ato* helpers catch and turn into 0.
		return str.replaceAll(Pattern.quote(rgx), rep);
	}

	/* 日本語判定(初回のみ端末設定から判定) */
	public static boolean alib_is_lang_ja()
	{
		// The device setting is consulted only while the cache holds 0; afterwards the stored 1 or
		// 2 is returned until init() resets it.
		if( is_lang_ja == 0 ) {
			if( AlibScreenCtrl.AlibScreenIsLangJa() ) {
				is_lang_ja = 1;
			} else {
				is_lang_ja = 2;
			}
		}

		return is_lang_ja == 1;
	}

	/* コマンド送信(失敗時はエラー内容を保持) */
	public static boolean alib_net_send(String _command)
	{
		boolean ret;
		boolean rst;
		String data;

		do {
			ret = true;
			// On success the method returns true and leaves net_error_stat alone, so an earlier
			// failure that nobody has read yet stays pending.
			if( AlibNet.AlibNetSend(_command) ) {
				break;
			}
			ret = false;

			/* エラー内容取得 */
			data = AlibNet.AlibNetGetReceiveData("<ERROR>", "");
			// A failure whose error text is "DATA NOT FOUND" still returns false but records
			// nothing, so alib_is_net_error will not report it.
			if( data.compareTo("DATA NOT FOUND") == 0 ) {
				rst = false;
			} else if( data.length() == 0 ) {
				// An empty error text is recorded as "0", so net_error_text always has both parts;
				// a failing "info" with no text becomes "info,0".
				data = String.format("0");
				rst = true;
			} else {
				rst = true;
			}
			if( rst ) {
				// Each recorded failure overwrites the previous text, so only the most recent
				// error survives until it is read.
				net_error_text = _command + "," + data;
				net_error_stat = 1;
			}
		} while( false );

		return ret;
	}

	/* ネットワークエラーチェック */
	public static boolean alib_is_net_error(final String[] _buf)
	{
		boolean ret;

		do {
			ret = true;
			// Reporting clears the flag, so a second call returns false until another failure is
			// recorded.
			if( net_error_stat > 0 ) {
				if( _buf != null ) {
					// When a buffer is supplied it must have at least one element; the stored text
					// is copied into element 0.
					_buf[0] = String.format("%s", net_error_text);
				}
				net_error_stat = 0;
			} else {
				ret = false;
			}
		} while( false );

		return ret;
	}

	/* アプリのバージョンコード取得(失敗時はnull) */
	public static String alib_get_version()
	{
		String sVer = null;
		// Global.activity is read outside the try block, so it has to be set before this method is
		// called.
		PackageManager pm = Global.activity.getPackageManager();

		try {
			// The integer versionCode becomes its decimal text, for example 27 gives "27"; any
			// failure to look up the package info yields null.
			sVer = Integer.toString(pm.getPackageInfo(Global.activity.getPackageName(), 0).versionCode);
		} catch( Exception e ) {
			sVer = null;
		}

		return sVer;
	}

	/* レポート(処理なし) */
	public static void alib_report(double ts, int act, int arg1, int arg2, int arg3)
	{
	}

	/**
	 * Like the int overload above, this body is empty, so report calls through either overload
	 * have no effect.
	 */
	public static void alib_report(double ts, int act, String arg1, String arg2, String arg3)
	{
	}

	/* 汎用テキスト取得(テーブル未取得時は内部のデフォルト文字列を使用) */
	public static String GetTextTable(int _idx)
	{
		String ret_buf;

		do {
			// The built-in strings are used only while the downloaded table is empty and the index
			// falls inside the defaults. Once the download holds any row, every index goes to
			// text_tbl, even indexes it did not receive. Example: with an empty table and an
			// English device, index 0 gives "Lack of aqua points!".
			if( text_tbl.getCount() == 0 && _idx < text_tbl_def.length ) {
				if( alib_is_lang_ja() ) {			//日本語
					ret_buf = text_tbl_def[_idx][0];
				} else {							//英語
					ret_buf = text_tbl_def[_idx][1];
				}
			} else {
				ret_buf = text_tbl.getText(_idx);
			}
		} while( false );

		return ret_buf;
	}

	/* 汎用テキストテーブル更新(UpdateTextTable) */
	public static boolean UpdateTextTable()
	{
		boolean ret;

		do {
			ret = true;

			if( alib_is_lang_ja() ) {			//日本語
				// Japanese devices load "android_Text" and others "android_EText"; the boolean
				// from text_tbl.update is returned unchanged.
				ret = text_tbl.update("android_Text");
			} else {							//英語
				ret = text_tbl.update("android_EText");
			}
		} while( false );

		return ret;
	}

	/* フィッシュテーブル取得(getFishTable) */
	public static FishTable GetFishTable(int _idx)
	{
		FishTable ret_buf;

		do {
			// fish_tbl is never reassigned, so only the range check matters; slot 0 and any slot
			// whose line was missing or rejected return null.
			if( fish_tbl == null || _idx < 0 || _idx >= fish_tbl.length ) {
				ret_buf = null;
				break;
			}
			ret_buf = fish_tbl[_idx];
		} while( false );

		return ret_buf;
	}

	/* フィッシュテーブル更新(updateFishTable) */
	public static boolean UpdateFishTable()
	{
		boolean ret;
		int lang, i, k;
		String data_str;
		byte[] data;
		String[] line, param;
		Pattern p;
		FishTable fishTmp;
		int col;

		do {
			ret = false;

			/* テーブルが無い場合 */
			if( fish_tbl == null ) {
				break;
			}

			/* 言語取得 */
			if( alib_is_lang_ja() ) {			//日本語
				// lang 0 picks the Japanese table names and lang 1 the English ones; the same
				// choice names the stamp key read after the response.
				lang = 0;
			} else {							//英語
				lang = 1;
			}

			// Each update starts a fresh AlibNet request before setting its fields, so the only
			// field sent with "info" is the one named below.
			AlibNet.AlibNetClear();			/* ネットワーク配信データ初期化 */

			/* ネットワーク配信データ設定 */
			if( lang == 0 ) {
				// The stored stamp is sent together with the table name; it is the value kept from
				// the previous response, or empty after init() reset it.
				AlibNet.AlibNetSendRequest("android_Fish", fish_uts);
			} else {
				AlibNet.AlibNetSendRequest("android_EFish", fish_uts);
			}

			/* テーブル要求 */
			if( alib_net_send("info") ) {
				/* テーブル全初期化 */
				for(i=0; i<fish_tbl.length; i++) {
					// Slots are cleared only inside this branch, that is, after the send
					// succeeded; when it fails the old rows stay in place and the method still
					// returns true.
					fish_tbl[i] = null;
				}
				System.gc();

				/* ネットワーク配信データ取得 */
				data = null;
				if( lang == 0 ) {
					// The stamp read here replaces fish_uts and is sent with the next fish
					// request.
					data = AlibNet.AlibNetGetReceiveData("android_Fish", data);
					fish_uts = AlibNet.AlibNetGetReceiveData("android_Fish_date", fish_uts);
				} else {
					data = AlibNet.AlibNetGetReceiveData("android_EFish", data);
					fish_uts = AlibNet.AlibNetGetReceiveData("android_EFish_date", fish_uts);
				}

				/* バイト配列を文字列に変換 */
				data_str = "";
				try {
					// A null payload throws inside the constructor, so the text becomes empty and
					// every slot below stays null.
					data_str = new String(data, "UTF-8");
					data = null;
					System.gc();
				} catch( Exception e ) {
					data_str = "";
				}
				// Removing carriage returns lets CRLF text split on "\n" alone and keeps a stray
				// "\r" out of the last field of each line.
				data_str = alib_replace_str(data_str, "\r", "");

				/* 行ごとに分割 */
				line = Pattern.compile("[\n]+").split(data_str);
				System.gc();

				/* 列で分割するための正規表現を作成 */
				p = Pattern.compile("[,]+");

				/* 行ごとに処理を行う */
				fish_tbl[0] = null;
				// Line i-1 fills slot i, so slot 1 holds the first line; with 600 lines only the
				// first 512 are used, and with 3 lines slots 4 to 512 stay null. Splitting on runs
				// of "\n" drops blank lines, and splitting on runs of commas drops empty fields,
				// so a field left empty between two commas shifts every later field one column
				// left.
				for(i=1; i<fish_tbl.length; i++) {
					fish_tbl[i] = null;
					if( i <= line.length ) {
						fishTmp = new FishTable();

						/* カンマで区切る */
						param = p.split(line[i-1]);

						// col walks through the fields in file order; each value is read only
						// after its own non-blank check.
						col = 0;
						do {
							// Every field must contain something besides spaces, or the loop is
							// left and the slot stays null; the name keeps its spaces, while
							// numeric fields are stripped of spaces before parsing.
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							fishTmp.name = param[col]; col++;
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							fishTmp.size = alib_atoi(param[col].replaceAll(" ", "")); col++;
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							fishTmp.grow_ptn = alib_atoi(param[col].replaceAll(" ", "")); col++;

							/* 配列パラメータあり */
							for(k=0; k<4; k++) {
								// Up to four grow_atr values are read in order; the loop stops at
								// the first blank field.
								if( param[col].replaceAll(" ", "").length() <= 0 ) break;
								fishTmp.grow_atr[k] = alib_atoi(param[col].replaceAll(" ", "")); col++;
							}
							// If the loop stopped early, col still points at the blank field, so
							// the check on the next line rejects the row anyway; in practice a row
							// is kept only with all four values present.
							if( k <= 0 ) break;

							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							fishTmp.rare = alib_atoi(param[col].replaceAll(" ", "")); col++;
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							fishTmp.req_lv = alib_atoi(param[col].replaceAll(" ", "")); col++;
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							fishTmp.exp = alib_atoi(param[col].replaceAll(" ", "")); col++;
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							fishTmp.feed_ptn = alib_atoi(param[col].replaceAll(" ", "")); col++;
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							fishTmp.inc_rate = alib_atoi(param[col].replaceAll(" ", "")); col++;
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							fishTmp.pol_rate = alib_atoi(param[col].replaceAll(" ", "")); col++;
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							fishTmp.cost_ap = alib_atoi(param[col].replaceAll(" ", "")); col++;
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							fishTmp.cost_gem = alib_atoi(param[col].replaceAll(" ", "")); col++;
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							fishTmp.syn1_ftidx = alib_atoi(param[col].replaceAll(" ", "")); col++;
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							fishTmp.syn2_ftidx = alib_atoi(param[col].replaceAll(" ", "")); col++;
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							// The literal "$n" in the description becomes a line break; the rest
							// of the text keeps its spaces.
							fishTmp.desc = alib_replace_str(param[col], "$n", "\n"); col++;
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							fishTmp.col_w = alib_atoi(param[col].replaceAll(" ", "")); col++;
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							fishTmp.col_h = alib_atoi(param[col].replaceAll(" ", "")); col++;
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							fishTmp.set_h = alib_atoi(param[col].replaceAll(" ", "")); col++;
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							// disp_rate and move_spd are read as floats through alib_atof, unlike
							// the integer fields around them.
							fishTmp.disp_rate = alib_atof(param[col].replaceAll(" ", "")); col++;
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							fishTmp.move_spd = alib_atof(param[col].replaceAll(" ", "")); col++;
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							fishTmp.act_type = alib_atoi(param[col].replaceAll(" ", "")); col++;
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							fishTmp.act_type_child = alib_atoi(param[col].replaceAll(" ", "")); col++;
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							fishTmp.ani_ptn = alib_atoi(param[col].replaceAll(" ", "")); col++;
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							fishTmp.fav_type = alib_atoi(param[col].replaceAll(" ", "")); col++;
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							fishTmp.stat = alib_atoi(param[col].replaceAll(" ", "")); col++;
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							fishTmp.tutorial = alib_atoi(param[col].replaceAll(" ", "")); col++;
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							fishTmp.outline = alib_atoi(param[col].replaceAll(" ", "")); col++;
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							fishTmp.labo_span = alib_atoi(param[col].replaceAll(" ", "")); col++;
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							fishTmp.labo_bonus = alib_atoi(param[col].replaceAll(" ", "")); col++;

							/* 末尾5列は行末から数える */
							col = param.length - 1 - 4;
							// The last five fields are located from the end of the line. Example:
							// a 40-field line sets col to 35, so disp_w to texanm_divw come from
							// fields 35 to 39 whatever lies between labo_bonus and them.
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							fishTmp.disp_w = alib_atoi(param[col].replaceAll(" ", "")); col++;
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							fishTmp.disp_h = alib_atoi(param[col].replaceAll(" ", "")); col++;
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							fishTmp.texanm_max = alib_atoi(param[col].replaceAll(" ", "")); col++;
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							fishTmp.texanm_frm = alib_atoi(param[col].replaceAll(" ", "")); col++;
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							fishTmp.texanm_divw = alib_atoi(param[col].replaceAll(" ", "")); col++;

							// The entry is published only after every check passed, so a slot
							// never holds a half-filled row.
							fish_tbl[i] = fishTmp;

						} while( false );
					}
				}
			}
			System.gc();

			// ret becomes true whenever fish_tbl exists, including when the send failed and
			// nothing was replaced.
			ret = true;
		} while( false );

		return ret;
	}

	/* オブジェクトテーブル取得(getObjectTable) */
	public static ObjectTable GetObjectTable(int _idx)
	{
		ObjectTable ret_buf;

		do {
			// Same lookup rule as GetFishTable: out-of-range indexes, slot 0 and rejected lines
			// all give null.
			if( object_tbl == null || _idx < 0 || _idx >= object_tbl.length ) {
				ret_buf = null;
				break;
			}
			ret_buf = object_tbl[_idx];
		} while( false );

		return ret_buf;
	}

	/* オブジェクトテーブル更新(updateObjectTable) */
	public static boolean UpdateObjectTable()
	{
		boolean ret;
		int lang, i;
		String data_str;
		byte[] data;
		String[] line, param;
		Pattern p;
		ObjectTable objectTmp;

		do {
			ret = false;

			/* テーブルが無い場合 */
			if( object_tbl == null ) {
				break;
			}

			/* 言語取得 */
			if( alib_is_lang_ja() ) {			//日本語
				lang = 0;
			} else {							//英語
				lang = 1;
			}

			AlibNet.AlibNetClear();			/* ネットワーク配信データ初期化 */

			/* ネットワーク配信データ設定 */
			if( lang == 0 ) {
				AlibNet.AlibNetSendRequest("android_Object", object_uts);
			} else {
				AlibNet.AlibNetSendRequest("android_EObject", object_uts);
			}

			/* テーブル要求 */
			if( alib_net_send("info") ) {
				/* テーブル全初期化 */
				for(i=0; i<object_tbl.length; i++) {
					object_tbl[i] = null;
				}
				System.gc();

				/* ネットワーク配信データ取得 */
				data = null;
				if( lang == 0 ) {
					data = AlibNet.AlibNetGetReceiveData("android_Object", data);
					object_uts = AlibNet.AlibNetGetReceiveData("android_Object_date", object_uts);
				} else {
					data = AlibNet.AlibNetGetReceiveData("android_EObject", data);
					object_uts = AlibNet.AlibNetGetReceiveData("android_EObject_date", object_uts);
				}

				/* バイト配列を文字列に変換 */
				data_str = "";
				try {
					data_str = new String(data, "UTF-8");
					data = null;
					System.gc();
				} catch( Exception e ) {
					data_str = "";
				}
				data_str = alib_replace_str(data_str, "\r", "");

				/* 行ごとに分割 */
				line = Pattern.compile("[\n]+").split(data_str);
				System.gc();

				/* 列で分割するための正規表現を作成 */
				p = Pattern.compile("[,]+");

				/* 行ごとに処理を行う */
				object_tbl[0] = null;
				for(i=1; i<object_tbl.length; i++) {
					object_tbl[i] = null;
					if( i <= line.length ) {
						objectTmp = new ObjectTable();

						/* カンマで区切る */
						param = p.split(line[i-1]);

						do {
							// A line must split into exactly 34 fields, indexes 0 to 33; because
							// runs of commas collapse, a line with one empty field splits into 33
							// and is rejected whole.
							if( param.length != 34 ) break;
							if( param[0].replaceAll(" ", "").length() <= 0 ) break;
							objectTmp.type = alib_atoi(param[0].replaceAll(" ", ""));
							if( param[1].replaceAll(" ", "").length() <= 0 ) break;
							objectTmp.next_otidx = alib_atoi(param[1].replaceAll(" ", ""));
							if( param[2].replaceAll(" ", "").length() <= 0 ) break;
							// name and kind are stored as raw text with their spaces; only the
							// blank check strips spaces.
							objectTmp.name = param[2];
							if( param[3].replaceAll(" ", "").length() <= 0 ) break;
							objectTmp.kind = param[3];
							if( param[4].replaceAll(" ", "").length() <= 0 ) break;
							objectTmp.attr = alib_atoi(param[4].replaceAll(" ", "")); 
							if( param[5].replaceAll(" ", "").length() <= 0 ) break;
							objectTmp.col_rad = alib_atof(param[5].replaceAll(" ", "")); 
							if( param[6].replaceAll(" ", "").length() <= 0 ) break;
							objectTmp.capacity = alib_atoi(param[6].replaceAll(" ", "")); 
							if( param[7].replaceAll(" ", "").length() <= 0 ) break;
							objectTmp.req_lv = alib_atoi(param[7].replaceAll(" ", "")); 
							if( param[8].replaceAll(" ", "").length() <= 0 ) break;
							objectTmp.hold_ap_max = alib_atoi(param[8].replaceAll(" ", "")); 
							if( param[9].replaceAll(" ", "").length() <= 0 ) break;
							objectTmp.build_span = alib_atof(param[9].replaceAll(" ", "")); 
							if( param[10].replaceAll(" ", "").length() <= 0 ) break;
							objectTmp.exp = alib_atoi(param[10].replaceAll(" ", "")); 
							if( param[11].replaceAll(" ", "").length() <= 0 ) break;
							objectTmp.pol_max = alib_atoi(param[11].replaceAll(" ", "")); 
							if( param[12].replaceAll(" ", "").length() <= 0 ) break;
							objectTmp.pol_rate = alib_atoi(param[12].replaceAll(" ", "")); 
							if( param[13].replaceAll(" ", "").length() <= 0 ) break;
							objectTmp.gain1_atr = alib_atoi(param[13].replaceAll(" ", "")); 
							if( param[14].replaceAll(" ", "").length() <= 0 ) break;
							objectTmp.gain1_pct = alib_atoi(param[14].replaceAll(" ", "")); 
							if( param[15].replaceAll(" ", "").length() <= 0 ) break;
							objectTmp.gain2_atr = alib_atoi(param[15].replaceAll(" ", "")); 
							if( param[16].replaceAll(" ", "").length() <= 0 ) break;
							objectTmp.gain2_pct = alib_atoi(param[16].replaceAll(" ", "")); 
							if( param[17].replaceAll(" ", "").length() <= 0 ) break;
							objectTmp.cost_ap = alib_atoi(param[17].replaceAll(" ", "")); 
							if( param[18].replaceAll(" ", "").length() <= 0 ) break;
							objectTmp.cost_gem = alib_atoi(param[18].replaceAll(" ", "")); 
							if( param[19].replaceAll(" ", "").length() <= 0 ) break;
							// "$n" in the description becomes a line break, as in the fish table.
							objectTmp.desc = alib_replace_str(param[19], "$n", "\n"); 
							if( param[20].replaceAll(" ", "").length() <= 0 ) break;
							objectTmp.col_w = alib_atoi(param[20].replaceAll(" ", "")); 
							if( param[21].replaceAll(" ", "").length() <= 0 ) break;
							objectTmp.col_h = alib_atoi(param[21].replaceAll(" ", "")); 
							if( param[22].replaceAll(" ", "").length() <= 0 ) break;
							objectTmp.disp_w = alib_atoi(param[22].replaceAll(" ", "")); 
							if( param[23].replaceAll(" ", "").length() <= 0 ) break;
							objectTmp.disp_h = alib_atoi(param[23].replaceAll(" ", "")); 
							if( param[24].replaceAll(" ", "").length() <= 0 ) break;
							objectTmp.center_ofs_x = alib_atoi(param[24].replaceAll(" ", "")); 
							if( param[25].replaceAll(" ", "").length() <= 0 ) break;
							objectTmp.center_ofs_y = alib_atoi(param[25].replaceAll(" ", "")); 
							if( param[26].replaceAll(" ", "").length() <= 0 ) break;
							objectTmp.disp_rate = alib_atof(param[26].replaceAll(" ", "")); 
							if( param[27].replaceAll(" ", "").length() <= 0 ) break;
							// Any nonzero value turns the flag on: "2" gives true, "0" gives
							// false, and text that fails to parse becomes 0 and gives false.
							if( alib_atoi(param[27].replaceAll(" ", "")) != 0 ) {
								objectTmp.ssa_flag = true;
							} else {
								objectTmp.ssa_flag = false;
							}
							if( param[28].replaceAll(" ", "").length() <= 0 ) break;
							objectTmp.ani_ptn = alib_atoi(param[28].replaceAll(" ", "")); 
							if( param[29].replaceAll(" ", "").length() <= 0 ) break;
							objectTmp.ani_cnt = alib_atoi(param[29].replaceAll(" ", "")); 
							if( param[30].replaceAll(" ", "").length() <= 0 ) break;
							objectTmp.frame = alib_atoi(param[30].replaceAll(" ", "")); 
							if( param[31].replaceAll(" ", "").length() <= 0 ) break;
							objectTmp.fav_type = alib_atoi(param[31].replaceAll(" ", ""));
							if( param[32].replaceAll(" ", "").length() <= 0 ) break;
							objectTmp.stat = alib_atoi(param[32].replaceAll(" ", ""));
							if( param[33].replaceAll(" ", "").length() <= 0 ) break;
							objectTmp.tutorial = alib_atoi(param[33].replaceAll(" ", ""));
							// The entry is stored only when all 34 fields passed their checks.
							object_tbl[i] = objectTmp;
						} while( false );
					}
				}
				System.gc();
			}

			// The method returns true even when the send failed; in that case the previous objects
			// remain.
			ret = true;
		} while( false );

		return ret;
	}

	/* 換金テーブル取得(getSellTreasureTable) */
	public static SellTreasureTable GetSellTreasureTable(int _idx)
	{
		SellTreasureTable ret_buf;

		do {
			// The array has 31 slots; slot 0 is never filled by the update, so valid rows are 1 to
			// 30.
			if( sell_treasure_tbl == null || _idx < 0 || _idx >= sell_treasure_tbl.length ) {
				ret_buf = null;
				break;
			}
			ret_buf = sell_treasure_tbl[_idx];
		} while( false );

		return ret_buf;
	}

	/* 換金テーブル更新(updateSellTreasureTable) */
	public static boolean UpdateSellTreasureTable()
	{
		boolean ret;
		int lang, i;
		String data_str;
		byte[] data;
		String[] line, param;
		Pattern p;
		SellTreasureTable selltreasureTmp;
		int col;

		do {
			ret = false;

			/* テーブルが無い場合 */
			if( sell_treasure_tbl == null ) {
				break;
			}

			/* 言語取得 */
			if( alib_is_lang_ja() ) {			//日本語
				lang = 0;
			} else {							//英語
				lang = 1;
			}

			AlibNet.AlibNetClear();			/* ネットワーク配信データ初期化 */

			/* ネットワーク配信データ設定 */
			if( lang == 0 ) {
				AlibNet.AlibNetSendRequest("android_SellTreasure", sell_treasure_uts);
			} else {
				AlibNet.AlibNetSendRequest("android_ESellTreasure", sell_treasure_uts);
			}

			/* テーブル要求 */
			if( alib_net_send("info") ) {
				/* テーブル全初期化 */
				for(i=0; i<sell_treasure_tbl.length; i++) {
					sell_treasure_tbl[i] = null;
				}
				System.gc();

				/* ネットワーク配信データ取得 */
				if( lang == 0 ) {
					// The payload is fetched with AlibNet.ALIBNET_DATATYPE_DATA and the stamp with
					// "" as second argument, unlike the fish update which passes its own current
					// values.
					data = AlibNet.AlibNetGetReceiveData("android_SellTreasure", AlibNet.ALIBNET_DATATYPE_DATA);
					sell_treasure_uts = AlibNet.AlibNetGetReceiveData("android_SellTreasure_date", "");
				} else {
					data = AlibNet.AlibNetGetReceiveData("android_ESellTreasure", AlibNet.ALIBNET_DATATYPE_DATA);
					sell_treasure_uts = AlibNet.AlibNetGetReceiveData("android_ESellTreasure_date", "");
				}

				/* バイト配列を文字列に変換 */
				data_str = "";
				try {
					data_str = new String(data, "UTF-8");
					data = null;
					System.gc();
				} catch( Exception e ) {
					data_str = "";
				}
				data_str = alib_replace_str(data_str, "\r", "");

				/* 行ごとに分割 */
				line = Pattern.compile("[\n]+").split(data_str);
				System.gc();

				/* 列で分割するための正規表現を作成 */
				p = Pattern.compile("[,]+");

				/* 行ごとに処理を行う */
				sell_treasure_tbl[0] = null;
				// At most 30 lines are used; each needs six non-blank fields in the order type,
				// order, name, cost_money, cost_gem, count, and fields after the sixth are
				// ignored.
				for(i=1; i<sell_treasure_tbl.length; i++) {
					sell_treasure_tbl[i] = null;
					if( i <= line.length ) {
						selltreasureTmp = new SellTreasureTable();

						/* カンマで区切る */
						param = p.split(line[i-1]);

						col = 0;
						do {
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							selltreasureTmp.type = alib_atoi(param[col].replaceAll(" ", "")); col++;
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							selltreasureTmp.order = alib_atoi(param[col].replaceAll(" ", "")); col++;
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							// The name is stored with its spaces; the numeric fields are parsed
							// after removing spaces.
							selltreasureTmp.name = param[col]; col++;
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							selltreasureTmp.cost_money = alib_atoi(param[col].replaceAll(" ", "")); col++;
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							selltreasureTmp.cost_gem = alib_atoi(param[col].replaceAll(" ", "")); col++;
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							selltreasureTmp.count = alib_atoi(param[col].replaceAll(" ", "")); col++;

							// A line with a blank field among the first six leaves its slot null.
							sell_treasure_tbl[i] = selltreasureTmp;

						} while( false );

					}
				}
			}
			System.gc();

			// Returns true whether or not the send succeeded; on failure the previous rows remain.
			ret = true;
		} while( false );

		return ret;
	}

	/* 換金テーブル取得(getSellParkTable) */
	public static SellParkTable GetSellParkTable(int _idx)
	{
		SellParkTable ret_buf;

		do {
			// Same range rule as the other lookups: 31 slots, slot 0 always null after an update.
			if( sell_park_tbl == null || _idx < 0 || _idx >= sell_park_tbl.length ) {
				ret_buf = null;
				break;
			}
			ret_buf = sell_park_tbl[_idx];
		} while( false );

		return ret_buf;
	}

	/* 換金テーブル更新(updateSellParkTable) */
	public static boolean UpdateSellParkTable()
	{
		boolean ret;
		int lang, i;
		String data_str;
		byte[] data;
		String[] line, param;
		Pattern p;
		SellParkTable sellparlTmp;
		int col;

		do {
			ret = false;

			/* テーブルが無い場合 */
			if( sell_park_tbl == null ) {
				break;
			}

			/* 言語取得 */
			if( alib_is_lang_ja() ) {			//日本語
				lang = 0;
			} else {							//英語
				lang = 1;
			}

			AlibNet.AlibNetClear();			/* ネットワーク配信データ初期化 */

			/* ネットワーク配信データ設定 */
			if( lang == 0 ) {
				AlibNet.AlibNetSendRequest("android_SellPark", sell_park_uts);
			} else {
				AlibNet.AlibNetSendRequest("android_ESellPark", sell_park_uts);
			}

			/* テーブル要求 */
			if( alib_net_send("info") ) {
				/* テーブル全初期化 */
				for(i=0; i<sell_park_tbl.length; i++) {
					sell_park_tbl[i] = null;
				}
				System.gc();

				/* ネットワーク配信データ取得 */
				if( lang == 0 ) {
					// Payload and stamp are read the same way as in UpdateSellTreasureTable, with
					// the data-type constant and an empty second argument.
					data = AlibNet.AlibNetGetReceiveData("android_SellPark", AlibNet.ALIBNET_DATATYPE_DATA);
					sell_park_uts = AlibNet.AlibNetGetReceiveData("android_SellPark_date", "");
				} else {
					data = AlibNet.AlibNetGetReceiveData("android_ESellPark", AlibNet.ALIBNET_DATATYPE_DATA);
					sell_park_uts = AlibNet.AlibNetGetReceiveData("android_ESellPark_date", "");
				}

				/* バイト配列を文字列に変換 */
				data_str = "";
				try {
					data_str = new String(data, "UTF-8");
					data = null;
					System.gc();
				} catch( Exception e ) {
					data_str = "";
				}
				data_str = alib_replace_str(data_str, "\r", "");

				/* 行ごとに分割 */
				line = Pattern.compile("[\n]+").split(data_str);
				System.gc();

				/* 列で分割するための正規表現を作成 */
				p = Pattern.compile("[,]+");

				/* 行ごとに処理を行う */
				sell_park_tbl[0] = null;
				// Up to 30 lines, each needing five non-blank fields: type, order, name, cost_ap,
				// cost_gem.
				for(i=1; i<sell_park_tbl.length; i++) {
					sell_park_tbl[i] = null;
					if( i <= line.length ) {
						sellparlTmp = new SellParkTable();

						/* カンマで区切る */
						param = p.split(line[i-1]);

						col = 0;
						do {
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							sellparlTmp.type = alib_atoi(param[col].replaceAll(" ", "")); col++;
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							sellparlTmp.order = alib_atoi(param[col].replaceAll(" ", "")); col++;
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							sellparlTmp.name = param[col]; col++;
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							sellparlTmp.cost_ap = alib_atoi(param[col].replaceAll(" ", "")); col++;
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							sellparlTmp.cost_gem = alib_atoi(param[col].replaceAll(" ", "")); col++;

							// The slot is filled only when all five fields passed their checks.
							sell_park_tbl[i] = sellparlTmp;

						} while( false );

					}
				}
			}
			System.gc();

			// True even after a failed send, in which case the previous rows are kept.
			ret = true;
		} while( false );

		return ret;
	}

	/* ショップリストテーブル取得(getShopListTable) */
	public static ShopListTable GetShopListTable()
	{
		ShopListTable ret_buf;

		do {
			// The same shared instance is returned on every call, so changes made by callers or by
			// UpdateShopListTable are seen everywhere.
			ret_buf = shop_list_tbl;
		} while( false );

		return ret_buf;
	}

	/* ショップリストテーブル更新(updateShopListTable) */
	public static boolean UpdateShopListTable()
	{
		boolean ret;
		int j;
		String data_str;
		ShopListTable t;
		int row, col;
		FishTable ft;
		ObjectTable ot;
		String buf;

		byte[] data = null;
		// The shop list has a single table name with no language variant, and it is read as a grid
		// through AlibEtc.AlibEtcStrGetRowCol instead of by splitting lines.
		AlibNet.AlibNetClear();			/* ネットワーク配信データ初期化 */

		/* ネットワーク配信データ設定 */
		AlibNet.AlibNetSendRequest("android_ShopList", shop_list_uts);

		/* テーブル要求 */
		if( alib_net_send("info") ) {
			/* ネットワーク配信データ取得 */
			data = AlibNet.AlibNetGetReceiveData("android_ShopList", AlibNet.ALIBNET_DATATYPE_DATA);
			shop_list_uts = AlibNet.AlibNetGetReceiveData("android_ShopList_date", "");

			/* バイト配列を文字列に変換 */
			data_str = "";
			try {
				data_str = new String(data, "UTF-8");
				data = null;
				System.gc();
			} catch( Exception e ) {
				data_str = "";
			}

			/* 行列は1オリジン */
			row = 1;
			col = 1;

			do {
				/* テーブルを取得 */
				t = GetShopListTable();
				if( t == null ) {
					break;
				}

				/* 生き物フラグ */
				for(j=1; j<t.fish.length; j++) {
					// Row 1 holds one flag per fish index starting at column 1 for fish 1; reading
					// stops at the first empty cell. Example: row "2,0" sets fish[1]=2 and
					// fish[2]=0, then column 3 is empty and the loop ends.
					buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
					if( buf.length() == 0 ) break;
					t.fish[j] = alib_atoi(buf);

					// Flags 0, 1 and 2 set the fish entry's stat to -1, 0 and 1; other values are
					// stored but leave stat unchanged. Slots that UpdateFishTable left null are
					// skipped, and a later fish update builds fresh entries, which is why this
					// update must follow it.
					ft = GetFishTable(j);
					if( ft != null ) {
						if( t.fish[j] == 0 ) {
							ft.stat = -1;
						} else if( t.fish[j] == 1 ) {
							ft.stat = 0;
						} else if( t.fish[j] == 2 ) {
							ft.stat = 1;
						}
					}
				}
				// Each section has its own row, so the cursor moves to the next row and column 1
				// whether the loop ran to the end or stopped at an empty cell.
				row++;
				col = 1;

				/* 生き物インデックス */
				for(j=1; j<t.fish_idx.length; j++) {
					// Row 2 holds fish_idx values for fish 1 upward, with the same empty-cell
					// stop.
					buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
					if( buf.length() == 0 ) break;
					t.fish_idx[j] = alib_atoi(buf);
				}
				row++;
				col = 1;

				/* オブジェクトフラグ */
				for(j=1; j<t.object.length; j++) {
					// Row 3 holds object flags for objects 1 to 544, read like the fish flags.
					buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
					if( buf.length() == 0 ) break;
					t.object[j] = alib_atoi(buf);

					// Same mapping as for fish: 0, 1 and 2 become stat -1, 0 and 1, applied only
					// to objects that UpdateObjectTable loaded.
					ot = GetObjectTable(j);
					if( ot != null ) {
						if( t.object[j] == 0 ) {
							ot.stat = -1;
						} else if( t.object[j] == 1 ) {
							ot.stat = 0;
						} else if( t.object[j] == 2 ) {
							ot.stat = 1;
						}
					}
				}
				row++;
				col = 1;

				/* オブジェクトインデックス */
				for(j=1; j<t.object_idx.length; j++) {
					buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
					if( buf.length() == 0 ) break;
					t.object_idx[j] = alib_atoi(buf);
				}

			} while( false );
		}
		System.gc();

		/* 更新終了 */
		ret = true;

		// Always true; after a failed send the arrays and stat values keep what they had.
		return ret;
	}

	/* ニューステーブル取得(getNewsTable) */
	public static NewsTable GetNewsTable(int _idx)
	{
		NewsTable ret_buf;

		do {
			// news_tbl has 11 slots; news lines fill slots 1 to 10.
			if( news_tbl == null || _idx < 0 || _idx >= news_tbl.length ) {
				ret_buf = null;
				break;
			}
			ret_buf = news_tbl[_idx];
		} while( false );

		return ret_buf;
	}

	/* ニューステーブル更新(updateNewsTable) */
	public static boolean UpdateNewsTable()
	{
		boolean ret;
		int lang, i;
		String data_str;
		byte[] data;
		String[] line, param;
		Pattern p;
		NewsTable newsTmp;
		int col;

		do {
			ret = false;

			/* テーブルが無い場合 */
			if( news_tbl == null ) {
				break;
			}

			/* 言語取得 */
			if( alib_is_lang_ja() ) {			//日本語
				lang = 0;
			} else {							//英語
				lang = 1;
			}

			AlibNet.AlibNetClear();			/* ネットワーク配信データ初期化 */

			/* ネットワーク配信データ設定 */
			if( lang == 0 ) {
				// The request names the Japanese or English news table and sends the stored news
				// stamp.
				AlibNet.AlibNetSendRequest("android_News", news_uts);
			} else {
				AlibNet.AlibNetSendRequest("android_ENews", news_uts);
			}

			/* テーブル要求 */
			if( alib_net_send("info") ) {
				/* テーブル全初期化 */
				for(i=0; i<news_tbl.length; i++) {
					news_tbl[i] = null;
				}
				System.gc();

				/* ネットワーク配信データ取得 */
				data = null;
				if( lang == 0 ) {
					data = AlibNet.AlibNetGetReceiveData("android_News", data);
					news_uts = AlibNet.AlibNetGetReceiveData("android_News_date", news_uts);
				} else {
					data = AlibNet.AlibNetGetReceiveData("android_ENews", data);
					news_uts = AlibNet.AlibNetGetReceiveData("android_ENews_date", news_uts);
				}

				/* バイト配列を文字列に変換 */
				data_str = "";
				try {
					data_str = new String(data, "UTF-8");
					data = null;
					System.gc();
				} catch( Exception e ) {
					data_str = "";
				}
				data_str = alib_replace_str(data_str, "\r", "");

				/* 行ごとに分割 */
				line = Pattern.compile("[\n]+").split(data_str);
				System.gc();

				/* 列で分割するための正規表現を作成 */
				p = Pattern.compile("[,]+");

				/* 行ごとに処理を行う */
				news_tbl[0] = null;
				// Up to 10 lines, each needing six non-blank fields: type, title, article,
				// entry_time, link_type, link_arg1.
				for(i=1; i<news_tbl.length; i++) {
					news_tbl[i] = null;
					if( i <= line.length ) {
						newsTmp = new NewsTable();

						/* カンマで区切る */
						param = p.split(line[i-1]);

						col = 0;
						do {
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							newsTmp.type = alib_atoi(param[col].replaceAll(" ", "")); col++;
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							// Title and article keep their spaces and turn "$n" into line breaks.
							newsTmp.title = alib_replace_str(param[col], "$n", "\n"); col++;
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							newsTmp.article = alib_replace_str(param[col], "$n", "\n"); col++;
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							newsTmp.entry_time = alib_atof(param[col].replaceAll(" ", "")); col++;
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							newsTmp.link_type = alib_atoi(param[col].replaceAll(" ", "")); col++;
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							newsTmp.link_arg1 = alib_atoi(param[col].replaceAll(" ", "")); col++;

							// A line with any blank field among the six leaves its slot null.
							news_tbl[i] = newsTmp;

						} while( false );

					}
				}
			}

			// True whenever news_tbl exists, including after a failed send that left the old news
			// in place.
			ret = true;
		} while( false );

		return ret;
	}

	/* ガチャリストテーブル取得(getGachaListTable) */
	public static GachaListTable GetGachaListTable()
	{
		GachaListTable ret_buf;

		do {
			// Returns the one shared gacha list instance; UpdateGachaListTable fills it in place.
			ret_buf = gacha_list_tbl;
		} while( false );

		return ret_buf;
	}

	/* ガチャリストテーブル更新(updateGachaListTable) */
	public static boolean UpdateGachaListTable()
	{
		boolean ret;
		int i, j, k;
		String data_str;
		GachaListTable t;
		int row, col;
		String buf;

		// The gacha list has one table name for all languages and is read as a fixed grid of 94
		// rows, each section on its own row.
		byte[] data = null;
		AlibNet.AlibNetClear();			/* ネットワーク配信データ初期化 */

		/* ネットワーク配信データ設定 */
		AlibNet.AlibNetSendRequest("android_GachaList", gacha_list_uts);

		/* テーブル要求 */
		if( alib_net_send("info") ) {
			/* ネットワーク配信データ取得 */
			data = null;
			// The payload arrives as bytes and the stamp replaces gacha_list_uts for the next
			// request.
			data = AlibNet.AlibNetGetReceiveData("android_GachaList", data);
			gacha_list_uts = AlibNet.AlibNetGetReceiveData("android_GachaList_date", gacha_list_uts);

			/* バイト配列を文字列に変換 */
			data_str = "";
			try {
				data_str = new String(data, "UTF-8");
				data = null;
				System.gc();
			} catch( Exception e ) {
				data_str = "";
			}

			/* 行列は1オリジン */
			row = 1;
			col = 1;

			// The single-pass loop exists so the null check below can leave the block with break.
			for(i=0; i<1; i++) {
				/* テーブルを取得 */
				t = GetGachaListTable();
				if( t == null ) {
					break;
				}

				/* ノーマルガチャ出現率 */
				for(j=0; j<5; j++) {
					// Rows 1 to 4 hold five ratios each for the normal, super, 11-spin and
					// decoration gachas. Values are parsed as integers and stored as doubles, so
					// "12.5" fails alib_atoi and becomes 0.0.
					buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
					t.ng_ratio_r[j] = alib_atoi(buf);
				}
				row++;
				col = 1;

				/* スーパーガチャ出現率 */
				for(j=0; j<5; j++) {
					buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
					t.sg_ratio_r[j] = alib_atoi(buf);
				}
				row++;
				col = 1;

				/* 11連ガチャ出現率 */
				for(j=0; j<5; j++) {
					buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
					t.g11_ratio_r[j] = alib_atoi(buf);
				}
				row++;
				col = 1;

				/* デコレーションガチャ出現率 */
				for(j=0; j<5; j++) {
					buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
					t.dg_ratio_r[j] = alib_atoi(buf);
				}
				row++;
				col = 1;

				/* ノーマルガチャ釣り数 */
				t.ng_fcnt = alib_atoi(AlibEtc.AlibEtcStrGetRowCol(data_str, row, col)); col++;
				row++;
				col = 1;

				/* ノーマルガチャ釣りテーブル項目を供給 */
				for(j=0; j<t.ng_fcnt; j++) {
					// After the count on row 5, rows 6, 7 and 8 hold that many _i, _f and _r
					// values, and row 9 holds the object count for rows 10 to 12. A count of 0
					// skips the loops but still advances past the three rows, so the layout never
					// shifts.
					buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
					t.ng_fish_i[j] = alib_atoi(buf);
				}
				row++;
				col = 1;
				for(j=0; j<t.ng_fcnt; j++) {
					buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
					t.ng_fish_f[j] = alib_atoi(buf);
				}
				row++;
				col = 1;
				for(j=0; j<t.ng_fcnt; j++) {
					buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
					t.ng_fish_r[j] = alib_atoi(buf);
				}
				row++;
				col = 1;

				/* ノーマルガチャオブジェクト数 */
				t.ng_ocnt = alib_atoi(AlibEtc.AlibEtcStrGetRowCol(data_str, row, col)); col++;
				row++;
				col = 1;

				/* ノーマルガチャオブジェクトテーブル項目を供給 */
				for(j=0; j<t.ng_ocnt; j++) {
					buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
					t.ng_object_i[j] = alib_atoi(buf);
				}
				row++;
				col = 1;
				for(j=0; j<t.ng_ocnt; j++) {
					buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
					t.ng_object_f[j] = alib_atoi(buf);
				}
				row++;
				col = 1;
				for(j=0; j<t.ng_ocnt; j++) {
					buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
					t.ng_object_r[j] = alib_atoi(buf);
				}
				row++;
				col = 1;

				/* スーパーガチャ釣り数 */
				t.sg_fcnt = alib_atoi(AlibEtc.AlibEtcStrGetRowCol(data_str, row, col)); col++;
				// The super gacha block starts at row 13 with the same eight-row shape: fish
				// count, three fish rows, object count, three object rows.
				row++;
				col = 1;

				/* スーパーガチャ釣りテーブル項目を供給 */
				for(j=0; j<t.sg_fcnt; j++) {
					buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
					t.sg_fish_i[j] = alib_atoi(buf);
				}
				row++;
				col = 1;
				for(j=0; j<t.sg_fcnt; j++) {
					buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
					t.sg_fish_f[j] = alib_atoi(buf);
				}
				row++;
				col = 1;
				for(j=0; j<t.sg_fcnt; j++) {
					buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
					t.sg_fish_r[j] = alib_atoi(buf);
				}
				row++;
				col = 1;

				/* スーパーガチャオブジェクト数 */
				t.sg_ocnt = alib_atoi(AlibEtc.AlibEtcStrGetRowCol(data_str, row, col)); col++;
				row++;
				col = 1;

				/* スーパーガチャオブジェクトテーブル項目を供給 */
				for(j=0; j<t.sg_ocnt; j++) {
					buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
					t.sg_object_i[j] = alib_atoi(buf);
				}
				row++;
				col = 1;
				for(j=0; j<t.sg_ocnt; j++) {
					buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
					t.sg_object_f[j] = alib_atoi(buf);
				}
				row++;
				col = 1;
				for(j=0; j<t.sg_ocnt; j++) {
					buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
					t.sg_object_r[j] = alib_atoi(buf);
				}
				row++;
				col = 1;

				/* 11連ガチャ釣り数 */
				t.g11_fcnt = alib_atoi(AlibEtc.AlibEtcStrGetRowCol(data_str, row, col)); col++;
				// The 11-spin block occupies rows 21 to 28, shaped like the two blocks before it.
				row++;
				col = 1;

				/* 11連ガチャ釣りテーブル項目を供給 */
				for(j=0; j<t.g11_fcnt; j++) {
					buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
					t.g11_fish_i[j] = alib_atoi(buf);
				}
				row++;
				col = 1;
				for(j=0; j<t.g11_fcnt; j++) {
					buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
					t.g11_fish_f[j] = alib_atoi(buf);
				}
				row++;
				col = 1;
				for(j=0; j<t.g11_fcnt; j++) {
					buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
					t.g11_fish_r[j] = alib_atoi(buf);
				}
				row++;
				col = 1;

				/* 11連ガチャオブジェクト数 */
				t.g11_ocnt = alib_atoi(AlibEtc.AlibEtcStrGetRowCol(data_str, row, col)); col++;
				row++;
				col = 1;

				/* 11連ガチャオブジェクトテーブル項目を供給 */
				for(j=0; j<t.g11_ocnt; j++) {
					buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
					t.g11_object_i[j] = alib_atoi(buf);
				}
				row++;
				col = 1;
				for(j=0; j<t.g11_ocnt; j++) {
					buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
					t.g11_object_f[j] = alib_atoi(buf);
				}
				row++;
				col = 1;
				for(j=0; j<t.g11_ocnt; j++) {
					buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
					t.g11_object_r[j] = alib_atoi(buf);
				}
				row++;
				col = 1;

				/* デコレーションガチャ釣り数 */
				t.dg_fcnt = alib_atoi(AlibEtc.AlibEtcStrGetRowCol(data_str, row, col)); col++;
				// The decoration block occupies rows 29 to 36.
				row++;
				col = 1;

				/* デコレーションガチャ釣りテーブル項目を供給 */
				for(j=0; j<t.dg_fcnt; j++) {
					buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
					t.dg_fish_i[j] = alib_atoi(buf);
				}
				row++;
				col = 1;
				for(j=0; j<t.dg_fcnt; j++) {
					buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
					t.dg_fish_f[j] = alib_atoi(buf);
				}
				row++;
				col = 1;
				for(j=0; j<t.dg_fcnt; j++) {
					buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
					t.dg_fish_r[j] = alib_atoi(buf);
				}
				row++;
				col = 1;

				/* デコレーションガチャオブジェクト数 */
				t.dg_ocnt = alib_atoi(AlibEtc.AlibEtcStrGetRowCol(data_str, row, col)); col++;
				row++;
				col = 1;

				/* デコレーションガチャオブジェクトテーブル項目を供給 */
				for(j=0; j<t.dg_ocnt; j++) {
					buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
					t.dg_object_i[j] = alib_atoi(buf);
				}
				row++;
				col = 1;
				for(j=0; j<t.dg_ocnt; j++) {
					buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
					t.dg_object_f[j] = alib_atoi(buf);
				}
				row++;
				col = 1;
				for(j=0; j<t.dg_ocnt; j++) {
					buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
					t.dg_object_r[j] = alib_atoi(buf);
				}
				// After the four eight-row blocks the cursor is at row 37, which holds sg_cost in
				// column 1; row 38 holds g11_cost.
				row++;
				col = 1;

				/* スーパーガチャコスト */
				t.sg_cost = alib_atoi(AlibEtc.AlibEtcStrGetRowCol(data_str, row, col)); col++;
				row++;
				col = 1;

				/* 11連ガチャコスト */
				t.g11_cost = alib_atoi(AlibEtc.AlibEtcStrGetRowCol(data_str, row, col)); col++;
				row++;
				col = 1;

				/* ログインボーナス種類 */
				for(j=0; j<12; j++) {
					// Twelve rows of 28 values: loginbonus_type[j][k] comes from row 39+j, column
					// k+1, so loginbonus_type[2][5] is row 41, column 6; the value grid follows on
					// rows 51 to 62.
					for(k=0; k<28; k++) {
						buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
						t.loginbonus_type[j][k] = alib_atoi(buf);
					}
					row++;
					col = 1;
				}

				/* ログインボーナス値 */
				for(j=0; j<12; j++) {
					for(k=0; k<28; k++) {
						buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
						t.loginbonus_value[j][k] = alib_atoi(buf);
					}
					row++;
					col = 1;
				}

				/* 釣果記録項目 */
				for(j=0; j<1024; j++) {
					// Row 63 is read for all 1024 columns; a cell that parses to nothing gives 0
					// through alib_atoi.
					buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
					t.record_fish[j] = alib_atoi(buf);
				}
				row++;
				col = 1;

				/* rg1ガチャ出現率 */
				for(j=0; j<5; j++) {
					// Rows 64 to 66 hold the rg1, rg2 and rg3 ratios, five integer values each.
					buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
					t.rg1_ratio_r[j] = alib_atoi(buf);
				}
				row++;
				col = 1;

				/* rg2ガチャ出現率 */
				for(j=0; j<5; j++) {
					buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
					t.rg2_ratio_r[j] = alib_atoi(buf);
				}
				row++;
				col = 1;

				/* rg3ガチャ出現率 */
				for(j=0; j<5; j++) {
					buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
					t.rg3_ratio_r[j] = alib_atoi(buf);
				}
				row++;
				col = 1;

				/* rg1ガチャ釣り数 */
				t.rg1_fcnt = alib_atoi(AlibEtc.AlibEtcStrGetRowCol(data_str, row, col)); col++;
				// The rg1 block starts at row 67 with the same eight-row shape as the earlier
				// gacha blocks.
				row++;
				col = 1;

				/* rg1ガチャ釣りテーブル項目を供給 */
				for(j=0; j<t.rg1_fcnt; j++) {
					buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
					t.rg1_fish_i[j] = alib_atoi(buf);
				}
				row++;
				col = 1;
				for(j=0; j<t.rg1_fcnt; j++) {
					buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
					t.rg1_fish_f[j] = alib_atoi(buf);
				}
				row++;
				col = 1;
				for(j=0; j<t.rg1_fcnt; j++) {
					buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
					t.rg1_fish_r[j] = alib_atoi(buf);
				}
				row++;
				col = 1;

				/* rg1ガチャオブジェクト数 */
				t.rg1_ocnt = alib_atoi(AlibEtc.AlibEtcStrGetRowCol(data_str, row, col)); col++;
				row++;
				col = 1;

				/* rg1ガチャオブジェクトテーブル項目を供給 */
				for(j=0; j<t.rg1_ocnt; j++) {
					buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
					t.rg1_object_i[j] = alib_atoi(buf);
				}
				row++;
				col = 1;
				for(j=0; j<t.rg1_ocnt; j++) {
					buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
					t.rg1_object_f[j] = alib_atoi(buf);
				}
				row++;
				col = 1;
				for(j=0; j<t.rg1_ocnt; j++) {
					buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
					t.rg1_object_r[j] = alib_atoi(buf);
				}
				row++;
				col = 1;

				/* rg2ガチャ釣り数 */
				t.rg2_fcnt = alib_atoi(AlibEtc.AlibEtcStrGetRowCol(data_str, row, col)); col++;
				// The rg2 block occupies rows 75 to 82.
				row++;
				col = 1;

				/* rg2ガチャ釣りテーブル項目を供給 */
				for(j=0; j<t.rg2_fcnt; j++) {
					buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
					t.rg2_fish_i[j] = alib_atoi(buf);
				}
				row++;
				col = 1;
				for(j=0; j<t.rg2_fcnt; j++) {
					buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
					t.rg2_fish_f[j] = alib_atoi(buf);
				}
				row++;
				col = 1;
				for(j=0; j<t.rg2_fcnt; j++) {
					buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
					t.rg2_fish_r[j] = alib_atoi(buf);
				}
				row++;
				col = 1;

				/* rg2ガチャオブジェクト数 */
				t.rg2_ocnt = alib_atoi(AlibEtc.AlibEtcStrGetRowCol(data_str, row, col)); col++;
				row++;
				col = 1;

				/* rg2ガチャオブジェクトテーブル項目を供給 */
				for(j=0; j<t.rg2_ocnt; j++) {
					buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
					t.rg2_object_i[j] = alib_atoi(buf);
				}
				row++;
				col = 1;
				for(j=0; j<t.rg2_ocnt; j++) {
					buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
					t.rg2_object_f[j] = alib_atoi(buf);
				}
				row++;
				col = 1;
				for(j=0; j<t.rg2_ocnt; j++) {
					buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
					t.rg2_object_r[j] = alib_atoi(buf);
				}
				row++;
				col = 1;

				/* rg3ガチャ釣り数 */
				t.rg3_fcnt = alib_atoi(AlibEtc.AlibEtcStrGetRowCol(data_str, row, col)); col++;
				// The rg3 block occupies rows 83 to 90.
				row++;
				col = 1;

				/* rg3ガチャ釣りテーブル項目を供給 */
				for(j=0; j<t.rg3_fcnt; j++) {
					buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
					t.rg3_fish_i[j] = alib_atoi(buf);
				}
				row++;
				col = 1;
				for(j=0; j<t.rg3_fcnt; j++) {
					buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
					t.rg3_fish_f[j] = alib_atoi(buf);
				}
				row++;
				col = 1;
				for(j=0; j<t.rg3_fcnt; j++) {
					buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
					t.rg3_fish_r[j] = alib_atoi(buf);
				}
				row++;
				col = 1;

				/* rg3ガチャオブジェクト数 */
				t.rg3_ocnt = alib_atoi(AlibEtc.AlibEtcStrGetRowCol(data_str, row, col)); col++;
				row++;
				col = 1;

				/* rg3ガチャオブジェクトテーブル項目を供給 */
				for(j=0; j<t.rg3_ocnt; j++) {
					buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
					t.rg3_object_i[j] = alib_atoi(buf);
				}
				row++;
				col = 1;
				for(j=0; j<t.rg3_ocnt; j++) {
					buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
					t.rg3_object_f[j] = alib_atoi(buf);
				}
				row++;
				col = 1;
				for(j=0; j<t.rg3_ocnt; j++) {
					buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
					t.rg3_object_r[j] = alib_atoi(buf);
				}
				row++;
				col = 1;

				/* rg1〜rg3ガチャコスト */
				t.rg1_cost = alib_atoi(AlibEtc.AlibEtcStrGetRowCol(data_str, row, col)); col++;
				// rg1_cost is on row 91 and rg2_cost on row 92; rg3_cost follows on row 93 and
				// rg_point on row 94, the last row read.
				row++;
				col = 1;
				t.rg2_cost = alib_atoi(AlibEtc.AlibEtcStrGetRowCol(data_str, row, col)); col++;
				row++;
				col = 1;
				t.rg3_cost = alib_atoi(AlibEtc.AlibEtcStrGetRowCol(data_str, row, col)); col++;
				row++;
				col = 1;

				/* rgガチャポイント */
				t.rg_point = alib_atoi(AlibEtc.AlibEtcStrGetRowCol(data_str, row, col)); col++;
				row++;
				col = 1;

			}
		}

		/* 更新終了 */
		ret = true;

		// Always true. The instance is filled in place, so list entries beyond a smaller new count
		// keep values from an earlier download.
		return ret;
	}

	/* イベントテーブル取得(getEventTable) */
	public static EventTable GetEventTable(int _idx)
	{
		EventTable ret_buf;

		do {
			// Slots 0 to 3 are valid and a missing one is created on demand, so any index in range
			// returns a non-null table, slot 0 included.
			if( _idx < 0 || _idx >= event_tbl.length ) {
				ret_buf = null;
				break;
			}
			// This lazy creation is what gives UpdateEventTable fresh objects after it nulls every
			// slot.
			if( event_tbl[_idx] == null ) {
				event_tbl[_idx] = new EventTable();
			}
			ret_buf = event_tbl[_idx];
		} while( false );

		return ret_buf;
	}

	/* イベントテーブル更新(updateEventTable) */
	public static boolean UpdateEventTable()
	{
		boolean ret;
		int i, j, k;
		String data_str;
		byte[] data;
		EventTable t;
		int row, col;
		String buf;

		do {
			ret = false;

			AlibNet.AlibNetClear();			/* ネットワーク配信データ初期化 */

			/* ネットワーク配信データ設定 */
			if( alib_is_lang_ja() ) {		//日本語
				AlibNet.AlibNetSendRequest("android_Event", event_uts);
			} else {						//英語
				AlibNet.AlibNetSendRequest("android_EEvent", event_uts);
			}

			/* テーブル要求 */
			if( alib_net_send("info") ) {
				/* テーブル初期化 */
				if( event_tbl != null ) {
					for(i=0; i<event_tbl.length; i++) {
						// After a successful send every slot is dropped, so no value from an
						// earlier download survives into the new events.
						event_tbl[i] = null;
					}
					System.gc();
				}

				/* ネットワーク配信データ取得 */
				if( alib_is_lang_ja() ) {		//日本語
					data = AlibNet.AlibNetGetReceiveData("android_Event", AlibNet.ALIBNET_DATATYPE_DATA);
					event_uts = AlibNet.AlibNetGetReceiveData("android_Event_date", "");
				} else {						//英語
					data = AlibNet.AlibNetGetReceiveData("android_EEvent", AlibNet.ALIBNET_DATATYPE_DATA);
					event_uts = AlibNet.AlibNetGetReceiveData("android_EEvent_date", "");
				}

				/* バイト配列を文字列に変換 */
				data_str = "";
				try {
					data_str = new String(data, "UTF-8");
					data = null;
					System.gc();
				} catch( Exception e ) {
					data_str = "";
				}

				/* 行列は1オリジン */
				row = 1;
				col = 1;

				/* イベント1〜3(配列要素0は未使用) */
				for(i=0; i<3; i++) {
					/* テーブルを取得 */
					t = GetEventTable(i+1);
					if( t == null ) {
						break;
					}

					// Each event takes 44 consecutive rows, so event 1 uses rows 1 to 44, event 2
					// starts at row 45 and event 3 at row 89.
					buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
					t.no = alib_atoi(buf);
					row++;
					col = 1;

					t.type = alib_atoi(AlibEtc.AlibEtcStrGetRowCol(data_str, row, col)); col++;
					row++;
					col = 1;

					buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
					// The date cell is kept as raw text, not parsed.
					t.date = buf;
					row++;
					col = 1;

					// gacha_rate goes through the float parser before being stored as a double.
					t.gacha_rate = alib_atof(AlibEtc.AlibEtcStrGetRowCol(data_str, row, col)); col++;
					row++;
					col = 1;

					// end_time and next_time use alib_atod, so large second counts keep double
					// precision.
					t.end_time = alib_atod(AlibEtc.AlibEtcStrGetRowCol(data_str, row, col)); col++;
					row++;
					col = 1;

					t.next_time = alib_atod(AlibEtc.AlibEtcStrGetRowCol(data_str, row, col)); col++;
					row++;
					col = 1;

					for(j=0; j<3; j++) {
						for(k=0; k<3; k++) {
							buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
							// One row holds nine costs read with j outer and k inner but stored as
							// cost[k][j], so the grid is transposed: the second value goes to
							// cost[1][0] and the fourth to cost[0][1].
							t.cost[k][j] = alib_atoi(buf);
						}
					}
					row++;
					col = 1;

					for(j=0; j<3; j++) {
						// Three repair_ap values on one row; repair_gem follows on the next row in
						// the same way.
						buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
						t.repair_ap[j] = alib_atoi(buf);
					}
					row++;
					col = 1;

					for(j=0; j<3; j++) {
						buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
						t.repair_gem[j] = alib_atoi(buf);
					}
					row++;
					col = 1;

					t.help_ftidx = alib_atoi(AlibEtc.AlibEtcStrGetRowCol(data_str, row, col)); col++;
					row++;
					col = 1;

					t.help_otidx = alib_atoi(AlibEtc.AlibEtcStrGetRowCol(data_str, row, col)); col++;
					row++;
					col = 1;

					t.bonus_ap = alib_atoi(AlibEtc.AlibEtcStrGetRowCol(data_str, row, col)); col++;
					row++;
					col = 1;

					t.bonus_food = alib_atoi(AlibEtc.AlibEtcStrGetRowCol(data_str, row, col)); col++;
					row++;
					col = 1;

					t.el_fcnt = alib_atoi(AlibEtc.AlibEtcStrGetRowCol(data_str, row, col)); col++;
					row++;
					col = 1;

					// Each el list is a single row of indexes after its count row, unlike the eg
					// blocks that carry three rows per list.
					for(j=0; j<t.el_fcnt; j++) {
						buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
						t.el_fish_i[j] = alib_atoi(buf);
					}
					row++;
					col = 1;

					t.el_ocnt = alib_atoi(AlibEtc.AlibEtcStrGetRowCol(data_str, row, col)); col++;
					row++;
					col = 1;

					for(j=0; j<t.el_ocnt; j++) {
						buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
						t.el_object_i[j] = alib_atoi(buf);
					}
					row++;
					col = 1;

					// Three ratio rows, five integers each, for eg1 to eg3.
					for(j=0; j<5; j++) {
						buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
						t.eg1_ratio_r[j] = alib_atoi(buf);
					}
					row++;
					col = 1;

					for(j=0; j<5; j++) {
						buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
						t.eg2_ratio_r[j] = alib_atoi(buf);
					}
					row++;
					col = 1;

					for(j=0; j<5; j++) {
						buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
						t.eg3_ratio_r[j] = alib_atoi(buf);
					}
					row++;
					col = 1;

					t.eg1_fcnt = alib_atoi(AlibEtc.AlibEtcStrGetRowCol(data_str, row, col)); col++;
					row++;
					col = 1;

					for(j=0; j<t.eg1_fcnt; j++) {
						// The eg1, eg2 and eg3 blocks use the eight-row shape of the gacha list:
						// count, three fish rows, count, three object rows.
						buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
						t.eg1_fish_i[j] = alib_atoi(buf);
					}
					row++;
					col = 1;
					for(j=0; j<t.eg1_fcnt; j++) {
						buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
						t.eg1_fish_f[j] = alib_atoi(buf);
					}
					row++;
					col = 1;
					for(j=0; j<t.eg1_fcnt; j++) {
						buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
						t.eg1_fish_r[j] = alib_atoi(buf);
					}
					row++;
					col = 1;

					t.eg1_ocnt = alib_atoi(AlibEtc.AlibEtcStrGetRowCol(data_str, row, col)); col++;
					row++;
					col = 1;

					for(j=0; j<t.eg1_ocnt; j++) {
						buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
						t.eg1_object_i[j] = alib_atoi(buf);
					}
					row++;
					col = 1;
					for(j=0; j<t.eg1_ocnt; j++) {
						buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
						t.eg1_object_f[j] = alib_atoi(buf);
					}
					row++;
					col = 1;
					for(j=0; j<t.eg1_ocnt; j++) {
						buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
						t.eg1_object_r[j] = alib_atoi(buf);
					}
					row++;
					col = 1;

					t.eg2_fcnt = alib_atoi(AlibEtc.AlibEtcStrGetRowCol(data_str, row, col)); col++;
					row++;
					col = 1;

					for(j=0; j<t.eg2_fcnt; j++) {
						buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
						t.eg2_fish_i[j] = alib_atoi(buf);
					}
					row++;
					col = 1;
					for(j=0; j<t.eg2_fcnt; j++) {
						buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
						t.eg2_fish_f[j] = alib_atoi(buf);
					}
					row++;
					col = 1;
					for(j=0; j<t.eg2_fcnt; j++) {
						buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
						t.eg2_fish_r[j] = alib_atoi(buf);
					}
					row++;
					col = 1;

					t.eg2_ocnt = alib_atoi(AlibEtc.AlibEtcStrGetRowCol(data_str, row, col)); col++;
					row++;
					col = 1;

					for(j=0; j<t.eg2_ocnt; j++) {
						buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
						t.eg2_object_i[j] = alib_atoi(buf);
					}
					row++;
					col = 1;
					for(j=0; j<t.eg2_ocnt; j++) {
						buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
						t.eg2_object_f[j] = alib_atoi(buf);
					}
					row++;
					col = 1;
					for(j=0; j<t.eg2_ocnt; j++) {
						buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
						t.eg2_object_r[j] = alib_atoi(buf);
					}
					row++;
					col = 1;

					t.eg3_fcnt = alib_atoi(AlibEtc.AlibEtcStrGetRowCol(data_str, row, col)); col++;
					row++;
					col = 1;

					for(j=0; j<t.eg3_fcnt; j++) {
						buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
						t.eg3_fish_i[j] = alib_atoi(buf);
					}
					row++;
					col = 1;
					for(j=0; j<t.eg3_fcnt; j++) {
						buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
						t.eg3_fish_f[j] = alib_atoi(buf);
					}
					row++;
					col = 1;
					for(j=0; j<t.eg3_fcnt; j++) {
						buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
						t.eg3_fish_r[j] = alib_atoi(buf);
					}
					row++;
					col = 1;

					t.eg3_ocnt = alib_atoi(AlibEtc.AlibEtcStrGetRowCol(data_str, row, col)); col++;
					row++;
					col = 1;

					for(j=0; j<t.eg3_ocnt; j++) {
						buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
						t.eg3_object_i[j] = alib_atoi(buf);
					}
					row++;
					col = 1;
					for(j=0; j<t.eg3_ocnt; j++) {
						buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
						t.eg3_object_f[j] = alib_atoi(buf);
					}
					row++;
					col = 1;
					for(j=0; j<t.eg3_ocnt; j++) {
						buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
						t.eg3_object_r[j] = alib_atoi(buf);
					}
					row++;
					col = 1;
				}

			}
			// True whenever this point is reached; a failed send skips the rebuild and keeps the
			// previous events.
			ret = true;
		} while( false );

		return ret;
	}

	/* イベントデータ取得(getEventStatusTable) */
	public static EventStatusTable GetEventStatusTable( )
	{
		EventStatusTable ret_buf;

		do {
			// Returns whichever instance was last stored, either the initial one or the one given
			// to SetEventStatusTable.
			ret_buf = event_status_tbl;
		} while( false );

		return ret_buf;
	}

	/* イベントデータ設定(setEventStatusTable) */
	public static void SetEventStatusTable(EventStatusTable _est)
	{
		do {
			// The given object itself becomes the shared table, not a copy; references obtained
			// earlier from GetEventStatusTable still point to the replaced object.
			event_status_tbl = _est;
		} while( false );
	}

	/* 招待リストテーブル取得(getInviteListTable) */
	public static InviteListTable GetInviteListTable()
	{
		InviteListTable ret_buf;

		do {
			// The shared invite list instance is returned and filled in place by
			// UpdateInviteListTable.
			ret_buf = invite_list_tbl;
		} while( false );

		return ret_buf;
	}

	/* 招待リストテーブル更新(updateInviteListTable) */
	public static boolean UpdateInviteListTable()
	{
		boolean ret;
		int i, j;
		String str_buf;
		InviteListTable t;
		int row, col;
		String buf;

		byte[] data = null;
		// The invite list has one table name for all languages and, like the shop list, is read as
		// a grid.
		AlibNet.AlibNetClear();			/* ネットワーク配信データ初期化 */

		/* ネットワーク配信データ設定 */
		AlibNet.AlibNetSendRequest("android_InviteList", invite_list_uts);

		/* テーブル要求 */
		if( alib_net_send("info") ) {
			/* ネットワーク配信データ取得 */
			data = AlibNet.AlibNetGetReceiveData("android_InviteList", AlibNet.ALIBNET_DATATYPE_DATA);
			// The new stamp replaces invite_list_uts; an empty second argument is passed here.
			invite_list_uts = AlibNet.AlibNetGetReceiveData("android_InviteList_date", "");

			/* バイト配列を文字列に変換 */
			str_buf = "";
			try {
				str_buf = new String(data, "UTF-8");
				data = null;
				System.gc();
			} catch( Exception e ) {
				str_buf = "";
			}

			/* 行列は1オリジン */
			row = 1;
			col = 1;

			// The single pass only exists so the null check can leave the block with break.
			for(i=0; i<1; i++) {
				/* テーブルを取得 */
				t = GetInviteListTable();
				if( t == null ) {
					break;
				}

				/* 自分の招待ボーナス目標 */
				for(j=0; j<6; j++) {
					// Rows 1 to 3 hold six goals, six types and six indexes; rows 4 and 5 hold one
					// value each. These hard-coded counts equal TABLE_INVITE_MYIB_MAX and
					// TABLE_INVITE_YOURIB_MAX.
					buf = AlibEtc.AlibEtcStrGetRowCol(str_buf, row, col); col++;
					t.my_ib_goal[j] = alib_atoi(buf);
				}
				row++;
				col = 1;

				/* 自分の招待ボーナスタイプ */
				for(j=0; j<6; j++) {
					buf = AlibEtc.AlibEtcStrGetRowCol(str_buf, row, col); col++;
					t.my_ib_type[j] = alib_atoi(buf);
				}
				row++;
				col = 1;

				/* 自分の招待ボーナスインデックス */
				for(j=0; j<6; j++) {
					buf = AlibEtc.AlibEtcStrGetRowCol(str_buf, row, col); col++;
					t.my_ib_idx[j] = alib_atoi(buf);
				}
				row++;
				col = 1;

				/* 相手からの招待ボーナスタイプ */
				for(j=0; j<1; j++) {
					buf = AlibEtc.AlibEtcStrGetRowCol(str_buf, row, col); col++;
					t.your_ib_type[j] = alib_atoi(buf);
				}
				row++;
				col = 1;

				/* 相手からの招待ボーナスインデックス */
				for(j=0; j<1; j++) {
					buf = AlibEtc.AlibEtcStrGetRowCol(str_buf, row, col); col++;
					t.your_ib_idx[j] = alib_atoi(buf);
				}
				row++;
				col = 1;
			}
		}
		/* 更新終了 */
		ret = true;

		// Always true; after a failed send the previous values remain.
		return ret;
	}

	/* フレンドテーブル初期化 */
	public static void InitFriendTable()
	{
		// Clearing both fields makes the next GetFriendTable call try a fresh download.
		_friend_tbl = null;
		_friend_tbl_error = false;
	}

	/* フレンドテーブル取得(インデックスは1から、未取得時は取得を試みる) */
	public static FriendTable GetFriendTable(int _idx)
	{
		FriendTable ret_buf;

		do {
			// The list is downloaded on first use; if that fails the error flag stops further
			// attempts, and every later call returns null until InitFriendTable runs.
			if( _friend_tbl == null && !_friend_tbl_error && !UpdateFriendTable() ) {
				_friend_tbl_error = true;
			}
			// Indexes are 1-based: slot 0 is always null, and any index above the friend count
			// returns null.
			if( _friend_tbl == null || _idx < 0 || _idx >= _friend_tbl.length ) {
				ret_buf = null;
				break;
			}
			ret_buf = _friend_tbl[_idx];
		} while( false );

		return ret_buf;
	}

	/* フレンドリスト更新 */
	/*
		返り値			true  => 取得成功
						false => 取得失敗
	 */
	public static boolean UpdateFriendTable()
	{
		boolean ret;
		AlibGreeUserList gul;
		int ictr;
		int jctr;
		int count;

		do {
			ret = false;

			/* フレンドリスト取得 */
			gul = AlibGreePlatform.getFriendList(true);
			// A null list also drops any earlier friend table, so a failed refresh leaves no old
			// friends behind; the method then returns false.
			if( gul == null ) {
				InitFriendTable();
				break;
			}

			/* インストール済みかつ無視リストに登録されていないフレンド数 */
			count = 0;
			// A first pass counts eligible friends so the array can be sized exactly. Example: 5
			// friends of whom 2 lack the app and 1 is ignored give count 2 and an array of length
			// 3.
			for(ictr=0; ictr<gul.getCount(); ictr++) {
				if( gul.isInstall(ictr) && gul.isIgnore(ictr) == AlibGreeUser.IGNORE_STATUS_NON ) {
					count++;
				}
			}

			/* 初期化(配列要素0は未使用) */
			FriendTable[] ftArray = new FriendTable[count + 1];
			// Slot 0 stays empty and filling starts at slot 1, matching the 1-based lookups.
			ftArray[0] = null;
			jctr = 1;

			for(ictr=0; ictr<gul.getCount(); ictr++) {

				/* インストールしていないか無視リストに登録されている。 */
				if( !gul.isInstall(ictr) ||
				    gul.isIgnore(ictr) != AlibGreeUser.IGNORE_STATUS_NON ) {
					// This test mirrors the counting pass, so jctr never goes past count.
					continue;
				}

				ftArray[jctr] = new FriendTable();
				ftArray[jctr].gree = gul.getUser(ictr);
				// uid is copied from the user's id and is the key findFriendIdx and
				// printFriendName compare against.
				ftArray[jctr].uid = ftArray[jctr].gree.getId();

				/* フレンドのレベル・グッジョブ可否を取得 */
				ftArray[jctr].level = 0;
				ftArray[jctr].can_gj = 0;
				// These requests call AlibNet.AlibNetSend directly, not alib_net_send, so a
				// failure here records no network error; level simply stays 0.
				AlibNet.AlibNetClear();
				AlibNet.AlibNetReceiveRequest("level");
				AlibNet.AlibNetSendRequest("<friendid>", ftArray[jctr].uid);
				if( AlibNet.AlibNetSend("load") ) {
					ftArray[jctr].level = AlibNet.AlibNetGetReceiveData("level", ftArray[jctr].level);
				}
				// The good-job probe runs only for friends whose level came back above 0; a
				// successful "gjobtest" sets can_gj to 1. Each friend costs up to two sequential
				// requests, so 20 friends mean up to 40 sends.
				if( ftArray[jctr].level > 0 ) {
					AlibNet.AlibNetClear();
					AlibNet.AlibNetSendRequest("<friendid>", ftArray[jctr].uid);
					if( AlibNet.AlibNetSend("gjobtest") ) {
						ftArray[jctr].can_gj = 1;
					}
				}

				/* 次の領域 */
				jctr++;
			}

			/* 控えに置き換え */
			_friend_tbl = ftArray;

			// The new array replaces the old one only after every friend was processed, so readers
			// never see a partly built table.
			ret = true;
		} while( false );

		return ret;
	}

	/* アクションヒストリーテーブル取得(getHistoryTable) */
	public static HistoryTable GetHistoryTable(int _idx)
	{
		HistoryTable ret_buf;

		do {
			// Slots 0 to 50 are valid and created on demand, so null comes back only for an index
			// outside that range.
			if( _idx < 0 || _idx >= history_tbl.length ) {
				ret_buf = null;
				break;
			}
			if( history_tbl[_idx] == null ) {
				history_tbl[_idx] = new HistoryTable();
			}
			ret_buf = history_tbl[_idx];
		} while( false );

		return ret_buf;
	}

	/* アクションヒストリーテーブル更新(updateHistoryTable) */
	public static boolean UpdateHistoryTable()
	{
		boolean ret;
		int i, j;
		String data_str;
		HistoryTable t;
		int row, col;
		int cnt;
		String buf;

		try {
			do {
				// ret starts as true, so a failed send leaves the loop with true and the previous
				// history entries.
				ret = true;

				AlibNet.AlibNetClear();			/* ネットワーク配信データ初期化 */
				// History uses its own "history" command with no table name or stamp, and the
				// reply is read as text.
				if( !alib_net_send("history") ) {
					break;
				}
				// The history field is read as a string, so no byte decoding step is needed.
				data_str = AlibNet.AlibNetGetReceiveData("history", "");

				/* 行列は1オリジン */
				row = 1;
				col = 1;

				for(i=0; i<1; i++) {
					// Everything sits on row 1: column 1 holds the count, then five columns per
					// entry (entry_uts, friend_uid, arg1, arg2, arg3). Example: count 2 puts entry
					// 1 in columns 2 to 6 and entry 2 in columns 7 to 11.
					buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
					cnt = alib_atoi(buf);
					for(j=0; j<cnt; j++) {
						/* テーブルを取得 */
						t = GetHistoryTable(j+1);

						// A count of 51 reaches GetHistoryTable(51), which returns null, so this
						// line throws and the catch returns false with entries 1 to 50 already
						// written. A smaller count leaves higher slots from an earlier download
						// untouched.
						buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
						t.entry_uts = buf;
						buf = AlibEtc.AlibEtcStrGetRowCol(data_str, row, col); col++;
						t.friend_uid = buf;
						t.arg1 = alib_atoi(AlibEtc.AlibEtcStrGetRowCol(data_str, row, col)); col++;
						t.arg2 = alib_atoi(AlibEtc.AlibEtcStrGetRowCol(data_str, row, col)); col++;
						t.arg3 = alib_atoi(AlibEtc.AlibEtcStrGetRowCol(data_str, row, col)); col++;
					}
					row++;
					col = 1;

				}
			} while( false );
		} catch( Exception e ) {
			/* 件数がテーブルを超えた場合など */
			ret = false;
		}

		// False only when an exception interrupted parsing; a failed send still returns true.
		return ret;
	}

	/* アプリの最終更新時刻取得(HH:mm:ss、失敗時はnull) */
	@SuppressLint("NewApi")
	public static String alib_get_updatetime()
	{
		// Global.activity must be set before this call because it is read outside the try block.
		String sTime = null;
		PackageManager pm = Global.activity.getPackageManager();

		try {
			long time = pm.getPackageInfo(Global.activity.getPackageName(), 0).lastUpdateTime;
			Calendar dWk = Calendar.getInstance();
			dWk.setTimeInMillis(time);
			// Only the time of day of the last install or update is kept, in the device's default
			// zone; an update at 14:05:09 local time gives "14:05:09".
			sTime = String.format("%02d:%02d:%02d", Integer.valueOf(dWk.get(Calendar.HOUR_OF_DAY)),
					Integer.valueOf(dWk.get(Calendar.MINUTE)), Integer.valueOf(dWk.get(Calendar.SECOND)));
		} catch( Exception e ) {
			sTime = null;
		}

		return sTime;
	}

	/* ガチャポイント蓄積率の表示文字列 */
	public static String printFishIncRate(int _inc_rate)
	{
		// The rate is printed as a plain number followed by the Japanese per-minute suffix, for
		// example 12 gives "12/分", in every language.
		return String.format("%d/分", Integer.valueOf(_inc_rate));
	}

	/* サイズの表示文字列(範囲外は空文字列) */
	public static String printFishSize(int _size)
	{
		String ret_buf;

		// Sizes 1 to 4 map to 小, 中, 大 and 特大; 0, 5 or a negative size gives the empty string.
		if( _size >= 1 && _size <= 4 ) ret_buf = String.format("%s", _sz[_size]); else ret_buf = _sz[0];

		return ret_buf;
	}

	/* 通貨記号 */
	public static String printCurrencySymbol()
	{
		// The yen sign is returned for every device language.
		return String.format("￥");
	}

	/**
	 * Turns a possibly null stamp into display text: null becomes "", anything else is returned as
	 * the same text.
	 */
	public static String printUTS(String _uts)
	{
		String ret_buf;

		if( _uts == null ) ret_buf = ""; else ret_buf = String.format("%s", _uts);

		return ret_buf;
	}

	/* フレンドIDからフレンドテーブルのインデックスを取得(未発見時は0) */
	public static int findFriendIdx(String _uid)
	{
		int ret_buf;
		int _ictr;
		FriendTable _ft;

		do {
			ret_buf = 0;
			// Slots 1 to 256 are scanned through GetFriendTable, which may download the friend
			// list on the first call. Indexes past the friend count return null and are skipped,
			// so a miss walks all 256 slots.
			for(_ictr=0; _ictr<256; _ictr++) {
				/* 情報未取得 */
				_ft = GetFriendTable(_ictr + 1);
				if( _ft == null || _ft.gree == null ) continue;

				/* ヒット */
				if( _uid.compareTo(_ft.uid) == 0 ) {
					ret_buf = _ictr + 1;
					break;
				}
			}
			/* 未発見 */
		} while( false );

		return ret_buf;
	}

	/* フレンドIDから名前を取得 */
	public static String printFriendName(String _uid)
	{
		String ret_buf;
		int _ictr;
		FriendTable _ft;

		do {
			// A null id gives the empty string, while a non-null id that matches no friend gives
			// the four question marks set below.
			ret_buf = "";
			if( _uid == null ) break;

			ret_buf = "？？？？";
			for(_ictr=0; _ictr<256; _ictr++) {
				/* 情報未取得 */
				_ft = GetFriendTable(_ictr + 1);
				if( _ft == null || _ft.gree == null ) continue;

				/* ヒット */
				if( _uid.compareTo(_ft.uid) == 0 ) {
					// The name shown is the nickname of the matching friend's user object.
					ret_buf = String.format("%s", _ft.gree.getNickname());
					break;
				}
			}
			/* 未発見 */
		} while( false );

		return ret_buf;
	}

	/**
	 * Type 1 looks the index up in the fish table and type 2 in the object table; any other type,
	 * or an index with no loaded entry, gives "？？？？", so the result is never null.
	 */
	public static String printItemName(int _type, int _idx)
	{
		String ret_buf = null;
		FishTable _ft;
		ObjectTable _ot;

		do {
			if( _type == 1 )
			{
				/* 生き物 */
				_ft = GetFishTable(_idx);
				if( _ft == null ) {
					ret_buf = null;
					break;
				}
				ret_buf = String.format("%s", _ft.name);
			}
			else if( _type == 2 )
			{
				/* オブジェクト */
				_ot = GetObjectTable(_idx);
				if( _ot == null ) {
					ret_buf = null;
					break;
				}
				ret_buf = String.format("%s", _ot.name);
			}
			else
			{
				/* 上記以外 */
				ret_buf = null;
				break;
			}
		} while( false );

		if( ret_buf == null ) {
			ret_buf = String.format("？？？？");
		}

		return ret_buf;
	}

	/* テーブル取得(getQuestTable) */
	public static QuestTable GetQuestTable(int _idx)
	{
		QuestTable ret_buf;

		do {
			// quest_tbl has 257 slots; quest lines fill slots 1 to 256.
			if( quest_tbl == null || _idx < 0 || _idx >= quest_tbl.length ) {
				ret_buf = null;
				break;
			}
			ret_buf = quest_tbl[_idx];
		} while( false );

		return ret_buf;
	}

	/* クエストテーブル更新(updateQuestTable) */
	public static boolean UpdateQuestTable()
	{
		boolean ret;
		int lang, i, k;
		String data_str;
		byte[] data;
		String[] line, param;
		Pattern p;
		QuestTable questTmp;
		int col;

		do {
			ret = false;

			/* テーブルが無い場合 */
			if( quest_tbl == null ) {
				break;
			}

			/* 言語取得 */
			if( alib_is_lang_ja() ) {			//日本語
				lang = 0;
			} else {							//英語
				lang = 1;
			}

			AlibNet.AlibNetClear();			/* ネットワーク配信データ初期化 */

			/* ネットワーク配信データ設定 */
			if( lang == 0 ) {
				AlibNet.AlibNetSendRequest("android_Quest", quest_uts);
			} else {
				AlibNet.AlibNetSendRequest("android_EQuest", quest_uts);
			}

			/* テーブル要求 */
			if( alib_net_send("info") ) {
				/* テーブル全初期化 */
				for(i=0; i<quest_tbl.length; i++) {
					quest_tbl[i] = null;
				}
				System.gc();

				/* ネットワーク配信データ取得 */
				data = null;
				if( lang == 0 ) {
					data = AlibNet.AlibNetGetReceiveData("android_Quest", data);
					quest_uts = AlibNet.AlibNetGetReceiveData("android_Quest_date", quest_uts);
				} else {
					data = AlibNet.AlibNetGetReceiveData("android_EQuest", data);
					quest_uts = AlibNet.AlibNetGetReceiveData("android_EQuest_date", quest_uts);
				}

				/* バイト配列を文字列に変換 */
				data_str = "";
				try {
					data_str = new String(data, "UTF-8");
					data = null;
					System.gc();
				} catch( Exception e ) {
					data_str = "";
				}
				data_str = alib_replace_str(data_str, "\r", "");

				/* 行ごとに分割 */
				line = Pattern.compile("[\n]+").split(data_str);
				System.gc();

				/* 列で分割するための正規表現を作成 */
				p = Pattern.compile("[,]+");

				/* 行ごとに処理を行う */
				quest_tbl[0] = null;
				// Up to 256 lines are used, line i-1 filling slot i, with blank lines and empty
				// fields dropped by the splits as in the fish table.
				for(i=1; i<quest_tbl.length; i++) {
					quest_tbl[i] = null;
					if( i <= line.length ) {
						questTmp = new QuestTable();

						/* カンマで区切る */
						param = p.split(line[i-1]);

						col = 0;
						do {
							// The first 18 fields, from type to goal_arg4, must all be non-blank,
							// or the slot stays null.
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							questTmp.type = alib_atoi(param[col].replaceAll(" ", "")); col++;
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							// Both titles and both articles keep their spaces and turn "$n" into
							// line breaks.
							questTmp.title1 = alib_replace_str(param[col], "$n", "\n"); col++;
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							questTmp.title2 = alib_replace_str(param[col], "$n", "\n"); col++;
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							questTmp.article1 = alib_replace_str(param[col], "$n", "\n"); col++;
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							questTmp.article2 = alib_replace_str(param[col], "$n", "\n"); col++;
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							questTmp.entry_time = alib_atof(param[col].replaceAll(" ", "")); col++;
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							questTmp.reward1_type = alib_atoi(param[col].replaceAll(" ", "")); col++;
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							questTmp.reward1_count = alib_atoi(param[col].replaceAll(" ", "")); col++;
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							questTmp.reward2_type = alib_atoi(param[col].replaceAll(" ", "")); col++;
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							questTmp.reward2_count = alib_atoi(param[col].replaceAll(" ", "")); col++;
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							questTmp.link_type = alib_atoi(param[col].replaceAll(" ", "")); col++;
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							questTmp.link_arg1 = alib_atoi(param[col].replaceAll(" ", "")); col++;
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							questTmp.req_lv = alib_atoi(param[col].replaceAll(" ", "")); col++;
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							questTmp.req_quest = alib_atoi(param[col].replaceAll(" ", "")); col++;
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							questTmp.goal_type = alib_atoi(param[col].replaceAll(" ", "")); col++;
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							questTmp.goal_arg1 = alib_atoi(param[col].replaceAll(" ", "")); col++;
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							questTmp.goal_arg2 = alib_atoi(param[col].replaceAll(" ", "")); col++;
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							questTmp.goal_arg3 = alib_atoi(param[col].replaceAll(" ", "")); col++;
							if( param[col].replaceAll(" ", "").length() <= 0 ) break;
							questTmp.goal_arg4 = alib_atoi(param[col].replaceAll(" ", "")); col++;

							/* 配列パラメータあり(空欄があっても行は採用する) */
							for(k=0; k<QuestTable.PLAYER_CQD.MAX.ordinal(); k++) {
								// The loop reads as many values as PLAYER_CQD has constants before
								// MAX; unlike the fish attributes, a blank field here only ends
								// the list and the row is still stored.
								if( param[col].replaceAll(" ", "").length() <= 0 ) break;
								// The cast keeps only the low 8 bits: 300 becomes 44 and 200
								// becomes -56.
								questTmp.cqd[k] = (byte)alib_atoi(param[col].replaceAll(" ", "")); col++;
							}

							// Reached both when the cqd list was complete and when it stopped at a
							// blank field.
							quest_tbl[i] = questTmp;

						} while( false );
					}
				}
			}

			// True whenever quest_tbl exists, even when the send failed and the previous quests
			// were kept.
			ret = true;
		} while( false );

		return ret;
	}

	/* 構造体定義 */

	public static class SellTreasureTable {

		// type
		public int type;
		// order
		public int order;
		// name
		public String name;
		// cost_money
		public int cost_money;
		// cost_gem
		public int cost_gem;
		// count
		public int count;
	}

	/**
	 * UpdateSellParkTable fills these fields in the column order type, order, name, cost_ap,
	 * cost_gem.
	 */
	public static class SellParkTable {

		// type
		public int type;
		// order
		public int order;
		// name
		public String name;
		// cost_ap
		public int cost_ap;
		// cost_gem
		public int cost_gem;

		/**
		 * Used by UpdateSellParkTable, which assigns each field only after its column passed the
		 * blank check.
		 */
		public SellParkTable() {

		}

		/**
		 * Sets all five fields at once, in the same order as the downloaded columns.
		 */
		public SellParkTable(int _type, int _order, String _name, int _cost_ap, int _cost_gem) {

			type = _type;
			order = _order;
			name = _name;
			cost_ap = _cost_ap;
			cost_gem = _cost_gem;
		}
	}

	/**
	 * Each array is one longer than its item table so index j lines up with fish or object index
	 * j; UpdateShopListTable never writes slot 0.
	 */
	public static class ShopListTable {

		/**
		 * Flag values 0, 1 and 2 are also copied into the fish entries' stat as -1, 0 and 1.
		 */
		public int[] fish = new int[512 + 1];			// 生き物フラグ
		public int[] fish_idx = new int[512 + 1];		// 生き物インデックス
		public int[] object = new int[544 + 1];		// オブジェクトフラグ
		public int[] object_idx = new int[544 + 1];	// オブジェクトインデックス
	}

	/**
	 * Filled from one news line with six fields; title and article already have "$n" turned into
	 * line breaks.
	 */
	public static class NewsTable {

		// type
		public int type;
		// title
		public String title;
		// article
		public String article;
		// entry_time
		public double entry_time;
		// link_type
		public int link_type;
		// link_arg1
		public int link_arg1;
	}

	/**
	 * Each fcnt or ocnt tells how many leading entries of its _i, _f and _r lists the last
	 * download wrote; entries past that count may hold values from an earlier download. Ratio
	 * arrays are doubles but are filled from integer text.
	 */
	public static class GachaListTable {

		// ng_ratio_r
		public double[] ng_ratio_r = new double[5];
		// sg_ratio_r
		public double[] sg_ratio_r = new double[5];
		// g11_ratio_r
		public double[] g11_ratio_r = new double[5];
		// dg_ratio_r
		public double[] dg_ratio_r = new double[5];
		// ng_fcnt
		public int ng_fcnt;
		// ng_fish_i
		public int[] ng_fish_i = new int[512];
		/**
		 * Entry j of _i, _f and _r comes from column j+1 of three consecutive rows, so the three
		 * arrays are read together by index.
		 */
		public int[] ng_fish_f = new int[512];
		public int[] ng_fish_r = new int[512];
		// ng_object_i
		public int ng_ocnt;
		public int[] ng_object_i = new int[512];
		public int[] ng_object_f = new int[544];
		public int[] ng_object_r = new int[544];
		// sg_fcnt
		public int sg_fcnt;
		// sg_fish_i
		public int[] sg_fish_i = new int[512];
		public int[] sg_fish_f = new int[512];
		public int[] sg_fish_r = new int[512];
		// sg_object_i
		public int sg_ocnt;
		public int[] sg_object_i = new int[512];
		public int[] sg_object_f = new int[544];
		public int[] sg_object_r = new int[544];
		// g11_fcnt
		public int g11_fcnt;
		// g11_fish_i
		public int[] g11_fish_i = new int[512];
		public int[] g11_fish_f = new int[512];
		public int[] g11_fish_r = new int[512];
		// g11_object_i
		public int g11_ocnt;
		public int[] g11_object_i = new int[512];
		public int[] g11_object_f = new int[544];
		public int[] g11_object_r = new int[544];
		// dg_fcnt
		public int dg_fcnt;
		// dg_fish_i
		public int[] dg_fish_i = new int[512];
		public int[] dg_fish_f = new int[512];
		public int[] dg_fish_r = new int[512];
		// dg_object_i
		public int dg_ocnt;
		public int[] dg_object_i = new int[512];
		public int[] dg_object_f = new int[544];
		public int[] dg_object_r = new int[544];
		// sg_cost
		public int sg_cost;
		// g11_cost
		public int g11_cost;
		// ログインボーナス
		public int[][] loginbonus_type = new int[12][28];
		/**
		 * Both grids are 12 rows of 28 values; row j of each grid comes from its own row of the
		 * download.
		 */
		public int[][] loginbonus_value = new int[12][28];
		/**
		 * All 1024 values come from one download row.
		 */
		public int[] record_fish = new int[1024];

		// rg_point
		public int rg_point;

		// rg1_ratio_r
		public double[] rg1_ratio_r = new double[5];
		// rg2_ratio_r
		public double[] rg2_ratio_r = new double[5];
		// rg3_ratio_r
		public double[] rg3_ratio_r = new double[5];

		// rg1_fcnt
		public int rg1_fcnt;
		// rg_fish_i
		public int[] rg1_fish_i = new int[512];
		public int[] rg1_fish_f = new int[512];
		public int[] rg1_fish_r = new int[512];
		// rg_object_i
		public int rg1_ocnt;
		public int[] rg1_object_i = new int[512];
		public int[] rg1_object_f = new int[544];
		public int[] rg1_object_r = new int[544];

		// rg2_fcnt
		public int rg2_fcnt;
		// rg2_fish_i
		public int[] rg2_fish_i = new int[512];
		public int[] rg2_fish_f = new int[512];
		public int[] rg2_fish_r = new int[512];
		// rg2_object_i
		public int rg2_ocnt;
		public int[] rg2_object_i = new int[512];
		public int[] rg2_object_f = new int[544];
		public int[] rg2_object_r = new int[544];

		// rg3_fcnt
		public int rg3_fcnt;
		// rg3_fish_i
		public int[] rg3_fish_i = new int[512];
		public int[] rg3_fish_f = new int[512];
		public int[] rg3_fish_r = new int[512];
		// rg3_object_i
		public int rg3_ocnt;
		public int[] rg3_object_i = new int[512];
		public int[] rg3_object_f = new int[544];
		public int[] rg3_object_r = new int[544];

		// rg1_cost
		public int rg1_cost;
		// rg2_cost
		public int rg2_cost;
		// rg3_cost
		public int rg3_cost;
	}

	/**
	 * Rebuilt from scratch for each of events 1 to 3 by UpdateEventTable, 44 download rows per
	 * event.
	 */
	public static class EventTable {

		// no
		public int no;
		// type
		public int type;
		// date
		public String date;
		// gacha_rate
		public double gacha_rate;
		// end_time
		public double end_time;
		// next_time
		public double next_time;
		// cost
		public int[][] cost = new int[3][3];
		// repair_ap
		public int[] repair_ap = new int[3];
		// repair_gem
		public int[] repair_gem = new int[3];
		// help_ftidx
		public int help_ftidx;
		// help_otidx
		public int help_otidx;
		// bonus_ap
		public int bonus_ap;
		// bonus_food
		public int bonus_food;
		// el_fcnt
		public int el_fcnt;
		// el_fish_i
		public int[] el_fish_i = new int[512];
		// el_ocnt
		public int el_ocnt;
		// el_object_i
		public int[] el_object_i = new int[512];
		// eg1_ratio_r
		public double[] eg1_ratio_r = new double[5];
		// eg2_ratio_r
		public double[] eg2_ratio_r = new double[5];
		// eg3_ratio_r
		public double[] eg3_ratio_r = new double[5];
		// eg1_fcnt
		public int eg1_fcnt;
		// eg1_fish_i
		public int[] eg1_fish_i = new int[512];
		/**
		 * The eg object lists mirror the gacha list shape: _i arrays of 512 and _f and _r arrays
		 * of 544, each valid up to its ocnt.
		 */
		public int[] eg1_fish_f = new int[512];
		public int[] eg1_fish_r = new int[512];
		// eg1_object_i
		public int eg1_ocnt;
		public int[] eg1_object_i = new int[512];
		public int[] eg1_object_f = new int[544];
		public int[] eg1_object_r = new int[544];
		// eg2_fcnt
		public int eg2_fcnt;
		// eg2_fish_i
		public int[] eg2_fish_i = new int[512];
		public int[] eg2_fish_f = new int[512];
		public int[] eg2_fish_r = new int[512];
		// eg2_object_i
		public int eg2_ocnt;
		public int[] eg2_object_i = new int[512];
		public int[] eg2_object_f = new int[544];
		public int[] eg2_object_r = new int[544];
		// eg3_fcnt
		public int eg3_fcnt;
		// eg3_fish_i
		public int[] eg3_fish_i = new int[512];
		public int[] eg3_fish_f = new int[512];
		public int[] eg3_fish_r = new int[512];
		// eg3_object_i
		public int eg3_ocnt;
		public int[] eg3_object_i = new int[512];
		public int[] eg3_object_f = new int[544];
		public int[] eg3_object_r = new int[544];
	}

	/**
	 * Holds the player's progress through an event in a fixed binary layout of 68 ints, written
	 * and read in the same field order by storeToByteArray and loadFromByteArray.
	 */
	public static class EventStatusTable {

		/* 保存サイズ(bytes) */
		public static int getSize()
		{
			int size;

			size = 0;
			// 4 header ints, 15 item_what, 15 item_idx, 2 gacha ints and 32 result ints give 16 +
			// 60 + 60 + 8 + 128 = 272 bytes.
			size += 4 * 4;
			size += 4 * 5 * 3;
			size += 4 * 5 * 3;
			size += 4 * 2;
			size += 4 * 32;

			return size;
		}

		public int no;
		public int idx;
		public int area;
		public int sel_vehicle;
		public int[][] item_what;
		public int[][] item_idx;
		public int gacha_what;
		public int gacha_idx;
		public int[] result_what;
		public int[] result_idx;

		/**
		 * The arrays are allocated once here; clear() only zeroes them, so references to these
		 * arrays stay valid across clears.
		 */
		public EventStatusTable() {
			/* データ保持領域確保 */
			item_what = new int[5][3];
			item_idx = new int[5][3];
			result_what = new int[16];
			result_idx = new int[16];
			/* データ初期化 */
			clear();
		}

		/**
		 * Resets every field to 0 without reallocating, so the object can be reused for a new
		 * event run.
		 */
		public void clear()
		{
			int _ictr;
			int _jctr;

			/* 進行項目 */
			no = 0;
			idx = 0;
			area = 0;
			sel_vehicle = 0;

			/* アイテム */
			for(_ictr=0; _ictr<5; _ictr++) {
				for(_jctr=0; _jctr<3; _jctr++) {
					item_what[_ictr][_jctr] = 0;
					item_idx[_ictr][_jctr] = 0;
				}
			}
			gacha_what = 0;
			gacha_idx = 0;

			/* 結果 */
			for(_ictr=0; _ictr<16; _ictr++) {
				result_what[_ictr] = 0;
				result_idx[_ictr] = 0;
			}
		}

		/**
		 * Reads 68 ints from _pos, passing _pos + _size to each Global.readInt call, and returns
		 * the offset after the block. Each read advances 4 bytes, so _pos 100 returns 372.
		 */
		public int loadFromByteArray(byte[] _buf, int _pos, int _size)
		{
			int _ictr, _jctr;
			int _end, _next;

			do {
				// _end is the limit handed to every read; _next is the running offset returned at
				// the end.
				_end = _pos + _size;
				_next = _pos;
				no = Global.readInt(_buf, _next, _end); _next += 4;
				idx = Global.readInt(_buf, _next, _end); _next += 4;
				area = Global.readInt(_buf, _next, _end); _next += 4;
				sel_vehicle = Global.readInt(_buf, _next, _end); _next += 4;

				/* アイテム */
				for(_ictr=0; _ictr<5; _ictr++) {
					for(_jctr=0; _jctr<3; _jctr++) {
						item_what[_ictr][_jctr] = Global.readInt(_buf, _next, _end); _next += 4;
					}
				}
				for(_ictr=0; _ictr<5; _ictr++) {
					for(_jctr=0; _jctr<3; _jctr++) {
						item_idx[_ictr][_jctr] = Global.readInt(_buf, _next, _end); _next += 4;
					}
				}
				gacha_what = Global.readInt(_buf, _next, _end); _next += 4;
				gacha_idx = Global.readInt(_buf, _next, _end); _next += 4;

				/* 結果 */
				for(_ictr=0; _ictr<16; _ictr++) {
					result_what[_ictr] = Global.readInt(_buf, _next, _end); _next += 4;
				}
				for(_ictr=0; _ictr<16; _ictr++) {
					result_idx[_ictr] = Global.readInt(_buf, _next, _end); _next += 4;
				}
			} while( false );

			return _next;
		}

		/**
		 * Writes the fields in the same order loadFromByteArray reads them and returns the offset
		 * after the last write, taken from the values Global.intToByteArray returns.
		 */
		public int storeToByteArray(byte[] _buf, int _pos, int _size)
		{
			int _ictr, _jctr;
			int _next;

			do {
				_next = _pos;
				// Each write passes the whole buffer length as its limit and continues from the
				// offset the previous write returned.
				_next = Global.intToByteArray(_buf, _next, no, _buf.length);
				_next = Global.intToByteArray(_buf, _next, idx, _buf.length);
				_next = Global.intToByteArray(_buf, _next, area, _buf.length);
				_next = Global.intToByteArray(_buf, _next, sel_vehicle, _buf.length);

				/* アイテム */
				for(_ictr=0; _ictr<5; _ictr++) {
					for(_jctr=0; _jctr<3; _jctr++) {
						_next = Global.intToByteArray(_buf, _next, item_what[_ictr][_jctr], _buf.length);
					}
				}
				for(_ictr=0; _ictr<5; _ictr++) {
					for(_jctr=0; _jctr<3; _jctr++) {
						_next = Global.intToByteArray(_buf, _next, item_idx[_ictr][_jctr], _buf.length);
					}
				}
				_next = Global.intToByteArray(_buf, _next, gacha_what, _buf.length);
				_next = Global.intToByteArray(_buf, _next, gacha_idx, _buf.length);

				/* 結果 */
				for(_ictr=0; _ictr<16; _ictr++) {
					_next = Global.intToByteArray(_buf, _next, result_what[_ictr], _buf.length);
				}
				for(_ictr=0; _ictr<16; _ictr++) {
					_next = Global.intToByteArray(_buf, _next, result_idx[_ictr], _buf.length);
				}
			} while( false );

			return _next;
		}
	}

	/* 招待リスト構造体 */
	public static class InviteListTable {

		// my_ib_goal
		public int[] my_ib_goal = new int[TABLE_INVITE_MYIB_MAX];
		// my_ib_type
		public int[] my_ib_type = new int[TABLE_INVITE_MYIB_MAX];
		// my_ib_idx
		public int[] my_ib_idx = new int[TABLE_INVITE_MYIB_MAX];
		// your_ib_type
		public int[] your_ib_type = new int[TABLE_INVITE_YOURIB_MAX];
		// your_ib_idx
		public int[] your_ib_idx = new int[TABLE_INVITE_YOURIB_MAX];

		/**
		 * Keeps the default arrays of 6 and 1 elements that UpdateInviteListTable fills.
		 */
		public InviteListTable() {
		}

		/**
		 * The given arrays are stored as they are, not copied, so the caller and this table share
		 * them; UpdateInviteListTable later writes indexes 0 to 5 of the first three and index 0
		 * of the last two.
		 */
		public InviteListTable(int[] _my_ib_goal, int[] _my_ib_type, int[] _my_ib_idx, int[] _your_ib_type, int[] _your_ib_idx) {
			my_ib_goal = _my_ib_goal;
			my_ib_type = _my_ib_type;
			my_ib_idx = _my_ib_idx;
			your_ib_type = _your_ib_type;
			your_ib_idx = _your_ib_idx;
		}
	}

	/**
	 * One entry per eligible friend: gree is the user object, uid its id, level the value from
	 * "load" (0 when that failed or the friend has none), and can_gj is 1 only after a successful
	 * "gjobtest".
	 */
	public static class FriendTable {
		public GreeUser		gree;
		public String		uid;
		public int			level;
		public byte			can_gj; /* (0…グッジョブ不可、1…グッジョブ可) */
	}

	/**
	 * UpdateHistoryTable sets entry_uts, friend_uid and arg1 to arg3 from the download; type and
	 * friend_idx are set here only through the second constructor.
	 */
	public static class HistoryTable {

		// type
		public int type;
		// entry_uts
		public String entry_uts;
		// friend_uid
		public String friend_uid;
		// friend_idx
		public int friend_idx;
		// arg1
		public int arg1;
		// arg2
		public int arg2;
		// arg3
		public int arg3;

		/**
		 * Used by GetHistoryTable to create empty slots on demand.
		 */
		public HistoryTable() {

		}

		/**
		 * Sets all seven fields at once in declaration order.
		 */
		public HistoryTable(int _type, String _entry_uts, String _friend_uid, int _friend_idx, int _arg1, int _arg2, int _arg3) {

			type = _type;
			entry_uts = _entry_uts;
			friend_uid = _friend_uid;
			friend_idx = _friend_idx;
			arg1 = _arg1;
			arg2 = _arg2;
			arg3 = _arg3;
		}
	}
}
