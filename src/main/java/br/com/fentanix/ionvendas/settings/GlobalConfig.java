/*
 * Declares the application-wide set of configuration items and the single shared object that reads
 * and writes them. Each public static final field tagged @ConfigField pairs a typed item (boolean,
 * integer, double or string) with its default value. Every accessor passes GlobalConfig.class to
 * the ConfigStore base, under the "GLOBAL" name given in the constructor. Callers reach everything
 * through getInstance, and the overloads without a token or company forward nulls for both. The
 * parameterless refresh reloads stored values through the base, then runs
 * checkConfigurationForPostCoordinate, which may slow geolocation updates to one every 120 seconds
 * and restart tracking that is already running.
 */
package br.com.fentanix.ionvendas.settings;

import br.com.fentanix.ionvendas.bll.AppointmentBll;
import br.com.fentanix.ionvendas.entity.Layout;
import br.com.fentanix.ionvendas.entity.system.IonCompanyEntry;
import br.com.fentanix.ionvendas.entity.system.IonToken;
import br.com.fentanix.ionvendas.features.FeatureDefaults;
import br.com.fentanix.ionvendas.location.LocationManager2;
import br.com.fentanix.ionvendas.util.MeasureTimer;
import br.com.fentanix.libraries.iontracker.IonTracker;

import java.util.List;

public class GlobalConfig extends ConfigStore {
    /**
     * Marked volatile because getInstance uses double-checked locking. Without it, a thread could
     * see a non-null reference before the constructor's writes become visible to it and use a
     * partly built object.
     */
    private static volatile GlobalConfig instance;

    /**
     * This gates checkConfigurationForPostCoordinate. While it reads false, that method returns at
     * once, so neither the geolocation update interval nor the tracker is touched. It defaults to
     * true, so the gate is open unless a stored value turns it off.
     */
    @ConfigField
    public static final BooleanConfigItem IONV_UTILIZAR_NOVO_COMPORTAMENTO_TRIPID = new BooleanConfigItem(true);

    /**
     * For every item in this class, the constructor argument is the default; the file's own notes
     * call it "Padrão", for example the 150-day note further down. Here the default is false.
     */
    @ConfigField
    public static final BooleanConfigItem IONV_HABILITAR_CHECKING = new BooleanConfigItem(false);

    @ConfigField
    public static final BooleanConfigItem ION_ROTEIRO_CERCA_ELETRONICA_CHECK_IN = new BooleanConfigItem(false);

    @ConfigField
    public static final BooleanConfigItem IONV_HABILITAR_PONTO_ELETRONICO = new BooleanConfigItem(false);

    @ConfigField
    public static final BooleanConfigItem IONV_VISUALIZAR_HISTORICO_PONTO_ELETRONICO = new BooleanConfigItem(true);

    @ConfigField
    public static final BooleanConfigItem IONV_CHECKING_MANUAL = new BooleanConfigItem(false);

    /**
     * Unlike the literal defaults around it, this one is taken from
     * FeatureDefaults.ROTAS_2_ENABLED. Changing that constant changes the default here, with no
     * edit to this line.
     */
    @ConfigField
    public static final BooleanConfigItem IONV_ROTAS_2 = new BooleanConfigItem(FeatureDefaults.ROTAS_2_ENABLED);

    @ConfigField
    public static final BooleanConfigItem IONV_USAR_NOVIDADES = new BooleanConfigItem(false);

    @ConfigField
    public static final BooleanConfigItem IONV_ENVIAR_LOGS = new BooleanConfigItem(false);

    @ConfigField
    public static final BooleanConfigItem IONV_ENVIAR_LOGS_GEOLOCALIZACAO = new BooleanConfigItem(false);

    /**
     * An integer day count with a default of 3. This class does no range check, so any clamping of
     * zero or negative values must happen where the value is read or stored.
     */
    @ConfigField
    public static final IntegerConfigItem IONV_KEEP_LOGS_FOR_DAYS = new IntegerConfigItem(3);

    @ConfigField
    public static final BooleanConfigItem IONV_BLOQUEAR_SISTEMA_ATE_VALIDAR_DATA_HORA = new BooleanConfigItem(false);

    @ConfigField
    public static final BooleanConfigItem IONV_LIST_CLIENTES_ENDLESS = new BooleanConfigItem(true);

    @ConfigField
    public static final BooleanConfigItem IONV_MANIPULACAO_PRODUTO_COMPLETO = new BooleanConfigItem(true);

    @ConfigField
    public static final BooleanConfigItem IONV_MANIPULACAO_PRODUTO_IMAGEM = new BooleanConfigItem(false);

    @ConfigField
    public static final BooleanConfigItem IONV_LIST_PRODUTOS_ENDLESS = new BooleanConfigItem(true);

    @ConfigField
    public static final BooleanConfigItem IONV_IMAGEM_PRODUTOS_GRADE = new BooleanConfigItem(false);

    @ConfigField
    public static final BooleanConfigItem IONV_IMAGEM_PRODUTOS_CAMPANHA = new BooleanConfigItem(false);

    @ConfigField
    public static final BooleanConfigItem IONV_EXIBE_IMAGEM_OFERTA = new BooleanConfigItem(false);

    @ConfigField
    public static final BooleanConfigItem IONV_EXIBE_IMAGEM_BRINDE = new BooleanConfigItem(false);

    /**
     * Defaults to null rather than an empty string, so code reading it must allow for a missing
     * value. Compare IONV_MENSAGEM_RESTRICAO_HORARIO_COMERCIAL, whose default is "".
     */
    @ConfigField
    public static final StringConfigItem IONV_MENSAGEM_CIRCULAR = new StringConfigItem(null);

    @ConfigField
    public static final BooleanConfigItem ION_INDICADOR_LUCRATIVIDADE = new BooleanConfigItem(true);

    @ConfigField
    public static final IntegerConfigItem IONV_PROCESSAR_INFO_DINAMICAS = new IntegerConfigItem(0);

    /**
     * Three host names are kept as separate string items, each with its own default, so each can
     * be overridden on its own. This class does not check that they are valid or reachable.
     */
    @ConfigField
    public static final StringConfigItem IONV_NTP_SERVER = new StringConfigItem("a.ntp.br");

    @ConfigField
    public static final StringConfigItem IONV_NTP_SERVER2 = new StringConfigItem("b.st1.ntp.br");

    @ConfigField
    public static final StringConfigItem IONV_NTP_SERVER3 = new StringConfigItem("c.st1.ntp.br");

    /**
     * A string flag with default "N", not a BooleanConfigItem, so readers compare letters. The
     * IONV_RESTRICAO_HORARIO_ATENDIMENTO item right after it is a true boolean.
     */
    @ConfigField
    public static final StringConfigItem IONV_RESTRICAO_HORARIO_COMERCIAL = new StringConfigItem("N");

    @ConfigField
    public static final BooleanConfigItem IONV_RESTRICAO_HORARIO_ATENDIMENTO = new BooleanConfigItem(false);

    /**
     * The four IT01/FT01/IT02/FT02 items hold four-digit time strings. Their defaults form two
     * ranges, "0800" to "1200" and "1400" to "1800". They are stored as text, so any format or
     * ordering check happens where they are read.
     */
    @ConfigField
    public static final StringConfigItem IONV_RESTRICAO_HORARIO_COMERCIAL_IT01 = new StringConfigItem("0800");

