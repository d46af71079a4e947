/*
 * Holds one product's pricing row as plain mutable fields. The fields are primitive price columns
 * pVenda and pVenda1 to pVenda7, nullable boxed column groups pVendaAtac1 to 7 and
 * pVendaSemImpostos1 to 7, and further numeric values, strings and flags. Three lookups pick one
 * of seven columns by an index from 1 to 7. The pVenda and pVendaAtac lookups also adjust the
 * chosen price by the discount read from a PedidoItem, while the pVendaSemImpostos lookup returns
 * the stored value as is. TabPreco$TypeAdapter creates instances through the no-argument
 * constructor and fills them through these setters, so the getter and setter pairs define the JSON
 * shape.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.ionutilities.NumberUtils2;

public class TabPreco extends EntityBase
{

	/**
	 * Primitive fields default to 0 or false and are always serialized by TabPreco$TypeAdapter.
	 * Boxed fields start null and are left out of the JSON while null, so null here means no value
	 * was supplied.
	 */
	private int					codProd;
	private int numRegiao;
	private double				pVenda;
	private double				pVenda1;
	private double				pVenda2;
	private double				pVenda3;
	private double				pVenda4;
	private double				pVenda5;
	private double				pVenda6;
	private double				pVenda7;
	private Double				pVendaAtac1;
	private Double				pVendaAtac2;
	private Double				pVendaAtac3;
	private Double				pVendaAtac4;
	private Double				pVendaAtac5;
	private Double				pVendaAtac6;
	private Double				pVendaAtac7;
	private Double				pMinimoVenda;
	/**
	 * The only percentage kept as a primitive double, so it reads as 0.0 rather than null when no
	 * value was supplied.
	 */
	private double				percDescMax;
	private Double				percDescMaxBalcao;
	private Double				percAcresMax;
	private Double				percAcresMaxBalcao;
	private Double				percAcrescimoPF;
	private Double				percDescFob;
	/**
	 * Three-state value: true, false, or null when not supplied. Both getDescontaFrete and
	 * isDescontafrete return it boxed.
	 */
	private Boolean				descontaFrete;
	private Double				vlST;
	private Double				vlFECP;
	private Double				percDescSimplesNacional;
	private Double				vlultentmes;
	private Double				vlIPI;
	private Double				pVendaSemImpostos1;
	private Double				pVendaSemImpostos2;
	private Double				pVendaSemImpostos3;
	private Double				pVendaSemImpostos4;
	private Double				pVendaSemImpostos5;
	private Double				pVendaSemImpostos6;
	private Double				pVendaSemImpostos7;
	private Double				precoBaseContaCorrente;
	private String				codFilial;
	private Double				margemMinima;
	/**
	 * Boxed Integer, so an object without a version reports null rather than 0.
	 */
	private Integer				versao;
	private int					codTribut;
	private Double				multiplo;
	private boolean				calcularFECP;
	private boolean				calcularIPI;
	private Double				percLucratividade;
	/**
	 * The capitalised name matches the JSON key "Formula" that the adapter reads and writes.
	 */
	private String				Formula;
	private Double				vlCustoPrecificado;
	private boolean					validarQtMultiplo;


	public String getCodFilial()
	{
		return codFilial;
	}



	public int getCodProd()
	{
		return codProd;
	}



	public int getCodTribut()
	{
		return this.codTribut;
	}



	public Boolean getDescontaFrete()
	{
		return descontaFrete;
	}



	public String getFormula()
	{
		return Formula;
	}



	public Double getMargemMinima()
	{
		return margemMinima;
	}



	public Double getMultiplo()
	{
		return this.multiplo;
	}



	public int getNumRegiao()
	{
		return this.numRegiao;
	}



	public Double getPMinimoVenda()
	{
		return pMinimoVenda;
	}



	public double getPVenda()
	{
		return pVenda;
	}



	public double getPVenda1()
	{
		return pVenda1;
	}



	public double getPVenda2()
	{
		return pVenda2;
	}



	public double getPVenda3()
	{
		return pVenda3;
	}



	public double getPVenda4()
	{
		return pVenda4;
	}



	public double getPVenda5()
	{
		return pVenda5;
	}



	public double getPVenda6()
	{
		return pVenda6;
	}



	public double getPVenda7()
	{
		return pVenda7;
	}



	public Double getPVendaAtac1()
	{
		return pVendaAtac1;
	}



	public Double getPVendaAtac2()
	{
		return pVendaAtac2;
	}



	public Double getPVendaAtac3()
	{
		return pVendaAtac3;
	}



	public Double getPVendaAtac4()
	{
		return pVendaAtac4;
	}



	public Double getPVendaAtac5()
	{
		return pVendaAtac5;
	}



	public Double getPVendaAtac6()
	{
		return pVendaAtac6;
	}



	public Double getPVendaAtac7()
	{
		return pVendaAtac7;
	}



	public Double getPVendaSemImpostos1()
	{
		return pVendaSemImpostos1;
	}



	public Double getPVendaSemImpostos2()
	{
		return pVendaSemImpostos2;
	}



	public Double getPVendaSemImpostos3()
	{
		return pVendaSemImpostos3;
	}



	public Double getPVendaSemImpostos4()
	{
		return pVendaSemImpostos4;
	}



	public Double getPVendaSemImpostos5()
	{
		return pVendaSemImpostos5;
	}



	public Double getPVendaSemImpostos6()
	{
		return pVendaSemImpostos6;
	}



	public Double getPVendaSemImpostos7()
	{
		return pVendaSemImpostos7;
	}



	public Double getPercAcresMax()
	{
		return percAcresMax;
	}



	public Double getPercAcresMaxBalcao()
	{
		return percAcresMaxBalcao;
	}



	public Double getPercAcrescimoPF()
	{
		return percAcrescimoPF;
	}



	public Double getPercDescFob()
	{
		return percDescFob;
	}



	public double getPercDescMax()
	{
		return percDescMax;
	}



	public Double getPercDescMaxBalcao()
	{
		return percDescMaxBalcao;
	}



	public Double getPercDescSimplesNacional()
	{
		return percDescSimplesNacional;
	}



	public Double getPercLucratividade()
	{
		return percLucratividade;
	}



	public Double getPrecoBaseContaCorrente()
	{
		return precoBaseContaCorrente;
	}



	/**
	 * Picks pVendaAtac1 through pVendaAtac7 by indice and adjusts the price by
	 * pedItem.getDescontoPoliticaMatriz(). An indice outside 1..7 throws, and so does a selected
	 * column that is null. pedItem is read only after both checks pass, so an invalid index fails
	 * before pedItem is touched, while a null pedItem with a valid column fails at the discount
	 * read.
	 */
	public double getPrecoVendaAtacadoIndice(PedidoItem pedItem, int indice) {
		Double precoVenda;
		switch (indice) {
		case 1:
			precoVenda = getPVendaAtac1();
			break;
		case 2:
			precoVenda = getPVendaAtac2();
			break;
		case 3:
			precoVenda = getPVendaAtac3();
			break;
		case 4:
			precoVenda = getPVendaAtac4();
			break;
		case 5:
			precoVenda = getPVendaAtac5();
			break;
		case 6:
			precoVenda = getPVendaAtac6();
			break;
		case 7:
			precoVenda = getPVendaAtac7();
			break;
		default:
			throw new IonRuntimeException("Coluna de preço não existente");
		}
		
		// A boxed column is null when no value was supplied. This check reports that as an
		// IonRuntimeException instead of letting the unboxing in the arithmetic or the return
		// raise a NullPointerException.
		if (precoVenda == null) {
			throw new IonRuntimeException("Produto sem preço de tabela. Favor entrar em contato com o Administrador do sistema.");
		}
		
		// The price is left unchanged when NumberUtils2.isNullOrZero accepts the discount. A
		// positive discount d scales the price by 1 - d: 100.0 with d = 0.1 gives 90.0.
		if (!NumberUtils2.isNullOrZero(pedItem.getDescontoPoliticaMatriz())) {
			if (pedItem.getDescontoPoliticaMatriz() > 0){
				precoVenda *= (1 - pedItem.getDescontoPoliticaMatriz());
			}else {
				// A negative d divides by 1 + d, which raises the price: 100.0 with d = -0.2 gives
				// 100.0 / 0.8 = 125.0. With d = -1 the divisor is 0, which in double arithmetic
				// yields infinity rather than an exception.
				precoVenda /= (pedItem.getDescontoPoliticaMatriz() + 1);
			}
		}
		
		return precoVenda;
	}
		
	/**
	 * Uses the same selection and discount rules as getPrecoVendaAtacadoIndice, applied to the
	 * primitive columns pVenda1 through pVenda7. pVenda itself has no index, so indice 0 throws
	 * like any other value outside 1..7.
	 */
	public double getPrecoVendaIndice(PedidoItem pedItem, int indice) {
		Double precoVenda;
		switch (indice) {
		case 1:
			precoVenda = getPVenda1();
			break;
		case 2:
			precoVenda = getPVenda2();
			break;
		case 3:
			precoVenda = getPVenda3();
			break;
		case 4:
			precoVenda = getPVenda4();
			break;
		case 5:
			precoVenda = getPVenda5();
			break;
		case 6:
			precoVenda = getPVenda6();
			break;
		case 7:
			precoVenda = getPVenda7();
			break;
		default:
			throw new IonRuntimeException("Coluna de preço não existente");
		}
		
		if (precoVenda == null) {
			throw new IonRuntimeException("Produto sem preço de tabela. Favor entrar em contato com o Administrador do sistema.");
		}
		
		// Example with pVenda3 = 50.0 and indice 3: a discount of 0.25 returns 37.5, a discount of
		// -0.5 returns 50.0 / 0.5 = 100.0, and a discount that isNullOrZero accepts returns 50.0
		// unchanged.
		if (!NumberUtils2.isNullOrZero(pedItem.getDescontoPoliticaMatriz())) {
			if (pedItem.getDescontoPoliticaMatriz() > 0){
				precoVenda *= (1 - pedItem.getDescontoPoliticaMatriz());
			}else {
				precoVenda /= (pedItem.getDescontoPoliticaMatriz() + 1);
			}
		}
		
		return precoVenda;
	}
	
	/**
	 * Returns the chosen pVendaSemImpostos column with no discount applied. Unlike the other two
	 * lookups, it returns null for an index outside 1..7 instead of throwing. A column that was
	 * never set also comes back null, so the caller cannot tell the two cases apart from the
	 * result alone.
	 */
	public Double getPrecoVendaSemImpostosIndice(int indice) {
		switch (indice) {
		case 1:
			return getPVendaSemImpostos1();
		case 2:
			return getPVendaSemImpostos2();
		case 3:
			return getPVendaSemImpostos3();
		case 4:
			return getPVendaSemImpostos4();
		case 5:
			return getPVendaSemImpostos5();
		case 6:
			return getPVendaSemImpostos6();
		case 7:
			return getPVendaSemImpostos7();
		default:
			return null;
		}

	}


	public Integer getVersao()
	{
		return versao;
	}



	public Double getVlCustoPrecificado()
	{
		return vlCustoPrecificado;
	}



	public Double getVlFECP()
	{
		return vlFECP;
	}



	public Double getVlIPI()
	{
		return vlIPI;
	}



	public Double getVlST()
	{
		return this.vlST;
	}



	public Double getVlultentmes()
	{
		return vlultentmes;
	}



	public boolean isCalcularFECP()
	{
		return calcularFECP;
	}



	public boolean isCalcularIPI()
	{
		return calcularIPI;
	}



	/**
	 * Returns the same field as getDescontaFrete, null included, so a caller that unboxes the
	 * result must check for null first.
	 */
	public Boolean isDescontafrete()
	{
		return descontaFrete;
	}



	public void setCalcularFECP(boolean calcularFECP)
	{
		this.calcularFECP = calcularFECP;
	}



	public void setCalcularIPI(boolean calcularIPI)
	{
		this.calcularIPI = calcularIPI;
	}

	public void setCodFilial(String codFilial)
	{
		this.codFilial = codFilial;
	}

	public void setCodProd(int codProd)
	{
		this.codProd = codProd;
	}

	public void setCodTribut(int codTribut)
	{
		this.codTribut = codTribut;
	}

	public void setDescontaFrete(Boolean descontaFrete)
	{
		this.descontaFrete = descontaFrete;
	}

	/**
	 * The parameter is lower-case and the field upper-case, and Java treats them as distinct
	 * names, so this assignment reaches the field without needing this.
	 */
	public void setFormula(String formula)
	{
		Formula = formula;
	}

	public void setMargemMinima(Double margemMinima)
	{
		this.margemMinima = margemMinima;
	}

	public void setMultiplo(Double multiplo)
	{
		this.multiplo = multiplo;
	}

	/**
	 * Called by the adapter for the JSON key numRegiao; stores the argument into numRegiao.
	 */
	public void setNumRegiao(int codRegiao)
	{
		this.numRegiao = codRegiao;
	}

	public void setPMinimoVenda(Double pMinimoVenda)
	{
		this.pMinimoVenda = pMinimoVenda;
	}

	public void setPVenda(double pVenda)
	{
		this.pVenda = pVenda;
	}

	public void setPVenda1(double pVenda1)
	{
		this.pVenda1 = pVenda1;
	}

	public void setPVenda2(double pVenda2)
	{
		this.pVenda2 = pVenda2;
	}

	public void setPVenda3(double pVenda3)
	{
		this.pVenda3 = pVenda3;
	}

	public void setPVenda4(double pVenda4)
	{
		this.pVenda4 = pVenda4;
	}

	public void setPVenda5(double pVenda5)
	{
		this.pVenda5 = pVenda5;
	}

	public void setPVenda6(double pVenda6)
	{
		this.pVenda6 = pVenda6;
	}

	public void setPVenda7(double pVenda7)
	{
		this.pVenda7 = pVenda7;
	}

	public void setPVendaAtac1(Double pVendaAtac1)
	{
		this.pVendaAtac1 = pVendaAtac1;
	}

	public void setPVendaAtac2(Double pVendaAtac2)
	{
		this.pVendaAtac2 = pVendaAtac2;
	}

	public void setPVendaAtac3(Double pVendaAtac3)
	{
		this.pVendaAtac3 = pVendaAtac3;
	}

	public void setPVendaAtac4(Double pVendaAtac4)
	{
		this.pVendaAtac4 = pVendaAtac4;
	}

	public void setPVendaAtac5(Double pVendaAtac5)
	{
		this.pVendaAtac5 = pVendaAtac5;
	}

	public void setPVendaAtac6(Double pVendaAtac6)
	{
		this.pVendaAtac6 = pVendaAtac6;
	}

	public void setPVendaAtac7(Double pVendaAtac7)
	{
		this.pVendaAtac7 = pVendaAtac7;
	}

	public void setPVendaSemImpostos1(Double pVendaSemImpostos1)
	{
		this.pVendaSemImpostos1 = pVendaSemImpostos1;
	}

	public void setPVendaSemImpostos2(Double pVendaSemImpostos2)
	{
		this.pVendaSemImpostos2 = pVendaSemImpostos2;
	}

	public void setPVendaSemImpostos3(Double pVendaSemImpostos3)
	{
		this.pVendaSemImpostos3 = pVendaSemImpostos3;
	}

	public void setPVendaSemImpostos4(Double pVendaSemImpostos4)
	{
		this.pVendaSemImpostos4 = pVendaSemImpostos4;
	}

	public void setPVendaSemImpostos5(Double pVendaSemImpostos5)
	{
		this.pVendaSemImpostos5 = pVendaSemImpostos5;
	}

	public void setPVendaSemImpostos6(Double pVendaSemImpostos6)
	{
		this.pVendaSemImpostos6 = pVendaSemImpostos6;
	}

	public void setPVendaSemImpostos7(Double pVendaSemImpostos7)
	{
		this.pVendaSemImpostos7 = pVendaSemImpostos7;
	}

	public void setPercAcresMax(Double percAcresMax)
	{
		this.percAcresMax = percAcresMax;
	}

	public void setPercAcresMaxBalcao(Double percAcresMaxBalcao)
	{
		this.percAcresMaxBalcao = percAcresMaxBalcao;
	}

	public void setPercAcrescimoPF(Double percAcrescimoPF)
	{
		this.percAcrescimoPF = percAcrescimoPF;
	}

	public void setPercDescFob(Double percDescFob)
	{
		this.percDescFob = percDescFob;
	}

	public void setPercDescMax(double percDescMax)
	{
		this.percDescMax = percDescMax;
	}

	public void setPercDescMaxBalcao(Double percDescMaxBalcao)
	{
		this.percDescMaxBalcao = percDescMaxBalcao;
	}

	public void setPercDescSimplesNacional(Double percDescSimplesNacional)
	{
		this.percDescSimplesNacional = percDescSimplesNacional;
	}

	public void setPercLucratividade(Double percLucratividade)
	{
		this.percLucratividade = percLucratividade;
	}

	public void setPrecoBaseContaCorrente(Double precoBaseContaCorrente)
	{
		this.precoBaseContaCorrente = precoBaseContaCorrente;
	}

	/**
	 * Primitive flag, false unless set; the adapter reads it with the current-value helper and
	 * writes it on every object.
	 */
	public boolean isValidarQtMultiplo()
	{
		return validarQtMultiplo;
	}

	public void setValidarQtMultiplo(boolean validarQtMultiplo)
	{
		this.validarQtMultiplo = validarQtMultiplo;
	}

	public void setVersao(Integer versao)
	{
		this.versao = versao;
	}

	public void setVlCustoPrecificado(Double vlCustoPrecificado)
	{
		this.vlCustoPrecificado = vlCustoPrecificado;
	}

	public void setVlFECP(Double vlFECP)
	{
		this.vlFECP = vlFECP;
	}

	public void setVlIPI(Double vlIPI)
	{
		this.vlIPI = vlIPI;
	}

	public void setVlST(Double vlST)
	{
		this.vlST = vlST;
	}

	public void setVlultentmes(Double vlultentmes)
	{
		this.vlultentmes = vlultentmes;
	}

	
}
