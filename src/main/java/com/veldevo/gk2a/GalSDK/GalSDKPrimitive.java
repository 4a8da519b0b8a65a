/*
 * Holds a batch of points, lines, triangles, quads or strips as flat int arrays whose sizes are
 * fixed in the constructor from the type, the option flags and the primitive count. The caller
 * fills the local-space vertices through getLocalVertex(), optionally sets a position and a
 * matrix, then calls update(). update() rebuilds the world-space vertex array and, for triangles
 * and quads, flat 2D float arrays of positions, texture coordinates and colors. Those 2D arrays
 * are valid only after update(), and quads come out split into two triangles each.
 */
package com.veldevo.gk2a.GalSDK;

public class GalSDKPrimitive {
	/**
	 * Type codes; each point, line, triangle or quad holds 1, 2, 3 or 4 vertices, while a strip
	 * holds one vertex per count.
	 */
	private static final int PRIMITIVE_POINT    =  1;
	private static final int PRIMITIVE_LINE     =  2;
	private static final int PRIMITIVE_TRIANGLE =  3;
	private static final int PRIMITIVE_QUAD     =  4;
	private static final int PRIMITIVE_STRIP    =  5;
	/**
	 * The normal mode is read from bits 0x300 together, so flat (0x200) and smooth (0x300) are two
	 * values of one field, not independent bits.
	 */
	private static final int PARAM_NORMAL_FLAT  =  0x200;
	private static final int PARAM_NORMAL_SMOOTH=  0x300;
	private static final int PARAM_TEXTURE      =  0x400;
	private static final int PARAM_COLOR        =  0x800;
	private static final int PARAM_FOG          =  0x1000;
	/**
	 * Blend bits; setBlendMode keeps at most one of them set in attribute.
	 */
	private static final int BLEND_TRANSPARENT  =  0x20;
	private static final int BLEND_ALPHA        =  0x40;
	private static final int BLEND_ADD          =  0x80;

	private GalSDKTexture texture = null;
	private int attribute = 0;
	private GalSDKMatrix mat = null;
	/**
	 * World offset added to every vertex after any matrix transform in update().
	 */
	private int xpos = 0, ypos = 0, zpos = 0;

	// 頂点情報
	private int  [] vec    = null;
	private int  [] normal = null;
	private int  [] tex    = null;
	private int  [] color  = null;

    /**
     * Rebuilt by make2DVertices on each update(); only x and y survive, as floats.
     */
    private float[] vec2D   = null;
    private float[] tex2D   = null;
    private int  [] color2D = null;

	private int num;
	private int type;
	private int param;
	/**
	 * Local-space x,y,z per vertex, the same length as vec; update() never writes it, so it is the
	 * caller's source data.
	 */
	private int[] lvertex;

	/**
	 * Example: type 3 with num 2 gives vec and lvertex 2*3*3 = 18 ints, six vertices of x,y,z. A
	 * type code outside 1 to 5 leaves both arrays null.
	 */
	public GalSDKPrimitive( int type, int param, int num ) {
	    this.num  = num;
		this.type = type;
		this.param = param;
		
		switch ( type ) {
		case PRIMITIVE_POINT :
			vec    = new int[ num * 3 ];
			lvertex  = new int[ num * 3 ];
			break;
		case PRIMITIVE_LINE :
			vec    = new int[ num * 3 * 2 ];
			lvertex  = new int[ num * 3 * 2 ];
			break;
		case PRIMITIVE_TRIANGLE :
			vec    = new int[ num * 3 * 3 ];
			lvertex  = new int[ num * 3 * 3 ];
			break;
		case PRIMITIVE_QUAD :
			vec    = new int[ num * 3 * 4 ];
			lvertex  = new int[ num * 3 * 4 ];
			break;
		case PRIMITIVE_STRIP :
			vec = new int[ num * 3 ];
			lvertex = new int[ num * 3 ];
			break;
		}
		
		this.param = 0;
		// Flat normals get one x,y,z per face, for triangles and quads only; smooth normals get
		// one per vertex, 9 ints per triangle or 12 per quad.
		if ( (param & 0x0300) == PARAM_NORMAL_FLAT ) {
			if ( type == GalSDKPrimitive.PRIMITIVE_TRIANGLE || type == GalSDKPrimitive.PRIMITIVE_QUAD ) {
				normal = new int[ num * 3 ];
			}
		} else
    	if ( (param & 0x0300) == PARAM_NORMAL_SMOOTH ) {
			if ( type == GalSDKPrimitive.PRIMITIVE_TRIANGLE ) {
    			normal = new int[ num * 3 * 3 ];
    		} else if ( type == GalSDKPrimitive.PRIMITIVE_QUAD ) {
    			normal = new int[ num * 3 * 4 ];
    		}
    	}
		
    	// Texture coordinates take two ints per vertex: 3 vertices per triangle, 4 per quad or
    	// strip entry.
    	if ( (param & PARAM_TEXTURE) == PARAM_TEXTURE ) {
    		if ( type == GalSDKPrimitive.PRIMITIVE_TRIANGLE ) {
    			tex = new int[ num * 3 * 2 ];
    		} else if ( type == GalSDKPrimitive.PRIMITIVE_QUAD ) {
    			tex = new int[ num * 4 * 2 ];
    		} else if ( type == GalSDKPrimitive.PRIMITIVE_STRIP ) {
    			tex = new int[ num * 4 * 2 ];
    		}
    	} else if ( (param & PARAM_TEXTURE) == PARAM_TEXTURE ) {
            this.param |= PARAM_TEXTURE;
            color = new int[1];  // 単独カラー
        } else if ( (param & PARAM_COLOR) == PARAM_COLOR ) {
            // One color entry per primitive.
            color = new int[num];
        }
    	
    	if ( this.param == 0 ) {
    		if ( (param & PARAM_FOG) == PARAM_FOG ) {
    		}
    	}
	}

