package server;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/** Starts the server stand-in on a free loopback port for a test and waits for its answers. */
public class Servers {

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
}
