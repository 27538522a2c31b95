package com.bralalor.filakorea.model;

import java.io.Serializable;

/**
 * Holds six colour strings in "#RRGGBB" form, as ThemeManager fills them; nothing checks the
 * format. Getters exist only for the text, background and accent-text colours. Primary,
 * primary-text and accent are set but not read through this class. All fields are Strings, so
 * default serialization covers them.
 */
public class ColorTheme implements Serializable {
    private String primaryColor;
    private String primaryTextColor;
    private String textColor;
    private String backgroundColor;
    private String accentColor;
    private String accentTextColor;


    /**
     * @return the textColor
     */
    public String getTextColor() {
        return textColor;
    }

    /**
     * @param primaryColor the primaryColor to set
     */
    public void setPrimaryColor(String primaryColor) {
        this.primaryColor = primaryColor;
    }

    /**
     * @return the backgroundColor
     */
    public String getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * @param primaryTextColor the primaryTextColor to set
     */
    public void setPrimaryTextColor(String primaryTextColor) {
        this.primaryTextColor = primaryTextColor;
    }

    public String getAccentTextColor() {
        return accentTextColor;
    }


    /**
     * @param textColor the textColor to set
     */
    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    /**
     * @param backgroundColor the backgroundColor to set
     */
    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * @param accentColor the accentColor to set
     */
    public void setAccentColor(String accentColor) {
        this.accentColor = accentColor;
    }

    /**
     * @param accentTextColor the accentTextColor to set
     */
    public void setAccentTextColor(String accentTextColor) {
        this.accentTextColor = accentTextColor;
    }

}
