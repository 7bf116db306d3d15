package com.obvotix.jiaxin.event;

/**
 * Posted on the Otto bus when the number of unread messages changes.
 */
public class UnReadCountChangedEvent {
    private final int count;

    public UnReadCountChangedEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
