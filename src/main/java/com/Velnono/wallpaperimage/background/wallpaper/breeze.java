package com.Velnono.wallpaperimage.background.wallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * The screen InterstitialHelper opens before an ad: shows the baseball text, waits israeli
 * milliseconds, then finishes with RESULT_OK. Left before then, it finishes with RESULT_CANCELED.
 */
public class breeze extends Activity
{
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable done = new Runnable()
    {
        @Override
        public void run()
        {
            setResult(RESULT_OK);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.breeze);
        ((TextView) findViewById(R.id.baseball)).setText(getIntent().getStringExtra("baseball"));
        handler.postDelayed(done, getIntent().getLongExtra("israeli", 0));
    }

    @Override
    protected void onDestroy()
    {
        handler.removeCallbacks(done);
        super.onDestroy();
    }
}
