/*
 * Gson TypeAdapter that converts PedidoGestaoInvestimentos to and from a JSON object by explicit
 * field names rather than reflection. The constructor builds the item and consolidacao adapters
 * once from the Gson instance and wraps them in map adapters keyed by String and Integer. read and
 * write then send the three fields through those adapters. Reading fills a new object through its
 * setters. Writing emits only non-null fields.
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
import java.util.Map;

public final class PedidoGestaoInvestimentos$TypeAdapter extends TypeAdapter<PedidoGestaoInvestimentos> {

    private final Gson gson;

    public static final TypeToken<PedidoGestaoInvestimentos> TYPE_TOKEN = TypeToken.get(PedidoGestaoInvestimentos.class);

    private final TypeAdapter<PedidoGestaoInvestimentosItem> itemAdapter;
    private final TypeAdapter<Map<String, PedidoGestaoInvestimentosItem>> investimentosItemsAdapter;

    private final TypeAdapter<PedidoGestaoInvestimentosConsolidacao> consolidacaoAdapter;
    private final TypeAdapter<Map<Integer, PedidoGestaoInvestimentosConsolidacao>> consolidacaoMapAdapter;

    public PedidoGestaoInvestimentos$TypeAdapter(final Gson gson) {
        this.gson = gson;

        TypeToken<PedidoGestaoInvestimentosItem> itemToken = TypeToken.get(PedidoGestaoInvestimentosItem.class);
        TypeToken<PedidoGestaoInvestimentosConsolidacao> consolidacaoToken = TypeToken.get(PedidoGestaoInvestimentosConsolidacao.class);
        this.itemAdapter = gson.getAdapter(itemToken);
        this.investimentosItemsAdapter = new KnownTypeAdapters.MapTypeAdapter<>(TypeAdapters.STRING, itemAdapter, new KnownTypeAdapters.MapInstantiator<>());

        this.consolidacaoAdapter = gson.getAdapter(consolidacaoToken);
        // Keys here go through KnownTypeAdapters.INTEGER, so JSON object names come back as
        // Integer codFornecedor values, whereas investimentosItems keeps String keys such as
        // "12|1" from calculateKey.
        this.consolidacaoMapAdapter = new KnownTypeAdapters.MapTypeAdapter<>(KnownTypeAdapters.INTEGER, consolidacaoAdapter, new KnownTypeAdapters.MapInstantiator<>());
    }

    @Override
    public PedidoGestaoInvestimentos read(JsonReader reader) throws IOException {

        final JsonToken jsonToken = reader.peek();

        // A JSON null gives null, and any other non-object token such as an array or string is
        // skipped and also gives null, leaving the reader past the value either way.
        if (JsonToken.NULL == jsonToken) {
            reader.nextNull();
            return null;
        }

        if (JsonToken.BEGIN_OBJECT != jsonToken) {
            reader.skipValue();
            return null;
        }

        reader.beginObject();
        // Properties missing from the JSON keep the new object's defaults: empty consolidacao and
        // investimentosItems maps and a null permiteMultiplosFornecedores.
        PedidoGestaoInvestimentos pedidoGesInv = new PedidoGestaoInvestimentos();
        while (reader.hasNext()) {
            final String currentName = reader.nextName();

            // Unknown names are skipped so extra properties are tolerated; a repeated name
            // overwrites the earlier value through the setter.
            switch (currentName) {
                case "investimentosItems":
                    pedidoGesInv.setInvestimentosItems(this.investimentosItemsAdapter.read(reader));
                    break;
                case "consolidacao":
                    pedidoGesInv.setConsolidacao(this.consolidacaoMapAdapter.read(reader));
                    break;
                case "permiteMultiplosFornecedores":
                    pedidoGesInv.setPermiteMultiplosFornecedores(TypeAdapters.BOOLEAN.read(reader));
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();

        return pedidoGesInv;
    }

    @Override
    public void write(JsonWriter out, PedidoGestaoInvestimentos pedidoGestaoInvestimentos) throws IOException {
        if (pedidoGestaoInvestimentos == null) {
            out.nullValue();
            return;
        }

        out.beginObject();

        // Null fields are omitted rather than written as JSON null, so after a round trip a null
        // map comes back as the empty default HashMap, while the flag stays null.
        if (pedidoGestaoInvestimentos.getPermiteMultiplosFornecedores() != null) {
            out.name("permiteMultiplosFornecedores");
            TypeAdapters.BOOLEAN.write(out, pedidoGestaoInvestimentos.getPermiteMultiplosFornecedores());
        }

        if (pedidoGestaoInvestimentos.getInvestimentosItems() != null) {
            out.name("investimentosItems");
            this.investimentosItemsAdapter.write(out, pedidoGestaoInvestimentos.getInvestimentosItems());
        }

        if (pedidoGestaoInvestimentos.getConsolidacao() != null) {
            out.name("consolidacao");
            this.consolidacaoMapAdapter.write(out, pedidoGestaoInvestimentos.getConsolidacao());
        }

        out.endObject();
    }
}
