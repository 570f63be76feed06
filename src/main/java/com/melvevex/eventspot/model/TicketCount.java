package com.melvevex.eventspot.model;

import com.melvevex.eventspot.ui.ticketinfo.TicketInfo;

/**
 * Pairs a ticket with an int count; neither can change after construction.
 */
public class TicketCount {

	private TicketInfo ticket;
	private int count;
	
	public TicketCount(TicketInfo ticket, int count) {
		this.ticket = ticket;
		this.count = count;
	}
	
	public TicketInfo getTicket() {
		return ticket;
	}
	public int getCount() {
		return count;
	}
	
	
}
