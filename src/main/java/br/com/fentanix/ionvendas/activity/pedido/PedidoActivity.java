package br.com.fentanix.ionvendas.activity.pedido;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.CameraActivity_;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.adapter4.PedidoTabPagerAdapter;
import br.com.fentanix.ionvendas.alert.pedidoitem.BaseAlertManager;
import br.com.fentanix.ionvendas.alert.pedidoitem.PedidoAlertManager;
import br.com.fentanix.ionvendas.alert.pedidoitem.PedidoCampanhaAlertManager;
import br.com.fentanix.ionvendas.alert.pedidoitem.PedidoItemAlertManager;
import br.com.fentanix.ionvendas.dialog.ErrorDialog;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.container.PedidoSaveOptions;
import br.com.fentanix.ionvendas.events.ConnectionFailure;
import br.com.fentanix.ionvendas.events.ObjectEvent;
import br.com.fentanix.ionvendas.events.ObjectMessage;
import br.com.fentanix.ionvendas.events.TotalizadoresChange;
import br.com.fentanix.ionvendas.fragment.pedido.manipulacao.listagem.base.PedidoListBaseFragment;
import br.com.fentanix.ionvendas.fragment.pedido.produto.inserir.PedidoInserirProdutoFragment;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.libraries.ionmodules.PagerSlidingTabStrip;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Edição do pedido carregado no gerenciador de pedidos: as páginas do pedido em abas
 * ({@link PedidoTabPagerAdapter}, identificadas pelos IDs de página) e o painel de detalhes do item atual.
 */
@SuppressLint("Registered")
public class PedidoActivity extends BaseActivity {

    public static final String RECEIVER_TAG = "receiver_pedido";

    static final int REQUEST_CAMERA = 1;
    static final int REQUEST_SALVAR = 2;

    private static final String TAG_DETALHES_ITEM = "fragment_detalhes_item";

    PagerSlidingTabStrip tabStrip;
    ViewPager viewPager;
    FrameLayout frameDetalhesItem;

    private PedidoTabPagerAdapter adapter;

    private BaseAlertManager[] alertManagers;

    /**
     * Chave aplicada pelas páginas do pedido; nunca nula.
     */
    private String currentKey = "";

    private boolean policyFilterVisible;
    private boolean advancedFilterVisible;
    private boolean mixIdealVisible;
    private boolean flexGroupFilterVisible;
    private boolean outOfStockVisible;

    /**
     * Chamado pelo {@code PedidoActivity_} depois que as views foram ligadas.
     */
    void setupViews() {
        // Sem pedido carregado não há o que editar.
        if (getPedido() == null) {
            finish();
            return;
        }

        alertManagers = new BaseAlertManager[]{
                new PedidoItemAlertManager(this, getSupportFragmentManager(), null),
                new PedidoAlertManager(this, getSupportFragmentManager(), null),
                new PedidoCampanhaAlertManager(this, getSupportFragmentManager(), null)};

        adapter = new PedidoTabPagerAdapter(this, getSupportFragmentManager(), viewPager, 0);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(1);
        tabStrip.setViewPager(viewPager);

        PrintServiceProvider.getInstance().register(this);
        atualizarResumo();
    }

    Pedido getPedido() {
        return PrintServiceProvider.getInstance().getPedido();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (alertManagers != null) {
            for (BaseAlertManager manager : alertManagers) {
                manager.register();
            }
        }
    }

