/*
 * Runs a short timed effect for a used item. Init picks the type and restarts the inherited anime
 * counter. Each Update call advances that counter, plays the type's sound and reports the type on
 * one frame. Draw shows one image before that frame and two images from it on. After fifteen calls
 * the type falls back to unused, so Draw shows nothing and Update returns 0 until Init is called
 * again.
 */
package com.veldevo.gk2a.galjintori;

class GameItemEffectObj extends GameObj
{
//エスプ用ステータス
	public static final int			ITEM_EFFECT_TYPE_NOT_USE				= 0;						//未使用
	public static final int			ITEM_EFFECT_TYPE_0						= 1;						//定点消去
	public static final int			ITEM_EFFECT_TYPE_1						= 2;						//上下左右
	public static final int			ITEM_EFFECT_TYPE_2						= 3;						//カフェイン

	public static final int			ANIME_EFFECT_1_COUNT					= 5;						//定点消去タイミング
	public static final int			ANIME_EFFECT_2_COUNT					= 10;						//上下左右タイミング

	/**
	 * Current effect, one of the ITEM_EFFECT_TYPE constants; Update sets it back to
	 * ITEM_EFFECT_TYPE_NOT_USE when the effect ends.
	 */
	private int				itemEffectType;
	
	
/*****************************************************************
 * コンストラクタ
 * @param none
 * @return none
 * @throws Nothing
 *****************************************************************/
	GameItemEffectObj( Main main )
	{
		super(main);
	}


	@Override
	protected void destroy()
	{
		super.destroy();
	}


	public void Init(int type)
	{
		//effect flag
		itemEffectType = type;
		// Restarting at 0 means the first Update call sees 1, so the trigger frame is the fifth
		// call.
		anime	= 0;
	}

	
/*****************************************************************
 * エフェクトの更新
 * @param none
 * @return int	発動したエフェクトタイプ（未発動時は0）
 * @throws Nothing
 *****************************************************************/
	public int Update()
	{
		anime++;

		// Each active type plays its own sound on the trigger frame; any other type returns 0 at
		// once, so an unused effect only keeps counting.
		switch( itemEffectType ) {
			case ITEM_EFFECT_TYPE_0:
				if( anime == ANIME_EFFECT_1_COUNT ) main.playSound(15);
				break;
			case ITEM_EFFECT_TYPE_1:
				if( anime == ANIME_EFFECT_1_COUNT ) main.playSound(16);
				break;
			case ITEM_EFFECT_TYPE_2:
				if( anime == ANIME_EFFECT_1_COUNT ) main.playSound(17);
				break;
			default:
				return(0);
		}
		
		if( anime >= 15 ) {
			anime = 0;
			itemEffectType = ITEM_EFFECT_TYPE_NOT_USE;
		}

		// The reset above sets anime to 0, so the type is returned on the fifth call only. For
		// example, after Init(2), call 5 returns 2, while calls 1 to 4 and 6 to 15 return 0.
		if( anime == ANIME_EFFECT_1_COUNT ) return itemEffectType;
		else return(0);
	}
	
/*****************************************************************
 * エフェクトの描画
 * @param none
 * @return none
 * @throws Nothing
 *****************************************************************/
	public void Draw()
	{
		setRenderTarget(-1);
		// Types without a case here, including the unused one, draw nothing.
		switch( itemEffectType ) {
			case ITEM_EFFECT_TYPE_0:
				if( anime < ANIME_EFFECT_1_COUNT ) {
					drawImage(getImage(109), 100, 123, 0, 0);
				}
				else {
					drawImage(getImage(110), 100, 123, 0, 0);
					drawImage(getImage(106), 69, 164, 0, 0);
				}
				break;
			case ITEM_EFFECT_TYPE_1:
				if( anime < ANIME_EFFECT_1_COUNT ) {
					drawImage(getImage(111), 100, 123, 0, 0);
				}
				else {
					drawImage(getImage(112), 100, 123, 0, 0);
					drawImage(getImage(107), 69, 164, 0, 0);
				}
				break;
			case ITEM_EFFECT_TYPE_2:
				if( anime < ANIME_EFFECT_1_COUNT ) {
					drawImage(getImage(113), 100, 123, 0, 0);
				}
				else {
					drawImage(getImage(114), 100, 123, 0, 0);
					drawImage(getImage(108), 69, 164, 0, 0);
				}
				break;
		}
	}
	
/*****************************************************************
 * エフェクトタイプ取得
 * @param none
 * @return int	エフェクトタイプ
 * @throws Nothing
 *****************************************************************/
	public int GetItemEffectType()
	{
		return itemEffectType;
	}
	
}
