/*
 * Converts PedidoItemComissoes to and from JSON for Gson, one fixed property name per field. read
 * builds a new instance through its setters and write takes values back through its getters. The
 * four commission percentages go through stag's DOUBLE adapter. The four progressive-commission
 * lists share a single list adapter, built on the ComissaoProgressiva adapter that the constructor
 * looks up once from the Gson instance and reuses on every call.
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
import java.util.List;

public final class PedidoItemComissoes$TypeAdapter
        extends TypeAdapter<PedidoItemComissoes> {
    public static final TypeToken<PedidoItemComissoes> TYPE_TOKEN =
            TypeToken.get(PedidoItemComissoes.class);

    private final Gson gson;
    /**
     * Fetched from gson once in the constructor by its TYPE_TOKEN and kept to build the list
     * adapter below.
     */
    private final TypeAdapter<ComissaoProgressiva> comissaoProgressivaAdapter;
    private final TypeAdapter<List<ComissaoProgressiva>> comissaoProgressivaListAdapter;

    public PedidoItemComissoes$TypeAdapter(final Gson gson) {
        this.gson = gson;
        this.comissaoProgressivaAdapter =
                gson.getAdapter(ComissaoProgressiva$TypeAdapter.TYPE_TOKEN);
        // One list adapter serves all four list properties; the instantiator decides which List is
        // created for each array read.
        this.comissaoProgressivaListAdapter =
                new KnownTypeAdapters.ListTypeAdapter<>(
                    comissaoProgressivaAdapter,
                    new KnownTypeAdapters.ListInstantiator<>()
                );
    }

    @Override
    public PedidoItemComissoes read(final JsonReader reader) throws IOException {

        // A JSON null consumes the token and yields null, not an empty object.
        if (JsonToken.NULL == reader.peek()) {
            reader.nextNull();
            return null;
        }

        // Any other non-object value, such as a number or an array, is skipped whole so the reader
        // ends up after it, and null is returned instead of an exception.
        if (JsonToken.BEGIN_OBJECT != reader.peek()) {
            reader.skipValue();
            return null;
        }

        reader.beginObject();
        final PedidoItemComissoes instance = new PedidoItemComissoes();

        while (reader.hasNext()) {
            final String nextName = reader.nextName();
            // Properties may come in any order. A repeated name overwrites the field, so the last
            // value is kept. Properties that are absent leave their fields null, lists included.
            switch (nextName) {
                case "comissaoProduto":
                    instance.setComissaoProduto(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "comissaoCliente":
                    instance.setComissaoCliente(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "comissaoVendedor":
                    instance.setComissaoVendedor(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "comissaoLinhaProduto":
                    instance.setComissaoLinhaProduto(KnownTypeAdapters.DOUBLE.read(reader));
                    break;
                case "comissoesRegiao":
                    instance.setComissoesRegiao(comissaoProgressivaListAdapter.read(reader));
                    break;
                case "comissoesVendedor":
                    instance.setComissoesVendedor(comissaoProgressivaListAdapter.read(reader));
                    break;
                case "comissoesPlpag":
                    instance.setComissoesPlpag(comissaoProgressivaListAdapter.read(reader));
                    break;
                case "comissoesFaixaDesc":
                    instance.setComissoesFaixaDesc(comissaoProgressivaListAdapter.read(reader));
                    break;
                // Unknown names have their value skipped, so extra properties in the JSON do not
                // break parsing.
                default:
                    reader.skipValue();
            }
        }

        // Consumes the closing brace so the caller's reader sits after this object.
        reader.endObject();

        return instance;
    }

    @Override
    public void write(final JsonWriter writer, final PedidoItemComissoes value)
            throws IOException {
        if (value == null) {
            writer.nullValue();
            return;
        }

        writer.beginObject();
        // Null percentages are left out entirely rather than written as JSON null, so read gives
        // null for them again.
        if (value.getComissaoProduto() != null) {
            writer.name("comissaoProduto");
            KnownTypeAdapters.DOUBLE.write(writer, value.getComissaoProduto());
        }
        if (value.getComissaoCliente() != null) {
            writer.name("comissaoCliente");
            KnownTypeAdapters.DOUBLE.write(writer, value.getComissaoCliente());
        }
        if (value.getComissaoVendedor() != null) {
            writer.name("comissaoVendedor");
            KnownTypeAdapters.DOUBLE.write(writer, value.getComissaoVendedor());
        }
        if (value.getComissaoLinhaProduto() != null) {
            writer.name("comissaoLinhaProduto");
            KnownTypeAdapters.DOUBLE.write(writer, value.getComissaoLinhaProduto());
        }
        // The list getters create and store an empty list when the field is null, so these checks
        // always pass. Every list property is therefore written, as [] when it was never set, and
        // the call also replaces a null field on value with that empty list.
        if (value.getComissoesRegiao() != null) {
            writer.name("comissoesRegiao");
            comissaoProgressivaListAdapter.write(writer, value.getComissoesRegiao());
        }
        if (value.getComissoesVendedor() != null) {
            writer.name("comissoesVendedor");
            comissaoProgressivaListAdapter.write(writer, value.getComissoesVendedor());
        }
        if (value.getComissoesPlpag() != null) {
            writer.name("comissoesPlpag");
            comissaoProgressivaListAdapter.write(writer, value.getComissoesPlpag());
        }
        if (value.getComissoesFaixaDesc() != null) {
            writer.name("comissoesFaixaDesc");
            comissaoProgressivaListAdapter.write(writer, value.getComissoesFaixaDesc());
        }

        writer.endObject();
    }
}
