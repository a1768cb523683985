/*
 * Checks the layout of the grouped header by painting it into an off-screen image. A renderer
 * records where each label lands, and the test compares those bounds with rectangles worked out by
 * hand. It also checks that asking for the groups of a column that belongs to none gives null.
 */
package com.ibm.cpstools.utils;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import org.junit.jupiter.api.Test;

class TableColumnHeaderTest {

    /** Renders every cell 20 high and records where each text was painted. */
    static class Recorder extends JLabel implements TableCellRenderer {
        /**
         * Keyed by label text, so a repeated label would overwrite the earlier bounds; the labels
         * in this test are all distinct.
         */
        final Map<String, Rectangle> painted = new LinkedHashMap<>();

        public Component getTableCellRendererComponent(JTable t, Object value, boolean s, boolean f, int r, int c) {
            setText(String.valueOf(value));
            return this;
        }

        @Override
        public Dimension getPreferredSize() {
            // A fixed 20-pixel height makes the arithmetic exact: three header levels give 60.
            return new Dimension(30, 20);
        }

        @Override
        public void paint(Graphics g) {
            // getBounds here is the rectangle the header gave this cell, and it is recorded
            // instead of drawn.
            painted.put(getText(), getBounds());
        }
    }

    @Test
    void groups_span_their_columns_and_a_blank_column_lets_its_deepest_group_fill_the_height() {
        JTable table = new JTable(new DefaultTableModel(new Object[][] { { 1, 2, 3 } }, new Object[] { "A", "B", "" }));
        TableColumnModel cm = table.getColumnModel();
        TableColumnHeader header = new TableColumnHeader(cm, new TableColumnHeaderAttributes());
        table.setTableHeader(header);
        Recorder recorder = new Recorder();
        header.setDefaultRenderer(recorder);
        HeaderDetail top = new HeaderDetail("Top");
        HeaderDetail sub = new HeaderDetail("Sub");
        top.add(cm.getColumn(0));
        top.add(cm.getColumn(1));
        top.add(sub);
        sub.add(cm.getColumn(2));
        header.addColumnGroup(top);

        // One column's cell width, margin included; the header is three of these wide.
        int w = cm.getColumn(0).getWidth() + cm.getColumnMargin();
        Dimension size = header.getPreferredSize();
        // The height is three levels of 20 because the deepest path is Top, then Sub, then the
        // blank column.
        assertEquals(new Dimension(3 * w, 60), size);
        header.setSize(size);
        BufferedImage image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.createGraphics();
        // The clip covers the whole header, so no cell falls outside the painted area.
        g.setClip(0, 0, size.width, size.height);
        header.paint(g);

        assertEquals(new Rectangle(0, 0, 3 * w, 20), recorder.painted.get("Top"));
        // A and B sit directly under Top with nothing between, so each stretches over the two
        // lower rows: 40 high from y 20.
        assertEquals(new Rectangle(0, 20, w, 40), recorder.painted.get("A"));
        assertEquals(new Rectangle(w, 20, w, 40), recorder.painted.get("B"));
        // Sub also fills 40 because the blank column under it takes no row.
        assertEquals(new Rectangle(2 * w, 20, w, 40), recorder.painted.get("Sub"));
        assertFalse(recorder.painted.containsKey(""));
        // A fresh TableColumn is in no group, so the result is null rather than an empty
        // collection.
        assertNull(header.getColumnGroups(new javax.swing.table.TableColumn()));
    }
}
