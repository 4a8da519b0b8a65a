/*
 * Runs one reusable enemy slot, which is a walking character (police, queen, or one of two ninja
 * kinds) or a bullet, chosen by enemyType; ENEMY_NOT_USE marks a free slot. Init sets the
 * position, hit radius and a 256-scaled velocity for the type. Each frame the caller uses Update,
 * which advances the animation, the ninja wait and the shot countdown and returns a bullet type to
 * spawn or -1, then Move and Draw. Move and Draw both subtract scrollY and map the position
 * through GameData.MoveTypePosition. Remove parks the slot so later Move and Draw calls do nothing
 * for it.
 */
package com.veldevo.gk2a.galjintori;

import com.veldevo.gk2a.GalSDK.Image;

// 敵オブジェクトクラス
class GameEnemyObj extends GameMoveObj {
	public static final int ENEMY_NOT_USE = 0;
	public static final int ENEMY_CHARA_POLICE = 1;
	public static final int ENEMY_CHARA_QUEEN = 2;
	public static final int ENEMY_CHARA_NINJYA_1 = 3;
	public static final int ENEMY_CHARA_NINJYA_2 = 4;
	public static final int ENEMY_BULLET_1 = 5;
	public static final int ENEMY_BULLET_2 = 6;
	public static final int ENEMY_BULLET_3 = 7;
	/**
	 * Shares the value 7 with ENEMY_BULLET_3, so switches on that value treat it as that bullet.
	 */
	public static final int ENEMY_HOMING_BULLET3 = 7;
	public static final int ENEMY_BULLET_4 = 8;
	public static final int ENEMY_HOMING_BULLET4 = 7;

	public static final int ENEMY_CHARA_SPEED = 128;		//!< 敵キャラの移動速度（歩く速度）
	public static final int ENEMY_CHARA_POLICE_SPEED_PERCENTAGE = 900;				//!< 警官のスピード補正値（％）
	public static final int ENEMY_CHARA_QUEEN_SPEED_PERCENTAGE = 1600;				//!< 女王のスピード補正値（％）
	public static final int ENEMY_CHARA_NINJYA_SPEED_PERCENTAGE = 1200;				//!< 女忍者のスピード補正値（％）
	/**
	 * Not read anywhere in this class.
	 */
	public static final int ENEMY_SPEED_SCALE = 90;
	public static final int ENEMY_HOMING_SCALE = 3;									//!< ホーミング時の補正値
	public static final int ENEMY_BULLET_1_SPEED = 256;	//!< 1shotの移動速度（バケツリレーでパスする弾）
	public static final int ENEMY_BULLET_2_SPEED = 256;	//!< 2shotの移動速度（トランプ弾）
	public static final int ENEMY_BULLET_3_SPEED = 256;	//!< 3shotの移動速度（バナナ＆脂汁ホーミング弾）
	public static final int ENEMY_BULLET_4_SPEED = 256;	//!< 4shotの移動速度（フランケンホーミング弾）
	public static final int ENEMY_BULLET_SHOT_INTERVAL = 25;						//!< 1弾発射から弾を撃てるようになるまでの時間

	public static final int STAGE_1_QUEEN_SPEED_PERCENTAGE = 100;					//!< ステージ1女王のスピード補正値（％）
	public static final int STAGE_2_QUEEN_SPEED_PERCENTAGE = 120;					//!< ステージ2女王のスピード補正値（％）
	public static final int STAGE_3_QUEEN_SPEED_PERCENTAGE = 140;					//!< ステージ3女王のスピード補正値（％）
	public static final int STAGE_4_QUEEN_SPEED_PERCENTAGE = 160;					//!< ステージ4女王のスピード補正値（％）

	public static final int STAGE_1_NINJYA_WAIT = 150;								//!< ステージ1女達現れる時間
	public static final int STAGE_2_NINJYA_WAIT = 100;								//!< ステージ2女達現れる時間
	public static final int STAGE_3_NINJYA_WAIT = 50;								//!< ステージ3女達現れる時間
	public static final int STAGE_4_NINJYA_WAIT = 1;								//!< ステージ4女達現れる時間

	public static final int DAMAGE_COUNT = 20;										//!< ダメージ演出時間
	public static final int NINJYA_DRAW_ALPHA_PERCENTAGE = 60;						//!< 女達のalpha値

