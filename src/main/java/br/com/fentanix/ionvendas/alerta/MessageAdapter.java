/*
 * Serializes Message to a JSON object with members ID, type, message, extras and response, and
 * hands the enum and nested types to adapters fetched from the Gson instance at construction.
 * Reading starts from a no-arg Message, so members missing from the JSON keep that constructor's
 * values: id 0, null type and message, and a fresh empty Extras and Response. Writing always emits
 * ID, because an int cannot be null, and omits each other member that is null.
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

public final class MessageAdapter extends TypeAdapter<Message> {
  public static final TypeToken<Message> TYPE_TOKEN = TypeToken.get(Message.class);
  private final TypeAdapter<MessageType> typeAdapter;
  private final TypeAdapter<Extras> extrasAdapter;
  private final TypeAdapter<Response> responseAdapter;

  public MessageAdapter(Gson gson) {
    typeAdapter = gson.getAdapter(TypeToken.get(MessageType.class));
    // Resolving ExtrasAdapter.TYPE_TOKEN through Gson returns whichever adapter is registered for
    // Extras, such as the one MessageAdapterFactory supplies, rather than constructing one here.
    extrasAdapter = gson.getAdapter(ExtrasAdapter.TYPE_TOKEN);
    responseAdapter = gson.getAdapter(ResponseAdapter.TYPE_TOKEN);
  }

  @Override
  public Message read(JsonReader $src) throws IOException {
    final JsonToken $token = $src.peek();
    if (JsonToken.NULL == $token) {
      $src.nextNull();
      return null;
    }
    if (JsonToken.BEGIN_OBJECT != $token) {
      $src.skipValue();
      return null;
    }

    $src.beginObject();
    final Message $message = new Message();

    while ($src.hasNext()) {
      final String $name = $src.nextName();

      switch ($name) {
        case "ID":
          $message.setId(com.vimeo.stag.KnownTypeAdapters.PrimitiveIntTypeAdapter.read($src, $message.getId()));
          break;
        case "type":
          $message.setType(typeAdapter.read($src));
          break;
        case "message":
          $message.setMessage(TypeAdapters.STRING.read($src));
          break;
        case "extras":
          // With ExtrasAdapter, an explicit JSON null replaces the empty default Extras with null,
          // and write then leaves the member out.
          $message.setExtras(extrasAdapter.read($src));
          break;
        case "response":
          $message.setResponse(responseAdapter.read($src));
          break;
        default:
          $src.skipValue();
      }
    }

    $src.endObject();

    return $message;
  }

  @Override
  public void write(JsonWriter $dst, Message $src) throws IOException {
    if ($src == null) {
      $dst.nullValue();
      return;
    }

    $dst.beginObject();
    $dst.name("ID");
    $dst.value($src.getId());

    if ($src.getType() != null) {
      $dst.name("type");
      typeAdapter.write($dst, $src.getType());
    }
    if ($src.getMessage() != null) {
      $dst.name("message");
      TypeAdapters.STRING.write($dst, $src.getMessage());
    }
    if ($src.getExtras() != null) {
      $dst.name("extras");
      extrasAdapter.write($dst, $src.getExtras());
    }
    if ($src.getResponse() != null) {
      $dst.name("response");
      responseAdapter.write($dst, $src.getResponse());
    }
    $dst.endObject();
  }
}
