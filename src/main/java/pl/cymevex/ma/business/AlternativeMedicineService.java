/*
 * Finds substitute medicines that share a base medicine's form and its ordered list of
 * active-substance names, querying SQLite directly. Both lookups read the base medicine's
 * substances and stop early unless hasNoMissingData passes. They then load candidates of the same
 * form whose position-1 substance matches and whose VersionId equals the version read at
 * construction, and keep those that pass areActiveSubstanceNamesEqual.
 * createAlternativeMedicineDto turns each kept candidate into a list row whose package count is
 * scaled to the base amount. The single-medicine lookup returns all matches sorted, while the list
 * lookup swaps each entry for its cheapest match.
 */
package pl.cymevex.ma.business;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;

import pl.cymevex.ma.dao.MedicineDao;
import pl.cymevex.ma.model.DatabaseHelper;
import pl.cymevex.ma.model.DbUpdater;
import pl.cymevex.ma.model.bo.MedicineBo;
import pl.cymevex.ma.model.dto.ActiveSubstanceFullDto;
import pl.cymevex.ma.model.dto.IMedicineListChild;
import pl.cymevex.ma.model.dto.MedicineListChildDto;
import pl.cymevex.ma.shared.Mathematics;
import pl.cymevex.ma.shared.MedAssistantApplication;

public class AlternativeMedicineService {
    private DatabaseHelper databaseHelper;
    /**
     * Database content version read once from the assets in the constructor and never refreshed.
     * Candidate queries match only rows whose VersionId equals it.
     */
    private int currentVersion;

    public AlternativeMedicineService() {
        this.databaseHelper = new DatabaseHelper(MedAssistantApplication.getContext());
        this.currentVersion = DbUpdater.getNewDatabaseVersion(MedAssistantApplication.getContext().getAssets());
    }

    /**
     * Returns every usable alternative for one base medicine, each sized against a base amount of
     * 1.0; the base itself is excluded by Id <> ?. The base must have at least one
     * active-substance row, because get(0) is read without a guard. An empty list comes back when
     * hasNoMissingData fails or when no candidate matches.
     */
    public ArrayList<IMedicineListChild> findAlternatives(MedicineBo baseMedicine) {
        final String MedicineTable = "Medicine";
        SQLiteDatabase db = databaseHelper.getReadableDatabase();

        ArrayList<IMedicineListChild> alternativeMedicineList = new ArrayList<>();

        String selectMedicineActiveSubstances = "SELECT ActiveSubstance.Id, ActiveSubstance.Name, MedicineActiveSubstance.DoseValue, MedicineActiveSubstance.DoseUnit, MedicineActiveSubstance.DoseOriginal, MedicineActiveSubstance.Position FROM ActiveSubstance INNER JOIN MedicineActiveSubstance ON ActiveSubstance.Id = MedicineActiveSubstance.ActiveSubstanceId WHERE MedicineActiveSubstance.MedicineId = ? ORDER BY MedicineActiveSubstance.Position";
        String selectPossibleAlternatives = "SELECT " + MedicineTable + ".Id, Medicine.BrandName, Medicine.BrandShortName, Medicine.Form, Medicine.DoseOriginal, Medicine.ContentOriginal, Medicine.ContentUnitCount, Medicine.ContentUnitSize, Medicine.Code, Medicine.ValidityPeriod, Medicine.LimitGroup, Medicine.OfficePrice, Medicine.WholesalePrice, Medicine.RetailPrice, Medicine.RefundLimitPrice, Medicine.PaymentLevel, Medicine.PriceToPay, Medicine.VersionId FROM " + MedicineTable + " INNER JOIN MedicineActiveSubstance ON " + MedicineTable + ".Id = MedicineActiveSubstance.MedicineId WHERE " + MedicineTable + ".Id <> ? AND Medicine.Form = ? AND MedicineActiveSubstance.Position = ? AND MedicineActiveSubstance.ActiveSubstanceId = ? AND Medicine.VersionId = ? ORDER BY Medicine.BrandName";

        // Rows come back ordered by Position, so index 0 is the lowest-position substance, which
        // the candidate query expects to sit at Position 1.
        Cursor c = db.rawQuery(selectMedicineActiveSubstances, new String[]{String.valueOf(baseMedicine.getId())});
        ArrayList<ActiveSubstanceFullDto> baseMedicineActiveSubstances = convertActiveSubstancesToList(c);

        // Only the first substance's dose is checked here; any further substances of the base are
        // compared by name alone.
        if (hasNoMissingData(baseMedicineActiveSubstances.get(0), baseMedicine)) {
            int firstActiveSubstanceId = baseMedicineActiveSubstances.get(0).getId();
            // Arguments bind in order: base Id to exclude, form, position 1, first substance Id,
            // current version. Candidates therefore agree only on their first substance at this
            // point, and the full name list is compared per candidate below.
            String[] selectionArgs = new String[]{String.valueOf(baseMedicine.getId()), baseMedicine.getForm(), String.valueOf(1), String.valueOf(firstActiveSubstanceId), String.valueOf(currentVersion)};
            ArrayList<MedicineBo> possibleAlternatives = convertMedicinesToList(db.rawQuery(selectPossibleAlternatives, selectionArgs));

            for (MedicineBo medicine : possibleAlternatives) {
                // One extra query per candidate. The previous cursor in c was already closed by
                // convertActiveSubstancesToList before c is reassigned.
                c = db.rawQuery(selectMedicineActiveSubstances, new String[]{String.valueOf(medicine.getId())});
                ArrayList<ActiveSubstanceFullDto> alternativeActiveSubstances = convertActiveSubstancesToList(c);

                if (areActiveSubstanceNamesEqual(baseMedicineActiveSubstances, alternativeActiveSubstances)) {
                    MedicineListChildDto alternative = createAlternativeMedicineDto(medicine,
                            alternativeActiveSubstances.get(0),
                            baseMedicine,
                            baseMedicineActiveSubstances.get(0),
                            1.0);

                    // A null result means the dose or package data allowed no count; see
                    // createAlternativeMedicineDto.
                    if (alternative != null)
                        alternativeMedicineList.add(alternative);
                }
            }
        }

        // Closing releases the helper's database, and the next lookup reopens it through
        // getReadableDatabase.
        databaseHelper.close();
        // Sorting uses the elements' own compareTo, so the final order is whatever that defines,
        // not necessarily the query's brand-name order.
        Collections.sort(alternativeMedicineList);
        return alternativeMedicineList;
    }

