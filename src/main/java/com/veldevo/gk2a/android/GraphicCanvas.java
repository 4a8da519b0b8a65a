/*
 * Draws GkCanvas calls onto an Android Canvas. One shared Paint carries colour, style and text
 * size from call to call. Most methods multiply logical coordinates by a scale factor. Anchors
 * shift the destination so that the given point marks an edge or the centre of the image.
 * Rotations and mirrors are wrapped in save/restore so that they affect only one bitmap. Every
 * image argument is cast to BitmapGkImage.
 */
package com.veldevo.gk2a.android;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;

import com.veldevo.gk2a.GkCanvas;
import com.veldevo.gk2a.GkImage;

public class GraphicCanvas implements GkCanvas{
	/**
	 * Shared by most drawing methods, so colour, style and text size set by one call persist into
	 * later calls such as drawLine, drawString and drawImage.
	 */
	private Paint paint=new Paint();
	private Canvas canvas;
	public GraphicCanvas(Canvas c,float font_size){
		canvas=c;
		paint.setTypeface(Typeface.SANS_SERIF);
		paint.setAntiAlias(true);
		paint.setTextSize(font_size);
	}
	@Override
	public void setColor(int red, int green, int blue) {
		paint.setColor(Color.rgb(red, green, blue));
	}

	@Override
	public void fillRect(int x, int y, int width, int height, int scale) {
		paint.setStyle(Paint.Style.FILL);
		// Example: x=3, y=4, width=10, height=5, scale=2 gives a rectangle from (6,8) to (26,18).
		canvas.drawRect(x*scale, y*scale, (x+width)*scale, (y+height)*scale, paint);
	}
	@Override
	public void fillRectAlpha(int x, int y, int width, int height,int alpha,int scale) {
		paint.setStyle(Paint.Style.FILL);
		paint.setAlpha(alpha);
		canvas.drawRect(x*scale, y*scale, (x+width)*scale, (y+height)*scale, paint);
		// Restores full opacity so the shared paint does not leave later draws translucent.
		paint.setAlpha(255);
	}
	@Override
	public void drawRect(int x, int y, int width, int height, int scale) {
		paint.setStyle(Paint.Style.STROKE);
		// The stroke is 2 logical units wide. It is reset to 0 afterwards, which Android draws as
		// a hairline for later stroked calls.
		paint.setStrokeWidth(2*scale);
		canvas.drawRect(x*scale, y*scale, (x+width)*scale, (y+height)*scale, paint);
		paint.setStrokeWidth(0);
	}
	@Override
	public void drawImage(GkImage img, int x, int y, Anchor anchor) {
		// Coordinates here are not scaled. TOP, CENTER and BOTTOM centre the image on x, and the
		// RIGHT variants put its right edge at x. Example: width 40, CENTER, x=100 draws from
		// x=80.
		switch(anchor){
		case TOP:
		case CENTER:
		case BOTTOM:
			x-=img.getWidth()/2;
			break;
		case RIGHT:
		case TOPRIGHT:
		case BOTTOMRIGHT:
			x-=img.getWidth();
			break;
		}
		// Vertical counterpart: CENTER, RIGHT and LEFT centre on y, the BOTTOM variants put the
		// bottom edge at y, and the TOP variants leave y as the top edge.
		switch(anchor){
		case CENTER:
		case RIGHT:
		case LEFT:
			y-=img.getHeight()/2;
			break;
		case BOTTOM:
		case BOTTOMRIGHT:
		case BOTTOMLEFT:
			y-=img.getHeight();
			break;
		}
		canvas.drawBitmap(((BitmapGkImage)img).getBitmap(), x, y, paint);
	}
	
