package com.torvivel.ecard.vo;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so changing the field set breaks reading back
 * earlier serialized instances.
 */
public class ClipartCategoryVO implements Serializable {

    public String m_objectId;
    /**
     * The category id is an int here, while ClipartVo keeps m_clipartCategoryId as a String.
     * Matching the two needs a conversion, and String.valueOf(5) gives "5", which will not equal a
     * stored "05".
     */
    public int m_clipartCatId;
    public String m_clipartCatName;
    public String m_clipartCatIconName;
    public String m_createdDateTime;
    public String m_modifiedDateTime;
    public int m_status;
    /**
     * Starts at 0 until setCardsCount is called. Nothing here keeps it in step with any list of
     * cards.
     */
    public int m_cardsCount;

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
     * @return The clipartCatId
     */
    public int getClipartCategoryId() {
        return m_clipartCatId;
    }

    /**
     * @param catID
     *                   The category Id
     */
    public void setClipartCategoryId(int catID) {
        this.m_clipartCatId = catID;
    }

    /**
     * @return The clipartCatName
     */
    public String getClipartCategoryName() {
        return m_clipartCatName;
    }

    /**
     * @param _categoryName The categoryName
     */
    public void setClipartCategoryName(String _categoryName) {
        this.m_clipartCatName = _categoryName;
    }

    /**
     * @return The clipartCatIcon
     */
    public String getClipartCatIcon() {
        // The accessor pair is named ClipartCatIcon but reads and writes m_clipartCatIconName.
        return m_clipartCatIconName;
    }

    /**
     * @param _catIcon
     *          The categoryIcon name
     */
    public void setClipartCatIcon(String _catIcon) {
        this.m_clipartCatIconName = _catIcon;
    }

    /**
     * @return The CreatedDatetime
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

    /**
     * @return The cards count
     */
    public int getCardsCount() {
        return m_cardsCount;
    }

    /**
     * @param cc The cards count
     */
    public void setCardsCount(int cc) {
        this.m_cardsCount = cc;
    }

}
