/*
 * Holds one campaign item's settings as a mutable bean, filled by its Gson type adapter and read
 * back through getters. Equality covers a subset of fields: codprod, quantidadeMin, quantidadeMax,
 * percDescMaximo, sequencia, descricao and three flags. qtde, multiplo, codCampanhaFlex,
 * grupoAtivacao, aplicaJurosPlpag, validarMultiplos and validarFator are ignored. hashCode is
 * built from the same subset, so equal items hash alike. getGrupoAtivacao never returns null
 * because it creates the nested object on first access.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class ItemCampanhaCabecalho extends EntityBase {

  private boolean aplicaFamilia;
  private boolean aplicaJurosPlpag;
  private Integer codCampanhaFlex;
  private int codprod;
  private boolean creditaSobrePolitica;
  private String descricao;
  private CampanhaGrupoAtivacao grupoAtivacao;
  private Double multiplo;
  private boolean naoDebitaCCRca;
  private double percDescMaximo;
  private double qtde;
  /**
   * Boxed, so null stands for an unset value; isQuantidadeMaxima treats null the same as zero or a
   * negative value.
   */
  private Double quantidadeMax;
  private double quantidadeMin;
  private int sequencia;
  private boolean validarFator;
  private boolean validarMultiplos;

  @Override
  public boolean equals(Object o) {

    if (this == o) {
      return true;
    }

    // Exact class comparison means an instance of a subclass is never equal to a plain
    // ItemCampanhaCabecalho, even with matching fields.
    if (o == null || ItemCampanhaCabecalho.class != o.getClass()) {
      return false;
    }

    ItemCampanhaCabecalho that = (ItemCampanhaCabecalho) o;

    if (getCodprod() != that.getCodprod()) {
      return false;
    }

    // Double.compare instead of == keeps equals in line with hashCode's doubleToLongBits: NaN
    // equals NaN, while 0.0 and -0.0 differ.
    if (Double.compare(that.getQuantidadeMin(), getQuantidadeMin()) != 0) {
      return false;
    }

    if (Double.compare(that.getPercDescMaximo(), getPercDescMaximo()) != 0) {
      return false;
    }

    if (isAplicaFamilia() != that.isAplicaFamilia()) {
      return false;
    }

    if (getSequencia() != that.getSequencia()) {
      return false;
    }

    if (isNaoDebitaCCRca() != that.isNaoDebitaCCRca()) {
      return false;
    }

    if (isCreditaSobrePolitica() != that.isCreditaSobrePolitica()) {
      return false;
    }

    // Null-aware comparison: two items with no description are equal on this field.
    if (getDescricao() != null ? !getDescricao().equals(that.getDescricao()) : that.getDescricao() != null) {
      return false;
    }

    // Double.equals gives the same NaN and signed-zero behaviour as Double.compare above, and two
    // null maxima count as equal.
    return getQuantidadeMax() != null ? getQuantidadeMax().equals(that.getQuantidadeMax()) : that.getQuantidadeMax() == null;
  }

  public Integer getCodCampanhaFlex() {

    return codCampanhaFlex;
  }

  public int getCodprod() {

    return codprod;
  }

  public String getDescricao() {

    return descricao;
  }

  public CampanhaGrupoAtivacao getGrupoAtivacao() {

    // Lazily creates an empty group, so after setGrupoAtivacao(null) the next call returns a fresh
    // object; calling this getter changes the bean's state.
    if (grupoAtivacao == null) {
      grupoAtivacao = new CampanhaGrupoAtivacao();
    }

    return grupoAtivacao;
  }

  public Double getMultiplo() {

    return multiplo;
  }

  public double getPercDescMaximo() {

    return percDescMaximo;
  }

  public double getQtde() {

    return qtde;
  }

  public Double getQuantidadeMax() {

    return quantidadeMax;
  }

  public double getQuantidadeMin() {

    return quantidadeMin;
  }

  public int getSequencia() {

    return sequencia;
  }

  @Override
  public int hashCode() {

    int result;
    long temp;
    // Standard 31-multiplier fold over the fields equals compares. For example, codprod 7 with a
    // null descricao gives 31 * 7 + 0 = 217 before quantidadeMin is mixed in.
    result      = getCodprod();
    result      = 31 * result + (getDescricao() != null ? getDescricao().hashCode() : 0);
    // Each double is hashed as its 64-bit pattern with the high and low halves XORed, matching
    // Double.hashCode.
    temp        = Double.doubleToLongBits(getQuantidadeMin());
    result      = 31 * result + (int) (temp ^ (temp >>> 32));
    result      = 31 * result + (getQuantidadeMax() != null ? getQuantidadeMax().hashCode() : 0);
    result      = 31 * result + (int) (temp ^ (temp >>> 32));
    temp        = Double.doubleToLongBits(getPercDescMaximo());
    result      = 31 * result + (int) (temp ^ (temp >>> 32));
    result      = 31 * result + (isAplicaFamilia() ? 1 : 0);
    result      = 31 * result + getSequencia();
    result      = 31 * result + (isNaoDebitaCCRca() ? 1 : 0);
    result      = 31 * result + (isCreditaSobrePolitica() ? 1 : 0);
    return result;
  }

  public boolean isAplicaFamilia() {

    return aplicaFamilia;
  }

  public boolean isAplicaJurosPlpag() {

    return aplicaJurosPlpag;
  }

  public boolean isCreditaSobrePolitica() {

    return creditaSobrePolitica;
  }

  public boolean isNaoDebitaCCRca() {

    return naoDebitaCCRca;
  }

  /**
   * <p> Indica se a quantidade máxima está definida e é maior que zero.
   */
  public boolean isQuantidadeMaxima() {

    // The null check comes first, so the short-circuit && never unboxes a null. For example, null
    // and 0.0 give false, while 2.5 gives true.
    return quantidadeMax != null && quantidadeMax > 0;
  }

  public boolean isValidarFator() {

    return validarFator;
  }

  public boolean isValidarMultiplos() {

    return validarMultiplos;
  }

  public void setAplicaFamilia(boolean aplicaFamilia) {

    this.aplicaFamilia = aplicaFamilia;
  }

  public void setAplicaJurosPlpag(boolean aplicaJurosPlpag) {

    this.aplicaJurosPlpag = aplicaJurosPlpag;
  }

  public void setCodCampanhaFlex(Integer codCampanhaFlex) {

    this.codCampanhaFlex = codCampanhaFlex;
  }

  public void setCodprod(int codprod) {

    this.codprod = codprod;
  }

  public void setCreditaSobrePolitica(boolean creditaSobrePolitica) {

    this.creditaSobrePolitica = creditaSobrePolitica;
  }

  public void setDescricao(String descricao) {

    this.descricao = descricao;
  }

  public void setGrupoAtivacao(CampanhaGrupoAtivacao grupoAtivacao) {

    this.grupoAtivacao = grupoAtivacao;
  }

  public void setMultiplo(Double multiplo) {

    this.multiplo = multiplo;
  }

  public void setNaoDebitaCCRca(boolean naoDebitaCCRca) {

    this.naoDebitaCCRca = naoDebitaCCRca;
  }

  public void setPercDescMaximo(double percDescMaximo) {

    this.percDescMaximo = percDescMaximo;
  }

  public void setQtde(double qtde) {

    this.qtde = qtde;
  }

  public void setQuantidadeMax(Double quantidadeMax) {

    this.quantidadeMax = quantidadeMax;
  }

  public void setQuantidadeMin(double quantidadeMin) {

    this.quantidadeMin = quantidadeMin;
  }

  public void setSequencia(int sequencia) {

    this.sequencia = sequencia;
  }

  public void setValidarFator(boolean validarFator) {

    this.validarFator = validarFator;
  }

  public void setValidarMultiplos(boolean validarMultiplos) {

    this.validarMultiplos = validarMultiplos;
  }
}
