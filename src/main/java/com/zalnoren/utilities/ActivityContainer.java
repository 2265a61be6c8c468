/*
 * Wraps one DataTask request for a screen. Callers set url, requestMethod and key, call loadData,
 * and receive the response text through dataCallback, optionally after a delay. The container
 * registers itself as the task's callback, so each response passes through getData first, and
 * parseResponse turns the task's stored text into a JSON value.
 */
package com.zalnoren.utilities;

import android.content.Context;
import android.os.Handler;

import com.zalnoren.activities.IDataCallback;
import com.zalnoren.library.R;
import com.google.firebase.crash.FirebaseCrash;

import org.json.JSONTokener;

public class ActivityContainer implements IDataCallback {
    public String key = "";
    public IDataCallback dataCallback;
    public String url;
    public RestClient.RequestMethod requestMethod = RestClient.RequestMethod.GET;
    private Context context;
    private DataTask dataTask;
    private int delay = 0;

    public ActivityContainer(Context context){
        this.context = context;

        // A task exists right away, so parseResponse has a dataTask to read even before loadData
        // runs.
        setupTask();
    }

    public void loadData() {

        // Rebuilt here because DataTask copies url, method and key when it is constructed; fields
        // assigned after the constructor would otherwise be missed.
        setupTask();

        // With no url, nothing happens, not even an error dialog.
        if(url != null)
        {
            if (Utility.isNetworkAvailable(context))
                dataTask.execute();
            else
                Utility.showDialog(context.getString(R.string.connectionerror), "OK", context);
        }
    }

    private void setupTask() {

        dataTask = new DataTask(url, requestMethod, context, key);
        dataTask.callback = this;
    }

    public Object parseResponse() {

        Object json = null;

        try {
            if(dataTask.responseData != null) {
                // nextValue yields a JSONObject, a JSONArray or a plain value, depending on the
                // first token. The method returns null when no response is stored or parsing
                // fails.
                json= new JSONTokener(dataTask.responseData).nextValue();
            }
        } catch (Exception e) {
            Utility.showDialog(context.getString(R.string.unhandlederror), "OK", context);
            FirebaseCrash.log(dataTask.responseData);
            FirebaseCrash.report(e);
        }
        return  json;
    }

    @Override
    public void getData(final String key, final String data) {

        // Without a dataCallback the response is dropped silently.
        if(dataCallback != null) {

            if (data != null) {
                if (delay > 0) {

                    // new Handler() posts onto the calling thread's Looper, and delay is in
                    // milliseconds, so a delay of 500 delivers the data half a second later.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dataCallback.getData(key, data);
                        }
                    }, delay);
                } else
                    dataCallback.getData(key, data);
            } else {
                Utility.showDialog(context.getString(R.string.connectionerror), "OK", context);
                FirebaseCrash.log("No Data");
            }
        }
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }
}
