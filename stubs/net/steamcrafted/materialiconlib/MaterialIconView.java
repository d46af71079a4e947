// Stand-in for materialiconlib (net.steamcrafted:materialiconlib), which no package registry
// serves. Only the members the app calls: an ImageView showing the drawable that
// MaterialDrawableBuilder makes for the chosen icon, in the chosen colour.
package net.steamcrafted.materialiconlib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class MaterialIconView extends AppCompatImageView {

    private MaterialDrawableBuilder.IconValue mIcon;
    private int mColor = Color.BLACK;

    public MaterialIconView(Context context) {
        super(context);
    }

    public MaterialIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIcon(MaterialDrawableBuilder.IconValue iconValue) {
        mIcon = iconValue;
        regenerateDrawable();
    }

    public void setColor(int color) {
        mColor = color;
        regenerateDrawable();
    }

    public void setColorResource(int colorRes) {
        setColor(androidx.core.content.ContextCompat.getColor(getContext(), colorRes));
    }

    private void regenerateDrawable() {
        if (mIcon != null) {
            setImageDrawable(MaterialDrawableBuilder.with(getContext()).setIcon(mIcon).setColor(mColor).build());
        }
    }
}
