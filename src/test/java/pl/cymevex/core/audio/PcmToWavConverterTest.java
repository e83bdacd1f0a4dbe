/*
 * Checks that PcmToWavConverter puts a 44-byte RIFF/WAVE header, built from StandardAudioSettings,
 * in front of raw PCM. It also checks that a FileConverter built on the converter throws when the
 * source file is absent.
 */
package pl.cymevex.core.audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

import pl.cymevex.commons.misc.FileConverter;

public class PcmToWavConverterTest {

    @Test
    public void phraseGetsACanonicalPcmWaveHeaderForTheRecorderFormat() {
        byte[] pcm = {1, 2, 3, 4, 5, 6};

        // The header assertions below read these settings as 44100 Hz, 2 bytes per sample and 1
        // channel.
        byte[] wav = new PcmToWavConverter(new StandardAudioSettings(44100, 2, 1, 4096)).convert(pcm);

        ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", ascii(wav, 0));
        // The RIFF size counts everything after its own 8-byte prefix: 36 header bytes plus 6 data
        // bytes, giving 42.
        assertEquals(36 + pcm.length, header.getInt(4));
        assertEquals("WAVE", ascii(wav, 8));
        assertEquals("fmt ", ascii(wav, 12));
        assertEquals(16, header.getInt(16));
        assertEquals(1, header.getShort(20)); // PCM
        assertEquals(1, header.getShort(22)); // mono
        assertEquals(44100, header.getInt(24));
        // Byte rate is sample rate times block align: 44100 × 2 = 88200.
        assertEquals(88200, header.getInt(28)); // bytes per second
        assertEquals(2, header.getShort(32)); // block align
        assertEquals(16, header.getShort(34)); // bits per sample
        assertEquals("data", ascii(wav, 36));
        assertEquals(pcm.length, header.getInt(40));
        assertArrayEquals(pcm, Arrays.copyOfRange(wav, 44, wav.length));
    }

    @Test
    public void aMissingPhraseFileFailsTheFileConversionInsteadOfPassingSilently() throws Exception {
        File folder = Files.createTempDirectory("pcm").toFile();
        FileConverter converter = new FileConverter(new PcmToWavConverter(new StandardAudioSettings(44100, 2, 1, 4096)));

        // Both paths point into a freshly created, empty temporary folder, so the input file
        // cannot exist.
        assertThrows(RuntimeException.class, () -> converter.convert(new File(folder, "phrase.pcm").getPath(),
                new File(folder, "phrase.wav").getPath()));
    }

    /**
     * Reads the 4-byte ASCII chunk identifier that starts at the given offset.
     */
    private static String ascii(byte[] data, int offset) {
        return new String(data, offset, 4, java.nio.charset.StandardCharsets.US_ASCII);
    }
}
