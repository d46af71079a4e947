/*
 * Lists the ItemBrinde entries of the pedido brinde held by the brinde service, under a header
 * with the available count, faixa, minimum SKU and percent of use of the brinde. A row tap loads
 * that item and row callbacks change quantities, with zero used for removal. The save menu item
 * asks for confirmation, saves the items and may then save the order. Three alert managers are
 * created disabled, registered in onResume and paused, saved and destroyed along with the
 * fragment; service registration is likewise tied to onResume and onPause. Service outcomes reach
 * the fragment as EventBus events.
 */
package br.com.fentanix.ionvendas.pedidobrinde.detalhe;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter4.PedidoBrindeDetalheAdapter;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.dialog.DialogFactory;
import br.com.fentanix.ionvendas.entity.ItemBrinde;
import br.com.fentanix.ionvendas.pedido.brinde.BrindeBaseFragment;
import br.com.fentanix.ionvendas.managers.alerts.exception.IonAlertsAbortedException;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.alert.pedidoitem.BaseAlertManager;
import br.com.fentanix.ionvendas.alert.pedidoitem.PedidoAlertManager;
import br.com.fentanix.ionvendas.alert.pedidoitem.PedidoBrindeAlertManager;
import br.com.fentanix.ionvendas.alert.pedidoitem.PedidoItemAlertManager;
import br.com.fentanix.ionvendas.gift.exception.BrindeCheckException;
import br.com.fentanix.ionvendas.gift.exception.BrindeDataException;
import br.com.fentanix.ionvendas.gift.exception.BrindeLookupException;
import br.com.fentanix.ionvendas.gift.exception.BrindeNoticeException;
import br.com.fentanix.ionvendas.gift.exception.ItemBrindeCauseException;
import br.com.fentanix.ionvendas.gift.exception.ItemBrindeException;
import br.com.fentanix.ionvendas.gift.exception.ItemBrindeWrapException;
import br.com.fentanix.ionvendas.pedido.PedidoManagerBase;
import br.com.fentanix.ionvendas.util.ColorUtil;
import br.com.fentanix.ionvendas.view.ImageButtonIon;
import br.com.fentanix.ionvendas.view.LinearLayoutIon;
import br.com.fentanix.ionvendas.view.row.PedidoBrindeDetalheGeralRowView;
import br.com.fentanix.libraries.ionmodules.dialog.ActionDialog;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PedidoBrindeDetalheGeralFragment extends BrindeBaseFragment<ItemBrinde, PedidoBrindeDetalheAdapter> implements LoaderListAdapter.LoadListener {

    TextViewIon textBrindeEscolhaAte;

    TextViewIon textFaixa;

    /**
     * Visible only when the brinde's tipoRegra is "CF".
     */
    View layoutFaixa;

    /**
     * Tip view shown until hideDica stores the preference flag.
     */
    View dicaProduto;

    ImageButtonIon imageButton;

    /**
     * Hidden whenever the percent of use is NaN or infinite.
     */
    LinearLayoutIon layoutPercentual;

    TextViewIon textSkuMinimo;

    /**
     * Visible only when SKUMinimoGanhe is positive.
     */
    View layoutSkuMinimo;

    //---------------------------------------------------------
    // Atributos
    //---------------------------------------------------------

    private PedidoItemAlertManager actionsHelper;
    /**
     * These managers are built in setupHelpers with a null third argument and start disabled.
     */
    private PedidoAlertManager filterHelper;
    private PedidoBrindeAlertManager sortHelper;

    //---------------------------------------------------------
    // Constantes
    //---------------------------------------------------------

    private static final String HIDE_DICA_KEY = "DICA_PRODUTO_BRINDE";

    //---------------------------------------------------------
    // Inicializacoes
    //---------------------------------------------------------

    @Override
    protected void initViews()
    {
        // The base initialization runs before helpers are built and the brinde is loaded.
        super.initViews();

        // setHasOptionsMenu is given true before the helpers and load run.
        setHasOptionsMenu(true);

        // Configurar os helpers
        setupHelpers();

        // Carregar os brindes
        loadBrinde(brinde);

        // Atualizar view
        refreshView();
    }

    @Override
    protected int getMenuResource()
    {
        return R.menu.fragment_pedido_brinde_detalhe_geral;
    }

    /**
     * The adapter is filled only when the service holds a pedido brinde, but the listener and
     * callbacks are installed in every case.
     */
    @Override
    public void loadContent()
    {
        if(getBrindeService().getPedidoBrinde() != null)
        {
            getAdapter().replaceItems(getBrindeService().getPedidoBrinde().getBrinde().getItensBrinde());
        }

        getAdapter().setListener((view, brinde, position) ->
        {
            // Only rows of this view type are handled; they are switched to their loading state
            // before the status check.
            if(view instanceof PedidoBrindeDetalheGeralRowView)
            {
                ((PedidoBrindeDetalheGeralRowView)view).setLoading(true, brinde);

                // An item with status "N" only shows a toast; any other status is loaded through
                // selectItem.
                if(brinde.getStatus().equals("N"))
                {
                    Toast.makeText(getContext(), getString(R.string.erro_item_fora_da_faixa_atual), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    selectItem(brinde);
                }
            }
        });

        // The row callbacks route removal and quantity edits into the same service call.
        getAdapter().setCallback(new PedidoBrindeDetalheGeralRowView.BrindeCallbacks() {
            @Override
            public FragmentManager getFragmentManager() {
                return getHostFragmentManager();
            }

            @Override
            public void onRemoveBrinde(ItemBrinde brinde) {
                // Removal is expressed as a quantity of 0.
                updateItemQuantity(0, brinde);
            }

            @Override
            public void onQuantidadeChanged(double qtde, ItemBrinde brinde) {
                updateItemQuantity(qtde, brinde);
            }
        });
    }

    @Override
    protected void showDescricao() {
        super.showDescricao();
        // The value from getBrindesDisponivel is formatted as an integer, e.g. 3.0 gives the
        // "escolha ate" text with 3, while 0 shows " --- ".
        double descontoReal = brinde.getBrindesDisponivel();
        if(descontoReal != 0){
            textBrindeEscolhaAte.setText(getString(R.string.brinde_escolha_ate, TextFormatter.format(getContext(), TextFormatter.FormatType.Integer, descontoReal)));
        }
        else {
            textBrindeEscolhaAte.setText(" --- ");
        }

        // The null check keeps a missing tipoRegra on the hidden branch.
        if(brinde.getTipoRegra() != null && brinde.getTipoRegra().equals("CF")){
            textFaixa.setText(TextFormatter.format(getContext(), TextFormatter.FormatType.Integer, brinde.getFaixa()));
            layoutFaixa.setVisibility(View.VISIBLE);
        }
        else{
            layoutFaixa.setVisibility(View.GONE);
        }

        // Progresso do brinde
        double perc = brinde.getPercentualUtilizacaoBrinde();
        // The last argument pluralises the text: 1.0 gives "" and 2.0 gives "s".
        if (brinde.getSKUMinimoGanhe() != null && brinde.getSKUMinimoGanhe() > 0) {
            textSkuMinimo.setText(getString(R.string.brinde_ganhe_minim_sku, brinde.getSKUMinimoGanhe(),
                    brinde.getSKUMinimoGanhe() == 1.0 ? "" : "s"));
            layoutSkuMinimo.setVisibility(View.VISIBLE);
        }
        else {
            layoutSkuMinimo.setVisibility(View.GONE);
        }

        // A NaN or infinite percent hides the block; otherwise the fraction is scaled to 100, e.g.
        // 0.375 shows 37.5 percent and the bar gets 37 because the int cast truncates.
        if(Double.isNaN(perc) || Double.isInfinite(perc)) {
            layoutPercentual.setVisibility(View.GONE);
        }
        else {
            perc = perc * 100;
            brindeTitleText.setText(TextFormatter.format(getContext(), TextFormatter.FormatType.Percent, perc));

            progressBar.setProgress((int) perc);
            layoutPercentual.setVisibility(View.VISIBLE);
        }

        // Dica para selecionar produto uma vez
        boolean hideDica = com.pixplicity.easyprefs.library.Prefs.getBoolean(HIDE_DICA_KEY, false);
        // Until the flag is stored, the tip stays visible with the accent color at 0.1 alpha as
        // its background.
        if(!hideDica)
        {
            dicaProduto.setBackgroundColor(ColorUtil.withAlpha(ThemeHelper.getAccentColor(getActivity()), 0.1f));
        }
        else{
            dicaProduto.setVisibility(View.GONE);
        }
    }

    //---------------------------------------------------------
    // Metodos Click
    //---------------------------------------------------------

    void updateItemQuantity(double qtde, ItemBrinde itemBrinde)
    {
        try {
            // Changes the quantity of the item in the current pedido; the outcome comes back as
            // events, and synchronous failures open the error dialog.
            getBrindeService().changeItemQuantity(PrintServiceProvider.getInstance().getPedido(), itemBrinde, qtde);

        } catch (Exception e) {
            showError(e);
        }
    }

    void hideDica(){
        // The flag is stored, so later calls to showDescricao hide the tip.
        com.pixplicity.easyprefs.library.Prefs.putBoolean(HIDE_DICA_KEY, true);
        dicaProduto.setVisibility(View.GONE);
    }

    void selectItem(ItemBrinde item)
    {
        try {
            // Loads the tapped item for the current pedido; the result is delivered as events.
            getBrindeService().loadItemBrinde(PrintServiceProvider.getInstance().getPedido(), item);

        } catch (Exception e) {
            showError(e);
        }
    }

    @Override
    protected PedidoBrindeDetalheAdapter createAdapter()
    {
        // With no attached context, null is returned and no adapter is built.
        if(getContext() == null)
        {
            return null;
        }

        return new PedidoBrindeDetalheAdapter(getContext());
    }

    //---------------------------------------------------------
    // Helpers
    //---------------------------------------------------------

    public PedidoManagerBase getPedidoManager()
    {
        // Same provider whose getPedido supplies the pedido to every service call here.
        return PrintServiceProvider.getInstance();
    }

    void setupHelpers()
    {
        actionsHelper = new PedidoItemAlertManager(getBaseActivity(), getChildFragmentManager(), null);
        actionsHelper.setEnabled(false);

        filterHelper = new PedidoAlertManager(getBaseActivity(), getChildFragmentManager(), null);
        filterHelper.setEnabled(false);

        sortHelper = new PedidoBrindeAlertManager(getBaseActivity(), getChildFragmentManager(), null);
        sortHelper.setEnabled(false);
        // The list is refreshed only when the sort changed or the default applies.
        sortHelper.setOnAlertProcessedListener(new BaseAlertManager.OnAlertProcessedListener()
        {
            @Override
            public void onAlertProcessed(boolean sortChanged, boolean isDefault)
            {
                if(sortChanged || isDefault)
                {
                    refreshView();
                }
            }
        });
    }

    void checkPresentation()
    {
        try {
            // Skipped when there is no context or the fragment is detached.
            if(getContext() == null)
            {
                return;
            }

            if (!isDetached()) {
                // Valida se o pedido deve se tornar em apresentacao
                if (getPedidoManager().getStatus().equals(getPedidoManager().loadedState)) {
                    getPedidoManager().saveOrder(null);
                }
            }
        }
        catch (Exception ex) {
            logError(ex, "Erro ao processar apresentacao do pedido");
        }
    }

    void saveManipulacao() {

        try {
            // If saveItens throws, the presentation check is skipped and the error is shown.
            getBrindeService().saveItens(PrintServiceProvider.getInstance().getPedido());

            // Verificar a apresentacao
            checkPresentation();

        } catch (Exception e) {
            showError(e);
        }

    }

    //---------------------------------------------------------
    // Lifecycle
    //---------------------------------------------------------

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);

        if(bundle != null)
        {
            // A non-null bundle restores the service state written in onSaveInstanceState.
            getBrindeService().restoreState(bundle);
        }
    }

    public void refreshView()
    {
        // The header is rebuilt first and then the list is refreshed.
        showDescricao();
        refresh();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        filterHelper.onDestroy();
        actionsHelper.onDestroy();
        sortHelper.onDestroy();

        getBrindeService().unregister(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        filterHelper.onPause();
        actionsHelper.onPause();
        sortHelper.onPause();

        // Paired with the registration in onResume, so service events arrive only while the
        // fragment is resumed.
        getBrindeService().unregister(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Each helper registers on resume and pauses in onPause.
        filterHelper.register();
        actionsHelper.register();
        sortHelper.register();

        getBrindeService().register(this);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        filterHelper.onSaveInstanceState(bundle);
        actionsHelper.onSaveInstanceState(bundle);
        sortHelper.onSaveInstanceState(bundle);

        // The service state goes into the same bundle as the helpers' state.
        getBrindeService().saveState(bundle);
    }

    @Override
    public void onLoadFinished()
    {
        // Loading state follows the adapter's LoadListener callbacks.
        setLoading(false);
    }

    @Override
    public void onLoadStarted()
    {
        setLoading(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ItemBrindeException event)
    {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ItemBrindeCauseException event)
    {
        // An aborted alert is ignored; any other cause opens the error dialog.
        if(event.getCause() instanceof IonAlertsAbortedException) return;

        showError(event.getCause());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ItemBrindeWrapException event)
    {
        showError(event.getCause());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BrindeCheckException event)
    {
        // Finishes the host activity only while one is attached.
        if(getActivity() != null)
        {
            getActivity().finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BrindeLookupException event)
    {
        // Rebuilds both the header and the list, while the BrindeNoticeException handler only
        // refreshes the list.
        refreshView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BrindeDataException event)
    {
        showError(event.getCause());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BrindeNoticeException event)
    {
        refresh();
    }

    //---------------------------------------------------------
    // Options Items
    //---------------------------------------------------------

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Mensagem de confirmacao
        if(item.getItemId() == R.id.action_salvar2 && getActivity() != null)
        {

            // Items are saved only after the user confirms in the dialog, whose positive button
            // calls saveManipulacao.
            DialogFactory.create(getActivity(),
                    getString(R.string.brinde_salvar_manipulacao),
                    getString(R.string.brinde_confirmacao_salvar),
                    getString(R.string.salvar),
                    getString(R.string.cancelar), new ActionDialog.AlertDialogCallback() {
                        @Override
                        public boolean onPositiveClick() {
                            saveManipulacao();
                            return false;
                        }

                        @Override
                        public boolean onNegativeClick() {
                            return false;
                        }
                    }).show();
        }

        // The base class receives every item, the save item included.
        return super.onOptionsItemSelected(item);
    }

}
