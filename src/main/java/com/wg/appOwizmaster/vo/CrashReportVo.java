package com.wg.appOwizmaster.vo;

public class CrashReportVo {

	private int    crashId;
	private String crashReport;
	private String crashReason;
	private String crashDate;
	/**
	 * @return the crashId
	 */
	public int getCrashId() {
		return crashId;
	}
	/**
	 * @param crashId the crashId to set
	 */
	public void setCrashId(int crashId) {
		this.crashId = crashId;
	}
	/**
	 * @return the crashReport
	 */
	public String getCrashReport() {
		return crashReport;
	}
	/**
	 * @param crashReport the crashReport to set
	 */
	public void setCrashReport(String crashReport) {
		this.crashReport = crashReport;
	}
	/**
	 * @return the crashDate
	 */
	public String getCrashDate() {
		return crashDate;
	}
	/**
	 * @param crashDate the crashDate to set
	 */
	public void setCrashDate(String crashDate) {
		this.crashDate = crashDate;
	}
	/**
	 * @return the crashReason
	 */
	public String getCrashReason() {
		// Callers never get null here; an unset reason reads as a single space, so a check for an
		// empty string on the result will not see it as empty.
		return crashReason != null ? crashReason : " ";
	}
	/**
	 * @param crashReason the crashReason to set
	 */
	public void setCrashReason(String crashReason) {
		this.crashReason = crashReason;
	}
	
	
}
