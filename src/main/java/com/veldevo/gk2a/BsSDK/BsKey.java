/*
 * Static facade that forwards every key query and soft-key label to the canvas currently
 * registered on BsMain, so a canvas must be set before any of these calls. Key constants are
 * single-bit masks that callers combine with | and pass to isPress, isTrg, isRelease or getCount.
 */
package com.veldevo.gk2a.BsSDK;

public class BsKey {

    /**
     * SOFT_1 and SOFT_2 are plain indices (0 and 1) for setSoftKey, not bit masks; the soft-key
     * masks are SOFT1, SOFT2 and SOFT4 further down.
     */
    public static final int SOFT_1   = 0;
    public static final int SOFT_2   = 1;

    /**
     * Each key owns one bit, so a combination like NUM1|NUM2 is 2+4 = 6 and stays distinct from
     * every single key.
     */
    public static final int NUM0     = 1<<0; 
    public static final int NUM1     = 1<<1;  
    public static final int NUM2     = 1<<2; 
    public static final int NUM3     = 1<<3; 
    public static final int NUM4     = 1<<4; 
    public static final int NUM5     = 1<<5; 
    public static final int NUM6     = 1<<6;
    public static final int NUM7     = 1<<7;
    public static final int NUM8     = 1<<8;
    public static final int NUM9     = 1<<9;
    public static final int ASTERISK = 1<<10;
    public static final int POUND    = 1<<11;

    public static final int LEFT     = 1<<12;
    public static final int UP       = 1<<13;
    public static final int RIGHT    = 1<<14;
    public static final int DOWN     = 1<<15;
    public static final int SELECT  = 1<<16;
    public static final int SOFT1   = 1<<17;
    public static final int SOFT2   = 1<<18;
    public static final int SOFT4   = 1<<19;
    
    /**
     * ソフトキーの文字をセットする
     * @param index ソフトキーの番号
     * @param label 表示する文字列
     */
    public static void setSoftKey(int index,String label){
    	BsMain.getCanvas().setSoftKey(index, label);
    }

	/**
	 * キーを押しているか否かの判定を行なう
	 * 
	 * @param key
	 *            キー値の論理和
	 * @return 押している場合true
	 */
    public static boolean isPress(int key){
    	// The combined mask goes to the canvas unchanged; how several set bits are judged together
    	// is decided by the canvas method.
    	return BsMain.getCanvas().isKeyPress(key);
    }
    /**
	 * キーを押した瞬間の判定を行なう
	 * 
	 * @param key
	 *            キー値の論理和
	 * @return 押した瞬間の場合true
	 */
    public static boolean isTrg(int key){
    	return BsMain.getCanvas().isKeyTrg(key);
    }
    /**
	 * キーを離した瞬間の判定を行なう
	 * 
	 * @param key
	 *            キー値の論理和
	 * @return 離した瞬間の場合true
	 */
    public static boolean isRelease(int key){
    	return BsMain.getCanvas().isKeyRelease(key);
    }
	
	/**
	 * キーのカウントを取得する
	 * 
	 * @return カウント
	 */
    public static int getCount(int key){
    	return BsMain.getCanvas().getKeyCount(key);
    }
    /**
     * clear and update only forward to the canvas key state, which the query methods above read.
     */
    public static void clear(){
    	BsMain.getCanvas().keyClear();
    }
    public static void update(){
    	BsMain.getCanvas().keyUpdate();
    }
}
