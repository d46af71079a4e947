/*
 * Opens a screen that hosts an OrderAuthorizationFragment in the viewContent container for the
 * pedidoId this activity holds, and applies the Pedido light and dark themes. The fragment is
 * created only when the fragment manager does not already hold one in that container, so a
 * recreated activity keeps the restored fragment.
 */
package br.com.fentanix.ionvendas.activity.consulta.autorizacaodesc;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.ui.pedido.autorizacao.detalhe.OrderAuthorizationBaseFragment;
import br.com.fentanix.ionvendas.ui.pedido.autorizacao.detalhe.OrderAuthorizationFragment;

public class PedidoAutorizacaoDescActivity extends BaseActivity {

    /**
     * Set from the "pedidoId" intent extra by the subclass before onCreate runs here; stays null
     * if the extra is absent.
     */
    String pedidoId;

    OrderAuthorizationBaseFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loading is shown while the fragment is found or created, and turned off afterwards
        // in both cases.
        setLoading(true);

        fragment = (OrderAuthorizationBaseFragment) getSupportFragmentManager()
                .findFragmentById(R.id.viewContent);

        // After recreation the fragment manager has already restored the fragment, so creating
        // another one would stack a second copy in the container.
        if (fragment == null) {
            OrderAuthorizationFragment.OrderAuthorizationBuilder fragmentBuilder
                    = OrderAuthorizationFragment.newBuilder();
            // Passed through as is, including null when no id was supplied.
            fragmentBuilder.withPedidoId(pedidoId);

            fragment = fragmentBuilder.build();

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.viewContent, fragment);
            transaction.commit();
        }
        setLoading(false);
    }

    @Override
    public String getScreenName() {
        // Uses the fully qualified class name as the screen name.
        return PedidoAutorizacaoDescActivity.class.getName();
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.AppTheme_Dark_Pedido;
    }

    @Override
    protected int getThemeRes() {
        return R.style.AppTheme_Pedido;
    }
}
