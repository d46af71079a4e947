/*
 * Opens the system create-document dialog with a suggested name from "EXTRA_DEFAULT_FILENAME",
 * falling back to "database.zip". It returns the chosen URI with RESULT_OK, or RESULT_CANCELED
 * when the user backs out, and then finishes.
 */
package br.com.fentanix.ionvendas.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

public class FileSaverProxyActivity extends AppCompatActivity {
    private ActivityResultLauncher<String> fileSaver;

    public FileSaverProxyActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launcher is registered in onCreate, before it is launched, as the result API
        // requires.
        fileSaver = registerForActivityResult(new ActivityResultContracts.CreateDocument(), (uri) -> {
            Intent result = new Intent();
            if (uri != null) {
                result.setData(uri);
                this.setResult(RESULT_OK, result);
            } else {
                this.setResult(RESULT_CANCELED);
            }

            this.finish();
        });
        String inputName = this.getIntent().getStringExtra("EXTRA_DEFAULT_FILENAME");
        if (inputName == null) {
            inputName = "database.zip";
        }

        fileSaver.launch(inputName);
    }
}
