/*
 * Abstract base entity shared by the policy types. It holds codes, a start and end date, a product
 * description, an ionId, a Mask and several flags. Two getters derive display text from this
 * state. getDescricaoProduto falls back to a localized string from the application resources when
 * no description is stored. getIntervalDate formats the two dates only when both are present.
 * Subclasses such as PoliticaAtacado add their own fields on top of this state.
 */
package br.com.fentanix.ionvendas.entity;

import android.text.TextUtils;

import br.com.fentanix.ionvendas.IonApplication;
import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.base.EntityBase;
import br.com.fentanix.libraries.ionviews.widgets.TextFormatter;

import java.util.Date;

public abstract class Politica extends EntityBase {
    /**
     * Marked transient, so Java serialization and Gson's reflective serialization leave it out and
     * it is lost after a round trip.
     */
    private transient Integer codFornec;
    private Integer codProd;
    private int codigo;
    private Date dtInicio;
    private Date dtTermino;
    private String descricaoProduto;
    private Long ionId;
    private Mask mask;
    /**
     * Starts as false, but the boxed setter accepts null, so isAplicada can still return null.
     */
    private Boolean aplicada = false;
    private boolean aplicaDescSimplesNacional;
    private boolean considerarprecosemimpostos;
    private boolean prioritaria;

    public Integer getCodFornec() {
        return codFornec;
    }

    public Integer getCodProd() {
        return codProd;
    }

    public int getCodigo() {
        return codigo;
    }

    public String getDescricaoProduto() {
        // TextUtils.isEmpty treats null and "" alike, so both return the resource string.
        // IonApplication.getInstance() must already be initialized when this is called.
        return TextUtils.isEmpty(this.descricaoProduto) ? IonApplication.getInstance().getString(R.string.produto_indisponivel) : this.descricaoProduto;
    }

    public Date getDtInicio() {
        return dtInicio;
    }

    public Date getDtTermino() {
        return dtTermino;
    }

    public String getIntervalDate() {
        // Returns "" unless both dates are set. Otherwise it formats each date with DateShort and
        // joins them with " a ", the same literal separator for every locale.
        return (this.getDtInicio() != null && this.getDtTermino() != null) ? TextFormatter.format(IonApplication.getInstance(), TextFormatter.FormatType.DateShort, this.getDtInicio()) + " a " + TextFormatter.format(IonApplication.getInstance(), TextFormatter.FormatType.DateShort, this.getDtTermino()) : "";
    }

    public Long getIonId() {
        return this.ionId;
    }

    public Mask getMask() {
        return mask;
    }

    public boolean isAplicaDescSimplesNacional() {
        return aplicaDescSimplesNacional;
    }

    /**
     * Returns the boxed Boolean, so unboxing it in a condition throws NullPointerException if null
     * was set.
     */
    public Boolean isAplicada() {
        return this.aplicada;
    }

    public boolean isConsiderarprecosemimpostos() {
        return considerarprecosemimpostos;
    }

    public boolean isPrioritaria() {
        return prioritaria;
    }

    public void setAplicaDescSimplesNacional(boolean aplicaDescSimplesNacional) {
        this.aplicaDescSimplesNacional = aplicaDescSimplesNacional;
    }

    public void setAplicada(Boolean aplicada) {
        this.aplicada = aplicada;
    }

    public void setCodFornec(Integer codFornec) {
        this.codFornec = codFornec;
    }

    public void setCodProd(Integer codProd) {
        this.codProd = codProd;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public void setConsiderarprecosemimpostos(boolean considerarprecosemimpostos) {
        this.considerarprecosemimpostos = considerarprecosemimpostos;
    }

    public void setDescricaoProduto(String descricaoProduto) {
        this.descricaoProduto = descricaoProduto;
    }

    public void setDtInicio(Date dtInicio) {
        this.dtInicio = dtInicio;
    }

    public void setDtTermino(Date dtTermino) {
        this.dtTermino = dtTermino;
    }

    public void setIonId(Long ionId) {
        this.ionId = ionId;
    }

    public void setMask(Mask mask) {
        this.mask = mask;
    }

    public void setPrioritaria(boolean prioritaria) {
        this.prioritaria = prioritaria;
    }
}
