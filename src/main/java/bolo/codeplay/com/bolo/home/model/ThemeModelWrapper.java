/*
 * Gson fills these package-private fields by name from a response's data object and status flag.
 */
package bolo.codeplay.com.bolo.home.model;

import bolo.codeplay.com.bolo.base.BaseModel;

public class ThemeModelWrapper extends BaseModel{
    ThemesWrapper data;
    boolean status;

    public ThemesWrapper getData() {
        return data;
    }

    public boolean isStatus() {
        return status;
    }

    public void setData(ThemesWrapper data) {
        this.data = data;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
