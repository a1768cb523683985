package com.ibm.itcins.ica1.utils;

import com.installshield.archive.ArchiveBuilderSupport;
import com.installshield.product.ProductBean;
import com.installshield.util.ClassLocator;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBean;
import com.installshield.wizard.WizardBeanCondition;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.AbstractServiceImplementor;
import com.installshield.wizard.service.ServiceBuilderSupport;
import com.installshield.wizard.service.WizardServices;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Vector;

/** Utilities used at this build time */
public class BldUtil {

	static Class bldUtilClass;
	
	/**
	 * Invokes a static method of a class 
	 * 
	 * @param cls -- the class to be queried
	 * @param methodName -- the name of the method that will be invoked.
	 * The method must follow this model:
	 * <br>  public static Object[] yourStaticMehodName() { ..... }
	 * 
	 * @return the result of the method as an array (a single result is
	 * wrapped in a one element array); null if the method returned null
	 * or could not be invoked.
	 * 
	 */
	private static Object[] invokeStaticMethod (Class cls, String methodName)
	{
		Object[] rez = null;
		try {
			// getMethod with null parameter types means a no-argument method, and invoke(null)
			// requires it to be static. Any failure, including a missing method, returns null, so
			// classes without these hooks add nothing.
			Object obj = cls.getMethod(methodName, null).invoke(null);
			if (obj != null)
				if (obj instanceof Object[])
					rez = (Object[])obj;
				else
					rez = new Object[] { obj };
		} catch (Exception ignore) { }
		return rez;
	}
	
	/** 
	 * Returns the ancestor of the given class instance if the class is
	 * IBM specific
	 * 
	 * @param cls -- the class which ancestor is queried 
	 * @return a full qualified name of the ancestor if this one is IBM proprietary; 
	 * otherwise only null.
	 */
	private static String getAncestor (Class cls)
	{
		String rez = null;
		try { 
			Class cls1 = cls.getSuperclass();
			if (cls1 != null) {
				String rez1 = cls1.getName();
				// Only com.ibm.* superclasses are followed, which keeps JDK and library ancestors
				// out of the package.
				if (rez1 != null && rez1.toLowerCase().startsWith("com.ibm."))
					rez = rez1;
			}
		} catch (Exception ignore) { }
		return rez;
	}
	/**
	 * Puts one or more versions of the given class to the package.
	 * 
	 * @param support -- the ArchiveBuilderSupport object were the class will be included.
	 * @param clsName -- the name of the class.
	 */
	public static void putClass(ArchiveBuilderSupport support, String clsName)
		throws IOException
	{
		putClass(support, clsName, null);
	}
	
