/*
 * Base for the game's on-screen objects: holds a pixel position in vec, a state value, an
 * animation counter and a hit size, and forwards drawing, image, text, font and key queries to the
 * shared Main instance. Subclasses override Update and Draw and move vec themselves; Update here
 * returns 0 and Draw draws nothing. The constants give state codes, direction and key bit masks,
 * raster modes and font sizes for callers.
 */
package com.veldevo.gk2a.galjintori;

import com.veldevo.gk2a.GalSDK.Image;

class GameObj
{

	//状態
	public static final int	STATE_MOVE				= 0x00000000;								//移動
	public static final int	STATE_AREA				= 0x00000001;								//エリア処理中
	public static final int	STATE_DAMAGE			= 0x00000002;								//ダメージ

	//方向
	public static final int	DIR_NOT					= 0x00000000;
	/**
	 * Directions are OR-ed from the UP, LEFT, DOWN and RIGHT bits below: DIR_UP_LEFT is 1|2 = 3
	 * and DIR_DOWN_RIGHT is 4|8 = 12.
	 */
	public static final int DIR_UP					= 0x00000001;
	public static final int DIR_LEFT				= 0x00000002;
	public static final int DIR_UP_LEFT				= 0x00000003;
	public static final int DIR_DOWN					= 0x00000004;
	public static final int DIR_DOWN_LEFT			= 0x00000006;
	public static final int DIR_RIGHT				= 0x00000008;
	public static final int DIR_UP_RIGHT				= 0x00000009;
	public static final int DIR_DOWN_RIGHT			= 0x0000000C;

	public static final int	UP						= 0x00000001;
	public static final int	LEFT					= 0x00000002;
	public static final int	DOWN					= 0x00000004;
	public static final int	RIGHT					= 0x00000008;
	
	
	/** Raster down & up **/
	protected static final int RASTER_NONE			= 0x0000;								//そのまま
	/**
	 * These are sequential codes, not bits, so two modes can't be combined with OR.
	 */
	protected static final int RASTER_ROTATE90		= 0x0001;								//90度回転
	protected static final int RASTER_ROTATE180		= 0x0002;								//180度回転
	protected static final int RASTER_ROTATE270		= 0x0003;								//270度回転
	protected static final int RASTER_REVERSEX		= 0x0004;								//左右反転
	protected static final int RASTER_REVERSEY		= 0x0005;								//上下反転

	protected static final int	FONT_SMALL				= 0x00000000;
	protected static final int	FONT_MEDIUM				= 0x00000001;
	protected static final int FONT_LARGE				= 0x00000002;

	/** キーコード　定数 **/
	protected static final int BSKEY_0				= 1;
	/**
	 * Each key is its own bit, from 1 << 0 for BSKEY_0 up to 1 << 19 for BSKEY_SOFT4.
	 */
	protected static final int BSKEY_1				= 2;
	protected static final int BSKEY_2				= 4;
	protected static final int BSKEY_3				= 8;
	protected static final int BSKEY_4				= 16;
	protected static final int BSKEY_5				= 32;
	protected static final int BSKEY_6				= 64;
	protected static final int BSKEY_7				= 128;
	protected static final int BSKEY_8				= 256;
	protected static final int BSKEY_9				= 512;
	protected static final int BSKEY_ASTERISK		= 1024;
	protected static final int BSKEY_POUND			= 2048;
	protected static final int BSKEY_LEFT			= 4096;
	protected static final int BSKEY_UP				= 8192;
	protected static final int BSKEY_RIGHT			= 16384;
	protected static final int BSKEY_DOWN			= 32768;
	protected static final int BSKEY_SELECT			= 65536;
	protected static final int BSKEY_SOFT1			= 131072;
	protected static final int BSKEY_SOFT2			= 262144;
	protected static final int BSKEY_SOFT4			= 524288;
	/**
	 * 524287 is 2^19 - 1, the OR of bits 0 to 18: every key up to BSKEY_SOFT2, but not
	 * BSKEY_SOFT4.
	 */
	protected static final int BSKEY_ALL			= 524287;

