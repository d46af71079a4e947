/*
 * Stores the computed taxes of one order item as plain fields, most kept in three copies, and
 * pairs each tax family with accessors keyed by PedidoPrecoUtils.OrigemPreco. A caller computing
 * for one origin reads with the getter that takes the origin and stores with the matching setter,
 * so the three copies never mix. The suffixed accessors reach one copy directly, and they are what
 * the JSON adapter calls. Several origin-keyed getters return a primitive double from a Double
 * field, so the chosen copy must be set first. A few values, such as valorICMS, IVA and
 * valorBaseICMS, exist once and ignore the origin.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;
import br.com.fentanix.ionvendas.util.PedidoPrecoUtils;

/**
 * Tax values for one order item. Most amounts are kept once per price origin (sale price, table
 * price and current-account base), and the switch methods below choose one of the three by
 * PedidoPrecoUtils.OrigemPreco. Fields typed Double may be null, meaning "not set". Fields typed
 * double and boolean start at 0.0 and false.
 */
public class PedidoItemImpostos extends EntityBase {
	/**
	 * This flag is independent of impostosCalculados. Nothing in this class sets one from the
	 * other; each is only stored and read.
	 */
	private boolean ICMSCalculado;
	/**
	 * A single value with no per-origin copies, reached only through getIVA and setIVA.
	 */
	private double IVA;
	/**
	 * FECP bases per origin. They stay null until set, and setBaseFECP(valor, origem) is the only
	 * origin-keyed path to them; no origin-keyed getter reads them.
	 */
	private Double baseFECP_PrecoBaseCC;
	private Double baseFECP_PrecoTabela;
	private Double baseFECP_PrecoVenda;
	private Double baseST_PrecoBaseCC;
	private Double baseST_PrecoTabela;
	private Double baseST_PrecoVenda;
	/**
	 * Per-origin flags that setCalculadoST can only turn on. Only the suffixed setters can set
	 * them back to false.
	 */
	private boolean calculadoST_PrecoBaseCC;
	private boolean calculadoST_PrecoTabela;
	private boolean calculadoST_PrecoVenda;
	private boolean calculadoTribPrecificada_PrecoBaseCC;
	private boolean calculadoTribPrecificada_PrecoTabela;
	private boolean calculadoTribPrecificada_PrecoVenda;
	private boolean impostosCalculados;
	private double percIPI_PrecoBaseCC;
	private double percIPI_PrecoTabela;
	private double percIPI_PrecoVenda;
	private double percReducaoBaseST;
	/**
	 * A single boxed value with no per-origin copies; null means not set.
	 */
	private Double percReducaoSimplesNacional;
	/**
	 * Only the sale-price copy exists, unlike percIPI, which has all three.
	 */
	private double percST_PrecoVenda;
	private boolean politicaAlterada;
	private boolean possuiICMSPartilha_PrecoBaseCC;
	private boolean possuiICMSPartilha_PrecoTabela;
	private boolean possuiICMSPartilha_PrecoVenda;
	private boolean possuiReducaoSNlCalculado_PrecoBaseCC;
	private boolean possuiReducaoSNlCalculado_PrecoTabela;
	private boolean possuiReducaoSNlCalculado_PrecoVenda;
	/**
	 * Tax-free prices per origin. getValorPrecoSemImpostos unboxes them, and
	 * getPercIPI_PrecoSemImpostos divides by the sale-price copy.
	 */
	private Double precoBaseCC_SemImpostos;
	private Double precoTabela_SemImpostos;
	private Double precoVenda_SemImpostos;
	private double valorBaseICMS;
	/**
	 * For CBS and IBS, the CONTA_CORRENTE copy carries the _PrecoContaCorrente suffix, whereas the
	 * other families use _PrecoBaseCC for the same origin.
	 */
	private Double valorCBS_PrecoContaCorrente;
	private Double valorCBS_PrecoTabela;
	private Double valorCBS_PrecoVenda;
	private double valorCOFINS_PrecoBaseCC;
	private double valorCOFINS_PrecoTabela;
	private double valorCOFINS_PrecoVenda;
	private Double valorFECP_PrecoBaseCC;
	private Double valorFECP_PrecoTabela;
	private Double valorFECP_PrecoVenda;
	private Double valorIBS_PrecoContaCorrente;
	private Double valorIBS_PrecoTabela;
	private Double valorIBS_PrecoVenda;
	/**
	 * The single ICMS value. It is separate from the three per-origin copies below, and
	 * setValorICMS(origem, valor) never writes it.
	 */
	private double valorICMS;
	private double valorICMSAntecipado;
	private double valorICMS_PrecoBaseCC;
	private double valorICMS_PrecoTabela;
	private double valorICMS_PrecoVenda;
	private Double valorIPI_PrecoBaseCC;
	private Double valorIPI_PrecoTabela;
	private Double valorIPI_PrecoVenda;
	private double valorPIS_PrecoBaseCC;
	private double valorPIS_PrecoTabela;
	private double valorPIS_PrecoVenda;
	/**
	 * A single boxed value beside the per-origin PIS amounts; it is not part of
	 * getValorSuframaPisCofins.
	 */
	private Double valorPIS_SUFRAMA;
	/**
	 * Only a table-price copy exists, and no origin-keyed accessor reaches it.
	 */
	private double valorRealST_PrecoTabela;
	private Double valorReducaoSimplesNacional;
	private Double valorRepasse;
	private Double valorST_GNRE_PrecoVenda;
	private Double valorST_PrecoBaseCC;
	private Double valorST_PrecoTabela;
	private Double valorST_PrecoVenda;
	/**
	 * The single SUFRAMA value. It is separate from the three per-origin copies that
	 * setValorSUFRAMA(origem, valor) writes.
	 */
	private double valorSUFRAMA;
	private double valorSUFRAMA_PrecoBaseCC;
	private double valorSUFRAMA_PrecoTabela;
	private double valorSUFRAMA_PrecoVenda;

