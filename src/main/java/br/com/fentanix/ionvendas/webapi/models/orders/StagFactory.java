/*
 * Hands Gson the matching Stag adapter for four order authorization model classes and declines
 * every other type.
 */
package br.com.fentanix.ionvendas.webapi.models.orders;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public final class StagFactory implements TypeAdapterFactory {

  @Override
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    Class<? super T> rawType = type.getRawType();
    // Compares the exact raw class, so subclasses of these models do not match and fall through.
    if (rawType == OrderAuthorizationDescItemModel.class) {
      return (TypeAdapter<T>) new OrderAuthorizationDescItemModel$TypeAdapter( gson );
    }
    if (rawType == OrderAuthorizationItem.class) {
      return (TypeAdapter<T>) new OrderAuthorizationItem$TypeAdapter( gson );
    }
    if (rawType == OrderAuthorization.class) {
      return (TypeAdapter<T>) new OrderAuthorization$TypeAdapter( gson );
    }
    if (rawType == OrderAuthorizationDescItemRespostaModel.class) {
      return (TypeAdapter<T>) new OrderAuthorizationDescItemRespostaModel$TypeAdapter( gson );
    }
    // Returning null tells Gson that this factory does not handle the type, so Gson moves on to
    // its other factories.
    return null;
  }
}
