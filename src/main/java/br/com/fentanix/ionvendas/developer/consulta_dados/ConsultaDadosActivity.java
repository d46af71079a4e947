/*
 * Hosts the data query screen. It reads an int "mode" extra from the launching intent and hands it
 * to a ConsultaDadosFragment placed in the container. The fragment is added only if none is
 * present under the tag "dados_frarg", so a recreated activity keeps its existing fragment.
 */
package br.com.fentanix.ionvendas.developer.consulta_dados;

import android.os.Bundle;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;

public class ConsultaDadosActivity extends BaseActivity {

    int mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consulta_dados);

        Bundle bundle = getIntent().getExtras();
        // Without extras, mode stays 0, the same value a missing key yields.
        if ( bundle != null ) {
            mode = bundle.getInt("mode", 0);
        }

        ConsultaDadosFragment.FragmentBuilder builder = ConsultaDadosFragment.builder();
        builder.setMode(mode);
        addFragmentIfAbsent(R.id.container, builder.build(), "dados_frarg");
    }

    @Override
    public String getScreenName() {
        return "ConsultaDadosActivity";
    }
}
