/*
 * Either passes buffers through unchanged or, when active, feeds each one to a feature extractor
 * and forwards every feature vector it has ready, which may be none or several per input buffer.
 * The extractor must be set before the node is activated.
 */
package pl.cymevex.core.recognizer.nodes;

import pl.cymevex.core.recognizer.featureextraction.IAudioFeatureExtractor;
import pl.cymevex.core.types.BufferWithType;

public class AudioStreamAnalyzer extends AbstractAudioProcessingNode<BufferWithType, BufferWithType> {
    private IAudioFeatureExtractor featureExtractor;
    private boolean isActive = false;

    @Override
    public void onNextBuffer(BufferWithType bufferWithType) {
        // Inactive by default, so nothing reaches the extractor until setActive(true).
        if (!isActive) {
            forwardBufferToFollowingNodes(bufferWithType);
        } else {
            extractFeatures(bufferWithType);
        }
    }

    private void extractFeatures(BufferWithType bufferWithType) {
        featureExtractor.putNextBuffer(bufferWithType);
        BufferWithType extractedFeatures = featureExtractor.getNextFeatureVector();
        // Drains the extractor until it returns null, so no ready vector is held back; the raw
        // buffer itself is not forwarded.
        while (extractedFeatures != null) {
            forwardBufferToFollowingNodes(extractedFeatures);
            extractedFeatures = featureExtractor.getNextFeatureVector();
        }
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }

    public IAudioFeatureExtractor getFeatureExtractor() {
        return featureExtractor;
    }

    public void setFeatureExtractor(IAudioFeatureExtractor featureExtractor) {
        this.featureExtractor = featureExtractor;
    }
}
