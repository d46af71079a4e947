/*
 * Popup shown on a touched chart point, built from view_marker_chart. refreshContent fills in the
 * value text from the entry and an optional description from the entry's data object, and
 * getOffset places the popup centered above the point.
 */
package br.com.fentanix.ionvendas.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

@SuppressLint("ViewConstructor")
public class MarkerViewIon extends MarkerView {
    private TextView contentView;
    private TextView descriptionView;

    public MarkerViewIon(Context context) {
        super(context, R.layout.view_marker_chart);

         contentView = (TextView) findViewById(R.id.tvContent);
         descriptionView = (TextView) findViewById(R.id.tvContentDescription);

    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Entries with no attached data object hide the description line.
        if(e.getData() == null)
        {
            descriptionView.setVisibility(GONE);
        }
        else
        {
            descriptionView.setText(e.getData().toString());
            descriptionView.setVisibility(VISIBLE);
        }

        // Candle entries show their high with no decimals; all other entries show Y with two
        // decimals. Both use thousands separators.
        if (e instanceof CandleEntry)
        {
            CandleEntry ce = (CandleEntry)e;
            contentView.setText(Utils.formatNumber(ce.getHigh(), 0, true));
        }
        else
        {
            contentView.setText(Utils.formatNumber(e.getY(), 2, true));
        }


        // The parent call measures and lays out the popup again for the new text.
        super.refreshContent(e, highlight);
    }



    @Override
    public MPPointF getOffset() {
        // Shifts the popup left by half its width and up by its full height, so it sits above the
        // point: for 120 × 40 the offset is (-60, -40). Integer division means a width of 121 also
        // gives -60.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
