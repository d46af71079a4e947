/*
 * Gives every order-with-AI screen a shared look: the onCreate override colours the status and
 * navigation bars, and the two theme getters supply the light and dark styles. setupToolbar is
 * separate, so each screen must call it once its layout contains a view with the toolbar id.
 */
package br.com.fentanix.ionvendas.activity.pedido_ia.base;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;

import androidx.core.view.ViewCompat;

import java.util.Objects;

public class PedidoIAActivityBase extends BaseActivity {

    /**
     * Does nothing if the layout has no toolbar. Otherwise it sets the title, makes the navigation
     * icon close the screen and installs the toolbar as the action bar.
     */
    public void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        if (toolbar != null) {
            toolbar.setTitle(R.string.pedido_ia);
            toolbar.setNavigationOnClickListener(v -> {
                finish();
            });

            ThemeHelper.setToolbarStyle(this, toolbar, R.drawable.bkg_color_pedidos_ia, R.color.color_theme_pedido_ia);
            // Zero elevation drops the toolbar's shadow.
            ViewCompat.setElevation(toolbar, 0f);

            setSupportActionBar(toolbar);

            // The action bar exists here only because the toolbar was installed on the line above.
            // requireNonNull throws if it is absent rather than failing later.
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
            Objects.requireNonNull(getSupportActionBar()).setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate, so it recolours the system bars that the base activity set
        // up.
        ThemeHelper.setStatusBarColor(this, R.color.color_theme_pedido_ia);
        ThemeHelper.setNavigationBarColor(this, R.color.color_theme_pedido_ia);
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.AppTheme_Dark_NoActionBar_PedidoIa;
    }

    @Override
    protected int getThemeRes() {
        return R.style.AppTheme_NoActionBar_PedidoIa;
    }

    @Override
    public String getScreenName() {
        return "PedidoIAActivityBase";
    }
}
