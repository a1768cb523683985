package com.ibm.cpstools.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Lays the engine tokens and memory locations of several LPARs onto a grid of drawer, DCM and chip
 * columns. Order of use: translate tokens (constructor, translateCPTypes or expandMaxes),
 * optionally add memory and physical drawers, then call buildTopology before any column query.
 */
public class Topology {

    /**
     * Get the copyright as a String
     * 
     * @return copyright information String
     */
    static String copyright() {
        return "\n\n(C) Copyright Example Vendor 2008, 2025.\n\n";
    }

    public static final String TEXTLEVELS[] = { "Drawer", "DCM", "Chip" };
    public static final String MEMORYTEXTLEVELS[] = { "Drawer", "Node" };

    protected String[]               lpars;
    protected Map<String,List<String>> vrprMap;
    protected Map<String,List<String>> vmtpMap;

    private Set<String>         engines          = new TreeSet<String>();
    private Set<String>         polar            = new TreeSet<String>();
    private int                 levels           = 0;
    // highest index seen at each level
    private int[]               maxes            = new int[6];
    private boolean[]           columnSuppresses;
    private int                 totalUnsuppressedColumns;
    private String[][]          unsuppressedTable;
    private List<String>        columnIndicators;
    private Map<String,Integer>   indicatorToColumn;

    // Memory topology: LPAR name -> Drawer -> Total Storage MB
    // Drawer is first digit of 3-digit memory location (e.g., 101 -> drawer 1)
    private Map<String, Map<Integer, Long>> memoryTopology = new HashMap<String, Map<Integer, Long>>();
    private boolean hasMemoryData = false;

    // DCM-level memory: Set of "drawer:dcm" locations with memory
    private Set<String> dcmMemoryLocations = new TreeSet<String>();
    
    // DCM-level memory totals: LPAR name -> "drawer:dcm" -> Total Storage MB
    private Map<String, Map<String, Long>> dcmMemoryTotals = new HashMap<String, Map<String, Long>>();

    public Topology() {
    }

    /**
     * Every token is translated here, which also grows maxes and levels. vrprMap must be non-null,
     * and each entry must be "N/A" or a token of at least six characters.
     */
    public Topology(String[] lpars, Map<String,List<String>> vrprMap) {
        super();
        this.lpars = lpars;
        Map<String,List<String>> vrprMapTranslated = new HashMap<String,List<String>>();
        for (String key : vrprMap.keySet()) {
            List<String> vrpr = new ArrayList<String>();
            for (String vp : vrprMap.get(key)) {
                vrpr.add(translateCPTypes(vp));
            }
            vrprMapTranslated.put(key, vrpr);
        }
        this.vrprMap = vrprMapTranslated;
    }

    /**
     * Given a visible column index, calculate which drawer it represents.
     * Accounts for suppressed columns.
     * 
     * @param visibleCol the visible column index (after suppressed columns are removed)
     * @return the drawer index, or -1 if not found
     */
    public int getDrawerForVisibleColumn(int visibleCol) {
        // Walks the full column range and counts only visible columns, so buildTopology must have
        // run. Example: with 10 columns per drawer and columns 1 and 3 suppressed, visible column
        // 9 is column 11, which is drawer 1.
        int colsPerDrawer = getColumnsPerDrawer();
        int idx = -1;
        for (int j = 0; j < getTotalUnsuppressedColumns(); j++) {
            if (!columnSuppresses[j]) {
                idx++;
                if (idx == visibleCol) {
                    return j / colsPerDrawer;
                }
            }
        }
        return -1;
    }

    /**
     * Clears counts and memory data but keeps lpars, vrprMap, the built table and the column key
     * lists. Maxes and levels restart at zero and must be grown again before buildTopology.
     */
    public void reset() {
        engines.clear();
        polar.clear();
        maxes = new int[6];
        levels = 0;
        memoryTopology.clear();
        hasMemoryData = false;
        physicalDrawers = 0;
        singleChipBook = false;
        structuralPlaceholder = null;
        dcmMemoryLocations.clear();
        dcmMemoryTotals.clear();
    }

