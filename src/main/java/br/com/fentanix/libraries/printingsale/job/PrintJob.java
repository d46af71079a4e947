/*
 * Base for every print job: it holds a description and a template JSON string, turns the JSON into
 * a template of type T with Gson on first use, and hands that template, the printer name and the
 * streams to the subclass's printImpl.
 */
package br.com.fentanix.libraries.printingsale.job;

import br.com.fentanix.libraries.printing.models.Template;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.io.OutputStream;

public abstract class PrintJob<T extends Template> {

    private T template;

    private String description;

    private Class<T> mClazz;

    private Gson mGson;

    private String mTemplateJson;

    public PrintJob(String description, GsonBuilder builder, Class<T> clazz, String templateJson) {
        this.description = description;
        this.mGson = builder.create();
        this.mTemplateJson = templateJson;
        this.mClazz = clazz;
    }

    public String getDescription() {
        return description;
    }

    protected Gson getGson() {
        return mGson;
    }

    public T getTemplate() {
        // Parsed once and cached, so later calls return the same object.
        if(template == null) {
            template = getGson().fromJson(mTemplateJson, mClazz);
        }

        return template;
    }

    /**
     * The template is parsed first, so malformed template JSON fails here before printImpl writes
     * anything.
     */
    public void print(String address, OutputStream nrOut, InputStream nrIn) {
        printImpl(getTemplate(), address, nrOut, nrIn);
    }

    abstract void printImpl(T template, String address, OutputStream printerOut, InputStream printerIn);

}
