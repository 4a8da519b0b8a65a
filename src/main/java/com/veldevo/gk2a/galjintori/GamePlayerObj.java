/*
 * Controls and draws the player sprite. Each frame Update advances the animation counter and the
 * speed-up and start timers and ends the fan and damage states; KeyPressMove or KeyPressMoveReturn
 * turns arrow keys into a speed and moves through AddPos; Draw picks a sprite by state and
 * speed-up, with optional blinking. The hit point comes from GetHitPosX and GetHitPosY.
 */
package com.veldevo.gk2a.galjintori;

import com.veldevo.gk2a.GalSDK.Image;

class GamePlayerObj extends GameMoveObj
{
	
	/**
	 * In 1/256 pixel units, so one AddPos moves 1024 >> 8 = 4 pixels, or 8 during speed-up.
	 */
	public static final int		MOVE_NUM			= 1024;
	
	/**
	 * Same values as GameObj's state codes, which these hide, plus states only the player uses.
	 */
	public static final int		STATE_MOVE			= 0;
	public static final int		STATE_AREA			= 1;
	public static final int		STATE_DAMAGE		= 2;
	public static final int		STATE_FAN			= 3;
	public static final int		STATE_LINE_RETURN	= 4;
	public static final int		STATE_NOT_DRAW		= 5;
	public static final int		STATE_START_ANIME	= 6;
	
	public static final int		HEART_ANIME_ALPHA_PERCENTAGE = 20;

	public static final int		SPEED_UP_COUNT		= 100;							//スピードアップの時間
	public static final int		SPEED_UP_SCALE		= 2;
	
	protected int				debugMoveScale = 100;
	
	private int speedUpCount;
	/**
	 * Added to y both when drawing and in GetHitPosY, so sprite and hit point shift together.
	 */
	private int				drawOffsetY				= 4;							// 描画時のyオフセット
	private int				startAnimeCount;
	
	/*****************************************************************
	 * コンストラクタ
	 * 
	 * @param none
	 * @return none
	 * @throws Nothing
	 *****************************************************************/
	GamePlayerObj( Main main )
	{
		super(main);
		hitArea = 5;
		speedUpCount = 0;
		startAnimeCount = 0;
	}
	
	@Override
	protected void destroy()
	{
		super.destroy();
	}
	
	/*****************************************************************
	 * プレイヤーの更新
	 * 
	 * @param none
	 * @return int	ダメージ終了時1、それ以外0
	 * @throws Nothing
	 *****************************************************************/
	public int Update()
	{
		//アニメーション
		anime++;
		//スピードアップのアニメ
		if( speedUpCount > 0 ) speedUpCount -= 1;
		//スタートアニメ
		if( startAnimeCount > 0 ) {
			// A start count of 6 reaches 0 on the sixth Update, returning the player to
			// STATE_MOVE.
			startAnimeCount -= 1;
			if( startAnimeCount <= 0 ) {
				SetState( STATE_MOVE );
			}
		}

		switch( state )
		{
			case STATE_DAMAGE:
				//ダメージ終了判定
				if( anime >= 20 )
				{
					// anime is not reset here, so this keeps returning 1 on later calls until the
					// state changes.
					return 1;
				}
				break;

			case STATE_MOVE:
			case STATE_AREA:
				break;
			
			case STATE_FAN:
				//アニメ終了判定
				if( anime >= 10 )
				{
					state = STATE_MOVE;
				}
				break;
		}
		return 0;
	}
	
