package com.melvevex.eventspot.model;

/**
 * Posted when a refresh pass ends, with the event counts it found; a negative total means the
 * download failed (-2) or the network went away (-1).
 */
public class RefreshEndedEvent {

    private final int checkInCount;
    private final int closedCount;
    private final int totalCount;

    /**
     * No range check: negative totals pass through unchanged, so receivers must test the sign
     * before they trust the other counts.
     */
    public RefreshEndedEvent(int checkInCount, int closedCount, int totalCount) {
        this.checkInCount = checkInCount;
        this.closedCount = closedCount;
        this.totalCount = totalCount;
    }

    public int getCheckInCount() {
        return checkInCount;
    }

    public int getClosedCount() {
        return closedCount;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
