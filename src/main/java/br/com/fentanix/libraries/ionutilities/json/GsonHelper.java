/*
 * Lazily created singleton that builds Gson builders with a shared date format and a registry of
 * type adapter factories. fromJson and toJson make a fresh builder on each call and add an
 * exclusion strategy only when one is registered for the exact class. getBuilder caches a single
 * builder and rebuilds it after addTypeAdapterFactory marks it dirty. The maps are static but are
 * created inside getInstance, so getInstance must run before any other method.
 */
package br.com.fentanix.libraries.ionutilities.json;

import com.google.gson.ExclusionStrategy;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapterFactory;

import java.lang.reflect.Type;
import java.util.HashMap;

public class GsonHelper {

	/**
	 * volatile so the double-checked lock in getInstance hands other threads a fully constructed
	 * instance.
	 */
	private static volatile GsonHelper instance;
	private static HashMap<Type, ExclusionStrategy> deserializationExclusions;
	private static HashMap<Type, ExclusionStrategy> serializationExclusions;
	private static HashMap<Type, TypeAdapterFactory> typeAdapterFactories;
	private GsonBuilder builder;
	private boolean dirty;

	private GsonHelper() {
	}

	public static GsonHelper getInstance() {
		if (instance == null) {
			synchronized (GsonHelper.class) {
				if (instance == null) {
					deserializationExclusions = new HashMap<>();
					serializationExclusions = new HashMap<>();
					typeAdapterFactories = new HashMap<>();

					instance = new GsonHelper();
				}
			}
		}

		return instance;
	}

	public GsonBuilder createBuilder() {
		GsonBuilder builder = new GsonBuilder();

		// Dates are written and parsed with this pattern, which has no time zone and no
		// milliseconds.
		builder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
 
		// Aplica todas as factories especiais.
		for (TypeAdapterFactory factory : typeAdapterFactories.values())
			builder.registerTypeAdapterFactory(factory);

		return builder;
	}
 
	public synchronized <T> T fromJson(String json, Class<T> classOfT) {
		GsonBuilder builder = createBuilder();

		if (deserializationExclusions.containsKey(classOfT))
			builder.addDeserializationExclusionStrategy(deserializationExclusions.get(classOfT));

		return builder.create().fromJson(json, classOfT);
	}

	public GsonBuilder getBuilder() {
		synchronized (this) {
			// Every caller gets the same cached builder until a factory is added, so configuring
			// it changes it for every later caller of getBuilder.
			if (builder == null || dirty) {
				builder = createBuilder();
			}
			dirty = false;
		}

		return builder;
	}

	public <T> void addSerializationExclusion(Class<T> classOfT, ExclusionStrategy exclusionStrategy) {
		serializationExclusions.put(classOfT, exclusionStrategy);
	}

	public <T> void addTypeAdapterFactory(Class<T> classOfT, TypeAdapterFactory factory) {
		synchronized (this) {
			typeAdapterFactories.put(classOfT, factory);
			dirty = true;
		}
	}

	public synchronized String toJson(Object object) {
		GsonBuilder builder = createBuilder();

		// The lookup uses the exact runtime class, so a strategy registered for a superclass is
		// not applied to a subclass instance; a null object throws here.
		if (serializationExclusions.containsKey(object.getClass()))
			builder.addSerializationExclusionStrategy(serializationExclusions.get(object.getClass()));

		return builder.create().toJson(object);
	}

}
