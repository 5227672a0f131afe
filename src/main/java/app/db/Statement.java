/*
 * A closeable handle whose prepare call turns SQL into a Cursor2.
 */
package app.db;

public interface Statement extends AutoCloseable
{
	public Cursor2 prepare(String sql);
}
