package com.torvivel.ecard.vo;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so field changes break reading back earlier
 * serialized instances.
 */
public class PurchaseVo implements Serializable {

    public int m_ObjectId;
    public String m_categoryId;
    /**
     * The String fields initialized to "" start empty rather than null. m_categoryId and
     * m_PremiumPackZipRefID have no initializer and return null until set. The setters accept null
     * for all of them.
     */
    public String m_premPackName = "";
    /**
     * Boxed Double with no initializer, so it is null until set, and unboxing it to a double
     * before then throws NullPointerException. It is binary floating point, so 0.1 + 0.2 gives
     * 0.30000000000000004; round before showing or comparing prices.
     */
    public Double m_premPackPrice;
    public String m_categoryIconGridName = "";
    public String m_createdDateTime = "";
    public String m_modifiedDateTime = "";
    public int m_status;
    public String m_premPackIconUrl = "";
    public String m_premium_cards_zip_name = "";
    public String m_PremiumPackZipRefID;
    /**
     * Starts at 0, and nothing here checks it against any card list.
     */
    public int m_premiumCardCount;
    public String m_prem_product_id = "";

    /**
     * Returns "" until setCategoryIconGridName, declared further down, is called.
     */
    public String getCategoryIconGridName() {
        return m_categoryIconGridName;
    }
    public int getObjectId() {
        return m_ObjectId;
    }

    public void setObjectId(int objectId) {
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
     *          The categoryId
     */
    public void setCategoryId(String _categoryId) {
        this.m_categoryId = _categoryId;
    }

    /**
     * @return The PremiumPackName
     */
    public String getM_premPackName() {
        return m_premPackName;
    }

    /**
     * @param _premiumPackName The Prem Pack Name
     */
    public void setM_premPackName(String _premiumPackName) {
        this.m_premPackName = _premiumPackName;
    }

    /**
     * @return The PremiumPackPrice
     */
    public Double getM_premPackPrice() {
        return m_premPackPrice;
    }

    /**
     * @param _premPackPrice
     *          The Premium Pack Price
     */
    public void setM_premPackPrice(Double _premPackPrice) {
        this.m_premPackPrice = _premPackPrice;
    }

    /**
     * @return The PremiumCardsZipName
     */
    public String getPremiumCardsZipName() {
        return m_premium_cards_zip_name;
    }

    /**
     * @param _premium_cards_zip_name
     *          The Premium Cards Zip Name
     */
    public void setPremiumCardsZipName(String _premium_cards_zip_name) {
        this.m_premium_cards_zip_name = _premium_cards_zip_name;
    }

    /**
     * @return The PremProductId
     */
    public String getPremProductId() {
        return m_prem_product_id;
    }

    /**
     * @param _prem_product_id
     *          The Premium Product Id
     */
    public void setPremProductId(String _prem_product_id) {
        this.m_prem_product_id = _prem_product_id;
    }

    /**
     * @param _categoryIconGridName The categoryIconGridName
     */
    public void setCategoryIconGridName(String _categoryIconGridName) {
        this.m_categoryIconGridName = _categoryIconGridName;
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
     * @return The Premium Pack Icon Url
     */
    public String getM_premPackIconUrl() {
        return m_premPackIconUrl;
    }

    /**
     * @param _premPackIconUrl The Premium Pack Icon Url
     */
    public void setM_premPackIconUrl(String _premPackIconUrl) {
        this.m_premPackIconUrl = _premPackIconUrl;
    }

    /**
     * @return The Premium Cards Zip Ref ID
     */
    public String getM_PremiumPackZipRefID() {
        return m_PremiumPackZipRefID;
    }

    /**
     * @param _PremiumPackZipRefID The Premium Cards Zip Ref ID
     */
    public void setM_PremiumPackZipRefID(String _PremiumPackZipRefID) {
        this.m_PremiumPackZipRefID = _PremiumPackZipRefID;
    }

    /**
     * @return The Premium Pack Card Count
     */
    public int getM_premiumCardCount() {
        return m_premiumCardCount;
    }

    /**
     * @param _premiumCardCount The Premium Cards Count
     */
    public void setM_premiumCardCount(int _premiumCardCount) {
        this.m_premiumCardCount= _premiumCardCount;
    }
}
