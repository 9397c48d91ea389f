/*
 * Holds one player's progress (level, exp, currencies, records, quest states, config) and the
 * world: three fixed-size slot arrays of parks, objects and fish, plus an Effect and a Storage.
 * load() fills this state from world.sav and storage.sav, or from a friend or dummy park file, and
 * falls back to a new-game setup when nothing is read; save() writes the same state back in the
 * same block order and can upload it. update() is the per-frame tick: it advances every actor,
 * accrues AP and pollution from elapsed absolute time, applies level-ups and autosaves. Quest
 * progress lives in a byte per quest number that moves through states 0, -1, 1, 2 and 3 via
 * quest(), ShowQuest(), GoalQuest() and RewardQuest(). Event runs go StartEvent, StepEvent per
 * area, then QuitEvent or a final StepEvent payout. While other_park is set, meaning a friend or
 * dummy park was loaded, saving, quests, accrual and volume changes are skipped.
 */
package ralberix.MarineZoo.Play;

import ralberix.MarineZoo.Game_h;
import ralberix.MarineZoo.Global;
import ralberix.MarineZoo.libs.AlibEllipse;
import ralberix.MarineZoo.libs.AlibEtc;
import ralberix.MarineZoo.libs.AlibFile;
import ralberix.MarineZoo.libs.AlibNet;
import ralberix.MarineZoo.libs.AlibPos;
import ralberix.MarineZoo.libs.AlibScreenCtrl;
import ralberix.MarineZoo.libs.AlibSe;
import ralberix.MarineZoo.libs.AlibSound;

import java.util.Calendar;
import java.util.Date;

public class PlayMgr implements Game_h {
	/**
	 * Indices into cfg_value; setCfgValue turns these two into master volumes as value / 1000, so
	 * a stored 500 becomes 0.5.
	 */
	public static final int PLAYER_CFG_AUDIO_BGM = 0;
	public static final int PLAYER_CFG_AUDIO_SE = 1;
	/**
	 * Sizes cfg_value and the config block of PlaySaveData, so changing it changes the byte layout
	 * of world.sav.
	 */
	public static final int PLAYER_CFG_MAX = 8;
	/**
	 * Bits of cfg_flag1, tested and changed through getCfgFlag1 and setCfgFlag1.
	 */
	public static final int PLAYER_CFG_FLAG1_NOTIFY_BUILD = 1 << 0x00;
	public static final int PLAYER_CFG_FLAG1_NOTIFY_PLANT = 1 << 0x01;
	public static final int PLAYER_CFG_FLAG1_NOTIFY_EVENT = 1 << 0x02;
	public static final int PLAYER_CFG_FLAG1_NOTIFY_CONTEST = 1 << 0x03;
	public static final int PLAYER_CFG_FLAG1_NOTIFY_LABO = 1 << 0x04;
	/**
	 * Layout of rec_value: 0..15 are per-attribute fish counters bumped by entryFish (attribute
	 * value v goes to index v-1), 32 collects every addAp amount and 33 every addGp amount, and
	 * 35..50 is a run of slots ending at PLAYER_REC_MAX-1.
	 */
	public static final int PLAYER_REC_FISH_SET = 0;
	public static final int PLAYER_REC_FISH_SET_END = 15;
	public static final int PLAYER_REC_FISH_LV10 = 16;
	public static final int PLAYER_REC_FISH_LV10_END = 31;
	public static final int PLAYER_REC_AP_TOTAL = 32;
	public static final int PLAYER_REC_GEM_TOTAL = 33;
	public static final int PLAYER_REC_LABO_STUDY = 34;
	public static final int PLAYER_REC_CONTEST_WIN = 35;
	public static final int PLAYER_REC_CONTEST_WIN_END = 50;
	/**
	 * PLAYER_REC_MAX is 51, so the record block is 51 ints, 204 bytes, in PlaySaveData.
	 */
	public static final int PLAYER_REC_MAX = (PLAYER_REC_CONTEST_WIN_END+1);
	/**
	 * Bits of flag1, read and written with getFlag1 and setFlag1.
	 */
	public static final int PLAYER_FLAG1_BUYEXPARK1 = 1 << 0x00;
	public static final int PLAYER_FLAG1_BUYEXPARK2 = 1 << 0x01;
	public static final int PLAYER_DISPOFF_COLOR = (3 << 0x1D);
	/**
	 * Length of event_no and event_clear; their accessors take 1-based indices
	 * 1..PLAYER_EVENT_MAX.
	 */
	public static final int PLAYER_EVENT_MAX = 3;

	private int level;
	private int exp;
	private int ap;
	private int gem;
	private int food;
	private int gp;
	private int rp;
	private int flag1;
	private int[] rec_value = new int[PLAYER_REC_MAX];
	private int[] event_no = new int[PLAYER_EVENT_MAX];
	private int[] event_clear = new int[PLAYER_EVENT_MAX];
	private int event_clear_total;
	/**
	 * One signed byte per quest number 1..256, kept at index number-1. quest() moves 0 to -1
	 * (negative quest type) or to 1, ShowQuest moves -1 to 1, GoalQuest and quest() move 1 to 2,
	 * RewardQuest moves 2 to 3, and a quest whose prerequisite is at 3 or more may open.
	 */
	private byte[] quest_stat = new byte[256];
	private double free_gacha_time;
	/**
	 * Absolute time of the previous update(); 0 means not yet set, and update() then seeds it so
	 * the first tick accrues nothing.
	 */
	private double last_update_time;
	private int cfg_flag1;
	private int[] cfg_value = new int[PLAYER_CFG_MAX];
	private double login_bonus_time;
	private int login_bonus_count;
	private int invite_total;

	/**
	 * Counts update() calls; drives the autosave every 1800 frames and the periodic
	 * CheckDownloadConst trigger every 54000 frames.
	 */
	private int frame_cnt;
	private int sleep_cnt;

	/**
	 * One-shot request consumed and cleared by CheckDownloadConst.
	 */
	private boolean download_const;
	/**
	 * killed is set by killPark, endgame by killGame; load() clears both.
	 */
	private boolean killed;
	private boolean endgame;
	/**
	 * True after load() reads a friend or dummy park; gates saving, quest processing, AP and
	 * pollution accrual, level-ups and volume changes.
	 */
	private boolean other_park;

	public Storage storage;

	private int park_total;
	private int object_total;
	private int fish_total;
	/**
	 * Slots hold null, a valid actor, or an invalid (killed) actor; the entry and load methods
	 * reuse the first null or first invalid slot.
	 */
	private ParkAct[] park_lists;
	private ObjectAct[] object_lists;
	/**
	 * A single object kept outside object_lists with oid -1, so getObject, the counters and save()
	 * never see it.
	 */
	private ObjectAct object_tmp;
	private FishAct[] fish_lists;
	public Effect effect;

	/**
	 * Capacities fixed by the constructor; init and reset reallocate the slot arrays to exactly
	 * these sizes.
	 */
	private int park_max;
	private int object_max;
	private int fish_max;

	/**
	 * Chosen by setLoadOther before load(): load_other picks a friend or dummy park, and
	 * friend_idx -1 selects the dummy park or, for an own load, skips reading world.sav.
	 */
	private boolean load_other;
	private int friend_idx;

	/**
	 * Set from outside; update() raises it from 0 to 1 while a tutorial quest is active, and
	 * CheckHotNews only reports when it is 0 or below.
	 */
	private int news_stat;

	/**
	 * Calibration pair from setAbsoluteTime: server time and the local clock reading taken at the
	 * same moment; server_base_time 0 means uncalibrated.
	 */
	private double server_base_time;
	private double local_base_time;

	/**
	 * Storage is created only here, so init and reset keep the same storage; init runs last
	 * because it allocates the slot arrays from the max fields set just above.
	 */
	public PlayMgr(int _pmax, int _omax, int _fmax)
	{
		this.storage = new Storage();

		park_max = _pmax;
		object_max = _omax;
		fish_max = _fmax;
		load_other = false;
		friend_idx = 0;
		news_stat = 0;

		init();
	}
	/**
	 * Clears progress, flags, quest states and the world, then builds empty slot arrays and a new
	 * Effect of 128. rp, the login bonus fields, news_stat and storage are left as they are.
	 */
	public void	init()
	{
		server_base_time = 0;
		local_base_time = 0;

		frame_cnt = 0;
		sleep_cnt = 0;

		download_const = false;
		killed = false;
		load_other = false;
		friend_idx = 0;
		endgame = false;
		other_park = false;

		park_total = 0;
		object_total = 0;
		fish_total = 0;
		level = 0;
		exp = 0;
		ap = 0;
		gem = 0;
		food = 0;
		gp = 0;
		flag1 = 0;
		for(int _ictr=0; _ictr<PLAYER_REC_MAX; _ictr++){
			rec_value[_ictr] = 0;
		}
		for(int _ictr=0; _ictr<PLAYER_EVENT_MAX; _ictr++){
			event_no[_ictr] = 0;
			event_clear[_ictr] = 0;
		}
		event_clear_total = 0;
		for(int _ictr=0; _ictr<256; _ictr++){
			quest_stat[_ictr] = 0;
		}
		free_gacha_time = 0.0;
		invite_total = 0;
		last_update_time = 0;
		cfg_flag1 = 0;
		for(int _ictr=0; _ictr<PLAYER_CFG_MAX; _ictr++){
			cfg_value[_ictr] = 0;
		}
		dummy_park_uts = "";

		// On the first call from the constructor effect is still null, so destroyAll only runs on
		// later re-inits.
		if(effect != null){
			effect.destroyAll();
			effect = null;
		}

		park_lists = new ParkAct[park_max];
		for(int _ictr=0; _ictr<park_max; _ictr++){
			park_lists[_ictr] = null;
		}
		object_lists = new ObjectAct[object_max];
		for(int _ictr=0; _ictr<object_max; _ictr++){
			object_lists[_ictr] = null;
		}
		fish_lists = new FishAct[fish_max];
		for(int _ictr=0; _ictr<fish_max; _ictr++){
			fish_lists[_ictr] = null;
		}
		effect = new Effect(128);
	}
	/**
	 * Clears the run flags and rebuilds empty world arrays and the Effect, but keeps all progress
	 * values. exit() needs the old arrays and effect to exist, so it must run before the new ones
	 * are allocated; a prior init() guarantees that.
	 */
	void	reset()
	{
		frame_cnt = 0;
		sleep_cnt = 0;
		download_const = false;
		killed = false;
		endgame = false;
		other_park = false;
		dummy_park_uts = "";

		exit();

		park_lists = new ParkAct[park_max];
		for(int _ictr=0; _ictr<park_max; _ictr++){
			park_lists[_ictr] = null;
		}
		object_lists = new ObjectAct[object_max];
		for(int _ictr=0; _ictr<object_max; _ictr++){
			object_lists[_ictr] = null;
		}
		fish_lists = new FishAct[fish_max];
		for(int _ictr=0; _ictr<fish_max; _ictr++){
			fish_lists[_ictr] = null;
		}
		effect = new Effect(128);

		System.gc();
	}
	public int	getSleep()
	{
		return sleep_cnt;
	}
	public void	setSleep(int v)
	{
		sleep_cnt = v;
	}
	/**
	 * Nulls every slot, then the arrays themselves, and destroys the Effect; any method that walks
	 * the lists will fail until init or reset allocates them again.
	 */
	public void	exit()
	{
		for(int _ictr=0; _ictr<park_max; _ictr++){
			park_lists[_ictr] = null;
		}
		park_lists = null;
		for(int _ictr=0; _ictr<object_max; _ictr++){
			object_lists[_ictr] = null;
		}
		object_lists = null;
		for(int _ictr=0; _ictr<fish_max; _ictr++){
			fish_lists[_ictr] = null;
		}
		fish_lists = null;
		effect.destroyAll();
		effect = null;
	}
	public int	getLevel()
	{
		return(level);
	}
	public int	getExp()
	{
		return(exp);
	}
	/**
	 * Only adds; the level-up loop in update() later spends exp in next_exp steps.
	 */
	public int	addExp(int _ae)
	{
		exp += _ae;
		return(0);
	}
	public int	getAp()
	{
		return(ap);
	}
	/**
	 * The same amount, negative ones included, is added to the lifetime record at
	 * PLAYER_REC_AP_TOTAL.
	 */
	public int	addAp(int _aa)
	{
		ap += _aa;
		addRecValue(PLAYER_REC_AP_TOTAL, _aa);
		return(0);
	}
	public int	getGem()
	{
		return(gem);
	}
	public int	addGem(int _ag)
	{
		gem += _ag;
		return(0);
	}
	public int	getFood()
	{
		return(food);
	}
	public int	addFood(int _af)
	{
		food += _af;
		return(0);
	}
	public int	getGp()
	{
		return(gp);
	}
	/**
	 * The amount is mirrored into record slot PLAYER_REC_GEM_TOTAL.
	 */
	public int	addGp(int _ag)
	{
		gp += _ag;
		addRecValue(PLAYER_REC_GEM_TOTAL, _ag);
		return(0);
	}
	public int	getRp()
	{
		return(rp);
	}
	/**
	 * Caps only from above after the addition: rp 99999990 plus 20 stores 99999999.
	 */
	public int	addRp(int v)
	{
		rp += v;
		rp = Math.min(rp, 99999999);
		return(0);
	}

