/*
 * Picks the light or dark picker theme through ThemeHelper before the library picker's onCreate,
 * so its views are built with that theme.
 */
package br.com.fentanix.ionvendas.activity;

import android.os.Bundle;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionviews.filepicker.FilePickerActivity;

public class FilePickerIonActivity extends FilePickerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeHelper.applyTheme(this, R.style.MFP_BaseTheme, R.style.MFP_BaseTheme_Dark);
        super.onCreate(savedInstanceState);
    }
}
