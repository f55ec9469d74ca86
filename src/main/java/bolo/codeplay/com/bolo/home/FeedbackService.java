/*
 * Sends a caller-supplied JSON payload to one of three fixed endpoints through the inherited
 * jsonObjReq helper. Each call pairs the request with a new BaseParser and passes the caller's
 * ResponseInterface on to receive the result.
 */
package bolo.codeplay.com.bolo.home;

import android.content.Context;

import bolo.codeplay.com.bolo.base.BaseParser;
import bolo.codeplay.com.bolo.base.BaseService;
import bolo.codeplay.com.bolo.base.ResponseInterface;

import org.json.JSONObject;

public class FeedbackService extends BaseService {

    /**
     * Only sendFeedback uses this endpoint; ses uses spanishUrl and sen uses englishUrl.
     */
    private String url = "https://www.api-host.example/api/Feedback.php";
    //For Spanish feedback and English feedback.
    private String englishUrl = "https://www.api-host.example/api/ct_en.php";
    private String spanishUrl = "https://www.api-host.example/api/ct_es.php";

    public void sendFeedback(Context context, JSONObject jsonObject, ResponseInterface r) {
        jsonObjReq(context, url, jsonObject, new BaseParser(), r);
    }

    public void ses(Context context, JSONObject jsonObject, ResponseInterface r) {
        jsonObjReq(context, spanishUrl, jsonObject, new BaseParser(), r);
    }


    public void sen(Context context, JSONObject jsonObject, ResponseInterface r) {
        jsonObjReq(context, englishUrl, jsonObject, new BaseParser(), r);

    }


}
