package com.veldevo.gk2a.GalSDK;

import java.io.InputStream;

public class GalSDK implements java.lang.Runnable {

	private static InputStream is = null;

	// -----------------------------------------
	private static int max_gal = 4;
	private static int max_gal_save = 4;

	// 保存変数
	public static int[][] galSave;

	// -----------------------------------------

	private boolean loadErrorFlag = false;

	private static int[] _v = new int[160];

	protected static String[] _s = new String[12];
	private static String[] _sps;

	// リソースファイル関連
	private static String[][] galTextAll = null;
	private static String[] galText = null;

	private static Image[][] galImage = null;
	private static Image[] image = null;

	private int dl_clear_count = 0;
	
	public int _gv[];
	public String _gs[];

	// -----------------------------------------
	protected final Image getGalImage(int g, int i, boolean b) {

		if ((g != -1) && (i >= 0) && (i <= 34)) {

			if (b) {

				if (galImage[g][i] != null)
					return galImage[g][i];
			} else {
				if (galImage[g][i] != null)
					return galImage[g][i];
			}
		}

		return null;
	}

	protected final String getGalText(int i) {
		return galText[i];
	}

	protected final String getGalTextEx(int i, int j) {
		return galTextAll[i][j];
	}


	protected final int deleteGal(int gal_id) {

		try{
			_gv[31] = 0;
			_gv[32] = 0;
		    _gs[2] = null;
            int ind =  0;

            
            for(ind = 0; ind< max_gal_save-1; ind++) {
            	if (galSave[ind][0] == gal_id) {
            		break;
            	}
            }

            // 見つかった位置から後ろを詰める
        	for(int i = ind; i< max_gal-1; i++) {
            	galSave[i][0] = galSave[i+1][0];
            	galSave[i][1] = galSave[i+1][1];
            	galSave[i][2] = galSave[i+1][2];
            	galSave[i][3] = galSave[i+1][3];
            }

        	galSave[max_gal_save-1][0] = 0;
        	galSave[max_gal_save-1][1] = 0;
        	galSave[max_gal_save-1][2] = 0;
        	galSave[max_gal_save-1][3] = 0;

        	_v[107]--;
        	if (_v[107] <= 0) _v[107] = 0;

            // 保存順の欠番を詰める
            for (int i = 0; i < _v[107]; i++) {
                int a = 0;
                for (a = 0; a < _v[107]; a++) {
                    if (galSave[a][2] == i) {
						break;
					}
                }

                if (a >= _v[107]) {
                    // 欠番より後ろを1つ前へ
                    for (int b = 0; b < _v[107]; b++) {
                        if (galSave[b][2] > i) galSave[b][2]--;
                    }
                    i--;
                }
            }
            
            _save();
            
            return 0;
		}catch(Exception e){
			return -1;
		}
		//0=成功、-1=失敗
	}
	
