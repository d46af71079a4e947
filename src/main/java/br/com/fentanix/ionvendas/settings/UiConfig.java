/*
 * Holds the user-interface display settings as a single shared store. Each public static final
 * field marked @ConfigField declares one setting and its default value, as a boolean, string or
 * integer item. UiConfig passes the key "UI" to its ConfigStore parent and sends every read, write
 * and refresh through the inherited getConfigValue, setConfigValue and refresh methods, always
 * with UiConfig.class. The overloads without a token pass null for both token and company entry;
 * the token overloads pass the caller's IonToken and IonCompanyEntry through. Callers get the
 * object from getInstance and read a setting with getValue(field).
 */
package br.com.fentanix.ionvendas.settings;

import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.util.MeasureTimer;

public class UiConfig extends ConfigStore {
  /**
   * volatile makes the write in getInstance visible to other threads only after the constructor
   * has finished. Without it, double-checked locking could hand a thread a reference to an object
   * that is not yet fully built.
   */
  private static volatile UiConfig instance;
  /**
   * Each default is the constructor argument, and true and false defaults are mixed with no
   * pattern in the names. For example, IONV_PED_USA_CONTA_CORRENTE_RCA_FORNECEDOR starts true
   * while IONV_PEDIDO_CABECALHO_VALOR_ENTRADA starts false, so check each default on its own line.
   */
  @ConfigField public static final BooleanConfigItem IONV_PED_USA_CONTA_CORRENTE_RCA_FORNECEDOR = new BooleanConfigItem(true);
  /**
   * In the IONV_PEDIDO_CABECALHO_ run, VALOR_ENTRADA, PRAZO_ADICIONAL_CLI, CREDITO_CLI and
   * EXIBIR_COD_PRACA default to false and all the others to true.
   */
  @ConfigField public static final BooleanConfigItem IONV_PEDIDO_CABECALHO_PRIORIDADE_ENTREGA = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_PEDIDO_CABECALHO_VALOR_ENTRADA = new BooleanConfigItem(false);
  @ConfigField public static final BooleanConfigItem IONV_PEDIDO_CABECALHO_LIM_CRED = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_PEDIDO_CABECALHO_LIM_DISP = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_PEDIDO_CABECALHO_DT_VENC_LIM = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_PEDIDO_CABECALHO_PRAZO_ADICIONAL_CLI = new BooleanConfigItem(false);
  @ConfigField public static final BooleanConfigItem IONV_PEDIDO_CABECALHO_SALDO_DISP_REAL_CLI = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_PEDIDO_CABECALHO_CREDITO_CLI = new BooleanConfigItem(false);
  @ConfigField public static final BooleanConfigItem IONV_PEDIDO_CABECALHO_SALDO_CC_RCA = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_PEDIDO_CABECALHO_EXIBIR_COD_PRACA = new BooleanConfigItem(false);
  /**
   * All five IONV_PEDIDO_DADOS_FRETE and IONV_PEDIDO_DADOS_TRANSP items default to true.
   */
  @ConfigField public static final BooleanConfigItem IONV_PEDIDO_DADOS_FRETE = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_PEDIDO_DADOS_FRETE_DESPACHO = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_PEDIDO_DADOS_FRETE_REDESPACHO = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_PEDIDO_DADOS_TRANSP_DESPACHO = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_PEDIDO_DADOS_TRANSP_REDESPACHO = new BooleanConfigItem(true);
  /**
   * This is a StringConfigItem with default "N", unlike the Boolean items around it.
   * getValue(item) therefore returns a String for it, not a Boolean.
   */
  @ConfigField public static final StringConfigItem IONV_PEDIDO_COND_COM_CHK_UTILIZAR_EMB_MASTER_NOTA = new StringConfigItem("N");
  /**
   * In this run of IONV_PEDIDO_TOTAIS_EXIBIR_ items, LIMITE_DISPONIVEL, VALOR_REPASSE,
   * OUTROS_VALORES and VALOR_POR_KG default to false. COMISSAO is a string item with "Y", and the
   * rest default to true. More TOTAIS_EXIBIR items sit further down: IMPOSTOS_DETALHE, VALOR_FECP,
   * VALOR_IBS and VALOR_CBS, all false.
   */
  @ConfigField public static final BooleanConfigItem IONV_PEDIDO_TOTAIS_EXIBIR_VALOR_TOTAL = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_PEDIDO_TOTAIS_EXIBIR_LIMITE_DISPONIVEL = new BooleanConfigItem(false);
  @ConfigField public static final BooleanConfigItem IONV_PEDIDO_TOTAIS_EXIBIR_VALOR_TABELA = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_PEDIDO_TOTAIS_EXIBIR_DESCONTO = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_PEDIDO_TOTAIS_EXIBIR_VALOR_IMPOSTOS = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_PEDIDO_TOTAIS_EXIBIR_IMPOSTOS = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_PEDIDO_TOTAIS_EXIBIR_SALDO_CC = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_PEDIDO_TOTAIS_EXIBIR_SALDO_CC_RCA = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_PEDIDO_TOTAIS_EXIBIR_SALDO_CC_FORNEC = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_PEDIDO_TOTAIS_EXIBIR_VALOR_ST = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_PEDIDO_TOTAIS_EXIBIR_VALOR_IPI = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_PEDIDO_TOTAIS_EXIBIR_VALOR_REPASSE = new BooleanConfigItem(false);
  @ConfigField public static final BooleanConfigItem IONV_PEDIDO_TOTAIS_EXIBIR_LUCRATIVIDADES = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_PEDIDO_TOTAIS_EXIBIR_LUCRATIVIDADES_PERC = new BooleanConfigItem(true);
  /**
   * A string item with "Y" among Boolean neighbours. Because getValue's generic type comes from
   * the item type, changing this field to a BooleanConfigItem would change the type every caller
   * receives.
   */
  @ConfigField public static final StringConfigItem IONV_PEDIDO_TOTAIS_EXIBIR_COMISSAO = new StringConfigItem("Y");
  @ConfigField public static final BooleanConfigItem IONV_PEDIDO_TOTAIS_EXIBIR_ITENS = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_PEDIDO_TOTAIS_EXIBIR_VOLUME = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_PEDIDO_TOTAIS_EXIBIR_ITENS_BNF = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_PEDIDO_TOTAIS_EXIBIR_VALOR_LIQ = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_PEDIDO_TOTAIS_EXIBIR_PESO_MVA = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_PEDIDO_TOTAIS_EXIBIR_PESO = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_PEDIDO_TOTAIS_EXIBIR_PESO_LIQUIDO = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_PEDIDO_TOTAIS_EXIBIR_MVA = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_PEDIDO_TOTAIS_EXIBIR_OUTROS_VALORES = new BooleanConfigItem(false);
  @ConfigField public static final BooleanConfigItem IONV_PEDIDO_TOTAIS_EXIBIR_VALOR_POR_KG = new BooleanConfigItem(false);
  /**
   * This item and IONV_PEDIDO_TOTAIS_QT_TOTAL_EMB_MASTER sit among the totals items, so the
   * declarations are not strictly grouped by prefix.
   */
  @ConfigField public static final BooleanConfigItem IONV_PEDIDO_EXIBIR_CHECK_PODE_ANTECIPAR = new BooleanConfigItem(false);
  @ConfigField public static final BooleanConfigItem IONV_PEDIDO_TOTAIS_QT_TOTAL_EMB_MASTER = new BooleanConfigItem(true);
  /**
   * In the IONV_PEDIDO_RESUMO_ items, SECAO, DEPARTAMENTO and FORNECEDOR default to true, and
   * EXIBIR_COMISSAO and EXIBIR_SALDO_CC_PEDIDO to false.
   */
  @ConfigField public static final BooleanConfigItem IONV_PEDIDO_RESUMO_SECAO = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_PEDIDO_RESUMO_DEPARTAMENTO = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_PEDIDO_RESUMO_FORNECEDOR = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_PEDIDO_RESUMO_EXIBIR_COMISSAO = new BooleanConfigItem(false);
  @ConfigField public static final BooleanConfigItem IONV_PEDIDO_RESUMO_EXIBIR_SALDO_CC_PEDIDO = new BooleanConfigItem(false);
  @ConfigField public static final BooleanConfigItem IONV_PEDIDO_TOTAIS_EXIBIR_IMPOSTOS_DETALHE = new BooleanConfigItem(false);
  @ConfigField public static final BooleanConfigItem IONV_PEDIDO_REVISAR_ORDERNAR_ITENS = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_PEDIDO_OPCAO_SUPRIMIR_GERACAO_BRINDES = new BooleanConfigItem(false);
  @ConfigField public static final BooleanConfigItem IONV_PEDIDO_OPCAO_BLOQUEAR_APOS_ENVIO = new BooleanConfigItem(false);
  @ConfigField public static final BooleanConfigItem IONV_PEDIDO_EXIBIR_OPCAO_SALVAR_CARTAO = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_PEDIDO_EXIBIR_CMV_POR_LUCRATIVIDADE = new BooleanConfigItem(false);
  @ConfigField public static final BooleanConfigItem IONV_PEDIDO_EXIBIR_INFO_MOTORISTA = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_PEDIDO_PLPAG_EXIBIR_JUROS = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_PEDIDO_ITENS_EXIBIR_QTD_PELA_EMBALAGEM = new BooleanConfigItem(false);
  /**
   * This is the only IntegerConfigItem in the class, with default 0. It is therefore the only
   * declared field containsPart can take, since that method accepts just an IntegerConfigItem.
   */
  @ConfigField public static final IntegerConfigItem IONV_HISTPED_MODO_ORDENACAO_PEDIDO = new IntegerConfigItem(0);