	public boolean	getFlag1(int _fa)
	{
		return (flag1 & _fa) != 0;
	}
	/**
	 * Sets or clears every bit in the mask at once, so a mask of two flags changes both.
	 */
	public void	setFlag1(int _fa, boolean _sf)
	{
		if(_sf){
			flag1 |= _fa;
		}
		else{
			flag1 &= ~_fa;
		}
	}
	/**
	 * Quest numbers are 1-based. Numbers outside 1..255 read 127, which no state test matches, so
	 * in the 1..256 scans number 256 never changes.
	 */
	public byte	getQuestStat(int _idx)
	{
		return((_idx > 0 && 256 > _idx) ? quest_stat[_idx-1] : (byte)127);
	}
	/**
	 * Numbers outside the readable range are silently ignored.
	 */
	public void	setQuestStat(int _idx, byte _val)
	{
		if(_idx > 0 && 256 > _idx){
			quest_stat[_idx-1] = _val;
		}
	}
	/**
	 * Index is not checked; callers must stay within 0..PLAYER_REC_MAX-1.
	 */
	public int	getRecValue(int _idx)
	{
		return(rec_value[_idx]);
	}
	public void	setRecValue(int _idx, int _val)
	{
		rec_value[_idx] = _val;
	}
	public void	addRecValue(int _idx, int _val)
	{
		rec_value[_idx] += _val;
	}
	public double getFreeGachaTime()
	{
		return(free_gacha_time);
	}
	public void setFreeGachaTime(double _val)
	{
		free_gacha_time = _val;
	}
	/**
	 * getEventNo(1) reads event_no[0]; passing 0 or a value above PLAYER_EVENT_MAX throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public int	getEventNo(int _idx)
	{
		return event_no[_idx-1];
	}
	public void setEventNo(int _idx, int _val)
	{
		event_no[_idx-1] = _val;
	}
	public int	getEventClear(int _idx)
	{
		return event_clear[_idx-1];
	}
	public void	addEventClear(int _idx, int _val)
	{
		event_clear[_idx-1] += _val;
	}
	public void	setEventClear(int _idx, int _val)
	{
		event_clear[_idx-1] = _val;
	}
	public int	getEventClearTotal()
	{
		return event_clear_total;
	}
	public void	addEventClearTotal(int _val)
	{
		event_clear_total += _val;
	}

	public boolean	getCfgFlag1(int _flg)
	{
		return (cfg_flag1 & _flg) != 0;
	}
	public void	setCfgFlag1(int _flg, boolean _sf)
	{
		if(_sf){
			cfg_flag1 |= _flg;
		}
		else{
			cfg_flag1 &= ~_flg;
		}
	}
	public int	getCfgValue(int _idx)
	{
		return cfg_value[_idx];
	}
	/**
	 * Stores the value and, only while showing the player's own park, applies the two audio
	 * indices as master volume at once; other indices are only stored. setSaveData routes every
	 * loaded config value through here, so loading an own save restores the volume, while a friend
	 * park load leaves the volume alone.
	 */
	public void	setCfgValue(int _idx, int _mv)
	{
		cfg_value[_idx] = _mv;
		if(isOtherPark() == false)
		{
			switch(_idx)
			{
				case PLAYER_CFG_AUDIO_BGM:
					AlibSound.AlibSoundSetMasterVol(AlibSound.ALIB_SOUND_TYPE_BGM, _mv / 1000.0f);
					break;
				case PLAYER_CFG_AUDIO_SE:
					AlibSe.AlibSoundSetMasterVol(AlibSound.ALIB_SOUND_TYPE_SE, _mv / 1000.0f);
					break;
			}
		}
	}
	/**
	 * Changes the stored value only; unlike setCfgValue it never touches the volume.
	 */
	public void	addCfgValue(int _idx, int _mv)
	{
		cfg_value[_idx] += _mv;
	}
	public double	getLoginBonusTime()
	{
		return login_bonus_time;
	}
	public void	setLoginBonusTime(double v)
	{
		login_bonus_time = v;
	}
	public int	getLoginBonusCount()
	{
		return login_bonus_count;
	}
	public void	setLoginBonusCount(int v)
	{
		login_bonus_count = v;
	}
	public int	getInviteTotal()
	{
		return invite_total;
	}
	public void	setNewsStat(int _stat)
	{
		news_stat = _stat;
	}
	/**
	 * Records what the next load() should read; doLoadOther fetches the friend's park file first.
	 */
	public void	setLoadOther(boolean _lo, int _fi)
	{
		load_other = _lo;
		friend_idx = _fi;
	}
	/**
	 * Needs a friend table entry with a non-null gree field; downloadPark stores the result in
	 * other_world.sav, which load() reads afterwards when load_other is set.
	 */
	public void	doLoadOther()
	{
		Table.FriendTable _ft = Table.GetFriendTable(friend_idx);
		if(_ft != null && _ft.gree != null){
			downloadPark(_ft.uid);
		}
	}
	public int	getFriendIdx()
	{
		return friend_idx;
	}
	public boolean	isOtherPark()
	{
		return other_park;
	}
	public boolean	isParkKilled()
	{
		return killed;
	}
	public boolean	isGameKilled()
	{
		return endgame;
	}

	/**
	 * Reads the chosen save file and rebuilds progress and world from it. Every block begins with
	 * its own byte size as its first int, so the loader peeks that int without advancing and hands
	 * the whole block to the matching loader. When no data is read the method sets up a new game
	 * instead. It always returns true.
	 */
	public boolean	load(){
		int _offset;
		int _size;
		byte[] _data;
		PlaySaveData _play = new PlaySaveData();
		Park.ParkSaveData _park = new Park.ParkSaveData();
		Object.ObjectSaveData _object = new Object.ObjectSaveData();
		Fish.FishSaveData _fish = new Fish.FishSaveData();
		Storage.StorageSaveData _ssd = new Storage.StorageSaveData();

		_data = null;
		// Source table: load_other with friend_idx -1 reads dummy_world.sav, load_other otherwise
		// reads other_world.sav, an own load with friend_idx -1 reads nothing (new game), and any
		// other own load reads world.sav. The new-game case leaves other_park unchanged.
		if(load_other){
			// friend index -1 selects the dummy park
			if(friend_idx == -1)
			{
				String fname = "dummy_world.sav";
				_data = AlibFile.AlibFileDocRead(fname);
				_offset = 0;
				// The first int is the total byte count written by save(); here only a value above
				// zero matters, as the sign that data exists.
				_size = Global.readInt(_data, _offset);
				other_park = true;
			}
			else
			{
				String fname = "other_world.sav";
				_data = AlibFile.AlibFileDocRead(fname);
				_offset = 0;
				_size = Global.readInt(_data, _offset);
				other_park = true;
			}
		}
		else if(friend_idx == -1)
		{
			_offset = 0;
			_size = 0;
		}
		else
		{
			String fname = "world.sav";
			_data = AlibFile.AlibFileDocRead(fname);
			_offset = 0;
			_size = Global.readInt(_data, _offset);
			other_park = false;
		}
		if(_size > 0)
		{
			int _ptr = 0;
			int _ictr;
			// Skips the 4-byte total; the int now under the pointer is PlaySaveData.data_size, the
			// length of the play block.
			_ptr += 4;
			_size = Global.readInt(_data, _ptr, _data.length);
			_play.clear();
			// A play block that does not fit in the buffer loads nothing at all, and the current
			// progress values remain.
			if(isBlockInRange(_data, _ptr, _size)){
				_play.loadFromByteArray(_data, _ptr, _size);
				setSaveData(_play);
				_ptr += _size;
				// Park, object and fish blocks follow in that order, with counts taken from the
				// play block. A block that does not fit ends its loop, and the next kind's loop
				// starts reading at that same offset.
				for(_ictr=0; _ictr<_play.park_count; _ictr++){
					_size = Global.readInt(_data, _ptr, _data.length);
					if(!isBlockInRange(_data, _ptr, _size)){
						break;
					}
					_park.clear();
					_park.loadFromByteArray(_data, _ptr, _size);
					// If every slot is taken the loader returns false, yet the pointer still
					// advances, so the block is simply dropped.
					loadPark(_park);
					_ptr += _size;
				}
				for(_ictr=0; _ictr<_play.object_count; _ictr++){
					_size = Global.readInt(_data, _ptr, _data.length);
					if(!isBlockInRange(_data, _ptr, _size)){
						break;
					}
					_object.clear();
					_object.loadFromByteArray(_data, _ptr, _size);
					loadObject(_object);
					_ptr += _size;
				}
				for(_ictr=0; _ictr<_play.fish_count; _ictr++){
					_size = Global.readInt(_data, _ptr, _data.length);
					if(!isBlockInRange(_data, _ptr, _size)){
						break;
					}
					_fish.clear();
					_fish.loadFromByteArray(_data, _ptr, _size);
					loadFish(_fish);
					_ptr += _size;
				}
			}
		}
		else
		{
			// New game: the id counters are zeroed first so the one park entered gets pid 1, which
			// makes entryPark lay out the starting objects and the first fish.
			int _ictr;

			park_total = 0;
			object_total = 0;
			fish_total = 0;

			for(_ictr=0; _ictr<1; _ictr++){
				Park.ParkEntry _pe = new Park.ParkEntry();

				_pe.pid = 0;
				entryPark(_pe);
			}
			level = 1;
			exp = 0;
			ap = 0;
			gem = 0;
			food = 100;
			gp = 0;
			flag1 = 0;
			// When Global.APP_DB_URL contains "dev", the starting resources are raised to large
			// values.
			if(Global.APP_DB_URL.indexOf("dev") != -1){
				ap = 9999999;
				gem = 9999;
				food = 99999;
				gp = 9999;
			}

			for(_ictr=0; _ictr<PLAYER_REC_MAX; _ictr++){
				rec_value[_ictr] = 0;
			}
			for(_ictr=0; _ictr<PLAYER_EVENT_MAX; _ictr++){
				event_no[_ictr] = 0;
				event_clear[_ictr] = 0;
			}
			event_clear_total = 0;
			for(_ictr=0; _ictr<256; _ictr++){
				quest_stat[_ictr] = 0;
			}
			free_gacha_time = 0.0;

			// Default volume 500, that is half, and three notification flags on; skipped for
			// friend and dummy loads so the player's own config is not overwritten.
			if(!load_other){
				setCfgValue(PLAYER_CFG_AUDIO_BGM, 500);
				setCfgValue(PLAYER_CFG_AUDIO_SE, 500);
				setCfgFlag1(PLAYER_CFG_FLAG1_NOTIFY_BUILD, true);
				setCfgFlag1(PLAYER_CFG_FLAG1_NOTIFY_PLANT, true);
				setCfgFlag1(PLAYER_CFG_FLAG1_NOTIFY_EVENT, true);
			}
		}

		// storage.sav is read only for the player's own load; friend and dummy loads keep the
		// current storage.
		_data = null;
		if(load_other){
			_offset = 0;
			_size = 0;
		}
		else if(friend_idx == -1)
		{
			_offset = 0;
			_size = 0;
		}
		else
		{
			_data = AlibFile.AlibFileDocRead("storage.sav");
			_offset = 0;
			_size = Global.readInt(_data, _offset);
		}
		if(_size > 0){
			int _ptr = 0;
			int _ssd_ptr;

			_ptr += 4;
			// The storage block is self-sized in the same way as the world blocks, with its length
			// as the first int after the 4-byte total.
			_size = Global.readInt(_data, _ptr, _data.length);
			if(isBlockInRange(_data, _ptr, _size)){
				_ssd.loadFromByteArray(_data, _ptr, _size);
				storage.setSaveData(_ssd);
				_ssd_ptr = _ptr + _size;
			}
		}

		// Cleared so the main loop treats the freshly loaded park as live again.
		killed = false;
		endgame = false;

		return true;
	}
	/**
	 * Checks that a block of _size bytes starting at _ptr lies inside _data. Comparing against
	 * _data.length - _ptr avoids computing _ptr + _size. With length 100 and ptr 96, size 4 passes
	 * and size 5 fails; size 0 always fails.
	 */
	private static boolean	isBlockInRange(byte[] _data, int _ptr, int _size)
	{
		return _data != null && _ptr >= 0 && _size > 0 && _ptr <= _data.length && _size <= _data.length - _ptr;
	}
	/**
	 * Writes world.sav and storage.sav and, when _online, queues both for upload and sends a
	 * "save" request. It writes nothing for a friend or dummy park, or when no valid object
	 * exists. Two passes over the same slots, measuring first and writing second, must stay
	 * identical in filter and order, or the buffer size will not match what is written.
	 */
	public boolean	save(boolean _online){
		boolean _result = false;

		if(!other_park && GetParkObjectCtr(0, 0, 0) != 0){
			if(_online){
				AlibNet.AlibNetClear();
			}

			int _ictr;
			int _ptr;
			PlaySaveData _play = new PlaySaveData();
			Park.ParkSaveData _park = new Park.ParkSaveData();
			Object.ObjectSaveData _object = new Object.ObjectSaveData();
			Fish.FishSaveData _fish = new Fish.FishSaveData();
			byte[] _data;
			int _total;
			int _size;

			_total = 0;
			int _ptr0 = _total;
			// The total counts the 4-byte header itself, so an empty world still totals 4 plus the
			// play block.
			_total += 4;
			_size = getSaveData(_play);
			_total += _size;
			for(_ictr=0; _ictr<park_max; _ictr++){
				if(park_lists[_ictr] != null && park_lists[_ictr].isValid() != false){
					_size = park_lists[_ictr].getSaveData(_park);
					_total += _size;
				}
			}
			for(_ictr=0; _ictr<object_max; _ictr++){
				if(object_lists[_ictr] != null && object_lists[_ictr].isValid() != false){
					_size = object_lists[_ictr].getSaveData(_object);
					_total += _size;
				}
			}
			for(_ictr=0; _ictr<fish_max; _ictr++){
				if(fish_lists[_ictr] != null && fish_lists[_ictr].isValid() != false){
					_size = fish_lists[_ictr].getSaveData(_fish);
					_total += _size;
				}
			}
			_data = new byte[_total];

			_ptr = 0;
			// The header stores the full length including itself; load() only checks that it is
			// above zero.
			Global.intToByteArray(_data, _ptr, _total, _data.length);
			_ptr += 4;
			// getSaveData fills the snapshot and returns its fixed size, which advances the
			// pointer past the play block just stored.
			_size = getSaveData(_play);
			_play.storeToByteArray(_data, _ptr);
			_ptr += _size;
			for(_ictr=0; _ictr<park_max; _ictr++){
				if(park_lists[_ictr] != null && park_lists[_ictr].isValid() != false){
					_size = park_lists[_ictr].getSaveData(_park);
					_park.storeToByteArray(_data, _ptr, _data.length);
					_ptr += _size;
				}
			}
			for(_ictr=0; _ictr<object_max; _ictr++){
				if(object_lists[_ictr] != null && object_lists[_ictr].isValid() != false){
					_size = object_lists[_ictr].getSaveData(_object);
					_object.storeToByteArray(_data, _ptr, _data.length);
					_ptr += _size;
				}
			}
			for(_ictr=0; _ictr<fish_max; _ictr++){
				if(fish_lists[_ictr] != null && fish_lists[_ictr].isValid() != false){
					_size = fish_lists[_ictr].getSaveData(_fish);
					_fish.storeToByteArray(_data, _ptr, _data.length);
					_ptr += _size;
				}
			}
			// The local file is always written; the online path additionally queues the level and
			// the whole park buffer.
			AlibFile.AlibFileDocWrite("world.sav", _data);
			if(_online){
				AlibNet.AlibNetSendRequest("level", level);
				AlibNet.AlibNetSendRequest("park", _data);
			}
			_data = null;

			// Storage goes to its own file using the same shape: a 4-byte total, then one
			// self-sized block.
			Storage.StorageSaveData _ssd = new Storage.StorageSaveData();
			_total = 0;
			int _pos_s = _total;
			_total += 4;
			_total += storage.getSaveData(_ssd);
			_data = new byte[_total];

			int _pos = 0;
			Global.intToByteArray(_data, _pos, _total, _data.length);
			_pos += 4;
			_size = storage.getSaveData(_ssd);
			_ssd.storeToByteArray(_data, _pos, _data.length);
			int _ssd_ptr = _pos + _size;
			AlibFile.AlibFileDocWrite("storage.sav", _data);
			if(_online){
				AlibNet.AlibNetSendRequest("warehouse", _data);
			}

			if(_online){
				// Sends the requests queued since AlibNetClear at the top, so earlier queued
				// requests are never mixed into this upload.
				Table.alib_net_send("save");
			}

			return true;
		}

		// Reached only when nothing was written, because the park is another player's or has no
		// valid object.
		return _result;
	}

	private String dummy_park_uts;

