/*
 * Binds the general gift-detail views and moves four inherited operations of
 * PedidoBrindeDetalheGeralFragment onto a background executor. In onCreate the fragment installs
 * its own OnViewChangedNotifier and registers itself with it. It then reads the Brinde from its
 * arguments and restores the saved search query. onViewCreated fires that notifier, so
 * onViewChanged looks up every view under rootView, wires the close-tip button and calls
 * initViews. onDestroyView drops all view references. The nested Builder stores the Brinde under
 * the same "brinde" key that loadBrindeArgument reads.
 */
package br.com.fentanix.ionvendas.pedidobrinde.detalhe;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.Brinde;
import br.com.fentanix.ionvendas.entity.ItemBrinde;
import br.com.fentanix.ionvendas.view.EmptyView;
import br.com.fentanix.ionvendas.view.ImageButtonIon;
import br.com.fentanix.ionvendas.view.LinearLayoutIon;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import com.daimajia.numberprogressbar.NumberProgressBar;

import java.util.HashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BrindeDetalheGeralFragment extends br.com.fentanix.ionvendas.pedidobrinde.detalhe.PedidoBrindeDetalheGeralFragment implements HasViews, OnViewChangedListener {

    /**
     * Root of the inflated hierarchy and the only view internalFindViewById searches; it is set in
     * onCreateView and cleared in onDestroyView.
     */
    private View rootView;
    /**
     * Per-fragment notifier that holds the listeners registered during onCreate until
     * onViewCreated fires it.
     */
    private final OnViewChangedNotifier binder = new OnViewChangedNotifier();

    /**
     * Constructor
     */
    public BrindeDetalheGeralFragment() {
        new HashMap<>();
    }

    /**
     * @return builder for the current fragment
     */
    public static Builder newFragment() {
        return new Builder();
    }

    private void initFromState(final Bundle savedInstanceState) {
        // Registers with whichever notifier is current; onCreate has just swapped binder in, so
        // this fragment lands in its own binder.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadBrindeArgument();
        restoreQuery(savedInstanceState);
    }

    private void loadBrindeArgument() {
        final Bundle args = getArguments();
        // Without arguments or without the key, brinde keeps its previous value instead of
        // becoming null.
        if (args != null && args.containsKey("brinde")) {
            brinde = (Brinde) args.getSerializable("brinde");
        }
    }

    private void restoreQuery(final Bundle savedInstanceState) {
        // Null on a first creation, so query is left as it was.
        if (savedInstanceState == null) {
            return;
        }
        query = savedInstanceState.getString("mCurrentQuery");
    }

    @Override
    void updateItemQuantity(final double quantity, final ItemBrinde item) {
        // Returns to the caller at once; the inherited update runs later on the background
        // executor, so its effects are not visible right after this call.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    BrindeDetalheGeralFragment.super.updateItemQuantity(quantity, item);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void selectItem(final ItemBrinde item) {
        // Same background hand-off as updateItemQuantity, applied to the inherited selection.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    BrindeDetalheGeralFragment.super.selectItem(item);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void checkPresentation() {
        // Same background hand-off, applied to the inherited presentation check.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    BrindeDetalheGeralFragment.super.checkPresentation();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void saveManipulacao() {
        // Same background hand-off, applied to the inherited save.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    BrindeDetalheGeralFragment.super.saveManipulacao();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Swaps binder in so that registrations made while it is installed go to this fragment;
        // the earlier notifier is restored afterwards so later objects do not register into
        // binder.
        final OnViewChangedNotifier originalInjector = OnViewChangedNotifier.replaceNotifier(binder);
        // Runs before the inherited onCreate so that brinde and query are already set when it
        // runs.
        this.initFromState(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(originalInjector);
    }

    /**
     * @return the main view for this fragment
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // When the inherited onCreateView supplies no view, the fixed layout is inflated with
        // attachToRoot false, because the fragment host attaches the view itself.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_pedido_brinde_detalhes_geral, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing every bound view keeps the destroyed hierarchy from being held by the fragment;
        // onViewChanged binds them again for the next view.
        rootView = null;
        listView = null;
        emptyView = null;
        brindeLayout = null;
        descricaoText = null;
        brindeTitleText = null;
        progressBar = null;
        textBrindeEscolhaAte = null;
        textFaixa = null;
        layoutFaixa = null;
        dicaProduto = null;
        imageButton = null;
        layoutPercentual = null;
        textSkuMinimo = null;
        layoutSkuMinimo = null;
    }

    @Override
    public void onViewChanged(final HasViews finder) {
        // Each lookup goes through internalFindViewById, so an id absent from the layout leaves
        // its field null.
        listView = (ListView) finder.internalFindViewById(R.id.listView);
        emptyView = (EmptyView) finder.internalFindViewById(R.id.emptyView);
        brindeLayout = (LinearLayout) finder.internalFindViewById(R.id.linhaDescricao);
        descricaoText = (TextViewIon) finder.internalFindViewById(R.id.textViewDescricao);
        brindeTitleText = (TextViewIon) finder.internalFindViewById(R.id.textViewPercentual);
        progressBar = (NumberProgressBar) finder.internalFindViewById(R.id.progressBarQtde);
        textBrindeEscolhaAte = (TextViewIon) finder.internalFindViewById(R.id.textViewDisponivel);
        textFaixa = (TextViewIon) finder.internalFindViewById(R.id.textViewFaixaAtual);
        layoutFaixa = finder.internalFindViewById(R.id.containerFaixaAtual);
        dicaProduto = finder.internalFindViewById(R.id.viewDicaCarregarBrinde);
        imageButton = (ImageButtonIon) finder.internalFindViewById(R.id.buttonCloseDica);
        layoutPercentual = (LinearLayoutIon) finder.internalFindViewById(R.id.containerPercentuais);
        textSkuMinimo = (TextViewIon) finder.internalFindViewById(R.id.textViewSKU);
        layoutSkuMinimo = finder.internalFindViewById(R.id.trLinhaQuantidadeSKU);
        {
            ImageButton impl = imageButton;
            // The click listener is wired only when the close button exists in the inflated
            // layout.
            if (impl != null) {
                impl.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(final View view) {
                        hideDica();
                    }
                });
            }
        };
        // Called last, after every field is bound, because the inherited setup works with these
        // views.
        this.initViews();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(final int id) {
        // Null before onCreateView and after onDestroyView, so lookups outside the view's lifetime
        // yield null instead of throwing.
        if (rootView == null) {
            return null;
        }
        return (T) rootView.findViewById(id);
    }

    /**
     * Save instance state
     */
    @Override
    public void onSaveInstanceState(final Bundle saveState) {
        super.onSaveInstanceState(saveState);
        // Stored under the key that restoreQuery reads back on re-creation.
        saveState.putString("mCurrentQuery", query);
    }

    /**
     * On view created, call super and bind views.
     */
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Once the view exists, this fires onViewChanged on the listeners registered in onCreate,
        // which here is this fragment.
        binder.notifyViewChanged(this);
    }

    /**
     * Builder for fragment BrindeDetalheGeralFragment
     */
    public static class Builder extends FragmentBuilder<Builder, br.com.fentanix.ionvendas.pedidobrinde.detalhe.PedidoBrindeDetalheGeralFragment> {

        /**
         * Stored under "brinde", the key loadBrindeArgument reads, so the Brinde reaches the
         * fragment through its arguments.
         */
        public Builder withBrinde(final Brinde value) {
            args.putSerializable("brinde", value);
            return this;
        }

        /**
         * Build fragment
         *
         * @return the new fragment
         */
        @Override
        public br.com.fentanix.ionvendas.pedidobrinde.detalhe.PedidoBrindeDetalheGeralFragment build() {
            // Builds the subclass that carries the view binding above, typed as the base fragment.
            final BrindeDetalheGeralFragment fragment = new BrindeDetalheGeralFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
