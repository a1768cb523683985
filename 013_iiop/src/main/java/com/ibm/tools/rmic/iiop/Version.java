/*
 * Reports this tool's fixed build identifiers and, in a static initializer run once at class load,
 * probes for a runtime version class to record its build level and major version.
 * runtimeIsLoadable and runtimeAndToolsAreCompatible read that recorded state, the latter
 * comparing the runtime major version with the tool's fixed one.
 */
package com.ibm.tools.rmic.iiop;

/**
 * Class to hold build number for this build. This is of the form yyyymmdd.
 */

public class Version {

    private final static String buildNumberString = "20051021";
    public  final static String PROJECT_NAME="IBM Compiler for RMI over IIOP";
    public  final static String BUILD = "cxia32131" + "-" + buildNumberString;
    public  final static String FULL  = PROJECT_NAME + " build " + BUILD;
   
    private static String runtimeBuildLevel;
    /**
     * Stays 0 when the runtime class or its method is missing, so the compatibility check then
     * returns false because inlineVersionMajor is nonzero.
     */
    private static short runtimeVersionMajor=0x0;
    private static short inlineVersionMajor=0x1310;

    // Probe for the ORB runtime and record its build level and major version, if present.
    static {
       
            try{
                // Loading by name first means a missing class gives a catchable
                // ClassNotFoundException before the direct calls below run.
                Class.forName("com.ibm.rmi.util.Version");
                try{
                    runtimeBuildLevel=com.ibm.rmi.util.Version.getBuildLevel();
                }
                catch( NoSuchMethodError e ){
                    // The class exists but lacks the method, so the level is "unknown" yet
                    // non-null, and runtimeIsLoadable still returns true.
                    runtimeBuildLevel="unknown"; 
                }
                try{
                    runtimeVersionMajor=com.ibm.rmi.util.Version.getVersionMajor();
                }
                catch( NoSuchMethodError e ){
                    runtimeVersionMajor=0;
                }
            }
            catch( ClassNotFoundException e ){
               // Null marks the runtime as absent.
               runtimeBuildLevel=null; 
            } 
    }  
    

    public static String asString () {
        return FULL;
    }
    

    public static String getBuildLevel () {
        return BUILD;
    }
    
    public static String getRuntimeBuildLevel () {
        return runtimeBuildLevel;
    }
    
    
    public static boolean runtimeIsLoadable () { return(runtimeBuildLevel!=null); }
    
 
   public static boolean runtimeAndToolsAreCompatible () { 
       
       return(runtimeVersionMajor==inlineVersionMajor);
    }

    /**
     * Returns the version as a major version number.
     */
    public static short getVersionMajor () {
        return(inlineVersionMajor);
    }
    public static short getRuntimeVersionMajor () {
        return(runtimeVersionMajor);
    } 
  
    public static void main (String[] args) {
        // Prints the same text as FULL.
        System.out.println(PROJECT_NAME + " build " + BUILD);
    }
}