	/**
	 * With a null id it fetches the dummy park, sending the last known dummy timestamp and storing
	 * the reply and its new timestamp. Otherwise it fetches the friend's park into
	 * other_world.sav. The 128 KiB buffer is handed to the receive call, which returns the data to
	 * write. The method returns true even when the send reports failure; it returns false only
	 * when an exception is thrown.
	 */
	public boolean	downloadPark(String _greeid)
	{
		boolean _result = false;
		try {
			byte[] _data;

			{
				_data = new byte[128*1024];
				if (_greeid == null) {
					AlibNet.AlibNetClear();
					AlibNet.AlibNetSendRequest("DummyPark", dummy_park_uts);
					if (Table.alib_net_send("info")) {
						_data = AlibNet.AlibNetGetReceiveData("DummyPark", _data);
						dummy_park_uts = AlibNet.AlibNetGetReceiveData("DummyPark_date", dummy_park_uts);
						AlibFile.AlibFileDocWrite("dummy_world.sav", _data);
					}
				} else {
					AlibNet.AlibNetClear();
					AlibNet.AlibNetReceiveRequest("park");
					AlibNet.AlibNetSendRequest("<friendid>", _greeid);
					if (Table.alib_net_send("load")) {
						_data = AlibNet.AlibNetGetReceiveData("park", _data);
						AlibFile.AlibFileDocWrite("other_world.sav", _data);
					}
				}
				_data = null;
				System.gc();
			}

			_result = true;
		}
		catch (Exception e) {
		}
		return(_result);
	}
	/**
	 * Runs the social sync as a chain that stops at the first false: invite count and good-job
	 * points (own park only), then storage, then invite, history and friend tables, then the dummy
	 * park, then an online save. Only the "syncload" result feeds the chain; the first "load"
	 * send's result is not checked. Received good-job points go through addGp, so they also land
	 * in the record slot. Any exception returns false.
	 */
	public boolean	downloadSocial()
	{
		boolean rst=true;

		try {
			if(rst) {
				if(rst && !load_other){
					int _ic = 0;
					int _gp = 0;

					AlibNet.AlibNetClear();
					AlibNet.AlibNetReceiveRequest("invite_count");
					Table.alib_net_send("load");
					_ic = AlibNet.AlibNetGetReceiveData("invite_count", _ic);
					invite_total = _ic;

					AlibNet.AlibNetClear();
					AlibNet.AlibNetReceiveRequest("goodjob_point");
					rst = Table.alib_net_send("syncload");
					_gp = AlibNet.AlibNetGetReceiveData("goodjob_point", _gp);
					addGp(_gp);
				}
			}
			if(rst){
				rst = storage.download();
			}
			if(rst){
				rst = Table.UpdateInviteListTable();
			}
			if(rst){
				rst = Table.UpdateHistoryTable();
			}
			if(rst){
				rst = Table.UpdateFriendTable();
			}
			if(rst){
				rst = downloadPark(null);
			}
			if(rst){
				rst = save(true);
			}
		}
		catch (Exception e) {
			rst = false;
		}
		return(rst);
	}
	/**
	 * Refreshes the shop tables in order and stops at the first update that returns false.
	 */
	public boolean	downloadShop(){
		boolean _rst = true;

		if(_rst){
			_rst = Table.UpdateFishTable();
		}
		if(_rst){
			_rst = Table.UpdateObjectTable();
		}
		if(_rst){
			_rst = Table.UpdateSellTreasureTable();
		}
		if(_rst){
			_rst = Table.UpdateSellParkTable();
		}
		if(_rst){
			_rst = Table.UpdateShopListTable();
		}

		return _rst;
	}
	/**
	 * Refreshes the constant tables in order, stopping at the first failure. The server date is
	 * read from the receive data whatever the outcome, and a nonzero value recalibrates the clock
	 * through Play.play_mgr. The offline save runs only if every table update succeeded.
	 */
	public boolean	downloadConst(){
		boolean rst=true;

		if(rst){
			rst = Table.UpdateTextTable();
		}
		if(rst){
			rst = Table.UpdateFishTable();
		}
		if(rst){
			rst = Table.UpdateObjectTable();
		}
		if(rst){
			rst = Table.UpdateQuestTable();
		}
		if(rst){
			rst = Table.UpdateNewsTable();
		}
		if(rst){
			rst = Table.UpdateGachaListTable();
		}
		if(rst){
			rst = Table.UpdateEventTable();
		}

		double time = AlibNet.AlibNetGetReceiveData("<date>", 0.0);
		if(time != 0.0){
			Play.play_mgr.setAbsoluteTime(time);
		}
		if(rst){
			rst = save(false);
		}
		return(rst);
	}
	/**
	 * True when a download was requested or frame_cnt is a multiple of 54000, which includes frame
	 * 0 before the first update; the request flag is cleared as it is consumed. Always false for a
	 * friend or dummy park.
	 */
	public boolean CheckDownloadConst(){
		boolean _result = false;

		if(!isOtherPark()){
			if(download_const || (frame_cnt % 54000) == 0){
				download_const = false;
				_result = true;
			}
		}

		return _result;
	}
	/**
	 * Looks at news entries 0..9 only while news_stat is 0 or below, and returns true on the first
	 * entry with a positive type that is recent. For example, at time 200000 an entry stamped
	 * 150000 is 50000 seconds old and counts.
	 */
	public boolean CheckHotNews(){
		boolean _result = false;

		if(news_stat <= 0){
			double _at = getAbsoluteTime();
			for(int _ictr=0; _ictr<10; _ictr++){
				Table.NewsTable _nt = Table.GetNewsTable(_ictr);
				if(_nt != null && _nt.type > 0){
					// entries younger than one day count as hot
					if(_at - _nt.entry_time < 86400.0){
						return true;
					}
				}
			}
		}

		return _result;
	}
	/**
	 * Compares the calendar dates, in the default time zone, of now and the last bonus. The result
	 * is false only when the last year is not earlier, the last month is not earlier, and either
	 * the last day is not earlier or 28 bonuses are already counted. Same year and month, last day
	 * 5 and now day 6, gives true unless the count has reached 28.
	 */
	public boolean CheckNewBonus(){
		boolean _result = true;

		double now = getAbsoluteTime();
		double last = getLoginBonusTime();

		Date ndate = Table.alib_get_ymd(now);
		Date ldate = Table.alib_get_ymd(last);

		Calendar nCal = Calendar.getInstance();
		Calendar lCal = Calendar.getInstance();

		nCal.setTime(ndate);
		lCal.setTime(ldate);

		int ny = nCal.get(Calendar.YEAR);
		int ly = lCal.get(Calendar.YEAR);
		int nm = nCal.get(Calendar.MONTH)+1;
		int lm = lCal.get(Calendar.MONTH)+1;
		int nd = nCal.get(Calendar.DAY_OF_MONTH);
		int ld = lCal.get(Calendar.DAY_OF_MONTH);

		if(ly >= ny){
			if(lm >= nm){
				if(ld >= nd || getLoginBonusCount() >= 28){
					_result = false;
				}
			}
		}

		return _result;
	}
	/**
	 * Only while viewing another park with a matching friend entry; sends that friend's uid with
	 * "goodjob" and returns true whatever the send result.
	 */
	public boolean	goodjob(){
		if(other_park){
			Table.FriendTable _ft = Table.GetFriendTable(friend_idx);
			if(_ft != null && _ft.gree != null){
				AlibNet.AlibNetClear();
				AlibNet.AlibNetSendRequest("<friendid>", _ft.uid);
				Table.alib_net_send("goodjob");

				return true;
			}
		}

		return false;
	}


	/**
	 * Flat snapshot of player progress whose field order is the byte order of the play block.
	 * loadFromByteArray, storeToByteArray and getSize must all list the fields in the same order,
	 * so adding a field means editing all three.
	 */
	public class PlaySaveData {
		public int data_size;
		public int  park_total;
		int  object_total;
		int  fish_total;
		public int  park_count;
		int object_count;
		int  fish_count;
		public int level;
		public int exp;
		public int ap;
		public int gem;
		public int food;
		public int gp;
		public int rp;
		public int flag1;
		public int[] rec_value = new int[PLAYER_REC_MAX];
		public int[] event_no = new int[PLAYER_EVENT_MAX];
		public int[] event_clear = new int[PLAYER_EVENT_MAX];
		public int event_clear_total;
		public byte[]	quest_stat = new byte[256];
		public double free_gacha_time;
		public Table.EventStatusTable est = new Table.EventStatusTable();
		public double last_update_time;
		public int cfg_flag1;
		public int[] cfg_value = new int[PLAYER_CFG_MAX];
		public double login_bonus_time;
		public int login_bonus_count;

		/**
		 * Zeroes every field and clears the embedded event status in place.
		 */
		public void	clear(){
			this.data_size = 0;
			this.park_total = 0;
			this.object_total = 0;
			this.fish_total = 0;
			this.park_count = 0;
			this.object_count = 0;
			this.fish_count = 0;
			this.level = 0;
			this.exp = 0;
			this.ap = 0;
			this.gem = 0;
			this.food = 0;
			this.gp = 0;
			this.flag1 = 0;
			{
				int _ictr;
				for(_ictr=0; _ictr<PLAYER_REC_MAX; _ictr++){
					this.rec_value[_ictr] = 0;
				}
			}
			{
				int _ictr;
				for(_ictr=0; _ictr<PLAYER_EVENT_MAX; _ictr++){
					this.event_no[_ictr] = 0;
				}
			}
			{
				int _ictr;
				for(_ictr=0; _ictr<PLAYER_EVENT_MAX; _ictr++){
					this.event_clear[_ictr] = 0;
				}
			}
			this.event_clear_total = 0;
			{
				int _ictr;
				for(_ictr=0; _ictr<256; _ictr++){
					this.quest_stat[_ictr] = 0;
				}
			}
			this.free_gacha_time = 0.0;
			this.est.clear();
			this.last_update_time = 0;
			this.cfg_flag1 = 0;
			{
				int _ictr;
				for(_ictr=0; _ictr<PLAYER_CFG_MAX; _ictr++){
					this.cfg_value[_ictr] = 0;
				}
			}
			this.login_bonus_time = 0.0;
			this.login_bonus_count = 0;
			this.rp = 0;
		}
		/**
		 * Reads the fields in layout order, bounding each read at _ptr + _size; the event status
		 * reads its own variable part and returns the position after it. Returns the position just
		 * past rp.
		 */
		public int	loadFromByteArray(byte[] _buf, int _ptr, int _size){
			int _end = _ptr+_size;
			int _ictr;

			this.data_size = Global.readInt(_buf, _ptr, _end);
			_ptr += 4;
			this.park_total = Global.readInt(_buf, _ptr, _end);
			_ptr += 4;
			this.object_total = Global.readInt(_buf, _ptr, _end);
			_ptr += 4;
			this.fish_total = Global.readInt(_buf, _ptr, _end);
			_ptr += 4;
			this.park_count = Global.readInt(_buf, _ptr, _end);
			_ptr += 4;
			this.object_count = Global.readInt(_buf, _ptr, _end);
			_ptr += 4;
			this.fish_count = Global.readInt(_buf, _ptr, _end);
			_ptr += 4;
			this.level = Global.readInt(_buf, _ptr, _end);
			_ptr += 4;
			this.exp = Global.readInt(_buf, _ptr, _end);
			_ptr += 4;
			this.ap = Global.readInt(_buf, _ptr, _end);
			_ptr += 4;
			this.gem = Global.readInt(_buf, _ptr, _end);
			_ptr += 4;
			this.food = Global.readInt(_buf, _ptr, _end);
			_ptr += 4;
			this.gp = Global.readInt(_buf, _ptr, _end);
			_ptr += 4;
			this.flag1 = Global.readInt(_buf, _ptr, _end);
			_ptr += 4;
			for(_ictr=0; _ictr<PLAYER_REC_MAX; _ictr++){
				this.rec_value[_ictr] = Global.readInt(_buf, _ptr, _end);
				_ptr += 4;
			}
			for(_ictr=0; _ictr<PLAYER_EVENT_MAX; _ictr++){
				this.event_no[_ictr] = Global.readInt(_buf, _ptr, _end);
				_ptr += 4;
			}
			for(_ictr=0; _ictr<PLAYER_EVENT_MAX; _ictr++){
				this.event_clear[_ictr] = Global.readInt(_buf, _ptr, _end);
				_ptr += 4;
			}
			this.event_clear_total = Global.readInt(_buf, _ptr, _end);
			_ptr += 4;
			for(_ictr=0; _ictr<256; _ictr++){
				this.quest_stat[_ictr] = Global.readByte(_buf, _ptr);
				_ptr += 1;
			}
			this.free_gacha_time = Global.readDouble(_buf, _ptr, _end);
			_ptr += 8;
			{
				// The event status is bounded by the whole buffer rather than by _end, and the
				// pointer it returns replaces the running one.
				_ptr = this.est.loadFromByteArray(_buf, _ptr, _buf.length);
			}
			this.last_update_time = Global.readDouble(_buf, _ptr, _end);
			_ptr += 8;
			this.cfg_flag1 = Global.readInt(_buf, _ptr, _end);
			_ptr += 4;
			for(_ictr=0; _ictr<PLAYER_CFG_MAX; _ictr++){
				this.cfg_value[_ictr] = Global.readInt(_buf, _ptr, _end);
				_ptr += 4;
			}
			this.login_bonus_time = Global.readDouble(_buf, _ptr, _end);
			_ptr += 8;
			this.login_bonus_count = Global.readInt(_buf, _ptr, _end);
			_ptr += 4;
			this.rp = Global.readInt(_buf, _ptr, _end);
			_ptr += 4;

			return _ptr;
		}
		/**
		 * Writes the fields in the same order as loadFromByteArray; each helper returns the
		 * advanced position, and the 256 quest bytes are copied raw. Returns the position just
		 * past rp.
		 */
		public int	storeToByteArray(byte[] _buf, int _pos){
			int _ictr;

			_pos = Global.intToByteArray(_buf, _pos, this.data_size, _buf.length);
			_pos = Global.intToByteArray(_buf, _pos, this.park_total, _buf.length);
			_pos = Global.intToByteArray(_buf, _pos, this.object_total, _buf.length);
			_pos = Global.intToByteArray(_buf, _pos, this.fish_total, _buf.length);
			_pos = Global.intToByteArray(_buf, _pos, this.park_count, _buf.length);
			_pos = Global.intToByteArray(_buf, _pos, this.object_count, _buf.length);
			_pos = Global.intToByteArray(_buf, _pos, this.fish_count, _buf.length);
			_pos = Global.intToByteArray(_buf, _pos, this.level, _buf.length);
			_pos = Global.intToByteArray(_buf, _pos, this.exp, _buf.length);
			_pos = Global.intToByteArray(_buf, _pos, this.ap, _buf.length);
			_pos = Global.intToByteArray(_buf, _pos, this.gem, _buf.length);
			_pos = Global.intToByteArray(_buf, _pos, this.food, _buf.length);
			_pos = Global.intToByteArray(_buf, _pos, this.gp, _buf.length);
			_pos = Global.intToByteArray(_buf, _pos, this.flag1, _buf.length);
			for(_ictr=0; _ictr<PLAYER_REC_MAX; _ictr++){
				_pos = Global.intToByteArray(_buf, _pos, this.rec_value[_ictr], _buf.length);
			}
			for(_ictr=0; _ictr<PLAYER_EVENT_MAX; _ictr++){
				_pos = Global.intToByteArray(_buf, _pos, this.event_no[_ictr], _buf.length);
			}
			for(_ictr=0; _ictr<PLAYER_EVENT_MAX; _ictr++){
				_pos = Global.intToByteArray(_buf, _pos, this.event_clear[_ictr], _buf.length);
			}
			_pos = Global.intToByteArray(_buf, _pos, this.event_clear_total, _buf.length);
			for(_ictr=0; _ictr<256; _ictr++){
				_buf[_pos++] = this.quest_stat[_ictr];
			}
			_pos = Global.doubleToByteArray(_buf, _pos, this.free_gacha_time, _buf.length);
			_pos = this.est.storeToByteArray(_buf, _pos, _buf.length);
			_pos = Global.doubleToByteArray(_buf, _pos, this.last_update_time, _buf.length);
			_pos = Global.intToByteArray(_buf, _pos, this.cfg_flag1, _buf.length);
			for(_ictr=0; _ictr<PLAYER_CFG_MAX; _ictr++){
				_pos = Global.intToByteArray(_buf, _pos, this.cfg_value[_ictr], _buf.length);
			}
			_pos = Global.doubleToByteArray(_buf, _pos, this.login_bonus_time, _buf.length);
			_pos = Global.intToByteArray(_buf, _pos, this.login_bonus_count, _buf.length);
			_pos = Global.intToByteArray(_buf, _pos, this.rp, _buf.length);

			return _pos;
		}
		/**
		 * Fixed block size: 612 bytes of plain fields plus whatever
		 * Table.EventStatusTable.getSize() reports; the first field, data_size, holds this value
		 * so load() can find the block's end.
		 */
		public int	getSize(){
			int _size = 0;

			_size += 4 + 
				4 + 
				4 + 
				4 + 
				4 + 
				4 + 
				4 + 
				4 + 
				4 + 
				4 + 
				4 + 
				4 + 
				4 + 
				4 + 
				4*(PLAYER_REC_MAX) + 
				4*(PLAYER_EVENT_MAX) + 
				4*(PLAYER_EVENT_MAX) + 
				4 + 
				256 + 
				8 + 
				Table.EventStatusTable.getSize() + 
				8 + 
				4 + 
				4*(PLAYER_CFG_MAX) + 
				8 + 
				4 + 
				4 + 
				0;
			return _size;
		}
	}

