/*
 * Hosts the list of return orders as a single fragment that fills the content area. That fragment
 * gets to handle a back press before the activity closes.
 */
package br.com.fentanix.ionvendas.activity.consulta.devolucoes;

import android.annotation.SuppressLint;
import android.os.Bundle;

import br.com.fentanix.ionvendas.activity.consulta.ConsultaBaseActivity;
import br.com.fentanix.ionvendas.devolucoes.PedidoDevolucaoListFragment;
import br.com.fentanix.ionvendas.devolucoes.PedidoDevolucaoListFragmentInjector;

@SuppressLint("Registered")
public class PedidoDevolucoesActivity extends ConsultaBaseActivity {

    private PedidoDevolucaoListFragment devolucoesFragment;

    @Override
    public void onBackPressed() {
        // When the fragment reports it can go back, it has handled the press and the activity
        // stays open.
        if (devolucoesFragment != null)
            if (devolucoesFragment.canNavigateBack())
                return;
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager has already restored the fragment in
        // android.R.id.content, so it is looked up first.
        devolucoesFragment = (PedidoDevolucaoListFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);

        // Only add the list fragment when it was not restored already.
        if (devolucoesFragment == null) {
            devolucoesFragment = PedidoDevolucaoListFragmentInjector.builder().build();
            addFragmentIfAbsent(android.R.id.content, devolucoesFragment, "");
        }
    }

    @Override
    public String getScreenName() {
        return "PedidoDevolucoesActivity";
    }
}
