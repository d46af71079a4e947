/*
 * Base class for the order ("pedido") screens that turns greenrobot EventBus events into
 * overridable hook calls. onCreate registers the fragment with four service-provider singletons,
 * and onDestroy unregisters it from them. Each @Subscribe handler runs on the main thread. Most
 * handlers check the event against getEventTag() and isFragmentAlive() before calling an
 * onPedido…/onCombo… hook, and by default those hooks only write a debug log. A few handlers and
 * hooks also show or hide the shared progress dialog. The class also sets which filters the host
 * PedidoActivity shows, based on the subclass type, and can push a key to that activity after a
 * one-second delay.
 */
package br.com.fentanix.ionvendas.pedido.base;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import androidx.core.content.ContextCompat;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.pedido.PedidoActivity;
import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.service.AuthServiceProvider;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.service.SecondaryServiceProvider;
import br.com.fentanix.ionvendas.service.SyncServiceProvider;
import br.com.fentanix.ionvendas.app.service.exception.primary.PrimaryLookupError;
import br.com.fentanix.ionvendas.app.service.exception.primary.PrimaryMessageFailure;
import br.com.fentanix.ionvendas.app.service.exception.primary.PrimaryTimeoutError;
import br.com.fentanix.ionvendas.app.service.exception.primary.PrimaryWrappedFailure;
import br.com.fentanix.ionvendas.app.service.exception.tertiary.TertiaryAccessError;
import br.com.fentanix.ionvendas.app.service.exception.tertiary.TertiaryMessageError;
import br.com.fentanix.ionvendas.events.AuthFailure;
import br.com.fentanix.ionvendas.events.BooleanChange;
import br.com.fentanix.ionvendas.events.ClienteEnderecoEvent;
import br.com.fentanix.ionvendas.events.CobrancaChange;
import br.com.fentanix.ionvendas.events.ConnectionFailure;
import br.com.fentanix.ionvendas.events.DoubleChange;
import br.com.fentanix.ionvendas.events.DownloadFailure;
import br.com.fentanix.ionvendas.events.EmptyAlert;
import br.com.fentanix.ionvendas.events.EmptyInfo;
import br.com.fentanix.ionvendas.events.EmptyMessage;
import br.com.fentanix.ionvendas.events.EmptyNotice;
import br.com.fentanix.ionvendas.events.EmptyWarning;
import br.com.fentanix.ionvendas.events.ExportFailure;
import br.com.fentanix.ionvendas.events.FilialChange;
import br.com.fentanix.ionvendas.events.FilialSecundariaChange;
import br.com.fentanix.ionvendas.events.FilialTerciariaChange;
import br.com.fentanix.ionvendas.events.FornecedorAlternativoChange;
import br.com.fentanix.ionvendas.events.FornecedorChange;
import br.com.fentanix.ionvendas.events.ImportFailure;
import br.com.fentanix.ionvendas.events.ItemListChange;
import br.com.fentanix.ionvendas.events.LabeledRange;
import br.com.fentanix.ionvendas.events.ObjectAlert;
import br.com.fentanix.ionvendas.events.ObjectEvent;
import br.com.fentanix.ionvendas.events.ObjectInfo;
import br.com.fentanix.ionvendas.events.ObjectMessage;
import br.com.fentanix.ionvendas.events.ObjectNotice;
import br.com.fentanix.ionvendas.events.ObjectWarning;
import br.com.fentanix.ionvendas.events.ParseFailure;
import br.com.fentanix.ionvendas.events.PlainNotice;
import br.com.fentanix.ionvendas.events.PlainWarning;
import br.com.fentanix.ionvendas.events.PlpagChange;
import br.com.fentanix.ionvendas.events.PrintFailure;
import br.com.fentanix.ionvendas.events.ProgressNotice;
import br.com.fentanix.ionvendas.events.RegiaoEvent;
import br.com.fentanix.ionvendas.events.SaveFailure;
import br.com.fentanix.ionvendas.events.SimpleAlert;
import br.com.fentanix.ionvendas.events.SimpleInfo;
import br.com.fentanix.ionvendas.events.SimpleMessage;
import br.com.fentanix.ionvendas.events.SimpleNotice;
import br.com.fentanix.ionvendas.events.SimpleWarning;
import br.com.fentanix.ionvendas.events.StatusFlagEvent;
import br.com.fentanix.ionvendas.events.StorageFailure;
import br.com.fentanix.ionvendas.events.SyncFailure;
import br.com.fentanix.ionvendas.events.TimeoutFailure;
import br.com.fentanix.ionvendas.events.TipoDocumentoChange;
import br.com.fentanix.ionvendas.events.TipoVendaChange;
import br.com.fentanix.ionvendas.events.TotalizadoresChange;
import br.com.fentanix.ionvendas.events.UploadFailure;
import br.com.fentanix.ionvendas.events.ValidationFailure;
import br.com.fentanix.ionvendas.pedido.PedidoManagerBase;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.Cobranca;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.entity.Fornecedor;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoTotalizadores;
import br.com.fentanix.ionvendas.entity.Plpag;
import br.com.fentanix.ionvendas.entity.TipoVenda;
import br.com.fentanix.ionvendas.fragment.pedido.manipulacao.listagem.base.PedidoMixFragment;
import br.com.fentanix.ionvendas.fragment.pedido.manipulacao.listagem.base.PedidoProdutoListFragment;
import br.com.fentanix.ionvendas.fragment2.IonFragment;
import br.com.fentanix.ionvendas.pedido.cabecalho.CampanhaFragment;
import br.com.fentanix.libraries.ionutilities.Logger;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses must supply getEventTag. That tag decides which tagged events reach a given fragment,
 * so two fragments that return the same tag react to the same events.
 */
