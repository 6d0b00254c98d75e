/*
 * A single int describing a placeholder row, read by EmptyAdapter.
 */
package com.bratetix.commonapp.module.common.adapter;

/** The one placeholder row of an empty list: state 0 loading, 1 empty. */
public class EmptyData {
    public int state;

    /**
     * Leaves state at 0, the loading state.
     */
    public EmptyData() {
    }

    public EmptyData(int state) {
        this.state = state;
    }
}
