package com.ibm.crypto.test;

import com.ibm.crypto.hardware.cca.CSNBKRD;
import com.ibm.crypto.hardware.cca.CSNDKRD;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAKeyLabel;
import com.ibm.crypto.hardware.common.CopyrightIBMCorp;

/**
 * Command-line tool that deletes a key by label from the CCA key storage.
 */
public class Delete implements CopyrightIBMCorp
   {

   /**
    * Delete a PKA key from the key storage.
    *@return true if delete succeeded, false if it failed
    *@param keyLabel - key label of key to delete
    */
   public boolean deletePKA(String keyLabel)
   {
      try
         {
         // The label is upper-cased first, so lowercase input still matches. A null label throws
         // NullPointerException, which is not caught.
         CCAKeyLabel ccakeyLabel = new CCAKeyLabel(keyLabel.toUpperCase());
         CSNDKRD ckrd = new CSNDKRD();
         ckrd.addRule ("LABEL-DL");
         ckrd.setKeyLabel(ccakeyLabel);
         ckrd.execute();
         return true;
         }
      catch (CCAException ce)
         {
         // Any CCAException, including a missing label, yields false. Callers cannot tell "not
         // found" apart from other card errors.
         return false;
         } // end of try/catch block
   } // end of deletePKA

   /**
     * Delete a DES symmetric key from the key storage.
     *@return true if delete succeeded, false if it failed
     *@param keyLabel - key label of key to delete
     */
   public boolean deleteDES(String keyLabel)
   {
      try
         {
         CCAKeyLabel ccakeyLabel = new CCAKeyLabel(keyLabel.toUpperCase());
         CSNBKRD ckrd = new CSNBKRD();
         ckrd.addRule ("LABEL-DL");
         ckrd.setKeyLabel(ccakeyLabel);
         ckrd.execute();
         return true;
         }
      catch (CCAException ce)
         {
         return false;
         } // end of try/catch block
   } // end of deleteDES

   public static void main(String[] args)
   {
      Delete delete = new Delete();
      if (args.length == 0)
         {
         System.out.println("No keylabel specified as argument");
         return;
         } // end of if
      // PKA storage is tried first, and DES storage only if that delete fails. Only args[0] is
      // used.
      if (delete.deletePKA(args[0]) == true)
         {
         System.out.println("Key " + args[0] + " deleted from PKA keystorage.");
         }
      else if (delete.deleteDES(args[0]) == true)
         {
         System.out.println("Key " + args[0] +
                            " deleted from DES keystorage.");
         }
      else
         System.out.println("Key " + args[0] +
                            " not found in PKA or DES keystorage.");
   } // end of main
}
