package com.veldevo.gk2a;

public interface GkRenderTarget {

    public void create(int width, int height, float textSize);
	
	public void setFontSize(float size);

	public GkImage getGkImage();
	
	public GkCanvas getGraphics();
	
	public int getWidth();
	
	public int getHeight();
	
	public void release();
}
