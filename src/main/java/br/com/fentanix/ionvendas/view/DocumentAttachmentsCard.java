/*
 * A list row for one document type: it shows the document name, a mandatory tag, one row per
 * attachment whose file exists, and add and remove-all buttons. bind resets the card for an item
 * and rebuilds the attachment rows through addAttachmentView. Every user action goes to the
 * OnTakePictureListener, which is read at click time, so the listener may be set before or after
 * bind. The child view fields are assigned by the subclass once its layout is inflated, and they
 * must be set before bind or addAttachmentView runs. Deletions reach the listener only after the
 * user confirms in a dialog.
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
import br.com.fentanix.ionvendas.activity.cliente.SolicitarLimiteActivity;
import br.com.fentanix.ionvendas.activity.cliente.cadastro.ClienteCadastroActivity;
import br.com.fentanix.ionvendas.attachments.SaleAdjustmentAttachmentsFragment;
import br.com.fentanix.ionvendas.ui.helper.BottomSheetMenuHelper;
import br.com.fentanix.ionvendas.entity.DocumentAttachment;
import br.com.fentanix.ionvendas.entity.DocumentItem;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.AttachmentFlow;
import br.com.fentanix.ionvendas.view.row.ClienteCadastroAttachmentRowView;
import br.com.fentanix.ionvendas.view.row.ClienteCadastroAttachmentRowView_;
import br.com.fentanix.ionvendas.view.row.RowView;

import java.io.File;
import java.util.ArrayList;

@SuppressLint({"ViewConstructor", "NonConstantResourceId"})
public class DocumentAttachmentsCard extends RowView<DocumentItem> {

  TextView textDocumentType;

  LinearLayout contentAttachments;

  Button buttonAddAnexo;

  Button buttonRemoverTodos;

  TagTextView tagObrigatorio;

  View emptyImg;

  private DocumentItem documentItem;
  private OnTakePictureListener listener;

  public DocumentAttachmentsCard(Context context) {
    super(context);
  }

  // An item counts as required when it is marked mandatory. Otherwise it is required only when the
  // context is itself a SolicitarLimiteActivity with a photo fragment, and that fragment's
  // isRequirementMet decides.
  private boolean isRequired(DocumentItem item) {
    if (item.isMandatory()) {
      return true;
    }

    if (getContext() instanceof SolicitarLimiteActivity) {
      SaleAdjustmentAttachmentsFragment fragment = ((SolicitarLimiteActivity) getContext()).getPhotoFragment();
      if (fragment != null) {
        return fragment.isRequirementMet(item);
      }
    }
    return false;
  }

  public void addAttachmentView(DocumentAttachment attachment) {
    // Attachments whose file is missing from disk get no row and do not change the buttons.
    if (!new File(attachment.getFilePath()).exists()) {
      return;
    }

    // add margin
    int marginPx = (int) (6.0 * getResources().getDisplayMetrics().density);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(marginPx, marginPx);
    View space = new View(getContext());
    space.setLayoutParams(params);
    // Spacer and row are both inserted at index 0, the row second, so each new attachment appears
    // first with its spacer below it.
    contentAttachments.addView(space, 0);

    ClienteCadastroAttachmentRowView cadastroAttachmentRowView = ClienteCadastroAttachmentRowView_.build(getContext());
    contentAttachments.addView(cadastroAttachmentRowView, 0);
    // The index counts spacers too: the first attachment gets 1 (two children), the second gets 3,
    // and the nth gets 2n - 1.
    cadastroAttachmentRowView.bind(attachment, contentAttachments.getChildCount() - 1);

    // The lambda reads the documentItem field when clicked, so it reports the item from the latest
    // bind.
    cadastroAttachmentRowView.setOnClickListener(v -> {
      if (listener != null) {
        listener.onAttachmentClicked(DocumentAttachmentsCard.this, documentItem, attachment);
      }
    });

    cadastroAttachmentRowView.setOnLongClickListener(v -> {
      AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
      builder.setTitle(R.string.excluir_anexo_question);
      builder.setMessage(R.string.excluir_anexo_message);
      builder.setPositiveButton(R.string.excluir, (dialog, which) -> {
        if (listener != null) {
          listener.onAttachmentRemove(DocumentAttachmentsCard.this, documentItem, attachment);
        }
      });
      builder.setNegativeButton(R.string.cancelar, null);
      builder.show();
      // Returning true consumes the long press, so the normal click does not also fire.
      return true;
    });

    // show "Remove All" button and hide empty image
    buttonRemoverTodos.setVisibility(View.VISIBLE);
    emptyImg.setVisibility(View.GONE);
  }

  @SuppressLint("NonConstantResourceId")
  public void bind(DocumentItem documentItem, int itemPos, ArrayList<DocumentAttachment> documents, boolean requiresPhoto) {
    super.bind(documentItem, itemPos);
    // When attachments are disabled for this flow, the mandatory flag is cleared on the passed
    // item itself, before isRequired reads it.
    if (!AttachmentFlow.isAnexosEnabled(requiresPhoto)) {
      documentItem.setMandatory(false);
    }

    this.documentItem = documentItem;
    // show mandatory tag
    boolean required = isRequired(this.documentItem);
    tagObrigatorio.setVisibility(required ? View.VISIBLE : View.GONE);

    // set "Add" button click listener
    buttonAddAnexo.setOnClickListener(v -> {
      if (listener == null) {
        return;
      }

      // Whether the gallery is offered depends on the screen: each of the two activities has its
      // own config flag, and any other context goes straight to the camera.
      boolean galleryEnabled = (getContext() instanceof ClienteCadastroActivity && GlobalConfig.getInstance().getValue(GlobalConfig.IONV_CLIENTE_CADASTRO_ANEXOS_GALERIA))
          || (getContext() instanceof SolicitarLimiteActivity && GlobalConfig.getInstance().getValue(GlobalConfig.IONV_CLIENTE_SOLICITACAO_AJUSTE_COMERCIAL_ANEXOS_GALERIA));
      if (galleryEnabled) {
        BottomSheetMenuHelper.showBottomSheet(getContext(), R.menu.menu_add_anexo, item -> {
          // Menu items other than these two are ignored.
          switch (item.getItemId()) {
            case R.id.action_camera:
              listener.onAddCamera(DocumentAttachmentsCard.this, documentItem);
              break;

            case R.id.action_from_device:
              listener.onAddFromDevice(DocumentAttachmentsCard.this, documentItem);
              break;
          }
        });
      } else {
        listener.onAddCamera(DocumentAttachmentsCard.this, documentItem);
      }
    });

    // set "Remove All" button click listener
    buttonRemoverTodos.setOnClickListener(v -> {
      AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
      builder.setTitle(R.string.excluir_anexos_question);
      builder.setMessage(R.string.excluir_anexos_message);
      builder.setPositiveButton(R.string.excluir, (dialog, which) -> {
        if (listener != null) {
          listener.onRemoveAll(DocumentAttachmentsCard.this, documentItem);
        }
      });
      builder.setNegativeButton(R.string.cancelar, null);
      builder.show();

    });

    // Cleared before adding so rows from a previous bind do not remain.
    contentAttachments.removeAllViews();
    textDocumentType.setText(this.documentItem.getDocumentName());
    if (documents != null) {
      for (DocumentAttachment attachment : documents) {
        addAttachmentView(attachment);
      }
    }
    // if no attachment row was added (no list, or missing files skipped), hide "Remove All" button and show empty image
    buttonRemoverTodos.setVisibility(contentAttachments.getChildCount() == 0 ? View.GONE : View.VISIBLE);
    emptyImg.setVisibility(contentAttachments.getChildCount() == 0 ? View.VISIBLE : View.GONE);
  }

  public void setOnTakePictureListener(OnTakePictureListener listener) {
    this.listener = listener;
  }

  public DocumentAttachmentsCard(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public DocumentAttachmentsCard(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  // Callbacks for the card's actions; each one receives the card and its current document item.
  public interface OnTakePictureListener {
    void onAddCamera(DocumentAttachmentsCard card, DocumentItem documentItem);

    void onAddFromDevice(DocumentAttachmentsCard card, DocumentItem documentItem);

    void onRemoveAll(DocumentAttachmentsCard card, DocumentItem documentItem);

    void onAttachmentClicked(DocumentAttachmentsCard card, DocumentItem documentItem, DocumentAttachment attachment);

    void onAttachmentRemove(DocumentAttachmentsCard card, DocumentItem documentItem, DocumentAttachment attachment);
  }
}
