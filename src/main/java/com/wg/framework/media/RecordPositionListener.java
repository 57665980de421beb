/*
 * Handles each periodic notification of an AudioRecord by reading one buffer from the
 * AudioRecorder's own record, appending it to the recorder's file while recording is on, counting
 * its bytes and raising the stored peak amplitude. Everything goes through the recorder's static
 * accessors, so the buffer, file, byte count and amplitude are state shared with AudioRecorder.
 */
package com.wg.framework.media;

import android.media.AudioRecord;

import com.wg.framework.exception.CustomException;
import com.wg.framework.log.CustomLogHandler;

public class RecordPositionListener implements AudioRecord.OnRecordPositionUpdateListener {
	public RecordPositionListener(final AudioRecorder recorder) {
		this.recorder = recorder;
	}

	public final AudioRecorder recorder;

	@Override
	public void onPeriodicNotification(AudioRecord recorder) {
		// Reads from the recorder's AudioRecord rather than the callback parameter, and fills the
		// whole buffer before the recording flag is checked.
		AudioRecorder.getAudioRecord(this.recorder).read(AudioRecorder.getBuffer(this.recorder), 0, AudioRecorder.getBuffer(this.recorder).length); // fill buffer
		try {
			if (AudioRecorder.isRecording(this.recorder)) {
				AudioRecorder.getFile(this.recorder).write(AudioRecorder.getBuffer(this.recorder)); // write to file
				// Adds the full buffer length, not the count returned by read.
				AudioRecorder.addRecordedBytes(this.recorder, AudioRecorder.getBuffer(this.recorder).length);

				// ----- Update amplitude
				if (AudioRecorder.getBitsPerSample(this.recorder) == 16) {
					// Sixteen-bit audio is read in byte pairs, so a 4096-byte buffer gives 2048
					// samples. The peak only ever grows here, and negative samples never raise it
					// because the comparison is a plain greater-than.
					for (int i = 0; i < (AudioRecorder.getBuffer(this.recorder)).length / 2; i++) {
						short s = AudioRecorder.decodeShort(this.recorder, (AudioRecorder.getBuffer(this.recorder))[i * 2], (AudioRecorder.getBuffer(this.recorder))[i * 2 + 1]);
						if (s > AudioRecorder.getAmplitude(this.recorder)) // if new peak
							AudioRecorder.setAmplitude(this.recorder, s);
					}
				} else for (int i = 0; i < (AudioRecorder.getBuffer(this.recorder)).length; i++) { // 8-bit
					if ((AudioRecorder.getBuffer(this.recorder))[i] > AudioRecorder.getAmplitude(this.recorder)) // if new peak
						AudioRecorder.setAmplitude(this.recorder, (AudioRecorder.getBuffer(this.recorder))[i]);
				}
			}
		} catch (Throwable throwable) {
			// Any failure while writing or measuring stops the recorder; a CustomException from
			// stop is logged, then the original failure is logged.
			try {
				this.recorder.stop();
			} catch (CustomException exception) {
				CustomLogHandler.printErrorlog(exception);
			}
			CustomLogHandler.printErrorlog(throwable);
		}
	}

	/** Not needed */
	@Override
	public void onMarkerReached(AudioRecord recorder) {
	}
}
