/*
 * Holds one sales restriction record: a long codrestricao plus many optional criteria held as
 * boxed Integers or Strings, a fretedespacho flag, a valorminimovenda amount and a motivo text.
 * Each field has a plain getter and setter with no checks and no derived values. An unset field
 * therefore reads null, except codrestricao, which reads 0.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

@SuppressWarnings("unused")
public class RestricaoVenda extends EntityBase {

    /**
     * A primitive long, wider than the int codRestricao used by RestricaoDesconto and
     * RestricaoPreco, and 0 until set.
     */
    private long codrestricao;
    /**
     * Every criterion from here on is a reference type, so null can mark a field that was never
     * filled, distinct from a code of 0 or an empty string.
     */
    private Integer codepto;
    private Integer codsec;
    private Integer codprod;
    private Integer codcli;
    private Integer codfornec;
    private Integer codpraca;
    private Integer codramoativ;
    private Integer condvenda;
    private Integer codplpag;
    /**
     * origemped, codfilial, codembalagem, tipofj, codcob and classeproduto are Strings, so
     * comparing them needs equals rather than ==.
     */
    private String origemped;
    private String codfilial;
    private Integer codvendedor;
    private Integer codsupervisor;
    private Integer numregiao;
    private String codembalagem;
    private String tipofj;
    /**
     * Boxed Boolean, returned by isFretedespacho; testing that result directly in an if statement
     * throws NullPointerException when the field is null.
     */
    private Boolean fretedespacho;
    private String motivo;
    /**
     * Boxed Double, so null and 0.0 stay distinct; arithmetic on the getter's result unboxes it
     * and fails when it is null.
     */
    private Double valorminimovenda;
    private String codcob;
    private String classeproduto;

    public String getClasseproduto() {
        return classeproduto;
    }

    public Integer getCodcli() {
        return codcli;
    }

    public String getCodcob() {
        return codcob;
    }

    public String getCodembalagem() {
        return codembalagem;
    }

    public Integer getCodepto() {
        return codepto;
    }

    public String getCodfilial() {
        return codfilial;
    }

    public Integer getCodfornec() {
        return codfornec;
    }

    public Integer getCodplpag() {
        return codplpag;
    }

    public Integer getCodpraca() {
        return codpraca;
    }

    public Integer getCodprod() {
        return codprod;
    }

    public Integer getCodramoativ() {
        return codramoativ;
    }

    public long getCodrestricao() {
        return codrestricao;
    }

    public Integer getCodsec() {
        return codsec;
    }

    public Integer getCodsupervisor() {
        return codsupervisor;
    }

    public Integer getCodvendedor() {
        return codvendedor;
    }

    public Integer getCondvenda() {
        return condvenda;
    }

    public Boolean isFretedespacho() {
        return fretedespacho;
    }

    public String getMotivo() {
        return motivo;
    }

    public Integer getNumregiao() {
        return numregiao;
    }

    public String getOrigemped() {
        return origemped;
    }

    public String getTipofj() {
        return tipofj;
    }

    public Double getValorminimovenda() {
        return valorminimovenda;
    }

    public void setClasseproduto(String classeproduto) {
        this.classeproduto = classeproduto;
    }

    public void setCodcli(Integer codcli) {
        this.codcli = codcli;
    }

    public void setCodcob(String codcob) {
        this.codcob = codcob;
    }

    public void setCodembalagem(String codembalagem) {
        this.codembalagem = codembalagem;
    }

    public void setCodepto(Integer codepto) {
        this.codepto = codepto;
    }

    public void setCodfilial(String codfilial) {
        this.codfilial = codfilial;
    }

    public void setCodfornec(Integer codfornec) {
        this.codfornec = codfornec;
    }

    public void setCodplpag(Integer codplpag) {
        this.codplpag = codplpag;
    }

    public void setCodpraca(Integer codpraca) {
        this.codpraca = codpraca;
    }

    public void setCodprod(Integer codprod) {
        this.codprod = codprod;
    }

    public void setCodramoativ(Integer codramoativ) {
        this.codramoativ = codramoativ;
    }

    public void setCodrestricao(long codrestricao) {
        this.codrestricao = codrestricao;
    }

    public void setCodsec(Integer codsec) {
        this.codsec = codsec;
    }

    public void setCodsupervisor(Integer codsupervisor) {
        this.codsupervisor = codsupervisor;
    }

    public void setCodvendedor(Integer codvendedor) {
        this.codvendedor = codvendedor;
    }

    public void setCondvenda(Integer condvenda) {
        this.condvenda = condvenda;
    }

    public void setFretedespacho(Boolean fretedespacho) {
        this.fretedespacho = fretedespacho;
    }

    public void setMotivo(String motivo) {
        this.motivo = motivo;
    }

    /**
     * Unlike the primitive int numregiao in Regiao, this one is a boxed Integer and can be null.
     */
    public void setNumregiao(Integer numregiao) {
        this.numregiao = numregiao;
    }

    public void setOrigemped(String origemped) {
        this.origemped = origemped;
    }

    public void setTipofj(String tipofj) {
        this.tipofj = tipofj;
    }

    public void setValorminimovenda(Double valorminimovenda) {
        this.valorminimovenda = valorminimovenda;
    }
}
