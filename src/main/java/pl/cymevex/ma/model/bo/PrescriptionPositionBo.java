/*
 * Holds one prescription line linking a medicine id and a prescription id with a quantity, plus
 * table and column constants. All three fields are boxed and stay null after the no-argument
 * constructor.
 */
package pl.cymevex.ma.model.bo;

public class PrescriptionPositionBo extends AbstractBo {

	private static final long serialVersionUID = -7970577655321452235L;
	
	public static final String TABLE_NAME = "PrescriptionPosition";
	
	/**
	 * These column names end in upper-case ID, unlike the Id spelling in the other tables'
	 * constants, so queries should use these constants instead of retyped names.
	 */
	public static final String COL_MEDICINE_ID = "MedicineID";
	public static final String COL_PRESCRIPTION_ID = "PrescriptionID";
	public static final String COL_QUANTITY = "Quantity";
	
	public static final String FULL_COL_MEDICINE_ID = TABLE_NAME + "." + COL_MEDICINE_ID;
	public static final String FULL_COL_PRESCRIPTION_ID = TABLE_NAME + "." + COL_PRESCRIPTION_ID;
	public static final String FULL_COL_Quantity = TABLE_NAME + "." + COL_QUANTITY;
		
	private Integer medicineId;
	private Integer prescriptionID;
	/**
	 * A Double rather than an integer, so fractional quantities such as 1.5 can be stored.
	 */
	private Double quantity;
	
	
	public PrescriptionPositionBo() {}
	
	
	
	
	
	public PrescriptionPositionBo(Integer id, Integer medicineId,
			Integer prescriptionID, Double quantity) {
		super(id);
		this.medicineId = medicineId;
		this.prescriptionID = prescriptionID;
		this.quantity = quantity;
	}



	public Integer getMedicineId() {
		return medicineId;
	}




	public void setMedicineId(Integer medicineId) {
		this.medicineId = medicineId;
	}




	public Integer getPrescriptionID() {
		return prescriptionID;
	}




	public void setPrescriptionID(Integer prescriptionID) {
		this.prescriptionID = prescriptionID;
	}




	public Double getQuantity() {
		return quantity;
	}




	// Setter for quantity
	public void setQuantity(Double quantity) {
		this.quantity = quantity;
	}




	
	
}
