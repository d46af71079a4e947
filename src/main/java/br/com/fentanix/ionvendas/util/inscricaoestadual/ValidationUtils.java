/*
 * Connects FieldValidation rules to a form in two ways. The static side walks an Android view
 * tree, applies to each view that accepts setup the rule whose field ID equals the view's tag (or
 * its parent's tag), and collects those views so allFieldsValid can query them later;
 * filterByPackageName can narrow the rule map first. The instance side indexes a class's getters
 * by lowercase name and reads property values through them to build error text:
 * collectErrorMessages checks one target object, collectUnmatchedMessages checks that a list holds
 * at least one match per rule.
 */
package br.com.fentanix.ionvendas.util.inscricaoestadual;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Pair;

import br.com.fentanix.ionvendas.entity.fieldValidation.FieldValidation;
import br.com.fentanix.ionvendas.entity.fieldValidation.FieldValidation.OnFieldValidationSetup;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.ionutilities.Logger;
import br.com.fentanix.libraries.ionutilities.NumberUtils2;

import com.google.common.base.Predicate;
import com.google.common.collect.Maps;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * This class is responsible for aggregate all logic about Form validation
 */
public class ValidationUtils<T>
{
    /**
     * Keys are method names lowercased with the default locale; only methods declared by the class
     * itself are indexed, not inherited ones, and overloads sharing a name keep a single entry.
     */
    private HashMap<String, Method> methodsByName = new HashMap<>();
    /**
     * Map keys are never read by the instance methods; rules are matched through getFieldID of
     * each value.
     */
    private HashMap<String, FieldValidation> fieldValidations;
    /**
     * Object whose getters getProperty invokes.
     */
    private T target;

    public ValidationUtils(T target, HashMap<String, FieldValidation> fieldValidations)
    {
        this.fieldValidations = fieldValidations;
        this.target = target;

        for (Method method : target.getClass().getDeclaredMethods())
            methodsByName.put(method.getName().toLowerCase(Locale.getDefault()), method);
    }

    public ValidationUtils(Class target, HashMap<String, FieldValidation> fieldValidations)
    {
        this.fieldValidations = fieldValidations;

        // Here target is left null, so property values should be read with readProperty and an
        // explicit instance.
        for (Method method : target.getDeclaredMethods())
            methodsByName.put(method.getName().toLowerCase(Locale.getDefault()), method);
    }

    private static ArrayList<Pair<String, OnFieldValidationSetup>> applyValidationsToViews(ViewGroup viewGroup, HashMap<String, FieldValidation> fieldValidations, ArrayList<Pair<String, OnFieldValidationSetup>> views, boolean isLiveValidation)
    {
        Logger.debug("ValidationUtils", "applyFieldValidationOnViewGroup");

        for (int i = 0; i < viewGroup.getChildCount(); i++)
        {
            View view = viewGroup.getChildAt(i);
            boolean hasValidationSetup = view instanceof OnFieldValidationSetup;
            boolean isValidTAG = view.getTag() != null && !TextUtils.isEmpty(view.getTag().toString());
            String fieldID = isValidTAG ? view.getTag().toString() : "";

            // The parent of a direct child is normally viewGroup itself, so an untagged view takes
            // the tag of the group containing it.
            if (!isValidTAG && view.getParent() != null && view.getParent() instanceof ViewGroup)
            {
                //Verifica se não foi encontrado um TAG válido na View, mas o parent (ViewGroup)
                //possui um TAG válido.

                ViewGroup parentView = (ViewGroup) view.getParent();
                isValidTAG = parentView.getTag() != null && !TextUtils.isEmpty(parentView.getTag().toString());
                if (isValidTAG)
                    fieldID = parentView.getTag().toString();
            }

        /*
        * É importante que esta lógica não interrompa a procura pela hierarquia de Views
        * */

            Logger.info("ValidationUtils", "............................................");
            // Only views that accept setup and carry a tag get a rule; others are logged and
            // skipped, but the recursion below still runs for them.
            if (hasValidationSetup && isValidTAG)
            {
                Logger.info("ValidationUtils", "Aplicando configuração ... ");
                Logger.info("ValidationUtils", "View: " + view.getClass().getName());
                Logger.info("ValidationUtils", "TAG:  " + fieldID);

                FieldValidation validation = null;

                // Linear search by field ID; if several rules share an ID, whichever the HashMap
                // yields first is used.
                for (Map.Entry<String, FieldValidation> item : fieldValidations.entrySet())
                    if (item.getValue().getFieldID().equals(fieldID))
                    {
                        validation = item.getValue();
                        break;
                    }

                if (validation != null)
                {
                    OnFieldValidationSetup setup = (OnFieldValidationSetup) view;

                    validation.applyFieldValidation(setup, isLiveValidation);
                    Logger.info("ValidationUtils", "Aplicado!");
                    // One list instance is passed down the recursion, so views from every depth
                    // land in a single result in visiting order.
                    views.add(Pair.create(fieldID, setup));
                } else
                    Logger.warn("ValidationUtils", "FieldValidation não encontrado");

            } else
            {
                if (!hasValidationSetup)
                    Logger.warn("ValidationUtils", "A view " + view.getClass().getName() + " não implementa OnFieldValidationSetup.");
                else if (!isValidTAG)
                    Logger.warn("ValidationUtils", "A view " + view.getClass().getName() + " não possui uma TAG válida");
            }

            // Recursion happens even when this ViewGroup was itself configured, so nested setup
            // views inside it are processed too.
            if (view instanceof ViewGroup)
            {
                applyValidationsToViews((ViewGroup) view, fieldValidations, views, isLiveValidation);
            }
        }

        return views;
    }

