/*
 * Collects the fields of a synchronization notification through chained setters and hands them to
 * the broadcast events sink in one call. Each setter stores its argument and returns the same
 * builder, so a caller chains create(), the setters it needs and then dispatch(). Fields never set
 * stay null and are passed on as null.
 */
package br.com.fentanix.ionvendas.services.synchronization;

import br.com.fentanix.ionvendas.broadcast2.BroadcastHelper;

/**
 * Implements an eventHandler builder
 */
public class EventBuilder {

    private TaskEvent type;
    private Double value;
    private String tag;
    private Exception error;
    private Boolean success;

    public static EventBuilder create(){
        return new EventBuilder();
    }

    public void dispatch() {
        // The first argument to onSyncNotify is always null here, and the other five follow in the
        // order type, tag, value, error, success.
        BroadcastHelper.getInstance().getEvents().onSyncNotify(null, this.type,
                                                    this.tag,
                                                    this.value,
                                                    this.error,
                                                    this.success);
    }

    public EventBuilder setSuccess(final Boolean success){
        this.success = success;
        return this;
    }

    public EventBuilder setError(final Exception error){
        this.error = error;
        return this;
    }

    public EventBuilder setType(final TaskEvent type){
        this.type = type;
        return this;
    }

    public EventBuilder setTag(final String tag) {
        this.tag = tag;
        return this;
    }

    public EventBuilder setValue(final Double value) {
        this.value = value;
        return this;
    }
}
