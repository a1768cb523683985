/*
 * Stand-in for the DES and PKA key storage that the CCA card's host software keeps on disk. The
 * files are the ones KSInit names to CSNBKSI (des.key and pka.key, in the current directory), so
 * one program's keys are there for the next. A file holds its description on the first line, then
 * one record a line: label, created, updated and the token in hex. The list verbs write the list
 * file in the layout that com.ibm.crypto.hardware.api.KeyRecordList reads.
 */
package stubs.cca;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

final class KeyStorage
{
    private static final HexFormat HEX = HexFormat.of();

    private final File file;
    private final boolean pka;
    private String description;
    /** label -> { created, updated, token in hex } */
    private final Map<String, String[]> records = new LinkedHashMap<>();

    private KeyStorage(String name, boolean pka) throws Coprocessor.Refused
    {
        this.file = new File(name);
        this.pka = pka;
        try
        {
            List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
            description = lines.isEmpty() ? "" : lines.get(0);
            for (String line : lines.subList(Math.min(1, lines.size()), lines.size()))
            {
                String[] f = line.split("\t", -1);
                records.put(f[0], new String[] {f[1], f[2], f[3]});
            }
        }
        catch (IOException | RuntimeException e)
        {
            throw new Coprocessor.Refused(12, 197); // no key storage (KSInit not run) or not readable
        }
    }

    static KeyStorage des() throws Coprocessor.Refused
    {
        return new KeyStorage("des.key", false);
    }

    static KeyStorage pka() throws Coprocessor.Refused
    {
        return new KeyStorage("pka.key", true);
    }

    /** CSNBKSI: a new, empty key storage file. */
    static void initialize(String name, String description) throws Coprocessor.Refused
    {
        try
        {
            Files.write(new File(name).toPath(), List.of(description), StandardCharsets.UTF_8);
        }
        catch (IOException e)
        {
            throw new Coprocessor.Refused(8, 756);
        }
    }

    byte[] read(String label) throws Coprocessor.Refused
    {
        return HEX.parseHex(record(label)[2]);
    }

    void create(String label, byte[] token) throws Coprocessor.Refused
    {
        if (records.containsKey(label))
            throw new Coprocessor.Refused(8, 44);
        String now = now();
        records.put(label, new String[] {now, now, HEX.formatHex(token)});
        save();
    }

    void write(String label, byte[] token) throws Coprocessor.Refused
    {
        String[] r = record(label);
        r[1] = now();
        r[2] = HEX.formatHex(token);
        save();
    }

    /** LABEL-DL removes the record; otherwise (TOKEN-DL) only its token. */
    void delete(String label, boolean wholeRecord) throws Coprocessor.Refused
    {
        if (wholeRecord)
        {
            record(label);
            records.remove(label);
            save();
        }
        else
            write(label, new byte[0]);
    }

    /**
     * Writes the records whose labels match the pattern ('*' any characters; a node of only '*'
     * may also be absent) to a list file beside the storage and returns the file name.
     */
    String list(String pattern) throws Coprocessor.Refused
    {
        StringBuilder regex = new StringBuilder();
        String[] nodes = pattern.split("\\.");
        for (int i = 0; i < nodes.length; i++)
        {
            String node = (i > 0 ? "." : "") + nodes[i];
            String part = Pattern.quote(node).replace("*", "\\E.*\\Q");
            regex.append(i > 0 && nodes[i].equals("*") ? "(" + part + ")?" : part);
        }
        List<String> entries = new ArrayList<>();
        for (Map.Entry<String, String[]> e : records.entrySet())
        {
            if (!e.getKey().matches(regex.toString()))
                continue;
            byte[] token = HEX.parseHex(e.getValue()[2]);
            String type = token.length == 0 ? "" : pka ? (token[1] == Coprocessor.PRIVATE ? "RSA-PRIV"
                : token[1] == Coprocessor.PUBLIC ? "RSA-PUBL" : "SKELETON")
                : new String(token, 8, 8, StandardCharsets.ISO_8859_1);
            String tokenType = token.length == 0 ? "NULL"
                : token[0] == Coprocessor.DES_EXTERNAL || token[0] == Coprocessor.PKA_EXTERNAL ? "EXTERNAL" : "INTERNAL";
            // suspect flag, label length, label, key type, 17 bytes not kept, dates, token type, 13 not kept
            entries.add(" 64" + pad(e.getKey(), 64) + pad(type, 8) + pad("", 17) + e.getValue()[0] + "  "
                + e.getValue()[1] + " " + pad(tokenType, 8) + pad("", 13));
        }
        // title, segments, date, 5, record count, 2, entry length, first entry offset, 11, pattern, 13
        StringBuilder list = new StringBuilder(pad("KEY RECORD LIST", 24) + "01" + now() + pad("", 5)
            + String.format("%6d", entries.size()) + pad("", 2) + "154 154 " + pad("", 11) + pad(pattern, 64)
            + pad("", 13));
        entries.forEach(list::append);
        String name = (pka ? "pka" : "des") + ".lst";
        try
        {
            Files.write(new File(name).toPath(), list.toString().getBytes(StandardCharsets.ISO_8859_1));
        }
        catch (IOException e)
        {
            throw new Coprocessor.Refused(12, 197);
        }
        return name;
    }

    private String[] record(String label) throws Coprocessor.Refused
    {
        String[] r = records.get(label);
        if (r == null)
            throw new Coprocessor.Refused(8, 30);
        return r;
    }

    private void save() throws Coprocessor.Refused
    {
        List<String> lines = new ArrayList<>();
        lines.add(description);
        records.forEach((label, r) -> lines.add(label + "\t" + String.join("\t", r)));
        try
        {
            Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
        }
        catch (IOException e)
        {
            throw new Coprocessor.Refused(12, 197);
        }
    }

    private static String now()
    {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String pad(String s, int length)
    {
        return String.format("%-" + length + "." + length + "s", s);
    }
}
