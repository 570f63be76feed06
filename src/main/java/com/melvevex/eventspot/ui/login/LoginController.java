/*
 * Handles account selection for the login flow. It looks up the last used account in the
 * AccountManager and then either sends the user to the add-account screen or records the account
 * and moves on to the events screen. The add-account screen's result comes back as an observed
 * activity-result event with request code 1000, and a successful one ends in the same selection
 * path. The controller holds its activity only through a weak reference, and each navigation step
 * reads that reference when it runs.
 */
package com.melvevex.eventspot.ui.login;

import android.app.Activity;
import android.content.Intent;

import com.melvevex.api.ApiClient;
import com.melvevex.eventspot.EventSpotCache;
import com.melvevex.eventspot.ui.events.EventsActivity;
import com.melvevex.oauth.Account;
import com.melvevex.oauth.AccountManager;
import com.melvevex.oauth.AddAccountActivity;
import com.google.inject.Inject;

import java.lang.ref.WeakReference;

import roboguice.activity.event.OnActivityResultEvent;
import roboguice.event.Observes;
import roboguice.util.Ln;

/**
 * Non-ui logic container for the login activity.
 */
public class LoginController {
    private AccountManager accountManager;
    /**
     * Weak so the controller does not keep its activity alive; every navigation below dereferences
     * it at call time.
     */
    private WeakReference<Activity> activityRef;
    @Inject
    private EventSpotCache eventSpotCache;
    @Inject
    private ApiClient apiClient;
    private Account[] accounts;

    @Inject
    protected LoginController(Activity activity, AccountManager accountManager) {
        Ln.d("Private constructor");
        activityRef = new WeakReference<Activity>(activity);
        this.accountManager = accountManager;
        this.accounts = this.accountManager.getAccounts();
    }

    /**
     * Returns nothing. It either launches AddAccountActivity for a result with code 1000, answered
     * in handleEventOnActivityResult, or goes straight to onAccountSelected, which finishes the
     * activity.
     */
    public void loginToLastAccount() {
        Ln.d("loginToLastAccount()");
        Account account = accountManager.getLastUsedAccount();

        if (account == null) {
            // take the user to the account picker (request code 1000)
            Intent accountIntent = new Intent(activityRef.get(), AddAccountActivity.class);
            activityRef.get().startActivityForResult(accountIntent, 1000);
        } else {
            onAccountSelected(account);
        }
    }

    /**
     * Read from the AccountManager on each call, so it reflects setAccount and logout at once.
     */
    public Account getAccount() {
        return accountManager.getLastUsedAccount();
    }

    public void logout() {
        Account account = getAccount();
        if (account != null)
            accountManager.removeAccount(account);
    }

    /**
     * Stores the account and gives it to the API client without any navigation, unlike
     * onAccountSelected.
     */
    public void setAccount(Account account) {
        accountManager.setLastUsedAccount(account);
        apiClient.setAccount(account);
    }

    /**
     * Only request code 1000 is handled, and other codes are ignored. A non-OK result, such as
     * backing out of the add-account screen, finishes the activity without logging in.
     */
    private void handleEventOnActivityResult(@Observes OnActivityResultEvent activityResultEvent) {
        Ln.d("handleEventOnActivityResult()");
        if (activityResultEvent.getRequestCode() == 1000) {
            int result = activityResultEvent.getResultCode();
            if (result == Activity.RESULT_OK) {
                Intent data = activityResultEvent.getData();
                Account account = (Account) data.getSerializableExtra("account");
                onAccountSelected(account);

                // onLogin is called after onAccountSelected has already finished the activity.
                eventSpotCache.onLogin();
            } else {
                // finish this activity
                activityRef.get().finish();
            }
        }
    }

    /**
     * CLEAR_TOP removes any activities stacked above an existing EventsActivity, and finishing the
     * current activity keeps it out of the back stack.
     */
    private void onAccountSelected(Account account) {
        Ln.d("onAccountSelected()");
        this.accountManager.setLastUsedAccount(account);
        apiClient.setAccount(account);

        Activity activity = activityRef.get();

        Intent eventsIntent = new Intent(activity, EventsActivity.class);
        eventsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(eventsIntent);
        activity.finish();
    }
}
