/*
 * Builds the query URLs for each API endpoint. CreateUrl starts each one with the base URL, the
 * API path, the endpoint name, applicationid, source=2 and, when a Firebase token exists, the
 * encoded token. Each public method then appends its own &name=value pairs, so they all rely on
 * the ? written there. Ids are appended as decimal text, and many filters are omitted when the id
 * is 0 or less or the string is null.
 */
package com.zalnoren.utilities;

import android.content.Context;

import com.zalnoren.activities.IEventActivity;
import com.zalnoren.adapters.GameRowListAdapter;
import com.zalnoren.library.R;
import com.google.firebase.crash.FirebaseCrash;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Urls {

    public static String getBaseUrl(Context context) {

        return context.getString(R.string.baseUrl);
    }

    public static String getBaseApiUrl(Context context) {

        // Both parts come from string resources and are joined with no separator, so the resource
        // values must supply any slash between them.
        return getBaseUrl(context) + context.getString(R.string.baseApiUrl);
    }

    private static StringBuilder CreateUrl(String apiExt, Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append(Urls.getBaseApiUrl(context));
        // For example, apiExt "games" gives
        // <baseUrl><baseApiUrl>/games?applicationid=<id>&source=2 before the token.
        sb.append("/" + apiExt);

        sb.append("?applicationid=" + Config.getApplicationId(context));
        sb.append("&source=2");

        // The token is fetched on every call, so URLs built before and after a token refresh
        // differ in their token value.
        String token = FirebaseInstanceId.getInstance().getToken();

        if (token != null) {
            sb.append("&token=");

            // UTF-8 is a charset every Java platform must support, so this catch branch is not
            // expected to run.
            try {
                sb.append(URLEncoder.encode(token, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                FirebaseCrash.report(e);
            }
        }

        return sb;
    }

    public static String getApplicationsUrl(String sportType, Context context) {
        StringBuilder sb = CreateUrl("applications", context);

        if(sportType != null) {
            sb.append("&sporttype=");
            // sportType is appended as given, without encoding, so it must already be query-safe.
            sb.append(sportType);
        }

        return sb.toString();
    }

    public static String getEventUrl(int eventId, Context context) {

        StringBuilder sb = CreateUrl("events", context);
        sb.append("&eventId=");
        sb.append(eventId);

        return sb.toString();
    }

    public static String getGameRostersUrl(int gameId, Context context) {
        StringBuilder sb = CreateUrl("gamerosters", context);
        sb.append("&gameid=");
        sb.append(gameId);

        return sb.toString();
    }

    public static String getTeamRosterUrl(int teamId, Context context) {
        StringBuilder sb = CreateUrl("teamroster", context);
        sb.append("&teamid=");
        sb.append(teamId);

        return sb.toString();
    }

    public static String getEventTeamsUrl(String searchToken, int eventId, Context context){

        StringBuilder sb = CreateUrl("eventteams", context);

        // A null search token leaves that filter out; eventid is always sent.
        if(searchToken != null){
            sb.append("&searchtoken=");
            try {
                sb.append(URLEncoder.encode(searchToken, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        sb.append("&eventid=");
        sb.append(eventId);
        return sb.toString();
    }

    public static String getEventDivisionsUrl(int eventId, Context context){

        StringBuilder sb = CreateUrl("divisions", context);
        sb.append("&eventid=");
        sb.append(eventId);

        return sb.toString();
    }

    public static String getEventDocumentsUrl(int eventId, Context context){

        StringBuilder sb = CreateUrl("documents", context);
        sb.append("&eventid=");
        sb.append(eventId);

        return sb.toString();
    }

    public static String getEventMessagesUrl(int eventId, Context context){

        StringBuilder sb = CreateUrl("messages", context);
        // An eventId of 0 or less leaves the eventid parameter out.
        if(eventId > 0) {
            sb.append("&eventid=");
            sb.append(eventId);
        }

        return sb.toString();
    }

    public static String getEventMessageUrl(int messageId, Context context){

        // This uses the same messages endpoint as above, selected by messageid instead of eventid.
        StringBuilder sb = CreateUrl("messages", context);
        sb.append("&messageid=");
        sb.append(messageId);

        return sb.toString();
    }

    public static String getEventSponsorsUrl(int eventId, Context context){

        StringBuilder sb = CreateUrl("sponsors", context);
        sb.append("&eventid=");
        sb.append(eventId);

        return sb.toString();
    }

    public static String getGameDocuments(int gameId, Context context){

        StringBuilder sb = CreateUrl("gamedocuments", context);
        sb.append("&gameid=");
        sb.append(gameId);

        return sb.toString();
    }

    public static String getEventSubscriptionsUrl(int eventId, String number, String email, Context context){

        StringBuilder sb = CreateUrl("subscriptions", context);

        // eventid, number and email are each optional: ids of 0 or less and null strings are
        // omitted.
        if(eventId > 0) {
            sb.append("&eventid=");
            sb.append(eventId);
        }

        if(number != null){
            sb.append("&number=");
            try {
                sb.append(URLEncoder.encode(number, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                FirebaseCrash.report(e);
            }
        }

        if(email != null){
            sb.append("&email=");
            try {
                sb.append(URLEncoder.encode(email, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                FirebaseCrash.report(e);
            }
        }

        return sb.toString();
    }

    /**
     * Builds the subscription request sent on a token refresh. For example, teamId 0, eventId 0,
     * number "555 1234", type -1 and notifications true yield ...&number=555+1234&active=true,
     * plus email and oldtoken when set, because URLEncoder turns spaces into +.
     */
    public static String getSubscriptionUrl(int teamId, int eventId, String number, String carrier, String email, boolean notifications,int type, Context context){

        StringBuilder sb = CreateUrl("subscriptions", context);

        if(teamId > 0) {
            sb.append("&teamid=");
            sb.append(teamId);
        }

        if(eventId > 0) {
            sb.append("&eventid=");
            sb.append(eventId);
        }

        if(number != null){
            sb.append("&number=");
            try {
                sb.append(URLEncoder.encode(number, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                FirebaseCrash.report(e);
            }
        }

        if(carrier != null){
            sb.append("&carrier=");
            // carrier is appended without encoding, unlike number and email.
            sb.append(carrier);
        }

        if(email != null){
            sb.append("&email=");
            try {
                sb.append(URLEncoder.encode(email, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                FirebaseCrash.report(e);
            }
        }

        // -1 means no type, so a type of 0 is still sent.
        if(type > -1){
            sb.append("&type=");
            sb.append(type);
        }

        // active is always present, as the literal true or false.
        sb.append("&active=");
        sb.append(notifications);

        // This reads the preference that ExposureFirebaseInstanceIDService writes after building
        // this URL. During a refresh it therefore holds the previous token, while CreateUrl has
        // already added the new one.
        String oldToken = Utility.getUserPreference("SUBSCRIPTIONS_REGISTRATION_TOKEN", context);

        if(oldToken != null) {
            sb.append("&oldtoken=");
            try {
                sb.append(URLEncoder.encode(oldToken, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                FirebaseCrash.report(e);
            }
        }

        return sb.toString();
    }

    public static String getDivisionPoolsUrl(int divisionId, int divisionTeamId, Context context){

        StringBuilder sb = CreateUrl("pools", context);
        sb.append("&divisionid=");
        sb.append(divisionId);

        if(divisionTeamId > 0) {
            sb.append("&teamid=");
            sb.append(divisionTeamId);
        }

        return sb.toString();
    }

    public static String getDivisionTeamsUrl(int divisionId, Context context){

        StringBuilder sb = CreateUrl("divisionteams", context);
        sb.append("&divisionId=");
        sb.append(divisionId);

        return sb.toString();
    }

    public static String getTeamUrl(int divisionId, int teamId, Context context){

        // Uses the eventteams endpoint like getEventTeamsUrl, but filters by division and team
        // instead of by event.
        StringBuilder sb = CreateUrl("eventteams", context);
        sb.append("&divisionId=");
        sb.append(divisionId);
        sb.append("&teamId=");
        sb.append(teamId);

        return sb.toString();
    }

    public static String getVenuesUrl(int eventid, Context context){

        StringBuilder sb = CreateUrl("venues", context);
        sb.append("&eventid=");
        sb.append(eventid);

        return sb.toString();
    }

    public static String getDatesUrl(int eventid, int divisionId, Context context){

        StringBuilder sb = CreateUrl("dates", context);
        sb.append("&eventid=");
        sb.append(eventid);

        // eventid is always sent; divisionId is added only when it is positive.
        if(divisionId > 0) {
            sb.append("&divisionId=");
            sb.append(divisionId);
        }

        return sb.toString();
    }

    public static String getEventBracketsUrl(int eventid, Context context){

        StringBuilder sb = CreateUrl("eventbrackets", context);
        sb.append("&eventid=");
        sb.append(eventid);

        return sb.toString();
    }

    public static String getDivisionBracketsUrl(int divisionId, Context context){

        StringBuilder sb = CreateUrl("divisionbrackets", context);
        sb.append("&divisionId=");
        sb.append(divisionId);

        return sb.toString();
    }

    public static String getGamesUrl(int eventId, int divisionId, String date, int divisionTeamId, int locationId, GameRowListAdapter.SortOrder sort, Context context){

        // Location and Date map to their own names; any other SortOrder, including null, falls
        // back to DateTime.
        String sortOrder = "DateTime";

        if(sort == GameRowListAdapter.SortOrder.Location)
            sortOrder = "Location";

        if(sort == GameRowListAdapter.SortOrder.Date)
            sortOrder = "Date";


        StringBuilder sb = CreateUrl("games", context);
        sb.append("&eventid=");
        sb.append(eventId);
        sb.append("&sort=");
        sb.append(sortOrder);

        // divisionid, divisionteamid, date and venuelocationid are each optional. They are omitted
        // when the id is 0 or less or the date is null.
        if(divisionId > 0) {
            sb.append("&divisionid=");
            sb.append(divisionId);
        }

        if(divisionTeamId > 0) {
            sb.append("&divisionteamid=");
            sb.append(divisionTeamId);
        }

        if(date != null) {

            String encodedDate = null;
            try {
                // The date is URL-encoded, so a value "a b" is sent as "a+b".
                encodedDate = URLEncoder.encode(date, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            sb.append("&date=");
            sb.append(encodedDate);
        }

        if(locationId > 0) {
            sb.append("&venuelocationid=");
            sb.append(locationId);
        }

        return sb.toString();
    }

    public static String getGameUrl(int gameId, Context context){

        StringBuilder sb = CreateUrl("games", context);
        sb.append("&gameId=");
        sb.append(gameId);
        sb.append("&eventid=");
        // context must be an IEventActivity, otherwise the cast throws ClassCastException. The
        // eventid comes from that activity's current event.
        sb.append(((IEventActivity)context).getEvent().getId());

        return sb.toString();
    }

}
