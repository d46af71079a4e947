/*
 * Lists the masks of one type. Bitwise filters and a fixed ordering are appended to the ListMasks
 * SQL before it runs, and each row is mapped through Mask.create.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.entity.Mask;

import app.database.CursorWrapper;
import app.database.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class MaskDao extends SqlDao{


    public List<Mask> listMasks(Mask.MaskType maskType, long mask, boolean range, Mask.MaskOption option){


        QueryBuilder qry = rawStatement(getSqlPath("ListMasks.sql"));
        qry.bindString(":type", maskType.getTypeId());

        // A negative mask skips bit filtering entirely. For example, with mask 6 (binary 110),
        // MASK_ID 2 passes the non-range test because 2 & 6 = 2. MASK_ID 1 gives 1 & 6 = 0, which
        // differs from 1, so it is kept only when range is true.
        if(mask >= 0){

            if(range)
                qry.setSql(qry.getSql() + " AND MASK_ID & :MASK != MASK_ID ");
            else
                qry.setSql(qry.getSql() + " AND MASK_ID & :MASK = MASK_ID ");

            qry.bindLong(":mask",  mask);
        }

        if(option != null) {
            // A null OPTIONS column counts as 3, so such rows match any option id that shares a
            // bit with 3, such as 1 or 2.
            qry.setSql(qry.getSql() + " AND (COALESCE(OPTIONS, 3) & :OPTION > 0 ) ");
            qry.bindLong(":OPTION", option.getId());
        }

        // Appended last so that every optional filter clause comes before ORDER BY.
        qry.setSql(qry.getSql() + " ORDER BY SEQUENCE, MASK_ID");

        CursorWrapper cursor = qry.toCursorAdapter();
        List<Mask> masks = new ArrayList<Mask>();

        while(cursor.moveToFirstOrNext())
            masks.add(Mask.create(cursor.getLongByName("mask_id"),
                                  cursor.getStringByName("label"),
                                  "#" + cursor.getStringByName("color"),
                                  cursor.getStringByName("description"),
                                  cursor.getStringByName("type"),
                                  cursor.getStringByName("info")));

        cursor.close();
        return masks;
    }

    @Override
    public String getSQLRootPath() {
        return "Masks";
    }


}
