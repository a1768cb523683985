/*
 * Holds the installer's fixed settings as a key-to-value table read through ConstResourceBundle:
 * product and feature keys, file and executable names, directory lists and the clean file path.
 * Some values are single strings and others are string arrays, so callers must use the lookup that
 * matches the type stored under each key. For example, CompileMof calls getString on
 * compile-mofFile.
 */
package com.ibm.itcins.ica1;

import com.ibm.itcins.ica1.utils.ConstResourceBundle;

/**
 * Constants for the installer.
 */
public class ICAInstConst extends ConstResourceBundle {
    public Object[][] getContents () {
        // Returns the shared static table itself.
        return contents;
    }

    /**
     * Keys are matched exactly as spelled, including externalDirecotries. externalFilesBeanIDs,
     * externalDirecotries and targetDirectories hold three entries each, and
     * productFeaturesComponents and commentsForFeaturesComponents hold five each, listed in
     * matching order, for example cimomFeature beside ICAInstall.CIMOMFeatureComment.
     */
    static final Object[][] contents = {
    {"currentVersionToBeSet",           new String[] {"1", "1", "0", "0"}},
    {"productKey",                      "ibmcimagent"},
    {"cimomKey",                        "ibmcimagent.cimom"},
    {"slpKey",                          "ibmcimagent.slp"},
    {"cimomFeatureKey",                 "ibmcimagent.cimomfeature"},
    {"slpFeatureKey",                   "ibmcimagent.slpfeature"},
    /*
     * packages ESSCliVers
     */
    {"Packages.ESSCliVers",             new String[] {"2.1.0.8"}},


    {"stopProcessesResponse",           "stopProcessesResponse"},
    {"checkPrerequisite",               "checkPrerequisite"},
    {"saveConfiguration",               "saveConfiguration"},
    {"startUpgrade",                    "startUpgrade"},

    /*
     * Files names
     */
    {"confFiles",                       new String[] {"provider-cfg.xml", "cimom.passwd", "truststore",  "cimom.properties"} },
    {"tempDir",                         "tmpCimCfgFiles" },
    {"reqUpgradeFile",                  "cimom.properties"},
    {"mkcertificateFile",               "mkcertificate"},
    {"compile-mofFile",                 "compilemof"},

    /*
     * executables names
     */
    {"slpd",                            "slpd" },
    {"cimom",                           "cimomsrv" },
    {"cimomLocation",                   ""},
    {"slpLocation",                     "slp"},

    /*
     * components beans ids
     */
    {"externalFilesBeanIDs",            new String[] {"SLP Files", "IBM JAVA 1.3.1 Files", "CIMOM Files"}},
    {"externalDirecotries",             new String[] {"slp", "ibmjava131", "cimom"}},
    {"targetDirectories",               new String[] {"slp", "ibmjava131", ""}},

    /*
     * resume file
     */
    {"Files.ResumeFile",                "/var/icat/icatcleanfile"},

    /*
     * Component and feature keys
     */
    {"productFeaturesComponents",       new String[] {"product", "slpFeature", "slpComponent", "cimomFeature", "cimomComponent"}},

    /*
     * comment keys for features and components
     */
    {"commentsForFeaturesComponents",   new String[] {"ICAInstall.ProductComment",
                                            "ICAInstall.SLPFeatureComment", "ICAInstall.SLPComponentComment",
                                            "ICAInstall.CIMOMFeatureComment", "ICAInstall.CIMOMComponentComment" }}
    };
}
