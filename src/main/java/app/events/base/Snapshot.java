package app.events.base;

import java.io.Serializable;

/**
 * Interface base para estados serializaveis
 */
public interface Snapshot extends Serializable {

}
