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
	public static final int MAIN_EXIT = 5;

	// ゲームの状態
	public static final int GAME_PLAY = 0;
	public static final int GAME_MISS = 1;
	public static final int GAME_CLEAR = 2;
	public static final int GAME_OVER = 3;
	public static final int STAGE_NUM = 4;
	public static final int MOVE_TYPE = 2;							// エリア座標 (x,y) を画面 (y, x+56) に描く
	public static final int START_Y = 105;							// 開始エリアの位置
	public static final int AREA_CELLS = (GameArea.AREA_X - 2) * (GameArea.AREA_Y - 2);
	public static final int ENEMY_MAX = 24;
	public static final int BUBBLE_MAX = 3;
	public static final int RESULT_COUNT = 60;						// クリア・ゲームオーバー表示時間
	public static final int BULLET_SPEED = 4;						// 弾の速さ (ドット/フレーム)
	// サウンド番号
	public static final int BGM_STAGE = 1;
	public static final int SE_CAPTURE = 12;
	public static final int SE_MISS = 13;
	public static final int SE_BURST = 14;

	volatile int mainState = MAIN_LOAD;
	// 会員チェックの結果 (GalSDK.memberCheck)
	int memberResult;

	private static final Random random = new Random();

	// 経過時間 (ミリ秒)
	public long elapsedTime;

	// 選択中のギャルID
	private int nowGalId;

	// ゲームのオブジェクト
	GameArea area;
	GamePlayerObj player;
	GameEnemyObj[] enemy;
	GameBubbleObj[] bubble;
	GameItemObj[] item;
	GameItemEffectObj itemEffect;
	GameInfoObj info;
	GameData data;
	int stage;
	int gameState;
	int stateCount;
	int captured;
	private int normaMessage;
	private int voiceType;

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
		// サスペンド中は何もしない
		if( !getActive() ) return;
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
			if( mainState == MAIN_GAME ) {
				drawGame();
				repaint();
			}
			break;
		}
	}

	// 同梱リソースの読み込み
	void load()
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
		if( mainState == MAIN_GAME ) {
			drawGame();
			return;
		}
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
		mainState = MAIN_EXIT;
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
	// ゲーム開始 (会員チェックの後): 保存されたギャルを読み込んで最初のステージへ
	void startGame()
	{
		int[] gals = getGalList();
		if( gals.length == 0 ) return;
		selectGal(gals[0]);
		setGalBuffer(gals[0]);
		loadGalImage(0);
		loadGalImage(1);
		beginGame();
	}

	// 最初のステージから (残機3)
	void beginGame()
	{
		if( data == null ) data = new GameData(this);
		if( info == null ) info = new GameInfoObj(this);
		info.SetPlayerNum(3);
		stage = 0;
		startStage();
		mainState = MAIN_GAME;
	}

	// ステージ開始
	void startStage()
	{
		// 隠し絵をレンダーターゲット0に描く
		releaseRenderTarget(0);
		createRenderTarget(0, SCREEN_W, SCREEN_H);
		setRenderTarget(0);
		setColor(0, 0, 0);
		fillRect(0, 0, SCREEN_W, SCREEN_H);
		drawImage(getGalImage(getGalNowIndex(), 4 + stage % 3, true), 0, 56, 0, 0);
		setRenderTarget(-1);
		clearAlphaImage();

		if( area != null ) area.destroy();
		area = new GameArea(this);
		area.Init(data);
		area.SetScrollType(MOVE_TYPE);
		area.SetRestartArea(START_Y);
		area.UpdatePlayerArea(0);
		player = new GamePlayerObj(this);
		player.SetXY(120, START_Y + 15);
		player.SetStartAnime();
		area.InitLine(player.GetX(), player.GetY());

		enemy = new GameEnemyObj[ENEMY_MAX];
		for( int i = 0; i < ENEMY_MAX; i++ ) enemy[i] = new GameEnemyObj(this);
		enemy[0].Init(GameEnemyObj.ENEMY_CHARA_POLICE, stage, 40, 40, 0, 0, 0);
		enemy[1].Init(GameEnemyObj.ENEMY_CHARA_QUEEN, stage, 200, 200, 0, 0, 1);
		if( stage > 0 ) {
			enemy[2].Init(GameEnemyObj.ENEMY_CHARA_NINJYA_1, stage, 200, 40, 0, 0, 2);
			enemy[2].SetNinjyaWait(stage);
			enemy[3].Init(GameEnemyObj.ENEMY_CHARA_NINJYA_2, stage, 200, 40, 0, 0, 3);
			enemy[3].SetNinjyaWait(stage);
			enemy[3].SetParentObj(enemy[2]);
		}
		bubble = new GameBubbleObj[BUBBLE_MAX];
		item = new GameItemObj[BUBBLE_MAX];
		for( int i = 0; i < BUBBLE_MAX; i++ ) {
			bubble[i] = new GameBubbleObj(this);
			bubble[i].Init(random(1, 3), random(30, 210), random(30, 210));
			item[i] = new GameItemObj(this);
			item[i].Remove();
		}
		itemEffect = new GameItemEffectObj(this);
		voiceType = nowGalId % 3;
		info.Init(stage, nowGalId, voiceType);
		info.SetNowNorma(0);
		setInfoMessage(GameInfoObj.GAME_INFO_MESSAGE_START, 60);
		captured = 0;
		normaMessage = 0;
		gameState = GAME_PLAY;
		setBGM(BGM_STAGE);
	}

	// 情報パネルのメッセージとギャルのボイス
	private void setInfoMessage(int type, int count)
	{
		info.SetMessage(type, count);
		data.PlayGalVoice(type, voiceType);
	}

	// 敵キャラの当たり判定用の位置 (エリア座標)
	private Point[] hitCircle()
	{
		int n = 0;
		for( int i = 0; i < ENEMY_MAX; i++ ) {
			if( isChara(enemy[i]) ) n++;
		}
		Point[] p = new Point[n];
		n = 0;
		for( int i = 0; i < ENEMY_MAX; i++ ) {
			if( isChara(enemy[i]) ) p[n++] = new Point(enemy[i].GetX(), enemy[i].GetY());
		}
		return p;
	}

	private static boolean isChara(GameEnemyObj e)
	{
		int t = e.GetEnemyType();
		return t >= GameEnemyObj.ENEMY_CHARA_POLICE && t <= GameEnemyObj.ENEMY_CHARA_NINJYA_2;
	}

	private static boolean near(int x1, int y1, int x2, int y2, int r)
	{
		return (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2) < r * r;
	}

	private void updateGame()
	{
		if( gameState == GAME_CLEAR || gameState == GAME_OVER ) {
			if( ++stateCount >= RESULT_COUNT ) {
				if( gameState == GAME_OVER || stage + 1 >= STAGE_NUM ) {
					mainState = MAIN_TITLE;
				}
				else {
					stage++;
					startStage();
				}
			}
			return;
		}
		area.Update();
		data.UpdateVoice();
		if( info.Update(true) == 4 ) {
			// 停電
			area.SetBlackout();
			setInfoMessage(GameInfoObj.GAME_INFO_MESSAGE_BLACKOUT, 60);
		}
		updatePlayer();
		updateEnemies();
		updateItems();
		area.UpdatePlayerArea(0);
	}

	private void updatePlayer()
	{
		if( player.Update() == 1 ) {
			// ダメージ演出が終わった: 残機を減らす
			int num = info.GetPlayerNum() - 1;
			info.SetPlayerNum(num);
			if( num <= 0 ) {
				gameOver();
				return;
			}
			int x = area.GetLineX(0), y = area.GetLineY(0);
			area.InitLine(x, y);
			area.SetLineHit(false);
			player.SetXY(x, y);
			player.SetState(GamePlayerObj.STATE_MOVE);
			gameState = GAME_PLAY;
		}
		int state = player.GetState();
		if( state != GamePlayerObj.STATE_MOVE && state != GamePlayerObj.STATE_AREA && state != GamePlayerObj.STATE_FAN ) return;
		// 囲んだ線のアニメーション中は動けない
		if( area.GetLineAnime() > 0 ) return;
		int x = player.GetX(), y = player.GetY();
		if( !player.KeyPressMove(MOVE_TYPE, 0) ) return;
		// 陣地から出たら、出た所から線を引き始める
		if( !isOpen(x, y) && isOpen(player.GetX(), player.GetY()) ) area.InitLineStart(x, y);
		// 線を引いている時だけ、陣地に戻ったらエリアを囲む
		int r = area.SetLine(player.GetX(), player.GetY(), state == GamePlayerObj.STATE_AREA, hitCircle());
		if( r < 0 ) {
			player.KeyPressMoveReturn(MOVE_TYPE);
			return;
		}
		if( r == 1 ) captureArea(area.GetAreaUpdateNum());
		boolean own = area.GetAreaFlgStopScroll(player.GetX(), player.GetY()) == GameArea.GAME_AREA_PLAYER;
		if( state != GamePlayerObj.STATE_FAN ) player.SetState(own ? GamePlayerObj.STATE_MOVE : GamePlayerObj.STATE_AREA);
	}

	// エリアを獲得した
	void captureArea(int cells)
	{
		captured += cells;
		int norma = captured * 100 / AREA_CELLS;
		info.SetNowNorma(norma);
		playSound(SE_CAPTURE);
		for( int i = 0; i < BUBBLE_MAX; i++ ) {
			if( bubble[i].GetBubbleFlg() != GameBubbleObj.BUBBLE_TYPE_NOT_USE
					&& area.GetAreaFlgStopScroll(bubble[i].GetX(), bubble[i].GetY()) == GameArea.GAME_AREA_PLAYER ) {
				bubble[i].SetBurst();
				playSound(SE_BURST);
			}
		}
		if( norma >= info.GetGameClearNorma() ) {
			stageClear();
		}
		else if( norma * 100 / info.GetGameClearNorma() >= 90 && normaMessage < 2 ) {
			normaMessage = 2;
			setInfoMessage(GameInfoObj.GAME_INFO_MESSAGE_90OVER, 60);
		}
		else if( norma * 100 / info.GetGameClearNorma() >= 80 && normaMessage < 1 ) {
			normaMessage = 1;
			setInfoMessage(GameInfoObj.GAME_INFO_MESSAGE_80OVER, 60);
		}
	}

	private void updateEnemies()
	{
		int px = player.GetHitPosX(), py = player.GetHitPosY();
		for( int i = 0; i < ENEMY_MAX; i++ ) {
			GameEnemyObj e = enemy[i];
			if( e.GetEnemyType() == GameEnemyObj.ENEMY_NOT_USE ) continue;
			int ox = e.GetX(), oy = e.GetY();
			e.Move(player.GetX(), player.GetY(), MOVE_TYPE, true, 0);
			if( isChara(e) ) bounce(e, ox, oy);
			else if( !isOpen(e.GetX(), e.GetY()) ) e.Remove();		// 弾は陣地に入ると消える
			int shot = e.Update(player.GetState());
			if( shot > 0 ) {
				// プレイヤーに向けて撃つ
				Vector2D aim = new Vector2D();
				aim.SetVec(BULLET_SPEED, 1024 - (atan(player.GetX() - e.GetX(), player.GetY() - e.GetY()) >> 6));
				for( int j = 0; j < ENEMY_MAX; j++ ) {
					if( enemy[j].GetEnemyType() == GameEnemyObj.ENEMY_NOT_USE ) {
						enemy[j].Init(shot, stage, e.GetX(), e.GetY(), aim.GetXSpeed(), aim.GetYSpeed(), j);
						break;
					}
				}
			}
			if( gameState != GAME_PLAY || e.GetEnemyType() == GameEnemyObj.ENEMY_NOT_USE ) continue;
			int hit = e.GetHitArea();
			if( (player.GetState() == GamePlayerObj.STATE_AREA && area.LineHitCheck(e.GetX(), e.GetY(), hit, hit))
					|| near(e.GetX(), e.GetY(), px, py, hit + player.GetHitArea()) ) {
				miss();
			}
		}
	}

	// 敵キャラが陣地 (壁) に当たったら跳ね返る
	private void bounce(GameEnemyObj e, int ox, int oy)
	{
		int x = e.GetX(), y = e.GetY();
		if( isOpen(x, y) ) {
			e.SetStuck(0);
			return;
		}
		e.MoveReturn();
		boolean wallX = !isOpen(x, oy);
		boolean wallY = !isOpen(ox, y);
		e.ChangeMove(wallX && !wallY ? 1 : (wallY && !wallX ? 2 : 3));
		if( !isOpen(ox, oy) ) {
			// 陣地に閉じ込められた
			e.SetStuck(e.GetStuck() + 1);
			if( e.GetStuck() > 10 ) e.ChangeMoveDir(random(90, 270));
		}
	}

	private boolean isOpen(int x, int y)
	{
		int f = area.GetAreaFlgStopScroll(x, y);
		return f == GameArea.GAME_AREA_NOT || f == GameArea.GAME_AREA_LINE;
	}

	// ミス: プレイヤーがダメージを受ける
	void miss()
	{
		player.SetHit();
		area.SetLineHit(true);
		playSound(SE_MISS);
		gameState = GAME_MISS;
	}

	private void updateItems()
	{
		int px = player.GetX(), py = player.GetY();
		for( int i = 0; i < BUBBLE_MAX; i++ ) {
			if( bubble[i].Update() == 1 ) {
				// 泡が割れてアイテムが出る
				item[i].Init(bubble[i].GetX(), bubble[i].GetY(), px, py);
				bubble[i].Remove();
			}
			if( item[i].GetItemFlg() != GameItemObj.ITEM_TYPE_NOT_USE ) {
				item[i].Update(px, py, 0);
				if( near(item[i].GetX(), item[i].GetY(), px, py, 12) ) {
					itemEffect.Init(item[i].GetItemFlg());
					item[i].Remove();
				}
			}
		}
		applyItem(itemEffect.Update());
	}

	// アイテムの効果
	void applyItem(int type)
	{
		switch( type ) {
		case GameItemEffectObj.ITEM_EFFECT_TYPE_0:
			// 定点消去: ランダムな四角形を獲得
			captureArea(area.SetRandomArea(0, hitCircle()));
			break;
		case GameItemEffectObj.ITEM_EFFECT_TYPE_1:
			// 上下左右: 敵キャラの向きを反転
			for( int i = 0; i < ENEMY_MAX; i++ ) {
				if( isChara(enemy[i]) ) enemy[i].ChangeMove(3);
			}
			player.SetFanAnime();
			break;
		case GameItemEffectObj.ITEM_EFFECT_TYPE_2:
			// カフェイン: スピードアップ
			player.SetSpeedUp(true);
			break;
		}
	}

	private void stageClear()
	{
		gameState = GAME_CLEAR;
		stateCount = 0;
		for( int i = 0; i < BUBBLE_MAX; i++ ) bubble[i].SetClear();
		setInfoMessage(GameInfoObj.GAME_INFO_MESSAGE_GAL_LOSE, RESULT_COUNT);
		setGalClearValue(nowGalId, stage + 1);
		saveClearData(nowGalId, stage + 1, getDeviceId());
	}

	private void gameOver()
	{
		gameState = GAME_OVER;
		stateCount = 0;
		setInfoMessage(GameInfoObj.GAME_INFO_MESSAGE_GAL_WIN, RESULT_COUNT);
	}

	private void drawGame()
	{
		setRenderTarget(-1);
		setColor(0, 0, 0);
		fillRect(0, 0, SCREEN_W, SCREEN_H);
		if( gameState == GAME_CLEAR ) {
			// 隠し絵を全部見せる
			Image picture = getRenderTargetImage(0);
			drawScaledImage(picture, 0, 0, SCREEN_W, SCREEN_H, 0, 0, picture.getWidth(), picture.getHeight(), 0, 0);
		}
		else {
			area.Draw(0);
		}
		for( int i = 0; i < BUBBLE_MAX; i++ ) {
			bubble[i].Draw(MOVE_TYPE, 0);
			item[i].Draw(MOVE_TYPE, 0);
		}
		for( int i = 0; i < ENEMY_MAX; i++ ) enemy[i].Draw(MOVE_TYPE, 0, 0, 0);
		player.Draw(MOVE_TYPE, 0, gameState == GAME_MISS);
		itemEffect.Draw();
		info.Draw();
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
