/*
 * Converts ProdutoSubcategoria objects to and from JSON with Gson's streaming reader and writer,
 * matching each JSON key by name to a setter or getter on the entity. read builds a fresh entity
 * and fills only the keys it finds, so missing keys keep the entity's defaults. write emits the
 * four int codes every time and the description only when it is not null.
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

public final class ProdutoSubcategoria$TypeAdapter
    extends TypeAdapter<ProdutoSubcategoria> {
  /**
   * Type token other adapters can pass to Gson.getAdapter to look up this entity's adapter.
   */
  public static final TypeToken<ProdutoSubcategoria> TYPE_TOKEN = TypeToken.get(ProdutoSubcategoria.class);

  private final Gson mGson;

  public ProdutoSubcategoria$TypeAdapter(Gson paramGson) {
    this.mGson = paramGson;
  }

  @Override
  public ProdutoSubcategoria read(JsonReader in) throws IOException {
    JsonToken peek = in.peek();
    if (JsonToken.NULL == peek) {
      in.nextNull();
      return null;
    } 
    // A number, string, array or other non-object value is consumed and yields null rather than
    // throwing, so the reader ends up past that value.
    if (JsonToken.BEGIN_OBJECT != peek) {
      in.skipValue();
      return null;
    } 
    in.beginObject();
    ProdutoSubcategoria result = new ProdutoSubcategoria();
    String nextName;
    while (in.hasNext()) {
      switch ((nextName = in.nextName())) {
        case "codepto":
          // The getter's current value, still the int default of 0 on this fresh object, is passed
          // in as the fallback value.
          result.setCodepto(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, result.getCodepto()));
          break;
        
        case "codsec":
          result.setCodsec(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, result.getCodsec()));
          break;
        
        case "codcategoria":
          result.setCodcategoria(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, result.getCodcategoria()));
          break;
        
        case "codsubcategoria":
          result.setCodsubcategoria(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, result.getCodsubcategoria()));
          break;
        
        case "descricao":
          result.setDescricao(TypeAdapters.STRING.read(in));
          break;
        
        // Unknown keys must be skipped, because leaving their value unread would make the next
        // nextName call fail.
        default:
          in.skipValue();
          break;
      } 
    } 
    in.endObject();
    return result;
  }

  @Override
  public void write(JsonWriter out, ProdutoSubcategoria value) throws IOException {
    if (value == null) {
      out.nullValue();
      return;
    } 
    out.beginObject();
    out.name("codepto");
    out.value(value.getCodepto());
    out.name("codsec");
    out.value(value.getCodsec());
    out.name("codcategoria");
    out.value(value.getCodcategoria());
    out.name("codsubcategoria");
    out.value(value.getCodsubcategoria());
    if (value.getDescricao() != null) {
      out.name("descricao");
      TypeAdapters.STRING.write(out, value.getDescricao());
    } 
    out.endObject();
  }
}
