/*
 * Word-wraps a message into an array of lines and draws a window of them starting at a scroll
 * position. update must run before draw: it fixes the font, size and window rectangle, then splits
 * the text. draw paints the frame, then at most h/fonth lines beginning at nowline.
 */
package com.veldevo.gk2a.BsSDK;

public class BsLineMessage extends BsMessage{

	private int nowline;
	private int maxline;
	private String[] linemsg;
	private int maxwindowline;

	public BsLineMessage(){
    	super();
    }
	
	public BsLineMessage(String msg,int x,int y,int w,int h,int anchor){
		super(msg,x,y,w,h,anchor);
	}
	public void setLine(int line){
		nowline = line;
	}
	public int getLine(){
		return nowline;
	}
	public int getMaxLine(){
		// Returns the last valid line index, the highest value setLine should receive.
		return maxline-1;
	}
	public int getMaxWindowLine(){
		return maxwindowline;
	}
	public void update(){
		font = font_tmp;
		BsMain.getCanvas().setFont(font);
		int fonth = BsMain.getCanvas().stringHeight()+marge_height;
		// The minimum width is that of "AA" and the minimum height is one line.
		if( w < BsMain.getCanvas().stringWidth("AA")) w = BsMain.getCanvas().stringWidth("AA");
		if( h < fonth ) h = fonth;
		
		int ox = -margin_left, oy = -margin_top;
    	// Anchors 2, 5 and 8 are right-aligned and 1, 4 and 7 centred horizontally; anchors above
    	// 5 are bottom-aligned and 3 to 5 centred vertically.
    	if((anchor-2)%3 == 0) ox = margin_right;
    	else if((anchor-1)%3 == 0) ox = (margin_right-margin_left)/2;
    	if( anchor > 5 ) oy = margin_bottom;
    	else if( anchor > 2 ) oy = (margin_bottom-margin_top)/2; 
    	wnd.setRect(x+ox, y+oy, w+margin_left+margin_right, h+margin_top+margin_bottom, anchor);
    	if( "".equals(msg)) return;
    	
		nowline = 0;
		// Number of whole lines that fit, e.g. h=50 and fonth=16 gives 3.
		maxwindowline = h/fonth;
		// 1回目で行数を数え、2回目で行を格納する
		for( int i = 0; i < 2; i++ ){
			// Pass 0 only counts lines into maxline; pass 1 allocates exactly that many slots and
			// fills them.
			if( i == 1 ) linemsg = new String[maxline];
			
			int linemax = 0;
			String tmpmsg = msg;
	
			int j;
			for( j = 0; j < msg.length(); j++ ){
				// On a break character the text before it becomes a line and the rest after it is
				// kept; j=-1 restarts the scan at the new start.
				if( msg.charAt(j) == char_br || msg.charAt(j) == char_br_n ){
					if( i == 1 ) linemsg[linemax] = msg.substring(0,j);
					linemax++;
					if( msg.length()-j > 1 ){
						j++;
						msg = msg.substring(j);
					}else{
						msg = "";
					}
					j = -1;
				}else if( j < msg.length() && BsMain.getCanvas().stringWidth(msg.substring(0,j+1)) > w ){
					// 幅を超えたら改行
					int ret =checkPro(msg,j);
					if( i == 1 ) linemsg[linemax] = msg.substring(0,ret);
					linemax++;
					msg = msg.substring(ret);
					j = -1;
				}
			}
			if( !"".equals(msg) ){
				if( i == 1 ) linemsg[linemax] = msg.substring(0);
				linemax++;
			}
			// msg was consumed during the pass and is restored for the next pass and for draw.
			msg = tmpmsg;
			maxline = linemax;
		}
	}
	public void draw(){
		draw(wnd.getDivValue());
	}
	public void draw(int div){
		// 枠の描画
		if( wndflg ){
			int tmpx = x;
			int tmpy = y;
	    	if((anchor-2)%3 == 0) tmpx -= w;
	    	else if((anchor-1)%3 == 0) tmpx -= (w>>1);
			if( anchor > 5 ) tmpy -= h;
	    	else if( anchor > 2 ) tmpy -= (h>>1);
	    	drawWindow(tmpx-margin_left, tmpy-margin_top, w+margin_left+margin_right, h+margin_top+margin_bottom,div,wnd.getDivValue());
		}
		// With a frame, text is drawn only when div equals the window's own div value.
		if( wndflg && div != wnd.getDivValue()) return;
    	if( "".equals(msg)) return;

    	int tmpx = x;
		int tmpy = y;
    	if((anchor-2)%3 == 0) tmpx -= w;
    	else if((anchor-1)%3 == 0) tmpx -= (w>>1);
		if( anchor > 5 ) tmpy -= h;
    	else if( anchor > 2 ) tmpy -= (h>>1);
		BsMain.getCanvas().setFont(font);
		BsMain.getCanvas().setColor(BsCanvas.GET_R(fontcolor), BsCanvas.GET_G(fontcolor), BsCanvas.GET_B(fontcolor));
		int fonth = BsMain.getCanvas().stringHeight()+marge_height;
		int line = h/fonth;
		// Clamped to the remaining lines, e.g. maxline=10, nowline=8 and room for 3 draws 2.
		if( line > maxline-nowline) line = maxline-nowline;

		for( int i = 0; i < line; i++ ){
			BsMain.getCanvas().drawString(linemsg[nowline+i], tmpx, tmpy+i*fonth,0);
		}
	}
}
