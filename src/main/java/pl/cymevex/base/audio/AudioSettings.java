/*
 * Holds the audio parameters shared by Android recording and playback and derives from them the
 * buffer size, bytes per sample and channel counts that AbstractAudioSettings requires. Sample
 * rate, encoding and channel masks start at 44.1 kHz, 16-bit PCM and mono, and can be changed
 * through setters. The buffer size is either set explicitly and checked against the platform
 * minimum, or computed on first request from the larger AudioRecord/AudioTrack minimum times a
 * factor, then kept.
 */
package pl.cymevex.base.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.util.Log;

import pl.cymevex.core.audio.AbstractAudioSettings;

public class AudioSettings extends AbstractAudioSettings {

    public static final int DEFAULT_SAMPLERATE = 44100;

    public static final int SAMPLERATE_16k = 16000;

    private static final String LOG_TAG = AudioSettings.class.getSimpleName();

    public static final int DEFAULT_AUDIO_ENCODING_CODE = AudioFormat.ENCODING_PCM_16BIT;

    public static final int DEFAULT_RECORDER_CHANNELS_CODE = AudioFormat.CHANNEL_IN_MONO;

    public static final int DEFAULT_PLAYER_CHANNELS_CODE = AudioFormat.CHANNEL_OUT_MONO;

    private int sampleRate = DEFAULT_SAMPLERATE;

    private int audioEncodingCode = DEFAULT_AUDIO_ENCODING_CODE;

    private int recorderChannelsCode = DEFAULT_RECORDER_CHANNELS_CODE;

    private int playerChannelsCode = DEFAULT_PLAYER_CHANNELS_CODE;

    /**
     * Null until first computed by getBufferSize or set by setBufferSize; after that the stored
     * value is returned unchanged.
     */
    private Integer bufferSize = null;

    /**
     * Multiplier on the platform minimum, used only when the size is computed lazily; 1 keeps the
     * minimum itself.
     */
    private double bufferSizeFactor = 1d;

    public AudioSettings() {
    }

    /**
     *
     * @param bufferSizeFactor buffer size will be calculated automatically with this buffer factor applied
     */
    public AudioSettings(double bufferSizeFactor) {
        this.bufferSizeFactor = bufferSizeFactor;
    }

    public AudioSettings(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    /**
     * Calculates the buffer size lazily as the larger of the recording and playing minimal buffer sizes,
     * multiplied by the buffer size factor.
     */
    @Override
    public int getBufferSize() {
        // The computation happens once; later changes to sample rate, encoding or channel codes do
        // not alter a size already stored. Example: minimums of 3584 and 4096 bytes with factor
        // 1.5 give 6144.
        if (bufferSize == null) {
            // The cast truncates any fraction, so 4096 × 1.3 = 5324.8 becomes 5324.
            bufferSize = (int) (getMinBufferSizeForPlayingAndRecording() * bufferSizeFactor);
            Log.v(LOG_TAG, "Calculate buffer size in bytes: " + bufferSize);
        }
        return bufferSize;

    }

    private int getMinBufferSizeForPlayingAndRecording() {
        // Each getMinBufferSize returns a negative error code for unsupported parameters; taking
        // the maximum keeps the valid size when only one of the two fails.
        int bufferSizeForRecording = AudioRecord.getMinBufferSize(sampleRate, recorderChannelsCode,
                audioEncodingCode);

        int bufferSizeForPlaying = AudioTrack.getMinBufferSize(sampleRate, playerChannelsCode, audioEncodingCode);

        return Math.max(bufferSizeForRecording, bufferSizeForPlaying);
    }

    @Override
    public int getBytesPerSample() {

        // Only 16-bit PCM maps to a byte count; any other encoding, including 8-bit, throws.
        switch (audioEncodingCode) {
            case AudioFormat.ENCODING_PCM_16BIT:
                return 2;

            default:
                throw new RuntimeException("AudioEncodingCode not supported by " + AudioSettings.class.getSimpleName());
        }
    }

    @Override
    public int getRecorderChannelsCount() {
        // Stays -1 for any channel code not listed; CHANNEL_IN_DEFAULT is treated as mono.
        int channels = -1;
        switch (recorderChannelsCode) {
            case AudioFormat.CHANNEL_IN_DEFAULT:
            case AudioFormat.CHANNEL_CONFIGURATION_MONO:
            case AudioFormat.CHANNEL_IN_MONO:
                channels = 1;
                break;
            case AudioFormat.CHANNEL_CONFIGURATION_STEREO:
            case AudioFormat.CHANNEL_IN_STEREO:
                channels = 2;
                break;
        }
        return channels;
    }

    @Override
    public int getPlayerChannlesCount() {
        // Unlisted output codes also yield -1.
        int channels = -1;
        switch (playerChannelsCode) {
            case AudioFormat.CHANNEL_CONFIGURATION_MONO:
            case AudioFormat.CHANNEL_OUT_MONO:
                channels = 1;
                break;
            case AudioFormat.CHANNEL_CONFIGURATION_STEREO:
            case AudioFormat.CHANNEL_OUT_STEREO:
                channels = 2;
                break;

            default:
                break;
        }
        return channels;
    }

    /**
     * This bufferSize must not be smaller than the larger of
     * <code>AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat)</code> and
     * <code>AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat)</code>.
     *
     * @param bufferSize
     */
    public void setBufferSize(int bufferSize) {
        // The minimum is computed from the current sample rate, encoding and channel codes, so set
        // those first; the factor is not applied to an explicit size.
        int minBufferSizeForPlayingAndRecording = getMinBufferSizeForPlayingAndRecording();
        if (bufferSize < minBufferSizeForPlayingAndRecording) {
            throw new IllegalArgumentException("BufferSize is too small. "
                    + "Minimal buffer size for current audio parameters is: " + minBufferSizeForPlayingAndRecording);
        }

        // Replaces any lazily computed value, since getBufferSize returns a non-null size as is.
        this.bufferSize = bufferSize;
    }

    @Override
    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    /**
     *
     * @return <code>AudioFormat.ENCODING_</code>code<br>
     *         <br>
     *         E.g:<br>
     *         <br>
     *         <code>AudioFormat.ENCODING_PCM_16BIT</code><br>
     *         or<br>
     *         <code>AudioFormat.ENCODING_PCM_8BIT</code><br>
     */
    public int getAudioEncodingCode() {
        return audioEncodingCode;
    }

    /**
     * e.g.<br>
     * <br>
     * <code>AudioFormat.ENCODING_PCM_16BIT</code><br>
     * or<br>
     * <code>AudioFormat.ENCODING_PCM_8BIT</code><br>
     *
     * @param audioEncodingCode
     */
    public void setAudioEncodingCode(int audioEncodingCode) {
        this.audioEncodingCode = audioEncodingCode;
    }

    /**
     *
     * @return <code>AudioFormat.CHANNEL_IN</code> code
     */
    public int getRecorderChannelsCode() {
        return recorderChannelsCode;
    }

    public void setRecorderChannelsCode(int recorderChannelsCode) {
        this.recorderChannelsCode = recorderChannelsCode;
    }

    public int getPlayerChannelsCode() {
        return playerChannelsCode;
    }

    public void setPlayerChannelsCode(int playerChannelsCode) {
        this.playerChannelsCode = playerChannelsCode;
    }
}
