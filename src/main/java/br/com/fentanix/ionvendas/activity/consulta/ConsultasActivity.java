/*
 * Queries screen that sets the drawer, status-bar and toolbar colours and places the queries
 * fragment in the main container.
 */
package br.com.fentanix.ionvendas.activity.consulta;

import android.annotation.SuppressLint;

import androidx.fragment.app.FragmentTransaction;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseDrawerActivity;
import br.com.fentanix.ionvendas.consulta.filtro.ConsultasFragment;

@SuppressLint("Registered")
public class ConsultasActivity extends BaseDrawerActivity {

    @Override
    public int getStatusBarColor() {
        return R.color.color_theme_consultas_select;
    }

    /**
     * Sets up the drawer and then adds the queries fragment under the tag "fragment_consultas".
     * The lookup by tag keeps a second copy from being added when the fragment manager has already
     * restored one after a recreation.
     */
    void showConsultasFragment() {
        initDrawerActivity();

        if (getSupportFragmentManager().findFragmentByTag("fragment_consultas") == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.container, ConsultasFragment
                    .builder()
                    .build(), "fragment_consultas");
            ft.commit();
        }
    }

    @Override
    public int getAccountBackgroundColor() {
        return R.color.color_theme_consultas;
    }

    @Override
    public String getScreenName() {
        return "ConsultasActivity";
    }

    @Override
    public int getToolbarColor() {
        // Returns a drawable resource, not a colour value, unlike the two colour getters above.
        return R.drawable.bkg_color_consultas;
    }
}
