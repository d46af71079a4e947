/*
 * Converts ClienteParamFin objects to and from JSON objects, reading and writing each field under
 * a JSON key of the same name. read returns null for a JSON null or any non-object value;
 * otherwise it fills a new instance key by key and skips keys it does not know. write always emits
 * codcli and emits every boxed, String or Status field only when it is non-null. The nested status
 * object goes through whatever adapter the Gson instance returns for Status, looked up once in the
 * constructor.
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

/**
 * Classe responsavel Serializar/Desserializar objeto Json!
 */
public final class ClienteParamFin$TypeAdapter extends TypeAdapter<ClienteParamFin> {
    public static final TypeToken<ClienteParamFin> TYPE_TOKEN = TypeToken.get(ClienteParamFin.class);
    /**
     * The adapter for Status comes from the Gson instance, so status is read and written however
     * that Gson handles the Status type.
     */
    private final TypeAdapter<Status> statusAdapter;
    private final Gson gson;

    public ClienteParamFin$TypeAdapter(Gson gson) {
        this.gson = gson;
        // Looking up the Status adapter once here means both read and write reuse the same one for
        // the life of this adapter.
        this.statusAdapter = gson.getAdapter(TypeToken.get(Status.class));
    }

    /**
     * Faz o parse json para o objeto ClienteParamFin
     * 
     * @param in
     * @return paramFin
     * @throws IOException
     */
    @Override
    public ClienteParamFin read(JsonReader in) throws IOException {
        // peek does not consume the token, which lets each branch below consume it in its own way.
        JsonToken tokenAtual = in.peek();
        if (tokenAtual == JsonToken.NULL) {
            in.nextNull();
            return null;
        }

        // A non-object value, such as a string or an array, is skipped whole and read returns null
        // instead of failing.
        if (tokenAtual != JsonToken.BEGIN_OBJECT) {
            in.skipValue();
            return null;
        }

        in.beginObject();

        ClienteParamFin paramFin = new ClienteParamFin();
        while (in.hasNext()) {
            switch (in.nextName()) {
                case "codcli":
                    // codcli is the only primitive field, and its current value, 0 on a new
                    // object, is passed to the Stag reader as its second argument.
                    paramFin.setCodcli(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(in, paramFin.getCodcli()));
                    break;
                case "qtcheckouts":
                    // Counts, bank and agency numbers and codStatus are read into boxed Integer
                    // fields, so a missing key leaves the field null instead of 0.
                    paramFin.setQtcheckouts(KnownTypeAdapters.INTEGER.read(in));
                    break;
                case "predioproprio":
                    // Gson's BOOLEAN adapter reads true and false, maps a JSON null to null, and
                    // parses a JSON string with Boolean.parseBoolean. So "TRUE" gives true and any
                    // other text gives false.
                    paramFin.setPredioproprio(TypeAdapters.BOOLEAN.read(in));
                    break;
                case "obscredito":
                    paramFin.setObscredito(TypeAdapters.STRING.read(in));
                    break;
                case "numbanco1":
                    paramFin.setNumbanco1(KnownTypeAdapters.INTEGER.read(in));
                    break;
                case "numagencia1":
                    paramFin.setNumagencia1(KnownTypeAdapters.INTEGER.read(in));
                    break;
                case "numconta1":
                    // The numconta fields are read as strings, so a JSON number such as 123 is
                    // stored as "123".
                    paramFin.setNumconta1(TypeAdapters.STRING.read(in));
                    break;
                case "numbanco2":
                    paramFin.setNumbanco2(KnownTypeAdapters.INTEGER.read(in));
                    break;
                case "numagencia2":
                    paramFin.setNumagencia2(KnownTypeAdapters.INTEGER.read(in));
                    break;
                case "numconta2":
                    paramFin.setNumconta2(TypeAdapters.STRING.read(in));
                    break;
                case "emailCobranca":
                    paramFin.setEmailCobranca(TypeAdapters.STRING.read(in));
                    break;
                case "codStatus":
                    paramFin.setCodStatus(KnownTypeAdapters.INTEGER.read(in));
                    break;
                case "status":
                    // The whole nested status value is consumed by the Status adapter, including
                    // any fields inside it.
                    paramFin.setStatus(statusAdapter.read(in));
                    break;
                default:
                    // Unknown keys are skipped together with their values, so extra data in the
                    // payload does not stop parsing.
                    in.skipValue();
            }
        }

        in.endObject();

        return paramFin;

    }

    /**
     * Faz o parse objeto ClienteParamFin para json
     * 
     * @param out
     * @param paramFin
     * @throws IOException
     */
    @Override
    public void write(JsonWriter out, ClienteParamFin paramFin) throws IOException {
        // A null object is written as a JSON null, which read turns back into null.
        if (paramFin == null) {
            out.nullValue();
            return;
        }
        out.beginObject();
        out.name("codcli");
        // codcli is always written, as 0 when it was never set.
        out.value(paramFin.getCodcli());

        // Each boxed, String or Status field is written only when non-null, so a null field leaves
        // out its key and reads back as null.
        if (paramFin.getQtcheckouts() != null) {
            out.name("qtcheckouts");
            KnownTypeAdapters.INTEGER.write(out, paramFin.getQtcheckouts());
        }

        // isPredioproprio returns a Boolean that may be null, so it is checked here before being
        // handed to the BOOLEAN adapter.
        if (paramFin.isPredioproprio() != null) {
            out.name("predioproprio");
            TypeAdapters.BOOLEAN.write(out, paramFin.isPredioproprio());
        }

        if (paramFin.getObscredito() != null) {
            out.name("obscredito");
            TypeAdapters.STRING.write(out, paramFin.getObscredito());
        }

        if (paramFin.getNumbanco1() != null) {
            out.name("numbanco1");
            KnownTypeAdapters.INTEGER.write(out, paramFin.getNumbanco1());
        }

        if (paramFin.getNumagencia1() != null) {
            out.name("numagencia1");
            KnownTypeAdapters.INTEGER.write(out, paramFin.getNumagencia1());
        }

        if (paramFin.getNumconta1() != null) {
            out.name("numconta1");
            TypeAdapters.STRING.write(out, paramFin.getNumconta1());
        }

        if (paramFin.getNumbanco2() != null) {
            out.name("numbanco2");
            KnownTypeAdapters.INTEGER.write(out, paramFin.getNumbanco2());
        }

        if (paramFin.getNumagencia2() != null) {
            out.name("numagencia2");
            KnownTypeAdapters.INTEGER.write(out, paramFin.getNumagencia2());
        }

        if (paramFin.getNumconta2() != null) {
            out.name("numconta2");
            TypeAdapters.STRING.write(out, paramFin.getNumconta2());
        }

        if (paramFin.getEmailCobranca() != null) {
            out.name("emailCobranca");
            TypeAdapters.STRING.write(out, paramFin.getEmailCobranca());
        }

        if (paramFin.getCodStatus() != null) {
            out.name("codStatus");
            KnownTypeAdapters.INTEGER.write(out, paramFin.getCodStatus());
        }

        if (paramFin.getStatus() != null) {
            out.name("status");
            statusAdapter.write(out, paramFin.getStatus());
        }

        // endObject closes the object opened at the start, after every optional key has been
        // handled.
        out.endObject();
    }
}
