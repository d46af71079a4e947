/*
 * Draws one appointment in a seller's route list. It shows the client code, the relative date,
 * fantasia and razaoSocial, optional bairro and cidade, a mask group, a status button and a
 * justify button. Colors are resolved from theme attributes and follow the appointment's
 * situation; blocked clients are then overridden to the error color. Clicks go through
 * RoteiroCallbacks, which is fetched when a click happens, so callbacks can be set after populate.
 * Whether bairro and cidade appear is fixed per row at construction.
 */
package br.com.fentanix.ionvendas.view.row;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.VendedorCompromisso;
import br.com.fentanix.ionvendas.location.LocationManager2;
import br.com.fentanix.ionvendas.view.ImageButtonStatusRoteiro;
import br.com.fentanix.ionvendas.view.MaskGroupView;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.libraries.ionutilities.DateUtils2;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogUtils;
import br.com.fentanix.libraries.ionviews.TextViewIon;

import com.google.android.material.button.MaterialButton;

@SuppressLint("ViewConstructor")
public class ClienteRoteiroRowView extends RowView<VendedorCompromisso> {

    ImageButtonStatusRoteiro statusButton;

    View viewLineTop;

    View viewLineBottom;

    TextViewIon codigo;

    TextViewIon dataHora;

    TextViewIon cliente;

    TextViewIon razaoSocial;

    TextViewIon bairro;

    TextViewIon cidade;

    MaterialButton justifyButton;

    MaskGroupView maskView;

    /**
     * Read through getOnClienteRoteiroCallbacks at click time; while it is null, clicks on the
     * buttons are ignored.
     */
    private RoteiroCallbacks callbacks;

    /**
     * Fixed at construction. When false, the matching view is set GONE on each populate and this
     * row never shows it again.
     */
    private boolean showBairro;
    private boolean showCidade;

    public interface RoteiroCallbacks {
        void onJustifyClick(ClienteRoteiroRowView clienteRoteiroRowView, int position, VendedorCompromisso vendedorCompromisso);
        void onItemClick(ClienteRoteiroRowView clienteRoteiroRowView, int position, VendedorCompromisso vendedorCompromisso);
        void onItemLongPress(ClienteRoteiroRowView clienteRoteiroRowView, int position, VendedorCompromisso vendedorCompromisso);
    }

    public ClienteRoteiroRowView(Context context, boolean showBairro, boolean showCidade) {
        super(context);
        this.showBairro = showBairro;
        this.showCidade = showCidade;
    }

