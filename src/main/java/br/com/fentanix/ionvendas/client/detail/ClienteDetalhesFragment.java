/*
 * Fills a customer detail screen from the customer returned by getCliente(), showing or hiding
 * sections according to config flags, permissions, screen orientation and which customer fields
 * are present. onCreate decides tablet mode, creates the coordinate tracker only in that mode and
 * registers the result launcher. setupListeners wires the buttons and the resource card, calls
 * setLoading(true), then runs getValidations. getValidations writes every view and ends with
 * setLoading(false). The next appointment date is queried on a background thread and posted back
 * to the UI thread. An OK result from the coordinate correction screen reruns getValidations, and
 * onResume/onPause register and unregister the tracker's bus in tablet mode.
 */
package br.com.fentanix.ionvendas.client.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.cliente.ClientesActivity;
import br.com.fentanix.ionvendas.activity.cliente.CorrigirCoordenadaClienteActivity_;
import br.com.fentanix.ionvendas.activity.produto.ProdutoColetaEstoqueActivity_;
import br.com.fentanix.ionvendas.adapter.MergeItemAdapter;
import br.com.fentanix.ionvendas.bll.AppointmentBll;
import br.com.fentanix.ionvendas.bll.ClienteBLL;
import br.com.fentanix.ionvendas.entity.ClienteEndereco;
import br.com.fentanix.ionvendas.entity.ClienteObservacao;
import br.com.fentanix.ionvendas.entity.Status;
import br.com.fentanix.ionvendas.entity.container.AnswerEvent;
import br.com.fentanix.ionvendas.entity.system.MergeItem;
import br.com.fentanix.ionvendas.entity.system.resource.CustomerResource;
import br.com.fentanix.ionvendas.service.cliente.manager.ClienteManager;
import br.com.fentanix.ionvendas.location.LocationManager2;
import br.com.fentanix.ionvendas.permissions.PermissionsManager;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.settings.UiConfig;
import br.com.fentanix.ionvendas.util.ClienteUtil;
import br.com.fentanix.ionvendas.util.ResourcesUtil;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.view.ImageButtonIon;
import br.com.fentanix.ionvendas.view.LinearLayoutIon;
import br.com.fentanix.ionvendas.view.NotificationView;
import br.com.fentanix.ionvendas.view.ViewLabelValue;
import br.com.fentanix.ionvendas.view.customer_resource.BaseCustomerResourceView;
import br.com.fentanix.ionvendas.view.customer_resource.CustomerResourceCardView;
import br.com.fentanix.libraries.ionutilities.BooleanUtils;
import br.com.fentanix.libraries.ionutilities.Logger;
import br.com.fentanix.libraries.ionutilities.dialogs.DialogUtils;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.ViewGroupDynamic;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.Days;
import org.joda.time.LocalDate;

public class ClienteDetalhesFragment extends ClienteBaseFragment {

    /**
     * Hidden for new customers; otherwise it shows the customer code.
     */
    TextViewIon codCliente;

    TextViewIon razaoSocial;
    TextViewIon nomeFantasia;
    TextViewIon dadosAdicionais;
    ImageButtonIon editarButton;

    ImageButtonIon coletaEstoqueButton;
    ImageButtonIon corrigirCoordenadaButton;

    TextViewIon cnpj;
    TextViewIon inscricaoEstadual;

    ViewLabelValue email;
    ViewLabelValue emailNfe;
    TextViewIon codigoCnae;

    TextViewIon ramoAtividade;
    TextViewIon rede;

    TextViewIon observacao;
    TextViewIon observacaoGerencial;

    TextViewIon simplesNacional;
    TextViewIon contribuinte;
    TextViewIon classeVenda;
    TextViewIon tipoEmpresa;

    TextViewIon roteiroPlaceholder;
    TextViewIon ultimoRoteiro;
    TextViewIon dataBloqueio;
    TextViewIon diasBloqueio;

    TextViewIon praca;
    TextViewIon regiao;

    /**
     * getValidations always hides the blocked icon and shows the active icon only when the block
     * flag is reported false.
     */
    ImageView iconeBloqueado;
    ImageView iconeAtivo;

