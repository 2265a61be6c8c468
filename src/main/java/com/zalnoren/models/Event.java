/*
 * Holds an event's id, fixed by the constructor since nothing else assigns it.
 */
package com.zalnoren.models;

public class Event {
    private int id;

    public Event(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