    @ConfigField
    public static final StringConfigItem IONV_RESTRICAO_HORARIO_COMERCIAL_FT01 = new StringConfigItem("1200");

    @ConfigField
    public static final StringConfigItem IONV_RESTRICAO_HORARIO_COMERCIAL_IT02 = new StringConfigItem("1400");

    @ConfigField
    public static final StringConfigItem IONV_RESTRICAO_HORARIO_COMERCIAL_FT02 = new StringConfigItem("1800");

    /**
     * The default is a JSON object with seven day keys, "DOM" through "SAB". Each holds the same
     * four keys as the separate IT01/FT01/IT02/FT02 items, all set to "0000". getValue returns
     * this as a raw string, and parsing is left to the caller.
     */
    @ConfigField
    public static final StringConfigItem IONV_CONTROLE_HORARIO_COMERCIAL = new StringConfigItem("{\"DOM\":{\"IT01\":\"0000\",\"FT01\":\"0000\",\"IT02\":\"0000\",\"FT02\":\"0000\"},\"SEG\":{\"IT01\":\"0000\",\"FT01\":\"0000\",\"IT02\":\"0000\",\"FT02\":\"0000\"},\"TER\":{\"IT01\":\"0000\",\"FT01\":\"0000\",\"IT02\":\"0000\",\"FT02\":\"0000\"},\"QUA\":{\"IT01\":\"0000\",\"FT01\":\"0000\",\"IT02\":\"0000\",\"FT02\":\"0000\"},\"QUI\":{\"IT01\":\"0000\",\"FT01\":\"0000\",\"IT02\":\"0000\",\"FT02\":\"0000\"},\"SEX\":{\"IT01\":\"0000\",\"FT01\":\"0000\",\"IT02\":\"0000\",\"FT02\":\"0000\"},\"SAB\":{\"IT01\":\"0000\",\"FT01\":\"0000\",\"IT02\":\"0000\",\"FT02\":\"0000\"}}");

    @ConfigField
    public static final StringConfigItem IONV_MENSAGEM_RESTRICAO_HORARIO_COMERCIAL = new StringConfigItem("");

    /**
     * The stock and sale decimal-count items both default to 2, while
     * IONV_PED_NUMERO_CASAS_DECIMAIS_TOTALIZAR_ITEM defaults to 10. Each is an independent key, so
     * raising one does not change the others.
     */
    @ConfigField
    public static final IntegerConfigItem IONV_PED_NUMERO_CASAS_DECIMAIS_ESTOQUE = new IntegerConfigItem(2);

    @ConfigField
    public static final IntegerConfigItem IONV_PED_MODO_PLANO_PAGAMENTO = new IntegerConfigItem(2);

    @ConfigField
    public static final BooleanConfigItem IONV_INTEGRACAO_FUSIONDMS = new BooleanConfigItem(false);

    @ConfigField
    public static final BooleanConfigItem IONV_MOSTRAR_ITENS_SEM_ESTOQUE_CONSULTA = new BooleanConfigItem(false);

    @ConfigField
    public static final BooleanConfigItem IONV_MOSTRAR_ITENS_FORA_DE_LINHA_CONSULTA = new BooleanConfigItem(true);

    @ConfigField
    public static final BooleanConfigItem IONV_SOMAR_ESTOQUE_CONSULTA = new BooleanConfigItem(false);

    /**
     * An integer mode defaulting to 0, separate from the boolean IONV_SOMAR_ESTOQUE_CONSULTA above
     * it. Both are stored on their own, so enabling one does not set the other.
     */
    @ConfigField
    public static final IntegerConfigItem IONV_MODO_SOMAR_ESTOQUE = new IntegerConfigItem(0);

    @ConfigField
    public static final IntegerConfigItem IONV_PED_NUMERO_CASAS_DECIMAIS_VENDA = new IntegerConfigItem(2);

    @ConfigField
    public static final IntegerConfigItem IONV_PED_NUMERO_CASAS_DECIMAIS_TOTALIZAR_ITEM = new IntegerConfigItem(10);

    @ConfigField
    public static final IntegerConfigItem IONV_PED_MODO_ARRENDODAMENTO_TOTALIZAR_PEDIDO = new IntegerConfigItem(1);

    @ConfigField
    public static final IntegerConfigItem IONV_MINUTOS_NOTIFICACAO_MENSAGEM_CIRCULAR = new IntegerConfigItem(0);

    @ConfigField
    public static final IntegerConfigItem IONV_MINUTOS_INTERVALO_SINCRONIZACAO = new IntegerConfigItem(0);

    @ConfigField
    public static final IntegerConfigItem IONV_QUANTIDADE_PEDIDOS_PENDENTES = new IntegerConfigItem(0);

    @ConfigField
    public static final IntegerConfigItem IONV_QUANTIDADE_ORCAMENTOS_PENDENTES = new IntegerConfigItem(0);

    @ConfigField
    public static final BooleanConfigItem IONV_PERMITE_EDICAO_ORCAMENTO_VENCIDO = new BooleanConfigItem(true);

    /**
     * This run of *_OPTIONS string items all default to null, with one key per type code in the
     * name. Another type code needs its own annotated field declared like these.
     */
    @ConfigField
    public static final StringConfigItem ION_TIPOS_METAS_APURACAO = new StringConfigItem(null);

    @ConfigField
    public static final StringConfigItem ION_TIPOS_CAMPANHA_APURACAO = new StringConfigItem(null);

    @ConfigField
    public static final StringConfigItem ION_META_TIPO_D_OPTIONS = new StringConfigItem(null);

    @ConfigField
    public static final StringConfigItem ION_META_TIPO_B_OPTIONS = new StringConfigItem(null);

    @ConfigField
    public static final StringConfigItem ION_META_TIPO_M_OPTIONS = new StringConfigItem(null);

    @ConfigField
    public static final StringConfigItem ION_META_TIPO_MR_OPTIONS = new StringConfigItem(null);

    @ConfigField
    public static final StringConfigItem ION_META_TIPO_A_OPTIONS = new StringConfigItem(null);

    @ConfigField
    public static final StringConfigItem ION_META_TIPO_I_OPTIONS = new StringConfigItem(null);

    @ConfigField
    public static final StringConfigItem ION_META_TIPO_R_OPTIONS = new StringConfigItem(null);

    @ConfigField // Meta PPS verba
    public static final StringConfigItem ION_META_TIPO_P_OPTIONS = new StringConfigItem(null);

    @ConfigField
    public static final StringConfigItem ION_META_TIPO_W_OPTIONS = new StringConfigItem(null);

    @ConfigField
    public static final StringConfigItem ION_META_TIPO_GP_OPTIONS = new StringConfigItem(null);

    @ConfigField
    public static final StringConfigItem ION_META_TIPO_CF_OPTIONS = new StringConfigItem(null);

    @ConfigField
    public static final StringConfigItem ION_META_TIPO_MS_OPTIONS = new StringConfigItem(null);

    @ConfigField
    public static final StringConfigItem ION_META_TIPO_L_OPTIONS = new StringConfigItem(null);

    @ConfigField
    public static final StringConfigItem ION_META_TIPO_F_OPTIONS = new StringConfigItem(null);

