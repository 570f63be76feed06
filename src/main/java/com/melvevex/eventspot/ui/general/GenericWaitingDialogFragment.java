package com.melvevex.eventspot.ui.general;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockDialogFragment;
import com.melvevex.eventspot.EventSpotCache;
import com.google.inject.Inject;

/**
 * Simple dialog that lets you specify the title, message and button text
 */
public class GenericWaitingDialogFragment extends RoboSherlockDialogFragment {

    /**
     * The same tag is used to find and replace the shown instance, so at most one dialog from
     * displayDialog is attached through these helpers at a time.
     */
    private static final String GENERIC_DIALOG_TAG =
            "com.melvevex.eventspot.ui.general.GenericDialogFragment.GENERIC_DIALOG_TAG";
    /**
     * Bundle keys for saved state. Only title, message and positive text are saved; tokens and
     * negative text are not.
     */
    private static final String TITLEID_TAG =
            "com.melvevex.eventspot.ui.general.GenericDialogFragment.TITLEID_TAG";
    private static final String MESSAGEID_TAG =
            "com.melvevex.eventspot.ui.general.GenericDialogFragment.MESSAGEID_TAG";
    private static final String BUTTONTEXTID_TAG =
            "com.melvevex.eventspot.ui.general.GenericDialogFragment.BUTTONTEXTID_TAG";

    private String title;
    private String message;
    private String positiveText;
    private String negativeText;

    /**
     * Posted through the cache on positive click and on cancel. It is not saved in the bundle,
     * so after recreation it is null and no event is posted.
     */
    Object cancelToken;
    Object negativeToken;

    @Inject
    EventSpotCache eventSpotCache;

    /**
     * Negative text and token always start as null here, so the negative button is never shown for
     * instances built through this constructor.
     */
    public GenericWaitingDialogFragment(String title, String message, String positiveText,
            Object cancelToken) {
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.cancelToken = cancelToken;
        negativeText = null;
        negativeToken = null;

    }

    // default constructor required for proper handling of rotation change
    public GenericWaitingDialogFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the texts after recreation. On first creation the bundle is null and the
        // constructor values stay.
        restoreState(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(title);
        builder.setMessage(message);

        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // A null token means the button only closes the dialog.
                if (cancelToken != null)
                    eventSpotCache.postEvent(cancelToken);
            }
        });

        // Skipped unless displayDialog was given a negative text.
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (negativeToken != null) {
                        eventSpotCache.postEvent(negativeToken);
                    }
                }
            });
        }

        // Create the AlertDialog object and return it
        return builder.create();
    }

    /**
     * Back or outside touch posts the same token as the positive button, so listeners cannot tell
     * confirm from cancel.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelToken != null) {
            eventSpotCache.postEvent(cancelToken);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the texts so the system-recreated dialog, built by the no-arg constructor, can
        // show them again.
        saveState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Helper method for displaying the dialog, replacing any previous instance
     * 
     * @param activity - Activity that will marshall the dialog (must be a
     *            FragmentActivity)
     * @param title - title text
     * @param message - message text
     * @param positiveButtonText - positive button text
     * @param cancelToken - Object to include with the event on confirm or cancel
     * @param negativeButtonText - negative button text
     * @param negativeToken - negative button event object
     */
    public static void displayDialog(FragmentActivity activity, String title, String message,
            String positiveButtonText, Object cancelToken, String negativeButtonText,
            Object negativeToken) {
        // Removing the old instance and committing before show keeps two dialogs from sharing one
        // tag. The removal is only queued by commit, not run at once.
        FragmentManager fragmentMgr = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentMgr.beginTransaction();
        Fragment dialog = fragmentMgr.findFragmentByTag(GENERIC_DIALOG_TAG);
        if (dialog != null) {
            // Make sure the previous instance of the dialog is removed...
            transaction.remove(dialog);
        }
        transaction.commit();
        GenericWaitingDialogFragment genericDialog = new GenericWaitingDialogFragment(title,
                message, positiveButtonText, cancelToken);
        genericDialog.negativeText = negativeButtonText;
        genericDialog.negativeToken = negativeToken;
        genericDialog.show(fragmentMgr, GENERIC_DIALOG_TAG);
    }

    /**
     * Helper method for displaying the dialog
     * 
     * @param activity - Activity that will marshall the dialog (must be a
     *            FragmentActivity)
     * @param title - title text
     * @param message - message text
     * @param positiveButtonText - positive button text
     * @param returnObj - Object to include with event
     */
    public static void displayDialog(FragmentActivity activity, String title, String message,
            String positiveButtonText, Object returnObj) {
        // No negative button or token.
        displayDialog(activity, title, message, positiveButtonText, returnObj, null, null);
    }

    /**
     * Helper method for displaying the dialog using the specified String
     * resources (IDs)
     * 
     * @param activity - Activity that will marshall the dialog (must be a
     *            FragmentActivity)
     * @param titleId - ID of string resource containing title text
     * @param messageId - ID of string resource containing message text
     * @param positiveButtonTextId - ID of string resource containing button text
     * @param cancelToken - Object to include with event
     */
    public static void displayDialogFromResources(FragmentActivity activity, int titleId,
            int messageId, int positiveButtonTextId, Object cancelToken) {

        // Resource IDs are resolved now, so the dialog stores and saves plain strings.
        GenericWaitingDialogFragment.displayDialog(activity, activity.getString(titleId),
                activity.getString(messageId), activity.getString(positiveButtonTextId),
                cancelToken);
    }

    /**
     * Removes the dialog with the shared tag if present. An empty transaction is committed when
     * none is found.
     */
    public static void dismissDialog(FragmentActivity activity) {
        FragmentManager fragmentMgr = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentMgr.beginTransaction();
        Fragment dialog = fragmentMgr.findFragmentByTag(GENERIC_DIALOG_TAG);
        if (dialog != null) {
            // Make sure the previous instance of the dialog is removed...
            transaction.remove(dialog);
        }
        transaction.commit();
    }

    private void restoreState(Bundle state) {
        if (state != null) {
            title = state.getString(TITLEID_TAG);
            message = state.getString(MESSAGEID_TAG);
            positiveText = state.getString(BUTTONTEXTID_TAG);
        }
    }

    /**
     * The bundle is not null in normal lifecycle calls. The check only guards direct calls.
     */
    private void saveState(Bundle state) {
        if (state != null) {
            state.putString(TITLEID_TAG, title);
            state.putString(MESSAGEID_TAG, message);
            state.putString(BUTTONTEXTID_TAG, positiveText);
        }
    }
}
