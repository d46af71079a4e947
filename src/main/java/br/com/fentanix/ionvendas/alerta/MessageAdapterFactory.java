/*
 * Lets a single Gson registration supply the hand-written adapters for Message, Response and
 * Extras; returning null for any other raw type leaves that type to Gson's other factories.
 */
package br.com.fentanix.ionvendas.alerta;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public final class MessageAdapterFactory implements TypeAdapterFactory {
  @SuppressWarnings("unchecked")
  @Override
  public <T> TypeAdapter<T> create(Gson $g, TypeToken<T> t) {
    Class<? super T> $rawType = t.getRawType();
    if ($rawType == Message.class) return (TypeAdapter<T>)new MessageAdapter($g);
    else if ($rawType == Response.class) return (TypeAdapter<T>)new ResponseAdapter($g);
    else if ($rawType == Extras.class) return (TypeAdapter<T>)new ExtrasAdapter($g);
    else return null;
  }
}
