package sitech.www.frame.util;

/**
 * Stand-in for the outside JDBC helper library: its unchecked data-access error.
 */
public class DataAccessException extends RuntimeException {

	public DataAccessException(String message) {
		super(message);
	}

	public DataAccessException(String message, Throwable cause) {
		super(message, cause);
	}
}
