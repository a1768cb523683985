package com.ibm.cpstools.utils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * UI delegate for an enhanced {@link TableColumnHeader}.
 */
class TableColumnHeaderManagerEnhancedUI extends TableColumnHeaderManagerUI {

    /**
     * Returns the copyright statement.
     * @return String
     */
    static String copyright() {
        return "\n\n(C) Copyright Example Vendor 2008, 2025.\n\n";
    }

    /**
     * Constructor
     * @param attributes TableColumnHeaderAttributes
     */
    protected TableColumnHeaderManagerEnhancedUI(TableColumnHeaderAttributes attributes) {
        super(attributes);
    }

    /**
     * Draw the header.
     * 
     * @param g Graphics
     * @param c JComponent
     */
    @Override
    public void paint(Graphics g, JComponent c) {
        // The clip is used only to skip column header cells outside it. Group headers are painted
        // whatever the clip.
        Rectangle clipBounds = g.getClipBounds();

        if (header.getColumnModel() == null) {
            return;
        }
        int column = 0;
        Dimension size = header.getSize();
        Rectangle cellRect = new Rectangle(0, 0, size.width, size.height);
        // Each group is sized once, at the first column that belongs to it. Later columns of the
        // same group reuse that rectangle, so a group spanning several columns stays anchored at
        // the left edge of its first column.
        Hashtable<HeaderDetail, Rectangle> groupRects = new Hashtable<HeaderDetail, Rectangle>();
        
        int columnMargin = header.getColumnModel().getColumnMargin();

        Enumeration<?> columnHeaders = header.getColumnModel().getColumns();
        while (columnHeaders.hasMoreElements()) {
            // Each column starts again at full height and y = 0, because the group loop below
            // shrinks the cell and moves it down.
            cellRect.height = size.height;
            cellRect.y = 0;
            TableColumn hColumn = (TableColumn) columnHeaders.nextElement();

            boolean baseRowIsBlank = isBlankHeaderText(hColumn.getHeaderValue());

            // Get the hierarchy of column groups.
            Enumeration<?> cGroups = ((TableColumnHeader) header).getColumnGroups(hColumn);
            
            if (cGroups != null) {
                // This column belongs to one or more groups.
                
                // Get the hierarchy in order from top to bottom.
                List<HeaderDetail> chain = new ArrayList<HeaderDetail>();

                while (cGroups.hasMoreElements()) {
                    chain.add((HeaderDetail)cGroups.nextElement());
                }
                int groupHeight = 0;
                for (int gi = 0; gi < chain.size(); gi++) {
                    
                    HeaderDetail hd = chain.get(gi);
                    boolean isDeepestGroup = (gi == chain.size() - 1);
                    Rectangle groupRect = groupRects.get(hd);
                    
                    // Already sized ?
                    if (groupRect == null) {
                        // No, compute the group header rectangle; the deepest group fills the remaining
                        // height when the column's own header text is blank.
                        groupRect = new Rectangle(cellRect);
                        Dimension groupSize = hd.getSize(header.getTable());
                        groupRect.width  = groupSize.width;
                        // When the column's own text is blank, the deepest group takes all the
                        // height left below the groups above it. Example: in a 60-high header with
                        // one 20-high upper group, a blank column gives the deepest group 40.
                        groupRect.height = (isDeepestGroup && baseRowIsBlank) ? (size.height - cellRect.y) : groupSize.height;
                        
                        groupRects.put(hd, groupRect);
                    }
                    renderHeader(g, groupRect, hd);
                    groupHeight += groupRect.height;
                    // Each drawn group pushes the column cell down by its height. After groups of
                    // 20 and 20 in a 60-high header, the cell starts at y = 40 with a height of
                    // 20.
                    cellRect.height = size.height - groupHeight;
                    cellRect.y = groupHeight;
                }
            }
            // Render the column.
            cellRect.width = hColumn.getWidth() + columnMargin;
            
            // A blank base row under a group is not drawn, because the deepest group already fills that space.
            if ((!baseRowIsBlank || cGroups == null) && cellRect.intersects(clipBounds)) {
                renderHeader(g, cellRect, column);
            }
            cellRect.x += cellRect.width;
            column++;
        }
    }

    /**
     * Returns true if header value is blank (ignoring HTML markup and whitespace)
     * @param headerValue Object
     * @return boolean
     */
    private boolean isBlankHeaderText(Object headerValue) {
        if (headerValue == null) return true;
        // Tags are stripped before trimming, so "<html> </html>" counts as blank. Null also counts
        // as blank.
        String s = headerValue.toString().replaceAll("<[^>]+>", "").trim();
        return s.isEmpty();
    }

    /**
     * Calculates the height of the heading.
     * The value takes into account the height of the multiple nested heading levels.
     * 
     * @return int
     */
    private int getHeaderHeight() {
        TableColumnModel columnModel = header.getColumnModel();
        int height = 0;

        // Loop through all of the columns in the table.
        for (int column = 0; column < columnModel.getColumnCount(); column++) {
            TableColumn hColumn = columnModel.getColumn(column);
            TableCellRenderer renderer = header.getDefaultRenderer();
            Component comp = renderer.getTableCellRendererComponent(header.getTable(), hColumn.getHeaderValue(), false, false, -1, column);
            // A column's height is its rendered base header plus every enclosing group, and the
            // tallest column sets the header height. The base text height counts even when paint
            // lets a group cover it.
            int cHeight = comp.getPreferredSize().height;

            // Loop through all of the grouped heading levels.
            Enumeration<?> ch = ((TableColumnHeader) header).getColumnGroups(hColumn);
            
            if (ch != null) {
                while (ch.hasMoreElements()) {
                    HeaderDetail cGroup = (HeaderDetail) ch.nextElement();
                    cHeight += cGroup.getSize(header.getTable()).height;
                }
            }
            // Take the highest of all of the calculated values as the overall height.
            height = Math.max(height, cHeight);
        }
        return height;
    }

    /**
     * Calculates the size of the heading. 
     * The calculation takes into account the sizes of all of the nested levels and all
     * of the columns.
     * 
     * @param width long
     * @return Dimension
     */
    private Dimension createHeaderSize(long width) {
        TableColumnModel columnModel = header.getColumnModel();
        // Avoid an Integer overflow.
        width += (long) (columnModel.getColumnMargin()
                        * columnModel.getColumnCount());
        // The sum is kept in a long and clamped, so the int cast can never turn it negative.
        if (width > Integer.MAX_VALUE) {
            width = Integer.MAX_VALUE;
        }
        return new Dimension((int) width, getHeaderHeight());
    }

    /**
     * Calculates the preferred size of the header from the preferred
     * widths of all of the columns.
     *
     * @param c JComponent
     * @return preferred header size
     */
    @Override
    public Dimension getPreferredSize(JComponent c) {
        // The sum is a long because many wide preferred widths could exceed the int range before
        // createHeaderSize clamps it.
        long width = 0;
        Enumeration<?> hColumns = header.getColumnModel().getColumns();

        while (hColumns.hasMoreElements()) {
            TableColumn hColumn = (TableColumn) hColumns.nextElement();
            
            width += hColumn.getPreferredWidth();
        }
        return createHeaderSize(width);
    }

}
