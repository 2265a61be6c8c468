/*
 * Drives ActivityContainer's load cycle against the local web service: callback delivery on the
 * main thread, parsing, the no-network and error dialogs, the delay, and a body that is not JSON.
 * setUp points the container at event 5 under key "event" with the screen as callback, and clears
 * the Firebase token, which leaves the token out of URLs.
 */
package com.zalnoren.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.firebase.crash.FirebaseCrash;
import com.google.firebase.iid.FirebaseInstanceId;
import com.sun.net.httpserver.HttpServer;
import com.zalnoren.ScreenActivity;
import com.zalnoren.library.R;
import com.zalnoren.webservice.TournamentWebService;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.net.InetSocketAddress;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ActivityContainerTest {
    private ScreenActivity screen;
    private TournamentWebService webService;
    private ActivityContainer container;

    @Before
    public void setUp() throws Exception {
        screen = Robolectric.buildActivity(ScreenActivity.class).setup().get();
        webService = new TournamentWebService(Urls.getBaseUrl(screen), screen.getString(R.string.baseApiUrl));
        FirebaseInstanceId.getInstance().setToken(null);
        container = new ActivityContainer(screen);
        container.url = Urls.getEventUrl(5, screen);
        container.key = "event";
        container.dataCallback = screen;
    }

    @After
    public void tearDown() {
        webService.stop();
    }

    private void assertDialog(int message) {
        // Compares with the string resource, so the tests hold whatever its wording.
        assertEquals(screen.getString(message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void loadHandsKeyAndBodyToCallbackOnMainThread() throws Exception {
        container.loadData();
        ScreenActivity.idleUntil(() -> screen.data != null);

        assertEquals("event", screen.key);
        // The web service echoes the request as JSON, so the body is the recorded request's text.
        assertEquals(webService.requests.get(0).toString(), screen.data);
        assertSame(Looper.getMainLooper(), screen.looper);
    }

    @Test
    public void parseResponseGivesNullBeforeLoadThenJsonThatWasSent() throws Exception {
        // With nothing loaded yet, parsing gives null instead of throwing.
        assertNull(container.parseResponse());
        container.loadData();
        ScreenActivity.idleUntil(() -> screen.data != null);

        JSONObject json = (JSONObject) container.parseResponse();
        assertEquals("events", json.getString("endpoint"));
        // Query values come back as strings once the web service decodes them, hence "5".
        assertEquals("5", json.getJSONObject("parameters").getString("eventId"));
    }

    @Test
    public void noNetworkShowsConnectionErrorAndSendsNothing() {
        // No active network makes loadData show the error at once without starting a request, so
        // no wait is needed.
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        container.loadData();

        assertDialog(R.string.connectionerror);
        assertTrue(webService.requests.isEmpty());
    }

    @Test
    public void errorStatusOrStoppedServiceShowsConnectionError() throws Exception {
        // HttpServer answers a path outside the web service's API context with 404, which
        // RestClient turns into null.
        container.url = Urls.getBaseUrl(screen) + "/missing";
        container.loadData();
        ScreenActivity.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertDialog(R.string.connectionerror);

        // Clears the first dialog so the next wait sees only the second.
        ShadowAlertDialog.reset();
        // With the server stopped the connection is refused, and RestClient's IOException branch
        // gives null.
        webService.stop();
        container.url = Urls.getEventUrl(5, screen);
        container.loadData();
        ScreenActivity.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertDialog(R.string.connectionerror);
        // Neither failure reaches the callback.
        assertNull(screen.data);
    }

    @Test
    public void delayHoldsCallbackBackUntilItHasPassed() {
        // The background work runs inline, leaving only the delayed callback on the main looper,
        // so virtual time can be stepped exactly.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        container.setDelay(500);
        container.loadData();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertNull(screen.data);
        // One more millisecond reaches the 500 ms delay, and the callback runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertNotNull(screen.data);
    }

    @Test
    public void bodyThatIsNotJsonShowsUnhandledErrorReportsAndGivesNull() throws Exception {
        // Port 0 picks a free port; this server answers every path with 200 and five bytes of
        // broken JSON.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 5);
            exchange.getResponseBody().write("{oops".getBytes("UTF-8"));
            exchange.close();
        });
        server.start();
        container.url = "http://localhost:" + server.getAddress().getPort() + "/";
        container.loadData();
        ScreenActivity.idleUntil(() -> screen.data != null);
        server.stop(0);
        // Cleared after the load so only reports from parseResponse count.
        FirebaseCrash.reports.clear();

        assertNull(container.parseResponse());
        assertDialog(R.string.unhandlederror);
        // The raw body is the last log entry, and the JSONException the first report.
        assertEquals("{oops", FirebaseCrash.logs.get(FirebaseCrash.logs.size() - 1));
        assertTrue(FirebaseCrash.reports.get(0) instanceof JSONException);
    }
}
