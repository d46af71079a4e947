/*
 * Converts ClienteMix objects to and from JSON objects, reading and writing each field under a
 * JSON key of the same name. read looks at the first token and returns null for a JSON null or for
 * any non-object value; for an object it fills a new ClienteMix one key at a time. write always
 * emits the five primitive fields and emits the three strings and the date only when they are
 * non-null. Dates go through the Gson instance's own Date adapter, which the constructor looks up
 * once.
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

/**
 * Classe responsavel Serializar/Desserializar objeto Json!
 */
public final class ClienteMix$TypeAdapter extends TypeAdapter<ClienteMix> {
    public static final TypeToken<ClienteMix> TYPE_TOKEN = TypeToken.get(ClienteMix.class);
    private final TypeAdapter<Date> dateAdapter;
    private final Gson gson;

    public ClienteMix$TypeAdapter(Gson gson) {
        this.gson = gson;
        // The Date adapter is resolved once and used by both read and write, so its format depends
        // on how the Gson passed in was configured. Both ends of an exchange need the same
        // configuration for dtvenda to round-trip.
        this.dateAdapter = gson.getAdapter(TypeToken.get(Date.class));
    }

    /**
     * Faz o parse json para o objeto ClienteMix
     * 
     * @param in
     * @return mix
     * @throws IOException
     */
    @Override
    public ClienteMix read(JsonReader in) throws IOException {
        // peek does not consume the token, so each branch below still decides how to consume it.
        JsonToken tokenAtual = in.peek();
        if (tokenAtual == JsonToken.NULL) {
            in.nextNull();
            return null;
        }

        // Any other token, such as an array or a number, is consumed whole and yields null instead
        // of an exception, and the reader is left just after that value.
        if (tokenAtual != JsonToken.BEGIN_OBJECT) {
            in.skipValue();
            return null;
        }

        in.beginObject();

        ClienteMix mix = new ClienteMix();
        while (in.hasNext()) {
            // Keys match exactly and are case-sensitive. A repeated key calls its setter again, so
            // the last value wins.
            switch (in.nextName()) {
                case "ptabela":
                    // The Stag primitive readers receive the current field value as their second
                    // argument, and on a fresh object that value is 0.0 or 0.
                    mix.setPtabela(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(in, mix.getPtabela()));
                    break;
                case "pvenda":
                    mix.setPvenda(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(in, mix.getPvenda()));
                    break;
                case "qt":
                    mix.setQt(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(in, mix.getQt()));
                    break;
                case "codcli":
                    mix.setCodcli(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, mix.getCodcli()));
                    break;
                case "codprod":
                    mix.setCodprod(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, mix.getCodprod()));
                    break;
                case "codembalagem":
                    // Gson's STRING adapter returns null for a JSON null and turns numbers and
                    // booleans into text, so 12 is stored as "12".
                    mix.setCodembalagem(TypeAdapters.STRING.read(in));
                    break;
                case "codfilial":
                    mix.setCodfilial(TypeAdapters.STRING.read(in));
                    break;
                case "numtransacao":
                    mix.setNumtransacao(KnownTypeAdapters.PrimitiveLongTypeAdapter.read(in, mix.getNumtransacao()));
                    break;
                case "dtvenda":
                    mix.setDtvenda(dateAdapter.read(in));
                    break;
                case "codplpag":
                    mix.setCodplpag(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, mix.getCodplpag()));
                    break;
                case "codcob":
                    mix.setCodcob(TypeAdapters.STRING.read(in));
                    break;
                default:
                    // An unknown key is skipped together with its whole value, nested objects
                    // included, so extra fields in the payload do not stop parsing.
                    in.skipValue();
            }
        }

        // Closing the object after the loop leaves the reader at the next sibling value, such as
        // the next element of an array.
        in.endObject();

        return mix;

    }

    /**
     * Faz o parse objeto ClienteMix para json
     * 
     * @param out
     * @param mix
     * @throws IOException
     */
    @Override
    public void write(JsonWriter out, ClienteMix mix) throws IOException {
        if (mix == null) {
            out.nullValue();
            return;
        }
        out.beginObject();
        out.name("ptabela");
        // Primitive fields are always written, so an unset one goes out as 0. JsonWriter rejects a
        // NaN or infinite double unless it is lenient.
        out.value(mix.getPtabela());
        out.name("pvenda");
        out.value(mix.getPvenda());
        out.name("qt");
        out.value(mix.getQt());
        out.name("codcli");
        out.value(mix.getCodcli());
        out.name("codprod");
        out.value(mix.getCodprod());

        // Reference fields are written only when non-null, so a null field produces no key at all.
        // When that JSON is read back, the missing key leaves the field null again.
        if (mix.getCodembalagem() != null) {
            out.name("codembalagem");
            TypeAdapters.STRING.write(out, mix.getCodembalagem());
        }

        if (mix.getCodfilial() != null) {
            out.name("codfilial");
            TypeAdapters.STRING.write(out, mix.getCodfilial());
        }
        out.name("numtransacao");
        out.value(mix.getNumtransacao());

        if (mix.getDtvenda() != null) {
            out.name("dtvenda");
            dateAdapter.write(out, mix.getDtvenda());
        }
        out.name("codplpag");
        out.value(mix.getCodplpag());

        if (mix.getCodcob() != null) {
            out.name("codcob");
            TypeAdapters.STRING.write(out, mix.getCodcob());
        }

        out.endObject();
    }
}
