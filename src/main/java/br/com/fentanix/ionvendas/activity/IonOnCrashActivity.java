/*
 * Screen shown after a crash. It uses CustomActivityOnCrash to show the error details from the
 * intent that opened it in a dialog with a copy action. It can also restart the app at
 * StartupActivity_. Back and home both close the application, and theme switching is turned off.
 */
package br.com.fentanix.ionvendas.activity;

import android.annotation.SuppressLint;
import android.util.TypedValue;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionviews.widgets.ClipboardHelper;

import androidx.appcompat.app.AlertDialog;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

@SuppressLint("Registered")
public class IonOnCrashActivity extends BaseActivity {

    @Override
    public String getScreenName() {
        return IonOnCrashActivity.class.getSimpleName();
    }

    @Override
    protected boolean isThemeSwitchAllowed() {
        return false;
    }

    void setupToolbar() {
        setToolbarElevation(8.0F);
        if (getSupportActionBar() != null)
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_content_clear);
        ThemeHelper.applyActionBarIcon(this, R.color.color_theme_visao_geral, R.color.color_theme_visao_geral_select);
    }

    void showErrorDetails() {
        // Any exception while the dialog is being built is swallowed, which leaves the screen
        // without the dialog.
        try {
            // The details are read from extras on the intent that opened this screen. The same
            // string is used for the message and for the copy action.
            String errorDetails = CustomActivityOnCrash.getAllErrorDetailsFromIntent(this, getIntent());
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog
                    .setTitle(R.string.customactivityoncrash_error_activity_error_details_title)
                    .setMessage(errorDetails)
                    .setPositiveButton(R.string.customactivityoncrash_error_activity_error_details_close, null)
                    .setNeutralButton(R.string.copiar, (dialogInterface, i) -> ClipboardHelper.copyToClipboard(this, getString(R.string.copiar), errorDetails));
            AlertDialog alertDialog = dialog.show();

            // The message view exists only after show(), so the size can be changed only here. The
            // dimension is already in pixels, which is why COMPLEX_UNIT_PX applies it unscaled.
            TextView textView = alertDialog.findViewById(android.R.id.message);
            if (textView != null)
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.customactivityoncrash_error_activity_error_details_text_size));
        } catch (Exception ignored) {}
    }

    void restartApp() {
        // The restart target is the intent built by StartupActivity_'s builder, with a default
        // CaocConfig.
        CustomActivityOnCrash.restartApplicationWithIntent(this, StartupActivity_.intentBuilder(this).get(), new cat.ereza.customactivityoncrash.config.CaocConfig());
    }

    @Override
    public void onBackPressed() {
        // Back closes the whole application instead of returning to the previous screen.
        CustomActivityOnCrash.closeApplication(this, new cat.ereza.customactivityoncrash.config.CaocConfig());
    }

    @Override
    public boolean isHomeHandled() {
        // Home closes the application the same way, and returning true reports the event as
        // handled.
        CustomActivityOnCrash.closeApplication(this, new cat.ereza.customactivityoncrash.config.CaocConfig());
        return true;
    }

}
