/*
 * Converts ProgressoFaixaFlex objects to and from JSON with Gson's streaming API, mapping each key
 * by name onto the entity's accessors. read returns null for a JSON null or any non-object value,
 * skips unrecognised keys and leaves absent ones at the entity's defaults. write always emits the
 * campaign code and the three int quantities, and omits the description and metodologia when they
 * are null.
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

public final class ProgressoFaixaFlex$TypeAdapter
    extends TypeAdapter<ProgressoFaixaFlex> {
  public static final TypeToken<ProgressoFaixaFlex> TYPE_TOKEN = TypeToken.get(ProgressoFaixaFlex.class);

  private final Gson mGson;

  public ProgressoFaixaFlex$TypeAdapter(Gson paramGson) {
    this.mGson = paramGson;
  }

  @Override
  public ProgressoFaixaFlex read(JsonReader in) throws IOException {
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
    ProgressoFaixaFlex result = new ProgressoFaixaFlex();
    String nextName;
    while (in.hasNext()) {
      switch ((nextName = in.nextName())) {
        case "codCampanhaFlex":
          // The entity's current value, 0 on this fresh instance, is supplied as the fallback for
          // each primitive int field.
          result.setCodCampanhaFlex(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, result.getCodCampanhaFlex()));
          break;
        
        case "descricao":
          result.setDescricao(TypeAdapters.STRING.read(in));
          break;
        
        case "quantidadeMinima":
          result.setQuantidadeMinima(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, result.getQuantidadeMinima()));
          break;
        
        case "quantidadeMaxima":
          result.setQuantidadeMaxima(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, result.getQuantidadeMaxima()));
          break;
        
        case "quantidadePositivada":
          result.setQuantidadePositivada(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, result.getQuantidadePositivada()));
          break;
        
        case "metodologia":
          // Uses the boxed Integer adapter rather than the primitive one, matching the nullable
          // field, so a missing key leaves metodologia null.
          result.setMetodologia(KnownTypeAdapters.INTEGER.read(in));
          break;
        
        default:
          in.skipValue();
          break;
      } 
    } 
    // endObject consumes the closing brace, so a caller reading an enclosing array or object can
    // continue with the next value.
    in.endObject();
    return result;
  }

  @Override
  public void write(JsonWriter out, ProgressoFaixaFlex value) throws IOException {
    if (value == null) {
      out.nullValue();
      return;
    } 
    out.beginObject();
    out.name("codCampanhaFlex");
    out.value(value.getCodCampanhaFlex());
    if (value.getDescricao() != null) {
      out.name("descricao");
      TypeAdapters.STRING.write(out, value.getDescricao());
    } 
    out.name("quantidadeMinima");
    out.value(value.getQuantidadeMinima());
    out.name("quantidadeMaxima");
    out.value(value.getQuantidadeMaxima());
    out.name("quantidadePositivada");
    out.value(value.getQuantidadePositivada());
    // A null metodologia is left out rather than written as null, and reading that JSON back
    // leaves the field null again.
    if (value.getMetodologia() != null) {
      out.name("metodologia");
      KnownTypeAdapters.INTEGER.write(out, value.getMetodologia());
    } 
    out.endObject();
  }
}
