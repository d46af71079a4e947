/*
 * Converts ClienteAlvara objects to and from JSON objects through Gson's streaming reader and
 * writer. read builds a fresh ClienteAlvara and fills it key by key through its setters, and write
 * emits the object's getter values back under the same key names, so output from write can be fed
 * back to read. Strings go through Gson's built-in STRING adapter. Dates go through whatever Date
 * adapter the supplied Gson instance returns, so the date text format depends on how that Gson was
 * configured. codcli is the one primitive field and is handled apart from the rest.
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

@SuppressWarnings( { "all", "unchecked" } )
public final class ClienteAlvara$TypeAdapter extends TypeAdapter<br.com.fentanix.ionvendas.entity.ClienteAlvara> {

    // Looked up once in the constructor and reused for every date key in both directions, so all
    // seven date fields share one format.
    private final TypeAdapter<Date> dateAdapter;
    private final Gson gson;

    public ClienteAlvara$TypeAdapter(Gson gson) {

        this.gson = gson;

        dateAdapter = gson.getAdapter( TypeToken.get( Date.class ) );
    }

    // Static token for the ClienteAlvara class that callers can compare against a requested type
    // before using this adapter.
    public static final TypeToken<ClienteAlvara> TYPE_TOKEN = TypeToken.get( ClienteAlvara.class );

    // Returns null both for a JSON null and for any token that does not open an object, such as an
    // array or a bare string, so callers cannot tell the two cases apart.
    public ClienteAlvara read( final JsonReader jsonReader ) throws IOException {

        JsonToken token = jsonReader.peek();

        if( JsonToken.NULL == token ) {

            jsonReader.nextNull();
            return null;
        }

        if( JsonToken.BEGIN_OBJECT != token ) {

            // Skipping consumes the whole value, nested content included, so the reader is left
            // positioned after it and the enclosing document can still be parsed.
            jsonReader.skipValue();
            return null;
        }

        jsonReader.beginObject();
        // Keys missing from the JSON leave the defaults of the no-argument constructor: null for
        // strings and dates, 0 for codcli.
        final ClienteAlvara obj = new ClienteAlvara();

        while( jsonReader.hasNext() ) {

            // A key that appears twice calls its setter twice, so the later value wins.
            switch( jsonReader.nextName() ) {

                case "numRegistroIbama":
                    // Gson's STRING adapter turns a JSON null into null and also accepts numbers
                    // and booleans, returning their text.
                    obj.setNumRegistroIbama( TypeAdapters.STRING.read( jsonReader ) );
                    break;
                case "dtvencRegistroIbama":
                    obj.setDtvencRegistroIbama( dateAdapter.read( jsonReader ) );
                    break;
                case "numAlvaraFuncionamento":
                    obj.setNumAlvaraFuncionamento( TypeAdapters.STRING.read( jsonReader ) );
                    break;
                case "dtvencAlvaraFuncionamento":
                    obj.setDtvencAlvaraFuncionamento( dateAdapter.read( jsonReader ) );
                    break;
                case "numAlvaraPsicotropicos":
                    obj.setNumAlvaraPsicotropicos( TypeAdapters.STRING.read( jsonReader ) );
                    break;
                case "dtvencAlvaraPsicotropicos":
                    obj.setDtvencAlvaraPsicotropicos( dateAdapter.read( jsonReader ) );
                    break;
                case "numAlvaraAnvisa":
                    obj.setNumAlvaraAnvisa( TypeAdapters.STRING.read( jsonReader ) );
                    break;
                case "dtvencAlvaraAnvisa":
                    obj.setDtvencAlvaraAnvisa( dateAdapter.read( jsonReader ) );
                    break;
                case "numAlvaraSus":
                    obj.setNumAlvaraSus( TypeAdapters.STRING.read( jsonReader ) );
                    break;
                case "dtvencAlvaraSus":
                    obj.setDtvencAlvaraSus( dateAdapter.read( jsonReader ) );
                    break;
                case "numAlvaraCrf":
                    obj.setNumAlvaraCrf( TypeAdapters.STRING.read( jsonReader ) );
                    break;
                case "dtvencAlvaraCrf":
                    obj.setDtvencAlvaraCrf( dateAdapter.read( jsonReader ) );
                    break;
                case "numAlvaraRetinoico":
                    obj.setNumAlvaraRetinoico( TypeAdapters.STRING.read( jsonReader ) );
                    break;
                case "dtvencAlvaraRetinoico":
                    obj.setDtvencAlvaraRetinoico( dateAdapter.read( jsonReader ) );
                    break;
                case "codcli":
                    // The current codcli is passed as the second argument, which is 0 unless an
                    // earlier codcli key in the same object already set it.
                    obj.setCodcli( KnownTypeAdapters.PrimitiveIntTypeAdapter.read( jsonReader, obj.getCodcli() ) );
                    break;
                // Keys not listed above are skipped with their whole value. For example
                // {"numAlvaraSus":"123","extra":[1,2]} yields numAlvaraSus "123", codcli 0 and
                // every other field null.
                default:
                    jsonReader.skipValue();
            }
        }

        // Consumes the closing brace; without it the reader would still be inside this object when
        // the caller continues.
        jsonReader.endObject();
        return obj;
    }

    public void write( final JsonWriter jsonWriter, final ClienteAlvara obj ) throws IOException {
        // A null object is written as a JSON null, which read turns back into null.
        if( obj == null ) {
            jsonWriter.nullValue();
            return;
        }

        jsonWriter.beginObject();

        // Null fields are left out entirely rather than written as null, and reading the output
        // leaves those fields null again, so the round trip keeps them.
        if(obj.getNumRegistroIbama() != null) {
            jsonWriter.name( "numRegistroIbama" );
            TypeAdapters.STRING.write(jsonWriter, obj.getNumRegistroIbama());
        }
        if(obj.getDtvencRegistroIbama() != null) {
            jsonWriter.name( "dtvencRegistroIbama" );
            dateAdapter.write(jsonWriter, obj.getDtvencRegistroIbama());
        }
        if(obj.getNumAlvaraFuncionamento() != null) {
            jsonWriter.name( "numAlvaraFuncionamento" );
            TypeAdapters.STRING.write(jsonWriter, obj.getNumAlvaraFuncionamento());
        }
        if(obj.getDtvencAlvaraFuncionamento() != null) {
            jsonWriter.name( "dtvencAlvaraFuncionamento" );
            dateAdapter.write(jsonWriter, obj.getDtvencAlvaraFuncionamento());
        }
        if(obj.getNumAlvaraPsicotropicos() != null) {
            jsonWriter.name( "numAlvaraPsicotropicos" );
            TypeAdapters.STRING.write(jsonWriter, obj.getNumAlvaraPsicotropicos());
        }
        if(obj.getDtvencAlvaraPsicotropicos() != null) {
            jsonWriter.name( "dtvencAlvaraPsicotropicos" );
            dateAdapter.write(jsonWriter, obj.getDtvencAlvaraPsicotropicos());
        }
        if(obj.getNumAlvaraAnvisa() != null) {
            jsonWriter.name( "numAlvaraAnvisa" );
            TypeAdapters.STRING.write(jsonWriter, obj.getNumAlvaraAnvisa());
        }
        if(obj.getDtvencAlvaraAnvisa() != null) {
            jsonWriter.name( "dtvencAlvaraAnvisa" );
            dateAdapter.write(jsonWriter, obj.getDtvencAlvaraAnvisa());
        }
        if(obj.getNumAlvaraSus() != null) {
            jsonWriter.name( "numAlvaraSus" );
            TypeAdapters.STRING.write(jsonWriter, obj.getNumAlvaraSus());
        }
        if(obj.getDtvencAlvaraSus() != null) {
            jsonWriter.name( "dtvencAlvaraSus" );
            dateAdapter.write(jsonWriter, obj.getDtvencAlvaraSus());
        }
        if(obj.getNumAlvaraCrf() != null) {
            jsonWriter.name( "numAlvaraCrf" );
            TypeAdapters.STRING.write(jsonWriter, obj.getNumAlvaraCrf());
        }
        if(obj.getDtvencAlvaraCrf() != null) {
            jsonWriter.name( "dtvencAlvaraCrf" );
            dateAdapter.write(jsonWriter, obj.getDtvencAlvaraCrf());
        }
        if(obj.getNumAlvaraRetinoico() != null) {
            jsonWriter.name( "numAlvaraRetinoico" );
            TypeAdapters.STRING.write(jsonWriter, obj.getNumAlvaraRetinoico());
        }
        if(obj.getDtvencAlvaraRetinoico() != null) {
            jsonWriter.name( "dtvencAlvaraRetinoico" );
            dateAdapter.write(jsonWriter, obj.getDtvencAlvaraRetinoico());
        }

        // codcli is an int and cannot be null, so it is always written, including the default 0.
        jsonWriter.name( "codcli" );
        jsonWriter.value( obj.getCodcli() );

        jsonWriter.endObject();
    }
}
