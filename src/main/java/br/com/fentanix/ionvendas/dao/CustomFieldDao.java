/*
 * Builds custom field definitions from the ListCustomFields query, where each row holds a field
 * id, a package name, a type tag and a JSON metadata blob. buildCustomField maps the tag to a
 * concrete FieldType class and lets Gson fill that class from the JSON. It then sets the field id
 * as the name and calls onProcessAttributes, in that order, before attaching the result to a new
 * CustomField.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.entity.customField.CustomField;
import br.com.fentanix.ionvendas.entity.customField.field_type.BooleanFieldType;
import br.com.fentanix.ionvendas.entity.customField.field_type.DateFieldType;
import br.com.fentanix.ionvendas.entity.customField.field_type.FieldType;
import br.com.fentanix.ionvendas.entity.customField.field_type.ImageFieldType;
import br.com.fentanix.ionvendas.entity.customField.field_type.ListFieldType;
import br.com.fentanix.ionvendas.entity.customField.field_type.NumberFieldType;
import br.com.fentanix.ionvendas.entity.customField.field_type.TextFieldType;
import br.com.fentanix.libraries.ionutilities.json.GsonHelper;

import app.database.CursorWrapper;
import app.database.QueryBuilder;
import app.query.FilterSet;

import java.util.ArrayList;

public class CustomFieldDao extends SqlDao {


    private CustomField buildCustomField(CursorWrapper cursor){

        CustomField customField = new CustomField();
        customField.setFieldId(cursor.getStringByName("field_id"));
        customField.setPackageName(cursor.getStringByName("package_name"));

        // field_type must hold the exact name of a FieldType.Tipo constant. Enum.valueOf throws
        // IllegalArgumentException for any other text, which aborts the whole listing.
        FieldType.Tipo tipo = FieldType.Tipo.valueOf(cursor.getStringByName("field_type"));
        Class<? extends FieldType> tClass = null;

        // Chooses the FieldType subclass that Gson will instantiate. For example, a row tagged
        // DATE has its field_metainf parsed as a DateFieldType.
        switch(tipo){

            case LIST:
                tClass = ListFieldType.class;
                break;

            case DATE:
                tClass = DateFieldType.class;
                break;

            case NUMBER:
                tClass = NumberFieldType.class;
                break;

            case TEXT:
                tClass = TextFieldType.class;
                break;

            case BOOLEAN:
                tClass = BooleanFieldType.class;
                break;

            case IMAGE:
                tClass = ImageFieldType.class;
                break;
        }

        FieldType fieldType = GsonHelper.getInstance().fromJson(cursor.getStringByName("field_metainf"), tClass);
        // The name is set after deserialization, so field_id overrides any name in the JSON. It is
        // set before onProcessAttributes, so that step already sees it.
        fieldType.setName(cursor.getStringByName("field_id"));
        fieldType.onProcessAttributes();

        customField.setFieldType(fieldType);

        return customField;

    }


    public ArrayList<CustomField> listCustomFields(FilterSet filters){


        ArrayList<CustomField> lst = new ArrayList<>();
        QueryBuilder qry = rawStatement(getSqlPath("ListCustomFields"));
        qry.params.addFromFilterSet(filters);
        // The filters are bound before the cursor opens, and each row becomes one CustomField in
        // query order.
        CursorWrapper cursor = qry.toCursorAdapter();

        while(cursor.moveToFirstOrNext())
            lst.add(buildCustomField(cursor));

        cursor.close();

        return lst;
    }


    @Override
    public String getSQLRootPath() {
        return "CustomFields";
    }
}
