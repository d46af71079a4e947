/*
 * Bean extending EntityBase for one total per codFornecedor: consolidaInvestimento creates one per
 * code found, adds item amounts into valorInvestimento and fills fornecedor by lookup when it is
 * empty.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class PedidoGestaoInvestimentosConsolidacao extends EntityBase {

    private int codFornecedor;
    private String fornecedor;
    private int codTipoInvestimento;
    /**
     * Starts at 0.0, the base consolidaInvestimento adds each item's amount onto.
     */
    private double valorInvestimento;

    public int getCodFornecedor() {
        return codFornecedor;
    }

    public int getCodTipoInvestimento() {
        return codTipoInvestimento;
    }

    public String getFornecedor() {
        return fornecedor;
    }

    public double getValorInvestimento() {
        return valorInvestimento;
    }

    public void setCodFornecedor(int codFornecedor) {
        this.codFornecedor = codFornecedor;
    }

    public void setCodTipoInvestimento(int codTipoInvestimento) {
        this.codTipoInvestimento = codTipoInvestimento;
    }

    public void setFornecedor(String fornecedor) {
        this.fornecedor = fornecedor;
    }

    public void setValorInvestimento(double valorInvestimento) {
        this.valorInvestimento = valorInvestimento;
    }
}