  /**
   * In the IONV_PRODUTO_INFO_ run, PRECO_MIN_CC, PRECO_MIN_PROD and CC_RCA_PEDIDO default to
   * false. COMISSAO is a string item with "Y", and every other item defaults to true.
   */
  @ConfigField public static final BooleanConfigItem IONV_PRODUTO_INFO_GERAL = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_PRODUTO_INFO_PMC_PR_FRABRICA = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_PRODUTO_INFO_PRECO_MIN_MAX = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_PRODUTO_INFO_DESC_MIN_MAX = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_PRODUTO_INFO_PRECO_BASE_CC = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_PRODUTO_INFO_QT_UNIT = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_PRODUTO_INFO_PRECO_MIN_CC = new BooleanConfigItem(false);
  @ConfigField public static final BooleanConfigItem IONV_PRODUTO_INFO_PRECO_ORIGINAL = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_PRODUTO_INFO_PRECO_MIN_PROD = new BooleanConfigItem(false);
  @ConfigField public static final BooleanConfigItem IONV_PRODUTO_INFO_PRECO_VENDA = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_PRODUTO_INFO_PRECO_TOTAL = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_PRODUTO_INFO_PRECO_UNIT_CX = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_PRODUTO_INFO_PRECO_UNIT_MINIMA = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_PRODUTO_INFO_DESCONTO = new BooleanConfigItem(true);
  @ConfigField public static final StringConfigItem IONV_PRODUTO_INFO_COMISSAO = new StringConfigItem("Y");
  @ConfigField public static final BooleanConfigItem IONV_PRODUTO_INFO_CC = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_PRODUTO_INFO_CC_RCA_PEDIDO = new BooleanConfigItem(false);
  @ConfigField public static final BooleanConfigItem IONV_PRODUTO_INFO_CC_FORNECEDOR = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_PRODUTO_INFO_MVA = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_PRODUTO_INFO_VOLUME = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_PRODUTO_INFO_CASAS_DECIMAIS_APRESENTACAO_ERP = new BooleanConfigItem(true);
  /**
   * Of these product items, only VALIDADE_ESTOQUE defaults to true. DADOS_ULTIMA_COMPRA,
   * LUCRATIVIDADE and both POL_DESCQUANT items default to false.
   */
  @ConfigField public static final BooleanConfigItem IONV_PRODUTO_DADOS_ULTIMA_COMPRA = new BooleanConfigItem(false);
  @ConfigField public static final BooleanConfigItem IONV_PRODUTO_VALIDADE_ESTOQUE = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_PRODUTO_LUCRATIVIDADE = new BooleanConfigItem(false);
  @ConfigField public static final BooleanConfigItem IONV_PRODUTO_POL_DESCQUANT_PRECO = new BooleanConfigItem(false);
  @ConfigField public static final BooleanConfigItem IONV_PRODUTO_POL_DESCQUANT_PRECO_UNITARIO = new BooleanConfigItem(false);
  /**
   * IONV_PRODUTO_TRIB_ items are spread over several blocks below, ending with CODIGO, CBS and
   * IBS. They mix item types: PRECO_VENDA_S_ST, VALOR_ST, PRECO_C_IMPOSTOS and IMPOSTOS are string
   * items with "Y", and the rest are Boolean.
   */
  @ConfigField public static final BooleanConfigItem IONV_PRODUTO_TRIB_GERAL = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_PRODUTO_TRIB_PRECO_VENDA = new BooleanConfigItem(true);

