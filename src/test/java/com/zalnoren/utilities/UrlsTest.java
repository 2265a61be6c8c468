/*
 * Pins the exact URLs that Urls builds: a shared prefix of API base, application id, source and
 * token, then each endpoint's own form-encoded parameters. setUp sets a token holding a slash and
 * a space so its encoding shows in every expected string.
 */
package com.zalnoren.utilities;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;
import com.zalnoren.ScreenActivity;
import com.zalnoren.adapters.GameRowListAdapter.SortOrder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UrlsTest {
    private static final String API = "http://localhost:47811/api/";
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        FirebaseInstanceId.getInstance().setToken("a/b c");
    }

    @Test
    public void buildsSharedPrefixThenOwnEncodedParameters() {
        // Form encoding turns / into %2F, a space into +, + into %2B and @ into %40.
        assertEquals(API + "subscriptions?applicationid=1&source=2&token=a%2Fb+c&eventid=7&number=%2B1+555&email=a%40b.c",
                Urls.getEventSubscriptionsUrl(7, "+1 555", "a@b.c", context));
    }

    @Test
    public void leavesOutIdsOfZeroOrLessNullStringsAndMissingToken() {
        FirebaseInstanceId.getInstance().setToken(null);
        // Zero and negative ids, null strings and a missing token are left out; the boolean is
        // still sent.
        assertEquals(API + "subscriptions?applicationid=1&source=2&active=false",
                Urls.getSubscriptionUrl(0, -1, null, null, null, false, -1, context));
    }

    @Test
    public void gamesUrlMapsSortOrderAndAddsOptionalParameters() {
        String games = API + "games?applicationid=1&source=2&token=a%2Fb+c&eventid=3&sort=";
        assertEquals(games + "Location", Urls.getGamesUrl(3, 0, null, 0, 0, SortOrder.Location, context));
        assertEquals(games + "Date", Urls.getGamesUrl(3, 0, null, 0, 0, SortOrder.Date, context));
        // A null sort order falls back to DateTime.
        assertEquals(games + "DateTime", Urls.getGamesUrl(3, 0, null, 0, 0, null, context));
        // Positive ids and a date are appended after sort, in this order.
        assertEquals(games + "DateTime&divisionid=4&divisionteamid=5&date=1%2F2%2F2026&venuelocationid=6",
                Urls.getGamesUrl(3, 4, "1/2/2026", 5, 6, SortOrder.DateTime, context));
    }

    @Test
    public void gameUrlTakesEventIdFromEventActivity() {
        ScreenActivity screen = Robolectric.buildActivity(ScreenActivity.class).setup().get();
        // Event id 12 comes from the screen's getEvent, not from an argument.
        assertEquals(API + "games?applicationid=1&source=2&token=a%2Fb+c&gameId=9&eventid=12", Urls.getGameUrl(9, screen));
    }
}
