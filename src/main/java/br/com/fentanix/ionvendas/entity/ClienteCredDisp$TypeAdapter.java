/*
 * Converts ClienteCredDisp objects to and from JSON objects with Gson's streaming API. The
 * constructor obtains a Date adapter from the supplied Gson once, and it is used only for
 * dtVencLimiteCredito. The int and double fields go through the KnownTypeAdapters helpers on read
 * and straight to JsonWriter.value on write. Reading copies each recognized key into a fresh
 * object through its setters. Writing emits every numeric field unconditionally and leaves out
 * only a null expiry date.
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
import java.util.Date;

public final class ClienteCredDisp$TypeAdapter extends TypeAdapter<ClienteCredDisp> {

    public static final TypeToken<ClienteCredDisp> TYPE_TOKEN = TypeToken.get(ClienteCredDisp.class);
    private final TypeAdapter<Date> dateAdapter;
    private final Gson gson;

    public ClienteCredDisp$TypeAdapter(Gson gson) {
        this.gson = gson;
        TypeToken<Date> dateTypeToken = TypeToken.get(Date.class);
        // The date format therefore follows the Gson instance's configuration rather than anything
        // fixed here.
        this.dateAdapter = gson.getAdapter(dateTypeToken);
    }

    @Override
    public ClienteCredDisp read(JsonReader reader) throws IOException {
        // A null token is consumed and gives null; any non-object value is skipped and also gives
        // null.
        JsonToken peek = reader.peek();
        if (JsonToken.NULL == peek) {
            reader.nextNull();
            return null;
        }

        if (JsonToken.BEGIN_OBJECT != peek) {
            reader.skipValue();
            return null;
        }

        reader.beginObject();
        // Absent keys keep the fresh object's defaults: 0 for codcli, 0.0 for each amount and for
        // percExcedenteCredito, and null for the expiry date.
        ClienteCredDisp clienteCredDisp = new ClienteCredDisp();
        while (reader.hasNext()) {
            // Key matching is exact and case-sensitive; "vllimiteCliente", "dtVencLimiteCredito"
            // and "percExcedenteCredito" mix case, so an all-lowercase spelling of them falls to
            // the default branch and is skipped.
            switch (reader.nextName()) {
                case "codcli": {
                    clienteCredDisp.setCodcli(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, clienteCredDisp.getCodcli()));
                    break;
                }
                case "vllimite": {
                    // The current value, 0.0 on a fresh object, is given to the primitive double
                    // helper as its fallback argument.
                    clienteCredDisp.setVllimite(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, clienteCredDisp.getVllimite()));
                    break;
                }
                case "vllimiteCliente": {
                    clienteCredDisp.setVllimiteCliente(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, clienteCredDisp.getVllimiteCliente()));
                    break;
                }
                case "vltitulos": {
                    clienteCredDisp.setVltitulos(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, clienteCredDisp.getVltitulos()));
                    break;
                }
                case "vlpedidos": {
                    clienteCredDisp.setVlpedidos(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, clienteCredDisp.getVlpedidos()));
                    break;
                }
                case "vlcheques": {
                    clienteCredDisp.setVlcheques(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, clienteCredDisp.getVlcheques()));
                    break;
                }
                case "vlcredito": {
                    clienteCredDisp.setVlcredito(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, clienteCredDisp.getVlcredito()));
                    break;
                }
                case "vlsazonal": {
                    clienteCredDisp.setVlsazonal(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, clienteCredDisp.getVlsazonal()));
                    break;
                }
                case "dtVencLimiteCredito": {
                    clienteCredDisp.setDtVencLimiteCredito(dateAdapter.read(reader));
                    break;
                }
                case "percExcedenteCredito": {
                    clienteCredDisp.setPercExcedenteCredito(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, clienteCredDisp.getPercExcedenteCredito()));
                    break;
                }
                default: {
                    reader.skipValue();
                    break;
                }
            }
        }
        // Closing the object here leaves the reader past the closing brace for the caller's next
        // read.
        reader.endObject();
        return clienteCredDisp;
    }

    @Override
    public void write(JsonWriter writer, ClienteCredDisp clienteCredDisp) throws IOException {
        if (clienteCredDisp == null) {
            writer.nullValue();
            return;
        }

        // JsonWriter.value(double) rejects NaN and infinite values unless the writer is lenient,
        // so every amount written here must be finite.
        writer.beginObject();
        writer.name("codcli");
        writer.value(clienteCredDisp.getCodcli());
        writer.name("vllimite");
        writer.value(clienteCredDisp.getVllimite());
        writer.name("vllimiteCliente");
        writer.value(clienteCredDisp.getVllimiteCliente());
        writer.name("vltitulos");
        writer.value(clienteCredDisp.getVltitulos());
        writer.name("vlpedidos");
        writer.value(clienteCredDisp.getVlpedidos());
        writer.name("vlcheques");
        writer.value(clienteCredDisp.getVlcheques());
        writer.name("vlcredito");
        writer.value(clienteCredDisp.getVlcredito());
        writer.name("vlsazonal");
        writer.value(clienteCredDisp.getVlsazonal());

        // This is the only nullable field: a missing date is omitted rather than written as JSON
        // null, and read then leaves it null.
        if (clienteCredDisp.getDtVencLimiteCredito() != null) {
            writer.name("dtVencLimiteCredito");
            dateAdapter.write(writer, clienteCredDisp.getDtVencLimiteCredito());
        }
        writer.name("percExcedenteCredito");
        writer.value(clienteCredDisp.getPercExcedenteCredito());
        writer.endObject();
    }
}
