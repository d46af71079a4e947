/*
 * Opens the system document picker as soon as it is created, restricted to the types passed in
 * "arg_filter_extensoes" or to any type. It returns the chosen URI as result data with RESULT_OK,
 * or RESULT_CANCELED, and then finishes.
 */
package br.com.fentanix.ionvendas.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

public class FilePickerIon2Activity extends AppCompatActivity {
    ActivityResultLauncher<String[]> filePicker;

    public FilePickerIon2Activity() {
    }

    private void launchPicker() {
        String[] filter = new String[]{"*/*"};
        Bundle args = this.getIntent().getExtras();
        if (args != null && args.containsKey("arg_filter_extensoes")) {
            filter = args.getStringArray("arg_filter_extensoes");
        }

        filePicker.launch(filter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens in onCreate, before the launch, because result launchers must be
        // registered before the activity starts.
        filePicker = registerForActivityResult(new ActivityResultContracts.OpenDocument(), (uri) -> {
            if (uri != null) {
                Intent result = new Intent();
                result.setData(uri);
                // A cancelled pick returns no data.
                this.setResult(RESULT_OK, result);
            } else {
                this.setResult(RESULT_CANCELED);
            }

            this.finish();
        });
        this.launchPicker();
    }
}
