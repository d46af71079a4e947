/*
 * Holds price and tax helpers for order items. The nested PrecoVariaveis is a mutable set of rates
 * and amounts; each calcularPreco* method tests its own guard on those fields and, only when the
 * guard holds, overwrites resultado with a closed-form price, so if several run in sequence the
 * last one whose guard matched decides the value. The static methods read the order, its client's
 * tax parameters, the item's tributação and configuration flags to decide whether surcharges,
 * source ST, Suframa exemptions or tax-free display apply, and to derive base reduction, source
 * IVA and imported-goods rates. Some checks also depend on the current session task id, and
 * aplicarAliquotaImportado changes the Tributacao it receives.
 */
package br.com.fentanix.ionvendas.util;

import br.com.fentanix.ionvendas.bll.ClienteBLL;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.Tributacao;
import br.com.fentanix.ionvendas.service.SessionServiceProvider;
import br.com.fentanix.libraries.ionutilities.NumberUtils2;

import org.apache.commons.lang3.StringUtils;

public class PedidoPrecoUtils {
	
	/**
	 * Substitution kind of an item; only ST_FONTE is tested in this class, by mostrarPrecoSemSt
	 * and aplicaPrecoSemImpostoFonte.
	 */
	public static enum TipoSubstituicao {
		ST_FONTE,
		ST_NORMAL,
		SEM_ST
	}
	
	/**
	 * Passed through isCalculoStPendente to item.getImpostos().isCalculadoST, so ST completion is
	 * tracked per price origin.
	 */
	public static enum OrigemPreco {
		VENDA,
		TABELA,
		CONTA_CORRENTE,
		IMPOSTOS;
	}
	
	/**
	 * Has no constructor or validation, so the caller fills the public fields first and then calls
	 * formula methods. Each method reads only fields and writes only resultado, and leaves
	 * resultado as it was when its guard fails. Methods that call tipoFormula.equals(tipoAlvo)
	 * need tipoFormula to be non-null whenever their earlier conditions hold, because && only
	 * short-circuits on the terms before it.
	 */
	public static class PrecoVariaveis {

		public String tipoFormula;
		public boolean ativo;
		public double descontoTotal;
		public double percMva1;
		public double percMva2;
		public double precoBase;
		public double percDesc;
		public double percAcrescimo;
		/**
		 * Only tested as greater than zero; when it is, the flag-dependent formulas use percTabela
		 * in place of valorIcms as their ICMS amount.
		 */
		public double flagFonte;
		public double percIcms;
		public double percSt;
		public double percIpi;
		public double percPis;
		public double percCofins;
		public double valorDesc;
		public double valorIcms;
		/**
		 * Output of the formula methods; keeps its previous value whenever a guard does not match.
		 */
		public double resultado;
		public double fatorQuantidade;
		public double fatorPreco;
		public double percDescFonte;
		public double valorUnitario;
		public double percStFonte;
		public double percTabela;
		public double percIva;
		public boolean usaSimples;
		public boolean usaPis;
		public boolean usaEspecial;
		public boolean usaCustoFinanceiro;
		/**
		 * Compared against tipoFormula by calcularPrecoComRetencao, calcularPrecoComValorDesc and
		 * calcularPrecoComValorRetido, so those formulas run only when the two strings are equal.
		 */
		public String tipoAlvo;
		
		/**
		 * Runs only when percSt is positive. It subtracts the ST amount plus the PIS amount from
		 * precoBase and adds back percIcms times the chosen ICMS amount. Example: precoBase 100,
		 * percSt 0.1, valorUnitario 50, percPis 0, percIcms 0.12, flagFonte 0, valorIcms 20 gives
		 * 100 - (5 - 2.4) = 97.4.
		 */
		public void calcularPrecoFormulaBase() {
			if(percSt > 0) {
				// Picks percTabela when flagFonte is positive and valorIcms otherwise; the later
				// methods that define flagFonteAux repeat this same choice.
				double flagFonteAux = (flagFonte > 0) ? percTabela : valorIcms;
				resultado = precoBase - (((percSt * valorUnitario) + ((percPis * fatorQuantidade) * fatorPreco)) -(percIcms * flagFonteAux));
			}
		}
		
		/**
		 * Covers the case with no amount discount, no ST and no PIS. It gets the price by dividing
		 * precoBase by one plus the combined COFINS, discount, IPI and IVA load, less the
		 * source-discount ICMS credit.
		 */
		public void calcularPrecoSemSt() {			
			// The test percCofins > 0 || percCofins == 0 is the same as percCofins >= 0, so a
			// negative or NaN COFINS rate skips the formula.
			if((percCofins > 0 || percCofins == 0) && valorDesc == 0 && percSt == 0 && percPis == 0) {
				double precoBaseAux = precoBase;
				double percCofinsAux = percCofins;
				double percDescAux = percDesc;
				double percDescFonteAux = percDescFonte;
				double percIvaAux = percIva;
				double percIpiAux = percIpi;
				double percIcmsAux = percIcms;
				double fatorQuantidadeAux = fatorQuantidade;
				double fatorPrecoAux = fatorPreco;
				
				// The financial-cost branch needs usaCustoFinanceiro and both MVA rates positive,
				// and does not use percIva. Any other case falls to the IVA-based divisor.
				if(usaCustoFinanceiro && percMva1 > 0 && percMva2 > 0) {
					resultado = precoBaseAux / (1 + percCofinsAux + percDescAux 
							+((fatorQuantidadeAux * fatorPrecoAux) + (percIpiAux * fatorQuantidadeAux * fatorPrecoAux) + (percCofinsAux * fatorQuantidadeAux * fatorPrecoAux) + (percIpiAux * percCofinsAux * fatorQuantidadeAux * fatorPrecoAux) 
							-(percDescFonteAux * percIcmsAux) - (percCofinsAux * percDescFonteAux * percIcmsAux)));				
				} else {
					// Example with only percCofins 0.1 and percDesc 0.05 non-zero: the bracketed
					// product is 0, so the divisor is 1.15 and a precoBase of 115 gives 100.
					resultado = precoBaseAux / ((percCofinsAux + 1 + percDescAux +
							(((fatorPrecoAux + percIvaAux) * (percIpiAux+1)) * (percCofinsAux + percDescFonteAux) * fatorQuantidadeAux) 
							-(percDescFonteAux * (percIcmsAux + percIvaAux))));
				}
			}		
		}
		