    public void buildTopology() {
        // Ensure maxes reflect actual physical topology from memory data
        // This handles cases where memory is installed on drawers without processors
        if (physicalDrawers > 0 && maxes[0] < physicalDrawers - 1) {
            maxes[0] = physicalDrawers - 1;
        }
        // With memory data and a DCM level, each drawer gets at least five DCM positions (indices
        // 0-4), unless it is a single-chip book.
        if (hasMemoryData && levels >= 2 && !singleChipBook && maxes[1] < 4) {
             maxes[1] = 4;
        }
        
        totalUnsuppressedColumns = 1;
        // The column count is the product of the sizes of all levels. Example: maxes {1,4,1} over
        // three levels give 2*5*2 = 20 columns.
        for (int i = 0; i < levels; i++) {
            totalUnsuppressedColumns *= (maxes[i] + 1);
        }
        // There is one row per LPAR. Rows of LPARs without a token list stay all null, and a null
        // cell means no processors there.
        unsuppressedTable = new String[lpars.length][totalUnsuppressedColumns];
        for (int i = 0; i < lpars.length; i++) {
            Map<Integer,Map<String,Integer>> colMaps = new HashMap<Integer,Map<String,Integer>>();
            List<String> tokens = vrprMap.get(lpars[i]);
            if (tokens != null) {
                for (String tok : tokens) {
                    // if "N/A" found don't try to process it
                    if ("N/A".equals(tok)) {
                        continue;
                    } else {
                        // The first two characters are the engine type and polarity key. After
                        // them comes one digit per level, so a token must already be translated.
                        String text = tok.substring(0, 2);
                        String txtLevels = tok.substring(2);
                        int[] numLevels = new int[TEXTLEVELS.length];
                        for (int j = 0; j < numLevels.length; j++) {
                            numLevels[j] = Integer.parseInt(txtLevels.substring(j, j+1));
                        }
                        // column index: each level's digit weighted by the size of the levels below it
                        int ourCol = 0;
                        // Example with maxes {1,4,1}: digits 1,3,1 give 1*10 + 3*2 + 1 = 17. Zero
                        // digits add nothing and are skipped.
                        for (int j = 0; j < numLevels.length; j++) {
                            if (numLevels[j] == 0) continue;
                            int thisLevelDistance = 1;
                            for (int k = j + 1; k < numLevels.length; k++) {
                                thisLevelDistance *= (maxes[k] + 1);
                            }
                            ourCol += thisLevelDistance * numLevels[j];
                        }
                        Map<String,Integer> colMap = (Map<String,Integer>) colMaps.get(ourCol);
                        if (colMap == null) {
                            colMaps.put(ourCol, colMap = new TreeMap<String,Integer>());
                        }
                        Integer count = colMap.get(text);
                        // Repeats of one key in a column are counted, e.g. two GH tokens in column
                        // 17 give GH=2.
                        colMap.put(text, (count == null ? 1 : count.intValue()+1));
                    }
                }
                for (int j = 0; j < totalUnsuppressedColumns; j++) {
                    // Columns without tokens get null from format.
                    unsuppressedTable[i][j] = format(colMaps.get(j));
                }
            }
        }
        // suppress also fills structuralPlaceholder, so the two always change together.
        columnSuppresses = new boolean[totalUnsuppressedColumns];
        columnSuppresses = suppress(unsuppressedTable);
        columnIndicators = null;
    }
    
    public int getColumnsPerDCM() {
        // Columns per DCM is the product of the levels below DCM. Without a chip level, each DCM
        // is one column.
        if (levels < 2) {
            return 1;
        }
        int cols = 1;
        for (int i = 2; i < levels; i++) {
            cols *= (maxes[i] + 1);
        }
        return cols;
    }

    public String getKeyForColumn(int index) {
        // The key lists are built on first use after each buildTopology, from the levels and maxes
        // current at that time.
        if (columnIndicators == null) {
            buildColumnIndices();
        }
        // An index past the end gives an empty key instead of an exception.
        return (index >= columnIndicators.size() ? "" : (String) columnIndicators.get(index));
    }

    public Integer getIndicatorToColumn(String indicator) {
        if (columnIndicators == null) {
            buildColumnIndices();
        }
        return (Integer) indicatorToColumn.get(indicator);
    }
    
