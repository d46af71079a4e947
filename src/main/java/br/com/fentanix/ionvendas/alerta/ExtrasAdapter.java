/*
 * Turns Extras into a JSON object whose only recognised member, "hashMap", holds the whole map,
 * and back again. Map values go through whatever adapter the Gson instance has for Object, so a
 * value read back may differ in runtime type from the one a put method stored. write emits hashMap
 * only for a non-null map, and read keeps the new Extras' empty map when the member is absent.
 */
package br.com.fentanix.ionvendas.alerta;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.HashMap;

public final class ExtrasAdapter extends TypeAdapter<Extras> {
  public static final TypeToken<Extras> TYPE_TOKEN = TypeToken.get(Extras.class);
  private final TypeAdapter<Object> objectAdapter;
  private final TypeAdapter<HashMap<String, Object>> mapAdapter;

  public ExtrasAdapter(Gson gson) {
    objectAdapter = gson.getAdapter(TypeToken.get(Object.class));
    mapAdapter = new com.vimeo.stag.KnownTypeAdapters.MapTypeAdapter<>(TypeAdapters.STRING, objectAdapter, new com.vimeo.stag.KnownTypeAdapters.HashMapInstantiator<>());
  }

  @Override
  public Extras read(JsonReader $src) throws IOException {
    final JsonToken $token = $src.peek();
    if (JsonToken.NULL == $token) {
      $src.nextNull();
      return null;
    }
    // Any non-object token, such as an array or a bare string, is consumed and treated as absent,
    // so a mismatched value yields null instead of an exception.
    if (JsonToken.BEGIN_OBJECT != $token) {
      $src.skipValue();
      return null;
    }

    $src.beginObject();
    final Extras $type = new Extras();
    while ($src.hasNext()) {
      final String $name = $src.nextName();
      switch ($name) {
        case "hashMap":
          $type.setMap(mapAdapter.read($src));
          break;
        default:
          $src.skipValue();
      }
    }
    $src.endObject();
    return $type;
  }

  @Override
  public void write(JsonWriter $dst, Extras $src) throws IOException {
    if ($src == null) {
      $dst.nullValue();
      return;
    }
    $dst.beginObject();
    if ($src.getMap() != null) {
      $dst.name("hashMap");
      mapAdapter.write($dst, $src.getMap());
    }
    $dst.endObject();
  }
}
