/*
 * Carries one alert: an id, a MessageType category, the text, and an Extras and a Response that
 * start empty, so their getters return non-null unless a setter or decoded JSON stores null.
 * Static helpers map a category to Android color, drawable and string resource ids for display.
 * Equality and hashing use only id, type and text, so two messages that differ only in extras or
 * response compare equal.
 */
package br.com.fentanix.ionvendas.alerta;

import br.com.fentanix.ionvendas.R;
import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class Message extends EntityBase {
  private int id;
  private MessageType type;
  private String message;
  private Extras extras = new Extras();
  private Response response = new Response();

  public Message(final int id, final MessageType type, final String message) {
    this.id = id;
    this.type = type;
    this.message = message;
  }

  public Message() {
  }

  public static int colorFor(MessageType type) {
    switch (type) {
      // default shares the INFORMATIVE branch, so CUSTOMDIALOG gets the blue color; a null type
      // throws NullPointerException at the switch.
      default:
      case INFORMATIVE:
        return R.color.blue_500;
      case WARNING:
        return R.color.orange_500;
      case ERROR:
        return R.color.red_500;
    }
  }

  public static int iconFor(MessageType type) {
    switch (type) {
      default:
      case INFORMATIVE:
        return R.drawable.round_info_black_24;
      case WARNING:
        return R.drawable.round_warning_black_24;
      case ERROR:
        return R.drawable.round_error_black_24;
    }
  }

  public static int titleFor(MessageType type) {
    switch (type) {
      case INFORMATIVE:
        return R.string.informacao;
      case WARNING:
        return R.string.alerta;
      case ERROR:
        return R.string.erro;
    }
    // Reached only for CUSTOMDIALOG, since there is no default case; callers must check for -1
    // before using the result as a resource id.
    return -1;
  }

  public Extras getExtras() {
    return extras;
  }

  public int getId() {
    return id;
  }

  public String getMessage() {
    return message;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || Message.class != o.getClass()) {
      return false;
    }

    Message that = (Message) o;

    return id == that.id && type == that.type
        && (message == null ? that.message == null : message.equals(that.message));
  }

  public Response getResponse() {
    return response;
  }

  public MessageType getType() {
    return type;
  }

  @Override
  public int hashCode() {
    int result = id;
    result = 31 * result + (type != null ? type.hashCode() : 0);
    result += (message != null ? message.hashCode() : 0);
    return result;
  }

  public void setExtras(Extras extras) {
    this.extras = extras;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public void setResponse(Response response) {
    this.response = response;
  }

  public void setType(MessageType type) {
    this.type = type;
  }
}