	/**
	 * Puts one or more versions of the given class to the package.
	 * 
	 * @param support -- the ArchiveBuilderSupport object were the class will be included.
	 * @param clsName -- the name of the class.
	 * @param vect -- a vector containing the known class names. If not null and
	 * the given class is already in of this vector, no work is performed.
	 */
	public static void putClass(ArchiveBuilderSupport support, String clsName, 
		Vector vect)
		throws IOException
	{
		if (support == null || clsName == null || clsName.length() == 0)
			return;
		if (vect != null) {
			// vect records the names already visited. Without it, classes that name each other
			// through involvedClasses or as ancestors would recurse without end.
			if (vect.contains(clsName)) // if is already there do nothing
				return;
			vect.addElement(clsName);
		}
		// local variables
		Object rez, ob[];
		// Up to four numbered inner classes ($1..$4) are tried for each variant. Any beyond $4 are
		// not packaged.
		int maxNr = 4, i, j, k;
		String pref[] = new String[] {"", "AIX", "W32", "LINUX", "UNIX"},
			clsName1, clsBase = null, pack = null;
		// search  the expected acrhitecture specific class: 
		// pack.package names (should be the same for all architecture specific classes)
		// clsBase - basic name (without architecture specific prefix 
		int poz = clsName.lastIndexOf('.');
		if (poz >= 0) {
			pack = clsName.substring(0, poz+1);
			clsBase = clsName.substring(poz+1);
		} else {
			pack = ""; 
			clsBase = clsName;
		}
		for (i=0; i<pref.length; i++)	// Iterate architecture prefixes
			for (j=0; j<=maxNr; j++) {	// Iterate the class and its numbered inner classes
				try {
					// For example, "com.ibm.x.Foo" with prefix "W32" and j=2 gives
					// "com.ibm.x.W32Foo$2".
					clsName1 = pack + pref[i] + clsBase + (j>0 ? ("$" + j) : "");
					support.putClass(clsName1);
					// Hooks are read only from top-level classes. Class.forName loads the class in
					// the build JVM, so it must be on the build classpath; if loading fails, its
					// hooks are skipped silently.
					if (j == 0) {	// try to find involved classes to
						// to put them as needed
						try {	// support other architecture specific classes here
							Class cls = Class.forName(clsName1); 
							// search involved classes
							ob = null;
							if (null != (ob = invokeStaticMethod (cls, "involvedClasses"))) {
								for (k=0; k<ob.length; k++)
									if (null != (rez = ob[k])) {
										if (rez instanceof Class)
											rez = ((Class)rez).getName();
										if (rez instanceof String) {	
											// vect is created on first need and seeded with the
											// starting name, so the recursion never comes back to
											// it.
											if (vect == null) {
												vect = new Vector();
												vect.addElement(clsName);
											}
											try { putClass (support, (String)rez, vect); } catch (Exception ignore) {} 
										}
									}
							}
							// search involved services
							ob = null;
							if (null != (ob = invokeStaticMethod (cls, "involvedServices"))) {
								for (k=0; k<ob.length; k++)
									if (null != (rez = ob[k]) && (rez instanceof String)) {
										try { 
												// Required services are recorded only for wizard or
												// service builder supports. For any other support
												// they are dropped.
												if (support instanceof WizardBuilderSupport)
													((WizardBuilderSupport)support).putRequiredService((String)rez); 
												else if (support instanceof ServiceBuilderSupport)
													((ServiceBuilderSupport)support).putRequiredService((String)rez); 
											} catch (Exception ignore) {} 
									}
							}
							// search involved resources
							ob = null;
							if (null != (ob = invokeStaticMethod (cls, "involvedResources"))) {
									// involvedResources is a flat list of (source, target) pairs,
									// where the source is a URL or a String. A trailing unpaired
									// element is ignored.
									for (k=0; k<ob.length-1; k+=2) {
										Object rez0 = ob[k], rez1 = ob[k+1];
										if (rez0 != null && rez1 != null)
											if (rez0 instanceof URL && rez1 instanceof String)  
												try { support.putResource((URL)rez0, (String)rez1); } catch (Exception ignore) {} 
											else if (rez0 instanceof String && rez1 instanceof String)
												try { support.putResource((String)rez0, (String)rez1); } catch (Exception ignore) {} 
									}
							}
							// search involved resource bundles
							ob = null;
							if (null != (ob = invokeStaticMethod (cls, "involvedResourceBundles"))) {
								for (k=0; k<ob.length; k++)
									if (null != (rez = ob[k]) && (rez instanceof String)) {
										try { support.putResourceBundles((String)rez); } catch (Exception ignore) {} 
									}
							}
							// search involved packages
							ob = null;
							if (null != (ob = invokeStaticMethod (cls, "involvedPackages"))) {
								for (k=0; k<ob.length; k++)
									if (null != (rez = ob[k]) && (rez instanceof String)) {
										try { support.putPackage ((String) rez); } catch (Exception ignore) {} 
									}
							}
							// search involved packages recursively
							ob = null;
							if (null != (ob = invokeStaticMethod (cls, "involvedPackagesRecursively"))) {
								for (k=0; k<ob.length; k++)
									if (null != (rez = ob[k]) && (rez instanceof String)) {
										try { support.putPackage ((String) rez, true); } catch (Exception ignore) {} 
									}
							}
							if ((clsName1 = getAncestor(cls)) != null) {
								if (vect == null) {
									vect = new Vector();
									vect.addElement(clsName);
								}
								try { putClass(support, clsName1, vect); } catch (Exception ignore) {} // just an anchestor
							}
						} catch (Exception ignore) { } catch (LinkageError ignore) { }
					}
				} catch (IOException ex) {
					// Only failure of the plain, unprefixed class itself is reported. Platform
					// variants and inner classes are optional, so their IOExceptions are ignored.
					if (i==0 && j==0)
						throw ex;
				}
			}
	}	

