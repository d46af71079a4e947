/*
 * Declares the order settings as public final fields. Each field holds one ConfigAttributeBoolean,
 * ConfigAttributeInteger, ConfigAttributeDouble or ConfigAttributeString, built from a single
 * constructor argument: a literal, an enum constant's name, or null. Every field carries
 * @IonConfiguration, and the class declares no methods or constructors of its own, so its only
 * work is running these initializers. The four static fields are created once, when the class is
 * initialized, and all instances share them. Every other field is created anew, in declaration
 * order, each time an object is constructed, after the ConfigAttributesBase constructor has run.
 */
package br.com.fentanix.ionvendas.managers.configuration;

import br.com.fentanix.ionvendas.bll.PedidoItemPricing;
import br.com.fentanix.ionvendas.managers.configuration.attributes.ConfigAttributeBoolean;
import br.com.fentanix.ionvendas.managers.configuration.attributes.ConfigAttributeDouble;
import br.com.fentanix.ionvendas.managers.configuration.attributes.ConfigAttributeInteger;
import br.com.fentanix.ionvendas.managers.configuration.attributes.ConfigAttributeString;
import br.com.fentanix.ionvendas.managers.configuration.attributes.IonConfiguration;

/*
* Declaração de todos os possíveis atributos de configuração de pedido
*
* */
public class ConfigAttributesPedido extends ConfigAttributesBase {

    /**
     * Static, so this object exists once per class load and is reached as
     * ConfigAttributesPedido.IONV_PED_PORCENTAGEM_ALERTA_QUANTIDADE_EMBALAGEM without any
     * instance. Any state it holds is seen by every instance alike. It is built with the integer
     * 51. The same QUANTIDADE_EMBALAGEM stem appears in IONV_PED_TIPO_ALERTA_QUANTIDADE_EMBALAGEM
     * further down, but that one is an instance field.
     */
    @IonConfiguration
    public static final ConfigAttributeInteger IONV_PED_PORCENTAGEM_ALERTA_QUANTIDADE_EMBALAGEM = new ConfigAttributeInteger(51);
    /**
     * Also static and built with 0. Unlike the instance fields below, it is initialized before any
     * ConfigAttributesPedido object exists and is not re-created for each object.
     */
    @IonConfiguration
    public static final ConfigAttributeInteger IONV_PED_VALOR_MINIMO_PARA_ALERTA_QUANTIDADE_EMBALAGEM = new ConfigAttributeInteger(0);
    /**
     * This static minimum and the static maximum on the next attribute are both doubles, built
     * with 0.001 and 12000.0, so the minimum is the smaller of the pair as declared. The literal
     * 0.001 has no exact binary double form. The stored value is the nearest double, so a quantity
     * compared against it with exact equality can differ in the last bits.
     */
    @IonConfiguration
    public static final ConfigAttributeDouble IONV_PED_ITEM_QUANTIDADE_MINIMA = new ConfigAttributeDouble(0.001);
    @IonConfiguration
    public static final ConfigAttributeDouble IONV_PED_ITEM_QUANTIDADE_MAXIMA = new ConfigAttributeDouble(12000.0);



    /**
     * From here on every field is an instance field. Each ConfigAttributesPedido object creates
     * its own attribute objects with new, so two instances never share them, in contrast to the
     * four static fields above. This field and the five after it are built with false, false, the
     * empty string, 0.000, 0.000 and 0, in that order.
     */
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_UNITTEST_CONFIG_BOOLEAN_TRUE =  new ConfigAttributeBoolean(false);
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_UNITTEST_CONFIG_BOOLEAN_FALSE = new ConfigAttributeBoolean(false);
    @IonConfiguration
    public final ConfigAttributeString IONV_UNITTEST_CONFIG_STRING = new ConfigAttributeString("");
    /**
     * This attribute and the next are both built with 0.000, which is exactly the same double as
     * 0.0 and 0d. The extra zeros in the literal carry no precision or formatting into the value.
     */
    @IonConfiguration
    public final ConfigAttributeDouble IONV_UNITTEST_CONFIG_DOUBLE_COMMA = new ConfigAttributeDouble(0.000);
    @IonConfiguration
    public final ConfigAttributeDouble IONV_UNITTEST_CONFIG_DOUBLE_DOT = new ConfigAttributeDouble(0.000);
    @IonConfiguration
    public final ConfigAttributeInteger IONV_UNITTEST_CONFIG_INTEGER =  new ConfigAttributeInteger(0);



    /**
     * This flag and the three DISTRIBUICAO and DISTRIB flags after it are all built with false.
     * Each is its own final field with no reference to the others, so nothing in these
     * declarations ties the value of one to the value of another.
     */
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_USA_PEDIDO_POR_DISTRIBUICAO =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_DISTRIBUICAO_POR_CADASTRO_VENDEDOR =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_DISTRIBUICAO_POR_PLANO_PAGAMENTO =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_ACEITA_PROD_SEM_DISTRIB =  new ConfigAttributeBoolean(false);

    /**
     * The blocking flag, its INTERVALS text and its PRIMEIRA_CONEXAO flag are three separate
     * attributes. The intervals are held as free-form text built with the empty string, and this
     * declaration fixes no format for that text.
     */
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_BLOQ_VENDA_FORA_HORARIO = new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeString IONV_PED_BLOQ_VENDA_FORA_HORARIO_INTERVALS = new ConfigAttributeString("");

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_BLOQ_VENDA_FORA_HORARIO_PRIMEIRA_CONEXAO = new ConfigAttributeBoolean(false);

    /**
     * Built with true, unlike the false used for the flags declared around it.
     */
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_HABILITA_VENDA_CLIENTE_RECEM_CADASTRADO =  new ConfigAttributeBoolean(true);

    /**
     * This flag and the four after it form a numbered run, OBS1 to OBS5, all built with false.
     * They are separate fields rather than an array, so adding a sixth means declaring another
     * annotated field with the next suffix.
     */
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_HABILITA_ALERTA_OBS1 =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_HABILITA_ALERTA_OBS2 =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_HABILITA_ALERTA_OBS3 =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_HABILITA_ALERTA_OBS4 =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_HABILITA_ALERTA_OBS5 =  new ConfigAttributeBoolean(false);

    /**
     * An integer built with 0. The attribute type holds whole numbers only, so a fractional count
     * cannot be given through it.
     */
    @IonConfiguration
    public final ConfigAttributeInteger IONV_PED_NUMDIAS_INADIMPLENCIA_VENDA =  new ConfigAttributeInteger(0);

    /**
     * This attribute, IONV_PED_NUM_CARACTERES_OBS_ENTR below and
     * IONV_PED_NUM_CARACTERES_OBS_MODO_NEGOCIACAO near the end are each built with 500. They are
     * three separate objects, so changing one does not change the other two.
     */
    @IonConfiguration
    public final ConfigAttributeInteger IONV_PED_NUM_CARACTERES_OBS =  new ConfigAttributeInteger(500);

    @IonConfiguration
    public final ConfigAttributeInteger IONV_PED_NUM_CARACTERES_OBS_ENTR =  new ConfigAttributeInteger(500);

    /**
     * Starts with IONV_BRINDE_ rather than IONV_PED_, so a search on the IONV_PED_ prefix does not
     * find it, even though it is declared among the order settings.
     */
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_BRINDE_ADICIONA_IMPOSTOPF_PVENDA = new ConfigAttributeBoolean(false);

    /**
     * A string attribute built with the three-letter code "PAD". This class does not define the
     * set of accepted codes.
     */
    @IonConfiguration
    public final ConfigAttributeString IONV_PED_TIPO_TRIBUTACAO = new ConfigAttributeString("PAD");

    /**
     * An integer built with 0. Its name pairs it with the list below, but the two are independent
     * objects and nothing in these declarations links them.
     */
    @IonConfiguration
    public final ConfigAttributeInteger IONV_PED_ASSINATURA_CLIENTE = new ConfigAttributeInteger(0);

    /**
     * Holds JSON array text with fourteen quoted entries: 1, 2, 3, 4, 5, 7, 9, 10, 11, 13, 14, 15,
     * 20 and 30. Because every entry is quoted, parsing the text as JSON yields strings, not
     * numbers. Values such as 6, 8 and 12 are absent. The backslashes are Java string escapes and
     * are not part of the stored text.
     */
    @IonConfiguration
    public final ConfigAttributeString IONV_PED_OBRIGAR_TIPOS_VENDA_ASSINATURA_CLIENTE = new ConfigAttributeString("[\"1\", \"2\", \"3\", \"4\", \"5\", \"7\", \"9\", \"10\", \"11\", \"13\", \"14\", \"15\", \"20\", \"30\"]");

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_USA_TRIBUTACAO_POR_UF = new ConfigAttributeBoolean(false);

    /**
     * Built with the empty string, like several other text settings in this class.
     * IONV_PED_FILIAL_INICIAL, by contrast, is built with null, which is a different value and
     * cannot stand in for this one.
     */
    @IonConfiguration
    public final ConfigAttributeString IONV_PED_CODIGO_DISTRIBUICAO = new ConfigAttributeString("");

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_CALCULAR_ST_COM_IPI = new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_CALCULAR_ST_PESSOA_FISICA = new ConfigAttributeBoolean(false);

    /**
     * The three TIPO_CALCULO attributes for ST, IPI and SUFRAMA are separate strings, each built
     * with "N". Changing one leaves the other two at "N".
     */
    @IonConfiguration
    public final ConfigAttributeString IONV_PED_TIPO_CALCULO_ST = new ConfigAttributeString("N");

    @IonConfiguration
    public final ConfigAttributeString IONV_PED_TIPO_CALCULO_IPI = new ConfigAttributeString("N");

    @IonConfiguration
    public final ConfigAttributeString IONV_PED_TIPO_CALCULO_SUFRAMA = new ConfigAttributeString("N");

    /**
     * A double built with 0.000. As a ConfigAttributeDouble it can carry a fractional percentage,
     * unlike integer-typed limits further down such as IONV_PED_VALOR_MAX_VENDA.
     */
    @IonConfiguration
    public final ConfigAttributeDouble IONV_PED_PERCENTUAL_MAX_ACRESCIMO_VENDA = new ConfigAttributeDouble(0.000);

