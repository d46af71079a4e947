/*
 * Holds two integer-to-integer maps for an order, one per product group; the getters never return
 * null.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.HashMap;

public class PedidoMedicamentoData extends EntityBase {
	
	private HashMap<Integer, Integer> produtosMedicamento;
	private HashMap<Integer, Integer> produtosPsicotropico;
	
	/**
	 * Lazily creates and stores an empty map, so callers can add entries directly, and a null
	 * stored through the setter is replaced on the next get.
	 */
	public HashMap<Integer, Integer> getProdutosMedicamento() {
		if(produtosMedicamento == null){
			produtosMedicamento = new HashMap<Integer, Integer>();
		}
		return produtosMedicamento;
	}
	
	public HashMap<Integer, Integer> getProdutosPsicotropico() {
		if(produtosPsicotropico == null){
			produtosPsicotropico = new HashMap<Integer, Integer>();
		}
		return produtosPsicotropico;
	}
	
	public void setProdutosMedicamento(HashMap<Integer, Integer> produtosMedicamento) {
		this.produtosMedicamento = produtosMedicamento;
	}
	
	public void setProdutosPsicotropico(HashMap<Integer, Integer> produtosPsicotropico) {
		this.produtosPsicotropico = produtosPsicotropico;
	}
	
}
