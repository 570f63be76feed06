package com.melvevex.eventspot.model;

/**
 * Simple holder for a String.
 */
public class TextValueW {

    private String text;

    public TextValueW(final String text) {
        this.text = text;
    }

    /**
     * @return text
     */
    public String getText() {
        return this.text;
    }
}