    /**
     * Built with true. IONV_PED_ABATER_DESONARACAO_COMISSAO_RCA is also built with true, while
     * IONV_PED_ABATER_IMPOSTOS_COMISSAO_RCA is built with false.
     */
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_INCLUIR_COMISSAO_CMV_VENDA = new ConfigAttributeBoolean(true);

    @IonConfiguration
    public final ConfigAttributeInteger IONV_PED_PRAZO_MAXIMO_DT_ENTREGA =  new ConfigAttributeInteger(0);

    /**
     * An integer built with 1, unlike the many integer attributes in this class that are built
     * with 0.
     */
    @IonConfiguration
    public final ConfigAttributeInteger IONV_PED_ORDEM_AVALIACAO_COMISSAO_RCA = new ConfigAttributeInteger(1);

    /**
     * The three USA_COMISSAO_POR flags, for CLIENTE, RCA and TIPOVENDA, are declared in a row and
     * all built with false. Their declaration order only decides the order of field initialization
     * and sets no priority between them.
     */
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_USA_COMISSAO_POR_CLIENTE = new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_USA_COMISSAO_POR_RCA = new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_USA_COMISSAO_POR_TIPOVENDA = new ConfigAttributeBoolean(false);

    @IonConfiguration
    @Deprecated
    public final ConfigAttributeBoolean IONV_PED_ACEITA_VENDA_SEM_EST = new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_LIBERAR_PEDIDO_PENDENTE = new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_ABATER_IMPOSTOS_COMISSAO_RCA = new ConfigAttributeBoolean(false);

    /**
     * Built with true. IONV_PED_APLICA_JUROS_PLPAG_PRECO_FIXO further down is a different
     * attribute built with false, and IONV_PED_APLICA_JUROS_PLPAG_PRECO_FIXADO is a third one,
     * built with true. The near-identical names hold separate values.
     */
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_APLICAR_JUROS_PLPAG_INFERIOR = new ConfigAttributeBoolean(true);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_ABATER_DESONARACAO_COMISSAO_RCA = new ConfigAttributeBoolean(true);

    @IonConfiguration
    public final ConfigAttributeString IONV_PED_MODO_COMISSAO_RCA = new ConfigAttributeString("V");

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_VERIFICA_LIMCRED_COBRANCA_DINHEIRO = new ConfigAttributeBoolean(false);

    /**
     * The sale limits from here to IONV_PED_VALOR_MIN_VENDA_BOLETO mix two attribute types. The
     * PF, MAX_VENDA, MAX_VENDA_BNF, MIN_VENDA and MIN_VENDA_FV limits are integers built with 0,
     * while the DINHEIRO, PED_FRACIONADO and BOLETO limits are doubles. Code reading one must use
     * the matching type, and only the double ones can carry a fractional amount.
     */
    @IonConfiguration
    public final ConfigAttributeInteger IONV_PED_VALOR_MAX_PEDIDO_PF =  new ConfigAttributeInteger(0);

    @IonConfiguration
    public final ConfigAttributeInteger IONV_PED_VALOR_MAX_VENDA =  new ConfigAttributeInteger(0);

    @IonConfiguration
    public final ConfigAttributeInteger IONV_PED_VALOR_MAX_VENDA_BNF =  new ConfigAttributeInteger(0);

    @IonConfiguration
    public final ConfigAttributeDouble IONV_PED_VALOR_MAX_VENDA_DINHEIRO =  new ConfigAttributeDouble(0.000);

    @IonConfiguration
    public final ConfigAttributeInteger IONV_PED_VALOR_MIN_VENDA =  new ConfigAttributeInteger(0);

    @IonConfiguration
    public final ConfigAttributeInteger IONV_PED_VALOR_MIN_VENDA_FV =  new ConfigAttributeInteger(0);

    /**
     * The one attribute in this run built with null instead of a number, so it starts with no
     * value rather than 0.000. Because null can be passed, the ConfigAttributeDouble constructor
     * takes a reference type, and the double literals used elsewhere are boxed when passed.
     */
    @IonConfiguration
    public final ConfigAttributeDouble IONV_PED_VALOR_MIN_VENDA_PED_FRACIONADO = new ConfigAttributeDouble(null);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_BLOQ_PRAZO_MEDIO_VENDA = new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_PERMITE_PLPAG_SUPERIOR =  new ConfigAttributeBoolean(false);

    /**
     * Built with false. It is separate from IONV_PED_BLOQUEAR_ADD_ITEM_SEM_ESTOQUE and
     * IONV_PED_BLOQUEAR_ADD_ITEM_CAMPANHA_SEM_ESTOQUE further down, which are also built with
     * false.
     */
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_BLOQ_SALVAR_PED_COM_ITENS_SEM_ESTOQUE = new ConfigAttributeBoolean(false);

    /**
     * This double, the type string "VT" on the next attribute and IONV_PED_PRAZO_MIN_VENDA_BOLETO
     * further down all carry BOLETO in their names, but they are independent objects. Setting the
     * amount does not set the type.
     */
    @IonConfiguration
    public final ConfigAttributeDouble IONV_PED_VALOR_MIN_VENDA_BOLETO =  new ConfigAttributeDouble(0.000);

    @IonConfiguration
    public final ConfigAttributeString IONV_PED_TIPO_VALOR_MIN_VENDA_BOLETO = new ConfigAttributeString("VT");

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_VALIDA_VALOR_MINIMO_PARCELA_BK =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeString IONV_PED_POSICAOPEDIDO = new ConfigAttributeString("");

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_USA_DESCONTO_POR_QUANTIDADE =  new ConfigAttributeBoolean(false);

    /**
     * Two short code strings: "L" here and "TV" on the next attribute. This class does not spell
     * out the codes either one accepts.
     */
    @IonConfiguration
    public final ConfigAttributeString IONV_PED_EXIBIR_PVENDA = new ConfigAttributeString("L");

    @IonConfiguration
    public final ConfigAttributeString IONV_PED_TIPO_ESCALA_CORES = new ConfigAttributeString("TV");

    /**
     * The discount and surcharge flags for PRECO_FIXO are declared as a pair. Both are built with
     * false, and each can be set without the other.
     */
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_ACEITA_DESCONTO_PRECO_FIXO =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_ACEITA_ACRESCIMO_PRECO_FIXO =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeString IONV_PED_TOTALIZAR_VALOR_PRODUTO = new ConfigAttributeString("N");

    /**
     * The maximum discount percentage is built with 0.000, while
     * IONV_PED_VALIDA_DESCONTO_MEDIO_PEDIDO on the next attribute is built with true. The two hold
     * no reference to each other.
     */
    @IonConfiguration
    public final ConfigAttributeDouble IONV_PED_PERC_MAXIMO_DESCONTO_VENDA =  new ConfigAttributeDouble(0.000);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_VALIDA_DESCONTO_MEDIO_PEDIDO =  new ConfigAttributeBoolean(true);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_GERAR_BRINDE_PEDIDO_BONIFICACAO =  new ConfigAttributeBoolean(false);

    /**
     * The minimum-price check is built with false, but its PROMOCAO variant below is built with
     * true. Each is its own object, so the promotional one holds true even while this one holds
     * false.
     */
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_VALIDA_PRECO_MINIMO =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_VALIDA_PRECO_MINIMO_PROMOCAO =  new ConfigAttributeBoolean(true);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_USA_COMISSAO_LINHA_PRODUTOS = new ConfigAttributeBoolean(false);

    @IonConfiguration
    @Deprecated
    public final ConfigAttributeString IONV_PED_ORIGEM_PEDIDO = new ConfigAttributeString("F");

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_ALTERAR_PRECO_PL_PAGAMENTO =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_BLOQUEIA_VENDA_EST_PENDENTE =  new ConfigAttributeBoolean(false);

    /**
     * Several CONTA_CORRENTE_RCA settings follow: this flag, its FORNECEDOR variant, the
     * BONIFICACAO flag and the DESCONTO_FINANCEIRO flag, all built with false. Then comes
     * IONV_PED_TIPO_MOVIMENTACAO_CONTA_CORRENTE_RCA, a string built with "VV".
     */
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_USA_CONTA_CORRENTE_RCA =  new ConfigAttributeBoolean(false);
    
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_USA_CONTA_CORRENTE_RCA_FORNECEDOR =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_BONIFICACAO_ALTERA_CONTA_CORRENTE_RCA =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_USA_SALDO_CONTA_CORRENTE_DESCONTO_FINANCEIRO =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeString IONV_PED_TIPO_MOVIMENTACAO_CONTA_CORRENTE_RCA = new ConfigAttributeString("VV");

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_GRAVAR_OBS_CLIENTE_PEDIDO =  new ConfigAttributeBoolean(false);

    /**
     * An integer attribute built with 2, not a boolean, although it sits beside the boolean
     * GRAVAR_OBS_CLIENTE_PEDIDO flag. Its type lets it hold more than two states.
     */
    @IonConfiguration
    public final ConfigAttributeInteger IONV_PED_EXIBIR_OBS_CLIENTE_CONCATENADAS_PEDIDO =  new ConfigAttributeInteger(2);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_ACEITA_PESSOA_FISICA_CONTRIBUINTE = new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_CONSIDERA_CLIENTE_ISENTO_COMO_PESSOA_FISICA =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_UTILIZA_PERC_BASE_REDUCAO_PESSOA_FISICA =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_APLICAR_INDICE_CMV = new ConfigAttributeBoolean(false);

    /**
     * IONV_PED_VALIDAR_PRECO_VENDA_BONIFICACAO and IONV_PED_VALIDAR_PRECO_FABRICA are built with
     * true. The CAMPANHA and PROMOCAO variants of the PRECO_FABRICA check are built with false.
     */
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_VALIDAR_PRECO_VENDA_BONIFICACAO =  new ConfigAttributeBoolean(true);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_VALIDAR_PRECO_FABRICA =  new ConfigAttributeBoolean(true);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_VALIDAR_PRECO_FABRICA_CAMPANHA =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_VALIDAR_PRECO_FABRICA_PROMOCAO = new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_USAR_PRECO_TABELA_COMO_BASE_CONTA_CORRENTE = new ConfigAttributeBoolean(false);

