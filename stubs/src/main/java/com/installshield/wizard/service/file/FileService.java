/* Stand-in for the installer host's file service: real reads, writes, copies and deletes through
 * java.io and java.nio. Failures are ServiceExceptions. */
package com.installshield.wizard.service.file;

import com.installshield.util.FileAttributes;
import com.installshield.wizard.service.AbstractServiceImplementor;
import com.installshield.wizard.service.ServiceException;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileService extends AbstractServiceImplementor {
    private static final Charset ASCII = Charset.defaultCharset();

    public boolean fileExists(String name) throws ServiceException { return new File(name).exists(); }

    public boolean isDirectory(String name) throws ServiceException { return new File(name).isDirectory(); }

    public boolean isDirectoryWritable(String name) throws ServiceException {
        File f = new File(name);
        return f.isDirectory() && f.canWrite();
    }

    public void createDirectory(String name) throws ServiceException {
        File f = new File(name);
        if (!f.isDirectory() && !f.mkdirs()) throw new ServiceException(2, "cannot create directory " + name);
    }

    public void deleteDirectory(String name) throws ServiceException { deleteDirectory(name, true, false); }

    /** Deletes the folder; with recursive its content too, else only when it is empty. */
    public void deleteDirectory(String name, boolean onlyIfEmpty, boolean recursive) throws ServiceException {
        File f = new File(name);
        if (!f.exists()) return;
        String[] content = f.list();
        if (content != null && content.length > 0 && (onlyIfEmpty || !recursive)) return;
        if (!delete(f)) throw new ServiceException(2, "cannot delete directory " + name);
    }

    private static boolean delete(File f) {
        File[] children = f.isDirectory() && !Files.isSymbolicLink(f.toPath()) ? f.listFiles() : null;
        if (children != null) for (File c : children) delete(c);
        return f.delete();
    }

    /** 0 when the file is deleted or absent, 1 when it cannot be deleted. */
    public int deleteFile(String name) throws ServiceException {
        File f = new File(name);
        return !f.exists() || f.delete() ? 0 : 1;
    }

    public void copyFile(String source, String dest, boolean overwrite) throws ServiceException {
        try {
            File d = new File(dest);
            if (d.exists() && !overwrite) return;
            if (d.getParentFile() != null) d.getParentFile().mkdirs();
            Files.copy(new File(source).toPath(), d.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
        } catch (IOException e) {
            throw new ServiceException(2, e.toString());
        }
    }

    public String[] readAsciiFile(String name) throws ServiceException {
        try {
            return Files.readAllLines(new File(name).toPath(), ASCII).toArray(new String[0]);
        } catch (IOException e) {
            throw new ServiceException(2, e.toString());
        }
    }

    public void createAsciiFile(String name, String[] lines) throws ServiceException { write(name, lines, false); }

    public void appendToAsciiFile(String name, String[] lines) throws ServiceException { write(name, lines, true); }

    private static void write(String name, String[] lines, boolean append) throws ServiceException {
        try {
            File f = new File(name);
            if (f.getParentFile() != null) f.getParentFile().mkdirs();
            Files.write(f.toPath(), Arrays.asList(lines), ASCII, StandardOpenOption.CREATE,
                    append ? StandardOpenOption.APPEND : StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.WRITE);
        } catch (IOException e) {
            throw new ServiceException(2, e.toString());
        }
    }

    public String getParent(String name) throws ServiceException { return new File(name).getParent(); }

    public String getSeparator() throws ServiceException { return File.separator; }

    /** The roots of the file systems. */
    public String[] getPartitionNames() throws ServiceException {
        List<String> names = new ArrayList<>();
        for (File r : File.listRoots()) names.add(r.getPath());
        return names.toArray(new String[0]);
    }

    /** The longest of the partitions that the path starts with. */
    public String getPartitionName(String path, String[] partitions) throws ServiceException {
        String best = null;
        String abs = new File(path).getAbsolutePath();
        for (String p : partitions)
            if (abs.startsWith(p) && (best == null || p.length() > best.length())) best = p;
        return best;
    }

    /** Bits: 1 read, 2 write, 8 executable, 0x40 directory. */
    public FileAttributes getFileAttributes(String name) throws ServiceException {
        File f = new File(name);
        if (!f.exists()) throw new ServiceException(2, "no such file " + name);
        FileAttributes a = new FileAttributes();
        a.setAttributes((f.canRead() ? 1 : 0) | (f.canWrite() ? 2 : 0) | (f.canExecute() ? 8 : 0) | (f.isDirectory() ? 0x40 : 0));
        return a;
    }

    public void setFileAttributes(String name, FileAttributes attributes) throws ServiceException {
        File f = new File(name);
        int a = attributes.getAttributes();
        if (!f.exists()) throw new ServiceException(2, "no such file " + name);
        f.setReadable((a & 1) != 0);
        f.setWritable((a & 2) != 0);
        f.setExecutable((a & 8) != 0);
    }
}