	/**
	 * Copies live progress into the snapshot. The *_total fields are id counters, while the
	 * *_count fields are computed now from valid slots and tell load() how many park, object and
	 * fish blocks follow. Returns the block size so save() can sum sizes before allocating.
	 */
	public int	getSaveData(PlaySaveData _psd)
	{
		_psd.data_size = _psd.getSize();
		_psd.park_total = park_total;
		_psd.object_total = object_total;
		_psd.fish_total = fish_total;
		_psd.park_count = getValidParkCtr();
		_psd.object_count = getValidObjectCtr(0, 0);
		_psd.fish_count = getValidFishCtr(0, 0);
		_psd.level = level;
		_psd.exp = exp;
		_psd.ap = ap;
		_psd.gem = gem;
		_psd.food = food;
		_psd.gp = gp;
		_psd.rp = rp;
		_psd.flag1 = flag1;
		{
			int _ictr;
			for(_ictr=0; _ictr<PLAYER_REC_MAX; _ictr++){
				_psd.rec_value[_ictr] = rec_value[_ictr];
			}
		}
		{
			int _ictr;

			for(_ictr=0; _ictr<PLAYER_EVENT_MAX; _ictr++){
				_psd.event_no[_ictr] = event_no[_ictr];
				_psd.event_clear[_ictr] = event_clear[_ictr];
			}
			_psd.event_clear_total = event_clear_total;
		}
		{
			int _ictr;
			for(_ictr=0; _ictr<256; _ictr++){
				_psd.quest_stat[_ictr] = quest_stat[_ictr];
			}
		}
		_psd.free_gacha_time = free_gacha_time;
		_psd.est = Table.GetEventStatusTable();
		_psd.last_update_time = last_update_time;
		_psd.cfg_flag1 = cfg_flag1;
		{
			int _ictr;
			for(_ictr=0; _ictr<PLAYER_CFG_MAX; _ictr++){
				_psd.cfg_value[_ictr] = cfg_value[_ictr];
			}
		}
		_psd.login_bonus_time = login_bonus_time;
		_psd.login_bonus_count = login_bonus_count;
		return _psd.data_size;
	}

	/**
	 * Restores progress from a snapshot; the block counts are not applied here because load() uses
	 * them to drive its own loops. Config values go through setCfgValue so the volume is
	 * reapplied, while cfg_flag1 is copied directly. Always returns true.
	 */
	public boolean	setSaveData(PlaySaveData _psd)
	{
		park_total = _psd.park_total;
		object_total = _psd.object_total;
		fish_total = _psd.fish_total;
		level = _psd.level;
		exp = _psd.exp;
		ap = _psd.ap;
		gem = _psd.gem;
		food = _psd.food;
		gp = _psd.gp;
		rp = _psd.rp;
		flag1 = _psd.flag1;
		{
			int _ictr;
			for(_ictr=0; _ictr<PLAYER_REC_MAX; _ictr++){
				rec_value[_ictr] = _psd.rec_value[_ictr];
			}
		}
		{
			int _ictr;

			for(_ictr=0; _ictr<PLAYER_EVENT_MAX; _ictr++){
				event_no[_ictr] = _psd.event_no[_ictr];
				event_clear[_ictr] = _psd.event_clear[_ictr];
			}
			event_clear_total = _psd.event_clear_total;
		}
		{
			int _ictr;
			for(_ictr=0; _ictr<256; _ictr++){
				quest_stat[_ictr] = _psd.quest_stat[_ictr];
			}
		}
		free_gacha_time = _psd.free_gacha_time;
		Table.SetEventStatusTable(_psd.est);
		last_update_time = _psd.last_update_time;
		cfg_flag1 = _psd.cfg_flag1;
		{
			int _ictr;
			for(_ictr=0; _ictr<PLAYER_CFG_MAX; _ictr++){
				setCfgValue(_ictr, _psd.cfg_value[_ictr]);
			}
		}
		login_bonus_time = _psd.login_bonus_time;
		login_bonus_count = _psd.login_bonus_count;
		return(true);
	}
	/**
	 * Pairs a server time with the local clock reading, so that later getAbsoluteTime returns
	 * server time plus local elapsed time: server 1000 taken at local 400, then read at local 460,
	 * gives 1060.
	 */
	public void setAbsoluteTime(double _time){
		server_base_time = _time;
		local_base_time = AlibEtc.CFAbsoluteTimeGetCurrent();
	}

	/**
	 * Before any calibration, meaning server_base_time is 0, the raw local clock is returned.
	 */
	public double getAbsoluteTime(){
		double sec = AlibEtc.CFAbsoluteTimeGetCurrent();
		if(server_base_time != 0){
			double _adj = server_base_time + (sec - local_base_time);
			sec = server_base_time + (sec - local_base_time);
		}

		return sec;
	}

	public int	getValidParkCtr()
	{
		int	_ctr;
		int	_ictr;

		for(_ctr=0, _ictr=0; _ictr<park_max; _ictr++){
			if(park_lists[_ictr] != null && park_lists[_ictr].isValid() != false){
				_ctr++;
			}
		}
		return(_ctr);
	}
	/**
	 * _pid of 0 or below means every park and _type 0 means every type; objects whose table entry
	 * is missing are never counted, unlike in GetParkObjectCtr.
	 */
	public int	getValidObjectCtr(int _pid, int _type)
	{
		int	_ctr;
		int	_ictr;

		for(_ctr=0, _ictr=0; _ictr<object_max; _ictr++){
			if(object_lists[_ictr] != null && object_lists[_ictr].isValid() != false){
				if(_pid <= 0 || object_lists[_ictr].in_pid == _pid){
					ObjectTable _ot = Table.GetObjectTable(object_lists[_ictr].otidx);
					if(_ot != null && (_type == 0 || _ot.type == _type)){
						_ctr++;
					}
				}
			}
		}
		return(_ctr);
	}
	/**
	 * _pid or _oid of 0 or below acts as a wildcard, so (0, 0) counts every valid fish.
	 */
	public int	getValidFishCtr(int _pid, int _oid)
	{
		int	_ctr;
		int	_ictr;

		for(_ctr=0, _ictr=0; _ictr<fish_max; _ictr++){
			if(fish_lists[_ictr] != null && fish_lists[_ictr].isValid() != false){
				if(_pid <= 0 || fish_lists[_ictr].in_pid == _pid){
					if(_oid <= 0 || fish_lists[_ictr].in_oid == _oid){
						_ctr++;
					}
				}
			}
		}
		return(_ctr);
	}

	/**
	 * Two passes over quest numbers 1..256. The first opens quests at state 0 with a table entry,
	 * enough level and a prerequisite that is absent or at state 3 or more. The second completes
	 * open quests of goal type 1 once the level reaches goal_arg1. Because opening runs first, a
	 * non-tutorial level quest can open and complete in the same call. A tutorial quest at -1
	 * waits for ShowQuest.
	 */
	public void	quest()
	{
		if(!isOtherPark())
		{
			int _ictr;
			for(_ictr=1; _ictr<=256; _ictr++){
				int _qs = getQuestStat(_ictr);
				if(_qs == 0){
					QuestTable _qt = Table.GetQuestTable(_ictr);
					if(_qt != null && _qt.type != 0){
						if(_qt.req_lv <= getLevel()){
							if(_qt.req_quest <= 0 || getQuestStat(_qt.req_quest) >= 3){
								// negative quest types are tutorials
								if(_qt.type < 0){
									setQuestStat(_ictr, (byte)-1);
								}
								else{
									setQuestStat(_ictr, (byte)1);
								}
							}
						}
					}
				}
			}
			for(_ictr=1; _ictr<=256; _ictr++){
				int _qs = getQuestStat(_ictr);
				if(_qs == 1){
					QuestTable _qt = Table.GetQuestTable(_ictr);
					if(_qt != null && _qt.type != 0){
						if(_qt.goal_type == 1 && _qt.goal_arg1 <= getLevel() ){
							if(_qt.type < 0){
								int _qidx = _qt.type * -1;
								// Tutorial completions report code 40 with the tutorial number,
								// the quest type made positive.
								Table.alib_report(Play.play_mgr.getAbsoluteTime(), 40, _qidx, -1, -1);
							}
							setQuestStat(_ictr, (byte)2);
						}
					}
				}
			}
		}
	}
	/**
	 * Per-frame tick in a fixed order: tick every non-null slot (invalid ones included), then
	 * accrue AP and pollution, update effects, apply level-ups, store the timestamp, count the
	 * frame and autosave, and last raise news_stat during tutorials.
	 */
	public void	update()
	{
		int _ictr;
		double _atime = getAbsoluteTime();

		if(last_update_time == 0){
			last_update_time = _atime;
		}

		for(_ictr=0; _ictr<park_max; _ictr++){
			if(park_lists[_ictr] != null){
				park_lists[_ictr].update();
			}
		}
		for(_ictr=0; _ictr<object_max; _ictr++){
			if(object_lists[_ictr] != null){
				object_lists[_ictr].update();
			}
		}
		for(_ictr=0; _ictr<fish_max; _ictr++){
			if(fish_lists[_ictr] != null){
				fish_lists[_ictr].update();
			}
		}

		if(!isOtherPark())
		{
			double _fmt;
			float _ap2;
			float _pol;
			int _i;

			for(_i=0; _i<fish_max; _i++){
				if(fish_lists[_i] != null && fish_lists[_i].isValid()){
					FishAct _fa = fish_lists[_i];
					FishTable _ft = Table.GetFishTable(_fa.ftidx);
					ObjectAct _oa = getObject(_fa.in_oid);
					ObjectTable _ot = _oa != null ? Table.GetObjectTable(_oa.otidx) : null;
					if(_ft != null && _oa != null){
						// Seconds since the previous update. With an increase rate of 3 and 120 s
						// elapsed, hold_ap grows by 6. With pol_rate 0.5, fish pollution rate 2
						// and 1800 s elapsed, _pol is 0.5 and pollution grows by 10.
						_fmt = (_atime - last_update_time);

						// AP accrues per minute, pollution per hour
						_ap2 = (float)(fish_lists[_i].getIncRate() * (_fmt / 60.0));
						_oa.setHoldAp(_oa.hold_ap + _ap2);

						_pol = (float)(_ot.pol_rate * fish_lists[_i].getPolRate() * (_fmt / 3600.0));
						_oa.setPollution(_oa.pollution + (20.0f * _pol));
					}
				}
			}
		}

		effect.update();

		if(!isOtherPark())
		{
			boolean _lup;

			// Spends exp one level at a time using the table of the current level. At level 3 with
			// exp 250, a next_exp of 100 gives level 4 with exp 150, and then a next_exp of 120
			// gives level 5 with exp 30. The loop stops when no table exists for the new level.
			LevelTable _lt = LevelTable.GetLevelTable(getLevel());
			if(_lt != null)
			{
				_lup = false;
				while(_lt.next_exp <= getExp()){
					level++;
					exp -= _lt.next_exp;
					_lup = true;
					_lt = LevelTable.GetLevelTable(getLevel());
					if(_lt == null){
						break;
					}
				}
				// Level is clamped to 99 with exp cleared, and the level-up sound plays at most
				// once per update however many levels were gained.
				if(99 <= level){
					level = 99;
					exp = 0;
				}
				if(_lup){
					Play.win_mgr.win_fnc.sePlayGetExp();
				}
			}
		}

		// Stored after accrual, so the next tick measures only its own interval.
		last_update_time = _atime;

		frame_cnt++;
		if(!isOtherPark()){
			// Offline autosave every 1800 frames for the player's own park; save() itself still
			// skips a world with no valid object.
			if((frame_cnt % 1800) == 0){
				save(false);
			}
		}

		// While a tutorial quest is active, news_stat 0 becomes 1, which stops CheckHotNews from
		// reporting.
		if(IsTutorial() != 0)
		{
			if(news_stat == 0)
			{
				news_stat = 1;
			}
		}
	}

