/*
 * Empty type whose only member is a no-argument constructor calling super.
 */
package com.melvevex.eventspot.ui.ticketinfo;

public class TicketInfoEvent {

    @SuppressWarnings("unused")
    public TicketInfoEvent(){ super(); }

}
