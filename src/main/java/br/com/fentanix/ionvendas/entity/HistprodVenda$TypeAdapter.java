/*
 * Converts HistprodVenda objects to and from JSON for Gson, reading and writing each field by a
 * fixed key. The constructor fetches delegate adapters for Date, Produto and Plpag from the Gson
 * instance once, and read and write then reuse them for the nested values. read builds a new
 * entity from whichever known keys appear, in any order. write always emits the numeric fields and
 * emits reference fields only when they are non-null, so read accepts its output back.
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
import java.util.Date;

public final class HistprodVenda$TypeAdapter extends TypeAdapter<HistprodVenda> {
    /**
     * Type token for HistprodVenda, in the same form this adapter uses to look up the Produto and
     * Plpag adapters.
     */
    public static final TypeToken<HistprodVenda> TYPE_TOKEN = TypeToken.get(HistprodVenda.class);

    private final TypeAdapter<Date> dateAdapter;
    private final TypeAdapter<Produto> produtoAdapter;
    private final TypeAdapter<Plpag> plpagAdapter;

    private final Gson mGson;

    public HistprodVenda$TypeAdapter(final Gson gson) {
        super();
        mGson = gson;
        // Delegates are resolved here, once per adapter, so the Date format follows whatever the
        // given Gson instance was configured with.
        dateAdapter = gson.getAdapter(TypeToken.get(Date.class));
        produtoAdapter = gson.getAdapter(ProdutoTypeAdapter.TYPE_TOKEN);
        plpagAdapter = gson.getAdapter(Plpag$TypeAdapter.TYPE_TOKEN);
    }


    @Override
    public HistprodVenda read(JsonReader in) throws IOException {
        // A JSON null yields a null entity after consuming the token, so the reader stays
        // positioned on the next value.
        if (JsonToken.NULL == in.peek()) {
            in.nextNull();
            return null;
        }

        // Any other non-object value (number, string, array) is skipped whole and also yields null
        // instead of throwing.
        if (JsonToken.BEGIN_OBJECT != in.peek()) {
            in.skipValue();
            return null;
        }

        in.beginObject();
        HistprodVenda entity = new HistprodVenda();

        while (in.hasNext()) {
            switch (in.nextName()) {
                case "codcli":
                    // The entity's current value is passed as the default, which Stag returns when
                    // the token is null; for a new entity that keeps codcli at 0.
                    entity.setCodcli(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, entity.getCodcli()));
                    break;

                case "codfilial":
                    entity.setCodfilial(TypeAdapters.STRING.read(in));
                    break;

                case "qtvendames":
                    entity.setQtvendames(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(in, entity.getQtvendames()));
                    break;

                case "qtvendatri":
                    entity.setQtvendatri(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(in, entity.getQtvendatri()));
                    break;

                case "mediavendatri":
                    entity.setMediavendatri(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(in, entity.getMediavendatri()));
                    break;

                case "mediadescontotri":
                    entity.setMediadescontotri(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(in, entity.getMediadescontotri()));
                    break;

                case "dtultvenda":
                    entity.setDtultvenda(dateAdapter.read(in));
                    break;

                case "qtultvenda":
                    entity.setQtultvenda(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(in, entity.getQtultvenda()));
                    break;

                case "precoultvenda":
                    entity.setPrecoultvenda(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(in, entity.getPrecoultvenda()));
                    break;

                case "percdescultvenda":
                    entity.setPercdescultvenda(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(in, entity.getPercdescultvenda()));
                    break;

                case "codplpagultvenda":
                    entity.setCodplpagultvenda(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, entity.getCodplpagultvenda()));
                    break;

                case "ultpedido":
                    entity.setUltpedido(KnownTypeAdapters.PrimitiveLongTypeAdapter.read(in, entity.getUltpedido()));
                    break;

                case "descPlPagUltVenda":
                    entity.setDescPlPagUltVenda(TypeAdapters.STRING.read(in));
                    break;

                case "produto":
                    entity.setProduto(produtoAdapter.read(in));
                    break;

                case "plpag":
                    entity.setPlpag(plpagAdapter.read(in));
                    break;

                case "codembalagem":
                    entity.setCodembalagem(TypeAdapters.STRING.read(in));
                    break;

                // Unknown keys are skipped, so {"codcli": 5, "extra": 1} gives codcli 5 and leaves
                // every other field at its default.
                default:
                    in.skipValue();
                    break;
            }
        }

        // endObject must follow the loop so the reader leaves this object fully consumed for the
        // caller.
        in.endObject();
        return entity;
    }

    @Override
    public void write(JsonWriter out, HistprodVenda entity) throws IOException {
        // A null entity is written as JSON null, mirroring the null handling in read.
        if (null == entity) {
            out.nullValue();
            return;
        }

        out.beginObject();

        // Primitive fields are always written, so a field left at 0 appears as 0 rather than being
        // omitted.
        out.name("codcli");
        out.value(entity.getCodcli());

        // Reference fields are written only when non-null; a null field is omitted and read then
        // leaves it null.
        if (entity.getCodfilial() != null) {
            out.name("codfilial");
            TypeAdapters.STRING.write(out, entity.getCodfilial());
        }

        out.name("qtvendames");
        // JsonWriter rejects NaN and infinite doubles unless it is lenient, so such values in
        // these fields make write throw.
        out.value(entity.getQtvendames());

        out.name("qtvendatri");
        out.value(entity.getQtvendatri());

        out.name("mediavendatri");
        out.value(entity.getMediavendatri());

        out.name("mediadescontotri");
        out.value(entity.getMediadescontotri());

        if (entity.getDtultvenda() != null) {
            out.name("dtultvenda");
            dateAdapter.write(out, entity.getDtultvenda());
        }

        out.name("qtultvenda");
        out.value(entity.getQtultvenda());

        out.name("precoultvenda");
        out.value(entity.getPrecoultvenda());

        out.name("percdescultvenda");
        out.value(entity.getPercdescultvenda());

        out.name("codplpagultvenda");
        out.value(entity.getCodplpagultvenda());

        out.name("ultpedido");
        out.value(entity.getUltpedido());

        if (entity.getDescPlPagUltVenda() != null) {
            out.name("descPlPagUltVenda");
            TypeAdapters.STRING.write(out, entity.getDescPlPagUltVenda());
        }

        if (entity.getProduto() != null) {
            out.name("produto");
            produtoAdapter.write(out, entity.getProduto());
        }

        if (entity.getPlpag() != null) {
            out.name("plpag");
            plpagAdapter.write(out, entity.getPlpag());
        }

        if (entity.getCodembalagem() != null) {
            out.name("codembalagem");
            TypeAdapters.STRING.write(out, entity.getCodembalagem());
        }

        out.endObject();
    }
}
