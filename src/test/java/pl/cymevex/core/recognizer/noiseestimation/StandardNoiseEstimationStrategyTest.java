/*
 * Checks the mapping from noise level to speech threshold at the edges of each band, and the limit
 * above which noise is refused.
 */
package pl.cymevex.core.recognizer.noiseestimation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The speech threshold the search screen gets from its noise estimate, and the noise it refuses. */
public class StandardNoiseEstimationStrategyTest {

    private final StandardNoiseEstimationStrategy strategy = new StandardNoiseEstimationStrategy();

    @Test
    public void thresholdIsFortyUnderFortyDbNoisePlusEightUnderFiftyTwoThenSixty() {
        // Below 40 dB the threshold is a flat 40. From 40 it is noise plus 8, so 51 gives 59. From
        // 52 it is capped at 60.
        assertEquals(40, strategy.calculateNoiseLevelThreshold(39));
        assertEquals(48, strategy.calculateNoiseLevelThreshold(40));
        assertEquals(59, strategy.calculateNoiseLevelThreshold(51));
        assertEquals(60, strategy.calculateNoiseLevelThreshold(52));
    }

    @Test
    public void noiseUpToSixtyDbIsAcceptedAndLouderRefused() {
        // The limit is inclusive: 60 passes and 61 fails.
        assertTrue(strategy.isNoiseLevelAccepted(60));
        assertFalse(strategy.isNoiseLevelAccepted(61));
    }
}
