/*
 * Stores a primitive's local and world vertex arrays, optional normals, UVs and colors sized from
 * its type and flag bits, a position, an optional BsMatrix, a texture and blend bits. The caller
 * fills the local vertices through getLocalVertex(), then update() computes world vertices into
 * the vertex array and rebuilds flat 2D arrays from them. For type 3 the 2D arrays keep x and y of
 * each vertex; for type 4 each four-vertex element is split into two triangles. getAttribute()
 * packs type, flags and blend mode into one int.
 */
package com.veldevo.gk2a.BsSDK;

public class BsPrimitive {
	private BsTexture texture	= null;
	private int attribute		= 0;
	private BsMatrix mat		= null;
	private int xpos			= 0;
	private int ypos			= 0;
	private int zpos			= 0;
	private int num;
	private int  type;
	private int  param;
	private int[] vec = null;	
	private int[] lvertex;	
	private int[] normal = null;
	private int[] tex = null;
	private int[] color		= null;
	// 2D描画用
	private float[] vec2D = null;
	private float[] tex2D = null;
	private int[] color2D	= null;

	
	public BsPrimitive( int type, int param, int num ){
		this.num = num;
		this.type = type;
		this.param = param;

		// Each vertex takes three ints: types 1 and 5 hold one vertex per element, 2 two, 3 three
		// and 4 four, so type 3 with num 2 gives 18 ints. Any other type leaves both arrays null.
		switch( type ) {
		case 1:
		case 5:
			vec = new int[ num * 3 ];
			lvertex = new int[num * 3 ];
			break;
		case 2:
			vec = new int[ num * 6 ];
			lvertex = new int[num * 6 ];
			break;
		case 3:
			vec = new int[ num * 9 ];
			lvertex = new int[num * 9 ];
			break;
		case 4:
			vec = new int[ num * 12 ];
			lvertex = new int[num * 12 ];
			break;
		}

		this.param = 0;

		// -- 頂点法線
		if( (param & 0x300) == 0x200 ){
			if( type == 3 || type == 4 )
				normal = new int[ num * 3 ];
		}
		else if( (param & 0x300) == 0x300 ) {
			if( type == 3 )
				normal = new int[ num * 9 ];
			else if( type == 4 )
				normal = new int[ num * 12 ];
		}

		// -- UV
		if( (param & 0x400) == 0x400 ) {
			if( type == 3 )
				tex = new int[ num * 6 ];
			else if( type == 4 )
				tex = new int[ num * 8 ];
			else if( type == 5 )
				tex = new int[ num * 8 ];
		}
		else if( (param & 0x400) == 0x400 ) {
			this.param |= 0x400;
			color = new int[1];
		}
		else if( (param & 0x800) == 0x800 ) {
			color = new int[num];
		}

		if( this.param == 0 ){
			// -- インデックス
			if( (param & 0x1000) != 0x1000 ) {
			}
		}

	}

	public void setTexture( BsTexture texture ) {
		this.texture = texture;
	}

	public BsTexture getTexture() {
		return texture;
	}

	public int[] getVertexArray() {
		return vec;
	}

	public int[] getNormalArray() {
		return normal;
	}

	public int[] getTextureCoordArray() {
		return tex;
	}

	public int[] getColorArray() {
		return color;
	}

	/**
	 * ブレンドモードをセットする
	 * @param b ブレンドモード
	 */
	public void setBlendMode( int b ) {
		// Clears the three blend bits 0xE0 before setting one; 32, 64 and 128 map to the same bit
		// values, and any other value leaves all blend bits cleared.
		attribute &= ~0xE0;
		switch( b ) {
			case 32: 	attribute |= 0x20; break;
			case 64: 	attribute |= 0x40; break;
			case 128:	attribute |= 0x80; break;
		}
	}

	public int getNum() {
		return num;
	}

	public void setPosition( int x, int y, int z ) {
		xpos = x;
		ypos = y;
		zpos = z;
	}

	public int getX() {
		return xpos;
	}
	public int getY() {
		return ypos;
	}
	public int getZ() {
		return zpos;
	}
	public int[] getLocalVertex() {
		return lvertex;
	}

	public void setMatrix( BsMatrix mat ) {
		this.mat = mat;
	}

	public BsMatrix getMatrix() {
		return mat;
	}
	

	public void setColorKey(boolean b) {}
	
	/**
	 * Requires the local vertices to be filled. Without a matrix each world coordinate is the
	 * local one plus the position, so local (1,2,3) at position (10,0,0) becomes (11,2,3); with a
	 * matrix, the local array is transformed into the vertex array first and the position is added
	 * afterward.
	 */
	public void update(){
		// -- Matrixによる座標計算
		int[] vec = getVertexArray();
		int numvertex = vec.length / 3;
		
		if( mat == null ) {
			for( int i=0; i < numvertex; i++ ) {
				vec[i * 3 + 0] = xpos + lvertex[i * 3 + 0];
				vec[i * 3 + 1] = ypos + lvertex[i * 3 + 1];
				vec[i * 3 + 2] = zpos + lvertex[i * 3 + 2];
			}
		}
		else {
			mat.transform( vec, lvertex );
			for( int i=0; i < numvertex; i++ ) {
				vec[i*3+0] += xpos;
				vec[i*3+1] += ypos;
				vec[i*3+2] += zpos;
			}
		}
		// Must follow the world-coordinate pass because the 2D arrays are copied from the vertex
		// array.
		make2DVertices();
	}
	
