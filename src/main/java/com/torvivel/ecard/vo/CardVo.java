/*
 * Holds one card's record as plain mutable data: identifiers, a category link, two separate sets
 * of image name strings, flags stored as ints, premium pack details, timestamps and a selection
 * flag. Every field is public, so callers can bypass the accessors. Each accessor only reads or
 * writes one field, with no checks or conversion. Serializable lets the whole record be written
 * with default Java serialization, including every field.
 */
package com.torvivel.ecard.vo;

import java.io.Serializable;

public class CardVo implements Serializable {

    /**
     * The mm_ fields are a second set of four image strings, separate from m_cardPort, m_cardLand
     * and the two thumbnail fields below. Only their own accessors at the top of the class touch
     * them, and nothing here copies values between the two sets.
     */
    public String mm_cardland;
    public String mm_cardPort;
    public String mm_thumbland;
    public String mm_thumbport;


    public String m_objectId;
    public String m_cardId;
    public String m_categoryId;
    public String m_cardPort;
    public String m_cardThumbnailPort;
    public String m_cardLand;
    public String m_cardThumbnailLand;
    /**
     * The landscape and premium flags are ints rather than booleans, and no accessor limits them
     * to particular values, so any int is stored as given.
     */
    public int m_isLandscape;
    public int m_isPremiumCard;
    public int m_status;
    /**
     * Until set, the pack id reads 0 and the pack name reads null, because neither has an
     * initializer.
     */
    public int m_premCardPackId;
    public String m_premCardPackName;
    public String m_createdDateTime;
    public String m_modifiedDateTime;
    /**
     * This is the only boxed Boolean with an initializer, so a new card starts unselected.
     * However, setisSelected(null) stores null, and a caller that unboxes the result, as in if
     * (card.getisSelected()), would then throw NullPointerException.
     */
    public Boolean m_isSelected = false;

    public String getMm_cardland() {
        return mm_cardland;
    }

    public String getMm_cardPort() {
        return mm_cardPort;
    }

    public String getMm_thumbland() {
        return mm_thumbland;
    }

    public String getMm_thumbport() {
        return mm_thumbport;
    }

    public void setMm_cardland(String mm_cardland) {
        this.mm_cardland = mm_cardland;
    }

    public void setMm_cardPort(String mm_cardPort) {
        this.mm_cardPort = mm_cardPort;
    }

    public void setMm_thumbland(String mm_thumbland) {
        this.mm_thumbland = mm_thumbland;
    }

    public void setMm_thumbport(String mm_thumbport) {
        this.mm_thumbport = mm_thumbport;
    }

    public String getObjectId() {
        return m_objectId;
    }


    public void setObjectId(String m_objectId) {
        this.m_objectId = m_objectId;
    }

    /**
     * @return The CardId
     */
    public String getCardId() {
        return m_cardId;
    }

    /**
     * @param CardId The CardId
     */
    public void setCardId(String CardId) {
        this.m_cardId = CardId;
    }

    /**
     * @return The CategoryId
     */
    public String getCategoryId() {
        return m_categoryId;
    }

    /**
     * @param CategoryId The CategoryId
     */
    public void setCategoryId(String CategoryId) {
        this.m_categoryId = CategoryId;
    }

    /**
     * @return The CardPort
     */
    public String getCardPort() {
        return m_cardPort;
    }

    /**
     * @param CardPort The CardPort
     */
    public void setCardPort(String CardPort) {
        this.m_cardPort = CardPort;
    }

    /**
     * @return The CardThumbnailPort
     */
    public String getCardThumbnailPort() {
        return m_cardThumbnailPort;
    }

    /**
     * @param CardThumbnailPort The CardThumbnailPort
     */
    public void setCardThumbnailPort(String CardThumbnailPort) {
        this.m_cardThumbnailPort = CardThumbnailPort;
    }

    /**
     * @return The CardLand
     */
    public String getCardLand() {
        return m_cardLand;
    }

    /**
     * @param CardLand The CardLand
     */
    public void setCardLand(String CardLand) {
        this.m_cardLand = CardLand;
    }

    /**
     * @return The CardThumbnailLand
     */
    public String getCardThumbnailLand() {
        return m_cardThumbnailLand;
    }

    /**
     * @param CardThumbnailLand The CardThumbnailLand
     */
    public void setCardThumbnailLand(String CardThumbnailLand) {
        this.m_cardThumbnailLand = CardThumbnailLand;
    }

    /**
     * @return The IsLandscape
     */
    public int getIsLandscape() {
        return m_isLandscape;
    }

    /**
     * @param isLandscape The IsLandscape
     */
    public void setIsLandscape(int isLandscape) {
        this.m_isLandscape = isLandscape;
    }

    /**
     * @return The PremiumCard
     */
    public int getPremiumCard() {
        return m_isPremiumCard;
    }

    /**
     * @param isPremiumCard The PremiumCard
     */
    public void set_premium_card(int isPremiumCard) {
        // This setter writes m_isPremiumCard. Its name does not mirror getPremiumCard, so search
        // for both names when renaming.
        this.m_isPremiumCard = isPremiumCard;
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
     * @return The IsSelected
     */
    public Boolean getisSelected() {
        return m_isSelected;
    }

    /**
     * @param isSelected The IsSelected
     */
    public void setisSelected(Boolean isSelected) {
        this.m_isSelected = isSelected;
    }

    public int getStatus() {
        return m_status;
    }

    /**
     * This writes the m_status value that getStatus returns. As with the other int fields, the
     * value is stored unchecked.
     */
    public void set_status(int status) {
        this.m_status = status;
    }

    /**
     * The pack id accessors keep the m_ prefix in their names, unlike getPremCardPackName and
     * setPremCardPackName below, which handle the matching pack name field.
     */
    public int getM_premCardPackId() {
        return m_premCardPackId;
    }

    public void setM_premCardPackId(int m_premCardPackId) {
        this.m_premCardPackId = m_premCardPackId;
    }

    public String getPremCardPackName() {
        return m_premCardPackName;
    }

    public void setPremCardPackName(String m_premCardPackName) {
        this.m_premCardPackName = m_premCardPackName;
    }
}
