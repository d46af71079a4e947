/*
 * Holds one sales offer as a mutable bean and derives a few yes/no answers from its fields.
 * Identity rests entirely on id, because equals and hashCode both read it, so an offer must have
 * its id set before it is compared or stored in a hash-based collection. The group and mask lists
 * are created empty on first get, so callers can add to them without calling a setter first. The
 * limit checks treat a zero bound as absent, the status checks compare against the StatusOferta
 * enum, and the two nested enums turn short string codes into constants, with a fallback for
 * unknown codes.
 */
package br.com.fentanix.ionvendas.entity.oferta;

import br.com.fentanix.ionvendas.entity.Mask;
import br.com.fentanix.ionvendas.entity.base.EntityBase;
import br.com.fentanix.ionvendas.entity.base.EntityDescription;
import br.com.fentanix.ionvendas.entity.base.EntityProperty;
import br.com.fentanix.ionvendas.entity.base.EntityProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements EntityProtocol and EntityDescription only with stubs that return null, so those views
 * of an offer carry no data.
 */
public class Oferta extends EntityBase implements EntityProtocol, EntityDescription {
    public static final String ORIGEM_CONCESSAO_CONCESSAO = "CO";
    public static final String ORIGEM_CONCESSAO_REGRA = "RE";
    private boolean acumulativa;
    private double desconto;
    private double descontoProximaFaixa;
    private String descricao;
    private String id;
    /**
     * Boxed Integer, unlike most numeric fields, so it can be null; isUltimaFaixaAtendida calls
     * equals on it and needs it to be set.
     */
    private Integer faixa;
    private double faltaProximaFaixa;
    private List<OfertaGrupo> grupo;
    private String imagemPrincipal;
    private String imagemPrincipalThumb;
    private double maxVlPedido;
    private double minVlPedido;
    private int qtdConcessao;
    private Integer qtdFaixa;
    private int qtdGrupos;
    private double qtdeFalta;
    /**
     * qtdeMin and the two balance fields are boxed and stay null until set, so a caller that
     * unboxes them must check for null first.
     */
    private Double qtdeMin;
    private Double saldoDisponivel;
    private Double saldoUtilizado;
    private int tipoAlerta;
    private TipoOferta tipoOferta;
    /**
     * vlConcessao is the value that isForaDosLimitesConcessao measures against vlMinConcessao and
     * vlMaxConcessao.
     */
    private double vlConcessao;
    private double vlMaxConcessao;
    private double vlMinConcessao;
    /**
     * vlRegraPedido is the order value that isForaDosLimitesPedido measures against minVlPedido
     * and maxVlPedido.
     */
    private double vlRegraPedido;
    private StatusOferta statusOferta;
    private List<Mask> masks;

    /**
     * Two offers are equal when their ids are equal; instanceof makes null or a different type
     * return false, but the other offer's id must be non-null because equals is called on it.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof Oferta && ((Oferta) obj).getId().equals(this.getId());
    }

    public double getDesconto() {
        return desconto;
    }

    public double getDescontoProximaFaixa() {
        return descontoProximaFaixa;
    }

    public String getDescricao() {
        return descricao;
    }

    public Integer getFaixa() {
        return faixa;
    }

    public double getFaltaProximaFaixa() {
        return faltaProximaFaixa;
    }

    public List<OfertaGrupo> getGrupo() {
        // The list returned is the one stored, so additions made through it persist; after
        // setGrupo(null), the next call starts a new empty list.
        if (this.grupo == null) {
            this.grupo = new ArrayList<>();
        }
        return grupo;
    }

    public String getId() {
        return id;
    }

    public String getImagemPrincipal() {
        return imagemPrincipal;
    }

    public String getImagemPrincipalThumb() {
        return imagemPrincipalThumb;
    }

    /**
     * Same lazy creation as getGrupo, so this never returns null.
     */
    public List<Mask> getMasks() {
        if (masks == null) {
            masks = new ArrayList<>();
        }
        return masks;
    }

