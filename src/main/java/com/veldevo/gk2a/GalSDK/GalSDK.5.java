package com.veldevo.gk2a.GalSDK;

import com.veldevo.gk2a.GkCanvas;
import com.veldevo.gk2a.GkSound;
import java.io.InputStream;

public class GalSDK implements Runnable {
	private static GkSound[] bgm;
	private static int[] bgmtype;
	private static Image[] image;
	private static int max_gal_save = 4;
	private static String[] mesStr;
	private static String[] mesStr2;
	private static Image[] renImg;
	private static int[][] soundTable;
	private static int[] _v = new int[160];
	protected static String[] _s = new String[12];
	private static InputStream is;
	public static int[][] galSave;
	private GkSound currentBgm;
	private int move_flag;
	private int now_volume;
	public int[] _gv;
	public int[][] _gvv;

	protected final void drawMessage() {
		if(_v[120]==1){
			_gv[8]=_v[121];_gv[10]=_v[95];_gv[9]=_v[122];_gv[11]=_v[71];
			drawMessageWindow(_v[121],_v[95],_v[122],_v[71], 1);
		}

		if (_v[70] > 0) {
			int x = _v[59] + 4;
			int y = _v[60] + 12;

			_s[0] = _s[1];

			boolean selectFlag = false;
			int limit = _v[100];
			int top_index = 0;
			for (int i = top_index; i < mesStr.length; ++i) {

				if (_v[69] == 0) {
					if (i == top_index) {
						i = _v[67];
					} else if (i > limit) {
						break;
					}
				} else if (_v[69] == 1) {
					x = _v[59] + 4 + (image[0].getWidth() + 4) * 2;
					if (i == _v[67]) {
						selectFlag = true;
						drawScaledImage(image[0], _v[59] + 4, y + (stringHeight() >> 1) - 8 + _v[96], image[0].getWidth() * 2, image[0].getHeight() * 2, 0, 0, image[0].getWidth(), image[0].getHeight(), 3, 0, 1);
					} else {
						selectFlag = false;
					}

					if (_gv[12] == 0) {
						if (i == _v[67]) {
							selectFlag = true;
							drawScaledImage(image[0], _v[59] + 4, y + ((stringHeight() >> 1) - 8) + _v[96], image[0].getWidth() * 2, image[0].getHeight() * 2, 0, 0, image[0].getWidth(), image[0].getHeight(), 3, 0, 1);
						}

						if (_v[138] == 1 && _gv[15] > 0) {
							for (int j = 0; j < max_gal_save; j++) {
								if (galSave[j][0] == _gvv[0][i + _gv[14] * 10]) {
									_gvv[1][i + _gv[14] * 10] = 5;
									break;
								}
							}

							if (_gvv[1][i + _gv[14] * 10] == 0) {
								drawScaledImage(image[42], _v[121] + _v[122] - image[42].getWidth() * 2 - 24, y + ((stringHeight() >> 1) - 8), image[42].getWidth() * 2, image[42].getHeight() * 2, 0, 0, image[42].getWidth(), image[42].getHeight(), 3, 0, 1);

								// pick the sprite quarter of image[18] for the current animation step
								int imgx = 0;
								int imgy = 0;
								if (_v[139] / 2 % 7 == 0) {
									imgx = image[18].getWidth() / 2;
									imgy = image[18].getHeight() / 2;
								} else if (_v[139] / 2 % 7 == 1) {
									imgx = 0;
									imgy = 0;
								} else if (_v[139] / 2 % 7 == 2) {
									imgx = 0;
									imgy = image[18].getHeight() / 2;
								} else if (_v[139] / 2 % 7 == 3) {
									imgx = image[18].getWidth() / 2;
									imgy = 0;
								} else if (_v[139] / 2 % 7 == 4) {
									imgx = 0;
									imgy = image[18].getHeight() / 2;
								} else if (_v[139] / 2 % 7 == 5) {
									imgx = 0;
									imgy = 0;
								} else {
									_v[139] = 0;
									imgx = image[18].getWidth() / 2;
									imgy = image[18].getHeight() / 2;
								}
								drawScaledImage(image[18], _v[121] + _v[122] - image[42].getWidth() * 2 - 6
										+ image[42].getWidth() / 2 * 2, y + ((stringHeight() >> 1) - 8), image[18].getWidth(), image[18].getHeight(), imgx, imgy, image[18].getWidth() / 2, image[18].getHeight() / 2, 3, 0, 1);
							} else if (_gvv[1][i + _gv[14] * 10] > 0 && _gvv[1][i + _gv[14] * 10] < 4) {

								int frameX = _v[121] + _v[122] - (image[17].getWidth() + 8) * 2 + 15;
								int galImg = _gvv[1][i + _gv[14] * 10] + 5;
								drawScaledImage(image[43], frameX, y + ((stringHeight() >> 1) - 8), image[43].getWidth() * 2, image[43].getHeight() * 2, 0, 0, image[43].getWidth(), image[43].getHeight(), 3, 0, 1);

								drawScaledImage(image[40], frameX + image[43].getWidth() * 2, y + ((stringHeight() >> 1) - 8), image[40].getWidth() * 2, image[40].getHeight() * 2, 0, 0, image[40].getWidth(), image[40].getHeight(), 3, 0, 1);

								drawScaledImage(image[galImg], frameX + (image[43].getWidth() + image[40].getWidth()) * 2, y + ((stringHeight() >> 1) - 8), image[galImg].getWidth() * 2, image[galImg].getHeight() * 2, 0, 0, image[galImg].getWidth(), image[galImg].getHeight(), 3, 0, 1);

							} else if (_gvv[1][i + _gv[14] * 10] == 4) {
								drawScaledImage(image[41], _v[121] + _v[122] - (image[42].getWidth() + 8) * 2, y + ((stringHeight() >> 1) - 8), image[41].getWidth() * 2, image[41].getHeight() * 2, 0, 0, image[41].getWidth(), image[41].getHeight(), 3, 0, 1);
							} else {
								drawScaledImage(image[19], _v[121] + _v[122] - (image[17].getWidth() + 8) * 2 + 15, y + ((stringHeight() >> 1) - 8), image[19].getWidth() * 2, image[19].getHeight() * 2, 0, 0, image[19].getWidth(), image[19].getHeight(), 3, 0, 1);
							}
						}
					}
				} else {
					if (i == _v[69] - 1){
						x = _v[59] + 4 + (image[0].getWidth() + 4) * 2;
						y += stringHeight() >> 2;
					}

					if (i - _v[69] + 1 == _v[67]) {
						drawScaledImage(image[0], _v[59] + 4, y + (stringHeight() >> 1) - 8 + _v[96], image[0].getWidth() * 2, image[0].getHeight() * 2, 0, 0, image[0].getWidth(), image[0].getHeight(), 3, 0, 1);
						selectFlag = true;
					} else {
						selectFlag = false;
					}
				}

				if (selectFlag) {
					setColor(255,255,255);
					drawString(mesStr[i], x - 2, y, 0, 1);
					drawString(mesStr[i], x +2, y, 0, 1);

					drawString(mesStr[i], x, y -2, 0, 1);
					drawString(mesStr[i], x, y +2, 0, 1);

					setColor(255, 0, 0);
					drawString(mesStr[i], x, y, 0, 1);

					System.out.println("x = " + x);
					System.out.println("y = " + y);
					System.out.println("mesStr[i] = " + mesStr[i]);

					selectFlag = false;
				} else {
					setColor(255, 255, 255);

					if (_v[69] == 0) {
						if (i == _v[100]) {
							drawString(mesStr[i].substring(0, _v[99]), x, y, 0, 1);

							if (_v[99] < mesStr[i].length() && mesStr[i].charAt(_v[99]) == '∇') {
								drawScaledImage(image[0], _v[59] + _v[61] - 2, _v[60] + _v[62] - 4 + _v[96], image[0].getWidth() * 2, image[0].getHeight() * 2, 0, 0, image[0].getWidth(), image[0].getHeight(), 8, 0, 1);
								if (getKeyPress(0x10000)) {
									mesStr[i] = mesStr[i].substring(0, _v[99]);
									if (mesStr.length == i + 2 && mesStr[i + 1].length() == 0) {
										_v[67] = _v[66]>0?_v[66]-1:0;
										_v[100] = _v[65] - 2;
										_v[99] = mesStr[_v[100]].length();
										_v[70] = 2;
									}
									break;
								}
								_v[99]--;
								_v[102] = 0;
							}

							break;
						} else {
							drawString(mesStr[i], x, y, 0, 1);
						}
					} else {
						drawString(mesStr[i], x, y, 0, 1);
					}
				}
				y += stringHeight() + (_v[69]==0?2:4);
			}
		}

		if (_v[138] >= 0) {			
			++_v[139];
			if (_v[139] > 1000) {
				_v[139] = 0;
			}
		}
	}