    void buildColumnIndices() {
        // Keys join each level's counter with "=" and follow the order buildTopology uses for
        // column indices, with the last level changing fastest. Example with maxes {1,4,1}: column
        // 3 is "0=1=1" and column 17 is "1=3=1".
        columnIndicators = new ArrayList<String>(totalUnsuppressedColumns);
        indicatorToColumn = new HashMap<String,Integer>();
        int[] counters = new int[levels];
        StringBuffer sb = new StringBuffer(10);
        for (int i = 0; i < totalUnsuppressedColumns; i++) {
            sb.setLength(0);
            for (int j = 0; j < counters.length; j++) {
                sb.append(Integer.toString(counters[j]) + "=");
            }
            // This needs levels of at least 1; with no counters there is no separator to remove.
            sb.setLength(sb.length() - 1); // remove trailing separator
            columnIndicators.add(sb.toString());
            indicatorToColumn.put(sb.toString(),Integer.valueOf(i));
            // The increment is skipped after the last column, because incrementCounter throws once
            // every counter is at its maximum.
            if (i < (totalUnsuppressedColumns - 1)) {
                incrementCounter(counters);
            }
        }
    }

    /**
     * Counts like an odometer: a level at its max resets to zero and carries into the level above,
     * and a carry out of level 0 throws.
     */
    void incrementCounter(int[] counter) {
        for (int index = counter.length - 1; index >= 0; index--) {
            if (counter[index] < maxes[index]) {
                counter[index]++;
                return;
            }
            counter[index] = 0;
        }
        throw new CP2KLogicException("Topology.incrementCounter Logic Error.");        
    }

    public String translateCPTypes(String tok) {
        // if "N/A" found don't try to process it
        if ("N/A".equals(tok)) {
            return tok;
        }
        // A token needs at least six characters: two for type and polarity, one skipped character,
        // then three location digits.
        String pre = tok.substring(0, 2);
        if (pre.substring(1, 2).equals("N")) {
            pre = pre.substring(0, 1) + "-";
        }
        // The rewrites run in this order so that a P turned into Z is not then turned into A.
        // Examples: "PN" becomes "Z-", "ZH" becomes "AH" and "IL" becomes "CL".
        if (pre.substring(0, 1).equals("Z")) {
            pre = "A" + pre.substring(1, 2);
        }
        if (pre.substring(0, 1).equals("P")) {
            pre = "Z" + pre.substring(1, 2);
        }
        if (pre.substring(0, 1).equals("I")) {
            pre = "C" + pre.substring(1, 2);
        }
        StringBuffer sb = new StringBuffer(5);
        sb.append(tok.substring(3, 6));
        sb.reverse();   // 999 -> 999, 990 -> 099, 909 -> 909
        tok = pre + sb.toString();
        // track the highest value seen at each level
        int level = 0;
        // Each digit after the prefix raises the maximum of its level. For a six-character token,
        // levels ends up as 3.
        for (int i = 2; i < tok.length(); i++) {
            String n = tok.substring(i, i+1);
            int no = Integer.parseInt(n);
            if (maxes[level] < no) {
                maxes[level] = no;
            }
            level++;
        }
        levels = tok.length() - 2;
        return tok;
    }

    /**
     * This only grows values, and level must be below the six slots of maxes.
     */
    protected void expandMaxes(int level, int value) {
        if (maxes[level] < value) {
            maxes[level] = value;
        }
        if (levels < (level + 1))
            levels = level + 1;
    }