	/**
	 * Takes the first null slot, or nulls and reuses the first invalid one, scanning from 0; it
	 * returns false when every slot holds a valid park. The pid comes from ++park_total, so ids
	 * are never reused. Parks 1, 2 and 3 each get a preset object layout placed in that park.
	 */
	public boolean	entryPark(Park.ParkEntry _entry)
	{
		boolean	_result = false;
		int	_idx;

		for(_idx=0; _idx<park_max; _idx++){
			if(park_lists[_idx] != null){
				if(park_lists[_idx].isValid() == false){
					park_lists[_idx] = null;
					break;
				}
			}
			else{
				break;
			}
		}
		if(_idx >= park_max){
			return(_result);
		}
		_entry.pid = ++park_total;
		park_lists[_idx] = new ParkAct();
		park_lists[_idx].entry(_entry);

		// each new park gets its initial object layout
		if(park_total == 1){
			// _otidx_tbl[i] is placed at _oxy_tbl[i], so the two tables must stay the same length
			// and in step.
			int[] _otidx_tbl = {1, 129, 129, 129, 129, 129, 129, 129, 129, 129, 129, 130, 130, 130, 130, 130, 130,
				130, 130, 130, 130, 131, 131, 131, 138, 138, 138, 138, 138, 138, 138, 138, 138, 138, 138, 138,
				138, 138, 138, 138, 138, 138, 138, 138, 138, 138, 138, 138, 138, 138, 138, 138, 138, 138, 138,
				139, 139, 139, 139, 139, 139, 139, 139, 139, 139};
			int[][] _oxy_tbl = {{607, 407}, {300, 350}, {450, 580}, {770, 290}, {1100, 610}, {725, 480}, {690, 700},
				{527, 242}, {472, 250}, {822, 745}, {941, 716}, {970, 230}, {900, 240}, {700, 250}, {380, 280},
				{270, 420}, {400, 670}, {770, 730}, {1000, 680}, {1174, 410}, {1182, 500}, {330, 580},
				{800, 200}, {1080, 330}, {424, 613}, {524, 700}, {550, 750}, {1061, 622}, {1100, 660},
				{1067, 520}, {897, 294}, {864, 276}, {823, 280}, {732, 295}, {692, 307}, {564, 282}, {526, 312},
				{500, 279}, {379, 335}, {336, 325}, {934, 663}, {900, 682}, {858, 694}, {816, 697}, {1097, 483},
				{1072, 425}, {1111, 520}, {1099, 562}, {647, 751}, {695, 753}, {624, 258}, {250, 485},
				{312, 475}, {327, 421}, {333, 379}, {600, 720}, {430, 530}, {475, 660}, {965, 300}, {448, 306},
				{587, 218}, {660, 213}, {884, 730}, {1132, 452}, {1159, 573}};
			for(int _i=0; _i<_otidx_tbl.length; _i++){
				if(_otidx_tbl[_i] != 0){
					Object.ObjectEntry _oe = new Object.ObjectEntry();
					_oe.oid = 0;
					_oe.otidx = _otidx_tbl[_i];
					_oe.in_pid = 1;
					_oe.px = _oxy_tbl[_i][0];
					_oe.py = _oxy_tbl[_i][1];
					// entryObject writes the new oid back into _oe, and that oid is what the
					// starting fish uses as in_oid and what getObject looks up below.
					Play.play_mgr.entryObject(_oe);
					// the first habitat starts with a fish and preset pollution and AP
					if(_oe.otidx == 1){
						int[] _ftidx_tbl = {1};
						for(int _j=0; _j<_ftidx_tbl.length; _j++){
							if(_ftidx_tbl[_j] != 0){
								Fish.FishEntry _fe = new Fish.FishEntry();
								_fe.fid = 0;
								_fe.ftidx = _ftidx_tbl[_j];
								_fe.in_pid = _oe.in_pid;
								_fe.in_oid = _oe.oid;
								// x is a random value from -10..10 times 10 and y a random value
								// from 10..40, both taken from randLowHigh.
								_fe.px = AlibEtc.randLowHigh(-10, 10) * 10;
								_fe.py = AlibEtc.randLowHigh(10, 40);
								Play.play_mgr.entryFish(_fe);
							}
						}
						ObjectAct _oa = getObject(_oe.oid);
						if(_oa != null){
							ObjectTable _ot = Table.GetObjectTable(_oe.otidx);
							if(_ot != null){
								// The first habitat starts at pollution 100 and with hold AP at
								// its table maximum.
								_oa.setPollution(100.0f);
								_oa.setHoldAp(_ot.hold_ap_max);
							}
						}
					}
				}
			}
		}
		else if(park_total == 2){
			int[] _otidx_tbl = {129, 129, 129, 129, 129, 129, 129, 130, 130, 130, 130, 130, 130, 130, 130, 130, 131,
				131, 131, 131, 131, 131, 132, 132, 132, 132, 133, 133, 134, 138, 138, 138, 138, 138, 138, 138,
				138, 138, 138, 138, 138, 138, 138, 138, 138, 139, 139, 139, 139, 139};
			int[][] _oxy_tbl = {{300, 350}, {450, 580}, {770, 290}, {1100, 610}, {690, 650}, {758, 545}, {880, 520},
				{970, 230}, {900, 240}, {700, 250}, {270, 420}, {400, 670}, {750, 660}, {770, 730}, {790, 410},
				{1000, 680}, {330, 580}, {600, 200}, {800, 200}, {880, 680}, {1080, 330}, {1120, 520},
				{430, 280}, {600, 700}, {910, 294}, {725, 480}, {480, 420}, {920, 530}, {607, 407}, {424, 613},
				{524, 700}, {550, 650}, {1030, 580}, {1100, 660}, {1150, 620}, {1000, 520}, {897, 350},
				{541, 497}, {620, 500}, {823, 280}, {732, 295}, {726, 364}, {692, 307}, {694, 539}, {811, 518},
				{600, 630}, {430, 520}, {400, 400}, {475, 660}, {965, 380}};
			for(int _i=0; _i<_otidx_tbl.length; _i++){
				if(_otidx_tbl[_i] != 0){
					Object.ObjectEntry _oe = new Object.ObjectEntry();
					_oe.oid = 0;
					_oe.otidx = _otidx_tbl[_i];
					_oe.in_pid = 2;
					_oe.px = _oxy_tbl[_i][0];
					_oe.py = _oxy_tbl[_i][1];
					entryObject(_oe);
				}
			}
		}
		else if(park_total == 3){
			int[] _otidx_tbl = {129, 129, 129, 129, 129, 129, 130, 132, 132, 132, 132, 133, 135, 135, 135, 135, 135,
				135, 135, 136, 136, 136, 136, 136, 136, 137, 137, 138, 138, 138, 138, 138, 138, 138, 138, 138,
				138, 138, 138, 138, 138, 138, 138, 139, 139, 139, 139, 139};
			int[][] _oxy_tbl = {{300, 350}, {450, 580}, {770, 290}, {1100, 610}, {690, 650}, {758, 555}, {750, 660},
				{430, 280}, {600, 700}, {910, 294}, {1100, 420}, {480, 420}, {900, 240}, {700, 250}, {270, 420},
				{400, 670}, {770, 730}, {790, 410}, {1000, 680}, {330, 560}, {600, 200}, {800, 200}, {880, 680},
				{1080, 330}, {1120, 520}, {607, 407}, {920, 550}, {424, 613}, {524, 700}, {550, 650},
				{1030, 580}, {1100, 660}, {1150, 620}, {1000, 520}, {897, 350}, {541, 475}, {620, 480},
				{823, 280}, {732, 295}, {726, 364}, {692, 307}, {694, 589}, {811, 560}, {600, 630}, {430, 520},
				{350, 480}, {475, 660}, {965, 380}};
			for(int _i=0; _i<_otidx_tbl.length; _i++){
				if(_otidx_tbl[_i] != 0){
					Object.ObjectEntry _oe = new Object.ObjectEntry();
					_oe.oid = 0;
					_oe.otidx = _otidx_tbl[_i];
					_oe.in_pid = 3;
					_oe.px = _oxy_tbl[_i][0];
					_oe.py = _oxy_tbl[_i][1];
					entryObject(_oe);
				}
			}
		}

		_result = true;

		return(_result);
	}
	/**
	 * Same slot search as entryPark, but the saved entry keeps its pid and park_total is left
	 * alone, since setSaveData already restored the counter. Returns false and drops the park when
	 * every slot is valid.
	 */
	public boolean	loadPark(Park.ParkSaveData _save){
		boolean	_result = false;
		int	_idx;

		for(_idx=0; _idx<park_max; _idx++){
			if(park_lists[_idx] != null){
				if(park_lists[_idx].isValid() == false){
					park_lists[_idx] = null;
					break;
				}
			}
			else{
				break;
			}
		}
		if(_idx >= park_max){
			return(_result);
		}
		park_lists[_idx] = new ParkAct();
		park_lists[_idx].entry(_save.e);
		park_lists[_idx].setSaveData(_save);
		_result = true;

		return(_result);
	}

	/**
	 * Same slot search; assigns oid from ++object_total, stores it back into the entry, and
	 * reports goal 5 with the object table index to GoalQuest.
	 */
	public boolean	entryObject(Object.ObjectEntry _entry)
	{
		boolean	_result = false;
		int	_idx;

		for(_idx=0; _idx<object_max; _idx++){
			if(object_lists[_idx] != null){
				if(object_lists[_idx].isValid() == false){
					object_lists[_idx] = null;
					break;
				}
			}
			else{
				break;
			}
		}
		if(_idx >= object_max){
			return(_result);
		}
		_entry.oid = ++object_total;
		object_lists[_idx] = new ObjectAct();
		object_lists[_idx].entry(_entry);
		GoalQuest(5, _entry.otidx, 0, 0, 0);

		Table.GetObjectTable(_entry.otidx);

		_result = true;

		return(_result);
	}
	/**
	 * Restores a saved object with its saved oid; no quest goals fire during loading.
	 */
	public boolean	loadObject(Object.ObjectSaveData _save)
	{
		boolean	_result = false;
		int	_idx;

		for(_idx=0; _idx<object_max; _idx++){
			if(object_lists[_idx] != null){
				if(object_lists[_idx].isValid() == false){
					object_lists[_idx] = null;
					break;
				}
			}
			else{
				break;
			}
		}
		if(_idx >= object_max){
			return(_result);
		}
		object_lists[_idx] = new ObjectAct();
		object_lists[_idx].entry(_save.e);
		object_lists[_idx].setSaveData(_save);
		_result = true;

		return(_result);
	}
	/**
	 * Replaces any previous temp object without killing it and gives the new one oid -1.
	 */
	public boolean	entryObjectTmp(Object.ObjectEntry _entry){
		if(object_tmp != null){
			object_tmp = null;
		}
		_entry.oid = -1;
		object_tmp = new ObjectAct();
		object_tmp.entry(_entry);

		return(true);
	}

	/**
	 * Assigns fid from ++fish_total and reports goal 9 with the fish table index and goal 19 with
	 * the count of valid fish in all parks, which already includes the new fish. Each positive
	 * grow_atr value v adds 1 to rec_value[v-1]: attributes {3, 0, 7, 0} bump slots 2 and 6.
	 */
	public boolean	entryFish(Fish.FishEntry _entry)
	{
		boolean	_result = false;
		int	_idx;

		for(_idx=0; _idx<fish_max; _idx++){
			if(fish_lists[_idx] != null){
				if(fish_lists[_idx].isValid() == false){
					fish_lists[_idx] = null;
					break;
				}
			}
			else{
				break;
			}
		}
		if(_idx >= fish_max){
			return(_result);
		}
		_entry.fid = ++fish_total;
		fish_lists[_idx] = new FishAct();
		fish_lists[_idx].entry(_entry);
		GoalQuest(9, _entry.ftidx, 0, 0, 0);
		GoalQuest(19, GetParkFishCtr(0, 0, 0), 0, 0, 0);

		FishTable _ft = Table.GetFishTable(_entry.ftidx);
		if(_ft != null){
			if(_ft.grow_atr[0] > 0){
				addRecValue((PLAYER_REC_FISH_SET + _ft.grow_atr[0])-1, 1);
			}
			if(_ft.grow_atr[1] > 0){
				addRecValue((PLAYER_REC_FISH_SET + _ft.grow_atr[1])-1, 1);
			}
			if(_ft.grow_atr[2] > 0){
				addRecValue((PLAYER_REC_FISH_SET + _ft.grow_atr[2])-1, 1);
			}
			if(_ft.grow_atr[3] > 0){
				addRecValue((PLAYER_REC_FISH_SET + _ft.grow_atr[3])-1, 1);
			}
		}

		_result = true;

		return(_result);
	}
	/**
	 * Restores a saved fish with its saved fid; no quest goals or records change.
	 */
	public boolean	loadFish(Fish.FishSaveData _save)
	{
		boolean	_result = false;
		int	_idx;

		for(_idx=0; _idx<fish_max; _idx++){
			if(fish_lists[_idx] != null){
				if(fish_lists[_idx].isValid() == false){
					fish_lists[_idx] = null;
					break;
				}
			}
			else{
				break;
			}
		}
		if(_idx >= fish_max){
			return(_result);
		}
		fish_lists[_idx] = new FishAct();
		fish_lists[_idx].entry(_save.e);
		fish_lists[_idx].setSaveData(_save);
		_result = true;

		return(_result);
	}

	/**
	 * Matches the pid on any non-null slot, invalid ones included; returns null when no slot
	 * matches.
	 */
	public ParkAct	getPark(int _pid)
	{
		ParkAct	_act;
		int	_idx;

		for(_idx=0; _idx<park_max; _idx++){
			if(park_lists[_idx] != null && park_lists[_idx].pid == _pid){
				_act = park_lists[_idx];
				return(_act);
			}
		}
		return((ParkAct)null);
	}

	/**
	 * Same lookup by oid over object_lists; the temp object is never found here.
	 */
	public ObjectAct	getObject(int _oid)
	{
		ObjectAct	_act;
		int	_idx;

		for(_idx=0; _idx<object_max; _idx++){
			if(object_lists[_idx] != null && object_lists[_idx].oid == _oid){
				_act = object_lists[_idx];
				return(_act);
			}
		}
		return((ObjectAct)null);
	}
	/**
	 * Copies valid objects of park _pid into the buffer in slot order, stopping once _buf_cnt
	 * entries are stored; returns how many were stored.
	 */
	public int	getObjectInPark(int _pid, ObjectAct[] _buf_ptr, int _buf_cnt){
		int	_cnt = 0;
		int	_ictr;

		for(_ictr=0; _ictr<object_max; _ictr++){
			if(object_lists[_ictr] != null && object_lists[_ictr].isValid() != false && object_lists[_ictr].in_pid == _pid){
				if(_cnt >= _buf_cnt){
					return(_cnt);
				}
				_buf_ptr[_cnt] = object_lists[_ictr];
				_cnt++;
			}
		}

		return _cnt;
	}
	public ObjectAct	getObjectTmp()
	{
		return(object_tmp);
	}

	public FishAct	getFish(int _fid)
	{
		FishAct	_act;
		int	_idx;

		for(_idx=0; _idx<fish_max; _idx++){
			if(fish_lists[_idx] != null && fish_lists[_idx].fid == _fid){
				_act = fish_lists[_idx];
				return(_act);
			}
		}
		return((FishAct)null);
	}

	/**
	 * Same as getObjectInPark, but for valid fish whose in_oid is _oid.
	 */
	public int	getFishInObject(int _oid, FishAct[] _buf_ptr, int _buf_cnt){
		int	_cnt = 0;
		int	_ictr;

		for(_ictr=0; _ictr<fish_max; _ictr++){
			if(fish_lists[_ictr] != null && fish_lists[_ictr].isValid() != false && fish_lists[_ictr].in_oid == _oid){
				if(_cnt >= _buf_cnt){
					return(_cnt);
				}
				_buf_ptr[_cnt] = fish_lists[_ictr];
				_cnt++;
			}
		}
		return(_cnt);
	}


	public Storage	getStorage(){
		return(storage);
	}