	protected final void setMoveFlag(int i, int v) {
		_gv[12] = i;
		_v[120] = v;


	}

	protected final void setCursor(int c) {
		_v[67] = c;
		if (_v[67] > _v[66]) {
			if (_v[69] == 0) {
				_v[67] = _v[66];
			} else {
				_v[67] = 0;
			}
		} else if (_v[67] < 0) {
			if (_v[69] == 0) {
				_v[67] = 0;
			} else {
				_v[67] = _v[66];
			}
		}
	}

	protected final int getCursor() {
		return _v[67];
	}

	protected final int getMessageLine() {
		return _v[101] / stringHeight() + 1;
	}

	protected final void drawMessage2(int x_add, int y_add) {
		if (mesStr2 == null)
			return;

		if(_v[120]==1)
			drawMessageWindow(_gv[8]+x_add,_gv[10]+y_add,_gv[9],_gv[11], 1);

		move_flag=1;

		if (_v[70] > 0) {

			int x = _v[59];
			int y = _v[60] + 12;

			_s[0] = _s[1];

			for (int i = 0; i < mesStr2.length; i++) {
				x = _v[59] + 4 + (image[0].getWidth() + 4) * 2;
				setColor(255, 255, 255);
				if (_v[69] == 0) {
					if (i == _v[100]) {
						drawString(mesStr2[i].substring(0, _v[99]), x+x_add, y+y_add, 0, 1);

						if (_v[99] < mesStr2[i].length() && mesStr2[i].charAt(_v[99]) == '∇') {
							drawImage(image[0], _v[59] + _v[61] - 2, _v[60] + _v[62] - 4 + _v[96], 8, 0);
							if (getKeyPress(0x10000)) {
								mesStr2[i] = mesStr2[i].substring(0, _v[99]);
								if (mesStr2.length == i + 2
										&&
										mesStr2[i + 1].length()
										== 0) {
									_v[67] = _v[66]>0?_v[66]-1:0;
									_v[100] =
											_v[65]
													- 2;
									_v[99]
											= mesStr2[_v[100]].length();
									_v[70] = 2;
								}
								return;
							}
							_v[99]--;
							_v[102] = 0;
						}
						return;
					} else {
						drawString(mesStr2[i], x+x_add, y+y_add, 0, 1);
					}
				} else {
					drawString(mesStr2[i], x+x_add, y+y_add, 0, 1);
				}
				y += stringHeight() + (_v[69]==0?0:4);
			}
		}
	}

