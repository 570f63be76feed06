package com.melvevex.eventspot.ui.misc;

import android.os.Bundle;
import android.view.View;

import com.melvevex.eventspot.R;
import com.melvevex.eventspot.ui.base.EventSpotBaseActivity;
import com.melvevex.eventspot.ui.login.LoginController;
import com.google.inject.Inject;

/**
 * First screen without a stored account; its login button starts the sign-in, whose result the
 * injected LoginController receives.
 */
public class WelcomeActivity extends EventSpotBaseActivity {

    /**
     * RoboGuice sets this field in super.onCreate, so it can't be used before that call.
     */
    @Inject
    private LoginController loginController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_activity);

        findViewById(R.id.welcome_login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This only starts the sign-in; this screen does not finish or move on here.
                loginController.loginToLastAccount();
            }
        });
    }
}
