package com.ibm.itcins.ica1.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class BackupFile {
    static Class enumFNClass;
    /**
	 * returns the list of the classes used by this class
	 */ 
	public static String[] involvedClasses () {
		// BldUtil.putClass calls this hook at build time, so EnumFN is packaged together with this
		// class.
		Class cls = enumFNClass;
		if (cls == null)
			try {
				cls = (enumFNClass = Class.forName("com.ibm.itcins.ica1.utils.EnumFN"));
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		return new String[] {
			cls.getName(),
			};
	}
	/**
	 * Saves a back up of the FILE.
	 * 
	 * @param origFile -- File to be saved, as a File object.
	 * @param backupDir -- backups will be saved into this directory.
	 * @return the name of the created backup file; null if nothing has been backed up.
	 * @throws an <CODE>IOException</CODE> in various situations.
	 * @param alg - algorithm used to generate names of the backup file. 
	 * 
	 * @see EnumFN
	 */
	public static String makeABackup(File origFile, String backupDir, int alg)
		throws IOException
	{
		File dir = null;
		if (origFile == null)
			return null;
		File fp = new File(origFile.getAbsolutePath());
		if (!fp.exists())
			return null;
		// A blank backup directory, or a path that exists but is not a directory, falls back to
		// the original file's own directory.
		if (backupDir != null && backupDir.trim().length() != 0)
			backupDir = backupDir.trim();
		else
			backupDir = null;
		if (backupDir != null) {
			dir = new File(new File(backupDir).getAbsolutePath());
			backupDir = dir.getPath();
			if (dir.exists() && ! dir.isDirectory())
				backupDir = null;
		}
		if (backupDir == null)
			backupDir = fp.getParent();
		dir = new File(backupDir);
		// If the directory is missing and cannot be created, an IOException is thrown before any
		// name is tried.
		if (!dir.isDirectory()) {
			boolean b = false;
			try {
				b = dir.mkdirs();
			} catch (Exception e) {
				throw new IOException(e.getMessage()); 
			}
			if (!b)
				throw new IOException("Can't create directory: " + backupDir); 
		}
		String backupFileBase = fp.getName();
		EnumFN enumFN = new EnumFN(backupFileBase, alg);
		int nrCrt = 0, nTmp;
		// nrCrt becomes the highest number found among existing backups, so numbering continues
		// after it. If the directory cannot be listed, the error is ignored and numbering starts
		// at 0.
		try {	// determine  nrCrt
			String as[] = new File(backupDir).list();
			for (int i=0; i<as.length; i++) {	
				if ((nTmp = enumFN.fileNameNr(as[i])) > nrCrt) {
					nrCrt =  nTmp;
				}
			}
		} catch (Exception ignore) { }
		boolean firstPass = true;
		enumFN.setNrCrt(nrCrt);
		File tryBackupFile;
		// When the numbers run out, the search starts over once from 0 to reuse gaps. Running out
		// a second time throws.
		do {
			if (!enumFN.hasMoreElements()) { // Try from the beginning
				if (!firstPass)
					throw new IOException(
						"Can't create a backup file for " + fp.getPath());
				enumFN.setNrCrt(0);
				firstPass = false;
			}
			tryBackupFile = new File(backupDir, (String)enumFN.nextElement());
		} while(tryBackupFile.exists());	// while tryBackupFile exists continue to search one
		byte[] buff; int n;
		try (FileInputStream fis = new FileInputStream(fp);
				FileOutputStream fos = new FileOutputStream(tryBackupFile)) {
			// The copy is done in 4096-byte chunks until end of stream.
			for (buff = new byte[4096]; (n = fis.read(buff)) >= 0; )
				fos.write(buff, 0, n);
		}
		return tryBackupFile.getPath();
	}
	/**
	 * Same as above method, the first param is a String
	 */
	public static String makeABackup (String file, String backupDir, int alg)
		throws IOException
	{
		return makeABackup(new File(file), backupDir, alg);
	}

}
