/*
 * Lays out and draws a message window whose text ends in a list of choices marked by a selection
 * character, and tracks which choice the cursor is on. update splits msg into explanatory lines
 * and choice lines, wrapping them to the window width. It records the first line of each choice in
 * selidx and sizes the window. draw then shows the text, scrolling the choice lines so the
 * selected one stays visible, and records the cursor position. update must run before draw, since
 * draw reads the arrays update fills.
 */
package com.veldevo.gk2a.BsSDK;

public class BsSelectMessage extends BsMessage
{
	/**選択された項目ID*/
	private int nowselect;
	/**選択肢の数*/
	private int maxselect;
	/**ウィンドウ外メッセージ(選択項目以外のメッセージ)*/
	private String[] expmsg;
	/**ウィンドウ内に描画される選択肢メッセージ*/
	private String[] selectmsg;
	/**メッセージの選択項目配列*/
	private int[] selidx;
	/**項目カーソル*/
	private BsImage image;
	/**選択肢のキャラクタ*/
	private char char_sel;//ちょっと特殊だけどこのキャラクタを含んでいる場合は選択肢として扱う
	/**カーソル位置*/
	private Point point;
	
	/*コンストラクタ*/
	public BsSelectMessage(){
		image = null;
		// The default selection character is ';'. The message "Question;Yes;No;" gives one
		// explanatory line "Question" and the choices "Yes" and "No".
		char_sel = ';';
		point = new Point();
	}
	public BsSelectMessage(String msg, int x, int y, int w, int h, int anchor){
		this();
		setMessage(msg, x, y, w, h, anchor);
	}
	
	public void setSelectChar(char c)
	{
		char_sel = c;
	}
	
	public void setCursorImage(BsImage img)
	{
		image = img;
	}
	
	public void setCursor(int id){
		// Not checked against maxselect, and update resets it to 0, so set it after update.
		nowselect = id;
	}
	
	public int getCursor(){
		return nowselect;
	}
	
	public int getMaxSelect(){
		// Number of choices found by the last update.
		return maxselect;
	}
	
	@Override
	public void update(){
		// An empty message leaves the arrays from the previous update in place.
		if("".equals(msg)) return;
		font = font_tmp;
		int count = 0;
		nowselect = 0;
		
		BsMain.getCanvas().setFont(font);
		int h = BsMain.getCanvas().stringHeight() + marge_height;
		// The width is kept at two characters or more and the height at one line or more.
		if(w < BsMain.getCanvas().stringWidth("AA")) w = BsMain.getCanvas().stringWidth("AA");
		if(this.h < h) this.h = h;
		
		String m;
		int expctr = 0, selctr = 0;
		int xofs = 0; // 選択肢のカーソルを描画するための位置ずれ
		int modoshi_tmp; // 現在の選択肢で折り返した行数
		
		// The first pass only counts lines, so the second pass can size expmsg, selectmsg and
		// selidx exactly and then fill them.
		for(int pass = 0; pass < 2; pass++){ // 2回ループ…とりあえずメッセージ分割してから
			if(pass == 1){
				expmsg = new String[expctr];
				selectmsg = new String[selctr];
				selidx = new int[maxselect];
			}
			
			m = this.msg;
			maxselect = expctr = selctr = 0;
			xofs = 0;
			modoshi_tmp = 0;
			count = 0;
			
			// Only text closed by a break, a selection character or a wrap is stored; whatever is
			// left in m when the scan ends is not kept.
			while(count < m.length()){
				// A break ends an explanatory line only before the first choice starts; inside the
				// choice list it stays in the text.
				if((m.charAt(count) == char_br || m.charAt(count) == char_br_n) && xofs == 0){
					if(pass == 1) expmsg[expctr] = m.substring(0, count);
					expctr++;
					
					if(m.length() - count > 1) m = m.substring(count + 1);
					else m = "";
					// Setting count to -1 makes the count++ below restart the scan at position 0
					// of the shortened string.
					count = -1;
				}
				//選択肢はちょっと特殊…
				else if(m.charAt(count) == char_sel){
					if(xofs == 0){ // 選択肢が開始されていない
						if(image == null){
							// The first selection character switches to choice mode and indents
							// choice text by the cursor width plus 4 pixels.
							xofs = BsMain.getCanvas().stringWidth("->");
						}else{
							xofs = image.getWidth();
						}
						xofs += 4;

						//一文字目に選択文字があるのは無視する[;選択肢１]
						if(count != 0 || m.length() != msg.length()){
							if(pass == 1) expmsg[expctr] = m.substring(0, count);
							expctr++;
						}
					}else{ // すでに選択肢が開始されている
						if(pass == 1){
							selectmsg[selctr] = m.substring(0, count);
							// selidx records the first line of this choice. A choice wrapped once
							// leaves selctr one past its start and modoshi_tmp at 1, so their
							// difference is that first line.
							selidx[maxselect] = selctr - modoshi_tmp;
						}
						selctr++;
						maxselect++;
						modoshi_tmp = 0;
					}
					
					if(m.length() - count > 1) m = m.substring(count + 1);
					else m = "";
					count = -1;
				}
				else if(count < m.length() &&
						BsMain.getCanvas().stringWidth(m.substring(0, count + 1)) + xofs > w){ // 幅を超えたら折り返す
					// checkPro picks the cut position. In choice mode, modoshi_tmp counts the
					// extra lines of the current choice.
					int pro = checkPro(m, count);
					if(xofs == 0){
						if(pass == 1) expmsg[expctr] = m.substring(0, pro);
						expctr++;
					}else{
						if(pass == 1) selectmsg[selctr] = m.substring(0, pro);
						selctr++;
						modoshi_tmp++;
					}
					
					m = m.substring(pro);
					count = -1;
				}
				count++;
			}
		}
		
		// The window height is all lines times the line height, capped at this.h, plus half a line
		// to separate the explanation from the choices.
		count = (expmsg.length + selectmsg.length) * h;
		if(count > this.h) count = this.h;
		if(expmsg.length != 0) count += h / 2; // 選択肢境界線
		int rx = -margin_left, ry = -margin_top;
		// Anchors 2, 5 and 8 shift by the right margin, and 1, 4 and 7 centre the margins. Anchors
		// above 5 use the bottom margin, and 3 to 5 centre vertically.
		if((anchor - 2) % 3 == 0){
			rx = margin_right;
		}else if((anchor - 1) % 3 == 0){
			rx = (margin_right - margin_left) / 2;
		}
		if(anchor > 5){
			ry = margin_bottom;
		}else if(anchor > 2){
			ry = (margin_bottom - margin_top) / 2;
		}
		wnd.setRect(x + rx, y + ry, w + margin_left + margin_right, count + margin_top + margin_bottom, anchor);
	}