    /**
     * Replaces each list entry with its cheapest equivalent, giving exactly one output per input
     * in input order. Each entry's amount is passed as targetCount, so the package count covers
     * the same total substance. Entries that fail hasNoMissingData, or that have no usable
     * candidate, are returned as given.
     */
    public ArrayList<MedicineListChildDto> findAlternatives(ArrayList<MedicineListChildDto> baseMedicines) {
        final String MedicineTable = "Medicine";
        SQLiteDatabase db = databaseHelper.getReadableDatabase();

        ArrayList<MedicineListChildDto> alternativeMedicineList = new ArrayList<>();

        MedicineDao medicineDao = new MedicineDao();

        for (MedicineListChildDto medicineListChildDto : baseMedicines) {
            // The findById result is used without a null check, so every Id in the list must exist
            // in the database.
            MedicineBo baseMedicine = medicineDao.findById(medicineListChildDto.getId());

            String selectMedicineActiveSubstances = "SELECT ActiveSubstance.Id, ActiveSubstance.Name, MedicineActiveSubstance.DoseValue, MedicineActiveSubstance.DoseUnit, MedicineActiveSubstance.DoseOriginal, MedicineActiveSubstance.Position FROM ActiveSubstance INNER JOIN MedicineActiveSubstance ON ActiveSubstance.Id = MedicineActiveSubstance.ActiveSubstanceId WHERE MedicineActiveSubstance.MedicineId = ? ORDER BY MedicineActiveSubstance.Position";
            // Unlike the single-medicine query, this one has no Id <> ? filter, so the base
            // medicine can be among the candidates and wins when nothing is cheaper.
            String selectPossibleAlternatives = "SELECT " + MedicineTable + ".Id, Medicine.BrandName, Medicine.BrandShortName, Medicine.Form, Medicine.DoseOriginal, Medicine.ContentOriginal, Medicine.ContentUnitCount, Medicine.ContentUnitSize, Medicine.Code, Medicine.ValidityPeriod, Medicine.LimitGroup, Medicine.OfficePrice, Medicine.WholesalePrice, Medicine.RetailPrice, Medicine.RefundLimitPrice, Medicine.PaymentLevel, Medicine.PriceToPay, Medicine.VersionId FROM " + MedicineTable + " INNER JOIN MedicineActiveSubstance ON " + MedicineTable + ".Id = MedicineActiveSubstance.MedicineId WHERE Medicine.Form = ? AND MedicineActiveSubstance.Position = ? AND MedicineActiveSubstance.ActiveSubstanceId = ? AND Medicine.VersionId = ? ORDER BY Medicine.BrandName";

            Cursor c = db.rawQuery(selectMedicineActiveSubstances, new String[]{String.valueOf(baseMedicine.getId())});
            ArrayList<ActiveSubstanceFullDto> baseMedicineActiveSubstances = convertActiveSubstancesToList(c);

            if (hasNoMissingData(baseMedicineActiveSubstances.get(0), baseMedicine)) {
                int firstActiveSubstanceId = baseMedicineActiveSubstances.get(0).getId();
                // Four arguments bind in order: form, position 1, first substance Id, current
                // version.
                String[] selectionArgs = new String[]{baseMedicine.getForm(), String.valueOf(1), String.valueOf(firstActiveSubstanceId), String.valueOf(currentVersion)};
                ArrayList<MedicineBo> possibleAlternatives = convertMedicinesToList(db.rawQuery(selectPossibleAlternatives, selectionArgs));

                // A candidate's cost is its priceToPay times its amount, and strict < keeps the
                // earlier candidate on a tie, which is the earlier brand name. Example: a row
                // priced 12.50 with amount 2.0 costs 25.0 and beats one priced 30.00 with amount
                // 1.0.
                double bestPrice = Double.MAX_VALUE;
                MedicineListChildDto cheapestAlternative = null;
                for (MedicineBo medicine : possibleAlternatives) {
                    c = db.rawQuery(selectMedicineActiveSubstances, new String[]{String.valueOf(medicine.getId())});
                    ArrayList<ActiveSubstanceFullDto> alternativeActiveSubstances = convertActiveSubstancesToList(c);

                    if (areActiveSubstanceNamesEqual(baseMedicineActiveSubstances, alternativeActiveSubstances)) {
                        MedicineListChildDto alternative = createAlternativeMedicineDto(medicine,
                                alternativeActiveSubstances.get(0),
                                baseMedicine,
                                baseMedicineActiveSubstances.get(0),
                                medicineListChildDto.getAmount());
                        if (alternative != null) {
                            if (alternative.getPriceToPay() * alternative.getAmount() < bestPrice) {
                                bestPrice = alternative.getPriceToPay() * alternative.getAmount();
                                cheapestAlternative = alternative;
                            }
                        }
                    }
                }
                // The else branches add the input row, so the output length equals the input
                // length.
                if (cheapestAlternative != null)
                    alternativeMedicineList.add(cheapestAlternative);
                else
                    alternativeMedicineList.add(medicineListChildDto);
            } else {
                alternativeMedicineList.add(medicineListChildDto);
            }
        }

        databaseHelper.close();
        return alternativeMedicineList;
    }

