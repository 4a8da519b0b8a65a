package com.veldevo.gk2a.galjintori;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.veldevo.gk2a.GalSDK.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MembershipTest {
	private static void press(GalJintoriActivity activity, int keyCode) {
		activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	/** Answers the start's dialogs with SELECT until the game reaches the state. */
	private static Main startUntil(GalJintoriActivity activity, int mainState) {
		assertTrue(GameHost.waitFor(() -> {
			press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
			return GameHost.main() != null && GameHost.main().mainState == mainState;
		}, 90000));
		return GameHost.main();
	}

	/** Moves the no-member dialog's cursor and selects until the game has quit. */
	private static void quit(GalJintoriActivity activity, Main main) {
		assertTrue(GameHost.waitFor(() -> {
			press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
			GameHost.waitFor(() -> false, 200);
			press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
			GameHost.waitFor(() -> false, 200);
			return main.mainState == Main.MAIN_EXIT;
		}, 10000));
	}

	@Test
	public void theRefusedMembershipLeadsToTheNoMemberDialogWhichJumpsToTheSiteOrQuits() {
		GalJintoriActivity activity = GameHost.startActivity().get();
		Main main = startUntil(activity, Main.MAIN_NO_MEMBER);
		assertEquals(0, main.memberResult & 1);

		// the first choice opens the site
		Intent[] site = new Intent[1];
		assertTrue(GameHost.waitFor(() -> {
			press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
			site[0] = shadowOf(activity).getNextStartedActivity();
			return site[0] != null;
		}, 10000));
		assertEquals(Intent.ACTION_VIEW, site[0].getAction());
		assertEquals("http://localhost:18080/site.php", site[0].getDataString());
		assertEquals(Main.MAIN_NO_MEMBER, main.mainState);

		// the last one quits
		quit(activity, main);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theFirstStartStoresAGalWhichTheNextStartLoadsIntoTheGame() {
		ActivityController<GalJintoriActivity> firstStart = GameHost.startActivity();
		GalJintoriActivity first = firstStart.get();
		Main main = startUntil(first, Main.MAIN_NO_MEMBER);
		byte[] gal = first.getDevice().readFile("_galdat1");
		assertNotNull(gal);
		// "_system" holds one saved gal
		assertEquals(1, first.getDevice().readFile("_system")[27]);
		quit(first, main);
		firstStart.pause().stop().destroy();

		// a new start with the same storage: checked and refused again, with no second download
		GalJintoriActivity next = GameHost.startActivity().get();
		Main nextMain = startUntil(next, Main.MAIN_NO_MEMBER);
		assertNotEquals(main, nextMain);
		// the first game's loop has ended: one game thread is left
		assertTrue(GameHost.waitFor(() -> Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t.getName().equals("GalJintori")).count() == 1, 5000));
		assertEquals(gal.length, next.getDevice().readFile("_galdat1").length);
		assertEquals(null, next.getDevice().readFile("_galdat2"));

		// behind the check, the game loads the stored gal: its picture is the hidden image
		nextMain.mainState = Main.MAIN_TITLE;
		startUntil(next, Main.MAIN_GAME);
		assertEquals(0, nextMain.getGalNowIndex());
		Image hidden = nextMain._getRenderTargetImage(0);
		int[] pixel = new int[1];
		hidden.getRGB(pixel, 0, 1, 240, 300, 1, 1);
		assertEquals(0xff, pixel[0] >>> 24);
		assertNotEquals(0xff000000, pixel[0]);
	}
}
