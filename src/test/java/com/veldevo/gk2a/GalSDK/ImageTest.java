package com.veldevo.gk2a.GalSDK;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 12: render targets, the drawImage/drawScaledImage family, derived images, the logo and 3D textures. */
@RunWith(RobolectricTestRunner.class)
public class ImageTest {
	private static final int RED = 0xFFFF0000, GREEN = 0xFF00FF00, BLUE = 0xFF0000FF, WHITE = 0xFFFFFFFF, BLACK = 0xFF000000;
	private TestGame game;

	@Before
	public void setUp() throws Exception {
		game = TestGame.start();
	}

	private int back(int x, int y) {
		return TestGame.pixel(game.getRenderTargetImage(-1), x, y);
	}

	// render target n (w x h logical) filled with vertical bands of the given colours, each band wide logical pixels
	private Image bands(int n, int w, int h, int wide, int... rgb) {
		assertTrue(game.createRenderTarget(n, w, h));
		assertTrue(game.setRenderTarget(n));
		for (int x = 0; x < w; x += wide) {
			int c = rgb[x / wide % rgb.length];
			game.setColor(c >> 16 & 255, c >> 8 & 255, c & 255);
			game.fillRect(x, 0, wide, h);
		}
		game.setRenderTarget(-1);
		return game.getRenderTargetImage(n);
	}

	@Test
	public void renderTargetsAndImagesAreDrawnAtTheirScale() {
		// a render target is twice its logical size: 20x10 logical, red then blue
		Image target = bands(0, 20, 10, 10, 0xFF0000, 0x0000FF);
		assertEquals(40, target.getWidth());
		assertEquals(RED, TestGame.pixel(target, 19, 10));
		assertEquals(BLUE, TestGame.pixel(target, 20, 10));

		game.setColor(0, 0, 0);
		game.fillRect(0, 0, 240, 296);
		// logical destinations: the target at half size, a pack image (red 10x10) centred, a source rectangle
		game.drawScaledImage(target, 10, 10, 20, 10, 0, 0, 40, 20, 0, 0);
		game.drawImage(game.getImage(126), 60, 50, 4, 0);
		game.drawImage(target, 0, 60, 20, 0, 20, 20, 0, 0);
		// the last int as the scale: 1 draws in screen pixels; mirrored
		game.drawScaledImage(target, 100, 20, 40, 20, 0, 0, 40, 20, 0, GalSDK.RASTER_REVERSEX, 1);
		game.drawImage(target, 0, 200, 0, 0, 20, 20, 0, 0, 1);
		game.drawImage(game.getImage(103), 0, 300, 0, 0, 1);
		// real alpha: white 8x8 at half over black
		game.drawImageAlpha(game.getImage(0), 100, 100, 0, 128);

		// read back in the back buffer's pixels (x2)
		assertEquals(RED, back(25, 25));
		assertEquals(BLUE, back(55, 25));
		assertEquals(RED, back(111, 91));
		assertEquals(RED, back(128, 108));
		assertEquals(BLACK, back(108, 100));
		assertEquals(BLUE, back(10, 130));
		assertEquals(BLUE, back(105, 25));
		assertEquals(RED, back(135, 25));
		assertEquals(RED, back(19, 219));
		assertEquals(BLACK, back(21, 210));
		assertEquals(0xFF00C800, back(15, 315));
		assertEquals(BLACK, back(17, 310));
		assertTrue(TestGame.near(back(208, 208), 0xFF808080, 2));
		assertEquals(BLACK, back(217, 208));
		// repaint shows the back buffer on the screen
		game.repaint();
		assertEquals(BLUE, game.screen().getPixel(105, 25));
	}

