/*
 * Holds two fixed package-format labels and maps a label string back to its format object. The
 * static block must fill strings before primary and secondary are built, because each constructor
 * call takes its label from that array. fromLabel compares against the labels by equals, and
 * toString gives the label back.
 */
package ricoh.rxop.rxinst;

class PackageFormat
{
  static final PackageFormat primary;
  static final PackageFormat secondary;
  private final String label;
  private static final String[] strings;

  static
  {
    String[] arrayOfString = new String[2];
    arrayOfString[0] = decode("".toCharArray());
    arrayOfString[1] = decode("".toCharArray());
    strings = arrayOfString;
    primary = new PackageFormat(strings[1]);
    secondary = new PackageFormat(strings[0]);
  }

  private PackageFormat(String label)
  {
    this.label = label;
  }

  public String toString()
  {
    return this.label;
  }

  static PackageFormat fromLabel(String label)
  {
    // With RicohJavaDevice.isSDKCard2 at zero, the primary label yields primary, the secondary
    // label yields secondary, and any other label, including null, yields null.
    PackageFormat format = null;
    boolean matches = primary.label.equals(label);
    if (RicohJavaDevice.isSDKCard2 == 0)
    {
      if (matches)
        return primary;
      matches = secondary.label.equals(label);
    }
    if (matches)
      format = secondary;
    return format;
  }

  // Decodes an obfuscated string literal with a rotating five-value XOR key.
  private static String decode(char[] chars)
  {
    int i = 0;
    int j = chars.length;
    while (i < j)
    {
      int k;
      switch (i % 5)
      {
      case 0:
        k = 35;
        break;
      case 1:
        k = 41;
        break;
      case 2:
        k = 15;
        break;
      case 3:
        k = 4;
        break;
      default:
        k = 51;
        break;
      }
      // The key cycles by position, so index 7 uses key 15 because 7 % 5 is 2. The array is
      // changed in place and the result is interned.
      chars[i] = (char)(chars[i] ^ k);
      i++;
    }
    return new String(chars).intern();
  }
}
