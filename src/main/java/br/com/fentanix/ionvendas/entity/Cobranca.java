/*
 * Holds one Cobranca record: its codcob and codfilial codes, descricao, the cartao and boleto
 * flags, the nivelvenda, prazomaximovenda and vlminpedido values, tipoCartao, and several boolean
 * switches. It is filled either by the setters or by the JSON adapter through the no-argument
 * constructor. Equality and hashing rest on only four fields: codcob, codfilial, descricao and
 * nivelvenda, so two records that differ only in flags or limits count as equal. Display text
 * comes from toString and getDescription, both of which combine codcob and descricao.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;
import br.com.fentanix.ionvendas.entity.base.EntityDescription;
import br.com.fentanix.ionvendas.entity.base.EntityProperty;
import br.com.fentanix.ionvendas.entity.base.EntityProtocol;

public class Cobranca
	extends EntityBase
	implements EntityProtocol<Integer>, EntityDescription {

	/**
	 * These wrapper-typed fields can be null to mean "not set", and the JSON adapter omits them
	 * when writing.
	 */
	private Boolean boleto;
	private Boolean cartao;
	/**
	 * Primitive flags default to false and always appear in the JSON output.
	 */
	private boolean carteiraDigital;
	private String codcob;
	private String codfilial;
	private boolean externalProvider;
	private Integer nivelvenda;
	private boolean possuiRestricaoPlanoPagto;
	private Integer prazomaximovenda;
	private boolean requerAutorizacao;
	private String tipoCartao;
	private boolean validarLimiteCredito;
	private boolean validarPrazoMedio;
	private Double vlminpedido;

	private String descricao;

	public Cobranca() {

	}

	@Override
	public boolean equals(Object obj) {

		if (this == obj)
			return true;

		if (!(obj instanceof Cobranca))
			return false;

		final Cobranca other = (Cobranca) obj;

		// codfilial and nivelvenda may be null on both sides and still match. For example, two
		// records with codcob "1", descricao "Boleto", and null codfilial and nivelvenda are
		// equal.
		return codcob.equals(other.codcob)
				&& (codfilial != null ? codfilial.equals(other.codfilial) : other.codfilial == null)
				&& descricao.equals(other.descricao)
				&& (nivelvenda != null ? nivelvenda.equals(other.nivelvenda) : other.nivelvenda == null);
	}

	public Boolean getBoleto() {

		return boleto;
	}

	public Boolean getCartao() {

		return cartao;
	}

	public String getCodcob() {

		return codcob;
	}

	public String getCodfilial() {

		return codfilial;
	}

	public String getDescricao() {

		return descricao;
	}

	@Override
	public String getDescription() {

		// Joins the code and the description with two spaces, so codcob "3" and descricao "Cartao"
		// give "3  Cartao"; unlike toString, this happens even when the code is "0".
		return String.format("%s  %s", getCodcob(), getDescricao());
	}

	public Integer getNivelvenda() {

		return nivelvenda;
	}

	public Integer getPrazomaximovenda() {

		return prazomaximovenda;
	}

	public String getTipoCartao() {

		return tipoCartao;
	}

	public Double getVlminpedido() {

		return vlminpedido;
	}

	@Override
	public int hashCode() {

		// Combines the same four fields that equals compares, multiplying by 31 at each step and
		// adding the next field's hash, or 0 for a null nivelvenda or codfilial, so equal records
		// hash alike.
		int result = descricao.hashCode();

		result = 31 * result + codcob.hashCode();
		result = 31 * result + (nivelvenda != null ? nivelvenda.hashCode() : 0);
		result = 31 * result + (codfilial != null ? codfilial.hashCode() : 0);

		return result;
	}

	/**
	 * Returns the same field as getBoleto; the JSON adapter reads the value through this name.
	 */
	public Boolean isBoleto() {

		return boleto;
	}

	public Boolean isCartao() {

		return cartao;
	}

	public boolean isCarteiraDigital() {

		return carteiraDigital;
	}

	public boolean isExternalProvider() {

		return this.externalProvider;
	}

	public boolean isOperacaoCredito() {

		// Only the exact string "02" gives true; null or any other code, including "2", gives
		// false.
		return (getTipoCartao() != null) && getTipoCartao().equals("02");
	}

	public boolean isOperacaoDebito() {

		// Only the exact string "01" gives true; null or any other code gives false.
		return (getTipoCartao() != null) && getTipoCartao().equals("01");
	}

	public boolean isPossuiRestricaoPlanoPagto() {

		return possuiRestricaoPlanoPagto;
	}

	public boolean isRequerAutorizacao() {

		return requerAutorizacao;
	}

	public boolean isValidarLimiteCredito() {

		return validarLimiteCredito;
	}

	public boolean isValidarPrazoMedio() {

		return validarPrazoMedio;
	}

	public void setBoleto(Boolean boleto) {

		this.boleto = boleto;
	}

	public void setCartao(Boolean cartao) {

		this.cartao = cartao;
	}

	public void setCarteiraDigital(boolean carteiraDigital) {

		this.carteiraDigital = carteiraDigital;
	}

	public void setCodcob(String codcob) {

		this.codcob = codcob;
	}

	public void setCodfilial(String codfilial) {

		this.codfilial = codfilial;
	}

	public void setDescricao(String descricao) {

		this.descricao = descricao;
	}

	public void setExternalProvider(boolean externalProvider) {

		this.externalProvider = externalProvider;
	}

	public void setNivelvenda(Integer nivelvenda) {

		this.nivelvenda = nivelvenda;
	}

	public void setPossuiRestricaoPlanoPagto(boolean possuiRestricaoPlanoPagto) {

		this.possuiRestricaoPlanoPagto = possuiRestricaoPlanoPagto;
	}

	public void setPrazomaximovenda(Integer prazomaximovenda) {

		this.prazomaximovenda = prazomaximovenda;
	}

	public void setRequerAutorizacao(boolean requerAutorizacao) {

		this.requerAutorizacao = requerAutorizacao;
	}

	public void setTipoCartao(String tipoCartao) {

		this.tipoCartao = tipoCartao;
	}

	public void setValidarLimiteCredito(boolean validarLimiteCredito) {

		this.validarLimiteCredito = validarLimiteCredito;
	}

	public void setValidarPrazoMedio(boolean validarPrazoMedio) {

		this.validarPrazoMedio = validarPrazoMedio;
	}

	public void setVlminpedido(Double vlminpedido) {

		this.vlminpedido = vlminpedido;
	}

	@Override
	public String toString() {

		// A codcob of "0" prints just the description, while any other code prints "code
		// description" as getDescription does.
		return getCodcob().equals("0") ? getDescricao() : String.format("%s  %s", getCodcob(), getDescricao());
	}

	/**
	 * Sets only codcob and descricao; every other field keeps its default, null for wrappers and
	 * false for primitive flags.
	 */
	public Cobranca(String codcob, String descricao) {

		this.codcob = codcob;
		this.descricao = descricao;
	}

	@Override
	public EntityProperty getProperty(String name) {

		// Returns null for every name.
		return null;
	}

	@Override
	public Integer getProtocolCode() {

		return null;
	}
}
