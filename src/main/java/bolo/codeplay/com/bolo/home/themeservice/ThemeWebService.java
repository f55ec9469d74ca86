package bolo.codeplay.com.bolo.home.themeservice;

import android.content.Context;

import bolo.codeplay.com.bolo.base.BaseService;
import bolo.codeplay.com.bolo.base.ResponseInterface;
import bolo.codeplay.com.bolo.home.model.ThemeModelParser;

public class ThemeWebService extends BaseService {

    /**
     * The server's themes of one type (its file name, e.g. caller_theme.json), handed to r as a
     * ThemeModelWrapper; null when the request fails.
     */
    public void getThemes(Context context, String typeFile, ResponseInterface r) {
        jsonGetReq(context, "https://theme.app.example/themes/" + typeFile, new ThemeModelParser(), r);
    }
}
