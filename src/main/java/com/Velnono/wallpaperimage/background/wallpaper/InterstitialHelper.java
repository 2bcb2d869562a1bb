package com.Velnono.wallpaperimage.background.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

/**
 * All state is static, so each load path tracks one ad at a time and a new load replaces the
 * previous one. preload loads into adMobInterstitial, facebookInterstitial and unityPlacement for
 * showPreloaded to show later. loadAndShow loads into adMobLoader, facebookInterstitialShown and
 * unityPlacementShown and shows on load. Toasts appear only when the haul preference is true.
 */
public class InterstitialHelper
{
    /**
     * This is read from oecd in loadSettings, and onActivityResult reacts only to results that
     * carry it.
     */
    private static int requestCode;
    private static String adProvider=null;

    private static SharedPreferences prefs;
    private static AdRequest adRequest;

    private static String errorSuffix;
    private static String unityProvider;
    private static String adMobProvider;
    private static String facebookProvider;

    // shared defaults set by loadSettings
    private static String dispersedDefault;
    private static String dash;
    private static String empty;

    public static InterstitialAd adMobInterstitial;
    private static com.facebook.ads.InterstitialAd facebookInterstitial;

    private static InterstitialAd adMobLoader;
    private static com.facebook.ads.InterstitialAd facebookInterstitialShown;

    /**
     * Counts load calls since loadSettings first ran; isReady reports nothing ready while it is 0.
     */
    private static int loadAttempts;

    public static String unityGameIdShown = "";
    public static String unityGameId = "";
    public static String unityPlacement = "";
    public static String unityPlacementShown = "";
    public static String flowType;

    /**
     * This picks which set showSelected shows: true for loadAndShow's objects, false for preload's.
     */
    private static boolean showOnLoad;

    private static Context toastContext;
    public static String lastFlowType;
    public static String flowTypeShown;
    private static Activity currentActivity;
    private static Context applicationContext;

    private static Activity showingActivity;
    public static String lastSlot;

    /**
     * Selects the ad network by name for all later load, check and show calls; the choice applies
     * class-wide.
     */
    public static void selectProvider(String  provider )
    {
        // The provider is lowercased here but compared with equals, so the names stored under
        // lawyers, carefully and classic match only when they are lowercase too. A null argument
        // throws NullPointerException.
        adProvider=provider.toLowerCase();
    }

    public static void loadSettings(Activity activity)
    {
        // Settings load only on the first call. A missing carefully value still stores empty, not
        // null, so later calls skip this block. Later methods rely on the provider names and on
        // dash and empty, so this must run before them.
        if (facebookProvider==null)
        {
            prefs = activity.getSharedPreferences("marino", Context.MODE_PRIVATE);
            loadAttempts = 0;
            empty = "";
            errorSuffix = prefs.getString("anish", empty);
            dispersedDefault = prefs.getString("dispersed", empty);
            facebookProvider = prefs.getString("carefully", empty);
            adMobProvider = prefs.getString("lawyers", empty);
            unityProvider = prefs.getString("classic", empty);
            // This throws NumberFormatException unless oecd holds an integer string, or, when oecd
            // is absent, dispersed does. With both absent the default is empty and parsing fails.
            requestCode = Integer.parseInt(prefs.getString("oecd", dispersedDefault));
            dash = "-";
        }
    }

    /// <summary>
    /// Gets today's show counter for a slot.
    /// </summary>
    /// <param name="slotReference">The slot name the counter is kept under</param>
    ///<param name="activity">Activity used to read the preferences</param>
    ///<returns>How many shows were counted today for the slot</returns>
    public static long showsToday(Activity activity, String slotReference)
    {
        // The key is salmon, then the local day from java.sql.Date as yyyymmdd with the dashes
        // stripped, then the slot, so each day starts at 0 under a new key. dash and empty are set
        // only by loadSettings. Before it runs, replace gets null and throws NullPointerException,
        // which is not caught here.
        String finalSlotName = "salmon" + new Date(System.currentTimeMillis()).toString().replace(dash, empty) + slotReference;

        prefs = activity.getSharedPreferences("marino", Context.MODE_PRIVATE);
        return prefs.getLong(finalSlotName, 0);
    }

