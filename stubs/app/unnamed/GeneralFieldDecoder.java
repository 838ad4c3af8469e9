package unnamed;

/**
 * Part of the ZXing barcode library bundled under a renamed class (ZXing's rss.expanded.decoders
 * GeneralAppIdDecoder, package-private there): reads numbers from an RSS Expanded symbol's data bits, and its
 * general-purpose field. Own code, after the GS1 DataBar standard (ISO/IEC 24724): the field starts in numeric
 * encodation and latches between numeric, alphanumeric and ISO/IEC 646 encodation; an FNC1 ends it.
 */
final class GeneralFieldDecoder {

  private static final String ALPHANUMERIC_SIGNS = "*,-./";
  private static final String ISO_646_SIGNS = "!\"%&'()*+,-./:;<=>?_ ";

  private final BitRow information;
  private final int position;
  private final String remaining;

  GeneralFieldDecoder(BitRow information) {
    this(information, 0, null);
  }

  private GeneralFieldDecoder(BitRow information, int position, String remaining) {
    this.information = information;
    this.position = position;
    this.remaining = remaining;
  }

  /** The unsigned number in the count bits from position, most significant first. */
  int getNumeric(int position, int count) {
    int value = 0;
    for (int i = 0; i < count; i++) {
      value = value << 1 | (information.bits.get(position + i) ? 1 : 0);
    }
    return value;
  }

  /** The general-purpose field from position, after the text remaining from the element before (or null). */
  GeneralFieldDecoder decodeGeneral(int position, String remaining) {
    return new GeneralFieldDecoder(information, position, remaining);
  }

  String decode() throws DecodeFailure {
    StringBuilder text = new StringBuilder(remaining == null ? "" : remaining);
    int size = information.size;
    int pos = position;
    char encodation = 'N';
    while (true) {
      if (encodation == 'N') {
        if (pos + 7 > size) {
          // a last digit in 4 bits, or padding
          if (pos + 4 <= size && getNumeric(pos, 4) > 0) {
            text.append((char) ('0' + getNumeric(pos, 4) - 1));
          }
          break;
        }
        if (getNumeric(pos, 4) == 0) {
          encodation = 'A';
          pos += 4;
          continue;
        }
        // two digits in 7 bits as 11 * first + second + 8; 10 stands for FNC1
        int value = getNumeric(pos, 7) - 8;
        pos += 7;
        // When the first digit of the pair is FNC1, the field ends here and the second digit is
        // dropped. ZXing's decoder keeps that digit as the start of the data that follows.
        if (value / 11 == 10) {
          break;
        }
        text.append((char) ('0' + value / 11));
        if (value % 11 == 10) {
          break;
        }
        text.append((char) ('0' + value % 11));
        continue;
      }
      if (pos + 3 <= size && getNumeric(pos, 3) == 0) {
        encodation = 'N';
        pos += 3;
        continue;
      }
      if (pos + 5 > size) {
        break;
      }
      int five = getNumeric(pos, 5);
      if (five == 4) {
        // latch between alphanumeric and ISO/IEC 646
        encodation = encodation == 'A' ? 'I' : 'A';
        pos += 5;
      } else if (five >= 5 && five <= 14) {
        text.append((char) ('0' + five - 5));
        pos += 5;
      } else if (five == 15) {
        break;
      } else if (encodation == 'A') {
        if (pos + 6 > size) {
          break;
        }
        int six = getNumeric(pos, 6);
        pos += 6;
        if (six >= 32 && six <= 57) {
          text.append((char) ('A' + six - 32));
        } else if (six >= 58 && six <= 62) {
          text.append(ALPHANUMERIC_SIGNS.charAt(six - 58));
        } else {
          throw DecodeFailure.getInstance();
        }
      } else {
        if (pos + 7 > size) {
          break;
        }
        int seven = getNumeric(pos, 7);
        if (seven >= 64 && seven <= 89) {
          text.append((char) ('A' + seven - 64));
          pos += 7;
        } else if (seven >= 90 && seven <= 115) {
          text.append((char) ('a' + seven - 90));
          pos += 7;
        } else if (pos + 8 <= size && getNumeric(pos, 8) >= 232 && getNumeric(pos, 8) <= 252) {
          text.append(ISO_646_SIGNS.charAt(getNumeric(pos, 8) - 232));
          pos += 8;
        } else {
          throw DecodeFailure.getInstance();
        }
      }
    }
    return text.toString();
  }
}
