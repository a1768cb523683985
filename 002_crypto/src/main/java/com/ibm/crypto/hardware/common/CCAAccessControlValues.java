/*
 * Holds a fixed lookup table that pairs integer codes with readable names of coprocessor
 * operations, such as enciphering, master-key handling, PIN processing, RSA key work and
 * master-key distribution. Each row is a two-element array: the code as an Integer at index 0 and
 * its name as a String at index 1. Rows are listed in ascending code order, and each code shown
 * appears once. The codes are not contiguous, so a code that falls in a gap, such as 20 or 544,
 * has no row, and a lookup for it finds no match. Blank lines in the initializer group related
 * codes into ranges, for example the PIN operations from 160 to 187.
 */
package com.ibm.crypto.hardware.common;

/**
 * Keeps the table in an instance field rather than a static one, so each construction builds and
 * fills its own copy of every row, Integer and String.
 */
public class CCAAccessControlValues extends CCAObject {
	

/**
 * Java runs the super constructor before any field initializer of this class, so theValues is
 * built only after CCAObject's constructor has returned and is still null while that constructor
 * runs.
 */
public CCAAccessControlValues() {
    super();
}

/**
 * Each row holds an Integer at index 0 and a String at index 1, so a reader must cast, as in
 * ((Integer) theValues[k][0]).intValue() for the code and (String) theValues[k][1] for the name.
 * Example: the row built from 26 yields the int 26 and the name "Set Master Key". Each new
 * Integer(...) makes a separate object, so codes must be compared with equals or intValue and not
 * with ==. Because codes only increase from row to row, a scan can stop once it passes the code it
 * wants, and a binary search over index 0 is valid. The master-key distribution steps form two
 * parallel runs numbered 1 to 15, Obtain at 529 to 543 and Install at 545 to 559, so for step n
 * the Obtain code is 528 + n and the Install code is 544 + n. Keeping each new row in ascending
 * position preserves the ordering that such searches depend on.
 */
private Object[][] theValues = { 
    new Object[] { new Integer(12),  "Encode" },
    new Object[] { new Integer(13),  "Decode" },
    new Object[] { new Integer(14),  "Encipher" },
    new Object[] { new Integer(15),  "Decipher" },
    new Object[] { new Integer(16),  "Generate MAC" },
    new Object[] { new Integer(17),  "Verify MAC" },
    new Object[] { new Integer(18),  "Re-encipher to Master Key" },
    new Object[] { new Integer(19),  "Re-encipher from Master Key" },

    new Object[] { new Integer(24),  "Load first Master Key Part" },
    new Object[] { new Integer(25),  "Combine Master Key Parts" },
    new Object[] { new Integer(26),  "Set Master Key" },
    new Object[] { new Integer(27),  "Load First Key Part" },
    new Object[] { new Integer(28),  "Combine Key Part" },
    new Object[] { new Integer(29),  "Compute Verification Pattern" },
    new Object[] { new Integer(30),  "Reencipher To New Master Key" },
    new Object[] { new Integer(31),  "Translate Key" },
    new Object[] { new Integer(32),  "Generate Random Master Key" },
    new Object[] { new Integer(39),  "Clear Crypto Facility" },

    new Object[] { new Integer(50),  "Clear New Master Key Register" },
    new Object[] { new Integer(51),  "Clear Old Master Key Register" },

    new Object[] { new Integer(64),  "Generate Diversified Key" },
    new Object[] { new Integer(81),  "Load Physical Device ID" },
    new Object[] { new Integer(82),  "Generate Device Authentication Key Pair" },
    new Object[] { new Integer(83),  "Load First PKA Master Key Part" },
    new Object[] { new Integer(84),  "Combine PKA Master Key Parts" },
    new Object[] { new Integer(85),  "Generate New PKA Master Key" },
    new Object[] { new Integer(86),  "Generate New DEA Master Key" },
    new Object[] { new Integer(87),  "Set PKA master key" },
    new Object[] { new Integer(88),  "Load MDC for Public Certification Key" },
    new Object[] { new Integer(89),  "Load MDC" },
    new Object[] { new Integer(91),  "Load Configuration Vector" },
    new Object[] { new Integer(92),  "Export Crypto Facility Audit Record" },
    new Object[] { new Integer(93),  "Enter Preinit State" },
    new Object[] { new Integer(94),  "Enter Init State" },
    new Object[] { new Integer(95),  "Enter Run State" },
    new Object[] { new Integer(96),  "Clear New PKA Master Key Buffer" },
    new Object[] { new Integer(97),  "Clear Old PKA Master Key" },
    new Object[] { new Integer(99),  "Set Enable Flag" },
    new Object[] { new Integer(100),  "Reencipher to New PKA Master Key" },
    new Object[] { new Integer(101),  "Reencipher to Current PKA Master Key" },
    new Object[] { new Integer(102),  "Generate Public and Private Key Pair (A)" },
    new Object[] { new Integer(103),  "Generate Public and Private Key Pair (B)" },
    new Object[] { new Integer(104),  "Export Public Key" },
    new Object[] { new Integer(105),  "Import Public Key" },
    new Object[] { new Integer(106),  "Import Private Key" },
    new Object[] { new Integer(107),  "Generate Key Set PKA" },
    new Object[] { new Integer(108),  "Import DEA Key" },
    new Object[] { new Integer(109),  "Verify Internal Key Unit" },
    new Object[] { new Integer(111),  "Generate RSA Digital Signature" },
    new Object[] { new Integer(112),  "Verify RSA Digital Signature" },
    new Object[] { new Integer(116),  "Export CF Environment Record" },
    new Object[] { new Integer(117),  "Import CF Environment Record" },

    new Object[] { new Integer(138), "Generate MDC" },
    new Object[] { new Integer(139), "Verify MDC" },
    new Object[] { new Integer(140), "Generate Key Set" },
    new Object[] { new Integer(142), "Generate Key" },
    new Object[] { new Integer(144), "Reencipher To Current Master Key" },

    new Object[] { new Integer(160), "Generate Clear 3624 PIN" },
    new Object[] { new Integer(161), "Generate Clear GBP PIN" },
    new Object[] { new Integer(162), "Generate Clear VISA PVV" },
    new Object[] { new Integer(163), "Generate Clear InterBank PIN" },
    new Object[] { new Integer(164), "Generate Clear 3624 PIN Offset" },
    new Object[] { new Integer(165), "Generate Clear GBP PIN Offset" },
    new Object[] { new Integer(166), "Generate Encrypted 3624 PIN" },
    new Object[] { new Integer(167), "Generate Encrypted GBP PIN" },
    new Object[] { new Integer(168), "Generate Encrypted InterBank PIN" },
    new Object[] { new Integer(169), "Verify Clear 3624 PIN" },
    new Object[] { new Integer(170), "Verify Clear GBP PIN" },
    new Object[] { new Integer(171), "Verify Encrypted 3624 PIN" },
    new Object[] { new Integer(172), "Verify Encrypted GBP PIN" },
    new Object[] { new Integer(173), "Verify Encrypted VISA PVV" },
    new Object[] { new Integer(174), "Verify Encrypted InterBank PIN" },
    new Object[] { new Integer(175), "Format and Encrypt PIN" },
    new Object[] { new Integer(176), "Generate Formatted and Encrypted 3624 PIN" },
    new Object[] { new Integer(177), "Generate Formatted and Encrypted GBP PIN" },
    new Object[] { new Integer(178), "Generate Formatted and Encrypted InterBank PIN" },
    new Object[] { new Integer(179), "Translate PIN with No Format-Control to No Format-Control" },
    new Object[] { new Integer(180), "Translate PIN with No Format-Control to Format-Control" },
    new Object[] { new Integer(181), "Translate PIN with Format-Control to No Format-Control" },
    new Object[] { new Integer(182), "Translate PIN with Format-Control to Format-Control" },
    new Object[] { new Integer(183), "Reformat PIN with No Format-Control to No Format-Control" },
    new Object[] { new Integer(184), "Reformat PIN with No Format-Control to Format-Control" },
    new Object[] { new Integer(185), "Reformat PIN with Format-Control to No Format-Control" },
    new Object[] { new Integer(186), "Reformat PIN with Format-Control to Format-Control" },
    new Object[] { new Integer(187), "Generate Clear VISA PVV Alternate" },

    new Object[] { new Integer(192), "Generate MAC, ANSI X.919" },
    new Object[] { new Integer(193), "Verify MAC, ANSI X.919" },
    new Object[] { new Integer(195), "Encipher Under Master Key" },
    new Object[] { new Integer(196), "Encipher Under Master Key Extended" },
    new Object[] { new Integer(197), "Translate Ciphertext" },
    new Object[] { new Integer(198), "ANSI Create Partial Notarizing Key" },
    new Object[] { new Integer(199), "ANSI Reencipher From Master Key" },
    new Object[] { new Integer(200), "ANSI Reencipher To Master Key" },
    new Object[] { new Integer(201), "ANSI Translate Key" },
    new Object[] { new Integer(202), "ANSI Combine KDs" },
    new Object[] { new Integer(203), "ANSI Generate Error Detection Code" },
    new Object[] { new Integer(204), "ANSI Verify Error Detection Code" },

    new Object[] { new Integer(205), "Lower Export Authority" },
    new Object[] { new Integer(206), "Load Pin Translation Table" },
    new Object[] { new Integer(214), "Translate Control Vector" },
    new Object[] { new Integer(215), "Generate Key Set Extended" },
    new Object[] { new Integer(218), "Encipher/Decipher Cryptovariable" },
    new Object[] { new Integer(219), "Replicate Key" },
    new Object[] { new Integer(220), "Encipher Under Importer Key Extended" },
    new Object[] { new Integer(221), "Reencipher PEK to TMK" },
    new Object[] { new Integer(222), "Reencipher Terminal Session Key" },
    new Object[] { new Integer(223), "Generate CVV" },
    new Object[] { new Integer(224), "Verify CVV" },
    new Object[] { new Integer(225), "Derive Key for Unique Key Per Transaction" },
    new Object[] { new Integer(226), "Generate Initial PEK for UKPT PIN Pad" },

    new Object[] { new Integer(227), "DES Key Token Change" },

    new Object[] { new Integer(256), "PKA96 Digital Signature Generate" },
    new Object[] { new Integer(257), "PKA96 Digital Signature Verify" },
    new Object[] { new Integer(258), "PKA96 Key Token Change" },
    new Object[] { new Integer(259), "PKA96 PKA Key Generate" },
    new Object[] { new Integer(260), "PKA96 PKA Key Import" },
    new Object[] { new Integer(261), "PKA96 PKA Symmetric Key Export" },
    new Object[] { new Integer(262), "PKA96 PKA Symmetric Key Import" },
    new Object[] { new Integer(263), "PKA96 One Way Hash" },
    new Object[] { new Integer(264), "PKA96 Public Key Extract" },
    new Object[] { new Integer(265), "PKA96 Data Key Import" },
    new Object[] { new Integer(266), "PKA96 Data Key Export" },

    new Object[] { new Integer(267), "Compose SET Block" },
    new Object[] { new Integer(268), "Decompose SET Block" },

    new Object[] { new Integer(269), "PKA Symmetric Key Generate" },
    new Object[] { new Integer(270), "Symmetric Key Generate NL-EPP-5" },
    new Object[] { new Integer(271), "Reset Intrusion Latch" },

    new Object[] { new Integer(272), "Set clock" },
    new Object[] { new Integer(273), "Reinitialize Device" },
    new Object[] { new Integer(274), "Initialize Access Control" },
    new Object[] { new Integer(275), "Change Profile Expiration Date" },
    new Object[] { new Integer(276), "Change Authentication Data" },
    new Object[] { new Integer(277), "Reset Logon Failure Count" },
    new Object[] { new Integer(278), "Load Roles and Profiles" },
    new Object[] { new Integer(279), "Delete User Profile" },
    new Object[] { new Integer(280), "Delete Role" },
    new Object[] { new Integer(281), "Load FCV" },
    new Object[] { new Integer(282), "Clear FCV" },
    new Object[] { new Integer(283), "Force User Logoff" },
    new Object[] { new Integer(284), "Set EID (Environment ID)" },

    new Object[] { new Integer(285), "Set Master Key Sharing data" },
    new Object[] { new Integer(286), "Clear Key Encrypt" },
    new Object[] { new Integer(287), "Clear Key Decrypt" },

    new Object[] { new Integer(288), "Asymmetric-Keys Random Master Key" },

    new Object[] { new Integer(512), "PKA Public Key Hash Register" },
    new Object[] { new Integer(513), "PKA Public Key Register" },
    new Object[] { new Integer(514), "PKA Public Key Register (Cloning)" },
    new Object[] { new Integer(515), "PKA Retained Key Delete" },
    new Object[] { new Integer(516), "PKA Clone Key Generate" },
    new Object[] { new Integer(517), "PKA Clear Key Generate" },

    new Object[] { new Integer(529), "Master Key Distribution Obtain 1" },
    new Object[] { new Integer(530), "Master Key Distribution Obtain 2" },
    new Object[] { new Integer(531), "Master Key Distribution Obtain 3" },
    new Object[] { new Integer(532), "Master Key Distribution Obtain 4" },
    new Object[] { new Integer(533), "Master Key Distribution Obtain 5" },
    new Object[] { new Integer(534), "Master Key Distribution Obtain 6" },
    new Object[] { new Integer(535), "Master Key Distribution Obtain 7" },
    new Object[] { new Integer(536), "Master Key Distribution Obtain 8" },
    new Object[] { new Integer(537), "Master Key Distribution Obtain 9" },
    new Object[] { new Integer(538), "Master Key Distribution Obtain 10" },
    new Object[] { new Integer(539), "Master Key Distribution Obtain 11" },
    new Object[] { new Integer(540), "Master Key Distribution Obtain 12" },
    new Object[] { new Integer(541), "Master Key Distribution Obtain 13" },
    new Object[] { new Integer(542), "Master Key Distribution Obtain 14" },
    new Object[] { new Integer(543), "Master Key Distribution Obtain 15" },

    new Object[] { new Integer(545), "Master Key Distribution Install 1" },
    new Object[] { new Integer(546), "Master Key Distribution Install 2" },
    new Object[] { new Integer(547), "Master Key Distribution Install 3" },
    new Object[] { new Integer(548), "Master Key Distribution Install 4" },
    new Object[] { new Integer(549), "Master Key Distribution Install 5" },
    new Object[] { new Integer(550), "Master Key Distribution Install 6" },
    new Object[] { new Integer(551), "Master Key Distribution Install 7" },
    new Object[] { new Integer(552), "Master Key Distribution Install 8" },
    new Object[] { new Integer(553), "Master Key Distribution Install 9" },
    new Object[] { new Integer(554), "Master Key Distribution Install 10" },
    new Object[] { new Integer(555), "Master Key Distribution Install 11" },
    new Object[] { new Integer(556), "Master Key Distribution Install 12" },
    new Object[] { new Integer(557), "Master Key Distribution Install 13" },
    new Object[] { new Integer(558), "Master Key Distribution Install 14" },
    new Object[] { new Integer(559), "Master Key Distribution Install 15" },

    new Object[] { new Integer(560), "List Retained Key Names" },

    new Object[] { new Integer(561), "Generate Clear NL-PIN-1" },
    new Object[] { new Integer(562), "Encrypted PIN Verify NL-PIN-1" },

    new Object[] { new Integer(563), "PKA92 Symmetric Key Export DATA, MAC" },
    new Object[] { new Integer(564), "PKA92 Symmetric Key Export PIN key" },
    new Object[] { new Integer(565), "PKA92 Symmetric Key Import DATA, MAC" },
    new Object[] { new Integer(566), "PKA92 Symmetric Key Import PIN key" },

    new Object[] { new Integer(572), "Symmetric Key Generate Zero-pad" },
    new Object[] { new Integer(573), "Symmetric Key Import Zero-pad" },
    new Object[] { new Integer(574), "Symmetric Key Export Zero-pad" },
    new Object[] { new Integer(575), "Symmetric Key Generate PKCS-1.2" },

    new Object[] { new Integer(675), "Session Key Master" },
    new Object[] { new Integer(676), "Session Key Slave" },
    new Object[] { new Integer(677), "Import Card Device Certificate"},
    new Object[] { new Integer(678), "Import CA Public Certificate"},
    new Object[] { new Integer(680), "Delete Device Retained Key"},
    new Object[] { new Integer(681), "Export Card Device Certificate"},
    new Object[] { new Integer(682), "Export CA Public Certificate"}
};


public void dump() {
    for (int i = 0; i < theValues.length; i++) {
    }
}


}
