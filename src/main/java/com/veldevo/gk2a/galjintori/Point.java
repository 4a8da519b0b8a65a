package com.veldevo.gk2a.galjintori;

class Point
{
	public int x;
	public int y;

/*****************************************************************
 * コンストラクタ
 * @param none
 * @param none
 * @return none
 * @throws Nothing
 *****************************************************************/
	Point()
	{
		Set(0, 0);
	}
/*****************************************************************
 * コンストラクタ
 * @param xx	X値
 * @param yy	Y値
 * @return none
 * @throws Nothing
 *****************************************************************/
	Point( int xx, int yy )
	{
		Set( xx, yy );
	}

/*****************************************************************
 * 初期化
 * @param none
 * @return none
 * @throws Nothing
 *****************************************************************/
	public void Init()
	{
		Set(0,0);
	}
	
/*****************************************************************
 * 値有無
 * @param none
 * @return boolean true:両方0：false:どちらかに値あり
 * @throws Nothing
 *****************************************************************/
	public boolean IsEmpty()
	{
		if( ( x | y ) != 0 )
		{
			return false;
		}
		return true;
	}
	
	
/*****************************************************************
 * value set X Y
 * @param xx x-value
 * @param yy y-value
 * @return none
 * @throws Nothing
 *****************************************************************/
	public void Set( int xx, int yy )
	{
		x = xx;
		y = yy;
	}
/*****************************************************************
 * Value Set
 * @param val valueが格納されいてる
 * @return none
 * @throws Nothing
 *****************************************************************/
	public void Set( Point val )
	{
		Set( val.x, val.y );
	}
	
}
