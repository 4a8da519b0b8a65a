package com.veldevo.gk2a.GalSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 9: setMessage, actMessage's states, drawMessage on the back buffer, the cursor moved by keys. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
	private TestGame game;

	@Before
	public void setUp() throws Exception {
		game = TestGame.start();
	}

	// one frame of the game's loop: keys, message state, cursor, drawing into the back buffer
	private int frame(int key) {
		if (key != 0) game.processKeyPress(key, 0, 0);
		game.keyUpdate();
		if (key != 0) game.processKeyRelease(key, 0, 0);
		int state = game.actMessage();
		if (state == 1 && game.getKeyTrg(TestGame.BSKEY_DOWN)) game.setCursor(game.getCursor() + 1);
		if (state == 1 && game.getKeyTrg(TestGame.BSKEY_UP)) game.setCursor(game.getCursor() - 1);
		game.drawTitle(1);
		game.drawMessage();
		return state;
	}

	// the mean row of the red (chosen) text inside the message window, -1 if none
	private int redRow() {
		int[] p = game.backBuffer();
		long sum = 0, n = 0;
		for (int y = game._gv[10]; y < game._gv[10] + game._gv[11]; y++) {
			for (int x = game._gv[8]; x < game._gv[8] + game._gv[9]; x++) {
				int c = p[y * 480 + x];
				if ((c >> 16 & 255) > 200 && (c >> 8 & 255) < 60 && (c & 255) < 60) {
					sum += y;
					n++;
				}
			}
		}
		return n == 0 ? -1 : (int) (sum / n);
	}

	@Test
	public void choicesStayOpenAndTheCursorMovesWithKeys() {
		assertEquals(1, game.setMessage("どちらにしますか？;はい;いいえ;", 2, 0, 4, false));
		List<Integer> states = new ArrayList<>();
		for (int i = 0; i < 30; i++) states.add(frame(0));
		// opening, then choosing until the game decides
		assertEquals(0, (int) states.get(0));
		assertTrue(states.toString(), states.indexOf(1) > 0 && states.lastIndexOf(0) == states.indexOf(1) - 1);
		assertEquals(1, (int) states.get(29));
		// the window is drawn centred on the screen
		assertTrue(game._gv[9] > 200 && game._gv[11] > 60);
		assertEquals(240, game._gv[8] + game._gv[9] / 2, 4);

		int first = redRow();
		assertTrue(first > 0);
		frame(TestGame.BSKEY_DOWN);
		assertEquals(1, game.getCursor());
		int second = redRow();
		assertTrue(first + " -> " + second, second - first > 20);
		frame(TestGame.BSKEY_DOWN);
		assertEquals(0, game.getCursor());
		assertEquals(first, redRow(), 2);
		frame(TestGame.BSKEY_UP);
		assertEquals(1, game.getCursor());
		assertEquals(second, redRow(), 2);
	}

	// the white text pixels inside the message window
	private int whitePixels() {
		int[] p = game.backBuffer();
		int n = 0;
		for (int y = game._gv[10]; y < game._gv[10] + game._gv[11]; y++) {
			for (int x = game._gv[8]; x < game._gv[8] + game._gv[9]; x++) {
				if ((p[y * 480 + x] & 0xFFFFFF) == 0xFFFFFF) n++;
			}
		}
		return n;
	}

	@Test
	public void textIsTypedOutThenDone() {
		game.setMessage("ようこそ_ギャル陣取りへ", 148, 200, 0, 0, 4, false, false);
		List<Integer> states = new ArrayList<>();
		List<Integer> white = new ArrayList<>();
		for (int i = 0; i < 60 && (states.isEmpty() || states.get(states.size() - 1) != 2); i++) {
			states.add(frame(0));
			white.add(whitePixels());
		}
		// opening (0), typing (1), done (2)
		int typing = states.indexOf(1), done = states.indexOf(2);
		assertTrue(states.toString(), typing > 0 && done > typing + 5);
		// the text grows while it is typed and is complete when done
		assertTrue(white.toString(), white.get(typing) < white.get(done - 3));
		assertTrue(white.toString(), white.get(done - 3) < white.get(done));
		assertTrue(white.get(done) > 300);
		assertEquals(2, frame(0));
	}
}
