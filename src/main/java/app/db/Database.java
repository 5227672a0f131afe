/*
 * Declares one operation that opens a Statement from an SQL string.
 */
package app.db;

public interface Database
{
	public Statement open(String sql);
}
