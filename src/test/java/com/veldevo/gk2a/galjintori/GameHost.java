package com.veldevo.gk2a.galjintori;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import com.veldevo.gk2a.GalSDK.GalMidlet;
import com.veldevo.gk2a.GalSDK.GalSDK;
import com.veldevo.gk2a.android.AndroidGkVirtualDevice;
import com.veldevo.gk2a.stubs.GalServerStub;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The host's part in tests and runs: sounds the player accepts, the server stand-in, the launcher Activity. */
public class GameHost {
	private static GalServerStub server;

	public static void prepare() {
		prepareSounds();
		// the stand-in's port is fixed by the text pack: wait while another test JVM holds it
		for (long end = System.currentTimeMillis() + 120000; server == null; sleep(500)) {
			try {
				GalServerStub s = new GalServerStub(GalServerStub.DEFAULT_PORT);
				s.start();
				server = s;
			} catch (java.io.IOException e) {
				if (System.currentTimeMillis() > end) throw new IllegalStateException(e);
			}
		}
	}

	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public static void prepareSounds() {
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(200, 0));
	}

	/** A GalMidlet that starts nothing, on the host device of a plain Activity (240x296 at x2), the stand-in up. */
	public static GalMidlet plainMidlet() {
		prepare();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GalMidlet midlet = new GalMidlet() {
			protected void start() {
			}
		};
		midlet.start(new AndroidGkVirtualDevice(activity, 240, 296, 2));
		return midlet;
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

	public static Bitmap screen(AndroidGkVirtualDevice device) {
		Bitmap bitmap = Bitmap.createBitmap(device.getScreenWidth(), device.getScreenHeight(), Bitmap.Config.ARGB_8888);
		device.drawScreen(new Canvas(bitmap));
		return bitmap;
	}
}
