package com.veldevo.gk2a.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;

import com.veldevo.gk2a.GkCanvas;
import com.veldevo.gk2a.R;
import com.veldevo.gk2a.GkHttpConnection;
import com.veldevo.gk2a.GkImage;
import com.veldevo.gk2a.GkRenderTarget;
import com.veldevo.gk2a.GkSound;
import com.veldevo.gk2a.GkVirtualDevice;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * GkVirtualDevice on Android: storage in the app's files, bundled files in its assets, a screen bitmap
 * shown by a View, render targets drawn at {@code scale} times the SDK's logical coordinates.
 */
public class AndroidGkVirtualDevice implements GkVirtualDevice {
	// logical text sizes of the SDKs' fonts 0..3 (GalSDK: small, medium, large; BsSDK: small, normal, medium, large)
	private static final float[] FONT_SIZES = { 12, 16, 20, 24 };

	private final Activity activity;
	private final int scale;
	private final Bitmap back;
	private final Bitmap front;
	private GraphicCanvas screenGraphics;
	private Runnable onScreenPosted;
	private SoftKeyLabeler softKeyLabeler;
	private final Paint measure = new Paint();
	private String versionName = "";

	public AndroidGkVirtualDevice(Activity activity, int width, int height, int scale) {
		this.activity = activity;
		this.scale = scale;
		back = Bitmap.createBitmap(width * scale, height * scale, Bitmap.Config.ARGB_8888);
		front = Bitmap.createBitmap(width * scale, height * scale, Bitmap.Config.ARGB_8888);
		measure.setAntiAlias(true);
		try {
			versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (Exception e) {
			// no version name: the User-Agent goes without it
		}
	}

	public void setOnScreenPosted(Runnable onScreenPosted) {
		this.onScreenPosted = onScreenPosted;
	}

	public void setSoftKeyLabeler(SoftKeyLabeler softKeyLabeler) {
		this.softKeyLabeler = softKeyLabeler;
	}

	/** The last screen posted, drawn onto {@code canvas}. */
	public void drawScreen(Canvas canvas) {
		synchronized (front) {
			canvas.drawBitmap(front, 0, 0, null);
		}
	}

	// inner storage
	private File file(String fileName) {
		if (fileName.startsWith("file://")) {
			fileName = fileName.substring("file://".length());
		}
		return new File(activity.getFilesDir(), fileName);
	}

	public void deleteFile(String fileName) {
		file(fileName).delete();
	}

	public void writeFile(String fileName, byte[] b) {
		File f = file(fileName);
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(b);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public byte[] readFile(String fileName) {
		File f = file(fileName);
		if (!f.isFile()) {
			return null;
		}
		try (InputStream in = new FileInputStream(f)) {
			return in.readAllBytes();
		} catch (IOException e) {
			return null;
		}
	}

	public byte[] loadFile(String fileName) {
		try (InputStream in = activity.getAssets().open(fileName)) {
			return in.readAllBytes();
		} catch (IOException e) {
			return null;
		}
	}

	public InputStream openFileInputStream(String fileName) {
		try {
			return new FileInputStream(file(fileName));
		} catch (IOException e) {
			return null;
		}
	}

	// text, measured in screen pixels as it is drawn
	public float getFontTextSize(int fonttype) {
		return FONT_SIZES[Math.max(0, Math.min(FONT_SIZES.length - 1, fonttype))] * scale;
	}

	public int getStringWidth(int fonttype, String str) {
		synchronized (measure) {
			measure.setTextSize(getFontTextSize(fonttype));
			return (int) Math.ceil(measure.measureText(str));
		}
	}

	public int getStringHeight(int fonttype) {
		synchronized (measure) {
			measure.setTextSize(getFontTextSize(fonttype));
			Paint.FontMetrics m = measure.getFontMetrics();
			return (int) Math.ceil(m.descent - m.ascent);
		}
	}

	public void setSoftKeyLabel(int id, String text) {
		if (softKeyLabeler != null) {
			softKeyLabeler.setSoftLabel(id, text);
		}
	}

	// screen
	public int getScreenWidth() {
		return back.getWidth();
	}

	public int getScreenHeight() {
		return back.getHeight();
	}

	public GkCanvas lockScreenGraphics() {
		if (screenGraphics == null) {
			screenGraphics = new GraphicCanvas(new Canvas(back), getFontTextSize(3));
		}
		return screenGraphics;
	}

	public void unlockScreenAndPost() {
		synchronized (front) {
			new Canvas(front).drawBitmap(back, 0, 0, null);
		}
		if (onScreenPosted != null) {
			onScreenPosted.run();
		}
	}

	// images
	public GkRenderTarget createRenderTarget(int width, int height, int type) {
		AndroidGkRenderTarget target = new AndroidGkRenderTarget();
		target.create(width * scale, height * scale, getFontTextSize(type));
		return target;
	}

	public GkImage createImageFromRGB(int[] pixels, int width, int height, boolean hasAlpha) {
		if (!hasAlpha) {
			pixels = pixels.clone();
			for (int i = 0; i < pixels.length; i++) {
				pixels[i] |= 0xff000000;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
		bitmap.setHasAlpha(hasAlpha);
		return new BitmapGkImage(bitmap);
	}

	public GkImage loadImage(byte[] data, int offset, int length) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, offset, length, options);
		return bitmap == null ? null : new BitmapGkImage(bitmap);
	}

	// sound: type is the bundled sound's number when no data is given (GalSDK), else the data is played (BsSDK)
	public GkSound createSound(byte[] data, int offset, int length, int type) {
		if (data == null) {
			data = loadFile("sound/" + type + ".wav");
			offset = 0;
			length = data == null ? 0 : data.length;
		}
		if (data == null) {
			return null;
		}
		MediaPlayer player = null;
		try {
			File f = File.createTempFile("sound", ".dat", activity.getCacheDir());
			f.deleteOnExit();
			try (FileOutputStream out = new FileOutputStream(f)) {
				out.write(data, offset, length);
			}
			player = new MediaPlayer();
			player.setDataSource(f.getPath());
			player.prepare();
			return new AndroidGkSound(player);
		} catch (IOException e) {
			if (player != null) {
				player.release();
			}
			GkLog.loge("AndroidGkVirtualDevice", "sound " + type, e);
			return null;
		}
	}

	public void vibrate(int duration) {
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			vibrator.vibrate(duration);
		}
	}

	public void terminate() {
		activity.finish();
	}

	public GkHttpConnection openHttpConnection(String url, int method, String requestData) {
		return new AndroidGkHttpConnection(requestData == null ? url : url + (url.contains("?") ? "&" : "?") + requestData, method, null, versionName);
	}

	// intents
	public void browseURL(String url) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public void newIntentLaunch(String action, String data, String type) {
		Intent intent = new Intent(action);
		if (data != null) {
			intent.setDataAndType(Uri.parse(data), type);
		}
		activity.startActivity(intent);
	}

	// app settings (string resources)
	public String getAppStringProperty(String name) {
		int id = activity.getResources().getIdentifier(name, "string", activity.getPackageName());
		return id == 0 ? null : activity.getString(id);
	}

	public String getDeviceId() {
		return getAppStringProperty("device_id");
	}

	public String getRegistrationID(String name) {
		return getAppStringProperty(name);
	}

	public int getNoMemberDialogCursorNum() {
		return activity.getResources().getStringArray(R.array.no_member_site_urls).length;
	}

	public String getNoMemberDialogMessage() {
		return activity.getString(R.string.no_member_message);
	}

	public String getNoMemberSiteJumpUrl(int n) {
		return activity.getResources().getStringArray(R.array.no_member_site_urls)[n];
	}
}
