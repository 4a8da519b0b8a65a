package com.veldevo.gk2a;

public interface GkCanvas {
	public enum Anchor {
		TOPLEFT, TOP, TOPRIGHT,
		LEFT, CENTER, RIGHT,
		BOTTOMLEFT, BOTTOM, BOTTOMRIGHT
	}
	public enum Raster {
		NONE,
		ROTATE_90,
		ROTATE_180,
		ROTATE_270,
		REVERSEX,
		REVERSEY
	}
    public void setColor(int r, int g, int b);
    public void drawLine(int x1, int y1, int x2, int y2, int scale);
    public void drawRect(int x, int y, int width, int height, int scale);
    public void fillRect(int x, int y, int width, int height, int scale);
    public void drawString(String str, int x, int y, int align, int scale);
    public void drawImage(GkImage source, int x, int y, Anchor anchor);
    public void drawImageAlpha(GkImage source, int x, int y, Anchor anchor, int alpha);
    public void fillRectAlpha(int x, int y, int w, int h, int alpha, int scale);

    public void drawScale(GkImage source, int srcx, int srcy, int srcw, int srch, Raster raster,
            int dstx, int dsty, int dstw, int dsth, Anchor anchor);
    public void drawRegion(GkImage source, int srcx, int srcy, int srcw, int srch, Raster raster,
            int dstx, int dsty, Anchor anchor);

    public void drawImageRectScale(GkImage source, int srcx, int srcy, int srcw, int srch, Raster raster,
            int dstx, int dsty, int dstw, int dsth, Anchor anchor, int scale);
    
    public void fillPolygon(int[] x, int[] y, int n);
    
    public void drawTriangles(int numVertices, float[] vertices, int vertOffset, float[] texs, int texOffset, int[] colors, int colorOffset, short[] indices, int indexOffset, int numIndices, int flag, GkImage texture);
    
    public int getCanvasWidth();
    public int getCanvasHeight();
}
