/*
 * Shows a circle drawable as the background and tints it with one color through a SRC_IN color
 * filter, so only the circle's shape takes the color. The color comes from the ccv_color attribute
 * when the view is inflated, or from setColor or setColorRes later.
 */
package br.com.fentanix.ionvendas.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import br.com.fentanix.ionvendas.R;

public class CircleColorView extends View {

  private int color;

  public CircleColorView(Context context) {
    super(context);
    applyAttributes(null);
  }

  public CircleColorView(Context context, AttributeSet attrs) {
    super(context, attrs);
    applyAttributes(attrs);
  }

  public CircleColorView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    applyAttributes(attrs);
  }

  private void applyAttributes(AttributeSet attrs) {
    // Set before any attribute is read because setColor tints the current background; without
    // attributes, color stays 0 and no tint is applied.
    setBackgroundDrawable(getResources().getDrawable(R.drawable.circle));
    if (attrs == null) return;

    TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CircleColorView, 0, 0);
    if (ta != null) {
      try {
        // Falls back to the holo blue color when ccv_color is absent.
        color = ta.getColor(R.styleable.CircleColorView_ccv_color, getResources().getColor(android.R.color.holo_blue_bright));
        setColor(color);
      } finally {
        // Recycled in finally so the TypedArray is released even if reading the color throws.
        ta.recycle();
      }
    }
  }

  public int getColor() {
    return color;
  }

  public void setColor(int color) {
    Drawable background = getBackground();
    this.color = color;
    background.setColorFilter(color, PorterDuff.Mode.SRC_IN);
  }

  public void setColorRes(int colorRes) {
    color = getResources().getColor(colorRes);
    setColor(color);
  }
}
