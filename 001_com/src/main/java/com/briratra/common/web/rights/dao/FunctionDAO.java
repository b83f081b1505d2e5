/*
 * Declares FunctionDAO as a subclass of GeneralDAO that adds no members.
 */
package com.briratra.common.web.rights.dao;

import com.briratra.common.web.general.GeneralDAO;

public class FunctionDAO extends GeneralDAO {
}
