package br.com.fentanix.ionvendas.entity;

import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import json.support.adapters.JsonAdapters;

import java.io.IOException;

public final class PedidoTotalizadores$TypeAdapter extends TypeAdapter<PedidoTotalizadores> {

  /**
   * Token for registering this adapter with a Gson instance.
   */
  public static final TypeToken<PedidoTotalizadores> TYPE_TOKEN = TypeToken.get(PedidoTotalizadores.class);

  private final Gson gson;
  private final TypeAdapter<SparseArray<PedidoSaldoFornec>> saldoCCPedidoFornecedorAdapter;

  public PedidoTotalizadores$TypeAdapter(Gson gson) {
    this.gson = gson;
    // Resolved once per Gson instance. Supplier balances are serialized by whatever adapter that
    // Gson has registered for SparseArray<PedidoSaldoFornec>.
    this.saldoCCPedidoFornecedorAdapter = gson.getAdapter(TypeToken.getParameterized(SparseArray.class, PedidoSaldoFornec.class));
  }

  @Override
  public PedidoTotalizadores read(JsonReader in) throws IOException {
    JsonToken peek = in.peek();
    if (JsonToken.NULL == peek) {
      in.nextNull();
      return null;
    }
    // Any non-object value (number, string, array) is consumed and read as null rather than
    // failing, so the reader stays positioned after it.
    if (JsonToken.BEGIN_OBJECT != peek) {
      in.skipValue();
      return null;
    }
    in.beginObject();
    // Built with the no-arg constructor, so flags start false and the order settings are not
    // consulted. Only the JSON values apply.
    PedidoTotalizadores obj = new PedidoTotalizadores();
    while (in.hasNext()) {
      switch (in.nextName()) {
      case "precoVenda":
          obj.setPrecoVenda(JsonAdapters.doubleAdapter.read(in));
          break;
      case "precoVendaBnf":
          obj.setPrecoVendaBnf(JsonAdapters.doubleAdapter.read(in));
          break;
      case "precoTabela":
          obj.setPrecoTabela(JsonAdapters.doubleAdapter.read(in));
          break;
      case "precoSemImpostos":
          obj.setPrecoSemImpostos(JsonAdapters.doubleAdapter.read(in));
          break;
      case "precoBaseContaCorrente":
          obj.setPrecoBaseContaCorrente(JsonAdapters.doubleAdapter.read(in));
          break;
      case "precoVendaBaseIncentivo":
          obj.setPrecoVendaBaseIncentivo(JsonAdapters.doubleAdapter.read(in));
          break;
      case "valorComissao":
          obj.setValorComissao(JsonAdapters.doubleAdapter.read(in));
          break;
      case "valorST":
          obj.setValorST(JsonAdapters.doubleAdapter.read(in));
          break;
      case "valorIPI":
          obj.setValorIPI(JsonAdapters.doubleAdapter.read(in));
          break;
      case "valorFECP":
          obj.setValorFECP(JsonAdapters.doubleAdapter.read(in));
          break;
      case "valorIBS":
          obj.setValorIBS(JsonAdapters.doubleAdapter.read(in));
          break;
      case "valorCBS":
          obj.setValorCBS(JsonAdapters.doubleAdapter.read(in));
          break;
      case "custoReal":
          obj.setCustoReal(JsonAdapters.doubleAdapter.read(in));
          break;
      case "custoFinanceiro":
          obj.setCustoFinanceiro(JsonAdapters.doubleAdapter.read(in));
          break;
      case "custoContabil":
          obj.setCustoContabil(JsonAdapters.doubleAdapter.read(in));
          break;
      case "custoArmazenagem":
          obj.setCustoArmazenagem(JsonAdapters.doubleAdapter.read(in));
          break;
      case "pesoTotal":
          obj.setPesoTotal(JsonAdapters.doubleAdapter.read(in));
          break;
      case "pesoLiquidoTotal":
          obj.setPesoLiquidoTotal(JsonAdapters.doubleAdapter.read(in));
          break;
      case "volumes":
          obj.setVolumes(JsonAdapters.doubleAdapter.read(in));
          break;
      case "volume":
          obj.setVolume(JsonAdapters.doubleAdapter.read(in));
          break;
      case "totalItens":
          // The current field value is passed as the fallback, and since the object is fresh it is
          // 0 when the JSON value cannot be read as an int.
          obj.setTotalItens(JsonAdapters.intAdapter.read(in, obj.getTotalItens()));
          break;
      case "totalItensPlPagEtico":
          obj.setTotalItensPlPagEtico(JsonAdapters.intAdapter.read(in, obj.getTotalItensPlPagEtico()));
          break;
      case "totalItensPlPagGenerico":
          obj.setTotalItensPlPagGenerico(JsonAdapters.intAdapter.read(in, obj.getTotalItensPlPagGenerico()));
          break;
      case "totalVlItensPlPagEtico":
          obj.setTotalVlItensPlPagEtico(JsonAdapters.doubleAdapter.read(in));
          break;
      case "totalVlItensPlPagGenerico":
          obj.setTotalVlItensPlPagGenerico(JsonAdapters.doubleAdapter.read(in));
          break;
      case "totalItensBnf":
          obj.setTotalItensBnf(JsonAdapters.intAdapter.read(in, obj.getTotalItensBnf()));
          break;
      case "saldoCCPedido":
          obj.setSaldoCCPedido(JsonAdapters.primitiveDoubleAdapter.read(in, obj.getSaldoCCPedido()));
          break;
      case "calcularComPrecoSemImposto":
          // Read back from JSON instead of being recomputed from the order settings.
          obj.setCalcularComPrecoSemImposto(JsonAdapters.booleanAdapter.read(in, obj.isCalcularComPrecoSemImposto()));
          break;
      case "custoFinanceiroBnf":
          obj.setCustoFinanceiroBnf(JsonAdapters.doubleAdapter.read(in));
          break;
      case "precoBaseContaCorrenteBnf":
          obj.setPrecoBaseContaCorrenteBnf(JsonAdapters.doubleAdapter.read(in));
          break;
      case "totalItensTroca":
          obj.setTotalItensTroca(JsonAdapters.intAdapter.read(in, obj.getTotalItensTroca()));
          break;
      // A null result becomes an empty map through the setter.
      case "saldoCCPedidoFornecedor":
          obj.setSaldoCCPedidoFornecedor(saldoCCPedidoFornecedorAdapter.read(in));
          break;
      case "bonificacao":
          obj.setBonificacao(JsonAdapters.booleanAdapter.read(in, obj.isBonificacao()));
          break;
      case "saldoCCUtilizado":
          obj.setSaldoCCUtilizado(JsonAdapters.doubleAdapter.read(in));
          break;
      case "saldoCCDebitoSupervisorItem":
          obj.setSaldoCCDebitoSupervisorItem(JsonAdapters.doubleAdapter.read(in));
          break;
      case "lucratividade":
          obj.setLucratividade(JsonAdapters.doubleAdapter.read(in));
          break;
      case "vlFrete":
          obj.setVlFrete(JsonAdapters.doubleAdapter.read(in));
          break;
      case "vlOutrosValores":
          obj.setVlOutrosValores(JsonAdapters.doubleAdapter.read(in));
          break;
      case "valorRepasse":
          obj.setValorRepasse(JsonAdapters.doubleAdapter.read(in));
          break;
      case "valorVendaFracionada":
          obj.setValorVendaFracionada(JsonAdapters.doubleAdapter.read(in));
          break;
      case "saldoCCIncentivo":
          obj.setSaldoCCIncentivo(JsonAdapters.doubleAdapter.read(in));
          break;
      // Unknown keys are skipped, so extra fields written by other clients don't break reading.
      default:
          in.skipValue();
          break;
      }
    }
    in.endObject();
    return obj;
  }

