package br.com.fentanix.ionvendas.view.row;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.system.messages.Message;
import br.com.fentanix.libraries.ionutilities.DateUtils2;
import br.com.fentanix.libraries.ionviews.ButtonNavigationMore;
import br.com.fentanix.libraries.ionviews.PopupMenuHelper;
import br.com.fentanix.libraries.ionviews.TextViewIon;

/**
 * Row for one received message: sender, subject (bold while unread), time and body; a tap opens
 * it, and its menu replies to or deletes it.
 */
@SuppressLint("ViewConstructor")
public class MensagemRecebidaRowView extends RowView<Message> {

    TextViewIon senderView;
    TextViewIon subjectView;
    TextViewIon dateView;
    TextViewIon bodyView;
    ButtonNavigationMore menu;

    private final OnMessageActionListener listener;

    public MensagemRecebidaRowView(Context context, OnMessageActionListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void bind(final Message message, final int position) {
        super.bind(message, position);

        senderView.setText(message.getFrom() != null ? message.getFrom().getName() : "");
        subjectView.setText(message.getSubject());
        boolean naoLida = message.getStatus() == Message.MessageStatus.NAOLIDA;
        subjectView.setTypeface(Typeface.create(subjectView.getTypeface(), naoLida ? Typeface.BOLD : Typeface.NORMAL));
        dateView.setText(DateUtils2.formatDateTime(getContext(), message.getDate(), true));
        bodyView.setText(Html.fromHtml(message.getCompoundBody()));

        // Listeners are replaced on each bind so the captured message and position match the
        // current item in a recycled row.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onMessageClicked(MensagemRecebidaRowView.this, position, message);
            }
        });
        menu.setOnMenuItemClickListener(new PopupMenuHelper.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (listener == null)
                    return false;
                if (item.getItemId() == R.id.action_responder)
                    listener.onReplyClicked(MensagemRecebidaRowView.this, position, message);
                else if (item.getItemId() == R.id.action_excluir)
                    listener.onDeleteClicked(MensagemRecebidaRowView.this, position, message);
                return false;
            }
        });
    }

    public interface OnMessageActionListener {
        void onMessageClicked(MensagemRecebidaRowView view, int position, Message message);

        void onReplyClicked(MensagemRecebidaRowView view, int position, Message message);

        void onDeleteClicked(MensagemRecebidaRowView view, int position, Message message);
    }
}
