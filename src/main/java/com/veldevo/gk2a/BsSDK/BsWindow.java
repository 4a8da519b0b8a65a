/*
 * Draws a framed rectangle on BsMain's canvas, placed by an anchor code and optionally shrunk step
 * by step. setDivision fixes the step count, and draw(n) scales width and/or height to step n,
 * either linearly or eased. It then offsets the rectangle by the anchor and paints the fill, then
 * the frame.
 */
package com.veldevo.gk2a.BsSDK;

public class BsWindow {
	
	/**
	 * Bit flags for divType: SIDE scales width, LENGTH scales height, and SMOOTHNESS switches both
	 * to the eased step sum.
	 */
	public static final int DTYPE_SIDE = 0x01;
	public static final int DTYPE_LENGTH = 0x02;
	public static final int DTYPE_SMOOTHNESS = 0x04;
	
	private int x;
	private int y;
	private int w;
	private int h;
	private int framecolor;
	private int wndcolor;
	private int div;
	private int anchor;
	private int smoothness_max;
	private int divType;
	private boolean alphaflg;
	private boolean roundflg;
	
	public BsWindow() {
		_clear();
	}
	
	public BsWindow(int x,int y,int w,int h, int anchor) {
		_clear();
		setRect(x, y, w, h, anchor);
	}
	
	public void setRect(int x,int y,int w,int h, int anchor) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		this.anchor = anchor;
	}
	
	public void setWindowColor(int r,int g,int b) {
		wndcolor = BsCanvas.SET_RGB(r, g, b);
	}
	
	public void setFrameColor(int r,int g,int b) {
		framecolor = BsCanvas.SET_RGB(r,g,b);
	}
	
	public void setAlpha(boolean f) {
		alphaflg = f;
	}
	
	public void setRoundRect(boolean f) {
		roundflg = f;
	}
	
	/**
	 * Non-positive counts become 1, and smoothness_max is the triangular number div*(div+1)/2,
	 * e.g. 10 for div 4.
	 */
	public void setDivision(int num,int type) {
		div = (num <= 0)?1:num;
		divType = type;
		smoothness_max = 0;
		for(int i=0;i<div;i++) {
			smoothness_max += i + 1;
		}
	}
	
	public int getDivValue() {
		return div;
	}
	
	public void draw() {
		draw(div);
	}
	
	public void draw(int _div) {
		int px = x;
		int py = y;
		int pw = w;
		int ph = h;
		
		if((divType & DTYPE_SIDE)!= 0) {
			if((divType & DTYPE_SMOOTHNESS)!= 0) {
				int cnt = 0;
				// Eased scaling sums the first _div terms of div, div-1, and so on; with div 4 and
				// _div 2, cnt is 4+3=7, so width becomes w*7/10 instead of the linear w*2/4.
				for(int i=0;i<_div;i++)cnt += div - i - 1 + 1;
				pw = pw * cnt / smoothness_max;
			} else {
				pw = pw * _div / div;
			}
		}
		
		if((divType & DTYPE_LENGTH)!= 0) {
			if((divType & DTYPE_SMOOTHNESS) != 0) {
				int cnt = 0;
				for(int i=0;i<_div;i++)cnt += div-i-1+1;
				ph = ph * cnt / smoothness_max;
			} else {
				ph = ph * _div / div;
			}
		}
		
		//クリッピング
		if((roundflg)?(pw <= 3 || ph <= 3):(pw <= 2 || ph <= 2))return;
		
		// Anchors 2, 5 and 8 put the right edge at x, and 1, 4 and 7 centre on it; anchors 6 to 8
		// put the bottom at y, and 3 to 5 centre vertically.
		if((this.anchor-2)%3 == 0)px -= pw;
		else if((this.anchor-1)%3 == 0)px -= pw>>1;  
		
		if(this.anchor > 5)py -= ph;
		else if(this.anchor > 2)py -= ph>>1;
		
		if(pw > 2 && ph > 2)
		{
			if(alphaflg) {
				// The fill is inset by one pixel on every side so the frame drawn afterwards is
				// not covered.
				BsMain.getCanvas().fillRectEx(px+1, py+1, pw-2, ph-2, BsCanvas.GET_R(wndcolor), BsCanvas.GET_G(wndcolor), BsCanvas.GET_B(wndcolor));
			} else {
				BsMain.getCanvas().setColor(BsCanvas.GET_R(wndcolor), BsCanvas.GET_G(wndcolor), BsCanvas.GET_B(wndcolor));
				BsMain.getCanvas().fillRect(px+1, py+1, pw-2, ph-2);
			}
		}
		
		BsMain.getCanvas().setColor(BsCanvas.GET_R(framecolor), BsCanvas.GET_G(framecolor), BsCanvas.GET_B(framecolor));
		
		if(roundflg) {
			if(pw > 4){
				// The rounded frame shortens each edge by two pixels at both ends and plots one
				// inset pixel per corner as a zero-length line.
				BsMain.getCanvas().drawLine(px+2,py,px+pw-3,py);
				BsMain.getCanvas().drawLine(px+2,py+ph-1,px+pw-3,py+ph-1);
			}
			if(ph > 4){
				BsMain.getCanvas().drawLine(px,py+2,px,py+ph-3);
				BsMain.getCanvas().drawLine(px+pw-1,py+2,px+pw-1,py+ph-3);
			}
			BsMain.getCanvas().drawLine(px+1,py+1,px+1,py+1);
			BsMain.getCanvas().drawLine(px+1,py+ph-2,px+1,py+ph-2);
			BsMain.getCanvas().drawLine(px+pw-2,py+1,px+pw-2,py+1);
			BsMain.getCanvas().drawLine(px+pw-2,py+ph-2,px+pw-2,py+ph-2);
		}
		else
			BsMain.getCanvas().drawRect(px,py,pw-1,ph-1);
	}
	
	private void _clear() {
		x = 0;
		y = 0;
		w = 0;
		h = 0;
		anchor = 0;
		// Defaults are a white frame, black fill, a single step and height-only scaling.
		framecolor = 0xffffff;
		wndcolor = 0x000000;
		div = 1;
		smoothness_max = 1;
		alphaflg = false;
		roundflg = false;
		divType = DTYPE_LENGTH;
	}

}