    // see if any columns are empty
    private boolean[] suppress(String[][] table) {
        // At least one LPAR row is needed, since the width is taken from the first row.
        boolean[] suppress = new boolean[table[0].length];
        boolean[] placeholder = new boolean[table[0].length];
        int colsPerDrawer = getColumnsPerDrawer();
        int colsPerDCM = getColumnsPerDCM();
        for (int i = 0; i < table[0].length; i++) {
            int j = 0;
            while (j < table.length && table[j][i] == null) {
                j++;
            }
            // Check processor data for this column
            boolean hasProcessorData = j < table.length;

            // Also check if there's memory data for this column
            boolean hasMemoryHere = false;
            if (!hasProcessorData && hasMemoryData && levels >= 2) {
                // Columns are 0-based, but memory location digits are compared as 1-based.
                // Example: with 10 columns per drawer and 2 per DCM, column 13 is drawer 2, DCM 2,
                // and matches memory locations 220-229.
                int drawer = (i / colsPerDrawer) + 1;
                int dcm = ((i % colsPerDrawer) / colsPerDCM) + 1;
                hasMemoryHere = dcmMemoryLocations.contains(drawer + ":" + dcm);
            }
            // Suppress if no processor data AND no memory data
            suppress[i] = !hasProcessorData && !hasMemoryHere;
        }

        // Show placeholder columns for DCMs that have no processors
        if (hasMemoryData && levels >= 2) {
            boolean hasChipLevel = levels >= 3;

            // Check each DCM-level group of columns
            for (int start = 0; start < suppress.length; start += colsPerDCM) {
                int drawerIdx = start / colsPerDrawer;
                int dcmIdx = (start % colsPerDrawer) / colsPerDCM;

                // Skip the first drawer and the first DCM of each drawer
                if (drawerIdx == 0 || dcmIdx == 0) {
                    continue;
                }

                // Check if any column in this DCM group is currently not suppressed
                boolean dcmVisible = false;
                for (int col = start; col < start + colsPerDCM && col < suppress.length; col++) {
                    if (!suppress[col]) {
                        dcmVisible = true;
                        break;
                    }
                }

                // Every column in this group is hidden, so in any drawer but the first, and for
                // any DCM but the first, the group becomes placeholder columns.
                if (!dcmVisible) {
                    // All chips in this logical DCM are suppressed.
                    // Check if there is any processor data in this DCM.
                    boolean dcmHasProcessors = false;
                    for (int checkCol = start; checkCol < start + colsPerDCM && checkCol < table[0].length; checkCol++) {
                        for (String[] row : table) {
                            if (row[checkCol] != null) {
                                dcmHasProcessors = true;
                                break;
                            }
                        }
                        if (dcmHasProcessors) break;
                    }
                    
                    if (dcmHasProcessors) {
                        continue;
                    }
                    
                    // No processors at all (memory-only DCM)
                    if (hasChipLevel) {
                        // Show only chip 1
                        int chip1Col = start + 1;
                        // Only offset 1 of the group is shown. A one-column group has no such
                        // column and stays hidden.
                        if (chip1Col < start + colsPerDCM && chip1Col < suppress.length) {
                            suppress[chip1Col] = false;
                            placeholder[chip1Col] = true;
                        }
                    } else {
                        // Show all physical columns for this DCM group
                        for (int col = start; col < start + colsPerDCM && col < suppress.length; col++) {
                            suppress[col] = false;
                            placeholder[col] = true;
                        }
                    }
                }
            }
        }
        
        // This records which visible columns exist only as placeholders; isStructuralPlaceholder
        // reads it.
        structuralPlaceholder = placeholder;
        return suppress;
    }

    /**
     * Key order for output grouped by polarity (H, M, L, then -), while cpOrder groups by engine
     * type. format rejects any key not listed here.
     */
    public static final String[] poOrder = { "GH", "ZH", "AH", "LH", "CH",
                                             "GM", "ZM", "AM", "LM", "CM",
                                             "GL", "ZL", "AL", "LL", "CL",
                                             "G-", "Z-", "A-", "L-", "C-" };
    public static final String[] cpOrder = { "GH", "GM", "GL", "G-",
                                             "ZH", "ZM", "ZL", "Z-",
                                             "AH", "AM", "AL", "A-",
                                             "LH", "LM", "LL", "L-",
                                             "CH", "CM", "CL", "C-" };

    // format the counts in polarity order and record the engine types and polarities seen
    private String format(Map<String,Integer> map) {
        // A column without tokens stays null, which marks it as empty for suppress.
        if (map == null) return null;
        StringBuffer sb = new StringBuffer(30);
        for (String key : poOrder) {
            if (map.containsKey(key)) {
                Integer count = map.get(key);
                sb.append("(");
                sb.append(count);
                sb.append(")");
                sb.append(key);
                sb.append(" ");
                // The engine and polarity letters seen are collected as a side effect and kept
                // until reset.
                engines.add(key.substring(0, 1));
                polar.add(key.substring(1, 2));
            }
        }
        if (sb.length() > 0) {
            sb.setLength(sb.length() - 1);
        }
        List<String> mapData = Arrays.asList(poOrder);
        // The check runs after the string is built, so engines and polar may already hold letters
        // from a map that then throws.
        for (String k : map.keySet()) {
            if (!mapData.contains(k)) {
                throw new CP2KLogicException("Topology.format invalid data " + k);
            }
        }
        return sb.toString();
    }

