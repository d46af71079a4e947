/*
 * Converts PedidoItemSugestao to and from JSON for Gson. It maps four properties, the suggested
 * and adjusted quantity and price, to the matching nullable Double fields through stag's DOUBLE
 * adapter. read builds a new instance from a JSON object, and write emits only the non-null
 * fields. A value read back from that output therefore keeps null wherever a field was unset.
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

public final class PedidoItemSugestao$TypeAdapter
        extends TypeAdapter<PedidoItemSugestao> {
    public static final TypeToken<PedidoItemSugestao> TYPE_TOKEN =
            TypeToken.get(PedidoItemSugestao.class);

    private final Gson gson;

    public PedidoItemSugestao$TypeAdapter(final Gson gson) {
        this.gson = gson;
    }

    @Override
    public PedidoItemSugestao read(final JsonReader reader) throws IOException {

        // A JSON null consumes the token and yields null.
        if (JsonToken.NULL == reader.peek()) {
            reader.nextNull();
            return null;
        }

        // Any other non-object value is skipped whole and null is returned rather than an
        // exception thrown.
        if (JsonToken.BEGIN_OBJECT != reader.peek()) {
            reader.skipValue();
            return null;
        }

        reader.beginObject();
        final PedidoItemSugestao instance = new PedidoItemSugestao();

        while (reader.hasNext()) {
            final String nextName = reader.nextName();
            // Properties may come in any order and a repeated name keeps its last value; absent
            // ones leave their fields null.
            switch (nextName) {
                case "quantidadeSugerida":
                    instance.setQuantidadeSugerida(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "quantidadeAjustada":
                    instance.setQuantidadeAjustada(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "precoSugerido":
                    instance.setPrecoSugerido(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "precoAjustado":
                    instance.setPrecoAjustado(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                // Unknown names have their value skipped, so extra properties do not break
                // parsing.
                default:
                    reader.skipValue();
            }
        }

        reader.endObject();

        return instance;
    }

    @Override
    public void write(final JsonWriter writer, final PedidoItemSugestao value)
            throws IOException {
        if (value == null) {
            writer.nullValue();
            return;
        }

        writer.beginObject();
        // Null fields are omitted instead of written as JSON null, which read turns back into
        // null.
        if (value.getQuantidadeSugerida() != null) {
            writer.name("quantidadeSugerida");
            KnownTypeAdapters.DOUBLE.write(writer, value.getQuantidadeSugerida());
        }
        if (value.getQuantidadeAjustada() != null) {
            writer.name("quantidadeAjustada");
            KnownTypeAdapters.DOUBLE.write(writer, value.getQuantidadeAjustada());
        }
        if (value.getPrecoSugerido() != null) {
            writer.name("precoSugerido");
            KnownTypeAdapters.DOUBLE.write(writer, value.getPrecoSugerido());
        }
        if (value.getPrecoAjustado() != null) {
            writer.name("precoAjustado");
            KnownTypeAdapters.DOUBLE.write(writer, value.getPrecoAjustado());
        }
        writer.endObject();
    }
}
