/*
 * Reads the application id from the library's string resources, which is why it needs a Context.
 */
package com.zalnoren.utilities;

import android.content.Context;

import com.zalnoren.library.R;

public class Config {

    /**
     * The app's id on the web service.
     */
    public static String getApplicationId(Context context) {
        return context.getString(R.string.applicationId);
    }
}
