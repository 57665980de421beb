package com.torvivel.ecard.vo;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so field changes break reading back earlier
 * serialized instances.
 */
public class ClipartVo implements Serializable {

    public String m_objectId;
    public int m_clipartId;
    public String m_clipartCategoryName;
    /**
     * Held as a String, unlike the int id in ClipartCategoryVO. Compare the two only after
     * converting one side.
     */
    public String m_clipartCategoryId;
    public String m_clipart;
    public String m_createdDateTime;
    public String m_modifiedDateTime;
    public int m_status;
    /**
     * Starts at 0. Nothing in this class ties it to the category id or name.
     */
    public int m_clipartCategoryPos;

    public int getM_clipartCategoryPos() {
        return m_clipartCategoryPos;
    }

    public void setM_clipartCategoryPos(int m_clipartCategoryPos) {
        this.m_clipartCategoryPos = m_clipartCategoryPos;
    }

    /**
     * @return The ObjectId
     */
    public String getObjectId() {
        return m_objectId;
    }

    /**
     * @param objectId
     *          The ObjectId
     */
    public void setObjectId(String objectId) {
        m_objectId = objectId;
    }

    /**
     * @return The clipartId
     */
    public int getClipartId() {
        return m_clipartId;
    }

    /**
     * @param _clipartId
     *          The ClipartId
     */
    public void setClipartId(int _clipartId) {
        this.m_clipartId = _clipartId;
    }

    /**
     * @return The clipartCategoryName
     */
    public String getClipartCategoryName() {
        return m_clipartCategoryName;
    }

    /**
     * @param _clipartCategoryName
     *          The ClipartCategoryName
     */
    public void setClipartCategoryName(String _clipartCategoryName) {
        this.m_clipartCategoryName = _clipartCategoryName;
    }

    /**
     * @return The clipartCategoryId
     */
    public String getClipartCategoryId() {
        return m_clipartCategoryId;
    }

    /**
     * @param _clipartCategoryId
     *          The ClipartCategoryId
     */
    public void setClipartCategoryId(String _clipartCategoryId) {
        this.m_clipartCategoryId = _clipartCategoryId;
    }

    /**
     * @return The clipartName
     */
    public String getClipart() {
        return m_clipart;
    }

    /**
     * @param _clipartName
     *          The ClipartName
     */
    public void setClipart(String _clipartName) {
        this.m_clipart = _clipartName;
    }

    /**
     * @return The CreatedDatetime
     */
    public String getCreated_datetime() {
        // The getter is getCreated_datetime but the setter is setCreatedDatetime, so
        // property-based tools do not treat them as one property. The same holds for the modified
        // pair below.
        return m_createdDateTime;
    }

    /**
     * @param CreatedDatetime The CreatedDatetime
     */
    public void setCreatedDatetime(String CreatedDatetime) {
        this.m_createdDateTime = CreatedDatetime;
    }

    /**
     * @return The ModifiedDateTime
     */
    public String getModified_datetime() {
        return m_modifiedDateTime;
    }

    /**
     * @param ModifiedDateTime The ModifiedDatetime
     */
    public void setModifiedDatetime(String ModifiedDateTime) {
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
