/*
 * Prepares one CSNBKGN call on getRoot(). Key form, key length and the two key types are kept as
 * Java strings and converted at call time into space-padded byte fields of 4, 8, 8 and 8 bytes.
 * The two key-encrypting key tokens and the two generated key tokens are kept as 64-byte arrays.
 * Any unset string becomes SPACES and any unset array becomes a zero-filled 64-byte buffer. The
 * generated-token arrays may be seeded through setters before the call and are read afterwards
 * through getters that wrap them in new CCADESKeyToken objects.
 */
package com.ibm.crypto.hardware.cca;

import com.ibm.crypto.hardware.common.CCADESKeyToken;
import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAKeyLabel;
import com.ibm.crypto.hardware.common.CCAUtil;
import com.ibm.crypto.hardware.common.CCAVerb;

/**
 * Key generate: generates one or two DES key tokens, optionally
 * enciphered under the given key-encrypting keys.
 */
public class CSNBKGN
	extends CCAVerb
{

	public final static String OP = "OP";

	public final static String IM = "IM";

	public final static String EX = "EX";

	public final static String OPOP = "OPOP";

	public final static String OPIM = "OPIM";

	public final static String OPEX = "OPEX";

	public final static String IMIM = "IMIM";

	public final static String IMEX = "IMEX";

	public final static String EXEX ="EXEX";


	public final static String SINGLE = "SINGLE";

	public final static String KEYLN8 = "KEYLN8";

	public final static String SINGLE_R = "SINGLE-R";

	public final static String DOUBLE = "DOUBLE";

	public final static String KEYLN16 = "KEYLN16";

	/**
	 * SPACES is the empty string. callVerb also uses it as the default for any unset key form, key
	 * length or key type, which string2BytesPad then pads to the field width.
	 */
	public final static String SPACES = "";


	public final static String TOKEN = "TOKEN";

	public final static String MAC = "MAC";


	public final static String MACVER = "MACVER";


	public final static String DATA = "DATA";


	public final static String IMPORTER = "IMPORTER";


	public final static String EXPORTER = "EXPORTER";


	public final static String OKEYXLAT = "OKEYXLAT";


	public final static String IKEYXLAT = "IKEYXLAT";


	public final static String CIPHER = "CIPHER";


	public final static String DECIPHER = "DECIPHER";


	public final static String PINGEN = "PINGEN";


	public final static String PINVER = "PINVER";


	public final static String OPINENC = "OPINENC";


	public final static String IPINENC = "IPINENC";


	public final static String DATAC = "DATAC";


	public final static String DATAM = "DATAM";


	public final static String DATAMV = "DATAMV";


	public final static String KEYGENKY = "KEYGENKY";


	public final static String DKYGENKY = "DKYGENKY";


	public final static String CVARENC = "CVARENC";


	public final static String CVARXCVL = "CVARXCVL";


	public final static String CVARXCVR = "CVARXCVR";



	private String ivKeyForm = null;
	private String ivKeyLength = null;
	private String ivKeyType1 = null;
	private String ivKeyType2 = null;

	private byte[] ivKekKeyToken1 = null;
	private byte[] ivKekKeyToken2 = null;

	private byte[] ivGeneratedKeyToken1 = null;
	private byte[] ivGeneratedKeyToken2 = null;

protected void callVerb() throws CCAException
{

		// Unset strings are replaced so that only non-null strings reach string2BytesPad below.
		if( ivKeyForm == null )
			ivKeyForm = SPACES;

		if( ivKeyLength == null )
			ivKeyLength = SPACES;

		if( ivKeyType1 == null )
			ivKeyType1 = SPACES;

		if( ivKeyType2 == null )
			ivKeyType2 = SPACES;

		if( ivKekKeyToken1 == null )
			ivKekKeyToken1 = new byte[64];

		if( ivKekKeyToken2 == null )
			ivKekKeyToken2 = new byte[64];

		// If setGeneratedKeyToken1 or setGeneratedKeyToken2 was used, the array stays as given, so
		// the call receives the caller's token bytes rather than zeros.
		if( ivGeneratedKeyToken1 == null )
			ivGeneratedKeyToken1 = new byte[64];

		if( ivGeneratedKeyToken2 == null )
			ivGeneratedKeyToken2 = new byte[64];


		getRoot().CSNBKGN(
			ivReturnCode,
			ivReasonCode,
			getExitDataLength(),
			getExitData(),
			CCAUtil.string2BytesPad(
					ivKeyForm,4,CCAUtil.space()),
			CCAUtil.string2BytesPad(
					ivKeyLength,8,CCAUtil.space()),
			CCAUtil.string2BytesPad(
					ivKeyType1,8,CCAUtil.space()),
			CCAUtil.string2BytesPad(
					ivKeyType2,8,CCAUtil.space()),
			ivKekKeyToken1,
			ivKekKeyToken2,
			ivGeneratedKeyToken1,
			ivGeneratedKeyToken2);


}
public void dump()
{
		CCADebug.write( "Class " + this.getVerbName(), 1);
		CCADebug.indent();
		// Prints the stored strings, so unset values show as NULL before the first call and as
		// empty after callVerb has replaced them with SPACES.
		CCADebug.write("KeyForm   = " + (ivKeyForm==null?"NULL":ivKeyForm));
		CCADebug.write("KeyLength = " + (ivKeyLength==null?"NULL":ivKeyLength));
		CCADebug.write("KeyType1  = " + (ivKeyType1==null?"NULL":ivKeyType1));
		CCADebug.write("KeyType2  = " + (ivKeyType2==null?"NULL":ivKeyType2));
		CCADebug.write("");

		CCADebug.outdent();
		super.dump();
}


public CCADESKeyToken getGeneratedKeyToken1()
{
		// Each call builds a new wrapper around the current array.
		return new CCADESKeyToken( ivGeneratedKeyToken1 );
}

public CCADESKeyToken getGeneratedKeyToken2()
{
		return new CCADESKeyToken( ivGeneratedKeyToken2 );
}


public void setGeneratedKeyToken1( CCADESKeyToken token)
{
		ivGeneratedKeyToken1 = token.toByteArray();
}


public void setGeneratedKeyToken2( CCADESKeyToken token)
{
		ivGeneratedKeyToken2 = token.toByteArray();
}



/**
 * The label and token setters write the same field, so whichever is called last wins.
 */
public void setKekKeyLabel1( CCAKeyLabel label)
{
		ivKekKeyToken1 = label.toByteArray();
}

public void setKekKeyLabel2( CCAKeyLabel label)
{
		ivKekKeyToken2 = label.toByteArray();
}


public void setKekKeyToken1( CCADESKeyToken token)
{
		ivKekKeyToken1 = token.toByteArray();
}

public void setKekKeyToken2( CCADESKeyToken token)
{
		ivKekKeyToken2 = token.toByteArray();
}



/**
 * Stored as given; length and padding are handled only in callVerb.
 */
public void setKeyForm(String keyForm)
{
		ivKeyForm  = keyForm;
}


public void setKeyLength(String keyLength)
{
		ivKeyLength = keyLength;
}

public void setKeyType1(String keyType1)
{
		ivKeyType1 = keyType1;
}


public void setKeyType2(String keyType2)
{
		ivKeyType2 = keyType2;
}

}
