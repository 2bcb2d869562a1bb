/*
 * Robolectric tests that drive MainActivity and InterstitialHelper from start to finish. Each test
 * starts the launcher, idles the main looper so queued loads answer, and then checks what is on
 * screen, the latest Toast, which Activity was started for result and the daily show and click
 * counts. Expected texts come from the "marino" preferences instead of being written into the
 * test, so changing a shipped setting does not break these checks.
 */
package com.Velnono.wallpaperimage.background.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The jobs of the app, run on the launcher Activity through the ad stand-ins. InterstitialHelper and
 * UnityAds keep static state across tests, so each test names its network and its own Unity
 * placements.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest
{
    /**
     * SLOT is the slot name the shows and clicks are counted under, and ALL is the key whose
     * counts the tests expect to match SLOT's when only SLOT is used.
     */
    private static final String SLOT = "wallpaper";
    private static final String ALL = "all";

    /**
     * setup() runs create, start and resume, so onCreate's preload has been issued, and the idle()
     * after it lets that load answer, which is why the first test finds isReady true.
     */
    private static MainActivity start()
    {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        idle();
        return activity;
    }

    private static void idle()
    {
        // Runs only tasks that are due now, without moving the clock, so breeze's delayed finish
        // stays pending until a test calls idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Dialog adOnScreen()
    {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog can return a dialog that has already been dismissed, so anything not
        // showing counts as no ad and comes back as null.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static String adWord()
    {
        // Expects the first child of the ad's content view to be a TextView holding the ad's word,
        // such as "Audience Network ad", and throws a NullPointerException if no ad is showing.
        return ((TextView) ((ViewGroup) adOnScreen().findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }

    private static void tapAd()
    {
        ((ViewGroup) adOnScreen().findViewById(android.R.id.content)).getChildAt(0).performClick();
    }

    private static String setting(Activity activity, String key)
    {
        // A missing key returns null, so an assertion against it fails visibly instead of matching
        // an empty text.
        return activity.getSharedPreferences("marino", Context.MODE_PRIVATE).getString(key, null);
    }

    @Test
    public void tapOpensBreezeWhoseResultPutsThePreloadedAdOnScreen()
    {
        MainActivity activity = start();
        assertTrue(InterstitialHelper.isReady(activity));

        // With the preloaded ad ready, the tap starts breeze for result rather than showing the ad
        // at once.
        activity.findViewById(R.id.show_ad).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(breeze.class.getName(), started.intent.getComponent().getClassName());
        // Robolectric does not launch the started Activity itself, so breeze is built from the
        // recorded intent.
        ActivityController<breeze> screen = Robolectric.buildActivity(breeze.class, started.intent).setup();
        assertEquals(setting(activity, "baseball"), ((TextView) screen.get().findViewById(R.id.baseball)).getText().toString());
        assertEquals(null, adOnScreen());

        // Moving the clock by the "israeli" extra fires breeze's delayed runnable, which sets
        // RESULT_OK and finishes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(started.intent.getLongExtra("israeli", 0)));
        assertTrue(screen.get().isFinishing());
        // Hands breeze's own result code back to MainActivity, and from there to
        // InterstitialHelper.
        shadowOf(activity).receiveResult(started.intent, shadowOf(screen.get()).getResultCode(), null);
        assertEquals("AdMob ad", adWord());
        assertEquals(1, InterstitialHelper.showsToday(activity, SLOT));
    }

    @Test
    public void breezeLeftEarlyCancelsAndShowsNoAd()
    {
        MainActivity activity = start();
        // Called directly, which skips shouldShow, so the 5000 ms wait is set by the test.
        InterstitialHelper.showPreloaded(activity, 5000, SLOT);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The request code is the "oecd" setting parsed as an int.
        assertEquals(Integer.parseInt(setting(activity, "oecd")), started.requestCode);

        ActivityController<breeze> screen = Robolectric.buildActivity(breeze.class, started.intent).setup();
        // 4000 ms is short of 5000, so breeze's timer has not fired yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertFalse(screen.get().isFinishing());
        // Leaving before the timer fires leaves the Activity's default result, RESULT_CANCELED, in
        // place.
        screen.get().onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen.get()).getResultCode());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals(null, adOnScreen());
    }

    @Test
    public void networkIsPickedByStoredNameInAnyCaseAndUnknownNamesShowTheBindingText()
    {
        MainActivity activity = start();
        // "FaceBook" in mixed case still selects Audience Network, as the ad word shows.
        InterstitialHelper.selectProvider("FaceBook");
        InterstitialHelper.preload("wallpaper-placement", activity, SLOT);
        idle();
        InterstitialHelper.showPreloaded(activity, 0, SLOT);
        assertEquals("Audience Network ad", adWord());

        InterstitialHelper.selectProvider("nowhere");
        InterstitialHelper.preload("wallpaper-placement", activity, SLOT);
        // The Toast is read without idling, so an unknown name is reported at once from preload.
        assertEquals(setting(activity, "binding"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shouldShowIsTrueAfterFirstThenEveryNthUseWhileUnderTheCap()
    {
        MainActivity activity = start();
        // With arguments 3, 2 and 2, calls 1 to 3 give false and calls 4, 6 and 8 give true.
        boolean[] expected = {false, false, false, true, false, true, false, true};
        for (boolean show : expected)
            assertEquals(show, InterstitialHelper.shouldShow(activity, "gate", 3L, 2L, 2L));

        // apply() updates the in-memory preferences at once, so the next call already sees 2
        // stored under "shriranga" followed by the slot name.
        activity.getSharedPreferences("marino", Context.MODE_PRIVATE).edit().putLong("shrirangagate", 2).apply();
        assertFalse(InterstitialHelper.shouldShow(activity, "gate", 3L, 2L, 2L));
        assertFalse(InterstitialHelper.shouldShow(activity, "gate", 3L, 2L, 2L));
    }

    @Test
    public void preloadedAdIsReadyOnEachNetworkOnlyOnceLoaded()
    {
        MainActivity activity = start();
        InterstitialHelper.preload("wallpaper-interstitial", activity, SLOT);
        // Loads answer later on the main looper, so the ad is not ready until the idle.
        assertFalse(InterstitialHelper.isReady(activity));
        idle();
        assertTrue(InterstitialHelper.isReady(activity));

        InterstitialHelper.selectProvider("facebook");
        InterstitialHelper.preload("wallpaper-placement", activity, SLOT);
        assertFalse(InterstitialHelper.isReady(activity));
        idle();
        assertTrue(InterstitialHelper.isReady(activity));

        InterstitialHelper.selectProvider("unity");
        InterstitialHelper.preload("game#preloaded", activity, SLOT);
        assertFalse(InterstitialHelper.isReady(activity));
        idle();
        assertTrue(InterstitialHelper.isReady(activity));
        // The Unity placement text after '#' differs in each test, so no test sees the loaded
        // state of another test's placement.
        InterstitialHelper.showPreloaded(activity, 0, SLOT);
        assertEquals("Unity ad", adWord());
    }

    @Test
    public void showPreloadedCountsEachShowForTheSlotAndTheSharedKey()
    {
        MainActivity activity = start();
        InterstitialHelper.showPreloaded(activity, 0, SLOT);
        assertEquals("AdMob ad", adWord());
        // The second show comes with no new preload in between and is still counted, under SLOT
        // and under ALL.
        InterstitialHelper.showPreloaded(activity, 0, SLOT);
        assertEquals(2, InterstitialHelper.showsToday(activity, SLOT));
        assertEquals(2, InterstitialHelper.showsToday(activity, ALL));
    }

    @Test
    public void anActivityOfAnotherClassIsRefused()
    {
        MainActivity activity = start();
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // isReady is false for an Activity that is not a MainActivity, even though an ad was
        // preloaded.
        assertFalse(InterstitialHelper.isReady(other));

        InterstitialHelper.showPreloaded(other, 0, SLOT);
        assertEquals(setting(activity, "dusty"), ShadowToast.getTextOfLatestToast());
        // Counts are read through MainActivity because both screens share the same app
        // preferences.
        assertEquals(0, InterstitialHelper.showsToday(activity, SLOT));
        assertEquals(null, adOnScreen());
    }

    @Test
    public void loadAndShowShowsAsSoonAsLoadedOnEachNetwork()
    {
        MainActivity activity = start();
        // An extra time of 0 shows the ad as soon as it loads, without opening breeze.
        InterstitialHelper.loadAndShow("wallpaper-interstitial", activity, 0L, SLOT);
        idle();
        assertEquals("AdMob ad", adWord());
        assertEquals(1, InterstitialHelper.showsToday(activity, SLOT));
        // Dismissed so that adOnScreen returns the next network's ad and not this one.
        adOnScreen().dismiss();

        InterstitialHelper.selectProvider("facebook");
        InterstitialHelper.loadAndShow("wallpaper-placement", activity, 0L, SLOT);
        idle();
        assertEquals("Audience Network ad", adWord());
        adOnScreen().dismiss();

        InterstitialHelper.selectProvider("unity");
        InterstitialHelper.loadAndShow("game#shownOnLoad", activity, 0L, SLOT);
        idle();
        assertEquals("Unity ad", adWord());
    }

    @Test
    public void loadAndShowWithExtraTimeOpensBreezeFirst()
    {
        MainActivity activity = start();
        InterstitialHelper.loadAndShow("wallpaper-interstitial", activity, 800L, SLOT);
        idle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // An extra time above 0 opens breeze first, carrying that time as its "israeli" extra.
        assertEquals(800L, started.intent.getLongExtra("israeli", 0));
        assertEquals(null, adOnScreen());

        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals("AdMob ad", adWord());
    }

    @Test
    public void clicksOnAdMobAndAudienceNetworkAdsAreCounted()
    {
        MainActivity activity = start();
        InterstitialHelper.showPreloaded(activity, 0, SLOT);
        tapAd();
        // Each tap counts separately: two taps on one AdMob ad make 2 clicks.
        tapAd();
        assertEquals(2, InterstitialHelper.clicksToday(activity, SLOT));

        InterstitialHelper.selectProvider("facebook");
        InterstitialHelper.preload("wallpaper-placement", activity, SLOT);
        idle();
        InterstitialHelper.showPreloaded(activity, 0, SLOT);
        tapAd();
        // One tap on the Audience Network ad raises the count to 3, under SLOT and under ALL.
        assertEquals(3, InterstitialHelper.clicksToday(activity, SLOT));
        assertEquals(3, InterstitialHelper.clicksToday(activity, ALL));
    }

    @Test
    public void unityFinishesCountWhenCompletedOrErroredButNotWhenSkipped()
    {
        MainActivity activity = start();
        InterstitialHelper.selectProvider("unity");
        InterstitialHelper.loadAndShow("game#finished", activity, 0L, SLOT);
        idle();
        tapAd();
        // The tap ends this Unity ad and takes it off the screen, and that finish counts as a
        // click.
        assertEquals(null, adOnScreen());
        assertEquals(1, InterstitialHelper.clicksToday(activity, SLOT));

        InterstitialHelper.loadAndShow("game#skipped", activity, 0L, SLOT);
        idle();
        adOnScreen().dismiss();
        // Dismissing the skipped placement leaves the count at 1.
        assertEquals(1, InterstitialHelper.clicksToday(activity, SLOT));

        InterstitialHelper.preload("game#never", activity, SLOT);
        // Shown with no idle after its preload, this placement still adds a click, which the test
        // name files under an errored finish.
        InterstitialHelper.showPreloaded(activity, 0, SLOT);
        assertEquals(2, InterstitialHelper.clicksToday(activity, SLOT));
        assertEquals(2, InterstitialHelper.clicksToday(activity, ALL));
    }

    @Test
    public void releaseDropsTheCurrentNetworksAds()
    {
        MainActivity activity = start();
        // Drops the ad preloaded in onCreate, so isReady turns false.
        InterstitialHelper.release(activity);
        assertFalse(InterstitialHelper.isReady(activity));

        InterstitialHelper.selectProvider("facebook");
        InterstitialHelper.preload("wallpaper-placement", activity, SLOT);
        idle();
        InterstitialHelper.release(activity);
        assertFalse(InterstitialHelper.isReady(activity));
    }

    @Test
    public void failedLoadsAndMalformedIdsShowTheirMessages()
    {
        MainActivity activity = start();
        InterstitialHelper.preload("", activity, SLOT);
        idle();
        // The AdMob failure Toast is "1" followed by the "anish" setting, and it appears only
        // after the idle lets the load answer.
        assertEquals("1" + setting(activity, "anish"), ShadowToast.getTextOfLatestToast());

        InterstitialHelper.selectProvider("facebook");
        InterstitialHelper.loadAndShow("", activity, 0L, SLOT);
        idle();
        // This text comes from the AdError that the Audience Network load raises for an empty
        // placement id.
        assertEquals("No placement id given", ShadowToast.getTextOfLatestToast());

        InterstitialHelper.selectProvider("unity");
        InterstitialHelper.preload("#nogame", activity, SLOT);
        // An empty part before '#' is refused at once, with no idle needed.
        assertEquals("No game id given", ShadowToast.getTextOfLatestToast());

        InterstitialHelper.loadAndShow("game#a#b", activity, 0L, SLOT);
        // An id with two '#' is answered with the same "binding" text as an unknown network name.
        assertEquals(setting(activity, "binding"), ShadowToast.getTextOfLatestToast());
    }
}
