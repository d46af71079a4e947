/*
 * Shows the detail screen for the order item that SessionServiceProvider holds, placing a
 * PedidoInserirProdutoFragment in the content area under the tag "view_pager_pedido".
 */
package br.com.fentanix.ionvendas.activity.pedido.produto;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.fragment.pedido.produto.inserir.PedidoInserirProdutoFragment;
import br.com.fentanix.ionvendas.service.SessionServiceProvider;

@SuppressLint("Registered")
public class PedidoItemDetalhesActivity
    extends BaseActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // With no current item there is nothing to show, so the activity finishes and returns
        // before touching the toolbar or adding the fragment.
        if (SessionServiceProvider.getInstance().getItemAtual() == null)
        {
            finish();
            return;
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
            showSuccessSnackbar(SessionServiceProvider.getInstance().getItemAtual().getProduto().toString());
            setToolbarElevation(0.0F);
        }

        // After recreation the fragment manager already holds the fragment under this tag, so
        // checking first keeps a second copy from being added.
        if (findFragmentByTag("view_pager_pedido") == null)
            addFragmentIfAbsent(android.R.id.content,
                                PedidoInserirProdutoFragment.builder().build(),
                                "view_pager_pedido");
    }

    @Override
    protected int getDarkThemeRes()
    {
        return R.style.AppTheme_Dark_Produtos;
    }

    @Override
    protected int getThemeRes()
    {
        return R.style.AppTheme_Produtos;
    }

    @Override
    public String getScreenName()
    {
        return "PedidoItemDetalhesActivity";
    }
}
