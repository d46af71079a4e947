/*
 * Lists the report requests of one customer, with a button that opens the report filter for that
 * customer. Once the activity is set up it shows the customer's name, brings the add button in
 * after a short delay, shows a one-time hint on that button, and adds a ReportRequestListFragment
 * built for the same customer into the container.
 */
package br.com.fentanix.ionvendas.activity.consulta.relatorios;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.consulta.ConsultaBaseActivity;
import br.com.fentanix.ionvendas.entity.system.resource.CustomerResource;
import br.com.fentanix.ionvendas.reports.ReportRequestListFragment;
import br.com.fentanix.libraries.ionutilities.storage.PreferenceUtils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

@SuppressLint("Registered")
public class RelatoriosSolicitadosActivty extends ConsultaBaseActivity {

    /**
     * Filled from the "customerResource" extra by RelatoriosSolicitadosActivty_ before onCreate,
     * and rebound when the intent is replaced.
     */
    CustomerResource customerResource;

    /**
     * Bound from the layout once setContentView runs, which happens before onPostCreate reaches
     * it.
     */
    FloatingActionButton addButton;

    /**
     * Passes the same customer on, so the filter screen builds its request for it.
     */
    void openReportFilter(){
        RelatorioFiltroActivity_.intentFor(this).withCustomer(customerResource).start();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // customerResource is dereferenced without a null check, so a missing customer extra fails
        // here whenever getSupportActionBar() is non-null.
        if(getSupportActionBar() != null) {
            showSuccessSnackbar(customerResource.getResourceName());
        }

        // Hidden first and shown 200 ms later, so the button's show animation plays after the
        // screen appears.
        addButton.setVisibility(View.INVISIBLE);
        addButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                addButton.show();
            }
        }, 200);

        // The add-report hint is shown only once
        if(!PreferenceUtils.getDefaultBoolean(this, "tip_add_rport", false)) {
            // The flag is written before the prompt is shown, so the hint does not come back on a
            // later visit.
            PreferenceUtils.putDefaultBoolean(this, "tip_add_rport", true);
            MaterialTapTargetPrompt.Builder prompt = new MaterialTapTargetPrompt.Builder(this, R.style.MaterialTapTargetPromptTheme);
            prompt.setTarget(addButton);

            prompt.setPrimaryText("Gerar Relatório");
            prompt.setSecondaryText("Toque nesse botão para realizar uma nova geração de relatório.");
            prompt.show();
        }

        ReportRequestListFragment.ReportRequestListFragmentBuilder builder = ReportRequestListFragment.newBuilder();
        builder.withResource(customerResource);

        // Runs on every onPostCreate, including after recreation, and always builds the fragment
        // from the current customerResource.
        addFragmentIfAbsent(R.id.container, builder.build(), "frag_atual");
    }

    @Override
    public String getScreenName() {
        return "RelatoriosSolicitadosActivty";
    }
}
