/*
 * Converts JSON to PedidoSaldoFlexItem and back, using Stag's primitive adapters for its one int,
 * three double and one boolean field. read accepts keys in any order, skips unknown ones and
 * leaves absent fields at their Java defaults. write always emits all five fields in a fixed
 * order.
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

/**
 * CLASSE REFERENTE AOS DADOS JSON DO ITEM SALDO FLEX DO PEDIDOS
 */
public final class PedidoSaldoFlexItem$TypeAdapter extends TypeAdapter<PedidoSaldoFlexItem> {

    public static final TypeToken<PedidoSaldoFlexItem> TYPE_TOKEN = TypeToken.get(PedidoSaldoFlexItem.class);

    private final Gson mGson;

    /**
     * Every field is primitive, so no nested adapter is fetched from Gson here.
     */
    public PedidoSaldoFlexItem$TypeAdapter(Gson gson) {
        mGson = gson;
    }

    @Override
    public PedidoSaldoFlexItem read(JsonReader reader) throws IOException {
        PedidoSaldoFlexItem result = null;

        JsonToken token = reader.peek();
        // Null gives a null item; any token other than an object is skipped and also gives null.
        if (JsonToken.NULL == token) {
            reader.nextNull();
        } else if (JsonToken.BEGIN_OBJECT == token) {
            reader.beginObject();

            result = new PedidoSaldoFlexItem();

            while (reader.hasNext()) {
                switch (reader.nextName()) {
                    case "codCampanhaFlex":
                        result.setCodCampanhaFlex(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, result.getCodCampanhaFlex()));
                        break;

                    case "quantidadeMinima":
                        result.setQuantidadeMinima(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, result.getQuantidadeMinima()));
                        break;

                    case "quantidadeMaxima":
                        result.setQuantidadeMaxima(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, result.getQuantidadeMaxima()));
                        break;

                    case "percDesc":
                        result.setPercDesc(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, result.getPercDesc()));
                        break;

                    case "ativa":
                        // For a JSON null, ativa keeps the fallback, which is the current value
                        // and false on a new item.
                        result.setAtiva(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, result.isAtiva()));
                        break;

                    default:
                        reader.skipValue();
                        break;
                }
            }

            reader.endObject();
        } else {
            reader.skipValue();
        }

        return result;
    }

    @Override
    public void write(JsonWriter writer, PedidoSaldoFlexItem value) throws IOException {
        if (value == null) {
            writer.nullValue();
            return;
        }

        writer.beginObject();

        writer.name("codCampanhaFlex");
        // Written even when zero, so a reader of the output cannot tell an explicit 0 from a
        // default one.
        writer.value(value.getCodCampanhaFlex());

        writer.name("quantidadeMinima");
        writer.value(value.getQuantidadeMinima());

        writer.name("quantidadeMaxima");
        // Doubles must be finite here, because a non-lenient JsonWriter throws
        // IllegalArgumentException on NaN or infinity.
        writer.value(value.getQuantidadeMaxima());

        writer.name("percDesc");
        writer.value(value.getPercDesc());

        writer.name("ativa");
        writer.value(value.isAtiva());

        writer.endObject();
    }
    
}
