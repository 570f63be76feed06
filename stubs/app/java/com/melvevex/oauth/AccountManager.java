// Stand-in for the sign-in library's account store: keeps the accounts and the last used one in
// the app's SharedPreferences.
package com.melvevex.oauth;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

public class AccountManager {
    private static final String LAST_USED = "last_used";
    private static final String TOKEN_PREFIX = "token.";
    private final SharedPreferences preferences;

    @Inject
    public AccountManager(Application application) {
        preferences = application.getSharedPreferences("oauth_accounts", Context.MODE_PRIVATE);
    }

    public Account[] getAccounts() {
        List<Account> accounts = new ArrayList<Account>();
        for (String key : preferences.getAll().keySet()) {
            if (key.startsWith(TOKEN_PREFIX)) {
                accounts.add(find(key.substring(TOKEN_PREFIX.length())));
            }
        }
        return accounts.toArray(new Account[accounts.size()]);
    }

    public Account getLastUsedAccount() {
        return find(preferences.getString(LAST_USED, null));
    }

    public void setLastUsedAccount(Account account) {
        preferences.edit()
                .putString(TOKEN_PREFIX + account.getUsername(), account.getToken())
                .putString(LAST_USED, account.getUsername())
                .commit();
    }

    public void removeAccount(Account account) {
        SharedPreferences.Editor editor = preferences.edit().remove(TOKEN_PREFIX + account.getUsername());
        if (account.getUsername().equals(preferences.getString(LAST_USED, null))) {
            editor.remove(LAST_USED);
        }
        editor.commit();
    }

    private Account find(String username) {
        String token = username == null ? null : preferences.getString(TOKEN_PREFIX + username, null);
        return token == null ? null : new Account(username, token);
    }
}
