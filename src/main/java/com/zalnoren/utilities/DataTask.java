/*
 * Runs one request for a stored url and method, keeps the body in responseData, and then hands it
 * with key to callback. ActivityContainer sets callback to itself and later reads responseData
 * again to parse it.
 */
package com.zalnoren.utilities;

import android.content.Context;

import com.zalnoren.activities.IDataCallback;
import com.zalnoren.library.R;

public class DataTask extends BaseLoadOperation {
    protected String responseData;
    protected IDataCallback callback;
    private String url;
    private String key = "";
    private RestClient.RequestMethod requestMethod = RestClient.RequestMethod.GET;

    public DataTask(String url, RestClient.RequestMethod requestMethod, Context context, String key) {
        super(context);
        this.url = url;
        this.requestMethod = requestMethod;
        this.key = key;
    }

    protected Boolean doInBackground(Void... params) {

        responseData = Utility.getData(url, requestMethod);
        // The returned value carries nothing; success is judged by responseData being non-null.
        return null;
    }

    protected void onPostExecute(Object result) {
        super.onPostExecute(result);

        if(callback != null) {
            // A null body shows the connection error dialog instead of calling back, so callback
            // never sees null data from here.
            if(responseData != null)
                callback.getData(key, responseData);
            else
                Utility.showDialog(context.getString(R.string.connectionerror), "OK", context);
        }
    }
}
