/*
 * Shows product search results by hosting, in the content area, a fragment built from
 * produtoSearch, and creates that fragment only when none is already attached.
 */
package br.com.fentanix.ionvendas.activity.consulta;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import br.com.fentanix.ionvendas.consulta.filtro.ConsultaProdutosFragmentBinder;
import br.com.fentanix.ionvendas.entity.container.ProdutoSearch;

@SuppressLint("Registered")
public class ConsultaProdutosResultActivity extends ConsultaBaseActivity {

    /**
     * Filled from the intent before this onCreate runs, and handed to the fragment builder as it
     * is, null included.
     */
    ProdutoSearch produtoSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resetToolbarElevation();
        // Replace activity id fragment with dynamically builded fragment.
        if (getSupportFragmentManager().findFragmentById(android.R.id.content) == null) {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = supportFragmentManager.beginTransaction();
            ConsultaProdutosFragmentBinder.ConsultaProdutosFragmentBuilder builder =
                    ConsultaProdutosFragmentBinder.newBuilder();
            builder.withProdutoSearch(produtoSearch);
            // replace clears whatever else sits in android.R.id.content before adding the new
            // fragment.
            ft.replace(android.R.id.content, builder.build());
            ft.commit();
        }
    }

    @Override
    public String getScreenName() {
        return "ConsultaProdutosResultActivity";
    }
}