    /**
     * @return Set
     */
    public Set<String> getEngines() {
        return engines;
    }

    /**
     * @return Set
     */
    public Set<String> getPolar() {
        return polar;
    }

    /**
     * @return int
     */
    public int getLevels() {
        return levels;
    }

    /**
     * @return int array
     */
    public int[] getMaxes() {
        // This is the live array. reset replaces it, so a reference held across a reset goes
        // stale.
        return maxes;
    }

    ///////// ** reports ** /////////

    public boolean[] getColumnSuppresses() {
        return columnSuppresses;
    }

    public String[] getLpars() {
        return lpars;
    }

    public int getTotalUnsuppressedColumns() {
        return totalUnsuppressedColumns;
    }

    public String[][] getUnsuppressedTable() {
        return unsuppressedTable;
    }

    public int getCountUnsuppressedColumns() {
        int rtn = 0;
        // buildTopology must have run first.
        for (int i = 0; i < columnSuppresses.length; i++) {
            if (!columnSuppresses[i])
                rtn++;
        }
        return rtn;
    }

    public static String sortAndFormatTotalsbyPolarity(String string, boolean suppressType) {
        return sortAndFormatTotals(string, poOrder, suppressType);
    }

    public static String sortAndFormatTotalsbyType(String string, boolean suppressType) {
        return sortAndFormatTotals(string, cpOrder, suppressType);
    }

    /**
     * Parses items such as "(2)GH" or a bare "GH" (count 1), separated by single spaces, and sums
     * repeats. Keys missing from sortOrder are dropped. Example: "(2)GH (1)ZH GH" by polarity
     * gives "(3)GH (1)ZH", or "(3)H (1)H" when suppressType drops the engine letter.
     */
    private static String sortAndFormatTotals(String string, String[] sortOrder, boolean suppressType) {
        // read original string, collect totals
        Map<String,Integer> map = new HashMap<String,Integer>();
        int i = 0;
        while (i < string.length()) {
            int count = 1;
            if (string.charAt(i) == '(') {
                int end = string.indexOf(")", i);
                if (end == -1) {
                    throw new CP2KLogicException("Topology.sortAndFormatTotals invalid format encountered.");
                }
                count = Integer.parseInt(string.substring(i+1, end));
                i = end + 1;
            }
            // Each key is exactly two characters, and input that ends in the middle of a key
            // throws StringIndexOutOfBoundsException.
            String txt = string.substring(i, i+2);
            if (map.containsKey(txt)) {
                map.put(txt, map.get(txt).intValue() + count); 
            } else {
                map.put(txt, count);
            }
            i = i + 2;
            if (i < string.length()) {
                i++;    // skip the space
            }
        }
        // now rewrite and return string
        StringBuffer sb = new StringBuffer(30);
        for (String key : sortOrder) {
            if (map.containsKey(key)) {
                Integer count = map.get(key);
                sb.append("(");
                sb.append(count);
                sb.append(")");
                sb.append(key.substring(suppressType? 1 : 0, 2));
                sb.append(" ");
            }
        }
        if (sb.length() > 0) {
            sb.setLength(sb.length() - 1);
        }
        return sb.toString();
    }

    ///////// ** Memory topology methods ** /////////

    /**
     * Add a memory object to the topology.
     * @param lparName LPAR name
     * @param mloc 3-digit memory location (drawer * 100 + DCM * 10)
     * @param storageMB Storage size in MB
     */
    public void addMemoryObject(String lparName, int mloc, long storageMB) {
        // Example: location 213 is drawer 2, DCM 1, and the last digit is not used. Repeated
        // objects for the same LPAR and drawer are added together.
        int drawer = mloc / 100;  // Extract drawer from 3-digit location
        int dcm = (mloc / 10) % 10;  // Extract DCM (second digit)
        memoryTopology.computeIfAbsent(lparName, k -> new TreeMap<Integer, Long>())
                      .merge(drawer, storageMB, Long::sum);  // Sum storage values
        // Track DCM-level memory
        String dcmKey = drawer + ":" + dcm;
        // Locations are collected across all LPARs, so a DCM counts as holding memory if any LPAR
        // has memory there.
        dcmMemoryLocations.add(dcmKey);
        // Track DCM-level memory totals per LPAR
        dcmMemoryTotals.computeIfAbsent(lparName, k -> new TreeMap<String, Long>())
                       .merge(dcmKey, storageMB, Long::sum);
        hasMemoryData = true;
    }

