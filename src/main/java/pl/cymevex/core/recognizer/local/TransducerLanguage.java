/*
 * Names the converter languages with integer codes; code order differs from declaration order.
 */
package pl.cymevex.core.recognizer.local;

public enum TransducerLanguage {
	POLISH(0),
	AMERICAN_ENGLISH(2),
	BRITISH_ENGLISH(1),
	SPANISH(3);
	
	private int code;
	
	private TransducerLanguage(int code) {
		this.code = code;
	}
	
	public int getCode() {
		return code;
	}
}
