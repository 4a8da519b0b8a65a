package com.veldevo.gk2a.GalSDK;
import java.io.InputStream;

public class GalSDK implements Runnable {
	private static Image[] image;
	private static String[] mesStr;
	private static String[] mesStr2;
	private static int[] _v = new int[160];
	protected static String[] _s = new String[12];
	private static InputStream is;
	protected static boolean softKeyFourEnable;

	protected final int setMessageCOL(String s, int x, int y, int fixedWidth, int lineWidth, int maxHeight,
			int pageCount, int startPage, int offsetFlag, int addX, boolean skip, boolean light, int sStrNo,
			int sStrNo2) {
		x *= 2;
		y *= 2;
		lineWidth *= 2;
		maxHeight *= 2;
		_v[67] = 0;
		_v[66] = 0;
		_v[70] = 0;
		_v[101] = maxHeight;
		_v[138] = sStrNo;
		int fitHeight;
		if (offsetFlag > 9) {
			offsetFlag -= 9;
			fitHeight = 1;
		} else
			fitHeight = 0;
		_v[139] = 0;
		int offset = 0;
		// the first pass counts the lines, the second pass stores them
		for (int pass = 0; pass < 2; ++pass) {
			if (pass == 1) {
				if (sStrNo2 == 0) {
					mesStr = new String[_v[65]];
				} else if (sStrNo2 == 1) {
					mesStr2 = new String[_v[65]];
				}
			}
			_v[64] = 0;
			_v[65] = 0;
			_v[69] = 0;
			_s[1] = s;
			offset = 0;
			int next;
			for (int j = 0; j < _s[1].length(); j = next + 1) {
				next = -1;
				if (j != _s[1].length() && this.stringWidth(_s[1].substring(0, j)) + offset < lineWidth
						&& _s[1].charAt(j) != '_' && _s[1].charAt(j) != '＿'
						&& _s[1].charAt(j) != '∇' && _s[1].charAt(j) != ';') {
					next = j;
				} else {
					// characters that must not start a line stay on the current one
					if (j < _s[1].length()) {
						for (int k = 0; k < 35; ++k) {
							if (_s[1].charAt(j) == "\u3001\u3002\uff0c\uff0e\u30fb\uff1f\uff01\u309b\u309c\u30fd\u30fe\u309d\u309e\u3005\u30fc\uff09\uff3d\uff5d\u300d\u300f!),.:?]}\u3002\u300d\u3001\u30fb\u30fc\u309b\u309c"
									.charAt(k)) {
								if (this.stringWidth(_s[1].substring(0, j)) + offset >= lineWidth) {
									--j;
									break;
								}
								++j;
								break;
							}
						}
					}
					if (j == _s[1].length()) {
						break;
					}
					if (_s[1].charAt(j) == ';') {
						offset = ((image[0].getWidth() + 4) * 2);
					}
					if (this.stringWidth(_s[1].substring(0, j)) + offset > _v[64]) {
						_v[64] = this.stringWidth(_s[1].substring(0, j)) + offset;
					}
					if (_s[1].charAt(j) == ';') {
						_v[67] = startPage;
						_v[66] = pageCount - 1;
						if (j == 0 && s.length() == _s[1].length()) {
							_v[69] = 1;
							_s[1] = _s[1].substring(j + 1);
							continue;
						}
						if (_v[69] == 0) {
							_v[69] = _v[65] + 2;
						}
					}
					if (pass == 1) {
						if (_s[1].charAt(j) == '∇') {
							if (sStrNo2 == 0) {
								mesStr[_v[65]] = _s[1].substring(0, j + 1);
							} else if (sStrNo2 == 1) {
								mesStr2[_v[65]] = _s[1].substring(0, j + 1);
							}
						} else if (sStrNo2 == 0) {
							mesStr[_v[65]] = _s[1].substring(0, j);
						} else if (sStrNo2 == 1) {
							mesStr2[_v[65]] = _s[1].substring(0, j);
						}
					}
					++_v[65];
					if (_s[1].charAt(j) != '_' && _s[1].charAt(j) != '＿'
							&& _s[1].charAt(j) != ';' && _s[1].charAt(j) != '∇') {
						_s[1] = _s[1].substring(j);
					} else {
						_s[1] = _s[1].substring(j + 1);
					}
				}
			}
			if (_v[69] == 0) {
				++_v[65];
			}
		}
		if (_v[69] == 0) {
			if (sStrNo2 == 0) {
				mesStr[_v[65] - 1] = _s[1];
			} else if (sStrNo2 == 1) {
				mesStr2[_v[65] - 1] = _s[1];
			}
			if (this.stringWidth(_s[1]) + offset > _v[64]) {
				_v[64] = this.stringWidth(_s[1]) + offset;
			}
		}
		if (fixedWidth != 0) {
			if (sStrNo == 0) {
				_v[61] = 48 + (image[0].getWidth() + 4) * 2 + fixedWidth;
			} else {
				_v[61] = 48 + (image[0].getWidth() + 40) * 2 + fixedWidth;
			}
			_v[62] = 24 + (this.stringHeight() + ((_v[69] != 0) ? 4 : 2)) * 11 - ((_v[69] == 0) ? 2 : 4);
		} else {
			if (sStrNo == 0) {
				_v[61] = 24 + _v[64];
			} else {
				_v[61] = 24 + _v[64] + 80 + 48;
			}
			_v[62] = 24 + (_v[65] + 1) * (this.stringHeight() + ((_v[69] != 0) ? 4 : 2)) - ((_v[69] == 0) ? 2 : 4);
		}
		if (_v[69] == 0) {
			_v[62] += this.stringHeight();
		} else if (_v[69] > 1) {
			_v[62] += this.stringHeight() >> 1;
		}
		if (fitHeight == 1) {
			_v[62] += maxHeight / this.stringHeight() * this.stringHeight();
		} else if (_v[62] >= _v[101]) {
			_v[66] = _v[65] - (_v[101] / this.stringHeight() - 2);
			_v[62] = 16 + (_v[65] - _v[66] + 1) * this.stringHeight();
		}
		_v[108] = 0;
		if (skip) {
			_v[108] = 1;
			_v[62] -= this.stringHeight();
		}
		_v[59] = x;
		switch (offsetFlag % 3) {
			case 1: {
				_v[59] = x - (_v[61] >> 1);
				break;
			}
			case 2: {
				_v[59] = x - _v[61];
				break;
			}
		}
		_v[62] += _v[157] * _v[65];
		_v[60] = y;
		switch (offsetFlag / 3) {
			case 1: {
				_v[60] = y - (_v[62] >> 1);
				break;
			}
			case 2: {
				_v[60] = y - _v[62];
				break;
			}
		}
		_v[99] = 0;
		_v[121] = _v[59] - 12;
		_v[95] = _v[60] + (_v[62] >> 1);
		_v[122] = _v[61] + 20;
		_v[71] = 0;
		_v[123] = _v[60] - 12;
		_v[124] = _v[62] + 20;
		_v[98] = addX;
		_v[125] = 0;
		int frame = _v[98];
		while (frame > 0) {
			_v[125] += frame--;
		}
		if (light) {
			_v[120] = 1;
		} else {
			_v[120] = 0;
		}
		_v[100] = 0;
		this.actMessage();
		return _v[66];
	}

