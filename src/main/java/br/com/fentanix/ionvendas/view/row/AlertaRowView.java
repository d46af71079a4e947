package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.libraries.ionviews.TextViewIon;

/**
 * Row for one alert: the icon of its type in the type's colour, the type's title (none for custom
 * dialogs) and the message.
 */
public class AlertaRowView extends RowView<Message> {
    ImageView imageViewIcon;
    TextViewIon textViewTitle;
    TextViewIon textViewMessage;

    public AlertaRowView(Context context) {
        super(context);
    }

    @Override
    public void bind(Message message, int position) {
        super.bind(message, position);

        imageViewIcon.setImageResource(Message.iconFor(message.getType()));
        imageViewIcon.setColorFilter(ContextCompat.getColor(getContext(), Message.colorFor(message.getType())));

        int title = Message.titleFor(message.getType());
        if (title != -1) {
            textViewTitle.setText(title);
            textViewTitle.setVisibility(VISIBLE);
        } else {
            textViewTitle.setVisibility(GONE);
        }
        textViewMessage.setText(android.text.Html.fromHtml(message.getMessage()));
    }
}
