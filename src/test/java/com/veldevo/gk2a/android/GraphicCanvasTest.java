package com.veldevo.gk2a.android;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.veldevo.gk2a.GkCanvas.Anchor;
import com.veldevo.gk2a.GkCanvas.Raster;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GraphicCanvasTest {
	private static int pixel(BitmapGkImage image, int x, int y) {
		int[] p = new int[1];
		image.getPixels(p, 0, 1, x, y, 1, 1);
		return p[0];
	}

	@Test
	public void drawsScaledAnchoredAndRasteredIntoABitmapImage() {
		BitmapGkImage target = new BitmapGkImage(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
		GraphicCanvas g = new GraphicCanvas(new Canvas(target.getBitmap()), 12);

		// the last argument scales logical coordinates: (2,2)-(4,4) at x2 covers pixels 4..7
		g.setColor(255, 0, 0);
		g.fillRect(2, 2, 2, 2, 2);
		assertEquals(Color.RED, pixel(target, 4, 4));
		assertEquals(Color.RED, pixel(target, 7, 7));
		assertEquals(0, pixel(target, 8, 8));

		// a 2x1 source image: left blue, right green
		Bitmap src = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
		src.setPixel(0, 0, Color.BLUE);
		src.setPixel(1, 0, Color.GREEN);
		BitmapGkImage image = new BitmapGkImage(src);

		// anchored at its bottom right corner
		g.drawImage(image, 30, 30, Anchor.BOTTOMRIGHT);
		assertEquals(Color.BLUE, pixel(target, 28, 29));
		assertEquals(Color.GREEN, pixel(target, 29, 29));

		// drawn at x2 and mirrored: green comes first
		g.drawImageRectScale(image, 0, 0, 2, 1, Raster.REVERSEX, 5, 10, 2, 1, Anchor.TOPLEFT, 2);
		assertEquals(Color.GREEN, pixel(target, 10, 20));
		assertEquals(Color.BLUE, pixel(target, 13, 21));

		// alpha applies to the image's opaque pixels only
		g.drawImageAlpha(image, 0, 15, Anchor.TOPLEFT, 0x80);
		assertEquals(0x80, Color.alpha(pixel(target, 0, 30)));
	}
}
