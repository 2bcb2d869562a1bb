/*
 * Launcher screen that sets up the ad flow. On create it writes the shipped defaults into the
 * "marino" preferences, hands the context to InterstitialHelper, selects the network named in
 * resources and preloads an ad for the slot. A tap on the button asks InterstitialHelper first,
 * and the screen it opens reports back through onActivityResult.
 */
package com.Velnono.wallpaperimage.background.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

/**
 * The launcher: loads the shipped settings, preloads an ad and shows it behind the breeze screen
 * when its button is tapped.
 */
public class MainActivity extends Activity
{
    // breeze waits this long before the ad
    private static final long BREEZE_MILLIS = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // With readAgain false the defaults are applied only once, so values already stored are
        // kept; it runs before the InterstitialHelper calls so the preferences are filled first.
        PreferenceManager.setDefaultValues(this, "marino", MODE_PRIVATE, R.xml.marino, false);
        InterstitialHelper.loadSettings(this);
        InterstitialHelper.selectProvider(getString(R.string.network));
        InterstitialHelper.preload(getString(R.string.ad_id), this, getString(R.string.slot));
    }

    public void showAd(View view)
    {
        String slot = getString(R.string.slot);
        // The && short-circuits, so isReady is asked only when shouldShow allows it; when either
        // is false the tap does nothing.
        if (InterstitialHelper.shouldShow(this, slot, 0L, 1L, 1L) && InterstitialHelper.isReady(this))
            InterstitialHelper.showPreloaded(this, BREEZE_MILLIS, slot);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding is what lets InterstitialHelper put the ad on screen once breeze returns
        // RESULT_OK.
        InterstitialHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy()
    {
        // Released before super.onDestroy, which leaves isReady false afterwards.
        InterstitialHelper.release(this);
        super.onDestroy();
    }
}
