package pl.cymevex.core.recognizer.featureextraction;

import pl.cymevex.core.types.BufferWithType;

/**
 * A common interface for all the implementations of audio-feature extractors (like for example: LPC, MFCC, PLP).
 */
public interface IAudioFeatureExtractor {
	
	/**
	 * Returns the next feature vector.
	 * 
	 * @return Feature vector buffer; null if feature vector cannot be extracted (e.g. no data)
	 */
	BufferWithType getNextFeatureVector();
	
	/**
	 * Puts next buffer (block) of data to the internal buffer of the feature extractor.
	 * 
	 * @param buffer New buffer of data (samples) to process
	 * @return Number of samples really put into the buffer
	 */
	int putNextBuffer(BufferWithType buffer);
}