  /**
   * FORNECEDOR defaults to false and CLASSE to true.
   */
  @ConfigField public static final BooleanConfigItem IONV_PRODUTO_DADOS_ADIC_FORNECEDOR = new BooleanConfigItem(false);
  @ConfigField public static final BooleanConfigItem IONV_PRODUTO_DADOS_ADIC_CLASSE = new BooleanConfigItem(true);

  /**
   * This name uses the singular IONV_CLIENTE_ prefix, as does IONV_CLIENTE_TITULO_EXIBIR_SALDO. A
   * search for IONV_CLIENTES_ finds neither of them.
   */
  @ConfigField public static final BooleanConfigItem IONV_CLIENTE_VISUALIZAR_LUPA_CNPJ = new BooleanConfigItem(true);

  /**
   * These two string items, with PRECO_C_IMPOSTOS and IMPOSTOS below, return a String from
   * getValue. Their Boolean neighbours, ST_CALCULADO and the IPI items, return a Boolean.
   */
  @ConfigField public static final StringConfigItem IONV_PRODUTO_TRIB_PRECO_VENDA_S_ST = new StringConfigItem("Y");
  @ConfigField public static final StringConfigItem IONV_PRODUTO_TRIB_VALOR_ST = new StringConfigItem("Y");
  @ConfigField public static final BooleanConfigItem IONV_PRODUTO_TRIB_ST_CALCULADO = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_PRODUTO_TRIB_PRECO_VENDA_S_IPI = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_PRODUTO_TRIB_VALOR_IPI = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_PRODUTO_TRIB_PRECO_S_IMPOSTOS = new BooleanConfigItem(true);
  @ConfigField public static final StringConfigItem IONV_PRODUTO_TRIB_PRECO_C_IMPOSTOS = new StringConfigItem("Y");
  @ConfigField public static final StringConfigItem IONV_PRODUTO_TRIB_IMPOSTOS = new StringConfigItem("Y");

