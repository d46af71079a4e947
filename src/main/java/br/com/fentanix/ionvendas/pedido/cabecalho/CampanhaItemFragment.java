/*
 * Sets up the campaign-item screen around CampanhaItemListFragment: it reads the arguments and any
 * saved state into the parent's fields, inflates the layout when the parent supplies no view,
 * binds the views and the hint's close button, and moves the parent's order-changing operations
 * onto BackgroundExecutor. onCreate runs initialize before the parent's onCreate, so the fields
 * are filled first. onViewCreated fires the injector, which calls onViewChanged, and that ends in
 * initViews. The Builder stores the three campaign objects under the same keys that lerArgumentos
 * and onSaveInstanceState use.
 */
package br.com.fentanix.ionvendas.pedido.cabecalho;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter5.CampanhaItemAdapter;
import br.com.fentanix.ionvendas.entity.CampanhaDesconto;
import br.com.fentanix.ionvendas.entity.ItemCampanha;
import br.com.fentanix.ionvendas.entity.ItemCampanhaSQP;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.libraries.ionviews.PinnedSectionListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The fields it fills and the methods it overrides are package-private in the parent, so this
 * class must stay in the same package for either to work.
 */
public final class CampanhaItemFragment extends CampanhaItemListFragment implements HasViews, OnViewChangedListener {
    /**
     * Collects this fragment as a view-change listener during onCreate and dispatches
     * onViewChanged to it once onViewCreated runs.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    /**
     * Root returned by onCreateView. internalFindViewById searches only inside it, so lookups
     * yield null before creation and after onDestroyView clears it.
     */
    private View rootView;

    public CampanhaItemFragment() {
        new HashMap<>();
    }

    /**
     * Callers chain the Builder setters and then call build to get a fragment with its arguments
     * attached.
     */
    public static CampanhaItemFragment.Builder novoBuilder() {
        return new CampanhaItemFragment.Builder();
    }

    /**
     * The listener is registered with whichever notifier onCreate has made current. Arguments are
     * read first and saved state second, so on recreation the saved values overwrite the original
     * arguments.
     */
    private void initialize(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        lerArgumentos();
        restaurarEstado(savedInstanceState);
    }

    /**
     * Each key is applied only when present, so a missing argument leaves its field untouched,
     * which is null on a fresh instance.
     */
    private void lerArgumentos() {
        Bundle arguments = this.getArguments();
        if (null != arguments) {
            if (arguments.containsKey("itemCampanha")) {
                this.campanhaDesconto = (CampanhaDesconto) arguments.getSerializable("itemCampanha");
            }

            if (arguments.containsKey("itemCampanhaManipular")) {
                this.itemCampanhaManipular = (ItemCampanha) arguments.getSerializable("itemCampanhaManipular");
            }

            if (arguments.containsKey("itemCampanhaSQP")) {
                this.itemCampanhaSQP = (ItemCampanhaSQP) arguments.getSerializable("itemCampanhaSQP");
            }

        }
    }

