package server;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the server stand-in on a free loopback port for a test and waits for its answers; makes
 * Picasso fetch nothing from outside and record which image each view was given.
 */
public class Servers {

    private static final List<String> images = new ArrayList<>();

    public static AppServer start() throws IOException {
        AppServer server = new AppServer();
        System.setProperty("bolo.server", server.url());
        return server;
    }

    public static void stop(AppServer server) {
        server.stop();
        System.clearProperty("bolo.server");
    }

    /** Runs the main looper until done holds (at most about 5 s). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Installs the tests' Picasso in place of the app's; the images it was asked for since this call (uri, or resource id). */
    public static List<String> picasso() {
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", new Picasso.Builder(RuntimeEnvironment.getApplication())
                .downloader(new Downloader() {
                    @Override
                    public okhttp3.Response load(okhttp3.Request request) throws IOException {
                        throw new IOException("no outside fetch in tests");
                    }

                    @Override
                    public void shutdown() {
                    }
                })
                .requestTransformer(request -> {
                    images.add(request.uri != null ? request.uri.toString() : String.valueOf(request.resourceId));
                    return request;
                }).build());
        images.clear();
        return images;
    }
}
