package br.com.fentanix.ionvendas.activity.pedido.produto;

import android.annotation.SuppressLint;
import android.widget.ImageView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;

import g.a.a.c_2;
import g.a.a.g_2;

/**
 * Shows one image from imagePath in a dialog-style screen; back closes it through finishActivity.
 */
@SuppressLint("Registered")
public class DetailPhotoDialogActivity extends BaseActivity
{

    ImageView imageView;
    String imagePath;

    void loadImage()
    {
        // Loads imagePath into imageView with a placeholder drawable while it loads.
        c_2 loader = g_2.y(this).x(imagePath);
        loader.S(true);
        loader.J();
        loader.L(R.drawable.produto_place_holder);
        loader.q(imageView);
    }

    @Override
    public void onBackPressed()
    {
        finishActivity();
    }

    @Override
    public String getScreenName()
    {
        return "DetailPhotoDialogActivity";
    }
}
