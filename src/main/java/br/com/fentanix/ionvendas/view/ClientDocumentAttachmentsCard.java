/*
 * Card that shows one required document and its attachment thumbnails. bindDocument clears the
 * card, stores the item, wires the add and remove-all buttons and calls addAttachmentView for each
 * attachment. Every user action is passed on through OnTakePictureListener, and each handler
 * checks it for null, so the card changes no data by itself. The view fields are assigned by the
 * ClientDocumentAttachmentsCard_ subclass after inflation and must be set before any bind or add
 * call.
 */
package br.com.fentanix.ionvendas.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.entity.DocumentAttachment;
import br.com.fentanix.ionvendas.entity.DocumentItem;
import br.com.fentanix.ionvendas.ui.helper.BottomSheetMenuHelper;
import br.com.fentanix.ionvendas.view.row.ClienteCadastroAttachmentRowView;
import br.com.fentanix.ionvendas.view.row.ClienteCadastroAttachmentRowView_;
import br.com.fentanix.ionvendas.view.row.RowView;

import java.io.File;
import java.util.ArrayList;

@SuppressLint({"ViewConstructor", "NonConstantResourceId"})
public class ClientDocumentAttachmentsCard extends RowView<DocumentItem> {

    TextView documentNameText;
    LinearLayout attachmentsContainer;
    Button addAttachmentButton;
    Button removeAllButton;
    TagTextView mandatoryTag;
    View emptyImage;
    // Set by bindDocument and read by every click handler, so each handler reports the item most
    // recently bound.
    private DocumentItem documentItem;
    private OnTakePictureListener takePictureListener;
    public ClientDocumentAttachmentsCard(Context context) {
        super(context);
    }

    // Adds one thumbnail row plus a spacer at the top of the container, so the newest attachment
    // shows first; an attachment whose file is not on disk adds nothing.
    public void addAttachmentView(DocumentAttachment documentAttachment) {
        File file = new File(documentAttachment.getFilePath());
        if (!file.exists()) {
            return;
        }

        // The cast truncates, so density 2.0 gives 12 px and density 1.5 gives 9 px.
        int margin = (int) (6.0 * getResources().getDisplayMetrics().density); // converter 6dp pra píxels

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(margin, margin);
        View attachmentMargin = new View(getContext());
        attachmentMargin.setLayoutParams(params);
        // The spacer goes in at index 0 before the row does, so the row ends up above its spacer
        // and the children alternate row, spacer.
        attachmentsContainer.addView(attachmentMargin, 0);

        ClienteCadastroAttachmentRowView attachmentItem = ClienteCadastroAttachmentRowView_.build(getContext());
        attachmentsContainer.addView(attachmentItem, 0);
        // The index counts the spacers too: the first attachment gets 1 (two children minus one),
        // and the second gets 3.
        attachmentItem.bindAttachment(documentAttachment, attachmentsContainer.getChildCount() - 1);
        // The lambda captures this attachment, so each row reports its own attachment.
        attachmentItem.setOnClickListener(v -> {
            if (takePictureListener != null) {
                takePictureListener.onAttachmentClicked(this, documentItem, documentAttachment);
            }
        });
        // The listener returns true, so the long click is consumed.
        attachmentItem.setOnLongClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.excluir_anexo_question);
            builder.setMessage(R.string.excluir_anexo_message);
            builder.setPositiveButton(R.string.excluir, (dialog, which) -> {
                if (takePictureListener != null) {
                    takePictureListener.onRemoveAttachment(this, documentItem, documentAttachment);
                }
            });
            builder.setNegativeButton(R.string.cancelar, null);
            builder.show();
            // Returning true stops the normal click from also firing after the delete dialog is shown.
            return true;
        });
        // The card now has at least one row, so remove-all is shown and the empty placeholder is
        // hidden.
        removeAllButton.setVisibility(View.VISIBLE);
        emptyImage.setVisibility(View.GONE);


    }

    @SuppressLint("NonConstantResourceId")
    public void bindDocument(DocumentItem documentItem, int position, ArrayList<DocumentAttachment> attachments, boolean ignoreNecessaryAttachments) {
        super.bind(documentItem, position);
        if (ignoreNecessaryAttachments) {
            // This changes the caller's DocumentItem itself, so the item stays not mandatory after
            // this call.
            documentItem.setMandatory(false);
        }
        this.documentItem = documentItem;
        mandatoryTag.setVisibility(documentItem.isMandatory() ? View.VISIBLE : View.GONE);
        // A new listener is set on each bind, and it captures the item passed here.
        addAttachmentButton.setOnClickListener(v -> {
            if (takePictureListener == null) {
                return;
            }
            // With the gallery setting on, a bottom sheet offers camera or device; with it off,
            // the camera path is taken directly.
            if (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_CLIENTE_CADASTRO_ANEXOS_GALERIA)) {
                BottomSheetMenuHelper.showBottomSheet(getContext(),
                        R.menu.menu_add_anexo,
                        item -> {
                                    int itemId = item.getItemId();
                                    if (itemId == R.id.action_camera) {
                                        takePictureListener.onAddFromCamera(this, documentItem);
                                    } else if (itemId == R.id.action_from_device) {
                                        takePictureListener.onAddFromDevice(this, documentItem);
                                    }
                                });
            } else {
                takePictureListener.onAddFromCamera(this, documentItem);
            }
        });

        removeAllButton.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.excluir_anexos_question);
            builder.setMessage(R.string.excluir_anexos_message);
            builder.setPositiveButton(R.string.excluir, (dialog, which) -> {
                if (takePictureListener != null) {
                    takePictureListener.onRemoveAllAttachments(this, documentItem);
                }
            });
            builder.setNegativeButton(R.string.cancelar, null);
            builder.show();
        });

        // Clearing must come before the loop, otherwise rows and spacers from an earlier bind
        // would remain; it also undoes the visibility changes made by addAttachmentView.
        attachmentsContainer.removeAllViews();
        documentNameText.setText(documentItem.getDocumentName());
        if (attachments != null) {
            for (DocumentAttachment documentAttachment : attachments) {
                addAttachmentView(documentAttachment);
            }
        }
        // This is based on the rows actually added, so missing files or no list at all show the
        // empty image.
        removeAllButton.setVisibility(attachmentsContainer.getChildCount() == 0 ? View.GONE : View.VISIBLE);
        emptyImage.setVisibility(attachmentsContainer.getChildCount() == 0 ? View.VISIBLE : View.GONE);

    }

    public OnTakePictureListener getOnTakePictureListener() {
        return takePictureListener;
    }

    public void setOnTakePictureListener(OnTakePictureListener takePictureListener) {
        this.takePictureListener = takePictureListener;
    }

    public ClientDocumentAttachmentsCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClientDocumentAttachmentsCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Every callback gets the card and the bound item so the host can tell which card and document
    // raised the event.
    public interface OnTakePictureListener {
        void onAddFromDevice(ClientDocumentAttachmentsCard view, DocumentItem documentItem);
        void onAddFromCamera(ClientDocumentAttachmentsCard view, DocumentItem documentItem);
        void onRemoveAttachment(ClientDocumentAttachmentsCard view, DocumentItem documentItem, DocumentAttachment documentAttachment);
        void onAttachmentClicked(ClientDocumentAttachmentsCard view, DocumentItem documentItem, DocumentAttachment documentAttachment);
        void onRemoveAllAttachments(ClientDocumentAttachmentsCard view, DocumentItem documentItem);
    }

}
