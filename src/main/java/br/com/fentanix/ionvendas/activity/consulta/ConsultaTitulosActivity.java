/*
 * Hosts the titles query fragment in the content area and opens its filter dialog when the
 * settings action is chosen. The fragment is looked up first, so a recreated activity reuses the
 * restored one and keeps a reference for the menu handler.
 */
package br.com.fentanix.ionvendas.activity.consulta;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.consulta.filtro.TitulosFragment;
import br.com.fentanix.ionvendas.consulta.filtro.TitulosFragmentInjected;

@SuppressLint("Registered")
public class ConsultaTitulosActivity extends BaseActivity {

    /**
     * Set in onCreate to the fragment that was found or created; onOptionsItemSelected relies on
     * it.
     */
    private TitulosFragment titulosFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarElevation(0f);
        // The cast requires any fragment already in android.R.id.content to be a TitulosFragment.
        titulosFragment = (TitulosFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (titulosFragment == null) {
            titulosFragment = TitulosFragmentInjected.builder().build();
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = supportFragmentManager.beginTransaction();
            ft.replace(android.R.id.content, titulosFragment);
            ft.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed even when no fragment is held, because true is
            // returned either way; other item ids go to the superclass.
            if (titulosFragment != null) {
                titulosFragment.showFilterDialog();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Dark and light theme styles for this screen both come from the Consultas family.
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
        return "ConsultaTitulosActivity";
    }
}