    public double getMaxVlPedido() {
        return maxVlPedido;
    }

    public double getMinVlPedido() {
        return minVlPedido;
    }

    public int getQtdConcessao() {
        return qtdConcessao;
    }

    public Integer getQtdFaixa() {
        return qtdFaixa;
    }

    public double getQtdeFalta() {
        return qtdeFalta;
    }

    /**
     * Reads the qtdGrupos field, which setQtdGrupos writes.
     */
    public int getQtdeGrupos() {
        return qtdGrupos;
    }

    public Double getQtdeMin() {
        return qtdeMin;
    }

    public Double getSaldoDisponivel() {
        return saldoDisponivel;
    }

    public Double getSaldoUtilizado() {
        return saldoUtilizado;
    }

    public StatusOferta getStatusOferta() {
        return statusOferta;
    }

    public int getTipoAlerta() {
        return tipoAlerta;
    }

    public TipoOferta getTipoOferta() {
        return tipoOferta;
    }

    public double getVlConcessao() {
        return vlConcessao;
    }

    public double getVlMaxConcessao() {
        return vlMaxConcessao;
    }

    public double getVlMinConcessao() {
        return vlMinConcessao;
    }

    public double getVlRegraPedido() {
        return vlRegraPedido;
    }

    /**
     * Agrees with equals because both depend only on id; a null id makes this throw
     * NullPointerException.
     */
    @Override
    public int hashCode() {
        return this.id.hashCode();
    }

    public boolean isAcumulativa() {
        return acumulativa;
    }

    /**
     * A zero limit counts as no limit. Example: with vlMinConcessao 100, vlMaxConcessao 0 and
     * vlConcessao 50, the result is true because the value is below the minimum; with vlConcessao
     * 500 it is false, since the zero maximum switches off the upper check.
     */
    public boolean isForaDosLimitesConcessao() {
        return (this.getVlMinConcessao() != 0 && this.getVlConcessao() < this.getVlMinConcessao()) || (this.getVlMaxConcessao() != 0 && this.getVlConcessao() > this.getVlMaxConcessao());
    }

    /**
     * The same rule applies to the order value: minVlPedido 0 and maxVlPedido 1000 with
     * vlRegraPedido 1200 give true, while 800 gives false because the zero minimum skips the lower
     * check.
     */
    public boolean isForaDosLimitesPedido() {
        return (this.getMinVlPedido() != 0 && this.getVlRegraPedido() < this.getMinVlPedido()) || (this.getMaxVlPedido() != 0 && this.getVlRegraPedido() > this.getMaxVlPedido());
    }

    /**
     * The three status checks compare by enum identity, so while statusOferta is null all of them
     * return false.
     */
    public boolean isOfertaComRestricao() {
        return this.getStatusOferta() == StatusOferta.RESTRICAO;
    }

    public boolean isOfertaConcedida() {
        return this.getStatusOferta() == StatusOferta.CONCEDIDA;
    }

    public boolean isOfertaDisponivel() {
        return this.getStatusOferta() == StatusOferta.DISPONIVEL;
    }

    /**
     * Compares values with Integer.equals, so faixa 3 and qtdFaixa 3 give true even when they are
     * distinct Integer objects; a null qtdFaixa gives false, and a null faixa throws
     * NullPointerException.
     */
    public boolean isUltimaFaixaAtendida() {
        return this.getFaixa().equals(this.getQtdFaixa());
    }

    public void setAcumulativa(boolean acumulativa) {
        this.acumulativa = acumulativa;
    }

    public void setDesconto(double desconto) {
        this.desconto = desconto;
    }

