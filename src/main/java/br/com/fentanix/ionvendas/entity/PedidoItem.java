/*
 * Models one line of a sales order: the product, its packaging, quantities, prices at each pricing
 * stage, the commercial, fixed-price, offer and promotion policies applied, taxes, commissions and
 * stock. Most of this is plain fields that pricing code fills through the setters. Helper objects
 * and several policy lists are created on first read, so those getters return empty holders
 * instead of null. An item's identity is its product code, sequence and packaging code, which
 * equals, hashCode and both isSameItem overloads compare. getProperty and getMasks turn the state
 * into display values and coloured tags, reading the current order through PrintServiceProvider.
 */
package br.com.fentanix.ionvendas.entity;

import android.graphics.Color;
import android.text.TextUtils;

import br.com.fentanix.ionvendas.bll.ConfigurationBll;
import br.com.fentanix.ionvendas.bll.PedidoItemPricing;
import br.com.fentanix.ionvendas.entity.base.EntityBase;
import br.com.fentanix.ionvendas.entity.base.EntityProperty;
import br.com.fentanix.ionvendas.entity.base.EntityProtocol;
import br.com.fentanix.ionvendas.entity.base.MaskProtocol;
import br.com.fentanix.ionvendas.entity.ofertadinamica.OfertaDinamicaStatus;
import br.com.fentanix.ionvendas.entity.order.OrderAuthorizationDescItem;
import br.com.fentanix.ionvendas.alerta.Message;
import br.com.fentanix.ionvendas.service.PrintServiceProvider;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.settings.UiConfig;
import br.com.fentanix.ionvendas.util.CalcUtil;
import br.com.fentanix.ionvendas.util.HomeCenterUtils;
import br.com.fentanix.ionvendas.util.ObjectFallbacks;
import br.com.fentanix.ionvendas.util.PedidoPrecoUtils;
import br.com.fentanix.ionvendas.util.ViewUtil;
import br.com.fentanix.ionvendas.util.log.ErrorLogger;
import br.com.fentanix.ionvendas.webapi.models.documents.DocumentModel;
import br.com.fentanix.ionvendas.webapi.models.orders.OrderAuthorizationItem;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.ionutilities.NumberUtils2;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * getProtocolCode supplies the product code as the Integer key that EntityProtocol asks for, and
 * MaskProtocol is met by getMasks.
 */
public class PedidoItem extends EntityBase implements EntityProtocol<Integer>, MaskProtocol {
   /**
    * These property names are the keys getProperty switches on; any other name gets a property
    * with a null value.
    */
   public static final String  CLASSE            = "CLASSE";
   public static final String  CODEMBALAGEM      = "CODEMBALAGEM";
   public static final String  CODIGO_FABRICA    = "CODIGO_FABRICA";
   public static final String  CODPROD           = "CODPROD";
   public static final String  DESC              = "DESC";
   public static final String  DESCRICAO         = "DESCRICAO";
   public static final String  EMBALAGEM         = "EMBALAGEM";
   public static final String  ESTOQUE           = "ESTOQUE";
   public static final String  LUCRATIVIDADE     = "LUCRATIVIDADE";
   public static final String  MARCA             = "MARCA";
   public static final String  POLITICAS         = "POLITICAS";
   public static final String  PRECO_TAB         = "PRECO_TAB";
   public static final String  PRECO_TOTAL       = "PRECO_TOTAL";
   public static final String  PRECO_VEND        = "PRECO_VEND";
   public static final String  QUANTIDADE        = "QUANTIDADE";
   public static final String  UNIDADE           = "UNIDADE";

   /**
    * Created empty on first call to getAlertasProcessados, so a null here only means nothing has
    * been read yet.
    */
   private HashMap<Integer, Message> alertasProcessados;
   private boolean algumaFilialRetiraPossuiEstoque;
   /**
    * Built lazily by getApresentacao with the item's decimal places and kept until setApresentacao
    * replaces it, so a later change to numeroCasasDecimais does not reach an already built
    * presentation.
    */
   private PedidoItemApresentacao apresentacao;
   private boolean autorizacaoDesc;
   private AutorizacaoVenda autorizacaoVenda;
   private List<AutorizacaoVenda> autorizacoesVendaDisponiveis;
   private boolean bonificado;
   private ItemCampanha campanhaDesconto;
   private List<CampanhaBrinde> campanhasBrindeDisponiveis;
   private Integer codBrindePed;
   private int codPromo;
   private double comissao;
   private double comissaoInicial;
   private PedidoItemComissoes comissoes;
   private boolean contemItemRestrito;
   private ControleQuantidade controleQuantidade;
   private PedidoItemCustos custo;
   private double custoFinSemST; // Custo financeiro sem o valor de ST
   private double custoFinanceiro;
   private double custoReal;
   private Date dataEntrega;
   private boolean debitarCCSupervisorProduto;
   private boolean descontoAplicadoOferta;
   private double descontoPoliticaMatriz;
   private ProdutoEmbalagem embalagem;
   private boolean embalagemAlterada;
   private List<ProdutoEmbalagem> embalagensDisponiveis;
   private Estoque estoque;
   private EstoqueUltEnt estoqueUltEnt;
   private List<Estoque> estoquesCustosDisponiveis;
   private List<Estoque> estoquesDisponiveis;
   private double estoquesDisponivel;
   private List<EstoqueUltEnt> estoquesUltEntDispovenis;
   private double fatorEmbalagem;
   private double fatorEmbalagemPreco;
   private List<FilialRetiraProduto> filiaisRetiraDisponiveis;
   private Filial filialRetira;
   private String formulaLucratividade;
   private FormulaTabPreco formulaTabPreco;
   private Frete frete;
   private boolean ignorarDescontoPoliticaOfertaAplicadaAutomaticamente;
   private PedidoItemImpostos impostos;
   private boolean inseridoPedido;
   private boolean inseridoViaGrade;
   /**
    * Transient, so Java serialization leaves it out and it comes back null after deserialization.
    */
   private transient List<InfoDinamicaOutput> mensagensDinamicasOutput;
   private ModoAplicacaoPromocao modoAplicacaoPromocao;
   private String motivoTroca;
   private Double multiplo;
   private Integer numComissaoAplicada;
   private String numPedCliente;
   private boolean ofertaDinamica;
   private OfertaDinamicaStatus ofertaDinamicaStatus;
   private TiposOrigemAlteracao origemAlteracao;
   private double origemAlteracaoValor;
   private String pedidoItemId;
   private PedidoItemSugestao pedidoItemSugestao;
   private double percContaCorrente;
   private double percIncentivoBase;
   private double percLucratividade;
   private double percLucratividadeTabela;
   private double percOfertaDinamicaBase;
   private double percentualDescontoInformado;
   private double percentualDescontoInformadoManual; // Para considerar os % digitados manualmente
   /**
    * Boxed and transient: null means no percentage has been recorded, which differs from a
    * recorded 0.0.
    */
   private transient Double percentualDescontoUtilizado;
   private double percentualFlexMaxAcrescimo;
   private double percentualFlexMaxDesconto;
   private double pesoBrutoMaster;
   private double pesoPeca;
   private PoliticaAtacado politicaAtacado;
   /**
    * Derived state: defineCurrentPoliticaComercial sets it to the discount policy when one is set,
    * otherwise to the increase policy, each time either of those two setters runs.
    */
   private PoliticaComercial politicaComercial;
   private PoliticaComercial politicaComercialAcrescimo;
   private PoliticaComercial politicaComercialAcrescimoContaCorrenteRCA;
   private PoliticaComercial politicaComercialDesconto;
   private PoliticaComercial politicaComercialDescontoContaCorrenteRCA;
   private PoliticaFlexDetalhes politicaFlexDetalhes;
   private PoliticaComercial politicaIncentivo;
   private PoliticaPrecoFixo politicaPrecoFixo;
   private List<PoliticaComercial> politicasComunsDisponiveis;
   private List<PoliticaComercial> politicasDescontoAcrescimoDisponiveis;
   private List<PoliticaOferta> politicasOfertas;
   private List<PoliticaOferta> politicasOfertasDisponiveis;
   private List<PoliticaPrecoFixo> politicasPrecoFixoDisponiveis;
   private List<PoliticaComercial> politicasPrioritariaGeralDisponiveis;
   private List<PoliticaComercial> politicasPrioritariasDisponiveis;
   private boolean possuiPoliticaEstoquePromocional;
   private boolean possuiPoliticaPrecoFixo;
   private boolean possuiPoliticaPrecoFixoPorEmbalagem;
   private boolean possuiPoliticasDescontoQuantidade;
   private boolean possuiPoliticasFaixaValor;
   private boolean possuiaPoliticaBaseDebCredRca;
   private double precoAposDescontos;
   private Double precoAtacadoVarejo;
   /**
    * Read through getPrecoBase only while precoBaseCalculado is true; otherwise precoAposDescontos
    * stands in for it.
    */
   private Double precoBase;
   private boolean precoBaseCalculado;
   private double precoBaseContaCorrente;
   private boolean precoBasePossuiDesconto;
   private double precoBaseRestricaoAcrescimoPrecos;
   private double precoBaseRestricaoDescontoPrecos;
   private double precoIncentivoBase;
   private double precoOfertaDinamicaBase;
   private double precoOriginal;
   private boolean precoPreCalculadoComST;
   private double precoTabela;
   private double precoTabelaInformado;
   private double precoVenda;
   private Double precoVendaInformado;
   private Double precotabelaSemImpostos;
   private ProdutoCota produtoCota;
   private Promocao promocao;
   private List<Promocao> promocoesDisponiveis;
   private double quantidade;
   /**
    * Transient, so the previous quantity is not carried through Java serialization and starts at
    * 0.0 after it.
    */
   private transient double quantidadeAnterior;
   private double quantidadeCaixas;
   private double quantidadeInformada;
   private double quantidadePecas;
   private PedidoItemRecommendation recommendation;
   private OrderAuthorizationDescItem requisicaoAutorizacaoDesc;
   private List<OrderAuthorizationItem> requisicoesAutorizacao;
   private TabPreco tabPreco;
   private TipoPoliticaComercial tipoAcrescimoComercialAplicado;
   private PedidoItemComissao.TipoComissao tipoComissao;
   private TipoPoliticaComercial tipoDescontoComercialAplicado;
   // Atributo utilizado para controle de tipo de entrega para o segmento
   // HomeCenter
   private TipoEntrega tipoEntrega;
   private PedidoPrecoUtils.TipoSubstituicao tipoST;
   private TipoTroca tipoTroca;
   private Tributacao tributacao;
   private TributacaoCbs tributacaoCbs;
   private TributacaoIbs tributacaoIbs;
   private Tributacao tributacaoPvendaSemImposto;
   private boolean utilizaPrecoAtacado;
   private boolean utilizaSaldoOferta;
   private double valorAcrescimoPlanoPagamento;
   private double valorContaCorrente;
   private double valorLucratividade;
   private double valorLucratividadeTabela;
   private Double valorPrecoFixo;
   /**
    * Stays null until a suggestion is set; getQuantidadeSugeridaCalculada returns null in that
    * case instead of a number.
    */
   private Double quantidadeSugerida = null;
   /**
    * Transient list kept only through its getter and setter; getMasks builds its own list each
    * call and does not read this one.
    */
   private transient List<Mask> itemMasks = new ArrayList<>();
   /**
    * Filled by setFormulaLucratividade with the distinct variable names found in the formula, in
    * order of first appearance.
    */
   private transient List<String> formulaLucratividadeVariaveis = new ArrayList<>();
   private ArrayList<DocumentModel> fotosTrocaTV11 = new ArrayList<DocumentModel>();
   /**
    * Part of the item's identity, together with the product code and the packaging code, in
    * equals, hashCode and isSameItem.
    */
   private int                 sequencia;
   /**
    * Decimal places used for price rounding; values of 1 or less are treated as invalid by both
    * constructors and by getApresentacao.
    */
   private int                 numeroCasasDecimais;
   /**
    * Set once, either by the three-argument constructor or by setProduto, which refuses to replace
    * an existing product.
    */
   private Produto             produto;

