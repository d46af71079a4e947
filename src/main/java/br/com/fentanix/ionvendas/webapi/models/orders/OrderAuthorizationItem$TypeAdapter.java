/*
 * Converts OrderAuthorizationItem to and from JSON for Gson, and StagFactory hands out a new
 * instance whenever Gson asks for that exact class. read builds an empty item with the no-argument
 * constructor and fills it through setters, key by key in whatever order the JSON gives them.
 * write walks the getters in a fixed order. The authData map goes through an adapter built once in
 * the constructor and shared by every read and write on this instance.
 */
package br.com.fentanix.ionvendas.webapi.models.orders;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import com.vimeo.stag.KnownTypeAdapters;

import java.io.IOException;
import java.util.HashMap;

/**
 * Type adapter for {@code br.com.fentanix.ionvendas.webapi.models.orders.OrderAuthorizationItem}.
 */
@SuppressWarnings({"rawtypes","unchecked","unused"})
public final class OrderAuthorizationItem$TypeAdapter extends TypeAdapter<OrderAuthorizationItem> {
  private final Gson gson;
  private final TypeAdapter<Object> objectAdapter;
  private final TypeAdapter<HashMap<String,Object>> authDataAdapter;
  public static final TypeToken<OrderAuthorizationItem> TYPE_TOKEN = TypeToken.get(OrderAuthorizationItem.class);

  public OrderAuthorizationItem$TypeAdapter(Gson gson) {
    this.gson = gson;
    this.objectAdapter = gson.getAdapter( TypeToken.get( Object.class ) );
    // String keys paired with the Gson instance's Object adapter, so nested authData values take
    // whatever shape that Gson gives untyped JSON. The instantiator makes each decoded map a
    // HashMap.
    this.authDataAdapter = new KnownTypeAdapters.MapTypeAdapter( TypeAdapters.STRING, objectAdapter,
        new KnownTypeAdapters.HashMapInstantiator() );
  }

  @Override
  public OrderAuthorizationItem read(JsonReader _reader) throws IOException {
    JsonToken _token = _reader.peek();
    if (JsonToken.NULL == _token) {
      _reader.nextNull();
      return null;
    }
    // Any value that is not an object, such as a bare number or an array, is consumed whole and
    // yields null instead of failing, so the reader stays positioned after it.
    if (JsonToken.BEGIN_OBJECT != _token) {
      _reader.skipValue();
      return null;
    }
    _reader.beginObject();
    OrderAuthorizationItem _result = new OrderAuthorizationItem();
    while (_reader.hasNext()) {
      String _name = _reader.nextName();
      switch (_name) {
        case "authID": {
          // Passes the current authID, which is 0 on a fresh item, as the helper's default
          // argument.
          _result.setAuthID(KnownTypeAdapters.PrimitiveIntTypeAdapter.read( _reader, _result.getAuthID() ));
        }
        break;
        case "authDescription": {
          _result.setAuthDescription(TypeAdapters.STRING.read( _reader ) );
        }
        break;
        case "codProduto": {
          _result.setCodProduto(KnownTypeAdapters.INTEGER.read( _reader ) );
        }
        break;
        case "sequencia": {
          _result.setSequencia(KnownTypeAdapters.INTEGER.read( _reader ) );
        }
        break;
        case "authData": {
          _result.setAuthData(this.authDataAdapter.read( _reader ) );
        }
        break;
        default: {
          // Unknown keys are skipped, and a repeated key overwrites the earlier value through its
          // setter.
          _reader.skipValue();
        }
      }
    }
    _reader.endObject(); return _result;
  }

  @Override
  public void write(JsonWriter _writer,
      OrderAuthorizationItem _value) throws IOException {
    if (_value == null) {
      _writer.nullValue();
      return;
    }
    _writer.beginObject();
    // authID is a primitive, so it is always written, as 0 when it was never set.
    _writer.name("authID");
    _writer.value(_value.getAuthID());
    if (_value.getAuthDescription() != null) {
      _writer.name("authDescription");
      TypeAdapters.STRING.write( _writer, _value.getAuthDescription() );
    }
    if (_value.getCodProduto() != null) {
      _writer.name("codProduto");
      KnownTypeAdapters.INTEGER.write( _writer, _value.getCodProduto() );
    }
    if (_value.getSequencia() != null) {
      _writer.name("sequencia");
      KnownTypeAdapters.INTEGER.write( _writer, _value.getSequencia() );
    }
    // getAuthData creates an empty map on its first call, so this check always passes. authData is
    // written as {} at least, and the item keeps that new map afterward.
    if (_value.getAuthData() != null) {
      _writer.name("authData");
      this.authDataAdapter.write( _writer, _value.getAuthData() );
    }
    _writer.endObject();
  }
}
