/*
 * Exposes the generated TextViewPlus attribute array under a name outside R, for the widgets that
 * read it from their layouts; the class cannot be instantiated.
 */
package unnamed;

import com.dorsano.android.R;

/**
 * The attribute sets the app's widgets read from their layouts.
 */
public final class StyleAttributes
{
  /** TextViewPlus: index 0 is the font file name (attribute customFont) of the Custom* widgets. */
  public static final int[] TextViewPlus = R.styleable.TextViewPlus;

  private StyleAttributes()
  {
  }
}
