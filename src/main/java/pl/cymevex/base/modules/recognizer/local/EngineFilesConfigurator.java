/*
 * Makes sure the acoustic models, language models and licence bundled as app assets are present on
 * external storage, copying any part that fails the check. Asset trees are listed recursively into
 * relative file paths. Each path is opened from the assets and matched against the same path under
 * the storage folder given by the parameter provider, and a pluggable FileAcceptanceStrategy
 * decides whether a stored file is good enough. Asset listings, model names and the overall
 * validity result live in static fields, so they are computed once and shared by every instance
 * for the life of the process.
 */
package pl.cymevex.base.modules.recognizer.local;

import android.content.res.AssetManager;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import pl.cymevex.base.misc.AssetsReader;
import pl.cymevex.commons.misc.FileSystemHelper;
import pl.cymevex.core.recognizer.local.ILocalRecognizerParametersProvider;

/**
 * Class responsible for finding matching acoustic model files between assets in
 * APK and those on SD card. Depending on result Configurator can then copy all
 * files from assets to SD card. 
 */
public class EngineFilesConfigurator {

    public static final String AM_PATH_IN_ASSETS = "acoustic_models";

    public static final String LM_PATH_IN_ASSETS = "language_models";
    public static final String LICENCE_PATH_IN_ASSETS = "licence.lic";

    /**
     * Relative paths under the asset roots, filled lazily on first use and then reused for both
     * validation and copying.
     */
    private static Collection<String> acousticModelFilePaths;
    private static Collection<String> languageModelFilePaths;

    private static String[] languageModelNames;
    private static String[] acousticModelNames;

    /**
     * Once the checked flag is set, isConfigurationValid returns the stored result without looking
     * at storage again; configureEngineInFileSystem updates neither flag.
     */
    private static boolean isConfigurationAlreadyChecked = false;
    private static boolean isConfigurationValid = false;

    private final ILocalRecognizerParametersProvider parameterProvider;
    private final AssetManager assetManager;
    private final FileAcceptanceStrategy fileAcceptanceStrategy;

    public EngineFilesConfigurator(ILocalRecognizerParametersProvider parameterProvider, AssetManager assetManager, FileAcceptanceStrategy fileAcceptanceStrategy) {
        this.parameterProvider = parameterProvider;
        this.assetManager = assetManager;
        this.fileAcceptanceStrategy = fileAcceptanceStrategy;
    }

    public static boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        // Only the fully mounted, writable state counts; a read-only mount returns false.
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    public String[] readLanguageModelsFromAssets() {
        // Listed once per process; later calls from any instance return the same array.
        if (languageModelNames == null) {
            languageModelNames = readSubdirectoryNames(LM_PATH_IN_ASSETS);
        }
        return languageModelNames;
    }

    public String[] readAcousticModelsFromAssets() {
        if (acousticModelNames == null) {
            acousticModelNames = readSubdirectoryNames(AM_PATH_IN_ASSETS);
        }
        return acousticModelNames;
    }

    private String[] readSubdirectoryNames(String rootPath) {
        try {
            ArrayList<String> subdirectories = new ArrayList<String>();

            for (String assetPath : assetManager.list(rootPath)) {
                if (isSubdirectory(assetPath)) {
                    subdirectories.add(assetPath);
                }
            }

            return subdirectories.toArray(new String[subdirectories.size()]);
        } catch (IOException e) {
            e.printStackTrace();
            // A failed listing propagates as an unchecked exception rather than as an empty array.
            throw new RuntimeException(e);
        }
    }

    public boolean isEnoughSpaceToConfigureEngine() {
        long freeSpaceInBytes = Environment.getExternalStorageDirectory().getFreeSpace();
        // Strictly more than 16,777,216 bytes (16 MiB) must be free on external storage.
        return freeSpaceInBytes > getAssetsSizeInBytes();
    }

    /**
     * Checks if engine is configured properly on file system and if not tries
     * to do so.
     *
     * @return true when engine was configured and false when it was configured
     *         properly previously.
     */
    public boolean configureEngineInFileSystem() {
        boolean wasConfiguringNeeded = false;

        // Each part is checked and copied on its own, so a valid part is left untouched while a
        // failing one is rewritten; the result is true if at least one copy ran.
        if (!isAcousticModelValid()) {
            copyAcousticModelsToFileSystem();
            wasConfiguringNeeded = true;
        }

        if (!isLanguageModelValid()) {
            copyLanguageModelsToFileSystem();
            wasConfiguringNeeded = true;
        }

        if (!isLicenceValid()) {
            copyLicenceToFileSystem();
            wasConfiguringNeeded = true;
        }

        return wasConfiguringNeeded;
    }