	public Double getBaseFECP_PrecoBaseCC() {
		return baseFECP_PrecoBaseCC;
	}

	public Double getBaseFECP_PrecoTabela() {
		return baseFECP_PrecoTabela;
	}

	public Double getBaseFECP_PrecoVenda() {
		return baseFECP_PrecoVenda;
	}

	/**
	 * Unboxes the chosen Double, so the copy for the given origin must have been set, or a
	 * NullPointerException is thrown. A null origin also throws, from the enum switch. The default
	 * branch returns 0.0 for any constant outside these three.
	 */
	public double getBaseST(PedidoPrecoUtils.OrigemPreco origem) {
		switch (origem) {
		case VENDA:
			return getBaseST_PrecoVenda();
		case TABELA:
			return getBaseST_PrecoTabela();
		case CONTA_CORRENTE:
			return getBaseST_PrecoBaseCC();
		default:
			return 0.0;
		}
	}

	public Double getBaseST_PrecoBaseCC() {
		return baseST_PrecoBaseCC;
	}

	public Double getBaseST_PrecoTabela() {
		return baseST_PrecoTabela;
	}

	public Double getBaseST_PrecoVenda() {
		return baseST_PrecoVenda;
	}

	public double getIVA() {
		return IVA;
	}

	public double getPercIPI_PrecoBaseCC() {
		return percIPI_PrecoBaseCC;
	}

	/**
	 * Returns IPI divided by the tax-free price as a fraction, not a percentage: an IPI of 15.0 on
	 * a price of 100.0 gives 0.15. It always uses the sale-price copies, whatever origin is in
	 * use. If either value is null or the price is zero, it returns 0.0. The null checks come
	 * first, so the comparison never unboxes null.
	 */
	public double getPercIPI_PrecoSemImpostos() {
		if (precoVenda_SemImpostos != null && valorIPI_PrecoVenda != null
				&& precoVenda_SemImpostos != 0) {
			return valorIPI_PrecoVenda / precoVenda_SemImpostos;
		}
		return 0.0;
	}

	public double getPercIPI_PrecoTabela() {
		return percIPI_PrecoTabela;
	}

	public double getPercIPI_PrecoVenda() {
		return percIPI_PrecoVenda;
	}

	public double getPercReducaoBaseST() {
		return percReducaoBaseST;
	}

	public Double getPercReducaoSimplesNacional() {
		return percReducaoSimplesNacional;
	}

	public double getPercST_PrecoVenda() {
		return percST_PrecoVenda;
	}

	public Double getPrecoBaseCC_SemImpostos() {
		return precoBaseCC_SemImpostos;
	}

	public Double getPrecoTabela_SemImpostos() {
		return precoTabela_SemImpostos;
	}

	public Double getPrecoVenda_SemImpostos() {
		return precoVenda_SemImpostos;
	}

	public double getValorBaseICMS() {
		return valorBaseICMS;
	}

	/**
	 * Maps CONTA_CORRENTE to the _PrecoContaCorrente copy. The Double is unboxed, so the chosen
	 * copy must not be null.
	 */
	public double getValorCBS(PedidoPrecoUtils.OrigemPreco origem) {
		switch (origem) {
		case VENDA:
			return getValorCBS_PrecoVenda();
		case TABELA:
			return getValorCBS_PrecoTabela();
		case CONTA_CORRENTE:
			return getValorCBS_PrecoContaCorrente();
		default:
			return 0.0;
		}
	}

	public Double getValorCBS_PrecoContaCorrente() {
		return valorCBS_PrecoContaCorrente;
	}

	public Double getValorCBS_PrecoTabela() {
		return valorCBS_PrecoTabela;
	}

	public Double getValorCBS_PrecoVenda() {
		return valorCBS_PrecoVenda;
	}

	public double getValorCOFINS_PrecoBaseCC() {
		return valorCOFINS_PrecoBaseCC;
	}

	public double getValorCOFINS_PrecoTabela() {
		return valorCOFINS_PrecoTabela;
	}

	public double getValorCOFINS_PrecoVenda() {
		return valorCOFINS_PrecoVenda;
	}

	/**
	 * Unlike most origin-keyed getters, this returns the boxed value unchanged, so an unset copy
	 * comes back as null rather than throwing. The default branch autoboxes 0.0.
	 */
	public Double getValorFECP(PedidoPrecoUtils.OrigemPreco origem) {
		switch (origem) {
		case VENDA:
			return getValorFECP_PrecoVenda();
		case TABELA:
			return getValorFECP_PrecoTabela();
		case CONTA_CORRENTE:
			return getValorFECP_PrecoBaseCC();
		default:
			return 0.0;
		}
	}

	public Double getValorFECP_PrecoBaseCC() {
		return valorFECP_PrecoBaseCC;
	}

	public Double getValorFECP_PrecoTabela() {
		return valorFECP_PrecoTabela;
	}

	public Double getValorFECP_PrecoVenda() {
		return valorFECP_PrecoVenda;
	}

