package com.veldevo.gk2a.GalSDK;

import com.veldevo.gk2a.GkCanvas;

/**
 * Static entry point backed by one instance created on first use; it draws only the 2D data of a
 * primitive.
 */
public class GalSDKGraphics3D {
	
	public static final int NORMAL_NONE = 0;
	
	public static final int NORMAL_PER_FACE = 0x200;
	
	public static final int NORMAL_PER_VERTEX = 0x300;
	
	public static final int COLOR_NONE = 0;
	
	public static final int COLOR_PER_COMMAND = 0x400;
	
	public static final int COLOR_PER_FACE = 0x800;
	
	public static final int TEXTURE_COORD_NONE = 0;
	
	public static final int TEXTURE_COORD_PER_VERTEX = 0x400;
	
	public static final int POINT_SPRITE_PER_COMMAND = 0x1000;
	
	public static final int POINT_SPRITE_PER_VERTEX = 0x3000;
	
	/** Value of alpha blending attribute bits that specifies an add alpha blending equation. */
	public static final int BLEND_ADD = 64;
	
	/** Value of alpha blending attribute bits that specifies a average alpha blending equation. */
	public static final int BLEND_ALPHA = 32;
	
	/** Value of alpha blending attribute bits that specifies a multiply alpha blending equation. */
	public static final int BLEND_MULTIPLY = 256;
	
	/** Value of alpha blending attribute bits that specifies a normal alpha blending equation. */
	public static final int BLEND_NORMAL = 16;
	
	/** Value of alpha blending attribute bits that specifies a subtract alpha blending equation. */
	public static final int BLEND_SUB = 128;
	
	public static final int PRIMITIVE_POINTS = 1;
	
	public static final int PRIMITIVE_POINT_SPRITES = 5;
	
	public static final int PRIMITIVE_LINES = 2;
	
	public static final int PRIMITIVE_TRIANGLES = 3;
	
	public static final int PRIMITIVE_QUADS = 4;
	
	
	public static void renderPrimitives(GalSDKPrimitive primitive) {
		get()._renderPrimitives(primitive);
	}

	/**
	 * Does nothing because renderPrimitives draws at once and keeps nothing queued.
	 */
	public static void flush(){
	}
	
	private static GalSDKGraphics3D get() {
		if(instance == null) {
			instance = new GalSDKGraphics3D();
		}
		return instance;
	}
	
	private GalSDKGraphics3D() {
		
	}
	
	private void _renderPrimitives(GalSDKPrimitive primitive) {
		// Draws onto the current canvas; with no canvas set, the call returns without drawing.
		GkCanvas graphics = GalSDK.getNowGraphics();
		
		// only triangles and quads have 2D vertices to draw
		if(graphics == null || primitive.getVec2D() == null){
			return;
		}
		
		// The vertex array's length is passed as the count, every array is read from index 0, and
		// a primitive without a texture gets a null image.
		graphics.drawTriangles(primitive.getVec2D().length,
				primitive.getVec2D(), 0,
				primitive.getTex2D(), 0,
				primitive.getColor2D(), 0,
				null, 0,
				0,
				primitive.getAttribute(),
				(primitive.getTexture()==null?null:primitive.getTexture().getGkImage()));
		
	}
	
	private static GalSDKGraphics3D instance = null;
}
