/*
 * Lists a client's document attachments grouped by document type. The user can add attachments
 * from the camera or a file picker, view them, and remove them, and on validation their paths are
 * written back onto the client. attachmentsByType, keyed by document type, is the shared state:
 * loadAttachments fills it from the client, the add and remove paths change it, and isValidated
 * copies its file paths back. onValidationStart creates the adapter and sets the progress bar
 * maximum that the other methods use. Add requests keep the card and item in pending fields for
 * the result callbacks, and the summed file size drives a whole-megabyte progress bar and a 25 MB
 * limit.
 */
package br.com.fentanix.ionvendas.cliente.cadastro;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.CameraActivity_;
import br.com.fentanix.ionvendas.activity.CameraImageViewActivity_;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.adapter3.DocumentAttachmentsAdapter;
import br.com.fentanix.ionvendas.filechooser.FileChooserUtils;
import br.com.fentanix.ionvendas.entity.DocumentAttachment;
import br.com.fentanix.ionvendas.entity.DocumentItem;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.AttachmentFlow;
import br.com.fentanix.ionvendas.util.FileUtils2;
import br.com.fentanix.ionvendas.util.UnitFormatter;
import br.com.fentanix.ionvendas.view.DocumentAttachmentsCard;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;

import com.daimajia.numberprogressbar.NumberProgressBar;

import permission.callbacks.PermissionManager;