		/**
		 * Same guard as calcularPrecoSemSt but needs percPis positive, so with the other guards
		 * equal the two never both write. The PIS amount is taken off precoBase before dividing by
		 * the discount and COFINS load.
		 */
		public void calcularPrecoComJuros() {
			if((percCofins > 0 || percCofins == 0) && valorDesc == 0 && percSt == 0) {
				if(percPis > 0) {
					if(usaCustoFinanceiro && percMva1 > 0 && percMva2 > 0) {
						double precoBaseAux = precoBase;
						double percPisAux = percPis;
						double percDescAux = percDesc;
						double percIcmsAux = percIcms;
						double fatorQuantidadeAux = fatorQuantidade;
						double fatorPrecoAux = fatorPreco;
						double percCofinsAux = percCofins;
						
						// Example: precoBase 110, percPis 0.1, fatorQuantidade 1, fatorPreco 100,
						// percDesc 0.25, other rates 0 gives (110 - 10) / 1.25 = 80.
						resultado = (precoBaseAux - (percPisAux * fatorQuantidadeAux * fatorPrecoAux)) / ((1 + percDescAux + percCofinsAux) - (percIcmsAux + (percCofinsAux * percIcmsAux)));
					} else {
						double precoBaseAux = precoBase;
						double percPisAux = percPis;
						double percDescAux = percDesc;
						double percIcmsAux = percIcms;
						double fatorQuantidadeAux = fatorQuantidade;
						double fatorPrecoAux = fatorPreco;
						double percCofinsAux = percCofins;
						double percIvaAux = percIva;
						
						// Unlike the financial-cost branch, the PIS amount is scaled by fatorPreco
						// plus percIva, and percIva is taken out of the divisor.
						resultado = (precoBaseAux - ((percPisAux * fatorQuantidadeAux) * (fatorPrecoAux + percIvaAux))) / ((1 + percDescAux + percCofinsAux) - (percIcmsAux + percIvaAux));
					}
				}
			}
		}
		
		/**
		 * Runs only with usaSimples and no PIS. It subtracts valorIcms grossed up by IPI, the
		 * quantity factor and fatorPreco plus percIva, then divides by a load that also carries
		 * COFINS over that same gross-up.
		 */
		public void calcularPrecoComIpi() {
			if((percCofins > 0 || percCofins == 0) && valorDesc == 0 && percSt == 0 && usaSimples && percPis == 0) {
				double precoBaseAux = precoBase;				
				double valorIcmsAux = valorIcms;
				double percIpiAux = percIpi;
				double fatorQuantidadeAux = fatorQuantidade;
				double fatorPrecoAux = fatorPreco;
				double percIvaAux = percIva;
				double percDescAux = percDesc;
				double percIcmsAux = percIcms;
				double percCofinsAux = percCofins;
				
				resultado = (precoBaseAux - (valorIcmsAux * (percIpiAux + 1) * fatorQuantidadeAux * (fatorPrecoAux + percIvaAux))) / ((1 + percDescAux + percCofinsAux) - (percIcmsAux + percIvaAux) + (percCofinsAux * (percIpiAux + 1) * fatorQuantidadeAux * (fatorPrecoAux + percIvaAux)));
			}
		}
		
		/**
		 * Needs usaSimples and usaPis but does not test percPis. valorIcms times (percIcms minus
		 * the IPI-grossed price factor) is added to precoBase before dividing.
		 */
		public void calcularPrecoComStFonte() {
			if((percCofins > 0 || percCofins == 0) && valorDesc == 0 && percSt == 0 && usaSimples && usaPis) {
				double precoBaseAux = precoBase;				
				double valorIcmsAux = valorIcms;
				double percIcmsAux = percIcms;
				double percIpiAux = percIpi;
				double fatorQuantidadeAux = fatorQuantidade;
				double fatorPrecoAux = fatorPreco;
				double percDescAux = percDesc;
				double percCofinsAux = percCofins;
				
				resultado = (precoBaseAux + (valorIcmsAux * (percIcmsAux - (fatorQuantidadeAux * fatorPrecoAux * (percIpiAux + 1))))) / ((1 + percDescAux + percCofinsAux) + ((fatorQuantidadeAux * fatorPrecoAux * ((percCofinsAux * (percIpiAux + 1))))));
			}
		}
		
		/**
		 * Runs for a positive amount discount without PIS. In both branches the discount and its
		 * IPI-grossed share are taken off precoBase. Only the financial-cost branch, which also
		 * needs percIpi positive, adds back valorDesc times percIcms. Both divisors use
		 * percStFonte.
		 */
		public void calcularPrecoComDesconto() {
			if(valorDesc > 0 && percPis == 0) {
				if(usaCustoFinanceiro && percIpi > 0 && percMva1 > 0 && percMva2 > 0) {
					double precoBaseAux = precoBase;				
					double valorDescAux = valorDesc;
					double percIcmsAux = percIcms;
					double percIpiAux = percIpi;
					double fatorQuantidadeAux = fatorQuantidade;
					double fatorPrecoAux = fatorPreco;
					double percDescAux = percDesc;
					double percStFonteAux = percStFonte;
					
					resultado = (precoBaseAux - valorDescAux - (valorDescAux * (percIpiAux + 1) * fatorQuantidadeAux * fatorPrecoAux) + (valorDescAux * percIcmsAux)) / ((1 + percDescAux + (((percIpiAux + 1) * fatorQuantidadeAux * fatorPrecoAux) * percStFonteAux)) - (percIcmsAux * percStFonteAux));
					
				} else {
					double precoBaseAux = precoBase;				
					double valorDescAux = valorDesc;
					double percIcmsAux = percIcms;
					double percIpiAux = percIpi;
					double fatorQuantidadeAux = fatorQuantidade;
					double fatorPrecoAux = fatorPreco;
					double percDescAux = percDesc;
					double percStFonteAux = percStFonte;
					
					resultado = (precoBaseAux - (valorDescAux + ((fatorQuantidadeAux * (percIpiAux + 1)) * fatorPrecoAux) * valorDescAux)) / ((1 + percDescAux + (fatorQuantidadeAux * percStFonteAux * (percIpiAux + 1)) * fatorPrecoAux) - (percIcmsAux * percStFonteAux));
				}
			}
		}
		
		/**
		 * Runs for a positive amount discount with positive PIS. Example for the else branch:
		 * precoBase 120, percPis 0.1, fatorQuantidade 1, fatorPreco 100, valorDesc 10, percDesc
		 * and percIcms 0 gives (120 - 10 - 10) / 1 = 100. The financial-cost branch also adds back
		 * valorDesc times percIcms.
		 */
		public void calcularPrecoComDescontoFonte() {
			if(valorDesc > 0) {
				if(percPis > 0) {
					if(usaCustoFinanceiro && percMva1 > 0 && percMva2 > 0) {
						double precoBaseAux = precoBase;				
						double valorDescAux = valorDesc;
						double percIcmsAux = percIcms;
						double percPisAux = percPis;
						double percDescAux = percDesc;
						double fatorQuantidadeAux = fatorQuantidade;
						double fatorPrecoAux = fatorPreco;
						
						resultado = (precoBaseAux - (percPisAux * fatorQuantidadeAux * fatorPrecoAux) - valorDescAux + (valorDescAux * percIcmsAux)) / (1 + percDescAux - percIcmsAux);
					} else {
						resultado = (precoBase - (percPis * fatorQuantidade * fatorPreco) - valorDesc) / (1 + percDesc - percIcms);
					}
				}
			}
		}
		