	static GkCanvas getNowGraphics() {
		return renImg[_v[89]].getRenderTarget().getGraphics();
	}

	protected final void setVolume(int volume) {

		if (volume != 0)
			now_volume = volume;
		// each step is worth 26 of a 127 maximum, converted to percent for the player
		int vol = volume * 26;
		if (vol > 127)
			vol = 127;

		for (int i = 0; i < bgm.length; ++i) {
			bgm[i].setVolume((int) ((float) vol / 127 * 100));
		}
	}


	protected final int createSound(int[] data, int size, boolean BGM) {
		if (size > 3 || data == null)
			return -1;

		soundTable[_v[93]] = new int[size];
		for (int i = 0; i < size; ++i) {
			soundTable[_v[93]][i] = data[i];
		}
		if(!BGM){
			bgmtype[_v[93]]=0;//se&loop
		}else{
			bgmtype[_v[93]]=1;//bgm&loop
		}
		return _v[93]++;
	}

	protected final int createSound(int[] data, int size, boolean BGM, boolean loop) {
		if (size > 3 || data == null)
			return -1;

		soundTable[_v[93]] = new int[size];
		for (int i = 0; i < size; ++i) {
			soundTable[_v[93]][i] = data[i];
		}
		if(!BGM){
			if(loop){
				bgmtype[_v[93]]=0;//se&loop
			}else{
				bgmtype[_v[93]]=2;//se
			}
		}else{
			if(loop){
				bgmtype[_v[93]]=1;//bgm&loop
			}else{
				bgmtype[_v[93]]=3;//bgm
			}
		}
		return _v[93]++;
	}

