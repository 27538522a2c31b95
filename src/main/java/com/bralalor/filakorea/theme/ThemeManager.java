/*
 * Keeps one shared ColorTheme: getTheme builds the default theme on its first call and returns
 * that same object afterwards.
 */
package com.bralalor.filakorea.theme;

import com.bralalor.filakorea.model.ColorTheme;

/**
 * Theme manager
 */
public class ThemeManager {

    // Instance
    public static volatile ThemeManager instance = new ThemeManager();

    // ColorTheme
    private ColorTheme theme;

    /**
     * Singleton pattern
     */
    private ThemeManager() {

    }

    /**
     * @return instance
     */
    public static ThemeManager getInstance() {
        // The instance is created eagerly, so this branch only runs if the public field was set to
        // null.
        if (instance == null) {
            instance = new ThemeManager();
        }
        return instance;
    }

    /**
     * Black text on a white background, with one shared accent and primary color carrying white
     * text.
     */
    private ColorTheme createDefaultTheme() {
        ColorTheme theme = new ColorTheme();
        theme.setTextColor("#000000");
        theme.setBackgroundColor("#ffffff");
        theme.setAccentColor("#EC174F");
        theme.setAccentTextColor("#ffffff");
        theme.setPrimaryColor("#EC174F");
        theme.setPrimaryTextColor("#ffffff");

        return theme;
    }

    public ColorTheme getTheme() {
        if (theme == null) {
            theme = createDefaultTheme();
        }
        return theme;
    }
}
