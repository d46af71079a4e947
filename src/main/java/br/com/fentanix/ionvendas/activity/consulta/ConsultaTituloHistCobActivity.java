/*
 * Shows a title's collection history. Each time it is created, it passes the customer code and
 * company name from clienteTitulo to showErrorSnackbar. It then hosts a TituloHistCobFragment
 * built with that title, adding one only when the content area holds none. Light and dark themes
 * come from the Consultas styles.
 */
package br.com.fentanix.ionvendas.activity.consulta;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.consulta.filtro.TituloHistCobFragment;
import br.com.fentanix.ionvendas.consulta.filtro.TituloHistCobFragmentBinder;
import br.com.fentanix.ionvendas.entity.ClienteTitulo;

/**
 * Activity para exibir o histórico de cobrança de um título.
 */
@SuppressLint("Registered")
public class ConsultaTituloHistCobActivity extends BaseActivity {

    /**
     * Must be non-null when onCreate runs, because its getters are called with no check. It is set
     * from the intent before this onCreate executes.
     */
    ClienteTitulo clienteTitulo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarElevation(0f);
        // Shows the client code and name of the title as the toolbar's tinted subtitle on every
        // creation, including recreation.
        showErrorSnackbar(clienteTitulo.getCodcli() + " " + clienteTitulo.getRazaoSocial());
        // The cast requires any fragment already in android.R.id.content to be a
        // TituloHistCobFragment. A fragment restored on recreation is reused, so clienteTitulo is
        // not passed to it again.
        TituloHistCobFragment fragment = (TituloHistCobFragment)
                getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment == null) {
            TituloHistCobFragmentBinder.TituloHistCobFragmentBuilder builder =
                    TituloHistCobFragmentBinder.newBuilder();
            builder.withClienteTitulo(clienteTitulo);
            fragment = builder.build();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(android.R.id.content, fragment);
            ft.commit();
        }
    }

    /**
     * Dark-mode style for this screen; getThemeRes below supplies the light one.
     */
    @Override
    protected int getDarkThemeRes() {
        return R.style.AppTheme_Dark_Consultas;
    }

    @Override
    protected int getThemeRes() {
        return R.style.AppTheme_Consultas;
    }

    @Override
    public String getScreenName() {
        return "ConsultaTituloHistCobActivity";
    }
}
