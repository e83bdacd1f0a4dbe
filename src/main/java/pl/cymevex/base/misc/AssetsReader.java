package pl.cymevex.base.misc;

import android.content.res.AssetManager;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;

public class AssetsReader {

    /**
     * Copies each file, given by its path relative to assetsFolder ("" for the assets root), to
     * the same relative path under destinationFolder, creating folders and overwriting files.
     */
    public static void copyFromAssetsToFileSystem(String destinationFolder, String assetsFolder,
            Collection<String> relativePaths, AssetManager assetManager) {
        for (String relativePath : relativePaths) {
            String assetPath = assetsFolder.isEmpty() ? relativePath : assetsFolder + "/" + relativePath;
            File destination = new File(destinationFolder, relativePath);
            try (InputStream in = assetManager.open(assetPath)) {
                FileUtils.copyInputStreamToFile(in, destination);
            } catch (IOException e) {
                throw new RuntimeException("Cannot copy asset " + assetPath + " to " + destination, e);
            }
        }
    }
}
