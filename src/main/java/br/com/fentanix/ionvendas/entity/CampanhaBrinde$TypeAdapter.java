/*
 * Converts CampanhaBrinde objects to and from JSON with Gson's streaming reader and writer,
 * handling each property by its key name. The constructor resolves the Date and Mask adapters from
 * the supplied Gson once. read then builds a new CampanhaBrinde and fills it key by key through
 * its setters, including the ones it inherits through Politica; write emits the same key names
 * back. Primitive properties are always written, while reference properties are left out when
 * null, so reading such output back leaves the absent fields at the no-argument constructor's
 * defaults.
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

public final class CampanhaBrinde$TypeAdapter extends TypeAdapter<CampanhaBrinde> {

    /**
     * Type token for CampanhaBrinde, of the same kind as the Mask$TypeAdapter.TYPE_TOKEN that the
     * constructor below passes to Gson to request an adapter.
     */
    public static final TypeToken<CampanhaBrinde> TYPE_TOKEN = TypeToken.get(CampanhaBrinde.class);

    private final com.google.gson.Gson mGson;
    private final TypeAdapter<java.util.Date> dateAdapter;
    private final TypeAdapter<Mask> maskAdapter;

    /**
     * Looks up both delegate adapters through gson.getAdapter, so Date and Mask handling follow
     * whatever that Gson instance has registered. Doing it here means read and write do not repeat
     * the lookup for every object.
     */
    public CampanhaBrinde$TypeAdapter(com.google.gson.Gson gson) {
        this.mGson = gson;
        this.dateAdapter = gson.getAdapter(TypeToken.get(java.util.Date.class));
        this.maskAdapter = gson.getAdapter(Mask$TypeAdapter.TYPE_TOKEN);
    }

    /**
     * Returns null for a JSON null or for any non-object value. Otherwise it returns a new
     * CampanhaBrinde whose fields are set only for the keys present in the object.
     */
    public CampanhaBrinde read(JsonReader in) throws IOException {
        JsonToken jsonToken = in.peek();

        if (JsonToken.NULL == jsonToken) {
            in.nextNull();
            return null;
        }

        // A value of the wrong kind, such as an array or a number, is consumed with skipValue so
        // the reader moves past it, and null is returned instead of an exception.
        if (JsonToken.BEGIN_OBJECT != jsonToken) {
            in.skipValue();
            return null;
        }

        in.beginObject();

        CampanhaBrinde instance = new CampanhaBrinde();
        // Keys may come in any order. A repeated key calls its setter again, so the last
        // occurrence wins.
        while (in.hasNext()) {
            final String name = in.nextName();
            switch (name) {

                case "codigo": {
                    // For primitive fields, the new instance's current value is passed to the Stag
                    // reader as its default value.
                    instance.setCodigo(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, instance.getCodigo()));
                    break;
                }
                case "ionId": {
                    instance.setIonId(KnownTypeAdapters.LONG.read(in));
                    break;
                }
                case "aplicada": {
                    instance.setAplicada(TypeAdapters.BOOLEAN.read(in));
                    break;
                }
                case "dtInicio": {
                    instance.setDtInicio(this.dateAdapter.read(in));
                    break;
                }
                case "dtTermino": {
                    instance.setDtTermino(this.dateAdapter.read(in));
                    break;
                }
                case "aplicaDescSimplesNacional": {
                    instance.setAplicaDescSimplesNacional(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(in, instance.isAplicaDescSimplesNacional()));
                    break;
                }
                case "codProd": {
                    instance.setCodProd(KnownTypeAdapters.INTEGER.read(in));
                    break;
                }
                case "descricaoProduto": {
                    instance.setDescricaoProduto(TypeAdapters.STRING.read(in));
                    break;
                }
                case "considerarprecosemimpostos": {
                    instance.setConsiderarprecosemimpostos(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(in, instance.isConsiderarprecosemimpostos()));
                    break;
                }
                case "prioritaria": {
                    instance.setPrioritaria(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(in, instance.isPrioritaria()));
                    break;
                }
                case "mask": {
                    // The nested Mask object is handed to the adapter resolved in the constructor,
                    // which consumes the whole sub-object.
                    instance.setMask(this.maskAdapter.read(in));
                    break;
                }

                case "descricao": {
                    instance.setDescricao(TypeAdapters.STRING.read(in));
                    break;
                }
                case "codfilial": {
                    instance.setCodfilial(TypeAdapters.STRING.read(in));
                    break;
                }
                case "codsupervisor": {
                    instance.setCodsupervisor(KnownTypeAdapters.INTEGER.read(in));
                    break;
                }
                case "observacao": {
                    instance.setObservacao(TypeAdapters.STRING.read(in));
                    break;
                }
                case "quantidade": {
                    instance.setQuantidade(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, instance.getQuantidade()));
                    break;
                }
                case "vlMin": {
                    instance.setVlMin(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(in, instance.getVlMin()));
                    break;
                }
                case "vlMax": {
                    instance.setVlMax(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(in, instance.getVlMax()));
                    break;
                }
                // Keys this adapter does not map are skipped whole, nested objects or arrays
                // included, so they neither break parsing nor misalign the reader on the next key.
                default: {
                    in.skipValue();
                }
            }
        }

        // Must come after the loop: it consumes the closing brace and leaves the reader ready for
        // the next value of any enclosing array or object.
        in.endObject();
        return instance;
    }

    /**
     * Writes a JSON null for a null instance. Otherwise it writes one object using the same keys
     * that read understands.
     */
    public void write(JsonWriter out, CampanhaBrinde instance) throws IOException {
        if (instance == null) {
            out.nullValue();
            return;
        }
        out.beginObject();

        // codigo is written with no null check, even when it holds its default value.
        out.name("codigo");
        out.value(instance.getCodigo());
        // Reference fields are written only when non-null, so a null ionId produces no key at all
        // rather than "ionId": null.
        if (instance.getIonId() != null) {
            out.name("ionId");
            KnownTypeAdapters.LONG.write(out, instance.getIonId());
        }
        if (instance.isAplicada() != null) {
            out.name("aplicada");
            TypeAdapters.BOOLEAN.write(out, instance.isAplicada());
        }
        if (instance.getDtInicio() != null) {
            out.name("dtInicio");
            this.dateAdapter.write(out, instance.getDtInicio());
        }
        if (instance.getDtTermino() != null) {
            out.name("dtTermino");
            this.dateAdapter.write(out, instance.getDtTermino());
        }

        out.name("aplicaDescSimplesNacional");
        out.value(instance.isAplicaDescSimplesNacional());

        if (instance.getCodProd() != null) {
            out.name("codProd");
            KnownTypeAdapters.INTEGER.write(out, instance.getCodProd());
        }
        if (instance.getDescricaoProduto() != null) {
            out.name("descricaoProduto");
            TypeAdapters.STRING.write(out, instance.getDescricaoProduto());
        }

        out.name("considerarprecosemimpostos");
        out.value(instance.isConsiderarprecosemimpostos());

        out.name("prioritaria");
        out.value(instance.isPrioritaria());

        if (instance.getMask() != null) {
            out.name("mask");
            this.maskAdapter.write(out, instance.getMask());
        }

        if (instance.getDescricao() != null) {
            out.name("descricao");
            TypeAdapters.STRING.write(out, instance.getDescricao());
        }
        if (instance.getCodfilial() != null) {
            out.name("codfilial");
            TypeAdapters.STRING.write(out, instance.getCodfilial());
        }
        if (instance.getCodsupervisor() != null) {
            out.name("codsupervisor");
            KnownTypeAdapters.INTEGER.write(out, instance.getCodsupervisor());
        }
        if (instance.getObservacao() != null) {
            out.name("observacao");
            TypeAdapters.STRING.write(out, instance.getObservacao());
        }

        out.name("quantidade");
        out.value(instance.getQuantidade());

        // Gson's JsonWriter.value(double) rejects NaN and infinite values unless the writer is
        // lenient, so vlMin and vlMax must be finite here.
        out.name("vlMin");
        out.value(instance.getVlMin());

        out.name("vlMax");
        out.value(instance.getVlMax());
        out.endObject();
    }
}
