/*
 * Appends each written byte to a caller-owned StringBuilder as one char, without charset decoding.
 */
package unnamed;

import java.io.OutputStream;

final class StringBuilderOutputStream extends OutputStream {

  private StringBuilder builder;

  StringBuilderOutputStream(StringBuilder builder) {
    super();
    this.builder = builder;
  }

  @Override
  public final void write(int b) {
    builder.append((char) b);
  }

}
