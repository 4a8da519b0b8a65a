/*
 * Plain holder of two int arrays and a one-slot text array, with no behaviour of its own.
 */
package com.veldevo.gk2a.galjintori;

class GameSystemDat {
	int[]				m_ulResourceOffset;		/// アプリバイナリ内のオフセット
	int[]				m_ulResourceSize;		/// 各リソースのサイズ

	String		gameText[]				= new String[1];			// テキスト類
	
}
