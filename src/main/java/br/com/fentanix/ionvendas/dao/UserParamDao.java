/*
 * Stores per-user settings as text name/value pairs through SetUserParam.sql and reads them back
 * through LoadUserParam.sql, converting them to Boolean, Integer or Double in Java. Booleans are
 * written as "Y"/"N" and numbers in US format. Each typed getter returns null when loadParam
 * returns null.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.util.ResourcesUtil;

import app.database.QueryBuilder;
import app.database.ColumnValue;

import java.text.NumberFormat;
import java.util.Locale;

public class UserParamDao extends SqlDao {

    /**
     * Parsing follows US conventions, with '.' as the decimal separator, for both numeric getters.
     */
    private static NumberFormat numberFormat = NumberFormat.getNumberInstance(new Locale("en", "US"));

    public void setIntParam(String paramName, Integer value) {
        setParam(paramName, String.format(Locale.US, "%d", value));
    }

    public void setParam(String paramName, String paramValue) {
        QueryBuilder qb = getDatabase().createQuery();
        String sql = ResourcesUtil.readAssetText(new String[]{"SQL", "UserParam"}, "SetUserParam.sql");
        qb.setSql(sql);
        qb.params.addColumn("param_name", ColumnValue.ColumnType.STRING, paramName);
        qb.params.addColumn("param_value", ColumnValue.ColumnType.STRING, paramValue);
        qb.execute();
    }

    public Boolean getBooleanParam(String paramName) {
        String val = loadParam(paramName);
        if (val == null) {
            return null;
        } else {
            // Any stored text other than "Y" reads as false, including "N" and lower-case "y".
            return val.equals("Y");
        }
    }

    public Double getDoubleParam(String paramName) {
        String val = loadParam(paramName);
        if (val == null) {
            return null;
        } else {
            try {
                // A comma becomes a dot first, so "3,5" parses as 3.5. Text that cannot be parsed
                // yields null instead of an exception.
                val = val.replace(",", ".");
                return numberFormat.parse(val).doubleValue();
            } catch (Exception e) {
                return null;
            }
        }
    }

    public Integer getIntegerParam(String paramName) {
        String val = loadParam(paramName);
        if (val == null) {
            return null;
        } else {
            try {
                val = val.replace(",", ".");
                // Fractions are truncated: "2,7" becomes "2.7", parses as 2.7, and intValue gives
                // 2.
                return numberFormat.parse(val).intValue();
            } catch (Exception e) {
                return null;
            }
        }
    }

    public String loadParam(String paramName) {
        QueryBuilder qb = getDatabase().createQuery();
        qb.setSql(ResourcesUtil.readAssetText(new String[]{"SQL", "UserParam"}, "LoadUserParam.sql"));
        qb.params.addColumn("param_name", ColumnValue.ColumnType.STRING, paramName);
        return qb.queryString();
    }

    public void setBooleanParam(String paramName, Boolean paramValue) {
        setParam(paramName, (paramValue ? "Y" : "N"));
    }

    public void setDoubleParam(String paramName, Double paramValue) {
        // %f writes six decimals, so 2.5 is stored as "2.500000", which getDoubleParam reads back
        // as 2.5.
        setParam(paramName, String.format(Locale.US, "%f", paramValue));
    }
}
