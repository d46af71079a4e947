package br.com.fentanix.ionvendas.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * Surface that shows the camera preview.
 */
public class AutoFitTextureView extends TextureView {

    public AutoFitTextureView(Context context) {
        this(context, null);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
