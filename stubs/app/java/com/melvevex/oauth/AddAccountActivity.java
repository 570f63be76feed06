// Stand-in for the sign-in library's add-account screen: a plain form taking a user name and an
// access token; it returns the Account under "account" with RESULT_OK.
package com.melvevex.oauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.melvevex.eventspot.R;

public class AddAccountActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_authenticator);
        findViewById(R.id.auth_sign_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String username = required(R.id.auth_username);
                String token = required(R.id.auth_token);
                if (username != null && token != null) {
                    setResult(RESULT_OK, new Intent().putExtra("account", new Account(username, token)));
                    finish();
                }
            }
        });
    }

    /** The field's trimmed text, or null after marking the empty field with an error. */
    private String required(int fieldId) {
        EditText field = (EditText) findViewById(fieldId);
        String text = field.getText().toString().trim();
        if (text.length() == 0) {
            field.setError(getString(R.string.auth_required));
            return null;
        }
        return text;
    }
}
