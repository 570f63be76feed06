/*
 * Shows one ticket's details and lets the user toggle its attended status, either as an alert
 * dialog or as a frameless view embedded in an activity. On creation it restores a TicketInfo from
 * the saved bundle or the launching intent, then asks EventSpotCache to fetch fresh ticket data
 * while a cancelable waiting dialog is shown. Responses arrive as Otto bus events on the
 * @Subscribe handlers, which are active between the register in onCreateView and the unregister in
 * onDestroyView. A TicketCount response replaces the ticket and its TicketCheckInState, and
 * updateViews redraws the labels and the button. A button tap sends confirmCheckIn and records
 * pendingCheckIn; the CountHolder response clears it and starts a fresh fetch.
 */
package com.melvevex.eventspot.ui.ticketinfo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.melvevex.eventspot.AnalyticsTracker;
import com.melvevex.eventspot.EventSpotCache;
import com.melvevex.eventspot.R;
import com.melvevex.eventspot.di.NetworkAvailability;
import com.melvevex.eventspot.di.UiUtils;
import com.melvevex.eventspot.events.CancelTicketInfoRetrieveEvent;
import com.melvevex.eventspot.model.CountHolder;
import com.melvevex.eventspot.events.NoNetworkConnectionEvent;
import com.melvevex.eventspot.events.RequestCheckInEvent;
import com.melvevex.eventspot.model.TicketCount;
import com.melvevex.eventspot.ui.general.GenericWaitingDialogFragment;
import com.melvevex.rest.v1.model.AttendedStatus;
import com.google.inject.Inject;
import com.squareup.otto.Subscribe;

import java.io.Serializable;
import java.net.HttpURLConnection;

import roboguice.util.Ln;

/**
 * Dialog Fragment for displaying the ticket info and check in ui
 */
public class TicketInfoDialogFragment extends com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockDialogFragment {
    /**
     * Bundle key for showAsDialog, written by saveState and read back by restoreState.
     */
    public static final String dialogKey = "com.melvevex.eventspot.ui.ticketinfo.TicketInfoDialogFragment.dialog_key";
    /**
     * Key for the serialized TicketInfo, used both as the launching intent's extra and in the
     * saved bundle, so either source is restored through setTicketInfo.
     */
    public static final String intentTicketInfoKey = "com.melvevex.eventspot.ui.ticketinfo.TicketInfoDialogFragment.ticket_info_key";
    /**
     * Bundle key for initialRetrieveRequested, which keeps a recreated fragment from fetching the
     * ticket a second time.
     */
    public static final String initialRetrieveTicketInfoKey = "com.melvevex.eventspot.ui.ticketinfo.TicketInfoDialogFragment.initial_retrieve_ticketinfo_key";

    //injected analytics tracker
    @Inject
    private AnalyticsTracker tracker;

    //cache, which also posts to the event bus
    @Inject
    EventSpotCache eventSpotCache;

    //injected network checker
    @Inject
    NetworkAvailability networkChecker;

    /**
     * Ticket being shown; the restore steps in onCreate are expected to set it, since
     * retrieveTicketInfo and the check-in listener read its event and ticket ids.
     */
    TicketInfo ticketInfo;

    //Views
    private TextView titleSectionView;
    private TextView nameView;
    private TextView emailView;
    private TextView statusView;
    private TextView guestsView;
    private TextView paymentView;
    private Button checkInButton;

    //fonts
    private Typeface boldTypeface;
    private Typeface regularTypeface;

    //runtime state
    private boolean showAsDialog = false;
    /**
     * Derived from the ticket's attended status in setTicketInfo; it stays DISABLE until a status
     * is known, which keeps the button disabled.
     */
    TicketCheckInState checkInState = TicketCheckInState.DISABLE;
    /**
     * Non-null only while a check-in request is outstanding; the same object is the cancel model
     * handed to the waiting dialog, and both handleRequestCheckInEvent and the confirm handler
     * clear it.
     */
    RequestCheckInEvent pendingCheckIn = null;
    /**
     * Guards retrieveTicketInfo so it fetches once; it is saved across recreation and reset to
     * false only after a successful check-in, to force a refetch.
     */
    private boolean initialRetrieveRequested = false;