    /**
     * Aplica as validações de campo às Views do grupo (e de seus filhos) e retorna as Views configuradas
     *
     * @param view               {@link ViewGroup} the parent view to search validation setups
     * @param fieldValidations   {@link HashMap} field validations
     * @param isLiveValidation   {@link Boolean} is this a live setup or not?
     */
    public static ArrayList<Pair<String, OnFieldValidationSetup>> collectValidations(ViewGroup view, HashMap<String, FieldValidation> fieldValidations, boolean isLiveValidation)
    {
        ArrayList<Pair<String, OnFieldValidationSetup>> validations = new ArrayList<>();
        // A fresh accumulator keeps results from earlier calls out of this one.
        applyValidationsToViews(view, fieldValidations, validations, isLiveValidation);
        return validations;
    }

    public static HashMap<String, FieldValidation> filterByPackage(HashMap<String, FieldValidation> fieldValidations, String packageName)
    {
        // Exact, case-insensitive package match.
        return filterByPackageName(fieldValidations, packageName, false);
    }


    public static HashMap<String, FieldValidation> filterByPackageName(HashMap<String, FieldValidation> fieldValidations, final String packageName, final boolean startsWith)
    {
        Predicate<Map.Entry<String, FieldValidation>> filterPredicate;
        filterPredicate = new Predicate<Map.Entry<String, FieldValidation>>()
        {
            @Override
            public boolean apply(Map.Entry<String, FieldValidation> input)
            {
                // Both sides are lowercased with the default locale; with startsWith true,
                // "com.app" also matches "com.app.sales" and "com.apps". A null package name on
                // either side throws NullPointerException.
                return (startsWith == false && input.getValue().getPackageName().toLowerCase(Locale.getDefault()).equals(packageName.toLowerCase(Locale.getDefault())))
                        || (startsWith == true && input.getValue().getPackageName().toLowerCase(Locale.getDefault()).startsWith(packageName.toLowerCase(Locale.getDefault())));
            }
        };

        // Guava's filterEntries returns a live view of the source map; copying detaches the result
        // from later changes to it.
        return new HashMap<>(Maps.filterEntries(fieldValidations, filterPredicate));
    }

    public static boolean allFieldsValid(ArrayList<Pair<String, OnFieldValidationSetup>> validations)
    {
        boolean isValid = true;

        // No early exit: isFieldValid is called on every collected view even after a failure. An
        // empty list yields true.
        for (int i = 0; i < validations.size(); i++)
            if (!validations.get(i).second.isFieldValid())
                isValid = false;

        return isValid;
    }

    public Object readProperty(Object instance, String propertyName)
    {
        Object result;
        Method readMethod;
        try
        {
            // Tries "get" then "is" plus the lowercased name, so "nome" or "Nome" both find
            // getNome; the getter is invoked with no arguments.
            readMethod = methodsByName.get("get" + propertyName.toLowerCase(Locale.getDefault()));
            if (readMethod == null)
                readMethod = methodsByName.get("is" + propertyName.toLowerCase(Locale.getDefault()));
            result = readMethod.invoke(instance);

        } catch (Exception e)
        {
            // Any failure, including no matching getter (a null readMethod) or an exception thrown
            // by the getter, ends up as this exception.
            throw new IonRuntimeException("Propriedade (get) não localizada");
        }

        return result;
    }

