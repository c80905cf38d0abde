package com.galbenix.ClownRacers;

import android.media.MediaPlayer;
import android.media.SoundPool;

/**
 * Background music on a MediaPlayer and short effects on a SoundPool, from res/raw. The music
 * plays only while the activity's music switch is on, and the effects only while its sound switch
 * is on.
 */
public class SoundManager
{
	public enum BGM_ID { B_BGM }

	public enum EFFECT_ID { E_CLICK, E_THUNDER, E_COLL, E_GET_COIN, E_JUMP, E_SCROLL }

	// In the order of EFFECT_ID.
	private static final int[] EFFECT_RES = {R.raw.click, R.raw.thunder, R.raw.coll, R.raw.get_coin, R.raw.jump, R.raw.scroll};

	private static SoundManager instance;

	private ClownRacers activity;
	private SoundPool pool;
	private int[] effects = new int[EFFECT_RES.length];
	private MediaPlayer bgm;

	/** One manager for each activity that Android creates. */
	public static SoundManager sharedManager()
	{
		if (instance == null || instance.activity != ClownRacers.shared())
			instance = new SoundManager(ClownRacers.shared());
		return instance;
	}

	private SoundManager(ClownRacers activity)
	{
		this.activity = activity;
		pool = new SoundPool.Builder().setMaxStreams(EFFECT_RES.length).build();
		for (int i = 0; i < EFFECT_RES.length; i++)
			effects[i] = pool.load(activity, EFFECT_RES[i], 1);
	}

	/** Starts the music unless it is off or already playing. */
	public void playBGM(BGM_ID id, boolean loop)
	{
		if (!activity.music)
			return;
		if (bgm == null)
			bgm = MediaPlayer.create(activity, R.raw.bgm);
		bgm.setLooping(loop);
		if (!bgm.isPlaying())
			bgm.start();
	}

	public void stopBGM()
	{
		if (bgm != null) {
			bgm.stop();
			bgm.release();
			bgm = null;
		}
	}

	public void playEffect(EFFECT_ID id)
	{
		if (activity.sound)
			pool.play(effects[id.ordinal()], 1, 1, 0, 0, 1);
	}
}
