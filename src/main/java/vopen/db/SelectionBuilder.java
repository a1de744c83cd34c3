package vopen.db;

/**
 * Helper for building selection clauses for {@link android.database.sqlite.SQLiteDatabase}.
 */
public class SelectionBuilder {

	/**
	 * Starts with a space so the clause can follow other SQL text.
	 */
	private StringBuilder builder = new StringBuilder(" ");

	public SelectionBuilder appendCloseParen() {
		builder.append(")");
		return this;
	}

	/**
	 * Append equality statement for the given argument.
	 * 
	 * e.g. "left=?"
	 */
	public SelectionBuilder appendPlaceholder(String columnName) {
		// Each "?" needs one selection argument, in append order.
		builder.append(columnName).append("=").append("?");
		return this;
	}

	/**
	 * The value goes straight into the SQL text; no argument needed. E.g. appendOpenParen,
	 * appendPlaceholder("a"), appendOr, appendIntValue("b", 2), appendCloseParen gives " (a=? OR
	 * b=2)".
	 */
	public SelectionBuilder appendIntValue(String columnName, int value) {
		builder.append(columnName).append("=").append(value);
		return this;
	}
	
	public SelectionBuilder appendLongValue(String columnName, long value) {
		builder.append(columnName).append("=").append(value);
		return this;
	}

	public SelectionBuilder appendOpenParen() {
		builder.append("(");
		return this;
	}

	public SelectionBuilder appendOr() {
		builder.append(" OR ");
		return this;
	}

	public SelectionBuilder appendAnd() {
		builder.append(" AND ");
		return this;
	}

	/**
	 * Return selection string for current selection builder.
	 */
	@Override
	public String toString() {
		return builder.toString();
	}
}