	//--------------------------------
	// メンバ変数
	//--------------------------------
	private Point				oldXY = new Point();
	/**
	 * Drives every switch in Move, Update and Draw; only the values 1 to 8 reach a non-default
	 * branch.
	 */
	private int					enemyType = ENEMY_NOT_USE;
	/**
	 * Frames left until the next shot. It counts down only while shotFlg is set, and SetNextShot
	 * reloads it.
	 */
	private int					nextShot;
	/**
	 * Zero-based stage index. Init and SetNextShot read it, so stage 0 uses the STAGE_1 tables.
	 */
	private int					stage;
	/**
	 * Offsets the frame on which a homing bullet re-aims (anime % 10 == index % 10), so bullets
	 * fired together turn on different frames.
	 */
	private int					index = 0;
	private int                 damageCount = 0;	//!< ダメージ開始からのカウント
	private boolean				shotFlg = true;
	private boolean				homingFlg = true;
	/**
	 * The slot a NINJYA_2 sits on while its waitCount runs. The same object is read in Update, so
	 * it must stay valid during the wait.
	 */
	private GameEnemyObj        parent = null;
	/**
	 * While above zero, a ninja does not move and a NINJYA_2 is not drawn. Only SetNinjyaWait
	 * raises it.
	 */
	private int					waitCount;
	/**
	 * Only stored and returned here; Init clears it.
	 */
	private int					stuck = 0;

	//検証用
	private int                 debugBulletShotInterval = 0;
	private int                 debugEnemySpeedScale = 0;

	//======================================================================
	// インターフェース
	//======================================================================
	//----------------------------------------------------
	// コンストラクタ
	// 引数：Mainオブジェクト
	//----------------------------------------------------
	GameEnemyObj(Main inApp) {
		super(inApp);
		anime			= 0;
		nextShot			= 0;
		stage			= 0;
		// Bit mask of facing (1 up, 2 left, 4 down, 8 right). It starts facing right and is
		// updated by DrawChara.
		dir				= 8;
		index			= 0;
		damageCount		= 0;
		shotFlg			= true;
		homingFlg		= true;
		parent			= null;
		waitCount		= 0;
		stuck			= 0;
		debugBulletShotInterval = 0;
		debugEnemySpeedScale = 0;
	}

	//----------------------------------------------------
	// 終了処理
	// 引数：なし
	//----------------------------------------------------
	protected void destroy() {
		super.destroy();
	}

