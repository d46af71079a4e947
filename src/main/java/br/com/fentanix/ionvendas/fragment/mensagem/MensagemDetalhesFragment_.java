/*
 * Concrete detail fragment that binds MessageDetailFragment to its views and threads. loadMessage
 * runs the parent load on a background executor, while showMessage and markAsRead are routed to
 * the UI thread, markAsRead with a 2000 ms delay. During onCreate this fragment registers as
 * listener on its own helper. onViewCreated then fires onViewChanged, which binds the view fields
 * and calls setupViews. onDestroyView clears every bound view, and Builder creates instances with
 * the argument bundle attached.
 */
package br.com.fentanix.ionvendas.fragment.mensagem;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.system.messages.Message;
import br.com.fentanix.libraries.ionviews.ExpandablePanel;
import br.com.fentanix.libraries.ionviews.ViewGroupDynamic;

import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.xip.errorview.ErrorView;

public final class MensagemDetalhesFragment_
        extends MessageDetailFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Root returned by onCreateView. internalFindViewById searches inside it and returns null once
     * onDestroyView has cleared it.
     */
    private View rootView;
    /**
     * Notifier made current during onCreate, so this fragment's registration as the view-changed
     * listener lands in this helper.
     */
    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    public MensagemDetalhesFragment_() {
        new HashMap<Class<?>, Object>();
    }

    public static Builder builder() {
        return new Builder();
    }

    private void injectBundle(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    void loadMessage(final String messageId) {
        // The parent load calls MessageService synchronously, so it runs off the UI thread. Its
        // call to showMessage comes back through the override below onto the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    MensagemDetalhesFragment_.super.loadMessage(messageId);
                } catch (Throwable e) {
                    // A failure is passed to the default uncaught-exception handler with the
                    // current background thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    void showMessage(final Message message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MensagemDetalhesFragment_.super.showMessage(message);
            }
        }, 0L);
    }

    @Override
    void markAsRead() {
        // The 2000 ms delay keeps the message on screen for two seconds before its status is
        // stored as LIDA. The parent re-checks isAdded and message when it runs, so a fragment
        // detached in the meantime does nothing.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MensagemDetalhesFragment_.super.markAsRead();
            }
        }, 2000L);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier around injectBundle makes the static registration target this
        // fragment's helper. The previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(helper);
        injectBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        rootView =
                super.onCreateView(inflater, container, savedInstanceState);
        // When the parent supplies no view, the received-message detail layout is inflated.
        // attachToRoot is false because the fragment manager adds the view itself.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mensagem_recebida_detalhes, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        webView = null;
        errorView = null;
        expandablePanel = null;
        expandButton = null;
        attachmentsList = null;
        attachmentsCount = null;
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Each lookup goes through internalFindViewById on rootView. The fields must be set before
        // setupViews, which uses errorView, webView, expandablePanel and expandButton.
        webView = (WebView) finder.internalFindViewById(R.id.webView);
        errorView = (ErrorView) finder.internalFindViewById(R.id.emptyView);
        expandablePanel = (ExpandablePanel) finder.internalFindViewById(R.id.expandablePanel);
        expandButton = (Button) finder.internalFindViewById(R.id.expand);
        attachmentsList = (ViewGroupDynamic) finder.internalFindViewById(R.id.listView);
        attachmentsCount = (TextView) finder.internalFindViewById(R.id.textViewCountAnexos);
        setupViews();
    }

    @SuppressWarnings({"unchecked", "TypeParameterUnusedInFormals"})
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after onCreateView has set rootView, so the lookups find the
        // inflated views.
        helper.notifyViewChanged(this);
    }

    public static class Builder extends FragmentBuilder<Builder, MessageDetailFragment> {

        /**
         * Returns the concrete subclass typed as MessageDetailFragment, with the arguments
         * gathered by FragmentBuilder.
         */
        public MessageDetailFragment build() {
            MensagemDetalhesFragment_ fragment_ = new MensagemDetalhesFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
