/*
 * Holds one link row between a medicine and an active substance, with its position and a dose kept
 * as a BigDecimal value, a unit and the original text, plus table and column constants. A static
 * helper compares two cursors of substance rows, row by row, for equality.
 */
package pl.cymevex.ma.model.bo;

import android.database.Cursor;

import java.math.BigDecimal;

public class MedicineActiveSubstanceBo extends AbstractBo {

    private static final long serialVersionUID = 1603257648765659204L;

    public static final String TABLE_NAME = "MedicineActiveSubstance";

    public static final String COL_MEDICINE_ID = "MedicineId";
    public static final String COL_ACTIVE_SUBSTANCE_ID = "ActiveSubstanceId";
    public static final String COL_POSITION = "Position";
    public static final String COL_DOSE_VALUE = "DoseValue";
    public static final String COL_DOSE_UNIT = "DoseUnit";
    public static final String COL_DOSE_ORIGINAL = "DoseOriginal";
    

    public static final String FULL_COL_MEDICINE_ID = TABLE_NAME + "." + COL_MEDICINE_ID;
    public static final String FULL_COL_ACTIVE_SUBSTANCE_ID = TABLE_NAME + "." + COL_ACTIVE_SUBSTANCE_ID;
    public static final String FULL_COL_POSITION = TABLE_NAME + "." + COL_POSITION;
    public static final String FULL_COL_DOSE_VALUE = TABLE_NAME + "." + COL_DOSE_VALUE;
    public static final String FULL_COL_DOSE_UNIT = TABLE_NAME + "." + COL_DOSE_UNIT;
    public static final String FULL_COL_DOSE_ORIGINAL = TABLE_NAME + "." + COL_DOSE_ORIGINAL;
    

    
    private int medicineId;
    private int activeSubstanceId;   
    private int position;
    private BigDecimal doseValue;
    private String doseUnit;
    private String doseOriginal;
    
    
    public MedicineActiveSubstanceBo(){

    }

    /**
     * Leaves the dose value, unit and original text null; use the seven-argument constructor to
     * fill them.
     */
    public MedicineActiveSubstanceBo(Integer id, int medicineId, int activeSubstanceId, int position) {
        super(id);
        this.medicineId = medicineId;
        this.activeSubstanceId = activeSubstanceId;
        this.position = position;
    }

    public MedicineActiveSubstanceBo(Integer id, int medicineId, int activeSubstanceId, int position, BigDecimal doseValue, String doseUnit, String doseOriginal) {
        super(id);
        this.medicineId = medicineId;
        this.activeSubstanceId = activeSubstanceId;
        this.position = position;
        this.doseValue = doseValue;
        this.doseUnit = doseUnit;
        this.doseOriginal = doseOriginal;
    }

    public int getMedicineId() {
        return medicineId;
    }

    public void setMedicineId(int medicineId) {
        this.medicineId = medicineId;
    }

    public int getActiveSubstanceId() {
        return activeSubstanceId;
    }

    public void setActiveSubstanceId(int activeSubstanceId) {
        this.activeSubstanceId = activeSubstanceId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
    
    /**
     * The getter and setter are named after the dose but read and write doseValue, the field
     * behind COL_DOSE_VALUE.
     */
    public BigDecimal getDose() {
        return doseValue;
    }

    public void setDose(BigDecimal doseValue) {
        this.doseValue = doseValue;
    }
    
    public String getDoseUnit() {
        return doseUnit;
    }

    public void setDoseUnit(String doseUnit) {
        this.doseUnit = doseUnit;
    }
   
    public String getDoseOriginal() {
        return doseOriginal;
    }

    public void setDoseOriginal(String doseOriginal) {
        this.doseOriginal = doseOriginal;
    }
    
    /**
     * Returns false at once when the row counts differ. Otherwise it walks both cursors in step,
     * and every row pair must match on column 0 as a string and on column 1 as a double, so the
     * same rows in another order compare unequal. Two empty cursors give true because the loop
     * never runs. Both cursors are left moved.
     */
    public static boolean areEqualsMedicinesActiveSubstances(Cursor firstSubstances, Cursor secondSubstances) {
    	if (firstSubstances.getCount() == secondSubstances.getCount()) {
    		boolean result = true;
    		// Rewinds both cursors so that earlier reads by the caller do not shift the
    		// comparison.
    		firstSubstances.moveToFirst();
    		secondSubstances.moveToFirst();
    		
    		// Stops at the first mismatched row, since result is then false. Otherwise it runs
    		// until the first cursor passes its last row, which, with equal counts, is also the
    		// end of the second.
    		while (result && !firstSubstances.isAfterLast()) {
    			
    			// Doubles are compared exactly with ==, with no tolerance. A null string in column
    			// 0 of the first cursor throws NullPointerException.
    			if ( firstSubstances.getString(0).equals(secondSubstances.getString(0))&& firstSubstances.getDouble(1) == secondSubstances.getDouble(1)) {
    				result = true;
    			} else {
    				result = false;
    			}
    				
    			firstSubstances.moveToNext();
    			secondSubstances.moveToNext();
    		}
    		
    		return result;
    		
    	} else {
    		return false;
    	}
    }
    
    

}
