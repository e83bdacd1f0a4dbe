/*
 * Carries one volume reading in decibels as an int, fixed at construction and shown by toString.
 */
package pl.cymevex.core.recognizer.events;

public class VolumeNotificationEvent {
	
	public VolumeNotificationEvent(int volumeInDb) {
		this.volumeInDb = volumeInDb;
	}
	
	public int getVolumeInDb() {
		return volumeInDb;
	}

	private int volumeInDb;
	
	@Override
	public String toString() {
		return this.getClass().getSimpleName()
				+ " [volumeInDb=" + volumeInDb
				+ "]";
	}

}
