/*
 * One-method callback; the tests' ScreenActivity implements it and keeps both values.
 */
package com.zalnoren.activities;

/**
 * Receives the body that a load fetched, under the key the load was given.
 */
public interface IDataCallback {
    void getData(String key, String data);
}
