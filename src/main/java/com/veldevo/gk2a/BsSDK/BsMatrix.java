/*
 * Accumulates a 4x4 transform in 16.16 fixed point (65536 = 1.0) and applies it to packed xyz
 * integer vertices. Each scale, rotate or translation call writes its parameters into its own
 * preallocated helper matrix and right-multiplies the current matrix by it. transform treats
 * vertices as row vectors, so the operations take effect in call order. identity resets only the
 * current matrix, and tmpMatrix and vec2 are scratch buffers shared by every call on the instance.
 */
package com.veldevo.gk2a.BsSDK;

public class BsMatrix {
	
	private int[][] matrix, tmpMatrix;
	private int[][] scaleMatrix;
	private int[][] rotXMatrix;
	private int[][] rotYMatrix;
	private int[][] rotZMatrix;
	private int[][] transMatrix;
	private int[] vec2 = new int[4];

	public BsMatrix(){
		tmpMatrix = new int[4][4]; /* ... temporary matrix */
		matrix = new int[][] { { 65536,     0,     0,     0 }, //  1.000,  0.000,  0.000,  0.000
								   {     0,  65536,     0,     0 },  //  0.000,  1.000,  0.000,  0.000 
								   {     0,      0,  65536,     0 },  //  0.000,  0.000,  1.000,  0.000
								   {     0,      0,     0,  65536 } };//  0.000,  0.000,  0.000,  1.000

		scaleMatrix = new int[][] {	{ 65536,     0,     0,     0 }, //  1.000,  0.000,  0.000,  0.000 
									{     0,  65536,     0,     0 }, //  0.000,  1.000,  0.000,  0.000 
									{     0,      0,  65536,     0 }, //  0.000,  0.000,  1.000,  0.000 
									{     0,      0,	    0,  65536 } };//  0.000,  0.000,  0.000,  1.000

		rotXMatrix = new int[][] {	{ 65536,     0,     0,     0 }, //  1.000,  0.000,  0.000,  0.000 
									{     0,  65536,     0,     0 }, //  0.000,  1.000,  0.000,  0.000 
									{     0,      0,  65536,     0 }, //  0.000,  0.000,  1.000,  0.000 
									{     0,      0,	    0,  65536 } };//  0.000,  0.000,  0.000,  1.000

		rotYMatrix = new int[][] {	{ 65536,     0,     0,     0 }, //  1.000,  0.000,  0.000,  0.000 
									{     0,  65536,     0,     0 }, //  0.000,  1.000,  0.000,  0.000 
									{     0,      0,  65536,     0 }, //  0.000,  0.000,  1.000,  0.000 
									{     0,      0,	    0,  65536 } };//  0.000,  0.000,  0.000,  1.000

		rotZMatrix = new int[][] {	{ 65536,     0,     0,     0 }, //  1.000,  0.000,  0.000,  0.000 
									{     0,  65536,     0,     0 }, //  0.000,  1.000,  0.000,  0.000 
									{     0,      0,  65536,     0 }, //  0.000,  0.000,  1.000,  0.000 
									{     0,      0,	    0,  65536 } };//  0.000,  0.000,  0.000,  1.000

		transMatrix = new int[][] {	{ 65536,     0,     0,     0 }, //  1.000,  0.000,  0.000,  0.000 
									{     0,  65536,     0,     0 }, //  0.000,  1.000,  0.000,  0.000 
									{     0,      0,  65536,     0 }, //  0.000,  0.000,  1.000,  0.000 
									{     0,      0,	    0,  65536 } };//  0.000,  0.000,  0.000,  1.000
	}
	
	
	public void identity() {
		matrix[0][0] =	 65536; matrix[0][1] =	     0;	 matrix[0][2] =	     0; matrix[0][3] =	     0;
		matrix[1][0] =	     0;	matrix[1][1] =	 65536; matrix[1][2] =	     0; matrix[1][3] =	     0;
		matrix[2][0] =	     0;	matrix[2][1] =	     0; matrix[2][2] =	 65536; matrix[2][3] =	     0;
		matrix[3][0] =	     0;	matrix[3][1] =	     0; matrix[3][2] =	     0; matrix[3][3] =	 65536;
	}
	public void scale(int x, int y, int z) {
		// Factors are fixed point because matrixMul shifts products right by 16: 65536 keeps an
		// axis and 131072 doubles it.
		scaleMatrix[0][0] =	        x;
		scaleMatrix[1][1] =	               y;
		scaleMatrix[2][2] =	                      z;
		matrixMul(scaleMatrix);
	}
	public void rotateX(int degree) {
		// Angles go to BsMath.cos and sin, so they use its 1024-per-turn scale and give 0 until
		// BsMath is initialised.
		rotXMatrix[1][1] =  BsMath.cos(degree);
		rotXMatrix[1][2] =  BsMath.sin(degree);
		rotXMatrix[2][1] =        -rotXMatrix[1][2];
		rotXMatrix[2][2] =         rotXMatrix[1][1];
		matrixMul(rotXMatrix);
	}
	public void rotateY(int degree) {
		rotYMatrix[0][0] =  BsMath.cos(degree);
		// The Y rotation puts -sin in row 0 and +sin in row 2, the reverse of the X and Z layouts.
		rotYMatrix[0][2] =       -BsMath.sin(degree);
		rotYMatrix[2][0] =	       -rotYMatrix[0][2];
		rotYMatrix[2][2] =	        rotYMatrix[0][0];
		matrixMul(rotYMatrix);
	}
	public void rotateZ(int degree) {
		rotZMatrix[0][0] =  BsMath.cos(degree);
		rotZMatrix[0][1] =  BsMath.sin(degree);
		rotZMatrix[1][0] =	       -rotZMatrix[0][1];
		rotZMatrix[1][1] =	        rotZMatrix[0][0];
		matrixMul(rotZMatrix);
	}
	public void translation(int x, int y, int z) {
		// Translation sits in row 3 and is shifted into 16.16, so x, y and z are whole units.
		transMatrix[3][0] =	 x<<16;
		transMatrix[3][1] =	 y<<16;
		transMatrix[3][2] =	 z<<16;
		matrixMul(transMatrix);
	}
	public int[] transform( int[] dst, int[] src){
		long x;
		int vnum = src.length/3;
		// w is 1, not 65536, so row 3 adds its 16.16 value once and the final shift yields plain
		// integers; after translation(5,0,0), x=1 becomes (65536 + 327680) >> 16 = 6.
		vec2[3] =     1;
		// Handles src.length/3 vertices and ignores any 1 or 2 leftover values; dst must hold at
		// least as many entries.
		for(int i=0, off = 0; i<vnum; off = ++i*3 ) {
			// Copying the vertex into vec2 before any write lets dst be the same array as src.
			vec2[0] = src[off+0];
			vec2[1] = src[off+1];
			vec2[2] = src[off+2];
			for(int j=0; j<3; j++ ){
				x = 0;
				for(int k=0; k<4; k++) x += (long) vec2[k] * matrix[k][j];
				dst[off + j]=(int) (x >> 16);
			}
		} 
		return dst;
	}
	/**
	 * Sets matrix = matrix × mat, with each element the long sum of four products shifted right by
	 * 16.
	 */
	private void matrixMul(int[][] mat){
		int j, k;
		long x;

		/* ... multiply current matrix by temporary matrix */
		for( j = 0; j < 4; j++ ){
			// The copy is needed because the loop below overwrites matrix[j][k] while later
			// columns of the same row still read the old row values.
			for( k = 0; k < 4; k++ ){
				tmpMatrix[j][k] = matrix[j][k];
			}
		}
		for( j = 0; j < 4; j++ ){
			for( k = 0; k < 4; k++ ){
				x = 0;
				for( int l = 0; l < 4; l++ ){
					// Each int-by-int product fits in a long, so the sum is exact before the shift
					// back to 16.16.
					x += (long) tmpMatrix[j][l] * mat[l][k];
				}
				matrix[j][k] = (int) (x >> 16);
			}
		}
	}
}
