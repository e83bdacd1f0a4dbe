/*
 * Supplies only the ActiveSubstancePhoneticName table name and its column names, both plain and
 * table-qualified, for building queries; it declares no fields or constructors of its own.
 */
package pl.cymevex.ma.model.bo;

public class ActiveSubstancePhoneticNameBo extends AbstractBo {

	private static final long serialVersionUID = -4095484002611139726L;

	public static final String TABLE_NAME = "ActiveSubstancePhoneticName";

	public static final String COL_ACTIVE_SUBSTANCE_ID = "ActiveSubstanceId";
	public static final String COL_PHONETIC_NAME = "PhoneticName";
	
	public static final String FULL_COL_ACTIVE_SUBSTANCE_ID = TABLE_NAME + "." + COL_ACTIVE_SUBSTANCE_ID;
	public static final String FULL_COL_PHONETIC_NAME = TABLE_NAME + "." + COL_PHONETIC_NAME;
	
	
}