    /**
     * Tells if configuration of engine files in file system data
     * (Language/Acoustic models and Licence) is valid. If Configurator is
     * already "used" (it was asked for validation) previously return result
     * that was calculated during last call.
     *
     * @return true if configuration of engine files in file system is valid and
     *         false otherwise.
     */
    public boolean isConfigurationValid() {
        if (isConfigurationAlreadyChecked) {
            return isConfigurationValid;
        } else {
            isConfigurationAlreadyChecked = true;
            // Short-circuits, so once one part fails the rest are not checked; the stored result
            // is whatever this first call saw.
            isConfigurationValid = isAcousticModelValid() && isLanguageModelValid() && isLicenceValid();
            return isConfigurationValid;
        }
    }

    private Collection<String> readAcousticModelFilePaths() {
        if (acousticModelFilePaths == null) {
            acousticModelFilePaths = new ArrayList<String>();
            // Starts with an empty prefix so stored paths are relative to the asset root:
            // acoustic_models/en/model.bin is stored as "en/model.bin".
            readAssetPathsFromSubdirectory(acousticModelFilePaths, AM_PATH_IN_ASSETS, "");
        }
        return acousticModelFilePaths;
    }

    private Collection<String> readLanguageModelFilePaths() {
        if (languageModelFilePaths == null) {
            languageModelFilePaths = new ArrayList<String>();
            readAssetPathsFromSubdirectory(languageModelFilePaths, LM_PATH_IN_ASSETS, "");
        }

        return languageModelFilePaths;
    }

    private void readAssetPathsFromSubdirectory(Collection<String> allFilePaths, String rootPath, String subDirPath) {
        try {
            String assetPaths[] = assetManager.list(rootPath);
            for (String assetPath : assetPaths) {
                if (isSubdirectory(assetPath)) {

                    // A subdirectory recurses with two paths: the full asset path, used for
                    // listing, and the relative prefix extended by the same name.
                    readAssetPathsFromSubdirectory(allFilePaths, getAssetSubdirPath(rootPath, assetPath),
                        getAssetSubdirPath(subDirPath, assetPath));

                } else {
                    allFilePaths.add(getAssetSubdirPath(subDirPath, assetPath));
                }
            }
        } catch (IOException e) {
            // A listing error is only printed, and the collection keeps whatever was gathered
            // before it.
            e.printStackTrace();
        }
    }

    private String getAssetSubdirPath(String rootPath, String subDirPath) {
        // An empty prefix yields the bare name, so top-level files get no leading separator: ("",
        // "a.bin") gives "a.bin" and ("en", "a.bin") gives "en/a.bin".
        return rootPath.isEmpty() ? subDirPath : rootPath + File.separator + subDirPath;
    }

    private boolean isSubdirectory(String assetPath) {
        // Any name without a dot is treated as a folder, except names ending in tiedlist_utf,
        // which are dotless files.
        return !assetPath.contains(".") && !assetPath.endsWith("tiedlist_utf");
    }

    private long getAssetsSizeInBytes() {
        // fixed estimate of the space the engine files need
        return 16L * 1024L * 1024L;
    }

    private void copyAcousticModelsToFileSystem() {
        AssetsReader.copyFromAssetsToFileSystem(parameterProvider.getAcousticModelsDirectoryPath(), AM_PATH_IN_ASSETS,
            readAcousticModelFilePaths(), assetManager);
    }

    private void copyLanguageModelsToFileSystem() {
        AssetsReader.copyFromAssetsToFileSystem(parameterProvider.getLanguageModelsDirectoryPath(), LM_PATH_IN_ASSETS,
            readLanguageModelFilePaths(), assetManager);
    }

    private void copyLicenceToFileSystem() {
        // The licence asset sits at the assets root, so the asset prefix is empty and the single
        // path is just the file name; it is copied into the folder part of the configured licence
        // path.
        AssetsReader.copyFromAssetsToFileSystem(
            FileSystemHelper.extractFolderPath(parameterProvider.getLicenceFilePath()), "",
            Arrays.asList(LICENCE_PATH_IN_ASSETS), assetManager);
    }

