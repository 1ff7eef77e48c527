package com.sdk.commplatform.utils;

import io.sigpipe.jbsdiff.InvalidHeaderException;
import io.sigpipe.jbsdiff.ui.FileUI;

import java.io.File;
import java.io.IOException;

import org.apache.commons.compress.compressors.CompressorException;

/**
 * Rebuilds a new APK from the installed one and a downloaded binary patch: a bsdiff 4 patch
 * ("BSDIFF40", bzip2 blocks), applied by jbsdiff.
 */
public class PatchUtils {

    /**
     * Writes newApkPath from oldApkPath and the patch at patchPath.
     *
     * @return 0 when the new file is written
     * @throws IOException when a file cannot be read or written
     * @throws InvalidHeaderException when the patch is not a bsdiff 4 patch
     * @throws CompressorException when a block of the patch is corrupt
     */
    public static int patch(String oldApkPath, String newApkPath, String patchPath)
            throws IOException, InvalidHeaderException, CompressorException {
        // The arguments go old, new, patch: the second file is the one written. Every failure
        // leaves as an exception, so 0 is the only value this method ever returns.
        FileUI.patch(new File(oldApkPath), new File(newApkPath), new File(patchPath));
        return 0;
    }
}
