/*
 * Concrete subclass of ClienteAnexosFragment that binds the attachment views, routes work between
 * threads and carries attachment state across recreation, using AndroidAnnotations' view-change
 * notifier. updateTotal and clearDocument run their base versions on a background executor, while
 * refreshAfterClear and showTotalSize are posted to the main thread. onViewChanged binds the
 * document list, empty view, size progress bar, size text and hint, wires the close button to
 * hideHint, and then calls initValidation. The attachments map, the pending item and attachment,
 * and the waiting-for-file flag are saved and restored under matching keys.
 */
package br.com.fentanix.ionvendas.cliente.cadastro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.DocumentAttachment;
import br.com.fentanix.ionvendas.entity.DocumentItem;
import br.com.fentanix.ionvendas.view.EmptyView;

import com.daimajia.numberprogressbar.NumberProgressBar;

import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DocumentAttachmentsFragment extends ClienteAnexosFragment implements HasViews, OnViewChangedListener {

    /**
     * Root view from onCreateView. internalFindViewById searches only inside it.
     */
    private View contentView;

    /**
     * Per-instance notifier. onCreate installs it while init registers this fragment, and
     * onViewCreated fires it.
     */
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public DocumentAttachmentsFragment() {
        new HashMap<>();
    }

    public static Builder builder() {
        return new Builder();
    }

    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restoreSavedInstanceState(savedInstanceState);
    }

    private void restoreSavedInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        // The keys read here must match the ones written in onSaveInstanceState, or restored fields come back null
        // or false.
        attachmentsByType = (HashMap) savedInstanceState.getSerializable("docMap");
        pendingItem = (DocumentItem) savedInstanceState.getSerializable("documentItemSelected");
        pendingAttachment = (DocumentAttachment) savedInstanceState.getSerializable("documentModelSelected");
        // All four values are set before super.onCreate runs, because onCreate calls init first.
        waitingFile = savedInstanceState.getBoolean("pickFromGallery");
    }

    // Executa em segundo plano
    @Override
    void updateTotal() {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // The base work runs off the main thread, and any throwable goes to the
                    // default uncaught-exception handler.
                    DocumentAttachmentsFragment.super.updateTotal();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    // Executa em segundo plano
    @Override
    void clearDocument(DocumentItem item) {
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // item is captured by the task, so the base clears exactly the item passed in,
                    // even though it runs later.
                    DocumentAttachmentsFragment.super.clearDocument(item);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    // Executa na thread de interface
    @Override
    void refreshAfterClear(DocumentItem item) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // Runs the base refresh on the main thread, where views may be changed.
                DocumentAttachmentsFragment.super.refreshAfterClear(item);
            }
        }, 0L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in for init and the base onCreate, then the previous one is put back,
        // so nested fragments keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    // Executa na thread de interface
    @Override
    void showTotalSize(long size) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // size is captured, and the base shows it on the main thread.
                DocumentAttachmentsFragment.super.showTotalSize(size);
            }
        }, 0L);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if ((contentView = super.onCreateView(inflater, container, savedInstanceState)) == null) {
            // Used only when the base creates no view. It is not attached to container here.
            contentView = inflater.inflate(R.layout.fragment_documents_anexos, container, false);
        }
        return contentView;
    }

    /**
     * View references are cleared once the view is destroyed, so the fragment holds no stale
     * views; v returns null until onCreateView runs again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        listView = null;
        emptyView = null;
        progressBar = null;
        sizeText = null;
        hintView = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = (ListView) hasViews.internalFindViewById(R.id.listViewDocumentos);
        emptyView = (EmptyView) hasViews.internalFindViewById(R.id.emptyView);
        progressBar = (NumberProgressBar) hasViews.internalFindViewById(R.id.progressBarSizeAnexos);
        sizeText = (TextView) hasViews.internalFindViewById(R.id.textTamanhoMaximo);
        hintView = hasViews.internalFindViewById(R.id.viewDicaExcluirAnexo);
        View closeHintButton = hasViews.internalFindViewById(R.id.buttonCloseDica);
        // A layout without the close button gets no listener.
        if (closeHintButton != null) {
            closeHintButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DocumentAttachmentsFragment.this.hideHint();
                }
            });
        }
        // initValidation runs only after every view field has been bound.
        initValidation();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView;
        // A null root yields null, so lookups after onDestroyView do not throw.
        return view == null ? null : view.findViewById(id);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These key names must stay identical to the ones in restoreSavedInstanceState. A null
        // field is stored as null.
        outState.putSerializable("docMap", attachmentsByType);
        outState.putSerializable("documentItemSelected", pendingItem);
        outState.putSerializable("documentModelSelected", pendingAttachment);
        outState.putBoolean("pickFromGallery", waitingFile);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged once contentView is set.
        viewNotifier.notifyViewChanged(this);
    }

    public static class Builder extends org.androidannotations.api.builder.FragmentBuilder<Builder, ClienteAnexosFragment> {
        /**
         * Returns the subclass so the threading overrides apply to any fragment built this way.
         * args become its arguments.
         */
        public ClienteAnexosFragment build() {
            DocumentAttachmentsFragment fragment = new DocumentAttachmentsFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
