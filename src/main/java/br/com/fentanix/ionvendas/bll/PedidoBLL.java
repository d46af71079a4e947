package br.com.fentanix.ionvendas.bll;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.PedidoDao;
import br.com.fentanix.ionvendas.entity.Cobranca;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.Plpag;
import br.com.fentanix.ionvendas.entity.oferta.Oferta;
import br.com.fentanix.ionvendas.entity.order.OrderAuthorizationDescItem;
import br.com.fentanix.ionvendas.entity.system.Version;
import br.com.fentanix.ionvendas.managers.configuration.ConfigurationManager;
import br.com.fentanix.ionvendas.payment2.PaymentsManager;
import br.com.fentanix.ionvendas.preferences.AppPreferences;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.libraries.ionexception.IonException;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.ionmanager.instrumentation.LogManager;
import br.com.fentanix.libraries.ionutilities.Logger;
import br.com.fentanix.libraries.ionutilities.NumberUtils2;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.LocalDateTime;
import org.joda.time.Minutes;
import br.com.fentanix.ionvendas.alerts.manager.AlertListener;
import br.com.fentanix.ionvendas.alerts.manager.AlertsHandler;
import br.com.fentanix.ionvendas.alerts.manager.AlertsManager;
import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.alerta.ResponseStatus;
import br.com.fentanix.ionvendas.service.SessionServiceProvider;
import br.com.fentanix.ionvendas.pedido.PedidoItemManagerBase;
import br.com.fentanix.ionvendas.entity.Fornecedor;
import br.com.fentanix.ionvendas.entity.Regiao;
import br.com.fentanix.ionvendas.entity.TipoVenda;
import br.com.fentanix.ionvendas.entity.filter.RegiaoFilter;
import br.com.fentanix.ionvendas.entity.filter.TabPrecoClienteFilter;
import br.com.fentanix.ionvendas.util.MeasureTimer;
import app.query.FilterSet;
import br.com.fentanix.ionvendas.entity.DadosImportacaoItem;
import android.os.SystemClock;
import br.com.fentanix.ionvendas.bll.intelligence.BusinessHours;
import br.com.fentanix.ionvendas.bll.intelligence.RecommendationManager;
import br.com.fentanix.ionvendas.alerta.Extras;
import br.com.fentanix.ionvendas.bluetooth.BluetoothManager;
import br.com.fentanix.ionvendas.location.LocationManager2;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.entity.ClienteAlvara;
import br.com.fentanix.ionvendas.entity.ClienteTitulo;
import br.com.fentanix.ionvendas.entity.filter.ClienteFilter;
import br.com.fentanix.ionvendas.managers.configuration.ConfigAttributesBase;
import br.com.fentanix.ionvendas.util.UnreadMessagesCheck;
import br.com.fentanix.libraries.ionutilities.DateUtils2;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import org.joda.time.LocalDate;
import android.os.Bundle;

import br.com.fentanix.ionvendas.task.TaskManager;
import br.com.fentanix.ionvendas.permissions.SessionManager;
import br.com.fentanix.ionvendas.broadcast2.BroadcastHelper;
import br.com.fentanix.ionvendas.offers.OfferManager;
import br.com.fentanix.ionvendas.network.download.DownloadListener;
import br.com.fentanix.ionvendas.util.ObjectFallbacks;
import br.com.fentanix.ionvendas.entity.ClienteParamComl;
import br.com.fentanix.ionvendas.entity.HistPedCorteFalta;
import br.com.fentanix.ionvendas.entity.Vendedor;
import br.com.fentanix.ionvendas.entity.VendedorCliente;
import br.com.fentanix.ionvendas.entity.container.PedidoSaveOptions;
import br.com.fentanix.ionvendas.entity.filter.FornecedorParamFilter;
import br.com.fentanix.ionvendas.entity.filter.PedidoFilter;
import br.com.fentanix.ionvendas.entity.filter.VendedorClienteFilter;
import br.com.fentanix.ionvendas.managers.services.ServicesManager;
import br.com.fentanix.ionvendas.services.communication.CommunicationService;
import br.com.fentanix.libraries.ionutilities.Holder;
import br.com.fentanix.ionvendas.entity.ModoProcessamento;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.PedidoSaldoRCAPrev;
import br.com.fentanix.ionvendas.entity.ProdutoInvalidoFrete;
import br.com.fentanix.ionvendas.entity.RangeEscalaCor;
import br.com.fentanix.ionvendas.entity.RecoverablePedido;
import br.com.fentanix.ionvendas.entity.TipoBonificacao;
import br.com.fentanix.ionvendas.entity.TipoEntrega;
import br.com.fentanix.ionvendas.entity.filter.FilialFilter;
import br.com.fentanix.ionvendas.entity.filter.PoliticaIncentivoFilter;
import br.com.fentanix.ionvendas.entity.filter.VendedorFilter;
import br.com.fentanix.ionvendas.managers.configuration.ConfigAttributesPedido;
import br.com.fentanix.ionvendas.util.HomeCenterUtils;
import br.com.fentanix.ionvendas.util.order.PedidoPeriodo;
import br.com.fentanix.ionvendas.webapi.models.documents.DocumentModel;
import app.query.IntegerFilter;
import app.query.StringFilter;
import org.apache.commons.lang3.RandomUtils;
import org.apache.commons.lang3.Validate;
import br.com.fentanix.ionvendas.entity.Critica;
import br.com.fentanix.ionvendas.entity.PedidoDevolucao;
import br.com.fentanix.ionvendas.entity.PedidoDevolucaoItem;
import br.com.fentanix.ionvendas.entity.PedidoEmail;
import br.com.fentanix.ionvendas.entity.PedidoSugestao;
import br.com.fentanix.ionvendas.entity.PedidoTotalizadores;
import br.com.fentanix.ionvendas.entity.RestricaoVenda;
import br.com.fentanix.ionvendas.entity.filter.ClienteEnderecoFilter;
import br.com.fentanix.ionvendas.entity.filter.SupervisorFilter;
import br.com.fentanix.ionvendas.entity.filter.TabPrecoFilter;
import br.com.fentanix.ionvendas.entity.pedido_ia.SolicitacaoPedidoHeader;
import br.com.fentanix.ionvendas.pedido.PedidoManagerBase;
import br.com.fentanix.ionvendas.settings.UiConfig;
import br.com.fentanix.ionvendas.util.ClienteUtil;
import br.com.fentanix.ionvendas.util.OrderUtils;
import java.text.SimpleDateFormat;
import android.util.SparseArray;
import br.com.fentanix.ionvendas.entity.PedidoSaldoFornec;
import br.com.fentanix.ionvendas.entity.PedidoStatusFromHistory;
import br.com.fentanix.ionvendas.entity.ProntaEntregaMovimentacao;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.entity.system.rest.RestAction;
import br.com.fentanix.ionvendas.scheduling.RestSchedulerManager;
import com.google.gson.JsonObject;
import java.util.UUID;
import org.joda.time.Days;
import android.util.Pair;
import br.com.fentanix.ionvendas.dao.PedidoItemDao;
import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.ClienteEndereco;
import br.com.fentanix.ionvendas.util.DateUtil;
import br.com.fentanix.ionvendas.util.DeviceIdProvider;
import br.com.fentanix.ionvendas.webapi.models.orders.ExportOrderModel;
import com.google.gson.stream.JsonWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import org.apache.commons.math3.stat.regression.SimpleRegression;
import br.com.fentanix.ionvendas.entity.PedidoGestaoInvestimentosConsolidacao;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.webapi.models.orders.OrderAuthorization;
import br.com.fentanix.ionvendas.webapi.models.orders.OrderAuthorizationDescItemRespostaModel;
import br.com.fentanix.ionvendas.webapi.models.orders.OrderAuthorizationItem;
import br.com.fentanix.libraries.ionutilities.RoundUtils;
import java.util.Random;
import br.com.fentanix.ionvendas.entity.PedidoGestaoInvestimentos;
import br.com.fentanix.ionvendas.alerts.manager.AlertCallback;
import br.com.fentanix.ionvendas.alerts.manager.AlertListener.Builder;
import br.com.fentanix.ionvendas.alerts.manager.AlertsResult;
import br.com.fentanix.ionvendas.alerta.MessageType;
import br.com.fentanix.ionvendas.task.TaskManager.Task;
import br.com.fentanix.ionvendas.util.inscricaoestadual.CpfCnpjValidator;
import br.com.fentanix.libraries.ionexception.IonInvalidOperationException;
import java.util.Iterator;
import br.com.fentanix.ionvendas.entity.PoliticaDescontoFaixaValor;
import br.com.fentanix.ionvendas.managers.alerts.exception.IonAlertsAbortedException;
import br.com.fentanix.ionvendas.bll.intelligence.OrderConditionRules;
import br.com.fentanix.ionvendas.entity.Brinde;
import br.com.fentanix.ionvendas.entity.PlPagParcela;
import br.com.fentanix.ionvendas.entity.PoliticaComposicaoAlerta;
import br.com.fentanix.ionvendas.entity.RamoAtividadeFilial;
import br.com.fentanix.ionvendas.entity.filter.FornecedorFilter;
import br.com.fentanix.ionvendas.util.GiftModuleUtil;
import br.com.fentanix.ionvendas.webapi.models.payments.AcordoPagamentoModel;
import java.text.DateFormat;
import java.text.NumberFormat;
import lombok.SneakyThrows;
import org.joda.time.base.AbstractPartial;
import br.com.fentanix.ionvendas.entity.Segmento;
import br.com.fentanix.ionvendas.entity.TabelaVenda;
import br.com.fentanix.ionvendas.entity.VendasDia;
import br.com.fentanix.ionvendas.entity.filter.ConfigFilter;
import br.com.fentanix.ionvendas.entity.filter.PedidoItemFilter;
import br.com.fentanix.ionvendas.util.NumericUtil;
import com.pixplicity.easyprefs.library.Prefs;


/**
 * BLL de Pedidos
 */
@SuppressWarnings({"WeakerAccess", "unused", "UnusedReturnValue", "boxing"})
public class PedidoBLL extends AbstractDisposable {

    /**
     * Data access used to count pending orders and pending quotes when checking the configured
     * pending limits.
     */
    private final PedidoDao pedidoDao;

    public PedidoBLL() {
        pedidoDao = new PedidoDao();
    }

    @NonNull
    private String describeTipoVenda(@NonNull Pedido pedido) {
        String tipoVenda = String.format("%s - %s", pedido.getTipoVenda().getCondVenda(), pedido.getTipoVenda().getDescricao());
        String tipoBonificacao = "";

        if (pedido.getTipoVenda().isBonificacao())
            tipoBonificacao = String.format(", Tipo de Bonificação: %d - %s", pedido.getTipoBonificacao(), pedido.getTipoBonificacaoDescricao());

        return String.format(IonApplication.getInstance().getString(R.string.mensagem_tipo_bonificacao), tipoVenda, tipoBonificacao);
    }

    private void logPedido(String mensagem) {
        ErrorLogger.logMessage(mensagem);
        LogManager.info("PedidosBLL", mensagem);
        Logger.debug("PedidosBLL", mensagem);
    }

    public static void checkHorarioSincronizacao(Context context, Pedido pedido) throws IonException {
        final LocalDateTime agora = DateTime.now().toLocalDateTime();
        LocalDateTime ultimaSincronizacao = null;

        String mensagem = null;

        // Without a database id there is no last-sync time to read, so the check returns without
        // error.
        if (!StringUtils.isEmpty(pedido.getDatabaseId()))
            ultimaSincronizacao = new DateTime(AppPreferences.getLastSyncTimeMillis(context, pedido.getDatabaseId())).toLocalDateTime();

        if (ultimaSincronizacao == null)
            return;

        // Sincronização está no futuro
        if (ultimaSincronizacao.isAfter(agora))
            mensagem = IonApplication.getInstance().getString(R.string.horario_inconsistente);
        else if (agora.isAfter(ultimaSincronizacao))
            if (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_MINUTOS_INTERVALO_SINCRONIZACAO) > 0)
                mensagem = IonApplication.getInstance().getString(R.string.horario_inconsistente_conn);

        if (mensagem != null)
            throw new IonException(mensagem);
    }

    private Double calcularSaldo(Pedido pedido, double valorDescontoProjeto, double debitoTotal,
                                 double totalAposDescontoPontualidade, double totalCreditoDigital,
                                 double totalPedidoAposDescontoAdicional, double totalPedido) {
        boolean isBonificacao = pedido.getTipoVenda().isBonificacao();
        boolean isDebitaSaldo = pedido.getConfiguracoes().IONV_PED_BONIFICACAO_ALTERA_CONTA_CORRENTE_RCA.getValue();
        boolean isTroca = pedido.getTipoVenda().isTroca();

        // Unless this configuration is on, the balance uses the total after the punctuality
        // discount in place of the total after the additional discount.
        if (!pedido.getConfiguracoes().IONV_PED_FARMA_CALCULA_CC_SEM_IMPOSTOS_COM_PROMOCAO.getValue())
            totalPedidoAposDescontoAdicional = totalAposDescontoPontualidade;

        // When an incentive policy has its own additional discount, the full order total is used
        // instead, overriding the choice above.
        if (pedido.getPedidoFlexivel() != null && pedido.getPedidoFlexivel().getPoliticaIncentivo() != null)
            if (pedido.getPedidoFlexivel().getPoliticaIncentivo().hasDescontoAdicional())
                totalPedidoAposDescontoAdicional = totalPedido;

        Double resultado = 0.0;
        double totalAdicionar;

        // A bonus order that debits the balance, and is not an exchange, affects the balance only
        // by the negated project discount. Example: a discount of 50 gives -50.
        if (isBonificacao && isDebitaSaldo && !isTroca) {
            resultado = -1 * valorDescontoProjeto;
        } else {
            if (isDebitaSaldo)
                totalAdicionar = totalPedidoAposDescontoAdicional - totalCreditoDigital - valorDescontoProjeto;
            else
                totalAdicionar = totalPedidoAposDescontoAdicional - valorDescontoProjeto;

            resultado = totalAdicionar - debitoTotal;
        }

        return resultado;
    }

    private String getPrazosErrorMessage(@NonNull Pedido pedido) {
        String mensagem = "";
        boolean isPrazoAnteriorNaoDeveSerMenor = false;
        int qtdPrazosValidos = 11;

        // Procurar o último prazo preenchido
        for (int i = 11; i >= 0; i--)
            if (PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getPrazos()[i] != null) {
                // The bound is exclusive, so the last filled term itself is never compared.
                // Example: terms filled at 0, 1 and 4 give a bound of 4, so blanks are reported
                // only for slots 2 and 3, as "3, 4".
                qtdPrazosValidos = i;
                break;
            }

        // Validar na ordem dos elementos
        for (int i = 0; i < qtdPrazosValidos; i++) {
            // A blank slot before the last filled one is reported with its 1-based position, and
            // the flag is set so the next filled slot is not compared against this blank.
            if (PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getPrazos()[i] == null) {
                mensagem += String.format("%d, ", i + 1);

                isPrazoAnteriorNaoDeveSerMenor = true;
            } else if (!isPrazoAnteriorNaoDeveSerMenor && i > 0) {
                // A filled slot must be strictly greater than the previous one; an equal or
                // smaller value is reported. Example: terms 30, 30 report position "2".
                if (PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getPrazos()[i] <= PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getPrazos()[i - 1])
                    mensagem += String.format("%d, ", i + 1);
                else
                    isPrazoAnteriorNaoDeveSerMenor = false;
            } else {
                // The first slot, or the first filled slot after a blank, only clears the flag, so
                // comparison starts again from the next slot.
                isPrazoAnteriorNaoDeveSerMenor = false;
            }
        }

        if (!TextUtils.isEmpty(mensagem))
            mensagem = String.format("O(s) prazo(s) %s não podem conter um valor maior que o prazo anterior e não podem haver prazos em branco entre prazos informados.", mensagem.substring(0, mensagem.length() - 2));

        return mensagem;
    }

    public static boolean hasOfertaDisponivel(@NonNull Pedido ped) {
        boolean ofertaDisponivel = false;
        try (OfertaBll ofertaBll = new OfertaBll()) {
            for (Oferta oferta : ofertaBll.getOfertas(ped)) {
                if (Oferta.StatusOferta.DISPONIVEL.equals(oferta.getStatusOferta())) {
                    ofertaDisponivel = true;
                    break;
                }
            }
        }
        return ofertaDisponivel;
    }

    @NonNull
    private String joinIds(@NonNull List<Long> ids) {
        String result = "";

        // Positions are joined as "1, 2 e 3": the last separator is " e " and the others are ", ".
        // A single id gets no separator, and an empty list returns "".
        if (!ids.isEmpty()) {
            for (int i = 0; i < ids.size(); i++) {
                if (!TextUtils.isEmpty(result)) {
                    if (i == ids.size() - 1) {
                        result += " e ";
                    } else {
                        result += ", ";
                    }
                }

                result += ids.get(i).toString();
            }
        }

        return result;
    }

    private void applyPaymentPlan(boolean buscarPlanoPadraoSeVazio, @NonNull Pedido pedido,
                                  @Nullable Integer codPlanoPagamento,
                                  @NonNull PaymentPlanHelper.PaymentPlanKind kind) {
        // Keeps the caller's code for the error message, because the variable below may be
        // replaced by the default plan code.
        final Integer codPlanoPagamentoReturn = codPlanoPagamento;

        if (codPlanoPagamento == null && buscarPlanoPadraoSeVazio)
            codPlanoPagamento = PaymentPlanHelper.getClientPlanCode(pedido, kind);

        Plpag plpag = null;

        if (codPlanoPagamento != null) {
            final Integer finalCodPlanoPagamento = codPlanoPagamento;
            plpag = Iterables.find(PaymentPlanHelper.getAvailablePlans(pedido, kind), new Predicate<Plpag>() {
                @Override
                public boolean apply(Plpag input) {
                    return input.getCodplpag() == finalCodPlanoPagamento.intValue();
                }
            }, null);
        }

        // When no default lookup is allowed, a code that is missing or absent from the available
        // plans is an error. With a lookup allowed, the first available plan is used; this throws
        // if the list is empty.
        if (!buscarPlanoPadraoSeVazio && plpag == null)
            throw new IonRuntimeException(String.format(Locale.getDefault(), "Plano de pagamento" + kind.getDescricao(" ") + " %s não foi encontrado.", codPlanoPagamento == null ? "" : codPlanoPagamentoReturn));

        if (plpag == null)
            plpag = PaymentPlanHelper.getAvailablePlans(pedido, kind).get(0);

        if (pedido.getTipoVenda().isBonificacao() && pedido.getCodPlanoPagamentoTV1() != null &&
                GlobalConfig.getInstance().getValue(GlobalConfig.IONV_REPLICAR_REGRAS_COMERCIAIS_TV1_BONIFICACAO)) {
            // TV1
            Plpag plpagTV1;
            try (PlpagBll bll = new PlpagBll()) {
                plpagTV1 = bll.getPlpagFilial99(pedido.getCodPlanoPagamentoTV1());
            }

            // The TV1 plan keeps its own terms and rules but takes the code, description, term
            // type and minimum value of the selected plan. This happens only when the TV1 plan
            // code is non-zero.
            if (!NumberUtils2.isNullOrZero(plpagTV1.getCodplpag())) {
                plpagTV1.setCodplpag(plpag.getCodplpag());
                plpagTV1.setDescricao(plpag.getDescricao());
                plpagTV1.setTipoprazo(plpag.getTipoprazo());
                plpagTV1.setVlminimopedido(plpag.getVlminimopedido());

                // Sobrescrever o plano de pagamento pelo do TV1
                plpag = plpagTV1;
            }
        }
        // The plan is stored before the steps below, because they read it back through the helper.
        PaymentPlanHelper.setPlan(pedido, plpag, kind);

        boolean usarDistribuicaoPorVendedor = pedido.getConfiguracoes().IONV_PED_DISTRIBUICAO_POR_CADASTRO_VENDEDOR.getValue() &&
                !StringUtils.isEmpty(pedido.getVendedor().getCodDistribuicao());

        // Distribution by payment plan applies only when distribution by salesperson is not in
        // effect, meaning that setting is off or the salesperson has no distribution code.
        if (pedido.getConfiguracoes().IONV_PED_DISTRIBUICAO_POR_PLANO_PAGAMENTO.getValue() && !usarDistribuicaoPorVendedor) {
            pedido.getConfiguracoes().IONV_PED_USA_PEDIDO_POR_DISTRIBUICAO.setValue(true);
            pedido.setCodigoDistribuicao(PaymentPlanHelper.getPlan(pedido, kind).getCodDistribuicao());
        }

        // Restrictions are loaded only once; a plan that already has them keeps them.
        if (PaymentPlanHelper.getPlan(pedido, kind).getRestricoes() == null) {
            try (PlpagBll plpagBll = new PlpagBll()) {
                PaymentPlanHelper.getPlan(pedido, kind).setRestricoes(plpagBll.getPlpagRestricoes(pedido, kind));
            }
        }
    }

    // Every status starts at 0 so that counts can be incremented without null checks.
    private HashMap<OrderAuthorizationDescItem.StatusAutorizationDesc, Integer> buildStatusAutorizacaoMap() {
        HashMap<OrderAuthorizationDescItem.StatusAutorizationDesc, Integer> map = new HashMap<>();

        map.put(OrderAuthorizationDescItem.StatusAutorizationDesc.APROVADO, 0);
        map.put(OrderAuthorizationDescItem.StatusAutorizationDesc.PENDENTE, 0);
        map.put(OrderAuthorizationDescItem.StatusAutorizationDesc.RECUSADO, 0);
        map.put(OrderAuthorizationDescItem.StatusAutorizationDesc.CONTRAPROPOSTA, 0);
        map.put(OrderAuthorizationDescItem.StatusAutorizationDesc.NEGOCIADO, 0);
        map.put(OrderAuthorizationDescItem.StatusAutorizationDesc.RECUSA_ACEITA, 0);

        return map;
    }

    @NonNull
    private static List<Oferta> getOfertasForaLimite(@NonNull Pedido pedido) {
        List<Oferta> listaOfertas = new ArrayList<>();
        try (OfertaBll ofertaBll = new OfertaBll()) {
            for (Oferta oferta : ofertaBll.getOfertas(pedido)) {
                if (oferta.getStatusOferta() == Oferta.StatusOferta.DISPONIVEL &&
                        (!oferta.isUltimaFaixaAtendida() || oferta.isForaDosLimitesConcessao() || oferta.isForaDosLimitesPedido())) {
                    listaOfertas.add(oferta);
                }
            }
        }
        return listaOfertas;
    }

    @Nullable
    private Integer getVersionTimeRemaining(@NonNull Pedido pedido) {
        final boolean isValidarVersaoParaConfeccionar = pedido.getConfiguracoes().IONV_PED_VALIDAR_VERSAO_PARA_CONFECCIONAR.getValue();
        final int tempoLimiteVersaoDesatualizada = pedido.getConfiguracoes().IONV_PED_TEMPO_LIMITE_VERSAO_DESATUALIZADA.getValue();

        if (isValidarVersaoParaConfeccionar) {
            Version newVersion = AppPreferences.getNewVersion(IonApplication.getInstance());

            // The remaining time is the configured limit minus the minutes since the new version
            // was recorded; a negative value means the limit has passed. Example: a limit of 60
            // with 75 minutes elapsed gives -15.
            if (newVersion != null && newVersion.getVersionID() > 8880) {
                final DateTime now = DateTime.now();

                return tempoLimiteVersaoDesatualizada - Minutes.minutesBetween(newVersion.getVersionTime(), now).getMinutes();
            }
        }

        return null;
    }

    private void aplicarCobrancaPorCodigo(@NonNull Pedido pedido, @NonNull final String codigoCobranca) {
        // Encontrar a cobrança solicitada
        Cobranca cobranca = Iterables.find(pedido.getCobrancasDisponiveis(), new Predicate<Cobranca>() {
            @Override
            public boolean apply(@NonNull Cobranca input) {
                return input.getCodcob().equals(codigoCobranca);
            }
        }, null);

        if (cobranca == null)
            throw new IonRuntimeException(String.format("Cobrança %s não foi encontrada.", codigoCobranca));

        boolean isPedido = Pedido.TipoConfeccao.PEDIDO.equals(pedido.getTipoConfeccao());
        boolean isEnviadoServidor = pedido.getNumeroERP() != 0;
        boolean isUtilizaPagCarteiras = pedido.getFilial().getConfiguracoes().IONV_UTILIZA_PAG_CARTEIRAS_DIGITAIS.getValue();
        boolean isUtilizaPagCartaoCredito = pedido.getFilial().getConfiguracoes().IONV_UTILIZA_PAG_CARTAO_CREDITO.getValue();

        // A card or digital-wallet charge cannot be applied while editing an order that has
        // already received an ERP number.
        if (PaymentsManager.hasPaymentsLicense())
            if ((isUtilizaPagCarteiras && cobranca.isCarteiraDigital()) ||
                    (isUtilizaPagCartaoCredito && cobranca.isCartao()))
                if (pedido.isEdicao() && isPedido && isEnviadoServidor)
                    throw new IonRuntimeException(IonApplication.getInstance().getString(R.string.pedido_editado_carteira_digital));

        pedido.setCobranca(cobranca);

        // Limpar a associação de carteira à cobrança
        pedido.setWallet(null);
        pedido.setWalletId(null);
    }

    @NonNull
    private static List<Oferta> getOfertasSaldo(@NonNull Pedido pedido) {
        List<Oferta> listaOfertas = new ArrayList<>();
        try (OfertaBll ofertaBll = new OfertaBll()) {
            for (Oferta oferta : ofertaBll.getOfertas(pedido)) {
                if (oferta.getTipoOferta().equals(Oferta.TipoOferta.SALDO) &&
                        (Oferta.StatusOferta.DISPONIVEL.equals(oferta.getStatusOferta())) &&
                        (oferta.getSaldoDisponivel() < 0 ||
                                (oferta.isForaDosLimitesConcessao() && oferta.getSaldoUtilizado() > 0))) {
                    listaOfertas.add(oferta);
                }
            }
        }
        return listaOfertas;
    }

    @Nullable
    private String getCodFilialPreferencial(@NonNull Pedido pedido) {
        // A null processing mode is treated like the FV modes. Unlisted modes return null.
        if (pedido.getModoProcessamentoPedido() == null)
            return pedido.getCliente().getParamsComl().getCodFilialPrefFV();

        switch (pedido.getModoProcessamentoPedido()) {
            case "B":
            case "R":
            case "F":
                return pedido.getCliente().getParamsComl().getCodFilialPrefFV();
            case "T":
                return pedido.getCliente().getParamsComl().getCodFilialPrefTLM();
            case "E":
            case "W":
                return pedido.getCliente().getParamsComl().getCodFilialPrefWEB();
        }

        return null;
    }

    private void aplicarCobrancaPadrao(@NonNull Pedido pedido, @Nullable String codCobranca) {
        if (pedido.getConfiguracoes().ION_UTILIZAR_COND_COM_ULT_PED.getValue()) {
            try (CobrancaBll cobrancaBll = new CobrancaBll()) {
                codCobranca = cobrancaBll.loadUltPedidoCobranca(pedido.getCliente().getCodcli());
            }
        }

        // Without an explicit code, the client's own charge code is used. If no match is found,
        // the first available charge is used; this throws if none is available.
        final String cobrancaIntegracao = codCobranca == null ? pedido.getCliente().getCodcob() : codCobranca;
        Cobranca cobranca = Iterables.find(pedido.getCobrancasDisponiveis(), new Predicate<Cobranca>() {
            @Override
            public boolean apply(@NonNull Cobranca input) {
                return input.getCodcob().equals(cobrancaIntegracao);
            }
        }, null);

        if (cobranca == null)
            pedido.setCobranca(pedido.getCobrancasDisponiveis().get(0));
        else
            pedido.setCobranca(cobranca);

        // Limpar a associação de carteira à cobrança
        pedido.setWallet(null);
        pedido.setWalletId(null);
    }

    private static void carregarConfiguracoesFilial(@NonNull Filial filial) {
        filial.setConfiguracoes(ConfigurationManager.getInstance().loadConfigurationFilial(filial.getCodFilial()));
    }

    private void selecionarFilial(@NonNull Pedido pedido, final String codFilial) {
        for (Filial filial : pedido.getFiliaisDisponiveis()) {
            if (filial.getCodFilial().equals(codFilial)) {
                carregarConfiguracoesFilial(filial);

                pedido.setFilial(filial);
                break;
            }
        }
    }

    private void definirFilialPedido(@NonNull Pedido pedido, @Nullable String codFilial) {
        String preferFilial = getCodFilialPreferencial(pedido);

        // Filial Preferencial na definição do CLIENTE tem prioridade e sobrepõe filial do Vendedor
        // Caso a preferencial NÃO esteja disponível seguirá pelo processamento abaixo...
        if (!StringUtils.isEmpty(preferFilial)) {
            Filial filialPref = pedido.getFilialDisponivelPorCodFilial(preferFilial);

            if (filialPref != null) {
                // Loads configuration into the current branch and not the preferred one before
                // replacing it, so the preferred branch is set without reloading its
                // configuration.
                carregarConfiguracoesFilial(pedido.getFilial());

                pedido.setFilial(filialPref);
                return;
            }
        }

        // Filial do vendedor
        if (pedido.getConfiguracoes().IONV_PED_FILIAL_VENDEDOR_DEFINE_FILIAL_PEDIDO.getValue() && !StringUtils.isEmpty(pedido.getVendedor().getCodFilial())) {
            String codFilialVendedor = pedido.getVendedor().getCodFilial();
            for (Filial filial : pedido.getFiliaisDisponiveis()) {
                if (filial.getCodFilial().equals(codFilialVendedor)) {
                    carregarConfiguracoesFilial(filial);

                    pedido.setFilial(filial);
                    return;
                }
            }
        }

        // Filial inicial gravada nas preferências
        if (StringUtils.isEmpty(codFilial) && !StringUtils.isEmpty(AppPreferences.getInitialBranch(IonApplication.getInstance()))) {
            String filialInicial = AppPreferences.getInitialBranch(IonApplication.getInstance());
            for (Filial filial : pedido.getFiliaisDisponiveis()) {
                if (filial.getCodFilial().equals(filialInicial)) {
                    carregarConfiguracoesFilial(filial);

                    pedido.setFilial(filial);
                    return;
                }
            }
        }

        // Definir a filial com base na filial do cliente
        if (!TextUtils.isEmpty(pedido.getCliente().getParamTrib().getCodFilialNF()) || !TextUtils.isEmpty(codFilial)) {
            String filialMatriz;
            if (!TextUtils.isEmpty(codFilial)) {
                //Se passar o parametro vamos realmente selecionar a filial
                filialMatriz = codFilial;
            } else {
                // The client's NF branch is used only when the configuration allows it and the
                // caller passed null. An empty string falls through to the first available branch.
                if (pedido.getConfiguracoes().IONV_PED_FILIALNF_DEFINE_FILIAL_PEDIDO.getValue() && codFilial == null)
                    filialMatriz = pedido.getCliente().getParamTrib().getCodFilialNF();
                else
                    filialMatriz = codFilial;

                if (TextUtils.isEmpty(filialMatriz)) {
                    carregarConfiguracoesFilial(pedido.getFiliaisDisponiveis().get(0));
                    filialMatriz = pedido.getFiliaisDisponiveis().get(0).getCodFilial();
                }
            }
            boolean encontrouFilial = false;

            for (Filial filial : pedido.getFiliaisDisponiveis()) {
                if (filial.getCodFilial().equals(filialMatriz)) {
                    carregarConfiguracoesFilial(filial);

                    pedido.setFilial(filial);

                    encontrouFilial = true;
                    break;
                }
            }

            // An unmatched explicit code and an unmatched client NF branch raise different
            // messages.
            if (!encontrouFilial) {
                if (!TextUtils.isEmpty(codFilial))
                    throw new IonRuntimeException(String.format(IonApplication.getInstance().getString(R.string.erro_filial_nf_selecionada_nao_disponivel), codFilial == null ? "" : codFilial));
                else
                    throw new IonRuntimeException(String.format(IonApplication.getInstance().getString(R.string.erro_filial_nf_cliente_nao_disponivel), filialMatriz));
            }
            return;
        }

        // Uma filial qualquer
        carregarConfiguracoesFilial(pedido.getFiliaisDisponiveis().get(0));

        pedido.setFilial(pedido.getFiliaisDisponiveis().get(0));
    }

    private void definirFilialNF(@NonNull Pedido pedido, @Nullable String codFilialNF) {
        // In price-table mode 5, when empty NF branches are neither allowed nor determined, or
        // when a code is given, the NF branch is searched. An unmatched code leaves the current NF
        // branch unchanged. Otherwise the NF branch is cleared.
        if (pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue() == 5 ||
                (!pedido.getConfiguracoes().IONV_PED_PERMITIR_FILIAL_NF_VAZIA.getValue() &&
                        !pedido.getConfiguracoes().IONV_PED_DETERMINA_FILIAL_NF_VAZIA.getValue()) ||
                codFilialNF != null)
            for (Filial filial : pedido.getFiliaisNfDisponiveis()) {
                if (filial.getCodFilial() != null && filial.getCodFilial().equals(codFilialNF)) {
                    carregarConfiguracoesFilial(filial);

                    pedido.setFilialNF(filial);
                    break;
                }
            }
        else
            pedido.setFilialNF(null);
    }

    //<editor-fold desc="Utils">

    private void resolveFilialNF(Pedido pedido, String codFilialNf) {
        // Decides which Filial is used to issue the invoice (FilialNF) for the order, checking in
        // this order: configurations that leave it empty, pronta entrega, the client's fiscal
        // parameter, then the filial chosen by the user. It either sets a FilialNF, sets null, or
        // throws IonRuntimeException. The configuration of the chosen filial is always loaded
        // before it is assigned to the order.
        if (pedido.getConfiguracoes().IONV_PED_PERMITIR_FILIAL_NF_VAZIA.getValue()
                || pedido.getConfiguracoes().IONV_PED_DETERMINA_FILIAL_NF_VAZIA.getValue()) {
            //Não define filial de faturamento pois o usuário poderá define-la posteriormente
            pedido.setFilialNF(null);
            return;
        }

        // In pronta entrega, when the order's filial uses the client region, the FilialNF stays
        // empty and codFilialNf is ignored.
        if (pedido.getTipoVenda().isProntaEntrega()) {
            if (pedido.getFilial().getConfiguracoes().IONV_FIL_PED_PRONTA_ENTREGA_UTILIZA_REGIAO_CLIENTE.getValue()) {
                pedido.setFilialNF(null);
                return;
            }
        }

        // Without a specific filial, and outside pronta entrega, only the client's CodFilialNF
        // counts and codFilialNf is ignored. If it is not among the available filiais the result
        // is null, not an error.
        if (!pedido.getConfiguracoes().IONV_PED_USA_FILIAL_ESPECIFICA.getValue() && !pedido.getTipoVenda().isProntaEntrega()) {
            if (pedido.getCliente().getParamTrib().getCodFilialNF() != null) {
                for (Filial _filialNF : pedido.getFiliaisNfDisponiveis()) {
                    if (_filialNF.getCodFilial().equals(pedido.getCliente().getParamTrib().getCodFilialNF())) {
                        carregarConfiguracoesFilial(_filialNF);
                        pedido.setFilialNF(_filialNF);
                        return;
                    }
                }
            }

            pedido.setFilialNF(null);
            return;
        }

        // Pronta entrega always forces FilialNF to equal the order's filial, even when the
        // configuration does not ask for it.
        boolean igualarFilialNfFilialPedido = pedido.getConfiguracoes().IONV_PED_IGUALAR_FILIALNF_AO_ALTERAR_FILIAL.getValue() || pedido.getTipoVenda().isProntaEntrega();
        boolean utilizarConceitoFilialNF = pedido.getConfiguracoes().IONV_PED_DEFINE_UTILIZ_CONCEITO_FILIALNF_COM_BASE_PERM_USUARIO.getValue()
                || pedido.getConfiguracoes().IONV_PED_PERMITIR_ESCOLHA_FILIAL_NF.getValue();

        // A codFilialNf chosen by the user takes precedence over the equalization. With an empty
        // code, the order's filial must be among the client's available FilialNF.
        if (igualarFilialNfFilialPedido && TextUtils.isEmpty(codFilialNf)) {
            //A filial de faturamento será sempre a filial do pedido, nesse caso se o cliente não possuir acesso,
            //exibe uma mensagem de erro.
            boolean encontrou = false;

            for (Filial _filialNF : pedido.getFiliaisNfDisponiveis()) {
                if (_filialNF.getCodFilial().equals(pedido.getFilial().getCodFilial())) {
                    carregarConfiguracoesFilial(_filialNF);
                    pedido.setFilialNF(_filialNF);
                    encontrou = true;
                    break;
                }
            }

            if (!encontrou) {
                // The longer message only adds the explanation for pronta entrega. The %s receives
                // the code of the order's filial, not codFilialNf.
                String mensagem = pedido.getTipoVenda().isProntaEntrega() ?
                        "Sistema parametrizado para igualar a Filial do Pedido a Filial de Faturamento, porém esse cliente não possui acesso à "
                                + "Filial NF de código %s." +
                                " Quando é utilizado o tipo de venda 14 a Filial do Pedido deverá sempre ser igual a Filial de Faturamento."
                        : "Sistema parametrizado para igualar a Filial do Pedido a Filial de Faturamento, porém esse cliente não possui "
                        + "acesso à Filial NF de código %s.";
                throw new IonRuntimeException(String.format(Locale.getDefault(),
                        mensagem,
                        pedido.getFilial().getCodFilial()));
            }

            return;
        }

        if (!utilizarConceitoFilialNF) {
            pedido.setFilialNF(null);
            return;
        }

        // get(0) throws if the list of available FilialNF is empty. The order of that list defines
        // the default.
        if (TextUtils.isEmpty(pedido.getCliente().getParamTrib().getCodFilialNF())
                && TextUtils.isEmpty(codFilialNf)) {
            //Não existe valor definido para parâmetro filialnf nem filial escolhida,
            //utiliza a primeira filial de NF disponível
            carregarConfiguracoesFilial(pedido.getFiliaisNfDisponiveis().get(0));
            pedido.setFilialNF(pedido.getFiliaisNfDisponiveis().get(0));
            return;
        }

        //Determina a filial de NF do pedido com base no valor definido no parâmetro filialnf \ filial definida pelo usuário
        String codFilial = codFilialNf != null ? codFilialNf : pedido.getCliente().getParamTrib().getCodFilialNF();
        boolean encontrouFilialNF = false;
        for (Filial filialNF : pedido.getFiliaisNfDisponiveis()) {
            if (filialNF.getCodFilial().equals(codFilial)) {
                carregarConfiguracoesFilial(filialNF);
                pedido.setFilialNF(filialNF);
                encontrouFilialNF = true;
                break;
            }
        }

        if (!encontrouFilialNF) {
            // A code chosen by the user that is not available is always an error. Only a code
            // coming from the client registration can fall back to the first available filial.
            if (!TextUtils.isEmpty(codFilialNf)) {
                throw new IonRuntimeException(String.format(IonApplication.getInstance()
                                .getString(R.string.erro_filial_nf_selecionada_nao_disponivel),
                        codFilialNf != null ? codFilialNf : ""));
            } else if (pedido.getConfiguracoes().IONV_PED_PERMITIR_FILIAL_NF_DIFERENTE_CADASTRO_CLIENTE.getValue()) {
                carregarConfiguracoesFilial(pedido.getFiliaisNfDisponiveis().get(0));
                pedido.setFilialNF(pedido.getFiliaisNfDisponiveis().get(0));
            } else {
                throw new IonRuntimeException(String.format(IonApplication.getInstance()
                                .getString(R.string.erro_filial_nf_cliente_nao_disponivel),
                        codFilial));
            }
        }
    }

    /**
     * Takes the FilialNF from the sale table. Without a link, only modes 6 and 7 of
     * IONV_PED_MODO_TABELA_PRECO use the order's filial. Any other mode throws.
     */
    private void resolveFilialNFFromTabelaVenda(Pedido pedido) {
        String codFilialNf = pedido.getTabelaVenda().getCodFilialNF();

        if (codFilialNf == null) {
            if (pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue() == 6
                    || pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue() == 7) {
                //Caso a tabela de preço não tenha vínculo com filial,
                //define como default a filial do pedido
                codFilialNf = pedido.getFilial().getCodFilial();
            } else {
                throw new IonRuntimeException("Código de filial de Nota Fiscal não informada na tabela de venda");
            }
        }

        // Unlike resolveFilialNF, there is no fallback here. A code that is not in the available
        // list always throws.
        for (Filial filialNF : pedido.getFiliaisNfDisponiveis()) {
            if (codFilialNf.equals(filialNF.getCodFilial())) {
                carregarConfiguracoesFilial(filialNF);
                pedido.setFilialNF(filialNF);
                return;
            }
        }

        throw new IonRuntimeException("Não foi possivel localizar a filial de Nota Fiscal vinculada a tabela de venda.");
    }

    /**
     * Runs the header discount on the items through PedidoItemManagerBase. It temporarily swaps
     * that handler's tag and listener so the item alerts go into alertasNext and then into the
     * caller's handler. The finally restores the tag, removes the temporary listener and
     * re-enables the original listener, even when processing throws.
     */
    private void processHeaderDiscount(Pedido pedido, AlertsHandler handler, String tag) throws Exception {
        PedidoItemManagerBase pedidoItemManager = SessionServiceProvider.getInstance();
        AlertsHandler nextHandler = AlertsManager.getInstance().getHandler("AlertManagerID_PedidoItemManagerBase");
        String nextTag = nextHandler.getTag();
        AlertListener listener = null;
        List<Message> alertasNext = new ArrayList<>();

        try {
            nextHandler.setTag("pedido_manager_base_desconto_cabecalho");

            //Desativa o listener de alertas do PedidoItemManagerBase
            AlertsManager.getInstance().disableListener("AlertManagerID_PedidoItemManagerBase", null);

            //Setup do listener
            AlertListener.Builder listenerBuilder = new AlertListener.Builder();

            listenerBuilder.setHandlerId("AlertManagerID_PedidoItemManagerBase");
            listenerBuilder.setTag("pedido_manager_base_desconto_cabecalho");
            // Answers the item alerts automatically. Priority is: confirmations, then warnings,
            // then errors. Questions are answered only when there is none of these.
            listenerBuilder.setCallback((handlerId, resultado) -> {
                List<Message> listReturn = new ArrayList<>();

                ResponseStatus responseStatus;

                // The list of confirmations is used as returned (getInformative gives a copy),
                // while warnings and errors are added to listReturn.
                if (resultado.getInformative() != null && !resultado.getInformative().isEmpty()) {
                    listReturn = resultado.getInformative();
                    responseStatus = ResponseStatus.PROCESSED_CONFIRM;
                } else if (resultado.getWarnings() != null && !resultado.getWarnings().isEmpty()) {
                    listReturn.addAll(resultado.getWarnings());
                    responseStatus = ResponseStatus.PROCESSED_CONFIRM;
                } else if (resultado.getErrors() != null && !resultado.getErrors().isEmpty()) {
                    listReturn.addAll(resultado.getErrors());
                    // A single error with code 999999 is treated as confirmable. Any other error,
                    // or more than one error, aborts.
                    if (resultado.getErrors().size() == 1 && resultado.getErrors().get(0).getId() == 999999) {
                        responseStatus = ResponseStatus.PROCESSED_CONFIRM;
                    } else {
                        responseStatus = ResponseStatus.PROCESSED_ABORT;
                    }
                } else {
                    // With only questions, listReturn stays empty. Questions 10004 and 10008 are
                    // confirmed in place, other codes receive no response.
                    responseStatus = null;

                    if (resultado.getCustomDialogs() != null && !resultado.getCustomDialogs().isEmpty()) {
                        switch (resultado.getCustomDialogs().get(0).getId()) {
                            case 10004:
                                resultado.getCustomDialogs().get(0).getResponse().getExtras().putBoolean("TIPOTROCA", true);
                                resultado.getCustomDialogs().get(0).getResponse().setStatus(ResponseStatus.PROCESSED_CONFIRM);
                                break;

                            case 10008:
                                resultado.getCustomDialogs().get(0).getResponse().getExtras().putBoolean("SIM", true);
                                resultado.getCustomDialogs().get(0).getResponse().setStatus(ResponseStatus.PROCESSED_CONFIRM);
                                break;
                        }
                    }
                }

                //Reaproveita a resposta de alertas já processados anteriormente
                for (Message alerta : listReturn) {
                    Message message = null;

                    if(SessionServiceProvider.getInstance().getItemAtual() != null) {
                        message = SessionServiceProvider.getInstance().getItemAtual().getAlertasProcessados().get(alerta.getId());
                    }

                    if (message != null) {
                        alerta.setResponse(message.getResponse());
                    } else {
                        alerta.getResponse().setStatus(responseStatus);
                    }
                }

                resultado.getHandler().handleResponses(listReturn);
            });

            listener = listenerBuilder.build();

            AlertsManager.getInstance().addListener(listener);

            MeasureTimer.getInstance().getElapsedWithNote("PROCESSAR_DESCONTO_CABECALHO_ITENS", "PROCESSAMENTO");
            pedidoItemManager.processHeaderDiscounts(pedido, alertasNext, "pedido_manager_base_desconto_cabecalho");
            MeasureTimer.getInstance().endMeasure("PROCESSAR_DESCONTO_CABECALHO_ITENS");

            // If the caller's handler has not started yet, it starts with the collected alerts and
            // takes the tag. Otherwise the alerts are appended and the tag is kept.
            if (!handler.isStarted()) {
                handler.startWithAlerts(alertasNext);
                handler.setTag(tag);
            } else {
                for (Message alerta : alertasNext) {
                    handler.addAlert(alerta);
                }
            }
        } finally {
            nextHandler.setTag(nextTag);

            if (listener != null) {
                AlertsManager.getInstance().removeListener(listener);
            }

            //Reativa o listener de alertas do PedidoItemManagerBase
            AlertsManager.getInstance().enableListener("AlertManagerID_PedidoItemManagerBase", null);
        }
    }

    /**
     * Reapplies the payment plans. In plan mode, an automatic reapplication with kindToRestore
     * restores only that kind: ETICO, otherwise GENERICO. byUser is then forced to false.
     */
    private void applyPaymentPlan(boolean byUser, Pedido pedido, @Nullable Integer codPlanoComum, @Nullable Integer codPlanoEtico, @Nullable Integer codPlanoGenerico, @Nullable PaymentPlanHelper.PaymentPlanKind kindToRestore) {
        if (PaymentPlanHelper.isPaymentPlanMode(pedido)) {
            if (!byUser && kindToRestore != null) {
                if (kindToRestore == PaymentPlanHelper.PaymentPlanKind.ETICO) {
                    applyPaymentPlan(false, pedido, codPlanoEtico, PaymentPlanHelper.PaymentPlanKind.ETICO);
                } else {
                    applyPaymentPlan(false, pedido, codPlanoGenerico, PaymentPlanHelper.PaymentPlanKind.GENERICO);
                }
                return;
            }

            applyPaymentPlan(byUser, pedido, codPlanoEtico, PaymentPlanHelper.PaymentPlanKind.ETICO);
            applyPaymentPlan(byUser, pedido, codPlanoGenerico, PaymentPlanHelper.PaymentPlanKind.GENERICO);
            return;
        }

        // In a variable plan (no installment form) or installment by value, the due dates,
        // discount and average term would be lost in applyPlanByKind. They are copied before and
        // written back after.
        if (PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM) != null &&
                (PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getFormaparcelamento() == null
                        || PaymentPlanHelper.isInstallmentByValue(pedido))) {
            //Preserva os dados do plano variável ao reaplicar o plano
            ArrayList vencimentosPlanoVariavel = new ArrayList<>(PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getVencimentosPlanoVariavel());
            Double percDesconto = PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getPercDescontoPlanoVariavel();
            Double prazoMedioVariavel = PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getPrazoMedioVariavel();

            applyPaymentPlan(byUser, pedido, codPlanoComum, PaymentPlanHelper.PaymentPlanKind.COMUM);
            PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).setVencimentosPlanoVariavel(vencimentosPlanoVariavel);
            PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).setPercDescontoPlanoVariavel(percDesconto);
            PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).setPrazoMedioVariavel(prazoMedioVariavel);
        } else if (PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM) != null &&
                PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getCodplpag() == 99
                && codPlanoComum != null && codPlanoComum.intValue() == 99) {
            // Plan 99 keeps its custom terms only when the new plan is also 99. clone avoids
            // sharing the array with the plan being replaced.
            Integer[] prazos = PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getPrazos().clone();

            applyPaymentPlan(byUser, pedido, codPlanoComum, PaymentPlanHelper.PaymentPlanKind.COMUM);
            PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).setPrazos(prazos);
        } else {
            applyPaymentPlan(byUser, pedido, codPlanoComum, PaymentPlanHelper.PaymentPlanKind.COMUM);
        }
    }

    /**
     * Loads the order's region. It clears the current one first, then tries in order: mode 2 by
     * client/seller/filial, mode 7 by sale table, delivery address, counter sale, FilialNF and
     * client's praca. Any failure becomes IonRuntimeException with the original message.
     */
    private void loadRegiao(@NonNull Pedido pedido) {
        pedido.setRegiao(null);
        FilterSet filterSet = new FilterSet();

        try (RegiaoBll bll = new RegiaoBll()) {
            if (pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue() == 2) {
                filterSet.addFilter(RegiaoFilter.CODCLI(pedido.getCliente().getCodcli()));
                filterSet.addFilter(RegiaoFilter.CODVENDEDOR(pedido.getVendedor().getCodvendedor()));
                filterSet.addFilter(RegiaoFilter.CODFILIAL(pedido.getFilial().getCodFilial()));

                pedido.setRegiao(bll.findRegiaoByNome(filterSet));

                return;
            }

            if (pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue() == 7) {//a tabela de preço define a região
                Regiao r = new Regiao();
                // In mode 7 the region is built in memory: the number is the sale table code and
                // the name is its description.
                r.setNumregiao(pedido.getTabelaVenda().getCodTabVenda());
                r.setRegiao(pedido.getTabelaVenda().getDescricao());

                pedido.setRegiao(r);

                return;
            }

            if (pedido.getConfiguracoes().IONV_PED_UTILIZA_REGIAO_ENDERECO_ENTREGA.getValue() && pedido.getEnderecoEntrega() != null
                    && !NumberUtils2.isNullOrZero(pedido.getEnderecoEntrega().getNumRegiaoFrete())) {
                filterSet.addFilter(RegiaoFilter.NUMREGIAO(pedido.getEnderecoEntrega().getNumRegiaoFrete()));
                Regiao regiao = bll.findRegiaoByFilter(filterSet);

                if (regiao != null) {
                    pedido.setRegiao(regiao);

                    return;
                }
            }

            // Region by counter sale only for processing mode "R". A region found this way also
            // turns on IONV_PED_UTILIZA_REGIAO_DEFAULT in the order's configurations.
            if ((pedido.getModoProcessamentoPedido().equals("R"))
                    && pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_REGIAO_VENDA_INTER.getValue()
                    && !NumberUtils2.isNullOrZero(pedido.getFilial().getConfiguracoes().IONV_FIL_NUM_REGIAO_BALCAO_INTER.getValue())) {

                filterSet.addFilter(RegiaoFilter.NUMREGIAO(pedido.getFilial().getConfiguracoes().IONV_FIL_NUM_REGIAO_BALCAO_INTER.getValue()));
                Regiao regiao = bll.findRegiaoByFilter(filterSet);

                if (regiao != null) {
                    pedido.setRegiao(regiao);
                    pedido.getConfiguracoes().IONV_PED_UTILIZA_REGIAO_DEFAULT.setValue(true);
                    return;
                }
            }

            if (pedido.getFilialNF() != null && pedido.getFilialNF().getNumregiao() != null) {//a região é determinada pela filial de NF do pedido
                // filterSet is shared between steps. Filters from earlier attempts that found no
                // region, such as the delivery address NUMREGIAO, stay in the later searches.
                filterSet.addFilter(TabPrecoClienteFilter.CODFILIALNF(pedido.getFilialNF().getCodFilial()));
                filterSet.addFilter(RegiaoFilter.NUMREGIAO(pedido.getFilialNF().getNumregiao()));
                filterSet.addFilter(RegiaoFilter.CODCLI(pedido.getCliente().getCodcli()));

                pedido.setRegiao(bll.findRegiaoByCodigo(filterSet));
            } //nao encontrou a região pela filial de NF, utiliza a região da praça do cliente
            if (pedido.getRegiao() == null) {
                // Runs both when FilialNF has no region and when the search by FilialNF returned
                // null.
                filterSet.addFilter(RegiaoFilter.NUMREGIAO(pedido.getCliente().getPraca().getNumregiao()));

                pedido.setRegiao(bll.findRegiaoByFilter(filterSet));
            }

            if (pedido.getRegiao() == null) {
                throw new IonException("Não foi possivel carregar a região do pedido");
            }

        } catch (Exception e) {
            throw new IonRuntimeException("Problem while loading região:\r\n" + e.getMessage());
        }
    }

    private void setTipoVendaByCond(Pedido pedido, @NonNull Integer condVenda) {
        boolean encontrou = false;
        for (TipoVenda tipoVenda : pedido.getTiposVendaDisponiveis()) {
            // Compares by int value. A condVenda that is not found is an error, unlike
            // selectTipoVenda.
            if (tipoVenda.getCondVenda() == condVenda.intValue()) {
                pedido.setTipoVenda(tipoVenda);
                encontrou = true;
                break;
            }
        }

        if (!encontrou) {
            throw new IonRuntimeException(String.format(Locale.getDefault(), "Erro: Não foi possivel definir o tipo de venda %d para esse pedido", condVenda));
        }
    }

    private void selectTipoVenda(Pedido pedido, @Nullable Integer codTipoVenda) {
        boolean encontrou = false;
        for (TipoVenda tipoVenda : pedido.getTiposVendaDisponiveis()) {
            // A null code means condVenda 1. If no code matches, the first available type is used,
            // and get(0) throws on an empty list.
            if (tipoVenda.getCondVenda() == (codTipoVenda != null ? codTipoVenda : 1)) {
                pedido.setTipoVenda(tipoVenda);
                encontrou = true;
                break;
            }
        }
        if (!encontrou) {
            pedido.setTipoVenda(pedido.getTiposVendaDisponiveis().get(0));
        }
    }

    private void selectTransportadoras(Pedido pedido, @Nullable Integer codTransportadora, @Nullable Integer codRedespacho) {
        //Seta valores default para as transportadoras
        pedido.setTransportadoraDespacho(pedido.getTransportadorasDisponiveis().get(0));
        pedido.setTransportadoraRedespacho(pedido.getTransportadorasDisponiveis().get(0));
        // Without redespacho, the client's freight fornecedor replaces codTransportadora even when
        // codTransportadora was given.
        Integer codFornecFrete = codTransportadora;
        //Sem redespacho informado, utiliza o fornecedor de frete do cliente
        if (codRedespacho == null) {
            codFornecFrete = pedido.getCliente().getParamFrete().getCodfornecFrete();
        }
        //Localiza a transportadora de despacho nas transportadoras disponiveis
        if (codFornecFrete != null) {
            for (Fornecedor t : pedido.getTransportadorasDisponiveis()) {
                if (t.getCodfornec() == codFornecFrete.intValue()) {
                    pedido.setTransportadoraDespacho(t);
                    break;
                }
            }
        }

        if (codRedespacho != null) {
            for (Fornecedor t : pedido.getTransportadorasDisponiveis()) {
                if (t.getCodfornec() == codRedespacho.intValue()) {
                    pedido.setTransportadoraRedespacho(t);
                    break;
                }
            }
        }
    }

    /**
     * Total processing means mode "T" and the policy list not tied to the processing mode. A null
     * mode throws NullPointerException.
     */
    public static boolean usesTotalProcessing(@NonNull Pedido pedido) {
        return !pedido.getConfiguracoes().IONV_PED_LISTA_POLITICA_COM_MODO_PROCESSAMENTO.getValue()
                && pedido.getModoProcessamentoPedido().equals("T");
    }

    public boolean alterarTipoVenda(boolean recarregar, Pedido pedido, Integer tipoVendaId, AlertsHandler alerts) throws IonException {
        // Only records an error when the order already has items and the sale type would change;
        // the method still goes on and switches the type. The containsAlert check keeps alert 9010
        // from being added twice.
        if ((pedido.getTotalizadores().getTotalItens() > 0) && (tipoVendaId == null || pedido.getTipoVenda().getCondVenda() != tipoVendaId) && !alerts.containsAlert(9010)) {
            alerts.addError(9010, "Para efetuar a troca do Tipo de Venda é necessário que o pedido esteja vazio.");
        }

        TipoVenda old = pedido.getTipoVenda();
        boolean result = true;
        // The condition reduces to "recarregar || tipoVendaId == null": the available sale types
        // are reloaded when asked or when no id is given; otherwise the id is applied directly to
        // the current list.
        if (tipoVendaId == null && !recarregar ? true : recarregar) {
            try (TipoVendaService tipoVendaService = new TipoVendaService()) {
                // The broker flag counts as false when the branch has no settings, so a null
                // configuration never reaches IONV_FIL_BROKER.
                pedido.setTiposVendaDisponiveis(tipoVendaService.loadTiposVenda((pedido.getFilial().getConfiguracoes() != null && pedido.getFilial().getConfiguracoes().IONV_FIL_BROKER.getValue()), pedido.getCliente().getParamsComl()));
            }
            this.selectTipoVenda(pedido, tipoVendaId);
        } else {
            this.setTipoVendaByCond(pedido, tipoVendaId);
        }

        // Both selection paths may leave the order without a sale type; that is treated as a
        // failure rather than returning normally.
        if (pedido.getTipoVenda() == null) {
            throw new IonException("Não foi possivel carregar o Tipo de Venda do pedido.");
        }

        // Retorna false quando o tipo de venda continua o mesmo de antes
        if (old != null && old.getCondVenda() == pedido.getTipoVenda().getCondVenda()) {
            result = false;
        }

        return result;
    }

    private boolean isVendaInterestadualPermitida(Pedido pedido) {
        //Verificar se a filial tem autorização para vender, após configurar para a Nota, se o parâmetro não estiver ativo, não continue
        if (pedido.getFilialNF() != null && pedido.getFilialNF().getConfiguracoes().IONV_FIL_PERMITIR_VENDA_INTERESTADUAL_PARA_PF.getValue()) {
            return true;
        }

        //Verificar se a filial tem autorização para vender, se o parâmetro não estiver ativo, não continue
        if (pedido.getFilial().getConfiguracoes().IONV_FIL_PERMITIR_VENDA_INTERESTADUAL_PARA_PF.getValue()) {
            return true;
        }

        //Se o estado de entrega for igual ao da filial não precisa verificar o cliente
        if (pedido.getCliente().getUFEnderecoEntrega().equals(pedido.getFilial().getEstado())) {
            return true;
        }

        //Para Pessoa Fisica não-contribuinte ou Consumidor Final, a não ser que ative o parâmetro IONV_PED_CONSIDERA_CLIENTE_ISENTO_COMO_PESSOA_FISICA:
        //1 - Se o cliente for não-contribuinte ou inscrição estadual for isento, não continue.
        return !((ClienteBLL.isPessoaFisicaEfetiva(pedido) && !pedido.getCliente().getParamTrib().isContribuinte())
                || pedido.getCliente().isConsumidorFinal() || (pedido.getConfiguracoes().IONV_PED_CONSIDERA_CLIENTE_ISENTO_COMO_PESSOA_FISICA.getValue() && ClienteBLL.isInscrEstadualIsento(pedido)));
    }

    /**
     * Retorna se o pedido de um cliente bloqueado deve ser enviado como orçamento. Só se aplica com o parâmetro
     * IONV_PED_PERMITE_FAZER_ORCAMENTO ativo. O pedido é aceito quando IONV_PED_ACEITA_VENDA_CLIENTE_BLOQUEADO estiver ativo, o orçamento
     * não for forçado para cliente inadimplente e a confecção do pedido para cliente bloqueado não estiver bloqueada. Pedidos à vista também
     * são aceitos quando IONV_ENVIAR_PEDIDO_CLIENTE_BLOQUEADO_VENDA_A_VISTA estiver ativo.
     *
     * @param pedido Pedido a verificar.
     * @return true caso o cliente esteja bloqueado e precise ser enviado como orçamento.
     */
    private boolean isPedidoBloqueadoParaCliente(Pedido pedido) {
        if (!pedido.getCliente().isBloqueio()) {
            return false;
        }

        if (!pedido.getConfiguracoes().IONV_PED_PERMITE_FAZER_ORCAMENTO.getValue()) {
            return false;
        }

        boolean aceitaVendaBloqueado = pedido.getConfiguracoes().IONV_PED_ACEITA_VENDA_CLIENTE_BLOQUEADO.getValue(); // ACEITA PEDIDO BLOQUEADO
        boolean forçaOrçamentoParaInadimplente = pedido.getCliente().isInadimplente() && GlobalConfig.getInstance().getValue(GlobalConfig.IONV_FORCAR_ORCAMENTO_PARA_CLIENTE_INADIMPLENTE);  // IONV_FORCAR_ORCAMENTO_PARA_CLIENTE_INADIMPLENTE
        boolean bloqueiaConfecçaoParaBloqueado = pedido.getConfiguracoes().IONV_PED_BLOQUEAR_CONFECCAO_PEDIDO_CLIENTE_BLOQUEADO.getValue(); // BLOQUEAR CONFECCAO PEDIDO CLIENTE BLOQUEADO

        // A blocked customer's order is accepted only when all three settings agree; any one of
        // them failing sends it on to the cash-sale check below.
        boolean aceitarOrdem = aceitaVendaBloqueado && !forçaOrçamentoParaInadimplente && !bloqueiaConfecçaoParaBloqueado;
        if (aceitarOrdem) {
            return false;
        }

        // The payment plan may be unset, so it is checked for null before its sale type code is
        // read.
        if (pedido.getPlanoPagamento() != null && pedido.getPlanoPagamento().getTipoVenda().equals("VV") && GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ENVIAR_PEDIDO_CLIENTE_BLOQUEADO_VENDA_A_VISTA)) {
            // PEDIDO À VISTA COM A CONFIGURAÇÃO DE ENVIAR PEDIDO DE CLIENTE BLOQUEADO ATIVA NÃO VAI PARA ORÇAMENTO.
            return false;
        }

        return true;
    }

    public void processarItensImportados(Pedido pedido) throws Exception {
        List<DadosImportacaoItem> lista = pedido.getDadosImportacao().getListItensInseridos();
        // Index of the last item, so only the final call is flagged as the last; on an empty list
        // this is -1 and the loop never runs.
        int finalPos = lista.size() - 1;
        for (int i = 0; i < lista.size(); i++) {
            DadosImportacaoItem dg = lista.get(i);
            Boolean lastItem = i == finalPos;
            // Items are sent in list order, one call each, with the last-item flag set on exactly
            // one call.
            SessionServiceProvider.getInstance().excluirItem(lastItem, dg.getCodprod(), dg.getCodembalagem(), dg.getSequencial());
        }
    }

    /**
     * Método que valida e registra os alertas iniciais ao criar um pedido novo, com base em configurações e estado atual do sistema.
     * @param pedido Referência ao pedido atual.
     * @param alertas Alertas registrados durante a validação.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    public void validateInitialAlerts(Pedido pedido, AlertsHandler alertas) {
        // This filter object is shared by the principal-client lookup and the network-block check
        // further down. Each of those steps adds a client-code filter to it, so both filters are
        // present when the later step runs.
        FilterSet filter = new FilterSet();
        // The client BLL is opened once for the whole method and closed when the try block ends.
        // It serves both the principal-client title lookup and the network-block query. Any
        // exception inside this block is rethrown as IonRuntimeException by the catch at the end.
        try (ClienteBLL clienteBll = new ClienteBLL()) {
            // region Validações de manipulação de pedidos
            // prossegue somente se o alerta ainda não estiver registrado
            if (!alertas.containsAlert(9036)) {
                // valida o horário do dispositivo caso a configuração esteja ativa
                if (pedido.getConfiguracoes().ION_VALIDAR_HORARIO_DISPOSITIVO_MANIPULAR_PEDIDOS.getValue())
                    try {
                        // Any IonException thrown by the device-clock check becomes error 9036,
                        // using the exception's own message. No other exception type is caught
                        // here, so other failures reach the outer catch instead.
                        checkHorarioSincronizacao(IonApplication.getInstance(), pedido);
                    } catch(IonException e) {
                        // The alert code is checked before this step runs, so a caller that
                        // already holds 9036 skips the clock check entirely.
                        alertas.addError(9036, e.getMessage());
                    }
            }
            // endregion
            // region Horário comercial
            // prossegue somente se o alerta de horário comercial ainda não estiver registrado
            if (!alertas.containsAlert(9028)) {
                // verifica se pode manipular o pedido caso o horário em que o usuário esteja se
                // encaixe no horário comercial configurado.
                BusinessHours.HoursResult horario = BusinessHours.checkSalesHours(null);

                // A status of 0 from the business-hours check means the current time is outside
                // the configured window. The error text is the localized message with the period
                // description appended.
                if (horario.getCode() == 0)
                    alertas.addError(9028, String.format(IonApplication.getInstance().getString(R.string.msg_erro_pedido_fora_horario_comercial)) + horario.getMessage());

                // preenche o horário de bloqueio ào pedido:
                pedido.setTipoRestricaoHorarioComercial(GlobalConfig.getInstance().getValue(GlobalConfig.IONV_RESTRICAO_HORARIO_COMERCIAL));
                // The business-hours window is stored on the order even when no alert is raised,
                // so the order keeps the hours that applied when it was opened. Each bound is
                // copied only when it exists and stays null otherwise.
                pedido.setInicioHorarioComercial1(horario.getStart() != null ? horario.getStart().toDate() : null);
                pedido.setFinalHorarioComercial1(horario.getEnd() != null ? horario.getEnd().toDate() : null);
                pedido.setInicioHorarioComercial2(horario.getStartSecond() != null ? horario.getStartSecond().toDate() : null);
                pedido.setFinalHorarioComercial2(horario.getEndSecond() != null ? horario.getEndSecond().toDate() : null);
            }
            // endregion
            // region Validação de minutos para sincronização
            // faz verificação para saber se há um tempo máximo entre sincronizações configurado e se
            // o tempo decorrido desde a última sincronização está maior ou não do que o tempo configurado.
            long minutos = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_MINUTOS_INTERVALO_SINCRONIZACAO);
            // A configured interval of zero or less turns off the sync-age check completely.
            if (minutos > 0) {
                // recupera dados da última sincronização do banco do usuário
                long ultimaSincronizacao = AppPreferences.getLastSyncElapseRealtimeMillis(IonApplication.getInstance().getBaseContext(),
                        TokenManager.getInstance().buildDatabaseNameFromEntry(TokenManager.getInstance().loadCurrentToken(), TokenManager.getInstance().getCurrentCompany()) + ".s3db");
                // The elapsed-realtime clock is milliseconds since boot and does not reset when
                // the wall clock changes. This is why it is the first comparison used.
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // verifica se é uma sincronização mais recente do que a data pega no elapsedRealTime
                if (ultimaSincronizacao < elapsedRealtime) {
                    // This branch is used only when the stored value is smaller than the current
                    // uptime. In that case both numbers belong to the same boot, so their
                    // difference is the real elapsed time. Example: stored 1,000,000 ms and now
                    // 4,000,000 ms gives a difference of 3,000,000 ms, which is 50 minutes. With a
                    // configured interval of 30, that raises 9030.
                    long diferenca = elapsedRealtime - ultimaSincronizacao;
                    // verifica diferença entre os tempos
                    if (TimeUnit.MILLISECONDS.toMinutes(diferenca) > minutos)
                        alertas.addError(9030, "Favor realizar uma sincronização antes de iniciar um novo pedido.");
                }
                // se não, verifica pela data gravada
                else {
                    // A stored uptime that is not below the current uptime cannot be compared with
                    // it, for example after a reboot. In that case the saved wall-clock date of
                    // the last sync is used instead.
                    Date gravacao = AppPreferences.getLastSyncDate(IonApplication.getInstance().getBaseContext(),
                            TokenManager.getInstance().buildDatabaseNameFromEntry(TokenManager.getInstance().loadCurrentToken(), TokenManager.getInstance().getCurrentCompany()) + ".s3db");
                    DateTime ultima = new DateTime(gravacao);
                    DateTime atual = DateTime.now();

                    Minutes diferenca = Minutes.minutesBetween(ultima, atual);
                    // The comparison uses a strict greater-than, so an elapsed time exactly equal
                    // to the configured number of minutes does not raise 9030.
                    if (diferenca.getMinutes() > minutos)
                        alertas.addError(9030, "Favor realizar uma sincronização antes de iniciar um novo pedido.");
                }
            }
            // endregion
            // region Validação das quantidades de pedidos e orçamentos pendentes
            // alerta em caso de muitos pedidos ou orçamentos pendentes
            int qtdPedidos = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_QUANTIDADE_PEDIDOS_PENDENTES);
            // The pending-order limit applies only when it is positive and alert 9009 has not been
            // raised yet.
            if (!alertas.containsAlert(9009)) {
                if (qtdPedidos > 0) {
                    // When an existing order is being edited, that order is already part of the
                    // pending count. Subtracting one keeps the order from counting against its own
                    // limit.
                    int statuses = pedidoDao.countPedidosPendentesTipoZero();
                    // se o pedido for edição, desconsidera ele da contagem
                    if (pedido.isEdicao()) {
                        // Example: a limit of 5 with 5 pending orders while editing one of them
                        // gives a count of 4. Since 4 is below 5, no alert is raised.
                        statuses--;
                    }
                    // Reaching the limit is enough to trigger this, because the comparison is
                    // greater-or-equal. Block mode 1 or 3 turns it into blocking error 9076. Any
                    // other mode produces only warning 9009.
                    if (statuses >= qtdPedidos) {
                        // Apresenta mensagem de bloqueio ou de alerta
                        if(GlobalConfig.getInstance().containsPart (
                                GlobalConfig.IONV_PED_MODO_BLOQUEIO_PED_ORC_PENDENTE,
                                1) ||
                                GlobalConfig.getInstance().containsPart (
                                        GlobalConfig.IONV_PED_MODO_BLOQUEIO_PED_ORC_PENDENTE,
                                        3))
                            alertas.addError(9076, String.format(IonApplication.getInstance().getString(R.string.msg_err_bloq_inicio_pedidos_orcamentos_pendentes), statuses, "pedidos" + ((statuses > 0) ? "(s)" : "")));
                        else
                            alertas.addWarning(9009, String.format(IonApplication.getInstance().getString(R.string.msg_wrn_pedidos_pendentes), qtdPedidos));
                    }
                }
            }

            // The same variable is reused here for the pending-quote limit, which is read from a
            // separate setting.
            qtdPedidos = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_QUANTIDADE_ORCAMENTOS_PENDENTES);
            if (!alertas.containsAlert(9008)) {
                if (qtdPedidos > 0) {
                    // This follows the same rule as pending orders. Here, block mode 2 or 3 raises
                    // blocking error 9076. Error 9076 is shared by both checks, so the order and
                    // quote blocks can both add it.
                    int statuses = pedidoDao.countPedidosPendentesTipoUm();
                    // se o pedido for edição, desconsidera ele da contagem
                    if (pedido.isEdicao()) {
                        statuses--;
                    }
                    // The limit is reached when the count is greater than or equal to it. The
                    // warning message shows the configured limit, while the error message shows
                    // the count.
                    if (statuses >= qtdPedidos) {
                        // Apresenta mensagem de bloqueio ou de alerta
                        if(GlobalConfig.getInstance().containsPart (
                                GlobalConfig.IONV_PED_MODO_BLOQUEIO_PED_ORC_PENDENTE,
                                2) ||
                                GlobalConfig.getInstance().containsPart (
                                        GlobalConfig.IONV_PED_MODO_BLOQUEIO_PED_ORC_PENDENTE,
                                        3))
                            alertas.addError(9076, String.format(IonApplication.getInstance().getString(R.string.msg_err_bloq_inicio_pedidos_orcamentos_pendentes), statuses, "orçamento" + ((statuses > 0) ? "(s)" : "")));
                        else
                            alertas.addWarning(9008, String.format(IonApplication.getInstance().getString(R.string.msg_wrn_orcamentos_pendentes), qtdPedidos));
                    }
                }
            }
            // endregion
            // region Validação do vencimento do orçamento na edição
            // Bloqueia a edição do orçamento vencido.
            // Se a configuração permitir a edição de orçamento vencido, não haverá restrição.
            if (!alertas.containsAlert(9063)) {
                // Expired quotes can be edited when the setting allows it. Otherwise, editing an
                // expired quote is blocked.
                if (!GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PERMITE_EDICAO_ORCAMENTO_VENCIDO)) {
                    if (pedido.isEdicao() && pedido.isOrcamentoVencido()) {
                        alertas.addError(9063, IonApplication.getInstance().getString(R.string.msg_err_orcamento_vencido));
                    }
                }
            }
            // endregion
            // region Validação de títulos vencidos na venda
            // verifica se há algum título vencido e se o pedido deve ser bloqueado por isso.
            int inadimplentes = 0;
            // Two counts are kept. One covers all overdue titles, which feeds 9042. The other
            // covers titles overdue by more than the configured number of days, which feeds 6010.
            int vencidosLimite = 0;
            // With a days value of 0, every overdue title with at least one day of delay counts
            // toward the limit, because the comparison is strictly greater-than.
            int dias = pedido.getConfiguracoes().IONV_PED_NUMDIAS_INADIMPLENCIA_VENDA.getValue();
            // The loop runs when either a day limit is set or blocking for overdue titles is
            // enabled.
            if (dias > 0 || pedido.getConfiguracoes().IONV_BLOQUEAR_PEDIDO_CLIENTE_TITULOS_VENCIDOS.getValue()) {
                // A null title list makes this loop throw. That exception is caught at the end of
                // the method and rethrown as IonRuntimeException.
                for (ClienteTitulo titulo : pedido.getCliente().getTitulos()) {
                    if (titulo.getVencido()) {
                        inadimplentes++;
                        // Example: with a 10-day limit, a title 10 days late counts only toward
                        // the overdue total. A title 11 days late also counts toward the limit.
                        if (titulo.getDiasatraso() > dias) {
                            vencidosLimite++;
                        }
                    }
                }
                // indica que existem títulos vencidos e que a configuração define que o pedido pode ser bloqueado devido a isso
                if (inadimplentes > 0
                        && pedido.getConfiguracoes().IONV_BLOQUEAR_PEDIDO_CLIENTE_TITULOS_VENCIDOS.getValue()
                        && !pedido.getConfiguracoes().IONV_PED_PERMITE_FAZER_ORCAMENTO.getValue()) {
                    // Blocking for overdue titles is skipped whenever quotes are allowed, so the
                    // user can still record a quote.
                    if (!alertas.containsAlert(9042)) {
                        alertas.addError(9042, IonApplication.getInstance().getString(R.string.ERROR_CLIENTE_TITULOS_VENCIDOS));
                    }
                }
                // verifica se há títulos com atraso acima do limite de dias definido
                // e bloqueia a confecção de pedidos, caso não esteja liberado fazer orçamentos.
                if (!alertas.containsAlert(6010) && !pedido.getConfiguracoes().IONV_PED_PERMITE_FAZER_ORCAMENTO.getValue() && vencidosLimite > 0) {
                    // The message is filled with the count of titles beyond the limit and the
                    // configured number of days.
                    alertas.addError(6010, String.format(IonApplication.getInstance().getString(R.string.ERROR_TITULOS_DIAS_ATRADO), vencidosLimite, dias));
                }
                // realiza a mesma validação para os títulos do cliente principal, desde que ele exista.
                if (pedido.getCliente().getCodcliprinc() != null
                        && pedido.getCliente().getCodcli() != pedido.getCliente().getCodcliprinc()
                        && !pedido.getConfiguracoes().ION_PED_VALIDAR_TITULOS_CLIENTE_PRINCIPAL.getValue().equals(0)) {
                    // The principal client is checked only when it exists, is different from the
                    // client itself, and the principal-title mode is not 0. The `!=` comparison
                    // here is applied to whatever type getCodcli returns.
                    filter.addFilter(ClienteFilter.CODCLI(pedido.getCliente().getCodcliprinc()));

                    try {
                        int vencidosLimitePrincipal = 0;
                        // The 512 passed here is a load option of carregarCliente and is used as it
                        // stands.
                        for (ClienteTitulo titulo : clienteBll.carregarCliente(filter, 512).getTitulos()) {
                            if (titulo.getVencido()) {
                                if (titulo.getDiasatraso() > dias) {
                                    vencidosLimitePrincipal++;
                                }
                            }
                        }

                        // For the principal client, only the day limit applies. There is no check
                        // here equivalent to 9042.
                        if (!alertas.containsAlert(6020) && !pedido.getConfiguracoes().IONV_PED_PERMITE_FAZER_ORCAMENTO.getValue() && vencidosLimitePrincipal > 0) {
                            alertas.addError(6020, String.format(IonApplication.getInstance().getString(R.string.ERROR_TITULOS_DIAS_ATRADO_CLIPRINC), vencidosLimitePrincipal, dias));
                        }
                    } catch (IonRuntimeException e) {
                        // If the principal client cannot be loaded, an error is raised only when
                        // the mode is 2. With any other non-zero mode, the failure is ignored.
                        if (pedido.getConfiguracoes().ION_PED_VALIDAR_TITULOS_CLIENTE_PRINCIPAL.getValue().equals(2) && !alertas.containsAlert(6021)) {
                            alertas.addError(6021, String.format(IonApplication.getInstance().getString(R.string.ERROR_CLIENTE_PRINC_NAO_ENCONTRADO), pedido.getCliente().getCodcliprinc()));
                        }
                    }
                }
            }
            // endregion
            // region Validação de limite de títulos vencidos
            // Verifica se a quantidade de títulos vencidos excede o limite máximo definido pela configuração.
            // Nesse caso, a configuração não é utilizada para calcular diferença de dias de atraso dos títulos,
            // limitando apenas a quantidade de títulos pra venda.
            if (pedido.getConfiguracoes().IONV_PED_LIMITE_TITULOS_VENCIDOS.getValue() > 0 && !alertas.containsAlert(6030)) {
                // Unlike the earlier overdue count, this one ignores days of delay. It also runs
                // regardless of the day-limit setting.
                int vencidos = 0;
                for (ClienteTitulo titulo : pedido.getCliente().getTitulos()) {
                    if (titulo.getVencido()) {
                        vencidos++;
                    }
                }

                // Example: with a limit of 3 and 3 overdue titles, 6030 is raised because the
                // comparison is greater-or-equal.
                if (vencidos >= pedido.getConfiguracoes().IONV_PED_LIMITE_TITULOS_VENCIDOS.getValue())
                    alertas.addError(6030, String.format(IonApplication.getInstance().getString(R.string.ERROR_TITULOS_LIMITE_VENCIDO), vencidos));
            }
            // endregion
            // region Exibir mensagem caso existam títulos do cliente vencidos ou com o pagamento atrasado
            // verifica, de acordo com a configuração, a existência de títulos vencidos ou com o pagamento atrasado
            // Configurações possíveis:
            // 2: títulos vencidos ou com o pagamento atrasado
            // 3: títulos vencidos
            // 4: títulos com o pagamento atrasado (inadimplentes)

            int configAtrasados = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_ALERTAR_TITULOS_CLIENTE_INICIO_PED);

            // Values of 1 or less turn off the title notice. Values above 4 never match any switch
            // case, so they raise nothing.
            if (configAtrasados > 1) {
                boolean existemAtrasos = false;

                // The loop stops at the first title that matches, because finding one match is
                // enough.
                for (int i = 0; i < pedido.getCliente().getTitulos().size() && !existemAtrasos; i++) {

                    ClienteTitulo titulo = pedido.getCliente().getTitulos().get(i);

                    switch (configAtrasados) {
                        case 3:
                            // These flags are boxed values. Checking for null first means that a
                            // missing flag counts as false instead of throwing during unboxing.
                            if (titulo.getVencido() != null && titulo.getVencido()) {
                                existemAtrasos = true;
                            }
                            break;
                        case 4:
                            if (titulo.getInadimplente() != null && titulo.getInadimplente()) {
                                existemAtrasos = true;
                            }
                            break;
                        case 2:
                            if ((titulo.getVencido() != null && titulo.getVencido()) || (titulo.getInadimplente() != null && titulo.getInadimplente())) {
                                existemAtrasos = true;
                            }
                            break;
                    }
                }
                if (existemAtrasos && !alertas.containsAlert(10007)) {
                    // extras para histórico de títulos
                    Extras extras = new Extras();
                    // The client code is attached to the alert so the alert can open that client's
                    // title history. The alert message itself is empty.
                    extras.putInt("codcli", pedido.getCliente().getCodcli());

                    // This notice is added as a plain alert, neither an error nor a warning, so it
                    // does not block the order on its own.
                    alertas.showCustomDialogWith(10007, "", extras);
                }
            }
            // endregion
            // region Validação de cliente bloqueado
            // verifica se o cliente está bloqueado e qual alerta deve ser exibido
            if (pedido.getCliente().isBloqueio()
                    && !alertas.containsAlert(7010)
                    && !alertas.containsAlert(7011)) {
                // Sending orders for a blocked client is allowed if the global setting permits it,
                // if the payment plan releases the client, or if the common plan is a cash sale
                // ("VV") and cash sales to blocked clients are enabled. If none of these applies,
                // only the "do not send" warning is given.
                if ((GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ENVIAR_PEDIDO_CLIENTE_BLOQUEADO) || PaymentPlanHelper.isValidPlan(pedido)
                        || (PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getTipoVenda().equals("VV")
                        && GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ENVIAR_PEDIDO_CLIENTE_BLOQUEADO_VENDA_A_VISTA)))) {
                    // If the order accepts sales to blocked clients, only warning 7010 is given.
                    // Otherwise, the branch's cash-sale setting gives warning 7030. If neither
                    // applies, the result is a warning when quotes are allowed and blocking error
                    // 7011 when they are not.
                    if (pedido.getConfiguracoes().IONV_PED_ACEITA_VENDA_CLIENTE_BLOQUEADO.getValue()) {
                        alertas.addWarning(7010, IonApplication.getInstance().getString(R.string.WARNING_CLIENTE_BLOQUEADO));
                    } else if (pedido.getCliente().isBloqueio() && pedido.getFilial().getConfiguracoes().IONV_FIL_ACEITA_VENDA_A_VISTA_CLIENTE_BLOQ.getValue()) {
                        if (!alertas.containsAlert(7030)) {
                            alertas.addWarning(7030, IonApplication.getInstance().getString(R.string.WARNING_VENDA_A_VISTA_CLI_BLOQUEADO));
                        }
                    } else {
                        if (pedido.getConfiguracoes().IONV_PED_PERMITE_FAZER_ORCAMENTO.getValue()) {
                            alertas.addWarning(7010, IonApplication.getInstance().getString(R.string.WARNING_CLIENTE_BLOQUEADO_2));
                        } else {
                            alertas.addError(7011, IonApplication.getInstance().getString(R.string.ERROR_CLIENTE_BLOQUEADO));
                        }
                    }
                } else {
                    alertas.addWarning(7010, IonApplication.getInstance().getString(R.string.WARNING_CLIENTE_BLOQUEADO_NAO_ENVIAR_PEDIDO));
                }
            }
            // endregion
            // region Validação para verificar se existe alguma rota pro agendamento de entrega
            switch (pedido.getConfiguracoes().IONV_PED_PREVISAO_FATURAMENTO.getValue()){
                // "AE" scheduling uses the route code of the client's praça. A missing or zero
                // route code is treated as a configuration error and aborts the whole validation,
                // rather than being recorded as an alert.
                case "AE": {
                    if (pedido.getCliente().getPraca().getCodRota() == null || pedido.getCliente().getPraca().getCodRota() == 0)
                        throw new IonRuntimeException("O sistema está configurado para usar o agendamento de entrega, mas " +
                                "a praça do cliente não possui um código de rota definido.");

                    // The service is opened only for this lookup and is closed by
                    // try-with-resources. An empty list of available routes raises 9053.
                    try (PedidoAgendamentoEntregaService service = new PedidoAgendamentoEntregaService()) {
                        if (service.listAgendamentos(pedido.getCliente().getPraca().getCodRota(), null, null).isEmpty())
                            alertas.addError(9053,
                                    "Não existem rotas disponíveis para agendamento de entrega para a praça desse cliente." +
                                            " Praça: " + pedido.getCliente().getPraca().toString());
                    }

                    break;
                }
                // "GAE" scheduling uses the praça code instead of the route code. A zero praça
                // code aborts validation in the same way.
                case "GAE": {
                    if (pedido.getCliente().getPraca().getCodpraca() == 0)
                        throw new IonRuntimeException("O sistema está configurado para usar o agendamento de entrega, mas " +
                                "a praça do cliente está vazia.");
                    try (PedidoGrupoAgendamentoEntregaService service = new PedidoGrupoAgendamentoEntregaService()) {
                        try {
                            if (service.listGruposAgendamento(pedido.getCliente().getPraca().getCodpraca(), null, null).isEmpty())
                                alertas.addError(9053,
                                        "Não existem grupos disponíveis para agendamento de entrega para a praça desse cliente." +
                                                " Praça: " + pedido.getCliente().getPraca().toString());
                        } finally {
                            // dispose is called explicitly here, and try-with-resources also
                            // closes the service afterwards. Any change to this must keep both
                            // calls compatible.
                            service.dispose();
                        }
                    }

                    // Any other scheduling mode skips the scheduling checks entirely.
                    break;
                }
            }
            // endregion
            // region Validação da Sefaz
            // verifica se o cliente está bloqueado pela SEFAZ e se é necessário realizar o bloqueio.
            if (!alertas.containsAlert(7020)) {
                // A SEFAZ block on the client is ignored when the order's SEFAZ check setting is
                // on. It becomes error 7020 only when the branch validation mode is "D" or "DE".
                if (pedido.getCliente().getParamTrib().isBloqueioSefaz()) {
                    if (!pedido.getConfiguracoes().IONV_PED_VERIFICA_BLOQUEIO_SEFAZ.getValue()) {
                        if (pedido.getFilial().getConfiguracoes().IONV_FIL_MODO_VALIDACAO_CLIENTE_SEFAZ.getValue().equals("D")
                                || pedido.getFilial().getConfiguracoes().IONV_FIL_MODO_VALIDACAO_CLIENTE_SEFAZ.getValue().equals("DE"))
                            alertas.addError(7020, IonApplication.getInstance().getString(R.string.ERROR_BLOQUIE_SEFAZ));
                    }
                }
            }
            // endregion
            // region Validação de bloqueio do cliente principal
            // verifica se o cliente principal está bloqueado
            if (!alertas.containsAlert(7040) && pedido.getConfiguracoes().IONV_PED_ALERTAR_BLOQUEIO_DE_CLIENTE_PRINCIPAL.getValue() && pedido.getCliente().getClientePrincipal() != null) {
                // The principal client is checked only if it is loaded on the client and the alert
                // setting is on. This check produces a warning only.
                if (pedido.getCliente().getClientePrincipal().isBloqueio()) {
                    alertas.addWarning(7040, IonApplication.getInstance().getString(R.string.WARNING_CLIENTE_PRINCIPAL_BLOQUEADO));
                }
            }
            // endregion
            // region Validação de bloqueio em rede
            if (!alertas.containsAlert(7050)) {
                if (pedido.getConfiguracoes().IONV_PED_VERIFICAR_CLIENTES_REDE.getValue()) {
                    // verifica se algum cliente da rede se encontra bloqueado
                    filter.addFilter(ClienteFilter.CODCLI(pedido.getCliente().getCodcli()));

                    // The shared filter now holds the client's own code. If the principal-client
                    // step ran earlier, it also holds that earlier principal-client code.
                    if (clienteBll.existeCliente(filter)) {
                        // The same setting that blocks orders for blocked clients decides whether
                        // a blocked network member is an error or a warning.
                        if (pedido.getConfiguracoes().IONV_PED_BLOQUEAR_CONFECCAO_PEDIDO_CLIENTE_BLOQUEADO.getValue()) {
                            alertas.addError(7050, IonApplication.getInstance().getString(R.string.ERROR_CLIENTE_REDE_BLOQUEADO));
                        } else {
                            alertas.addWarning(7050, IonApplication.getInstance().getString(R.string.WARNING_CLIENTE_REDE_BLOQUEADO));
                        }
                    }
                }
            }
            // endregion
            // region Bloqueio de vendedor pelo Ion Admin.
            String status = TokenManager.getInstance().loadCurrentToken().getStatus();
            // A user status of "BL" blocks the order. The status must be non-null, otherwise this
            // throws and the outer catch wraps it.
            if (status.equals("BL")) {
                alertas.addError(8010, IonApplication.getInstance().getString(R.string.erro_vendedor_bloqueado_ion_admin));
            }
            // endregion
            // region Validação de bloqueio definitivo do cliente
            // verifica, de acordo com a configuração, se deve ou não bloquear a confecção de pedido.
            if (pedido.getConfiguracoes().IONV_BLOQUEAR_PEDIDO_CLIENTE_BLOQUEIO_DEFINITIVO.getValue()
                    && !alertas.containsAlert(7070)
                    && pedido.getCliente().isBloqueioDefinitivo()) {
                // A definitive block ignores the quote and cash-sale exceptions that apply to
                // ordinary blocks.
                alertas.addError(7070, IonApplication.getInstance().getString(R.string.ERROR_CLIENTE_BLOQUEIO_DEFINITIVO));
            }
            // endregion
            // region Validação da validade da Suframa.
            if (!GlobalConfig.getInstance().getValue(GlobalConfig.IONV_UTILIZA_CONTROLE_DE_VENDA)) {
                // verificar o vencimento de suframa
                if (!alertas.containsAlert(7060)
                        && !TextUtils.isEmpty(pedido.getCliente().getParamTrib().getSuframa())) {
                    // When there is no Suframa due date, a fixed date in 1900 is used. This means
                    // a client with a Suframa number but no due date is always treated as expired.
                    LocalDate dUltimaCompraSuframa = (pedido.getCliente().getParamTrib().getDtVencimentoSuframa() == null ? new LocalDate(1900, 1, 1) : LocalDate.fromDateFields(pedido.getCliente().getParamTrib().getDtVencimentoSuframa()));

                    // The comparison is made against today's date, and the condition only checks
                    // whether the due date comes before today.
                    if (dUltimaCompraSuframa.isBefore(LocalDate.now())) {
                        alertas.addError(7060, IonApplication.getInstance().getString(R.string.ERROR_SUFRAMA_VENCIDO));
                    }
                }
                // endregion
                // region Validação dos alvarás
                // verifica quais alvarás que este cliente possui e quais estão expirados
                if (!alertas.containsAlert(7071) && !alertas.containsAlert(7072) && !alertas.containsAlert(7073) && !pedido.getConfiguracoes().IONV_PED_DIGITAR_PEDIDO_CLIENTE_ALVARA_VENCIDO.getValue()) {
                    // validação do alvará da SUS
                    if (!pedido.getCliente().getAlvaras().isAlvaraSUSValido(false)) {
                        // A single setting decides whether an invalid license blocks the order or
                        // only warns. When this check runs, it passes false to the validity
                        // methods.
                        if (pedido.getConfiguracoes().IONV_PED_ALVARA_BLOQUEIA_CONFECCAO_PEDIDO.getValue()) {
                            alertas.addError(7071, IonApplication.getInstance().getString(R.string.ERROR_ALVARA_SUS_VENCIDO));
                        } else {
                            alertas.addWarning(7071, IonApplication.getInstance().getString(R.string.ERROR_ALVARA_SUS_VENCIDO));
                        }
                    }

                    // valida o alvará de funcionamento
                    if (pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_CONTROLE_MEDICAMENTOS.getValue()
                            && !pedido.getFilial().getConfiguracoes().IONV_FIL_VALIDA_ALVARA_POR_ITEM.getValue()
                            && !pedido.getCliente().getAlvaras().isAlvaraFuncionamentoValido(false)) {
                        // With medicine control on and per-item license validation off, an invalid
                        // operating license uses code 7072. In every other case it uses 7073, but
                        // the check itself is the same.
                        if (pedido.getConfiguracoes().IONV_PED_ALVARA_BLOQUEIA_CONFECCAO_PEDIDO.getValue()) {
                            alertas.addError(7072, IonApplication.getInstance().getString(R.string.ERROR_ALVARA_FUNCIONAMENTO_VENCIDO));
                        } else {
                            alertas.addWarning(7072, IonApplication.getInstance().getString(R.string.ERROR_ALVARA_FUNCIONAMENTO_VENCIDO));
                        }
                    } else if (!pedido.getCliente().getAlvaras().isAlvaraFuncionamentoValido(false)) {
                        if (pedido.getConfiguracoes().IONV_PED_ALVARA_BLOQUEIA_CONFECCAO_PEDIDO.getValue()) {
                            alertas.addError(7073, IonApplication.getInstance().getString(R.string.ERROR_ALVARA_FUNCIONAMENTO_VENCIDO));
                        } else {
                            alertas.addWarning(7073, IonApplication.getInstance().getString(R.string.ERROR_ALVARA_FUNCIONAMENTO_VENCIDO));
                        }
                    }
                }

                // validação de multiplos alvarás
                if (!alertas.containsAlert(7060)) {

                    // Stringbuilder para concatenar o tipo do alvará inválido.
                    StringBuilder alvarasInvalidos = new StringBuilder();

                    // This runs only when the license validation mode is positive. Each configured
                    // type with an invalid license adds " Name (date)," to the list.
                    if (pedido.getConfiguracoes().IONV_PED_MODO_VALIDACAO_ALVARAS.getValue() > 0) {
                        // requer a validação de um ou multiplos alvarás
                        // loop para validação de alvarás
                        for (String tipo : ConfigAttributesBase.<String>getConfigurationList(pedido.getConfiguracoes().IONV_PED_VALIDAR_TIPOS_ALVARAS)) {
                            // Type names that do not match any case are ignored.
                            switch (tipo) {
                                // Alvarás: Funcionamento, SUS, Anvisa, Psicotropicos, Ibama, CRF, Retinóico.
                                case "FUNCIONAMENTO":
                                    // Funcionamento.
                                    if (!pedido.getCliente().getAlvaras().isAlvaraFuncionamentoValido(false)) {
                                        alvarasInvalidos.append(String.format(" Funcionamento (%s),", pedido.getCliente().getAlvaras().getDataAlvara(ClienteAlvara.TipoAlvara.FUNCIONAMENTO)));
                                    }
                                    break;
                                case "SUS":
                                    // SUS
                                    if (!pedido.getCliente().getAlvaras().isAlvaraSUSValido(false)) {
                                        alvarasInvalidos.append(String.format(" SUS (%s),", pedido.getCliente().getAlvaras().getDataAlvara(ClienteAlvara.TipoAlvara.SUS)));
                                    }
                                    break;
                                case "ANVISA":
                                    // Anvisa
                                    if (!pedido.getCliente().getAlvaras().isAlvaraAnvisaValido(false)) {
                                        alvarasInvalidos.append(String.format(" Anvisa (%s),", pedido.getCliente().getAlvaras().getDataAlvara(ClienteAlvara.TipoAlvara.ANVISA)));
                                    }
                                    break;
                                case "PSICOTROPICO":
                                    // Psicotropico
                                    if (!pedido.getCliente().getAlvaras().isAlvaraPsicotropicosValido(false)) {
                                        alvarasInvalidos.append(String.format(" Psicotropico (%s),", pedido.getCliente().getAlvaras().getDataAlvara(ClienteAlvara.TipoAlvara.PSICOTROPICO)));
                                    }
                                    break;
                                case "IBAMA":
                                    // IBAMA
                                    if (!pedido.getCliente().getAlvaras().isAlvaraIbamaValido(false)) {
                                        alvarasInvalidos.append(String.format(" Ibama (%s),", pedido.getCliente().getAlvaras().getDataAlvara(ClienteAlvara.TipoAlvara.IBAMA)));
                                    }
                                    break;
                                case "CRF":
                                    // CRF
                                    if (!pedido.getCliente().getAlvaras().isAlvaraCrfValido(false)) {
                                        alvarasInvalidos.append(String.format(" CRF (%s),", pedido.getCliente().getAlvaras().getDataAlvara(ClienteAlvara.TipoAlvara.CRF)));
                                    }
                                    break;
                                case "RETINOICO":
                                    // Retinóico
                                    if (!pedido.getCliente().getAlvaras().isAlvaraRetinoicoValido(false)) {
                                        alvarasInvalidos.append(String.format(" Retinóico (%s),", pedido.getCliente().getAlvaras().getDataAlvara(ClienteAlvara.TipoAlvara.RETINOICO)));
                                    }
                                    break;
                            }
                        }
                    }

                    // If any license is invalid, the trailing comma is removed before the warning
                    // is built. Example: " SUS (x), CRF (y)," becomes " SUS (x), CRF (y)". A
                    // period is then appended.
                    if (!StringUtils.isEmpty(alvarasInvalidos.toString())) {
                        alertas.addWarning(7060, String.format("O Cliente selecionado possui os seguintes alvarás inválidos:%s.", alvarasInvalidos.substring(0, alvarasInvalidos.length() - 1)));
                    }
                }
            }
            // endregion
            // region Validação do flag do cliente para recém cadastrado
            // verifica se o cliente é recém cadastrado e se a venda para ele está habilitada.
            if (!alertas.containsAlert(7080)) {
                // New clients are blocked only when the order does not allow sales to newly
                // registered clients.
                if (!pedido.getConfiguracoes().IONV_PED_HABILITA_VENDA_CLIENTE_RECEM_CADASTRADO.getValue() && pedido.getCliente().isRecemCadastrado()) {
                    alertas.addError(7080, IonApplication.getInstance().getString(R.string.ERROR_CLIENTE_RECEM_CADASTRADO));
                }
            }
            // endregion
            // region Validação de pessoa física
            // Verifica se o cliente é pessoa física e se a venda para pessoa física está travada.
            if (!alertas.containsAlert(7090)) {
                // A tipoFJ of "F" marks a physical person. This check fails with an error if
                // tipoFJ is null.
                if (pedido.getCliente().getTipoFJ().equals("F") && pedido.getConfiguracoes().IONV_PED_TRAVAR_VENDA_PF.getValue()) {
                    alertas.addError(7090, IonApplication.getInstance().getString(R.string.ERROR_CLIENTE_PESSOA_FISICA));
                }
            }
            // endregion

            // region Verifica se o cliente está bloqueado
            if (pedido.getConfiguracoes().IONV_PED_BLOQUEAR_CONFECCAO_PEDIDO_CLIENTE_BLOQUEADO.getValue()) {
                // verificar o status de bloqueio do cliente e valida se é para bloquear o pedido ou não.
                if (!pedido.getConfiguracoes().IONV_PED_PERMITE_FAZER_ORCAMENTO.getValue() && !alertas.containsAlert(9025)) {
                    // The client itself being blocked is enough to raise 9025. A blocked principal
                    // client raises it only when its own setting is on. Both cases are skipped
                    // when quotes are allowed.
                    if (pedido.getCliente().isBloqueio() || (pedido.getConfiguracoes().IONV_BLOQUEAR_PEDIDO_CLIENTE_PRINCIPAL_BLOQUEADO.getValue() && pedido.getCliente().getClientePrincipal() != null && pedido.getCliente().getClientePrincipal().isBloqueio())) {
                        alertas.addError(9025, IonApplication.getInstance().getString(R.string.ERROR_CLIENTE_BLOQUEADO2));
                    }
                }
            }
            // endregion

            // region Valida se o cliente possui saldo em crédido disponivel para efetuar o pedido
            if (pedido.getCliente().isBloqueio() && pedido.getConfiguracoes().IONV_PED_BLOQUEIA_VENDA_CLIENTE_SEM_CREDITO.getValue()) {
                if (!(pedido.getFilial().getConfiguracoes().IONV_FIL_ACEITA_VENDA_A_VISTA_CLIENTE_BLOQ.getValue()) && !alertas.containsAlert(9031)) {
                    // A real available balance of zero or less counts as no credit.
                    if (pedido.getCliente().getCreddisp().getSaldoDisponivelReal() <= 0)
                        alertas.addError(9031, IonApplication.getInstance().getString(R.string.ERROR_CLIENTE_SEM_CREDITO));
                }
            }
            // endregion
            // region Valida se o cliente possui ramo de atividade cadastrado
            if (!alertas.containsAlert(9033)) {
                if (pedido.getCliente().getRamoAtividade() == null)
                    alertas.addError(9033, IonApplication.getInstance().getString(R.string.ERROR_CLIENTE_SEM_RAMO_ATIVIDADE));
            }
            // endregion
            // region Validação de venda interestadual pra pessoas físicas
            if (!alertas.containsAlert(9037)) {
                if (!isVendaInterestadualPermitida(pedido)) {
                    // A disallowed interstate sale becomes an error only in mode "AI". All other
                    // modes let it pass.
                    if (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_MODO_VALIDACAO_VENDA_INTERESTADUAL_PF).equals("AI"))
                        alertas.addError(9037, IonApplication.getInstance().getString(R.string.ERROR_PF_VENDA_INTERESTADUAL));
                }
            }
            // endregion

            // region Valida se há necessidade de bloqueio de vendas estaduais para pessoas físicas com IE.
            if (!alertas.containsAlert(9038)) {
                if (!pedido.getFilial().getConfiguracoes().IONV_FIL_PERMITIR_VENDA_ESTADUAL_PARA_PF_COM_IE.getValue()) {
                    // se a UF de entrega do pedido for igual á UF da filial.
                    if (pedido.getCliente().getUFEnderecoEntrega().equals(pedido.getFilial().getEstado())) {
                        // se o cliente possui IE.
                        if (ClienteBLL.isPessoaFisicaEfetiva(pedido) && !pedido.getCliente().getParamTrib().isContribuinte() && !ClienteBLL.isSemInscricaoEstadual(pedido)) {
                            // This applies only to in-state deliveries to physical persons who are
                            // not contributors and who have a state registration. The next check
                            // covers the same case without a registration.
                            alertas.addError(9038, IonApplication.getInstance().getString(R.string.ERROR_PF_VENDA_ESTADUAL_COM_IE));
                        }
                    }
                }
            }
            // endregion
            // region Valida se há necessidade de bloqueio de vendas estaduais para pessoas físicas sem IE.
            if (!alertas.containsAlert(9039)) {
                if (!pedido.getFilial().getConfiguracoes().IONV_FIL_PERMITIR_VENDA_ESTADUAL_PARA_PF_SEM_IE.getValue()) {
                    // se a UF de entrega do pedido for igual á UF da filial.
                    if (pedido.getCliente().getUFEnderecoEntrega().equals(pedido.getFilial().getEstado())) {

                        // This mirrors the previous check, but the sem-IE condition is negated, so
                        // at most one of 9038 and 9039 can apply to a given client.
                        if (ClienteBLL.isPessoaFisicaEfetiva(pedido) && !pedido.getCliente().getParamTrib().isContribuinte() && ClienteBLL.isSemInscricaoEstadual(pedido)) {
                            alertas.addError(9039, IonApplication.getInstance().getString(R.string.ERROR_PF_VENDA_ESTADUAL_SEM_IE));
                        }
                    }
                }
            }
            // endregion

            // region Verifica se o limite de crédito do cliente está em data válida para vender
            if (pedido.getCliente().getCreddisp().getDtVencLimiteCredito() != null && LocalDate.fromDateFields(pedido.getCliente().getCreddisp().getDtVencLimiteCredito()).isBefore(LocalDate.now()) && !alertas.containsAlert(9049)) {
                // The date in the message uses the app's short date format. Whether this is an
                // error or a warning depends on whether the order accepts blocked sales.
                String msgInadimplente = String.format(Locale.getDefault(), "Esse cliente possui data de vencimento de limite de crédito cadastrada e ela venceu em %s.", TextFormatter.format(IonApplication.getInstance(), TextFormatter.FormatType.DateShort, pedido.getCliente().getCreddisp().getDtVencLimiteCredito()));

                // The comparison is strict, so a credit limit that expires today is still valid.
                if (pedido.getConfiguracoes().IONV_PED_ACEITA_VENDA_BLOQUEADA.getValue()) {
                    alertas.addWarning(9049, msgInadimplente);
                } else {
                    alertas.addError(9049, msgInadimplente);
                }

            }
            // endregion
            // region ID bloqueia venda pf e não contribuinte
            if (!alertas.containsAlert(9051)) {
                if (pedido.getFilial().getConfiguracoes().IONV_FIL_BLOQUEAR_VENDA_PF_E_NAO_CONTRIBUINTE.getValue()) {
                    // The condition uses OR, so a physical person or any non-contributor is enough
                    // to trigger the block.
                    if (pedido.getCliente().getTipoFJ().equals("F") || !pedido.getCliente().getParamTrib().isContribuinte()) {
                        alertas.addError(9051, IonApplication.getInstance().getString(R.string.ERROR_ID_BLOQUEAR_VENDA_PF_E_NAO_CONTRIBUINTE));
                    }
                }
            }
            // endregion
            // Validação do status que se encontra o vendedor, caso atual ele esteja bloqueado, o usuário terá seu acesso restringido.
            if (!alertas.containsAlert(8010))
                if (pedido.getVendedor().isBloqueio()) {
                    // Code 8010 is shared with the user-status block above. Whichever of the two
                    // runs first keeps it, so this message appears only when the user was not
                    // already blocked.
                    String message = "<b>Acesso bloqueado.</b><br></br>O vendedor e/ou representante vinculado ao usuário no ERP está bloqueado.<br></br> Em caso de dúvidas, entre em contato com o administrador do sistema.";
                    alertas.addError(8010, message);
                }

            // Faz a verificação para saber se há mensagens não lidas; caso haja, marca a preferência e registra o alerta.
            String mensagemUpdate = UnreadMessagesCheck.getUnreadMessagesBlockReason();
            if (!alertas.containsAlert(9023) && StringUtils.isNotEmpty(mensagemUpdate)) {
                // The preference flag is set before the alert is added, so it is recorded even if
                // registering the alert then fails.
                Prefs.putBoolean("mensagens_nao_lidas_primeiro", true);

                alertas.addError(9023, mensagemUpdate);
            }

            // Efetua a verificação para saber se está habilitado o GPS caso a feature esteja habilitada.
            if (GlobalConfig.getInstance().getValue(GlobalConfig.ION_GPS_COORDENADA_PEDIDO) && !LocationManager2.getInstance().isGpsEnabled() && !alertas.containsAlert(9026)) {
                alertas.addError(9026, "O GPS está desabilitado ou não está em modo de precisão alta. Vá nas Configurações do aparelho, Localização" +
                        " e habilite o recurso ou troque o modo para alta precisão.");
            }

            // Verifica a versão do software e caso tenha uma nova versão disponível exibe uma mensage.
            Integer time = getVersionTimeRemaining(pedido);
            // A null time means no version deadline applies. A positive value is the time left and
            // gives a warning. Zero or less means the deadline has passed and gives blocking error
            // 9022.
            if (time != null) {
                Version version = AppPreferences.getNewVersion(IonApplication.getInstance());
                // verifica o tempo restante para fazer o pedido
                if (time > 0) {
                    if (!alertas.containsAlert(9006))
                        alertas.addWarning(9006, "A versão " + version.getVersionName() + " está disponível. Daqui a " + DateUtils2.formatDuration(time) + " o sistema será bloqueado para confecção de pedidos até que você atualize a versão.");
                } else {
                    if (!alertas.containsAlert(9022))
                        alertas.addError(9022, "A versão " + version.getVersionName() + " está disponível. Você deve atualizar a versão do sistema para realizar mais pedidos.");
                }
            }

            // Verifica se o usuário utiliza um leitor de código bluetooth e se o bluetooth está desabilitado.
            if (!TextUtils.isEmpty(BluetoothManager.getInstance().getBarcodeReaderAddress()) && !BluetoothManager.getInstance().isBluetoothEnabled()) {
                if (!alertas.containsAlert(9007))
                    alertas.addWarning(9007, IonApplication.getInstance().getString(R.string.info_leitor_codigo_bluetooth_disabled));
            }

            // Bloqueia a edição de pedidos com o tipo pronta entrega.
            if (pedido.getTipoVenda().isProntaEntrega() && pedido.isEdicao() && pedido.getStatus() != Pedido.StatusPedido.BLOQUEIO_ENVIO) {
                if (!alertas.containsAlert(9043))
                    alertas.addError(9043, "Pedidos Pronta Entrega não podem ser editados");
            }

            // endregion
            // region Validação de alvará por item
            if (!GlobalConfig.getInstance().getValue(GlobalConfig.IONV_UTILIZA_CONTROLE_DE_VENDA)) {

                // Valida se há ou não necessidade de bloqueio por conta da validação do alvará do cliente
                int modoValidacaoAlvara = pedido.getConfiguracoes().IONV_PED_MODO_VALIDACAO_ALVARAS.getValue();
                // This setting decides whether a missing license counts as invalid. It is used for
                // the coded checks 9901–9907 but not for the list-based checks above, which always
                // pass false.
                boolean validacaoNulo = pedido.getConfiguracoes().IONV_PED_CONSIDERAR_ALVARA_NULO_INVALIDO.getValue();

                // Mode 1 makes invalid licenses warnings, and any higher mode makes them errors.
                // Mode 0 or less skips these checks.
                if (modoValidacaoAlvara > 0) {
                    for (String tipo : ConfigAttributesBase.<String>getConfigurationList(pedido.getConfiguracoes().IONV_PED_VALIDAR_TIPOS_ALVARAS)) {
                        switch (tipo) {
                            // Alvará IBAMA
                            case "IBAMA":
                                if (!pedido.getCliente().getAlvaras().isAlvaraIbamaValido(validacaoNulo) && !alertas.containsAlert(9901)) {
                                    if (modoValidacaoAlvara == 1) {
                                        alertas.addWarning(9901, IonApplication.getInstance().getString(R.string.ALERT_ALVARA_IBAMA));
                                    } else {
                                        alertas.addError(9901, IonApplication.getInstance().getString(R.string.ALERT_ALVARA_IBAMA));
                                    }
                                }
                                break;
                            // Alvará Funcionamento
                            case "FUNCIONAMENTO":
                                if (!pedido.getCliente().getAlvaras().isAlvaraFuncionamentoValido(validacaoNulo) && !alertas.containsAlert(9902)) {
                                    if (modoValidacaoAlvara == 1) {
                                        alertas.addWarning(9902, IonApplication.getInstance().getString(R.string.ALERT_ALVARA_FUNCIONAMENTO));
                                    } else {
                                        alertas.addError(9902, IonApplication.getInstance().getString(R.string.ALERT_ALVARA_FUNCIONAMENTO));
                                    }
                                }
                                break;
                            // Aalvará Psicotrópico.
                            case "PSICOTROPICO":
                                if (!pedido.getCliente().getAlvaras().isAlvaraPsicotropicosValido(validacaoNulo) && !alertas.containsAlert(9903)) {
                                    if (modoValidacaoAlvara == 1) {
                                        alertas.addWarning(9903, IonApplication.getInstance().getString(R.string.ALERT_ALVARA_PSICOTROPICO));
                                    } else {
                                        alertas.addError(9903, IonApplication.getInstance().getString(R.string.ALERT_ALVARA_PSICOTROPICO));
                                    }
                                }
                                break;
                            // Alvará ANVISA
                            case "ANVISA":
                                if (!pedido.getCliente().getAlvaras().isAlvaraAnvisaValido(validacaoNulo) && !alertas.containsAlert(9904)) {
                                    if (modoValidacaoAlvara == 1) {
                                        alertas.addWarning(9904, IonApplication.getInstance().getString(R.string.ALERT_ALVARA_ANVISA));
                                    } else {
                                        alertas.addError(9904, IonApplication.getInstance().getString(R.string.ALERT_ALVARA_ANVISA));
                                    }
                                }
                                break;
                            // Alvará SUS
                            case "SUS":
                                if (!pedido.getCliente().getAlvaras().isAlvaraSUSValido(validacaoNulo) && !alertas.containsAlert(9905)) {
                                    if (modoValidacaoAlvara == 1) {
                                        alertas.addWarning(9905, IonApplication.getInstance().getString(R.string.ALERT_ALVARA_SUS));
                                    } else {
                                        alertas.addError(9905, IonApplication.getInstance().getString(R.string.ALERT_ALVARA_SUS));
                                    }
                                }
                                break;
                            // Alvará CRF
                            case "CRF":
                                if (!pedido.getCliente().getAlvaras().isAlvaraCrfValido(validacaoNulo) && !alertas.containsAlert(9906)) {
                                    if (modoValidacaoAlvara == 1) {
                                        alertas.addWarning(9906, IonApplication.getInstance().getString(R.string.ALERT_ALVARA_CRF));
                                    } else {
                                        alertas.addError(9906, IonApplication.getInstance().getString(R.string.ALERT_ALVARA_CRF));
                                    }
                                }
                                break;
                            // Alvará Retinóico.
                            case "RETINOICO":
                                if (!pedido.getCliente().getAlvaras().isAlvaraRetinoicoValido(validacaoNulo) && !alertas.containsAlert(9907)) {
                                    if (modoValidacaoAlvara == 1) {
                                        alertas.addWarning(9907, IonApplication.getInstance().getString(R.string.ALERT_ALVARA_RETINOICO));
                                    } else {
                                        alertas.addError(9907, IonApplication.getInstance().getString(R.string.ALERT_ALVARA_RETINOICO));
                                    }
                                }
                                break;
                        }
                    }
                }
            }
            // endregion

            // Caso a recomendação de produtos esteja ativa e os dados ainda estejam sendo baixados, avisa que o usuário não receberá recomendações de venda por enquanto.
            if (RecommendationManager.isEnabled() && RecommendationManager.isLoading()) {
                if (!alertas.containsAlert(3000))
                    alertas.addWarning(3000, "Você não irá receber recomendações de venda nesse pedido, pois os dados ainda estão sendo baixados.");
            }

            // region Validação de clientes com vendedor exclusivo
            try(ClienteExclusivoBll clienteExclusivoBll = new ClienteExclusivoBll()) {
                // The exclusive-seller check gives only a warning. Its message comes from the same
                // BLL, which is closed when this block ends.
                if (!alertas.containsAlert(9013) && clienteExclusivoBll.isVendaBloqueada(pedido)) {
                    alertas.addWarning(9013, clienteExclusivoBll.getMensagemExclusivo(pedido));
                }
            }
            // endregion
        } catch (Exception e) {
            // Every failure is wrapped in IonRuntimeException, with the message and the stack
            // frames combined into a single text, so callers only ever see that type.
            throw new IonRuntimeException("Erro ao validar alertas iniciais do pedido. " + e.getMessage() + Arrays.toString(e.getStackTrace()));
        }
    }

    public List<Pedido> listarPedidos(Date dtInicio, Date dtFim, List<Pedido.TipoConfeccao> tiposConfeccao, List<Pedido.StatusPedido> statusPedido, String busca, boolean priorizarOrcamentos) {
        return consultarPedidos(dtInicio, dtFim, tiposConfeccao, statusPedido, busca, priorizarOrcamentos, null);
    }

    public List<Pedido> consultarPedidos(Date dtInicio, Date dtFim, List<Pedido.TipoConfeccao> tiposConfeccao, List<Pedido.StatusPedido> statusPedido, String busca, boolean priorizarOrcamentos, List<String> listaIdsPedidos) {
        String strTipoConfeccao = "";
        String strStatusPedido = "";
        FilterSet filtros = new FilterSet();

        // A null list adds no confection filter and passes an empty string. An empty list is
        // rejected, because it would select nothing.
        if (tiposConfeccao != null) {
            if (tiposConfeccao.isEmpty())
                throw new IonRuntimeException("Favor selecionar ao menos um tipo de confecção de pedido.");
            for (Pedido.TipoConfeccao t : tiposConfeccao)
                strTipoConfeccao += t.getValue() + ",";
            // The trailing comma is removed. For example, types with values 0 and 1 become "0,1".
            // The list is never empty here because an empty one throws above.
            strTipoConfeccao = strTipoConfeccao.substring(0, strTipoConfeccao.length() - 1);
        }

        if (statusPedido != null) {
            if (statusPedido.isEmpty())
                throw new IonRuntimeException("Favor selecionar ao menos um status de pedido.");
            for (Pedido.StatusPedido t : statusPedido)
                strStatusPedido += "'" + t.getValue() + "',";
            strStatusPedido = strStatusPedido.substring(0, strStatusPedido.length() - 1);
        }

        filtros.addFilter(PedidoFilter.DTINICIO(dtInicio));
        filtros.addFilter(PedidoFilter.DTFIM(dtFim));
        // The client filter is turned on only for a non-empty search. An empty string still
        // reaches the value filter below as "%%".
        filtros.addFilter(PedidoFilter.FILTER_CLIENTE(!TextUtils.isEmpty(busca)));
        filtros.addFilter(PedidoFilter.POSICAO_DMS(GlobalConfig.getInstance().getValue(GlobalConfig.IONV_INTEGRACAO_FUSIONDMS)));

        // Numeric input matches order codes by prefix, so "12" matches "12%". Any other text is
        // matched anywhere, as "%text%". A null search matches everything with "%".
        if (busca != null) {
            try {
                int codPedido = Integer.parseInt(busca);
                filtros.addFilter(PedidoFilter.VALUE(codPedido + "%"));
            } catch (Exception ex) {
                filtros.addFilter(PedidoFilter.VALUE("%" + busca + "%"));
            }
        } else {
            filtros.addFilter(PedidoFilter.VALUE("%"));
        }

        MeasureTimer.getInstance().start("consulta_pedidos");

        List<Pedido> pedidos = pedidoDao.listPedidosConsulta(filtros, strStatusPedido, strTipoConfeccao, priorizarOrcamentos, listaIdsPedidos);

        MeasureTimer.getInstance().endMeasure("consulta_pedidos");

        return pedidos;
    }

    public void enviarPedidoErp(Pedido pedido, DownloadListener listener) throws Exception {
        // Orders already numbered by the ERP are exported by number, the others by id
        if (pedido.getNumeroERP() != 0L) {
            pedidoDao.exportOrderPdfByNumero(toExportOrder(new Holder<>(pedido), false), pedido.getNumeroERP(),
                    pedido.isOrcamento(), listener);
        } else {
            pedidoDao.exportOrderPdfByOrder(toExportOrder(new Holder<>(pedido), false), pedido.isOrcamento(), listener);
        }
    }

    public List<Pedido> consultarHistoricoPedidos(Integer empresaPedido, Date dtInicio, Date dtFim, List<Pedido.StatusPedido> statusPedido, String busca) {
        String strStatusPedido = "";
        FilterSet filtros = new FilterSet();

        // Unlike consultarPedidos, statusPedido cannot be null here. It must also hold at least
        // one status.
        if (statusPedido.isEmpty())
            throw new IonRuntimeException("Favor selecionar ao menos um status de pedido.");

        for (Pedido.StatusPedido t : statusPedido)
            strStatusPedido += "'" + t.getValue() + "',";

        strStatusPedido = strStatusPedido.substring(0, strStatusPedido.length() - 1);

        filtros.addFilter(PedidoFilter.DTINICIO(dtInicio));
        filtros.addFilter(PedidoFilter.DTFIM(dtFim));
        filtros.addFilter(PedidoFilter.FILTER_CLIENTE(!TextUtils.isEmpty(busca)));

        if (busca != null) {
            try {
                int codPedido = Integer.parseInt(busca);
                filtros.addFilter(PedidoFilter.VALUE(codPedido + "%"));
            } catch (Exception ex) {
                filtros.addFilter(PedidoFilter.VALUE("%" + busca + "%"));
            }
        } else {
            filtros.addFilter(PedidoFilter.VALUE("%"));
        }

        filtros.addFilter(PedidoFilter.POSICAO_DMS(GlobalConfig.getInstance().getValue(GlobalConfig.IONV_INTEGRACAO_FUSIONDMS)));

        Integer codVendedor = null;
        // When history is limited to the user's own seller, only that seller's orders are listed.
        // Without a session user no seller filter is applied.
        if (SessionManager.getInstance().getVendedor() != null &&
                GlobalConfig.getInstance().getValue(GlobalConfig.ION_HISTPED_APENAS_MEU_VENDEDOR))
            codVendedor = SessionManager.getInstance().getVendedor().getCodvendedor();

        return pedidoDao.listHistPedidos(filtros, strStatusPedido, empresaPedido, codVendedor);
    }

    public List<HistPedCorteFalta> buscarCortesFalta(long numPedido) {
        FilterSet filtros = new FilterSet();
        filtros.addFilter(PedidoFilter.NUMPEDIDO(numPedido));

        return pedidoDao.listHistPedCorteFalta(filtros);
    }

    public void finalizarPedido(Pedido pedido, boolean pedidoTemp, PedidoSaveOptions saveOptions) {

        // The pronta entrega service is closed when the method ends, including when an exception
        // leaves it.
        try (ProntaEntregaService prontaEntregaService = new ProntaEntregaService()) {
            logPedido("Iniciando Salvar Pedido:" + pedido.getPedidoID());

            // The closing date is stamped on every call, including temporary saves.
            pedido.setDataFechamento(new Date(System.currentTimeMillis()));

            if (!pedidoTemp) {

                // A final save needs saveOptions because the status, the confection type and the
                // quote validity all come from it. A temporary save may pass null.
                if (saveOptions == null)
                    throw new IonRuntimeException("Erro ao tentar salvar o pedido. Favor informar a forma como o pedido deve ser salvo");

                if (saveOptions.getTipoConfeccao().equals(Pedido.TipoConfeccao.ORCAMENTO)) {
                    if (!pedido.isEdicao()) {
                        pedido.setDataValidadeOrcamento(new LocalDate().plusDays(GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_PRAZO_VALIDADE_ORCAMENTO)).toDate());
                    }
                }

                // Holding the order sets it to BLOQUEIO_ENVIO, which later skips the automatic
                // sync. Otherwise it is queued as PENDENTE_ENVIO.
                pedido.setStatus(saveOptions.isReterPedido() ? Pedido.StatusPedido.BLOQUEIO_ENVIO : Pedido.StatusPedido.PENDENTE_ENVIO);
            }

            // The temporary save, the stock movement, the order save and the offer cleanup all run
            // in one transaction. Any RuntimeException below rolls all of them back.
            pedidoDao.getDatabase().beginTransaction();

            if (pedidoTemp) {
                pedidoDao.persistPedidoTemp(pedido);
            } else {
                // Contacts and commercial references are nulled before saving, so they are not
                // stored with the order.
                pedido.getCliente().setContatos(null);
                pedido.getCliente().setRefscomerciais(null);

                pedido.setSaveOptions(saveOptions);

                // An edited quote that keeps its ERP number but is now saved as a regular order
                // has the number cleared, so it is later sent to the ERP as a new order instead of
                // updating the quote.
                if (pedido.isEdicaoOrcamento() && pedido.getNumeroERP() > 0 && Pedido.TipoConfeccao.PEDIDO.equals(saveOptions.getTipoConfeccao()))
                    pedido.setNumeroERP(0);

                // Pronta entrega stock is applied before savePedido, inside the same transaction,
                // so a failed save also undoes the stock movement.
                if (pedido.getTipoVenda().isProntaEntrega()){
                    prontaEntregaService.applyPedido(pedido);
                    LogManager.info("PedidosBLL", "Pedido movimentação do pronta entrega efetuada: " + pedido.getPedidoID());
                }

                pedidoDao.savePedido(pedido);

                if (OfferManager.getInstance().isModuleEnabled()) {
                    try (OfertaBll2 ofertaBll2 = new OfertaBll2()) {

                        ofertaBll2.limparPedido(pedido);
                    }
                }

                LogManager.info("PedidosBLL", "Pedido inserido com sucesso: " + pedido.getPedidoID());
            }

            pedidoDao.getDatabase().commitTransaction();

            LogManager.info("PedidosBLL", "Pedido commitado com sucesso: " + pedido.getPedidoID());

            // The sync service is started only after the commit, so it reads the order as
            // persisted. Held orders (BLOQUEIO_ENVIO) are not sent.
            if (!pedidoTemp) {
                if (pedido.getStatus() == Pedido.StatusPedido.PENDENTE_ENVIO) {
                    String token = TokenManager.getInstance().buildDatabaseName(pedido.getUsuario().getCustomerID(), pedido.getUsuario().getUserID(), pedido.getUsuario().getCompanyID());

                    Bundle data = new Bundle();
                    data.putSerializable("Threads", CommunicationService.SyncTarget.Orders);
                    data.putString("CompanyID", token);
                    ServicesManager.getInstance().startService(ServicesManager.ServiceType.CommunicationServices, data);
                }
            }

            // The saved-order event fires only for final saves and only after the commit.
            if (!pedidoTemp)
                BroadcastHelper.getInstance().getEvents().onPedidoSaved(null, pedido);

            if (pedido.isHomeCenter() && pedido.getClienteConsumidorFinal() != null) {
                try (ClienteService cliBll = new ClienteService()) {
                    cliBll.updateClienteSession(pedido);
                }
            }

            loadAutorizacoesDesc(pedidoTemp, pedido);

        } catch (RuntimeException ex) {
            LogManager.error("PedidosBLL", "Falha no processo de finalizar o pedido, será executado rollback : " + pedido.getPedidoID() + ", Error: " + ex.getMessage());

            pedidoDao.getDatabase().endTransaction();

            throw ex;
        }
    }

    public void aplicarFreteDespacho(boolean criandoPedido, Pedido pedido, Integer despachoOriginal, Integer redespachoOriginal, String novoDespacho, String novoRedespacho, AlertsHandler alerts) {
        final String FOB = "C";
        final String CIF = "G";

        boolean utilizaFrete = pedido.getConfiguracoes().IONV_PED_UTILIZAR_FRETE_NEGOCIADO.getValue();
        // Changing the shipping carrier is blocked when the order has items and negotiated freight
        // exists. Alert 9081 is checked first so the lookup runs only once while that error is
        // pending.
        if (utilizaFrete
                && pedido.getTotalizadores().getTotalItens() > 0
                && pedido.getTransportadoraDespacho().getCodfornec() != despachoOriginal
                && !alerts.containsAlert(9081)) {
            try (FreteService freteService = new FreteService()) {
                if (freteService.hasNegotiatedFreight(pedido, despachoOriginal)) {
                    alerts.addError(9081, IonApplication.getInstance().getString(R.string.err_alterar_transportadora_itens_pedido));
                    return;
                }
            }
        }

        List<String> tiposFrete = ConfigAttributesBase.getConfigurationList(pedido.getConfiguracoes().IONV_PED_TIPOS_FRETE_DESPACHO);

        if (criandoPedido) {
            try (FornecedorService fornBll = new FornecedorService()) {
                FilterSet filtros = new FilterSet();
                filtros.addFilter(FornecedorParamFilter.REDESPACHO(false));

                pedido.setTransportadorasDisponiveis(fornBll.listFornecedoresWithNenhuma(filtros, pedido));

            } catch (Exception ex) {
                throw new IonRuntimeException("Problem while load transportadoras:\r\n" + ex.getMessage() + Arrays.toString(ex.getStackTrace()));
            }

            // Default freight applies only when neither dispatch nor redispatch is set yet. The
            // client default is used first, then FOB. If the configured list does not allow that
            // value, the first allowed type is used. An empty list forces FOB.
            if (TextUtils.isEmpty(pedido.getFreteDespacho()) && TextUtils.isEmpty(pedido.getFreteRedespacho())) {
                String despachoDefault = pedido.getCliente().getParamFrete().getFreteDespacho();

                if (TextUtils.isEmpty(despachoDefault))
                    despachoDefault = FOB;

                if (tiposFrete.isEmpty())
                    despachoDefault = FOB;
                else if (!tiposFrete.contains(despachoDefault))
                    despachoDefault = tiposFrete.get(0);

                pedido.setFreteDespacho(despachoDefault);
                // CIF on dispatch gives FOB on redispatch. Any other type is copied to both.
                pedido.setFreteRedespacho(despachoDefault.equals(CIF) ? FOB : despachoDefault);
            }

        } else {
            // When editing, a new freight type that is empty or not in the configured list is
            // silently ignored and the current value is kept.
            if (!TextUtils.isEmpty(novoDespacho)) {
                if (tiposFrete.contains(novoDespacho))
                    pedido.setFreteDespacho(novoDespacho);
            }

            if (!TextUtils.isEmpty(novoRedespacho)) {
                if (tiposFrete.contains(novoRedespacho))
                    pedido.setFreteRedespacho(novoRedespacho);
            }
        }

        selectTransportadoras(pedido, despachoOriginal, redespachoOriginal);
    }

    public void validarPedidosPendentes(Pedido pedido, Pedido.TipoConfeccao tipoConfeccao, AlertsHandler alerts) {
        if (tipoConfeccao != Pedido.TipoConfeccao.PEDIDO)
            return;

        int pedidosPendentesGC = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_QUANTIDADE_PEDIDOS_PENDENTES);

        // A limit of zero or less turns the pending-order check off.
        if (pedidosPendentesGC > 0) {
            int qtdPedidosPendentesOff = pedidoDao.countPedidosPendentesTipoZero();

            // The order being edited is already counted as pending, so it is subtracted. Otherwise
            // editing would count it against the limit twice.
            if (pedido.isEdicao() && pedido.getTipoConfeccao().equals(tipoConfeccao))
                qtdPedidosPendentesOff -= 1;

            // The limit is reached at equality. For example, with a limit of 5 and 5 other pending
            // orders, a new one is refused.
            if (qtdPedidosPendentesOff >= pedidosPendentesGC)
                alerts.addError(9034, String.format(IonApplication.getInstance().getString(R.string.msg_err_pedidos_pendentes), pedidosPendentesGC));
        }
    }

    public void validarOrcamento(Pedido pedido, Pedido.TipoConfeccao tipoConfeccao, AlertsHandler alerts) {
        if (tipoConfeccao != Pedido.TipoConfeccao.ORCAMENTO)
            return;

        int orcPendentesGC = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_QUANTIDADE_ORCAMENTOS_PENDENTES);
        // A limit of zero or less turns off the quote count check. The bonus-item rule below still
        // applies.
        if (orcPendentesGC > 0) {
            int qtdPedidosPendentesOff = pedidoDao.countPedidosPendentesTipoUm();

            if (pedido.isEdicao() && pedido.getTipoConfeccao().equals(tipoConfeccao))
                qtdPedidosPendentesOff -= 1;

            if (qtdPedidosPendentesOff >= orcPendentesGC)
                alerts.addError(9035, String.format(IonApplication.getInstance().getString(R.string.msg_err_orcamentos_pendentes), orcPendentesGC));
        }

        // When quotes may not carry bonus items, any bonus item raises error 9032.
        if (!pedido.getConfiguracoes().IONV_PED_ORCAMENTO_ACEITA_ITEM_BONIFICADO.getValue()) {
            if (pedido.getTotalizadores().getTotalItensBnf() > 0)
                alerts.addError(9032, IonApplication.getInstance().getString(R.string.erro_001_orcamento_bnf));
        }
    }

    public void ajustarCreditoDisponivel(Pedido pedido) {
        if (pedido.getTipoConfeccao() != Pedido.TipoConfeccao.PEDIDO)
            return;

        // For an order already stored, the stored total without bonus is removed from the client's
        // order total. This keeps the edited order from being counted twice in available credit.
        Pedido pedidoEditado = buscarPedido(pedido.getPedidoID());
        if (pedidoEditado != null) {
            double nVlRealPedidos = pedido.getCliente().getCreddisp().getVlpedidos() - pedidoEditado.getTotalizadores().getPrecoVendaSemBnf();
            pedido.getCliente().getCreddisp().setVlpedidos(nVlRealPedidos);
        }
    }

    public void definirVendedor(Pedido pedido, int codCliente, AlertsHandler alerts, TaskManager.Task task) throws Exception {
        // Load the seller when the order has none or the task asks for a reload
        if (pedido.getVendedor() == null || task.getTaskFlag() == 100) {
            try (VendedorBll vendedorBll = new VendedorBll()) {
                Vendedor vendedor = vendedorBll.findVendedorPedido(pedido, new FilterSet(), 0x07);
                if (vendedor == null) {
                    throw new IonException("Não foi possivel carregar o vendedor.");
                } else
                    pedido.setVendedor(vendedor);

            } catch (Exception ex) {
                // Any failure, including a null seller, is rethrown as a runtime exception that
                // carries the original message and stack trace.
                throw new IonRuntimeException("Problem while load vendedor:\r\n" + ex.getMessage() + Arrays.toString(ex.getStackTrace()));
            }
        }

        Vendedor vendedorSelecionado = null;
        if (pedido.getConfiguracoes() != null && pedido.getConfiguracoes().IONV_PED_PODE_ESCOLHER_VENDEDOR_PEDIDO.getValue()) {
            // The first pass builds the candidate list and shows dialog 10010, then returns early.
            // The next pass reads the chosen seller from the confirmed alert.
            if (!alerts.containsAlert(10010)) {
                //Busca de acordo com o tipo de origem selecionado
                ArrayList<Vendedor> vendedores = new ArrayList<>();

                String tabOrigemVendedor = pedido.getConfiguracoes().IONV_PED_TABELA_ORIGEM_VENDEDOR_PEDIDO.getValue();
                FilterSet filters = new FilterSet();

                switch (tabOrigemVendedor) {
                    case "CP":
                    // Any origin other than "VC" falls back to the client commercial parameters,
                    // which allow up to five seller slots. Each name defaults to "Desconhecido".
                    default:
                        filters.addFilter(ClienteFilter.CODCLI(codCliente));

                        try (ClienteParamComlService service = new ClienteParamComlService()) {
                            ClienteParamComl paramComl = service.loadClienteParamComl(filters);

                            if (paramComl.getCodVendedor01() != null)
                                vendedores.add(new Vendedor(paramComl.getCodVendedor01(), ObjectFallbacks.defaultIfEmpty(paramComl.getNomeVendedor01(), "Desconhecido")));
                            if (paramComl.getCodVendedor02() != null)
                                vendedores.add(new Vendedor(paramComl.getCodVendedor02(), ObjectFallbacks.defaultIfEmpty(paramComl.getNomeVendedor02(), "Desconhecido")));
                            if (paramComl.getCodVendedor03() != null)
                                vendedores.add(new Vendedor(paramComl.getCodVendedor03(), ObjectFallbacks.defaultIfEmpty(paramComl.getNomeVendedor03(), "Desconhecido")));
                            if (paramComl.getCodVendedor04() != null)
                                vendedores.add(new Vendedor(paramComl.getCodVendedor04(), ObjectFallbacks.defaultIfEmpty(paramComl.getNomeVendedor04(), "Desconhecido")));
                            if (paramComl.getCodVendedor05() != null)
                                vendedores.add(new Vendedor(paramComl.getCodVendedor05(), ObjectFallbacks.defaultIfEmpty(paramComl.getNomeVendedor05(), "Desconhecido")));
                        }
                        break;
                    case "VC":
                        VendedorClienteBll vendedorClienteBll = new VendedorClienteBll();

                        filters.addFilter(VendedorClienteFilter.CODCLI(codCliente));

                        try {
                            List<VendedorCliente> vendedorClientes = vendedorClienteBll.findVendedoresCliente(filters);
                            for (VendedorCliente vendedorCliente : vendedorClientes) {
                                vendedores.add(new Vendedor(vendedorCliente.getCodvendedor(), ObjectFallbacks.defaultIfEmpty(vendedorCliente.getNomeVendedor(), "Desconhecido")));
                            }
                        } finally {
                            vendedorClienteBll.dispose();
                        }
                        break;

                }

                // A single candidate that is already the order's seller leaves nothing to choose,
                // so the dialog is skipped.
                if (vendedores.size() == 1 && vendedores.get(0).getCodvendedor() == pedido.getVendedor().getCodvendedor())
                    vendedores.clear();

                if (!vendedores.isEmpty()) {
                    Extras extras = new Extras();
                    extras.putSerializable("vendedores", vendedores);
                    alerts.showCustomDialogWith(10010, "Escolha um vendedor para o pedido", extras);
                    return;
                }
            } else if (alerts.isConfirmed(10010)) {
                Message alert = alerts.getAlert(10010);
                vendedorSelecionado = alert != null ? (Vendedor) alert.getResponse().getExtras().get("vendedor") : null;
            }
        }

        // When nothing was chosen or choosing is disabled, the order's own seller is used.
        if (vendedorSelecionado == null)
            vendedorSelecionado = pedido.getVendedor();

        pedido.setCodVendedorPedido(vendedorSelecionado.getCodvendedor());
        pedido.setNomeVendedorPedido(vendedorSelecionado.getNome());

        // The fixed-price discount and surcharge options can only be narrowed here. An option
        // already off stays off, and an option that is on follows the seller's flag.
        if (pedido.getConfiguracoes().IONV_PED_ACEITA_DESCONTO_PRECO_FIXO.getValue())
            pedido.getConfiguracoes().IONV_PED_ACEITA_DESCONTO_PRECO_FIXO.setValue(pedido.getVendedor().isValidadescacrespfixo());

        if (pedido.getConfiguracoes().IONV_PED_ACEITA_ACRESCIMO_PRECO_FIXO.getValue())
            pedido.getConfiguracoes().IONV_PED_ACEITA_ACRESCIMO_PRECO_FIXO.setValue(pedido.getVendedor().isValidadescacrespfixo());

        // Distribution is switched on when the seller has a distribution code and the setting
        // allows it. It is never switched off here.
        if (!TextUtils.isEmpty(pedido.getVendedor().getCodDistribuicao()) && pedido.getConfiguracoes().IONV_PED_DISTRIBUICAO_POR_CADASTRO_VENDEDOR.getValue())
            pedido.getConfiguracoes().IONV_PED_USA_PEDIDO_POR_DISTRIBUICAO.setValue(true);
    }

    /**
     * Recupera a escala de cores (tons) de descontos para o plano de pagamento
     * comercial do pedido
     *
     * @return Lista de todos os descontos customizados indexados por escala de
     * cores
     */
    public List<RangeEscalaCor> findEscalasCor(Pedido pedido, Integer escalaCor) {
        // Starts as "TF" so the incentive-policy branch keeps that scale type, while codEscala
        // stays null unless the "PL" case sets it.
        Integer codEscala = null;
        String tipoEscala = "TF";
        final FilterSet filters = new FilterSet();
        boolean ehPoliticaIncentivo = false;

        // Without order configuration the scale is chosen only by the seller type, with no scale
        // code and no incentive-policy filters.
        if (pedido.getConfiguracoes() == null) {
            tipoEscala = pedido.getVendedor().getTipoVendedor();
            codEscala = null;
        } else {
            // Java matches cases by value, not by position, so "TF" is still reached even though
            // it is written after default. "TV" and any unknown value both use the seller type.
            switch (pedido.getConfiguracoes().IONV_PED_TIPO_ESCALA_CORES.getValue()) {
                case "PL":
                    // Uses the common payment plan code as the scale code. The caller's escalaCor
                    // is used only when that plan code is null.
                    codEscala = ObjectFallbacks.defaultIfNull(PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getCodplpag(), escalaCor);
                    tipoEscala = "PL";
                    break;

                case "TV":
                default:
                    tipoEscala = pedido.getVendedor().getTipoVendedor();
                    break;

                case "TF":
                    // Keeps tipoEscala as "TF" and codEscala as null. The scale is then narrowed
                    // by the order's incentive-policy context below.
                    ehPoliticaIncentivo = true;
                    break;
            }

            final IntegerFilter cod = new IntegerFilter("CODESCALA");
            cod.withAliasAndValue("CODESCALA", codEscala);
            filters.addFilter(cod);

            final StringFilter tipo = new StringFilter("TIPOESCALA");
            tipo.withAliasAndValue("TIPOESCALA", tipoEscala);
            filters.addFilter(tipo);

            // Each attribute of the order (branch, region, activity, supervisor, seller, client,
            // distribution, plan, network, sales table, segment, seller type) becomes a filter.
            // Sales table and segment may be absent and are passed as null.
            if (ehPoliticaIncentivo) {
                filters.addFilter(PoliticaIncentivoFilter.CODFILIAL(pedido.getFilial().getCodFilial()));
                filters.addFilter(PoliticaIncentivoFilter.NUMREGIAO(pedido.getRegiao().getNumregiao()));
                filters.addFilter(PoliticaIncentivoFilter.CODRAMOATIV(pedido.getCliente().getRamoAtividade().getCodramoativ()));
                filters.addFilter(PoliticaIncentivoFilter.CODSUPERVISOR(pedido.getVendedor().getCodsupervisor()));
                filters.addFilter(PoliticaIncentivoFilter.CODVENDEDOR(pedido.getVendedor().getCodvendedor()));
                filters.addFilter(PoliticaIncentivoFilter.CODCLI(pedido.getCliente().getCodcli()));
                filters.addFilter(PoliticaIncentivoFilter.CODDISTRIB(pedido.getCodigoDistribuicao()));
                filters.addFilter(PoliticaIncentivoFilter.CODPLPAG(PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getCodplpag()));
                filters.addFilter(PoliticaIncentivoFilter.CODREDE(pedido.getCliente().getCodrede()));
                filters.addFilter(PoliticaIncentivoFilter.CODTABVENDA(pedido.getTabelaVenda() != null? pedido.getTabelaVenda().getCodTabVenda(): null));
                filters.addFilter(PoliticaIncentivoFilter.CODSEGMENTO(pedido.getSegmento() != null? pedido.getSegmento().getCodSegmento(): null));
                filters.addFilter(VendedorFilter.TIPOVEND(pedido.getVendedor().getTipoVendedor()));
            }

            // The flag tells the DAO that the incentive-policy filters are present.
            return pedidoDao.listRangeEscalaCores(filters, ehPoliticaIncentivo);
        }

        // Reached only when the order has no configuration.
        final IntegerFilter cod = new IntegerFilter("CODESCALA");
        cod.withAliasAndValue("CODESCALA", codEscala);
        filters.addFilter(cod);

        final StringFilter tipo = new StringFilter("TIPOESCALA");
        tipo.withAliasAndValue("TIPOESCALA", tipoEscala);
        filters.addFilter(tipo);

        return pedidoDao.listRangeEscalaCores(filters, ehPoliticaIncentivo);
    }

    /**
     * Looks up scales directly by type and code, never applying incentive-policy filters.
     */
    public List<RangeEscalaCor> findEscalasCorPorTipo(String tipoEscala, Integer codEscala) {
        final FilterSet filters = new FilterSet();
        final IntegerFilter cod = new IntegerFilter("CODESCALA");
        cod.withAliasAndValue("CODESCALA", codEscala);
        filters.addFilter(cod);

        final StringFilter tipo = new StringFilter("TIPOESCALA");
        tipo.withAliasAndValue("TIPOESCALA", tipoEscala);
        filters.addFilter(tipo);

        return pedidoDao.listRangeEscalaCores(filters, false);
    }

    /**
     * Synchronized so concurrent status updates on this instance cannot interleave the compare and
     * the write. A non-null timestamp is stored only when it is strictly newer: an equal or older
     * one returns false and writes nothing. A null timestamp always persists the current status
     * and leaves the stored timestamp unchanged.
     */
    public synchronized boolean updateStatusTimestamp(Integer timestamp, Pedido pedido) {
        if (timestamp != null && timestamp > pedido.getStatusTimestamp()) {
            pedido.setStatusTimestamp(timestamp);
            pedidoDao.updatePedidoStatus(pedido);
            return true;
        } else if (timestamp == null) {
            pedidoDao.updatePedidoStatus(pedido);
            return true;
        }

        return false;
    }

    /*
     * detecta se tem autorizacao de desc
     */
    public void loadAutorizacaoDesc(Pedido pedido) {
        final boolean autorizacaoDesc = pedidoDao.hasAutorizacaoDescItem(pedido.getPedidoID());
        pedido.setAutorizacaoDesc(autorizacaoDesc);
    }

    public void loadHomeCenter(Pedido pedido) {
        pedido.setHomeCenter(HomeCenterUtils.isHomeCenterEnabled());
    }

    public ArrayList<DocumentModel> findDocuments(final String pedidoId) {
        return pedidoDao.listDocumentosFotos(pedidoId);
    }

    /**
     * Alert 10022 works in two passes: the first call shows the dialog, and later calls skip the
     * check while that alert exists. When the offer module is off, the alert is removed so a stale
     * dialog does not block the order.
     */
    public void checkOfertas(Pedido pedido, final AlertsHandler alerts) {
        final boolean ofertasEnabled = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ATIVAR_MODULO_OFERTAS);

        if (ofertasEnabled && !alerts.containsAlert(10022)) {
            final List<Oferta> ofertas = getOfertasForaLimite(pedido);

            if (ofertas.isEmpty()) {
                return;
            }

            final ArrayList<Oferta> errors = new ArrayList<>();
            final ArrayList<Oferta> warnings = new ArrayList<>();

            for (final Oferta oferta : ofertas) {
                // Only alert types 2 (warning) and 3 (error) are collected; other types are
                // ignored.
                switch (oferta.getTipoAlerta()) {
                    case 2:
                        warnings.add(oferta);
                        break;
                    case 3:
                        errors.add(oferta);
                        break;
                }
            }

            final Extras extras = new Extras();

            // Errors take precedence: warnings are shown only when there are no errors, and never
            // together with them.
            if (!errors.isEmpty()) {
                extras.putSerializable("items", errors);
                alerts.showCustomDialogWith(10022, "", extras);
            } else {
                if (!warnings.isEmpty()) {
                    extras.putSerializable("items", warnings);
                    alerts.showCustomDialogWith(10022, "", extras);
                }
            }
        } else {
            alerts.removeAlert(10022);
        }
    }

    /**
     * Any failure while pricing the items is rethrown unchecked, with the original message
     * appended.
     */
    public ArrayList<PedidoItem> loadItens(Pedido pedido) {
        try (final PedidoItemPricing pricing = new PedidoItemPricing()) {
            return new ArrayList<>(pricing.getItensPedido(pedido));
        } catch (Exception e) {
            throw new IonRuntimeException("Erro ao carregar itens do pedido\n\n" + e.getMessage());
        }
    }

    public void loadDadosImportacao(Pedido pedido) {
        try (final PedidoIaBll bll = new PedidoIaBll()) {
            pedido.setDadosImportacao(bll.findDadosImportacao(pedido));
        }
    }

    public void checkAutorizacaoRecusada(final Pedido pedido, final AlertsHandler alerts) {
        if (!pedido.isAutorizacaoDesc()) {
            return;
        }
        try (final PedidoItemPricing pricing = new PedidoItemPricing()) {
            final List<OrderAuthorizationDescItem> findAuthorizationDescItems = pricing.findAuthorizationDescItems(true, pedido.getPedidoID());
            final HashMap<OrderAuthorizationDescItem.StatusAutorizationDesc, Integer> countAuthorizationsByStatus = countAuthorizationsByStatus(findAuthorizationDescItems);
            // The alert is raised only when the number of refused authorizations equals the
            // order's total item count, that is, when every item was refused.
            if (countAuthorizationsByStatus.get(OrderAuthorizationDescItem.StatusAutorizationDesc.RECUSADO).intValue() == pedido.getTotalizadores().getTotalItens()) {
                // Guarded so the same error is not added again on repeated validation passes.
                if (!alerts.containsAlert(9071)) {
                    alerts.addError(9071, "Todos os itens do pedido tiveram sua autoriza\u00e7\u00e3o recusadas.");
                }
            }
        }
    }

    public void loadDadosImportacaoFromString(String dadosImportacao, Pedido pedido) {
        pedido.setDadosImportacao(pedidoDao.parseDadosImportacao(dadosImportacao));
    }

    /**
     * Verificações relacionadas à venda de bonificação. As verificações são
     * efetuadas no processamento de um alerta.
     */
    public void validateBonificacao(final Pedido pedido, final AlertsHandler alerts, final int alert, Pedido.TipoConfeccao tipoConfeccao) {
        // Budgets (ORCAMENTO) are validated only when IONV_PED_VALIDAR_ORCAMENTO is "Y". For
        // non-bonus orders, or when validation is skipped, only the production type is filled in.
        if (pedido.getTipoVenda().isBonificacao() && (tipoConfeccao != Pedido.TipoConfeccao.ORCAMENTO || pedido.getConfiguracoes().IONV_PED_VALIDAR_ORCAMENTO.getValue().equals("Y"))) {
            switch (alert) {
                case 1:
                case 400:
                case 500:

                    // Operator precedence groups this as (branch requires the link AND condVenda
                    // is 5 or 15) OR (the order's custom mask shares any bit with the sale type's
                    // mask). The mask test uses bitwise & against zero.
                    if (pedido.getFilial().getConfiguracoes().IONV_FIL_OBRIGATORIO_VINCULAR_TV5_COM_TV1.getValue() &&
                            (pedido.getTipoVenda().getCondVenda() == 5 || pedido.getTipoVenda().getCondVenda() == 15)
                            || (pedido.getConfiguracoes().IONV_PED_OBRIGATORIO_INFORMAR_TV1_CUSTOMIZADO.getValue() & pedido.getTipoVenda().getMaskTV()) > 0) {
                        // First pass shows the picker, or an error if no eligible sale order
                        // exists. A later pass reads the user's choice from the stored alert.
                        if (!alerts.containsAlert(10001)) {
                            if (findPedidosTv1(pedido, null).isEmpty()) {
                                alerts.addError(10001, "Nenhum pedido de venda localizado para ser atrelado a venda bonifica\u00e7\u00e3o");
                            } else {
                                alerts.showCustomDialog(10001, "Pedido de venda para relacionar com pedido de bonifica\u00e7\u00e3o");
                            }
                        } else {
                            final Message msg = alerts.getAlert(10001);

                            if (msg != null) {
                                // "NENHUM" means the user chose no sale order, so all links to the
                                // sale order are cleared.
                                if (msg.getResponse().getExtras().getOrDefault("NENHUM", Boolean.FALSE).booleanValue() == true) {
                                    pedido.setNumeroTV1(null);
                                    pedido.setPedidoIDTV1(null);
                                    pedido.setCodPlanoPagamentoTV1(null);
                                } else {
                                    pedido.setNumeroTV1((Long) msg.getResponse().getExtras().get("NUMEROTV1"));
                                    pedido.setPedidoIDTV1((String) msg.getResponse().getExtras().get("PEDIDOIDTV1"));

                                    // The sale order's payment plan is copied only when commercial
                                    // rules are replicated from the sale order to the bonus order.
                                    // Otherwise the link is cleared.
                                    if (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_REPLICAR_REGRAS_COMERCIAIS_TV1_BONIFICACAO)) {
                                        pedido.setCodPlanoPagamentoTV1((Integer) msg.getResponse().getExtras().get("CODPLPAGTV1"));
                                    } else {
                                        pedido.setCodPlanoPagamentoTV1(null);
                                    }
                                }
                            }
                        }
                    }
                    break;

                case 200:
                    // The bonus-type choice is offered only for condVenda 5 or 15, and only when
                    // the configuration enables it.
                    if ((pedido.getTipoVenda().getCondVenda() == 5 || pedido.getTipoVenda().getCondVenda() == 15)
                            && pedido.getConfiguracoes().IONV_PED_EXIBIR_ESCOLHA_TIPOBONIFICACAO.getValue()) {
                        if (!alerts.containsAlert(10002)) {
                            alerts.showCustomDialog(10002, "Tipo do pedido de bonifica\u00e7\u00e3o");
                        } else {
                            final Message bonificacao = alerts.getAlert(10002);

                            if (bonificacao != null) {
                                // The chosen type is stored both on the sale type and on the
                                // order. The CFOP type is optional in the dialog result.
                                final TipoBonificacao tipoBonificacao = (TipoBonificacao) bonificacao.getResponse().getExtras().get("TIPOBONIFICACAO");
                                pedido.getTipoVenda().setTipoBonificacao(tipoBonificacao);
                                pedido.setTipoBonificacao(tipoBonificacao.getCodtipobnf());

                                if (bonificacao.getResponse().getExtras().has("TIPOCFOP")) {
                                    final Integer tipoCFOP = (Integer) bonificacao.getResponse().getExtras().get("TIPOCFOP");
                                    pedido.setTipoCFOP(tipoCFOP);
                                }
                            }
                        }
                    }
                    break;

                default:
                    break;
            }
        }
        // Keeps an existing production type; the argument only fills it when it is unset.
        pedido.setTipoConfeccao(pedido.getTipoConfeccao() != null ? pedido.getTipoConfeccao() : tipoConfeccao);
    }

    /**
     * Calcula o saldo do RCA
     */
    public double calcSaldoRca(int codvendedor) {
        // An empty map returns 0.
        final HashMap<String, PedidoSaldoRCAPrev> map = pedidoDao.loadSaldoRcaPrev(codvendedor);
        double result = 0.0d;
        double rca = 0d;

        for (final String numpedido : map.keySet()) {
            final Pedido pedido = carregarPedidoParaExclusao(numpedido);

            final PedidoSaldoRCAPrev p = map.get(numpedido);
            // The checking-account balance is overwritten on each entry, so the value from the
            // last entry visited is added once at the end. The per-order balances are summed.
            rca = p.getSaldoContaCorrente();

            result += calcularSaldo(pedido, p.getPrecoBaseCC(), p.getPrecoBaseCCBonificacao(), p.getPrecoVenda(), p.getPrecoVendaBonificacao(), p.getPrecoVendaSemImpostos(), 0d);
        }

        return rca + result;
    }

    public void defineModoProcessamento(Pedido pedido, AlertsHandler alerts) {
        final String selecionaModoProcessamento = pedido.getConfiguracoes().IONV_PED_SELECIONA_MODO_PROCESSAMENTO.getValue();
        final ModoProcessamento padrao = getModoProcessamento(pedido.getConfiguracoes().IONV_PED_PADRAO_MODO_PROCESSAMENTO.getValue());

        // "N" and unknown values use the configured default mode.
        switch (selecionaModoProcessamento) {
            case "N":
            default:
                pedido.setModoProcessamentoPedido(padrao.getCodigo());
                break;

            case "C":
                try {
                    final List<ModoProcessamento> list = listModosProcessamento();
                    if (list.contains(padrao)) {
                        pedido.setModoProcessamentoPedido(padrao.getCodigo());
                    } else {
                        // When the default mode is not among the available ones, the first listed
                        // mode is used. A listing failure is only logged, leaving the mode
                        // unchanged.
                        pedido.setModoProcessamentoPedido(list.get(0).getCodigo());
                    }
                } catch (IonException e) {
                    ErrorLogger.logException(e);
                }
                break;

            case "Y":
                if (!alerts.containsAlert(10005)) {
                    alerts.showCustomDialog(10005, "Selecione o modo de processamento");
                } else {
                    // The mode is applied only when the user confirmed the dialog.
                    if (alerts.isConfirmed(10005)) {
                        final Message msg = alerts.getAlert(10005);
                        if (msg != null) {
                            pedido.setModoProcessamentoPedido((String) msg.getResponse().getExtras().get("MP"));
                        }
                    }
                }
                break;
        }
    }

    /**
     * Pedidos que podem ser utilizados para ser atrelados a uma bonificação.
     *
     * @param pedido Pedido de bonificação a ser vinculado
     */
    public List<Pedido> findPedidosTv1(final Pedido pedido, final Long numPedido) {
        final FilterSet filters = new FilterSet();
        filters.addFilter(ClienteFilter.CODCLI(pedido.getCliente().getCodcli()));
        // A null order number is sent as 0.
        filters.addFilter(PedidoFilter.NUMPEDIDO(numPedido == null ? 0l : numPedido.longValue()));
        filters.addFilter(PedidoFilter.PEDIDO_ID_TV1(pedido.getPedidoIDTV1()));
        filters.addFilter(PedidoFilter.PEDIDO_ID(pedido.getPedidoID()));
        filters.addFilter(PedidoFilter.CONDVENDA(pedido.getTipoVenda().getCondVenda()));
        filters.addFilter(PedidoFilter.CODVENDEDOR(pedido.getVendedor().getCodvendedor()));
        filters.addFilter(FilialFilter.CODFILIAL(pedido.getFilial().getCodFilial()));
        filters.addFilter(VendedorFilter.CODVENDEDOR(Integer.valueOf(pedido.getVendedor().getCodvendedor())));
        filters.addFilter(PedidoFilter.SOMENTE_PEDIDOS_RCA(pedido.getConfiguracoes().IONV_PED_BNF_ACEITA_SOMENTE_PEDIDOS_RCA.getValue()));
        filters.addFilter(PedidoFilter.SOMENTE_PEDIDOS_DO_DIA(pedido.getConfiguracoes().IONV_PED_BNF_ACEITA_SOMENTE_PEDIDOS_DO_DIA.getValue()));

        filters.addFilter(PedidoFilter.IONV_PED_NUM_DIAS_PEDIDO_BNF(pedido.getConfiguracoes().IONV_PED_NUM_DIAS_PEDIDO_BNF.getValue()));
        // Builds a relative day offset, for example 7 days gives "-7 day".
        filters.addFilter(PedidoFilter.DTMIN_PARA_PEDIDO_BNF(String.format(Locale.getDefault(), "-%d day", pedido.getConfiguracoes().IONV_PED_NUM_DIAS_PEDIDO_BNF.getValue())));

        return pedidoDao.listPedidosBonificacao(pedido, filters);
    }

    public void loadPoliticasIncentivo(Pedido pedido) {
        // Incentive policies apply only to plans with installments by days. Otherwise any
        // previously loaded policies are cleared.
        if (PaymentPlanHelper.isInstallmentByDays(pedido)) {
            try (final PoliticaIncentivoBll bll = new PoliticaIncentivoBll()) {
                pedido.setPoliticasIncentivosDisponiveis(bll.findByPedido(pedido, true));
            } catch (Exception e) {
                throw new IonRuntimeException("Problema ao carregar as politicas de incentivo para esse plano de pagamento.");
            }
        } else {
            pedido.getPoliticasIncentivosDisponiveis().clear();
        }
    }

    /**
     * Localiza os pedidos no período informado.
     *
     * @param dataInicial Data Inicial
     * @param dataFinal   Data Final
     * @return Lista de pedidos do período
     */
    public List<PedidoPeriodo> findPeriodoPedidos(Date dataInicial, Date dataFinal) {
        final FilterSet filters = new FilterSet();
        filters.addFilter(PedidoFilter.DTINICIO(dataInicial));
        filters.addFilter(PedidoFilter.DTFIM(dataFinal));

        return pedidoDao.listPedidosPorStatus(filters);
    }

    public void validateEditable(Pedido pedido, final int origem) {
        // Card-paid orders stay editable only while the pinpad payment has finished and the order
        // is still temporary. The checks run in this order, so the first matching rule supplies
        // the message.
        if (pedido.isPaidByCreditCard() && (!pedido.isPagamentoFinalizadoPinpad() || !pedido.getStatus().equals(Pedido.StatusPedido.TEMPORARIO))) {
            throw new IonRuntimeException("Pedidos pagos com cart\u00e3o de cr\u00e9dito n\u00e3o podem ser editados.");
        }

        if (pedido.isPaidByDigitalWallet()) {
            throw new IonRuntimeException("Pedidos pagos usando um m\u00e9todo de pagamento digital (como Pix por exemplo) n\u00e3o podem ser editados.");
        }

        if (pedido.isPaidByExternalProvider()) {
            throw new IonRuntimeException("Pedidos pagos usando um m\u00e9todo de pagamento de provedor externo n\u00e3o podem ser editados.");
        }

        // Ready-delivery orders can be edited only while they are temporary or blocked for
        // sending.
        if (pedido.getTipoVenda().isProntaEntrega() && pedido.getStatus() != Pedido.StatusPedido.BLOQUEIO_ENVIO && pedido.getStatus() != Pedido.StatusPedido.TEMPORARIO) {
            throw new IonRuntimeException("Pedidos de pronta entrega n\u00e3o podem ser editados.");
        }

        if (!pedido.getStatus().isEdit(Boolean.valueOf(pedido.isOrcamento()).booleanValue())) {
            throw new IonRuntimeException(String.format("Pedidos com status '%s' n\u00e3o podem ser editados.", IonApplication
                    .getInstance().getString(pedido.getStatus().getResDescription())));
        }

        // Origin 100 is the only origin that enforces the sale type's edit permission.
        if (!pedido.getTipoVenda().isPermiteEdicao() && origem == 100) {
            throw new IonRuntimeException(String.format(IonApplication.getInstance().getString(R.string.pedido_nao_permite_edicao), pedido.getTipoVenda().getCondVenda()));
        }
    }

    public void defineTipoEntregaPadrao(final Pedido pedido, final AlertsHandler alerts) {
        // With several delivery types the user must choose one. With exactly one it is applied
        // directly, and with none the default is left unchanged.
        if (pedido.getTipoEntregaDisponiveis().size() > 1) {
            if (!alerts.containsAlert(10017)) {
                alerts.showCustomDialog(10017, "Selecione o tipo de entrega padr\u00e3o");
            } else {
                if (alerts.isConfirmed(10017)) {
                    final Message msg = alerts.getAlert(10017);
                    if (msg != null) {
                        pedido.setTipoEntregaPadrao(TipoEntrega.getTipoEntrega((String) msg.getResponse().getExtras().get("CODIGO")));
                    }
                }
            }
        } else if (pedido.getTipoEntregaDisponiveis().size() == 1) {
            pedido.setTipoEntregaPadrao(pedido.getTipoEntregaDisponiveis().get(0));
        }
    }

    public List<RecoverablePedido> findPedidosRecuperaveis() {
        return pedidoDao.listRecoverablePedidos();
    }

    public void checkProdutosFrete(final Pedido pedido, AlertsHandler alerts) {
        try (final FreteService freteService = new FreteService()) {
            final List<ProdutoInvalidoFrete> invalidProducts = freteService.loadInvalidProducts(pedido);

            if (!alerts.containsAlert(9080) && !invalidProducts.isEmpty()) {
                final StringBuilder itens = new StringBuilder();

                for (final ProdutoInvalidoFrete item : invalidProducts) {
                    itens.append(String.format(Locale.getDefault(), "C\u00f3d.: %d - %s%n", item.getCodprod(), TextUtils.isEmpty(item.getDescricao()) ? "Descri\u00e7\u00e3o n\u00e3o informada" : item.getDescricao()));
                }

                alerts.addError(9080, String.format("Existem produtos no pedido que n\u00e3o podem ser enviados com o frete selecionado:%n%s", itens));
            }
        }
    }

    public void defineIonIA(Pedido pedido) {
        if (!RecommendationManager.isActive()) {
            return;
        }

        if (GlobalConfig.getInstance().getValue(GlobalConfig.ION_IA_MODO_SISTEMA_RECOMENDACAO).equals("A")) {
            // In mode "A" each order has about a 50% chance of having recommendations enabled. In
            // any other mode they are always enabled.
            pedido.setIonIAEnabled((RandomUtils.nextFloat(0f, 1f) < 0.5f) ? true: false);  // gera número entre 0 e 1 e testa por metade
        } else {
            pedido.setIonIAEnabled(true);
        }
    }

    public List<TipoEntrega> findTiposEntrega(final Pedido pedido) {
        final FilterSet filters = new FilterSet();
        filters.addFilter(PedidoFilter.PEDIDO_ID(pedido.getPedidoID()));
        return pedidoDao.listTipoEntregas(filters);
    }

    /**
     * Resolve o tipo de confecção do pedido de acordo com as configurações do pedido
     *
     * @param pedido O pedido em análise
     * @param options As opções de salvamento escolhidas pelo usuário. Pode ser nulo.
     * @throws IonException Em caso de nenhum tipo de confecção estiver habilitado
     */
    public void resolveTipoConfeccao(Pedido pedido, PedidoSaveOptions options) throws IonException {
        // The PE and OR codes in this list decide which confection types are offered; entries are
        // removed from it below.
        List<String> tipoPedido = ConfigAttributesBase.getConfigurationList(pedido.getConfiguracoes().IONV_PED_TIPOS_PEDIDOS_DISPONIVEIS);

        // Removals run before the branch test, so a blocked client, a broker branch that may not
        // save quotes, or a ready-delivery sale can leave the list empty and reach the exception
        // below.
        if (isPedidoBloqueadoParaCliente(pedido))
            tipoPedido.remove("PE");

        if (pedido.getFilial().getConfiguracoes().IONV_FIL_BROKER.getValue() && !pedido.getFilial().getConfiguracoes().IONV_FIL_BROKER_PERMITE_SALVAR_ORCAMENTO.getValue())
            tipoPedido.remove("OR");


        if (pedido.getTipoVenda().isProntaEntrega())
            tipoPedido.remove("OR");

        // Both types are offered only while the order is new or still a quote; an order already
        // set to PEDIDO falls through to the single-type branches, so it is never turned back into
        // a quote.
        if (tipoPedido.contains("PE") && tipoPedido.contains("OR") &&
                (pedido.getTipoConfeccao() == null || Pedido.TipoConfeccao.ORCAMENTO.equals(pedido.getTipoConfeccao()))) {
            // Without save options the user has not chosen yet, so only the save options become
            // AMBOS and the confection type is left as it was, possibly null.
            if (options == null) {
                pedido.setOpcoesSalvar(PedidoManagerBase.TipoOrigem.AMBOS);
                return;
            }

            // A confection type other than ORCAMENTO or PEDIDO matches no case and leaves the
            // order unchanged.
            switch (options.getTipoConfeccao()) {
                case ORCAMENTO:
                    pedido.setTipoConfeccao(Pedido.TipoConfeccao.ORCAMENTO);
                    pedido.setOpcoesSalvar(PedidoManagerBase.TipoOrigem.AMBOS);
                    break;
                case PEDIDO:
                    pedido.setTipoConfeccao(Pedido.TipoConfeccao.PEDIDO);
                    pedido.setOpcoesSalvar(PedidoManagerBase.TipoOrigem.PEDIDO);
                    break;
            }
        } else if (tipoPedido.contains("PE")) {
            pedido.setTipoConfeccao(Pedido.TipoConfeccao.PEDIDO);
            pedido.setOpcoesSalvar(PedidoManagerBase.TipoOrigem.PEDIDO);
        } else if (tipoPedido.contains("OR")) {
            pedido.setTipoConfeccao(Pedido.TipoConfeccao.ORCAMENTO);
            pedido.setOpcoesSalvar(PedidoManagerBase.TipoOrigem.ORCAMENTO);
        } else {
            throw new IonException("Nenhum tipo de confecção de pedido está habilitado para uso");
        }
    }

    /**
     * Sets the freight value from the totals or from the client's freight parameter; when neither
     * condition holds, the freight already on the order is kept.
     */
    public void applyFrete(Pedido pedido) {
        //Preenche o valor do frete
        //verificando se para o cliente esta definido o parametro de frete
        if (pedido.getTotalizadores().getVlFrete() != null && (pedido.getConfiguracoes().IONV_PED_UTILIZAR_FRETE_NEGOCIADO.getValue() || pedido.getConfiguracoes().IONV_UTILIZAR_FRETE_TABELADO.getValue())) {
            pedido.setVlFrete(pedido.getTotalizadores().getVlFrete());
        } else if (pedido.getConfiguracoes().IONV_PED_ACEITA_INCLUIR_DESPESAS_RODAPE_VENDA.getValue()
                && !pedido.getConfiguracoes().IONV_UTILIZAR_FRETE_TABELADO.getValue()
                && !pedido.getConfiguracoes().IONV_PEDIDO_TOTAIS_RODAPE.containsOption(1)
                && pedido.getFilial().getConfiguracoes().IONV_FIL_TIPO_CALCULO_FRETE_VENDA.getValue().equals("C")
                && pedido.getCliente().getParamFrete() != null
                && pedido.getCliente().getParamFrete().getVlfrete() != null) {
            pedido.setVlFrete(pedido.getCliente().getParamFrete().getVlfrete());
        }
    }

    /**
     * Returns the delivery types that appear in both lists; when no type requires naming the
     * client, the result is empty.
     */
    public List<TipoEntrega> getTiposEntregaDisponiveis(Pedido pedido) {
        List<TipoEntrega> tiposEntregaDisponiveis = new ArrayList<>();

        try (TipoEntregaBll bll = new TipoEntregaBll()) {
            List<TipoEntrega> obrigacaoInformarCliente = bll.getTiposEntregaObrigaInformarCliente(pedido);

            //Se não existe nenhum na lista de pode e não pode, aí não tem restrição
            if (!obrigacaoInformarCliente.isEmpty()) {
                List<TipoEntrega> tiposEntrega = findTiposEntrega(pedido);
                for (TipoEntrega tipoEntrega : tiposEntrega) {
                    if (obrigacaoInformarCliente.contains(tipoEntrega))
                        tiposEntregaDisponiveis.add(tipoEntrega);
                }
            }
        }

        return tiposEntregaDisponiveis;
    }

    public void validarPedido(Pedido pedido, AlertsHandler alerts, PedidoSaveOptions options) {
        // Quotes are skipped only when the configuration is exactly "NV"; orders are always
        // validated.
        if (options.getTipoConfeccao() == Pedido.TipoConfeccao.ORCAMENTO && pedido.getConfiguracoes().IONV_PED_VALIDAR_ORCAMENTO.getValue().equals("NV")) {
            return;
        }

        if (!BusinessHours.isPast(pedido.getDataAbertura())) {
            final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
            alerts.addError(9020, String.format(IonApplication.getInstance().getString(R.string.sistema_data_hora_inferior_pedido), sdf.format(pedido.getDataAbertura())));
        }

        try (RestricaoVendaBll restricaoBll = new RestricaoVendaBll()) {
            List<RestricaoVenda> restricoes = restricaoBll.listRestricoes(pedido, null, true, false);
            // Restrictions are reported only if the date check did not already add alert 9020,
            // because both problems share that code.
            if (!alerts.containsAlert(9020) && !restricoes.isEmpty()) {
                String restricoesMessage = "";

                // Each restriction becomes one CRLF-terminated line with its code and its reason,
                // or a fixed text when the reason is empty.
                for (RestricaoVenda restricao : restricoes)
                    restricoesMessage += String.format(Locale.getDefault(), "Cód.: %d - %s\r\n", restricao.getCodrestricao(), (TextUtils.isEmpty(restricao.getMotivo()) ? "Motivo não informado" : restricao.getMotivo()));

                alerts.addError(9020, String.format("Existem uma ou mais restrições de venda impedindo o pedido de ser salvo:\r\n%s", restricoesMessage));
            }
        }
    }

    /**
     * The order date falls back to the current date, so price suggestions can be built for an
     * order that has no date yet.
     */
    public void loadPrecoFilters(Pedido pedido) {
        FilterSet filterSet = new FilterSet();
        filterSet.addFilter(FilialFilter.CODFILIAL(pedido.getFilial().getCodFilial()));
        filterSet.addFilter(VendedorFilter.CODVENDEDOR(pedido.getVendedor().getCodvendedor()));
        filterSet.addFilter(SupervisorFilter.CODSUPERVISOR(pedido.getVendedor().getCodsupervisor()));
        filterSet.addFilter(ClienteFilter.CODRAMOATIV(pedido.getCliente().getRamoAtividade().getCodramoativ()));
        filterSet.addFilter(TabPrecoFilter.NUMREGIAO(pedido.getNumRegiaoPreco()));
        filterSet.addFilter(ClienteFilter.CODPRACA(pedido.getCliente().getCodpraca()));
        filterSet.addFilter(ClienteFilter.CODCIDADE(pedido.getCliente().getCodcidade()));
        filterSet.addFilter(ClienteEnderecoFilter.ESTADO(pedido.getCliente().getUFEnderecoEntrega()));
        filterSet.addFilter(ClienteFilter.CODREDE(pedido.getCliente().getCodrede()));
        filterSet.addFilter(ClienteFilter.CODCLI(pedido.getCliente().getCodcli()));
        filterSet.addFilter(PedidoFilter.DATA(pedido.getData() != null ? pedido.getData() : new Date()));
        filterSet.addFilter(PedidoFilter.PEDIDO_ID(pedido.getPedidoID()));
        filterSet.addFilter(PedidoFilter.CONDVENDA(pedido.getTipoVenda().getCondVenda()));
        pedidoDao.buildSugestoesTable(pedido,filterSet);
    }

    public List<PedidoDevolucaoItem> listPedidoDevolucaoItens(long numeroDevolucao, String search) {
        return pedidoDao.listDevolucaoItens(numeroDevolucao, search);
    }

    public void validarPedidoSugerido(Pedido pedido, AlertsHandler alerts) {
        if (pedido.isPagamentoFinalizadoPinpad())
            return;

        // If the feature is off, or alert 10012 is already present, the alert is removed and the
        // check ends, so calling this twice in a row clears a suggestion alert.
        if (!GlobalConfig.getInstance().getValue(GlobalConfig.IONV_HABILITA_PEDIDO_SUGERIDO) || alerts.containsAlert(10012)) {
            alerts.removeAlert(10012);
            return;
        }

        List<PedidoSugestao> sugestoes;
        try (PedidoItemPricing sugestaoBll = new PedidoItemPricing()) {
            sugestoes = sugestaoBll.listarSugestoes();
        } catch (Exception ex) {
            Logger.debug("PedidosBLL", ex.getMessage(), ex.getCause());
            return;
        }

        if (sugestoes.isEmpty())
            return;

        ArrayList<PedidoSugestao> erros = new ArrayList<>();
        ArrayList<PedidoSugestao> avisos = new ArrayList<>();
        for (PedidoSugestao sugestao : sugestoes) {
            if (sugestao.isWarning())
                avisos.add(sugestao);
            else if (sugestao.isError())
                erros.add(sugestao);
        }

        // Erros têm prioridade sobre avisos
        Extras extras = new Extras();
        // Only one alert 10012 is added; when there are errors, the warnings are left out of it.
        if (!erros.isEmpty()) {
            extras.putSerializable("items", erros);
            alerts.showCustomDialogWith(10012, "", extras);
        } else if (!avisos.isEmpty()) {
            extras.putSerializable("items", avisos);
            alerts.showCustomDialogWith(10012, "", extras);
        }
    }

    public List<PedidoDevolucao> listPedidoDevolucoes(Date sDate, Date eDate, String search, boolean somenteVendedor, int codCli) {
        return pedidoDao.listDevolucoes(sDate, eDate, search, somenteVendedor, codCli);
    }

    public void validarTempoAtendimento(Pedido pedido, AlertsHandler alerts) {
        Validate.notNull(pedido, "O pedido não pode ser nulo");
        Validate.notNull(pedido.getCliente(), "O cliente do pedido não pode ser nulo");

        // Like the suggestion check, an existing 9054 or 9010 alert is cleared here instead of
        // being checked again, so a second call lets the order through.
        if (!pedido.getConfiguracoes().IONV_PED_VALIDAR_TEMPO_MINIMO_ATENDIMENTO_CLIENTE.getValue() || alerts.containsAlert(9054) || alerts.containsAlert(9010)) {
            alerts.removeAlert(9054);
            alerts.removeAlert(9010);
            return;
        }

        Integer[] tempoAtendimento = ClienteUtil.getTempoAtendimento(pedido.getCliente());

        // Index 0 holds the minimum minutes and index 1 the ideal minutes; either can be null, and
        // the check is skipped only when both are.
        Integer minutosMinimos = tempoAtendimento[0];
        Integer minutosIdeal = tempoAtendimento[1];


        if (minutosMinimos == null && minutosIdeal == null)
            return;

        if (pedido.getTipoVenda().isTroca() || pedido.getTipoVenda().isBonificacao())
            return;

        // An order this client already has on the order's date ends the check with no alert.
        if (hasPedidoMesmoDiaCliente(pedido.getCliente().getCodcli(), pedido.getData(), false))
            return;

        int minutosAtendimento = Minutes.minutesBetween(LocalDateTime.fromDateFields(pedido.getData()), LocalDateTime.now()).getMinutes();

        // Falling below the minimum is an error and takes precedence; the ideal time is checked
        // only when the minimum is met or unset, and only gives a warning.
        if (minutosMinimos != null && minutosAtendimento < minutosMinimos) {
            alerts.addError(9054, "Detectamos que o tempo de atendimento a esse cliente é inferior ao tempo de atendimento mínimo estabelecido. Que tal oferecer mais alguns itens e incrementar sua venda?");
        } else if (minutosIdeal != null && minutosAtendimento < minutosIdeal) {
            alerts.addWarning(9010, "O tempo gasto no atendimento desse cliente foi menor que o tempo considerado ideal. Que tal aproveitar esse tempo e explorar mais oportunidade de venda?");
        }
    }

    /**
     * Every total starts at 0.0 so the sums below never add to null; a null list gives all zeros.
     */
    public PedidoTotalizadores somarTotalizadores(List<Pedido> pedidos){
        PedidoTotalizadores totalizadores = new PedidoTotalizadores(null);
        totalizadores.setPrecoVenda(0.0);
        totalizadores.setPrecoTabela(0.0);
        totalizadores.setValorComissao(0.0);
        totalizadores.setValorST(0.0);
        totalizadores.setValorIPI(0.0);
        totalizadores.setValorFECP(0.0);
        totalizadores.setValorIBS(0.0);
        totalizadores.setValorCBS(0.0);
        totalizadores.setCustoFinanceiro(0.0);
        totalizadores.setPesoTotal(0.0);
        totalizadores.setPesoLiquidoTotal(0.0);
        totalizadores.setVolume(0.0);
        totalizadores.setVolumes(0.0);
        totalizadores.setTotalItens(0);
        totalizadores.setPrecoSemImpostos(0.0);

        final boolean considerarBonificacao = UiConfig.getInstance().getValue(UiConfig.IONV_CONSIDERAR_BONIFICACAO_TOTAL_PEDIDOS);
        if (pedidos != null) {
            for (Pedido pedido : pedidos) {
                // Bonus orders are left out unless the UI configuration says to count them.
                if ((pedido.getTipoVenda().isBonificacao()) && (!considerarBonificacao))
                    continue;
                // A failure in one order is ignored, and the fields already added for that order
                // stay in the sum. For example, if its totals object is null, nothing from it is
                // counted.
                try {
                    totalizadores.setPrecoVenda(totalizadores.getPrecoVenda() +  (pedido.getTotalizadores().getPrecoVenda() == null ? 0 :pedido.getTotalizadores().getPrecoVenda()));
                    totalizadores.setPrecoTabela(totalizadores.getPrecoTabela() + (pedido.getTotalizadores().getPrecoTabela() == null ? 0 : pedido.getTotalizadores().getPrecoTabela()));
                    totalizadores.setValorComissao(totalizadores.getValorComissao() + (pedido.getTotalizadores().getValorComissao() == null ? 0 : pedido.getTotalizadores().getValorComissao()));
                    totalizadores.setValorST(totalizadores.getValorST() + (pedido.getTotalizadores().getValorST() == null ? 0 : pedido.getTotalizadores().getValorST()));
                    totalizadores.setValorIPI(totalizadores.getValorIPI() + (pedido.getTotalizadores().getValorIPI() == null ? 0 : pedido.getTotalizadores().getValorIPI()));
                    totalizadores.setValorFECP(totalizadores.getValorFECP() + (pedido.getTotalizadores().getValorFECP() == null ? 0 : pedido.getTotalizadores().getValorFECP()));
                    totalizadores.setValorIBS(totalizadores.getValorIBS() + (pedido.getTotalizadores().getValorIBS() == null ? 0 : pedido.getTotalizadores().getValorIBS()));
                    totalizadores.setValorCBS(totalizadores.getValorCBS() + (pedido.getTotalizadores().getValorCBS() == null ? 0 : pedido.getTotalizadores().getValorCBS()));
                    totalizadores.setCustoFinanceiro(totalizadores.getCustoFinanceiro() + (pedido.getTotalizadores().getCustoFinanceiro() == null ? 0 : pedido.getTotalizadores().getCustoFinanceiro()));
                    totalizadores.setPesoTotal(totalizadores.getPesoTotal() + (pedido.getTotalizadores().getPesoTotal() == null ? 0 : pedido.getTotalizadores().getPesoTotal()));
                    totalizadores.setPesoLiquidoTotal(totalizadores.getPesoLiquidoTotal() + (pedido.getTotalizadores().getPesoLiquidoTotal() == null ? 0 :pedido.getTotalizadores().getPesoLiquidoTotal()));
                    totalizadores.setVolume(totalizadores.getVolume() + (pedido.getTotalizadores().getVolume() == null ? 0 : pedido.getTotalizadores().getVolume()));
                    totalizadores.setVolumes(totalizadores.getVolumes() + (pedido.getTotalizadores().getVolumes() == null ? 0 : pedido.getTotalizadores().getVolumes()));
                    // Unlike the other fields, this one is added without a null check, so a null
                    // item count ends the summing for that order at this point.
                    totalizadores.setTotalItens(totalizadores.getTotalItens() + pedido.getTotalizadores().getTotalItens());
                    totalizadores.setPrecoSemImpostos(totalizadores.getPrecoSemImpostos() + (pedido.getTotalizadores().getPrecoSemImpostos() == null ? 0 : pedido.getTotalizadores().getPrecoSemImpostos()));
                }
                catch(Exception ignored){}
            }
        }

        return totalizadores;
    }

    public List<ModoProcessamento> listModosProcessamento() throws IonException {
        List<ModoProcessamento> modos;

        // In home center mode, only mode "T" is offered, and the service and configuration are not
        // consulted.
        if (HomeCenterUtils.isHomeCenterEnabled()) {
            modos = new ArrayList<>();
            modos.add(getModoProcessamento("T"));
        } else {
            try (ModoProcessamentoService modoProcessamentoService = new ModoProcessamentoService()) {
                modos = modoProcessamentoService.listModosProcessamento();

                // The configuration is used only when the service returns no modes; modes are
                // added in the order T, R, F, W, whatever order the configuration lists them in.
                if (modos.isEmpty()) {
                    List<String> conf = ConfigAttributesBase.getConfigurationList(ConfigurationManager
                            .getInstance().getPedidoConfigurations().IONV_PED_MODOS_PROCESSAMENTO);

                    if (conf.isEmpty())
                        throw new IonException("Nenhum modo de processamento foi habilitado!");

                    if (conf.contains("T"))
                        modos.add(getModoProcessamento("T"));
                    if (conf.contains("R"))
                        modos.add(getModoProcessamento("R"));
                    if (conf.contains("F"))
                        modos.add(getModoProcessamento("F"));
                    if (conf.contains("W"))
                        modos.add(getModoProcessamento("W"));
                }
            } catch (Exception ex) {
                throw new IonException("Erro ao carregar modos de processamento. " + ex.getMessage());
            }
        }

        return modos;
    }

    public void setBeneficioPromocional(Pedido.BeneficioPromocional selected, Pedido pedido) {
        pedido.setBeneficioPromocional(selected);
    }

    public void enviarCopiaEmail(Pedido pedido) {
        // The client's main email comes first; the NF-e email is used only when the main one is
        // empty, and only the first address is the recipient.
        if (!pedido.getCliente().hasAnyEmail())
            throw new IonRuntimeException("O cliente desse pedido não possui emails válidos para o envio");

        List<String> emailsDestinatario = new ArrayList<>();
        if (!TextUtils.isEmpty(pedido.getCliente().getEmail()))
            emailsDestinatario.add(pedido.getCliente().getEmail());

        if (emailsDestinatario.isEmpty() && !TextUtils.isEmpty(pedido.getCliente().getEmailnfe()))
            emailsDestinatario.add(pedido.getCliente().getEmailnfe());


        PedidoEmail pedidoEmail = new PedidoEmail();
        pedidoEmail.setNomeRemetente(SessionManager.getInstance().getCurrentUser().getUserName());
        pedidoEmail.setRetemente(SessionManager.getInstance().getCurrentUser().getEmail());
        pedidoEmail.setDestinatario(emailsDestinatario.get(0));

        // If exporting the order fails, the error is logged and the email is still sent without
        // the order.
        try {
            pedidoEmail.setOrder(toExportOrder(new Holder<>(pedido), true));
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }

        String tipo = pedido.getTipoConfeccao() == Pedido.TipoConfeccao.ORCAMENTO ? "orçamento" : "pedido";

        pedidoEmail.setAssunto(String.format(Locale.getDefault(),
                "%s - Cópia do %s %d",
                SessionManager.getInstance().getCurrentUser().getUserName(),
                tipo,
                pedido.getNumero()));

        // The user name is placed inside a bold tag that the format string opens and the argument
        // closes, followed by the company name.
        pedidoEmail.setMensagem(String.format(Locale.getDefault(),
                "Segue a cópia do %s, como solicitado. </br></br>Atenciosamente,</br>%s<b>",
                tipo,
                SessionManager.getInstance().getCurrentUser().getUserName() + "</b></br>" + TokenManager.getInstance().getCurrentCompany().getCompanyName()));

        pedidoEmail.setNumero(pedido.getNumero());
        pedidoEmail.setNumeroERP(pedido.getNumeroERP());
        pedidoEmail.setPedidoID(pedido.getPedidoID());
        pedidoEmail.setCodigoCliente(pedido.getCliente().getCodcli());
        // The additional attachment list is set to exactly one id, 2.
        pedidoEmail.setAdditionalAttachmentsIds(new ArrayList<Integer>());
        pedidoEmail.getAdditionalAttachmentsIds().add(2);
        OrderUtils.submitOrderEmail(pedidoEmail);
    }

    public Pedido getPedidoAtual() {
        return pedidoDao.loadNextPendingPedido();
    }

    public void setSolicitacaoPedidoHeader(SolicitacaoPedidoHeader solicitacaoPedidoHeader, Pedido pedido) {
        pedido.setSolicitacaoPedidoHeader(solicitacaoPedidoHeader);
    }

    /**
     * Returns null when no serialized order exists for the id; otherwise it loads totals, the last
     * review, the review data and the status.
     */
    public Pedido carregarPedidoParaExclusao(String pedidoID) {
        Pedido ret = pedidoDao.loadPedidoSerialized(pedidoID);
        if (ret != null) {
            logPedido("Pedio encontrado para exclusão");
            pedidoDao.loadTotalizadores(ret, false);

            try (CriticaService criticaService = new CriticaService()) {
                ret.setUltimaCritica(criticaService.findCriticaByParent(Critica.CriticaTipo.PEDIDO, ret.getPedidoID()));
                String[] dadosCritica = criticaService.getCriticaCodes(Critica.CriticaTipo.PEDIDO, ret.getPedidoID());
                // The review data is read by position: 0 is the DANFE data, 1 the boleto data and
                // 2 the extra review data.
                if (dadosCritica != null) {
                    ret.setDadosDanfe(dadosCritica[0]);
                    ret.setDadosBoleto(dadosCritica[1]);
                    ret.setDadosExtraCritica(dadosCritica[2]);
                }
            }

            pedidoDao.loadStatusPedido(ret);
        }

        return ret;
    }

	public void recalcularTotalizadores(final Pedido pedido) {

		final FilterSet filter = new FilterSet();
		filter.addFilter(PedidoFilter.PEDIDO_ID(pedido.getPedidoID()));
		filter.addFilter(PedidoFilter.UTILIZA_PLPAG_MEDICAMENTO(PaymentPlanHelper.isPaymentPlanMode(pedido)));
		filter.addFilter(PedidoFilter.NUMERO_CASAS_DECIMAIS_TOTALIZAR_ITEM(GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_NUMERO_CASAS_DECIMAIS_TOTALIZAR_ITEM)));
		filter.addFilter(PedidoFilter.MODO_TOTALIZAR_PEDIDO(GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_MODO_ARRENDODAMENTO_TOTALIZAR_PEDIDO)));
		final HashMap<String, Double> map = pedidoDao.updateTotalizadores(filter);

		pedido.getTotalizadores().setPrecoVenda(map.get("PVENDA"));
		pedido.getTotalizadores().setPrecoVendaBnf(map.get("PVENDABNF"));
		pedido.getTotalizadores().setPrecoTabela(map.get("PTABELA"));
		pedido.getTotalizadores().setPrecoSemImpostos(map.get("PVENDASEMIMPOSTOS"));
		pedido.getTotalizadores().setPrecoVendaBaseIncentivo(map.get("PVENDABASEINCENTIVO"));
		pedido.getTotalizadores().setPrecoBaseContaCorrente(map.get("PBASECC"));
		pedido.getTotalizadores().setPrecoBaseContaCorrenteBnf(map.get("PBASECCBNF"));
		pedido.getTotalizadores().setValorComissao(map.get("VLCOMISSAO"));
		pedido.getTotalizadores().setValorST(map.get("VLST"));
		pedido.getTotalizadores().setValorIPI(map.get("VLIPI"));
		pedido.getTotalizadores().setValorFECP(map.get("VLFECP"));
		pedido.getTotalizadores().setValorIBS(map.get("VLIBS"));
		pedido.getTotalizadores().setValorCBS(map.get("VLCBS"));
		pedido.getTotalizadores().setCustoReal(map.get("CUSTOREAL"));
		pedido.getTotalizadores().setCustoFinanceiro(map.get("CUSTOFIN"));
		pedido.getTotalizadores().setCustoFinanceiroBnf(map.get("CUSTOFINBNF"));
		pedido.getTotalizadores().setCustoContabil(map.get("CUSTOCONT"));
		pedido.getTotalizadores().setCustoArmazenagem(map.get("CUSTOREP"));
		pedido.getTotalizadores().setPesoTotal(map.get("PESO"));
		pedido.getTotalizadores().setPesoLiquidoTotal(map.get("PESOLIQ"));
		pedido.getTotalizadores().setVolumes(map.get("VOLUMES"));
		pedido.getTotalizadores().setVolume(map.get("VOLUME"));
		// Count totals are unboxed with intValue(), so the map from updateTotalizadores must hold
		// every count key or this throws a NullPointerException. The double totals above are
		// stored as returned and may be null.
		pedido.getTotalizadores().setTotalItens(map.get("TOTALITENS").intValue());
		pedido.getTotalizadores().setTotalItensPlPagEtico(map.get("TOTALITENSPLPAGETICO").intValue());
		pedido.getTotalizadores().setTotalItensPlPagGenerico(map.get("TOTALITENSPLPAGGENERICO").intValue());
		pedido.getTotalizadores().setTotalVlItensPlPagEtico(map.get("TOTALVLITENSPLPAGETICO"));
		pedido.getTotalizadores().setTotalVlItensPlPagGenerico(map.get("TOTALVLITENSPLPAGGENERICO"));
		pedido.getTotalizadores().setTotalItensBnf(map.get("TOTALITENSBNF").intValue());
		// Account balances and freight start from zero on every recalculation and are filled in
		// below only when the matching setting is on, so a setting that was switched off leaves no
		// stale value behind.
		pedido.getTotalizadores().setSaldoCCPedido(0D);
		pedido.getTotalizadores().setSaldoCCPedidoFornecedor(null);
		pedido.getTotalizadores().setTotalItensTroca(map.get("TOTALITENSTROCA").intValue());
		pedido.getTotalizadores().setSaldoCCUtilizado(map.get("SALDOCCUTILIZADO"));
		pedido.getTotalizadores().setSaldoCCDebitoSupervisorItem(map.get("SALDOCCUTILIZADO_SUPERVISOR"));
		pedido.getTotalizadores().setLucratividade(map.get("LUCRATIVIDADE"));
		pedido.getTotalizadores().setVlFrete(0d);
		pedido.getTotalizadores().setValorRepasse(map.get("VLREPASSE"));
		pedido.getTotalizadores().setVlOutrosValores(0d);
		pedido.getTotalizadores().setValorVendaFracionada(map.get("VLVENDAFRACIONADA"));

		// The order balance is computed only when both the order setting and the branch setting
		// allow the rep current account. It reads the totals just loaded, so it must run after the
		// assignments above.
		if (pedido.getConfiguracoes().IONV_PED_USA_CONTA_CORRENTE_RCA.getValue() && pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_CONTA_CORRENTE.getValue()) {
			final Double saldo = calcularSaldo(pedido,
					pedido.getTotalizadores().getPrecoBaseContaCorrente(),
					pedido.getTotalizadores().getPrecoBaseContaCorrenteBnf(),
					pedido.getTotalizadores().getPrecoVenda(),
					pedido.getTotalizadores().getPrecoVendaBnf(),
					pedido.getTotalizadores().getPrecoSemImpostos(),
					pedido.getTotalizadores().getPrecoVendaBaseIncentivo());

			pedido.getTotalizadores().setSaldoCCPedido(saldo);
		}

		//Primeiro tratar caso frete negociado esteja ativado
		if (pedido.getConfiguracoes().IONV_PED_UTILIZAR_FRETE_NEGOCIADO.getValue()
				&& pedido.getFreteNegociacao() != null && pedido.getTotalizadores().getPrecoVenda() > 0) {

			//Calcular os itens sem estoque
			computeItensSemEstoque(pedido);

			//Percetual de frete do frete negociado
			final double percfrete = pedido.getFreteNegociacao().getPercfrete();
			//Maior valor entre o valor de venda (sem itens sem estoque) e o valor mínimo de pedido, aplicando o percentual
			final double pVendaOuMinimoPedido = Math.max(pedido.getTotalizadores().getPrecoVenda() - pedido.getValorTotalItensSemEstoque(), pedido.getFreteNegociacao().getVlminimopedido()) * percfrete;

			//Frete agregado pelo peso, desconsiderando o peso dos itens sem estoque
			final double pesoTotal = pedido.getTotalizadores().getPesoTotal();
			final double valorAgregadoPorPeso = pedido.getFreteNegociacao().getVlagregadopeso();
			// Weight of items without stock is taken out first, so only items that will actually
			// ship add weight-based freight.
			final double pesoAgregado = (pesoTotal - pedido.getPesoTotalItensSemestoque()) * valorAgregadoPorPeso * percfrete;

			//O frete é o maior entre (pesoAgregado e pVendaOuMinimoPedido) menos o (preço de venda sem itens sem estoque)*percentual de frete, nunca negativo
			double valorEntreFrete = Math.max(pesoAgregado, pVendaOuMinimoPedido) - ((pedido.getTotalizadores().getPrecoVenda() - pedido.getValorTotalItensSemEstoque()) * percfrete);

			pedido.getTotalizadores().setVlFrete(Math.max(0, valorEntreFrete));

		} else if (OrderUtils.includesFreightExpenses(pedido)) {
			//Caso não seja negociado simplesmente é pegado o valor do frete do pedido
			pedido.getTotalizadores().setVlFrete(pedido.getVlFrete());
		} else if (pedido.getConfiguracoes().IONV_UTILIZAR_FRETE_TABELADO.getValue()) {
			// Tabled freight is a percentage of the sale price, such as 1000 * 0.05 = 50. This
			// branch runs only when negotiated freight did not apply and the order does not
			// include freight expenses.
			pedido.getTotalizadores().setVlFrete(pedido.getTotalizadores().getPrecoVenda() * pedido.getFreteTipo().getpercacrescimo());
		}

		// A null or zero "other values" on the client keeps the 0 set earlier.
		if (pedido.getCliente().getParamsComl() != null && !NumberUtils2.isNullOrZero(pedido.getCliente().getParamsComl().getVlOutrosValores())) {
			pedido.getTotalizadores().setVlOutrosValores(pedido.getCliente().getParamsComl().getVlOutrosValores());
		}
		if (pedido.getConfiguracoes().IONV_PED_USA_CONTA_CORRENTE_RCA_FORNECEDOR.getValue()) {
			final SparseArray<PedidoSaldoFornec> listCodNumTrib = new SparseArray<>();
			final HashMap<Integer, PedidoSaldoFornec> map2 = pedidoDao.loadSaldoFornecedores(pedido.getPedidoID());
			for (final Integer codNumTrib : map2.keySet()) {
				final PedidoSaldoFornec entity = map2.get(codNumTrib);
				// Supplier balances use the sale price both as the sale value and as the price
				// without taxes, with a zero incentive base. The results are keyed by the same tax
				// code as the map they come from.
				final Double saldo = calcularSaldo(pedido,
						entity.getPrecoBaseCC(), entity.getPrecoBaseCCBonificacao(),
						entity.getPrecoVenda(), entity.getPrecoVendaBonificacao(),
						entity.getPrecoVenda(), 0d);
				entity.setSaldoContaCorrente(saldo);
				listCodNumTrib.put(codNumTrib, entity);
			}
			pedido.getTotalizadores().setSaldoCCPedidoFornecedor(listCodNumTrib);
		}

		// Investment consolidation runs last so that it sees the final totals.
		if (pedido.getGestaoInvestimentos() != null)
			pedido.getGestaoInvestimentos().consolidaInvestimento();

	}

	public Pedido getPedidoParaEdicao(final AlertsHandler alerts, final String pedidoId) {

		final Pedido pedido = pedidoDao.loadPedido(pedidoId);

		if (OfferManager.getInstance().isModuleEnabled()) {
			try (final OfertaBll2 ofertaBll = new OfertaBll2()) {
				ofertaBll.removerPedido(pedidoId);
			}
		}

		if (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_TV5_BLOQUEIA_EDICAO_TV1)) {
			final List<Long> numeroBnf = pedidoDao.listBonificacaoTv5Numeros(pedido);
			// If the caller already has alert 9050, the check is skipped so the same warning is
			// not raised twice. With no alert handler the condition is thrown as an exception, and
			// with one it is recorded and loading goes on.
			if (!numeroBnf.isEmpty() && (alerts == null || !alerts.containsAlert(9050))) {
				final String lista = joinIds(numeroBnf);
				final String message = String.format(IonApplication.getInstance().getString(R.string.pedido_tv5_bloqueia_edicao_tv1), lista);
				if (alerts == null) {
					throw new IonRuntimeException(message);
				}
				alerts.addError(9050, message);
			}
		}

		final LocalDate agora = DateTime.now().toLocalDate();
		final LocalDate dataPedido = new LocalDate(pedido.getData());
		final Integer diasEntrePedidoEAtual = Days.daysBetween(dataPedido, agora).getDays();
		final int diasMax = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_DIAS_PARA_BLOQUEAR_EDICAO_DE_PEDIDO);
		// A diasMax of zero or less turns the age limit off. The order date is counted in whole
		// days up to now, and alert 9070 follows the same rule as 9050: throw when there are no
		// alerts, otherwise record it.
		if (diasMax > 0 && diasEntrePedidoEAtual.intValue() > diasMax && (alerts == null || !alerts.containsAlert(9070))) {
			final String msgErro = String.format(IonApplication.getInstance().getString(R.string.pedido_edicao_bloqueada_por_data),
					diasMax);
			if (alerts == null)
				throw new IonRuntimeException(msgErro);
			alerts.addError(9070, msgErro);
		}

		// Totals are loaded last, after the checks, so the returned order carries current totals
		// even when errors were only recorded.
		pedidoDao.loadTotalizadores(pedido, true);
		return pedido;

	}

	public boolean isRetiraImediata(final Pedido pedido) {
		final List<TipoEntrega> entregas = findTiposEntrega(pedido);
		// The order is immediate pickup only when this is its single delivery type. A mix that
		// includes it does not count.
		return entregas.size() == 1 && entregas.contains(TipoEntrega.RETIRA_IMEDIATA);
	}

	public Pedido carregarPedido(final String pedidoUid) {
		final Pedido pedido = pedidoDao.loadPedidoWithSequence(pedidoUid);
		if (pedido != null) {
			pedidoDao.loadTotalizadores(pedido, true);
			loadExpressionsAndFormulas(pedido);
		}
		return pedido;
	}

	public void validarExclusaoPedido(final Pedido pedido, final boolean ioff) {

		if (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_TV5_BLOQUEIA_EDICAO_TV1)) {
			final List<Long> numeroBnf = pedidoDao.listBonificacaoTv5Numeros(pedido);
			if (!numeroBnf.isEmpty()) {
				final String lista = joinIds(numeroBnf);
				final String message = numeroBnf.size() > 1 ? "Não é possível excluir pedido com bonificação pendente.\r\n" +
						"Cancele as bonificações " + lista + " para excluir este pedido."
						: "Não é possível excluir pedido com bonificação pendente.\r\n" +
						"Cancele a bonificação " + lista + " para excluir este pedido.";
				// Offline mode (ioff) never throws here. In that mode removerPedidoDb deletes only
				// the temporary record.
				if (!ioff) {
					throw new IonRuntimeException(message);
				}
			}
		}

		if (pedido.getTipoVenda().isProntaEntrega() && pedido.getStatus() == Pedido.StatusPedido.PENDENTE_ENVIO && !ioff) {
			throw new IonRuntimeException(IonApplication.getInstance().getString(R.string.pronta_entrega_exclusao_pendente_envio_erro));
		}

		// Ready-delivery orders, except those blocked from sending, cannot be deleted within 7
		// days of their date. Example: 3 days old means 4 days left in the message.
		if (pedido.getTipoVenda().isProntaEntrega() && pedido.getStatus() != Pedido.StatusPedido.BLOQUEIO_ENVIO && !ioff) {
			final Integer dias = Days.daysBetween(LocalDateTime.fromDateFields(pedido.getData()), LocalDateTime.now()).getDays();
			if (dias <= 7) {
				final String message = String.format(IonApplication.getInstance().getString(R.string.pronta_entrega_exclusao_7_dias), (7 - dias));
				throw new IonRuntimeException(message);
			}
		}

		removerPedidoDb(pedido.getPedidoID(), pedido.getNumero(), pedido.getTipoVenda(), pedido.getStatus(), ioff);
	}

	public Pedido getPedidoHistorico(final Long pedidoId) {

		return buscarPedidoPorId(pedidoId, GlobalConfig.getInstance().getValue(GlobalConfig.ION_HISTPED_APENAS_MEU_VENDEDOR));

	}

	public void cancelarPedido(final Pedido pedido) {

		// "NONE" marks an order that was not created in the app, so there is nothing to cancel.
		if (TextUtils.isEmpty(pedido.getPedidoID()) || pedido.getPedidoID().equals("NONE")) {
			throw new IonRuntimeException("Não é possível cancelar esse pedido, pois ele não foi feito no ION Vendas.");
		}

		// The first part applies only when the setting is off and billing is digital wallet,
		// whatever the status. The second applies to paid or payment-requested orders in any sent
		// or pending status, whatever the setting.
		if (!GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_PERMITE_CANCELAR_EDITAR_PED_CART_DIGITAL)
			  && pedido.getCobranca().isCarteiraDigital()
			  || ((pedido.isPaidByDigitalWallet()
					|| pedido.hasPaymentRequestId()
					|| pedido.isPaidByExternalProvider())
			  && (pedido.getStatus() == Pedido.StatusPedido.ENVIADO
					|| pedido.getStatus() == Pedido.StatusPedido.PENDENTE
					|| pedido.getStatus() == Pedido.StatusPedido.PENDENTE_NUVEM
					|| pedido.getStatus() == Pedido.StatusPedido.PENDENTE_ENVIO
					|| pedido.getStatus() == Pedido.StatusPedido.ACAO_PENDENTE))) {

			throw new IonRuntimeException(
				String.format(
					IonApplication.getInstance().getString(R.string.nao_permite_cancelar_ped_carteira_digital),
					IonApplication.getInstance().getString(pedido.getStatus().getResDescription())
				)
			);
		}

		if (!pedido.getTipoVenda().isPermiteCancelamento()) {
			throw new IonRuntimeException(String.format(IonApplication.getInstance().getString(R.string.pedido_nao_permite_cancelamento),
					pedido.getTipoVenda().getCondVenda()));
		}

		if (!pedido.getStatus().isCanCancel()) {
			throw new IonRuntimeException(String.format(IonApplication.getInstance().getString(R.string.pedido_nao_permite_cancelamento_status),
					IonApplication.getInstance().getString(pedido.getStatus().getResDescription())));
		}

		if (!GlobalConfig.getInstance().getValue(GlobalConfig.IONV_CANCELAR_PEDIDO_OUTROS_VENDEDORES)
				&& SessionManager.getInstance().getVendedor().getCodvendedor() != pedido.getCodVendedorPedido()) {
			throw new IonRuntimeException(String.format(IonApplication.getInstance().getString(R.string.nao_permite_cancelar_ped_de_outro_vendedor),
					IonApplication.getInstance().getString(pedido.getStatus().getResDescription())));
		}

		// A cancelled order is set to ENVIADO so that it is sent to the server again. The session
		// id is copied from the stored record so the cancel request sent afterwards names the
		// right session.
		pedido.setStatus(Pedido.StatusPedido.ENVIADO);

		final Pedido pedidoSession = carregarPedidoParaExclusao(pedido.getPedidoID());
		if (pedidoSession != null) {
			pedido.setSessionID(pedidoSession.getSessionID());
			pedidoSession.setStatus(pedido.getStatus());
			updateStatusTimestamp(null, pedidoSession);
		}

	}

	public void removerPedidoDb(final String pedidoUid, final long pedidoNumero,
								final TipoVenda tipoVenda, final Pedido.StatusPedido status,
								final boolean ioff) {
		try {
			// The temporary delete, the stock movement back in and the order delete commit
			// together. Any RuntimeException rolls all of them back and is then rethrown.
			pedidoDao.getDatabase().beginTransaction();

			pedidoDao.deletePedidoTemp(pedidoUid);

			if (!ioff) {
				// Only ready-delivery orders blocked from sending return their stock through a
				// movement before deletion.
				if (tipoVenda.isProntaEntrega() && status == Pedido.StatusPedido.BLOQUEIO_ENVIO) {
					try (final ProntaEntregaService prontaEntregaService = new ProntaEntregaService()) {
						prontaEntregaService.handleOperacao(pedidoNumero, ProntaEntregaMovimentacao.Operacao.ENTRADA_EXCLUSAO);
					}
				}
				pedidoDao.deletePedido(pedidoUid);
			}

			pedidoDao.getDatabase().commitTransaction();
		} catch (final RuntimeException e) {
			pedidoDao.getDatabase().endTransaction();
			throw e;
		}

	}

	public Pedido buscarPedidoPorId(final Long pedidoId, final boolean apenasMeuVendedor) {

		// A null seller code loads the history without filtering by seller.
		final Integer codVendedor = apenasMeuVendedor ? SessionManager.getInstance().getVendedor().getCodvendedor() : null;
		return pedidoDao.loadHistPedido(pedidoId, codVendedor);

	}

	/**
	 * Faz a alteração no status do pedido para {@link Pedido.StatusPedido#ENVIADO} e
	 * enviar comando para ser enviado ao servidor modificado.
	 *
	 * @param pedidoMobile {@link Pedido}
	 * @throws RuntimeException
	 */
	public void enviarCancelamentoPedido(final Pedido pedidoMobile) {
		// Atualiza o status para ENVIADO e coloca para enviar para servidor.
		cancelarPedido(pedidoMobile);

		//Enviando CANCEL_ORDER_REQUEST
		final TokenManager tokenManager = TokenManager.getInstance();
		final IonToken ionToken = tokenManager.loadCurrentToken();
		final IonCompanyEntry ionCompanyEntry = tokenManager.getCurrentCompany();

		final JsonObject orderObj = new JsonObject();
		// Each cancel request gets a fresh random requestID, so retrying the method queues a
		// separate action.
		orderObj.addProperty("requestID", UUID.randomUUID().toString());
		orderObj.addProperty("pedidoID", pedidoMobile.getPedidoID());
		orderObj.addProperty("pedidoSessionID", pedidoMobile.getSessionID());

		final RestAction action = new RestAction(
			ionToken.getCustomerID(),
			ionCompanyEntry.getCompanyID(),
			ionToken.getUserID(),
			ionToken.getProductID(),
			ionToken.getDeviceID(),
			"CANCEL_ORDER_REQUEST",
			orderObj.toString()
		);
		// The request is queued with the scheduler instead of being sent here, which lets the
		// cancel reach the server later, for example when the device has no connection.
		RestSchedulerManager.getInstance().save(action);
	}

	public PedidoStatusFromHistory getStatusHistorico(final Long numeroPedido) {
		final String pedidoId = pedidoDao.getPedidoIdFromNumeroErp(numeroPedido);
		return findStatusFromHistory(pedidoId);
	}

	public Pedido buscarPedido(final String pedidoId) {
		return pedidoDao.loadHistPedidoByPedidoId(pedidoId);
	}

    public File exportPedido(Pedido pedido, int itemFilters) throws IonException
    {
        File file = new File(IonApplication.getInstance().getCacheDir(), "orders");
        // Both file names come from the order ID, so exporting the same order twice reuses the
        // same paths in the cache "orders" directory.
        File processamentoFile = new File(file, pedido.getPedidoID() + ".ion");
        File zipFile = new File(file, pedido.getPedidoID() + ".ionz");

        // The directory may already exist; only a failed mkdirs on a missing directory aborts the
        // export.
        if (!file.exists() && !file.mkdirs())
        {
            throw new IonException("Não foi possivel criar o diretorio onde os dados do pedido serão salvos");
        }

        // Leftover files from an earlier export of the same order are removed first, so the new
        // zip never mixes with stale content; failure to delete aborts the export instead of
        // overwriting.
        if (processamentoFile.exists() && !processamentoFile.delete())
        {
            throw new IonException("Problemas na exclusão do arquivo de processamento do pedido");
        }

        if (zipFile.exists() && !zipFile.delete())
        {
            throw new IonException("Problemas na exclusão do arquivo ZIP de processamento do pedido");
        }

        JsonWriter writer = null;

        try
        {
            // The item DAO is closed at the end of this block, before the finally closes the
            // writer; any failure while writing is rethrown wrapped in IonException, so the zip
            // step only runs after a complete JSON file has been written.
            try (PedidoItemDao pedidoItemDao = new PedidoItemDao())
            {
                writer = new JsonWriter(new OutputStreamWriter(new FileOutputStream(processamentoFile), Charset.forName("UTF-8")));
                // The document is one object with fixed keys in this order: header, items,
                // authorizations, authorizationsDesc, client, logs. The DAO writers for header,
                // authorizations and client must emit a single complete value each, because only
                // items and authorizationsDesc are wrapped in arrays here.
                writer.beginObject();

                writer.name("header");
                pedidoDao.writePedidoJson(pedido, itemFilters, writer);

                writer.name("items");
                writer.beginArray();
                pedidoItemDao.writeItemsJson(pedido.getPedidoID(), writer);
                writer.endArray();

                writer.name("authorizations");
                pedidoDao.writeAuthorizationsJson(pedido.getPedidoID(), writer);

                writer.name("authorizationsDesc");
                writer.beginArray();
                pedidoDao.writeAuthorizationDescItemsJson(pedido, writer);
                writer.endArray();

                writer.name("client");
                try (ClienteService clienteService = new ClienteService())
                {
                    clienteService.writeCliente(pedido.getPedidoID(), writer);
                }

                // "logs" is always written as an empty array.
                writer.name("logs");
                writer.beginArray();
                writer.endArray();

                writer.endObject();
            }
            catch (Exception ex)
            {
                throw new IonException(ex);
            }
        }
        finally
        {
            // O writer é fechado antes da compactação para que todo o conteúdo esteja gravado no arquivo
            if (writer != null)
            {
                try
                {
                    writer.close();
                }
                catch (IOException e)
                {
                    Logger.warn("PedidosBLL", "Problemas durante o fechamento dos Writes de processamento de exportação do pedodo", e);
                }
            }
        }

        // Compression runs only after the writer is closed, since an unflushed writer would leave
        // the file truncated.
        try
        {
            net.lingala.zip4j.core.ZipFile zip = new net.lingala.zip4j.core.ZipFile(zipFile);
            net.lingala.zip4j.model.ZipParameters parameters = new net.lingala.zip4j.model.ZipParameters();
            parameters.setCompressionMethod(8);
            parameters.setCompressionLevel(5);
            parameters.setEncryptionMethod(0);
            parameters.setEncryptFiles(true);
            // The device ID is passed as a zip parameter, so reading the archive depends on the
            // same device ID value.
            parameters.setPassword(DeviceIdProvider.getDeviceId());
            zip.addFile(processamentoFile, parameters);

            // A failed delete of the plain JSON file only logs a warning; the zip is still
            // returned.
            if (!processamentoFile.delete()){
                Logger.warn("PedidosBLL", "Problemas na exclusao do arquivo temporario apos processamento");
            }

            return zipFile;
        }
        catch (Exception ex)
        {
            // Only the message of the cause is kept; the original exception and stack trace are
            // not chained.
            throw new IonException("Problemas na compactação do arquivo de processamento do pedido. Erro: " + ex.getMessage());
        }
    }

    public PedidoStatusFromHistory findStatusFromHistory(String pedidoId)
    {
        return pedidoDao.loadPedidoStatusFromHistory(pedidoId);
    }

    public void setModoProcessamento(Pedido pedido, ModoProcessamento modoProcessamento)
    {
        if (modoProcessamento != null)
        {
            try
            {
                pedido.setModoProcessamentoPedido(modoProcessamento.getCodigo());
            }
            catch (Exception ex)
            {
                Logger.error("MODOPROCESSAMENTO", "Erro ao alterar o modo de processamento");
            }
        }
    }

    public void processPedido(Pedido pedido)
    {
        try (InfoDinamicaProcessor bll = new InfoDinamicaProcessor())
        {
            bll.carregaInfoDinamicas(pedido);
        }
    }

    public void validarBeneficioPromocional(Pedido pedido)
    {
        // With no benefit there is nothing to validate.
        if (pedido.getBeneficioPromocional() == null)
            return;
        // An order with zero items cannot keep any promotional benefit.
        if(pedido.getTotalizadores().getTotalItens() == 0) {
            pedido.setBeneficioPromocional(null);
            return;
        }

        switch (pedido.getBeneficioPromocional())
        {
            // An OFERTA benefit is always cleared here; BRINDE, COMBO and CAMPANHA are kept only
            // while the matching promotion is still available.
            case OFERTA:
                pedido.setBeneficioPromocional(null);
                break;
            case BRINDE:
                try (BrindeRules promocaoBll = new BrindeRules())
                {
                    if (promocaoBll.countBrindes() == 0)
                    {
                        pedido.setBeneficioPromocional(null);
                    }
                }
                catch (Exception ex)
                {
                    // Errors while counting gifts become unchecked, so callers do not need to
                    // declare them.
                    throw new RuntimeException(ex);
                }
                break;
            case COMBO:
                try (PromocaoBll promocaoBll = new PromocaoBll())
                {
                    if (!promocaoBll.hasPromocoesAtivas())
                    {
                        pedido.setBeneficioPromocional(null);
                    }
                }
                break;
            case CAMPANHA:
                try (CampanhaDescontoBll promocaoBll = new CampanhaDescontoBll())
                {
                    if (!promocaoBll.temCampanhas())
                    {
                        pedido.setBeneficioPromocional(null);
                    }
                }
                break;
        }
    }

    public Pair<Integer, Integer> getHorarioPeriodo(int numberOfDaysToAverage,
                                                    DateTime today)
    {
        MeasureTimer.getInstance().start("HORARIO_INICIO_FIM_PERIODO");
        DateTime dateBefore = today.minusDays(numberOfDaysToAverage);
        ArrayList<Pair<DateTime, DateTime>> itens = pedidoDao.listHorariosAtendimento(
                today.toDate(), dateBefore.toDate());

        SimpleRegression regressionInicio = new SimpleRegression();
        SimpleRegression regressionFim = new SimpleRegression();

        for (Pair<DateTime, DateTime> item : itens)
        {
            // The x value shifts each day so that today maps to numberOfDaysToAverage; for 30 days
            // averaged, a record from 30 days ago maps to 0 and today's to 30, which is the point
            // predicted below.
            double dif = numberOfDaysToAverage +  DateUtil.daysBetween(today, item.first.withTimeAtStartOfDay());
            regressionInicio.addData(dif, item.first.getHourOfDay());
            regressionFim.addData(dif, item.second.getHourOfDay());
        }

        // The start-time regression feeds horaLimiteAtendimento and the end-time regression feeds
        // horaInicioAtendimento; the returned pair puts horaInicioAtendimento first.
        int horaLimiteAtendimento = (int) Math.round(regressionInicio.predict(numberOfDaysToAverage));
        int horaInicioAtendimento = (int) Math.round(regressionFim.predict(numberOfDaysToAverage));

        // Predictions are clamped: the limit is capped at 23 and falls back to 18 when 0 or
        // negative, which also covers fewer than two data points, where the regression gives NaN
        // and the cast yields 0.
        horaLimiteAtendimento = Math.min(horaLimiteAtendimento, 23);
        horaLimiteAtendimento = horaLimiteAtendimento <= 0 ? 18 : horaLimiteAtendimento;
        // A start hour outside 1..23 falls back to 8.
        horaInicioAtendimento = horaInicioAtendimento <= 0 || horaInicioAtendimento >= 24  ? 8 : horaInicioAtendimento;

        MeasureTimer.getInstance().endMeasure("HORARIO_INICIO_FIM_PERIODO");

        return new Pair<Integer, Integer>(horaInicioAtendimento,
                horaLimiteAtendimento);
    }

    public void loadAutorizacoesDesc(boolean isPedidoErp, Pedido pedido)
    {
        if(pedido.isAutorizacaoDesc()) {
            try (PedidoItemPricing promocaoBLL = new PedidoItemPricing()) {
                List<OrderAuthorizationDescItem> items = promocaoBLL.findAuthorizationDescItems(isPedidoErp, pedido.getPedidoID());
                for (OrderAuthorizationDescItem item : items) {
                    item.setSessionID(pedido.getSessionID());
                    promocaoBLL.enviarAutorizacaoDesc(isPedidoErp, pedido.getPedidoID(), item);
                }
            }
        }
    }

    public List<Pedido.TipoDocumento> getTiposDocumento(Pedido pedido)
    {
        List<Pedido.TipoDocumento> tipos = new ArrayList<>();

        //IONV_PED_MODO_TIPO_DOCUMENTO define quais tipos de documento (Nota Fiscal, Cupom Fiscal ou Ambos) podem ser escolhidos; cada tipo é um bit do valor.
        int modoDoc = pedido.getConfiguracoes().IONV_PED_MODO_TIPO_DOCUMENTO.getValue();
        // Each type is one bit of modoDoc, so a value can enable several types at once; the list
        // keeps the order AMBOS, NOTA_FISCAL, CUPOM_FISCAL.
        if ((Pedido.TipoDocumento.AMBOS.getCod() & modoDoc) > 0)
            tipos.add(Pedido.TipoDocumento.AMBOS);

        if ((Pedido.TipoDocumento.NOTA_FISCAL.getCod() & modoDoc) > 0)
            tipos.add(Pedido.TipoDocumento.NOTA_FISCAL);

        if ((Pedido.TipoDocumento.CUPOM_FISCAL.getCod() & modoDoc) > 0)
            tipos.add(Pedido.TipoDocumento.CUPOM_FISCAL);

        return tipos;
    }

    public Pedido createPedidoWithStatus(String pedidoId, Pedido.StatusPedido statusPedido)
    {
        // The order is reloaded from storage, and retry state is reset so sending starts again
        // without a pending back-off.
        Pedido novoPedido = carregarPedidoParaExclusao(pedidoId);
        novoPedido.setStatus(statusPedido);
        novoPedido.setNextRetry(0L);
        novoPedido.setRetryCount(0);
        updateStatusTimestamp(null, novoPedido);
        return novoPedido;
    }

    public void updateTotalItens(Pedido pedido)
    {
        int totalItens = countItens(pedido.getPedidoID());
        pedido.getTotalizadores().setTotalItens(totalItens);
    }

    @Override
    public void dispose()
    {
        pedidoDao.dispose();
    }

    public void enviarPedido(String pedidoId, boolean agendamentoEnvioManual)
    {
        // A manual schedule marks the order as pending send and starts the communication service
        // at once; otherwise it is only marked blocked, with no service start or broadcast.
        Pedido novoPedido = this.createPedidoWithStatus(pedidoId, agendamentoEnvioManual ? Pedido.StatusPedido.PENDENTE_ENVIO : Pedido.StatusPedido.BLOQUEIO_ENVIO);
        if (agendamentoEnvioManual)
        {
            // The service expects the per-user database name under the "CompanyID" key, built from
            // customer, user and company IDs.
            String dbName = TokenManager.getInstance().buildDatabaseName(novoPedido.getUsuario().getCustomerID(),
                    novoPedido.getUsuario().getUserID(),
                    novoPedido.getUsuario().getCompanyID());
            //Notificar o serviço para enviar os pedidos
            Bundle configuration = new Bundle();
            configuration.putSerializable("Threads", CommunicationService.SyncTarget.Orders);
            configuration.putString("CompanyID", dbName);
            ServicesManager.getInstance().startService(ServicesManager.ServiceType.CommunicationServices, configuration);

            //Notificar que o status do pedido foi alterado
            BroadcastHelper.getInstance().getEvents().onPedidoStatusChanged(null, novoPedido);
        }
    }

    public void reset()
    {
        this.pedidoDao.clearTempTables();
    }

    public ExportOrderModel.Order toExportOrder(Holder<Pedido> pedidoHolder, boolean isERPEnviroment) throws Exception
    {
        List<PedidoItem> itens;
        List<HistPedCorteFalta> cortes = new ArrayList<>();
        boolean isPedidoHistorico = false;
        try (PedidoItemPricing pedidoBLL = new PedidoItemPricing())
        {
            if (!isERPEnviroment)
            {
                // Outside the ERP environment the history copy, looked up by ERP number, takes
                // priority; only history orders carry the cut and shortage records and are read by
                // ERP number.
                boolean hasPedidoHistorico = pedidoDao.hasHistPedido(pedidoHolder.value.getNumeroERP());
                Pedido pedido = null;
                if (hasPedidoHistorico)
                {
                    pedido = pedidoDao.loadHistPedido(pedidoHolder.value.getNumeroERP(), null);
                }
                if (pedido == null)
                {
                    pedido = carregarPedidoParaExclusao(pedidoHolder.value.getPedidoID());
                    if (pedido != null)
                        pedidoHolder.value = pedido;
                }
                else
                {
                    pedidoHolder.value = pedido;
                    cortes = buscarCortesFalta((pedidoHolder.value).getNumeroERP());
                    isPedidoHistorico = true;
                }

                // Reached only when neither history nor the local order exists; the catch below
                // turns this and any other load failure into the same "not found" error.
                if (pedido == null)
                {
                    throw new IllegalArgumentException("Pedido não encontrado");
                }
            }

            if (isPedidoHistorico)
            {
                itens = pedidoBLL.findItemsByPedidoNumber(pedidoHolder.value.getNumeroERP());
            }
            else
            {
                itens = pedidoBLL.findItemsByPedido(pedidoHolder.value);
            }
        }
        catch (Exception e)
        {
            Logger.error("PedidosBLL", e.getMessage(), e.getCause());
            throw new IllegalArgumentException("Pedido não encontrado");
        }

        if (!isERPEnviroment)
        {
            FilterSet filters = new FilterSet();
            filters.addFilter(ClienteFilter.CODCLI(pedidoHolder.value.getCliente().getCodcli()));
            try (ClienteBLL clienteBLL = new ClienteBLL())
            {
                pedidoHolder.value.setCliente(clienteBLL.carregarCliente(filters, 24725));
            }
            // When no delivery address is set, the first address of type ENTREGA from the reloaded
            // client is used, if any.
            if (pedidoHolder.value.getEnderecoEntrega() == null)
            {
                for (ClienteEndereco endereco : pedidoHolder.value.getCliente().getEnderecos())
                {
                    if (endereco.getTipo() == ClienteEndereco.Tipo.ENTREGA)
                    {
                        pedidoHolder.value.setEnderecoEntrega(endereco);
                        break;
                    }
                }
            }
            try (VendedorBll vendedorBLL = new VendedorBll())
            {
                pedidoHolder.value.setVendedor(vendedorBLL.findVendedor(new FilterSet(), 1));
            }

            // Orders without a user or customer ID take the logged-in session user.
            if (pedidoHolder.value.getUsuario() == null || NumberUtils2.isNullOrZero(pedidoHolder.value.getUsuario().getCustomerID()))
            {
                pedidoHolder.value.setUsuario(SessionManager.getInstance().getCurrentUser());
            }
        }

        ExportOrderModel.Order orderModel = ExportOrderModel.Order.toOrder(pedidoHolder.value);
        orderModel.setCortes(cortes);
        // The item list is replaced by export models of the loaded items, in their loaded order.
        orderModel.setItens(new ArrayList<>());
        for (PedidoItem item : itens)
        {
            orderModel.getItens().add(ExportOrderModel.Order.OrderItem.toOrderItem(item));
        }

        return orderModel;
    }

    public void carregarClientePedido(Pedido pedido, int codcli)
    {
        Cliente cliente;
        try (ClienteBLL bll = new ClienteBLL())
        {
            FilterSet clienteFiltro = new FilterSet();
            clienteFiltro.addFilter(ClienteFilter.CODCLI(codcli));
            clienteFiltro.addFilter(PedidoFilter.PEDIDO_ID(pedido.getPedidoID()));
            boolean ignorarIsentoComoPF = pedido.getConfiguracoes().IONV_PED_CONSIDERA_CLIENTE_ISENTO_COMO_PESSOA_FISICA.getValue();
            clienteFiltro.addFilter(ClienteFilter.CONSIDERA_ISENTO_COMO_PF(ignorarIsentoComoPF));

            cliente = bll.carregarCliente(clienteFiltro, 1044127);
            // A missing client raises IonException, which the generic catch below wraps as
            // IonRuntimeException; existing IonRuntimeExceptions pass through unchanged.
            if (cliente == null)
                throw new IonException("Não foi possivel carregar o cliente.");
            pedido.setCliente(cliente);
        }
        catch (IonRuntimeException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new IonRuntimeException("Problem while load client:\r\n" + ex.getMessage() + Arrays.toString(ex.getStackTrace()));
        }

        // The sale document type follows the client's tax parameters, so this must run after the
        // client is set.
        pedido.getConfiguracoes().IONV_PED_TIPO_DOCUMENTO_VENDA.setValue(pedido.getCliente().getParamTrib().getTipoDocumento());
        boolean aceitaVendaBloqueado = pedido.getConfiguracoes().IONV_PED_ACEITA_VENDA_CLIENTE_BLOQUEADO.getValue();
        boolean bloquearConfecaoVendaBloqueada = pedido.getConfiguracoes().IONV_PED_BLOQUEAR_CONFECCAO_PEDIDO_CLIENTE_BLOQUEADO.getValue();
        // Blocked orders for a blocked client are enabled unless creating them is blocked, and are
        // always enabled when selling to blocked clients is accepted.
        pedido.getConfiguracoes().IONV_PED_HABILITA_PEDIDO_BLOQUEADO_PARA_CLIENTE_BLOQUEADO.setValue(!bloquearConfecaoVendaBloqueada || aceitaVendaBloqueado);
        ErrorLogger.setCustomKey("CLIENTE", pedido.getCliente().toString());
    }

    public ModoProcessamento getModoProcessamento(String chaveModoProcessamento)
    {
        ModoProcessamento modoProcessamento;
        // Unknown keys return null; a null key makes the switch throw NullPointerException.
        switch (chaveModoProcessamento)
        {
            default:
                modoProcessamento = null;
                break;
            case "T":
                modoProcessamento = new ModoProcessamento("T", "Telemarketing");
                break;
            case "W":
                modoProcessamento = new ModoProcessamento("W", "Web");
                break;
            case "R":
                modoProcessamento = new ModoProcessamento("R", "Balcão Reserva");
                break;
            case "F":
                modoProcessamento = new ModoProcessamento("F", "Força de Vendas");
                break;
        }
        return modoProcessamento;
    }

    public int countItens(String pedidoId)
    {
        FilterSet fs = new FilterSet();
        fs.addFilter(PedidoFilter.PEDIDO_ID(pedidoId));
        return pedidoDao.countTotalItens(fs);
    }

    public boolean alterarCobranca(boolean recalculateBestPayment, Pedido pedido, int codCli, String codCob) throws IonException
    {
        Cobranca oldCobranca = pedido.getCobranca();
        // Payment cannot change once the order was paid by card and already has a payment request.
        if (!isCobrancaAlteravel(pedido))
        {
            throw new IonException("O pedido possui um link de pagamento, não será possível alterar a Cobrança.");
        }

        // Code 100 always applies the given code directly, without recalculating the best payment.
        if (!recalculateBestPayment || codCli == 100)
        {
            this.aplicarCobrancaPorCodigo(pedido, codCob);
        }
        else
        {
            try (CobrancaBll cobrancaBLL = new CobrancaBll())
            {
                cobrancaBLL.loadCobrancasDisponiveis(pedido);
            }

            this.aplicarCobrancaPadrao(pedido, codCob);
        }

        if (pedido.getCobranca() == null)
        {
            throw new IonException("Não foi possivel carregar a cobrança do pedido.");
        }

        // Card-only payment settings are cleared when the new payment method is not a card.
        if (!pedido.getCobranca().isCartao())
        {
            pedido.setPagamentoServiceType(null);
            pedido.setPaidByPinPad(false);
        }

        // Returns true when there was no previous payment method or its code changed.
        return oldCobranca == null || (!oldCobranca.getCodcob().equals(pedido.getCobranca().getCodcob()));
    }

    public boolean isCobrancaAlteravel(Pedido pedido)
    {
        return !pedido.isPaidByCreditCard() || !pedido.hasPaymentRequestId();
    }

    public void loadConfiguracoes(Pedido pedido)
    {
        pedido.setConfiguracoes(ConfigurationManager.getInstance().loadConfigurationPedido());
    }

    public double getValorTotal()
    {
        return pedidoDao.calcularValorVendaHoje();
    }

    public void cancelPedido(Pedido pedido)
    {
        // Only orders already marked CANCELADO have their status reloaded; other statuses return
        // without changes.
        if (pedido.getStatus() != Pedido.StatusPedido.CANCELADO)
            return;
        pedidoDao.loadStatusPedido(pedido);
    }

	// #endregion Atributos

	// #region Métodos

	/**
	 * Método auxiliar responsável por inicializar propriedades comuns a todos os pedidos (consignação, troca, e
	 * normais), independente do tipo de operação.
	 * 
	 * @param pedido
	 *            Pedido a ser inicializado.
	 * @param isTestesConsistencia
	 *            Indica se o modo de testes de consistência está ativo (e se o pedido em questão deve ter status
	 *            {@link br.com.fentanix.ionvendas.entity.Pedido.StatusPedido#TESTES_CONSISTENCIA}).
	 */
	public void initializeOrder(Pedido pedido, boolean isTestesConsistencia)
	{
		// #region Status e Versão Aplicação
		pedido.setStatus(isTestesConsistencia ? Pedido.StatusPedido.TESTES_CONSISTENCIA : Pedido.StatusPedido.TEMPORARIO);
		// The order date is the device clock at initialization, not the time of saving.
		pedido.setData(new Date(System.currentTimeMillis()));
		// The version string is written into every new order.
		pedido.setAppVersionName("1.26.9.8880");
		// #endregion Status e Versão Aplicação

		// #region Previsão de faturamento
		if (!pedido.getConfiguracoes().IONV_PED_OBRIGAR_INFORMAR_PREV_FAT.getValue())
		{
			pedido.setDataPrevisaoFaturamento(new LocalDate().plusDays(pedido.getConfiguracoes().IONV_PED_PREV_FAT_DIAS_ADICIONAIS.getValue()).toDate());
		}
		// #endregion Previsão de faturamento

		// #region Endereço de entrega
		List<ClienteEndereco> enderecosEntrega = pedido.getCliente().getEnderecosEntrega();
		// With more than one address and mandatory selection, nothing is preselected and the user
		// must choose. A single address is always preselected.
		boolean isSelecaoObrigatoria = pedido.getConfiguracoes().IONV_PED_OBRIGAR_ENDERECO_ENTREGA.getValue() && enderecosEntrega.size() > 1;
		if (!enderecosEntrega.isEmpty() && !isSelecaoObrigatoria)
		{
			pedido.setEnderecoEntrega(enderecosEntrega.get(0));
		}

		//caso o parametro para alimentar o observacao da aba cadastro por default estiver habilitado
		if(pedido.getConfiguracoes().IONV_PED_GRAVAR_OBS_CLIENTE_PEDIDO.getValue())
		{
			//concatena as observacoes
			//IONV_PED_EXIBIR_OBS_CLIENTE_CONCATENADAS_PEDIDO e 1:obs1, 2:obs2, 4:obs3, 8:obs4, 16:obs5
			StringBuilder obs = new StringBuilder();

			if(pedido.getConfiguracoes().IONV_PED_EXIBIR_OBS_CLIENTE_CONCATENADAS_PEDIDO.containsOption(1))
			{
				obs.append(pedido.getCliente().getObservacao().getObs1());
			}

			if(pedido.getConfiguracoes().IONV_PED_EXIBIR_OBS_CLIENTE_CONCATENADAS_PEDIDO.containsOption(2))
			{
				// Every block after the first starts with a line break. When option 1 is off, the
				// text would start with "\r\n", which the trim below removes. Empty middle fields
				// still leave blank lines inside the text.
				obs.append( "\r\n" );
				obs.append(pedido.getCliente().getObservacao().getObs2());
			}

			if(pedido.getConfiguracoes().IONV_PED_EXIBIR_OBS_CLIENTE_CONCATENADAS_PEDIDO.containsOption(4))
			{
				obs.append( "\r\n" );
				obs.append(pedido.getCliente().getObservacao().getObs3());
			}

			if(pedido.getConfiguracoes().IONV_PED_EXIBIR_OBS_CLIENTE_CONCATENADAS_PEDIDO.containsOption(8))
			{
				obs.append( "\r\n" );
				obs.append(pedido.getCliente().getObservacao().getObs4());
			}

			if(pedido.getConfiguracoes().IONV_PED_EXIBIR_OBS_CLIENTE_CONCATENADAS_PEDIDO.containsOption(16))
			{
				obs.append( "\r\n" );
				obs.append(pedido.getCliente().getObservacao().getObs5());
			}

			//removo qualquer quebra de linha sobrando no inicio e no fim das observacoes
			String observacao = obs.toString().trim();
			pedido.getObservacoes().setCadastro(observacao);
		}

		// #endregion Endereço de entrega

		// #region Desconto Cabeçalho
		if (pedido.getConfiguracoes().IONV_PED_USA_DESCONTO_CABECALHO.getValue())
		{
			// altera valor do desconto de cabeçalho do pedido em percentual
			pedido.setDescontoCabecalho(pedido.getConfiguracoes().IONV_PED_DESCONTO_CABECALHO_PADRAO.getValue() / 100.0);
		}
		// #endregion Desconto Cabeçalho

		// #region Observação Entrega
		pedido.getObservacoes().setEntrega(String.format("%s %s %s", pedido.getCliente().getObservacao().getObsentrega1(), pedido.getCliente().getObservacao().getObsentrega2(), pedido.getCliente()
				.getObservacao().getObsentrega3()).trim());
		// #endregion Observação Entrega
	}

	/**
	 * Counts authorization items per status. The map comes prefilled from
	 * buildStatusAutorizacaoMap, so statuses with no items are reported as 0.
	 */
	public HashMap<OrderAuthorizationDescItem.StatusAutorizationDesc, Integer> countAuthorizationsByStatus(List<OrderAuthorizationDescItem> authorizationDescItems)
	{
		HashMap<OrderAuthorizationDescItem.StatusAutorizationDesc, Integer> authorizationStatusCounter = buildStatusAutorizacaoMap();

		for (OrderAuthorizationDescItem authorizationItem : authorizationDescItems)
		{
			authorizationStatusCounter.put(authorizationItem.getStatus(), authorizationStatusCounter.get(authorizationItem.getStatus()) + 1);
		}

		return authorizationStatusCounter;
	}

	/**
	 * Same as countAuthorizationsByStatus, but the status is first converted from the response's
	 * raw value.
	 */
	public HashMap<OrderAuthorizationDescItem.StatusAutorizationDesc, Integer> countRespostasByStatus(List<OrderAuthorizationDescItemRespostaModel> respostas)
	{
		HashMap<OrderAuthorizationDescItem.StatusAutorizationDesc, Integer> authorizationStatusCounter = buildStatusAutorizacaoMap();

		for (OrderAuthorizationDescItemRespostaModel resposta : respostas)
		{
			OrderAuthorizationDescItem.StatusAutorizationDesc status = OrderAuthorizationDescItem.StatusAutorizationDesc.getStatusAutorizationDesc(resposta.getStatus());
			authorizationStatusCounter.put(status, authorizationStatusCounter.get(status) + 1);
		}

		return authorizationStatusCounter;
	}

	public void loadExpressionsAndFormulas(Pedido pedido)
	{
		// try-with-resources closes the service even when loading fails. Any error is only logged,
		// so the order may keep its earlier expressions and formulas.
		try (FormulaService formulaService = new FormulaService())
		{
			pedido.setExpressions(formulaService.loadFormulaValues("USR"));
			pedido.setFormulas(formulaService.listFormulas("MC"));
		}
		catch (Exception e)
		{
			Logger.error("ERRO: Não foi possivel listar as formulas.", e.getMessage());
		}

	}

	/**
	 * True when the customer already has an order on the same day.
	 */
	public boolean hasPedidoMesmoDiaCliente(int codCli, Date data, boolean ignoreAcordos)
	{
		return pedidoDao.hasPedidoMesmoDiaCliente(codCli, data, ignoreAcordos);
	}

	/**
	 * Define a autorização necessária para o pedido e seus itens
	 *
	 * @param pedido Pedido para monitoramento das autorizações
	 */
	public void buildAuthorizations(Pedido pedido)
	{
		// #region Inicialização de autorizações
		OrderAuthorization orderAuthorization;
		// The authorization request is created once per order. Later calls reuse it, so the
		// customer, company, user and order IDs are taken from the first call.
		if (pedido.getRequisicaoAutorizacao() == null)
		{
			orderAuthorization = new OrderAuthorization();
			orderAuthorization.setCustomerID(pedido.getUsuario().getCustomerID());
			orderAuthorization.setCompanyID(pedido.getUsuario().getCompanyID());
			orderAuthorization.setUserID(pedido.getUsuario().getUserID());
			orderAuthorization.setPedidoID(pedido.getPedidoID());

			// Atribui uma chave aleatória para o pedido
			orderAuthorization.setKey(new Random().nextInt(999999999) + 1);

			pedido.setRequisicaoAutorizacao(orderAuthorization);
		}
		else
		{
			orderAuthorization = pedido.getRequisicaoAutorizacao();
		}

		// #endregion Inicialização de autorizações

		// #region Limpa autorizações do pedido antes de reconstruir para validar novamente
		orderAuthorization.getAuthorizations().clear();
		// #endregion Limpa autorizações do pedido antes de reconstruir para validar novamente

		// #region Autorização de cobrança
		// Verifica gera autorização para cobrança
		if (pedido.getCobranca().isRequerAutorizacao() && pedido.getConfiguracoes().IONV_MODO_VALIDACOES_AUTORIZACAO_VENDA.containsOption(1))
		{
			orderAuthorization.getAuthorizations().add(
				new OrderAuthorizationItem(
					102,
					String.format(Locale.getDefault(), "Cobrança %s - %s precisa ser autorizada pelo supervisor", pedido.getCobranca().getCodcob(), pedido.getCobranca().getDescricao())
				)
			);
		}
		// #endregion Autorização de cobrança

		// #region Autorização de Plano de Pagamento
		// caso o pedido tenha um plano de pagamento cadastrado para o cliente, não realizar essa validação quando o
		// pedido possuir algum plano de pagamento salvo
		PaymentPlanHelper.addAuthorizationRequests(pedido, orderAuthorization);

		if (!PaymentPlanHelper.isPaymentPlanMode(pedido))
		{
			// marca autorização caso a flag IONV_PED_BLOQ_PRAZO_MEDIO_VENDA esteja desativada, e o plano de pagamento
			// tenha prazo médio superior ao permitido no cliente.
			if (
				!pedido.getConfiguracoes().IONV_PED_BLOQ_PRAZO_MEDIO_VENDA.getValue() &&
				pedido.getConfiguracoes().IONV_PED_PERMITE_PLPAG_SUPERIOR.getValue() &&
				(PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getPrazomedio() > PaymentPlanHelper.getAverageTerm(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM)) &&
				pedido.getConfiguracoes().IONV_MODO_VALIDACOES_AUTORIZACAO_VENDA.containsOption(128)
			)
			{
				orderAuthorization.getAuthorizations().add(
					new OrderAuthorizationItem(
						108,
						String.format(
							Locale.getDefault(),
							"Plano de Pagamento %s - %s tem prazo medio ( %d ) acima do permitido pelo cliente ( %d ), precisa ser autorizado",
							PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getCodplpag(),
							PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getDescricao(),
							PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getPrazomedio(),
							PaymentPlanHelper.getAverageTerm(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM)
						)
					)
				);
			}
		}
		// #endregion Autorização de Plano de Pagamento

		// #region Autorização para tipo de venda requer autorizacao
		if (pedido.getTipoVenda().isRequerAutorizacao() && pedido.getConfiguracoes().IONV_MODO_VALIDACOES_AUTORIZACAO_VENDA.containsOption(16))
		{
			orderAuthorization.getAuthorizations().add(new OrderAuthorizationItem(104, describeTipoVenda(pedido)));
		}
		// #endregion Autorização para tipo de venda requer autorizacao

		// #region Autorização para compromissos fora de rota
		if (pedido.getCompromisso() != null && !pedido.getCompromisso().getId().equals("DUMMY") && pedido.getCompromisso().getOrigem().equals("USR") && pedido.getConfiguracoes().IONV_MODO_VALIDACOES_AUTORIZACAO_VENDA
				.containsOption(4))
		{
			orderAuthorization.getAuthorizations()
					.add(new OrderAuthorizationItem(105, "Compromissos fora de rota precisam ser autorizados"));
		}
		// #endregion Autorização para compromissos fora de rota

		// #region Autorização para Lucratividade do pedido em faixas que requer autorização do Supervisor
		if (pedido.getConfiguracoes().IONV_MODO_VALIDACOES_AUTORIZACAO_VENDA.containsOption(1024) && !pedido.isAutorizacaoDesc())
		{
			boolean isLucratividadePedidoEmFaixaBloqueada = false;
			RangeEscalaCor faixaLucratividade = null;

			// Only the first range that contains the profitability and requires authorization is
			// used. Ranges that do not require authorization are skipped rather than stopping the
			// search. Both range ends are inclusive.
			for (RangeEscalaCor lucratividadeItem : pedido.getEscalaCoresLucratividade())
			{
				if (
					(lucratividadeItem.getValorInicial() <= pedido.getTotalizadores().getPercentualLucratividade()) &&
					(pedido.getTotalizadores().getPercentualLucratividade() <= lucratividadeItem.getValorFinal()) &&
					lucratividadeItem.isRequerAutorizacao()
				)
				{
					isLucratividadePedidoEmFaixaBloqueada = true;
					faixaLucratividade = lucratividadeItem;
					break;
				}
			}

			if (isLucratividadePedidoEmFaixaBloqueada) {
				OrderAuthorizationItem orderAuthorizationItem = new OrderAuthorizationItem(
					110,
					String.format(
						Locale.getDefault(),
						"Lucratividade do pedido (%.2f) está em uma faixa (%.2f entre %.2f) que requer autorização do Supervisor.",
						pedido.getTotalizadores().getPercentualLucratividade(),
						faixaLucratividade.getValorInicial(),
						faixaLucratividade.getValorFinal()
					)
				);

				orderAuthorizationItem.getAuthData().put("PercInicialLucratividade" , faixaLucratividade.getValorInicial());
				orderAuthorizationItem.getAuthData().put("PercFinalLucratividade" , faixaLucratividade.getValorFinal());
				orderAuthorizationItem.getAuthData().put("PercLucratividadePedido" , pedido.getTotalizadores().getPercentualLucratividade());
				orderAuthorization.getAuthorizations().add(orderAuthorizationItem);
			}
		}
		// #endregion Autorização para Lucratividade do pedido em faixas que requer autorização do Supervisor

		// #region Autorização para Lucratividade do pedido
		if (
			pedido.getConfiguracoes().IONV_AUTORIZACAO_VENDA_LUCRATIVIDADE_INICIAL.getValue() != 0 &&
			pedido.getConfiguracoes().IONV_AUTORIZACAO_VENDA_LUCRATIVIDADE_FINAL.getValue() != 0 &&
			pedido.getConfiguracoes().IONV_MODO_VALIDACOES_AUTORIZACAO_VENDA.containsOption(64)
		)
		{
			FilterSet filterSet = new FilterSet();
			filterSet.addFilter(PedidoFilter.PEDIDO_ID(pedido.getPedidoID()));
			filterSet.addFilter(PedidoFilter.CONSIDERAR_POLITICAS(false));

			boolean reconsiderarPoliticas = pedido.getConfiguracoes().IONV_AUTORIZACAO_VENDA_CONSIDERAR_POLITICAS.getValue();
			// When policies are reconsidered, the profitability already on the order totals is
			// used. Otherwise it is queried again with CONSIDERAR_POLITICAS(false), so promotions
			// and campaigns are left out. The message chosen below names which of the two values
			// was compared.
			double percentualLucratividade = reconsiderarPoliticas ?
				pedido.getTotalizadores().getPercentualLucratividade() :
				pedidoDao.getLucratividade(filterSet);

			// Both bounds are inclusive. For example, with 5 and 10 configured, profitability of
			// exactly 5.0 or 10.0 still requires authorization.
			if (
				percentualLucratividade >= pedido.getConfiguracoes().IONV_AUTORIZACAO_VENDA_LUCRATIVIDADE_INICIAL.getValue() &&
				percentualLucratividade <= pedido.getConfiguracoes().IONV_AUTORIZACAO_VENDA_LUCRATIVIDADE_FINAL.getValue() &&
				!pedido.isAutorizacaoDesc()
			)
			{
				String motivo;

				if (reconsiderarPoliticas)
				{
					motivo = "Lucratividade do pedido (%.2f) possui um valor que precisa ser autorizado (%.2f entre %.2f).";
				}
				else
				{
					motivo = "Lucratividade do pedido sem considerar produtos em promoção ou campanhas (%.2f) possui um valor que precisa ser autorizado (%.2f entre %.2f).";
				}

				OrderAuthorizationItem orderAuthorizationItem = new OrderAuthorizationItem(
					107,
					String.format(
						Locale.getDefault(),
						motivo,
						percentualLucratividade,
						pedido.getConfiguracoes().IONV_AUTORIZACAO_VENDA_LUCRATIVIDADE_INICIAL.getValue(),
						pedido.getConfiguracoes().IONV_AUTORIZACAO_VENDA_LUCRATIVIDADE_FINAL.getValue()
					)
				);

				orderAuthorizationItem.getAuthData().put("PercInicialLucratividade" , pedido.getConfiguracoes().IONV_AUTORIZACAO_VENDA_LUCRATIVIDADE_INICIAL.getValue());
				orderAuthorizationItem.getAuthData().put("PercFinalLucratividade" , pedido.getConfiguracoes().IONV_AUTORIZACAO_VENDA_LUCRATIVIDADE_FINAL.getValue());
				// This stores the totals' profitability even when the compared value came from the
				// query. The two can differ when reconsiderarPoliticas is false.
				orderAuthorizationItem.getAuthData().put("PercLucratividadePedido" , pedido.getTotalizadores().getPercentualLucratividade());

				orderAuthorization.getAuthorizations().add(orderAuthorizationItem);
			}
		}
		// #endregion Autorização para Lucratividade do pedido

		// #region Débito CC item abaixo preço base conta corrente não autorizado previamente
		if (
			(
				(
					// Abaixou o preço em relação ao da tabela e há a configuração para gerar Débito CC
					(pedido.isDebitarCCSupervisor() && pedido.getConfiguracoes().IONV_MODO_VALIDACOES_AUTORIZACAO_VENDA.containsOption(256)) &&
					(pedido.getTotalizadores().getPrecoBaseContaCorrente() > pedido.getTotalizadores().getPrecoVenda())
				) || (
					// OU há o modo crédito CC habilitado e o item está com saldo disponível de CC
					pedido.getConfiguracoes().IONV_MODO_VALIDACOES_AUTORIZACAO_VENDA.containsOption(4096) &&
					(pedido.getTotalizadores().getSaldoCCDebitoSupervisorItem() > 0)
				)
			) && !pedido.isAutorizacaoDesc()
		)
		{
			double valorCC;

			// When option 4096 is on and there is a positive supervisor CC balance, that balance
			// takes priority as the amount. Otherwise the amount is base price minus sale price.
			// For example, 50.00 - 42.50 gives 7.50.
			if (
				(pedido.getConfiguracoes().IONV_MODO_VALIDACOES_AUTORIZACAO_VENDA.containsOption(4096)) &&
				(pedido.getTotalizadores().getSaldoCCDebitoSupervisorItem() > 0)
			)
			{
				valorCC = pedido.getTotalizadores().getSaldoCCDebitoSupervisorItem();
			}
			else
			{
				valorCC = pedido.getTotalizadores().getPrecoBaseContaCorrente() - pedido.getTotalizadores().getPrecoVenda();
			}

			OrderAuthorizationItem debitoCcAuthorizationItem = new OrderAuthorizationItem(
				800,
				String.format(
					Locale.getDefault(),
					"Esse pedido irá gerar uma autorização para o seu supervisor, solicitando que ele transfira o valor de %.2f para arcar com o débito gerado.",
					valorCC
				)
			);

			debitoCcAuthorizationItem.getAuthData().put("CodVendedor", pedido.getVendedor().getCodvendedor());
			// The message shows valorCC formatted with two decimals, while the auth data stores it
			// rounded half-up to 2 places. For example, 7.125 becomes 7.13.
			debitoCcAuthorizationItem.getAuthData().put("Valor", RoundUtils.round(valorCC, 2, RoundUtils.RoundMode.ROUND_HALF_UP));
			orderAuthorization.getAuthorizations().add(debitoCcAuthorizationItem);
		}
		// #endregion Débito CC item abaixo preço base conta corrente não autorizado previamente

		// #region Autorização de Investimentos
		if (pedido.getGestaoInvestimentos() != null)
		{
			// One investment authorization is added for each consolidation entry, so an empty map
			// adds none.
			for (PedidoGestaoInvestimentosConsolidacao consolidacao : pedido.getGestaoInvestimentos().getConsolidacao().values())
			{
				OrderAuthorizationItem investimentoItem = new OrderAuthorizationItem(
					900,
					String.format(Locale.getDefault(), "%d - %s", consolidacao.getCodFornecedor(), consolidacao.getFornecedor())
				);

				investimentoItem.getAuthData().put("CodTipoInvestimento", consolidacao.getCodTipoInvestimento());
				investimentoItem.getAuthData().put("CodFornecedor", consolidacao.getCodFornecedor());
				investimentoItem.getAuthData().put("Fornecedor", consolidacao.getFornecedor());
				investimentoItem.getAuthData().put("Valor", consolidacao.getValorInvestimento());

				orderAuthorization.getAuthorizations().add(investimentoItem);
			}
		}
		// #endregion Autorizacao de Investimentos

		// #region Abatimento caso o pedido foi atualizado e foi gerado pedido abatimento pendente
		if (pedido.getPercentualAbatimento() > 0 && pedido.getConfiguracoes().IONV_MODO_VALIDACOES_AUTORIZACAO_VENDA.containsOption(2048))
		{
			OrderAuthorizationItem abatimentoItem = new OrderAuthorizationItem(
				111,
				String.format(
					Locale.getDefault(),
					IonApplication.getInstance().getString(R.string.msg_aprovacao_supervisor_abatimento),
					pedido.getValorAbatimento(),
					pedido.getPercentualAbatimento() * 100
				)
			);

			abatimentoItem.getAuthData().put("CodVendedor", pedido.getVendedor().getCodvendedor());
			abatimentoItem.getAuthData().put("PercentAbatimento", pedido.getPercentualAbatimento());
			orderAuthorization.getAuthorizations().add(abatimentoItem);
		}
		// #endregion Abatimento

		// Pedido utiliza prazos medios de forma dinamica para validar valores minimos de lucratividades
		if (
			pedido.getConfiguracoes().IONV_PED_UTILIZA_PRAZOMEDIO_LUCRATIVIDADE.getValue() &&
			pedido.getConfiguracoes().IONV_MODO_VALIDACOES_AUTORIZACAO_VENDA.containsOption(8192) &&
			isProfitBelowTerm(pedido)
		)
		{
			// This reuses code 107, the same code as the profitability-range authorization. The
			// two are told apart only by their message and auth data.
			OrderAuthorizationItem orderAuthorizationItem = new OrderAuthorizationItem(
				107,
				String.format(
					Locale.getDefault(),
					IonApplication.getInstance().getString(R.string.prazomedio_lucratividade_supervisor),
					pedido.getTotalizadores().getPercentualLucratividade(),
					pedidoDao.getFaixaPrazoMedio(PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getPrazomedio()),
					PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getPrazomedio()
				)
			);

			orderAuthorizationItem.getAuthData().put("PercLucratividadePedido" , pedido.getTotalizadores().getPercentualLucratividade());
			orderAuthorizationItem.getAuthData().put("PercLucratividadeMinimaRequerida" , pedidoDao.getFaixaPrazoMedio(PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getPrazomedio()));
			orderAuthorizationItem.getAuthData().put("PrazoMedio" , PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getPrazomedio());

			orderAuthorization.getAuthorizations().add(orderAuthorizationItem);
		}

		// CondVenda 1 with at least one bonus item requires approval only when option 16384 is
		// set.
		if(pedido.getTipoVenda().getCondVenda() == 1 && pedido.getTotalizadores().getTotalItensBnf() > 0 && pedido.getConfiguracoes().IONV_MODO_VALIDACOES_AUTORIZACAO_VENDA.containsOption(16384))
		{
			orderAuthorization.getAuthorizations().add(
				new OrderAuthorizationItem(
					112,
					"Pedido TV1 com item(ns) bonificado(s) precisa ser autorizado pelo supervisor."
				)
			);
		}
	}

	/**
	 * Aplica desconto de cabeçalho ao pedido.
	 * 
	 * @param pedido
	 *            Pedido objeto das modificações
	 * @param newDescontoCab
	 *            Novo desconto cabeçalho do pedido
	 * @param isRewriteItems
	 *            Indica se os descontos dos itens devem ser atualizados e o total recalculado
	 * @param alertsHandler
	 *            Handler de alertas a ser emitido ao pedido
	 * @param codFilial Cod filial
	 * @throws Exception
	 */
	public void applyHeaderDiscount(Pedido pedido, double newDescontoCab, boolean isRewriteItems, AlertsHandler alertsHandler, String codFilial) throws Exception
	{
		pedido.setDescontoCabecalho(newDescontoCab);

		// Without isRewriteItems, only the header value changes. Item discounts and totals stay as
		// they were until processed.
		if (isRewriteItems)
		{
			processHeaderDiscount(pedido, alertsHandler, codFilial);
		}
	}

	/**
	 * Define ao pedido uma nova Filial de Nota Fiscal.
	 *
	 * @param isUsarPreco
	 *            Indica se a filial deve ser resolvida conforme o modo de tabela de preço
	 * @param pedido
	 *            Pedido objeto das modificações
	 * @param codFilialNf
	 *            Filial da nota fiscal a ser alterada
	 * @param alertsHandler
	 *            Handler de alertas a ser emitido ao pedido
	 * 
	 * @return TRUE Caso a filial utilizada tenha sido modificada ou uma das filiais seja nula
	 */
	public boolean changeFilialNF(boolean isUsarPreco, Pedido pedido, String codFilialNf, AlertsHandler alertsHandler)
	{
		Filial previousFilialNF = pedido.getFilialNF();
		String previousCodigoFilial = previousFilialNF != null ? previousFilialNF.getCodFilial() : null;

		// não pode permitir alterar a filial de nota enquanto tiver itens, exceto no modelo de dispositivo 2100
		if (PrintServiceProvider.getInstance().getCurrentTaskId() != 2100 && pedido.getTotalizadores().getTotalItens() > 0 && !TextUtils.equals(previousCodigoFilial, codFilialNf) && !alertsHandler.containsAlert(9024))
		{
			alertsHandler.addError(9024, "Para efetuar a troca da Filial NF é necessário que o pedido esteja vazio.");
		}

		// A ready-delivery order may only use its own branch as the NF branch. Passing null skips
		// this check.
		if (pedido.getTipoVenda().isProntaEntrega() && !alertsHandler.containsAlert(9045) && codFilialNf != null && !pedido.getFilial().getCodFilial().equals(codFilialNf))
		{
			alertsHandler.addError(9045, "Não é permitido definir filial de nota fiscal para um pedido pronta entrega.");
		}

		if(isUsarPreco)
		{
			int modoListaPreco = pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue();

			// Caso seja um modo que permite a escolha da nota fiscal através da tabela de preço, executa o método correspondente.
			if (modoListaPreco == 5 || modoListaPreco == 6 || modoListaPreco == 7)
			{
				resolveFilialNFFromTabelaVenda(pedido);
			}
			else
			{
				resolveFilialNF(pedido, codFilialNf);
			}
		}
		else
		{
			definirFilialNF(pedido, codFilialNf);
		}

		// True when either branch is null or the branch code changed. Clearing the branch or
		// leaving it unset counts as a change.
		return previousFilialNF == null || pedido.getFilialNF() == null || !TextUtils.equals(previousFilialNF.getCodFilial(), pedido.getFilialNF().getCodFilial());
	}

	public boolean checkPendingUpdates()
	{
		return pedidoDao.hasItensTemp();
	}

	/**
	 * Returns true only when the order ends on a different branch than before, or had no branch
	 * before. Returns false when it refuses the change or the branch stays the same.
	 */
	public boolean trocarFilial(boolean isPrimeiraMontagem, Pedido pedido, String codFilial, AlertsHandler alerts) {
		Filial filialAntiga = pedido.getFilial();
		int resultado = pedido.getTotalizadores().getTotalItens();

		// A non-empty order may not move to another branch. Once alert 9021 is already in the
		// handler, the check is skipped, so a later pass with the same handler goes ahead.
		if (resultado > 0 && !pedido.getFilial().getCodFilial().equals(codFilial) && !alerts.containsAlert(9021)) {
			alerts.addError(9021, "Para efetuar a troca da Filial é necessário que o pedido esteja vazio.");
			return false;

		} else {
			// On first assembly the available branches are loaded before a branch is picked. Later
			// passes reuse the list already on the order.
			if (isPrimeiraMontagem) {
				try (FilialBll filialBll = new FilialBll()) {
					filialBll.loadFiliaisDisponiveis(pedido);
				}

				definirFilialPedido(pedido, codFilial);

			} else {
				// Business-hours checks run only for modes "T" and "CP". Alert 9065 being present
				// skips the check on a repeat pass.
				if ((GlobalConfig.getInstance().getValue(GlobalConfig.IONV_RESTRICAO_HORARIO_COMERCIAL).equals("T")
						|| GlobalConfig.getInstance().getValue(GlobalConfig.IONV_RESTRICAO_HORARIO_COMERCIAL).equals("CP")) && !alerts.containsAlert(9065)) {
					BusinessHours.HoursResult hours = BusinessHours.checkCommercialHours(codFilial);

					// The branch is blocked only when the result has a non-empty source and code
					// 0. Any other result lets the change go ahead.
					if ((hours.getSource() != null && !hours.getSource().isEmpty()) && hours.getCode() == 0) {
						alerts.addError(9065, "Não é possível usar essa filial, pois ela possui restrição de horário para utilização. Erro: " + hours.getMessage());
						return false;
					}
				}

				selecionarFilial(pedido, codFilial);
			}

			// In mode "F" the order's branch must appear in the business-day list. An empty list
			// is rejected outright with 9072.
			if (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_MODO_VALIDAR_DIA_NAO_UTIL_PEDIDOS).equals("F")) {
				List<String> diasUteis = new ArrayList();

				try (DiasUteisService diasUteisService = new DiasUteisService()) {
					diasUteis.addAll(diasUteisService.listDiasUteis());
				}

				if (diasUteis.isEmpty()) {
					alerts.addError(9072, IonApplication.getInstance().getString(R.string.msg_err_dia_nao_util_filial));
					return false;
				}

				if (!diasUteis.contains(pedido.getFilial().getCodFilial())) {
					if (isPrimeiraMontagem) {

						// On first assembly the first available branch with a business day
						// replaces the current one. If none qualifies, the current branch is kept
						// without an error.
						for(Filial filial : pedido.getFiliaisDisponiveis()) {
							if (diasUteis.contains(filial.getCodFilial())) {
								carregarConfiguracoesFilial(filial);
								pedido.setFilial(filial);
								break;
							}
						}

					} else {
						// After first assembly, a branch without a business day is an error rather
						// than being swapped silently.
						alerts.addError(9073, IonApplication.getInstance().getString(R.string.msg_err_filial_em_dia_nao_util));
						return false;
					}
				}
			}

			if (filialAntiga != null && filialAntiga.getCodFilial().equals(pedido.getFilial().getCodFilial())) {
				return false;
			} else {
				return true;
			}
		}
	}

	/**
	 * Clears the investment data when the branch does not enable it, so settings from a previous
	 * branch do not linger.
	 */
	public void atualizarGestaoInvestimentos(Pedido pedido) {
		PedidoGestaoInvestimentos gestaoInvestimentos = null;

		if (pedido.getFilial().getConfiguracoes().IONV_FIL_GESTINVEST_ATIVAR.getValue()) {
			gestaoInvestimentos = new PedidoGestaoInvestimentos();
			gestaoInvestimentos.setPermiteMultiplosFornecedores(pedido.getFilial().getConfiguracoes().IONV_FIL_GESTINVEST_MULTIPLOS_FORNECEDORES.getValue());
		}

		pedido.setGestaoInvestimentos(gestaoInvestimentos);
	}

	/**
	 * Returns true only when the code was reassigned. When distribution ordering is disabled, the
	 * code is cleared but the method still returns false.
	 */
	public boolean atualizarCodigoDistribuicao(Pedido pedido, String codDistribuicaoSelecionada) {
		String codigoDistribuicao = pedido.getCodigoDistribuicao();

		if (!pedido.getConfiguracoes().IONV_PED_USA_PEDIDO_POR_DISTRIBUICAO.getValue()) {
			pedido.setCodigoDistribuicao(null);

		} else if (TextUtils.isEmpty(pedido.getCodigoDistribuicao()) || pedido.getTotalizadores().getTotalItens() <= 0) {
			// The seller's distribution code takes precedence over the code passed in.
			if (!TextUtils.isEmpty(pedido.getVendedor().getCodDistribuicao())) {
				pedido.setCodigoDistribuicao(pedido.getVendedor().getCodDistribuicao());
				return true;

			} else if (!TextUtils.isEmpty(pedido.getVendedor().getCodDistribuicao())) {
				pedido.setCodigoDistribuicao(pedido.getVendedor().getCodDistribuicao());
				return true;

			} else if (!TextUtils.isEmpty(codigoDistribuicao) && pedido.getTotalizadores().getTotalItens() != 0) {
				pedido.setCodigoDistribuicao(null);
				return true;

			} else {
				// The selected code is used only when the seller has no code of their own.
				pedido.setCodigoDistribuicao(codDistribuicaoSelecionada);
				return true;
			}
		}

		return false;
	}

	public boolean selecionarFilial(Pedido pedido, String codFilial, AlertsHandler alerts) {
		String codigoFilialOriginal = pedido.getFilial().getCodFilial();
		Filial filialSelecionado = null;

		for(Filial filialTemp : pedido.getFiliaisDisponiveis()) {
			if (filialTemp.getCodFilial().equals(codFilial)) {
				filialSelecionado = filialTemp;
				carregarConfiguracoesFilial(filialSelecionado);
				break;
			}
		}

		// A broker branch is applied as requested, bypassing the rule that the seller's branch
		// defines the order branch.
		if (filialSelecionado != null && filialSelecionado.getConfiguracoes().IONV_FIL_BROKER.getValue()) {
			selecionarFilial(pedido, codFilial);
			return true;

		} else {
			// When the seller's branch defines the order branch, that branch wins over codFilial.
			// The update happens only if the order is not already on it.
			if (pedido.getConfiguracoes().IONV_PED_FILIAL_VENDEDOR_DEFINE_FILIAL_PEDIDO.getValue() && !StringUtils.isEmpty(pedido.getVendedor().getCodFilial())) {
				if (!pedido.getFilial().getCodFilial().equals(pedido.getVendedor().getCodFilial())) {
					selecionarFilial(pedido, pedido.getVendedor().getCodFilial());
				}

			} else {
				selecionarFilial(pedido, codFilial);
			}

			// The result compares the requested code with the original, not with the branch
			// actually applied. It can be true even when the seller's branch was kept.
			return !codigoFilialOriginal.equals(codFilial);
		}
	}

	public void importarItensArquivo(Task task, AlertsHandler alertsHandler) throws Exception {
		Pedido pedido = (Pedido)task.getHolderValue();
		// Warning 24000 means an earlier pass already finished this import, so the method does
		// nothing again.
		if (alertsHandler.containsAlert(24000)) {
			return;
		}

		// Flag 2700 requires the file's CNPJ to match the selected client. Once 9068 has been
		// raised, a repeat pass skips this check and continues.
		if (task.getTaskFlag() == 2700 && !CpfCnpjValidator.isSameDocument(pedido.getDadosImportacao().getCnpj(), pedido.getCliente().getCnpj()) && !alertsHandler.containsAlert(9068)) {
			alertsHandler.addError(9068, String.format("O CNPJ do arquivo %s, não é o mesmo do cliente selecionado %s.", pedido.getDadosImportacao().getCnpj(), pedido.getCliente().getCnpj()));
			return;
		}

		try (PedidoItemPricing pedidoItemPricing = new PedidoItemPricing()) {
			pedidoItemPricing.loadProdutoArquivo(pedido);

			if (task.getTaskFlag() == 2700) {
				// Under flag 2700, previously imported items are removed before the file's items
				// are inserted again.
				pedidoItemPricing.removeItensImportados(pedido);
			}
		}

		// Problem file lines get warning ids counting up from 29000, and invalid items from 28000,
		// so the two ranges stay apart. Example: three bad lines give 29000, 29001 and 29002.
		int warningIdStart = 29000;
		String oldTransactionId = UUID.randomUUID().toString();
		// The handler's current listeners are taken off so that only the import listener below
		// answers alerts raised while the items are inserted.
		// The items are inserted by the item manager, which registers this handler when it is built.
		SessionServiceProvider.getInstance();
		AlertsHandler handler = AlertsManager.getInstance().getHandler("AlertManagerID_PedidoItemManagerBase");
		String transactionIdOld = handler.getTransactionId();
		// Current listeners are detached during the import and restored afterwards
		ArrayList<AlertListener> listenersOld = new ArrayList();
		Iterator listenerIterator = AlertsManager.getInstance().getListeners("AlertManagerID_PedidoItemManagerBase", transactionIdOld).iterator();

		while(listenerIterator.hasNext()) {
			AlertListener listenerOld = (AlertListener)listenerIterator.next();
			listenersOld.add(listenerOld);
			AlertsManager.getInstance().removeListener(listenerOld);
		}

		Builder builder = new Builder();
		builder.setHandlerId("AlertManagerID_PedidoItemManagerBase");
		builder.setTag("pedido_manager_base_itens_arquivo");
		builder.setTransactionId(oldTransactionId);
		builder.setCallback(new AlertCallback() {
			@Override
			public void onAlerts(int requestCode, AlertsResult result) {
				ResponseStatus statusProcess;
				List<Message> alertas = new ArrayList<>();
				// Errors and informative alerts are confirmed automatically. Warnings abort,
				// except a single warning with id 999999, which is confirmed.
				if (null != result.getErrors() && !result.getErrors().isEmpty()) {
					alertas = result.getErrors();
					statusProcess = ResponseStatus.PROCESSED_CONFIRM;

				} else if (null != result.getInformative() && !result.getInformative().isEmpty()) {
					alertas.addAll(result.getInformative());
					statusProcess = ResponseStatus.PROCESSED_CONFIRM;

				} else if (null != result.getWarnings() && !result.getWarnings().isEmpty()) {
					alertas.addAll(result.getWarnings());
					if (result.getWarnings().size() == 1 && result.getWarnings().get(0).getId() == 999999) {
						statusProcess = ResponseStatus.PROCESSED_CONFIRM;
					} else {
						statusProcess = ResponseStatus.PROCESSED_ABORT;
					}

				} else {
					statusProcess = null;
					// Custom dialogs 10004 and 10008 are answered "yes" automatically. Any other
					// dialog is left unanswered.
					if (null != result.getCustomDialogs() && !result.getCustomDialogs().isEmpty()) {
						int alertCode = result.getCustomDialogs().get(0).getId();
						switch (alertCode) {
							case 10004:
								result.getCustomDialogs().get(0).getResponse().getExtras().putBoolean("TIPOTROCA", true);
								result.getCustomDialogs().get(0).getResponse().setStatus(ResponseStatus.PROCESSED_CONFIRM);
								break;
							case 10008:
								result.getCustomDialogs().get(0).getResponse().getExtras().putBoolean("SIM", true);
								result.getCustomDialogs().get(0).getResponse().setStatus(ResponseStatus.PROCESSED_CONFIRM);
								break;
						}
					}
				}

				Iterator alertaIterator = alertas.iterator();

				while(alertaIterator.hasNext()) {
					Message singleAlerta = (Message)alertaIterator.next();
					Message message2 = null;
					// An alert already answered in the current session context reuses that stored
					// response instead of the automatic status.
					if (SessionServiceProvider.getInstance().getItemAtual() != null) {
						message2 = SessionServiceProvider.getInstance().getItemAtual().getAlertasProcessados().get(singleAlerta.getId());
					}

					if (message2 != null) {
						singleAlerta.setResponse(message2.getResponse());
					} else {
						singleAlerta.getResponse().setStatus(statusProcess);
					}
				}

				result.getHandler().handleResponses(alertas);
			}
		});
		AlertListener newListener = builder.build();
		AlertsManager.getInstance().addListener(newListener);

		try {
			List<Message> alertas = new ArrayList();
			// Insertion is skipped when the file has no valid items. Line and item problems are
			// still reported.
			if (!pedido.getDadosImportacao().getListItens().isEmpty()) {
				SessionServiceProvider.getInstance().inserirItensNoPedido(pedido, alertas, "pedido_manager_base_itens_arquivo", task.getTaskFlag());
			}

			Iterator iterator = PrintServiceProvider.getInstance().getPedido().getDadosImportacao().getLinhasDoArquivoComProblemas().iterator();

			int alertId;

			while(iterator.hasNext()) {
				alertId = (Integer)iterator.next();
				alertas.add(new Message(warningIdStart++, MessageType.WARNING, "Conteúdo inválido na importação, linha nº " + alertId));
			}

			alertId = 28000;

			iterator = PrintServiceProvider.getInstance().getPedido().getDadosImportacao().getListItensInvalidos().iterator();

			while(true) {
				while(true) {
					while(iterator.hasNext()) {
						DadosImportacaoItem next = (DadosImportacaoItem)iterator.next();
						Integer codprod = next.getCodprod();
						String nome = next.getDescricao();
						String codigoEmbalagem = next.getCodembalagem();
						// An item with no description was not found or is not offered by the
						// branch. An item with a description but no product code or packaging
						// could not be matched.
						if (TextUtils.isEmpty(nome)) {
							alertas.add(new Message(alertId++, MessageType.WARNING, "Produto não encontrado ou não disponível na filial, embalagem: " + next.getCodembalagem()));
						} else if (codprod == null || TextUtils.isEmpty(codigoEmbalagem)) {
							alertas.add(new Message(alertId++, MessageType.WARNING, String.format(Locale.getDefault(), "O produto com descrição %s  não pode ser encontrado.", nome)));
						}
					}

					// The summary warning 24000 is added before the detail alerts. It also marks
					// this import as done for later passes.
					if (!alertas.isEmpty()) {
						alertsHandler.addWarning(24000, "Alguns itens não puderam ser importados no pedido.");
					}

					iterator = alertas.iterator();

					while(iterator.hasNext()) {
						Message alerta = (Message)iterator.next();
						alertsHandler.addAlert(alerta);
					}

					return;
				}
			}
		} finally {
			// The import listener is always removed and the earlier listeners put back, even when
			// insertion throws.
			AlertsManager.getInstance().removeListener(newListener);
			listenerIterator = listenersOld.iterator();

			while(listenerIterator.hasNext()) {
				AlertListener listenerOld = (AlertListener)listenerIterator.next();
				AlertsManager.getInstance().addListener(listenerOld);
			}

		}
	}

	public void definirFilialRetira(boolean isPrimeiraMontagem, Pedido pedido, String filialSelecionado, AlertsHandler alertsHandler, Boolean isTrocarFilial) throws Exception {
		// Pickup branches apply only to sales that are not immediate delivery.
		if (!pedido.getTipoVenda().isProntaEntrega()) {
			// Returns without touching the pickup branch when choosing is not allowed and no
			// default pickup branch is configured.
			if (!pedido.getFilial().getConfiguracoes().IONV_FIL_PERMITIR_ESCOLHA_FILIAL_RETIRA_PADRAO.getValue() && TextUtils.isEmpty(pedido.getFilial().getConfiguracoes().IONV_FIL_CODFILIAL_RETIRA_PADRAO.getValue())) {
				return;
			}

			if (isPrimeiraMontagem) {
				// Without an explicit choice from a branch change, the configured default pickup
				// branch is used, or else the order's own branch.
				if (!isTrocarFilial || filialSelecionado == null) {
					filialSelecionado = ObjectFallbacks.defaultIfNull(pedido.getFilial().getConfiguracoes().IONV_FIL_CODFILIAL_RETIRA_PADRAO.getValue(), pedido.getFilial().getCodFilial());
				}

				// Previous pickup data is cleared first, so a failed lookup does not leave stale
				// entries.
				pedido.setFiliaisRetiraDisponiveis(null);
				pedido.setFilialRetira(null);

				try (FilialRetiraService filialRetiraBll = new FilialRetiraService()) {
					pedido.setFiliaisRetiraDisponiveis(filialRetiraBll.listFiliaisPorPedido(pedido));
				} catch (Exception e2) {
					throw new Exception("Nenhuma filial retira encontrada");
				}
			}

			if (!pedido.getFiliaisRetiraDisponiveis().isEmpty()) {
				Iterator filialRetiraIterator = pedido.getFiliaisRetiraDisponiveis().iterator();

				while(filialRetiraIterator.hasNext()) {
					Filial filialRetira = (Filial)filialRetiraIterator.next();
					if (filialRetira.getCodFilial().equals(filialSelecionado)) {
						pedido.setFilialRetira(filialRetira);
						break;
					}
				}

			} else {
				// With no pickup list, a matching available branch is copied with only its code
				// and name.
				Iterator filialIterator = pedido.getFiliaisDisponiveis().iterator();

				while(filialIterator.hasNext()) {
					Filial filialtemp = (Filial)filialIterator.next();
					if (filialtemp.getCodFilial().equals(filialSelecionado)) {
						Filial filialRetira = new Filial(filialtemp.getCodFilial(), filialtemp.getRazaosocial());
						pedido.setFilialRetira(filialRetira);
						break;
					}
				}
			}

			// As a last resort, pickup happens at the order's own branch, so the pickup branch is
			// never left null here.
			if (pedido.getFilialRetira() == null) {
				Filial filialRetira = new Filial(pedido.getFilial().getCodFilial(), pedido.getFilial().getRazaosocial());
				pedido.setFilialRetira(filialRetira);
			}

		}
	}

	/**
	 * Both maps are keyed by intQtdeContinuo and hold codPlanoPag. Removal goes by that key.
	 * situacaoReceita must not be null.
	 */
	public void atualizarProdutoMedicamento(Pedido pedido, int codPlanoPag, boolean adicionarItem, String situacaoReceita, boolean isColorPsicotropico, int intQtdeContinuo) {
		if (adicionarItem) {
			if (isColorPsicotropico) {
				pedido.getMedicamentoData().getProdutosPsicotropico().put(intQtdeContinuo, codPlanoPag);
			}

			// Only prescription situations "M" and "MA" are tracked as medication.
			if (situacaoReceita.equals("M") || situacaoReceita.equals("MA")) {
				pedido.getMedicamentoData().getProdutosMedicamento().put(intQtdeContinuo, codPlanoPag);
			}

		} else {
			if (isColorPsicotropico) {
				// Boxing to Integer makes the call remove by key.
				pedido.getMedicamentoData().getProdutosPsicotropico().remove(Integer.valueOf(intQtdeContinuo));
			}

			if (situacaoReceita.equals("M") || situacaoReceita.equals("MA")) {
				pedido.getMedicamentoData().getProdutosMedicamento().remove(Integer.valueOf(intQtdeContinuo));
			}

		}
	}

	public void importarSugestoes(final Pedido pedido, AlertsHandler alertsHandler) throws IonInvalidOperationException {
		// Suggestions are inserted only when both settings are on. Alert 20000 means an earlier
		// pass already inserted them.
		if (!GlobalConfig.getInstance().getValue(GlobalConfig.IONV_HABILITA_PEDIDO_SUGERIDO).booleanValue() || !GlobalConfig.getInstance().getValue(GlobalConfig.IONV_INICIAR_PEDIDO_COM_SUGESTOES_INSERIDAS).booleanValue() || alertsHandler.containsAlert(20000)) {
			return;
		}

		List<PedidoSugestao> sugestoes;
		try (PedidoItemPricing pedidoItemPricing = new PedidoItemPricing()) {
			sugestoes = pedidoItemPricing.listarSugestoes();
		}

		// No listener is registered when there are no suggestions. Unlike the file import,
		// existing listeners are not detached here.
		if (!sugestoes.isEmpty()) {
			String oldTransactionId = UUID.randomUUID().toString();
			Builder builder = new Builder();
			builder.setHandlerId("AlertManagerID_PedidoItemManagerBase");
			builder.setTag("pedido_manager_base_itens_sugeridos");
			builder.setTransactionId(oldTransactionId);
			builder.setCallback(new AlertCallback() {
				@Override
				public void onAlerts(int requestCode, AlertsResult result) {
					ResponseStatus statusProcess;
					List<Message> alertas = new ArrayList<>();
					if (null != result.getErrors() && !result.getErrors().isEmpty()) {
						alertas = result.getErrors();
						statusProcess = ResponseStatus.PROCESSED_CONFIRM;

					} else if (null != result.getInformative() && !result.getInformative().isEmpty()) {
						alertas.addAll(result.getInformative());
						statusProcess = ResponseStatus.PROCESSED_CONFIRM;

					} else if (null != result.getWarnings() && !result.getWarnings().isEmpty()) {
						alertas.addAll(result.getWarnings());
						if (result.getWarnings().size() == 1 && result.getWarnings().get(0).getId() == 999999) {
							statusProcess = ResponseStatus.PROCESSED_CONFIRM;
						} else {
							statusProcess = ResponseStatus.PROCESSED_ABORT;
						}

					} else {
						statusProcess = null;
						if (null != result.getCustomDialogs() && !result.getCustomDialogs().isEmpty()) {
							int alertCode = result.getCustomDialogs().get(0).getId();
							switch (alertCode) {
								case 10004:
									result.getCustomDialogs().get(0).getResponse().getExtras().putBoolean("TIPOTROCA", true);
									result.getCustomDialogs().get(0).getResponse().setStatus(ResponseStatus.PROCESSED_CONFIRM);
									break;
								case 10008:
									result.getCustomDialogs().get(0).getResponse().getExtras().putBoolean("SIM", true);
									result.getCustomDialogs().get(0).getResponse().setStatus(ResponseStatus.PROCESSED_CONFIRM);
									break;
							}
						}
					}

					Iterator alertaIterator = alertas.iterator();

					while(alertaIterator.hasNext()) {
						Message singleAlerta = (Message)alertaIterator.next();
						Message message2 = null;
						if (SessionServiceProvider.getInstance().getItemAtual() != null) {
							message2 = SessionServiceProvider.getInstance().getItemAtual().getAlertasProcessados().get(singleAlerta.getId());
						}

						if (message2 != null) {
							singleAlerta.setResponse(message2.getResponse());
						} else {
							singleAlerta.getResponse().setStatus(statusProcess);
						}
					}

					result.getHandler().handleResponses(alertas);
				}
			});
			AlertListener newListener = builder.build();
			AlertsManager.getInstance().addListener(newListener);

			try {
				List<Message> alertas = new ArrayList();
				SessionServiceProvider.getInstance().inserirSugestoes(pedido, sugestoes, alertas, "pedido_manager_base_itens_sugeridos");
				if (!alertas.isEmpty()) {
					// The summary warning 20000 goes before the detail alerts and stops a later
					// pass from inserting the suggestions again.
					alertsHandler.addWarning(20000, "Alguns itens sugeridos não puderam ser inseridos no pedido.");
				}

				Iterator alertaIterator = alertas.iterator();

				while(alertaIterator.hasNext()) {
					Message alerta = (Message)alertaIterator.next();
					alertsHandler.addAlert(alerta);
				}
			} finally {
				// The listener is removed even when insertion throws.
				AlertsManager.getInstance().removeListener(newListener);
			}

		}
	}

    /**
     * Three outcomes: NORMAL for an order with no items, null after opening the selection dialog
     * (the caller must run this again once alert 10003 has an answer), or the resolved mode. A
     * zero configuration throws before the item check, so an empty order still needs a valid
     * setting.
     */
    public PedidoManagerBase.AlterationMode resolvePlanoPagamentoModo(Pedido pedido, AlertsHandler alerts) {

        int modos = pedido.getConfiguracoes().IONV_PED_MODOS_ALTERAR_PLPAG.getValue();

        if (modos == 0) {
            throw new IonRuntimeException("Nenhuma opção para alteração de plano de pagamento disponível. Entre em contato com sua empresa e peça para que revejam a configuração \"Modos de alteração do Plano de Pagamento\" no Portal Gestor.");
        }

        if (pedido.getTotalizadores().getTotalItens() == 0) {
            return PedidoManagerBase.AlterationMode.NORMAL;
        }

        // Counts how many of the three known modes are enabled in the bit mask. For example, modos
        // = NORMAL | MANTER_PRECO gives 2, which opens the dialog.
        int nModos = 0;

        if ((modos & PedidoManagerBase.AlterationMode.NORMAL.getValue()) == PedidoManagerBase.AlterationMode.NORMAL.getValue()) {
            nModos++;
        }

        if ((modos & PedidoManagerBase.AlterationMode.MANTER_DESCONTO.getValue()) == PedidoManagerBase.AlterationMode.MANTER_DESCONTO.getValue()) {
            nModos++;
        }

        if ((modos & PedidoManagerBase.AlterationMode.MANTER_PRECO.getValue()) == PedidoManagerBase.AlterationMode.MANTER_PRECO.getValue()) {
            nModos++;
        }

        // Alert id 10003 is shared with the sale-table and freight-type methods, so an answer
        // stored by one of them is read by the others.
        if (nModos > 1 && !alerts.containsAlert(10003)) {

            Extras extras = new Extras();
            extras.putInt("modos", modos);

            alerts.showCustomDialogWith(10003, "Selecione a forma de troca do plano de pagamento.", extras);
        } else {

            Message alert = alerts.getAlert(10003);

            // With no stored answer, a single enabled mode is mapped straight from the raw
            // configuration value.
            if (alert == null) {
                return PedidoManagerBase.AlterationMode.getModoById(pedido.getConfiguracoes().IONV_PED_MODOS_ALTERAR_PLPAG.getValue());
            }

            return (PedidoManagerBase.AlterationMode) alert.getResponse().getExtras().get("MODOALTERACAO");
        }

        return null;
    }

    /**
     * Unlike the other two resolvers, an empty order returns NORMAL here before the configuration
     * is checked, so a zero setting only throws when the order has items.
     */
    public PedidoManagerBase.AlterationMode resolveTabelaVendaModo(Pedido pedido, AlertsHandler alerts) {

        if (pedido.getTotalizadores().getTotalItens() == 0) {
            return PedidoManagerBase.AlterationMode.NORMAL;
        }

        int modos = pedido.getConfiguracoes().IONV_PED_MODOS_ALTERAR_TABVENDA.getValue();

        if (modos == 0) {
            throw new IonRuntimeException("Nenhuma opção para alteração de tabela de venda disponível. Entre em contato com sua empresa e peça para que revejam a configuração \"Modos de alteração da Tabela de Venda\" no Portal Gestor.");
        }

        int nModos = 0;

        if ((modos & PedidoManagerBase.AlterationMode.NORMAL.getValue()) == PedidoManagerBase.AlterationMode.NORMAL.getValue()) {
            nModos++;
        }

        if ((modos & PedidoManagerBase.AlterationMode.MANTER_DESCONTO.getValue()) == PedidoManagerBase.AlterationMode.MANTER_DESCONTO.getValue()) {
            nModos++;
        }

        if ((modos & PedidoManagerBase.AlterationMode.MANTER_PRECO.getValue()) == PedidoManagerBase.AlterationMode.MANTER_PRECO.getValue()) {
            nModos++;
        }

        if (nModos > 1 && !alerts.containsAlert(10003)) {

            Extras extras = new Extras();
            extras.putInt("modos", modos);

            alerts.showCustomDialogWith(10003, "Selecione a forma de troca da tabela de venda", extras);
        } else {

            Message alert = alerts.getAlert(10003);

            if (alert == null) {
                return PedidoManagerBase.AlterationMode.getModoById(pedido.getConfiguracoes().IONV_PED_MODOS_ALTERAR_TABVENDA.getValue());
            }

            return (PedidoManagerBase.AlterationMode) alert.getResponse().getExtras().get("MODOALTERACAO");
        }

        return null;
    }

    /**
     * Takes the current session counter as the order number and stores the counter plus one for
     * the next order. The session value must already be set, because unboxing a null Integer
     * throws.
     */
    public void initNumeroPedido(Pedido pedido) {

        int nroPedido = SessionManager.getInstance().getValue(SessionManager.SessionKey.NUMERO_PEDIDO, Integer.class);
        SessionManager.getInstance().setValue(SessionManager.SessionKey.NUMERO_PEDIDO, nroPedido + 1);

        pedido.setNumero(nroPedido);
        pedido.setPedidoID(UUID.randomUUID().toString());
    }

    /**
     * Same flow as resolvePlanoPagamentoModo, driven by the freight-type setting. It returns null
     * while the dialog is pending.
     */
    public PedidoManagerBase.AlterationMode resolveTipoFreteModo(Pedido pedido, AlertsHandler alerts) {

        int modos = pedido.getConfiguracoes().IONV_PED_MODOS_ALTERAR_TIPO_FRETE.getValue();

        if (modos == 0) {
            throw new IonRuntimeException("Nenhuma opção para alteração de tipo de frete disponível. Entre em contato com sua empresa e peça para que revejam a configuração \"Modos de alteração do Tipo de Frete\" no Portal Gestor.");
        }

        if (pedido.getTotalizadores().getTotalItens() == 0) {
            return PedidoManagerBase.AlterationMode.NORMAL;
        }

        int nModos = 0;

        if ((modos & PedidoManagerBase.AlterationMode.NORMAL.getValue()) == PedidoManagerBase.AlterationMode.NORMAL.getValue()) {
            nModos++;
        }

        if ((modos & PedidoManagerBase.AlterationMode.MANTER_DESCONTO.getValue()) == PedidoManagerBase.AlterationMode.MANTER_DESCONTO.getValue()) {
            nModos++;
        }

        if ((modos & PedidoManagerBase.AlterationMode.MANTER_PRECO.getValue()) == PedidoManagerBase.AlterationMode.MANTER_PRECO.getValue()) {
            nModos++;
        }

        if (nModos > 1 && !alerts.containsAlert(10003)) {

            Extras extras = new Extras();
            extras.putInt("modos", modos);

            alerts.showCustomDialogWith(10003, "Selecione a forma de troca do tipo de frete.", extras);
        } else {

            Message alert = alerts.getAlert(10003);

            if (alert == null) {
                return PedidoManagerBase.AlterationMode.getModoById(pedido.getConfiguracoes().IONV_PED_MODOS_ALTERAR_TIPO_FRETE.getValue());
            }

            return (PedidoManagerBase.AlterationMode) alert.getResponse().getExtras().get("MODOALTERACAO");
        }

        return null;
    }

    public void computeItensSemEstoque(Pedido pedido) {
        int numItensSemEstoque = 0;
        double valorItensSemEstoque = 0D;
        double pesoItensSemEstoque = 0D;

        // PedidoItemPricing is closed when the block exits, so the totals are set inside it.
        try (PedidoItemPricing itemPricing = new PedidoItemPricing()) {
            List<PedidoItem> pedidoItems = itemPricing.getItens(pedido, 0, true);

            for (PedidoItem pedidoItem : pedidoItems) {
                // An item counts as out of stock when its available stock is below its quantity.
                // Its full quantity goes into the totals, not just the shortfall. For example,
                // stock 3, quantity 5 and price 10 add 50 to the value.
                if (pedidoItem.getEstoquesDisponivel() < pedidoItem.getQuantidade()) {
                    numItensSemEstoque++;
                    valorItensSemEstoque += (pedidoItem.getPrecoVenda() * pedidoItem.getQuantidade());
                    pesoItensSemEstoque += (pedidoItem.getProduto().getParamFrete().getPesoliq()
                            * pedidoItem.getQuantidade());
                }
            }

            pedido.setNumItensSemEstoque(numItensSemEstoque);
            pedido.setPesoTotalItensSemestoque(pesoItensSemEstoque);
            pedido.setValorTotalItensSemEstoque(valorItensSemEstoque);
        }
    }

    /**
     * Steps run in a fixed order: the campaign check for flag 800, an optional plan reload, an
     * availability check, the last-order override, applying the plan, and then the one-time
     * informative alert. Each early return leaves an error in alerts and skips everything after
     * it.
     */
    public void validatePlanoPagamento(boolean processaRegras, Pedido pedido, TaskManager.Task task, AlertsHandler alerts, Integer codigoPlpag, Integer codigoPlpagEtico, Integer codigoPlpagGenerico, PaymentPlanHelper.PaymentPlanKind paymentPlanKind) throws IonException {

        // With flag 800, a plan that fails the campaign restriction stops validation before any
        // plans are loaded or applied.
        if (task.getTaskFlag() == 800) {

            try (PlpagBll plpagBll = new PlpagBll()) {
                if (!plpagBll.temRestricaoPlpag(pedido, codigoPlpag)) {
                    alerts.addError(9079, "O plano de pagamento selecionado não atende a todas as campanhas referentes aos itens já inseridos no pedido.");
                    return;
                }
            }

        }

        if (processaRegras) {
            try (PlpagBll plpagBll = new PlpagBll()) {
                plpagBll.carregarPlanosPagamento(pedido);
            }
        }

        // In payment-plan mode the ETICO and GENERICO kinds are checked separately, and the error
        // names only the kinds that have no available plan.
        if (PaymentPlanHelper.isPaymentPlanMode(pedido)) {
            String kindsNaoEncontrados = PaymentPlanHelper.describeKinds(PaymentPlanHelper.getAvailablePlans(pedido, PaymentPlanHelper.PaymentPlanKind.ETICO).isEmpty(), PaymentPlanHelper.getAvailablePlans(pedido, PaymentPlanHelper.PaymentPlanKind.GENERICO).isEmpty());

            if (!kindsNaoEncontrados.isEmpty()) {
                alerts.addError(9067, "Nenhum Plano de Pagamento " + kindsNaoEncontrados + " foi localizado.");
                return;
            }

        } else {

            if (PaymentPlanHelper.getAvailablePlans(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).isEmpty()) {
                alerts.addError(9067, "Nenhum Plano de Pagamento localizado.");
                return;
            }
        }

        Integer prazoFixoComum = codigoPlpag, prazoFixoEtico = codigoPlpagEtico, prazoFixoGenerico = codigoPlpagGenerico;

        // The plan from the client's last order replaces the given codes only when rules are
        // processed and the flag is neither 100 nor 800. getPrazoPlpag returns -1 when there is
        // nothing to reuse, and then the code passed in is kept.
        if (pedido.getConfiguracoes().ION_UTILIZAR_COND_COM_ULT_PED.getValue() && processaRegras && task.getTaskFlag() != 100 && task.getTaskFlag() != 800) {

            try (PlpagBll plpagBll = new PlpagBll()) {

                if (PaymentPlanHelper.isPaymentPlanMode(pedido)) {

                    int codigoPlpagTemp = plpagBll.getPrazoPlpag(pedido.getCliente().getCodcli(), PaymentPlanHelper.PaymentPlanKind.ETICO);
                    prazoFixoEtico = codigoPlpagTemp != -1 ? Integer.valueOf(codigoPlpagTemp) : codigoPlpagEtico;

                    codigoPlpagTemp = plpagBll.getPrazoPlpag(pedido.getCliente().getCodcli(), PaymentPlanHelper.PaymentPlanKind.GENERICO);
                    prazoFixoGenerico = codigoPlpagTemp != -1 ? Integer.valueOf(codigoPlpagTemp) : codigoPlpagGenerico;

                } else {

                    int codigoPlpagTemp = plpagBll.getPrazoPlpag(pedido.getCliente().getCodcli(), PaymentPlanHelper.PaymentPlanKind.COMUM);
                    prazoFixoComum = codigoPlpagTemp != -1 ? Integer.valueOf(codigoPlpagTemp) : codigoPlpag;
                }

            }

        }

        PaymentPlanHelper.PaymentPlanKind tipo = paymentPlanKind;
        applyPaymentPlan(processaRegras, pedido, prazoFixoComum, prazoFixoEtico, prazoFixoGenerico, tipo);

        // After a duplicate, flag 1200 or flag 100, the user is told when the plan actually
        // applied differs from the one requested. Alert 15000 is added at most once per handler.
        if (   ( task.getExtraOrDefault("DUPLICANDO_PEDIDO", false)
                || task.getTaskFlag() == 1200
                || task.getTaskFlag() == 100)
            && !alerts.containsAlert(15000)) {

            if (PaymentPlanHelper.isPaymentPlanMode(pedido)) {

                // A kind is reported only when a non-zero code was requested and the applied plan
                // has a different code.
                String kindsAplicar = PaymentPlanHelper.describeKinds(!NumberUtils2.isNullOrZero(prazoFixoEtico) && prazoFixoEtico != PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.ETICO).getCodplpag(),!NumberUtils2.isNullOrZero(prazoFixoGenerico) && prazoFixoGenerico != PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.GENERICO).getCodplpag());

                if (!kindsAplicar.isEmpty()) {
                    alerts.addInformative(15000, "O plano de pagamento" + kindsAplicar + " do pedido foi alterado durante o carregamento. Isso pode ter sido causado pois o plano escolhido anteriormente pode não estar mais disponível");
                }

            } else if (!NumberUtils2.isNullOrZero(prazoFixoComum) && prazoFixoComum != PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getCodplpag()) {
                alerts.addInformative(15000, IonApplication.getInstance().getString(R.string.alerta_info_plano_pagto_nao_existente));
            }
        }

        PaymentPlanHelper.checkPlansLoaded(pedido);
        PaymentPlanHelper.checkLongTermAlert(pedido, alerts);
    }

    /**
     * Returns whether the payment plans were reloaded. A reload happens when distribution by
     * payment plan is on and the order either has a distribution code with items, or has no code
     * and no items. Otherwise it happens only when the distribution code changed.
     */
    public boolean isDistribuicaoAlterada(Pedido pedido, String codigoDistribuicaoAnterior) {
        boolean temQueAtualizar;

        temQueAtualizar = !TextUtils.isEmpty(pedido.getCodigoDistribuicao()) &&
                pedido.getTotalizadores().getTotalItens() >= 1 &&
                pedido.getConfiguracoes().IONV_PED_DISTRIBUICAO_POR_PLANO_PAGAMENTO.getValue();

        //Se o codigo está vázio e ainda não houve modificação nos itens, considera-se
        //como uma distribuição diferente, portanto deve atualizar os planos de pagamentos
        if ((TextUtils.isEmpty(pedido.getCodigoDistribuicao()) &&
                pedido.getTotalizadores().getTotalItens() == 0) &&
                pedido.getConfiguracoes().IONV_PED_DISTRIBUICAO_POR_PLANO_PAGAMENTO.getValue()) {
            temQueAtualizar = true;
        }

        if (!temQueAtualizar) {
            temQueAtualizar = !TextUtils.equals(codigoDistribuicaoAnterior, pedido.getCodigoDistribuicao());
        }

        if (temQueAtualizar) {
            try (PlpagBll plpagBll = new PlpagBll()) {
                plpagBll.carregarPlanosPagamento(pedido);
            }
        }

        return temQueAtualizar;
    }

    /**
     * Returns null when the order has no range policies, or after showing dialog 10009 for the
     * user to choose. A single valid policy with a valid discount is enough to return
     * ATUALIZAR_POLITICA, even if others failed.
     */
    public PedidoManagerBase.DiscountMode resolveModoDescontoFaixaValor(Pedido pedido, AlertsHandler alerts) {

        if (pedido.getPoliticasFaixaValor().isEmpty()) {
            return null;
        }

        boolean hasErrorOnPolicy = true;

        for (PoliticaDescontoFaixaValor politica : pedido.getPoliticasFaixaValor().values()) {
            if (politica.isPoliticaValida() && politica.isDescAcresValido()) {
                hasErrorOnPolicy = false;
            }
        }

        if (!hasErrorOnPolicy) {
            return PedidoManagerBase.DiscountMode.ATUALIZAR_POLITICA;
        }

        if (pedido.getConfiguracoes().IONV_PED_MODOS_PROCESSAR_DESCONTO_FAIXA_VALOR.getValue() == 0) {
            throw new IonRuntimeException("Nenhuma opção para processamento de desconto por faixa de valor disponível");
        }

        // The zero-configuration check runs first, so an empty order with invalid policies still
        // throws when no mode is configured.
        if (pedido.getTotalizadores().getTotalItens() == 0) {
            return PedidoManagerBase.DiscountMode.NENHUM;
        }

        if (alerts.containsAlert(10009)) {
            Message alert = alerts.getAlert(10009);

            if (alert == null) {
                return PedidoManagerBase.DiscountMode.getModoById(pedido.getConfiguracoes().IONV_PED_MODOS_PROCESSAR_DESCONTO_FAIXA_VALOR.getValue());
            }

            return (PedidoManagerBase.DiscountMode) alert.getResponse().getExtras().get("MODOPROCESSAMENTO");
        } else {

            // The dialog shows every policy's error message joined with no separator.
            StringBuilder politicas = new StringBuilder();

            for (PoliticaDescontoFaixaValor politica : pedido.getPoliticasFaixaValor().values()) {
                politicas.append(politica.getErrorMsg());
            }

            alerts.showCustomDialog(10009, politicas.toString());
        }

        return null;
    }

    /**
     * Only a RuntimeException triggers the rollback, and it is rethrown so the caller still sees
     * the failure.
     */
    public void savePedidoInTransaction(Pedido pedido) {
        try {
            pedidoDao.getDatabase().beginTransaction();

            pedidoDao.savePedido(pedido);

            pedidoDao.getDatabase().commitTransaction();
        } catch (RuntimeException exception) {
            pedidoDao.getDatabase().endTransaction();
            throw exception;
        }
    }

    public void reprocessPedido(Pedido pedido) {
        loadRegiao(pedido);
    }

    public void checkPedidoMesmoDia(Pedido pedido, int codcli, TaskManager.Task task) {

        // Flag 1 limits the same-day check to finalized orders.
        boolean considerarApenasPedidosFinalizados = task.getTaskFlag() == 1;

        FilterSet filterSet = new FilterSet();
        filterSet.addFilter(ClienteFilter.CODCLI(codcli));

        pedido.setExistePedidoMesmoDia(pedidoDao.hasPedidoMesmoDia(pedido, filterSet, considerarApenasPedidosFinalizados));
    }

    /**
     * This runs in two passes. The first pass resets the branch data and opens dialog 10015. The
     * second pass reads the answer, which must contain both the branch and the sale type, or the
     * operation is aborted.
     */
    public void applyPreconfiguracao(TaskManager.Task task, AlertsHandler alerts) throws IonAlertsAbortedException{
        if (!alerts.containsAlert(10015)) {
            Pedido pedido = (Pedido) task.getHolderValue();

            trocarFilial(true, pedido, null, alerts);
            alerts.showCustomDialog(10015, null);
        } else {
            Extras extrasRetorno = alerts.getAlert(10015).getResponse().getExtras();

            if (!extrasRetorno.has("PRECONFIGURACAO_CODFILIAL") || !extrasRetorno.has("PRECONFIGURACAO_CODTIPOVENDA")) {
                throw new IonAlertsAbortedException("Operação abortada");
            } else {
                task.putExtra("PRECONFIGURACAO_CODFILIAL", extrasRetorno.get("PRECONFIGURACAO_CODFILIAL"));
                task.putExtra("PRECONFIGURACAO_CODTIPOVENDA", extrasRetorno.get("PRECONFIGURACAO_CODTIPOVENDA"));

                // The values are also stored as backup extras, alongside the regular ones.
                task.putBackupExtra("PRECONFIGURACAO_CODFILIAL", extrasRetorno.get("PRECONFIGURACAO_CODFILIAL"));
                task.putBackupExtra("PRECONFIGURACAO_CODTIPOVENDA", extrasRetorno.get("PRECONFIGURACAO_CODTIPOVENDA"));
            }
        }
    }

    /**
     * Rebuilds the order's alert list from scratch and reports whether it differs from the list
     * held before the call. Errors go first, then warnings, then informative messages. Returns
     * false without validating when a budget (ORCAMENTO) is checked and IONV_PED_VALIDAR_ORCAMENTO
     * is not "Y".
     */
    @SneakyThrows
    public boolean validarAlertas(Pedido pedido, Pedido.TipoConfeccao tipoConfeccao) {
        boolean alertasModificados = false;

        // Snapshot taken before clearing, because the same list is emptied below and the final
        // comparison needs the previous contents.
        List<Message> alertaIniciais = new ArrayList<>(pedido.getAlertas());

        //Inicializa as 3 listas de alertas e depois adiciona ao pedido o resultado do processamento de volta.
        List<Message> listaErro = new ArrayList<>();
        List<Message> listaAlerta = new ArrayList<>();
        List<Message> listaInformativo = new ArrayList<>();
        // The list is cleared before any check runs. On the early budget return it stays empty, so
        // callers see no alerts for an unvalidated budget.
        pedido.getAlertas().clear();

        boolean bloquearAbaixoValorMinimo = pedido.getFilial().getConfiguracoes().IONV_FIL_BLOQUEAR_PEDIDO_ABAIXO_VALOR_MINIMO.getValue();
        boolean aceitaVendaBloqueada = pedido.getConfiguracoes().IONV_PED_ACEITA_VENDA_BLOQUEADA.getValue();
        // The value read here is discarded; it only triggers the getter.
        pedido.getConfiguracoes().IONV_PED_ACEITA_VENDA_CLIENTE_BLOQUEADO.getValue();

        boolean verificaClientesRede = pedido.getConfiguracoes().IONV_PED_VERIFICAR_CLIENTES_REDE.getValue();
        double vlPedidoMaxPF = pedido.getConfiguracoes().IONV_PED_VALOR_MAX_PEDIDO_PF.getValue();

        // Cash ("D", "DH"), card, digital wallet and external provider share this flag. It enables
        // the cash maximum check (306) and exempts the order from the credit limit check unless
        // IONV_PED_VERIFICA_LIMCRED_COBRANCA_DINHEIRO is set.
        final boolean validarFormaEspecial = pedido.getCobranca().getCodcob().equals("D")
                || pedido.getCobranca().getCodcob().equals("DH")
                || pedido.getCobranca().isCartao()
                || pedido.getCobranca().isCarteiraDigital()
                || pedido.getCobranca().isExternalProvider();
        double vlPedidoMaxVista = pedido.getConfiguracoes().IONV_PED_VALOR_MAX_VENDA.getValue();
        double vlPedidoMaxVistaCupomFiscal = pedido.getFilial().getConfiguracoes().IONV_FIL_VALOR_MAX_VENDA_CUPOM_FISCAL.getValue();
        double vlPedidoMaxVistaDinheiro = pedido.getConfiguracoes().IONV_PED_VALOR_MAX_VENDA_DINHEIRO.getValue();
        double vlPedidoMaxBnf = pedido.getConfiguracoes().IONV_PED_VALOR_MAX_VENDA_BNF.getValue();
        double vlPedidoMinBnf = pedido.getConfiguracoes().IONV_PED_VALOR_MINIMO_BONIFICACAO.getValue();
        int numCasasDecimais = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_NUMERO_CASAS_DECIMAIS_VENDA);
        boolean alertarCredito = pedido.getConfiguracoes().IONV_PED_EXIBIR_ALERTAS_DE_CREDITO.getValue();

        // A null tipoConfeccao counts as not a budget.
        boolean isOrcamento = tipoConfeccao != null && tipoConfeccao == Pedido.TipoConfeccao.ORCAMENTO;

        //Verifica os valores minimos do ramo de atividade do cliente
        Pair<Double, String> vlPedidoMin;
        // Minimum order value source, in priority order: the activity branch, then the sales force
        // config, then the branch sales force config, then the general config. The first non-zero
        // value wins. The text in the pair is appended to message 509 to say where the minimum
        // came from.
        RamoAtividadeFilial ramoAtividadeFilial = pedido.getCliente().getRamoAtividade().findRamosAtividadeFilial(pedido);
        if (ramoAtividadeFilial != null && !NumberUtils2.isNullOrZero(ramoAtividadeFilial.getVlMinPedido())) {
            vlPedidoMin = new Pair<>(ramoAtividadeFilial.getVlMinPedido(), "na filial desse Ramo de Atividade");
        } else if (!NumberUtils2.isNullOrZero(pedido.getConfiguracoes().IONV_PED_VALOR_MIN_VENDA_FV.getValue())) {
            vlPedidoMin = new Pair<>((double) pedido.getConfiguracoes().IONV_PED_VALOR_MIN_VENDA_FV.getValue(), "para o sistema de Força de Vendas");
        } else if (!NumberUtils2.isNullOrZero(pedido.getFilial().getConfiguracoes().IONV_FIL_VALOR_MIN_VENDA_FV.getValue())) {
            vlPedidoMin = new Pair<>((double) pedido.getFilial().getConfiguracoes().IONV_FIL_VALOR_MIN_VENDA_FV.getValue(), "para o sistema de Força de Vendas nessa filial");
        } else{
            vlPedidoMin = new Pair<>((double) pedido.getConfiguracoes().IONV_PED_VALOR_MIN_VENDA.getValue(), "nas configurações gerais");
        }

        //Obtém o valor mínimo no boleto bancário, que é o maior entre as Configurações gerais e configuração por filial
        double vlPedidoMinBoleto = pedido.getConfiguracoes().IONV_PED_VALOR_MIN_VENDA_BOLETO.getValue() > pedido.getFilial().getConfiguracoes().IONV_FIL_VALOR_MIN_VENDA_BOLETO.getValue() ?
                pedido.getConfiguracoes().IONV_PED_VALOR_MIN_VENDA_BOLETO.getValue() : pedido.getFilial().getConfiguracoes().IONV_FIL_VALOR_MIN_VENDA_BOLETO.getValue();

        //Valor do pedido usado nas validações de valor mínimo, conforme a configuração da filial
        final int validarPedidoValorMinimo = pedido.getFilial().getConfiguracoes().IONV_FIL_VALIDAR_VALOR_MIN_PEDIDO.getValue();
        final double vlPedido;
        if (validarPedidoValorMinimo == 1) {
            vlPedido = pedido.getTotalizadores().getValorSemImpostos();
        } else if (validarPedidoValorMinimo == 2) {
            vlPedido = pedido.getTotalizadores().getPrecoVendaSemBnf() - pedido.getValorTotalItensSemEstoque();
        } else {
            vlPedido = pedido.getTotalizadores().getPrecoVendaSemBnf();
        }

        // Budgets skip all validation unless configured. The confection type is recorded only if
        // the order has none yet.
        if (isOrcamento && !pedido.getConfiguracoes().IONV_PED_VALIDAR_ORCAMENTO.getValue().equals("Y")) {
            pedido.setTipoConfeccao(pedido.getTipoConfeccao() == null ? tipoConfeccao : pedido.getTipoConfeccao());
            return false;
        }

        if (pedido.getVendedor().isBloqueio()) {
            if (aceitaVendaBloqueada) {
                listaAlerta.add(new Message(100, MessageType.WARNING, "O vendedor está bloqueado."));
            } else {
                listaErro.add(new Message(100, MessageType.ERROR, "O vendedor está bloqueado."));
            }
        }

        if (pedido.getCliente().isBloqueio()) {
            // When the global config forbids sending orders for blocked clients, this becomes a
            // warning that the order will not be sent. The exception is a per-supplier plan, or a
            // cash sale ("VV") with the cash-sale exception enabled; in those cases the normal
            // blocked-client rule below applies.
            if (!GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ENVIAR_PEDIDO_CLIENTE_BLOQUEADO)
                    && !PaymentPlanHelper.isPaymentPlanMode(pedido)
                    && (!PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getTipoVenda().equals("VV")
                    || !GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ENVIAR_PEDIDO_CLIENTE_BLOQUEADO_VENDA_A_VISTA))) {
                listaAlerta.add(new Message(200, MessageType.WARNING, IonApplication.getInstance().getString(R.string.WARNING_CLIENTE_BLOQUEADO_NAO_ENVIAR_PEDIDO)));
            } else if (aceitaVendaBloqueada) {
                listaAlerta.add(new Message(200, MessageType.WARNING, "Esse cliente está bloqueado."));
            } else {
                listaErro.add(new Message(200, MessageType.ERROR, "Esse cliente está bloqueado."));
            }
        }

        if (verificaClientesRede && pedido.getCliente().getClientePrincipal() != null
                && pedido.getCliente().getClientePrincipal().isBloqueio()) {
            if (aceitaVendaBloqueada) {
                listaAlerta.add(new Message(201, MessageType.WARNING, "O cliente principal está bloqueado."));
            } else {
                listaErro.add(new Message(201, MessageType.ERROR, "O cliente principal está bloqueado."));
            }
        }

        if (pedido.getCliente().getParamsComl().isValidaValorMaximoVendaPF() &&
                ClienteBLL.isPessoaFisicaEfetiva(pedido)) {
            // A zero or negative maximum disables the natural-person limit.
            if (vlPedido > vlPedidoMaxPF && vlPedidoMaxPF > 0) {
                listaErro.add(new Message(202, MessageType.ERROR, "O valor do pedido é superior ao valor máximo permitido para pessoa física."));
            }
        }

        if (!isVendaInterestadualPermitida(pedido)) {
            listaErro.add(new Message(9037, MessageType.ERROR, IonApplication.getInstance().getString(R.string.ERROR_PF_VENDA_INTERESTADUAL)));
        }

        // The empty-order error is skipped in the test environment. Exchange items alone are
        // enough to count as non-empty.
        if (pedido.getTotalizadores().getTotalItens() == 0 && pedido.getTotalizadores().getTotalItensTroca() == 0 && !IonApplication.getInstance().isTestEnvironment()) {
            listaErro.add(new Message(300, MessageType.ERROR, "O pedido não possui itens."));
        }
        if (pedido.getConfiguracoes().IONV_PED_QTDE_MAXIMA_DIAS_PARA_FATURAMENTO.getValue() > 0) {
            // Error when the expected billing date falls after today plus the configured number of
            // days. The check is off when the setting is 0 or below, and skipped when the date is
            // null.
            if (pedido.getDataPrevisaoFaturamento() != null && LocalDate.fromDateFields(pedido.getDataPrevisaoFaturamento())
                    .isAfter(new LocalDate().plusDays(pedido.getConfiguracoes().IONV_PED_QTDE_MAXIMA_DIAS_PARA_FATURAMENTO.getValue()))) {
                listaErro.add(new Message(301, MessageType.ERROR, IonApplication.getInstance().getString(R.string.erro_data_previsao_faturamento,
                        pedido.getConfiguracoes().IONV_PED_QTDE_MAXIMA_DIAS_PARA_FATURAMENTO.getValue())));
            }

        }

        if (!PaymentPlanHelper.isPaymentPlanMode(pedido)) {
            if (pedido.getConfiguracoes().IONV_PED_OBRIGAR_INFORMAR_PLANO_PAGAMENTO.getValue()) {
                if (PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getCodplpag() == 0) {
                    listaErro.add(new Message(302, MessageType.ERROR, IonApplication.getInstance().getString(R.string.err_plano_pagamento_nao_informado)));
                }
            }
        }

        if (pedido.getConfiguracoes().IONV_PED_USA_PEDIDO_POR_DISTRIBUICAO.getValue()) {
            if (!PaymentPlanHelper.getAvailablePlans(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).contains(PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM))) {
                listaErro.add(new Message(9077, MessageType.ERROR, IonApplication.getInstance().getString(R.string.err_plano_pagamento_divergente_coddistrib)));
            }
        }

        // Filial do pedido e filial da Nota Fiscal devem ter a mesma configuração de broker
        if (pedido.getFilialNF() != null && !pedido.getFilial().getConfiguracoes().IONV_FIL_BROKER.getValue().equals(pedido.getFilialNF().getConfiguracoes().IONV_FIL_BROKER.getValue())) {
            listaErro.add(new Message(303, MessageType.ERROR, IonApplication.getInstance().getString(
                    pedido.getFilial().getConfiguracoes().IONV_FIL_BROKER.getValue() ?
                            R.string.err_filial_broker_invalida :
                            R.string.err_filial_nf_broker_invalida)));
        }

        //IONV_PED_OBRIGAR_INFORMAR_TRANSP é uma máscara de bits: 1 = despacho, 2 = redespacho
        int verificaTransportes = pedido.getConfiguracoes().IONV_PED_OBRIGAR_INFORMAR_TRANSP.getValue();
        boolean ignoraRemetenteTransp = pedido.getConfiguracoes().IONV_PED_IGNORAR_REMETENTE_TRANSP.getValue();
        if (verificaTransportes > 0) {
            // Bit 1 requires the dispatch carrier, bit 2 the redispatch carrier. Example: value 3
            // checks both. A missing carrier downgrades to a warning when freight is "R" and the
            // sender is ignored.
            if ((verificaTransportes & 1) > 0) {
                if (pedido.getTransportadoraDespacho().getCodfornec() == 0
                        && UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_DADOS_TRANSP_DESPACHO)) {
                    listaErro.add(new Message(304, (pedido.getFreteDespacho().equals("R") && ignoraRemetenteTransp)
                            ? MessageType.WARNING : MessageType.ERROR, IonApplication.getInstance().getString(R.string.err_transporte_despacho)));
                }
            }
            if ((verificaTransportes & 2) > 0) {
                if (pedido.getTransportadoraRedespacho().getCodfornec() == 0
                        && UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_DADOS_TRANSP_REDESPACHO)) {
                    // The redispatch check also reads getFreteDespacho, so it uses the same
                    // freight type as the dispatch check.
                    listaErro.add(new Message(305, pedido.getFreteDespacho().equals("R") && ignoraRemetenteTransp
                            ? MessageType.WARNING : MessageType.ERROR, IonApplication.getInstance().getString(R.string.err_transporte_redespacho)));
                }
            }
        }

        // Compares the sale value without bonus, not vlPedido, against the client's real available
        // balance.
        boolean verificaSaldoInsuficiente = pedido.getTotalizadores().getPrecoVendaSemBnf() > pedido.getCliente().getCreddisp().getSaldoDisponivelReal();
        boolean verificaLimCredDinheiro = pedido.getConfiguracoes().IONV_PED_VERIFICA_LIMCRED_COBRANCA_DINHEIRO.getValue();

        // True when cobrança-based credit validation is off, or when it is on and this cobrança
        // opts in.
        boolean possuiCobrancaValida = ((pedido.getConfiguracoes().IONV_PED_USA_VALIDACAO_COBRANCA_LIMITE_CREDITO.getValue() && pedido.getCobranca().isValidarLimiteCredito())
                || !pedido.getConfiguracoes().IONV_PED_USA_VALIDACAO_COBRANCA_LIMITE_CREDITO.getValue());

        if (!pedido.getTipoVenda().isBonificacao() && verificaSaldoInsuficiente && (!validarFormaEspecial || verificaLimCredDinheiro) && possuiCobrancaValida) {

            boolean bloqueiaPedido = pedido.getConfiguracoes().IONV_PED_BLOQUEIA_PEDIDO_LIM_CREDITO.getValue();
            boolean bloquearVendaClienteSemCredito = pedido.getConfiguracoes().IONV_PED_BLOQUEIA_VENDA_CLIENTE_SEM_CREDITO.getValue();

            // The credit limit error is raised only when blocking is configured. A blocked client
            // on a cash plan with the branch's cash exception gets a warning instead, if credit
            // alerts are enabled.
            if (((bloqueiaPedido && !aceitaVendaBloqueada) || bloquearVendaClienteSemCredito)
                    && (!pedido.getCliente().isBloqueio()
                    || !pedido.getFilial().getConfiguracoes().IONV_FIL_ACEITA_VENDA_A_VISTA_CLIENTE_BLOQ.getValue()
                    || PaymentPlanHelper.isPaymentPlanMode(pedido)
                    || PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).isVendaPrazo())) {
                listaErro.add(new Message(400, MessageType.ERROR, "O limite de crédito do cliente foi excedido"));
            } else if (alertarCredito) {
                //Sem bloqueio configurado, ou venda à vista a cliente bloqueado aceita pela filial: emite um aviso ao invés de um erro
                listaAlerta.add(new Message(400, MessageType.WARNING, "O limite de crédito do cliente foi excedido"));
            }
        }

        // Limite de crédito do cliente com data de vencimento já passada
        if (pedido.getCliente().getCreddisp().getDtVencLimiteCredito() != null && aceitaVendaBloqueada
                && LocalDate.fromDateFields(pedido.getCliente().getCreddisp().getDtVencLimiteCredito()).isBefore(LocalDate.now())) {
            listaAlerta.add(new Message(400, MessageType.WARNING, String.format(Locale.getDefault(), "Esse cliente possui data de vencimento de limite de crédito cadastrada e ela venceu em %s.", TextFormatter.format(IonApplication.getInstance(), TextFormatter.FormatType.DateShort, pedido.getCliente().getCreddisp().getDtVencLimiteCredito()))));
        }

        final double saldoCCPedido = pedido.getTotalizadores().getSaldoCCPedido();
        // All of the following must hold: RCA current-account tracking on, branch using current
        // account, this order's own effect rounded below zero, exchanges configured to move the
        // account, and bonus orders not marked to ignore it.
        boolean validacaoSaldoCCingual = pedido.getConfiguracoes().IONV_PED_USA_CONTA_CORRENTE_RCA.getValue() //RCA tem a configuração: REGISTRAR MOVIMENTOS DE CONTA CORRENTE
                //E filial do pedido tem a configuração: FILIAL UTILIZA CONTA CORRENTE
                && pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_CONTA_CORRENTE.getValue()
                && RoundUtils.round(saldoCCPedido, 2, RoundUtils.RoundMode.ROUND_HALF_UP) < 0 // Saldo da ação ficaria inferior a zero
                && (!pedido.getTipoVenda().isTroca() || (pedido.getTipoVenda().isTroca() && pedido.getConfiguracoes().IONV_PED_TROCA_MOVIMENTA_CC.getValue())) //Se o pedido é troca, ele tem que ter movimentação no CC
                && (!pedido.getTipoVenda().isBonificacao() || !pedido.isTipoBonificacaoIgnoraMovimentaCC()); //Ou se é bonificação, o mesmo não pode ignorar movimentação

        if (validacaoSaldoCCingual) {
            // Error only when the seller's balance plus the order's effect, rounded to 2 places,
            // goes negative. Example: balance 50 and order -80 give -30.
            if (RoundUtils.round(saldoCCPedido + pedido.getVendedor().getContaCorrente().getVlsaldo(true), 2, RoundUtils.RoundMode.ROUND_HALF_UP) < 0) {
                int modoValidacaoCC = pedido.getConfiguracoes().IONV_PED_MODO_VALIDACAO_CC_RCA.getValue();
                boolean bloqueioBonificacao = pedido.getTipoVenda().isBonificacao() && pedido.getConfiguracoes().IONV_PED_BLOQUEIA_VENDA_BNF_SEM_SALDO.getValue();

                // A bonus order with blocking configured is always an error. Otherwise mode 1
                // gives a warning, modes 2 and 3 an error, and any other mode informative.
                if (bloqueioBonificacao) {
                    listaErro.add(new Message(401, MessageType.ERROR, IonApplication.getInstance().getString(R.string.erro_vendedor_sem_saldo_cc)));
                } else {
                    if (modoValidacaoCC == 1) {
                        listaAlerta.add(new Message(401, MessageType.WARNING, IonApplication.getInstance().getString(R.string.erro_vendedor_sem_saldo_cc)));
                    } else {
                        if (modoValidacaoCC == 2 || modoValidacaoCC == 3) {
                            listaErro.add(new Message(401, MessageType.ERROR, IonApplication.getInstance().getString(R.string.erro_vendedor_sem_saldo_cc)));
                        } else {
                            listaInformativo.add(new Message(401, MessageType.INFORMATIVE, IonApplication.getInstance().getString(R.string.erro_vendedor_sem_saldo_cc)));
                        }
                    }
                }
            }
        }

        boolean alertarRCAFornecedor = pedido.getConfiguracoes().IONV_PED_USA_CONTA_CORRENTE_RCA_FORNECEDOR.getValue()
                && (!pedido.getTipoVenda().isTroca()
                || (pedido.getTipoVenda().isTroca() && pedido.getConfiguracoes().IONV_PED_TROCA_MOVIMENTA_CC.getValue()));

        if (alertarRCAFornecedor) {
            SparseArray<PedidoSaldoFornec> saldoCCPedidoFornecedor = pedido.getTotalizadores().getSaldoCCPedidoFornecedor();
            SparseArray<Double> saldoContaCorrenteFornec = pedido.getVendedor().getContaCorrente().getVlSaldoFornecedor();

            int modoValidacaoCCRcaFornecedor = pedido.getConfiguracoes().IONV_PED_MODO_VALIDACAO_CC_RCA_FORNECEDOR.getValue();

            boolean bloqueioBonificacao = pedido.getTipoVenda().isBonificacao()
                    && pedido.getConfiguracoes().IONV_PED_BLOQUEIA_VENDA_BNF_SEM_SALDO.getValue();

            try (FornecedorService fornecedorService = new FornecedorService()) {
                // One check per supplier whose order effect is non-zero. A supplier missing from
                // the seller's balances counts as 0.
                for (int i = 0; i < saldoCCPedidoFornecedor.size(); ++i) {
                    int codFornec = saldoCCPedidoFornecedor.keyAt(i);
                    if (saldoCCPedidoFornecedor.get(codFornec).getSaldoContaCorrente() != 0) {

                        double vlSaldoFornecedorAtualizado = saldoContaCorrenteFornec.get(codFornec, 0.0)
                                + saldoCCPedidoFornecedor.get(codFornec).getSaldoContaCorrente();
                        vlSaldoFornecedorAtualizado = RoundUtils.round(vlSaldoFornecedorAtualizado, 2, RoundUtils.RoundMode.ROUND_HALF_UP);

                        if (vlSaldoFornecedorAtualizado < 0) {
                            Fornecedor fornecedor;
                            FornecedorFilter fornecedorFilter = new FornecedorFilter();
                            fornecedorFilter.where().eq(FornecedorFilter.CODFORNEC(codFornec));

                            // If the supplier lookup throws, the message falls back to a
                            // placeholder name instead of aborting validation.
                            try {
                                fornecedor = fornecedorService.findFornecedor(fornecedorFilter);
                            } catch (Exception exc) {
                                fornecedor = new Fornecedor(codFornec, "Fornecedor desconhecido");
                            }

                            String mensagemErro = String.format(IonApplication.getInstance().getString(R.string.erro_vendedor_sem_saldo_cc_for),
                                    fornecedor.getCodfornec(), fornecedor.getDescription(), vlSaldoFornecedorAtualizado
                            );

                            // Each branch ends with continue so a supplier produces exactly one
                            // message.
                            if (bloqueioBonificacao) {
                                listaErro.add(new Message(401, MessageType.ERROR, mensagemErro));
                                continue;
                            }

                            if (modoValidacaoCCRcaFornecedor == 1) {
                                listaAlerta.add(new Message(401, MessageType.WARNING, mensagemErro));
                                continue;
                            } else if (modoValidacaoCCRcaFornecedor == 2 ||
                                    modoValidacaoCCRcaFornecedor == 3) {

                                // In blocking modes, debiting the supervisor's account turns the
                                // error into a warning.
                                if (pedido.isDebitarCCSupervisor()) {
                                    //Quando a conta corrente do supervisor será debitada, o bloqueio vira alerta.
                                    listaAlerta.add(new Message(401, MessageType.WARNING, mensagemErro));
                                    continue;
                                }
                                listaErro.add(new Message(401, MessageType.ERROR, mensagemErro));
                                continue;
                            }
                            listaInformativo.add(new Message(401, MessageType.INFORMATIVE, mensagemErro));
                        }
                    }
                }
            }
        }

        // Maximum-value checks are disabled when the limit is 0. Bonus orders are measured by full
        // sale price against the bonus maximum; other orders use vlPedido.
        boolean vlAcimaMax = vlPedidoMaxVista > 0 && vlPedido > vlPedidoMaxVista;
        boolean vlAcimaMaxBnf = vlPedidoMaxBnf > 0 && (pedido.getTotalizadores().getPrecoVenda() > vlPedidoMaxBnf);

        if ((!pedido.getTipoVenda().isBonificacao() && vlAcimaMax) || (pedido.getTipoVenda().isBonificacao() && vlAcimaMaxBnf)) {
            if (aceitaVendaBloqueada) {
                listaAlerta.add(new Message(402, MessageType.WARNING, "O valor do pedido excede o valor máximo permitido"));
            } else {
                listaErro.add(new Message(402, MessageType.ERROR, "O valor do pedido excede o valor máximo permitido"));
            }
        }

        if (validarFormaEspecial && vlPedidoMaxVistaDinheiro > 0) {
            if (pedido.getTotalizadores().getPrecoVenda() > vlPedidoMaxVistaDinheiro) {
                if (aceitaVendaBloqueada) {
                    listaAlerta.add(new Message(306, MessageType.WARNING, "O valor do pedido excede o valor máximo permitido para cobrança em dinheiro."));
                } else {
                    listaErro.add(new Message(306, MessageType.ERROR, "O valor do pedido excede o valor máximo permitido para cobrança em dinheiro."));
                }
            }
        }

        if (pedido.getTipoVenda().isTroca() && !NumberUtils2.isNullOrZero(pedido.getVendedor().getVlMaxTroca())) {
            // Verificar o valor total do pedido sendo consumido pelo vedendor
            FilterSet where = new FilterSet();
            where.addFilter(PedidoFilter.PEDIDO_ID(pedido.getPedidoID()));
            // Reads the exchange total from storage by order id, not from the in-memory totals.
            double vlTotalPedido = pedidoDao.getValorTotalTroca(where);
            if (vlTotalPedido > pedido.getVendedor().getVlMaxTroca()) {
                listaErro.add(new Message(403, MessageType.ERROR, String.format(Locale.getDefault(), "O valor do pedido esta acima do valor máximo de troca configurado para o vendedor (%.2f).", pedido.getVendedor().getVlMaxTroca())));
            }
        }

        if (pedido.getGestaoInvestimentos() != null) {
            boolean achouClassificacaoNaoPreenchida = false;
            // A single consolidated investment with type 0 is enough to raise error 404.
            for (PedidoGestaoInvestimentosConsolidacao investimento : pedido.getGestaoInvestimentos().getConsolidacao().values()) {
                if (investimento.getCodTipoInvestimento() == 0) {
                    achouClassificacaoNaoPreenchida = true;
                    break;
                }
            }
            if (achouClassificacaoNaoPreenchida) {
                listaErro.add(new Message(404, MessageType.ERROR, "Existem Gestões de Investimentos consolidadas mas sem classificação. Você deve realizar a classificação ao revisar o pedido para salvar."));
            }
        }

        boolean alertarValorLimiteVendaCupomFiscal = !pedido.getTipoVenda().isBonificacao() && vlPedidoMaxVistaCupomFiscal > 0
                && pedido.getTipoDocumentoVenda() == Pedido.TipoDocumento.CUPOM_FISCAL
                && vlPedido > vlPedidoMaxVistaCupomFiscal;

        if (alertarValorLimiteVendaCupomFiscal) {
            if (aceitaVendaBloqueada) {
                listaAlerta.add(new Message(405, MessageType.WARNING, IonApplication.getInstance().getString(R.string.erro_valor_limite_venda_cupom_fiscal, vlPedido, vlPedidoMaxVistaCupomFiscal)));
            } else {
                listaErro.add(new Message(405, MessageType.ERROR, IonApplication.getInstance().getString(R.string.erro_valor_limite_venda_cupom_fiscal, vlPedido, vlPedidoMaxVistaCupomFiscal)));
            }
        }

        // Same-day and complementary orders skip the seller, cobrança and supplier minimums.
        if (!pedido.isExistePedidoMesmoDia() && !pedido.isPedidoComplementar()) {
            //Se o vendedor não tiver valor de pedido mínimo, não faz nada
            if (!NumberUtils2.isNullOrZero(pedido.getVendedor().getVlvendaminped())) {
                //Só valida o mínimo do vendedor se o tipo de venda não for troca nem bonificação
                if (vlPedido < pedido.getVendedor().getVlvendaminped() && !pedido.getTipoVenda().isTroca() && !pedido.getTipoVenda().isBonificacao()) {
                    // Despite its name, bloquearAbaixoValorMinimo true gives a warning; false
                    // gives an error. The comparison uses vlPedido, but the message shows
                    // getPrecoVenda, so the two numbers can differ.
                    if (bloquearAbaixoValorMinimo) {
                        listaAlerta.add(new Message(501, MessageType.WARNING, String.format(Locale.getDefault(), "O valor do pedido (%.2f) está abaixo do valor mínimo configurado para o vendedor (%.2f).", pedido.getTotalizadores().getPrecoVenda(), pedido.getVendedor().getVlvendaminped())));
                    } else {
                        listaErro.add(new Message(501, MessageType.ERROR, String.format(Locale.getDefault(), "O valor do pedido (%.2f) está abaixo do valor mínimo configurado para o vendedor (%.2f).", pedido.getTotalizadores().getPrecoVenda(), pedido.getVendedor().getVlvendaminped())));
                    }
                }
            }

            //Se a cobrança não tiver valor de pedido mínimo, não faz nada
            if (!NumberUtils2.isNullOrZero(pedido.getCobranca().getVlminpedido())) {
                if (vlPedido < pedido.getCobranca().getVlminpedido()) {
                    if (bloquearAbaixoValorMinimo) {
                        listaAlerta.add(new Message(502, MessageType.WARNING, String.format(Locale.getDefault(), "O valor do pedido (%.2f) está abaixo do valor mínimo configurado para a cobrança (%.2f).", pedido.getTotalizadores().getPrecoVenda(), pedido.getCobranca().getVlminpedido())));
                    } else {
                        listaErro.add(new Message(502, MessageType.ERROR, String.format(Locale.getDefault(), "O valor do pedido (%.2f) está abaixo do valor mínimo configurado para a cobrança (%.2f).", pedido.getTotalizadores().getPrecoVenda(), pedido.getCobranca().getVlminpedido())));
                    }
                }
            }
            // These helpers append directly to the shared lists.
            PaymentPlanHelper.validateMinValues(pedido, listaErro, listaAlerta, bloquearAbaixoValorMinimo, vlPedido);

            PaymentPlanHelper.validateMinItems(pedido, listaErro);
        }

        //Dinheiro não pode ser usado com planos de pagamento a prazo
        if (!PaymentPlanHelper.isPaymentPlanMode(pedido) && !pedido.getConfiguracoes().IONV_PED_ACEITA_PLPAG_A_PRAZO_COM_COBRANCA_DINHEIRO.getValue()) {
            // Cash cobrança ("D", "DH") on a term plan is rejected unless the config allows it.
            if (PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).isVendaPrazo() &&
                    (pedido.getCobranca().getCodcob().equals("D") || pedido.getCobranca().getCodcob().equals("DH"))) {
                listaErro.add(new Message(505, MessageType.ERROR, "A cobrança \"Dinheiro\" não é permitida para planos de pagamento a prazo."));
            }
        }

        //Se o plano de pagamento não possui VENDABK (cobrança Boleto Bancario), não permite cobrar desta forma
        if (!PaymentPlanHelper.isPaymentPlanMode(pedido) && (!PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).isVendabk() && pedido.getCobranca().isBoleto() && !PaymentPlanHelper.isValidPlan(pedido))) {
            listaErro.add(new Message(506, MessageType.ERROR, String.format(Locale.getDefault(), "O plano de pagamento \"%s\" não aceita cobranças de \"Boleto Bancário\"", pedido.getPlanoPagamento().getDescricao())));
        }

        if (!PaymentPlanHelper.isPaymentPlanMode(pedido)) {
            // Card sales are exempt from the average-term block unless
            // IONV_PED_VALIDA_PRAZO_MEDIO_CARTAO_CREDITO is set.
            boolean validaPrazoMedioCartaoCredito = pedido.getCobranca().isCartao() && !pedido.getConfiguracoes().IONV_PED_VALIDA_PRAZO_MEDIO_CARTAO_CREDITO.getValue();
            if (pedido.getConfiguracoes().IONV_PED_BLOQ_PRAZO_MEDIO_VENDA.getValue()
                    && !pedido.getConfiguracoes().IONV_PED_PERMITE_PLPAG_SUPERIOR.getValue()) {
                if (!validaPrazoMedioCartaoCredito && PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getPrazomedio() > PaymentPlanHelper.getAverageTerm(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM)) {
                    listaErro.add(new Message(507, MessageType.ERROR,
                            "O prazo médio do plano de pagamento do pedido deve ser inferior ao prazo médio do cliente."));
                }
            }

            // When plans longer than the client's are permitted and authorization option 128 is
            // on, a longer term is flagged for supervisor approval. It is placed in the error list
            // with WARNING type.
            if (!pedido.getConfiguracoes().IONV_PED_BLOQ_PRAZO_MEDIO_VENDA.getValue()
                    && pedido.getConfiguracoes().IONV_PED_PERMITE_PLPAG_SUPERIOR.getValue()
                    && PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getPrazomedio() > PaymentPlanHelper.getAverageTerm(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM)) {
                if (pedido.getConfiguracoes().IONV_MODO_VALIDACOES_AUTORIZACAO_VENDA.containsOption(128)) {
                    listaErro.add(new Message(528, MessageType.WARNING,
                            "O prazo médio do plano de pagamento do pedido é superior ao prazo médio do cliente. Necessário autorização do Supervisor"));
                }
            }

        }

        // Profit below the plan's minimum margin. A zero or null margin disables the check.
        if (!PaymentPlanHelper.isPaymentPlanMode(pedido) && (!NumberUtils2.isNullOrZero(PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getMargemmin())
                && pedido.getTotalizadores().getPercentualLucratividade() < PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getMargemmin())) {
            String erroLucratividade;

            if (pedido.getConfiguracoes().IONV_PED_MOSTRAR_PERCENTUAIS_ALERTA_LUCRATIVIDADE.getValue()) {
                erroLucratividade = String.format(Locale.getDefault(), "A lucratividade do pedido (%1$.2f%%) está abaixo da lucratividade mínima (%2$.2f%%) definida para o plano de pagamento.",
                        pedido.getTotalizadores().getPercentualLucratividade(), PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getMargemmin());
            } else {
                erroLucratividade = "A lucratividade do pedido está abaixo da lucratividade mínima estabelecida para esse plano de pagamento.";
            }

            if (!pedido.getConfiguracoes().IONV_PED_BLOQUEAR_PEDIDO_LUCRATIVIDADE_ABAIXO_MIN.getValue()) {
                listaAlerta.add(new Message(508, MessageType.WARNING, erroLucratividade));
            } else {
                listaErro.add(new Message(508, MessageType.ERROR, erroLucratividade));
            }
        }

        boolean verificaLucrCliente = !NumberUtils2.isNullOrZero(pedido.getCliente().getParamsComl().getPercLucratividadeMinimaPedido());
        boolean verificaLucrVendedor = !NumberUtils2.isNullOrZero(pedido.getVendedor().getPercLucratividadeMinimaPedido());

        double minLucr = 0;
        boolean alertarLucrCliente = false;
        boolean alertarLucrVendedor = false;

        Double lucrMinClienteValue = pedido.getCliente().getParamsComl().getPercLucratividadeMinimaPedido();
        Double lucrMinVendedorValue = pedido.getVendedor().getPercLucratividadeMinimaPedido();

        int modo = 0; // 1 = cliente, 2 = vendedor

        // Client and seller minimums are fractions, while order profit is a percentage, hence the
        // multiplication by 100. Example: minimum 0.15 means 15%. "L" checks only the lower of the
        // two, "H" only the higher. "Y" and any other value check each one separately.
        if (verificaLucrCliente || verificaLucrVendedor) {
            String configValue = pedido.getConfiguracoes().IONV_PED_MODO_LUCRATIVIDADE_MINIMA_VENDEDOR_CLIENTE.getValue();
            switch (configValue) {
                case "L":
                    //Usa o mínimo mais baixo
                    if (!verificaLucrCliente) {
                        modo = 2;
                        // If only one side is configured, that side is used in either mode.
                        minLucr = lucrMinVendedorValue;
                    } else if (!verificaLucrVendedor) {
                        modo = 1;
                        minLucr = lucrMinClienteValue;
                    } else if (lucrMinClienteValue < lucrMinVendedorValue) {
                        modo = 1;
                        minLucr = lucrMinClienteValue;
                    } else {
                        modo = 2;
                        minLucr = lucrMinVendedorValue;
                    }
                    break;

                case "H":
                    //Usa o mínimo mais alto
                    if (!verificaLucrCliente) {
                        modo = 2;
                        minLucr = lucrMinVendedorValue;
                    } else if (!verificaLucrVendedor) {
                        modo = 1;
                        minLucr = lucrMinClienteValue;
                    } else if (lucrMinClienteValue > lucrMinVendedorValue) {
                        modo = 1;
                        minLucr = lucrMinClienteValue;
                    } else {
                        modo = 2;
                        minLucr = lucrMinVendedorValue;
                    }
                    break;

                case "Y":
                default:
                    // Descobrir se a Lucratividade de algum dos dois é inferior ao seu mínimo.
                    alertarLucrCliente = verificaLucrCliente && pedido.getTotalizadores().getPercentualLucratividade() < (lucrMinClienteValue * 100);
                    alertarLucrVendedor = verificaLucrVendedor && pedido.getTotalizadores().getPercentualLucratividade() < (lucrMinVendedorValue * 100);
                    modo = 0;
                    break;
            }
        }

        // Applies the single chosen minimum from modes L and H to the matching flag.
        if (modo != 0 && pedido.getTotalizadores().getPercentualLucratividade() < (minLucr * 100)) {
            switch (modo) {
                case 1:
                    alertarLucrCliente = true;
                    break;
                case 2:
                    alertarLucrVendedor = true;
                    break;
            }
        }

        if (alertarLucrVendedor) {
            String msg;
            if (pedido.getConfiguracoes().IONV_PED_MOSTRAR_PERCENTUAIS_ALERTA_LUCRATIVIDADE.getValue()) {
                msg = String.format(Locale.getDefault(), "A lucratividade do pedido (%1$.2f%%) está abaixo da lucratividade mínima (%2$.2f%%) definida para o vendedor.",
                        pedido.getTotalizadores().getPercentualLucratividade(), pedido.getVendedor().getPercLucratividadeMinimaPedido() * 100);
            } else {
                msg = "A lucratividade do pedido está abaixo da lucratividade mínima estabelecida para o vendedor.";
            }
            if (!pedido.getConfiguracoes().IONV_PED_BLOQUEAR_PEDIDO_LUCRATIVIDADE_ABAIXO_MIN.getValue()) {
                listaAlerta.add(new Message(538, MessageType.WARNING, msg));
            } else {
                listaErro.add(new Message(538, MessageType.ERROR, msg));
            }
        }
        if (alertarLucrCliente) {
            String msg;
            if (pedido.getConfiguracoes().IONV_PED_MOSTRAR_PERCENTUAIS_ALERTA_LUCRATIVIDADE.getValue()) {
                msg = String.format(Locale.getDefault(), "A lucratividade do pedido (%1$.2f%%) está abaixo da lucratividade mínima (%2$.2f%%) definida para o cliente.",
                        pedido.getTotalizadores().getPercentualLucratividade(), pedido.getCliente().getParamsComl().getPercLucratividadeMinimaPedido() * 100);
            } else {
                msg = "A lucratividade do pedido está abaixo da lucratividade mínima estabelecida para esse cliente.";
            }
            if (!pedido.getConfiguracoes().IONV_PED_BLOQUEAR_PEDIDO_LUCRATIVIDADE_ABAIXO_MIN.getValue()) {
                listaAlerta.add(new Message(539, MessageType.WARNING, msg));
            } else {
                listaErro.add(new Message(539, MessageType.ERROR, msg));
            }
        }

        // The message for code 539 is shared with the client-profit alert. Authorization option
        // 8192 turns it into a warning.
        if (pedido.getConfiguracoes().IONV_PED_UTILIZA_PRAZOMEDIO_LUCRATIVIDADE.getValue() && isProfitBelowTerm(pedido)) {
            //Prazo Médio Versus Lucratividade
            String message;
            if (pedido.getConfiguracoes().IONV_PED_MOSTRAR_PERCENTUAIS_ALERTA_LUCRATIVIDADE.getValue()) {
                message = String.format(Locale.getDefault(), IonApplication.getInstance().getString(R.string.prazomedio_lucratividade),
                        pedido.getTotalizadores().getPercentualLucratividade(), pedidoDao.getFaixaPrazoMedio(PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getPrazomedio()),
                        PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getPrazomedio());
            } else {
                message = IonApplication.getInstance().getString(R.string.prazomedio_lucratividade);
            }

            if ((pedido.getConfiguracoes().IONV_MODO_VALIDACOES_AUTORIZACAO_VENDA.containsOption(8192))) {
                listaAlerta.add(new Message(539, MessageType.WARNING, message));
            } else {
                listaErro.add(new Message(539, MessageType.ERROR, message));
            }
        }

        if (pedido.getConfiguracoes().IONV_MODO_VALIDACOES_AUTORIZACAO_VENDA.containsOption(1024)) {

            RangeEscalaCor alertaFaixa = null;
            boolean lucratividadeFaixaBloqueada = false;

            // The first color band containing the profit that requires authorization wins. Bounds
            // are inclusive on both ends.
            for (RangeEscalaCor faixa : pedido.getEscalaCoresLucratividade()) {
                if (faixa.getValorInicial() <= pedido.getTotalizadores().getPercentualLucratividade() &&
                        pedido.getTotalizadores().getPercentualLucratividade() <= faixa.getValorFinal()) {
                    if (faixa.isRequerAutorizacao()) {
                        lucratividadeFaixaBloqueada = true;
                        alertaFaixa = faixa;
                        break;
                    }
                }
            }

            MessageType tipoAlertaFaixa = null;
            String mensagemAlertaFaixa = null;

            if (lucratividadeFaixaBloqueada) {
                tipoAlertaFaixa = MessageType.WARNING;
                mensagemAlertaFaixa = pedido.getConfiguracoes().IONV_PED_MOSTRAR_PERCENTUAIS_ALERTA_LUCRATIVIDADE.getValue() ?
                        String.format(Locale.getDefault(),
                                "Lucratividade do pedido (%.2f) está em uma faixa (%.2f entre %.2f) que requer autorização do Supervisor."
                                , pedido.getTotalizadores().getPercentualLucratividade(), alertaFaixa.getValorInicial(), alertaFaixa.getValorFinal() )
                        : "A lucratividade do pedido  está em uma faixa que requer autorização do Supervisor.";
            }

            if (tipoAlertaFaixa != null) {
                // Authorization messages go into listaErro with WARNING type, so they are listed
                // alongside errors.
                listaErro.add(new Message(529, tipoAlertaFaixa, mensagemAlertaFaixa));
            }
        }

        if (pedido.getPercentualAbatimento() > 0 && pedido.getConfiguracoes().IONV_MODO_VALIDACOES_AUTORIZACAO_VENDA
                .containsOption(2048)) {

            String message = String.format(Locale.getDefault(), IonApplication.getInstance().getString(R.string.msg_aprovacao_alerta_abatimento));
            listaErro.add(new Message(562, MessageType.WARNING, message));
        }

        if (pedido.getTipoVenda().getCondVenda() == 1 && pedido.getTotalizadores().getTotalItensBnf() > 0) {

            if (pedido.getConfiguracoes().IONV_MODO_VALIDACOES_AUTORIZACAO_VENDA
                    .containsOption(16384)) {

                listaErro.add(new Message(563, MessageType.WARNING, IonApplication.getInstance().getString(R.string.msg_aprovacao_alerta_tv1_bonificado)));
            }
        }

        //Autorização de venda pela faixa de lucratividade configurada
        if ((pedido.getConfiguracoes().IONV_AUTORIZACAO_VENDA_LUCRATIVIDADE_INICIAL.getValue() != 0.0
                && pedido.getConfiguracoes().IONV_AUTORIZACAO_VENDA_LUCRATIVIDADE_FINAL.getValue() != 0.0)
                && pedido.getConfiguracoes().IONV_MODO_VALIDACOES_AUTORIZACAO_VENDA
                .containsOption(64)) {

            FilterSet where = new FilterSet();
            where.addFilter(PedidoFilter.PEDIDO_ID(pedido.getPedidoID()));
            where.addFilter(PedidoFilter.CONSIDERAR_POLITICAS(false));

            double percentualLucratividade;
            if (pedido.getConfiguracoes().IONV_AUTORIZACAO_VENDA_CONSIDERAR_POLITICAS.getValue()) {
                percentualLucratividade = pedido.getTotalizadores().getPercentualLucratividade();
            } else {
                // When policies are not considered, profit is recomputed from storage with
                // policies excluded.
                percentualLucratividade = pedidoDao.getLucratividade(where);
            }

            MessageType tipoAlerta = null;
            String mensagem = null;

            if (percentualLucratividade < pedido.getConfiguracoes().IONV_AUTORIZACAO_VENDA_LUCRATIVIDADE_INICIAL.getValue()) {
                tipoAlerta = MessageType.ERROR;
                mensagem = String.format(Locale.getDefault(), pedido.getConfiguracoes().IONV_AUTORIZACAO_VENDA_CONSIDERAR_POLITICAS.getValue() ?
                        "A lucratividade do pedido (%,.2f%%) deve ser maior do que %,.2f%%.%n"
                        :
                        "A lucratividade do pedido sem considerar itens em promoção ou politicas de desconto (%,.2f%%) deve ser maior do que %,.2f%%.%n", percentualLucratividade, pedido.getConfiguracoes().IONV_AUTORIZACAO_VENDA_LUCRATIVIDADE_INICIAL.getValue());
            } else if (percentualLucratividade >= pedido.getConfiguracoes().IONV_AUTORIZACAO_VENDA_LUCRATIVIDADE_INICIAL.getValue()
                    && percentualLucratividade <= pedido.getConfiguracoes().IONV_AUTORIZACAO_VENDA_LUCRATIVIDADE_FINAL.getValue()) {
                tipoAlerta = MessageType.WARNING;
                mensagem = String.format(Locale.getDefault(), pedido.getConfiguracoes().IONV_AUTORIZACAO_VENDA_CONSIDERAR_POLITICAS.getValue() ?
                        "Lucratividade do pedido (%,.2f%%) possui um valor que precisa ser autorizado (%,.2f%% entre %,.2f%%)."
                        :
                        "Lucratividade do pedido sem considerar produtos em promoção ou campanhas (%,.2f%%) possui um valor que precisa ser autorizado (%,.2f%% entre %,.2f%%).", percentualLucratividade, pedido.getConfiguracoes().IONV_AUTORIZACAO_VENDA_LUCRATIVIDADE_INICIAL.getValue(), pedido.getConfiguracoes().IONV_AUTORIZACAO_VENDA_LUCRATIVIDADE_FINAL.getValue());
            }

            if (tipoAlerta != null) {
                listaErro.add(new Message(524, tipoAlerta, mensagem));
            }
        }


        if (!pedido.isExistePedidoMesmoDia() && !pedido.isPedidoComplementar()) {
            //O valor mínimo para a venda do cliente deve ser descartado se o pedido for uma venda TV11
            if (pedido.getTipoVenda().getCondVenda() != 11) {
                //Posição para a descrição de onde vem o valor mínimo configurado
                String desc = null;
                //Se o pedido não for bonificado, analisa o valor mínimo de pedidos configurado para o cliente
                if (!pedido.getTipoVenda().isBonificacao() && !NumberUtils2.isNullOrZero(vlPedidoMin.first) && vlPedido < vlPedidoMin.first) {
                    desc = String.format(Locale.getDefault(), " %s (%.2f)", vlPedidoMin.second, vlPedidoMin.first);
                } else if (pedido.getTipoVenda().isBonificacao() && !NumberUtils2.isNullOrZero(vlPedidoMinBnf) && pedido.getTotalizadores().getPrecoVenda() < vlPedidoMinBnf) {
                    desc = String.format(Locale.getDefault(), " bonificações (%.2f)", vlPedidoMinBnf);
                }
                if (desc != null) {
                    String mensagem = String.format(Locale.getDefault(), "O valor do pedido (%.2f) está abaixo do valor mínimo configurado %s.",
                            pedido.getTotalizadores().getPrecoVenda(), desc);
                    if (bloquearAbaixoValorMinimo) {
                        listaAlerta.add(new Message(509, MessageType.WARNING, mensagem));
                    } else {
                        listaErro.add(new Message(509, MessageType.ERROR, mensagem));
                    }

                }
            }

            //Valida o valor por pedido fracionado
            if (NumberUtils2.isNullOrZero(pedido.getConfiguracoes().IONV_PED_VALOR_MIN_VENDA_PED_FRACIONADO.getValue()) == false
                    && pedido.getTipoVenda().isBonificacao() == false
                    && pedido.getTotalizadores().getValorVendaFracionada() > 0
                    && pedido.getTotalizadores().getValorVendaFracionada() < pedido.getConfiguracoes().IONV_PED_VALOR_MIN_VENDA_PED_FRACIONADO.getValue()) {

                String mensagem = String.format(Locale.getDefault(), "O valor dos itens fracionados (%.2f) está abaixo do valor mínimo configurado para o pedido (%.2f).",
                        pedido.getTotalizadores().getValorVendaFracionada(), pedido.getConfiguracoes().IONV_PED_VALOR_MIN_VENDA_PED_FRACIONADO.getValue());
                listaErro.add(new Message(509, MessageType.ERROR, mensagem));
            }
        }

        if (!PaymentPlanHelper.isPaymentPlanMode(pedido)) {
            // Any of the three fixed due dates earlier than today is an error. How DateUtils2
            // converts a null date is not shown here.
            long dtVencimento1 = DateUtils2.dateToNumber(PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getDtVencimento1());
            long dtVencimento2 = DateUtils2.dateToNumber(PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getDtVencimento2());
            long dtVencimento3 = DateUtils2.dateToNumber(PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getDtVencimento3());
            long hoje = DateUtils2.dateToNumber(new Date());

            if (Math.min(Math.min(dtVencimento1, dtVencimento2), dtVencimento3) < hoje) {
                listaErro.add(new Message(510, MessageType.ERROR, "O plano de pagamento possui parcelas vencidas."));
            }
        }

        if (PaymentPlanHelper.isInstallmentByDays(pedido)) {
            if (PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getVencimentosPlanoVariavel().isEmpty()) {
                listaErro.add(new Message(512, MessageType.ERROR,
                        "A relação de vencimentos do plano de pagamento não foi informada. Configure na aba Cabeçalho, na opção de configuração do plano de pagamento."));
            } else {
                // Variable plan: the first installment must fall within today plus the minimum and
                // maximum days, with null counting as 0. Each later installment's gap from the
                // previous one must fall within the same bounds.
                LocalDate hoje = LocalDate.now();
                LocalDate dataMin = hoje.plusDays(PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getDiasminparcela() == null ? 0 : PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getDiasminparcela());
                LocalDate dataMax = hoje.plusDays(PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getDiasmaxparcela() == null ? 0 : PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getDiasmaxparcela());
                AbstractPartial dataPrimeiraParcela = LocalDate.fromDateFields(PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getVencimentosPlanoVariavel().get(0).getVencimento());

                if (dataPrimeiraParcela.isBefore(dataMin) || dataPrimeiraParcela.isAfter(dataMax)) {
                    listaErro.add(new Message(513, MessageType.ERROR,
                            String.format("A data de vencimento da primeira parcela deve ser definida entre %s e %s.",
                                    java.text.DateFormat.getDateInstance().format(dataMin.toDate()),
                                    java.text.DateFormat.getDateInstance().format(dataMax.toDate())
                            )
                    ));
                }

                // The gap check unboxes getDiasminparcela and getDiasmaxparcela without the null
                // guard used above.
                for (int i = 1; i < PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getVencimentosPlanoVariavel().size(); i++) {
                    int diasIntervalo = Days.daysBetween(LocalDate.fromDateFields(PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getVencimentosPlanoVariavel().get(i - 1).getVencimento()), LocalDate.fromDateFields(PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getVencimentosPlanoVariavel().get(i).getVencimento())).getDays();
                    if (diasIntervalo < PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getDiasminparcela() || diasIntervalo > PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getDiasmaxparcela()) {
                        listaErro.add(new Message(514, MessageType.ERROR,
                                String.format(Locale.getDefault(),
                                        "O intervalo da parcela %d para a parcela anterior esta definido para %.0f dias, sendo que o intervalo deve ser compreendido entre %d e %d dias.",
                                        i, (float) diasIntervalo,
                                        PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getDiasminparcela(), PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getDiasmaxparcela()
                                )
                        ));
                    }
                }

                double prazoMedio = PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getPrazoMedioVariavel();
                if (prazoMedio > PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getPrazomedio()) {
                    listaErro.add(new Message(515, MessageType.ERROR,
                            String.format(Locale.getDefault(), "O prazo médio das parcelas (%.0f dias) excede o prazo médio definido para o plano de pagamento (%d dias)",
                                    prazoMedio, PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getPrazomedio())));
                }

                if (PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getVencimentosPlanoVariavel().size() >
                        (PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getNumparcelas() == null ? 0 : PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getNumparcelas())) {
                    listaErro.add(new Message(516, MessageType.ERROR,
                            String.format(Locale.getDefault(), "O número de parcelas informadas (%d) excede o máximo de parcelas permitidas (%d).",
                                    PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getVencimentosPlanoVariavel().size(),
                                    PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getNumparcelas() == null ? 0 : PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getNumparcelas())));
                }

                // Example: 900 over 3 installments gives 300 per installment, compared to the plan
                // minimum.
                double valorParcela = vlPedido / PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getVencimentosPlanoVariavel().size();
                if (valorParcela < PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getVlminparcela()) {
                    listaErro.add(new Message(517, MessageType.ERROR,
                            "Valor mínimo de parcela inferior ao do cadastro no plano de pagamento."));
                }
            }
        }

        if (!TextUtils.isEmpty(pedido.getCliente().getParamFrete().getFreteDespacho())) {
            // Only client freight types "F" and "G" are enforced, and only when the order has its
            // own freight type set.
            if (pedido.getCliente().getParamFrete().getFreteDespacho().equals("F") || pedido.getCliente().getParamFrete().getFreteDespacho().equals("G")) {
                if (!TextUtils.isEmpty(pedido.getFreteDespacho())) {
                    if (!pedido.getFreteDespacho().equals(pedido.getCliente().getParamFrete().getFreteDespacho())) {
                        if (aceitaVendaBloqueada) {
                            listaAlerta.add(new Message(518, MessageType.WARNING, "O frete despacho do pedido é diferente do frete despacho do cliente."));
                        } else {
                            listaErro.add(new Message(518, MessageType.ERROR, "O frete despacho do pedido é diferente do frete despacho do cliente."));
                        }
                    }
                }
            }
        }

        // Validações sobre boletos bancários
        if (!PaymentPlanHelper.isPaymentPlanMode(pedido) && !pedido.isPedidoComplementar()) {
            if (pedido.getCobranca().getCodcob().equals("BK") || pedido.getCobranca().isBoleto()) {
                double vlPedidoTotal;
                // "VP" compares the per-installment value against the boleto minimum; otherwise
                // the whole value is used. Example: 600 over 4 installments gives 150. Division by
                // a zero installment count yields Infinity or NaN, and neither is less than the
                // minimum.
                if (pedido.getConfiguracoes().IONV_PED_TIPO_VALOR_MIN_VENDA_BOLETO.getValue().equals("VP")) {
                    vlPedidoTotal = vlPedido / PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getNumparcelas();
                } else {
                    vlPedidoTotal = vlPedido;
                }
                if (vlPedidoTotal < vlPedidoMinBoleto) {
                    // With automatic conversion to cheque, the message is informative only.
                    // Variable plans get no message here.
                    if (pedido.getFilial().getConfiguracoes().IONV_FIL_ALTERAR_COB_BK_PARA_CH_AUTOMATICAMENTE.getValue()) {
                        listaInformativo.add(new Message(519, MessageType.INFORMATIVE,
                                "A cobrança será alterada automaticamente para CHEQUE ao salvar o pedido, pois o valor do pedido é inferior ao mínimo configurado para boleto bancário."));
                    } else if (!PaymentPlanHelper.isInstallmentByDays(pedido)) { //Se não for por plano de pagamento variável, emite um aviso
                        if (aceitaVendaBloqueada) {
                            listaAlerta.add(new Message(520, MessageType.WARNING, "Valor abaixo do mínimo configurado para boleto bancário."));
                        } else {
                            listaErro.add(new Message(520, MessageType.ERROR, "Valor abaixo do mínimo configurado para boleto bancário."));
                        }
                    }
                }

                //Se estiver configurado para validar a parcela do boleto e o plano não for variável...
                if ((pedido.getCobranca().getCodcob().equals("BK") || pedido.getCobranca().isBoleto())
                        && ((pedido.getConfiguracoes().IONV_PED_VALIDA_VALOR_MINIMO_PARCELA_BK.getValue()
                        && pedido.getConfiguracoes().IONV_PED_TIPO_VALOR_MIN_VENDA_BOLETO.getValue().equals("VP")))
                        && !PaymentPlanHelper.isInstallmentByDays(pedido)) {
                    //O valor deve ser dividido entre as parcelas.
                    double valorParcela = vlPedido / PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getNumparcelas();
                    if (valorParcela < vlPedidoMinBoleto) {
                        listaErro.add(new Message(521, MessageType.ERROR,
                                String.format(Locale.getDefault(), "Valor da parcela de boleto bancário abaixo do valor mínimo configurado (%.2f).", vlPedidoMinBoleto)));
                    }
                }
            }
        }

        if (!PaymentPlanHelper.isPaymentPlanMode(pedido)
                && (pedido.getCobranca().getCodcob().equals("BK") || pedido.getCobranca().isBoleto()) && pedido.getConfiguracoes().IONV_PED_PRAZO_MIN_VENDA_BOLETO.getValue() > 0) {
            // The client's additional days count toward the plan's average term.
            if (PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getPrazomedio() + pedido.getCliente().getParamsComl().getPrazoAdicional() < pedido.getConfiguracoes().IONV_PED_PRAZO_MIN_VENDA_BOLETO.getValue()) {
                if (pedido.getFilial().getConfiguracoes().IONV_FIL_ALTERAR_COB_BK_PARA_CH_AUTOMATICAMENTE.getValue()) {
                    listaInformativo.add(new Message(522, MessageType.INFORMATIVE,
                            "A cobrança será alterada automaticamente para CHEQUE ao salvar o pedido, pois o prazo médio do boleto bancário é inferior ao mínimo configurado para o pedido."));
                } else if (aceitaVendaBloqueada) {
                    listaAlerta.add(new Message(523, MessageType.WARNING, "Prazo médio para venda com boleto bancário inferior ao mínimo configurado."));
                } else {
                    listaErro.add(new Message(523, MessageType.ERROR, "Prazo médio para venda com boleto bancário inferior ao mínimo configurado."));
                }
            }
        }

        //Valida os alvarás do cliente quando o pedido possui medicamentos
        if (!GlobalConfig.getInstance().getValue(GlobalConfig.IONV_UTILIZA_CONTROLE_DE_VENDA)) {
            if (pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_CONTROLE_MEDICAMENTOS.getValue()) {
                // The line breaks put one invalid permit per line. The message is raised only if
                // the order holds medicine or psychotropic products.
                String faltantes = "";
                if (!pedido.getCliente().getAlvaras().isAlvaraFuncionamentoValido(false)) {
                    faltantes += "\r\n-Funcionamento";
                }
                if (!pedido.getCliente().getAlvaras().isAlvaraSUSValido(false)) {
                    faltantes += "\r\n-SUS";
                }
                if (!pedido.getCliente().getAlvaras().isAlvaraAnvisaValido(false)) {
                    faltantes += "\r\n-Anvisa";
                }
                if (!pedido.getCliente().getAlvaras().isAlvaraPsicotropicosValido(false)) {
                    faltantes += "\r\n-Psicotrópico";
                }

                if (!StringUtils.isEmpty(faltantes) && (!pedido.getMedicamentoData().getProdutosPsicotropico().isEmpty() || !pedido.getMedicamentoData().getProdutosMedicamento().isEmpty())) {

                    // Allowing orders with expired permits takes precedence over the blocking
                    // config.
                    if (pedido.getConfiguracoes().IONV_PED_DIGITAR_PEDIDO_CLIENTE_ALVARA_VENCIDO.getValue()) {
                        listaAlerta.add(new Message(525, MessageType.WARNING, String.format("%s %s", "Cliente possui os seguintes alvarás inválidos:", faltantes)));
                    } else if (pedido.getConfiguracoes().IONV_PED_ALVARA_BLOQUEIA_CONFECCAO_PEDIDO.getValue()) {
                        listaErro.add(new Message(525, MessageType.ERROR, String.format("%s %s", "Cliente possui os seguintes alvarás inválidos:", faltantes)));
                    } else {
                        listaAlerta.add(new Message(525, MessageType.WARNING, String.format("%s %s", "Cliente possui os seguintes alvarás inválidos:", faltantes)));
                    }
                }
            }
        }

        if (pedido.getConfiguracoes().IONV_PED_VALIDA_DESCONTO_MEDIO_PEDIDO.getValue()
                && pedido.getTipoVenda().isValidaDescontoMaximo()) {
            // The branch maximum discount overrides the general one when non-zero. Discounts are
            // fractions, rounded to the sale decimals plus 2 before comparing.
            double percDescMax = NumberUtils2.isNullOrZero(pedido.getFilial().getConfiguracoes().IONV_FIL_PERC_MAXIMO_DESCONTO_VENDA.getValue())
                    ? pedido.getConfiguracoes().IONV_PED_PERC_MAXIMO_DESCONTO_VENDA.getValue()
                    : pedido.getFilial().getConfiguracoes().IONV_FIL_PERC_MAXIMO_DESCONTO_VENDA.getValue();

            if (!NumberUtils2.isNullOrZero(percDescMax)
                    && percDescMax < RoundUtils.round(pedido.getTotalizadores().getPercentualDesconto(), numCasasDecimais + 2, RoundUtils.RoundMode.ROUND_HALF_UP)
                    && !pedido.getTipoVenda().isBonificacao()) {
                //Se a configuração de aceita pedido acima do desconto médio da filial estiver ativo, enviar como alerta, caso contrário como erro.
                MessageType tipoAlerta = pedido.getFilial().getConfiguracoes().IONV_FIL_ACEITA_PEDIDO_ACIMA_DESCONTO_MEDIO_BLOQ.getValue() ? MessageType.WARNING : MessageType.ERROR;
                listaErro.add(new Message(526, tipoAlerta, String.format(Locale.getDefault(),
                        "Desconto médio do pedido (%1$." + numCasasDecimais + "f%%) superior ao desconto médio máximo configurado (%2$." + numCasasDecimais + "f%%).",
                        pedido.getTotalizadores().getPercentualDesconto() * 100, percDescMax * 100)));
            }
        }
        if (pedido.getConfiguracoes().IONV_PED_VALIDA_DESCONTO_MEDIO_PEDIDO.getValue()
                && pedido.getTipoVenda().isValidaDescontoMaximo()) {
            // The client maximum discount is compared at fixed 6-place rounding and always
            // produces an error.
            double percDescMaxCliente = NumberUtils2.isNullOrZero(pedido.getCliente().getParamsComl().getPercDescMax()) ? 0.0D : pedido.getCliente().getParamsComl().getPercDescMax();
            if (!NumberUtils2.isNullOrZero(percDescMaxCliente)
                    && percDescMaxCliente < RoundUtils.round(pedido.getTotalizadores().getPercentualDesconto(), 6, RoundUtils.RoundMode.ROUND_HALF_UP)
                    && !pedido.getTipoVenda().isBonificacao()) {
                listaErro.add(new Message(530, MessageType.ERROR, String.format(Locale.getDefault(),
                        "Desconto médio do pedido (%1$.2f%%) superior ao desconto médio máximo permitido (%2$.2f%%).", pedido.getTotalizadores().getPercentualDesconto() * 100, percDescMaxCliente * 100)));
            }
        }

        try (PolicyCompositionBll policyCompositionBll = new PolicyCompositionBll()) {
            // Each call maps one severity code and policy type onto a fixed message code. Errors
            // use 531–537, warnings 544–549 and 556, informative 550–555 and 557.
            List<PoliticaComposicaoAlerta> alertas = policyCompositionBll.getPolicyAlerts();
            policyCompositionBll.addMatchingAlert(531, "ER", "TM", listaErro, alertas);
            policyCompositionBll.addMatchingAlert(532, "ER", "F", listaErro, alertas);
            policyCompositionBll.addMatchingAlert(533, "ER", "D", listaErro, alertas);
            policyCompositionBll.addMatchingAlert(534, "ER", "S", listaErro, alertas);
            policyCompositionBll.addMatchingAlert(535, "ER", "QM", listaErro, alertas);
            policyCompositionBll.addMatchingAlert(536, "ER", "QS", listaErro, alertas);
            policyCompositionBll.addMatchingAlert(537, "ER", "PR", listaErro, alertas);

            policyCompositionBll.addMatchingAlert(544, "WN", "TM", listaAlerta, alertas);
            policyCompositionBll.addMatchingAlert(545, "WN", "F", listaAlerta, alertas);
            policyCompositionBll.addMatchingAlert(546, "WN", "D", listaAlerta, alertas);
            policyCompositionBll.addMatchingAlert(547, "WN", "S", listaAlerta, alertas);
            policyCompositionBll.addMatchingAlert(548, "WN", "QM", listaAlerta, alertas);
            policyCompositionBll.addMatchingAlert(549, "WN", "QS", listaAlerta, alertas);
            policyCompositionBll.addMatchingAlert(556, "WN", "PR", listaAlerta, alertas);

            policyCompositionBll.addMatchingAlert(550, "IN", "TM", listaInformativo, alertas);
            policyCompositionBll.addMatchingAlert(551, "IN", "F", listaInformativo, alertas);
            policyCompositionBll.addMatchingAlert(552, "IN", "D", listaInformativo, alertas);
            policyCompositionBll.addMatchingAlert(553, "IN", "S", listaInformativo, alertas);
            policyCompositionBll.addMatchingAlert(554, "IN", "QM", listaInformativo, alertas);
            policyCompositionBll.addMatchingAlert(555, "IN", "QS", listaInformativo, alertas);
            policyCompositionBll.addMatchingAlert(557, "IN", "PR", listaInformativo, alertas);
        }

        int modoMixCliente = pedido.getConfiguracoes().IONV_PED_MODO_VALIDACAO_MIXCLIENTE.getValue();

        // Mix mode 1 gives a warning, higher modes an error. An empty count produces a "mix
        // complete" notice.
        if (modoMixCliente > 0) {
            //Validação do mix do cliente ativa
            try (ProdutoBll produtoBll = new ProdutoBll()) {
                int countProdutos = produtoBll.countProdutosPedido(pedido);
                if (countProdutos > 0) {
                    String msg = String.format(IonApplication.getInstance().getString(R.string.mixcliente_erro), countProdutos);
                    if (modoMixCliente == 1) {
                        listaAlerta.add(new Message(527, MessageType.WARNING, msg));
                    } else {
                        listaErro.add(new Message(527, MessageType.ERROR, msg));
                    }
                } else {
                    listaInformativo.add(new Message(527, MessageType.INFORMATIVE, IonApplication.getInstance().getString(R.string.mixideal_completo)));
                }
            }
        }

        //Valida os brindes do pedido
        if (GiftModuleUtil.isGiftModuleEnabledFor(pedido) && !pedido.getListBrindesTempPedido().isEmpty()) {
            // Gift codes increment per message and stop once past 579. An automatic gift with more
            // than one item stops the loop immediately without incrementing.
            int codErro = 570;
            int limitErrorCode = 579;
            for (Brinde brindeItem : pedido.getListBrindesTempPedido().values()) {
                String status = brindeItem.getStatus();

                if (brindeItem.getQtdeBrindeFaixaInativa() != null) {
                    listaErro.add(new Message(codErro++, MessageType.WARNING, String.format(Locale.getDefault(),
                            IonApplication.getInstance().getString(R.string.brinde_alerta_erro_faixa))));
                }

                if (status.equals("D")) {
                    // Brindes de aplicação automática com mais de um item encerram a validação com erro
                    if (brindeItem.isAplicacaoAutomatica() && brindeItem.getItensBrinde().size() > 1) {
                        listaErro.add(new Message(codErro, MessageType.ERROR, String.format(Locale.getDefault(),
                                IonApplication.getInstance().getString(R.string.brinde_alerta_disponivel))));
                        break;
                    }

                    listaErro.add(new Message(codErro++, MessageType.WARNING, String.format(Locale.getDefault(),
                            IonApplication.getInstance().getString(R.string.brinde_alerta_disponivel))));
                } else if (status.equals("L") || status.equals("E") || (!status.equals("N") && !status.equals("M"))) {
                    listaErro.add(new Message(codErro++, MessageType.ERROR, String.format(Locale.getDefault(),
                            IonApplication.getInstance().getString(R.string.brinde_erro_limite_regra))));
                }

                if (codErro > limitErrorCode) { //Os códigos de alerta de brinde ficam na faixa de 570 a 579
                    break;
                }
            }
        }

        if (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ATIVAR_MODULO_OFERTAS)) {
            List<Oferta> offers = getOfertasForaLimite(pedido);
            if (!offers.isEmpty()) {
                // Offer messages use separate counters per severity, so each offer gets a distinct
                // code. An unknown alert type adds nothing.
                int errorCode = 32000;
                int warnCode = 31000;
                int infoCode = 30000;
                for (Oferta oferta : offers) {
                    String message = String.format(Locale.getDefault(), IonApplication.getInstance().getString(R.string.oferta_alerta_nao_adicionada), oferta.getDescricao());
                    switch (oferta.getTipoAlerta()) {
                        case 1:
                            listaInformativo.add(new Message(infoCode++, MessageType.INFORMATIVE, message));
                            break;
                        case 2:
                            listaAlerta.add(new Message(warnCode++, MessageType.WARNING, message));
                            break;
                        case 3:
                            listaErro.add(new Message(errorCode++, MessageType.ERROR, message));
                            break;
                    }
                }
            }
        }

        // Plan 99 builds its own error text; an empty text means valid.
        if (!PaymentPlanHelper.isPaymentPlanMode(pedido) && PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getCodplpag() == 99) {
            String msg = getPrazosErrorMessage(pedido);
            if (!TextUtils.isEmpty(msg)) {
                listaErro.add(new Message(600, MessageType.ERROR, msg));
            }
        }

        if (PaymentPlanHelper.isInstallmentByDays(pedido)) {
            PlPagParcela parcelaConfig = null;
            if (pedido.getPedidoFlexivel() == null) {
                listaErro.add(new Message(601, MessageType.ERROR, "Plano de Pagamento Flexivel não configurado."));
            } else {

                if (!pedido.getPedidoFlexivel().getParcelasPlano().isEmpty()) {
                    for (PlPagParcela parcela : pedido.getPedidoFlexivel().getParcelasPlano()) {
                        // An installment count with no matching flexible-plan row is an error.
                        if (parcela.getParcelas() == pedido.getPedidoFlexivel().getParcelasPedido()) {
                            parcelaConfig = parcela;
                            break;
                        }
                    }
                }

                if (parcelaConfig == null) {
                    listaErro.add(new Message(602, MessageType.ERROR, String.format(Locale.getDefault(),
                            "Quantidade de parcelas (%d) não configuradas para o Plano de Pagamento. Favor entrar em contato com o adminsitrador do sistema e solicitar a configuração correta do plano.",
                            pedido.getPedidoFlexivel().getParcelasPedido())));
                } else if (pedido.getTotalizadores().getPrecoVenda() < parcelaConfig.getValorMinimo()) {
                    listaErro.add(new Message(603, MessageType.ERROR, String.format(Locale.getDefault(),
                            "A quantidade de parcelas informadas exige um preço total de pedido maior que %.2f. Valor total do pedido: %.2f",
                            parcelaConfig.getValorMinimo(), pedido.getTotalizadores().getPrecoVenda())));
                }
            }
        }

        // Null means no pending update. Zero or fewer days blocks new orders.
        Integer prazoDiasAtualizacao = getVersionTimeRemaining(pedido);

        if (prazoDiasAtualizacao != null) {
            Version newVersion = AppPreferences.getNewVersion(IonApplication.getInstance());
            if (prazoDiasAtualizacao <= 0) {
                listaErro.add(new Message(701, MessageType.ERROR, "A versão " + newVersion.getVersionName() + " está disponível. Você deve atualizar o sistema para realizar mais pedidos."));
            } else {
                listaInformativo.add(new Message(700, MessageType.INFORMATIVE, "A versão " + newVersion.getVersionName() +
                        " está disponível. Daqui " + DateUtils2.formatDuration(prazoDiasAtualizacao) +
                        " você não conseguirá realizar mais pedidos se não atualizar o sistema."));
            }
        }

        if (!TextUtils.isEmpty(BluetoothManager.getInstance().getBarcodeReaderAddress()) && !BluetoothManager.getInstance().isBluetoothEnabled()) {
            listaInformativo.add(new Message(702, MessageType.INFORMATIVE, IonApplication.getInstance().getString(R.string.info_leitor_codigo_bluetooth_disabled)));
        }

        if (pedido.getConfiguracoes().IONV_PED_TAMANHO_MIN_OBSERVACAO.getValue() > 0) {
            if (StringUtils.isEmpty(pedido.getObservacoes().getCadastro()) || pedido.getObservacoes().getCadastro().length() < pedido.getConfiguracoes().IONV_PED_TAMANHO_MIN_OBSERVACAO.getValue()) {
                listaErro.add(new Message(703, MessageType.ERROR, IonApplication.getInstance().getString(R.string.erro_tamanho_observacao, String.valueOf(pedido.getConfiguracoes().IONV_PED_TAMANHO_MIN_OBSERVACAO.getValue()))));
            }
        }

        //Valida se a configuração de indicar a data da previsão de faturamento está ativa e se a data está vazia
        boolean prevFatDT = pedido.getConfiguracoes().IONV_PED_PREVISAO_FATURAMENTO.getValue().equals("DT") && pedido.getDataPrevisaoFaturamento() == null;
        boolean prevFatAE = pedido.getConfiguracoes().IONV_PED_PREVISAO_FATURAMENTO.getValue().equals("AE")
                && (pedido.getDataPrevisaoFaturamento() == null || pedido.getRotaPrevisaoFaturamento() == null || pedido.getTurnoPrevisaoFaturamento() == null);
        boolean prevFatGAE = pedido.getConfiguracoes().IONV_PED_PREVISAO_FATURAMENTO.getValue().equals("GAE")
                && (pedido.getDataPrevisaoFaturamento() == null || pedido.getCodGrupoEntregaPrevisaoFaturamento() == null || pedido.getTurnoPrevisaoFaturamento() == null);

        if (prevFatDT || prevFatAE || prevFatGAE) {
            if (pedido.getConfiguracoes().IONV_PED_OBRIGAR_INFORMAR_PREV_FAT.getValue()) {
                String configPrevisao = pedido.getConfiguracoes().IONV_PED_PREVISAO_FATURAMENTO.getValue();
                listaErro.add(new Message(704, MessageType.ERROR, IonApplication.getInstance().getString(
                        configPrevisao.equals("DT") ? R.string.erro_data_previsao_faturamento_vazia : R.string.erro_data_previsao_faturamento_vazia_ae
                )));
            }
        }
        //Se o pedido for bonificado e a configuração para obrigar o preenchimento da observação do pedido estiver marcado,
        // verifica também se o usuário preencheu a observacao.
        if (pedido.getConfiguracoes().IONV_PED_OBRIGAR_INFORMAR_OBSVENDA_BNF.getValue() && pedido.getTipoVenda().isBonificacao()) {
            if (TextUtils.isEmpty(pedido.getObservacoes().getCadastro()) || StringUtils.isWhitespace(pedido.getObservacoes().getCadastro())) {
                listaErro.add(new Message(705, MessageType.ERROR, IonApplication.getInstance().getString(R.string.erro_obriga_preencher_obs_ped_bonificado)));
            }
        }
        //Se a configuração que obriga o usuário inserir uma observação de entrega estiver ativa,
        //	verifica se a observação de entrega foi preenchida
        if ((pedido.getConfiguracoes().IONV_PED_OBRIGAR_OBS_ENTREGA.getValue())) {
            if (TextUtils.isEmpty(pedido.getObservacoes().getEntrega()) || StringUtils.isWhitespace(pedido.getObservacoes().getEntrega())) {
                listaErro.add(new Message(706, MessageType.ERROR, IonApplication.getInstance().getString(R.string.erro_obriga_preencher_obs_entrega)));
            }
        }
        //Se a configuração para obrigar o preenchimento do endereço de entrega estiver ativo, verifica se o usuário definiu um endereço de entrega
        if (pedido.getConfiguracoes().IONV_PED_OBRIGAR_ENDERECO_ENTREGA.getValue() && pedido.getCliente().getEnderecosEntrega().size() > 1 && pedido.getEnderecoEntrega() == null) {
            listaErro.add(new Message(710, MessageType.ERROR, IonApplication.getInstance().getString(R.string.erro_obriga_selecionar_endereco_entrega)));
        }
        //Se o pedido for de retirada, valida os dados do responsável pela retirada
        if (ConfigAttributesBase.getConfigurationList(pedido.getConfiguracoes().IONV_PED_TIPOS_OBSERVACOES_DISPONIVEIS).contains("IRR")) {
            if (pedido.getModoProcessamentoPedido().equals("R")) {
                String nome = pedido.getObservacoes().getResponsavelRetirada().getNome();
                String cpf = pedido.getObservacoes().getResponsavelRetirada().getCpf();
                String placa = pedido.getObservacoes().getResponsavelRetirada().getPlacaVeiculo();
                String modelo = pedido.getObservacoes().getResponsavelRetirada().getModeloVeiculo();

                if (pedido.getConfiguracoes().IONV_PED_OBRIGAR_RESPONSAVEL_RETIRADA.getValue()) {
                    if (StringUtils.isBlank(nome) || StringUtils.isBlank(cpf) || StringUtils.isBlank(placa) || StringUtils.isBlank(modelo)) {
                        listaErro.add(new Message(707, MessageType.ERROR, IonApplication.getInstance().getString(R.string.erro_obriga_preencher_resp_retirada)));
                    }
                }

                if (!StringUtils.isBlank(cpf) && !CpfCnpjValidator.isValidCpf(cpf)) {
                    listaErro.add(new Message(708, MessageType.ERROR, IonApplication.getInstance().getString(R.string.erro_cpf_resp_retirada_invalido)));
                }
            }
        }
        //Se a configuração de local de embarque está ativa e a UF de entrega do cliente é "EX", verifica se o campo foi preenchido.
        if (ConfigAttributesBase.getConfigurationList(pedido.getConfiguracoes().IONV_PED_TIPOS_OBSERVACOES_DISPONIVEIS).contains("LE")) {
            if (pedido.getCliente().getUFEnderecoEntrega().equals("EX") && pedido.getConfiguracoes().IONV_PED_OBRIGAR_LOCAL_EMBARQUE.getValue()) {
                //Se o local de embarque estiver vazio, emite um erro.
                if (StringUtils.isBlank(pedido.getObservacoes().getLocalEmbarque().getUf()) || StringUtils.isBlank(pedido.getObservacoes().getLocalEmbarque().getLocal())) {
                    listaErro.add(new Message(709, MessageType.ERROR, IonApplication.getInstance().getString(R.string.erro_obriga_preencher_local_embarque)));
                }
            }
        }
        if (pedido.getTipoVenda().getCondVenda() == 7 && pedido.getConfiguracoes().IONV_PED_OBRIGAR_CLIENTE_TV8.getValue()) {
            if (pedido.getClienteTV8() == null) {
                listaErro.add(new Message(800, MessageType.ERROR, IonApplication.getInstance().getString(R.string.erro_cliente_tv8)));
            }
        }
        //Valida as configs do tipo de venda TV1 com Bonificações, quando essa configuração é permitida.
        if (pedido.getTipoVenda().getCondVenda() == 1 && pedido.getConfiguracoes().IONV_PED_PERMITIR_TV1_COM_BNF.getValue()) {
            //Valida o valor mínimo da bonificação
            if (pedido.getConfiguracoes().IONV_PED_VALOR_MINIMO_BONIFICACAO_TV1_COM_BNF.getValue() > 0
                    && pedido.getTotalizadores().getPrecoVendaBnf() > 0
                    && (pedido.getTotalizadores().getPrecoTabela() - pedido.getTotalizadores().getPrecoVendaBnf()) < pedido.getConfiguracoes().IONV_PED_VALOR_MINIMO_BONIFICACAO_TV1_COM_BNF.getValue()) {
                listaErro.add(new Message(801, MessageType.ERROR, IonApplication.getInstance().getString(R.string.erro_tv1_com_bnf_vlmin, pedido.getConfiguracoes().IONV_PED_VALOR_MINIMO_BONIFICACAO_TV1_COM_BNF.getValue())));
            }
            //Valida o valor máximo da bonificação. O valor bonificado deve ser MENOR que esse valor
            if (pedido.getConfiguracoes().IONV_PED_VALOR_MAXIMO_BONIFICACAO_TV1_COM_BNF.getValue() > 0
                    && pedido.getTotalizadores().getPrecoVendaBnf() > pedido.getConfiguracoes().IONV_PED_VALOR_MAXIMO_BONIFICACAO_TV1_COM_BNF.getValue()) {
                listaErro.add(new Message(802, MessageType.ERROR, IonApplication.getInstance().getString(R.string.erro_tv1_com_bnf_vlmax, pedido.getConfiguracoes().IONV_PED_VALOR_MAXIMO_BONIFICACAO_TV1_COM_BNF.getValue())));
            }
            //Valida se o pedido não esta 100% bonificado
            if (pedido.getTotalizadores().getTotalItens() > 0 &&
                    pedido.getTotalizadores().getTotalItensBnf() == pedido.getTotalizadores().getTotalItens()) {
                listaErro.add(new Message(803, MessageType.ERROR, IonApplication.getInstance().getString(R.string.erro_tv1_com_bnf)));
            }
            //Valida o percentual máximo por venda bonificada. O valor da bonificação é calculado em relação ao valor das vendas (valor total sem bonificações)
            if (pedido.getConfiguracoes().IONV_PED_PERC_MAXIMA_BONIFICACAO_TV1_COM_BNF.getValue() > 0
                    && pedido.getTotalizadores().getPrecoVendaBnf() > 0) {
                double valorVendaBonificada = pedido.getConfiguracoes().IONV_PED_USAR_PRECO_TABELA_COMO_BASE_CONTA_CORRENTE.getValue() ?
                        pedido.getTotalizadores().getPrecoBaseContaCorrenteBnf() : pedido.getTotalizadores().getPrecoVendaBnf();
                double vlMaximoBnf = (pedido.getTotalizadores().getPrecoTabela() - valorVendaBonificada) *
                        pedido.getConfiguracoes().IONV_PED_PERC_MAXIMA_BONIFICACAO_TV1_COM_BNF.getValue() / 100;
                vlMaximoBnf = RoundUtils.roundHalfEven(vlMaximoBnf, numCasasDecimais); //Executa o arredondamento
                if (valorVendaBonificada > vlMaximoBnf) {
                    listaErro.add(new Message(804, MessageType.ERROR, IonApplication.getInstance().getString(R.string.erro_tv1_com_bnf_percmax, RoundUtils.roundHalfEven(valorVendaBonificada, numCasasDecimais), vlMaximoBnf, pedido.getConfiguracoes().IONV_PED_PERC_MAXIMA_BONIFICACAO_TV1_COM_BNF.getValue())));
                }
            }
            //Valida o saldo da conta corrente do vendedor, considerando o saldo bonificado
            if (pedido.getConfiguracoes().IONV_PED_BLOQUEIA_VENDA_BNF_SEM_SALDO.getValue()) {
                final double saldoDisponivel = pedido.getVendedor().getContaCorrente().getVlsaldo(true);
                final double valorVendaBonificada = pedido.getConfiguracoes().IONV_PED_USAR_PRECO_TABELA_COMO_BASE_CONTA_CORRENTE.getValue() ?
                        pedido.getTotalizadores().getPrecoBaseContaCorrenteBnf() : pedido.getTotalizadores().getPrecoVendaBnf();
                if (valorVendaBonificada > 0 && saldoDisponivel < valorVendaBonificada) {
                    listaErro.add(new Message(805, MessageType.ERROR, IonApplication.getInstance().getString(R.string.erro_vendedor_sem_saldo_cc)));
                }
            }
        }
        //Valida o limite das vendas TV5 / TV15 vinculadas a uma TV1, quando o percentual máximo está configurado.
        if ((pedido.getTipoVenda().getCondVenda() == 5 || pedido.getTipoVenda().getCondVenda() == 15)
                && pedido.getNumeroTV1() != null
                && pedido.getFilial().getConfiguracoes().IONV_FIL_PERCENTUAL_LIMITE_TV5.getValue() > 0) {
            //pedidos consultados através do número de TV1
            List<Pedido> listaPedidosTv1 = findPedidosTv1(pedido, pedido.getNumeroTV1());
            double vlLimiteTV5 = (listaPedidosTv1.isEmpty() ? 0 : listaPedidosTv1.get(0).getTotalizadores().getPrecoVenda()) * pedido.getFilial().getConfiguracoes().IONV_FIL_PERCENTUAL_LIMITE_TV5.getValue(); //limite no valor de destino
            if (pedido.getTotalizadores().getPrecoVenda() > vlLimiteTV5) {
                listaErro.add(new Message(805, MessageType.ERROR,
                        IonApplication.getInstance().getString(R.string.erro_valor_limite_tv5,
                                (pedido.getFilial().getConfiguracoes().IONV_FIL_PERCENTUAL_LIMITE_TV5.getValue() * 100),
                                pedido.getNumeroTV1(), vlLimiteTV5)));
            }
        }
        //Valida o limite das vendas TV11 vinculadas a uma TV1, quando o percentual máximo está configurado.
        double vlPercLimiteTV11 = pedido.getConfiguracoes().IONV_PED_PERCENTUAL_LIMITE_TV11.getValue();
        if (pedido.getTipoVenda().getCondVenda() == 11 &&
                pedido.getNumeroTV1() != null &&
                vlPercLimiteTV11 > 0) {
            //pedidos consultados através do número de TV1
            List<Pedido> listaPedidosTv1 = findPedidosTv1(pedido, pedido.getNumeroTV1());
            double vlLimiteTV11 = ((listaPedidosTv1.isEmpty() ? 0 : listaPedidosTv1.get(0).getTotalizadores().getPrecoVenda()) * (vlPercLimiteTV11 / 100d)); //converte o limite percentual em valor
            if (pedido.getTotalizadores().getPrecoVenda() > vlLimiteTV11) {
                listaErro.add(new Message(806, MessageType.ERROR,
                        IonApplication.getInstance().getString(R.string.erro_valor_limite_tv11,
                                vlPercLimiteTV11,
                                pedido.getNumeroTV1(), vlLimiteTV11)));
            }
        }
        if (!isOrcamento && pedido.getCobranca().isCartao() && pedido.getFilial().getConfiguracoes().IONV_UTILIZA_PAG_CARTAO_CREDITO.getValue()) {
            if (pedido.getPagamentoServiceType() == null) {
                listaErro.add(new Message(807, MessageType.ERROR, IonApplication.getInstance().getString(R.string.pagamento_orientacao)));
            } else if (pedido.getPagamentoServiceType().equals(AcordoPagamentoModel.ServiceType.PINPAD)) {
                listaErro.add(new Message(807, MessageType.INFORMATIVE, IonApplication.getInstance().getString(R.string.pagamento_pinpad_orientacao)));
            } else {
                String modoPagamento = pedido.getFilial().getConfiguracoes().IONV_MODO_PAG_CARTAO_CREDITO.getValue();
                switch (modoPagamento) {
                    case "L":
                        if (TextUtils.isEmpty(pedido.getPaymentRequestId())) {
                            listaErro.add(new Message(807, MessageType.INFORMATIVE, IonApplication.getInstance().getString(R.string.link_disponivel_apos_confirmacao)));
                        }
                        break;
                    case "D":
                        if (!pedido.isPaidByCreditCard()) {
                            listaErro.add(new Message(807, MessageType.ERROR, IonApplication.getInstance().getString(R.string.erro_cartao_nao_encontrado)));
                        }
                        break;
                }
            }
        }

        //Valida se a carteira digital foi selecionado, caso o pedido seja pagar com carteira digital
        if (!isOrcamento && pedido.getCobranca().isCarteiraDigital() && pedido.getFilial().getConfiguracoes().IONV_UTILIZA_PAG_CARTEIRAS_DIGITAIS.getValue()) {
            if (pedido.getWallet() == null) {
                listaErro.add(new Message(809, MessageType.ERROR, IonApplication.getInstance().getString(R.string.erro_carteira_digital_nao_definida)));
            } else {
                listaInformativo.add(new Message(810, MessageType.INFORMATIVE, IonApplication.getInstance().getString(R.string.info_carteira_digital_definida)));
            }
        }
        //Valida se o provedor externo de pagamento e os dados do pagador foram informados, caso a cobrança use provedor externo
        if (!isOrcamento && pedido.getCobranca().isExternalProvider() && pedido.getFilial().getConfiguracoes().IONV_UTILIZA_PAG_PROVEDOR_EXTERNO.getValue()) {
            if (pedido.getExternalProvider() != null && pedido.getDadosExtraPagador() != null) {
                listaInformativo.add(new Message(811, MessageType.INFORMATIVE, IonApplication.getInstance().getString(R.string.info_pagamento_externo_definida)));
            } else {
                listaErro.add(new Message(811, MessageType.ERROR, IonApplication.getInstance().getString(R.string.erro_pagamento_externo_nao_definida)));
            }
        }

        // These summaries must come after all error and warning checks; alerts added later (995,
        // 996) are not reflected in them.
        if (!listaAlerta.isEmpty()) {
            listaInformativo.add(new Message(990, MessageType.INFORMATIVE, "Existem um ou mais alertas para esse pedido. O pedido provavelmente será aceito com o status \"Bloqueado\" após ser processado pelo ERP."));
        }
        if (!listaErro.isEmpty()) {
            listaInformativo.add(new Message(991, MessageType.INFORMATIVE, "O pedido não poderá ser salvo até que todos os erros informados aqui sejam resolvidos."));
        }

        //Verifica se o cliente não tem email cadastrado, se a configuração de enviar cópia do pedido por email estiver marcada,e emite um aviso.
        if (pedido.getConfiguracoes().IONV_PED_ENVIAR_COPIA_EMAIL_AUTOMATICAMENTE.getValue() && !pedido.getCliente().hasAnyEmail()) {
            listaInformativo.add(new Message(992, MessageType.INFORMATIVE, "O cliente não receberá o pedido por email, pois ele não tem email cadastrado."));
        }

        if (pedido.getVendedor().getCodvendedor() != pedido.getCodVendedorPedido()) {
            listaInformativo.add(new Message(993, MessageType.INFORMATIVE, String.format(Locale.getDefault(), "O vendedor selecionado para esse pedido foi o %s %s",
                    pedido.getCodVendedorPedido(), pedido.getNomeVendedorPedido())));
        }

        if (pedido.getTipoVenda().isBonificacao()) {
            if (pedido.getNumeroTV1() == null) {
                listaInformativo.add(new Message(15004, MessageType.INFORMATIVE, "Esta venda bonificada não está atrelada a um pedido de venda."));
            } else {
                listaInformativo.add(new Message(15004, MessageType.INFORMATIVE, String.format(Locale.getDefault(), "Esta venda bonificada está atrelada ao pedido de venda número %s.",
                        NumberFormat.getInstance().format(pedido.getNumeroTV1()))));
            }
        }

        if (OrderConditionRules.requiresSubscriptionSaleType(pedido)) {
            int assinaturaCliente = pedido.getConfiguracoes().IONV_PED_ASSINATURA_CLIENTE.getValue();

            // 1: Pedido  - 2: Orcamento
            int requiredFlag = tipoConfeccao == Pedido.TipoConfeccao.PEDIDO
                    ? 1
                    : 2;
            boolean alertarFaltanteAssinaturaCliente = (assinaturaCliente & requiredFlag) == requiredFlag;

            if (alertarFaltanteAssinaturaCliente && TextUtils.isEmpty(pedido.getSignatureDocumentId())) {
                listaErro.add(new Message(994, MessageType.ERROR, IonApplication.getInstance().getString(R.string.erro_obter_assinatura_cliente)));
            }
        }

        // Verifica se o pedido está no modo de beneficio unico promocional e se algum beneficio promocional foi aplicado
        if (pedido.getConfiguracoes().IONV_PED_MODO_UNICO_PROMOCIONAL.getValue() && pedido.getBeneficioPromocional() != null) {
            StringBuilder message = new StringBuilder();
            message.append(IonApplication.getInstance().getString(R.string.aviso_beneficio_promocional_unico));
            switch (pedido.getBeneficioPromocional()) {
                case COMBO:
                    message.append(IonApplication.getInstance().getString(R.string.aviso_beneficio_promocional_combo));
                    break;
                case BRINDE:
                    message.append(IonApplication.getInstance().getString(R.string.aviso_beneficio_promocional_brinde));
                    break;
                case CAMPANHA:
                    message.append(IonApplication.getInstance().getString(R.string.aviso_beneficio_promocional_campanha));
                    break;
                case OFERTA:
                    message.append(IonApplication.getInstance().getString(R.string.aviso_beneficio_promocional_oferta));
                    break;
            }
            // The assembled text is used as a format string that receives the benefit name.
            listaAlerta.add(new Message(995, MessageType.WARNING, String.format(message.toString(), pedido.getBeneficioPromocional().getNomeBeneficio())));
        }

        // Verificar saldo insuficiente para ofertas
        if (GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ATIVAR_MODULO_OFERTAS)) {
            List<Oferta> ofertas = getOfertasSaldo(pedido);
            if (!ofertas.isEmpty()) {
                listaErro.add(new Message(996, MessageType.ERROR, IonApplication.getInstance().getString(R.string.oferta_saldo_excedido_alerta)));
            }
        }

        //Adiciona os alertas ao pedido na ordem: erros, avisos e informativos
        pedido.getAlertas().addAll(listaErro);
        pedido.getAlertas().addAll(listaAlerta);
        pedido.getAlertas().addAll(listaInformativo);

        // A size change, or any previous alert now missing, counts as a modification. Reordering
        // alone does not.
        if ((pedido.getAlertas().size() != alertaIniciais.size() ||
                !pedido.getAlertas().containsAll(alertaIniciais))) {
            alertasModificados = true;
        }

        return alertasModificados;
    }

    public boolean selectSegment(boolean produtoCarregado, Pedido pedido, Integer selectedCodSegmento, AlertsHandler alertsHandler) throws Exception {
        // Só os modos de tabela de preço 3 a 7 trabalham com segmento
        if (pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue().intValue() != 3 &&
                pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue().intValue() != 4 &&
                pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue().intValue() != 5 &&
                pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue().intValue() != 6 &&
                pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue().intValue() != 7) {
            return false;
        }

        boolean saving = false;

        // Changing the segment is refused while the order has items. Alert 9046 is only added
        // once, and when it is added the segment stays unchanged and false is returned.
        if (pedido.getTotalizadores().getTotalItens() > 0 && selectedCodSegmento != null && pedido.getSegmento().getCodSegmento() != selectedCodSegmento.intValue() && !alertsHandler.containsAlert(9046)) {
            alertsHandler.addError(9046, "Para efetuar a troca do Segmento é necessário que o pedido esteja vazio.");
            saving = false;
        } else {

            if (produtoCarregado) {
                try (SegmentoBll segmentoBll = new SegmentoBll()) {
                    pedido.setSegmentoDisponiveis(segmentoBll.getSegmentosTabelaPreco(pedido));
                }

                if (pedido.getSegmentoDisponiveis() == null || pedido.getSegmentoDisponiveis().isEmpty()) {
                    throw new IonException("Nenhum segmento encontrado");
                }
            }

            Segmento segmentoSelected = null;

            if (selectedCodSegmento != null) {
                for (Segmento segmento : pedido.getSegmentoDisponiveis()) {
                    if (segmento.getCodSegmento() == selectedCodSegmento.intValue()) {
                        segmentoSelected = segmento;
                        break;
                    }
                }
            } else {
                // With no code requested, the first available segment is taken. This needs the
                // list loaded earlier, either here when produtoCarregado is true or by an earlier
                // call.
                segmentoSelected = pedido.getSegmentoDisponiveis().get(0);
            }

            // A requested code that is not in the available list fails instead of keeping the
            // previous segment.
            if (segmentoSelected == null) {
                throw new IonException("Nenhum segmento encontrado");
            }

            pedido.setSegmento(segmentoSelected);

            saving = true;
        }

        return saving;
    }

    /**
     * Recalcular planos variáveis
     *
     * @return true quando o percentual de desconto do plano variável mudou
     */
    public boolean recalcVariableTerms(Pedido pedido) throws IonException {

        if (PaymentPlanHelper.isInstallmentByValue(pedido)) {

            boolean bRecalcular = false;

            double percJuros = PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getPercDescontoPlanoVariavel();

            LocalDate agora = LocalDate.now();

            double totalDias = 0;

            int size = PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getVencimentosPlanoVariavel().size();

            for (int v = 0; v < size; v++) {

                totalDias += Days.daysBetween(agora, LocalDate.fromDateFields(PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getVencimentosPlanoVariavel().get(v).getVencimento())).getDays();

            }

            // An empty due-date list makes size zero, so the mean is 0/0 (NaN), which Math.round
            // turns into 0.
            PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).setPrazoMedioVariavel(Math.round(totalDias / size));

            try (PlpagBll plpagBll = new PlpagBll()) {

                PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).setPercDescontoPlanoVariavel(plpagBll.getJurosPlpag(pedido));
            }
            // Exact double comparison: any change in the percentage returned by getJurosPlpag is
            // reported as a change.
            if (percJuros != PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getPercDescontoPlanoVariavel()) {
                bRecalcular = true;
            }

            return bRecalcular;
        } else {
            throw new IonException("Não é possivel trabalhar com vencimentos variáveis em planos éticos e genéricos");
        }

    }

    /**
     * Throws with code 100001 when an order typed as PEDIDO has items without stock and the config
     * blocks it. Otherwise it throws with code 2 on the first alert of type ERROR.
     */
    public void validateSave(Pedido pedido, PedidoSaveOptions pedidoSaveOptions) {

        if (pedidoSaveOptions.getTipoConfeccao() == Pedido.TipoConfeccao.PEDIDO &&
                pedido.getConfiguracoes().IONV_PED_BLOQ_SALVAR_PED_COM_ITENS_SEM_ESTOQUE.getValue() &&
                pedido.getNumItensSemEstoque() > 0) {
            throw new IonRuntimeException("Esse pedido possui itens sem estoque e não é permitido seu envio como \"Pedido\". Salve-o como \"Orçamento\" ou remova os itens que estão sem estoque disponível.", 100001);
        }

        for (Message alerta : pedido.getAlertas()) {
            if (alerta.getType() == MessageType.ERROR) {
                throw new IonRuntimeException("Existem erros no pedido.", 2);
            }
        }
    }

    /**
     * Returns true once a sales table has been set on the order, and false when the order does not
     * use sales tables. It throws when no table can be resolved.
     */
    public boolean selectSalesTable(boolean produtoCarregado, Pedido pedido, Integer selectedCodTabVenda, AlertsHandler alertsHandler) throws Exception {
        if (!pedido.isUtilizaTabelaVenda()) {
            return false;
        }

        boolean saving = false;
        int mostrarTodas = pedido.getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue();

        // Without a loaded product, and outside mode 4, the table list already on the order is
        // reused. In modes 3 and 7 the current table is kept when no code was requested.
        if (!produtoCarregado && mostrarTodas != 4) {
            if ((mostrarTodas == 3 || mostrarTodas == 7) && pedido.getTabelaVenda() != null && selectedCodTabVenda == null) {
                selectedCodTabVenda = pedido.getTabelaVenda().getCodTabVenda();
            }
        } else {
            try (SalesTableSegmentBll salesTableSegmentBll = new SalesTableSegmentBll()) {
                pedido.setTabelaVendaDisponiveis(salesTableSegmentBll.listSalesTables(pedido));
            }

            if (pedido.getTabelaVendaDisponiveis() == null || pedido.getTabelaVendaDisponiveis().isEmpty()) {
                throw new IonException("Nenhuma tabela de venda encontrada");
            }
        }

        TabelaVenda tabelaVendaSelected = null;

        // When no code was requested and none was kept, the client's commercial default table is
        // used if it is non-zero. Only after that does it fall back to the first table.
        if (selectedCodTabVenda == null && !NumberUtils2.isNullOrZero(pedido.getCliente().getParamsComl().getCodtabvenda())) {
            selectedCodTabVenda = pedido.getCliente().getParamsComl().getCodtabvenda();
        }

        if (selectedCodTabVenda != null) {
            for (TabelaVenda tabelaVenda : pedido.getTabelaVendaDisponiveis()) {
                if (tabelaVenda.getCodTabVenda() == selectedCodTabVenda.intValue()) {
                    tabelaVendaSelected = tabelaVenda;
                    break;
                }
            }
        } else {
            tabelaVendaSelected = pedido.getTabelaVendaDisponiveis().get(0);
        }

        if (tabelaVendaSelected == null) {
            throw new IonException("Nenhuma tabela de venda encontrada");
        }

        pedido.setTabelaVenda(tabelaVendaSelected);

        saving = true;

        return saving;
    }

    /**
     * Fits a linear regression over the history window and predicts the sales value at x =
     * nrDaysProjecao; the result is never negative and is rounded by NumericUtil.roundToStep.
     */
    public double projectDailySales(int nrDaysProjecao, DateTime intervaloHistorico) {
        MeasureTimer.getInstance().start("TOTAL_VENDA_PERIODO");

        Date dataInicio = intervaloHistorico.minusDays(nrDaysProjecao).toDate();

        SimpleRegression simpleRegression = new SimpleRegression();

        int quantidadeDias = 0;

        List<VendasDia> vendas = pedidoDao.listVendasPorPeriodo(intervaloHistorico.toDate(), dataInicio);

        for (VendasDia vendasDia : vendas) {

            // Only days with at least one order count towards quantidadeDias, so days with no
            // orders do not shift the x positions of later days.
            if (vendasDia.getQuantidadePedidos() > 0) {
                ++quantidadeDias;

                if (vendasDia.getValor() > 0) {
                    // x is nrDaysProjecao minus the running count of days with orders. With
                    // nrDaysProjecao = 30, the first such day goes at x = 29 and the second at x =
                    // 28. Days whose value is zero or less still advance the count but add no
                    // point.
                    simpleRegression.addData((double) nrDaysProjecao - quantidadeDias, vendasDia.getValor());
                }
            }
        }

        // Fazer a previsão para o ponto desejado, sem valores negativos.
        double valorVendasPrevisao = Math.max(simpleRegression.predict(nrDaysProjecao), 0);

        LogManager.info("Projeção Venda Dia " + valorVendasPrevisao);

        MeasureTimer.getInstance().endMeasure("TOTAL_VENDA_PERIODO");

        return NumericUtil.roundToStep(valorVendasPrevisao);
    }

    public void setDocumentType(final boolean firstCarga, Pedido pedido, Pedido.TipoDocumento currentTipoDocumento) {
        Pedido.TipoDocumento tipoDocumento = currentTipoDocumento;

        if (firstCarga) {
            int configTiposDocumento = pedido.getConfiguracoes().IONV_PED_MODO_TIPO_DOCUMENTO.getValue();

            tipoDocumento = Pedido.TipoDocumento.getTipoDocumentoId(pedido.getCliente().getParamTrib().getTipoDocumento());

            // The config is a bit mask of allowed document types; zero means any type is allowed.
            // If the client's type has no bit in the mask, the first entry from getTiposDocumento
            // is used instead.
            if (pedido.getConfiguracoes().IONV_PED_DEFINIR_TIPO_DOCUMENTO_VENDA.getValue() && configTiposDocumento > 0 && (configTiposDocumento & tipoDocumento.getCod()) <= 0) {
                tipoDocumento = getTiposDocumento(pedido).get(0);
            }
        }

        pedido.setTipoDocumentoVenda(tipoDocumento);
    }

    /**
     * Drives the apply-offer question through alert 10026. Returns true while the order must wait
     * for the answer, and false once it is decided or nothing needs asking.
     */
    public boolean handleOfferDiscount(Pedido pedido, AlertsHandler alertsHandler) {
        if (pedido.getModoAplicacaoOferta() != Pedido.ModoAplicacaoOferta.QUESTIONAR) {
            return false;
        }

        if (!hasOfertaDisponivel(pedido)) {
            alertsHandler.removeAlert(10026);
            return false;
        }

        Message alerta = alertsHandler.getAlert(10026);
        ResponseStatus responseStatus = alerta == null ? null : alerta.getResponse().getStatus();
        // An answer other than unprocessed or confirmed throws away the stored alert, so the
        // question is asked again.
        if (responseStatus != null && responseStatus != ResponseStatus.UNPROCESSED && responseStatus != ResponseStatus.PROCESSED_CONFIRM) {
            alertsHandler.removeAlert(10026);
            alerta = null;
        }

        if (alerta == null) {
            alertsHandler.showCustomDialog(10026, IonApplication.getInstance().getString(R.string.oferta_question_aplicar_desconto));
            return true;
        } else {
            if (responseStatus == ResponseStatus.UNPROCESSED) {
                return true;
            } else {
                // A missing APLICAR_DESCONTO_OFERTA value counts as not applying the offer. The
                // alert is then removed, so the answer is consumed only once.
                pedido.setAplicacaoOferta(alerta.getResponse().getExtras().getOrDefault("APLICAR_DESCONTO_OFERTA", Boolean.FALSE) ? Pedido.AplicacaoOferta.APLICAR : Pedido.AplicacaoOferta.NAO_APLICAR);
                alertsHandler.removeAlert(10026);
                return false;
            }
        }
    }

    public boolean isProfitBelowTerm(Pedido pedido) {
        double percMin = pedidoDao.getFaixaPrazoMedio(PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM).getPrazomedio());
        // A minimum of zero or less for the average-term band means no minimum applies, so the
        // result is never true in that case.
        return percMin > 0 && pedido.getTotalizadores().getPercentualLucratividade() < percMin;
    }

    public void reloadItems(Pedido pedido) {
        try (PedidoItemPricing pedidoItemPricing = new PedidoItemPricing()) {
            final FilterSet filterSet = new FilterSet();
            filterSet.addFilter(PedidoItemFilter.FILTER_VALUE(""));
            // An empty search value with no limit and offset 0 selects every item of the order.
            filterSet.addFilter(ConfigFilter.LIMIT(Integer.MAX_VALUE));
            filterSet.addFilter(ConfigFilter.OFFSET(0));

            List<PedidoItem> itens = pedidoItemPricing.getItensByFilter(pedido, filterSet, true);

            for (PedidoItem pedidoItem : itens) {
                // The full item is looked up by product, package and sequence, because the
                // filtered list entries are used only for those keys.
                PedidoItem pedidoItemCompleto = pedidoItemPricing.findPedidoItem(pedido, pedidoItem.getProduto().getCodprod(), pedidoItem.getEmbalagem().getCodembalagem(), pedidoItem.getSequencia());

                atualizarProdutoMedicamento(pedido, pedidoItemCompleto.getProduto().getCodprod(), true, pedidoItemCompleto.getProduto().getTipoMercadoria(),
                        pedidoItemCompleto.getProduto().getParamComl().isPsicotropico(), pedidoItemCompleto.getSequencia());
            }
        } catch (Exception e) {
            // Every failure, checked or not, is rethrown unchecked with its message added.
            throw new IonRuntimeException("Erro ao carregar itens do pedido\n\n" + e.getMessage());
        }
    }

    public PedidoBLL(IonToken token, IonCompanyEntry entry) {
        pedidoDao = new PedidoDao(token, entry);
    }
}
