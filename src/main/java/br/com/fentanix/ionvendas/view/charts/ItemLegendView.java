/*
 * Legend row made of a colored circle and a text. Its two fields are assigned by ItemLegendView_
 * after inflation, so the getters return null until then.
 */
package br.com.fentanix.ionvendas.view.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.fentanix.ionvendas.view.CircleColorView;

public class ItemLegendView extends LinearLayout {
    CircleColorView circleColor;

    TextView txtLegend;

    public ItemLegendView(Context context) {
        super(context);
    }

    public ItemLegendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemLegendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CircleColorView getCircleColor() {
        return circleColor;
    }

    public TextView getLegend() {
        return txtLegend;
    }
}
