/*
 * Holds one seller's goal record. Each metric is kept as a pair of target and achieved values,
 * alongside a goal-type code, a date, accumulated totals and a fixed place in a parent/child tree.
 * TypeTarget names the metrics that can be shown, and getValuesToTarget turns a record plus a
 * chosen metric into a two-number array for display. TipoDesafio and TipoCampanhaPontoDesafio both
 * decode the same tipoMeta string, the first for challenges and the second for point campaigns.
 * getConfigurationOptionsToMeta combines the decoded type with a JSON list read from GlobalConfig
 * to decide which metrics are offered, falling back to a fixed list.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.base.EntityBase;
import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.settings.StringConfigItem;
import br.com.fentanix.ionvendas.util.ProfitLabels;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VendedorMeta extends EntityBase {

    /**
     * Metrics a goal can be measured by. Each constant pairs a numeric id with an Android string
     * resource used as its display label. The resource for LUCRATIVIDADE comes from ProfitLabels
     * and is evaluated once, when the enum is initialised, then kept for the life of the class.
     */
    public enum TypeTarget {

        VENDAS(0, R.string.vendas),
        POSITIVACAO_MIX(1, R.string.positivacao_mix),
        POSITIVACAO_CLIENTES(2, R.string.positivacao_clientes),
        QUANTIDADE_VENDAS(3, R.string.quantidade_vendas),
        PESO(4, R.string.peso),
        VOLUME(5, R.string.volume),
        LUCRATIVIDADE(6, ProfitLabels.getProfitLabelRes()),
        POSITIVACAO_CLIENTES_PERC(7, R.string.positivacao_clientes_perc),
        POR_QUANTIDADE_PONTOS(8, R.string.por_quantidade_pontos),
        POR_VLVENDA_PONTOS(9, R.string.por_vl_vendas_pontos),
        POR_CLIENTE_POSITIVADO_PONTOS(10, R.string.por_cliente_positivado_pontos);

        int id;
        int name;

        TypeTarget(int id, int name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Matches against the localised label returned by toString, ignoring case, not against the
         * constant name, so the input must be label text in the app's current language. When
         * nothing matches it throws IllegalArgumentException without a message.
         */
        public static TypeTarget getTypeTargetForName(String name) {

            for (TypeTarget typeTarget : TypeTarget.values())
                if (typeTarget.toString().equalsIgnoreCase(name))
                    return typeTarget;

            throw new IllegalArgumentException();
        }

        public int getId() {
            return id;
        }

        public int getName() {
            return name;
        }

        /**
         * Resolves the label through the application singleton on every call, so that instance
         * must already exist and the text follows the active locale. name() still gives the
         * constant identifier.
         */
        @Override
        public String toString() {
            return IonApplication.getInstance().getString(name);
        }
    }

    /**
     * Returns {target, achieved} for the chosen metric, narrowed from double to float. The three
     * points metrics read the same fields as their plain counterparts: POR_QUANTIDADE_PONTOS uses
     * the sales-count pair, POR_VLVENDA_PONTOS the sales-value pair and
     * POR_CLIENTE_POSITIVADO_PONTOS the client pair. Example: metaVenda 1000 and venda 750 with
     * VENDAS give {1000f, 750f}. A null typeTarget throws NullPointerException at the switch.
     */
    public static float[] getValuesToTarget(VendedorMeta vendedorMeta, VendedorMeta.TypeTarget typeTarget) {

        double valAllowed, valNeeded;
        switch (typeTarget) {
            case VENDAS: {
                valNeeded = vendedorMeta.getMetaVenda();
                valAllowed = vendedorMeta.getVenda();
                break;
            }
            case POSITIVACAO_MIX: {
                valNeeded = vendedorMeta.getMetaPositivacaoMix();
                valAllowed = vendedorMeta.getPositivacaoMix();
                break;
            }
            case POSITIVACAO_CLIENTES: {
                valNeeded = vendedorMeta.getMetaPositivacaoCliente();
                valAllowed = vendedorMeta.getPositivacaoCliente();
                break;
            }
            case POSITIVACAO_CLIENTES_PERC: {
                valNeeded = vendedorMeta.getMetaPositivacaoClientePerc();
                valAllowed = vendedorMeta.getPositivacaoClientePerc();
                break;
            }
            case QUANTIDADE_VENDAS: {
                valNeeded = vendedorMeta.getMetaQuantidadeVenda();
                valAllowed = vendedorMeta.getQuantidadeVenda();
                break;
            }
            case PESO: {
                valNeeded = vendedorMeta.getMetaPeso();
                valAllowed = vendedorMeta.getPeso();
                break;
            }
            case VOLUME: {
                valNeeded = vendedorMeta.getMetaVolume();
                valAllowed = vendedorMeta.getVolume();
                break;
            }
            case LUCRATIVIDADE: {
                valNeeded = vendedorMeta.getMetaLucratividade();
                valAllowed = vendedorMeta.getLucratividade();
                break;
            }
            case POR_QUANTIDADE_PONTOS: {
                valNeeded = vendedorMeta.getMetaQuantidadeVenda();
                valAllowed = vendedorMeta.getQuantidadeVenda();
                break;
            }
            case POR_VLVENDA_PONTOS: {
                valNeeded = vendedorMeta.getMetaVenda();
                valAllowed = vendedorMeta.getVenda();
                break;
            }
            case POR_CLIENTE_POSITIVADO_PONTOS: {
                valNeeded = vendedorMeta.getMetaPositivacaoCliente();
                valAllowed = vendedorMeta.getPositivacaoCliente();
                break;
            }
            // Every constant has a case, but the default is still needed so that valNeeded and
            // valAllowed are definitely assigned before the return. It only fires if a constant is
            // added without a matching case.
            default:
                throw new RuntimeException("Tipo de Meta desconhecido");
        }
        return new float[]{(float) valNeeded, (float) valAllowed};
    }

    /**
     * Chooses which enum decodes tipoMeta and which vocabulary of metric codes applies in
     * getConfigurationOptionsToMeta.
     */
    public enum TypeAtividadeMetas {
        DESAFIOS,
        CAMPANHAS
    }

    /**
     * Challenge types keyed by the code stored in tipoMeta. Codes are compared exactly and
     * case-sensitively, so "M" and "MR" are distinct types.
     */
    public enum TipoDesafio {

        DEPARTAMENTO("D"), // Departamento
        LINHA_PRODUTO("L"), // Linha de produto
        FORNECEDOR_PRINCIPAL("B"), // Fornecedor principal
        CATEGORIA("A"), // Categoria
        RAMO_ATIVIDADE("R"), // Ramo de atividade
        PRODUTO("P"), // Produto
        MARCAS("W"), // Marcas
        GRUPO_PRODUTOS("GP"), // Grupo de produtos
        CLIENTE_FORNECEDOR("CF"), // Cliente x fornecedor
        MARCA_DEPARTAMENTO_SECAO("MS"), // Marca x departamento x secao
        MENSAL("M"), // Mensal
        RCA("MR"), // Vendedor
        CLIENTE("I"), // Cliente
        FORNECEDOR("F"), // Fornecedor
        SECAO("S"); // Seção

        String id;

        TipoDesafio(String id) {
            this.id = id;
        }

        /**
         * Returns a new list holding every code in declaration order, from "D" through "S".
         */
        public static List<String> getAll() {
            List<String> values = new ArrayList<>();
            for (TipoDesafio value : TipoDesafio.values()) {
                values.add(value.getId());
            }
            return values;
        }

        /**
         * Linear search over the constants. An unknown value, a differently cased value or null
         * yields null rather than an exception.
         */
        public static TipoDesafio mapTipoByValue(String value) {

            for (TipoDesafio tipo : TipoDesafio.values()) {
                if (tipo.getId().equals(value)) {
                    return tipo;
                }
            }

            return null;
        }

        public String getId() {
            return id;
        }
    }

    /**
     * Campaign types decoded from the same tipoMeta string. Only "PP" is defined and no
     * TipoDesafio uses that code, so a stored code decodes as at most one of the two kinds.
     */
    public enum TipoCampanhaPontoDesafio {

        CAMPANHA_PRODUTO("PP");

        String id;

        TipoCampanhaPontoDesafio(String id) {
            this.id = id;
        }

        public static List<String> getAll() {
            List<String> values = new ArrayList<>();
            for (TipoCampanhaPontoDesafio value : TipoCampanhaPontoDesafio.values()) {
                values.add(value.getId());
            }
            return values;
        }

        /**
         * Exact-match search like mapTipoByValue: anything other than "PP", including null,
         * returns null.
         */
        public static TipoCampanhaPontoDesafio mapCampanhaByValue(String value) {

            for (TipoCampanhaPontoDesafio tipo : TipoCampanhaPontoDesafio.values())
                if (tipo.getId().equals(value))
                    return tipo;

            return null;
        }

        public String getId() {
            return id;
        }
    }

    /**
     * Each metric is a pair in which the meta-prefixed field is the target and the unprefixed
     * field is the achieved amount; getValuesToTarget reads them together.
     */
    private double metaPeso;
    private double peso;

    private double metaVenda;
    private double venda;

    private double metaVolume;
    private double volume;

    private double metaPositivacaoCliente;
    private double positivacaoCliente;

    private double metaPositivacaoClientePerc;
    private double positivacaoClientePerc;

    private double metaQuantidadeVenda;
    private double quantidadeVenda;

    private double metaPositivacaoMix;
    private double positivacaoMix;

    private double metaLucratividade;
    private double lucratividade;

    private int codigo;
    private Date date;
    private boolean haveChildren;
    private String descricao;
    private double metaAcumulada;
    private double alcancadoAcumulado;
    /**
     * Raw type code, read back through getTipoMeta for challenges or getTipoCampanhaPonto for
     * campaigns.
     */
    private String tipoMeta;

    /**
     * The tree position is fixed by the constructor, since parent and depth have no setters.
     */
    private VendedorMeta parent;
    private int depth;

    public VendedorMeta(VendedorMeta parent, int deph) {
        this.parent = parent;
        this.depth = deph;
    }

    public double getMetaVenda() {
        return metaVenda;
    }

    public double getVenda() {
        return venda;
    }

    public double getAlcancadoAcumulado() {
        return alcancadoAcumulado;
    }

    public void setAlcancadoAcumulado(double alcancadoAcumulado) {
        this.alcancadoAcumulado = alcancadoAcumulado;
    }

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public boolean isHaveChildren() {
        return haveChildren;
    }

    /**
     * Takes a boxed Boolean that is unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    public void setHaveChildren(Boolean haveChildren) {
        this.haveChildren = haveChildren;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public double getMetaAcumulada() {
        return metaAcumulada;
    }

    public void setMetaAcumulada(double metaAcumulada) {
        this.metaAcumulada = metaAcumulada;
    }

    public double getPeso() {
        return peso;
    }

    public void setPeso(double peso) {
        this.peso = peso;
    }

    public void setMetaVenda(double metaVenda) {
        this.metaVenda = metaVenda;
    }

    public void setVenda(double venda) {
        this.venda = venda;
    }

    public double getMetaVolume() {
        return metaVolume;
    }

    public void setMetaVolume(double metaVolume) {
        this.metaVolume = metaVolume;
    }

    public double getVolume() {
        return volume;
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }

    public double getMetaPeso() {
        return metaPeso;
    }

    public void setMetaPeso(double metaPeso) {
        this.metaPeso = metaPeso;
    }

    public double getMetaPositivacaoCliente() {
        return metaPositivacaoCliente;
    }

    public void setMetaPositivacaoCliente(double metaPositivacaoCliente) {
        this.metaPositivacaoCliente = metaPositivacaoCliente;
    }

    public double getPositivacaoCliente() {
        return positivacaoCliente;
    }

    public void setPositivacaoCliente(double positivacaoCliente) {
        this.positivacaoCliente = positivacaoCliente;
    }

    public double getMetaPositivacaoClientePerc() {
        return metaPositivacaoClientePerc;
    }

    public void setMetaPositivacaoClientePerc(double metaPositivacaoClientePerc) {
        this.metaPositivacaoClientePerc = metaPositivacaoClientePerc;
    }

    public double getPositivacaoClientePerc() {
        return positivacaoClientePerc;
    }

    public void setPositivacaoClientePerc(double positivacaoClientePerc) {
        this.positivacaoClientePerc = positivacaoClientePerc;
    }

    public double getMetaQuantidadeVenda() {
        return metaQuantidadeVenda;
    }

    public void setMetaQuantidadeVenda(double metaQuantidadeVenda) {
        this.metaQuantidadeVenda = metaQuantidadeVenda;
    }

    public double getQuantidadeVenda() {
        return quantidadeVenda;
    }

    public void setQuantidadeVenda(double quantidadeVenda) {
        this.quantidadeVenda = quantidadeVenda;
    }

    public void setTipoMeta(String tipoMeta) {
        this.tipoMeta = tipoMeta;
    }

    public String getTipoMetaValue() {
        return tipoMeta;
    }

    /**
     * Decodes the stored code on every call without caching. Returns null when tipoMeta is null or
     * is not a challenge code.
     */
    public TipoDesafio getTipoMeta() {
        return TipoDesafio.mapTipoByValue(getTipoMetaValue());
    }

    /**
     * Same decoding against the campaign codes; a challenge code such as "D" returns null here.
     */
    public TipoCampanhaPontoDesafio getTipoCampanhaPonto() {
        return TipoCampanhaPontoDesafio.mapCampanhaByValue(getTipoMetaValue());
    }

    public int getDepth() {
        return depth;
    }

    public VendedorMeta getParent() {
        return parent;
    }

    public double getMetaPositivacaoMix() {
        return metaPositivacaoMix;
    }

    public void setMetaPositivacaoMix(double metaPositivacaoMix) {
        this.metaPositivacaoMix = metaPositivacaoMix;
    }

    public double getPositivacaoMix() {
        return positivacaoMix;
    }

    public void setPositivacaoMix(double positivacaoMix) {
        this.positivacaoMix = positivacaoMix;
    }

    public double getMetaLucratividade() {
        return metaLucratividade;
    }

    public void setMetaLucratividade(double metaLucratividade) {
        this.metaLucratividade = metaLucratividade;
    }

    public double getLucratividade() {
        return lucratividade;
    }

    public void setLucratividade(double lucratividade) {
        this.lucratividade = lucratividade;
    }

    /**
     * Decides which metrics are offered for this record. A config key is chosen from the decoded
     * challenge or campaign type, its value is parsed by Gson as a JSON array of strings, and each
     * string becomes a TypeTarget in list order; codes outside the activity's vocabulary are
     * skipped and repeats are kept. Example: ["V","L","X"] under DESAFIOS gives [VENDAS,
     * LUCRATIVIDADE]. If no key is chosen, the stored value is null, or the JSON parses to null,
     * the fixed default list at the end is returned instead.
     */
    public List<TypeTarget> getConfigurationOptionsToMeta(TypeAtividadeMetas tipoAtividade) {

        StringConfigItem stringConfigItem = null;

        Gson gson = new Gson();

        if (tipoAtividade == TypeAtividadeMetas.DESAFIOS) {

            switch (getTipoMeta()) {

                case DEPARTAMENTO:
                    stringConfigItem = GlobalConfig.ION_META_TIPO_D_OPTIONS;
                    break;

                case LINHA_PRODUTO:
                    stringConfigItem = GlobalConfig.ION_META_TIPO_L_OPTIONS;
                    break;

                case FORNECEDOR_PRINCIPAL:
                    stringConfigItem = GlobalConfig.ION_META_TIPO_B_OPTIONS;
                    break;

                case CATEGORIA:
                    stringConfigItem = GlobalConfig.ION_META_TIPO_A_OPTIONS;
                    break;

                case RAMO_ATIVIDADE:
                    stringConfigItem = GlobalConfig.ION_META_TIPO_R_OPTIONS;
                    break;

                case PRODUTO:
                    stringConfigItem = GlobalConfig.ION_META_TIPO_P_OPTIONS;
                    break;

                case MARCAS:
                    stringConfigItem = GlobalConfig.ION_META_TIPO_W_OPTIONS;
                    break;

                case GRUPO_PRODUTOS:
                    stringConfigItem = GlobalConfig.ION_META_TIPO_GP_OPTIONS;
                    break;

                case CLIENTE_FORNECEDOR:
                    stringConfigItem = GlobalConfig.ION_META_TIPO_CF_OPTIONS;
                    break;

                case MARCA_DEPARTAMENTO_SECAO:
                    stringConfigItem = GlobalConfig.ION_META_TIPO_MS_OPTIONS;
                    break;

                case MENSAL:
                    stringConfigItem = GlobalConfig.ION_META_TIPO_M_OPTIONS;
                    break;

                case RCA:
                    stringConfigItem = GlobalConfig.ION_META_TIPO_MR_OPTIONS;
                    break;

                case CLIENTE:
                    stringConfigItem = GlobalConfig.ION_META_TIPO_I_OPTIONS;
                    break;

                case FORNECEDOR:
                    stringConfigItem = GlobalConfig.ION_META_TIPO_F_OPTIONS;
                    break;

                case SECAO:
                    stringConfigItem = GlobalConfig.ION_META_TIPO_S_OPTIONS;
                    break;
            }
        } else if (tipoAtividade == TypeAtividadeMetas.CAMPANHAS) {

            switch (getTipoCampanhaPonto()) {

                case CAMPANHA_PRODUTO:
                    stringConfigItem = GlobalConfig.ION_CAMPANHA_TIPO_PP_OPTIONS;
                    break;
            }
        }

        // Stays null when no key was chosen, which sends control straight to the defaults.
        String listOptions = null;
        if (stringConfigItem != null)
            listOptions = GlobalConfig.getInstance().getValue(stringConfigItem);

        if (listOptions != null) {

            List<String> listTypeTargetSetting = gson.fromJson(listOptions, new TypeToken<List<String>>() {}.getType());
            // An empty JSON array is not null, so it produces an empty list here rather than
            // falling back to the defaults.
            if (listTypeTargetSetting != null) {

                List<TypeTarget> targets = new ArrayList<>();

                for (String setting : listTypeTargetSetting) {

                    // Challenge codes and campaign codes are separate vocabularies. Under
                    // CAMPANHAS a challenge code such as "V" matches no case and is dropped.
                    if (tipoAtividade == TypeAtividadeMetas.DESAFIOS) {
                        switch (setting) {
                            case "V":
                                targets.add(TypeTarget.VENDAS);
                                break;
                            case "M":
                                targets.add(TypeTarget.POSITIVACAO_MIX);
                                break;
                            case "PC":
                                targets.add(TypeTarget.POSITIVACAO_CLIENTES);
                                break;
                            case "PCP":
                                targets.add(TypeTarget.POSITIVACAO_CLIENTES_PERC);
                                break;
                            case "QV":
                                targets.add(TypeTarget.QUANTIDADE_VENDAS);
                                break;
                            case "PT":
                                targets.add(TypeTarget.PESO);
                                break;
                            case "VL":
                                targets.add(TypeTarget.VOLUME);
                                break;
                            case "L":
                                targets.add(TypeTarget.LUCRATIVIDADE);
                                break;
                        }
                    } else {
                        switch (setting) {
                            case "QP":
                                targets.add(TypeTarget.POR_QUANTIDADE_PONTOS);
                                break;
                            case "VP":
                                targets.add(TypeTarget.POR_VLVENDA_PONTOS);
                                break;
                            // This "PP" is a metric code from the settings list, unrelated to the
                            // campaign type code with the same text.
                            case "PP":
                                targets.add(TypeTarget.POR_CLIENTE_POSITIVADO_PONTOS);
                                break;
                        }
                    }
                }
                return targets;
            }
        }

        // Fallback lists: the eight challenge metrics or the three points metrics. The challenge
        // list follows declaration order except that POSITIVACAO_CLIENTES_PERC comes right after
        // POSITIVACAO_CLIENTES. A null activity yields an empty list.
        List<TypeTarget> targets = new ArrayList<>();
        if (tipoAtividade == TypeAtividadeMetas.DESAFIOS) {
            targets.add(TypeTarget.VENDAS);
            targets.add(TypeTarget.POSITIVACAO_MIX);
            targets.add(TypeTarget.POSITIVACAO_CLIENTES);
            targets.add(TypeTarget.POSITIVACAO_CLIENTES_PERC);
            targets.add(TypeTarget.QUANTIDADE_VENDAS);
            targets.add(TypeTarget.PESO);
            targets.add(TypeTarget.VOLUME);
            targets.add(TypeTarget.LUCRATIVIDADE);
        } else if (tipoAtividade == TypeAtividadeMetas.CAMPANHAS) {
            targets.add(TypeTarget.POR_QUANTIDADE_PONTOS);
            targets.add(TypeTarget.POR_VLVENDA_PONTOS);
            targets.add(TypeTarget.POR_CLIENTE_POSITIVADO_PONTOS);
        }
        return targets;
    }
}