    /**
     * When ignoreJustifiedAppear is true, the justify button stays hidden even for VISITAR
     * appointments.
     */
    public void populate(final VendedorCompromisso compromisso, final int position, boolean ignoreJustifiedAppear) {

        super.bind(compromisso, position);
        // Returns after the base bind but before any view changes if the views have not been
        // looked up yet or no appointment is given, so the row keeps its earlier content.
        if (maskView == null || compromisso == null)
            return;

        // getCliente is dereferenced throughout, so the appointment must carry a client.
        maskView.setMasks(compromisso.getCliente().getMasks());

        codigo.setValue(compromisso.getCliente().getCodcli());
        dataHora.setText(DateUtils2.toRelativeDay(compromisso.getData()));

        cliente.setText(compromisso.getCliente().getFantasia());
        razaoSocial.setText(compromisso.getCliente().getRazaoSocial());

        if (showBairro) {
            bairro.setValue(0);
            bairro.setText(compromisso.getCliente().getBairro());
        } else
            bairro.setVisibility(View.GONE);

        if (showCidade) {
            cidade.setValue(0);
            cidade.setText(compromisso.getCliente().getCidade());
        } else
            cidade.setVisibility(View.GONE);

        // Theme colors are resolved from the row's context on every populate, so they follow the
        // active theme.
        int colorGreyLight = ThemeHelper.getThemeColor(getContext(), R.attr.colorRoteiroGreyLight);
        int colorGreyMedium = ThemeHelper.getThemeColor(getContext(), R.attr.colorRoteiroGreyMedium);
        int colorGreyDark = ThemeHelper.getThemeColor(getContext(), R.attr.colorRoteiroGreyDark);

        int colorError = ThemeHelper.getThemeColor(getContext(), R.attr.colorRed);

        // Medium grey is the date color for every situation; no case below sets it to another
        // color.
        dataHora.setTextColor(colorGreyMedium);

        // The situation sets text and icon colors. VISITANDO and VISITADO use the visited color
        // and INATIVO greys everything. AUTORIZACAO_PENDENTE gives dark grey names with a medium
        // icon, and AUTORIZACAO_NEGADA uses the error color. VISITAR and JUSTIFICADO use dark grey
        // names and the icon's one-argument setStatus.
        switch (compromisso.getSituacao()) {
            case VISITANDO:
            case VISITADO:
                int colorVisited = ThemeHelper.getThemeColor(getContext(), R.attr.colorRoteiroVisitado);

                codigo.setTextColor(colorVisited);
                cliente.setTextColor(colorVisited);
                razaoSocial.setTextColor(colorVisited);
                statusButton.setStatus(compromisso.getSituacao(), colorVisited);
                break;
            case INATIVO:
                codigo.setTextColor(colorGreyMedium);
                cliente.setTextColor(colorGreyMedium);
                razaoSocial.setTextColor(colorGreyMedium);
                dataHora.setTextColor(colorGreyMedium);
                statusButton.setStatus(compromisso.getSituacao(), colorGreyLight);
                break;
            case AUTORIZACAO_PENDENTE:
                codigo.setTextColor(colorGreyDark);
                cliente.setTextColor(colorGreyDark);
                razaoSocial.setTextColor(colorGreyMedium);
                statusButton.setStatus(compromisso.getSituacao(), colorGreyMedium);
                break;
            case AUTORIZACAO_NEGADA:
                codigo.setTextColor(colorError);
                cliente.setTextColor(colorError);
                razaoSocial.setTextColor(colorError);
                statusButton.setStatus(compromisso.getSituacao(), colorError);
                break;
            case VISITAR:
            case JUSTIFICADO:
                codigo.setTextColor(colorGreyDark);
                cliente.setTextColor(colorGreyDark);
                razaoSocial.setTextColor(colorGreyMedium);
                statusButton.setStatus(compromisso.getSituacao());
                break;
        }

        // Runs after the switch, so a blocked or definitively blocked client shows code and names
        // in the error color whatever its situation, while the icon keeps its situation color. For
        // example, a VISITADO appointment for a blocked client gets error-colored text and a
        // visited-colored icon.
        if (compromisso.getCliente().isBloqueio() || compromisso.getCliente().isBloqueioDefinitivo()) {
            codigo.setTextColor(colorError);
            cliente.setTextColor(colorError);
            razaoSocial.setTextColor(colorError);
        }

        // The justify button appears only for VISITAR appointments when ignoreJustifiedAppear is
        // false; JUSTIFICADO or visited appointments hide it.
        if (compromisso.getSituacao() == VendedorCompromisso.Situacao.VISITAR
                && !ignoreJustifiedAppear) {
            justifyButton.setVisibility(View.VISIBLE);

            justifyButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Justifying may require the GPS to be on, depending on configuration
                    if (GlobalConfig.getInstance().getValue(GlobalConfig.ION_GPS_COORDENADA_JUSTIFICATIVA) &&
                            !LocationManager2.getInstance().isGpsEnabled()) {
                        // The dialog takes the place of the callback, so the justify request is
                        // dropped until GPS is on and the button is tapped again.
                        DialogUtils.showOk(getContext(), ThemeHelper.isDarkTheme(), getContext().getString(R.string.atencao), getContext().getString(R.string.habilitar_gps_erro));
                        return;
                    }

                    if (getOnClienteRoteiroCallbacks() != null)
                        getOnClienteRoteiroCallbacks().onJustifyClick(ClienteRoteiroRowView.this, position, compromisso);
                }
            });
        } else
            justifyButton.setVisibility(View.GONE);

        // The status button reports an item click, not a justification.
        statusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getOnClienteRoteiroCallbacks() != null)
                    getOnClienteRoteiroCallbacks().onItemClick(ClienteRoteiroRowView.this, position, compromisso);
            }
        });
    }

    public RoteiroCallbacks getOnClienteRoteiroCallbacks() {
        return callbacks;
    }

    /**
     * Exposes the line views above and below the status button for outside code to adjust.
     */
    public View getViewLineBottom() {
        return viewLineBottom;
    }

    public View getViewLineTop() {
        return viewLineTop;
    }

    public void setOnClienteRoteiroCallbacks(RoteiroCallbacks callbacks) {
        this.callbacks = callbacks;
    }
}