    /**
     * Guards the base medicine before any candidate query. A zero dose or zero content size would
     * make the base total zero, and a null unit count or unit size marks incomplete package data.
     */
    private boolean hasNoMissingData(ActiveSubstanceFullDto activeSubstanceFull, MedicineBo medicine) {
        return activeSubstanceFull.getDose() != 0.0 &&
                medicine.getContentUnitCount() != null &&
                medicine.getContentUnitSize() != null &&
                medicine.getContentSize() != 0.0;
    }

    /**
     * Reads columns in the order of the active-substance SELECT and closes the cursor, so callers
     * must not reuse it. An empty cursor yields an empty list, because the cursor is already after
     * last once moveToFirst finds no row.
     */
    private ArrayList<ActiveSubstanceFullDto> convertActiveSubstancesToList(Cursor c) {
        ArrayList<ActiveSubstanceFullDto> activeSubstances = new ArrayList<>();
        c.moveToFirst();
        while (!c.isAfterLast()) {
            activeSubstances
                    .add(new ActiveSubstanceFullDto(
                            c.getInt(0),
                            c.getString(1),
                            c.getDouble(2),
                            c.getString(3),
                            c.getString(4),
                            c.getInt(5))
                    );
            c.moveToNext();
        }
        c.close();
        return activeSubstances;
    }