    /// <summary>
    /// Gets today's click counter for a placement category.
    /// </summary>
    /// <param name="magazineCategory">The placement category the counter is kept under</param>
    /// <param name="activity">Activity used to read the preferences</param>
    /// <returns>How many clicks were counted today for the category</returns>
    public static long clicksToday(Activity activity, String magazineCategory)
    {
        // This uses the same day key scheme as showsToday, with the magazine prefix. These are the
        // counters that the click handlers and the Unity finish handlers raise.
        String finalSlotName = "magazine" + new Date(System.currentTimeMillis()).toString().replace(dash, empty) + magazineCategory;

        prefs = activity.getSharedPreferences("marino", Context.MODE_PRIVATE);
        return prefs.getLong(finalSlotName, 0);
    }

    /// <summary>
    /// Counts one use of a slot and tells whether an ad should be shown for it.
    /// </summary>
    /// <param name="slotReference">The slot name the use counter is kept under</param>
    /// <param name="firstThreshold">Uses before the first ad</param>
    /// <param name="showAfter">Uses between ads after the first one</param>
    /// <param name="maxShown">Ads are shown only while the stored "shriranga" value for the slot is below this</param>
    /// <param name="activity">Activity used to read the preferences</param>
    /// <returns>true for should show Ads, false otherwise</returns>
    public static Boolean shouldShow(Activity activity, String slotReference, Long firstThreshold, Long showAfter, Long maxShown)
    {
        prefs = activity.getSharedPreferences("marino", Context.MODE_PRIVATE);

        // increment first
        SharedPreferences.Editor editor = prefs.edit();
        String slotCounterName = "proposing" + slotReference;
        Long count = prefs.getLong(slotCounterName, 0);
        // The use is counted before the check, so every call advances the counter, including calls
        // that return false. The proposing key has no date in it, so unlike the salmon and
        // magazine counters it does not restart each day.
        count++;
        editor.putLong(slotCounterName, count);
        editor.apply();

        // then check should display
        prefs = activity.getSharedPreferences("marino", Context.MODE_PRIVATE);
        // Reading right after apply sees the new count, because apply updates the in-memory
        // preferences at once and only delays the disk write.
        Long maxDaily = prefs.getLong("shriranga" + slotReference, 0);

        // mod counts uses after the first shown one. With firstThreshold 3 and showAfter 2, counts
        // 4, 6 and 8 give mod 0, 2 and 4 and return true, while counts 1 to 3 and 5 return false.
        Long mod = count - firstThreshold - 1;

        // A showAfter of 0 throws ArithmeticException from the long modulo, and a null argument
        // throws on unboxing; this method catches neither. It only reads the shriranga cap and
        // never raises it.
        if (count > firstThreshold && (mod % showAfter == 0) && maxDaily < maxShown)
            return true;

        return false;
    }

