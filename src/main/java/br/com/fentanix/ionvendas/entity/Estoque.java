/*
 * Stock figures for one product at one branch: an own set of quantities, a parallel set suffixed
 * Sup, and several cost values. The two calculated-stock methods subtract reserved and blocked
 * quantities, and optionally the pending quantity, from the total. isPossuiEstoquePorModo applies
 * the same arithmetic and chooses how to compare the result with an item's quantity by the sale
 * type's validation mode. Serialized by Estoque$TypeAdapter.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class Estoque extends EntityBase {
	private String codfilial;
	private int codprod;
	private double qtest;
	private double qtreserv;
	private double qtbloqueada;
	private double qtpendente;
	/**
	 * The boxed Double fields can be null. The type adapter omits them when writing if they are
	 * null.
	 */
	private Double qtgirodia;
	private Double qtloja;
	private Double qtfrenteloja;
	private double custofin;
	private double custoreal;
	private double custorep;
	private double custocont;
	private Double custonfsemst;
	private double qtestSup;
	private double qtreservSup;
	private double qtbloqueadaSup;
	private double qtpendenteSup;
	private double custofinSemST;

	public String getCodfilial() {
		return codfilial;
	}

	public int getCodprod() {
		return codprod;
	}

	/**
	 * Several costs have two getters that read the same field, such as getCustoCont and
	 * getCustocont. The type adapter uses the lowercase-suffixed ones.
	 */
	public double getCustoCont() {
		return custocont;
	}

	public double getCustoFin() {
		return custofin;
	}

	public Double getCustoNFSemST() {
		return custonfsemst;
	}

	public double getCustoReal() {
		return custoreal;
	}

	public double getCustoRep() {
		return custorep;
	}

	public double getCustocont() {
		return custocont;
	}

	public double getCustofin() {
		return custofin;
	}

	public double getCustofinSemST() {
		return custofinSemST;
	}

	public Double getCustonfsemst() {
		return custonfsemst;
	}

	public double getCustoreal() {
		return custoreal;
	}

	public double getCustorep() {
		return custorep;
	}

	/**
	 * Example: qtest 10, qtreserv 2, qtbloqueada 1, qtpendente 3 gives 4 when ctrlPendentes is
	 * true and 7 when it is false. Nothing stops the result from going negative.
	 */
	public double getEstoqueCalculado(Pedido pedido, boolean ctrlPendentes) {
		return qtest - qtreserv - qtbloqueada - (ctrlPendentes ? qtpendente : 0.0); 
	} // retorna o estoque real calculado para a minha filial

	public double getEstoqueCalculadoSup(Pedido pedido, boolean ctrlPendentes) {
		return qtestSup - qtreservSup - qtbloqueadaSup - (ctrlPendentes ? qtpendenteSup : 0.0);
	} // retorna o estoque real calculado para a filial suprida

	public double getQtbloqueada() {
		return qtbloqueada;
	}

	public double getQtbloqueadaSup() {
		return qtbloqueadaSup;
	}

	public double getQtest() {
		return qtest;
	}

	public double getQtestSup() {
		return qtestSup;
	}

	public Double getQtfrenteloja() {
		return qtfrenteloja;
	}

	public Double getQtgirodia() {
		return qtgirodia;
	}

	public Double getQtloja() {
		return qtloja;
	}

	public double getQtpendente() {
		return qtpendente;
	}

	public double getQtpendenteSup() {
		return qtpendenteSup;
	}

	public double getQtreserv() {
		return qtreserv;
	}

	public double getQtreservSup() {
		return qtreservSup;
	}

	/**
	 * The pending-stock flag comes from the order's configuration and the mode comes from its sale
	 * type. A result left at exactly zero still counts as having stock.
	 */
	public boolean isPossuiEstoquePorModo(Pedido pedido, PedidoItem item) {

		boolean hasStock = false;
		boolean ctrlPendentes = pedido.getConfiguracoes().IONV_PED_BLOQUEIA_VENDA_EST_PENDENTE.getValue();
		// These repeat the formulas of getEstoqueCalculado and getEstoqueCalculadoSup inline, so
		// changing one without the others makes them disagree.
		double qtestReal = qtest - qtreserv - qtbloqueada - (ctrlPendentes ? qtpendente : 0.0);
		double qtestSuprida = qtestSup - qtreservSup - qtbloqueadaSup - (ctrlPendentes ? qtpendenteSup : 0.0);

		switch(pedido.getTipoVenda().getModoValidacaoEstoque()) {

			// Both stocks must cover the full quantity. Example: real 5, suprida 3, quantidade 4
			// gives min 3, and 3 - 4 < 0 means no stock.
			case 1:
				double stockTemp = Math.min(qtestReal, qtestSuprida);
				hasStock = stockTemp - item.getQuantidade() >= 0;
				break;

			// The own stock must cover the full quantity and the Sup stock half of it. Example:
			// quantidade 3, real 3, suprida 1.5 gives 0 >= 0 and 1.5 - 1.5 >= 0, so true.
			case 2:
				hasStock = qtestReal - item.getQuantidade() >= 0 && qtestSuprida - (item.getQuantidade()/2.0) >= 0;
				break;

			// Mode 3 and every other mode check only the own stock.
			case 3:
				hasStock = qtestReal - item.getQuantidade() >= 0;
				break;

			default:
				hasStock = qtestReal - item.getQuantidade() >= 0;
				break;
		}

		return hasStock;
	}

	public void setCodfilial(String codfilial) {
		this.codfilial = codfilial;
	}

	public void setCodprod(int codprod) {
		this.codprod = codprod;
	}

	public void setCustocont(double custocont) {
		this.custocont = custocont;
	}

	public void setCustofin(double custofin) {
		this.custofin = custofin;
	}

	public void setCustofinSemST(double custofinSemST) { this.custofinSemST = custofinSemST; }

	public void setCustonfsemst(Double custonfsemst) {
		this.custonfsemst = custonfsemst;
	}

	public void setCustoreal(double custoreal) {
		this.custoreal = custoreal;
	}

	public void setCustorep(double custorep) {
		this.custorep = custorep;
	}

	public void setQtbloqueada(double qtbloqueada) {
		this.qtbloqueada = qtbloqueada;
	}

	public void setQtbloqueadaSup(double qtbloqueadaSup) {
		this.qtbloqueadaSup = qtbloqueadaSup;
	}

	public void setQtest(double qtest) {
		this.qtest = qtest;
	}

	public void setQtestSup(double qtestSup) {
		this.qtestSup = qtestSup;
	}

	public void setQtfrenteloja(Double qtfrenteloja) {
		this.qtfrenteloja = qtfrenteloja;
	}

	public void setQtgirodia(Double qtgirodia) {
		this.qtgirodia = qtgirodia;
	}

	public void setQtloja(Double qtloja) {
		this.qtloja = qtloja;
	}

	public void setQtpendente(double qtpendente) {
		this.qtpendente = qtpendente;
	}

	public void setQtpendenteSup(double qtpendenteSup) {
		this.qtpendenteSup = qtpendenteSup;
	}

	public void setQtreserv(double qtreserv) {
		this.qtreserv = qtreserv;
	}

	public void setQtreservSup(double qtreservSup) {
		this.qtreservSup = qtreservSup;
	}
}
