package com.torvivel.ecard.vo;

/**
 * Not Serializable, unlike most classes in this package. Writing an instance with
 * ObjectOutputStream throws NotSerializableException.
 */
public class FontVo {

    /**
     * The object id is an int here, where CardVo and CategoryVo keep it as a String.
     */
    public int m_ObjectId;
    public int m_fontId;
    public String m_font;
    public String m_fontsName;
    public String m_createdDateTime;
    public String m_modifiedDateTime;
    public int m_status;

    public int getObjectId() {
        return m_ObjectId;
    }

    public void setObjectId(int objectId) {
        m_ObjectId = objectId;
    }

    /**
     * @return The fontId
     */
    public int getFontId() {
        return m_fontId;
    }

    /**
     * @param _fontId
     *          The FontId
     */
    public void setFontId(int _fontId) {
        this.m_fontId = _fontId;
    }

    /**
     * @return The font
     */
    public String getFont() {
        return m_font;
    }

    /**
     * @param _fontsName
     *          The FontName
     */
    public void setFont(String _fontsName) {
        // The value is written to m_font even though the parameter is named _fontsName.
        this.m_font = _fontsName;
    }

    /**
     * @return The fontsPath
     */
    public String getFontListPath() {
        // The accessor pair is named FontListPath but reads and writes m_fontsName.
        return m_fontsName;
    }

    /**
     * @param _fontsPath
     *          The FontsPath
     */
    public void setFontListPath(String _fontsPath) {
        this.m_fontsName = _fontsPath;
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

}
