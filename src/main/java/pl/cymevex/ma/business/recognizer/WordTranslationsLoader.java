package pl.cymevex.ma.business.recognizer;

import java.util.Set;

import pl.cymevex.core.wordcomparator.WordSimilarityProcessor;
import pl.cymevex.ma.activities.SearchTarget;
import pl.cymevex.ma.dao.ActiveSubstancePhoneticNameDao;
import pl.cymevex.ma.dao.MedicinePhoneticNameDao;

/**
 * Builds the medicine and active-substance phonetic translation sets from one temporary "ALL" set.
 */
public class WordTranslationsLoader {

    public static void loadPhonetmaticTranslationsIfNeeded() {

        if( ! WordSimilarityProcessor.areTranslationsLoaded())  {
            // The full "ALL" load runs only when at least one target set is missing. If both sets
            // already exist, nothing is loaded.
            if( ! WordSimilarityProcessor.containsTranslationSet(SearchTarget.MEDICINE.getPhoneticTranslationsKey())
                    || ! WordSimilarityProcessor.containsTranslationSet(SearchTarget.ACTIVE_SUBSTANCE.getPhoneticTranslationsKey())) {
                //load phonematic translations into the "ALL" set
                WordSimilarityProcessor.loadPhonematicTranslation(RecognizerParametersProvider.getInstance(), "ALL");

                //load words from DB, used for copying the translations and removing unused words
                if( ! WordSimilarityProcessor.containsTranslationSet(SearchTarget.MEDICINE.getPhoneticTranslationsKey())) {
                    // Each target set keeps only the keys that appear among the database's
                    // lower-cased phonetic names.
                    Set<String> medicineTranslations = new MedicinePhoneticNameDao().findDistinctPhoneticNames();
                    //copy translations restricted to the keys from medicineTranslations
                    WordSimilarityProcessor.copyAndRestrictTranslations("ALL",SearchTarget.MEDICINE.getPhoneticTranslationsKey(), medicineTranslations);
                }
                // Checked again so that an existing set is not overwritten when only the other set
                // was missing.
                if( ! WordSimilarityProcessor.containsTranslationSet(SearchTarget.ACTIVE_SUBSTANCE.getPhoneticTranslationsKey())){
                    Set<String> activeSubstanceTranslations = (new ActiveSubstancePhoneticNameDao()).findDistinctPhoneticNames();
                    //copy translations restricted to the keys from activeSubstanceTranslations
                    WordSimilarityProcessor.copyAndRestrictTranslations("ALL", SearchTarget.ACTIVE_SUBSTANCE.getPhoneticTranslationsKey(), activeSubstanceTranslations);
                }
                //Remove data from the "ALL" set
                WordSimilarityProcessor.removeTranslations("ALL");
            }
        }
    }
}
