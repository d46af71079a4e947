/*
 * Converts Location to and from JSON for Gson by hand, field by field, rather than through
 * reflection. read accepts only a JSON object or null; it fills a fresh Location key by key and
 * skips keys it does not know. write emits every field in a fixed order and leaves out provider
 * when it is null. Because read matches keys by name, their order in the input does not matter.
 */
package br.com.fentanix.ionvendas.entity.system;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import com.vimeo.stag.KnownTypeAdapters;

import java.io.IOException;

public final class LocationTypeAdapter extends TypeAdapter<Location> {

    public static final TypeToken<Location> TYPE_TOKEN = TypeToken.get(Location.class);

    private final Gson mGson;

    public LocationTypeAdapter(Gson arg) {
        mGson = arg;
    }

    @Override
    public Location read(JsonReader arg) throws IOException {
        Location result;
        // Peeking first decides the branch without consuming anything.
        final JsonToken token = arg.peek();

        if (JsonToken.NULL == token) {
            arg.nextNull();
            result = null;
        } else if (JsonToken.BEGIN_OBJECT != token) {
            // Any other token, such as a number or an array, is skipped whole and yields null
            // rather than an error, so a malformed location value does not abort the surrounding
            // read.
            arg.skipValue();
            result = null;
        } else {
            arg.beginObject();
            // Starts from default values, so keys absent from the JSON leave zero, false or null
            // in the result.
            result = new Location();

            while (arg.hasNext()) {
                switch (arg.nextName()) {
                    case "time":
                        // Each primitive reader is given the field's current value as its fallback
                        // argument; here that is the default of the fresh Location.
                        result.setTime(KnownTypeAdapters.PrimitiveLongTypeAdapter.read(arg, result.getTime()));
                        break;

                    case "latitude":
                        result.setLatitude(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(arg, result.getLatitude()));
                        break;

                    case "longitude":
                        result.setLongitude(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(arg, result.getLongitude()));
                        break;

                    case "accuracy":
                        result.setAccuracy(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(arg, result.getAccuracy()));
                        break;

                    case "altitude":
                        result.setAltitude(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(arg, result.getAltitude()));
                        break;

                    case "speed":
                        result.setSpeed(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(arg, result.getSpeed()));
                        break;

                    case "bearing":
                        result.setBearing(KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(arg, result.getBearing()));
                        break;

                    case "provider":
                        // With Gson's string adapter, a JSON null becomes a null provider, and a
                        // number or boolean is taken as its text.
                        result.setProvider(TypeAdapters.STRING.read(arg));
                        break;

                    case "batteryLevel":
                        result.setBatteryLevel(KnownTypeAdapters.PrimitiveFloatTypeAdapter.read(arg, result.getBatteryLevel()));
                        break;

                    case "batteryCharging":
                        result.setBatteryCharging(KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(arg, result.isBatteryCharging()));
                        break;

                    default:
                        // Unknown keys are skipped together with their whole value, nested objects
                        // included, so extra fields are ignored.
                        arg.skipValue();
                }
            }

            // Consumes the closing brace so the reader is left after this object for the caller.
            arg.endObject();
        }

        return result;
    }

    @Override
    public void write(JsonWriter arg, Location value) throws IOException {
        // A null Location is written as JSON null, which read turns back into null.
        if (value == null) {
            arg.nullValue();
        } else {
            arg.beginObject();

            arg.name("time");
            arg.value(value.getTime());

            arg.name("latitude");
            arg.value(value.getLatitude());

            arg.name("longitude");
            arg.value(value.getLongitude());

            arg.name("accuracy");
            arg.value(value.getAccuracy());

            arg.name("altitude");
            arg.value(value.getAltitude());

            arg.name("speed");
            arg.value(value.getSpeed());

            arg.name("bearing");
            arg.value(value.getBearing());

            // Provider is left out when null; read then keeps the default null, so the round trip
            // still gives null.
            if (value.getProvider() != null) {
                arg.name("provider");
                TypeAdapters.STRING.write(arg, value.getProvider());
            }

            arg.name("batteryLevel");
            arg.value(value.getBatteryLevel());

            arg.name("batteryCharging");
            arg.value(value.isBatteryCharging());

            arg.endObject();
        }
    }
}
