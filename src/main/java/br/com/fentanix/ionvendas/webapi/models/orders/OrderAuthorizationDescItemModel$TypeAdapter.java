/*
 * Streams OrderAuthorizationDescItemModel objects to and from JSON with Gson, one named field at a
 * time. The constructor fetches Gson's Date adapter once, and read and write share it for
 * dataSolicitacao, so the date's JSON form follows how the supplied Gson instance is configured.
 * read builds a fresh instance through the no-argument constructor and its setters. write reads
 * the getters and emits a fixed key order that differs from the read order; the read side accepts
 * keys in any order anyway.
 */
package br.com.fentanix.ionvendas.webapi.models.orders;

public final class OrderAuthorizationDescItemModel$TypeAdapter extends com.google.gson.TypeAdapter<br.com.fentanix.ionvendas.webapi.models.orders.OrderAuthorizationDescItemModel> {

  public static final com.google.gson.reflect.TypeToken<OrderAuthorizationDescItemModel> TYPE_TOKEN = com.google.gson.reflect.TypeToken.get(OrderAuthorizationDescItemModel.class);

  private final com.google.gson.Gson mGson;
  private final com.google.gson.TypeAdapter<java.util.Date> dateAdapter;

  public OrderAuthorizationDescItemModel$TypeAdapter(com.google.gson.Gson mGson) {
    this.mGson = mGson;

    // Looked up through mGson rather than built here, so a Date adapter registered on that Gson
    // instance is the one used.
    this.dateAdapter = mGson.getAdapter(com.google.gson.reflect.TypeToken.get(java.util.Date.class));
  }

  @Override
  public OrderAuthorizationDescItemModel read(final com.google.gson.stream.JsonReader reader) throws java.io.IOException {
    final com.google.gson.stream.JsonToken token = reader.peek();
    if(com.google.gson.stream.JsonToken.NULL == token) {
      reader.nextNull(); return null;
    }
    // A value that is not an object, such as a string or an array, is skipped whole and yields
    // null rather than an exception.
    if(com.google.gson.stream.JsonToken.BEGIN_OBJECT != token) {
      reader.skipValue(); return null;
    }
    reader.beginObject();
    OrderAuthorizationDescItemModel instance = new OrderAuthorizationDescItemModel();
    // Each key is matched by exact, case-sensitive name, so "pTabela" and "ptabela" are different
    // keys and the second is skipped.
    while(reader.hasNext())
    {
      final String _name = reader.nextName();
      switch(_name){
        case "codprod": {
          // The current getter value is passed as the read default: 0 on a fresh instance, or the
          // previously read value if the key repeats. The double fields below follow the same
          // pattern.
          instance.setCodprod(
            com.vimeo.stag.KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, instance.getCodprod())
          );
          break;
        }
        case "companyID": {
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
        case "custoFin": {
          instance.setCustoFin(
            com.vimeo.stag.KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, instance.getCustoFin())
          );
          break;
        }
        case "dataSolicitacao": {
          // How the date text is parsed, and what a JSON null yields, are left to the Date adapter
          // obtained in the constructor.
          instance.setDataSolicitacao(
            dateAdapter.read(reader)
          );
          break;
        }
        case "pTabela": {
          instance.setPTabela(
            com.vimeo.stag.KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, instance.getPTabela())
          );
          break;
        }
        case "pVenda": {
          instance.setPVenda(
            com.vimeo.stag.KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, instance.getPVenda())
          );
          break;
        }
        case "pedidoID": {
          // A JSON null here becomes a null reference, which write later omits rather than writing
          // null.
          instance.setPedidoID(
            com.google.gson.internal.bind.TypeAdapters.STRING.read(reader)
          );
          break;
        }
        case "percLucratividade": {
          instance.setPercLucratividade(
            com.vimeo.stag.KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, instance.getPercLucratividade())
          );
          break;
        }
        case "percLucratividadeTabela": {
          instance.setPercLucratividadeTabela(
            com.vimeo.stag.KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, instance.getPercLucratividadeTabela())
          );
          break;
        }
        case "qtd": {
          instance.setQtd(
            com.vimeo.stag.KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, instance.getQtd())
          );
          break;
        }
        case "sequencia": {
          instance.setSequencia(
            com.vimeo.stag.KnownTypeAdapters.PrimitiveIntTypeAdapter.read(reader, instance.getSequencia())
          );
          break;
        }
        case "sessionID": {
          instance.setSessionID(
            com.google.gson.internal.bind.TypeAdapters.STRING.read(reader)
          );
          break;
        }
        case "status": {
          instance.setStatus(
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
        case "vlUltimaEntrada": {
          instance.setVlUltimaEntrada(
            com.vimeo.stag.KnownTypeAdapters.PrimitiveDoubleTypeAdapter.read(reader, instance.getVlUltimaEntrada())
          );
          break;
        }
        // Unrecognised keys are skipped together with their whole value, including any nested
        // object or array.
        default: reader.skipValue(); break;
      }
    }
    reader.endObject();
    return instance;
  }

  @Override
  public void write(final com.google.gson.stream.JsonWriter writer, final OrderAuthorizationDescItemModel instance) throws java.io.IOException {
    if(instance == null) {
      writer.nullValue(); return;
    }
    writer.beginObject();
    // The three ids and every numeric field are written unconditionally, so a zero value looks the
    // same to the receiver as one that was never set.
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
    if(instance.getSessionID() != null) {
      writer.name("sessionID");
      com.google.gson.internal.bind.TypeAdapters.STRING.write(writer, instance.getSessionID());
    }
    writer.name("codprod");
    writer.value(instance.getCodprod());
    if(instance.getStatus() != null) {
      writer.name("status");
      com.google.gson.internal.bind.TypeAdapters.STRING.write(writer, instance.getStatus());
    }
    writer.name("sequencia");
    writer.value(instance.getSequencia());
    // JsonWriter.value throws IllegalArgumentException for NaN or infinite doubles unless the
    // writer is lenient, so each of these double fields must be finite before writing.
    writer.name("qtd");
    writer.value(instance.getQtd());
    writer.name("pTabela");
    writer.value(instance.getPTabela());
    writer.name("pVenda");
    writer.value(instance.getPVenda());
    writer.name("custoFin");
    writer.value(instance.getCustoFin());
    writer.name("vlUltimaEntrada");
    writer.value(instance.getVlUltimaEntrada());
    writer.name("percLucratividade");
    writer.value(instance.getPercLucratividade());
    writer.name("percLucratividadeTabela");
    writer.value(instance.getPercLucratividadeTabela());
    // The date is written last and only when set. A null date leaves the key out instead of
    // writing null.
    if(instance.getDataSolicitacao() != null) {
      writer.name("dataSolicitacao");
      dateAdapter.write(writer, instance.getDataSolicitacao());
    }
    writer.endObject();
  }

}
