package com.melvevex.eventspot.ui.ticketinfo;

enum TicketCheckInState {
    CHECK_IN, UNCHECK_IN, DISABLE;

    /**
     * Maps a status string to a button mode; a null string throws. Anything but ATTENDED,
     * REGISTERED or NOT_ATTENDED disables the button.
     */
    public static TicketCheckInState fromString(String ticketStatusString) {
        //if the status is attended we want to display an undo check in
        // if not attended then we want to display a checkin button
        if (ticketStatusString.compareTo("ATTENDED") == 0) {
            return TicketCheckInState.CHECK_IN;
        } else if (ticketStatusString.compareTo("REGISTERED") == 0 || ticketStatusString.compareTo("NOT_ATTENDED") == 0) {
            return TicketCheckInState.UNCHECK_IN;
        }
        return TicketCheckInState.DISABLE;
    }


}
