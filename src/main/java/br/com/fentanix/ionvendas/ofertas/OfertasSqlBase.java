/*
 * Base for the offer DAOs: it sets the SQL root "Ofertas" and builds the full offer listing by
 * joining each TipoOferta asset whose name contains "ListOfertas" with UNION ALL, then putting
 * that union into ListOfertas.sql.
 */
package br.com.fentanix.ionvendas.ofertas;

import br.com.fentanix.ionvendas.dao.base.SqlDao;
import br.com.fentanix.ionvendas.util.ResourcesUtil;

import java.util.List;

public class OfertasSqlBase extends SqlDao {

	@Override
	public String getSQLRootPath() {
		return "Ofertas";
	}

	public String listOfertasSql() {
		StringBuilder tables = new StringBuilder();

		String[] relPath = {"SQL", "Ofertas", "TipoOferta"};
		List<String> files = ResourcesUtil.listAssets(relPath);
		// Matching files A and B, in listing order, give "A UNION ALL B"; with none, the
		// placeholder becomes empty.
		for (int i = 0; i < files.size(); i++) {
			String file = files.get(i);
			if (file != null && file.contains("ListOfertas")) {
				String tText = ResourcesUtil.readAssetText(relPath, file);
				if (tables.length() > 0)
					tables.append(" UNION ALL ");
				tables.append(tText);
			}
		}
		String retText = ResourcesUtil.readAssetText(new String [] {"SQL", "Ofertas"}, "ListOfertas.sql");
		return retText.replace("/**{ION#REPLACE_TABLE_OFERTAS}**/", tables.toString());
	}
}