	//----------------------------------------------------
	// 初期化処理
	// 引数：敵タイプ、ステージ、出現位置（Ｘ）、出現位置（Ｙ）、
	//		 速度（Ｘ）、速度（Ｙ）、インデックス
	//----------------------------------------------------
	public void Init(int enemyType, int stage, int startX, int startY,
			                                  int xSpeed, int ySpeed, int index) {
		this.enemyType	= enemyType;
		this.index		= index;
		this.stage = stage;
		vec.SetPos(startX, startY);
		// Sets the first shot delay for police; the bullet type it returns is ignored here.
		SetNextShot();
		state = 0;
		shotFlg = true;
		homingFlg = true;
		anime = 0;
		damageCount = 0;
		stuck = 0;

		int xNum = 0, yNum = 0;

		// キャラの基本速度は115
		switch (enemyType) {
			case ENEMY_CHARA_POLICE:
				// Base speed 900 * 115 / 100 = 1035 (256-scaled) in a random direction. Speed is
				// derived from speedVec, so the two stay consistent.
				speedVec.SetVec((ENEMY_CHARA_POLICE_SPEED_PERCENTAGE * 115 / 100), Main.random(0, 1024));
				hitArea = 9;
				xNum = speedVec.GetXSpeed();
				yNum = speedVec.GetYSpeed();
				speed.Set(xNum, yNum);
				// Characters return early, so the bullet direction fix-up at the end of the method
				// is skipped.
				return;
			case ENEMY_CHARA_QUEEN:
				// The stage index is one behind the constant names. For example, stage 0 gives
				// 1840 * 100 / 100 = 1840, and stage 3 gives 1840 * 160 / 100 = 2944.
				switch (stage) {
					case 1:
						xNum = (ENEMY_CHARA_QUEEN_SPEED_PERCENTAGE * 115 / 100) * STAGE_2_QUEEN_SPEED_PERCENTAGE / 100;
						break;
					case 2:
						xNum = (ENEMY_CHARA_QUEEN_SPEED_PERCENTAGE * 115 / 100) * STAGE_3_QUEEN_SPEED_PERCENTAGE / 100;
						break;
					case 3:
						xNum = (ENEMY_CHARA_QUEEN_SPEED_PERCENTAGE * 115 / 100) * STAGE_4_QUEEN_SPEED_PERCENTAGE / 100;
						break;
					case 0:
					default:
						xNum = (ENEMY_CHARA_QUEEN_SPEED_PERCENTAGE * 115 / 100) * STAGE_1_QUEEN_SPEED_PERCENTAGE / 100;
						break;
				}
				hitArea = 9;
				speedVec.SetVec(xNum, Main.random(0, 1024));
				speed.Set(speedVec.GetXSpeed(), speedVec.GetYSpeed());
				return;
			case ENEMY_CHARA_NINJYA_1:
				hitArea = 9;
				speedVec.SetVec((ENEMY_CHARA_NINJYA_SPEED_PERCENTAGE * 115 / 100),
						Main.random(0, 1024));
				xNum = speedVec.GetXSpeed();
				yNum = speedVec.GetYSpeed();
				speed.Set(xNum, yNum);
				return;
			case ENEMY_CHARA_NINJYA_2:
				// The wait is set before the speed. The speed chosen here is replaced when the
				// wait ends (see Update).
				SetNinjyaWait(stage);
				hitArea = 9;
				speedVec.SetVec((ENEMY_CHARA_NINJYA_SPEED_PERCENTAGE * 115 / 100),
						Main.random(0, 1024));
				xNum = speedVec.GetXSpeed();
				yNum = speedVec.GetYSpeed();
				speed.Set(xNum, yNum);
				return;
			case ENEMY_BULLET_1:
				// Bullet speeds arrive unscaled and are multiplied into the 256-scaled units that
				// SetSpeed256 takes.
				xNum = xSpeed * 256;
				yNum = ySpeed * 256;
				SetSpeed256(xNum, yNum);
				hitArea = 5;
				break;
			case ENEMY_BULLET_2:
				xNum = xSpeed * 256;
				yNum = ySpeed * 256;
				SetSpeed256(xNum, yNum);
				hitArea = 5;
				break;
			case ENEMY_BULLET_3:
				xNum = xSpeed * 256;
				yNum = ySpeed * 256;
				SetSpeed256(xNum, yNum);
				hitArea = 5;
				break;
			case ENEMY_BULLET_4:
				xNum = xSpeed * 256;
				yNum = ySpeed * 256;
				SetSpeed256(xNum, yNum);
				hitArea = 5;
				break;
			default:
				hitArea = 9;
				speedVec.SetVec(
								(ENEMY_CHARA_POLICE_SPEED_PERCENTAGE * 115 / 100),
								Main.random(0, 1024));
				xNum = speedVec.GetXSpeed();
				yNum = speedVec.GetYSpeed();
				speed.Set(xNum, yNum);
				return;
		}
		// For bullets only, speedVec gets a fixed scalar of 256 and a direction from the atan of
		// the actual speed. The atan result is shifted right by 6 and taken away from 1024, so
		// GetVecDir and ChangeMoveDir see the bullet's real heading.
		speedVec.SetVec(256, 1024 - (Main.atan(speed.x, speed.y) >> 6));
	}

