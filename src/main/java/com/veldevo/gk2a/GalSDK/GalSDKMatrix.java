/*
 * Accumulates a 4x4 transform in 16.16 fixed point, where 65536 means 1.0, and applies it to
 * packed xyz points. scale and translation load a helper matrix and right-multiply it into matrix,
 * so under the row-vector convention used by transform, later calls take effect after earlier
 * ones. identity resets the accumulation.
 */
package com.veldevo.gk2a.GalSDK;

public class GalSDKMatrix {

    private int[] vec2 = new int[4];

    private int[][] tmpMatrix = new int[4][4];

    private int[][] matrix;

    private int[][] scaleMatrix;

    private int[][] rotXMatrix;

    private int[][] rotYMatrix;

    private int[][] rotZMatrix;

    private int[][] transMatrix;

    public GalSDKMatrix() {
        matrix = new int[][]{{65536, 0, 0, 0}, {0, 65536, 0, 0}, {0, 0,
                65536, 0}, {0, 0, 0, 65536}};
        scaleMatrix = new int[][]{{65536, 0, 0, 0}, {0, 65536, 0, 0}, {0, 0,
                65536, 0}, {0, 0, 0, 65536}};
        rotXMatrix = new int[][]{{65536, 0, 0, 0}, {0, 65536, 0, 0}, {0, 0,
                65536, 0}, {0, 0, 0, 65536}};
        rotYMatrix = new int[][]{{65536, 0, 0, 0}, {0, 65536, 0, 0}, {0, 0,
                65536, 0}, {0, 0, 0, 65536}};
        rotZMatrix = new int[][]{{65536, 0, 0, 0}, {0, 65536, 0, 0}, {0, 0,
                65536, 0}, {0, 0, 0, 65536}};
        transMatrix = new int[][]{{65536, 0, 0, 0}, {0, 65536, 0, 0}, {0, 0,
                65536, 0}, {0, 0, 0, 65536}};
    }

    public void identity() {
        matrix[0][0] = 65536;
        matrix[0][1] = 0;
        matrix[0][2] = 0;
        matrix[0][3] = 0;
        matrix[1][0] = 0;
        matrix[1][1] = 65536;
        matrix[1][2] = 0;
        matrix[1][3] = 0;
        matrix[2][0] = 0;
        matrix[2][1] = 0;
        matrix[2][2] = 65536;
        matrix[2][3] = 0;
        matrix[3][0] = 0;
        matrix[3][1] = 0;
        matrix[3][2] = 0;
        matrix[3][3] = 65536;
    }

    /**
     * Factors are fixed point: 65536 leaves an axis unchanged and 131072 doubles it.
     */
    public void scale(int sx, int sy, int sz) {
        scaleMatrix[0][0] = sx;
        scaleMatrix[1][1] = sy;
        scaleMatrix[2][2] = sz;

        this.matrixMul(scaleMatrix);
    }

    public void translation(int tx, int ty, int tz) {
        // Offsets are whole units shifted into 16.16; e.g. identity followed by translation(5,0,0)
        // leaves matrix[3][0] at 5<<16.
        transMatrix[3][0] = (tx << 16);
        transMatrix[3][1] = (ty << 16);
        transMatrix[3][2] = (tz << 16);

        this.matrixMul(transMatrix);
    }

    public int[] transform(int[] dst, int[] vec3) {

        // Only whole triples are read, and dst must hold at least 3*size entries; dst may be vec3
        // itself because each triple is copied into vec2 before its results are written.
        int size = vec3.length / 3;
        // w is a plain 1, not 65536, so coordinates go in and come out as integers: after
        // translating by 5, the point (1,2,3) gives x = (65536 + (5<<16)) >> 16 = 6.
        vec2[3] = 1;

        for (int i = 0; i < size; i++) {
            vec2[0] = vec3[i * 3 + 0];
            vec2[1] = vec3[i * 3 + 1];
            vec2[2] = vec3[i * 3 + 2];

            for (int j = 0; j < 3; j++) {
                long buf = 0L;

                for (int k = 0; k < 4; k++) {
                    buf += (long) vec2[k] * (long) matrix[k][j];
                }

                dst[i * 3 + j] = (int) (buf >> 16);
            }
        }

        return dst;
    }

    private void matrixMul(int[][] operand) {
        // The snapshot is needed because matrix is overwritten while its old rows are still being
        // read.
        for(int i=0; i<4; ++i) {
            for(int j=0; j<4; ++j) {
                tmpMatrix[i][j] = matrix[i][j];
            }
        }

        for(int i=0; i<4; ++i) {
            for(int j=0; j<4; ++j) {
                long buf = 0;

                for(int k=0; k<4; ++k) {
                    buf += (long)tmpMatrix[i][k] * (long)operand[k][j];
                }

                // Products are summed in long and shifted back to 16.16, and the cast to int
                // truncates any result beyond int range.
                matrix[i][j] = (int)(buf >> 16);
            }
        }
    }
}
