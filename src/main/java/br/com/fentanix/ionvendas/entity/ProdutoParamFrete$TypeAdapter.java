/*
 * Converts ProdutoParamFrete to and from JSON with Gson's streaming API. read walks the object key
 * by key, sends each known name through the matching int, Double or Boolean adapter into its
 * setter, and skips every other key. write emits codprod always and each boxed field only when it
 * is non-null. An object that is written and read back therefore keeps its unset fields as null.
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

public final class ProdutoParamFrete$TypeAdapter extends TypeAdapter<ProdutoParamFrete> {
  public static final TypeToken<ProdutoParamFrete> TYPE_TOKEN = TypeToken.get(ProdutoParamFrete.class);

  private final Gson mGson;

  public ProdutoParamFrete$TypeAdapter(Gson mGson) {
    this.mGson = mGson;
  }

  @SuppressWarnings("ALL")
  @Override
  public ProdutoParamFrete read(JsonReader in) throws IOException {
    // A JSON null is consumed and yields null. Any other non-object value, such as a number or an
    // array, is skipped whole and also yields null instead of throwing.
    final JsonToken token = in.peek();
    if (JsonToken.NULL == token) {
      in.nextNull();
      return null;
    }
    if (JsonToken.BEGIN_OBJECT != token) {
      in.skipValue();
      return null;
    }
    in.beginObject();
    final ProdutoParamFrete frete = new ProdutoParamFrete();
    // Keys may arrive in any order. A repeated key calls its setter again, so the last one wins,
    // and a missing key leaves the new instance's default: null for the boxed fields and 0 for
    // codprod.
    while (in.hasNext()) {
      final String name = in.nextName();
      switch (name) {
        case "codprod": {
          // The field's current value, 0 on this fresh object, is passed along with the reader.
          frete.setCodprod(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, frete.getCodprod()));
          break;
        }
        case "pesoliq": {
          frete.setPesoliq(KnownTypeAdapters.DOUBLE.read(in));
          break;
        }
        case "pesobruto": {
          frete.setPesobruto(KnownTypeAdapters.DOUBLE.read(in));
          break;
        }
        case "pesobrutomaster": {
          frete.setPesobrutomaster(KnownTypeAdapters.DOUBLE.read(in));
          break;
        }
        case "pesopeca": {
          frete.setPesopeca(KnownTypeAdapters.DOUBLE.read(in));
          break;
        }
        case "pesovariavel": {
          // Gson's BOOLEAN adapter returns null for a JSON null and parses a string value such as
          // "true" with Boolean.parseBoolean.
          frete.setPesovariavel(TypeAdapters.BOOLEAN.read(in));
          break;
        }
        case "percdiferencakgfrio": {
          frete.setPercdiferencakgfrio(KnownTypeAdapters.DOUBLE.read(in));
          break;
        }
        case "freteespecial": {
          frete.setFreteespecial(TypeAdapters.BOOLEAN.read(in));
          break;
        }
        case "volume": {
          frete.setVolume(KnownTypeAdapters.DOUBLE.read(in));
          break;
        }
        // Unknown names, matched case-sensitively, are skipped along with their whole value so
        // parsing resumes at the next key.
        default: {
          in.skipValue();
          break;
        } 
      }
    }
    in.endObject();
    return frete;
  }

  @Override
  public void write(JsonWriter out, ProdutoParamFrete frete) throws IOException {
    if (frete == null) {
      out.nullValue();
      return;
    }
    out.beginObject();
    out.name("codprod");
    out.value(frete.getCodprod());
    // Null fields are left out rather than written as JSON null, and read leaves an absent key's
    // field null, so unset values survive a round trip.
    if (frete.getPesoliq() != null) {
      out.name("pesoliq");
      KnownTypeAdapters.DOUBLE.write(out, frete.getPesoliq());
    }
    if (frete.getPesobruto() != null) {
      out.name("pesobruto");
      KnownTypeAdapters.DOUBLE.write(out, frete.getPesobruto());
    }
    if (frete.getPesobrutomaster() != null) {
      out.name("pesobrutomaster");
      KnownTypeAdapters.DOUBLE.write(out, frete.getPesobrutomaster());
    }
    if (frete.getPesopeca() != null) {
      out.name("pesopeca");
      KnownTypeAdapters.DOUBLE.write(out, frete.getPesopeca());
    }
    if (frete.isPesovariavel() != null) {
      out.name("pesovariavel");
      TypeAdapters.BOOLEAN.write(out, frete.isPesovariavel());
    }
    if (frete.getPercdiferencakgfrio() != null) {
      out.name("percdiferencakgfrio");
      KnownTypeAdapters.DOUBLE.write(out, frete.getPercdiferencakgfrio());
    }
    if (frete.isFreteespecial() != null) {
      out.name("freteespecial");
      TypeAdapters.BOOLEAN.write(out, frete.isFreteespecial());
    }
    if (frete.getVolume() != null) {
      out.name("volume");
      KnownTypeAdapters.DOUBLE.write(out, frete.getVolume());
    }
    out.endObject();
  }
}
