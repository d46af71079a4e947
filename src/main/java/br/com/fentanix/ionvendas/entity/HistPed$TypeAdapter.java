/*
 * Gson TypeAdapter that turns a HistPed into a JSON object and back, field by field, without
 * reflection. The constructor resolves the Date and HistPedItem adapters from the given Gson once.
 * read then fills a fresh HistPed through its setters, and write emits its getters in a fixed key
 * order. Primitive fields are always written. Reference fields are written only when non-null, so
 * an absent key on reading leaves them null again and the round trip keeps the same values.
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
import java.util.List;

public final class HistPed$TypeAdapter extends TypeAdapter<HistPed> {

    public HistPed$TypeAdapter(Gson gson) {
        mGson = gson;
        // The Date adapter comes from the Gson instance, so the date text format follows that
        // instance's configuration. Reading and writing must use equally configured Gson objects,
        // or dtemissao will not parse back.
        dateAdapter = gson.getAdapter(TypeToken.get(Date.class));
        itemAdapter = gson.getAdapter(HistPedItem$TypeAdapter.TYPE_TOKEN);
        // Nested lists reuse the HistPedItem adapter for each element, and the instantiator
        // supplies the List object that the elements are added to.
        itemListAdapter = new KnownTypeAdapters.ListTypeAdapter<>(itemAdapter, new KnownTypeAdapters.ListInstantiator<HistPedItem>());
    }

    public static final TypeToken<HistPed> TYPE_TOKEN = TypeToken.get(HistPed.class);
    private final Gson mGson;
    private final TypeAdapter<Date> dateAdapter;
    private final TypeAdapter<HistPedItem> itemAdapter;
    private final TypeAdapter<List<HistPedItem>> itemListAdapter;

    @Override
    public HistPed read(JsonReader in) throws IOException {
        final JsonToken peek = in.peek();

        // A JSON null is consumed, not just peeked, so the reader moves past it before returning
        // null.
        if (JsonToken.NULL == peek) {
            in.nextNull();
            return null;
        }
        // Any non-object value, such as an array or number, is skipped whole and yields null, not
        // an exception.
        if (JsonToken.BEGIN_OBJECT != peek) {
            in.skipValue();
            return null;
        }

        in.beginObject();
        final HistPed instance = new HistPed();
        // Keys may arrive in any order. If a key repeats, the later value wins, because each case
        // simply calls the setter again. Keys that never appear leave the field at its Java
        // default: 0 for numbers, null for references.
        while (in.hasNext()) {
            switch (in.nextName()) {
                case "totpeso": {
                    // The helper receives the instance's current value as its default, which on a
                    // freshly built HistPed is always 0.0.
                    final double value = KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(in, instance.getTotpeso());
                    instance.setTotpeso(value);
                    break;
                }
                case "totvolume": {
                    final double value = KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(in, instance.getTotvolume());
                    instance.setTotvolume(value);
                    break;
                }
                case "numpedido": {
                    final long value = KnownTypeAdapters.PrimitiveLongTypeAdapter.read(in, instance.getNumpedido());
                    instance.setNumpedido(value);
                    break;
                }
                case "numpedidoTV1": {
                    final long value = KnownTypeAdapters.PrimitiveLongTypeAdapter.read(in, instance.getNumpedidoTV1());
                    instance.setNumpedidoTV1(value);
                    break;
                }
                case "numcarga": {
                    // Boxed Integer fields keep null as a possible value, unlike the primitive int
                    // fields such as condvenda.
                    final Integer value = KnownTypeAdapters.INTEGER.read(in);
                    instance.setNumcarga(value);
                    break;
                }
                case "numnota": {
                    final Integer value = KnownTypeAdapters.INTEGER.read(in);
                    instance.setNumnota(value);
                    break;
                }
                case "condvenda": {
                    final int value = KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, instance.getCondvenda());
                    instance.setCondvenda(value);
                    break;
                }
                case "posicao": {
                    // Gson's STRING adapter returns null for a JSON null, so posicao can end up
                    // null.
                    final String value = TypeAdapters.STRING.read(in);
                    instance.setPosicao(value);
                    break;
                }
                case "dtemissao": {
                    final Date value = dateAdapter.read(in);
                    instance.setDtemissao(value);
                    break;
                }
                case "vltotal": {
                    final double value = KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(in, instance.getVltotal());
                    instance.setVltotal(value);
                    break;
                }
                case "vltabela": {
                    final double value = KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(in, instance.getVltabela());
                    instance.setVltabela(value);
                    break;
                }
                case "codcli": {
                    final int value = KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, instance.getCodcli());
                    instance.setCodcli(value);
                    break;
                }
                case "codvendedor": {
                    final int value = KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, instance.getCodvendedor());
                    instance.setCodvendedor(value);
                    break;
                }
                case "codfilial": {
                    final String value = TypeAdapters.STRING.read(in);
                    instance.setCodfilial(value);
                    break;
                }
                case "codfilialnf": {
                    final String value = TypeAdapters.STRING.read(in);
                    instance.setCodfilialnf(value);
                    break;
                }
                case "codplpag": {
                    final int value = KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, instance.getCodplpag());
                    instance.setCodplpag(value);
                    break;
                }
                case "codcob": {
                    final String value = TypeAdapters.STRING.read(in);
                    instance.setCodcob(value);
                    break;
                }
                case "origem": {
                    final Boolean value = TypeAdapters.BOOLEAN.read(in);
                    instance.setOrigem(value);
                    break;
                }
                case "motorista": {
                    final String value = TypeAdapters.STRING.read(in);
                    instance.setMotorista(value);
                    break;
                }
                case "pedidoId": {
                    final String value = TypeAdapters.STRING.read(in);
                    instance.setPedidoId(value);
                    break;
                }
                case "obs": {
                    final String value = TypeAdapters.STRING.read(in);
                    instance.setObs(value);
                    break;
                }
                case "obsEntrega": {
                    final String value = TypeAdapters.STRING.read(in);
                    instance.setObsEntrega(value);
                    break;
                }
                case "codfornecfrete": {
                    final Integer value = KnownTypeAdapters.INTEGER.read(in);
                    instance.setCodfornecfrete(value);
                    break;
                }
                case "codfornecfreteredespacho": {
                    final Integer value = KnownTypeAdapters.INTEGER.read(in);
                    instance.setCodfornecfreteredespacho(value);
                    break;
                }
                case "items": {
                    // The whole JSON array is read through the list adapter, which delegates each
                    // element to HistPedItem$TypeAdapter.
                    final List<HistPedItem> value = itemListAdapter.read(in);
                    instance.setItems(value);
                    break;
                }
                default:
                    // Unknown keys are skipped with their whole value, nested objects included, so
                    // extra server fields do not break parsing.
                    in.skipValue();
                    break;
            }
        }
        // Closes the object after the loop has consumed every name/value pair; returning before
        // this would leave the reader inside the object.
        in.endObject();
        return instance;
    }

    @Override
    public void write(JsonWriter out, HistPed instance) throws IOException {
        // A null HistPed is written as JSON null, which read turns back into null.
        if (null == instance) {
            out.nullValue();
            return;
        }

        out.beginObject();
        out.name("totpeso");
        // Primitive fields are written unconditionally. Gson's JsonWriter rejects NaN or infinite
        // doubles with IllegalArgumentException unless the writer is lenient.
        out.value(instance.getTotpeso());
        out.name("totvolume");
        out.value(instance.getTotvolume());
        out.name("numpedido");
        out.value(instance.getNumpedido());
        out.name("numpedidoTV1");
        out.value(instance.getNumpedidoTV1());

        // Null Integer fields are left out entirely rather than written as null. read then leaves
        // them at their default null, so the value survives a round trip.
        if (null != instance.getNumcarga()) {
            out.name("numcarga");
            KnownTypeAdapters.INTEGER.write(out, instance.getNumcarga());
        }

        if (null != instance.getNumnota()) {
            out.name("numnota");
            KnownTypeAdapters.INTEGER.write(out, instance.getNumnota());
        }

        out.name("condvenda");
        out.value(instance.getCondvenda());

        if (null != instance.getPosicao()) {
            out.name("posicao");
            TypeAdapters.STRING.write(out, instance.getPosicao());
        }

        if (null != instance.getDtemissao()) {
            out.name("dtemissao");
            dateAdapter.write(out, instance.getDtemissao());
        }

        out.name("vltotal");
        out.value(instance.getVltotal());
        out.name("vltabela");
        out.value(instance.getVltabela());
        out.name("codcli");
        out.value(instance.getCodcli());
        out.name("codvendedor");
        out.value(instance.getCodvendedor());

        if (null != instance.getCodfilial()) {
            out.name("codfilial");
            TypeAdapters.STRING.write(out, instance.getCodfilial());
        }

        if (null != instance.getCodfilialnf()) {
            out.name("codfilialnf");
            TypeAdapters.STRING.write(out, instance.getCodfilialnf());
        }

        out.name("codplpag");
        out.value(instance.getCodplpag());

        if (null != instance.getCodcob()) {
            out.name("codcob");
            TypeAdapters.STRING.write(out, instance.getCodcob());
        }

        // Uses isOrigem, which returns the same field as getOrigem.
        if (null != instance.isOrigem()) {
            out.name("origem");
            TypeAdapters.BOOLEAN.write(out, instance.isOrigem());
        }

        if (null != instance.getMotorista()) {
            out.name("motorista");
            TypeAdapters.STRING.write(out, instance.getMotorista());
        }

        if (null != instance.getPedidoId()) {
            out.name("pedidoId");
            TypeAdapters.STRING.write(out, instance.getPedidoId());
        }

        if (null != instance.getObs()) {
            out.name("obs");
            TypeAdapters.STRING.write(out, instance.getObs());
        }

        if (null != instance.getObsEntrega()) {
            out.name("obsEntrega");
            TypeAdapters.STRING.write(out, instance.getObsEntrega());
        }

        if (null != instance.getCodfornecfrete()) {
            out.name("codfornecfrete");
            KnownTypeAdapters.INTEGER.write(out, instance.getCodfornecfrete());
        }

        if (null != instance.getCodfornecfreteredespacho()) {
            out.name("codfornecfreteredespacho");
            KnownTypeAdapters.INTEGER.write(out, instance.getCodfornecfreteredespacho());
        }

        // A null list omits the key, while an empty list writes an empty array, so read tells the
        // two apart on the way back.
        if (null != instance.getItems()) {
            out.name("items");
            itemListAdapter.write(out, instance.getItems());
        }

        out.endObject();
    }
}
