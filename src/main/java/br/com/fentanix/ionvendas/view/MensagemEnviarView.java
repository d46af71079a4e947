/*
 * Compose form for a message with recipients, subject and body fields, backed by the current
 * message held by the MessagesManager singleton. After inflation, setup pre-fills subject and body
 * from that message. setDestinararios fills the recipients field with a summary that differs in
 * reply mode. validate checks all three inputs and marks each missing one with an error. On
 * success it writes the inputs into the current message and saves them as a draft through
 * saveDraft. The three field references must be assigned before onFinishInflate runs setup.
 */
package br.com.fentanix.ionvendas.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.system.messages.MessageAddress;
import br.com.fentanix.ionvendas.messages.MessagesManager;
import br.com.fentanix.libraries.ionutilities.Logger;

import java.util.ArrayList;

public class MensagemEnviarView extends LinearLayout {

    /**
     * Null until setDestinararios is called; validate treats null like an empty list.
     */
    ArrayList<MessageAddress> recipients;
    /**
     * Chooses how setDestinararios summarises recipients. Set it through setIsRepply before
     * passing recipients, so the summary matches the mode.
     */
    boolean isReply = false;

    IonMaterialEditText recipientsField;

    IonMaterialEditText subjectField;

    IonMaterialEditText bodyField;

    public MensagemEnviarView(Context context) {
        super(context);
    }

    public MensagemEnviarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MensagemEnviarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    void setup() {
        // Without a current message nothing is pre-filled and the recipients helper text is left
        // unset.
        if (MessagesManager.getInstance().getCurrentMessage() != null) {
            recipientsField.setHelperTextAlwaysShown(true);
            recipientsField.setHelperText(getContext().getString(R.string.nenhum_selecionado));

            if (!TextUtils.isEmpty(MessagesManager.getInstance().getCurrentMessage().getSubject())) {
                subjectField.setText(MessagesManager.getInstance().getCurrentMessage().getSubject());
            }

            if (!TextUtils.isEmpty(MessagesManager.getInstance().getCurrentMessage().getCompoundBody())) {
                bodyField.setText(MessagesManager.getInstance().getCurrentMessage().getCompoundBody());
            }
        }
    }

    void send(String mode) {
        try {
            MessagesManager.getInstance().cancelMessage(mode);
        } catch (Exception e) {
            Logger.error("MensagemEnviarView", e.getMessage(), e.getCause());
        }
    }

    public void sendMessage(String mode) {
        send(mode);
    }

    void saveDraft(String mode) {
        try {
            MessagesManager.getInstance().saveMessage(mode);
        } catch (Exception e) {
            Logger.error("MensagemEnviarView", e.getMessage(), e.getCause());
        }
    }

    public boolean validate(String mode) {
        // Every check runs even after a failure, so all missing fields show their errors at once.
        boolean hasError = false;

        if (subjectField.getText().toString().isEmpty()) {
            subjectField.setError(getContext().getString(R.string.erro_assunto));
            hasError = true;
        }

        if (bodyField.getText().toString().isEmpty()) {
            bodyField.setError(getContext().getString(R.string.erro_mensagem));
            hasError = true;
        }

        if (recipients == null || recipients.isEmpty()) {
            recipientsField.setError(getContext().getString(R.string.erro_destinatario));
            hasError = true;
        }

        // The current message is updated and saved only when all three checks pass. The return
        // value still reports validity when there is no current message.
        if (!hasError && MessagesManager.getInstance().getCurrentMessage() != null) {
            MessagesManager.getInstance().getCurrentMessage().setTo(recipients);
            MessagesManager.getInstance().getCurrentMessage().setSubject(subjectField.getText().toString());
            MessagesManager.getInstance().getCurrentMessage().setCompoundBody(bodyField.getText().toString());
            saveDraft(mode);
        }

        return !hasError;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (this.isInEditMode()) {
            return;
        }

        setup();
    }

    public void setDestinararios(ArrayList<MessageAddress> recipients) {

        this.recipients = recipients;
        String to = "";

        // Non-reply mode shows a count in the helper text and a short list of first names. Each
        // name is appended with a trailing comma and space, and the loop stops once the text
        // passes 30 characters. With 10-character names the length goes 12, 24, 36, so three names
        // appear and the rest are left out.
        if (!isReply) {
            if (recipients.size() == 0) {
                recipientsField.setHelperText(getContext().getString(R.string.nenhum_selecionado));
            } else if (recipients.size() == 1) {
                recipientsField.setHelperText("1 " + getContext().getString(R.string.selecionado));
            } else {
                recipientsField.setHelperText(recipients.size() + " " + getContext().getString(R.string.selecionados));
            }

            for (int i = 0; i < this.recipients.size(); i++) {
                to += this.recipients.get(i).getFirstName() + ", ";

                if (to.length() > 30) {
                    break;
                }
            }
        } else {
            // Reply mode shows only the first recipient's full name, with its address in the
            // helper text. The field text stays empty when there are no recipients.
            if (recipients.size() == 0) {
                recipientsField.setHelperText(getContext().getString(R.string.nenhum_selecionado));
            } else {
                to = recipients.get(0).getName();
                recipientsField.setHelperText(getContext().getString(R.string.para) + " " + recipients.get(0).getAddress());
            }
        }

        recipientsField.setText(to);
    }

    public void setIsRepply(boolean isReply) {
        this.isReply = isReply;
        if (isReply) {
            recipientsField.setFloatingLabelText(getContext().getString(R.string.destinatario));
            // Reply mode requires a current message, since its recipients are read from it and
            // passed to setDestinararios.
            ArrayList<MessageAddress> clientAddresses = (ArrayList)MessagesManager.getInstance().getCurrentMessage().getTo();
            setDestinararios(clientAddresses);
        }
    }

    public void setOnClickListenerToDestinatarios(View.OnClickListener listener) {
        // The listener is dropped when the field is not bound yet, so this must be called after
        // inflation.
        if (recipientsField != null) {
            recipientsField.setOnClickListener(listener);
        }
    }
}
