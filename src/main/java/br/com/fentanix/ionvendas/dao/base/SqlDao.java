package br.com.fentanix.ionvendas.dao.base;

import android.text.TextUtils;

import br.com.fentanix.ionvendas.validation.Preconditions;
import br.com.fentanix.ionvendas.persistence.TokenManager;
import br.com.fentanix.ionvendas.util.ResourcesUtil;
import br.com.fentanix.libraries.ionexception.IonRuntimeException;
import br.com.fentanix.libraries.ionutilities.lifecycle.Disposable;

import app.database.CursorWrapper;
import app.database.DatabaseHelper;
import app.database.QueryBuilder;
import app.query.FilterSet;
import app.util.DateFormats;

import java.io.Closeable;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Abstração para trabalhar com o arquivo {@link DatabaseHelper}
 * <br>
 * Esta classe implementa a interface {@link Disposable}, portanto ao terminar de usá-la você deve
 * chamar sempre a função {@link #dispose()} para liberar os recursos da classe.
 */
public class SqlDao implements Disposable, Closeable {

	/**
	 * Each instance owns one helper, opened when the instance is built. dispose releases it.
	 */
	private DatabaseHelper database;

	/**
	 * Inicializa o objeto com o formatador de data padrão a classe {@link DateFormats#dateTimeFormat}
	 */
	public SqlDao() {
		this(DateFormats.dateTimeFormat);
	}

	/**
	 * Inicializa o objeto com a referência de formatador de data informado pelo usuário.
	 *
	 * @param formatoData
	 * 		Objeto que será usado para formatar qualquer data que for persistida no banco de dados.
	 */
	public SqlDao(SimpleDateFormat formatoData) {
		// The check runs before any connection is opened, so a null formatter fails without
		// touching the database.
		Preconditions.requireNotNull(formatoData, "O objeto para formatar datas não pode ser " +
				"nulo");
		if (database == null) {
			// The file used is whichever database path TokenManager reports as current when the
			// DAO is built.
			database = new DatabaseHelper(TokenManager.getInstance().getCurrentDbPath());
			database.setDateFormat(formatoData);
			database.getConnection();
		}
	}

	/**
	 * Inicializa o objeto com o caminho do arquivo de banco de dados.
	 * <br>
	 * Este construtor não oferce a formatação de data incluida nos construtores {@link SqlDao#SqlDao()} e
	 * {@link SqlDao#SqlDao(SimpleDateFormat)}.
	 *
	 * @param caminhoBd
	 * 		O caminho para o arquivo de banco de dados.
	 */
	public SqlDao(String caminhoBd) {
		if (database == null) {
			// No date format is set here, so dates use whatever default DatabaseHelper has.
			database = new DatabaseHelper(caminhoBd);
			database.getConnection();
		}
	}

	public void attachDatabase(String sqliteDatabaseFile, String attachName) {
		// attachName becomes a schema prefix, the same name later passed to detachDatabase,
		// listIndexes or listTables.
		String sql = String.format(Locale.getDefault(), "attach database '%s' as %s", sqliteDatabaseFile, attachName);
		rawStatement(sql).execute();
	}

	public void detachDatabase(String attachName) {
		String sql = String.format(Locale.getDefault(), "detach database %s", attachName);
		rawStatement(sql).execute();
	}

	/**
	 * Dado as tabelas de origem e destino, este método irá copiar os dados da tabela de origem para a de
	 * destino <b>baseando-se apenas na interseção das colunas de ambas as tabelas</b>. Ou seja, para a operação
	 * funcionar tenha campos em comun entre essas duas tabelas ou então nada será copiado.
	 */
	public void copyTableData(String tabelaOrigem, String tabelaDestino) {
		//Usuario o set para excluir as colunas que existem apenas em uma das tabelas.
		Set<String> colunasOrigem = tableColumns(tabelaOrigem);
		Set<String> colunasDestino = tableColumns(tabelaDestino);
		// retainAll keeps only the names present in both tables. It changes the origin set, which
		// was built fresh by tableColumns.
		colunasOrigem.retainAll(colunasDestino);
		// No shared column means nothing is copied, and no statement runs.
		if (colunasOrigem.isEmpty()) {
			return;
		}

		StringBuilder refColumns = new StringBuilder();
		for (String coluna : colunasOrigem) {
			refColumns.append(coluna + ",");
		}
		// Safe to drop one character here, because the set is known to be non-empty at this point.
		refColumns.deleteCharAt(refColumns.length() - 1); //exclui a ultima vírgula
		StringBuilder sql = new StringBuilder();
		// The same column string is used on both sides, so the values line up even though HashSet
		// order is arbitrary. A row that hits a unique key already in the destination replaces the
		// existing row.
		sql.append("INSERT OR REPLACE INTO ")
				.append(tabelaDestino)
				.append(" ( ")
				.append(refColumns)
				.append(" ) ")
				.append(" SELECT ")
				.append(refColumns)
				.append(" FROM ")
				.append(tabelaOrigem);
		QueryBuilder statement = newStatement();
		statement.setSql(sql.toString());
		statement.execute();
	}

	@Override
	public void close() throws IOException {
		// Closing delegates to dispose so the class works with try-with-resources.
		dispose();
	}

	public final QueryBuilder newStatement() {
		return getDatabase().createQuery();
	}

	@Override
	public void dispose() {
		if (database != null) {
			database.dispose();
		}
	}

	public final QueryBuilder rawStatement(String sql) {
		return statement(sql, null);
	}

	public final QueryBuilder statement(String sql, FilterSet filtros) {
		QueryBuilder statement = getDatabase().createQuery();
		// An empty or null SQL leaves the statement without text, for the caller to fill in later.
		if (!TextUtils.isEmpty(sql)) {
			statement.setSql(sql);
		}
		if (filtros != null) {
			statement.params.addFromFilterSet(filtros);
		}
		return statement;
	}

	public final CursorWrapper query(QueryBuilder query) {
		return getDatabase().getWrappedCursor(query);
	}

	public final CursorWrapper rawQuery(String rawSql) {
		QueryBuilder statement = rawStatement(rawSql);
		return getDatabase().getWrappedCursor(statement);
	}

	public final CursorWrapper queryWithParams(String sql, FilterSet filters) {
		QueryBuilder query = statement(sql, filters);
		return getDatabase().getWrappedCursor(query);
	}

	/**
	 * Chame esta função para obter o acesso à base de dados
	 */
	public DatabaseHelper getDatabase() {
		return database;
	}

	/**
	 * Retorna o nome da pasta que irá conter os arquivos SQL.
	 */
	public String getSQLRootPath() {
		return "";
	}

	/**
	 * Lê o arquivo SQL da aplicação e retorna o seu conteúdo.
	 * O caminho usado é SQL/{PASTA_SQL}/{SUBPASTAS}/NOME_DO_ARQUIVO.sql. Esta função irá adcionar o sufixo ".sql"
	 * ao final do nome do arquivo se necessário.
	 * <p>No método {@link SqlDao#getSQLRootPath()} você deve ter indicado o nome da pasta a ser usada, desta forma
	 * você não precisa escrevê-la novamente e a função irá sempre usá-la como base para o caminho do arquivo. Mas você deve
	 * digitar cada uma das subpastas apartir da raiz.
	 * <br>
	 * <b>Exemplo:</b> Você indicou que a pasta de arquivos SQL será "PRODUTO", a chamada abaixo irá ler
	 * o arquivo: SQL/PRODUTO/Estoque/Relatorio_Estoque.sql</p>
	 * <pre>
	 *      getSqlPath("Relatorio_Estoque.sql", "Estoque");
	 * </pre>
	 * @param fileName
	 * 		O nome do arquivo que será lido
	 * @param subfolders
	 * 		Possíveis pastas para achar o arquivo.
	 */
	public final String getSqlPath(String fileName, String... subfolders) {
		// The base class returns "" from getSQLRootPath, so this always throws unless a subclass
		// overrides it.
		if (TextUtils.isEmpty(getSQLRootPath())) {
			throw new IonRuntimeException("Você deve sobrescrever a função getSQLRootPath e retornar o " +
					"nome da pasta na qual deve ser procurado o arquivo informado.");
		}
		List<String> paths = new ArrayList<>();
		paths.add("SQL");
		paths.add(getSQLRootPath());

		if (subfolders != null && subfolders.length > 0) {
			paths.addAll(Arrays.asList(subfolders));
		}

		// For example, "Relatorio" and "Relatorio.sql" both read Relatorio.sql.
		if (!fileName.endsWith(".sql")) {
			fileName = fileName + ".sql";
		}
		String[] folders = paths.toArray(new String[paths.size()]);
		return ResourcesUtil.readAssetText(folders, fileName);
	}

	/**
	 * Retorna os indices de um banco de dados anexado.
	 *
	 * @return lista de indices(nome, tabela e sql). <br>
	 */
	public final ArrayList<HashMap<String, String>> listIndexes(String schema) {
		return listMasterEntries(schema, "index");
	}

	/**
	 * Retorna os gatilhos de um banco de dados anexado.
	 *
	 * @return lista de gatilhos(nome, tabela e sql). <br>
	 */
	public final ArrayList<HashMap<String, String>> listTriggers(String schema) {
		return listMasterEntries(schema, "trigger");
	}

	private ArrayList<HashMap<String, String>> listMasterEntries(String schema, String type) {
		ArrayList<HashMap<String, String>> resultList = new ArrayList<>();
		// schema is "main" or an attached name, and it is placed into the SQL unquoted; type is
		// one of the two literals above.
		CursorWrapper cursor = rawQuery("SELECT * FROM " + schema + ".sqlite_master WHERE type = '" + type + "'");
		while (cursor.moveToFirstOrNext()) {
			HashMap<String, String> entry = new HashMap<>();
			entry.put("name", cursor.getStringByName("name"));
			entry.put("table", cursor.getStringByName("tbl_name"));
			entry.put("sql", cursor.getStringByName("sql"));
			resultList.add(entry);
		}
		cursor.close();
		return resultList;
	}

	/**
	 * Retorna uma lista de nomes de tabela de um determinado banco de dados.
	 *
	 * @param nomeBd
	 * 		Nome do banco de dados
	 */
	public final ArrayList<String> listTables(String nomeBd) {
		ArrayList<String> tabelas = new ArrayList<>();

		String nomeSchema = nomeBd;
		// Names starting with sqlite_ are SQLite's internal tables and are left out.
		String SQL = "SELECT name FROM " + nomeSchema + ".sqlite_master WHERE type = 'table' AND name NOT LIKE" +
				" 'sqlite_%'";
		CursorWrapper cursor = rawQuery(SQL);

		while (cursor.moveToFirstOrNext()) {
			tabelas.add(cursor.getStringByName("name"));
		}
		cursor.close();
		return tabelas;
	}

	public boolean tableExists(String tableName) {
		// Doubling single quotes keeps a name like O'Brien inside the string literal.
		String sql = "SELECT name FROM sqlite_master WHERE type='table' AND name='" + tableName.replace("'", "''") + "'";
		QueryBuilder query = rawStatement(sql);
		String result = query.queryString();
		// A null or empty result both count as not found.
		return result != null && !result.isEmpty();
	}

	/**
	 * Retorna os nomes das colunas de alguma tabela.
	 *
	 * @param tabela
	 * 		Nome da tabela
	 */
	private Set<String> tableColumns(String tabela) {
		Set<String> colunas = new HashSet<>();
		String sql = "PRAGMA table_info('" + tabela.replace("'", "''") + "')";
		CursorWrapper cursor = rawQuery(sql);
		while (cursor.moveToFirstOrNext()) {
			String nome = cursor.getStringByName("NAME");
			colunas.add(nome);
		}

		cursor.close();
		return colunas;
	}
}
