package com.veldevo.gk2a;

public interface GkSound {
	public void play(boolean loop);
	public void stop();
	public void resumeIfLooping();
	public int getStatus();
	public void setVolume(int volume);
}
