package com.veldevo.gk2a.galjintori;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectionErrorTest {
	@Test
	public void withTheServerDownTheCheckOffersRetryOrCancelAndCancelQuits() {
		// no server stand-in is started here (each test class has its own JVM)
		GameHost.prepareSounds();
		GalJintoriActivity activity = Robolectric.buildActivity(GalJintoriActivity.class).setup().get();
		assertTrue(GameHost.waitFor(() -> {
			// once the error message has settled (a retry shows it again): down to cancel, then select
			GameHost.waitFor(() -> false, 2000);
			int[] keys = { KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER };
			for (int key : keys) {
				activity.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
				activity.onKeyUp(key, new KeyEvent(KeyEvent.ACTION_UP, key));
				GameHost.waitFor(() -> false, 200);
			}
			return activity.isFinishing();
		}, 30000));
		Main main = GameHost.main();
		assertEquals(8, main.memberResult & 8);
		assertEquals(0, main.memberResult & 1);
		assertEquals(Main.MAIN_EXIT, main.mainState);
	}
}