    /**
     * Check if any memory data exists.
     * @return true if memory data exists
     */
    public boolean hasMemoryData() {
        return hasMemoryData;
    }

    /**
     * Get all DCM-level memory locations.
     * @return Set of "drawer:dcm" strings (e.g., "1:0", "1:1")
     */
    public Set<String> getDCMMemoryLocations() {
        return dcmMemoryLocations;
    }

    /**
     * Get memory total for a specific LPAR and DCM location.
     * @param lparName LPAR name
     * @param drawer Drawer number
     * @param dcm DCM number
     * @return Formatted memory string like "256 GB" or empty string
     */
    public String getDCMMemoryDisplay(String lparName, int drawer, int dcm) {
        Map<String, Long> dcmMap = dcmMemoryTotals.get(lparName);
        if (dcmMap == null) {
            return "";
        }
        Long mb = dcmMap.get(drawer + ":" + dcm);
        return mb == null ? "" : formatMemoryGB(mb.longValue());
    }

    /**
     * Check if a DCM only has memory (no processors).
     * @param drawer Drawer number
     * @param dcm DCM number
     * @return true if DCM has memory but no processors
     */
    public boolean isMemoryOnlyDCM(int drawer, int dcm) {
        String dcmKey = drawer + ":" + dcm;
        if (!dcmMemoryLocations.contains(dcmKey)) {
            return false;
        }
        // Check if any processors exist in this DCM
        // Column structure: with Chip level, columns are drawer:dcm:chip
        // Without Chip level, just drawer:dcm
        if (unsuppressedTable == null) {
            return true;  // No processor data at all
        }
        
        int chipsPerDCM = (levels >= 3) ? (maxes[2] + 1) : 1;  // Default to 1 if no chip level
        int dcmsPerDrawer = (levels >= 2) ? (maxes[1] + 1) : 1;
        
        // Check all columns in this DCM
        int baseCol = (drawer * dcmsPerDrawer * chipsPerDCM) + (dcm * chipsPerDCM);
        for (int c = baseCol; c < baseCol + chipsPerDCM && c < totalUnsuppressedColumns; c++) {
            for (String[] row : unsuppressedTable) {
                if (row[c] != null) {  // Found a processor in this DCM
                    return false;
                }
            }
        }
        return true;  // DCM has memory but no processors
    }

    /**
     * Set hasMemoryData flag.
     * @param hasMemoryData whether memory data exists
     */
    public void setHasMemoryData(boolean hasMemoryData) {
        // Setting this without adding memory objects turns on the memory rules in buildTopology
        // and suppress while the memory maps stay empty.
        this.hasMemoryData = hasMemoryData;
    }

    /**
     * Get the memory topology for an LPAR.
     * @param lparName LPAR name
     * @return Map of drawer number -> total storage MB, or null if no memory data
     */
    public Map<Integer, Long> getMemoryForLpar(String lparName) {
        return memoryTopology.get(lparName);
    }

    /**
     * Get total memory for an LPAR across all drawers.
     * @param lparName LPAR name
     * @return Formatted memory string like "4 GB" or empty string
     */
    public String getTotalMemoryDisplay(String lparName) {
        Map<Integer, Long> drawerMap = memoryTopology.get(lparName);
        if (drawerMap == null) return "";
        long total = 0;
        for (long mb : drawerMap.values()) {
            total += mb;
        }
        return formatMemoryGB(total);
    }

    /**
     * Get all LPARs that have memory data.
     * @return Set of LPAR names
     */
    public Set<String> getLparsWithMemoryData() {
        // This is a live view of the memory map keys.
        return memoryTopology.keySet();
    }

    /**
     * Format memory in GB, with one decimal place unless it is a whole number of GB.
     * @param mb Memory in MB
     * @return Formatted string like "256 GB"
     */
    public static String formatMemoryGB(long mb) {
        long gb = mb / 1024;
        // Check if exact multiple of 1024
        if (gb * 1024 == mb) {
            return gb + " GB";
        }
        // Otherwise show one decimal place
        return String.format("%.1f GB", mb / 1024.0);
    }

