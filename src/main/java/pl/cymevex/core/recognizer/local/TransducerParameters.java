package pl.cymevex.core.recognizer.local;

import com.google.common.base.Objects;

/**
 * Parameters of date and number converter integrated with recognition engine.
 */
public class TransducerParameters {

	private boolean convertTextualDates;
	private boolean convertTextualNumbers;
	private TransducerLanguage language;
	private String datesFormat;	
	/**
	 * Both signs are single bytes. A value above 127 stored through a cast, such as (byte) 200,
	 * reads back as -56.
	 */
	private byte decimalSign;
	private byte blockSign;	
	private byte integerLength; 		//Libabc defaults
	private byte fractionLength;		//Libabc defaults
	private boolean cardinalsDeclension;
	private boolean ordinalsDeclension;
	private int minimalNumber;

	private boolean enableSuffix;		//Libabc defaults
	
	/**
	 * Creates default set of parameters.
	 */
	public TransducerParameters() {
		this.convertTextualDates = true;
		this.convertTextualNumbers = true;
		// Passed on unchanged. Its syntax is set by the converter's regex file, as setDatesFormat
		// notes.
		this.datesFormat = "%D-%m-%R";
		// These char literals become bytes without a cast because they are constants within byte
		// range. A non-constant char would need an explicit cast.
		this.decimalSign = ',';
		this.blockSign = ' ';

		// As a byte, the length cannot exceed 127.
		this.integerLength = 51;			//Libabc defaults
		this.fractionLength = 51;			//Libabc defaults

		this.cardinalsDeclension = true;
		this.ordinalsDeclension = true;
		// A default of 0 sets no positive lower bound.
		this.minimalNumber = 0;

		this.enableSuffix = false;			//Libabc defaults
		// POLISH is the default language. Its code is 0.
		this.language = TransducerLanguage.POLISH;
	}
	
	/**
	 * Compares the specified object with this set of parameters.
	 */
	@Override
	public boolean equals(Object obj){
		// getClass() is used rather than instanceof, so an instance of a subclass never equals a
		// TransducerParameters. Without an identity shortcut, an object still equals itself
		// because every field matches.
		if (obj == null || getClass() != obj.getClass())
			return false;
			
		TransducerParameters tp = (TransducerParameters) obj;
		
		// All twelve fields take part. this.datesFormat must be non-null here, otherwise equals
		// throws NullPointerException. The other instance's datesFormat may be null, which simply
		// gives false.
		return this.blockSign == tp.blockSign &&
				this.datesFormat.equals(tp.datesFormat) &&
				this.decimalSign == tp.decimalSign &&
				this.integerLength == tp.integerLength &&
				this.fractionLength == tp.fractionLength &&
				this.cardinalsDeclension == tp.cardinalsDeclension &&
				this.ordinalsDeclension == tp.ordinalsDeclension &&
				this.convertTextualDates == tp.convertTextualDates &&
				this.convertTextualNumbers == tp.convertTextualNumbers &&
				this.enableSuffix == tp.enableSuffix &&
				this.minimalNumber == tp.minimalNumber &&
				this.language == tp.language;
	}

	/**
	 * Hashes the same twelve fields that equals compares, so equal instances hash equally.
	 */
	@Override
	public int hashCode() {
		return Objects.hashCode(blockSign, datesFormat, decimalSign, integerLength, fractionLength,
				cardinalsDeclension, ordinalsDeclension, convertTextualDates, convertTextualNumbers, enableSuffix, minimalNumber, language);
	}
	
	/**
	 * Gets the value of block sign.
	 * 
	 * @return Integer value of block sign.
	 */
	public byte getBlockSign() {
		return blockSign;
	}

	/**
	 * Gets the value of dates format.
	 * 
	 * @return String value of dates format.
	 */
	public String getDatesFormat() {
		return datesFormat;
	}

	/**
	 * Gets the value of decimal sign.
	 * 
	 * @return Integer value of decimal sign.
	 */
	public byte getDecimalSign() {
		return decimalSign;
	}

	/**
	 * Gets the value of fraction length.
	 * 
	 * @return Integer value of fraction length.
	 */
	public byte getFractionLength() {
		return fractionLength;
	}

	/**
	 * Gets the value of integer length.
	 * 
	 * @return Integer value of integer length.
	 */
	public byte getIntegerLength() {
		return integerLength;
	}
	
	/**
	 * Gets the value of language.
	 * 
	 * @return Language enumeration.
	 */
	public TransducerLanguage getLanguage() {
		return language;
	}