	/** 変数 **/
	protected int			state;
	/**
	 * Position in whole pixels; GetX, GetY and SetXY read and write it directly.
	 */
	protected Vector2D		vec						= new Vector2D();									//座標
	/**
	 * Frame counter that subclasses advance and reset; SetHit sets it to 0 when damage begins.
	 */
	protected int			anime;
	/**
	 * Collision size returned by GetHitArea; 14 unless a subclass constructor changes it.
	 */
	protected int			hitArea;
	/** クラス **/
	protected Main			main;

/*****************************************************************
 * コンストラクタ
 * @param none
 * @return none
 * @throws Nothing
 *****************************************************************/
	GameObj( Main main )
	{
		this.main = main;
		// 0 is STATE_MOVE, so every object starts in the moving state.
		state	= 0;
		anime	= 0;
		hitArea = 14;
	}
	protected void destroy() { }

	
/*****************************************************************
 * X座標取得
 * @param none
 * @return int	X座標
 * @throws Nothing
 *****************************************************************/
	public int GetX()
	{
		return vec.GetX();
	}
	
/*****************************************************************
 * Y座標取得
 * @param none
 * @return int	Y座標
 * @throws Nothing
 *****************************************************************/
	public int GetY()
	{
		return vec.GetY();
	}
	
/*****************************************************************
 * 座標セット
 * @param inX	X座標値
 * @param inY	Y座標値
 * @return none
 * @throws Nothing
 *****************************************************************/
	public void SetXY( int inX, int inY )
	{
		vec.SetPos( inX, inY );
	}
	
/*****************************************************************
 * 状態セット
 * @param inState	状態値
 * @return none
 * @throws Nothing
 *****************************************************************/
	public void SetState( int inState )
	{
		state = inState;
	}
	
/*****************************************************************
 * 状態取得
 * @param none
 * @return int	状態値
 * @throws Nothing
 *****************************************************************/
	public int GetState()
	{
		return state;
	}

/*****************************************************************
 * 当たり判定取得
 * @param none
 * @return int	当たり判定の大きさ
 * @throws Nothing
 *****************************************************************/
	public int GetHitArea()
	{
		return hitArea;
	}
	
	public void SetHit()
	{
		// A hit while already damaged is ignored, so repeated hits don't restart the damage
		// animation.
		if( state == STATE_DAMAGE ) return;
		state = STATE_DAMAGE;
		anime = 0;
	}

	//---------------------------------------------
	public int Update()
	{
		// Base objects report 0; GamePlayerObj returns 1 when its damage time ends.
		return 0;
	}
	//---------------------------------------------
	public void Draw( int mainMoveType, int scrollY )
	{
	}
	//---------------------------------------------
	public boolean setRenderTarget( int index )
	{
		// Forwards to Main; the drawing subclasses select target -1 before each draw.
		return main._setRenderTarget( index );
	}
	//---------------------------------------------
	public boolean createRenderTarget( int index, int width, int height )
	{
		return main._createRenderTarget( index, width, height );
	}
	//---------------------------------------------
	public boolean releaseRenderTarget( int index )
	{
		return main._releaseRenderTarget( index );
	}
	//---------------------------------------------
	public Image getGalImage( int index1, int index2, boolean p )
	{
		return main._getGalImage( index1, index2, p );
	}
	//---------------------------------------------
	public Image getImage( int index )
	{
		// Image numbers go to Main as they are; the item's Draw skips drawing when this returns
		// null.
		return main._getImage( index );
	}
	//---------------------------------------------
	public String getGalText( int index )
	{
		return main._getGalText( index );
	}
	//---------------------------------------------
	public int getGalIndex( int index )
	{
		return main._getGalIndex( index );
	}
	//---------------------------------------------
	public boolean drawImage( Image img, int dx, int dy, int anchor, int ras )
	{
		// Subclasses pass 0 for ras, the value of RASTER_NONE, and an AnchorPoint value for
		// anchor.
		return main._drawImage( img, dx, dy, anchor, ras );
	}
	//---------------------------------------------
	public boolean drawImage( Image img, int dx, int dy, int x, int y, int w, int h, int anchor, int ras )
	{
		// GamePlayerObj passes one frame's rectangle of a sprite sheet through x, y, w and h.
		return main._drawImage( img, dx, dy, x, y, w, h, anchor, ras );
	}
	//---------------------------------------------
	public void drawString( String str, int dx, int dy, int anchor )
	{
		main._drawString( str, dx, dy, anchor );
	}
	
	public void setColor( int red, int green, int blue )
	{
		main._setColor( red, green, blue );
	}

	//---------------------------------------------
	public boolean setFont( int index )
	{
		return main._setFont( index );
	}
	//---------------------------------------------
	public boolean getKeyPress( int key )
	{
		// key is one of the BSKEY_ masks; the answer comes from Main.
		return main._getKeyPress(key);
	}
	//---------------------------------------------
}
