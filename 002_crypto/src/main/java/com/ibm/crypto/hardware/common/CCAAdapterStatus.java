/*
 * Builds a snapshot of coprocessor state in the constructor by running five CSUACFQ queries in a
 * fixed order: STATDIAG, STATCCA, STATCARD, STATEID and STATEXPT. Each query's rule strings are
 * copied or parsed into public fields. Parse failures are handled differently for each block: bad
 * diagnostic, adapter-ID or export data throws a RuntimeException, bad master-key status sets all
 * three status fields to -1, and a bad adapter count becomes 0. A STATEID failure with reason code
 * 1029 is skipped and leaves ivEnvID null. The date, time and day-of-week fields keep their
 * defaults.
 */
package com.ibm.crypto.hardware.common;

import com.ibm.crypto.hardware.ibm4758.CSUACFQ;

public class CCAAdapterStatus extends CCAObject {
        

	/**
	 * Sets the length of the four history arrays and the number of rule-string pairs read for
	 * them. With 5 entries, the constructor reads rule strings 8 through 17.
	 */
	public static final int COMMAND_HISTORY_SIZE=5;
        
        // diag state
        public boolean ivBatteryLow;
        public boolean ivIntrusionLatchIsSet;
        /**
         * This flag and ivErrorLogFull both come from rule string 2: a value of 1 sets this one, 3
         * sets the full flag, and any other value leaves both false.
         */
        public boolean ivErrorLogEmpty;
        public boolean ivErrorLogFull;
        public boolean ivMeshIntrusion;
        public boolean ivLowVoltageDetected;
        public boolean ivHighVoltageDetected;
        public boolean ivTemperatureRangeExceeded;
        public boolean ivXRayRadiationDetected;
        /**
         * Entry i holds the first four characters of diagnostic rule string 8 + 2i, and the
         * matching sub-command array holds characters four to seven of the same string.
         */
        public String [] ivSAPICommandHistory;
        public String [] ivSAPISubCommandHistory;
        /**
         * Entry i holds the first four characters of diagnostic rule string 9 + 2i, and the
         * matching reason-code array holds characters four to seven of the same string.
         */
        public String [] ivSAPIReturnCode;
        public String [] ivSAPIReasonCode;

        // cca state
        public int NMKStatus;
        /**
         * Set to -1 along with NMKStatus and OMKStatus if any of the three values fails to parse,
         * even when the earlier ones parsed.
         */
        public int CMKStatus;
        public int OMKStatus;
        public String ivCCAVersion;
        public String ivCCABuildDate;
        public String ivUserRole;
        public String ivSerialNumber;
        public String ivEnvID;

        // card state
        public int ivAdapterCount;
        public String ivDESHardwareLevel;
        public String ivRSAHardwareLevel;
        public String ivPOSTVersion;
        public String ivOSName;
        public String ivOSVersion;
        public String ivCardPartNumber;
        public String ivCardECLevel;
        public String ivMinibootVersion;
        public String ivCPUSpeed;
        public String ivAdapterID;
        public String ivFlashMemorySize;
        public String ivDRAMMemorySize;
        public String ivBatteryBackedMemorySize;

        // export state
        public boolean ivBaseCCA = false;
        public boolean ivCDMF = false;
        public boolean ivDES56Bit = false;
        public boolean ivTripleDES = false;
        public boolean ivSETServices = false;
        /**
         * Stays at -1 only until the export query parses it; if parsing fails, the constructor
         * throws instead.
         */
        public int ivMaxModulusLengthForSymmetricKeys = -1;

        // not filled in by the constructor
        public String ivCurrentDateString = null;
        public String ivCurrentTimeString = null;
        public int ivDayOfWeek = -1;

