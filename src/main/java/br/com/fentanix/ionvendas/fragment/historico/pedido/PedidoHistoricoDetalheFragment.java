/*
 * Shows the full detail of one historical order and lets the user act on it: release or block its
 * sending, ask for its cancellation, copy or look up invoice data, and share or email it.
 * bindPedido fills every field from the order held by the base fragment, starts the background
 * load of colour scales whose result comes back through applyLucratividade, and wires the
 * listeners. Status display is centralised in applyStatus, which bindPedido, setBloqueioEnvio and
 * buttonLiberarEnvio call again after changing the order's status in memory. Server calls (sending
 * flag, cancellation) run on background threads through a PedidoBLL and report back through
 * UI-thread methods. The suppressCheckListener flag is shared between the switch listener and
 * every programmatic setChecked call, so code changes to the switch don't count as user actions.
 */
package br.com.fentanix.ionvendas.fragment.historico.pedido;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.activity.cliente.ClienteDetalhesActivity_;
import br.com.fentanix.ionvendas.activity.consulta.historico_pedidos.ConsultaHistoricoPedidosActivity;
import br.com.fentanix.ionvendas.activity.pedido.PedidoResumoActivity;
import br.com.fentanix.ionvendas.activity.pedido.PedidosActivity;
import br.com.fentanix.ionvendas.bll.PedidoBLL;
import br.com.fentanix.ionvendas.settings.UiConfig;
import br.com.fentanix.ionvendas.dialog.ErrorDialog;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.RangeEscalaCor;
import br.com.fentanix.ionvendas.entity.system.MergeItem;
import br.com.fentanix.ionvendas.permissions.PermissionsManager;
import br.com.fentanix.ionvendas.util.ResourcesUtil;
import br.com.fentanix.ionvendas.util.OrderUtils;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper;
import br.com.fentanix.ionvendas.util.ProfitLabels;
import br.com.fentanix.ionvendas.view.ImageButtonIon;
import br.com.fentanix.ionvendas.view.ImageViewStatusPedido;
import br.com.fentanix.ionvendas.view.LinearLayoutIon;
import br.com.fentanix.ionvendas.view.TermometroView;
import br.com.fentanix.ionvendas.view.ViewLabelValue;
import br.com.fentanix.ionvendas.preferences.ThemeHelper;
import br.com.fentanix.libraries.ionmodules.dialog.ActionDialog;
import br.com.fentanix.libraries.ionviews.TextViewIon;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import java.util.Date;
import java.util.List;

/**
 * Views are injected by id, and methods tagged Background or UiThread are dispatched to the
 * matching thread. So a call such as persistEnvio returns at once, and any code after it runs
 * before the server call finishes.
 */
public class PedidoHistoricoDetalheFragment extends PedidoBaseFragment {
    @ViewById
    TextViewIon textNumero;
    @ViewById
    TextViewIon textData;
    @ViewById
    TextViewIon textFornecedor;
    @ViewById
    TextViewIon textCodigoCliente;
    @ViewById
    TextViewIon textRazaoSocial;
    @ViewById
    TextViewIon textTipoVenda;
    @ViewById
    TextViewIon textCobranca;
    @ViewById
    TextViewIon textVendedor;
    @ViewById
    TextViewIon textPrecoVenda;
    @ViewById
    TextViewIon textPrecoTabela;
    @ViewById
    TextViewIon textPrecoKg;
    @ViewById
    TextViewIon textValorImpostos;
    @ViewById
    TextViewIon textDesconto;
    @ViewById
    TextViewIon textPercentualDesconto;
    @ViewById
    TextViewIon textFrete;
    @ViewById
    TextViewIon textOutro;
    @ViewById
    TextViewIon textNumCarga;
    @ViewById
    TextViewIon textNumNota;
    @ViewById
    TextViewIon textMotorista;

