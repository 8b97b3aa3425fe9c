// Replacement for the BaseGameUtils helper library, written from the game's two calls into it.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.IntentSender;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class BaseGameUtils {
    /**
     * Starts the result's resolution and returns true; otherwise shows an error dialog with the
     * fallback message (or the error code when it is empty) and returns false.
     */
    public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client,
            ConnectionResult result, int requestCode, String fallbackErrorMessage) {
        if (result.hasResolution()) {
            try {
                result.startResolutionForResult(activity, requestCode);
                return true;
            } catch (IntentSender.SendIntentException e) {
                // falls through to the error dialog
            }
        }
        String message = fallbackErrorMessage.isEmpty()
                ? "Error " + result.getErrorCode() : fallbackErrorMessage;
        showAlert(activity, message);
        return false;
    }

    public static void showActivityResultError(Activity activity, int requestCode, int resultCode,
            int errorDescription) {
        showAlert(activity, activity.getString(errorDescription));
    }

    private static void showAlert(Activity activity, String message) {
        new AlertDialog.Builder(activity).setMessage(message)
                .setNeutralButton(android.R.string.ok, null).show();
    }
}
