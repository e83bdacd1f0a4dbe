/*
 * Holds one link row between a medicine and a disease, with an effective date stored as a long and
 * a non-registered flag kept as a string, plus table and column constants. Its only constructor
 * takes every field, and each field can also be changed through a setter.
 */
package pl.cymevex.ma.model.bo;

public class MedicineForDiseaseBo extends AbstractBo {

    private static final long serialVersionUID = 1906161320265563507L;

    public static final String TABLE_NAME = "MedicineForDisease";

    public static final String COL_MEDICINE_ID = "MedicineId";
    public static final String COL_DISEASE_ID = "DiseaseId";
    public static final String COL_EFFECTIVE_DATE = "EffectiveDate";
    /**
     * The column text is spelled IsNonRegistered, while the Java field and accessors spell it
     * isNonRegistred; queries must use the constant.
     */
    public static final String COL_IS_NON_REGISTRED = "IsNonRegistered";


    public static final String FULL_COL_MEDICINE_ID = TABLE_NAME + "." + COL_MEDICINE_ID;
    public static final String FULL_COL_DISEASE_ID = TABLE_NAME + "." + COL_DISEASE_ID;
    public static final String FULL_COL_IS_NON_REGISTRED = TABLE_NAME + "." + COL_IS_NON_REGISTRED;

    private int medicineId;
    
    private int diseaseId;
    
    private long effectiveDate;
    
    private String isNonRegistred;

    /**
     * The boxed id goes to the AbstractBo constructor. The date is copied unconverted as a long,
     * and the flag is stored as given, null included.
     */
    public MedicineForDiseaseBo(Integer id, int medicineId, int diseaseId, long effectiveDate, String isNonRegistred) {
        super(id);
        this.medicineId = medicineId;
        this.diseaseId = diseaseId;
        this.effectiveDate = effectiveDate;
        this.isNonRegistred = isNonRegistred;
    }

    public int getMedicineId() {
        return medicineId;
    }

    public void setMedicineId(int medicineId) {
        this.medicineId = medicineId;
    }

    public int getDiseaseId() {
        return diseaseId;
    }

    public void setDiseaseId(int diseaseId) {
        this.diseaseId = diseaseId;
    }

    public long getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(long effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public String getIsNonRegistred() {
        return isNonRegistred;
    }

    public void setIsNonRegistred(String isNonRegistred) {
        this.isNonRegistred = isNonRegistred;
    }


}
