/*
 * Wraps one order for export together with a numeric format code and identifiers for the order and
 * its client. The nested Order is filled from a Pedido by the static toOrder. toOrder works on the
 * object returned by OrderUtils.copyOrder, copies the header fields, and resolves three payment
 * plans through PaymentPlanHelper. It then strips several associations off the client and branch
 * and keeps at most one client contact. OrderItem.toOrderItem converts one PedidoItem into the
 * element type of Order.itens, which toOrder itself leaves empty.
 */
package br.com.fentanix.ionvendas.webapi.models.orders;

import br.com.fentanix.ionvendas.entity.Cliente;
import br.com.fentanix.ionvendas.entity.ClienteContato;
import br.com.fentanix.ionvendas.entity.ClienteEndereco;
import br.com.fentanix.ionvendas.entity.Cobranca;
import br.com.fentanix.ionvendas.entity.Estoque;
import br.com.fentanix.ionvendas.entity.Filial;
import br.com.fentanix.ionvendas.entity.Fornecedor;
import br.com.fentanix.ionvendas.entity.HistPedCorteFalta;
import br.com.fentanix.ionvendas.entity.Pedido;
import br.com.fentanix.ionvendas.entity.PedidoFlexivel;
import br.com.fentanix.ionvendas.entity.PedidoItem;
import br.com.fentanix.ionvendas.entity.PedidoItemImpostos;
import br.com.fentanix.ionvendas.entity.PedidoObservacao;
import br.com.fentanix.ionvendas.entity.PedidoTotalizadores;
import br.com.fentanix.ionvendas.entity.PedidoTransporte;
import br.com.fentanix.ionvendas.entity.Plpag;
import br.com.fentanix.ionvendas.entity.Produto;
import br.com.fentanix.ionvendas.entity.ProdutoEmbalagem;
import br.com.fentanix.ionvendas.entity.Regiao;
import br.com.fentanix.ionvendas.entity.TipoVenda;
import br.com.fentanix.ionvendas.entity.Tributacao;
import br.com.fentanix.ionvendas.entity.User;
import br.com.fentanix.ionvendas.entity.Vendedor;
import br.com.fentanix.ionvendas.util.OrderUtils;
import br.com.fentanix.ionvendas.util.PaymentPlanHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Outer holder pairing an Order with the export format and lookup identifiers; toOrder fills only
 * order, not the other outer fields.
 */
public class ExportOrderModel {
	
	/**
	 * Format codes for exportFormatId. No value 1 is defined here, and because exportFormatId is a
	 * plain int, any other number can still be set.
	 */
	public static final int HTML_FORMAT = 0;
	public static final int PDF_FORMAT = 2;
	
	/**
	 * Flat view of a Pedido. Scalar and string fields are set by value, while entity fields hold
	 * whatever objects the source getters return.
	 */
	public static class Order {
		
		/**
		 * One line of an exported order, built from a PedidoItem by toOrderItem.
		 */
		public static class OrderItem {
			
			/**
			 * Reads poi.getEmbalagem() and poi.getProduto() more than once without null checks, so
			 * a PedidoItem with no packaging or product throws NullPointerException here. Both the
			 * packaging code and the full packaging object are kept, as are the product
			 * description and the full product.
			 */
			public static OrderItem toOrderItem(PedidoItem poi) {
				OrderItem oi = new OrderItem();
				oi.setCodEmbalagem(poi.getEmbalagem().getCodembalagem());
				// The numeric product code comes from the item's protocol code rather than from
				// the Produto object.
				oi.setCodprod(poi.getProtocolCode());
				oi.setCustoFinanceiro(poi.getCustoFinanceiro());
				oi.setCustoReal(poi.getCustoReal());
				oi.setDescricao(poi.getProduto().getDescricao());
				oi.setPercLucratividade(poi.getPercLucratividade());
				oi.setPrecoBase(poi.getPrecoBase());
				oi.setEmbalagem(poi.getEmbalagem());
				oi.setPrecoTabela(poi.getPrecoTabela());
				oi.setPrecoVenda(poi.getPrecoVenda());
				oi.setQuantidade(poi.getQuantidade());
				oi.setSequencia(poi.getSequencia());
				oi.setProduto(poi.getProduto());
				oi.setEstoque(poi.getEstoque());
				oi.setImpostos(poi.getImpostos());
				oi.setTributacao(poi.getTributacao());
				return oi;
			}
			
