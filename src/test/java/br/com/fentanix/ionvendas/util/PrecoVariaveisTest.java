package br.com.fentanix.ionvendas.util;

import static org.junit.Assert.assertEquals;

import br.com.fentanix.ionvendas.util.PedidoPrecoUtils.PrecoVariaveis;

import org.junit.Test;

/**
 * The reverse ST step chain that PrecificacaoImpostos runs (calcularPrecoSemSt .. calcularPrecoComValorRetido)
 * must give back the tax-free price from which the price with IPI and ST was built. Slots are loaded as
 * PrecificacaoImpostos loads them: fatorPreco = ST rate (ICMS1), percIcms = own rate (ICMS2), percCofins = IPI %,
 * percIpi = IVA, fatorQuantidade = ST base reduction, percAcrescimo = PMC.
 */
public class PrecoVariaveisTest {

    private static PrecoVariaveis variaveis(double precoComImpostos) {
        PrecoVariaveis v = new PrecoVariaveis();
        v.percMva1 = 0.18;
        v.fatorPreco = 0.18;
        v.percMva2 = 0.12;
        v.percIcms = 0.12;
        v.precoBase = precoComImpostos;
        v.fatorQuantidade = 1;
        v.percDescFonte = 1;
        v.percStFonte = 1;
        v.descontoTotal = 1;
        v.tipoAlvo = "SP";
        v.tipoFormula = "SP";
        return v;
    }

    private static void cadeia(PrecoVariaveis v) {
        v.calcularPrecoSemSt();
        v.calcularPrecoComJuros();
        v.calcularPrecoComIpi();
        v.calcularPrecoComStFonte();
        v.calcularPrecoComDesconto();
        v.calcularPrecoComDescontoFonte();
        v.calcularPrecoComIva();
        v.calcularPrecoComRetencao();
        v.calcularPrecoComRetencaoFonte();
        v.calcularPrecoComPis();
        v.calcularPrecoComCofins();
        v.calcularPrecoComIcmsFonte();
        v.calcularPrecoComAcrescimo();
        v.calcularPrecoComBaseReducao();
        v.calcularPrecoComValorDesc();
        v.calcularPrecoComValorRetido();
    }

    @Test
    public void stComIvaEIpiVoltaAoPrecoSemImpostos() {
        // 100 + IPI 10 + ST (110 x 1.4 x 0.18 - 100 x 0.12 = 15.72) = 125.72
        PrecoVariaveis v = variaveis(125.72);
        v.percCofins = 0.1;
        v.percIpi = 0.4;
        cadeia(v);
        assertEquals(100.0, v.resultado, 1e-9);
    }

    @Test
    public void basePmcSubstituiABaseComIva() {
        // PMC 200: ST = 200 x 0.18 - 100 x 0.12 = 24, so 124 comes back to 100 whatever the IVA.
        PrecoVariaveis v = variaveis(124);
        v.percIpi = 0.4;
        v.usaEspecial = true;
        v.percAcrescimo = 200;
        cadeia(v);
        assertEquals(100.0, v.resultado, 1e-9);
    }
}
