/*
 * AsyncTask base for loads: no parameters or progress, an Object result, and a Context for
 * subclasses.
 */
package com.zalnoren.utilities;

import android.content.Context;
import android.os.AsyncTask;

public abstract class BaseLoadOperation extends AsyncTask<Void, Void, Object> {
    protected Context context;

    public BaseLoadOperation(Context context) {
        this.context = context;
    }
}