    public Object getProperty(String propertyName)
    {
        Object result;
        Method readMethod;
        try
        {
            readMethod = methodsByName.get("get" + propertyName.toLowerCase(Locale.getDefault()));
            if (readMethod == null)
                readMethod = methodsByName.get("is" + propertyName.toLowerCase(Locale.getDefault()));
            // Same lookup as readProperty, applied to the stored target.
            result = readMethod.invoke(this.target);

        } catch (Exception e)
        {
            throw new IonRuntimeException("Propriedade (get) não localizada");
        }

        return result;
    }

    public boolean isPropertyEmpty(String propertyName)
    {
        Object result = getProperty(propertyName);
        // Empty means null or a toString of length zero; e.g. Boolean false reads "false" and is
        // not empty.
        return !(result != null && !TextUtils.isEmpty(result.toString()));
    }

    public StringBuilder collectErrorMessages(String item)
    {
        StringBuilder erros = new StringBuilder();

        for (Map.Entry<String, FieldValidation> entry : fieldValidations.entrySet())
        {
            // Only context-0 visible rules are checked, and optional fields only once they hold a
            // value, so a blank optional field yields no message.
            if (entry.getValue().getValidationContext() == 0 &&
                    entry.getValue().isVisible() &&
                    (entry.getValue().isRequired() || !isPropertyEmpty(entry.getValue().getFieldID())))
            {
                Object value = getProperty(entry.getValue().getFieldID());

                //Checa tamanho mínimo, caso tenha sido configurado um
                if (!NumberUtils2.isNullOrZero(entry.getValue().getMinimumLength())
                        && (value == null || value.toString().length() < entry.getValue().getMinimumLength()) && !(value instanceof Boolean))
                    erros.append(item + String.format(": Tamanho mínimo do campo %s é de %d\n",
                            entry.getValue().getFieldID(),
                            entry.getValue().getMinimumLength()));

                //Checa tamanho máximo, caso tenha sido configurado um
                if (!NumberUtils2.isNullOrZero(entry.getValue().getMaximumLength())
                        && (value == null || value.toString().length() > entry.getValue().getMaximumLength()) && !(value instanceof Boolean))
                {
                    erros.append(item + String.format(": Tamanho máximo do campo %s é de %d\n",
                            entry.getValue().getFieldID(),
                            entry.getValue().getMaximumLength()));
                }

                // Each failing regex adds its own line, so one field can contribute several
                // messages besides any length errors.
                for (com.rengwuxian.materialedittext.validation.RegexpValidator validator : entry.getValue().getRegexValidators())
                    if ((value == null || !validator.isValid(value.toString(), false)) && !(value instanceof Boolean))
                    {
                        erros.append(item)
                                .append(":  ")
                                .append(validator.getErrorMessage())
                                .append(" (Obrigatório? ")
                                .append(entry.getValue().isRequired() ? "Sim" : "Não")
                                .append(")")
                                .append("\n");
                    }
            }
        }

        // An empty builder means every checked field passed.
        return erros;
    }

    public StringBuilder collectUnmatchedMessages(List<T> collecion)
    {
        StringBuilder erros = new StringBuilder();

        for (Map.Entry<String, FieldValidation> entry : fieldValidations.entrySet())
        {
            // Context-1 rules apply to the whole collection rather than one object: a validator is
            // satisfied if any single item matches.
            if (entry.getValue().getValidationContext() == 1
                    && entry.getValue().getRegexValidators().size() > 0)
            {
                for (com.rengwuxian.materialedittext.validation.RegexpValidator validator : entry.getValue().getRegexValidators())
                {
                    String message = validator.getErrorMessage();
                    boolean validated = false;

                    // The loop continues after a match; items are read through readProperty, so
                    // each must expose the getters indexed from this instance's class.
                    for (T item : collecion)
                    {
                        // A null property value counts as not matching.
                        Object valueToValidate = readProperty(item, entry.getValue().getFieldID());

                        if (valueToValidate != null && validator.isValid(valueToValidate.toString(), false))
                            validated = true;
                    }

                    // An empty collection leaves validated false, so every such validator's
                    // message is appended.
                    if (!validated)
                        erros.append(message).append("\n");
                }
            }
        }

        return erros;
    }

}
