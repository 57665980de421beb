package com.torvivel.ecard.vo;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so changing the fields breaks reading back
 * earlier serialized instances.
 */
public class GreetingsMessageVo implements Serializable {

    public String m_ObjectId;
    /**
     * The message id is an int while the object id above is a String. The two are stored
     * independently.
     */
    public int m_messageId;
    /**
     * Held as a String, the same type as CategoryVo.m_categoryId, so a message can be matched to a
     * category with equals and no conversion.
     */
    public String m_categoryId;
    public String m_message;
    public String m_createdDateTime;
    public String m_modifiedDateTime;
    public int m_status;

    public String getObjectId() {
        return m_ObjectId;
    }

    public void setObjectId(String objectId) {
        m_ObjectId = objectId;
    }

    /**
     * @return The messageId
     */
    public int getMessageId() {
        return m_messageId;
    }

    /**
     * @param _messageId
     *          The messageId
     */
    public void setMessageId(int _messageId) {
        this.m_messageId = _messageId;
    }

    /**
     * @return The categoryId
     */
    public String getCategoryId() {
        return m_categoryId;
    }

    /**
     * @param _categoryId
     *          The categoryId
     */
    public void setCategoryId(String _categoryId) {
        this.m_categoryId = _categoryId;
    }

    /**
     * @return The message
     */
    public String getMessage() {
        return m_message;
    }

    /**
     * @param _message The message
     */
    public void setMessage(String _message) {
        this.m_message = _message;
    }

    /**
     * @return The CreatedDateTime
     */
    public String getCreatedDateTime() {
        return m_createdDateTime;
    }

    /**
     * @param CreatedDatetime The CreatedDatetime
     */
    public void setCreatedDateTime(String CreatedDatetime) {
        this.m_createdDateTime = CreatedDatetime;
    }

    /**
     * @return The ModifiedDateTime
     */
    public String getModifiedDateTime() {
        return m_modifiedDateTime;
    }

    /**
     * @param ModifiedDateTime The ModifiedDatetime
     */
    public void setModifiedDateTime(String ModifiedDateTime) {
        this.m_modifiedDateTime = ModifiedDateTime;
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
