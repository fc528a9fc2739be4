/*
 * Robolectric tests of the update check the main screens run at launch. They run against a local
 * HttpServer whose /update.json answers with the test's reply, or 404 when reply is null, and
 * counts each request. launchAndAwaitReply launches the app and waits about two seconds for a
 * dialog newer than the one shown before. A newer version brings an update dialog whose positive
 * button opens the store; the same version or an error shows none, and a decline counts toward
 * turning the check off.
 */
package booster.cleaner.optimizer.main;

import booster.cleaner.optimizer.FreshProcess;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import booster.cleaner.optimizer.StartApp;
import booster.cleaner.optimizer.utils.SharedPreferencesFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screens' update check, against update-info JSON served on 127.0.0.1 with the update
 * URL setting pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    private HttpServer server;
    private final AtomicInteger requests = new AtomicInteger();
    /**
     * volatile, and requests atomic, because the server answers on its own thread while the test
     * thread sets reply and reads the count.
     */
    private volatile String reply;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        FreshProcess.reset();
        SharedPreferencesFile.setCountStart(1);
        // Port 0 lets the system pick a free port, which is read back below for the update URL;
        // backlog 0 takes the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/update.json", exchange -> {
            requests.incrementAndGet();
            byte[] body = reply == null ? new byte[0] : reply.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer there is no body, as with the 404; 0 would mean a
            // chunked body of any length.
            exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        SharedPreferencesFile.setUpdateUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/update.json");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void newerVersionShowsUpdateDialogThatLeadsToStore() throws Exception {
        SharedPreferencesFile.setABTestMainScroll(0);
        // The "en" text wins over "default" here; in the second test, with no "en" entry, the
        // default text shows.
        reply = "{\"version\": 1.1, \"en\": \"Faster cleaning\", \"default\": \"New version\"}";
        AlertDialog dialog = (AlertDialog) launchAndAwaitReply();
        assertEquals("A new version is available: 1.1\nFaster cleaning",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        Main.press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=booster.cleaner.optimizer", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void sameVersionOrErrorShowsNothingAndThirdDeclineStopsTheCheck() throws Exception {
        SharedPreferencesFile.setABTestMainScroll(1);
        reply = "{\"version\": 1.0, \"default\": \"Same\"}";
        assertNull(launchAndAwaitReply());
        reply = null;
        assertNull(launchAndAwaitReply());

        reply = "{\"version\": 2.0, \"default\": \"New version\"}";
        // With two declines already counted, this decline turns the check off, so the fourth
        // launch sends no request and the count stays at 3 from the first three launches.
        SharedPreferencesFile.setCountDialogUpdate(2);
        Dialog dialog = launchAndAwaitReply();
        assertEquals("A new version is available: 2.0\nNew version",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        Main.press((AlertDialog) dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(SharedPreferencesFile.getCheckUpdate());
        StartApp.launch();
        assertEquals(3, requests.get());
    }

    /** Starts the app and waits for its update request; returns the dialog then shown, or null. */
    private Dialog launchAndAwaitReply() throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        main = StartApp.launch();
        // Up to 40 rounds of 50 ms, about 2 s; the newest dialog is compared by identity with the
        // one shown before launch.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            if (ShadowDialog.getLatestDialog() != before) {
                return ShadowDialog.getLatestDialog();
            }
        }
        return null;
    }
}