	protected final int setMessage(String s, int x, int y, int lineWidth, int maxHeight, int pageCount,
			int startPage, int align, int frames, boolean skip, boolean light) {
		x *= 2;
		y *= 2;
		lineWidth *= 2;
		maxHeight *= 2;
		frames *= 2;
		if (pageCount > 0) {
			softKeyFourEnable = false;
		} else {
			softKeyFourEnable = true;
		}
		if (align > 9) {
			align -= 9;
		}
		boolean fixedHeight = false;
		if (maxHeight < 0) {
			maxHeight = -maxHeight;
			fixedHeight = true;
		}
		_v[67] = 0;
		_v[66] = 0;
		_v[70] = 0;
		_v[101] = maxHeight;
		_v[138] = 0;
		int offset = 0;
		// the first pass counts the lines, the second pass stores them
		for (int pass = 0; pass < 2; ++pass) {
			if (pass == 1) {
				mesStr = new String[_v[65]];
			}
			_v[64] = 0;
			_v[65] = 0;
			_v[69] = 0;
			_s[1] = s;
			offset = 0;
			int next;
			for (int k = 0; k < _s[1].length(); k = next + 1) {
				next = -1;
				if (k != _s[1].length() && this.stringWidth(_s[1].substring(0, k)) + offset < lineWidth
						&& _s[1].charAt(k) != '_' && _s[1].charAt(k) != '＿'
						&& _s[1].charAt(k) != '∇' && _s[1].charAt(k) != ';') {
					next = k;
				} else {
					// characters that must not start a line stay on the current one
					if (k < _s[1].length()) {
						for (int m = 0; m < 35; ++m) {
							if (_s[1].charAt(k) == "\u3001\u3002\uff0c\uff0e\u30fb\uff1f\uff01\u309b\u309c\u30fd\u30fe\u309d\u309e\u3005\u30fc\uff09\uff3d\uff5d\u300d\u300f!),.:?]}\u3002\u300d\u3001\u30fb\u30fc\u309b\u309c"
									.charAt(m)) {
								if (this.stringWidth(_s[1].substring(0, k)) + offset >= lineWidth) {
									--k;
									break;
								}
								++k;
								break;
							}
						}
					}
					if (k == _s[1].length()) {
						break;
					}
					if (_s[1].charAt(k) == ';') {
						offset = ((image[0].getWidth() + 4) * 2);
					}
					if (this.stringWidth(_s[1].substring(0, k)) + offset > _v[64]) {
						_v[64] = this.stringWidth(_s[1].substring(0, k)) + offset;
					}
					if (_s[1].charAt(k) == ';') {
						_v[67] = startPage;
						_v[66] = pageCount - 1;
						if (k == 0 && s.length() == _s[1].length()) {
							_v[69] = 1;
							_s[1] = _s[1].substring(k + 1);
							continue;
						}
						if (_v[69] == 0) {
							_v[69] = _v[65] + 2;
						}
					}
					if (pass == 1) {
						if (_s[1].charAt(k) == '∇') {
							mesStr[_v[65]] = _s[1].substring(0, k + 1);
						} else {
							mesStr[_v[65]] = _s[1].substring(0, k);
						}
					}
					++_v[65];
					if (_s[1].charAt(k) != '_' && _s[1].charAt(k) != '＿'
							&& _s[1].charAt(k) != ';' && _s[1].charAt(k) != '∇') {
						_s[1] = _s[1].substring(k);
					} else {
						_s[1] = _s[1].substring(k + 1);
					}
				}
			}
			if (_v[69] == 0) {
				++_v[65];
			}
		}
		if (_v[69] == 0) {
			mesStr[_v[65] - 1] = _s[1];
			if (this.stringWidth(_s[1]) + offset > _v[64]) {
				_v[64] = this.stringWidth(_s[1]) + offset;
			}
		}
		_v[61] = 6 + _v[64];
		_v[62] = 6 + _v[65] * (this.stringHeight() + ((_v[69] != 0) ? 4 : 2)) - ((_v[69] == 0) ? 2 : 4);
		if (_v[69] == 0) {
			_v[62] += this.stringHeight();
		} else if (_v[69] > 1) {
			_v[62] += this.stringHeight() >> 1;
		}
		if (_v[62] >= _v[101]) {
			_v[66] = _v[65] - (_v[101] / (this.stringHeight() + 2) - 2);
			_v[62] = 16 + (_v[65] - _v[66] + 2) * (this.stringHeight() + 2);
		}
		if (fixedHeight) {
			_v[62] = maxHeight;
		}
		_v[108] = 0;
		if (skip) {
			_v[108] = 1;
			_v[62] -= this.stringHeight();
		}
		_v[59] = x;
		switch (align % 3) {
			case 1: {
				_v[59] = x - (_v[61] >> 1);
				break;
			}
			case 2: {
				_v[59] = x - _v[61];
				break;
			}
		}
		_v[62] += _v[157] * _v[65];
		_v[60] = y;
		switch (align / 3) {
			case 1: {
				_v[60] = y - (_v[62] >> 1);
				break;
			}
			case 2: {
				_v[60] = y - _v[62];
				break;
			}
		}
		_v[99] = 0;
		_v[121] = _v[59] - 12;
		_v[95] = _v[60] + (_v[62] >> 1);
		_v[122] = _v[61] + 20;
		_v[71] = 0;
		_v[123] = _v[60] - 12;
		_v[124] = _v[62] + 20;
		_v[98] = frames;
		_v[125] = 0;
		int frame = _v[98];
		while (frame > 0) {
			_v[125] += frame--;
		}
		if (light) {
			_v[120] = 1;
		} else {
			_v[120] = 0;
		}
		_v[100] = 0;
		this.actMessage();
		return _v[66];
	}