	/**
	 * Unboxes the chosen IBS copy, so it must be set for the requested origin, or a
	 * NullPointerException is thrown.
	 */
	public double getValorIBS(PedidoPrecoUtils.OrigemPreco origem) {
		switch (origem) {
		case VENDA:
			return getValorIBS_PrecoVenda();
		case TABELA:
			return getValorIBS_PrecoTabela();
		case CONTA_CORRENTE:
			return getValorIBS_PrecoContaCorrente();
		default:
			return 0.0;
		}
	}

	public Double getValorIBS_PrecoContaCorrente() {
		return valorIBS_PrecoContaCorrente;
	}

	public Double getValorIBS_PrecoTabela() {
		return valorIBS_PrecoTabela;
	}

	public Double getValorIBS_PrecoVenda() {
		return valorIBS_PrecoVenda;
	}

	/**
	 * Boxes a primitive copy, so the result is never null for the three known origins.
	 * getValorICMS() with no argument reads the separate single field instead.
	 */
	public Double getValorICMS(PedidoPrecoUtils.OrigemPreco origem) {
		switch (origem) {
		case VENDA:
			return getValorICMS_PrecoVenda();
		case TABELA:
			return getValorICMS_PrecoTabela();
		case CONTA_CORRENTE:
			return getValorICMS_PrecoBaseCC();
		default:
			return 0.0;
		}
	}

	public double getValorICMSAntecipado() {
		return valorICMSAntecipado;
	}

	public double getValorICMS_PrecoBaseCC() {
		return valorICMS_PrecoBaseCC;
	}

	public double getValorICMS_PrecoTabela() {
		return valorICMS_PrecoTabela;
	}

	public double getValorICMS_PrecoVenda() {
		return valorICMS_PrecoVenda;
	}

	/**
	 * Unboxes the chosen IPI copy. setValorIPI(valor, origem) always stores a non-null value, but
	 * the suffixed setters and the JSON reader can leave a copy null.
	 */
	public double getValorIPI(PedidoPrecoUtils.OrigemPreco origem) {
		switch (origem) {
		case VENDA:
			return getValorIPI_PrecoVenda();
		case TABELA:
			return getValorIPI_PrecoTabela();
		case CONTA_CORRENTE:
			return getValorIPI_PrecoBaseCC();
		default:
			return 0.0;
		}
	}

	public Double getValorIPI_PrecoBaseCC() {
		return valorIPI_PrecoBaseCC;
	}

	public Double getValorIPI_PrecoTabela() {
		return valorIPI_PrecoTabela;
	}

	public Double getValorIPI_PrecoVenda() {
		return valorIPI_PrecoVenda;
	}

	public double getValorPIS_PrecoBaseCC() {
		return valorPIS_PrecoBaseCC;
	}

	public double getValorPIS_PrecoTabela() {
		return valorPIS_PrecoTabela;
	}

	public double getValorPIS_PrecoVenda() {
		return valorPIS_PrecoVenda;
	}

	public Double getValorPIS_SUFRAMA() {
		return valorPIS_SUFRAMA;
	}

	/**
	 * Unboxes the chosen tax-free price, which must have been set for that origin.
	 */
	public double getValorPrecoSemImpostos(PedidoPrecoUtils.OrigemPreco origem) {
		switch (origem) {
		case VENDA:
			return getPrecoVenda_SemImpostos();
		case TABELA:
			return getPrecoTabela_SemImpostos();
		case CONTA_CORRENTE:
			return getPrecoBaseCC_SemImpostos();
		default:
			return 0.0;
		}
	}

	public double getValorRealST_PrecoTabela() {
		return valorRealST_PrecoTabela;
	}

	public Double getValorReducaoSimplesNacional() {
		return valorReducaoSimplesNacional;
	}

	public Double getValorRepasse() {
		return valorRepasse;
	}

	/**
	 * Returns the boxed ST value without unboxing, so callers must handle null for an origin that
	 * has not been computed.
	 */
	public Double getValorST(PedidoPrecoUtils.OrigemPreco origem) {
		switch (origem) {
		case VENDA:
			return getValorST_PrecoVenda();
		case TABELA:
			return getValorST_PrecoTabela();
		case CONTA_CORRENTE:
			return getValorST_PrecoBaseCC();
		default:
			return 0.0;
		}
	}

	public Double getValorST_GNRE_PrecoVenda() {
		return valorST_GNRE_PrecoVenda;
	}

	public Double getValorST_PrecoBaseCC() {
		return valorST_PrecoBaseCC;
	}

	public Double getValorST_PrecoTabela() {
		return valorST_PrecoTabela;
	}

	public Double getValorST_PrecoVenda() {
		return valorST_PrecoVenda;
	}

	public double getValorSUFRAMA() {
		return valorSUFRAMA;
	}

	public double getValorSUFRAMA_PrecoBaseCC() {
		return valorSUFRAMA_PrecoBaseCC;
	}

	public double getValorSUFRAMA_PrecoTabela() {
		return valorSUFRAMA_PrecoTabela;
	}

	public double getValorSUFRAMA_PrecoVenda() {
		return valorSUFRAMA_PrecoVenda;
	}

