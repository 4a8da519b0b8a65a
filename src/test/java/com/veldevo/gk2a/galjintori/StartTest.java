package com.veldevo.gk2a.galjintori;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.veldevo.gk2a.GalSDK.GalSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private static MotionEvent touch(int action) {
		return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 5, 5, 0);
	}

	@Test
	public void launcherStartsTheGameWhichDrawsItsFirstScreenAndReceivesKeys() {
		ActivityController<GalJintoriActivity> controller = GameHost.startActivity();
		GalJintoriActivity activity = controller.get();

		// the game thread loads the bundled packs and draws its title screen
		assertTrue(GameHost.waitFor(() -> GameHost.screen(activity.getDevice()).getPixel(10, 10) == Color.rgb(255, 160, 200), 20000));
		Main main = GameHost.main();

		// a hardware key
		activity.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
		assertTrue(main._getKeyPress(GameObj.BSKEY_UP));
		activity.onKeyUp(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP));
		assertFalse(main._getKeyPress(GameObj.BSKEY_UP));

		// a button of the on-screen keypad
		View left = activity.findViewById("KEY_LEFT".hashCode());
		left.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
		assertTrue(main._getKeyPress(GameObj.BSKEY_LEFT));
		left.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
		assertFalse(main._getKeyPress(GameObj.BSKEY_LEFT));

		// the SDK's soft key labels are shown
		activity.getDevice().setSoftKeyLabel(1, "戻る");
		assertTrue(GameHost.waitFor(() -> "戻る".equals(((TextView) activity.findViewById(com.veldevo.gk2a.R.id.soft_key_2)).getText().toString()), 2000));

		// suspend silences the game and resume gives its sound flag back
		assertTrue(main.getSoundFlg());
		controller.pause();
		assertFalse(main.getSoundFlg());
		assertFalse(main.getActive());
		controller.resume();
		assertTrue(main.getSoundFlg());
		assertTrue(main.getActive());
		assertEquals(main, GalSDK.get());
	}
}
