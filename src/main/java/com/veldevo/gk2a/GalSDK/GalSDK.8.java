package com.veldevo.gk2a.GalSDK;

import java.util.Random;

public class GalSDK implements Runnable {
	private static int galImageDLflag;
	private static Image[] image;
	private static int[] _v = new int[160];
	private static Image[][] galImage;
	private static String[][] galTextAll;
	public static int[][] galSave;
	private Image Mosaic_Img1;
	private Image Mosaic_Img2;

	/*
	 * Shows the pictures of gallery galNum as a scrolling slide show.
	 * Returns 0 when it ends, -1 when the images could not be prepared
	 * and -2 when the user gives up the download.
	 */
	protected final int setSlideShow(int galNum, int galDL, int galNowPage, int comNo, int switchBgm,
			int switchBtn) {
		Random rnd = new Random();
		_v[103] = 0;
		int result = 0;
		int flag = 1;
		int move = 0;
		int sx = 0, sy = 0;
		int swx = 0, swy = 0;
		int addsx = 0, addsy = 0;
		int eye = -1;
		int start_y = 0;
		int sa = 0;
		int bhuang = 0;
		int Tuxing = 0;
		boolean swidt = false;
		boolean gsuu = false;
		try {
			for (int c = 0; c < _v[107]; c++) {
				if (galSave[c][0] == galNum) {
					_v[116] = galSave[c][1];
					break;
				}
			}
			for (int i = 0; i < galImage[getGalIndex(galNum)].length; i++) {
				releaseGalImage(galNum, i);
			}
			_v[106] = galNum;
			if (galDL != 0) {
				if (setGalBuffer(galNum) != 0) {
					return -1;
				}
			}
			setSoftKey(0, "    ");
			setSoftKey(1, "    ");
			setBGM(switchBgm);
			setMessageFont(0);
		} catch (Exception e) {
			e.printStackTrace();
			return result;
		}
		while (flag != 0) {
			try {
				waitTime();
				keyUpdate();
				int page = 1;
				if (galNowPage == 1) {
					page = 2;
				}
				if (galNowPage == 2) {
					page = 3;
				}
				if (galNowPage == 3) {
					page = 4;
				}
				if (galNowPage == 4) {
					page = 5;
				}
				if (_v[103] == 0) {
					galImageDLflag = 0;
					releaseRenderTarget(2);
					releaseRenderTarget(3);
					createRenderTarget(2, 240, 296);
					createRenderTarget(3, 240, 296);
				}
				if (page < 4) {
					if (galDL == 0) {
						galImageDLflag = connectGalImage(galImageDLflag, galNowPage, galNum);
					} else {
						if (_v[116] <= 1) {
							galImageDLflag = 2;
						} else if (galNowPage < _v[116] - 1) {
							galImageDLflag = connectGalImage(galImageDLflag, galNowPage, galNum);
						} else {
							galImageDLflag = 2;
						}
					}
				} else {
					galImageDLflag = 2;
				}
				switch (_v[103]) {
				case 0:
					_v[103] = 1;
					if (flag != 0) {
						drawTitle(1);
						if (loadGalImage(page) != 0) {
							flag = 0;
							result = -1;
						}
						char c = galTextAll[getGalIndex(galNum)][3]
						                                         .charAt(galNowPage);
						c = galTextAll[getGalIndex(galNum)][0].charAt(galNowPage);
						if (c == '↑' || c == '＊') {
							_v[131] = 0;
							Tuxing = 0;
							addsx = 0;
							addsy = -4;
							bhuang = 0;
							swidt = false;
							swx = 720;
							move = 4;
							sy = 420;
							sx = 0;
							swy = 240;
						} else if (c == '↓') {
							_v[131] = 0;
							addsx = 0;
							addsy = 4;
							swidt = false;
							swx = 720;
							move = 4;
							sy = 0;
							sx = 0;
							swy = 240;
						} else if (c == '←') {
							swidt = _v[58] > 240;
							_v[131] = 1;
							Tuxing = 1;
							addsx = -4;
							addsy = 0;
							bhuang = 2;
							swx = 240;
							move = 4;
							sy = 0;
							sx = 480;
							swy = 720;
						} else if (c == '→') {
							swidt = _v[58] > 240;
							_v[131] = 1;
							Tuxing = 2;
							addsx = 4;
							addsy = 0;
							bhuang = 1;
							swx = 240;
							move = 4;
							sy = 0;
							sx = 0;
							swy = 720;
						} else {
							if (c == '０') {
								_v[103] = 3;
								addsx = 0;
								addsy = 0;
								swx = 720;
								move = 0;
								gsuu = true;
								sy = 0;
							} else if (c == '１') {
								_v[103] = 3;
								addsx = 0;
								addsy = 0;
								swx = 720;
								move = 0;
								sy = 240;
							} else if (c == '２') {
								_v[103] = 3;
								addsx = 0;
								addsy = 0;
								swx = 720;
								move = 0;
								sy = 480;
							} else {
								addsx = 0;
								addsy = 0;
								swx = 240;
								move = 4;
								sy = 0;
							}
							sx = 0;
							swy = 240;
						}
					}
					_v[128] = 0;
					_v[130] = 120;
					_v[133] = 240;
					_v[134] = 240;
					_v[135] = 0;
					_v[136] = 0;
					draw_effect(-1, Tuxing);
					break;
				case 1:
					if (bhuang == 0) {
						sa = 0;
						start_y = 120;
					} else {
						if (bhuang == 1) {
							sa = 310;
						} else {
							sa = 170;
						}
						start_y = 0;
					}
					eye = rnd.nextInt() % 2;
					_v[103] = 2;
					setSoftKey(0, "    ");
					setSoftKey(1, "    ");
					break;
				case 2:
					sx += addsx;
					sy += addsy;
					if (getKeyTrg(65536) && galDL != 0) {
						sx += addsx * 500;
						sy += addsy * 500;
					} else if (getKeyPress(127316)) {
						sx += addsx;
						sy += addsy;
					}
					_v[103] = 3;
					if (sx < 0) {
						sx = 0;
					} else if (sy < 0) {
						sy = 0;
					} else if (sx > 480) {
						sx = 480;
					} else if (sy > 480) {
						sy = 480;
					} else {
						_v[103] = 2;
					}
					break;
				case 3:
					if (galImageDLflag == 2) {
						_v[129]++;
						if (_v[129] <= 13) {
							break;
						}
						if (galDL != 0) {
							_v[103] = 5;
							if (_v[103] == 5 && switchBtn == 0) {
								setSoftKey(0, "拡大");
								setSoftKey(1, "縮小");
							}
							break;
						}
						setMessageFlag(1);
						_v[103] = 4;
						setMessageFont(0);
						setMessage(galTextAll[getGalIndex(galNum)][comNo],
								_v[58] - 4, 100, 0, 0, 7, false, false);
					}
					// the message shown above is handled at once, like in state 4
				case 4:
					if (galImageDLflag == 2 && actMessage() == 2 && getKeyTrg(65536)
							&& _v[129] > 13) {
						setMessageFlag(0);
						_v[103] = 5;
						if (_v[103] == 5 && switchBtn == 0) {
							setSoftKey(0, "拡大");
							setSoftKey(1, "縮小");
						}
					}
					break;
				case 5:
					if (galImageDLflag <= 2) {
						if (getKeyPress(8192)) {
							if (_v[130] >= 120 || swx != 240) {
								sy -= move;
								if (sy < _v[136]) {
									sy = _v[136];
								}
							} else {
								sy = 0;
							}
						} else if (getKeyPress(32768)) {
							if (_v[130] >= 120 || swx != 240) {
								sy += move;
								if (sy > _v[136] + _v[130] * swx / 120 - 240) {
									sy = _v[136] + _v[130] * swx / 120 - 240;
								}
							} else {
								sy = 0;
							}
						} else if (getKeyPress(4096)) {
							if (_v[130] >= 120 || swy != 240) {
								sx -= move;
								if (sx < _v[135]) {
									sx = _v[135];
								}
							} else {
								sx = 0;
							}
						} else if (getKeyPress(16384)) {
							if (_v[130] >= 120 || swy != 240) {
								sx += move;
								if (sx > _v[135] + _v[130] * swy / 120 - 240) {
									sx = _v[135] + _v[130] * swy / 120 - 240;
								}
							} else {
								sx = 0;
							}
						} else if (getKeyPress(131072)) {
							if (switchBtn == 0) {
								_v[130]++;
								if (_v[130] >= 180) {
									_v[130] = 180;
									setSoftKey(0, "    ");
								}
								if (_v[130] == 179) {
									setSoftKey(0, "拡大");
								}
								if (_v[130] == 61) {
									setSoftKey(1, "縮小");
								}
							}
						} else if (getKeyPress(262144) && switchBtn == 0) {
							_v[130]--;
							if (_v[130] <= 60) {
								_v[130] = 60;
								setSoftKey(1, "    ");
							}
							if (_v[130] == 179) {
								setSoftKey(0, "拡大");
							}
							if (_v[130] == 61) {
								setSoftKey(1, "縮小");
							}
							if (_v[130] < 120 && swx == 240) {
								sy = 0;
							} else if (sy < _v[136]) {
								sy = _v[136];
							} else if (sy > _v[136] + _v[130] * swx / 120 - 240) {
								sy = _v[136] + _v[130] * swx / 120 - 240;
							}
							if (_v[130] >= 120 || swy != 240) {
								if (sx < _v[135]) {
									sx = _v[135];
									oput("A  xp = " + sx);
								} else if (sx > _v[135] + _v[130] * swy / 120 - 240) {
									sx = _v[135] + _v[130] * swy / 120 - 240;
									oput("B  xp = " + sx);
								}
							} else {
								sx = 0;
							}
						}
					}
					if (getKeyTrg(65536)) {
						if (galImageDLflag == 2) {
							Mosaic_Img1 = null;
							Mosaic_Img2 = null;
							_v[129] = 0;
							_v[103] = 0;
							for (int i = 0; i < galImage[getGalIndex(galNum)].length; i++) {
								releaseGalImage(galNum, i);
							}
							if (galDL != 0) {
								if (++galNowPage >= _v[116]) {
									flag = 0;
								}
							} else {
								flag = 0;
							}
						}
					}
					break;
				}
				if (_v[103] > 1) {
					if (_v[129] > 5 && switchBtn == 0) {
						drawTitle(1);
					} else {
						if (gsuu == false) {
							drawTitle(1);
						} else {
							drawTitle(1);
						}
					}
					_v[133] = _v[130] * 240 / 120;
					_v[134] = _v[130] * 240 / 120;
					_v[135] = 120 - _v[130];
					_v[136] = 120 - _v[130];
					for (int i = 0; i < 3; i++) {
						int dx;
						int dy;
						int tx;
						int ty;
						if (_v[131] == 0) {
							dx = sx * -1;
							if (switchBtn == 1) {
								if (swx > 240) {
									ty = i * 240;
								} else {
									ty = 0;
								}
							} else {
								if (swx > _v[134]) {
									ty = _v[134] * i;
								} else {
									ty = 0;
								}
							}
							dy = ty - sy;
						} else {
							if (switchBtn == 1) {
								if (swy > 240) {
									tx = i * 240;
								} else {
									tx = 0;
								}
							} else {
								if (swy > _v[133]) {
									tx = _v[133] * i;
								} else {
									tx = 0;
								}
							}
							dx = tx - sx;
							dy = sy * -1;
						}
						if (switchBtn == 1) {
							if (swidt) {
								drawScaledImage(
										getGalImage(getGalIndex(_v[106]),
												galNowPage * 6 + i + 4,
												true),
										_v[135] + dx,
										_v[136] + dy + 27,
										_v[133],
										_v[134],
										0,
										0,
										240,
										240,
										0,
										0);
								if (Mosaic_Img1 != null && Mosaic_Img2 != null) {
									if (i == 2) {
										switch (bhuang) {
										case 0:
											drawImage(Mosaic_Img1,
													dx + sa,
													dy + start_y - 480 + 27,
													0,
													0);
											drawImage(Mosaic_Img2,
													dx + sa,
													dy + start_y - 480 + (240 - start_y) + 27,
													0,
													0);
											break;
										case 1:
											drawImage(Mosaic_Img1,
													dx + sa - 480,
													dy + start_y + 27,
													0,
													0);
											drawImage(Mosaic_Img2,
													dx + sa - 480 + (480 - sa),
													dy + start_y + 27,
													0,
													0);
											break;
										case 2:
											drawImage(Mosaic_Img1,
													dx + sa - 480,
													dy + start_y + 27,
													0,
													0);
											drawImage(Mosaic_Img2,
													dx + sa - 480 + (240 - sa),
													dy + start_y + 27,
													0,
													0);
											break;
										}
									}
								}
							} else {
								drawScaledImage(
										getGalImage(getGalIndex(_v[106]),
												galNowPage * 6 + i + 4,
												true),
										_v[135] + dx,
										_v[136] + dy,
										_v[133],
										_v[134],
										0,
										0,
										240,
										240,
										0,
										0);
								if (Mosaic_Img1 != null && Mosaic_Img2 != null) {
									if (i == 2) {
										switch (bhuang) {
										case 0:
											drawImage(Mosaic_Img1,
													dx + sa,
													dy + start_y - 480,
													0,
													0);
											drawImage(Mosaic_Img2,
													dx + sa,
													dy + start_y - 480 + (240 - start_y),
													0,
													0);
											break;
										case 1:
											drawImage(Mosaic_Img1,
													dx + sa - 480,
													dy + start_y,
													0,
													0);
											drawImage(Mosaic_Img2,
													dx + sa - 480 + (480 - sa),
													dy + start_y,
													0,
													0);
											break;
										case 2:
											drawImage(Mosaic_Img1,
													dx + sa - 480,
													dy + start_y,
													0,
													0);
											drawImage(Mosaic_Img2,
													dx + sa - 480 + (240 - sa),
													dy + start_y,
													0,
													0);
											break;
										}
									}
								}
							}
						} else {
							if (swidt) {
								drawScaledImage(
										getGalImage(getGalIndex(_v[106]),
												galNowPage
												* 6
												+ i + 4, true),
										_v[135] + dx,
										_v[136] + dy + 27,
										_v[133],
										_v[134],
										0,
										0,
										240,
										240,
										0,
										0);
							} else {
								drawScaledImage(
										getGalImage(getGalIndex(_v[106]),
												galNowPage * 6 + i + 4,
												true),
										_v[135] + dx,
										_v[136] + dy,
										_v[133],
										_v[134],
										0,
										0,
										240,
										240,
										0,
										0);
							}
						}
					}
					setRenderTarget(-1);
				}
				if (_v[103] == 2) {
					if (switchBtn == 0) {
						if (!gsuu) {
							if (galNowPage == 3) {
								draw_effect(2, Tuxing);
							} else {
								if (eye == -1) {
									eye = rnd.nextInt(2);
									draw_effect(eye, Tuxing);
								} else {
									draw_effect(eye, Tuxing);
								}
							}
						}
					}
				}
				if (swidt) {
					setColor(0, 0, 0);
					fillRect(0, 0, 240, 27);
					fillRect(0, 267, 240, 29);
				}
				int o = _v[103];
				if (_v[128] <= 2 && _v[103] == 1 && switchBtn == 1) {
					_v[128]++;
				}
				if (switchBtn == 0) {
					if (galImageDLflag == 2 && _v[103] == 4) {
						drawMessage();
					}
				} else {
					if (galImageDLflag == 2) {
						if (_v[103] == 4) {
							drawMessage();
						}
					}
				}
				if (_v[103] < 2 && switchBtn == 1) {
					setBGM(-1);
				}
				_v[154]++;
				if (_v[154] > 80) {
					_v[154] = 0;
				}
				String msg = "";
				if (galImageDLflag < 2) {
					setRenderTarget(-1);
					if (_v[154] % 3 == 0) {
						msg = "通信中.  ";
					} else if (_v[154] % 3 == 1) {
						msg = "通信中.. ";
					} else {
						msg = "通信中...";
					}
				} else if (galImageDLflag == 3) {
					setMessage(getText(14), 2, 0, 4, false);
					galImageDLflag = 4;
				} else if (galImageDLflag == 4) {
					if (actMessage() == 1) {
						if (getKeyTrg(40960)) {
							setCursor(1 - getCursor());
							setSE(_v[126]);
						} else {
							if (getKeyTrg(65536)) {
								setSE(_v[156]);
								if (getCursor() == 0) {
									galImageDLflag = 0;
									_v[103] = 2;
									_v[129] = 0;
								} else {
									setMessage(getText(33), 2, 0, 4, false);
									galImageDLflag = 5;
								}
							}
						}
					}
					drawMessage();
				} else if (galImageDLflag == 5) {
					if (actMessage() == 1) {
						if (getKeyTrg(40960)) {
							setCursor(1 - getCursor());
							setSE(_v[126]);
						} else {
							if (getKeyTrg(65536)) {
								setSE(_v[156]);
								if (getCursor() == 0) {
									return -2;
								} else {
									galImageDLflag = 3;
								}
							}
						}
					}
					drawMessage();
				}
				if (stringWidth(msg) > 0) {
					setColor(0, 0, 255);
					fillRect(240 - (stringWidth(msg) + 3),
							0, stringWidth(msg) + 6, stringHeight() + 6);
					setColor(100, 100, 255);
					fillRect(240 - (stringWidth(msg) + 2),
							1, stringWidth(msg) + 4, stringHeight() + 4);
					setColor(255, 255, 255);
					drawString(msg, 240 - stringWidth(msg),
							3, 0);
				}
				repaint();
				serviceRepaints();
				soundUpdate();
			} catch (Exception e) {
				e.printStackTrace();
				return result;
			}
		}
		return result;
	}
}
