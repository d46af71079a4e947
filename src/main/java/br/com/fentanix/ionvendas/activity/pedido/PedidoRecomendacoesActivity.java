/*
 * Shows product recommendations by placing one recommendations fragment, built with the current
 * product code, into the container view. Along the way it shows a snackbar naming the product when
 * a code is set.
 */
package br.com.fentanix.ionvendas.activity.pedido;

import android.annotation.SuppressLint;

import androidx.fragment.app.FragmentTransaction;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.pedido.cabecalho.PedidoRecomendacoesProdutoFragment;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

@SuppressLint("Registered")
public class PedidoRecomendacoesActivity extends BaseActivity {

    /**
     * -1 means no product was given; any other value is shown in the snackbar and passed to the
     * fragment builder.
     */
    int codProduto = -1;

    void showRecomendacoesFragment() {
        // Skipped for -1, so with no product only the fragment is shown.
        if (codProduto != -1)
            showErrorSnackbar("para o produto " + TextFormatter.format(this, TextFormatter.FormatType.Integer, codProduto));

        // The tag lookup stops a second fragment being added when one with this tag is already
        // present, for example after recreation.
        if (getSupportFragmentManager().findFragmentByTag("fragment_recomendacoes") == null) {
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            final PedidoRecomendacoesProdutoFragment.PedidoRecomendacoesBuilder builder = PedidoRecomendacoesProdutoFragment.newBuilder();
            builder.setCodProduto(this.codProduto);
            // replace clears whatever sits in R.id.container, so this view must exist when the
            // transaction commits.
            transaction.replace(R.id.container, builder.build(), "fragment_recomendacoes");
            transaction.commit();
        }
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
        return "PedidoRecomendacoesActivity";
    }
}
