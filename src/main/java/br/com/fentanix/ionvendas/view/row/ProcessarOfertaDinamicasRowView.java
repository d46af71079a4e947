/*
 * Shows one message alert as a list row: its id, its text rendered from HTML, and an icon tinted
 * with the type's color over a faint circle of that color.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.Html;
import android.view.View;

import androidx.core.content.ContextCompat;

import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.util.ColorUtil;
import br.com.fentanix.ionvendas.view.ImageViewIon;
import br.com.fentanix.libraries.ionviews.TextViewIon;

/**
 * List row for a Message alert. The icon and tint come from the message type.
 */
public class ProcessarOfertaDinamicasRowView extends RowView<Message> {

    TextViewIon textViewCodAlerta;

    TextViewIon textViewDescription;

    View circleBackground;

    ImageViewIon colorImageView;

    public ProcessarOfertaDinamicasRowView(Context context) {
        super(context);
    }

    public void bindItem(Message message, int position) {
        super.bind(message, position);

        textViewCodAlerta.setValue(message.getId());
        // The message text is parsed as HTML, so its tags style the text instead of appearing
        // literally.
        textViewDescription.setText(Html.fromHtml(message.getMessage()));

        // The type selects a color resource, resolved to a color int. The circle then takes that
        // color with alpha factor 0.1f.
        int color = ContextCompat.getColor(getContext(), Message.colorFor(message.getType()));
        int circleColor = ColorUtil.withAlpha(color, 0.1f);

        // SRC mode paints the background drawable with the circle color in place of its own
        // colors.
        circleBackground.getBackground().setColorFilter(circleColor, PorterDuff.Mode.SRC);

        // Icon and tint come from the same type, so they always match the circle's color.
        colorImageView.setImageResource(Message.iconFor(message.getType()));
        colorImageView.setColorFilter(color);
    }
}
