/*
 * Reacts to a refreshed Firebase instance token by subscribing the device to the topic named by
 * the package_name string and posting the stored subscription details to the subscriptions
 * endpoint. onTokenRefresh passes the token on only when it is non-null. sendRegistrationToServer
 * then builds the URL before it saves the new token.
 */
package com.zalnoren.services;

import android.util.Log;

import com.zalnoren.library.R;
import com.zalnoren.utilities.RestClient;
import com.zalnoren.utilities.Urls;
import com.zalnoren.utilities.Utility;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;

public class ExposureFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token: " + refreshedToken);
        // A null token skips the topic subscription, the POST and the save, so the stored token
        // keeps its earlier value.
        if(refreshedToken != null)sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(String refreshedToken) {
        //subscribe to Firebase topic
        FirebaseMessaging.getInstance().subscribeToTopic(getString(R.string.package_name));

        //send to webservice
        String subscriptiontypeidString = Utility.getUserPreference("SUBSCRIPTION_TYPE_ID", this);
        if(Utility.isNetworkAvailable(this))
        {
            // Team and event ids of 0 are left out of the URL. A missing type preference becomes
            // -1, which also drops the type parameter, while a stored value must parse as an
            // integer. When offline this call is skipped but the token is still saved below.
            Utility.getData(Urls.getSubscriptionUrl(
                    0,
                    0,
                    Utility.getUserPreference("SUBSCRIPTION_PHONE_NUMBER", this),
                    Utility.getUserPreference("SUBSCRIPTION_CARRIER_EMAIL", this),
                    Utility.getUserPreference("SUBSCRIPTION_EMAIL", this),
                    Utility.isNotificationsEnabled(this),
                    subscriptiontypeidString == null ? -1 : Integer.parseInt(subscriptiontypeidString),
                    this), RestClient.RequestMethod.POST);
        }

        // Saved only after the URL is built, so getSubscriptionUrl sends the previous token as
        // its "oldtoken" value.
        Utility.saveUserPreference("SUBSCRIPTIONS_REGISTRATION_TOKEN", refreshedToken, this);
    }
}
