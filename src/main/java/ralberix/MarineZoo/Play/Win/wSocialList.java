/*
 * Drives the social list window once per frame. When sel_modify is set, exec rebuilds a vertical
 * list in the fixed sel_item pool and returns. Otherwise it handles the close buttons, flick
 * scrolling, dialog answers and taps on the four visible rows. Row 0 is an invite entry, row 1 a
 * fixed entry, and friend rows follow from friend-table index 1. Tapping a friend's go button
 * opens the shared wait window with flag 8 and requests that friend's data through setLoadOther. A
 * later call that sees answer 1 from that wait window calls GoalQuest(18, …) and killPark and
 * starts closing.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Global;
import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.Table;
import ralberix.MarineZoo.libs.gree.AlibGreePlatform;

import net.gree.asdk.api.GreeUser;

public class wSocialList
{
	/**
	 * Size of the row pool; the rebuild stops at this many rows even if more friends exist.
	 */
	protected static final int SOCIAL_LIST_ITEM_MAX = 256;
	/**
	 * Rows shown at once; sizes every obj_item_* array and the tap loop.
	 */
	protected static final int SOCIAL_LIST_ITEM_DISP_MAX = 4;

	protected static final int SOCIAL_LIST_ITEM_NONE = 0;
	protected static final int SOCIAL_LIST_ITEM_INVITE = 1;
	protected static final int SOCIAL_LIST_ITEM_FRIEND = 2;
	
	/**
	 * One row: what selects invite or friend handling in the tap loop, friend_idx is the
	 * friend-table index (-1 for the fixed row), invite is the count still needed for the next
	 * goal, and go_btn is 1 when a go button applies.
	 */
	public static class SelectSocialList
	{
		protected int what;
		protected GreeUser user;
		protected int friend_idx;
		protected int invite;
		protected String line1, line2;
		protected int go_btn;
		
		protected SelectSocialList()
		{
		}

		protected void clear()
		{
			this.what = SOCIAL_LIST_ITEM_NONE;
			this.user = null;
			this.friend_idx = 0;
			this.invite = 0;
			this.line1 = null;
			this.line2 = null;
			this.go_btn = 0;
		}
	}
	
	//! 変数
	public boolean sel_modify;
	public int sel_flic_move;
	public SelectSocialList[] sel_item = new SelectSocialList[SOCIAL_LIST_ITEM_MAX];
	public int sel_count;
	public int sel_scroll;
	/**
	 * Count of header rows built; only the invite row increments it, so it is 1 after each
	 * rebuild.
	 */
	public int sel_header;
	/**
	 * Window state as in the shop: 1 after the first build, 3 after later builds, 5 after a close,
	 * and 6 closes the window.
	 */
	public int status = 0;
	public int objfx_req;
	public int win_open;
	public int obj_bg, obj_bg_b, obj_scr;
	public int obj_icon, obj_icon_bg;
	public int obj_close, obj_close_r;
	public int obj_scroll, obj_scroll_bg;
	public int[] obj_item = new int[SOCIAL_LIST_ITEM_DISP_MAX];
	public int[] obj_item_invite = new int[SOCIAL_LIST_ITEM_DISP_MAX];
	public int[] obj_item_invite_num = new int[SOCIAL_LIST_ITEM_DISP_MAX];
	public int[] obj_item_avatar = new int[SOCIAL_LIST_ITEM_DISP_MAX];
	public int[] obj_item_text1 = new int[SOCIAL_LIST_ITEM_DISP_MAX];
	public int[] obj_item_text2 = new int[SOCIAL_LIST_ITEM_DISP_MAX];
	public int[] obj_item_go = new int[SOCIAL_LIST_ITEM_DISP_MAX];
	public int[] obj_item_btn1 = new int[SOCIAL_LIST_ITEM_DISP_MAX];

	//! コンストラクタ
	public wSocialList()
	{
		//! 子供クラス
		for (int _ictr = 0; _ictr < SOCIAL_LIST_ITEM_MAX; ++_ictr)
		{
			this.sel_item[_ictr] = new SelectSocialList();
		}

		//! 初期化
		this.init();
	}

	//! 初期化
	public void init()
	{
		//! 変数
		this.sel_modify = false;
		this.sel_flic_move = 0;
		for (int _ictr = 0; _ictr < SOCIAL_LIST_ITEM_MAX; ++_ictr)
		{
			this.sel_item[_ictr].clear();
		}
		this.sel_count = 0;
		this.sel_scroll = 0;
		this.sel_header = 0;
		this.status = 0;
		this.objfx_req = 0;
		this.win_open = 0;
		this.obj_bg = 0;
		this.obj_bg_b = 0;
		this.obj_scr = 0;
		this.obj_icon = 0;
		this.obj_icon_bg = 0;
		this.obj_close = 0;
		this.obj_close_r = 0;
		this.obj_scroll = 0;
		this.obj_scroll_bg = 0;
		for (int _ictr = 0; _ictr < SOCIAL_LIST_ITEM_DISP_MAX; ++_ictr)
		{
			this.obj_item[_ictr] = 0;
			this.obj_item_invite[_ictr] = 0;
			this.obj_item_invite_num[_ictr] = 0;
			this.obj_item_avatar[_ictr] = 0;
			this.obj_item_text1[_ictr] = 0;
			this.obj_item_text2[_ictr] = 0;
			this.obj_item_go[_ictr] = 0;
			this.obj_item_btn1[_ictr] = 0;
		}
	}

	//! 実行
	public void exec(Play.PlayData pd, int order, boolean focus, int obj_tap)
	{
		//! 拘束時処理
		if (Play.win_mgr.win_fnc.isReqStatus(this.status))
		{
			obj_tap = 0;
		}

		//! ＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
		//!	描画順更新
		//! ＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
		if (order > 0)
		{
			pd.field_hold = true;

			//! リストが変更された：項目リストを更新しスクロールを調整する
			if (this.sel_modify == true)
			{
				//! インデクス
				int _idx;
				
				//! ヘッダ数初期化
				this.sel_header = 0;

				//! フレンド初期化
				int _fidx = 1;
				
				//! 初期化
				_idx = 0;
				for (; _idx < SOCIAL_LIST_ITEM_MAX; ++_idx)
				{
					this.sel_item[_idx].clear();
				}

				//! 生成
				_idx = 0;
				for (; _idx < SOCIAL_LIST_ITEM_MAX; ++_idx)
				{
					if (_idx == 0)		//招待
					{
						this.sel_item[_idx].what = SOCIAL_LIST_ITEM_INVITE;
						this.sel_item[_idx].user = null;
						this.sel_item[_idx].friend_idx = 0;
						this.sel_item[_idx].invite = 0;
						Table.InviteListTable _ilt = Table.GetInviteListTable();
						if (_ilt != null)
						{
							// Finds the first of six goals above the current invite total and
							// stores the gap. For example, a total of 7 with goals 5, 10 and up
							// gives 3. If every goal is met, invite stays 0.
							for (int _jctr = 0; _jctr < 6; ++_jctr)
							{
								if (Play.play_mgr.getInviteTotal() < _ilt.my_ib_goal[_jctr])
								{
									this.sel_item[_idx].invite = _ilt.my_ib_goal[_jctr] - Play.play_mgr.getInviteTotal();
									break;
								}
							}
						}
						++this.sel_header;
					}
					else if (_idx == 1)
					{
						this.sel_item[_idx].what = SOCIAL_LIST_ITEM_FRIEND;
						this.sel_item[_idx].user = null;
						this.sel_item[_idx].friend_idx = -1;
						this.sel_item[_idx].line1 = String.format("%s", Table.GetTextTable(56));
						// Row 1 is always this fixed entry, with friend_idx -1 and go_btn 1.
						this.sel_item[_idx].line2 = String.format("%s%s", Table.GetTextTable(10), "??");
						this.sel_item[_idx].go_btn = 1;
					}
					else				//フレンド
					{
						// Friends are read from index 1 upward until a missing row or one without
						// a user, and the loop index at that point becomes sel_count. Example:
						// three friends fill rows 2 to 4 and give sel_count 5; if the pool fills,
						// sel_count is 256.
						Table.FriendTable _ft = Table.GetFriendTable(_fidx);
						if (_ft == null)
						{
							break;
						}
						if (_ft.gree == null)
						{
							break;
						}

						//! フレンド追加
						this.sel_item[_idx].what = SOCIAL_LIST_ITEM_FRIEND;
						this.sel_item[_idx].user = _ft.gree;
						this.sel_item[_idx].friend_idx = _fidx;
						this.sel_item[_idx].line1 = String.format("%s", _ft.gree.getNickname());
						// Level 0 shows a placeholder level and clears go_btn.
						if (_ft.level == 0)
						{
							this.sel_item[_idx].line2 = String.format("%s%s", Table.GetTextTable(10), "--");
							this.sel_item[_idx].go_btn = 0;
						}
						else
						{
							this.sel_item[_idx].line2 = String.format("%s%d", Table.GetTextTable(10), _ft.level);
							this.sel_item[_idx].go_btn = 1;
						}
						++_fidx;
					}
				}
				this.sel_count = _idx;

				//! フラグリセット
				this.sel_modify = false;

				//! 再生状態へ
				if (this.status == 0)
				{
					this.status = 1;
					this.objfx_req = 0;
				}
				else
				{
					this.status = 3;
				}

				//! 処理を抜ける
				return;
			}

			//! ＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
			//!	ボタンの解析
			//! ＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
			//! 閉じるボタン
			if (this.obj_close != 0)
			{
				if (obj_tap == this.obj_close)
				{
					this.status = 5;
					this.objfx_req = this.obj_close;
				}
			}

			//! 閉じる戻るボタン
			if (this.obj_close_r != 0)
			{
				if (obj_tap == this.obj_close_r)
				{
					// The back-close always reopens the social top, with its load index reset to
					// -1; the plain close sets no window to reopen.
					this.status = 5;
					this.objfx_req = this.obj_close_r;
					//! 戻り先の再オープン指定＆メニューの選択解除
					this.win_open = WinMgr.WINMGR_WIN_SOCIAL_TOP;
					Play.win_mgr.social_top.sel_modify = true;
					//! 項目アイテムのロードを初期化
					Play.win_mgr.social_top.sel_load = -1;
				}
			}

			//! ＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
			//!	フリック
			//! ＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
			if ((Global.game_touch.stat & 0x200) != 0)
			{
				this.sel_flic_move += (Global.game_touch.pos_src[0].py - Global.game_touch.pos_dst[0].py) * 2;
				// The vertical drag is doubled and clamped to (sel_count - 2) * 70; for example, 5
				// rows allow 210. With fewer than 2 rows the lower clamp leaves 0.
				if ((this.sel_count - 2) * 70 < this.sel_flic_move)
				{
					this.sel_flic_move = (this.sel_count - 2) * 70;
				}
				if (this.sel_flic_move < 0)
				{
					this.sel_flic_move = 0;
				}
			}

			//! ＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
			//!	範囲選択
			//! ＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
			if (Play.win_mgr.win_fnc.isReqStatus(this.status) == false)
			{
				//! スクロール位置決定
				int _sel_scroll_old = this.sel_scroll;
				// Uses 70 units per row; an offset of 150 gives first row 2. A change sets
				// sel_modify, so the list is rebuilt on the next call.
				this.sel_scroll = this.sel_flic_move / 70;
				if (_sel_scroll_old != this.sel_scroll)
				{
					this.sel_modify = true;
				}
			}

			//! ＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
			//!	ダイアログ制御
			//! ＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
			{
				if ((Play.win_mgr.checkLast(39) == true))
				{
					// Clears the yes/no state once the invite dialog tagged 1 is the last one.
					if (Play.win_mgr.yesno.sel_flag == 1)
					{
						int _result = Play.win_mgr.yesno.result;
						Play.win_mgr.resetStat(39);
					}
				}
				if ((Play.win_mgr.checkLast(43) == true))
				{
					if (Play.win_mgr.wait.sel_flag == 8)
					{
						// The wait state is reset whatever the answer; only answer 1 requests a
						// close without an effect object.
						if (Play.win_mgr.wait.result == 1)
						{
							Play.play_mgr.GoalQuest(18, 0, 0, 0, 0);
							this.status = 5;
							this.objfx_req = 0;
							Play.play_mgr.killPark();
						}
						Play.win_mgr.resetStat(43);
					}
				}
			}

			//! ＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
			//!	タッチ選択
			//! ＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
			for (int _ictr = 0; _ictr < SOCIAL_LIST_ITEM_DISP_MAX; ++_ictr)
			{
				// This guard keeps the index inside the pool. With a full list, sel_scroll can
				// reach 254, so the last slot would otherwise be 257.
				if (SOCIAL_LIST_ITEM_MAX > this.sel_scroll + _ictr)
				{
					SelectSocialList _item = this.sel_item[this.sel_scroll + _ictr];
					if (_item.what == SOCIAL_LIST_ITEM_INVITE)		//招待
					{
						if (this.obj_item_go[_ictr] != 0)
						{
							if (obj_tap == this.obj_item_go[_ictr])
							{
								//! 誘う
								Play.win_mgr.win_fnc.anmDecisionTarget(this.obj_item_go[_ictr]);
								AlibGreePlatform.inviteOpen(Table.GetTextTable(65), null);
							}
						}
						if (this.obj_item_btn1[_ictr] != 0)
						{
							if (obj_tap == this.obj_item_btn1[_ictr])
							{
								// The tap counts only after the button's animation has finished,
								// so taps during the animation do nothing.
								if (Play.win_mgr.win_fnc.anmIsFinished(this.obj_item_btn1[_ictr]) == true)
								{
									pd.field_object_hold = true;
									Play.win_mgr.win_fnc.anmDecisionTarget(this.obj_item_btn1[_ictr]);
									this.objfx_req = this.obj_item_btn1[_ictr];

									//! はい・いいえをオープン
									Play.win_mgr.open(WinMgr.WINMGR_WIN_YESNO);

									//! メッセージをセット
									Play.win_mgr.yesno.sel_modify = true;
									Play.win_mgr.yesno.sel_type = 1;
									Play.win_mgr.yesno.sel_flag = 1;
									Play.win_mgr.yesno.sel_text1 = String.format("%s", Table.GetTextTable(77));
								}
							}
						}
					}
					else	//フレンド
					{
						if (this.obj_item_go[_ictr] != 0)
						{
							// A friend's button works only while the wait window holds no flag, so
							// one load request runs at a time.
							if (Play.win_mgr.wait.sel_flag == 0)
							{
								if (obj_tap == this.obj_item_go[_ictr])
								{
									if (Play.win_mgr.win_fnc.anmIsFinished(this.obj_item_go[_ictr]) == true)
									{
										pd.field_object_hold = true;
										Play.win_mgr.win_fnc.anmDecisionTarget(this.obj_item_go[_ictr]);
										this.objfx_req = this.obj_item_go[_ictr];
		
										//! ウェイトをオープン
										Play.win_mgr.open(WinMgr.WINMGR_WIN_WAIT);
				
										//! メッセージをセット
										Play.win_mgr.wait.sel_modify = true;
										Play.win_mgr.wait.sel_type = 0;
										Play.win_mgr.wait.sel_flag = 8;
										// Passes the row's friend-table index; for the fixed row
										// this is -1.
										Play.play_mgr.setLoadOther(true, _item.friend_idx);
									}
								}
							}
						}
					}
				}
			}

			//! ＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
			//!	イベントエフェクト監視：閉じる
			//! ＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
			if (this.status == 6)
			{
				// State is reset before win_open is opened, so the next opening of this window
				// starts from idle.
				Play.win_mgr.close(WinMgr.WINMGR_WIN_SOCIAL_LIST);
				this.status = 0;
				this.objfx_req = 0;
				if (this.win_open > 0)
				{
					Play.win_mgr.open(this.win_open);
					this.win_open = 0;
				}
			}
		}
	}
}