    /// <summary>
    /// Loads an Interstitial Ad and shows it as soon as it is loaded
    /// </summary>
    public static void loadAndShow(final String theId, final Activity activity, final Long extraValue, String theAdFlowType)
    {
        // Unlike preload, this shows the ad as soon as it loads. AdMob goes through showLoaded,
        // which counts a show. Facebook shows directly in onAdLoaded without raising any salmon
        // counter.
        prefs = activity.getSharedPreferences("marino", Context.MODE_PRIVATE);
        try
        {
            currentActivity = activity;
            toastContext = activity;

            flowTypeShown = theAdFlowType;
            lastFlowType = theAdFlowType;

            loadAttempts++;

            // initialize again always the specified manager
            if (adProvider.equals(adMobProvider))
            {
                adMobLoader = new InterstitialAd(activity);
                adMobLoader.setAdUnitId(theId);

                adRequest = new AdRequest.Builder().build();

                adMobLoader.setAdListener(new AdListener()
                {
                    @Override
                    public void onAdLoaded()
                    {
                        // release may have nulled adMobLoader before the load finished; in that
                        // case nothing is counted or shown.
                        if (adMobLoader!=null)
                            showLoaded(currentActivity, extraValue, theAdFlowType);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode)
                    {
                        System.out.println(errorCode + errorSuffix);

                        // show toast
                        boolean shouldshow = prefs.getBoolean("haul", false);
                        if (shouldshow)
                            Toast.makeText(toastContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // click tracking. uses local date
                        SharedPreferences.Editor editor = prefs.edit();
                        String timeMark = new Date(System.currentTimeMillis()).toString();
                        // The click is counted under the flow type in flowTypeShown, which the next
                        // loadAndShow call overwrites even if this ad is still open.
                        String slotCounterName = "magazine" + timeMark.replace(dash, empty) + flowTypeShown;
                        Long count = prefs.getLong(slotCounterName, 0);
                        count++;
                        editor.putLong(slotCounterName, count);

                        // also count under the key stored as kaashinaath
                        slotCounterName = "magazine" + timeMark.replace(dash, empty) + prefs.getString("kaashinaath", empty);
                        // Both counters go through one editor, so this read still sees the stored
                        // value. If flowTypeShown equals the kaashinaath value, that shared key
                        // rises by one, not two.
                        count = prefs.getLong(slotCounterName, 0);
                        count++;
                        editor.putLong(slotCounterName, count);
                        // One apply writes both counters together.
                        editor.apply();

                        prefs = currentActivity.getSharedPreferences("marino", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });

                adMobLoader.loadAd(adRequest);
            }
            else if (adProvider.equals(facebookProvider))
            {
                facebookInterstitialShown = new com.facebook.ads.InterstitialAd(activity, theId);
                facebookInterstitialShown.setAdListener(new InterstitialAdListener()
                {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        System.out.println(adError.getErrorMessage());

                        // show toast
                        boolean shouldshow = prefs.getBoolean("haul", false);
                        if (shouldshow)
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        if (facebookInterstitialShown!=null)
                            facebookInterstitialShown.show();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // click tracking. uses local date
                        SharedPreferences.Editor editor = prefs.edit();
                        String timeMark = new Date(System.currentTimeMillis()).toString();
                        String slotCounterName = "magazine" + timeMark.replace(dash, empty) + flowTypeShown;
                        Long count = prefs.getLong(slotCounterName, 0);
                        count++;
                        editor.putLong(slotCounterName, count);

                        // also count under the key stored as kaashinaath
                        slotCounterName = "magazine" + timeMark.replace(dash, empty) + prefs.getString("kaashinaath", empty);
                        count = prefs.getLong(slotCounterName, 0);
                        count++;
                        editor.putLong(slotCounterName, count);
                        editor.apply();

                        prefs = currentActivity.getSharedPreferences("marino", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });

                facebookInterstitialShown.loadAd();
            }
            else if (adProvider.equals(unityProvider))
            {
                // The id is expected as gameId#placementId. split drops trailing empty parts, so
                // "game#" gives one part and ends in the binding toast, as does an id with two or
                // more #.
                String[] Ids = theId.split("#");
                // These are cleared first, so a malformed id leaves no game or placement id from
                // the previous call.
                unityGameIdShown = "";
                unityPlacementShown = "";

                if (Ids.length==2)
                {
                    unityGameIdShown = Ids[0];
                    unityPlacementShown = Ids[1];

                    // When unityPlacementShown is already ready, no initialize call is made and
                    // this method shows nothing.
                    if (!UnityAds.isReady(unityPlacementShown))
                    {
                        UnityAds.initialize(currentActivity, unityGameIdShown, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String placementId) {
                                // Other placements becoming ready are ignored; only the requested
                                // placement is shown.
                                if (placementId.equals(unityPlacementShown))
                                    UnityAds.show(currentActivity, unityPlacementShown);
                            }

                            @Override
                            public void onUnityAdsStart(String placementId) {
                            }

                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                                // Completed and errored plays raise the same magazine counters.
                                // Only skipped plays leave them unchanged.
                                if (finishState == UnityAds.FinishState.COMPLETED)
                                {
                                    // count per placement. uses local date
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String timeMark = new Date(System.currentTimeMillis()).toString();
                                    String slotCounterName = "magazine" + timeMark.replace(dash, empty) + flowTypeShown;
                                    Long count = prefs.getLong(slotCounterName, 0);
                                    count++;
                                    editor.putLong(slotCounterName, count);

                                    // also count under the key stored as kaashinaath
                                    slotCounterName = "magazine" + timeMark.replace(dash, empty) + prefs.getString("kaashinaath", empty);
                                    count = prefs.getLong(slotCounterName, 0);
                                    count++;
                                    editor.putLong(slotCounterName, count);

                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("marino", Context.MODE_PRIVATE);
                                }
                                else if (finishState == UnityAds.FinishState.SKIPPED)
                                {
                                    // skipped ads are not counted
                                }
                                else if (finishState == UnityAds.FinishState.ERROR)
                                {
                                    // count per placement. uses local date
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String timeMark = new Date(System.currentTimeMillis()).toString();
                                    String slotCounterName = "magazine" + timeMark.replace(dash, empty) + flowTypeShown;
                                    Long count = prefs.getLong(slotCounterName, 0);
                                    count++;
                                    editor.putLong(slotCounterName, count);

                                    // also count under the key stored as kaashinaath
                                    slotCounterName = "magazine" + timeMark.replace(dash, empty) + prefs.getString("kaashinaath", empty);
                                    count = prefs.getLong(slotCounterName, 0);
                                    count++;
                                    editor.putLong(slotCounterName, count);

                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("marino", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
                                System.out.println(message);

                                // show toast
                                boolean shouldshow = prefs.getBoolean("haul", false);
                                if (shouldshow)
                                    Toast.makeText(toastContext, message, Toast.LENGTH_LONG).show();
                            }
                        }, prefs.getBoolean("haul", false));
                    }
                }
                else
                {
                    // show toast
                    boolean shouldshow = prefs.getBoolean("haul", false);
                    if (shouldshow)
                        Toast.makeText(toastContext, prefs.getString("binding", empty), Toast.LENGTH_LONG).show();
                }
            }
        }
        catch (Exception ex)
        {
            // Any exception, such as a null adProvider before selectProvider has run, ends the call
            // here with a printed message and an optional toast.
            System.out.println(ex.getMessage());

            // show toast
            boolean shouldshow = prefs.getBoolean("haul", false);
            if (shouldshow)
                Toast.makeText(toastContext, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /// <summary>
    /// Attempts to load an Interstitial Ad from the Provider ID provided
    /// </summary>
    /// <param name="theId">Ad unit id, or "gameId#placementId" for Unity</param>
    /// <param name="activity">Activity the ad is loaded for</param>
    /// <param name="theAdFlowType">Placement category name the clicks are counted under</param>
    public static void preload(final String theId, final Activity activity, String theAdFlowType)
    {
        // This only preloads and shows nothing on load; showPreloaded shows the ad later through
        // showSelected with showOnLoad false.
        prefs = activity.getSharedPreferences("marino", Context.MODE_PRIVATE);
        try
        {
            currentActivity = activity;
            toastContext = activity;

            flowType = theAdFlowType;
            lastFlowType = theAdFlowType;
            loadAttempts++;

            // initialize again always the specified manager
            if (adProvider.equals(adMobProvider)) {
                adMobInterstitial = new InterstitialAd(activity);
                adMobInterstitial.setAdUnitId(theId);

                adRequest = new AdRequest.Builder().build();

                adMobInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("directives", errorCode + errorSuffix);

                        boolean shouldshow = prefs.getBoolean("haul", false);
                        if (shouldshow)
                            Toast.makeText(toastContext, errorCode + errorSuffix, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // click tracking. uses local date
                        SharedPreferences.Editor editor = prefs.edit();
                        String timeMark = new Date(System.currentTimeMillis()).toString();
                        // flowType, which only preload sets, names the click counter for this
                        // path's AdMob and Facebook ads.
                        String slotCounterName = "magazine" + timeMark.replace(dash, empty) + flowType;
                        Long count = prefs.getLong(slotCounterName, 0);
                        count++;
                        editor.putLong(slotCounterName, count);

                        // also count under the key stored as kaashinaath
                        slotCounterName = "magazine" + timeMark.replace(dash, empty) + prefs.getString("kaashinaath", empty);
                        count = prefs.getLong(slotCounterName, 0);
                        count++;
                        editor.putLong(slotCounterName, count);
                        editor.apply();

                        prefs = currentActivity.getSharedPreferences("marino", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });

                adMobInterstitial.loadAd(adRequest);
            } else if (adProvider.equals(facebookProvider)) {
                facebookInterstitial = new com.facebook.ads.InterstitialAd(activity, theId);
                facebookInterstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("directives", adError.getErrorMessage() + errorSuffix);

                        boolean shouldshow = prefs.getBoolean("haul", false);
                        if (shouldshow)
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // click tracking. uses local date
                        SharedPreferences.Editor editor = prefs.edit();
                        String timeMark = new Date(System.currentTimeMillis()).toString();
                        String slotCounterName = "magazine" + timeMark.replace(dash, empty) + flowType;
                        Long count = prefs.getLong(slotCounterName, 0);
                        count++;
                        editor.putLong(slotCounterName, count);

                        // also count under the key stored as kaashinaath
                        slotCounterName = "magazine" + timeMark.replace(dash, empty) + prefs.getString("kaashinaath", empty);
                        count = prefs.getLong(slotCounterName, 0);
                        count++;
                        editor.putLong(slotCounterName, count);
                        editor.apply();

                        prefs = currentActivity.getSharedPreferences("marino", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                });

                facebookInterstitial.loadAd();
            } else if (adProvider.equals(unityProvider)) {
                String[] Ids = theId.split("#");
                unityGameId = "";
                unityPlacement = "";

                if (Ids.length == 2) {
                    unityGameId = Ids[0];
                    unityPlacement = Ids[1];

                    // Readiness is checked for unityPlacement, the same placement that isReady and
                    // showSelected use for this path.
                    if (!UnityAds.isReady(unityPlacement)) {
                        UnityAds.initialize(currentActivity, unityGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String placementId) {
                            }

                            @Override
                            public void onUnityAdsStart(String placementId) {
                            }

                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    // count per placement. uses local date
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String timeMark = new Date(System.currentTimeMillis()).toString();
                                    String slotCounterName = "magazine" + timeMark.replace(dash, empty) + flowTypeShown;
                                    Long count = prefs.getLong(slotCounterName, 0);
                                    count++;
                                    editor.putLong(slotCounterName, count);

                                    // also count under the key stored as kaashinaath
                                    slotCounterName = "magazine" + timeMark.replace(dash, empty) + prefs.getString("kaashinaath", empty);
                                    count = prefs.getLong(slotCounterName, 0);
                                    count++;
                                    editor.putLong(slotCounterName, count);
                                    editor.apply();

                                    prefs = currentActivity.getSharedPreferences("marino", Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {
                                    // skipped ads are not counted
                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    // count per placement. uses local date
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String timeMark = new Date(System.currentTimeMillis()).toString();
                                    String slotCounterName = "magazine" + timeMark.replace(dash, empty) + flowTypeShown;
                                    Long count = prefs.getLong(slotCounterName, 0);
                                    count++;
                                    editor.putLong(slotCounterName, count);

                                    // also count under the key stored as kaashinaath
                                    slotCounterName = "magazine" + timeMark.replace(dash, empty) + prefs.getString("kaashinaath", empty);
                                    count = prefs.getLong(slotCounterName, 0);
                                    count++;
                                    editor.putLong(slotCounterName, count);
                                    editor.apply();

                                    prefs = currentActivity.getSharedPreferences("marino", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
                                System.out.println(message);

                                boolean shouldshow = prefs.getBoolean("haul", false);
                                if (shouldshow)
                                    Toast.makeText(toastContext, message, Toast.LENGTH_LONG).show();
                            }
                        }, prefs.getBoolean("haul", false));
                    }
                }
            } else {
                // This branch is reached when adProvider matches none of the three stored names.
                SharedPreferences preferences = toastContext.getSharedPreferences("marino", Context.MODE_PRIVATE);
                boolean shouldshow = preferences.getBoolean("haul", false);
                if (shouldshow)
                    Toast.makeText(toastContext, preferences.getString("binding", empty), Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
            Log.e("directives", ex.getMessage() + errorSuffix);

            boolean shouldshow = prefs.getBoolean("haul", false);
            if (shouldshow)
                Toast.makeText(toastContext, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /// <summary>
    /// Tells if there is a previously Loaded Ad ready to be presented.
    /// Returns false when the given Activity is of another class than the one the ad was loaded for.
    /// </summary>
    /// <param name="activity">Activity to check against the one the ad was loaded for</param>
    /// <returns>true for Ad already loaded, false otherwise</returns>
    public static boolean isReady(Activity activity)
    {
        if (currentActivity == null) // when there is no init step yet just return
            return false;

        if (activity == null)
            return false;

        prefs = activity.getSharedPreferences("marino", Context.MODE_PRIVATE);

        // Activities are compared by local class name, so a new instance of the same Activity
        // class still passes.
        if (!currentActivity.getLocalClassName().equals(activity.getLocalClassName()))
            return false;

        try
        {
            // No load call has happened since loadSettings first ran.
            if (loadAttempts == 0)
                return false;

            // Only preload's objects are checked; an ad loaded by loadAndShow is not reported here.
            if (adProvider.equals(adMobProvider))
            {
                if (adMobInterstitial == null)
                    return false;

                return adMobInterstitial.isLoaded();
            }
            else if (adProvider.equals(facebookProvider))
            {
                if (facebookInterstitial == null)
                    return false;

                return facebookInterstitial.isAdLoaded();
            }
            else if (adProvider.equals(unityProvider))
            {
                // Every Unity check clears loadAndShow's Unity ids as a side effect.
                unityGameIdShown = "";
                unityPlacementShown = "";

                return UnityAds.isReady(unityPlacement);
            }
            else
            {
                boolean shouldshow = prefs.getBoolean("haul", false);
                if (shouldshow)
                    Toast.makeText(applicationContext, prefs.getString("binding", empty), Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception ex)
        {
            Log.e("directives", ex.getMessage() + errorSuffix);
            boolean shouldshow = prefs.getBoolean("haul", false);
            if (shouldshow)
                Toast.makeText(applicationContext, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
        // This is reached on the unknown-provider and exception paths.
        return false;
    }


    /// <summary>
    /// Counts a show for the slot and shows the ad loaded by preload,
    /// optionally after opening the breeze screen first
    /// </summary>
    /// <param name="activity">Activity showing the ad, must be of the class the ad was loaded for</param>
    /// <param name="extraTime">When not 0, passed to the breeze screen before the ad is shown</param>
    /// <param name="slotReference">The slot name the show counter is kept under</param>
    public static void showPreloaded(Activity activity, long extraTime, String slotReference)
    {
        // showOnLoad false makes showSelected show preload's preloaded objects.
        prefs = activity.getSharedPreferences("marino", Context.MODE_PRIVATE);
        showOnLoad = false;
        try
        {
            showingActivity = activity;
            // applicationContext is set only here, and the toasts in isReady and showSelected use
            // it.
            applicationContext = activity.getApplicationContext();

            // only an activity of the class the ad was loaded for may show it
            if (!currentActivity.getLocalClassName().equals(showingActivity.getLocalClassName()))
            {
                boolean shouldshow = prefs.getBoolean("haul", false);
                if (shouldshow)
                    Toast.makeText(applicationContext, prefs.getString("dusty", empty), Toast.LENGTH_LONG).show();

                // This returns before counting, so a refused show leaves the salmon counters
                // unchanged.
                return;
            }

            lastSlot = slotReference;

            // show tracking. uses local date
            SharedPreferences.Editor editor = prefs.edit();
            String timeMark = new Date(System.currentTimeMillis()).toString();
            // The show is counted when it is requested, before the ad opens. If showSelected later
            // shows nothing, this count is not undone.
            String slotCounterName = "salmon" + timeMark.replace(dash, empty) + slotReference;
            Long count = prefs.getLong(slotCounterName, 0);
            count++;
            editor.putLong(slotCounterName, count);

            // also count under the key stored as kaashinaath
            slotCounterName = "salmon" + timeMark.replace(dash, empty) + prefs.getString("kaashinaath", empty);
            count = prefs.getLong(slotCounterName, 0);
            count++;
            editor.putLong(slotCounterName, count);
            editor.apply();

            prefs = activity.getSharedPreferences("marino", Context.MODE_PRIVATE);

            if (extraTime != 0) // optional breeze screen before the ad
            {
                Intent intent = new Intent(applicationContext, breeze.class);
                intent.putExtra("israeli", extraTime);
                intent.putExtra("baseball", prefs.getString("baseball", empty));

                // The ad is then shown only when onActivityResult receives this requestCode with
                // RESULT_OK; any other result shows nothing.
                showingActivity.startActivityForResult(intent, requestCode);
            }
            else
                showSelected();
        }
        catch (Exception ex)
        {
            Log.e("directives", ex.getMessage() + errorSuffix);
            boolean shouldshow = prefs.getBoolean("haul", false);
            if (shouldshow)
                Toast.makeText(applicationContext, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * showOnLoad true makes showSelected pick loadAndShow's adMobLoader, facebookInterstitialShown
     * or unityPlacementShown.
     */
    public static void showLoaded(Activity activity, long extraTime, String slotReference)
    {
        prefs = activity.getSharedPreferences("marino", Context.MODE_PRIVATE);

        showOnLoad = true;
        try
        {
            lastSlot = slotReference;

            // show tracking. uses local date
            SharedPreferences.Editor editor = prefs.edit();
            String timeMark = new Date(System.currentTimeMillis()).toString();
            String slotCounterName = "salmon" + timeMark.replace(dash, empty) + slotReference;
            Long count = prefs.getLong(slotCounterName, 0);
            count++;
            editor.putLong(slotCounterName, count);

            // also count under the key stored as kaashinaath
            slotCounterName = "salmon" + timeMark.replace(dash, empty) + prefs.getString("kaashinaath", empty);
            count = prefs.getLong(slotCounterName, 0);
            count++;
            editor.putLong(slotCounterName, count);
            editor.apply();

            prefs = activity.getSharedPreferences("marino", Context.MODE_PRIVATE);

            if (extraTime != 0) // optional breeze screen before the ad
            {
                // provincial gets the gauteng value before the breeze screen; showSelected replaces
                // it with datasets right before the show.
                prefs.edit().putString("provincial", prefs.getString("gauteng", empty)).apply();

                Intent intent = new Intent(toastContext, breeze.class);
                intent.putExtra("israeli", extraTime);
                intent.putExtra("baseball", prefs.getString("baseball", empty));

                // The screen is started from currentActivity, the activity of the last load call,
                // and its result must reach onActivityResult for the ad to show.
                currentActivity.startActivityForResult(intent, requestCode);
            }
            else
                showSelected();
        }
        catch (Exception ex)
        {
            boolean shouldshow = prefs.getBoolean("haul", false);
            if (shouldshow)
                Toast.makeText(toastContext, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /// <summary>
    /// Releases the loaded interstitials of the current provider
    /// </summary>
    /// <param name="activity">Activity used for the toast</param>
    public static void release(Activity activity)
    {
        // Only the current provider's objects are touched, and nothing happens while adProvider is
        // null. AdMob references are dropped; Facebook ads are destroyed.
        try
        {
            if (adProvider != null)
            {
                if (adProvider.equals(adMobProvider))
                {
                    if (adMobInterstitial != null)
                        adMobInterstitial = null;

                    if (adMobLoader != null)
                        adMobLoader = null;
                }
                else if (adProvider.equals(facebookProvider))
                {
                    if (facebookInterstitial != null)
                        facebookInterstitial.destroy();

                    if (facebookInterstitialShown != null)
                        facebookInterstitialShown.destroy();
                }
                else if (adProvider.equals(unityProvider))
                {
                    // nothing is released for Unity
                }
                else
                {
                    boolean shouldshow = prefs.getBoolean("haul", false);
                    if (shouldshow)
                        Toast.makeText(activity, prefs.getString("binding", empty), Toast.LENGTH_LONG).show();
                }
            }
        }
        catch (Exception ex)
        {
            Log.e("directives", ex.getMessage());
            boolean shouldshow = prefs.getBoolean("haul", false);
            if (shouldshow)
                Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only this class's requestCode with RESULT_OK shows the ad, so a cancelled breeze screen
     * shows nothing.
     */
    static void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == InterstitialHelper.requestCode)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                showSelected();
            }
        }
    }

    /**
     * Shows whichever set showOnLoad selects; a null object is skipped without any message.
     */
    static void showSelected()
    {
        try
        {
            // prefs comes from the last method that set it, so loadSettings or a load call must
            // have run first.
            String datasetsValue = prefs.getString("datasets", empty);

            if (adProvider.equals(adMobProvider))
            {
                if (showOnLoad)
                {
                    if (adMobLoader != null)
                    {
                        // provincial is set to datasets just before each show, on every provider
                        // path.
                        prefs.edit().putString("provincial", datasetsValue).apply();
                        adMobLoader.show();
                    }
                }
                else
                {
                    if (adMobInterstitial != null)
                    {
                        prefs.edit().putString("provincial", datasetsValue).apply();
                        adMobInterstitial.show();
                    }
                }
            }
            else if (adProvider.equals(facebookProvider))
            {
                if (showOnLoad)
                {
                    if (facebookInterstitialShown != null)
                    {
                        prefs.edit().putString("provincial", datasetsValue).apply();
                        facebookInterstitialShown.show();
                    }
                }
                else
                {
                    if (facebookInterstitial != null)
                    {
                        prefs.edit().putString("provincial", datasetsValue).apply();
                        facebookInterstitial.show();
                    }
                }
            }
            else if (adProvider.equals(unityProvider))
            {
                if (showOnLoad)
                {
                    prefs.edit().putString("provincial", datasetsValue).apply();
                    UnityAds.show(currentActivity, unityPlacementShown);
                }
                else
                {
                    prefs.edit().putString("provincial", datasetsValue).apply();
                    UnityAds.show(currentActivity, unityPlacement);
                }
            }
            else
            {
                boolean shouldshow = prefs.getBoolean("haul", false);
                if (shouldshow)
                    Toast.makeText(applicationContext, prefs.getString("binding", empty), Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception ex)
        {
            Log.e("directives", ex.getMessage());
            boolean shouldshow = prefs.getBoolean("haul", false);
            if (shouldshow)
                Toast.makeText(applicationContext, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
