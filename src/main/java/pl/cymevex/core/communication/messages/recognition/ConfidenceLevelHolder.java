/*
 * Wraps a recognition confidence score as an immutable integer on a 0–10000 scale, clamping bad
 * input when constructed, and returns it either raw or scaled to a double between 0 and 1.
 * Equality, hashing and the string form all depend only on that one integer.
 */
package pl.cymevex.core.communication.messages.recognition;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConfidenceLevelHolder {

    private static final Logger logger = LoggerFactory.getLogger(ConfidenceLevelHolder.class);

    public static final int EMPTY_VALUE = -1;
    public static final int MAX_VALUE = 10000;
    public static final int MIN_VALUE = 0;

    /**
     * Any value outside MIN_VALUE..MAX_VALUE is logged and replaced by MIN_VALUE rather than
     * rejected, so 12000, -5 and EMPTY_VALUE (-1) are all stored as 0.
     */
    public ConfidenceLevelHolder(int confidenceLevelAsInt) {
        if (confidenceLevelAsInt < MIN_VALUE || confidenceLevelAsInt > MAX_VALUE) {
            logger.error("Confidence level (" + confidenceLevelAsInt + ") is outside allowed range "
                    + "(0-10000). Set to MIN_VALUE.");
            confidenceLevelAsInt = MIN_VALUE;
        }
        this.confidenceLevelAsInt = confidenceLevelAsInt;
    }

    public int getAsInt() {
        return this.confidenceLevelAsInt;
    }

    /**
     * @return confidence level is scaled to range [0, 1] where 0 - means that confidence level
     *      is 'MIN_VALUE' and 1 means 'MAX_VALUE'
     */
    public double getNormalizedToZeroOneRange() {
        // Divides by MAX_VALUE as a double to avoid integer division; with MIN_VALUE at 0 the
        // addition leaves the value unchanged, so 2500 gives 0.25 and 10000 gives 1.0.
        return (this.confidenceLevelAsInt + ConfidenceLevelHolder.MIN_VALUE)
                / (double)ConfidenceLevelHolder.MAX_VALUE;
    }

    @Override
    public int hashCode() {
        // Uses only the stored integer, the same field equals compares, so equal holders hash
        // alike.
        return 31 + confidenceLevelAsInt;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = true;
        if (this != obj) {
            if (obj == null) {
                result = false;
            } else if (getClass() != obj.getClass()) {
                result = false;
            } else {
                ConfidenceLevelHolder other = (ConfidenceLevelHolder) obj;
                if (confidenceLevelAsInt != other.confidenceLevelAsInt) {
                    result = false;
                }
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return "ConfidenceLevelHolder [confidenceLevelAsInt=" + confidenceLevelAsInt + "]";
    }

    private final int confidenceLevelAsInt;
}
