package com.veldevo.gk2a.galjintori;

/*
	座標と移動ベクトルを扱うクラス
	方向は 0～1023 (1024 で一周)、スカラーは 256倍値
*/
class Vector2D
{
	private int x;
	private int y;
	private int scalar;
	private int dir;

	public void SetPos(int inX, int inY){
		x = inX;
		y = inY;
	}
	public void AddPos(int inX, int inY){
		x += inX;
		y += inY;
	}
	public int GetX(){
		return x;
	}
	public int GetY(){
		return y;
	}
	public void SetVec(int inScalar, int inDir){
		scalar = inScalar;
		dir = inDir & 1023;
	}
	public int GetDir(){
		return dir;
	}
	public int GetScalar(){
		return scalar;
	}
	public int GetXSpeed(){
		return (int)Math.round(scalar * Math.cos(dir * Math.PI / 512));
	}
	public int GetYSpeed(){
		return (int)-Math.round(scalar * Math.sin(dir * Math.PI / 512));
	}
}
