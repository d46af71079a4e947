/*
 * Loads the field validation rules of one type through FieldValidationDao and returns them as a
 * map keyed by string. Callers must call dispose when they are done so that the DAO this service
 * owns is released too.
 */
package br.com.fentanix.ionvendas.bll.fieldvalidation;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.entity.fieldValidation.FieldValidation;
import br.com.fentanix.ionvendas.entity.filter.FieldValidationFilter;
import br.com.fentanix.ionvendas.dao.validation.FieldValidationDao;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;

import app.query.FilterSet;

import java.util.HashMap;

public class FieldValidationService extends AbstractDisposable {

    private FieldValidationDao fieldValidationDao = new FieldValidationDao();

    /**
     * Filters the DAO query to the given type. An empty result is treated as missing configuration
     * and raises IonRuntimeException instead of returning an empty map.
     */
    public HashMap<String, FieldValidation> getValidationsByType(int type) {
        FilterSet filterSet = new FilterSet();
        filterSet.addFilter(FieldValidationFilter.VALIDATION_TYPE(type));

        HashMap<String, FieldValidation> fieldValidationMap = fieldValidationDao.listValidations(filterSet);
        if (fieldValidationMap.isEmpty()) {
            throw new IonRuntimeException("Nenhuma configuração válida localizada.");
        }

        return fieldValidationMap;
    }

    @Override
    public void dispose() {
        fieldValidationDao.dispose();
    }
}
