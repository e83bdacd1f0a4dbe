/*
 * Creates and fills RMRecognizedText messages through the chainable setters it inherits from
 * RMRecognizedTextBuilderBase. completeSample returns a fully populated example. Each builder
 * wraps one message object from the moment it is constructed, and build hands back that same
 * object rather than a copy.
 */
package pl.cymevex.core.communication.messages.recognition;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import pl.cymevex.core.communication.messages.CommonMessageBuilder;

public class RMRecognizedTextBuilder extends RMRecognizedTextBuilderBase<RMRecognizedTextBuilder>
{
    public static RMRecognizedTextBuilder instance()
    {
        return new RMRecognizedTextBuilder();
    }

    public RMRecognizedTextBuilder()
    {
        super(new RMRecognizedText());
    }

    /**
     * Returns the wrapped instance itself, so a with call made after build still changes the
     * message that build already returned.
     */
    public RMRecognizedText build()
    {
        return getInstance();
    }

    public static RMRecognizedTextBuilder completeSample()
    {
        String recognizedText = "recognized text";
        int recognizedTextLengthInBytes = 0;
        try
        {
            // The byte length is measured in the same WINDOWS-1250 charset that the parser decodes
            // with; this plain-ASCII text gives 15 bytes, one per character.
            recognizedTextLengthInBytes = recognizedText.getBytes("WINDOWS-1250").length;
        }
        catch (UnsupportedEncodingException e)
        {
        }

        List<RecognizedWordMetadata> wordsMetadata = new ArrayList<RecognizedWordMetadata>();
        // Character ranges 0 to 9 and 11 to 14 cover the two words of the sample text. The
        // suggested cut point of 1550 ms falls in the gap between the first word ending at 1500
        // and the second starting at 1600.
        wordsMetadata.add(new RecognizedWordMetadata(0, 9, 0, 1500, new ConfidenceLevelHolder(800),
                              new ConfidenceLevelHolder(850)));
        wordsMetadata.add(new RecognizedWordMetadata(11, 14, 1600, 2500, new ConfidenceLevelHolder(700),
                              new ConfidenceLevelHolder(750)));

        return CommonMessageBuilder.withDefaultProtocolWithIndexMessage(instance()).withRecognizedText(recognizedText).
                                                               withSuggestedCutPointInRecordInMillis(1550).
                                                               withRecognizedTextLengthInBytes(recognizedTextLengthInBytes).
                                                               withWordsMetadata(wordsMetadata).
                                                               withProtocolVersion(RecognitionProtocolUtils.supportedVersion()).
                                                               withRecognitionPhrase(RecognitionPhase.ESTIMATION);
    }
}