		/**
		 * Runs for a positive amount discount with usaSimples and no PIS. With k = (percIpi + 1) *
		 * fatorQuantidade * fatorPreco it takes valorDesc * (1 + k) and valorIcms * k off
		 * precoBase, then divides by 1 + percDesc - percIcms.
		 */
		public void calcularPrecoComIva() {
			if(valorDesc > 0 && usaSimples && percPis == 0) {
				double precoBaseAux = precoBase;				
				double fatorQuantidadeAux = fatorQuantidade;
				double fatorPrecoAux = fatorPreco;
				double valorIcmsAux = valorIcms;
				double percIpiAux = percIpi;
				
				resultado = (precoBaseAux - ((valorDesc * (1 + ((percIpiAux + 1) * fatorQuantidadeAux * fatorPrecoAux))) + (valorIcmsAux * (percIpiAux+1) * fatorQuantidadeAux * fatorPrecoAux))) / (1 + percDesc - percIcms);
			}
		}
		
		/**
		 * Same subtraction as calcularPrecoComIva, except the ICMS term is valorIcms * (k -
		 * percIcms) and percIcms is not in the divisor. It also needs usaPis and tipoFormula equal
		 * to tipoAlvo.
		 */
		public void calcularPrecoComRetencao() {
			if(valorDesc > 0 && usaSimples && usaPis && tipoFormula.equals(tipoAlvo)) {
				double precoBaseAux = precoBase;				
				double valorDescAux = valorDesc;
				double percIpiAux = percIpi;
				double fatorQuantidadeAux = fatorQuantidade;
				double fatorPrecoAux = fatorPreco;
				double valorIcmsAux = valorIcms;
				double percIcmsAux = percIcms;
				double percDescAux = percDesc;
				
				resultado = (precoBaseAux - ((valorDescAux * (1 + ((percIpiAux + 1) * fatorQuantidadeAux * fatorPrecoAux))) + (valorIcmsAux * (((percIpiAux + 1) * fatorQuantidadeAux * fatorPrecoAux) - percIcmsAux)))) / (1 + percDescAux);
			}
		}
		
		/**
		 * Runs when ST is positive and PIS is zero. The ST amount percSt * valorUnitario takes the
		 * place that valorDesc has in calcularPrecoComDesconto, and the branches split the same
		 * way, with percIpi positive needed for the financial-cost one.
		 */
		public void calcularPrecoComRetencaoFonte() {
			if(percSt > 0 && percPis == 0) {
				if(usaCustoFinanceiro && percIpi > 0 && percMva1 > 0 && percMva2 > 0) {
					double precoBaseAux = precoBase;
					double valorUnitarioAux = valorUnitario;
					double fatorQuantidadeAux = fatorQuantidade;
					double fatorPrecoAux = fatorPreco;
					double percIcmsAux = percIcms;
					double percStAux = percSt;
					double percIpiAux = percIpi;
					double percDescAux = percDesc;
					double percStFonteAux = percStFonte;
					
					resultado = (precoBaseAux -(percStAux * valorUnitarioAux) - (percStAux * valorUnitarioAux * (percIpiAux + 1) * fatorQuantidadeAux * fatorPrecoAux) + (percStAux * valorUnitarioAux * percIcmsAux)) / (1 + percDescAux + (fatorQuantidadeAux * (percIpiAux+1) * percStFonteAux * fatorPrecoAux) - (percIcmsAux * percStFonteAux));
				} else {
					double precoBaseAux = precoBase;
					double percStAux = percSt;
					double valorUnitarioAux = valorUnitario;
					double fatorQuantidadeAux = fatorQuantidade;
					double fatorPrecoAux = fatorPreco;
					double percIpiAux = percIpi;
					double percStFonteAux = percStFonte;
					double percDescAux = percDesc;
					double percIcmsAux = percIcms;
					
					resultado = (precoBaseAux - (percStAux * valorUnitarioAux) - (((percStAux * valorUnitarioAux) * fatorQuantidadeAux * (percIpiAux + 1)) * fatorPrecoAux)) / (1 + percDescAux + (fatorQuantidadeAux * percStFonteAux * (percIpiAux+1) * fatorPrecoAux) - (percIcmsAux * percStFonteAux));
				}
			}
		}
		
		/**
		 * Runs when both ST and PIS are positive. The PIS and ST amounts are taken off precoBase
		 * and the rest is divided by 1 + percDesc - percIcms. Only the financial-cost branch adds
		 * back the ST amount times percIcms.
		 */
		public void calcularPrecoComPis() {
			if(percSt > 0 && percPis > 0) {
				if(usaCustoFinanceiro && percMva1 > 0 && percMva2 > 0) {
					double precoBaseAux = precoBase;
					double percPisAux = percPis;
					double fatorQuantidadeAux = fatorQuantidade;
					double fatorPrecoAux = fatorPreco;
					double valorUnitarioAux = valorUnitario;
					double percIcmsAux = percIcms;
					double percStAux = percSt;
					double percDescAux = percDesc;
					
					resultado = (precoBaseAux - ((percPisAux * fatorQuantidadeAux) * fatorPrecoAux) - (percStAux * valorUnitarioAux) + (percStAux * valorUnitarioAux * percIcmsAux)) / (1 + percDescAux - percIcmsAux);
				} else {
					double precoBaseAux = precoBase;
					double percPisAux = percPis;
					double fatorQuantidadeAux = fatorQuantidade;
					double fatorPrecoAux = fatorPreco;
					double valorUnitarioAux = valorUnitario;
					double percIcmsAux = percIcms;
					double percStAux = percSt;
					double percDescAux = percDesc;
					
					resultado = (precoBaseAux - ((percPisAux * fatorQuantidadeAux) * fatorPrecoAux) - (percStAux * valorUnitarioAux)) / (1 + percDescAux - percIcmsAux);
				}
			}
		}
		
