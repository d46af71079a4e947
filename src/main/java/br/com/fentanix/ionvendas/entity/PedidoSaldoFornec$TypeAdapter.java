/*
 * Converts PedidoSaldoFornec objects to and from JSON objects one property at a time, with each
 * key named explicitly. read walks the object's keys, creates a fresh entity and passes each
 * recognised value to the matching setter. write does the reverse through the getters, using the
 * same key strings. Both methods must agree on every key name, because a key renamed in only one
 * of them makes that value vanish on the round trip.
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

public final class PedidoSaldoFornec$TypeAdapter extends TypeAdapter<PedidoSaldoFornec> {
    /**
     * Public token for this entity type, exposed so other adapters can ask Gson for it, as the
     * status-history adapter does with the supplier token.
     */
    public static final TypeToken<PedidoSaldoFornec> TYPE_TOKEN = TypeToken.get(PedidoSaldoFornec.class);
    private final Gson mGson;

    public PedidoSaldoFornec$TypeAdapter(Gson gson) {
        mGson = gson;
    }

    @Override
    public PedidoSaldoFornec read(JsonReader input) throws IOException {
        // A JSON null is consumed and gives null, so a missing entity does not throw.
        if (JsonToken.NULL == input.peek()) {
            input.nextNull();
            return null;
        }

        // Any other non-object value, such as an array or the number 5, is skipped whole and also
        // gives null, leaving the reader just past it.
        if (JsonToken.BEGIN_OBJECT != input.peek()) {
            input.skipValue();
            return null;
        }

        input.beginObject();

        PedidoSaldoFornec entity = new PedidoSaldoFornec();
        while(input.hasNext()) {
            // Keys may come in any order. A key that appears twice is read twice, and the later
            // value overwrites the earlier one through the setter.
            switch(input.nextName()) {
                case "fornecedor":
                    entity.setFornecedor(TypeAdapters.STRING.read(input));
                    break;
                case "codFornecedor":
                    // The entity's current value, 0 on a new instance, is passed as the fallback
                    // the helper returns for a JSON null, so a null number leaves the field at
                    // zero.
                    entity.setCodFornecedor(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(input, entity.getCodFornecedor()));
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
                case "saldo":
                    entity.setSaldo(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(input, entity.getSaldo()));
                    break;
                // Unknown keys are skipped along with their whole value, nested objects included,
                // so extra fields do not break parsing.
                default:
                    input.skipValue();
                    break;
            }
        }

        // Keys that never appeared keep the Java defaults: 0 for the numbers and null for
        // fornecedor.
        input.endObject();
        return entity;
    }

    @Override
    public void write(JsonWriter output, PedidoSaldoFornec entity) throws IOException {
        if (entity == null) {
            output.nullValue();
            return;
        }

        output.beginObject();

        // Only the supplier name is optional. When it is null the key is left out, and reading it
        // back leaves the field null.
        if (entity.getFornecedor() != null) {
            output.name("fornecedor");
            TypeAdapters.STRING.write(output, entity.getFornecedor());
        }

        // The numeric fields are primitives and are written every time, zero included.
        output.name("codFornecedor");
        output.value(entity.getCodFornecedor());
        // JsonWriter.value(double) rejects NaN and infinities unless the writer is lenient, so
        // such a value in any price or balance makes write throw.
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
        output.name("saldo");
        output.value(entity.getSaldo());

        output.endObject();
    }
}