	//----------------------------------------------------
	// 移動処理
	// 引数：プレイヤーの相対位置（Ｘ）、
	//		 プレイヤーの相対位置（Ｙ）、
	//		 移動タイプ、発射フラグ、スクロールＹ
	//----------------------------------------------------
	public void Move(int playerX, int playerY, int moveType, boolean isShot, int scrollY) {
		// MoveReturn restores this saved position. Only this overload saves it.
		oldXY.Set(vec.GetX(), vec.GetY());
   		// Single-element arrays act as in/out parameters for GameData.MoveTypePosition.
   		int[]	px = new int[1];
		int[]	py = new int[1];

		px[0] = vec.GetX();
		py[0] = vec.GetY();

		switch (enemyType) {
			case ENEMY_CHARA_POLICE:
			case ENEMY_CHARA_QUEEN:
				AddPos();
				return;
			case ENEMY_CHARA_NINJYA_1:
			case ENEMY_CHARA_NINJYA_2:
				// A waiting ninja stays put; its position is instead pinned to the parent in
				// Update.
				if (waitCount <= 0) {
					AddPos();
				}
				return;
			case ENEMY_BULLET_1:
				AddPos();
				break;
			case ENEMY_BULLET_2:
				AddPos();
				break;
			case ENEMY_BULLET_3:
				// Re-aims toward the player only one frame in ten per bullet. SetHomingFlg(false)
				// keeps the bullet on its current heading.
				if (homingFlg == true) {
					if ((anime % 10) == (index % 10)) {
						SetSpeed256(playerX, playerY, px[0], py[0],
                                    21, 256, moveType);
					}
				}
				AddPos();
				break;
			case ENEMY_BULLET_4:
				if (homingFlg == true) {
					if ((anime % 10) == (index % 10)) {
						SetSpeed256(playerX, playerY, px[0], py[0],
                                    21, 256, moveType);
					}
				}
				AddPos();
				break;
		default:
			return;
		}

        // Only bullets reach this point. Characters returned above and are never removed for
        // leaving the screen.
        py[0] = py[0] - scrollY;
        GameData.MoveTypePosition(px, py, moveType);
		// The off-screen test uses the scrolled, move-type-mapped position, not the world
		// position.
		if((px[0] < 0) || (px[0] > 240) || (py[0] < 0) || (py[0] > 290)) {
			Remove();
		}
	}

	//----------------------------------------------------
	// 移動処理
	// 引数：移動倍率
	//----------------------------------------------------
	public void Move(int scrollY) {
		// Moves by the rounded-up scalar per axis, using only the sign of each speed component.
		// This gives 8-way steps of equal length.
		int scalar	= speedVec.GetScalar();			// ２５６倍値
		int x		= speed.x;						// ２５６倍値
		int y		= speed.y;						// ２５６倍値

		// 移動方向の符号だけを使い、移動量はスカラー値から求める
		int xPlus = (scalar + 256 - 1) / 256;
		xPlus = xPlus * scrollY;

		if (x > 0) {
			x =  xPlus;
		}
		else if (x < 0) {
			x = -xPlus;
		}
		else {
			x = 0;
		}
		if (y > 0) {
			y =  xPlus;
		}
		else if (y < 0) {
			y = -xPlus;
		}
		else {
			y = 0;
		}

		SetXY(GetX() + x, GetY() + y);
	}

	//----------------------------------------------------
	// 更新処理
	// 引数：プレイヤーの状態
	//----------------------------------------------------
	public int Update(int playerState) {

		// Counted for every type before the type check, so bullets also advance the homing phase
		// used in Move.
		anime++;
		int	enemyShot	= -1;				// 無発射

		switch (enemyType) {
			case ENEMY_CHARA_POLICE:
			case ENEMY_CHARA_QUEEN:
			case ENEMY_CHARA_NINJYA_1:
			case ENEMY_CHARA_NINJYA_2:
				break;

			default:
				// Bullets and free slots never fire, and their damage count is not advanced.
				return enemyShot;
		}

		if (state != STATE_DAMAGE) {
			if (waitCount > 0) {
				waitCount--;
				// A NINJYA_2 rides on its parent's position during the wait. On the frame the wait
				// reaches 0, it takes the parent's speed reversed, so it splits off in the
				// opposite direction.
				if (enemyType == ENEMY_CHARA_NINJYA_2) {
					if (parent != null) {
						SetXY(parent.GetX(), parent.GetY());
						if (waitCount == 0) {
							speed.Set(-parent.speed.x, -parent.speed.y);
						}
					}
				}
			}
			if (shotFlg == true) {
				nextShot--;
			}
			// This runs even when shotFlg is false. Non-police types get -1 from SetNextShot, so
			// only police return a bullet type.
			if (nextShot < 1) {
				enemyShot = SetNextShot();
			}
		}
		else {
			// In the damage state the shot and wait timers freeze, and only the counter that
			// drives the damage sprite blink advances.
			damageCount++;
		}

		return enemyShot;
	}

	public void MoveReturn() {
		// Undoes the last Move(playerX, playerY, moveType, isShot, scrollY). This is only useful
		// after that overload has run this frame.
		vec.SetPos(oldXY.x, oldXY.y);
	}
	