	protected final int actMessage() {
		if (_v[70] == 0) {
			_v[95] -= _v[124] * _v[98] / (_v[125] << 1);
			_v[71] += _v[124] * _v[98] / _v[125];
			if (--_v[98] <= 0) {
				_v[95] = _v[123];
				_v[71] = _v[124];
				_v[70] = 1;
			}
		}
		if (_v[70] > 0) {
			_v[96] += _v[97];
			if (_v[96] == -2 || _v[96] == 2) {
				_v[97] *= -1;
			}
			if (--_v[102] <= 0) {
				_v[102] = 1;
				if (_v[155] == 1) {
					if (_v[70] == 1 && _v[69] == 0 && ++_v[99] > mesStr[_v[100]].length()) {
						_v[99] = 0;
						if (++_v[100] >= _v[101] / this.stringHeight() - 1 || _v[100] == _v[65]) {
							if (++_v[67] > _v[66]) {
								_v[67] = _v[66];
								_v[100] = _v[65] - 1;
								_v[99] = mesStr[_v[100]].length();
								_v[70] = 2;
							}
						}
					}
				} else if (_v[70] == 1 && _v[69] == 0 && ++_v[99] > mesStr[_v[100]].length()) {
					_v[99] = 0;
					if (++_v[100] >= _v[101] / this.stringHeight() - 1 || _v[100] == _v[65]) {
						if (++_v[67] > _v[66]) {
							_v[67] = _v[66];
							_v[100] = _v[65] - 1;
							_v[99] = mesStr[_v[100]].length();
							_v[70] = 2;
						}
					}
				}
				if (_v[100] >= _v[65]) {
					_v[67] = _v[66];
					_v[100] = _v[65] - 1;
					_v[99] = mesStr[_v[100]].length();
					_v[70] = 2;
				}
			}
			if (_v[155] == 1 && _v[70] == 1 && this.getKeyTrg(65536) && _v[100] < mesStr.length) {
				boolean jump = false;
				if (_v[99] > 0 && _v[99] < mesStr[_v[100]].length()) {
					if (mesStr[_v[100]].charAt(_v[99]) == '∇') {
						jump = false;
					} else {
						jump = true;
					}
				} else {
					jump = true;
				}
				if (jump) {
					// jump ahead to the next wait mark or to the end of the text
					for (int line = _v[100], markLine = 0, markPos = 0; line < mesStr.length; ++line) {
						for (int pos = 0; pos < mesStr[line].length(); ++pos) {
							if (mesStr[line].charAt(pos) == '∇'
									|| line == mesStr.length - 1 && pos == mesStr[line].length() - 1) {
								markLine = line;
								markPos = pos;
								break;
							}
						}
						if (markLine != 0 || markPos != 0) {
							if (_v[100] != markLine && _v[100] >= _v[65] - _v[66] - 1) {
								_v[67] += markLine - _v[100];
							}
							if (_v[100] < markLine) {
								_v[100] = markLine;
								_v[99] = markPos;
								if (_v[100] >= mesStr.length) {
									_v[100] = mesStr.length - 1;
								}
							} else if (_v[99] <= markPos) {
								_v[99] = markPos;
							}
							_v[102] = 0;
							break;
						}
					}
				}
			}
			if (_v[108] == 1) {
				_v[67] = _v[66];
				_v[100] = _v[65] - 1;
				_v[99] = mesStr[_v[100]].length();
				_v[70] = 2;
			}
		}
		return _v[70];
	}
}
