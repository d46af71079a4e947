/*
 * Shows one card for each document item of a given document type. Each card is bound to the
 * attachments stored under that item's type key. The item list is loaded through DocumentItemBll
 * by the loader base class. The attachment map is held separately and can be swapped without
 * reloading the items. Cards receive the editable flag and the take-picture listener.
 */
package br.com.fentanix.ionvendas.adapter3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.activity.base.BaseActivityRoot;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.bll.DocumentItemBll;
import br.com.fentanix.ionvendas.entity.DocumentAttachment;
import br.com.fentanix.ionvendas.entity.DocumentItem;
import br.com.fentanix.ionvendas.view.DocumentAttachmentsCard;
import br.com.fentanix.ionvendas.view.DocumentAttachmentsCard_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DocumentAttachmentsAdapter extends LoaderListAdapter<DocumentItem> {

    private final DocumentItem.type documentType;
    private final boolean editable;

    /**
     * Maps a document type string to its attachments. createRowView reads it by each item's
     * getDocumentType(), and a missing key gives null to bind.
     */
    private HashMap<String,ArrayList<DocumentAttachment>> attachmentsByType;

    private DocumentAttachmentsCard.OnTakePictureListener takePictureListener;



    public DocumentAttachmentsAdapter(BaseActivityRoot context, androidx.loader.app.LoaderManager loaderManager, int loaderId, HashMap<String,ArrayList<DocumentAttachment>> attachmentsByType, DocumentItem.type documentType, boolean editable) {
        super(context, loaderManager, loaderId, new ArrayList<DocumentItem>());
        this.attachmentsByType = attachmentsByType;
        this.documentType = documentType;
        this.editable = editable;
    }

    @Override
    public View createRowView(int position, View convertView, ViewGroup parent, DocumentItem documentItem) {

        DocumentAttachmentsCard documentAttachmentsCard;
        if (convertView == null) {
            documentAttachmentsCard = DocumentAttachmentsCard_.create(getContext());
        } else {
            // Recycled views are cast straight to the card type without the RowView helper.
            documentAttachmentsCard = (DocumentAttachmentsCard) convertView;
        }

        documentAttachmentsCard.bind(documentItem, position, attachmentsByType.get(documentItem.getDocumentType()), this.editable);
        // Set on each bind so reused cards pick up the current listener.
        documentAttachmentsCard.setOnTakePictureListener(takePictureListener);

        return documentAttachmentsCard;
    }

    public void setTakePictureListener(DocumentAttachmentsCard.OnTakePictureListener takePictureListener) {
        this.takePictureListener = takePictureListener;
    }

    /**
     * Replacing the map and calling notifyDataSetChanged rebinds the visible cards to the new
     * attachments without running loadData again.
     */
    public void setAttachments(HashMap<String,ArrayList<DocumentAttachment>> attachmentsByType) {
        this.attachmentsByType = attachmentsByType;
        notifyDataSetChanged();
    }

    @Override
    protected List<DocumentItem> loadData() {
        DocumentItemBll documentItemBll = new DocumentItemBll();
        List<DocumentItem> items = new ArrayList<>();

        try {
            // Items are looked up by the id of the document type fixed at construction.
            items = documentItemBll.findItemsByCodigo(documentType.getId());
        } catch (Exception exception) {
            // The failure message is posted to the application's main handler so the toast is
            // shown on that thread. The empty list created above is then returned.
            IonApplication.getInstance().getMainHandler().post(() -> Toast.makeText(getContext(), exception.getMessage(), Toast.LENGTH_SHORT).show());
        } finally {
            documentItemBll.dispose();
        }

        return items;
    }
}
