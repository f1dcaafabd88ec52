/*
 * Loads the activity's banner ad, keeps one shared medium-rectangle ad view across screens, and
 * manages interstitial ads that mute the music stream while they are open. Each request registers
 * test devices with the request builder. The static interstitial field links
 * loadAdmobInterstitialAd to displayInterstitial, so loading has to come first.
 * showAdmobInterstitialAd instead uses its own local ad and moves on to MainAct, finishing the
 * calling activity, once that ad fails to load or is closed.
 */
package com.ixdetra.checklist.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;

import com.ixdetra.checklist.MainAct;
import com.ixdetra.checklist.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class ADHelper {

    /**
     * Null until the first getRectangleAd call and never reset to null here, so later calls return
     * the same loaded view.
     */
    private static AdView adRectangleView;

    /**
     * Set by loadAdmobInterstitialAd and read by displayInterstitial; each load call replaces it
     * with a new instance, dropping any ad that had already loaded.
     */
    private static InterstitialAd interstitial;


    /**
     * Loads the banner declared in the activity layout as adview_admob; the activity must contain
     * that view, or findViewById returns null and setting the listener throws.
     */
    public static void settingAd(final Activity _act) {

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("752BEFACF8707339A4C4040132E668E6")
                .addTestDevice("")
                .build();


        final AdView admobAdView = _act.findViewById(R.id.adview_admob);
        // On a load failure the banner is destroyed and set to GONE so it leaves no empty space;
        // any exception from those two calls is swallowed.
        admobAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                try {
                    admobAdView.destroy();
                    admobAdView.setVisibility(View.GONE);
                }catch (Exception e){ }
            }
        });

        // Made visible before loading so the banner shows again if an earlier failure on the same
        // view set it to GONE.
        admobAdView.setVisibility(View.VISIBLE);
        admobAdView.loadAd(adRequest);
    }


    /**
     * Creates the shared rectangle ad ahead of time so it is already loading before a screen asks
     * for it; the returned view is discarded. If the ad already exists, this call also detaches it
     * from its current parent.
     */
    public static void initRectangleAd(final Activity _act){

        getRectangleAd(_act);
    }

    /**
     * Returns the single shared rectangle ad, creating and loading it only on the first call, with
     * the application as context so that it holds no activity. It is removed from its old parent
     * first because a view can have only one parent. The caller must add it to a new container.
     */
    public static AdView getRectangleAd(final Activity _act){

        if( adRectangleView!=null ) {

            if (adRectangleView.getParent() != null ) {
                ((ViewGroup) adRectangleView.getParent()).removeView(adRectangleView);
            }
            return adRectangleView;
        }else{

            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("752BEFACF8707339A4C4040132E668E6")
                    .addTestDevice("")
                    .build();

            adRectangleView = new AdView(_act.getApplicationContext());
            // Uses the banner unit id string together with the medium-rectangle size (300x250 dp).
            adRectangleView.setAdUnitId( _act.getString(R.string.admob_banner_id) );
            adRectangleView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            // loadAd runs asynchronously, so the view is returned before the ad has arrived, and
            // no listener handles a failed load.
            adRectangleView.loadAd(adRequest);

            return adRectangleView;
        }
    }



    /**
     * Creates a fresh interstitial for the full-screen unit id and starts loading it; it becomes
     * showable only after the load completes, which displayInterstitial checks through isLoaded.
     */
    public static void loadAdmobInterstitialAd(final Activity _act){

        interstitial = new InterstitialAd(_act);
        interstitial.setAdUnitId( _act.getString(R.string.admob_full_id) );
        // The listener keeps the activity as context so the music stream is muted when the ad
        // opens and unmuted when it closes.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
                muteSound(_act);
            }
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                unmuteSound(_act);
            }
        });

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("752BEFACF8707339A4C4040132E668E6")
                .addTestDevice("")
                .build();

        interstitial.loadAd(adRequest);
    }

    /**
     * Shows the stored interstitial only if loadAdmobInterstitialAd has run and its load has
     * finished; otherwise the call does nothing, with no retry or fallback.
     */
    public static void displayInterstitial(){

        if (interstitial!=null && interstitial.isLoaded() ) {
            interstitial.show();
        }
    }

    /**
     * Clears the mute on STREAM_MUSIC through the system AudioManager, undoing muteSound when the
     * ad closes.
     */
    private static void unmuteSound(Context context){
        AudioManager audiomanager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        audiomanager.setStreamMute(AudioManager.STREAM_MUSIC, false);
    }

    /**
     * Mutes STREAM_MUSIC while a full-screen ad is open; it stays muted until unmuteSound clears
     * it.
     */
    private static void muteSound(Context context){
        AudioManager audiomanager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        audiomanager.setStreamMute(AudioManager.STREAM_MUSIC, true);
    }


    /**
     * Loads an interstitial, shows it as soon as it arrives, then moves on to MainAct: straight
     * away on a load failure, or after the user closes the ad. In both cases the calling activity
     * finishes. This local ad is separate from the static field, so displayInterstitial cannot
     * show it.
     */
    public static void showAdmobInterstitialAd(final Activity _act){


        final InterstitialAd interstitial = new InterstitialAd(_act);
        interstitial.setAdUnitId( _act.getString(R.string.admob_full_id) );

        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Shown from onAdLoaded, so no isLoaded check is needed.
                interstitial.show();
            }
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);

                // On a failure the user still reaches MainAct, and finish removes the calling
                // activity from the back stack.
                Intent intent = new Intent(_act, MainAct.class);
                _act.startActivity(intent);
                _act.finish();
            }
            @Override
            public void onAdOpened() {
                super.onAdOpened();
                muteSound(_act);
            }
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Sound is restored before leaving, and the code then continues to MainAct the
                // same way the failure path does.
                unmuteSound(_act);

                Intent intent = new Intent(_act, MainAct.class);
                _act.startActivity(intent);
                _act.finish();
            }
        });

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("752BEFACF8707339A4C4040132E668E6")
                .addTestDevice("4604D5BE2DC049566054C969D74C78DF")
                .build();


        interstitial.loadAd(adRequest);

    }



}
