/*
 * Supplies the Version table name and its valid-from and valid-to column names; it declares no
 * fields.
 */
package pl.cymevex.ma.model.bo;

public class VersionBo extends AbstractBo {

	private static final long serialVersionUID = 7279992758467567546L;
	
	public static final String TABLE_NAME = "Version";
	
	public static final String COL_VALID_FROM = "ValidFrom";
	public static final String COL_VALID_TO = "ValidTo";
	
	public VersionBo() {}

}
