/*
 * Wraps one call of the CSNBENC verb on the object returned by getRoot(). Setters store the key
 * token, plaintext, vectors and pad character in fields. callVerb replaces any unset field with a
 * zero-filled default, then passes every field together with the inherited return, reason,
 * exit-data and rule-array values, and trims the cipher text buffer afterwards. getCipherText and
 * getChainingVector read the arrays after the call. Setters store caller arrays by reference and
 * callVerb only replaces nulls, so values carry over from one call to the next until they are set
 * again.
 */
package com.ibm.crypto.hardware.cca;

import com.ibm.crypto.hardware.common.CCADESKeyToken;
import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAInteger;
import com.ibm.crypto.hardware.common.CCAKeyLabel;
import com.ibm.crypto.hardware.common.CCAUtil;
import com.ibm.crypto.hardware.common.CCAVerbWithRules;

public class CSNBENC
	extends CCAVerbWithRules
{


	public final static String CBC = "CBC";


	public final static String X9_23 = "X9.23";

	public final static String INITIAL = "INITIAL";


	public final static String CONTINUE = "CONTINUE";


	public final static String DES = "DES";


	public final static String CMDF = "CMDF";



	/**
	 * Set from the plaintext length by setPlainText; after the call, its value decides how many
	 * cipher text bytes are kept.
	 */
	private CCAInteger ivTextLength = null;


	private CCAInteger ivPadCharacter = null;

	private byte[] ivKeyToken = null;

	private byte[] ivCipherText = null;

	private byte[] ivInitializationVector = null;

	private byte[] ivChainingVector = null;

	private byte[] ivPlainText = null;


	public
	CSNBENC()
	{
		// The default pad character is CCAUtil.space() unless setPadCharacter replaces it.
		ivPadCharacter = new CCAInteger( CCAUtil.space() );
	}



	protected void callVerb() throws CCAException
	{
		if (ivKeyToken == null)
			ivKeyToken = new byte[64];

		if (ivInitializationVector == null)
			ivInitializationVector = new byte[8];

		if (ivChainingVector == null)
			ivChainingVector = new byte[18];

		// With no plaintext set, 8 zero bytes are passed while the text length stays 0.
		if (ivPlainText == null)
			ivPlainText = new byte[8];

		if(ivTextLength == null)
			ivTextLength = new CCAInteger(0);

		if(ivPadCharacter == null)
			ivPadCharacter = new CCAInteger(0);

		// The buffer must hold at least 16 bytes more than the plaintext, and an existing buffer
		// that large is reused. Example: a 20-byte plaintext with no large enough buffer gives a
		// new 36-byte one.
		if( ivCipherText == null || ivCipherText.length < ivPlainText.length+16 )
			ivCipherText = new byte[ivPlainText.length+16];

		getRoot().CSNBENC(
				ivReturnCode,
				ivReasonCode,
				getExitDataLength(),
				getExitData(),
				ivKeyToken,
				ivTextLength,
				ivPlainText,
				ivInitializationVector,
				getRuleArrayCount(),
				getRuleArray(),
				ivPadCharacter,
				ivChainingVector,
				ivCipherText);
		// resize cipher text to match its returned length parameter
		ivCipherText = CCAUtil.reSizeBytes(ivCipherText,ivTextLength.getValue());

	}
	public void dump()
	{
		CCADebug.write( "Class " + this.getVerbName(), 1);
		CCADebug.indent();
		CCADebug.write("CipherText           : " + (ivCipherText==null?"NULL":CCAUtil.bytes2HexString(ivCipherText)) );
		CCADebug.write("InitializationVector : " + (ivInitializationVector==null?"NULL":CCAUtil.bytes2HexString(ivInitializationVector)));
		CCADebug.write("ChainingVector       : " + (ivChainingVector==null?"NULL":CCAUtil.bytes2HexString(ivChainingVector)));
		CCADebug.write("TextLength \t\t\t : " + (ivTextLength==null?"NULL":ivTextLength.toString()));
		CCADebug.write("PlainText \t\t\t : " + (ivPlainText==null?"NULL":CCAUtil.bytes2HexString(ivPlainText)));
		CCADebug.write("PadCharacter\t\t : " + (ivPadCharacter==null?"NULL":ivPadCharacter.toString()));

		CCADebug.outdent();
		super.dump();
	}

	public byte[] getChainingVector()
	{
		return ivChainingVector;
	}

	public byte[] getCipherText()
	{
		return ivCipherText;
	}

	public void setChainingVector(byte[] chainingVector )
	{
		// Shorter arrays are rejected with an unchecked RuntimeException. The array itself is
		// stored rather than copied, so later writes by the caller reach the next call.
		if( chainingVector == null || chainingVector.length<18)
			throw new RuntimeException("Chaining vector too small. At least 18 bytes required.");

		ivChainingVector = chainingVector;
	}

	public void setInitializationVector( byte[] iV ) throws CCAException
	{
		if( iV == null || iV.length<8)
			throw new RuntimeException("Initalization vector too small. At least 8 bytes required.");

		ivInitializationVector = iV;
	}


	public void setKey( CCAKeyLabel label ) {
		ivKeyToken = label.toByteArray();
	}

	public void setKey( CCADESKeyToken token ) {
		ivKeyToken = token.toByteArray();
	}

	public void setPadCharacter(int padCharacter)
	{
		ivPadCharacter = new CCAInteger(padCharacter);
	}

	public void setPlainText(byte[] plainText)
	{
		// also sets the text length parameter
		ivPlainText = plainText;
		// With a null argument this line throws NullPointerException after ivPlainText has already
		// become null, so a later callVerb falls back to 8 zero bytes.
		ivTextLength = new CCAInteger(plainText.length);
	}

}
