package com.torvivel.ecard.vo;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so field changes break reading back earlier
 * serialized instances.
 */
public class StickersVo implements Serializable {

    public int m_smileyId;
    public String m_stickerName;
    public String m_smiley;
    public String m_image;
    /**
     * Starts as the string "-1", while the String object ids in the other classes here start null.
     * A null check therefore will not detect an unset id in this class.
     */
    public String m_objectId = "-1";
    public String m_createdDateTime;
    public String m_modifiedDateTime;
    public int m_status;

    /**
     * @return The SmileyId
     */
    public int getSmileyId() {
        return m_smileyId;
    }

    /**
     * @param _smileyId
     *          The SmileyId
     */
    public void setSmileyId(int _smileyId) {
        this.m_smileyId = _smileyId;
    }

    /**
     * @return The Smiley
     */
    public String getSmiley() {
        return m_smiley;
    }

    /**
     * @param _smiley
     *          The Smiley
     */
    public void setSmiley(String _smiley) {
        this.m_smiley = _smiley;
    }

    /**
     * @return The StickerName
     */
    public String getStickerName() {
        return m_stickerName;
    }

    /**
     * @param _stickerName
     *          The StickerName
     */
    public void setStickerName(String _stickerName) {
        this.m_stickerName = _stickerName;
    }

    /**
     * @return The images
     */
    public String getM_image() {
        return m_image;
    }

    /**
     * @param _images
     *          The Images
     */
    public void setM_image(String _images) {
        this.m_image = _images;
    }

    /**
     * Unlike the other classes, the object id accessors here keep the m_ prefix in their names.
     */
    public String getM_objectId() {
        return m_objectId;
    }

    public void setM_objectId(String _objId) {
        this.m_objectId = _objId;
    }

    /**
     * @return The CreatedDatetime
     */
    public String getCreatedDatetime() {
        return m_createdDateTime;
    }

    /**
     * @param _createdDatetime
     *            The CreatedDateTime
     */
    public void setCreatedDatetime(String _createdDatetime) {
        this.m_createdDateTime = _createdDatetime;
    }

    /**
     * @return The ModifiedDatetime
     */
    public String getModifiedDatetime() {
        return m_modifiedDateTime;
    }

    /**
     * @param _modifiedDatetime
     *            The mModifiedDatetime
     */
    public void setModifiedDatetime(String _modifiedDatetime) {
        this.m_modifiedDateTime = _modifiedDatetime;
    }

    /**
     * @return The status
     */
    public int getStatus() {
        return m_status;
    }

    /**
     * @param _status the status
     */
    public void setStatus(int _status) {
        this.m_status = _status;
    }
}
