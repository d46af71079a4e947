/*
 * Shows a message's attachments in a dynamic view group and opens activities to reply to or view
 * that message. setupAttachments shows either the expand button or the send button depending on
 * the expanded flag, then binds an adapter built from the message's attachment list. openResponder
 * and openVisualizar each pass the same message to their activity builder. The message and all
 * three views must be set before setupAttachments runs, because it dereferences each of them.
 */
package br.com.fentanix.ionvendas.fragment.mensagem;

import android.view.View;
import android.widget.ImageButton;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.activity.mensagem.MensagemResponderActivity_;
import br.com.fentanix.ionvendas.activity.mensagem.MensagemVisualizarActivity_;
import br.com.fentanix.ionvendas.adapter.message.MessageAttachmentAdapter;
import br.com.fentanix.ionvendas.fragment2.IonFragment;
import br.com.fentanix.ionvendas.entity.system.messages.Message;
import br.com.fentanix.ionvendas.entity.system.messages.MessageAttachment;
import br.com.fentanix.ionvendas.view.row.MensagemAttachRowView;
import br.com.fentanix.libraries.ionviews.FloatingActionButton;
import br.com.fentanix.libraries.ionviews.ViewGroupDynamic;

import java.util.List;

public class MensagemAnexosFragment extends IonFragment {

    ViewGroupDynamic attachmentsView;
    ImageButton expandButton;
    FloatingActionButton sendButton;

    Message message;

    /**
     * Starts true, so the first setup shows the expand button and hides the send button.
     */
    boolean expanded = true;

    void setupAttachments() {
        expandButton.setVisibility(expanded ? View.VISIBLE : View.GONE);
        sendButton.setVisibility(expanded ? View.GONE : View.VISIBLE);

        // One row for each attachment of the message.
        List<MessageAttachment> attachments = message.getAttachments();

        // The cast requires the hosting activity to be a BaseActivityRoot; any other host throws
        // ClassCastException here.
        MessageAttachmentAdapter adapter = new MessageAttachmentAdapter((BaseActivityRoot)getActivity(),
                attachments, new MensagemAttachRowView.ShareListener() {
            @Override
            public void onShare(MessageAttachment attachment) {

            }
        });

        attachmentsView.setAdapter(adapter);
    }

    void openResponder() {
        MensagemResponderActivity_.builder(getActivity())
                .withMessage(message)
                .start();

        // Called right after start so the launched reply activity fades in and out instead of
        // using the default transition; openVisualizar keeps the default.
        getActivity().overridePendingTransition(R.anim.fade_in_change_theme, R.anim.fade_out_change_theme);
    }

    void openVisualizar() {
        MensagemVisualizarActivity_.builder(getActivity())
                .withMessage(message)
                .start();
    }
}