    @ConfigField
    public static final StringConfigItem ION_META_TIPO_S_OPTIONS = new StringConfigItem(null);

    @ConfigField
    public static final StringConfigItem ION_CAMPANHA_TIPO_PP_OPTIONS = new StringConfigItem(null);

    /**
     * An IntegerConfigItem whose default is null. Assigning getValue's result straight to an int
     * would throw NullPointerException on unboxing when that null default is the value returned.
     */
    @ConfigField
    public static final IntegerConfigItem IONV_COD_PLANO_DEFAULT = new IntegerConfigItem(null);

    @ConfigField
    public static final BooleanConfigItem ION_HISTPED_APENAS_MEU_VENDEDOR = new BooleanConfigItem(false);

    @ConfigField
    public static final BooleanConfigItem ION_CLIENTES_TITULOS_APENAS_MEU_VENDEDOR = new BooleanConfigItem(false);

    /**
     * A string flag defaulting to "N", paired with the minutes item that follows it, which
     * defaults to 0. The two are stored and read separately.
     */
    @ConfigField
    public static final StringConfigItem ION_BLOQUEAR_INICIO_PED_SE_MENSAGENS_NAO_LIDAS = new StringConfigItem("N");

    @ConfigField
    public static final IntegerConfigItem ION_BLOQUEAR_INICIO_PED_SE_MENSAGENS_NAO_LIDAS_MINUTOS = new IntegerConfigItem(0);

    @ConfigField
    public static final BooleanConfigItem IONV_ENVIAR_PEDIDO_CLIENTE_BLOQUEADO = new BooleanConfigItem(true);

    @ConfigField
    public static final BooleanConfigItem IONV_ENVIAR_PEDIDO_CLIENTE_BLOQUEADO_VENDA_A_VISTA = new BooleanConfigItem(false);

    /**
     * Modo de validação das autorizações de venda, quando Inadimplente, Extrapolou pedir, utilizado
     * Facility ou ambos.<br>
     * <br>
     * 0. Inadimplente<br>
     * 1. Extrapolou Pedir<br>
     * 2. Facility Pedir<br>
     * 3. Inadimplente + Extrapolou Pedir<br>
     * 4. Inadimplente + Facility Pedir<br>
     * 5. Extrapolou Pedir + Facility Pedir<br>
     * 6. Inadimplente + Extrapolou Pedir + Facility Pedir<br>
     */
    @ConfigField
    public static final IntegerConfigItem IONV_MODO_VALIDACOES_AUTORIZACAO_VENDA = new IntegerConfigItem(0);

    @ConfigField
    public static final BooleanConfigItem IONV_HABILITA_COLETA_ESTOQUE = new BooleanConfigItem(false);

    @ConfigField
    public static final BooleanConfigItem IONV_PED_FILTRAR_MIX_IDEAL = new BooleanConfigItem(false);

    @ConfigField
    public static final BooleanConfigItem IONV_PREVISAO_ENTRADA_ATUAL_ESTOQUE_PENDENTE = new BooleanConfigItem(true);

    /**
     * The two stock-collection flags are letter strings defaulting to "N", next to boolean items
     * of the same feature. Callers must compare against letters for these two.
     */
    @ConfigField
    public static final StringConfigItem IONV_OBRIGA_COLETA_ESTOQUE = new StringConfigItem("N");

    @ConfigField
    public static final StringConfigItem IONV_RESTRICAO_COLETA_ESTOQUE = new StringConfigItem("N");

    @ConfigField
    public static final IntegerConfigItem IONV_DIAS_HISTORICO_COLETA_ESTOQUE = new IntegerConfigItem(30);

    @ConfigField
    public static final BooleanConfigItem IONV_HABILITA_PEDIDO_SUGERIDO = new BooleanConfigItem(false);

    @ConfigField
    public static final BooleanConfigItem IONV_INICIAR_PEDIDO_COM_SUGESTOES_INSERIDAS = new BooleanConfigItem(false);

    @ConfigField
    public static final BooleanConfigItem IONV_FILTRAR_ITENS_PEDIDO_SUGERIDO = new BooleanConfigItem(true);

    @ConfigField
    public static final BooleanConfigItem IONV_RESEARCH_ENABLED = new BooleanConfigItem(false);

    @ConfigField
    public static final BooleanConfigItem IONV_RESEARCH_RECURRENT = new BooleanConfigItem(false);

    @ConfigField
    public static final BooleanConfigItem IONV_HABILITAR_PRE_CONFIGUCAO_PEDIDO = new BooleanConfigItem(false);

    @ConfigField
    public static final BooleanConfigItem IONV_HABILITAR_PRE_CONFIGUCAO_DUPLICAR_PEDIDO = new BooleanConfigItem(false);

    @ConfigField
    public static final BooleanConfigItem IONV_RESEARCH_OBRIGA_RESPONDER_PESQUISA_PEDIDO = new BooleanConfigItem(false);

    @ConfigField // Padrão: 150 dias
    public static final IntegerConfigItem ION_NUM_DIAS_CLIENTE_ATIVO = new IntegerConfigItem(150);

    @ConfigField
    public static final BooleanConfigItem IONV_IMPEDIR_CADASTRO_CLIENTE_IRREGULAR = new BooleanConfigItem(false);

    /**
     * The default is an IANA zone id held as plain text. A misspelt id is only caught where the
     * string is turned into a time zone, not here.
     */
    @ConfigField
    public static final StringConfigItem ION_TIME_ZONE = new StringConfigItem("America/Sao_Paulo");

    @ConfigField
    public static final StringConfigItem IONV_CLIENTE_VALIDAR_CNPJ_EXISTENTE = new StringConfigItem("D");

    @ConfigField
    public static final IntegerConfigItem IONV_CLIENTE_VALIDAR_CNPJ_EXISTENTE_EXIBICAO = new IntegerConfigItem(3);

    @ConfigField
    public static final BooleanConfigItem IONV_MOSTRA_VALOR_RATEIO_NEGATIVO = new BooleanConfigItem(false);

    @ConfigField
    public static final BooleanConfigItem IONV_ASSINATURA_CADASTRO_CLIENTE = new BooleanConfigItem(false);

    /**
     * The only DoubleConfigItem in this class, with a default of zero.
     */
    @ConfigField
    public static final DoubleConfigItem IONV_PED_PERCENTUAL_EXCEDENTE_LIMITE_CREDITO = new DoubleConfigItem(0.0d);

    @ConfigField
    public static final IntegerConfigItem IONV_PED_ALERTAR_TITULOS_CLIENTE_INICIO_PED = new IntegerConfigItem(1);

    @ConfigField
    public static final BooleanConfigItem IONV_EXIBIR_PRODUTOS_SEM_EMBALAGEM = new BooleanConfigItem(true);

    /**
     * Se o filtro utiliza o filtro por todas as origens de venda, ou apenas a atual configurada no
     * pedido.<br>
     * "N" - Nenhum<br>
     * "T" - Todas<br>
     * "A" - Apenas a atual<br>
     */
    @ConfigField
    public static final StringConfigItem IONV_FILTRAR_EMBALAGEM_POR_ORIGEM_VENDA = new StringConfigItem("N");

