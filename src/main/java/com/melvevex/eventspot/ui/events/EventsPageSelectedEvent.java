package com.melvevex.eventspot.ui.events;

/**
 * Posted when the events screen switches to another list.
 */
public class EventsPageSelectedEvent {

    private final EventsFragmentPageType pageType;

    public EventsPageSelectedEvent(EventsFragmentPageType pageType) {
        this.pageType = pageType;
    }

    public EventsFragmentPageType getPageType() {
        return pageType;
    }
}