public abstract class PedidoBaseFragment extends IonFragment {

    // Bundle keys of an order item passed between the item list fragments and their dialogs.
    protected static final String ARG_PROTOCOL_CODE = "ARG_PROTOCOL_CODE";
    protected static final String ARG_EMBALAGEM = "ARG_EMBALAGEM";
    protected static final String ARG_SEQUENCIA = "ARG_SEQUENCIA";
    protected static final String ARG_AGRUPAR_GRADE = "ARG_AGRUPAR_GRADE";
    
    /**
     * This method needs an attached activity, because getActivity() is passed as the Context to
     * ContextCompat.getColor. It is final, so the theme colour is always set first and subclasses
     * add their own styling through onThemeApplied.
     */
    protected final void applyThemeColor() {
        setLoadingColor(ContextCompat.getColor(getActivity(), R.color.color_theme_pedidos));
        onThemeApplied();
    }
    
    /**
     * This hook runs right after the loading colour is set. The default does nothing.
     */
    protected void onThemeApplied(){
    }
    
    /**
     * This value is compared with each event's code through matchesCode. An event whose code does
     * not match is ignored by every tagged handler below.
     */
    protected abstract String getEventTag();
    
    /**
     * The default does nothing. Subclasses override it to react when a child order fragment is
     * attached.
     */
    public void onChildAttached(PedidoBaseFragment ctrlPedidoFragment) {
    }
    
    /**
     * This is the counterpart of onChildAttached. The default also does nothing.
     */
    public void onChildDetached(PedidoBaseFragment ctrlPedidoFragment) {
    }
    
    /**
     * Registers with all four service providers here, and onDestroy unregisters from the same four. Any
     * provider added to one list must be added to the other, or the fragment will still receive
     * callbacks after it is gone.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The parent's onCreate runs before anything in this method, so state that IonFragment
        // sets up is in place before the service registrations.
        super.onCreate(savedInstanceState);
        
        // Without this call Android never calls onCreateOptionsMenu for this fragment, and the
        // PedidoActivity filter visibility below would never be set.
        this.setHasOptionsMenu(true);
        
        // Every subclass logs under this one tag unless it overwrites logTag after calling
        // super.onCreate.
        logTag = "PedidoBasePageFragment";
        
        // observar os serviços e suas chamadas...
        PrintServiceProvider.getInstance().register(this);
        AuthServiceProvider.getInstance().register(this);
        SyncServiceProvider.getInstance().register(this);
        SecondaryServiceProvider.getInstance().register(this);
    }
    
    @Override
    public void onDestroy() {
        // The parent's teardown runs first, and the fragment stays registered with all four
        // providers until super.onDestroy returns.
        super.onDestroy();
        
        // deixar de observar os serviços...
        AuthServiceProvider.getInstance().unregister(this);
        PrintServiceProvider.getInstance().unregister(this);
        SyncServiceProvider.getInstance().unregister(this);
        SecondaryServiceProvider.getInstance().unregister(this);
    }
    
    /**
     * Returns null and logs a warning when no manager is available. Handlers such as those for
     * ObjectWarning and UploadFailure pass this value straight into hooks, so those hooks can
     * receive null.
     */
    public Pedido getPedido() {
        if (getPedidoManager() == null) {
            Logger.warn(logTag, "Pedido manager não foi instanciado");
            return null;
        }
        
        return getPedidoManager().getPedido();
    }
    
    /**
     * Both the manager and its order are checked, and null is returned at the first missing link.
     * Otherwise the result is whatever the order's getCliente returns. The manager is fetched
     * again on each call rather than cached.
     */
    public Cliente getCliente() {
        if (getPedidoManager() == null) {
            Logger.warn(logTag, "Pedido manager não foi instanciado");
            return null;
        }
        
        if (getPedidoManager().getPedido() == null) {
            Logger.warn(logTag, "Pedido no manager está nulo!!!!");
            return null;
        }
        
        return getPedidoManager().getPedido().getCliente();
    }
    