    @ConfigField
    public static final BooleanConfigItem IONV_PED_LISTAR_POR_EMBALAGEM = new BooleanConfigItem(false);

    /**
     * List-shaped settings such as this one are stored as JSON array text. getValueAsList accepts
     * only a StringConfigItem and returns a List, so this default ["CM"] and the ["CM","CB","ET"]
     * of ION_CLIENTE_TIPOS_ENDERECO_PERMITIDOS can be read back as lists.
     */
    @ConfigField
    public static final StringConfigItem ION_CLIENTE_TIPOS_ENDERECO_PADRAO = new StringConfigItem("[\"CM\"]");

    @ConfigField
    public static final IntegerConfigItem ION_CLIENTE_DIAS_SEM_VENDA = new IntegerConfigItem(90);

    @ConfigField
    public static final StringConfigItem ION_CLIENTE_TIPOS_ENDERECO_PERMITIDOS = new StringConfigItem("[\"CM\",\"CB\",\"ET\"]");

    @ConfigField
    public static final StringConfigItem IONV_CLIENTE_VALIDAR_INSCRICAO_ESTADUAL = new StringConfigItem("N");

    @ConfigField
    public static final BooleanConfigItem IONV_APLICAR_JUROS_PLPAG = new BooleanConfigItem(true);

    @ConfigField
    public static final BooleanConfigItem IONV_UTILIZA_CONTROLE_DE_VENDA = new BooleanConfigItem(false);

    @ConfigField
    public static final BooleanConfigItem IONV_UTILIZA_CONTROLE_DE_VENDA_POR_QTDE = new BooleanConfigItem(false);

    @ConfigField
    public static final BooleanConfigItem IONV_UTILIZA_CIDADES_CADASTRADAS = new BooleanConfigItem(false);

    @ConfigField
    public static final IntegerConfigItem ION_FILTRO_CLIENTE = new IntegerConfigItem(255);

    @ConfigField
    public static final IntegerConfigItem ION_FILTRO_PRODUTO = new IntegerConfigItem(2069247);

    /**
     * checkConfigurationForPostCoordinate reads this flag. When it is false, the geolocation
     * interval is set to 120 seconds without opening AppointmentBll. When it is true, the
     * appointment count decides.
     */
    @ConfigField
    public static final BooleanConfigItem ION_ROTEIRO_ATIVADO = new BooleanConfigItem(false);

    /**
     * This flag defaults to "Y", while most other letter flags here default to "N". The string
     * items do not share one fixed set of letters.
     */
    @ConfigField
    public static final StringConfigItem ION_ROTEIRO_OBRIGA_SEQUENCIA = new StringConfigItem("Y");

    @ConfigField
    public static final BooleanConfigItem ION_ROTEIRO_CERCA_ELETRONICA_PEDIDO = new BooleanConfigItem(false);

    @ConfigField
    public static final BooleanConfigItem ION_ROTEIRO_CERCA_ELETRONICA_JUSTIFICATIVA = new BooleanConfigItem(false);

    @ConfigField
    public static final IntegerConfigItem ION_ROTEIRO_CERCA_ELETRONICA_TOLERANCIA = new IntegerConfigItem(500);

    @ConfigField
    public static final BooleanConfigItem ION_ROTEIRO_PERMITE_PEDIDOS_COMPROMISSO_FINALIZADO = new BooleanConfigItem(false);

    @ConfigField
    public static final BooleanConfigItem ION_ROTEIRO_PERMITE_REQUISITAR_COMPROMISSOS = new BooleanConfigItem(false);

    /**
     * Another Integer with a null default, so the same unboxing care applies as for
     * IONV_COD_PLANO_DEFAULT.
     */
    @ConfigField
    public static final IntegerConfigItem ION_ROTEIRO_LIMITE_REQUISICAO_COMPROMISSOS = new IntegerConfigItem(null);

    @ConfigField
    public static final BooleanConfigItem ION_ROTEIRO_DISPENSA_CERCA_REQUISICAO_COMPROMISSOS = new BooleanConfigItem(false);

    @ConfigField
    public static final BooleanConfigItem ION_ROTEIRO_DISPENSA_CERCA_PED_COMPROMISSO_JUSTIFICADO = new BooleanConfigItem(false);

    @ConfigField
    public static final BooleanConfigItem ION_ROTEIRO_DISPENSA_CERCA_PED_COMPROMISSO_FINALIZADO = new BooleanConfigItem(false);

    @ConfigField
    public static final BooleanConfigItem ION_ROTEIRO_OBRIGA_OBS_REQUISICAO_COMPROMISSOS = new BooleanConfigItem(false);

    /**
     * The minimum and maximum lengths default to 0 and 150. They are independent items, and
     * nothing in this class keeps the minimum below the maximum.
     */
    @ConfigField
    public static final IntegerConfigItem ION_ROTEIRO_OBS_JUSTIFICATIVA_TAMANHO_MINIMO = new IntegerConfigItem(0);

    @ConfigField
    public static final IntegerConfigItem ION_ROTEIRO_OBS_JUSTIFICATIVA_TAMANHO_MAXIMO = new IntegerConfigItem(150);

    @ConfigField
    public static final BooleanConfigItem ION_ROTEIRO_PERMITE_MULTIPLOS_PEDIDOS_POR_COMPROMISSO = new BooleanConfigItem(false);

    @ConfigField
    public static final StringConfigItem ION_ROTEIRO_AUTORIZA_COMPROMISSO_AUTOMATICAMENTE = new StringConfigItem("N");

    @ConfigField
    public static final BooleanConfigItem ION_ROTEIRO_CERCA_ELETRONICA_AUTORIZACAO_COMPROMISSO = new BooleanConfigItem(false);

    @ConfigField
    public static final StringConfigItem ION_ROTEIRO_ABORDAGEM_COMPROMISSOS_PERDIDOS = new StringConfigItem("N");

    @ConfigField
    public static final BooleanConfigItem ION_ROTEIRO_DISPENSA_CERCA_EDITAR_PEDIDO = new BooleanConfigItem(false);

    @ConfigField
    public static final StringConfigItem IONV_TIPO_CALCULO_APRESENTACAO_PERC_COMISSAO = new StringConfigItem("TIT");

    @ConfigField
    public static final StringConfigItem IONV_TIPO_CALCULO_APRESENTACAO_PERC_LUCRATIVIDADE = new StringConfigItem("FAT");

    @ConfigField
    public static final BooleanConfigItem IONV_PED_DIGITAR_EMAIL_CLIENTE_COPIA = new BooleanConfigItem(false);

    @ConfigField
    public static final BooleanConfigItem IONV_PED_ENVIAR_COPIA_EMAIL_VENDEDOR = new BooleanConfigItem(false);

    @ConfigField
    public static final IntegerConfigItem ION_DIAS_PRODUTO_LANCAMENTO = new IntegerConfigItem(60);

    @ConfigField
    public static final IntegerConfigItem ION_DIAS_PRODUTO_SEM_VENDA = new IntegerConfigItem(0);

    @ConfigField
    public static final StringConfigItem ION_IMAGENS_TIPO_CONEXAO_DOWNLOAD = new StringConfigItem("A");

