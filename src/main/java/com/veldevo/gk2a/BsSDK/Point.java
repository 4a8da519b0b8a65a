package com.veldevo.gk2a.BsSDK;

public class Point {
	public int x;
	public int y;
}
