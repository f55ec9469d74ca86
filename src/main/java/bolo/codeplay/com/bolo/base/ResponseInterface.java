package bolo.codeplay.com.bolo.base;

public interface ResponseInterface {
    /**
     * model is null when the request failed; response is the raw body, or null.
     */
    void onResponse(BaseModel model, String response);
}
