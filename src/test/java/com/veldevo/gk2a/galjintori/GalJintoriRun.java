package com.veldevo.gk2a.galjintori;

import android.graphics.Bitmap;
import android.view.KeyEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the program the way a user does: the launcher Activity on the Robolectric host, with the
 * server stand-in from stubs/ on localhost. Not part of the test run; start it with
 * {@code mvn -B test -Dtest=GalJintoriRun -Drun.seconds=30 -Drun.keys=3000:SELECT,4000:RIGHT:500}
 * (keys: ms after start, key name, optional hold ms). Writes the screen every run.frameMs ms
 * (default 500) to target/frames/frame_NNNN.png. A try may begin behind the membership check, as
 * tests do: with {@code -Drun.enter=game} the run goes on to the title once the check has refused.
 * With {@code -Drun.relaunch=true}, an Activity that finishes (終了する) is destroyed and started again.
 */
@RunWith(RobolectricTestRunner.class)
public class GalJintoriRun {
	private static int keyCode(String name) {
		if (name.length() == 1 && Character.isDigit(name.charAt(0))) {
			return KeyEvent.KEYCODE_0 + (name.charAt(0) - '0');
		}
		switch (name) {
		case "UP": return KeyEvent.KEYCODE_DPAD_UP;
		case "DOWN": return KeyEvent.KEYCODE_DPAD_DOWN;
		case "LEFT": return KeyEvent.KEYCODE_DPAD_LEFT;
		case "RIGHT": return KeyEvent.KEYCODE_DPAD_RIGHT;
		case "SELECT": return KeyEvent.KEYCODE_DPAD_CENTER;
		case "SOFT1": return KeyEvent.KEYCODE_SOFT_LEFT;
		case "SOFT2": return KeyEvent.KEYCODE_SOFT_RIGHT;
		case "STAR": return KeyEvent.KEYCODE_STAR;
		case "POUND": return KeyEvent.KEYCODE_POUND;
		}
		throw new IllegalArgumentException("unknown key " + name);
	}

	@Test
	public void run() throws IOException {
		long seconds = Long.getLong("run.seconds", 20);
		long frameMs = Long.getLong("run.frameMs", 500);
		// each event: time, key code, down (true) or up
		List<long[]> events = new ArrayList<>();
		for (String key : System.getProperty("run.keys", "").split(",")) {
			if (key.trim().isEmpty()) continue;
			String[] p = key.trim().split(":");
			long at = Long.parseLong(p[0]);
			int code = keyCode(p[1].toUpperCase());
			events.add(new long[] { at, code, 1 });
			events.add(new long[] { at + (p.length > 2 ? Long.parseLong(p[2]) : 100), code, 0 });
		}
		File dir = new File("target/frames");
		dir.mkdirs();
		for (File old : dir.listFiles()) old.delete();

		ActivityController<GalJintoriActivity> controller = GameHost.startActivity();
		GalJintoriActivity activity = controller.get();
		boolean relaunch = Boolean.getBoolean("run.relaunch");
		boolean enterGame = "game".equals(System.getProperty("run.enter"));
		long start = System.currentTimeMillis();
		int frame = 0;
		long nextFrame = 0;
		while (System.currentTimeMillis() - start < seconds * 1000) {
			long now = System.currentTimeMillis() - start;
			for (long[] e : events) {
				if (e[0] >= 0 && e[0] <= now) {
					int code = (int) e[1];
					if (e[2] == 1) activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
					else activity.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
					e[0] = -1;
				}
			}
			if (relaunch && activity.isFinishing()) {
				// the user quit: Android destroys the Activity, the launcher starts it again
				controller.pause().stop().destroy();
				controller = GameHost.startActivity();
				activity = controller.get();
				System.out.println("GalJintoriRun: started again at frame " + frame);
			}
			if (enterGame && GameHost.main() != null && GameHost.main().mainState == Main.MAIN_NO_MEMBER) {
				GameHost.main().mainState = Main.MAIN_TITLE;
				enterGame = false;
			}
			if (now >= nextFrame) {
				Bitmap screen = GameHost.screen(activity.getDevice());
				try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("frame_%04d.png", frame++)))) {
					screen.compress(Bitmap.CompressFormat.PNG, 100, out);
				}
				nextFrame += frameMs;
			}
			GameHost.waitFor(() -> false, 20);
		}
		System.out.println("GalJintoriRun: " + frame + " frames in " + dir.getAbsolutePath());
	}
}