    /**
     * changeGeolocationConfigUpdateTime writes this item. Its default is 10 seconds, and
     * checkConfigurationForPostCoordinate may replace it with 120. No method in this class writes
     * a smaller number back.
     */
    @ConfigField
    public static final IntegerConfigItem ION_GEOLOCATION_UPDATE_IN_SECONDS = new IntegerConfigItem(10);

    @ConfigField
    public static final BooleanConfigItem IONV_GEOLOCATION_ATUALIZAR_COORDENADAS_NO_DISPOSITIVO = new BooleanConfigItem(false);

    @ConfigField
    public static final StringConfigItem ION_CLIENTE_ABLE_TO_SET_GEOLOCATION = new StringConfigItem("SC");

    /**
     * Minimal distance to change updates, in meters.
     */
    @ConfigField
    public static final IntegerConfigItem ION_GEOLOCATION_SMALLEST_DISPLACEMENT = new IntegerConfigItem(50);

    /**
     * Doze mode update interval, in minutes.
     */
    @ConfigField
    public static final IntegerConfigItem ION_GEOLOCATION_DOZE_MODE_IN_MINUTES = new IntegerConfigItem(5);

    @ConfigField
    public static final BooleanConfigItem ION_GPS_RASTREAR_ROTA = new BooleanConfigItem(false);

    @ConfigField
    public static final BooleanConfigItem ION_GPS_VALIDAR_ALTA_PRECISAO = new BooleanConfigItem(true);

    @ConfigField
    public static final BooleanConfigItem ION_GPS_RASTREAR_ROTA_APENAS_HORARIO_COMERCIAL = new BooleanConfigItem(false);

    @ConfigField
    public static final BooleanConfigItem ION_GPS_COORDENADA_PEDIDO = new BooleanConfigItem(false);

    @ConfigField
    public static final BooleanConfigItem ION_GPS_COORDENADA_JUSTIFICATIVA = new BooleanConfigItem(false);

    @ConfigField
    public static final BooleanConfigItem ION_GPS_COORDENADA_CADASTRO_CLIENTE = new BooleanConfigItem(false);

    @ConfigField
    public static final BooleanConfigItem ION_GPS_COORDENADA_SOLICITAR_COMPROMISSO = new BooleanConfigItem(false);

    /**
     * Layout para exibição dos clientes (consultar/cadastro)<br>
     * 0 - Layout padrão, horizontal ("Duas colunas")<br>
     * 1 - Layout vertical ("Coluna única")<br>
     * 2 - Layout compacto<br>
     */
    @ConfigField
    public static final IntegerConfigItem ION_LIST_CLIENTES_ROW_LAYOUT_ID = new IntegerConfigItem(Layout.TipoLayout.CLIENTE_LISTAGEM.getValue());

    /**
     * These layout ids come from Layout.TipoLayout values, so initializing GlobalConfig also
     * initializes that type. ION_LIST_CONSULTA_PRODUTOS_ROW_LAYOUT_ID also uses PEDIDO_TABELA but
     * is a separate key, so the two can diverge.
     */
    @ConfigField
    public static final IntegerConfigItem ION_LIST_PRODUTOS_TABELA_ROW_LAYOUT_ID = new IntegerConfigItem(Layout.TipoLayout.PEDIDO_TABELA.getValue());

    @ConfigField
    public static final IntegerConfigItem ION_LIST_PRODUTOS_ITENS_ROW_LAYOUT_ID = new IntegerConfigItem(Layout.TipoLayout.PEDIDO_PRODUTOS.getValue());

    @ConfigField
    public static final IntegerConfigItem ION_LIST_PRODUTOS_MIX_ROW_LAYOUT_ID = new IntegerConfigItem(Layout.TipoLayout.PEDIDO_PRODUTOS_MIX.getValue());

    @ConfigField
    public static final IntegerConfigItem ION_LIST_CONSULTA_PRODUTOS_ROW_LAYOUT_ID = new IntegerConfigItem(Layout.TipoLayout.PEDIDO_TABELA.getValue());

    @ConfigField
    public static final IntegerConfigItem ION_LIST_PRODUTOS_TABELA_OFERTA_ROW_LAYOUT_ID = new IntegerConfigItem(Layout.TipoLayout.PEDIDO_TABELA_OFERTA.getValue());

    @ConfigField
    public static final IntegerConfigItem ION_MODO_ARREDONDAMENTO_CALCULOS = new IntegerConfigItem(1);

    /**
     * Quantidade de tempo em tempo que a justificativa permanece "coberta" de um compromisso.
     * <p>
     * Time em horas
     */
    @ConfigField
    public static final IntegerConfigItem IONV_JUSTIFICAR_PROX_COMPROMISSO_PERIODO_TEMPO = new IntegerConfigItem(0);

    @ConfigField
    public static final BooleanConfigItem IONV_PED_TV5_BLOQUEIA_EDICAO_TV1 = new BooleanConfigItem(false);

    @ConfigField
    public static final BooleanConfigItem IONV_REPLICAR_REGRAS_COMERCIAIS_TV1_BONIFICACAO = new BooleanConfigItem(false);

    @ConfigField
    public static final IntegerConfigItem IONV_QUANTIDADE_TV5_PARA_TV1 = new IntegerConfigItem(1);

    @ConfigField
    public static final BooleanConfigItem IONV_UTILIZAR_PEDIDO_COMPLEMENTAR = new BooleanConfigItem(false);

    @ConfigField
    public static final BooleanConfigItem IONV_PERMITE_EXCLUIR_PEDIDO_ENVIADO = new BooleanConfigItem(true);

    @ConfigField
    public static final IntegerConfigItem IONV_PERMITE_EDITAR_EXCLUIR_CADASTRO_CLIENTE = new IntegerConfigItem(3);

    @ConfigField
    public static final BooleanConfigItem IONV_PEDIDO_PERMITE_BLOQUEAR_ENVIO_PED_PROCESSADO = new BooleanConfigItem(true);

    @ConfigField
    public static final IntegerConfigItem IONV_PED_PERMITE_MODIFICAR_PEDIDO_PENDENTE = new IntegerConfigItem(1);

    /**
     * Modo de compartilhamento de documento (Pedido, Cupom, etc)<br>
     * Valores suportados:<br>
     * 1 - Compartilhamento original<br>
     * 3 - Compartilhamento somente via WhatsApp<br>
     * 5 - Bloquear modal de escolhas do Android<br>
     * 7 - Bloquear modal de escolhas do Android e Tentar enviar para o cliente por padrão<br>
     */
    @ConfigField
    public static final IntegerConfigItem IONV_MODO_COMPARTILHAMENTO_DOCUMENTOS = new IntegerConfigItem(7);

    @ConfigField
    public static final BooleanConfigItem IONV_BLOQUEAR_COMPARTILHAMENTO_PEDIDO_NAO_INTEGRADO = new BooleanConfigItem(false);

    /**
     * Modo de duplicação de descontos (pedidos e orçamentos)<br>
     * 0 - Cálculo realizado pela API (descontos informados serão ignorados)<br>
     * 1 - Cálculo local (descontos informados serão utilizados)
     */
    @ConfigField
    public static final IntegerConfigItem IONV_MODO_DESCONTO_DUPLICACAO = new IntegerConfigItem(1);

    @ConfigField
    public static final StringConfigItem ION_IA_MODO_SISTEMA_RECOMENDACAO = new StringConfigItem("D");

