package com.veldevo.gk2a.BsSDK;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.veldevo.gk2a.GkImage;
import com.veldevo.gk2a.GalSDK.ImageTest;
import com.veldevo.gk2a.android.AndroidGkVirtualDevice;
import com.veldevo.gk2a.android.BitmapGkImage;
import com.veldevo.gk2a.galjintori.GameHost;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BsExampleTest {
	private static final String MENU = "色を選んでね;赤;緑;青;";
	private static final int NAVY = Color.rgb(0, 0, 128);

	/** A BsResource pack: u16 count, count + 1 u32 offsets (little-endian), the items. */
	private static byte[] pack(byte[]... items) {
		int offset = 2 + 4 * (items.length + 1);
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		ByteBuffer head = ByteBuffer.allocate(offset).order(ByteOrder.LITTLE_ENDIAN);
		head.putShort((short) items.length);
		for (byte[] item : items) {
			head.putInt(offset + data.size());
			data.write(item, 0, item.length);
		}
		head.putInt(offset + data.size());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(head.array(), 0, offset);
		out.write(data.toByteArray(), 0, data.size());
		return out.toByteArray();
	}

	private static byte[] redPng() {
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	private static void press(BsExampleGame game, int key) {
		game.onKeyPressed(key, 0, 0);
		game.onKeyReleased(key, 0, 0);
		game.frame();
	}

	@Test
	public void exampleGameRunsOnTheHost() throws Exception {
		// the host's part: sounds the player accepts, the real device at the scale BsSDK draws at (1)
		GameHost.prepareSounds();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AndroidGkVirtualDevice device = new AndroidGkVirtualDevice(activity, BsExampleGame.W, BsExampleGame.H, 1);
		BsExampleGame game = new BsExampleGame(pack(redPng(), MENU.getBytes("Shift_JIS"), device.loadFile("sound/0.wav")));
		game.start(device);
		assertEquals(BsSoundManager.STATUS_PLAY, BsSoundManager.getStatus(0));
		for (int i = 0; i < 3; i++)
			game.frame();
		int cursorX = game.menu.getCursorPoint().x, cursorY = game.menu.getCursorPoint().y;

		Bitmap s = GameHost.screen(device);
		// the title in FONT_MEDIUM, centred on x = 120 as wide as measured, within its line below y = 4
		int minX = 999, maxX = -1, minY = 999, maxY = -1;
		for (int y = 0; y < 40; y++)
			for (int x = 0; x < 180; x++)
				if (Color.red(s.getPixel(x, y)) > 128) {
					minX = Math.min(minX, x);
					maxX = Math.max(maxX, x);
					minY = Math.min(minY, y);
					maxY = Math.max(maxY, y);
				}
		int width = device.getStringWidth(BsCanvas.FONT_MEDIUM, "BsSDK");
		assertTrue("title " + minX + ".." + maxX, Math.abs((minX + maxX) / 2 - 120) <= 2 && maxX - minX >= width - 4);
		assertTrue("title " + minY + ".." + maxY, minY >= 4 && maxY < 4 + device.getStringHeight(BsCanvas.FONT_MEDIUM));
		// the render target: yellow with the sprite scaled x2
		assertEquals(Color.RED, s.getPixel(190 + 15, 4 + 15));
		assertEquals(Color.YELLOW, s.getPixel(190 + 17, 4 + 15));
		// the sprite walked 3 frames of 4 pixels up and right, towards (100, 20): atan(-80, 80) is 7/8 of a turn
		assertEquals(896, BsMath.atan(-80, 80));
		assertEquals(65536, BsMath.sin(256));
		assertEquals(46341, BsMath.cos(128));
		assertEquals(20 + 8, game.spriteX >> 16);
		assertEquals(100 - 9, game.spriteY >> 16);
		assertEquals(Color.RED, s.getPixel(28 + 7, 91));
		assertEquals(Color.rgb(0, 64, 0), s.getPixel(28 + 8, 91));
		// the marker the matrix turned: (30, 0) -> (0, 30), moved to (200, 100)
		assertArrayEquals(new int[] { 200, 130, 0 }, game.marker);
		assertEquals(Color.CYAN, s.getPixel(201, 131));
		// the triangle filled in the current colour
		assertEquals(Color.MAGENTA, s.getPixel(155, 205));
		assertEquals(1, game.pages.getMaxPage());
		// the large font is larger than the medium one
		game.canvas.setFont(BsCanvas.FONT_LARGE);
		int large = game.canvas.stringWidth("BsSDK");
		game.canvas.setFont(BsCanvas.FONT_MEDIUM);
		assertTrue(large > game.canvas.stringWidth("BsSDK"));
		// the menu: a navy window, the cursor on the first choice
		assertEquals(NAVY, s.getPixel(BsExampleGame.MENU_X + BsExampleGame.MENU_W, BsExampleGame.MENU_Y + 2));
		assertEquals(Color.RED, s.getPixel(cursorX + 4, cursorY));

		// down, down, up, select: the second choice; selecting stops the sound
		press(game, BsKey.DOWN);
		press(game, BsKey.DOWN);
		press(game, BsKey.UP);
		press(game, BsKey.SELECT);
		assertEquals(1, game.chosen);
		assertEquals(BsSoundManager.STATUS_STOP, BsSoundManager.getStatus(0));
		// SOFT2, the last key, is counted too
		game.onKeyPressed(BsKey.SOFT2, 0, 0);
		game.frame();
		assertEquals(1, BsKey.getCount(BsKey.SOFT2));
		s = GameHost.screen(device);
		// the cursor one line lower
		assertEquals(cursorY + device.getStringHeight(BsCanvas.FONT_SMALL), game.menu.getCursorPoint().y);
		assertEquals(Color.RED, s.getPixel(cursorX + 4, cursorY + device.getStringHeight(BsCanvas.FONT_SMALL)));
		assertEquals(NAVY, s.getPixel(cursorX + 4, cursorY));

		// the pack's Shift_JIS text, URL-encoded and decoded
		assertEquals("%90F%82%F0%91I%82%F1%82%C5%82%CB%3B%90%D4%3B%97%CE%3B%90%C2%3B", game.encoded);
		assertEquals(MENU, game.decoded);

		// a non-looping sound that has ended reads stopped and plays again
		BsSoundManager.play(game.bgm, 1, false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(BsSoundManager.STATUS_STOP, BsSoundManager.getStatus(1));
		BsSoundManager.playEx(1, false);
		assertEquals(BsSoundManager.STATUS_PLAY, BsSoundManager.getStatus(1));
		// with the sound off nothing plays
		BsSoundManager.setSoundFlg(false);
		BsSoundManager.play(game.bgm, 0, true);
		assertEquals(BsSoundManager.STATUS_STOP, BsSoundManager.getStatus(0));
		BsSoundManager.setSoundFlg(true);

		// a palette PNG (red, green) read at an offset into a larger array, with another palette (blue, white)
		byte[] png = ImageTest.palettePng(2, 1, new int[] { 0xFF0000, 0x00FF00 }, new byte[] { 0, 1 });
		byte[] data = new byte[5 + png.length + 5];
		System.arraycopy(png, 0, data, 5, png.length);
		BsImage swapped = BsImage.createImageChangePalette(data, 5, png.length, new byte[] { 0, 0, (byte) 255, (byte) 255, (byte) 255, (byte) 255 }, 0, 6);
		int[] p = new int[2];
		swapped.getImage().getPixels(p, 0, 2, 0, 0, 2, 1);
		assertArrayEquals(new int[] { Color.BLUE, Color.WHITE }, p);

		// a render target made again at another size releases its old image
		GkImage old = game.panel.getImage().getImage();
		game.panel.create(30, 30);
		assertTrue(((BitmapGkImage) old).getBitmap().isRecycled());

		// a message with no choices is drawn
		BsSelectMessage plain = new BsSelectMessage("選択肢なし", 0, 0, 100, 40, 0);
		plain.update();
		plain.draw();
		// a narrow page of line-start characters only: one a line, not a line that never ends
		BsPageMessage narrow = new BsPageMessage("。。。。", 0, 0, 20, 100, 0);
		FutureTask<Integer> paging = new FutureTask<>(() -> {
			narrow.update();
			return narrow.getMaxPage();
		});
		Thread thread = new Thread(paging);
		thread.setDaemon(true);
		thread.start();
		assertEquals(0, (int) paging.get(10, TimeUnit.SECONDS));

		// a canvas smaller than the screen fills the whole screen
		BsCanvas small = new BsCanvas(game, BsExampleGame.W / 2, BsExampleGame.H / 2);
		small.setColor(255, 0, 0);
		small.fillRect(0, 0, BsExampleGame.W / 2, BsExampleGame.H / 2);
		small.drawUpdate();
		assertEquals(Color.RED, GameHost.screen(device).getPixel(BsExampleGame.W - 2, BsExampleGame.H - 2));
	}

	@Test
	public void primitivesMakeTheirDrawingArrays() {
		// a triangle with texture coordinates and no colours: a UV pair for each vertex
		BsPrimitive triangle = new BsPrimitive(3, 0x400, 2);
		for (int i = 0; i < 12; i++)
			triangle.getTextureCoordArray()[i] = i;
		triangle.update();
		assertEquals(12, triangle.getTex2D().length);
		assertEquals(11f, triangle.getTex2D()[11], 0);
		assertNull(triangle.getColor2D());
		// normals for each vertex
		assertEquals(9, new BsPrimitive(3, 0x300, 1).getNormalArray().length);
		// two quads, a colour each, for all six vertices of its two triangles
		BsPrimitive quads = new BsPrimitive(4, 0x800, 2);
		quads.getColorArray()[0] = Color.RED;
		quads.getColorArray()[1] = Color.GREEN;
		quads.update();
		assertEquals(Color.RED, quads.getColor2D()[5]);
		assertEquals(Color.GREEN, quads.getColor2D()[6]);
		assertEquals(Color.GREEN, quads.getColor2D()[11]);
	}
}
