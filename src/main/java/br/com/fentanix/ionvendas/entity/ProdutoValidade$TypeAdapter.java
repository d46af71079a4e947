/*
 * Converts ProdutoValidade objects to and from JSON with Gson's streaming API. The expiry date is
 * delegated to whatever Date adapter the supplied Gson provides, so its text format follows that
 * Gson's configuration. read fills a new entity from the keys it recognises and skips the rest.
 * write always emits the product code and stock quantity, and omits the filial code and date when
 * they are null.
 */
package br.com.fentanix.ionvendas.entity;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import com.vimeo.stag.KnownTypeAdapters;

import java.io.IOException;
import java.util.Date;

public final class ProdutoValidade$TypeAdapter
    extends TypeAdapter<ProdutoValidade> {
  public static final TypeToken<ProdutoValidade> TYPE_TOKEN = TypeToken.get(ProdutoValidade.class);

  private final Gson mGson;

  private final TypeAdapter<Date> dateAdapter;

  public ProdutoValidade$TypeAdapter(Gson paramGson) {
    this.mGson = paramGson;
    // Looked up once at construction and reused for every read and write, so the adapter must be
    // built with the Gson whose date settings are wanted.
    this.dateAdapter = paramGson.getAdapter(TypeToken.get(Date.class));
  }

  @Override
  public ProdutoValidade read(JsonReader in) throws IOException {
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
    ProdutoValidade result = new ProdutoValidade();
    String nextName;
    while (in.hasNext()) {
      switch ((nextName = in.nextName())) {
        case "codigoProd":
          result.setCodigoProd(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, result.getCodigoProd()));
          break;
        
        case "codigoFilial":
          // Gson's STRING adapter returns null for a JSON null and turns a number or boolean token
          // into its text, so a numeric filial code still arrives as a String.
          result.setCodigoFilial(TypeAdapters.STRING.read(in));
          break;
        
        case "dataValidade":
          result.setDataValidade(this.dateAdapter.read(in));
          break;
        
        case "quantidadeEstoque":
          result.setQuantidadeEstoque(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(in, result.getQuantidadeEstoque()));
          break;
        
        default:
          in.skipValue();
          break;
      } 
    } 
    in.endObject();
    return result;
  }

  @Override
  public void write(JsonWriter out, ProdutoValidade value) throws IOException {
    if (value == null) {
      out.nullValue();
      return;
    } 
    out.beginObject();
    out.name("codigoProd");
    out.value(value.getCodigoProd());
    if (value.getCodigoFilial() != null) {
      out.name("codigoFilial");
      TypeAdapters.STRING.write(out, value.getCodigoFilial());
    } 
    if (value.getDataValidade() != null) {
      out.name("dataValidade");
      this.dateAdapter.write(out, value.getDataValidade());
    } 
    out.name("quantidadeEstoque");
    // Gson's JsonWriter rejects NaN or infinite doubles with IllegalArgumentException unless it is
    // lenient, so such a stock quantity makes write fail.
    out.value(value.getQuantidadeEstoque());
    out.endObject();
  }
}
