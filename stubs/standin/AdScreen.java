package standin;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in, not an ad SDK: the plain full-screen Dialog that the ad stand-ins in stubs/ show in
 * place of an ad. A tap on it runs onTap (and closes it when tapCloses); closing it runs onClose.
 */
public class AdScreen extends Dialog
{
    public AdScreen(Context context, String word, boolean tapCloses, Runnable onTap, Runnable onClose)
    {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView text = new TextView(context);
        text.setText(word);
        text.setTextSize(32);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(Color.rgb(0, 90, 160));
        text.setGravity(Gravity.CENTER);
        text.setOnClickListener(v ->
        {
            onTap.run();
            if (tapCloses)
                dismiss();
        });
        setContentView(text);
        setOnDismissListener(d -> onClose.run());
    }
}
