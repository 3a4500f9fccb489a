/*
 * Formats counts and money amounts, given in hundredths, for display: 1234 gives "12.34".
 */
package unnamed;

import java.text.DecimalFormat;

public final class NumberFormatUtils {

  public static String formatCount(int count) {
    if (count < 10000) {
      return String.valueOf(count);
    } else {
      DecimalFormat df = new DecimalFormat("0.0");
      // A count of 12345 gives "1.2万". Below 10000, counts are printed as they are.
      return df.format(count / 10000f) + "万";
    }
  }

  public static String formatAmount(double amount) {
    DecimalFormat df = new DecimalFormat("0.00");
    return df.format(amount / 100);
  }
}
