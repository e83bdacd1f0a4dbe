package pl.cymevex.core.audio;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

import pl.cymevex.commons.misc.BytesConverter;
import pl.cymevex.commons.misc.IBinaryDataConverter;

/**
 * Prepends a canonical 44-byte RIFF/WAVE header (PCM format) to raw PCM data. Channels, sample rate
 * and sample size are taken from the audio settings of the recorder.
 */
public class PcmToWavConverter implements IBinaryDataConverter {

    public static final int WAV_HEADER_LENGTH = 44;

    private static final short PCM_FORMAT = 1;

    private static final int FMT_CHUNK_SIZE = 16;

    private final IAudioSettings audioSettings;

    public PcmToWavConverter(IAudioSettings audioSettings) {
        this.audioSettings = audioSettings;
    }

    /**
     * Returns a new array: the WAV header followed by the given PCM data.
     */
    @Override
    public byte[] convert(byte[] pcmData) {
        byte[] wavData = new byte[WAV_HEADER_LENGTH + pcmData.length];
        writeHeaderInPlace(wavData, pcmData.length);
        System.arraycopy(pcmData, 0, wavData, WAV_HEADER_LENGTH, pcmData.length);
        return wavData;
    }

    /**
     * Writes the WAV file at wavFilePath from the PCM file at pcmFilePath, which is left in place.
     * The PCM data is copied in chunks, so long recordings are not held in memory.
     */
    public void convertFile(String pcmFilePath, String wavFilePath) throws IOException {
        int pcmDataLength = (int) new File(pcmFilePath).length();
        byte[] header = new byte[WAV_HEADER_LENGTH];
        writeHeaderInPlace(header, pcmDataLength);

        try (InputStream pcmInputStream = new FileInputStream(pcmFilePath);
             OutputStream wavOutputStream = new FileOutputStream(wavFilePath)) {
            wavOutputStream.write(header);
            IOUtils.copy(pcmInputStream, wavOutputStream);
        }
    }

    /**
     * All numbers in the header are little endian.
     */
    private void writeHeaderInPlace(byte[] destinationBuffer, int pcmDataLength) {
        int channels = audioSettings.getRecorderChannelsCount();
        int bytesPerSample = audioSettings.getBytesPerSample();
        int blockAlign = channels * bytesPerSample;

        writeAscii("RIFF", destinationBuffer, 0);
        // Size of everything after this field: the rest of the header (36 bytes) and the data.
        BytesConverter.intToBytesLittleEndianInPlace(WAV_HEADER_LENGTH - 8 + pcmDataLength, destinationBuffer, 4, 7);
        writeAscii("WAVE", destinationBuffer, 8);

        writeAscii("fmt ", destinationBuffer, 12);
        BytesConverter.intToBytesLittleEndianInPlace(FMT_CHUNK_SIZE, destinationBuffer, 16, 19);
        BytesConverter.shortToBytesLittleEndianInPlace(PCM_FORMAT, destinationBuffer, 20, 21);
        BytesConverter.shortToBytesLittleEndianInPlace((short) channels, destinationBuffer, 22, 23);
        BytesConverter.intToBytesLittleEndianInPlace(audioSettings.getSampleRate(), destinationBuffer, 24, 27);
        BytesConverter.intToBytesLittleEndianInPlace(audioSettings.getBytesPerSecond(), destinationBuffer, 28, 31);
        BytesConverter.shortToBytesLittleEndianInPlace((short) blockAlign, destinationBuffer, 32, 33);
        BytesConverter.shortToBytesLittleEndianInPlace((short) (bytesPerSample * 8), destinationBuffer, 34, 35);

        writeAscii("data", destinationBuffer, 36);
        BytesConverter.intToBytesLittleEndianInPlace(pcmDataLength, destinationBuffer, 40, 43);
    }

    private static void writeAscii(String text, byte[] destinationBuffer, int startPosition) {
        for (int i = 0; i < text.length(); i++) {
            destinationBuffer[startPosition + i] = (byte) text.charAt(i);
        }
    }
}
