/*
 * Prepares one CSNBKIM call on getRoot(). The key type is stored as an 8-byte space-padded field,
 * the source key comes from a token, and the importer and target keys come from a label or a
 * token. callVerb fills any still-null field with zeroed defaults before the call. The target key
 * array is passed as the output, so a label or token set with setTargetKey is what the call starts
 * from, and getTargetKeyToken wraps the array in a new CCADESKeyToken.
 */
package com.ibm.crypto.hardware.cca;

import com.ibm.crypto.hardware.common.CCADESKeyToken;
import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAKeyLabel;
import com.ibm.crypto.hardware.common.CCAUtil;
import com.ibm.crypto.hardware.common.CCAVerb;

public class CSNBKIM
	extends CCAVerb
{


	public final static String DECIPHER = "DECIPHER";


	public final static String ENCIPHER = "ENCIPHER";


	public final static String EXPORTER = "EXPORTER";


	public final static String IKEYXLAT = "IKEYXLAT";


	public final static String IMPORTER = "IMPORTER";


	public final static String IPINENC = "IPINENC";


	public final static String MAC = "MAC";


	public final static String MACVER = "MACVER";


	public final static String OKEYXLAT = "OKEYXLAT";


	public final static String OPINENC = "OPINENC";


	public final static String PINGEN = "PINGEN";


	public final static String PINVER = "PINVER";


	public final static String TOKEN = "TOKEN";


	public final static String DATA = "DATA";



	private byte[] ivKeyType = null;
	private byte[] ivSourceKeyToken = null;

	private byte[] ivImporterKeyToken = null;
	private byte[] ivTargetKeyToken = null;



protected void callVerb() throws CCAException
{

		// An unset key type is 8 zero bytes, unlike the space-padded form from setKeyType.
		if( ivKeyType == null )
			ivKeyType = new byte[8];

		if( ivSourceKeyToken == null )
			ivSourceKeyToken = new byte[64];

		if( ivImporterKeyToken == null )
			ivImporterKeyToken = new byte[64];

		// Only when setTargetKey was never called does the call receive a zero-filled 64-byte
		// target array.
		if( ivTargetKeyToken == null )
			ivTargetKeyToken = new byte[64];


		getRoot().CSNBKIM(
			ivReturnCode,
			ivReasonCode,
			getExitDataLength(),
			getExitData(),
			ivKeyType,
			ivSourceKeyToken,
			ivImporterKeyToken,
			ivTargetKeyToken);


}
public void dump()
{
		CCADebug.write( "Class " + this.getVerbName(), 1);
		CCADebug.indent();
		// The key type is written as text via bytes2String, not as hex.
		CCADebug.write("Key Type = " + (ivKeyType==null?"NULL":CCAUtil.bytes2String(ivKeyType)));

		CCADebug.outdent();
		super.dump();
}

public CCADESKeyToken getTargetKeyToken()
{
		return new CCADESKeyToken( ivTargetKeyToken );
}


public void setImporterKey( CCAKeyLabel label)
{
		ivImporterKeyToken = label.toByteArray();
}

public void setImporterKey( CCADESKeyToken token )
{
		ivImporterKeyToken = token.toByteArray();
}

public void setKeyType( String keyType )
{
		// Padded to 8 bytes with CCAUtil.space() at set time, so callVerb passes the stored bytes
		// unchanged.
		ivKeyType = CCAUtil.string2BytesPad(
					keyType,8, CCAUtil.space());
}


/**
 * The source key accepts only a token; this class has no label overload for it.
 */
public void setSourceKey(CCADESKeyToken token)
{
		ivSourceKeyToken = token.toByteArray();
}


public void setTargetKey(CCAKeyLabel label)
{
		ivTargetKeyToken = label.toByteArray();
}


public void setTargetKey(CCADESKeyToken token)
{
		ivTargetKeyToken = token.toByteArray();
}


}