    /**
     * Runs only on recreation. Unlike lerArgumentos it assigns every field whether or not the key
     * exists, so an absent key sets the field to null. A non-null items makes initViews reuse the
     * list instead of loading the campaign again.
     */
    private void restaurarEstado(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.query = savedInstanceState.getString("mCurrentQuery");
            this.campanhaDesconto = (CampanhaDesconto) savedInstanceState.getSerializable("itemCampanha");
            this.itemCampanhaManipular = (ItemCampanha) savedInstanceState.getSerializable("itemCampanhaManipular");
            this.itemCampanhaSQP = (ItemCampanhaSQP) savedInstanceState.getSerializable("itemCampanhaSQP");

            this.itemManipulacao = (ItemCampanha) savedInstanceState.getSerializable("itemManipulacao");
            this.baseItemManipulacao = (CampanhaItemAdapter.SectionItem2) savedInstanceState.getSerializable("baseItemManipulacao");

            // The cast is unchecked: the element type is not verified and is taken to be what
            // onSaveInstanceState wrote.
            this.items = (ArrayList<CampanhaItemAdapter.SectionItem2>) savedInstanceState.getSerializable("items");
        }

    }

    @Override
    void aplicarDescontoPercentual(final double pct) {
        // Returns at once. The parent's implementation runs later on BackgroundExecutor and reads
        // itemManipulacao at that point, not at call time.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CampanhaItemFragment.super.aplicarDescontoPercentual(pct);
                } catch (Throwable e) {
                    // Any Throwable, including errors, goes to the default uncaught-exception
                    // handler, so a failure on the executor thread reaches app-wide crash handling
                    // instead of being lost with the task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void aplicarDescontoValor(final double value) {
        // Same background hand-off as the percentage discount. The parameter is final so the
        // anonymous task can capture it.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CampanhaItemFragment.super.aplicarDescontoValor(value);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void aplicarQuantidade(final double quantity) {
        // Same hand-off; the quantity is captured and applied to whatever itemManipulacao holds
        // when the task runs.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CampanhaItemFragment.super.aplicarQuantidade(quantity);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void descartarManipulacao() {
        // Discarding also runs in the background and reports failures through the same
        // uncaught-exception path.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CampanhaItemFragment.super.descartarManipulacao();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void aplicarCampanha() {
        // Reached from carregarItens. The campaign load therefore starts off the caller's thread,
        // after carregarItens has already returned true.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CampanhaItemFragment.super.aplicarCampanha();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void manipularItem(final ItemCampanha campanha) {
        // The item is captured as a final parameter, so a later tap cannot change which item this
        // task loads.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CampanhaItemFragment.super.manipularItem(campanha);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void salvarManipulacao() {
        // Saving runs in the background like the other operations, after the confirmation dialog
        // has closed.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CampanhaItemFragment.super.salvarManipulacao();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
        // The injector is made current only while initialising and running the parent onCreate, then the
        // previous one is put back. Nested fragments therefore do not leak their injector.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.injector);
        // Runs before super.onCreate, so arguments and restored fields are set before any of the
        // parent's onCreate logic, including service registration.
        this.initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * The fallback layout is inflated with attachToRoot false because the fragment manager
     * attaches the returned view itself.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_pedido_campanha_item, container, false);
        }

        return this.rootView;
    }

    /**
     * The view references are dropped after the parent's teardown, so the fragment does not hold a
     * dead hierarchy while it lives on. onViewChanged binds them again for the next view.
     */
    public void onDestroyView() {
        super.onDestroyView();
        this.rootView = null;
        this.listView = null;
        this.emptyView = null;
        this.campanhasItensListView = null;
        this.dicaView = null;
    }

    /**
     * Reached through the injector from onViewCreated, so rootView is already set. initViews runs
     * last because it reads dicaView, and getListView returns campanhasItensListView; both are
     * bound just above.
     */
    public void onViewChanged(HasViews finder) {
        this.listView = (ListView) finder.internalFindViewById(R.id.listView);
        this.emptyView = (EmptyView) finder.internalFindViewById(R.id.emptyView);
        this.campanhasItensListView = (PinnedSectionListView) finder.internalFindViewById(R.id.listViewCampanhasItens);
        this.dicaView = finder.internalFindViewById(R.id.viewDicaCarregarProduto);

        View ocultarDicaButton = finder.internalFindViewById(R.id.buttonCloseDica);

        // The close button is optional in the layout. Without it, the hint's visibility depends
        // only on the stored preference.
        if (ocultarDicaButton != null) {
            ocultarDicaButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ocultarDica();
                    }
                }
            );
        }


        this.initViews();
    }

    /**
     * Returns null instead of throwing when there is no view; the generic return type lets callers
     * skip the cast.
     */
    public <T extends View> T internalFindViewById(int id) {
        if (this.rootView == null) {
            return null;
        }

        return this.rootView.findViewById(id);
    }

    /**
     * Writes the keys restaurarEstado reads. The parent call runs first and also saves the service
     * state into the same bundle; null fields are stored as null entries.
     */
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mCurrentQuery", this.query);
        outState.putSerializable("itemCampanha", this.campanhaDesconto);
        outState.putSerializable("itemCampanhaManipular", this.itemCampanhaManipular);
        outState.putSerializable("itemCampanhaSQP", this.itemCampanhaSQP);

        outState.putSerializable("itemManipulacao", this.itemManipulacao);
        outState.putSerializable("baseItemManipulacao", this.baseItemManipulacao);

        // Saving the built list lets a recreated fragment show it at once without reloading the
        // campaign.
        outState.putSerializable("items", this.items);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Dispatching here, after the parent has handled the new view, triggers onViewChanged and
        // through it initViews.
        this.injector.notifyViewChanged(this);
    }

    /**
     * Arguments accumulate in the inherited args bundle. build is typed to the parent, but the
     * instance is always this subclass, so background dispatch and view binding apply.
     */
    public static class Builder extends org.androidannotations.api.builder.FragmentBuilder<CampanhaItemFragment.Builder, CampanhaItemListFragment> {

        public Builder() {
        }

        /**
         * Arguments go in through setArguments so they outlive recreation. lerArgumentos reads them again
         * with the same keys.
         */
        public CampanhaItemListFragment build() {
            CampanhaItemFragment fragment = new CampanhaItemFragment();
            fragment.setArguments(this.args);

            return fragment;
        }

        /**
         * Stored under the key that lerArgumentos and restaurarEstado map to campanhaDesconto.
         */
        public CampanhaItemFragment.Builder setCampanhaDesconto(CampanhaDesconto campanhaDesconto) {
            this.args.putSerializable("itemCampanha", campanhaDesconto);
            return this;
        }

        /**
         * Fills itemCampanhaManipular, the item that onCampanhaLoadFinished locates and opens
         * after loading. itemManipulacao is set only by the row callbacks.
         */
        public CampanhaItemFragment.Builder setItemManipulacao(ItemCampanha itemCampanha) {
            this.args.putSerializable("itemCampanhaManipular", itemCampanha);
            return this;
        }

        /**
         * Passed through to the service together with the campaign when the items are loaded.
         */
        public CampanhaItemFragment.Builder setItemCampanhaSQP(ItemCampanhaSQP itemCampanhaSQP) {
            this.args.putSerializable("itemCampanhaSQP", itemCampanhaSQP);
            return this;
        }
    }
}
