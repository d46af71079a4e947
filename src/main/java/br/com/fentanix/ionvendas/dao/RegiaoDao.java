/*
 * Reads sales regions through scripts in SQL/Regiao. listByFilial returns light entries holding
 * only number and name for one branch code. The three load methods bind a filter set to their own
 * script and map the full row through fillRegiao.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.entity.Regiao;
import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.util.ResourcesUtil;

import app.database.CursorWrapper;
import app.database.QueryBuilder;
import app.query.FilterSet;

import java.util.ArrayList;
import java.util.List;

public class RegiaoDao extends SqlDao
{
    /**
     * Maps freight percentages, fixed price and ZFM flags, and the optional branch code and state.
     * CODFILIAL and UF use OrNull getters, so they may be null.
     */
    private Regiao fillRegiao(Regiao reg, CursorWrapper cursor) {
        reg.setNumregiao(cursor.getIntByName("NUMREGIAO"));
        reg.setRegiao(cursor.getStringByName("REGIAO"));
        reg.setPercFrete(cursor.getDoubleByName("PERCFRETE"));
        reg.setPercfreteespecial(cursor.getDoubleByName("PERCFRETEESPECIAL"));
        reg.setPercfreteterceiros(cursor.getDoubleByName("PERCFRETETERCEIROS"));
        reg.setVlfretekgvenda(cursor.getDoubleByName("VLFRETEKGVENDA"));
        reg.setPertencezfm(cursor.getBooleanByName("PERTENCEZFM"));
        reg.setCodFilial(cursor.getStringOrNullByName("CODFILIAL"));
        reg.setUf(cursor.getStringOrNullByName("UF"));
        reg.setPrecofixo(cursor.getBooleanByName("PRECOFIXO"));
        
        return reg;
    }
    
    /**
     * Fills only NUMREGIAO and REGIAO, so the other fields of the returned regions stay at their
     * defaults.
     */
    public List<Regiao> listByFilial(String codFilial) throws Exception
    {
        List<Regiao> regList = new ArrayList<Regiao>();
        QueryBuilder query = getDatabase().createQuery();
        
        query.setSql(ResourcesUtil.readAssetText(new String[] { "SQL", "Regiao" }, "ListRegiao.sql"));
        query.bindStringLegacy(":codfilial", codFilial);
        
        CursorWrapper cursor = getDatabase().getWrappedCursor(query);
        while (cursor.moveToFirstOrNext())
        {
            Regiao reg = new Regiao();
            reg.setNumregiao(cursor.getIntByName("NUMREGIAO"));
            reg.setRegiao(cursor.getStringByName("REGIAO"));
            regList.add(reg);
        }
        cursor.close();
        
        return regList;
    }
    
    /**
     * Each row replaces the previous instance, so with several matches the last row is returned.
     * With none, the result is null.
     */
    public Regiao loadRegiao(FilterSet filters) throws Exception
    {
        Regiao regiao = null;
        
        QueryBuilder query = getDatabase().createQuery();
        query.setSql(ResourcesUtil.readAssetText(new String[] { "SQL", "Regiao" }, "LoadRegiao.sql"));
        query.params.addFromFilterSet(filters);
        
        CursorWrapper cursor = getDatabase().getWrappedCursor(query);
        while (cursor.moveToFirstOrNext())
        {
            regiao = new Regiao();
            fillRegiao(regiao, cursor);
        }
        
        cursor.close();
        
        return regiao;
    }

    /**
     * Same single-region read as loadRegiao, with the last row winning, but uses the LoadRegiaoNF
     * script.
     */
    public Regiao loadRegiaoNF(FilterSet filters) throws Exception
    {
        Regiao regiao = null;
        
        QueryBuilder query = getDatabase().createQuery();
        query.setSql(ResourcesUtil.readAssetText(new String[] { "SQL", "Regiao" }, "LoadRegiaoNF.sql"));
        query.params.addFromFilterSet(filters);
        
        CursorWrapper cursor = getDatabase().getWrappedCursor(query);
        while (cursor.moveToFirstOrNext())
        {
            regiao = new Regiao();
            fillRegiao(regiao, cursor);
        }
        
        cursor.close();
        
        return regiao;
    }

    /**
     * Same single-region read, with the last row winning, using the LoadRegiaoVendedorCliente
     * script. The filter set must supply whatever parameters that script names.
     */
    public Regiao loadRegiaoVendedorCliente(FilterSet filters) throws Exception
    {
        Regiao regiao = null;
        
        QueryBuilder query = getDatabase().createQuery();
        query.setSql(ResourcesUtil.readAssetText(new String[] { "SQL", "Regiao" }, "LoadRegiaoVendedorCliente.sql"));
        query.params.addFromFilterSet(filters);
        
        CursorWrapper cursor = getDatabase().getWrappedCursor(query);
        while (cursor.moveToFirstOrNext())
        {
            regiao = new Regiao();
            fillRegiao(regiao, cursor);
        }
        
        cursor.close();
        
        return regiao;
    }
}
