/*
 * Shows the details of one Critica: its date, its time, its data text, and a result label and icon
 * colored by outcome. showCritica fills the views and closes the screen with a warning when no
 * critica was supplied. Back presses and the toolbar home button both lead to navigateBack.
 */
package br.com.fentanix.ionvendas.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.format.Time;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.entity.Critica;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import java.util.Locale;

import org.joda.time.LocalDateTime;

@SuppressLint("Registered")
public class CriticaDetalhesActivity extends BaseActivity {

    TextViewIon resultView, timeView;
    TextViewIon dateView;
    TextView dataView;
    ImageView resultIcon;

    Critica critica;

    /**
     * Needs the view fields and critica to be set beforehand; a null critica closes the screen
     * without touching the views.
     */
    void showCritica() {
        resetToolbarElevation();

        if (critica == null) {
            LogManager.warn("Abriu detalhes da crítica, mas ela não foi informada.");

            finish();
        } else {
            // Only order-type entries switch to the order-colored transition.
            if (critica.getParentType() == Critica.CriticaTipo.PEDIDO) {
                setTransition(R.drawable.bkg_color_pedidos, R.color.color_theme_pedidos_select);
            }

            dateView.setValue(critica.getCriticaDate());

            // Only hour and minute are copied into the Time, so "%H:%M" gives a 24-hour value such
            // as "14:05" for 2:05 PM.
            LocalDateTime parsed = LocalDateTime.fromDateFields(critica.getCriticaDate());
            Time time = new Time();
            time.hour = parsed.getHourOfDay();
            time.minute = parsed.getMinuteOfHour();
            timeView.setText(time.format("%H:%M"));

            dataView.setText(critica.getCriticaData());

            // White stays as the color when the result matches none of the three cases.
            int color = Color.WHITE;
            switch (critica.getCriticaResult()) {
                case SUCESS: {
                    color = ThemeHelper.getThemeColor(this, R.attr.colorGreen);
                    resultIcon.setImageResource(R.drawable.ic_tick_done);
                    resultView.setText(R.string.sucesso_upper);
                }
                break;
                case WARNING: {
                    color = ThemeHelper.getThemeColor(this, R.attr.colorOrange);
                    resultIcon.setImageResource(R.drawable.ic_tick_warning);
                    // Warning and error labels are upper-cased in the default locale, while
                    // success uses a string that is already upper-case.
                    resultView.setText(getString(R.string.alerta).toUpperCase(Locale.getDefault()));
                }
                break;
                case ERROR: {
                    color = ThemeHelper.getThemeColor(this, R.attr.colorRed);
                    resultIcon.setImageResource(R.drawable.ic_tick_error);
                    resultView.setText(getString(R.string.erro).toUpperCase(Locale.getDefault()));
                }
            }

            resultView.setTextColor(color);
            resultIcon.setColorFilter(color);
        }
    }

    /**
     * Replaces the default back handling with navigateBack.
     */
    @Override
    public void onBackPressed() {
        navigateBack();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button takes the same path as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getScreenName() {
        return "CriticaDetalhesActivity";
    }
}
