/*
 * Thin layer over one MedicineDao created per service instance; each method forwards its argument
 * unchanged and returns the DAO's result.
 */
package pl.cymevex.ma.business;

import java.util.Collection;
import java.util.List;

import pl.cymevex.ma.dao.MedicineDao;
import pl.cymevex.ma.model.bo.MedicineBo;

public class MedicineService {
    private final MedicineDao medicineDao;

    public MedicineService() {
        medicineDao = new MedicineDao();
    }

    public List<MedicineBo> findByActiveSubstance(int activeSubstanceId) {
        return medicineDao.findByActiveSubstance(activeSubstanceId);
    }

    public List<MedicineBo> findByPartialName(String partialName) {
        return medicineDao.findByPartialName(partialName);
    }

    public List<MedicineBo> findByBrandShortName(String brandShortName) {
        return medicineDao.findByBrandShortName(brandShortName);
    }

    /**
     * Returns brand-name strings, not MedicineBo objects, from the DAO's brand-name lookup.
     */
    public List<String> findByPhoneticName(String phoneticName) {
        return medicineDao.findBrandNamesByPhoneticName(phoneticName);
    }

    public List<MedicineBo> findByPhoneticNames(Collection<String> phoneticNames) {
        return medicineDao.findByPhoneticNames(phoneticNames);
    }

    public List<String> findBrandShortNamesByPhoneticNames(Collection<String> phoneticNames) {
        return medicineDao.findBrandShortNamesByPhoneticNames(phoneticNames);
    }
}
