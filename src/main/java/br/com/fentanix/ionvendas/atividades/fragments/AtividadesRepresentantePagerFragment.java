/*
 * Subclass of SaldoRepresentanteFragment that inflates the representative pager layout, binds the
 * balance, seller and títulos views, and moves loadSaldo onto a background thread. onCreate
 * installs this instance's OnViewChangedNotifier while init registers the fragment. Then
 * onViewCreated triggers onViewChanged, which looks up each view through internalFindViewById and
 * calls setupTitulos. setupTitulos calls loadSaldo, which here runs the base work on
 * BackgroundExecutor; the base code posts its view updates to the main handler. onDestroyView
 * nulls the view fields so they are bound again with the next view.
 */
package br.com.fentanix.ionvendas.atividades.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.ViewGroupDynamic;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

public final class AtividadesRepresentantePagerFragment extends SaldoRepresentanteFragment implements HasViews, OnViewChangedListener {
    /**
     * Root view from onCreateView; view lookups search only inside it.
     */
    private View contentView;
    /**
     * Per-instance notifier made current during onCreate so this fragment's registration lands on
     * it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public AtividadesRepresentantePagerFragment() {
        new HashMap<>();
    }

    public static Builder builder() {
        return new Builder();
    }

    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    // Loads the balance on a background thread.
    @Override
    void loadSaldo() {
        // The base loadSaldo reads through VendedorBll and ClienteTituloBll, so it runs off the
        // main thread here; the base code posts the view updates back itself.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AtividadesRepresentantePagerFragment.super.loadSaldo();
                } catch (Throwable e) {
                    // Worker-thread exceptions go to the default uncaught handler rather than
                    // staying in the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap wraps init and super.onCreate so the listener registers on this notifier; the
        // previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates this fragment's layout only when the parent returns no view.
        if ((contentView = super.onCreateView(inflater, container, savedInstanceState)) == null) {
            contentView = inflater.inflate(R.layout.fragment_atividades_representante_pager, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields after base teardown; onViewChanged refills them for a new view.
        contentView = null;
        textViewSaldoCC = null;
        textViewLimiteCredito = null;
        textViewSaldoDisponivel = null;
        textViewVendedorNome = null;
        textViewCodigoDistribuicao = null;
        textViewVendedorTipo = null;
        viewContainerTitulos = null;
        cardTitulos = null;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        textViewSaldoCC = (TextViewIon) hasViews.internalFindViewById(R.id.textViewSaldoCCRCA);
        textViewLimiteCredito = (TextViewIon) hasViews.internalFindViewById(R.id.textViewLimCreditoRCA);
        textViewSaldoDisponivel = (TextViewIon) hasViews.internalFindViewById(R.id.textViewSaldoDisponivelRCA);
        textViewVendedorNome = (TextViewIon) hasViews.internalFindViewById(R.id.textViewVendedorNome);
        textViewCodigoDistribuicao = (TextViewIon) hasViews.internalFindViewById(R.id.textViewVendedorCodigoDistribuicao);
        textViewVendedorTipo = (TextViewIon) hasViews.internalFindViewById(R.id.textViewVendedorTipo);
        TextViewIon textViewVendedorSupervisor = (TextViewIon) hasViews.internalFindViewById(R.id.textViewVendedorSupervisor);
        viewContainerTitulos = (ViewGroupDynamic) hasViews.internalFindViewById(R.id.viewContainerTitulos);
        // Kept as a plain View, since setupTitulos only changes its visibility.
        cardTitulos = hasViews.internalFindViewById(R.id.cardTitulos);
        // Runs after all lookups, because setupTitulos may hide cardTitulos and loadSaldo then
        // fills the text views.
        setupTitulos();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView;
        // Null before onCreateView and after onDestroyView.
        return view == null ? null : view.findViewById(id);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies registered listeners, this fragment included, once the base onViewCreated is
        // done.
        onViewChangedNotifier.notifyViewChanged(this);
    }

    public static class Builder extends FragmentBuilder<Builder, SaldoRepresentanteFragment> {
        /**
         * Returns this subclass as the base type, with the builder's arguments set.
         */
        public SaldoRepresentanteFragment build() {
            AtividadesRepresentantePagerFragment fragment = new AtividadesRepresentantePagerFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
