/*
 * Lets shared code ask a screen which event it shows; ScreenActivity answers 12.
 */
package com.zalnoren.activities;

import com.zalnoren.models.Event;

/**
 * A screen that shows one event.
 */
public interface IEventActivity {
    Event getEvent();
}
