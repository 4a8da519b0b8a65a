/*
 * Adds sub-pixel movement to GameObj: speed is a per-call displacement in 1/256 pixels, and AddPos
 * adds it to the fraction kept in pos, moves vec by the whole pixels and keeps the rest. The
 * SetSpeed overloads fill speed either from a vector or by turning speedVec a fixed step toward a
 * target, and the 256 variants skip the eight-bit scaling.
 */
package com.veldevo.gk2a.galjintori;

class GameMoveObj extends GameObj
{
	/**
	 * Unmoved fraction in 1/256 pixels; after AddPos each part is in 0..255.
	 */
	protected Point			pos						= new Point();								//座標
	protected Point			speed					= new Point();								//移動量
	protected Vector2D		speedVec				= new Vector2D();
	protected int			dir;
	
	private static final int BIT_SHIFT		= 8;

/*****************************************************************
 * コンストラクタ
 * @param none
 * @return none
 * @throws Nothing
 *****************************************************************/
	GameMoveObj( Main main )
	{
		super(main);
		dir = DIR_NOT;
	}


	@Override
	protected void destroy()
	{
		super.destroy();
	}

	
/*****************************************************************
 * 移動取得
 * @param none
 * @return point 移動値
 * @throws Nothing
 *****************************************************************/
	public Point GetSpeed()
	{
		return speed;
	}
	
/*****************************************************************
 * 移動セット
 * @param none
 * @return none
 * @throws Nothing
 *****************************************************************/
	public void SetSpeed(int inX, int inY)
	{
		// The sum of squares is an int, so it fits only while both inputs are under 128 in
		// magnitude; a zero sum sets no movement instead of dividing by zero.
		int speedX = inX << BIT_SHIFT;
		int speedY = inY << BIT_SHIFT;
		int speedDistance = Main.sqrt( speedX * speedX + speedY * speedY );
		if( speedDistance == 0 ) {
			speed.Set( 0, 0 );
		}	
		else {
			// Each part is (in << 16) * |in| / distance, keeping the input's sign.
			speed.Set( ( inX << ( BIT_SHIFT * 2 ) ) * ((inX <= 0) ? -inX : inX) / speedDistance, ( inY << ( BIT_SHIFT * 2 ) ) * ((inY <= 0) ? -inY : inY) / speedDistance );
		}
	}
	public void SetSpeed256(int inX, int inY)
	{
		int squareX = inX * inX;
		int squareY = inY * inY;
		// Same as above without the 256 scaling; only the sum is widened to long, each square is
		// still computed in int.
		int speedDistance = Main.sqrt( (long) squareX + squareY );
		if( speedDistance == 0 ) {
			speed.Set( 0, 0 );
		}	
		else {
			speed.Set( (inX * ((inX > 0) ? inX : -inX)) / speedDistance, (inY * ((inY > 0) ? inY : -inY)) / speedDistance );
		}
	}

/*****************************************************************
 * 移動セット
 * @param int "int targetn" "int sorcm" "int turnd" "int movespd" "int moveaccel"
 * @return none
 * @throws Nothing
 *****************************************************************/
	public void SetSpeed(int targetx, int targety, int sorcx, int sorcy, int turnd, int movespd, int moveaccel)
	{
		int targetdir = Main.atan( targetx - sorcx, targety - sorcy ) / 64 % 1024;
		// The current heading is read back from speed, so each call turns from the last result.
		int sorcdir   = Main.atan( speed.x, speed.y ) / 64 % 1024;
		// Picks the turn sign from where the current heading sits against the target and half the
		// 1024 range: target 100 and current 300 add turnd, target 300 and current 100 subtract
		// it, target 700 and current 100 fail both tests and add it.
		if( targetdir <= sorcdir && targetdir + 512 > sorcdir ) {
			speedVec.SetVec( movespd << BIT_SHIFT , speedVec.GetDir() + turnd );
		}
		else {
			if(targetdir - 512 <= sorcdir) {
				speedVec.SetVec( movespd << BIT_SHIFT, speedVec.GetDir() - turnd );
			}else{
				speedVec.SetVec( movespd << BIT_SHIFT, speedVec.GetDir() + turnd );
			}
		}
		// speedVec's magnitude was given as movespd << 8 to match the 1/256 units AddPos consumes.
		speed.Set( speedVec.GetXSpeed(), speedVec.GetYSpeed() );
	}
	public void SetSpeed256(int targetx, int targety, int sorcx, int sorcy, int turnd, int movespd, int moveaccel)
	{
		int targetdir = Main.atan( targetx - sorcx, targety - sorcy ) / 64 % 1024;
		int sorcdir   = Main.atan( speed.x, speed.y ) / 64 % 1024;
		if( targetdir <= sorcdir && targetdir + 512 > sorcdir ) {
			speedVec.SetVec( movespd, speedVec.GetDir() + turnd );
		}
		else {
			if(targetdir - 512 <= sorcdir) {
				speedVec.SetVec( movespd, speedVec.GetDir() - turnd );
			}else{
				speedVec.SetVec( movespd, speedVec.GetDir() + turnd );
			}
		}
		speed.Set( speedVec.GetXSpeed(), speedVec.GetYSpeed() );
	}

/*****************************************************************
 * ポジション加算
 * @param none
 * @return none
 * @throws Nothing
 *****************************************************************/
	public void AddPos()
	{
		int xpix, ypix;
		pos.x += speed.x;
		pos.y += speed.y;
		// The shift floors, so negatives work too: pos.x of -384 gives xpix -2, moving vec two
		// pixels left and leaving 128 in pos.x.
		xpix = pos.x >> BIT_SHIFT;
		ypix = pos.y >> BIT_SHIFT;
		vec.AddPos( xpix, ypix );
		pos.x -= xpix << BIT_SHIFT;
		pos.y -= ypix << BIT_SHIFT;
	}

/*****************************************************************
 * 方向取得
 * @param none
 * @return int	方向
 * @throws Nothing
 *****************************************************************/
	public int GetDirection()
	{
		return dir;
	}

}
