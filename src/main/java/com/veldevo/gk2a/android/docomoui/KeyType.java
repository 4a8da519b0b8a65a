/*
 * Groups a key set's name with one key plane for portrait and one for landscape orientation; all
 * three are plain mutable fields that stay null until their setters are called.
 */
package com.veldevo.gk2a.android.docomoui;

/**
 * <p>キーセット種別のまとめ。名前と、縦画面用・横画面用のキープレーンを保持する。</p>
 */
public class KeyType {
	private String name;

	/**
	 * Portrait and landscape planes are set separately, so either can be read back as null if only
	 * one was set.
	 */
	private KeyPlane portraitKeyPlane;
	private KeyPlane landscapeKeyPlane;

	public KeyPlane getPortraitKeyPlane() {
		return portraitKeyPlane;
	}

	public void setPortraitKeyPlane(KeyPlane portraitKeyPlane) {
		this.portraitKeyPlane = portraitKeyPlane;
	}

	public KeyPlane getLandscapeKeyPlane() {
		return landscapeKeyPlane;
	}

	public void setLandscapeKeyPlane(KeyPlane landscapeKeyPlane) {
		this.landscapeKeyPlane = landscapeKeyPlane;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
