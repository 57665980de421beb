/*
 * Carries one category's data (ids, a name, two pairs of icon names, timestamps, status, a card
 * count and a selection flag) and orders categories by name. Fields are public, and the accessors
 * only copy values in and out. Because of compareTo, a list of categories can be sorted
 * alphabetically, for example with Collections.sort, as long as no name is null.
 */
package com.torvivel.ecard.vo;

import java.io.Serializable;

public class CategoryVo implements Serializable,Comparable<CategoryVo> {

    public String m_ObjectId;
    public String m_categoryId;
    /**
     * The name and the other strings initialized here start as the empty string, so a new category
     * can be compared before any setter runs. m_ObjectId, m_categoryId and the mm_ icon fields
     * have no initializer and start as null.
     */
    public String m_categoryName = "";
    public String m_categoryIconListName = "";
    public String m_categoryIconGridName = "";
    public String m_createdDateTime = "";
    public String m_modifiedDateTime = "";
    public int m_status;
    /**
     * The card count is only stored here; nothing in this class counts cards or keeps the value in
     * step with any list.
     */
    public int m_cardsCount;
    /**
     * This flag has no accessor, so callers read and write the public field directly.
     */
    public boolean mIsSelected;
    public String mm_categoryIconList;
    public String mm_categoryIconGrid;

    public String getMm_categoryIconList() {
        return mm_categoryIconList;
    }

    public String getMm_categoryIconGrid() {
        return mm_categoryIconGrid;
    }

    public void setMm_categoryIconList(String mm_categoryIconList) {
        this.mm_categoryIconList = mm_categoryIconList;
    }

    public void setMm_categoryIconGrid(String mm_categoryIconGrid) {
        this.mm_categoryIconGrid = mm_categoryIconGrid;
    }

    public int getCardsCount() {
        return m_cardsCount;
    }

    public void setCardsCount(int _cardsCount) {
        this.m_cardsCount = _cardsCount;
    }

    public String getObjectId() {
        return m_ObjectId;
    }

    public void setObjectId(String objectId) {
        m_ObjectId = objectId;
    }

    /**
     * @return The categoryId
     */
    public String getCategoryId() {
        return m_categoryId;
    }

    /**
     * @param _categoryId
     *                   The categoryId
     */
    public void setCategoryId(String _categoryId) {
        this.m_categoryId = _categoryId;
    }

    /**
     * @return The categoryName
     */
    public String getCategoryName() {
        return m_categoryName;
    }

    /**
     * @param _categoryName The categoryName
     */
    public void setCategoryName(String _categoryName) {
        this.m_categoryName = _categoryName;
    }

    /**
     * @return The categoryIconListName
     */
    public String getCategoryIconListName() {
        return m_categoryIconListName;
    }

    /**
     * @param _categoryIconListPath
     *          The categoryIconListPath
     */
    public void setCategoryIconListName(String _categoryIconListPath) {
        this.m_categoryIconListName = _categoryIconListPath;
    }
    /**
     * @return The categoryIconGridName
     */
    public String getCategoryIconGridName() {
        return m_categoryIconGridName;
    }

    /**
     * @param _categoryIconGridPath
     *          The categoryIconGridPath
     */
    public void setCategoryIconGridName(String _categoryIconGridPath) {
        this.m_categoryIconGridName = _categoryIconGridPath;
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

    @Override
    public int compareTo(CategoryVo o) {
        // String.compareTo orders by UTF-16 code units, so the comparison is case-sensitive. For
        // example, "Birthday" against "anniversary" gives 'B' (66) minus 'a' (97) = -31, which
        // puts Birthday first. A null name on either side, possible after setCategoryName(null),
        // throws NullPointerException. Two distinct categories with the same name compare as 0
        // while equals comes from Object, so a sorted set keeps only one of them.
        return m_categoryName.compareTo(o.getCategoryName());
    }
}