	@Test
	public void derivedImagesKeepTheirPixels() {
		// alpha: red left half, transparent right half
		game.createRenderTarget(0, 10, 10);
		game.setRenderTarget(0);
		game.setColor(255, 0, 0);
		game.fillRect(0, 0, 5, 10);
		Image alpha = game.createAlphaImage(game.getRenderTargetImage(0), 0, 0, 20, 20, 128);
		assertTrue(TestGame.near(TestGame.pixel(alpha, 3, 3), 0x80FF0000, 1));
		assertEquals(0, TestGame.pixel(alpha, 15, 3));

		// a mask's blue channel is the alpha: black, grey, white bands give transparent, half, opaque
		Image img = bands(1, 12, 4, 12, 0x1E3CC8);
		Image mask = bands(2, 12, 4, 4, 0x000000, 0x808080, 0xFFFFFF);
		Image masked = game.createImageWithMask(game.getRenderTargetImage(-1), img, mask, 0, 0, 24, 8, true);
		assertEquals(0, TestGame.pixel(masked, 3, 3) >>> 24);
		assertTrue(TestGame.near(TestGame.pixel(masked, 11, 3), 0x801E3CC8, 1));
		assertEquals(0xFF1E3CC8, TestGame.pixel(masked, 19, 3));
		Image masked2 = game.createImageWithMask2(game.getRenderTargetImage(-1), img, mask, 0, 0, 24, 8, true);
		int[] a = new int[24 * 8], b = new int[24 * 8];
		masked.getRGB(a, 0, 24, 0, 0, 24, 8);
		masked2.getRGB(b, 0, 24, 0, 0, 24, 8);
		assertArrayEquals(a, b);
		// without transparency the image is opaque: drawn, the mask's black band shows the image's colour
		game.drawImage(game.createImageWithMask(game.getRenderTargetImage(-1), img, mask, 0, 0, 24, 8, false), 0, 0, 0, 0);
		assertEquals(0xFF1E3CC8, back(3, 3));

		// 2-pixel red and blue stripes in 4-pixel blocks average to purple
		Image stripes = bands(3, 8, 8, 1, 0xFF0000, 0x0000FF);
		Image mosaic = game.CreateMosaic(stripes, 0, 0, 16, 16, 4);
		int[] p = new int[16 * 16];
		mosaic.getRGB(p, 0, 16, 0, 0, 16, 16);
		for (int c : p) assertEquals(0xFF7F007F, c);
		// the whole back buffer (480x592 device pixels) at once
		assertEquals(480, game.CreateMosaic(game.getRenderTargetImage(-1), 0, 0, 480, 592, 8).getWidth());

		// a palette PNG (red, green) in a pack loaded with another palette (blue, white)
		byte[] png = palettePng(2, 1, new int[] { 0xFF0000, 0x00FF00 }, new byte[] { 0, 1 });
		byte[] pack = ByteBuffer.allocate(10 + png.length).order(ByteOrder.LITTLE_ENDIAN)
				.putShort((short) 1).putInt(10).putInt(10 + png.length).put(png).array();
		game.loadImageChangePalette(0, 1, pack, new byte[] { 0, 0, (byte) 255, (byte) 255, (byte) 255, (byte) 255 }, 0, 6);
		assertEquals(BLUE, TestGame.pixel(game.getImage(1), 0, 0));
		assertEquals(WHITE, TestGame.pixel(game.getImage(1), 1, 0));
	}