		/**
		 * Runs with positive ST, usaSimples and no PIS; percCofins is not an input. With k as in
		 * calcularPrecoComIva it takes the ST amount times (1 + k) and valorIcms * k off
		 * precoBase, then divides by 1 + percDesc - percIcms.
		 */
		public void calcularPrecoComCofins() {
			if(percSt > 0 && usaSimples && percPis == 0) {
				double precoBaseAux = precoBase;
				double percStAux = percSt;
				double valorUnitarioAux = valorUnitario;
				double percIpiAux = percIpi;
				double fatorQuantidadeAux = fatorQuantidade;
				double fatorPrecoAux = fatorPreco;
				double valorIcmsAux = valorIcms;
				double percDescAux = percDesc;
				double percIcmsAux = percIcms;
				
				resultado = (precoBaseAux - ((percStAux * valorUnitarioAux) * (1 + ((percIpiAux + 1) * fatorQuantidadeAux * fatorPrecoAux)) + (valorIcmsAux * ((percIpiAux + 1) * fatorQuantidadeAux * fatorPrecoAux)))) / (1 + percDescAux - percIcmsAux);
			}
		}
		
		/**
		 * Like calcularPrecoComCofins but needs usaPis, uses valorIcms * (k - percIcms) as the
		 * ICMS term and leaves percIcms out of the divisor.
		 */
		public void calcularPrecoComIcmsFonte() {
			if(percSt > 0 && usaSimples && usaPis) {
				double precoBaseAux = precoBase;
				double percStAux = percSt;
				double valorUnitarioAux = valorUnitario;
				double percIpiAux = percIpi;
				double fatorQuantidadeAux = fatorQuantidade;
				double fatorPrecoAux = fatorPreco;
				double valorIcmsAux = valorIcms;
				double percIcmsAux = percIcms;
				double percDescAux = percDesc;
				
				resultado = (precoBaseAux - ((percStAux * valorUnitarioAux) * (1 + ((percIpiAux + 1) * fatorQuantidadeAux * fatorPrecoAux)) + (valorIcmsAux * ((percIpiAux + 1) * fatorQuantidadeAux * fatorPrecoAux - percIcmsAux)))) / (1 + percDescAux);
			}
		}
		
		/**
		 * Independent of the ST, PIS and discount guards. Example: precoBase 105, percAcrescimo
		 * 0.05, fatorQuantidade 1, fatorPreco 100, percDesc and percIcms 0 gives (105 - 5) / 1 =
		 * 100.
		 */
		public void calcularPrecoComAcrescimo() {
			if(usaEspecial && percAcrescimo > 0) {
				double precoBaseAux = precoBase;			
				double percAcrescimoAux = percAcrescimo;
				double fatorQuantidadeAux = fatorQuantidade;
				double fatorPrecoAux = fatorPreco;
				double percDescAux = percDesc;
				double percIcmsAux = percIcms;
				
				resultado = (precoBaseAux - ((percAcrescimoAux * fatorQuantidadeAux) * fatorPrecoAux)) / (1 + percDescAux - percIcmsAux);
			}
		}
		
		/**
		 * Needs usaSimples, usaPis and positive PIS with no discount and no ST. It removes the PIS
		 * amount net of valorIcms * percIcms, then divides by 1 + percDesc + percCofins.
		 */
		public void calcularPrecoComBaseReducao() {
			if((percCofins > 0 || percCofins == 0) && valorDesc == 0 && percSt == 0 && usaSimples && usaPis) {
				if(percPis > 0) {
					double precoBaseAux = precoBase;
					double percPisAux = percPis;				
					double fatorQuantidadeAux = fatorQuantidade;
					double fatorPrecoAux = fatorPreco;
					double valorIcmsAux = valorIcms;
					double percCofinsAux = percCofins;
					double percDescAux = percDesc;
					double percIcmsAux = percIcms;
					
					resultado = (precoBaseAux - ((percPisAux * fatorQuantidadeAux) * fatorPrecoAux - (valorIcmsAux * percIcmsAux))) / (1 + percDescAux + percCofinsAux);
				}
			}
		}
		
		/**
		 * Same net PIS deduction as calcularPrecoComBaseReducao, also subtracts valorDesc, and
		 * divides by 1 + percDesc without COFINS.
		 */
		public void calcularPrecoComValorDesc() {
			if(valorDesc > 0 && usaSimples && usaPis && percPis > 0 && tipoFormula.equals(tipoAlvo)) {
				double precoBaseAux = precoBase;
				double percPisAux = percPis;				
				double fatorQuantidadeAux = fatorQuantidade;
				double fatorPrecoAux = fatorPreco;
				double valorIcmsAux = valorIcms;
				double percDescAux = percDesc;
				double percIcmsAux = percIcms;
				double valorDescAux = valorDesc;
				
				resultado = (precoBaseAux - ((percPisAux * fatorQuantidadeAux) * fatorPrecoAux - (valorIcmsAux * percIcmsAux)) - valorDescAux) / (1 + percDescAux);
			}
		}
		
		/**
		 * Same as calcularPrecoComValorDesc with the ST amount percSt * valorUnitario in place of
		 * valorDesc.
		 */
		public void calcularPrecoComValorRetido() {
			if(percSt > 0 && usaSimples && usaPis && percPis > 0 && tipoFormula.equals(tipoAlvo)) {
				double precoBaseAux = precoBase;
				double percPisAux = percPis;				
				double fatorQuantidadeAux = fatorQuantidade;
				double fatorPrecoAux = fatorPreco;
				double valorIcmsAux = valorIcms;
				double percDescAux = percDesc;
				double percIcmsAux = percIcms;
				double percStAux = percSt;
				double valorUnitarioAux = valorUnitario;
				
				resultado = (precoBaseAux - ((percPisAux * fatorQuantidadeAux) * fatorPrecoAux - (valorIcmsAux * percIcmsAux)) - (percStAux * valorUnitarioAux)) / (1 + percDescAux);
			}
		}
		
		/**
		 * Gives the same algebra as calcularPrecoComStFonte, but the ICMS amount comes from the
		 * flagFonte choice, and the guard does not need usaSimples or usaPis.
		 */
		public void calcularPrecoComFonteDesc() {
			if((percCofins > 0 || percCofins == 0) && valorDesc == 0 && percSt == 0) {
				double flagFonteAux = (flagFonte > 0) ? percTabela : valorIcms;
				double percIpiAux = percIpi;
				double fatorQuantidadeAux = fatorQuantidade;
				double fatorPrecoAux = fatorPreco;
				double percIcmsAux = percIcms;
				double precoBaseAux = precoBase;
				double percDescAux = percDesc;
				double percCofinsAux = percCofins;
				
				resultado = (precoBaseAux + (flagFonteAux * (percIcmsAux - (((percIpiAux + 1) * fatorQuantidadeAux * fatorPrecoAux)))) / (1 + percDescAux + (percCofinsAux + (((percCofinsAux * (percIpiAux + 1))) * fatorQuantidadeAux * fatorPrecoAux))));
			}
		}
		