   /**
    * The product must be non-null, because its code is read for the log messages when the decimal
    * places or the sequence look invalid. A sequence of 0 is logged but still accepted.
    */
   public PedidoItem(int numeroCasasDecimais, int sequencia, Produto produto) {
      this.produto = produto;
      this.sequencia = sequencia;
      this.numeroCasasDecimais = numeroCasasDecimais;
      // Geramos o UUID no momento da criacao do item
      setPedidoItemId(UUID.randomUUID().toString());

      // Only 2 or more decimal places are accepted as given. For example, 1 or 0 triggers the
      // database lookup below, while 2 is kept as passed.
      if(numeroCasasDecimais <= 1){
         String message = "CodProd: " + produto.getCodprod() + " - Valor no item: " + numeroCasasDecimais+ " - Valor na config: "+ GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_NUMERO_CASAS_DECIMAIS_VENDA);
         Integer numeroCasasDecimaisGlobal;
         // The ConfigurationBll is opened in try-with-resources, so it is closed even when the
         // lookup throws.
         try (ConfigurationBll configurationBll = new ConfigurationBll()) {
            numeroCasasDecimaisGlobal = configurationBll.getConfigValue(GlobalConfig.IONV_PED_NUMERO_CASAS_DECIMAIS_VENDA, "99");
            if (numeroCasasDecimaisGlobal == null) {
               ErrorLogger.logMessage("O nome da configura\u00e7\u00e3o ainda n\u00e3o estava dispon\u00edvel");
            }
            else {
               message += " - Valor no banco: " + numeroCasasDecimaisGlobal;
            }
         }
         // The configured value is read from three sources, GlobalConfig's main value, its
         // preferences and its map, and all of them are logged together, so a logged case shows
         // which source disagreed.
         String messagePreferences = message + " - Valor preferences: " + GlobalConfig.getInstance().getValueFromPreferences(GlobalConfig.IONV_PED_NUMERO_CASAS_DECIMAIS_VENDA);
         ErrorLogger.logMessage(messagePreferences + " - Valor hashmap: " + GlobalConfig.getInstance().getValueFromMap(GlobalConfig.IONV_PED_NUMERO_CASAS_DECIMAIS_VENDA));

         // The exception is created only to be logged with a stack trace; it is never thrown, so
         // construction goes on.
         ErrorLogger.logException(new Exception("Erro no arredondamento, numero de casa valor invalido."));
         // The corrected value, when the lookup returned one, replaces the one the caller passed.
         // Every later rounding and the lazily built presentation use this value.
         if (numeroCasasDecimaisGlobal != null) {
            this.numeroCasasDecimais = numeroCasasDecimaisGlobal;
         }
      }

