package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;

import androidx.core.content.ContextCompat;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.system.MergeItem;
import br.com.fentanix.libraries.ionviews.TextViewIon;

/**
 * Row of a two-column summary: the description (from its string resource, or literal) and the
 * first and second values in their formats; values can be marked red and the description bold.
 */
public class MergeItemRowView extends RowView<MergeItem> {
    TextViewIon textViewDescricao;
    TextViewIon textViewValor1;
    TextViewIon textViewValor2;
    private ColorStateList defaultColorsValor1;
    private ColorStateList defaultColorsValor2;

    public MergeItemRowView(Context context) {
        super(context);
    }

    @Override
    public void bind(MergeItem item, int position) {
        super.bind(item, position);
        if (defaultColorsValor1 == null) {
            defaultColorsValor1 = textViewValor1.getTextColors();
            defaultColorsValor2 = textViewValor2.getTextColors();
        }

        if (item.getDescriptionResId() != -1)
            textViewDescricao.setText(item.getDescriptionResId());
        else
            textViewDescricao.setText(item.getDescription());
        textViewDescricao.setTypeface(Typeface.create(textViewDescricao.getTypeface(), item.isEmphasizeDescription() ? Typeface.BOLD : Typeface.NORMAL));

        bindValue(textViewValor1, item.getFirstValue(), item.getFormatFirstValue(), item.isMarkedRed() || item.isMakeFirstValueRed());
        bindValue(textViewValor2, item.getSecondValue(), item.getFormatSecondValue(), item.isMarkedRed() || item.isMakeSecondValueRed());
    }

    private void bindValue(TextViewIon view, Object value, br.com.fentanix.libraries.ionviews.widgets.TextFormatter.FormatType format, boolean red) {
        // A value without format (single-value items) leaves its column empty.
        if (format == null) {
            view.setVisibility(GONE);
            return;
        }
        view.setVisibility(VISIBLE);
        view.setFormat(format);
        view.setValue(value);
        if (red)
            view.setTextColor(ContextCompat.getColor(getContext(), R.color.red_500));
        else
            view.setTextColor(view == textViewValor1 ? defaultColorsValor1 : defaultColorsValor2);
    }
}
