/*
 * Holds three string identifiers for one request: an order ID, an order session ID and a request
 * ID. Plain getters and setters with no checks, so any of them may be null.
 */
package br.com.fentanix.ionvendas.webapi.models.orders;

public class CancelOrderModel {
	
	private String pedidoID;
	private String pedidoSessionID;
	private String requestID;
	
	public String getPedidoID() {
		return pedidoID;
	}
	public String getPedidoSessionID() {
		return pedidoSessionID;
	}
	public String getRequestID() {
		return requestID;
	}
	public void setPedidoID(String pedidoID) {
		this.pedidoID = pedidoID;
	}
	public void setPedidoSessionID(String pedidoSessionID) {
		this.pedidoSessionID = pedidoSessionID;
	}
	public void setRequestID(String requestID) {
		this.requestID = requestID;
	}

}
