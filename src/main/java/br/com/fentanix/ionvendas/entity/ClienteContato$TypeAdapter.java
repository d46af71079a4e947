/*
 * Converts ClienteContato objects to and from JSON objects through Gson's streaming reader and
 * writer. The constructor fetches the Date and TipoContato adapters from the Gson instance once,
 * and read and write reuse them for the two date fields and the contact type. Strings go through
 * Gson's built-in string adapter, and the int and boolean fields go through the KnownTypeAdapters
 * helpers. Reading fills a fresh ClienteContato through its setters key by key. Writing always
 * emits the primitives but emits each object-valued field only when it is non-null, so when a
 * written object is read back, the omitted keys come back as null.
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

public final class ClienteContato$TypeAdapter extends TypeAdapter<ClienteContato> {

    public static final TypeToken<ClienteContato> TYPE_TOKEN = TypeToken.get(ClienteContato.class);
    /**
     * Both dtnascimento and dtnascimentoconjuge share this adapter, and their JSON form follows
     * however the supplied Gson is configured for Date.
     */
    private final TypeAdapter<Date> dateAdapter;
    /**
     * Adapter for the contact type as Gson supplies it; with Gson's built-in enum handling it
     * reads and writes the constant name, such as Comprador, not the one-letter id that
     * getTipoContato accepts.
     */
    private final TypeAdapter<ClienteContato.TipoContato> tipocontatoAdapter;
    private final Gson gson;

    /**
     * Looks the two delegate adapters up once here, so each read and write reuses them instead of
     * asking Gson again.
     */
    public ClienteContato$TypeAdapter(Gson gson) {
        this.gson = gson;
        TypeToken<ClienteContato.TipoContato> tipocontatoTypeToken = TypeToken.get(ClienteContato.TipoContato.class);
        TypeToken<Date> dateTypeToken = TypeToken.get(Date.class);
        this.tipocontatoAdapter = gson.getAdapter(tipocontatoTypeToken);
        this.dateAdapter = gson.getAdapter(dateTypeToken);
    }

    @Override
    public ClienteContato read(JsonReader reader) throws IOException {
        // A JSON null is consumed and yields null; any other non-object value, such as a string or
        // array, is skipped whole and also yields null, so unexpected input gives null instead of
        // failing the parse.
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
        // Starts from the no-argument constructor, so absent keys keep its defaults: codcli and
        // codcontato stay 0, strings, dates and tipocontato stay null, and sincronizado stays
        // true.
        ClienteContato mClienteContato = new ClienteContato();
        while (reader.hasNext()) {
            // Keys are matched by exact, case-sensitive name in whatever order they arrive; if a
            // key repeats, the later value overwrites the earlier one.
            switch (reader.nextName()) {
                case "codcli": {
                    // The current field value, 0 on a fresh object, is passed to the primitive int
                    // helper as its fallback argument.
                    mClienteContato.setCodcli(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, mClienteContato.getCodcli()));
                    break;
                }
                case "codcontato": {
                    mClienteContato.setCodcontato(KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, mClienteContato.getCodcontato()));
                    break;
                }
                case "nomecontato": {
                    mClienteContato.setNomecontato(TypeAdapters.STRING.read(reader));
                    break;
                }
                case "tipocontato": {
                    mClienteContato.setTipocontato(tipocontatoAdapter.read(reader));
                    break;
                }
                case "cpf": {
                    mClienteContato.setCpf(TypeAdapters.STRING.read(reader));
                    break;
                }
                case "dtnascimento": {
                    mClienteContato.setDtnascimento(dateAdapter.read(reader));
                    break;
                }
                case "sincronizado": {
                    // As with the ints, the existing value is handed over as the fallback, and
                    // that value is true from the field initializer.
                    mClienteContato.setSincronizado(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, mClienteContato.isSincronizado()));
                    break;
                }
                case "hobby": {
                    mClienteContato.setHobby(TypeAdapters.STRING.read(reader));
                    break;
                }
                case "time": {
                    mClienteContato.setTime(TypeAdapters.STRING.read(reader));
                    break;
                }
                case "nomeconjuge": {
                    mClienteContato.setNomeconjuge(TypeAdapters.STRING.read(reader));
                    break;
                }
                case "dtnascimentoconjuge": {
                    mClienteContato.setDtnascimentoconjuge(dateAdapter.read(reader));
                    break;
                }
                case "cargo": {
                    mClienteContato.setCargo(TypeAdapters.STRING.read(reader));
                    break;
                }
                case "telefone": {
                    mClienteContato.setTelefone(TypeAdapters.STRING.read(reader));
                    break;
                }
                case "celular": {
                    mClienteContato.setCelular(TypeAdapters.STRING.read(reader));
                    break;
                }
                case "email": {
                    mClienteContato.setEmail(TypeAdapters.STRING.read(reader));
                    break;
                }
                case "obs": {
                    mClienteContato.setObs(TypeAdapters.STRING.read(reader));
                    break;
                }
                // Skipping consumes the whole value, including nested objects or arrays, so the
                // loop stays aligned on the next key.
                default: {
                    reader.skipValue();
                    break;
                }
            }
        }
        reader.endObject();
        return mClienteContato;
    }

    @Override
    public void write(JsonWriter writer, ClienteContato mClienteContato) throws IOException {
        if (mClienteContato == null) {
            writer.nullValue();
            return;
        }
        writer.beginObject();
        // codcli, codcontato and later sincronizado are primitives and are always written, even
        // when they are 0 or false.
        writer.name("codcli");
        writer.value(mClienteContato.getCodcli());
        writer.name("codcontato");
        writer.value(mClienteContato.getCodcontato());
        // A null string is omitted rather than written as JSON null; read then leaves it at null,
        // so it survives a round trip.
        if (mClienteContato.getNomecontato() != null) {
            writer.name("nomecontato");
            TypeAdapters.STRING.write(writer, mClienteContato.getNomecontato());
        }
        if (mClienteContato.getTipocontato() != null) {
            writer.name("tipocontato");
            tipocontatoAdapter.write(writer, mClienteContato.getTipocontato());
        }
        if (mClienteContato.getCpf() != null) {
            writer.name("cpf");
            TypeAdapters.STRING.write(writer, mClienteContato.getCpf());
        }
        if (mClienteContato.getDtnascimento() != null) {
            writer.name("dtnascimento");
            dateAdapter.write(writer, mClienteContato.getDtnascimento());
        }
        // Output key order follows these statements, while read accepts the keys in any order.
        writer.name("sincronizado");
        writer.value(mClienteContato.isSincronizado());
        if (mClienteContato.getHobby() != null) {
            writer.name("hobby");
            TypeAdapters.STRING.write(writer, mClienteContato.getHobby());
        }
        if (mClienteContato.getTime() != null) {
            writer.name("time");
            TypeAdapters.STRING.write(writer, mClienteContato.getTime());
        }
        if (mClienteContato.getNomeconjuge() != null) {
            writer.name("nomeconjuge");
            TypeAdapters.STRING.write(writer, mClienteContato.getNomeconjuge());
        }
        if (mClienteContato.getDtnascimentoconjuge() != null) {
            writer.name("dtnascimentoconjuge");
            dateAdapter.write(writer, mClienteContato.getDtnascimentoconjuge());
        }
        if (mClienteContato.getCargo() != null) {
            writer.name("cargo");
            TypeAdapters.STRING.write(writer, mClienteContato.getCargo());
        }
        if (mClienteContato.getTelefone() != null) {
            writer.name("telefone");
            TypeAdapters.STRING.write(writer, mClienteContato.getTelefone());
        }
        if (mClienteContato.getCelular() != null) {
            writer.name("celular");
            TypeAdapters.STRING.write(writer, mClienteContato.getCelular());
        }
        if (mClienteContato.getEmail() != null) {
            writer.name("email");
            TypeAdapters.STRING.write(writer, mClienteContato.getEmail());
        }
        if (mClienteContato.getObs() != null) {
            writer.name("obs");
            TypeAdapters.STRING.write(writer, mClienteContato.getObs());
        }
        writer.endObject();
    }
}