    /**
     * Column indices must follow the SELECT order of selectPossibleAlternatives. The prices are
     * built with BigDecimal.valueOf, so they keep the shortest decimal form of the double.
     */
    private ArrayList<MedicineBo> convertMedicinesToList(Cursor c) {
        ArrayList<MedicineBo> result = new ArrayList<>();
        c.moveToFirst();
        while (!c.isAfterLast()) {
            result.add(
                    new MedicineBo(
                            c.getInt(0),
                            c.getString(1),
                            c.getString(2),
                            c.getString(3),
                            c.getString(4),
                            c.getString(5),
                            c.getInt(6),
                            c.getDouble(7),
                            c.getString(8),
                            c.getString(9),
                            c.getString(10),
                            BigDecimal.valueOf(c.getDouble(11)),
                            BigDecimal.valueOf(c.getDouble(12)),
                            BigDecimal.valueOf(c.getDouble(13)),
                            BigDecimal.valueOf(c.getDouble(14)),
                            c.getString(15),
                            c.getDouble(16),
                            c.getInt(17)
                    )
            );
            c.moveToNext();
        }
        // The cursor is closed here, so a rawQuery result can be passed straight in.
        c.close();
        return result;
    }

    /**
     * Compares names pairwise by index, which works because both lists come from the
     * Position-ordered query; a different count or a different order fails. It also requires the
     * candidate's first dose to be non-zero, which keeps the divisor non-zero later in
     * createAlternativeMedicineDto and isDoseAppropiate.
     */
    private boolean areActiveSubstanceNamesEqual(ArrayList<ActiveSubstanceFullDto> targetActiveSubstances, ArrayList<ActiveSubstanceFullDto> alternativeActiveSubstances) {
        boolean isEqual = targetActiveSubstances.size() == alternativeActiveSubstances.size();
        if (isEqual) {
            isEqual = true;
            int i = 0;
            while (isEqual && i < targetActiveSubstances.size()) {
                String name = targetActiveSubstances.get(i).getName();
                isEqual = name.equals(alternativeActiveSubstances.get(i).getName());
                i++;
            }
            isEqual = isEqual && alternativeActiveSubstances.get(0).getDose() != 0.0; // only for one active substance
        }
        return isEqual;
    }

    // for one active substance only
    private MedicineListChildDto createAlternativeMedicineDto(MedicineBo alternativeMedicine, ActiveSubstanceFullDto alternativeActiveSubstance, MedicineBo targetMedicine, ActiveSubstanceFullDto targetActiveSubstance, double targetCount) {
        // Total substance needed is base content size times base dose times the requested amount.
        // Example: content 30 at dose 20 with amount 1.0 gives 600. An alternative unit of size 1
        // at dose 10 holds 10, so the ratio is 60 before Mathematics.roundUp. Divided by 30 units
        // per package, that gives 2.0 packages when the rounding keeps 60.
        double activeSubstanceInTargetMedicine = targetMedicine.getContentSize() * targetActiveSubstance.getDose() * targetCount;
        double activeSubstanceInAlternativeMedicineUnit = alternativeMedicine.getContentUnitSize() * alternativeActiveSubstance.getDose();
        MedicineListChildDto dto = null;
        // Returns null when an alternative unit holds no substance, when its package count of units
        // is missing (0), or when the base dose is not a whole multiple of the alternative dose.
        if (activeSubstanceInAlternativeMedicineUnit != 0 && alternativeMedicine.getContentUnitCount() != 0 && isDoseAppropiate(targetActiveSubstance.getDose(), alternativeActiveSubstance.getDose())) {
            double unitCount = Mathematics.roundUp(activeSubstanceInTargetMedicine / activeSubstanceInAlternativeMedicineUnit);
            // The package count is a double and need not be whole; 45 units from 30-unit packages
            // gives 1.5.
            double numberOfPackage = unitCount / alternativeMedicine.getContentUnitCount();

            // The price carried is the per-package priceToPay; the list lookup multiplies it by
            // the amount to compare costs.
            dto = new MedicineListChildDto(
                    alternativeMedicine.getId(),
                    alternativeMedicine.getBrandName(),
                    alternativeMedicine.getContentFormWithUnit(),
                    alternativeActiveSubstance.getName(),
                    alternativeActiveSubstance.getDose() + " " + alternativeActiveSubstance.getDoseUnit(),
                    alternativeMedicine.getPriceToPay().doubleValue(),
                    numberOfPackage
            );
        }
        return dto;
    }

    /**
     * Passes only whole ratios: 20 / 10 = 2 passes, while 20 / 40 = 0.5 and 15 / 10 = 1.5 fail.
     * A ratio within roundIfPossible's tolerance of a whole number counts as whole, so 0.6 / 0.2
     * (2.9999999999999996) passes.
     */
    private boolean isDoseAppropiate(double baseDose, double alternativeDose) {
        double ratio = Mathematics.roundIfPossible(baseDose / alternativeDose);
        return Math.floor(ratio) == ratio;
    }
}
