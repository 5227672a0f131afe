/*
 * Declares row-cursor operations: bind long or string parameters by index, step rows with
 * moveToNext, read columns, reset and close.
 */
package app.db;

public interface Cursor2 extends AutoCloseable
{
	public boolean moveToNext();
	public void bindLong(int index, long value);
	public int getColumnCount();
	public String getColumnName(int index);
	public long getLong(int index);
	public boolean isNull(int index);
	public void bindString(int index, String value);
	public void reset();
	public String getString(int index);
	public void close();
}
