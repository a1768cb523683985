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
import java.nio.file.attribute.PosixFilePermission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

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

    /** Permission bits: 0x1, 0x2, 0x4 owner read, write, execute; 0x8, 0x10, 0x20 the group's;
     * 0x40, 0x80, 0x100 the others' (0x16F is rwxr-xr-x). Where the file system has no POSIX
     * permissions, only the owner's bits count. */
    public FileAttributes getFileAttributes(String name) throws ServiceException {
        File f = new File(name);
        if (!f.exists()) throw new ServiceException(2, "no such file " + name);
        int bits = 0;
        try {
            for (PosixFilePermission p : Files.getPosixFilePermissions(f.toPath())) bits |= 1 << p.ordinal();
        } catch (UnsupportedOperationException | IOException e) {
            bits = (f.canRead() ? 1 : 0) | (f.canWrite() ? 2 : 0) | (f.canExecute() ? 4 : 0);
        }
        FileAttributes a = new FileAttributes();
        a.setAttributes(bits);
        return a;
    }

    public void setFileAttributes(String name, FileAttributes attributes) throws ServiceException {
        File f = new File(name);
        if (!f.exists()) throw new ServiceException(2, "no such file " + name);
        int bits = attributes.getAttributes();
        Set<PosixFilePermission> perms = EnumSet.noneOf(PosixFilePermission.class);
        for (PosixFilePermission p : PosixFilePermission.values()) if ((bits & 1 << p.ordinal()) != 0) perms.add(p);
        try {
            Files.setPosixFilePermissions(f.toPath(), perms);
        } catch (UnsupportedOperationException e) {
            f.setReadable((bits & 1) != 0);
            f.setWritable((bits & 2) != 0);
            f.setExecutable((bits & 4) != 0);
        } catch (IOException e) {
            throw new ServiceException(2, e.toString());
        }
    }
}
