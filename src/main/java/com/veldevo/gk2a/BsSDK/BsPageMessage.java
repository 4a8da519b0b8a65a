/*
 * Splits a message into pages of whole lines that fit the box width and height, and draws one
 * chosen page. update() sizes the box and its window frame, then scans the text twice: the first
 * pass only counts pages, and the second fills pagemsg and page_len from arrays sized by that
 * count. Line-break characters, the page-break character, width overflow and a full page each
 * advance the line or page counters. draw() needs update() to have filled the page arrays first.
 */
package com.veldevo.gk2a.BsSDK;

public class BsPageMessage extends BsMessage {

	private String[][] pagemsg;			// ページごとに分割した文字列
	private int[] page_len;				// 現在のページの行数の保存用
	private int nowpage;				// 現在のページ
	private int maxpage;				// 最終ページ
	private int char_next;				// 次ページ送りコード

	public BsPageMessage() {
		super();
		char_next = '#';
	}

	public BsPageMessage(String s,int x, int y, int w, int h, int anchor ) {
		this();
		setMessage(s,x,y,w,h,anchor);
	}
	
	public void setNextPageChar( char ch ) {
		char_next = ch;
	}

	public void setPage(int i) {
		nowpage = i;
	}

	public int getPage() {
		return nowpage;
	}

	public int getMaxPage() {
		// maxpage is a page count, so this returns the index of the last page.
		return maxpage-1;
	}

	public void update() {
		font = font_tmp;
		BsMain.getCanvas().setFont(font);

		int h_line = BsMain.getCanvas().stringHeight() + marge_height;

		if(w < BsMain.getCanvas().stringWidth("AA"))	// 最低でも2文字分の幅を確保する
			w = BsMain.getCanvas().stringWidth("AA");
		if(h < h_line)
			h = h_line;
		int offsetx = -margin_left;
		int offsety = -margin_top;
		// anchor is treated as a 3x3 grid: 2, 5 and 8 align right, 1, 4 and 7 align centre, above
		// 5 aligns bottom and 3 to 5 align middle. For example, anchor 5 is right-aligned and
		// vertically centred.
		if ((anchor-2)%3 == 0)
			offsetx = margin_right;
		else if ((anchor-1)%3 == 0)
			offsetx = (margin_right-margin_left)/2;
		if (anchor > 5)
			offsety = margin_bottom;
		else if (anchor > 2)
			offsety = (margin_bottom-margin_top)/2;
		wnd.setRect(x+offsetx, y+offsety, w+margin_left+margin_right, h+margin_top+margin_bottom, anchor);
		
		if("".equals(msg))
				return;

		// ページ数の計算
		// line = 行数
		// len = その行の溢れた位置

		int line, len;
		int count = 0;
		nowpage = 0;
		// Lines per page, rounded down; for example, h=50 with h_line=16 gives 3.
		int p_msgline = h / h_line;

		//計算→ページの文字分割を2回に分けてやる
		// pass = 0 -> 要求領域に当てはめた際のページ数のカウント
		// pass = 1 -> 当てはめられたページの文字と行数の保持
		for(int pass = 0; pass < 2; pass++){
			// The second pass sizes its arrays from the page count found by the first pass, so
			// both passes must split the text identically.
			if(pass == 1){
				maxpage = count;
				pagemsg = new String[maxpage][p_msgline];
				page_len = new int[maxpage];
				count = 0;
			}

			String tmsg = msg;
			line = 0;

			int i=0;
			for( i=0; i < tmsg.length(); i++ ) {

				//改行処理
				// _ か 改行文字が来た時
				if(tmsg.charAt(i) == char_br || tmsg.charAt(i) == char_br_n) {
					if(pass == 1)
						// 文字列を格納した後、現在のページを基準とする行の保持
						pagemsg[count][line] = tmsg.substring(0,i);

					if(tmsg.length() - i > 1) {
						tmsg = tmsg.substring(i+1);
						// The loop's i++ turns this into 0, so scanning restarts at the head of
						// the remaining text.
						i = -1;		// 次の文字列の0番目を処理するために-1からスタート
					}
					else
						tmsg = "";

					line++;
				}
				//ページ送りコードが来た時の処理
				else if( tmsg.charAt(i) == char_next ) {
					if(pass == 1){
						pagemsg[count][line] = tmsg.substring(0,i);
						page_len[count] = line + 1;
					}

					count++;
					if(tmsg.length() - i > 1) {
						tmsg = tmsg.substring(i+1);
						i = -1;			// 次の文字列の0番目を処理するために-1からスタート
					}
					else
						tmsg = "";

					line = 0;
				}

				//禁則文字及び自動改行処理
				else if( i < tmsg.length() && BsMain.getCanvas().stringWidth(tmsg.substring( 0, i+1 )) > w) {
					len = checkPro( tmsg, i );
					if(pass == 1)
						pagemsg[count][line] = tmsg.substring( 0, len );

					tmsg = tmsg.substring( len );

					i = -1;				// 次の文字列の0番目を処理するために-1からスタート
					line++;
				}

				//行数が規定を超えたときの処理
				if( line == p_msgline) {
					if(pass == 1)
						page_len[count] = line;
					count++;
					line = 0;
				}

			}//end for

			//一ページに収まる分の文字列を格納
			//文字数が現在のページの行数を超えてなく、つまり、ただ単に文字が残っているだけのとき
			if("".equals(tmsg) == false){

				//文字をページの分割された文字列に格納
				if(pass == 1)
					pagemsg[count][line] = tmsg.substring(0);

				//行数のカウント
				line++;

				if( line == p_msgline) {
					if(pass == 1)
						page_len[count] = line;
				}
				else if(pass == 1)
					page_len[count] = line;
			}
			else if(pass == 1)
				page_len[count] = line;

			// Counts the last, partly filled page, so maxpage includes it.
			count++;
		}//end for
	}

	public void draw(){
		draw(wnd.getDivValue());
	};
	
	public void draw(int div) {
		if( wndflg ) {
			int rx=x, ry=y;
			if ((anchor-2)%3 == 0)
				rx = rx - w;
			else if ((anchor-1)%3 == 0)
				rx = rx - (w>>1);	
			if (anchor > 5)
				ry = ry - h;
			else if (anchor > 2)
				ry = ry - (h>>1);
			
			drawWindow(rx-margin_left, ry-margin_top, w+margin_left+margin_right, h+margin_top+margin_bottom, div, wnd.getDivValue());
		}

		// With a window shown, text is drawn only on the pass whose div matches the window's
		// value.
		if(wndflg && div != wnd.getDivValue())
			return;

		if( "".equals(msg) )
			return;

		int sx=x, sy=y;
		if ((anchor-2)%3 == 0)
			sx = sx - w;
		else if ((anchor-1)%3 == 0)
			sx = sx - (w>>1);
		if (anchor > 5)
			sy = sy - h;
		else if (anchor > 2)
			sy = sy - (h>>1);
		
		BsMain.getCanvas().setFont(font);
		int char_height = BsMain.getCanvas().stringHeight() + marge_height;
		BsMain.getCanvas().setColor( BsCanvas.GET_R(fontcolor), BsCanvas.GET_G(fontcolor), BsCanvas.GET_B(fontcolor) );

		// Only the stored line count of the current page is drawn, one line per char_height step
		// down.
		for( int i=0; i < page_len[nowpage]; i++ )
			BsMain.getCanvas().drawString(pagemsg[nowpage][i], sx, i * char_height + sy, 0);
	}
}