	//----------------------------------------------------
	// 描画処理
	// 引数：移動タイプ、スクロールＹ、
	//		 背景のＸ拡大率、背景のＹ拡大率
	//----------------------------------------------------
	public void Draw(int moveType, int scrollY, int bgScaleX, int bgScaleY) {
		// The sprite centre is in screen space: world Y minus scroll, then mapped by the move
		// type, the same way as in Move.
		int[]	centerX = new int[1];
		int[]	centerY = new int[1];
		centerX[0] = vec.GetX();
		centerY[0] = vec.GetY() - scrollY;
		GameData.MoveTypePosition(centerX, centerY, moveType);

		int[] posX = new int[1];
	   	int[] posY = new int[1];
		posX[0] = bgScaleX;
		posY[0] = bgScaleY - scrollY;
		GameData.MoveTypePosition(posX, posY, moveType);

    	int pX = posX[0];
		int pY = posY[0];

		switch (enemyType) {
		case ENEMY_CHARA_POLICE:
			// The next position passed is the centre plus the raw 256-scaled speed, so only the
			// sign and relative size of each component matter for facing.
			DrawChara(centerX[0], centerY[0], centerX[0] + speed.x, centerY[0] + speed.y, moveType);
			break;
		case ENEMY_CHARA_QUEEN:
			DrawChara(centerX[0], centerY[0], centerX[0] + speed.x, centerY[0] + speed.y, moveType);
			break;
		case ENEMY_CHARA_NINJYA_1:
			DrawChara(centerX[0], centerY[0], centerX[0] + speed.x, centerY[0] + speed.y, moveType);
			break;
		case ENEMY_CHARA_NINJYA_2:
			if (waitCount <= 0) {
				DrawChara(centerX[0], centerY[0], centerX[0] + speed.x, centerY[0] + speed.y, moveType);
			}
			break;
		case ENEMY_BULLET_1:
			drawImage(getImage(129), centerX[0], centerY[0], AnchorPoint.Center, 0);
			break;
		case ENEMY_BULLET_2:
			drawImage(getImage(126), centerX[0], centerY[0], AnchorPoint.Center, 0);
			break;
		case ENEMY_BULLET_3:
			drawImage(getImage(127), centerX[0], centerY[0], AnchorPoint.Center, 0);
			break;
		case ENEMY_BULLET_4:
			drawImage(getImage(128), centerX[0], centerY[0], AnchorPoint.Center, 0);
			break;
		default:
			break;
		}

	}

	//======================================================================
	// 設定・取得処理
	//======================================================================
	//----------------------------------------------------
	// 敵タイプ設定
	// 引数：敵タイプ
	//----------------------------------------------------
	public void SetEnemyType(int enemyType) {
		this.enemyType = enemyType;
	}

	//----------------------------------------------------
	// 敵タイプ取得
	// 引数：なし
	//----------------------------------------------------
	public int GetEnemyType() {
		return enemyType;
	}

	//----------------------------------------------------
	// 削除処理
	// 引数：なし
	//----------------------------------------------------
	public void Remove() {
		// Parks the slot off screen and marks it unused, so Move and Draw do nothing for it and
		// Update returns -1.
		vec.SetPos(-100, -100);
		anime		= 0;
		enemyType	= ENEMY_NOT_USE;
		// Stops the shot countdown for this slot until Init sets the flag again.
		shotFlg		= false;
	}

	//----------------------------------------------------
	// 発射フラグの設定
	// 引数：フラグ
	//----------------------------------------------------
	public void SetShot(boolean shot) {
		shotFlg = shot;
	}

	//----------------------------------------------------
	// ホーミングフラグの設定
	// 引数：フラグ
	//----------------------------------------------------
	public void SetHomingFlg(boolean homingFlg) {
		this.homingFlg = homingFlg;
	}

	//----------------------------------------------------
	// 移動方向の変更
	// 引数：タイプ
	//----------------------------------------------------
	public void ChangeMove(int moveType) {
		// 1 mirrors X, 2 mirrors Y, 3 reverses both, and any other value leaves the speed
		// unchanged. Only speed is changed here; speedVec keeps its old direction.
		if (moveType == 1) {
			speed.Set(-speed.x, speed.y);
		}
		else if (moveType == 2) {
			speed.Set(speed.x, -speed.y);
		}
		else if (moveType == 3) {
			speed.Set(-speed.x, -speed.y);
		}
	}

