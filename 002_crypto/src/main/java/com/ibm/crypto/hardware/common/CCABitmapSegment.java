package com.ibm.crypto.hardware.common;

import java.util.Enumeration;
import java.util.Vector;

/*
 *  This class implements a BitmapSegment
 */
public class CCABitmapSegment implements CopyrightIBMCorp {

   private int  startBit = 0;
   private int  endBit   = 0;

   private java.util.Vector bits = null;

   /*
    *  Default bitmap segment constructor
    */
   public CCABitmapSegment()
   {
      bits = new java.util.Vector();
   }

   /*
    *  @param bit
    *  <p>
    *  Indicate that bit is in use.
    */
   public void addBit(int bit)
   {
      Integer bitObject = new Integer(bit);
      if(!bits.contains(bitObject))
      {
         CCADebug.write("Adding bit "+bit);
         bits.addElement(bitObject);
      }
      else
         CCADebug.write("Bit "+bit+" already in list");
   }

   /*
    * @return Enumeration of all bits in use.
    */
   public java.util.Enumeration getBits()
   {
      return(bits.elements());
   }

   /*
    * @return The number of bytes needed to contain the bitmap.
    */
   public int getByteCount()
   {
      return(((endBit - startBit)/8) + 1);
   }

   /*
    * @return The ending bit for this segment.
    */
   public final  int getEndBit()
   {
      return(endBit);
   }

   /*
    * @return The starting bit for this segment.
    */
   public final  int getStartBit()
   {
      return(startBit);
   }

   /*
    *  Assign the ending bit of this segment.
    */
   public void setEndBit(int bit)
   {
     addBit(bit);
     if(bit == startBit)
        this.endBit = bit + 7;
     else if ((bit % 8) == 7)
        this.endBit = bit;
     else
        this.endBit = bit + (7 - (bit % 8));
     CCADebug.write("end Bit = "+bit+ " adjusted to "+this.endBit);
   }

   /*
    *  Assign the starting bit of this segment.
    */
   public void setStartBit(int bit)
   {
      addBit(bit);
      this.startBit = bit - (bit % 8);
      CCADebug.write("Start Bit = "+bit+ " adjusted to "+this.startBit);
   }

}