	private void make2DVertices(){
		// -- 2D描画用に変換 --
		int[] vert = getVertexArray();

		int numvertex = vert.length / 3;
		if( type == 3 ) {

			// 頂点座標
			vec2D = new float[ numvertex * 2 ];

			for( int i=0; i < numvertex; i++ ) {
				vec2D[i* 2+0] = vert[i*3+0];
				vec2D[i* 2+1] = vert[i*3+1];
			}

			// カラー
			int[] wc = getColorArray();
			// Color values are copied unchanged into a new array of the same length.
			if( wc != null ) {
				color2D = new int[wc.length];
				for( int i = 0; i < wc.length; i++ )
					color2D[i] = wc[i];
			}

			// UV
			int[] t = getTextureCoordArray();
			if( t != null ) {
				numvertex = t.length / 2;
				tex2D = new float[ numvertex * 2 ];

				for( int i=0; i < numvertex; i++ ) {
					tex2D[i* 2+0] = t[i*2+0];
					tex2D[i* 2+1] = t[i*2+1];
				}
			}

		}
		else if( type == 4 ) {
			// 頂点座標
			int num = vec.length / 12;

			// Two triangles of three 2D vertices give 12 floats per quad, the same count as the
			// quad's 3D ints.
			int n = num * 12;
			vec2D = new float[ n ];

			for( int i=0; i < num; i++ ) {
				// The first triangle takes corners 0, 1, 2 (x at offsets 0, 3, 6) and the second
				// takes corners 0, 2, 3 (offsets 0, 6, 9); z values are dropped.
				vec2D[i*12+ 0] = vert[i*12+0];
				vec2D[i*12+ 1] = vert[i*12+1];
				vec2D[i*12+ 2] = vert[i*12+3];
				vec2D[i*12+ 3] = vert[i*12+4];
				vec2D[i*12+ 4] = vert[i*12+6];
				vec2D[i*12+ 5] = vert[i*12+7];

				vec2D[i*12+ 6] = vert[i*12+0];
				vec2D[i*12+ 7] = vert[i*12+1];
				vec2D[i*12+ 8] = vert[i*12+6];
				vec2D[i*12+ 9] = vert[i*12+7];
				vec2D[i*12+10] = vert[i*12+9];
				vec2D[i*12+11] = vert[i*12+10];
			}

			// カラー
			//		{0,1,2} {0,2,3}
			int[] wc = getColorArray();
			if( wc != null ) {
				color2D = new int[n];

				for( int i=0; i < num; i++ ) {
					int c = i * 6;
					// A one-entry color array is shared by every vertex; otherwise quad i's color
					// fills six consecutive entries starting at i * 6.
					color2D[c+0] = wc.length == 1 ? wc[0] : wc[i];
					color2D[c+1] = wc.length == 1 ? wc[0] : wc[i];
					color2D[c+2] = wc.length == 1 ? wc[0] : wc[i];

					color2D[c+3] = wc.length == 1 ? wc[0] : wc[i];
					color2D[c+4] = wc.length == 1 ? wc[0] : wc[i];
					color2D[c+5] = wc.length == 1 ? wc[0] : wc[i];
				}
			}

			// UV
			int[] t = getTextureCoordArray();
			if( t != null ) {
				tex2D = new float[n];

				for( int i=0; i < num; i++ ) {
					int c  = i * 12;
					int ct = i * 8;

					// UVs follow the same corner split at two ints per corner, so offsets 0 to 5
					// come first and then 0, 1, 4, 5, 6, 7.
					tex2D[c+0] = t[ct+0];
					tex2D[c+1] = t[ct+1];
					tex2D[c+2] = t[ct+2];
					tex2D[c+3] = t[ct+3];
					tex2D[c+4] = t[ct+4];
					tex2D[c+5] = t[ct+5];

					tex2D[c+ 6] = t[ct+0];
					tex2D[c+ 7] = t[ct+1];
					tex2D[c+ 8] = t[ct+4];
					tex2D[c+ 9] = t[ct+5];
					tex2D[c+10] = t[ct+6];
					tex2D[c+11] = t[ct+7];
				}
			}
		}
	}

	int getAttribute() {
		// Combines the type, the stored flag field and the blend bits into one value for package
		// code.
		return type | param | attribute;
	}

	public float[] getVec2D(){
		return vec2D;
	}
	
	public float[] getTex2D(){
		return tex2D;
	}
	
	public int[] getColor2D(){
		return color2D;
	}
}
