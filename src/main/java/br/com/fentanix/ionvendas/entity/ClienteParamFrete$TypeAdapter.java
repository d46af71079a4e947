/*
 * Converts ClienteParamFrete objects to and from JSON with Gson's streaming reader and writer,
 * matching five fixed keys to the model's setters and getters. read creates a fresh model and
 * fills it one key at a time. write always emits codcli and emits each other key only when its
 * value is non-null.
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

public final class ClienteParamFrete$TypeAdapter extends TypeAdapter<ClienteParamFrete> {
    public final static TypeToken<ClienteParamFrete> TYPE_TOKEN = TypeToken.get(ClienteParamFrete.class);

    private final Gson mGson;

    public ClienteParamFrete$TypeAdapter(final Gson gson) {
        this.mGson = gson;
    }

    /**
     * Returns null for a JSON null and also for any value that is not an object. In the second
     * case the value is skipped first, so the reader ends up after it; for example, input [1,2]
     * consumes the whole array and returns null.
     */
    @Override public ClienteParamFrete read(final JsonReader reader) throws IOException {
        final JsonToken peek = reader.peek();

        if (JsonToken.NULL == peek) {
            reader.nextNull();
            return null;
        }

        if (JsonToken.BEGIN_OBJECT != peek) {
            reader.skipValue();
            return null;
        }

        reader.beginObject();

        final ClienteParamFrete model = new ClienteParamFrete();

        // Keys match by exact, case-sensitive name. A repeated key overwrites the earlier value,
        // since the setters run in the order the keys appear. Unknown keys are skipped so their
        // values don't break the object's parsing.
        while (reader.hasNext()) {
            final String name = reader.nextName();

            switch (name) {
                case "codcli":
                    // codcli is a primitive int, so it goes through the primitive adapter and the
                    // model's current value is passed in with the reader.
                    model.setCodcli(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, model.getCodcli()));
                    break;
                case "freteDespacho":
                    model.setFreteDespacho(TypeAdapters.STRING.read(reader));
                    break;
                case "codfornecFrete":
                    model.setCodfornecFrete(KnownTypeAdapters.INTEGER.read(reader));
                    break;
                case "vlfrete":
                    model.setVlfrete(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "vlMaxPedCobFrete":
                    model.setVlMaxPedCobFrete(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }

        // This runs only after hasNext reports no more members, so it closes exactly the object
        // opened by beginObject.
        reader.endObject();

        return model;
    }

    @Override public void write(final JsonWriter writer, final ClienteParamFrete model) throws IOException {
        if (model == null) {
            writer.nullValue();
            return;
        }

        writer.beginObject();

        // Since codcli is an int that can't be null, it is written even when it is 0. The other
        // four keys are left out when null rather than written as JSON null.
        writer.name("codcli");
        writer.value(model.getCodcli());

        if (model.getFreteDespacho() != null) {
            writer.name("freteDespacho");
            TypeAdapters.STRING.write(writer, model.getFreteDespacho());
        }

        if (model.getCodfornecFrete() != null) {
            writer.name("codfornecFrete");
            KnownTypeAdapters.INTEGER.write(writer, model.getCodfornecFrete());
        }

        if (model.getVlfrete() != null) {
            writer.name("vlfrete");
            KnownTypeAdapters.DOUBLE.write(writer, model.getVlfrete());
        }

        if (model.getVlMaxPedCobFrete() != null) {
            writer.name("vlMaxPedCobFrete");
            KnownTypeAdapters.DOUBLE.write(writer, model.getVlMaxPedCobFrete());
        }

        writer.endObject();
    }
}
