package com.wg.framework.media;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.wg.framework.exception.CustomException;
import com.wg.framework.log.CustomLogHandler;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * AudioRecorder will record audio from Mic and writes to file
 *
 */
public class AudioRecorder
{
	
	public static final String TAG = AudioRecorder.class.getSimpleName();
	
	/*
	 * Recorder state
	 */
	public enum State {INITIALIZING, READY, RECORDING, ERROR, STOPPED}; 
	
	/** Audio source */
	public int audioSource;
	
	/** Recording sample rate */
	public int sampleRate;

	/** number of channels */
	public short channels;
	
	/** number of bits */
	public short bitsPerSample;
	
	/** output file */
	public RandomAccessFile file;
	
	/** Buffer for output(s16le) */
	public byte[] buffer;

	/** Number of bytes written to file after header(only in uncompressed mode) after stop() is called,
	 *  this size is written to the header/data chunk in the wave file */
	public int recordedBytes;
		
	/** Recorder used for uncompressed recording */
	public AudioRecord audioRecord = null;

	/** Recorder used for compressed recording */
	public MediaRecorder mediaRecorder = null;

	/** Stores current amplitude (only in uncompressed mode) */	
	public int amplitude = 0;
	
	/** Stores output file path */	
	public String outputFile = null;
	
	/** Buffer size (only in uncompressed mode) */
	public int bufferSize;
	
	/** Notification period in fram count (only in uncompressed mode) */
	public int notificationPeriod;
	
	/** Recorder state; see State */
	public State state;
	
	/** Identify recorder is recording or not */
	public boolean isRecording = false;

	/** Whether to record in raw PCM or use MediaRecorder to encode with various codecs */
	public boolean pcm;
	
	/** Audio stream format */
	public int audioFormat;

	
	public AudioRecord.OnRecordPositionUpdateListener listener = new RecordPositionListener();
	
	/**
	 * Returns the state of the recorder.
	 * Useful, as no exceptions are thrown.
	 * 
	 * @return recorder state
	 */
	public State getState() {
		return state;
	}

	/**
	 * Returns the largest amplitude sampled since the last call to this method.
	 * 
	 * @return returns the largest amplitude since the last call, or 0 when not in recording state. 
	 */
	public int getMaxAmplitude() throws CustomException {
		try {
			if (state == State.RECORDING) {
				if (pcm) {
					int result = amplitude;
					// In PCM mode the peak is cleared on read, so each call reports the peak since
					// the previous call.
					amplitude = 0;
					return result;
				} else {
					try {
						return mediaRecorder.getMaxAmplitude();
					} catch (IllegalStateException e) {
						CustomLogHandler.printErrorlog(e);
						return 0;
					}
	
				}
			} else {
				return 0;
			}
		} catch (Throwable th) {
			CustomLogHandler.printErrorlog(th);
			state = State.ERROR;
			throw new CustomException(TAG + " Error in " + "getMaxAmplitude() of AudioRecorder class", th);
		}
	}
	
