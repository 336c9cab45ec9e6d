/*
 * Abstracts file access behind one interface, so callers open, remove, measure and move files
 * through it; SYSTEM holds one shared SystemFileSystem instance.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Reads, writes, deletes, renames and inspects files.
 */
public interface FileSystem {
    FileSystem SYSTEM = new SystemFileSystem();

    FileSource source(File file) throws FileNotFoundException;

    FileSink sink(File file);

    FileSink appendingSink(File file);

    void delete(File file);

    void deleteIfExists(File file);

    boolean exists(File file);

    long size(File file);

    void rename(File from, File to);
}