	public void ChangeMoveDir(int dir) {
		// Converts degrees to a 1024-step turn and wraps it. For example, GetDir 100 with dir -90
		// gives (100 - 256) % 1024 = -156, and the next step turns that into 868.
		dir = (speedVec.GetDir() + ((dir * 1024) / 360)) % 1024;
		if (dir < 0) {
			dir = 1024 + dir;
		}
		// Keeps the scalar and rebuilds speed from the new direction, so speed and speedVec agree
		// afterwards.
		speedVec.SetVec(speedVec.GetScalar(), dir);
		speed.Set(speedVec.GetXSpeed(), speedVec.GetYSpeed());
	}

	public int GetVecDir() {
		return speedVec.GetDir();
	}

	public int GetStuck() {
		return stuck;
	}

	public void SetStuck(int stuck) {
		this.stuck = stuck;
	}

	public void SetParentObj(GameEnemyObj parent) {
		this.parent = parent;
	}

	/**
	 * Takes the zero-based stage index; any unknown stage falls back to the stage 1 wait.
	 */
	public void SetNinjyaWait(int stage) {
		switch (stage) {
			case 0:
				waitCount		= STAGE_1_NINJYA_WAIT;
				break;
			case 1:
				waitCount		= STAGE_2_NINJYA_WAIT;
				break;
			case 2:
				waitCount		= STAGE_3_NINJYA_WAIT;
				break;
			case 3:
				waitCount		= STAGE_4_NINJYA_WAIT;
				break;
			default:
				waitCount		= STAGE_1_NINJYA_WAIT;
				break;
		}
	}

	public void SetDebugEnemySpeedScale(int debugEnemySpeedScale) {
		this.debugEnemySpeedScale = debugEnemySpeedScale;
	}

	public void SetDebugBulletShotInterval(int debugBulletShotInterval) {
		this.debugBulletShotInterval = debugBulletShotInterval;
	}

	//======================================================================
	// 個別処理
	//======================================================================

	//----------------------------------------------------
	// 次に撃つ弾のタイプを設定する
	// 引数：なし
	//----------------------------------------------------
	private int SetNextShot() {
		// Only police fire. Other types get -1 and nextShot is left as it is.
		if (enemyType != ENEMY_CHARA_POLICE) {
			return -1;
		}
		// Stage 1 picks BULLET_1 for random values below 80, else BULLET_2. Later stages add
		// BULLET_3 and BULLET_4 and use shorter delays from stage 3 on. Stage 0 and unknown stages
		// always give BULLET_1.
		switch (stage) {
			case 1:
				nextShot = Main.random(50, 75);
				if (Main.random(0, 100) < 80) {
					return ENEMY_BULLET_1;
				}
				else {
					return ENEMY_BULLET_2;
				}

			case 2:
				nextShot = Main.random(50, 75);
				int bullet2 = Main.random(0, 100);
				if (bullet2 < 60) {
					return ENEMY_BULLET_1;
				}
				else {
					if (bullet2 < 90) {
						return ENEMY_BULLET_2;
					}
					else {
						return ENEMY_BULLET_3;
					}
				}

			case 3:
				nextShot = Main.random(37, 62);
				int bullet3 = Main.random(0, 100);
				if (bullet3 < 50) {
					return ENEMY_BULLET_1;
				}
				else {
					if (bullet3 < 70) {
						return ENEMY_BULLET_2;
					}
					else {
						if (bullet3 < 90) {
							return ENEMY_BULLET_3;
						}
						else {
							return ENEMY_BULLET_4;
						}
					}
				}

			default:
				nextShot = Main.random(25, 50);
				Main.random(0, 100);
				return ENEMY_BULLET_1;
		}
	}

	//----------------------------------------------------
	// キャラを描画するメソッド
	// 引数：現在位置（Ｘ）、現在位置（Ｙ）、
	//		 移動先位置（Ｘ）、移動先位置（Ｙ）、移動タイプ
	//----------------------------------------------------