    @ConfigField
    public static final BooleanConfigItem ION_IA_PROJECAO_VENDA = new BooleanConfigItem(false);

    @ConfigField
    public static final BooleanConfigItem ION_IA_NOTIFICACAO_DESEMPENHO = new BooleanConfigItem(false);

    @ConfigField
    public static final StringConfigItem ION_IA_RECOMENDACAO_DIALOG = new StringConfigItem("O");

    @ConfigField
    public static final BooleanConfigItem ION_ATIVAR_MODULO_PEDIDO_IA = new BooleanConfigItem(false);

    @ConfigField
    public static final BooleanConfigItem ION_IA_PEDIDO_MULTIPLO_ARQUIVO = new BooleanConfigItem(true);

    @ConfigField
    public static final StringConfigItem ION_IA_PEDIDO_TEL_WHATSAPP = new StringConfigItem("+55 (11) 5555-0100");

    @ConfigField
    public static final BooleanConfigItem ION_ATIVAR_MODULO_HOME_CENTER = new BooleanConfigItem(false);

    @ConfigField
    public static final BooleanConfigItem IONV_ATIVAR_MODULO_OFERTAS = new BooleanConfigItem(false);

    @ConfigField
    public static final BooleanConfigItem IONV_ATIVAR_MODULO_OFERTAS_DINAMICAS = new BooleanConfigItem(false);

    /**
     * The default is an empty string, not the JSON array form used by other list-style items such
     * as the address types. A reader expecting a list must handle "" itself.
     */
    @ConfigField
    public static final StringConfigItem ION_OFERTAS_DINAMICAS_PROVEDORES = new StringConfigItem("");

    @ConfigField
    public static final IntegerConfigItem IONV_CLIENTE_CODPRACA_HOME_CENTER = new IntegerConfigItem(0);

    @ConfigField
    public static final BooleanConfigItem IONV_CLIENTE_CADASTRO_FORMATAR_DOCUMENTOS = new BooleanConfigItem(false);

    @ConfigField
    public static final BooleanConfigItem IONV_CLIENTE_CADASTRO_ANEXOS_GALERIA = new BooleanConfigItem(false);

    /**
     * Anexos aceitos:<br>
     * "CP" - Carteira de Habilitação<br>
     * "CD" - Cartão ou Certidão de Pessoa Jurídica<br>
     */
    @ConfigField
    public static final StringConfigItem IONV_CLIENTE_CADASTRO_ANEXOS = new StringConfigItem("[\"CD\"]");

    @ConfigField
    public static final StringConfigItem ION_CLIENTE_CADASTRO_TIPOS_ARQUIVOS_ANEXO = new StringConfigItem("[\"image/*\",\"application/pdf\",\"application/vnd.openxmlformats-officedocument.wordprocessingml.document\",\"application/vnd.ms-excel\"]");

    @ConfigField
    public static final BooleanConfigItem IONV_CLIENTE_CADASTRO_PERMITE_ALTERAR_ENDERECO = new BooleanConfigItem(true);

    @ConfigField
    public static final StringConfigItem IONV_CLIENTE_CADASTRO_API_PROVIDER = new StringConfigItem("ReceitaWs");

    @ConfigField
    public static final BooleanConfigItem IONV_CLIENTE_SOLICITACAO_AJUSTE_COMERCIAL_ANEXOS_GALERIA = new BooleanConfigItem(false);

    /**
     * Tipos de anexos aceitos:<br>
     * "IMG" - Imagens (Câmera / Galeria de Imagens)<br>
     * "PDF" - PDF (Arquivo por Gerenciador de Arquivos)<br>
     * "DOC" - Documento MS-Word (Arquivo por Gerenciador de Arquivos)<br>
     * "XLS" - Planilha MS-Excel (Arquivo por Gerenciador de Arquivos)<br>
     */
    @ConfigField
    public static final StringConfigItem IONV_CLIENTE_SOLICITACAO_AJUSTE_COMERCIAL_TIPOS_ARQUIVOS_ANEXO = new StringConfigItem("[\"IMG\",\"PDF\",\"DOC\",\"XLS\"]");

    /**
     * Modo de geração pelo motor de restrição<br>
     * 0 - Utilizar API de consulta de restrição via API<br>
     * 1 - Carregar limites por configuração<br>
     */
    @ConfigField
    public static final IntegerConfigItem IONV_MODO_GERACAO_RESTRICAO = new IntegerConfigItem(1);

    @ConfigField
    public static final BooleanConfigItem IONV_ABORTAR_REST_ERRO = new BooleanConfigItem(false);

    /**
     * Regra de bloqueio de edição de pedido devido a data de entrega do pedido e data atual
     * <p>
     * Configuração por X dias antes do dia da entrega do pedido, começa a permitir a edição.
     * Informar o número de dias antes da data de entrega. Ex: 0 - Edita somente pedido entregues no
     * próprio dia 1 - Acima de um dia ainda "pode editar" 2 - Acima de dois dias ainda "pode
     * editar".
     */
    @ConfigField
    public static final IntegerConfigItem IONV_DIAS_PARA_BLOQUEAR_EDICAO_DE_PEDIDO = new IntegerConfigItem(0);

    /**
     * Modos de validação para venda interestadual para pessoa física<br>
     * Valores suportados:<br>
     * "AI" - Apenas clientes com Inscrição Estadual Isento<br>
     * "IS" - Apenas clientes Isento<br>
     * "NU" - Somente clientes Não Contribuintes<br>
     * "NL" - Clientes Não Contribuintes e sem inscrição estadual<br>
     * "NI" - Somente clientes sem inscrição estadual<br>
     * "LI" - Permite toda pessoa física<br>
     * "PF" - Bloqueia toda pessoa física<br>
     */
    @ConfigField
    public static final StringConfigItem IONV_MODO_VALIDACAO_VENDA_INTERESTADUAL_PF = new StringConfigItem("AI");

    /**
     * Intervalo mínimo de execução (em dias) da otimização do banco local
     */
    @ConfigField
    public static final IntegerConfigItem IONV_OTIMIZACAO_INTERVALO_DIAS = new IntegerConfigItem(7);

    /**
     * Limite de dias para limpeza de entidades sincronizadas (uso interno)
     */
    @ConfigField
    public static final IntegerConfigItem IONV_OTIMIZACAO_LIMPAR_APOS_DIAS = new IntegerConfigItem(0);

    /**
     * A day count with a default of 7. It is kept apart from IONV_OTIMIZACAO_INTERVALO_DIAS, even
     * though both have the same default.
     */
    @ConfigField
    public static final IntegerConfigItem IONV_INTERVALO_SEM_SINCRONIZACAO_NOVA_BASE = new IntegerConfigItem(7);

    /**
     * Modo de obrigar justificativa em sugestões não inseridas ao pedido<br>
     * 0 - Inativo<br>
     * 1 - Todos os tipos de sugestões não inseridas<br>
     * 2 - Sugerido que está em promoção e não inserido ao pedido<br>
     * 3 - Sugerido que ficou com preço maior que o sugerido e não inserido ao pedido<br>
     */
    @ConfigField
    public static final IntegerConfigItem IONV_MODO_JUSTIFICATIVA_PEDIDO_SEGUESTAO = new IntegerConfigItem(1);

