/*
 * One amount held by PedidoGestaoInvestimentos for a codProd and sequencia pair, tagged with
 * codFornecedor. equals, hashCode and the map key rest only on codProd and sequencia, so items
 * that differ only in codFornecedor or valorInvestimento count as equal.
 */
package br.com.fentanix.ionvendas.entity;

import com.google.common.base.Objects;

public class PedidoGestaoInvestimentosItem {

    private int codProd;
    private int sequencia;
    private int codFornecedor;
    private double valorInvestimento;

    /**
     * Leaves every field at zero for code that fills the object through setters afterwards.
     */
    public PedidoGestaoInvestimentosItem() {

    }

    PedidoGestaoInvestimentosItem(int codProd, int sequencia, int codFornecedor) {
        this.codProd = codProd;
        this.sequencia = sequencia;
        this.codFornecedor = codFornecedor;
    }

    PedidoGestaoInvestimentosItem(int codProd, int sequencia) {
        this.codProd = codProd;
        this.sequencia = sequencia;
    }

    public static String calculateKey(int codProd, int sequencia) {
        // Example: codProd 12, sequencia 3 give "12|3"; the separator keeps pairs such as (1, 23)
        // and (12, 3) on different keys.
        return Integer.toString(codProd) + "|" + Integer.toString(sequencia);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class comparison, so a subclass instance never equals an instance of this class.
        if (o == null || PedidoGestaoInvestimentosItem.class != o.getClass()) return false;
        PedidoGestaoInvestimentosItem that = (PedidoGestaoInvestimentosItem) o;
        return this.getCodProd() == that.getCodProd() && this.getSequencia() == that.getSequencia();
    }


    public int getCodFornecedor() {
        return codFornecedor;
    }

    public int getCodProd() {
        return codProd;
    }

    public String getKey() {
        return calculateKey(codProd, sequencia);
    }

    public int getSequencia() {
        return sequencia;
    }

    public double getValorInvestimento() {
        return valorInvestimento;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(getCodProd(), getSequencia());
    }

    public void setCodFornecedor(int codFornecedor) {
        this.codFornecedor = codFornecedor;
    }

    public void setCodProd(int codProd) {
        this.codProd = codProd;
    }

    public void setSequencia(int sequencia) {
        this.sequencia = sequencia;
    }

    public void setValorInvestimento(double valorInvestimento) {
        this.valorInvestimento = valorInvestimento;
    }
}