    @ViewById
    TextViewIon textLucratividade;
    @ViewById
    TextViewIon textLucroSegundo;
    @ViewById
    TextViewIon textLucroPrimeiro;
    @ViewById
    TextViewIon textEtico;
    @ViewById
    TextViewIon textGenerico;
    @ViewById
    TextViewIon textComissaoPercentual;
    @ViewById
    TextViewIon textComissaoValor;
    @ViewById
    TextViewIon textDataEntrega;
    @ViewById
    TextViewIon textPrevisaoEntrega;
    @ViewById
    TextViewIon textCanhoto;
    @ViewById
    TextViewIon textHora;
    @ViewById
    TextViewIon textPesoTotal;
    @ViewById
    TextViewIon textLiberacao;
    @ViewById
    TermometroView termometro;
    @ViewById
    TextViewIon textComum;
    @ViewById
    TextView textSegmento;
    @ViewById
    TextView textTabelaVenda;
    @ViewById
    TextViewIon textObsCadastro;
    @ViewById
    TextViewIon textObsEntrega;
    @ViewById
    TextViewIon textTipoDocumento;
    @ViewById
    ImageView imageStatus;
    @ViewById
    TextViewIon textStatusDescricao;
    @ViewById
    TextViewIon textStatusMotivo;


    @ViewById
    LinearLayout layoutTelefones;
    @ViewById
    View viewTermometroRow;
    @ViewById
    View viewEticoRow;
    @ViewById
    View viewPlanoHeader;
    @ViewById
    View viewComumRow;
    @ViewById
    View viewGenericoRow;
    @ViewById
    View viewPrecoKg;
    @ViewById
    TextViewIon textCancelarPedido;
    @ViewById
    View viewHora;
    @ViewById
    SwitchCompat switchLiberarEnvio;




    @ViewById
    LinearLayoutIon layoutComissao;
    @ViewById
    View viewSegmentoRow;
    @ViewById
    View viewTabelaVendaRow;
    @ViewById
    View viewLucroRow;
    @ViewById
    LinearLayoutIon layoutPeso;
    @ViewById
    View viewCancelamento;
    @ViewById
    TextViewIon textMotivoCancelamento;
    @ViewById
    TextViewIon textDataCancelamento;
    @ViewById
    TextViewIon textDataEmissaoNF;

    @ViewById
    ImageButtonIon buttonSharePdf;

    @ViewById
    ImageButtonIon buttonSendEmail;

    @ViewById
    View viewTelefoneMotorista;
    @ViewById
    TextViewIon textAbortado;
    @ViewById
    View viewChaveNFeRow;

    @ViewById
    View viewCopyNumeroNota;

    @ViewById
    View viewCopyChave;

    @ViewById
    TextViewIon textChaveNFe;

    /**
     * Lower-cased order label passed to the status indicator; it is set in bindPedido before
     * applyStatus is first called, and later calls from setBloqueioEnvio or buttonLiberarEnvio
     * reuse the value from the last bind.
     */
    String statusLabel;

    /**
     * True while code sets the switch state itself; the switch listener returns at once when it is
     * set, so restoring or reflecting a state never starts a confirmation or a server call.
     */
    private boolean suppressCheckListener = false;


    /**
     * Null-tolerant visibility setter, used for the share and email buttons, which may be absent
     * from the inflated layout and then stay null.
     */
    private void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * Resets the status-driven widgets and then re-applies them, so it can be called repeatedly
     * after the status changes without leaving a stale switch or aborted label visible. The
     * generic indicator is applied first; the switch below only overrides it for specific
     * statuses.
     */
    private void applyStatus(Pedido.StatusPedido status, Date dataPosicao,
                               String statusMotivo) {
        // Oculta os indicadores específicos e o switch de liberar envio
        // por padrão. Eles são exibidos apenas se o status determinar.
        switchLiberarEnvio.setVisibility(View.GONE);
        textAbortado.setVisibility(View.GONE);
        // Caixa de texto para cancelar pedido.
        textCancelarPedido.setVisibility(status.isCanCancel() ? View.VISIBLE : View.GONE);

        // Obtém um indicador de status correspondente ao status do pedido.
        ImageViewStatusPedido.StatusPedido sp = ImageViewStatusPedido
                .StatusPedido.getStatusPedido(status.getValue());

        sp.applyConfiguration(imageStatus, textStatusDescricao,
                statusLabel, dataPosicao, statusMotivo);

        // Statuses not listed keep just the generic indicator. DESCONHECIDO must come after
        // applyConfiguration because it replaces the image and text that call has just set.
        switch (status) {
            case ABORTADO:
                textAbortado.setVisibility(View.VISIBLE);
                break;
            case BLOQUEIO_ENVIO:
            case PENDENTE_ENVIO:
                switchLiberarEnvio.setVisibility(View.VISIBLE);
                break;
            case DESCONHECIDO:
                imageStatus.setImageResource(R.drawable
                        .status_pedido_desconhecido);
                textStatusDescricao.setText(getString(R.string
                                .tip_status_desconhecido,statusLabel));
                break;
        }
    }

