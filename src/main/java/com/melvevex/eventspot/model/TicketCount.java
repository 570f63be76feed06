package com.melvevex.eventspot.model;

import com.melvevex.eventspot.ui.ticketinfo.TicketInfo;

/**
 * Pairs a ticket with the response code of its fetch; neither can change after construction.
 */
public class TicketCount {

	private TicketInfo ticket;
	private int code;
	
	public TicketCount(TicketInfo ticket, int code) {
		this.ticket = ticket;
		this.code = code;
	}
	
	public TicketInfo getTicket() {
		return ticket;
	}
	public int getCode() {
		return code;
	}
	
	
}
