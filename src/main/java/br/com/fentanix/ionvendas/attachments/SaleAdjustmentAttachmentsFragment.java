/*
 * Lists the document items of the commercial adjustment type and manages the files attached to
 * each one. The attachments live in a map keyed by document type, held in a PaymentViewModel
 * scoped to the host activity. Files come from the system file picker or from the in-app camera.
 * Before either one is launched, the target card and item are stored (the item in the view model)
 * so the result callbacks know where to add the files. Each add or removal recomputes the total
 * size against a 25 MB limit and pushes the fragment's validity into the view model.
 */
package br.com.fentanix.ionvendas.attachments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.CameraActivity_;
import br.com.fentanix.ionvendas.activity.CameraImageViewActivity_;
import br.com.fentanix.ionvendas.activity.cliente.SolicitarLimiteActivity;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.adapter3.DocumentAttachmentsAdapter;
import br.com.fentanix.ionvendas.entity.DocumentAttachment;
import br.com.fentanix.ionvendas.entity.DocumentItem;
import br.com.fentanix.ionvendas.filechooser.FileChooserUtils;
import br.com.fentanix.ionvendas.fragment2.ValidatedFragment;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.FileUtils2;
import br.com.fentanix.ionvendas.util.UnitFormatter;
import br.com.fentanix.ionvendas.view.DocumentAttachmentsCard;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.ionvendas.viewmodel.PaymentViewModel;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;

import com.daimajia.numberprogressbar.NumberProgressBar;

