package com.melvevex.eventspot.model;

/**
 * Immutable String holder; the text may be null.
 */
public class TextValueZ {

    private String text;

    public TextValueZ(final String text) {
        this.text = text;
    }

    public String getText() {
        return this.text;
    }
}
