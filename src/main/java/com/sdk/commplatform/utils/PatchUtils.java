package com.sdk.commplatform.utils;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

/**
 * Rebuilds a new APK from the installed one and a downloaded binary patch.
 *
 * The patch has the bsdiff 4 layout, with gzip in place of bzip2 for its three blocks: the
 * 8-byte magic "BSDIFF40", then the compressed lengths of the control and diff blocks and the
 * size of the new file (each 8 bytes, little-endian magnitude with the sign in the top bit), then
 * the control, diff and extra blocks. Each control entry is three such numbers: bytes to add from
 * the diff block onto the old file, bytes to copy from the extra block, and how far to move in the
 * old file.
 */
public class PatchUtils {
    private static final String MAGIC = "BSDIFF40";
    private static final int HEADER_SIZE = 32;

    /**
     * Writes newApkPath from oldApkPath and the patch at patchPath.
     *
     * @return 0 when the new file is written
     * @throws IOException when a file cannot be read or written or the patch is corrupt
     */
    public static int patch(String oldApkPath, String newApkPath, String patchPath) throws IOException {
        byte[] patch = readFile(new File(patchPath));
        if (patch.length < HEADER_SIZE || !MAGIC.equals(new String(patch, 0, 8, "US-ASCII"))) {
            throw new IOException("not a patch file: " + patchPath);
        }
        long ctrlLen = offtin(patch, 8);
        long diffLen = offtin(patch, 16);
        long newSize = offtin(patch, 24);
        if (ctrlLen < 0 || diffLen < 0 || newSize < 0 || newSize > Integer.MAX_VALUE
                || HEADER_SIZE + ctrlLen + diffLen > patch.length) {
            throw new IOException("corrupt patch header: " + patchPath);
        }
        int diffStart = HEADER_SIZE + (int) ctrlLen;
        int extraStart = diffStart + (int) diffLen;
        DataInputStream ctrl = block(patch, HEADER_SIZE, diffStart);
        DataInputStream diff = block(patch, diffStart, extraStart);
        DataInputStream extra = block(patch, extraStart, patch.length);

        byte[] oldData = readFile(new File(oldApkPath));
        byte[] newData = new byte[(int) newSize];
        byte[] entry = new byte[24];
        long oldPos = 0;
        int newPos = 0;
        try {
            while (newPos < newData.length) {
                ctrl.readFully(entry);
                long addLen = offtin(entry, 0);
                long copyLen = offtin(entry, 8);
                long seek = offtin(entry, 16);
                if (addLen < 0 || copyLen < 0 || newPos + addLen + copyLen > newData.length) {
                    throw new IOException("corrupt patch control block");
                }
                // Diff bytes are added onto the old bytes at the same offset.
                diff.readFully(newData, newPos, (int) addLen);
                for (int i = 0; i < addLen; i++) {
                    long p = oldPos + i;
                    if (p >= 0 && p < oldData.length) {
                        newData[newPos + i] += oldData[(int) p];
                    }
                }
                newPos += addLen;
                oldPos += addLen;
                extra.readFully(newData, newPos, (int) copyLen);
                newPos += copyLen;
                oldPos += seek;
            }
        } finally {
            ctrl.close();
            diff.close();
            extra.close();
        }

        OutputStream out = new FileOutputStream(newApkPath);
        try {
            out.write(newData);
        } finally {
            out.close();
        }
        return 0;
    }

    private static DataInputStream block(byte[] patch, int start, int end) throws IOException {
        return new DataInputStream(new GZIPInputStream(new ByteArrayInputStream(patch, start, end - start)));
    }

    /**
     * Reads the 8-byte number at off: little-endian magnitude, sign in the top bit of the last byte.
     */
    private static long offtin(byte[] buf, int off) {
        long y = buf[off + 7] & 0x7F;
        for (int i = 6; i >= 0; i--) {
            y = (y << 8) | (buf[off + i] & 0xFF);
        }
        return (buf[off + 7] & 0x80) != 0 ? -y : y;
    }

    private static byte[] readFile(File file) throws IOException {
        long length = file.length();
        if (length > Integer.MAX_VALUE) {
            throw new IOException("file too large: " + file);
        }
        byte[] data = new byte[(int) length];
        InputStream in = new FileInputStream(file);
        try {
            new DataInputStream(in).readFully(data);
        } finally {
            in.close();
        }
        return data;
    }
}
