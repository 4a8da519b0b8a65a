package com.veldevo.gk2a.galjintori;

import com.veldevo.gk2a.GalSDK.Image;

/**
 * An item that homes in on a target each frame. ITEM_TYPE_NOT_USE marks a free slot that neither
 * moves nor draws, and Remove returns the slot to that state.
 */
class GameItemObj extends GameMoveObj
{
	public static final int			ITEM_TYPE_NOT_USE				= 0;						//未使用
	public static final int			ITEM_TYPE_0						= 1;						//定点消去
	public static final int			ITEM_TYPE_1						= 2;						//上下左右
	public static final int			ITEM_TYPE_2						= 3;						//カフェイン
	/**
	 * Init without a type rolls Main.random(0, 100): below 30 gives ITEM_TYPE_0, below 50 gives
	 * ITEM_TYPE_1, and the rest give ITEM_TYPE_2. ITEM_TYPE_2 has no constant of its own, so the
	 * two percentages must sum to no more than 100.
	 */
	public static final int			ITEM_TYPE_0_PERCENTAGE			= 30;						//ITEM_TYPE_0の出現確率
	public static final int			ITEM_TYPE_1_PERCENTAGE			= 20;						//ITEM_TYPE_1の出現確率

	public static final int			ITEM_MOVE_SPEED					= 4;

	private int				itemType				= ITEM_TYPE_NOT_USE;
	
	
/*****************************************************************
 * コンストラクタ
 * @param none
 * @return none
 * @throws Nothing
 *****************************************************************/
	GameItemObj( Main main )
	{
		super(main);
		// Must come after super, because GameObj's constructor sets the default hit area of 14.
		hitArea = 9;
	}


	@Override
	protected void destroy()
	{
		super.destroy();
	}

	
/*****************************************************************
 * ワーク初期化
 * @param inType	アイテムタイプ
 * @param inX	X座標
 * @param inY	Y座標
 * @param inPlayerX	プレイヤ座標X
 * @param inPlayerY	プレイヤ座標Y
 * @return none
 * @throws Nothing
 *****************************************************************/
	public void Init(int inType, int inX, int inY, int inPlayerX, int inPlayerY)
	{
		itemType = inType;

		vec.SetPos( inX, inY );
		// The first heading points from (inX, inY) toward the player. The atan result is scaled
		// down by 64, as SetSpeed does when it divides by 64.
		speedVec.SetVec( ITEM_MOVE_SPEED, 0x0400 - ( Main.atan( inPlayerX - inX, inPlayerY - inY ) >> 6 ) );
		// Clears the speed and the sub-pixel remainder so a reused slot carries nothing over from
		// its last flight.
		speed.Set( 0, 0 );
		pos.Set( 0, 0 );
		anime				= 0;
	}

	public void Init(int inX, int inY, int inPlayerX, int inPlayerY)
	{
		int ran = Main.random(0, 100);
		if( ran < ITEM_TYPE_0_PERCENTAGE ) {
			Init(ITEM_TYPE_0, inX, inY, inPlayerX, inPlayerY);
		}
		else {
			if( ran < (ITEM_TYPE_0_PERCENTAGE + ITEM_TYPE_1_PERCENTAGE) ) {
				Init(ITEM_TYPE_1, inX, inY, inPlayerX, inPlayerY);
			}
			else {
				Init(ITEM_TYPE_2, inX, inY, inPlayerX, inPlayerY);
			}
		}
	}
	
/*****************************************************************
 * ワークの移動
 * @param inTargetX	目標座標X
 * @param inTargetY	目標座標Y
 * @param moveAccel	加速値
 * @return none
 * @throws Nothing
 *****************************************************************/
	public void Update(int inTargetX, int inTargetY, int moveAccel)
	{
		//animation
		anime++;
		// anime cycles 0..19, so the heading is re-aimed at anime 0, 5, 10 and 15, four times per
		// cycle, turning 64 steps each time.
		anime %= 20;

		//type
		if( itemType == ITEM_TYPE_0 || itemType == ITEM_TYPE_1 || itemType == ITEM_TYPE_2 ) {
			//direction
			if( anime % 5 == 0 ) SetSpeed(inTargetX, inTargetY, vec.GetX(), vec.GetY(), 64, ITEM_MOVE_SPEED, moveAccel);
			//add pos
			AddPos();
		}
		
	}
	
/*****************************************************************
 * ワークの描画
 * @param mainGameType	ゲームタイプ
 * @param scrollY	スクロール量Y
 * @return none
 * @throws Nothing
 *****************************************************************/
	public void Draw(int mainGameType, int scrollY)
	{
		Image	image;
		int[]	drawX = new int[1];
		int[]	drawY = new int[1];

		drawX[0] = vec.GetX();
		drawY[0] = vec.GetY() - scrollY;
		GameData.MoveTypePosition( drawX, drawY, mainGameType );
		
		setRenderTarget(-1);

		image = null;
		switch( itemType ) {
			case ITEM_TYPE_0:
				image = getImage( 103 );
				break;
			case ITEM_TYPE_1:
				image = getImage( 104 );
				break;
			case ITEM_TYPE_2:
				image = getImage( 105 );
				break;
		}
		// A free slot or an unknown type gets no image and is skipped.
		if( image != null ) drawImage( image, drawX[0], drawY[0], AnchorPoint.Center, 0 );
	}
	
/*****************************************************************
 * アイテムタイプ取得
 * @param none
 * @return int	アイテムタイプ
 * @throws Nothing
 *****************************************************************/
	public int GetItemFlg()
	{
		return itemType;
	}
	
/*****************************************************************
 * ワーク破棄
 * @param none
 * @return none
 * @throws Nothing
 *****************************************************************/
	public void Remove()
	{
		itemType = ITEM_TYPE_NOT_USE;
		// Parks the freed slot at (-100, -100).
		vec.SetPos( -100, -100 );
	}
}
