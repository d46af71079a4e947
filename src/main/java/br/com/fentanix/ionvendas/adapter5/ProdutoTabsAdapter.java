/*
 * Defines the tabs of the product screen. The base PagerTabAdapter calls initPages to register
 * each page under a numeric id and a title, then calls createPage to build the fragment for an id.
 * The ids 1, 4, 8, 16, 32 and 64 each occupy a distinct bit. setEditable walks the current pages
 * and switches the hooks of their PedidoBaseFragment instances.
 */
package br.com.fentanix.ionvendas.adapter5;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter2.PagerTabAdapter;
import br.com.fentanix.ionvendas.fragment.pedido.produto.inserir.PedidoBaseFragment;
import br.com.fentanix.ionvendas.fragment.pedido.produto.inserir.PedidoProdutoInformacoesFragment;
import br.com.fentanix.ionvendas.fragment.pedido.produto.inserir.PedidoProdutoInserirFragment;
import br.com.fentanix.ionvendas.fragment.pedido.produto.inserir.PedidoProdutoPhotosFragment;
import br.com.fentanix.ionvendas.fragment.pedido.produto.inserir.PedidoProdutoPoliticasPagerFragment;
import br.com.fentanix.ionvendas.fragment.pedido.produto.inserir.PedidoProdutoPromocoesFragment;
import br.com.fentanix.ionvendas.fragment.pedido.produto.inserir.PedidoProdutoTributacaoFragment;

public class ProdutoTabsAdapter extends PagerTabAdapter {

    public ProdutoTabsAdapter(Context context,
                              FragmentManager fragmentManager,
                              ViewPager viewPager,
                              int startInclusive) {
        super(context, fragmentManager, viewPager, startInclusive);
    }

    @Override
    protected void initPages() {
        // Every id registered here needs a matching case in createPage. An id added here without
        // one gets the insert fragment.
        addPage(1, R.string.produto);
        addPage(4, R.string.promocoes);
        addPage(8, R.string.informacoes);
        addPage(16, R.string.politicas_comerciais);
        addPage(32, R.string.tributacao);
        addPage(64, R.string.imagens);
    }

    @Override
    protected Fragment createPage(int index) {
        switch (index) {
            case 1:
                return PedidoProdutoInserirFragment.builder().build();
            case 4:
                return PedidoProdutoPromocoesFragment.builder().build();
            case 8:
                return PedidoProdutoInformacoesFragment.newBuilder().build();
            case 16:
                return PedidoProdutoPoliticasPagerFragment.builder().build();
            case 32:
                return PedidoProdutoTributacaoFragment.builder().build();
            case 64:
                return PedidoProdutoPhotosFragment.builder().build();
        }

        // Any id without a case, such as 2, falls back to a new PedidoProdutoInserirFragment, so
        // createPage never returns null.
        return PedidoProdutoInserirFragment.builder().build();
    }

    public void setEditable(final boolean edit) {

        // getItem is called for every index below getCount, and only fragments extending
        // PedidoBaseFragment are affected.
        for (int i = 0; i < getCount(); ++i) {

            final Fragment fragment = getItem(i);

            if (fragment instanceof PedidoBaseFragment) {
                // With edit true each such fragment gets onStopHook, and with false it gets
                // onStartHook. Callers switching edit mode depend on this mapping.
                if (edit) {
                    ((PedidoBaseFragment)fragment).onStopHook();
                } else {
                    ((PedidoBaseFragment)fragment).onStartHook();
                }
            }
        }

    }
}
