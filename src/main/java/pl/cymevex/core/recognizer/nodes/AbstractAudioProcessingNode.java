/*
 * Serves as the base for a node in a processing chain that passes each output buffer, and each
 * capture start or stop, on to a list of following nodes. Subclasses turn incoming buffers into
 * outgoing ones and call forwardBufferToFollowingNodes.
 */
package pl.cymevex.core.recognizer.nodes;

import java.util.ArrayList;
import java.util.List;

/**
 * A convenience abstract class defining most common methods and behavior for other audio processing nodes.
 */
public abstract class AbstractAudioProcessingNode<INCOMING_BUFFER, OUTCOMING_BUFFER> implements IAudioProcessingNode<INCOMING_BUFFER> {

	protected List<IAudioProcessingNode<OUTCOMING_BUFFER>> followingNodes = new ArrayList<IAudioProcessingNode<OUTCOMING_BUFFER>>();
	
	/**
	 * Calls each following node in list order on the calling thread; with an empty list the buffer
	 * goes nowhere.
	 */
	protected void forwardBufferToFollowingNodes(final OUTCOMING_BUFFER buffer) {
		for (IAudioProcessingNode<OUTCOMING_BUFFER> node : this.followingNodes) {
			node.onNextBuffer(buffer);
		}
	}

	/**
	 * Drops any existing followers, leaving only this one. addFollowingNode appends and allows
	 * duplicates, and a node added twice receives each event twice.
	 */
	public void setSingleFollowingNode(IAudioProcessingNode<OUTCOMING_BUFFER> node) {
		this.followingNodes.clear();
		this.followingNodes.add(node);
	}

	public void addFollowingNode(IAudioProcessingNode<OUTCOMING_BUFFER> node) {
		this.followingNodes.add(node);
	}
	
	public void clearFollowingNodes() {
		this.followingNodes.clear();
	}

	@Override
	public void onCapturingStarted() {
		this.forwardCapturingStartedToFollowingNodes();
	}
	
	protected void forwardCapturingStartedToFollowingNodes() {
		for (IAudioProcessingNode<OUTCOMING_BUFFER> node : this.followingNodes) {
			node.onCapturingStarted();
		}
	}

	@Override
	public void onCapturingStopped() {
		this.forwardCapturingStoppedToFollowingNodes();
	}
	
	protected void forwardCapturingStoppedToFollowingNodes() {
		for (IAudioProcessingNode<OUTCOMING_BUFFER> node : this.followingNodes) {
			node.onCapturingStopped();
		}
	}
}