    /**
     * This boolean and the IONV_PED_TIPO_DOCUMENTO_VENDA string two attributes down are separate.
     * The string is built with the empty string whatever this flag holds.
     * IONV_PED_MODO_TIPO_DOCUMENTO later is a third, integer-typed setting.
     */
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_DEFINIR_TIPO_DOCUMENTO_VENDA =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_DEFINIR_FILIAL_PADRAO =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeString IONV_PED_TIPO_DOCUMENTO_VENDA =  new ConfigAttributeString("");

    @IonConfiguration
    public final ConfigAttributeDouble IONV_PED_VALOR_MINIMO_BONIFICACAO =  new ConfigAttributeDouble(0.000);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_ACEITA_DESCONTO =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_ACEITA_DESCONTO_BALCAO_RESERVA =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_ACEITA_VENDA_BALCAO_ESTOQUE_NEGOCIADO =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_TRAVAR_VENDA_PF = new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeDouble IONV_PED_PRAZO_MIN_VENDA_BOLETO =  new ConfigAttributeDouble(0.000);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_ABATE_FRETE_VENDA_BALCAO =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_USA_FILIALNF_CLIENTE_PARA_DEFINIR_TRIBUTACAO =  new ConfigAttributeBoolean(false);

    /**
     * Built with true, while IONV_PED_BLOQUEAR_CONFECCAO_PEDIDO_CLIENTE_BLOQUEADO on the next
     * attribute is built with false. IONV_PED_HABILITA_PEDIDO_BLOQUEADO_PARA_CLIENTE_BLOQUEADO
     * further down is also false. These declarations add no rule linking the three.
     */
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_ACEITA_VENDA_CLIENTE_BLOQUEADO = new ConfigAttributeBoolean(true);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_BLOQUEAR_CONFECCAO_PEDIDO_CLIENTE_BLOQUEADO = new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_POLITICA_CREDITA_SOBRE_PRECO_TABELA =  new ConfigAttributeBoolean(false);

    /**
     * A code string built with "D". IONV_PED_MODO_VALIDACAO_PASTAS and
     * IONV_PED_MODO_ABERTURA_PRODUTO later are also built with "D", each as its own object.
     */
    @IonConfiguration
    public final ConfigAttributeString IONV_PED_ORDEM_PLPAGS =  new ConfigAttributeString("D");

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_BLOQUEIA_VENDA_CLIENTE_SEM_CREDITO = new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_USA_VALIDACAO_COBRANCA_LIMITE_CREDITO = new ConfigAttributeBoolean(true);

    @IonConfiguration
    public final ConfigAttributeDouble IONV_PED_TAXA_IMPOSTO_FEDERAL =  new ConfigAttributeDouble(0.000);

    /**
     * The first of seven JUROS attributes, whose suffixes run 0, 7, 14, 21, 28, 35 and 42 in steps
     * of 7. All are doubles built with 0.000. They are separate fields, so a suffix between the
     * steps, such as 10, has no attribute here, and adding one means declaring a new field.
     */
    @IonConfiguration
    public final ConfigAttributeDouble IONV_PED_TAXAS_JUROS_0 =  new ConfigAttributeDouble(0.000);

    @IonConfiguration
    public final ConfigAttributeDouble IONV_PED_TAXAS_JUROS_7 =  new ConfigAttributeDouble(0.000);

    @IonConfiguration
    public final ConfigAttributeDouble IONV_PED_TAXAS_JUROS_14 = new ConfigAttributeDouble(0.000);

    @IonConfiguration
    public final ConfigAttributeDouble IONV_PED_TAXAS_JUROS_21 = new ConfigAttributeDouble(0.000);

    @IonConfiguration
    public final ConfigAttributeDouble IONV_PED_TAXAS_JUROS_28 = new ConfigAttributeDouble(0.000);

    @IonConfiguration
    public final ConfigAttributeDouble IONV_PED_TAXAS_JUROS_35 = new ConfigAttributeDouble(0.000);

    @IonConfiguration
    public final ConfigAttributeDouble IONV_PED_TAXAS_JUROS_42 = new ConfigAttributeDouble(0.000);

    /**
     * Built with the four-character code "PPPP". This class does not define what each character
     * means.
     */
    @IonConfiguration
    public final ConfigAttributeString IONV_PED_TIPO_FRETE_PADRAO = new ConfigAttributeString("PPPP");

    /**
     * Both PESSOA_FISICA surcharge flags here are built with true, as is
     * IONV_PED_VERIFICA_BLOQUEIO_SEFAZ after them. IONV_PED_BLOQUEIA_PEDIDO_LIM_CREDITO is built
     * with false.
     */
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_ACRESCIMO_PESSOA_FISICA_INSCRICAO_ESTADUAL =  new ConfigAttributeBoolean(true);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_APLICA_ACRESCIMO_PESSOA_FISICA_ISENTA =  new ConfigAttributeBoolean(true);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_VERIFICA_BLOQUEIO_SEFAZ = new ConfigAttributeBoolean(true);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_BLOQUEIA_PEDIDO_LIM_CREDITO = new ConfigAttributeBoolean(false);

    /**
     * IONV_PED_USA_FILIAL_ESPECIFICA is built with false and its CABECALHO variant with true. The
     * variant holds its own value whatever the main flag holds.
     */
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_USA_FILIAL_ESPECIFICA = new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_USA_FILIAL_ESPECIFICA_CABECALHO = new ConfigAttributeBoolean(true);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_RESTRINGIR_FILIAIS_NF_VENDEDOR = new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_HABILITA_PEDIDO_BLOQUEADO_PARA_CLIENTE_BLOQUEADO = new ConfigAttributeBoolean(false);

    /**
     * Built from name() of the UNICO constant of PedidoItemPricing.TipoChaveTripla, so the stored
     * text is exactly "UNICO". Renaming that constant changes this value with no edit here.
     * Because this is an instance field, constructing a ConfigAttributesPedido initializes that
     * enum if it has not been initialized already.
     */
    @IonConfiguration
    public final ConfigAttributeString IONV_PED_CHAVE_TRIPLA =  new ConfigAttributeString(PedidoItemPricing.TipoChaveTripla.UNICO.name());

    /**
     * The three MODOS_ALTERAR attributes for PLPAG, TABVENDA and TIPO_FRETE share the same
     * trailing note, and each is built with 7, the note's setting for changing in every case. They
     * are distinct objects, so lowering one toward 0 leaves the other two at 7.
     */
    @IonConfiguration // (7 = alterar em todos, 0 = permitir exceção para todos)
    public final ConfigAttributeInteger IONV_PED_MODOS_ALTERAR_PLPAG =  new ConfigAttributeInteger(7);

    @IonConfiguration // (7 = alterar em todos, 0 = permitir exceção para todos)
    public final ConfigAttributeInteger IONV_PED_MODOS_ALTERAR_TABVENDA =  new ConfigAttributeInteger(7);

    @IonConfiguration // (7 = alterar em todos, 0 = permitir exceção para todos)
    public final ConfigAttributeInteger IONV_PED_MODOS_ALTERAR_TIPO_FRETE =  new ConfigAttributeInteger(7);

    /**
     * Uses the same MODOS naming as the three above but is built with 0 and carries no note, so
     * this class gives no scale for its value.
     */
    @IonConfiguration
    public final ConfigAttributeInteger IONV_PED_MODOS_PROCESSAR_DESCONTO_FAIXA_VALOR =  new ConfigAttributeInteger(0);

    @IonConfiguration
    public final ConfigAttributeString IONV_PED_BLOQ_CONDICOES_COMERCIAIS = new ConfigAttributeString("N");

    /**
     * The FILIAL and FILIALNF settings from here down to IONV_PED_PERMITIR_FILIAL_NF_VAZIA are
     * separate attributes. All are booleans built with false, except
     * IONV_PED_PERMITIR_ESCOLHA_FILIAL, which is built with true, and the RETIRA setting, which is
     * a string.
     */
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_FILIAL_VENDEDOR_DEFINE_FILIAL_PEDIDO =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_FILIALNF_DEFINE_FILIAL_PEDIDO =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_IGUALAR_FILIALNF_AO_ALTERAR_FILIAL =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_ALTERAR_FILIAL_AO_ALTERAR_FILIAL_NF =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_DEFINE_UTILIZ_CONCEITO_FILIALNF_COM_BASE_PERM_USUARIO =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_PERMITIR_ESCOLHA_FILIAL =  new ConfigAttributeBoolean(true);

    /**
     * Unlike the boolean flags around it, this is a ConfigAttributeString built with "Y", so it
     * must be read through the string attribute type.
     * IONV_PED_MODO_LUCRATIVIDADE_MINIMA_VENDEDOR_CLIENTE and IONV_PED_ARREDONDAR_IMPOSTOS are
     * other string settings built with "Y".
     */
    @IonConfiguration
    public final ConfigAttributeString IONV_PED_PERMITIR_ESCOLHA_FILIAL_RETIRA = new ConfigAttributeString("Y");

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_PERMITIR_ESCOLHA_FILIAL_NF =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_PERMITIR_FILIAL_NF_DIFERENTE_CADASTRO_CLIENTE =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_PERMITIR_FILIAL_NF_VAZIA = new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_UTILIZA_REGIAO_DEFAULT =  new ConfigAttributeBoolean(false);

    /**
     * Built with true, while the neighbouring IONV_PED_ACEITA_VENDA_BLOQUEADA and
     * IONV_PED_VERIFICAR_CLIENTES_REDE are built with false.
     */
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_PERMITE_ALT_CODCOB_VENDA =  new ConfigAttributeBoolean(true);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_ACEITA_VENDA_BLOQUEADA =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_VERIFICAR_CLIENTES_REDE =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_VALIDAR_PRODUTO_REVENDA =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_MANTEM_QTDE_INFORMADA_NA_TROCA_EMBALAGEM = new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_APLICA_JUROS_PLPAG_PRECO_FIXO =  new ConfigAttributeBoolean(false);

