package pl.cymevex.base.misc;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;

public class AssetsReader {

    /**
     * Copies each file, given by its path relative to assetsFolder ("" for the assets root), to
     * the same relative path under destinationFolder, creating folders and overwriting files.
     */
    public static void copyFromAssetsToFileSystem(String destinationFolder, String assetsFolder,
            Collection<String> relativePaths, AssetManager assetManager) {
        byte[] buffer = new byte[8192];
        for (String relativePath : relativePaths) {
            String assetPath = assetsFolder.isEmpty() ? relativePath : assetsFolder + "/" + relativePath;
            File destination = new File(destinationFolder, relativePath);
            destination.getParentFile().mkdirs();
            try (InputStream in = assetManager.open(assetPath);
                 OutputStream out = new FileOutputStream(destination)) {
                int read;
                while ((read = in.read(buffer)) != -1)
                    out.write(buffer, 0, read);
            } catch (IOException e) {
                throw new RuntimeException("Cannot copy asset " + assetPath + " to " + destination, e);
            }
        }
    }
}
