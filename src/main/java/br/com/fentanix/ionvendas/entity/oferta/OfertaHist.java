/*
 * Holds one offer history record: the offer, faixa, product and packaging codes, the quantity and
 * value, the order number and the partner id. It is a plain holder with getters and setters and no
 * logic. Its fields are package-private, so classes in the same package can also read and write
 * them directly.
 */
package br.com.fentanix.ionvendas.entity.oferta;

public class OfertaHist {
	
	/**
	 * The int codes and partnerId default to 0 when they are never set.
	 */
	int codOferta;
	
	int codFaixa;
	
	String codProd;
	
	String codEmbalagem;
	
	/**
	 * qtde and valor are boxed and stay null until set, so callers must check for null before
	 * doing arithmetic on them.
	 */
	Double qtde;
	
	Double valor;
	
	String numPedido;
	
	int partnerId;

	public String getCodEmbalagem() {
		return codEmbalagem;
	}

	public int getCodFaixa() {
		return codFaixa;
	}

	public int getCodOferta() {
		return codOferta;
	}

	public String getCodProd() {
		return codProd;
	}

	public String getNumPedido() {
		return numPedido;
	}

	public int getPartnerId() {
		return partnerId;
	}

	public Double getQtde() {
		return qtde;
	}

	public Double getValor() {
		return valor;
	}

	public void setCodEmbalagem(String codEmbalagem) {
		this.codEmbalagem = codEmbalagem;
	}

	public void setCodFaixa(int codFaixa) {
		this.codFaixa = codFaixa;
	}

	public void setCodOferta(int codOferta) {
		this.codOferta = codOferta;
	}

	public void setCodProd(String codProd) {
		this.codProd = codProd;
	}

	public void setNumPedido(String numPedido) {
		this.numPedido = numPedido;
	}

	public void setPartnerId(int partnerId) {
		this.partnerId = partnerId;
	}

	public void setQtde(Double qtde) {
		this.qtde = qtde;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	
	
	
}