  /**
   * Among these tax items, VALOR_SUFRAMA, VALOR_PIS and VALOR_COFINS default to false and every
   * other one to true.
   */
  @ConfigField public static final BooleanConfigItem IONV_PRODUTO_TRIB_DESC_ACRESC_PLAN_VARIAVEL = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_PRODUTO_TRIB_VALOR_IVA = new BooleanConfigItem(true);

  @ConfigField public static final BooleanConfigItem IONV_PRODUTO_TRIB_ALIQUOTA_ICMS_IN = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_PRODUTO_TRIB_ALIQUOTA_ICMS_EX = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_PRODUTO_TRIB_VALOR_FECP = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_PRODUTO_TRIB_VALOR_ICMS = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_PRODUTO_TRIB_VALOR_SUFRAMA = new BooleanConfigItem(false);
  @ConfigField public static final BooleanConfigItem IONV_PRODUTO_TRIB_VALOR_PIS = new BooleanConfigItem(false);
  @ConfigField public static final BooleanConfigItem IONV_PRODUTO_TRIB_VALOR_COFINS = new BooleanConfigItem(false);
  @ConfigField public static final BooleanConfigItem IONV_PRODUTO_TRIB_VALOR_REPASSE = new BooleanConfigItem(true);

  /**
   * The IONV_PED_ prefix is shorter than IONV_PEDIDO_, as on
   * IONV_PED_USA_CONTA_CORRENTE_RCA_FORNECEDOR and IONV_PED_RESUMO_EXIBIR_SALDO_CC_INCENTIVO. A
   * search for IONV_PEDIDO_ misses all of these.
   */
  @ConfigField public static final BooleanConfigItem IONV_PED_EXIBIR_ESTOQUE_PRODUTO = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_PED_DESTACAR_PRODUTO_SEM_ESTOQUE = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_PRODUTO_GRADE_CAMPO_DESC = new BooleanConfigItem(true);

