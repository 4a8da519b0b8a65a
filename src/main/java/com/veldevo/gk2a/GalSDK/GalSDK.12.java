package com.veldevo.gk2a.GalSDK;
import java.io.InputStream;

public class GalSDK implements Runnable {

    private static int max_gal_save = 4;

	private static String mesStr[];

	public static int[][] 			galSave;
	private static int[] 			_v 						=
			new int[160];
	private static Image 			image[];
	private static InputStream 		is;
	public int[]					_gv;
	public int[][]					_gvv;

	protected static String _s[] = new String[12];
	

	protected final void drawMessage_noClearCount() {

		if (_v[120] == 1) {
			_gv[8] = _v[121];
			_gv[10] = _v[95];
			_gv[9] = _v[122];
			_gv[11] = _v[71];
			drawMessageWindow(_v[121], _v[95], _v[122], _v[71], 1);
		}


		if (_v[70] > 0) {
			int tmpBaseX = _v[59] + 4;
			int tmpBaseY = _v[60] + 12;
			_s[0] = _s[1];
			for (int i = 0; i < mesStr.length; i++, tmpBaseY += stringHeight()
					+ (_v[69] == 0 ? 2 : 4)) {
				boolean isAddWin = false;
				if (_v[69] == 0) {
					if (i == 0)
						i = _v[67];
					else if (i > _v[100])
						break;
				}
				else if (_v[69] == 1) {
					tmpBaseX = _v[59] + 4
							+ (image[0].getWidth() + 4) * 2;
					if (i == _v[67]) {

						drawScaledImage(	image[0],
											_v[59] + 4,
											 tmpBaseY	+ (stringHeight() >> 1) - 8 + _v[96],
											image[0].getWidth() * 2,
											image[0].getHeight() * 2,
											0, 0,
											image[0].getWidth(),
											image[0].getHeight(), 3, 0, 1);

						isAddWin = true;
					}
					if (_gv[12] == 0) {
						if (i == _v[67]) {
							drawScaledImage(image[0], _v[59] + 4, tmpBaseY
									+ (stringHeight() >> 1) - 8 + _v[96], image[0]
									.getWidth() * 2, image[0].getHeight() * 2, 0, 0,
									image[0].getWidth(), image[0].getHeight(), 3, 0, 1);
							isAddWin = true;
						}
						for (int a = 0; a < max_gal_save; a++) {
							System.out.println("galSave[a][0] =" + galSave[a][0]);
						}
						if (_v[138] == 1) {
							if (_gv[15] > 0) {
								for (int a = 0; a < max_gal_save; a++) {
									if (galSave[a][0] == _gvv[0][i
											+ (_gv[14] * 10)]) {
										_gvv[1][i + (_gv[14] * 10)] = 5;
										break;
									}
								}
								if (_gvv[1][i + (_gv[14] * 10)] == 0) {
									drawScaledImage(image[42], (_v[121] + _v[122])
											- ((image[42].getWidth() * 2) + 24),
											tmpBaseY + (stringHeight() >> 1) - 8,
											image[42].getWidth() * 2, image[42]
											.getHeight() * 2, 0, 0, image[42]
											.getWidth(), image[42].getHeight(),
											3, 0, 1);
									// pick the sprite-sheet quadrant for the current animation frame
									int u = 0;
									int v = 0;
									if (_v[139] / 2 % 7 == 0) {
										u = image[18].getWidth() / 2;
										v = image[18].getHeight() / 2;
									}
									else if (_v[139] / 2 % 7 == 1) {
										u = 0;
										v = 0;
									}
									else if (_v[139] / 2 % 7 == 2) {
										u = 0;
										v = image[18].getHeight() / 2;
									}
									else if (_v[139] / 2 % 7 == 3) {
										u = image[18].getWidth() / 2;
										v = 0;
									}
									else if (_v[139] / 2 % 7 == 4) {
										u = 0;
										v = image[18].getHeight() / 2;
									}
									else if (_v[139] / 2 % 7 == 5) {
										u = 0;
										v = 0;
									}
									else {
										_v[139] = 0;
										u = image[18].getWidth() / 2;
										v = image[18].getHeight() / 2;
									}
									drawScaledImage(image[18], (_v[121] + _v[122])
											- ((image[42].getWidth() * 2) + 6)
											+ ((image[42].getWidth() / 2) * 2),
											tmpBaseY + (stringHeight() >> 1) - 8,
											image[18].getWidth(), image[18]
											.getHeight(), u, v, image[18].getWidth() / 2,
											image[18].getHeight() / 2, 3, 0, 1);
								} else if (_gvv[1][i + (_gv[14] * 10)] >= 3
										&& _gvv[1][i + (_gv[14] * 10)] <= 4) {
									drawScaledImage(	image[41],
														(_v[121] + _v[122])
														- ((image[42].getWidth() + 8) * 2), 
														tmpBaseY + (stringHeight() >> 1) - 8,
														image[41].getWidth() * 2, image[41].getHeight() * 2, 
														0, 0, image[41].getWidth(),image[41].getHeight()
														, 3, 0, 1);
									
								}
								else {
									drawScaledImage(
												image[19],
												(_v[121] + _v[122])- ((image[17].getWidth() + 8) * 2) + 15,
												tmpBaseY + (stringHeight() >> 1) - 8,
												image[19].getWidth() * 2, 
												image[19].getHeight() * 2, 
												0, 0,image[19].getWidth(),image[19].getHeight()
												, 3, 0, 1);
									
								}
							}
						}
					}

				}
				else {
					if (i == _v[69] - 1) {
						tmpBaseX = _v[59] + 4
								+ (image[0].getWidth() + 4) * 2;
						tmpBaseY += (stringHeight() >> 2);
					}
					if (i - _v[69] + 1 == _v[67]) {
						drawScaledImage(image[0], _v[59] + 4, tmpBaseY
								+ (stringHeight() >> 1) - 8 + _v[96], image[0]
								.getWidth() * 2, image[0].getHeight() * 2, 0, 0,
								image[0].getWidth(), image[0].getHeight(), 3, 0, 1);
						isAddWin = true;
					}
				}
				if (isAddWin){
					setColor(255, 255, 255);
					drawString(mesStr[i], tmpBaseX - 2, tmpBaseY, 0, 1);
					drawString(mesStr[i], tmpBaseX + 2, tmpBaseY, 0, 1);
					drawString(mesStr[i], tmpBaseX, tmpBaseY - 2, 0, 1);
					drawString(mesStr[i], tmpBaseX, tmpBaseY + 2, 0, 1);
					setColor(255, 0, 0);
					drawString(mesStr[i], tmpBaseX, tmpBaseY, 0, 1);
				}
				else {
					setColor(255,255,255);
					if (_v[69] == 0) {
						if (i == _v[100]) {
							drawString(mesStr[i].substring(
									0, _v[99]), tmpBaseX,
									tmpBaseY, 0, 1
								);

							if (_v[99] < mesStr[i].length()) {
								if (mesStr[i].charAt(_v[99]) == '∇') {
									drawScaledImage(
											image[0],
											_v[59] + _v[61] - 2,
											_v[60] + _v[62] - 4 + _v[96],
											image[0].getWidth() * 2,
											image[0].getHeight() * 2,
											0, 0,
											image[0].getWidth(),
											image[0].getHeight(),
											8, 0, 1);

									if (getKeyPress(65536)) {
										mesStr[i] = mesStr[i].substring(0,
												_v[99]);

										if (mesStr.length == i + 2
												&& mesStr[i + 1].length() == 0) {
											_v[67] = _v[66] > 0 ? _v[66] - 1
													: 0;
											_v[100] = _v[65] - 2;
											_v[99] = mesStr[_v[100]].length();
											_v[70] = 2;
										}
										break;
									} else {
										_v[99]--;
										_v[102] = 0;
									}
								}
							}
							break;
						}
					}
					drawString(mesStr[i], tmpBaseX, tmpBaseY, 0, 1);
				}
			}
		}

		if (_v[138] >= 0) {
			_v[139]++;
			if (_v[139] > 1000)
				_v[139] = 0;
		}
	}

