/*
 * Converts RamoAtividade objects to and from JSON for Gson, including the nested list of
 * RamoAtividadeFilial entries. The constructor fetches the element adapter from the given Gson and
 * wraps it in a list adapter, so nested entries use whatever adapter that Gson holds for
 * RamoAtividadeFilial. read builds a new RamoAtividade through setters and write emits it through
 * getters, both using the same key names.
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
import java.util.List;

public final class RamoAtividade$TypeAdapter extends TypeAdapter<RamoAtividade> {

  public static final TypeToken<RamoAtividade> TYPE_TOKEN
      = TypeToken.get(RamoAtividade.class);

  private final Gson mGson;
  private final TypeAdapter<RamoAtividadeFilial> ramoAtividadeFilialAdapter;
  private final TypeAdapter<List<RamoAtividadeFilial>> ramoAtividadeFiliaisAdapter;
  public RamoAtividade$TypeAdapter(Gson gson) {
    mGson = gson;
    ramoAtividadeFilialAdapter = mGson.getAdapter(TypeToken.get(RamoAtividadeFilial.class));
    // This must come after the element adapter is assigned, because the list adapter is built
    // around it; ListInstantiator supplies the List instance that read fills.
    ramoAtividadeFiliaisAdapter = new KnownTypeAdapters.ListTypeAdapter<>(ramoAtividadeFilialAdapter, new KnownTypeAdapters.ListInstantiator<>());
  }

  @Override
  public RamoAtividade read(JsonReader reader) throws IOException {
    // A JSON null gives null; any other value that is not an object is skipped and also gives
    // null.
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

    // Keys absent from the JSON keep their defaults: 0 for codramoativ and percRedAliqIpi, false
    // for calculaSt, and null for the boxed and list fields.
    RamoAtividade result = new RamoAtividade();
    while (reader.hasNext()) {
      String name = reader.nextName();
      switch (name) {
        case "codramoativ": {
            result.setCodramoativ(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, result.getCodramoativ()));
            break;
        }
        case "ramoatividade": {
            result.setRamoatividade(TypeAdapters.STRING.read(reader));
            break;
        }
        case "percDesconto": {
            // percDesconto is boxed and is read with the object DOUBLE adapter, unlike
            // percRedAliqIpi, which is a primitive.
            result.setPercDesconto(KnownTypeAdapters.DOUBLE.read(reader));
            break;
        }
        case "calculaSt": {
            result.setCalculaSt(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, result.isCalculaSt()));
            break;
        }
        case "tempoAtendimentoMinimo": {
            result.setTempoAtendimentoMinimo(KnownTypeAdapters.INTEGER.read(reader));
            break;
        }
        case "tempoAtendimentoIdeal": {
            result.setTempoAtendimentoIdeal(KnownTypeAdapters.INTEGER.read(reader));
            break;
        }
        case "ramoAtividadeFiliais": {
            // Hands the whole array to the list adapter built in the constructor.
            result.setRamoAtividadeFiliais(ramoAtividadeFiliaisAdapter.read(reader));
            break;
        }
        case "percRedAliqIpi": {
            result.setPercRedAliqIpi(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, result.getPercRedAliqIpi()));
            break;
        }
        default: {
          // Unrecognized keys are consumed and dropped.
          reader.skipValue();
        }
      }

    }

    reader.endObject();
    return result;
  }

  @Override
  public void write(JsonWriter out, RamoAtividade value) throws IOException {

    if (value == null) {
      out.nullValue();
      return;
    }

    out.beginObject();
      // codramoativ, calculaSt and percRedAliqIpi are primitives and are always written; the other
      // fields appear only when they are non-null.
      out.name("codramoativ");
      out.value(value.getCodramoativ());
    if (value.getRamoatividade() != null) {
      out.name("ramoatividade");
      TypeAdapters.STRING.write(out, value.getRamoatividade());
    }
    if (value.getPercDesconto() != null) {
      out.name("percDesconto");
      KnownTypeAdapters.DOUBLE.write(out, value.getPercDesconto());
    }
      out.name("calculaSt");
      out.value(value.isCalculaSt());
    if (value.getTempoAtendimentoMinimo() != null) {
      out.name("tempoAtendimentoMinimo");
      KnownTypeAdapters.INTEGER.write(out, value.getTempoAtendimentoMinimo());
    }
    if (value.getTempoAtendimentoIdeal() != null) {
      out.name("tempoAtendimentoIdeal");
      KnownTypeAdapters.INTEGER.write(out, value.getTempoAtendimentoIdeal());
    }
    // A null list leaves the key out entirely.
    if (value.getRamoAtividadeFiliais() != null) {
      out.name("ramoAtividadeFiliais");
      ramoAtividadeFiliaisAdapter.write(out, value.getRamoAtividadeFiliais());
    }
      out.name("percRedAliqIpi");
      out.value(value.getPercRedAliqIpi());
    out.endObject();
  }

}