	/*****************************************************************
	 * プレイヤーの描画
	 * 
	 * @param mainGameType
	 *            ゲームタイプ
	 * @param scrollY
	 *            スクロール量Y
	 * @param blink
	 *            点滅させるか
	 * @return none
	 * @throws Nothing
	 *****************************************************************/
	public void Draw(int mainGameType, int scrollY, boolean blink)
	{
		int[]			drawX = new int[1];
		int[]			drawY = new int[1];
		
		drawX[0] = vec.GetX();
		drawY[0] = vec.GetY() - scrollY;
		GameData.MoveTypePosition(drawX, drawY, mainGameType);
		
		//アニメーション
		int	alpha = 0;
		//点滅にする？
		if (blink) {
			// Blinking hides the sprite for two frames and shows it at alpha 20 for two: anime 0
			// and 1 give 0, 2 and 3 give 20; alpha 0 skips drawing.
			alpha = (((anime / 2) % 2) == 0) ? 0 : 20;
		} else {
			alpha = 31;
		}
		
		Image	image;
		setRenderTarget(-1);
		
		switch (state) {
		
			case STATE_MOVE:
				// Wrapping at 20 gives two frames switching every 10: anime 13 selects 95 + 1 = 96
				// during speed-up, 161 otherwise.
				anime %= 20;
				image = (GetDrawSpeedUp() ? getImage(95 + (anime / 10)) : getImage(160 + (anime / 10)));
				if (alpha > 0) {
					drawImage(main.getAlphaImage(image, alpha), drawX[0], drawY[0] + this.drawOffsetY, AnchorPoint.Lower, 0);
				}
				break;
			case STATE_AREA:
			case STATE_LINE_RETURN:
				anime %= 20;
				image = (GetDrawSpeedUp() ? getImage(98 + (anime / 10)) : getImage(164 + (anime / 10)));
				if (alpha > 0) {
					drawImage(main.getAlphaImage(image, alpha), drawX[0], drawY[0] + this.drawOffsetY, AnchorPoint.Lower, 0);
				}
				break;
			case STATE_DAMAGE:
				// Image 85 is drawn centred half a sprite height above the feet, and the body only
				// while anime / 2 is even, so it flickers.
				if (alpha > 0) {
					//remain
					drawImage(main.getAlphaImage(getImage(85), alpha),   drawX[0],                                              drawY[0] + this.drawOffsetY - (getImage( 160 ).getHeight() / 2), AnchorPoint.Center, 0 );
					
					//animation
					if (((anime/2) % 2) == 0) {
						image = (GetDrawSpeedUp() ? getImage(97) : getImage(162));
						image = main.getAlphaImage(image, alpha);
						drawImage(image, drawX[0], drawY[0] + this.drawOffsetY, AnchorPoint.Lower, 0);
					}
				}
				break;
			case STATE_START_ANIME:
				Rectangle srcRect = new Rectangle();
				// Count 6 or 5 shows the first 60-pixel-wide frame, 4 or 3 the second, 2 or 1 the
				// third; blink alpha is not applied here.
				if( startAnimeCount > 4 ) {
					srcRect.Set( 0, 0, 60, 57 );
				}
				else if( startAnimeCount > 2 ) {
					srcRect.Set( 60, 0, 60, 48 );
				}
				else {
					srcRect.Set( 120, 0, 60, 43 );
				}
				drawImage(main.getAlphaImage(getImage(178), 6), drawX[0], drawY[0] + this.drawOffsetY, srcRect.x, srcRect.y, srcRect.w, srcRect.h, AnchorPoint.Lower, 0 );
				break;
			// Fan frames change every 2 anime counts and fall back to the first sprite from 8
			// until Update ends the fan at 10.
			case STATE_FAN:
				//アニメ
				image = (GetDrawSpeedUp() ? (
					(anime < 2) ? getImage( 95 ) : 
					(anime < 4) ? getImage( 100 ) : 
					(anime < 6) ? getImage( 101 ) : 
					(anime < 8) ? getImage( 102 ) : 
				getImage( 95 )) : (
					(anime < 2) ? getImage( 160 ) : 
					(anime < 4) ? getImage( 166 ) : 
					(anime < 6) ? getImage( 167 ) : 
					(anime < 8) ? getImage( 168 ) : 
				getImage( 160 )) );
				if (alpha > 0) {
					image = main.getAlphaImage(image, alpha);
					drawImage(image, drawX[0], drawY[0] + this.drawOffsetY, AnchorPoint.Lower, 0);
				}
				break;
		}
	}
	