		/**
		 * Gives the same formula as calcularPrecoComIva with the flag-chosen ICMS amount in place
		 * of valorIcms, and without the usaSimples condition.
		 */
		public void calcularPrecoComFonteIva() {
			if(valorDesc > 0 && percPis == 0) {
				double flagFonteAux = (flagFonte > 0) ? percTabela : valorIcms;
				double percIpiAux = percIpi;
				double fatorQuantidadeAux = fatorQuantidade;
				double fatorPrecoAux = fatorPreco;
				double valorDescAux = valorDesc;
				double percIcmsAux = percIcms;
				double precoBaseAux = precoBase;
				double percDescAux = percDesc;
				
				resultado = (precoBaseAux - ((valorDescAux * (1 + ((percIpiAux + 1) * fatorQuantidadeAux * fatorPrecoAux))) + ((flagFonteAux * ((percIpiAux + 1) * fatorQuantidadeAux * fatorPrecoAux))))) / (1 + percDescAux - percIcmsAux);
			}
		}
		
		/**
		 * Gives the same formula as calcularPrecoComRetencao with the flag-chosen ICMS amount. Its
		 * only guard is a positive valorDesc, so PIS, usaSimples and tipoFormula are not checked.
		 */
		public void calcularPrecoComFonteIvaSt() {
			if(valorDesc > 0) {
				double flagFonteAux = (flagFonte > 0) ? percTabela : valorIcms;
				double percIpiAux = percIpi;
				double fatorQuantidadeAux = fatorQuantidade;
				double fatorPrecoAux = fatorPreco;
				double valorDescAux = valorDesc;
				double percIcmsAux = percIcms;
				double precoBaseAux = precoBase;
				double percDescAux = percDesc;
				
				resultado = (precoBaseAux - ((valorDescAux * (1 + ((percIpiAux+1) * fatorQuantidadeAux * fatorPrecoAux))) + (flagFonteAux * (((percIpiAux+1) * fatorQuantidadeAux * fatorPrecoAux) - percIcmsAux)))) / (1 + percDescAux);
			}
		}
		
		/**
		 * Gives the same formula as calcularPrecoComCofins with the flag-chosen ICMS amount, and
		 * without the usaSimples condition.
		 */
		public void calcularPrecoComFonteTabela() {
			if(percSt > 0 && percPis == 0) {
				double flagFonteAux = (flagFonte > 0) ? percTabela : valorIcms;
				double percIpiAux = percIpi;
				double fatorQuantidadeAux = fatorQuantidade;
				double fatorPrecoAux = fatorPreco;
				double precoBaseAux = precoBase;
				double percDescAux = percDesc;
				double percStAux = percSt;
				double valorUnitarioAux = valorUnitario;
				double percIcmsAux = percIcms;
				
				resultado = (precoBaseAux - ((percStAux * valorUnitarioAux) * (1 + ((percIpiAux+1) * fatorQuantidadeAux * fatorPrecoAux)) + (flagFonteAux * ((percIpiAux+1) * fatorQuantidadeAux * fatorPrecoAux)))) / (1 + percDescAux - percIcmsAux);
			}
		}
		
		/**
		 * Gives the same formula as calcularPrecoComIcmsFonte with the flag-chosen ICMS amount;
		 * its only guard is a positive percSt.
		 */
		public void calcularPrecoComFonteRetido() {
			if(percSt > 0) {
				double flagFonteAux = (flagFonte > 0) ? percTabela : valorIcms;
				double precoBaseAux = precoBase;
				double percStAux = percSt;
				double valorUnitarioAux = valorUnitario;
				double percIpiAux = percIpi;
				double fatorQuantidadeAux = fatorQuantidade;
				double fatorPrecoAux = fatorPreco;
				double percDescAux = percDesc;
				double percIcmsAux = percIcms;
				
				resultado = (precoBaseAux - ((percStAux * valorUnitarioAux) * (1 + ((percIpiAux+1) * fatorQuantidadeAux * fatorPrecoAux)) + (flagFonteAux * ((percIpiAux+1) * fatorQuantidadeAux * fatorPrecoAux - percIcmsAux)))) / (1 + percDescAux);
			}
		}
		
		/**
		 * Gives the same formula as calcularPrecoComBaseReducao with the flag-chosen ICMS amount,
		 * and without the usaSimples and usaPis conditions.
		 */
		public void calcularPrecoComCusto() {
			if((percCofins > 0 || percCofins == 0) && valorDesc == 0 && percSt == 0 && percPis > 0) {
				double flagFonteAux = (flagFonte > 0) ? percTabela : valorIcms;
				double percPisAux = percPis;
				double fatorQuantidadeAux = fatorQuantidade;
				double fatorPrecoAux = fatorPreco;
				double percIcmsAux = percIcms;
				double precoBaseAux = precoBase;
				double percDescAux = percDesc;
				double percCofinsAux = percCofins;
				
				resultado = (precoBaseAux - ((percPisAux * fatorQuantidadeAux * fatorPrecoAux) - (flagFonteAux * percIcmsAux))) / (1 + percDescAux + percCofinsAux);
			}
		}
		
		/**
		 * Gives the same formula as calcularPrecoComValorDesc with the flag-chosen ICMS amount;
		 * the guard only needs a positive discount and positive PIS.
		 */
		public void calcularPrecoComCustoFonte() {
			if(valorDesc > 0 && percPis > 0) {
				double flagFonteAux = (flagFonte > 0) ? percTabela : valorIcms;
				double percPisAux = percPis;
				double fatorQuantidadeAux = fatorQuantidade;
				double fatorPrecoAux = fatorPreco;
				double valorDescAux = valorDesc;
				double percIcmsAux = percIcms;
				double precoBaseAux = precoBase;
				double percDescAux = percDesc;
				
				resultado = (precoBaseAux - ((percPisAux * fatorQuantidadeAux * fatorPrecoAux) - (flagFonteAux * percIcmsAux)) - valorDescAux) / (1 + percDescAux);
			}
		}
		
		/**
		 * Gives the same formula as calcularPrecoComValorRetido with the flag-chosen ICMS amount;
		 * the guard only needs positive ST and positive PIS.
		 */
		public void calcularPrecoComCustoRetido() {
			if(percSt > 0 && percPis > 0) {
				double flagFonteAux = (flagFonte > 0) ? percTabela : valorIcms;
				double percPisAux = percPis;
				double fatorQuantidadeAux = fatorQuantidade;
				double fatorPrecoAux = fatorPreco;
				double valorUnitarioAux = valorUnitario;
				double percIcmsAux = percIcms;
				double precoBaseAux = precoBase;
				double percDescAux = percDesc;
				double percStAux = percSt;
				
				resultado = (precoBaseAux - ((percPisAux * fatorQuantidadeAux * fatorPrecoAux) - (flagFonteAux * percIcmsAux)) - (percStAux * valorUnitarioAux)) / (1 + percDescAux);
			}
		}
		
