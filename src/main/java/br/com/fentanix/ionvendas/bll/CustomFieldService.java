/*
 * Lists custom-field definitions through a CustomFieldDao, sorted by their field type's position,
 * and flattens field lists into maps from id to value. listClientFields fixes the package filter
 * to "CL" and reuses listSortedFields, and hasClientFields tests that list. dispose nulls the DAO,
 * so a listing call after it throws NullPointerException.
 */
package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.CustomFieldDao;
import br.com.fentanix.ionvendas.entity.customField.CustomField;
import br.com.fentanix.ionvendas.entity.filter.CustomFieldFilter;
import app.query.FilterSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class CustomFieldService extends AbstractDisposable {

    private CustomFieldDao customFieldDao = new CustomFieldDao();

    /**
     * Returns null for a null list. Fields with no type, a null value or a blank string are left
     * out, and a later field with the same id overwrites an earlier one.
     */
    public static HashMap<String, Object> toValueMap(List<CustomField> customFields) {
        if (customFields == null)
            return null;

        HashMap<String, Object> res = new HashMap<>();
        for (CustomField cf : customFields) {
            if (cf.getFieldType() == null || cf.getFieldType().getValue() == null)
                continue;

            Object val = cf.getFieldType().getValue();

            if (val instanceof String && ((String) val).trim().isEmpty())
                continue;

            res.put(cf.getFieldId(), val);
        }

        return res;
    }

    public boolean hasClientFields() {
        // listSortedFields passes a null DAO result straight through, so this line needs the DAO
        // to return a list.
        return !this.listClientFields().isEmpty();
    }

    public ArrayList<CustomField> listSortedFields(FilterSet filter) {
        ArrayList<CustomField> result = customFieldDao.listCustomFields(filter);
        if (result != null && !result.isEmpty())
            Collections.sort(result, new Comparator<CustomField>() {
                @Override
                public int compare(CustomField o1, CustomField o2) {
                    // A null field or a null type sorts as position 0. For example, positions 3,
                    // null-type and 1 come out as null-type, 1, 3. Collections.sort keeps equal
                    // positions in their original order.
                    int first = o1 != null && o1.getFieldType() != null ? o1.getFieldType().getPosition() : 0;
                    int second = o2 != null && o2.getFieldType() != null ? o2.getFieldType().getPosition() : 0;
                    return Integer.compare(first, second);
                }
            });
        return result;
    }

    public ArrayList<CustomField> listClientFields() {
        FilterSet fs = new FilterSet();
        fs.addFilter(CustomFieldFilter.PACKAGE_NAME("CL"));
        return listSortedFields(fs);
    }

    @Override
    public void dispose() {
        if(customFieldDao != null) {
            customFieldDao.dispose();
            customFieldDao = null;
        }
    }
}