	static int GET_R( int n ){ return ( ( ( n ) >> 16 ) & 0xFF ); }
	static int GET_G( int n ){ return ( ( ( n ) >> 8 ) & 0xFF ); }
	static int GET_B( int n ){ return ( ( n )& 0xFF ); }
	
	private final boolean checkalFolder(String checkName, String fileName,
			boolean excute) {
		return true;
	}


	private final boolean isSharing(String fileName, String galFileName) {

		return true;
	}


	private final String[] listUp(String folder) {
		return null;
    }

	protected final int FlipSoundStop(int defVol) {
		return 0;
	}
	
	protected void draw_bg_mosaic() {
	}
	
	public void serviceRepaints(){};

	protected void mainLoop() {
	}
	
	protected void drawTitleEx(int state) {}

	protected void drawTitle(int state) {};

	protected final void soundUpdate(){}
	
	protected final void vibUpdate(){}
	
	protected void drawConnectMessage(int state) {}

	protected void drawSearchBg(int state) {}

	protected final boolean setMessageFont(int size) {
		if(size <= 2 && size >= 0){
			return true;
		}
		return false;
	}	

	protected void keyPressEvent(int key){}
	
	protected void keyReleaseEvent(int key){}
	
	public void setClip(int x, int y , int w, int h){}
	
	protected void draw_effect(int depth, int z) {
	}

	protected final boolean isSDCard() {

		return true;
	}
};
