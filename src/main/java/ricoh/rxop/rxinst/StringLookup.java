package ricoh.rxop.rxinst;

final class StringLookup {

    private static final String[][] firstTable = new String[][]
        { new String[] {getString(""), "" },
          new String[] {getString(""), getString("") },
          new String[] {getString(""), getString("") },
          new String[] {getString(""), getString("") },
          new String[] {getString(""), getString("") },
          new String[] {getString(""), getString("") },
          new String[] {getString(""), getString("") },
          new String[] {getString(""), getString("") },
          new String[] {getString(""), getString("") },
          new String[] {getString(""), getString("") },
          new String[] {getString(""), getString("") },
          new String[] {getString(""), getString("") },
          new String[] {getString(""), getString("") },
          new String[] {getString(""), getString("") },
          new String[] {getString(""), getString("") },
          new String[] {getString(""), getString("") },
          new String[] {getString(""), getString("") },
          new String[] {getString(""), getString("") },
          new String[] {getString(""), getString("") },
          new String[] {getString(""), getString("") },
          new String[] {getString(""), getString("") },
          new String[] {getString(""), getString("") },
          new String[] {getString(""), getString("") },
          new String[] {getString(""), getString("") },
          new String[] {getString(""), getString("") },
          new String[] {getString(""), getString("") },
          new String[] {getString(""), getString("") },
          new String[] {getString(""), getString("") },
          new String[] {getString(""), getString("") },
          new String[] {getString(""), getString("") },
          new String[] {getString(""), getString("") },
          new String[] {getString(""), getString("") },
          new String[] {getString(""), getString("") },
          new String[] {getString(""), getString("") },
          new String[] {getString(""), getString("") },
          new String[] {getString(""), getString("") },
          new String[] {getString(""), getString("") } };

    private static final String[][] secondTable = new String[][]
        { new String[] {getString(""), getString("") },
          new String[] {getString(""), getString("") },
          new String[] {getString(""), getString("") },
          new String[] {getString(""), getString("") },
          new String[] {getString(""), getString("") },
          new String[] {getString(""), getString("") },
          new String[] {getString(""), getString("") },
          new String[] {getString(""), getString("") },
          new String[] {getString(""), getString("") },
          new String[] {getString(""), getString("") },
          new String[] {getString(""), getString("") },
          new String[] {getString(""), getString("") } };

    private static final String[][] thirdTable = new String[][]
        { new String[] {getString(""), getString("") },
          new String[] {getString(""), getString("") },
          new String[] {getString(""), getString("") },
          new String[] {getString(""), getString("") },
          new String[] {getString(""), getString("") },
          new String[] {getString(""), getString("") },
          new String[] {getString(""), getString("") },
          new String[] {getString(""), getString("") },
          new String[] {getString(""), getString("") },
          new String[] {getString(""), getString("") },
          new String[] {getString(""), getString("") },
          new String[] {getString(""), getString("") },
          new String[] {getString(""), getString("") } };

    private static final String
    blank = getString("");

    private static String getString(final String str) {
        return xorToString(toXorChars(str));
    }

    // Single-character strings get an extra XOR on their only character
    private static char[] toXorChars(final String str) {
        final char[] chars = str.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length != 1) {
                return chars;
            }
        } while (length == 0);
        chars[0] ^= 0x5a;
        return chars;
    }

    // Each character is XOR-ed with a five-character repeating key
    private static String xorToString(final char[] cbuf) {
        final int length = cbuf.length;
        int i = 0;
        while (i < length) {
            final char c;
            switch (i % 5) {
                case 0 -> c = '\\';
                case 1 -> c = '7';
                case 2 -> c = '\u001b';
                case 3 -> c = '\u0007';
                default -> c = 'Z';
            }
            cbuf[i] ^= c;
            ++i;
        }
        return new String(cbuf).intern();
    }

    static boolean isEmpty(final String str) {
        return "".equals(str);
    }

    static String lookupFirst(final String str) {
        String lookup = blank;
        if (str != null) {
            if ("".equals(str)) {
                lookup = "";
            } else {
                for (int i = 0; i < firstTable.length; ++i) {
                    if (str.equals(firstTable[i][1])) {
                        lookup = firstTable[i][0];
                        break;
                    }
                }
            }
        }
        return lookup;
    }

    static String lookupSecond(final String str) {
        String lookup = blank;
        if (str != null) {
            if ("".equals(str)) {
                lookup = "";
            } else {
                for (int i = 0; i < secondTable.length; ++i) {
                    if (str.equals(secondTable[i][1])) {
                        lookup = secondTable[i][0];
                        break;
                    }
                }
            }
        }
        return lookup;
    }

    static String lookupThird(final String str) {
        String lookup = blank;
        if (str != null) {
            if ("".equals(str)) {
                lookup = "";
            } else {
                for (int i = 0; i < thirdTable.length; ++i) {
                    if (str.equals(thirdTable[i][1])) {
                        lookup = thirdTable[i][0];
                        break;
                    }
                }
            }
        }
        return lookup;
    }
}
