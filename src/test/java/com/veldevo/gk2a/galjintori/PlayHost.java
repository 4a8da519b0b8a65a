package com.veldevo.gk2a.galjintori;

import com.veldevo.gk2a.GalSDK.GalMidlet;
import com.veldevo.gk2a.android.AndroidGkVirtualDevice;

/**
 * The game's Main on the host device without its thread: a test steps its frames itself. The first
 * one in a JVM runs the start (membership check, refused, and the first gal's download from the
 * stand-in); later ones get the stored files back. Each then enters the game behind the check with
 * only the police, stopped and not shooting, and no bubbles, so that a test places what it needs.
 */
class PlayHost {
	private static byte[] system;
	private static byte[] galdat;

	final AndroidGkVirtualDevice device;
	final GalMidlet midlet;
	final Main main;

	PlayHost() {
		midlet = GameHost.plainMidlet();
		device = (AndroidGkVirtualDevice) midlet.getVirtualDevice();
		if (system != null) {
			device.writeFile("_system", system);
			device.writeFile("_galdat1", galdat);
		}
		main = new Main(midlet);
		main.mainLoop();
		if (system == null) {
			pressing(GameObj.BSKEY_SELECT, main::mainLoop);
			system = device.readFile("_system");
			galdat = device.readFile("_galdat1");
		}
		main.startGame();
		for (int i = 1; i < Main.ENEMY_MAX; i++) {
			main.enemy[i].Remove();
		}
		for (GameBubbleObj bubble : main.bubble) {
			bubble.Remove();
		}
		main.enemy[0].SetXY(200, 40);
		main.enemy[0].SetShot(false);
		main.enemy[0].speed.Set(0, 0);
		frames(10);
	}

	/** Runs a blocking part of the game on its own thread while the key is pressed again and again. */
	void pressing(int key, Runnable part) {
		Thread thread = new Thread(part);
		thread.start();
		GameHost.waitFor(() -> {
			midlet.onKeyPressed(key, 0, 0);
			midlet.onKeyReleased(key, 0, 0);
			return !thread.isAlive();
		}, 60000);
	}

	/** Holds the key down for the given number of frames, then releases it. */
	void hold(int key, int frames) {
		midlet.onKeyPressed(key, 0, 0);
		frames(frames);
		midlet.onKeyReleased(key, 0, 0);
	}

	void frames(int n) {
		for (int i = 0; i < n; i++) {
			main.mainLoop();
		}
	}

	/** Up 20 frames (80 px), right 10, down 20, left 10: a loop from the start area and back into it. */
	void loop() {
		hold(GameObj.BSKEY_UP, 20);
		hold(GameObj.BSKEY_RIGHT, 10);
		hold(GameObj.BSKEY_DOWN, 20);
		hold(GameObj.BSKEY_LEFT, 10);
	}
}
