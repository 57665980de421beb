package com.torvivel.ecard.vo;

/**
 * Not Serializable, so it cannot go through ObjectOutputStream as the Serializable value objects
 * can.
 */
public class GlobalVo {

    /**
     * m_id and m_objectId are separate fields with separate setters. Setting one leaves the other
     * unchanged.
     */
    public int m_id;
    public int m_objectId;
    public String m_other_apps_url;
    public String m_feedback_url;
    public int m_status;

    /**
     * @return The id
     */
    public int getId() {
        return m_id;
    }

    /**
     * @param _id The id
     */
    public void setId(int _id) {
        this.m_id = _id;
    }

    /**
     * @return The objectId
     */
    public int getObjectId() {
        return m_objectId;
    }

    /**
     * @param _objectId The ObjectId
     */
    public void setObjectId(int _objectId) {
        this.m_objectId = _objectId;
    }

    /**
     * @return The otherAppsUrl
     */
    public String getOtherAppsUrl() {
        return m_other_apps_url;
    }

    /**
     * @param _otherAppsUrl The otherAppsUrl
     */
    public void setOtherAppsUrl(String _otherAppsUrl) {
        this.m_other_apps_url = _otherAppsUrl;
    }

    /**
     * @return The feedbackUrl
     */
    public String getFeedbackUrl() {
        return m_feedback_url;
    }

    /**
     * @param _feedbackUrl The feedbackUrl
     */
    public void setFeedbackUrl(String _feedbackUrl) {
        this.m_feedback_url = _feedbackUrl;
    }

    /**
     * @return The status
     */
    public int getStatus() {
        return m_status;
    }

    /**
     * @param _status The status
     */
    public void setStatus(int _status) {
        this.m_status = _status;
    }
}
