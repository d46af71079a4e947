/*
 * Declares a flat set of configuration settings as public final fields, each an attribute object
 * of a boolean, string, integer or double type built from one literal argument and marked with
 * @IonConfiguration. The class has no methods or constructor of its own; it implements
 * ConfigAttributes only by carrying these fields, so callers reach a setting by naming its field.
 * All fields are filled in when an instance is created, in declaration order, and none reads
 * another, so their order carries no meaning.
 */
package br.com.fentanix.ionvendas.managers.configuration;

import br.com.fentanix.ionvendas.managers.configuration.attributes.ConfigAttributeBoolean;
import br.com.fentanix.ionvendas.managers.configuration.attributes.ConfigAttributeDouble;
import br.com.fentanix.ionvendas.managers.configuration.attributes.ConfigAttributeInteger;
import br.com.fentanix.ionvendas.managers.configuration.attributes.ConfigAttributeString;
import br.com.fentanix.ionvendas.managers.configuration.attributes.IonConfiguration;

/**
 * Applies to every field below, since nothing inside this class reads any of them.
 */
@SuppressWarnings("unused")
public class ConfigAttributesFilial implements ConfigAttributes {
    /**
     * The six IONV_UNITTEST_ fields cover all four attribute types, with the double type twice.
     * Every boolean or number among them is built from false or zero.
     */
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_UNITTEST_CONFIG_BOOLEAN_TRUE = new ConfigAttributeBoolean(false);
    @IonConfiguration
    public final ConfigAttributeBoolean  IONV_UNITTEST_CONFIG_BOOLEAN_FALSE = new ConfigAttributeBoolean(false);
    @IonConfiguration
    public final ConfigAttributeString   IONV_UNITTEST_CONFIG_STRING = new ConfigAttributeString("");
    @IonConfiguration
    public final ConfigAttributeDouble   IONV_UNITTEST_CONFIG_DOUBLE_COMMA = new ConfigAttributeDouble(0d);
    @IonConfiguration
    public final ConfigAttributeDouble   IONV_UNITTEST_CONFIG_DOUBLE_DOT = new ConfigAttributeDouble(0d);
    @IonConfiguration
    public final ConfigAttributeInteger  IONV_UNITTEST_CONFIG_INTEGER = new ConfigAttributeInteger(0);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_FIL_BLOQ_VENDA_PESSOA_FISICA = new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeInteger IONV_FIL_NUM_REGIAO_BALCAO_INTER = new ConfigAttributeInteger(0);
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_FIL_UTILIZA_REGIAO_VENDA_INTER = new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeInteger IONV_FIL_NUM_REGIAO = new ConfigAttributeInteger(0);

    @SuppressWarnings("unused")
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_FIL_ACEITA_VENDA_A_VISTA_CLIENTE_BLOQ = new ConfigAttributeBoolean(false);
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_FIL_UTILIZA_CONTROLE_MEDICAMENTOS = new ConfigAttributeBoolean(false);
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_FIL_UTILIZA_TIPO_REPASSE = new ConfigAttributeBoolean(false);
    @IonConfiguration
    public final ConfigAttributeString ION_FIL_TIPO_APLICAO_REPASSE = new ConfigAttributeString("AB");
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_FIL_VALIDA_ALVARA_POR_ITEM = new ConfigAttributeBoolean(false);
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_FIL_USA_ESTOQUE_DEP_FECHADO  = new ConfigAttributeBoolean(false);
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_FIL_RESERVA_ESTOQUE_FRENTE_LOJA = new ConfigAttributeBoolean(false);
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_FIL_UTILIZA_VENDA_POR_EMBALAGEM = new ConfigAttributeBoolean(false);
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_FIL_USAR_CADASTRO_EMBALAGEM_PROCESSO_FRIOS = new ConfigAttributeBoolean(false);
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_FIL_UTILIZA_PRECO_POR_EMBALAGEM = new ConfigAttributeBoolean(false);
    @IonConfiguration
    public final ConfigAttributeString IONV_FIL_TIPO_PRECIFICACAO= new ConfigAttributeString("P");


