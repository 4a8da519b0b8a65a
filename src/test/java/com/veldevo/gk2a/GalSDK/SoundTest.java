package com.veldevo.gk2a.GalSDK;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Job 7 through the SDK: the volume. */
@RunWith(RobolectricTestRunner.class)
public class SoundTest {
	@Test
	public void theVolumeReachesTheLoadedSoundsWhileASlotIsEmpty() throws Exception {
		List<MediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		TestGame game = TestGame.start();
		// one slot more than the bundled sounds: its file is missing, so the slot stays empty
		game.init(240, 296, 179, 4, 172, 37, 1, new int[] { 10, 11 }, "1.0", "1");
		for (int i = 0; i < 37; i++) game.loading(GalSDK.LOAD_SOUND, i);
		game.setVolume(2);
		// 2 steps of 26 in 127: 40 %
		assertEquals(0.4f, shadowOf(players.get(players.size() - 1)).getLeftVolume(), 0.001f);
	}
}