	/**
	 * Adds the three primitive amounts of one origin, each 0.0 when never set. For example,
	 * SUFRAMA 1.0, COFINS 3.0 and PIS 0.65 on the sale price give 4.65.
	 */
	public double getValorSuframaPisCofins(PedidoPrecoUtils.OrigemPreco origem) {
		switch (origem) {
		case VENDA:
			return (valorSUFRAMA_PrecoVenda + valorCOFINS_PrecoVenda) + valorPIS_PrecoVenda;
		case TABELA:
			return (valorSUFRAMA_PrecoTabela + valorCOFINS_PrecoTabela) + valorPIS_PrecoTabela;
		case CONTA_CORRENTE:
			return (valorSUFRAMA_PrecoBaseCC + valorCOFINS_PrecoBaseCC) + valorPIS_PrecoBaseCC;
		default:
			return 0.0;
		}
	}
	
	/**
	 * The default branch returns false, as do the other origin-keyed flag getters below.
	 */
	public boolean isCalculadoST(PedidoPrecoUtils.OrigemPreco origem) {
		switch (origem) {
		case VENDA:
			return isCalculadoST_PrecoVenda();
		case TABELA:
			return isCalculadoST_PrecoTabela();
		case CONTA_CORRENTE:
			return isCalculadoST_PrecoBaseCC();
		default:
			return false;
		}
	}

	public boolean isCalculadoST_PrecoBaseCC() {
		return calculadoST_PrecoBaseCC;
	}

	public boolean isCalculadoST_PrecoTabela() {
		return calculadoST_PrecoTabela;
	}

	public boolean isCalculadoST_PrecoVenda() {
		return calculadoST_PrecoVenda;
	}

	/**
	 * Reads the same per-origin fields that setCalculadoTribPrecificada turns on.
	 */
	public boolean isCalculadoTribPrecificada(PedidoPrecoUtils.OrigemPreco origem) {
		switch (origem) {
		case VENDA:
			return isCalculadoTribPrecificada_PrecoVenda();
		case TABELA:
			return isCalculadoTribPrecificada_PrecoTabela();
		case CONTA_CORRENTE:
			return isCalculadoTribPrecificada_PrecoBaseCC();
		default:
			return false;
		}
	}

	public boolean isCalculadoTribPrecificada_PrecoBaseCC() {
		return calculadoTribPrecificada_PrecoBaseCC;
	}

	public boolean isCalculadoTribPrecificada_PrecoTabela() {
		return calculadoTribPrecificada_PrecoTabela;
	}

	public boolean isCalculadoTribPrecificada_PrecoVenda() {
		return calculadoTribPrecificada_PrecoVenda;
	}

	public boolean isICMSCalculado() {
		return ICMSCalculado;
	}

	public boolean isImpostosCalculados() {
		return impostosCalculados;
	}


	public boolean isPoliticaAlterada() {
		return politicaAlterada;
	}

	/**
	 * Returns the stored per-origin partilha flag; false until setPossuiICMSPartilha or a suffixed
	 * setter changes it.
	 */
	public boolean isPossuiICMSPartilha(PedidoPrecoUtils.OrigemPreco origem) {
		switch (origem) {
		case VENDA:
			return isPossuiICMSPartilha_PrecoVenda();
		case TABELA:
			return isPossuiICMSPartilha_PrecoTabela();
		case CONTA_CORRENTE:
			return isPossuiICMSPartilha_PrecoBaseCC();
		default:
			return false;
		}
	}

	public boolean isPossuiICMSPartilha_PrecoBaseCC() {
		return possuiICMSPartilha_PrecoBaseCC;
	}

	public boolean isPossuiICMSPartilha_PrecoTabela() {
		return possuiICMSPartilha_PrecoTabela;
	}

	public boolean isPossuiICMSPartilha_PrecoVenda() {
		return possuiICMSPartilha_PrecoVenda;
	}

	/**
	 * Reads the fields directly rather than through the suffixed getters; the result is the same.
	 */
	public boolean isPossuiReducaoSNlCalculado(PedidoPrecoUtils.OrigemPreco origem) {
		switch (origem) {
		case VENDA:
			return possuiReducaoSNlCalculado_PrecoVenda;
		case TABELA:
			return possuiReducaoSNlCalculado_PrecoTabela;
		case CONTA_CORRENTE:
			return possuiReducaoSNlCalculado_PrecoBaseCC;
		default:
			return false;
		}
	}

	public boolean isPossuiReducaoSNlCalculado_PrecoBaseCC() {
		return possuiReducaoSNlCalculado_PrecoBaseCC;
	}

	public boolean isPossuiReducaoSNlCalculado_PrecoTabela() {
		return possuiReducaoSNlCalculado_PrecoTabela;
	}

	public boolean isPossuiReducaoSNlCalculado_PrecoVenda() {
		return possuiReducaoSNlCalculado_PrecoVenda;
	}

	/**
	 * The primitive argument is boxed, so this path can never store null. To clear a copy back to
	 * null, use the suffixed setter. A constant outside the three origins is ignored without
	 * error.
	 */
	public void setBaseFECP(double valor, PedidoPrecoUtils.OrigemPreco origem) {
		switch (origem) {
		case VENDA:
			setBaseFECP_PrecoVenda(valor);
			break;
		case TABELA:
			setBaseFECP_PrecoTabela(valor);
			break;
		case CONTA_CORRENTE:
			setBaseFECP_PrecoBaseCC(valor);
			break;
		default:
			break;
		}
	}

	public void setBaseFECP_PrecoBaseCC(Double baseFECP_PrecoBaseCC) {
		this.baseFECP_PrecoBaseCC = baseFECP_PrecoBaseCC;
	}

	public void setBaseFECP_PrecoTabela(Double baseFECP_PrecoTabela) {
		this.baseFECP_PrecoTabela = baseFECP_PrecoTabela;
	}

