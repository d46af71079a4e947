/*
 * Shows one image from the path in imagePath inside imageView using Glide; the subclass fills both
 * fields before it calls loadImage.
 */
package br.com.fentanix.ionvendas.activity.pedido.produto;

import android.annotation.SuppressLint;
import android.widget.ImageView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

@SuppressLint("Registered")
public class DetailPhotoDialogActivity extends BaseActivity
{

    ImageView imageView;
    String imagePath;

    void loadImage()
    {
        // Each call configures the same Glide builder; the memory cache is skipped and the
        // placeholder drawable is shown if loading fails.
        DrawableRequestBuilder loader = Glide.with(this).load(imagePath);
        loader.skipMemoryCache(true);
        loader.dontAnimate();
        loader.error(R.drawable.produto_place_holder);
        loader.into(imageView);
    }

    @Override
    public void onBackPressed()
    {
        navigateBack();
    }

    @Override
    public String getScreenName()
    {
        return "DetailPhotoDialogActivity";
    }
}
