/*
 * Maps ContaCorrente to and from JSON for Gson. Reading fills a fresh ContaCorrente from the keys
 * it knows and skips the rest. Writing always emits the seller code and the two double amounts,
 * and emits the per-supplier balance map only when it is non-null. That map is encoded by whatever
 * adapter the Gson instance given to the constructor supplies for SparseArray<Double>.
 */
package br.com.fentanix.ionvendas.entity;

import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import com.vimeo.stag.KnownTypeAdapters;

import java.io.IOException;

public final class ContaCorrente$TypeAdapter extends TypeAdapter<ContaCorrente> {
    public static final TypeToken<ContaCorrente> TYPE_TOKEN = TypeToken.get(ContaCorrente.class);
    private final Gson mGson;
    /**
     * Adapter for the per-supplier balances, fetched once from Gson and used by both read and
     * write.
     */
    private final TypeAdapter<SparseArray<Double>> saldoFornecedorAdapter;

    public ContaCorrente$TypeAdapter(Gson mGson) {
        this.mGson = mGson;
        // getParameterized returns a wildcard TypeToken, hence the cast to the SparseArray<Double>
        // token needed by the field's type.
        this.saldoFornecedorAdapter = mGson.getAdapter((TypeToken<SparseArray<Double>>) TypeToken.getParameterized(SparseArray.class, Double.class));
    }

    @Override
    public ContaCorrente read(JsonReader reader) throws IOException {
        JsonToken token = reader.peek();
        // JSON null becomes a null ContaCorrente. Any other non-object value is skipped and also
        // yields null.
        if (JsonToken.NULL == token) {
            reader.nextNull();
            return null;
        }

        if (JsonToken.BEGIN_OBJECT != token) {
            reader.skipValue();
            return null;
        }

        reader.beginObject();
        final br.com.fentanix.ionvendas.entity.ContaCorrente result = new br.com.fentanix.ionvendas.entity.ContaCorrente();
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "codvendedor": {
                    // Primitive fields are read with their current value, 0 or 0.0 on the new
                    // object, as the second argument.
                    result.setCodvendedor(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, result.getCodvendedor()));
                    break;
                }
                case "vlsaldo": {
                    result.setVlsaldo(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, result.getVlsaldo()));
                    break;
                }
                case "vllimcredito": {
                    result.setVllimcredito(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, result.getVllimcredito()));
                    break;
                }
                case "vlSaldoFornecedor": {
                    // The map may come back null. In that case the entity's field stays null, and
                    // write will later leave the key out.
                    result.setVlSaldoFornecedor(this.saldoFornecedorAdapter.read(reader));
                    break;
                }
                default: {
                    // Unknown keys are skipped so that extra server fields are ignored.
                    reader.skipValue();
                    break;
                }
            }
        }

        reader.endObject();
        return result;
    }

    @Override
    public void write(JsonWriter writer, ContaCorrente entity) throws IOException {
        if (entity == null) {
            writer.nullValue();
            return;
        }

        // codvendedor, vlsaldo and vllimcredito are primitive and always written, even when zero.
        writer.beginObject();
        writer.name("codvendedor");
        writer.value(entity.getCodvendedor());
        writer.name("vlsaldo");
        writer.value(entity.getVlsaldo());
        writer.name("vllimcredito");
        writer.value(entity.getVllimcredito());
        if (entity.getVlSaldoFornecedor() != null) {
            writer.name("vlSaldoFornecedor");
            this.saldoFornecedorAdapter.write(writer, entity.getVlSaldoFornecedor());
        }

        writer.endObject();
    }
}
