/*
 * Hosts the screen that lists report resources, placing a resource-list fragment into the
 * container under a fixed tag and naming the screen for tracking.
 */
package br.com.fentanix.ionvendas.activity.consulta.relatorios;

import android.annotation.SuppressLint;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.consulta.ConsultaBaseActivity;
import br.com.fentanix.ionvendas.reports.ResourceListFragment;

@SuppressLint("Registered")
public class ConsultaRelatoriosActivity extends ConsultaBaseActivity {

    /**
     * Called from onViewChanged in ConsultaRelatoriosActivity_, so it runs only after a content
     * view exists to hold the container.
     */
    void addReportsFragment() {
        resetToolbarElevation();
        addFragmentIfAbsent(R.id.container, ResourceListFragment.newBuilder().build(), "relatorios_frarg");
    }

    @Override
    public String getScreenName() {
        return "ConsultaRelatoriosActivity";
    }
}
