/*
 * Backend operations behind table commands: delete rows by id, add or modify a model, and fetch
 * one by id.
 */
package com.briratra.common.web.qlv;

public interface IQLVCommandService {
	void deleteRows(String[] ids) throws QLVException;

	void addModel(Object model) throws QLVException;

	void modifyModel(Object model) throws QLVException;

	Object getModel(String id) throws QLVException;
}