    /**
     * An integer built with 0. This class gives no note on its scale.
     */
    @IonConfiguration
    public final ConfigAttributeInteger IONV_PED_MODO_PERCENTUAIS_LISTAGEM_PEDIDO =  new ConfigAttributeInteger(0);

    /**
     * Built with 0d. The d suffix makes the literal a double, and the value equals the 0.000 used
     * by the other double attributes.
     */
    @IonConfiguration
    public final ConfigAttributeDouble IONV_PED_PERCENTUAL_ACRESCIMO_BALCAO_RESERVA =  new ConfigAttributeDouble(0d);

    /**
     * Built with true, while IONV_PED_CALCULAR_ST_PESSOA_FISICA near the top is built with false.
     * The two names differ only by FONTE and hold separate values.
     */
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_CALCULAR_ST_FONTE_PESSOA_FISICA =  new ConfigAttributeBoolean(true);

    /**
     * A string built with "N" rather than a boolean, like IONV_PED_TOTALIZAR_VALOR_PRODUTO
     * earlier.
     */
    @IonConfiguration
    public final ConfigAttributeString IONV_PED_TOTALIZA_ESTOQUE_DISPONIVEL =  new ConfigAttributeString("N");

    /**
     * The two MOSTRAR_PRECO_SEM flags, for ST and for IPI, are separate attributes and both are
     * built with false.
     */
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_MOSTRAR_PRECO_SEM_ST =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_MOSTRAR_PRECO_SEM_IPI =  new ConfigAttributeBoolean(false);

    /**
     * Both stock flags here are built with false. The CAMPANHA variant at the end of the class is
     * a third, separate flag.
     */
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_BLOQUEAR_ADD_ITEM_SEM_ESTOQUE =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_PERMITIR_ADD_ITEM_SEM_ESTOQUE_NA_TROCA = new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_USA_CONTROLE_DE_CAIXA_FECHADA =  new ConfigAttributeBoolean(false);

    /**
     * IONV_PED_BLOQUEAR_PEDIDO_LUCRATIVIDADE_ABAIXO_MIN is built with false and
     * IONV_PED_MOSTRAR_PERCENTUAIS_ALERTA_LUCRATIVIDADE with true. The second holds true even
     * while the first holds false.
     */
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_BLOQUEAR_PEDIDO_LUCRATIVIDADE_ABAIXO_MIN =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_MOSTRAR_PERCENTUAIS_ALERTA_LUCRATIVIDADE =  new ConfigAttributeBoolean(true);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_PERMITE_FAZER_ORCAMENTO =  new ConfigAttributeBoolean(false);

    /**
     * IONV_PED_USA_DESCONTO_CABECALHO is built with false, while
     * IONV_PED_OBRIGAR_DESCONTO_CABECALHO near the end is built with true.
     * IONV_PED_DESCONTO_CABECALHO_PADRAO below is a double built with 0.000.
     */
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_USA_DESCONTO_CABECALHO =  new ConfigAttributeBoolean(false);

    /**
     * The PREV_FAT group is a boolean built with false, then IONV_PED_PREV_FAT_DIAS_ADICIONAIS, an
     * integer built with 0, then IONV_PED_PREVISAO_FATURAMENTO, a string built with "DT". Each is
     * a separate attribute.
     */
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_OBRIGAR_INFORMAR_PREV_FAT =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeInteger IONV_PED_PREV_FAT_DIAS_ADICIONAIS =  new ConfigAttributeInteger(0);

    @IonConfiguration
    public final ConfigAttributeString IONV_PED_PREVISAO_FATURAMENTO =  new ConfigAttributeString("DT");

    @IonConfiguration
    public final ConfigAttributeDouble IONV_PED_DESCONTO_CABECALHO_PADRAO =  new ConfigAttributeDouble(0.000);

    /**
     * IONV_PED_INFORMAR_CLIENTE_NF is built with false, while
     * IONV_PED_RESTRINGIR_LISTAGEM_CLIENTE_NF is built with true.
     */
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_INFORMAR_CLIENTE_NF =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_RESTRINGIR_LISTAGEM_CLIENTE_NF =  new ConfigAttributeBoolean(true);

    /**
     * This setting and the next are strings, built with "N" and "Y".
     * IONV_PED_BLOQUEAR_PEDIDO_LUCRATIVIDADE_ABAIXO_MIN earlier is a boolean, so related-looking
     * names do not share a type.
     */
    @IonConfiguration
    public final ConfigAttributeString IONV_PED_BLOQUEAR_PEDIDO_MARGEM_MINIMA = new ConfigAttributeString("N");

    @IonConfiguration
    public final ConfigAttributeString IONV_PED_MODO_LUCRATIVIDADE_MINIMA_VENDEDOR_CLIENTE = new ConfigAttributeString("Y");

    /**
     * The processing-mode settings are spread across this class. This string is built with "N",
     * IONV_PED_PADRAO_MODO_PROCESSAMENTO and MODOPROCESSAMENTO are both built with "T", and
     * IONV_PED_MODOS_PROCESSAMENTO holds a three-entry list that includes "T". Because "T" is in
     * that list, the single-mode values are among the listed codes.
     */
    @IonConfiguration
    public final ConfigAttributeString IONV_PED_SELECIONA_MODO_PROCESSAMENTO = new ConfigAttributeString("N");

    /**
     * JSON array text with three quoted codes: C, F and G. IONV_PED_TIPOS_FRETE_REDESPACHO on the
     * next attribute lists only C and F, so G appears in this list alone.
     */
    @IonConfiguration
    public final ConfigAttributeString IONV_PED_TIPOS_FRETE_DESPACHO = new ConfigAttributeString("[\"C\", \"F\", \"G\"]");

    @IonConfiguration
    public final ConfigAttributeString IONV_PED_TIPOS_FRETE_REDESPACHO = new ConfigAttributeString("[\"C\", \"F\"]");

    /**
     * An integer built with 0, rather than a boolean flag like IONV_PED_IGNORAR_REMETENTE_TRANSP
     * below it.
     */
    @IonConfiguration
    public final ConfigAttributeInteger IONV_PED_OBRIGAR_INFORMAR_TRANSP =  new ConfigAttributeInteger(0);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_IGNORAR_REMETENTE_TRANSP =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_ALTERAR_VENDA_CONTA_ORDEM =  new ConfigAttributeBoolean(true);

    @IonConfiguration
    public final ConfigAttributeString IONV_PED_PADRAO_MODO_PROCESSAMENTO = new ConfigAttributeString("T");

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_VALIDA_NUM_MINIMO_ITENS_PEDIDO =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_INFORMA_CLIENTE_RECEBEDOR_VENDA =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_BLOQUEAR_PEDIDO_BONIFICACAO =  new ConfigAttributeBoolean(false);

    /**
     * This attribute has no IONV_ or ION_ prefix. It is built with the same "T" as
     * IONV_PED_PADRAO_MODO_PROCESSAMENTO, but as a separate object.
     */
    @IonConfiguration
    public final ConfigAttributeString MODOPROCESSAMENTO = new ConfigAttributeString("T");

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_OCULTAR_PRECO_MIN_MAX_VENDA =  new ConfigAttributeBoolean(false);

    /**
     * The RESTRICAO flags for RCA, DEP_SEC and FORNECEDOR are three separate booleans, all built
     * with false.
     */
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_VALIDAR_RESTRICAO_VENDA_POR_RCA =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_UTILIZA_RESTRICAO_DEP_SEC =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_UTILIZA_RESTRICAO_FORNECEDOR =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_MOSTRAR_PRODUTO_FORA_DE_LINHA =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_MOSTRAR_ITENS_SEM_ESTOQUE =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_BLOQUEIA_VENDA_BNF_SEM_SALDO =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_VALIDAR_VERSAO_PARA_CONFECCIONAR =  new ConfigAttributeBoolean(false);

    /**
     * Both EXIBIR_ALERTA flags here are built with true, like
     * IONV_PED_EXIBIR_ALERTA_PRODUTO_SEM_ESTOQUE and IONV_PED_EXIBIR_ALERTAS_DE_CREDITO later.
     */
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_EXIBIR_ALERTA_DESCONTO =  new ConfigAttributeBoolean(true);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_EXIBIR_ALERTA_IMPOSTOS =  new ConfigAttributeBoolean(true);

    /**
     * An integer built with 20. This class states no unit for it.
     */
    @IonConfiguration
    public final ConfigAttributeInteger IONV_PED_TEMPO_LIMITE_VERSAO_DESATUALIZADA =  new ConfigAttributeInteger(20);

    /**
     * JSON array text with three quoted codes: L, P and B.
     */
    @IonConfiguration
    public final ConfigAttributeString IONV_PED_TIPOS_STATUS_ACEITOS_BNF = new ConfigAttributeString("[\"L\", \"P\", \"B\"]");

    /**
     * Built with "[]", the text of an array with no entries. This differs from an empty string:
     * parsed as JSON it is a valid empty array, whereas an empty string is not valid JSON.
     */
    @IonConfiguration
    public final ConfigAttributeString IONV_PED_TIPOS_STATUS_ACEITOS_COMPLEMENTO_PED = new ConfigAttributeString("[]");

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_BLOQUEAR_ALTERACAO_PRECO_NA_BNF =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_BLOQUEAR_ALTERACAO_PRECO =  new ConfigAttributeBoolean(false);

    /**
     * Two integer validation modes for the CC_RCA settings, the FORNECEDOR one first, both built
     * with 0. The two booleans that follow are built with false.
     */
    @IonConfiguration
    public final ConfigAttributeInteger IONV_PED_MODO_VALIDACAO_CC_RCA_FORNECEDOR =  new ConfigAttributeInteger(0);

    @IonConfiguration
    public final ConfigAttributeInteger IONV_PED_MODO_VALIDACAO_CC_RCA =  new ConfigAttributeInteger(0);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_UTILIZAR_MODO_MOVIMENTACAO_CC_ERP =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_TROCA_MOVIMENTA_CC =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_EXIBIR_ALERTA_PRODUTO_SEM_ESTOQUE = new ConfigAttributeBoolean(true);

