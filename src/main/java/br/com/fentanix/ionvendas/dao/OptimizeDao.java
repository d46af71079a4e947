/*
 * Runs maintenance SQL scripts whose age threshold in days comes from
 * IONV_OTIMIZACAO_LIMPAR_APOS_DIAS. Each void optimize method names a script under the Optimize
 * root and delegates to runOptimize, which binds DAYS and LIMIT and executes the script inside a
 * transaction. optimizeTotalize instead runs its script as a single integer query and opens no
 * transaction.
 */
package br.com.fentanix.ionvendas.dao;

import br.com.fentanix.ionvendas.settings.GlobalConfig;
import br.com.fentanix.ionvendas.dao.base.SqlDao;

import app.database.QueryBuilder;

/**
 * Realiza processos de otimização
 */
public class OptimizeDao extends SqlDao {

	private void runOptimize(String sqlTagName) {
		int days = GlobalConfig.getInstance()
				.getValue(GlobalConfig.IONV_OTIMIZACAO_LIMPAR_APOS_DIAS)
				.intValue();

		// The script runs inside a transaction opened here and closed after it. If executeScript
		// throws, the transaction is ended without a commit and the error is rethrown.
		getDatabase().beginTransaction();
		try {
			QueryBuilder qb = getDatabase().createQuery();
			// DAYS is bound as text in the form of a negative date modifier, so 30 configured days
			// become "-30 day". LIMIT is fixed at 100.
			qb.bindString("DAYS", String.format("-%s day", days));
			qb.bindInt("LIMIT", 100);
			qb.setSql(getSqlPath(sqlTagName));
			qb.executeScript();
		} catch (RuntimeException e) {
			getDatabase().endTransaction();
			throw e;
		}
		getDatabase().commitTransaction();
	}

	public void optimizeOrderItems() {
		runOptimize("OptimizeTableOrderItem");
	}

	/**
	 * Binds DAYS only, not LIMIT, and returns the integer that the OptimizeTableTotalize query
	 * yields.
	 */
	public int optimizeTotalize() {
		int days = GlobalConfig.getInstance()
				.getValue(GlobalConfig.IONV_OTIMIZACAO_LIMPAR_APOS_DIAS)
				.intValue();

		QueryBuilder qb = getDatabase().createQuery();
		qb.bindString("DAYS", String.format("-%s day", days));
		qb.setSql(getSqlPath("OptimizeTableTotalize"));
		return qb.queryInt();
	}

	public void optimizeAppoint() {
		runOptimize("OptimizeTableAppoint");
	}

	public void optimizeClient() {
		runOptimize("OptimizeTableClient");
	}

	public void optimizeCritica() {
		runOptimize("OptimizeTableCritica");
	}

	public void optimizeOrder() {
		runOptimize("OptimizeTableOrder");
	}

	@Override
	public String getSQLRootPath() {
		return "Optimize";
	}
}