	/**
	 * ガルデータをダウンロードして保存します
	 *
	 * @param gal_id : ガルID
	 * @param suid : SUID
	 *
	 * @return 0=終了 1=ダウンロード対象なし 2=キャンセル
	 */
	protected final int galDownload(int gal_id, String suid) {

		byte[] allbuf = new byte[1024 * 130];
		byte[] bur = new byte[1024 * 130]; // テキストデータ覧

		byte[] imgbuf = new byte[1024 * 5]; // 画像データ2

		byte[][] imgbuf2 = new byte[8][1024 * 95]; // 画像データ

		byte[] buf = null; // データ保存用
		int pos = 0; // 表示位置

		boolean flag = true;

		int b = 0; // 受信済みサイズ

		int retFlag = 0;

		_v[103] = 0;

		if (_v[107] == max_gal) {
			_v[103] = 70;
		}

		setSoftKey(0, "    ");
		setSoftKey(1, "    ");
		setMessageFont(0);

		loadErrorFlag = true;

		while (flag) {

			waitTime();
			keyUpdate();

			switch (_v[103]) {
			// ---------------------------------------------
			// 事前確認中
			// ---------------------------------------------
			case 0:

				_v[103] = 1;
				setMessage(_loadString(getText(0)), 120, 200, 0, 0, 4, false, true);

			case 1:

				if (actMessage() == 2) {
					_v[103] = 2;
					_v[113] = 0;
					checkGalData(false);

					_s[0] = "0,";

					if (_v[107] > 0) {
						for (int i = 0; i < _v[107]; i++) {
							_s[0] = _s[0] + galSave[i][0] + ",";
						}
					}

					loadErrorFlag = true;
					httpConnect(getText(23) + _v[117] + "&lst=" + _s[0] + "&gal_id=" + gal_id + "&default="
							+ ((_v[107] > 0) ? 0 : 1) + "&suid=" + suid);
				}
				break;
				// ---------------------------------------------
				// 事前確認中
				// ---------------------------------------------
			case 2:
				setMessage(_loadString(getText(0)), 120, 200, 0, 0, 4, true, true);
				actMessage();

				if (!loadErrorFlag) {
					_v[103] = 100;
					httpClose();
				} else {

					if (!httpNowConnect()) {
						if (httpGetError() == null) {
							if ("NG".equals(httpGetString())) {
								_v[103] = 100;
							} else {
								// ダウンロードするのでOK
								_s[6] = httpGetString();
								System.out.println("_s[6] = " + _s[6]);

								if ("NO".equals(_s[6])) {
									_v[103] = 50;
								} else {

									_s[6] = _s[6].substring(_s[6].indexOf(',') + 1);
									_s[3] = _s[6].substring(0, _s[6].indexOf(","));
									_s[6] = _s[6].substring(_s[6].indexOf(',') + 1);
									_s[8] = _s[6].substring(0, _s[6].indexOf(','));

									_s[6] = _s[6].substring(_s[6].indexOf(',') + 1);
									_v[104] = Integer.valueOf(_s[6].substring(0, _s[6].indexOf(','))).intValue();
									_s[6] = _s[6].substring(_s[6].indexOf(',') + 1);
									_v[110] = Integer.valueOf(_s[6].substring(0, _s[6].indexOf(','))).intValue();
									_s[6] = _s[6].substring(_s[6].indexOf(',') + 1);
									_v[111] = Integer.valueOf(_s[6].substring(0, _s[6].indexOf(','))).intValue();

									_s[6] = _s[6].substring(_s[6].indexOf(',') + 1);
									dl_clear_count = Integer.valueOf(_s[6].substring(0, _s[6].indexOf(','))).intValue();
									_s[6] = _s[6].substring(_s[6].indexOf(',') + 1);

									_v[109] = checkGalDataType(_v[104]);

									_v[118] = 0;

									_v[103] = 40;

									if (_v[109] != 0) {

										_v[103] = 10;
										_v[114] = 0;
										_v[112] = _v[110];

										// 新規空き場所を見つける
										_v[127] = 0;

										for (int i = 0; i < max_gal; i++) {

											int j = 0;
											for (j = 0; j < _v[107]; j++) {
												if (galSave[j][3] == i) {
													break;
												}
											}

											// 同じ領域が見つからなかった
											if (j >= _v[107]) {
												_v[127] = i;
												break;
											}
										}

										buf = bur;
									}

								}
							}
						} else {
							_v[103] = 100;
						}
					}
				}
				break;

				// ---------------------------------------------
				// 未対応データ
				case 40:
					_v[103] = 41;
					setMessage(getText(12), 120, 200, 0, 0, 4, false, true);

				case 41:
					if (actMessage() == 2) {
						if (getKeyTrg(65536)) {
							_v[103] = 60;
						}
					}
					break;

					// ---------------------------------------------
					// ダウンロード対象なし
				case 50:
					_v[103] = 51;
					setMessage(getText(13), 120, 200, 0, 0, 4, false, true);

				case 51:
					if (actMessage() == 2) {
						if (getKeyTrg(65536)) {
							flag = false;
							retFlag = 1;
						}
					}
					break;

					// ---------------------------------------------
					// 保存枠なし
				case 70:
					_v[103] = 71;
					setMessage(getText(19), 120, 200, 0, 0, 4, false, true);

				case 71:
					if (actMessage() == 2) {
						if (getKeyTrg(65536)) {
							flag = false;
							retFlag = 0;
						}
					}
					break;

					// ---------------------------------------------
					// 通信エラー

				case 100:
					_v[103] = 101;
					setMessage(getText(14), 2, 0, 4, false);

				case 101:
					if (actMessage() == 1) {
						if (getKeyTrg(40960)) {

							setCursor(1 - getCursor());
							setSE(_v[126]);

						} else if (getKeyTrg(65536)) {

							setSE(_v[156]);

							switch (getCursor()) {
							case 0:
								_v[103] = _v[113];
								loadErrorFlag = true;
								break;
							default:
								flag = false;
								retFlag = 2;
								break;
							}
						}
					}
					break;

					// ---------------------------------------------
					// ダウンロード
				case 10:
					_v[103] = 11;
					setMessage(_s[8] + getText(_v[114] + 1), 120, 200, 0, 0, 4, false, true);

				case 11:
					if (actMessage() == 2) {
						if (getKeyTrg(65536)) {
							_v[103] = 12;
						}
					}
					break;

				case 12:
					_v[103] = 13;
					_sps[0] = "0";
					setMessage(sprintf(getText(3), _sps), 120, 200, 0, 0, 4, false, true);

					pos = 0;
					b = 0;

				// ---------------------------------------------
				// ダウンロード
				case 13:
					if (actMessage() == 2) {
						_v[103] = 14;
						_v[113] = 12;
						_v[137] = 0;
					}

					break;

					// ---------------------------------------------
					// データDL
				case 14:
					_v[103] = 15;

					if (_v[114] == 0) {

						loadErrorFlag = true;
						httpConnect(getText(24) + _v[117] + "&gal_id=" + _v[104] + "&off=" + 0
								+ "&type=" + _v[114] + "&dl_id=" + _v[137] + "&suid=" + suid, imgbuf2[_v[137]], 0);
					} else {

						loadErrorFlag = true;
						httpConnect(getText(24) + _v[117] + "&gal_id=" + _v[104] + "&off=" + 0
								+ "&type=" + _v[114] + "&dl_id=" + _v[137] + "&suid=" + suid, buf, b);

						System.out.println("buf.length = "+buf.length);
						System.out.println("offset = " +   b);

						System.out.println("_v[111] = " +   _v[111]);
					}

					// 接続直後も受信状態を確認する

				case 15:
					// 表示ゲージ調整
					if (pos < b) {
						pos += _v[112] / 100;
						if (pos > b)
							pos = b;
					}

					_sps[0] = "" + ((pos * 100) / _v[112]);
					setMessage(sprintf(getText(3), _sps), 120, 200, 0, 0, 4, true, true);
					actMessage();

					if (!loadErrorFlag) {
						_v[103] = 100;
						httpClose();
					} else {

						if (!httpNowConnect()) {
							if (httpGetError() != null) {
								_v[103] = 100;
								httpGetError().printStackTrace();
								System.out.println("ThrowA");
							} else {

								//単一サイズ
								httpGetLength();
								b += httpGetSize();

								_v[103] = 16;

								//複数時処理
								if (_v[114] == 0 && _v[137] < 1) {
									_v[103] = 14;
									_v[137]++;
								}
							}
						}
					}
					break;

				case 16:
					pos += _v[112] / 100;
					if (pos > b) {
						_v[103] = 24;
						pos = b;
					} else {
						_sps[0] = "" + ((pos * 100) / _v[112]);
						if ((pos * 100) / _v[112] >= 100) {
							_v[103] = 24;
							pos = b;
						}
						setMessage(sprintf(getText(3), _sps), 120, 200, 0, 0, 4, true, true);
					}

					actMessage();

					break;

				// ---------------------------------------------
				// ダウンロード完了表示
				case 24:
					_v[103] = 25;
					setMessage(getText(7), 120, 200, 0, 0, 4, false, true);

				case 25:
					if (actMessage() == 2) {
						_v[103] = 26;
					}
					break;

				// ---------------------------------------------
				// DLしたデータを保存する
				case 26:
					// ガルデータ保存更新
					_v[103] = 31;

					try {

						int[] f_size = {0,30720,97280,5120};


						if (_v[114] == 0) {
							int dst = 0;
							for (int i = 0; i <= _v[137]; i++) {
								oput(i+"画像をコピー");
								dst += f_size[i];
								System.arraycopy(imgbuf2[i], 0, allbuf, dst, f_size[i+1]);
							}

						} else {

							oput("テキストをコピー="+(_v[127]*(1024*135))+"\u301c"+ (_v[127]*(1024*135)+1024*130)+  "  dl_size="+allbuf.length);
							oput("bur length = "+buf.length);
							oput("allbuf length = "+allbuf.length);
							oput("f_size[1] length = "+f_size[1]);
							oput("f_size[2] length = "+f_size[2]);
							oput("f_size[3] length = "+f_size[3]);


							oput( "array copy start");

							System.arraycopy(buf, 0, allbuf, f_size[1]+f_size[2], f_size[3] );

							oput( "array copy end");

							getMidlet().getVirtualDevice().writeFile("_galdat"+(_v[127]+1), allbuf);
						}

					} catch (Exception e) {
						oput("保存失敗");
						_v[103] = 100;
						break;
					}
					break;

				case 31:
					_v[103] = 32;
					setMessage(getText(11), 120, 200, 0, 0, 4, false, true);

					//ファイル取得完了

				case 32:
					if (actMessage() == 2) {
						if (getKeyTrg(65536)) {

							if (_v[114] != 0) {
								_v[103] = 60;

								galSave[_v[107]][0] = _v[104];
								galSave[_v[107]][1] = dl_clear_count;
								galSave[_v[107]][2] = _v[107];
								galSave[_v[107]][3] = _v[127];

								_v[107]++;

								_save();

							} else {
								_v[103] = 10;
								_v[114] = 1;
								_v[112] = _v[111];

								buf = imgbuf;
							}

						}
					}
					break;

					// ---------------------------------------------
					// 完了通知
				case 60:
					_v[103] = 61;
					setMessage(getText(21), 120, 200, 0, 0, 4, false, true);

				case 61:
					if (actMessage() == 2) {
						loadErrorFlag = true;
						_v[103] = 62;
						_v[113] = 60;
						httpConnect(getText(26) + _v[117] + "&" + "" + "suid=" + suid);
					}
					break;

				case 62:
					if (!loadErrorFlag) {
						_v[103] = 100;
						httpClose();
					} else {

						if (!httpNowConnect()) {

							if (httpGetError() != null) {
								_v[103] = 100;
								break;
							} else {
								_v[103] = 63;
								setMessage(getText(22), 120, 200, 0, 0, 4, false, true);
								actMessage();
							}

						}
					}
					break;

				case 63:
					if (actMessage() == 2) {
						if (getKeyTrg(65536)) {
							flag = false;
						}
					}
					break;

					// ---------------------------------------------
			}

			drawTitle(1);
			drawMessage();
			repaint();
			serviceRepaints();
			soundUpdate();
		}

		return retFlag;
	}

	public void repaint() {
		drawUpdate();
	}

	public void drawLogo()
	{
		byte[] logo = new byte[8*1024];
		int prev, tmp, tmp2;

		try {
			if (setBuffer(logo, "logo240.dat")) {

				prev = _v[56];
				_v[56] = 100;

				for (int i = 0; i < 8+8+3; i++) {

					if (i == 17) _v[56] = 1000;
					if (i >= 18) break;

					tmp = byteToIntBig(logo, 2+i*4 + 0);
					tmp2 = byteToIntBig(logo, 2+i*4 + 4);

					image[0] = Image.createImage(logo, tmp,tmp2-tmp);

					// 背景色
					setColor(0xff, 0xff, 0xff);
					fillRect(0, 0, getWidth(), getHeight());

					drawImage(image[0], 120, 148, 4, 0);

					setColor(0xff, 0xdf, 0xde);
					fillRect(0, 240+56, 240, 240-136);			

					repaint();
					serviceRepaints();
					waitTime();
				}

				_v[56] = prev;

				System.gc();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

 
}