  /**
   * Only TRIB_CODIGO and ATALHO_PRECOS default to true here. CODFAB_INSTEADOF_CODPROD,
   * MODO_CLIENTE and the CBS and IBS tax items default to false.
   */
  @ConfigField public static final BooleanConfigItem IONV_PRODUTO_TRIB_CODIGO = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_PRODUTO_CODFAB_INSTEADOF_CODPROD = new BooleanConfigItem(false);
  @ConfigField public static final BooleanConfigItem IONV_PRODUTO_ATALHO_PRECOS = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_PRODUTO_MODO_CLIENTE = new BooleanConfigItem(false);
  @ConfigField public static final BooleanConfigItem IONV_PRODUTO_TRIB_VALOR_CBS = new BooleanConfigItem(false);
  @ConfigField public static final BooleanConfigItem IONV_PRODUTO_TRIB_VALOR_IBS = new BooleanConfigItem(false);
  /**
   * The default is a JSON array of five quoted keys held in one StringConfigItem, with the inner
   * quotes escaped for Java. getValue returns the whole string, so the caller must parse it. A
   * change to the default must keep the literal valid JSON.
   */
  @ConfigField public static final StringConfigItem IONV_CONTROLE_EXIBICAO_PRODUTO_ABA_MIX = new StringConfigItem("[\"PRECO_ULT_VENDA\",\"PERC_DESC_ULT_VENDA\",\"QUANTIDADE_ULT_VENDA\",\"QUANTIDADE_ULT_MES\",\"DATA_ULT_VENDA\"]");
  @ConfigField public static final BooleanConfigItem IONV_PRODUTO_EXIBIR_ESTOQUE_BLOQUEADO = new BooleanConfigItem(false);

  /**
   * Every IONV_ATIVIDADES_RESUMO_VENDA_ item defaults to true. PERC_MEDIO_DESC and
   * MODO_EXIBICAO_COMISSAO are string items with "Y", so VL_COMISSAO (Boolean) and
   * MODO_EXIBICAO_COMISSAO (String) are read with different result types.
   */
  @ConfigField public static final BooleanConfigItem IONV_ATIVIDADES_RESUMO_VENDA_TRANS_TOT = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_ATIVIDADES_RESUMO_VENDA_TRANS_TMK = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_ATIVIDADES_RESUMO_VENDA_TRANS_ION = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_ATIVIDADES_RESUMO_VENDA_FATURADA = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_ATIVIDADES_RESUMO_VENDA_FAT_S_IMPOST = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_ATIVIDADES_RESUMO_VENDA_DEVOLUCAO = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_ATIVIDADES_RESUMO_VENDA_LIQ_FAT = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_ATIVIDADES_RESUMO_VENDA_LIQ_S_IMPOST = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_ATIVIDADES_RESUMO_VENDA_NAO_FATURADA = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_ATIVIDADES_RESUMO_VENDA_BLOQUEADA = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_ATIVIDADES_RESUMO_VENDA_PRAZO_MEDIO = new BooleanConfigItem(true);
  /**
   * A string item in a Boolean run. Reading it yields "Y" by default, not true.
   */
  @ConfigField public static final StringConfigItem IONV_ATIVIDADES_RESUMO_VENDA_PERC_MEDIO_DESC = new StringConfigItem("Y");
  @ConfigField public static final BooleanConfigItem IONV_ATIVIDADES_RESUMO_VENDA_MVA = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_ATIVIDADES_RESUMO_VENDA_VL_COMISSAO = new BooleanConfigItem(true);
  @ConfigField public static final StringConfigItem IONV_ATIVIDADES_RESUMO_VENDA_MODO_EXIBICAO_COMISSAO = new StringConfigItem("Y");
  @ConfigField public static final BooleanConfigItem IONV_ATIVIDADES_RESUMO_VENDA_VL_TITULOS = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_ATIVIDADES_RESUMO_VENDA_VL_RECEBIDO = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_ATIVIDADES_RESUMO_VENDA_VL_VALES = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_ATIVIDADES_RESUMO_VENDA_PERC_LUCRATIVIDADE = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_ATIVIDADES_RESUMO_VENDA_VALOR_LUCRATIVIDADE = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_ATIVIDADES_RESUMO_VENDA_VOLUME = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_ATIVIDADES_RESUMO_VENDA_PREVISAO_FATURAMENTO = new BooleanConfigItem(true);