    /**
     * Each execute call can throw CCAException, which leaves the constructor at once and skips the
     * remaining queries. Each CSUACFQ needs its rule added before execute, because the rule picks
     * which status block the coprocessor returns.
     */
    public CCAAdapterStatus() throws CCAException {
        super();
        CCADebug.write("CCAAdapterStatus.Constructor()");
        CCADebug.indent();

// diag state
        CSUACFQ diag = new CSUACFQ();
        diag.addRule("STATDIAG");
        diag.execute();

        try {
            // Each diagnostic flag is true only when its numeric rule string equals 2. For
            // example, "2" sets the flag to true, while "1" or "3" sets it to false.
            ivBatteryLow =  Integer.parseInt(diag.getRuleString(0)) == 2;
            ivIntrusionLatchIsSet =  Integer.parseInt(diag.getRuleString(1)) == 2;
            ivErrorLogEmpty =  Integer.parseInt(diag.getRuleString(2)) == 1;
            ivErrorLogFull =  Integer.parseInt(diag.getRuleString(2)) == 3;
            ivMeshIntrusion =  Integer.parseInt(diag.getRuleString(3)) == 2;
            ivLowVoltageDetected =  Integer.parseInt(diag.getRuleString(4)) == 2;
            ivHighVoltageDetected =  Integer.parseInt(diag.getRuleString(5)) == 2;
            ivTemperatureRangeExceeded =  Integer.parseInt(diag.getRuleString(6)) == 2;
            ivXRayRadiationDetected =  Integer.parseInt(diag.getRuleString(7)) == 2;
        }
        catch (Exception e) {
            // Treats the returned rule data as 8-byte entries, so 144 bytes of data gives 18
            // entries, each written to the debug log before the throw.
            int count = diag.getRulesData().length / 8;
            for (int i = 0; i < count; i++) {
                CCADebug.write(diag.getRuleString(i));
            }
            throw new RuntimeException("Invalid diagnostic information returned from coprocessor.");
        }

        ivSAPICommandHistory = new String[CCAAdapterStatus.COMMAND_HISTORY_SIZE];
        ivSAPISubCommandHistory = new String[CCAAdapterStatus.COMMAND_HISTORY_SIZE];
        ivSAPIReturnCode = new String[CCAAdapterStatus.COMMAND_HISTORY_SIZE];
        ivSAPIReasonCode = new String[CCAAdapterStatus.COMMAND_HISTORY_SIZE];

        for (int i = 0; i < CCAAdapterStatus.COMMAND_HISTORY_SIZE; i++) {
            // For i = 0 this reads rule strings 8 and 9, and for i = 4 it reads 16 and 17. Each
            // string must be at least eight characters long, or substring throws
            // StringIndexOutOfBoundsException.
            String s1 = diag.getRuleString(8 + (i * 2));
            String s2 = diag.getRuleString(9 + (i * 2));

            ivSAPICommandHistory[i] = s1.substring(0, 4);
            ivSAPISubCommandHistory[i] = s1.substring(4, 8);
            ivSAPIReturnCode[i] = s2.substring(0, 4);
            ivSAPIReasonCode[i] = s2.substring(4, 8);
        }

// cca state
        CSUACFQ cca = new CSUACFQ();
        cca.addRule("STATCCA");
        cca.execute();
        try {
            NMKStatus = Integer.parseInt(cca.getRuleString(0));
            CMKStatus = Integer.parseInt(cca.getRuleString(1));
            OMKStatus = Integer.parseInt(cca.getRuleString(2));
        }
        catch (Exception e) {
CCADebug.write(cca.getRuleString(0));
CCADebug.write(cca.getRuleString(1));
CCADebug.write(cca.getRuleString(2));
            NMKStatus = -1;
            CMKStatus = -1;
            OMKStatus = -1;
        }
        // These three fields are read outside the try block, so they are stored as returned even
        // when the status parse above failed.
        ivCCAVersion = cca.getRuleString(3);
        ivCCABuildDate = cca.getRuleString(4);
        ivUserRole = cca.getRuleString(5);

// card state
        CSUACFQ card = new CSUACFQ();
        card.addRule("STATCARD");
        card.execute();
        try {
            // A non-numeric adapter count is logged and replaced by 0 rather than stopping
            // construction.
            ivAdapterCount = Integer.parseInt(card.getRuleString(0));
        }
        catch (Exception e) {
CCADebug.write(card.getRuleString(0));
            ivAdapterCount = 0;
        }
        ivDESHardwareLevel = card.getRuleString(1);
        ivRSAHardwareLevel = card.getRuleString(2);
        ivPOSTVersion = card.getRuleString(3);
        ivOSName = card.getRuleString(4);
        ivOSVersion = card.getRuleString(5);
        ivCardPartNumber = card.getRuleString(6);
        ivCardECLevel = card.getRuleString(7);
        ivMinibootVersion = card.getRuleString(8);
        ivCPUSpeed = card.getRuleString(9);
        try {
            // Renders rule 10 as raw bytes in lowercase hex joined by " - ". The mask 0xff stops
            // negative bytes from sign-extending, and there is no zero padding, so the bytes 0x0A,
            // 0xFF and 0x03 become "a - ff - 3".
            byte[] data = card.getRuleData(10);
            String retString = new String();
            for (int i = 0; i < data.length; i++) {
                if (i != 0) {
                    retString = retString + " - ";
                }
                retString = retString + Integer.toHexString(data[i] & 0x000000ff);
            }
            ivAdapterID = retString;
        }
        catch (Exception e) {
            throw new RuntimeException("Invalid Adapter ID value returned from coprocessor.");
        }
        ivFlashMemorySize = card.getRuleString(11);
        ivDRAMMemorySize = card.getRuleString(12);
        ivBatteryBackedMemorySize = card.getRuleString(13);
        ivSerialNumber = card.getRuleString(14);

// environment id
        try {
            // This query runs inside its own try block so that one reason code can be tolerated;
            // ivEnvID joins rule strings 0 and 1.
            CSUACFQ cmd4 = new CSUACFQ();
            cmd4.addRule("STATEID");
            cmd4.execute();
            ivEnvID = cmd4.getRuleString(0).concat(cmd4.getRuleString(1));
        }
        catch (CCAException e) {
            // Any other reason code is rethrown as a new CCAException that carries the same return
            // and reason codes but not the original exception.
            if (e.getReasonCode() != 1029) {
                throw new CCAException(e.getReturnCode(), e.getReasonCode());
            }
            CCADebug.write("Status is ignoring the 8/1029");
        }

// export control
        CSUACFQ exportCMD = new CSUACFQ();
        exportCMD.addRule("STATEXPT");
        exportCMD.execute();

        try {
            // Each export flag is true only when its rule string is exactly "1", and any other
            // text gives false.
            ivBaseCCA = exportCMD.getRuleString(0).equals("1");
            ivCDMF = exportCMD.getRuleString(1).equals("1");
            ivDES56Bit = exportCMD.getRuleString(2).equals("1");
            ivTripleDES = exportCMD.getRuleString(3).equals("1");
            ivSETServices = exportCMD.getRuleString(4).equals("1");
            ivMaxModulusLengthForSymmetricKeys = Integer.parseInt(exportCMD.getRuleString(5));
        }
        catch (Exception e) {
e.printStackTrace();
CCADebug.write(exportCMD.getRuleString(0));
CCADebug.write(exportCMD.getRuleString(1));
CCADebug.write(exportCMD.getRuleString(2));
CCADebug.write(exportCMD.getRuleString(3));
CCADebug.write(exportCMD.getRuleString(4));
CCADebug.write(exportCMD.getRuleString(5));
            throw new RuntimeException("Invalid export control information returned from coprocessor.");
        }

        // Pairs with the indent at the start so that later debug output returns to the caller's
        // level.
        CCADebug.outdent();
    }

    public void dump() {
        CCADebug.write("CCAAdapterStatus", 1);
        CCADebug.write("TO DO");
    }
}