	protected final void setSoundFlg(boolean flg) {

		if (flg) {
			_v[46] = 1;

			setBGM(_v[45]);
			setSE(-1);
		} else {
			_v[46] = 0;
			stopSound(0);
			stopSound(1);

		}


	}

	protected final void setBGMFlg(boolean flg) {

		if (flg){
			_v[47] = 1;

			if(_v[46] == 1){
				setBGM(_v[45]);
			}

		}else{
			_v[47] = 0;
			stopSound(0);
		}

	}

	protected final void setSEFlg(boolean flg) {

		if (flg)
			_v[48] = 1;
		else {
			_v[48] = 0;
			stopSound(1);
		}
	}

	protected final void setBGM(int num) {
		if (num > _v[40])
			return;

		if (num == -1) {
			if (currentBgm != null)
				currentBgm.stop();
		} else {
			if(_v[47] == 0){
				_v[45] = num;
				return;
			}else{
				if (bgm[num] != currentBgm
						||
						(currentBgm != null
								&&
								currentBgm.getStatus()
								== 2)) {
					if (currentBgm != null)
						currentBgm.stop();
					if (null != bgm[num]){
						bgm[num].play(true);
					}

					currentBgm = bgm[num];
				}
			}
		}
		_v[45] = num;
	}

	protected final void setSE(int num) {
		_v[43] = num;
		if (num != -1) {
			if (_v[48] == 0)
				return;

			if (null != bgm[num]) {
				if (bgm[num].getStatus() == 1)
				bgm[num].stop();
				bgm[num].play(false);
			}
		}
	}


	private void stopSound(int kind) {
		if(currentBgm != null){
			if(kind == 0){
				currentBgm.stop();
			}
		}
		if(kind == 1){
			if(_v[43]!=-1){
				if(bgm[_v[43]] != null && bgm[_v[43]].getStatus() == 1)
					bgm[_v[43]].stop();
			}
		}
	}

	private final int atoi(String s) {
		int i = 0;
		try {
			i = Integer.parseInt(s);
		} catch (Exception e) {
		}
		return i;
	}

	/**
	 * @param folder_name フォルダ名
	 */
	protected final void setFolderName(String folder_name) {
		_s[7] = folder_name;
	}

	/*
	 * type 0 and 1 look targetName up in the listed data folders;
	 * any other type gives the quiz pack folder.
	 */
	private final String getFilePath(String targetName, int type) {

		String filename = null;

		if (type < 2) {
			String[][] dir = checkGalData(true);
			if (dir == null) {
				return null;
			}

			for (int i = type; i < 4; i += 2) {
				if (dir[i] == null) {
					continue;
				}
				for (int j = 0; j < dir[i].length; j++) {
					if (dir[i][j].equals(targetName)) {
						String root = "file://" + "Other Documents/";

						filename = root;

						filename += (type == 0 ? "GalsKissImage/" : _s[7] + "/");
						break;
					}
				}

				if (filename != null) {
					break;
				}
			}
		} else {
			if (isSDCard()) {
				if (checkalFolder("", "GalsQuiz_Pack/",
						false)) {
					filename = "file://" + "Other Documents/GalsQuiz_Pack/";
				} else if (checkalFolder("", "GalsQuiz_Pack/",
						false)) {
					filename = "file://" + "Other Documents/GalsQuiz_Pack/";
				}
			} else {
				if (checkalFolder("", "GalsQuiz_Pack/",
						false)) {
					filename = "file://" + "Other Documents/GalsQuiz_Pack/";
				}
			}
		}

		return filename;
	}
}