	/** 
	 * Instantiates a new recorder, in case of compressed recording the parameters can be left as 0.
	 * In case of errors the state is set to ERROR and a CustomException is thrown.
	 * 
	 */
	public AudioRecorder(boolean isPcm, int audioSource, int sampleRate, int channelConfig, int audioFormat) throws CustomException {
		try {
			this.pcm = isPcm;
			if (pcm) {
				// Any format other than 16-bit PCM is treated as 8 bits, and any channel config
				// other than mono as two channels.
				if (audioFormat == AudioFormat.ENCODING_PCM_16BIT) {
					this.bitsPerSample = 16;
				} else {
					this.bitsPerSample = 8;
				}
				
				if (channelConfig == AudioFormat.CHANNEL_IN_MONO) {
					this.channels = 1;
				} else {
					this.channels = 2;
				}
				
				this.audioSource = audioSource;
				this.sampleRate = sampleRate;
				this.audioFormat = audioFormat;
				
				// notificationPeriod counts frames per 320 ms of audio, e.g. 44100 Hz gives 14112
				// frames.
				this.notificationPeriod = sampleRate * 320 / 1000;
				// The buffer holds two notification periods in bytes, e.g. 16-bit mono at 44100
				// Hz: 2*16*14112*1/8 = 56448 bytes.
				this.bufferSize = 2 * bitsPerSample * notificationPeriod * channels / 8;
				
				if (bufferSize < AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat)) {
					this.bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
					// When the platform minimum is larger, the period is recomputed so two periods
					// still fill the buffer, e.g. 8192 bytes at 16-bit stereo gives 8192/8 = 1024
					// frames.
					this.notificationPeriod = bufferSize / ( 2 * bitsPerSample * channels/8 );
					Log.w(AudioRecorder.class.getName(), "Increasing buffer size to " + Integer.toString(bufferSize));
				}
				 
				audioRecord = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, bufferSize);
				
				// The AudioRecord constructor reports bad parameters through its state rather than
				// by throwing. The exception thrown here ends up as a CustomException with state
				// ERROR.
				if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
					audioRecord.release();
					throw new Exception("AudioRecord initialization failed");
				}
				
