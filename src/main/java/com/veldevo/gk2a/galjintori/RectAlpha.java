package com.veldevo.gk2a.galjintori;

/**
 * A rectangle with an alpha value and a draw flag.
 */
class RectAlpha
{
	public int			x;
	public int			y;
	public int			w;
	public int			h;
	public int			a;
	public boolean		drawFlg;
	
	/*****************************************************************
	 * コンストラクタ
	 * @param none
	 * @return none
	 * @throws Nothing
	 *****************************************************************/
	RectAlpha()
	{
		Set( 0, 0, 0, 0, 0, false );
	}
	
	/*****************************************************************
	 * Rect Value set X Y flg
	 * @param x x-Value
	 * @param y y-Value
	 * @param w value for width
	 * @param h value for height
	 * @param a value for alpha
	 * @param drawFlg 描画?
	 * @return none
	 * @throws Nothing
	 *****************************************************************/
	public void Set(int x, int y, int w, int h, int a, boolean drawFlg)
	{
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		this.a = a;
		this.drawFlg = drawFlg;
	}
	
	/*****************************************************************
	 * Rectangle取得
	 * @param none
	 * @return  Rectangle clas
	 * @throws Nothing
	 *****************************************************************/
	public Rectangle GetRect()
	{
		// Returns a new Rectangle on each call, with alpha and drawFlg dropped.
		return new Rectangle(x, y, w, h);
	}
	
	/*****************************************************************
	 * Value copy
	 * @param source   コピー元
	 * @return none
	 * @throws Nothing
	 *****************************************************************/
	public void copy( RectAlpha source )
	{
		// Copies the values, so later changes to source do not affect this object. A null source
		// throws NullPointerException.
		Set( source.x, source.y, source.w, source.h, source.a, source.drawFlg );
	}
	
}
