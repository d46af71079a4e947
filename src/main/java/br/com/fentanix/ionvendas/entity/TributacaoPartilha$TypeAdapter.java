/*
 * Converts TributacaoPartilha beans to and from JSON objects for Gson. The five primitive
 * properties are always written, while the three Double properties appear only when non-null. read
 * accepts keys in any order, skips unknown ones, and leaves missing ones at the new bean's
 * defaults: 0.0, false or null.
 */
package br.com.fentanix.ionvendas.entity;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import com.vimeo.stag.KnownTypeAdapters;

import java.io.IOException;

public final class TributacaoPartilha$TypeAdapter extends TypeAdapter<TributacaoPartilha> {

  private final Gson gson;

  public static final TypeToken<TributacaoPartilha> TYPE_TOKEN = TypeToken.get(TributacaoPartilha.class);

  public TributacaoPartilha$TypeAdapter(final Gson gson) {
    this.gson = gson;
  }

  /**
   * A freshly constructed bean writes
   * {"percAliqFCPDestino":0.0,"isentaICMSUFDestino":false,"vlDifAliqICMSPartilha":0.0,"vlAcresAliqICMSPartilha":0.0,"valorBase":0.0},
   * and each Double key is inserted at its position in the sequence when set.
   */
  @Override
  public void write(final JsonWriter out, final TributacaoPartilha value) throws IOException {
    if (value == null) {
      out.nullValue();
      return;
    }
    out.beginObject();
    out.name("percAliqFCPDestino");
    // JsonWriter.value(double) rejects NaN and infinite values unless the writer is lenient, so
    // such a value in any of the primitive double fields makes write throw.
    out.value(value.getPercAliqFCPDestino());
    if (value.getPercicmsDestino() != null) {
      out.name("percicmsDestino");
      KnownTypeAdapters.DOUBLE.write(out, value.getPercicmsDestino());
    }

    out.name("isentaICMSUFDestino");
    out.value(value.isIsentaICMSUFDestino());
    if (value.getPercBaseRedDestino() != null) {
      out.name("percBaseRedDestino");
      KnownTypeAdapters.DOUBLE.write(out, value.getPercBaseRedDestino());
    }

    if (value.getPercBaseRedConsumidorDestino() != null) {
      out.name("percBaseRedConsumidorDestino");
      KnownTypeAdapters.DOUBLE.write(out, value.getPercBaseRedConsumidorDestino());
    }

    out.name("vlDifAliqICMSPartilha");
    out.value(value.getVlDifAliqICMSPartilha());
    out.name("vlAcresAliqICMSPartilha");
    out.value(value.getVlAcresAliqICMSPartilha());
    out.name("valorBase");
    out.value(value.getValorBase());
    out.endObject();
  }

  /**
   * A JSON null gives null; any other non-object value is skipped and also gives null, so the
   * caller cannot tell the two cases apart.
   */
  @Override
  public TributacaoPartilha read(final JsonReader in) throws IOException {
    final JsonToken peeked = in.peek();
    if (JsonToken.NULL == peeked) {
      in.nextNull();
      return null;
    }

    if (JsonToken.BEGIN_OBJECT != peeked) {
      in.skipValue();
      return null;
    }

    in.beginObject();
    TributacaoPartilha bean = new TributacaoPartilha();
    while (in.hasNext()) {
      switch (in.nextName()) {
        case "percAliqFCPDestino":
          // For primitive fields the current value, 0.0 on a new bean, is passed to PrimitiveDoubleTypeAdapter.read
          // alongside the reader. The result is stored back with no range check.
          bean.setPercAliqFCPDestino(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(in, bean.getPercAliqFCPDestino()));
          break;

          case "percicmsDestino":
            bean.setPercicmsDestino(KnownTypeAdapters.DOUBLE.read(in));
            break;

          case "isentaICMSUFDestino":
            // Follows the same pattern as the primitive double fields, with false as the starting
            // value on a new bean.
            bean.setIsentaICMSUFDestino(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(in, bean.isIsentaICMSUFDestino()));
            break;

          case "percBaseRedDestino":
            bean.setPercBaseRedDestino(KnownTypeAdapters.DOUBLE.read(in));
            break;

          case "percBaseRedConsumidorDestino":
            bean.setPercBaseRedConsumidorDestino(KnownTypeAdapters.DOUBLE.read(in));
            break;

          case "vlDifAliqICMSPartilha":
            bean.setVlDifAliqICMSPartilha(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(in, bean.getVlDifAliqICMSPartilha()));
            break;

          case "vlAcresAliqICMSPartilha":
            bean.setVlAcresAliqICMSPartilha(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(in, bean.getVlAcresAliqICMSPartilha()));
            break;

          case "valorBase":
            bean.setValorBase(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(in, bean.getValorBase()));
            break;
      
        // An extra key's value is consumed whole, so input carrying more fields than this bean
        // still parses.
        default:
          in.skipValue();
          break;
      }
    }
    in.endObject();
    return bean;
  }
}
