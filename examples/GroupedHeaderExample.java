/*
 * Example for the README: a table with grouped column headers in a window.
 * Run after the build: java -cp target/classes examples/GroupedHeaderExample.java
 */
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumnModel;

import com.ibm.cpstools.utils.HeaderDetail;
import com.ibm.cpstools.utils.TableColumnHeader;
import com.ibm.cpstools.utils.TableColumnHeaderAttributes;

public class GroupedHeaderExample {
    public static void main(String[] args) {
        // The window is built on the Swing event thread, where Swing components are meant to be
        // created and changed.
        SwingUtilities.invokeLater(() -> {
            // The last column has a blank name, so it gets no label cell of its own and the group
            // above it fills that space.
            JTable table = new JTable(new Object[][] { { "LP1", 4, 2, "64 GB" }, { "LP2", 2, 0, "32 GB" } },
                    new Object[] { "LPAR", "GP", "zIIP", "" });
            TableColumnModel cm = table.getColumnModel();
            // The header is built over the table's own column model, so the groups hold the same
            // TableColumn objects the table lays out.
            TableColumnHeader header = new TableColumnHeader(cm, new TableColumnHeaderAttributes());
            HeaderDetail drawer = new HeaderDetail("Drawer 1");
            HeaderDetail engines = new HeaderDetail("Engines");
            HeaderDetail memory = new HeaderDetail("Memory");
            // Columns 1 and 2 go under Engines, column 3 under Memory, and both groups go under
            // Drawer 1; column 0 stays outside every group.
            engines.add(cm.getColumn(1));
            engines.add(cm.getColumn(2));
            memory.add(cm.getColumn(3));
            drawer.add(engines);
            drawer.add(memory);
            // Only the outermost group is registered; the nested groups are reached through it.
            header.addColumnGroup(drawer);
            table.setTableHeader(header);
            JFrame frame = new JFrame("Grouped headers");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.add(new JScrollPane(table));
            frame.setSize(420, 160);
            frame.setVisible(true);
        });
    }
}