	@Override
	public void draw(){
		// Drawing at the window's final division value draws both the window and the text.
		draw(wnd.getDivValue());
	}
	
	@Override
	public void draw(int num){
		int x = 0, y = 0;
		if(wndflg){
			x = this.x;
			y = this.y;
			if((anchor - 2) % 3 == 0){
				x -= w;
			}else if((anchor - 1) % 3 == 0){
				x -= w >> 1;
			}
			if(anchor > 5){
				y -= h;
			}else if(anchor > 2){
				y -= h >> 1;
			}
			
			drawWindow(x - margin_left, y - margin_top,
					w + margin_left + margin_right, h + margin_top + margin_bottom, num, wnd.getDivValue());
		}
		// When there is a window, text is drawn only on the call whose num equals the final
		// division value.
		if(wndflg && num != wnd.getDivValue()) return;
		
		if("".equals(msg)) return;
		BsMain.getCanvas().setFont(font);
		BsMain.getCanvas().setColor(BsCanvas.GET_R(fontcolor), BsCanvas.GET_G(fontcolor), BsCanvas.GET_B(fontcolor));

		int h;
		h = BsMain.getCanvas().stringHeight() + marge_height;
		int div = (expmsg.length + selectmsg.length) * h;
		if(div > this.h) div = this.h;
		// maxline is how many lines fit; c below is how many of them are left for choices.
		int maxline = div / h;
		if(expmsg.length != 0) div += h / 2;
		x = this.x;
		y = this.y;
		
		if((anchor - 2) % 3 == 0){
			x -= w;
		}else if((anchor - 1) % 3 == 0){
			x -= w >> 1;
		}
		if(anchor > 5){
			y -= div;
		}else if(anchor > 2){
			y -= div >> 1;
		}
		
		for(int l = 0; l < expmsg.length; l++){
			BsMain.getCanvas().drawString(expmsg[l], x, y, 0);
			y += h;
		}
		
		if(expmsg.length != 0){
			y += h / 2;
		}
		
		int xofs = (image == null ? BsMain.getCanvas().stringWidth("->") : image.getWidth()) + 4;
		int start = 0;
		int c = maxline - expmsg.length;
		if(maxselect > 0 && selidx[nowselect] >= c){ // スクロールが必要
			start += selidx[nowselect] - c + 1;//全体をずーっと繰り越すから+1しないとダメだわ
		}
		
		//最大選択肢が入るwindowを出力
		for(int i = start; i < start + c; i++){
			BsMain.getCanvas().drawString(selectmsg[i], x + xofs, y, 0);
			
			if(selidx[nowselect] == i){
				if(image == null){
					BsMain.getCanvas().drawString("->", x + 2, y, 0);
				}else{
					BsMain.getCanvas().drawImage(image, x + 2, y + h/2, 3, 0);
				}
				
				// point keeps the cursor centre from the last draw; getCursorPoint returns this
				// same object.
				point.x = x + 2;
				point.y = y + h/2;
			}
			
			y += h;
		}
	}
	
	public Point getCursorPoint()
	{
		return point;
	}
}
