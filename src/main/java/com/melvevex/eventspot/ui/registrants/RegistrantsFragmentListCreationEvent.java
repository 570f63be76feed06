/*
 * Carries a list fragment over the bus so that RegistrantsFragment can store it by page type.
 */
package com.melvevex.eventspot.ui.registrants;

public class RegistrantsFragmentListCreationEvent {
    private RegistrantsListFragmentBase fragment;

    public RegistrantsFragmentListCreationEvent(RegistrantsListFragmentBase fragment) {
        this.fragment = fragment;
    }

    public RegistrantsListFragmentBase getFragment() {
        return fragment;
    }

}
