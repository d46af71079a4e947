/*
 * Converts ItemCampanhaSQP objects to and from JSON for Gson. read accepts a JSON object in any
 * key order, sets each recognised key through the bean's setter and skips unknown keys. It returns
 * null for JSON null or any non-object value. write emits all keys in a fixed order, omitting
 * descricao and tipo when they are null. The enum field goes through an adapter obtained from the
 * Gson instance at construction.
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

public final class ItemCampanhaSQP$TypeAdapter extends TypeAdapter<ItemCampanhaSQP> {

  public static final TypeToken<ItemCampanhaSQP> TYPE_TOKEN = TypeToken.get(ItemCampanhaSQP.class);

  private final Gson                                          gson;
  private final TypeAdapter<ItemCampanhaSQP.Tipo>             tipoAdapter;

  public ItemCampanhaSQP$TypeAdapter(final Gson gson) {

    this.gson = gson;
    // Resolved through the Gson instance, so whatever adapter that instance holds for the Tipo
    // enum decides how tipo appears in JSON; it is fetched once and reused.
    this.tipoAdapter = gson.getAdapter(TypeToken.get(ItemCampanhaSQP.Tipo.class));
  }

  @Override
  public ItemCampanhaSQP read(final JsonReader reader) throws IOException {

    final JsonToken peek = reader.peek();
    if (JsonToken.NULL == peek) {
      reader.nextNull();
      return null;
    }

    // A non-object value such as an array or number is consumed whole and turned into null,
    // leaving the reader positioned after it.
    if (JsonToken.BEGIN_OBJECT != peek) {
      reader.skipValue();

      return null;
    }

    reader.beginObject();
    final ItemCampanhaSQP instance = new ItemCampanhaSQP();
    while (reader.hasNext()) {
      final String name = reader.nextName();

      switch (name) {
      case "sequencia":
        // Primitive readers receive the field's current value, which on a new instance is 0, 0.0
        // or false.
        instance.setSequencia(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, instance.getSequencia()));

        break;
      case "codigo":
        instance.setCodigo(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, instance.getCodigo()));

        break;
      case "descricao":
        instance.setDescricao(TypeAdapters.STRING.read(reader));

        break;
      case "qtini":
        instance.setQtini(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, instance.getQtini()));

        break;
      case "qtfim":
        instance.setQtfim(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, instance.getQtfim()));

        break;
      case "percDesconto":
        instance.setPercDesconto(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, instance.getPercDesconto()));

        break;
      case "tipo":
        instance.setTipo(this.tipoAdapter.read(reader));

        break;
      case "incluidoNoPedido":
        instance.setIncluidoNoPedido(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, instance.isIncluidoNoPedido()));

        break;
      default:
        // Unrecognised keys are skipped along with their whole value, nested objects included.
        reader.skipValue();

        break;
      }
    }

    reader.endObject();
    return instance;
  }

  @Override
  public void write(final JsonWriter writer, final ItemCampanhaSQP instance) throws IOException {

    if (instance == null) {
      writer.nullValue();
      return;
    }

    writer.beginObject();
    writer.name("sequencia");
    writer.value(instance.getSequencia());
    writer.name("codigo");
    writer.value(instance.getCodigo());
    if (instance.getDescricao() != null) {
      writer.name("descricao");
      TypeAdapters.STRING.write(writer, instance.getDescricao());
    }

    writer.name("qtini");
    writer.value(instance.getQtini());
    writer.name("qtfim");
    writer.value(instance.getQtfim());
    writer.name("percDesconto");
    writer.value(instance.getPercDesconto());
    // Null descricao and tipo are omitted rather than written as JSON null; reading the output
    // back leaves them null.
    if (instance.getTipo() != null) {
      writer.name("tipo");
      this.tipoAdapter.write(writer, instance.getTipo());
    }

    writer.name("incluidoNoPedido");
    writer.value(instance.isIncluidoNoPedido());
    writer.endObject();
  }
}
