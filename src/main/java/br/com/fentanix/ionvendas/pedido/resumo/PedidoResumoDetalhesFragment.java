/*
 * Fills an order-summary fragment with the details of the order returned by getPedido().
 * loadContent reads the order, the GlobalConfig and UiConfig singletons and the order's own
 * configuracoes, and shows or hides each row to match. It calls synchronous helpers along the way:
 * profitability colour ranges and the linked bonus order come through PedidoBLL, and the branch
 * payment-hours notice comes from BusinessHours. The send-release switch, the cancellation dialog
 * and the copy actions change the order through PedidoBLL, then redraw the status area with
 * updateStatus. updateStatus depends on labelPedidoText, which loadContent sets first.
 */
package br.com.fentanix.ionvendas.pedido.resumo;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.CriticaDetalhesActivity_;
import br.com.fentanix.ionvendas.activity.cliente.ClienteDetalhesActivity_;
import br.com.fentanix.ionvendas.activity.consulta.autorizacaodesc.PedidoAutorizacaoDescActivity_;
import br.com.fentanix.ionvendas.activity.pedido.PedidoPagamentoActivity_;
import br.com.fentanix.ionvendas.activity.pedido.PedidoResumoActivity;
import br.com.fentanix.ionvendas.activity.pedido.PedidoResumoActivity_;
import br.com.fentanix.ionvendas.activity.pedido.PedidosActivity;
import br.com.fentanix.ionvendas.bll.PedidoBLL;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.settings.UiConfig;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.dialog.ErrorDialog;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.RangeEscalaCor;
import br.com.fentanix.ionvendas.entity.Vendedor;
import br.com.fentanix.ionvendas.entity.system.MergeItem;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper;
import br.com.fentanix.ionvendas.util.OrderUtils;
import br.com.fentanix.ionvendas.util.ResourcesUtil;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.view.ImageViewStatusPedido;
import br.com.fentanix.ionvendas.view.LinearLayoutIon;
import br.com.fentanix.ionvendas.view.NotificationView;
import br.com.fentanix.ionvendas.view.SignatureView;
import br.com.fentanix.ionvendas.view.SwitchCompatIon;
import br.com.fentanix.ionvendas.view.TermometroView;
import br.com.fentanix.ionvendas.view.ViewLabelValue;
import br.com.fentanix.ionvendas.view.row.CriticaRowView;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import org.joda.time.Days;
import org.joda.time.LocalDate;

import java.text.NumberFormat;
import java.util.List;

/**
 * Registers itself as the change listener of liberarEnvioSwitch, where a checked switch means the
 * order is held at BLOQUEIO_ENVIO.
 */