    LinearLayout telefonesLayout;
    LinearLayout fantasiaLayout;
    LinearLayout dadosAdicionaisLayout;
    /**
     * Visible only when the customer has a block date; it holds that date and the day count since
     * it.
     */
    View bloqueioLayout;
    /**
     * Hidden when routing is disabled in GlobalConfig or when no next appointment date is found.
     */
    View roteiroLayout;

    CustomerResourceCardView customerResourceCard;
    ViewGroupDynamic vendedoresList;

    LinearLayoutIon statusLayout;
    TextViewIon statusText;

    /**
     * Made visible and given its copy handler only when the CLIENT_104 permission is allowed.
     */
    View copiarButton;

    TextViewIon percentDesconto;

    /**
     * The label and value views are shown or hidden together, following the
     * IONV_EXIBIR_DESCONTO_CADASTRO_CLIENTE flag.
     */
    View descontoLabel;

    View descontoValue;

    /**
     * Warns that the customer has no coordinates while ClienteUtil allows setting them.
     */
    NotificationView coordenadasNotification;

    /**
     * Always made visible by populateUltimaCompra, as INFO or WARN depending on how many days have
     * passed since the last purchase.
     */
    NotificationView ultimaCompraNotification;

    NotificationView redeNotification;

    TextViewIon dataUltimaCompra;

    /**
     * Toggled by whether the customer has a last purchase date, even though its type is a text
     * view.
     */
    TextViewIon ultimaCompraLayout;

    /**
     * Joins the non-empty obs1 to obs5 fields with CRLF and returns "" for a null input. Example:
     * obs1 empty, obs2 "A", obs3 "B" gives "A\r\nB".
     */
    private String buildObservacao(ClienteObservacao clienteObservacao) {
        Logger.debug(logTag, "buildObs()");

        if (clienteObservacao == null) {
            return "";
        }

        StringBuilder observacao = new StringBuilder();

        if (!TextUtils.isEmpty(clienteObservacao.getObs1())) {
            observacao.append(clienteObservacao.getObs1());
        }

        if (!TextUtils.isEmpty(clienteObservacao.getObs2())) {
            // The separator goes in only after earlier text, so empty fields leave no blank lines
            // and there is no leading break.
            if (observacao.length() > 0) observacao.append("\r\n");
            observacao.append(clienteObservacao.getObs2());
        }

        if (!TextUtils.isEmpty(clienteObservacao.getObs3())) {
            if (observacao.length() > 0) observacao.append("\r\n");
            observacao.append(clienteObservacao.getObs3());
        }

        if (!TextUtils.isEmpty(clienteObservacao.getObs4())) {
            if (observacao.length() > 0) observacao.append("\r\n");
            observacao.append(clienteObservacao.getObs4());
        }

        if (!TextUtils.isEmpty(clienteObservacao.getObs5())) {
            if (observacao.length() > 0) observacao.append("\r\n");
            observacao.append(clienteObservacao.getObs5());
        }

        return observacao.toString();
    }

    /**
     * Same joining rule as buildObservacao, over the three managerial note fields. A null input or
     * all-empty fields give "".
     */
    private String buildObservacaoGerencial(ClienteObservacao clienteObservacao) {
        Logger.debug(logTag, "buildObsGerencial()");

        if (clienteObservacao == null) {
            return "";
        }

        StringBuilder observacao = new StringBuilder();

        if (!TextUtils.isEmpty(clienteObservacao.getObsgerencial1())) {
            observacao.append(clienteObservacao.getObsgerencial1());
        }

        if (!TextUtils.isEmpty(clienteObservacao.getObsgerencial2())) {
            if (observacao.length() > 0) observacao.append("\r\n");
            observacao.append(clienteObservacao.getObsgerencial2());
        }

        if (!TextUtils.isEmpty(clienteObservacao.getObsgerencial3())) {
            if (observacao.length() > 0) observacao.append("\r\n");
            observacao.append(clienteObservacao.getObsgerencial3());
        }

        return observacao.toString();
    }

