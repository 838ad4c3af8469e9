/*
 * Two constants; callers evaluate their ordinal() and drop the result, so no output comes of it.
 */
package unnamed;

/** Log levels; the app's former log calls remain as LogLevel.X.ordinal() statements. */
public enum LogLevel
{
  DEBUG, ERR
}
