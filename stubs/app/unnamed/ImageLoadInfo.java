package unnamed;

import java.util.Date;

/**
 * Stand-in for the Android-Query-style image helper's load status (the role of AQuery's status
 * object): when the picture arrived.
 */
public final class ImageLoadInfo
{
  private final Date date;

  ImageLoadInfo(Date date)
  {
    this.date = date;
  }

  public Date getDate()
  {
    return date;
  }
}
