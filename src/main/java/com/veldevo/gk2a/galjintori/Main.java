package com.veldevo.gk2a.galjintori;

import java.util.Random;
import java.util.WeakHashMap;

import com.veldevo.gk2a.BsSDK.BsMath;
import com.veldevo.gk2a.GalSDK.GalMidlet;
import com.veldevo.gk2a.GalSDK.GalSDK;
import com.veldevo.gk2a.GalSDK.Image;

// ギャル陣取り メインクラス
class Main extends GalSDK
{
	public static final int MAX_GAL = 4;

	// 画面
	public static final int SCREEN_W = 240;
	public static final int SCREEN_H = 296;
	// リソース
	public static final int IMAGE_NUM = 179;
	public static final int TEXT_NUM = 172;
	public static final int SOUND_NUM = 36;
	public static final int RENDER_NUM = 4;
	public static final int DL_NUM = 1;
	public static final int SE_CURSOR_MOVE = 10;
	public static final int SE_CURSOR_SELECT = 11;
	private static final int PACK_BUFFER_SIZE = 64 * 1024;
	// テキスト番号
	public static final int TEXT_MEMBER_URL = 27;
	public static final int TEXT_TITLE = 40;
	public static final int TEXT_PUSH_START = 41;

	// メインの状態
	public static final int MAIN_LOAD = 0;
	public static final int MAIN_MEMBER_CHECK = 1;
	public static final int MAIN_NO_MEMBER = 2;
	public static final int MAIN_TITLE = 3;
	public static final int MAIN_GAME = 4;

	int mainState = MAIN_LOAD;
	// 会員チェックの結果 (GalSDK.memberCheck)
	int memberResult;

	private static final Random random = new Random();

	// 経過時間 (ミリ秒)
	public long elapsedTime;

	// 選択中のギャルID
	private int nowGalId;

	// 半透明イメージのキャッシュ (元イメージ毎に 0～31)
	private WeakHashMap<Image, Image[]> alphaImages = new WeakHashMap<Image, Image[]>();

	Main(GalMidlet midlet)
	{
		super(midlet, MAX_GAL);
	}

	//======================================================================
	// メインループ (GalSDK.run から毎フレーム呼ばれる)
	//======================================================================
	protected void mainLoop()
	{
		elapsedTime += 50;
		switch( mainState ) {
		case MAIN_LOAD:
			load();
			mainState = MAIN_MEMBER_CHECK;
			break;
		case MAIN_MEMBER_CHECK:
			checkMember();
			break;
		case MAIN_NO_MEMBER:
			keyUpdate();
			updateNoMember();
			drawTitle(0);
			drawMessage();
			repaint();
			break;
		case MAIN_TITLE:
			keyUpdate();
			drawTitle(0);
			setColor(255, 255, 255);
			drawString(getText(TEXT_PUSH_START), SCREEN_W / 2, 220, 4);
			repaint();
			if( getKeyTrg(BSKEY_SELECT) ) {
				setSE(SE_CURSOR_SELECT);
				startGame();
			}
			break;
		case MAIN_GAME:
			keyUpdate();
			updateGame();
			drawGame();
			repaint();
			break;
		}
	}

	// 同梱リソースの読み込み
	private void load()
	{
		init(SCREEN_W, SCREEN_H, IMAGE_NUM, RENDER_NUM, TEXT_NUM, SOUND_NUM, DL_NUM,
				new int[] { SE_CURSOR_MOVE, SE_CURSOR_SELECT }, "1.0", "1");
		drawLogo();
		byte[] buf = new byte[PACK_BUFFER_SIZE];
		setBuffer(buf, "image.dat");
		for( int i = 0; i < IMAGE_NUM; i++ ) loading(LOAD_IMAGE, i);
		setBuffer(buf, "text.dat");
		for( int i = 0; i < TEXT_NUM; i++ ) loading(LOAD_TEXT, i);
		for( int i = 0; i < SOUND_NUM; i++ ) loading(LOAD_SOUND, i);
		setSoundFlg(true);
		drawTitle(0);
		repaint();
	}

	// タイトル画面 (SDK のダイアログの背景にもなる)
	protected void drawTitle(int state)
	{
		setRenderTarget(-1);
		setColor(255, 160, 200);
		fillRect(0, 0, SCREEN_W, SCREEN_H);
		setFont(FONT_LARGE);
		setColor(255, 255, 255);
		drawString(getText(TEXT_TITLE), SCREEN_W / 2, 80, 4);
		setFont(FONT_SMALL);
	}

	// 会員チェック (ライセンスチェック): 会員でなければゲームには進めない
	private void checkMember()
	{
		String suid = getDeviceId();
		memberResult = memberCheck(getText(TEXT_MEMBER_URL) + "?suid=" + suid, suid);
		if( (memberResult & 1) != 0 ) {
			mainState = MAIN_TITLE;
		}
		else if( (memberResult & 8) != 0 ) {
			// 通信エラーで中止
			doExit();
		}
		else {
			setMessage(getNoMemberDialogMessage(), 2, 0, 4, false);
			mainState = MAIN_NO_MEMBER;
		}
	}

