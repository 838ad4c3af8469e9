/*
 * Thin wrapper around one SQLiteDatabase handle. open must be called before executeStatement,
 * insert, query or deleteWhere, because they all use the handle that open stores. That handle is
 * null before open and again after close.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorsano.android.common.DorsanoAndroid;

/**
 * The app's private SQLite database of that name, opened and closed around each use.
 */
public final class SqliteHelper
{
  private final String name;

  private SQLiteDatabase database;

  public SqliteHelper(String name)
  {
    this.name = name;
  }

  /** Opens the database, creating it on first use. */
  public void open()
  {
    // Opens through the context from DorsanoAndroid.getInstance(), in private mode and with no
    // cursor factory.
    database = DorsanoAndroid.getInstance().openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
  }

  public void close()
  {
    if (database != null)
    {
      database.close();
      // Clearing the field makes a second close do nothing.
      database = null;
    }
  }

  /** Runs one SQL statement that returns no rows. */
  public void executeStatement(String sql)
  {
    database.execSQL(sql);
  }

  /** @return the new row's id, or -1 when the insert failed */
  public long insert(String table, ContentValues values)
  {
    return database.insert(table, null, values);
  }

  public Cursor query(String sql)
  {
    // The returned Cursor reads through this handle, so it must be used before close.
    return database.rawQuery(sql, null);
  }

  /** Deletes the rows of the table whose column holds the value. */
  public void deleteWhere(String table, String column, String value)
  {
    // The value is bound as the ? argument, while the table and column names go into the clause as
    // given.
    database.delete(table, column + " = ?", new String[] {value});
  }
}
