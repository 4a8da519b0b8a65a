package com.veldevo.gk2a.galjintori;

import com.veldevo.gk2a.GkApplication;
import com.veldevo.gk2a.android.GkActivity;

// ランチャーから起動されるアクティビティ (240x296 の画面を 2倍で描画)
public class GalJintoriActivity extends GkActivity
{
	public GalJintoriActivity()
	{
		super(240, 296, 2);
	}

	protected GkApplication createApplication()
	{
		return new GalJintori();
	}
}
