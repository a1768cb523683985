/*
 * Converts between Java strings and bytes, and between byte arrays in two charsets, with the
 * charset chosen from flags fixed once at class load. A static initializer rebuilds a table of
 * strings. It then compares a system property against two table entries to set the flags, and
 * looks up the named charset and the trace component from further entries. stringToBytes and
 * bytesToString pick the named charset or Latin-1 from those flags. The four transcoding entry
 * points all route through transcode, and the checked ones first ask LabelUtils whether the input
 * qualifies.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

class CharsetCodec {
	
    /**
     * Set once in the static block. When both flags are true, the B flag wins in stringToBytes and
     * bytesToString because it is tested first.
     */
    private static boolean jvmPropertyMatchA;
    private static boolean jvmPropertyMatchB;
    
	protected final static Charset latin1Charset;
    protected final static Charset namedCharset;
    protected final static Charset utf8Charset;
    
    /**
     * May be null. Every trace call in this class is guarded, so the conversions behave the same
     * with tracing off.
     */
    private static Debug debug;
	private static String componentName;
    
    /**
     * Shared by every method for trace method names, messages and exception text. Callers use
     * fixed indexes, so reordering the decoded chunks changes which text each call uses.
     */
    private static final String[] stringTable;
    
    static {
    	// Decodes the string table: length-prefixed chunks, each XOR-masked
    	String[] table = new String[15];
    	int count = 0;
    	String encoded = "";
    	int encodedLength = encoded.length();
    	char chunkLength = 'S';
    	int position = -1;
    	int mask = 4;
    	boolean secondBlock = false;
    	while (true) {
    		position++;
    		// Each chunk starts one past the previous marker. That is why position is incremented
    		// before the substring.
    		char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
    		int index = 0;
    		do {
    			int keyByte;
    			switch (index % 7) {
    				case 0: keyByte = 110; break;
    				case 1: keyByte = 16; break;
    				case 2: keyByte = 80; break;
    				case 3: keyByte = 232; break;
    				case 4: keyByte = 86; break;
    				case 5: keyByte = 19; break;
    				default: keyByte = 185; break;
    			}
    			// The key cycles through seven values by index within the chunk and is combined
    			// with the current block's mask. Because XOR is its own inverse, the same step
    			// turns encoded chars back into text.
    			chars[index] = (char) (chars[index] ^ (mask ^ keyByte));
    			index++;
    		} while (index < chars.length);
    		table[count++] = new String(chars).intern();
    		if ((position += chunkLength) < encodedLength) {
    			// The char right after a chunk holds the next chunk's length rather than text, so
    			// it is consumed here and skipped by the increment at the loop top.
    			chunkLength = encoded.charAt(position);
    			continue;
    		}
    		// Two blocks are decoded one after the other into the same table, each with its own
    		// starting length and mask. The loop ends only when the second block is used up.
    		if (secondBlock) {
    			break;
    		}
    		encoded = "";
    		encodedLength = encoded.length();
    		chunkLength = '$';
    		position = -1;
    		mask = 20;
    		secondBlock = true;
    	}
    	stringTable = table;
    	
    	// Both flags come from the same property, read once here. If neither matches,
    	// stringToBytes and bytesToString throw on every call.
    	jvmPropertyMatchA = System.getProperty(stringTable[10]).equals(stringTable[2]);
    	jvmPropertyMatchB = System.getProperty(stringTable[10]).equals(stringTable[14]);
        latin1Charset = StandardCharsets.ISO_8859_1;
        namedCharset = Charset.forName(stringTable[8]);
        utf8Charset = StandardCharsets.UTF_8;
        debug = Debug.getInstance(stringTable[4]);
	    componentName = stringTable[1];
    }
    
    protected static boolean getJvmPropertyMatchA() {
    	return jvmPropertyMatchA;
    }
    
    protected static boolean getJvmPropertyMatchB() {
    	return jvmPropertyMatchB;
    }
    
    protected static byte[] stringToBytes(String string) {
    	try {
    		if (debug != null) {
    			debug.entry(Debug.TYPE_PUBLIC, componentName, stringTable[7], string);
    		}
    	} catch (final RuntimeException e) {
    		throw wrapException(e);
    	}
    	byte[] bytes;
        // Precedence matters: the named charset is tried before Latin-1.
        if (jvmPropertyMatchB) {
        	bytes = string.getBytes(namedCharset);    	
        } else if (jvmPropertyMatchA) {
        	bytes = string.getBytes(latin1Charset);
        } else {
        	// With neither flag set there is no charset to use. The error is traced with an exit
        	// record, and then the method ends by throwing instead of returning.
        	final RuntimeException e = new RuntimeException(stringTable[0]);
        	try {
        		if (debug != null) {
        			debug.exception(Debug.TYPE_PUBLIC, componentName, stringTable[7], e);
        			debug.exit(Debug.TYPE_PUBLIC, componentName, stringTable[7]);
        		}
        	} catch (final RuntimeException e1) {
        		throw wrapException(e1);
        	}
        	throw e;
        }
        try {
        	if (debug != null) {
        		debug.exit(Debug.TYPE_PUBLIC, componentName, stringTable[7], bytes);
        	}
        	return bytes;
        } catch (final RuntimeException e) {
        	throw wrapException(e);
        }
    }
    
    protected static String bytesToString(byte[] bytes) {
    	try {
    		if (debug != null) {
    			debug.entry(Debug.TYPE_PUBLIC, componentName, stringTable[12], bytes);
    		}
    	} catch (final RuntimeException e) {
    		throw wrapException(e);
    	}
    	String string;
        if (jvmPropertyMatchB) {
        	// Decoding does not throw on bad input; invalid sequences become replacement
        	// characters. Latin-1 always maps each byte to exactly one char.
        	string = new String(bytes, namedCharset);
        } else if (jvmPropertyMatchA) {
        	string = new String(bytes, latin1Charset);
        } else {
        	final RuntimeException e = new RuntimeException(stringTable[3]);
        	try {
        		if (debug != null) {
        			debug.exception(Debug.TYPE_PUBLIC, componentName, stringTable[12], e);
        			debug.exit(Debug.TYPE_PUBLIC, componentName, stringTable[12]);
        		}
        	} catch (final RuntimeException e1) {
        		throw wrapException(e1);
        	}
        	throw e;
        }
        try {
        	if (debug != null) {
        		debug.exit(Debug.TYPE_PUBLIC, componentName, stringTable[12], string);
        	}
        	return string;
        } catch (final RuntimeException e) {
        	throw wrapException(e);
        }
    }
    
    protected static byte[] latin1ToNamed(byte[] bytes) {
    	return transcode(bytes, latin1Charset, namedCharset);
    }
    
    protected static byte[] namedToLatin1(byte[] bytes) {
    	return transcode(bytes, namedCharset, latin1Charset);
    }
    
    /**
     * 
     * @param sourceBytes given byte array in source endoing 
     * @param sourceCharset given source endoing 
     * @param destinationCharset given destination endoing 
     * @return byte array representation of encoding for sourceBytes 
     *              in destinationCharset 
     */
    private static byte[] transcode(byte[] sourceBytes, Charset sourceCharset, Charset destinationCharset) {
        if ((debug != null)) {
        	Object[] args = { sourceBytes, sourceCharset.displayName(), destinationCharset.displayName() };
        	debug.entry(Debug.TYPE_PUBLIC, componentName, stringTable[5], args);
        }
        try {
            // A null input is passed back as null rather than converted, so callers may feed
            // optional fields straight through.
            if (sourceBytes == null) {
            	if (debug != null) {
            		debug.text(Debug.TYPE_PUBLIC, componentName, stringTable[5], stringTable[13]);
            		debug.exit(Debug.TYPE_PUBLIC, componentName, stringTable[5], sourceBytes);
            	}
            	return sourceBytes;
            }
            // Bytes are decoded to an intermediate String and then re-encoded, so the output
            // length can differ from the input length.
            final String s = new String(sourceBytes, sourceCharset);
            if (debug != null) {
            	debug.text(Debug.TYPE_PUBLIC, componentName, stringTable[5], stringTable[6]+s+"");
            }
            // Characters the destination cannot represent become its replacement bytes. For
            // example, in namedToLatin1, a decoded character above U+00FF comes out as 0x3F '?',
            // so that round trip can lose data.
            final byte[] destinationBytes = s.getBytes(destinationCharset);
            if (debug != null) {
            	debug.exit(Debug.TYPE_PUBLIC, componentName, stringTable[5], destinationBytes);
            }
            return (destinationBytes);
        } catch (final RuntimeException e) {
            throw wrapException(e);
        }
    }
    
    /**
     * 
     * @param sourceBytes given byte array 
     * @return sourceBytes transcoded from the named charset to Latin-1 if they
     *              pass the label check, otherwise sourceBytes unchanged 
     */
    protected static byte[] namedToLatin1Checked(byte[] sourceBytes) {
    	return transcodeChecked(sourceBytes, namedCharset, latin1Charset);
    }
    
    /**
     * 
     * @param sourceBytes given byte array 
     * @return sourceBytes transcoded from Latin-1 to the named charset if they
     *              pass the label check, otherwise sourceBytes unchanged 
     */
    protected static byte[] latin1ToNamedChecked(byte[] sourceBytes) {
    	return transcodeChecked(sourceBytes, latin1Charset, namedCharset);
    }
    
    /**
     * 
     * @param sourceBytes given byte array in source encoding 
     * @param sourceCharset given source encoding 
     * @param destinationCharset given destination encoding 
     * @return byte array representation of encoding for sourceBytes 
     *              in destinationCharset, or sourceBytes if the label check fails 
     */
    private static byte[] transcodeChecked(byte[] sourceBytes, Charset sourceCharset,
    										   Charset destinationCharset) {
        if ((debug != null)) {
        	Object[] args = { sourceBytes, sourceCharset.displayName(), destinationCharset.displayName() };
        	debug.entry(Debug.TYPE_PUBLIC, componentName, stringTable[9], args);
        }
        try {
            // When the check fails, the very same array is returned, not a copy, and no conversion
            // is attempted.
            if (!LabelUtils.isValid(sourceBytes, sourceCharset)) {
            	if (debug != null) {
            		debug.exit(Debug.TYPE_PUBLIC, componentName, stringTable[9], stringTable[11]);
            	}
            	return sourceBytes;
            }
            final byte[] destinationBytes = transcode(sourceBytes, sourceCharset, destinationCharset);
            if (debug != null) {
            	debug.exit(Debug.TYPE_PUBLIC, componentName, stringTable[9], destinationBytes);
            }
            return (destinationBytes);
        } catch (final RuntimeException e) {
            throw wrapException(e);
        }
    }
    
    /**
     * Returns its argument itself, so each throw wrapException(e) rethrows the original exception
     * unchanged with its stack trace intact.
     */
    private static RuntimeException wrapException(final RuntimeException e) {
    	return e;
    }
}
