package com.zennorio.futbolbilgiyarismasi.activities;

import static com.zennorio.futbolbilgiyarismasi.activities.MainActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.Games;
import com.zennorio.futbolbilgiyarismasi.R;
import com.zennorio.futbolbilgiyarismasi.classes.PlayerPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

/**
 * Question strings are pipe-separated: field 1 is the text, fields 2 to 5 are options A to D, and
 * field 6 is the right letter.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuestionActivityTest {
    /**
     * The order matches "ABCD", so a letter's index picks its button.
     */
    private static final int[] OPTIONS = {R.id.optionButtonA, R.id.optionButtonB, R.id.optionButtonC, R.id.optionButtonD};
    private final Context context = RuntimeEnvironment.getApplication();

    /** The stand-in leaderboard lives as long as the test run, so each test starts it empty. */
    @Before
    public void clearLeaderboard() throws Exception {
        Field best = Games.Leaderboards.class.getDeclaredField("best");
        // The field is not public, so reflection must open it first.
        best.setAccessible(true);
        ((Map<?, ?>) best.get(null)).clear();
    }

    /** Starts the menu and presses New game, as a player reaches the quiz. */
    private QuestionActivity newGame() {
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        menu.findViewById(R.id.newGame).performClick();
        return start(shadowOf(menu).getNextStartedActivity());
    }

    private QuestionActivity start(Intent intent) {
        QuestionActivity quiz = Robolectric.buildActivity(QuestionActivity.class, intent).setup().get();
        idle();
        return quiz;
    }

    private static void seconds(int seconds) {
        // idleFor moves the main-looper clock forward and runs every task due in that span, which
        // is how the countdown ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String field(int question, int index) {
        // split takes a regex, so the pipe must be escaped.
        return MainActivity.questionList.get(question).split("\\|")[index];
    }

    private static int rightOption(int question) {
        // A=0, B=1, C=2, D=3; -1 if field 6 is not one of them.
        return "ABCD".indexOf(field(question, 6));
    }

    private static void answer(QuestionActivity quiz, boolean right) {
        // The counter is 1-based, while the list index is 0-based.
        int question = Integer.parseInt(text(quiz, R.id.questionCount)) - 1;
        int option = rightOption(question);
        // (option + 1) % 4 picks the next button and wraps D to A, so it is never the right one.
        quiz.findViewById(OPTIONS[right ? option : (option + 1) % 4]).performClick();
    }

    private static String text(Object screen, int id) {
        // Handles either the end dialog or the quiz screen; anything else throws
        // ClassCastException.
        View view = screen instanceof Dialog ? ((Dialog) screen).findViewById(id) : ((QuestionActivity) screen).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private int stars() {
        return PlayerPrefs.GetInt(context, "star_count");
    }

    /** Ends the game by a wrong answer or by the clock and returns the dialog that opens. */
    private static Dialog endGame(QuestionActivity quiz, boolean timeOut) {
        if (timeOut) {
            // 31 s runs past the 30 s clock.
            seconds(31);
        } else {
            answer(quiz, false);
        }
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void questionScreenShowsFirstQuestionAndCountsDown() {
        PlayerPrefs.SetInt(context, "star_count", 7);
        QuestionActivity quiz = newGame();

        assertEquals(field(0, 1), text(quiz, R.id.text));
        int[] optionTexts = {R.id.optionTextA, R.id.optionTextB, R.id.optionTextC, R.id.optionTextD};
        for (int i = 0; i < 4; i++) {
            assertEquals(field(0, 2 + i), text(quiz, optionTexts[i]));
        }
        assertEquals("0", text(quiz, R.id.scoreText));
        assertEquals("1", text(quiz, R.id.questionCount));
        assertEquals("7", text(quiz, R.id.starCount));
        ViewGroup banner = quiz.findViewById(R.id.reklam);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        ViewGroup screen = (ViewGroup) banner.getParent();
        // The banner must be the screen's last child.
        assertEquals(screen.getChildCount() - 1, screen.indexOfChild(banner));
        // The clock starts at 30 s and shows whole seconds with an "s".
        assertEquals("30s", text(quiz, R.id.chronometer));
        seconds(1);
        assertEquals("29s", text(quiz, R.id.chronometer));
    }

    @Test
    public void rightAnswerScoresTheSecondsLeftAndAStar() {
        QuestionActivity quiz = newGame();
        seconds(4);
        answer(quiz, true);

        // The score is the seconds left: 30 − 4 = 26. Each right answer also earns one star.
        assertEquals("26", text(quiz, R.id.scoreText));
        assertEquals(1, stars());
        assertEquals("2", text(quiz, R.id.questionCount));
        assertEquals(field(1, 1), text(quiz, R.id.text));
    }

    @Test
    public void wrongAnswerEndsTheGameAndSubmitsTheScore() throws Exception {
        PlayerPrefs.SetInt(context, "login_permission", 1);
        QuestionActivity quiz = newGame();
        seconds(3);
        answer(quiz, true);
        Dialog dialog = endGame(quiz, false);

        // The banner hides while the end dialog is up.
        assertEquals(View.GONE, quiz.findViewById(R.id.reklam).getVisibility());
        assertEquals(context.getString(R.string.wrong_answer), text(dialog, R.id.header));
        assertEquals("27", text(dialog, R.id.score));
        assertEquals("1", text(dialog, R.id.starCount));
        assertEquals(27, PlayerPrefs.GetInt(context, "high_score"));
        Field interstitial = QuestionActivity.class.getDeclaredField("interstitial");
        interstitial.setAccessible(true);
        // Reads as not loaded because showing the interstitial at game end uses up its load.
        assertFalse(((InterstitialAd) interstitial.get(quiz)).isLoaded());

        seconds(5);
        // After game end the clock reads 30s and does not run, so no time-out window is added.
        assertEquals("30s", text(quiz, R.id.chronometer));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("Puanınız Kayıt Edildi.", ShadowToast.getTextOfLatestToast());
        Intent leaderboard = Games.Leaderboards.getLeaderboardIntent(quiz.mGoogleApiClient, context.getString(R.string.leaderboard_yksek_skor));
        // With login_permission 1 the score of 27 (30 − 3) reaches the leaderboard.
        assertEquals(27, leaderboard.getLongExtra("score", 0));
    }

    @Test
    public void highScoreOnlyRises() {
        PlayerPrefs.SetInt(context, "high_score", 1000);
        endGame(newGame(), false);
        // The lower score leaves the stored 1000 untouched.
        assertEquals(1000, PlayerPrefs.GetInt(context, "high_score"));
    }

    @Test
    public void timeOutOpensTheTimeOutWindowOnce() {
        QuestionActivity quiz = newGame();
        seconds(29);
        assertEquals("1s", text(quiz, R.id.chronometer));
        // 29 s in, one second is left and no window is open yet.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        seconds(1);
        Dialog dialog = ShadowDialog.getLatestDialog();

        assertEquals(context.getString(R.string.time_out), text(dialog, R.id.header));
        assertEquals("0s", text(quiz, R.id.chronometer));
        // Further seconds must not open a second window.
        seconds(30);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void passCostsTwentyStarsAndIsRefusedBelowThat() {
        PlayerPrefs.SetInt(context, "star_count", 405);
        QuestionActivity quiz = newGame();

        quiz.findViewById(R.id.pass).performClick();
        assertEquals("2", text(quiz, R.id.questionCount));
        assertEquals(field(1, 1), text(quiz, R.id.text));
        // 405 − 20 = 385 after one pass.
        assertEquals("385", text(quiz, R.id.starCount));
        assertEquals(385, stars());

        for (int passed = 1; passed < 20; passed++) {
            quiz.findViewById(R.id.pass).performClick();
        }
        assertEquals("21", text(quiz, R.id.questionCount));
        // Twenty passes cost 400 and leave 5. Passing the 20th question wraps to the first, while
        // the counter goes on to 21.
        assertEquals(field(0, 1), text(quiz, R.id.text));
        assertEquals(5, stars());

        // 5 is below the price of 20, so the pass is refused and nothing changes.
        quiz.findViewById(R.id.pass).performClick();
        assertEquals("Yıldızın Yetersiz.", ShadowToast.getTextOfLatestToast());
        assertEquals("21", text(quiz, R.id.questionCount));
        assertEquals(5, stars());
    }

    @Test
    public void showAnswerCostsTwentyStarsAndIsRefusedBelowThat() {
        // 19 is one below the price. 20 exactly meets it and leaves 0.
        PlayerPrefs.SetInt(context, "star_count", 19);
        Dialog dialog = endGame(newGame(), false);

        dialog.findViewById(R.id.showAnswer).performClick();
        assertEquals("Yıldızın Yetersiz.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, dialog.findViewById(R.id.answerLayout).getVisibility());

        PlayerPrefs.SetInt(context, "star_count", 20);
        dialog.findViewById(R.id.showAnswer).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.answerLayout).getVisibility());
        // The revealed answer is the text of the right option.
        assertEquals(field(0, 2 + rightOption(0)), text(dialog, R.id.answer));
        assertEquals("0", text(dialog, R.id.starCount));
        assertEquals(0, stars());
    }

    @Test
    public void continueByVideoOncePerGame() throws Exception {
        PlayerPrefs.SetInt(context, "login_permission", 1);
        QuestionActivity quiz = newGame();
        // 2 s in, the right answer scores 28.
        seconds(2);
        answer(quiz, true);
        Dialog dialog = endGame(quiz, false);
        idle();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.layoutContinue).getVisibility());

        Field fetched = QuestionActivity.class.getDeclaredField("isFetchCompleted");
        fetched.setAccessible(true);
        // When the video is not fetched, the click only warns and the dialog stays open.
        fetched.set(quiz, false);
        dialog.findViewById(R.id.layoutContinue).performClick();
        assertTrue(dialog.isShowing());
        assertEquals("Video henüz hazır değil.", ShadowToast.getTextOfLatestToast());

        fetched.set(quiz, true);
        // While the dialog is up, 40 s must not run the clock out into a time-out window.
        seconds(40);
        dialog.findViewById(R.id.layoutContinue).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // Continuing moves to question 3, keeps the 28 points and restarts the clock at 30 s (27s
        // after 3 s).
        assertEquals("3", text(quiz, R.id.questionCount));
        assertEquals(field(2, 1), text(quiz, R.id.text));
        assertEquals("28", text(quiz, R.id.scoreText));
        seconds(3);
        assertEquals("27s", text(quiz, R.id.chronometer));

        answer(quiz, true);
        // The continue option is gone for the rest of this game.
        assertEquals(View.GONE, endGame(quiz, false).findViewById(R.id.layoutContinue).getVisibility());
        idle();
        Intent leaderboard = Games.Leaderboards.getLeaderboardIntent(quiz.mGoogleApiClient, context.getString(R.string.leaderboard_yksek_skor));
        // 28 + 27 = 55 reaches the leaderboard.
        assertEquals(55, leaderboard.getLongExtra("score", 0));
    }

    @Test
    public void newGameFromEitherDialogStartsAFreshQuiz() {
        // Both the time-out window and the wrong-answer window must offer New game.
        for (boolean timeOut : new boolean[] {true, false}) {
            QuestionActivity quiz = newGame();
            seconds(1);
            answer(quiz, true);
            endGame(quiz, timeOut).findViewById(R.id.newGame).performClick();

            assertTrue(quiz.isFinishing());
            QuestionActivity next = start(shadowOf(quiz).getNextStartedActivity());
            assertEquals("1", text(next, R.id.questionCount));
            assertEquals("0", text(next, R.id.scoreText));
            assertEquals(field(0, 1), text(next, R.id.text));
        }
    }

    @Test
    public void exitFromEitherDialogClosesTheQuiz() {
        for (boolean timeOut : new boolean[] {false, true}) {
            QuestionActivity quiz = newGame();
            Dialog dialog = endGame(quiz, timeOut);
            dialog.findViewById(R.id.exit).performClick();

            assertFalse(dialog.isShowing());
            assertTrue(quiz.isFinishing());
        }
    }

    @Test
    public void leaderboardFromEitherDialogNeedsSignIn() {
        for (boolean timeOut : new boolean[] {false, true}) {
            // When signed out, the button only asks for sign-in and starts nothing.
            PlayerPrefs.SetInt(context, "login_permission", 0);
            QuestionActivity quiz = newGame();
            endGame(quiz, timeOut).findViewById(R.id.showLeaderboard).performClick();
            assertEquals("Giriş yapmak gerekiyor", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(quiz).getNextStartedActivity());

            PlayerPrefs.SetInt(context, "login_permission", 1);
            quiz = newGame();
            Dialog dialog = endGame(quiz, timeOut);
            // Lets the client connect before the leaderboard button is pressed.
            idle();
            dialog.findViewById(R.id.showLeaderboard).performClick();
            assertEquals(Games.Leaderboards.ACTION_SHOW, shadowOf(quiz).getNextStartedActivity().getAction());
        }
    }

    @Test
    public void backKeyAsksBeforeReturningToTheMenu() {
        QuestionActivity quiz = newGame();
        // Negative comes first, so the same quiz is still running for the positive press.
        for (int button : new int[] {AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            assertTrue(quiz.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Menü ye dönmek istediğinize emin misiniz?", shadowOf(dialog).getMessage());
            dialog.getButton(button).performClick();
            idle();
            // Only the positive button finishes the quiz.
            assertEquals(button == AlertDialog.BUTTON_POSITIVE, quiz.isFinishing());
        }
    }
}
