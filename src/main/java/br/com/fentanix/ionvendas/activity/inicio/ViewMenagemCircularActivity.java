/*
 * Shows the text stored under GlobalConfig.IONV_MENSAGEM_CIRCULAR, rendered as HTML, in a screen
 * without an action bar. The close button and the back key both end the screen.
 */
package br.com.fentanix.ionvendas.activity.inicio;

import android.annotation.SuppressLint;
import android.text.Html;
import android.text.TextUtils;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.libraries.ionviews.TextViewIon;

@SuppressLint("Registered")
public class ViewMenagemCircularActivity extends BaseActivity {

    // Bound by the generated subclass
    TextViewIon textViewMensagem;

    @Override
    public String getScreenName() {
        return ViewMenagemCircularActivity.class.getSimpleName();
    }

    /**
     * A null or empty config value shows an empty text. Otherwise the stored value is read again
     * and its HTML markup is rendered into the view.
     */
    void populateMessage() {
        if (TextUtils.isEmpty(GlobalConfig.getInstance().getValue(GlobalConfig.IONV_MENSAGEM_CIRCULAR))) {
            textViewMensagem.setText(Html.fromHtml(""));
        } else {
            String sTextPTBR = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_MENSAGEM_CIRCULAR);
            textViewMensagem.setText(Html.fromHtml(sTextPTBR));
        }
    }

    /**
     * Goes through onBackPressed so that the close button and the back key share one exit path.
     */
    void closeScreen() {
        onBackPressed();
    }

    /**
     * Back and the close button both end the screen through finish.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * A theme without an action bar, so the screen's close control is its only on-screen exit.
     */
    @Override
    protected int getThemeRes() {
        return R.style.AppTheme_NoActionBar_VisaoGeral;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.AppTheme_Dark_NoActionBar_VisaoGeral;
    }
}
