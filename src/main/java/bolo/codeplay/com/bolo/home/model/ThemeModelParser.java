/*
 * Turns a JSON response into a ThemeModelWrapper by passing its string form to the inherited Gson
 * instance.
 */
package bolo.codeplay.com.bolo.home.model;

import bolo.codeplay.com.bolo.base.BaseModel;
import bolo.codeplay.com.bolo.base.BaseParser;

import org.json.JSONObject;

public class ThemeModelParser extends BaseParser {
    @Override
    public BaseModel parseResponse(JSONObject json) {
        return gson.fromJson(json.toString(), ThemeModelWrapper.class);
    }
}
