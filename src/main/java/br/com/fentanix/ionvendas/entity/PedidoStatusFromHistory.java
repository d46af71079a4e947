/*
 * Holds one entry of an order's status history: the status and its reason, supplier, driver name
 * and details, load and invoice numbers, order identifier and a timestamp, all as nullable
 * references. equals and hashCode define value equality over seven of these fields and leave out
 * pedidoID and TStamp. Two entries that differ only in order identifier or time therefore count as
 * equal, and a hash-based set keeps just one of them. The matching JSON adapter fills and reads
 * the fields through the setters and getters.
 */
package br.com.fentanix.ionvendas.entity;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class PedidoStatusFromHistory extends EntityBase {
    private Fornecedor fornecedor;
    private String motorista;
    private Funcionario motoristaDetalhe;
    private Integer numcarga;
    private Integer numnota;
    private String pedidoID;
    private Pedido.StatusPedido status;
    private String statusMotivo;
    private Integer TStamp;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class check means a subclass instance is never equal to one of this class,
        // which keeps equals symmetric.
        if (o == null || PedidoStatusFromHistory.class != o.getClass()) return false;

        PedidoStatusFromHistory history = (PedidoStatusFromHistory) o;

        // Status is compared by reference, so two statuses match only when they are the same
        // object, and two nulls also match.
        if (getStatus() != history.getStatus()) return false;
        // Each remaining field uses the same null-safe pattern: both null counts as equal, one
        // null does not, and otherwise the field's own equals decides.
        if (getStatusMotivo() != null ? !getStatusMotivo().equals(history.getStatusMotivo()) : history.getStatusMotivo() != null)
            return false;
        // Supplier and driver detail compare through their own equals, so whatever equality those
        // types define carries over here.
        if (getFornecedor() != null ? !getFornecedor().equals(history.getFornecedor()) : history.getFornecedor() != null)
            return false;
        if (getMotoristaDetalhe() != null ? !getMotoristaDetalhe().equals(history.getMotoristaDetalhe()) : history.getMotoristaDetalhe() != null)
            return false;
        if (getMotorista() != null ? !getMotorista().equals(history.getMotorista()) : history.getMotorista() != null)
            return false;
        if (getNumcarga() != null ? !getNumcarga().equals(history.getNumcarga()) : history.getNumcarga() != null)
            return false;
        return getNumnota() != null ? getNumnota().equals(history.getNumnota()) : history.getNumnota() == null;
    }

    public Fornecedor getFornecedor() {
        return fornecedor;
    }

    public String getMotorista() {
        return motorista;
    }

    public Funcionario getMotoristaDetalhe() {
        return motoristaDetalhe;
    }

    public Integer getNumcarga() {
        return numcarga;
    }

    public Integer getNumnota() {
        return numnota;
    }

    public String getPedidoID() {
        return pedidoID;
    }

    public Pedido.StatusPedido getStatus() {
        return status;
    }

    public String getStatusMotivo() {
        return statusMotivo;
    }

    public Integer getTStamp() {
        return TStamp;
    }

    @Override
    public int hashCode() {
        // Builds the hash from the same seven fields, in the same order as equals, with each null
        // counting as 0 and a multiply by 31 before each added field. For example, an entry with
        // only numnota 5 set hashes to 5. Any field added to equals must also be added here, or
        // equal entries could hash differently.
        int result = getStatus() != null ? getStatus().hashCode() : 0;
        result = 31 * result + (getStatusMotivo() != null ? getStatusMotivo().hashCode() : 0);
        result = 31 * result + (getFornecedor() != null ? getFornecedor().hashCode() : 0);
        result = 31 * result + (getMotoristaDetalhe() != null ? getMotoristaDetalhe().hashCode() : 0);
        result = 31 * result + (getMotorista() != null ? getMotorista().hashCode() : 0);
        result = 31 * result + (getNumcarga() != null ? getNumcarga().hashCode() : 0);
        result = 31 * result + (getNumnota() != null ? getNumnota().hashCode() : 0);
        return result;
    }

    public void setFornecedor(Fornecedor fornecedor) {
        this.fornecedor = fornecedor;
    }

    public void setMotorista(String motorista) {
        this.motorista = motorista;
    }

    public void setMotoristaDetalhe(Funcionario motoristaDetalhe) {
        this.motoristaDetalhe = motoristaDetalhe;
    }

    public void setNumcarga(Integer numcarga) {
        this.numcarga = numcarga;
    }

    public void setNumnota(Integer numnota) {
        this.numnota = numnota;
    }

    public void setPedidoID(String pedidoID) {
        this.pedidoID = pedidoID;
    }

    public void setStatus(Pedido.StatusPedido status) {
        this.status = status;
    }

    public void setStatusMotivo(String statusMotivo) {
        this.statusMotivo = statusMotivo;
    }

    public void setTStamp(Integer TStamp) {
        this.TStamp = TStamp;
    }
}
