/*
 * Draws the on-screen info bar: the gal face, a speech window, a norma gauge with current and
 * clear values, and the remaining player count. Init normalises the stage to 0 to 3, then derives
 * the clear norma and a caution countdown from it. Update counts down the message timer while in
 * the normal state and rotates chatter. SetMessage loads a text and face number from the gal text
 * tables, offset by the stage or a random pick. Draw reads message, so SetMessage must have run
 * before the first Draw.
 */
package com.veldevo.gk2a.galjintori;

import com.veldevo.gk2a.GalSDK.Image;

// 情報オブジェクトクラス
class GameInfoObj extends GameObj {
	//--------------------------------
	// 定数定義
	//--------------------------------
	public static final int MAX_GAME_NORMA				= 100;
	public static final int GAME_CLEAR_BONUS1_NORMA		= 80;
	public static final int GAME_CLEAR_BONUS2_NORMA		= 90;

	public static final int GAME_INFO_STATE_NORMAL				= 0;
	public static final int GAME_INFO_STATE_CAUTION_BEFORE_START	= 1;
	public static final int GAME_INFO_STATE_CAUTION_START		= 2;
	public static final int GAME_INFO_STATE_CAUTION_NOW			= 3;
	public static final int GAME_INFO_STATE_CAUTION_END			= 4;
	
	public static final int GAME_INFO_MESSAGE_START				= 0;
	public static final int GAME_INFO_MESSAGE_NORMAL			= 1;
	public static final int GAME_INFO_MESSAGE_CAUTION			= 2;
	public static final int GAME_INFO_MESSAGE_FIND				= 3;
	public static final int GAME_INFO_MESSAGE_NOT_FIND			= 4;
	public static final int GAME_INFO_MESSAGE_CLEAR				= 5;
	public static final int GAME_INFO_MESSAGE_80OVER			= 6;
	public static final int GAME_INFO_MESSAGE_90OVER			= 7;
	public static final int GAME_INFO_MESSAGE_GAL_WIN			= 8;
	public static final int GAME_INFO_MESSAGE_GAL_LOSE			= 9;
	public static final int GAME_INFO_MESSAGE_BLACKOUT			= 10;

	/**
	 * Current norma in percent. Draw scales the gauge width by norma / 100.
	 */
	private int					norma = 0;
	private int					playerNum = 3;
	/**
	 * Records the last message kind; nothing in this class reads it.
	 */
	private int					messageFlg = 0;
	private int					messageCount = 50;
	/**
	 * Null until the first SetMessage call.
	 */
	private String				message;
	private int					faceNum = 0;
	private int					stage = 0;
	private int					nowGalsID = 0;
	private int					nowGalsVoiceType;
	/**
	 * Reset to 0 by SetCautionFind.
	 */
	private int					cautionCount = 100;

	private int					gameClearNorma;

	//======================================================================
	// インターフェース
	//======================================================================
	//----------------------------------------------------
	// コンストラクタ
	// 引数：Mainオブジェクト
	//----------------------------------------------------
	GameInfoObj(Main inApp) {
    	super(inApp);
		state = GAME_INFO_STATE_NORMAL;
		// A placeholder until Init replaces it with a value for the stage.
		gameClearNorma = 70;
	}

	//----------------------------------------------------
	// 終了処理
	// 引数：なし
	//----------------------------------------------------
	protected void destroy() {
		super.destroy();
	}
	
	public void Init(int stage, int nowGalsID, int nowGalsVoiceType) {

		// Takes the absolute value and wraps it into 0 to 3. For example, -5 becomes 5, which
		// becomes 1.
		this.stage = (stage > 0) ? stage : -stage;
		this.stage %= 4;
		this.nowGalsID = nowGalsID;
		this.nowGalsVoiceType = nowGalsVoiceType;
		// Must follow the stage normalisation, because SetCautionCount switches on this.stage.
		SetCautionCount();
		switch (this.stage) {
		case 0:
			gameClearNorma = 50;
		break;
		case 1:
			gameClearNorma = 55;
		break;
		case 2:
			gameClearNorma = 60;
		break;
		default:
			gameClearNorma = 65;
		break;
		}

	}

	//----------------------------------------------------
	// 更新処理
	// 引数：ギャルが画面内にいるか
	// 戻り：発生したイベント（なければ0）
	//----------------------------------------------------
	public int Update(boolean isGalInScreen) {
		// Other states return 0 without touching the timer.
		if (state == GAME_INFO_STATE_NORMAL) {
			messageCount--;
			if (messageCount < 1) {
				// Resets the timer to a random 50 to 100 frames. In some cases Update then reports
				// event 4 to the caller.
				SetMessage(GAME_INFO_MESSAGE_NORMAL, Main.random(50, 100));
				if (Main.random(0, 100) < 10) {
					return 4;
				}
			}
		}

		return 0;
	}

