/*
 * Shows the items of one gift policy, held in politica, by hosting a single
 * PoliticaBrindeItensFragment in the content area, and shows the policy description as the action
 * bar subtitle. The subclass ConsultaItensPoliticaBrindeActivity_ reads politica from the launch
 * intent before this onCreate runs.
 */
package br.com.fentanix.ionvendas.activity.pedido.produto;

import android.annotation.SuppressLint;
import android.os.Bundle;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.consulta.filtro.PoliticaBrindeItensFragment;
import br.com.fentanix.ionvendas.entity.CampanhaBrinde;

@SuppressLint("Registered")
public class ConsultaItensPoliticaBrindeActivity extends BaseActivity {

    CampanhaBrinde politica;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            // This runs only when an action bar exists, so the snackbar and the subtitle are
            // skipped together when there is none.
            showSuccessSnackbarRes(R.string.itens_politica);
            getSupportActionBar().setSubtitle(politica.getDescricao());
        }

        String FRAGMENT_TAG = "itens";
        // On recreation the fragment manager restores the tagged fragment itself, and this lookup
        // stops a second copy from being added on top of it.
        if (getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG) == null) {
            final PoliticaBrindeItensFragment.Builder builder = PoliticaBrindeItensFragment.builder();
            builder.politica(
                    politica
            );

            addFragmentIfAbsent(android.R.id.content, builder.build(), FRAGMENT_TAG);
        }
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.AppTheme_Dark_Produtos;
    }

    @Override
    protected int getThemeRes() {
        return R.style.AppTheme_Produtos;
    }

    @Override
    public String getScreenName() {
        return "ConsultaItensPoliticaBrindeActivity";
    }
}
