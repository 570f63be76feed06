/*
 * Carries scanned text, which the registrants list opens as a ticket id in its event.
 */
package com.melvevex.eventspot.events;

public class ScannedDataResultEvent {

    private String text;

    public ScannedDataResultEvent(final String text) {
        this.text = text;
    }

    public String getText() {
        return this.text;
    }
}