	//----------------------------------------------------
	// 描画処理
	// 引数：なし
	//----------------------------------------------------
	public void Draw() {
		setRenderTarget(-1);
		int playerNumPosY = 36;

		Image galFaceImage = getGalImage(main.getGalNowIndex(), faceNum, true);
		// Draws a 56x56 region from offset (10, 10) of the face image at the top-left corner.
		drawImage(galFaceImage, 0, 0, 10, 10, 56, 56, 0, 0);

		// ウィンドウを描画
		Image windowImage = getImage(121);
		drawImage(windowImage, 56, 0, 0, 0);

		setFont(0);
		setColor(0, 0, 0);
		// Messages longer than 9 characters are split at character 9 into two lines, and the first
		// line drops from y 12 to y 16.
		if (message.length() <= 9) {
			drawString(message, 60, 12, 3);
		}
		else {
			drawString(message.substring(0, 9), 60, 16, 3);
			drawString(message.substring(9), 60, 40, 3);
		}

		// ゲージの枠を描画
		Image barImage = getImage(122);
		drawImage(barImage, 174, 0, 0, 0);

		// ゲージを描画
		Image meterImage = getImage(123);
		// Clips the meter to norma percent of its width, so 50 draws half of the meter.
		drawImage(meterImage, 177, 4, 0, 0,
		          meterImage.getWidth() * norma / 100, meterImage.getHeight(), 0, 0);

		int numImageType = 92;

		// バーの数値を描画
		DrawNumber(183, 9, 0, getImage(numImageType), norma, GetGameClearNorma());

		// 以下、プレイヤーの数値を描画。
		// 自機を表示
		Image playerImage = getImage(115);
		drawImage(playerImage, 174, 28, 0, 0);

		// プレイヤーの左ボタンを描画
        Image imageNum = getImage(163);
		drawImage(imageNum, 183, 32, 0, 0);

		// プレイヤーの数字を表示
		imageNum = getImage(numImageType);
		// Draws glyph column 11 (88 / 8) of the digit strip just left of the player count.
		drawImage(imageNum, 211, playerNumPosY, 88, 0, 8, 12, 0, 0);

		// プレイヤーの人数を描画
		DrawNumber(219, playerNumPosY, 0, imageNum, playerNum);
	}

	//----------------------------------------------------
	// 数値を表示するメソッド
	// 引数：X座標、Y座標、文字与えるステータス、数値のImageオブジェクト、表示したい数値、クリアノルマ
	// 戻り：なし
	//----------------------------------------------------
	public void DrawNumber(int x, int y, int status, Image ImageNum, int num, int opGameClearNorma) {
		int	surplusNum = 0;
		int digitWidth = 8;

		// Each call returns the number of digits drawn, which sets where the next item goes. For
		// example, 45 then 50 gives: digits at x, glyph 12 at x + 16, digits at x + 24, and glyph
		// 10 at x + 40.
		surplusNum = DrawNumber(x + surplusNum * digitWidth, y, status, ImageNum, num);
		drawImage(ImageNum, x + surplusNum * digitWidth, y, digitWidth * 12, 0, digitWidth, 12, status, 0);
		surplusNum += 1;
		surplusNum += DrawNumber(x + surplusNum * digitWidth, y, status, ImageNum, opGameClearNorma);
		drawImage(ImageNum, x + surplusNum * digitWidth, y, digitWidth * 10, 0, digitWidth, 12, status, 0);
	}

