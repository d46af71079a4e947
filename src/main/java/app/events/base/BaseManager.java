package app.events.base;

/**
 * Classe Base para os gerenciadores da biblioteca
 */
public abstract class BaseManager {
}
