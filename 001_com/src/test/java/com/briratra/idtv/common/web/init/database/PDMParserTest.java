/*
 * Checks how a PowerDesigner model file becomes schema objects and whether those objects build a
 * working schema. The parser returns one map whose keys name lists of tables, indexes, triggers,
 * sequences and end scripts. The first test runs the create statements of four of those lists, in
 * order, against an in-memory database, then inserts a row and reads the rows back. The second
 * test builds a database-side table by hand and compares it with the model table, checking the
 * alter statements that add the missing column.
 */
package com.briratra.idtv.common.web.init.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * The database initialisation's model side: a PowerDesigner .pdm read into objects whose create
 * statements build the schema, and the comparison that decides what a database table lacks.
 */
@SuppressWarnings("unchecked")
public class PDMParserTest {

	/**
	 * Resolved relative to this class's package, so sample.pdm must sit beside the test on the
	 * classpath.
	 */
	private final URL pdm = getClass().getResource("sample.pdm");

	@Test
	public void modelIsReadAndCreated() throws Exception {
		Map<String, Object> objects = PDMParser.parseObjectPDMFile(pdm);
		Table table = ((List<Table>) objects.get("tablelist")).get(0);
		assertEquals("T_SAMPLE", table.getCode());
		assertEquals("sample.pdm", table.getPdmName());
		assertEquals("not null", table.getColumns().get(0).getMandatory());
		// The primary key holds column ids, not columns; getColumnsMap turns the first id back
		// into its column.
		assertEquals("ID", table.getColumnsMap(table.getPk().getKeyColumnIdList().get(0)).getCode());
		IndexColumn indexColumn = ((List<Index>) objects.get("indexlist")).get(0).getColumns().get(0);
		assertEquals("NAME desc", indexColumn.getColumnCode() + " " + indexColumn.getAscending());
		String trigger = ((List<Trigger>) objects.get("triggerlist")).get(0).getCreateSQLString().get(0);
		assertTrue(trigger, trigger.startsWith("create or replace trigger TRI_SAMPLE after insert on T_SAMPLE"));
		assertTrue(trigger, trigger.endsWith("end;"));

		// HSQLDB's Oracle syntax mode lets the generated Oracle-style statements run, such as
		// sequence nextval.
		Connection conn = DriverManager.getConnection("jdbc:hsqldb:mem:pdm;sql.syntax_ora=true", "SA", "");
		try {
			Statement st = conn.createStatement();
			// The order matters: sequences, then tables, then indexes, then end scripts. Triggers
			// are parsed above but are not executed here.
			for (String kind : new String[] { "sequencelist", "tablelist", "indexlist", "endscriptlist" }) {
				for (AbstractDBObject object : (List<AbstractDBObject>) objects.get(kind)) {
					for (String sql : object.getCreateSQLString()) {
						st.execute(sql);
					}
				}
			}
			// NAME is not given, so the "none" expected below comes from the schema built above.
			// The sequence's next value here is 1, so the new ID is 1 + 10 = 11, which sorts after
			// the existing rows 1 and 2.
			st.executeUpdate("insert into T_SAMPLE (ID) values (SEQ_SAMPLE_ID.nextval + 10)");
			ResultSet rs = st.executeQuery("select ID, NAME from T_SAMPLE order by ID");
			StringBuilder rows = new StringBuilder();
			while (rs.next()) {
				rows.append(rs.getInt(1)).append(rs.getString(2)).append(' ');
			}
			assertEquals("1first 2second 11none ", rows.toString());
		} finally {
			// Shutting down drops the in-memory database, so each run starts from an empty schema.
			conn.createStatement().execute("shutdown");
			conn.close();
		}
	}

	@Test
	public void databaseTableLackingAColumnGetsIt() throws Exception {
		Table model = ((List<Table>) PDMParser.parsePDMFile(pdm).get("tablelist")).get(0);
		// Stands for a table as read from the database: lower-case codes and columns without
		// types.
		Table db = new Table();
		db.setCode("t_sample");
		db.setColumn(column("id"));
		assertFalse(model.equals(db));
		// Called on the database-side table with the model as argument. The statement uses the
		// database table's code with the model column's code and type, only for the column the
		// database lacks.
		assertEquals(Collections.singletonList("alter table t_sample add NAME VARCHAR2(50)"), db.getModifySQLString(model));
		db.setColumn(column("name"));
		// With both columns present the tables are equal, although the codes differ in case and
		// the hand-made NAME has no type.
		assertEquals(model, db);
	}

	private static Column column(String code) {
		Column column = new Column();
		column.setCode(code);
		return column;
	}
}