	/**
	 * Kills every fish whose in_oid matches, then the object itself, which leaves their slots free
	 * for reuse. Returns false when no slot holds that oid.
	 */
	public boolean	killObject(int _oid)
	{
		boolean	_result = false;
		int	_idx;
		int	_jdx;

		for(_idx=0; _idx<object_max; _idx++){
			if(object_lists[_idx] != null && object_lists[_idx].oid == _oid){
				for(_jdx=0; _jdx<fish_max; _jdx++){
					if(fish_lists[_jdx] != null && fish_lists[_jdx].in_oid == object_lists[_idx].oid){
						fish_lists[_jdx].kill();
					}
				}
				object_lists[_idx].kill();
				_result = true;
				break;
			}
		}
		return(_result);
	}
	/**
	 * Kills the temp object but keeps the reference, so getObjectTmp still returns it until
	 * entryObjectTmp or killPark replaces it.
	 */
	public boolean	killObjectTmp()
	{
		boolean	_result;

		if(object_tmp != null){
			object_tmp.kill();
			_result = true;
		}
		else{
			_result = false;
		}
		return(_result);
	}
	public boolean	killFish(int _fid)
	{
		boolean	_result = false;
		int	_idx;

		for(_idx=0; _idx<fish_max; _idx++){
			if(fish_lists[_idx] != null && fish_lists[_idx].fid == _fid){
				fish_lists[_idx].kill();
				_result = true;
				break;
			}
		}
		return(_result);
	}
	/**
	 * Saves the player's own park first, while its objects are still valid, then kills and nulls
	 * every object, the temp object and every fish, kills the storage and sets killed. Parks
	 * themselves stay; killWorld clears those.
	 */
	public boolean	killPark()
	{
		int	_idx;

		if(!isOtherPark()){
			save(false);
		}
		for(_idx=0; _idx<object_max; _idx++){
			if(object_lists[_idx] != null){
				object_lists[_idx].kill();
				object_lists[_idx] = null;
			}
		}
		if(object_tmp != null){
			object_tmp.kill();
			object_tmp = null;
		}
		for(_idx=0; _idx<fish_max; _idx++){
			if(fish_lists[_idx] != null){
				fish_lists[_idx].kill();
				fish_lists[_idx] = null;
			}
		}
		storage.kill();
		killed = true;

		return(true);
	}
	public boolean	killWorld()
	{
		int	_idx;

		for(_idx=0; _idx<park_max; _idx++){
			if(park_lists[_idx] != null){
				park_lists[_idx].kill();
				park_lists[_idx] = null;
			}
		}
		return(true);
	}
	/**
	 * Only sets the flag read by isGameKilled.
	 */
	public boolean	killGame()
	{

		endgame = true;

		return(true);
	}

	/**
	 * Returns the oid of the first valid object the given object collides with, or 0 when none
	 * does.
	 */
	public int	JudgeCollisionObject(int _obj)
	{
		int	_oid;
		int	_idx;

		for(_idx=0; _idx<object_max; _idx++){
			if(object_lists[_idx] != null && object_lists[_idx].isValid() != false && object_lists[_idx].isCollisionObj(_obj) != false){
				_oid = object_lists[_idx].oid;
				return(_oid);
			}
		}
		return(0);
	}
	public int	JudgeCollisionPark(int _obj)
	{
		int	_pid;
		int	_idx;

		for(_idx=0; _idx<park_max; _idx++){
			if(park_lists[_idx] != null && park_lists[_idx].isValid() != false && park_lists[_idx].isCollisionObj(_obj) != false){
				_pid = park_lists[_idx].pid;
				return(_pid);
			}
		}
		return(0);
	}
	/**
	 * Returns -1 when a level, object or table lookup fails, 3 when the type cap for the level
	 * would be exceeded, 1 when the point lies outside the allowed ellipse, 2 when the object
	 * overlaps another object in the same park, and 0 otherwise.
	 */
	public int	JudgeObjectPlace(int _pid, int _px, int _py, int _target)
	{
		int _ret = 0;
		int _idx;
		AlibPos _apt;
		AlibPos _o_apt;
		AlibEllipse _aep;
		ObjectTable _ot1;
		ObjectTable _ot2;
		int _o1cnt;

		LevelTable _lt = LevelTable.GetLevelTable(getLevel());
		if(_lt == null)
		{
			_ret = -1;
		}
		else
		{
			// a positive target is a placed object id, otherwise the negated object table index
			if(_target > 0)
			{
				ObjectAct _oa = getObject(_target);
				if(_oa == null)
				{
					return -1;
				}
				_ot1 = Table.GetObjectTable(_oa.otidx);
				if(_ot1 == null)
				{
					return -1;
				}
				_o1cnt = getValidObjectCtr(_pid, _ot1.type);
			}
			else
			{
				_ot1 = Table.GetObjectTable(_target*-1);
				if(_ot1 == null)
				{
					return -1;
				}
				// Placing a new object counts it too: with habi_max 3 and two habitats already in
				// the park, the count is 3 and placement is allowed; with three habitats it is 4
				// and the result is 3. Types other than 1, 2, 3, 4 and 6 have no cap.
				_o1cnt = getValidObjectCtr(_pid, _ot1.type)+1;
			}

			switch(_ot1.type)
			{
				case 1:
					if(_lt.habi_max < _o1cnt)
					{
						return 3;
					}
					break;
				case 2:
					if(_lt.plant_max < _o1cnt)
					{
						return 3;
					}
					break;
				case 3:
					if(_lt.contest_max < _o1cnt)
					{
						return 3;
					}
					break;
				case 4:
					if(_lt.labo_max < _o1cnt)
					{
						return 3;
					}
					break;
				case 6:
					if(_lt.deco_max < _o1cnt)
					{
						return 3;
					}
					break;
			}

			_apt = new AlibPos();

			_aep = new AlibEllipse();
			AlibScreenCtrl.AlibTouchMakePos(_apt, _px, _py);
			// The ellipse, centred at 720,480, is shrunk by the object's collision radius so that
			// the whole footprint stays inside.
			AlibScreenCtrl.AlibTouchMakeEllipse(_aep, 720, 480, (int)(490.0-_ot1.col_rad), (int)(294.0-_ot1.col_rad), 0);
			if(!AlibScreenCtrl.AlibTouchIsInEllipse(_apt, _aep)){
				_ret = 1;
			}
			else{
				for(_idx=0; _idx<object_max; _idx++){
					if(object_lists[_idx] != null && object_lists[_idx].isValid() != false){
						// A moved object is skipped when checking against itself, and objects in
						// other parks are ignored.
						if(object_lists[_idx].in_pid == _pid && (_target <= 0 || object_lists[_idx].oid != _target)){
							_ot2 = Table.GetObjectTable(object_lists[_idx].otidx);
							_o_apt = new AlibPos();
							AlibScreenCtrl.AlibTouchMakePos(_o_apt, (int)object_lists[_idx].px, (int)object_lists[_idx].py);
							int _dist = AlibScreenCtrl.AlibTouchDistance(_apt, _o_apt);
							// Two objects overlap when their distance is below the sum of their
							// collision radii.
							if(_dist < _ot1.col_rad+_ot2.col_rad){
								return 2;
							}
						}
					}
				}
				_ret = 0;
			}
		}
		return(_ret);
	}

	/**
	 * Returns 0 as soon as a valid object holds fewer fish than its capacity, -1 if an object
	 * without a table entry is met first, and 1 when every valid object is full.
	 */
	public int	JudgeFishCount(int _target)
	{
		int _ictr;
		int _fcnt;

		for(_ictr=0; _ictr<object_max; _ictr++){
			if(object_lists[_ictr] != null && object_lists[_ictr].isValid() == true){
				ObjectTable _ot = Table.GetObjectTable(object_lists[_ictr].otidx);
				if(_ot == null){
					return -1;
				}
				_fcnt = getValidFishCtr(object_lists[_ictr].in_pid, object_lists[_ictr].oid);
				if(_fcnt < _ot.capacity){
					return 0;
				}
			}
		}
		return 1;
	}
	/**
	 * For an object table index, returns 0 if any park pid 1..park_max is below the level cap for
	 * that object's type, 1 if all are at the cap or the type has no case here, and -1 when the
	 * level or object table is missing.
	 */
	public int	JudgeObjectCount(int _target)
	{
		int _ret = -1;
		int _ictr;
		int _ocnt;

		LevelTable _lt = LevelTable.GetLevelTable(getLevel());
		if(_lt != null)
		{
			ObjectTable _ot = Table.GetObjectTable(_target);
			if(_ot != null){
				_ret = 0;
				for(_ictr=0; _ictr<park_max; _ictr++){
					_ocnt = getValidObjectCtr(_ictr+1, _ot.type);
					switch(_ot.type)
					{
						case 1:
							if(_ocnt < _lt.habi_max)
							{
								return 0;
							}
							break;
						case 2:
							if(_ocnt < _lt.plant_max)
							{
								return 0;
							}
							break;
						case 3:
							if(_ocnt < _lt.contest_max)
							{
								return 0;
							}
							break;
						case 4:
							if(_ocnt < _lt.labo_max)
							{
								return 0;
							}
							break;
						case 6:
							if(_ocnt < _lt.deco_max)
							{
								return 0;
							}
							break;
					}
				}
				_ret = 1;
			}
		}

		return(_ret);
	}
	/**
	 * Parks are 1440 px wide, side by side. The pair is turned into a global x and then split
	 * again: pid 2 with px 1500 becomes global 2940, then pid 3 with px 60. Because the cast
	 * truncates toward zero, pid 1 with px -10 stays pid 1 with px -10.
	 */
	public void	NormalizePixy(int[] _pid, int[] _px, int[] _py)
	{
		if(_pid == null || _px == null){
			return;
		}

		_px[0] = (int)((_pid[0] - 1) * 1440.0f) + _px[0];
		_pid[0] = (int)(_px[0] / 1440.0f) + 1;
		_px[0] -= (int)((_pid[0] - 1) * 1440.0f);
	}
	/**
	 * Sets the blink counter on every valid object of the given type and returns true if at least
	 * one was found.
	 */
	public boolean	BlinkObjectType(int _type, int _ctr)
	{
		boolean	_result = false;
		int	_idx;

		for(_idx=0; _idx<object_max; _idx++){
			if(object_lists[_idx] != null && object_lists[_idx].isValid() != false){
				ObjectTable _ot = Table.GetObjectTable(object_lists[_idx].otidx);
				if(_ot != null && _ot.type == _type){
					object_lists[_idx].setBlinkFrmCtr(_ctr);
					_result = true;
				}
			}
		}
		return(_result);
	}
	/**
	 * Sets the mark to 1 or 0 on every valid object of the type except _src_object, and returns
	 * true if any was changed.
	 */
	public boolean	MarkObjectType(int _type, int _src_object, boolean _mark, int _filter, int _ftidx)
	{
		boolean	_result = false;
		int	_idx;
		int _flg = 0;

		for(_idx=0; _idx<object_max; _idx++){
			if(object_lists[_idx] != null && object_lists[_idx].isValid() != false && object_lists[_idx].oid != _src_object){
				ObjectTable _ot = Table.GetObjectTable(object_lists[_idx].otidx);
				if(_ot != null && _ot.type == _type){
					// filter 1 skips objects already at capacity
					if(_filter == 1){
						if(_ot.capacity <= getValidFishCtr(object_lists[_idx].in_pid, object_lists[_idx].oid)){
							continue;
						}
					}
					_flg = 0;
					if(_mark != false){
						_flg = 1;
					}
					object_lists[_idx].setMark(_flg);
					_result = true;
				}
			}
		}
		return(_result);
	}
	/**
	 * An _otidx of 0 or below marks every valid object that has a table entry.
	 */
	public boolean	MarkObject(int _otidx, boolean _mark)
	{
		boolean	_result = false;
		int	_idx;
		int _flg = 0;

		for(_idx=0; _idx<object_max; _idx++){
			if(object_lists[_idx] != null && object_lists[_idx].isValid() != false){
				if(_otidx <= 0 || _otidx == object_lists[_idx].otidx){
					ObjectTable _ot = Table.GetObjectTable(object_lists[_idx].otidx);
					if(_ot != null){
						_flg = 0;
						if(_mark != false){
							_flg = 1;
						}
						object_lists[_idx].setMark(_flg);
						_result = true;
					}
				}
			}
		}
		return(_result);
	}

