/*
 * Device settings screen. Each device key opens the paired-devices picker with a role code: 1
 * barcode reader, 2 catalog, 3 printer, 4 pinpad. These codes match the picker's switch. The
 * picker is started with start(), not for a result, so this screen never reads whether a device
 * was chosen.
 */
package br.com.fentanix.ionvendas.activity.preference;

import android.preference.Preference;

import br.com.fentanix.ionvendas.R;

public class PreferencesDispostivosActivity extends PreferencesBaseActivity {

    @Override
    protected void onPreferenceSelected(Preference preference, String key) {
        super.onPreferenceSelected(preference, key);

        // Keys must match those in preferences_dispositivos. Other keys do nothing.
        switch (key) {
            case "leitor_codigo_barras":
                DispositivosPareadosActivity_.createIntentBuilder(this)
                        .setDispositivoPara(1)
                        .start();
                break;

            case "catalogo":
                DispositivosPareadosActivity_.createIntentBuilder(this)
                        .setDispositivoPara(2)
                        .start();
                break;

            case "impressora_padrao":
                DispositivosPareadosActivity_.createIntentBuilder(this)
                        .setDispositivoPara(3)
                        .start();
                break;

            case "pinpad_padrao":
                DispositivosPareadosActivity_.createIntentBuilder(this)
                        .setDispositivoPara(4)
                        .start();
                break;
        }
    }

    @Override
    public String getScreenName() {
        return "PreferencesDispostivosActivity";
    }

    @Override
    protected int getTitleResId() {
        return R.string.dispositivos;
    }

    @Override
    protected int getPreferencesResId() {
        return R.xml.preferences_dispositivos;
    }

}
