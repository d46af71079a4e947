/*
 * Lets any Disposable work in try-with-resources, since close only calls dispose.
 */
package br.com.fentanix.ionvendas.bll.base;

import java.io.Closeable;

import br.com.fentanix.libraries.ionutilities.lifecycle.Disposable;

public abstract class AbstractDisposable implements Disposable, Closeable {
    @Override
    public void close() {
        dispose();
    }
}
