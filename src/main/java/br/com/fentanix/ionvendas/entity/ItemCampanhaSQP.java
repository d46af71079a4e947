/*
 * Mutable bean whose eight fields are filled and serialised by ItemCampanhaSQP$TypeAdapter. It
 * declares no equals or hashCode of its own, so comparison is whatever it inherits.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class ItemCampanhaSQP extends EntityBase {

  private int     codigo;
  private String  descricao;
  private boolean incluidoNoPedido;
  private double  percDesconto;
  private double  qtfim;
  private double  qtini;
  private int     sequencia;
  /**
   * Stays null until set. The adapter omits it from JSON output when null and leaves it null when
   * the key is absent.
   */
  private Tipo    tipo;

  public int getCodigo() {

    return codigo;
  }

  public String getDescricao() {

    return descricao;
  }

  public double getPercDesconto() {

    return percDesconto;
  }

  public double getQtfim() {

    return qtfim;
  }

  public double getQtini() {

    return qtini;
  }

  public int getSequencia() {

    return sequencia;
  }

  public Tipo getTipo() {

    return tipo;
  }

  public boolean isIncluidoNoPedido() {

    return incluidoNoPedido;
  }

  public void setCodigo(int codigo) {

    this.codigo = codigo;
  }

  public void setDescricao(String descricao) {

    this.descricao = descricao;
  }

  public void setIncluidoNoPedido(boolean incluidoNoPedido) {

    this.incluidoNoPedido = incluidoNoPedido;
  }

  public void setPercDesconto(double percDesconto) {

    this.percDesconto = percDesconto;
  }

  public void setQtfim(double qtfim) {

    this.qtfim = qtfim;
  }

  public void setQtini(double qtini) {

    this.qtini = qtini;
  }

  public void setSequencia(int sequencia) {

    this.sequencia = sequencia;
  }

  public void setTipo(Tipo tipo) {

    this.tipo = tipo;
  }

  /**
   * With Gson's default enum handling, these constant names are what is matched in JSON, so
   * renaming or removing one changes which tipo values can be read.
   */
  public enum Tipo {
    P, D, S, F, C, SC, LP, GP
  }

}
