/*
 * A single stateless helper, reached through the one Companion instance; the private constructors
 * keep anyone from creating others.
 */
package com.teltavia.cq.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Counts (comments, praises, views) as the short text shown beside their icons. Written in Java
 * with the Kotlin-style Companion its callers use: NumDataChange.Companion.onlyShowNumText(n).
 */
public final class NumDataChange {

    public static final Companion Companion = new Companion();

    private NumDataChange() {
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * Just the number: "0" for a missing or unreadable count, up to 9999 as it is, from ten
         * thousand on in 万 with one decimal (12345 gives "1.2万", 20000 gives "2万").
         */
        public String onlyShowNumText(String num) {
            long value;
            try {
                // Surrounding spaces are trimmed; text such as "12.5", or a value beyond the long
                // range, throws and gives "0".
                value = num == null ? 0 : Long.parseLong(num.trim());
            } catch (NumberFormatException e) {
                return "0";
            }
            if (value < 0) {
                return "0";
            }
            if (value < 10000) {
                return String.valueOf(value);
            }
            // DOWN truncates to one decimal, so 19999 gives 1.9, not 2.0. stripTrailingZeros turns
            // 2.0 into "2", and toPlainString keeps 100000 as "10万" where toString would give
            // "1E+1".
            BigDecimal wan = BigDecimal.valueOf(value).divide(BigDecimal.valueOf(10000), 1, RoundingMode.DOWN);
            return wan.stripTrailingZeros().toPlainString() + "万";
        }
    }
}
