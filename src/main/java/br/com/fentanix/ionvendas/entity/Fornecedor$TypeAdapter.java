/*
 * Converts Fornecedor objects to and from JSON for Gson. read fills a new Fornecedor through its
 * setters. write always emits the two primitive members, codfornec and saldoCC, and leaves out
 * string members that are null.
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

@SuppressWarnings("all")
public final class Fornecedor$TypeAdapter extends TypeAdapter<Fornecedor> {

  public static final TypeToken<Fornecedor> TYPE_TOKEN = TypeToken.get(Fornecedor.class);

  private final Gson mGson;

  public Fornecedor$TypeAdapter(Gson gson) {
    this.mGson = gson;
  }

  @Override
public Fornecedor read(JsonReader reader) throws IOException {
    // A JSON null or any non-object value yields null, and in both cases the value is consumed so
    // the reader stays positioned at what follows.
    if (reader.peek() == JsonToken.NULL) {
      reader.nextNull();
      return null;
    }
    if (reader.peek() != JsonToken.BEGIN_OBJECT) {
      reader.skipValue();
      return null;
    }
    reader.beginObject();
    final Fornecedor instance = new Fornecedor();
    while (reader.hasNext()) {
      String currentName = reader.nextName();
      switch (currentName) {
        case "codfornec":
          // The second argument is the field's current value, which is 0 on the new instance. It
          // is the fallback the primitive helper takes, because an int field cannot hold null.
          instance.setCodfornec(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, instance.getCodfornec()));
          break;
        case "fornecedor":
          instance.setFornecedor(com.google.gson.internal.bind.TypeAdapters.STRING.read(reader));
          break;
        case "fantasia":
          instance.setFantasia(com.google.gson.internal.bind.TypeAdapters.STRING.read(reader));
          break;
        case "cnpj":
          instance.setCnpj(com.google.gson.internal.bind.TypeAdapters.STRING.read(reader));
          break;
        case "saldoCC":
          instance.setSaldoCC(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, instance.getSaldoCC()));
          break;
        default:
          reader.skipValue();
      }
    }
    reader.endObject();
    return instance;
  }

  @Override
public void write(JsonWriter writer, Fornecedor value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    // codfornec and saldoCC are primitives, so they are written every time with no null check. For
    // example, new Fornecedor("X", null) writes {"codfornec":0,"fornecedor":"X","saldoCC":0.0}.
    writer.name("codfornec");
    writer.value(value.getCodfornec());
    if (value.getFornecedor() != null) {
      writer.name("fornecedor");
      com.google.gson.internal.bind.TypeAdapters.STRING.write(writer, value.getFornecedor());
    }
    if (value.getFantasia() != null) {
      writer.name("fantasia");
      com.google.gson.internal.bind.TypeAdapters.STRING.write(writer, value.getFantasia());
    }
    if (value.getCnpj() != null) {
      writer.name("cnpj");
      com.google.gson.internal.bind.TypeAdapters.STRING.write(writer, value.getCnpj());
    }
    // JsonWriter.value(double) throws IllegalArgumentException for NaN or infinite values unless
    // the writer is lenient, so such a saldoCC makes the write fail.
    writer.name("saldoCC");
    writer.value(value.getSaldoCC());
    writer.endObject();
  }

}
