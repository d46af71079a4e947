/*
 * Pager for client registration with eight pages whose types are the powers of two from 1 to 128.
 * createPage maps a type to its fragment. getExtraFlags builds a bit mask from denied permissions
 * and from whether the custom-fields page applies. getFirstIncompleteTab walks the pages to find
 * the first one whose canValidate is false, running each page's field initialization on the way.
 */
package br.com.fentanix.ionvendas.adapter3;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.adapter2.PagerTabAdapter;
import br.com.fentanix.ionvendas.bll.CustomFieldService;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.fragment2.ValidatedFragment;
import br.com.fentanix.ionvendas.cliente.cadastro.ClienteCadastroObservacoesFragment;
import br.com.fentanix.ionvendas.cliente.cadastro.ClienteCadastroReferenciasComerciaisFragment;
import br.com.fentanix.ionvendas.cliente.cadastro.ClienteDadosFragment_;
import br.com.fentanix.ionvendas.cliente.cadastro.ClienteEnderecosFragment;
import br.com.fentanix.ionvendas.cliente.cadastro.ClientePosicaoFinanceiraFragment;
import br.com.fentanix.ionvendas.cliente.cadastro.ClientContactsFormFragment;
import br.com.fentanix.ionvendas.cliente.cadastro.CustomFieldsFragment;
import br.com.fentanix.ionvendas.cliente.cadastro.DocumentAttachmentsFragment;
import br.com.fentanix.ionvendas.clients.ClienteManager;
import br.com.fentanix.ionvendas.permissions.PermissionsManager;

public class ClienteDetailsPagerAdapter extends PagerTabAdapter {

    public ClienteDetailsPagerAdapter(Context context, FragmentManager fm, ViewPager pager) {
        super(context, fm, pager, 0);
    }

    @Override
    protected void initPages() {
        addPage(1, R.string.dados_cliente);
        addPage(2, R.string.enderecos);
        addPage(4, R.string.contatos);
        addPage(8, R.string.referencias_comerciais);
        addPage(16, R.string.informacoes_financeiras);
        addPage(32, R.string.observacoes);
        addPage(64, R.string.campos_adicionais);
        addPage(128, R.string.anexos);
    }

    /**
     * Equals 1 + 2 + 4 + 8 + 16 + 32 + 64 + 128, the page types registered in initPages; a new
     * page type must be added here too.
     */
    public static int getAllTabsMask() {
        // All eight tab flags combined
        return 255;
    }

    @Override
    protected Fragment createPage(int type) {
        switch (type) {
            case 2:
                return ClienteEnderecosFragment.newInstance().build();

            case 4:
                return ClientContactsFormFragment.builder().build();

            case 8:
                return ClienteCadastroReferenciasComerciaisFragment.newBuilder().build();

            case 16:
                return ClientePosicaoFinanceiraFragment.newInstance().build();

            case 32:
                return ClienteCadastroObservacoesFragment.newBuilder().build();

            case 64:
                return CustomFieldsFragment.builder().build();

            case 128:
                return DocumentAttachmentsFragment.builder().build();

            default:
                // Type 1 and any unknown type fall through to the client data fragment.
                return ClienteDadosFragment_.newInstance().build();
        }
    }

    @Override
    public int getExtraFlags() {
                return calculateTabFlags();
            }

    /**
     * Bits 1, 2, 4, 8, 16, 32 and 128 follow denied permissions, but the constant order does not
     * follow the bit order: CLIENT_10103 sets 16 while CLIENT_10104 sets 4. E.g. with CLIENT_10103
     * and CLIENT_10107 denied, flags = 16 + 128 = 144.
     */
    public static int calculateTabFlags() {
        int flags = 0;

        if (PermissionsManager.getInstance().isDenied(PermissionsManager.CLIENT_10101)) {
            flags += 1;
        }
        if (PermissionsManager.getInstance().isDenied(PermissionsManager.CLIENT_10102)) {
            flags += 2;
        }
        if (PermissionsManager.getInstance().isDenied(PermissionsManager.CLIENT_10103)) {
            flags += 16;
        }
        if (PermissionsManager.getInstance().isDenied(PermissionsManager.CLIENT_10104)) {
            flags += 4;
        }
        if (PermissionsManager.getInstance().isDenied(PermissionsManager.CLIENT_10105)) {
            flags += 8;
        }
        if (PermissionsManager.getInstance().isDenied(PermissionsManager.CLIENT_10106)) {
            flags += 32;
        }
        if (PermissionsManager.getInstance().isDenied(PermissionsManager.CLIENT_10107)) {
            flags += 128;
        }
        // Bit 64, the custom-fields page type, is set when a saved client is selected or when no
        // client custom fields exist. It stays clear only when no saved client is selected and
        // such fields exist, e.g. a client with codcli 0 while hasClientFields is true.
        if (hasClienteSelecionado() || !hasConsumidorFinal()) {
            flags += 64;
        }

        return flags;
    }

    private static boolean hasClienteSelecionado() {
        Cliente c = ClienteManager.getInstance().getCliente();
        // A null client or a codcli of 0 both count as no selected client.
        return c != null && c.getCodcli() != 0;
    }

    public static boolean hasConsumidorFinal() {
        // The service is closed by try-with-resources; any exception is swallowed and the method
        // then answers false.
        try (CustomFieldService service = new CustomFieldService()) {
            return service.hasClientFields();
        } catch (Exception ignored) { }
        return false;
    }

    /**
     * Uses the initializing pass, so every page runs onInitFields as a side effect of the search.
     */
    public Integer getFirstIncompleteTab() {
        return findFirstIncompleteTab(true);
    }

    /**
     * With initField true, the loop visits all pages. The result is the index of the first page
     * whose canValidate returns false, or null if none does.
     */
    public Integer findFirstIncompleteTab(boolean initField) {
        Integer index = null;
        for (int i = 0; i < getCount(); i++) {
            // Once an index is found, the short-circuit stops canValidate from being called on
            // later pages. Each page must be a ValidatedFragment, or the cast throws
            // ClassCastException.
            if (index == null && !((ValidatedFragment) getPageFragment(i)).canValidate()) {
                index = i;
            }
            if (initField) {
                ((ValidatedFragment) getPageFragment(i)).onInitFields();
            }
            else {
                return index;
            }
        }
        return index;
    }
}
