package com.veldevo.gk2a.GalSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.veldevo.gk2a.galjintori.GameHost;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 11: the slideshows of a downloaded gal cleared to level 3: its pages 0..2 (the stand-in's pages 1..3,
 * scrolled ↑, ← and ↓ by the gal's text 0), page 1 from the stored gal, pages 2 and 3 fetched while shown.
 */
@RunWith(RobolectricTestRunner.class)
public class SlideShowTest {
	private TestGame game;

	@Before
	public void setUp() throws Exception {
		game = TestGame.start();
		assertEquals(0, game.storeGal());
		game.setGalClearValue(1, 3);
	}

	// the stand-in's page k, picture i: a gradient from 0xE07090 (top) to 0x204060 + k*0x201008 + i*0x102030
	private static int row(int k, int i, int y) {
		int a = 0xE07090, b = 0x204060 + k * 0x201008 + i * 0x102030, t = y * 255 / 239, c = 0xFF000000;
		for (int s = 0; s < 24; s += 8) {
			c |= ((((a >> s) & 255) * (255 - t) + ((b >> s) & 255) * t) / 255) << s;
		}
		return c;
	}

	/**
	 * Runs a slideshow, skipping each page's scroll with SELECT; when a page is shown at rest (soft key 1
	 * labelled 拡大) takes the screen pixel at logical (120, 236) (each page at the end of its scroll shows
	 * a picture's row 236 there; ← pages are drawn 27 lower), then advances with SELECT.
	 */
	private List<Integer> show(Callable<Integer> slideShow) throws Exception {
		List<Integer> shown = new ArrayList<>();
		int result = game.run(slideShow, 60000, () -> {
			String label = game.softKey;
			if ("拡大".equals(label)) {
				game.softKey = "next";
				shown.add(game.screen().getPixel(240, shown.size() == 1 ? 2 * (236 + 27) : 2 * 236));
				game.press(TestGame.BSKEY_SELECT);
			} else if ("    ".equals(label)) {
				game.softKey = "skip";
				game.press(TestGame.BSKEY_SELECT);
			}
		});
		assertEquals(0, result);
		return shown;
	}

	private void assertPages(List<Integer> shown) {
		assertEquals(3, shown.size());
		// page 1 picture 0 after ↑, page 2 picture 0 after ←, page 3 picture 2 after ↓
		int[] expected = { row(1, 0, 236), row(2, 0, 236), row(3, 2, 236) };
		for (int p = 0; p < 3; p++) {
			assertTrue("page " + p + ": " + Integer.toHexString(shown.get(p)) + " for " + Integer.toHexString(expected[p]),
					TestGame.near(shown.get(p), expected[p], 4));
		}
	}

	@Test
	public void slideShowForAndroidShowsEveryPage() throws Exception {
		assertPages(show(() -> game.setSlideShowforAndroid(1, 1, 0, 2, -1, 0, 296)));
	}

	@Test
	public void slideShowShowsEveryPage() throws Exception {
		assertPages(show(() -> game.setSlideShow(1, 1, 0, 2, -1, 0)));
	}

	@Test
	public void aPageScrolledRightPansNoFurtherThanItsPicture() throws Exception {
		// gal 2 (ユイ) scrolls its page 0 → (its text 0); shown at rest, RIGHT held stops at the picture's right edge
		assertEquals(0, (int) game.run(() -> game.galDownload(2, TestGame.SUID), 90000, () -> game.press(TestGame.BSKEY_SELECT)));
		game.setGalClearValue(2, 1);
		int[] edge = { 0 };
		int result = game.run(() -> game.setSlideShowforAndroid(2, 1, 0, 2, -1, 0, 296), 60000, () -> {
			String label = game.softKey;
			if ("拡大".equals(label)) {
				game.softKey = "next";
				game.processKeyPress(TestGame.BSKEY_RIGHT, 0, 0);
				GameHost.sleep(1000);
				game.processKeyRelease(TestGame.BSKEY_RIGHT, 0, 0);
				GameHost.sleep(200);
				edge[0] = game.screen().getPixel(2 * 230, 2 * (236 + 27));
				game.press(TestGame.BSKEY_SELECT);
			} else if ("    ".equals(label)) {
				game.softKey = "skip";
				game.press(TestGame.BSKEY_SELECT);
			}
		});
		assertEquals(0, result);
		assertNotEquals(0, edge[0]);
		assertNotEquals(TestGame.BACK, edge[0]);
	}
}
