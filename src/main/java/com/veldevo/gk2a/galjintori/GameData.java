/*
 * Converts single-element coordinate arrays between four layout types, and times voice playback.
 * MoveTypePositionReturn undoes MoveTypePosition, and GetScrollInfoX/Y report the offsets those
 * two add for each type. PlayGalVoice starts a voice and records when it should end. UpdateVoice,
 * polled afterwards, stops it once main.elapsedTime passes that point.
 */
package com.veldevo.gk2a.galjintori;

final class GameData
{
	private GameSystemDat gameSystemDat;
	private Main main;

	private boolean voiceFlg;
	private int voiceTime;

	GameData(Main _main) {
		main = _main;
		voiceFlg = false;
		voiceTime = 0;
	}
	GameSystemDat GetGameSystemDat() {
		return(gameSystemDat);
	}

	/**
	 * Changes x[0] and y[0] in place. Type 1 gives x'=240-y and y'=296-x, so (10,20) becomes
	 * (220,286). Type 2 swaps the two and adds 56 to y. Type 3 negates y. Any other type leaves
	 * the point as it is.
	 */
	public static void MoveTypePosition(int x[],int y[],int type){
		switch( type ) {
		case 1:{
			int temp = x[0];
			x[0] = -y[0];
			y[0] = -temp;
			y[0] += 296;
			x[0] += 240;
		}break;
		case 2:{
			int temp = x[0];
			x[0] = y[0];
			y[0] = temp;
			y[0] += 56;
		}break;
		case 3:{
			x[0] = x[0];
			y[0] = -y[0];
		}break;
		case 0:
		default:{
			x[0] = x[0];
			y[0] = y[0];
		}break;
		}
	}
	/**
	 * Reverses MoveTypePosition by taking the offsets off before swapping: type 1 turns (220,286)
	 * back into (10,20).
	 */
	public static void MoveTypePositionReturn(int x[],int y[],int type){
		switch( type ) {
		case 1:{
			y[0] -= 296;
			x[0] -= 240;
			int temp = x[0];
			x[0] = -y[0];
			y[0] = -temp;
		}break;
		case 2:{
			y[0] -= 56;
			int temp = x[0];
			x[0] = y[0];
			y[0] = temp;
		}break;
		case 3:{
			x[0] = x[0];
			y[0] = -y[0];
		}break;
		case 0:
		default:{
			x[0] = x[0];
			y[0] = y[0];
		}break;
		}
	}
	/**
	 * Does the same swaps and negation as MoveTypePosition but adds no offsets.
	 */
	public static void MoveTypePosition2(int x[],int y[],int type){
		switch( type ) {
		case 1:{
			int temp = x[0];
			x[0] = -y[0];
			y[0] = -temp;
		}break;
		case 2:{
			int temp = x[0];
			x[0] = y[0];
			y[0] = temp;
		}break;
		case 3:{
			x[0] = x[0];
			y[0] = -y[0];
		}break;
		case 0:
		default:{
			x[0] = x[0];
			y[0] = y[0];
		}break;
		}
	}
	/**
	 * no chooses the base sound 21, 26 or 31 and the row of lengths. ansnum must be 1, 2, 4, 6 or
	 * 9, otherwise nothing plays. For example, no=1 with ansnum=4 plays sound 28, and the end time
	 * becomes elapsedTime plus twice 1250.
	 */
	public void PlayGalVoice(int ansnum,int no){
		int seno = -1;
		int voiceType = -1;
		int i;
		int voiceLength[][] = {{1500,1125,1625,1437,1000,1312,1500,625,812,1937},
							{2250,1250,2250,1250,1250,1625,1625,937,1000,1625},
							{2500,1125,1937,1000,1000,1625,1437,937,937,2000}};//各ボイスの長さ
		switch(no){
		case 0: seno = 21; voiceType = 0; break;
		case 1: seno = 26; voiceType = 1; break;
		case 2: seno = 31; voiceType = 2; break;
		default : return;
		}
		switch(ansnum){
		case 1: seno += 0; i = 0; break;
		case 2: seno += 1; i = 1; break;
		case 4: seno += 2; i = 3; break;
		case 6: seno += 3; i = 5; break;
		case 9: seno += 4; i = 8; break;
		default : return;
		}
		main.playSound(-2);
		main.playSound(seno);
		voiceFlg = true;
		voiceTime = (voiceLength[voiceType][i]*2 + (int)main.elapsedTime);
	}
	/**
	 * Returns true only once per voice, on the first poll after the end time, after calling
	 * playSound(-3). Every other call returns false.
	 */
	public boolean UpdateVoice(){
		if(voiceFlg) {
			if( main.elapsedTime > voiceTime ) {
		    	main.playSound(-3);
				voiceFlg = false;
				return true;
			}

		}
		return false;
	}
	public static int GetScrollInfoX(int type){
		switch ( type ) {
			case 1: return 240;
		}
		return 0;
	}
	/**
	 * Returns 0 for types 0 and 3, 296 for type 1, and 56 for type 2 or any other value.
	 */
	public static int GetScrollInfoY(int type){
		switch ( type ) {
			case 0:
			case 3: return 0;
			case 1: return 296;
		}
		return 56;
	}

	protected void destroy() {

	}
}
