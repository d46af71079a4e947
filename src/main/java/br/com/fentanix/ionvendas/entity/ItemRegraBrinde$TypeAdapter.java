/*
 * Converts ItemRegraBrinde to and from JSON with Gson's streaming API, field by field instead of
 * through reflection. read builds a new entity from an object's name/value pairs. write emits the
 * entity's fields under the same names, so its output reads back into the same field values.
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

public final class ItemRegraBrinde$TypeAdapter extends TypeAdapter<ItemRegraBrinde> {

    public final static TypeToken<ItemRegraBrinde> TYPE_TOKEN = TypeToken.get(ItemRegraBrinde.class);
    private final Gson mGson;

    public ItemRegraBrinde$TypeAdapter(Gson gson) {
        mGson = gson;
    }

    @Override public ItemRegraBrinde read(JsonReader jsonReader) throws IOException {
        // Peeks without consuming so that the token kind can pick a branch. A JSON null is
        // consumed and gives null. Any other non-object value, such as an array or a string, is
        // skipped whole and also gives null, leaving the reader positioned after it.
        JsonToken token = jsonReader.peek();
        if (JsonToken.NULL == token) {
            jsonReader.nextNull();
            return null;
        }
        if (JsonToken.BEGIN_OBJECT != token) {
            jsonReader.skipValue();
            return null;
        }
        jsonReader.beginObject();
        ItemRegraBrinde entity = new ItemRegraBrinde();
        // Keys may arrive in any order, and each known name is routed to its setter. An unknown
        // name has its value skipped, so the reader stays aligned for the next name.
        while (jsonReader.hasNext()) {
            String field = jsonReader.nextName();
            switch (field) {
            case "codprod":
                // The entity's current codprod, 0 on a fresh object, is passed as the value the
                // primitive reader falls back on, so codprod stays an int and is never null.
                entity.setCodprod(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(jsonReader, entity.getCodprod()));
                break;
            case "descricao":
                // Gson's STRING adapter returns null for a JSON null, so descricao and the other
                // string fields can end up null.
                entity.setDescricao(TypeAdapters.STRING.read(jsonReader));
                break;
            case "codembalagem":
                entity.setCodembalagem(TypeAdapters.STRING.read(jsonReader));
                break;
            case "unidade":
                entity.setUnidade(TypeAdapters.STRING.read(jsonReader));
                break;
            case "codGrupo":
                entity.setCodGrupo(KnownTypeAdapters.INTEGER.read(jsonReader));
                break;
            case "qtPedido":
                entity.setQtPedido(KnownTypeAdapters.DOUBLE.read(jsonReader));
                break;
            case "multiplo":
                entity.setMultiplo(KnownTypeAdapters.DOUBLE.read(jsonReader));
                break;
            case "qtdMinSku":
                entity.setQtdMinSku(KnownTypeAdapters.DOUBLE.read(jsonReader));
                break;
            case "qtdMin":
                entity.setQtdMin(KnownTypeAdapters.DOUBLE.read(jsonReader));
                break;
            case "tipo":
                entity.setTipo(TypeAdapters.STRING.read(jsonReader));
                break;
            default:
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();
        return entity;
    }

    @Override public void write(JsonWriter jsonWriter, ItemRegraBrinde value) throws IOException {
        if (value == null) {
            jsonWriter.nullValue();
            return;
        }
        jsonWriter.beginObject();
        jsonWriter.name("codprod");
        // codprod is a primitive, so it is written on every call. Every other field is written
        // only when non-null; a null field is left out of the object rather than written as JSON
        // null.
        jsonWriter.value(value.getCodprod());
        if (value.getDescricao() != null) {
            jsonWriter.name("descricao");
            TypeAdapters.STRING.write(jsonWriter, value.getDescricao());
        }
        if (value.getCodembalagem() != null) {
            jsonWriter.name("codembalagem");
            TypeAdapters.STRING.write(jsonWriter, value.getCodembalagem());
        }
        if (value.getUnidade() != null) {
            jsonWriter.name("unidade");
            TypeAdapters.STRING.write(jsonWriter, value.getUnidade());
        }
        if (value.getCodGrupo() != null) {
            jsonWriter.name("codGrupo");
            KnownTypeAdapters.INTEGER.write(jsonWriter, value.getCodGrupo());
        }
        if (value.getQtPedido() != null) {
            jsonWriter.name("qtPedido");
            KnownTypeAdapters.DOUBLE.write(jsonWriter, value.getQtPedido());
        }
        if (value.getMultiplo() != null) {
            jsonWriter.name("multiplo");
            KnownTypeAdapters.DOUBLE.write(jsonWriter, value.getMultiplo());
        }
        if (value.getQtdMinSku() != null) {
            jsonWriter.name("qtdMinSku");
            KnownTypeAdapters.DOUBLE.write(jsonWriter, value.getQtdMinSku());
        }
        if (value.getQtdMin() != null) {
            jsonWriter.name("qtdMin");
            KnownTypeAdapters.DOUBLE.write(jsonWriter, value.getQtdMin());
        }
        if (value.getTipo() != null) {
            jsonWriter.name("tipo");
            TypeAdapters.STRING.write(jsonWriter, value.getTipo());
        }
        jsonWriter.endObject();
    }
}
