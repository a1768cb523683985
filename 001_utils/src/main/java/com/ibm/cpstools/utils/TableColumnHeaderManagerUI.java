package com.ibm.cpstools.utils;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Table header UI delegate of a {@link TableColumnHeader}: paints base column cells and column
 * group cells with the header's renderers.
 */
public class TableColumnHeaderManagerUI extends BasicTableHeaderUI {

    protected TableColumnHeaderManagerUI(TableColumnHeaderAttributes attributes) {
    }

    /**
     * Paints the header cell of one base column into the given rectangle.
     */
    protected void renderHeader(Graphics g, Rectangle cellRect, int column) {
        TableColumn hColumn = header.getColumnModel().getColumn(column);
        TableCellRenderer renderer = hColumn.getHeaderRenderer();
        if (renderer == null) {
            renderer = header.getDefaultRenderer();
        }
        Component comp = renderer.getTableCellRendererComponent(header.getTable(),
                hColumn.getHeaderValue(), false, false, -1, column);
        paintCell(g, comp, cellRect);
    }

    /**
     * Paints the header cell of a column group, its label spanning the group's rectangle.
     */
    protected void renderHeader(Graphics g, Rectangle cellRect, HeaderDetail group) {
        Component comp = header.getDefaultRenderer().getTableCellRendererComponent(header.getTable(),
                group.getHeaderValue(), false, false, -1, -1);
        paintCell(g, comp, cellRect);
    }

    private void paintCell(Graphics g, Component comp, Rectangle cellRect) {
        rendererPane.paintComponent(g, comp, header, cellRect.x, cellRect.y,
                cellRect.width, cellRect.height, true);
    }
}
