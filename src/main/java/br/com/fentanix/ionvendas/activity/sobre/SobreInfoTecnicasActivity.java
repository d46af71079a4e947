/*
 * Fills a preference screen with device details read once from SystemInfo.TechInfo in onCreate,
 * showing boolean facts as "Sim" or "Não". The content is wrapped in a layout with a toolbar whose
 * navigation click finishes the activity; the about screen opens this activity.
 */
package br.com.fentanix.ionvendas.activity.sobre;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BasePreferenceActivity;
import br.com.fentanix.ionvendas.entity.container.AnswerEvent;
import br.com.fentanix.ionvendas.entity.system.SystemInfo;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;

public class SobreInfoTecnicasActivity extends BasePreferenceActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Aplica estilo de tema
    ThemeHelper.applyThemeStyle(this, false);

    // The event is recorded under the same category as the legal-info screen.
    super.onCreate(savedInstanceState);

    // Grava evento Answer
    recordAnswerEvent(new AnswerEvent(AnswerEvent.Category.SOBRE_INFO_ACTIVITY, AnswerEvent.Action.SITUATION));

    // PreferenceXML
    addPreferencesFromResource(R.xml.sobre_info_tecnicas_app);

    // Read once, so the summaries reflect the device as it was when onCreate ran.
    SystemInfo.TechInfo techInfo = SystemInfo.TechInfo.get(this);

    // Carrega os valores
    findPreference("key_model").setSummary(techInfo.getDeviceModel());
    // Each key must exist in the technical-info XML, because findPreference returns null for an
    // unknown key and setSummary would throw.
    findPreference("key_sdk").setSummary(techInfo.getDeviceSDK());
    findPreference("key_density").setSummary(techInfo.getDeviceScreenDensity());
    findPreference("key_resolution").setSummary(techInfo.getDeviceScreenResolution());
    findPreference("key_screen_size").setSummary(techInfo.getDeviceScreenSize());
    // true maps to "Sim" and false to "Não"; the landscape line gives the same mapping through an
    // inverted test.
    findPreference("key_tablet").setSummary(techInfo.isTablet() ? "Sim" : "Não");
    findPreference("key_tablet_alta_densidade").setSummary(techInfo.isTabletHighDensity() ? "Sim" : "Não");
    findPreference("key_landscape").setSummary(techInfo.isLandscape() == false ? "Não" : "Sim");
  }

  @Override
  public void setContentView(int layoutResID) {
    // Inflated against a detached LinearLayout with attachToRoot false; the window receives the
    // root at the end.
    ViewGroup contentView = (ViewGroup) LayoutInflater.from(this).inflate(
        R.layout.activity_preference, new LinearLayout(this), false);

    Toolbar mToolbar = (Toolbar) contentView.findViewById(R.id.toolbar);
    mToolbar.setTitle(R.string.sobreinfotecnicas);
    mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    ThemeHelper.setToolbarStyle(this, mToolbar, R.drawable.bkg_color_clientes, R.color.default_color_app_dark);

    // 8 raw pixels, as ViewCompat.setElevation takes pixels.
    ViewCompat.setElevation(mToolbar, 8);

    ViewGroup contentWrapper = (ViewGroup) contentView.findViewById(R.id.content_wrapper);
    LayoutInflater.from(this).inflate(layoutResID, contentWrapper, true);

    // Set on the window directly so this override is not entered again.
    getWindow().setContentView(contentView);
  }
}