				audioRecord.setRecordPositionUpdateListener(listener);
				// Every period fires onPeriodicNotification, which reads the buffer and appends it
				// to the file.
				audioRecord.setPositionNotificationPeriod(notificationPeriod);
				
			} else {
				mediaRecorder = new MediaRecorder();
				mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
				mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			} 
			
			amplitude = 0;
			outputFile = null;
			state = State.INITIALIZING;
		} catch (Throwable th) {
			CustomLogHandler.printErrorlog(th);
			state = State.ERROR;
			throw new CustomException(TAG + " Error in " + "AudioRecorder() of AudioRecorder class", th);
		}
	}

	/**
	 * Sets output file path.
	 * 
	 * @param argPath file path
	 *            
	 */
	public void setOutputFile(String argPath) throws CustomException {
		try {
			// The path is accepted only in INITIALIZING. In other states the call does nothing.
			if (state == State.INITIALIZING) {
				outputFile = argPath;
				if (!pcm) {
					mediaRecorder.setOutputFile(outputFile);
				}
			}
		} catch (Throwable th) {
			CustomLogHandler.printErrorlog(th);
			state = State.ERROR;
			throw new CustomException(TAG + " Error in " + "setOutputFile(String argPath) of AudioRecorder class", th);
		}
	}
	
	/**
	 * Mostly useful for internal state tracking, normally you won't need this.
	 */
	public void setState(State state) {
		this.state = state;
	}
	
	/** 
	 * Validates parameters, opens the output file and writes the wave header.
	 * In case of errors the state is set to ERROR.
	 */
	public void prepare() throws CustomException {
		try {
			if (state == State.INITIALIZING) {
				if (pcm) {
					// setOutputFile must have been called first. Otherwise the state becomes ERROR
					// without an exception.
					if ((audioRecord.getState() == AudioRecord.STATE_INITIALIZED) & (outputFile != null)) {
						// write file header
						
						file = new RandomAccessFile(outputFile, "rw");
						// The header is 44 bytes. The size fields at offsets 4 and 40 are written
						// as 0 and patched in stop(). WAV fields are little-endian while
						// RandomAccessFile writes big-endian, hence reverseBytes.
						file.setLength(0); // Set file length to 0, to prevent unexpected behavior in case the file already existed
						file.writeBytes("RIFF");
						file.writeInt(0); // Final file size not known yet, write 0 
						file.writeBytes("WAVE");
						file.writeBytes("fmt ");
						file.writeInt(Integer.reverseBytes(16)); // Sub-chunk size, 16 for PCM
						file.writeShort(Short.reverseBytes((short) 1)); // AudioFormat, 1 for PCM
						file.writeShort(Short.reverseBytes(channels));// Number of channels, 1 for mono, 2 for stereo
						file.writeInt(Integer.reverseBytes(sampleRate)); // Sample rate
						// Example: 44100*16*1/8 = 88200 bytes per second.
						file.writeInt(Integer.reverseBytes(sampleRate*bitsPerSample*channels/8)); // Byte rate, SampleRate*NumberOfChannels*BitsPerSample/8
						file.writeShort(Short.reverseBytes((short)(channels*bitsPerSample/8))); // Block align, NumberOfChannels*BitsPerSample/8
						file.writeShort(Short.reverseBytes(bitsPerSample)); // Bits per sample
						file.writeBytes("data");
						file.writeInt(0); // Data chunk size not known yet, write 0
						// The buffer holds exactly one notification period, e.g. 14112*16/8*1 =
						// 28224 bytes.
						buffer = new byte[notificationPeriod*bitsPerSample/8*channels];
						state = State.READY;
					} else {
						CustomLogHandler.printDebuglog(TAG, "prepare() method called on uninitialized recorder");
						state = State.ERROR;
					}
				} else {
					mediaRecorder.prepare();
					state = State.READY;
				}
			} else {
				CustomLogHandler.printDebuglog(TAG, "prepare() method called on illegal state");
				// Calling prepare in any other state releases the underlying recorder before
				// marking ERROR.
				release();
				state = State.ERROR;
			}
		} catch (Throwable th) {
			CustomLogHandler.printErrorlog(th);
			state = State.ERROR;
			throw new CustomException(TAG + " Error in " + "prepare() of AudioRecorder class", th);
		}
	}
	
	/**
	 *  Releases the resources associated with this class, and removes the unnecessary files, when necessary
	 */
	public void release() throws CustomException  {
		try {
			if (state == State.RECORDING) {
				// While recording, stop() finalizes the file instead of deleting it.
				stop();
			} else {
				// A recorder prepared but never started has a header-only file, which is closed
				// and deleted.
				if ((state == State.READY) & pcm) {
					file.close();
					(new File(outputFile)).delete();
				} else if ((state == State.ERROR) & pcm & (file != null)) {
					file.close();
				}
			}
			
			if (pcm) {
				if (audioRecord != null) {
					audioRecord.release();
				}
			} else {
				if (mediaRecorder != null) {
					mediaRecorder.release();
				}
			}
		} catch (Throwable th) {
			CustomLogHandler.printErrorlog(th);
			state = State.ERROR;
			throw new CustomException(TAG + " Error in " + "release() of AudioRecorder class", th);
		}
	}

	
	/**
	 * Resets the recorder to the INITIALIZING state, as if it was just created.
	 * In case the class was in RECORDING state, the recording is stopped.
	 * In case of exceptions the class is set to the ERROR state.
	 * 
	 */
	public void reset() throws CustomException  {
		try {
			// In ERROR, reset does nothing, so the object cannot be reused.
			if (state != State.ERROR) {
				release();
				outputFile = null; // Reset file path
				amplitude = 0; // Reset amplitude
				if (pcm) {
					audioRecord = new AudioRecord(audioSource, sampleRate, channels + 1, audioFormat, bufferSize);
					audioRecord.setRecordPositionUpdateListener(listener);
					audioRecord.setPositionNotificationPeriod(notificationPeriod);
				} else {
					mediaRecorder = new MediaRecorder();
					mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
					mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
					mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				}
				state = State.INITIALIZING;
			}
		} catch (CustomException ce)
		{
			// A CustomException from release() is rethrown unchanged.
			state = State.ERROR;
			throw ce; 
		}catch (Throwable th) {
			CustomLogHandler.printDebuglog(TAG, th.getMessage());
			state = State.ERROR;
			throw new CustomException(TAG + " Error in " + "reset() of AudioRecorder class", th);
		}
	}

	/**
	 * Starts the recording, and sets the state to RECORDING.
	 * Call after prepare().
	 * 
	 */
	public void start() throws CustomException  {
		try {
			if (state == State.READY) {
				if (pcm) {
					recordedBytes = 0;
					audioRecord.startRecording();
					isRecording = true;
					// These bytes are overwritten by the first periodic read and are not written
					// to the file.
					audioRecord.read(buffer, 0, buffer.length);	// Fill buffer
				} else {
					mediaRecorder.start(); 
				}
				state = State.RECORDING;
			} else {
				CustomLogHandler.printDebuglog(TAG, "start() called on illegal state");
				state = State.ERROR;
			}
		} catch (Throwable th) {
			CustomLogHandler.printDebuglog(TAG, th.getMessage());
			state = State.ERROR;
			throw new CustomException(TAG + " Error in " + "start() of AudioRecorder class", th);
		}
	}

	/**
	 * Stops the recording, and sets the state to STOPPED.
	 * In case of further usage, a reset is needed.
	 * Also finalizes the wave file in case of uncompressed recording.
	 * 
	 */
	public void stop() throws CustomException {
		try {
			if (state == State.RECORDING) {
				if (pcm) {
					audioRecord.stop();
					isRecording = false;
					file.seek(4); // Write size to RIFF header
					// The RIFF size is file length minus 8, i.e. 36 + data bytes, e.g. 28224 data
					// bytes gives 28260.
					file.writeInt(Integer.reverseBytes(36+recordedBytes));

					file.seek(40); // Write size to Subchunk2Size field
					file.writeInt(Integer.reverseBytes(recordedBytes));

					file.close();
				} else {
					mediaRecorder.stop();
				}
				state = State.STOPPED;
			} else {
				// stop() outside RECORDING marks ERROR without throwing.
				state = State.ERROR;
			}
		} catch (Throwable th) {
			CustomLogHandler.printDebuglog(TAG, th.getMessage());
			state = State.ERROR;
			throw new CustomException(TAG + " Error in " + "stop() of AudioRecorder class", th);
		}
	}

	/**
	 * 
	 * Converts a byte[2] to a short, in LITTLE_ENDIAN format
	 * 
	 */
	private short bytesToShort(byte first, byte second) {
		// The low byte comes first and the high byte keeps its sign, e.g. 0x34, 0x12 gives 0x1234
		// = 4660.
		short s = (short)((second << 8) | (first & 0xff));
		return s;
	}
	
	/**
	 * 
	 * RecordPositionListener is a callback class 
	 * which will be used for recording audio
	 *
	 */
	private class RecordPositionListener implements AudioRecord.OnRecordPositionUpdateListener {

		/**
		 * triggered on timely recording
		 */
	    public void onPeriodicNotification(AudioRecord recorder) {
        	int numberOfSamples = audioRecord.read(buffer, 0, buffer.length);
            int maxSample = 0;
            // The step is one frame, so only the first channel's sample of each frame is examined.
            for (int i = 0; i + 1 < numberOfSamples; i += channels*bitsPerSample/8) {	// Check amplitude
            	short curSample = bytesToShort(buffer[i], buffer[i+1]);
            	if (Math.abs(curSample) > maxSample) {
            		maxSample = Math.abs(curSample);
            	}
            }
            amplitude = Math.max(amplitude, maxSample);
            // stop() clears isRecording after AudioRecord.stop(), so a late callback does not
            // append after the header is patched and the file closed.
            if (state == State.RECORDING & isRecording) {	// To prevent overflow
            	// This keeps recordedBytes within int range, since both header size fields are
            	// 32-bit.
            	if (recordedBytes + numberOfSamples < Integer.MAX_VALUE) {
	                // Write buffer to file
	                try {
	                    file.write(buffer, 0, numberOfSamples);
	                    recordedBytes += numberOfSamples;
	                } catch (IOException e) {
	                	CustomLogHandler.printDebuglog(TAG, e.getMessage());                
	                	// A write failure is not thrown. Setting ERROR stops further writes
	                	// through the check above.
	                	state = State.ERROR;
	                }
	            }
            }
	    }

		/**
		 * triggered ON marked pos
		 */
	    public void onMarkerReached(AudioRecord recorder) {
	        // NOT USED
	    }
	    
	};
}