	/** 
	 * Search the full path of the JAR archive containing this class.
	 * 
	 * @param obj -- a reference object to be searched. Can be given as object 
	 * itself, an instanse of any class or as a String containing the 
	 * complete class name.
	 *  If obj is null will be searched the current BldUtil class
	 * @return the full path of the JAR archive containing this class 
	 * as String if it's the case;
	 * otherwise null.
	 */
	public static String findCurrentJarFile (Object obj)
	{
		String clsname = null;
		if (obj == null) {
			Class cls = bldUtilClass;
			if (cls == null)
				try {
					cls = (bldUtilClass = Class.forName("com.ibm.itcins.ica1.utils.BldUtil"));
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
			obj = cls;
		}
		// A String argument is treated as a class name, not as an object whose own class is
		// wanted.
		if (obj instanceof String)
			clsname = (String)obj;
		else if (obj instanceof Class)
			clsname = ((Class)obj).getName();
		else
			clsname = obj.getClass().getName();
		String fileName = null;
		// Only java.class.path is searched, so a class found through any other loader gives null.
		String cp = System.getProperty("java.class.path");
	    ClassLocator cl = new ClassLocator(cp);
	    fileName = cl.findClass(clsname);
	    if (fileName != null){
	    	// Everything from the first '!' onward is dropped, leaving just the archive path.
	    	int p = fileName.indexOf('!');	// strip the entry part after the archive name
			if (p >= 0) 
				fileName = fileName.substring(0, p);
	    }
	    return fileName;
	}
	/**
	 * Searches for the whole path of the directory in which this 
	 * archive (jar or zip) is located.
	 * 
	 * @param obj -- object whose archive file will be searched.
	 * @return the directory of the archive, ending with the file separator;
	 * an empty string if it could not be determined.
	 */
	public static String findCurrentJarDirectory (Object obj)
	{
		String directoryName = null;
		String fileName = findCurrentJarFile(obj);
		if (fileName != null)
			directoryName = new File(new File(fileName).getAbsolutePath()).getParent();
	    if (directoryName == null)
	    	directoryName = "";
	    // append the file.separator (FS) char at the end (unless empty or already there)
	    String fs = System.getProperty("file.separator");
	    char cfs = fs.charAt(0);
	    // Both slash kinds become the platform separator before the trailing separator is checked.
	    directoryName = directoryName.trim().replace('/', cfs).replace('\\', cfs);
 		if (directoryName.length() > 0 && !directoryName.endsWith(fs))
		    directoryName += fs;
 		// A trailing "\.\" is shortened, so "C:\b\.\" becomes "C:\b\".
 		if (directoryName.endsWith(fs + "." + fs))
 			directoryName = directoryName.substring(0, directoryName.length()-2);
	    return directoryName;
	}
	 
    /** 
     * Returns a platform specifix prefix that can be used in the class name
     */
    public static String getPrefix () {
		// Only "W32", "AIX", "LINUX" or "" are returned here; "UNIX" is never returned, although
		// putClass tries that prefix. On an unknown OS the result is "", so instantiate uses the
		// base class.
		String ostype = System.getProperty("os.name");
		return (ostype != null ? 
			((ostype = ostype.toUpperCase()).startsWith("WINDOWS") ? "W32" :
				(ostype.startsWith("AIX") ? "AIX" :
					(ostype.startsWith("LINUX") ? "LINUX" : ""))) : ""); 
  }
  /**
   * Instantiate an object of given class, selecting the platform specific
   * object if it is the case.
   * 
   * <br> If the original class name has the form package.clsBaseName 
   * and there exists a platform specific class named package.prefix+clsBaseName 
   * for the current platform, this class will be instantiated.
   * In other cases the package.clsBaseName class will be used.
   * 
   * <br> prefix represents a particular platform and can be of the following lists:
   * "W32", "AIX", "LINUX" 
   * 
   * @param classname the name of the interested class (WITHOUT platform specific prefix 
   * & WITHOUT extension, ex. ".class") 
   * @return an instance of the class matching best the current platform;
   * null if no class could be instantiated.
   * <br /> Example: if the provided classname is "ICAInstDir" then "W32ICAInstDir" 
   * is used for Windows, "AIXICAInstDir" for AIX, etc
   * 
   * @see getPrefix
   */
  public static Object instantiate (String classname) {

  	String pref = getPrefix(); // decide upon the platform
	// get package name and class name
	String clsBase = null, pack = null;
	int poz = classname.lastIndexOf('.');
	if (poz >= 0) {
		pack = classname.substring(0, poz+1);
		clsBase = classname.substring(poz+1);
	} else { 
		pack = ""; 
		clsBase = classname;
	}
	// try specific class, if not, go with the general one
	try { return Class.forName(pack + pref + clsBase).newInstance(); }
	catch(ClassNotFoundException e) { 
		try { return Class.forName(pack + clsBase).newInstance(); }
		catch (Exception e1) { return null; }
	} catch (Exception e2) { return null; }
  }	
	/**
	 * Returns the Wizard instance like the obj was a WizardBean or a Wizard.
	 * Returns null if the obj is not a WizardBean or a Wizard.
	 * 
	 * @param obj -- an object of type WizardBean or Wizard, containing
	 * the Wizard or null.
	 * 
	 * @return The wizard or null in case of error.
	 */
	public static Wizard getWizard (Object obj)
	{
		if (obj == null)
			return null;
		else if (obj instanceof WizardBean)
			return ((WizardBean)obj).getWizard();
		else if (obj instanceof Wizard)
			return (Wizard)obj;
		return null;
	}
	/** 
	 * Returns the WizardService instance like obj is a Wizard, WizardBean, 
	 * WizardBeanCondition, AbstractServiceImplementor or ProductBean.
	 * 
	 * @param obj an object of an instantiated class that has the 
	 * method getServices. It can be a Wizard, a WizardBean, a WizardBeanCondition,
	 * an AbstractServiceImplementor or a ProductBean.
	 * 
	 * @return the WizardService object; null if the given object is not one
	 * of the above classes. 
	 */
	public static WizardServices getServices (Object obj)
	{
		WizardServices wizardServices = null;
		if (obj != null) {
		    if (obj instanceof WizardServices)
			      wizardServices = (WizardServices) obj;
		    else if (obj instanceof WizardBean)
		          wizardServices = ((WizardBean)obj).
		                getWizard().getServices();
		    else if (obj instanceof Wizard)
		          wizardServices = ((Wizard)obj).getServices();
		    else if (obj instanceof AbstractServiceImplementor)
		          wizardServices = ((AbstractServiceImplementor)obj).getServices(); 
		    else if (obj instanceof WizardBeanCondition)
		          wizardServices = ((WizardBeanCondition)obj).
		                getWizardBean().getWizard().getServices();  	          
		    else if (obj instanceof ProductBean)
		          wizardServices = ((ProductBean)obj).getServices();
		}  
	    return wizardServices;
    }
}
