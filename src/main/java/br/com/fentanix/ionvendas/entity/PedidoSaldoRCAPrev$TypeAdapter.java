/*
 * Maps PedidoSaldoRCAPrev to and from a JSON object field by field. read builds a new entity and
 * feeds each known key to its setter. write emits each property under the same key names. The
 * order identifier is the only field that can be left out; the six amounts are always written.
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

public final class PedidoSaldoRCAPrev$TypeAdapter extends TypeAdapter<PedidoSaldoRCAPrev> {
    /**
     * Public token for this entity type, exposed so callers can look up the adapter through Gson
     * by type.
     */
    public static final TypeToken<PedidoSaldoRCAPrev> TYPE_TOKEN = TypeToken.get(PedidoSaldoRCAPrev.class);
    private final Gson mGson;

    public PedidoSaldoRCAPrev$TypeAdapter(Gson gson) {
        mGson = gson;
    }

    @Override
    public PedidoSaldoRCAPrev read(JsonReader input) throws IOException {
        // A JSON null is consumed and mapped to null.
        if (JsonToken.NULL == input.peek()) {
            input.nextNull();
            return null;
        }

        // Values that are neither null nor an object, a string for instance, are skipped and give
        // null instead of an error.
        if (JsonToken.BEGIN_OBJECT != input.peek()) {
            input.skipValue();
            return null;
        }

        input.beginObject();

        PedidoSaldoRCAPrev entity = new PedidoSaldoRCAPrev();
        // Keys are accepted in any order, and when a key repeats, the last value wins.
        while(input.hasNext()) {
            switch(input.nextName()) {
                case "pedidoID":
                    entity.setPedidoID(TypeAdapters.STRING.read(input));
                    break;
                case "precoVendaSemImpostos":
                    // Each double helper receives the entity's current value, 0 on a fresh object,
                    // as its result for a JSON null, so null amounts read as zero.
                    entity.setPrecoVendaSemImpostos(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(input, entity.getPrecoVendaSemImpostos()));
                    break;
                case "precoBaseCC":
                    entity.setPrecoBaseCC(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(input, entity.getPrecoBaseCC()));
                    break;
                case "precoBaseCCBonificacao":
                    entity.setPrecoBaseCCBonificacao(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(input, entity.getPrecoBaseCCBonificacao()));
                    break;
                case "precoVenda":
                    entity.setPrecoVenda(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(input, entity.getPrecoVenda()));
                    break;
                case "precoVendaBonificacao":
                    entity.setPrecoVendaBonificacao(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(input, entity.getPrecoVendaBonificacao()));
                    break;
                case "saldoContaCorrente":
                    entity.setSaldoContaCorrente(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(input, entity.getSaldoContaCorrente()));
                    break;
                // Unrecognised keys are skipped with their full value, so extra properties never
                // stop parsing.
                default:
                    input.skipValue();
                    break;
            }
        }

        // Fields whose key never appeared stay at 0, or null for pedidoID.
        input.endObject();
        return entity;
    }

    @Override
    public void write(JsonWriter output, PedidoSaldoRCAPrev entity) throws IOException {
        if (entity == null) {
            output.nullValue();
            return;
        }

        output.beginObject();

        // pedidoID is emitted only when set, so a null value round-trips as an absent key.
        if (entity.getPedidoID() != null) {
            output.name("pedidoID");
            TypeAdapters.STRING.write(output, entity.getPedidoID());
        }

        // The amounts are always written, even when zero. A NaN or infinite double makes
        // JsonWriter.value throw unless the writer is lenient.
        output.name("precoVendaSemImpostos");
        output.value(entity.getPrecoVendaSemImpostos());
        output.name("precoBaseCC");
        output.value(entity.getPrecoBaseCC());
        output.name("precoBaseCCBonificacao");
        output.value(entity.getPrecoBaseCCBonificacao());
        output.name("precoVenda");
        output.value(entity.getPrecoVenda());
        output.name("precoVendaBonificacao");
        output.value(entity.getPrecoVendaBonificacao());
        output.name("saldoContaCorrente");
        output.value(entity.getSaldoContaCorrente());

        output.endObject();
    }
}