	/**
	 * Moves every quest at state 1 to state 2 when its goal_type equals _goal and each goal_arg is
	 * either 0 or below, acting as a wildcard, or equal to the matching argument. A quest with
	 * goal_arg1 130 completes only for object table index 130, while goal_arg1 0 completes for
	 * any.
	 */
	public void	GoalQuest(int _goal, int _a1, int _a2, int _a3, int _a4)
	{
		for(int _ictr=1; _ictr<=256; _ictr++){
			if(getQuestStat(_ictr) == 1){
				QuestTable _qt = Table.GetQuestTable(_ictr);
				if(_qt != null && _qt.type != 0){
					if(_qt.goal_type == _goal){
						if(_qt.goal_arg1 <= 0 || _qt.goal_arg1 == _a1){
							if(_qt.goal_arg2 <= 0 || _qt.goal_arg2 == _a2){
								if(_qt.goal_arg3 <= 0 || _qt.goal_arg3 == _a3){
									if(_qt.goal_arg4 <= 0 || _qt.goal_arg4 == _a4){
										if(_qt.type < 0){
											int _qidx = _qt.type * -1;
											Table.alib_report(getAbsoluteTime(), 40, _qidx, -1, -1);
										}
										setQuestStat(_ictr, (byte)2);
									}
								}
							}
						}
					}
				}
			}
		}
	}
	/**
	 * Promotes only the lowest-numbered quest at -1 to 1 per call and returns its number, or 0
	 * when there is none.
	 */
	public int	ShowQuest()
	{
		for(int _ictr=1; _ictr<=256; _ictr++){
			if(getQuestStat(_ictr) == -1){
				QuestTable _qt = Table.GetQuestTable(_ictr);
				if(_qt != null && _qt.type != 0){
					setQuestStat(_ictr, (byte)1);
					return _ictr;
				}
			}
		}
		return 0;
	}
	/**
	 * Scans quests at state 1 or 2 in number order, skips non-tutorial quests, and returns the
	 * tutorial number of the first negative-type quest. The scan stops at the first such quest
	 * with no table entry or type 0. Always 0 for a friend or dummy park.
	 */
	public int	IsTutorial()
	{
		int	_ret = 0;
		int _ictr;

		if(!isOtherPark()){
			for(_ictr=1; _ictr<=256; _ictr++){
				int _qs = getQuestStat(_ictr);
				if(_qs == 1 || _qs == 2){
					QuestTable _qt = Table.GetQuestTable(_ictr);
					if(_qt == null || _qt.type == 0){
						break;
					}
					if(_qt.type < 0){
						return(_qt.type * -1);
					}
				}
			}
		}
		return(_ret);
	}
	/**
	 * Same scan as IsTutorial, but a tutorial that is opened and not yet shown, at state -1, also
	 * counts.
	 */
	public int	IsTutorialEx()
	{
		int	_ret = 0;
		int _ictr;

		if(!isOtherPark()){
			for(_ictr=1; _ictr<=256; _ictr++){
				int _qs = getQuestStat(_ictr);
				if(_qs == -1 || _qs == 1 || _qs == 2){
					QuestTable _qt = Table.GetQuestTable(_ictr);
					if(_qt == null || _qt.type == 0){
						break;
					}
					if(_qt.type < 0){
						return(_qt.type * -1);
					}
				}
			}
		}
		return(_ret);
	}
	/**
	 * Returns the lowest quest number at state 2, or 0 when none is found before a quest with a
	 * missing table or type 0.
	 */
	public int	CheckQuestEnd(){
		int _ictr;
		QuestTable _qt;

		if(!isOtherPark()){
			for(_ictr=1; _ictr<=256; _ictr++){
				int _qs = getQuestStat(_ictr);
				if(_qs == 2){
					_qt = Table.GetQuestTable(_ictr);
					if(_qt == null || _qt.type == 0){
						break;
					}
					return _ictr;
				}
			}
		}
		return 0;
	}
	/**
	 * Pays only a quest at state 2 and returns its number, or 0 otherwise. Reward type codes map 1
	 * to AP, 2 to gem, 3 to exp, 4 to food and 5 to gp; any other code gives nothing. Quests 3, 4,
	 * 6 and 7 also put a fixed item into storage. State 3 stops a second claim and lets dependent
	 * quests open on the next quest() call.
	 */
	public int	RewardQuest(int quest)
	{
		QuestTable _qt;

		if(isOtherPark()){
			quest = 0;
		}
		else{
			if(getQuestStat(quest) == 2){
				_qt = Table.GetQuestTable(quest);
				if(_qt == null || _qt.type == 0){
					quest = 0;
				}
				else{
					switch(_qt.reward1_type){
						case 1:
							addAp(_qt.reward1_count);
							break;
						case 2:
							addGem(_qt.reward1_count);
							break;
						case 3:
							addExp(_qt.reward1_count);
							break;
						case 4:
							addFood(_qt.reward1_count);
							break;
						case 5:
							addGp(_qt.reward1_count);
							break;
					}
					switch(_qt.reward2_type){
						case 1:
							addAp(_qt.reward2_count);
							break;
						case 2:
							addGem(_qt.reward2_count);
							break;
						case 3:
							addExp(_qt.reward2_count);
							break;
						case 4:
							addFood(_qt.reward2_count);
							break;
						case 5:
							addGp(_qt.reward2_count);
							break;
					}

					switch(quest){
						case 3:
							storage.itemIn(1, 1, 1);
							break;
						case 4:
							storage.itemIn(10, 18, 1);
							break;
						case 6:
							storage.itemIn(1, 10, 1);
							break;
						case 7:
							storage.itemIn(10, 65, 1);
							break;
						default:
							break;
					}

					setQuestStat(quest, (byte)3);
				}
			}
			else{
				quest = 0;
			}
		}
		return quest;
	}
	/**
	 * The first quest at state -1, 1 or 2 that is a tutorial decides: the result is false when its
	 * cqd entry for _cqd is 0 or below. Non-tutorial quests are skipped, and with no tutorial the
	 * result stays true. This check does not look at isOtherPark.
	 */
	public boolean CheckQuestDisp(QuestTable.PLAYER_CQD _cqd){
		boolean _result = true;
		int _ictr;
		QuestTable _qt;
		int _what = _cqd.ordinal();

		if(_what >= 0 && QuestTable.PLAYER_CQD.MAX.ordinal() > _what){
			for(_ictr=1; _ictr<=256; _ictr++){
				int _qs = getQuestStat(_ictr);
				if(_qs == 1 || _qs == -1 || _qs == 2){
					_qt = Table.GetQuestTable(_ictr);
					if(_qt == null || _qt.type == 0){
						break;
					}
					if(_qt.type < 0){
						if(_qt.cqd[_what] <= 0){
							_result = false;
						}
						break;
					}
				}
			}
		}
		return _result;
	}
	/**
	 * True only while the first open tutorial has a cqd value above 1 for _cqd, so a value of 1
	 * allows display but gives no guide. Always false for a friend or dummy park.
	 */
	public boolean CheckQuestGuide(QuestTable.PLAYER_CQD _cqd){
		boolean _result = false;
		int _ictr;
		QuestTable _qt;
		int _what = _cqd.ordinal();

		if(_what >= 0 && QuestTable.PLAYER_CQD.MAX.ordinal() > _what){
			if(!isOtherPark()){
				for(_ictr=1; _ictr<=256; _ictr++){
					int _qs = getQuestStat(_ictr);
					if(_qs == 1 || _qs == -1 || _qs == 2){
						_qt = Table.GetQuestTable(_ictr);
						if(_qt == null || _qt.type == 0){
							break;
						}
						if(_qt.type < 0){
							if(1 < _qt.cqd[_what]){
								_result = true;
							}
							break;
						}
					}
				}
			}
		}
		return _result;
	}
	/**
	 * Type picks a gacha table set; type 3 rolls 11 times and the other valid types roll once.
	 * Goal 17 is reported before the type is checked. An unknown type returns without changing
	 * count[0]. Results are written only for indices below the incoming count[0], but every roll
	 * grants its item, and count[0] ends as the number of rolls.
	 */
	public void	DoGacha(int type, int[] buffer, int[] buffer_new, int[] buffer_rare, int[] count)
	{
		if(buffer == null || buffer_new == null || buffer_rare == null || count == null){
			return;
		}

		Table.GachaListTable _glt;

		_glt = Table.GetGachaListTable();
		if(_glt == null){
			return;
		}
		GoalQuest(17, 0, 0, 0, 0);

		double[] _ratio_r;
		int _fcnt;
		int[] _fish_i;
		int[] _fish_f;
		int[] _fish_r;
		int _ocnt;
		int[] _object_i;
		int[] _object_f;
		int[] _object_r;
		int _loop;
		switch(type)
		{
		case 1:
			_ratio_r = _glt.ng_ratio_r;
			_fcnt = _glt.ng_fcnt;
			_fish_i = _glt.ng_fish_i;
			_fish_f = _glt.ng_fish_f;
			_fish_r = _glt.ng_fish_r;
			_ocnt = _glt.ng_ocnt;
			_object_i = _glt.ng_object_i;
			_object_f = _glt.ng_object_f;
			_object_r = _glt.ng_object_r;
			_loop = 1;
			break;
		case 2:
			_ratio_r = _glt.sg_ratio_r;
			_fcnt = _glt.sg_fcnt;
			_fish_i = _glt.sg_fish_i;
			_fish_f = _glt.sg_fish_f;
			_fish_r = _glt.sg_fish_r;
			_ocnt = _glt.sg_ocnt;
			_object_i = _glt.sg_object_i;
			_object_f = _glt.sg_object_f;
			_object_r = _glt.sg_object_r;
			_loop = 1;
			break;
		case 3:
			_ratio_r = _glt.g11_ratio_r;
			_fcnt = _glt.g11_fcnt;
			_fish_i = _glt.g11_fish_i;
			_fish_f = _glt.g11_fish_f;
			_fish_r = _glt.g11_fish_r;
			_ocnt = _glt.g11_ocnt;
			_object_i = _glt.g11_object_i;
			_object_f = _glt.g11_object_f;
			_object_r = _glt.g11_object_r;
			_loop = 11;
			break;
		case 7:
			_ratio_r = _glt.rg1_ratio_r;
			_fcnt = _glt.rg1_fcnt;
			_fish_i = _glt.rg1_fish_i;
			_fish_f = _glt.rg1_fish_f;
			_fish_r = _glt.rg1_fish_r;
			_ocnt = _glt.rg1_ocnt;
			_object_i = _glt.rg1_object_i;
			_object_f = _glt.rg1_object_f;
			_object_r = _glt.rg1_object_r;
			_loop = 1;
			break;
		case 8:
			_ratio_r = _glt.rg2_ratio_r;
			_fcnt = _glt.rg2_fcnt;
			_fish_i = _glt.rg2_fish_i;
			_fish_f = _glt.rg2_fish_f;
			_fish_r = _glt.rg2_fish_r;
			_ocnt = _glt.rg2_ocnt;
			_object_i = _glt.rg2_object_i;
			_object_f = _glt.rg2_object_f;
			_object_r = _glt.rg2_object_r;
			_loop = 1;
			break;
		case 9:
			_ratio_r = _glt.rg3_ratio_r;
			_fcnt = _glt.rg3_fcnt;
			_fish_i = _glt.rg3_fish_i;
			_fish_f = _glt.rg3_fish_f;
			_fish_r = _glt.rg3_fish_r;
			_ocnt = _glt.rg3_ocnt;
			_object_i = _glt.rg3_object_i;
			_object_f = _glt.rg3_object_f;
			_object_r = _glt.rg3_object_r;
			_loop = 1;
			break;
		case 10:
			_ratio_r = _glt.dg_ratio_r;
			_fcnt = _glt.dg_fcnt;
			_fish_i = _glt.dg_fish_i;
			_fish_f = _glt.dg_fish_f;
			_fish_r = _glt.dg_fish_r;
			_ocnt = _glt.dg_ocnt;
			_object_i = _glt.dg_object_i;
			_object_f = _glt.dg_object_f;
			_object_r = _glt.dg_object_r;
			_loop = 1;
			break;
		default:
			return;
		}

		int idx;
		for(idx=0; idx<_loop; idx++){
			// pick a rarity from the cumulative ratio table, then an item of that rarity
			int _rare = 5;
			// _ratio_r holds cumulative percentages scaled by 100 here: ratios {1, 5, 20, 50, 100}
			// give thresholds 100, 500, 2000, 5000 and 10000, so a roll of 1234 picks rarity 3. A
			// roll above every threshold keeps rarity 5.
			int rnd = AlibEtc.AlibEtcRandGet(10000);
			for(int _ictr=0; _ictr<5; _ictr++){
				if(rnd < (int)(_ratio_r[_ictr]*100)){
					_rare = _ictr+1;
					break;
				}
			}
			int list_count = 0;
			// Candidates are entries with a positive flag and the chosen rarity; fish keep their
			// positive id and objects are negated so a single list holds both.
			int[] list = new int[_fcnt + _ocnt];
			int[] list_flag = new int[_fcnt + _ocnt];
			int[] list_rare = new int[_fcnt + _ocnt];
			for(int _i=0; _i<_fcnt; _i++){
				if(_fish_f[_i] > 0 && _fish_r[_i] == _rare){
					list[list_count] = _fish_i[_i];
					list_flag[list_count] = _fish_f[_i];
					list_rare[list_count] = _fish_r[_i];
					list_count++;
				}
			}
			for(int _i=0; _i<_ocnt; _i++){
				if(_object_f[_i] > 0 && _object_r[_i] == _rare){
					list[list_count] = -_object_i[_i];
					list_flag[list_count] = _object_f[_i];
					list_rare[list_count] = _object_r[_i];
					list_count++;
				}
			}

			// During a tutorial every roll grants fish 28, shown with rarity 5, whatever was
			// drawn.
			if(IsTutorial() != 0){
				storage.itemIn(1, 28, 1);
				if(idx < count[0]){
					buffer[idx] = 28;
					buffer_new[idx] = 0;
					buffer_rare[idx] = 5;
				}
			}
			else{
				// With no candidate of that rarity, the first fish of the table is granted
				// instead.
				if(list_count == 0){
					storage.itemIn(1, _fish_i[0], 1);
					Table.alib_report(getAbsoluteTime(), 10, 200+type, 1, _fish_i[0]);
					if(idx < count[0]){
						buffer[idx] = _fish_i[0];
						int _new = 0;
						if(_fish_f[0] == 2){
							_new = 1;
						}
						buffer_new[idx] = _new;
						buffer_rare[idx] = _fish_r[0];
					}
				}
				else
				{
					rnd = AlibEtc.AlibEtcRandGet(list_count);
					if(list[rnd] > 0){
						storage.itemIn(1, list[rnd], 1);
						Table.alib_report(getAbsoluteTime(), 10, 200+type, 1, list[rnd]);
					}
					else{
						storage.itemIn(10, -list[rnd], 1);
						Table.alib_report(getAbsoluteTime(), 10, 200+type, 2, -list[rnd]);
					}
					if(idx < count[0]){
						buffer[idx] = list[rnd];
						// A flag of 2 is reported to the caller as new.
						buffer_new[idx] = list_flag[rnd] == 2 ? 1 : 0;
						buffer_rare[idx] = list_rare[rnd];
					}
				}
			}
		}
		count[0] = idx;
	}

