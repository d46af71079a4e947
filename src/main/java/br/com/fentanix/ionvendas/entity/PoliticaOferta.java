/*
 * Carries the data of one PoliticaOferta on top of what it inherits from Politica. Most fields are
 * boxed Double, Integer, String and Boolean values that stay null until set, and a few primitives
 * start at 0 or false. Besides plain accessors it has one rule, isForaDosLimitesConcessao, which
 * compares vlConcessao against vlMinConcessao and vlMaxConcessao. Identity is defined by the pair
 * ofertaId and faixa, so hash-based collections keep at most one entry per pair.
 * PoliticaOferta$TypeAdapter fills and reads these fields through the setters and getters here.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.oferta.Oferta;

public class PoliticaOferta extends Politica {

    private Double descontoProximaFaixa;
    private Double valor;
    private Double qtd;
    private Double qtdMin;
    private Double qtdMax;
    private Double saldoOferta;
    private Double peso;
    private Double faltaProximaFaixa;
    private Double percDesc;
    private Double percDescAplicado;
    private Oferta.TipoOferta tipo;
    private Integer codCli;
    /**
     * Primitive, so it reads 0 until set and can never be null.
     */
    private int partnerId;
    private String ofertaId;
    private String faixaId;
    private String descricao;
    private String codEmbalagem;
    private Integer sequencia;
    private Integer faixa;
    private Integer qtdFaixa;
    private Integer codDesconto;
    private Boolean concessaoAlterada;
    private Boolean aplicavel;
    /**
     * The primitive concession amounts start at 0, and isForaDosLimitesConcessao treats 0 in the
     * min or max as no limit.
     */
    private double vlMaxConcessao;
    private double vlMinConcessao;
    private double vlConcessao;
    private Double valorAplicado;
    private boolean creditaSobrePolitica;
    private boolean baseDebCredRca;

    // A limit of zero means that limit is not set
    public boolean isForaDosLimitesConcessao() {
        // With min 10, max 0 and concession 5, the first test gives true. With min 10, max 12 and
        // concession 15, the second test gives true. With both limits 0 the result is false
        // whatever the concession, and a concession equal to a bound counts as inside.
        return (getVlMinConcessao() != 0 && getVlConcessao() < getVlMinConcessao())
                || (getVlMaxConcessao() != 0 && getVlConcessao() > getVlMaxConcessao());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also accepts subclasses of PoliticaOferta and returns false for null.
        if (!(o instanceof PoliticaOferta)) return false;

        PoliticaOferta oferta = (PoliticaOferta) o;

        // Both objects must have ofertaId and faixa set, since the comparison calls equals on this
        // object's getters. Integer.equals compares faixa by value, so two separate boxed 2s
        // match.
        return getOfertaId().equals(oferta.getOfertaId())
                && getFaixa().equals(oferta.getFaixa());
    }

    public Boolean getAplicavel() {
        return aplicavel;
    }

    public Integer getCodCli() {
        return codCli;
    }

    public Integer getCodDesconto() {
        return codDesconto;
    }

    public String getCodEmbalagem() {
        return codEmbalagem;
    }

    public Boolean getConcessaoAlterada() {
        return concessaoAlterada;
    }

    public Double getDescontoProximaFaixa() {
        return descontoProximaFaixa;
    }

    public String getDescricao() {
        return descricao;
    }

    public Integer getFaixa() {
        return faixa;
    }

    public String getFaixaId() {
        return faixaId;
    }

    public Double getFaltaProximaFaixa() {
        return faltaProximaFaixa;
    }

    public String getOfertaId() {
        return ofertaId;
    }

    public int getPartnerId() {
        return partnerId;
    }

    public Double getPercDesc() {
        return percDesc;
    }

    public Double getPercDescAplicado() {
        return percDescAplicado;
    }

    public Double getPeso() {
        return peso;
    }

    public Double getQtd() {
        return qtd;
    }

    public Integer getQtdFaixa() {
        return qtdFaixa;
    }

    public Double getQtdMax() {
        return qtdMax;
    }

    public Double getQtdMin() {
        return qtdMin;
    }

    public Double getSaldoOferta() {
        return saldoOferta;
    }

    public Integer getSequencia() {
        return sequencia;
    }

    public Oferta.TipoOferta getTipo() {
        return tipo;
    }

    public Double getValor() {
        return valor;
    }

    public Double getValorAplicado() {
        return valorAplicado;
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

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal objects hash alike. A null field counts as
        // 0; for example, null ofertaId and faixa 3 give 0 * 31 + 3 = 3.
        int result = (getOfertaId() != null ? getOfertaId().hashCode() : 0) * 31;
        return result + (getFaixa() != null ? getFaixa().hashCode() : 0);
    }

    public boolean isAplicavel() {
        // Unboxes aplicavel, so it expects the field to have been set, whereas getAplicavel
        // returns the stored object, null included.
        return aplicavel;
    }

    public boolean isBaseDebCredRca() {
        return baseDebCredRca;
    }

    public boolean isConcessaoAlterada() {
        // A null concessaoAlterada, as left by JSON without that key, is reported as false.
        return concessaoAlterada != null ? concessaoAlterada : false;
    }

    public boolean isCreditaSobrePolitica() {
        return creditaSobrePolitica;
    }

    public void setAplicavel(Boolean aplicavel) {
        this.aplicavel = aplicavel;
    }

    public void setBaseDebCredRca(boolean baseDebCredRca) {
        this.baseDebCredRca = baseDebCredRca;
    }

    public void setCodCli(Integer codCli) {
        this.codCli = codCli;
    }

    public void setCodDesconto(Integer codDesconto) {
        this.codDesconto = codDesconto;
    }

    public void setCodEmbalagem(String codEmbalagem) {
        this.codEmbalagem = codEmbalagem;
    }

    public void setConcessaoAlterada(Boolean concessaoAlterada) {
        this.concessaoAlterada = concessaoAlterada;
    }

    public void setCreditaSobrePolitica(boolean creditaSobrePolitica) {
        this.creditaSobrePolitica = creditaSobrePolitica;
    }

    public void setDescontoProximaFaixa(Double descontoProximaFaixa) {
        this.descontoProximaFaixa = descontoProximaFaixa;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setFaixa(Integer faixa) {
        this.faixa = faixa;
    }

    public void setFaixaId(String faixaId) {
        this.faixaId = faixaId;
    }

    public void setFaltaProximaFaixa(Double faltaProximaFaixa) {
        this.faltaProximaFaixa = faltaProximaFaixa;
    }

    public void setOfertaId(String ofertaId) {
        this.ofertaId = ofertaId;
    }

    public void setPartnerId(int partnerId) {
        this.partnerId = partnerId;
    }

    public void setPercDesc(Double percDesc) {
        this.percDesc = percDesc;
    }

    public void setPercDescAplicado(Double percDescAplicado) {
        this.percDescAplicado = percDescAplicado;
    }

    public void setPeso(Double peso) {
        this.peso = peso;
    }

    public void setQtd(Double qtd) {
        this.qtd = qtd;
    }

    public void setQtdFaixa(Integer qtdFaixa) {
        this.qtdFaixa = qtdFaixa;
    }

    public void setQtdMax(Double qtdMax) {
        this.qtdMax = qtdMax;
    }

    public void setQtdMin(Double qtdMin) {
        this.qtdMin = qtdMin;
    }

    public void setSaldoOferta(Double saldoOferta) {
        this.saldoOferta = saldoOferta;
    }

    public void setSequencia(Integer sequencia) {
        this.sequencia = sequencia;
    }

    public void setTipo(Oferta.TipoOferta tipo) {
        this.tipo = tipo;
    }

    public void setValor(Double valor) {
        this.valor = valor;
    }

    public void setValorAplicado(Double valorAplicado) {
        this.valorAplicado = valorAplicado;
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

    /**
     * Overload of setAplicavel(Boolean). A boolean argument picks this one; a Boolean argument,
     * such as the adapter's, picks the other, which can store null.
     */
    public void setAplicavel(boolean aplicavel) {
        this.aplicavel = aplicavel;
    }
}
