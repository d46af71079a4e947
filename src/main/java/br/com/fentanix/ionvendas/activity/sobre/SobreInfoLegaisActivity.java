/*
 * Shows a static preference screen loaded from the legal-info XML and records a screen event when
 * created. Its content is wrapped in a layout with a toolbar titled by the legal-info string,
 * whose navigation click finishes the activity.
 */
package br.com.fentanix.ionvendas.activity.sobre;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BasePreferenceActivity;
import br.com.fentanix.ionvendas.entity.container.AnswerEvent;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;

public class SobreInfoLegaisActivity extends BasePreferenceActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Aplica estilo de tema
    ThemeHelper.applyThemeStyle(this, false);

    // The event is recorded under the same category used by the technical-info screen.
    super.onCreate(savedInstanceState);

    // Grava evento Answer
    recordAnswerEvent(new AnswerEvent(AnswerEvent.Category.SOBRE_INFO_ACTIVITY, AnswerEvent.Action.SITUATION));

    // PreferenceXML
    addPreferencesFromResource(R.xml.sobre_info_legais_app);
  }

  @Override
  public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
    // No key is handled here; every click goes straight to the base class.
    return super.onPreferenceTreeClick(preferenceScreen, preference);
  }

  @Override
  public void setContentView(int layoutResID) {
    // Inflated against a detached LinearLayout without attaching, so the root is added only by the
    // window call at the end.
    ViewGroup contentView = (ViewGroup) LayoutInflater.from(this).inflate(
        R.layout.activity_preference, new LinearLayout(this), false);

    Toolbar mToolbar = (Toolbar) contentView.findViewById(R.id.toolbar);
    mToolbar.setTitle(R.string.sobreinfolegais);
    mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    ThemeHelper.setToolbarStyle(this, mToolbar, R.drawable.bkg_color_clientes, R.color.default_color_app_dark);

    // Raw pixels, as ViewCompat.setElevation expects.
    ViewCompat.setElevation(mToolbar, 8);

    ViewGroup contentWrapper = (ViewGroup) contentView.findViewById(R.id.content_wrapper);
    // The framework's layout is placed inside content_wrapper of the toolbar layout.
    LayoutInflater.from(this).inflate(layoutResID, contentWrapper, true);

    // Set on the window directly so this override does not call itself.
    getWindow().setContentView(contentView);
  }
}