	// 非会員ダイアログ: サイトへ移動するか終了する
	private void updateNoMember()
	{
		if( actMessage() != 1 ) return;
		int num = getNoMemberDialogCursorNum();
		if( getKeyTrg(BSKEY_UP) ) {
			setCursor((getCursor() + num - 1) % num);
			setSE(SE_CURSOR_MOVE);
		}
		else if( getKeyTrg(BSKEY_DOWN) ) {
			setCursor((getCursor() + 1) % num);
			setSE(SE_CURSOR_MOVE);
		}
		else if( getKeyTrg(BSKEY_SELECT) ) {
			setSE(SE_CURSOR_SELECT);
			String url = getNoMemberSiteJumpUrl(getCursor());
			if( url == null || url.length() == 0 ) {
				doExit();
			}
			else {
				siteJump(url);
			}
		}
	}

	private void doExit()
	{
		getMidlet().doExit();
	}

	//======================================================================
	// ゲームオブジェクトから呼ばれる SDK のラッパー
	//======================================================================
	boolean _setRenderTarget(int index) { return setRenderTarget(index); }
	boolean _createRenderTarget(int index, int width, int height) { return createRenderTarget(index, width, height); }
	boolean _releaseRenderTarget(int index) { return releaseRenderTarget(index); }
	Image _getRenderTargetImage(int index) { return getRenderTargetImage(index); }
	Image _getImage(int no) { return getImage(no); }
	boolean _drawImage(Image image, int x, int y, int anchor, int raster) { return drawImage(image, x, y, anchor, raster); }
	boolean _drawImage(Image image, int dx, int dy, int sx, int sy, int w, int h, int anchor, int raster) {
		return drawImage(image, dx, dy, sx, sy, w, h, anchor, raster);
	}
	boolean _drawScaledImage(Image image, int dx, int dy, int dw, int dh, int sx, int sy, int sw, int sh, int anchor, int raster) {
		return drawScaledImage(image, dx, dy, dw, dh, sx, sy, sw, sh, anchor, raster);
	}
	boolean _drawScaledImage(Image image, int dx, int dy, int dw, int dh, int sx, int sy, int sw, int sh, int anchor, int raster, int alpha) {
		return drawScaledImage(image, dx, dy, dw, dh, sx, sy, sw, sh, anchor, raster, alpha);
	}
	void _drawRect(int x, int y, int w, int h) { drawRect(x, y, w, h); }
	void _fillRectEx(int x, int y, int w, int h, int r, int g, int b) { fillRectEx(x, y, w, h, r, g, b); }
	void _setColor(int r, int g, int b) { setColor(r, g, b); }
	void _drawString(String str, int x, int y, int anchor) { drawString(str, x, y, anchor); }
	boolean _setFont(int size) { return setFont(size); }
	boolean _getKeyPress(int key) { return getKeyPress(key); }
	Image _getGalImage(int g, int i, boolean b) { return getGalImage(g, i, b); }
	String _getGalText(int i) { return getGalText(i); }
	int _getGalIndex(int galId) { return getGalIndex(galId); }

	//======================================================================
	// ゲーム用の関数
	//======================================================================
	// 半透明イメージ取得 (a: 0～31、31で不透明)
	Image getAlphaImage(Image img, int a)
	{
		if( img == null ) return null;
		a = Math.max(0, Math.min(31, a));
		Image[] cache = alphaImages.get(img);
		if( cache == null ) {
			cache = new Image[32];
			alphaImages.put(img, cache);
		}
		if( cache[a] == null ) {
			cache[a] = createAlphaImage(img, 0, 0, img.getWidth(), img.getHeight(), a * 255 / 31);
		}
		return cache[a];
	}

	// 半透明イメージのキャッシュを破棄 (元イメージの内容を描き換えた時)
	void clearAlphaImage()
	{
		alphaImages.clear();
	}

	// サウンド再生 (0以上:効果音 -2:BGM一時停止 -3:BGM再開)
	void playSound(int n)
	{
		if( n >= 0 ) {
			setSE(n);
		}
		else if( n == -2 ) {
			setBGMFlg(false);
		}
		else if( n == -3 ) {
			setBGMFlg(true);
		}
	}

	//======================================================================
	// ゲーム本編
	//======================================================================
	void startGame()
	{
		mainState = MAIN_GAME;
	}

	private void updateGame()
	{
	}

	private void drawGame()
	{
		setRenderTarget(-1);
		setColor(0, 0, 0);
		fillRect(0, 0, SCREEN_W, SCREEN_H);
	}

	void selectGal(int galId)
	{
		nowGalId = galId;
		setSelectGalID(galId);
	}

	// 選択中ギャルのスロット
	int getGalNowIndex()
	{
		return getGalIndex(nowGalId);
	}

	// a 以上 b 未満の乱数
	static int random(int a, int b)
	{
		if( b <= a ) return a;
		return a + random.nextInt(b - a);
	}

	// 角度 (65536で一周)
	static int atan(int x, int y)
	{
		int t = (int)Math.round(Math.atan2(y, x) * 32768 / Math.PI);
		return t & 0xffff;
	}

	static int sqrt(long a)
	{
		return BsMath.sqrt(a);
	}

	// 「0,1,2,3」形式の文字列の i 番目の数値
	static int ToNumber(String s, int i)
	{
		if( s == null ) return 0;
		String[] list = s.trim().split("[^0-9]+");
		if( i < 0 || i >= list.length || list[i].length() == 0 ) return 0;
		return Integer.parseInt(list[i]);
	}
}
