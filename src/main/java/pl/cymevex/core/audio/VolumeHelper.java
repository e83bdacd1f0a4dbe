package pl.cymevex.core.audio;

import pl.cymevex.commons.misc.BytesConverter;

/**
 * 
 * Utility class for PulseCode modulated audio data. Can be used to calculate max volume in negative dB etc.
 * 
 */
public class VolumeHelper {
    public static final int NEGATIVE_DB_MIN_VALUE = -80;
    public static final int NEGATIVE_DB_MAX_VALUE = 0;
    public static final int POSITIVE_DB_OFFSET = 80;

    public static int getMaxVolumeInPositiveDb(byte[] audioPackage) {
        return getMaxVolumeInPositiveDbOmittingHeader(audioPackage, 0);
    }

    public static int getMaxVolumeInPositiveDbOmittingHeader(byte[] audioPackage, int headerLength) {
        int maxInPositiveDb;
        if (audioPackage == null || audioPackage.length == 0) {
            maxInPositiveDb = 0;
        } else {
            short maxAbsoluteVolume = getAbsoluteMaxVolumeOmittingHeader(audioPackage, headerLength);
            maxInPositiveDb = (int) convertShortValueToPositiveDb(maxAbsoluteVolume);
        }
        return maxInPositiveDb;
    }

    /**
     * -80..0dB where -80dB == 0.0 volume and 0dB == max volume
     */
    public static double convertShortValueToNegativeDb(short volumeAsShort) {
        double shortValueNormalizedToZeroOneRange = (volumeAsShort / 32768.0);
        double dB = 20 * Math.log10(shortValueNormalizedToZeroOneRange);
        if (dB < NEGATIVE_DB_MIN_VALUE) {
            dB = NEGATIVE_DB_MIN_VALUE;
        }
        return dB;
    }

    /**
     * 0..80dB where 0dB == 0.0 volume and 80dB == max volume
     */
    public static double convertShortValueToPositiveDb(short volumeAsShort) {
        return convertShortValueToNegativeDb(volumeAsShort) + POSITIVE_DB_OFFSET;
    }

    /**
     * Convert negative dB to short value; negativeDb == 0 means max volume, negativeDb == -80dB means 0 volume
     */
    public static short convertNegativeDbToShortValue(double db) {
        double shortValueNormalizedToZeroOneRange = Math.pow(10, db / 20);
        return (short) Math.min((int) (shortValueNormalizedToZeroOneRange * 32768.0), Short.MAX_VALUE);
    }

    /**
     * Convert positive dB value to short value, positiveDb == 0 means 0 volume, positiveDb == 80 means max volume
     */
    public static short convertPositiveDbToShortValue(double positiveDb) {
        return convertNegativeDbToShortValue(positiveDb - POSITIVE_DB_OFFSET);
    }

    public static short getAbsoluteMaxVolume(byte[] audioPackage) {
        return getAbsoluteMaxVolumeOmittingHeader(audioPackage, 0);
    }

    public static short getAbsoluteMaxVolumeOmittingHeader(byte[] audioPackage, int headerLength) {
        short maxValue = 0;
        for (int i = headerLength; i < audioPackage.length; i += 2) {
            // Magnitude of the sample; -32768 is capped at 32767 so it fits a short.
            short currentValue = (short) Math.min(Math.abs(BytesConverter.bytesToShortLittleEndian(audioPackage, i, i + 1)), Short.MAX_VALUE);
            if (currentValue > maxValue) {
                maxValue = currentValue;
            }
        }
        return maxValue;
    }
}
