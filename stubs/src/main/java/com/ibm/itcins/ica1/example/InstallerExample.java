/*
 * Stand-in for the installer host's start (the host program is not here): the example that
 * creates the wizard with the stand-in's services and runs the 008 beans in the product wizard's
 * order. Started by 008_ica1/example/run-wizard.sh.
 */
package com.ibm.itcins.ica1.example;

import com.ibm.itcins.ica1.*;
import com.installshield.product.ProductBean;
import com.installshield.product.ProductException;
import com.installshield.product.SoftwareObject;
import com.installshield.product.service.product.ProductService;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBean;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.platform.win32.Win32Service;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizard.service.log.LogService;
import com.installshield.wizard.service.security.SecurityService;
import com.installshield.wizard.service.system.SystemUtilService;
import java.io.File;

/**
 * Does the installer host's part for the install and uninstall wizards of this product: creates the
 * wizard with the stand-in's services and the product tree of /product.xml, and runs the beans in
 * the order of the product's wizard, silently or on screen.
 *
 * <pre>
 * InstallerExample install|uninstall [-screen] [name=value ...]
 * </pre>
 * Each name=value is a wizard value (e.g. InstallerDirectory=payload folder, checkPrerequisite=NO),
 * except: installLocation (the product's location; for uninstall, by default the one registered),
 * temp (the folder $D(temp)), registry (the file of installed software, default
 * $D(temp)/vpd.properties) and checks (the install checks to run, default diskSpaceCheck).
 * The exit code is the wizard's.
 */
public class InstallerExample {

    public static void main(String[] args) {
        System.exit(run(args));
    }

