/*
 * Feeds a paged product query list: the base EntityListAdapter asks countItems for the number of
 * matching products and their index entries under a FilterSet, and fetchItems for the products
 * themselves, each through a ProdutoBll created and disposed per call. Each row has the
 * R.menu.row_consulta_produtos menu, whose actions are gated by user permission in
 * getCheckedStates and, when a ProdutoListener is set, forwarded to it in onMenuItemSelected. The
 * price action also receives the Plpag stored through setPlpag.
 */
package br.com.fentanix.ionvendas.adapter.consulta;

import android.content.Context;
import android.util.Log;
import android.view.MenuItem;

import androidx.loader.app.LoaderManager;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter2.EntityListAdapter;
import br.com.fentanix.ionvendas.bll.ProdutoBll;
import br.com.fentanix.ionvendas.entity.LayoutConfiguration;
import br.com.fentanix.ionvendas.entity.Plpag;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.permissions.PermissionsManager;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.libraries.ionutilities.Holder;
import app.query.FilterSet;
import app.paging.DataIndexItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProdutoEndlessLoader extends EntityListAdapter<Produto, Integer> {

    /**
     * Passed unchanged to showPrecoDetails; stays null until setPlpag is called.
     */
    private Plpag plpag;
    private ProdutoListener listener;

    public ProdutoEndlessLoader(Context context, LoaderManager loaderManager,
            LayoutConfiguration layoutConfiguration, boolean createSelectionManager) {
        super(context, 1, loaderManager, layoutConfiguration, R.menu.row_consulta_produtos,
                createSelectionManager);
        // The limit of 250 and the start at position -1 are handed to the base class, which
        // applies them; the progress indicator uses the consultas theme colour.
        setMaxCount(250);
        selectPosition(-1);
        setProgressColor(getContext2().getResources().getColor(R.color.color_theme_consultas));
    }

    @Override
    protected String getCacheKey() {
        return "ConsultaProdutoEndlessLoader";
    }

    @Override
    protected List<Produto> fetchItems(FilterSet filterSet) {
        ProdutoBll produtoBll = new ProdutoBll();
        List<Produto> produtos = new ArrayList<>();
        // On failure the error goes both to ErrorLogger and to logcat, and the empty list created
        // above is returned, so that page simply shows no products.
        try {
            produtos = produtoBll.listProdutos(filterSet);
        } catch (Exception e) {
            ErrorLogger.logException(e);
            Log.d(tag, "Erro ao listar produtos", e);
        } finally {
            produtoBll.dispose();
        }
        return produtos;
    }

    @Override
    protected int countItems(FilterSet filterSet, Holder<List<DataIndexItem>> indexsHolder) {
        ProdutoBll produtoBll = new ProdutoBll();
        try {
            // Restrictions are built, if not already, before counting restricted products; unlike
            // fetchItems, a failure here is logged and then rethrown wrapped in a
            // RuntimeException, so the caller sees the error instead of a zero count.
            produtoBll.buildRestrictionsIfNeeded();
            return produtoBll.countProdutosRestritos(filterSet, indexsHolder);
        } catch (Exception e) {
            ErrorLogger.logException(e);
            throw new RuntimeException(e);
        } finally {
            produtoBll.dispose();
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item, Integer position) {
        // Without a listener, selection goes straight to the base class; with one, the matching
        // listener call runs first and the base class is still called afterwards for every id,
        // including ids not handled below.
        if (listener == null) {
            return super.onMenuItemSelected(item, position);
        }

        Produto produto = getItem(position);
        switch (item.getItemId()) {
            case R.id.action_dados_adicionais: {
                listener.showDadosAdicionais(produto, position);
                break;
            }
            case R.id.action_detalhes_estoque: {
                listener.showDetalhesEstoque(produto, position);
                break;
            }
            case R.id.action_detalhes_preco: {
                listener.showPrecoDetails(produto, plpag, position);
                break;
            }

            case R.id.action_historico_compras: {
                listener.showHistoricoCompras(produto, position);
                break;
            }

            case R.id.action_politicas: {
                listener.showPoliticas(produto, position);
                break;
            }

            case R.id.action_previsao_recebimento: {
                listener.showPrevisaoRecebimento(produto, position);
                break;
            }

            case R.id.action_validade: {
                listener.showValidade(produto, position);
                break;
            }
        }
        return super.onMenuItemSelected(item, position);
    }

    @Override
    protected HashMap<Integer, Boolean> getCheckedStates(int position, Produto item,
            int menuResid) {
        // Five actions are mapped to permission checks; action_detalhes_preco and action_politicas
        // get no entry in this map.
        HashMap<Integer, Boolean> visibilidades = new HashMap<>();
        visibilidades.put(R.id.action_detalhes_estoque, PermissionsManager.getInstance()
                .isAllowed(PermissionsManager.ORDER_213));
        visibilidades.put(R.id.action_validade,
                PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_207));
        visibilidades.put(R.id.action_previsao_recebimento, PermissionsManager.getInstance()
                .isAllowed(PermissionsManager.ORDER_216));
        visibilidades.put(R.id.action_dados_adicionais,
                PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_217));
        visibilidades.put(R.id.action_historico_compras, PermissionsManager.getInstance()
                .isAllowed(PermissionsManager.ORDER_218));
        return visibilidades;
    }

    /**
     * Final, so subclasses cannot change how the listener is stored; set it before the user opens
     * a row menu, since a null listener skips all the show callbacks.
     */
    public final void setListener(ProdutoListener listener) {
        this.listener = listener;
    }

    public void setPlpag(Plpag plpag) {
        this.plpag = plpag;
    }

    /**
     * Callbacks for the row menu actions; each receives the product and its list position, and
     * showPrecoDetails also receives the current Plpag.
     */
    public interface ProdutoListener {

        void showPoliticas(Produto item, int position);

        void showHistoricoCompras(Produto item, int position);

        void showPrecoDetails(Produto item, Plpag plpag, int position);

        void showPrevisaoRecebimento(Produto item, int position);

        void showDadosAdicionais(Produto item, int position);

        void showValidade(Produto item, int position);

        void showDetalhesEstoque(Produto item, int position);
    }
}
