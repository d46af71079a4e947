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

/**
 * Gson adapter for ProdutoParamFrete that reads and writes each field by name, with no reflection.
 */
public final class ProdutoParamFrete$TypeAdapter extends TypeAdapter<ProdutoParamFrete> {
  public static final TypeToken<ProdutoParamFrete> TYPE_TOKEN = TypeToken.get(ProdutoParamFrete.class);

  private final Gson mGson;

  public ProdutoParamFrete$TypeAdapter(Gson mGson) {
    this.mGson = mGson;
  }

  @SuppressWarnings("ALL")
  @Override
  public ProdutoParamFrete read(JsonReader in) throws IOException {
    // A JSON null yields a null entity, and any non-object value is skipped and also yields null,
    // so the caller never gets an exception for the wrong shape.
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
    while (in.hasNext()) {
      final String name = in.nextName();
      switch (name) {
        case "codprod": {
          // The current codprod is passed in, presumably as the value kept when the JSON holds no
          // usable number.
          frete.setCodprod(a.v.a(in, frete.getCodprod()));
          break;
        }
        case "pesoliq": {
          frete.setPesoliq(a.f.read(in));
          break;
        }
        case "pesobruto": {
          frete.setPesobruto(a.f.read(in));
          break;
        }
        case "pesobrutomaster": {
          frete.setPesobrutomaster(a.f.read(in));
          break;
        }
        case "pesopeca": {
          frete.setPesopeca(a.f.read(in));
          break;
        }
        case "pesovariavel": {
          frete.setPesovariavel(TypeAdapters.BOOLEAN.read(in));
          break;
        }
        case "percdiferencakgfrio": {
          frete.setPercdiferencakgfrio(a.f.read(in));
          break;
        }
        case "freteespecial": {
          frete.setFreteespecial(TypeAdapters.BOOLEAN.read(in));
          break;
        }
        case "volume": {
          frete.setVolume(a.f.read(in));
          break;
        }
        // Unknown keys are skipped so that extra fields from the other side do not break parsing.
        default: {
          in.skipValue();
          break;
        } 
      }
    }
    in.endObject();
    // Keys missing from the JSON leave their fields at the defaults: null for wrappers and 0 for
    // codprod.
    return frete;
  }

  @Override
  public void write(JsonWriter out, ProdutoParamFrete frete) throws IOException {
    if (frete == null) {
      out.nullValue();
      return;
    }
    out.beginObject();
    // codprod is always written, even when 0, because it is a primitive.
    out.name("codprod");
    out.value(frete.getCodprod());
    // Null fields are omitted rather than written as JSON null; reading them back still gives
    // null.
    if (frete.getPesoliq() != null) {
      out.name("pesoliq");
      a.f.write(out, frete.getPesoliq());
    }
    if (frete.getPesobruto() != null) {
      out.name("pesobruto");
      a.f.write(out, frete.getPesobruto());
    }
    if (frete.getPesobrutomaster() != null) {
      out.name("pesobrutomaster");
      a.f.write(out, frete.getPesobrutomaster());
    }
    if (frete.getPesopeca() != null) {
      out.name("pesopeca");
      a.f.write(out, frete.getPesopeca());
    }
    if (frete.isPesovariavel() != null) {
      out.name("pesovariavel");
      TypeAdapters.BOOLEAN.write(out, frete.isPesovariavel());
    }
    if (frete.getPercdiferencakgfrio() != null) {
      out.name("percdiferencakgfrio");
      a.f.write(out, frete.getPercdiferencakgfrio());
    }
    if (frete.isFreteespecial() != null) {
      out.name("freteespecial");
      TypeAdapters.BOOLEAN.write(out, frete.isFreteespecial());
    }
    if (frete.getVolume() != null) {
      out.name("volume");
      a.f.write(out, frete.getVolume());
    }
    out.endObject();
  }
}
