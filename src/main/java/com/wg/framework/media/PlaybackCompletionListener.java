package com.wg.framework.media;

import android.media.MediaPlayer;

/**
 * Stops and releases the player once playback has completed.
 */
public class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

	public PlaybackCompletionListener(AudioPlay audioPlay) {
	}

	/** This event is called when playback is completed */
	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		// The player is released here, so it cannot be reused after completion.
		mediaPlayer.stop();
		mediaPlayer.release();
	}
}
