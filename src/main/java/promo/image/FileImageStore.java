package promo.image;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.slf4j.Marker;
import org.slf4j.MarkerFactory;

import common.Preconditions;
import io.StreamUtils;

/**
 * Reads and writes the cached data of a promo creative image in a single file.
 * Writes are synchronized on the instance.
 */

public class FileImageStore {

    /**
     * Precondition: filePath must not be empty
     *
     * @param filePath - the path to a file
     */
    public FileImageStore(String filePath) {
        Preconditions.checkNotEmpty(filePath, "filePath must not be empty");
        this.filePath = filePath;
    }

    /**
     * Each store manages exactly one file path.
     */
    public final String filePath;
    public static final Marker marker = MarkerFactory.getMarker("PromoCreativeImageCache");

    /**
     * Reads data for image files
     *
     * @param filePath the file to read
     * @return null if the file does not exists, or a non-null byte array upon reading successfully
     * @throws IOException
     */
    public final byte[] readFile(String filePath) throws IOException {
        // A missing file gives null; an existing empty file gives an empty array.
        if (!new File(filePath).exists()) {
            return null;
        }
        File imageFile = new File(filePath);
        InputStream in = new BufferedInputStream(new FileInputStream(imageFile));
        // 4096 is only the starting capacity; the buffer grows to the file length.
        ByteArrayOutputStream bitmapBuf = new ByteArrayOutputStream(4096);
        StreamUtils.copy(in, bitmapBuf);
        return bitmapBuf.toByteArray();
    }

    /**
     * Writes the image data into the file, creating its parent directories.
     *
     * @param imageData - the byte array to be written into the image file
     * @throws IOException
     */
    public void writeFile(byte[] imageData) throws IOException {
        // Writes through the same instance never interleave; readFile does not take this lock.
        synchronized (this) {

            File imageFile = new File(filePath);
            String dir = imageFile.getParent();
            // The mkdirs result is not checked, so a directory that cannot be created surfaces as
            // an IOException when the file is opened.
            new File(dir).mkdirs();
            imageFile = new File(filePath);
            ByteArrayInputStream in = new ByteArrayInputStream(imageData);
            OutputStream out = new BufferedOutputStream(new FileOutputStream(imageFile));
            StreamUtils.copy(in, out);
        }
    }

}