		/**
		 * Dividing by -1 - percCofins equals (precoBase - PIS amount + ICMS amount * percIcms) /
		 * (1 + percCofins). Example: precoBase 110, zero PIS and ICMS, percCofins 0.1 gives 100.
		 * The guard also accepts a negative valorDesc.
		 */
		public void calcularPrecoReverso() {
			if(valorDesc <= 0 && percSt == 0) {
				double flagFonteAux = (flagFonte > 0) ? percTabela : valorIcms;
				double percPisAux = percPis;
				double fatorQuantidadeAux = fatorQuantidade;
				double fatorPrecoAux = fatorPreco;
				double percIcmsAux = percIcms;
				double precoBaseAux = precoBase;
				double percCofinsAux = percCofins;
				
				resultado = ((percPisAux * fatorQuantidadeAux * fatorPrecoAux) - (flagFonteAux * percIcmsAux) - precoBaseAux) / (-1 - percCofinsAux);
			}
		}
		
		public void calcularPrecoReversoFonte() {
			if(valorDesc > 0) {
				double flagFonteAux = (flagFonte > 0) ? percTabela : valorIcms;
				double percPisAux = percPis;
				double fatorQuantidadeAux = fatorQuantidade;
				double fatorPrecoAux = fatorPreco;
				double percIcmsAux = percIcms;
				double precoBaseAux = precoBase;
				double valorDescAux = valorDesc;
				
				// Has no divisor: the result is precoBase minus the discount and the PIS amount,
				// plus the flag-chosen ICMS amount times percIcms.
				resultado = -((valorDescAux + (percPisAux * fatorQuantidadeAux * fatorPrecoAux) - (flagFonteAux * percIcmsAux))) + precoBaseAux;
			}
		}
	}
	
	/**
	 * Applies the surcharge factor only when ClienteBLL.isAcrescimoAplicavel agrees. It passes
	 * whether tipoAcres is "CB" as the third argument, so tipoAcres must be non-null. Example:
	 * preco 10 with percFatorAcres 0.05 gives 10.5 before CalcUtil.roundDefault rounds it.
	 */
	public static double aplicarAcrescimoCestaBasica(Pedido pedido, double preco,
		double percFatorAcres, boolean aplicaAcres, String tipoAcres, boolean isCestaBasica) {
		if(ClienteBLL.isAcrescimoAplicavel(pedido, aplicaAcres, tipoAcres.equals("CB"), isCestaBasica)) {
			return CalcUtil.roundDefault(preco * (percFatorAcres + 1));
		} else {
			return preco;
		}
	}
	
	/**
	 * True only when all three tests hold. First, the table price has a formula that the order
	 * resolves, and its expression differs, ignoring case, from trib's sale formula. Second,
	 * neither the product nor a fixed-price policy fixes the price. Third, the item's own
	 * tributação is not ST-at-source priced and at least one of table ST, table IPI, fatorPreco or
	 * percIcms is positive.
	 */
	public static boolean aplicaFormulaPrecoTabela(Pedido pedido, PedidoItem item, 
			PrecoVariaveis precoVars, Tributacao trib) {
		boolean aplicaAliq = !item.getTributacao().isPrecificacaoSTFonte() && (item.getTabPreco().getVlST() > 0 ||  item.getTabPreco().getVlIPI() > 0 
				|| precoVars.fatorPreco > 0 || precoVars.percIcms > 0);
		boolean existeFormPvenda = item.getTabPreco().getFormula() != null && pedido.getFormula(item.getTabPreco().getFormula()) != null && 
				!pedido.getFormula(item.getTabPreco().getFormula()).getExpression().equalsIgnoreCase(trib.getFormulaPvenda());
		boolean usoPereqPrecoFixado = !item.getProduto().getParamTrib().isPrecoFixado() &&
				item.getPoliticaPrecoFixo() == null;
		return existeFormPvenda && usoPereqPrecoFixado && aplicaAliq;
	}
	
	/**
	 * The Simples Nacional rule wins: a client whose company type is "SN" with a non-zero SN
	 * factor gets that factor even if the PF surcharge would also apply. Otherwise the PF factor
	 * is used when ClienteBLL.isAcrescimoAplicavel agrees. Example: preco 100 with SN factor 0.02
	 * gives 102 before CalcUtil.roundSale.
	 */
	public static double calcularPrecoAcrescimo(Pedido pedido, double preco, double percFatorAcresPf,
			double percFatorAcresSimpNac, boolean aplicaAcresPfJuridica, boolean isCestaBasica, 
			boolean aplicaAcresPjIsenta, boolean arredondaFormatPadrao) {
		if(!StringUtils.isEmpty(pedido.getCliente().getParamTrib().getTipoEmpresa()) &&
				pedido.getCliente().getParamTrib().getTipoEmpresa().equals("SN") &&
				!NumberUtils2.isNullOrZero(percFatorAcresSimpNac)) {
			return CalcUtil.roundSale(preco * (percFatorAcresSimpNac + 1), arredondaFormatPadrao);
		} else if(ClienteBLL.isAcrescimoAplicavel(pedido, aplicaAcresPfJuridica, isCestaBasica, aplicaAcresPjIsenta)) {
			return CalcUtil.roundSale(preco * (percFatorAcresPf + 1), arredondaFormatPadrao);
		} else {
			return preco;
		}
	}

	/**
	 * Uses the item's table price as the base and takes both factors and the applicability flags
	 * from the item's tributação and product.
	 */
	public static double calcularPrecoAcrescimoItem(Pedido pedido, PedidoItem item, boolean arredondaFormatPadrao) {
		return calcularPrecoAcrescimo(pedido, item.getPrecoTabela(), item.getTributacao().getPercAcrescimoPF(), 
			item.getTributacao().getPercAcrescimoSimpNac(), item.getTributacao().isAplicaAcrespfjuridica(), 
			item.getProduto().isProdutoCestaBasica(), item.getTributacao().isAplicaacrespjisenta(), arredondaFormatPadrao);
	}
	
