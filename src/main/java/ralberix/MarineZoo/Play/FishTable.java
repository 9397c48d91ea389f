/*
 * Holds one record in public, mutable fields with no methods and only the implicit default
 * constructor, so every scalar starts at 0 or null until a caller assigns it. Both arrays are
 * allocated per instance at a fixed length.
 */
package ralberix.MarineZoo.Play;

public class  FishTable {
	public				int 				rare;				
	public				String 				name;				
	public				int 				cost_ap;			
	public				int 				req_lv;				
	public				int					act_type;			
	public				int					fav_type;			
	public				int					size;				
	public				int					disp_w;				
	public				int					disp_h;				
	public				double				disp_rate;			
	public				int					col_w;				
	public				int					col_h;				
	public				double				move_spd;			
	public				int					texanm_frm;			
	public				int					texanm_divw;		
	public				int					texanm_max;			
	public				int					grow_ptn;			
	/**
	 * Always four entries, zero-filled on construction; code reading it must stay within indices 0
	 * to 3.
	 */
	public				int[]				grow_atr = new int[4];
	public				int					ani_ptn;			
	/**
	 * Sixteen zero-filled entries per instance, so valid indices run 0 to 15.
	 */
	public				int[]				ani_flg = new int[16];
	public				String				desc;				
	public				int					set_h;				
	public				int					cost_gem;			
	public				int					tutorial;			
	
	
	
	public				int					feed_ptn;			
	public				int					exp;				
	public				int					act_type_child;		
	public				int					pol_rate;			
	public				int					inc_rate;			
	public				int					outline;			
	public				int					stat;				
	public				int					syn1_ftidx;			
	public				int					syn2_ftidx;			
	
	
	
	public				int					labo_span;			
	public				int					labo_bonus;			
}
