/*
 * Tests DataSync and the DC access objects against the test database. It covers syncing area and
 * equipment lists into stored rows and an area-equipment tree, and a second sync that updates,
 * inserts and removes areas by id. It also covers finding an area whose dates are null, and checks
 * that reading the equipment types closes the DC connection. The area and equ helpers build model
 * objects with fixed create and modify dates.
 */
package com.briratra.common.dcaccess.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.briratra.common.db.TestDatabase;
import com.briratra.common.dcaccess.DCAccessFactory;
import com.briratra.common.dcaccess.IAreaInfoAccess;
import com.briratra.common.dcaccess.model.EOvtAreaInfo;
import com.briratra.common.dcaccess.model.OvtAreaInfo;
import com.briratra.common.dcaccess.model.OvtEqu;

import java.sql.Connection;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class DataSyncTest {

	@Test
	public void syncsAreasAndEquipmentIntoATree() throws Exception {
		TestDatabase.url();
		DataSync sync = new DataSync();
		sync.syncAreas(Arrays.asList(area(1, "city", 0), area(2, "north", 1), area(3, "south", 1)));
		// e2's area is not stored: the tree keeps it under the unknown area, id -1
		sync.syncEqu(Arrays.asList(equ("e1", 2), equ("e2", 9)));

		// The top level holds the root area city, whose parent is 0, followed by the unknown area;
		// north hangs under city and holds e1.
		List<EOvtAreaInfo> tree = sync.getAreaEquTree();
		assertEquals(2, tree.size());
		assertEquals("city", tree.get(0).getName());
		EOvtAreaInfo north = tree.get(0).getChildrenAreas().get(0);
		assertEquals("e1", north.getChildrenEqus().get(0).getId());
		assertEquals(-1, tree.get(1).getId());
		assertEquals("e2", tree.get(1).getChildrenEqus().get(0).getId());

		// a second sync modifies, adds and deletes by id
		sync.syncAreas(Arrays.asList(area(1, "town", 0), area(2, "north", 1), area(4, "east", 1)));
		IAreaInfoAccess areas = DCAccessFactory.getInstance().getAreaAccess();
		assertEquals("town", areas.findById(1).getName());
		assertEquals("east", areas.findById(4).getName());
		assertNull(areas.findById(3));
		// Area 2 survives the second sync, so e1 is still found in it.
		assertEquals(1, DCAccessFactory.getInstance().getEqueAccess().findEqusInArea(Long.valueOf(2)).size());
	}

	@Test
	public void findsAnAreaStoredWithoutDates() throws Exception {
		TestDatabase.url();
		OvtAreaInfo area = area(70, "west", 0);
		area.setCreateDate(null);
		area.setModifyDate(null);
		IAreaInfoAccess areas = DCAccessFactory.getInstance().getAreaAccess();
		areas.addArea(area, Integer.valueOf(70));
		assertEquals("west", areas.findById(70).getName());
		// Removing the row lets later runs add id 70 again.
		areas.deleteArea(Long.valueOf(70));
	}

	@Test
	public void readingTheEquipmentTypesReleasesTheConnection() throws Exception {
		TestDatabase.url();
		// The test expects this call to hand out the same connection the lookup then uses and
		// closes.
		Connection conn = DCAccessFactory.getInstance().getDbFactory().getDCConnection();
		DCAccessFactory.getInstance().getEquTypeAccess().findAllEquTypes();
		assertTrue(conn.isClosed());
	}

	private static OvtAreaInfo area(int id, String name, int parentId) {
		OvtAreaInfo area = new OvtAreaInfo();
		// Parent id 0 puts an area at the top of the tree, as city is above.
		area.setId(id);
		area.setName(name);
		area.setParentId(parentId);
		area.setCreateDate("2024-06-01 08:00:00");
		area.setModifyDate("2024-06-01 08:00:00");
		return area;
	}

	private static OvtEqu equ(String id, int areaId) {
		OvtEqu equ = new OvtEqu();
		equ.setId(id);
		equ.setName(id);
		equ.setAreaId(areaId);
		equ.setCreateDate("2024-06-01 08:00:00");
		equ.setModifyDate("2024-06-01 08:00:00");
		return equ;
	}
}