	/**
	 * Areas 1..5 mean a run is in progress; 0 and 6 mean no run is active.
	 */
	public boolean IsEventSuspend(){
		Table.EventStatusTable _est = Table.GetEventStatusTable();
		return _est.area > 0 && 5 >= _est.area;
	}
	/**
	 * Starts only when no run is in progress: it clears the status, records event number, index
	 * and vehicle, then StepEvent moves the run into area 1.
	 */
	public void StartEvent(int _idx, int _vehicle){
		Table.EventStatusTable _s = Table.GetEventStatusTable();
		if(_s != null)
		{
			Table.EventTable _e = Table.GetEventTable(_idx);
			if(_e != null)
			{
				if(_s.area <= 0 || 5 < _s.area)
				{
					_s.clear();
					_s.no = _e.no;
					_s.idx = _idx;
					_s.sel_vehicle = _vehicle;
					StepEvent();
				}
			}
		}
	}
	/**
	 * Area 0..4 advances to the next area and rolls three results for it. Area 5 advances to 6 and
	 * pays everything out, including a final gacha. The run is saved after every step where the
	 * event exists, including steps that change nothing.
	 */
	public void StepEvent(){
		Table.EventStatusTable _s = Table.GetEventStatusTable();
		if(_s != null)
		{
			Table.EventTable _e = Table.GetEventTable(_s.idx);
			if(_e != null)
			{
				if(_s.area >= 0)
				{
					if(_s.area < 5)
					{
						_s.area++;
						int _i;
						int _ictr;
						int _rnd;
						int _rnd_c;
						int _ta;
						int _pct;
						int _clear;

						int _vi = _s.sel_vehicle-1;
						int _ai = _s.area-1;
						// Entering area 2 or later turns any 5 left in the previous area into 6.
						if(1 < _s.area){
							for(_ictr=0; _ictr<3; _ictr++){
								if(_s.item_what[_ai-1][_ictr] == 5){
									_s.item_what[_ai-1][_ictr] = 6;
								}
							}
						}

						// _t_pct gives the chance of a 5 per vehicle 1..2 and area. Each _b_pct
						// row gives per-vehicle, per-area percent bands, in order, for 6, a fish
						// or object item, exp (2) and AP (1).
						int[][] _t_pct = new int[][]{
							new int[]{20, 25, 35, 50, 60},
							new int[]{0, 10, 15, 20, 25},
						};
						int[][][] _b_pct = new int[][][]{
							new int[][]{
								new int[]{1, 9, 45, 45, 0},
								new int[]{1, 10, 44, 45, 0},
								new int[]{2, 10, 43, 45, 0},
								new int[]{2, 12, 41, 45, 0},
								new int[]{5, 12, 40, 43, 0},
							},
							new int[][]{
								new int[]{2, 10, 40, 48, 0},
								new int[]{2, 10, 40, 48, 0},
								new int[]{5, 12, 39, 44, 0},
								new int[]{5, 12, 39, 44, 0},
								new int[]{7, 13, 37, 43, 0},
							},
							new int[][]{
								new int[]{5, 15, 35, 45, 0},
								new int[]{5, 15, 35, 45, 0},
								new int[]{7, 13, 35, 45, 0},
								new int[]{7, 13, 35, 45, 0},
								new int[]{10, 10, 35, 45, 0},
							},
						};

						_clear = getEventClear(_s.idx);

						int _sup_f = GetFishCtr(_e.help_ftidx);
						int _sup_o = GetObjectCtr(_e.help_otidx);
						int _t_cnt = 0;
						int _i_cnt = 0;
						for(_i=0; _i<3; _i++){
							_rnd_c = AlibEtc.AlibEtcRandGet(100);

							// At most one 5 per area, and only for vehicles 1 and 2. The chance
							// adds clears times 1.33, capped at 99, and drops by 10 when the help
							// object is owned. Vehicle 1 in area 3 with 10 clears gives 35 + 13 =
							// 48.
							if(_t_cnt == 0 && _vi < 2){
								_rnd = AlibEtc.AlibEtcRandGet(100);
								_ta = (int)(_clear * 1.33f);
								if(_ta > 99) _ta = 99;
								if(_sup_o > 0){
									_ta -= 10;
								}
								if(_rnd < _t_pct[_vi][_ai] + _ta){
									_s.item_what[_ai][_i] = 5;
									_s.item_idx[_ai][_i] = 0;
									_t_cnt++;
									continue;
								}
							}

							// Bands accumulate on one roll. Vehicle 1 in area 1 maps 0 to 6, 1..9
							// to an item, 10..54 to exp and 55..99 to AP. Owning the help fish
							// widens the item band by 10. Once an item was drawn, rolls in that
							// band fall through to the exp test.
							_pct = 0;
							_pct += _b_pct[_vi][_ai][0];
							if(_rnd_c < _pct){
								_s.item_what[_ai][_i] = 6;
								_s.item_idx[_ai][_i] = 0;
								continue;
							}
							_pct += _b_pct[_vi][_ai][1];
							if(_sup_f > 0){
								_pct += 10;
							}
							if(_i_cnt == 0 && _rnd_c < _pct){
								// Fish versus object is chosen in proportion to their counts, then
								// a random entry of that kind is taken.
								_rnd = AlibEtc.AlibEtcRandGet(_e.el_fcnt + _e.el_ocnt);
								if(_rnd < _e.el_fcnt){
									_s.item_what[_ai][_i] = 3;
									_s.item_idx[_ai][_i] = _e.el_fish_i[AlibEtc.AlibEtcRandGet(_e.el_fcnt)];
								}
								else{
									_s.item_what[_ai][_i] = 4;
									_s.item_idx[_ai][_i] = _e.el_object_i[AlibEtc.AlibEtcRandGet(_e.el_ocnt)];
								}
								_i_cnt++;
								continue;
							}
							_pct += _b_pct[_vi][_ai][2];
							if(_rnd_c < _pct){
								_s.item_what[_ai][_i] = 2;
								_s.item_idx[_ai][_i] = 0;
								continue;
							}
							_pct += _b_pct[_vi][_ai][3];
							if(_rnd_c < _pct){
								_s.item_what[_ai][_i] = 1;
								_s.item_idx[_ai][_i] = 0;
								continue;
							}
							_s.item_what[_ai][_i] = 1;
							_s.item_idx[_ai][_i] = 0;
						}
					}
					else if(_s.area == 5)
					{
						_s.area++;
						int _i;
						int _ictr;
						int _ai = _s.area-1;
						for(_ictr=0; _ictr<3; _ictr++){
							if(_s.item_what[_ai-1][_ictr] == 5){
								_s.item_what[_ai-1][_ictr] = 6;
							}
						}

						double[] _ratio_r;
						int _fcnt;
						int[] _fish_i;
						int[] _fish_f;
						int[] _fish_r;
						int _ocnt;
						int[] _object_i;
						int[] _object_f;
						int[] _object_r;
						// Final gacha tier by clears of this event: 51 or more uses eg3, 21 or
						// more eg2, otherwise eg1; rarity is then drawn as in DoGacha.
						if(51 <= 0+getEventClear(_s.idx)){
							_ratio_r = _e.eg3_ratio_r;
							_fcnt = _e.eg3_fcnt;
							_fish_i = _e.eg3_fish_i;
							_fish_f = _e.eg3_fish_f;
							_fish_r = _e.eg3_fish_r;
							_ocnt = _e.eg3_ocnt;
							_object_i = _e.eg3_object_i;
							_object_f = _e.eg3_object_f;
							_object_r = _e.eg3_object_r;
						}
						else if(21 <= 0+getEventClear(_s.idx)){
							_ratio_r = _e.eg2_ratio_r;
							_fcnt = _e.eg2_fcnt;
							_fish_i = _e.eg2_fish_i;
							_fish_f = _e.eg2_fish_f;
							_fish_r = _e.eg2_fish_r;
							_ocnt = _e.eg2_ocnt;
							_object_i = _e.eg2_object_i;
							_object_f = _e.eg2_object_f;
							_object_r = _e.eg2_object_r;
						}
						else{
							_ratio_r = _e.eg1_ratio_r;
							_fcnt = _e.eg1_fcnt;
							_fish_i = _e.eg1_fish_i;
							_fish_f = _e.eg1_fish_f;
							_fish_r = _e.eg1_fish_r;
							_ocnt = _e.eg1_ocnt;
							_object_i = _e.eg1_object_i;
							_object_f = _e.eg1_object_f;
							_object_r = _e.eg1_object_r;
						}

						int _rare = 5;
						int rnd = AlibEtc.AlibEtcRandGet(10000);
						for(_ictr=0; _ictr<5; _ictr++){
							if(rnd < (int)(_ratio_r[_ictr]*100)){
								_rare = _ictr+1;
								break;
							}
						}
						int list_count = 0;
						int[] list = new int[_fcnt + _ocnt];
						for(_i=0; _i<_fcnt; _i++){
							if(_fish_f[_i] > 0 && _fish_r[_i] == _rare){
								list[list_count] = _fish_i[_i];
								list_count++;
							}
						}
						for(_i=0; _i<_ocnt; _i++){
							if(_object_f[_i] > 0 && _object_r[_i] == _rare){
								list[list_count] = -_object_i[_i];
								list_count++;
							}
						}
						if(list_count == 0){
							Table.alib_report(getAbsoluteTime(), 10, 300, 1, _fish_i[0]);
							_s.gacha_what = 3;
							_s.gacha_idx = _fish_i[0];
						}
						else{
							rnd = AlibEtc.AlibEtcRandGet(list_count);
							if(list[rnd] > 0){
								Table.alib_report(getAbsoluteTime(), 10, 300, 1, list[rnd]);
								_s.gacha_what = 3;
								_s.gacha_idx = list[rnd];
							}
							else{
								Table.alib_report(getAbsoluteTime(), 10, 300, 2, -list[rnd]);
								_s.gacha_what = 4;
								_s.gacha_idx = -list[rnd];
							}
						}

						// Pays every 1..4 result from all five areas: 1 gives 200 AP, 2 gives 100
						// exp, 3 puts a fish and 4 an object into storage. Results 5 and 6 pay
						// nothing. Paid results are listed in result_what and result_idx, with the
						// gacha prize last.
						int _count = 0;
						for(_i=0; _i<5; _i++){
							for(_ictr=0; _ictr<3; _ictr++){
								if(_s.item_what[_i][_ictr] == 1){
									addAp(200);
								}
								else if(_s.item_what[_i][_ictr] == 2){
									addExp(100);
								}
								else if(_s.item_what[_i][_ictr] == 3){
									storage.itemIn(1, _s.item_idx[_i][_ictr], 1);
									Table.alib_report(getAbsoluteTime(), 10, 300, 1, _s.item_idx[_i][_ictr]);
								}
								else if(_s.item_what[_i][_ictr] == 4){
									storage.itemIn(10, _s.item_idx[_i][_ictr], 1);
									Table.alib_report(getAbsoluteTime(), 10, 300, 2, _s.item_idx[_i][_ictr]);
								}
								if(_s.item_what[_i][_ictr] > 0 && _s.item_what[_i][_ictr] < 5)
								{
									_s.result_what[_count] = _s.item_what[_i][_ictr];
									_s.result_idx[_count] = _s.item_idx[_i][_ictr];
									_count++;
								}
							}
						}
						if(_s.gacha_what == 3)
						{
							storage.itemIn(1, _s.gacha_idx, 1);
							Table.alib_report(getAbsoluteTime(), 10, 300, 1, _s.gacha_idx);
						}
						else if(_s.gacha_what == 4)
						{
							storage.itemIn(10, _s.gacha_idx, 1);
							Table.alib_report(getAbsoluteTime(), 10, 300, 2, _s.gacha_idx);
						}
						if(_s.gacha_what > 0 && _s.gacha_what < 5)
						{
							_s.result_what[_count] = _s.gacha_what;
							_s.result_idx[_count] = _s.gacha_idx;
							_count++;
						}

						// Both the per-event and total clear counts rise only when a run finishes
						// at area 6.
						addEventClear(_s.idx, 1);
						addEventClearTotal(1);
					}
				}
				save(false);
			}
		}
	}
	public void RepairEvent(){
		StepEvent();
	}
	/**
	 * Raises the vehicle to 3, whose row in _t_pct is never used, so later areas roll no 5, then
	 * advances as StepEvent does.
	 */
	public void GradeupEvent(){
		Table.EventStatusTable _est = Table.GetEventStatusTable();
		if(_est.sel_vehicle < 3){
			_est.sel_vehicle = 3;
		}
		StepEvent();
	}
	/**
	 * Ends the run and sets area 6. When the current area shows a 5, exactly one random 1..4
	 * result from all areas is paid and placed in result slot 0. Otherwise every 1..4 result is
	 * paid and listed as in the final StepEvent. The offline save always follows.
	 */
	public void QuitEvent(){
		Table.EventStatusTable _est = Table.GetEventStatusTable();
		if(_est.area >= 0 && _est.area <= 5)
		{
			// quitting while a 5 is showing in the current area keeps only one random item
			if(_est.item_what[_est.area-1][0] == 5 ||
				_est.item_what[_est.area-1][1] == 5 || 
				_est.item_what[_est.area-1][2] == 5){
				int _count = 0;
				int[] _what = new int[15];
				int[] _idx = new int[15];
				for(int _ictr=0; _ictr<5; _ictr++){
					for(int _jctr=0; _jctr<3; _jctr++){
						if(_est.item_what[_ictr][_jctr] > 0 && _est.item_what[_ictr][_jctr] < 5){
							_what[_count] = _est.item_what[_ictr][_jctr];
							_idx[_count] = _est.item_idx[_ictr][_jctr];
							_count++;
						}
					}
				}
				if(_count > 0){
					int _rnd = AlibEtc.AlibEtcRandGet(_count);
					if(_what[_rnd] == 1){
						addAp(200);
					}
					else if(_what[_rnd] == 2){
						addExp(100);
					}
					else if(_what[_rnd] == 3){
						storage.itemIn(1, _idx[_rnd], 1);
						Table.alib_report(getAbsoluteTime(), 10, 300, 1, _idx[_rnd]);
					}
					else if(_what[_rnd] == 4){
						storage.itemIn(10, _idx[_rnd], 1);
						Table.alib_report(getAbsoluteTime(), 10, 300, 2, _idx[_rnd]);
					}
					if(_what[_rnd] > 0 && _what[_rnd] < 5)
					{
						_est.result_what[0] = _what[_rnd];
						_est.result_idx[0] = _idx[_rnd];
					}
				}
			}
			else
			{
				int _count = 0;
				for(int _ictr=0; _ictr<5; _ictr++){
					for(int _jctr=0; _jctr<3; _jctr++){
						if(_est.item_what[_ictr][_jctr] == 1){
							addAp(200);
						}
						else if(_est.item_what[_ictr][_jctr] == 2){
							addExp(100);
						}
						else if(_est.item_what[_ictr][_jctr] == 3){
							storage.itemIn(1, _est.item_idx[_ictr][_jctr], 1);
							Table.alib_report(getAbsoluteTime(), 10, 300, 1, _est.item_idx[_ictr][_jctr]);
						}
						else if(_est.item_what[_ictr][_jctr] == 4){
							storage.itemIn(10, _est.item_idx[_ictr][_jctr], 1);
							Table.alib_report(getAbsoluteTime(), 10, 300, 2, _est.item_idx[_ictr][_jctr]);
						}
						if(_est.item_what[_ictr][_jctr] > 0 && _est.item_what[_ictr][_jctr] < 5)
						{
							_est.result_what[_count] = _est.item_what[_ictr][_jctr];
							_est.result_idx[_count] = _est.item_idx[_ictr][_jctr];
							_count++;
						}
					}
				}
			}
			_est.area = 6;
		}
		save(false);
	}
	/**
	 * Placed valid objects of that table index plus the storage count in category 10, the same
	 * category that itemIn uses for objects.
	 */
	public int	GetObjectCtr(int _idx)
	{
		int _ctr = 0;
		int _ictr;

		for(_ictr=0; _ictr<object_max; _ictr++){
			if(object_lists[_ictr] != null && object_lists[_ictr].isValid() == true){
				if(object_lists[_ictr].otidx == _idx){
					_ctr++;
				}
			}
		}
		return _ctr+storage.getItemCtr(10, _idx);
	}
	/**
	 * Zero in any argument is a wildcard; objects without a table entry pass every type filter, so
	 * (0, 0, 0) counts every valid object, which save() uses as its guard.
	 */
	public int	GetParkObjectCtr(int _pid, int _type, int _idx)
	{
		int _ctr = 0;
		int _ictr;

		for(_ictr=0; _ictr<object_max; _ictr++){
			if(object_lists[_ictr] != null && object_lists[_ictr].isValid() == true){
				if(_pid == 0 || object_lists[_ictr].in_pid == _pid){
					ObjectTable _ot = Table.GetObjectTable(object_lists[_ictr].otidx);
					if(_ot == null || _type == 0 || _ot.type == _type){
						if(_idx == 0 || object_lists[_ictr].otidx == _idx){
							_ctr++;
						}
					}
				}
			}
		}
		return _ctr;
	}
	/**
	 * Placed valid fish of that table index plus the storage count in category 1, the fish
	 * category used by itemIn.
	 */
	public int	GetFishCtr(int _idx)
	{
		int _ctr = 0;
		int _ictr;

		for(_ictr=0; _ictr<fish_max; _ictr++){
			if(fish_lists[_ictr] != null && fish_lists[_ictr].isValid() == true){
				if(fish_lists[_ictr].ftidx == _idx){
					_ctr++;
				}
			}
		}
		return _ctr+storage.getItemCtr(1, _idx);
	}
	/**
	 * Zero arguments are wildcards; fish without a table entry pass the rarity filter.
	 */
	public int	GetParkFishCtr(int _pid, int _rare, int _idx)
	{
		int _ctr = 0;
		int _ictr;

		for(_ictr=0; _ictr<fish_max; _ictr++){
			if(fish_lists[_ictr] != null && fish_lists[_ictr].isValid() == true){
				if(_pid == 0 || fish_lists[_ictr].in_pid == _pid){
					FishTable _ft = Table.GetFishTable(fish_lists[_ictr].ftidx);
					if(_ft == null || _rare == 0 || _ft.rare == _rare){
						if(_idx == 0 || fish_lists[_ictr].ftidx == _idx){
							_ctr++;
						}
					}
				}
			}
		}
		return _ctr;
	}
	/**
	 * With p = rg_point: rarity 1 gives p + (p/2)(lv-1), rarity 2 gives 2p + p(lv-1), and rarities
	 * 3, 4 and 5 give 5p, 8p and 11p plus p(lv-1). For p = 10, rarity 1 at level 3 gives 20 and
	 * rarity 4 at level 2 gives 90; for p = 15, p/2 truncates to 7. Other rarities or a missing
	 * table give 0.
	 */
	public int	GetRecordPoint(int rare, int lv)
	{
		int _point = 0;

		Table.GachaListTable glt = Table.GetGachaListTable();
		if(glt != null)
		{
			if(rare == 1){
				_point = glt.rg_point*rare + ((glt.rg_point*rare)/2)*(lv-1);
			}
			else if(rare == 2){
				_point = glt.rg_point*rare + ((glt.rg_point*rare)/2)*(lv-1);
			}
			else if(rare == 3){
				_point = glt.rg_point*(rare+2) + (glt.rg_point)*(lv-1);
			}
			else if(rare == 4){
				_point = glt.rg_point*(rare+4) + (glt.rg_point)*(lv-1);
			}
			else if(rare == 5){
				_point = glt.rg_point*(rare+6) + (glt.rg_point)*(lv-1);
			}
		}
		return _point;
	}

	/**
	 * Requests a constant-table download on the next CheckDownloadConst call.
	 */
	public void setDownloadConst(boolean v)
	{
		download_const = v;
	}
}
