package com.ibm.cpstools.utils;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * A column group of a {@link TableColumnHeader}: a header value spanning the columns and
 * groups it holds.
 */
public class HeaderDetail {

    private final Object headerValue;
    private final List<Object> members = new ArrayList<Object>();

    public HeaderDetail(Object headerValue) {
        this.headerValue = headerValue;
    }

    public Object getHeaderValue() {
        return headerValue;
    }

    /**
     * Adds a column or a nested group to this group.
     */
    public void add(TableColumn column) {
        members.add(column);
    }

    public void add(HeaderDetail group) {
        members.add(group);
    }

    /**
     * Collects the groups from this one down to the one that holds the column.
     *
     * @return true if the column is in this group
     */
    boolean findColumn(TableColumn column, Vector<HeaderDetail> path) {
        path.addElement(this);
        for (Object member : members) {
            if (member == column
                    || (member instanceof HeaderDetail && ((HeaderDetail) member).findColumn(column, path))) {
                return true;
            }
        }
        path.removeElement(this);
        return false;
    }

    /**
     * The group cell's size: as wide as its columns with their margins, as high as its rendered
     * header value.
     */
    public Dimension getSize(JTable table) {
        Component comp = table.getTableHeader().getDefaultRenderer().getTableCellRendererComponent(
                table, headerValue, false, false, -1, -1);
        int margin = table.getColumnModel().getColumnMargin();
        int width = 0;
        for (Object member : members) {
            if (member instanceof TableColumn) {
                width += ((TableColumn) member).getWidth() + margin;
            } else {
                width += ((HeaderDetail) member).getSize(table).width;
            }
        }
        return new Dimension(width, comp.getPreferredSize().height);
    }
}
