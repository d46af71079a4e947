/*
 * Contract for objects that release their resources when dispose is called.
 */
package br.com.fentanix.libraries.ionutilities.lifecycle;

public interface Disposable {

	public abstract void dispose();

}
