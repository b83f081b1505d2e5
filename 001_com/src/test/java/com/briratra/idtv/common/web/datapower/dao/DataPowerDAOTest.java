/*
 * Writes a group, a detail, a group-detail relation and a group-role relation in one uncommitted
 * transaction. It then queries by role 5 and data type 3 and expects to see the detail, the group
 * and the relation's info. The finally block rolls everything back, so nothing stays in the shared
 * database.
 */
package com.briratra.idtv.common.web.datapower.dao;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.util.List;

import org.junit.Test;

import com.briratra.common.db.TestDatabase;
import com.briratra.common.web.general.DAOTransaction;
import com.briratra.idtv.common.web.datapower.DataDetail;
import com.briratra.idtv.common.web.datapower.DataGroup;
import com.briratra.idtv.common.web.datapower.DataGroupDetailRelation;
import com.briratra.idtv.common.web.datapower.DataGroupRoleRelation;

/**
 * Data power over the shared schema: a group holding a detail, the group given to a role, and the
 * role's details and groups read back through the relations.
 */
public class DataPowerDAOTest {

	@Test
	public void roleSeesTheDetailsOfItsGroup() throws Exception {
		Connection conn = TestDatabase.connect();
		conn.setAutoCommit(false);
		DAOTransaction dt = new DAOTransaction();
		dt.setConnection(conn);
		try {
			new DataGroupDAO().addDataGroup(dt, new DataGroup(7, "north"));
			DataDetail detail = new DataDetail();
			detail.setId(70L);
			detail.setDatatype(3);
			detail.setDataid(700L);
			new DataDetailDAO().addDataDetail(dt, detail);
			DataGroupDetailRelationDAO detailRelations = new DataGroupDetailRelationDAO();
			DataGroupDetailRelation held = new DataGroupDetailRelation();
			// The relation's id comes from queryMaxId on the same transaction and is taken before
			// the insert.
			held.setId(detailRelations.queryMaxId(dt));
			held.setDataGroupId(7L);
			held.setDataDetailId(70L);
			held.setDataInfo("info");
			detailRelations.addDataGroupDetailRelation(dt, held);
			DataGroupRoleRelationDAO roleRelations = new DataGroupRoleRelationDAO();
			DataGroupRoleRelation given = new DataGroupRoleRelation();
			// The role relation takes its id the same way, from its own DAO.
			given.setId(roleRelations.queryMaxId(dt));
			given.setGroupId(7L);
			given.setRoleId(5L);
			roleRelations.addGRRelation(dt, given);

			// Role 5 reaches detail 70 only through group 7, and type 3 matches the detail's
			// datatype, so exactly one detail with dataid 700 is expected.
			List<DataDetail> details = new DataDetailDAO().queryAll(dt, 5L, 3);
			assertEquals(1, details.size());
			assertEquals(Long.valueOf(700), details.get(0).getDataid());
			assertEquals("north", new DataGroupDAO().queryCheckedDataGroup(dt, "5").get(0).getName());
			assertEquals("info", detailRelations.queryDataGroupDetailRelationByRoleId(dt, 5L).get(0).getDataInfo());
		} finally {
			conn.rollback();
			conn.close();
		}
	}
}
