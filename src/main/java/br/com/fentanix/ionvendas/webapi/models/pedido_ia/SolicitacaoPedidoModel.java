/*
 * Mutable holder for a whole order request: who made it, when it was created and changed, its
 * status, its attached files and its captured lines. The file and line lists are stored by
 * reference exactly as passed to the setters, so later changes to those lists show up here. No
 * field is checked, and every one keeps its Java default (null, 0 or false) until set.
 */
package br.com.fentanix.ionvendas.webapi.models.pedido_ia;

import java.util.Date;
import java.util.List;

public class SolicitacaoPedidoModel {
    /**
     * Null until setArquivos is called; callers reading it must handle that case as well as an
     * empty list.
     */
    private List<SolicitacaoPedidoArquivoModel> arquivos;
    private int codCli;
    private int companyId;
    private int customerId;
    /**
     * Kept as mutable java.util.Date references; changing the Date object afterwards changes what
     * this model reports.
     */
    private Date dataCriacao;
    private Date dataModificacao;
    /**
     * Each element carries its own count of available products, which decides whether that line is
     * identified or needs validation.
     */
    private List<SolicitacaoPedidoCabecalhoItemModel> items;
    private int productId;
    /**
     * An int here, while each line item holds requisicaoId as a long, so values above 2147483647
     * fit in the items but not here.
     */
    private int requisicaoId;
    private String solicitacaoId;
    private String solicitacaoPrincipalId;
    private boolean solicitacaoRede;
    /**
     * Free text with no fixed set of values in this class.
     */
    private String status;
    private String tipoArquivo;
    private int userId;

    // getters
    public List<SolicitacaoPedidoArquivoModel> getArquivos() { return arquivos; }
    public int getCodCli() { return codCli; }
    public int getCompanyId() { return companyId; }
    public int getCustomerId() { return customerId; }
    public Date getDataCriacao() { return dataCriacao; }
    public Date getDataModificacao() { return dataModificacao; }
    public List<SolicitacaoPedidoCabecalhoItemModel> getItems() { return items; }
    public int getProductId() { return productId; }
    public int getRequisicaoId() { return requisicaoId; }
    public String getSolicitacaoId() { return solicitacaoId; }
    public String getSolicitacaoPrincipalId() { return solicitacaoPrincipalId; }
    public String getStatus() { return status; }
    public String getTipoArquivo() { return tipoArquivo; }
    public int getUserId() { return userId; }

    /**
     * Named with "is" because the field is a boolean, so bean tools map it to the property
     * solicitacaoRede.
     */
    public boolean isSolicitacaoRede() {
        return solicitacaoRede;
    }

    // setters
    public void setArquivos(List<SolicitacaoPedidoArquivoModel> arquivos) { this.arquivos = arquivos; }
    public void setCodCli(int codCli) { this.codCli = codCli; }
    public void setCompanyId(int companyId) { this.companyId = companyId; }
    public void setCustomerId(int customerId) { this.customerId = customerId; }
    public void setDataCriacao(Date dataCriacao) { this.dataCriacao = dataCriacao; }
    public void setDataModificacao(Date dataModificacao) { this.dataModificacao = dataModificacao; }
    public void setItems(List<SolicitacaoPedidoCabecalhoItemModel> items) { this.items = items; }
    public void setProductId(int productId) { this.productId = productId; }
    public void setRequisicaoId(int requisicaoId) { this.requisicaoId = requisicaoId; }
    public void setSolicitacaoId(String solicitacaoId) { this.solicitacaoId = solicitacaoId; }
    public void setSolicitacaoPrincipalId(String solicitacaoPrincipalId) { this.solicitacaoPrincipalId = solicitacaoPrincipalId; }
    public void setSolicitacaoRede(boolean solicitacaoRede) { this.solicitacaoRede = solicitacaoRede; }
    public void setStatus(String status) { this.status = status; }
    public void setTipoArquivo(String tipoArquivo) { this.tipoArquivo = tipoArquivo; }
    public void setUserId(int userId) { this.userId = userId; }
}
