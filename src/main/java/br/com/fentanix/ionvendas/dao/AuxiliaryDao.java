/*
 * An empty data access class that inherits everything it does from SqlDao.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.dao.base.SqlDao;

public class AuxiliaryDao extends SqlDao {
	
	public AuxiliaryDao() { }
	
}