    /**
     * JSON array text with four quoted codes: OP, OE, NPC and NPCP. NPC is a prefix of NPCP, so
     * only whole-entry matching keeps the two apart; a prefix or substring check would not.
     */
    @IonConfiguration
    public final ConfigAttributeString IONV_PED_TIPOS_OBSERVACOES_DISPONIVEIS = new ConfigAttributeString("[\"OP\", \"OE\", \"NPC\", \"NPCP\"]");

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_UTILIZAR_NUM_PEDIDO_CLIENTE_NUMERICO =  new ConfigAttributeBoolean(false);

    /**
     * JSON array text with two quoted codes: PE and OR.
     */
    @IonConfiguration
    public final ConfigAttributeString IONV_PED_TIPOS_PEDIDOS_DISPONIVEIS = new ConfigAttributeString("[\"PE\", \"OR\"]");

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_TOTAIS_CALCULADOS_COM_PRECO_SEM_IMPOSTO =  new ConfigAttributeBoolean(false);

    /**
     * The DESC_ESCALONADO flags and IONV_PED_CAMPANHA_DESC_FLEX are built with false. The later
     * CAMPANHA_DESC_FLEX settings include a string mode and integer settings, each a separate
     * attribute.
     */
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_DESC_ESCALONADO =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_UTILIZA_BASE_DEB_CRED_RCA_DESC_ESCALONADO =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_CAMPANHA_DESC_FLEX =  new ConfigAttributeBoolean(false);

    /**
     * IONV_ATIVAR_MODULO_BRINDE is built with true and IONV_ATIVAR_COTAS with false. Both use the
     * IONV_ prefix without PED_.
     */
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_ATIVAR_MODULO_BRINDE = new ConfigAttributeBoolean(true);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_ATIVAR_COTAS =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeString IONV_PED_PROMOCAO_AUTOMATICA = new ConfigAttributeString("N");

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_ACEITA_INCLUIR_DESPESAS_RODAPE_VENDA =  new ConfigAttributeBoolean(false);

    /**
     * Prefixes vary in this class: IONV_PED_, IONV_PEDIDO_ as here, IONV_, ION_, and no prefix at
     * all for MODOPROCESSAMENTO. IONV_PEDIDO_ does not begin with IONV_PED_, so a search on that
     * prefix misses this attribute and the next one.
     */
    @IonConfiguration
    public final ConfigAttributeInteger IONV_PEDIDO_TOTAIS_RODAPE = new ConfigAttributeInteger(0);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PEDIDO_TOTAIS_PARCELAMENTO =  new ConfigAttributeBoolean(false);

    /**
     * Built with the text "0", a digit held as a string, while the CAMPANHA settings right after
     * it are integers built with 0. Matching this one needs the string "0", not the number.
     */
    @IonConfiguration
    public final ConfigAttributeString IONV_PED_MODO_CAMPANHA_DESC_FLEX = new ConfigAttributeString("0");


    @IonConfiguration
    public final ConfigAttributeInteger IONV_PED_MODO_TOTALIZAR_ITENS_HISTORICO_CAMPANHA =  new ConfigAttributeInteger(0);

    @IonConfiguration
    public final ConfigAttributeInteger IONV_PED_CAMPANHA_DESC_FLEX_PRECO_MINIMO_HISTORICO =  new ConfigAttributeInteger(0);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_CAMPANHA_DESC_FLEX_FORCAR_DESCONTO =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_DESCONTO_FAIXA_VALOR =  new ConfigAttributeBoolean(false);

    /**
     * Built with true, unlike IONV_PED_CAMPANHA_DESC_FLEX and
     * IONV_PED_CAMPANHA_DESC_FLEX_FORCAR_DESCONTO, which are both built with false.
     */
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_CAMPANHA_DESC_FLEX_APLICA_DESCONTO_NO_COMBO =  new ConfigAttributeBoolean(true);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_ACEITA_MANIPULAR_DESC_CAMPANHA =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_CAMPANHA_APLICA_DESC_MIN_MAX =  new ConfigAttributeBoolean(false);

    /**
     * The CAMPANHA string settings here and at IONV_PED_CAMPANHA_PREENCHER_QTDE are built with
     * "N". IONV_PED_CAMPANHA_DESC_ACEITA_PRECO_FIXO between them is a boolean built with true.
     */
    @IonConfiguration
    public final ConfigAttributeString IONV_PED_CAMPANHA_DESC_PARCIAL = new ConfigAttributeString("N");

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_CAMPANHA_DESC_ACEITA_PRECO_FIXO = new ConfigAttributeBoolean(true);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_EXIBIR_APENAS_CAMPANHAS_COMPLETAS =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeString IONV_PED_CAMPANHA_PREENCHER_QTDE =  new ConfigAttributeString("N");

    /**
     * IONV_PED_CAMPANHA_MODO_MULTIPLO is built with 1, while IONV_PED_PRIORIDADE_ENTREGA and
     * IONV_PED_TAMANHO_MIN_OBSERVACAO after it are built with 0.
     */
    @IonConfiguration
    public final ConfigAttributeInteger IONV_PED_CAMPANHA_MODO_MULTIPLO =  new ConfigAttributeInteger(1);

    @IonConfiguration
    public final ConfigAttributeInteger IONV_PED_PRIORIDADE_ENTREGA =  new ConfigAttributeInteger(0);

    @IonConfiguration
    public final ConfigAttributeInteger IONV_PED_TAMANHO_MIN_OBSERVACAO =  new ConfigAttributeInteger(0);

    /**
     * The MENSAGEM_CIRCULAR text is built with the empty string and the flag after it with false.
     * The text and the flag are separate attributes.
     */
    @IonConfiguration
    public final ConfigAttributeString IONV_PED_MENSAGEM_CIRCULAR =  new ConfigAttributeString("");

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_EXIBIR_MSG_CIRCULAR_CLIENTE =  new ConfigAttributeBoolean(false);

    /**
     * For TV8, the OBRIGAR flag is built with false and the EXIBIR flag with true.
     */
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_OBRIGAR_CLIENTE_TV8 =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_EXIBIR_PEDIDO_TV8 =  new ConfigAttributeBoolean(true);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_CARREGAR_ULTIMO_DESCONTO_MIX =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_ACEITA_PLPAG_A_PRAZO_COM_COBRANCA_DINHEIRO =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_EXIBIR_ESCOLHA_TIPOBONIFICACAO =  new ConfigAttributeBoolean(true);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_HABILITAR_EMBALAGEM_MASTER =  new ConfigAttributeBoolean(false);

    /**
     * The two IONV_BLOQUEAR_PEDIDO_CLIENTE flags differ: PRINCIPAL_BLOQUEADO is built with false
     * and BLOQUEIO_DEFINITIVO with true. IONV_PED_ALERTAR_BLOQUEIO_DE_CLIENTE_PRINCIPAL later is
     * built with true.
     */
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_BLOQUEAR_PEDIDO_CLIENTE_PRINCIPAL_BLOQUEADO =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean  IONV_BLOQUEAR_PEDIDO_CLIENTE_BLOQUEIO_DEFINITIVO =  new ConfigAttributeBoolean(true);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PRECIFICA_REGIAO_FORA_UF_SEM_ST =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_DEDUZIR_PIS_COFINS_ICMS_CMV =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_FILTRAR_PRODUTOS_POR_MASK_TIPO_VENDA =  new ConfigAttributeBoolean(false);

    /**
     * An integer built with 0 rather than a boolean. The TV5 setting after it is a boolean built
     * with false.
     */
    @IonConfiguration
    public final ConfigAttributeInteger IONV_PED_OBRIGATORIO_INFORMAR_TV1_CUSTOMIZADO =  new ConfigAttributeInteger(0);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_OPCAO_NENHUM_TV5_COM_TV1 =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeInteger IONV_PED_MODO_VALIDACAO_MIXCLIENTE =  new ConfigAttributeInteger(0);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_USA_FILTRO_CODDISTRIB = new ConfigAttributeBoolean(false);

    /**
     * IONV_PED_EMBALAGEM_PADRAO is an integer built with 0, while the FRIOS variant after it is a
     * string built with the empty string. The two hold values of different types.
     */
    @IonConfiguration
    public final ConfigAttributeInteger IONV_PED_EMBALAGEM_PADRAO =  new ConfigAttributeInteger(0);

    @IonConfiguration
    public final ConfigAttributeString IONV_PED_EMBALAGEM_FRIOS_PADRAO =  new ConfigAttributeString("");

    /**
     * IONV_FORCAR_EMBALAGENS_FRIOS and IONV_PED_FRIOS_UTILIZA_VENDA_POR_EMBALAGEM are separate
     * booleans, both built with false.
     */
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_FORCAR_EMBALAGENS_FRIOS =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_FRIOS_UTILIZA_VENDA_POR_EMBALAGEM =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_CAMPANHA_UTILIZA_UNIDADE_PESO_VARIAVEL =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_SOMAR_ST_FONTE =  new ConfigAttributeBoolean(false);

    /**
     * The two FARMA settings differ in type: one is a boolean built with false, the other an
     * integer built with 0.
     */
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_FARMA_CALCULA_CC_SEM_IMPOSTOS_COM_PROMOCAO =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeInteger IONV_PED_FARMA_TIPO_CONFIG_DEB_CRED_RCA_PROMO =  new ConfigAttributeInteger(0);

    @Deprecated
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_UTILIZAR_FILIAL_RETIRA_MAIOR_ESTOQUE =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeInteger IONV_PED_SELECAO_FILIAL_RETIRA =  new ConfigAttributeInteger(0);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_MANTER_DESCONTO_APOS_APLICAR_DESC_QTDE =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeInteger IONV_PED_TIPO_TROCA_PADRAO =  new ConfigAttributeInteger(0);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_UTILIZAR_PERCENTUAL_INDENIZACAO =  new ConfigAttributeBoolean(false);

