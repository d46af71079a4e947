/*
 * Tools preferences screen. The base class shows the ferramentas preference XML under its title
 * and reports taps by key. This class then opens the updater or the remote-support app, and offers
 * a download when either one is missing.
 */
package br.com.fentanix.ionvendas.activity;

import android.os.Bundle;
import android.preference.Preference;

import androidx.appcompat.app.AlertDialog;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.preference.PreferencesBaseActivity;
import br.com.fentanix.ionvendas.util.AppUpdater;

public class FerramentasActivity extends PreferencesBaseActivity {
    AppUpdater updateChecker;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        updateChecker = new AppUpdater();
    }

    @Override
    protected int getTitleResId() {
        return R.string.ferramentas;
    }

    @Override
    protected int getPreferencesResId() {
        return R.xml.ferramentas_activity;
    }

    @Override
    protected void onPreferenceSelected(Preference preference, String key) {
        // Keys must match those in the preference XML, and a key not listed falls through with
        // nothing done. A null key would throw NullPointerException, because a switch on a String
        // dereferences it.
        switch (key) {
            case "key_atualizador" :
                // An installed updater is opened directly. Otherwise updateChecker, which is
                // created in onPostCreate, prompts for the download.
                if (IonApplication.getInstance().isUpdaterInstalled())
                    IonApplication.getInstance().openUpdater();
                else
                    updateChecker.promptDownload(this);
                break;
            case "key_quick" :
                if (IonApplication.getInstance().isTeamViewerInstalled())
                    IonApplication.getInstance().openTeamViewer();
                else {
                    // The user is asked before the store page opens. Cancel only dismisses, since
                    // its listener is null.
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.baixar_aplicativo_question)
                            .setMessage(R.string.aplicativo_nao_instalado)
                            .setPositiveButton(R.string.baixar, (dialog, which) ->
                                    IonApplication.getInstance().openStore("com.teamviewer.quicksupport.market"))
                            .setNegativeButton(R.string.cancelar, null)
                            .show();
                }
                break;
        }
    }

    @Override
    public String getScreenName() {
        return "FerramentasActivity";
    }
}
