/*
 * Integer math helpers behind a singleton created on first use: table-driven cos, sin and atan
 * with 1024 angle units per full turn, and integer square root by Newton iteration. cosTable
 * covers one quarter turn (angles 0 to 256 inclusive) and atanTable has 256 entries. init fills
 * both from a resource stream or a byte array of big-endian ints, cos first. Until then both
 * tables are zero, so cos and sin return 0.
 */
package com.veldevo.gk2a.BsSDK;

import java.io.DataInputStream;

public class BsMath {

	private static BsMath			math;
	private static int[]			atanTable	= new int[256];
	private static int[]			cosTable	= new int[257];

	/* *****************************************
	 ***** BsMath初期化
	 ***** @param テーブルファイルのパス
	 * @return 成功ならtrue
	 ***************************************** */
	public static boolean init(String path){
		return get()._init(path);
	}
	public static boolean init(byte[] table, int off){
		return get()._init(table, off);
	}


	/* *****************************************
	 ***** 平方根 Square root
	 ***** @return 平方根
	 ***** ニュートン法による近似
	 ***************************************** */
	public static int sqrt(int a){
		return get()._sqrt(a);
	}
	public static int sqrt(long a){
		return get()._sqrt(a);
	}


	/* *****************************************
	 ***** サイン Sin
	 ***** @param 1 : θ ( 0～1023 )
	 ***** @return sinθ
	 ***************************************** */
	public static int sin(int theta){
		return get()._sin(theta);
	}


	/* *****************************************
	 ***** コサイン Cos
	 ***** @param 1 : θ ( 0～1023 )
	 ***** @return cosθ
	 ***************************************** */
	public static int cos(int theta){
		return get()._cos(theta);
	}

	/* *****************************************
	 ***** アークタンジェント Arc Tangent
	 ***** @param 1 : tanθ (分子)
	 ***** @param 2 : tanθ (分母)
	 ***** @return θ ( 0～1023 )
	 ***************************************** */
	public static int atan(int num, int den){
		return get()._atan(num, den);
	}

	private BsMath(){}

	private static BsMath get(){
		if( math == null ){
			math = new BsMath();
		}
		return math;
	}
	
	private boolean _init(String path){
		try{
			// Any exception, including a short or missing stream, is logged and reported as false,
			// and entries already read are kept.
			DataInputStream dataInputStream = new DataInputStream(BsCanvas.getMain().getClass().getResourceAsStream(path));

			int i;

			// CosTableの土台を作成
			for( i = 0; i < 257; i++ ){
				cosTable[i] = dataInputStream.readInt();
			}

			// AtanTableを作成
			for( i = 0; i < 256; i++ ){
				atanTable[i] = dataInputStream.readInt();
			}
			dataInputStream.close();

			return true;

		}catch (Exception e){
			BsCanvas.oput("BsMath#init error:" + e);
		}
		return false;
	}
	private boolean _init(byte[] table, int off){
		// Needs 4*257 + 4*256 = 2052 bytes after off; a null or shorter array fails without
		// touching the tables.
		if( table == null || table.length-off < 4*257+4*256) return false;

		// CosTableの土台を作成
		for( int i = 0; i < 257; i++ ){
			int tmp = off+4*i+0;
			// Assembles each entry big-endian, matching DataInputStream.readInt in the stream
			// overload.
			cosTable[i] =  (0xff & table[tmp+0]) << 24; 
			cosTable[i] |=  (0xff & table[tmp+1]) << 16; 
			cosTable[i] |=  (0xff & table[tmp+2]) <<  8; 
			cosTable[i] |=  (0xff & table[tmp+3]) <<  0; 
		}

		// AtanTableを作成
		int offset = off+257*4;
		for( int i = 0; i < 256; i++ ){
			int tmp = offset+4*i+0;
			atanTable[i] =  (0xff & table[tmp+0]) << 24; 
			atanTable[i] |=  (0xff & table[tmp+1]) << 16; 
			atanTable[i] |=  (0xff & table[tmp+2]) <<  8; 
			atanTable[i] |=  (0xff & table[tmp+3]) <<  0; 
		}


		return true;
	}

	private int _sqrt(int a){

		int i, j, k, s;

		// Non-positive input yields 0, which also keeps the divisions below away from zero.
		if( a <= 0 ) return 0;
		// Halves i while doubling j until j >= i, leaving j a power of two near the root as the
		// first guess; for a=100 the loop ends with j=16.
		for( i = a, j = 1; j < i; i >>= 1, j <<= 1 )
			;
		// Five Newton steps follow; for a=100 the guesses are 11, 10, 10, 10, 10.
		k = (a / j + j) >> 1;
		s = (a / k + k) >> 1;
		s = (a / s + s) >> 1;
		s = (a / s + s) >> 1;
		return (a / s + s) >> 1;
	}
	private int _sqrt(long a){

		long i, j, k, s;

		if( a <= 0 ) return 0;
		for( i = a, j = 1; j < i; i >>= 1, j <<= 1 )
			;
		k = (a / j + j) >> 1;
		s = (a / k + k) >> 1;
		s = (a / s + s) >> 1;
		s = (a / s + s) >> 1;
		return (int) ((a / s + s) >> 1);
	}

	private int _sin(int theta){

		// sin(θ) = cos(θ minus a quarter turn); for example sin(256) = cos(0) = cosTable[0].
		return (cos((theta) - (1024 >> 2)));
	}

	private int _cos(int theta){

		int t;

		// Masking wraps any angle into 0..1023, negatives included: -256 becomes 768.
		t = (theta) & (1024 - 1);
		// Each quadrant folds onto the quarter-turn table with a sign flip; t=300 gives
		// -cosTable[212] and t=900 gives cosTable[124].
		if( t < 1024 >> 2 ){
			return (cosTable[(t)]);
		}else if( t < 1024 >> 1 ){
			return (-cosTable[(1024 >> 1) - t]);
		}else if( t < 1024 - (1024 >> 2) ){
			return (-cosTable[t - (1024 >> 1)]);
		}else if( t < 1024 ){
			return (cosTable[1024 - t]);
		}else{
			return 0;
		}
	}

	private int _atan(int num, int den){

		if( num == 0 ){
			if( den == 0 ){
				return 0;
			}
		}
		// A negative denominator is handled by negating both terms and adding a half turn.
		if( den < 0 ){
			return atan0(-num, -den) + (1024 >> 1);
		}
		return atan0(num, den) & (1024 - 1);
	}
	private int atan0(int num, int den){
		if( num < 0 ){
			// A negative numerator swaps the terms and subtracts a quarter turn.
			return atan1(den, -num) - (1024 >> 2);
		}
		return atan1(num, den);
	}
	private int atan1(int num, int den){
		// Equal terms give an eighth turn, 128; otherwise the larger term becomes atan2's divisor,
		// and the result is taken from 256 when the terms were swapped.
		if( num == den ) return 1024 >> 3;
		if( den > num ){
			return (1024 >> 2) - atan2(den, num);
		}
		return atan2(num, den);
	}
	private int atan2(int num, int den){
		if( num == 0 ){
			return 0;
		}
		// The larger term is always num here, so den*256/num falls in 0..255; the table entry is
		// then divided by 64.
		return atanTable[(int) ((((long) den) << 8) / num)] >> 6;
	}
}
