/*
 * Holds game state as package-private fields with no methods, so any class in the package reads
 * and writes it directly. Scalar fields start at Java's defaults of 0, false or null. Every array
 * is allocated with the object at a fixed size, so indexes must stay inside those bounds. Nothing
 * here enforces order or consistency between fields; that is left entirely to the code that uses
 * them.
 */
package com.veldevo.gk2a.galjintori;

class CMainObj {
	int stage_table_no;
	/**
	 * Three slots; only indices 0 to 2 are valid.
	 */
	int game_item[] = new int[3];
	int OLD_MODE;
	int OLD_MODE2;
	int OLD_MODE_GAME;
	int MODE_GAME_STATE;
	int MODE_GAME_WAIT;
	int MODE_GAME_TEST;

	int suspend_time;

	int res_img_way;
	int img_way;
	int img_pos;

	int KeyCursol;

	int m_select_counter;
	int m_select_counter_flag;
	int m_select_option;
	int m_select_pc;
	int game_point;
	int m_clear_stage;
	int m_round_stage;
	int m_game_life;
	int m_stage_no;
	int[] m_nUsedSCENE = new int[3];
	/**
	 * m_StarPotiX, m_StarPotiY and m_BoublaState each have eight slots, so one index can address a
	 * matching entry in all three.
	 */
	int[] m_StarPotiX = new int[8];
	int[] m_StarPotiY = new int[8];
	int[] m_BoublaState = new int[8];

	int m_nSEffectcounter;

	int m_nStartEffctType;
	int m_ZoombtnCounter;
	int m_ReductbtnCounter;

	int FLAGQUIZ_COUNT;
	int[] QUIZ_NUM = new int[8];
	/**
	 * Eight rows of seven ints; QUIZ_NUM above also has eight entries.
	 */
	int[][] FLAGQUIZ = new int[8][7];
	int CORRECT_CNT;
	boolean CORRECT_CNT_FLAG;

	int QUIZ_CNT;
	int MODE_GAME;
	int MODE_STATE;
	int MODE_DL;
	/**
	 * The only scalar field with an explicit initial value, which equals the default anyway.
	 */
	boolean suspend_fl = false;
	int MODE_NEXT;
	int MODE_OPTION_STATE1;
	int MODE_OPTION_STATE2;
	int ANSWER_NUM;
	int m_question_max;

	int RELOAD;

	int ANSWER_POS;
	int ANSWER_KEY;

	int FlagPause;

	int NAVI_MESS;
	int GoPaint;
	int GoPaintT;
	int GoPaintP;

	int m_SlideShowCounter;
	int m_SlideShowType;
	int m_SlideShowAlpha;

	int string_size;
	int dl_flag;

	/**
	 * Six rows of three ints, zero-filled on construction.
	 */
	int[][] ans_pos = new int[6][3];
	int window_fl;

	int DIRECT;
	int adr;
	int adr2;
	boolean answer_flag;
	boolean correct_flag;

	int ex_red_icon_cnt;
	int expand_cnt;
	int expand_icon_cnt;
	int expand_size;
	int item_movepoint;
	int item_use_num;
	int mess_start_cnt;
	int bg_change_cnt;

	int text_draw_count;
	int text_draw_count2;
	int cuntin_draw_count;
	int life_draw_count;
	int item_get_pattern;
	int item_move_count;
	int item_get_no;
	boolean item_get_flag;
	boolean item_get_effect_flag;
	int item_anim_count[] = new int[4];
	int TIMER_MAX;
	int TIMER_NUM;

	/**
	 * Four String slots, each null until assigned.
	 */
	String qes[] = new String[4];
	int Quiz_game_time;
	int Quiz_game_stop_time;
	boolean time_stop_flag;
	boolean time_resume_flag;
	int stop_time;

 int m_default_w;
 int m_default_h;

 boolean m_connect_check_big;
 int connect_count;

 boolean first_Start_mode_flag;

 boolean m_bMenu;
 boolean gal_qes_flag;
 int gal_qes_num;
 int gal_respons;

 int m_nBGtype;
 int m_nBGcnt;
 int m_nBG_Panel;
 int m_option_image;

 boolean m_move_flag;
 boolean reduce_fl;
 boolean expand_fl;

 int fi_image_pos;
 int m_QUES_NUM;

 boolean stage2_genre_flag;

 int slide_no;
 int slide_mode;
 int slide_moving_poti;
 int slide_Key_weight_count;
 int slide_buble_counter;

 int stage_correct_num;

 boolean item_chance_flag;
 int item_chance_anim_count;
 int item_chance_move_count;
 boolean item_cance_click_flag;

 int item_genre_font_count;
 int genre_num;

 int tex_set_fl;
 int genre_change_id;

 int genre_fixed_counter;

 int item_piko_count;

 boolean auto_download_flag;

 boolean qpack_dwn_check_flag;

 int m_mosaic_flag;

 int click_icon_change;

 int click_icon_count;

 boolean answer_key_weight_flag;
 int answer_key_weight_count;

 int m_wipe_anim_cnt;

 boolean auto_gal_down_flag;

int pack_num;
int pack_ptn;
int pack_dl_state;

int bit_ScrollDir;
}
