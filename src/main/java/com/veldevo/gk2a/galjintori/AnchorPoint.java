/*
 * Turns an anchor code from 0 to 8 into the top-left corner of a box: anchor % 3 picks the column
 * (left, middle, right) and anchor / 3 picks the row (top, middle, bottom). GetPoint combines both
 * results into a Point.
 */
package com.veldevo.gk2a.galjintori;

/*
	アンカーポイントを扱うクラス
*/
class AnchorPoint
{
	private int _anchor;
	public static final int UpperLeft  = (0);
	public static final int Upper 	   = (1);
	public static final int UpperRight = (2);
	public static final int Left       = (3);
	public static final int Center     = (4);
	public static final int Right      = (5);
	public static final int LowerLeft  = (6);
	public static final int Lower      = (7);
	public static final int LowerRight = (8);

	AnchorPoint(){
		_anchor = AnchorPoint.UpperLeft;
	}
	AnchorPoint(int anchor){
		_anchor = anchor;
	}
	AnchorPoint(final AnchorPoint anchor){
		_anchor = anchor._anchor;
	}
	/**
	 * Moves left back by half the width per column step; for example Center (4) has column 1, so
	 * left 100 and width 40 give 80, while LowerRight (8) has column 2 and gives 60.
	 */
	public int GetLeft(int left, int width){
		return left - (width * (_anchor % 3)) / 2;
	}
	/**
	 * Same rule on rows with integer division; Upper (1) has row 0, so top is returned unchanged.
	 */
	public int GetTop(int top, int height){
		return top - (height * (_anchor / 3)) / 2;
	}
	public Point GetPoint(int left,int top, int width, int height){
		return new Point(GetLeft(left,width), GetTop(top,height));
	}
}
