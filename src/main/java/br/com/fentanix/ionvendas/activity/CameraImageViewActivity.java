/*
 * Shows one image file full screen with pinch zoom, a back button and a delete button. Delete only
 * ends the screen with RESULT_OK and leaves the caller to act on the file.
 */
package br.com.fentanix.ionvendas.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.util.ViewUtil;
import br.com.fentanix.ionvendas.view.ImageButtonIon;

import com.bumptech.glide.Glide;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.io.File;

@SuppressLint("Registered")
public class CameraImageViewActivity extends BaseActivity {

    File file;

    ImageViewTouch imageView;

    ImageButtonIon backButton;

    ImageButtonIon deleteButton;

    /**
     * Deletes nothing itself: RESULT_OK is the signal to the caller, while goBack ends with the
     * default canceled result.
     */
    void confirmDelete() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    void goBack() {
        finish();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // FIT_IF_BIGGER scales down only images larger than the view and leaves smaller ones at
        // their own size.
        imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_IF_BIGGER);
        // Carrega a imagem do arquivo na view
        Glide.with(this).load(file).into(imageView);

        int statusBarHeight = ViewUtil.getStatusBarHeight(this);
        int x = ViewUtil.dpToPx(this, 12);
        // Places the buttons 12 dp below the status bar. For example, with a 24 px bar and 12 dp
        // at 3x density (36 px), y is 60 px.
        int y = statusBarHeight + x;

        // The cast requires each button's parent to be a FrameLayout. The margins mirror each
        // other: back is inset from the left, delete from the right.
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) backButton.getLayoutParams();
        p.setMargins(x, y, 0, 0);
        p = (FrameLayout.LayoutParams) deleteButton.getLayoutParams();
        p.setMargins(0, y, x, 0);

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
        return "CameraImageViewActivity";
    }

}
