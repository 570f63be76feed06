package com.melvevex.eventspot.di;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.melvevex.eventspot.R;

import java.util.HashMap;
import java.util.Map;

public final class UiUtils {

    /**
     * Asset paths for each font type; typefaceCache sits beside it to hold loaded Typefaces.
     */
    private static Map<FontType, String> fontPaths = new HashMap<FontType, String>();

    static {
        fontPaths.put(FontType.ROBOTO_BOLD, "fonts/Roboto/Roboto-Bold.ttf");
        fontPaths.put(FontType.ROBOTO_REGULAR, "fonts/Roboto/Roboto-Regular.ttf");
        fontPaths.put(FontType.ROBOTO_LIGHT, "fonts/Roboto/Roboto-Light.ttf");
    }

    private static Map<FontType, Typeface> typefaceCache = new HashMap<FontType, Typeface>();

    /**
     * A ticket id is valid when it has 9 characters and starts with "E".
     *
     * @param id
     * @return
     */
    public static boolean isValidTicketId(String id) {

        // For example "E12345678" is valid; "e12345678", "E1234" and null are not.
        boolean isValid = true;

        // The empty check is also covered by the length check and only handles null first.
        if (id == null || id.length() == 0) {
            isValid = false;
        } else if (id.length() != 9 ||
                !id.startsWith("E")) {
            isValid = false;
        }

        return isValid;
    }

    /**
     * Reads the large_screen resource flag.
     *
     * @param context
     * @return
     */
    public static boolean isLargeScreen(Context context) {

        // False when context is null or the resource is missing.
        boolean isLarge = false;

        if (context != null) {
            try {
                isLarge = context.getResources().getBoolean(R.bool.large_screen);
            } catch (Resources.NotFoundException e) {
                // Not found, default to false
            }
        }

        return isLarge;
    }

    /**
     * Reads the landscape resource flag.
     *
     * @return
     */
    public static boolean isLandscape(Context context) {
        // False when context is null or the resource is missing.
        boolean isLandscape = false;

        if (context != null) {
            try {
                isLandscape = context.getResources().getBoolean(R.bool.landscape);
            } catch (Resources.NotFoundException e) {
                // Not found, default to false
            }
        }

        return isLandscape;
    }

    /**
     * Upper-cases the first character and lower-cases the rest.
     *
     * @param str
     * @return
     */
    public static final String capitalize(String str) {

        // Null and "" are returned unchanged.
        if (str == null || str.length() == 0) {
            return str;
        }

        // For example "mCDONALD" becomes "Mcdonald"; a single character is only upper-cased. Case
        // follows the default locale.
        return Character.toUpperCase(str.charAt(0)) + ((str.length() > 1) ? str.substring(1).toLowerCase() : "");
    }

    /**
     * Keeps the screen on if the disable-sleep preference is set, otherwise clears the flag.
     *
     * @param activity
     */
    public static final void applyKeepScreenOn(Activity activity) {

        if (activity != null) {
            // Must use the same preferences file name as the settings screen, or the flag always
            // reads false.
            SharedPreferences preferences = activity.getSharedPreferences("EventSpot_Preference_Name", Context.MODE_PRIVATE);
            if (preferences != null) {
                // A missing key means sleep stays allowed and the keep-on flag is cleared.
                if (preferences.getBoolean(activity.getString(R.string.preference_disable_sleep_key), false)) {
                    // Window flags must be set on the UI thread.
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        }

    }

    /**
     * Hides an on screen keyboard for an activity, depending if the keyboard is focused.
     *
     * @param activity to hide keyboard for
     */
    public static void hideKeyboard(Activity activity) {
        // Unlike the helpers above, activity must not be null.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        View focused = activity.getCurrentFocus();
        // With nothing focused there is no window token to hide the keyboard from, so the call is
        // skipped.
        if (focused != null) {
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }


}
