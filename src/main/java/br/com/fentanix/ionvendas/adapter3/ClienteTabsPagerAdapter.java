/*
 * Pager for client details with nine pages whose types are the powers of two from 1 to 256.
 * createPage maps a type to its fragment, and getExtraFlags builds a bit mask from denied
 * permissions. refreshTabs asks each page to refresh its validations, and clearFragments works on
 * the whole fragment manager rather than on single pages.
 */
package br.com.fentanix.ionvendas.adapter3;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter2.PagerTabAdapter;
import br.com.fentanix.ionvendas.client.detail.ClienteAlvarasPagerFragmentGenerated;
import br.com.fentanix.ionvendas.client.detail.ClienteBaseFragment;
import br.com.fentanix.ionvendas.client.detail.ClienteDetalhesPrincipalPagerFragment;
import br.com.fentanix.ionvendas.client.detail.ClienteFinanceiroPagerFragment;
import br.com.fentanix.ionvendas.client.detail.ClienteHistoricoComprasPagerFragment;
import br.com.fentanix.ionvendas.client.detail.ClienteTitulosPendentesPagerFragment;
import br.com.fentanix.ionvendas.client.detail.ClientAddressPagerFragment;
import br.com.fentanix.ionvendas.client.detail.ClientCommercialReferencesPagerFragment;
import br.com.fentanix.ionvendas.client.detail.ClientContactsPagerFragment;
import br.com.fentanix.ionvendas.client.detail.PedidoDevolucoesFragment;
import br.com.fentanix.ionvendas.permissions.PermissionsManager;
import br.com.fentanix.libraries.ionmodules.PagerSlidingTabStrip;
import br.com.fentanix.libraries.ionviews.FloatingActionButton;

public class ClienteTabsPagerAdapter extends PagerTabAdapter {

    public ClienteTabsPagerAdapter(Context context, FragmentManager fm, ViewPager pager, PagerSlidingTabStrip tabsStrip, FloatingActionButton filter) {
        super(context, fm, pager, tabsStrip, filter);
    }

    @Override
    protected void initPages() {
        addPage(1, R.string.dados_cliente);
        addPage(2, R.string.enderecos);
        addPage(4, R.string.contatos);
        addPage(8, R.string.referencias_comerciais);
        addPage(16, R.string.informacoes_financeiras);
        addPage(32, R.string.alvaras);
        addPage(64, R.string.titulos_pendentes);
        addPage(128, R.string.devolucoes);
        addPage(256, R.string.historico_compras);
    }

    @Override
    protected Fragment createPage(int type) {
        switch (type) {
            case 2:
                return ClientAddressPagerFragment.builder().build();

            case 4:
                return ClientContactsPagerFragment.builder().build();

            case 8:
                return ClientCommercialReferencesPagerFragment.builder().build();

            case 16:
                return ClienteFinanceiroPagerFragment.newBuilder().build();

            case 32:
                return ClienteAlvarasPagerFragmentGenerated.builder().build();

            case 64:
                return ClienteTitulosPendentesPagerFragment.newBuilder().build();

            case 128:
                return PedidoDevolucoesFragment.builder().build();

            case 256:
                return ClienteHistoricoComprasPagerFragment.newBuilder().build();

            default:
                // Type 1 and any unknown type fall through to the main details fragment.
                return ClienteDetalhesPrincipalPagerFragment.newBuilder().build();
        }
    }

    @Override
    public int getExtraFlags() {
        // Bit 1, the client data page type, is never set here. Each other bit follows one
        // permission, and the constant numbers do not follow the bit order: CLIENT_103 sets 16
        // while CLIENT_104 sets 4, and CLIENT_110 sets 128 while CLIENT_108 sets 256. E.g. with
        // CLIENT_110 and CLIENT_108 denied, flags = 128 + 256 = 384.
        int flags = 0;

        if (PermissionsManager.getInstance().isDenied(PermissionsManager.CLIENT_102)) {
            flags += 2;
        }
        if (PermissionsManager.getInstance().isDenied(PermissionsManager.CLIENT_104)) {
            flags += 4;
        }
        if (PermissionsManager.getInstance().isDenied(PermissionsManager.CLIENT_105)) {
            flags += 8;
        }
        if (PermissionsManager.getInstance().isDenied(PermissionsManager.CLIENT_103)) {
            flags += 16;
        }
        if (PermissionsManager.getInstance().isDenied(PermissionsManager.CLIENT_106)) {
            flags += 32;
        }
        if (PermissionsManager.getInstance().isDenied(PermissionsManager.CLIENT_107)) {
            flags += 64;
        }
        if (PermissionsManager.getInstance().isDenied(PermissionsManager.CLIENT_110)) {
            flags += 128;
        }
        if (PermissionsManager.getInstance().isDenied(PermissionsManager.CLIENT_108)) {
            flags += 256;
        }
        return flags;
    }

    public void refreshTabs() {
        for (int i = 0; i < getCount(); i++) {
            // Every page must be a ClienteBaseFragment, or the cast throws ClassCastException;
            // pages with no fragment are skipped.
            ClienteBaseFragment tempFragment = (ClienteBaseFragment) getPageFragment(i);

            if (tempFragment != null) {
                // Runs on each page in position order; any returned value is ignored.
                tempFragment.getValidations();
            }
        }
    }

    /**
     * Removes the page fragments that a previous instance left in the fragment manager, so that the
     * pages are created again for the current client.
     */
    public void clearFragments() {
        androidx.fragment.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Removes every fragment the manager holds, not only this adapter's pages.
        for (Fragment fragment : getFragmentManager().getFragments()) {
            transaction.remove(fragment);
        }
        transaction.commitNowAllowingStateLoss();
    }
}