public class PedidoResumoDetalhesFragment extends PedidoResumoBaseFragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * Lower-cased order label. loadContent sets it before its first updateStatus call, and
     * updateStatus passes it to the status image configuration and to the unknown-status text.
     */
    private String labelPedidoText;

    @Override
    protected void onContentReady() {
        super.onContentReady();

        // Assigned here, so log calls made from loadContent onwards carry this tag.
        logTag = "PedidoResumoDetalhesPagerFragment";

        // Global layout fires only after a layout pass, when referenceView has a real size to copy
        // into the placeholder. The listener removes itself on its first run, so the sizing
        // happens once.
        getContentView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // If the fragment's view is already gone when the callback fires, nothing is
                // resized and the listener stays registered.
                if (getView() == null) {
                    return;
                }

                // removeOnGlobalLayoutListener exists only from API 16 (JELLY_BEAN). Older
                // platforms offer only the deprecated removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                adjustPlaceholderSize();
            }
        });

        // Called right away. loadContent's own guard returns early if the fragment is not alive,
        // the order is null or the data is not yet loaded.
        loadContent();
    }

    @Override
    public void loadContent() {
        super.loadContent();

        if (!isFragmentAlive() || getPedido() == null || !isDataLoaded()) {
            logUiMessage("Nenhum dado ser\u00e1 exibido, pois o estado \u00e9 inv\u00e1lido ou o pedido est\u00e1 nulo (estado v\u00e1lido? " + isFragmentAlive() + " | Pedido nulo? " + (getPedido() == null) + ")");

            return;
        }

        logUiEvent("Exibindo detalhes do pedido...");

        Pedido pedido = getPedido();

        //Dados para a tela de lucratividade
        loadLucratividade();

        //Dados de cabeçalho
        numeroPedido.setValue(pedido.getNumero());
        dataPedido.setValue(pedido.getData());
        dataPrevisaoFaturamento.setValue(pedido.getDataPrevisaoFaturamento());

        // Without a release date, the formatter is switched to NormalText so that "---" is shown
        // as plain text. With a date, DateTime formatting is applied to the value.
        if(pedido.getDataLiberacao() == null){
            dataLiberacao.setFormat(TextFormatter.FormatType.NormalText);
            dataLiberacao.setValue("---");
        }else {
            dataLiberacao.setValue(pedido.getDataLiberacao());
            dataLiberacao.setFormat(TextFormatter.FormatType.DateTime);
        }

        //Dados do cliente
        codigoCliente.setValue(pedido.getCliente().getCodcli());

        pedidoIdText.setText("Pedido Id: " + pedido.getPedidoID());

        // For PinPad payments, the NSU_HOST entry of the received-data map is parsed with
        // Integer.parseInt. It must be a decimal int; for example, "001234" becomes the int 1234,
        // so leading zeros are not shown.
        if(pedido.isPaidByPinPad()){
            pinpadLayout.setVisibility(View.VISIBLE);
            nsuLayout.setVisibility(View.VISIBLE);
            nsu.setValue(Integer.parseInt((pedido.getDadosRecebidosPagamentoPinpad().get("NSU_HOST"))));
        } else {
            pinpadLayout.setVisibility(View.GONE);
            nsuLayout.setVisibility(View.GONE);
        }

        // Both null and 0 mean there is no original RCA order number, and the row is hidden in
        // either case.
        if(pedido.getNumPedRcaOriginal() == null || pedido.getNumPedRcaOriginal() == 0) {
            numPedRcaOriginalLayout.setVisibility(View.GONE);
        } else {
            numPedRcaOriginalLayout.setVisibility(View.VISIBLE);
            numeroPedidoOriginal.setValue(pedido.getNumPedRcaOriginal());
        }

        // Joined as "endereco, numero", a line break, then "cidade, bairro - estado". String
        // concatenation prints any null field as the text "null".
        if(pedido.getEnderecoEntrega() != null) {
            enderecoEntrega.setValue(pedido.getEnderecoEntrega().getEndereco() + ", " +
                    pedido.getEnderecoEntrega().getNumero() + "\n" +
                    pedido.getEnderecoEntrega().getCidade() + ", " +
                    pedido.getEnderecoEntrega().getBairro() + " - " +
                    pedido.getEnderecoEntrega().getEstado());
        } else {
            enderecoLayout.setVisibility(View.GONE);
        }

        //Esse bloco de if else decide quando deve mostrar/ocultar a notificacao de bloqueio e quando deve exibir o texto autorizacao
        if(!GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ENVIAR_PEDIDO_CLIENTE_BLOQUEADO) && (getPedido().getStatus().equals(Pedido.StatusPedido.BLOQUEIO_ENVIO) || getPedido().getStatus().equals(Pedido.StatusPedido.ENVIADO) || getPedido().getStatus().equals(Pedido.StatusPedido.PENDENTE_ENVIO)) && getPedido().getCliente().isBloqueio() && (!getPedido().getPlanoPagamento().getTipoVenda().equals("VV") || !GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ENVIAR_PEDIDO_CLIENTE_BLOQUEADO_VENDA_A_VISTA))) {
            notificacaoBloqueio.setVisibility(View.VISIBLE);
            notificacaoBloqueio.setTextNotification("O cliente desse pedido est\u00e1 bloqueado. Esse pedido n\u00e3o ser\u00e1 enviado at\u00e9 que o cliente seja desbloqueado.");
        } else if (getPedido().getStatus().equals(Pedido.StatusPedido.ACAO_PENDENTE)) {
            notificacaoBloqueio.setTextNotification(getString(R.string.tip_status_pendente_acao2));
            autorizacaoDescLabel.setVisibility(View.VISIBLE);
        } else {
            notificacaoBloqueio.setVisibility(View.GONE);
        }

        // Runs after the notification branch above, so isAutorizacaoDesc alone decides the label's
        // final visibility.
        autorizacaoDescLabel.setVisibility(pedido.isAutorizacaoDesc() ? View.VISIBLE : View.GONE);

        razaoSocial.setValue(pedido.getCliente().getRazaoSocial());

        tipoVenda.setValue(pedido.getTipoVenda().toString());

        // With the ethical/generic split, the ethical and generic plans are shown and the
        // eticoLayout block is hidden. Without it, only the common plan is shown and the generic
        // and sale-mode rows are hidden.
        if (PaymentPlanHelper.isPaymentPlanMode(getPedido())) {
            eticoLayout.setVisibility(View.GONE);
            valorEtico.setText(PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.ETICO).toString());
            valorGenerico.setText(PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.GENERICO).toString());
        } else {
            genericoLayout.setVisibility(View.GONE);
            genericoDetalheLayout.setVisibility(View.GONE);
            modoVendaLayout.setVisibility(View.GONE);
            valorComum.setText(PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).toString());
        }

        // A configuration value of "N" hides the processing-mode row. Otherwise "T", "R" and "W"
        // map to their own strings, and "F" or any other letter shows the sales-force string.
        if(getPedido().getConfiguracoes().IONV_PED_SELECIONA_MODO_PROCESSAMENTO.getValue().equals("N")) {
            modoProcessamentoLayout.setVisibility(View.GONE);
        } else {
            switch (pedido.getModoProcessamentoPedido()) {
                case "T":
                    modoProcessamento.setText(R.string.telemkt);
                    break;
                case "R":
                    modoProcessamento.setText(R.string.balcao);
                    break;
                case "W":
                    modoProcessamento.setText(R.string.web);
                    break;
                case "F":
                default:
                    modoProcessamento.setText(R.string.forcadevendas);
                    break;
            }
        }

        cobranca.setValue(pedido.getCobranca().toString());

        // Builds a Vendedor from the order's seller code and name only to feed the view's value.
        vendedor.setValue(new Vendedor(pedido.getCodVendedorPedido(), pedido.getNomeVendedorPedido()));

        precoVenda.setValue(pedido.getTotalizadores().getPrecoVenda());

        precoTabela.setValue(pedido.getTotalizadores().getPrecoTabela());

        valorImpostos.setValue(pedido.getTotalizadores().getValorImpostos());

        // Percentages are stored as fractions and scaled for display; for example, 0.05 shows as
        // 5.
        percentualDesconto.setValue(pedido.getTotalizadores().getPercentualDesconto() * 100);

        desconto.setValue(pedido.getTotalizadores().getDesconto());

        percentualAbatimento.setValue(pedido.getPercentualAbatimento() * 100);
        // The abatement amount is derived rather than read from the totals: precoVenda times
        // percentualAbatimento. For example, 200.0 × 0.1 gives 20.0.
        valorAbatimento.setValue(pedido.getTotalizadores().getPrecoVenda() * pedido.getPercentualAbatimento());

        numeroPedidoCliente.setValue(pedido.getObservacoes().getNumPedCliente());

        numeroCarga.setValue(pedido.getTransporte().getNumcarga());

        numeroNota.setValue(pedido.getTransporte().getNumnota());

        pesoTotal.setValue(pedido.getTotalizadores().getPesoTotal());

        pesoLiquidoTotal.setValue(pedido.getTotalizadores().getPesoLiquidoTotal());

        pesoLayout.setVisibility(UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_TOTAIS_EXIBIR_PESO) ? View.VISIBLE : View.GONE);

        pesoLiquidoLayout.setVisibility(UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_TOTAIS_EXIBIR_PESO_LIQUIDO) ? View.VISIBLE : View.GONE);

        double saldo;

        // UiConfig picks which balance is shown: the incentive account balance or the order
        // account balance.
        if (UiConfig.getInstance().getValue(UiConfig.IONV_PED_RESUMO_EXIBIR_SALDO_CC_INCENTIVO)) {
            saldo = getPedido().getTotalizadores().getSaldoCCIncentivo();
        } else {
            saldo = getPedido().getTotalizadores().getSaldoCCPedido();
        }

        // A negative balance is shown as its absolute value in the theme's red. For example, -35.5
        // displays as 35.5 in red.
        if (saldo < 0) {
            saldoCC.setValue(saldo * -1);
            saldoCC.setTextColor(ThemeHelper.getThemeColor(getContext(), R.attr.colorRed));
        } else {
            saldoCC.setValue(saldo);
        }

        motoristaLegenda.setValue(pedido.getTransporte().getMotoristaLegenda());

        // Requires both a driver phone on the transport record and the UiConfig flag. The same
        // flag decides whether a phone row is appended below.
        boolean displayMotorista = pedido.getTransporte().isMotoristaTemTelefone()
                && UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_EXIBIR_INFO_MOTORISTA);

        motoristaLayout.setVisibility(displayMotorista ? View.VISIBLE : View.GONE);

        // The phone row from a previous call is removed before a new one is appended, so calling
        // loadContent again does not add another row.
        View telefoneMotoristaAnterior = motoristaContainer.findViewWithTag("telefoneMotorista");
        if (telefoneMotoristaAnterior != null) {
            motoristaContainer.removeView(telefoneMotoristaAnterior);
        }

        if (displayMotorista) {
            // Inflated without a parent. It is attached to motoristaContainer with the tag that
            // the removal step above searches for.
            ViewLabelValue telefoneMotoristaView = (ViewLabelValue) LayoutInflater.from(getActivity())
                    .inflate(R.layout.view_label_value_telefone_hist_ped, null);

            telefoneMotoristaView.getTextViewIonLabel().setText(getActivity().getString(R.string.format_cliente_telefone_label, "Motorista"));
            telefoneMotoristaView.setTextValue(pedido.getTransporte().getMotoristaDetalhe().getTelefone());

            telefoneMotoristaView.setTag("telefoneMotorista");
            motoristaContainer.addView(telefoneMotoristaView);
        }

        fornecedor.setValue(pedido.getTransporte().getFornecedor());
        statusMotivo.setValue(pedido.getStatusMotivo());

        // When the order has no configuracoes, commission mode "V" is used as a fallback. The
        // UiConfig switch below sets these values again with the order's own mode.
        percentualComissao.setValue(pedido.getTotalizadores().getPercentualComissao(pedido.getConfiguracoes() == null ? "V" : pedido.getConfiguracoes().IONV_PED_MODO_COMISSAO_RCA.getValue()));

        valorComissao.setValue(pedido.getTotalizadores().getValorComissao());

        // The UiConfig value selects what is shown: "Y" shows percentage and value, "P" the
        // percentage only, "V" the value only, and any other value hides the whole commission
        // block.
        if(UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_TOTAIS_EXIBIR_COMISSAO).equals("Y")){
            percentualComissao.setValue(pedido.getTotalizadores().getPercentualComissao(pedido.getConfiguracoes().IONV_PED_MODO_COMISSAO_RCA.getValue()));
            valorComissao.setValue(pedido.getTotalizadores().getValorComissao());
        } else if (UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_TOTAIS_EXIBIR_COMISSAO).equals("P")){
            percentualComissao.setValue(pedido.getTotalizadores().getPercentualComissao(pedido.getConfiguracoes().IONV_PED_MODO_COMISSAO_RCA.getValue()));
            valorComissao.setVisibility(View.GONE);
        } else if (UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_TOTAIS_EXIBIR_COMISSAO).equals("V")){
            valorComissao.setValue(pedido.getTotalizadores().getValorComissao());
            percentualComissao.setVisibility(View.GONE);
        } else {
            comissaoLayout.setVisibility(View.GONE);
        }

        orcamentoLabel.setVisibility(pedido.getTipoConfeccao() == Pedido.TipoConfeccao.ORCAMENTO ? View.VISIBLE : View.GONE);

        // The row is hidden only when both schedules are null. Otherwise
        // IONV_PED_PREVISAO_FATURAMENTO selects the source: "AE" uses the order's delivery
        // schedule and "GAE" the group schedule. Any other value leaves the text unchanged.
        if (pedido.getAgendamentoEntrega() == null && pedido.getPedidoGrupoAgendamentoEntrega() == null) {
            agendamentoLayout.setVisibility(View.GONE);
        } else {
            if(getPedido().getConfiguracoes().IONV_PED_PREVISAO_FATURAMENTO.getValue().equals("AE")){
                agendamentoEntrega.setText(pedido.getAgendamentoEntrega().toString());
            }else if(getPedido().getConfiguracoes().IONV_PED_PREVISAO_FATURAMENTO.getValue().equals("GAE")){
                agendamentoEntrega.setText(pedido.getPedidoGrupoAgendamentoEntrega().toString());
            }
        }

        if (pedido.getSegmento() != null) {
            segmentoLayout.setVisibility(View.VISIBLE);
            segmentoText.setText(pedido.getSegmento().toString());
        } else {
            segmentoLayout.setVisibility(View.GONE);
        }

        if (pedido.getTabelaVenda() != null) {
            tabelaVendaLayout.setVisibility(View.VISIBLE);
            tabelaVendaText.setText(pedido.getTabelaVenda().toString());
        } else {
            tabelaVendaLayout.setVisibility(View.GONE);
        }

        // Collects up to two reasons why the order cannot be edited. An empty result hides the
        // notice. The prompt-delivery reason applies only when the status is not BLOQUEIO_ENVIO.
        String observacaoNaoEditar = "";

        if (pedido.getTipoVenda().isProntaEntrega() && pedido.getStatus() != Pedido.StatusPedido.BLOQUEIO_ENVIO) {
            observacaoNaoEditar += "Esse \u00e9 um pedido de pronta entrega e ele n\u00e3o pode ser editado por esse motivo.";
        }

        if (pedido.isPaidByCreditCard()) {
            observacaoNaoEditar += "Um cart\u00e3o de cr\u00e9dito foi usado para pagar esse pedido e ele n\u00e3o pode ser editado.";
        }

        if(TextUtils.isEmpty(observacaoNaoEditar)) {
            notificacaoEdicao.setVisibility(View.GONE);
        } else {
            notificacaoEdicao.setVisibility(View.VISIBLE);
            notificacaoEdicao.setTextNotification(observacaoNaoEditar);
        }

        // For cancelled orders, an empty reason or a null date is shown as the "unknown" string
        // instead of being left blank.
        if (pedido.getStatus() == Pedido.StatusPedido.CANCELADO) {
            cancelamentoLayout.setVisibility(View.VISIBLE);

            if (TextUtils.isEmpty(getPedido().getMotivoCancelamento())) {
                motivoCancelamento.setText(R.string.desconhecido);
            } else {
                motivoCancelamento.setText(getPedido().getMotivoCancelamento());
            }

            if (getPedido().getDataCancelamento() == null) {
                dataCancelamento.setText(R.string.desconhecido);
            } else {
                dataCancelamento.setValue(getPedido().getDataCancelamento());
            }
        } else {
            cancelamentoLayout.setVisibility(View.GONE);
        }

        // An ERP number of 0 means none has been assigned yet. copyNumeroPedido skips copying on
        // the same value.
        if (pedido.getNumeroERP() != 0) {
            numeroERP.setValue(pedido.getNumeroERP());
        } else {
            numeroERP.setText(R.string.nao_disponivel);
        }

        if (TextUtils.isEmpty(pedido.getObservacoes().getCadastro())) {
            observacaoCadastro.setValue(getString(R.string.sem_obs));
        } else {
            observacaoCadastro.setValue(pedido.getObservacoes().getCadastro());
        }

        if (TextUtils.isEmpty(pedido.getObservacoes().getEntrega())) {
            observacaoEntrega.setValue(getString(R.string.sem_obs));
        } else {
            observacaoEntrega.setValue(pedido.getObservacoes().getEntrega());
        }

        // Only PEDIDO and ORCAMENTO set the label. Any other type leaves whatever text the label
        // already had.
        switch(pedido.getTipoConfeccao()) {
            case PEDIDO:
                statusLabel.setText(R.string.status_do_pedido);
                break;
            case ORCAMENTO:
                statusLabel.setText(R.string.status_do_orcamento);
                break;
        }

        // Must be assigned before updateStatus runs, because updateStatus reads it for the status
        // text.
        labelPedidoText = pedido.getLabel().toLowerCase();
        updateStatus(pedido.getStatus(), pedido.getTipoConfeccao() == Pedido.TipoConfeccao.ORCAMENTO);

        // The row is bound as position 0. The click handler reads getUltimaCritica() again at
        // click time and starts the details screen with a shared-element transition named
        // "share_critica".
        if (pedido.getUltimaCritica() == null) {
            criticaLayout.setVisibility(View.GONE);
        } else {
            criticaRow.bindItem(pedido.getUltimaCritica(), 0);
            criticaRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isFragmentAlive() && getPedido() != null) {
                        final Intent intent = CriticaDetalhesActivity_.intentBuilder(getActivity())
                                .setCritica(getPedido().getUltimaCritica()).get();
                        final ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                                Pair.create(v, "share_critica"));

                        ContextCompat.startActivity(getActivity(), intent, options.toBundle());
                    }
                }
            });
        }

        // The listener is attached after setChecked, so setting the initial state does not call
        // onCheckedChanged.
        liberarEnvioSwitch.setOnCheckedChangeListener(null);
        // Checked exactly when the order is held at BLOQUEIO_ENVIO.
        liberarEnvioSwitch.setChecked(getPedido().getStatus() == Pedido.StatusPedido.BLOQUEIO_ENVIO);
        liberarEnvioSwitch.setOnCheckedChangeListener(this);

        // Both bonus views start hidden. loadPedidoBonificacao shows them again only if a linked
        // bonus order is found.
        notificacaoBonificacao.setVisibility(View.GONE);
        bonificacaoLayout.setVisibility(View.GONE);

        assinatura.setup(getPedido().getSignatureDocumentId(), null);

        // The digital-payment row appears only for wallet-paid orders in PENDENTE, PENDENTE_NUVEM
        // or ENVIADO. Its button opens the payment screen with the order id read at click time.
        if (pedido.isPaidByDigitalWallet() &&
            (pedido.getStatus().equals(Pedido.StatusPedido.PENDENTE) ||
            pedido.getStatus().equals(Pedido.StatusPedido.PENDENTE_NUVEM) ||
            pedido.getStatus().equals(Pedido.StatusPedido.ENVIADO))) {
            pagamentoDigitalLayout.setVisibility(View.VISIBLE);
            pagamentoButton.setOnClickListener(v -> {
                PedidoPagamentoActivity_.builder(this).withPedidoId(getPedido().getPedidoID()).start();
            });
        } else {
            pagamentoDigitalLayout.setVisibility(View.GONE);
        }

        if (UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_TOTAIS_EXIBIR_VALOR_POR_KG)) {
            precoKgLayout.setVisibility(View.VISIBLE);
            precoKg.setValue(pedido.getTotalizadores().getPrecoKg());
        } else {
            precoKgLayout.setVisibility(View.GONE);
        }

        // The branch notice is hidden before checkFilial runs. showFilialNotification can only
        // make it visible, so a notice from an earlier load does not linger.
        loadPedidoBonificacao();
        notificacaoFilial.setVisibility(View.GONE);
        checkFilial();
    }

    /**
     * Calls PedidoBLL.enviarPedido with the release flag, then refreshes the host's list or order.
     * A failure shows its message through runOnUiThread; the activity is checked again inside the
     * Runnable because it may be gone by then. The exception is not rethrown, so callers go on to
     * change the local status either way. The BLL is disposed in every case.
     */
    void setPedidoEnvio(final boolean value) {
        final PedidoBLL bll = new PedidoBLL();

        try {
            bll.enviarPedido(getPedido().getPedidoID(), value);

            refreshParentList();
        } catch (final Exception error) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            ErrorDialog.showMessage(getBaseActivityRoot(), error.getMessage());
                        }
                    }
                });
            }
        } finally {
            bll.dispose();
        }
    }

    /**
     * true sets PENDENTE_ENVIO and false sets BLOQUEIO_ENVIO. The local status is set after the
     * BLL call, and then the status area is redrawn.
     */
    void changeEnvioStatus(boolean liberarEnvio) {
        setPedidoEnvio(liberarEnvio);

        getPedido().setStatus(liberarEnvio ? Pedido.StatusPedido.PENDENTE_ENVIO : Pedido.StatusPedido.BLOQUEIO_ENVIO);

        updateStatus(getPedido().getStatus(), getPedido().getTipoConfeccao() == Pedido.TipoConfeccao.ORCAMENTO);
    }

    void copyNumeroPedido() {
        if (getPedido() == null || getPedido().getNumeroERP() == 0) {
            return;
        }

        // NumberFormat.getInstance() uses the default locale's grouping, so 1234567 is copied as
        // "1.234.567" under pt-BR or "1,234,567" under en-US.
        ResourcesUtil.copyToClipboard("N\u00famero do pedido", NumberFormat.getInstance().format(getPedido().getNumeroERP()));

        Toast.makeText(getContext(), "N\u00famero copiado para a \u00e1rea de transfer\u00eancia", Toast.LENGTH_SHORT).show();
    }

    /**
     * Receives either the colour ranges or an error. An error only shows a dialog. No ranges hides
     * the thermometer and shows the profitability row built by OrderUtils.buildProfitabilityItem,
     * hiding the row if that returns null. Non-empty ranges show the thermometer at the order's
     * profitability percentage, plus the formatted text unless it is empty.
     */
    void showLucratividade(List<RangeEscalaCor> ranges, Exception error) {
        if (!isFragmentAlive() || getPedido() == null || escalaLayout == null) {
            return;
        }

        if (error != null) {
            String erroCarregarCores = "N\u00e3o foi poss\u00edvel carregar as escalas de cores. Favor entrar em contato com o administrador do sistema."
                    + "";

            ErrorDialog.showMessage(getBaseActivityRoot(), erroCarregarCores);
        } else {
            if (ranges == null || ranges.isEmpty()) {
                escalaLayout.setVisibility(View.GONE);

                MergeItem profitability = OrderUtils.buildProfitabilityItem(getPedido().getTotalizadores().getLucratividade(),
                        getPedido().getTotalizadores().getPercentualLucratividade());

                if (profitability == null) {
                    lucratividadeLayout.setVisibility(View.GONE);
                } else {
                    lucratividadeLayout.setVisibility(View.VISIBLE);
                    lucratividadeSegundoValor.setValue(profitability.getSecondValue());
                    lucratividadePrimeiroValor.setValue(profitability.getFirstValue());
                }
            } else {
                escalaLayout.setVisibility(View.VISIBLE);
                lucratividadeLayout.setVisibility(View.VISIBLE);

                termometro.setRanges(ranges, getPedido().getTotalizadores().getPercentualLucratividade());

                String lucratividade = OrderUtils.formatProfitability(getPedido().getTotalizadores().getLucratividade(),
                        getPedido().getTotalizadores().getPercentualLucratividade());

                if (TextUtils.isEmpty(lucratividade)) {
                    lucratividadeText.setVisibility(View.GONE);
                } else {
                    lucratividadeText.setVisibility(View.VISIBLE);
                    lucratividadeText.setText(lucratividade);
                }
            }
        }
    }

    void loadLucratividade() {
        if (getPedido() == null) {
            return;
        }

        // try-with-resources closes the PedidoBLL. Any exception, whether from findEscalasCor,
        // from closing, or thrown inside showLucratividade, reaches the catch and is shown through
        // showLucratividade as an error.
        try (PedidoBLL bll = new PedidoBLL()) {
            showLucratividade(bll.findEscalasCor(getPedido(), null), null);
        } catch (Exception e) {
            showLucratividade(null, e);
        }
    }

    void loadPedidoBonificacao() {
        // Only orders with a non-empty getPedidoIDTV1 have a linked bonus order to load.
        if (getPedido() == null || TextUtils.isEmpty(getPedido().getPedidoIDTV1())) {
            return;
        }

        PedidoBLL bll = new PedidoBLL();
        Pedido pedidoBonificacao;

        try {
            // Loads the linked order by that id. Failures are only logged, so the bonus views stay
            // hidden.
            pedidoBonificacao = bll.carregarPedidoParaExclusao(getPedido().getPedidoIDTV1());
            showBonificacao(pedidoBonificacao);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        } finally {
            bll.dispose();
        }
    }

    /**
     * The blocking notice appears only while the linked order is PENDENTE_ENVIO, ENVIADO or
     * BLOQUEIO_ENVIO. Tapping it finishes this screen and opens the summary of the linked order.
     * The bonus number row is shown for any non-null linked order, whatever its status.
     */
    void showBonificacao(final Pedido pedidoBonificacao) {
        if (!isFragmentAlive()) {
            return;
        }

        if (pedidoBonificacao != null && (pedidoBonificacao.getStatus().equals(Pedido.StatusPedido.PENDENTE_ENVIO) || pedidoBonificacao.getStatus().equals(Pedido.StatusPedido.ENVIADO) || pedidoBonificacao.getStatus().equals(Pedido.StatusPedido.BLOQUEIO_ENVIO))) {
            notificacaoBonificacao.setVisibility(View.VISIBLE);
            // Fills the message with the linked order's number and its date in short date format.
            notificacaoBonificacao.setTextNotification(String.format("Esse pedido de bonifica\u00e7\u00e3o n\u00e3o ser\u00e1 enviado at\u00e9 que o pedido %s, feito em %s, vinculado a ele seja processado " +
                    ". Toque para ver esse pedido.", pedidoBonificacao.getNumero(), TextFormatter.format(getActivity(), TextFormatter.FormatType.DateShort, pedidoBonificacao.getData())));

            notificacaoBonificacao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        getActivity().finish();
                        PedidoResumoActivity_.intent(getContext()).mPedido(pedidoBonificacao).start();
                    }
                }
            });
        } else {
            // The listener is cleared along with hiding, so a hidden notice left from an earlier
            // load cannot navigate.
            notificacaoBonificacao.setOnClickListener(null);
            notificacaoBonificacao.setVisibility(View.GONE);
        }

        if (pedidoBonificacao != null) {
            bonificacaoLayout.setVisibility(View.VISIBLE);
            numeroBonificacao.setValue(pedidoBonificacao.getNumero());
        }
    }

    void showCliente() {
        if (!isFragmentAlive() || getPedido() == null) {
            return;
        }

        logUiEvent("[Pedido Resumo] Exibindo detalhes do cliente: " + getPedido().getCliente().getCodcli());

        // Opens client details keyed only by the client code.
        ClienteDetalhesActivity_.intent(getActivity())
                .codcli(getPedido().getCliente().getCodcli())
                .start();
    }

    /**
     * Copies referenceView's measured size into containerView's params. It must run after layout,
     * or both sizes read as 0. The params are set back on containerView, which requests a new
     * layout.
     */
    public void adjustPlaceholderSize() {
        final ViewGroup.LayoutParams layoutParams = containerView.getLayoutParams();

        layoutParams.width = referenceView.getWidth();
        layoutParams.height = referenceView.getHeight();
        containerView.setLayoutParams(layoutParams);
    }

    void showCancelamentoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setTitle(R.string.cancelar_pedido_question);
        builder.setMessage(R.string.cancelar_pedido_description);
        // The click callback runs on the main thread. It shows the progress dialog, then calls
        // solicitarCancelamento synchronously, and that call hides the dialog when it finishes.
        builder.setPositiveButton(R.string.solicitar_cancelamento, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showProgressById(R.string.enviando_solicitacao_cancelamento);

                solicitarCancelamento(getPedido());
            }
        });

        builder.setNegativeButton(R.string.fechar_upper, null);

        builder.show();
    }

    /**
     * Copies the raw NSU_HOST string, so leading zeros are kept here, unlike the parsed int shown
     * in the view.
     */
    void copyNsu() {
        if(getPedido() == null) {
            return;
        }

        Toast.makeText(IonApplication.getInstance(), "Copiado para a \u00e1rea de transfer\u00eancia", Toast.LENGTH_SHORT).show();

        ResourcesUtil.copyToClipboard("NSU", getPedido().getDadosRecebidosPagamentoPinpad().get("NSU_HOST"));
    }

    void copyPedidoId() {
        if(getPedido() == null) {
            return;
        }

        Toast.makeText(IonApplication.getInstance(), "Copiado para a \u00e1rea de transfer\u00eancia", Toast.LENGTH_SHORT).show();

        ResourcesUtil.copyToClipboard("Id do pedido", getPedido().getPedidoID());
    }

    /**
     * Starts by hiding the switch and the aborted label, so each call shows only what the current
     * status allows. The cancel button follows canCancel, and the image and text come from the
     * ImageViewStatusPedido entry matching the status value.
     */
    private void updateStatus(Pedido.StatusPedido statusPedido, boolean ehOrcamento) {
        liberarEnvioSwitch.setVisibility(View.GONE);
        abortadoLabel.setVisibility(View.GONE);

        cancelarButton.setVisibility(getPedido().canCancel() ? View.VISIBLE : View.GONE);
        ImageViewStatusPedido.StatusPedido status = ImageViewStatusPedido.StatusPedido.getStatusPedido(statusPedido.getValue());
        status.applyConfiguration(statusImage, statusText, labelPedidoText, null, null);

        switch (statusPedido) {
            case BLOQUEIO_ENVIO:
                liberarEnvioSwitch.setVisibility(View.VISIBLE);
                break;
            case ABORTADO:
                abortadoLabel.setVisibility(View.VISIBLE);
                break;
            case PENDENTE_ENVIO:
                // A pending-send order shows the switch only when OrderUtils.shouldBlockSendFor
                // allows it.
                if (OrderUtils.shouldBlockSendFor(ehOrcamento, getPedido())) {
                    liberarEnvioSwitch.setVisibility(View.VISIBLE);
                }
                break;
            case DESCONHECIDO:
                // Replaces the image and text set by applyConfiguration with the unknown-status
                // versions.
                statusImage.setImageResource(R.drawable.status_pedido_desconhecido);
                statusText.setText(getString(R.string.tip_status_desconhecido, labelPedidoText));
                break;
            default:
                // DO NOTHING
                break;
        }
    }

    /**
     * Performs the same steps as changeEnvioStatus(true), with a null-order check first.
     */
    void liberarEnvio() {
        if (getPedido() == null) {
            return;
        }

        setPedidoEnvio(true);

        getPedido().setStatus(Pedido.StatusPedido.PENDENTE_ENVIO);

        updateStatus(getPedido().getStatus(), getPedido().getTipoConfeccao() == Pedido.TipoConfeccao.ORCAMENTO);
    }

    void openAutorizacaoDesc() {
        PedidoAutorizacaoDescActivity_
                .builder(getActivity())
                .withPedidoId(getPedido().getPedidoID())
                .start();
    }

    /**
     * The notice is shown only for result code 0. Any other code leaves it as it is, which is
     * hidden after loadContent.
     */
    void showFilialNotification(BusinessHours.HoursResult result) {
        if (result.getCode() == 0) {
            notificacaoFilial.setVisibility(View.VISIBLE);
            notificacaoFilial.setTextNotification(result.getMessage());
        }
    }

    void checkFilial() {
        if (getPedido() == null) {
            return;
        }

        // Checks payment hours for the order's branch code.
        showFilialNotification(BusinessHours.checkPaymentHours(getPedido().getFilial().getCodFilial()));
    }

    /**
     * Hides the progress dialog first. An error goes to a dialog while the fragment is alive, and
     * to an application Toast otherwise. Success redraws the status area as ENVIADO and not a
     * quote, without changing the order's own status field.
     */
    void onCancelamentoResult(Exception error) {
        hideProgressDialog();

        if (error != null) {
            if (isFragmentAlive()) {
                ErrorDialog.showMessage(getBaseActivityRoot(), error.getMessage());
            } else {
                Toast.makeText(IonApplication.getInstance(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else {
            updateStatus(Pedido.StatusPedido.ENVIADO, false);

            Toast.makeText(IonApplication.getInstance(), R.string.solicitacao_cancelamento_enviada, Toast.LENGTH_SHORT).show();
        }
    }

    void solicitarCancelamento(Pedido pedido) {
        // Remembers the status before the request and restores it on failure, so after an
        // exception the order keeps the status it had before.
        Pedido.StatusPedido statusAntigo = pedido.getStatus();
        PedidoBLL bll = null;

        try {
            bll = new PedidoBLL();
            bll.enviarCancelamentoPedido(pedido);

            onCancelamentoResult(null);
        } catch (Exception e) {
            pedido.setStatus(statusAntigo);

            onCancelamentoResult(e);
        } finally {
            if (bll != null) {
                bll.dispose();
            }
        }
    }

    /**
     * The host type decides the refresh: PedidosActivity reloads its list and PedidoResumoActivity
     * reloads the order. Any other host is left alone.
     */
    void refreshParentList() {
        if (getActivity() instanceof PedidosActivity) {
            ((PedidosActivity)getActivity()).refreshPedidos();
        } else if (getActivity() instanceof PedidoResumoActivity) {
            ((PedidoResumoActivity)getActivity()).reloadPedido();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (getPedido() != null && getPedido().getStatus() == Pedido.StatusPedido.BLOQUEIO_ENVIO) {
            liberarEnvioSwitch.setChecked(true);

            // Se o pedido já estiver vencido!
            int diasAntigos = Days.daysBetween(LocalDate.fromDateFields(getPedido().getData()), LocalDate.now())
                    .getDays();
            int qtdeDiasOrcamento = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_PRAZO_VALIDADE_ORCAMENTO);
            int qtdeDiasPedido = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_PRAZO_VALIDADE_PEDIDO);

            if ((getPedido().getTipoConfeccao().equals(Pedido.TipoConfeccao.PEDIDO) && diasAntigos > qtdeDiasPedido && qtdeDiasPedido != 0) ||
                    (getPedido().getTipoConfeccao().equals(Pedido.TipoConfeccao.ORCAMENTO) && diasAntigos > qtdeDiasOrcamento && qtdeDiasOrcamento != 0)) {

                // The message uses the lower-cased type name three times and the limit for that
                // type as its day count.
                int qtdeDias = getPedido().getTipoConfeccao().equals(Pedido.TipoConfeccao.PEDIDO) ? qtdeDiasPedido : qtdeDiasOrcamento;
                String label = getPedido().getTipoConfeccao().toString().toLowerCase();

                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());

                dialog.setTitle(R.string.oops);
                dialog.setMessage(IonApplication.getInstance().getString(R.string.tip_status_qtde_dias_expiracao, label, label, qtdeDias, label));

                dialog.setNegativeButton(R.string.ok, null);

                dialog.show();
            } else {
                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());

                dialog.setTitle(R.string.confirmacao_liberar_envio);
                dialog.setMessage(R.string.liberar_pedido_envio_description);
                dialog.setPositiveButton(R.string.liberar, (dialogInterface, i) -> {
                    // Turned off again before the change so the UI matches the released state.
                    // The listener is detached meanwhile so this does not go through it again;
                    // changeEnvioStatus then sets PENDENTE_ENVIO.
                    liberarEnvioSwitch.setOnCheckedChangeListener(null);
                    liberarEnvioSwitch.setChecked(false);
                    liberarEnvioSwitch.setOnCheckedChangeListener(this);
                    changeEnvioStatus(true);
                });

                dialog.setNegativeButton(R.string.cancelar, null);

                dialog.show();
            }
        } else {
            changeEnvioStatus(false);
        }
    }

    TextView pedidoIdText;
    View nsuLayout;
    TextViewIon nsu;
    View pinpadLayout;
    TextViewIon numeroPedido;
    TextViewIon statusMotivo;
    TextViewIon dataPedido;
    TextViewIon dataPrevisaoFaturamento;
    TextViewIon dataLiberacao;
    TextViewIon numeroERP;
    LinearLayoutIon numPedRcaOriginalLayout;
    TextViewIon numeroPedidoOriginal;
    TextViewIon codigoCliente;
    TextViewIon razaoSocial;
    LinearLayoutIon enderecoLayout;
    TextViewIon enderecoEntrega;
    View eticoLayout;
    TextViewIon valorEtico;
    TextViewIon valorGenerico;
    TextViewIon valorComum;
    View genericoDetalheLayout;
    View genericoLayout;
    View modoVendaLayout;
    TextViewIon tipoVenda;
    View modoProcessamentoLayout;
    TextViewIon modoProcessamento;
    TextViewIon cobranca;
    TextViewIon vendedor;
    TextViewIon precoVenda;
    TextViewIon precoTabela;
    TextViewIon valorImpostos;
    TextViewIon percentualDesconto;
    TextViewIon desconto;
    TextViewIon percentualAbatimento;
    TextViewIon valorAbatimento;
    TextViewIon numeroPedidoCliente;
    TextViewIon numeroCarga;
    TextViewIon numeroNota;
    LinearLayoutIon pesoLayout;
    TextViewIon pesoTotal;
    TextViewIon pesoLiquidoTotal;
    LinearLayoutIon pesoLiquidoLayout;
    View agendamentoLayout;
    TextViewIon agendamentoEntrega;
    View segmentoLayout;
    TextView segmentoText;
    View tabelaVendaLayout;
    TextView tabelaVendaText;
    View criticaLayout;
    CriticaRowView criticaRow;
    TextViewIon observacaoCadastro;
    TextViewIon observacaoEntrega;
    View lucratividadeLayout;
    TermometroView termometro;
    LinearLayoutIon comissaoLayout;
    TextViewIon valorComissao;
    TextViewIon percentualComissao;
    TextViewIon lucratividadeText;
    View pagamentoDigitalLayout;
    View pagamentoButton;
    View precoKgLayout;
    TextViewIon precoKg;
    /**
     * Holds the driver phone row that loadContent adds and removes by the tag "telefoneMotorista".
     */
    LinearLayout motoristaContainer;
    View motoristaLayout;
    TextViewIon motoristaLegenda;
    TextViewIon fornecedor;
    View escalaLayout;
    TextViewIon numeroBonificacao;
    View bonificacaoLayout;
    NotificationView notificacaoBonificacao;
    NotificationView notificacaoFilial;
    NotificationView notificacaoEdicao;
    NotificationView notificacaoBloqueio;
    ImageView statusImage;
    TextViewIon statusText;
    TextViewIon statusLabel;
    View cancelamentoLayout;
    TextViewIon motivoCancelamento;
    TextViewIon dataCancelamento;
    TextViewIon cancelarButton;
    SwitchCompatIon liberarEnvioSwitch;
    SignatureView assinatura;
    TextViewIon lucratividadePrimeiroValor;
    TextViewIon lucratividadeSegundoValor;
    TextViewIon autorizacaoDescLabel;
    TextView orcamentoLabel;
    TextViewIon abortadoLabel;
    TextViewIon saldoCC;
    /**
     * adjustPlaceholderSize copies referenceView's size onto containerView.
     */
    View referenceView;
    View containerView;
}
