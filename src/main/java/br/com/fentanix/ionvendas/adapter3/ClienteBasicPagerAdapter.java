/*
 * Pager for basic client registration with three pages: client data, address and contact,
 * identified by the types 1, 2 and 4. createPage builds the fragment for a type. getExtraFlags
 * reports a bit mask built from denied permissions, and each bit equals the page type of the same
 * value.
 */
package br.com.fentanix.ionvendas.adapter3;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter2.PagerTabAdapter;
import br.com.fentanix.ionvendas.cliente.cadastro.ClienteConsumidorFinalContatoFragment;
import br.com.fentanix.ionvendas.cliente.cadastro.ClienteConsumidorFinalFragment;
import br.com.fentanix.ionvendas.cliente.cadastro.EnderecoConsumidorFinalFragment;
import br.com.fentanix.ionvendas.permissions.PermissionsManager;

public class ClienteBasicPagerAdapter extends PagerTabAdapter {

    public ClienteBasicPagerAdapter(Context context, FragmentManager fm, ViewPager pager) {
        super(context, fm, pager);
    }

    @Override
    protected void initPages() {
        addPage(1, R.string.dados_cliente);
        addPage(2, R.string.endereco);
        addPage(4, R.string.contato);
    }

    /**
     * Returns the same three page types that initPages registers; both must be changed together
     * when a page is added.
     */
    public static int[] getDefaultTabs() {
        return new int[]{
                1,
                2,
                4,
        };
    }

    /**
     * Adds the bit of each page whose permission is denied. E.g. with CLIENT_10102 and
     * CLIENT_10104 denied, flags = 2 + 4 = 6; with none denied it is 0.
     */
    public static int calculateTabFlags() {
        int flags = 0;

        if (PermissionsManager.getInstance().isDenied(PermissionsManager.CLIENT_10101)) {
            flags += 1;
        }
        if (PermissionsManager.getInstance().isDenied(PermissionsManager.CLIENT_10102)) {
            flags += 2;
        }
        if (PermissionsManager.getInstance().isDenied(PermissionsManager.CLIENT_10104)) {
            flags += 4;
        }

        return flags;
    }

    @Override
    protected Fragment createPage(int type) {
        switch (type) {
            case 2:
                return EnderecoConsumidorFinalFragment.builder().build();

            case 4:
                return ClienteConsumidorFinalContatoFragment.newBuilder().build();

            // Type 1 and any unknown type fall through to the client data fragment.
            default:
                return ClienteConsumidorFinalFragment.newBuilder().build();
        }
    }


    @Override
    public int getExtraFlags() {
                // Computed again on every call, so a permission change shows up the next time the
                // flags are asked for.
                return calculateTabFlags();
            }
}