	public void setBaseFECP_PrecoVenda(Double baseFECP_PrecoVenda) {
		this.baseFECP_PrecoVenda = baseFECP_PrecoVenda;
	}

	/**
	 * The primitive argument is boxed, so this path always leaves the chosen copy non-null, which
	 * getBaseST needs in order to unbox it.
	 */
	public void setBaseST(double valor, PedidoPrecoUtils.OrigemPreco origem) {
		switch (origem) {
		case VENDA:
			setBaseST_PrecoVenda(valor);
			break;
		case TABELA:
			setBaseST_PrecoTabela(valor);
			break;
		case CONTA_CORRENTE:
			setBaseST_PrecoBaseCC(valor);
			break;
		default:
			break;
		}
	}

	public void setBaseST_PrecoBaseCC(Double baseST_PrecoBaseCC) {
		this.baseST_PrecoBaseCC = baseST_PrecoBaseCC;
	}

	public void setBaseST_PrecoTabela(Double baseST_PrecoTabela) {
		this.baseST_PrecoTabela = baseST_PrecoTabela;
	}

	public void setBaseST_PrecoVenda(Double baseST_PrecoVenda) {
		this.baseST_PrecoVenda = baseST_PrecoVenda;
	}

	/**
	 * Only ever sets the chosen flag to true, so calling it twice has the same effect as calling
	 * it once. Resetting requires the suffixed setter.
	 */
	public void setCalculadoST(PedidoPrecoUtils.OrigemPreco origem) {
		switch (origem) {
		case VENDA:
			setCalculadoST_PrecoVenda(true);
			break;
		case TABELA:
			setCalculadoST_PrecoTabela(true);
			break;
		case CONTA_CORRENTE:
			setCalculadoST_PrecoBaseCC(true);
			break;
		default:
			break;
		}
	}

	public void setCalculadoST_PrecoBaseCC(boolean calculadoST_PrecoBaseCC) {
		this.calculadoST_PrecoBaseCC = calculadoST_PrecoBaseCC;
	}

	public void setCalculadoST_PrecoTabela(boolean calculadoST_PrecoTabela) {
		this.calculadoST_PrecoTabela = calculadoST_PrecoTabela;
	}

	public void setCalculadoST_PrecoVenda(boolean calculadoST_PrecoVenda) {
		this.calculadoST_PrecoVenda = calculadoST_PrecoVenda;
	}

	/**
	 * Only ever sets the chosen flag to true; the suffixed setters are the only way to clear it.
	 */
	public void setCalculadoTribPrecificada(PedidoPrecoUtils.OrigemPreco origem) {
		switch (origem) {
		case VENDA:
			setCalculadoTribPrecificada_PrecoVenda(true);
			break;
		case TABELA:
			setCalculadoTribPrecificada_PrecoTabela(true);
			break;
		case CONTA_CORRENTE:
			setCalculadoTribPrecificada_PrecoBaseCC(true);
			break;
		default:
			break;
		}
	}

	public void setCalculadoTribPrecificada_PrecoBaseCC(boolean calculadoTribPrecificada_PrecoBaseCC) {
		this.calculadoTribPrecificada_PrecoBaseCC = calculadoTribPrecificada_PrecoBaseCC;
	}

	public void setCalculadoTribPrecificada_PrecoTabela(boolean calculadoTribPrecificada_PrecoTabela) {
		this.calculadoTribPrecificada_PrecoTabela = calculadoTribPrecificada_PrecoTabela;
	}

	public void setCalculadoTribPrecificada_PrecoVenda(boolean calculadoTribPrecificada_PrecoVenda) {
		this.calculadoTribPrecificada_PrecoVenda = calculadoTribPrecificada_PrecoVenda;
	}

	/**
	 * Takes a lower-case parameter name and assigns it to the upper-case field ICMSCalculado.
	 */
	public void setICMSCalculado(boolean icmsCalculado) {
		ICMSCalculado = icmsCalculado;
	}

	public void setIVA(double IVA) {
		this.IVA = IVA;
	}

	public void setImpostosCalculados(boolean impostosCalculados) {
		this.impostosCalculados = impostosCalculados;
	}

	public void setPercIPI_PrecoBaseCC(double percIPI_PrecoBaseCC) {
		this.percIPI_PrecoBaseCC = percIPI_PrecoBaseCC;
	}

	public void setPercIPI_PrecoTabela(double percIPI_PrecoTabela) {
		this.percIPI_PrecoTabela = percIPI_PrecoTabela;
	}

	public void setPercIPI_PrecoVenda(double percIPI_PrecoVenda) {
		this.percIPI_PrecoVenda = percIPI_PrecoVenda;
	}

	public void setPercReducaoBaseST(double percReducaoBaseST) {
		this.percReducaoBaseST = percReducaoBaseST;
	}

	public void setPercReducaoSimplesNacional(Double percReducaoSimplesNacional) {
		this.percReducaoSimplesNacional = percReducaoSimplesNacional;
	}

	public void setPercST_PrecoVenda(double percST_PrecoVenda) {
		this.percST_PrecoVenda = percST_PrecoVenda;
	}

	/**
	 * Writes the percIPI copy for the given origin.
	 */
	public void setPercentualPI(double valor, PedidoPrecoUtils.OrigemPreco origem) {
		switch (origem) {
		case VENDA:
			setPercIPI_PrecoVenda(valor);
			break;
		case TABELA:
			setPercIPI_PrecoTabela(valor);
			break;
		case CONTA_CORRENTE:
			setPercIPI_PrecoBaseCC(valor);
			break;
		default:
			break;
		}
	}

