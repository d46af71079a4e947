/*
 * Shows one item of a conditional campaign as its code and description, a count of inserted
 * against total, and a check icon. The colors switch between a completed and a pending look.
 */
package br.com.fentanix.ionvendas.view.row;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.CampanhaCondicionalItem;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.util.ColorUtil;
import br.com.fentanix.ionvendas.view.ImageViewIon;

public class PedidoCampanhaCondicionalRowView extends RowView<CampanhaCondicionalItem>  {
    
    /**
     * This field and the two below are filled by the subclass's view lookup and must be set before
     * bindItem runs.
     */
    TextView descricaoView;

    TextView qtdeView;

    ImageViewIon checkView;

    public PedidoCampanhaCondicionalRowView(Context context) {
        super(context);
    }

    public PedidoCampanhaCondicionalRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PedidoCampanhaCondicionalRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("SetTextI18n")
    public void bindItem(CampanhaCondicionalItem item, int position) {
        // Stores the item and position in the base row before the views are filled.
        super.bind(item, position);
        descricaoView.setText(item.getCodigo() + " - " + item.getDescricao());

        // Completion means the inserted count has reached the total, so a count above it is also complete.
        boolean completou = item.getInseridos() >= item.getTotal();
        // Renders the count as inserted/total. For example, 3 of 5 shows "3/5" and keeps the
        // pending colors.
        qtdeView.setText(item.getInseridos() + "/" + item.getTotal());
        // When complete, the check background gets the green theme color blended halfway with
        // white. Otherwise it gets the light grey color with a blend factor of 0. SRC_IN tints
        // only the drawable's opaque pixels.
        checkView.getBackground().setColorFilter(ColorUtil.blendWithWhite(ThemeHelper.getThemeColor(getContext(), completou ? R.attr.colorGreen : R.attr.colorRoteiroGreyLight), completou ? 0.5f : 0), PorterDuff.Mode.SRC_IN);
        // Completed rows use medium grey text and pending rows dark grey, so finished items look
        // muted. The count text below follows the same rule.
        descricaoView.setTextColor(ThemeHelper.getThemeColor(getContext(), completou ? R.attr.colorRoteiroGreyMedium : R.attr.colorRoteiroGreyDark));
        qtdeView.setTextColor(ThemeHelper.getThemeColor(getContext(), completou ? R.attr.colorRoteiroGreyMedium : R.attr.colorRoteiroGreyDark));
    }

}
