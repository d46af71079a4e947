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

/**
 * Gson adapter for RangeEscalaCor that reads and writes fields by name, without reflection.
 */
public final class RangeEscalaCor$TypeAdapter extends TypeAdapter<RangeEscalaCor> {

    public static final TypeToken<RangeEscalaCor> TYPE_TOKEN = TypeToken.get(RangeEscalaCor.class);
    @SuppressWarnings("FieldCanBeLocal")
    private final Gson mGson;

    public RangeEscalaCor$TypeAdapter(Gson gson) {
        mGson = gson;
    }

    @Override
    public RangeEscalaCor read(final JsonReader reader) throws IOException {
        final JsonToken peek = reader.peek();
        if (JsonToken.NULL == peek) {
            reader.nextNull();
        } else if (JsonToken.BEGIN_OBJECT == peek) {
            reader.beginObject();

            final RangeEscalaCor target = new RangeEscalaCor();

            while (reader.hasNext()) {
                final String nextName = reader.nextName();

                switch (nextName) {

                    case "codigo":
                        target.setCodigo(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, target.getCodigo()));
                        break;

                    case "tipo":
                        target.setTipo(TypeAdapters.STRING.read(reader));
                        break;

                    case "valorInicial":
                        target.setValorInicial(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, target.getValorInicial()));
                        break;

                    case "valorFinal":
                        target.setValorFinal(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, target.getValorFinal()));
                        break;

                    case "cor":
                        target.setCor(TypeAdapters.STRING.read(reader));
                        break;

                    case "requerAutorizacao":
                        target.setRequerAutorizacao(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, target.isRequerAutorizacao()));
                        break;

                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();

            return target;
        } else {
            reader.skipValue();
        }
        return null;
    }

    @Override
    public void write(final JsonWriter writer, final RangeEscalaCor source) throws IOException {
        if (source == null) {
            writer.nullValue();
            return;
        }

        writer.beginObject();
        writer.name("codigo");
        writer.value(source.getCodigo());
        if (source.getTipo() != null) {
            writer.name("tipo");
            TypeAdapters.STRING.write(writer, source.getTipo());
        }
        writer.name("valorInicial");
        writer.value(source.getValorInicial());
        writer.name("valorFinal");
        writer.value(source.getValorFinal());
        if (source.getCor() != null) {
            writer.name("cor");
            TypeAdapters.STRING.write(writer, source.getCor());
        }
        writer.name("requerAutorizacao");
        writer.value(source.isRequerAutorizacao());
        writer.endObject();
    }
}