  /**
   * All three chart items default to true.
   */
  @ConfigField public static final BooleanConfigItem IONV_ATIVIDADES_RESUMO_GRAFICO_POS_PRODUTOS = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_ATIVIDADES_RESUMO_GRAFICO_POS_CLIENTES = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_ATIVIDADES_RESUMO_GRAFICO_EV_VENDAS = new BooleanConfigItem(true);

  /**
   * Every item in this group defaults to true except CONSIDERAR_APENAS_PRODUTOS_VENDEDOR, which
   * defaults to false.
   */
  @ConfigField public static final BooleanConfigItem IONV_ATIVIDADES_TITULOS = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_ATIVIDADES_POSITIVACAO = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_ATIVIDADES_COBERTURA_CLIENTES = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_ATIVIDADES_POSITIVACAO_CLIENTES = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_ATIVIDADES_POSITIVACAO_PRODUTOS = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_ATIVIDADES_REPRESENTANTE_CC = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_ATIVIDADES_REPRESENTANTE_SALDODISP = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_ATIVIDADES_CONSIDERAR_APENAS_PRODUTOS_VENDEDOR = new BooleanConfigItem(false);

  @ConfigField public static final BooleanConfigItem IONV_CLIENTES_ROTEIRO_BAIRRO = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_CLIENTES_ROTEIRO_CIDADE = new BooleanConfigItem(true);

  /**
   * In the IONV_CLIENTES_DETALHES_ run, DADOS_ADICIONAIS, CODUSUR1, PRACA and NUMREGIAO default to
   * false and the others to true. EXIBIR_CHECKBOX_ISENTO_IE at the end of the run is not a
   * DETALHES item and defaults to true.
   */
  @ConfigField public static final BooleanConfigItem IONV_CLIENTES_DETALHES_CPF_CNPJ = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_CLIENTES_DETALHES_IE = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_CLIENTES_DETALHES_DADOS_ADICIONAIS = new BooleanConfigItem(false);
  @ConfigField public static final BooleanConfigItem IONV_CLIENTES_DETALHES_EMAIL = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_CLIENTES_DETALHES_EMAIL_NF = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_CLIENTES_DETALHES_CNAE = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_CLIENTES_DETALHES_RAMO_ATIVIDADE = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_CLIENTES_DETALHES_CONTRIBUINTE = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_CLIENTES_DETALHES_SIMPLES_NACIONAL = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_CLIENTES_DETALHES_VIP = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_CLIENTES_DETALHES_CODUSUR1 = new BooleanConfigItem(false);
  @ConfigField public static final BooleanConfigItem IONV_CLIENTES_DETALHES_OBS = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_CLIENTES_DETALHES_OBS_GERENCIAL = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_CLIENTES_DETALHES_CLASSIFICACAO = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_CLIENTES_DETALHES_PRACA = new BooleanConfigItem(false);
  @ConfigField public static final BooleanConfigItem IONV_CLIENTES_DETALHES_NUMREGIAO = new BooleanConfigItem(false);
  @ConfigField public static final BooleanConfigItem IONV_CLIENTES_EXIBIR_CHECKBOX_ISENTO_IE = new BooleanConfigItem(true);

