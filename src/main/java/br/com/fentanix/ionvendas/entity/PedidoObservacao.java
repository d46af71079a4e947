/*
 * Holds an order's text notes plus two nested objects; the getters for the nested objects never
 * return null.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class PedidoObservacao extends EntityBase{
	
	private String cadastro;
	private String entrega;
	private LocalEmbarque localEmbarque;
	private String numPedCliente;
	private String portalAprovacao;
	private ResponsavelRetirada responsavelRetirada;

	public String getCadastro() {
		return cadastro;
	}

	public String getEntrega() {
		return entrega;
	}

	/**
	 * Creates and keeps an empty LocalEmbarque on first access, so when the field is missing from
	 * the JSON callers still get an object to fill in; a null set through the setter lasts only
	 * until the next get.
	 */
	public LocalEmbarque getLocalEmbarque() {
		if(localEmbarque == null){
			localEmbarque = new LocalEmbarque();
		}
		return localEmbarque;
	}

	public String getNumPedCliente() {
		return numPedCliente;
	}

	public String getPortalAprovacao() {
		return portalAprovacao;
	}

	/**
	 * Same lazy creation as getLocalEmbarque, applied to ResponsavelRetirada.
	 */
	public ResponsavelRetirada getResponsavelRetirada() {
		if(responsavelRetirada == null){
			responsavelRetirada = new ResponsavelRetirada();
		}
		return responsavelRetirada;
	}

	public void setCadastro(String cadastro) {
		this.cadastro = cadastro;
	}

	public void setEntrega(String entrega) {
		this.entrega = entrega;
	}

	public void setLocalEmbarque(LocalEmbarque localEmbarque) {
		this.localEmbarque = localEmbarque;
	}

	public void setNumPedCliente(String numPedCliente) {
		this.numPedCliente = numPedCliente;
	}

	public void setPortalAprovacao(String portalAprovacao) {
		this.portalAprovacao = portalAprovacao;
	}

	public void setResponsavelRetirada(ResponsavelRetirada responsavelRetirada) {
		this.responsavelRetirada = responsavelRetirada;
	}
	
}
