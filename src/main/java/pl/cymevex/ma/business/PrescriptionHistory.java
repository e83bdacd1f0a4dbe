/*
 * Keeps the last selected prescription name in one static field shared across the process; it
 * stays null until set.
 */
package pl.cymevex.ma.business;

public class PrescriptionHistory {
    private static String prescriptionName = null;

    public static String getLastSelectedPrescription() {
        return prescriptionName;
    }

    public static void setLastSelectedPrescription(String prescriptionName) {
        PrescriptionHistory.prescriptionName = prescriptionName;
    }
}