  /**
   * All of these default to true, including TIPO_EMPRESA, which has no FIN_ in its name but sits
   * inside the FIN_ run.
   */
  @ConfigField public static final BooleanConfigItem IONV_CLIENTES_DETALHES_FIN_LIMITE_CRED = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_CLIENTES_DETALHES_FIN_CREDITO_DISP = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_CLIENTES_DETALHES_TIPO_EMPRESA = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_CLIENTES_DETALHES_FIN_CREDITO_SAZONAL = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_CLIENTES_DETALHES_FIN_CREDITO_CLI = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_CLIENTES_DETALHES_FIN_PLPAG = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_CLIENTES_DETALHES_FIN_COBRANCA = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_CLIENTES_DETALHES_FIN_EMAIL_COBRANCA = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_CLIENTES_DETALHES_FIN_OBS_CREDITO = new BooleanConfigItem(true);

  /**
   * REDE defaults to false. The next item uses the singular IONV_CLIENTE_ prefix.
   */
  @ConfigField public static final BooleanConfigItem IONV_CLIENTES_DETALHES_REDE = new BooleanConfigItem(false);
  @ConfigField public static final BooleanConfigItem IONV_CLIENTE_TITULO_EXIBIR_SALDO = new BooleanConfigItem(true);

  /**
   * All three start-screen items default to true.
   */
  @ConfigField public static final BooleanConfigItem IONV_INICIO_GRAFICO_HISTORICO_VENDA = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_INICIO_GRAFICO_STATUS_PEDIDOS = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_INICIO_BOTAO_INICIO_PEDIDO = new BooleanConfigItem(true);

  /**
   * This and the ION_CONSULTA_TITULOS_ and ION_MODO_PANDEMIA items use the ION_ prefix without the
   * V. IONV_CONSULTA_TITULOS_EXIBIR_VENDEDOR in the same block uses IONV_, so a single prefix
   * search will not find the whole block.
   */
  @ConfigField public static final BooleanConfigItem ION_EXIBIR_NOME_FANTASIA_FORNECEDORES = new BooleanConfigItem(false);

  @ConfigField public static final BooleanConfigItem ION_CONSULTA_TITULOS_LINHA_DIGITAVEL = new BooleanConfigItem(true);
  /**
   * The only string item in this block, defaulting to "Y". The other title items are Boolean.
   */
  @ConfigField public static final StringConfigItem ION_CONSULTA_TITULOS_MULTA_JUROS = new StringConfigItem("Y");
  @ConfigField public static final BooleanConfigItem ION_CONSULTA_TITULOS_DIAS_ATRASO = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem ION_CONSULTA_TITULOS_VL_DESCONTO = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem ION_CONSULTA_TITULOS_DT_EMISSAO = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem IONV_CONSULTA_TITULOS_EXIBIR_VENDEDOR = new BooleanConfigItem(true);
  @ConfigField public static final BooleanConfigItem ION_MODO_PANDEMIA = new BooleanConfigItem(false);

  /**
   * CODIGO_TITULO defaults to false and INFO_CHAVE_NFE to true.
   */
  @ConfigField public static final BooleanConfigItem IONV_CAMPANHAS_EXIBIR_CODIGO_TITULO = new BooleanConfigItem(false);
  @ConfigField public static final BooleanConfigItem IONV_PEDIDO_EXIBIR_INFO_CHAVE_NFE = new BooleanConfigItem(true);

  /**
   * A string item with "Y", so getValue returns a String for it.
   */
  @ConfigField public static final StringConfigItem IONV_PRONTA_ENTREGA_EXIBIR_OPCAO_ACERTO = new StringConfigItem("Y");

  /**
   * All four default to false. The three IONV_PEDIDO_TOTAIS_EXIBIR_ items here share a prefix with
   * the totals run further up.
   */
  @ConfigField public static final BooleanConfigItem IONV_CONSIDERAR_BONIFICACAO_TOTAL_PEDIDOS = new BooleanConfigItem(false);
  @ConfigField public static final BooleanConfigItem IONV_PEDIDO_TOTAIS_EXIBIR_VALOR_FECP = new BooleanConfigItem(false);
  @ConfigField public static final BooleanConfigItem IONV_PEDIDO_TOTAIS_EXIBIR_VALOR_IBS = new BooleanConfigItem(false);
  @ConfigField public static final BooleanConfigItem IONV_PEDIDO_TOTAIS_EXIBIR_VALOR_CBS = new BooleanConfigItem(false);

