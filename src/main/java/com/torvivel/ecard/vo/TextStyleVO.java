/*
 * Holds a text style and converts it to and from a JSON string with Gson.
 */
package com.torvivel.ecard.vo;

import com.google.gson.Gson;

import java.io.Serializable;

public class TextStyleVO implements Serializable {

    public int m_id;
    public String m_color;
    public String m_font;
    /**
     * For any key missing from the JSON, create keeps these defaults: 0 for bold and italic, and
     * "CENTER" for alignment. This works because Gson builds the object through the implicit
     * no-argument constructor.
     */
    public int m_isBold=0;
    public int m_isItalic=0;
    public String m_textAlignment = "CENTER";
    public int m_opacity;

    public int get_isBold() {
        return m_isBold;
    }

    public void set_isBold(int m_isBold) {
        this.m_isBold = m_isBold;
    }

    public int get_isItalic() {
        return m_isItalic;
    }

    public void set_isItalic(int m_isItalic) {
        this.m_isItalic = m_isItalic;
    }

    public String get_textAlignment() {
        return m_textAlignment;
    }

    public void set_textAlignment(String m_textAlignment) {
        this.m_textAlignment = m_textAlignment;
    }

    public String get_font() {
        return m_font;
    }

    public void set_font(String _font) {
        this.m_font = _font;
    }

    public String get_color() {
        return m_color;
    }

    public void set_color(String _color) {
        this.m_color = _color;
    }

    public int getId() {
        return m_id;
    }

    public void setId(int _id) {
        this.m_id = _id;
    }

    public int getOpacity() {
        return m_opacity;
    }

    public void setOpacity(int _opacity) {
        this.m_opacity = _opacity;
    }

    public String serialize() {
        Gson gson = new Gson();
        // Gson writes each non-transient field under its Java name, such as m_color. Renaming a
        // field therefore changes its key, and older stored strings will no longer fill it.
        String textStyleStr = gson.toJson(this);
        return textStyleStr;
    }

    public static TextStyleVO create(String textStyleStr) {
        Gson gson = new Gson();
        // Malformed JSON makes Gson throw JsonSyntaxException, and this method does not catch it.
        TextStyleVO textStyleObj = gson.fromJson(textStyleStr, TextStyleVO.class);
        return textStyleObj;
    }
}