    /**
     * The RESTRICAO flags for VENDAS and FRETES are built with false.
     * IONV_PED_USA_TRIBUTACAO_TRANSFERENCIA_TV10 after them is also false.
     */
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_APLICA_RESTRICAO_VENDAS =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_APLICA_RESTRICAO_FRETES =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_USA_TRIBUTACAO_TRANSFERENCIA_TV10 =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_QUESTIONAR_APLICACAO_POLITICA =  new ConfigAttributeBoolean(false);

    /**
     * Three BNF flags in a row, ACEITA_SOMENTE_PEDIDOS_RCA, RESTR_FILIAL and
     * ACEITA_SOMENTE_PEDIDOS_DO_DIA, are all built with false. IONV_PED_NUM_DIAS_PEDIDO_BNF below
     * is an integer built with 0.
     */
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_BNF_ACEITA_SOMENTE_PEDIDOS_RCA =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_BNF_RESTR_FILIAL =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_BNF_ACEITA_SOMENTE_PEDIDOS_DO_DIA =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_EXIBIR_PRODUTOS_PROIBIDAVENDA_TV11 =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_PODE_ESCOLHER_VENDEDOR_PEDIDO =  new ConfigAttributeBoolean(false);

    /**
     * Built with "CP", the first of the two codes in the trailing note.
     */
    @IonConfiguration //CP - Cadastro do parceiro, RP - Retirado do pedido original
    public final ConfigAttributeString IONV_PED_TABELA_ORIGEM_VENDEDOR_PEDIDO =  new ConfigAttributeString("CP");

    @IonConfiguration
    public final ConfigAttributeInteger IONV_PED_NUM_DIAS_PEDIDO_BNF =  new ConfigAttributeInteger(0);

    @IonConfiguration
    public final ConfigAttributeInteger IONV_PED_MODO_AUTORIZACAO_VENDA =  new ConfigAttributeInteger(0);

    /**
     * Built with null, not the empty string, so this string attribute starts with no text at all.
     * It is one of two attributes in the class built with null; the other is
     * IONV_PED_VALOR_MIN_VENDA_PED_FRACIONADO.
     */
    @IonConfiguration
    public final ConfigAttributeString IONV_PED_FILIAL_INICIAL =  new ConfigAttributeString(null);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_UTILIZA_PRECO_POR_EMBALAGEM =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_MOSTRAR_ITENS_COM_PREVISAO_RECEBIMENTO =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_BROKER_ALTERA_DEBCRED_RCA =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_EXIBIR_ALERTAS_DE_CREDITO =  new ConfigAttributeBoolean(true);

    @IonConfiguration
    public final ConfigAttributeInteger IONV_PED_QTDE_MAXIMA_DIAS_PARA_FATURAMENTO =  new ConfigAttributeInteger(0);

    @IonConfiguration
    public final ConfigAttributeInteger IONV_PED_MODO_TABELA_PRECO =  new ConfigAttributeInteger(0);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_USA_TIPO_TRIUBTACAO =  new ConfigAttributeBoolean(false);

    /**
     * IONV_PED_CALCULAR_FECP and IONV_PED_CALCULAR_FECP_SEM_MOTOR are both built with true, but
     * they are separate objects.
     */
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_CALCULAR_FECP =  new ConfigAttributeBoolean(true);

    @Deprecated
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_UTILIZA_CASAS_DECIMAL_ERP_MOTOR_CALC =  new ConfigAttributeBoolean(false);

    /**
     * Built with 1, the code the trailing note gives for the older engine, rather than 0 or 2.
     */
    @IonConfiguration //0 = Default, 1= Antigo, 2=Novo
    public final ConfigAttributeInteger IONV_PED_VERSAO_MOTOR_CALC =  new ConfigAttributeInteger(1);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_CALCULAR_FECP_SEM_MOTOR =  new ConfigAttributeBoolean(true);

    @IonConfiguration
    public final ConfigAttributeDouble IONV_PED_PERCENTUAL_RETENCAO =  new ConfigAttributeDouble(0.000);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_ALERTAR_BLOQUEIO_DE_CLIENTE_PRINCIPAL = new ConfigAttributeBoolean(true);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_OBRIGAR_INFORMAR_PLANO_PAGAMENTO = new ConfigAttributeBoolean(true);

    /**
     * A string built with "Y" rather than a boolean, so its value is held as text.
     */
    @IonConfiguration
    public final ConfigAttributeString IONV_PED_ARREDONDAR_IMPOSTOS = new ConfigAttributeString("Y");

    @IonConfiguration //Indicaro 1=Lucratividade, 2=Preco min e max
    public final ConfigAttributeInteger IONV_PED_MODO_ARREDONDAMENTO_PRECO_MINIMO_MAXIMO =  new ConfigAttributeInteger(0);

    /**
     * IONV_PED_MODO_ARREDONDAMENTO_VALIDACAO and the two ORDENACAO settings, for CAMPANHAS and for
     * ITENS_CAMPANHAS, are integers built with 0.
     */
    @IonConfiguration
    public final ConfigAttributeInteger IONV_PED_MODO_ARREDONDAMENTO_VALIDACAO =  new ConfigAttributeInteger(0);

    @IonConfiguration
    public final ConfigAttributeInteger IONV_PED_ORDENACAO_CAMPANHAS =  new ConfigAttributeInteger(0);

    @IonConfiguration
    public final ConfigAttributeInteger IONV_PED_ORDENACAO_ITENS_CAMPANHAS =  new ConfigAttributeInteger(0);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_POLITICAS_USAM_PRAZO_PLPAG_MAX =  new ConfigAttributeBoolean(true);

    /**
     * In the MULTIPLO settings, IONV_PED_AJUSTAR_QUANTIDADE_PARA_MULTIPLO and
     * IONV_PED_PERMITE_MULTIPLO_ESTOQUE_INFERIOR are built with false. The TV11 and TV5 validation
     * flags are built with true. The PRONTA_ENTREGA and IGNORAR settings are integers.
     */
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_AJUSTAR_QUANTIDADE_PARA_MULTIPLO =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_VALIDAR_MULTIPLO_TV11 =  new ConfigAttributeBoolean(true);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_VALIDAR_MULTIPLO_TV5 =  new ConfigAttributeBoolean(true);

    /**
     * An integer built with 3, so it can hold more states than the two-state TV11 and TV5 flags
     * just above.
     */
    @IonConfiguration
    public final ConfigAttributeInteger IONV_PED_VALIDAR_MULTIPLO_PRONTA_ENTREGA =  new ConfigAttributeInteger(3);

    @IonConfiguration
    public final ConfigAttributeInteger IONV_PED_IGNORAR_VALIDAR_MULTIPLO_TV =  new ConfigAttributeInteger(0);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_PERMITE_MULTIPLO_ESTOQUE_INFERIOR =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_ENVIAR_COPIA_EMAIL_AUTOMATICAMENTE =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_UTILIZA_LIMITE_DESC_CADASTRO_VENDEDOR =  new ConfigAttributeBoolean(false);

    @IonConfiguration //Aplicar desconto máximo ou mínimo no caso das políticas usadas nos pedidos
    public final ConfigAttributeBoolean IONV_PED_APLICA_DESC_MIN_MAX_AUTO =  new ConfigAttributeBoolean(false);

    @IonConfiguration //Promoções x políticas
    public final ConfigAttributeBoolean IONV_PED_APLICAR_PROMOCAO_COM_MELHOR_PRECO =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_PROMOCAO_CONSIDERA_QT_LIMITE =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_UTILIZA_PRECO_MED_POR_UF =  new ConfigAttributeBoolean(false);

    @IonConfiguration //1=Aplicar política de cada item, 2=Aplicar o maior desconto quando 2 pessoas é usado
    public final ConfigAttributeInteger IONV_PED_MODO_REGRAS =  new ConfigAttributeInteger(0);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_UTILIZAR_MULTIPLO_ALTERNATIVO =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_CONSIDERAR_PESOS_DO_PRODUTO_POR_FILIAL =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_EXIBIR_TOTAL_DA_EMBALAGEM =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_EXIBIR_CARD_ATACADO =  new ConfigAttributeBoolean(false);

    /**
     * IONV_PED_APLICA_DESC_CLIENTE_PRECO_TABELA is built with false and
     * IONV_PED_APLICAR_DESC_CLIENTE_EM_PRECO_FIXO with true, so the two near-named settings start
     * on opposite values.
     */
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_APLICA_DESC_CLIENTE_PRECO_TABELA =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_APLICAR_DESC_CLIENTE_EM_PRECO_FIXO =  new ConfigAttributeBoolean(true);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_VALIDAR_CPF_CNPJ_CARTAO_CREDITO =  new ConfigAttributeBoolean(false);

    /**
     * IONV_BLOQUEAR_PEDIDO_CLIENTE_TITULOS_VENCIDOS is a boolean built with false.
     * IONV_PED_LIMITE_TITULOS_VENCIDOS two attributes down is an integer mode built with 0, the
     * disabled mode in its note.
     */
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_BLOQUEAR_PEDIDO_CLIENTE_TITULOS_VENCIDOS =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeInteger IONV_PED_MODO_PASTA =  new ConfigAttributeInteger(0);

    @IonConfiguration // 0 - Desabilitado, 1 - Número total de títulos vencidos (2 - Número de títulos vencidos à partir de um número limiar (IONV_PED_LIMITE_TITULOS_VENCIDOS)
    public final ConfigAttributeInteger IONV_PED_LIMITE_TITULOS_VENCIDOS =  new ConfigAttributeInteger(0);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_APLICAR_POLITICA_MATRIZ_PRECO_FIXO =  new ConfigAttributeBoolean(true);

    @IonConfiguration
    public final ConfigAttributeDouble IONV_PED_PERC_REDUCAO_VENDA_A_PRAZO =  new ConfigAttributeDouble(0.000);

    @IonConfiguration
    public final ConfigAttributeInteger IONV_PED_MODO_ORIGEM_PVENDA =  new ConfigAttributeInteger(1);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_TRIB_UTILIZAR_PAUTA_PRODUTO =  new ConfigAttributeBoolean(false);

