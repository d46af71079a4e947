/*
 * Mutable holder for one file attached to an order request: its ids, name, type, size, checksum
 * and URL. Every field keeps its Java default (null or 0) until its setter is called, and no
 * setter checks or converts its input, so callers must fill each value they need.
 */
package br.com.fentanix.ionvendas.webapi.models.pedido_ia;

public class SolicitacaoPedidoArquivoModel {
    private String arquivoId;
    private String checksum;
    private int companyId;
    private int customerId;
    private String nome;
    private String pedidoId;
    /**
     * Stored as an int, so no size above 2147483647 can be held; this class does not say what unit
     * the value counts.
     */
    private int tamanho;
    private String tipo;
    private String url;
    private int userId;

    // getters
    public String getArquivoId() { return arquivoId; }
    public String getChecksum() { return checksum; }
    public int getCompanyId() { return companyId; }
    public int getCustomerId() { return customerId; }
    public String getNome() { return nome; }
    public String getPedidoId() { return pedidoId; }
    public int getTamanho() { return tamanho; }
    public String getTipo() { return tipo; }
    public String getUrl() { return url; }
    public int getUserId() { return userId; }

    // setters
    public void setArquivoId(String arquivoId) { this.arquivoId = arquivoId; }
    public void setChecksum(String checksum) { this.checksum = checksum; }
    public void setCompanyId(int companyId) { this.companyId = companyId; }
    public void setCustomerId(int customerId) { this.customerId = customerId; }
    public void setNome(String nome) { this.nome = nome; }
    public void setPedidoId(String pedidoId) { this.pedidoId = pedidoId; }
    public void setTamanho(int tamanho) { this.tamanho = tamanho; }
    public void setTipo(String tipo) { this.tipo = tipo; }
    public void setUrl(String url) { this.url = url; }
    public void setUserId(int userId) { this.userId = userId; }
}
