/*
 * Shows a single-product insertion fragment inside R.id.container on top of
 * BaseManipulacaoProdutoActivity, and passes the base class's modo cliente switches to the
 * fragment's start and stop hooks. After creation, onPostCreate either binds an item the base
 * class already holds or asks it to load one.
 */
package br.com.fentanix.ionvendas.activity.pedido.produto;

import android.os.Bundle;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.fragment.pedido.produto.inserir.ProdutoInserirFragment;
import br.com.fentanix.ionvendas.fragment.pedido.produto.inserir.PedidoProdutoInserirFragment;
import br.com.fentanix.ionvendas.entity.PedidoItem;

public class PedidoProdutoInserirSingleActivity extends BaseManipulacaoProdutoActivity {

    private ProdutoInserirFragment singleFragment;

    @Override
    protected void onModoClienteDisabled() {

        super.onModoClienteDisabled();

        if (singleFragment != null) {
            singleFragment.onStartHook();
        }
    }

    @Override
    protected void onModoClienteEnabled() {

        super.onModoClienteEnabled();

        if (singleFragment != null) {
            singleFragment.onStopHook();
        }
    }

    @Override
    protected void bindItem(PedidoItem item) {
        // Binding here only ends the loading state; the item itself is not handed to the fragment.
        setLoading(false);
    }

    @Override
    public void onBackPressed() {
        // When exitModoCliente handles back, the event ends there; only otherwise is the cancel
        // confirmation shown.
        if (exitModoCliente()) {
            return;
        }

        confirmCancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The "produto_inserir" tag lets a recreated activity reuse the restored fragment instead
        // of adding a second one.
        singleFragment = (ProdutoInserirFragment) findFragmentByTag("produto_inserir");

        if (singleFragment == null) {
            singleFragment = PedidoProdutoInserirFragment.builder().build();

            addFragmentIfAbsent(R.id.container, singleFragment, "produto_inserir");
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        //Configurar abas apenas depois da aba item estar pronta.
        if (singleFragment == null && getItem() != null) {
            logInfo("Configurar abas! Item já está pronto.");

            bindItem(getItem());
        } else {
            logInfo("Sem item para exibição. Aguardar comando para carregamento.");

            loadItem(codprod, codembalagem, sequencia, quantidade, promocao, true, origem);
        }
    }

    @Override
    public String getScreenName() {
        return "PedidoProdutoInserirSingleActivity";
    }
}