    @Override()
    @UiThread
    void bindPedido() {
        // Returns silently if the fragment is detached or there is no order yet; nothing below
        // checks for null again.
        if ((!isAdded()) || (getPedido() == null)) {
            return;
        }

        Pedido pedido = getPedido();
        // Carrega e exibe as escalas de cores, se for este o caso.
        loadEscalasCor();

        textNumero.setValue(pedido.getNumero());
        textData.setValue(pedido.getData());
        // Only the hour and minute are copied into the Time object, so the format below depends on
        // the time of day alone. For example, an order at 14:05 shows "14:05", and one at exactly
        // midnight hides the whole time row, since such dates are taken to carry no time.
        org.joda.time.LocalDateTime dateTime = org.joda.time.LocalDateTime.fromDateFields(pedido.getData());
        Time time = new Time();
        time.hour = dateTime.getHourOfDay();
        time.minute = dateTime.getMinuteOfHour();
        // Oculta a hora quando for 00:00.
        if (time.format("%H:%M").equals("00:00")) {
            viewHora.setVisibility(View.GONE);
        } else {
            textHora.setText(time.format("%H:%M"));
        }


        // Each optional date follows the same pattern. When it is null, the format is switched to
        // plain text before "---" is written, so the formatter doesn't try to parse the dashes as
        // a date. Otherwise the value is set and the date-time format applied.
        if (pedido.getDataPrevisaoEntrega() == null) {
            textPrevisaoEntrega.setFormat(TextFormatter.FormatType.NormalText);
            textPrevisaoEntrega.setText("---");
        } else {
            textPrevisaoEntrega.setValue(pedido.getDataPrevisaoEntrega());
            textPrevisaoEntrega.setFormat(TextFormatter.FormatType.DateTime);
        }

        if (pedido.getDataEntrega() == null) {
            textDataEntrega.setFormat(TextFormatter.FormatType.NormalText);
            textDataEntrega.setText("---");
        } else {
            textDataEntrega.setValue(pedido.getDataEntrega());
            textDataEntrega.setFormat(TextFormatter.FormatType.DateTime);
        }
        if (pedido.getDataCanhoto() == null) {
            textCanhoto.setFormat(TextFormatter.FormatType.NormalText);
            textCanhoto.setText("---");
        } else {
            textCanhoto.setValue(pedido.getDataCanhoto());
            textCanhoto.setFormat(TextFormatter.FormatType.DateTime);
        }

        if (pedido.getDataLiberacao() == null) {
            textLiberacao.setFormat(TextFormatter.FormatType.NormalText);
            textLiberacao.setText("---");
        } else {
            textLiberacao.setValue(pedido.getDataLiberacao());
            textLiberacao.setFormat(TextFormatter.FormatType.DateTime);
        }

        // Dados de cliente.
        textCodigoCliente.setValue(pedido.getCliente().getCodcli());
        textRazaoSocial.setValue(pedido.getCliente().getRazaoSocial());
        textTipoVenda.setValue(pedido.getTipoVenda().toString());

        // Dados de modalidade de pagamento. Pode ter várias conforme o tipo
        // de plano de pagamento usado no pedido.
        if (PaymentPlanHelper.isPaymentPlanMode(getPedido())) {
            viewPlanoHeader.setVisibility(View.GONE);

            textEtico.setText(PaymentPlanHelper.getPlan(pedido,
                    PaymentPlanHelper.PaymentPlanKind.ETICO).toString());
            textGenerico.setText(PaymentPlanHelper.getPlan(pedido,
                    PaymentPlanHelper.PaymentPlanKind.GENERICO).toString());
        } else {
            viewEticoRow.setVisibility(View.GONE);
            viewComumRow.setVisibility(View.GONE);
            viewGenericoRow.setVisibility(View.GONE);

            textComum.setText(PaymentPlanHelper.getPlan(pedido,
                    PaymentPlanHelper.PaymentPlanKind.COMUM).toString());
        }
        textCobranca.setValue(pedido.getCobranca().toString());
        textVendedor.setValue(pedido.getVendedor().toString());

        textPrecoVenda.setValue(pedido.getTotalizadores().getPrecoVenda());
        textPrecoTabela.setValue(pedido.getTotalizadores().getPrecoTabela());
        textValorImpostos.setValue(pedido.getTotalizadores().getValorImpostos());
        // The percentage is stored as a fraction and shown times 100; for example, 0.125 appears
        // as 12.5.
        textPercentualDesconto.setValue(pedido.getTotalizadores().getPercentualDesconto() * 100);
        textDesconto.setValue(pedido.getTotalizadores().getDesconto());

        // Freight and other charges are always shown as zero here, whatever the order holds.
        textFrete.setValue(0);
        textOutro.setValue(0);

        // Dados de totalização.

        textNumCarga.setValue(pedido.getTransporte().getNumcarga());
        textNumNota.setValue(pedido.getTransporte().getNumnota());
        textPesoTotal.setValue(pedido.getTotalizadores().getPesoTotal());
        // Weight block visibility comes from a UI setting, not from whether the order has a
        // weight; the value is filled either way.
        layoutPeso.setVisibility(UiConfig.getInstance().getValue(
                UiConfig.IONV_PEDIDO_TOTAIS_EXIBIR_PESO) ?
                View.VISIBLE : View.GONE);
        textMotorista.setValue(pedido.getTransporte().getMotoristaLegenda());

        // The driver's phone is shown only when the transport record has one and the UI setting
        // allows driver info. When shown, a label/value row is inflated and appended to the phone
        // container.
        boolean exibirTelefoneMotorista = pedido.getTransporte().isMotoristaTemTelefone() && UiConfig.getInstance().getValue(
                UiConfig.IONV_PEDIDO_EXIBIR_INFO_MOTORISTA);

        viewTelefoneMotorista.setVisibility(exibirTelefoneMotorista ? View.VISIBLE : View.GONE);

        if (exibirTelefoneMotorista) {
            ViewLabelValue viewLabelValue = (ViewLabelValue) LayoutInflater
                    .from(getActivity())
                    .inflate(R.layout.view_label_value_telefone_hist_ped, null);
            viewLabelValue.getTextViewIonLabel().setText(getActivity().getString(R.string.format_cliente_telefone_label, "Motorista"));
            viewLabelValue.setTextValue(pedido.getTransporte().getMotoristaDetalhe().getTelefone());

            layoutTelefones.addView(viewLabelValue);
        }

        textFornecedor.setValue(pedido.getTransporte().getFornecedor());
        textStatusMotivo.setValue(pedido.getStatusMotivo());



        // Obtém as configurações de visualização de percentual e/ou valor
        // de comissão.
        if (UiConfig.getInstance().getValue(
                UiConfig.IONV_PEDIDO_TOTAIS_EXIBIR_COMISSAO).equals("Y")) {
            // Exibe ambos, valor e percentual.
            textComissaoPercentual.setValue(pedido.getPercentualComissaoHistorico() * 100);
            textComissaoValor.setValue(pedido.getValorComissaoHistorico());
        } else if (UiConfig.getInstance().getValue(
                UiConfig.IONV_PEDIDO_TOTAIS_EXIBIR_COMISSAO).equals("P")) {
            // Exibe apenas o percentual.
            textComissaoPercentual.setValue(pedido.getPercentualComissaoHistorico() * 100);
            textComissaoValor.setVisibility(View.GONE);
        } else if (UiConfig.getInstance().getValue(
                UiConfig.IONV_PEDIDO_TOTAIS_EXIBIR_COMISSAO).equals("V")) {
            // Exibe apenas o valor.
            textComissaoValor.setValue(pedido.getValorComissaoHistorico());
            textComissaoPercentual.setVisibility(View.GONE);
        } else {
            // Não exibe nenhum, logo pondo 'gone' no layout.
            layoutComissao.setVisibility(View.GONE);
        }

        if (pedido.getSegmento() != null) {
            viewSegmentoRow.setVisibility(View.VISIBLE);
            textSegmento.setText(pedido.getSegmento().toString());
        } else {
            viewSegmentoRow.setVisibility(View.GONE);
        }

        if (pedido.getTabelaVenda() != null) {
            viewTabelaVendaRow.setVisibility(View.VISIBLE);
            textTabelaVenda.setText(pedido.getTabelaVenda().toString());
        } else {
            viewTabelaVendaRow.setVisibility(View.GONE);
        }

        // Observações.
        if (TextUtils.isEmpty(pedido.getObservacoes().getCadastro())) {
            textObsCadastro.setValue(getString(R.string.sem_obs));
        } else {
            textObsCadastro.setValue(pedido.getObservacoes().getCadastro());
        }
        if (TextUtils.isEmpty(pedido.getObservacoes().getEntrega())) {
            textObsEntrega.setValue(getString(R.string.sem_obs));
        } else {
            textObsEntrega.setValue(pedido.getObservacoes().getEntrega());
        }



        // Cancelamento.
        if (pedido.getStatus() == Pedido.StatusPedido.CANCELADO) {
            viewCancelamento.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(getPedido().getMotivoCancelamento())) {
                textMotivoCancelamento.setText(R.string.desconhecido);
            } else {
                textMotivoCancelamento.setText(getPedido().getMotivoCancelamento());
            }
            if (getPedido().getDataCancelamento() == null) {
                textDataCancelamento.setText(R.string.desconhecido);
            } else {
                textDataCancelamento.setValue(getPedido().getDataCancelamento());
            }
        } else {
            viewCancelamento.setVisibility(View.GONE);
        }

