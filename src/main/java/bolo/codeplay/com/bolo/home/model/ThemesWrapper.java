/*
 * Holds the list of themes, read through getThemes, which returns null until the field is filled.
 */
package bolo.codeplay.com.bolo.home.model;

import java.util.List;

public class ThemesWrapper {
    List<ThemeModel> themes;

    public List<ThemeModel> getThemes() {
        return themes;
    }
}
