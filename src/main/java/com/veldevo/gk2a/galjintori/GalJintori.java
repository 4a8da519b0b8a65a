package com.veldevo.gk2a.galjintori;

import com.veldevo.gk2a.GalSDK.GalMidlet;

// ギャル陣取り アプリケーション
public class GalJintori extends GalMidlet
{
	private Main main;

	// ゲームを生成し、専用スレッドで動かす
	protected void start()
	{
		main = new Main(this);
		Thread thread = new Thread(main, "GalJintori");
		thread.setDaemon(true);
		thread.start();
	}
}