	/**
	 * Gets the value of minimal number.
	 * 
	 * @return Integer value of minimal number.
	 */
	public int getMinimalNumber() {
		return minimalNumber;
	}

	/**
	 * Gets boolean value of cardinals declension.
	 * 
	 * @return True for cardinals declension, false otherwise.
	 */
	public boolean isCardinalsDeclension() {
		return cardinalsDeclension;
	}

	/**
	 * Checks whether converter shall be enabled to run.
	 * 
	 * @return	True for run enabled, false otherwise.
	 */
	public boolean isConversionEnabled() {
		// True if either flag is set. With the defaults both flags are on, so this returns true.
		return convertTextualDates || convertTextualNumbers;
	}

	/**
	 * Gets boolean value of textual dates extraction.
	 * 
	 * @return True for enabled extraction, false otherwise.
	 */
	public boolean isConvertTextualDates() {
		return convertTextualDates;
	}

	/**
	 * Gets boolean value of textual numbers extraction.
	 * 
	 * @return True for enabled extraction, false otherwise.
	 */
	public boolean isConvertTextualNumbers() {
		return convertTextualNumbers;
	}

	/**
	 * Gets boolean value of suffixes enabling.
	 * 
	 * @return True for enabled suffixes, false otherwise.
	 */
	public boolean isEnableSuffix() {
		return enableSuffix;
	}

	/**
	 * Gets boolean value of ordinals declension.
	 * 
	 * @return True for ordinals declension, false otherwise.
	 */
	public boolean isOrdinalsDeclension() {
		return ordinalsDeclension;
	}

	/**
	 * Sets the value of block sign.
	 * 
	 * @param blockSign Integer value of block sign.
	 */
	public void setBlockSign(byte blockSign) {
		this.blockSign = blockSign;
	}

	/**
	 * Updates the state of cardinals declension.
	 * 
	 * @param cardinalsDeclension True for cardinals declension, false otherwise.
	 */
	public void setCardinalsDeclension(boolean cardinalsDeclension) {
		this.cardinalsDeclension = cardinalsDeclension;
	}

	/**
	 * Updates the state of textual dates conversion.
	 * 
	 * @param convertTextualDates True for enabled conversion, false otherwise.
	 */
	public void setConvertTextualDates(boolean convertTextualDates) {
		this.convertTextualDates = convertTextualDates;
	}

	/**
	 * Updates the state of textual numbers conversion.
	 * 
	 * @param convertTextualNumbers True for enabled conversion, false otherwise.
	 */
	public void setConvertTextualNumbers(boolean convertTextualNumbers) {
		this.convertTextualNumbers = convertTextualNumbers;
	}

	/**
	 * Sets the dates format for transducer.
	 * 
	 * @param datesFormat String declaration of the format.
	 * @see Date format declaration section in regex file of the converter for complete management documentation.
	 */
	public void setDatesFormat(String datesFormat) {
		// Stored without checks. A null value later makes equals throw when called on this
		// instance.
		this.datesFormat = datesFormat;
	}

	/**
	 * Sets new value for decimal sign.
	 * 
	 * @param decimalSign Integer value of decimal sign.
	 */
	public void setDecimalSign(byte decimalSign) {
		this.decimalSign = decimalSign;
	}

	/**
	 * Updates the state of suffixes.
	 * 
	 * @param enableSuffix True for enabled suffixes, false otherwise.
	 */
	public void setEnableSuffix(boolean enableSuffix) {
		this.enableSuffix = enableSuffix;
	}

	/**
	 * Sets new value for fraction length.
	 * 
	 * @param fractionLength Integer value of fraction length.
	 */
	public void setFractionLength(byte fractionLength) {
		this.fractionLength = fractionLength;
	}

	/**
	 * Sets new value for integer length.
	 * 
	 * @param integerLength Integer value of integer length.
	 */
	public void setIntegerLength(byte integerLength) {
		this.integerLength = integerLength;
	}
	
	/**
	 * Sets the new language.
	 * 
	 * @param language Language enumeration.
	 */
	public void setLanguage(TransducerLanguage language){
		this.language = language;
	}

	/**
	 * Sets new value of minimal number.
	 * 
	 * @param minimalNumber Integer value of minimal number.
	 */
	public void setMinimalNumber(int minimalNumber) {
		// Any int is accepted, including negative values.
		this.minimalNumber = minimalNumber;
	}

	/**
	 * Updates the state of ordinals declension.
	 * 
	 * @param ordinalsDeclension True for ordinals declension, false otherwise.
	 */
	public void setOrdinalsDeclension(boolean ordinalsDeclension) {
		this.ordinalsDeclension = ordinalsDeclension;
	}
}
