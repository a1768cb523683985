/*
 * Prepares one CSNBKEX call on getRoot(). Setters store the key type and the source and exporter
 * keys as byte arrays, taking each key from either a label or a token, and callVerb fills any
 * still-null field with zeroed defaults before the call. The result is read from the 64-byte key
 * token array, which has no setter. That array is allocated on the first call and reused
 * afterwards, and getKeyToken wraps it in a new CCADESKeyToken.
 */
package com.ibm.crypto.hardware.cca;

import com.ibm.crypto.hardware.common.CCADESKeyToken;
import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAKeyLabel;
import com.ibm.crypto.hardware.common.CCAUtil;
import com.ibm.crypto.hardware.common.CCAVerb;

/**
 * Key export: re-enciphers a source key token under an exporter key.
 */
public class CSNBKEX
	extends CCAVerb
{


	public final static String CIPHER = "CIPHER";

	public final static String DATA = "DATA";

	public final static String DECIPHER = "DECIPHER";

	public final static String ENCIPHER = "ENCIPHER";

	public final static String EXPORTER = "EXPORTER";

	public final static String IKEYXLAT = "IKEYXLAT";

	public final static String IMPORTER = "IMPORTER";

	public final static String IPINENC = "IPINENC";

	public final static String MAC = "MAC";

	public final static String MACVER = "MACVER";

	public final static String OKEYXLAT = "OKEYXLAT";

	public final static String OPINENC =  "OPINENC";

	public final static String PINVER =  "PINVER";

	public final static String TOKEN =  "TOKEN";


	private byte[] ivKeyType = null;
	private byte[] ivSourceKeyToken = null;

	private byte[] ivExporterKeyToken = null;
	private byte[] ivKeyToken = null;



protected void callVerb() throws CCAException
{

		if( ivSourceKeyToken == null )
			ivSourceKeyToken = new byte[64];

		if( ivExporterKeyToken == null )
			ivExporterKeyToken = new byte[64];

		// An unset key type is 8 zero bytes, not the space-padded form that setKeyType produces.
		if( ivKeyType == null )
			ivKeyType = new byte[8];

		// Allocated on the first call only; later calls reuse this array.
		if( ivKeyToken == null )
			ivKeyToken = new byte[64];


		getRoot().CSNBKEX(
			ivReturnCode,
			ivReasonCode,
			getExitDataLength(),
			getExitData(),
			ivKeyType,
			ivSourceKeyToken,
			ivExporterKeyToken,
			ivKeyToken);


}
public void dump()
{
		CCADebug.write( "Class " + this.getVerbName(), 1);
		CCADebug.indent();
		// Only the key type is written, in hex.
		CCADebug.write("KeyType : " + (ivKeyType==null?"NULL":CCAUtil.bytes2HexString(ivKeyType)) );

		CCADebug.outdent();
		super.dump();
}

public CCADESKeyToken getKeyToken()
{
		return new CCADESKeyToken( ivKeyToken );
}


public void setExporterKey( CCAKeyLabel label)
{
		ivExporterKeyToken = label.toByteArray();
}


public void setExporterKey( CCADESKeyToken token )
{
		ivExporterKeyToken = token.toByteArray();
}

public void setKeyType( String keyType )
{
		// Converted here through string2BytesPad to an 8-byte field with CCAUtil.space() as the
		// pad value, so callVerb receives it ready.
		ivKeyType = CCAUtil.string2BytesPad(
					keyType,8, CCAUtil.space());
}


public void setSourceKey(CCAKeyLabel label)
{
		ivSourceKeyToken = label.toByteArray();
}

public void setSourceKey(CCADESKeyToken token)
{
		ivSourceKeyToken = token.toByteArray();
}


}
