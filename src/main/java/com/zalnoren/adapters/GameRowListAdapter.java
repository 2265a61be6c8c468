/*
 * Holds only the sort enum; games URLs carry each constant's name as the sort value.
 */
package com.zalnoren.adapters;

public class GameRowListAdapter {

    /**
     * The orders a game list can be sorted in; DateTime is the default.
     */
    public enum SortOrder {
        DateTime,
        Date,
        Location
    }
}
