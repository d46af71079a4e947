/*
 * Final subclass of HistoricoVendaFragment that adds view binding and thread dispatch to the list
 * page. Some overridden methods post the superclass call to the UI thread through
 * UiThreadExecutor.runTask with no delay. Others run it on BackgroundExecutor and pass any
 * Throwable to the default uncaught-exception handler. Binding works in two steps: onCreate makes
 * bindingScope the current notifier while this fragment registers itself, and onViewCreated fires
 * it, so onViewChanged looks up listContainer and filterManager in rootView. onDestroyView drops
 * those view references again, and Builder creates instances carrying their arguments.
 */
package br.com.fentanix.ionvendas.fragment.pedido.itens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.AssociationRuleRecommendation;
import br.com.fentanix.ionvendas.entity.LayoutConfiguration;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.entity.ProdutoDadosAdic;
import br.com.fentanix.ionvendas.view.FilterManagerView;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HistoricoVendaFragment_ extends HistoricoVendaFragment implements HasViews, OnViewChangedListener {

    /**
     * Assigned in onCreateView and cleared in onDestroyView; internalFindViewById returns null
     * while it is null.
     */
    private View rootView;
    /**
     * Per-instance notifier that collects the view listeners registered during onCreate and is
     * fired in onViewCreated.
     */
    private final OnViewChangedNotifier bindingScope = new OnViewChangedNotifier();

    public HistoricoVendaFragment_() {
        new HashMap<>();
    }

    /**
     * The builder returns this subclass typed as HistoricoVendaFragment, so callers get the
     * binding and threading behaviour.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    private void registerBindings(Bundle data) {
        // Registers with whichever notifier is current, which during onCreate is this instance's
        // bindingScope; data is not used.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    protected void setupLayout(LayoutConfiguration configuration) {
        // The superclass layout setup runs on the UI thread instead of the caller's thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HistoricoVendaFragment_.super.setupLayout(configuration);
            }
        }, 0L);
    }

    @Override
    protected void openItemForManipulation(Class<?> type, Integer id, Integer page, String name, Integer limit, double price, boolean flag, String query) {
        // The manipulation screen is opened from the UI thread, whatever thread called this.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HistoricoVendaFragment_.super.openItemForManipulation(type, id, page, name, limit, price, flag, query);
            }
        }, 0L);
    }

    @Override
    protected void reloadRecommendations() {
        // The recommendation reload runs off the UI thread, and its result comes back through
        // onRecommendationsLoaded, which is posted to the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    HistoricoVendaFragment_.super.reloadRecommendations();
                } catch (Throwable e) {
                    // A failure in the background task is handed to the process-wide default
                    // handler, so it is reported as an uncaught exception and not lost inside the
                    // executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void requestShareImage(Produto produto) {
        // Preparing the share image runs in the background, while shareImageFile, which sends it,
        // is posted to the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    HistoricoVendaFragment_.super.requestShareImage(produto);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void onRecommendationsLoaded(List<AssociationRuleRecommendation> recommendations, Exception error) {
        // Delivers the recommendations or the error to the superclass on the UI thread, so it can
        // update views.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HistoricoVendaFragment_.super.onRecommendationsLoaded(recommendations, error);
            }
        }, 0L);
    }

    @Override
    public void onOfertaChanged() {
        // Offer changes are handled on the UI thread even when they are signalled from another
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HistoricoVendaFragment_.super.onOfertaChanged();
            }
        }, 0L);
    }

    @Override
    protected void shareImageFile(Produto produto, String filter) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HistoricoVendaFragment_.super.shareImageFile(produto, filter);
            }
        }, 0L);
    }

    @Override
    protected void cancelCampaigns() {
        // Cancelling campaigns runs in the background, with errors handed to the default handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    HistoricoVendaFragment_.super.cancelCampaigns();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void openDadosAdicionais(ProdutoDadosAdic dados) {
        // Opening the additional data runs on the UI thread; openDadosAdicionaisFromDb does the
        // database read in the background first.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HistoricoVendaFragment_.super.openDadosAdicionais(dados);
            }
        }, 0L);
    }

    @Override
    public void onCreate(Bundle data) {
        // The notifier is swapped only while this fragment registers and the superclass creates
        // itself, then the previous one is restored, so listeners registered elsewhere are not
        // collected by this fragment.
        OnViewChangedNotifier previousBindingScope = OnViewChangedNotifier.replaceNotifier(bindingScope);
        registerBindings(data);
        super.onCreate(data);
        OnViewChangedNotifier.replaceNotifier(previousBindingScope);
    }

    @Override
    protected void processItemManipulation(Object protocol, Integer codigo, Integer sequencia, String codembalagem, Integer sequenciaOferta, double qtdeExibicao, boolean isNeedReset, boolean unlockAllQuants, String jsonCodigosPrecoEspecial) {
        // Item manipulation runs off the UI thread, and any exception in it is passed to the
        // default handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    HistoricoVendaFragment_.super.processItemManipulation(protocol, codigo, sequencia, codembalagem, sequenciaOferta, qtdeExibicao, isNeedReset, unlockAllQuants, jsonCodigosPrecoEspecial);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle data) {
        // The superclass may provide the view; if it returns null, the page layout is inflated
        // here.
        rootView = super.onCreateView(inflater, container, data);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_pedido_mix_list_page, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These references are cleared after the superclass teardown has run, so that teardown
        // still sees them, and destroyed views are not kept.
        rootView = null;
        listContainer = null;
        filterManager = null;
    }

    @Override
    protected void openDadosAdicionaisFromDb(int type, String message) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    HistoricoVendaFragment_.super.openDadosAdicionaisFromDb(type, message);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void reloadItems() {
        // The item reload runs on the background executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    HistoricoVendaFragment_.super.reloadItems();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Both lookups search rootView and yield null if the layout lacks the id; the casts fail
        // if the found views have other types.
        listContainer = (FrameLayout) finder.internalFindViewById(R.id.viewContent);
        filterManager = (FilterManagerView) finder.internalFindViewById(R.id.linearRemoverFiltros);
        applyThemeColor();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups made before onCreateView or after onDestroyView get null.
        if (rootView == null) {
            return null;
        }
        // The unchecked cast means a caller that asks for the wrong view type gets a
        // ClassCastException where it uses the result.
        @SuppressWarnings("unchecked")
        T view = (T) rootView.findViewById(id);
        return view;
    }

    @Override
    protected void resetSearch(boolean visible) {
        // Resetting the search touches views, so it is posted to the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HistoricoVendaFragment_.super.resetSearch(visible);
            }
        }, 0L);
    }

    @Override
    protected void onFiltersActiveChanged(final boolean visible) {
        // A change in active filters is applied on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HistoricoVendaFragment_.super.onFiltersActiveChanged(visible);
            }
        }, 0L);
    }

    @Override
    public void onViewCreated(View view, Bundle data) {
        super.onViewCreated(view, data);
        // This runs after the superclass has finished with the view and fires onViewChanged for
        // the listeners collected in onCreate.
        bindingScope.notifyViewChanged(this);
    }

    public static class Builder extends FragmentBuilder<Builder, HistoricoVendaFragment> {

        public HistoricoVendaFragment build() {
            HistoricoVendaFragment_ fragment = new HistoricoVendaFragment_();
            // Attaches the arguments collected by FragmentBuilder before the fragment is returned.
            fragment.setArguments(args);
            return fragment;
        }
    }
}