      // Zero is logged as an invalid sequence, but the item keeps it. Two items with the same
      // product and packaging and a sequence of 0 therefore compare equal.
      if(sequencia == 0){
         ErrorLogger.logMessage("CodProd: " + produto.getCodprod() + " - sequencia: " + sequencia );
         ErrorLogger.logException(new Exception("Erro na sequencia, sequencia com valor invalido."));
      }
   }

   /**
    * A discount policy takes precedence: when both slots are set, the discount policy becomes the
    * current one; when both are null, the current policy becomes null.
    */
   private void defineCurrentPoliticaComercial() {
      politicaComercial = getPoliticaComercialDesconto() == null ? getPoliticaComercialAcrescimo() : getPoliticaComercialDesconto();
   }

   /**
    * Only these four lists are dropped. Their getters create fresh empty lists on the next read,
    * so callers see empty lists, not null, after clearing.
    */
   public void clearPoliticas() {
      politicasDescontoAcrescimoDisponiveis = null;
      politicasComunsDisponiveis = null;
      politicasPrioritariasDisponiveis = null;
      politicasPrioritariaGeralDisponiveis = null;
   }

   /**
    * Equal only to another PedidoItem with the same product code, sequence and packaging code;
    * prices, quantities and the generated id play no part.
    */
   @Override
   public boolean equals(Object obj) {
      if (this == obj) {
         return true;
      }

      if (!(obj instanceof PedidoItem)) {
         return false;
      }

      final PedidoItem compare = (PedidoItem) obj;

      return isSameItem(compare);
   }

   /**
    * Maps a variable name from a profitability expression to this item's current number. Several
    * cases dereference related objects (stock, table price, freight, tax data, formula fields)
    * that must already be set for the name to resolve.
    */
   public double geExpressiontFieldValue(String field) {
      try {
         switch (field) {
         case "custoFinanceiro":
            return getCustoFinanceiro();
         case "custoReal":
            return getEstoque().getCustoreal();
         case "percDesconto":
            return getPercentualDescontoInformado();
         case "percLucratividadeTabPreco":
            return ObjectFallbacks.defaultIfNull(getTabPreco().getPercLucratividade(), 0.0);
         case "precoVenda":
            return getPrecoVenda();
         case "precoTabela":
            return getPrecoTabela();
         case "codGrupoCli":
            // Reads the customer group from the order held by PrintServiceProvider, not from
            // anything stored on the item, and uses 0 when the group is null.
            return ObjectFallbacks.defaultIfNull(PrintServiceProvider.getInstance().getPedido().getCliente().getCodGrupoCli(), 0).intValue();
         case "frete":
            return getFrete().getValorFrete();
         case "precoVendaSemImpostos":
            return ObjectFallbacks.defaultIfNull(getImpostos().getPrecoVenda_SemImpostos(), 0.0);
         case "vlicms":
            return getImpostos().getValorICMS_PrecoVenda();
         case "vlSt":
            return getImpostos().getValorST_PrecoVenda();
         case "vlipi":
            return getImpostos().getValorIPI_PrecoVenda();
         case "percicmspf":
            return getTributacao().getPercicmspf();
         case "field1":
            return getFormulaTabPreco().getField1();
         case "field2":
            return getFormulaTabPreco().getField2();
         case "field3":
            return getFormulaTabPreco().getField3();
         case "field4":
            return getFormulaTabPreco().getField4();
         case "field5":
            return getFormulaTabPreco().getField5();
         case "field6":
            return getFormulaTabPreco().getField6();
         case "field7":
            return getFormulaTabPreco().getField7();
         case "field8":
            return getFormulaTabPreco().getField8();
         case "field9":
            return getFormulaTabPreco().getField9();
         // An unknown name throws here, but the catch below replaces this message with the "value
         // not located" one.
         default:
            String mensagem = "O campo \""+field+"\" n\u00e3o est\u00e1 disponivel para c\u00e1lculo da lucratividade. Favor entrar em contato com o setor de TI da empresa.";

            throw new IllegalArgumentException(mensagem);
         }
      } catch (Exception e) {
         throw new IllegalArgumentException("O valor do campo \""+field+"\" n\u00e3o foi localizado para o produto \""+getProduto().getCodprod()+"\". Favor entrar em contato com o setor de TI da empresa.");
      }
   }

   /**
    * Lazily creates the map so callers can add processed alerts without checking for null.
    */
   public HashMap<Integer, Message> getAlertasProcessados() {
      if (alertasProcessados == null) {
         alertasProcessados = new HashMap<>();
      }
      return alertasProcessados;
   }

   /**
    * Synchronized so that concurrent first calls build a single presentation object.
    */
   public synchronized PedidoItemApresentacao getApresentacao() {
      if (this.apresentacao == null) {
         int numerocasadecimais = this.numeroCasasDecimais;
         // A stored value of 1 or less is replaced only for this construction, using
         // GlobalConfig's value; the field itself is not changed.
         if(numerocasadecimais <= 1){
            String message = "Erro no arredondamento para Apresenta\u00e7\u00e3o, numero de casa valor invalido. Valor no item: "+numerocasadecimais +" Valor na config: "+ GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_NUMERO_CASAS_DECIMAIS_VENDA);
            ErrorLogger.logException(new Exception(message));
            ErrorLogger.logMessage(message);
            numerocasadecimais = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_NUMERO_CASAS_DECIMAIS_VENDA).intValue();
         }
         this.apresentacao = new PedidoItemApresentacao(numerocasadecimais);
      }

      return this.apresentacao;
   }

   public AutorizacaoVenda getAutorizacaoVenda() {
      return this.autorizacaoVenda;
   }

   public List<AutorizacaoVenda> getAutorizacoesVendaDisponiveis() {
      if (this.autorizacoesVendaDisponiveis == null) {
         this.autorizacoesVendaDisponiveis = new ArrayList<AutorizacaoVenda>();
      }

      return autorizacoesVendaDisponiveis;
   }

   public ItemCampanha getCampanhaDesconto() {
      return campanhaDesconto;
   }

   public List<CampanhaBrinde> getCampanhasBrindeDisponiveis() {
      return campanhasBrindeDisponiveis;
   }

   public Integer getCodBrindePed() {
      return codBrindePed;
   }

   public int getCodPromo() {
      return codPromo;
   }

   public double getComissao() {
      return comissao;
   }

   public double getComissaoInicial() {
      return comissaoInicial;
   }

   /**
    * Synchronized lazy creation, matching setComissoes, so readers on other threads get one shared
    * commission holder.
    */
   public synchronized PedidoItemComissoes getComissoes() {
      if (this.comissoes == null) {
         this.comissoes = new PedidoItemComissoes();
      }
      return comissoes;
   }

   /**
    * Builds the commission bands that apply to the item's commission type. The list is empty when
    * the type is null or matches no case.
    */
   public List<ComissaoProgressiva> getComissoesProgressivas() {
      List<ComissaoProgressiva> comissoesProgressivas = new ArrayList<>();
      if (getTipoComissao() != null) {
         switch (getTipoComissao()) {
         // The fixed-percentage types produce a single band whose internal, external and general
         // percentages are all the same commission value.
         case PRODUTO: {
            ComissaoProgressiva progressiva = new ComissaoProgressiva();
            progressiva.setPerccomint(getComissoes().getComissaoProduto());
            progressiva.setPerccomext(getComissoes().getComissaoProduto());
            progressiva.setPerccom(getComissoes().getComissaoProduto());
            comissoesProgressivas.add(progressiva);
            break;
         }
         case CLIENTE: {
            ComissaoProgressiva progressiva = new ComissaoProgressiva();
            progressiva.setPerccomint(getComissoes().getComissaoCliente());
            progressiva.setPerccomext(getComissoes().getComissaoCliente());
            progressiva.setPerccom(getComissoes().getComissaoCliente());
            comissoesProgressivas.add(progressiva);
            break;
         }
         case VENDEDOR: {
            ComissaoProgressiva progressiva = new ComissaoProgressiva();
            progressiva.setPerccomint(getComissoes().getComissaoVendedor());
            progressiva.setPerccomext(getComissoes().getComissaoVendedor());
            progressiva.setPerccom(getComissoes().getComissaoVendedor());
            comissoesProgressivas.add(progressiva);
            break;
         }
         case LINHA_DE_PRODUTO: {
            ComissaoProgressiva progressiva = new ComissaoProgressiva();
            progressiva.setPerccomint(getComissoes().getComissaoLinhaProduto());
            progressiva.setPerccomext(getComissoes().getComissaoLinhaProduto());
            progressiva.setPerccom(getComissoes().getComissaoLinhaProduto());
            comissoesProgressivas.add(progressiva);
            break;
         }
         // The range-based types return the band lists held by the commission holder, and the loop
         // below then sets price fields on those entries.
         case FAIXA_DESCONTO_LUCRATIVIDADE:
            comissoesProgressivas = getComissoes().getComissoesFaixaDesc();
            break;
         case FAIXA_DESCONTO_VENDEDOR:
            comissoesProgressivas = getComissoes().getComissoesVendedor();
            break;
         case FAIXA_DESCONTO_PLPAG:
            comissoesProgressivas = getComissoes().getComissoesPlpag();
            break;
         case FAIXA_DESCONTO_REGIAO:
            comissoesProgressivas = getComissoes().getComissoesRegiao();
            break;
         case FAIXA_LINHA_DE_PRODUTO:
            comissoesProgressivas = getComissoes().getComissoesVendedor();
            break;
         case TABELA_DE_VENDA:
            comissoesProgressivas = getComissoes().getComissoesVendedor();
            break;
         default:
            break;
         }
      }

      // Converte as faixas percentuais de desconto em faixas de preco sobre o preco de tabela
      for (ComissaoProgressiva progressiva : comissoesProgressivas) {
         // A band whose start and end percentages are both zero gets no prices, so its price
         // fields keep whatever values they held before.
         if (progressiva.getPercini() == 0.0 && progressiva.getPercfim() == 0.0) {
            continue;
         }
         // Percentages are fractions of the table price. For example, table price 100 with percini
         // 0.05 and percfim 0.10: percIniPositivo is true, precoInicial = 0.90*100 = 90 and
         // precoFinal = 0.95*100 = 95.
         boolean percIniPositivo = progressiva.getPercini() > 0.0;
         progressiva.setPrecoInicial(CalcUtil.roundDefault((1.0 - (percIniPositivo ? progressiva.getPercfim() : progressiva.getPercini())) * getPrecoTabela()));
         progressiva.setPrecoFinal(CalcUtil.roundDefault((1.0 - (percIniPositivo ? progressiva.getPercini() : progressiva.getPercfim())) * getPrecoTabela()));
         // The reference is the price nearer the deeper end of the band. In the example above it
         // is 90, so difPrecoTabela = |100 - 90| = 10. With percini -0.10 and percfim 0, the
         // prices are 110 and 100, the reference is 100 and the difference is 0.
         double precoReferencia = percIniPositivo ? progressiva.getPrecoInicial() : progressiva.getPrecoFinal();
         progressiva.setDifPrecoTabela(CalcUtil.roundDefault(Math.abs(getPrecoTabela() - precoReferencia)));
      }
      return comissoesProgressivas;
   }

   public ControleQuantidade getControleQuantidade() {
      return controleQuantidade;
   }

   /**
    * Created on first read, so cost fields can be set without checking for null.
    */
   public PedidoItemCustos getCusto() {
      if (custo == null) {
         custo = new PedidoItemCustos();
      }
      return custo;
   }

   public double getCustoFinSemST() {
      return custoFinSemST;
   }

   public double getCustoFinanceiro() {
      return custoFinanceiro;
   }

   public double getCustoReal() {
      return custoReal;
   }

   public Date getDataEntrega() {
      return this.dataEntrega;
   }

   public double getDescontoPoliticaMatriz() {
      return descontoPoliticaMatriz;
   }

   public ProdutoEmbalagem getEmbalagem() {
      return this.embalagem;
   }

   public List<ProdutoEmbalagem> getEmbalagensDisponiveis() {
      if (this.embalagensDisponiveis == null) {
         this.embalagensDisponiveis = new ArrayList<>();
      }
      return embalagensDisponiveis;
   }

   public Estoque getEstoque() {
      return estoque;
   }

   public EstoqueUltEnt getEstoqueUltEnt() {
      return this.estoqueUltEnt;
   }

   public List<Estoque> getEstoquesCustosDisponiveis() {
      return estoquesCustosDisponiveis;
   }

   public List<Estoque> getEstoquesDisponiveis() {
      return this.estoquesDisponiveis;
   }

   public double getEstoquesDisponivel() {
      return this.estoquesDisponivel;
   }

   public List<EstoqueUltEnt> getEstoquesUltEntDispovenis() {
      if (this.estoquesUltEntDispovenis == null) {
         this.estoquesUltEntDispovenis = new ArrayList<>();
      }

      return this.estoquesUltEntDispovenis;
   }

   public double getFatorEmbalagem() {
      return fatorEmbalagem;
   }

   public double getFatorEmbalagemPreco() {
      return fatorEmbalagemPreco;
   }

   public List<FilialRetiraProduto> getFiliaisRetiraDisponiveis() {
      return filiaisRetiraDisponiveis;
   }

   public Filial getFilialRetira() {
      return filialRetira;
   }

   /**
    * A null formula reads as an empty string, so callers can call string methods on the result
    * directly.
    */
   public String getFormulaLucratividade() {
      return ObjectFallbacks.defaultIfNull(formulaLucratividade, "");
   }

   public List<String> getFormulaLucratividadeVariaveis() {
      return formulaLucratividadeVariaveis;
   }

   public FormulaTabPreco getFormulaTabPreco() {
      return formulaTabPreco;
   }

   public ArrayList<DocumentModel> getFotosTrocaTV11() {
      return fotosTrocaTV11;
   }

   public Frete getFrete() {
      return frete;
   }

   /**
    * Synchronized lazy creation of the tax holder; setImpostos shares the same lock.
    */
   public synchronized PedidoItemImpostos getImpostos()
   {
      if(impostos == null)
         this.impostos = new PedidoItemImpostos();

      return impostos;
   }

   public List<Mask> getItemMasks() {
      return itemMasks;
   }

   /**
    * Tags are added in a fixed order: bonus, special negotiation, dynamic offer, delivery type,
    * current-account movement, then profitability. Each call builds a new list.
    */
   @Override
   public List<Mask> getMasks() {
      List<Mask> masks = new ArrayList<>();
      // The current order may be null. The current-account and profitability tags need it, while
      // the earlier tags depend only on the item.
      Pedido pedido = PrintServiceProvider.getInstance().getPedido();

      if (isBonificado())
         masks.add(ItemMask.BONIFICADO.toMask());

      if(isAutorizacaoDesc()) {
         masks.add(PedidoItem.ItemMask.NEGOCIACAO_ESPECIAL.toMask());
      }

      if(isOfertaDinamica()) {
        masks.add(PedidoItem.ItemMask.OFERTA_DINAMICA.toMask());
      }

      // The delivery-type tag is shown only in the home-center segment and only when a delivery
      // type is set. Its label is the enum constant name and its text is the type's description.
      if (HomeCenterUtils.isHomeCenterEnabled() && getTipoEntrega() != null) {
         // Used for delivery types that none of the cases below lists.
         String color = "#0000FF";

         switch (getTipoEntrega()) {
         case RETIRA_IMEDIATA:
            color = "#69F542";
            break;
         case RETIRA_POSTERIOR:
            color = "#4257f5";
            break;
         case ENTREGA:
            color = "#F5EF42";
            break;
         case ENCOMENDA:
            color = "#DC143C";
            break;
         }

         masks.add(PedidoItem.ItemMask.TIPO_ENTREGA.toMask(getTipoEntrega()
                 .toString(), color, getTipoEntrega().getDescricao()));
      }

      if(pedido != null && pedido.getConfiguracoes().IONV_PED_EXIBE_MASKS_CC.getValue()) {
            // Conta Corrente
            double valorDebCred = getPrecoBaseContaCorrente() - getPrecoVenda();
            // The difference is the current-account base price minus the sale price. For example,
            // base 10 and sale 9 gives 1, a red "debiting" tag; a sale of 11 gives -1, a green
            // "crediting" tag; equal prices add no tag.
            if (valorDebCred != 0) {
                String valorDebitoCreditoColor = valorDebCred > 0 ? "#D32F2F" : "#2E7D32";
                String valorDebitoCreditoText = valorDebCred > 0 ? "Debitando Conta Corrente" : "Creditando Conta Corrente";
                masks.add(ItemMask.MOVIMENTA_CC.toMask(
                        valorDebitoCreditoColor,
                        valorDebitoCreditoText
                ));
            }
      }

      // Without an order or a non-empty colour scale, the profitability tag is skipped and the
      // tags gathered so far are returned.
      if (pedido == null || pedido.getEscalaCoresLucratividade() == null || pedido.getEscalaCoresLucratividade().isEmpty()) {
         return masks;
      }

      // The first range whose bounds include the presentation profitability wins, and both ends
      // are inclusive. For example, ranges 0–10 and 10–20 give 10% the first range's colour.
      int color = 0;
      for (RangeEscalaCor intervalo : pedido.getEscalaCoresLucratividade()) {
         if (intervalo.getValorInicial() <= this.getApresentacao().getPercentualLucratividade() && this.getApresentacao().getPercentualLucratividade() <= intervalo.getValorFinal()) {
            color  = Color.parseColor(intervalo.getCor());
            break;
         }
      }

      // A colour of 0 here means no range matched, so no profitability tag is added.
      if(color != 0) {
         masks.add(ItemMask.LUCRATIVIDADE.toMask(ViewUtil.toHexColor(color)));
      }

      return masks;
   }

   public List<InfoDinamicaOutput> getMensagensDinamicasOutput() {
      return mensagensDinamicasOutput;
   }

   /**
    * An unset mode reads as AUTOMATICA; only an explicit setter call changes it.
    */
   public ModoAplicacaoPromocao getModoAplicacaoPromocao() {
      return this.modoAplicacaoPromocao == null ? ModoAplicacaoPromocao.AUTOMATICA : this.modoAplicacaoPromocao;
   }

   public String getMotivoTroca() {
      return motivoTroca;
   }

   public Double getMultiplo() {
      return multiplo;
   }

   public Integer getNumComissaoAplicada() {
      return numComissaoAplicada;
   }

   public String getNumPedCliente() {
      return numPedCliente;
   }

   /**
    * The three-argument constructor may already have replaced the passed value with the database
    * value. The setter below does not replace it.
    */
   public int getNumeroCasasDecimais(){
      return numeroCasasDecimais;
   }

   /**
    * Created on first read, so callers can read and update the offer status without checking for
    * null.
    */
   public OfertaDinamicaStatus getOfertaDinamicaStatus() {
      if (this.ofertaDinamicaStatus == null) {
         this.ofertaDinamicaStatus = new OfertaDinamicaStatus();
      }
      return ofertaDinamicaStatus;
   }

   public TiposOrigemAlteracao getOrigemAlteracao(){
      return origemAlteracao;
   }

   public double getOrigemAlteracaoValor() {
      return origemAlteracaoValor;
   }

   public String getPedidoItemId() {
      return pedidoItemId;
   }

   public PedidoItemSugestao getPedidoItemSugestao() {
      if (pedidoItemSugestao == null) {
         pedidoItemSugestao = new PedidoItemSugestao();
      }
      return pedidoItemSugestao;
   }

   public double getPercContaCorrente() {
      return percContaCorrente;
   }

   /**
    * The product's tax parameter value is preferred, and the item's Tributacao value is the
    * fallback. Both the product and the Tributacao must be set for the call to work.
    */
   public Double getPercDescCofins() {
      return ObjectFallbacks.defaultIfNull(getProduto().getParamTrib().getPercDescCofins(), getTributacao().getPercdesccofins());
   }

   public Double getPercDescPIS() {
      return ObjectFallbacks.defaultIfNull(getProduto().getParamTrib().getPercDescPIS(), getTributacao().getPercdescpis());
   }

   public double getPercIncentivoBase() {
      return percIncentivoBase;
   }

   public double getPercLucratividade() {
      return percLucratividade;
   }

   /**
    * With the cost-of-goods display option on, the complement is shown instead. For example, 30%
    * profitability is shown as 70.
    */
   public Double getPercLucratividadeApresentacao() {
      return UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_EXIBIR_CMV_POR_LUCRATIVIDADE) ? 100.0 - getPercLucratividade() : getPercLucratividade();
   }

   public double getPercLucratividadeTabela() {
      return percLucratividadeTabela;
   }

   public double getPercOfertaDinamicaBase() {
      return percOfertaDinamicaBase;
   }

   public double getPercentualDescontoInformado() {
      return percentualDescontoInformado;
   }

   public double getPercentualDescontoInformadoManual() {
      return percentualDescontoInformadoManual;
   }

   public Double getPercentualDescontoUtilizado() {
      return percentualDescontoUtilizado;
   }

   public double getPercentualFlexMaxAcrescimo() {
      return percentualFlexMaxAcrescimo;
   }

   public double getPercentualFlexMaxDesconto() {
      return percentualFlexMaxDesconto;
   }

   public double getPesoBrutoMaster() {
      return pesoBrutoMaster;
   }

   public double getPesoPeca() {
      return pesoPeca;
   }

   public PoliticaAtacado getPoliticaAtacado() {
      return politicaAtacado;
   }

   public PoliticaComercial getPoliticaComercial() {
      return politicaComercial;
   }

   public PoliticaComercial getPoliticaComercialAcrescimo() {
      return politicaComercialAcrescimo;
   }

   public PoliticaComercial getPoliticaComercialAcrescimoContaCorrenteRCA() {
      return politicaComercialAcrescimoContaCorrenteRCA;
   }

   /**
    * Returns the discount current-account policy when one is set, otherwise the increase one,
    * mirroring how defineCurrentPoliticaComercial chooses.
    */
   public PoliticaComercial getPoliticaComercialContaCorrenteRCA() {
      return getPoliticaComercialDescontoContaCorrenteRCA() == null ? getPoliticaComercialAcrescimoContaCorrenteRCA()
              : getPoliticaComercialDescontoContaCorrenteRCA();
   }

   public PoliticaComercial getPoliticaComercialDesconto() {
      return politicaComercialDesconto;
   }

   public PoliticaComercial getPoliticaComercialDescontoContaCorrenteRCA() {
      return politicaComercialDescontoContaCorrenteRCA;
   }

   public PoliticaFlexDetalhes getPoliticaFlexDetalhes() {
      return politicaFlexDetalhes;
   }

   public PoliticaComercial getPoliticaIncentivo() {
      return politicaIncentivo;
   }

   public PoliticaPrecoFixo getPoliticaPrecoFixo() {
      return politicaPrecoFixo;
   }

   public List<PoliticaComercial> getPoliticasComunsDisponiveis() {
      if (politicasComunsDisponiveis == null) {
         politicasComunsDisponiveis = new ArrayList<PoliticaComercial>();
      }

      return politicasComunsDisponiveis;
   }

   public List<PoliticaComercial> getPoliticasDescontoAcrescimoDisponiveis() {
      if (politicasDescontoAcrescimoDisponiveis == null) {
         politicasDescontoAcrescimoDisponiveis = new ArrayList<>();
      }
      return politicasDescontoAcrescimoDisponiveis;
   }

   /**
    * Gathers every policy offered for the item into a new list each call: discount and increase
    * policies, then fixed price, gift campaigns and offers.
    */
   public List<Politica> getPoliticasDisponiveis() {
      List<Politica> polizes = new ArrayList<>();
      if (getPoliticasDescontoAcrescimoDisponiveis() != null) {
         Pedido pedido = PrintServiceProvider.getInstance()
                 .getPedido();
         // When there is an order and it is set to hide increases, only policies with percDesc of
         // 0 or more are kept. For example, -5 is dropped and 0 is kept. Without an order, every
         // policy is kept.
         if(pedido != null && !pedido.getConfiguracoes().IONV_PED_EXIBE_ACRESCIMO_COMERCIAL.getValue()) {
            for(PoliticaComercial politica:getPoliticasDescontoAcrescimoDisponiveis()) {
               if(politica.getPercDesc() >= 0.0) {
                  polizes.add(politica);
               }
            }
         }else {
            polizes.addAll(getPoliticasDescontoAcrescimoDisponiveis());
         }
      }

      // Fixed-price and gift lists may be null (the gift list has no lazy creation), hence the
      // checks before adding them.
      if (getPoliticasPrecoFixoDisponiveis() != null)
         polizes.addAll(getPoliticasPrecoFixoDisponiveis());

      if (getCampanhasBrindeDisponiveis() != null)
         polizes.addAll(getCampanhasBrindeDisponiveis());

      if (getPoliticasOfertasDisponiveis() != null)
         polizes.addAll(getPoliticasOfertasDisponiveis());

      return polizes;
   }

   /**
    * Adds the wholesale policy to the fresh list, so the item's own policy lists are not changed.
    */
   public List<Politica> getPoliticasExibicao() {
      final List<Politica> disponiveis = getPoliticasDisponiveis();

      if (getPoliticaAtacado() != null)
         disponiveis.add(getPoliticaAtacado());

      return disponiveis;
   }

   public List<PoliticaOferta> getPoliticasOfertas() {
      if(politicasOfertas == null) {
         politicasOfertas = new ArrayList<>();
      }

      return politicasOfertas;
   }

   public List<PoliticaOferta> getPoliticasOfertasDisponiveis() {
      return politicasOfertasDisponiveis;
   }

   public List<PoliticaPrecoFixo> getPoliticasPrecoFixoDisponiveis() {
      if (politicasPrecoFixoDisponiveis == null) {
         politicasPrecoFixoDisponiveis = new ArrayList<PoliticaPrecoFixo>();
      }

      return politicasPrecoFixoDisponiveis;
   }

   public List<PoliticaComercial> getPoliticasPrioritariaGeralDisponiveis() {
      if (politicasPrioritariaGeralDisponiveis == null) {
         politicasPrioritariaGeralDisponiveis = new ArrayList<PoliticaComercial>();
      }

      return politicasPrioritariaGeralDisponiveis;
   }

   public List<PoliticaComercial> getPoliticasPrioritariasDisponiveis() {
      if (politicasPrioritariasDisponiveis == null) {
         politicasPrioritariasDisponiveis = new ArrayList<PoliticaComercial>();
      }

      return politicasPrioritariasDisponiveis;
   }

   public double getPrecoAposDescontos() {
      return precoAposDescontos;
   }

   public Double getPrecoAtacadoVarejo() {
      return precoAtacadoVarejo;
   }

   /**
    * Returns precoAposDescontos, boxed, until setPrecoBase stores a non-null value. If the flag is
    * forced true with setPrecoBaseCalculado while precoBase is still null, the result is null.
    */
   public Double getPrecoBase() {
      if(precoBaseCalculado) {
         return this.precoBase;
      }
      return precoAposDescontos;
   }

   public double getPrecoBaseContaCorrente() {
      return precoBaseContaCorrente;
   }

   public double getPrecoBaseRestricaoAcrescimoPrecos() {
      return precoBaseRestricaoAcrescimoPrecos;
   }

   public double getPrecoBaseRestricaoDescontoPrecos() {
      return precoBaseRestricaoDescontoPrecos;
   }

   /**
    * The order must be non-null, because its commission mode decides which price commission is
    * paid on.
    */
   public double getPrecoComissao(Pedido pedido, boolean aplicarFator, Double fator) {
      // Modo de comissao: "D" sem impostos e sem ICMS, "S" sem impostos, demais pelo preco de venda
      String modoComissao = pedido.getConfiguracoes().IONV_PED_MODO_COMISSAO_RCA.getValue();
      double precoVenda;
      switch (modoComissao) {
      case "D":
         precoVenda = getImpostos().getPrecoVenda_SemImpostos() - getImpostos().getValorICMS();
         break;
      case "S":
         precoVenda = getImpostos().getPrecoVenda_SemImpostos();
         break;
      default:
         precoVenda = getPrecoVenda();
         break;
      }
      // The price is divided by the factor only when aplicarFator is set and the factor is neither
      // null nor zero. For example, 80 without taxes minus 10 ICMS in mode D gives 70, and a
      // factor of 2 then gives 35.
      return aplicarFator && !NumberUtils2.isNullOrZero(fator) ? precoVenda / fator.doubleValue() : precoVenda;
   }

   public double getPrecoIncentivoBase() {
      return precoIncentivoBase;
   }

   public double getPrecoOfertaDinamicaBase() {
      return precoOfertaDinamicaBase;
   }

   public double getPrecoOriginal() {
      return precoOriginal;
   }

   public double getPrecoTabela() {
      return this.precoTabela;
   }

   public double getPrecoTabelaInformado() {
      return this.precoTabelaInformado;
   }

   public double getPrecoVenda() {
      return this.precoVenda;
   }

   public Double getPrecoVendaInformado() {
      return this.precoVendaInformado;
   }

   public Double getPrecotabelaSemImpostos(){
      return this.precotabelaSemImpostos;
   }

   public Produto getProduto() {
      return produto;
   }

   public ProdutoCota getProdutoCota()
   {
      return produtoCota;
   }

   /**
    * Returns null when the product has no commercial parameters. Any code other than Y, N or M
    * maps to SIM.
    */
   public AceitaVendaFracao getProdutoVendeFracao() {
      ProdutoParamComl paramComl = getProduto().getParamComl();
      if (paramComl != null) {
         return AceitaVendaFracao.getValue(paramComl.getAceitavendafracao().getValue());
      }
      return null;
   }

   public Promocao getPromocao() {
      return promocao;
   }

   public List<Promocao> getPromocoesDisponiveis() {
      if(promocoesDisponiveis == null) {
         promocoesDisponiveis = new ArrayList<>();
      }
      return promocoesDisponiveis;
   }

   /**
    * Supplies one named display value for the item grid, with red or green highlighting and number
    * formats chosen from UI configuration.
    */
   @Override
   public EntityProperty getProperty(String propertyName) {
      String semValor = "---";
      switch (propertyName) {
      case CODPROD: {
         EntityProperty property = new EntityProperty<>(propertyName, Integer.valueOf(getProduto().getCodprod()));
         // With either stock option on, the code is marked red when presentation stock is 0 or
         // below, for example 0 or -2 but not 0.5.
         if (UiConfig.getInstance().getValue(UiConfig.IONV_PED_EXIBIR_ESTOQUE_PRODUTO)
                 || UiConfig.getInstance().getValue(UiConfig.IONV_PED_DESTACAR_PRODUTO_SEM_ESTOQUE)) {
            property.setMarkRed(getApresentacao().getEstoque() <= 0.0);
         }
         return property;
      }
      case DESCRICAO: {
         EntityProperty property = new EntityProperty<>(propertyName, getProduto().getDescricao());
         if (UiConfig.getInstance().getValue(UiConfig.IONV_PED_EXIBIR_ESTOQUE_PRODUTO)
                 || UiConfig.getInstance().getValue(UiConfig.IONV_PED_DESTACAR_PRODUTO_SEM_ESTOQUE)) {
            property.setMarkRed(getApresentacao().getEstoque() <= 0.0);
         }
         return property;
      }
      case CODEMBALAGEM:
         return new EntityProperty<>(propertyName, getEmbalagem().getCodembalagem());
      case UNIDADE:
         return new EntityProperty<>(propertyName, getEmbalagem().getUnidade());
      case PRECO_TAB: {
         EntityProperty property = new EntityProperty<>(propertyName, Double.valueOf(getApresentacao().getPrecoTabela()));
         // The ERP decimal-places option switches the price to the Decimal format; otherwise the
         // property's default format applies.
         if (UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_INFO_CASAS_DECIMAIS_APRESENTACAO_ERP)) {
            property.setCustomFormat(TextFormatter.FormatType.Decimal);
         }
         return property;
      }
      case PRECO_VEND: {
         EntityProperty property = new EntityProperty<>(propertyName, Double.valueOf(getApresentacao().getPrecoVenda()));
         if (UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_INFO_CASAS_DECIMAIS_APRESENTACAO_ERP)) {
            property.setCustomFormat(TextFormatter.FormatType.Decimal);
         }
         return property;
      }
      // The line total uses the configured item-total decimal places and rounding mode, not the
      // item's own numeroCasasDecimais.
      case PRECO_TOTAL: {
         int casasDecimais = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_NUMERO_CASAS_DECIMAIS_TOTALIZAR_ITEM).intValue();
         int modoArredondamento = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_MODO_ARRENDODAMENTO_TOTALIZAR_PEDIDO).intValue();
         double precoTotalApresentacaoPedido = getApresentacao().getPrecoTotalApresentacaoPedido(casasDecimais, modoArredondamento);
         EntityProperty property = new EntityProperty<>(propertyName, Double.valueOf(precoTotalApresentacaoPedido));
         if (UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_INFO_CASAS_DECIMAIS_APRESENTACAO_ERP)) {
            property.setCustomFormat(TextFormatter.FormatType.Decimal);
         }
         return property;
      }
      // A positive percentage is a discount and is marked red; a negative one is an increase and
      // is marked green; zero gets neither mark.
      case DESC: {
         EntityProperty property = new EntityProperty<>(propertyName, Double.valueOf(getApresentacao().getPercentualDesconto()));
         property.setMarkRed(getApresentacao().getPercentualDesconto() > 0.0);
         property.setMarkGreen(getApresentacao().getPercentualDesconto() < 0.0);
         return property;
      }
      // In packaging mode the quantity is shown as a count of packages. Otherwise the unit
      // quantity is shown.
      case QUANTIDADE: {
         int casasDecimaisEstoque = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_NUMERO_CASAS_DECIMAIS_ESTOQUE).intValue();
         EntityProperty property;
         if (UiConfig.getInstance().getValue(UiConfig.IONV_PEDIDO_ITENS_EXIBIR_QTD_PELA_EMBALAGEM)) {
            // The unit count comes from ObjectFallbacks.firstNonZero with 1.0 as its first
            // argument. For example, 24 units with qtunit 12 shows 2, and 25 shows
            // Math.round(2.083) = 2.
            double qtunit = ObjectFallbacks.firstNonZero(1.0, new Double[]{getEmbalagem().getQtunit()});
            property = new EntityProperty<>(propertyName, Double.valueOf(Math.round(getApresentacao().getQuantidade() / qtunit)));
         } else {
            property = new EntityProperty<>(propertyName, Double.valueOf(getApresentacao().getQuantidade()));
         }
         // With 0 configured stock decimal places, the quantity is shown as an integer.
         if (casasDecimaisEstoque <= 0) {
            property.setCustomFormat(TextFormatter.FormatType.Integer);
         }
         return property;
      }
      // Stock is hidden behind "---" unless the global option is on or the product's own flag is
      // "Y". An empty flag counts as "N".
      case ESTOQUE: {
         if (!UiConfig.getInstance().getValue(UiConfig.IONV_PED_EXIBIR_ESTOQUE_PRODUTO)
                 && !ObjectFallbacks.defaultIfEmpty(getProduto().getApresentacao().getExibirEstoque(), "N").equals("Y")) {
            return new EntityProperty<>(propertyName, "---", TextFormatter.FormatType.NormalText);
         }
         int casasDecimaisEstoque = GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_NUMERO_CASAS_DECIMAIS_ESTOQUE).intValue();
         EntityProperty property = new EntityProperty<>(propertyName, Double.valueOf(getApresentacao().getEstoque()));
         if (casasDecimaisEstoque <= 0) {
            property.setCustomFormat(TextFormatter.FormatType.Integer);
         }
         property.setMarkRed(getApresentacao().getEstoque() <= 0.0);
         return property;
      }
      case EMBALAGEM:
         return new EntityProperty<>(propertyName, getEmbalagem().getEmbalagem());
      // A missing brand object or an empty brand name both show "---".
      case MARCA:
         return new EntityProperty<>(propertyName,
                 getProduto().getMarca() != null && !TextUtils.isEmpty(getProduto().getMarca().getMarca())
                 ? getProduto().getMarca().getMarca() : semValor);
      // Returns a fixed 0 for this property.
      case POLITICAS:
         return new EntityProperty<>(propertyName, Integer.valueOf(0));
      case CODIGO_FABRICA:
         return new EntityProperty<>(propertyName, getProduto().getDadosAdicionais().getCodFabrica());
      case CLASSE:
         return new EntityProperty<>(propertyName, getProduto().getParamComl().getClasse());
      // The percentage is marked red below zero and green above zero, and is shown in percent
      // format.
      case LUCRATIVIDADE: {
         EntityProperty property = new EntityProperty<>(propertyName, getApresentacao().getPercentualLucratividade());
         property.setMarkRed(getApresentacao().getPercentualLucratividade() < 0.0);
         property.setMarkGreen(getApresentacao().getPercentualLucratividade().doubleValue() > 0.0);
         property.setCustomFormat(TextFormatter.FormatType.Percent);
         return property;
      }
      // An unrecognised property name yields a property with a null value instead of an exception.
      default:
         return new EntityProperty<>(propertyName, null);
      }
   }

   public double getQuantidade() {
      return quantidade;
   }

   public double getQuantidadeAnterior() {
      return quantidadeAnterior;
   }

   public double getQuantidadeCaixas() {
      return quantidadeCaixas;
   }

   public double getQuantidadeInformada() {
      return quantidadeInformada;
   }

   public double getQuantidadePecas() {
      return quantidadePecas;
   }

   public Double getQuantidadeSugerida() {
      return this.quantidadeSugerida;
   }

   /**
    * @return A quantidade sugerida j\u00e1 dividida pelo fator de embalagem
    */
   public Double getQuantidadeSugeridaCalculada() {
      if (quantidadeSugerida == null) {
         return null;
      }

      final double fatorEmbalagem = getFatorEmbalagem();

      // A factor of 0 or below is treated as 1. For example, 24 suggested with factor 12 gives
      // 2.0, and with factor 0 gives 24.0.
      return this.quantidadeSugerida / (fatorEmbalagem <= 0 ? 1 : fatorEmbalagem);
   }

   public PedidoItemRecommendation getRecommendation(){
      return recommendation;
   }

   public OrderAuthorizationDescItem getRequisicaoAutorizacaoDesc() {
      return requisicaoAutorizacaoDesc;
   }

   public List<OrderAuthorizationItem> getRequisicoesAutorizacao() {
      if (requisicoesAutorizacao == null) {
         requisicoesAutorizacao = new ArrayList<>();
      }
      return requisicoesAutorizacao;
   }

   public int getSequencia(){
      return sequencia;
   }

   public TabPreco getTabPreco() {
      return tabPreco;
   }

   public TipoPoliticaComercial getTipoAcrescimoComercialAplicado() {
      return this.tipoAcrescimoComercialAplicado;
   }

   public PedidoItemComissao.TipoComissao getTipoComissao() {
      return tipoComissao;
   }

   public TipoPoliticaComercial getTipoDescontoComercialAplicado() {
      return this.tipoDescontoComercialAplicado;
   }

   public TipoEntrega getTipoEntrega() {
      return tipoEntrega;
   }

   public PedidoPrecoUtils.TipoSubstituicao getTipoST(){
      return tipoST;
   }

   public TipoTroca getTipoTroca() {
      return tipoTroca;
   }

   public Tributacao getTributacao() {
      return tributacao;
   }

   public TributacaoCbs getTributacaoCbs() {
      return tributacaoCbs;
   }

   public TributacaoIbs getTributacaoIbs() {
      return tributacaoIbs;
   }

   public Tributacao getTributacaoPvendaSemImposto() {
      return this.tributacaoPvendaSemImposto;
   }

   public Double getUltimoPreco(Pedido pedido) {
      // When the last purchase records a packaging code, a price is returned only for a matching
      // packaging. Without a code, the stored last price is returned as it is.
      if (!TextUtils.isEmpty(getProduto().getUltimaCompra().getCodembalagem())) {
         if ((getEmbalagem().isFrios() ? getProduto().getCodembalagem() : getEmbalagem().getCodembalagem())
                 .equals(getProduto().getUltimaCompra().getCodembalagem())) {
            // The last price is brought to a per-unit value using the product's own qtunit. For
            // example, 60 over qtunit 6 gives 10.
            double precoUnitario = getProduto().getUltimaCompra().getPrecoultvenda() / getProduto().getQtunit();
            // When neither sale by packaging nor master packaging is enabled, the unit price is
            // scaled to the item's packaging. In the example above, qtunit 12 gives 120.
            return !pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_VENDA_POR_EMBALAGEM.getValue()
                    && !pedido.getConfiguracoes().IONV_PED_HABILITAR_EMBALAGEM_MASTER.getValue()
                    ? precoUnitario * getEmbalagem().getQtunit().doubleValue() : precoUnitario;
         }
         // A recorded packaging that does not match the item's gives no last price at all.
         return null;
      }
      return getProduto().getUltimaCompra().getPrecoultvenda();
   }

   public double getValorAcrescimoPlanoPagamento() {
      return valorAcrescimoPlanoPagamento;
   }

   public double getValorContaCorrente() {
      return valorContaCorrente;
   }

   public double getValorLucratividade() {
      return valorLucratividade;
   }

   public double getValorLucratividadeTabela() {
      return valorLucratividadeTabela;
   }

   public Double getValorPrecoFixo()
   {
      return valorPrecoFixo;
   }

   /**
    * Hashes the same three values equals compares, so equal items share a hash. The packaging must
    * be set, because its code is read here.
    */
   @Override
   public int hashCode() {
      final Integer protocolCode = getProtocolCode();
      final int sequencia = getSequencia();
      final String codembalagem = getEmbalagem().getCodembalagem();

      // The values are joined as text. For example, product 123, sequence 2 and packaging "7" hash
      // the string "12327".
      String uniqueString = "" + protocolCode + sequencia + codembalagem;

      return uniqueString.hashCode();
   }

   public boolean isAlgumaFilialRetiraPossuiEstoque() {
      return algumaFilialRetiraPossuiEstoque;
   }

   public boolean isAutorizacaoDesc() {
      return autorizacaoDesc;
   }

   public boolean isBonificado() {
      return bonificado;
   }

   public boolean isContemItemRestrito() {
      return contemItemRestrito;
   }

   public boolean isDebitarCCSupervisorProduto() {
      return debitarCCSupervisorProduto;
   }

   public boolean isDescontoAplicadoOferta() {
      return descontoAplicadoOferta;
   }

   /**
    * Only when the order's offer mode preserves manual discounts does the stored flag decide.
    * Otherwise, including with no order, the discount is treated as coming from the offer.
    */
   public boolean isDescontoDaOferta(Pedido pedido) {
      if (pedido != null && pedido.getModoAplicacaoOferta().isPreservaDescontoManual()) {
         return isDescontoAplicadoOferta();
      }
      return true;
   }

   public boolean isEmbalagemAlterada() {
      return embalagemAlterada;
   }

   public boolean isIgnorarDescontoPoliticaOfertaAplicadaAutomaticamente() {
      return ignorarDescontoPoliticaOfertaAplicadaAutomaticamente;
   }

   public boolean isInseridoPedido() {
      return inseridoPedido;
   }

   public boolean isInseridoViaGrade() {
      return inseridoViaGrade;
   }

   public boolean isOfertaDinamica() {
      return ofertaDinamica;
   }

   /**
    * True when either commercial policy slot is filled, which is exactly when getPoliticaComercial
    * is non-null.
    */
   public boolean isPossuiPoliticaComercial() {
      return getPoliticaComercialAcrescimo() != null || getPoliticaComercialDesconto() != null;
   }

   public boolean isPossuiPoliticaComercialContaCorrenteRCA() {
      return getPoliticaComercialAcrescimoContaCorrenteRCA() != null
              || getPoliticaComercialDescontoContaCorrenteRCA() != null;
   }

   public boolean isPossuiPoliticaEstoquePromocional() {
      return possuiPoliticaEstoquePromocional;
   }

   public boolean isPossuiPoliticaPrecoFixo() {
      return possuiPoliticaPrecoFixo;
   }

   public boolean isPossuiPoliticaPrecoFixoPorEmbalagem() {
      return possuiPoliticaPrecoFixoPorEmbalagem;
   }

   public boolean isPossuiPoliticasDesconto() {
      return getPoliticasDescontoAcrescimoDisponiveis() != null && !getPoliticasDescontoAcrescimoDisponiveis().isEmpty();
   }

   public boolean isPossuiPoliticasDescontoQuantidade() {
      return possuiPoliticasDescontoQuantidade;
   }

   public boolean isPossuiPoliticasFaixaValor() {
      return possuiPoliticasFaixaValor;
   }

   public boolean isPossuiaPoliticaBaseDebCredRca() {
      return possuiaPoliticaBaseDebCredRca;
   }

   public boolean isPrecoBaseCalculado() {
      return precoBaseCalculado;
   }

   public boolean isPrecoBasePossuiDesconto() {
      return precoBasePossuiDesconto;
   }

   /**
    * True only when every condition holds: campaign and promotion either absent or allowed by
    * their validation options, factory-price validation on, the branch controls medicines, a
    * positive reference cost, and goods type "M" or "MA".
    */
   public boolean isPrecoFabrica(Pedido pedido){
      return
              (getCampanhaDesconto() == null || pedido.getConfiguracoes().IONV_PED_VALIDAR_PRECO_FABRICA_CAMPANHA.getValue())
      && (getPromocao() == null || pedido.getConfiguracoes().IONV_PED_VALIDAR_PRECO_FABRICA_PROMOCAO.getValue())
      && pedido.getConfiguracoes().IONV_PED_VALIDAR_PRECO_FABRICA.getValue()
              && pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_CONTROLE_MEDICAMENTOS.getValue()
         && !NumberUtils2.isNullOrZero(produto.getParamComl().getCustorep()) && produto.getParamComl().getCustorep() > 0.0
         && (getProduto().getTipoMercadoria().equals("M") || getProduto().getTipoMercadoria().equals("MA"));
   }

   /**
    * Unlike isPrecoFabrica, this needs only the display option, a non-zero reference cost and
    * goods type "M" or "MA".
    */
   public boolean isPrecoFabricaApresentacao(Pedido pedido) {
      return UiConfig.getInstance().getValue(UiConfig.IONV_PRODUTO_INFO_PMC_PR_FRABRICA)
          && !NumberUtils2.isNullOrZero(produto.getParamComl().getCustorep())
          && (getProduto().getTipoMercadoria().equals("M") || getProduto().getTipoMercadoria().equals("MA"));
   }

   public boolean isPrecoPreCalculadoComST() {
      return precoPreCalculadoComST;
   }

   /**
    * The compared item's packaging must be set. A null product code on either side makes the items
    * different, even when sequence and packaging match.
    */
   public boolean isSameItem(PedidoItem compare) {
      if (compare == null) {
         return false;
      }

      Integer protocol = compare.getProtocolCode();
      int sequencia = compare.getSequencia();
      String embalagem = compare.getEmbalagem().getCodembalagem();

      return sequencia == getSequencia() && embalagem.equals(getEmbalagem().getCodembalagem())
              && protocol != null && getProtocolCode() != null && protocol.equals(getProtocolCode());
   }

   /**
    * Strictly less: 5 available for 6 ordered is out of stock, while 6 for 6 is not.
    */
   public boolean isSemEstoque() {
      return estoquesDisponivel < quantidade;
   }

   /**
    * Checks whether an ST value exists on the table price while no cost base is available for it
    * and the taxation uses the average last-entry value as the ST base. Table price, stock and
    * last-entry data must be set.
    */
   public boolean isStMgSemUltent() {
      Double vlultentmes = getTabPreco().getVlultentmes();
      double valorBaseSTMoc = 0.00;

      // Only a missing or zero monthly last-entry value on the table price leads on to the checks
      // below; otherwise the result is false.
      if (NumberUtils2.isNullOrZero(vlultentmes == null ? 0.00 : getTabPreco().getVlultentmes().doubleValue())) {
         // The base is the stock's NF cost without ST when non-zero. Otherwise it is the
         // last-entry value, or stays 0.00 when that is null too.
         if (NumberUtils2.isNullOrZero(getEstoque().getCustoNFSemST())) {
            if (getEstoqueUltEnt().getVlultent() != null) {
               valorBaseSTMoc = getEstoqueUltEnt().getVlultent();
            }
         } else {
            valorBaseSTMoc = getEstoque().getCustoNFSemST();
         }

         // True when the base is still zero, the table price carries an ST value and the taxation
         // flag is set.
         if (NumberUtils2.isNullOrZero(valorBaseSTMoc) && !NumberUtils2.isNullOrZero(getTabPreco().getVlST()) && getTributacao().isUsavlultentmediobasest()) {
            return true;
         }
      }
      return false;
   }

   public boolean isUtilizaPrecoAtacado() {
      return utilizaPrecoAtacado;
   }

   public boolean isUtilizaSaldoOferta() {
      return utilizaSaldoOferta;
   }

   public void setAlertasProcessados(HashMap<Integer, Message> alertasProcessados) {
      this.alertasProcessados = alertasProcessados;
   }

   public void setAlgumaFilialRetiraPossuiEstoque(boolean possuiEstoque) {
      this.algumaFilialRetiraPossuiEstoque = possuiEstoque;
   }

   /**
    * Shares the lock with getApresentacao, so a replacement is not lost to a concurrent lazy
    * creation.
    */
   public synchronized void setApresentacao(PedidoItemApresentacao apresentacao) {
      this.apresentacao = apresentacao;
   }

   public void setAutorizacaoDesc(boolean autorizacaoDesc) {
      this.autorizacaoDesc = autorizacaoDesc;
   }

   public void setAutorizacaoVenda(AutorizacaoVenda autorizacaoVenda) {
      this.autorizacaoVenda = autorizacaoVenda;
   }

   public void setAutorizacoesVendaDisponiveis(List<AutorizacaoVenda> autorizacoesVendaDisponiveis) {
      this.autorizacoesVendaDisponiveis = autorizacoesVendaDisponiveis;
   }

   public void setBonificado(boolean bonificado) {
      this.bonificado = bonificado;
   }

   public void setCampanhaDesconto(ItemCampanha campanhaDesconto) {
      this.campanhaDesconto = campanhaDesconto;
   }

   public void setCampanhasBrindeDisponiveis(List<CampanhaBrinde> campanhasBrindeDisponiveis) {
      this.campanhasBrindeDisponiveis = campanhasBrindeDisponiveis;
   }

   public void setCodBrindePed(Integer codBrindePed) {
      this.codBrindePed = codBrindePed;
   }

   public void setCodPromo(int codPromo) {
      this.codPromo = codPromo;
   }

   public void setComissao(double comissao) {
      this.comissao = comissao;
   }

   public void setComissaoInicial(double comissaoInicial) {
      this.comissaoInicial = comissaoInicial;
   }

   public synchronized void setComissoes(PedidoItemComissoes comissoes) {
      this.comissoes = comissoes;
   }

   public void setContemItemRestrito(boolean contemItemRestrito) {
      this.contemItemRestrito = contemItemRestrito;
   }

   public void setControleQuantidade(ControleQuantidade controleQuantidade) {
      this.controleQuantidade = controleQuantidade;
   }

   public void setCusto(PedidoItemCustos custo) {
      this.custo = custo;
   }

   public void setCustoFinSemST(double custoFinSemST) {
      this.custoFinSemST = custoFinSemST;
   }

   public void setCustoFinanceiro(double custoFinanceiro) {
      this.custoFinanceiro = custoFinanceiro;
   }

   public void setCustoReal(double custoReal) {
      this.custoReal = custoReal;
   }

   public void setDataEntrega(Date dataEntrega) {
      this.dataEntrega = dataEntrega;
   }

   public void setDebitarCCSupervisorProduto(boolean debitarCCSupervisorProduto) {
      this.debitarCCSupervisorProduto = debitarCCSupervisorProduto;
   }

   public void setDescontoAplicadoOferta(boolean descontoAplicadoOferta) {
      this.descontoAplicadoOferta = descontoAplicadoOferta;
   }

   public void setDescontoPoliticaMatriz(double descontoPoliticaMatriz) {
      this.descontoPoliticaMatriz = descontoPoliticaMatriz;
   }

   public void setEmbalagem(ProdutoEmbalagem embalagem) {
      this.embalagem = embalagem;
   }

   public void setEmbalagemAlterada(boolean embalagemAlterada) {
      this.embalagemAlterada = embalagemAlterada;
   }

   public void setEmbalagensDisponiveis(List<ProdutoEmbalagem> embalagensDisponiveis) {
      this.embalagensDisponiveis = embalagensDisponiveis;
   }

   public void setEstoque(Estoque newEstoque) {
      this.estoque = newEstoque;
   }

   public void setEstoqueUltEnt(EstoqueUltEnt estoqueUltEnt) {
      this.estoqueUltEnt = estoqueUltEnt;
   }

   public void setEstoquesCustosDisponiveis(List<Estoque> estoquesCustosDisponiveis) {
      this.estoquesCustosDisponiveis = estoquesCustosDisponiveis;
   }

   public void setEstoquesDisponiveis(List<Estoque> estoquesDisponiveis) {
      this.estoquesDisponiveis = estoquesDisponiveis;
   }

   public void setEstoquesDisponivel(double estoquesDisponivel) {
      this.estoquesDisponivel = estoquesDisponivel;
   }

   public void setEstoquesUltEntDispovenis(List<EstoqueUltEnt> estoquesUltEntDispovenis) {
      this.estoquesUltEntDispovenis = estoquesUltEntDispovenis;
   }

   public void setFatorEmbalagem(double fatorEmbalagem){
      this.fatorEmbalagem = fatorEmbalagem;
   }

   public void setFatorEmbalagemPreco(double fatorEmbalagemPreco) {
      this.fatorEmbalagemPreco = fatorEmbalagemPreco;
   }

   public void setFiliaisRetiraDisponiveis(List<FilialRetiraProduto> filiaisRetiraDisponiveis) {
      this.filiaisRetiraDisponiveis = filiaisRetiraDisponiveis;
   }

   public void setFilialRetira(Filial filialRetira) {
      this.filialRetira = filialRetira;
   }

   /**
    * Stores the formula and rebuilds the variable list from it. A null or empty formula leaves the
    * list empty.
    */
   public void setFormulaLucratividade(String formulaLucratividade) {
      this.formulaLucratividade = formulaLucratividade;
      // The list is cleared first, so names from a previous formula never carry over.
      this.formulaLucratividadeVariaveis.clear();
      if (formulaLucratividade == null || formulaLucratividade.isEmpty()) {
         return;
      }

      // Extrai os nomes das variaveis da formula (letras, seguidas ou nao de digitos), ignorando a funcao "iff"
      StringBuilder nomeVar = new StringBuilder();
      int i = 0;
      String varNormalizada;
      while (i < formulaLucratividade.length()) {
         // Letters always extend a name, but a digit is kept only when the character just before
         // it is a letter. For example, "field1" stays whole, "a1b2" stays whole and "field10"
         // gives "field1".
         if (Character.isLetter(formulaLucratividade.charAt(i)) || Character.isDigit(formulaLucratividade.charAt(i)) && i > 0 && Character.isLetter(formulaLucratividade.charAt(i - 1))) {
            nomeVar.append(formulaLucratividade.charAt(i));
         } else {
            // Any other character ends the current name. It is added unless empty, equal to "iff"
            // or already listed, so "precoVenda*field1/iff(x2,3)" yields precoVenda, field1 and
            // x2.
            varNormalizada = nomeVar.toString();
            if (!varNormalizada.isEmpty() && !varNormalizada.equals("iff") && !formulaLucratividadeVariaveis.contains(varNormalizada))
               formulaLucratividadeVariaveis.add(nomeVar.toString());
            nomeVar = new StringBuilder();
         }
         i++;
      }

      // The last name has no character after it to end it, so it is checked here with the same
      // rules.
      varNormalizada = nomeVar.toString();
      if (!varNormalizada.isEmpty() && !varNormalizada.equals("iff") && !formulaLucratividadeVariaveis.contains(varNormalizada))
         formulaLucratividadeVariaveis.add(nomeVar.toString());
   }

   public void setFormulaLucratividadeVariaveis(List<String> formulaLucratividadeVariaveis) {
      this.formulaLucratividadeVariaveis = formulaLucratividadeVariaveis;
   }

   public void setFormulaTabPreco(FormulaTabPreco formulaTabPreco) {
      this.formulaTabPreco = formulaTabPreco;
   }

   public void setFotosTrocaTV11(ArrayList<DocumentModel> fotosTrocaTV11) {
      this.fotosTrocaTV11 = fotosTrocaTV11;
   }

   public void setFrete(Frete frete) {
      this.frete = frete;
   }

   public void setIgnorarDescontoPoliticaOfertaAplicadaAutomaticamente(boolean ignorarDescontoPoliticaOfertaAplicadaAutomaticamente) {
      this.ignorarDescontoPoliticaOfertaAplicadaAutomaticamente = ignorarDescontoPoliticaOfertaAplicadaAutomaticamente;
   }

   public synchronized void setImpostos(PedidoItemImpostos impostos)
   {
      this.impostos = impostos;
   }

   public void setInseridoPedido(boolean inseridoPedido) {
      this.inseridoPedido = inseridoPedido;
   }

   public void setInseridoViaGrade(boolean inseridoViaGrade) {
      this.inseridoViaGrade = inseridoViaGrade;
   }

   public void setItemMasks(List<Mask> itemMasks) {
      this.itemMasks = itemMasks;
   }

   public void setMensagensDinamicasOutput(List<InfoDinamicaOutput> mensagensDinamicasOutput) {
      this.mensagensDinamicasOutput = mensagensDinamicasOutput;
   }

   public void setModoAplicacaoPromocao(ModoAplicacaoPromocao modoAplicacaoPromocao) {
      this.modoAplicacaoPromocao = modoAplicacaoPromocao;
   }

   public void setMotivoTroca(String motivoTroca) {
      this.motivoTroca = motivoTroca;
   }

   public void setMultiplo(Double multiplo) {
      this.multiplo = multiplo;
   }

   public void setNumComissaoAplicada(Integer numComissaoAplicada) {
      this.numComissaoAplicada = numComissaoAplicada;
   }

   public void setNumPedCliente(String numPedCliente) {
      this.numPedCliente = numPedCliente;
   }

   /**
    * Unlike the constructors, this setter only logs a value of 1 or less and stores it unchanged;
    * getApresentacao later substitutes the configured value when building the presentation.
    */
   public void setNumeroCasasDecimais(int numero){
      if(numero <= 1){
         ErrorLogger.logMessage("Iniciado PedidoItem para serializacao, numcasas decimais: " + numero );
      }

      numeroCasasDecimais = numero;
   }

   public void setOfertaDinamica(boolean ofertaDinamica) {
      this.ofertaDinamica = ofertaDinamica;
   }

   public void setOfertaDinamicaStatus(OfertaDinamicaStatus ofertaDinamicaStatus) {
      this.ofertaDinamicaStatus = ofertaDinamicaStatus;
   }

   /**
    * A unit change is recorded as the cold-cuts unit kind when the packaging is cold cuts, which
    * needs the packaging to be set. A non-unit change is recorded as PRECO.
    */
   public void setOrigemAlteracao(boolean unitario) {
      if(unitario){
         setOrigemAlteracao(getEmbalagem().isFrios() ? TiposOrigemAlteracao.PRECO_FRIOS_UNITARIO : TiposOrigemAlteracao.PRECO_UNITARIO);
      }else{
         setOrigemAlteracao(TiposOrigemAlteracao.PRECO);
      }
   }

   public void setOrigemAlteracaoValor(double origemAlteracaoValor) {
      this.origemAlteracaoValor = origemAlteracaoValor;
   }

   public void setPedidoItemId(String pedidoItemId) {
      this.pedidoItemId = pedidoItemId;
   }

   public void setPedidoItemSugestao(PedidoItemSugestao pedidoItemSugestao) {
      this.pedidoItemSugestao = pedidoItemSugestao;
   }

   /**
    * NaN is stored as 0.0. For example, a 0/0 percentage passed in becomes 0.0.
    */
   public void setPercContaCorrente(double percContaCorrente) {
      this.percContaCorrente = Double.isNaN(percContaCorrente) ? 0.0 : percContaCorrente;
   }

   public void setPercIncentivoBase(double percIncentivoBase) {
      this.percIncentivoBase = percIncentivoBase;
   }

   public void setPercLucratividade(double percLucratividade) {
      this.percLucratividade = percLucratividade;
   }

   public void setPercLucratividadeTabela(double percLucratividadeTabela){
      this.percLucratividadeTabela = percLucratividadeTabela;
   }

   public void setPercOfertaDinamicaBase(double percOfertaDinamicaBase) {
      this.percOfertaDinamicaBase = percOfertaDinamicaBase;
   }

   public void setPercentualDescontoInformado(double newPercentualDescontoInformado) {
      this.percentualDescontoInformado = newPercentualDescontoInformado;
   }

   public void setPercentualDescontoInformadoManual(double newPercentualDescontoInformado) {
      this.percentualDescontoInformadoManual = newPercentualDescontoInformado;
   }

   public void setPercentualDescontoUtilizado(Double percentualDescontoUtilizado) {
      this.percentualDescontoUtilizado = percentualDescontoUtilizado;
   }

   public void setPercentualFlexMaxAcrescimo(double percentualFlexMaxAcrescimo) {
      this.percentualFlexMaxAcrescimo = percentualFlexMaxAcrescimo;
   }

   public void setPercentualFlexMaxDesconto(double percentualFlexMaxDesconto) {
      this.percentualFlexMaxDesconto = percentualFlexMaxDesconto;
   }

   public void setPesoBrutoMaster(double pesoBrutoMaster) {
      this.pesoBrutoMaster = pesoBrutoMaster;
   }

   public void setPesoPeca(double pesoPeca) {
      this.pesoPeca = pesoPeca;
   }

   public void setPoliticaAtacado(PoliticaAtacado politicaAtacado) {
      this.politicaAtacado = politicaAtacado;
   }

   /**
    * Puts the policy in the discount or increase slot according to its type and clears the other
    * slot, so at most one stays filled.
    */
   public void setPoliticaComercial(PoliticaComercial politicaComercial) {
      // With null, the currently selected policy's type decides which slot is cleared. For
      // example, a current promotion policy clears the discount slot.
      TipoPoliticaComercial tipoPolitica = politicaComercial == null
              ? getPoliticaComercial().getTipoPolitica()
              : politicaComercial.getTipoPolitica();

      // Both commercial discount and promotion count as discounts here. Every other type goes to
      // the increase slot.
      if(tipoPolitica == TipoPoliticaComercial.POL_DESC_COMERCIAL || tipoPolitica == TipoPoliticaComercial.POL_PROMOCAO) {
         setPoliticaComercialDesconto(politicaComercial);
         setPoliticaComercialAcrescimo(null);
      }else {
         setPoliticaComercialAcrescimo(politicaComercial);
         setPoliticaComercialDesconto(null);
      }
   }

   /**
    * Each slot setter recomputes the current policy. After the two calls in setPoliticaComercial,
    * it equals the policy that was just stored.
    */
   public void setPoliticaComercialAcrescimo(PoliticaComercial politicaComercialAcrescimo) {
      this.politicaComercialAcrescimo = politicaComercialAcrescimo;
      defineCurrentPoliticaComercial();
   }

   public void setPoliticaComercialAcrescimoContaCorrenteRCA(PoliticaComercial politicaComercialAcrescimoContaCorrenteRCA) {
      this.politicaComercialAcrescimoContaCorrenteRCA = politicaComercialAcrescimoContaCorrenteRCA;
   }

   /**
    * Unlike setPoliticaComercial, only POL_DESC_COMERCIAL goes to the discount slot here, so a
    * promotion policy is stored as an increase.
    */
   public void setPoliticaComercialContaCorrenteRCA(PoliticaComercial politicaComercial) {
      if (politicaComercial == null) {
         setPoliticaComercialDescontoContaCorrenteRCA(null);
         setPoliticaComercialAcrescimoContaCorrenteRCA(null);
      } else if (politicaComercial.getTipoPolitica() == TipoPoliticaComercial.POL_DESC_COMERCIAL) {
         setPoliticaComercialDescontoContaCorrenteRCA(politicaComercial);
         setPoliticaComercialAcrescimoContaCorrenteRCA(null);
      } else {
         setPoliticaComercialAcrescimoContaCorrenteRCA(politicaComercial);
         setPoliticaComercialDescontoContaCorrenteRCA(null);
      }
   }

   public void setPoliticaComercialDesconto(PoliticaComercial politicaComercialDesconto) {
      this.politicaComercialDesconto = politicaComercialDesconto;
      defineCurrentPoliticaComercial();
   }

   public void setPoliticaComercialDescontoContaCorrenteRCA(PoliticaComercial politicaComercialDescontoContaCorrenteRCA) {
      this.politicaComercialDescontoContaCorrenteRCA = politicaComercialDescontoContaCorrenteRCA;
   }

   public void setPoliticaFlexDetalhes(PoliticaFlexDetalhes politicaFlexDetalhes) {
      this.politicaFlexDetalhes = politicaFlexDetalhes;
   }

   public void setPoliticaIncentivo(PoliticaComercial politicaIncentivo) {
      this.politicaIncentivo = politicaIncentivo;
   }

   public void setPoliticaPrecoFixo(PoliticaPrecoFixo politicaPrecoFixo) {
      this.politicaPrecoFixo = politicaPrecoFixo;
   }

   public void setPoliticasComunsDisponiveis(List<PoliticaComercial> politicasComunsDisponiveis) {
      this.politicasComunsDisponiveis = politicasComunsDisponiveis;
   }

   public void setPoliticasDescontoAcrescimoDisponiveis(List<PoliticaComercial> politicasDescontoAcrescimoDisponiveis) {
      this.politicasDescontoAcrescimoDisponiveis = politicasDescontoAcrescimoDisponiveis;
   }

   public void setPoliticasOfertas(List<PoliticaOferta> politicasOfertas) {
      this.politicasOfertas = politicasOfertas;
   }

   public void setPoliticasOfertasDisponiveis(List<PoliticaOferta> politicasOfertasDisponiveis) {
      this.politicasOfertasDisponiveis = politicasOfertasDisponiveis;
   }

   public void setPoliticasPrecoFixoDisponiveis(List<PoliticaPrecoFixo> politicasPrecoFixoDisponiveis) {
      this.politicasPrecoFixoDisponiveis = politicasPrecoFixoDisponiveis;
   }

   public void setPoliticasPrioritariaGeralDisponiveis(List<PoliticaComercial> politicasPrioritariaGeralDisponiveis) {
      this.politicasPrioritariaGeralDisponiveis = politicasPrioritariaGeralDisponiveis;
   }

   public void setPoliticasPrioritariasDisponiveis(List<PoliticaComercial> politicasPrioritariasDisponiveis) {
      this.politicasPrioritariasDisponiveis = politicasPrioritariasDisponiveis;
   }

   public void setPossuiPoliticaEstoquePromocional(boolean possuiPoliticaEstoquePromocional) {
      this.possuiPoliticaEstoquePromocional = possuiPoliticaEstoquePromocional;
   }

   public void setPossuiPoliticaPrecoFixo(boolean possuiPoliticaPrecoFixo) {
      this.possuiPoliticaPrecoFixo = possuiPoliticaPrecoFixo;
   }

   public void setPossuiPoliticaPrecoFixoPorEmbalagem(boolean possuiPoliticaPrecoFixoPorEmbalagem) {
      this.possuiPoliticaPrecoFixoPorEmbalagem = possuiPoliticaPrecoFixoPorEmbalagem;
   }

   public void setPossuiPoliticasDescontoQuantidade(boolean possuiPoliticasDescontoQuantidade) {
      this.possuiPoliticasDescontoQuantidade = possuiPoliticasDescontoQuantidade;
   }

   public void setPossuiPoliticasFaixaValor(boolean possuiPoliticasFaixaValor) {
      this.possuiPoliticasFaixaValor = possuiPoliticasFaixaValor;
   }

   public void setPossuiaPoliticaBaseDebCredRca(boolean possuiaPoliticaBaseDebCredRca) {
      this.possuiaPoliticaBaseDebCredRca = possuiaPoliticaBaseDebCredRca;
   }

   public void setPrecoAposDescontos(double precoAposDescontos) {
      this.precoAposDescontos = precoAposDescontos;
   }

   public void setPrecoAtacadoVarejo(Double precoAtacadoVarejo) {
      this.precoAtacadoVarejo = precoAtacadoVarejo;
   }

   /**
    * A non-null value turns the flag on and null turns it off, so getPrecoBase goes back to
    * precoAposDescontos after a null.
    */
   public void setPrecoBase(Double precoBase) {
      this.precoBase = precoBase;
      this.precoBaseCalculado = precoBase != null;
   }

   /**
    * Sets the flag without touching precoBase, so the flag and the stored value can disagree.
    */
   public void setPrecoBaseCalculado(boolean precoBaseCalculado) {
      this.precoBaseCalculado = precoBaseCalculado;
   }

   public void setPrecoBaseContaCorrente(double precoBaseContaCorrente) {
      this.precoBaseContaCorrente = precoBaseContaCorrente;
   }

   public void setPrecoBasePossuiDesconto(boolean precoBasePossuiDesconto) {
      this.precoBasePossuiDesconto = precoBasePossuiDesconto;
   }

   public void setPrecoBaseRestricaoAcrescimoPrecos(
         double valorPrecoBaseAcrescimo) {
      this.precoBaseRestricaoAcrescimoPrecos = valorPrecoBaseAcrescimo;
   }

   public void setPrecoBaseRestricaoDescontoPrecos(
         double valorPrecoBaseDesconto) {
      this.precoBaseRestricaoDescontoPrecos = valorPrecoBaseDesconto;
   }

   public void setPrecoIncentivoBase(double precoIncentivoBase) {
      this.precoIncentivoBase = precoIncentivoBase;
   }

   public void setPrecoOfertaDinamicaBase(double precoOfertaDinamicaBase) {
      this.precoOfertaDinamicaBase = precoOfertaDinamicaBase;
   }

   public void setPrecoOriginal(double precoOriginal) {
      this.precoOriginal = precoOriginal;
   }

   public void setPrecoPreCalculadoComST(boolean precoPreCalculadoComST) {
      this.precoPreCalculadoComST = precoPreCalculadoComST;
   }

   public void setPrecoTabela(final double newPrecoTabela){
      this.precoTabela = newPrecoTabela;
   }

   public void setPrecoTabelaInformado(final double newPrecoTabelaInformado){
      this.precoTabelaInformado = newPrecoTabelaInformado;
   }

   public void setPrecoVenda(double newPrecoVenda) {
      this.precoVenda = newPrecoVenda;
   }

   public void setPrecoVendaInformado(final Double newPrecoVendaInformado){
      this.precoVendaInformado = newPrecoVendaInformado;
   }

   public void setPrecotabelaSemImpostos(final Double newPrecoTabelaSemImpostos){
      this.precotabelaSemImpostos = newPrecoTabelaSemImpostos;
   }

   /**
    * A product can be set only once. The three-argument constructor sets it, so this call succeeds
    * only on items made by the other two constructors.
    */
   public void setProduto(Produto produto) {

      if(this.produto != null)
         throw new IonRuntimeException("N\u00e3o \u00e9 possivel redefinir um produto em um PedidoItem. Crie um novo PedidoItem com o produto que voc\u00ea deseja utilizar");

      this.produto = produto;
   }

   public void setProdutoCota(ProdutoCota produtoCota)
   {
      this.produtoCota = produtoCota;
   }

   public void setPromocao(Promocao promocao) {
      this.promocao = promocao;
   }

   public void setPromocoesDisponiveis(List<Promocao> promocoesDisponiveis) {
      this.promocoesDisponiveis = promocoesDisponiveis;
   }

   public void setQuantidade(double quantidade) {
      this.quantidade = quantidade;
   }

   public void setQuantidadeAnterior(double quantidadeAnterior) {
      this.quantidadeAnterior = quantidadeAnterior;
   }

   public void setQuantidadeCaixas(double quantidadeCaixas) {
      this.quantidadeCaixas = quantidadeCaixas;
   }

   public void setQuantidadeInformada(double quantidadeInformada) {
      this.quantidadeInformada = quantidadeInformada;
   }

   public void setQuantidadePecas(double quantidadePecas) {
      this.quantidadePecas = quantidadePecas;
   }

   public void setQuantidadeSugerida(Double newQuantidadeSugerida) {
      this.quantidadeSugerida = newQuantidadeSugerida;
   }

   public void setRecommendation(PedidoItemRecommendation recommendation) {
      this.recommendation = recommendation;
   }

   public void setRequisicaoAutorizacaoDesc(OrderAuthorizationDescItem autorizacaoDescProxy) {
      this.requisicaoAutorizacaoDesc = autorizacaoDescProxy;
   }

   public void setRequisicoesAutorizacao(List<OrderAuthorizationItem> requisicoesAutorizacao) {
      this.requisicoesAutorizacao = requisicoesAutorizacao;
   }

   /**
    * Only the INTERMEDIARIO key type changes the sequence; any other type leaves it as it was. The
    * plain setSequencia below changes it unconditionally.
    */
   public void setSequencia(PedidoItemPricing.TipoChaveTripla tipo, int sequencia) {
      if(tipo == PedidoItemPricing.TipoChaveTripla.INTERMEDIARIO) {
         this.sequencia = sequencia;
      }
   }

   public void setTabPreco(TabPreco tabPrecoPar) {
      this.tabPreco = tabPrecoPar;
   }

   public void setTipoAcrescimoComercialAplicado(TipoPoliticaComercial tipoAcrescimoComercialAplicado) {
      this.tipoAcrescimoComercialAplicado = tipoAcrescimoComercialAplicado;
   }

   public void setTipoComissao(PedidoItemComissao.TipoComissao tipoComissao) {
      this.tipoComissao = tipoComissao;
   }

   public void setTipoDescontoComercialAplicado(TipoPoliticaComercial tipoDescontoComercialAplicado) {
      this.tipoDescontoComercialAplicado = tipoDescontoComercialAplicado;
   }

   public void setTipoEntrega(TipoEntrega tipoEntrega) {
      this.tipoEntrega = tipoEntrega;
   }

   public void setTipoST(final PedidoPrecoUtils.TipoSubstituicao newTipoSt){
      this.tipoST = newTipoSt;
   }

   public void setTipoTroca(TipoTroca tipoTroca) {
      this.tipoTroca = tipoTroca;
   }

   public void setTributacao(Tributacao tributacao) {
      this.tributacao = tributacao;
   }

   public void setTributacaoCbs(TributacaoCbs tributacaoCbs) {
      this.tributacaoCbs = tributacaoCbs;
   }

   public void setTributacaoIbs(TributacaoIbs tributacaoIbs) {
      this.tributacaoIbs = tributacaoIbs;
   }

   public void setTributacaoPvendaSemImposto(Tributacao tributacaoPvendaSemImposto) {
      this.tributacaoPvendaSemImposto = tributacaoPvendaSemImposto;
   }

   public void setUtilizaPrecoAtacado(boolean utilizaPrecoAtacado) {
      this.utilizaPrecoAtacado = utilizaPrecoAtacado;
   }

   public void setUtilizaSaldoOferta(boolean utilizaSaldoOferta) {
      this.utilizaSaldoOferta = utilizaSaldoOferta;
   }

   public void setValorAcrescimoPlanoPagamento(double valorAcrescimoPlanoPagamento) {
      this.valorAcrescimoPlanoPagamento = valorAcrescimoPlanoPagamento;
   }

   public void setValorContaCorrente(double valorContaCorrente) {
      this.valorContaCorrente = valorContaCorrente;
   }

   public void setValorLucratividade(double valorLucratividade) {
      this.valorLucratividade = valorLucratividade;
   }

   public void setValorLucratividadeTabela(final double newValorLucratividadeTabela){
      this.valorLucratividadeTabela = newValorLucratividadeTabela;
   }

   public void setValorPrecoFixo(Double valorPrecoFixo)
   {
      this.valorPrecoFixo = valorPrecoFixo;
   }

   /**
    * The product must be set, because its code is read directly. Identity checks call this on both
    * items.
    */
   @Override
   public Integer getProtocolCode() {
      return getProduto().getCodprod();
   }

   public void setSequencia(int sequencia) {
      this.sequencia = sequencia;
   }

   public void setOrigemAlteracao(TiposOrigemAlteracao origemAlteracao){
      this.origemAlteracao = origemAlteracao;
   }

   /**
    * A null sequence matches any sequence. The packaging code argument must be non-null because
    * equals is called on it, and the item's product code must be set.
    */
   public boolean isSameItem(int protocol, String embalagem, Integer sequencia) {
      return (sequencia == null || sequencia.intValue() == getSequencia())
              && embalagem.equals(getEmbalagem().getCodembalagem())
              && protocol == getProtocolCode().intValue();
   }

   /**
    * Same decimal-place and sequence checks as the three-argument constructor, without a product,
    * which setProduto can add once later.
    */
   public PedidoItem(int numeroCasasDecimais, int sequencia) {
      this.sequencia = sequencia;
      this.numeroCasasDecimais = numeroCasasDecimais;
      setPedidoItemId(UUID.randomUUID().toString());

      if(numeroCasasDecimais <= 1){
         String message = "Valor no item: " + numeroCasasDecimais + " - Valor na config: " + GlobalConfig.getInstance().getValue(GlobalConfig.IONV_PED_NUMERO_CASAS_DECIMAIS_VENDA);
         Integer numeroCasasDecimaisGlobal;
         try (ConfigurationBll configurationBll = new ConfigurationBll()) {
            numeroCasasDecimaisGlobal = configurationBll.getConfigValue(GlobalConfig.IONV_PED_NUMERO_CASAS_DECIMAIS_VENDA, "99");
            if (numeroCasasDecimaisGlobal == null) {
               ErrorLogger.logMessage("O nome da configura\u00e7\u00e3o ainda n\u00e3o estava dispon\u00edvel");
            }
            else {
               message += " - Valor no banco: " + numeroCasasDecimaisGlobal;
            }
         }
         String messagePreferences = message + " - Valor preferences: " + GlobalConfig.getInstance().getValueFromPreferences(GlobalConfig.IONV_PED_NUMERO_CASAS_DECIMAIS_VENDA);
         ErrorLogger.logMessage(messagePreferences + " - Valor hashmap: " + GlobalConfig.getInstance().getValueFromMap(GlobalConfig.IONV_PED_NUMERO_CASAS_DECIMAIS_VENDA));

         ErrorLogger.logException(new Exception("Erro no arredondamento, numero de casa valor invalido."));
         if (numeroCasasDecimaisGlobal != null) {
            this.numeroCasasDecimais = numeroCasasDecimaisGlobal;
         }
      }

      if(sequencia == 0){
         // No product exists yet, so the message prints a placeholder instead of a product code.
         ErrorLogger.logMessage("CodProd: [?] - sequencia: " + sequencia);
         ErrorLogger.logException(new Exception("Erro na sequencia, sequencia com valor invalido."));
      }
   }

   /**
    * Leaves decimal places and sequence at 0 and the identifier and product null. getApresentacao
    * therefore falls back to the configured decimal places until setNumeroCasasDecimais is called.
    */
   public PedidoItem() {
   }

   /**
    * Whether a product may be sold in fractions, stored by the one-letter code the product's
    * commercial parameters hold.
    */
   public enum AceitaVendaFracao {
      SIM("Y"),
      NAO("N"),
      SOMENTE_MULTIPLO("M");

      private AceitaVendaFracao(String id) {
         this.id = id;
      }

      String id;

      /**
       * Unknown codes map to SIM. A null value throws NullPointerException from the string switch.
       */
      public static AceitaVendaFracao getValue(String value) {
         switch (value) {
         case "Y":
            return SIM;
         case "N":
            return NAO;
         case "M":
            return SOMENTE_MULTIPLO;
         default:
            return SIM;
         }
      }

      public String getValue() {
         return id;
      }
   }

   /**
    * How a promotion is applied, stored by its short code; getModoAplicacaoPromocao reads an unset
    * mode as AUTOMATICA.
    */
   public enum ModoAplicacaoPromocao {
      MANUAL("M"),
      SELECIONADA("SE"),
      AUTOMATICA("A");

      private ModoAplicacaoPromocao(String id) {
         this.id = id;
      }

      String id;

      /**
       * Unknown codes map to AUTOMATICA, and a null value throws NullPointerException from the
       * string switch.
       */
      public static ModoAplicacaoPromocao getValue(String value) {
         switch (value) {
         case "M":
            return MANUAL;
         case "SE":
            return SELECIONADA;
         case "A":
            return AUTOMATICA;
         default:
            return AUTOMATICA;
         }
      }

      public String getId() {
         return id;
      }
   }

   /**
    * Records which input changed the price, set through the boolean or enum overload of
    * setOrigemAlteracao.
    */
   public enum TiposOrigemAlteracao {
      DESCONTO,
      PRECO,
      PRECO_UNITARIO,
      PRECO_FRIOS_UNITARIO
   }

   public enum TipoTroca {
      ENTREGA,
      RETIRADA
   }

   /**
    * Tag kinds shown on an item, each with a distinct power-of-two id (1 to 32). Constants built
    * with fewer arguments leave label, colour or description null, so they must be supplied when
    * the mask is created.
    */
   public enum ItemMask {
      TIPO_ENTREGA(1),
      OFERTA_DINAMICA(2, "OD", "#4C8A6F","Oferta Din\u00e2mica"),
      NEGOCIACAO_ESPECIAL(4, "NE", "#B22222","Negocia\u00e7\u00e3o Especial"),
      BONIFICADO(8, "BN", "#8D6E63", "Bonificado"),
      LUCRATIVIDADE(16, "L", "Lucratividade"),
      MOVIMENTA_CC(32, "CC");

      ItemMask(int id) {
         this.id = id;
      }

      ItemMask(int id, String label, String description) {
         this.id = id;
         this.label = label;
         this.description = description;
      }

      ItemMask(int id, String label, String color, String description) {
         this.id = id;
         this.label = label;
         this.color = color;
         this.description = description;
      }

      ItemMask(int id, String label) {
         this.id = id;
         this.label = label;
      }

      private  int id;
      private String label;
      private String description;
      private String color;

      public String getColor() {
         return color;
      }

      public String getDescription() {
         return description;
      }

      public int getId() {
         return id;
      }

      public String getLabel() {
         return label;
      }

      /**
       * Works only for constants defined with label, colour and description: OFERTA_DINAMICA,
       * NEGOCIACAO_ESPECIAL and BONIFICADO.
       */
      public Mask toMask() {
         return toMask(label, color, description);
      }

      /**
       * For constants that have a label and description but no colour, such as LUCRATIVIDADE.
       */
      public Mask toMask(String color) {
         return toMask(label,color,description);
      }

      /**
       * Supplies colour and description while keeping the stored label, as getMasks does for
       * MOVIMENTA_CC.
       */
      public Mask toMask(String color, String description) {
         return toMask(label,color,description);
      }

      /**
       * All three values are required, so TIPO_ENTREGA, which stores none of them, must use this
       * overload.
       */
      public Mask toMask(String label, String color, String description) {
         if (label == null || color == null || description == null)
            throw new IonRuntimeException("Voc\u00ea deve chamar a outra assinatura dessa fun\u00e7\u00e3o para informar o label, a cor e a descri\u00e7\u00e3o da m\u00e1scara");

         // The mask carries this constant's id with the given label, colour and description.
         return Mask.create(id, label, color, description,"IP");
      }
   }
}