    /**
     * IONV_PED_TOTALIZAR_IMPOSTOS_POR_EMBALAGEM, IONV_PED_EXIBIR_ST_GNRE and
     * IONV_UTILIZAR_FRETE_TABELADO are separate booleans built with false. The last uses the IONV_
     * prefix without PED_.
     */
    @IonConfiguration
    public final ConfigAttributeBoolean  IONV_PED_TOTALIZAR_IMPOSTOS_POR_EMBALAGEM =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_EXIBIR_ST_GNRE =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_UTILIZAR_FRETE_TABELADO =  new ConfigAttributeBoolean(false);

    /**
     * Built with 0, the first mode in the trailing note.
     */
    @IonConfiguration //0 = Não, 1 = Para pessoa física, 2 = Para qualquer tipo de cliente
    public final ConfigAttributeInteger IONV_PED_MODO_TIPO_DOCUMENTO =  new ConfigAttributeInteger(0);

    @IonConfiguration
    public final ConfigAttributeInteger IONV_PED_MODO_ACRESCIMO_MAX_TABPRECO =  new ConfigAttributeInteger(0);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_CALCULAR_ST_FARMACIA_POPULAR =  new ConfigAttributeBoolean(false);

    /**
     * This MANIPULAR flag and its CC variant on the next attribute are both built with false and
     * are independent of each other.
     */
    @IonConfiguration //A empresa decide pela BC ser sem IPI ou com IPI, por isso o PRECIO será sem IPI
    public final ConfigAttributeBoolean IONV_MANIPULAR_PRECO_SEM_IMPOSTO =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_MANIPULAR_CC_PRECO_SEM_IMPOSTO =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeDouble IONV_PED_PERCENTUAL_LIMITE_TV11 =  new ConfigAttributeDouble(0.000);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_APLICA_POLITICAS_AUTOMATICAMENTE_BNF =  new ConfigAttributeBoolean(false);

    /**
     * Built with "N". A string type is needed because the note lists the two-letter combination DF
     * alongside single letters, and neither an integer nor a boolean attribute could hold that
     * text.
     */
    @IonConfiguration //N, D, F, DF - D: Detalhado, F: Financeiro
    public final ConfigAttributeString IONV_PED_VALIDAR_ORCAMENTO =  new ConfigAttributeString("N");

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_ORCAMENTO_ACEITA_ITEM_BONIFICADO =  new ConfigAttributeBoolean(true);

    /**
     * In the TV1_COM_BNF group, the permission flag is built with false. The minimum value,
     * maximum value and maximum percentage are doubles built with 0.000, each a separate
     * attribute.
     */
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_PERMITIR_TV1_COM_BNF =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeDouble IONV_PED_VALOR_MINIMO_BONIFICACAO_TV1_COM_BNF =  new ConfigAttributeDouble(0.000);

    @IonConfiguration
    public final ConfigAttributeDouble IONV_PED_VALOR_MAXIMO_BONIFICACAO_TV1_COM_BNF =  new ConfigAttributeDouble(0.000);

    @IonConfiguration
    public final ConfigAttributeDouble IONV_PED_PERC_MAXIMA_BONIFICACAO_TV1_COM_BNF =  new ConfigAttributeDouble(0.000);

    @IonConfiguration
    public final ConfigAttributeInteger IONV_PED_MODO_POLITICA_PRECO_RESTRITO =  new ConfigAttributeInteger(1);

    /**
     * JSON array text with a single quoted entry, 1. As in the other type lists, the entry is a
     * string, so parsed as JSON it is "1" and not the number 1.
     */
    @IonConfiguration
    public final ConfigAttributeString IONV_PED_TIPOS_VENDA_ACEITO_BNF = new ConfigAttributeString("[\"1\"]");

    @Deprecated
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_CONTROLAR_HORARIO_VENDA =  new ConfigAttributeBoolean(false);

    /**
     * Kept as four-digit strings. A Java int literal written 0800 would not compile, because the
     * leading zero makes it octal and 8 is not an octal digit. All four strings have the same
     * length, so comparing them as text orders them exactly as numbers: "0800" < "1200" < "1400" <
     * "1800".
     */
    @Deprecated
    @IonConfiguration
    public final ConfigAttributeString IONV_PED_CONTROLAR_HORARIO_VENDA_IT01 =  new ConfigAttributeString("0800");

    @Deprecated
    @IonConfiguration
    public final ConfigAttributeString IONV_PED_CONTROLAR_HORARIO_VENDA_FT01 =  new ConfigAttributeString("1200");

    @Deprecated
    @IonConfiguration
    public final ConfigAttributeString IONV_PED_CONTROLAR_HORARIO_VENDA_IT02 =  new ConfigAttributeString("1400");

    @Deprecated
    @IonConfiguration
    public final ConfigAttributeString IONV_PED_CONTROLAR_HORARIO_VENDA_FT02 =  new ConfigAttributeString("1800");

    /**
     * Uses the ION_ prefix rather than IONV_, like ION_UTILIZAR_COND_COM_ULT_PED and the
     * ION_OFERTA settings further down.
     */
    @IonConfiguration
    public final ConfigAttributeBoolean ION_VALIDAR_HORARIO_DISPOSITIVO_MANIPULAR_PEDIDOS =  new ConfigAttributeBoolean(false);

    /**
     * IONV_PED_UTILIZA_GRADE_PRODUTOS is built with false, and IONV_PED_QUESTIONAR_USO_GRADE is a
     * string built with "N". Of the two GRADE display flags below, the PRODUTO_PAI one is built
     * with true and the PRODUTOS_FILHOS one with false.
     */
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_UTILIZA_GRADE_PRODUTOS =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeString IONV_PED_QUESTIONAR_USO_GRADE = new ConfigAttributeString("N");

    @IonConfiguration
    public final ConfigAttributeString IONV_PED_MODO_VALIDACAO_PASTAS = new ConfigAttributeString("D");

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_GRADE_EXIBE_PRODUTO_PAI =  new ConfigAttributeBoolean(true);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_GRADE_EXIBIR_PRODUTOS_FILHOS =  new ConfigAttributeBoolean(false);

    /**
     * JSON array text with no entries, like IONV_PED_TIPOS_STATUS_ACEITOS_COMPLEMENTO_PED. The
     * ALVARA settings after it are two booleans built with false and true, an integer mode built
     * with 0, and one more boolean built with false.
     */
    @IonConfiguration
    public final ConfigAttributeString IONV_PED_VALIDAR_TIPOS_ALVARAS = new ConfigAttributeString("[]");

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_DIGITAR_PEDIDO_CLIENTE_ALVARA_VENCIDO =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_ALVARA_BLOQUEIA_CONFECCAO_PEDIDO =  new ConfigAttributeBoolean(true);

    @IonConfiguration
    public final ConfigAttributeInteger IONV_PED_MODO_VALIDACAO_ALVARAS =  new ConfigAttributeInteger(0);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_CONSIDERAR_ALVARA_NULO_INVALIDO =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_PERMITE_INFORMAR_TRANSPORTADORAS_DIFERENTES =  new ConfigAttributeBoolean(false);

    /**
     * Built with 0, the first of the two modes in the note.
     */
    @IonConfiguration //0 - Aplicar autorizações do ERP e da automatização (autorização e prioridade), 1 - Aplicar somente autorizações da automatização (autorização e prioridade)
    public final ConfigAttributeInteger IONV_MODO_VALIDACOES_AUTORIZACAO_VENDA =  new ConfigAttributeInteger(0);

    @IonConfiguration // 1- Apenas a data e não o horário, 2- Data e horário
    public final ConfigAttributeInteger IONV_MODO_VALIDACOES_DADOS_AUTORIZACAO_VENDA =  new ConfigAttributeInteger(0);

    /**
     * A boolean built with false, despite the MODO in its name. The LUCRATIVIDADE_INICIAL and
     * LUCRATIVIDADE_FINAL doubles after it are both built with 0.000.
     */
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_MODO_AUTORIZACAO_DESCONTO =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeDouble IONV_AUTORIZACAO_VENDA_LUCRATIVIDADE_INICIAL =  new ConfigAttributeDouble(0.000);

    @IonConfiguration
    public final ConfigAttributeDouble IONV_AUTORIZACAO_VENDA_LUCRATIVIDADE_FINAL =  new ConfigAttributeDouble(0.000);

    @IonConfiguration
    public final ConfigAttributeInteger IONV_MODO_PROCESSAMENTO_LUCRATIVIDADE =  new ConfigAttributeInteger(0);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_AUTORIZACAO_VENDA_CONSIDERAR_POLITICAS =  new ConfigAttributeBoolean(true);

    @IonConfiguration
    public final ConfigAttributeString IONV_PED_ABATER_HISTORICO_SUGESTAO_VENDAS = new ConfigAttributeString("N");

    /**
     * IONV_VERSAO_TRIBUTACAO and IONV_VERSAO_SIMPLES_NACIONAL are integers built with 1.
     * IONV_PED_VERSAO_PROMOCAO later is also built with 1, each as a separate object.
     */
    @IonConfiguration
    public final ConfigAttributeInteger IONV_VERSAO_TRIBUTACAO =  new ConfigAttributeInteger(1);

    @IonConfiguration
    public final ConfigAttributeInteger IONV_VERSAO_SIMPLES_NACIONAL =  new ConfigAttributeInteger(1);

    @IonConfiguration
    public final ConfigAttributeBoolean ION_UTILIZAR_COND_COM_ULT_PED =  new ConfigAttributeBoolean(false);

    /**
     * An integer built with 0 under the ION_ prefix, rather than a boolean.
     */
    @IonConfiguration
    public final ConfigAttributeInteger ION_PED_VALIDAR_TITULOS_CLIENTE_PRINCIPAL =  new ConfigAttributeInteger(0);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_VALIDAR_TEMPO_MINIMO_ATENDIMENTO_CLIENTE =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_APLICAR_REGRAS_PARCEIROS =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_PROCESSAR_ALERTAS_PERSONALIZADOS =  new ConfigAttributeBoolean(false);