	/**
	 * Needs a client flagged for source ST and at least one usable source ICMS rate. That means
	 * either usaValorStFonte with both rates present, or either rate present and positive. A
	 * consumer who is an individual also needs the ST-for-individuals setting.
	 */
	public static boolean isFonteStAplicavel(Pedido pedido, PedidoItem item) {
		return pedido.getCliente().getParamTrib().isClienteFonteSt() &&
			(((item.getTributacao().isUsaValorStFonte() && item.getTributacao().getPercaliqicms1fonte() != null && 
				item.getTributacao().getPercaliqicms2fonte() != null) ||
				(item.getTributacao().getPercaliqicms1fonte() != null && item.getTributacao().getPercaliqicms1fonte() > 0) ||
				(item.getTributacao().getPercaliqicms2fonte() != null && item.getTributacao().getPercaliqicms2fonte() > 0))) && 
			(!ClienteBLL.isConsumidorPessoaFisica(pedido) || pedido.getConfiguracoes().IONV_PED_CALCULAR_ST_PESSOA_FISICA.getValue());
	}
	
	/**
	 * Needs the client's Suframa flag to be "C", a non-zero ICMS exemption discount on the item's
	 * tributação and a non-zero ICMS exemption percentage on the client.
	 */
	public static boolean isIsencaoSuframaIcms(Pedido pedido, PedidoItem item) {
		return !StringUtils.isEmpty(pedido.getCliente().getParamTrib().getIsentoSuframa()) &&
			pedido.getCliente().getParamTrib().getIsentoSuframa().equals("C") &&
			!NumberUtils2.isNullOrZero(item.getTributacao().getPercdescicminsencao()) &&
			!NumberUtils2.isNullOrZero(pedido.getCliente().getParamTrib().getPercdescisentoicms());
	}
	
	/**
	 * Needs the same "C" Suframa flag and non-zero PIS and COFINS discounts on the item's
	 * tributação; no client percentage is checked here.
	 */
	public static boolean isIsencaoSuframaPisCofins(Pedido pedido, PedidoItem item) {
		return !StringUtils.isEmpty(pedido.getCliente().getParamTrib().getIsentoSuframa()) &&
			pedido.getCliente().getParamTrib().getIsentoSuframa().equals("C") &&
			!NumberUtils2.isNullOrZero(item.getTributacao().getPercdescpis()) &&
			!NumberUtils2.isNullOrZero(item.getTributacao().getPercdesccofins());
	}
	
	/**
	 * The item's tributação setting overrides the order setting; only a null value there falls
	 * back to the configuration.
	 */
	public static boolean mostrarPrecoSemIpi(Pedido pedido, PedidoItem item) {
		return item.getTributacao().isMostrarpvendasemipi() == null ? 
				pedido.getConfiguracoes().IONV_PED_MOSTRAR_PRECO_SEM_IPI.getValue() : 
			item.getTributacao().isMostrarpvendasemipi();
	}
	
	/**
	 * && binds tighter than ||, so a display reason holds if any of three is true: the item
	 * setting, or the order setting when it is null; per-UF average pricing with PMC base ST or
	 * ST-at-source pricing on an ST_FONTE item; or the no-tax price setting. On top of that, an
	 * ST_FONTE item also needs that source ST is not summed or the client type is not "F", and
	 * that the branch does not use promotions.
	 */
	public static boolean mostrarPrecoSemSt(Pedido pedido, PedidoItem item, boolean naoPermitirTribSt) {
		return !naoPermitirTribSt && 
			(((item.getTributacao().isMostrapvendasemst() == null ? 
			pedido.getConfiguracoes().IONV_PED_MOSTRAR_PRECO_SEM_ST.getValue() : 
			item.getTributacao().isMostrapvendasemst()) ||
			pedido.getConfiguracoes().IONV_PED_UTILIZA_PRECO_MED_POR_UF.getValue() && 
			(item.getTributacao().isUsapmcbasest() || item.getTributacao().isPrecificacaoSTFonte()) &&
			(item.getTipoST() == TipoSubstituicao.ST_FONTE)||
			pedido.getConfiguracoes().IONV_MANIPULAR_PRECO_SEM_IMPOSTO.getValue()) &&
			(item.getTipoST() != TipoSubstituicao.ST_FONTE || 
			(item.getTipoST() == TipoSubstituicao.ST_FONTE &&
			(!pedido.getConfiguracoes().IONV_PED_SOMAR_ST_FONTE.getValue() || 
			!pedido.getCliente().getTipoFJ().equals("F")) && 
			!pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_PROMOCAO.getValue())));
	}
	
	/**
	 * Besides the task check, it needs no fixed-price policy, a product without a fixed price, and
	 * a separate no-tax tributação whose codtribut differs from the current one.
	 */
	public static boolean deveRecalcularTributacao(PedidoItem item) {
		// Somente nas telas da sessão identificadas pelos códigos abaixo
		return item.getPoliticaPrecoFixo() == null &&
		!item.getProduto().getParamTrib().isPrecoFixado() &&
		item.getTributacaoPvendaSemImposto() != null && 
		item.getTributacao().getCodtribut() != item.getTributacaoPvendaSemImposto().getCodtribut() &&
		(SessionServiceProvider.getInstance().getCurrentTaskId() == 1 || 
		SessionServiceProvider.getInstance().getCurrentTaskId() == 4 || 
		SessionServiceProvider.getInstance().getCurrentTaskId() == 1024 ||
		SessionServiceProvider.getInstance().getCurrentTaskId() == 16 ||
		SessionServiceProvider.getInstance().getCurrentTaskId() == 4194304);
	}
	
	/**
	 * Only for ST_FONTE items in a branch without promotions. Here && binds tighter than ||, so
	 * the formula flag alone suffices, or else the item needs a fixed-price policy that does not
	 * consider prices without taxes.
	 */
	public static boolean aplicaPrecoSemImpostoFonte(Pedido pedido, PedidoItem item, 
			TipoSubstituicao tipoSt, boolean formulaPrecoSemSt) {
		return tipoSt == TipoSubstituicao.ST_FONTE && (formulaPrecoSemSt || item.isPossuiPoliticaPrecoFixo() &&
			!item.getPoliticaPrecoFixo().isConsiderarprecosemimpostos()) && 
			!pedido.getFilial().getConfiguracoes().IONV_FIL_UTILIZA_PROMOCAO.getValue();
	}
	
	/**
	 * The task-id test comes first and uses ||, so the ST flag for origem is read only when the
	 * current task is one of those listed.
	 */
	public static boolean isCalculoStPendente(PedidoItem item, OrigemPreco origem) {
		// Somente nas telas da sessão identificadas pelos códigos abaixo
		return (SessionServiceProvider.getInstance().getCurrentTaskId() == 1 || 
			SessionServiceProvider.getInstance().getCurrentTaskId() == 4 || 
			SessionServiceProvider.getInstance().getCurrentTaskId() == 1024 ||
			SessionServiceProvider.getInstance().getCurrentTaskId() == 4194304 ||
			SessionServiceProvider.getInstance().getCurrentTaskId() == 16777216 ||
			SessionServiceProvider.getInstance().getCurrentTaskId() == 16 ||
			SessionServiceProvider.getInstance().getCurrentTaskId() == 16384 ||
			SessionServiceProvider.getInstance().getCurrentTaskId() == 32768 ||
			SessionServiceProvider.getInstance().getCurrentTaskId() == 262144 ||
			SessionServiceProvider.getInstance().getCurrentTaskId() == 134217728) 
			&&
			!item.getImpostos().isCalculadoST(origem);
	}
	
