package com.veldevo.gk2a.galjintori;

class Rectangle
{
	public int x;
	public int y;
	public int w;
	public int h;

	Rectangle()
	{
		Set(0, 0, 0, 0);
	}
	Rectangle(int x, int y, int w, int h)
	{
		Set(x, y, w, h);
	}
	public void Set(int x, int y, int w, int h)
	{
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}
}
