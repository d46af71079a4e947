/*
 * Carries one order authorization description item as flat int, double, String and Date fields for
 * JSON transfer. It can be filled in two ways. The no-argument constructor plus setters is what
 * the type adapter uses when reading. The two-argument constructor copies values from a Pedido and
 * an OrderAuthorizationDescItem, and takes the user, company and customer ids from the session's
 * current user.
 */
package br.com.fentanix.ionvendas.webapi.models.orders;

import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.order.OrderAuthorizationDescItem;
import br.com.fentanix.ionvendas.permissions.SessionManager;

import java.io.Serializable;
import java.util.Date;

public class OrderAuthorizationDescItemModel implements Serializable {
    private int codprod;
    private int companyID;
    private int customerID;
    private double custoFin;
    /**
     * May be null, in which case the adapter omits dataSolicitacao from the JSON.
     */
    private Date dataSolicitacao;
    private double qtd;
    private double pTabela;
    private double pVenda;
    private String pedidoID;
    private double percLucratividade;
    private double percLucratividadeTabela;
    private int sequencia;
    private String sessionID;
    private String status;
    private int userID;
    private double vlUltimaEntrada;

    /**
     * Must stay explicit. Declaring the copying constructor removes Java's implicit default one,
     * and the type adapter's read calls new OrderAuthorizationDescItemModel().
     */
    public OrderAuthorizationDescItemModel(){
    }

    public int getCodprod() {
        return codprod;
    }

    public int getCompanyID() {
        return companyID;
    }

    public double getCustoFin() {
        return custoFin;
    }

    public int getCustomerID() {
        return customerID;
    }

    public Date getDataSolicitacao(){
        return dataSolicitacao;
    }

    public double getPTabela() {
        return pTabela;
    }

    public double getPVenda() {
        return pVenda;
    }

    public String getPedidoID(){
        return pedidoID;
    }

    public double getPercLucratividade() {
        return percLucratividade;
    }

    public double getPercLucratividadeTabela() {
        return percLucratividadeTabela;
    }

    public double getQtd() {
        return qtd;
    }

    public int getSequencia() {
        return sequencia;
    }

    public String getSessionID(){
        return sessionID;
    }

    public String getStatus(){
        return status;
    }

    public int getUserID(){
        return userID;
    }

    public double getVlUltimaEntrada() {
        return vlUltimaEntrada;
    }

    public void setCodprod(int value) {
        this.codprod = value;
    }

    public void setCompanyID(int value) {
        this.companyID = value;
    }

    public void setCustoFin(double value) {
        this.custoFin = value;
    }

    public void setCustomerID(int value) {
        this.customerID = value;
    }

    public void setDataSolicitacao(Date value) {
        this.dataSolicitacao = value;
    }

    public void setPTabela(double value) {
        this.pTabela = value;
    }

    public void setPVenda(double value) {
        this.pVenda = value;
    }

    public void setPedidoID(String value) {
        this.pedidoID = value;
    }

    public void setPercLucratividade(double value) {
        this.percLucratividade = value;
    }

    public void setPercLucratividadeTabela(double value) {
        this.percLucratividadeTabela = value;
    }

    public void setQtd(double value) {
        this.qtd = value;
    }

    public void setSequencia(int value) {
        this.sequencia = value;
    }

    public void setSessionID(String value) {
        this.sessionID = value;
    }

    public void setStatus(String value) {
        this.status = value;
    }

    public void setUserID(int value) {
        this.userID = value;
    }

    public void setVlUltimaEntrada(double value) {
        this.vlUltimaEntrada = value;
    }

    /**
     * Needs a non-null parent and item, a non-null product and status on item, and a current
     * session user. If any of these is null, construction fails with a NullPointerException.
     */
    public OrderAuthorizationDescItemModel(Pedido parent, OrderAuthorizationDescItem item){

        // Only pedidoID comes from parent; every other item field comes from item.
        setPedidoID(parent.getPedidoID());
        setSessionID(item.getSessionID());
        // Only the product's codprod is kept, not the product object itself.
        setCodprod(item.getProduto().getCodprod());
        // The status is reduced to its getValue() string, so the adapter can write it as plain
        // text.
        setStatus(item.getStatus().getValue());
        setSequencia(item.getSequencia());
        setQtd(item.getQtd());
        setPTabela(item.getPTabela());
        setPVenda(item.getPVenda());
        setCustoFin(item.getCustoFin());
        setPercLucratividade(item.getPercLucratividade());
        setPercLucratividadeTabela(item.getPercLucratividadeTabela());
        setVlUltimaEntrada(item.getVlUltimaEntrada());
        // The Date that item returns is stored as is, with no copy made here.
        setDataSolicitacao(item.getDataSolicitacao());

        // The ids come from the session's current user at construction time, not from parent or
        // item. A model built under one user keeps that user's ids even if the session changes
        // later.
        setUserID(SessionManager.getInstance().getCurrentUser().getUserID());
        setCompanyID(SessionManager.getInstance().getCurrentUser().getCompanyID());
        setCustomerID(SessionManager.getInstance().getCurrentUser().getCustomerID());
    }
}
