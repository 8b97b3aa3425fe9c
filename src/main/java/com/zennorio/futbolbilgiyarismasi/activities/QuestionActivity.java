/*
 * Runs one game of a timed multiple-choice quiz over the shared MainActivity.questionList, ending
 * at the first wrong answer or when a question's 30-second countdown runs out.
 * ParseToQuestionString and SetToQuestionElements are always called as a pair to load and show the
 * question at currentQuestionNumber. Correct answers, paid passes and a completed continue video
 * each advance that index and then call the pair. Wrong answers and timeouts stop the countdown
 * and open an end-of-game dialog, which records the local high score, submits SCORE to the Play
 * Games leaderboard when permitted, and lets the player start again, view the leaderboard or
 * leave. Stars kept in PlayerPrefs are earned one per correct answer and spent on passes and
 * answer reveals.
 */
package com.zennorio.futbolbilgiyarismasi.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennorio.futbolbilgiyarismasi.R;
import com.zennorio.futbolbilgiyarismasi.classes.PlayerPrefs;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

import io.fabric.sdk.android.Fabric;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as its own click, Google API connection and Unity Ads listener, so the callbacks below
 * read and change this instance's fields directly.
 */
public class QuestionActivity extends Activity implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, IUnityAdsListener
{
    private Chronometer chronometer;
    private AdView adView;
    private InterstitialAd interstitial;

    /**
     * Score of this game: the sum of the seconds left on the countdown at each correct answer;
     * passes and video continues add nothing.
     */
    private int SCORE;
    private int maxTime;
    /**
     * Seconds left as of the latest tick, set to 0 on timeout; AnswerControl adds it to SCORE.
     */
    private int time;

    /**
     * Number of questions advanced past in this game; used modulo the list size as the index, and
     * shown plus one as the question counter.
     */
    private int currentQuestionNumber;

    private String questionText;
    private String[] options;
    /**
     * Letter naming the correct option of the current question, compared with the letter a button
     * passes to AnswerControl and used to pick the revealed option.
     */
    private String answer;

    /**
     * Keys into PlayerPrefs; LOGIN_PERMISSION must hold 1 before any leaderboard connection is
     * made from this screen.
     */
    public static final String STAR_COUNT_ID = "star_count";
    public static final String HIGH_SCORE_ID = "high_score";
    public static final String LOGIN_PERMISSION = "login_permission";

    private Typeface face;
    /**
     * Set once the player asks for a continue video and never cleared on this screen, so it hides
     * the continue option in later dialogs and lets onHide resume the game.
     */
    private boolean isVideoRequest;
    /**
     * Set by onFetchCompleted; the continue button refuses to play anything until it is true.
     */
    private boolean isFetchCompleted = false;
    /**
     * Set when a video finishes and cleared in onHide, so one video advances the game once.
     */
    private boolean isVideoComplete = false;

    /**
     * Built in init but connected only from the end-of-game dialogs.
     */
    public GoogleApiClient mGoogleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, which is why these two calls
        // come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_question);

        Fabric.with(this, new Answers(), new Crashlytics());

        UnityAds.init(this, "YOUR_UNITY_GAME_ID", this);
        UnityAds.setListener(this);

        // One interstitial is created and loaded for the whole screen; AnswerControl shows it only
        // if loading has finished by the time of a wrong answer.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.gecis_ad_id));

        interstitial.loadAd(new AdRequest.Builder().build());

        isVideoRequest = false;

