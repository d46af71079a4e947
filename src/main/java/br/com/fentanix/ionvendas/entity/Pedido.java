/*
 * Models a sales order or quote as a mutable entity that other code fills through setters and then
 * queries for business rules. Nested enums turn stored codes into typed values. Status codes carry
 * per-status edit, send, email and cancel flags plus display resources, delivery priorities are
 * single bits of a configurable mask, and document, confection and offer-application modes map
 * from codes with fallbacks. Rule methods such as canEdit, canCancel, the is... checks and
 * getNumRegiaoPreco combine the order's own fields with its ConfigAttributesPedido, the branch
 * (Filial) configuration, GlobalConfig and PermissionsManager. Most of them dereference
 * configuracoes, filial, cliente or tipoVenda without null checks, so those must be set first.
 * Several collections and helpers are created lazily on first read, and the totalizer,
 * freight-type and transport objects are guarded by the instance monitor.
 */
package br.com.fentanix.ionvendas.entity;

import android.text.TextUtils;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.base.EntityBase;
import br.com.fentanix.ionvendas.entity.container.PedidoSaveOptions;
import br.com.fentanix.ionvendas.entity.ofertadinamica.OfertaDinamicaPedido;
import br.com.fentanix.ionvendas.entity.pedido_ia.SolicitacaoPedidoHeader;
import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.alerta.MessageType;
import br.com.fentanix.ionvendas.pedido.PedidoManagerBase;
import br.com.fentanix.ionvendas.permissions.PermissionsManager;
import br.com.fentanix.ionvendas.ofertadinamica.OfertaDinamicaManager;
import br.com.fentanix.ionvendas.managers.configuration.ConfigAttributesBase;
import br.com.fentanix.ionvendas.managers.configuration.ConfigAttributesPedido;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper;
import br.com.fentanix.ionvendas.util.ObjectFallbacks;
import br.com.fentanix.ionvendas.preferences.AppPreferences;
import br.com.fentanix.ionvendas.webapi.models.documents.DocumentModel;
import br.com.fentanix.ionvendas.webapi.models.orders.OrderAuthorization;
import br.com.fentanix.ionvendas.webapi.models.payments.AcordoPagamentoModel;
import br.com.fentanix.ionvendas.webapi.models.payments.ExternalProviderModel;
import br.com.fentanix.ionvendas.webapi.models.payments.WalletModel;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.offers.OfferManager;
import br.com.fentanix.libraries.ionutilities.NumberUtils2;
import br.com.fentanix.libraries.ionutilities.storage.PreferenceUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.LocalDate;

/**
 * No constructor is declared, so starting values come from field initializers. The decimal places
 * come from GlobalConfig when the instance is created, vendaContaOrdem starts true,
 * numPedidoCliente starts as an empty string and documentos starts as an empty list.
 */
public class Pedido extends EntityBase
{
    /***********************************************************************************************
     *    ENUMS
     *
     **********************************************************************************************/

    public enum PrioridadeEntrega implements Serializable
    {
        /**
         * Each priority value is a distinct bit (1, 2, 4, 8), so a set of allowed priorities fits
         * in one int mask that getPrioridadesEntregaPedido decodes. The second argument is the
         * display text that toString returns.
         */
        N(1, "Nenhuma"),
        B(2 , "Baixa"),
        M(4, "Média"), //bit para Média, 4.
        A(8, "Alta"); //bit para Alta, 8.

        private int value;
        private String descricao;


        PrioridadeEntrega(int value, String descricao)
        {
            this.value = value;
            this.descricao = descricao;
        }

        public String getDescricao()
        {
            return descricao;
        }

        public int getValue()
        {
            return value;
        }

        /**
         * Maps one bit value back to its priority. A combined mask or any other number returns
         * null, so callers must handle a missing priority. For example, 3 (N and B together) or 0
         * both return null.
         */
        public static PrioridadeEntrega getPrioridadeEntregaId(int id)
        {
            switch (id)
            {
                case 1:
                    return N;
                case 2:
                    return B;
                case 4:
                    return M;
                case 8:
                    return A;
            }
            return null;
        }

        /**
         * Returns the description instead of the constant name, so string conversion of a
         * priority, for example in a list display, shows the readable text.
         */
        public String toString()
        {
            return getDescricao();
        }
    }

    public enum ModoAplicacaoOferta
    {
        /**
         * The ids are the numeric codes read from ION_OFERTA_MODO_APLICACAO through
         * getModoAplicacaoOferta. NAO_MAPEADO (-1) is not a configured mode; it is the fallback
         * getValue returns when nothing matches.
         */
        SEMPRE_APLICAR(0), APENAS_SE_MAIOR(1), PRESERVAR_DESCONTO_MANUAL(2), QUESTIONAR(3), NAO_MAPEADO(-1);

        private final int id;

        ModoAplicacaoOferta(int id)
        {
            this.id = id;
        }

        /**
         * Scans the constants linearly and compares each id with the unboxed argument. A null
         * argument or an unknown number returns NAO_MAPEADO instead of null. For example, 3
         * returns QUESTIONAR and 7 returns NAO_MAPEADO.
         */
        public static ModoAplicacaoOferta getValue(Integer valor)
        {
            if( valor != null)
            {
                for(ModoAplicacaoOferta item : ModoAplicacaoOferta.values())
                {
                    if(item.id == valor)
                    {
                        return item;
                    }
                }
            }

            return NAO_MAPEADO;
        }

        public int getId()
        {
            return  id;
        }

        public boolean isPreservaDescontoManual() {
            // QUESTIONAR counts as preserving a manual discount just like
            // PRESERVAR_DESCONTO_MANUAL. Two of the five constants return true, and
            // SEMPRE_APLICAR, APENAS_SE_MAIOR and NAO_MAPEADO return false.
            return this == PRESERVAR_DESCONTO_MANUAL || this == QUESTIONAR ;
        }
    }

    public enum StatusPedido implements Serializable
    {
        //P = Pendente, B = Bloqueado
        //L = Liberado, R = Recusado
        //M = Montado, F = Faturado
        //EE = Entrega, ET = Entregue
        //DT = Devolução Total, DP = Devolução Parcial
        //C = Cancelado, TC = Testes de Consistência, TM = Temporário
        //PE = Pendente envio, EN = Enviado, PN = Pendente Nuvem, D = Desconhecido

        PENDENTE_ENVIO("PE", false, true, true, false, R.string.pendente_envio, R.color.status_pedido_pendente),
        BLOQUEIO_ENVIO("BE", true, true, true, false, R.string.bloqueio_envio, R.color.status_pedido_bloqueio_envio),
        /**
         * TEMPORARIO passes 0 for both its label and color resources. Android never assigns 0 as a
         * valid resource id, so this status has nothing to display.
         */
        TEMPORARIO("TM", true, false, true, false, 0, 0),
        ENVIADO("EN", false, false, true, false, R.string.enviado, R.color.status_pedido_enviado),

        RECUSADO("R", true, true, true,false, R.string.recusado, R.color.red_700),
        BLOQUEADO("B", true, true, true,true, R.string.bloqueado, R.color.red_600),
        PENDENTE("P", true, true, true,true, R.string.pendente, R.color.red_500),
        PENDENTE_NUVEM("PN", false, false, false, false, R.string.pendente, R.color.red_500),

        LIBERADO("L", true, true, true,true, R.string.liberado, R.color.status_pedido_liberado), //Liberado

        MONTADO("M", false, false, true,false, R.string.montado, R.color.light_green_600),  //Montado
        FATURADO("F", false, false, true, false, R.string.faturado, R.color.light_green_700), //Faturado
        ENTREGA("EE", false, false, true, false, R.string.em_entrega, R.color.light_green_800),  //Entrega
        ENTREGUE("ET", false, false, true, false, R.string.entregue, R.color.light_green_900), //Entregue
        DEVOLUCAO_TOTAL("DT", false, false, true, false, R.string.devolucao_total, R.color.red_700),   //Devolução Total
        DEVOLUCAO_PARCIAL("DP", false, false, true, false, R.string.devolucao_parcial, R.color.orange_700), //Devolução Parcial
        ABORTADO("AB", true, true, false, false, R.string.abortado, R.color.brown_400),
        CANCELADO("C", false, false, true,false, R.string.cancelado, R.color.red_700),  //Cancelado
        TESTES_CONSISTENCIA("TC", false, false, false,false, R.string.analisar_consistencia, R.color.red_400),
        DESCONHECIDO("D", false, false, true, false, R.string.desconhecido, R.color.purple_300),
        ACAO_PENDENTE("AP", false, false, false, false, R.string.acao_pendente, R.color.red_500),
        OFERTA_PENDENTE("OP", true, false, false, false, R.string.oferta_pendente, R.color.red_500);

        /**
         * These fields mirror the constructor arguments. value is the stored code that
         * getStatusPedido parses, the four booleans gate editing, sending, emailing and
         * cancelling, and the two ints are resource ids for the label and color.
         */
        private String value;
        private boolean edit;
        private boolean send;
        private boolean sendEmail;
        private boolean cancel;
        private int resDescription;
        private int resColor;

        StatusPedido(String value, boolean edit, boolean send, boolean sendEmail,boolean cancel, int resDescription, int resColor)
        {
            this.value = value;
            this.edit = edit;
            this.send = send;
            this.sendEmail = sendEmail;
            this.cancel = cancel;
            this.resDescription = resDescription;
            this.resColor = resColor;
        }

        public String getValue()
        {
            return value;
        }

        /**
         * Of all the constants, only BLOQUEADO, PENDENTE and LIBERADO pass true for the cancel
         * flag. Even for those, the result is true only when permission ORDER_209 is also allowed,
         * so any other status can never be cancelled through this check.
         */
        public boolean isCanCancel()
        {
            return cancel && PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_209);
        }

        /**
         * Because && binds tighter than ||, the restriction applies in two cases: a non-quote when
         * ORDER_20201 is denied, or a quote when ORDER_20203 is denied. Otherwise the status's own
         * edit flag is returned unchanged.
         */
        public boolean isEdit(boolean isOrcamento)
        {
            boolean edit = this.edit;

            if (!isOrcamento && PermissionsManager.getInstance().isDenied(PermissionsManager.ORDER_20201) || isOrcamento && PermissionsManager.getInstance().isDenied(PermissionsManager.ORDER_20203))
            {
                if (edit)
                {
                    // Under a denied permission, a status whose code is P, B, L or PE loses its
                    // edit flag. Other editable statuses, such as R, BE, TM, AB and OP, keep it.
                    // For example, BLOQUEADO on an order with ORDER_20201 denied yields false,
                    // while RECUSADO under the same denial stays true.
                    edit = !Arrays.asList("P", "B", "L", "PE").contains(getValue());
                }
            }

            return edit;
        }

        public boolean isSend()
        {
            return send;
        }

        public boolean isSendEmail()
        {
            return sendEmail;
        }

        public int getResDescription()
        {
            return resDescription;
        }

        public int getResColor()
        {
            return resColor;
        }

        /**
         * Returns the codes of every status not in the given list, in declaration order. A null
         * list yields all 21 codes. Passing ["P", "L"] yields the other 19. Codes in the list that
         * match no status are ignored.
         */
        public static List<String> getAllOptions(List<String> values) {
            List<String> options = new ArrayList<String>();
            for(StatusPedido status : StatusPedido.values()) {
                if(values == null || !values.contains(status.getValue())) {
                    options.add(status.getValue());
                }
            }
            return options;
        }

        /**
         * Reads the FusionDMS integration flag from GlobalConfig on every call, so the same code
         * can map to different statuses if that setting changes. The argument must not be null,
         * because a switch on a null String throws NullPointerException.
         */
        public static StatusPedido getStatusPedido(String statusPedido)
        {
            boolean modoFusionDMS = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_INTEGRACAO_FUSIONDMS);

