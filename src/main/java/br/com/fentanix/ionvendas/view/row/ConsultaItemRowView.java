/*
 * Draws one ConsultaItem as a row with a title, a description and a tinted icon on a circle. A
 * color resource of -1 falls back to the theme color. The icon gets that color, and the circle
 * background gets a version of it at 10% alpha.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;

import androidx.core.content.ContextCompat;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.system.ConsultaItem;
import br.com.fentanix.ionvendas.util.ColorUtil;
import br.com.fentanix.ionvendas.view.ImageViewIon;
import br.com.fentanix.libraries.ionviews.TextViewIon;

public class ConsultaItemRowView extends RowView<ConsultaItem> {

    TextViewIon titleView;

    TextViewIon descriptionView;

    ImageViewIon iconView;

    View circleView;

    public ConsultaItemRowView(Context context) {
        super(context);
    }

    public void bind(ConsultaItem item, int position) {
        super.bind(item, position);

        titleView.setText(item.getTitle());
        descriptionView.setText(item.getDescription());

        int color;
        // -1 marks an item without its own color resource.
        if (item.getColor() != -1) {
            color = ContextCompat.getColor(getContext(), item.getColor());
        } else {
            color = ContextCompat.getColor(getContext(), R.color.color_theme_consultas);
        }

        // SRC mode replaces the background's drawn pixels with the color at alpha 0.1, giving a
        // faint disc behind the full-strength icon.
        circleView.getBackground().setColorFilter(ColorUtil.withAlpha(color, 0.1f), PorterDuff.Mode.SRC);
        iconView.setColorFilter(color);

        // -1 means the item has no icon of its own
        if (item.getIcon() != -1) {
            iconView.setImageResource(item.getIcon());
        } else {
            iconView.setImageResource(R.drawable.ic_action_search);
        }
    }
}
