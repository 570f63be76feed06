/*
 * Settings screen built from the preference XML. It shows the build version, opens the licenses,
 * privacy policy and terms pages in WebViewActivity, shows the signed-in account, toggles the
 * disable-sleep flag, and logs in or out. Account state comes from LoginController, and
 * updateAccountPreferences rewrites the account summary and the login/logout title on each resume,
 * after a login result and after logout. Login goes through ChooseAccountActivity with request
 * code 1000, and onActivityResult applies its result. The disable-sleep flag lives in the private
 * EventSpot_Preference_Name file; it is read and written here and applied through
 * UiUtils.applyKeepScreenOn.
 */
package com.melvevex.eventspot.ui.misc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockPreferenceActivity;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.melvevex.eventspot.AnalyticsTracker;
import com.melvevex.eventspot.EventSpotCache;
import com.melvevex.eventspot.R;
import com.melvevex.eventspot.di.UiUtils;
import com.melvevex.eventspot.ui.login.LoginController;
import com.melvevex.oauth.Account;
import com.melvevex.oauth.ChooseAccountActivity;
import com.google.inject.Inject;

public class EventSpotPreferenceActivity extends RoboSherlockPreferenceActivity {
    @Inject
    private AnalyticsTracker tracker;
    @Inject
    LoginController loginController;
    @Inject
    EventSpotCache eventSpotCache;
    private EventSpotPreferenceActivity activityInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Home-as-up shows the up arrow, whose click arrives as android.R.id.home in
        // onOptionsItemSelected.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.preference_title);

        // Inflation must come before initPreferences, because until then every findPreference
        // lookup there returns null and its section is skipped.
        addPreferencesFromResource(R.xml.preference);
        initPreferences();
        activityInstance = this;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // Up simply finishes, returning to the activity below; every other item goes to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // add screensaver support
        UiUtils.applyKeepScreenOn(this);

