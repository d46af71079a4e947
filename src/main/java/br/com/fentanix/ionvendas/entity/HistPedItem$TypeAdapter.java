/*
 * Gson TypeAdapter for HistPedItem, used by HistPed$TypeAdapter to read and write each entry of
 * the "items" array. read builds a fresh HistPedItem and sets each known key through its setter.
 * write emits all six fields every time, because none of them can be null.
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

public final class HistPedItem$TypeAdapter extends TypeAdapter<HistPedItem> {

    public HistPedItem$TypeAdapter(Gson gson) {
        mGson = gson;
    }

    /**
     * HistPed$TypeAdapter passes this token to Gson to get the item adapter.
     */
    public static final TypeToken<HistPedItem> TYPE_TOKEN = TypeToken.get(HistPedItem.class);
    private final Gson mGson;

    @Override
    public HistPedItem read(JsonReader in) throws IOException {
        final JsonToken peek = in.peek();

        // A JSON null inside the array becomes a null list element.
        if (JsonToken.NULL == peek) {
            in.nextNull();
            return null;
        }
        // A non-object entry is skipped whole and also yields a null element.
        if (JsonToken.BEGIN_OBJECT != peek) {
            in.skipValue();
            return null;
        }

        in.beginObject();
        final HistPedItem instance = new HistPedItem();
        while (in.hasNext()) {
            switch (in.nextName()) {
                case "numpedido": {
                    // Each primitive helper is given the instance's current value, 0 on a new
                    // object, as its default. A key that never appears leaves that 0 in place, and
                    // a repeated key overwrites the earlier value.
                    final long value = KnownTypeAdapters.PrimitiveLongTypeAdapter.read(in, instance.getNumpedido());
                    instance.setNumpedido(value);
                    break;
                }
                case "codprod": {
                    final int value = KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, instance.getCodprod());
                    instance.setCodprod(value);
                    break;
                }
                case "sequencia": {
                    final int value = KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, instance.getSequencia());
                    instance.setSequencia(value);
                    break;
                }
                case "qt": {
                    final double value = KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(in, instance.getQt());
                    instance.setQt(value);
                    break;
                }
                case "pvenda": {
                    final double value = KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(in, instance.getPvenda());
                    instance.setPvenda(value);
                    break;
                }
                case "ptabela": {
                    final double value = KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(in, instance.getPtabela());
                    instance.setPtabela(value);
                    break;
                }
                default:
                    // Unknown keys are skipped so extra fields in an item do not stop parsing.
                    in.skipValue();
                    break;
            }
        }
        in.endObject();
        return instance;
    }

    @Override
    public void write(JsonWriter out, HistPedItem instance) throws IOException {
        if (null == instance) {
            out.nullValue();
            return;
        }

        // Keys are always written in this fixed order, while read accepts them in any order.
        out.beginObject();
        out.name("numpedido");
        out.value(instance.getNumpedido());
        out.name("codprod");
        out.value(instance.getCodprod());
        out.name("sequencia");
        out.value(instance.getSequencia());
        out.name("qt");
        // Gson's JsonWriter throws IllegalArgumentException for NaN or infinite doubles unless the
        // writer is lenient.
        out.value(instance.getQt());
        out.name("pvenda");
        out.value(instance.getPvenda());
        out.name("ptabela");
        out.value(instance.getPtabela());
        out.endObject();
    }
}
