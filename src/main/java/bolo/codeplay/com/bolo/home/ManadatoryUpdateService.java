/*
 * Fetches a fixed JSON resource through the inherited jsonGetReq helper, with no request body, and
 * hands a new BaseParser and the given ResponseInterface along with it.
 */
package bolo.codeplay.com.bolo.home;

import android.content.Context;

import bolo.codeplay.com.bolo.base.BaseParser;
import bolo.codeplay.com.bolo.base.BaseService;
import bolo.codeplay.com.bolo.base.ResponseInterface;

public class ManadatoryUpdateService extends BaseService {

    public void manadatoryUpdate(Context context, ResponseInterface r) {
        String URL = "https://updates.api-host.example/api/MandatoryUpdate.json";
        jsonGetReq(context, URL, new BaseParser(), r);
    }

}