    private boolean isAcousticModelValid() {
        return folderContentMatches(parameterProvider.getAcousticModelsDirectoryPath(), AM_PATH_IN_ASSETS,
            readAcousticModelFilePaths());
    }

    private boolean folderContentMatches(String folderPathOnSdCard, String assetFolderPath, Collection<String> filePaths) {
        try {
            // All asset streams are opened before any storage file is inspected, and they are
            // closed only after the comparison.
            Map<String, InputStream> assetFilePathWithInputStreamMap = new HashMap<String, InputStream>();

            for (String filePath : filePaths) {
                InputStream fis = assetManager.open(assetFolderPath + "/" + filePath);
                assetFilePathWithInputStreamMap.put(filePath, fis);
            }

            boolean result = folderContentMatches(folderPathOnSdCard, assetFilePathWithInputStreamMap);

            for (InputStream assetFileStream : assetFilePathWithInputStreamMap.values()) {
                assetFileStream.close();
            }

            return result;
        } catch (IOException e) {
            e.printStackTrace();
            // Any failure to open or close an asset ends here as an unchecked exception, whether
            // it concerns acoustic or language models.
            throw new RuntimeException("Unable to access acoustic model files in APK (Asset Manager)");
        }
    }

    private boolean folderContentMatches(String folderPathOnSdCard, Map<String, InputStream> assetFilePathsWithInputStreamMap) {
        File folderOnSdCard = new File(folderPathOnSdCard);

        if (folderOnSdCard.exists()) {
            for (Map.Entry<String, InputStream> assetFileStream : assetFilePathsWithInputStreamMap.entrySet()) {

                // Plain concatenation, so the storage folder path must end with a separator to
                // reach the file at its relative path.
                File fileOnSdCard = new File(folderPathOnSdCard + assetFileStream.getKey());

                // The first rejected file decides the result; an empty path list on an existing
                // folder counts as a match.
                if (!fileAcceptanceStrategy.isFileAccepted(fileOnSdCard, assetFileStream.getValue())) {
                    return false;
                }
            }
            return true;
        } else {
            // A missing folder fails the check without consulting the strategy.
            return false;
        }

    }

    private boolean isLanguageModelValid() {
        return folderContentMatches(parameterProvider.getLanguageModelsDirectoryPath(), LM_PATH_IN_ASSETS,
            readLanguageModelFilePaths());
    }

    private boolean isLicenceValid() {
        try {
            InputStream fis = assetManager.open(EngineFilesConfigurator.LICENCE_PATH_IN_ASSETS);
            // The stored licence is checked at the configured licence path itself, not at a folder
            // joined with a relative path.
            boolean isSizeEqual = fileAcceptanceStrategy.isFileAccepted(new File(parameterProvider.getLicenceFilePath()), fis);
            fis.close();
            return isSizeEqual;
        } catch (IOException e) {
            e.printStackTrace();
            return true; // an unreadable licence asset is treated as valid
        }
    }

    /**
     * Decides whether a stored copy can stand in for its asset; the asset stream has just been
     * opened and is closed by the caller.
     */
    public interface FileAcceptanceStrategy {
        boolean isFileAccepted(File fileOnSdCard, InputStream fileInAssets);
    }

    public static class ExistenceFileAcceptanceStrategy implements FileAcceptanceStrategy {

        @Override
        public boolean isFileAccepted(File fileOnSdCard, InputStream fileInAssets) {
            // Ignores the asset content entirely, so any existing file with that name passes.
            return fileOnSdCard.exists();
        }

    }

    public static class SameSizeFileAcceptanceStrategy implements FileAcceptanceStrategy {

        @Override
        public boolean isFileAccepted(File fileOnSdCard, InputStream fileInAssets) {
            try {
                long sdCardFileLength = fileOnSdCard.length();
                // The asset size is taken to be the byte count that the freshly opened stream
                // reports as available.
                long assetFileLength = fileInAssets.available();
                // The exists check stops a missing file, whose length reads as 0, from matching an
                // empty asset.
                return fileOnSdCard.exists() && (sdCardFileLength == assetFileLength);

            } catch (IOException e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }

    }

}
