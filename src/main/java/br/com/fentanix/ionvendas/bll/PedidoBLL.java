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

@SuppressWarnings({"WeakerAccess", "unused", "UnusedReturnValue", "boxing"})
public class PedidoBLL extends AbstractDisposable {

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
        ErrorLogger.log(mensagem);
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
            if (PaymentPlanHelper.getPlpag(pedido, PaymentPlanHelper.TipoPlano.COMUM).getPrazos()[i] != null) {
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
            if (PaymentPlanHelper.getPlpag(pedido, PaymentPlanHelper.TipoPlano.COMUM).getPrazos()[i] == null) {
                mensagem += String.format("%d, ", i + 1);

                isPrazoAnteriorNaoDeveSerMenor = true;
            } else if (!isPrazoAnteriorNaoDeveSerMenor && i > 0) {
                // A filled slot must be strictly greater than the previous one; an equal or
                // smaller value is reported. Example: terms 30, 30 report position "2".
                if (PaymentPlanHelper.getPlpag(pedido, PaymentPlanHelper.TipoPlano.COMUM).getPrazos()[i] <= PaymentPlanHelper.getPlpag(pedido, PaymentPlanHelper.TipoPlano.COMUM).getPrazos()[i - 1])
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
                                  @NonNull PaymentPlanHelper.TipoPlano kind) {
        // Keeps the caller's code for the error message, because the variable below may be
        // replaced by the default plan code.
        final Integer codPlanoPagamentoReturn = codPlanoPagamento;

        if (codPlanoPagamento == null && buscarPlanoPadraoSeVazio)
            codPlanoPagamento = PaymentPlanHelper.getCodPlpagPadrao(pedido, kind);

        Plpag plpag = null;

        if (codPlanoPagamento != null) {
            final Integer finalCodPlanoPagamento = codPlanoPagamento;
            plpag = Iterables.find(PaymentPlanHelper.getPlpagsDisponiveis(pedido, kind), new Predicate<Plpag>() {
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
            plpag = PaymentPlanHelper.getPlpagsDisponiveis(pedido, kind).get(0);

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
        PaymentPlanHelper.setPlpag(pedido, plpag, kind);

        boolean usarDistribuicaoPorVendedor = pedido.getConfiguracoes().IONV_PED_DISTRIBUICAO_POR_CADASTRO_VENDEDOR.getValue() &&
                !StringUtils.isEmpty(pedido.getVendedor().getCodDistribuicao());

        // Distribution by payment plan applies only when distribution by salesperson is not in
        // effect, meaning that setting is off or the salesperson has no distribution code.
        if (pedido.getConfiguracoes().IONV_PED_DISTRIBUICAO_POR_PLANO_PAGAMENTO.getValue() && !usarDistribuicaoPorVendedor) {
            pedido.getConfiguracoes().IONV_PED_USA_PEDIDO_POR_DISTRIBUICAO.setValue(true);
            pedido.setCodigoDistribuicao(PaymentPlanHelper.getPlpag(pedido, kind).getCodDistribuicao());
        }

        // Restrictions are loaded only once; a plan that already has them keeps them.
        if (PaymentPlanHelper.getPlpag(pedido, kind).getRestricoes() == null) {
            try (PlpagBll plpagBll = new PlpagBll()) {
                PaymentPlanHelper.getPlpag(pedido, kind).setRestricoes(plpagBll.getPlpagRestricoes(pedido, kind));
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
        if (PaymentsManager.hasCreditCardLicense())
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
                codCobranca = cobrancaBll.describeCobranca(pedido.getCliente().getCodcli());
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

}
