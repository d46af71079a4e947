/*
 * Row view for one MessageAttachment showing its underlined file name and formatted size, with a
 * share button that reports the bound attachment to a ShareListener.
 */
package br.com.fentanix.ionvendas.view.row;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import br.com.fentanix.ionvendas.entity.system.messages.MessageAttachment;
import br.com.fentanix.ionvendas.util.UnitFormatter;
import br.com.fentanix.ionvendas.view.ImageButtonIon;

public class MensagemAttachRowView extends RowView<MessageAttachment> {

    TextView fileNameView;
    TextView sizeView;
    ImageButtonIon shareButton;

    /**
     * Holds the most recently bound item so the share click can pass it on.
     */
    MessageAttachment attachment;

    public MensagemAttachRowView(Context context) {
        super(context);
    }

    @Override
    public void bind(MessageAttachment item, int position) {
        super.bind(item, position);

        attachment = item;

        // The file name is wrapped in an underline tag and parsed as HTML, so markup in the name
        // itself is parsed too.
        fileNameView.setText(Html.fromHtml("<u>" + item.getFileName() + "</u>"));
        sizeView.setText(UnitFormatter.formatBytes(item.getFileSize()));
    }

    public void setOnButtonCompartilhar(final ShareListener listener) {
        // The lambda reads attachment at click time, so a rebound row shares its new item without
        // setting the listener again.
        shareButton.setOnClickListener(v -> listener.onShare(attachment));
    }

    public interface ShareListener {
        void onShare(MessageAttachment attachment);
    }
}