  @ConfigField public static final BooleanConfigItem IONV_PED_RESUMO_EXIBIR_SALDO_CC_INCENTIVO = new BooleanConfigItem(false);


  private UiConfig() {
    super("UI");
  }

  /**
   * Creates the instance lazily on the first call and returns that same object on every later
   * call, from any thread.
   */
  public static UiConfig getInstance() {
    // This first check runs without a lock, so once the instance exists, calls skip the
    // synchronized block.
    if (instance == null) {
      // Locks on the class object so only one thread at a time can run the check and create the
      // instance.
      synchronized (UiConfig.class) {
        // Checked again under the lock because two threads can both pass the first check. The
        // second thread to enter would otherwise build a second instance and overwrite the first.
        if (instance == null) {
          instance = new UiConfig();
        }
      }
    }

    return instance;
  }

  /**
   * Reads the item's current value through getValue(item), with null token and entry, and passes
   * it with the caller's value to IntegerConfigItem.contains, which decides the result. For
   * example, containsPart(IONV_HISTPED_MODO_ORDENACAO_PEDIDO, v) hands contains the stored value
   * (declared default 0) and v.
   */
  public boolean containsPart(IntegerConfigItem item, int value) {
    return item.contains(getValue(item), value);
  }

  /**
   * Looks a Boolean setting up by name instead of by a declared field. For example,
   * getValue("SOME_NAME", true) builds a throwaway BooleanConfigItem named SOME_NAME that carries
   * true as its default, the role the constructor argument plays for the declared fields.
   */
  public boolean getValue(String name, boolean defaultValue) {
    // A new item is built on every call and dropped when the call returns, so nothing here keeps a
    // reference to it.
    ConfigItem<Boolean> item = new BooleanConfigItem(defaultValue);
    // The name must be set before the lookup because the name is all that ties this temporary item
    // to a stored setting.
    item.setName(name);
    // The Boolean that comes back is unboxed to the primitive return type. By Java's rules, a null
    // result would throw a NullPointerException here.
    return super.getConfigValue(null, null, UiConfig.class, item);
  }

  /**
   * Reloads the settings with no token or company entry and records the time taken under the label
   * refreshUiConfiguration.
   */
  public void refresh() {
    // The start and endMeasure calls use the same label string. The label must stay identical in
    // both for the two calls to refer to one measurement.
    MeasureTimer.getInstance().start("refreshUiConfiguration");
    // Nothing catches an exception thrown by this refresh, so in that case it propagates and
    // endMeasure below is not called.
    super.refresh(UiConfig.class);
    MeasureTimer.getInstance().endMeasure("refreshUiConfiguration");
  }

  /**
   * The shared type parameter T ties the value to the item's type at compile time.
   * setValue(IONV_PRODUTO_INFO_GERAL, false) compiles, but passing the String "N" for that Boolean
   * item does not. Token and entry are passed as null.
   */
  public <T> void setValue(ConfigItem<T> item, T value) {
    super.setConfigValue(null, null, UiConfig.class, item, value);
  }

  /**
   * Returns the current value with the item's own type: a Boolean for BooleanConfigItem fields, a
   * String for StringConfigItem fields, and the IntegerConfigItem's type for the one integer
   * field. Token and entry are passed as null.
   */
  public <T> T getValue(ConfigItem<T> item) {
    return super.getConfigValue(null, null, UiConfig.class, item);
  }

  /**
   * Unlike the no-argument refresh, this overload passes the caller's token and company entry to
   * the parent and records no timing.
   */
  public void refresh(IonToken token, IonCompanyEntry entry) {
    super.refresh(token, entry, UiConfig.class);
  }

  /**
   * Same as getValue(item), except that the caller's token and company entry reach getConfigValue
   * in place of the two nulls the other overloads pass.
   */
  public <T> T getValue(IonToken token, IonCompanyEntry entry, ConfigItem<T> item) {
    return super.getConfigValue(token, entry, UiConfig.class, item);
  }
}