    public static int run(String[] args) {
        boolean install = args.length > 0 && args[0].equals("install");
        if (args.length == 0 || !install && !args[0].equals("uninstall")) {
            System.err.println("usage: InstallerExample install|uninstall [-screen] [name=value ...]");
            return 1;
        }
        boolean screen = false;
        Wizard probe = new Wizard(null);
        WizardServices values = probe.getServices();
        for (int i = 1; i < args.length; i++) {
            if (args[i].equals("-screen")) screen = true;
            else if (args[i].indexOf('=') > 0)
                values.setValue(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
        }
        Wizard wizard = new Wizard(screen ? new AWTWizardUI("") : null);
        WizardServices services = wizard.getServices();
        String temp = value(values, "temp", System.getProperty("java.io.tmpdir"));
        services.setDirectory("temp", temp);
        for (String name : new String[] {"InstallerDirectory", "InstallerAltDirectory", "checkPrerequisite", "stopProcessesResponse",
                "saveConfiguration", "startUpgrade"})
            if (values.getValue(name) != null) services.setValue(name, values.getValue(name));

        RegistryService registry = new RegistryService(new File(value(values, "registry", temp + File.separator + "vpd.properties")));
        ProductService products = new ProductService();
        services.putService("fileService", new FileService());
        services.putService("logService", new LogService());
        services.putService("securityService", new SecurityService());
        services.putService("systemUtilService", new SystemUtilService());
        services.putService("registryService", registry);
        services.putService("productService", products);
        services.putService("win32RegistryService", new Win32RegistryService());
        services.putService("win32Service", new Win32Service());

        SoftwareObject product = productTree();
        products.putProduct("/product.xml", product);
        String location = (String) values.getValue("installLocation");
        try {
            if (location == null && !install) {
                SoftwareObject installed = registry.getNewestSoftwareObject("ibmcimagent");
                location = installed == null ? null : installed.getInstallLocation();
            }
        } catch (ServiceException e) {
            System.err.println(e);
        }
        product.setProperty("installLocation", location != null ? location : temp + File.separator + "cimagent-install");
        products.putInstallCheck("diskSpaceCheck", () -> diskSpace(products));

        if (install) installWizard(wizard, value(values, "checks", "diskSpaceCheck"));
        else {
            uninstallWizard(wizard, products);
            try {
                products.readInstallStatus("/product.xml");
            } catch (ServiceException e) {
                System.err.println(e);
            }
        }
        String inst = services.resolveString("$P(absoluteInstallLocation)");
        wizard.getWizardLog().setLogOutput(install ? inst + File.separator + "logs" + File.separator + "install.log"
                : temp + File.separator + "cimagent" + File.separator + "uninstall.log");
        wizard.build();
        int rc = wizard.run();
        if (wizard.getExitMessage() != null) System.out.println(wizard.getExitMessage());
        return rc;
    }

    private static String value(WizardServices values, String name, String def) {
        Object v = values.getValue(name);
        return v != null ? v.toString() : def;
    }

    /** The product: SLP and CIMOM features, each with its files and product actions. */
    private static SoftwareObject productTree() {
        SoftwareObject product = new SoftwareObject("product");
        ProductBean slpComponent = new SoftwareObject("slpComponent")
                .add(new ProductBean("SLP Files")).add(new ICAInstallSLP());
        ProductBean cimomComponent = new SoftwareObject("cimomComponent")
                .add(new ProductBean("IBM JAVA 1.3.1 Files")).add(new ProductBean("CIMOM Files"))
                .add(new ICAInstallCIM()).add(new BatReplace()).add(new CompileMof()).add(new CertMan());
        if (System.getProperty("os.name", "").toUpperCase().startsWith("WINDOWS")) cimomComponent.add(new W32ICARegistryUpdate());
        product.add(new SoftwareObject("slpFeature").add(slpComponent));
        product.add(new SoftwareObject("cimomFeature").add(cimomComponent));
        return product;
    }

    /** The install check: the bytes the product actions need fit on the location's partition. */
    private static String diskSpace(ProductService products) {
        try {
            String location = (String) products.getRootProperty("absoluteInstallLocation");
            File existing = new File(location);
            while (existing != null && !existing.exists()) existing = existing.getParentFile();
            long need = 0;
            for (ProductBean b : all(products.getSoftwareObjectTree("/product.xml").getRoot()))
                if (b instanceof com.installshield.product.ProductAction)
                    for (long n : ((com.installshield.product.ProductAction) b).getRequiredBytes().getBytes().values()) need += n;
            long free = existing == null ? 0 : existing.getUsableSpace();
            return free >= need ? null : "not enough space in " + location + ": " + need + " bytes needed, " + free + " free";
        } catch (ServiceException | ProductException e) {
            return e.toString();
        }
    }

    private static java.util.List<ProductBean> all(ProductBean b) {
        java.util.List<ProductBean> l = new java.util.ArrayList<>();
        l.add(b);
        for (ProductBean c : b.getChildren()) l.addAll(all(c));
        return l;
    }

    private static void installWizard(Wizard w, String checks) {
        ICAInstallCheckPanel checkPanel = new ICAInstallCheckPanel();
        checkPanel.setCheckNames(checks.split(","));
        checkPanel.setOperation(1);
        WizardBean[] beans = {new ICAInstallSetProperties(), new ICAWelcomePanel(), new ICALicensePanel(), new ICAInstallPrereq(),
                new ICAInstallProductCheck(), new CimomDest(), new ICASetVariables(), new UpdateKey(), checkPanel,
                new ICAInstallPreview(), new ICAInitAction(), new ICACreateCleanFile(), new ICAInstall(), new ICARemoveCleanFile(),
                new ICAPostInstall(), new ICAInstallConfig()};
        for (WizardBean b : beans) w.add(b);
    }

    private static void uninstallWizard(Wizard w, final ProductService products) {
        WizardBean[] beans = {new ICAUninstallSetProperties(), new ICAUninstallWelcomePanel(), new ICAUninstallProductCheck(),
                new ICAUninstallPreview(), new WizardAction() {
                    public void execute(WizardBeanEvent event) {
                        try {
                            products.uninstall("/product.xml");
                        } catch (ServiceException | ProductException e) {
                            logEvent(this, "err", e);
                        }
                    }
                }, new ICAUninstallSummary(), new ICAUninstallIsReboot()};
        for (WizardBean b : beans) w.add(b);
    }
}