import com.pixplicity.easyprefs.library.Prefs;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClienteAnexosFragment extends ClienteBaseFragment
        implements DocumentAttachmentsCard.OnTakePictureListener
{

    /**
     * Document item of the add or view request in progress; it is set before the camera, picker or
     * image viewer starts and is read in the result callbacks.
     */
    DocumentItem pendingItem;
    DocumentAttachment pendingAttachment;
    /**
     * True only between onAddFromDevice and the picker result, so onMultiplePicked adds files only
     * for a pick this fragment started.
     */
    boolean waitingFile;

    /**
     * Card that receives the views of newly added attachments; onMultiplePickCancelled clears it.
     */
    private DocumentAttachmentsCard pendingCard;
    /**
     * Sums the on-disk length of every attachment of every type; File.length gives 0 for a missing
     * file, so such entries add nothing to the total.
     */
    private long totalSize()
    {
        long result = 0;
        for (Map.Entry<String, ArrayList<DocumentAttachment>> entry
             : attachmentsByType.entrySet())
        {
            for (int i = 0; i < entry.getValue().size(); i++)
            {
                File file = new File(entry.getValue().get(i).getFilePath());
                result += file.length();
            }
        }
        return result;
    }
    /**
     * Váriaveis de interface
     */
    ListView listView;
    EmptyView emptyView;
    NumberProgressBar progressBar;
    TextView sizeText;
    View hintView;

    /**
     * Váriaveis internas
     */
    HashMap<String, ArrayList<DocumentAttachment>> attachmentsByType;
    /**
     * Created in onValidationStart and rebound to the map after each load, removal or clear.
     */
    private DocumentAttachmentsAdapter attachmentsAdapter;

    private void loadAttachments()
    {
        // Rebuilds the map from the client's stored paths with a file URI, then refreshes the
        // adapter and hint.
        attachmentsByType = new HashMap<>();
        // Each path stored on the client becomes an attachment whose URI is built from the local
        // file, not from any URI a picker once returned.
        for(Map.Entry<String, ArrayList<String>> entry : getCliente().getDocumentsImagesPaths().entrySet())
        {
            ArrayList<DocumentAttachment> attachments = new ArrayList<>();
            for (String image : entry.getValue())
            {
                attachments.add(new DocumentAttachment(
                        image,
                        androidx.documentfile.provider.DocumentFile.fromFile(new File(image)).getUri().toString()
                ));
            }
            // A type whose stored list is empty still gets an empty entry, which isValidated
            // treats the same as a missing one.
            attachmentsByType.put(entry.getKey(), attachments);
        }
        attachmentsAdapter.setAttachments(attachmentsByType);
        updateHint();
    }

    /**
     * Compares the whole megabytes shown on the bar with its maximum of 25; for example, 24.9 MB
     * shows as 24, so adding is still allowed.
     */
    private boolean isLimitReached()
    {
        return progressBar.getProgress() >= progressBar.getMax();
    }

    /**
     * Shows the hint only until hideHint has stored true under "dica_excluir_anexo"; it never
     * hides it, and it always refreshes the size total.
     */
    private void updateHint()
    {
        if (!Prefs.getBoolean("dica_excluir_anexo", false))
        {
            hintView.setVisibility(View.VISIBLE);
        }
        updateTotal();
    }

    /**
     * Removes only the first entry equal to the given attachment from that type's list and leaves
     * the file on disk, unlike clearDocument; an unknown type returns without any refresh.
     */
    private void removeAttachment(DocumentItem attachmentItem, DocumentAttachment attachment)
    {
        ArrayList<DocumentAttachment> docAttachments =
                attachmentsByType.get(attachmentItem.getDocumentType());
        if (docAttachments == null)
            return;
        for (int i = 0; i < docAttachments.size(); i++)
        {
            DocumentAttachment item = docAttachments.get(i);
            if (item.equals(attachment))
            {
                docAttachments.remove(i);
                break;
            }
        }
        attachmentsByType.put(attachmentItem.getDocumentType(), new ArrayList<>(docAttachments));
        updateTotal();
        attachmentsAdapter.setAttachments(attachmentsByType);
    }

    /**
     * Used both when an add is refused at the limit and when validation fails on size; the OK
     * button only closes the dialog.
     */
    void showLimitAlert()
    {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(getBaseActivity());
        builder.setTitle("Limite Alcançado");
        builder.setMessage(
                "O tamanho máximo, somando todos os anexos, é de 25 MB e você já alcançou este limite. Verifique alguns de seus anexos para atender a essa restrição."
        );
        builder.setPositiveButton("OK", null);
        builder.show();
    }

    @Override
    public boolean isValidated()
    {
        boolean valid = super.isValidated();
        // With no map or an empty adapter, the parent result is returned.
        if (attachmentsByType == null)
            return valid;
        if(attachmentsAdapter == null || attachmentsAdapter.isEmpty())
            return valid;
        // The mandatory and size checks run only when AttachmentFlow.isAnexosEnabled accepts the
        // validation flag; the paths are saved below either way.
        if (AttachmentFlow.isAnexosEnabled(isValidationEnabled()))
        {
            for (DocumentItem item : attachmentsAdapter.getItems())
            {
                ArrayList<DocumentAttachment> attachments = attachmentsByType.get(item.getDocumentType());
                boolean isEmpty = (attachments == null || attachments.isEmpty());

                // A mandatory type with no attachments fails at once, before the size check and
                // without saving any paths.
                if (isEmpty && item.isMandatory())
                    return false;

            }
            // Integer division truncates: 26,214,399 bytes gives 24 and passes, while 26,214,400
            // bytes (25 × 1,048,576) gives 25 and fails.
            int totalSizeInMb = (int) (totalSize() / 1024 / 1024);
            if (totalSizeInMb >= 25)
            {
                showLimitAlert();
                return false;
            }
        }
        // Rebuilds plain path lists from the map and replaces the client's paths, so additions and
        // removals are kept even when the parent check returned false.
        if (isFragmentAlive() && getCliente() != null)
        {
            HashMap<String, ArrayList<String>> images = new HashMap<>();
            for(Map.Entry<String, ArrayList<DocumentAttachment>> entry : attachmentsByType.entrySet())
            {
                ArrayList<String> imagesList = new ArrayList<>();
                for (DocumentAttachment item : entry.getValue())
                {
                    imagesList.add(item.getFilePath());
                }
                images.put(entry.getKey(), imagesList);
            }
            getCliente().setDocumentsImagesPaths(images);
        }
        return valid;
    }

    @Override
    protected void onValidationStart()
    {
        if (attachmentsByType == null)
            attachmentsByType = new HashMap<>();
        hintView.setVisibility(View.GONE);
        // A maximum of 25 matches the megabyte limit, so the bar's progress and isLimitReached use
        // the same unit.
        progressBar.setMax(25);
        listView.setEmptyView(emptyView);
        attachmentsAdapter =
                new DocumentAttachmentsAdapter(getBaseActivityRoot(), getLoaderManager(),
                        1, attachmentsByType,
                        DocumentItem.type.CADASTRO_CLIENTE, isValidationEnabled());
        attachmentsAdapter.setTakePictureListener(this);
        listView.setAdapter(attachmentsAdapter);
        // Saved attachments are loaded only when the loader finishes and the client has documents;
        // the listener then removes itself, so a later load cannot rebuild the map from the client
        // and drop unsaved additions.
        attachmentsAdapter.setLoadListener(new LoaderListAdapter.LoadListener()
        {
            @Override
            public void onLoadFinished()
            {
                if (getCliente() != null && getCliente().getDocuments() != null &&
                        !getCliente().getDocuments().isEmpty())
                    loadAttachments();
                attachmentsAdapter.setLoadListener(null);
            }

            @Override
            public void onLoadStarted()
            {
            }
        });
        // Starts the load that eventually calls the listener above.
        attachmentsAdapter.initLoader();

        // Shows the size of whatever the map already holds before the load completes.
        updateTotal();
    }

    /**
     * Images open in CameraImageViewActivity_ with request code 3, keeping the item and attachment
     * so that an OK result removes them; other files open through their stored document URI.
     */
    @Override
    public void onAttachmentClicked(DocumentAttachmentsCard card, DocumentItem item,
                                    DocumentAttachment selectedAttachment)
    {
        // getContext may be null once the fragment is detached, so the click is ignored.
        if (getContext() == null)
            return;

        File file = new File(selectedAttachment.getFilePath());
        if (FileUtils2.isImageFile(file.getAbsolutePath()))
        {
            pendingItem = item;
            pendingAttachment = selectedAttachment;
            CameraImageViewActivity_.createIntentBuilderFromFragment(this)
                    .withFile(file)
                    .startForResult(3);
        }
        else
        {
            FileUtils2.openFile(getBaseActivity(),
                    androidx.documentfile.provider.DocumentFile.fromSingleUri(getContext(),
                            Uri.parse(selectedAttachment.getDocumentFileUri())));
        }
    }

    /**
     * Refuses at the limit; otherwise it remembers the card and item, sets waitingFile, and opens
     * a multi-select picker restricted to the extensions configured in GlobalConfig.
     */
    @Override
    public void onAddFromDevice(DocumentAttachmentsCard card, DocumentItem item)
    {
        if (isLimitReached())
        {
            showLimitAlert();
            return;
        }
        waitingFile = true;
        pendingCard = card;
        pendingItem = item;
        List extensions =
                GlobalConfig.getInstance().getValueAsList(GlobalConfig.ION_CLIENTE_CADASTRO_TIPOS_ARQUIVOS_ANEXO);
        // Copies the raw list into a String array of the same size for openFilePicker.
        String[] arrStr = new String[extensions.size()];
        extensions.toArray(arrStr);
        openFilePicker(arrStr, true);
    }

    /**
     * Storing true keeps updateHint from showing the hint again, also in later sessions, since the
     * flag persists in Prefs.
     */
    void hideHint()
    {
        Prefs.putBoolean("dica_excluir_anexo", true);
        hintView.setVisibility(View.GONE);
    }

    void updateTotal()
    {
        showTotalSize(totalSize());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results are ignored for both request codes, leaving the pending fields as they
        // were.
        if(resultCode != Activity.RESULT_OK)
            return;
        if(requestCode == 2)
        {
            // Anexando arquivos da câmera
            if (pendingCard == null)
                return;
            Bundle bundle = data.getExtras();
            if(bundle == null)
                return;
            // The camera returns its photos as a list of File objects under "files"; each one is
            // appended to the pending type and shown on the pending card.
            ArrayList<File> files = (ArrayList<File>) bundle.get("files");
            if(files == null)
                return;
            for(File file : files)
            {
                ArrayList<DocumentAttachment> docAttachments =
                        attachmentsByType.get(pendingItem.getDocumentType());
                // The first attachment of a type creates that type's list.
                if (docAttachments == null)
                    docAttachments = new ArrayList<>();
                DocumentAttachment att = new DocumentAttachment(file.getAbsolutePath(),
                        androidx.documentfile.provider.DocumentFile.fromFile(file).getUri().toString());
                docAttachments.add(att);
                attachmentsByType.put(pendingItem.getDocumentType(), docAttachments);
                pendingCard.addAttachmentView(att);
            }
            // Also refreshes the size total after the new files are counted.
            updateHint();
        }
        else if(requestCode == 3)
        {
            // Retorno do visualizador de imagem: remove o anexo exibido
            if (pendingItem != null && pendingAttachment != null)
            {
                removeAttachment(pendingItem, pendingAttachment);
            }
        }
    }

    /**
     * Deletes every file of the type from disk, logs any failed delete and carries on, then resets
     * the type to an empty list; refreshAfterClear still runs when the type had no list.
     */
    void clearDocument(DocumentItem item)
    {
        if(item == null || item.getDocumentType() == null)
            return;
        ArrayList<DocumentAttachment> documents = attachmentsByType.get(item.getDocumentType());
        if (documents != null)
        {
            for (int i = 0; i < documents.size(); i++)
            {
                File file = new File(documents.get(i).getFilePath());
                if(file.exists())
                {
                    if (!file.delete())
                    {
                        LogManager.info(logTag, "Problemas na exclusão do arquivo " +
                                "de processamento do cliente");
                    }
                }
            }
            attachmentsByType.put(item.getDocumentType(), new ArrayList<>());
        }
        refreshAfterClear(item);
    }

    /**
     * Closes the progress dialog opened by onRemoveAll, then recomputes the total and rebinds the
     * adapter to the updated map.
     */
    void refreshAfterClear(DocumentItem item)
    {
        hideProgressDialog();
        updateTotal();
        attachmentsAdapter.setAttachments(attachmentsByType);
    }

    /**
     * The bar gets truncated whole megabytes, while the text shows the exact formatted size in
     * bold; for example, 5,767,168 bytes (5.5 MB) sets the progress to 5.
     */
    void showTotalSize(long totalBytes)
    {
        int totalMegaBytes = (int) (totalBytes / 1024 / 1024);
        progressBar.setProgress(totalMegaBytes);
        String formattedSize = UnitFormatter.formatBytes(totalBytes);
        sizeText.setText(Html.fromHtml(getString(R.string.anexos_tamanho_maximo_mensagem,
                "<b>" + formattedSize + "</b>")));
    }

    @Override
    protected void onMultiplePicked(androidx.documentfile.provider.DocumentFile[] docs)
    {
        super.onMultiplePicked(docs);
        if(waitingFile)
        {
            // Cleared first, so a pick started elsewhere is not added to this document.
            waitingFile = false;
            for (androidx.documentfile.provider.DocumentFile doc : docs)
            {
                // Each picked document is copied into external files, and a null copy is skipped;
                // the attachment stores the copy's path together with the picker's original URI.
                File destFile = FileChooserUtils.copyToExternalFiles(doc);
                if (destFile != null)
                {
                    ArrayList<DocumentAttachment> attachments =
                            attachmentsByType.get(pendingItem.getDocumentType());
                    if(attachments == null)
                        attachments = new ArrayList<>();
                    DocumentAttachment attach = new DocumentAttachment(destFile.getAbsolutePath(), doc.getUri().toString());
                    attachments.add(attach);
                    attachmentsByType.put(pendingItem.getDocumentType(), attachments);
                    pendingCard.addAttachmentView(attach);
                }
            }
            updateHint();
        }
    }

    @Override
    protected void onMultiplePickCancelled() {
        super.onMultiplePickCancelled();
        waitingFile = false;
        pendingCard = null;
        pendingItem = null;
    }

    /**
     * The progress shown here is closed by refreshAfterClear once the files are deleted.
     */
    @Override
    public void onRemoveAll(DocumentAttachmentsCard card, DocumentItem item)
    {
        showProgress();
        clearDocument(item);
    }

    /**
     * With WRITE_EXTERNAL_STORAGE granted, starts CameraActivity_ for request code 2 with quality
     * 90 and threshold 842; without it, only the permission request is made, so the user must tap
     * again after granting.
     */
    @Override
    public void onAddCamera(DocumentAttachmentsCard card, DocumentItem item)
    {
        if (isLimitReached())
        {
            showLimitAlert();
            return;
        }
        if (PermissionManager.getInstance(getBaseActivity()).hasPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE))
        {
            pendingCard = card;
            pendingItem = item;
            CameraActivity_.createIntentBuilder(this)
                    .withQuality(90)
                    .withThreshold(842)
                    .startForResult(2);
        }
        else
        {
            PermissionManager.getInstance(getBaseActivity())
                    .getCallbacks()
                    .onSinglePermissionRequest(
                            null,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    );
        }
    }

    /**
     * Uses the same path as the image viewer's result, so the file stays on disk.
     */
    @Override
    public void onAttachmentRemove(DocumentAttachmentsCard card, DocumentItem item, DocumentAttachment att)
    {
        removeAttachment(item, att);
    }

}