    /**
     * Null views are ignored instead of throwing, which matches the null checks setupListeners
     * applies to these same buttons.
     */
    private void setVisible(View v, boolean visible) {
        if (v != null) {
            v.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * True only when onCreate finds landscape orientation and a ClientesActivity host. It gates
     * the edit button, the coordinate button and creation of coordenadaTracker.
     */
    private boolean isTablet;

    /**
     * The network notification stays hidden when the network is null, the UiConfig flag is off, or
     * its toString is empty. Otherwise it is shown as INFO with no icon.
     */
    private void populateRede() {
        // The null check runs first so that toString is never called on a missing network.
        if (getCliente().getRede() == null
                || !UiConfig.getInstance().getValue(UiConfig.IONV_CLIENTES_DETALHES_REDE)) {
            redeNotification.setVisibility(View.GONE);
            return;
        }

        String rede = getCliente().getRede().toString();
        if (rede.isEmpty()) {
            redeNotification.setVisibility(View.GONE);
            return;
        }

        redeNotification.setNotificationType(NotificationView.NotificationType.INFO);
        redeNotification.setTextNotification(rede);
        redeNotification.setShowIcon(false);
        redeNotification.setVisibility(View.VISIBLE);
    }

    /**
     * Builds one list row per seller slot, 01 to 05, whose code is non-null. The text is "code
     * name", with "DESCONHECIDO" when the name is empty. Example: code 12 with an empty name in
     * slot 02 gives "12 DESCONHECIDO" labelled "02". Slots are checked independently, so slot 03
     * can appear without 01 or 02.
     */
    private void populateVendedores() {
        List<MergeItem> dataSource = new ArrayList<>();

        if (getCliente().getParamsComl().getCodVendedor01() != null) {
            MergeItem item = new MergeItem<>(
                    String.format(Locale.getDefault(), "%s %s", getCliente().getParamsComl().getCodVendedor01(),
                            TextUtils.isEmpty(getCliente().getParamsComl().getNomeVendedor01())
                                    ? "DESCONHECIDO"
                                    : getCliente().getParamsComl().getNomeVendedor01()),
                    Pair.create("01", TextFormatter.FormatType.NormalText)
            );
            item.setEmphasizeDescription(true);
            dataSource.add(item);
        }

        if (getCliente().getParamsComl().getCodVendedor02() != null) {
            MergeItem item = new MergeItem<>(
                    String.format(Locale.getDefault(), "%s %s", getCliente().getParamsComl().getCodVendedor02(),
                            TextUtils.isEmpty(getCliente().getParamsComl().getNomeVendedor02())
                                    ? "DESCONHECIDO"
                                    : getCliente().getParamsComl().getNomeVendedor02()),
                    Pair.create("02", TextFormatter.FormatType.NormalText)
            );
            item.setEmphasizeDescription(true);
            dataSource.add(item);
        }

        if (getCliente().getParamsComl().getCodVendedor03() != null) {
            MergeItem item = new MergeItem<>(
                    String.format(Locale.getDefault(), "%s %s", getCliente().getParamsComl().getCodVendedor03(),
                            TextUtils.isEmpty(getCliente().getParamsComl().getNomeVendedor03())
                                    ? "DESCONHECIDO"
                                    : getCliente().getParamsComl().getNomeVendedor03()),
                    Pair.create("03", TextFormatter.FormatType.NormalText)
            );
            item.setEmphasizeDescription(true);
            dataSource.add(item);
        }

        if (getCliente().getParamsComl().getCodVendedor04() != null) {
            MergeItem item = new MergeItem<>(
                    String.format(Locale.getDefault(), "%s %s", getCliente().getParamsComl().getCodVendedor04(),
                            TextUtils.isEmpty(getCliente().getParamsComl().getNomeVendedor04())
                                    ? "DESCONHECIDO"
                                    : getCliente().getParamsComl().getNomeVendedor04()),
                    Pair.create("04", TextFormatter.FormatType.NormalText)
            );
            item.setEmphasizeDescription(true);
            dataSource.add(item);
        }

        if (getCliente().getParamsComl().getCodVendedor05() != null) {
            MergeItem item = new MergeItem<>(
                    String.format(Locale.getDefault(), "%s %s", getCliente().getParamsComl().getCodVendedor05(),
                            TextUtils.isEmpty(getCliente().getParamsComl().getNomeVendedor05())
                                    ? "DESCONHECIDO"
                                    : getCliente().getParamsComl().getNomeVendedor05()),
                    Pair.create("05", TextFormatter.FormatType.NormalText)
            );
            item.setEmphasizeDescription(true);
            dataSource.add(item);
        }

        // Visibility follows the list contents. The adapter is replaced only when there are rows
        // and a Context is available.
        vendedoresList.setVisibility(dataSource.isEmpty() ? View.GONE : View.VISIBLE);

        if (!dataSource.isEmpty() && getContext() != null) {
            final MergeItemAdapter adapter = new MergeItemAdapter(getContext(), dataSource);
            vendedoresList.setAdapter(adapter);
        }
    }

    /**
     * Writes all customer data into the views. If the fragment is not alive or there is no
     * customer, it returns before touching any view, so setLoading(false) is not reached on that
     * path.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void getValidations() {
        if (!isFragmentAlive() || getCliente() == null) {
            Logger.debug(logTag, "populate()");
            return;
        }

        Logger.debug(logTag, "populate() - Preencher dados do cliente na View");

        iconeBloqueado.setVisibility(View.GONE);
        if (BooleanUtils.isFalse(getCliente().isBloqueio())) {
            iconeAtivo.setVisibility(View.VISIBLE);
        } else {
            iconeAtivo.setVisibility(View.GONE);
        }

        // New customers have no code to show, so the field is hidden rather than filled.
        if (getCliente().isNovo()) {
            codCliente.setVisibility(View.GONE);
        } else {
            codCliente.setValue(getCliente().getCodcli());
        }

        razaoSocial.setText(getCliente().getRazaoSocial().trim());

        // getFantasia() must be non-null here, because isEmpty is called on it directly.
        if (getCliente().getFantasia().isEmpty()) {
            fantasiaLayout.setVisibility(View.GONE);
        } else {
            nomeFantasia.setText(String.valueOf(getCliente().getFantasia()));
            fantasiaLayout.setVisibility(View.VISIBLE);
        }

        // Additional data is shown only when the UiConfig flag is on and the text is non-empty.
        boolean showDadosAdicionais =
                UiConfig.getInstance().getValue(UiConfig.IONV_CLIENTES_DETALHES_DADOS_ADICIONAIS)
                        && !TextUtils.isEmpty(getCliente().getDadosAdicionais());

        if (showDadosAdicionais) {
            dadosAdicionais.setText(getCliente().getDadosAdicionais());
            dadosAdicionaisLayout.setVisibility(View.VISIBLE);
        } else {
            dadosAdicionaisLayout.setVisibility(View.GONE);
        }

        cnpj.setText(String.valueOf(getCliente().getCnpj()));
        inscricaoEstadual.setText(String.valueOf(getCliente().getInscrEstadual()));

        if (PermissionsManager.getInstance().isAllowed(PermissionsManager.CLIENT_104)) {
            copiarButton.setVisibility(View.VISIBLE);
            // The copied text is the trimmed company name, the trade name and the CNPJ, each
            // preceded by "\n" and skipped when empty.
            copiarButton.setOnClickListener((v) -> {
                StringBuilder text    = new StringBuilder();

                if (StringUtils.isNotEmpty(getCliente().getRazaoSocial().trim())) {
                    text.append("\n" + getCliente().getRazaoSocial().trim());
                }

                if (StringUtils.isNotEmpty(getCliente().getFantasia())) {
                    text.append("\n" + getCliente().getFantasia());
                }

                if (StringUtils.isNotEmpty(getCliente().getCnpj())) {
                    text.append("\n" + getCliente().getCnpj());
                }

                // A length of 7 or less is treated as nothing worth copying. Example: only a CNPJ
                // of "123" gives "\n123" (length 4), so nothing is copied and no toast appears.
                if (text.length() > 7) {
                    Toast.makeText(getContext(), "Copiado para a área de transferência", Toast.LENGTH_SHORT).show();
                    ResourcesUtil.copyToClipboard("Cliente", text.toString());
                }
            });
        }

        // Preparar view de telefones
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Clearing first keeps repeated calls, such as the rerun after a coordinate update, from
        // duplicating phone rows.
        telefonesLayout.removeAllViews();
        // Adds one row per address that has a phone. The label is formatted with the description
        // resource of the address type.
        for (ClienteEndereco endereco : getCliente().getEnderecos()) {
            if (!TextUtils.isEmpty(endereco.getTelefone()) && getActivity() != null) {
                ViewLabelValue telefone = (ViewLabelValue) inflater.inflate(R.layout.view_label_value_telefone, null);
                telefone.getTextViewIonLabel().setText(
                        getActivity().getString(
                                R.string.format_cliente_telefone_label,
                                getString(endereco.getTipo().getResDescription())
                        )
                );
                telefone.setTextValue(endereco.getTelefone());
                telefonesLayout.addView(telefone);
            }
        }

        email.setTextValue(getCliente().getEmail());
        emailNfe.setTextValue(getCliente().getEmailnfe());
        codigoCnae.setText(getCliente().getParamsComl().getCodigoCNAE());

        // Activity branch and network are optional; when null, the view keeps whatever value it
        // already had.
        if (getCliente().getRamoAtividade() != null)
            ramoAtividade.setValue(getCliente().getRamoAtividade().toString());

        if (getCliente().getRede() != null)
            rede.setValue(getCliente().getRede().getDescricao());

        observacao.setValue(buildObservacao(getCliente().getObservacao()));
        observacaoGerencial.setValue(buildObservacaoGerencial(getCliente().getObservacao()));

        // Tax fields are written only when tax parameters exist.
        if (getCliente().getParamTrib() != null) {
            simplesNacional.setValue(getCliente().getParamTrib().isSimplesNacional());
            contribuinte.setValue(getCliente().getParamTrib().isContribuinte());
            tipoEmpresa.setValue(getCliente().getParamTrib().getTipoEmpresa());
        }

        classeVenda.setValue(getCliente().getClasseVenda());

        populateVendedores();

        // Data Bloqueio
        if (getCliente().getDtbloqueio() != null) {
            bloqueioLayout.setVisibility(View.VISIBLE);
            dataBloqueio.setValue(getCliente().getDtbloqueio());
            // Counts whole days from the block date to today with Joda-Time. A block date of
            // yesterday gives 1, shown as "Há 1 dias". A future date would give a negative count.
            int dias = Days.daysBetween(LocalDate.fromDateFields(getCliente().getDtbloqueio()), LocalDate.now()).getDays();
            diasBloqueio.setText("Há " + dias + " dias");
        } else {
            bloqueioLayout.setVisibility(View.GONE);
        }

        // When the square name is empty, "---" is shown.
        if (!TextUtils.isEmpty(getCliente().getPraca().getPraca())) {
            praca.setText(getCliente().getPraca().toString());
        } else {
            praca.setText("---");
        }

        // A region name gives "number name". With no name but a non-zero number, only the number
        // is shown, so 5 with an empty name shows "5". Otherwise "---" is shown.
        if (!TextUtils.isEmpty(getCliente().getPraca().getRegiao())) {
            regiao.setText(getCliente().getPraca().getNumregiao() + " " + getCliente().getPraca().getRegiao());
        } else if (getCliente().getPraca().getNumregiao() != 0) {
            regiao.setText(String.valueOf(getCliente().getPraca().getNumregiao()));
        } else {
            regiao.setText("---");
        }

        if (getCliente().getDtultcomp() != null) {
            ultimaCompraLayout.setVisibility(View.VISIBLE);
            dataUltimaCompra.setValue(getCliente().getDtultcomp());
        } else {
            ultimaCompraLayout.setVisibility(View.GONE);
        }

        // Both helpers read getCliente() and expect it to be non-null, which the guard at the top
        // of this method ensures.
        populateUltimaCompra();
        populateRede();

        // The placeholder is set before the background lookup, so "---" stays when routing is off
        // or the lookup fails.
        roteiroPlaceholder.setText("---");
        if (GlobalConfig.getInstance().getValue(GlobalConfig.ION_ROTEIRO_ATIVADO)) {
            // The appointment query runs off the main thread. AppointmentBll is closed by
            // try-with-resources, and any exception is only logged, which leaves the routing
            // section unchanged.
            Thread roteiroThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try (AppointmentBll bll = new AppointmentBll()) {
                        Date dtRoteiro = bll.getNextAppointmentDate(getCliente().getCodcli());

                        // Precisa ficar dentro do UI Thread do android para atualizar a UI na Main Thread
                        if (isFragmentAlive() && getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // Checked again on the UI thread because the fragment or its
                                    // views may be gone by the time the posted runnable runs.
                                    if (!isFragmentAlive() || ultimoRoteiro == null || roteiroLayout == null)
                                        return;

                                    // Ultimo Atendimento
                                    if (dtRoteiro != null) {
                                        ultimoRoteiro.setValue(dtRoteiro);
                                    } else {
                                        roteiroLayout.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }
                    } catch (Exception ex) {
                        ErrorLogger.logException(ex);
                    }
                }
            });

            roteiroThread.start();
        } else {
            roteiroLayout.setVisibility(View.GONE);
        }

        // getParamFin() must be non-null. A status displays as "(tipo) descricao".
        Status status = getCliente().getParamFin().getStatus();
        if (status == null) {
            statusLayout.setVisibility(View.GONE);
        } else {
            statusText.setText("(" + status.getTipoStatus() + ") " + status.getDescricao());
        }

        // The warning appears only when geolocation may be set and the customer has no coordinates
        // yet.
        if (ClienteUtil.isAbleToSetGeolocation(getCliente())
                && !getCliente().hasCoordinates()) {
            coordenadasNotification.setVisibility(View.VISIBLE);
        } else {
            coordenadasNotification.setVisibility(View.GONE);
        }

        if (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_EXIBIR_DESCONTO_CADASTRO_CLIENTE)) {
            descontoLabel.setVisibility(View.VISIBLE);
            descontoValue.setVisibility(View.VISIBLE);

            if (getCliente().getParamsComl().getPercDesc() != null) {
                // The stored discount is multiplied by 100 for display, so 0.05 shows as 5.0. A
                // null discount shows 0.
                percentDesconto.setValue(getCliente().getParamsComl().getPercDesc() * 100.0);
            } else {
                percentDesconto.setValue(0);
            }
        } else {
            descontoLabel.setVisibility(View.GONE);
            descontoValue.setVisibility(View.GONE);
        }

        // Editing needs tablet mode and the CLIENT_103 permission. Tablet mode also guarantees
        // that coordenadaTracker exists for the click handler.
        setVisible(editarButton, isTablet
                && PermissionsManager.getInstance().isAllowed(PermissionsManager.CLIENT_103));

        // The coordinate correction button needs tablet mode and ClienteUtil's geolocation
        // permission.
        setVisible(corrigirCoordenadaButton, isTablet
                && ClienteUtil.isAbleToSetGeolocation(getCliente()));

        // Stock collection needs only landscape orientation and the config flag, not a
        // ClientesActivity host.
        setVisible(coletaEstoqueButton, getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                && GlobalConfig.getInstance().getValue(GlobalConfig.IONV_HABILITA_COLETA_ESTOQUE));

        // Reached only after every view has been written, which ends the loading state set in
        // setupListeners.
        setLoading(false);
    }

    /**
     * Sets the log tag, attaches the click handlers and the card transform, then performs the
     * first population with loading shown.
     */
    public void setupListeners() {
        logTag = "ClientDetalhesPrincipalPagerFragment";

        customerResourceCard.setOnCustomerResourceCardViewListener(new BaseCustomerResourceView.OnCustomerResourceCardViewListener() {
            @Override
            public CustomerResource transform(CustomerResource baseResource) {
                // Every customer resource request gets the client code as the x-ION-CODCLI header.
                // The transform therefore depends on getCliente() being set when the card loads.
                return baseResource.addParam("Header", "x-ION-CODCLI", getCliente().getCodcli());
            }
        });

        if (editarButton != null) {
            editarButton.setOnClickListener((v) -> {
                // The GPS dialog is informational only; the event is recorded and the update is
                // started whether or not GPS is enabled.
                if (GlobalConfig.getInstance().getValue(GlobalConfig.ION_GPS_COORDENADA_CADASTRO_CLIENTE)
                        && !LocationManager2.getInstance().isGpsEnabled()) {
                    DialogUtils.showOk(getActivity(), ThemeHelper.isDarkTheme(), getString(R.string.atencao), getString(R.string.habilitar_gps_erro));
                }

                recordEvent(new AnswerEvent(AnswerEvent.Category.CLIENTES, AnswerEvent.Action.CLICK_MENU, "Clicou para editar o cliente"));
                // coordenadaTracker is created only in tablet mode, and this button is shown only
                // in tablet mode.
                coordenadaTracker.startUpdate(getCliente().getCodcli(), null, "CL");
            });
        }

        if (corrigirCoordenadaButton != null) {
            corrigirCoordenadaButton.setOnClickListener((v) -> {
                // The correction screen is launched through resultLauncher, so an OK result comes
                // back to the callback registered in onCreate and repopulates the screen.
                if (getCliente() != null) {
                    resultLauncher.launch(CorrigirCoordenadaClienteActivity_.intent(getActivity())
                            .withCliente(getCliente())
                            .get());
                }
            });
        }

        if (coletaEstoqueButton != null) {
            // Opens stock collection for the current customer code through the base activity.
            coletaEstoqueButton.setOnClickListener((v) ->
                    getBaseActivity().openActivity(
                        ProdutoColetaEstoqueActivity_.builder(getActivity())
                                .codcli(getCliente().getCodcli())
                                .get()
                    )
            );
        }

        // Loading is shown first; getValidations clears it once population finishes.
        setLoading(true);
        getValidations();
    }

    /**
     * Null outside tablet mode, which is why onPause and onResume check it before use.
     */
    private ClienteManager coordenadaTracker;
    private ActivityResultLauncher<Intent> resultLauncher;

    /**
     * Picks the last-purchase notification from ClienteBLL.diasDesde. At or above the configured
     * day threshold it shows a WARN with the day count. At exactly 0 it shows a WARN that the
     * customer has no purchases. Otherwise it shows an INFO without icon. Example with a threshold
     * of 30: 45 warns, 0 reports no purchases, and 10 is informational.
     */
    public void populateUltimaCompra(){
        String mensagem = "";
        long diasdesdeUltimaCompra =
                ClienteBLL.diasDesde(getCliente().getDtultcomp());

        // The threshold check comes first, so with a threshold of 0 or less a value of 0 takes
        // this branch instead of the "no purchases" message.
        if (diasdesdeUltimaCompra >= GlobalConfig.getInstance().getValue(GlobalConfig.IONV_QUANTIDADE_DE_DIAS_DESDE_ULTIMA_COMPRA)) {
            mensagem = getString(R.string.numero_de_dias_sem_comprar, diasdesdeUltimaCompra);
            ultimaCompraNotification.setNotificationType(NotificationView.NotificationType.WARN);
        } else if (diasdesdeUltimaCompra == 0) {
            mensagem = getString(R.string.cliente_nao_realizou_compras);
            ultimaCompraNotification.setNotificationType(NotificationView.NotificationType.WARN);
        } else {
            mensagem = getString(R.string.numero_de_dias_sem_comprar, diasdesdeUltimaCompra);
            ultimaCompraNotification.setNotificationType(NotificationView.NotificationType.INFO);
            ultimaCompraNotification.setAppendNotificationType(false);
            ultimaCompraNotification.setTextNotification("");
            ultimaCompraNotification.setShowIcon(false);
        }

        ultimaCompraNotification.setVisibility(View.VISIBLE);
        // The message set here replaces any text set inside the branches above.
        ultimaCompraNotification.setTextNotification(mensagem);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Modo tablet: paisagem dentro da tela de clientes
        isTablet = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                && getActivity() instanceof ClientesActivity;

        if (isTablet) {
            coordenadaTracker = new ClienteManager(this);
        }

        // registerForActivityResult is called in onCreate because AndroidX requires registration
        // before the fragment is started. On RESULT_OK it shows a toast and repopulates the views.
        resultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Toast.makeText(getContext(), "Localização atualizada!", Toast.LENGTH_SHORT).show();
                        getValidations();
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering on pause and registering on resume keeps the tracker's bus subscription
        // limited to when the fragment is resumed.
        if (isTablet && coordenadaTracker != null)
            coordenadaTracker.unregisterBus();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isTablet && coordenadaTracker != null)
            coordenadaTracker.registerBus();
    }
}