    /**
     * The order manager is the PrintServiceProvider singleton, used here through its
     * PedidoManagerBase type. Every call returns getInstance() afresh, and getPedido and
     * getCliente depend on this method for their null checks.
     */
    public PedidoManagerBase getPedidoManager() {
        return PrintServiceProvider.getInstance();
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The parent's menu setup runs first. The filter toggles below apply only when the host
        // activity is a PedidoActivity; any other host gets no filter changes.
        super.onCreateOptionsMenu(menu,inflater);
        if(getActivity()instanceof PedidoActivity){
            PedidoActivity act = (PedidoActivity) getActivity();
            
            // A fragment that is no longer alive leaves the activity's filter state untouched, so
            // a fragment that is going away cannot override the settings of the one replacing it.
            if(!isFragmentAlive())return;
            if(act == null)return;
            
            // Visibility depends only on the runtime subclass. A PedidoProdutoListFragment shows
            // policy, advanced, mix-ideal and out-of-stock. A PedidoMixFragment shows advanced and
            // out-of-stock. A CampanhaFragment shows only the flex-group filter. Any other
            // subclass hides all five.
            act.setPolicyFilterVisible(this instanceof PedidoProdutoListFragment);
            act.setAdvancedFilterVisible(this instanceof PedidoProdutoListFragment || this instanceof PedidoMixFragment);
            act.setMixIdealVisible(this instanceof PedidoProdutoListFragment);
            act.setFlexGroupFilterVisible(this instanceof CampanhaFragment);
            act.setOutOfStockVisible(this instanceof PedidoProdutoListFragment || this instanceof PedidoMixFragment);
            
        }
    }
    
