/*
 * Shows a customer resource or a customer report request in a web fragment placed in the window's
 * content area, and lets that fragment handle the back button first.
 */
package br.com.fentanix.ionvendas.activity.consulta;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Window;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.base.BaseActivity;
import br.com.fentanix.ionvendas.fragment.CustomerResourceFragment;
import br.com.fentanix.ionvendas.fragment.CustomerResourceWebFragment;
import br.com.fentanix.ionvendas.entity.report.CustomerReportRequest;
import br.com.fentanix.ionvendas.entity.system.resource.CustomerResource;

@SuppressLint("Registered")
public class CustomerResourceWebViewActivity extends BaseActivity {

    /**
     * Filled in before onCreate runs, by the subclass that reads the extras; when it is set,
     * onCreate uses it in preference to reportRequest.
     */
    CustomerResource resource;

    CustomerReportRequest reportRequest;

    private CustomerResourceWebFragment fragment;

    @Override
    public void onBackPressed() {

        // When the fragment returns true from canNavigateBack, the press stops here and the
        // activity stays open.
        if (fragment != null && fragment.canNavigateBack()) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    public String getScreenName() {
        return CustomerResourceWebViewActivity.class.getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so these calls come
        // before super.onCreate and before the fragment is attached.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        requestWindowFeature(Window.FEATURE_PROGRESS);

        super.onCreate(savedInstanceState);

        setProgressBarIndeterminateVisibility(true);
        setProgressBarVisibility(true);

        // A resource takes priority; otherwise the fragment is built from reportRequest, which is
        // passed as is even when null. The cast means the built fragment must be a
        // CustomerResourceWebFragment, or a ClassCastException is thrown.
        if (resource != null) {
            CustomerResourceFragment.Builder builder = CustomerResourceFragment.builder();
            builder.customerResource(resource);

            fragment = (CustomerResourceWebFragment) addFragmentIfAbsent(android.R.id.content, builder.build(), "customer_resource_frag");
        } else {
            CustomerResourceFragment.Builder builder = CustomerResourceFragment.builder();
            builder.customerReportRequest(reportRequest);

            fragment = (CustomerResourceWebFragment) addFragmentIfAbsent(android.R.id.content, builder.build(), "customer_resource_frag");
        }
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.AppTheme_Dark_Consultas;
    }

    @Override
    protected int getThemeRes() {
        return R.style.AppTheme_Consultas;
    }
}