        // Refreshed on every resume rather than only in onCreate, so the summary and login/logout
        // title match the current account whenever the screen returns to the foreground.
        updateAccountPreferences(loginController.getAccount());
        tracker.trackSettings();
    }

    /**
     * initialize preferences summary and click listener.
     */
    private void initPreferences() {
        //
        // init version number
        String buildVersionKey = getString(R.string.preference_build_version_key);
        // Stays empty if the package lookup throws, so the version summary is then blank.
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e1) {
            // we should always get the name from ourself
        }

        Preference buildVersionPref = findPreference(buildVersionKey);
        if (buildVersionPref != null) {
            buildVersionPref.setSummary(versionName);
            // Disabled so it only displays the version and cannot be clicked.
            buildVersionPref.setEnabled(false);
        }

        //
        // licenses clicked...
        String licensesKey = getString(R.string.preference_licenses_key);
        Preference licensesPref = findPreference(licensesKey);
        if (licensesPref != null) {
            // Each link preference opens WebViewActivity with "url" and "title" extras; returning
            // true marks the click as handled.
            licensesPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent webViewIntent = new Intent(EventSpotPreferenceActivity.this,
                            WebViewActivity.class);
                    webViewIntent.putExtra("url",
                            getString(R.string.license_url));
                    webViewIntent.putExtra("title",
                            getString(R.string.preference_licenses_title));
                    startActivity(webViewIntent);
                    return true;
                }
            });
        }

        //
        // privacy policy clicked..
        String privacyPolicyKey = getString(R.string.preference_privacy_policy_key);
        Preference privacyPolicyPref = findPreference(privacyPolicyKey);
        if (privacyPolicyPref != null) {
            privacyPolicyPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    String privacyPolicyUrl = getString(R.string.privacy_policy_url);
                    Intent webViewIntent = new Intent(EventSpotPreferenceActivity.this,
                            WebViewActivity.class);
                    webViewIntent.putExtra("url", privacyPolicyUrl);
                    webViewIntent.putExtra("title",
                            getString(R.string.preference_privacy_policy_title));
                    startActivity(webViewIntent);
                    return true;
                }
            });
        }

        //
        // term of services clicked.
        String termsOfServiceKey = getString(R.string.preference_term_of_service_key);
        Preference termsOfServicePref = findPreference(termsOfServiceKey);
        if (termsOfServicePref != null) {
            termsOfServicePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    String termsOfServiceUrl = getString(R.string.terms_of_service_url);
                    Intent webViewIntent = new Intent(EventSpotPreferenceActivity.this,
                            WebViewActivity.class);
                    webViewIntent.putExtra("url", termsOfServiceUrl);
                    webViewIntent.putExtra("title",
                            getString(R.string.preference_term_of_service_title));
                    startActivity(webViewIntent);
                    return true;
                }
            });
        }

        //
        // init account summary
        String accountKey = getString(R.string.preference_account_key);
        // Only sets a summary when an account exists. The onResume that follows calls
        // updateAccountPreferences, which also clears the summary and sets the button title.
        Preference accountPref = findPreference(accountKey);
        if (accountPref != null) {
            Account account = loginController.getAccount();
            if (account != null) {
                accountPref.setSummary(account.getUsername());
            }
        }

        //
        // login/logout button configuration.
        String loginKey = getString(R.string.preference_login_logout_key);
        Preference loginPref = findPreference(loginKey);
        if (loginPref != null) {
            loginPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // One preference serves as logout when an account exists and as login
                    // otherwise. Login starts ChooseAccountActivity with request code 1000, which
                    // onActivityResult handles.
                    if (loginController.getAccount() != null) {
                        showLogoutDialog();
                    } else {
                        Intent accountIntent = new Intent(EventSpotPreferenceActivity.this,
                                ChooseAccountActivity.class);
                        startActivityForResult(accountIntent, 1000);
                    }
                    return true;
                }
            });
        }

        //
        // enable disable sleep on
        String disableSleepKey = getString(R.string.preference_disable_sleep_key);
        Preference disableSleepPref = findPreference(disableSleepKey);
        if (disableSleepPref != null) {
            // Returning false lets the CheckBoxPreference toggle its own check mark as usual,
            // while this listener toggles the stored flag in the private file. They stay in step
            // because the check mark is set from that same stored value below; for example, stored
            // false, then a click stores true and the box becomes checked.
            disableSleepPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    SharedPreferences preferences = getApplicationContext()
                            .getSharedPreferences("EventSpot_Preference_Name",
                                    Context.MODE_PRIVATE);

                    if (preferences != null) {
                        String disableSleepKey = getApplicationContext().getString(
                                R.string.preference_disable_sleep_key);
                        // A missing key counts as false, so the first click stores true.
                        boolean val = preferences.getBoolean(disableSleepKey, false);

                        // toggle the value
                        val = !val;

                        SharedPreferences.Editor prefEdit = preferences.edit();
                        prefEdit.putBoolean(disableSleepKey, val);
                        // commit writes synchronously, so the new value is already stored when
                        // applyKeepScreenOn is called.
                        prefEdit.commit();

                        // and apply the change
                        UiUtils.applyKeepScreenOn(EventSpotPreferenceActivity.this);
                    }

                    return false;
                }
            });

            // and update state
            SharedPreferences preferences = getApplicationContext().getSharedPreferences(
                    "EventSpot_Preference_Name", Context.MODE_PRIVATE);

            if (preferences != null) {
                String disableSleepPrefKey = getApplicationContext().getString(
                        R.string.preference_disable_sleep_key);
                boolean val = preferences.getBoolean(disableSleepPrefKey, false);

                // The cast requires the disable-sleep entry to be declared as a CheckBoxPreference
                // in the XML; its check mark starts from the flag in the private file.
                CheckBoxPreference disableSleepCheckboxPref = (CheckBoxPreference) disableSleepPref;
                disableSleepCheckboxPref.setChecked(val);
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Canceled or other results are ignored and leave the current account unchanged. On
        // success data must carry an "account" extra; the account is stored through setAccount,
        // the cache is told of the login, and the summary is updated directly from the chosen
        // account.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            Account selectedAccount = (Account) data.getSerializableExtra("account");

            loginController.setAccount(selectedAccount);
            eventSpotCache.onLogin();

            updateAccountPreferences(selectedAccount);
        }
    }

    /**
     * A null account clears the summary to an empty string and shows the login title; otherwise it
     * shows the username and the logout title. After logout, for example, getAccount returns null,
     * so the button reads login.
     */
    final void updateAccountPreferences(Account account) {
        String accountKey = getString(R.string.preference_account_key);
        Preference accountPref = findPreference(accountKey);
        if (accountPref != null) {
            if (account != null) {
                accountPref.setSummary(account.getUsername());
            } else {
                accountPref.setSummary("");
            }
        }

        //
        // login/logout button configuration.
        String loginKey = getString(R.string.preference_login_logout_key);
        Preference loginPref = findPreference(loginKey);
        if (loginPref != null) {
            if (account != null) {
                loginPref.setTitle(getString(R.string.preference_logout_title));
            } else {
                loginPref.setTitle(getString(R.string.preference_login_title));
            }
        }
    }

    /**
     * Reached only from the login/logout click when getAccount was non-null, and the username
     * fills the message format.
     */
    final void showLogoutDialog() {
        Account account = loginController.getAccount();

        String title = getString(R.string.logout_dialog_title);
        String msg = getString(R.string.Logout_dialog_message, account.getUsername());
        String logout = getString(R.string.logout_dialog_logout);
        String cancel = getString(R.string.logout_dialog_cancel);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(title);
        builder.setMessage(msg);

        // Logout goes through the cache rather than LoginController.logout. The preferences are
        // then refreshed from whatever account getAccount still returns before the activity
        // finishes.
        builder.setPositiveButton(logout, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                eventSpotCache.logout();
                dialog.dismiss();

                updateAccountPreferences(loginController.getAccount());
                // and finish this activity
                finish();
            }
        });

        builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Create the AlertDialog object and show it
        builder.create().show();
    }
}
