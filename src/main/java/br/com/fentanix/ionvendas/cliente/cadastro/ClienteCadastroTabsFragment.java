/*
 * Drives a six-entry tab strip for the customer form in which each tab maps to a power-of-two
 * content code: 1 customer data, 2 addresses, 4 contacts, 8 commercial references, 16 financial,
 * 32 notes. onValidationStart attaches click handling, hides tabs whose permission is denied and
 * highlights lastContent. A click moves the highlight, sets the activity title and passes the
 * tab's code to the registered OnTabSelectedListener. highlightTab and onClick share selectedTab,
 * the view that currently carries the selected background.
 */
package br.com.fentanix.ionvendas.cliente.cadastro;

import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.permissions.PermissionsManager;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionviews.widgets.ClipboardHelper;

import java.io.Serializable;

public class ClienteCadastroTabsFragment extends ClienteBaseFragment implements View.OnClickListener {

    public interface OnTabSelectedListener extends Serializable {

        void onTabSelected(int content);

    }

    /**
     * Receives tab codes from onClick. It may stay null, and then a click only changes the
     * highlight and the title.
     */
    OnTabSelectedListener listener;

    View dadosClienteTab;

    View enderecosTab;

    View financeirosTab;

    View contatosTab;

    View referenciasTab;

    View observacoesTab;

    /**
     * View currently painted with selectedBackground. It is reset to selectableBackground before
     * another tab takes its place.
     */
    View selectedTab;

    /**
     * -1 means no tab has been chosen yet. highlightTab sends it to the default branch, which
     * selects the customer-data tab.
     */
    int lastContent = -1;

    @Override
    protected void onValidationStart() {

        // The tab views are bound only once the view exists, so these checks keep the setup from
        // running on a dead fragment or before a customer is loaded.
        if(isFragmentAlive() && this.getCliente() != null) {

            dadosClienteTab.setOnClickListener(this);
            enderecosTab.setOnClickListener(this);
            financeirosTab.setOnClickListener(this);
            contatosTab.setOnClickListener(this);
            referenciasTab.setOnClickListener(this);
            observacoesTab.setOnClickListener(this);

            // Each tab is gated by its own permission constant. A tab set to GONE keeps its click
            // listener but cannot be tapped.
            if (PermissionsManager.getInstance().isDenied(PermissionsManager.CLIENT_10101))
                dadosClienteTab.setVisibility(View.GONE);

            if (PermissionsManager.getInstance().isDenied(PermissionsManager.CLIENT_10102))
                enderecosTab.setVisibility(View.GONE);

            if (PermissionsManager.getInstance().isDenied(PermissionsManager.CLIENT_10103))
                financeirosTab.setVisibility(View.GONE);

            if (PermissionsManager.getInstance().isDenied(PermissionsManager.CLIENT_10104))
                contatosTab.setVisibility(View.GONE);

            if (PermissionsManager.getInstance().isDenied(PermissionsManager.CLIENT_10105))
                referenciasTab.setVisibility(View.GONE);

            if (PermissionsManager.getInstance().isDenied(PermissionsManager.CLIENT_10106))
                observacoesTab.setVisibility(View.GONE);

            highlightTab(lastContent);
        }
    }

    public void highlightTab(int tab) {

        if (!isFragmentAlive())
            return;

        View v;

        // Unknown codes, including the initial -1 and 0, fall into default together with case 1,
        // so v is always assigned. Example: highlightTab(16) picks financeirosTab.
        switch (tab) {
            case 1:
            default:
                v = dadosClienteTab;
                break;

            case 2:
                v = enderecosTab;
                break;

            case 4:
                v = contatosTab;
                break;

            case 8:
                v = referenciasTab;
                break;

            case 16:
                v = financeirosTab;
                break;

            case 32:
                v = observacoesTab;
                break;

        }

        // Only a previous selection is reset. On the first call selectedTab is still null, so
        // nothing is restored.
        if (selectedTab != null) {
            ClipboardHelper.setBackground(selectedTab, ThemeHelper.getThemeDrawable(getActivity(), R.attr.selectableBackground));
        }

        ClipboardHelper.setBackground(v, ThemeHelper.getThemeDrawable(getActivity(), R.attr.selectedBackground));
        selectedTab = v;
    }

    public void setLastContent(int lastContent) {
        this.lastContent = lastContent;
    }

    public void setTabListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

        ClipboardHelper.setBackground(selectedTab, ThemeHelper.getThemeDrawable(getActivity(), R.attr.selectableBackground));
        ClipboardHelper.setBackground(v, ThemeHelper.getThemeDrawable(getActivity(), R.attr.selectedBackground));

        selectedTab = v;
        // Stays 0 if the clicked view's id matches none of the six cases, and 0 is then passed to
        // the listener.
        int content = 0;

        // These codes mirror the ones in highlightTab, so a code sent to the listener can later be
        // highlighted back onto the same tab.
        switch (v.getId()) {

            case R.id.lineDadosCliente:
                content = 1;
                getActivity().setTitle(R.string.dados_cliente);
                break;

            case R.id.lineEnderecos:
                content = 2;
                getActivity().setTitle(R.string.enderecos);
                break;

            case R.id.lineContatos:
                content = 4;
                getActivity().setTitle(R.string.contatos);
                break;

            case R.id.lineReferenciasComerciais:
                content = 8;
                getActivity().setTitle(R.string.referencias_comerciais);
                break;

            case R.id.linearDadosFinanceiros:
                content = 16;
                getActivity().setTitle(R.string.informacoes_financeiras);
                break;

            case R.id.linearObs:
                content = 32;
                getActivity().setTitle(R.string.observacoes);
                break;
        }

        // The listener is told only after the title and the highlight are updated.
        if (listener != null) {
            listener.onTabSelected(content);
        }
    }

}