	private void DrawChara(int posX, int posY, int posXNext, int posYNext, int moveType) {
		// 顔の向きを決める（1:上 2:左 4:下 8:右）
		int xDir = posXNext - posX;
		// Vertical bits are set only when yDir is not zero. Otherwise the up or down bit from the
		// previous frame is kept.
		int yDir = posYNext - posY;
		if (yDir > 0) {
			dir = 4;
		}
		else if (yDir < 0) {
			dir = 1;
		}
		// 顔の向きを決める
		if (xDir > 0) {
			// 0xfff5 clears the left (2) and right (8) bits before setting one, keeping any up or
			// down bit.
			dir = (dir & 0xfff5) | 8;
		}
		else if (xDir < 0) {
			dir = (dir & 0xfff5) | 2;
		}

		//移動方向をさらに決める
		if (xDir < 0) {
			xDir = -xDir;
		}
		// Near-vertical motion drops the side bit. With |xDir| of 10 or more, a near-horizontal
		// motion drops the up and down bits (0xfffa) instead.
		if (xDir < 10) {
			dir &= 0xfff5;		// 左右成分を消す

		}
		else {
			if (yDir < 0) {
				yDir = -yDir;
			}
			if (yDir < 10) {
				dir &= 0xfffa;	// 上下成分を消す
			}
		}


		Image galImage;
		
		int imageNo = 0;
		int imageBase = 0;
		int damageImageNo = 0;
		int setTrans = RASTER_NONE;

		switch (enemyType) {
		case ENEMY_CHARA_POLICE:
			imageBase = 68;
			damageImageNo = 119;
			break;
		case ENEMY_CHARA_QUEEN:
			imageBase = 130;
			damageImageNo = 169;
			break;
		case ENEMY_CHARA_NINJYA_1:
			imageBase = 145;
			damageImageNo = 171;
			break;
		case ENEMY_CHARA_NINJYA_2:
			imageBase = 145;
			damageImageNo = 171;
			break;
		}
		// Right-facing cases reuse the left frames flipped with RASTER_REVERSEX. Pure up (1) and
		// no direction (0) both fall to the default +12 frames.
		switch (dir) {
		case 2:			// 左
			imageNo = imageBase + 6;
			setTrans = RASTER_NONE;
			break;
		case 8:			// 右
			imageNo = imageBase + 6;
			setTrans = RASTER_REVERSEX;
			break;
		case 4:			// 下
			imageNo = imageBase + 3;
			setTrans = RASTER_NONE;
			break;
		case 1 | 2:		// 左上
			imageNo = imageBase + 9;
			setTrans = RASTER_NONE;
			break;
		case 1 | 8:		// 右上
			imageNo = imageBase + 9;
			setTrans = RASTER_REVERSEX;
			break;
		case 4 | 2:		// 左下
			imageNo = imageBase + 0;
			setTrans = RASTER_NONE;
			break;
		case 4 | 8:		// 右下
			imageNo = imageBase + 0;
			setTrans = RASTER_REVERSEX;
			break;
		default:
			imageNo = imageBase + 12;
			setTrans = RASTER_NONE;
			break;
		}

		// Wraps the shared counter to 0 to 19, which also resets anime for Move's homing phase.
		anime = (anime % 20);


		// Walk cycle of frames 0, 1, 2, 1, with 5 ticks on each.
		int n = new int[] {0, 1, 2, 1} [anime / 5];

		int visib = 30 + 1;

		if (enemyType == ENEMY_CHARA_NINJYA_2) {
			// A NINJYA_2 blinks: it is hidden while anime is 0 to 4 and 10 to 14, and shown the
			// rest of the time.
			visib = ((anime / 5) % 2 == 0) ? 0 : 30 + 1;
		}

		galImage = getImage(85);
		// 影を描画
		if (state == STATE_DAMAGE) {
			// Image 85 is drawn under the character only in the damage state.
			drawImage(galImage, posX, posY, AnchorPoint.Center, 0);
		}

		galImage = getImage(imageNo + n);
		if (visib > 0) {
			if (state != STATE_DAMAGE) {
				galImage = main.getAlphaImage(galImage, visib);
				drawImage(galImage, posX, posY, AnchorPoint.Center, setTrans);
			}
			else {
				// Alternates between the two damage frames every 5 damage ticks.
				galImage = getImage(damageImageNo + ((damageCount / 5) % 2));
				galImage = main.getAlphaImage(galImage, visib);
				drawImage(galImage, posX, posY, AnchorPoint.Center, 0);
			}
		}
	}
}
