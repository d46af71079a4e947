/*
 * Mutable bean filled and serialised by its Gson type adapter, whose equality depends on sequencia
 * alone; equals and hashCode ignore the other seven fields.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.Objects;

public class ItemDescontoEscalonado extends EntityBase {

  private Integer codEscalonamento;
  private int codProd;

  private String codembalagem;
  private Double percDesc;
  private double percDescEscalonado;
  private boolean processado;
  private double  quantidade;
  /**
   * Boxed Integer. equals compares it null-safely, so items without sequencia set can still be
   * compared.
   */
  private Integer sequencia;

  @Override
  public boolean equals(Object obj) {

    boolean result = true;

    if(this == obj) return true;

    // instanceof, unlike a getClass check, lets a subclass instance equal this one when sequencia
    // matches; null fails the test and returns false.
    boolean isInstance = obj instanceof ItemDescontoEscalonado;

    if(!isInstance) return false;

    // Only sequencia is compared, so two items with different codProd or quantidade but the same
    // sequencia are equal. All items with a null sequencia equal one another, so a HashSet keeps
    // just one of them.
    result = isInstance && Objects.equals(this.sequencia, ((ItemDescontoEscalonado)obj).sequencia);

    return result;
  }

  public Integer getCodEscalonamento() {

    return codEscalonamento;
  }

  public int getCodProd() {

    return codProd;
  }

  public String getCodembalagem() {

    return codembalagem;
  }

  public Double getPercDesc() {

    return percDesc;
  }

  public double getPercDescEscalonado() {

    return percDescEscalonado;
  }

  public double getQuantidade() {

    return quantidade;
  }

  public Integer getSequencia() {

    return sequencia;
  }

  @Override
  public int hashCode() {

    // Objects.hash over one value is 31 plus that value's hash, so sequencia 5 hashes to 36 and a
    // null sequencia to 31, consistent with equals.
    return Objects.hash(getSequencia());
  }

  public boolean isProcessado() {

    return processado;
  }

  public void setCodEscalonamento(Integer codEscalonamento) {

    this.codEscalonamento = codEscalonamento;
  }

  public void setCodProd(int codProd) {

    this.codProd = codProd;
  }

  public void setCodembalagem(String codembalagem) {

    this.codembalagem = codembalagem;
  }

  public void setPercDesc(Double percDesc) {

    this.percDesc = percDesc;
  }

  public void setPercDescEscalonado(double percDescEscalonado) {

    this.percDescEscalonado = percDescEscalonado;
  }

  public void setProcessado(boolean processado) {

    this.processado = processado;
  }

  public void setQuantidade(double quantidade) {

    this.quantidade = quantidade;
  }

  public void setSequencia(Integer sequencia) {

    this.sequencia = sequencia;
  }
}
