/*
 * Prepares one CSNBKPI call on getRoot(). It passes the inherited rule array, a key part and a
 * 64-byte key token array that serves as both input and output. The key token may be seeded from a
 * label or a token via setKey, and getKeyToken wraps the array after the call.
 */
package com.ibm.crypto.hardware.cca;

import com.ibm.crypto.hardware.common.CCADESKeyToken;
import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAKeyLabel;
import com.ibm.crypto.hardware.common.CCAUtil;
import com.ibm.crypto.hardware.common.CCAVerbWithRules;

/*****************************************************
  Key Part import
     inputs: key part of raw key (as byte[])
     outputs: key token
   */
public class CSNBKPI
	extends CCAVerbWithRules
{



	public final static String FIRST = "FIRST";


	public final static String MIDDLE = "MIDDLE";


	public final static String LAST = "LAST";



	private byte[] ivKeyPart = null;
	private byte[] ivKeyToken = null;


protected void callVerb() throws CCAException
{

		// With no key part set, an empty array is sent instead of a fixed-size zero buffer.
		if( ivKeyPart == null )
			ivKeyPart = new byte[0];

		if( ivKeyToken == null )
			ivKeyToken = new byte[64];


		getRoot().CSNBKPI(
			ivReturnCode,
			ivReasonCode,
			getExitDataLength(),
			getExitData(),
			getRuleArrayCount(),
			getRuleArray(),
			ivKeyPart,
			ivKeyToken);


}
public void dump()
{
		CCADebug.write( "Class " + this.getVerbName(), 1);
		CCADebug.indent();
		CCADebug.write("Key part = " + (ivKeyPart==null?"NULL":CCAUtil.bytes2String(ivKeyPart)));

		CCADebug.outdent();
		super.dump();
}

public CCADESKeyToken getKeyToken()
{
		return new CCADESKeyToken( ivKeyToken );
}



public void setKey( CCAKeyLabel label)
{
		ivKeyToken = label.toByteArray();
}

public void setKeyPart( byte[] keyPart)
{
		// The array is stored as given, with no length check.
		ivKeyPart = keyPart;
}

public void setKey( CCADESKeyToken token )
{
		ivKeyToken = token.toByteArray();
}



}
