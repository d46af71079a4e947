/*
 * Shows an "about" preference screen whose summaries come from a SystemInfo snapshot read in
 * onCreate, and handles taps on its entries by preference key. A tap can open the technical-info
 * screen, show the licensed add-on modules in a dialog, copy the device id, open a web page, or
 * count toward a developer toggle on the version entry. Five version taps inside the 25-second
 * window armed by the first tap switch DeveloperState and write timestamps to DeveloperPrefs.
 * setContentView is overridden to place the preference list inside a layout carrying a toolbar
 * whose navigation click finishes the activity.
 */
package br.com.fentanix.ionvendas.activity.sobre;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BasePreferenceActivity;
import br.com.fentanix.ionvendas.developer.DeveloperPrefs;
import br.com.fentanix.ionvendas.developer.DeveloperState;
import br.com.fentanix.ionvendas.entity.UserLicense;
import br.com.fentanix.ionvendas.entity.container.AnswerEvent;
import br.com.fentanix.ionvendas.entity.system.SystemInfo;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionviews.widgets.ClipboardHelper;

import org.joda.time.DateTime;

public class SobreActivity extends BasePreferenceActivity {

  /**
   * Version-entry taps in the current window; set back to 0 by resetClickRunnable or when the
   * fifth tap acts.
   */
  private int clickCount = 0;
  /**
   * Reset task posted by the first tap of a window, kept so the fifth tap can cancel it.
   */
  private Runnable resetClickRunnable;
  /**
   * Kept after onCreate so the device-id copy uses the same value shown in the summary.
   */
  private SystemInfo systemInfo;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Aplica estilo de tema
    ThemeHelper.applyThemeStyle(this, false);

    super.onCreate(savedInstanceState);

    // Grava evento Answer
    recordAnswerEvent(new AnswerEvent(AnswerEvent.Category.SOBRE_ACTIVITY, AnswerEvent.Action.SITUATION));

    // PreferenceXML
    addPreferencesFromResource(R.xml.sobre_app);

    // Read once, so the summaries show the values from when the screen opened.
    systemInfo = SystemInfo.get(this);

