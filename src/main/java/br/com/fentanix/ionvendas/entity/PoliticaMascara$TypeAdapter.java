/*
 * Converts PoliticaMascara to and from JSON with Gson's streaming API. The constructor takes a
 * Date adapter and the Mask adapter from the supplied Gson. read fills a new PoliticaMascara key
 * by key through inherited and own setters. write emits the primitive fields every time and the
 * others only when they are not null.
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

public final class PoliticaMascara$TypeAdapter extends TypeAdapter<PoliticaMascara> {
    /**
     * Public token that other adapters can pass to Gson.getAdapter to obtain this adapter.
     */
    public static final TypeToken<PoliticaMascara> TYPE_TOKEN = TypeToken.get(PoliticaMascara.class);

    private final Gson mGson;
    private final TypeAdapter<Date> mTypeAdapter0;
    private final TypeAdapter<Mask> mTypeAdapter1;

    public PoliticaMascara$TypeAdapter(Gson gson) {
        mGson = gson;
        // Obtained from the Gson instance, so the format of both date fields follows however that
        // Gson is configured for Date.
        mTypeAdapter0 = gson.getAdapter(TypeToken.get(Date.class));
        mTypeAdapter1 = gson.getAdapter(Mask$TypeAdapter.TYPE_TOKEN);
    }

    @Override
    public PoliticaMascara read(JsonReader reader) throws IOException {
        // A JSON null gives null; any other non-object value is consumed and also gives null.
        final JsonToken token = reader.peek();
        if (JsonToken.NULL == token) {
            reader.nextNull();
            return null;
        }
        if (JsonToken.BEGIN_OBJECT != token) {
            reader.skipValue();
            return null;
        }
        reader.beginObject();
        PoliticaMascara value = new PoliticaMascara();
        while (reader.hasNext()) {
            // Keys are matched exactly and case-sensitively, including the all-lowercase
            // "considerarprecosemimpostos"; unknown keys are skipped and a repeated key overwrites
            // the earlier value.
            switch (reader.nextName()) {
                case "codigo":
                    // The int and boolean fields are read through the primitive adapters, which
                    // are given the field's current value along with the reader.
                    value.setCodigo(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, value.getCodigo()));
                    break;
                case "ionId":
                    value.setIonId(KnownTypeAdapters.LONG.read(reader));
                    break;
                case "aplicada":
                    // aplicada is a Boolean object, so it goes through Gson's BOOLEAN adapter and
                    // can stay null, unlike the primitive flags below.
                    value.setAplicada(TypeAdapters.BOOLEAN.read(reader));
                    break;
                case "dtInicio":
                    // dtInicio and dtTermino share the one Date adapter.
                    value.setDtInicio(mTypeAdapter0.read(reader));
                    break;
                case "dtTermino":
                    value.setDtTermino(mTypeAdapter0.read(reader));
                    break;
                case "aplicaDescSimplesNacional":
                    value.setAplicaDescSimplesNacional(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, value.isAplicaDescSimplesNacional()));
                    break;
                case "codProd":
                    value.setCodProd(KnownTypeAdapters.INTEGER.read(reader));
                    break;
                case "descricaoProduto":
                    value.setDescricaoProduto(TypeAdapters.STRING.read(reader));
                    break;
                case "considerarprecosemimpostos":
                    value.setConsiderarprecosemimpostos(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, value.isConsiderarprecosemimpostos()));
                    break;
                case "prioritaria":
                    value.setPrioritaria(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, value.isPrioritaria()));
                    break;
                case "mask":
                    value.setMask(mTypeAdapter1.read(reader));
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
        return value;
    }

    @Override
    public void write(JsonWriter writer, PoliticaMascara value) throws IOException {
        if (value == null) {
            writer.nullValue();
            return;
        }
        writer.beginObject();
        // codigo is written unconditionally, as are the three boolean flags further down; the
        // remaining fields are left out when null rather than written as JSON null.
        writer.name("codigo");
        writer.value(value.getCodigo());
        if (value.getIonId() != null) {
            writer.name("ionId");
            KnownTypeAdapters.LONG.write(writer, value.getIonId());
        }
        // isAplicada() returns a Boolean, so a null here omits the key instead of writing false.
        if (value.isAplicada() != null) {
            writer.name("aplicada");
            TypeAdapters.BOOLEAN.write(writer, value.isAplicada());
        }
        if (value.getDtInicio() != null) {
            writer.name("dtInicio");
            mTypeAdapter0.write(writer, value.getDtInicio());
        }
        if (value.getDtTermino() != null) {
            writer.name("dtTermino");
            mTypeAdapter0.write(writer, value.getDtTermino());
        }
        writer.name("aplicaDescSimplesNacional");
        writer.value(value.isAplicaDescSimplesNacional());
        if (value.getCodProd() != null) {
            writer.name("codProd");
            KnownTypeAdapters.INTEGER.write(writer, value.getCodProd());
        }
        if (value.getDescricaoProduto() != null) {
            writer.name("descricaoProduto");
            TypeAdapters.STRING.write(writer, value.getDescricaoProduto());
        }
        writer.name("considerarprecosemimpostos");
        writer.value(value.isConsiderarprecosemimpostos());
        writer.name("prioritaria");
        writer.value(value.isPrioritaria());
        if (value.getMask() != null) {
            writer.name("mask");
            mTypeAdapter1.write(writer, value.getMask());
        }
        writer.endObject();
    }
}