    @IonConfiguration
    public final ConfigAttributeString IONV_FIL_ORIGEM_CUSTO_FILIAL_RETIRA = new ConfigAttributeString("V");
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_FIL_USA_DESCONTO_SIMPLES_NACIONAL = new ConfigAttributeBoolean(false);
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_FIL_SIMPLES_NACIONAL= new ConfigAttributeBoolean(false);
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_FIL_UTILIZA_PROMOCAO = new ConfigAttributeBoolean(false);
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_FIL_CALCULAR_IPI_VENDA= new ConfigAttributeBoolean(false);
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_FIL_UTILIZA_ACRESCIMO_VENDA_CUPOM = new ConfigAttributeBoolean(false);
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_FIL_CONSIDERAR_COMISSAO_ZERADA = new ConfigAttributeBoolean(false);
    @IonConfiguration
    public final ConfigAttributeInteger IONV_FIL_TIPO_AVALIACAO_COMISSAO  = new ConfigAttributeInteger(1);
    @IonConfiguration
    public final ConfigAttributeInteger IONV_FIL_NUM_MAXIMO_ITENS_NF  = new ConfigAttributeInteger(0);
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_FIL_ACEITA_DESCONTO = new ConfigAttributeBoolean(false);
    @IonConfiguration
    public final ConfigAttributeDouble IONV_FIL_PERC_MAX_DESCONTO_ACIMA_PERMITIDO  = new ConfigAttributeDouble(0d);
    @IonConfiguration
    public final ConfigAttributeDouble IONV_FIL_VALOR_MAX_VENDA_CUPOM_FISCAL         = new ConfigAttributeDouble(0d);
    /**
     * Unlike most booleans here, this one is built with true. The others built with true are
     * IONV_FIL_BROKER_PERMITE_SALVAR_ORCAMENTO, the three IONV_FIL_PERMITIR_VENDA_ fields for PF,
     * IONV_FIL_ACEITA_PEDIDO_ACIMA_DESCONTO_MEDIO_BLOQ, IONV_FIL_UTILIZA_CONTA_CORRENTE and
     * IONV_FIL_CONSIDERAR_HIST_OFERTAS_OUTRAS_FILIAIS.
     */
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_FIL_UTILIZA_PERCDESC_ADICIONAL_CAMPANHA = new ConfigAttributeBoolean(true);
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_ATIVAR_MODULO_AUTORIZACAO_VENDA = new ConfigAttributeBoolean(false);
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_FIL_BLOQUEAR_PEDIDO_ABAIXO_VALOR_MINIMO = new ConfigAttributeBoolean(false);
    /**
     * This minimum uses the integer attribute type, while IONV_FIL_VALOR_MIN_VENDA_BOLETO uses the
     * double type, so code that handles both cannot treat them as one type.
     */
    @IonConfiguration
    public final ConfigAttributeInteger IONV_FIL_VALOR_MIN_VENDA_FV = new ConfigAttributeInteger(0);
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_FIL_ALTERAR_COB_BK_PARA_CH_AUTOMATICAMENTE = new ConfigAttributeBoolean(false);
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_FIL_OBRIGATORIO_VINCULAR_TV5_COM_TV1 = new ConfigAttributeBoolean(false);
    @IonConfiguration
    public final ConfigAttributeInteger IONV_FIL_TIPOS_ENTREGA_HOME_CENTER = new ConfigAttributeInteger(0);
    @IonConfiguration
    public final ConfigAttributeInteger IONV_FIL_TIPOS_ENTREGA_OBRIGA_INFORMAR_CLIENTE_HOME_CENTER = new ConfigAttributeInteger(0);
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_FIL_BLOQUEAR_DESCONTO_CLIENTE_BLOQUEADO = new ConfigAttributeBoolean(false);
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_FIL_MOSTRA_APENAS_PLANOS_ESPECIFICOS_DA_FILIAL = new ConfigAttributeBoolean(false);
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_FIL_SOMAR_ICMS_PARTILHA_NO_PRECO = new ConfigAttributeBoolean(false);
    /**
     * The only double in the class built with a non-zero argument. Every other double, including
     * both unit-test doubles, starts from 0d.
     */
    @IonConfiguration
    public final ConfigAttributeDouble IONV_FIL_ALIQ_ICMS_INTERESTADUAL_DE_ORIGEM      = new ConfigAttributeDouble(0.12);
    @IonConfiguration
    public final ConfigAttributeInteger IONV_FIL_CODIGO_LOCAL       = new ConfigAttributeInteger(0);
    @IonConfiguration
    public final ConfigAttributeInteger IONV_FIL_CODIGO_TIPO_OPERACAO  = new ConfigAttributeInteger(0);
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_FIL_UTILIZA_COBRANCA_A_VISTA_CLIENTE_BLOQ = new ConfigAttributeBoolean(false);
    @IonConfiguration
    public final ConfigAttributeDouble IONV_FIL_PERCENTUAL_LIMITE_TV5  = new ConfigAttributeDouble(0d);
    @IonConfiguration
    public final ConfigAttributeString IONV_FIL_IMPOSTOS_ABATIDOS_DA_COMISSAO_RCA  = new ConfigAttributeString("A");
    @IonConfiguration
    public final ConfigAttributeString IONV_FIL_CODFILIAL_RETIRA_PADRAO  = new ConfigAttributeString("");
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_FIL_UTILIZA_GRADE_PRECOS = new ConfigAttributeBoolean(false);
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_UTILIZA_PAG_CARTAO_CREDITO = new ConfigAttributeBoolean(false);
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_UTILIZA_PAG_CARTEIRAS_DIGITAIS = new ConfigAttributeBoolean(false);
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_UTILIZA_PAG_PROVEDOR_EXTERNO = new ConfigAttributeBoolean(false);
    @IonConfiguration
    public final ConfigAttributeString IONV_MODO_PAG_CARTAO_CREDITO = new ConfigAttributeString("D");
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_FIL_APENAS_PINPAD_PARA_PAG_CARTAO_PRONTA_ENTREGA = new ConfigAttributeBoolean(false);
    @IonConfiguration
    public final ConfigAttributeInteger IONV_MODULO_PROCESSAMENTO_CARTAO_CREDITO = new ConfigAttributeInteger(0);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_FIL_BROKER = new ConfigAttributeBoolean(false);
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_FIL_BROKER_PERMITE_SALVAR_ORCAMENTO = new ConfigAttributeBoolean(true);
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_FIL_PERMITIR_ESCOLHA_FILIAL_RETIRA_PADRAO = new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeDouble IONV_FIL_PERC_MAXIMO_DESCONTO_VENDA  = new ConfigAttributeDouble(0d);
    @IonConfiguration
    public final ConfigAttributeString IONV_FIL_MODO_VALIDACAO_CLIENTE_SEFAZ = new ConfigAttributeString("N");
    @IonConfiguration
    public final ConfigAttributeString IONV_FIL_TIPO_CALCULO_FRETE_VENDA  = new ConfigAttributeString("N");
    @IonConfiguration
    public final ConfigAttributeInteger IONV_FIL_MODO_BLOQUEIO_ACRESCIMO_DESCONTO  = new ConfigAttributeInteger(0);
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_FIL_PERMITIR_VENDA_INTERESTADUAL_PARA_PF = new ConfigAttributeBoolean(true);
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_FIL_PERMITIR_VENDA_ESTADUAL_PARA_PF_COM_IE = new ConfigAttributeBoolean(true);
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_FIL_PERMITIR_VENDA_ESTADUAL_PARA_PF_SEM_IE = new ConfigAttributeBoolean(true);
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_FIL_BLOQUEAR_VENDA_PF_E_NAO_CONTRIBUINTE = new ConfigAttributeBoolean(false);
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_FIL_ACEITA_PEDIDO_ACIMA_DESCONTO_MEDIO_BLOQ = new ConfigAttributeBoolean(true);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_FIL_GESTINVEST_ATIVAR = new ConfigAttributeBoolean(false);
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_FIL_GESTINVEST_MULTIPLOS_FORNECEDORES = new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_FIL_CALCULAR_FECP_VENDA = new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeDouble IONV_FIL_PERCENTUAL_ACRESCIMO_TELEMARKETING = new ConfigAttributeDouble(0d);

    @IonConfiguration
    public final ConfigAttributeDouble IONV_FIL_PERC_ACRESCIMO_BALCAO_RESERVA = new ConfigAttributeDouble(0d);

    @IonConfiguration
    public final ConfigAttributeDouble IONV_FIL_VALOR_MIN_VENDA_BOLETO = new ConfigAttributeDouble(0d);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_FIL_UTILIZA_CONTA_CORRENTE = new ConfigAttributeBoolean(true);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_FIL_CONSIDERAR_PRORIZACAO_PRECOFIXO_TABPRECO = new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeInteger IONV_FIL_VALIDAR_VALOR_MIN_PEDIDO = new ConfigAttributeInteger(0);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_FIL_PED_PRONTA_ENTREGA_UTILIZA_REGIAO_CLIENTE = new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeInteger IONV_FIL_VERSAO_CALC_ICMS      = new ConfigAttributeInteger(1);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_FIL_PEDIDO_CABECALHO_REGIAO = new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_FIL_CONSIDERAR_HIST_OFERTAS_OUTRAS_FILIAIS = new ConfigAttributeBoolean(true);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_FIL_BLOQUEAR_ADD_ITEM_SEM_ESTOQUE = new ConfigAttributeBoolean(false);
}