	/**
	 * Runs three separate tests rather than an else-if chain; the flag returned by
	 * isUsaIvaFonteDiferenciado must be non-null. "N", or a null or zero client IVA, takes the
	 * item's rate. "S" takes the client's rate, and "M" takes the larger of the two, both only
	 * with a non-zero client IVA. Any other flag with a non-zero client IVA returns the passed
	 * ivaFonte unchanged. Example: "M", client 0.4, item 0.3 gives 0.4.
	 */
	public static double calcularIvaFonte(Pedido pedido, PedidoItem item, double ivaFonte) {
		if(pedido.getCliente().getParamTrib().isUsaIvaFonteDiferenciado().equals("N") ||
				NumberUtils2.isNullOrZero(pedido.getCliente().getParamTrib().getIvaFonte())) {
			ivaFonte = item.getTributacao().getPercivafonte();
		}
		
		if(pedido.getCliente().getParamTrib().isUsaIvaFonteDiferenciado().equals("S") &&
				!NumberUtils2.isNullOrZero(pedido.getCliente().getParamTrib().getIvaFonte())) {
			ivaFonte = pedido.getCliente().getParamTrib().getIvaFonte();
		}
		
		if(pedido.getCliente().getParamTrib().isUsaIvaFonteDiferenciado().equals("M") &&
				!NumberUtils2.isNullOrZero(pedido.getCliente().getParamTrib().getIvaFonte())) {
			if(pedido.getCliente().getParamTrib().getIvaFonte() > item.getTributacao().getPercivafonte()) {
				ivaFonte = pedido.getCliente().getParamTrib().getIvaFonte();
			} else {
				ivaFonte = item.getTributacao().getPercivafonte();
			}
		}
		return ivaFonte;
	}

	/**
	 * @return o percentual de redução da base de cálculo, ou 1 quando não houver redução.
	 */
	public static double calcularBaseReducao(Pedido pedido, PedidoItem item) {
		// Each later rule overwrites the value, so the last one that matches wins; the
		// zero-forcing rules run after the consumer, company-type and transfer overrides.
		double percRedBase = item.getTributacao().getPercbasered();

		// The consumer rate needs a final consumer and a positive rate. An individual client also
		// needs the individual-base-reduction flag, and any other client needs nothing more.
		if(pedido.getCliente().isConsumidorFinal() &&
				item.getTributacao().getPercbaseredconsumidor() != null &&
				item.getTributacao().getPercbaseredconsumidor() > 0 &&
				(ClienteBLL.isPessoaFisicaEfetiva(pedido) &&
				item.getTributacao().isUtilizapercdescbaseredpf() ||
				!ClienteBLL.isPessoaFisicaEfetiva(pedido))) {
			percRedBase = item.getTributacao().getPercbaseredconsumidor();
		}

		// A null company type is treated as empty. Types other than "NRPA"
		// and "SN" keep the current value.
		switch(StringUtils.defaultString(pedido.getCliente().getParamTrib().getTipoEmpresa())) {
			case "NRPA":
				percRedBase = 0;
				break;
			case "SN":
				if(item.getTributacao().getPercredpvendasimplesnac() != null) {
					percRedBase = item.getTributacao().getPercredpvendasimplesnac();
				} else {
					percRedBase = 0;
				}
				break;
		}

		// The transfer rate replaces the value whenever the sale condition equals 10 and the
		// transfer-taxation setting is on, even if that rate is zero.
		if(pedido.getTipoVenda().getCondVenda() == 10 &&
				pedido.getConfiguracoes().IONV_PED_USA_TRIBUTACAO_TRANSFERENCIA_TV10.getValue()) {
			percRedBase = item.getTributacao().getPercBaseRedTranfSaid();
		}

		if(pedido.getCliente().getParamTrib().isIsentoIcms()) {
			percRedBase = 0;
		}

		if(pedido.getCliente().getParamTrib().isUtilizaIeSimplificada() &&
				ClienteBLL.isPessoaFisicaEfetiva(pedido)) {
			percRedBase = 0;
		}

		// This rule repeats the individual test from the consumer override, so an individual loses
		// the reduction whenever the item's individual flag is off.
		if(!item.getTributacao().isUtilizapercdescbaseredpf() &&
				ClienteBLL.isPessoaFisicaEfetiva(pedido)) {
			percRedBase = 0;
		}

		// Zero or negative means no reduction, and 1 is returned in that case. Example: an "NRPA"
		// client sets 0 above, so the method returns 1.
		if(percRedBase <= 0) {
			percRedBase = 1;
		}

		return percRedBase;
	}

	/**
	 * Changes trib in place. The imported-rate step runs first so that the IVA adjustment below
	 * uses the replaced second ICMS rate.
	 */
	public static void aplicarAliquotaImportado(PedidoItem item, Tributacao trib) {
		if(ObjectFallbacks.defaultIfNull(item.getProduto().getParamComl().getImportado(), "").equals("S") &&
				!NumberUtils2.isNullOrZero(trib.getPercaliqimportado())) {
			trib.setAliqIcms2Tab(trib.getPercaliqimportado());
			trib.setPercaliqicms2(trib.getPercaliqimportado());
		}

		// For tributação type "A" the IVA is rescaled by the ratio of the two ICMS margins.
		// Example: IVA 0.4, ICMS2 0.04, ICMS1 0.12 gives 1.4 * 0.96 / 0.88 - 1, about 0.527. Equal
		// rates leave the IVA unchanged.
		if(ObjectFallbacks.defaultIfNull(trib.getTipotributacao(), "").equals("A")) {
			trib.setPerciva((((trib.getPerciva()+1)*
					(1 - trib.getPercaliqicms2()))/(1-trib.getPercaliqicms1()))-1);
		}
		// Runs in every case, so ivaTab always matches the final perciva, adjusted or not.
		trib.setIvaTab(trib.getPerciva());
	}
	
	/**
	 * True only when the calculation-engine flag equals "S", with "N" passed as the fallback for
	 * an empty flag, and the sale formula is not empty.
	 */
	public static boolean isUsaMotorCalculo(Tributacao tributacao) {
		return ObjectFallbacks.defaultIfEmpty(tributacao.getUtilizaMotorCalculo(), "N").equals("S") &&
				!StringUtils.isEmpty(tributacao.getFormulaPvenda());
	}
}
