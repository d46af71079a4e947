/*
 * Converts PedidoItemCustos to and from JSON for Gson, one named property per cost field. Six
 * nullable Double costs go through stag's DOUBLE adapter and are left out on write when null.
 * valorDescontoCustoFinanceiro is a primitive double and is always written. read fills a fresh
 * instance through its setters, and write reads it back through the getters.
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

public final class PedidoItemCustos$TypeAdapter
        extends TypeAdapter<PedidoItemCustos> {
    public static final TypeToken<PedidoItemCustos> TYPE_TOKEN =
            TypeToken.get(PedidoItemCustos.class);

    private final Gson gson;

    public PedidoItemCustos$TypeAdapter(final Gson gson) {
        this.gson = gson;
    }

    @Override
    public PedidoItemCustos read(final JsonReader reader) throws IOException {

        // A JSON null consumes the token and yields null.
        if (JsonToken.NULL == reader.peek()) {
            reader.nextNull();
            return null;
        }

        // Any other non-object value is skipped whole and null is returned, which leaves the
        // reader after that value.
        if (JsonToken.BEGIN_OBJECT != reader.peek()) {
            reader.skipValue();
            return null;
        }

        reader.beginObject();
        final PedidoItemCustos instance = new PedidoItemCustos();

        while (reader.hasNext()) {
            final String nextName = reader.nextName();
            // Properties may come in any order and the last occurrence of a name wins. Absent
            // costs stay null, while an absent discount stays 0.0.
            switch (nextName) {
                case "custoReal":
                    instance.setCustoReal(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "custoContabil":
                    instance.setCustoContabil(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "custoFinanceiro":
                    instance.setCustoFinanceiro(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "custoFinanceiroTabela":
                    instance.setCustoFinanceiroTabela(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "custoFinanceiroSemST":
                    instance.setCustoFinanceiroSemST(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "custoReposicao":
                    instance.setCustoReposicao(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "valorDescontoCustoFinanceiro":
                    // The primitive adapter gets the field's current value as its second argument,
                    // which is 0.0 on a fresh instance, because the setter takes a primitive
                    // double and cannot store null.
                    instance.setValorDescontoCustoFinanceiro(
                        KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(
                            reader,
                            instance.getValorDescontoCustoFinanceiro()
                        )
                    );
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
    public void write(final JsonWriter writer, final PedidoItemCustos value)
            throws IOException {
        if (value == null) {
            writer.nullValue();
            return;
        }

        writer.beginObject();
        // Null costs are omitted rather than written as JSON null, so read restores them as null.
        if (value.getCustoReal() != null) {
            writer.name("custoReal");
            KnownTypeAdapters.DOUBLE.write(writer, value.getCustoReal());
        }
        if (value.getCustoContabil() != null) {
            writer.name("custoContabil");
            KnownTypeAdapters.DOUBLE.write(writer, value.getCustoContabil());
        }
        if (value.getCustoFinanceiro() != null) {
            writer.name("custoFinanceiro");
            KnownTypeAdapters.DOUBLE.write(writer, value.getCustoFinanceiro());
        }
        if (value.getCustoFinanceiroTabela() != null) {
            writer.name("custoFinanceiroTabela");
            KnownTypeAdapters.DOUBLE.write(writer, value.getCustoFinanceiroTabela());
        }
        if (value.getCustoFinanceiroSemST() != null) {
            writer.name("custoFinanceiroSemST");
            KnownTypeAdapters.DOUBLE.write(writer, value.getCustoFinanceiroSemST());
        }
        if (value.getCustoReposicao() != null) {
            writer.name("custoReposicao");
            KnownTypeAdapters.DOUBLE.write(writer, value.getCustoReposicao());
        }
        // Written unconditionally. JsonWriter.value(double) throws IllegalArgumentException for
        // NaN or infinite values unless the writer is lenient.
        writer.name("valorDescontoCustoFinanceiro");
        writer.value(value.getValorDescontoCustoFinanceiro());
        writer.endObject();
    }
}
