/*
 * Holds the text, position, area, font, color, line-break and margin settings for a message box
 * that subclasses lay out and draw through the abstract draw(int) and update() methods. Both
 * constructors reset every setting to defaults first, including creating the BsWindow that the
 * window setters forward to. A font choice is staged in font_tmp and takes effect only when a
 * subclass's update() applies it. checkPro gives subclasses a break position moved back past
 * characters listed in pro_str.
 */
package com.veldevo.gk2a.BsSDK;

public abstract class BsMessage {
	
	protected String msg;					// 表示する文字列
	protected int font;					//フォントサイズ
	protected int fontcolor;
	protected int x, y;					// 出力座標
	protected int w, h;					// 表示領域の幅・高さ
	protected int anchor;				// 基準点
	protected char char_br;				// 改行コード
	protected char char_br_n;			// 改行コード(予備)
	protected String pro_str;			// 禁則文字を表すstr
	protected BsWindow wnd;				// Windowオプション
	protected boolean wndflg;			//Windowを描画するかどうかのフラグ
	
	protected int margin_top,margin_bottom,marge_height;	//余白
	protected int margin_left,margin_right;
	protected int font_tmp;				//update()で反映するフォントの一時保存

	public BsMessage() {
		_clear();
	}

	public BsMessage(String msg, int x, int y, int w, int h, int anchor ) {
		_clear();
		setMessage(msg, x, y, w, h, anchor );
	}

	public void setMessage(String msg, int x, int y, int w, int h, int anchor ) {
		this.msg = msg;
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		this.anchor = anchor;
	}

	/**
	 * 任意の改行文字を設定する ( defalt = '_' )
	 * @param ch 任意の改行文字
	 */
	public void setChangeLineChar( char ch ) {
		char_br = ch;
	}
	
	/**
	 * 禁則文字を設定する ( defalt = "、。，．・？！゛゜ヽヾゝゞ々ー）］｝」』!),.:?]}。」、・ー゛゜" )
	 * @param pro_str 禁則文字列
	 */
	public void setProhibitionString( String pro_str ) {
		this.pro_str = pro_str;
	}

	/**
	 * フォントをセットする
	 * @param font
	 */
	public boolean setMessageFont( int font ) {
		// Valid sizes run from 0 to BsCanvas.FONT_LARGE; an out-of-range value returns false and
		// leaves the staged font unchanged.
		if(font < 0 || font > BsCanvas.FONT_LARGE)
			return false;
		
		// update()が呼ばれるまで一時的に保存しておく
		font_tmp = font;

		return true;
	}

	/**
	 * フォントカラーをセットする
	 * @param r
	 * @param g
	 * @param b
	 */
	public void setFontColor(int r, int g, int b) {
		fontcolor = BsCanvas.SET_RGB(r,g,b);
	}

	/**
	 * ウィンドウカラーをセットする
	 * @param r
	 * @param g
	 * @param b
	 */
	public void setWindowColor(int r, int g, int b) {
		wnd.setWindowColor(r, g, b);
	}
	
	/**
	 * フレームカラーをセットする
	 * @param r
	 * @param g
	 * @param b
	 */
	public void setFrameColor(int r, int g, int b) {
		wnd.setFrameColor(r, g, b);
	}
	
	/**
	 * 余白を指定する( default = 4 )
	 */
	public void setMargin(int top, int bottom, int left, int right) {
		margin_top = top;
		margin_bottom = bottom;
		margin_left = left;
		margin_right = right;
	}
	
	/**
	 * 行間の開き( default = 0 )
	 */
	public void setHeightMargin(int margin) {
		marge_height = margin;
	}
	
	public void setWindowEnable(boolean b) {
		wndflg = b;
	}
	
	/**
	 * Windowのアルファ描画の有無
	 */
	public void setAlpha(boolean f){
		wnd.setAlpha(f);
	}
	
	/**
	 * Windowの丸みの有無
	 */
	public void setRoundRect(boolean f){
		wnd.setRoundRect(f);
	}
	
	public void setDivision(int div, int divValue) {
		wnd.setDivision(div, divValue);
	}
	
	protected void drawWindow(int x, int y, int w, int h, int div, int divValue) {
		wnd.draw(div);
	}
	
	public abstract void draw(int div);
	/**
	 * Passes the window's current division value, so a prior setDivision call supplies the
	 * argument for draw(int).
	 */
	public void draw(){
		draw(wnd.getDivValue());
	};
	public abstract void update();

	/**
	 * Shared by both constructors: margins default to 4, line spacing to 0, text color to
	 * 0x00FFFFFF, the line-break character to '_', and window drawing is on.
	 */
	private void _clear() {
		msg = new String();
		font = 0;
		fontcolor = 0x00FFFFFF;
		x = 0; y = 0; w = 0; h = 0;
		anchor = 0;
		char_br   = '_';
		char_br_n = '\n';
		pro_str   = "、。，．・？！゛゜ヽヾゝゞ々ー）］｝」』!),.:?]}。」、・ー゛゜";			//末尾切り
		
		wnd = new BsWindow();
		wndflg = true;
		
		margin_top = 4;
		margin_bottom = 4;
		margin_left = 4;
		margin_right = 4;
		
		marge_height = 0;
	}


	/**
	 * 禁則文字チェック
	 * @param str チェック対象の文字列
	 * @param pos チェックする個所
	 * @return  得られたpos
	 */
	protected int checkPro(String str, int pos) {
		// Steps pos back one character at a time while the character there appears in pro_str, and
		// returns the first position that does not; for str "abc。。" and pos 4, positions 4 and 3
		// match, so 2 is returned. Index 0 is never tested, and reaching it yields 1.
		int temp=0;
		while( pos > 0 ) {
			temp = pos;
			for( int k=0; k < pro_str.length(); k++ ) {
				if( str.charAt(pos) == pro_str.charAt(k) ) {
					temp = pos - 1;
					break;
				}
			}

			// 禁則文字に該当しなかったとき
			if( pos == temp )
				break;

			pos = temp;
		}
		// 先頭まで禁則文字なら1文字で改行する(0では行が進まない)
		return pos > 0 ? pos : 1;
	}
}
