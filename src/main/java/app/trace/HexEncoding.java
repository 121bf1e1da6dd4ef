package app.trace;

/**
 * Writes numbers as lowercase base-16 characters.
 */
final class HexEncoding {

  private static final char[] DIGITS = "0123456789abcdef".toCharArray();

  // Writes the 16 hex characters of value, most significant first, from dest[offset] on.
  static void writeHex(long value, char[] dest, int offset) {
    for (int i = 15; i >= 0; i--) {
      dest[offset + i] = DIGITS[(int) (value & 0xF)];
      value >>>= 4;
    }
  }
}