    // Seta os valores
    findPreference("key_licenciado").setSummary(systemInfo.getUser());
    // Every key here must be declared in the sobre_app XML, because findPreference returns null
    // for an unknown key and setSummary would then throw.
    findPreference("key_ultimo_login").setSummary(systemInfo.getLastLogin());
    findPreference("key_company").setSummary(systemInfo.getCurrentCompany());
    findPreference("key_device_id").setSummary(systemInfo.getDeviceId());
    findPreference("key_version").setSummary(systemInfo.getVersionName());
    findPreference("key_compilacao").setSummary(systemInfo.getBuildDate());
  }

  @Override
  public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
    // A switch on a String throws on null, so every clickable preference here needs a key; unknown
    // keys fall through to the superclass call below.
    switch (preference.getKey()){
      case "key_info_tecnicas": {
        startActivity(new Intent(this, SobreInfoTecnicasActivity.class));
        break;
      }
      case "key_licenciado": {
        // One bullet line is added per license found, in the order of these checks and not in
        // numeric order of the codes; if only the checks for 8 and 7 pass, the message is the
        // header, a blank line, then those two bullets.
        String licencasModulos = "";

        if (UserLicense.hasLicense(SessionManager.getInstance().getCurrentUser().getLicenses(), 8)){
          licencasModulos += "• ION Pay" + "\n";
        }
        if (UserLicense.hasLicense(SessionManager.getInstance().getCurrentUser().getLicenses(), 10)){
          licencasModulos += "• ION IA" + "\n";
        }
        if (UserLicense.hasLicense(SessionManager.getInstance().getCurrentUser().getLicenses(), 11)){
          licencasModulos += "• ION Home Center" + "\n";
        }
        if (UserLicense.hasLicense(SessionManager.getInstance().getCurrentUser().getLicenses(), 12)){
          licencasModulos += "• ION Brindes" + "\n";
        }
        if (UserLicense.hasLicense(SessionManager.getInstance().getCurrentUser().getLicenses(), 7)){
          licencasModulos += "• ION Pronta Entrega" + "\n";
        }

        // With no license found, a single fallback line replaces the header and list.
        licencasModulos = licencasModulos.isEmpty() ? "Nenhuma licença adicional" : "Módulos adicionais licenciados:\n\n" + licencasModulos;

        AlertDialog.Builder builder = new AlertDialog.Builder(SobreActivity.this);
        builder.setTitle("Licenças");
        builder.setMessage(licencasModulos);
        // A null listener means the button only dismisses the dialog.
        builder.setPositiveButton("OK", null);

        builder.show();

        break;
      }
      case "key_device_id": {
        // Copia Device Id para a área de trabalho
        ClipboardHelper.copyToClipboard(this, "Device ID", systemInfo.getDeviceId());
        break;
      }
      case "key_version": {
        // Only the first tap of a window arms the reset, so later taps share one pending runnable.
        if (clickCount == 0) {
          resetClickRunnable = new Runnable() {
            @Override
            public void run() {
              clickCount = 0;
            }
          };
          // 25 * 1000 ms is 25 seconds; taps at 0, 5, 10, 15 and 20 s reach five, but if the fifth
          // comes at 26 s the reset has already zeroed the count and that tap starts a new window
          // as count 1.
          IonApplication.getInstance().getMainHandler().postDelayed(resetClickRunnable, 25 * 1000);

        }

        clickCount++;

        if (clickCount >= 5) {
          // Resetting here, and cancelling the reset posted earlier, lets the next five taps start
          // a fresh window.
          IonApplication.getInstance().getMainHandler().removeCallbacks(resetClickRunnable);
          clickCount = 0;

          // Five taps flip the state: enabled becomes disabled and the other way round.
          if (DeveloperState.getInstance().isEnabled()) {

            DeveloperState.getInstance().setEnabled(false);
            Toast.makeText(SobreActivity.this, "Opções de desenvolvedor bloqueadas!!!", Toast.LENGTH_SHORT).show();

            // Disabling overwrites the stored enable time with a fixed instant far in the past
            // instead of clearing it.
            DeveloperPrefs.setDeveloperEnabledTime(this, new DateTime(1900, 1, 1, 12, 12, 12));
          } else {
            DeveloperState.getInstance().setEnabled(true);

            // Enabling also turns on chrome analysis and stamps both the enable time and the
            // last-enabled time with the current moment.
            DeveloperPrefs.setChromeAnalysisEnabled(this, true);
            Toast.makeText(SobreActivity.this, "Opções de desenvolvedor habilitadas por 5 minutos", Toast.LENGTH_SHORT).show();
            DeveloperPrefs.setDeveloperEnabledTime(SobreActivity.this, DateTime.now()); // Quando o developer foi habilitado.
            DeveloperPrefs.setLastTimeEnabled(this, DateTime.now());
          }
        }
        break;
      }

      case "key_ion_sistemas": {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.empresa.example"));
        startActivity(i);
        break;
      }
    }

    // Runs after every case, handled or not, and its result is what this method returns.
    return super.onPreferenceTreeClick(preferenceScreen, preference);
  }

  @Override
  public void setContentView(int layoutResID) {
    // Inflated against a detached LinearLayout with attachToRoot false, so the XML layout params
    // are resolved without adding the view anywhere yet.
    ViewGroup contentView = (ViewGroup) LayoutInflater.from(this).inflate(
        R.layout.activity_preference, new LinearLayout(this), false);

    Toolbar mToolbar = (Toolbar) contentView.findViewById(R.id.toolbar);
    mToolbar.setTitle(R.string.sobre);
    mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    ThemeHelper.setToolbarStyle(this, mToolbar, R.drawable.bkg_color_clientes, R.color.default_color_app_dark);

    // ViewCompat.setElevation takes raw pixels, so this is 8 px and not 8 dp.
    ViewCompat.setElevation(mToolbar, 8);

    ViewGroup contentWrapper = (ViewGroup) contentView.findViewById(R.id.content_wrapper);
    // The layout the preference framework passes in goes inside content_wrapper of the toolbar
    // layout.
    LayoutInflater.from(this).inflate(layoutResID, contentWrapper, true);

    // Set on the window directly so this override is not entered again.
    getWindow().setContentView(contentView);
  }
}