	//----------------------------------------------------
	// 数値を表示するメソッド
	// 引数：X座標、Y座標、文字与えるステータス、数値のImageオブジェクト、表示したい数値
	// 戻り：描画した桁数
	//----------------------------------------------------
	public int DrawNumber(int x, int y, int status, Image ImageNum, int num) {
		int digitWidth = 8;

		// Clamps the input; a negative number is shown as 0.
		if (num < 0) {
			num = 0;
		}
		else if (num > 1000000000) {
			num = 1000000000;
		}
		int i = 0;

		//表示する必要のある桁数を算出
		int r_num = 1;
		int limit = 10;
		// Counts digits by raising the limit by a factor of 10. For example, 345 stops at limit
		// 1000 with r_num 3, and 0 gives a single digit.
		for (i = 0; i < 11; i++) {
			if (num < limit) {
				break;
			}
			limit *= 10;
			r_num++;
		}
		//表示
		int div = limit / 10;

		for (i = 0; i < r_num; i++) {
			int digit = num / div;
			num %= div;
			div /= 10;

			// Each digit value selects an 8-pixel-wide column of the 12-pixel-high strip.
			drawImage(ImageNum, x, y, digitWidth * digit, 0, digitWidth, 12, status, 0);
			x += digitWidth;
		}
		return r_num;
	}
	//----------------------------------------------------
	// ノルマ設定メソッド
	// 引数：ノルマ率
	// 戻り：なし
	//----------------------------------------------------
	public void SetNowNorma(int norma) {
		this.norma	= norma;
	}
	//----------------------------------------------------
	// ノルマ取得メソッド
	// 引数：なし
	// 戻り：ノルマ率
	//----------------------------------------------------
	public int GetNowNorma() {
		return norma;
	}

	//----------------------------------------------------
	// プレイヤーの人数設定メソッド
	// 引数：プレイヤーの人数
	// 戻り：なし
	//----------------------------------------------------
	public void SetPlayerNum(int playerNum) {
		this.playerNum	= playerNum;
	}
	//----------------------------------------------------
	// プレイヤーの人数取得メソッド
	// 引数：なし
	// 戻り：プレイヤーの人数
	//----------------------------------------------------
	public int GetPlayerNum() {
		return playerNum;
	}

	public void SetMessage(int whichMessage, int messageCount) {
		// Random offset used by the chatter cases. The start, win and lose cases index by stage
		// instead.
		int num = Main.random(0, 4);

		messageFlg	= whichMessage;
		this.messageCount = messageCount;
		switch (whichMessage) {
		case GAME_INFO_MESSAGE_START:
			message	= getGalText(11 + stage);
			// The face number is read from a separate table entry (base text minus one), indexed
			// the same way as the text.
			faceNum = Main.ToNumber(getGalText(10), stage);
			break;
		case GAME_INFO_MESSAGE_NORMAL:
			message	= getGalText(35 + num);
			faceNum = Main.ToNumber(getGalText(34), num);
			break;
		case GAME_INFO_MESSAGE_CAUTION:
			// CAUTION and FIND only set the flag and timer and keep the previous text and face.
			break;
		case GAME_INFO_MESSAGE_NOT_FIND:
		case GAME_INFO_MESSAGE_CLEAR:
			message	= getGalText(21 + num);
			faceNum = Main.ToNumber(getGalText(20), num);
			break;
		case GAME_INFO_MESSAGE_FIND:
			break;
		case GAME_INFO_MESSAGE_80OVER:
			message	= getGalText(45 + num);
			faceNum = Main.ToNumber(getGalText(44), num);
			break;
		case GAME_INFO_MESSAGE_90OVER:
			message	= getGalText(50 + num);
			faceNum = Main.ToNumber(getGalText(49), num);
			break;
		case GAME_INFO_MESSAGE_GAL_WIN:
			message	= getGalText(16 + stage);
			faceNum = Main.ToNumber(getGalText(15), stage);
			break;
		case GAME_INFO_MESSAGE_GAL_LOSE:
			message	= getGalText(21 + stage);
			faceNum = Main.ToNumber(getGalText(20), stage);
			break;
		case GAME_INFO_MESSAGE_BLACKOUT:
			message	= getGalText(40 + num);
			faceNum = Main.ToNumber(getGalText(39), num);
			break;
		}
	}

	public void SetCautionFind() {
		// Acts only while in CAUTION_NOW. It ends the caution and keeps the current text for 100
		// frames.
		if (state != GAME_INFO_STATE_CAUTION_NOW) {
			return;
		}
		state		= GAME_INFO_STATE_CAUTION_END;
		cautionCount= 0;
		SetMessage(GAME_INFO_MESSAGE_FIND, 100);
	}

	//----------------------------------------------------
	// クリアノルマ取得メソッド
	// 引数：なし
	// 戻り：クリアノルマ率
	//----------------------------------------------------
	public int GetGameClearNorma() {
		return gameClearNorma;
	}

	private void SetCautionCount() {
		switch (stage) {
			case 0:
				// The stage sets the caution countdown range; higher stages use shorter ranges.
				cautionCount	= Main.random(300, 500);
				break;
			case 1:
				cautionCount	= Main.random(300, 400);
				break;
			case 2:
				cautionCount	= Main.random(200, 400);
				break;
			case 3:
				cautionCount	= Main.random(200, 300);
				break;
			default:
				cautionCount	= Main.random(300, 500);
				break;
		}
	}

}
