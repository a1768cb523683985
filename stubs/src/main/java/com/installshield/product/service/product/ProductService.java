/* Stand-in for the installer host's product service: the product tree of each product URL, its
 * bean properties, its install checks and summary, and the install and uninstall of the tree
 * (file beans copy their "files" sources, with their attributes, to their "installLocation"
 * under the product's location; product actions run their install or uninstall; software objects
 * with a key are registered). */
package com.installshield.product.service.product;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBean;
import com.installshield.product.ProductException;
import com.installshield.product.SoftwareObject;
import com.installshield.product.actions.SourceFile;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.wizard.service.AbstractServiceImplementor;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.Supplier;
import java.util.stream.Stream;

public class ProductService extends AbstractServiceImplementor {
    /** The product tree of one URL. */
    public static class ProductTree {
        private final SoftwareObject root;

        ProductTree(SoftwareObject root) { this.root = root; }

        public SoftwareObject getRoot() { return root; }
    }

    private final Map<String, SoftwareObject> products = new HashMap<>();
    /** Install checks by name: each gives null when it passes, else the reason. */
    private final Map<String, Supplier<String>> checks = new LinkedHashMap<>();

    public void putProduct(String url, SoftwareObject root) { products.put(url, root); }

    public void putInstallCheck(String name, Supplier<String> check) { checks.put(name, check); }

    private SoftwareObject root(String url) throws ServiceException {
        SoftwareObject r = products.get(url);
        if (r == null) throw new ServiceException(1, "no product " + url);
        return r;
    }

    private static void collect(ProductBean b, List<ProductBean> out) {
        out.add(b);
        for (ProductBean c : b.getChildren()) collect(c, out);
    }

    private List<ProductBean> beans(String url) throws ServiceException {
        List<ProductBean> all = new ArrayList<>();
        collect(root(url), all);
        for (ProductBean b : all) b.setServices(getServices());
        return all;
    }

    public void setProductBeanProperty(String url, String beanId, String property, Object value) throws ServiceException {
        for (ProductBean b : beans(url))
            if (beanId.equals(b.getBeanId())) {
                b.setProperty(property, value);
                return;
            }
        throw new ServiceException(1, "no bean " + beanId + " in " + url);
    }

    /** A property of the main product (/product.xml); absoluteInstallLocation is derived. */
    public Object getRootProperty(String name) throws ServiceException {
        SoftwareObject r = root("/product.xml");
        if ("absoluteInstallLocation".equals(name)) {
            Object loc = r.getProperty("installLocation");
            return loc == null ? null : new File(loc.toString()).getAbsolutePath();
        }
        return r.getProperty(name);
    }

    public ProductTree getSoftwareObjectTree(String url) throws ServiceException { return new ProductTree(root(url)); }

    public String[] getInstallCheckNames(String url) throws ServiceException {
        root(url);
        return checks.keySet().toArray(new String[0]);
    }

    /** For each check: name.passed is 1 (passed) or 2 (failed), name.message the reason. */
    public Properties executeChecks(String url, String[] names, String format) throws ServiceException {
        root(url);
        Properties p = new Properties();
        for (String n : names) {
            Supplier<String> c = checks.get(n);
            if (c == null) throw new ServiceException(1, "no check " + n);
            String failed = c.get();
            p.put(n + ".passed", Integer.valueOf(failed == null ? 1 : 2));
            if (failed != null) {
                p.put(n + ".message", failed);
                getServices().logEvent(this, "err", n + ": " + failed);
            }
        }
        return p;
    }

    /** summary.msg: the product, its location and each software object with its status. */
    public Properties getProductSummary(String url, int mode, String format) throws ServiceException {
        StringBuilder s = new StringBuilder();
        for (ProductBean b : beans(url))
            if (b instanceof SoftwareObject) {
                SoftwareObject so = (SoftwareObject) b;
                Object name = so.getProperty("localizedDisplayName");
                s.append(name != null ? name : so.getBeanId()).append(": ")
                        .append(so.getInstallStatus() == 3 ? "installed" : "not installed").append('\n');
            }
        s.append("Location: ").append(getRootProperty("absoluteInstallLocation")).append('\n');
        Properties p = new Properties();
        p.setProperty("summary.msg", s.toString());
        return p;
    }

