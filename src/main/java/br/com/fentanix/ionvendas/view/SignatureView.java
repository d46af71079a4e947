package br.com.fentanix.ionvendas.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.io.File;

import br.com.fentanix.ionvendas.util.ResourcesUtil;

/**
 * Shows the customer's signature, the image file that the document id names in the app's temp
 * directory. Where the screen allows it, a button removes the signature: the file is deleted and
 * the screen is told, so that it drops the id.
 */
public class SignatureView extends FrameLayout {

    private final ImageView imageView;
    private final ImageButton removeButton;
    private View container;

    public SignatureView(Context context) {
        this(context, null);
    }

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundColor(Color.WHITE);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        removeButton = new ImageButton(context);
        removeButton.setImageResource(android.R.drawable.ic_menu_delete);
        removeButton.setBackgroundColor(Color.TRANSPARENT);
        removeButton.setVisibility(GONE);
        addView(removeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void setup(String documentId, Runnable onRemoved) {
        setup(documentId, null, onRemoved);
    }

    /**
     * Shows the signature of the document id, or hides the view (and its container, if given)
     * when there is none or its file is missing. With onRemoved the remove button is shown.
     */
    public void setup(String documentId, View container, final Runnable onRemoved) {
        this.container = container;
        final File file = TextUtils.isEmpty(documentId) ? null : new File(ResourcesUtil.getTempDirectory(), documentId);
        Bitmap bitmap = file != null && file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
        if (bitmap == null) {
            imageView.setImageDrawable(null);
            showSignature(false);
            return;
        }
        imageView.setImageBitmap(bitmap);
        showSignature(true);

        if (onRemoved == null) {
            removeButton.setVisibility(GONE);
            removeButton.setOnClickListener(null);
            return;
        }
        removeButton.setVisibility(VISIBLE);
        removeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                file.delete();
                imageView.setImageDrawable(null);
                showSignature(false);
                onRemoved.run();
            }
        });
    }

    private void showSignature(boolean show) {
        setVisibility(show ? VISIBLE : GONE);
        if (container != null)
            container.setVisibility(show ? VISIBLE : GONE);
    }
}
