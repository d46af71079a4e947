/*
 * Row view that shows one ListAlertView.AlertItem message inside a rounded, theme-colored
 * background, with the text colored by the item's color pair according to the current theme.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.view.ListAlertView;
import br.com.fentanix.libraries.ionviews.widgets.ClipboardHelper;

public class ListAlertViewRowView extends RowView<ListAlertView.AlertItem> {

    TextView titleView;

    public ListAlertViewRowView(Context context) {
        super(context);
    }

    @Override
    public void bind(ListAlertView.AlertItem item, int position) {
        super.bind(item, position);

        titleView.setText(item.getMessage());

        // A new drawable on each bind, so rows do not share one mutable background.
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(6.0f);

        // In the layout editor isInEditMode is true and the theme lookup is skipped, leaving the
        // shape with no fill color.
        if(!isInEditMode())
            shape.setColor(ThemeHelper.getThemeColor(getContext(), R.attr.circleColor));

        ClipboardHelper.setBackground(titleView, shape);

        // The dark theme picks the item's accent color and any other theme its main color; either
        // one is a resource id resolved by getColor.
        titleView.setTextColor(getResources().getColor(ThemeHelper.isDarkTheme() ? item.getColors().getAccentColor() : item.getColors().getMainColor()));

    }
}