    public void setDescontoProximaFaixa(double descontoProximaFaixa) {
        this.descontoProximaFaixa = descontoProximaFaixa;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setFaixa(Integer faixa) {
        this.faixa = faixa;
    }

    public void setFaltaProximaFaixa(double faltaProximaFaixa) {
        this.faltaProximaFaixa = faltaProximaFaixa;
    }

    public void setGrupo(List<OfertaGrupo> grupo) {
        this.grupo = grupo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImagemPrincipal(String imagemPrincipal) {
        this.imagemPrincipal = imagemPrincipal;
    }

    public void setImagemPrincipalThumb(String imagemPrincipalThumb) {
        this.imagemPrincipalThumb = imagemPrincipalThumb;
    }

    public void setMasks(List<Mask> masks) {
        this.masks = masks;
    }

    public void setMaxVlPedido(double maxVlPedido) {
        this.maxVlPedido = maxVlPedido;
    }

    public void setMinVlPedido(double minVlPedido) {
        this.minVlPedido = minVlPedido;
    }

    public void setQtdConcessao(int qtdConcessao) {
        this.qtdConcessao = qtdConcessao;
    }

    public void setQtdFaixa(Integer qtdFaixa) {
        this.qtdFaixa = qtdFaixa;
    }

    public void setQtdGrupos(int qtdGrupos) {
        this.qtdGrupos = qtdGrupos;
    }

    public void setQtdeFalta(double qtdeFalta) {
        this.qtdeFalta = qtdeFalta;
    }

    public void setQtdeMin(Double qtdeMin) {
        this.qtdeMin = qtdeMin;
    }

    public void setSaldoDisponivel(Double saldoDisponivel) {
        this.saldoDisponivel = saldoDisponivel;
    }

    public void setSaldoUtilizado(Double saldoUtilizado) {
        this.saldoUtilizado = saldoUtilizado;
    }

    public void setStatusOferta(StatusOferta statusOferta) {
        this.statusOferta = statusOferta;
    }

    public void setTipoAlerta(int tipoAlerta) {
        this.tipoAlerta = tipoAlerta;
    }

    public void setTipoOferta(TipoOferta tipoOferta) {
        this.tipoOferta = tipoOferta;
    }

    public void setVlConcessao(double vlConcessao) {
        this.vlConcessao = vlConcessao;
    }

    public void setVlMaxConcessao(double vlMaxConcessao) {
        this.vlMaxConcessao = vlMaxConcessao;
    }

    public void setVlMinConcessao(double vlMinConcessao) {
        this.vlMinConcessao = vlMinConcessao;
    }

    public void setVlRegraPedido(double vlRegraPedido) {
        this.vlRegraPedido = vlRegraPedido;
    }

    /**
     * Returns null, so code that uses an offer through EntityProtocol gets no protocol code.
     */
    @Override
    public Object getProtocolCode() {
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }

    /**
     * Returns null for every id, including ids that name real fields.
     */
    @Override
    public EntityProperty getProperty(String id) {
        return null;
    }

    public enum StatusOferta {
        DISPONIVEL, CONCEDIDA, RESTRICAO;

        /**
         * An unrecognised code falls back to DISPONIVEL rather than failing, so "XX" reads as
         * DISPONIVEL; a null id throws NullPointerException from the string switch.
         */
        public static StatusOferta getById(String id){
            switch (id) {
                case "DP" : return DISPONIVEL;
                case "CD" : return CONCEDIDA;
                case "RP" : return RESTRICAO;
            }
            return DISPONIVEL;
        }
    }

    public enum TipoOferta {
        PONTO, GRUPO, VALOR, SKU, QUANTIDADE, SALDO;

        /**
         * Unknown codes fall back to GRUPO, so "ZZ" maps to GRUPO just as "GP" does; a null id
         * throws NullPointerException.
         */
        public static TipoOferta getById(String id) {
            switch (id) {
                case "GP":
                    return GRUPO;
                case "PT":
                    return PONTO;
                case "VL":
                    return VALOR;
                case "SK":
                    return SKU;
                case "QT":
                    return QUANTIDADE;
                case "SL":
                    return SALDO;
            }
            return GRUPO;
        }
    }
}
