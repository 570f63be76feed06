package com.melvevex.eventspot.ui.ticketinfo;

import static com.melvevex.eventspot.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;
import com.melvevex.eventspot.EventSpotCache;
import com.melvevex.eventspot.EventSpotManager;
import com.melvevex.eventspot.R;
import com.melvevex.eventspot.ui.general.GenericWaitingDialogFragment;
import com.melvevex.stubs.ApiStandIn;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TicketInfoActivityTest {
    private static final String DIALOG_TAG = "com.melvevex.eventspot.ui.general.GenericDialogFragment.GENERIC_DIALOG_TAG";
    private static final TicketInfo OLIVIA = new TicketInfo("ev1001", "E10010001", "Adams", "Olivia",
            "olivia.adams@example.org", 0, "REGISTERED", "PAID");

    private ApiStandIn server;
    private Activity context;
    private EventSpotCache cache;
    private final List<Object> posted = new ArrayList<Object>();
    private TicketInfoActivity activity;

    @Before
    public void setUp() {
        server = startServer();
        context = context();
        cache = inject(context, EventSpotCache.class);
        cache.registerSelf();
        cache.register(this);
        signIn(context, server, server.token());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Subscribe public void on(TicketInfoDialogFragment.CheckInResultEvent e) { posted.add(e); }
    @Subscribe public void on(TicketInfoDialogFragment.CancelCheckInEvent e) { posted.add(e); }

    private void open(TicketInfo ticket) {
        Intent intent = new Intent(context, TicketInfoActivity.class)
                .putExtra(TicketInfoDialogFragment.intentTicketInfoKey, ticket);
        activity = Robolectric.buildActivity(TicketInfoActivity.class, intent).setup().get();
    }

    private GenericWaitingDialogFragment dialog() {
        activity.getSupportFragmentManager().executePendingTransactions();
        return (GenericWaitingDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(DIALOG_TAG);
    }

    private String dialogTitle() {
        GenericWaitingDialogFragment d = dialog();
        return d == null ? null : shadowOf((AlertDialog) d.getDialog()).getTitle().toString();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Button button() {
        return (Button) activity.findViewById(R.id.checkinfrag_checkin);
    }

    private String storedStatus(String ticketId) {
        Cursor c = inject(context, EventSpotManager.class).queryRegistrants("ev1001");
        try {
            while (c.moveToNext()) {
                if (ticketId.equals(c.getString(c.getColumnIndexOrThrow("ticketId")))) {
                    return c.getString(c.getColumnIndexOrThrow("registrationStatus"));
                }
            }
            return null;
        } finally {
            c.close();
        }
    }

    @Test
    public void showsTicketThenChecksInAndUndoes() throws Exception {
        cache.downloadCheckInRegistrants("ev1001");
        waitFor(() -> "REGISTERED".equals(storedStatus("E10010001")));

        open(OLIVIA);
        waitFor(() -> dialog() == null && button().isEnabled());
        assertEquals("Olivia Adams", text(R.id.checkinfrag_name));
        assertEquals("olivia.adams@example.org", text(R.id.checkinfrag_emailaddress));
        assertEquals("Registered", text(R.id.checkinfrag_status));
        assertEquals("0", text(R.id.checkinfrag_guests));
        assertEquals("PAID", text(R.id.checkinfrag_payment));
        assertEquals("Ticket E10010001", activity.getTitle().toString());
        assertEquals("Check in", button().getText().toString());

        button().performClick();
        assertEquals("Checking in", dialogTitle());
        waitFor(() -> "Undo check-in".equals(button().getText().toString()) && button().isEnabled());
        assertEquals("ATTENDED", server.registrantStatus("ev1001", "E10010001"));
        waitFor(() -> "ATTENDED".equals(storedStatus("E10010001")));
        assertTrue(((TicketInfoDialogFragment.CheckInResultEvent) posted.get(0)).isCheckedIn());
        assertEquals("Attended", text(R.id.checkinfrag_status));

        button().performClick();
        assertEquals("Undoing check-in", dialogTitle());
        waitFor(() -> "Check in".equals(button().getText().toString()) && button().isEnabled());
        assertEquals("NOT_ATTENDED", server.registrantStatus("ev1001", "E10010001"));
        assertEquals("Not attended", text(R.id.checkinfrag_status));
        waitFor(() -> "NOT_ATTENDED".equals(storedStatus("E10010001")));
    }

    @Test
    public void unknownTicketShowsInvalidTicketDialog() throws Exception {
        open(new TicketInfo("ev1001", "E10019999", null, null, null, 0, null, null));
        waitFor(() -> "Invalid ticket".equals(dialogTitle()));
        assertEquals("Ticket E10019999 is not valid for this event.",
                shadowOf((AlertDialog) dialog().getDialog()).getMessage().toString());
    }

    @Test
    public void noNetworkShowsNetworkDialog() throws Exception {
        disconnectNetwork();
        open(OLIVIA);
        waitFor(() -> "No network connection".equals(dialogTitle()));
        assertFalse(button().isEnabled());
    }

    @Test
    public void cancellingTheWaitDialogDropsThePendingCheckIn() throws Exception {
        open(OLIVIA);
        waitFor(() -> dialog() == null && button().isEnabled());

        // No looper turn between the click and the cancel: the answer cannot arrive before it.
        button().performClick();
        GenericWaitingDialogFragment wait = dialog();
        wait.onCancel(wait.getDialog());
        // The answer still closes the dialog, but neither reports a check-in nor fetches again.
        waitFor(() -> dialog() == null);
        assertEquals("ATTENDED", server.registrantStatus("ev1001", "E10010001"));
        assertTrue(posted.isEmpty());
        assertTrue(button().isEnabled());
        assertEquals("Check in", button().getText().toString());
    }

    @Test
    public void upButtonPostsCancelAndFinishes() throws Exception {
        open(OLIVIA);
        assertTrue(activity.onOptionsItemSelected(
                new ActionMenuItem(activity, 0, android.R.id.home, 0, 0, "Up")));
        assertTrue(posted.get(0) instanceof TicketInfoDialogFragment.CancelCheckInEvent);
        assertTrue(activity.isFinishing());
    }
}
