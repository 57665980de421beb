package com.wg.framework.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.wg.framework.log.CustomLogHandler;

import java.io.IOException;

/**
 * PlayAudio will control the audio file
 * to play or resume or pause or stop 
 *
 */
public class AudioPlay {
	
	public static final String TAG = AudioPlay.class.getSimpleName();
	
	public Context context;
	public String path = null;
	public boolean looping;
	public MediaPlayer player;
	
	/**
	 * base constructor for play audio
	 * @param context instance of activity from where audio method is called
	 * @param path path of the audio to play
	 * @param isLooping decides that audio should be looping or not
	 */
	public AudioPlay(Context context, String path, boolean isLooping) {
		this.context = context;
		this.looping = isLooping;
		this.path = path;
	}
	
	/** 
	 * start will start the audio
	 * @throws IOException
	 */
	public void start() throws IOException {
		// A null or blank path only logs. The player field is left as it was, so pause, resume and
		// stop still act on the previous player, if any.
		if (path != null) {
			if (path.trim().length() > 0) {
				// Each call builds a fresh MediaPlayer and overwrites the field. stop() only
				// releases the player currently held, so call it before starting again.
				player = new MediaPlayer();                                                     	 
				player.setDataSource(path);
				// prepare() blocks until the source is ready. Failures in setDataSource or prepare
				// leave start() as an IOException.
				player.prepare();
				player.start();
				player.setLooping(looping);
			} else {
				CustomLogHandler.printDebuglog(TAG, "Error in startAudio() funtion. Audio path is wrong");
			}
		} else {
			CustomLogHandler.printDebuglog(TAG, "Error in startAudio() funtion. Audio path is null");
		}
	}

	/**
	 * stop will stop the audio
	 */
	public void stop() {
		if (player != null) {
			if (player.isPlaying()) {
				player.stop();
				player.reset();
			}
			player.release();
			player = null;
		}
	}

	/**
	 * pause will pause the audio
	 */
	public void pause() {
		if (player != null) {
			if (player.isPlaying()) {
				player.pause();
			}
		}
	}
	
	/**
	 * resume will resume the audio
	 */
	public void resume() {
		if (player != null) {
			player.start();
		}
	}
	
	/**
	 * The context and path passed here are separate from the constructor's fields. Only the player
	 * field is replaced.
	 */
	public void playSound(Context context, String path, boolean isAsset, boolean isLooping) throws IOException {
		stop();
		player = new MediaPlayer();
		if (isAsset) {
			AssetFileDescriptor afd = context.getAssets().openFd(path);
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			// The descriptor may be closed once setDataSource has returned.
			afd.close();
		} else {
			player.setDataSource(path);
		}
		player.prepare();
		player.setVolume(1, 1);
		if (isLooping) {
			player.setLooping(true);
		} else {
			player.setLooping(false);
		}
		player.start();
		player.setOnCompletionListener(new PlaybackCompletionListener());
	}
	
	/**
	 * PlaybackCompletionListener is a callback class 
	 * which will be used when audio gets completed
	 *
	 */
	private class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener	{
		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			// nothing to do on completion
		}
	}
}
