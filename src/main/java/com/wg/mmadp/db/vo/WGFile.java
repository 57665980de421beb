/*
 * Holds four string properties of one file reference, each null until its setter runs; WsCaller
 * fills them from a nested reply object's filename, filepath, objectId and originalFileName keys.
 */
package com.wg.mmadp.db.vo;

import java.io.Serializable;

public class WGFile implements Serializable {

	private String fileName;
	private String originalFileName;
	private String objectId;
	/**
	 * Set from the reply's "filepath" key by WsCaller.
	 */
	private String fileURL;
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getFileURL() {
		return fileURL;
	}
	public void setFileURL(String fileURL) {
		this.fileURL = fileURL;
	}
	public String getObjectId() {
		return objectId;
	}
	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}
	public String getOriginalFileName() {
		return originalFileName;
	}
	public void setOriginalFileName(String originalFileName) {
		this.originalFileName = originalFileName;
	}
	
	
	
	
}
