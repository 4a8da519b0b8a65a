/*
 * Plays sounds on four fixed tracks through a static facade over a single instance. A shared
 * on/off flag and a 0..100 volume are applied to every loaded track. Every public method except
 * the two init overloads dereferences instance, so init() must be called first. The tracks array
 * is static, so loaded tracks survive a later init.
 */
package com.veldevo.gk2a.BsSDK;

import com.veldevo.gk2a.GkSound;

public class BsSoundManager {
	/**状態なし*/
	public static final int STATUS_NONE = 0;
	/**再生中*/
	public static final int STATUS_PLAY = 1;
	/**停止*/
	public static final int STATUS_STOP = 2;

	/**最大再生トラック*/
	private static final int MAX_TRACK = 4;

	/**シングルトン*/
	private static BsSoundManager instance;

	/**サウンド再生フラグ*/
	private static boolean sndflg;
	/**サウンド音量*/
	private static int volume;

	/**サウンド再生トラック*/
	private static GkSound[] tracks = new GkSound[MAX_TRACK];

	/**初期化*/
	public static void init()
	{
		// Creates the instance, which turns the flag on, sets volume 100 and pushes that volume to
		// any tracks already loaded.
		instance = new BsSoundManager();
	}

	public static void init(int progressType)
	{
	}
	
	/**サウンド再生フラグを設定*/
	public static void setSoundFlg(boolean flg)
	{
		instance._setSoundFlg(flg);
	}

	/**サウンド再生フラグを取得*/
	public static boolean getSoundFlg()
	{
		return instance._getSoundFlg();
	}

	/**サウンド音量を設定*/
	public static void setVolume(int val)
	{
		instance._setVolume(val);
	}

	/**サウンド音量を取得*/
	public static int getVolume()
	{
		return instance._getVolume();
	}

	/**最大トラック数を取得*/
	public static int getMaxTrack()
	{
		return instance._getMaxTrack();
	}

	/**サウンド再生*/
	public static boolean play(BsSound sound, int id, boolean loop)
	{
		return instance._play(sound, id, loop);
	}

	/**サウンド再生サウンドを設定*/
	public static boolean setSound(BsSound sound, int id)
	{
		return instance._setSound(sound, id);
	}
	
	/**設定済みのサウンドを再生*/
	public static boolean playEx(int id, boolean loop)
	{
		return instance._playEx(id, loop);
	}

	/**サウンド停止*/
	public static void stop(int id)
	{
		instance._stop(id);
	}

	/**サウンド再生ステータスを取得*/
	public static int getStatus(int id)
	{
		return instance._getStatus(id);
	}


	/**コンストラクタ*/
	private BsSoundManager()
	{
		sndflg = true;
		_setVolume(100);
	}

	/**サウンド再生フラグを設定*/
	private void _setSoundFlg(boolean flg)
	{
		sndflg = flg;
		
		// Turning sound on reapplies the volume and restarts only looping tracks. Turning it off
		// stops every loaded track but keeps it in its slot.
		if(flg)
		{
			GkSound[] sounds = tracks;
			
			for(int i = 0, len = sounds.length; i < len; ++i)
			{
				GkSound sound = sounds[i];
				if(sound != null)
				{
					sound.setVolume(getVolume());
					sound.resumeIfLooping();
				}
			}
		}
		else
		{
			GkSound[] sounds = tracks;
			
			for(int i = 0, len = sounds.length; i < len; ++i)
			{
				GkSound sound = sounds[i];
				if(sound != null)
				{
					sound.stop();
				}
			}
		}
		
	}

	/**サウンド再生フラグを取得*/
	private boolean _getSoundFlg()
	{
		return sndflg;
	}

	private void _setVolume(int val)
	{
		// Clamps to 0..100, so 150 becomes 100 and -5 becomes 0, then applies the value to every
		// loaded track.
		if(val < 0) val = 0;
		else if(val > 100) val = 100;
		
		volume = val;
		
		GkSound[] sounds = tracks;
		
		for(int i = 0, len = sounds.length; i < len; ++i)
		{
			GkSound sound = sounds[i];
			if(sound != null)
			{
				sound.setVolume(volume);
			}
		}
	}

	private int _getVolume()
	{
		return volume;
	}

	private int _getMaxTrack()
	{
		return MAX_TRACK;
	}

	private boolean _play(BsSound sound,int id, boolean loop)
	{
		if(sound != null && id >= 0 && id <= getMaxTrack() - 1)
		{
			// Stops whatever was in the slot before replacing it. When the flag is off, the sound
			// is loaded but not started.
			_stop(id);
			tracks[id] = sound.getGkSound();
			tracks[id].setVolume(getVolume());
			if(sndflg) tracks[id].play(loop);
			return true;
		}
		
		return false;
	}

	private boolean _setSound(BsSound sound, int id)
	{
		if(sound != null && id >= 0 && id <= getMaxTrack() - 1)
		{
			_stop(id);
			// Loads the track without playing it; playEx starts it later.
			tracks[id] = sound.getGkSound();
			return true;
		}
		
		return false;
	}

	private boolean _playEx(int id, boolean loop)
	{
		if(id >= 0 && id <= getMaxTrack() - 1 && tracks[id] != null)
		{
			tracks[id].setVolume(getVolume());
			// Replays the sound already in the slot at the current volume. It returns false for an
			// empty slot or a bad id.
			if(sndflg) tracks[id].play(loop);
			return true;
		}
		
		return false;
	}

	private void _stop(int id)
	{
		// There is no range check here, so stop needs an id from 0 to 3 or the array access
		// throws.
		if(tracks[id] != null)
		{
			tracks[id].stop();
		}
	}

	private int _getStatus(int id)
	{
		// Empty slots and out-of-range ids report STATUS_NONE; otherwise the status comes from
		// GkSound.
		if(id >= 0 && id <= getMaxTrack() - 1 && tracks[id] != null)
		{
			return tracks[id].getStatus();
		}
		
		return STATUS_NONE;
	}
}
