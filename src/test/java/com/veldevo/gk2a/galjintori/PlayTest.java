package com.veldevo.gk2a.galjintori;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {
	private static int pixel(com.veldevo.gk2a.GalSDK.Image image, int x, int y) {
		int[] p = new int[1];
		image.getRGB(p, 0, 1, x, y, 1, 1);
		return p[0];
	}

	@Test
	public void aLoopOutOfOwnTerritoryCapturesTheEnemyFreeSideAndShowsThePicture() {
		PlayHost host = new PlayHost();
		Main main = host.main;
		host.loop();
		assertTrue(main.captured > 0);
		assertEquals(main.captured * 100 / Main.AREA_CELLS, main.info.GetNowNorma());
		// inside the loop is own territory, the police's side is not
		assertEquals(GameArea.GAME_AREA_PLAYER, main.area.GetAreaFlgStopScroll(70, 140));
		assertEquals(GameArea.GAME_AREA_NOT, main.area.GetAreaFlgStopScroll(200, 40));
		assertEquals(GamePlayerObj.STATE_MOVE, main.player.GetState());
		// while the new area fades in, the start area (110,110) still shows the hidden picture
		assertShowsPicture(main, 110, 110);
		// once faded in, so does the captured area (140,70)
		host.frames(20);
		assertShowsPicture(main, 140, 70);
	}

	/** The back buffer shows the hidden picture (render target 0) at this screen point (area x+56 down). */
	private static void assertShowsPicture(Main main, int screenX, int areaX) {
		int picture = pixel(main._getRenderTargetImage(0), screenX * 2, (areaX + 56) * 2);
		int shown = pixel(main._getRenderTargetImage(-1), screenX * 2, (areaX + 56) * 2);
		for (int shift = 0; shift < 24; shift += 8) {
			assertEquals(picture >> shift & 0xff, shown >> shift & 0xff, 8);
		}
	}

	@Test
	public void afterACaptureThePlayerMovesOnInOwnTerritoryAndCapturesAgain() {
		PlayHost host = new PlayHost();
		Main main = host.main;
		host.loop();
		int captured = main.captured;
		// at once on, inside own territory, well over 100 frames
		for (int i = 0; i < 7; i++) {
			host.hold(GameObj.BSKEY_DOWN, 8);
			host.hold(GameObj.BSKEY_UP, 8);
			assertEquals(GamePlayerObj.STATE_MOVE, main.player.GetState());
		}
		// a loop with an enemy on each side captures nothing, and the player waits in own territory
		GameEnemyObj queen = main.enemy[1];
		queen.Init(GameEnemyObj.ENEMY_CHARA_QUEEN, 0, 84, 106, 0, 0, 1);
		queen.speed.Set(0, 0);
		host.hold(GameObj.BSKEY_LEFT, 10);
		host.hold(GameObj.BSKEY_UP, 8);
		host.hold(GameObj.BSKEY_RIGHT, 10);
		assertEquals(captured, main.captured);
		host.frames(120);
		// with the queen gone, the next loop captures
		queen.Remove();
		host.hold(GameObj.BSKEY_UP, 4);
		host.hold(GameObj.BSKEY_LEFT, 10);
		host.hold(GameObj.BSKEY_DOWN, 3);
		host.hold(GameObj.BSKEY_RIGHT, 10);
		assertTrue(main.captured > captured);
	}

	@Test
	public void aPoliceShotFliesTowardThePlayerAFewPixelsAFrame() {
		PlayHost host = new PlayHost();
		Main main = host.main;
		main.enemy[0].SetShot(true);
		GameEnemyObj bullet = null;
		for (int i = 0; i < 60 && bullet == null; i++) {
			host.frames(1);
			for (GameEnemyObj e : main.enemy) {
				if (e.GetEnemyType() == GameEnemyObj.ENEMY_BULLET_1) bullet = e;
			}
		}
		int px = main.player.GetX(), py = main.player.GetY();
		double before = Math.hypot(px - bullet.GetX(), py - bullet.GetY());
		int x = bullet.GetX(), y = bullet.GetY();
		host.frames(1);
		double step = Math.hypot(bullet.GetX() - x, bullet.GetY() - y);
		assertTrue(step >= 2 && step <= 6);
		assertTrue(before - Math.hypot(px - bullet.GetX(), py - bullet.GetY()) >= 2);
	}

	@Test
	public void withThePoliceInsideTheLoopTheOutsideIsCapturedWhichClearsTheStageAndTheNextStarts() {
		PlayHost host = new PlayHost();
		Main main = host.main;
		main.enemy[0].SetXY(70, 140);
		// the clear sends the result to the server stand-in: its dialog waits for SELECT
		host.pressing(GameObj.BSKEY_SELECT, host::loop);
		assertEquals(GameArea.GAME_AREA_NOT, main.area.GetAreaFlgStopScroll(70, 140));
		assertEquals(GameArea.GAME_AREA_PLAYER, main.area.GetAreaFlgStopScroll(200, 200));
		assertTrue(main.info.GetNowNorma() >= main.info.GetGameClearNorma());
		assertEquals(Main.GAME_CLEAR, main.gameState);
		// the clear level of the gal (slot 0) is saved in "_system"
		assertEquals(1, host.device.readFile("_system")[55]);

		host.frames(Main.RESULT_COUNT);
		assertEquals(1, main.stage);
		assertEquals(Main.GAME_PLAY, main.gameState);
		assertEquals(0, main.info.GetNowNorma());
		assertEquals(55, main.info.GetGameClearNorma());
	}

	@Test
	public void anEnemyOnTheLineCostsALifeAndThePlayerStartsAgainWhereTheLineBegan() {
		PlayHost host = new PlayHost();
		Main main = host.main;
		host.hold(GameObj.BSKEY_UP, 10);
		assertEquals(GamePlayerObj.STATE_AREA, main.player.GetState());
		main.enemy[0].SetXY(100, 120);
		host.frames(1);
		assertEquals(GamePlayerObj.STATE_DAMAGE, main.player.GetState());
		main.enemy[0].SetXY(200, 40);
		host.frames(20);
		assertEquals(2, main.info.GetPlayerNum());
		assertEquals(GamePlayerObj.STATE_MOVE, main.player.GetState());
		assertEquals(GameArea.GAME_AREA_PLAYER, main.area.GetAreaFlgStopScroll(main.player.GetX(), main.player.GetY()));
	}

	@Test
	public void losingTheLastLifeEndsTheGameAndGoesBackToTheTitle() {
		PlayHost host = new PlayHost();
		Main main = host.main;
		main.info.SetPlayerNum(1);
		main.miss();
		host.frames(20);
		assertEquals(0, main.info.GetPlayerNum());
		assertEquals(Main.GAME_OVER, main.gameState);
		host.frames(Main.RESULT_COUNT);
		assertEquals(Main.MAIN_TITLE, main.mainState);
	}

	@Test
	public void aCapturedBubbleReleasesAnItemThatFliesToThePlayerAndEachEffectWorks() {
		PlayHost host = new PlayHost();
		Main main = host.main;
		main.bubble[0].Init(GameBubbleObj.BUBBLE_TYPE_BUBBLE, 70, 140);
		host.loop();
		host.frames(5);
		int itemType = main.item[0].GetItemFlg();
		assertNotEquals(GameItemObj.ITEM_TYPE_NOT_USE, itemType);
		for (int i = 0; i < 300 && main.item[0].GetItemFlg() != GameItemObj.ITEM_TYPE_NOT_USE; i++) {
			host.frames(1);
		}
		assertEquals(itemType, main.itemEffect.GetItemEffectType());

		// the item was one at random: each effect in turn, after the fan and the speed-up are over
		host.frames(10);
		main.player.SetSpeedUp(false);
		int captured = main.captured;
		main.itemEffect.Init(GameItemEffectObj.ITEM_EFFECT_TYPE_0);
		host.frames(5);
		assertTrue(main.captured > captured);
		main.itemEffect.Init(GameItemEffectObj.ITEM_EFFECT_TYPE_1);
		host.frames(5);
		assertEquals(GamePlayerObj.STATE_FAN, main.player.GetState());
		host.frames(10);
		int y = main.player.GetY();
		host.hold(GameObj.BSKEY_RIGHT, 1);
		assertEquals(y + 4, main.player.GetY());
		main.itemEffect.Init(GameItemEffectObj.ITEM_EFFECT_TYPE_2);
		host.frames(5);
		// twice the speed: 8 px a frame
		host.hold(GameObj.BSKEY_RIGHT, 1);
		assertEquals(y + 12, main.player.GetY());
	}

	@Test
	public void enemiesBounceOffOwnTerritory() {
		PlayHost host = new PlayHost();
		Main main = host.main;
		GameEnemyObj queen = main.enemy[1];
		queen.Init(GameEnemyObj.ENEMY_CHARA_QUEEN, 0, 12, 60, 0, 0, 1);
		queen.speed.Set(-1024, 256);
		for (int i = 0; i < 10; i++) {
			host.frames(1);
			assertTrue(queen.GetX() > 0);
		}
		assertTrue(queen.speed.x > 0);
		assertTrue(queen.speed.y > 0);
	}

	@Test
	public void aVoicePausesTheStageMusicUntilItsLengthHasPassedAndSuspendSilencesBoth() {
		List<MediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		PlayHost host = new PlayHost();
		Main main = host.main;
		// the packs' sounds are made in slot order
		MediaPlayer music = players.get(Main.BGM_STAGE);
		MediaPlayer voice = players.get(21);
		assertTrue(music.isPlaying());

		main.data.PlayGalVoice(GameInfoObj.GAME_INFO_MESSAGE_NORMAL, 0);
		assertTrue(voice.isPlaying());
		assertFalse(music.isPlaying());
		// the first voice lasts 3 s: 60 frames of 50 ms
		host.frames(61);
		assertTrue(music.isPlaying());

		host.midlet.suspend();
		assertFalse(music.isPlaying());
		host.midlet.resume();
		assertTrue(music.isPlaying());
	}
}
