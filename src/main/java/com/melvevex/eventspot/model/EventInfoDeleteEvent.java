/*
 * Wraps an EventInfo; only its type sets it apart from the refresh and update events.
 */
package com.melvevex.eventspot.model;

import com.melvevex.eventspot.ui.eventinfo.EventInfo;
import com.melvevex.eventspot.ui.eventinfo.EventInfoEvent;

public class EventInfoDeleteEvent extends EventInfoEvent {
	public EventInfoDeleteEvent(EventInfo event) {
		super(event);
	}
}
