/*
 * Holds one product's commercial parameters as a plain mutable bean, filled and emitted by
 * ProdutoParamComl$TypeAdapter under JSON keys equal to the field names. Most properties use
 * wrapper types, so null can stand for a value that was not supplied. The six primitive ones
 * (codprod, pmpf and four booleans) can never be null and fall back to 0 or false. Accessors only
 * read or store their field, except getGrupoPlanoPagamento, which replaces a null with a default.
 * Each Boolean wrapper property has both an is accessor and a get accessor, and both return the
 * same field.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper;

import java.util.Date;

public class ProdutoParamComl extends EntityBase {

    /**
     * Enum type nested in PedidoItem; it stays null when nothing set it, because this class
     * applies no default to it.
     */
    private PedidoItem.AceitaVendaFracao aceitavendafracao;
    private Boolean checarmultiplovendabnf;
    private String classe;
    private String coddistrib;
    /**
     * Primitive int, so a product read without a codprod key cannot be told apart from one whose
     * code is 0.
     */
    private int codprod;
    private Boolean controladoibama;
    private Double custorep;
    private Double custorepzfm;
    /**
     * The getter returns this same Date instance, so a caller that mutates the returned Date
     * changes this object too.
     */
    private Date dtexclusao;
    private Boolean foradelinha;
    /**
     * Stored as given, null included; outside code sees it only through the getter, which maps
     * null to COMUM.
     */
    private PaymentPlanHelper.PaymentPlanKind grupoPlanoPagamento;
    private String importado;
    private String obs;
    private Double percIndenizacao;
    private Double percbonificvenda;
    private Double perindeniz;
    /**
     * Primitive double; it defaults to 0.0 and is always serialized, unlike the Double prices
     * declared around it.
     */
    private double pmpf;
    /**
     * Three separate term properties: prazomediovenda is filled from the lower-case key, and
     * prazoMaximo and prazoMedioMaximo from camel-case keys; this class fixes no unit for them.
     */
    private Integer prazomediovenda;
    private Double precomaxconsum;
    private Double precomaxconsumzfm;
    private Boolean psicotropico;
    private Double qtdemaxseparpedido;
    private Double qtminimaatacado;
    private Boolean revenda;
    /**
     * These four primitive flags default to false and are always written, so reading a JSON false
     * and reading a missing key give the same result.
     */
    private boolean utilizaPrecoMaxConsumidor;
    private boolean farmaciaPopular;
    private boolean ignoraFilialRetiraFrete;
    private boolean obrigaFotoPedido;
    private Integer prazoMaximo;
    private Integer prazoMedioMaximo;
    private String tipoRestricaoPreco;
    private String tipoPermissaoVendaSemEstoque;
    private Double perMaxDesconto;
    private Double perMaxAcrescimo;

    public PedidoItem.AceitaVendaFracao getAceitavendafracao() {
        return aceitavendafracao;
    }

    public void setAceitavendafracao(PedidoItem.AceitaVendaFracao aceitavendafracao) {
        this.aceitavendafracao = aceitavendafracao;
    }

    /**
     * Returns exactly what getChecarmultiplovendabnf returns; both can yield null, so unboxing the
     * result in a condition throws NullPointerException when the flag was never supplied.
     */
    public Boolean isChecarmultiplovendabnf() {
        return checarmultiplovendabnf;
    }

    public Boolean getChecarmultiplovendabnf() {
        return checarmultiplovendabnf;
    }

    public void setChecarmultiplovendabnf(Boolean checarmultiplovendabnf) {
        this.checarmultiplovendabnf = checarmultiplovendabnf;
    }

    public String getClasse() {
        return classe;
    }

    public void setClasse(String classe) {
        this.classe = classe;
    }

    public String getCoddistrib() {
        return coddistrib;
    }

    public void setCoddistrib(String coddistrib) {
        this.coddistrib = coddistrib;
    }

    /**
     * Returns 0 when no code was set.
     */
    public int getCodprod() {
        return codprod;
    }

    public void setCodprod(int codprod) {
        this.codprod = codprod;
    }

    public Boolean isControladoibama() {
        return controladoibama;
    }

    public Boolean getControladoibama() {
        return controladoibama;
    }

    public void setControladoibama(Boolean controladoibama) {
        this.controladoibama = controladoibama;
    }

    /**
     * Null when not supplied; arithmetic on the result must check for null before unboxing.
     */
    public Double getCustorep() {
        return custorep;
    }

    public void setCustorep(Double custorep) {
        this.custorep = custorep;
    }

    public Double getCustorepzfm() {
        return custorepzfm;
    }

    public void setCustorepzfm(Double custorepzfm) {
        this.custorepzfm = custorepzfm;
    }

    public Date getDtexclusao() {
        return dtexclusao;
    }

    public void setDtexclusao(Date dtexclusao) {
        this.dtexclusao = dtexclusao;
    }

    public Boolean isForadelinha() {
        return foradelinha;
    }

    public Boolean getForadelinha() {
        return foradelinha;
    }

    public void setForadelinha(Boolean foradelinha) {
        this.foradelinha = foradelinha;
    }

    /**
     * @return Grupo do plano de pagamento, ou comum caso não esteja definido.
     */
    public PaymentPlanHelper.PaymentPlanKind getGrupoPlanoPagamento() {
        // The null test applies only when reading; the setter still stores null, so after
        // setGrupoPlanoPagamento(null) the getter answers COMUM while the field stays null.
        return grupoPlanoPagamento == null ? PaymentPlanHelper.PaymentPlanKind.COMUM : grupoPlanoPagamento;
    }

    public void setGrupoPlanoPagamento(PaymentPlanHelper.PaymentPlanKind grupoPlanoPagamento) {
        this.grupoPlanoPagamento = grupoPlanoPagamento;
    }

    public String getImportado() {
        return importado;
    }

    public void setImportado(String importado) {
        this.importado = importado;
    }

    public String getObs() {
        return obs;
    }

    public void setObs(String obs) {
        this.obs = obs;
    }

    public Double getPerMaxAcrescimo() {
        return perMaxAcrescimo;
    }

    public void setPerMaxAcrescimo(Double perMaxAcrescimo) {
        this.perMaxAcrescimo = perMaxAcrescimo;
    }

    public Double getPerMaxDesconto() {
        return perMaxDesconto;
    }

    public void setPerMaxDesconto(Double perMaxDesconto) {
        this.perMaxDesconto = perMaxDesconto;
    }

    public Double getPercIndenizacao() {
        return percIndenizacao;
    }

    public void setPercIndenizacao(Double percIndenizacao) {
        this.percIndenizacao = percIndenizacao;
    }

    public Double getPercbonificvenda() {
        return percbonificvenda;
    }

    public void setPercbonificvenda(Double percbonificvenda) {
        this.percbonificvenda = percbonificvenda;
    }

    public Double getPerindeniz() {
        return perindeniz;
    }

    public void setPerindeniz(Double perindeniz) {
        this.perindeniz = perindeniz;
    }

    /**
     * Returns 0.0 unless a value was set; an unset pmpf cannot be told apart from a real zero.
     */
    public double getPmpf() {
        return pmpf;
    }

    public void setPmpf(double pmpf) {
        this.pmpf = pmpf;
    }

    /**
     * Null means no value was supplied, which is distinct from 0.
     */
    public Integer getPrazoMaximo() {
        return prazoMaximo;
    }

    public void setPrazoMaximo(Integer prazoMaximo) {
        this.prazoMaximo = prazoMaximo;
    }

    public Integer getPrazoMedioMaximo() {
        return prazoMedioMaximo;
    }

    public void setPrazoMedioMaximo(Integer prazoMedioMaximo) {
        this.prazoMedioMaximo = prazoMedioMaximo;
    }

    public Integer getPrazomediovenda() {
        return prazomediovenda;
    }

    public void setPrazomediovenda(Integer prazomediovenda) {
        this.prazomediovenda = prazomediovenda;
    }

    public Double getPrecomaxconsum() {
        return precomaxconsum;
    }

    public void setPrecomaxconsum(Double precomaxconsum) {
        this.precomaxconsum = precomaxconsum;
    }

    public Double getPrecomaxconsumzfm() {
        return precomaxconsumzfm;
    }

    public void setPrecomaxconsumzfm(Double precomaxconsumzfm) {
        this.precomaxconsumzfm = precomaxconsumzfm;
    }

    public Boolean isPsicotropico() {
        return psicotropico;
    }

    public Boolean getPsicotropico() {
        return psicotropico;
    }

    public void setPsicotropico(Boolean psicotropico) {
        this.psicotropico = psicotropico;
    }

    public Double getQtdemaxseparpedido() {
        return qtdemaxseparpedido;
    }

    public void setQtdemaxseparpedido(Double qtdemaxseparpedido) {
        this.qtdemaxseparpedido = qtdemaxseparpedido;
    }

    public Double getQtminimaatacado() {
        return qtminimaatacado;
    }

    public void setQtminimaatacado(Double qtminimaatacado) {
        this.qtminimaatacado = qtminimaatacado;
    }

    public Boolean isRevenda() {
        return revenda;
    }

    public Boolean getRevenda() {
        return revenda;
    }

    public void setRevenda(Boolean revenda) {
        this.revenda = revenda;
    }

    /**
     * Plain string; this class does not check it against any set of allowed values.
     */
    public String getTipoPermissaoVendaSemEstoque() {
        return tipoPermissaoVendaSemEstoque;
    }

    public void setTipoPermissaoVendaSemEstoque(String tipoPermissaoVendaSemEstoque) {
        this.tipoPermissaoVendaSemEstoque = tipoPermissaoVendaSemEstoque;
    }

    public String getTipoRestricaoPreco() {
        return tipoRestricaoPreco;
    }

    public void setTipoRestricaoPreco(String tipoRestricaoPreco) {
        this.tipoRestricaoPreco = tipoRestricaoPreco;
    }

    /**
     * Primitive getter that never returns null, unlike isRevenda and the other Boolean accessors.
     */
    public boolean isUtilizaPrecoMaxConsumidor() {
        return utilizaPrecoMaxConsumidor;
    }

    public void setUtilizaPrecoMaxConsumidor(boolean utilizaPrecoMaxConsumidor) {
        this.utilizaPrecoMaxConsumidor = utilizaPrecoMaxConsumidor;
    }

    public boolean isFarmaciaPopular() {
        return farmaciaPopular;
    }

    public void setFarmaciaPopular(boolean farmaciaPopular) {
        this.farmaciaPopular = farmaciaPopular;
    }

    public boolean isIgnoraFilialRetiraFrete() {
        return ignoraFilialRetiraFrete;
    }

    public void setIgnoraFilialRetiraFrete(boolean ignoraFilialRetiraFrete) {
        this.ignoraFilialRetiraFrete = ignoraFilialRetiraFrete;
    }

    public boolean isObrigaFotoPedido() {
        return obrigaFotoPedido;
    }

    public void setObrigaFotoPedido(boolean obrigaFotoPedido) {
        this.obrigaFotoPedido = obrigaFotoPedido;
    }

}
