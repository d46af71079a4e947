/*
 * Binds the dynamic-offer summary screen onto OfertaDinamicaListFragment2 and moves its work
 * between threads. onViewChanged binds the list, the empty view and the loading image, then calls
 * setupList so the adapter exists before any rows arrive. loadOffers runs the parent's loading on
 * a background thread. That loading calls showOffers, which this class sends to the UI thread
 * before the parent replaces the adapter's rows. onCreate uses the same temporary notifier swap as
 * the other generated fragments.
 */
package br.com.fentanix.ionvendas.ofertadinamica.regraspendentes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter.oferta.ResumoOfertaAdapter;
import br.com.fentanix.ionvendas.view.EmptyView;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OfertaDinamicaResumoFragment extends OfertaDinamicaListFragment2 implements HasViews, OnViewChangedListener {

    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public OfertaDinamicaResumoFragment() {
        new HashMap<>();
    }

    public static Builder builder() {
        return new Builder();
    }

    private void init(Bundle savedInstanceState) {
        // Registers with the notifier that onCreate has just made current.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    // Runs the list update on the UI thread.
    @Override
    void showOffers(final ArrayList<ResumoOfertaAdapter.ResumoListRow> result) {

        // Posted with an empty id and zero delay.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {

                // The qualified super call reaches the parent implementation from inside the
                // anonymous Runnable instead of re-entering this override.
                OfertaDinamicaResumoFragment.super.showOffers(result);

            }
        }, 0);

    }

    // Loads the offers on a background thread.
    @Override
    void loadOffers() {

        // Task created with an empty id, zero delay and an empty serial.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {

                try {

                    // The parent's loadOffers ends by calling showOffers, which dispatches through
                    // the override above and so returns to the UI thread.
                    OfertaDinamicaResumoFragment.super.loadOffers();

                } catch (Throwable e) {

                    // Any Throwable raised while loading is handed to the thread's default
                    // uncaught-exception handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);

                }

            }
        });

    }

    /**
     * Own notifier active only during init and super.onCreate; the previous one is restored afterward.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if ((contentView = super.onCreateView(inflater, container, savedInstanceState)) == null) {
            // Inflated only when the parent's onCreateView returns no view.
            contentView = inflater.inflate(R.layout.fragment_pedido_oferta_dinamica_resumo, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        // Clears every view bound in onViewChanged along with contentView.
        listView = null;
        emptyView = null;
        imageLoading = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = (ListView) hasViews.internalFindViewById(R.id.listView);
        emptyView = (EmptyView) hasViews.internalFindViewById(R.id.emptyView);
        // Looked up without keeping the result.
        hasViews.internalFindViewById(R.id.emptyCombo);
        hasViews.internalFindViewById(R.id.frameComboItem);
        imageLoading = (ImageView) hasViews.internalFindViewById(R.id.imageLoading);
        // Called last because setupList uses listView, emptyView and imageLoading.
        setupList();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView;
        return view == null ? null : view.findViewById(id);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged once contentView can answer lookups.
        onViewChangedNotifier.notifyViewChanged(this);
    }

    public static class Builder extends FragmentBuilder<Builder, OfertaDinamicaListFragment2> {

        /**
         * Takes no arguments of its own; it passes on the builder's Bundle as it is.
         */
        public OfertaDinamicaListFragment2 build() {
            OfertaDinamicaResumoFragment fragment = new OfertaDinamicaResumoFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
