/*
 * Single registrant type whose toString text, GROUP, fills the XML Type element.
 */
package com.melvevex.rest.v1.model;

public enum RegistrantType {
    GROUP("GROUP");

    private final String value;

    private RegistrantType(String value) {
        this.value = value;
    }

    public String toString() {
        return value;
    }
}
