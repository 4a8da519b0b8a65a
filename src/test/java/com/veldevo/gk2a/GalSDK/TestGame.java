package com.veldevo.gk2a.GalSDK;

import static org.junit.Assert.fail;

import android.graphics.Bitmap;

import com.veldevo.gk2a.android.AndroidGkVirtualDevice;
import com.veldevo.gk2a.galjintori.GameHost;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * The library's caller in tests: a small game on GalSDK, on the real host (a plain Activity's device,
 * 240x296 at x2) with the bundled packs loaded as Main.load does and the server stand-in on localhost.
 */
class TestGame extends GalSDK {
	static final int BACK = 0xFF000040;	// drawTitle's background
	static final String SUID = "test-suid";

	final AndroidGkVirtualDevice device;
	/** the last label the SDK gave soft key 1 */
	volatile String softKey = "";
	/** called after each repaint of the SDK's loops */
	volatile Runnable onRepaint;

	private TestGame(GalMidlet midlet, AndroidGkVirtualDevice device) {
		super(midlet, 4);
		this.device = device;
	}

	static TestGame start() throws Exception {
		GalMidlet midlet = GameHost.plainMidlet();
		AndroidGkVirtualDevice device = (AndroidGkVirtualDevice) midlet.getVirtualDevice();
		TestGame game = new TestGame(midlet, device);
		device.setSoftKeyLabeler((id, text) -> {
			if (id == 0) game.softKey = text;
		});
		game.init(240, 296, 179, 4, 172, 36, 1, new int[] { 10, 11 }, "1.0", "1");
		byte[] buf = new byte[64 * 1024];
		game.setBuffer(buf, "image.dat");
		for (int i = 0; i < 179; i++) game.loading(LOAD_IMAGE, i);
		game.setBuffer(buf, "text.dat");
		for (int i = 0; i < 172; i++) game.loading(LOAD_TEXT, i);
		for (int i = 0; i < 36; i++) game.loading(LOAD_SOUND, i);
		return game;
	}

	protected void drawTitle(int state) {
		setRenderTarget(-1);
		setColor(0, 0, 64);
		fillRect(0, 0, 240, 296);
	}

	public void repaint() {
		super.repaint();
		Runnable r = onRepaint;
		if (r != null) r.run();
	}

	/** Runs a blocking SDK call on its own thread, doing step every 100 ms until it returns. */
	<T> T run(Callable<T> call, long timeoutMs, Runnable step) throws Exception {
		FutureTask<T> task = new FutureTask<>(call);
		Thread thread = new Thread(task, "sdk");
		thread.setDaemon(true);
		thread.start();
		for (long end = System.currentTimeMillis() + timeoutMs; !task.isDone(); Thread.sleep(100)) {
			if (System.currentTimeMillis() > end) {
				thread.interrupt();
				fail("the SDK call did not return in " + timeoutMs + " ms");
			}
			if (step != null) step.run();
		}
		return task.get();
	}

	/** A key pressed for 150 ms (three frames of the SDK's loops). */
	void press(int key) {
		processKeyPress(key, 0, 0);
		GameHost.sleep(150);
		processKeyRelease(key, 0, 0);
	}

	/** Stores the stand-in's first gal (galDownload with no gal saved), pressing SELECT at its messages. */
	int storeGal() throws Exception {
		return run(() -> galDownload(0, SUID), 90000, () -> press(BSKEY_SELECT));
	}

	/** The pixels of the back buffer (render target -1), 480x592. */
	int[] backBuffer() {
		Image back = getRenderTargetImage(-1);
		int[] p = new int[back.getWidth() * back.getHeight()];
		back.getRGB(p, 0, back.getWidth(), 0, 0, back.getWidth(), back.getHeight());
		return p;
	}

	/** The screen last posted by repaint. */
	Bitmap screen() {
		return GameHost.screen(device);
	}

	static int pixel(Image image, int x, int y) {
		int[] p = new int[1];
		image.getRGB(p, 0, 1, x, y, 1, 1);
		return p[0];
	}

	/** True when each channel of argb a is within tol of b's. */
	static boolean near(int a, int b, int tol) {
		for (int s = 0; s < 32; s += 8) {
			if (Math.abs(((a >>> s) & 255) - ((b >>> s) & 255)) > tol) return false;
		}
		return true;
	}
}
