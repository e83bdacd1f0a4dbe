/*
 * Supplies the MedicinePhoneticName table name and its two plain column names; it declares no
 * fields.
 */
package pl.cymevex.ma.model.bo;

public class MedicinePhoneticNameBo extends AbstractBo {


	private static final long serialVersionUID = -8677207699830627857L;

	public static final String TABLE_NAME = "MedicinePhoneticName";

	public static final String COL_MEDICINE_ID = "MedicineId";
	public static final String COL_PHONETIC_NAME = "PhoneticName";
	

}
