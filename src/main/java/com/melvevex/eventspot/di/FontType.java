/*
 * Names three Roboto weights; UiUtils maps each one to its font asset path.
 */
package com.melvevex.eventspot.di;

public enum FontType {

    ROBOTO_BOLD,
    ROBOTO_REGULAR,
    ROBOTO_LIGHT,

}
