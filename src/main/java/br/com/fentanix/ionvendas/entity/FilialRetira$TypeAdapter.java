/*
 * Converts FilialRetira objects to and from JSON objects with the two string members codfilial and
 * codfilialretira, for use by Gson. read builds a new instance and fills it through setters as
 * each name arrives, and write emits only the members that are not null.
 */
package br.com.fentanix.ionvendas.entity;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

@SuppressWarnings("all")
public final class FilialRetira$TypeAdapter extends TypeAdapter<FilialRetira> {

  /**
   * Public so other adapters can fetch this adapter through gson.getAdapter, as
   * FilialRetiraProduto$TypeAdapter does.
   */
  public static final TypeToken<FilialRetira> TYPE_TOKEN = TypeToken.get(FilialRetira.class);

  private final Gson mGson;

  public FilialRetira$TypeAdapter(Gson gson) {
    this.mGson = gson;
  }

  @Override
public FilialRetira read(JsonReader reader) throws IOException {
    if (reader.peek() == JsonToken.NULL) {
      reader.nextNull();
      return null;
    }
    // Any other token, such as a string or an array, is consumed whole and read yields null, so
    // the reader is left at the following value.
    if (reader.peek() != JsonToken.BEGIN_OBJECT) {
      reader.skipValue();
      return null;
    }
    reader.beginObject();
    final FilialRetira instance = new FilialRetira();
    while (reader.hasNext()) {
      String currentName = reader.nextName();
      switch (currentName) {
        case "codfilial":
          instance.setCodfilial(com.google.gson.internal.bind.TypeAdapters.STRING.read(reader));
          break;
        case "codfilialretira":
          instance.setCodfilialretira(com.google.gson.internal.bind.TypeAdapters.STRING.read(reader));
          break;
        // Unknown names are skipped, and because matching is by name, the order of members in the
        // input does not matter.
        default:
          reader.skipValue();
      }
    }
    reader.endObject();
    return instance;
  }

  @Override
public void write(JsonWriter writer, FilialRetira value) throws IOException {
    if (value == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject();
    // A null member is left out rather than written as JSON null; reading that output back still
    // leaves the field null.
    if (value.getCodfilial() != null) {
      writer.name("codfilial");
      com.google.gson.internal.bind.TypeAdapters.STRING.write(writer, value.getCodfilial());
    }
    if (value.getCodfilialretira() != null) {
      writer.name("codfilialretira");
      com.google.gson.internal.bind.TypeAdapters.STRING.write(writer, value.getCodfilialretira());
    }
    writer.endObject();
  }

}
