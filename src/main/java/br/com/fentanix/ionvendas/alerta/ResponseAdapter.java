/*
 * Converts Response to and from a JSON object with optional extras and status members. It gets the
 * Extras and ResponseStatus adapters from the Gson instance, so registered adapters such as
 * ExtrasAdapter through MessageAdapterFactory are used. Reading begins from a new Response, so an
 * absent member keeps the defaults of an empty Extras and UNPROCESSED status, while write omits
 * any null member.
 */
package br.com.fentanix.ionvendas.alerta;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class ResponseAdapter extends TypeAdapter<Response> {
  public static final TypeToken<Response> TYPE_TOKEN = TypeToken.get(Response.class);
  private final TypeAdapter<Extras> extrasAdapter;
  private final TypeAdapter<ResponseStatus> statusAdapter;

  public ResponseAdapter(Gson gson) {
    final TypeToken<ResponseStatus> $statusTypeToken = TypeToken.get(ResponseStatus.class);
    extrasAdapter = gson.getAdapter(ExtrasAdapter.TYPE_TOKEN);
    statusAdapter = gson.getAdapter($statusTypeToken);
  }

  @Override
  public Response read(JsonReader $src) throws IOException {
    final JsonToken $token = $src.peek();
    if (JsonToken.NULL == $token) {
      $src.nextNull();
      return null;
    }
    // A non-object value is consumed and read as null, so the reader stays positioned at the next
    // value for the caller.
    if (JsonToken.BEGIN_OBJECT != $token) {
      $src.skipValue();
      return null;
    }

    $src.beginObject();
    final Response $type = new Response();

    while ($src.hasNext()) {
      final String $name = $src.nextName();
      switch ($name) {
        case "extras":
          $type.setExtras(extrasAdapter.read($src));
          break;
        case "status":
          // If the status adapter returns null, as Gson's enum adapter does for a JSON null, the
          // UNPROCESSED default is replaced by null.
          $type.setStatus(statusAdapter.read($src));
          break;
        default:
          $src.skipValue();
      }
    }

    $src.endObject();

    return $type;
  }

  @Override
  public void write(JsonWriter $dst, Response $src) throws IOException {
    if ($src == null) {
      $dst.nullValue();
      return;
    }

    $dst.beginObject();
    if ($src.getExtras() != null) {
      $dst.name("extras");
      extrasAdapter.write($dst, $src.getExtras());
    }

    if ($src.getStatus() != null) {
      $dst.name("status");
      statusAdapter.write($dst, $src.getStatus());
    }

    $dst.endObject();
  }
}