import com.pixplicity.easyprefs.library.Prefs;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SaleAdjustmentAttachmentsFragment extends ValidatedFragment implements DocumentAttachmentsCard.OnTakePictureListener {


    //Views
    ListView       documentsListView;
    EmptyView      emptyView;
    NumberProgressBar sizeProgressBar;
    TextView       maxSizeText;
    View           excludeTipView;
    private PaymentViewModel viewModel;
    private DocumentAttachmentsAdapter adapter;
    private DocumentAttachmentsCard    attachmentsCard;
    /**
     * Sums File.length of every attachment's local path across all document types. A path with no
     * file on disk adds 0. It is called on a worker thread from refreshSize and on the calling
     * thread from isValidated.
     */
    private long totalAttachmentSize() {
        long size = 0;
        for (Map.Entry<String, ArrayList<DocumentAttachment>> entry : viewModel.getAttachments().entrySet()) {
            for (int i = 0; i < entry.getValue().size(); i++) {
                File file = new File(entry.getValue().get(i).getFilePath());
                size += file.length();
            }
        }
        return size;
    }
    
    /**
     * isValidated can show the limit dialog, so every validity refresh may pop that dialog while
     * the total is at or above 25 MB.
     */
    private void updateValidity() {
        //update validity
        viewModel.setHasInstallments(isValidated());
    }
    
    private void initViewModel() {
        // Scoping the view model to the activity shares the attachment map, the selected item and
        // attachment, and the offline flag with the host and any other fragment using it.
        viewModel =  new ViewModelProvider(requireActivity()).get(PaymentViewModel.class);
    }
    
    private void bindViews(View view) {
        documentsListView = view.findViewById(R.id.listViewDocumentos);
        emptyView = view.findViewById(R.id.emptyView);
        sizeProgressBar = view.findViewById(R.id.progressBarSizeAnexos);
        maxSizeText = view.findViewById(R.id.textTamanhoMaximo);
        excludeTipView = view.findViewById(R.id.viewDicaExcluirAnexo);
        // Closing the tip persists the preference that stops onAttachmentsChanged from showing it
        // again.
        view.findViewById(R.id.buttonCloseDica).setOnClickListener(closeView -> hideTip());
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_documents_anexos, container, false);
        // The view model and views must exist before setupList, because it reads the attachment
        // map and configures the bound views.
        initViewModel();
        bindViews(view);
        setupList();
        return view;
    }
    
    void hideTip() {
        Prefs.putBoolean("dica_excluir_anexo", true);
        excludeTipView.setVisibility(View.GONE);
    }
    
    private boolean isSizeLimitReached() {
        // Progress holds whole megabytes written by showSize against the max of 25 set in
        // setupList. This check reflects the last size posted by refreshSize, which runs
        // asynchronously.
        return sizeProgressBar.getProgress() >= sizeProgressBar.getMax();
    }
    
    private void onAttachmentsChanged() {
        // The removal tip reappears after each add until the user dismisses it once.
        if (!Prefs.getBoolean("dica_excluir_anexo", false)) {
            excludeTipView.setVisibility(View.VISIBLE);
        }
        refreshSize();
        updateValidity();
    }

    /**
     * Removes the first entry equal to the given attachment from the list for the item's document
     * type. It then stores a fresh copy of the list under that key and hands the map back to the
     * adapter so the cards redraw. If the type has no list, only validity is refreshed.
     */
    private void removeAttachment(DocumentItem item, DocumentAttachment attachment) {
        //remove from current list
        ArrayList<DocumentAttachment> ocal = viewModel.getAttachments().get(item.getDocumentType());
        if (ocal != null) {
            for (int i = 0; i < ocal.size(); i++) {
                DocumentAttachment a = ocal.get(i);
                if (a.equals(attachment)) {
                    ocal.remove(i);
                    break;
                }
            }
            viewModel.getAttachments().put(item.getDocumentType(), new ArrayList<>(ocal));
            refreshSize();
            adapter.setAttachments(viewModel.getAttachments());
        }
        //update validity
        updateValidity();
    }
    
    
    private void setupList() {
        // Later code calls get and put on the map without null checks, so a missing map is
        // replaced with an empty one here.
        if (viewModel.getAttachments() == null) {
            viewModel.setAttachments(new HashMap<>());
        }
        excludeTipView.setVisibility(View.GONE);
        // A max of 25 matches the 25 MB limit used by isValidated and the limit dialog.
        sizeProgressBar.setMax(25);
        documentsListView.setEmptyView(emptyView);
        // The adapter receives the same map instance that the view model holds, and its loader is
        // tied to this fragment's LoaderManager.
        adapter = new DocumentAttachmentsAdapter(getBaseActivityRoot(), androidx.loader.app.LoaderManager.getInstance(this),1, viewModel.getAttachments(), DocumentItem.type.AJUSTE_COMERCIAL, false);
        adapter.setTakePictureListener(this);
        documentsListView.setAdapter(adapter);
        adapter.setLoadListener(new LoaderListAdapter.LoadListener() {
            @Override
            public void onLoadStarted() {
            
            }
        
            @Override
            public void onLoadFinished() {
                // The listener removes itself after the first load finishes, so later loads do not
                // call it. The documents are listed now, so their requirements are checked.
                adapter.setLoadListener(null);
                updateValidity();
            }
        });
        // Validity is set once now, while the adapter is still empty and the check passes, and
        // again when the first load finishes and the items are known.
        updateValidity();
        adapter.initLoader();
        refreshSize();
    }
    
    private void showLimitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getBaseActivity());
        builder.setTitle("Limite Alcançado");
        builder.setMessage("O tamanho máximo, somando todos os anexos, é de 25 MB e você já alcançou este limite. Verifique alguns de seus anexos para atender a essa restrição.");
        builder.setPositiveButton("OK", null);
        builder.show();
    }
    
    @Override
    public boolean isValidated() {
         // With no map, no adapter or no listed items, validation passes.
         if (viewModel.getAttachments() == null || adapter == null || adapter.isEmpty()) {
            // nothing to validate
        }
        else {
            // An item with no attachments fails validation only when isRequirementMet says it is
            // required. Items that are not required may stay empty.
            for (DocumentItem item : adapter.getItems()) {
                ArrayList<DocumentAttachment> atta = viewModel.getAttachments().get(item.getDocumentType());
                boolean invalid = atta == null || atta.isEmpty();
                if (invalid && isRequirementMet(item)) {
                    return false;
                }
            }
            // Integer division truncates to whole megabytes. For example, 26,214,399 bytes gives
            // 24 and passes, while 26,214,400 bytes gives 25 and fails.
            int size = (int) (totalAttachmentSize() / 1024 / 1024);
            if (size >= 25) {
                showLimitDialog();
                return false;
            }
        }
        return true;
    }
    
    @Override
    public void onAttachmentClicked(DocumentAttachmentsCard card, DocumentItem item, DocumentAttachment attachment) {
        if (getContext() == null) {
            return;
        }
        File file = new File(attachment.getFilePath());
        // Images open in the in-app viewer under request code 3, with the item and attachment
        // saved so a returned result can remove that attachment. Other files open from the stored
        // document URI.
        if (FileUtils2.isImageFile(file.getAbsolutePath())) {
            viewModel.setItem(item);
            viewModel.setAttachment(attachment);
            CameraImageViewActivity_.createIntentBuilderFromFragment(this).withFile(file).startForResult(3);
        }
        else {
            FileUtils2.openFile(getActivity(), androidx.documentfile.provider.DocumentFile.fromSingleUri(getContext(), Uri.parse(attachment.getDocumentFileUri())));
        }
    }
    
    @Override
    public void onAddFromDevice(DocumentAttachmentsCard card, DocumentItem item) {
        
        if (isSizeLimitReached()) {
            showLimitDialog();
            return;
        }
        
        // The offline flag marks that a pick was started here. onMultiplePicked ignores results
        // unless it is set.
        viewModel.setOffline(true);
        attachmentsCard = card;
        viewModel.setItem(item);
        // Each configured code maps to MIME types, and unknown codes leave c at -1 and add
        // nothing. For example, ["PDF", "XLS"] yields application/pdf plus both spreadsheet types.
        List<String> items = GlobalConfig.getInstance().getValueAsList(GlobalConfig.IONV_CLIENTE_SOLICITACAO_AJUSTE_COMERCIAL_TIPOS_ARQUIVOS_ANEXO);

        List<String> mimeTypes = new ArrayList<>();
        for (String s : items) {
            int c = -1;
            switch(s) {
                case "IMG": c = 0; break;
                case "PDF": c = 1; break;
                case "DOC": c = 2; break;
                case "XLS": c = 3; break;
            }

            switch(c) {
                case 0: {
                    //document images
                    mimeTypes.add("image/*");
                } break;
                case 1: {
                    //document pdf
                    mimeTypes.add("application/pdf");
                } break;
                case 2: {
                    //document word
                    mimeTypes.add("application/msword");
                    mimeTypes.add("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
                } break;
                case 3: {
                    //document excel
                    mimeTypes.add("application/vnd.ms-excel");
                    mimeTypes.add("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
                } break;
            }
        }

        // When no configured code is recognised, an error dialog is shown instead of the picker.
        if (mimeTypes.isEmpty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getBaseActivity());
            builder.setTitle(R.string.tipo_arquivo_invalido);
            builder.setMessage(R.string.erro_parametro_tipo_arquivo_anexo);
            builder.setPositiveButton("OK", null);
            builder.show();
        }
        else {
            openFilePicker(mimeTypes.toArray(new String[0]), true);
        }
        
    }
    
    @Override
    protected void onMultiplePicked(androidx.documentfile.provider.DocumentFile[] uriFiles) {
        super.onMultiplePicked(uriFiles);
        // The flag is cleared before processing, so a repeated callback does not add the same
        // files twice.
        if (viewModel.isOffline()) {
            viewModel.setOffline(false);
            for (androidx.documentfile.provider.DocumentFile uriFile : uriFiles) {
                // Each picked document is copied to a local file, and documents that fail to copy
                // are skipped. The attachment keeps the local path, which is used for size and
                // image checks, and the original URI, which is used to open non-image files.
                File file = FileChooserUtils.copyToExternalFiles(uriFile);
                if (file != null) {
                    ArrayList<DocumentAttachment> list = viewModel.getAttachments().get(viewModel.getItem().getDocumentType());
                    // The first file for a type creates its list, and the list is put back into
                    // the map on each pass.
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    DocumentAttachment attachment = new DocumentAttachment(file.getAbsolutePath(), uriFile.getUri().toString());
                    list.add(attachment);
                    viewModel.getAttachments().put(viewModel.getItem().getDocumentType(), list);
                    attachmentsCard.addAttachmentView(attachment);
                }
            }
            // Runs once after the loop, even if every copy failed.
            onAttachmentsChanged();
        }
    }
    
    @Override
    protected void onMultiplePickCancelled() {
        super.onMultiplePickCancelled();
        // Resets the state that onAddFromDevice set up for the pick.
        viewModel.setOffline(false);
        attachmentsCard = null;
        viewModel.setItem(null);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Request code 2 is the camera launched by onAddCamera. Its result is handled only while
        // the card stored there is still set. The "files" extra is read as a list of File objects.
        if (requestCode == 2 && attachmentsCard != null) {
            
                        Bundle bundle = data.getExtras();
                        if (bundle == null) {
                            return;
                        }
                        @SuppressWarnings("unchecked")
                        List<File> generated = (ArrayList<File>) bundle.get("files");
                        if (generated != null) {
                            for (File file : generated) {
                                ArrayList<DocumentAttachment> list = viewModel.getAttachments().get(viewModel.getItem().getDocumentType());
                                if (list == null) {
                                    list = new ArrayList<>();
                                }
                                // Camera files exist only locally, so their URI is built from the
                                // file itself.
                                androidx.documentfile.provider.DocumentFile uri = androidx.documentfile.provider.DocumentFile.fromFile(file);
                                DocumentAttachment attachment = new DocumentAttachment(file.getAbsolutePath(), uri.getUri().toString());
                                list.add(attachment);
                                viewModel.getAttachments().put(viewModel.getItem().getDocumentType(), list);
                                attachmentsCard.addAttachmentView(attachment);
                            }
                            onAttachmentsChanged();
                        }
        }
        else if (requestCode == 3) {
            // An OK result from the image viewer is treated as a request to remove the attachment
            // that was being viewed.
            if (viewModel.getItem() != null && viewModel.getAttachment() != null) {
                removeAttachment(viewModel.getItem(), viewModel.getAttachment());
            }
        }
    }
    
    @Override
    public void onAttachmentRemove(DocumentAttachmentsCard card, DocumentItem item, DocumentAttachment attachment) {
        removeAttachment(item, attachment);
    }
    
    @Override
    public void onRemoveAll(DocumentAttachmentsCard card, DocumentItem item) {
        // The progress indicator stays up until refreshAll hides it after the background deletion.
        showProgress();
        deleteAttachmentFiles(item);
    }
    
    void deleteAttachmentFiles(DocumentItem item) {
        // Deleting files happens off the main thread. A failed delete is only logged, and the
        // type's entry is still reset to an empty list.
        new Thread(() -> {
             if (item == null || item.getDocumentType() == null) {
                return;
            }

            ArrayList<DocumentAttachment> listCurrent = viewModel.getAttachments().get(item.getDocumentType());
            if (listCurrent != null) {
            
                for (int i = 0; i < listCurrent.size(); i++) {
                    DocumentAttachment attachment = listCurrent.get(i);
                    File file = new File(attachment.getFilePath());
                    if (file.exists()) {
                        if (!file.delete()) {
                          LogManager.info(logTag, "Problemas na exclusão do arquivo de processamento do cliente");
                        }
                    }
                }
            
                viewModel.getAttachments().put(item.getDocumentType(), new ArrayList<>());
            }
            
            // If the fragment is detached by the time deletion ends, the UI refresh is skipped.
            Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> this.refreshAll());
            }
        }).start();
    }
    
    /**
     * Hides the progress indicator, then recomputes size and validity and redraws the cards from
     * the current map.
     */
    void refreshAll() {
        hideProgressDialog();
        refreshSize();
        updateValidity();
        adapter.setAttachments(viewModel.getAttachments());
    }
    
    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);
        // Redraws on becoming visible so that changes made to the shared map elsewhere are shown.
        if (isVisibleToUser) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
    
    @Override
    public void onAddCamera(DocumentAttachmentsCard card, DocumentItem item) {
        if (isSizeLimitReached()) {
            showLimitDialog();
            return;
        }
        // Without write-storage permission, the request is forwarded to the permission callbacks
        // and the camera is not launched. The user must tap again after granting it.
        if (permission.callbacks.PermissionManager.getInstance(getActivity()).hasPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            attachmentsCard = card;
            viewModel.setItem(item);
            CameraActivity_.createIntentBuilder(this).withQuality(90).withThreshold(842).startForResult(2);
        }
        else {
            permission.callbacks.PermissionManager.getInstance(getActivity()).getCallbacks().onSinglePermissionRequest(null, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }
    
    void refreshSize() {
        // Size is computed on a worker thread because it checks every file on disk. The result is
        // posted to the UI only while an activity is attached.
        Thread t = new Thread(() -> {
            long size = totalAttachmentSize();
            Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> showSize(size));
            }
        });
        t.start();
    }
    
    void showSize(long bytes) {
        // The bar gets truncated whole megabytes, while the text shows the exact formatted size in
        // bold through HTML.
        int m = (int) (bytes / 1024 / 1024);
        sizeProgressBar.setProgress(m);
        maxSizeText.setText(Html.fromHtml(
                getString(R.string.anexos_tamanho_maximo_mensagem,
                        "<b>" + UnitFormatter.formatBytes(bytes) + "</b>"
                )
        ));
    }

    /**
     * Mandatory items are always required. Otherwise the mask bits 1, 2 and 4 each tie the item to
     * one host flag, and the item is required when any of its bits matches a flag the host reports
     * as set. For example, a mask of 5 is required if hasCobranca or hasLimiteAjuste is true. The
     * host context must be a SolicitarLimiteActivity. With no context or a mask of 0, the result
     * is false.
     */
    public boolean isRequirementMet(DocumentItem item) {
        if (item.isMandatory()) {
            return true;
        }

        SolicitarLimiteActivity activity = (SolicitarLimiteActivity)getContext();
        if (activity != null && item.getMask() > 0) {

            boolean hasCobranca = (item.getMask() & 1) == 1;
            boolean hasPlano =  (item.getMask() & 2) == 2;
            boolean hasLimite =  (item.getMask() & 4) == 4;


            return (hasCobranca && activity.hasCobranca())
                    ||
                   (hasPlano && activity.hasPlanoPagamento())
                    ||
                   (hasLimite && activity.hasLimiteAjuste());
        }
        return false;
    }
}
