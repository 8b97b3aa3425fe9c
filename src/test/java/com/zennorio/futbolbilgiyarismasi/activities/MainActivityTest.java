package com.zennorio.futbolbilgiyarismasi.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Games;
import com.zennorio.futbolbilgiyarismasi.R;
import com.zennorio.futbolbilgiyarismasi.classes.PlayerPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;

/**
 * Each test gets a fresh application, so stored counters start unset and read 0.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs everything posted to the main looper, such as sign-in and ad loads. Package-visible so
     * QuestionActivityTest can reuse it.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MainActivity start() {
        // setup() takes the activity through create, start and resume.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int stars() {
        return PlayerPrefs.GetInt(context, "star_count");
    }

    private void assertSignedIn(MainActivity activity, boolean signedIn) {
        // Signed in means the button is hidden and the login area is shown. The two are always
        // opposite.
        assertEquals(signedIn ? View.GONE : View.VISIBLE, activity.findViewById(R.id.sign_in_button).getVisibility());
        assertEquals(signedIn ? View.VISIBLE : View.GONE, activity.findViewById(R.id.isLoginArea).getVisibility());
    }

    @Test
    public void startShowsStoredStarsAndLoadsShuffledQuestions() {
        PlayerPrefs.SetInt(context, "star_count", 35);
        MainActivity activity = start();

        assertEquals("35", text(activity, R.id.starCount));
        String[] questions = context.getResources().getStringArray(R.array.questions);
        assertEquals(20, questions.length);
        // Equal sets show the shuffle neither drops nor adds a question.
        assertEquals(new HashSet<>(Arrays.asList(questions)), new HashSet<>(MainActivity.questionList));
        // Twenty entries keep their order with odds of 1 in 20!, so an unshuffled list is taken as
        // a failure.
        assertNotEquals(Arrays.asList(questions), MainActivity.questionList);
    }

    @Test
    public void newGameReshufflesWithoutDuplicatesAndOpensQuiz() {
        MainActivity activity = start();
        activity.findViewById(R.id.newGame).performClick();

        assertEquals(20, MainActivity.questionList.size());
        // A set of the same size shows that no question appears twice.
        assertEquals(20, new HashSet<>(MainActivity.questionList).size());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuestionActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void signInShowsLoginAreaAndNextStartConnectsByItself() {
        MainActivity activity = start();
        assertSignedIn(activity, false);

        activity.findViewById(R.id.sign_in_button).performClick();
        // Sign-in completes only on a looper pass.
        idle();
        assertSignedIn(activity, true);
        assertEquals(1, PlayerPrefs.GetInt(context, "login_permission"));

        // A new menu finds login_permission 1 and connects without a click.
        assertSignedIn(start(), true);
    }

    @Test
    public void signInFailureIsResolvedOnceAndTheResultDecides() {
        MainActivity activity = start();
        ShadowActivity shadow = shadowOf(activity);
        // Android 12 and later require a mutability flag on every PendingIntent.
        PendingIntent resolution = PendingIntent.getActivity(context, 0, new Intent("sign-in"), PendingIntent.FLAG_IMMUTABLE);

        // Error 4 with a resolution starts the resolution under request code 9001.
        activity.onConnectionFailed(new ConnectionResult(4, resolution));
        ShadowActivity.IntentSenderRequest request = shadow.getLastIntentSenderRequest();
        assertEquals(9001, request.requestCode);
        // A second failure while that resolution is pending must not start another.
        activity.onConnectionFailed(new ConnectionResult(4, resolution));
        assertEquals(request, shadow.getLastIntentSenderRequest());

        // A cancelled result shows the failure toast and the signin_failure dialog.
        activity.onActivityResult(9001, Activity.RESULT_CANCELED, null);
        assertEquals("Başarısız", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(context.getString(R.string.signin_failure), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // After a cancel, failures start nothing until the player presses sign-in again.
        activity.onConnectionFailed(new ConnectionResult(4, resolution));
        assertEquals(request, shadow.getLastIntentSenderRequest());
        activity.findViewById(R.id.sign_in_button).performClick();
        activity.onConnectionFailed(new ConnectionResult(4, resolution));
        assertNotSame(request, shadow.getLastIntentSenderRequest());

        // RESULT_OK on 9001 reconnects; the connection lands on the next idle().
        activity.onActivityResult(9001, Activity.RESULT_OK, null);
        assertEquals("Başarılı", ShadowToast.getTextOfLatestToast());
        idle();
        assertSignedIn(activity, true);
    }

    @Test
    public void signInFailureWithoutResolutionShowsTheError() {
        MainActivity activity = start();
        // Without a resolution nothing starts, and the dialog shows the code as "Error 7".
        activity.onConnectionFailed(new ConnectionResult(7, null));

        assertNull(shadowOf(activity).getLastIntentSenderRequest());
        assertEquals("Error 7", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void leaderboardOpensOnlyWhenConnected() {
        MainActivity activity = start();
        activity.findViewById(R.id.leaderboard).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.sign_in_button).performClick();
        idle();
        activity.findViewById(R.id.leaderboard).performClick();
        // When signed in, the leaderboard opens for a result under code 999 with the
        // leaderboard_yksek_skor id.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(999, started.requestCode);
        assertEquals(Games.Leaderboards.ACTION_SHOW, started.intent.getAction());
        assertEquals(context.getString(R.string.leaderboard_yksek_skor), started.intent.getStringExtra("leaderboardId"));
    }

    @Test
    public void signOutBringsTheMenuBackSignedOut() {
        MainActivity activity = start();
        activity.findViewById(R.id.sign_in_button).performClick();
        idle();

        // Sign-out clears login_permission, finishes the menu and sends an intent to restart it.
        activity.findViewById(R.id.sign_out_button).performClick();
        assertEquals(0, PlayerPrefs.GetInt(context, "login_permission"));
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertSignedIn(Robolectric.buildActivity(MainActivity.class, restart).setup().get(), false);
        idle();
        // The restarted menu must not reconnect, because login_permission is now 0.
        assertFalse(MainActivity.mGoogleApiClient.isConnected());
    }

    private void watchVideo(MainActivity activity) {
        // idle() afterwards runs whatever the watch click posted.
        activity.findViewById(R.id.getStar).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.watchVideo).performClick();
        idle();
    }

    @Test
    public void earnStarsAddsTwentyOnceADay() {
        PlayerPrefs.SetInt(context, "star_count", 35);
        MainActivity activity = start();
        // Cleared so that the first Answers entry comes from this click.
        ShadowLog.clear();

        activity.findViewById(R.id.getStar).performClick();
        assertTrue(ShadowLog.getLogsForTag("Answers").get(0).msg.startsWith("Earn Star"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Yıldız kazanmak için"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        LinearLayout banner = dialog.findViewById(R.id.reklam);
        // The banner stays hidden until its ad loads on a looper pass. It then holds exactly one
        // ad view.
        assertEquals(View.GONE, banner.getVisibility());
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, banner.getChildCount());

        dialog.findViewById(R.id.watchVideo).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // 35 + 20 = 55. The day of the month is stored, and a second video on that day is refused.
        assertEquals(55, stars());
        assertEquals("55", text(activity, R.id.starCount));
        assertEquals(Calendar.getInstance().get(Calendar.DATE), PlayerPrefs.GetInt(context, "watch-video-day"));

        watchVideo(activity);
        assertEquals("Bugün ki hakkını doldurdun!", ShadowToast.getTextOfLatestToast());
        assertEquals(55, stars());
    }

    @Test
    public void earnStarsCountsNothingBeforeTheFetchOrForASkippedVideo() {
        MainActivity activity = start();
        // The video is marked as not yet fetched, so the click only warns.
        activity.isFetchCompleted = false;
        watchVideo(activity);
        assertEquals("Video henüz hazır değil.", ShadowToast.getTextOfLatestToast());

        // A completion arriving here counts for nothing: both the stars and the stored day stay 0.
        activity.onVideoCompleted("video", true);
        assertEquals(0, stars());
        assertEquals(0, PlayerPrefs.GetInt(context, "watch-video-day"));
    }

    @Test
    public void menuTakesTheVideoListenerAndStarsBackAfterAGame() {
        ActivityController<MainActivity> menu = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        menu.get().findViewById(R.id.newGame).performClick();
        // A quiz activity is created while the menu is stopped. On resume the menu must take back
        // the video listener and reread star_count.
        menu.pause().stop();
        Robolectric.buildActivity(QuestionActivity.class, shadowOf(menu.get()).getNextStartedActivity()).setup();
        PlayerPrefs.SetInt(context, "star_count", 3);
        menu.restart().start().resume();
        assertEquals("3", text(menu.get(), R.id.starCount));

        watchVideo(menu.get());
        // 3 + 20 = 23 shows that the menu, not the quiz, received the reward.
        assertEquals("23", text(menu.get(), R.id.starCount));
    }

    @Test
    public void backKeyAsksBeforeExit() {
        MainActivity activity = start();
        // true means the key is consumed. Only the dialog decides whether to leave.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Oyundan çıkmak istediğinize emin misiniz?", shadowOf(dialog).getMessage());

        // The negative button closes the dialog and keeps the game running.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }
}
