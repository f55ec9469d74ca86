/*
 * Base parser that returns an empty BaseModel. Subclasses override it and share the Gson.
 */
package bolo.codeplay.com.bolo.base;

import com.google.gson.Gson;

import org.json.JSONObject;

public class BaseParser {

    protected Gson gson = new Gson();

    public BaseModel parseResponse(JSONObject json) {
        return new BaseModel();
    }
}
