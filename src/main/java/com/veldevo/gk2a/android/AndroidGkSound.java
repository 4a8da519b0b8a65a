/*
 * Wraps a MediaPlayer as a GkSound and tracks a playing flag and a looping flag beside it. play()
 * starts from the beginning, and stop() only pauses, so resumeIfLooping() carries on from the
 * paused point. Looping is done by onCompletion() restarting the player, not by MediaPlayer's own
 * looping.
 */
package com.veldevo.gk2a.android;

import android.media.MediaPlayer;

import com.veldevo.gk2a.GkSound;

public class AndroidGkSound implements GkSound, MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener, MediaPlayer.OnErrorListener {
	
	MediaPlayer player;
	
	boolean playing = false;
	boolean looping = false;
	
	public AndroidGkSound(MediaPlayer player) {
		this.player = player;
	}

	public void play(boolean looping) {
		// Calls made while already playing are ignored, so they neither restart the sound nor
		// change the looping mode.
		if( !playing ) {
			this.looping = looping;
			player.seekTo(0);
			player.start();
			player.setOnCompletionListener(this);
			if( looping ) {
				player.setOnInfoListener(this);
				player.setOnErrorListener(this);
			}

			playing = true;
			
		}
	}
	
	public void stop() {
		if( playing ) {
			player.pause();
			playing = false;
		}
	}
	
	// 1: playing, 2: stopped
	public int getStatus() {
		return playing ? 1 : 2;
	}
	
	public void resumeIfLooping() {
		if( looping && playing == false ) {
			player.start();
			playing = true;
		}
	}

	// Android : 0-100
	public void setVolume(int vol) {
		
		// For example, 50 becomes 0.5f on both channels.
		float volf = vol / 100.0f;
		player.setVolume(volf, volf);
	}

	public void onCompletion(MediaPlayer mp) {
		// 念のため、playingになってるかチェックする
		if( looping && playing ) {
			mp.start();
		}
		else {
			playing = false;
		}
	}

	public boolean onError(MediaPlayer mp, int what, int extra) {
		GkLog.loge("WTF", "error: " + what);
		// Returning false lets MediaPlayer go on to call onCompletion.
		return false;
	}

	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		GkLog.loge("WTH", "error: " + what);
		return false;
	}
}