    /**
     * Get the number of columns per drawer.
     * With Chip level: maxes[1]+1 DCMs * maxes[2]+1 Chips per DCM
     * Without Chip level: maxes[1]+1 DCMs
     * @return columns per drawer
     */
    public int getColumnsPerDrawer() {
        // Example: maxes {1,4,1} give 5*2 = 10 columns per drawer. With only a drawer level, each
        // drawer is one column.
        if (levels < 1) return 1;
        int cols = 1;
        // Skip level 0 (drawer dimension), multiply all sub-drawer levels
        for (int i = 1; i < levels; i++) {
            cols *= (maxes[i] + 1);
        }
        return cols;
    }

    /**
     * Get the starting column index for a given drawer.
     * @param drawer drawer number (0-based)
     * @return starting column index
     */
    public int getDrawerStartColumn(int drawer) {
        return drawer * getColumnsPerDrawer();
    }

    /**
     * Get the maximum drawer number that has memory data (any LPAR).
     * @return max drawer number, or 0 if no memory data
     */
    public int getMaxDrawerWithMemory() {
        int max = 0;
        for (Map<Integer, Long> drawerMap : memoryTopology.values()) {
            for (int d : drawerMap.keySet()) {
                // Drawer numbers here are the hundreds digit of memory locations, as stored by
                // addMemoryObject.
                if (d > max) max = d;
            }
        }
        return max;
    }

    /**
     * Get memory display string for an LPAR in a specific drawer.
     * Always uses "GB" for consistency.
     * @param lparName LPAR name
     * @param drawer drawer number
     * @return formatted memory string like "4 GB" or empty string
     */
    public String getMemoryDisplay(String lparName, int drawer) {
        Map<Integer, Long> drawerMap = memoryTopology.get(lparName);
        if (drawerMap == null) return "";
        Long mb = drawerMap.get(drawer);
        return (mb == null) ? "" : formatMemoryGB(mb);
    }

    /**
     * Keeps, in input order, only items whose engine letter equals pool, and does not merge
     * counts. Example: pool "Z" on "(2)GH (1)ZH ZM" gives "(1)ZH (1)ZM".
     */
    public static String onlyPool(String pool, String string) {
        // read original string, collect counts
        StringBuffer sb = new StringBuffer(50);
        int i = 0;
        while (i < string.length()) {
            int count = 1;
            if (string.charAt(i) == '(') {
                int end = string.indexOf(")", i);
                if (end == -1) {
                    throw new CP2KLogicException("Topology.sortAndFormatTotals invalid format encountered.");
                }
                count = Integer.parseInt(string.substring(i+1, end));
                i = end + 1;
            }
            String txt = string.substring(i, i+2);
            if (txt.substring(0,1).equals(pool)) {
                sb.append("(");
                sb.append(count);
                sb.append(")");
                sb.append(txt);
                sb.append(" ");
            }
            i = i + 2;
            if (i < string.length()) {
                i++;    // skip the space
            }
        }
        if (sb.length() > 0) {
            sb.setLength(sb.length() - 1);
        }
        return sb.toString();
    }

    private int physicalDrawers = 0;
    private boolean singleChipBook = false;

    private static final int DEFAULT_DCMS_PER_DRAWER = 5;
    private boolean[] structuralPlaceholder;

    /**
     * Set the number of physical drawers in the system.
     * This ensures placeholder columns are created for drawers that have memory but no processors.
     * @param drawers number of physical drawers
     */
    public void setPhysicalDrawers(int drawers) {
        this.physicalDrawers = drawers;
    }

    public void setSingleChipBook(boolean singleChipBook) {
        this.singleChipBook = singleChipBook;
    }

    /**
     * Check if a column is a structural placeholder (created for memory-only DCMs).
     * @param index column index
     * @return true if the column is a structural placeholder
     */
    public boolean isStructuralPlaceholder(int index) {
        // An index out of range, or a topology not yet built, reads as not a placeholder.
        if (structuralPlaceholder != null && index < structuralPlaceholder.length) {
            return structuralPlaceholder[index];
        }
        return false;
    }
}