			private String codEmbalagem;
			private int codprod;
			private Double custoFinanceiro;
			private Double custoReal;
			private String descricao;
			private ProdutoEmbalagem embalagem;
			private Estoque estoque;
			private PedidoItemImpostos impostos;
			private Double percLucratividade;
			private Double precoBase;
			/**
			 * Unlike the nullable Double prices above, the table and sale prices are primitives,
			 * so an unset value reads as 0.0 rather than null.
			 */
			private double precoTabela;
			private double precoVenda;
			private Produto produto;
			/**
			 * Quantity is a boxed Double and may be null if the source item has none.
			 */
			private Double quantidade;
			private int sequencia;
			private Tributacao tributacao;
			
			public String getCodEmbalagem() {
				return codEmbalagem;
			}
			public int getCodprod() {
				return codprod;
			}
			public Double getCustoFinanceiro() {
				return custoFinanceiro;
			}
			public Double getCustoReal() {
				return custoReal;
			}
			public String getDescricao() {
				return descricao;
			}
			public ProdutoEmbalagem getEmbalagem() {
				return embalagem;
			}
			public Estoque getEstoque() {
				return estoque;
			}
			public PedidoItemImpostos getImpostos() {
				return impostos;
			}
			public Double getPercLucratividade() {
				return percLucratividade;
			}
			public Double getPrecoBase() {
				return precoBase;
			}
			public double getPrecoTabela() {
				return precoTabela;
			}
			public double getPrecoVenda() {
				return precoVenda;
			}
			public Produto getProduto() {
				return produto;
			}
			public Double getQuantidade() {
				return quantidade;
			}
			public int getSequencia() {
				return sequencia;
			}
			public Tributacao getTributacao() {
				return tributacao;
			}
			public void setCodEmbalagem(String codEmbalagem) {
				this.codEmbalagem = codEmbalagem;
			}
			public void setCodprod(int codprod) {
				this.codprod = codprod;
			}
			public void setCustoFinanceiro(Double custoFinanceiro) {
				this.custoFinanceiro = custoFinanceiro;
			}
			public void setCustoReal(Double custoReal) {
				this.custoReal = custoReal;
			}
			public void setDescricao(String descricao) {
				this.descricao = descricao;
			}
			public void setEmbalagem(ProdutoEmbalagem embalagem) {
				this.embalagem = embalagem;
			}
			public void setEstoque(Estoque estoque) {
				this.estoque = estoque;
			}
			public void setImpostos(PedidoItemImpostos impostos) {
				this.impostos = impostos;
			}
			public void setPercLucratividade(Double percLucratividade) {
				this.percLucratividade = percLucratividade;
			}
			public void setPrecoBase(Double precoBase) {
				this.precoBase = precoBase;
			}
			public void setPrecoTabela(double precoTabela) {
				this.precoTabela = precoTabela;
			}
			public void setPrecoVenda(double precoVenda) {
				this.precoVenda = precoVenda;
			}
			public void setProduto(Produto produto) {
				this.produto = produto;
			}
			public void setQuantidade(Double quantidade) {
				this.quantidade = quantidade;
			}
			public void setSequencia(int sequencia) {
				this.sequencia = sequencia;
			}
			public void setTributacao(Tributacao tributacao) {
				this.tributacao = tributacao;
			}
			
		}
		
