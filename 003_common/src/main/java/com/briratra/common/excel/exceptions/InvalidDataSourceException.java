/*
 * A checked exception type with no members of its own.
 */
package com.briratra.common.excel.exceptions;

public class InvalidDataSourceException extends Exception {

}
