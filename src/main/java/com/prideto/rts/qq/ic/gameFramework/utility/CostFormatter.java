/*
 * Formats a credit amount as plain text in one pass, applying compact notation first, then the
 * currency sign, then the sign prefix, so signed currency reads "+$1500" and never "$+1500".
 */
package com.prideto.rts.qq.ic.gameFramework.utility;

/**
 * Formats credit amounts.
 */
public final class CostFormatter {
    /**
     * For example 1500 gives "1500", "1.5k" when compact, "$1500" with the currency sign, and a
     * leading "+" when signed.
     */
    public static String format(int cost, boolean signed, boolean compact, boolean currency) {
        // Integer division truncates before the float division, so compact keeps one decimal
        // without rounding: 1550 gives 1550/100 = 15 and then 15/10f = 1.5, so "1.5k"; amounts
        // below 1000, and all negative ones, stay plain digits.
        String text = compact && cost >= 1000 ? cost / 100 / 10f + "k" : String.valueOf(cost);
        if (currency) {
            text = "$" + text;
        }
        if (signed && cost > 0) {
            text = "+" + text;
        }
        return text;
    }
}
