/*
 * Mutable pair of two strings with plain accessors and no checks; both start null until set.
 */
package unnamed;

/** A key and a value, such as the status and message of a failed call. */
public class TextPair
{
  private String key;
  private String value;

  public String getKey()
  {
    return key;
  }

  public void setKey(String key)
  {
    this.key = key;
  }

  public String getValue()
  {
    return value;
  }

  public void setValue(String value)
  {
    this.value = value;
  }
}