	public void setPoliticaAlterada(boolean politicaAlterada) {
		this.politicaAlterada = politicaAlterada;
	}

	/**
	 * The origin comes first here, whereas setBaseFECP, setBaseST and setValorIPI take the value
	 * first. The parameter order differs from setter to setter.
	 */
	public void setPossuiICMSPartilha(PedidoPrecoUtils.OrigemPreco origem, boolean possuiICMSPartilha) {
		switch (origem) {
		case VENDA:
			setPossuiICMSPartilha_PrecoVenda(possuiICMSPartilha);
			break;
		case TABELA:
			setPossuiICMSPartilha_PrecoTabela(possuiICMSPartilha);
			break;
		case CONTA_CORRENTE:
			setPossuiICMSPartilha_PrecoBaseCC(possuiICMSPartilha);
			break;
		default:
			break;
		}
	}

	public void setPossuiICMSPartilha_PrecoBaseCC(boolean possuiICMSPartilha_PrecoBaseCC) {
		this.possuiICMSPartilha_PrecoBaseCC = possuiICMSPartilha_PrecoBaseCC;
	}

	public void setPossuiICMSPartilha_PrecoTabela(boolean possuiICMSPartilha_PrecoTabela) {
		this.possuiICMSPartilha_PrecoTabela = possuiICMSPartilha_PrecoTabela;
	}

	public void setPossuiICMSPartilha_PrecoVenda(boolean possuiICMSPartilha_PrecoVenda) {
		this.possuiICMSPartilha_PrecoVenda = possuiICMSPartilha_PrecoVenda;
	}

	/**
	 * The parameter is named after the sale-price copy, but it is written to whichever copy the
	 * origin selects. For example, TABELA with true sets possuiReducaoSNlCalculado_PrecoTabela.
	 */
	public void setPossuiReducaoSNlCalculado(PedidoPrecoUtils.OrigemPreco origem, boolean possuiReducaoSNlCalculado_PrecoVenda) {
		switch (origem) {
		case VENDA:
			this.possuiReducaoSNlCalculado_PrecoVenda = possuiReducaoSNlCalculado_PrecoVenda;
			break;
		case TABELA:
			this.possuiReducaoSNlCalculado_PrecoTabela = possuiReducaoSNlCalculado_PrecoVenda;
			break;
		case CONTA_CORRENTE:
			this.possuiReducaoSNlCalculado_PrecoBaseCC = possuiReducaoSNlCalculado_PrecoVenda;
			break;
		default:
			break;
		}
	}

	public void setPossuiReducaoSNlCalculado_PrecoBaseCC(boolean possuiReducaoSNlCalculado_PrecoBaseCC) {
		this.possuiReducaoSNlCalculado_PrecoBaseCC = possuiReducaoSNlCalculado_PrecoBaseCC;
	}

	public void setPossuiReducaoSNlCalculado_PrecoTabela(boolean possuiReducaoSNlCalculado_PrecoTabela) {
		this.possuiReducaoSNlCalculado_PrecoTabela = possuiReducaoSNlCalculado_PrecoTabela;
	}

	public void setPossuiReducaoSNlCalculado_PrecoVenda(boolean possuiReducaoSNlCalculado_PrecoVenda) {
		this.possuiReducaoSNlCalculado_PrecoVenda = possuiReducaoSNlCalculado_PrecoVenda;
	}

	public void setPrecoBaseCC_SemImpostos(Double precoBaseCC_SemImpostos) {
		this.precoBaseCC_SemImpostos = precoBaseCC_SemImpostos;
	}

	public void setPrecoTabela_SemImpostos(Double precoTabela_SemImpostos) {
		this.precoTabela_SemImpostos = precoTabela_SemImpostos;
	}

	public void setPrecoVenda_SemImpostos(Double precoVenda_SemImpostos) {
		this.precoVenda_SemImpostos = precoVenda_SemImpostos;
	}

	public void setValorBaseICMS(double valorBaseICMS) {
		this.valorBaseICMS = valorBaseICMS;
	}

	/**
	 * Takes a boxed value, so passing null clears the chosen copy; getValorCBS would then throw on
	 * that origin.
	 */
	public void setValorCBS(Double valor, PedidoPrecoUtils.OrigemPreco origem) {
		switch (origem) {
		case VENDA:
			setValorCBS_PrecoVenda(valor);
			break;
		case TABELA:
			setValorCBS_PrecoTabela(valor);
			break;
		case CONTA_CORRENTE:
			setValorCBS_PrecoContaCorrente(valor);
			break;
		default:
			break;
		}
	}

	public void setValorCBS_PrecoContaCorrente(Double valorCBS_PrecoContaCorrente) {
		this.valorCBS_PrecoContaCorrente = valorCBS_PrecoContaCorrente;
	}

	public void setValorCBS_PrecoTabela(Double valorCBS_PrecoTabela) {
		this.valorCBS_PrecoTabela = valorCBS_PrecoTabela;
	}

	public void setValorCBS_PrecoVenda(Double valorCBS_PrecoVenda) {
		this.valorCBS_PrecoVenda = valorCBS_PrecoVenda;
	}