  @Override
  public void write(JsonWriter out, PedidoTotalizadores value) throws IOException {
    if (value == null) {
      out.nullValue();
      return;
    }
    out.beginObject();
    // getPrecoVenda and several Bnf getters turn null into 0, so these checks are always true and
    // a missing value is written as 0. A round trip therefore turns null into 0.0 for those
    // fields.
    if (value.getPrecoVenda() != null) {
      out.name("precoVenda");
      JsonAdapters.doubleAdapter.write(out, value.getPrecoVenda());
    }
    if (value.getPrecoVendaBnf() != null) {
      out.name("precoVendaBnf");
      JsonAdapters.doubleAdapter.write(out, value.getPrecoVendaBnf());
    }
    if (value.getPrecoTabela() != null) {
      out.name("precoTabela");
      JsonAdapters.doubleAdapter.write(out, value.getPrecoTabela());
    }
    if (value.getPrecoSemImpostos() != null) {
      out.name("precoSemImpostos");
      JsonAdapters.doubleAdapter.write(out, value.getPrecoSemImpostos());
    }
    if (value.getPrecoBaseContaCorrente() != null) {
      out.name("precoBaseContaCorrente");
      JsonAdapters.doubleAdapter.write(out, value.getPrecoBaseContaCorrente());
    }
    if (value.getPrecoVendaBaseIncentivo() != null) {
      out.name("precoVendaBaseIncentivo");
      JsonAdapters.doubleAdapter.write(out, value.getPrecoVendaBaseIncentivo());
    }
    if (value.getValorComissao() != null) {
      out.name("valorComissao");
      JsonAdapters.doubleAdapter.write(out, value.getValorComissao());
    }
    if (value.getValorST() != null) {
      out.name("valorST");
      JsonAdapters.doubleAdapter.write(out, value.getValorST());
    }
    if (value.getValorIPI() != null) {
      out.name("valorIPI");
      JsonAdapters.doubleAdapter.write(out, value.getValorIPI());
    }
    if (value.getValorFECP() != null) {
      out.name("valorFECP");
      JsonAdapters.doubleAdapter.write(out, value.getValorFECP());
    }
    if (value.getValorIBS() != null) {
      out.name("valorIBS");
      JsonAdapters.doubleAdapter.write(out, value.getValorIBS());
    }
    if (value.getValorCBS() != null) {
      out.name("valorCBS");
      JsonAdapters.doubleAdapter.write(out, value.getValorCBS());
    }
    if (value.getCustoReal() != null) {
      out.name("custoReal");
      JsonAdapters.doubleAdapter.write(out, value.getCustoReal());
    }
    if (value.getCustoFinanceiro() != null) {
      out.name("custoFinanceiro");
      JsonAdapters.doubleAdapter.write(out, value.getCustoFinanceiro());
    }
    if (value.getCustoContabil() != null) {
      out.name("custoContabil");
      JsonAdapters.doubleAdapter.write(out, value.getCustoContabil());
    }
    if (value.getCustoArmazenagem() != null) {
      out.name("custoArmazenagem");
      JsonAdapters.doubleAdapter.write(out, value.getCustoArmazenagem());
    }
    if (value.getPesoTotal() != null) {
      out.name("pesoTotal");
      JsonAdapters.doubleAdapter.write(out, value.getPesoTotal());
    }
    if (value.getPesoLiquidoTotal() != null) {
      out.name("pesoLiquidoTotal");
      JsonAdapters.doubleAdapter.write(out, value.getPesoLiquidoTotal());
    }
    if (value.getVolumes() != null) {
      out.name("volumes");
      JsonAdapters.doubleAdapter.write(out, value.getVolumes());
    }
    if (value.getVolume() != null) {
      out.name("volume");
      JsonAdapters.doubleAdapter.write(out, value.getVolume());
    }
    // Primitive fields are always written, even when zero.
    out.name("totalItens");
    out.value(value.getTotalItens());
    out.name("totalItensPlPagEtico");
    out.value(value.getTotalItensPlPagEtico());
    out.name("totalItensPlPagGenerico");
    out.value(value.getTotalItensPlPagGenerico());
    if (value.getTotalVlItensPlPagEtico() != null) {
      out.name("totalVlItensPlPagEtico");
      JsonAdapters.doubleAdapter.write(out, value.getTotalVlItensPlPagEtico());
    }
    if (value.getTotalVlItensPlPagGenerico() != null) {
      out.name("totalVlItensPlPagGenerico");
      JsonAdapters.doubleAdapter.write(out, value.getTotalVlItensPlPagGenerico());
    }
    out.name("totalItensBnf");
    out.value(value.getTotalItensBnf());
    out.name("saldoCCPedido");
    out.value(value.getSaldoCCPedido());
    out.name("calcularComPrecoSemImposto");
    out.value(value.isCalcularComPrecoSemImposto());
    if (value.getCustoFinanceiroBnf() != null) {
      out.name("custoFinanceiroBnf");
      JsonAdapters.doubleAdapter.write(out, value.getCustoFinanceiroBnf());
    }
    if (value.getPrecoBaseContaCorrenteBnf() != null) {
      out.name("precoBaseContaCorrenteBnf");
      JsonAdapters.doubleAdapter.write(out, value.getPrecoBaseContaCorrenteBnf());
    }
    out.name("totalItensTroca");
    out.value(value.getTotalItensTroca());
    if (value.getSaldoCCPedidoFornecedor() != null) {
      out.name("saldoCCPedidoFornecedor");
      saldoCCPedidoFornecedorAdapter.write(out, value.getSaldoCCPedidoFornecedor());
    }
    out.name("bonificacao");
    out.value(value.isBonificacao());
    if (value.getSaldoCCUtilizado() != null) {
      out.name("saldoCCUtilizado");
      JsonAdapters.doubleAdapter.write(out, value.getSaldoCCUtilizado());
    }
    if (value.getSaldoCCDebitoSupervisorItem() != null) {
      out.name("saldoCCDebitoSupervisorItem");
      JsonAdapters.doubleAdapter.write(out, value.getSaldoCCDebitoSupervisorItem());
    }
    // Writes the computed result of getLucratividade(), not the stored field. After reading back,
    // that number becomes the stored value, so a fallback result is written as if it had been
    // stored.
    if (value.getLucratividade() != null) {
      out.name("lucratividade");
      JsonAdapters.doubleAdapter.write(out, value.getLucratividade());
    }
    if (value.getVlFrete() != null) {
      out.name("vlFrete");
      JsonAdapters.doubleAdapter.write(out, value.getVlFrete());
    }
    if (value.getVlOutrosValores() != null) {
      out.name("vlOutrosValores");
      JsonAdapters.doubleAdapter.write(out, value.getVlOutrosValores());
    }
    if (value.getValorRepasse() != null) {
      out.name("valorRepasse");
      JsonAdapters.doubleAdapter.write(out, value.getValorRepasse());
    }
    if (value.getValorVendaFracionada() != null) {
      out.name("valorVendaFracionada");
      JsonAdapters.doubleAdapter.write(out, value.getValorVendaFracionada());
    }
    if (value.getSaldoCCIncentivo() != null) {
      out.name("saldoCCIncentivo");
      JsonAdapters.doubleAdapter.write(out, value.getSaldoCCIncentivo());
    }
    out.endObject();
  }
}
