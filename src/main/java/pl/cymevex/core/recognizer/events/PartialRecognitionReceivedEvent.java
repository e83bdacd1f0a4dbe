/*
 * Holds one partial recognition for a phrase index: a segment number, a position within that
 * segment, a confirmed flag for the segment, the recognized text and per-word metadata. All are
 * set once by the constructor and read through getters.
 */
package pl.cymevex.core.recognizer.events;

import java.util.List;

import pl.cymevex.core.communication.messages.recognition.RecognizedWordMetadata;

public class PartialRecognitionReceivedEvent {

	public PartialRecognitionReceivedEvent(
			int phraseIndex,
			byte segment,
			byte indexInSegment,
			boolean isSegmentConfirmed,
			String recognizedText,
			List<RecognizedWordMetadata> wordsMetadata) {
		this.phraseIndex = phraseIndex;
		// Both segment fields are signed bytes, limited to -128 through 127.
		this.segment = segment;
		this.indexInSegment = indexInSegment;
		this.isSegmentConfirmed = isSegmentConfirmed;
		this.recognizedText = recognizedText;
		this.wordsMetadata = wordsMetadata;
	}

	public int getPhraseIndex() {
		return phraseIndex;
	}

	public byte getSegment() {
		return segment;
	}

	public byte getIndexInSegment() {
		return indexInSegment;
	}

	public boolean isSegmentConfirmed() {
		return isSegmentConfirmed;
	}
	
	public String getRecognizedText() {
		return recognizedText;
	}

	public List<RecognizedWordMetadata> getWordsMetadata() {
		return wordsMetadata;
	}

	private int phraseIndex;
	private byte segment;
	private byte indexInSegment;
	private boolean isSegmentConfirmed;
	private String recognizedText;
	private List<RecognizedWordMetadata> wordsMetadata;
	
	@Override
	public String toString() {
		// Leaves out wordsMetadata, so logged output shows the text but not the per-word list.
		return this.getClass().getSimpleName()
				+ " [phraseIndex=" + phraseIndex
				+ ", segment=" + segment
				+ ", indexInSegment=" + indexInSegment
				+ ", isSegmentConfirmed=" + isSegmentConfirmed
				+ ", recognizedText=" + recognizedText
				+ "]";
	}
}