    @Override
    protected void onPause() {
        if (alertManagers != null) {
            for (BaseAlertManager manager : alertManagers) {
                manager.onPause();
            }
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        PrintServiceProvider.getInstance().unregister(this);
        if (alertManagers != null) {
            for (BaseAlertManager manager : alertManagers) {
                manager.onDestroy();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (isItemDetailsVisible()) {
            hideItemDetails();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Registra de novo os gerenciadores de alertas da tela, antes de uma manipulação ou de abrir uma tela
     * que processa o pedido.
     */
    public void resetControllers() {
        if (alertManagers == null) {
            return;
        }
        for (BaseAlertManager manager : alertManagers) {
            manager.onDestroy();
            manager.register();
        }
    }

    /**
     * Mostra a página de ID {@code pageId} (IDs do {@link PedidoTabPagerAdapter}); nada faz se a página não
     * estiver no adapter.
     */
    public void setPageIndex(int pageId) {
        int index = adapter.indexOfPage(pageId);
        if (index != -1) {
            viewPager.setCurrentItem(index);
        }
    }

    public void showAlertsTab() {
        setPageIndex(512);
    }

    public void showItemsTab() {
        setPageIndex(32);
    }

    /**
     * Após o cancelamento dos alertas, volta à página que os originou.
     */
    public void notifyAlertCanceled(int pageId) {
        setPageIndex(pageId);
    }

    /**
     * Destaca a aba da página {@code pageId} com um pulo curto.
     */
    public void bounceTab(int pageId) {
        int index = adapter.indexOfPage(pageId);
        View tab = index != -1 ? tabStrip.getTabView(index) : null;
        if (tab == null) {
            return;
        }
        tab.animate().cancel();
        tab.animate().scaleX(1.2f).scaleY(1.2f).setDuration(150).withEndAction(
                () -> tab.animate().scaleX(1f).scaleY(1f).setDuration(150).start()).start();
    }

    /**
     * Mostra a quantidade de itens no título da aba de itens.
     */
    public void setItemsCount(int count) {
        int index = adapter.indexOfPage(32);
        if (index == -1) {
            return;
        }
        adapter.getPageTitles().set(index, getString(R.string.pedido_itens) + " (" + count + ")");
        tabStrip.notifyDataSetChanged();
    }

    public boolean isItemDetailsVisible() {
        return frameDetalhesItem != null && frameDetalhesItem.getVisibility() == View.VISIBLE;
    }

    /**
     * Abre ou fecha o painel de detalhes do item atual.
     *
     * @return verdadeiro se o painel ficou visível.
     */
    public boolean toggleItemDetails() {
        if (isItemDetailsVisible()) {
            hideItemDetails();
        } else {
            addFragmentIfAbsent(R.id.frame_detalhes_item, PedidoInserirProdutoFragment.builder().build(), TAG_DETALHES_ITEM);
            frameDetalhesItem.setVisibility(View.VISIBLE);
        }
        return isItemDetailsVisible();
    }

    public void hideItemDetails() {
        Fragment fragment = findFragmentByTag(TAG_DETALHES_ITEM);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        frameDetalhesItem.setVisibility(View.GONE);
    }

    /**
     * Título com o cliente e subtítulo com o valor líquido do pedido.
     */
    public void atualizarResumo() {
        Pedido pedido = getPedido();
        if (pedido == null) {
            return;
        }
        if (pedido.getCliente() != null) {
            setToolbarTitle(pedido.getCliente().toString());
        }
        Double valor = pedido.getTotalizadores().getValorLiquido();
        setToolbarSubtitle(TextFormatter.currencyFormat.format(valor != null ? valor : 0.0));
    }

    public void alterarTipoConfeccao(Pedido.TipoConfeccao tipoConfeccao) {
        Pedido pedido = getPedido();
        pedido.setTipoConfeccao(tipoConfeccao);
        pedido.setEdicaoOrcamento(Pedido.TipoConfeccao.ORCAMENTO.equals(tipoConfeccao));
        atualizarResumo();
        invalidateOptionsMenu();
    }

    /**
     * Carrega de novo o pedido em edição a partir da base.
     */
    public void recarregarPedido() {
        try {
            PrintServiceProvider.getInstance().editOrder(getPedido().getPedidoID(), false, RECEIVER_TAG);
        } catch (Exception e) {
            ErrorLogger.logException(e);
            showErrorSnackbar(e.getMessage());
        }
    }

    public void atualizarMenuDesenvolvedor() {
        invalidateOptionsMenu();
    }

    public String getCurrentKey() {
        return currentKey;
    }

    /**
     * Aplica a chave informada por uma página a todas as páginas do pedido.
     */
    public void applyKey(String key) {
        currentKey = key;
        adapter.refreshPages();
    }

    public void setPolicyFilterVisible(boolean visible) {
        policyFilterVisible = visible;
    }

    public void setAdvancedFilterVisible(boolean visible) {
        advancedFilterVisible = visible;
    }

    public void setMixIdealVisible(boolean visible) {
        mixIdealVisible = visible;
    }

    public void setFlexGroupFilterVisible(boolean visible) {
        flexGroupFilterVisible = visible;
    }

    public void setOutOfStockVisible(boolean visible) {
        outOfStockVisible = visible;
    }

    /**
     * O total da barra acompanha os totalizadores recalculados pelo gerenciador de pedidos.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTotalizadoresAlterados(TotalizadoresChange event) {
        atualizarResumo();
    }

    /**
     * A cópia de um pedido abre esta tela no seu início e termina depois, com os itens copiados: as listas já
     * carregadas são recarregadas.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPedidoCarregado(ObjectEvent event) {
        if (event.getData() != getPedido()) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            Fragment page = adapter.getPageFragment(i);
            if (page instanceof PedidoListBaseFragment && ((PedidoListBaseFragment<?>) page).isFragmentAlive()) {
                ((PedidoListBaseFragment<?>) page).refreshList();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_pedido, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Salvar abre a revisão do pedido ({@link PedidoSalvarActivity}); ela devolve as opções de salvamento.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_salvar) {
            resetControllers();
            // Um pedido novo ainda não tem tipo de confecção: é pedido, ou orçamento na edição de um orçamento.
            PedidoSalvarActivity_.createIntentBuilder(this)
                    .withTipoConfeccao(getPedido().isEdicaoOrcamento() ? Pedido.TipoConfeccao.ORCAMENTO : Pedido.TipoConfeccao.PEDIDO)
                    .startForResult(REQUEST_SALVAR);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SALVAR && resultCode == RESULT_OK && data != null) {
            PedidoSaveOptions options = (PedidoSaveOptions) data.getSerializableExtra(PedidoSalvarActivity.EXTRA_SAVE_OPTIONS);
            options.setTipoConfeccao((Pedido.TipoConfeccao) data.getSerializableExtra(PedidoSalvarActivity.EXTRA_TIPO_CONFECCAO));
            showLoadingRes(R.string.salvando);
            salvarPedido(options);
        }
    }

    /**
     * Tarefa de salvamento do gerenciador de pedidos (fora da thread principal, pelo {@code PedidoActivity_});
     * o fim chega pelos eventos abaixo.
     */
    void salvarPedido(PedidoSaveOptions options) {
        try {
            PrintServiceProvider.getInstance().salvarPedido(RECEIVER_TAG, options);
        } catch (Exception e) {
            runOnUiThread(() -> onPedidoNaoSalvo(new ConnectionFailure(RECEIVER_TAG, e)));
        }
    }

    /**
     * Pedido salvo: abre o resumo do pedido gravado e encerra a edição.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPedidoSalvo(ObjectMessage event) {
        if (RECEIVER_TAG.equals(event.getCode())) {
            dismissProgressDialog();
            PedidoResumoActivity_.intent(this).mPedido(event.getData()).start();
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPedidoNaoSalvo(ConnectionFailure event) {
        if (RECEIVER_TAG.equals(event.getCode())) {
            dismissProgressDialog();
            ErrorDialog.showException(this, event.getCause());
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        setItemVisible(menu, R.id.action_filtrar_politica, policyFilterVisible);
        setItemVisible(menu, R.id.action_filtro_avançado, advancedFilterVisible);
        setItemVisible(menu, R.id.action_mixideal, mixIdealVisible);
        setItemVisible(menu, R.id.action_filtrar_grupo_flex, flexGroupFilterVisible);
        setItemVisible(menu, R.id.action_itens_sem_estoque, outOfStockVisible);
        return super.onPrepareOptionsMenu(menu);
    }

    private static void setItemVisible(Menu menu, int id, boolean visible) {
        MenuItem item = menu.findItem(id);
        if (item != null) {
            item.setVisible(visible);
        }
    }

    /**
     * Abre a câmera para as fotos obrigatórias dos produtos do pedido.
     */
    public void openCamera() {
        startActivityForResult(new Intent(this, CameraActivity_.class), REQUEST_CAMERA);
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.AppTheme_Dark_Pedido;
    }

    @Override
    protected int getThemeRes() {
        return R.style.AppTheme_Pedido;
    }

    @Override
    public String getScreenName() {
        return "PedidoActivity";
    }
}