    @ConfigField
    public static final BooleanConfigItem IONV_FORCAR_ORCAMENTO_PARA_CLIENTE_INADIMPLENTE = new BooleanConfigItem(false);

    @ConfigField
    public static final BooleanConfigItem IONV_EXIBIR_DESCONTO_CADASTRO_CLIENTE = new BooleanConfigItem(false);

    @ConfigField // Tipo de solicitação de ajuste de crédito, pode ser um tipo do fusiondms (Ex: 008)
    public static final IntegerConfigItem IONV_TIPO_SOLICITACAO_AJUSTE_LIMITE_CREDITO = new IntegerConfigItem(9);

    @ConfigField
    public static final BooleanConfigItem IONV_BLOQUEAR_SOLICITACAO_AJUSTE_COMERCIAL_COM_PENDENCIAS = new BooleanConfigItem(false);

    /**
     * Modo de validar dia não útil para pedidos<br>
     * Configuração usada somente no modo Formula.<br>
     * D - Validar dia não útil na data de entrega)<br>
     * E - Validar dia não útil na data de entrega e emissão)<br>
     * N - Não validar o dia não útil do pedido<br>
     */

    @ConfigField
    public static final StringConfigItem IONV_MODO_VALIDAR_DIA_NAO_UTIL_PEDIDOS = new StringConfigItem("D");

    /**
     * Modo de leitura do código de barras:<br>
     * "A" - Leitura automática (Câmera)<br>
     * "M" - Leitura manual (SDK)<br>
     */
    @ConfigField
    public static final StringConfigItem IONV_MODO_LEITURA_COD_BARRAS = new StringConfigItem("A");

    /**
     * Tema padrão do sistema<br>
     * 0 - Automático<br>
     * 1 - Claro<br>
     * 2 - Escuro (API > 28)<br>
     */
    @ConfigField
    public static final IntegerConfigItem IONV_TEMA_SISTEMA = new IntegerConfigItem(0);

    @ConfigField
    public static final BooleanConfigItem IONV_CANCELAR_PEDIDO_OUTROS_VENDEDORES = new BooleanConfigItem(true);

    @ConfigField // 0 = Desabilitado
    public static final IntegerConfigItem IONV_PED_PRAZO_VALIDADE_ORCAMENTO = new IntegerConfigItem(0);

    @ConfigField // 0 = Desabilitado
    public static final IntegerConfigItem IONV_PED_PRAZO_VALIDADE_PEDIDO = new IntegerConfigItem(0);

    /**
     * Modos de alerta validações de Data de Validade do Produto (Ficha técnica)<br>
     * N - Não exibir alerta<br>
     * V - Exibir pop-up de validação "Produto vencido"<br>
     * P - Exibir pop-up de validação "Produto com validade próxima"<br>
     * T - Exibir pop-up de validação "Produtos vencidos" e "Produtos com validade próxima"<br>
     */
    @ConfigField
    public static final StringConfigItem IONV_MODO_VALIDACOES_ALERTA_DTVALIDADE_PRODUTO = new StringConfigItem("N");

    @ConfigField
    public static final IntegerConfigItem IONV_PERIODO_DIAS_ALERTA_DTVALIDADE_PRODUTO = new IntegerConfigItem(0);

    @ConfigField
    public static final BooleanConfigItem IONV_PED_PERMITE_CANCELAR_EDITAR_PED_CART_DIGITAL = new BooleanConfigItem(true);

    @ConfigField
    public static final BooleanConfigItem IONV_CONSULTA_CURVA_ABC_AGRUPAR_CODFORNECPRINC = new BooleanConfigItem(false);

    @ConfigField
    public static final IntegerConfigItem IONV_NUMERO_DIAS_ALERTAR_FERIAS_PROXIMA = new IntegerConfigItem(7);

    /**
     * Imprime produtos da nota fiscal com agrupamento por separador<br>
     * Separador escolhido: tipo
     */
    @ConfigField
    public static final BooleanConfigItem IONV_IMPRIMIR_COM_SEPARADOR = new BooleanConfigItem(false);

    /**
     * Ordenação dos itens da nota fiscal na impressão<br>
     * Padrão: é definido conforme banco de dados.<br>
     * PRODUTO - Nome do produto<br>
     * CODIGO - Código de produto<br>
     * OBSERVACAO - Itens com observação definida.<br>
     */
    @ConfigField
    public static final IntegerConfigItem IONV_IMPRIMIR_ORDENACAO_ITENS_NF = new IntegerConfigItem(0);

    /**
     * Opção de bloquear início de pedido se houver orçamento pendente.
     * <p>
     * 0: Desabilitado 1: Bloquear pedido e orçamento 2: Bloquear somente orçamento
     */
    @ConfigField
    public static final IntegerConfigItem IONV_PED_MODO_BLOQUEIO_PED_ORC_PENDENTE = new IntegerConfigItem(0);

    /**
     * The day count (default 0) and the boolean after it (default false) are separate keys.
     * Turning one on does not set the other.
     */
    @ConfigField
    public static final IntegerConfigItem IONV_CLIENTE_DIAS_SEM_VENDA_ATUALIZAR_CADASTRO = new IntegerConfigItem(0);

    @ConfigField
    public static final BooleanConfigItem IONV_CLIENTE_ATUALIZAR_CADASTRO_SEM_VENDA = new BooleanConfigItem(false);

    @ConfigField
    public static final IntegerConfigItem IONV_PED_MODO_LINK_PAGAMENTO = new IntegerConfigItem(0);

    @ConfigField
    public static final IntegerConfigItem IONV_MODO_ARMAZENAMENTO = new IntegerConfigItem(0);

    /**
     * Two independent booleans about blocking the send of a budget. Both default to false, and
     * nothing here prevents both being true.
     */
    @ConfigField
    public static final BooleanConfigItem IONV_ORCAMENTO_BLOQUEIO_ENVIO_AUTOMATICO = new BooleanConfigItem(false);

    @ConfigField
    public static final BooleanConfigItem IONV_ORCAMENTO_BLOQUEIO_ENVIO_OBRIGATORIO = new BooleanConfigItem(false);

    @ConfigField
    public static final BooleanConfigItem IONV_HABILITAR_ADICIONAR_EMPRESA = new BooleanConfigItem(true);

    @ConfigField // 0 = Habilita indicar e inserir data da última compra do cliente.
    public static final IntegerConfigItem IONV_QUANTIDADE_DE_DIAS_DESDE_ULTIMA_COMPRA = new IntegerConfigItem(0);

    @ConfigField
    public static final BooleanConfigItem IONV_PED_OBRIGA_OBS_AUTORIZACAO_DESCONTO = new BooleanConfigItem(false);

    @ConfigField
    public static final BooleanConfigItem IONV_PED_IMPORTAR_PRODUTOS_ARQUIVO = new BooleanConfigItem(false);

    @ConfigField
    public static final BooleanConfigItem IONV_CADASTRO_CLIENTE_APLICA_RESTRICAO_PLPAG = new BooleanConfigItem(true);

    /**
     * The last declared item. New items are added among these fields, before the constructor and
     * methods.
     */
    @ConfigField
    public static final IntegerConfigItem IONV_OFERTA_EXIBIR_GRUPO_EXPANSIVEL = new IntegerConfigItem(1);

