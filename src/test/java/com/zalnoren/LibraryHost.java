/*
 * Runs the library end to end under Robolectric: it stores subscription preferences, feeds two
 * Firebase tokens to the instance-ID service, then has a screen load an event and a game through
 * ActivityContainer, printing what the local web service received and what each load parsed. The
 * web service is created before the try and stopped in finally, so its port is freed even when a
 * step throws.
 */
package com.zalnoren;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zalnoren.library.R;
import com.zalnoren.services.ExposureFirebaseInstanceIDService;
import com.zalnoren.utilities.ActivityContainer;
import com.zalnoren.utilities.Urls;
import com.zalnoren.utilities.Utility;
import com.zalnoren.webservice.TournamentWebService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the library in its host (Android, here Robolectric): this class plays Firebase and an app
 * screen, and the web service stand-in answers. Start it with: mvn test -Dtest=LibraryHost
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryHost {

    @Test
    public void run() throws Exception {
        ScreenActivity screen = Robolectric.buildActivity(ScreenActivity.class).setup().get();
        // The web service binds the host and port of the base URL, so it must run before any
        // request is made.
        TournamentWebService webService = new TournamentWebService(Urls.getBaseUrl(screen), screen.getString(R.string.baseApiUrl));
        try {
            // What the app's settings screen stores
            Utility.saveUserPreference("SUBSCRIPTION_PHONE_NUMBER", "+1 555-0100", screen);
            Utility.saveUserPreference("SUBSCRIPTION_CARRIER_EMAIL", "vtext.com", screen);
            Utility.saveUserPreference("SUBSCRIPTION_EMAIL", "fan@example.com", screen);
            Utility.saveUserPreference("SUBSCRIPTION_TYPE_ID", "1", screen);

            // Firebase issues a token, then a new one
            ExposureFirebaseInstanceIDService service = Robolectric.setupService(ExposureFirebaseInstanceIDService.class);
            // Order matters: the second refresh goes out with the first token as its oldtoken.
            for (String token : new String[] {"first-token", "second-token"}) {
                FirebaseInstanceId.getInstance().setToken(token);
                service.onTokenRefresh();
            }
            System.out.println("Web service received: " + webService.requests);
            System.out.println("Topics subscribed: " + FirebaseMessaging.getInstance().getTopics());

            // An app screen loads its data
            ActivityContainer container = new ActivityContainer(screen);
            container.dataCallback = screen;
            String[][] loads = {{"event", Urls.getEventUrl(12, screen)}, {"game", Urls.getGameUrl(7, screen)}};
            for (String[] load : loads) {
                container.key = load[0];
                container.url = load[1];
                // Clearing data makes the wait below end on this load's result, not the previous
                // one.
                screen.data = null;
                container.loadData();
                // loadData returns before the result arrives; idleUntil pumps the main looper,
                // where the callback runs, for up to five seconds.
                ScreenActivity.idleUntil(() -> screen.data != null);
                System.out.println("Loaded " + screen.key + ": " + screen.data);
                System.out.println("Parsed: " + container.parseResponse());
            }
        } finally {
            webService.stop();
        }
    }
}
