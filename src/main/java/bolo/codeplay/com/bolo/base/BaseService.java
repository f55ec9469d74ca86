/*
 * Runs JSON GET and POST requests on one static background thread and posts the outcome to a
 * ResponseInterface on the main thread. Both public methods go through request. request rewrites
 * the URL through serverUrl, sends the body as UTF-8 JSON when there is one, and parses only 2xx
 * bodies with the caller's parser. Because the executor is static and single-threaded, requests
 * from all instances run one at a time in the order they were sent.
 */
package bolo.codeplay.com.bolo.base;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP off the main thread; the parsed result is handed on on the main thread.
 * The system property bolo.server (e.g. http://127.0.0.1:8080), when set, replaces the scheme,
 * host and port of every URL, so that runs and tests reach a server on this machine.
 */
public class BaseService {

    private static final String TAG = "BaseService";
    /**
     * Shared by all instances; a slow request delays every request queued after it.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void jsonGetReq(Context context, String url, BaseParser parser, ResponseInterface responseInterface) {
        request(url, null, parser, responseInterface);
    }

    public void jsonObjReq(Context context, String url, JSONObject body, BaseParser parser, ResponseInterface responseInterface) {
        request(url, body, parser, responseInterface);
    }

    /**
     * Only the scheme and authority are swapped; the path and query of the original URL are kept.
     * Package-private and static so tests in this package can call it directly.
     */
    static String serverUrl(String url) {
        String server = System.getProperty("bolo.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        Uri uri = Uri.parse(url);
        Uri base = Uri.parse(server);
        return uri.buildUpon().scheme(base.getScheme()).encodedAuthority(base.getEncodedAuthority()).build().toString();
    }

    private void request(String url, JSONObject body, BaseParser parser, ResponseInterface responseInterface) {
        executor.execute(() -> {
            BaseModel model = null;
            String response = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl(url)).openConnection();
                // 15-second limits. A timeout throws, is logged, and the callback gets null for
                // both values.
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                // Without a body the connection keeps its default GET.
                if (body != null) {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                    }
                }
                // Integer division keeps the hundreds digit: 204 gives 2 and is read, 404 gives 4
                // and leaves both results null. An empty 2xx body sets response, but the
                // JSONObject constructor throws, so the model stays null.
                if (connection.getResponseCode() / 100 == 2) {
                    try (InputStream in = connection.getInputStream()) {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        // Copies 4096-byte chunks until read returns -1 at end of stream.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            bytes.write(buffer, 0, n);
                        }
                        response = bytes.toString("UTF-8");
                    }
                    model = parser.parseResponse(new JSONObject(response));
                }
                connection.disconnect();
            } catch (Exception e) {
                Log.e(TAG, "request failed: " + url, e);
            }
            // Copied into finals for the lambda. Response can be non-null while the model is null
            // when parsing failed.
            final BaseModel result = model;
            final String raw = response;
            // With no callback the request still runs and its result is dropped.
            if (responseInterface != null) {
                mainHandler.post(() -> responseInterface.onResponse(result, raw));
            }
        });
    }
}
