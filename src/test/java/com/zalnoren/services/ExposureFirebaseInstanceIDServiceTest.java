/*
 * Checks what the instance-ID service does on a token refresh: the topic it subscribes, the
 * subscription it posts to the local web service, and the token it saves. setUp clears the shared
 * topic set and stores the phone, carrier and email each test expects to see sent; the web service
 * records every request as JSON with its method, endpoint and decoded parameters.
 */
package com.zalnoren.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zalnoren.library.R;
import com.zalnoren.utilities.Urls;
import com.zalnoren.utilities.Utility;
import com.zalnoren.webservice.TournamentWebService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ExposureFirebaseInstanceIDServiceTest {
    private ExposureFirebaseInstanceIDService service;
    private TournamentWebService webService;

    @Before
    public void setUp() throws Exception {
        service = Robolectric.setupService(ExposureFirebaseInstanceIDService.class);
        webService = new TournamentWebService(Urls.getBaseUrl(service), service.getString(R.string.baseApiUrl));
        // Topics live in a singleton, so an earlier test's topics could remain without this clear.
        FirebaseMessaging.getInstance().getTopics().clear();
        Utility.saveUserPreference("SUBSCRIPTION_PHONE_NUMBER", "+1 555-0100", service);
        Utility.saveUserPreference("SUBSCRIPTION_CARRIER_EMAIL", "vtext.com", service);
        Utility.saveUserPreference("SUBSCRIPTION_EMAIL", "fan@example.com", service);
    }

    @After
    public void tearDown() {
        // Frees the port so the next test's web service can bind it.
        webService.stop();
    }

    /**
     * Same order as a real refresh: the token is in place before the service is told.
     */
    private void refresh(String token) {
        FirebaseInstanceId.getInstance().setToken(token);
        service.onTokenRefresh();
    }

    @Test
    public void refreshSubscribesTopicAndPostsStoredSubscriptionWithPreviousToken() throws Exception {
        Utility.saveUserPreference("SUBSCRIPTION_TYPE_ID", "2", service);
        refresh("first");
        refresh("second");

        // Two refreshes still leave exactly one topic.
        assertEquals(Collections.singleton("com.zalnoren.socalfroggs"), FirebaseMessaging.getInstance().getTopics());
        // The first refresh has no previous token, so no oldtoken is sent.
        assertFalse(webService.requests.get(0).getJSONObject("parameters").has("oldtoken"));
        JSONObject request = webService.requests.get(1);
        assertEquals("POST", request.getString("method"));
        assertEquals("subscriptions", request.getString("endpoint"));
        JSONObject parameters = request.getJSONObject("parameters");
        assertEquals("+1 555-0100", parameters.getString("number"));
        assertEquals("vtext.com", parameters.getString("carrier"));
        assertEquals("fan@example.com", parameters.getString("email"));
        assertEquals("2", parameters.getString("type"));
        assertEquals("true", parameters.getString("active"));
        // The second request carries the new token with the first as oldtoken, and the new one is
        // the one saved.
        assertEquals("second", parameters.getString("token"));
        assertEquals("first", parameters.getString("oldtoken"));
        assertEquals("second", Utility.getUserPreference("SUBSCRIPTIONS_REGISTRATION_TOKEN", service));
    }

    @Test
    public void nullTokenSubscribesSendsAndSavesNothing() {
        // A null token, as before one is issued, must give no topic, no request and no saved
        // token.
        refresh(null);

        assertTrue(FirebaseMessaging.getInstance().getTopics().isEmpty());
        assertTrue(webService.requests.isEmpty());
        assertNull(Utility.getUserPreference("SUBSCRIPTIONS_REGISTRATION_TOKEN", service));
    }

    @Test
    public void noStoredTypeLeavesTypeOutAndNotificationsOffSendInactive() throws Exception {
        shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        refresh("token");

        JSONObject parameters = webService.requests.get(0).getJSONObject("parameters");
        // No type was stored in this test, so the parameter is missing rather than empty.
        assertFalse(parameters.has("type"));
        assertEquals("false", parameters.getString("active"));
    }
}