    /** Copies the files, runs each action's install, then registers the software objects. */
    public void install(String url) throws ServiceException, ProductException {
        String location = (String) getRootProperty("absoluteInstallLocation");
        FileService fs = (FileService) getServices().getService("fileService");
        RegistryService reg = (RegistryService) getServices().getService("registryService");
        fs.createDirectory(location);
        List<String> copied = new ArrayList<>();
        ProductActionSupport support = new ProductActionSupport();
        for (ProductBean b : beans(url)) {
            SourceFile[] files = (SourceFile[]) b.getProperty("files");
            if (files != null) {
                Object sub = b.getProperty("installLocation");
                for (SourceFile f : files) copy(fs, new File(f.getName()), new File(location, sub == null ? "" : sub.toString()), f, copied);
            }
            if (b instanceof ProductAction) ((ProductAction) b).install(support);
        }
        for (ProductBean b : beans(url))
            if (b instanceof SoftwareObject && ((SoftwareObject) b).getKey() != null) {
                SoftwareObject so = (SoftwareObject) b;
                so.setInstallLocation(location);
                so.setInstallStatus(3);
                reg.registerSoftwareObject(so);
            }
        fs.createAsciiFile(new File(location, "_uninst" + File.separator + "files.list").getPath(), copied.toArray(new String[0]));
    }

    private static void copy(FileService fs, File src, File dest, SourceFile f, List<String> copied) throws ServiceException {
        if (!src.exists()) throw new ServiceException(2, "missing source " + src);
        if (!src.isDirectory()) {
            File to = new File(dest, src.getName());
            fs.copyFile(src.getPath(), to.getPath(), true);
            if (f.getAttributes() != null) fs.setFileAttributes(to.getPath(), f.getAttributes());
            copied.add(to.getPath());
            return;
        }
        try (Stream<Path> s = f.getIncludeSubdirs() ? Files.walk(src.toPath()) : Files.list(src.toPath())) {
            for (Path p : (Iterable<Path>) s::iterator) {
                if (Files.isDirectory(p)) continue;
                File to = new File(dest, src.toPath().relativize(p).toString());
                fs.copyFile(p.toString(), to.getPath(), true);
                if (f.getAttributes() != null) fs.setFileAttributes(to.getPath(), f.getAttributes());
                copied.add(to.getPath());
            }
        } catch (java.io.IOException e) {
            throw new ServiceException(2, e.toString());
        }
    }

    /** Marks the tree installed when the registry holds objects at the product's location. */
    public void readInstallStatus(String url) throws ServiceException {
        RegistryService reg = (RegistryService) getServices().getService("registryService");
        int status = reg.getSoftwareObjectsAt((String) getRootProperty("absoluteInstallLocation")).length > 0 ? 3 : 4;
        for (ProductBean b : beans(url)) if (b instanceof SoftwareObject) ((SoftwareObject) b).setInstallStatus(status);
    }

    /** Runs each action's uninstall (last first), deletes the installed files and empty folders,
     * and removes the software objects from the registry. */
    public void uninstall(String url) throws ServiceException, ProductException {
        FileService fs = (FileService) getServices().getService("fileService");
        RegistryService reg = (RegistryService) getServices().getService("registryService");
        List<ProductBean> all = beans(url);
        Collections.reverse(all);
        ProductActionSupport support = new ProductActionSupport();
        for (ProductBean b : all) if (b instanceof ProductAction) ((ProductAction) b).uninstall(support);
        String location = (String) getRootProperty("absoluteInstallLocation");
        String list = new File(location, "_uninst" + File.separator + "files.list").getPath();
        if (fs.fileExists(list)) {
            for (String f : fs.readAsciiFile(list)) {
                fs.deleteFile(f);
                for (String d = fs.getParent(f); d != null && d.startsWith(location); d = fs.getParent(d)) fs.deleteDirectory(d);
            }
            fs.deleteFile(list);
            fs.deleteDirectory(fs.getParent(list));
            fs.deleteDirectory(location);
        }
        for (SoftwareObject so : reg.getSoftwareObjectsAt(location)) reg.removeSoftwareObject(so.getKey());
        for (ProductBean b : all) if (b instanceof SoftwareObject) ((SoftwareObject) b).setInstallStatus(4);
    }
}