		/**
		 * The order of steps matters here. The trimming at the end goes through getCliente() and
		 * getFilial(), so it must follow setCliente and setFilial. It also requires the source to
		 * have a non-null client, branch, client contact list, status and tipoConfeccao, or a
		 * NullPointerException is thrown. The fields itens, cortes, obs and obsEntrega are not set
		 * and stay at their initial values.
		 */
		public static Order toOrder(Pedido p) {
			// All later reads use the object returned by copyOrder, not the p argument.
			Pedido pedido = OrderUtils.copyOrder(p);
			Order pedidoModel = new Order();
			pedidoModel.setPedidoID(pedido.getPedidoID());
			pedidoModel.setCliente(pedido.getCliente());
			pedidoModel.setCobranca(pedido.getCobranca());
			pedidoModel.setData(pedido.getData());
			pedidoModel.setDataAbertura(pedido.getDataAbertura());
			pedidoModel.setDataCancelamento(pedido.getDataCancelamento());
			pedidoModel.setDataFechamento(pedido.getDataFechamento());
			pedidoModel.setDataPrevisaoFaturamento(pedido.getDataPrevisaoFaturamento());
			pedidoModel.setDataPrevisaoEntrega(pedido.getDataPrevisaoEntrega());
			pedidoModel.setEnderecoEntrega(pedido.getEnderecoEntrega());
			pedidoModel.setDataValidadeOrcamento(pedido.getDataValidadeOrcamento());
			pedidoModel.setFilial(pedido.getFilial());
			pedidoModel.setFilialNF(pedido.getFilialNF());
			// The three plans are not read from the order directly. Each comes from
			// PaymentPlanHelper.getPlan with one of the kinds COMUM, ETICO and GENERICO, and each
			// result is stored in its own field.
			pedidoModel.setPlanoPagamento(PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.COMUM));
			pedidoModel.setPlanoPagamentoEtico(PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.ETICO));
			pedidoModel.setPlanoPagamentoGenerico(PaymentPlanHelper.getPlan(pedido, PaymentPlanHelper.PaymentPlanKind.GENERICO));
			pedidoModel.setFreteDespacho(pedido.getFreteDespacho());
			pedidoModel.setFreteRedespacho(pedido.getFreteRedespacho());
			pedidoModel.setMotivoCancelamento(pedido.getMotivoCancelamento());
			pedidoModel.setModoProcessamentoPedido(pedido.getModoProcessamentoPedido());
			pedidoModel.setNumero(pedido.getNumero());
			pedidoModel.setNumeroERP(pedido.getNumeroERP());
			pedidoModel.setObservacoes(pedido.getObservacoes());
			pedidoModel.setOrigem(pedido.getOrigem());
			pedidoModel.setRegiao(pedido.getRegiao());
			pedidoModel.setSessionID(pedido.getSessionID());
			pedidoModel.setTipoVenda(pedido.getTipoVenda());
			// The status is stored as the String from its getValue(), not as the status object
			// itself.
			pedidoModel.setStatus(pedido.getStatus().getValue());
			pedidoModel.setStatusMotivo(pedido.getStatusMotivo());
			// tipoConfeccao is stored as the string returned by name() on the source value.
			pedidoModel.setTipoConfeccao(pedido.getTipoConfeccao().name());
			pedidoModel.setTransportadoraDespacho(pedido.getTransportadoraDespacho());
			pedidoModel.setTransportadoraRedespacho(pedido.getTransportadoraRedespacho());
			pedidoModel.setUsuario(pedido.getUsuario());
			pedidoModel.setVendedor(pedido.getVendedor());
			pedidoModel.setTotalizadores(pedido.getTotalizadores());
			pedidoModel.setTransporte(pedido.getTransporte());
			pedidoModel.setVlFrete(pedido.getVlFrete());
			pedidoModel.setPedidoFlexivel(pedido.getPedidoFlexivel());
			// These lines set the client's permits, principal client, order history, masks,
			// financial, freight and commercial parameters, payment plan, place and billing to
			// null on the client object the model now holds. The exported client then carries none
			// of those associations.
			pedidoModel.getCliente().setAlvaras(null);
			pedidoModel.getCliente().setClientePrincipal(null);
			pedidoModel.getCliente().setHistPeds(null);
			pedidoModel.getCliente().setMasks(null);
			pedidoModel.getCliente().setParamFin(null);
			pedidoModel.getCliente().setParamFrete(null);
			pedidoModel.getCliente().setParamsComl(null);
			pedidoModel.getCliente().setPlpag(null);
			pedidoModel.getCliente().setPraca(null);
			pedidoModel.getCliente().setCobranca(null);
			// The branch's configurations are also cleared. This is done only on filial; filialNF
			// keeps its own.
			pedidoModel.getFilial().setConfiguracoes(null);
			// Only lists with more than one contact are replaced. For example, 3 contacts become a
			// new list holding just the first one, while 0 or 1 contacts are left as they are.
			if (!pedidoModel.getCliente().getContatos().isEmpty() && pedidoModel.getCliente().getContatos().size() > 1) {
				List<ClienteContato> contatos = new ArrayList<ClienteContato>();
				contatos.add(pedidoModel.getCliente().getContatos().get(0));
				pedidoModel.getCliente().setContatos(contatos);
			}
			return pedidoModel;
		}
		
		private Cliente cliente;
		private Cobranca cobranca;
		/**
		 * Starts as an empty list, so getCortes() is never null unless setCortes(null) is called.
		 * toOrder never fills it.
		 */
		private List<HistPedCorteFalta> cortes = new ArrayList<HistPedCorteFalta>();
		private Date data;
		private Date dataAbertura;
		private Date dataCancelamento;
		private Date dataFechamento;
		private Date dataPrevisaoEntrega;
		private Date dataPrevisaoFaturamento;
		private Date dataValidadeOrcamento;
		private ClienteEndereco enderecoEntrega;
		private Filial filial;
		private Filial filialNF;
		private String freteDespacho;
		private String freteRedespacho;
		/**
		 * Also starts empty. toOrder adds no items, so callers that need lines must fill it, for
		 * example with OrderItem.toOrderItem for each PedidoItem.
		 */
		private List<OrderItem> itens = new ArrayList<OrderItem>();
		private String modoProcessamentoPedido;
		private String motivoCancelamento;
		/**
		 * Primitive longs, so an order with no number reads as 0 rather than null.
		 */
		private long numero;
		private long numeroERP;
		/**
		 * obs and obsEntrega are separate plain strings that toOrder never sets. The structured
		 * notes go into observacoes instead.
		 */
		private String obs;
		private String obsEntrega;
		private PedidoObservacao observacoes;
		private String origem;
		private PedidoFlexivel pedidoFlexivel;
		private String pedidoID;
		private Plpag planoPagamento;
		private Plpag planoPagamentoEtico;
		private Plpag planoPagamentoGenerico;
		private Regiao regiao;
		private String sessionID;
		/**
		 * Holds the status value string produced in toOrder, not the status object.
		 */
		private String status;
		private String statusMotivo;
		private String tipoConfeccao;
		private TipoVenda tipoVenda;
		private PedidoTotalizadores totalizadores;
		private Fornecedor transportadoraDespacho;
		private Fornecedor transportadoraRedespacho;
		private PedidoTransporte transporte;
		private User usuario;
		private Vendedor vendedor;
		/**
		 * Freight value as a primitive double, copied directly from getVlFrete().
		 */
		private double vlFrete;
		
		public Cliente getCliente() {
			return cliente;
		}
		public Cobranca getCobranca() {
			return cobranca;
		}
		public List<HistPedCorteFalta> getCortes() {
			return cortes;
		}
		public Date getData() {
			return data;
		}
		public Date getDataAbertura() {
			return dataAbertura;
		}
		public Date getDataCancelamento() {
			return dataCancelamento;
		}
		public Date getDataFechamento() {
			return dataFechamento;
		}
		public Date getDataPrevisaoEntrega() {
			return dataPrevisaoEntrega;
		}
		public Date getDataPrevisaoFaturamento() {
			return dataPrevisaoFaturamento;
		}
		public Date getDataValidadeOrcamento() {
			return dataValidadeOrcamento;
		}
		public ClienteEndereco getEnderecoEntrega() {
			return enderecoEntrega;
		}
		public Filial getFilial() {
			return filial;
		}
		public Filial getFilialNF() {
			return filialNF;
		}
		public String getFreteDespacho() {
			return freteDespacho;
		}
		public String getFreteRedespacho() {
			return freteRedespacho;
		}
		public List<OrderItem> getItens() {
			return itens;
		}
		public String getModoProcessamentoPedido() {
			return modoProcessamentoPedido;
		}
		public String getMotivoCancelamento() {
			return motivoCancelamento;
		}
		public long getNumero() {
			return numero;
		}
		public long getNumeroERP() {
			return numeroERP;
		}
		public String getObs() {
			return obs;
		}
		public String getObsEntrega() {
			return obsEntrega;
		}
		public PedidoObservacao getObservacoes() {
			return observacoes;
		}
		public String getOrigem() {
			return origem;
		}
		public PedidoFlexivel getPedidoFlexivel() {
			return pedidoFlexivel;
		}
		public String getPedidoID() {
			return pedidoID;
		}
		public Plpag getPlanoPagamento() {
			return planoPagamento;
		}
		public Plpag getPlanoPagamentoEtico() {
			return planoPagamentoEtico;
		}
		public Plpag getPlanoPagamentoGenerico() {
			return planoPagamentoGenerico;
		}
		public Regiao getRegiao() {
			return regiao;
		}
		public String getSessionID() {
			return sessionID;
		}
		public String getStatus() {
			return status;
		}
		public String getStatusMotivo() {
			return statusMotivo;
		}
		public String getTipoConfeccao() {
			return tipoConfeccao;
		}
		public TipoVenda getTipoVenda() {
			return tipoVenda;
		}
		public PedidoTotalizadores getTotalizadores() {
			return totalizadores;
		}
		public Fornecedor getTransportadoraDespacho() {
			return transportadoraDespacho;
		}
		public Fornecedor getTransportadoraRedespacho() {
			return transportadoraRedespacho;
		}
		public PedidoTransporte getTransporte() {
			return transporte;
		}
		public User getUsuario() {
			return usuario;
		}
		public Vendedor getVendedor() {
			return vendedor;
		}
		public double getVlFrete() {
			return vlFrete;
		}
		public void setCliente(Cliente cliente) {
			this.cliente = cliente;
		}
		public void setCobranca(Cobranca cobranca) {
			this.cobranca = cobranca;
		}
		public void setCortes(List<HistPedCorteFalta> cortes) {
			this.cortes = cortes;
		}
		public void setData(Date data) {
			this.data = data;
		}
		public void setDataAbertura(Date dataAbertura) {
			this.dataAbertura = dataAbertura;
		}
		public void setDataCancelamento(Date dataCancelamento) {
			this.dataCancelamento = dataCancelamento;
		}
		public void setDataFechamento(Date dataFechamento) {
			this.dataFechamento = dataFechamento;
		}
		public void setDataPrevisaoEntrega(Date dataPrevisaoEntrega) {
			this.dataPrevisaoEntrega = dataPrevisaoEntrega;
		}
		public void setDataPrevisaoFaturamento(Date dataPrevisaoFaturamento) {
			this.dataPrevisaoFaturamento = dataPrevisaoFaturamento;
		}
		public void setDataValidadeOrcamento(Date dataValidadeOrcamento) {
			this.dataValidadeOrcamento = dataValidadeOrcamento;
		}
		public void setEnderecoEntrega(ClienteEndereco enderecoEntrega) {
			this.enderecoEntrega = enderecoEntrega;
		}
		public void setFilial(Filial filial) {
			this.filial = filial;
		}
		public void setFilialNF(Filial filialNF) {
			this.filialNF = filialNF;
		}
		public void setFreteDespacho(String freteDespacho) {
			this.freteDespacho = freteDespacho;
		}
		public void setFreteRedespacho(String freteRedespacho) {
			this.freteRedespacho = freteRedespacho;
		}
		public void setItens(List<OrderItem> itens) {
			this.itens = itens;
		}
		public void setModoProcessamentoPedido(String modoProcessamentoPedido) {
			this.modoProcessamentoPedido = modoProcessamentoPedido;
		}
		public void setMotivoCancelamento(String motivoCancelamento) {
			this.motivoCancelamento = motivoCancelamento;
		}
		public void setNumero(long numero) {
			this.numero = numero;
		}
		public void setNumeroERP(long numeroERP) {
			this.numeroERP = numeroERP;
		}
		public void setObs(String obs) {
			this.obs = obs;
		}
		public void setObsEntrega(String obsEntrega) {
			this.obsEntrega = obsEntrega;
		}
		public void setObservacoes(PedidoObservacao observacoes) {
			this.observacoes = observacoes;
		}
		public void setOrigem(String origem) {
			this.origem = origem;
		}
		public void setPedidoFlexivel(PedidoFlexivel pedidoFlexivel) {
			this.pedidoFlexivel = pedidoFlexivel;
		}
		public void setPedidoID(String pedidoID) {
			this.pedidoID = pedidoID;
		}
		public void setPlanoPagamento(Plpag planoPagamento) {
			this.planoPagamento = planoPagamento;
		}
		public void setPlanoPagamentoEtico(Plpag planoPagamentoEtico) {
			this.planoPagamentoEtico = planoPagamentoEtico;
		}
		public void setPlanoPagamentoGenerico(Plpag planoPagamentoGenerico) {
			this.planoPagamentoGenerico = planoPagamentoGenerico;
		}
		public void setRegiao(Regiao regiao) {
			this.regiao = regiao;
		}
		public void setSessionID(String sessionID) {
			this.sessionID = sessionID;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public void setStatusMotivo(String statusMotivo) {
			this.statusMotivo = statusMotivo;
		}
		public void setTipoConfeccao(String tipoConfeccao) {
			this.tipoConfeccao = tipoConfeccao;
		}
		public void setTipoVenda(TipoVenda tipoVenda) {
			this.tipoVenda = tipoVenda;
		}
		public void setTotalizadores(PedidoTotalizadores totalizadores) {
			this.totalizadores = totalizadores;
		}
		public void setTransportadoraDespacho(Fornecedor transportadoraDespacho) {
			this.transportadoraDespacho = transportadoraDespacho;
		}
		public void setTransportadoraRedespacho(Fornecedor transportadoraRedespacho) {
			this.transportadoraRedespacho = transportadoraRedespacho;
		}
		public void setTransporte(PedidoTransporte transporte) {
			this.transporte = transporte;
		}
		public void setUsuario(User usuario) {
			this.usuario = usuario;
		}
		public void setVendedor(Vendedor vendedor) {
			this.vendedor = vendedor;
		}
		public void setVlFrete(double vlFrete) {
			this.vlFrete = vlFrete;
		}
		
	}
	
	/**
	 * Defaults to 0, which equals HTML_FORMAT, so a model whose format is never set reads as HTML.
	 */
	private int exportFormatId;
	/**
	 * Filled separately from the identifiers below. Nothing here keeps orderId or orderNumber in
	 * step with order.getPedidoID() or order.getNumero().
	 */
	private Order order;
	/**
	 * Boxed types, so the client ID and order number can be null when absent, unlike the int
	 * format code.
	 */
	private Integer orderClientId;
	private String orderId;
	private Long orderNumber;
	
	public int getExportFormatId() {
		return exportFormatId;
	}
	public Order getOrder() {
		return order;
	}
	public Integer getOrderClientId() {
		return orderClientId;
	}
	public String getOrderId() {
		return orderId;
	}
	public Long getOrderNumber() {
		return orderNumber;
	}
	public void setExportFormatId(int exportFormatId) {
		this.exportFormatId = exportFormatId;
	}
	/**
	 * Stores the given Order as is, with no check against the identifiers or the format code.
	 */
	public void setOrder(Order order) {
		this.order = order;
	}
	public void setOrderClientId(Integer orderClientId) {
		this.orderClientId = orderClientId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	/**
	 * Accepts null, which leaves the order number unset.
	 */
	public void setOrderNumber(Long orderNumber) {
		this.orderNumber = orderNumber;
	}
	
}
