/*
 * Manages Google Mobile Ads for one Activity: an optional adaptive banner placed into a
 * LinearLayout, and a single interstitial ad that is loaded, shown and then cleared. The banner
 * path starts in the view-id constructor, and callers forward the Activity lifecycle to it through
 * pause, resume and destroy. The interstitial path needs PrepareInterstitialAd first to set the
 * unit id, and only then does ShowInterstitialAd have anything to show. The loaded ad lives in
 * interstitialAd, which the load callback sets and the full-screen callbacks clear. A
 * shown/not-shown flag for each unit id is saved through Tools.
 */
package com.PelteDex.Lotto;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdmobHelper {

    private String vpon_id = "YOUR_VPON_ID";

    /**
     * Stays null when the container view is not found or the Activity-only constructor is used, so
     * the lifecycle methods check it first.
     */
    private AdView adMobAdView = null;

    /**
     * Holds at most one loaded interstitial; while it is non-null, loadAd refuses to request
     * another until a dismiss or show failure clears it.
     */
    private InterstitialAd interstitialAd=null;

    private static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";

    /** Get Activity Context */
    private Activity mContext;

    /** LOG Definition */
    private String TAG="ILOTTO";

    /** tools */
    private Tools m_Tools;
    private String m_Today=null;
    /**
     * Interstitial unit id set by PrepareInterstitialAd; while null, loadAd does nothing; it is
     * also the key for the shown flag.
     */
    private String m_IDAD=null;
    /** 設定永遠顯示，此值為false */
    private final Boolean bAlwaysShow = false;         // 為true時，廣告關閉後自動重新載入

    /**
     * Preferences file holding the last interstitial show time, so the cooldown carries over to
     * new instances of this helper.
     */
    private static final String PREF_NAME = "AdSettings";
    private static final String KEY_LAST_AD_TIME = "last_interstitial_show_time";
    // 300,000 毫秒 = 5 分鐘
    private static final long FIVE_MINUTES_IN_MILLIS = 5 * 60 * 1000;
    /*--------------------------------------------------*/

    public AdmobHelper(Activity context, int adViewId,String id) {

        // If the id does not resolve to a view in the Activity, no banner is created.
        final LinearLayout viewAdContainer = (LinearLayout)context.findViewById(adViewId);
        mContext = context;
        m_Tools = new Tools(context, "ADMOB");


        if (viewAdContainer != null) {
            adMobAdView = new AdView(context);
            adMobAdView.setAdListener(new GoogleAdListener(context,adMobAdView));
            Log.d("News", "ID - "+id);

            /* generate admob adview */
            // 依螢幕寬度計算自適應橫幅尺寸
            adMobAdView.setAdSize(getFullWidthAdaptiveSize());
            // Size and unit id are both set before the view is attached and the first request is
            // sent.
            adMobAdView.setAdUnitId(id);

            viewAdContainer.addView(adMobAdView);
            adMobAdView.loadAd(new AdRequest.Builder().build());
        }
    }

    public void pause() {
        if (adMobAdView != null) adMobAdView.pause();
    }

    public void resume() {
        if (adMobAdView != null) {
            adMobAdView.resume();
            // A banner that is not visible gets a fresh request on resume.
            if (adMobAdView.getVisibility() != View.VISIBLE) {
                adMobAdView.loadAd(new AdRequest.Builder().build());
            }
        }
    }

    public void destroy() {
        if (adMobAdView != null) adMobAdView.destroy();
    }

    private AdSize getFullWidthAdaptiveSize() {
        WindowManager windowManager = mContext.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to a truncated density-independent width: 1080 px at density 2.625 gives
        // 411 dp, which becomes the banner width.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, adWidth);
    }

    /*--------------------------------------------------------------------------------------*/

    public AdmobHelper(Activity context){
        // Interstitial-only setup with no banner, so pause, resume and destroy do nothing for this
        // instance.
        mContext = context;          //Context
        m_Tools =new Tools(context,"ADMOB");
    }

    /** //////////////////////////////////////////////////////////////////
     * Function : Initial Interstitial
     * Parameter: ad unit id
     * ////////////////////////////////////////////////////////////////*/
    void PrepareInterstitialAd(String id){
        m_IDAD=id;
        loadAd();
    }

    void loadAd() {
        // Returns early while an ad is already held, or before PrepareInterstitialAd has set an
        // id.
        if(interstitialAd!=null||m_IDAD==null){          //避免重覆load Ad
            return;
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(mContext,m_IDAD, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        interstitialAd = ad;
                        // The full-screen callback is attached at load time so that dismissal or a
                        // show failure clears the reference.
                        SetCallBack(interstitialAd);
                        Log.i("News", "onAdLoaded");
                    }
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        Log.d("News", loadAdError.toString());
                        // Leaving the field null lets the next loadAd or show call retry.
                        interstitialAd = null;
                    }
                });
    }

    void ShowInterstitialAd(int i){
        if (mContext==null){
            return;
        }
        // The reference is not cleared here; it stays until the dismiss or failure callback runs.
        if (interstitialAd != null) {
            interstitialAd.show(mContext);
            // True records that a show was requested; false records that none was ready and a load
            // was started instead.
            m_Tools.QuickSave(m_IDAD,true);
        } else {
            loadAd();
            m_Tools.QuickSave(m_IDAD,false);
        }
    }

    /** 多載，增加五分鐘冷卻時間管理 */
    void ShowInterstitialAd() {
        if (mContext == null) {
            return;
        }

        if (interstitialAd != null) {
            SharedPreferences prefs = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            // A missing timestamp reads as 0, so the first show on a device passes the cooldown
            // check.
            long lastAdTime = prefs.getLong(KEY_LAST_AD_TIME, 0);
            long currentTime = System.currentTimeMillis();

            // 檢查距離上次顯示是否超過 5 分鐘
            if (currentTime - lastAdTime >= FIVE_MINUTES_IN_MILLIS) {
                // Example: with the last show at 1,000,000 ms and now 1,400,000 ms, the 400,000 ms
                // gap is at least 300,000, so the ad shows.
                interstitialAd.show(mContext);
                m_Tools.QuickSave(m_IDAD, true);

                // 更新最後顯示時間
                prefs.edit().putLong(KEY_LAST_AD_TIME, currentTime).apply();
                Log.d("TWLOTTO", "廣告顯示成功，已更新時間戳記");
            } else {
                // 還在冷卻中，顯示剩餘秒數供除錯（選配）
                long remaining = (FIVE_MINUTES_IN_MILLIS - (currentTime - lastAdTime)) / 1000;
                // With 120,000 ms elapsed, the log reads (300,000 − 120,000) / 1000 = 180 seconds;
                // the loaded ad is kept for a later call.
                Log.d("TWLOTTO", "冷卻中，剩餘 " + remaining + " 秒");
            }
        } else {
            loadAd();
            m_Tools.QuickSave(m_IDAD, false);
        }
    }


    /** //////////////////////////////////////////////////////////////////
     * Function : Set Callback
     * Parameter: loaded interstitial ad
     * ////////////////////////////////////////////////////////////////*/
    private void SetCallBack(InterstitialAd ad){
        if(ad==null){
            return;
        }
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                // Called when a click is recorded for an ad.
                Log.d(TAG, "Ad was clicked.");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                // Set the ad reference to null so you don't show the ad a second time.
                Log.d(TAG, "Ad dismissed fullscreen content.");
                interstitialAd = null;
                // bAlwaysShow is fixed false, so after dismissal a new ad loads only through a
                // later ShowInterstitialAd, PrepareInterstitialAd or ReloadInterstitialAd call.
                if (bAlwaysShow) {
                    loadAd();
                }

            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when ad fails to show.
                Log.e(TAG, "Ad failed to show fullscreen content.");
                interstitialAd = null;
            }

            @Override
            public void onAdImpression() {
                // Called when an impression is recorded for an ad.
                Log.d(TAG, "Ad recorded an impression.");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
                Log.d(TAG, "Ad showed fullscreen content.");
            }
        });


    }

    /** 是否已顯示過插頁廣告 */
    public boolean isAlreadyShow(){
        Log.d("TWLOTTO", "Admob - isAlreadyShow"+m_Tools.QuickLoadBoolean(m_IDAD,false));
        // Reads the flag stored under the current unit id, passing false as the default.
        return m_Tools.QuickLoadBoolean(m_IDAD,false);
    }

    public void SetAlreadyShow(boolean b){
        // Overwrites the flag for the current unit id.
        m_Tools.QuickSave(m_IDAD,b);
    }

    public void ReloadInterstitialAd(){
        // Needed after a dismissal, because the helper does not reload on its own; it does nothing
        // while an ad is still held.
        loadAd();
    }
}
