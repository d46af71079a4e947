/*
 * Streams OrderAuthorizationDescItemRespostaModel objects to and from JSON with Gson. Every field
 * is a primitive or a String, so the constructor needs no helper adapters and only keeps the Gson
 * instance. read accepts null input, non-object input and unknown keys without failing. write
 * emits seq first and descontaCCRca last, and leaves out the two string fields when they are null.
 */
package br.com.fentanix.ionvendas.webapi.models.orders;

public final class OrderAuthorizationDescItemRespostaModel$TypeAdapter extends com.google.gson.TypeAdapter<br.com.fentanix.ionvendas.webapi.models.orders.OrderAuthorizationDescItemRespostaModel> {

  public static final com.google.gson.reflect.TypeToken<OrderAuthorizationDescItemRespostaModel> TYPE_TOKEN = com.google.gson.reflect.TypeToken.get(OrderAuthorizationDescItemRespostaModel.class);

  private final com.google.gson.Gson mGson;
  
  public OrderAuthorizationDescItemRespostaModel$TypeAdapter(com.google.gson.Gson mGson) {
    this.mGson = mGson;
  }

  @Override
  public OrderAuthorizationDescItemRespostaModel read(final com.google.gson.stream.JsonReader reader) throws java.io.IOException {
    final com.google.gson.stream.JsonToken token = reader.peek();
    if(com.google.gson.stream.JsonToken.NULL == token) {
      reader.nextNull(); return null;
    }
    if(com.google.gson.stream.JsonToken.BEGIN_OBJECT != token) {
      // Non-object input is consumed and turned into null, so an array element of the wrong shape
      // gives null rather than a parse error.
      reader.skipValue(); return null;
    }
    reader.beginObject();
    OrderAuthorizationDescItemRespostaModel instance = new OrderAuthorizationDescItemRespostaModel();
    while(reader.hasNext())
    {
      final String _name = reader.nextName();
      switch(_name){
        case "codprod": {
          instance.setCodprod(
            com.vimeo.stag.KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, instance.getCodprod())                        
          );
          break;
        }
        case "descContraProposta": {
          instance.setDescContraProposta(
            com.vimeo.stag.KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, instance.getDescContraProposta())                        
          );
          break;
        }
        case "descontaCCRca": {
          // The boolean is read with the current value as default, false on a fresh instance,
          // following the same pattern as the int and double fields.
          instance.setDescontaCCRca(
            com.vimeo.stag.KnownTypeAdapters.PrimitiveBooleanTypeAdapter.read(reader, instance.isDescontaCCRca())                        
          );
          break;
        }
        case "motivoContraProposta": {
          // A JSON null stays a null reference here, and write then drops motivoContraProposta
          // entirely.
          instance.setMotivoContraProposta(
            com.google.gson.internal.bind.TypeAdapters.STRING.read(reader)            
          );
          break;
        }
        case "seq": {
          instance.setSeq(
            com.vimeo.stag.KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, instance.getSeq())                        
          );
          break;
        }
        case "status": {
          instance.setStatus(
            com.google.gson.internal.bind.TypeAdapters.STRING.read(reader)            
          );
          break;
        }
        case "vlrContraProposta": {
          instance.setVlrContraProposta(
            com.vimeo.stag.KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, instance.getVlrContraProposta())                        
          );
          break;
        }
        // Any key outside the seven handled above is skipped along with its value.
        default: reader.skipValue(); break;
      }
    }
    reader.endObject();
    return instance;
  }

  @Override
  public void write(final com.google.gson.stream.JsonWriter writer, final OrderAuthorizationDescItemRespostaModel instance) throws java.io.IOException {
    if(instance == null) {
      writer.nullValue(); return;
    }
    writer.beginObject();
    writer.name("seq");
    writer.value(instance.getSeq());
    writer.name("codprod");
    writer.value(instance.getCodprod());
    if(instance.getStatus() != null) {
      writer.name("status");
      com.google.gson.internal.bind.TypeAdapters.STRING.write(writer, instance.getStatus());
    }
    // Both doubles are always written, including 0.0. NaN or an infinite value makes
    // JsonWriter.value throw IllegalArgumentException unless the writer is lenient.
    writer.name("vlrContraProposta");
    writer.value(instance.getVlrContraProposta());
    writer.name("descContraProposta");
    writer.value(instance.getDescContraProposta());
    if(instance.getMotivoContraProposta() != null) {
      writer.name("motivoContraProposta");
      com.google.gson.internal.bind.TypeAdapters.STRING.write(writer, instance.getMotivoContraProposta());
    }
    // Written even when false, so the output always carries an explicit boolean for this key.
    writer.name("descontaCCRca");
    writer.value(instance.isDescontaCCRca());
    writer.endObject();
  }
  
}
