package com.ibm.cpstools.utils;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A table header with column groups above the column headers, painted by
 * {@link TableColumnHeaderManagerEnhancedUI}.
 */
public class TableColumnHeader extends JTableHeader {

    private final List<HeaderDetail> columnGroups = new ArrayList<HeaderDetail>();
    private TableColumnHeaderAttributes attributes;

    public TableColumnHeader(TableColumnModel model, TableColumnHeaderAttributes attributes) {
        super(model);
        this.attributes = attributes;
        updateUI();
    }

    @Override
    public void updateUI() {
        // The superclass constructor calls this before the attributes are set.
        if (attributes == null) {
            super.updateUI();
        } else {
            setUI(new TableColumnHeaderManagerEnhancedUI(attributes));
        }
    }

    public void addColumnGroup(HeaderDetail group) {
        columnGroups.add(group);
    }

    /**
     * @return the groups that hold the column, top to bottom, or null if it is in none
     */
    public Enumeration<HeaderDetail> getColumnGroups(TableColumn column) {
        for (HeaderDetail group : columnGroups) {
            Vector<HeaderDetail> path = new Vector<HeaderDetail>();
            if (group.findColumn(column, path)) {
                return path.elements();
            }
        }
        return null;
    }
}
