package unnamed;

import com.google.zxing.common.CharacterSetECI;
import com.google.zxing.common.StringUtils;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.decoder.Mode;
import com.google.zxing.qrcode.decoder.Version;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Part of the ZXing barcode library bundled under a renamed class (ZXing's qrcode.decoder.DecodedBitStreamParser,
 * which is package-private there): turns a QR code's data codewords into text, segment by segment (numeric,
 * alphanumeric, byte and Kanji modes, ECI character sets, FNC1, structured append). Own code, after the QR code
 * standard; ZXing's public Mode gives the mode table and the length of each character count.
 */
final class BitStreamDecoder {

  private static final String ALPHANUMERIC = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ $%*+-./:";
  /** In FNC1 mode a single % in alphanumeric text stands for the GS1 separator. */
  private static final char GS = 0x1D;

  private BitStreamDecoder() {
  }

  static DecoderOutput decode(byte[] bytes, Version version, ErrorCorrectionLevel level, Hashtable hints) throws FormatException {
    BitSourceReader bits = new BitSourceReader(bytes);
    StringBuilder text = new StringBuilder(50);
    List byteSegments = new ArrayList(1);
    Charset charset = null;
    boolean fnc1 = false;
    try {
      while (bits.available() >= 4) {
        Mode mode = Mode.forBits(bits.readBits(4));
        if (mode == Mode.TERMINATOR) {
          break;
        } else if (mode == Mode.FNC1_FIRST_POSITION) {
          fnc1 = true;
        } else if (mode == Mode.FNC1_SECOND_POSITION) {
          fnc1 = true;
          bits.readBits(8); // application indicator
        } else if (mode == Mode.STRUCTURED_APPEND) {
          // In this stub the sequence position and parity are dropped, while ZXing keeps them in
          // its decoder result so that the symbols can be joined.
          bits.readBits(16); // position in the sequence and parity of the whole message
        } else if (mode == Mode.ECI) {
          CharacterSetECI eci = CharacterSetECI.getCharacterSetECIByValue(readEciValue(bits));
          if (eci == null) {
            throw FormatException.getInstance();
          }
          charset = eci.getCharset();
        } else {
          int count = bits.readBits(mode.getCharacterCountBits(version));
          if (mode == Mode.NUMERIC) {
            decodeNumeric(bits, text, count);
          } else if (mode == Mode.ALPHANUMERIC) {
            decodeAlphanumeric(bits, text, count, fnc1);
          } else if (mode == Mode.BYTE) {
            byte[] segment = readBytes(bits, count, 8);
            byteSegments.add(segment);
            // The hints argument is never used in this stub, so a character set named in it is
            // ignored, unlike ZXing, which guesses the encoding with the caller's hints.
            text.append(new String(segment, charset != null ? charset : StringUtils.guessCharset(segment, null)));
          } else if (mode == Mode.KANJI) {
            decodeKanji(bits, text, count);
          } else {
            // In this stub Hanzi mode ends here in a FormatException, while ZXing decodes GB2312
            // Hanzi segments.
            throw FormatException.getInstance();
          }
        }
      }
    } catch (IllegalArgumentException | IndexOutOfBoundsException | com.google.zxing.FormatException e) {
      // an unknown mode, or a segment longer than the data
      throw FormatException.getInstance();
    }
    return new DecoderOutput(bytes, text.toString(), byteSegments.isEmpty() ? null : byteSegments,
            level == null ? null : level.toString());
  }

  /** Three digits in 10 bits, the last one or two in 4 or 7 bits. */
  private static void decodeNumeric(BitSourceReader bits, StringBuilder text, int count) throws FormatException {
    while (count > 0) {
      int digits = Math.min(count, 3);
      int value = bits.readBits(digits * 3 + 1);
      String group = String.valueOf(value);
      if (group.length() > digits) {
        throw FormatException.getInstance();
      }
      for (int i = group.length(); i < digits; i++) {
        text.append('0');
      }
      text.append(group);
      count -= digits;
    }
  }

  /** Two characters in 11 bits (45 times the first plus the second), a last one in 6 bits. */
  private static void decodeAlphanumeric(BitSourceReader bits, StringBuilder text, int count, boolean fnc1) throws FormatException {
    StringBuilder segment = new StringBuilder(count);
    for (; count > 1; count -= 2) {
      int value = bits.readBits(11);
      segment.append(alphanumeric(value / 45)).append(alphanumeric(value % 45));
    }
    if (count == 1) {
      segment.append(alphanumeric(bits.readBits(6)));
    }
    if (fnc1) {
      for (int i = 0; i < segment.length(); i++) {
        if (segment.charAt(i) == '%') {
          if (i + 1 < segment.length() && segment.charAt(i + 1) == '%') {
            segment.deleteCharAt(i + 1);
          } else {
            segment.setCharAt(i, GS);
          }
        }
      }
    }
    text.append(segment);
  }

  private static char alphanumeric(int value) throws FormatException {
    if (value >= ALPHANUMERIC.length()) {
      throw FormatException.getInstance();
    }
    return ALPHANUMERIC.charAt(value);
  }

  /** Shift JIS characters in 13 bits: the first byte's offset times 0xC0 plus the second byte's. */
  private static void decodeKanji(BitSourceReader bits, StringBuilder text, int count) {
    byte[] sjis = new byte[2 * count];
    for (int i = 0; i < count; i++) {
      int value = bits.readBits(13);
      int code = (value / 0xC0 << 8 | value % 0xC0) + (value / 0xC0 < 0x1F ? 0x8140 : 0xC140);
      sjis[2 * i] = (byte) (code >> 8);
      sjis[2 * i + 1] = (byte) code;
    }
    text.append(new String(sjis, StringUtils.SHIFT_JIS_CHARSET));
  }

  private static byte[] readBytes(BitSourceReader bits, int count, int width) {
    if (count * width > bits.available()) {
      throw new IndexOutOfBoundsException();
    }
    byte[] result = new byte[count];
    for (int i = 0; i < count; i++) {
      result[i] = (byte) bits.readBits(width);
    }
    return result;
  }

  /** An ECI designator in one, two or three bytes, told apart by its leading bits 0, 10 or 110. */
  private static int readEciValue(BitSourceReader bits) throws FormatException {
    int first = bits.readBits(8);
    if ((first & 0x80) == 0) {
      return first;
    } else if ((first & 0xC0) == 0x80) {
      return (first & 0x3F) << 8 | bits.readBits(8);
    } else if ((first & 0xE0) == 0xC0) {
      return (first & 0x1F) << 16 | bits.readBits(16);
    }
    throw FormatException.getInstance();
  }
}
