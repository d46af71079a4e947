/*
 * Converts ClienteObservacao objects to and from JSON objects, using JSON keys that match the
 * field names exactly. read accepts only a JSON object: a JSON null gives null, any other
 * non-object value is skipped and also gives null, and an object's keys are applied to a new
 * instance one by one. write always emits codcli and emits each of the twelve strings and two
 * dates only when it is non-null. Both date fields go through one Date adapter taken from the Gson
 * instance in the constructor.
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
public final class ClienteObservacao$TypeAdapter extends TypeAdapter<ClienteObservacao> {
    public static final TypeToken<ClienteObservacao> TYPE_TOKEN = TypeToken.get(ClienteObservacao.class);
    /**
     * One Date adapter serves both msgcircularDtini and msgcircularDtfim, so the two are always
     * formatted the same way.
     */
    private final TypeAdapter<Date> dateAdapter;
    private final Gson gson;

    public ClienteObservacao$TypeAdapter(Gson gson) {
        this.gson = gson;
        // The adapter is looked up once per instance, and the Date format it applies comes from
        // the configuration of the Gson passed in.
        this.dateAdapter = gson.getAdapter(TypeToken.get(Date.class));
    }

    /**
     * Faz o parse json para o objeto ClienteObservacao
     * 
     * @param in
     * @return obs
     * @throws IOException
     */
    @Override
    public ClienteObservacao read(JsonReader in) throws IOException {
        // peek leaves the token unconsumed, so the null branch and the skip branch can each
        // consume it their own way.
        JsonToken tokenAtual = in.peek();
        if (tokenAtual == JsonToken.NULL) {
            in.nextNull();
            return null;
        }

        // A value such as a string or an array is skipped whole and turned into null instead of an
        // exception, keeping the reader in step with the rest of the stream.
        if (tokenAtual != JsonToken.BEGIN_OBJECT) {
            in.skipValue();
            return null;
        }

        in.beginObject();

        ClienteObservacao obs = new ClienteObservacao();
        while (in.hasNext()) {
            // Except for codcli and the two dates, every key holds a string. A key that appears
            // twice keeps its last value.
            switch (in.nextName()) {
                case "codcli":
                    // codcli is a primitive int, and the field's current value, 0 on a new object,
                    // is passed to the Stag reader as its second argument.
                    obs.setCodcli(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, obs.getCodcli()));
                    break;
                case "obs1":
                    // Gson's STRING adapter maps a JSON null to null and turns numbers and
                    // booleans into text, so 5 is stored as "5".
                    obs.setObs1(TypeAdapters.STRING.read(in));
                    break;
                case "obs2":
                    obs.setObs2(TypeAdapters.STRING.read(in));
                    break;
                case "obs3":
                    obs.setObs3(TypeAdapters.STRING.read(in));
                    break;
                case "obs4":
                    obs.setObs4(TypeAdapters.STRING.read(in));
                    break;
                case "obs5":
                    obs.setObs5(TypeAdapters.STRING.read(in));
                    break;
                case "obsentrega1":
                    obs.setObsentrega1(TypeAdapters.STRING.read(in));
                    break;
                case "obsentrega2":
                    obs.setObsentrega2(TypeAdapters.STRING.read(in));
                    break;
                case "obsentrega3":
                    obs.setObsentrega3(TypeAdapters.STRING.read(in));
                    break;
                case "obsgerencial1":
                    obs.setObsgerencial1(TypeAdapters.STRING.read(in));
                    break;
                case "obsgerencial2":
                    obs.setObsgerencial2(TypeAdapters.STRING.read(in));
                    break;
                case "obsgerencial3":
                    obs.setObsgerencial3(TypeAdapters.STRING.read(in));
                    break;
                case "msgcircular":
                    obs.setMsgcircular(TypeAdapters.STRING.read(in));
                    break;
                case "msgcircularDtini":
                    // The Date adapter parses whatever the Gson date configuration expects, so a
                    // date in another format fails here with an exception rather than being
                    // skipped.
                    obs.setMsgcircularDtini(dateAdapter.read(in));
                    break;
                case "msgcircularDtfim":
                    obs.setMsgcircularDtfim(dateAdapter.read(in));
                    break;
                default:
                    // Unrecognised keys are skipped along with any nested value, so payloads with
                    // extra fields still parse.
                    in.skipValue();
            }
        }

        // endObject must follow the loop so that a caller reading an array of these objects
        // continues at the next element.
        in.endObject();

        return obs;

    }

    /**
     * Faz o parse objeto ClienteObservacao para json
     * 
     * @param out
     * @param obs
     * @throws IOException
     */
    @Override
    public void write(JsonWriter out, ClienteObservacao obs) throws IOException {
        // A null object becomes a JSON null, which read turns back into null.
        if (obs == null) {
            out.nullValue();
            return;
        }
        out.beginObject();
        out.name("codcli");
        // codcli is always written, with 0 when it was never set.
        out.value(obs.getCodcli());

        // Each string is written only when non-null, so a null field leaves out its key. An empty
        // string is still written, as "".
        if (obs.getObs1() != null) {
            out.name("obs1");
            TypeAdapters.STRING.write(out, obs.getObs1());
        }

        if (obs.getObs2() != null) {
            out.name("obs2");
            TypeAdapters.STRING.write(out, obs.getObs2());
        }

        if (obs.getObs3() != null) {
            out.name("obs3");
            TypeAdapters.STRING.write(out, obs.getObs3());
        }

        if (obs.getObs4() != null) {
            out.name("obs4");
            TypeAdapters.STRING.write(out, obs.getObs4());
        }

        if (obs.getObs5() != null) {
            out.name("obs5");
            TypeAdapters.STRING.write(out, obs.getObs5());
        }

        if (obs.getObsentrega1() != null) {
            out.name("obsentrega1");
            TypeAdapters.STRING.write(out, obs.getObsentrega1());
        }

        if (obs.getObsentrega2() != null) {
            out.name("obsentrega2");
            TypeAdapters.STRING.write(out, obs.getObsentrega2());
        }

        if (obs.getObsentrega3() != null) {
            out.name("obsentrega3");
            TypeAdapters.STRING.write(out, obs.getObsentrega3());
        }

        if (obs.getObsgerencial1() != null) {
            out.name("obsgerencial1");
            TypeAdapters.STRING.write(out, obs.getObsgerencial1());
        }

        if (obs.getObsgerencial2() != null) {
            out.name("obsgerencial2");
            TypeAdapters.STRING.write(out, obs.getObsgerencial2());
        }

        if (obs.getObsgerencial3() != null) {
            out.name("obsgerencial3");
            TypeAdapters.STRING.write(out, obs.getObsgerencial3());
        }

        if (obs.getMsgcircular() != null) {
            out.name("msgcircular");
            TypeAdapters.STRING.write(out, obs.getMsgcircular());
        }

        // Dates are written through the same adapter that read uses, so a written value parses
        // back under the same Gson configuration.
        if (obs.getMsgcircularDtini() != null) {
            out.name("msgcircularDtini");
            dateAdapter.write(out, obs.getMsgcircularDtini());
        }

        if (obs.getMsgcircularDtfim() != null) {
            out.name("msgcircularDtfim");
            dateAdapter.write(out, obs.getMsgcircularDtfim());
        }
        // Keys are written in a fixed order, but read does not depend on key order.
        out.endObject();
    }
}
