package com.veldevo.gk2a.BsSDK;

public class BsFile {
	/**
	 * リソースファイルを読み込む
	 * @param name ファイル名
	 * @return データ、ない場合null
	 */
	public static byte[] loadResource(String name){
		return BsCanvas.getMain().getVirtualDevice().loadFile(name);
	}
}