	@Override
	public void drawLine(int x1, int y1, int x2, int y2, int scale) {
		paint.setStrokeMiter(10);
		canvas.drawLine(x1*scale, y1*scale, x2*scale, y2*scale, paint);
	}
	@Override
	public void drawString(String text, int x, int y, int flag, int scale) {
		// The baseline sits one logical unit above y before scaling.
		canvas.drawText(text, x*scale, (y-1)*scale, paint);
	}
	@Override
	public void drawRegion(GkImage img, int x_src, int y_src, int width,
			int height, Raster raster, int x_dest, int y_dest, Anchor anchor) {
		// Passes identical source and destination sizes, so the region is copied without
		// stretching.
		drawScale(img, x_src, y_src, width, height, raster, x_dest, y_dest, width, height, anchor);
		
	}
	@Override
	public void drawScale(GkImage img, int x_src, int y_src, int src_width,
			int src_height, Raster raster, int x_dest, int y_dest, int dest_width,
			int dest_height, Anchor anchor) {
		switch(anchor){
		case TOP:
		case CENTER:
		case BOTTOM:
			x_dest-=dest_width/2;
			break;
		case RIGHT:
		case TOPRIGHT:
		case BOTTOMRIGHT:
			x_dest-=dest_width;
			break;
		}
		switch(anchor){
		case CENTER:
		case RIGHT:
		case LEFT:
			y_dest-=dest_height/2;
			break;
		case BOTTOM:
		case BOTTOMRIGHT:
		case BOTTOMLEFT:
			y_dest-=dest_height;
			break;
		}
		// Saves the canvas before setRaster changes its matrix, so that restore undoes the
		// rotation or mirror for later draws.
		canvas.save();
		setRaster(raster,x_dest,y_dest,dest_width,dest_height);
		Rect src = new Rect(x_src,y_src,x_src+src_width, y_src+src_height);
		Rect dst = new Rect(x_dest,y_dest,x_dest+dest_width, y_dest+dest_height);
		canvas.drawBitmap(((BitmapGkImage)img).getBitmap(), src, dst, paint);

		canvas.restore();

	}
	/**
	 * Pivots every transform on the destination rectangle's centre, so the image stays in the same
	 * rectangle. Example: x=10, width=20 pivots at x=20. Rotations are negative, which Android
	 * treats as counter-clockwise.
	 */
	private void setRaster(Raster raster, int x, int y, int width, int height) {
		int rotate=0;
		switch(raster){
		case ROTATE_90:
			rotate=-90;
			break;
		case ROTATE_180:
			rotate=-180;
			break;
		case ROTATE_270:
			rotate=-270;
			break;
		case REVERSEX:
			canvas.scale(-1, 1, x+width/2, y+height/2);
			break;
		case REVERSEY:
			canvas.scale(1, -1, x+width/2, y+height/2);
			break;
		case NONE:
			
		}
		if(rotate!=0){
			canvas.rotate(rotate, x+width/2, y+height/2);
		}
	}
	public Canvas getCanvas(){
		return canvas;
	}
	@Override
	public int getCanvasWidth() {
		return canvas.getWidth();
	}
	@Override
	public int getCanvasHeight() {
		return canvas.getHeight();
	}
	@Override
	public void drawTriangles(int numVertices, float[] vertices,
			int vertOffset, float[] texs, int texOffset, int[] colors,
			int colorOffset, short[] indices, int indexOffset, int numIndices,
			int flag, GkImage image) {
		// A local Paint keeps the shader and transfer mode out of the shared paint.
		Paint paint = new Paint();
		if(image != null){
			BitmapGkImage b = (BitmapGkImage)image;
			BitmapShader shader = new BitmapShader(b.getBitmap(),Shader.TileMode.CLAMP,Shader.TileMode.CLAMP);
			paint.setShader(shader);
		}
		// The flag bits are tested in order, so LIGHTEN wins over DARKEN, and DARKEN over
		// MULTIPLY. With none of them set, the default blending applies.
		if((flag&0x40) != 0){
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));
			
		}else if((flag&0x80) != 0){
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));
		}else if((flag&0x100) != 0){
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
		}
		canvas.drawVertices(android.graphics.Canvas.VertexMode.TRIANGLES, numVertices, vertices, vertOffset, texs, texOffset, colors, colorOffset, indices, indexOffset, numIndices, paint);
	}
	@Override
	public void drawImageRectScale(GkImage img, int x_src, int y_src,
			int src_width, int src_height, Raster raster, int x_dest,
			int y_dest, int dest_width, int dest_height, Anchor anchor,
			int scale) {
		// Destination position and size are scaled before anchoring, unlike drawScale. The source
		// rectangle stays in bitmap pixels.
		x_dest*=scale;
		y_dest*=scale;
		dest_width*=scale;
		dest_height*=scale;
		switch(anchor){
		case TOP:
		case CENTER:
		case BOTTOM:
			x_dest-=dest_width/2;
			break;
		case RIGHT:
		case TOPRIGHT:
		case BOTTOMRIGHT:
			x_dest-=dest_width;
			break;
		}
		switch(anchor){
		case CENTER:
		case RIGHT:
		case LEFT:
			y_dest-=dest_height/2;
			break;
		case BOTTOM:
		case BOTTOMRIGHT:
		case BOTTOMLEFT:
			y_dest-=dest_height;
			break;
		}
		canvas.save();
		setRaster(raster,x_dest,y_dest,dest_width,dest_height);
		Rect src = new Rect(x_src,y_src,x_src+src_width, y_src+src_height);
		Rect dst = new Rect(x_dest,y_dest,x_dest+dest_width, y_dest+dest_height);
		canvas.drawBitmap(((BitmapGkImage)img).getBitmap(), src, dst, paint);
		canvas.restore();
	}
	public void setFontSize(float font_size){
		paint.setTextSize(font_size);
	}
	@Override
	public void fillPolygon(int[] xpoints, int[] ypoints, int npoints) {
		Path path = new Path();
		// Needs at least one point. Points are not scaled, and close joins the last point back to
		// the first.
		path.moveTo(xpoints[0], ypoints[0]);
		for (int i = 1; i < npoints; i++) {
			path.lineTo(xpoints[i], ypoints[i]);
		}
		path.close();
		paint.setStyle(Paint.Style.FILL);
		canvas.drawPath(path, paint);
	}
	@Override
	public void drawImageAlpha(GkImage img, int x, int y, Anchor anchor,int alpha) {
		int width = img.getWidth();
		int height = img.getHeight();
		int[] pixels= new int[width*height];
		img.getPixels(pixels, 0, width, 0, 0, width, height);
		// replace the alpha of every non-transparent pixel
		for(int h=0;h<height;h++){
			for(int w=0;w<width;w++){
				int t=h*width+w;
				// Fully transparent pixels stay transparent. Every other pixel has its alpha
				// replaced by the given value rather than multiplied by it.
				if(Color.alpha(pixels[t]) != 0){
					pixels[t]=Color.argb(alpha, Color.red(pixels[t]), Color.green(pixels[t]), Color.blue(pixels[t]));
				}
			}
		}
		Bitmap bm=Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
		// Draws the recoloured copy with a fixed scale of 2, so x and y are logical coordinates.
		drawImageRectScale(new BitmapGkImage(bm),0,0,width,height,Raster.NONE,x,y,width,height,anchor,2);
	}
	

}