        // init looks up views and shows the first question, so it must run after setContentView.
        init();
    }

    @Override
    public void onClick(View v)
    {
        // Buttons are matched by identity against the views found by id; a click on any other view
        // does nothing.
        if(v == findViewById(R.id.optionButtonA))
        {
            AnswerControl("A");
        }
        else if(v == findViewById(R.id.optionButtonB))
        {
            AnswerControl("B");
        }
        else if(v == findViewById(R.id.optionButtonC))
        {
            AnswerControl("C");
        }
        else if(v == findViewById(R.id.optionButtonD))
        {
            AnswerControl("D");
        }
        else if(v == findViewById(R.id.pass))
        {
            DoPass();
        }
    }

    /**
     * Resets the game state, adds the banner, sets the font on the screen's texts and registers
     * this activity for clicks, then shows the question at index 0.
     */
    void init()
    {
        // Only built here; connect is called later, at game end.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Games.API)
                .addScope(Games.SCOPE_GAMES)
                .build();

        SCORE = 0;
        maxTime = 30;

        currentQuestionNumber = 0;

        options = new String[4];

        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getString(R.string.banner_ad_id));
        AdRequest adRequestBanner = new AdRequest.Builder().addKeyword("android-game,android_game,android,game").build();
        adView.loadAd(adRequestBanner);
        ((LinearLayout)findViewById(R.id.reklam)).addView(adView);

        face = Typeface.createFromAsset(getAssets(),"fonts/coolvetica.ttf");

        chronometer = findViewById(R.id.chronometer);

        findViewById(R.id.optionButtonA).setOnClickListener(this);
        findViewById(R.id.optionButtonB).setOnClickListener(this);
        findViewById(R.id.optionButtonC).setOnClickListener(this);
        findViewById(R.id.optionButtonD).setOnClickListener(this);

        findViewById(R.id.pass).setOnClickListener(this);

        chronometer.setTypeface(face);
        ((TextView)findViewById(R.id.scoreText)).setTypeface(face);
        ((TextView)findViewById(R.id.questionCount)).setTypeface(face);
        ((TextView)findViewById(R.id.text)).setTypeface(face);
        ((TextView)findViewById(R.id.optionTextA)).setTypeface(face);
        ((TextView)findViewById(R.id.optionTextB)).setTypeface(face);
        ((TextView)findViewById(R.id.optionTextC)).setTypeface(face);
        ((TextView)findViewById(R.id.optionTextD)).setTypeface(face);
        ((TextView)findViewById(R.id.starCount)).setTypeface(face);

        // Parsing must come first, since SetToQuestionElements shows the fields it fills.
        ParseToQuestionString();
        SetToQuestionElements();
    }

    // Entries are pipe-separated; fields 1-6 hold the question, the four options and the answer letter
    void ParseToQuestionString()
    {
        // Questions come from the shared MainActivity.questionList in its current order, starting
        // again from the first after the last. Field 0 of each entry is not read here. The "|" is
        // escaped because split takes a regex.
        String [] fields = MainActivity.questionList.get(currentQuestionNumber % MainActivity.questionList.size()).split("\\|");

        // Each entry needs at least seven fields, or these reads throw
        // ArrayIndexOutOfBoundsException; an empty list already fails on the modulo above with
        // division by zero.
        questionText = fields[1];
        options[0] = fields[2];
        options[1] = fields[3];
        options[2] = fields[4];
        options[3] = fields[5];
        answer     = fields[6];
    }

    /**
     * Shows the parsed fields, the score, the 1-based question counter and the stored star count,
     * then restarts the countdown. Example: after two correct answers and one pass,
     * currentQuestionNumber is 3 and the counter reads 4.
     */
    void SetToQuestionElements()
    {
        ((TextView)findViewById(R.id.text)).setText(""+questionText);
        ((TextView)findViewById(R.id.optionTextA)).setText(""+options[0]);
        ((TextView)findViewById(R.id.optionTextB)).setText(""+options[1]);
        ((TextView)findViewById(R.id.optionTextC)).setText(""+options[2]);
        ((TextView)findViewById(R.id.optionTextD)).setText(""+options[3]);

        ((TextView)findViewById(R.id.scoreText)).setText(""+SCORE);
        ((TextView)findViewById(R.id.questionCount)).setText(""+(currentQuestionNumber+1));
        ((TextView)findViewById(R.id.starCount)).setText("" + PlayerPrefs.GetInt(this, STAR_COUNT_ID));

        // Resetting the base on every question gives each question the full maxTime. The tick
        // listener measures from this value, so it is set before start, whose first tick after a
        // stop (a continue by video) would otherwise measure from the previous question.
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();
        // Shows the full time at once in place of the chronometer's own elapsed-time text until
        // the first tick.
        chronometer.setText(maxTime+"s");
        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener()
        {
            @Override
            public void onChronometerTick(Chronometer chronometer)
            {
               // Integer division drops the fraction: with 12.7 s elapsed, 12700 / 1000 = 12 and
               // time = 30 - 12 = 18; it reaches 0 only once a full 30 s have passed.
               time = (int)(maxTime-(SystemClock.elapsedRealtime() - chronometer.getBase())/1000);

                if(time <=0)
                {
                    // Stopping first keeps further ticks from opening another timeout dialog.
                    chronometer.stop();

                    time = 0;

                   // The screen's banner is hidden while the end-of-game dialog covers it.
                   findViewById(R.id.reklam).setVisibility(View.GONE);

                   TimeOutWindow();
                }

                chronometer.setText(time+"s");
            }
        });
    }

    /**
     * On a match, adds the seconds left to SCORE, awards one star and moves to the next question;
     * otherwise the game ends with the wrong-answer dialog.
     */
    void AnswerControl(String answer)
    {
        if(answer.equals(this.answer))
        {
            currentQuestionNumber++;
            SCORE += time;
            // The star is stored before SetToQuestionElements runs, so the counter it shows
            // already includes it.
            PlayerPrefs.SetInt(this, STAR_COUNT_ID, PlayerPrefs.GetInt(this, STAR_COUNT_ID) + 1);
            ParseToQuestionString();
            SetToQuestionElements();
        }
        else
        {
            findViewById(R.id.reklam).setVisibility(View.GONE);

            // Stopping the countdown keeps a timeout dialog from opening over the wrong-answer
            // dialog.
            chronometer.stop();
            WrongAnswerWindow();

            if(interstitial.isLoaded())
            {
                interstitial.show();
            }
        }
    }

    /**
     * Skips the current question for 20 stars without adding to SCORE; the unused time is lost
     * because the countdown restarts.
     */
    void DoPass()
    {
        if(PlayerPrefs.GetInt(this,STAR_COUNT_ID) >= 20)
        {
            currentQuestionNumber++;

            ParseToQuestionString();
            SetToQuestionElements();

            // SetToQuestionElements showed the star count before this charge, so the star text is
            // set again after it.
            PlayerPrefs.SetInt(this, STAR_COUNT_ID, PlayerPrefs.GetInt(this,STAR_COUNT_ID) - 20);
            ((TextView) findViewById(R.id.starCount)).setText("" + PlayerPrefs.GetInt(this,STAR_COUNT_ID));
        }
        else
        {
            Toast.makeText(getApplicationContext(), "Yıldızın Yetersiz.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shared by both end-of-game dialogs: reset when each opens and set once its banner is added,
     * so a later onAdLoaded does not add the same AdView again, which would throw because it
     * already has a parent.
     */
    boolean reklamAcildiMi = false;

    /**
     * Ends the game after a wrong answer: submits the score if permitted, updates the local high
     * score, and opens a dialog offering a video continue, a new game, the answer for 20 stars,
     * the leaderboard or exit.
     */
    void WrongAnswerWindow()
    {
        reklamAcildiMi = false;

        // Connecting triggers onConnected, which submits SCORE to the leaderboard. This happens
        // only when LOGIN_PERMISSION was stored as 1. A client still connected from an earlier end
        // of this game does not call onConnected again, so it is called here.
        if (mGoogleApiClient!=null && PlayerPrefs.GetInt(QuestionActivity.this, LOGIN_PERMISSION) == 1)
        {
            if (mGoogleApiClient.isConnected())
                onConnected(null);
            else
                mGoogleApiClient.connect();
        }

        // The stored high score only grows; an equal score leaves it unchanged.
        if(SCORE>PlayerPrefs.GetInt(this,HIGH_SCORE_ID))
        {
            PlayerPrefs.SetInt(this,HIGH_SCORE_ID,SCORE);
        }

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.wrong_answer_window);
        // Not cancelable, so back or an outside touch cannot close it; only its buttons do.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();

        final AdView adViewW = new AdView(this);
        adViewW.setAdSize(AdSize.BANNER);
        adViewW.setAdUnitId(getString(R.string.banner_ad_id));
        AdRequest adRequestBanner = new AdRequest.Builder().addKeyword("android-game,android_game,android,game").build();
        adViewW.loadAd(adRequestBanner);
        // The banner slot stays hidden until an ad has loaded.
        dialog.findViewById(R.id.reklam).setVisibility(View.GONE);
        adViewW.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                if(!reklamAcildiMi)
                {
                    dialog.findViewById(R.id.reklam).setVisibility(View.VISIBLE);
                    ((LinearLayout) dialog.findViewById(R.id.reklam)).addView(adViewW);
                    reklamAcildiMi = true;
                }
            }
        });

        final LinearLayout answerLayout = dialog.findViewById(R.id.answerLayout);
        // Hidden until the player pays to see the answer.
        answerLayout.setVisibility(View.GONE);

        LinearLayout layoutContinue = dialog.findViewById(R.id.layoutContinue);
        LinearLayout newGame    = dialog.findViewById(R.id.newGame);
        final LinearLayout showAnswer  = dialog.findViewById(R.id.showAnswer);
        LinearLayout showLeaderboard = dialog.findViewById(R.id.showLeaderboard);
        LinearLayout exit       = dialog.findViewById(R.id.exit);

        final TextView answerText = dialog.findViewById(R.id.answer);
        TextView newGameText = dialog.findViewById(R.id.newGameText);
        TextView showAnswerTextPart1 = dialog.findViewById(R.id.showAnswerTextPart1);
        TextView showAnswerTextPart2 = dialog.findViewById(R.id.showAnswerTextPart2);
        TextView showLeaderboardText = dialog.findViewById(R.id.showLeaderboardText);
        TextView exitText = dialog.findViewById(R.id.exitText);

        TextView header = dialog.findViewById(R.id.header);
        TextView scoreLabel = dialog.findViewById(R.id.scoreLabel);
        final TextView score = dialog.findViewById(R.id.score);
        final TextView starCount = dialog.findViewById(R.id.starCount);

        // One continue per game: after a video request the option is not offered again.
        if(isVideoRequest)
            layoutContinue.setVisibility(View.GONE);

        header.setTypeface(face);
        scoreLabel.setTypeface(face);
        score.setTypeface(face);
        starCount.setTypeface(face);
        newGameText.setTypeface(face);
        showAnswerTextPart1.setTypeface(face);
        showAnswerTextPart2.setTypeface(face);
        showLeaderboardText.setTypeface(face);
        exitText.setTypeface(face);
        answerText.setTypeface(face);

        score.setText(""+SCORE);
        starCount.setText("" + PlayerPrefs.GetInt(this,STAR_COUNT_ID));

        layoutContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Without a fetched video nothing plays and onHide never resumes the game, so the
                // dialog stays open.
                if(!isFetchCompleted)
                {
                    Toast.makeText(getApplicationContext(), "Video henüz hazır değil.", Toast.LENGTH_SHORT).show();
                    return;
                }

                Answers.getInstance().logCustom(new CustomEvent("Continue UnityAds").putCustomAttribute("Continue", "Continue"));

                Map<String, Object> options = new HashMap<String, Object>();
                options.put("noOfferScreen",       true);
                options.put("openAnimated",        false);
                options.put("muteVideoSounds",     false);
                options.put("useDeviceOrientationForVideo", true);

                UnityAds.show(options);

                // The game resumes only in onHide, which needs this flag together with a completed
                // video.
                isVideoRequest = true;
                dialog.dismiss();
            }
        });

        newGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();

                // The shuffle reorders the shared list in place, so the new instance starts from
                // index 0 of a fresh order with every field reset.
                Collections.shuffle(MainActivity.questionList);
                QuestionActivity.this.finish();
                startActivity(new Intent(QuestionActivity.this, QuestionActivity.class));
            }
        });

        showAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(PlayerPrefs.GetInt(QuestionActivity.this,STAR_COUNT_ID) >= 20)
                {
                    // Hiding the button limits the reveal to one purchase per dialog.
                    showAnswer.setVisibility(View.GONE);
                    answerLayout.setVisibility(View.VISIBLE);

                    if(answer.equals("A"))
                    {
                        answerText.setText("" + options[0]);
                    }
                    else if(answer.equals("B"))
                    {
                        answerText.setText("" + options[1]);
                    }
                    else if(answer.equals("C"))
                    {
                        answerText.setText("" + options[2]);
                    }
                    else if(answer.equals("D"))
                    {
                        answerText.setText("" + options[3]);
                    }
                    else
                    {
                        // An answer letter outside A to D leaves the stars uncharged.
                        return;
                    }

                    PlayerPrefs.SetInt(QuestionActivity.this, STAR_COUNT_ID, PlayerPrefs.GetInt(QuestionActivity.this, STAR_COUNT_ID) - 20);
                    starCount.setText("" + PlayerPrefs.GetInt(QuestionActivity.this,STAR_COUNT_ID));
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "Yıldızın Yetersiz.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        showLeaderboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The client is connected only after a permitted connect at game end, so without
                // LOGIN_PERMISSION set to 1 this shows the sign-in message.
                if(mGoogleApiClient != null)
                {
                    if(mGoogleApiClient.isConnected())
                    {
                        startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient, getString(R.string.leaderboard_yksek_skor)), 999);
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(), "Giriş yapmak gerekiyor", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                QuestionActivity.this.finish();
            }
        });
    }

    /**
     * Same end-of-game steps as WrongAnswerWindow, but its dialog offers only new game,
     * leaderboard and exit, with no continue or answer reveal.
     */
    void TimeOutWindow()
    {
        reklamAcildiMi = false;

        if (mGoogleApiClient!=null && PlayerPrefs.GetInt(QuestionActivity.this, LOGIN_PERMISSION) == 1)
        {
            if (mGoogleApiClient.isConnected())
                onConnected(null);
            else
                mGoogleApiClient.connect();
        }

        if(SCORE>PlayerPrefs.GetInt(this,HIGH_SCORE_ID))
        {
            PlayerPrefs.SetInt(this,HIGH_SCORE_ID,SCORE);
        }

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.timeout_window);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();

        final AdView adViewW = new AdView(this);
        adViewW.setAdSize(AdSize.BANNER);
        adViewW.setAdUnitId(getString(R.string.banner_ad_id));
        AdRequest adRequestBanner = new AdRequest.Builder().addKeyword("android-game,android_game,android,game").build();
        adViewW.loadAd(adRequestBanner);
        dialog.findViewById(R.id.reklam).setVisibility(View.GONE);
        adViewW.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                if(!reklamAcildiMi)
                {
                    dialog.findViewById(R.id.reklam).setVisibility(View.VISIBLE);
                    ((LinearLayout) dialog.findViewById(R.id.reklam)).addView(adViewW);
                    reklamAcildiMi = true;
                }
            }
        });

        LinearLayout newGame    = dialog.findViewById(R.id.newGame);
        LinearLayout showLeaderboard = dialog.findViewById(R.id.showLeaderboard);
        LinearLayout exit       = dialog.findViewById(R.id.exit);

        TextView newGameText = dialog.findViewById(R.id.newGameText);
        TextView showLeaderboardText = dialog.findViewById(R.id.showLeaderboardText);
        TextView exitText = dialog.findViewById(R.id.exitText);

        TextView header = dialog.findViewById(R.id.header);
        TextView scoreLabel = dialog.findViewById(R.id.scoreLabel);
        TextView score = dialog.findViewById(R.id.score);
        TextView starCount = dialog.findViewById(R.id.starCount);

        header.setTypeface(face);
        scoreLabel.setTypeface(face);
        score.setTypeface(face);
        starCount.setTypeface(face);
        newGameText.setTypeface(face);
        showLeaderboardText.setTypeface(face);
        exitText.setTypeface(face);

        score.setText(""+SCORE);
        starCount.setText("" + PlayerPrefs.GetInt(this,STAR_COUNT_ID));

        newGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();

                Collections.shuffle(MainActivity.questionList);
                QuestionActivity.this.finish();
                startActivity(new Intent(QuestionActivity.this, QuestionActivity.class));
            }
        });

        showLeaderboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mGoogleApiClient != null)
                {

                    if(mGoogleApiClient.isConnected())
                    {
                        startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient, getString(R.string.leaderboard_yksek_skor)), 999);
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(), "Giriş yapmak gerekiyor", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                QuestionActivity.this.finish();
            }
        });
    }

    /**
     * Back opens a confirmation in place of leaving; the countdown keeps running while it is open,
     * and any other key gets the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean handled;

        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Çıkış");
            builder.setMessage("Menü ye dönmek istediğinize emin misiniz?");
            builder.setPositiveButton("Evet", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    QuestionActivity.this.finish();
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("Hayır", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });

            AlertDialog alert = builder.create();
            alert.show();

            // Returning true consumes the back press, so the default handling does not close the
            // activity.
            handled = true;
        }
        else
        {
            handled =  super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    @Override
    public void onConnected(Bundle bundle)
    {
        // Reached after a connect from one of the end-of-game dialogs, or called by them when the
        // client is already connected. It submits the final SCORE of this game.
        if (mGoogleApiClient.isConnected())
        {
            Games.Leaderboards.submitScore(mGoogleApiClient, getString(R.string.leaderboard_yksek_skor), SCORE);
            Toast.makeText(getApplicationContext(), "Puanınız Kayıt Edildi.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onConnectionSuspended(int cause)
    {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult)
    {
        // The failure is only reported to the player; no resolution or retry is started here.
        Toast.makeText(getApplicationContext(), "Puanınız Kayıt Edilemedi.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Resumes after a continue video: only when a completed video follows a continue request does
     * it skip the question that ended the game and restart the countdown, keeping SCORE as it was.
     */
    @Override
    public void onHide() {

        if(isVideoComplete && isVideoRequest)
        {
            // Clearing the flag stops a later hide from advancing again without a new completed
            // video.
            isVideoComplete = false;

            currentQuestionNumber++;

            ParseToQuestionString();
            SetToQuestionElements();
        }
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onVideoStarted() {

    }

    @Override
    public void onVideoCompleted(String placementId, boolean skipped) {

        // Set whether or not skipped is true.
        isVideoComplete = true;
    }

    @Override
    public void onFetchCompleted() {

        // Enables the continue option; a failed fetch leaves it false.
        isFetchCompleted = true;
    }

    @Override
    public void onFetchFailed() {

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Points Unity Ads at this activity each time the activity returns to the front.
        UnityAds.changeActivity(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The client that an end-of-game dialog connected is released with this screen.
        mGoogleApiClient.disconnect();
    }
}
