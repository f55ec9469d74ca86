/*
 * Uploads a phone number's image to a remote service in two steps. It first posts the number to
 * ask whether the server needs a cached copy, and only when the reply's data.isCacheNeeded is true
 * does it Base64-encode the bytes and post them with the number. Both requests go through the
 * inherited jsonObjReq with a BaseParser, and the reply to the upload is ignored. One lazily
 * created instance is shared through sharedInstance.
 */
package bolo.codeplay.com.bolo.imageSync;

import android.content.Context;
import android.util.Base64;

import bolo.codeplay.com.bolo.base.BaseModel;
import bolo.codeplay.com.bolo.base.BaseParser;
import bolo.codeplay.com.bolo.base.BaseService;
import bolo.codeplay.com.bolo.base.ResponseInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncImage extends BaseService{
private static final String BASE_URL = "https://api.image-sync.example:8087/";
private static final String CHECK_IF_NEEDED_URL = BASE_URL + "checkIfUpdateNeeded";
private static final String IMAGE_SYNC_URL = BASE_URL + "update";
private static SyncImage instance;
/**
 * Creates the instance on the first call and returns that same object on later calls.
 */
public static SyncImage sharedInstance(){
    if(instance  == null){
        instance = new SyncImage();
    }
    return instance;
}

/**
 * The bytes are captured by the callback and encoded only after the server answers that an image
 * is needed, so no encoding work happens for numbers already cached.
 */
public void sync(Context context,String number, byte[] bytes){
    try {
        JSONObject object = new JSONObject();
        try { object.put("phnNumber", number); } catch (JSONException e) { e.printStackTrace(); }
        jsonObjReq(context,CHECK_IF_NEEDED_URL, object, new BaseParser(), new ResponseInterface() {
            @Override
            public void onResponse(BaseModel model, String response) {
                try {
                    if (response != null) {
                        // A reply without a "data" object or an "isCacheNeeded" key throws
                        // JSONException, which the outer catch absorbs, so nothing is uploaded.
                        if (new JSONObject(response).getJSONObject("data").getBoolean("isCacheNeeded")) {
                            JSONObject object = new JSONObject();
                            try {
                                object.put("phnNumber", number);
                                object.put("base64Image", bitmapToString(bytes));
                                startSync(context,object);
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                } catch (JSONException e) { e.printStackTrace(); }
            }
        });
    } catch (Exception ignored) {
    }
}

private String bitmapToString(byte[] image) {
    // Base64.DEFAULT wraps the output with line breaks every 76 characters, and the server
    // receives the text in that form.
    return Base64.encodeToString(image, Base64.DEFAULT);
}

private void startSync(Context context,JSONObject object){
    try {
        jsonObjReq(context,IMAGE_SYNC_URL, object, new BaseParser(), new ResponseInterface() {
            @Override
            public void onResponse(BaseModel model, String response) {
            }
        });
    } catch (Exception ignored) {
    }
}
}
