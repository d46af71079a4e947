package br.com.fentanix.ionvendas.pedido.cabecalho;

import android.os.Bundle;
import android.widget.ListView;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter2.LoaderListAdapter;
import br.com.fentanix.ionvendas.adapter4.RecomendacaoLoader;
import br.com.fentanix.ionvendas.recommendation.RecommendationHolder;
import br.com.fentanix.ionvendas.recommendation.Sentinel;
import br.com.fentanix.ionvendas.inteligencia.RecommendationManager;
import br.com.fentanix.ionvendas.pedido.base.PedidoBaseFragment;
import br.com.fentanix.ionvendas.view.EmptyView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Tela com todas as recomendações de produtos
 */
public class PedidoRecomendacoesListFragment extends PedidoBaseFragment implements LoaderListAdapter.LoadListener {

    ListView listView;
    EmptyView emptyView;

    private RecomendacaoLoader recomendacoesAdapter;

    /**
     * -1 means no filter: every recommendation is listed and the generic empty message is kept.
     */
    int codProduto = -1; // Utilizado para fazer um filtro na lista baseado num código de produto

    void setupList() {
        listView.setEmptyView(emptyView);

        // Exibe mensagem diferente quando não existem recomendações para exibir
        if (codProduto != -1)
            emptyView.setText(R.string.nenhuma_recomendacao_para_este_produto);

        // Filtered by codProduto, or unfiltered when it is -1.
        recomendacoesAdapter = new RecomendacaoLoader(getBaseActivityRoot(), androidx.loader.app.LoaderManager.getInstance(this), 1, codProduto);
        recomendacoesAdapter.setLoadListener(this);
        listView.setAdapter(recomendacoesAdapter);
        recomendacoesAdapter.initLoader();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy; each event handler ignores events while
        // no adapter exists (before setupList or after the view is destroyed).
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadFinished() {
        setLoading(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter is only set after views are bound, so it may still be null here.
        if (recomendacoesAdapter != null)
            recomendacoesAdapter.destroyLoader();
        recomendacoesAdapter = null;
    }

    /**
     * Recarrega a lista, exceto quando o diálogo de recomendações está habilitado
     *
     * @param event Não utilizado
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecomendationItemsEvent(RecommendationHolder event) {
        // While the recommendations dialog is enabled this event is ignored; Sentinel events still
        // reload.
        if (RecommendationManager.getInstance().isDialogEnabled() || recomendacoesAdapter == null)
            return;
        recomendacoesAdapter.startLoader();
    }

    /**
     * Recarrega a lista de recomendações
     *
     * @param event Não utilizado
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateRecomendacoesEvent(Sentinel event) {
        if (recomendacoesAdapter != null)
            recomendacoesAdapter.startLoader();
    }

    /**
     * Mostra mensagem de carregamento
     */
    @Override
    public void onLoadStarted() {
        setLoading(true);
    }

    @Override
    protected String getEventTag() {
        return "PedidoRecomendacoesFragment";
    }
}