    /**
     * Private, so the only instance is the one built inside getInstance. The fixed name "GLOBAL"
     * goes to the ConfigStore constructor once and is shared by every read and write this object
     * makes.
     */
    private GlobalConfig() {
        super("GLOBAL");
    }

    /**
     * The first null check skips locking once the instance exists. The second check, inside the
     * class lock, stops two threads that both saw null from each building an object. Example:
     * threads A and B both pass the outer check; A takes the lock and builds the instance; B then
     * finds it non-null inside the lock and returns A's object.
     */
    public static GlobalConfig getInstance() {
        if (instance == null) {
            synchronized (GlobalConfig.class) {
                if (instance == null) {
                    instance = new GlobalConfig();
                }
            }
        }

        return instance;
    }

    /**
     * Goes through getInstance rather than this; since the constructor is private, both refer to
     * the same object. The write passes through setValue with a null token and company, the same
     * pair the parameterless getValue reads with. The only caller in this class passes 120.
     */
    public void changeGeolocationConfigUpdateTime(final int seconds) {
        GlobalConfig.getInstance().setValue(ION_GEOLOCATION_UPDATE_IN_SECONDS, seconds);
    }

    /**
     * Verifica as configurações do IonTracker (coordenadas do dispositivo)
     */
    public void checkConfigurationForPostCoordinate() {
        // Starts a timing under this key. The endMeasure call at the end of the method uses the
        // same string, so a rename must change both.
        MeasureTimer.getInstance().start("checkConfigurationForPostCoordinate");

        // With the flag off, the method stops here, so the interval and the tracker keep whatever
        // state they had.
        if (!GlobalConfig.getInstance().getValue(IONV_UTILIZAR_NOVO_COMPORTAMENTO_TRIPID)) {
            return;
        }

        // With the route flag off, the interval goes straight to 120 seconds. With it on, it
        // changes only when the day's request count is 0.
        if (!GlobalConfig.getInstance().getValue(ION_ROTEIRO_ATIVADO)) {
            // Update com intervalo grande
            changeGeolocationConfigUpdateTime(120);
        } else {
            // try-with-resources closes the AppointmentBll even when getDailyRequestCount throws.
            try (AppointmentBll appointmentBll = new AppointmentBll()) {
                int requestedAppointmentsCount = appointmentBll.getDailyRequestCount();

                // Only a count of exactly 0 changes the interval. For any positive count, for
                // example 3, the stored interval stays as it was.
                if (requestedAppointmentsCount == 0) {
                    // Update com intervalo grande
                    changeGeolocationConfigUpdateTime(120);
                }
            } catch (Exception e) {
                // Any exception from opening, counting or closing is rethrown unchecked, with the
                // original as its cause. refresh and other callers therefore see the failure.
                throw new RuntimeException(e);
            }
        }

        // Evitar inicar a classe de tracking caso ela não tenha sido inicializada anteriormente.
        if (LocationManager2.getInstance() != null && IonTracker.isInitialized()) {
            // Tracking is restarted only when the location manager exists and IonTracker reports
            // it is initialized. This method never starts tracking from nothing; it only restarts
            // tracking that is already set up.
            LocationManager2.getInstance().restartTrackingWithConfig();
        }

        // Closes the timing opened at the start under the same key. Both the early return above
        // and a thrown exception leave this line unrun.
        MeasureTimer.getInstance().endMeasure("checkConfigurationForPostCoordinate");
    }

    /**
     * Reads the item's current value with the null token and company, then asks
     * IntegerConfigItem.contains whether part is included in it. The rule for combining parts
     * lives in contains, not here.
     */
    @SuppressWarnings("java:S112")
    public boolean containsPart(final IntegerConfigItem configItem, final int part) {
        return configItem.contains(getValue(configItem), part);
    }

    /**
     * Shortcut for the three-argument getValue below, passing null for both token and company.
     */
    public <T> T getValue(final ConfigItem<T> configItem) {
        return getValue(null, null, configItem);
    }

    /**
     * Shortcut for the scoped getValueAsList, with null token and company. Only string items are
     * accepted, because the list is built from the item's text value.
     */
    public <T> List<T> getValueAsList(final StringConfigItem configItem) {
        return getValueAsList(null, null, configItem);
    }

    /**
     * Both getValueFromMap and getValueFromPreferences end in getConfigValueFromPreferences, so
     * they return the same result. getValue goes through getConfigValue instead.
     */
    public <T> T getValueFromMap(final ConfigItem<T> configItem) {
        return getValueFromMap(null, null, configItem);
    }

    public <T> T getValueFromPreferences(final ConfigItem<T> configItem) {
        return getValueFromPreferences(null, null, configItem);
    }

    /**
     * The order matters: the base reload runs first, so checkConfigurationForPostCoordinate sees
     * the newly loaded route and behavior flags. An exception from the check propagates, and this
     * method's timing is left open.
     */
    @SuppressWarnings("java:S1181")
    public void refresh() {
        MeasureTimer.getInstance().start("refreshGlobalConfiguration");
        super.refresh(GlobalConfig.class);
        checkConfigurationForPostCoordinate();
        MeasureTimer.getInstance().endMeasure("refreshGlobalConfiguration");
    }

    /**
     * Writes with a null token and company, the same pair used by the short getters. A value set
     * here is what those getters request from the base.
     */
    public <T> void setValue(final ConfigItem<T> configItem, final T value) {
        super.setConfigValue(null, null, GlobalConfig.class, configItem, value);
    }

    /**
     * Every lookup passes GlobalConfig.class together with the token, company and item, so the
     * base knows the item belongs to this class.
     */
    @SuppressWarnings("java:S112")
    public <T> T getValue(final IonToken token, final IonCompanyEntry company, final ConfigItem<T> configItem) {
        return super.getConfigValue(token, company, GlobalConfig.class, configItem);
    }

    /**
     * Delegates to the base list reader, passing this class, so the base reads a list from a
     * string item in the same way as getValue reads a single value.
     */
    @SuppressWarnings("java:S112")
    public <T> List<T> getValueAsList(final IonToken token, final IonCompanyEntry company, final StringConfigItem configItem) {
        return super.getValueAsList(token, company, GlobalConfig.class, configItem);
    }

    /**
     * Calls the same base method as getValueFromPreferences, so the two are interchangeable for
     * any token, company and item.
     */
    public <T> T getValueFromMap(final IonToken token, final IonCompanyEntry company, final ConfigItem<T> configItem) {
        return super.getConfigValueFromPreferences(token, company, GlobalConfig.class, configItem);
    }

    /**
     * Reads through the base's preferences path rather than getConfigValue, which getValue uses.
     */
    public <T> T getValueFromPreferences(final IonToken token, final IonCompanyEntry company, final ConfigItem<T> configItem) {
        return super.getConfigValueFromPreferences(token, company, GlobalConfig.class, configItem);
    }

    /**
     * Unlike refresh(), this scoped reload does not run checkConfigurationForPostCoordinate.
     * Geolocation settings and tracking are left as they were.
     */
    public void refresh(final IonToken token, final IonCompanyEntry company) {
        super.refresh(token, company, GlobalConfig.class);
    }
}
