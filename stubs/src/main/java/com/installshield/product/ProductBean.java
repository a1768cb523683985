/* Stand-in for the installer host's product bean: a node of the product tree with an id, bean
 * properties and children, and access to the wizard services. */
package com.installshield.product;

import com.installshield.wizard.service.Service;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductBean {
    private String beanId;
    private WizardServices services;
    private final Map<String, Object> properties = new HashMap<>();
    private final List<ProductBean> children = new ArrayList<>();

    public ProductBean() {
    }

    public ProductBean(String beanId) { this.beanId = beanId; }

    public String getBeanId() { return beanId; }
    public void setBeanId(String beanId) { this.beanId = beanId; }
    public WizardServices getServices() { return services; }
    public void setServices(WizardServices services) { this.services = services; }
    public Object getProperty(String name) { return properties.get(name); }
    public void setProperty(String name, Object value) { properties.put(name, value); }
    public List<ProductBean> getChildren() { return children; }

    public ProductBean add(ProductBean child) {
        children.add(child);
        return this;
    }

    public Service getService(String name) throws ServiceException { return services.getService(name); }

    public String resolveString(String s) { return services.resolveString(s); }

    public void logEvent(Object origin, String type, Object msg) { services.logEvent(origin, type, msg); }
}