    /**
     * IONV_PED_UTILIZA_QUANTIDADE_UNITARIO_PRODUTO is built with true. Of the two ARREDONDA_PRECO
     * flags after it, the TABELA_INTEGRADO one is built with false and the APOS_DESCONTOS one with
     * true.
     */
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_UTILIZA_QUANTIDADE_UNITARIO_PRODUTO =  new ConfigAttributeBoolean(true);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_ARREDONDA_PRECO_TABELA_INTEGRADO =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_ARREDONDA_PRECO_APOS_DESCONTOS =  new ConfigAttributeBoolean(true);

    @IonConfiguration
    public final ConfigAttributeInteger IONV_PED_CONFIGS_REPASSE_MED =  new ConfigAttributeInteger(0);

    @IonConfiguration
    public final ConfigAttributeString IONV_PED_MODO_PROCESSAMENTO_RELACIONAMENTO_COB_PLPAG = new ConfigAttributeString("C");

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_ACEITA_MANIPULAR_CAMPANHA_FLEX =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeInteger IONV_MODO_VALIDACOES_LUCRATIVIDADE_ITEM =  new ConfigAttributeInteger(0);

    /**
     * JSON array text with three codes, T, R and F, written without spaces after the commas. JSON
     * ignores that whitespace, so this parses the same way as the spaced lists elsewhere. The list
     * includes "T", the value of IONV_PED_PADRAO_MODO_PROCESSAMENTO and MODOPROCESSAMENTO.
     */
    @IonConfiguration
    public final ConfigAttributeString IONV_PED_MODOS_PROCESSAMENTO = new ConfigAttributeString("[\"T\",\"R\",\"F\"]");

    /**
     * IONV_PED_IMPORTAR_PRODUTOS_ARQUIVO is built with false and its VALIDAR_PMINIMO companion
     * with true. The companion holds true whatever the import flag holds.
     */
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_IMPORTAR_PRODUTOS_ARQUIVO =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_IMPORTAR_PRODUTOS_VALIDAR_PMINIMO =  new ConfigAttributeBoolean(true);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_PROCESSAR_PROMOCAO_POR_TABELA_TEMPORARIA =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_DEFINE_PRIORIDADE_NA_PROMOCAO =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_CONSIDERAR_PRECO_UNITARIO_ULT_PRECO =  new ConfigAttributeBoolean(true);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_CONSIDERAR_TABELA_VENDA_SEGMENTO =  new ConfigAttributeBoolean(false);

    /**
     * Shares its trailing note with IONV_PED_MASK_PRODUTOS_FILTROS, but this one is built with 2
     * and that one with 0, so by the note they start in different modes.
     */
    @IonConfiguration
    public final ConfigAttributeInteger IONV_PED_MASK_PRODUTOS =  new ConfigAttributeInteger(2); //0 = Desabilitado, 1= Tabelas temporárias, 2= Mascare de bolha

    @IonConfiguration
    public final ConfigAttributeInteger IONV_PED_MASK_PRODUTOS_FILTROS =  new ConfigAttributeInteger(0); //0 = Desabilitado, 1= Tabelas temporárias, 2= Mascare de bolha

    @IonConfiguration
    public final ConfigAttributeString IONV_PED_TIPO_ALERTA_QUANTIDADE_EMBALAGEM = new ConfigAttributeString("ES"); //E = Exibir, Q = quantidade, P = porcentagem, F = somente uma caixa futura

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_DESCONTO_FAIXA_VALOR_USA_PRECO_TABELA =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeString IONV_PED_MODO_ABERTURA_PRODUTO =  new ConfigAttributeString("D");

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_VALIDA_PRAZO_MEDIO_CARTAO_CREDITO =  new ConfigAttributeBoolean(true);

    /**
     * The OBRIGAR settings from here to IONV_PED_OBRIGAR_ENDERECO_ENTREGA are five booleans, all
     * built with false. IONV_PED_APLICA_JUROS_PLPAG_PRECO_FIXADO sits among them and is built with
     * true.
     */
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_OBRIGAR_INFORMAR_OBSVENDA_BNF =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_APLICA_JUROS_PLPAG_PRECO_FIXADO =  new ConfigAttributeBoolean(true);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_OBRIGAR_OBS_ENTREGA =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_OBRIGAR_RESPONSAVEL_RETIRADA =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_OBRIGAR_LOCAL_EMBARQUE =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_OBRIGAR_ENDERECO_ENTREGA =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_CAMPANHA_SQP_VERIFICAR_ITENS =  new ConfigAttributeBoolean(false);

    /**
     * Built with "D", the first code in the trailing note. Unlike
     * IONV_PED_MOSTRAR_ITENS_SEM_ESTOQUE, which is a boolean, this setting is a string, so it can
     * hold any of the three codes.
     */
    @IonConfiguration
    public final ConfigAttributeString IONV_PED_MOSTRAR_ITENS_SEM_ESTOQUE_ABA_MIX =  new ConfigAttributeString("D"); //D = do arquivo, T = todos, N= Nenhum

    /**
     * Built with 0, the disabled mode in the note. IONV_PED_FOTO_TV11_ANEXOS_GALERIA after it is a
     * boolean built with false.
     */
    @IonConfiguration // 0 = Desabilitado, 1 = permite captura de foto, 2 = Permite captura de foto e video
    public final ConfigAttributeInteger IONV_PED_ENVIAR_FOTO_TV11 =  new ConfigAttributeInteger(0);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_FOTO_TV11_ANEXOS_GALERIA =  new ConfigAttributeBoolean(false);

    /**
     * The trailing note uses ///, which Java treats as an ordinary line comment, not Javadoc, so
     * it is not attached to the field in generated docs. Both ION_OFERTA modes are built with 0,
     * the disabled value in their notes.
     */
    @IonConfiguration
    public final ConfigAttributeInteger ION_OFERTA_MODO_APLICACAO =  new ConfigAttributeInteger(0); /// 0: Desabilitado, 1: Simples, 2: Determinística, 3: Legada

    @IonConfiguration
    public final ConfigAttributeInteger ION_OFERTA_MODO_TOTALIZACAO =  new ConfigAttributeInteger(0); /// 0: Desabilitado, 1: Total Pedido, 2: Total Item

    /**
     * Three ION_OFERTA booleans, all built with false. ION_OFERTA_CALCULAR_CONCESSAO_PELO_GRUPO
     * further down shares the prefix but is declared apart from them, and is also built with
     * false.
     */
    @IonConfiguration
    public final ConfigAttributeBoolean ION_OFERTA_GRUPO_OBRIGA_MIN_MAX  =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean ION_OFERTA_DESCONTO_PRIORITARIO =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean ION_OFERTA_PERMITE_ALTERAR_CONCESSAO =  new ConfigAttributeBoolean(false);

    /**
     * The two AUTORIZACAO_DESCONTO validation flags, for ESTOQUE and PMINIMO, are independent
     * booleans built with false.
     */
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_VALIDA_ESTOQUE_AUTORIZACAO_DESCONTO =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_VALIDA_PMINIMO_AUTORIZACAO_DESCONTO =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_LISTA_POLITICA_COM_MODO_PROCESSAMENTO =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_MARCAR_BLOQUEAR_ENVIO_ORCAMENTO =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean ION_VALIDAR_PERMISSAO_TV5_CLIENTE =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_OBRIGAR_DESCONTO_CABECALHO =  new ConfigAttributeBoolean(true);

    @IonConfiguration
    public final ConfigAttributeInteger IONV_PED_VERSAO_PROMOCAO =  new ConfigAttributeInteger(1);

    @IonConfiguration
    public final ConfigAttributeBoolean ION_OFERTA_CALCULAR_CONCESSAO_PELO_GRUPO =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeInteger IONV_PED_NUM_CARACTERES_OBS_MODO_NEGOCIACAO =  new ConfigAttributeInteger(500);

    @IonConfiguration
    public final ConfigAttributeInteger IONV_PED_MODO_FILTRO_TABELA_CATEGORIZADO =  new ConfigAttributeInteger(0); //0: Desabilitado, 1: Adiciona item pela tabela categorizada ao adicionar item

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_UTILIZAR_FRETE_NEGOCIADO =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_HABILITA_MOTIVO_TROCA_TV11 =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_RESTRINGIR_CONCESSAO_BRINDE =  new ConfigAttributeBoolean(false);

    /**
     * A boolean built with false, despite the MODO in its name.
     */
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_MODO_UNICO_PROMOCIONAL  =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeInteger IONV_PED_ORDEM_PROCESSAMENTO_DESCONTOS =  new ConfigAttributeInteger(0); //1: Faixa valor, 2: Faixa quantidade

    /**
     * IONV_PED_DETERMINA_FILIAL_NF_VAZIA is separate from IONV_PED_PERMITIR_FILIAL_NF_VAZIA
     * earlier. Both are built with false.
     */
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_DETERMINA_FILIAL_NF_VAZIA =  new ConfigAttributeBoolean(false);

    /**
     * IONV_PED_UTILIZA_REGIAO_ENDERECO_ENTREGA and IONV_PED_BLOQUEAR_ALTERACAO_ENDERECO_ENTREGA
     * are built with false. IONV_PED_OBRIGAR_ENDERECO_ENTREGA earlier is a third ENDERECO_ENTREGA
     * setting.
     */
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_UTILIZA_REGIAO_ENDERECO_ENTREGA =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_BLOQUEAR_ALTERACAO_ENDERECO_ENTREGA =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_UTILIZA_PRAZOMEDIO_LUCRATIVIDADE =  new ConfigAttributeBoolean(false);

    /**
     * Built with true, while the flags declared just before and after it are built with false.
     */
    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_EXIBE_ACRESCIMO_COMERCIAL =  new ConfigAttributeBoolean(true);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_PERMITE_VENDA_EXPORTACAO_INDIRETA =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_EXIBE_MASKS_CC =  new ConfigAttributeBoolean(false);

    @IonConfiguration
    public final ConfigAttributeBoolean IONV_PED_BLOQUEAR_ADD_ITEM_CAMPANHA_SEM_ESTOQUE =  new ConfigAttributeBoolean(false);
}
