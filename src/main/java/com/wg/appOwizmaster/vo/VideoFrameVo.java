/*
 * Holds one video frame of a feedback record and parcels it so it can travel inside FeedBackVo's
 * typed frame list. writeToParcel and the private Parcel constructor must keep the same field
 * order, and VideoFrameVoCreator rebuilds instances through the marker constructor.
 */
package com.wg.appOwizmaster.vo;

import android.os.Parcel;
import android.os.Parcelable;


public class VideoFrameVo implements Parcelable {

	private int videoFrameId;
	private int feedbackId;
	private String framePath;
	private String orientation;
	private String timeStamp;

	public VideoFrameVo() {

	}

	public int getnFeedbackId() {
		return feedbackId;
	}

	public void setnFeedbackId(int feedbackId) {
		this.feedbackId = feedbackId;
	}

	public int getnVideoFrameId() {
		return videoFrameId;
	}

	public void setnVideoFrameId(int videoFrameId) {
		this.videoFrameId = videoFrameId;
	}

	public String getsFramePath() {
		return framePath;
	}

	public void setsFramePath(String framePath) {
		this.framePath = framePath;
	}

	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// Read back in exactly this order: two ints, then framePath, orientation and timeStamp.
		// Changing one side without the other shifts every later field.
		dest.writeInt(videoFrameId);
		dest.writeInt(feedbackId);
		dest.writeString(framePath);
		dest.writeString(orientation);
		dest.writeString(timeStamp);
	}

	private VideoFrameVo(Parcel parcel) {

		videoFrameId = parcel.readInt();
		feedbackId = parcel.readInt();

		framePath = parcel.readString();
		orientation = parcel.readString();
		timeStamp = parcel.readString();
	}

	public static final Creator CREATOR = new VideoFrameVoCreator();

	/**
	 * Used by the parcel creator to rebuild the object from a parcel.
	 */
	public VideoFrameVo(Parcel src, byte marker) {

		// The marker byte is unused; this only forwards to the private Parcel constructor.
		this(src);
	}

	public String getsOrientation() {
		return orientation;
	}

	public void setsOrientation(String orientation) {
		this.orientation = orientation;
	}

	public String getsTimeStamp() {
		return timeStamp;
	}

	public void setsTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}


	static class VideoFrameVoCreator implements Creator<VideoFrameVo> {
		@Override
		public VideoFrameVo createFromParcel(Parcel source) {
			// Passes 0 as the ignored marker.
			return new VideoFrameVo(source, (byte) 0);
		}

		@Override
		public VideoFrameVo[] newArray(int size) {
			return new VideoFrameVo[size];
		}
	}
}
