/*
 * Converts PedidoTotalizadores to and from JSON with Gson streaming, mapping each JSON key to one
 * setter on read and one getter on write. Reading always builds the object through the no-argument
 * constructor and fills it key by key, so the two flags the Pedido constructor would derive come
 * only from the JSON. Writing emits nullable Double properties only when their getter returns
 * non-null, while int, double and boolean properties are always written. The nested
 * supplier-balance map is handed to a second adapter, fetched from the same Gson instance at
 * construction.
 */
package br.com.fentanix.ionvendas.entity;

import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import com.vimeo.stag.KnownTypeAdapters;

import java.io.IOException;

/**
 * Key names in read and write must match each other and the entity's properties. A field added to
 * PedidoTotalizadores needs both a case in read and a block in write, or it stays at its default
 * after a round trip.
 */
public final class PedidoTotalizadores$TypeAdapter extends TypeAdapter<PedidoTotalizadores> {

  /**
   * Public type token for the entity class, for code that registers or looks up this adapter by
   * type.
   */
  public static final TypeToken<PedidoTotalizadores> TYPE_TOKEN = TypeToken.get(PedidoTotalizadores.class);

  private final Gson gson;
  private final TypeAdapter<SparseArray<PedidoSaldoFornec>> saldoCCPedidoFornecedorAdapter;

  public PedidoTotalizadores$TypeAdapter(Gson gson) {
    this.gson = gson;
    // Resolved once here rather than on every call. The parameterized token keeps the
    // PedidoSaldoFornec element type, which a raw SparseArray.class token would lose, so Gson can
    // choose an adapter for the generic map.
    this.saldoCCPedidoFornecedorAdapter = gson.getAdapter((TypeToken<SparseArray<PedidoSaldoFornec>>) TypeToken.getParameterized(SparseArray.class, PedidoSaldoFornec.class));
  }

