/*
 * Wraps an EventInfo; only its type sets it apart from the delete and refresh events.
 */
package com.melvevex.eventspot.model;

import com.melvevex.eventspot.ui.eventinfo.EventInfo;
import com.melvevex.eventspot.ui.eventinfo.EventInfoEvent;

public class EventInfoUpdateEvent extends EventInfoEvent {

	public EventInfoUpdateEvent(EventInfo event) {
		super(event);
	}

}
