// Run launcher (not a test): starts the API stand-in on loopback, points the app at it and starts
// the manifest's launcher activity under Robolectric, the host that runs this Android code here,
// printing the texts each screen shows. See the README for the command; with -Deventspot.user
// and -Deventspot.token it signs in through the welcome screen and shows the three event lists.
package com.melvevex.stubs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.melvevex.eventspot.R;
import com.melvevex.eventspot.ui.login.LoginActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void run() throws Exception {
        ApiStandIn server = ApiStandIn.start();
        HttpsRedirect.install(server.port());
        try {
            Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            Activity welcome = next(login);
            show(welcome);
            String user = System.getProperty("eventspot.user");
            if (user == null) {
                return;
            }
            welcome.findViewById(R.id.welcome_login_button).performClick();
            Intent signIn = Shadows.shadowOf(welcome).getNextStartedActivityForResult().intent;
            Activity form = start(signIn);
            ((EditText) form.findViewById(R.id.auth_username)).setText(user);
            ((EditText) form.findViewById(R.id.auth_token)).setText(System.getProperty("eventspot.token", ""));
            form.findViewById(R.id.auth_sign_in).performClick();
            Shadows.shadowOf(welcome).receiveResult(signIn, Shadows.shadowOf(form).getResultCode(),
                    Shadows.shadowOf(form).getResultIntent());
            SherlockFragmentActivity events = (SherlockFragmentActivity) next(welcome);
            for (int tab = 0; tab < events.getSupportActionBar().getTabCount(); tab++) {
                events.getSupportActionBar().setSelectedNavigationItem(tab);
                settle();
                show(events);
            }
        } finally {
            server.stop();
        }
    }

    /** Starts the activity that the given one started, and lets it settle. */
    private static Activity next(Activity from) throws Exception {
        settle();
        Activity activity = start(Shadows.shadowOf(from).getNextStartedActivity());
        settle();
        return activity;
    }

    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper for a while so that background work and its bus posts complete. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