    //button listeners
    private View.OnClickListener checkInClickListener = new View.OnClickListener() {
        // Chooses the opposite of the current attended state. CHECK_IN means the ticket is already
        // ATTENDED, so a tap sends NOT_ATTENDED with the undo strings; UNCHECK_IN (REGISTERED or
        // NOT_ATTENDED) sends ATTENDED with the default check-in strings; DISABLE returns without
        // a request or a dialog.
        @Override
        public void onClick(View view) {
            //ignore action if there is already a pending request
            if (pendingCheckIn == null) {
                //if we do not have network access disallow check-in/check-out
                if (!networkChecker.isConnected()) {
                    showNetworkError();
                } else {
                    AttendedStatus status = AttendedStatus.ATTENDED;
                    int title = R.string.checkin_process_title;
                    int message = R.string.checkin_process_message;
                    if (checkInState == TicketCheckInState.CHECK_IN) {
                        status = AttendedStatus.NOT_ATTENDED;
                        title = R.string.uncheckin_process_title;
                        message = R.string.uncheckin_process_message;

                    } else if (checkInState == TicketCheckInState.UNCHECK_IN) {
                        status = AttendedStatus.ATTENDED;
                    } else if (checkInState == TicketCheckInState.DISABLE) {
                        return;
                    }
                    //display cancelable wait dialog
                    pendingCheckIn = new RequestCheckInEvent();
                    GenericWaitingDialogFragment.displayDialogFromResources(getActivity(), title, message, android.R.string.cancel, pendingCheckIn);
                    eventSpotCache.confirmCheckIn(ticketInfo.getEventId(), ticketInfo.getTicketId(), status);
                }
            }
        }
    };


