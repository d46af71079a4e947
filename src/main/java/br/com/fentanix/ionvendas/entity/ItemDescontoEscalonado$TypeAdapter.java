/*
 * Converts ItemDescontoEscalonado objects to and from JSON for Gson without nested adapters: every
 * field uses a built-in string, integer, double or boolean adapter. read fills a new instance from
 * any key order, skipping unknown keys and returning null for JSON null or non-object input. write
 * emits keys in a fixed order, always writing the primitives and omitting percDesc, codembalagem,
 * sequencia and codEscalonamento when null.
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

public final class ItemDescontoEscalonado$TypeAdapter extends TypeAdapter<ItemDescontoEscalonado> {

  public static final TypeToken<ItemDescontoEscalonado> TYPE_TOKEN = TypeToken.get(ItemDescontoEscalonado.class);

  private final Gson                                                 gson;

  public ItemDescontoEscalonado$TypeAdapter(final Gson gson) {

    this.gson = gson;
  }

  @Override
  public ItemDescontoEscalonado read(final JsonReader reader) throws IOException {

    final JsonToken peek = reader.peek();
    if (JsonToken.NULL == peek) {
      reader.nextNull();
      return null;
    }

    // Non-object input is consumed and mapped to null, so a caller reading a list can get null
    // elements instead of an exception.
    if (JsonToken.BEGIN_OBJECT != peek) {
      reader.skipValue();

      return null;
    }

    reader.beginObject();
    final ItemDescontoEscalonado instance = new ItemDescontoEscalonado();
    while (reader.hasNext()) {
      final String name = reader.nextName();

      switch (name) {
      // Keys are case-sensitive. "codProd" is matched here, while "codembalagem" below is all
      // lower case, so a payload using "codprod" falls to the default branch and leaves codProd at
      // 0.
      case "codProd":
        instance.setCodProd(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, instance.getCodProd()));

        break;
      case "percDesc":
        instance.setPercDesc(KnownTypeAdapters.DOUBLE.read(reader));

        break;
      case "quantidade":
        instance.setQuantidade(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, instance.getQuantidade()));

        break;
      case "codembalagem":
        instance.setCodembalagem(TypeAdapters.STRING.read(reader));

        break;
      case "sequencia":
        // sequencia is boxed and read with the Integer adapter, so it can be null; the entity's
        // equals compares only this field.
        instance.setSequencia(KnownTypeAdapters.INTEGER.read(reader));

        break;
      case "codEscalonamento":
        instance.setCodEscalonamento(KnownTypeAdapters.INTEGER.read(reader));

        break;
      case "processado":
        instance.setProcessado(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, instance.isProcessado()));

        break;
      case "percDescEscalonado":
        instance.setPercDescEscalonado(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, instance.getPercDescEscalonado()));

        break;
      default:
        reader.skipValue();

        break;
      }
    }

    reader.endObject();
    return instance;
  }

  @Override
  public void write(final JsonWriter writer, final ItemDescontoEscalonado instance) throws IOException {

    if (instance == null) {
      writer.nullValue();
      return;
    }

    writer.beginObject();
    writer.name("codProd");
    writer.value(instance.getCodProd());
    if (instance.getPercDesc() != null) {
      writer.name("percDesc");
      KnownTypeAdapters.DOUBLE.write(writer, instance.getPercDesc());
    }

    writer.name("quantidade");
    writer.value(instance.getQuantidade());
    if (instance.getCodembalagem() != null) {
      writer.name("codembalagem");
      TypeAdapters.STRING.write(writer, instance.getCodembalagem());
    }

    // An item with a null sequencia is written without the key and reads back as null, so a round
    // trip keeps it equal to other items lacking sequencia.
    if (instance.getSequencia() != null) {
      writer.name("sequencia");
      KnownTypeAdapters.INTEGER.write(writer, instance.getSequencia());
    }

    if (instance.getCodEscalonamento() != null) {
      writer.name("codEscalonamento");
      KnownTypeAdapters.INTEGER.write(writer, instance.getCodEscalonamento());
    }

    writer.name("processado");
    writer.value(instance.isProcessado());
    writer.name("percDescEscalonado");
    writer.value(instance.getPercDescEscalonado());
    writer.endObject();
  }
}
