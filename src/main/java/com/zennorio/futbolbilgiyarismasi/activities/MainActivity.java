package com.zennorio.futbolbilgiyarismasi.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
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
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameUtils;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends Activity implements View.OnClickListener,GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,IUnityAdsListener {
    public static GoogleApiClient mGoogleApiClient;
    /**
     * This is static so other activities can read the questions and the API client. init replaces
     * both each time this activity is created.
     */
    public static List<String> questionList;
    public static boolean isShowInterstitial = false;

    public static int REQUEST_CODE_VIDEO_ADS=1;
    private Typeface face;
    final String LOGIN_PERMISSION="login_permission",STAR_COUNT_ID="star_count";
    final String WATCH_VIDEO_DAY="watch-video-day";
    boolean reklamAcildiMi=false;

    private static int RC_SIGN_IN = 9001;
    private boolean mResolvingConnectionFailure = false;
    private boolean mAutoStartSignInFlow = true;
    private boolean mSignInClicked = false;

    boolean isFetchCompleted=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Fabric.with(this, new Answers(),new Crashlytics());
        setContentView(R.layout.activity_main);
        init();
    }

    void init(){
        mGoogleApiClient=new GoogleApiClient.Builder(this).addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).addApi(Games.API)
                .addScope(Games.SCOPE_GAMES).build();
        questionList=new ArrayList<String>();
        int today = Calendar.getInstance().get(Calendar.DATE);

        // Video ads are only set up if the daily reward has not been claimed yet
        if(PlayerPrefs.GetInt(this,WATCH_VIDEO_DAY)!=today){
            UnityAds.init(this,"YOUR_UNITY_GAME_ID",this);
            UnityAds.setListener(this);
        }

        face = Typeface.createFromAsset(getAssets(), "fonts/coolvetica.ttf");
        ((TextView)findViewById(R.id.starCount)).setText(""+PlayerPrefs.GetInt(this,STAR_COUNT_ID));
        ((TextView)findViewById(R.id.starCount)).setTypeface(face);
        ((TextView)findViewById(R.id.getStarLabel)).setTypeface(face);
        ((Button)findViewById(R.id.leaderboard)).setTypeface(face);
        ((Button)findViewById(R.id.sign_out_button)).setTypeface(face);

        ReadToQuestions();
        findViewById(R.id.newGame).setOnClickListener(this);
        findViewById(R.id.sign_in_button).setOnClickListener(this);
        findViewById(R.id.leaderboard).setOnClickListener(this);
        findViewById(R.id.sign_out_button).setOnClickListener(this);
        findViewById(R.id.getStar).setOnClickListener(this);

    }

    /**
     * The list is cleared before refilling, so repeated calls (here and on every new game) do not
     * pile up duplicates. The shuffle gives a new question order on each call.
     */
    void ReadToQuestions(){
        questionList.clear();
        String[] questions = getResources().getStringArray(R.array.questions);
        for(int a = 0;a < questions.length; a++)
            questionList.add(questions[a]);
		Collections.shuffle(questionList);
    }

    public void onClick(View v) {
       if (v==findViewById(R.id.newGame)){
           // The questions are reshuffled before each new game so QuestionActivity reads a fresh
           // order from the static list.
           ReadToQuestions();
    	   startActivity(new Intent(this, QuestionActivity.class));
       }

        if(v==findViewById(R.id.sign_in_button)) {
            mSignInClicked = true;
            mGoogleApiClient.connect();
        }

        if(v==findViewById(R.id.leaderboard) && mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient, getString(R.string.leaderboard_yksek_skor)), 999);
        }

        // Sign-out clears the stored permission and then restarts this activity, so onStart does
        // not reconnect and the UI comes back in its signed-out state.
        if(v==findViewById(R.id.sign_out_button) && mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
            PlayerPrefs.SetInt(this,LOGIN_PERMISSION,0);
            findViewById(R.id.sign_in_button).setVisibility(View.VISIBLE);
            findViewById(R.id.isLoginArea).setVisibility(View.GONE);
            finish();
            startActivity(new Intent(this, MainActivity.class));
        }

        if (v==findViewById(R.id.getStar)) {
            ShowVideoWindow();
        }
    }

    void ShowVideoWindow(){
        Answers.getInstance().logCustom(new CustomEvent("Earn Star")
                .putCustomAttribute("earn","earn"));

        // The flag is reset on every open, so a new dialog can attach its own banner. Each call
        // creates a new AdView, the listener adds it at most once, and closing the dialog destroys it.
        reklamAcildiMi=false;

        Toast.makeText(getApplicationContext(),"Yıldız kazanmak için video yu sonuna kadar izlemeniz gerekmektedir.",Toast.LENGTH_LONG).show();

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_watch_ad_video);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        final AdView adViewW = new AdView(this);
        adViewW.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adViewW.setAdUnitId(getString(R.string.banner_ad_id));
        AdRequest adRequestBanner = new AdRequest.Builder().addKeyword("android-game,android_game,android,game").build();
        adViewW.loadAd(adRequestBanner);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                adViewW.destroy();
            }
        });

        dialog.findViewById(R.id.reklam).setVisibility(View.GONE);
        // The banner container starts hidden and is shown only after an ad loads, so a failed load
        // leaves no empty box. The flag stops a second onAdLoaded from adding the same view twice.
        adViewW.setAdListener(new AdListener(){
            public void onAdLoaded() {
                if(!reklamAcildiMi) {
                    dialog.findViewById(R.id.reklam).setVisibility(View.VISIBLE);
                    ((LinearLayout) dialog.findViewById(R.id.reklam)).addView(adViewW);
                    reklamAcildiMi = true;
                }
            }

        });

        TextView textViewpart1=dialog.findViewById(R.id.textViewpart1);
        TextView textViewpart2=dialog.findViewById(R.id.textViewpart2);
        TextView textViewpart3=dialog.findViewById(R.id.textViewpart3);
        textViewpart1.setTypeface(face);
        textViewpart2.setTypeface(face);
        textViewpart3.setTypeface(face);

        dialog.findViewById(R.id.watchVideo).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                int today = Calendar.getInstance().get(Calendar.DATE);
                // This check is repeated on the click because the activity may stay open past
                // midnight; init ran on the earlier day, so its result can be stale.
                if(PlayerPrefs.GetInt(MainActivity.this,WATCH_VIDEO_DAY)==today){
                    Toast.makeText(getApplicationContext(),"Bugün ki hakkını doldurdun!",Toast.LENGTH_LONG).show();
                }else if(isFetchCompleted){
                    Answers.getInstance().logCustom(new CustomEvent("Award 20 Star")
                            .putCustomAttribute("Award","Award"));

                    Map<String, Object> optionsMap = new HashMap<String, Object>();
                    optionsMap.put("noOfferScreen", true);
                    optionsMap.put("openAnimated",false);
                    optionsMap.put("muteVideoSounds",false);
                    optionsMap.put("useDeviceOrientationForVideo",true);
                    UnityAds.show(optionsMap);
                }else{
                    Toast.makeText(getApplicationContext(),"Video henüz hazır değil.",Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both flags are cleared whatever the result, so the next connection failure may start
        // resolution again.
        if (requestCode == RC_SIGN_IN) {
            mSignInClicked = false;
            mResolvingConnectionFailure = false;
            if (resultCode == RESULT_OK) {
                mGoogleApiClient.connect();
                Toast.makeText(getApplicationContext(),"Başarılı",Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(getApplicationContext(),"Başarısız",Toast.LENGTH_SHORT).show();
                BaseGameUtils.showActivityResultError(this,requestCode,resultCode, R.string.signin_failure);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Play Games connects automatically only if a previous connect succeeded. onConnected sets
        // the flag to 1 and sign-out sets it to 0.
        if(PlayerPrefs.GetInt(this,LOGIN_PERMISSION)==1)
            mGoogleApiClient.connect();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // QuestionActivity takes the one Unity Ads listener and changes the stars, so both are
        // taken back when the menu shows again.
        UnityAds.changeActivity(this);
        UnityAds.setListener(this);
        ((TextView)findViewById(R.id.starCount)).setText(""+PlayerPrefs.GetInt(this,STAR_COUNT_ID));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The client is disconnected whenever the activity is not visible; onStart reconnects it
        // if permission is stored.
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        findViewById(R.id.sign_in_button).setVisibility(View.GONE);
        findViewById(R.id.isLoginArea).setVisibility(View.VISIBLE);

        // This is stored so that onStart reconnects on later launches without a click.
        PlayerPrefs.SetInt(this,LOGIN_PERMISSION,1);
    }

    @Override
    public void onConnectionSuspended(int cause) {
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // While a resolution intent is pending, further failures are ignored so that a second
        // sign-in screen is not launched. onActivityResult clears this flag.
        if (mResolvingConnectionFailure) {
            return;
        }

        // Resolution runs only for the first automatic attempt or after an explicit sign-in click.
        // Later failures return silently.
        if (mSignInClicked || mAutoStartSignInFlow) {
            mAutoStartSignInFlow = false;
            mSignInClicked = false;
            mResolvingConnectionFailure = true;

            // If no resolution could be started, the flag is cleared at once so a later failure
            // can try again.
            if (!BaseGameUtils.resolveConnectionFailure(this, mGoogleApiClient, connectionResult, RC_SIGN_IN, "")) {
                mResolvingConnectionFailure = false;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        			alertDialogBuilder.setTitle("Çıkış");
            alertDialogBuilder.setMessage("Oyundan çıkmak istediğinize emin misiniz?");
            alertDialogBuilder.setPositiveButton("Evet", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
        				System.exit(0);
                    dialog.dismiss();
				}
        		});
            alertDialogBuilder.setNegativeButton("Hayır", new DialogInterface.OnClickListener() {
        			public void onClick(DialogInterface dialog,int id) {
                    dialog.dismiss();
        			}
        		});

            AlertDialog alertDialog = alertDialogBuilder.create();
        		alertDialog.show();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onHide() {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onVideoStarted() {

    }

    @Override
    public void onVideoCompleted(String placementId, boolean skipped) {
        // A skipped video stores nothing, so the daily limit is not used up.
        if(skipped){
            //video yu atladı
            Toast.makeText(getApplicationContext(),"Video yu atladığın için sayılmadı",Toast.LENGTH_LONG).show();
            Toast.makeText(getApplicationContext(),"Tekrar denemek için uygulamayı yeniden başlatmanız gerekecek",Toast.LENGTH_LONG).show();
        }else{
            //video yu sonuna kadar iziledi
            Toast.makeText(getApplicationContext(),"20 Yıldız Kazandın!",Toast.LENGTH_SHORT).show();

            int today = Calendar.getInstance().get(Calendar.DATE);
            // Calendar.DATE is the day of the month (1–31), not a full date. A claim on March 5
            // blocks April 5 as well, but a different day-of-month is accepted even within the
            // same month.
            PlayerPrefs.SetInt(this,WATCH_VIDEO_DAY,today); // verilen gün kaydedilir.
            // The stored day is written first and the star count second, so both reflect this one
            // award. Each completed view adds exactly 20, for example 35 stars become 55.
            PlayerPrefs.SetInt(this,STAR_COUNT_ID, PlayerPrefs.GetInt(this,STAR_COUNT_ID)+20);
            ((TextView)findViewById(R.id.starCount)).setText(""+PlayerPrefs.GetInt(this,STAR_COUNT_ID));
        }
    }

    @Override
    public void onFetchCompleted() {
        isFetchCompleted=true;
    }

    @Override
    public void onFetchFailed() {

    }
}
