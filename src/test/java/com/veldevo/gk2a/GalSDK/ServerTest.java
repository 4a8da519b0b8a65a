package com.veldevo.gk2a.GalSDK;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.veldevo.gk2a.GkHttpConnection;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 10: the server's lists, sample pictures and tickets, against the stand-in (gals 1 ミカ and 2 ユイ). */
@RunWith(RobolectricTestRunner.class)
public class ServerTest {
	private TestGame game;

	@Before
	public void setUp() throws Exception {
		game = TestGame.start();
	}

	private static File file(String name) {
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
	}

	@Test
	public void aPostSendsANameWithNoValueAndTheRequestData() throws Exception {
		// the search list answers 1 first when the suid arrives
		GkHttpConnection flag = game.device.openHttpConnection(game.getText(28) + "1&new&suid=" + TestGame.SUID, GkHttpConnection.POST, null);
		flag.connect();
		assertEquals(GkHttpConnection.ResponseResult.SUCCESS, flag.getResponseResult());
		assertTrue(new String(flag.getResponseData(), "Shift_JIS").startsWith("1\n"));
		GkHttpConnection data = game.device.openHttpConnection(game.getText(28) + "1", GkHttpConnection.POST, "suid=" + TestGame.SUID);
		data.connect();
		assertTrue(new String(data.getResponseData(), "Shift_JIS").startsWith("1\n"));
	}

	@Test
	public void listsAreParsed() throws Exception {
		assertTrue(game.run(() -> game.SearchDataDownload(TestGame.SUID), 20000, null));
		assertEquals(1, game._gv[0]);
		assertEquals("配信中のギャルは2人です", game._gs[0]);
		assertArrayEquals(new int[] { 2, 2, 2, 2 }, new int[] { game._gv[1], game._gv[2], game._gv[3], game._gv[4] });
		assertArrayEquals(new String[] { "1", "2" }, game._gss[1]);
		assertArrayEquals(new String[] { ";すべて;新着" }, game._gss[3]);
		assertArrayEquals(new String[] { ";ミカ;ユイ" }, game._gss[4]);
		assertArrayEquals(new String[] { ";画像;ボイス" }, game._gss[5]);

		// the list of gal 2 only
		game._gv[5] = 1;
		game._gv[6] = 2;
		game._gs[1] = "0";
		assertEquals(1, (int) game.run(() -> game.GalListDataDownload(TestGame.SUID), 20000, null));
		assertEquals(1, game._gv[7]);
		assertArrayEquals(new int[] { 2 }, game._gvv[0]);
		assertArrayEquals(new int[] { 0 }, game._gvv[1]);
		assertArrayEquals(new String[] { ";ユイ" }, game._gss[6]);

		// the other gals than the selected one
		game.setSelectGalID(1);
		assertTrue(game.run(() -> game.GalAppListDataDownload("1.0"), 20000, null));
		assertEquals(1, game._gv[21]);
		assertArrayEquals(new String[] { "2" }, game._gss[7]);
		assertArrayEquals(new String[] { ";ユイ" }, game._gss[8]);
	}

	@Test
	public void ticketsAreCheckedAndUsed() throws Exception {
		game._gv[18] = 1;
		assertEquals(1, (int) game.run(() -> game.DownloadCheckData(TestGame.SUID), 20000, null));
		assertEquals("ミカ", game._gs[5]);
		assertEquals(3, game._gv[36]);
		assertEquals(1, (int) game.run(() -> game.PointUseData(TestGame.SUID), 20000, null));
		assertEquals("チケットを1枚使いました", game._gs[4]);
		game.run(() -> game.DownloadCheckData(TestGame.SUID), 20000, null);
		assertEquals(2, game._gv[36]);
	}

	@Test
	public void aStoredGalGetsItsPicturesAndIsDeleted() throws Exception {
		assertEquals(0, game.storeGal());
		assertTrue(file("_galdat1").length() > 128000);
		assertArrayEquals(new int[] { 1 }, game.getGalList());

		// the sample of gal 2: its picture through a white mask, a gradient from 0x6090E0 to 0xF0F0E0
		game._gv[18] = 2;
		assertTrue(game.run(() -> game.GalSampleDownload(TestGame.SUID), 20000, null));
		Image thumb = game.getThumImage(0);
		assertEquals(240, thumb.getWidth());
		assertTrue(TestGame.near(TestGame.pixel(thumb, 120, 0), 0xFF6090E0, 2));
		assertTrue(TestGame.near(TestGame.pixel(thumb, 120, 239), 0xFFF0F0E0, 2));

		// the next page after page 1 of gal 1 (the stand-in's page 3) fetched into the gal's buffers
		int status = 0;
		for (long end = System.currentTimeMillis() + 20000; status < 2 && System.currentTimeMillis() < end; Thread.sleep(50)) {
			status = game.connectGalImage(status, 1, 1);
		}
		assertEquals(2, status);
		game.setSelectGalID(1);
		assertEquals(0, game.loadGalImage(3));
		// its first picture: a gradient from 0xE07090 down to 0x807078
		Image picture = game.getGalImage(game.getGalIndex(1), 16, true);
		assertTrue(TestGame.near(TestGame.pixel(picture, 120, 0), 0xFFE07090, 2));
		assertTrue(TestGame.near(TestGame.pixel(picture, 120, 239), 0xFF807078, 2));

		assertEquals(0, game.deleteGal(1));
		assertEquals(0, game.getGalList().length);
		assertEquals(-1, game.getGalIndex(1));
		// "_system" keeps no gal
		ByteBuffer system = ByteBuffer.wrap(Files.readAllBytes(file("_system").toPath()));
		assertEquals(0, system.getInt(24));
		assertEquals(0, system.getInt(48));
	}
}
