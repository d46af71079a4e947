package br.com.fentanix.ionvendas.bll;

import br.com.fentanix.ionvendas.bll.base.AbstractDisposable;
import br.com.fentanix.ionvendas.dao.RestrictionTableBuilder;

public class SessionBll extends AbstractDisposable {

	private final RestrictionTableBuilder sessionDao = new RestrictionTableBuilder();

	public void startSession() {
		this.sessionDao.buildAllRestrictionsTables();
	}

	public void stopSessionIfActive() {
		// Builds again only when a restriction table is missing; otherwise nothing is done.
		if (this.sessionDao.isMissingRestrictionTables()) {
			this.sessionDao.buildAllRestrictionsTables();
		}
	}

	@Override
	public void dispose() {
		this.sessionDao.dispose();
	}

}
