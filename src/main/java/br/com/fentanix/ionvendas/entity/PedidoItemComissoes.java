/*
 * Groups the commission data of one order item: four single percentages as nullable Doubles and
 * four lists of progressive commissions. The list getters create their list on first access, so
 * callers can add to them without a null check. setComissoesProgressivasDisponiveis relies on that
 * to sort a mixed list into the four groups by type code.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

import java.util.ArrayList;
import java.util.List;

public class PedidoItemComissoes extends EntityBase {

    private Double comissaoCliente;

    private Double comissaoLinhaProduto;

    private Double comissaoProduto;

    private Double comissaoVendedor;

    /**
     * May be null until a getter or setter runs; read it through getComissoesFaixaDesc to be sure
     * of a list. The same holds for the three list fields below.
     */
    private List<ComissaoProgressiva> comissoesFaixaDesc;

    private List<ComissaoProgressiva> comissoesPlpag;

    private List<ComissaoProgressiva> comissoesRegiao;

    private List<ComissaoProgressiva> comissoesVendedor;

    public Double getComissaoCliente() {
        return comissaoCliente;
    }

    public Double getComissaoLinhaProduto() {
        return comissaoLinhaProduto;
    }

    public Double getComissaoProduto() {
        return comissaoProduto;
    }

    public Double getComissaoVendedor() {
        return comissaoVendedor;
    }

    /**
     * The new list is stored in the field, so entries added through the returned reference belong
     * to the object.
     */
    public List<ComissaoProgressiva> getComissoesFaixaDesc() {
        if (comissoesFaixaDesc == null) {
            comissoesFaixaDesc = new ArrayList<>();
        }
        return comissoesFaixaDesc;
    }

    public List<ComissaoProgressiva> getComissoesPlpag() {
        if (comissoesPlpag == null) {
            comissoesPlpag = new ArrayList<>();
        }
        return comissoesPlpag;
    }

    public List<ComissaoProgressiva> getComissoesRegiao() {
        if (comissoesRegiao == null) {
            comissoesRegiao = new ArrayList<>();
        }
        return comissoesRegiao;
    }

    public List<ComissaoProgressiva> getComissoesVendedor() {
        if (comissoesVendedor == null) {
            comissoesVendedor = new ArrayList<>();
        }
        return comissoesVendedor;
    }

    public void setComissaoCliente(Double comissaoCliente) {
        this.comissaoCliente = comissaoCliente;
    }

    public void setComissaoLinhaProduto(Double comissaoLinhaProduto) {
        this.comissaoLinhaProduto = comissaoLinhaProduto;
    }

    public void setComissaoProduto(Double comissaoProduto) {
        this.comissaoProduto = comissaoProduto;
    }

    public void setComissaoVendedor(Double comissaoVendedor) {
        this.comissaoVendedor = comissaoVendedor;
    }

    /**
     * A setter may store null again, and the next getter call then creates a fresh empty list.
     */
    public void setComissoesFaixaDesc(List<ComissaoProgressiva> comissoesFaixaDesc) {
        this.comissoesFaixaDesc = comissoesFaixaDesc;
    }

    public void setComissoesPlpag(List<ComissaoProgressiva> comissoesPlpag) {
        this.comissoesPlpag = comissoesPlpag;
    }

    // Sorts each progressive commission into a list by its type code.
    public void setComissoesProgressivasDisponiveis(
        final List<ComissaoProgressiva> comissoesProgressivas
    ) {
        // Entries are appended to whatever the lists already hold and nothing is cleared, so
        // calling twice with the same input adds each entry twice. A null argument or a null type
        // code throws NullPointerException.
        for (
            final ComissaoProgressiva comissaoProgressiva : comissoesProgressivas
        ) {
            // Only the exact code "F" goes to FaixaDesc. For example, "FP1" goes to Plpag, "R2"
            // goes to Regiao, and "FX" or "V" fall through to Vendedor.
            if (comissaoProgressiva.getTipocomissao().equals("F")) {
                getComissoesFaixaDesc().add(comissaoProgressiva);
            } else if (comissaoProgressiva.getTipocomissao().startsWith("FP")) {
                getComissoesPlpag().add(comissaoProgressiva);
            } else if (comissaoProgressiva.getTipocomissao().startsWith("R")) {
                getComissoesRegiao().add(comissaoProgressiva);
            } else {
                getComissoesVendedor().add(comissaoProgressiva);
            }
        }
    }

    public void setComissoesRegiao(List<ComissaoProgressiva> comissoesRegiao) {
        this.comissoesRegiao = comissoesRegiao;
    }

    public void setComissoesVendedor(List<ComissaoProgressiva> comissoesVendedor) {
        this.comissoesVendedor = comissoesVendedor;
    }

}