	/*****************************************************************
	 * プレイヤー移動
	 * 
	 * @param mainGameType	ゲームタイプ
	 * @param scrollY	スクロール量Y
	 * @return boolean	移動したか
	 * @throws Nothing
	 *****************************************************************/
	public boolean KeyPressMove(int mainGameType, int scrollY)
	{
		int[]			moveX = new int[1];
		int[]			moveY = new int[1];
		boolean ret = true;
		
		moveX[0] = 0;
		moveY[0] = 0;
		
		// Down overrides up, right overrides left, and left and right are read only when no
		// vertical key is held, so before MoveTypePosition2 the move is never diagonal.
		if( getKeyPress(BSKEY_UP) )
		{
			moveY[0] = -MOVE_NUM;
		}
		if( getKeyPress(BSKEY_DOWN) )
		{
			moveY[0] = MOVE_NUM;
		}
		
		if( moveY[0] == 0 )
		{
			if( getKeyPress(BSKEY_LEFT) )
			{
				moveX[0] = -MOVE_NUM;
			}
			if( getKeyPress(BSKEY_RIGHT) )
			{
				moveX[0] = MOVE_NUM;
			}
		}
		
		GameData.MoveTypePosition2(moveX, moveY, mainGameType );

		if( speedUpCount > 0 ) {
			moveX[0] *= SPEED_UP_SCALE;
			moveY[0] *= SPEED_UP_SCALE;
		}

		speed.x = moveX[0];
		speed.y = moveY[0];
		
		//移動量セット
		AddPos();
		// false when the final move, after the game-type mapping, is zero.
		if( moveX[0] == 0 && moveY[0] == 0 ) ret = false;
		return ret;
	}

	public boolean KeyPressMoveReturn(int mainGameType)
	{
		int[]			moveX = new int[1];
		int[]			moveY = new int[1];
		boolean			ret = true;
		
		moveX[0] = 0;
		moveY[0] = 0;
		
		// Mirror of KeyPressMove with every direction reversed.
		if( getKeyPress(BSKEY_UP) )
		{
			moveY[0] = MOVE_NUM;
		}
		if( getKeyPress(BSKEY_DOWN) )
		{
			moveY[0] = -MOVE_NUM;
		}
		
		if( moveY[0] == 0 )
		{
			if( getKeyPress(BSKEY_LEFT) )
			{
				moveX[0] = MOVE_NUM;
			}
			if( getKeyPress(BSKEY_RIGHT) )
			{
				moveX[0] = -MOVE_NUM;
			}
		}

		GameData.MoveTypePosition2(moveX, moveY, mainGameType );

		if( speedUpCount > 0 ) {
			moveX[0] *= SPEED_UP_SCALE;
			moveY[0] *= SPEED_UP_SCALE;
		}
		
		speed.x = moveX[0];
		speed.y = moveY[0];
		
		//移動量セット
		AddPos();
		if( moveX[0] == 0 && moveY[0] == 0 ) ret = false;
		return ret;
	}

	public void SetFanAnime()
	{
		state	= STATE_FAN;
		anime	= 0;
	}

	public void SetSpeedUp(boolean flg)
	{
		if( flg ) {
			// Restarts the full 100-frame timer even if a speed-up is already running.
			speedUpCount = SPEED_UP_COUNT;
		}else{
			speedUpCount = 0;
		}
	}
	
	public final int GetHitPosX()
	{
		return GetX();
	}
	public final int GetHitPosY()
	{
		// Draw anchors the sprite's lower edge at the same y + drawOffsetY, so the hit point lies
		// a quarter of sprite 160's height above it.
		return GetY() - (getImage( 160 ).getHeight() / 4) + drawOffsetY;
	}

	public void SetStartAnime()
	{
		state = STATE_START_ANIME;
		startAnimeCount = 6;
	}
	
	public void SetDebugMoveScale(int scale )
	{
		debugMoveScale = scale;
	}
	
	public int GetDebugMoveScale()
	{
		return debugMoveScale;
	}

	public void DebugDrawMoveScale(){};
	public void DebugMoveScaleChange(){};

	private boolean GetDrawSpeedUp()
	{
		// Solid while 24 or more frames remain, then flickers in steps of 4: counts 23 to 20 give
		// false, 19 to 16 true, and so on down to 3 to 1 true; 0 gives false.
		return ( speedUpCount >= 24 || (speedUpCount > 0 && ((speedUpCount / 4) % 2) == 0) );
	}
}
