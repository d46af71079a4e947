package br.com.fentanix.libraries.ionviews.filepicker;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import br.com.fentanix.libraries.ionviews.files.FileUtils2;

/**
 * Picks a file from the device storage: lists the folders and the files with the extensions given
 * in "arg_filter_extensoes" (folders first), opens a folder on a tap, goes up on back, and returns
 * the tapped file as the result's data.
 */
public class FilePickerActivity extends AppCompatActivity {

    private static final String ARG_FILTER_EXTENSOES = "arg_filter_extensoes";

    private ListView listView;
    private String[] extensions;
    private File root;
    private File currentDir;
    private final List<File> files = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        extensions = getIntent().getStringArrayExtra(ARG_FILTER_EXTENSOES);
        root = Environment.getExternalStorageDirectory();
        listView = new ListView(this);
        setContentView(listView);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            File file = files.get(position);
            if (file.isDirectory()) {
                showDirectory(file);
            } else {
                setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
                finish();
            }
        });
        showDirectory(root);
    }

    private void showDirectory(File dir) {
        currentDir = dir;
        files.clear();
        files.addAll(FileUtils2.listFilesByExtensions(dir.getAbsolutePath(), extensions));
        List<String> names = new ArrayList<>();
        for (File file : files)
            names.add(file.isDirectory() ? file.getName() + "/" : file.getName());
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        setTitle(dir.getAbsolutePath());
    }

    @Override
    public void onBackPressed() {
        if (currentDir != null && !currentDir.equals(root) && currentDir.getParentFile() != null) {
            showDirectory(currentDir.getParentFile());
        } else {
            setResult(RESULT_CANCELED);
            super.onBackPressed();
        }
    }
}