	// an 8-bit palette PNG, one filter byte (none) a row
	public static byte[] palettePng(int w, int h, int[] palette, byte[] indices) {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
			for (int y = 0; y < h; y++) {
				z.write(0);
				z.write(indices, y * w, w);
			}
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		ByteBuffer plte = ByteBuffer.allocate(palette.length * 3);
		for (int c : palette) plte.put((byte) (c >> 16)).put((byte) (c >> 8)).put((byte) c);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(new byte[] { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10 });
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 3).array());
		chunk(out, "PLTE", plte.array());
		chunk(out, "IDAT", raw.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes());
		crc.update(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
		out.writeBytes(type.getBytes());
		out.writeBytes(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}

	@Test
	public void theLogoShowsEachFrameOfTheBundledPack() {
		game.setColor(0, 0, 0);
		game.fillRect(0, 0, 240, 296);
		game.repaint();
		int[] frames = { 0 };
		game.onRepaint = () -> frames[0]++;
		game.drawLogo();
		assertEquals(18, frames[0]);
		assertEquals(WHITE, game.screen().getPixel(10, 10));
		assertEquals(WHITE, game.screen().getPixel(479, 591));
	}

	@Test
	public void aTextureIsDrawnThroughTheTrianglesOfTheCanvas() {
		// a 16x16 texture, red left half, green right half
		byte[] idx = new byte[16 * 16];
		for (int i = 0; i < idx.length; i++) idx[i] = (byte) (i % 16 / 8);
		byte[] png = palettePng(16, 16, new int[] { 0xFF0000, 0x00FF00 }, idx);
		GalSDK.galtex[0] = GalSDKTexture.createTexture(png, 0, png.length, true);
		GalSDK.pri[0] = game.initPriData(0, new int[][] { { 0, 0, 16, 16 } }, 0);

		game.setColor(0, 0, 0);
		game.fillRect(0, 0, 240, 296);
		// at logical (120,148), scaled x2 (1.0 in 16.16 is doubled): a 32x32 quad at screen (224..256, 280..312)
		game.drawTexture(0, 120, 148, 65536, 65536, 0);
		assertEquals(RED, back(228, 296));
		assertEquals(GREEN, back(252, 296));
		assertEquals(RED, back(226, 284));
		assertEquals(GREEN, back(254, 310));
		assertEquals(BLACK, back(220, 296));
		assertEquals(BLACK, back(240, 316));
		// a draw with the additive blend (128) leaves the next one with blend 0 as it was
		game.drawTexture(0, 120, 148, 65536, 65536, 128);
		game.fillRect(0, 0, 240, 296);
		game.drawTexture(0, 120, 148, 65536, 65536, 0);
		assertEquals(RED, back(228, 296));

		// primitives coloured a face at a time, in screen pixels: two quads, then a triangle
		game.fillRect(0, 0, 240, 296);
		GalSDKPrimitive quads = new GalSDKPrimitive(GalSDKGraphics3D.PRIMITIVE_QUADS, GalSDKGraphics3D.COLOR_PER_FACE, 2);
		System.arraycopy(new int[] { 0, 0, 0, 20, 0, 0, 20, 20, 0, 0, 20, 0, 20, 0, 0, 40, 0, 0, 40, 20, 0, 20, 20, 0 }, 0,
				quads.getLocalVertex(), 0, 24);
		quads.getColorArray()[0] = RED;
		quads.getColorArray()[1] = GREEN;
		quads.update();
		GalSDKGraphics3D.renderPrimitives(quads);
		assertEquals(RED, back(10, 10));
		assertEquals(GREEN, back(30, 10));
		GalSDKPrimitive triangle = new GalSDKPrimitive(GalSDKGraphics3D.PRIMITIVE_TRIANGLES, GalSDKGraphics3D.COLOR_PER_FACE, 1);
		System.arraycopy(new int[] { 0, 40, 0, 40, 40, 0, 0, 80, 0 }, 0, triangle.getLocalVertex(), 0, 9);
		triangle.getColorArray()[0] = BLUE;
		triangle.update();
		GalSDKGraphics3D.renderPrimitives(triangle);
		assertEquals(BLUE, back(5, 45));
		// lines make no triangles: nothing is drawn
		GalSDKPrimitive lines = new GalSDKPrimitive(GalSDKGraphics3D.PRIMITIVE_LINES, 0, 1);
		lines.update();
		GalSDKGraphics3D.renderPrimitives(lines);
		// normals a vertex: three a triangle
		assertEquals(18, new GalSDKPrimitive(GalSDKGraphics3D.PRIMITIVE_TRIANGLES, GalSDKGraphics3D.NORMAL_PER_VERTEX, 2).getNormalArray().length);
	}
}
