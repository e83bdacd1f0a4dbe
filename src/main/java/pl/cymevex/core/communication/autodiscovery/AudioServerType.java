/*
 * Server kinds that discovery can request, each with the code string sent on the wire; fromString
 * returns null for unknown or null codes.
 */
package pl.cymevex.core.communication.autodiscovery;

public enum AudioServerType {

	RECOGNITION("RECOGNITION"),
	
	VERIFICATION("VERIFICATION");
	
	String code;

	AudioServerType(String code){
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}
	
	public static AudioServerType fromString(String code) {
		for (AudioServerType type : AudioServerType.values()) {
			if (type.getCode().equals(code)) {
				return type;
			}
		}
		return null;
	}
}
