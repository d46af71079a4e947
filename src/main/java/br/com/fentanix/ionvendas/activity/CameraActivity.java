/*
 * Hosts a camera fragment in R.id.container, built with the quality and threshold values, and
 * hands the files it produces back to the caller as the "files" extra with RESULT_OK. Activity
 * results that reach this screen are forwarded to that fragment, and both theme methods return the
 * same transparent-status style.
 */
package br.com.fentanix.ionvendas.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentTransaction;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.fragment.CameraFragment;
import br.com.fentanix.ionvendas.fragment.CameraFragment_;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("Registered")
public class CameraActivity extends BaseActivity {

    private CameraFragment cameraFragment;

	/**
	 * Reuses a fragment that is already in the container, for example after a recreation, so a
	 * second one is not stacked on top; a new one is built and committed only when none is found.
	 */
	void attachCameraFragment() {
		// Busca o fragmento já anexado ao container
		cameraFragment = (CameraFragment) getSupportFragmentManager().findFragmentById(R.id.container);
		if (cameraFragment == null) {

            CameraFragment_.CameraFragmentBuilder builder = CameraFragment_.newBuilder();
            builder.withQuality(quality);
            builder.withThreshold(threshold);
			cameraFragment = builder.build();

			// Coloca o novo fragmento no container
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.container, cameraFragment);
			ft.commit();

		}
	}

    Integer quality;

    Integer threshold;

	/**
	 * Puts the list into the launching intent itself and returns that intent as the result, so the
	 * caller reads it under the key "files".
	 */
	public void finishWithFiles(ArrayList<File> files) {
		Intent intent = getIntent();
		intent.putExtra("files", files);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on so the fragment can handle them; the forwarding is skipped while
        // no fragment has been attached.
        if (cameraFragment != null) cameraFragment.onActivityResult(requestCode, resultCode, data);
	}

    @Override
    protected int getDarkThemeRes() {
        return R.style.AppTheme_NoActionBar_StatusTransparent;
    }

    @Override
    protected int getThemeRes() {
        return R.style.AppTheme_NoActionBar_StatusTransparent;
    }

    @Override
    public String getScreenName() {
        return "CameraActivity";
    }

}