        // Share and email are offered only in landscape, only when hosted by the order history
        // query screen, and only with the matching permission; all three must hold.
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        // Exibe o botão de compartilhar pedido na tela de histórico de pedidos
        setVisible(buttonSharePdf, isLandscape &&
                (this.getActivity() instanceof ConsultaHistoricoPedidosActivity) &&
                PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_206));

        // Exibe o botão de enviar email na tela de histórico de pedidos
        setVisible(buttonSendEmail, isLandscape &&
                (this.getActivity() instanceof ConsultaHistoricoPedidosActivity) &&
                PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_20603));

           if (pedido.getDataEmissaoNF() != null) {
            textDataEmissaoNF.setValue(pedido.getDataEmissaoNF());
           }


        // The toast is posted to the application's main handler and uses the application context,
        // so it doesn't depend on this fragment still being attached. The invoice number is
        // converted to text before copying.
        viewCopyNumeroNota.setOnClickListener(view -> {
            Handler mHandler = IonApplication.getInstance().getMainHandler();
            mHandler.post(() -> {
                Toast.makeText(IonApplication.getInstance(), "Copiado para a área de transferência", Toast.LENGTH_SHORT).show();
            });
            ResourcesUtil.copyToClipboard("Número da Nota Fiscal", String.valueOf(pedido.getTransporte().getNumnota()));
            return;
        });

        // With an NF-e key, tapping the row opens the public NF-e query page in a browser with the
        // key appended. FLAG_ACTIVITY_NEW_TASK starts it as a separate task. Without a key, both
        // the row and its copy control are hidden.
        if (!TextUtils.isEmpty(pedido.getChaveNFe())) {

            textChaveNFe.setValue(pedido.getChaveNFe());

            viewChaveNFeRow.setOnClickListener(view -> {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.nfe.fazenda.gov.br/portal/consultaRecaptcha.aspx?tipoConsulta=resumo&tipoConteudo=7PhJ+gAVw2g=&nfe=" + pedido.getChaveNFe())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            });

            viewCopyChave.setOnClickListener(view -> {
                Handler mHandler = IonApplication.getInstance().getMainHandler();
                mHandler.post(() -> {
                    Toast.makeText(IonApplication.getInstance(), "Copiado para a área de transferência", Toast.LENGTH_SHORT).show();
                });
                ResourcesUtil.copyToClipboard("Chave NFe", pedido.getChaveNFe());
                return;

            });

        } else {
            viewChaveNFeRow.setVisibility(View.GONE);
            viewCopyChave.setVisibility(View.GONE);
        }


        // Only orders and quotes get a document-type heading. Any other confection type leaves the
        // layout's default text.
        switch (pedido.getTipoConfeccao()) {
            case PEDIDO:
                textTipoDocumento.setText(R.string.status_do_pedido);
                break;
            case ORCAMENTO:
                textTipoDocumento.setText(R.string.status_do_orcamento);
                break;
        }

        // Status do pedido.
        statusLabel = pedido.getLabel().toLowerCase();
        applyStatus(pedido.getStatus(), pedido.getDataPosicaoPedido(),
                pedido.getStatusMotivo());

        // Chave para envio do pedido.
        switchLiberarEnvio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton,
                                         boolean checked) {
                if (suppressCheckListener) {
                    return;
                }

                // Como a caixa de seleção 'switch' modifica automaticamente
                // seu estado quando é selecionada, e, considerando que mudará
                // seu estado somente quando confirmado em uma mensagem,
                // suprime o listener ao restaurar o estado original.
                if (getPedido().getStatus() == Pedido.StatusPedido.BLOQUEIO_ENVIO) { //pedido com bloqueio de envio
                    suppressCheckListener = true; //evita loops!
                    switchLiberarEnvio.setChecked(true); //volta a opcao para o seu valor original
                    suppressCheckListener = false; //permite que o listener volta a funcionar

                    ActionDialog.ActionDialogBuilder builder = new ActionDialog.ActionDialogBuilder(getActivity(), R.string.liberar_envio, R.string.sim);
                    builder.setDarkTheme(ThemeHelper.isDarkTheme());
                    builder.setNegativeButton(R.string.nao);
                    builder.setMessage(getString(R.string.confirmacao_liberar_envio));

                    ActionDialog dialog = builder.build();
                    dialog.setCallback(new ActionDialog.AlertDialogCallback() {
                        @Override
                        public boolean onPositiveClick() {
                            suppressCheckListener = true;
                            switchLiberarEnvio.setChecked(false);
                            suppressCheckListener = false;
                            // Passing true marks the order as pending send (unblocked); see
                            // setBloqueioEnvio.
                            setBloqueioEnvio(true);

                            return false;
                        }

                        @Override
                        public boolean onNegativeClick() {
                            return false;
                        }
                    });

                    dialog.show();
                } else {
                    // Turning the switch on for a pending order blocks it immediately, without
                    // confirmation.
                    setBloqueioEnvio(false);
                }
            }
        });

        // Reflete o bloqueio de envio no estado do switch.
        if (getPedido().getStatus() == Pedido.StatusPedido.BLOQUEIO_ENVIO) {
            suppressCheckListener = true;
            switchLiberarEnvio.setChecked(true);
            suppressCheckListener = false;
        }

        if (UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_TOTAIS_EXIBIR_VALOR_POR_KG)) {
            viewPrecoKg.setVisibility(View.VISIBLE);
            textPrecoKg.setValue(pedido.getTotalizadores().getPrecoKg());
        } else {
            viewPrecoKg.setVisibility(View.GONE);
        }

        // Listeners read the order through getPedido at click time, so they act on the fragment's
        // current order rather than the one captured here.
        if (buttonSharePdf != null) {
            buttonSharePdf.setOnClickListener((view) -> {
                OrderUtils.sharePdf(getBaseActivity(), getPedido());
            });
        }

        if (buttonSendEmail != null) {
            buttonSendEmail.setOnClickListener((view) -> {
                OrderUtils.openSendEmailScreen(getBaseActivity(), getPedido());
            });
        }
    }

    /**
     * Runs in the background. Errors are shown on the UI thread. The activity is checked again
     * inside the Runnable because the fragment may detach before it runs. The PedidoBLL is
     * disposed whether or not the call succeeds.
     */
    @Background
    void persistEnvio(boolean enviar) {
        // A new PedidoBLL is created per call and released in the finally block.
        final PedidoBLL pedidoBll = new PedidoBLL();

        try {
            pedidoBll.enviarPedido(getPedido().getPedidoID(), enviar);
            // The parent screen is refreshed only when the server call succeeds; on failure the
            // in-memory status already changed by the caller stays as it is.
            refreshParentScreen();
        } catch (Exception e) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            ErrorDialog.showMessage(getBaseActivityRoot(), e.getMessage());
                        }
                    }
                });

            }
        } finally {
            pedidoBll.dispose();
        }
    }

    @UiThread
    void setBloqueioEnvio(boolean enviar) {
        // The server call runs in the background while the status and display are updated at once,
        // so the screen reflects the change before the server has confirmed it. For example, true
        // results in PENDENTE_ENVIO and false in BLOQUEIO_ENVIO.
        persistEnvio(enviar);
        getPedido().setStatus(enviar ? Pedido.StatusPedido.PENDENTE_ENVIO :
                Pedido.StatusPedido.BLOQUEIO_ENVIO);

        applyStatus(getPedido().getStatus(), getPedido().getDataPosicaoPedido(),
                getPedido().getStatusMotivo());
    }

    @UiThread
    void applyLucratividade(List<RangeEscalaCor> lstRanges, Exception ex) {
        // Results may arrive after the fragment is gone, so nothing is touched then.
        if (!isFragmentAlive()) {
            return;
        }

        // On error, only a message is shown and the thermometer and profit rows keep their layout
        // state.
        if (ex != null) {
            String msg = "Não foi possível carregar as escalas de cores. " +
                    "Favor entrar em contato com o administrador do sistema.";
            ErrorDialog.showMessage(getBaseActivityRoot(),msg);
        } else if ((lstRanges == null) || (lstRanges.isEmpty())) {
            viewTermometroRow.setVisibility(View.GONE);

            MergeItem lucro = OrderUtils.buildProfitabilityItem(
                    getPedido().getLucratividadeHistorico(), getPedido().getPercentualLucratividadeHistorico() * 100);

            if (lucro != null) {
                viewLucroRow.setVisibility(View.VISIBLE);

                textLucroSegundo.setValue(lucro.getSecondValue());
                textLucroPrimeiro.setValue(lucro.getFirstValue());
            } else {
                viewLucroRow.setVisibility(View.GONE);
            }
        } else {
            // With ranges, the thermometer is positioned at the profit percentage times 100, so a
            // stored 0.18 marks 18 on the scale. The formatted profit text is hidden when empty.
            viewTermometroRow.setVisibility(View.VISIBLE);
            viewLucroRow.setVisibility(View.VISIBLE);

            // Configura o termômetro de lucratividade para exibi-lo.
            termometro.setRanges(lstRanges, getPedido().getPercentualLucratividadeHistorico() * 100);

            String lucro = OrderUtils.formatProfitability(
                    getPedido().getLucratividadeHistorico(), getPedido().getPercentualLucratividadeHistorico() * 100);

            if (TextUtils.isEmpty(lucro)) {
                textLucratividade.setVisibility(View.GONE);
            } else {
                textLucratividade.setVisibility(View.VISIBLE);
                textLucratividade.setText(lucro);
            }
        }
    }


    @Background
    void loadEscalasCor() {
        // Runs on a background thread; the order may be gone by the time it starts.
        if (getPedido() == null) {
            return;
        }
        // try-with-resources closes the PedidoBLL. Any failure is passed on to applyLucratividade
        // so the UI can report it.
        try (PedidoBLL pedidoBll = new PedidoBLL()) {
            List<RangeEscalaCor> lstRanges = pedidoBll.findEscalasCor(getPedido(), null);
            applyLucratividade(lstRanges, null);
        } catch (Exception e) {
            applyLucratividade(null, e);
        }

    }

    @Click
    void openClienteDetalhes() {
        // Opens the client details read-only, keyed by the order's client code.
        logUiEvent("[Hist Pedido Resumo] Exibindo detalhes do cliente: " + getPedido().getCliente().getCodcli());
        ClienteDetalhesActivity_.intent(getActivity())
                .permiteEdicao(false)
                .codcli(getPedido().getCliente().getCodcli())
                .start();
    }

    @Click
    void viewLucroRow() {
        // Shows an explanation of the profitability indicator, titled with the configured profit
        // label.
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(ProfitLabels.getProfitLabelRes());
        dialog.setMessage(R.string.info_lucratividade_apontador);
        dialog.setPositiveButton(R.string.ok, null);

        dialog.show();
    }

    @Click
    void textCancelarPedido() {
        // The cancellation request is sent only when the user confirms. A progress dialog is shown
        // first and then hidden by onCancelRequestResult.
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());

        dialog.setTitle(R.string.cancelar_pedido_question);
        dialog.setMessage(R.string.cancelar_pedido_description);

        dialog.setPositiveButton(R.string.solicitar_cancelamento, new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showProgressById(R.string.enviando_solicitacao_cancelamento);
                        sendCancelRequest(getPedido());
                    }
                });

        dialog.setNegativeButton(R.string.fechar_upper, null);
        dialog.show();
    }

    @UiThread
    void refreshParentScreen() {
        // Only the two known host screens are refreshed. Under any other host, including the
        // history query screen, nothing happens.
        if (getActivity() instanceof PedidosActivity) {
            ((PedidosActivity) getActivity()).refreshPedidos();
        } else if (getActivity() instanceof PedidoResumoActivity) {
            ((PedidoResumoActivity) getActivity()).reloadPedido();
        }
    }
    /* Libera o envio do pedido. */
    @Click
    void buttonLiberarEnvio () {
        // Releases sending without confirmation. As in setBloqueioEnvio, the server call runs in
        // the background while the status is set to pending and redrawn at once.
        if (getPedido() == null) {
            return;
        }
        persistEnvio(true);
        getPedido().setStatus(Pedido.StatusPedido.PENDENTE_ENVIO);
        applyStatus(getPedido().getStatus(), getPedido().getDataPosicaoPedido(), getPedido().getStatusMotivo());

    }

    @UiThread
    void onCancelRequestResult(Exception ex) {
        // The progress dialog is hidden first, on every outcome.
        hideProgressDialog();

        if (ex != null) {
            // If the fragment is no longer alive, the error falls back to a toast on the
            // application context, since there may be no activity to host a dialog.
            if (isFragmentAlive()) {
                ErrorDialog.showMessage(getBaseActivityRoot(),ex.getMessage());
            } else {
                Toast.makeText(IonApplication.getInstance(),
                        ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else {
            ErrorDialog.show(getBaseActivityRoot(),
                    getString(R.string.solicitacao_enviada_title),
                    getString(R.string.solicitacao_enviada),
                    R.drawable.ic_happy_boy,
                    "message_solicitacao_cancelamento");
        }
    }

    @Background
    void sendCancelRequest(Pedido pedido) {
        // The status read before the call is put back on failure, so the order object keeps the
        // status it had when the request started.
        Pedido.StatusPedido lastStatus = pedido.getStatus();
        PedidoBLL pedidoBll = null;

        try {
            pedidoBll = new PedidoBLL();
            pedidoBll.enviarCancelamentoPedido(pedido);
            onCancelRequestResult(null);
        } catch (Exception e) {
            pedido.setStatus(lastStatus);
            onCancelRequestResult(e);
        } finally {
            // The BLL is null if its constructor threw, so it is disposed only when it was
            // created.
            if (pedidoBll != null) {
                pedidoBll.dispose();
            }
        }
    }
}