    /**
     * The key is applied on the main handler one second after this call. When the key is applied,
     * getCurrentKey() on the activity must not be null, because equals is called on it.
     */
    protected void updateActivityKey(String key) {
        // Runs only while the host is a PedidoActivity and the fragment is added (isAdded); otherwise
        // the key change is dropped, with no retry.
        if (getActivity() != null && isAdded() && getActivity() instanceof PedidoActivity) {
            // aplica na activity após 1s, se o fragment ainda estiver ativo
            IonApplication.getInstance().getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The fragment may have been detached or lost its activity during the
                    // one-second wait, so both conditions are checked again before the activity is
                    // touched.
                    if (PedidoBaseFragment.this.getActivity() != null && PedidoBaseFragment.this.isAdded()) {
                        PedidoActivity act = (PedidoActivity) PedidoBaseFragment.this.getActivity();
                        // The key is applied only when it differs from the activity's current one.
                        // For example, with the current key "A", a call with "A" does nothing and
                        // a call with "B" calls applyKey("B").
                        if (!act.getCurrentKey().equals(key)) {
                            act.applyKey(key);
                        }
                    }
                }
            }, 1000L);
        }
    }
    
    /**
     * Each onPedido…Changed hook gets the old and new values straight from its change event. The
     * default only logs; subclasses override the hooks they need.
     */
    public void onPedidoTipoDocumentoChanged(Pedido.TipoDocumento oldValue, Pedido.TipoDocumento newValue) {
        Logger.debug(logTag, "onPedidoTipoDocumentoChanged");
    }
    
    public void onPedidoTipoVendaChanged(TipoVenda oldValue, TipoVenda newValue) {
        Logger.debug(logTag, "onPedidoTipoVendaChanged");
    }
    
    public void onPedidoTotalizadoresChanged(PedidoTotalizadores oldValue, PedidoTotalizadores newValue) {
        Logger.debug(logTag, "onPedidoTotalizadoresChanged");
    }
    
    /**
     * This hook receives the two Double values carried by a DoubleChange event. Either may be
     * null, since they are boxed.
     */
    public void onPedidoVencimentosChanged(Double oldValue, Double newValue) {
        Logger.debug(logTag, "onPedidoVencimentosChanged");
    }
    
    public void onPedidoFilialChanged(Filial oldValue, Filial newValue) {
        Logger.debug(logTag, "onPedidoFilialChanged");
    }

    public void onPedidoFilialRetiraChanged(Filial oldValue, Filial newValue) {
        Logger.debug(logTag, "onPedidoFilialRetiraChanged");
    }
    
    public void onPedidoFilialNFChanged(Filial oldValue, Filial newValue) {
        Logger.debug(logTag, "onPedidoFilialNFChanged");
    }
    
    public void onPedidoPlanoPagamentoChanged(Plpag oldValue, Plpag newValue) {
        Logger.debug(logTag, "onPedidoPlanoPagamentoChanged");
    }
    
    public void onPedidoTransportadoraChanged(Fornecedor oldValue, Fornecedor newValue) {
        Logger.debug(logTag, "onPedidoTransportadoraChanged");
    }
    
    public void onPedidoTransportadoraRedespachoChanged(Fornecedor oldValue, Fornecedor newValue) {
        Logger.debug(logTag, "onPedidoTransportadoraRedespachoChanged");
    }
    
    public void onPedidoCobrancaChanged(Cobranca oldValue, Cobranca newValue) {
        Logger.debug(logTag, "onPedidoCobrancaChanged");
    }
    
    /**
     * These are primitive booleans taken from BooleanChange.isOldValue() and isNewValue().
     */
    public void onPedidoDebitarCCSupervisorChanged(boolean oldValue, boolean newValue) {
        Logger.debug(logTag, "onPedidoDebitarCCSupervisorChanged");
    }
    
    /**
     * The loading, saving, manipulation and cancel hooks below only log by default. Each is called
     * from exactly one tagged event handler further down.
     */
    public void onPedidoLoading() {
        Logger.debug(logTag, "onPedidoLoading");
    }
    
    /**
     * The order here is the ObjectEvent payload cast to Pedido, not the result of getPedido().
     */
    public void onPedidoLoaded(Pedido pedido) {
        Logger.debug(logTag, "onPedidoLoaded");
    }

    /**
     * The whole RegiaoEvent is passed through, so overrides read what they need from it.
     */
    public void onPedidoRegiaoChanged(RegiaoEvent pedido) {
        Logger.debug(logTag, "onPedidoRegiaoChanged");
    }

    public void onPedidoLoadingAborted() {
        Logger.debug(logTag, "onPedidoLoadingAborted");
    }
    
    /**
     * The label, min and max come unchanged from a LabeledRange event. The default ignores them.
     */
    public void onPedidoManipulationProgress(String label, double min, double max) {
        Logger.debug(logTag, "onPedidoManipulationProgress");
    }
    
    public void onPedidoManipulationException(Exception f) {
        Logger.debug(logTag, "onPedidoManipulationException");
    }
    
    public void onPedidoManipulationAborted(Exception f) {
        Logger.debug(logTag, "onPedidoManipulationAborted");
    }
    
    public void onPedidoLoadingException(Exception f) {
        Logger.debug(logTag, "onPedidoLoadingException");
    }
    
    public void onPedidoSaving() {
        Logger.debug(logTag, "onPedidoSaving");
    }
    
    /**
     * The order is the ObjectMessage payload cast to Pedido.
     */
    public void onPedidoSaved2(Pedido pedido) {
        Logger.debug(logTag, "onPedidoSaved");
    }
    
    public void onPedidoSavingAborted() {
        Logger.debug(logTag, "onPedidoSavingAborted");
    }
    
    public void onPedidoSavingException(Exception f) {
        Logger.debug(logTag, "onPedidoSavingException");
    }

    public void onPedidoProcessarImportacaoStarted() {
        Logger.debug(logTag, "onPedidoProcessarImportacaStarted");
    }

    /**
     * Unlike most hooks, this default also hides the progress dialog. An override that does not
     * call super leaves the dialog open after an import finishes.
     */
    public void onPedidoProcessarImportacaoFinished() {
        Logger.debug(logTag, "onPedidoProcessarImportacaoFinished");
        hideProgressDialog();
    }

    public void onPedidoProcessarImportacaoException(Exception f) {
        Logger.debug(logTag, "onPedidoProcessarImportacaoException");
    }

    public void onPedidoProcessarRemoverItensImportacaoStarted() {
        Logger.debug(logTag, "onPedidoProcessarRemoverItensImportacaoStarted");
    }

    public void onPedidoProcessarRemoverItensImportacaoFinished() {
        Logger.debug(logTag, "onPedidoProcessarRemoverItensImportacaoFinished");
    }

    /**
     * Called with the current getPedido() when an ObjectWarning event arrives, so the argument may
     * be null if no manager exists.
     */
    public void onPedidoProcessarDescontosFinished(Pedido pedido) {
        Logger.debug(logTag, "onPedidoProcessarDescontosFinished");
    }
    
    public void onPedidoProcessarDescontosException(Exception f) {
        Logger.debug(logTag, "onPedidoProcessarDescontosException");
    }
    
    public void onPedidoCancelling() {
        Logger.debug(logTag, "onPedidoCancelling");
    }
    
    public void onPedidoCancellingException(Exception f) {
        Logger.debug(logTag, "onPedidoCancellingException");
    }
    
    /**
     * Called with the current getPedido() when an ObjectAlert event arrives, so the argument is
     * null when the manager is missing.
     */
    public void onPedidoCreateOfertaDinamicasFinished(Pedido pedido) {
        Logger.debug(logTag, "onPedidoCreateOfertaDinamicasFinished");
    }
    
    public void onPedidoCreateOfertaDinamicaException(Pedido pedido, Exception f) {
        Logger.debug(logTag, "onPedidoCreateOfertaDinamicaException");
    }
    
    /**
     * The order is the ObjectNotice payload cast to Pedido.
     */
    public void onPedidoCancelled2(Pedido pedido) {
        Logger.debug(logTag, "onPedidoCancelled");
    }

    public void onPedidoDescontoCabecalhoProcessando() {
        Logger.debug(logTag, "onPedidoDescontoCabecalhoProcessando");
    }

    public void onPedidoDescontoCabecalhoProcessado() {
        Logger.debug(logTag, "onPedidoDescontoCabecalhoProcessado");
    }

    public void onPedidoDescontoCabecalhoException(Exception f) {
        Logger.debug(logTag, "onPedidoDescontoCabecalhoException");
    }

    /**
     * The dialog that appears depends on the progress style. With PROGRESS, the first call (when
     * no message dialog is showing) calls showLoadingMessage(title), and later calls call
     * showProgressDialog(title). With any other style, the dialog is dismissed once value reaches
     * max. Otherwise a simple dialog is opened first, and counts are shown on later calls.
     */
    public void onPedidoInitializationProgress(String title, String message, double value, double max, ProgressNotice.ProgressStyle type) {
        Logger.debug(logTag, "onPedidoInitializationProgress");
        if (type == ProgressNotice.ProgressStyle.PROGRESS) {
            if (!getBaseActivity().isProgressDialogWithMessageShowing()) {
                getBaseActivity().showLoadingMessage(title);
            } else {
                getBaseActivity().showProgressDialog(title);
            }
        } else {
            // This is an exact double comparison. For example, value 10.0 with max 10.0 dismisses
            // the dialog, but 9.999 with 10.0 keeps it open.
            if (value == max) {
                getBaseActivity().dismissProgressDialog();
            } else {
                // On the first non-final update no dialog is showing yet, so a simple dialog
                // without counts opens. For example, value 3 of max 10 shows only the title on
                // that first call.
                if (!getBaseActivity().isProgressDialogShowing()) {
                    getBaseActivity().showProgressDialogSimple(title);
                } else {
                    // Both numbers are truncated to int. For example, value 3.7 with max 10.9
                    // shows 3 of 10.
                    getBaseActivity().showProgressDialogWithMax(title, (int) max, (int) value);
                }
            }
        }
    }
    
    public void onPedidoInsercaoItensSugeridosFinished() {
        Logger.debug(logTag, "onPedidoInsercaoItensSugeridosFinished");
    }
    
    public void onPedidoCondicoesComerciaisChanged() {
        Logger.debug(logTag, "onPedidoCondicoesComerciaisChanged");
    }
    
    public void onPedidoProductsTableChanged() {
        Logger.debug(logTag, "onPedidoProductsTableChanged");
    }
    
    /**
     * The two lists come from ItemListChange.getOldItems() and getNewItems(). The default does not
     * look at them.
     */
    public void onAlertasChanged(List<Message> oldItems, List<Message> items) {
        Logger.debug(logTag, "onAlertasChanged");
    }
    
    
    
    public void onComboDeleting() {
        Logger.debug(logTag, "onComboDeleting");
    }
    
    public void onComboDeleted() {
        Logger.debug(logTag, "onComboDeleted");
    }
    
    /**
     * This hook receives the cause of a PrimaryTimeoutError event.
     */
    public void onComboLoadException(Exception f) {
        Logger.debug(logTag, "onComboLoadException");
    }
    
    public void onComboDeleteException(Exception f) {
        Logger.debug(logTag, "onComboDeleteException");
    }

    /**
     * This hook receives a ValidationFailure payload cast to Exception. That payload may be null.
     */
    public void onPedidoAbortadoImportacaoArquivo(Exception e) {
        Logger.debug(logTag, "onPedidoAbortadoImportacaoArquivo");
    }

    /**
     * Besides logging, the default hides the progress dialog. It is also called by the
     * ExportFailure and SimpleWarning handlers, which do no tag filtering.
     */
    public void onPedidoModoProcessamentoChanged() {
        Logger.debug(logTag, "onPedidoModoProcessamentoChanged");

        hideProgressDialog();
    }


    /**
     * PARTE DOS EVENTOS
     */
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(SimpleNotice event) {
        // This is the pattern most handlers follow. First the event code must match this
        // fragment's tag, then the fragment must be alive; otherwise the event is dropped without
        // a log. Handlers marked final let subclasses react only through the hooks. A SimpleNotice
        // starts the loading hook.
        if (event.matchesCode(getEventTag())) {
            if (isFragmentAlive()) {
                onPedidoLoading();
            }
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(StatusFlagEvent event) {
        // There is no tag or alive check here. Every registered order fragment shows or hides the
        // "aguarde" progress dialog for each StatusFlagEvent.
        if (event.isEnabled()) {
            showProgressById(R.string.aguarde);
        } else {
            hideProgressDialog();
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(ExportFailure event) {
        // This handler has no tag or alive check, so any ExportFailure hides the progress dialog
        // through onPedidoModoProcessamentoChanged in every registered instance.
        onPedidoModoProcessamentoChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(SimpleWarning event) {
        // Like the ExportFailure handler, this reacts to every SimpleWarning, whatever its code.
        onPedidoModoProcessamentoChanged();
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(CobrancaChange event) {
        if (event.matchesCode(getEventTag())) {
            if (isFragmentAlive()) {
                // The progress dialog is hidden before the hook runs, so an override sees no
                // dialog left from the billing change.
                hideProgressDialog();
                onPedidoCobrancaChanged(event.getOldValue(), event.getNewValue());
            }
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(FilialChange event) {
        if (event.matchesCode(getEventTag())) {
            if (isFragmentAlive()) {
                // A FilialChange goes to the main branch hook.
                onPedidoFilialChanged(event.getOldValue(), event.getNewValue());
            }
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(FilialSecundariaChange event) {
        if (event.matchesCode(getEventTag())) {
            if (isFragmentAlive()) {
                // A FilialSecundariaChange is reported through the NF branch hook.
                onPedidoFilialNFChanged(event.getOldValue(), event.getNewValue());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(FilialTerciariaChange event) {
        if (event.matchesCode(getEventTag())) {
            if (isFragmentAlive()) {
                // A FilialTerciariaChange is reported through the pickup ("retira") branch hook.
                onPedidoFilialRetiraChanged(event.getOldValue(), event.getNewValue());
            }
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(FornecedorAlternativoChange event) {
        if (event.matchesCode(getEventTag())) {
            if (isFragmentAlive()) {
                // A FornecedorAlternativoChange goes to the redespacho carrier hook.
                onPedidoTransportadoraRedespachoChanged(event.getOldValue(), event.getNewValue());
            }
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(DoubleChange event) {
        if (event.matchesCode(getEventTag())) {
            if (isFragmentAlive()) {
                // A DoubleChange is delivered as a change in due dates (vencimentos).
                onPedidoVencimentosChanged(event.getOldValue(), event.getNewValue());
            }
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(TipoVendaChange event) {
        if (event.matchesCode(getEventTag())) {
            if (isFragmentAlive()) {
                // A TipoVendaChange goes to the sale-type hook.
                onPedidoTipoVendaChanged(event.getOldValue(), event.getNewValue());
            }
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(PlpagChange event) {
        if (event.matchesCode(getEventTag())) {
            if (isFragmentAlive()) {
                // A PlpagChange goes to the payment-plan hook.
                onPedidoPlanoPagamentoChanged(event.getOldValue(), event.getNewValue());
            }
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(TipoDocumentoChange event) {
        if (event.matchesCode(getEventTag())) {
            if (isFragmentAlive()) {
                // A TipoDocumentoChange goes to the document-type hook.
                onPedidoTipoDocumentoChanged(event.getOldValue(), event.getNewValue());
            }
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(BooleanChange event) {
        if (event.matchesCode(getEventTag())) {
            if (isFragmentAlive()) {
                // A BooleanChange is delivered as the supervisor current-account debit flag.
                onPedidoDebitarCCSupervisorChanged(event.isOldValue(), event.isNewValue());
            }
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(TotalizadoresChange event) {
        if (event.matchesCode(getEventTag())) {
            if (isFragmentAlive()) {
                // A TotalizadoresChange carries the old and new order totals to the hook.
                onPedidoTotalizadoresChanged(event.getOldValue(), event.getNewValue());
            }
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(FornecedorChange event) {
        if (event.matchesCode(getEventTag())) {
            if (isFragmentAlive()) {
                // A FornecedorChange goes to the main carrier hook.
                onPedidoTransportadoraChanged(event.getOldValue(), event.getNewValue());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(ClienteEnderecoEvent event) {
            // This handler is not filtered by tag or alive state. Any ClienteEnderecoEvent only
            // hides the progress dialog.
            hideProgressDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(SaveFailure event) {
        if (event.matchesCode(getEventTag())) {
            if (isFragmentAlive()) {
                // A SaveFailure is reported through the loading-exception hook, with the event's
                // cause.
                onPedidoLoadingException(event.getCause());
            }
        }
    }
    
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(PrintFailure event) {
        if (event.matchesCode(getEventTag())) {
            if (isFragmentAlive()) {
                // A PrintFailure is reported as an aborted load.
                onPedidoLoadingAborted();
            }
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(TimeoutFailure event) {
        if (event.matchesCode(getEventTag())) {
            if (isFragmentAlive()) {
                // A TimeoutFailure's cause goes to the manipulation-exception hook.
                onPedidoManipulationException(event.getCause());
            }
        }
    }

    /**
     * This handler is not final, so a subclass override replaces the tag and alive checks unless
     * it calls super.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StorageFailure event) {
        if (event.matchesCode(getEventTag())) {
            if (isFragmentAlive()) {
                onPedidoProcessarImportacaoException(event.getCause());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(LabeledRange event) {
        if (event.matchesCode(getEventTag())) {
            if (isFragmentAlive()) {
                // The progress label and range are passed through as they are.
                onPedidoManipulationProgress(event.getLabel(), event.getMin(), event.getMax());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmptyInfo event) {
        if (event.matchesCode(getEventTag())) {
            if (isFragmentAlive()) {
                // An EmptyInfo marks the end of removing imported items. This handler can be
                // overridden, like the one for StorageFailure.
                onPedidoProcessarRemoverItensImportacaoFinished();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmptyWarning event) {
        if (event.matchesCode(getEventTag())) {
            if (isFragmentAlive()) {
                // An EmptyWarning marks the start of removing imported items.
                onPedidoProcessarRemoverItensImportacaoStarted();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ValidationFailure event) {
        if (event.matchesCode(getEventTag())) {
            if (isFragmentAlive()) {
                // The payload is cast to Exception. Any other payload type throws
                // ClassCastException here, on the main thread.
                onPedidoAbortadoImportacaoArquivo((Exception) event.getData());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(AuthFailure event) {
        if (event.matchesCode(getEventTag())) {
            if (isFragmentAlive()) {
                // The dialog is hidden before the abort hook, so an override that shows its own
                // message does not stack it under a leftover spinner.
                hideProgressDialog();
                onPedidoManipulationAborted(event.getCause());
            }
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(PlainWarning event) {
        if (event.matchesCode(getEventTag())) {
            if (isFragmentAlive()) {
                // A PlainWarning signals that the products table changed.
                onPedidoProductsTableChanged();
            }
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(PlainNotice event) {
        if (event.matchesCode(getEventTag())) {
            if (isFragmentAlive()) {
                // A PlainNotice signals that inserting suggested items finished.
                onPedidoInsercaoItensSugeridosFinished();
            }
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(ImportFailure event) {
        if (event.matchesCode(getEventTag())) {
            if (isFragmentAlive()) {
                // An ImportFailure's cause goes to the cancel-exception hook.
                onPedidoCancellingException(event.getCause());
            }
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(SyncFailure event) {
        if (event.matchesCode(getEventTag())) {
            if (isFragmentAlive()) {
                // A SyncFailure's cause goes to the discount-processing exception hook.
                onPedidoProcessarDescontosException(event.getCause());
            }
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(ObjectWarning event) {
        if (event.matchesCode(getEventTag())) {
            if (isFragmentAlive()) {
                // Any payload on the event is ignored; the current order from getPedido() is
                // passed instead.
                onPedidoProcessarDescontosFinished(getPedido());
            }
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(UploadFailure event) {
        if (event.matchesCode(getEventTag())) {
            if (isFragmentAlive()) {
                // The current order is read at delivery time and may be null, along with the
                // event's cause.
                onPedidoCreateOfertaDinamicaException(getPedido(), event.getCause());
            }
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(ObjectAlert event) {
        if (event.matchesCode(getEventTag())) {
            if (isFragmentAlive()) {
                // An ObjectAlert reports that dynamic offers were created for the current order.
                onPedidoCreateOfertaDinamicasFinished(getPedido());
            }
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(SimpleAlert event) {
        if (event.matchesCode(getEventTag())) {
            if (isFragmentAlive()) {
                // A SimpleAlert starts the cancelling hook.
                onPedidoCancelling();
            }
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(ObjectNotice event) {
        if (event.matchesCode(getEventTag())) {
            if (isFragmentAlive()) {
                // The payload must be a Pedido or null, otherwise the cast throws.
                onPedidoCancelled2((Pedido) event.getData());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(ParseFailure event) {
        if (event.matchesCode(getEventTag())) {
            if (isFragmentAlive()) {
                // A ParseFailure's cause goes to the header-discount exception hook.
                onPedidoDescontoCabecalhoException(event.getCause());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(ObjectInfo event) {
        if (event.matchesCode(getEventTag())) {
            if (isFragmentAlive()) {
                // An ObjectInfo marks the header discount as processed.
                onPedidoDescontoCabecalhoProcessado();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(SimpleInfo event) {
        if (event.matchesCode(getEventTag())) {
            if (isFragmentAlive()) {
                // A SimpleInfo marks the header discount as being processed.
                onPedidoDescontoCabecalhoProcessando();
            }
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(ProgressNotice event) {
        if (event.matchesCode(getEventTag())) {
            if (isFragmentAlive()) {
                // All five progress fields are forwarded, and onPedidoInitializationProgress
                // decides which dialog to show from the style.
                onPedidoInitializationProgress(event.getTitle(), event.getMessage(), event.getProgressValue(), event.getProgressMax(), event.getStyle());
            }
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(ObjectEvent event) {
        if (event.matchesCode(getEventTag())) {
            if (isFragmentAlive()) {
                // The loaded order is taken from the event payload, so it can differ from what
                // getPedido() would return at this moment.
                onPedidoLoaded((Pedido) event.getData());
            }
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(ObjectMessage event) {
        if (event.matchesCode(getEventTag())) {
            if (isFragmentAlive()) {
                // The saved order comes from the ObjectMessage payload, cast to Pedido.
                onPedidoSaved2((Pedido) event.getData());
            }
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(DownloadFailure event) {
        if (event.matchesCode(getEventTag())) {
            if (isFragmentAlive()) {
                // A DownloadFailure is reported as an aborted save.
                onPedidoSavingAborted();
            }
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(ConnectionFailure event) {
        if (event.matchesCode(getEventTag())) {
            if (isFragmentAlive()) {
                // A ConnectionFailure's cause goes to the saving-exception hook.
                onPedidoSavingException(event.getCause());
            }
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(EmptyMessage event) {
        if (event.matchesCode(getEventTag())) {
            if (isFragmentAlive()) {
                // An EmptyMessage starts the saving hook.
                onPedidoSaving();
            }
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SimpleMessage event) {
        if (event.matchesCode(getEventTag())) {
            if (isFragmentAlive()) {
                // This handler is not final, so a subclass can replace how SimpleMessage events
                // are filtered.
                onPedidoCondicoesComerciaisChanged();
            }
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(ItemListChange event) {
        if (event.matchesCode(getEventTag())) {
            if (isFragmentAlive()) {
                // The old and new message lists from the event go to onAlertasChanged.
                onAlertasChanged(event.getOldItems(), event.getNewItems());
            }
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(PrimaryLookupError event) {
        if (event.matchesCode(getEventTag())) {
            if (isFragmentAlive()) {
                // The four Primary… events feed the combo hooks: lookup error starts deleting,
                // message failure reports deleted, timeout is a load exception, and wrapped
                // failure is a delete exception.
                onComboDeleting();
            }
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(PrimaryMessageFailure event) {
        if (event.matchesCode(getEventTag())) {
            if (isFragmentAlive()) {
                onComboDeleted();
            }
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(PrimaryTimeoutError event) {
        if (event.matchesCode(getEventTag())) {
            if (isFragmentAlive()) {
                onComboLoadException(event.getCause());
            }
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(PrimaryWrappedFailure event) {
        if (event.matchesCode(getEventTag())) {
            if (isFragmentAlive()) {
                onComboDeleteException(event.getCause());
            }
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmptyAlert event) {
        if (event.matchesCode(getEventTag())) {
            if (isFragmentAlive()) {
                // EmptyAlert ends an import. Through the default hook this also hides the progress
                // dialog.
                onPedidoProcessarImportacaoFinished();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmptyNotice event) {
        if (event.matchesCode(getEventTag())) {
            if (isFragmentAlive()) {
                // EmptyNotice starts an import. The default hook only logs.
                onPedidoProcessarImportacaoStarted();
            }
        }
    }
    
    /**
     * This handler has no tag filter, so every TertiaryMessageError is logged by every registered
     * instance.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGradeCanceledEvent(TertiaryMessageError event) {
        Logger.debug(logTag, "onGradeCanceledEvent");
    }
    
    public void onGradeSavedEvent(TertiaryAccessError event) {
        Logger.debug(logTag, "onGradeSavedEvent");
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TertiaryAccessError event) {
        // The log runs before the tag check, so TertiaryAccessError events meant for other
        // fragments are logged here too.
        Logger.debug(logTag, "onGradeSavedEvent");
        if (event.matchesCode(getEventTag())) {
            if (isFragmentAlive()) {
                onGradeSavedEvent(event);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RegiaoEvent regiao) {
        // The region event is passed whole to the hook, and only after the usual tag and alive
        // checks.
        if (regiao.matchesCode(getEventTag())) {
            if (isFragmentAlive()) {
                onPedidoRegiaoChanged(regiao);
            }
        }
    }

}
