package com.veldevo.gk2a.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldevo.gk2a.BsSDK.BsKey;
import com.veldevo.gk2a.GkApplication;
import com.veldevo.gk2a.R;
import com.veldevo.gk2a.android.docomoui.DocomoUIViewManager;
import com.veldevo.gk2a.android.docomoui.KeyAssignments;

/**
 * The Android host of a gk2a application: creates the device, shows its screen above the on-screen
 * DoCoMo keypad, hands keys, touches and the lifecycle to the application.
 */
public abstract class GkActivity extends Activity implements KeyAssignments, SoftKeyLabeler {
	private final int width;
	private final int height;
	private final int scale;
	protected GkApplication application;
	protected AndroidGkVirtualDevice device;
	private TextView[] softLabels;
	private boolean paused;

	protected GkActivity(int width, int height, int scale) {
		this.width = width;
		this.height = height;
		this.scale = scale;
	}

	protected abstract GkApplication createApplication();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gk_main);
		softLabels = new TextView[] { (TextView) findViewById(R.id.soft_key_1), (TextView) findViewById(R.id.soft_key_2) };

		device = new AndroidGkVirtualDevice(this, width, height, scale);
		device.setSoftKeyLabeler(this);
		final ScreenView screen = new ScreenView(this);
		((ViewGroup) findViewById(R.id.screen)).addView(screen);
		device.setOnScreenPosted(new Runnable() {
			public void run() {
				screen.postInvalidate();
			}
		});

		DocomoUIViewManager keypad = new DocomoUIViewManager(this, this);
		keypad.load(R.raw.keypad);
		((ViewGroup) findViewById(R.id.keypad)).addView(keypad.getLayouts().get(0).getPortraitKeyPlane().getAndroidView());

		application = createApplication();
		application.start(device);
	}

	public AndroidGkVirtualDevice getDevice() {
		return device;
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
		application.suspend();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (paused) {
			paused = false;
			application.resume();
		}
	}

	// hardware keys, as the SDKs' key bits (BsKey's, which GalSDK shares)
	static int keyBits(int keyCode) {
		if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
			return BsKey.NUM0 << (keyCode - KeyEvent.KEYCODE_0);
		}
		switch (keyCode) {
		case KeyEvent.KEYCODE_STAR: return BsKey.ASTERISK;
		case KeyEvent.KEYCODE_POUND: return BsKey.POUND;
		case KeyEvent.KEYCODE_DPAD_LEFT: return BsKey.LEFT;
		case KeyEvent.KEYCODE_DPAD_UP: return BsKey.UP;
		case KeyEvent.KEYCODE_DPAD_RIGHT: return BsKey.RIGHT;
		case KeyEvent.KEYCODE_DPAD_DOWN: return BsKey.DOWN;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER: return BsKey.SELECT;
		case KeyEvent.KEYCODE_SOFT_LEFT: return BsKey.SOFT1;
		case KeyEvent.KEYCODE_SOFT_RIGHT: return BsKey.SOFT2;
		}
		return 0;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int bits = keyBits(keyCode);
		if (bits == 0) {
			return super.onKeyDown(keyCode, event);
		}
		if (event.getRepeatCount() == 0) {
			application.onKeyPressed(bits, 0, 0);
		}
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		int bits = keyBits(keyCode);
		if (bits == 0) {
			return super.onKeyUp(keyCode, event);
		}
		application.onKeyReleased(bits, 0, 0);
		return true;
	}

	// on-screen keypad: a diagonal is two keys
	static int[] keyBits(DocomoKey key) {
		switch (key) {
		case KEY_UP: return new int[] { BsKey.UP };
		case KEY_DOWN: return new int[] { BsKey.DOWN };
		case KEY_LEFT: return new int[] { BsKey.LEFT };
		case KEY_RIGHT: return new int[] { BsKey.RIGHT };
		case KEY_UP_RIGHT: return new int[] { BsKey.UP, BsKey.RIGHT };
		case KEY_UP_LEFT: return new int[] { BsKey.UP, BsKey.LEFT };
		case KEY_DOWN_RIGHT: return new int[] { BsKey.DOWN, BsKey.RIGHT };
		case KEY_DOWN_LEFT: return new int[] { BsKey.DOWN, BsKey.LEFT };
		case KEY_SELECT:
		case KEY_CENTER: return new int[] { BsKey.SELECT };
		case KEY_SOFT1: return new int[] { BsKey.SOFT1 };
		case KEY_SOFT2: return new int[] { BsKey.SOFT2 };
		case KEY_SOFT4: return new int[] { BsKey.SOFT4 };
		case KEY_POUND: return new int[] { BsKey.POUND };
		case KEY_ASTERISK: return new int[] { BsKey.ASTERISK };
		case KEY_0: return new int[] { BsKey.NUM0 };
		case KEY_1: return new int[] { BsKey.NUM1 };
		case KEY_2: return new int[] { BsKey.NUM2 };
		case KEY_3: return new int[] { BsKey.NUM3 };
		case KEY_4: return new int[] { BsKey.NUM4 };
		case KEY_5: return new int[] { BsKey.NUM5 };
		case KEY_6: return new int[] { BsKey.NUM6 };
		case KEY_7: return new int[] { BsKey.NUM7 };
		case KEY_8: return new int[] { BsKey.NUM8 };
		case KEY_9: return new int[] { BsKey.NUM9 };
		default: return new int[0];
		}
	}

	public void onKeyPressed(DocomoKey key, int x, int y) {
		for (int bits : keyBits(key)) {
			application.onKeyPressed(bits, x, y);
		}
	}

	public void onKeyReleased(DocomoKey key, int x, int y) {
		for (int bits : keyBits(key)) {
			application.onKeyReleased(bits, x, y);
		}
	}

	public void onKeyLongPressed(DocomoKey key, int x, int y) {
		// the key stays pressed until it is released
	}

	public void setSoftLabel(final int type, final String text) {
		if (type < 0 || type >= softLabels.length) {
			return;
		}
		runOnUiThread(new Runnable() {
			public void run() {
				softLabels[type].setText(text);
			}
		});
	}

	/** Shows the device's screen scaled to the view; touches reach the application in logical pixels. */
	private class ScreenView extends View {
		ScreenView(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			if (getWidth() > 0 && getHeight() > 0) {
				canvas.scale((float) getWidth() / device.getScreenWidth(), (float) getHeight() / device.getScreenHeight());
			}
			device.drawScreen(canvas);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			int state;
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN: state = 0; break;
			case MotionEvent.ACTION_UP: state = 1; break;
			case MotionEvent.ACTION_MOVE: state = 2; break;
			default: return false;
			}
			int x = getWidth() == 0 ? 0 : (int) (event.getX() * width / getWidth());
			int y = getHeight() == 0 ? 0 : (int) (event.getY() * height / getHeight());
			application.setTouchPosition(state, x, y);
			return true;
		}
	}
}
