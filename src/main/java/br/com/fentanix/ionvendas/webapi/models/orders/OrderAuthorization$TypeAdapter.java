/*
 * Converts OrderAuthorization objects to and from JSON by streaming one named field at a time
 * instead of using reflection. The constructor asks the supplied Gson for the item adapter once
 * and wraps it in a list adapter. Both read and write reuse that list adapter for the
 * authorizations array. read fills a fresh instance through its setters, while write takes values
 * from the getters and emits them in its own fixed order.
 */
package br.com.fentanix.ionvendas.webapi.models.orders;

import java.util.List;

public final class OrderAuthorization$TypeAdapter extends com.google.gson.TypeAdapter<br.com.fentanix.ionvendas.webapi.models.orders.OrderAuthorization> {

  public static final com.google.gson.reflect.TypeToken<OrderAuthorization> TYPE_TOKEN = com.google.gson.reflect.TypeToken.get(OrderAuthorization.class);

  private final com.google.gson.Gson mGson;
  private final com.google.gson.TypeAdapter<OrderAuthorizationItem> itemAdapter;
  private final com.google.gson.TypeAdapter<List<OrderAuthorizationItem>> authorizationsAdapter;
  
  public OrderAuthorization$TypeAdapter(com.google.gson.Gson mGson) {
    this.mGson = mGson;
    this.itemAdapter = mGson.getAdapter(OrderAuthorizationItem$TypeAdapter.TYPE_TOKEN);
    // Each list element is delegated to itemAdapter. Building this list adapter once here means
    // read and write never look adapters up per call.
    this.authorizationsAdapter = new com.vimeo.stag.KnownTypeAdapters.ListTypeAdapter<>(itemAdapter, new com.vimeo.stag.KnownTypeAdapters.ListInstantiator<>());
  }

  @Override
  public OrderAuthorization read(final com.google.gson.stream.JsonReader reader) throws java.io.IOException {
    final com.google.gson.stream.JsonToken token = reader.peek();
    if(com.google.gson.stream.JsonToken.NULL == token) {
      reader.nextNull(); return null;
    }
    // A value that is not an object, such as a number or an array, is consumed whole so the stream
    // stays aligned, and the caller gets null.
    if(com.google.gson.stream.JsonToken.BEGIN_OBJECT != token) {
      reader.skipValue(); return null;
    }
    reader.beginObject();
    OrderAuthorization instance = new OrderAuthorization();
    while(reader.hasNext())
    {
      final String _name = reader.nextName();
      switch(_name){
        case "authorizations": {
          instance.setAuthorizations(
            authorizationsAdapter.read(reader)            
          );
          break;
        }
        case "companyID": {
          // The field's current value is handed to the reader as its default. That is 0 on a fresh
          // instance, or the earlier value if the key appears twice.
          instance.setCompanyID(
            com.vimeo.stag.KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, instance.getCompanyID())                        
          );
          break;
        }
        case "customerID": {
          instance.setCustomerID(
            com.vimeo.stag.KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, instance.getCustomerID())                        
          );
          break;
        }
        case "key": {
          instance.setKey(
            com.vimeo.stag.KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, instance.getKey())                        
          );
          break;
        }
        case "pedidoID": {
          instance.setPedidoID(
            com.google.gson.internal.bind.TypeAdapters.STRING.read(reader)            
          );
          break;
        }
        case "userID": {
          instance.setUserID(
            com.vimeo.stag.KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, instance.getUserID())                        
          );
          break;
        }
        // Unknown keys are skipped value and all, so extra fields in the input do not break
        // parsing.
        default: reader.skipValue(); break;
      }
    }
    reader.endObject();
    return instance;
  }

  @Override
  public void write(final com.google.gson.stream.JsonWriter writer, final OrderAuthorization instance) throws java.io.IOException {
    if(instance == null) {
      writer.nullValue(); return;
    }
    writer.beginObject();    
    // The int fields are always written, even when 0. Only null references are left out.
    writer.name("customerID");
    writer.value(instance.getCustomerID());
    writer.name("companyID");
    writer.value(instance.getCompanyID());
    writer.name("userID");
    writer.value(instance.getUserID());
    if(instance.getPedidoID() != null) {
      writer.name("pedidoID");
      com.google.gson.internal.bind.TypeAdapters.STRING.write(writer, instance.getPedidoID());
    }
    // getAuthorizations replaces a null list with a new empty one and stores it, so this check
    // always passes. An instance with no list is written as an empty array and keeps that new list
    // afterwards.
    if(instance.getAuthorizations() != null) {
      writer.name("authorizations");
      authorizationsAdapter.write(writer, instance.getAuthorizations());
    }    
    writer.name("key");
    writer.value(instance.getKey());
    writer.endObject();
  }
  
}
