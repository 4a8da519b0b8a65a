package com.veldevo.gk2a.BsSDK;

public class BsHit {
	/**
	 * 線分と線分の交差判定
	 * @return 交差していればtrue
	 */
	public static boolean LineLine(int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4){
		long d1 = cross(x1, y1, x2, y2, x3, y3);
		long d2 = cross(x1, y1, x2, y2, x4, y4);
		long d3 = cross(x3, y3, x4, y4, x1, y1);
		long d4 = cross(x3, y3, x4, y4, x2, y2);
		if( ((d1 > 0 && d2 < 0) || (d1 < 0 && d2 > 0)) && ((d3 > 0 && d4 < 0) || (d3 < 0 && d4 > 0)) ) return true;
		return (d1 == 0 && on(x1, y1, x2, y2, x3, y3)) || (d2 == 0 && on(x1, y1, x2, y2, x4, y4))
			|| (d3 == 0 && on(x3, y3, x4, y4, x1, y1)) || (d4 == 0 && on(x3, y3, x4, y4, x2, y2));
	}
	private static long cross(int ax, int ay, int bx, int by, int px, int py){
		return (long)(bx - ax) * (py - ay) - (long)(by - ay) * (px - ax);
	}
	private static boolean on(int ax, int ay, int bx, int by, int px, int py){
		return Math.min(ax, bx) <= px && px <= Math.max(ax, bx) && Math.min(ay, by) <= py && py <= Math.max(ay, by);
	}

	/**
	 * 円と矩形の当たり判定
	 * @return 0:当たりなし 1:接触 2:円の中心が矩形内
	 */
	public static int CircleRect(int cx, int cy, int r, int rx, int ry, int rw, int rh){
		if( cx >= rx && cx < rx + rw && cy >= ry && cy < ry + rh ) return 2;
		long dx = cx - Math.max(rx, Math.min(cx, rx + rw));
		long dy = cy - Math.max(ry, Math.min(cy, ry + rh));
		return (dx * dx + dy * dy <= (long)r * r) ? 1 : 0;
	}

	/**
	 * 矩形と矩形の当たり判定
	 * @return 重なっていればtrue
	 */
	public static boolean RectRect(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2){
		return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
	}
}
