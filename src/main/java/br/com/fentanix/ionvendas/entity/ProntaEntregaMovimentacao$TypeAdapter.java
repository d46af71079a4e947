/*
 * Converts ProntaEntregaMovimentacao objects to and from JSON objects for Gson, mapping each field
 * to a fixed key name. The constructor asks the given Gson for a Date adapter once, and both read
 * and write use it for dataMovimentacao. read fills a new object through setters and write pulls
 * values through getters, so the key names in the two methods must stay in step. The transient
 * edicao and produto fields are never read or written here.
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

public final class ProntaEntregaMovimentacao$TypeAdapter extends TypeAdapter<ProntaEntregaMovimentacao> {

  public static final TypeToken<ProntaEntregaMovimentacao> TYPE_TOKEN
      = TypeToken.get(ProntaEntregaMovimentacao.class);

  private final Gson mGson;
  private final TypeAdapter<java.util.Date> dateAdapter;
  public ProntaEntregaMovimentacao$TypeAdapter(Gson gson) {
    mGson = gson;
    dateAdapter = mGson.getAdapter(TypeToken.get(Date.class));
  }

  @Override
  public ProntaEntregaMovimentacao read(JsonReader reader) throws IOException {
    // A JSON null yields null. Any other value that is not an object, such as an array, string or
    // number, is consumed with skipValue and also yields null, so the surrounding read can go on.
    JsonToken peeked = reader.peek();
    switch (peeked) {
      case NULL: {
        reader.nextNull();
        return null;
      }
      case BEGIN_OBJECT: {
        reader.beginObject();
        break;
      }
      default: {
        reader.skipValue();
        return null;
      }
    }

    // Built with the no-argument constructor, so any key absent from the JSON keeps its default:
    // null for the reference fields, including dataMovimentacao, and 0 for codprod and qtde.
    ProntaEntregaMovimentacao result = new ProntaEntregaMovimentacao();
    while (reader.hasNext()) {
      String name = reader.nextName();
      switch (name) {
        case "manifestoId": {
            result.setManifestoId(TypeAdapters.STRING.read(reader));
            break;
        }
        case "dataMovimentacao": {
            result.setDataMovimentacao(dateAdapter.read(reader));
            break;
        }
        case "operacao": {
            result.setOperacao(TypeAdapters.STRING.read(reader));
            break;
        }
        case "codfilial": {
            result.setCodfilial(TypeAdapters.STRING.read(reader));
            break;
        }
        case "codprod": {
            // The field's current value is passed as the second argument to the primitive read; on
            // the new object that value is 0.
            result.setCodprod(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, result.getCodprod()));
            break;
        }
        case "qtde": {
            result.setQtde(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, result.getQtde()));
            break;
        }
        case "numtrans": {
            result.setNumtrans(KnownTypeAdapters.INTEGER.read(reader));
            break;
        }
        case "numpedido": {
            result.setNumpedido(KnownTypeAdapters.LONG.read(reader));
            break;
        }
        default: {
          // Unknown keys are skipped, so extra fields in the input are ignored.
          reader.skipValue();
        }
      }

    }

    reader.endObject();
    return result;
  }

  @Override
  public void write(JsonWriter out, ProntaEntregaMovimentacao value) throws IOException {

    if (value == null) {
      out.nullValue();
      return;
    }

    out.beginObject();
    // Null reference fields are left out of the output rather than written as JSON null.
    if (value.getManifestoId() != null) {
      out.name("manifestoId");
      TypeAdapters.STRING.write(out, value.getManifestoId());
    }
    if (value.getDataMovimentacao() != null) {
      out.name("dataMovimentacao");
      dateAdapter.write(out, value.getDataMovimentacao());
    }
    if (value.getOperacao() != null) {
      out.name("operacao");
      TypeAdapters.STRING.write(out, value.getOperacao());
    }
    if (value.getCodfilial() != null) {
      out.name("codfilial");
      TypeAdapters.STRING.write(out, value.getCodfilial());
    }
      // codprod and qtde are primitives, so they are written every time, 0 included.
      out.name("codprod");
      out.value(value.getCodprod());
      out.name("qtde");
      out.value(value.getQtde());
    if (value.getNumtrans() != null) {
      out.name("numtrans");
      KnownTypeAdapters.INTEGER.write(out, value.getNumtrans());
    }
    if (value.getNumpedido() != null) {
      out.name("numpedido");
      KnownTypeAdapters.LONG.write(out, value.getNumpedido());
    }
    out.endObject();
  }

}
