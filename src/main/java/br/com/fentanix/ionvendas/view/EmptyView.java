/*
 * Shows an icon and a message for an empty state. The icon resource and text can come from the
 * ev_image and ev_text XML attributes, which readAttributes keeps in fields until refresh copies
 * them into the child views. The child views are not looked up here; EmptyView_ assigns them after
 * inflation and then calls refresh. setImage and setText need those views assigned first.
 */
package br.com.fentanix.ionvendas.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class EmptyView extends LinearLayout {

    ImageView imageViewIcon;
    TextViewIon textViewMessage;

    /**
     * Default when no attributes are read. TypedArray.getString returns null when ev_text is not
     * set, so that case replaces this default with null.
     */
    String text = "";
    /**
     * -1 means no image, so refresh leaves the icon as the layout defines it.
     */
    int imageResId = -1;

    /**
     * This constructor has no attributes to read, so the defaults stay.
     */
    public EmptyView(Context context) {
        super(context);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    void refresh() {
        if (imageResId != -1)
            setImage(imageResId);

        setText(text);
    }

    void readAttributes(AttributeSet attributeSet) {
        if (attributeSet == null)
            return;

        final TypedArray styledAttributes = getContext().obtainStyledAttributes(attributeSet, R.styleable.EmptyView, 0, 0);
        if (styledAttributes != null) {
            try {
                imageResId = styledAttributes.getResourceId(R.styleable.EmptyView_ev_image, -1);
                text = styledAttributes.getString(R.styleable.EmptyView_ev_text);
            } finally {
                // Recycling in finally releases the typed array even if a read throws.
                styledAttributes.recycle();
            }
        }

    }

    public ImageView getImageViewIcon() {
        return imageViewIcon;
    }

    public TextViewIon getTextViewIonMessage() {
        return textViewMessage;
    }

    /**
     * Needs the child views bound; until then getImageViewIcon returns null.
     */
    public void setImage(int drawableResId) {
        getImageViewIcon().setImageResource(drawableResId);
    }

    public void setText(int textResId) {
        setText(getContext().getString(textResId));
    }

    public void setText(String text) {
        getTextViewIonMessage().setText(text);
    }
}
