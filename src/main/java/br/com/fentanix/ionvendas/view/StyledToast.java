/*
 * A Toast whose view is a custom white-on-dark text view. It can only be created through makeText
 * and is always built on the application context.
 */
package br.com.fentanix.ionvendas.view;

import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;

public class StyledToast extends Toast {

    private StyledToast(final CharSequence text, int duration) {
        super(IonApplication.getInstance().getApplicationContext());

        setDuration(duration);
        // Shown at the bottom of the screen, raised 200 pixels.
        setGravity(Gravity.BOTTOM, 0, 200);

        TextView textView = new TextView(IonApplication.getInstance().getApplicationContext());
        textView.setText(text);
        textView.setTextSize(16);
        // Ellipsizing is turned off, so the text is not cut short with an ellipsis.
        textView.setEllipsize(null);
        textView.setTextColor(ContextCompat.getColor(IonApplication.getInstance().getApplicationContext(),
                R.color.white));
        textView.setBackgroundResource(R.drawable.bkg_inset_alert_dialog_dark);
        textView.setPadding(50, 40, 50, 40);
        setView(textView);
    }

    public static StyledToast makeText(CharSequence text, int duration) {
        return new StyledToast(text, duration);
    }
}
