/*
 * Wraps DataSourceUtils for DAO code: getDAOTransaction takes a connection from the default data
 * source, DAOs run on it, and commitTransaction or rollback then ends the transaction and closes
 * the connection.
 */
package com.briratra.common.web.general;

import java.sql.Connection;
import java.sql.SQLException;

import sitech.www.frame.dao.DataAccessException;

public class UtilDAO {

	public static DAOTransaction getDAOTransaction() throws SQLException {
		DAOTransaction daoTran = new DAOTransaction();
		try {
			Connection conn = DataSourceUtils.getConnection();
			daoTran.setConnection(conn);
			return daoTran;
		} catch(DataAccessException e) {
			// Unwraps the DataAccessException; the cast succeeds only when its cause is a
			// SQLException.
			throw (SQLException)e.getCause();
		}
	}

	public static DAOTransaction getMonitorDAOTransaction() throws SQLException {
		// Uses the same default data source, not DataSourceUtils' monitor pool.
		return getDAOTransaction();
	}

	public static void commitTransaction(DAOTransaction dt) throws SQLException {
		Connection conn = dt.getConnection();
		try {
			conn.commit();
		} catch (SQLException e) {
			throw e;
		} finally {
			// Runs in finally, so the connection closes whether or not commit succeeds; an
			// exception from closing replaces one from commit.
			DataSourceUtils.closeConnection(conn);
		}
	}
	
	public static void rollback(DAOTransaction dt) throws SQLException {
		Connection conn = dt.getConnection();
		try {
			conn.rollback();
		} catch (SQLException e) {
			throw e;
		} finally {
			DataSourceUtils.closeConnection(conn);
		}
	}
	
	public static void closeConnection(DAOTransaction dt) throws SQLException  {
		try {
			DataSourceUtils.closeConnection(dt.getConnection());
		} catch(DataAccessException e) {
			throw (SQLException)e.getCause();
		}	
	}
	
	/**
	 * Loops forever, opening and closing a connection each second and printing ok or the stack
	 * trace.
	 */
	public static void main(String[] args) throws Exception{
		while(true) {
			try {
				DAOTransaction tr = UtilDAO.getDAOTransaction();
				UtilDAO.closeConnection(tr);
				System.out.println("ok!");
			} catch(Exception e) {
				e.printStackTrace();
			}
			
			try {
				Thread.sleep(1000);
			} catch(Exception e) {
			}
		}	
	}
}
