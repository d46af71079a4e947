/*
 * Hosts a CustomerResourceFragment built from the resource field in the window's content area,
 * showing both progress indicators while it loads.
 */
package br.com.fentanix.ionvendas.activity.atividade;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Window;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.entity.system.resource.CustomerResource;
import br.com.fentanix.ionvendas.fragment.CustomerResourceFragment;

@SuppressLint("Registered")
public class CustomerResourceWebViewActivity extends BaseActivity {

    /**
     * Filled from the "customerResource" extra by the generated subclass before this onCreate
     * runs; the fragment receives it as is, even when it is null.
     */
    CustomerResource resource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so these come ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        requestWindowFeature(Window.FEATURE_PROGRESS);
        super.onCreate(savedInstanceState);
        setProgressBarIndeterminateVisibility(true);
        setProgressBarVisibility(true);

        // The fragment goes into android.R.id.content under a fixed tag, and no layout is inflated
        // here.
        CustomerResourceFragment.Builder b = CustomerResourceFragment.builder();
        b.customerResource(resource);
        addFragmentIfAbsent(android.R.id.content, b.build(), "customer_resource_frag");
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.AppTheme_Dark_Atividades;
    }

    @Override
    protected int getThemeRes() {
        return R.style.AppTheme_Atividades;
    }

    @Override
    public String getScreenName() {
        return "CustomerResourceWebViewActivity";
    }
}
