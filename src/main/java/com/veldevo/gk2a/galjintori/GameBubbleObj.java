/*
 * Models one bubble or a small cluster of bubbles. Init sets the type, position, count and a
 * random size with its hit area. Update advances the anime counter each frame: a burst finishes
 * after 5 frames and returns 1 to the caller, while a clear removes the bubble itself after 20
 * frames. SetBurst and SetClear are mutually exclusive, since the first one called wins. Draw
 * picks burst images, fading images or normal images from that state.
 */
package com.veldevo.gk2a.galjintori;

import com.veldevo.gk2a.GalSDK.Image;

class GameBubbleObj extends GameObj{
	public final static int BUBBLE_TYPE_NOT_USE = 0;	//未使用
	public final static int BUBBLE_TYPE_BUBBLE = 1;	//泡１つ
	public final static int BUBBLE_TYPE_BUBBLE_LARGE = 2;	//泡複数

	public final static int BUBBLE_SIZE_0 = 0;
	public final static int BUBBLE_SIZE_1 = 1;
	public final static int BUBBLE_SIZE_2 = 2;

	/**
	 * X and y offsets for each bubble in a cluster, read by index i in every Draw loop.
	 */
	public final static int BUBBLE_X[] = {0,-5, 5};
	public final static int BUBBLE_Y[] = {0,20,10};

	private int bubbleType = 0;	//泡の種類
	private int bubbleNum = 0;
	private int bubbleSize = 0;
	private boolean burst = false;
	private boolean clear = false;

	GameBubbleObj(Main _main) {
		super(_main);
		hitArea = 13;
	}
	@Override
	protected void destroy() {
		super.destroy();
	}
	public void Init(int type,int x,int y) {
		bubbleType = type;
		this.vec.SetPos(x,y);
		if(bubbleType==BUBBLE_TYPE_BUBBLE_LARGE){
			bubbleNum = Main.random(2,4);
		}else{
			bubbleNum = 1;
		}
		burst = false;
		clear = false;
		anime = 0;
		// Case 0 gives size 0 with hit area 8, case 1 gives size 1 with hit area 6, and any other
		// value gives size 2 with hit area 10.
		int r = Main.random(0,3);
		switch(r) {
		case 0:		bubbleSize=BUBBLE_SIZE_0;	hitArea = 8;	break;
		case 1:		bubbleSize=BUBBLE_SIZE_1;	hitArea = 6;	break;
		default:	bubbleSize=BUBBLE_SIZE_2;	hitArea = 10;	break;
		}
	}
	public int Update() {
		anime++;
		// A return of 1 asks the caller to reclaim the bubble; the clear path calls Remove itself
		// and still returns 0.
		if(burst && anime >= 5){
			return 1;	//破裂アニメが終わったので消去回収
		}else if(clear && anime >= 20){
			Remove();
		}
		return 0;
	}
	public void Draw(int moveType, int dy) {
		int[] x = new int[1];
		int[] y = new int[1];
		x[0] = vec.GetX();
		y[0] = vec.GetY()-dy;

		// One-element arrays are passed so any change the call makes to x[0] and y[0] is seen by
		// the drawing below.
		GameData.MoveTypePosition(x, y, moveType);
		if(bubbleType == BUBBLE_TYPE_BUBBLE || bubbleType == BUBBLE_TYPE_BUBBLE_LARGE){
			if(burst) {
				for(int i = 0; i < bubbleNum; ++i) {
					drawImage(getImage(65 + bubbleSize), x[0] + BUBBLE_X[i], y[0] + BUBBLE_Y[i], AnchorPoint.Center, 0);
				}
			}else if(clear){
				// 30/10 is 3, so alpha = 30 - 3*anime/2; at anime 4 it is 24, and it reaches 0 at
				// anime 20, the frame on which Update calls Remove.
				int	alpha = 30-(30/10*anime)/2;
				if(alpha<0) alpha = 0;
				Image targetImage = main.getAlphaImage(this.getImage(62 + bubbleSize),alpha);
				for(int i = 0; i < bubbleNum; ++i) {
					drawImage(targetImage, x[0] + BUBBLE_X[i], y[0] + BUBBLE_Y[i], AnchorPoint.Center, 0);
				}
			}else{
				Image targetImage =  this.getImage(62 + bubbleSize);
				for(int i = 0; i < bubbleNum; ++i) {
					drawImage(targetImage, x[0] + BUBBLE_X[i], y[0] + BUBBLE_Y[i], AnchorPoint.Center, 0);
				}
			}
		}
	}
	public int GetBubbleFlg() {
		return bubbleType;
	}

	public void SetBurst() {
		// Ignored once either flag is set; only Init clears both flags again.
		if(!burst && !clear){
			burst = true;
			anime = 0;
		}
	}
	public void Remove() {
		bubbleType = BUBBLE_TYPE_NOT_USE;
		// Moves the bubble to -100,-100 and marks its type as unused, so Draw skips it.
		this.vec.SetPos(-100,-100);
		anime = 0;
		burst = false;
	}
	public int GetBubbleNum() {
		return bubbleNum;
	}
	public boolean GetBurst(){
		return burst;
	}
	public void SetClear() {
		if(!burst && !clear){
			clear = true;
			anime = 0;
		}
	}
	public boolean GetClear(){
		return clear;
	}

}
