/*
 * Records how an alert was answered: a ResponseStatus that starts at UNPROCESSED plus an initially
 * empty Extras, both non-null until a setter or decoded JSON replaces them.
 */
package br.com.fentanix.ionvendas.alerta;

import br.com.fentanix.ionvendas.entity.base.EntityBase;

public class Response extends EntityBase {
  private Extras extras = new Extras();
  private ResponseStatus status = ResponseStatus.UNPROCESSED;

  public Response() {
  }

  public Extras getExtras() {
    return extras;
  }

  public ResponseStatus getStatus() {
    return status;
  }

  public void setExtras(Extras extras) {
    this.extras = extras;
  }

  public void setStatus(ResponseStatus status) {
    this.status = status;
  }
}
