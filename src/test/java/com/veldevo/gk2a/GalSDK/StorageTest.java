package com.veldevo.gk2a.GalSDK;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 12, storage: a quiz pack written and read back through the device's files. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {
	@Test
	public void aQuizPackIsWrittenAndReadBack() throws Exception {
		TestGame game = TestGame.start();
		byte[] pack = "クイズ１：ギャルの名前は？".getBytes("Shift_JIS");
		assertEquals(0, game.writeStorage("", "quiz01.dat", 2, pack));
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Other Documents/GalsQuiz_Pack/quiz01.dat");
		assertArrayEquals(pack, Files.readAllBytes(file.toPath()));

		int[] info = new int[4];
		byte[] read = game.readStorage("quiz01.dat", 2, info);
		// the quiz-pack type reads into a 23 KB buffer
		assertEquals(23 * 1024, read.length);
		assertArrayEquals(pack, Arrays.copyOf(read, pack.length));
		assertEquals(0, read[pack.length]);
		assertEquals(0, info[0]);
	}
}