	/**
	 * Takes the origin first and writes only the per-origin COFINS copy.
	 */
	public void setValorCOFINS(PedidoPrecoUtils.OrigemPreco origem, double valor) {
		switch (origem) {
		case VENDA:
			setValorCOFINS_PrecoVenda(valor);
			break;
		case TABELA:
			setValorCOFINS_PrecoTabela(valor);
			break;
		case CONTA_CORRENTE:
			setValorCOFINS_PrecoBaseCC(valor);
			break;
		default:
			break;
		}
	}

	public void setValorCOFINS_PrecoBaseCC(double valorCOFINS_PrecoBaseCC) {
		this.valorCOFINS_PrecoBaseCC = valorCOFINS_PrecoBaseCC;
	}

	public void setValorCOFINS_PrecoTabela(double valorCOFINS_PrecoTabela) {
		this.valorCOFINS_PrecoTabela = valorCOFINS_PrecoTabela;
	}

	public void setValorCOFINS_PrecoVenda(double valorCOFINS_PrecoVenda) {
		this.valorCOFINS_PrecoVenda = valorCOFINS_PrecoVenda;
	}

	/**
	 * Boxes the primitive value before storing it, so the chosen FECP copy is never left null by
	 * this method.
	 */
	public void setValorFECP(double valor, PedidoPrecoUtils.OrigemPreco origem) {
		switch (origem) {
		case VENDA:
			setValorFECP_PrecoVenda(valor);
			break;
		case TABELA:
			setValorFECP_PrecoTabela(valor);
			break;
		case CONTA_CORRENTE:
			setValorFECP_PrecoBaseCC(valor);
			break;
		default:
			break;
		}
	}

	public void setValorFECP_PrecoBaseCC(Double valorFECP_PrecoBaseCC) {
		this.valorFECP_PrecoBaseCC = valorFECP_PrecoBaseCC;
	}

	public void setValorFECP_PrecoTabela(Double valorFECP_PrecoTabela) {
		this.valorFECP_PrecoTabela = valorFECP_PrecoTabela;
	}

	public void setValorFECP_PrecoVenda(Double valorFECP_PrecoVenda) {
		this.valorFECP_PrecoVenda = valorFECP_PrecoVenda;
	}

	/**
	 * Takes a boxed value, so passing null clears the chosen IBS copy. The CONTA_CORRENTE origin
	 * maps to the _PrecoContaCorrente field.
	 */
	public void setValorIBS(Double valor, PedidoPrecoUtils.OrigemPreco origem) {
		switch (origem) {
		case VENDA:
			setValorIBS_PrecoVenda(valor);
			break;
		case TABELA:
			setValorIBS_PrecoTabela(valor);
			break;
		case CONTA_CORRENTE:
			setValorIBS_PrecoContaCorrente(valor);
			break;
		default:
			break;
		}
	}

	public void setValorIBS_PrecoContaCorrente(Double valorIBS_PrecoContaCorrente) {
		this.valorIBS_PrecoContaCorrente = valorIBS_PrecoContaCorrente;
	}

	public void setValorIBS_PrecoTabela(Double valorIBS_PrecoTabela) {
		this.valorIBS_PrecoTabela = valorIBS_PrecoTabela;
	}

	public void setValorIBS_PrecoVenda(Double valorIBS_PrecoVenda) {
		this.valorIBS_PrecoVenda = valorIBS_PrecoVenda;
	}

	/**
	 * Writes only the per-origin copy. The single valorICMS field is set separately, through
	 * setValorICMS(double).
	 */
	public void setValorICMS(PedidoPrecoUtils.OrigemPreco origem, double valor) {
		switch (origem) {
		case VENDA:
			setValorICMS_PrecoVenda(valor);
			break;
		case TABELA:
			setValorICMS_PrecoTabela(valor);
			break;
		case CONTA_CORRENTE:
			setValorICMS_PrecoBaseCC(valor);
			break;
		default:
			break;
		}
	}

	public void setValorICMSAntecipado(double valorICMSAntecipado) {
		this.valorICMSAntecipado = valorICMSAntecipado;
	}

	public void setValorICMS_PrecoBaseCC(double valorICMS_PrecoBaseCC) {
		this.valorICMS_PrecoBaseCC = valorICMS_PrecoBaseCC;
	}

	public void setValorICMS_PrecoTabela(double valorICMS_PrecoTabela) {
		this.valorICMS_PrecoTabela = valorICMS_PrecoTabela;
	}

	public void setValorICMS_PrecoVenda(double valorICMS_PrecoVenda) {
		this.valorICMS_PrecoVenda = valorICMS_PrecoVenda;
	}

	/**
	 * Boxes the primitive value, so the copy read later by getValorIPI is non-null when it was set
	 * through this method.
	 */
	public void setValorIPI(double valor, PedidoPrecoUtils.OrigemPreco origem) {
		switch (origem) {
		case VENDA:
			setValorIPI_PrecoVenda(valor);
			break;
		case TABELA:
			setValorIPI_PrecoTabela(valor);
			break;
		case CONTA_CORRENTE:
			setValorIPI_PrecoBaseCC(valor);
			break;
		default:
			break;
		}
	}

	public void setValorIPI_PrecoBaseCC(Double valorIPI_PrecoBaseCC) {
		this.valorIPI_PrecoBaseCC = valorIPI_PrecoBaseCC;
	}

	public void setValorIPI_PrecoTabela(Double valorIPI_PrecoTabela) {
		this.valorIPI_PrecoTabela = valorIPI_PrecoTabela;
	}

	public void setValorIPI_PrecoVenda(Double valorIPI_PrecoVenda) {
		this.valorIPI_PrecoVenda = valorIPI_PrecoVenda;
	}

