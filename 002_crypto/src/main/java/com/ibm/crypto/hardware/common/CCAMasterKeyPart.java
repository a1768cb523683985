package com.ibm.crypto.hardware.common;

import com.ibm.crypto.hardware.api.IBM4758NewMasterKeyRegister;
import com.ibm.crypto.hardware.cca.CSNBRNG;
import com.ibm.crypto.hardware.ibm4758.CSNBMKP;

/**
 * CCAMasterKeyPart is a wrapper for a master key part.
 */
public class CCAMasterKeyPart extends CCAObject
{
    /**
     * Each int holds one unsigned byte value from 0 to 255.
     */
    private int[] ivKeyPart = null;
    private int ivWhichPart = -1;

    public static final int     NO_PART = 0;
    public static final int     FIRST_PART = 1;
    public static final int     MIDDLE_PART = 2;
    public static final int     LAST_PART = 3;
    /**
     * 24 bytes are filled by generate() as three 8-byte random blocks at offsets 0, 8 and 16.
     */
    public static final int     MASTER_KEY_PART_BYTES = 24;

    /*
     * Constructor. This will result in a "empty" master key part.
     * Call generate to fill this master key part with random bytes.
     *
     * @param whichPart One of NO_PART, FIST_PART, MIDDLE_PART, or
     * LAST_PART.
     */
    public CCAMasterKeyPart( int whichPart )
    {
        super();
        ivWhichPart = whichPart;
        ivKeyPart = new int[MASTER_KEY_PART_BYTES];
    }


    /**
     * Generate and load master key parts for clear CKDS.
     * This allows operation without any interaction from user.
     *
     * All master key parts will be loaded into the register.
     *
     * @param numberOfParts Number of master key parts to load.
     * Specify 0 to do nothing.
     * Specify 1 to use only one generated part.
     * Specify 2 or more to create a new master key.
     */
    public static void autoCreate( int numberOfParts )
       throws CCAException
    {
       IBM4758NewMasterKeyRegister register;
       CCAMasterKeyPart part;
       int i;

       // A count of 0 or less does nothing, and the register is not touched.
       if( numberOfParts < 1 )
       {
          return;
       }

       register = new IBM4758NewMasterKeyRegister();
       // The register is cleared before any part is loaded.
       register.clear();

       // First part always gets generated
       part = new CCAMasterKeyPart( CCAMasterKeyPart.FIRST_PART );
       part.generate();
       part.load();

       if( numberOfParts == 1 )
       {
          // Last part is a fixed value (0x010101...01)
          part = new CCAMasterKeyPart( CCAMasterKeyPart.LAST_PART );
          for( i=0; i<MASTER_KEY_PART_BYTES; i++ )
          {
             part.setKeyPartByte( i, 0x01 );
          }
          part.load();
       }
       else
       {
          // Some number of middle parts follow
          for( i=numberOfParts; i>2; i-- )
          {
             // This runs numberOfParts - 2 times. A count of 4 loads FIRST, MIDDLE, MIDDLE, LAST,
             // and a count of 2 loads no middle parts.
             part = new CCAMasterKeyPart( CCAMasterKeyPart.MIDDLE_PART );
             part.generate();
             part.load();
          }

          // Load gets done at this point
          part = new CCAMasterKeyPart( CCAMasterKeyPart.LAST_PART );
          part.generate();
          part.load();
       }

       // OK for new master key at this point
       register.set();
    }


    /**
     * This resets this master key part to an empty interal representation.
     */
    public void clear()
    {
        // The array is zeroed in place, so an array already obtained from getKeyPart() sees the
        // zeros too.
        for (int i = 0; i < ivKeyPart.length; i++)
        {
            ivKeyPart[i] = 0;
        }
    }


    /**
     * Dump contents of this masterkeypart to debug
     */
    public void dump()
    {
    }


    /*
      * This loads 24 bytes of chunks of randomly generated bits into
      * the internal masterkeyPart array.
      */
    public void generate()
        throws CCAException
    {
        CSNBRNG rng = new CSNBRNG();
        // Three separate calls are made. Each block must be at most 8 bytes, or it overlaps the
        // next block or runs past the 24-byte array.
        rng.setForm("ODD");

        rng.execute();
        byte[] block1 = rng.getRandomValue();
        rng.execute();
        byte[] block2 = rng.getRandomValue();
        rng.execute();
        byte[] block3 = rng.getRandomValue();

        copyBytes(block1, ivKeyPart, 0);
        copyBytes(block2, ivKeyPart, 8);
        copyBytes(block3, ivKeyPart, 16);
    }


    // Copies bytes as unsigned values into the int key part array
    private static void copyBytes( byte[] source, int[] target, int offset )
    {
        for (int i = 0; i < source.length; i++)
        {
            target[offset + i] = source[i] & 0xff;
        }
    }


    /*
     * Get the master key part bytes.
     *
     * @return bytes for the master key part
     */
    public final int[] getKeyPart()
    {
        return ivKeyPart;
    }


    /*
     * Get the which master key part is this.
     *
     * @return which master key part is this.
     */
    public final int getWhichPart()
    {
        return ivWhichPart;
    }


    /*
     * Method to create a string from this MasterKeyPart
     *
     * @return String representation of this MasterKeyPart
     */
    public String keyPartToString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(CCAUtil.partToString(ivKeyPart));
        return sb.toString();
    }


    /*
     * Load the master key part.
     */
    public void load()
        throws CCAException
    {
        String loadType = null;

        // The constructor accepts any value. NO_PART and unknown values throw here, before the
        // verb runs.
        switch (ivWhichPart)
        {
            case FIRST_PART :
                loadType = "FIRST";
                break;
            case MIDDLE_PART :
                loadType = "MIDDLE";
                break;
            case LAST_PART :
                loadType = "LAST";
                break;
            default :
                throw new RuntimeException("Invalid master key part type.");
        }

        // Now invoke the CSNBMKP verb.
        CSNBMKP mkp = new CSNBMKP();
        // The rules are added in this order: "ADAPTER", then the part keyword.
        mkp.addRule("ADAPTER");
        mkp.addRule(loadType);
        mkp.setKeyPart(ivKeyPart);
        mkp.execute();
    }


    /*
     * Set the 24-byte key part
     *
     * @param keyPart array of bytes for the key part
     * @exception CCAException thrown if keyPart is invalid
     */
    public void setKeyPart( int[] keyPart )
        throws CCAException
    {
        // The length must be exactly 24. Values are copied without masking, so the caller must
        // supply numbers from 0 to 255.
        if (keyPart.length != MASTER_KEY_PART_BYTES)
        {
            throw new CCAException("Invalid key part specified.");
        }

        System.arraycopy(keyPart, 0, ivKeyPart, 0, keyPart.length);
    }


    /*
     * Set a byte in the keyPart
     *
     * @param offset Zero-based offset of byte to be changed
     * @param value Byte value to be set
     */
    public void setKeyPartByte( int offset, int value )
    {
        // Out-of-range offsets are ignored without error. The value is masked to its low 8 bits,
        // so 0x101 stores 0x01.
        if (offset >= 0 && offset < ivKeyPart.length)
        {
            ivKeyPart[offset] = (value & 0xff);
        }
    }


    /*
     * Set the which part is this
     *
     * @param whichPart The part of master key that we want to use the
     * next call to setKeyPart
     */
    public final void setWhichPart( int whichPart )
    {
        ivWhichPart = whichPart;
    }
}
