/*
 * Binds the layout views of the client main-details screen to the fields of
 * ClienteDetalhesPrincipalFragment through the AndroidAnnotations notifier classes, and ties that
 * binding to the fragment lifecycle. onCreate registers this fragment with its own viewBinder.
 * onCreateView inflates fragment_cliente_resumo_dados_pager into rootView. onViewCreated notifies
 * viewBinder, which calls onViewChanged, and onViewChanged finds each view through
 * internalFindViewById. onDestroyView clears rootView and every bound field, and populate2 is
 * overridden to run the parent version as a task on the UI thread.
 */
package br.com.fentanix.ionvendas.cliente.resumo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.view.ImageViewStatusCliente;
import br.com.fentanix.ionvendas.view.SignatureView;
import br.com.fentanix.ionvendas.view.ViewLabelValue;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

public final class ClienteDetalhesPrincipalPagerFragment extends ClienteDetalhesPrincipalFragment implements HasViews, OnViewChangedListener {

    /** Cache of the children views */
    private View rootView;

    /**
     * Injects views in the current fragment.
     */
    @Override
    public void onViewChanged(HasViews finder) {

        // Every lookup goes through internalFindViewById, so a field ends up null if its id is
        // absent from the inflated layout or if rootView is not set yet.
        textViewCodCli = (TextViewIon) finder.internalFindViewById(R.id.textViewCodCli);
        textViewRazaoSocial = (TextViewIon) finder.internalFindViewById(R.id.textViewRazaoSocial);
        textViewNomeFantasia = (TextViewIon) finder.internalFindViewById(R.id.textViewNomeFantasia);
        textViewCgc = (TextViewIon) finder.internalFindViewById(R.id.textViewCgc);
        textViewInscricaoEstadual = (TextViewIon) finder.internalFindViewById(R.id.textViewInscricaoEstadual);
        viewLabelValueEmail = (ViewLabelValue) finder.internalFindViewById(R.id.viewLabelValueEmail);
        viewLabelValueEmailNfe = (ViewLabelValue) finder.internalFindViewById(R.id.viewLabelValueEmailNfe);
        textViewRamoAtividade = (TextViewIon) finder.internalFindViewById(R.id.textViewRamoAtividade);
        textViewObservacoes = (TextViewIon) finder.internalFindViewById(R.id.textViewObservacoes);
        textViewSimplesNacional = (TextViewIon) finder.internalFindViewById(R.id.textViewSimplesNacional);
        textViewContribuinte = (TextViewIon) finder.internalFindViewById(R.id.textViewContribuinte);
        linearLayoutTelefones = (LinearLayout) finder.internalFindViewById(R.id.linearLayoutTelefones);
        linhaNomeFantasia = (LinearLayout) finder.internalFindViewById(R.id.linhaNomeFantasia);
        textViewPlanoPagamento = (TextViewIon) finder.internalFindViewById(R.id.textViewPlanoPagamento);
        textViewPlanoPagamentoEtico = (TextViewIon) finder.internalFindViewById(R.id.textViewPlanoPagamentoEtico);
        textViewPlanoPagamentoGenerico = (TextViewIon) finder.internalFindViewById(R.id.textViewPlanoPagamentoGenerico);
        textViewCobranca = (TextViewIon) finder.internalFindViewById(R.id.textViewCobranca);
        contentAssinaturaCliente = (SignatureView) finder.internalFindViewById(R.id.contentAssinaturaCliente);
        // These three rows stay typed as plain View because populate2 only changes their
        // visibility.
        linhaPlanoPagamento = finder.internalFindViewById(R.id.linhaPlanoPagamento);
        linhaPlanoPagamentoEtico = finder.internalFindViewById(R.id.linhaPlanoPagamentoEtico);
        linhaPlanoPagamentoGenerico = finder.internalFindViewById(R.id.linhaPlanoPagamentoGenerico);
        colorImageView = (ImageViewStatusCliente) finder.internalFindViewById(R.id.colorImageView);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged only now, after rootView exists; an earlier binding would find
        // nothing, because internalFindViewById returns null while rootView is null.
        viewBinder.notifyViewChanged(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the static current notifier for viewBinder, so the registration in
        // bindLifecycle goes to this fragment's own binder. The previous notifier is put back
        // after super.onCreate.
        OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(viewBinder);
        bindLifecycle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjector);
    }

    /**
     * Inflates the view for the fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the view only if super didn't return one yet.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // A view returned by super takes precedence. The layout is inflated only when super
        // returns null, with attachToRoot false, because the fragment framework adds the view to
        // the container itself.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_cliente_resumo_dados_pager, container, false);
        }
        return rootView;
    }

    /**
     * Looks for the view
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when rootView is null. The
        // cast to T is unchecked, so the caller's expected type must match the real view.
        return (rootView == null) ? null : (T) rootView.findViewById(id);
    }

    /**
     * Releases references.
     */
    @Override
    public void onDestroyView() {
        // Dropping these references after the view is destroyed keeps the fragment, which can
        // outlive its view, from holding on to the old view tree.
        super.onDestroyView();
        rootView = null;
        textViewCodCli = null;
        textViewRazaoSocial = null;
        textViewNomeFantasia = null;
        textViewCgc = null;
        textViewInscricaoEstadual = null;
        viewLabelValueEmail = null;
        viewLabelValueEmailNfe = null;
        textViewRamoAtividade = null;
        textViewObservacoes = null;
        textViewSimplesNacional = null;
        textViewContribuinte = null;
        linearLayoutTelefones = null;
        linhaNomeFantasia = null;
        textViewPlanoPagamento = null;
        textViewPlanoPagamentoEtico = null;
        textViewPlanoPagamentoGenerico = null;
        textViewCobranca = null;
        contentAssinaturaCliente = null;
        linhaPlanoPagamento = null;
        linhaPlanoPagamentoEtico = null;
        linhaPlanoPagamentoGenerico = null;
        colorImageView = null;
    }

    private void bindLifecycle(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * There is one binder per fragment instance. It holds the listener registered in onCreate and
     * is notified in onViewCreated.
     */
    private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();

    public ClienteDetalhesPrincipalPagerFragment() {
        new HashMap<>();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * build returns this subclass carrying the arguments collected by the builder, typed as the
     * base fragment.
     */
    public static class Builder extends FragmentBuilder<Builder, ClienteDetalhesPrincipalFragment> {
        @Override
        public ClienteDetalhesPrincipalFragment build() {
            ClienteDetalhesPrincipalPagerFragment fragment_ = new ClienteDetalhesPrincipalPagerFragment();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    @Override
    void populate2() {

        // Runs the parent populate2 through UiThreadExecutor with an empty id and zero delay, so
        // the view updates happen on the UI thread. The qualified
        // ClienteDetalhesPrincipalPagerFragment.super is needed because a plain super inside the
        // Runnable would refer to the Runnable's own parent.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClienteDetalhesPrincipalPagerFragment.super.populate2();
            }
        }, 0L);

    }
}
