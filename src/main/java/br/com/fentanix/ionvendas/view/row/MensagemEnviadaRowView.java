/*
 * Row view for one sent Message: subject, date, HTML body, a status icon and a short recipient
 * list, plus a popup menu for forward, resend and delete. Each bind replaces the menu and status
 * click handlers, so they always refer to the message and position just bound. The menu's resend
 * item is visible only for ABORTADO messages and forwards to the status icon's click, which
 * resends only when the status is ABORTADO and a listener is present.
 */
package br.com.fentanix.ionvendas.view.row;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.system.messages.Message;
import br.com.fentanix.ionvendas.entity.system.messages.MessageAddress;
import br.com.fentanix.ionvendas.view.ImageViewStatus;
import br.com.fentanix.libraries.ionutilities.DateUtils2;
import br.com.fentanix.libraries.ionviews.ButtonNavigationMore;
import br.com.fentanix.libraries.ionviews.PopupMenuHelper;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

/**
 * The only constructor also takes a listener, so the view cannot be created from XML through the
 * standard constructors; the annotation silences that lint check.
 */
@SuppressLint("ViewConstructor")
public class MensagemEnviadaRowView extends RowView<Message> {

    ImageViewStatus statusView;
    TextViewIon subjectView;
    TextViewIon dateView;
    TextViewIon bodyView;
    TextViewIon recipientsView;
    ButtonNavigationMore menu;

    /**
     * May be null; each callback checks it before use, so a null listener just makes the actions
     * do nothing.
     */
    private MensagemEnviadaListener listener;

    public MensagemEnviadaRowView(Context context, MensagemEnviadaListener listener) {
        super(context);

        this.listener = listener;
    }

    /**
     * Joins the first names of at most three recipients with commas, then adds the e_mais string
     * and the count left over. With A, B, C, D and E the loop stops after C, giving "A, B, C" plus
     * e_mais and 2. With two recipients it gives "A, B" and no suffix. An empty list gives "".
     */
    private String formatRecipients(Message message){
        String response = "";

        int count = 0;
        for (int i = 0; i < message.getTo().size(); i++) {
            MessageAddress a = message.getTo().get(i);

            response += a.getFirstName();

            // The break comes before the comma step, so no comma follows the third name.
            if(++count >= 3)
                break;

            // No comma after the last recipient when the list has fewer than three.
            if((i + 1) < message.getTo().size())
                response += ", ";
        }

        // count is the number of names written, so the remainder is the recipients left out.
        if(count < message.getTo().size())
            response += " " + getContext().getString(R.string.e_mais) + " " + (message.getTo().size() - count);

        return response;
    }

    @Override
    public void bind(final Message message, final int position) {
        super.bind(message, position);

        subjectView.setValue(message.getSubject());
        dateView.setText(DateUtils2.formatDateTime(getContext(), message.getDate(), true));
        bodyView.setText(Html.fromHtml(message.getCompoundBody()));

        // Resend is offered only for ABORTADO messages, so a row rebound with another status hides
        // the item again.
        menu.findMenuItem(R.id.action_reenviar).setVisible(message.getStatus() == Message.MessageStatus.ABORTADO);

        // PENDENTE and ENVIADO map to the PENDENTE and ACEITO icon states.
        switch (message.getStatus()){

            case PENDENTE:
                statusView.setStatus(ImageViewStatus.Status.PENDENTE);
                break;
            case ENVIADO:
                statusView.setStatus(ImageViewStatus.Status.ACEITO);
                break;
            // ABORTADO and any other status share the aborted state and additionally set the
            // aborted drawable.
            case ABORTADO:
            default:
                statusView.setStatus(ImageViewStatus.Status.ABORTADO);
                statusView.setImageResource(R.drawable.ic_status_message_aborted);
                break;
        }

        recipientsView.setText(formatRecipients(message));

        menu.setOnMenuItemClickListener(new PopupMenuHelper.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()){
                    case R.id.action_encaminhar:
                        if(listener != null)
                            listener.onForward(MensagemEnviadaRowView.this, position, message);
                        break;
                    case R.id.action_reenviar:
                        // Delegates to the status click handler, so the resend rules live in one
                        // place.
                        statusView.performClick();
                        break;
                    case R.id.action_excluir:
                        if(listener != null)
                            listener.onDelete(MensagemEnviadaRowView.this, position, message);
                        break;
                }
                return false;
            }
        });

        statusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the status at click time on the bound message, then plays a FlipInX
                // animation on the icon as feedback after the resend request.
                if(message.getStatus() == Message.MessageStatus.ABORTADO && listener != null) {
                    listener.onResend(MensagemEnviadaRowView.this, position, message);
                    YoYo.with(Techniques.FlipInX).playOn(statusView);
                }
            }
        });

    }

    public interface MensagemEnviadaListener {
        void onDelete(MensagemEnviadaRowView row, int position, Message message);
        void onResend(MensagemEnviadaRowView row, int position, Message message);
        void onForward(MensagemEnviadaRowView row, int position, Message message);
    }
}
