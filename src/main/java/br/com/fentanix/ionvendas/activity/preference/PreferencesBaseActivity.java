/*
 * Base for the settings screens. It applies the theme, wraps each preference layout under a styled
 * toolbar and loads the subclass's preference XML into one named shared-preferences file. Each
 * screen logs a visit event carrying the route of earlier events, which can arrive in the
 * answerEventsRouters extra. Taps go to the onPreferenceSelected hook, and subclasses supply the
 * title, XML and screen name.
 */
package br.com.fentanix.ionvendas.activity.preference;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.container.AnswerEvent;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.util.log.Analytics;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("Registered")
public abstract class PreferencesBaseActivity extends PreferenceActivity {

    private Toolbar toolbar;

    /**
     * Route of events so far. It starts empty, or takes the list passed in the intent extra.
     */
    protected List<AnswerEvent> answerEvents = new ArrayList<>();
    public abstract String getScreenName();

    /**
     * The route string joins the categories of earlier events. For example, two earlier events
     * with categories A and B give "=>A=>B". The new event is added only after its route is built,
     * so it never appears in its own route. Any exception drops the event silently.
     */
    public void logEvent(AnswerEvent event) {
        try {
            event.setScreen(getScreenName());

            StringBuilder routerBuilder = new StringBuilder();
            for (AnswerEvent answerEvent : answerEvents) {
                routerBuilder.append("=>");
                routerBuilder.append(answerEvent.getCategory().toString());
            }

            event.setRouter(routerBuilder.toString());

            answerEvents.add(event);

            Analytics.logEvent(event);
        } catch (Exception ex) { }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be applied before super.onCreate creates the views.
        ThemeHelper.applyThemeStyle(this, false);
        super.onCreate(savedInstanceState);

        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("answerEventsRouters")) {
                answerEvents = (List<AnswerEvent>) getIntent().getExtras().get("answerEventsRouters");
            }
        }

        if (!TextUtils.isEmpty(getScreenName())) {
            // Every screen with a non-empty name logs the same category, PREFERENCES_TEMA, and its
            // own screen name tells them apart.
            logEvent(new AnswerEvent(AnswerEvent.Category.PREFERENCES_TEMA, AnswerEvent.Action.SITUATION));
        }

        // The file name has to be set before the XML is loaded, so the preferences read and write
        // that file and not the default one.
        getPreferenceManager().setSharedPreferencesName("ION_Vendas");
        addPreferencesFromResource(getPreferencesResId());
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // The subclass hook runs first, then default handling such as opening nested screens.
        onPreferenceSelected(preference, preference.getKey());
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Wraps the requested layout in a layout that has a toolbar, then makes the wrapper the
        // window content.
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(this)
                .inflate(R.layout.activity_preference, new LinearLayout(this), false);

        toolbar = (Toolbar) contentView.findViewById(R.id.toolbar);
        toolbar.setTitle(getTitleResId());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ThemeHelper.setToolbarStyle(this, toolbar, R.drawable.bkg_color_clientes, R.color.default_color_app_dark);
        // Unlike the order-with-AI toolbar, this one keeps a shadow.
        ViewCompat.setElevation(toolbar, 8f);

        ViewGroup contentWrapper = (ViewGroup) contentView.findViewById(R.id.content_wrapper);
        LayoutInflater.from(this).inflate(layoutResID, contentWrapper, true);
        getWindow().setContentView(contentView);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    protected abstract int getTitleResId();
    protected abstract int getPreferencesResId();
    protected void onPreferenceSelected(Preference preference, String key) {}

}