	/**
	 * Takes the origin first. Its result feeds getValorSuframaPisCofins for the same origin.
	 */
	public void setValorPIS(PedidoPrecoUtils.OrigemPreco origem, double valor) {
		switch (origem) {
		case VENDA:
			setValorPIS_PrecoVenda(valor);
			break;
		case TABELA:
			setValorPIS_PrecoTabela(valor);
			break;
		case CONTA_CORRENTE:
			setValorPIS_PrecoBaseCC(valor);
			break;
		default:
			break;
		}
	}

	public void setValorPIS_PrecoBaseCC(double valorPIS_PrecoBaseCC) {
		this.valorPIS_PrecoBaseCC = valorPIS_PrecoBaseCC;
	}

	public void setValorPIS_PrecoTabela(double valorPIS_PrecoTabela) {
		this.valorPIS_PrecoTabela = valorPIS_PrecoTabela;
	}

	public void setValorPIS_PrecoVenda(double valorPIS_PrecoVenda) {
		this.valorPIS_PrecoVenda = valorPIS_PrecoVenda;
	}

	public void setValorPIS_SUFRAMA(Double valorPIS_SUFRAMA) {
		this.valorPIS_SUFRAMA = valorPIS_SUFRAMA;
	}

	/**
	 * Takes the origin first and a boxed value. Passing null clears the chosen copy, after which
	 * getValorPrecoSemImpostos throws for that origin.
	 */
	public void setValorPrecoSemImpostos(PedidoPrecoUtils.OrigemPreco origem, Double valor) {
		switch (origem) {
		case VENDA:
			setPrecoVenda_SemImpostos(valor);
			break;
		case TABELA:
			setPrecoTabela_SemImpostos(valor);
			break;
		case CONTA_CORRENTE:
			setPrecoBaseCC_SemImpostos(valor);
			break;
		default:
			break;
		}
	}

	public void setValorRealST_PrecoTabela(double valorRealST_PrecoTabela) {
		this.valorRealST_PrecoTabela = valorRealST_PrecoTabela;
	}

	public void setValorReducaoSimplesNacional(Double valorReducaoSimplesNacional) {
		this.valorReducaoSimplesNacional = valorReducaoSimplesNacional;
	}

	public void setValorRepasse(Double valorRepasse) {
		this.valorRepasse = valorRepasse;
	}

	/**
	 * Boxes the primitive value before storing it, so the chosen ST copy becomes non-null through
	 * this path.
	 */
	public void setValorST(double valor, PedidoPrecoUtils.OrigemPreco origem) {
		switch (origem) {
		case VENDA:
			setValorST_PrecoVenda(valor);
			break;
		case TABELA:
			setValorST_PrecoTabela(valor);
			break;
		case CONTA_CORRENTE:
			setValorST_PrecoBaseCC(valor);
			break;
		default:
			break;
		}
	}

	public void setValorST_GNRE_PrecoVenda(Double valorST_GNRE_PrecoVenda) {
		this.valorST_GNRE_PrecoVenda = valorST_GNRE_PrecoVenda;
	}

	public void setValorST_PrecoBaseCC(Double valorST_PrecoBaseCC) {
		this.valorST_PrecoBaseCC = valorST_PrecoBaseCC;
	}

	public void setValorST_PrecoTabela(Double valorST_PrecoTabela) {
		this.valorST_PrecoTabela = valorST_PrecoTabela;
	}

	public void setValorST_PrecoVenda(Double valorST_PrecoVenda) {
		this.valorST_PrecoVenda = valorST_PrecoVenda;
	}

	/**
	 * This overload writes the single valorSUFRAMA field, not any per-origin copy.
	 */
	public void setValorSUFRAMA(double valorSUFRAMA) {
		this.valorSUFRAMA = valorSUFRAMA;
	}

	public void setValorSUFRAMA_PrecoBaseCC(double valorSUFRAMA_PrecoBaseCC) {
		this.valorSUFRAMA_PrecoBaseCC = valorSUFRAMA_PrecoBaseCC;
	}

	public void setValorSUFRAMA_PrecoTabela(double valorSUFRAMA_PrecoTabela) {
		this.valorSUFRAMA_PrecoTabela = valorSUFRAMA_PrecoTabela;
	}

	public void setValorSUFRAMA_PrecoVenda(double valorSUFRAMA_PrecoVenda) {
		this.valorSUFRAMA_PrecoVenda = valorSUFRAMA_PrecoVenda;
	}

	/**
	 * This overload writes only the per-origin copy and leaves the single valorSUFRAMA field
	 * unchanged.
	 */
	public void setValorSUFRAMA(PedidoPrecoUtils.OrigemPreco origem, double valor) {
		switch (origem) {
		case VENDA:
			setValorSUFRAMA_PrecoVenda(valor);
			break;
		case TABELA:
			setValorSUFRAMA_PrecoTabela(valor);
			break;
		case CONTA_CORRENTE:
			setValorSUFRAMA_PrecoBaseCC(valor);
			break;
		default:
			break;
		}
	}

	/**
	 * Writes the single ICMS field, which the origin-keyed setValorICMS and getValorICMS never
	 * touch.
	 */
	public void setValorICMS(double valorICMS) {
		this.valorICMS = valorICMS;
	}

	/**
	 * Reads the single ICMS field, as a primitive that starts at 0.0. It is distinct from the
	 * per-origin values returned by getValorICMS(origem).
	 */
	public double getValorICMS() {
		return valorICMS;
	}

}