	public void setTexture( GalSDKTexture tex ) {
		this.texture = tex;
	}

	public GalSDKTexture getTexture() {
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

	public void setBlendMode( int blend_mode ) {
		// All three blend bits are cleared first, so a value matching none of the cases leaves no
		// blend bit set.
		attribute &= ~(BLEND_TRANSPARENT | BLEND_ALPHA | BLEND_ADD);
		switch ( blend_mode ) {
		case BLEND_TRANSPARENT :
			attribute |= BLEND_TRANSPARENT;
			break;
		case BLEND_ALPHA :
			attribute |= BLEND_ALPHA;
			break;
		case BLEND_ADD :
			attribute |= BLEND_ADD;
			break;
		}
	}
	

	public int getNum(){
		return num;
	}

	 public void setColorKey(boolean colorKey) {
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

	public void setMatrix(GalSDKMatrix mat) {
		this.mat = mat;
	}

	public GalSDKMatrix getMatrix() {
		return mat;
	}

	/**
	 * Example without a matrix: position (10,0,0) and local vertex (1,2,3) give (11,2,3). With a
	 * matrix, mat.transform fills vertexs from lvertex first and the position is added afterwards,
	 * so the offset is never rotated or scaled.
	 */
	public void update() {
	int[] vertexs = this.getVertexArray();
	int numPoints = vertexs.length / 3;

	if ( mat == null ) {
	for ( int i = 0; i < numPoints; i++ ) {
	vertexs[i*3 + 0] = xpos + lvertex[i*3+0];
	vertexs[i*3 + 1] = ypos + lvertex[i*3+1];
	vertexs[i*3 + 2] = zpos + lvertex[i*3+2];
	}	
	} else {
		mat.transform( vertexs, lvertex );
	for ( int i = 0; i < numPoints; i++ ) {
	vertexs[i*3 + 0] += xpos;
	vertexs[i*3 + 1] += ypos;
	vertexs[i*3 + 2] += zpos;
	}
	}
	// The 2D arrays are derived from the vertices just written, so this must come last.
	make2DVertices();
	}
	
	/**
	 * Only triangles and quads are converted; for other types the 2D arrays keep whatever they
	 * held before, null if never built.
	 */
	private void make2DVertices() {
	    int[] vertexs = this.getVertexArray();
		int numPoints = vertexs.length / 3;
		if ( type == GalSDKPrimitive.PRIMITIVE_TRIANGLE ) {
			vec2D = new float[ numPoints * 2];
			for ( int i = 0; i < numPoints; i++ ) {
				vec2D[i*2+0] = vertexs[i*3+0];
				vec2D[i*2+1] = vertexs[i*3+1];
			}

			int[] colors = this.getColorArray();
			if ( colors != null ) {
				color2D = new int[numPoints];
				for ( int i = 0; i < numPoints; i++ ) {
					// One color per triangle, shared by its three vertices: vertex 4 reads
					// colors[4/3] = colors[1]. A one-entry array colors every vertex.
					color2D[i] = colors.length == 1 ? colors[0] : colors[i / 3];
				}
			}

			int[] uv = this.getTextureCoordArray();
			numPoints = vertexs.length / 3;

			if ( uv != null ) {
				tex2D = new float[ numPoints * 2];
				for ( int i = 0; i < numPoints; i++ ) {
					tex2D[i*2+0] = uv[i*2+0];
					tex2D[i*2+1] = uv[i*2+1];
				}
			}
		} else
		if ( type == GalSDKPrimitive.PRIMITIVE_QUAD ) {
			// Here numPoints counts quads: two quads give 24 ints, so 2, and vec2D gets 24 floats,
			// six 2D vertices per quad.
			numPoints = vertexs.length / (3*4);

			// 四角形を三角形(0,1,2)と(0,2,3)に分割
			vec2D = new float[ numPoints * (3*4) ];
			for ( int i = 0; i < numPoints; i++ ) {
				vec2D[i*(3*4)+ 0] = vertexs[i*(3*4)+0*3+0];
				vec2D[i*(3*4)+ 1] = vertexs[i*(3*4)+0*3+1];
				vec2D[i*(3*4)+ 2] = vertexs[i*(3*4)+1*3+0];
				vec2D[i*(3*4)+ 3] = vertexs[i*(3*4)+1*3+1];
				vec2D[i*(3*4)+ 4] = vertexs[i*(3*4)+2*3+0];
				vec2D[i*(3*4)+ 5] = vertexs[i*(3*4)+2*3+1];

				// The second triangle reuses corners 0 and 2, then adds corner 3.
				vec2D[i*(3*4)+ 6] = vertexs[i*(3*4)+0*3+0];
				vec2D[i*(3*4)+ 7] = vertexs[i*(3*4)+0*3+1];
				vec2D[i*(3*4)+ 8] = vertexs[i*(3*4)+2*3+0];
				vec2D[i*(3*4)+ 9] = vertexs[i*(3*4)+2*3+1];
				vec2D[i*(3*4)+10] = vertexs[i*(3*4)+3*3+0];
				vec2D[i*(3*4)+11] = vertexs[i*(3*4)+3*3+1];
			}

			// Each quad's color, or the single shared one, is written to six consecutive entries
			// starting at i*6.
			int[] colors = this.getColorArray();

			if ( colors != null ) {
				color2D = new int[ numPoints * (3*4)];
				for ( int i = 0; i < numPoints; i++ ) {
					color2D[i*(3*2)+0] = colors.length == 1 ? colors[0] : colors[i];
					color2D[i*(3*2)+1] = colors.length == 1 ? colors[0] : colors[i];
					color2D[i*(3*2)+2] = colors.length == 1 ? colors[0] : colors[i];

					color2D[i*(3*2)+3] = colors.length == 1 ? colors[0] : colors[i];
					color2D[i*(3*2)+4] = colors.length == 1 ? colors[0] : colors[i];
					color2D[i*(3*2)+5] = colors.length == 1 ? colors[0] : colors[i];
				}
			}

			int[] uv = this.getTextureCoordArray();
			if ( uv != null ) {
				// Each quad has 8 uv values (4 corners of u,v), copied in the same 0,1,2 then
				// 0,2,3 corner order as the positions.
				tex2D = new float[ numPoints * (2*3*2) ];
				for ( int i = 0; i < numPoints; i++ ) {
					tex2D[i*(2*3*2)+ 0] = uv[i*(2*4)+0];
					tex2D[i*(2*3*2)+ 1] = uv[i*(2*4)+1];
					tex2D[i*(2*3*2)+ 2] = uv[i*(2*4)+2];
					tex2D[i*(2*3*2)+ 3] = uv[i*(2*4)+3];
					tex2D[i*(2*3*2)+ 4] = uv[i*(2*4)+4];
					tex2D[i*(2*3*2)+ 5] = uv[i*(2*4)+5];

					tex2D[i*(2*3*2)+ 6] = uv[i*(2*4)+0];
					tex2D[i*(2*3*2)+ 7] = uv[i*(2*4)+1];
					tex2D[i*(2*3*2)+ 8] = uv[i*(2*4)+4];
					tex2D[i*(2*3*2)+ 9] = uv[i*(2*4)+5];
					tex2D[i*(2*3*2)+10] = uv[i*(2*4)+6];
					tex2D[i*(2*3*2)+11] = uv[i*(2*4)+7];
				}
			}
		}
	}
	
	/**
	 * Packs the type code, the param bits and the blend bits into one int with OR.
	 */
	int getAttribute() {
		return type | param | attribute;
	}
	
	public float [] getVec2D() {
		return vec2D;
	}

	public float [] getTex2D() {
		return tex2D;
	}

	public int [] getColor2D() {
		return color2D;
	}



}