  @Override
  public PedidoTotalizadores read(JsonReader in) throws IOException {
    // Only a JSON object yields an entity. An explicit null is consumed and gives null, and any
    // other token (array, number, string) is skipped whole and also gives null instead of
    // throwing.
    JsonToken peek = in.peek();
    if (JsonToken.NULL == peek) {
      in.nextNull();
      return null;
    }
    if (JsonToken.BEGIN_OBJECT != peek) {
      in.skipValue();
      return null;
    }
    in.beginObject();
    // Built with the no-arg constructor, so bonificacao and calcularComPrecoSemImposto start false
    // and the int counters start at 0 until a matching key sets them.
    PedidoTotalizadores obj = new PedidoTotalizadores();
    while (in.hasNext()) {
      // Keys may arrive in any order. A repeated key calls its setter again, so the last
      // occurrence wins. An absent key leaves its field untouched, so a Double stays null.
      switch (in.nextName()) {
      case "precoVenda":
          obj.setPrecoVenda(KnownTypeAdapters.DOUBLE.read(in));
          break;
      case "precoVendaBnf":
          obj.setPrecoVendaBnf(KnownTypeAdapters.DOUBLE.read(in));
          break;
      case "precoTabela":
          obj.setPrecoTabela(KnownTypeAdapters.DOUBLE.read(in));
          break;
      case "precoSemImpostos":
          obj.setPrecoSemImpostos(KnownTypeAdapters.DOUBLE.read(in));
          break;
      case "precoBaseContaCorrente":
          obj.setPrecoBaseContaCorrente(KnownTypeAdapters.DOUBLE.read(in));
          break;
      case "precoVendaBaseIncentivo":
          obj.setPrecoVendaBaseIncentivo(KnownTypeAdapters.DOUBLE.read(in));
          break;
      case "valorComissao":
          obj.setValorComissao(KnownTypeAdapters.DOUBLE.read(in));
          break;
      case "valorST":
          obj.setValorST(KnownTypeAdapters.DOUBLE.read(in));
          break;
      case "valorIPI":
          obj.setValorIPI(KnownTypeAdapters.DOUBLE.read(in));
          break;
      case "valorFECP":
          obj.setValorFECP(KnownTypeAdapters.DOUBLE.read(in));
          break;
      case "valorIBS":
          obj.setValorIBS(KnownTypeAdapters.DOUBLE.read(in));
          break;
      case "valorCBS":
          obj.setValorCBS(KnownTypeAdapters.DOUBLE.read(in));
          break;
      case "custoReal":
          obj.setCustoReal(KnownTypeAdapters.DOUBLE.read(in));
          break;
      case "custoFinanceiro":
          obj.setCustoFinanceiro(KnownTypeAdapters.DOUBLE.read(in));
          break;
      case "custoContabil":
          obj.setCustoContabil(KnownTypeAdapters.DOUBLE.read(in));
          break;
      case "custoArmazenagem":
          obj.setCustoArmazenagem(KnownTypeAdapters.DOUBLE.read(in));
          break;
      case "pesoTotal":
          obj.setPesoTotal(KnownTypeAdapters.DOUBLE.read(in));
          break;
      case "pesoLiquidoTotal":
          obj.setPesoLiquidoTotal(KnownTypeAdapters.DOUBLE.read(in));
          break;
      case "volumes":
          obj.setVolumes(KnownTypeAdapters.DOUBLE.read(in));
          break;
      case "volume":
          obj.setVolume(KnownTypeAdapters.DOUBLE.read(in));
          break;
      case "totalItens":
          // The current value is passed as the second argument, which is the fallback the stag
          // primitive adapter uses for a null token. On a fresh object that is 0; when the key
          // repeats, it is the earlier value.
          obj.setTotalItens(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, obj.getTotalItens()));
          break;
      case "totalItensPlPagEtico":
          obj.setTotalItensPlPagEtico(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, obj.getTotalItensPlPagEtico()));
          break;
      case "totalItensPlPagGenerico":
          obj.setTotalItensPlPagGenerico(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, obj.getTotalItensPlPagGenerico()));
          break;
      case "totalVlItensPlPagEtico":
          obj.setTotalVlItensPlPagEtico(KnownTypeAdapters.DOUBLE.read(in));
          break;
      case "totalVlItensPlPagGenerico":
          obj.setTotalVlItensPlPagGenerico(KnownTypeAdapters.DOUBLE.read(in));
          break;
      case "totalItensBnf":
          obj.setTotalItensBnf(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, obj.getTotalItensBnf()));
          break;
      case "saldoCCPedido":
          // Same fallback pattern for the primitive double: a JSON null keeps the current
          // saldoCCPedido instead of failing to unbox.
          obj.setSaldoCCPedido(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(in, obj.getSaldoCCPedido()));
          break;
      case "calcularComPrecoSemImposto":
          // Read the same way, and this is the only place the flag is set during deserialization,
          // since the Pedido-based constructor is not used here.
          obj.setCalcularComPrecoSemImposto(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(in, obj.isCalcularComPrecoSemImposto()));
          break;
      case "custoFinanceiroBnf":
          obj.setCustoFinanceiroBnf(KnownTypeAdapters.DOUBLE.read(in));
          break;
      case "precoBaseContaCorrenteBnf":
          obj.setPrecoBaseContaCorrenteBnf(KnownTypeAdapters.DOUBLE.read(in));
          break;
      case "totalItensTroca":
          obj.setTotalItensTroca(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, obj.getTotalItensTroca()));
          break;
      case "saldoCCPedidoFornecedor":
          // Whatever the map adapter returns goes through the setter, which stores an empty
          // SparseArray in place of null. When the key is absent the setter is not called and the
          // map stays null.
          obj.setSaldoCCPedidoFornecedor(saldoCCPedidoFornecedorAdapter.read(in));
          break;
      case "bonificacao":
          obj.setBonificacao(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(in, obj.isBonificacao()));
          break;
      case "saldoCCUtilizado":
          obj.setSaldoCCUtilizado(KnownTypeAdapters.DOUBLE.read(in));
          break;
      case "saldoCCDebitoSupervisorItem":
          obj.setSaldoCCDebitoSupervisorItem(KnownTypeAdapters.DOUBLE.read(in));
          break;
      case "lucratividade":
          obj.setLucratividade(KnownTypeAdapters.DOUBLE.read(in));
          break;
      case "vlFrete":
          obj.setVlFrete(KnownTypeAdapters.DOUBLE.read(in));
          break;
      case "vlOutrosValores":
          obj.setVlOutrosValores(KnownTypeAdapters.DOUBLE.read(in));
          break;
      case "valorRepasse":
          obj.setValorRepasse(KnownTypeAdapters.DOUBLE.read(in));
          break;
      case "valorVendaFracionada":
          obj.setValorVendaFracionada(KnownTypeAdapters.DOUBLE.read(in));
          break;
      case "saldoCCIncentivo":
          obj.setSaldoCCIncentivo(KnownTypeAdapters.DOUBLE.read(in));
          break;
      // An unknown key is skipped together with its whole value, nested objects included, so
      // payloads with extra properties still parse.
      default:
          in.skipValue();
          break;
      }
    }
    // Runs only after hasNext reports no more names, leaving the reader just past this object for
    // the caller.
    in.endObject();
    return obj;
  }

  @Override
  public void write(JsonWriter out, PedidoTotalizadores value) throws IOException {
    // A null entity is written as JSON null, matching the null case in read.
    if (value == null) {
      out.nullValue();
      return;
    }
    out.beginObject();
    // getPrecoVenda, getPrecoVendaBnf, getCustoFinanceiro, getCustoFinanceiroBnf and
    // getPrecoBaseContaCorrenteBnf turn a null field into 0, so their checks never skip. An unset
    // value is written as 0 and reads back as 0.0, not null.
    if (value.getPrecoVenda() != null) {
      out.name("precoVenda");
      KnownTypeAdapters.DOUBLE.write(out, value.getPrecoVenda());
    }
    if (value.getPrecoVendaBnf() != null) {
      out.name("precoVendaBnf");
      KnownTypeAdapters.DOUBLE.write(out, value.getPrecoVendaBnf());
    }
    if (value.getPrecoTabela() != null) {
      out.name("precoTabela");
      KnownTypeAdapters.DOUBLE.write(out, value.getPrecoTabela());
    }
    if (value.getPrecoSemImpostos() != null) {
      out.name("precoSemImpostos");
      KnownTypeAdapters.DOUBLE.write(out, value.getPrecoSemImpostos());
    }
    if (value.getPrecoBaseContaCorrente() != null) {
      out.name("precoBaseContaCorrente");
      KnownTypeAdapters.DOUBLE.write(out, value.getPrecoBaseContaCorrente());
    }
    if (value.getPrecoVendaBaseIncentivo() != null) {
      out.name("precoVendaBaseIncentivo");
      KnownTypeAdapters.DOUBLE.write(out, value.getPrecoVendaBaseIncentivo());
    }
    if (value.getValorComissao() != null) {
      out.name("valorComissao");
      KnownTypeAdapters.DOUBLE.write(out, value.getValorComissao());
    }
    if (value.getValorST() != null) {
      out.name("valorST");
      KnownTypeAdapters.DOUBLE.write(out, value.getValorST());
    }
    if (value.getValorIPI() != null) {
      out.name("valorIPI");
      KnownTypeAdapters.DOUBLE.write(out, value.getValorIPI());
    }
    if (value.getValorFECP() != null) {
      out.name("valorFECP");
      KnownTypeAdapters.DOUBLE.write(out, value.getValorFECP());
    }
    if (value.getValorIBS() != null) {
      out.name("valorIBS");
      KnownTypeAdapters.DOUBLE.write(out, value.getValorIBS());
    }
    if (value.getValorCBS() != null) {
      out.name("valorCBS");
      KnownTypeAdapters.DOUBLE.write(out, value.getValorCBS());
    }
    if (value.getCustoReal() != null) {
      out.name("custoReal");
      KnownTypeAdapters.DOUBLE.write(out, value.getCustoReal());
    }
    if (value.getCustoFinanceiro() != null) {
      out.name("custoFinanceiro");
      KnownTypeAdapters.DOUBLE.write(out, value.getCustoFinanceiro());
    }
    if (value.getCustoContabil() != null) {
      out.name("custoContabil");
      KnownTypeAdapters.DOUBLE.write(out, value.getCustoContabil());
    }
    if (value.getCustoArmazenagem() != null) {
      out.name("custoArmazenagem");
      KnownTypeAdapters.DOUBLE.write(out, value.getCustoArmazenagem());
    }
    if (value.getPesoTotal() != null) {
      out.name("pesoTotal");
      KnownTypeAdapters.DOUBLE.write(out, value.getPesoTotal());
    }
    if (value.getPesoLiquidoTotal() != null) {
      out.name("pesoLiquidoTotal");
      KnownTypeAdapters.DOUBLE.write(out, value.getPesoLiquidoTotal());
    }
    if (value.getVolumes() != null) {
      out.name("volumes");
      KnownTypeAdapters.DOUBLE.write(out, value.getVolumes());
    }
    if (value.getVolume() != null) {
      out.name("volume");
      KnownTypeAdapters.DOUBLE.write(out, value.getVolume());
    }
    // Primitive int counters have no null state, so they are written unconditionally, 0 included.
    out.name("totalItens");
    out.value(value.getTotalItens());
    out.name("totalItensPlPagEtico");
    out.value(value.getTotalItensPlPagEtico());
    out.name("totalItensPlPagGenerico");
    out.value(value.getTotalItensPlPagGenerico());
    if (value.getTotalVlItensPlPagEtico() != null) {
      out.name("totalVlItensPlPagEtico");
      KnownTypeAdapters.DOUBLE.write(out, value.getTotalVlItensPlPagEtico());
    }
    if (value.getTotalVlItensPlPagGenerico() != null) {
      out.name("totalVlItensPlPagGenerico");
      KnownTypeAdapters.DOUBLE.write(out, value.getTotalVlItensPlPagGenerico());
    }
    out.name("totalItensBnf");
    out.value(value.getTotalItensBnf());
    // saldoCCPedido is a primitive double and calcularComPrecoSemImposto a primitive boolean, so
    // both are always present in the output.
    out.name("saldoCCPedido");
    out.value(value.getSaldoCCPedido());
    out.name("calcularComPrecoSemImposto");
    out.value(value.isCalcularComPrecoSemImposto());
    if (value.getCustoFinanceiroBnf() != null) {
      out.name("custoFinanceiroBnf");
      KnownTypeAdapters.DOUBLE.write(out, value.getCustoFinanceiroBnf());
    }
    if (value.getPrecoBaseContaCorrenteBnf() != null) {
      out.name("precoBaseContaCorrenteBnf");
      KnownTypeAdapters.DOUBLE.write(out, value.getPrecoBaseContaCorrenteBnf());
    }
    out.name("totalItensTroca");
    out.value(value.getTotalItensTroca());
    // Omitted when null, so a round trip keeps the map null instead of sending it through the
    // setter, which would turn null into an empty map.
    if (value.getSaldoCCPedidoFornecedor() != null) {
      out.name("saldoCCPedidoFornecedor");
      saldoCCPedidoFornecedorAdapter.write(out, value.getSaldoCCPedidoFornecedor());
    }
    // Always written, so the flag survives a round trip even though read never runs the
    // Pedido-based constructor that derives it.
    out.name("bonificacao");
    out.value(value.isBonificacao());
    if (value.getSaldoCCUtilizado() != null) {
      out.name("saldoCCUtilizado");
      KnownTypeAdapters.DOUBLE.write(out, value.getSaldoCCUtilizado());
    }
    if (value.getSaldoCCDebitoSupervisorItem() != null) {
      out.name("saldoCCDebitoSupervisorItem");
      KnownTypeAdapters.DOUBLE.write(out, value.getSaldoCCDebitoSupervisorItem());
    }
    if (value.getLucratividade() != null) {
      out.name("lucratividade");
      KnownTypeAdapters.DOUBLE.write(out, value.getLucratividade());
    }
    if (value.getVlFrete() != null) {
      out.name("vlFrete");
      KnownTypeAdapters.DOUBLE.write(out, value.getVlFrete());
    }
    if (value.getVlOutrosValores() != null) {
      out.name("vlOutrosValores");
      KnownTypeAdapters.DOUBLE.write(out, value.getVlOutrosValores());
    }
    if (value.getValorRepasse() != null) {
      out.name("valorRepasse");
      KnownTypeAdapters.DOUBLE.write(out, value.getValorRepasse());
    }
    if (value.getValorVendaFracionada() != null) {
      out.name("valorVendaFracionada");
      KnownTypeAdapters.DOUBLE.write(out, value.getValorVendaFracionada());
    }
    if (value.getSaldoCCIncentivo() != null) {
      out.name("saldoCCIncentivo");
      KnownTypeAdapters.DOUBLE.write(out, value.getSaldoCCIncentivo());
    }
    // Property order in the output follows this method, not the field order of the entity.
    out.endObject();
  }
}
