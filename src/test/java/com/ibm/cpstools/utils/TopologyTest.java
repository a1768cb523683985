/*
 * Drives Topology through its public methods. The tests lay out per-LPAR token lists on a grid,
 * hide empty columns, translate token prefixes and sum and sort total strings. They also check
 * that malformed data raises CP2KLogicException and that memory is summed per drawer and DCM. Most
 * tests use the helper, which gives LP1 the tokens under test and LP2 only N/A. Some values are
 * read both before and after buildTopology to show which ones the build fills in.
 */
package com.ibm.cpstools.utils;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class TopologyTest {

    /**
     * LP2's lone N/A token leaves its row empty, as table[1][5] shows below.
     */
    private static Topology topology(String... tokens) {
        Map<String, List<String>> vrpr = new HashMap<>();
        vrpr.put("LP1", Arrays.asList(tokens));
        vrpr.put("LP2", Arrays.asList("N/A"));
        return new Topology(new String[] { "LP1", "LP2" }, vrpr);
    }

    @Test
    void lpars_are_laid_out_on_the_grid_and_empty_columns_suppressed() {
        Topology t = topology("GH-101", "PN-010", "GH-101");
        assertEquals(3, t.getLevels());
        // The first three maxes are the largest digit in each position of the token suffixes: 101
        // and 010 give 1, 1, 1.
        assertArrayEquals(new int[] { 1, 1, 1, 0, 0, 0 }, t.getMaxes());
        t.buildTopology();
        // Each level holds its max plus one positions, so there are 2 columns per DCM, 2 × 2 = 4
        // per drawer and 2 × 4 = 8 in total.
        assertEquals(8, t.getTotalUnsuppressedColumns());
        String[][] table = t.getUnsuppressedTable();
        // GH-101 maps to key 1=0=1, which is column 1×4 + 0×2 + 1 = 5; it appears twice, so it
        // shows as (2)GH. PN-010 lands in column 2 with its prefix translated to Z-.
        assertEquals("(2)GH", table[0][5]);
        assertEquals("(1)Z-", table[0][2]);
        assertNull(table[1][5]);
        // Only columns 2 and 5 hold tokens, so two columns stay visible.
        assertEquals(2, t.getCountUnsuppressedColumns());
        assertFalse(t.getColumnSuppresses()[2]);
        assertTrue(t.getColumnSuppresses()[3]);
        assertEquals(Set.of("G", "Z"), t.getEngines());
        assertEquals("1=0=1", t.getKeyForColumn(5));
        assertEquals(Integer.valueOf(2), t.getIndicatorToColumn("0=1=0"));
        // A column with no key gives an empty string, not null.
        assertEquals("", t.getKeyForColumn(99));
        assertEquals(4, t.getColumnsPerDrawer());
        assertEquals(2, t.getColumnsPerDCM());
        assertEquals(1, t.getDrawerForVisibleColumn(1));
    }

    @Test
    void column_keys_follow_the_latest_build() {
        Topology t = topology("GH-101", "PN-010", "GH-101");
        // Keys are filled in only by buildTopology, so before the build column 5 has none.
        assertEquals("", t.getKeyForColumn(5));
        t.buildTopology();
        assertEquals("1=0=1", t.getKeyForColumn(5));
    }

    @Test
    void token_prefixes_are_translated() {
        Topology t = new Topology();
        assertEquals("Z-321", t.translateCPTypes("PNx123"));
        assertEquals("AH100", t.translateCPTypes("ZHx001"));
        assertEquals("CL000", t.translateCPTypes("ILx000"));
        assertEquals("N/A", t.translateCPTypes("N/A"));
    }

    @Test
    void totals_are_summed_sorted_and_filtered() {
        // A bare GH counts as 1, so (2)GH plus GH gives (3)GH. With the flag set, only the last
        // letter is shown, but the counts are still kept per type.
        assertEquals("(3)GH (1)ZH", Topology.sortAndFormatTotalsbyPolarity("(2)GH (1)ZH GH", false));
        assertEquals("(3)H (1)H", Topology.sortAndFormatTotalsbyPolarity("(2)GH (1)ZH GH", true));
        // Entries are ordered by type and then by letter.
        assertEquals("(1)GH (2)GL (1)ZH", Topology.sortAndFormatTotalsbyType("(1)ZH (2)GL GH", false));
        // Only entries starting with Z are kept, and the bare ZM counts as 1.
        assertEquals("(1)ZH (1)ZM", Topology.onlyPool("Z", "(2)GH (1)ZH ZM"));
    }

    @Test
    void bad_data_throws_the_logic_exception() {
        // A count with no closing parenthesis is rejected.
        assertThrows(CP2KLogicException.class, () -> Topology.sortAndFormatTotalsbyType("(2GH", false));
        assertThrows(CP2KLogicException.class, () -> Topology.onlyPool("G", "(2GH"));
        Topology t = topology("XH-101");
        CP2KLogicException e = assertThrows(CP2KLogicException.class, t::buildTopology);
        // XH has no known prefix, and the message names it.
        assertEquals("Topology.format invalid data XH", e.getMessage());
    }

    @Test
    void memory_is_summed_per_drawer_and_dcm_and_formatted() {
        Topology t = new Topology();
        // The first digit of the location is the drawer and the second the DCM. Sizes are in MB,
        // so drawer 2 gets 2048 + 512 = 2560, shown as 2.5 GB.
        t.addMemoryObject("LP1", 213, 2048);
        t.addMemoryObject("LP1", 210, 512);
        t.addMemoryObject("LP1", 120, 1024);
        assertTrue(t.hasMemoryData());
        assertEquals("2.5 GB", t.getMemoryDisplay("LP1", 2));
        // All three entries together: 3584 MB is 3.5 GB.
        assertEquals("3.5 GB", t.getTotalMemoryDisplay("LP1"));
        assertEquals("2.5 GB", t.getDCMMemoryDisplay("LP1", 2, 1));
        assertEquals("", t.getMemoryDisplay("LP9", 2));
        assertEquals(2, t.getMaxDrawerWithMemory());
        assertEquals(Set.of("1:2", "2:1"), t.getDCMMemoryLocations());
        // 262144 / 1024 = 256.
        assertEquals("256 GB", Topology.formatMemoryGB(262144));
    }

    @Test
    void memory_without_processors_keeps_its_dcm_columns_visible() {
        // maxes {1,4,1}: 10 columns per drawer, 2 per DCM; location 120 is drawer 1, DCM 2 (1-based),
        // which is columns 2 and 3.
        Topology t = topology("GH-100", "GH-141");
        t.addMemoryObject("LP1", 120, 1024);
        t.buildTopology();
        boolean[] suppressed = t.getColumnSuppresses();
        assertFalse(suppressed[1]);
        // Columns 2 and 3 belong to the DCM that holds memory, so they stay visible although no
        // token lands there.
        assertFalse(suppressed[2]);
        assertFalse(suppressed[3]);
        // Column 4 is the next DCM of drawer 1, which has neither tokens nor memory.
        assertTrue(suppressed[4]);
        assertFalse(t.isStructuralPlaceholder(2));
        // drawer 2, DCM 2 (0-based 1:1) has no processors and no memory: a placeholder on chip 1
        assertTrue(t.isStructuralPlaceholder(13));
    }
}
