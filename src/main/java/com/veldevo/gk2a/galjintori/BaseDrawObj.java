/*
 * Holds one drawable object's placement and appearance settings and passes every drawing request
 * straight to the shared Main instance. The constructor stores Main and then resets all settings
 * through Init, so Main must be given before any drawing wrapper is used. Draw, Main and setClip
 * have empty bodies here. The Render image field is only ever cleared, by destroy and by
 * SetRender.
 */
package com.veldevo.gk2a.galjintori;

import com.veldevo.gk2a.GalSDK.Image;

class BaseDrawObj
{
	/**
	 * Six raster codes, numbered 0 through 5.
	 */
	protected static final int RASTER_NONE       = 0;
	protected static final int RASTER_ROTATE90   = 1;
	protected static final int RASTER_ROTATE180  = 2;
	protected static final int RASTER_ROTATE270  = 3;
	protected static final int RASTER_REVERSEX   = 4;
	protected static final int RASTER_REVERSEY   = 5;

	protected int nColor;
	protected int nX;
	protected int nY;
	protected int nAlpha;
	protected int nOffsetX;
	protected int nOffsetY;
	protected int nWidth;
	protected int nHeight;
	protected int nScaleX;
	protected int nScaleY;
	protected int nRotate;
	protected int nAniCnt;
	protected int nPriority;

	public Main main;

	/**
	 * main is assigned before Init runs. nColor is left out of Init, so it stays 0 until SetColor
	 * is called.
	 */
	BaseDrawObj(Main main){
		this.main = main;
		Init();
	}
	/*
		Render の Image を破棄
	*/
	protected void destroy(){
		if(Render != null){
			Render = null;
		}
	}

	/*
		各パラメータの初期化
	*/
	protected void Init(){
		nX = 0;nY = 0;
		nOffsetX = 0;nOffsetY = 0;
		nWidth = 0;nHeight = 0;
		nAlpha = 0x0f;
		nScaleX = 0x10000;
		nScaleY = 0x10000;
		nRotate = 0;
		nAniCnt = 0;
		// A new object starts with priority -1 until SetPriority is called.
		nPriority = -1;
	}
	public void Draw(){}
	public void Main(){}
	public void SetRender(){
		Render = null;
	}
	/**
	 * x and y are always replaced. Offsets and sizes change only when the new value is above zero,
	 * so passing 0 keeps the old one. For example, SetParam(5,6,0,0,32,0) sets position (5,6) and
	 * width 32, and keeps the earlier offsets and height.
	 */
	public void SetParam(int x,int y,int offsetX,int offsetY,int width,int height){
		nX = x;
		nY = y;
		if(offsetX>0){
			nOffsetX = offsetX;
		}
		if(offsetY>0){
			nOffsetY = offsetY;
		}
		if(width>0){
			nWidth = width;
		}
		if(height>0){
			nHeight = height;
		}
	}
	public void SetPriority(int pri){
		nPriority = pri;
	}
	public void SetAlpha(int alpha){
		nAlpha  = alpha;
	}
	public void SetScale(int scaleX,int scaleY){
		nScaleX = scaleX;
		nScaleY = scaleY;
	}
	public void SetRotate(int rotate){
		nRotate = rotate;
	}
	public void SetColor(int color){
		nColor = color;
	}
	public int GetPriority(){
		return nPriority;
	}
	public int GetRotate(){
		return nRotate;
	}
	public int GetX(){
		return nX;
	}
	public int GetY(){
		return nY;
	}
	public void setClip(int x, int y, int width, int height){

	}
	/*   render function */
	public boolean setRenderTarget(int index){
		// Each wrapper below returns or does exactly what the matching underscore-prefixed method
		// on Main does, with the arguments unchanged.
		return main._setRenderTarget(index);
	}
	public boolean createRenderTarget(int index,int width,int height){
		return main._createRenderTarget(index, width, height);
	}
	public boolean releaseRenderTarget(int index){
		return main._releaseRenderTarget(index);
	}
	/*	image function */
	public Image getRenderTargetImage(int index){
		return main._getRenderTargetImage(index);
	}
	public Image getImage(int no){
		return main._getImage(no);
	}
	public boolean drawImage(Image image,int x,int y,int anchor,int rotate){
		return main._drawImage(image, x, y, anchor, rotate);
	}
	public boolean drawImage(Image image,int x,int y,int srcx,int srcy,int width,int height,int anchor,int rotate){
		return main._drawImage(image, x, y, srcx, srcy, width, height, anchor, rotate);
	}
	public boolean drawScaledImage(Image image,int dx,int dy,int dw,int dh,int sx,int sy,int sw,int sh,int anchor,int rotate){
		return main._drawScaledImage(image, dx, dy, dw, dh, sx, sy, sw, sh, anchor, rotate);
	}
	public boolean drawScaledImage(Image image,int dx,int dy,int dw,int dh,int sx,int sy,int sw,int sh,int anchor,int rotate,int alpha){
		return main._drawScaledImage(image, dx, dy, dw, dh, sx, sy, sw, sh, anchor, rotate, alpha);
	}
	/*	drawline function  */
	public void drawRect(int x,int y,int width,int height){
		main._drawRect(x, y, width, height);
	}
	public void fillRectEx(int x,int y,int width,int height,int r,int g,int b){
		main._fillRectEx(x, y, width, height, r, g, b);
	}
	public void setColor(int r,int g,int b){
		main._setColor(r, g, b);
	}
	/**
	 * Cleared by destroy and SetRender, and never assigned an image in this class.
	 */
	protected Image Render;
}
