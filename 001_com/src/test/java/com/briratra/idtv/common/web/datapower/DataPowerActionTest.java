/*
 * Runs against the started web application through a logged-in session, driving the data-power
 * pages by URL and checking the results through the BO classes and the example extension point.
 * The first test creates a group, gives it to role 9001, saves its details, narrows them and
 * deletes the group. The second test checks that deleting by id matches the whole id.
 */
package com.briratra.idtv.common.web.datapower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import com.briratra.common.web.TestWebApp;
import com.briratra.idtv.common.web.datapower.bo.DataGroupBO;
import com.briratra.idtv.common.web.datapower.bo.DataGroupDetailRelationBO;
import com.briratra.idtv.common.web.datapower.bo.DataGroupRoleRelationBO;
import com.briratra.idtv.web.plugin.example.ExampleDataPowerExtendPoint;

/**
 * A data-power group's details through the example extension's page: two saved, then one of them
 * taken off; the role of the group sees them through getPowerModel; the group deleted takes them along.
 */
public class DataPowerActionTest {

	@Test
	public void savesTwoDetailsDeletesOneThenTheGroup() throws Exception {
		TestWebApp.Session s = new TestWebApp.Session();
		assertTrue(s.login("admin", "111111"));
		DataGroupBO groups = new DataGroupBO();
		long group = Math.max(groups.findMaxId(), 1);
		groups.addDataGroup(new DataGroup(group, "数据权限测试组"));
		// Role 9001 is the one whose powers getPowerModel reads below.
		new DataGroupRoleRelationBO().addGRRelation("9001", "" + group);

		String page = s.get("/common/jsp/rights/tree.do?table_type=dataPower_group&action_type=datapowerdetail&tree_value=" + group);
		assertTrue(page, page.contains("示例数据") && page.contains("/oamp/common/jsp/rights/exampleDataPower.jsp"));
		page = s.get("/common/jsp/rights/exampleDataPower.jsp");
		List<String> details = new ArrayList<String>();
		// The checkbox markup sits in escaped script text, so the pattern matches a backslash
		// before each quote and captures each select_id value.
		for (Matcher m = Pattern.compile("name=\\\\'select_id\\\\' value=\\\\'(\\d+)").matcher(page); m.find();) {
			details.add(m.group(1));
		}
		assertEquals(page, 3, details.size());

		String save = "/common/jsp/sys/datapower.do?methodToCall=commintDDRelation";
		// Sending select_id twice submits the second and third details. The next post sends one id
		// and leaves one grant, so each post replaces the group's set.
		s.post(save, "data_group_id", "" + group, "data_type", "9", "select_id", details.get(1), "select_id", details.get(2));
		ExampleDataPowerExtendPoint example = new ExampleDataPowerExtendPoint();
		assertEquals(2, example.getPowerModel(ExampleDataPowerExtendPoint.DATA_TYPE, 9001L).size());
		s.post(save, "data_group_id", "" + group, "data_type", "9", "select_id", details.get(2));
		List<DataDetail> power = example.getPowerModel(ExampleDataPowerExtendPoint.DATA_TYPE, 9001L);
		assertEquals(1, power.size());
		assertEquals(details.get(2), power.get(0).getId().toString());

		// the deleted group's grants go with it: a new group of its id starts with none
		page = s.get("/common/jsp/rights/tree.do?table_type=dataPower_group&action_type=delete&func_code=001005001&tree_value=" + group);
		assertTrue(page, page.contains("数据权限组删除成功"));
		// The group is recreated with the same id after deletion, so the checks below show that
		// nothing carried over.
		groups.addDataGroup(new DataGroup(group, "数据权限测试组"));
		assertEquals(0, groups.queryCheckGroupOfPerson("9001").size());
		// Once the group's grants are gone, queryHaveOrNotData is expected to return true for the
		// recreated group and the detail.
		assertTrue(new DataGroupDetailRelationBO().queryHaveOrNotData(group, Long.valueOf(details.get(2))));
	}

	@Test
	public void deletesOnlyTheGroupOfTheId() throws Exception {
		TestWebApp.url();
		DataGroupBO groups = new DataGroupBO();
		groups.addDataGroup(new DataGroup(7001, "7001"));
		groups.addDataGroup(new DataGroup(70010, "70010"));
		// 7001 is a prefix of 70010, so the survival of the second group shows the delete does not
		// match by prefix.
		groups.deleteDataGroup("7001");
		assertNull(groups.queryDataGroup("7001").getName());
		assertEquals("70010", groups.queryDataGroup("70010").getName());
	}
}
