package com.melvevex.eventspot.events;

/**
 * Simple holder for a String.
 */
public class SearchTextEvent {

    private String text;

    /**
     * The text is kept as passed; an empty query stays empty and is not turned into null.
     */
    public SearchTextEvent(final String text) {
        this.text = text;
    }

    /**
     * @return text
     */
    public String getText() {
        return this.text;
    }
}