    public TicketInfoDialogFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A saved bundle wins over the intent, so after rotation the fetched ticket, not the
        // launch-time copy, is restored; retrieveTicketInfo then does nothing if the saved flag
        // shows a fetch was already requested.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        } else {
            Intent intent = getActivity().getIntent();
            restoreFromIntent(intent);
        }

        //Retrieve ticket info
        retrieveTicketInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //register for events
        eventSpotCache.register(this);

        View fragmentView = null;
        // showAsDialog is set true only in onCreateDialog or by restoreState; in that case the
        // views were already bound there and super's view is returned, otherwise the frameless
        // style is set and ticketinfo_fragment is inflated and bound.
        if (showAsDialog) {
            fragmentView = super.onCreateView(inflater, container, savedInstanceState);
        } else {
            setStyle(STYLE_NO_FRAME, android.R.style.Theme);
            fragmentView = inflater.inflate(R.layout.ticketinfo_fragment, container, false);
            this.bindViews(fragmentView);
        }

        return fragmentView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = null;

        // Set before building, so later updateViews calls write the title into titleSectionView
        // instead of the activity title.
        showAsDialog = true;
        if (showAsDialog) {
            FragmentActivity activity = getActivity();
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
            LayoutInflater inflater = LayoutInflater.from(activity);
            View dialogLayout = inflater.inflate(R.layout.ticketinfo_dialogfragment, null, false);
            bindViews(dialogLayout);
            dialogBuilder.setTitle(null);
            // The custom layout is attached with zero spacing on all four sides and no title.
            dialog = dialogBuilder.create();
            ((AlertDialog) dialog).setView(dialogLayout, 0, 0, 0, 0);
        } else {
            dialog = super.onCreateDialog(savedInstanceState);
        }

        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws from whatever ticketInfo is held at each resume, before any fetched data
        // arrives.
        updateViews();
        tracker.trackTicketDetails();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.saveState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        eventSpotCache.unregister(this);
    }

    //handles any events coming back from a request
    @SuppressWarnings("unused")
    @Subscribe
    public void handleEventSpotTicketInfoEvent(TicketCount ticketCount) {
        Ln.w("handleEventSpotTicketInfoEvent");


        //cancel any waiting for response dialogs
        GenericWaitingDialogFragment.dismissDialog(getActivity());
        // The button is disabled first and re-enabled here only for a response that matches this
        // ticket with a code below 400; after that, updateViews sets it according to checkInState.
        // A null ticketCount only dismisses the dialog and disables the button.
        this.checkInButton.setEnabled(false);

        if (ticketCount != null) {
            //make sure that the event fired is the response we want.
            TicketInfo ticket = ticketCount.getTicket();

            // if we do not have a valid ticketinfo then check to see that this can be handled
            if (ticket == null) {
                //if we have network then alert saying it is an invalid ticket
                if (networkChecker.isConnected()) {
                    // A 408 code marks a timeout rather than an unknown ticket.
                    if (ticketCount.getCode() == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {
                        //if there was a timeout notify user explicitly
                        GenericWaitingDialogFragment.displayDialogFromResources(getActivity(), R.string.retrieving_network_timeout_error_title, R.string.retrieving_network_timeout_error_message,
                                android.R.string.ok, null);
                    } else {
                        String title = getString(R.string.retrieving_invalid_ticketinfo_error_title);
                        String message = getString(R.string.retrieving_invalid_ticketinfo_network_error_message, ticketInfo.getTicketId());
                        String positive = getString(android.R.string.ok);
                        GenericWaitingDialogFragment.displayDialog(getActivity(), title, message, positive, null);
                    }

                } else {
                    //otherwise warn about the network issue
                    GenericWaitingDialogFragment.displayDialogFromResources(getActivity(), R.string.retrieving_ticketinfo_error_title, R.string.retrieving_ticketinfo_error_message,
                            android.R.string.ok, null);
                }

            } else {
                //If event is for the current ticket then show displays else ignore
                if (ticket.getEventId().compareTo(ticketInfo.getEventId()) == 0 && ticket.getTicketId().compareTo(ticketInfo.getTicketId()) == 0) {
                    //If there was an error result respond so else display new info
                    if (ticketCount.getCode() >= HttpURLConnection.HTTP_BAD_REQUEST) {
                        // Codes from 400 up count as failures; for example 404 shows the
                        // invalid-ticket dialog, while 200 shows the new data.
                        Ln.e("handleEventSpotTicketInfoEvent(an error occurred)");
                        showInvalidTicketError();

                    } else {
                        checkInButton.setEnabled(true);
                        // setTicketInfo keeps the local checked-in flag and recomputes
                        // checkInState before updateViews draws it.
                        setTicketInfo(ticket);
                        updateViews();
                    }
                } else {
                    // A response for another event or ticket id leaves the button disabled and the
                    // views unchanged.
                    Ln.w("handleEventSpotTicketInfoEvent(this request is not what was requested)");
                }
            }
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void handleCancelTicketInfoRetrieveEvent(CancelTicketInfoRetrieveEvent event) {
        // CancelTicketInfoRetrieveEvent is the cancel model given to the waiting dialog in
        // retrieveTicketInfo; receiving one leaves the button disabled with the old data still
        // shown.
        Ln.d("handleCancelTicketInfoRetrieveEvent");
        checkInButton.setEnabled(false);
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void handleEventSpotConfirmCheckInEvent(CountHolder event) {
        Ln.d("handleEventSpotConfirmCheckInEvent");

        //cancel any waiting for response dialogs
        GenericWaitingDialogFragment.dismissDialog(getActivity());

        // Acts only while pendingCheckIn is set, so a response arriving after the request was
        // dropped only dismisses the waiting dialog.
        if (pendingCheckIn != null) {
            pendingCheckIn = null;
            checkInButton.setEnabled(false);

            //If there was no error then update an event saying checkin happen
            //to tweak what information is displayed and retrieve ticket information again
            try {
                // CountHolder's value is treated as the status code: from 400 up the error is
                // shown and no refetch happens; otherwise a CheckInResultEvent(true) is posted.
                if (event.getValue() >= HttpURLConnection.HTTP_BAD_REQUEST) {
                    showInvalidTicketError();
                    return;
                } else {
                    eventSpotCache.postEvent(new CheckInResultEvent(true));
                }
            } catch (Exception ex) {
                // An exception is only logged, and control still falls through to the refetch
                // below.
                Ln.e(ex.getMessage());
            }

            //retrieve the ticket info again now that the ticket has been checked in
            initialRetrieveRequested = false;
            // The flag must be cleared first because retrieveTicketInfo skips the fetch while it
            // is set; the new TicketCount then re-enables the button.
            retrieveTicketInfo();
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void handleRequestCheckInEvent(RequestCheckInEvent event) {
        // RequestCheckInEvent is the cancel model given to the waiting dialog in the click
        // listener; clearing pendingCheckIn lets a new tap through and makes the confirm handler
        // skip a late response.
        Ln.d("handleRequestCheckInEvent");
        //drop the pending check-in request
        if (pendingCheckIn != null) {
            pendingCheckIn = null;
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void handleNoNetworkConnectionEvent(NoNetworkConnectionEvent event) {
        // Disables check-in and shows the network dialog whenever the bus reports no connection.
        checkInButton.setEnabled(false);
        showNetworkError();
    }

    private void loadTypefaces(Context context) {
        // Each font is loaded from assets once per fragment instance and reused on later binds; a
        // null context leaves both unset.
        if (context != null) {
            if (boldTypeface == null) {
                boldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto/Roboto-Bold.ttf");
            }
            if (regularTypeface == null) {
                regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto/Roboto-Regular.ttf");
            }
        }
    }

    private void bindViews(View fragmentView) {
        // Every lookup is optional: a missing id leaves the field as it was, or null on the first
        // bind. Title labels are only styled, not kept. updateViews null-checks only
        // titleSectionView, so the other views must exist in whichever layout is bound.
        if (fragmentView != null) {

            //load the fonts
            loadTypefaces(fragmentView.getContext());

            //bind the views and add fonts where needed
            View view = fragmentView.findViewById(R.id.checkinfrag_name);
            if (view != null) {
                nameView = (TextView) view;
                nameView.setTypeface(regularTypeface);
            }
            view = fragmentView.findViewById(R.id.checkinfrag_emailaddress);
            if (view != null) {
                emailView = (TextView) view;
                emailView.setTypeface(regularTypeface);
            }

            view = fragmentView.findViewById(R.id.checkinfrag_status_title);
            if (view != null) {
                TextView titleView = (TextView) view;
                titleView.setTypeface(boldTypeface);
            }
            view = fragmentView.findViewById(R.id.checkinfrag_status);
            if (view != null) {
                statusView = (TextView) view;
                statusView.setTypeface(regularTypeface);
            }

            view = fragmentView.findViewById(R.id.checkinfrag_guests_title);
            if (view != null) {
                TextView titleView = (TextView) view;
                titleView.setTypeface(boldTypeface);
            }
            view = fragmentView.findViewById(R.id.checkinfrag_guests);
            if (view != null) {
                guestsView = (TextView) view;
                guestsView.setTypeface(regularTypeface);
            }

            view = fragmentView.findViewById(R.id.checkinfrag_payment_title);
            if (view != null) {
                TextView titleView = (TextView) view;
                titleView.setTypeface(boldTypeface);
            }
            view = fragmentView.findViewById(R.id.checkinfrag_payment);
            if (view != null) {
                paymentView = (TextView) view;
                paymentView.setTypeface(regularTypeface);
            }

            view = fragmentView.findViewById(R.id.checkinfrag_checkin);
            if (view != null) {
                checkInButton = (Button) view;
                checkInButton.setTypeface(regularTypeface);
                // The same listener instance is attached on every bind, so the dialog and embedded
                // layouts share pendingCheckIn and checkInState.
                checkInButton.setOnClickListener(checkInClickListener);
            }

            view = fragmentView.findViewById(R.id.checkinfrag_title_section_title);
            if (view != null) {
                titleSectionView = (TextView) view;
                titleSectionView.setTypeface(regularTypeface);
            }

        }
    }

    //sets the local ticketinfo object
    public void setTicketInfo(TicketInfo ticketInfo) {
        //Check to see if this ticket has been checked in while viewing info
        boolean checkedIn = ticketInfo.isCheckedIn();
        // A checked-in flag already held locally overrides the incoming one; for example, local
        // true with server false stays true, so a check-in made while viewing is not undone by a
        // stale fetch. The first ticket set keeps its own flag.
        if (this.ticketInfo != null) {
            checkedIn = this.ticketInfo.isCheckedIn();
        }
        this.ticketInfo = ticketInfo;

        if (this.ticketInfo != null) {
            this.ticketInfo.setCheckedIn(checkedIn);

            String currentAttendedState = this.ticketInfo.getAttendedStatus();
            // A null status leaves checkInState unchanged; otherwise ATTENDED maps to CHECK_IN,
            // REGISTERED or NOT_ATTENDED map to UNCHECK_IN, and anything else maps to DISABLE.
            if (currentAttendedState != null) {
                checkInState = TicketCheckInState.fromString(currentAttendedState);
            }
        }
    }

    //displays the status in the text views
    private void updateViews() {
        // Does nothing until a ticket is held, and needs an attached activity for its
        // getActivity() calls.
        if (this.ticketInfo != null) {
            String name = ticketInfo.getFirstName();
            String lastName = ticketInfo.getLastName();
            // The name falls back in steps: both parts go through the registrants_firstnamefirst
            // format, only a last name is used alone, neither part gives an empty string, and a
            // first name alone is left as it is.
            if (name != null && lastName != null) {
                //FirstName LastName
                name = getActivity().getString(R.string.registrants_firstnamefirst, ticketInfo.getFirstName(), ticketInfo.getLastName());
            } else if (name == null) {
                if (lastName != null) {
                    name = lastName;
                } else {
                    name = "";
                }
            }

            //here we get the status so that we can localize the not attended text
            final String notAttended = getString(R.string.ticketinfodialog_notattended_search_term);
            // Status text equal to the localized search term is replaced by the localized
            // not-attended text, and a null status shows empty; the result is capitalized below.
            String statusText = ticketInfo.getAttendedStatus();
            if (statusText == null) {
                statusText = "";
            } else if (notAttended.compareTo(statusText) == 0) {
                statusText = getString(R.string.ticketinfodialog_notattended_text);
            }
            nameView.setText(name);

            String emailAddress = ticketInfo.getEmailAddress();
            if (emailAddress == null) {
                emailAddress = "";
            }
            emailView.setText(emailAddress);

            statusView.setText(UiUtils.capitalize(statusText));

            guestsView.setText(String.valueOf(ticketInfo.getGuestCount()));

            String type = ticketInfo.getPaymentType();
            if (type == null) {
                type = "";
            }
            paymentView.setText(type);

            String title = getActivity().getString(R.string.checkin_title, ticketInfo.getTicketId());
            // Dialog mode writes the title into the layout's title view if one is present;
            // embedded mode sets the activity title instead.
            if (showAsDialog) {
                if (titleSectionView != null) {
                    titleSectionView.setText(title);
                }
            } else {
                getActivity().setTitle(title);
            }


            // A checked-in ticket hides the button entirely; otherwise its label and enabled state
            // follow checkInState: CHECK_IN offers undo, UNCHECK_IN offers check-in, and DISABLE
            // shows the check-in label but disabled.
            if (ticketInfo.isCheckedIn()) {
                //hide the button
                checkInButton.setVisibility(View.GONE);

            } else {

                if (checkInState == TicketCheckInState.CHECK_IN) {
                    checkInButton.setText(getActivity().getString(R.string.checkinfrag_uncheckin));
                    checkInButton.setEnabled(true);
                } else if (checkInState == TicketCheckInState.UNCHECK_IN) {
                    checkInButton.setText(getActivity().getString(R.string.checkinfrag_checkin));
                    checkInButton.setEnabled(true);

                } else if (checkInState == TicketCheckInState.DISABLE) {
                    checkInButton.setText(getActivity().getString(R.string.checkinfrag_checkin));
                    checkInButton.setEnabled(false);
                }
            }


        }
    }

    //restores state from an intent
    private void restoreFromIntent(Intent intent) {
        // Any level may be missing; without a TicketInfo extra, ticketInfo stays unset.
        if (intent != null) {
            Bundle intentExtras = intent.getExtras();
            if (intentExtras != null) {
                Serializable local = intentExtras.getSerializable(intentTicketInfoKey);
                if (local != null) {
                    setTicketInfo((TicketInfo) local);
                }
            }
        }
    }

    //restores state from an existing bundle typically - OnCreate(savedInstanceState != null)
    private void restoreState(Bundle savedInstanceState) {
        // Missing keys keep the field defaults, so showAsDialog and initialRetrieveRequested stay
        // false.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(dialogKey)) {
                showAsDialog = savedInstanceState.getBoolean(dialogKey, false);
            }
            if (savedInstanceState.containsKey(initialRetrieveTicketInfoKey)) {
                initialRetrieveRequested = savedInstanceState.getBoolean(initialRetrieveTicketInfoKey, false);
            }
            if (savedInstanceState.containsKey(intentTicketInfoKey)) {

                Serializable local = savedInstanceState.getSerializable(intentTicketInfoKey);
                if (local != null) {
                    setTicketInfo((TicketInfo) local);
                }
            }
        }
    }

    private void saveState(Bundle outState) {
        // Writes all three keys each time; TicketInfo goes in as a Serializable, matching the cast
        // in restoreState.
        if (outState != null) {
            outState.putBoolean(dialogKey, showAsDialog);
            outState.putBoolean(initialRetrieveTicketInfoKey, initialRetrieveRequested);
            outState.putSerializable(intentTicketInfoKey, ticketInfo);
        }
    }

    //sends network requests to retrieve ticket info
    private void retrieveTicketInfo() {
        // The wait dialog carries a CancelTicketInfoRetrieveEvent as its cancel model. The flag is
        // set once the fetch has been started, so later calls do nothing until the confirm handler
        // clears it.
        if (!initialRetrieveRequested) {

            //display cancelable wait dialog
            CancelTicketInfoRetrieveEvent waitModel = new CancelTicketInfoRetrieveEvent();
            GenericWaitingDialogFragment.displayDialogFromResources(getActivity(), R.string.retrieving_ticketinfo_title,
                    R.string.retrieving_ticketinfo_message,
                    android.R.string.cancel, waitModel);

            eventSpotCache.fetchTicketInfo(ticketInfo.getEventId(), ticketInfo.getTicketId());
            initialRetrieveRequested = true;
        }
    }

    private void showInvalidTicketError() {
        // Disables check-in and shows the invalid-ticket dialog with the current ticket id; used
        // for response codes from 400 up.
        checkInButton.setEnabled(false);
        String positive = getActivity().getString(android.R.string.ok);
        String title = getActivity().getString(R.string.retrieving_invalid_ticketinfo_error_title);
        String message = getActivity().getString(R.string.retrieving_invalid_ticketinfo_network_error_message, ticketInfo.getTicketId());
        GenericWaitingDialogFragment.displayDialog(getActivity(), title, message, positive, null);

    }

    final void showNetworkError() {
        GenericWaitingDialogFragment.displayDialogFromResources(getActivity(),
                R.string.retrieving_ticketinfo_network_error_title, R.string.retrieving_ticketinfo_network_error_message,
                android.R.string.ok, null);
    }

    //events
    public class CheckInResultEvent {
        /**
         * An inner non-static class, so each instance holds its enclosing fragment; the confirm
         * handler only creates it with true after a successful check-in and posts it on the bus.
         */
        boolean checkedIn = false;

        public CheckInResultEvent(boolean result) {
            checkedIn = result;
        }

        public boolean isCheckedIn() {
            return checkedIn;
        }

    }

    /**
     * Posted by TicketInfoActivity when the user navigates up, just before the activity finishes.
     */
    public static class CancelCheckInEvent {
        public CancelCheckInEvent() {

        }
    }
}
