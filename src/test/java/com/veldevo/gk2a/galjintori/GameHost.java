package com.veldevo.gk2a.galjintori;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import com.veldevo.gk2a.GalSDK.GalSDK;
import com.veldevo.gk2a.android.AndroidGkVirtualDevice;
import com.veldevo.gk2a.stubs.GalServerStub;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The host's part in tests and runs: sounds the player accepts, the server stand-in, the launcher Activity. */
class GameHost {
	private static GalServerStub server;

	static void prepare() {
		prepareSounds();
		if (server == null) {
			try {
				server = new GalServerStub(18080);
				server.start();
			} catch (java.io.IOException e) {
				// the port is taken: a stand-in of another run is listening there already
			}
		}
	}

	static void prepareSounds() {
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(200, 0));
	}

	static ActivityController<GalJintoriActivity> startActivity() {
		prepare();
		return Robolectric.buildActivity(GalJintoriActivity.class).setup();
	}

	static Main main() {
		return (Main) GalSDK.get();
	}

	/** Runs the main looper until the condition holds, at most timeoutMs. */
	static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return condition.getAsBoolean();
	}

	static Bitmap screen(AndroidGkVirtualDevice device) {
		Bitmap bitmap = Bitmap.createBitmap(device.getScreenWidth(), device.getScreenHeight(), Bitmap.Config.ARGB_8888);
		device.drawScreen(new Canvas(bitmap));
		return bitmap;
	}
}
