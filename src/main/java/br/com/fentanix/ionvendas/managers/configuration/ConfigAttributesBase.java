/*
 * Shared helpers for configuration attribute classes: a static parser that reads a list from the
 * JSON text in a string attribute, and a copy method that hands this object to ObjectCloner.
 */
package br.com.fentanix.ionvendas.managers.configuration;

import br.com.fentanix.ionvendas.managers.configuration.attributes.ConfigAttribute;
import br.com.fentanix.libraries.ionutilities.cloner.cloning.ObjectCloner;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public class ConfigAttributesBase implements ConfigAttributes {

	/**
	 * Returns null for a null attribute, a null value or an empty string. Otherwise it returns
	 * Gson's parse, so "[]" gives an empty list and ["a","null"] gives ["a"].
	 */
	public static <T> List<T> getConfigurationList(ConfigAttribute<String> attribute) {
		
		Gson gson = new Gson();
	    Type type = new TypeToken<List<T>>() {}.getType();
	    
		if(attribute != null && attribute.getValue() != null && !attribute.getValue().isEmpty()){
	    	List<T> list = gson.fromJson(attribute.getValue(), type);
			// drop entries stored as the literal text "null"
			if(list != null){
				list.removeAll(Collections.singleton("null"));
			}
			return list;
	    }
	    return null;
	}
	
	@SuppressWarnings("unchecked")
	public <T extends ConfigAttributesBase> T copy() {
		ObjectCloner cloner = new ObjectCloner();
		return (T) cloner.deepClone(this);
	}
}
