/*
 * Tests ExpirationDateService against an AssetManager built over a temporary zip laid out like a
 * package, with one asset per case. It checks a past date, a far-future date, an unparseable first
 * line and a missing file; the last two give no date and do not count as expired.
 */
package pl.cymevex.base.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The trial check reads the first line of an asset file ("yyyy-MM-dd HH:mm:ss"). */
@RunWith(RobolectricTestRunner.class)
public class ExpirationDateServiceTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** An AssetManager over a package holding assets/trial/*.txt with the given first lines. */
    private AssetManager assets(String expired, String valid, String garbage) throws Exception {
        // AssetManager looks assets up under the "assets/" prefix of the package, so the name
        // "trial/expired.txt" resolves to the entry "assets/trial/expired.txt".
        File apk = tmp.newFile("assets.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            String[][] files = {{"expired", expired}, {"valid", valid}, {"garbage", garbage}};
            for (String[] f : files) {
                zip.putNextEntry(new ZipEntry("assets/trial/" + f[0] + ".txt"));
                // A second line follows the date, so a passing run shows that later lines do not
                // take part in parsing.
                zip.write((f[1] + "\nignored line\n").getBytes(StandardCharsets.US_ASCII));
                zip.closeEntry();
            }
        }
        // addAssetPath is hidden from the public Android API, so it is reached by reflection; the
        // manager then serves files from the zip.
        AssetManager assets = AssetManager.class.getConstructor().newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        return assets;
    }

    @Test
    public void readsTheExpiryDateAndTellsWhetherTheTrialHasExpired() throws Exception {
        // 2020 is already past and 2999 lies far ahead for any plausible run date, while
        // "31.12.2999" does not match the yyyy-MM-dd HH:mm:ss form and so cannot be parsed.
        AssetManager assets = assets("2020-01-31 12:00:00", "2999-12-31 23:59:59", "31.12.2999");

        ExpirationDateService expired = new ExpirationDateService(assets, "trial/expired.txt");
        assertEquals("2020-01-31 12:00:00", expired.getFormattedExpirationDate());
        assertTrue(expired.isTrialExpired());

        ExpirationDateService valid = new ExpirationDateService(assets, "trial/valid.txt");
        assertTrue(valid.isExpirationDateDefined());
        assertFalse(valid.isTrialExpired());

        // An unparseable asset and an absent asset behave alike: the constructor does not throw,
        // the date is null and the trial is not expired.
        for (String noDate : new String[] {"trial/garbage.txt", "trial/missing.txt"}) {
            ExpirationDateService service = new ExpirationDateService(assets, noDate);
            assertNull(service.getExpirationDate());
            assertFalse(service.isTrialExpired());
        }
    }
}
