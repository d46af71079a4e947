/*
 * Row showing one chart type: its icon, its description and its color, used full strength on the
 * icon and faded on the circle behind it.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.util.ColorUtil;
import br.com.fentanix.ionvendas.view.EvolucaoVendasClienteView;
import br.com.fentanix.ionvendas.view.ImageViewIon;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class TipoEvolucaoVendaRowView extends RowView<EvolucaoVendasClienteView.ChartType> {

    /**
     * These views are package-private so the subclass with the trailing underscore can assign them
     * after inflation; they are null until then.
     */
    TextViewIon textViewTitulo;

    ImageViewIon colorImageView;

    View circleLayout;

    public TipoEvolucaoVendaRowView(Context context) {
        super(context);
    }

    public TipoEvolucaoVendaRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TipoEvolucaoVendaRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Padding is medium on the left and right and medium_plus on the top and bottom. The chart
     * type's color resource is resolved once and reused for both tints.
     */
    public void bindItem(EvolucaoVendasClienteView.ChartType entity, int index) {
        super.bind(entity, index);

        int px = (int) getResources().getDimension(R.dimen.android_space_medium);
        int py = (int) getResources().getDimension(R.dimen.android_space_medium_plus);

        setPadding(px, py, px, py);

        colorImageView.setImageResource(entity.getIcon());
        textViewTitulo.setText(entity.getDescription());

        final int color = ContextCompat.getColor(getContext(), entity.getColor());

        // SRC mode replaces the background's own color with the filter color, here the chart color
        // run through ColorUtil.withAlpha with 0.1f.
        circleLayout.getBackground().setColorFilter(ColorUtil.withAlpha(color, 0.1f), PorterDuff.Mode.SRC);
        colorImageView.setColorFilter(color);
    }

}