            switch (statusPedido)
            {
                case "PE":
                    return StatusPedido.PENDENTE_ENVIO;
                case "BE":
                    return StatusPedido.BLOQUEIO_ENVIO;
                case "TM":
                    return StatusPedido.TEMPORARIO;
                case "EN":
                    return StatusPedido.ENVIADO;
                case "R":
                    return StatusPedido.RECUSADO;
                case "B":
                    return StatusPedido.BLOQUEADO;
                case "P":
                    return StatusPedido.PENDENTE;
                case "PN":
                    return StatusPedido.PENDENTE_NUVEM;
                case "L":
                    return StatusPedido.LIBERADO;
                case "M":
                    return StatusPedido.MONTADO;
                case "EE":
                    // With the integration off, the post-billing codes EE, ET, DT and DP all
                    // collapse to FATURADO. With it on, each code maps to its own delivery or
                    // return status.
                    return modoFusionDMS ? StatusPedido.ENTREGA : StatusPedido.FATURADO;
                case "ET":
                    return modoFusionDMS ? StatusPedido.ENTREGUE : StatusPedido.FATURADO;
                case "DT":
                    return modoFusionDMS ? StatusPedido.DEVOLUCAO_TOTAL : StatusPedido.FATURADO;
                case "DP":
                    return modoFusionDMS ? StatusPedido.DEVOLUCAO_PARCIAL : StatusPedido.FATURADO;
                case "F":
                    return StatusPedido.FATURADO;
                case "AB":
                    return StatusPedido.ABORTADO;
                case "C":
                    return StatusPedido.CANCELADO;
                case "TC":
                    return StatusPedido.TESTES_CONSISTENCIA;
                case "AP":
                    return StatusPedido.ACAO_PENDENTE;
                // Because default shares the branch with "D", any unrecognized code, for example
                // "X" or an empty string, becomes DESCONHECIDO. "OP" still reaches its own case,
                // because a switch matches case labels regardless of where default is placed.
                default:
                case "D":
                    return StatusPedido.DESCONHECIDO;
                case "OP":
                    return OFERTA_PENDENTE;

            }
        }
    }

    /**
     * The name strings are display text. isPermiteBeneficioPromocional compares the order's chosen
     * benefit against one of these constants when single-promotion mode is on.
     */
    public enum BeneficioPromocional implements Serializable
    {
        CAMPANHA("Campanha"),
        COMBO("Combo"),
        BRINDE("Brinde"),
        OFERTA("Oferta");

        String nomeBeneficio;

        BeneficioPromocional(String nome)
        {
            this.nomeBeneficio = nome;
        }

        public String getNomeBeneficio()
        {
            return nomeBeneficio;
        }
    }

    public enum AplicacaoOferta implements Serializable
    {
        APLICAR,
        NAO_APLICAR
    }

    public enum TipoDocumento implements Serializable
    {
        //C = Cupom Fiscal, N = Nota Fiscal, A = Ambos
        CUPOM_FISCAL("C", 1, "Cupom Fiscal"),
        /**
         * The cod values are powers of two (1, 2, 4). value is the one-letter code that
         * getTipoDocumentoId parses, and descricao is what toString shows.
         */
        NOTA_FISCAL("N", 2, "Nota Fiscal"),
        AMBOS("A", 4, "Ambos"),

        ;

        private String value;
        private int cod;
        private String descricao;

        TipoDocumento(String value, int cod, String descricao)
        {
            this.value = value;
            this.cod = cod;
            this.descricao = descricao;
        }

        public int getCod()
        {
            return cod;
        }

        public String getDescricao()
        {
            return descricao;
        }

        public String getValue()
        {
            return value;
        }

        /**
         * Any code other than "C" or "N" falls through to AMBOS, for example "X" or an empty
         * string. A null argument throws NullPointerException from the String switch.
         */
        public static TipoDocumento getTipoDocumentoId(String id)
        {
            switch (id)
            {
                case "C":
                    return CUPOM_FISCAL;
                case "N":
                    return NOTA_FISCAL;
                default:
                case "A":
                    return AMBOS;
            }
        }

        /**
         * Returns the description instead of the constant name, so string conversion of a document
         * type shows the readable text.
         */
        public String toString()
        {
            return getDescricao();
        }
    }

    public enum TipoConfeccao implements Serializable
    {
        /**
         * The int values are the stored codes. getTipoParaId converts them back, treating every
         * code other than 0 as ORCAMENTO.
         */
        PEDIDO(0),
        ORCAMENTO(1),;

        private int value;

        TipoConfeccao(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }

        /**
         * Only 0 maps to PEDIDO. Any other id, such as 1, 5 or -1, returns ORCAMENTO, so an
         * unexpected stored value turns the order into a quote instead of failing.
         */
        public static TipoConfeccao getTipoParaId(int id)
        {
            switch (id)
            {
                case 0:
                    return TipoConfeccao.PEDIDO;
                default:
                    return TipoConfeccao.ORCAMENTO;
            }
        }
    }

    /**
     * Per-provider state of dynamic-offer processing, kept as the values of
     * statusProviderOfertaDinamicaPedido and keyed by provider name.
     */
    public enum StatusOfertaDinamica implements Serializable
    {
        OFFLINE,
        ONLINE,
        ERRO,
        NENHUMA,
    }

    /***********************************************************************************************
     *    ATRIBUTOS
     *
     **********************************************************************************************/

    private String origem;
    /**
     * A non-empty value marks the order as a duplicate of another one (see isDuplicacao). Null and
     * an empty string both mean not duplicated.
     */
    private String origemDuplicado;
    private String pedidoID;
    private String compromissoID;
    private String compromissoObservacao;
    private String databaseId;
    private String sessionID;
    private String signatureDocumentId;
    private String modoProcessamentoPedido;
    /**
     * getStatus is dereferenced without a null check by canEdit, canCancel and
     * isPedidoPendenteAprovacaoSupervisor, so a status must be assigned before those are called.
     */
    private StatusPedido status;
    private String statusMotivo;
    private Filial filialRetira;
    private Filial filial;
    private List<Filial> filiaisDisponiveis;
    private List<Filial> filiaisNfDisponiveis;
    private List<Filial> filiaisRetiraDisponiveis;
    private Date data;
    private Date dataAberturaEdicao;
    private Date dataAbertura;
    private Date dataFechamento;
    /**
     * Marked transient, unlike the opening, closing and quote-validity dates, so Java
     * serialization skips it and it is null after deserialization until it is set again. The same
     * applies to the other transient dates below.
     */
    private transient Date dataCancelamento;
    private transient Date dataEntrega;
    private transient Date dataPrevisaoEntrega;
    private Date dataValidadeOrcamento;
    private transient Date dataCanhoto;
    private transient Date dataPosicaoPedido;
    private transient Date dataLiberacao;
    private Date finalHorarioComercial1;
    private Date finalHorarioComercial2;
    private Date inicioHorarioComercial1;
    private Date inicioHorarioComercial2;
    private String tipoRestricaoHorarioComercial;
    private Regiao regiao;
    private VendedorCompromisso compromisso;
    private User usuario;
    private Date dataPrevisaoFaturamento;
    private Date dataEmissaoNF;

    /**
     * Counter behind nextSequence. It holds the last number handed out, so a fresh order's first
     * nextSequence call returns 1.
     */
    private int sequence;
    private int codVendedorPedido;
    private int statusTimestamp;
    private int tipoBonificacao;
    private int productId;
    private int tipoCFOP;

    private long numero;
    /**
     * Zero means the order has no ERP number yet. isPedidoPendenteAprovacaoSupervisor and
     * canBloquearEnvio both branch on that.
     */
    private long numeroERP;

    private String nomeVendedorPedido;
    private boolean bloquearAposEnvio;
    private int numItensSemEstoque;
    private double percentualLucratividadeHistorico;
    private double percentualComissaoHistorico;
    private double pesoTotalItensSemestoque;
    private double valorTotalItensSemEstoque;
    /**
     * Multiplied directly by the totalizer sale price in getValorAbatimento, with no division by
     * 100.
     */
    private double percentualAbatimento;


    @Deprecated
    private String tipoBonificacaoDescricao;

    /**
     * Boxed so that null can mean not computed yet. isPermissaoObservacoes fills it from
     * configuration on first use and caches the answer.
     */
    private Boolean permissaoObservacoes;
    private boolean produtosCotas;

    /**
     * Working copy of the gifts keyed by gift code. getListBrindesTempPedido builds it on first
     * access from listBrindesSalvoPedido. It is transient, so after deserialization it is rebuilt
     * from the saved list.
     */
    private transient HashMap<Integer, Brinde> listBrindesTempPedido;
    private PedidoManagerBase.TipoOrigem opcoesSalvar;

    private boolean edicao;
    private boolean edicaoOrcamento;
    private boolean autorizacaoDesc;

    /**
     * Only stored and returned here. Nothing in this class sets it except setInitialized.
     */
    private boolean initialized;

    private Cobranca cobranca;
    private Plpag planoPagamento;
    private TabelaVenda tabelaVenda;
    private List<TabelaVenda> tabelaVendaDisponiveis;
    private Fornecedor transportadoraDespacho;
    private Fornecedor transportadoraRedespacho;
    private List<Fornecedor> transportadorasDisponiveis;
    private FreteNegociacao freteNegociacao;
    private String freteDespacho;
    private String freteRedespacho;
    private Cliente cliente;
    private Cliente clienteTV8;
    private ClienteEndereco enderecoEntrega;
    private Vendedor vendedor;
    private int countCampanhasDisponiveis;
    private boolean usaPlanoEticoGenerico;

    private double descontoCabecalho;
    private String modoUtilizaEmbMasterNota;
    private boolean utilizaEmbalagemMaster;
    private boolean existePedidoMesmoDia;

    private String numPedidoCliente = "";

    /**
     * Read from GlobalConfig once per instance at construction time. Later changes to that setting
     * do not affect an existing order unless setNumeroCasasDecimaisPedido is called.
     */
    private int numeroCasasDecimaisPedido = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_NUMERO_CASAS_DECIMAIS_VENDA).intValue();
    private boolean numeroCasasDecimaisAlterada;

    private Segmento segmento;

    private AcordoPagamentoModel.ServiceType pagamentoServiceType;
    private Filial filialNF;
    private String codigoDistribuicao;
    private double valorEntrada;
    private double vlFrete;
    private transient boolean hasBonificacao;
    private transient boolean hasFaltaCorte;
    private FreteTipo freteTipo;
    private PrioridadeEntrega prioridadeEntrega;
    private String pedidoIDTV1;
    private Long numeroTV1;
    private Long codOfertaDinamicasPedido;
    private Integer codGrupoEntregaPrevisaoFaturamento;
    private Integer codPlanoPagamentoTV1;
    private Integer codigoClienteNF;
    private transient String razaoSocialClienteNF;
    private String turnoPrevisaoFaturamento;
    private Integer rotaPrevisaoFaturamento;
    private transient boolean hasAuth;
    private OrderAuthorization requisicaoAutorizacao;
    private TipoEntrega tipoEntregaPadrao;
    private List<TipoEntrega> tipoEntregaDisponiveis;
    private HashMap<String, String> dadosEnviadosCancelamentoPinpad;
    private HashMap<String, String> dadosEnviadosPagamentoPinpad; //requisição de pagamento enviada para o pinpad
    private HashMap<String, String> dadosRecebidosCancelamentoPinpad;
    private HashMap<String, String> dadosRecebidosPagamentoPinpad; //Resposta do pagamento

    private int retryCount;
    private long nextRetry;

    private boolean homeCenter;
    private boolean vendaParaExportacaoIndireta;
    /**
     * Starts as true, so an order counts as vendaContaOrdem unless a caller explicitly sets it to
     * false.
     */
    private boolean vendaContaOrdem = true;
    private boolean obrigaBrinde;
    private boolean permiteAntecipacao;

    private TipoConfeccao tipoConfeccao;
    private TipoDocumento tipoDocumentoVenda;

    private ClienteConsumidorFinal clienteConsumidorFinal;
    private boolean pedidoComplementar;

    private ArrayList<PedidoSaldoFlex> saldosCCPedidoFlex;
    private boolean debitarCCSupervisor;
    private transient boolean possuiGruposFlexDisponiveis;
    private boolean possuiCampanhasFlexDisponiveis;
    private boolean suprimirGeracaoBrindes;

    private transient List<Formula> formulas;
    /**
     * Uses androidx ArrayMap rather than HashMap. The map is only stored and exposed here, with no
     * lazy creation, so it stays null until set.
     */
    private androidx.collection.ArrayMap<Integer, Double> itensEscalonados;
    private boolean possuiCombos;

    private transient HashMap<Integer, PoliticaDescontoFaixaValor> politicasFaixaValor;
    private List<ItemDescontoEscalonado> itensDescEscalonado;


    private transient String dadosDanfe;
    private transient String dadosBoleto;

    /**
     * Unlike statusProviderOfertaDinamicaPedido, this map is not created lazily, so
     * getOfertasDinamicasPedido can return null.
     */
    private HashMap<String, OfertaDinamicaPedido> ofertasDinamicasPedido;
    private OfertaDinamicaManager.ProcessingStatus statusProcessamentoOfertaDinamicaPedido;
    private HashMap<String, StatusOfertaDinamica> statusProviderOfertaDinamicaPedido;

    private List<ParceiroRegras> parceirosRestricoes;

    /**
     * Scanned by containsErros for ERROR-type messages. getAlertas replaces a null list with an
     * empty one, so readers never see null through the getter.
     */
    private List<Message> alertas; // Propriedade para armazenar mensagens
    private HashMap<Integer, Message> alertasProcessados;

    private transient PedidoStatusFromHistory historyStatus;

    private transient Critica ultimaCritica;

    private List<PoliticaIncentivo> politicasIncentivosDisponiveis;
    private PoliticaIncentivo politicaIncentivo;

    private transient List<RangeEscalaCor> escalaCoresLucratividade;

    private List<Cobranca> cobrancasDisponiveis;

    private transient DadosImportacao dadosImportacao;

    private Long numPedErpOriginal;
    private Long numPedRcaOriginal;

    private List<Segmento> segmentoDisponiveis;

    private TipoVenda tipoVenda;
    private List<TipoVenda> tiposVendaDisponiveis;

    private ProntaEntregaManifesto manifesto;
    private List<ProntaEntregaMovimentacao> movimentacoesProntaEntrega;
    private transient String motivoCancelamento;
    private DadosExtraPagador dadosExtraPagador;

    private BeneficioPromocional beneficioPromocional;
    private AplicacaoOferta aplicacaoOferta;

    private String chaveNFe;

    private List<Brinde> listBrindesSalvoPedido;

    private transient PedidoMedicamentoData medicamentoData;

    private transient String dadosExtraCritica;

    private PedidoTransporte transporte;

    /**
     * Transient and rebuilt lazily by getTotalizadores under the instance monitor. After
     * deserialization or setTotalizadores(null), the next read creates a new PedidoTotalizadores
     * bound to this order.
     */
    private transient PedidoTotalizadores totalizadores;

    private PedidoObservacao observacoes;

    /**
     * Package-private, unlike the other fields, so classes in the same package can read or replace
     * it without the getter.
     */
    HashMap<Integer, Double> totaisCampanhasFlex;

    private PedidoGestaoInvestimentos gestaoInvestimentos;

    private PedidoAgendamentoEntrega agendamentoEntrega;

    private PedidoGrupoAgendamentoEntrega pedidoGrupoAgendamentoEntrega;

    /**
     * Looked up by getExpression with no null check, so it must be set before expressions are
     * read.
     */
    private HashMap<String, String> expressions;

    private PedidoSaveOptions saveOptions;

    private SolicitacaoPedidoHeader solicitacaoPedidoHeader;

    private boolean ionIAEnabled;
    private PedidoFlexivel pedidoFlexivel;

    /**
     * Each setter for the three plan fields (generic, ethical, common) also tags the plan with its
     * PaymentPlanKind, so a Plpag stored here carries the role it was assigned.
     */
    private Plpag planoPagamentoGenerico;
    private Plpag planoPagamentoEtico;
    private List<Plpag> planosPagamentoDisponiveis;
    private List<Plpag> planosPagamentoGenericosDisponiveis;
    private List<Plpag> planosPagamentoEticosDisponiveis;

    private String appVersionName;
    private transient List<InfoDinamica> infoDinamicas;

    private List<String> filiaisDisponiveisEmDiaUtil;

    // CARTEIRA
    private ExternalProviderModel externalProvider;
    /**
     * Together with paidByDigitalWallet and paymentRequestId, these flags block editing in
     * canEdit, and several of them block cancelling in canCancel.
     */
    private boolean paidByExternalProvider;
    private String paymentRequestId;
    private String transactionId;
    private WalletModel wallet;
    private String walletId;
    private boolean paidByDigitalWallet;
    private boolean paidByCreditCard;
    private boolean paidByPinPad;
    private boolean cancelledByPinPad;

    // DOCUMENTOS
    private ArrayList<DocumentModel> documentos = new ArrayList<>();

    // CONFIGURAÇÕES
    private ConfigAttributesPedido configuracoes;

    /***********************************************************************************************
     *    MÉTODOS
     *
     **********************************************************************************************/

    //<editor-fold desc="Verificadores">

    /**
     * Se o tipo de confecção do pedido é orçamento.
     */
    public boolean isOrcamento()
    {
        // An unset tipoConfeccao counts as not a quote, so an order without a confection type
        // behaves as a regular order in every check that calls this.
        return tipoConfeccao != null && tipoConfeccao == Pedido.TipoConfeccao.ORCAMENTO;
    }

    public boolean isEdicao()
    {
        return edicao;
    }

    public boolean isEdicaoOrcamento()
    {
        return edicaoOrcamento;
    }

    public boolean hasBonificacao()
    {
        return hasBonificacao;
    }

    /**
     * Se possui solicitacao de autorizacao pra este pedido.
     */
    public boolean isHasAuth()
    {
        return hasAuth;
    }

    /**
     * Verifica se o pedido possui algum item que está em falta por corte de itens parciais
     */
    public boolean hasFaltaCorte()
    {
        return hasFaltaCorte;
    }

    public boolean isHomeCenter()
    {
        return homeCenter;
    }

    public boolean isVendaParaExportacaoIndireta()
    {
        return vendaParaExportacaoIndireta;
    }

    public PedidoTotalizadores getTotalizadores()
    {
        // Lazy creation and return happen under the same lock as setTotalizadores, so concurrent
        // callers share one instance instead of each building its own.
        synchronized (this)
        {
            if (totalizadores == null)
            {
                totalizadores = new PedidoTotalizadores(this);
            }
            return totalizadores;
        }
    }

    public void setTotalizadores(PedidoTotalizadores totalizadores)
    {
        // Takes the same monitor as getTotalizadores. Passing null makes the next read build a
        // fresh totalizer from the current order state.
        synchronized (this)
        {
            this.totalizadores = totalizadores;
        }
    }

    public boolean isObrigaBrinde()
    {
        return obrigaBrinde;
    }

    public double getDescontoCabecalho()
    {
        return descontoCabecalho;
    }

    /*
     * Retorna true se a chave possui algum conteudo válido (Ou seja, não nulo e não vazio)
     */
    public boolean hasPaymentRequestId()
    {
        // Negation of hasntPaymentRequestId, so both methods share one definition of empty: null
        // or length zero.
        return !hasntPaymentRequestId();
    }

    /*
     * Retorna true se a chave estiver nula ou vazia
     */
    public boolean hasntPaymentRequestId()
    {
        // TextUtils.isEmpty treats both null and "" as empty, so a blank id does not count as a
        // payment request. A string of spaces does count, because it has non-zero length.
        return TextUtils.isEmpty(paymentRequestId);
    }

    public boolean isAceitaVendaFracao()
    {
        // Returns false when there is no client or no commercial parameters, and also when the
        // client's flag is null, because ObjectFallbacks supplies false.
        if (cliente != null && cliente.getParamsComl() != null)
        {
            return ObjectFallbacks.defaultIfNull(cliente.getParamsComl().getAceitaVendaFracao(), false);
        }
        return false;
    }

    public boolean isAcompanharCampanhaFlexEnabled()
    {
        // Requires all three at once: configuration present, the flex-campaign setting on, and
        // campaigns flagged available through setPossuiCampanhasFlexDisponiveis.
        return getConfiguracoes() != null && getConfiguracoes().IONV_PED_CAMPANHA_DESC_FLEX.getValue() && isPossuiCampanhasFlexDisponiveis();
    }

    public boolean isMostrarItemSemEstoqueMix()
    {
        // Under "SE" the user's saved preference decides. Under "CE" items without stock never
        // show on the mix tab. Under "D" or any other value, the same rule as the price-table view
        // applies.
        switch (getConfiguracoes().IONV_PED_MOSTRAR_ITENS_SEM_ESTOQUE_ABA_MIX.getValue())
        {
            case "SE":
                return AppPreferences.isShowOutOfStockItemsMixTab(IonApplication.getInstance().getBaseContext());
            case "CE":
                return false;
            case "D":
            default:
                return isMostrarItemSemEstoqueTabela();
        }
    }

    public boolean isMostrarItemSemEstoqueTabela()
    {
        // For an exchange sale type, only the exchange-specific setting counts, and both the user
        // preference and the general setting are ignored.
        if (getTipoVenda() != null && getTipoVenda().isTroca())
        {
            return getConfiguracoes().IONV_PED_PERMITIR_ADD_ITEM_SEM_ESTOQUE_NA_TROCA.getValue();
        }

        // The user preference wins only when the setting is on and the preference has actually
        // been stored. For example, with the setting on and no stored preference the result is
        // true, and with the setting off the result is always false.
        return getConfiguracoes().IONV_PED_MOSTRAR_ITENS_SEM_ESTOQUE.getValue() && PreferenceUtils.hasPreference(IonApplication.getInstance().getApplicationContext(), "ION_Vendas", "MOSTRAR_ITENS_SEM_ESTOQUE")
                ? AppPreferences.isShowOutOfStockItems(IonApplication.getInstance().getBaseContext())
                : getConfiguracoes().IONV_PED_MOSTRAR_ITENS_SEM_ESTOQUE.getValue();
    }

    public boolean isPermiteAntecipacao()
    {
        return permiteAntecipacao;
    }

    public boolean isExistePedidoMesmoDia()
    {
        return existePedidoMesmoDia;
    }


    public boolean isPermissaoObservacoes()
    {
        // Computed once and then cached. The answer is true when the configured list of
        // observation types is non-empty. Calling setPermissaoObservacoes(null) forces a recompute
        // on the next call.
        if (permissaoObservacoes == null)
        {
            List itens = ConfigAttributesBase.getConfigurationList(getConfiguracoes().IONV_PED_TIPOS_OBSERVACOES_DISPONIVEIS);
            permissaoObservacoes = itens != null && !itens.isEmpty();
        }

        return permissaoObservacoes;
    }

    public boolean isUtilizaEmbalagemMaster()
    {
        // True if either the order's own flag or the client's forced-master-package parameter is
        // set. The client and its commercial parameters are dereferenced without null checks.
        return utilizaEmbalagemMaster || getCliente().getParamsComl().isForcarEmbalagemMaster();
    }

    public boolean isAutorizacaoDesc()
    {
        return autorizacaoDesc;
    }

    public boolean isInitialized()
    {
        return initialized;
    }

    public boolean isOrcamentoVencido()
    {
        // Compares calendar dates only, so the quote stays valid through its whole validity day
        // and counts as expired from the next day on. Non-quotes and quotes without a date are
        // never expired.
        return (isOrcamento() && getDataValidadeOrcamento() != null && LocalDate.now().isAfter(LocalDate.fromDateFields(getDataValidadeOrcamento())));
    }

    public boolean isTipoBonificacaoIgnoraMovimentaCC()
    {
        // With no bonus type on the sale type the answer is false. Otherwise it is true when that
        // bonus type does not move the representative's current account. The sale type itself must
        // be set.
        if (getTipoVenda().getTipoBonificacao() == null) return false;

        return !getTipoVenda().getTipoBonificacao().isMovimentaCcRCA();
    }

    public boolean isBloquearAposEnvio()
    {
        return bloquearAposEnvio;
    }

    public boolean isCancelledByPinPad()
    {
        return cancelledByPinPad;
    }

    public boolean isPedidoComplementar() {
        return pedidoComplementar;
    }

    public boolean isDebitarCCSupervisor() {
        return debitarCCSupervisor;
    }

    public boolean isPossuiGruposFlexDisponiveis() {
        return possuiGruposFlexDisponiveis;
    }

    public boolean isPossuiCampanhasFlexDisponiveis() {
        return possuiCampanhasFlexDisponiveis;
    }

    public boolean isPossuiCombos() {
        return possuiCombos;
    }

    public boolean isDuplicacao()
    {
        // Null and empty both mean not a duplicate. Any non-empty origin string counts.
        return getOrigemDuplicado() != null && !getOrigemDuplicado().isEmpty();
    }

    public boolean isSuprimirGeracaoBrindes() {
        return suprimirGeracaoBrindes;
    }

    public boolean isUtiizaGrade(boolean activityModoVendaPorGrade)
    {
        // True in two cases: the order-level grid setting is on and the branch does not use grid
        // prices, or the branch uses grid prices and the screen is in grid selling mode. For
        // example, order on and branch on with the screen off yields false.
        return (getConfiguracoes().IONV_PED_UTILIZA_GRADE_PRODUTOS.getValue() && !getFilial().getConfiguracoes().IONV_FIL_UTILIZA_GRADE_PRECOS.getValue()) || (getFilial().getConfiguracoes().IONV_FIL_UTILIZA_GRADE_PRECOS.getValue() && activityModoVendaPorGrade);
    }

    public boolean isUtilizaTabelaVenda()
    {
        // Checks that the configured price-table mode falls in the range 3 to 7 inclusive. Any
        // other mode, such as 2 or 8, means no sale table is used.
        return getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue().intValue() == 3
                || getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue().intValue() == 4
                || getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue().intValue() == 5
                || getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue().intValue() == 6
                || getConfiguracoes().IONV_PED_MODO_TABELA_PRECO.getValue().intValue() == 7;
    }

    public boolean isUtilizarCampanha()
    {
        // True when the branch does not use promotions, or when flex discount campaigns are on. It
        // is false only when the branch uses promotions and flex campaigns are off.
        return (!getFilial().getConfiguracoes().IONV_FIL_UTILIZA_PROMOCAO.getValue()
                || getConfiguracoes().IONV_PED_CAMPANHA_DESC_FLEX.getValue());
    }

    public boolean isProdutosCotas() {
        return produtosCotas;
    }

    public boolean isPermiteBeneficioPromocional(BeneficioPromocional promocional)
    {
        // With single-promotion mode off, any benefit is allowed. With it on, a benefit is allowed
        // only if none is chosen yet or it equals the one already chosen, so an order holding
        // COMBO rejects OFERTA.
        return !getConfiguracoes().IONV_PED_MODO_UNICO_PROMOCIONAL.getValue() || getBeneficioPromocional() == null || getBeneficioPromocional().equals(promocional);
    }

    public boolean isPermiteAlterarFilialNF()
    {
        // Requires the sale not to be ready-delivery (pronta entrega), the branch-choice and
        // specific-branch settings on, and the setting that determines an empty invoice branch
        // off.
        return !getTipoVenda().isProntaEntrega() && getConfiguracoes().IONV_PED_PERMITIR_ESCOLHA_FILIAL_NF.getValue() &&
                getConfiguracoes().IONV_PED_USA_FILIAL_ESPECIFICA.getValue() &&
                !getConfiguracoes().IONV_PED_DETERMINA_FILIAL_NF_VAZIA.getValue();
    }

    public boolean isUsaPlanoEticoGenerico() {
        return usaPlanoEticoGenerico;
    }

    private boolean isPedidoPendenteAprovacaoSupervisor()
    {
        // A pending status (P or PN) together with no ERP number identifies an order still waiting
        // for supervisor approval. getStatus must not be null here.
        return (getStatus().equals(StatusPedido.PENDENTE) || getStatus().equals(StatusPedido.PENDENTE_NUVEM)) && getNumeroERP() == 0;
    }

    public boolean isPermiteCompartilhar()
    {
        // Returns false first if permission ORDER_221 is not allowed, then if the client
        // explicitly forbids sharing documents. A null client flag counts as allowed.
        if (!PermissionsManager.getInstance().isAllowed(PermissionsManager.ORDER_221)) return false;

        if (getCliente().getParamsComl() != null && !ObjectFallbacks.defaultIfNull(getCliente().getParamsComl().getPermiteCompartilhamentoDocs(), true))
        {
            return false;
        }

        // Orders need part 1 and quotes need part 2 of the sharing-mode setting. An order whose
        // confection type is null matches neither branch and cannot share.
        return (GlobalConfig.getInstance().containsPart(GlobalConfig.IONV_MODO_COMPARTILHAMENTO_DOCUMENTOS, 1) && getTipoConfeccao() == TipoConfeccao.PEDIDO)
                || (GlobalConfig.getInstance().containsPart(GlobalConfig.IONV_MODO_COMPARTILHAMENTO_DOCUMENTOS, 2) && getTipoConfeccao() == TipoConfeccao.ORCAMENTO);
    }

    public boolean isProcessarDescontosEnabled() {
        // The null check on configuracoes guards only the first group. The branch-promotion check
        // and the two trailing checks (installment by days, offer module) are evaluated
        // independently through ||, so any one of them turns discount processing on.
        return getConfiguracoes() != null &&
                (getConfiguracoes().IONV_PED_DESC_ESCALONADO.getValue() ||
                        getConfiguracoes().IONV_PED_CAMPANHA_DESC_FLEX.getValue() ||
                        getConfiguracoes().IONV_PED_DESCONTO_FAIXA_VALOR.getValue() ||
                        GlobalConfig.getInstance().getValue(GlobalConfig.IONV_ATIVAR_MODULO_OFERTAS_DINAMICAS))
                || (getFilial() != null && getFilial().getConfiguracoes() != null && getFilial().getConfiguracoes().IONV_FIL_UTILIZA_PROMOCAO.getValue())
                || PaymentPlanHelper.isInstallmentByDays(this) || OfferManager.getInstance().isModuleEnabled();
    }

    public boolean isIonIAEnabled() {
        return ionIAEnabled;
    }

    public boolean isVendaContaOrdem() {
        return vendaContaOrdem;
    }
    //</editor-fold>

    //<editor-fold desc="Métodos de Status">

    public boolean canAlterPedDigitalWallet()
    {
        // Quotes are always alterable, and so is any order whose collection is missing or is not a
        // digital wallet. Otherwise the global setting for editing or cancelling digital-wallet
        // orders decides.
        if (isOrcamento()) //Pode alterar caso seja um orçamento
        {
            return true;
        }

        if (cobranca == null || !cobranca.isCarteiraDigital())
        {
            return true;
        }

        return GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_PERMITE_CANCELAR_EDITAR_PED_CART_DIGITAL);
    }

    public boolean canEdit()
    {
        // The checks run in a fixed order: the digital-wallet setting first, then any completed or
        // requested external payment, then pending supervisor approval, and only after that the
        // status's own edit flag.
        if (!canAlterPedDigitalWallet())
        {
            return false;
        }

        if(isPaidByDigitalWallet() || isPaidByExternalProvider() || hasPaymentRequestId())
        {
            return false;
        }

        // An order pending supervisor approval is editable only when part 1 of the
        // pending-modification setting is present, regardless of its status flags.
        if (isPedidoPendenteAprovacaoSupervisor())
        {
            return GlobalConfig.getInstance().containsPart(GlobalConfig.IONV_PED_PERMITE_MODIFICAR_PEDIDO_PENDENTE, 1);
        }

        // A credit-card payment blocks editing. A ready-delivery sale is editable only while its
        // status is BLOQUEIO_ENVIO. For every other sale type, the status's isEdit rule decides,
        // with the quote/order distinction passed along.
        if (!isPaidByCreditCard() && (!getTipoVenda().isProntaEntrega() || (getTipoVenda().isProntaEntrega() && getStatus() == StatusPedido.BLOQUEIO_ENVIO)))
        {
            return getStatus().isEdit(isOrcamento());
        }

        return false;
    }

    public boolean canBloquearEnvio()
    {
        // Blocking the send is refused only when all three hold: the order is being edited, it
        // already has an ERP number, and the global setting does not allow blocking processed
        // orders.
        return !(isEdicao() && getNumeroERP() != 0 && !GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PEDIDO_PERMITE_BLOQUEAR_ENVIO_PED_PROCESSADO));
    }

    public boolean canCancel()
    {
        // A digital-wallet payment blocks cancelling outright. A payment request blocks it while
        // the order is in ENVIADO, PENDENTE, PENDENTE_ENVIO, PENDENTE_NUVEM or ACAO_PENDENTE, and
        // other statuses with a request continue to the later checks.
        if (isPaidByDigitalWallet())
        {
            return false;
        }
        else if (hasPaymentRequestId() && (getStatus() == StatusPedido.ENVIADO ||
                    getStatus() == StatusPedido.PENDENTE ||
                    getStatus() == StatusPedido.PENDENTE_ENVIO ||
                    getStatus() == StatusPedido.PENDENTE_NUVEM ||
                    getStatus() == StatusPedido.ACAO_PENDENTE))
        {
            return false;
        }

        if (!canAlterPedDigitalWallet())
        {
            return false;
        }

        // Same supervisor-approval gate as canEdit. When it applies, the pending-modification
        // setting decides instead of the status's cancel flag.
        if (isPedidoPendenteAprovacaoSupervisor())
        {
            return GlobalConfig.getInstance().containsPart(GlobalConfig.IONV_PED_PERMITE_MODIFICAR_PEDIDO_PENDENTE, 1);
        }

        // The last step defers to the status, which allows cancelling only for BLOQUEADO, PENDENTE
        // and LIBERADO with permission ORDER_209.
        return getStatus().isCanCancel();
    }

    public boolean isPagamentoFinalizadoPinpad()
    {
        // True only when the order counts as paid by pinpad and a pinpad payment response map has
        // been stored. A pinpad payment without a response yields false.
        return !(!isPaidByPinPad() || getDadosRecebidosPagamentoPinpad() == null);
    }

    public boolean containsErros()
    {
        // getAlertas never returns null, so an order without alerts simply yields false. The scan
        // stops at the first ERROR message.
        for (Message msg : getAlertas())
        {
            if (msg.getType() == MessageType.ERROR)
            {
                return true;
            }
        }
        return false;
    }
    //</editor-fold>

    //<editor-fold desc="Getters">
    public List<String> getFiliaisDisponiveisEmDiaUtil()
    {
        return filiaisDisponiveisEmDiaUtil;
    }

    public Long getCodOfertaDinamicasPedido() {
        return codOfertaDinamicasPedido;
    }

    public Integer getCodGrupoEntregaPrevisaoFaturamento() {
        return codGrupoEntregaPrevisaoFaturamento;
    }

    public Date getInicioHorarioComercial1() {
        return inicioHorarioComercial1;
    }

    public Date getInicioHorarioComercial2() {
        return inicioHorarioComercial2;
    }

    public Date getFinalHorarioComercial1() {
        return finalHorarioComercial1;
    }

    public Date getFinalHorarioComercial2() {
        return finalHorarioComercial2;
    }

    public String getTipoRestricaoHorarioComercial() {
        return tipoRestricaoHorarioComercial;
    }

    public PedidoMedicamentoData getMedicamentoData() {
        // Created on first read, and the field is transient, so a deserialized order gets an empty
        // PedidoMedicamentoData instead of null.
        if (medicamentoData == null)
        {
            medicamentoData = new PedidoMedicamentoData();
        }
        return medicamentoData;
    }

    public VendedorCompromisso getCompromisso()
    {
        return compromisso;
    }

    public String getCompromissoObservacao()
    {
        return compromissoObservacao;
    }

    public User getUsuario()
    {
        return usuario;
    }

    public Integer getCodPlanoPagamentoTV1()
    {
        return codPlanoPagamentoTV1;
    }

    public TipoConfeccao getTipoConfeccao()
    {
        return tipoConfeccao;
    }

    /**
     * Tipo de Confeccao = Pedido ou = Orçamento
     */
    public int getLabelResource()
    {
        // Only ORCAMENTO selects the quote label. PEDIDO and an unset type both get the order
        // label.
        return (getTipoConfeccao() == TipoConfeccao.ORCAMENTO ? R.string.orcamento : R.string.pedido);
    }

    public String getLabel()
    {
        // Resolves the label resource through the application instance, so the text follows the
        // app's current locale resources.
        return IonApplication.getInstance().getString(getLabelResource());
    }

    public List<Cobranca> getCobrancasDisponiveis()
    {
        // Created empty on first read and stored, so callers can add to the returned list and the
        // order keeps the additions.
        if (cobrancasDisponiveis == null)
        {
            cobrancasDisponiveis = new ArrayList<Cobranca>();
        }

        return cobrancasDisponiveis;
    }

    public ArrayList<DocumentModel> getDocumentos()
    {
        return documentos;
    }

    public double getPercentualComissaoHistorico() {
        return percentualComissaoHistorico;
    }

    public double getPercentualAbatimento() {
        return percentualAbatimento;
    }

    public String getNomeVendedorPedido() {
        return nomeVendedorPedido;
    }

    public String getSessionID() {
        return sessionID;
    }

    public String getSignatureDocumentId() {
        return signatureDocumentId;
    }

    public String getPedidoIDTV1() {
        return pedidoIDTV1;
    }

    public Long getNumeroTV1() {
        return numeroTV1;
    }

    /**
     * ID ou UUID do Pedido
     */
    public String getPedidoID()
    {
        return pedidoID;
    }

    /**
     * Data do Pedido
     */
    public Date getData()
    {
        return data;
    }

    public void setData(Date data)
    {
        this.data = data;
    }

    public TipoVenda getTipoVenda() {
        return tipoVenda;
    }

    public Cliente getCliente() {
        return cliente;
    }

    public PedidoGrupoAgendamentoEntrega getPedidoGrupoAgendamentoEntrega() {
        return pedidoGrupoAgendamentoEntrega;
    }

    public PedidoAgendamentoEntrega getAgendamentoEntrega() {
        return agendamentoEntrega;
    }

    public Fornecedor getTransportadoraRedespacho() {
        return transportadoraRedespacho;
    }

    public Cobranca getCobranca() {
        return cobranca;
    }

    @Deprecated
    public Plpag getPlanoPagamento() {
        return planoPagamento;
    }

    public Date getDataCanhoto()
    {
        return dataCanhoto;
    }

    public Date getDataPosicaoPedido()
    {
        return dataPosicaoPedido;
    }

    public Date getDataLiberacao()
    {
        return dataLiberacao;
    }

    public Date getDataCancelamento()
    {
        return dataCancelamento;
    }

    public Date getDataEntrega()
    {
        return dataEntrega;
    }

    public List<Message> getAlertas()
    {
        if (alertas == null)
        {
            alertas = new ArrayList<Message>();
        }
        return alertas;
    }

    public HashMap<Integer, Message> getAlertasProcessados()
    {
        if (alertasProcessados == null)
        {
            alertasProcessados = new HashMap<Integer, Message>();
        }
        return alertasProcessados;
    }

    public void setAlertasProcessados(HashMap<Integer, Message> alertasProcessados)
    {
        this.alertasProcessados = alertasProcessados;
    }

    public void setAlertas(List<Message> alertas)
    {
        this.alertas = alertas;
    }

    public int getTipoBonificacao()
    {
        return tipoBonificacao;
    }

    @Deprecated
    public String getTipoBonificacaoDescricao()
    {
        // Refreshes the cached description from the sale type's bonus type whenever one exists.
        // Otherwise it returns the last stored value. getTipoVenda must not be null.
        if (getTipoVenda().getTipoBonificacao() != null)
        {
            tipoBonificacaoDescricao = getTipoVenda().getTipoBonificacao().getDescricao();
        }

        return tipoBonificacaoDescricao;
    }

    public double getPercentualLucratividadeHistorico()
    {
        return percentualLucratividadeHistorico;
    }

    public Plpag getPlanoPagamentoGenerico() {
        return planoPagamentoGenerico;
    }

    public List<Plpag> getPlanosPagamentoGenericosDisponiveis() {
        // Each available-plan getter creates and stores an empty list on first read, so its result
        // is never null and additions are kept.
        if (planosPagamentoGenericosDisponiveis == null)
        {
            planosPagamentoGenericosDisponiveis = new ArrayList<>();
        }
        return planosPagamentoGenericosDisponiveis;
    }

    public Plpag getPlanoPagamentoEtico() {
        return planoPagamentoEtico;
    }

    public List<Plpag> getPlanosPagamentoEticosDisponiveis() {
        if (planosPagamentoEticosDisponiveis == null)
        {
            planosPagamentoEticosDisponiveis = new ArrayList<>();
        }
        return planosPagamentoEticosDisponiveis;
    }

    public List<Plpag> getPlanosPagamentoDisponiveis() {
        if (planosPagamentoDisponiveis == null)
        {
            planosPagamentoDisponiveis = new ArrayList<>();
        }

        return planosPagamentoDisponiveis;
    }

    public int getCodVendedorPedido() {
        return codVendedorPedido;
    }

    public TipoDocumento getTipoDocumentoVenda()
    {
        return tipoDocumentoVenda;
    }

    public String getDatabaseId() {
        return databaseId;
    }

    public TabelaVenda getTabelaVenda() {
        return tabelaVenda;
    }

    public List<TabelaVenda> getTabelaVendaDisponiveis() {
        return tabelaVendaDisponiveis;
    }

    public Fornecedor getTransportadoraDespacho() {
        return transportadoraDespacho;
    }

    public PrioridadeEntrega getPrioridadeEntrega() {
        return prioridadeEntrega;
    }

    public void setPrioridadeEntrega(PrioridadeEntrega prioridadeEntrega) {
        this.prioridadeEntrega = prioridadeEntrega;
    }

    public List<PrioridadeEntrega> getPrioridadesEntregaPedido()
    {
        // The configured value is a bit mask combining the priority values. For example, 13 (8 + 4
        // + 1) yields N, M and A in that order, and 0 yields an empty list.
        int prioridadesDisponiveis = getConfiguracoes().IONV_PED_PRIORIDADE_ENTREGA.getValue();
        List<PrioridadeEntrega> prioridades = new ArrayList<>();

        // Each test keeps a priority when its bit is set in the mask. The results come out in
        // ascending bit order (N, B, M, A) regardless of how the mask was built.
        if ((PrioridadeEntrega.N.getValue() & prioridadesDisponiveis) == PrioridadeEntrega.N.getValue()) //0001
            prioridades.add(PrioridadeEntrega.N);
        if ((PrioridadeEntrega.B.getValue() & prioridadesDisponiveis) == PrioridadeEntrega.B.getValue()) // 0010
            prioridades.add(PrioridadeEntrega.B);
        if ((PrioridadeEntrega.M.getValue() & prioridadesDisponiveis) == PrioridadeEntrega.M.getValue()) // 0100
            prioridades.add(PrioridadeEntrega.M);
        if ((PrioridadeEntrega.A.getValue() & prioridadesDisponiveis)  == PrioridadeEntrega.A.getValue())  //1000
            prioridades.add(PrioridadeEntrega.A);

        return prioridades;
    }

    public StatusPedido getStatus()
    {
        return status;
    }

    /**
     * Status Motivo do Pedido
     */
    public String getStatusMotivo()
    {
        return statusMotivo;
    }

    public int getTipoCFOP()
    {
        return tipoCFOP;
    }

    public TipoEntrega getTipoEntregaPadrao() {
        return tipoEntregaPadrao;
    }

    public void setTipoEntregaPadrao(TipoEntrega tipoEntregaPadrao) {
        this.tipoEntregaPadrao = tipoEntregaPadrao;
    }

    public FreteTipo getFreteTipo() {

        // Lazy creation under the instance monitor, shared with setFreteTipo, so the result is
        // never null and concurrent readers get the same object.
        synchronized (this)
        {
            if (freteTipo == null)
            {
                freteTipo = new FreteTipo();
            }

            return freteTipo;
        }

    }

    public String getFreteDespacho() {
        return freteDespacho;
    }

    public String getFreteRedespacho() {
        return freteRedespacho;
    }

    public FreteNegociacao getFreteNegociacao() {
        return freteNegociacao;
    }

    public Regiao getRegiao()
    {
        return regiao;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public long getNextRetry() {
        return nextRetry;
    }

    public Filial getFilial() {
        return filial;
    }

    public List<Filial>  getFiliaisNfDisponiveis() {
        if(filiaisNfDisponiveis == null) {
            filiaisNfDisponiveis = new ArrayList<>();
        }
        return filiaisNfDisponiveis;
    }

    public List<Filial> getFiliaisRetiraDisponiveis() {
        if(filiaisRetiraDisponiveis == null) {
            filiaisRetiraDisponiveis = new ArrayList<>();
        }

        return filiaisRetiraDisponiveis;
    }

    public Filial getFilialRetiraInicial() {
        // An explicitly chosen pickup branch wins. Next comes the branch whose code equals the
        // order branch's configured default pickup code. If no default is configured or none of
        // the available branches matches, the order's own branch is returned.
        if (getFilialRetira() != null)
        {
            return getFilialRetira();
        }

        // The order branch and its configuration are dereferenced here, so filial must be set
        // whenever no pickup branch was chosen.
        String codFilialRetiraPadrao = getFilial().getConfiguracoes().IONV_FIL_CODFILIAL_RETIRA_PADRAO.getValue();

        if (!StringUtils.isEmpty(codFilialRetiraPadrao))
        {
            // Searches the general available-branch list, not the pickup list. Codes are compared
            // with equals, so they must match exactly, including case.
            for (Filial filiali : getFiliaisDisponiveis())
            {
                if (filiali.getCodFilial().equals(codFilialRetiraPadrao))
                {
                    return filiali;
                }
            }
        }

        return getFilial();
    }

    public int getStatusTimestamp() {
        return statusTimestamp;
    }

    public ConfigAttributesPedido getConfiguracoes()
    {
        return configuracoes;
    }


    public Vendedor getVendedor() {
        return vendedor;
    }

    public Date getDataFechamento()
    {
        return dataFechamento;
    }

    public Date getDataAbertura()
    {
        return dataAbertura;
    }


    public long getNumero()
    {
        return numero;
    }

    public long getNumeroERP() {
        return numeroERP;
    }

    public Date getDataValidadeOrcamento()
    {
        return dataValidadeOrcamento;
    }

    public Date getDataAberturaEdicao() {
        return dataAberturaEdicao;
    }

    public double getVlFrete() { return vlFrete; }

    public double getValorEntrada() {
        return valorEntrada;
    }

    public boolean getNumeroCasasDecimaisAlterada() {
        return numeroCasasDecimaisAlterada;
    }

    public int getNumeroCasasDecimaisPedido() {
        return numeroCasasDecimaisPedido;
    }

    /**
     * Returns 0.0 unless the authorization module is on for the branch. Any exception, such as a
     * missing branch or configuration, also leaves the result at zero.
     */
    public double getPercentualDescontoAdicional() {
        double percentualDescontoAdicional = 0.0;
        try {
            if (getFilial().getConfiguracoes().IONV_ATIVAR_MODULO_AUTORIZACAO_VENDA.getValue()) {
                // Converts the configured percentage to a fraction, for example 15 becomes 0.15.
                // The division by 100.0 keeps it floating-point even if the config value is an
                // integer.
                percentualDescontoAdicional = getFilial().getConfiguracoes().IONV_FIL_PERC_MAX_DESCONTO_ACIMA_PERMITIDO.getValue() / 100.0;
            }
        } catch (Exception e) {
            // Sem filial ou configuração disponível, mantém percentual zero
        }
        return percentualDescontoAdicional;
    }

    public Date getDataPrevisaoFaturamento() {
        return dataPrevisaoFaturamento;
    }

    public Date getDataEmissaoNF() {
        return dataEmissaoNF;
    }

    public int getCountCampanhasDisponiveis() {
        return countCampanhasDisponiveis;
    }

    public int getNumItensSemEstoque() {
        return numItensSemEstoque;
    }

    public double getPesoTotalItensSemestoque() {
        return pesoTotalItensSemestoque;
    }

    public double getValorTotalItensSemEstoque() {
        return valorTotalItensSemEstoque;
    }

    public List<Formula> getFormulas() {
        return formulas;
    }

    public String getExpression(String key)
    {
        // HashMap.get returns null for a key that is not present. The expressions map itself must
        // have been set, since it is not created lazily.
        return expressions.get(key);
    }

    public Formula getFormula(String descricao) {
        // Builds a probe Formula from the description and returns the first stored formula that
        // equals it, so matching follows Formula.equals. It returns null when nothing matches. The
        // formulas list must be set.
        Formula formula= new Formula(descricao);

        for (Formula f : formulas) {
            if (f.equals(formula)) {
                return f;
            }
        }
        return null;
    }

    public androidx.collection.ArrayMap<Integer, Double> getItensEscalonados() {
        return itensEscalonados;
    }

    public ArrayList<PedidoSaldoFlex> getSaldosCCPedidoFlex() {
        return saldosCCPedidoFlex;
    }

    public HashMap<Integer, Double> getTotaisCampanhasFlex() {
        return totaisCampanhasFlex;
    }

    public HashMap<String, OfertaDinamicaPedido> getOfertasDinamicasPedido()
    {
        return ofertasDinamicasPedido;
    }

    public HashMap<String, StatusOfertaDinamica> getStatusProviderOfertaDinamicaPedido()
    {
        // Created empty and stored on first read, so callers can put provider statuses into the
        // returned map directly.
        if (statusProviderOfertaDinamicaPedido == null)
        {
            statusProviderOfertaDinamicaPedido = new HashMap<String, StatusOfertaDinamica>();
        }

        return statusProviderOfertaDinamicaPedido;
    }

    public List<ParceiroRegras> getParceirosRestricoes()
    {
        // When unset, this returns a new empty list that is not stored, so anything added to that
        // list is lost. Use setParceirosRestricoes to keep restrictions.
        return parceirosRestricoes == null ? new ArrayList<ParceiroRegras>() : parceirosRestricoes;
    }

    public String getModoProcessamentoPedido()
    {
        return modoProcessamentoPedido;
    }

    public String getModoUtilizaEmbMasterNota()
    {
        return modoUtilizaEmbMasterNota;
    }

    public ModoAplicacaoOferta getModoAplicacaoOferta()
    {
        // Translates the configured code into a mode on every call. Unknown or null codes become
        // NAO_MAPEADO rather than failing.
        return ModoAplicacaoOferta.getValue(getConfiguracoes().ION_OFERTA_MODO_APLICACAO.getValue());
    }

    public Filial getFilialRetira() {
        return filialRetira;
    }

    public Integer getCodigoClienteNF()
    {
        return codigoClienteNF;
    }

    public String getRazaoSocialClienteNF()
    {
        return razaoSocialClienteNF;
    }


    public String getCompromissoID()
    {
        return compromissoID;
    }

    public int getProductId() {
        return productId;
    }

    public int getSequence() {
        return sequence;
    }

    public List<TipoVenda> getTiposVendaDisponiveis() {
        if (tiposVendaDisponiveis == null) {
            tiposVendaDisponiveis = new ArrayList<TipoVenda>();
        }

        return tiposVendaDisponiveis;
    }

    public List<Filial> getFiliaisDisponiveis() {
        if (filiaisDisponiveis == null) {
            filiaisDisponiveis = new ArrayList<Filial>();
        }
        return filiaisDisponiveis;
    }

    /**
     * Obtém a filial disponível através do código da filial
     */
    public Filial getFilialDisponivelPorCodFilial(String codFilial)
    {
        // Returns null for a null or empty code, for an unset list and for a code with no match.
        if (StringUtils.isEmpty(codFilial))
        {
            return null;
        }

        // Reads the field directly instead of calling getFiliaisDisponiveis, so the lookup does
        // not create an empty list as a side effect.
        List<Filial> filiais = filiaisDisponiveis;

        if (filiais == null)
        {
            return null;
        }

        for (Filial filial : filiais)
        {
            if (filial.getCodFilial().equals(codFilial))
            {
                return filial;
            }
        }

        return null;
    }


    public List<TipoEntrega> getTipoEntregaDisponiveis() {
        return tipoEntregaDisponiveis;
    }

    public String getCodigoDistribuicao()
    {
        return codigoDistribuicao;
    }

    public String getChaveNFe()
    {
        return chaveNFe;
    }

    public Segmento getSegmento() {
        return segmento;
    }

    public String getNumPedidoCliente()
    {
        return numPedidoCliente;
    }

    public List<Segmento> getSegmentoDisponiveis() {
        return segmentoDisponiveis;
    }

    public Filial getFilialNF()
    {
        return filialNF;
    }

    public HashMap<Integer, Brinde> getListBrindesTempPedido()
    {
        // Built once from the saved gift list, keyed by gift code. Later changes to the saved list
        // are not reflected here unless the map is reset with setListBrindesTempPedido(null).
        if (listBrindesTempPedido == null)
        {
            listBrindesTempPedido = new HashMap<>();

            if (listBrindesSalvoPedido != null)
            {
                for (Brinde brinde : listBrindesSalvoPedido)
                {
                    // When two saved gifts share a gift code, put keeps the one that comes later
                    // in the list.
                    listBrindesTempPedido.put(brinde.getCodBrinde(), brinde);
                }
            }
        }

        return listBrindesTempPedido;
    }

    public List<Brinde> getListBrindesSalvoPedido()
    {
        // Created empty and stored on first read, so this list and the temporary map start
        // consistent for a new order.
        if (listBrindesSalvoPedido == null)
        {
            listBrindesSalvoPedido = new ArrayList<Brinde>();
        }

        return listBrindesSalvoPedido;
    }

    public List<InfoDinamica> getInfoDinamicas()
    {
        return infoDinamicas;
    }

    public AcordoPagamentoModel.ServiceType getPagamentoServiceType() {
        return pagamentoServiceType;
    }

    public SolicitacaoPedidoHeader getSolicitacaoPedidoHeader() {
        return solicitacaoPedidoHeader;
    }

    /**
     * Rota de Previsão de distribuição
     */
    public Integer getRotaPrevisaoFaturamento()
    {
        return rotaPrevisaoFaturamento;
    }

    public String getTurnoPrevisaoFaturamento()
    {
        return turnoPrevisaoFaturamento;
    }

    public BeneficioPromocional getBeneficioPromocional()
    {
        return beneficioPromocional;
    }

    public List<PoliticaIncentivo> getPoliticasIncentivosDisponiveis()
    {
        // When unset, this returns a new empty list that is not stored, so additions to it do not
        // reach the order.
        return politicasIncentivosDisponiveis == null  ? new ArrayList<>() : politicasIncentivosDisponiveis;
    }

    public PedidoStatusFromHistory getHistoryStatus()
    {
        return historyStatus;
    }

    public Critica getUltimaCritica()
    {
        return ultimaCritica;
    }

    public PoliticaIncentivo getPoliticaIncentivo() {
        return politicaIncentivo;
    }

    public double getValorAbatimento()
    {
        // Sale price times the stored percentage, with no division by 100. For example, a price of
        // 1000 and 0.05 give 50. A null totalizer price would fail on unboxing here, unlike
        // getLucratividadeHistorico, which checks for it.
        return getTotalizadores().getPrecoVenda() * percentualAbatimento;
    }

    public double getValorComissaoHistorico()
    {
        // Same multiplication as the rebate. A percentage of 0.1 on a sale price of 200 gives 20.
        return getPercentualComissaoHistorico() * getTotalizadores().getPrecoVenda();
    }

    public double getLucratividadeHistorico()
    {
        // Guards against a null sale price and returns 0.0 in that case. getTotalizadores itself
        // never returns null, because it creates the object on demand.
        if(getTotalizadores() != null && getTotalizadores().getPrecoVenda() != null)
        {
            return  getPercentualLucratividadeHistorico() * getTotalizadores().getPrecoVenda();
        }
        else
        {
            return 0.0;
        }
    }

    public List<Fornecedor> getTransportadorasDisponiveis() {
        if (transportadorasDisponiveis == null) {
            transportadorasDisponiveis = new ArrayList<Fornecedor>();
        }

        return transportadorasDisponiveis;
    }


    public PedidoTransporte getTransporte()
    {
        // Lazily created under the same monitor as the synchronized setTransporte, so the order
        // always has a transport object to read.
        synchronized (this)
        {
            if (transporte == null)
            {
                transporte = new PedidoTransporte();
            }

            return transporte;
        }
    }

    /**
     * Chooses which region number prices are taken from. Three flags are computed first, and only
     * when the invoice-branch mode is on and neither override applies does the branch side decide.
     * Otherwise the order's region is used.
     */
    public int getNumRegiaoPreco()
    {
        // Flag set when processing mode is "R", the branch uses the interstate sales region, and
        // it has a non-zero interstate counter region number.
        int balcaoInterestadual = "R".equals(getModoProcessamentoPedido()) && getFilial().getConfiguracoes().IONV_FIL_UTILIZA_REGIAO_VENDA_INTER.getValue() && !NumberUtils2.isNullOrZero(getFilial().getConfiguracoes().IONV_FIL_NUM_REGIAO_BALCAO_INTER.getValue()) ? 1 : 0;
        // Flag set when the delivery-address region setting is on and the chosen delivery address
        // carries a non-zero freight region.
        int regiaoEndereço = getConfiguracoes().IONV_PED_UTILIZA_REGIAO_ENDERECO_ENTREGA.getValue() && getEnderecoEntrega() != null && !NumberUtils2.isNullOrZero(getEnderecoEntrega().getNumRegiaoFrete()) ? 1 : 0;
        // Flag set when the specific-branch setting is on, unless the sale is ready-delivery and
        // the branch says such orders use the client's region.
        int modoNotaEnabled = getConfiguracoes().IONV_PED_USA_FILIAL_ESPECIFICA.getValue() && (!getTipoVenda().isProntaEntrega() || !getFilial().getConfiguracoes().IONV_FIL_PED_PRONTA_ENTREGA_UTILIZA_REGIAO_CLIENTE.getValue()) ? 1 : 0;

        int numeroRegiao;

        // Example: with mode flag 1 and both override flags 0, an invoice branch supplies its
        // region. Without one, the order branch supplies its region if non-zero and
        // empty-invoice-branch is not both permitted and determined. Failing that, the order's
        // region applies.
        if (modoNotaEnabled != 0 && balcaoInterestadual == 0 && regiaoEndereço == 0)
        {
            if (getFilialNF() != null)
            {
                numeroRegiao = getFilialNF().getNumregiao();
            }
            else if(!NumberUtils2.isNullOrZero(getFilial().getNumregiao()) &&
                    (!getConfiguracoes().IONV_PED_PERMITIR_FILIAL_NF_VAZIA.getValue() ||
                            !getConfiguracoes().IONV_PED_DETERMINA_FILIAL_NF_VAZIA.getValue()))
            {
                numeroRegiao = getFilial().getNumregiao();
            }
            else
            {
                numeroRegiao = getRegiao().getNumregiao();
            }
        }
        else
        {
            numeroRegiao = getRegiao().getNumregiao();
        }

        return numeroRegiao;
    }

    public Date getDataPrevisaoEntrega() {
        return dataPrevisaoEntrega;
    }

    public ClienteEndereco getEnderecoEntrega() {
        return enderecoEntrega;
    }

    public Cliente getClienteTV8() {
        return clienteTV8;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public HashMap<String, String> getDadosEnviadosPagamentoPinpad() {
        return dadosEnviadosPagamentoPinpad;
    }

    public HashMap<String, String> getDadosRecebidosPagamentoPinpad() {
        return dadosRecebidosPagamentoPinpad;
    }

    public HashMap<String, String> getDadosEnviadosCancelamentoPinpad() {
        return dadosEnviadosCancelamentoPinpad;
    }

    public HashMap<String, String> getDadosRecebidosCancelamentoPinpad() {
        return dadosRecebidosCancelamentoPinpad;
    }

    public String getDadosBoleto() {
        return dadosBoleto;
    }

    public String getDadosDanfe() {
        return dadosDanfe;
    }

    public boolean isPaidByDigitalWallet()
    {
        return paidByDigitalWallet;
    }

    public boolean isPaidByExternalProvider()
    {
        return paidByExternalProvider;
    }

    public WalletModel getWallet()
    {
        return wallet;
    }

    public String getWalletId()
    {
        return walletId;
    }

    public ExternalProviderModel getExternalProvider()
    {
        return externalProvider;
    }

    public String getPaymentRequestId()
    {
        return paymentRequestId;
    }

    public String getTransactionId()
    {
        return transactionId;
    }

    public DadosImportacao getDadosImportacao() {
        return dadosImportacao;
    }

    public List<ItemDescontoEscalonado> getItensDescEscalonado() {
        if (itensDescEscalonado == null) {
            itensDescEscalonado = new ArrayList<>();
        }
        return itensDescEscalonado;
    }

    public ItemDescontoEscalonado getItemEscalonado(int codItem) {
        for (ItemDescontoEscalonado item : getItensDescEscalonado()) {
            if (item.getCodProd() == codItem) {
                return item;
            }
        }
        return null;
    }

    public PedidoObservacao getObservacoes()
    {
        if (observacoes == null) {
            observacoes = new PedidoObservacao();
        }
        return observacoes;
    }

    /**
     * Collects, in order, the client's circular message when today falls inside its date window,
     * then the configured circular message, then the client's five observations when that display
     * setting is on. Empty texts are skipped.
     */
    public List<String> obterMensagensCicrulares()
    {
        List<String> msgCircular = new ArrayList<String>();
        // A missing start or end date defaults to today, so a message without dates is shown only
        // on the current day's check, which always passes.
        LocalDate dataInicioCirc = getCliente().getObservacao().getMsgcircularDtini() != null ? LocalDate.fromDateFields(getCliente().getObservacao().getMsgcircularDtini()) : LocalDate.now();
        LocalDate dataFimCirc = getCliente().getObservacao().getMsgcircularDtfim() != null ? LocalDate.fromDateFields(getCliente().getObservacao().getMsgcircularDtfim()) : LocalDate.now();

        // The window is inclusive on both ends. For a window from the 1st to the 10th, the message
        // shows on both the 1st and the 10th.
        if (!TextUtils.isEmpty(getCliente().getObservacao().getMsgcircular()) && !LocalDate.now().isBefore(dataInicioCirc) && !LocalDate.now().isAfter(dataFimCirc))
        {
            msgCircular.add(getCliente().getObservacao().getMsgcircular());
        }
        if (!TextUtils.isEmpty(getConfiguracoes().IONV_PED_MENSAGEM_CIRCULAR.getValue()))
        {
            msgCircular.add(getConfiguracoes().IONV_PED_MENSAGEM_CIRCULAR.getValue());
        }


        if (getConfiguracoes().IONV_PED_EXIBIR_MSG_CIRCULAR_CLIENTE.getValue())
        {
            if (!TextUtils.isEmpty(getCliente().getObservacao().getObs1())) msgCircular.add(getCliente().getObservacao().getObs1());
            if (!TextUtils.isEmpty(getCliente().getObservacao().getObs2())) msgCircular.add(getCliente().getObservacao().getObs2());
            if (!TextUtils.isEmpty(getCliente().getObservacao().getObs3())) msgCircular.add(getCliente().getObservacao().getObs3());
            if (!TextUtils.isEmpty(getCliente().getObservacao().getObs4())) msgCircular.add(getCliente().getObservacao().getObs4());
            if (!TextUtils.isEmpty(getCliente().getObservacao().getObs5())) msgCircular.add(getCliente().getObservacao().getObs5());
        }

        return msgCircular;
    }

    public HashMap<Integer, PoliticaDescontoFaixaValor> getPoliticasFaixaValor()
    {
        return politicasFaixaValor;
    }

    public AplicacaoOferta getAplicacaoOferta()
    {
        return aplicacaoOferta;
    }

    public boolean isPaidByCreditCard()
    {
        return paidByCreditCard;
    }

    public boolean isPaidByPinPad()
    {
        // A pinpad payment counts either through the explicit flag or through the payment service
        // type being PINPAD, so setting either one is enough.
        return paidByPinPad || getPagamentoServiceType() != null && getPagamentoServiceType().equals(AcordoPagamentoModel.ServiceType.PINPAD);
    }

    public String  getOrigem()
    {
        return origem;
    }

    public String getOrigemDuplicado()
    {
        return origemDuplicado;
    }

    public PedidoManagerBase.TipoOrigem getOpcoesSalvar()
    {
        return opcoesSalvar;
    }

    public Boolean getPermissaoObservacoes()
    {
        return permissaoObservacoes;
    }

    public OrderAuthorization getRequisicaoAutorizacao()
    {
        return requisicaoAutorizacao;
    }

    public PedidoGestaoInvestimentos getGestaoInvestimentos() {
        return gestaoInvestimentos;
    }

    public Long getNumPedErpOriginal() {
        return numPedErpOriginal;
    }

    public Long getNumPedRcaOriginal() {
        return numPedRcaOriginal;
    }

    public PedidoSaveOptions getSaveOptions() {
        return saveOptions;
    }

    public HashMap<String, String> getExpressions()
    {
        return expressions;
    }

    public PedidoFlexivel getPedidoFlexivel()
    {
        return pedidoFlexivel;
    }

    public ClienteConsumidorFinal getClienteConsumidorFinal()
    {
        return clienteConsumidorFinal;
    }

    public String getDadosExtraCritica()
    {
        return dadosExtraCritica;
    }

    public DadosExtraPagador getDadosExtraPagador()
    {
        return dadosExtraPagador;
    }

    public List<ProntaEntregaMovimentacao> getMovimentacoesProntaEntrega()
    {
        return movimentacoesProntaEntrega;
    }

    public List<RangeEscalaCor> getEscalaCoresLucratividade() {
        return escalaCoresLucratividade;
    }

    public String getMotivoCancelamento()
    {
        return motivoCancelamento;
    }

    public ProntaEntregaManifesto getManifesto()
    {
        return manifesto;
    }

    public OfertaDinamicaManager.ProcessingStatus getStatusProcessamentoOfertaDinamicaPedido() {
        if (statusProcessamentoOfertaDinamicaPedido == null)
        {
            this.statusProcessamentoOfertaDinamicaPedido = OfertaDinamicaManager.ProcessingStatus.ABERTO;
        }

        return statusProcessamentoOfertaDinamicaPedido;
    }
    //</editor-fold>

    public int nextSequence()
    {
        // Pre-increment: the field is bumped first and the new value is returned. Starting from 0,
        // successive calls return 1, 2, 3.
        return ++sequence;
    }

    /**
     * Clears the wallet reference, its id and the paid flag together, so canEdit and canCancel
     * stop treating the order as paid by digital wallet.
     */
    public void removeWallet()
    {
        walletId = null;
        wallet = null;
        paidByDigitalWallet = false;
    }

    /**
     * Scheduling copies the appointment's date into both billing and delivery forecasts, plus its
     * shift and route.
     */
    public void setAgendamentoEntrega(PedidoAgendamentoEntrega agendamentoEntrega)
    {
        this.agendamentoEntrega = agendamentoEntrega;

        if (agendamentoEntrega != null)
        {
            setDataPrevisaoFaturamento(agendamentoEntrega.getData());
            setDataPrevisaoEntrega(agendamentoEntrega.getData());
            setTurnoPrevisaoFaturamento(agendamentoEntrega.getTurno());
            setRotaPrevisaoFaturamento(agendamentoEntrega.getCodRota());
        }
        else
        {
            // On clearing, a mandatory billing forecast is left empty so the user must pick one.
            // Otherwise it defaults to today's date. The shift and route are cleared either way,
            // while the delivery forecast keeps its previous value.
            if (getConfiguracoes().IONV_PED_OBRIGAR_INFORMAR_PREV_FAT.getValue())
            {
                setDataPrevisaoFaturamento(null);
            }
            else
            {
                setDataPrevisaoFaturamento(new LocalDate().toDate());
            }

            setTurnoPrevisaoFaturamento(null);
            setRotaPrevisaoFaturamento(null);
        }
    }

    /**
     * Group scheduling copies date, shift and delivery-group code instead of a route. Clearing
     * follows the same rule as setAgendamentoEntrega for the billing date, shift and route.
     */
    public void setPedidoGrupoAgendamentoEntrega(PedidoGrupoAgendamentoEntrega pedidoGrupoAgendamentoEntrega)
    {
        this.pedidoGrupoAgendamentoEntrega = pedidoGrupoAgendamentoEntrega;

        if (pedidoGrupoAgendamentoEntrega != null)
        {
            setDataPrevisaoFaturamento(pedidoGrupoAgendamentoEntrega.getData());
            setDataPrevisaoEntrega(pedidoGrupoAgendamentoEntrega.getData());
            setTurnoPrevisaoFaturamento(pedidoGrupoAgendamentoEntrega.getTurno());
            setCodGrupoEntregaPrevisaoFaturamento(pedidoGrupoAgendamentoEntrega.getCodGrupoEntrega());
        }
        else
        {
            if (getConfiguracoes().IONV_PED_OBRIGAR_INFORMAR_PREV_FAT.getValue())
            {
                setDataPrevisaoFaturamento(null);
            }
            else
            {
                setDataPrevisaoFaturamento(new LocalDate().toDate());
            }

            setTurnoPrevisaoFaturamento(null);
            setRotaPrevisaoFaturamento(null);
        }
    }

    public void setRequisicaoAutorizacao(OrderAuthorization requisicaoAutorizacao)
    {
        this.requisicaoAutorizacao = requisicaoAutorizacao;
    }

    public void setHistoryStatus(PedidoStatusFromHistory historyStatus)
    {
        this.historyStatus = historyStatus;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setModoProcessamentoPedido(String modoProcessamentoPedido)
    {
        this.modoProcessamentoPedido = modoProcessamentoPedido;
    }

    public void setModoUtilizaEmbMasterNota(String modoUtilizaEmbMasterNota) {
        this.modoUtilizaEmbMasterNota = modoUtilizaEmbMasterNota;
    }

    public void setEnderecoEntrega(ClienteEndereco enderecoEntrega) {
        this.enderecoEntrega = enderecoEntrega;
    }

    public void setCodVendedorPedido(int codVendedorPedido) {
        this.codVendedorPedido = codVendedorPedido;
    }

    public void setNomeVendedorPedido(String nomeVendedorPedido) {
        this.nomeVendedorPedido = nomeVendedorPedido;
    }

    public void setCodigoClienteNF(Integer codigoClienteNF)
    {
        this.codigoClienteNF = codigoClienteNF;
    }

    public void setDocumentos(ArrayList<DocumentModel> documentos) {
        this.documentos = documentos;
    }

    public void setPlanoPagamentoGenerico(Plpag planoPagamentoGenerico) {
        this.planoPagamentoGenerico = planoPagamentoGenerico;

        // The plan is tagged GENERICO immediately after being stored, so the argument must not be
        // null.
        planoPagamentoGenerico.setTipoPlPag(PaymentPlanHelper.PaymentPlanKind.GENERICO);
    }

    public void setPlanoPagamentoEtico(Plpag planoPagamentoEtico) {
        this.planoPagamentoEtico = planoPagamentoEtico;

        // Tags the plan as ETICO right after storing it. A null argument would fail on this call.
        planoPagamentoEtico.setTipoPlPag(PaymentPlanHelper.PaymentPlanKind.ETICO);
    }

    public void setPlanosPagamentoGenericosDisponiveis(List<Plpag> planosPagamentoGenericosDisponiveis) {
        this.planosPagamentoGenericosDisponiveis = planosPagamentoGenericosDisponiveis;
    }

    public void setPlanosPagamentoEticosDisponiveis(List<Plpag> planosPagamentoEticosDisponiveis) {
        this.planosPagamentoEticosDisponiveis = planosPagamentoEticosDisponiveis;
    }

    public void setPlanosPagamentoDisponiveis(List<Plpag> planosPagamentoDisponiveis) {
        this.planosPagamentoDisponiveis = planosPagamentoDisponiveis;
    }

    public void setTabelaVenda(TabelaVenda tabelaVenda) {
        this.tabelaVenda = tabelaVenda;
    }

    public void setTabelaVendaDisponiveis(List<TabelaVenda> tabelaVendaDisponiveis) {
        this.tabelaVendaDisponiveis = tabelaVendaDisponiveis;
    }

    public void setTransportadoraDespacho(Fornecedor transportadoraDespacho) {
        this.transportadoraDespacho = transportadoraDespacho;
    }

    public void setTransportadoraRedespacho(Fornecedor transportadoraRedespacho) {
        this.transportadoraRedespacho = transportadoraRedespacho;
    }

    public void setTransportadorasDisponiveis(List<Fornecedor> transportadorasDisponiveis) {
        this.transportadorasDisponiveis = transportadorasDisponiveis;
    }

    public void setFreteDespacho(String freteDespacho) {
        this.freteDespacho = freteDespacho;
    }

    public void setFreteRedespacho(String freteRedespacho) {
        this.freteRedespacho = freteRedespacho;
    }

    public void setFreteNegociacao(FreteNegociacao freteNegociacao) {
        this.freteNegociacao = freteNegociacao;
    }

    public void setPedidoID(String pedidoID) {
        this.pedidoID = pedidoID;
    }

    public void setPedidoIDTV1(String pedidoIDTV1) {
        this.pedidoIDTV1 = pedidoIDTV1;
    }

    public void setNumeroTV1(Long numeroTV1) {
        this.numeroTV1 = numeroTV1;
    }

    public void setDataEmissaoNF(Date dataEmissaoNF) {
        this.dataEmissaoNF = dataEmissaoNF;
    }

    public void setDataPrevisaoFaturamento(Date dataPrevisaoFaturamento) {
        this.dataPrevisaoFaturamento = dataPrevisaoFaturamento;
    }

    public void setDataPrevisaoEntrega(Date dataPrevisaoEntrega) {
        this.dataPrevisaoEntrega = dataPrevisaoEntrega;
    }

    public void setDataAbertura(Date dataAbertura) {
        this.dataAbertura = dataAbertura;
    }

    public void setDataAberturaEdicao(Date dataAberturaEdicao) {
        this.dataAberturaEdicao = dataAberturaEdicao;
    }

    public void setDataFechamento(Date dataFechamento) {
        this.dataFechamento = dataFechamento;
    }

    public void setDataValidadeOrcamento(Date dataValidadeOrcamento) {
        this.dataValidadeOrcamento = dataValidadeOrcamento;
    }

    public void setDataCanhoto(Date dataCanhoto) {
        this.dataCanhoto = dataCanhoto;
    }

    public void setDataPosicaoPedido(Date dataPosicaoPedido) {
        this.dataPosicaoPedido = dataPosicaoPedido;
    }

    public void setDataLiberacao(Date dataLiberacao) {
        this.dataLiberacao = dataLiberacao;
    }

    public void setDataCancelamento(Date dataCancelamento) {
        this.dataCancelamento = dataCancelamento;
    }

    public void setDataEntrega(Date dataEntrega) {
        this.dataEntrega = dataEntrega;
    }

    /**
     * A non-zero value changes the checks that depend on ERP processing:
     * isPedidoPendenteAprovacaoSupervisor becomes false and canBloquearEnvio may refuse blocking
     * during edits.
     */
    public void setNumeroERP(long numeroERP) {
        this.numeroERP = numeroERP;
    }

    public void setNumero(long numero) {
        this.numero = numero;
    }

    /**
     * Changing the status changes what canEdit, canCancel and isPedidoPendenteAprovacaoSupervisor
     * return on their next call.
     */
    public void setStatus(StatusPedido status) {
        this.status = status;
    }

    public void setStatusTimestamp(int statusTimestamp) {
        this.statusTimestamp = statusTimestamp;
    }

    public void setStatusMotivo(String statusMotivo) {
        this.statusMotivo = statusMotivo;
    }

    public void setTipoBonificacao(int tipoBonificacao)
    {
        this.tipoBonificacao = tipoBonificacao;
    }

    @Deprecated
    public void setTipoBonificacaoDescricao(String tipoBonificacaoDescricao)
    {
        this.tipoBonificacaoDescricao = tipoBonificacaoDescricao;
    }

    public void setRegiao(Regiao regiao)
    {
        this.regiao = regiao;
    }

    public void setPlanoPagamento(Plpag planoPagamento) {
        this.planoPagamento = planoPagamento;

        // Tags the plan as COMUM after storing it. A null argument would fail here, so clear the
        // plan through other means.
        planoPagamento.setTipoPlPag(PaymentPlanHelper.PaymentPlanKind.COMUM);
    }

    public void setCobranca(Cobranca cobranca) {
        this.cobranca = cobranca;
    }

    public void setCobrancasDisponiveis(List<Cobranca> cobrancasDisponiveis) {
        this.cobrancasDisponiveis = cobrancasDisponiveis;
    }

    public void setUsuario(User usuario)
    {
        this.usuario = usuario;
    }

    public void setCompromisso(VendedorCompromisso compromisso)
    {
        this.compromisso = compromisso;
    }

    public void setCompromissoID(String compromissoID)
    {
        this.compromissoID = compromissoID;
    }

    public void setCompromissoObservacao(String compromissoObservacao)
    {
        this.compromissoObservacao = compromissoObservacao;
    }

    public void setPercentualLucratividadeHistorico(double percentualLucratividadeHistorico)
    {
        this.percentualLucratividadeHistorico = percentualLucratividadeHistorico;
    }

    public void setPercentualAbatimento(double percentualAbatimento) {
        this.percentualAbatimento = percentualAbatimento;
    }

    public void setPercentualComissaoHistorico(double percentualComissaoHistorico) {
        this.percentualComissaoHistorico = percentualComissaoHistorico;
    }

    /**
     * nextSequence continues from this value. Setting 5 makes the next call return 6.
     */
    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    /**
     * Most rule methods dereference the configuration without null checks, so it should be
     * assigned before any of them run. Only isAcompanharCampanhaFlexEnabled and
     * isProcessarDescontosEnabled guard against null.
     */
    public void setConfiguracoes(ConfigAttributesPedido attributesPedido) {
        this.configuracoes = attributesPedido;
    }


    public void setOrigem(String origem) {
        this.origem = origem;
    }

    public void setOrigemDuplicado(String origemDuplicado) {
        this.origemDuplicado = origemDuplicado;
    }

    public void setTurnoPrevisaoFaturamento(String turnoPrevisaoFaturamento)
    {
        this.turnoPrevisaoFaturamento = turnoPrevisaoFaturamento;
    }

    public void setRotaPrevisaoFaturamento(Integer rotaPrevisaoFaturamento)
    {
        this.rotaPrevisaoFaturamento = rotaPrevisaoFaturamento;
    }

    public void setCodGrupoEntregaPrevisaoFaturamento(Integer codGrupoEntregaPrevisaoFaturamento)
    {
        this.codGrupoEntregaPrevisaoFaturamento = codGrupoEntregaPrevisaoFaturamento;
    }

    public void setCodOfertaDinamicasPedido(Long codOfertaDinamicasPedido)
    {
        this.codOfertaDinamicasPedido = codOfertaDinamicasPedido;
    }

    public void setCodPlanoPagamentoTV1(Integer codPlanoPagamentoTV1)
    {
        this.codPlanoPagamentoTV1 = codPlanoPagamentoTV1;
    }

    public void setTiposVendaDisponiveis(List<TipoVenda> tiposVendaDisponiveis) {
        this.tiposVendaDisponiveis = tiposVendaDisponiveis;
    }

    public void setSignatureDocumentId(String signatureDocumentId) {
        this.signatureDocumentId = signatureDocumentId;
    }

    /**
     * Several checks (canEdit, isPermiteAlterarFilialNF, getNumRegiaoPreco,
     * isTipoBonificacaoIgnoraMovimentaCC) call methods on the sale type without null checks.
     */
    public void setTipoVenda(TipoVenda tipoVenda) {
        this.tipoVenda = tipoVenda;
    }

    public void setDatabaseId(String databaseId) {
        this.databaseId = databaseId;
    }

    public void setFilial(Filial filial)
    {
        this.filial = filial;
    }

    public void setFiliaisDisponiveis(List<Filial> filiaisDisponiveis)
    {
        this.filiaisDisponiveis = filiaisDisponiveis;
    }

    public void setFiliaisDisponiveisEmDiaUtil(List<String> filiaisDisponiveisEmDiaUtil)
    {
        this.filiaisDisponiveisEmDiaUtil = filiaisDisponiveisEmDiaUtil;
    }

    public void setFiliaisNfDisponiveis(List<Filial> filiaisNfDisponiveis)
    {
        this.filiaisNfDisponiveis = filiaisNfDisponiveis;
    }

    public void setFiliaisRetiraDisponiveis(List<Filial> filiaisRetiraDisponiveis)
    {
        this.filiaisRetiraDisponiveis = filiaisRetiraDisponiveis;
    }

    public void setFilialRetira(Filial filialRetira)
    {
        this.filialRetira = filialRetira;
    }

    public void setTipoCFOP(int tipoCFOP)
    {
        this.tipoCFOP = tipoCFOP;
    }

    public void setTipoConfeccao(TipoConfeccao tipoConfeccao)
    {
        this.tipoConfeccao = tipoConfeccao;
    }

    public void setTipoDocumentoVenda(TipoDocumento tipoDocumentoVenda)
    {
        this.tipoDocumentoVenda = tipoDocumentoVenda;
    }

    public void setTipoEntregaDisponiveis(List<TipoEntrega> tipoEntregaDisponiveis) {
        this.tipoEntregaDisponiveis = tipoEntregaDisponiveis;
    }

    public void setTipoRestricaoHorarioComercial(String tipoRestricaoHorarioComercial) {
        this.tipoRestricaoHorarioComercial = tipoRestricaoHorarioComercial;
    }

    /**
     * Assignment takes the same monitor as getFreteTipo. Setting null makes the next read create a
     * new FreteTipo.
     */
    public void setFreteTipo(FreteTipo freteTipo) {
        synchronized (this)
        {
            this.freteTipo = freteTipo;
        }
    }

    /**
     * An invoice branch takes priority in getNumRegiaoPreco when the specific-branch mode applies
     * and no override flag is set.
     */
    public void setFilialNF(Filial filialNF)
    {
        this.filialNF = filialNF;
    }

    public void setSaldosCCPedidoFlex(ArrayList<PedidoSaldoFlex> saldosCCPedidoFlex) {
        this.saldosCCPedidoFlex = saldosCCPedidoFlex;
    }

    public void setDebitarCCSupervisor(boolean debitarCCSupervisor) {
        this.debitarCCSupervisor = debitarCCSupervisor;
    }

    public void setFormulas(List<Formula> formulas) {
        this.formulas = formulas;
    }

    public void setItensEscalonados(androidx.collection.ArrayMap<Integer, Double> itensEscalonados) {
        this.itensEscalonados = itensEscalonados;
    }

    public void setItensDescEscalonado(List<ItemDescontoEscalonado> itensDescEscalonado) {
        this.itensDescEscalonado = itensDescEscalonado;
    }

    public void setPossuiCombos(boolean possuiCombos) {
        this.possuiCombos = possuiCombos;
    }

    /**
     * A non-empty id blocks editing and, for ENVIADO and the pending statuses, also blocks
     * cancelling. An empty string counts as no request.
     */
    public void setPaymentRequestId(String paymentRequestId)
    {
        this.paymentRequestId = paymentRequestId;
    }

    public void setTransactionId(String transactionId)
    {
        this.transactionId = transactionId;
    }

    public void setNumItensSemEstoque(int numItensSemEstoque) {
        this.numItensSemEstoque = numItensSemEstoque;
    }

    public void setWalletId(String walletId)
    {
        this.walletId = walletId;
    }

    public void setWallet(WalletModel wallet)
    {
        this.wallet = wallet;
    }

    public void setSuprimirGeracaoBrindes(boolean suprimirGeracaoBrindes) {
        this.suprimirGeracaoBrindes = suprimirGeracaoBrindes;
    }

    public void setExternalProvider(ExternalProviderModel model)
    {
        this.externalProvider = model;
    }

    public void setStatusProcessamentoOfertaDinamicaPedido(OfertaDinamicaManager.ProcessingStatus statusProcessamentoOfertaDinamicaPedido)
    {
        this.statusProcessamentoOfertaDinamicaPedido = statusProcessamentoOfertaDinamicaPedido;
    }

    public void setOfertasDinamicasPedido(HashMap<String, OfertaDinamicaPedido> ofertasDinamicasPedido) {
        this.ofertasDinamicasPedido = ofertasDinamicasPedido;
    }

    public void setStatusProviderOfertaDinamicaPedido(HashMap<String, StatusOfertaDinamica> statusProviderOfertaDinamicaPedido) {
        this.statusProviderOfertaDinamicaPedido = statusProviderOfertaDinamicaPedido;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }


    public void setClienteConsumidorFinal(ClienteConsumidorFinal clienteConsumidorFinal)
    {
        this.clienteConsumidorFinal = clienteConsumidorFinal;
    }

    public void setCountCampanhasDisponiveis(int countCampanhasDisponiveis) {
        this.countCampanhasDisponiveis = countCampanhasDisponiveis;
    }

    public void setPossuiGruposFlexDisponiveis(boolean possuiGruposFlexDisponiveis) {
        this.possuiGruposFlexDisponiveis = possuiGruposFlexDisponiveis;
    }

    public void setPossuiCampanhasFlexDisponiveis(boolean possuiCampanhasFlexDisponiveis) {
        this.possuiCampanhasFlexDisponiveis = possuiCampanhasFlexDisponiveis;
    }

    public void setObrigaBrinde(boolean obrigaBrinde) {
        this.obrigaBrinde = obrigaBrinde;
    }

    public void setDadosEnviadosCancelamentoPinpad(HashMap<String, String> dadosEnviadosCancelamentoPinpad) {
        this.dadosEnviadosCancelamentoPinpad = dadosEnviadosCancelamentoPinpad;
    }

    public void setDadosEnviadosPagamentoPinpad(HashMap<String, String> dadosEnviadosPagamentoPinpad) {
        this.dadosEnviadosPagamentoPinpad = dadosEnviadosPagamentoPinpad;
    }

    public void setDadosRecebidosCancelamentoPinpad(HashMap<String, String> dadosRecebidosCancelamentoPinpad) {
        this.dadosRecebidosCancelamentoPinpad = dadosRecebidosCancelamentoPinpad;
    }

    public void setDadosRecebidosPagamentoPinpad(HashMap<String, String> dadosRecebidosPagamentoPinpad) {
        this.dadosRecebidosPagamentoPinpad = dadosRecebidosPagamentoPinpad;
    }

    public void setAplicacaoOferta(AplicacaoOferta aplicacaoOferta) {
        this.aplicacaoOferta = aplicacaoOferta;
    }

    public void setAutorizacaoDesc(boolean autorizacaoDesc) {
        this.autorizacaoDesc = autorizacaoDesc;
    }

    public void setBeneficioPromocional(BeneficioPromocional beneficioPromocional) {
        this.beneficioPromocional = beneficioPromocional;
    }

    public void setBloquearAposEnvio(boolean bloquearAposEnvio) {
        this.bloquearAposEnvio = bloquearAposEnvio;
    }

    public void setCancelledByPinPad(boolean cancelledByPinPad) {
        this.cancelledByPinPad = cancelledByPinPad;
    }

    public void setChaveNFe(String chaveNFe) {
        this.chaveNFe = chaveNFe;
    }

    public void setCliente(Cliente cliente) {
        this.cliente = cliente;
    }

    public void setClienteTV8(Cliente clienteTV8) {
        this.clienteTV8 = clienteTV8;
    }

    public void setCodigoDistribuicao(String codigoDistribuicao) {
        this.codigoDistribuicao = codigoDistribuicao;
    }

    public void setDadosBoleto(String dadosBoleto) {
        this.dadosBoleto = dadosBoleto;
    }

    public void setDadosDanfe(String dadosDanfe) {
        this.dadosDanfe = dadosDanfe;
    }

    public void setDadosExtraCritica(String dadosExtraCritica) {
        this.dadosExtraCritica = dadosExtraCritica;
    }

    public void setDadosExtraPagador(DadosExtraPagador dadosExtraPagador) {
        this.dadosExtraPagador = dadosExtraPagador;
    }

    public void setDadosImportacao(DadosImportacao dadosImportacao) {
        this.dadosImportacao = dadosImportacao;
    }

    public void setDescontoCabecalho(double descontoCabecalho) {
        this.descontoCabecalho = descontoCabecalho;
    }

    public void setEdicao(boolean edicao) {
        this.edicao = edicao;
    }

    public void setEdicaoOrcamento(boolean edicaoOrcamento) {
        this.edicaoOrcamento = edicaoOrcamento;
    }

    public void setEscalaCoresLucratividade(List<RangeEscalaCor> escalaCoresLucratividade) {
        this.escalaCoresLucratividade = escalaCoresLucratividade;
    }

    public void setExistePedidoMesmoDia(boolean existePedidoMesmoDia) {
        this.existePedidoMesmoDia = existePedidoMesmoDia;
    }

    public void setExpressions(HashMap<String, String> expressions) {
        this.expressions = expressions;
    }

    public void setFinalHorarioComercial1(Date finalHorarioComercial1) {
        this.finalHorarioComercial1 = finalHorarioComercial1;
    }

    public void setFinalHorarioComercial2(Date finalHorarioComercial2) {
        this.finalHorarioComercial2 = finalHorarioComercial2;
    }

    public void setGestaoInvestimentos(PedidoGestaoInvestimentos gestaoInvestimentos) {
        this.gestaoInvestimentos = gestaoInvestimentos;
    }

    public void setHasAuth(boolean hasAuth) {
        this.hasAuth = hasAuth;
    }

    public void setHasBonificacao(boolean hasBonificacao) {
        this.hasBonificacao = hasBonificacao;
    }

    public void setHasFaltaCorte(boolean hasFaltaCorte) {
        this.hasFaltaCorte = hasFaltaCorte;
    }

    public void setHomeCenter(boolean homeCenter) {
        this.homeCenter = homeCenter;
    }

    public void setInfoDinamicas(List<InfoDinamica> infoDinamicas) {
        this.infoDinamicas = infoDinamicas;
    }

    public void setInicioHorarioComercial1(Date inicioHorarioComercial1) {
        this.inicioHorarioComercial1 = inicioHorarioComercial1;
    }

    public void setInicioHorarioComercial2(Date inicioHorarioComercial2) {
        this.inicioHorarioComercial2 = inicioHorarioComercial2;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public void setIonIAEnabled(boolean ionIAEnabled) {
        this.ionIAEnabled = ionIAEnabled;
    }

    /**
     * Does not rebuild an already created temporary gift map. Reset it with
     * setListBrindesTempPedido(null) if it must follow the new list.
     */
    public void setListBrindesSalvoPedido(List<Brinde> listBrindesSalvoPedido) {
        this.listBrindesSalvoPedido = listBrindesSalvoPedido;
    }

    /**
     * Passing null makes the next getListBrindesTempPedido rebuild the map from the saved gift
     * list.
     */
    public void setListBrindesTempPedido(HashMap<Integer, Brinde> listBrindesTempPedido) {
        this.listBrindesTempPedido = listBrindesTempPedido;
    }

    public void setManifesto(ProntaEntregaManifesto manifesto) {
        this.manifesto = manifesto;
    }

    public void setMedicamentoData(PedidoMedicamentoData medicamentoData) {
        this.medicamentoData = medicamentoData;
    }

    public void setMotivoCancelamento(String motivoCancelamento) {
        this.motivoCancelamento = motivoCancelamento;
    }

    public void setMovimentacoesProntaEntrega(List<ProntaEntregaMovimentacao> movimentacoesProntaEntrega) {
        this.movimentacoesProntaEntrega = movimentacoesProntaEntrega;
    }

    public void setNextRetry(long nextRetry) {
        this.nextRetry = nextRetry;
    }

    public void setNumPedErpOriginal(Long numPedErpOriginal) {
        this.numPedErpOriginal = numPedErpOriginal;
    }

    public void setNumPedRcaOriginal(Long numPedRcaOriginal) {
        this.numPedRcaOriginal = numPedRcaOriginal;
    }

    public void setNumPedidoCliente(String numPedidoCliente) {
        this.numPedidoCliente = numPedidoCliente;
    }

    public void setNumeroCasasDecimaisAlterada(boolean numeroCasasDecimaisAlterada) {
        this.numeroCasasDecimaisAlterada = numeroCasasDecimaisAlterada;
    }

    public void setNumeroCasasDecimaisPedido(int numeroCasasDecimaisPedido) {
        this.numeroCasasDecimaisPedido = numeroCasasDecimaisPedido;
    }

    public void setObservacoes(PedidoObservacao observacoes) {
        this.observacoes = observacoes;
    }

    public void setOpcoesSalvar(PedidoManagerBase.TipoOrigem opcoesSalvar) {
        this.opcoesSalvar = opcoesSalvar;
    }

    /**
     * Setting PINPAD makes isPaidByPinPad true even without setPaidByPinPad.
     */
    public void setPagamentoServiceType(AcordoPagamentoModel.ServiceType pagamentoServiceType) {
        this.pagamentoServiceType = pagamentoServiceType;
    }

    public void setPaidByCreditCard(boolean paidByCreditCard) {
        this.paidByCreditCard = paidByCreditCard;
    }

    public void setPaidByDigitalWallet(boolean paidByDigitalWallet) {
        this.paidByDigitalWallet = paidByDigitalWallet;
    }

    public void setPaidByExternalProvider(boolean paidByExternalProvider) {
        this.paidByExternalProvider = paidByExternalProvider;
    }

    public void setPaidByPinPad(boolean paidByPinPad) {
        this.paidByPinPad = paidByPinPad;
    }

    public void setParceirosRestricoes(List<ParceiroRegras> parceirosRestricoes) {
        this.parceirosRestricoes = parceirosRestricoes;
    }

    public void setPedidoComplementar(boolean pedidoComplementar) {
        this.pedidoComplementar = pedidoComplementar;
    }

    public void setPedidoFlexivel(PedidoFlexivel pedidoFlexivel) {
        this.pedidoFlexivel = pedidoFlexivel;
    }

    /**
     * Passing null clears the cache, so the next isPermissaoObservacoes call recomputes the value
     * from configuration.
     */
    public void setPermissaoObservacoes(Boolean permissaoObservacoes) {
        this.permissaoObservacoes = permissaoObservacoes;
    }

    public void setPermiteAntecipacao(boolean permiteAntecipacao) {
        this.permiteAntecipacao = permiteAntecipacao;
    }

    public void setPesoTotalItensSemestoque(double pesoTotalItensSemestoque) {
        this.pesoTotalItensSemestoque = pesoTotalItensSemestoque;
    }

    public void setPoliticaIncentivo(PoliticaIncentivo politicaIncentivo) {
        this.politicaIncentivo = politicaIncentivo;
    }

    public void setPoliticasFaixaValor(HashMap<Integer, PoliticaDescontoFaixaValor> politicasFaixaValor) {
        this.politicasFaixaValor = politicasFaixaValor;
    }

    public void setPoliticasIncentivosDisponiveis(List<PoliticaIncentivo> politicasIncentivosDisponiveis) {
        this.politicasIncentivosDisponiveis = politicasIncentivosDisponiveis;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setProdutosCotas(boolean produtosCotas) {
        this.produtosCotas = produtosCotas;
    }

    public void setRazaoSocialClienteNF(String razaoSocialClienteNF) {
        this.razaoSocialClienteNF = razaoSocialClienteNF;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setSaveOptions(PedidoSaveOptions saveOptions) {
        this.saveOptions = saveOptions;
    }

    public void setSegmento(Segmento segmento) {
        this.segmento = segmento;
    }

    public void setSegmentoDisponiveis(List<Segmento> segmentoDisponiveis) {
        this.segmentoDisponiveis = segmentoDisponiveis;
    }

    public void setSolicitacaoPedidoHeader(SolicitacaoPedidoHeader solicitacaoPedidoHeader) {
        this.solicitacaoPedidoHeader = solicitacaoPedidoHeader;
    }

    public void setTotaisCampanhasFlex(HashMap<Integer, Double> totaisCampanhasFlex) {
        this.totaisCampanhasFlex = totaisCampanhasFlex;
    }

    /**
     * Synchronized on this instance, the same monitor getTransporte uses. Passing null makes the
     * next read create a new PedidoTransporte.
     */
    public synchronized void setTransporte(PedidoTransporte transporte) {
        this.transporte = transporte;
    }

    public void setUltimaCritica(Critica ultimaCritica) {
        this.ultimaCritica = ultimaCritica;
    }

    public void setUsaPlanoEticoGenerico(boolean usaPlanoEticoGenerico) {
        this.usaPlanoEticoGenerico = usaPlanoEticoGenerico;
    }

    /**
     * isUtilizaEmbalagemMaster may still return true when this is false, if the client forces
     * master packaging.
     */
    public void setUtilizaEmbalagemMaster(boolean utilizaEmbalagemMaster) {
        this.utilizaEmbalagemMaster = utilizaEmbalagemMaster;
    }

    public void setValorEntrada(double valorEntrada) {
        this.valorEntrada = valorEntrada;
    }

    public void setValorTotalItensSemEstoque(double valorTotalItensSemEstoque) {
        this.valorTotalItensSemEstoque = valorTotalItensSemEstoque;
    }

    /**
     * Overrides the default of true set at construction.
     */
    public void setVendaContaOrdem(boolean vendaContaOrdem) {
        this.vendaContaOrdem = vendaContaOrdem;
    }

    public void setVendaParaExportacaoIndireta(boolean vendaParaExportacaoIndireta) {
        this.vendaParaExportacaoIndireta = vendaParaExportacaoIndireta;
    }

    public void setVendedor(Vendedor vendedor) {
        this.vendedor = vendedor;
    }

    public void setVlFrete(double vlFrete) {
        this.vlFrete = vlFrete;
    }


}
