/*
 * Holds one feedback record and lets Android pass it between components as a Parcelable.
 * writeToParcel and the private Parcel constructor must write and read the same fields in the same
 * order. FeedBackVoCreator rebuilds an instance through the marker constructor, which forwards to
 * that private constructor, and the frame list travels as typed VideoFrameVo entries.
 */
package com.wg.appOwizmaster.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;


public class FeedBackVo implements Parcelable {

	private int feedbackId;
	private int feedbackType;
	private int userId;
	private String title;
	private String description;
	private String logCat;
	private boolean uploaded;
	private boolean issue;
	private String imagePath;
	private String audioPath;
	private String audioDuration;
	/**
	 * Raw list whose elements must be VideoFrameVo to survive parceling, because they are rebuilt
	 * with VideoFrameVo.CREATOR.
	 */
	private ArrayList frameVos;
	private String orientation;
	private String timeStamp;
	private String priorityId;
	private String uploadStatus;
	private String bugTypeId;
	
	
	/**
	 * Set through setIsFailure and parceled as its own byte right after issue.
	 */
	private boolean failure;
	
	public String getsAudioPath() {
		return audioPath;
	}
	public void setsAudioPath(String audioPath) {
		this.audioPath = audioPath;
	}
	public String getsAudioDuration() {
		return audioDuration;
	}
	public void setsAudioDuration(String audioDuration) {
		this.audioDuration = audioDuration;
	}
	public int getnFeedbackId() {
		return feedbackId;
	}
	public int getnFeedbackType() {
		return feedbackType;
	}
	public int getnUserId() {
		return userId;
	}
	public String getsTitle() {
		return title;
	}
	public String getsDescription() {
		return description;
	}
	public String getsLogCat() {
		return logCat;
	}
	public boolean isbUploaded() {
		return uploaded;
	}
	public boolean isbIssue() {
		return issue;
	}
	public void setnFeedbackId(int feedbackId) {
		this.feedbackId = feedbackId;
	}
	public void setnFeedbackType(int feedbackType) {
		this.feedbackType = feedbackType;
	}
	public void setnUserId(int userId) {
		this.userId = userId;
	}
	public void setsTitle(String title) {
		this.title = title;
	}
	public void setsDescription(String description) {
		this.description = description;
	}
	public void setsLogCat(String logCat) {
		this.logCat = logCat;
	}
	public void setbUploaded(boolean uploaded) {
		this.uploaded = uploaded;
	}
	public void setbIssue(boolean issue) {
		this.issue = issue;
	}
	public String getsImagePath() {
		return imagePath;
	}
	public void setsImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	public ArrayList getFrameVos() {
		return frameVos;
	}
	public void setFrameVos(ArrayList frameVos) {
		this.frameVos = frameVos;
	}
	public String getOrientation() {
		return orientation;
	}
	public void setOrientation(String orientation) {
		this.orientation = orientation;
	}
	public String getPriorityId() {
		return priorityId;
	}
	public void setPriorityId(String priorityId) {
		this.priorityId = priorityId;
	}
	@Override
	public int describeContents() {
		// Returning 0 means the parcel carries no file descriptors.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		// This order is the format the private constructor reads back: three ints, three strings,
		// three flag bytes, imagePath, then the frame list. Audio path and duration, orientation,
		// timestamp, priority, upload status and bug type are not written, so an unparceled copy
		// has them null.
		dest.writeInt(feedbackId);
		dest.writeInt(feedbackType);
		dest.writeInt(userId);
		dest.writeString(title);
		dest.writeString(description);
		dest.writeString(logCat);
		// Each flag is stored as one byte, 1 or 0, and the reader treats any nonzero byte as true.
		dest.writeByte((byte) (uploaded ? 1 : 0));
		dest.writeByte((byte) (issue ? 1 : 0));
		dest.writeByte((byte) (failure ? 1 : 0));
		dest.writeString(this.imagePath);
		dest.writeTypedList(frameVos);
	}
	private FeedBackVo(Parcel parcel){
		
		feedbackId  =   parcel.readInt();
		feedbackType   =   parcel.readInt();
		userId  =   parcel.readInt();
		title        =   parcel.readString();
		description  =   parcel.readString();
		logCat  =   parcel.readString();
		uploaded =   parcel.readByte() != 0;
		issue  =   parcel.readByte() != 0;
		failure  =   parcel.readByte() != 0;
		imagePath  =   parcel.readString();
		// A fresh list is created first because readTypedList fills the given list in place.
		frameVos = new ArrayList();
		parcel.readTypedList(frameVos,VideoFrameVo.CREATOR);
	}
	
	
	/**
	 * The platform looks this static field up by name to rebuild instances.
	 */
	public static final Creator CREATOR = new FeedBackVoCreator();
	
	/**
	 * Used by the parcel creator to rebuild the object from a parcel.
	 */
	public FeedBackVo(Parcel src, byte marker){

		// The marker byte is not used; the call only delegates to the private Parcel constructor.
		this(src);
	}
	
	public String getsTimeStamp() {
		return timeStamp;
	}
	public void setsTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}
	public String getsUploadStatus() {
		return uploadStatus;
	}
	public void setsUploadStatus(String uploadStatus) {
		this.uploadStatus = uploadStatus;
	}
	public FeedBackVo() {
	}
	public String getBugTypeId() {
		return bugTypeId;
	}
	public void setBugTypeId(String bugTypeId) {
		this.bugTypeId = bugTypeId;
	}
	public boolean getIsFailure() {
		return failure;
	}
	public void setIsFailure(boolean failure) {
		this.failure = failure;
	}


	static class FeedBackVoCreator implements Creator<FeedBackVo> {
		@Override
		public FeedBackVo createFromParcel(Parcel source) {
			// Passes 0 as the unused marker.
			return new FeedBackVo(source, (byte) 0);
		}

		@Override
		public FeedBackVo[] newArray(int size) {
			return new FeedBackVo[size];
		}
	}
}
