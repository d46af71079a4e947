/*
 * Lists message attachments as MensagemAttachRowView rows and connects every row to the share
 * listener given at construction. A row is created when no recycled view is offered and reused by
 * cast otherwise. It is then bound to its attachment and position.
 */
package br.com.fentanix.ionvendas.adapter.message;

import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.adapter2.ClickableListAdapter;
import br.com.fentanix.ionvendas.entity.system.messages.MessageAttachment;
import br.com.fentanix.ionvendas.view.row.MensagemAttachRowView;
import br.com.fentanix.ionvendas.view.row.MensagemAttachRowView_;

import java.util.List;

public class MessageAttachmentAdapter extends ClickableListAdapter<MessageAttachment>
{
    final MensagemAttachRowView.ShareListener shareListener;

    /**
     * The context must be a BaseActivityRoot, not just any Context.
     */
    public MessageAttachmentAdapter(final BaseActivityRoot context, final List<MessageAttachment> attachs, MensagemAttachRowView.ShareListener shareListener)
    {
        super(context, attachs);

        this.shareListener = shareListener;
    }

    @Override
    public View createRowView(final int position, View convertView, final ViewGroup parent, final MessageAttachment item)
    {
        MensagemAttachRowView view;

        if (convertView == null)
        {
            view = MensagemAttachRowView_.build(getContext());
        }
        else
        {
            view = (MensagemAttachRowView) convertView;
        }

        view.bind(item, position);
        // Set on every bind, so recycled rows also get the listener.
        view.setOnButtonCompartilhar(shareListener);

        return view;
    }
}
