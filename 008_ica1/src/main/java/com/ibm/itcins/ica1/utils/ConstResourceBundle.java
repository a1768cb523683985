package com.ibm.itcins.ica1.utils;

import java.util.ListResourceBundle;
import java.util.MissingResourceException;

/**
 * A resource bundle used to represent the constant fields of certain classes.
 * 
 */ 
public abstract class ConstResourceBundle extends ListResourceBundle {
	
	/**
	 * Gets a String value of the alias, if not found returns the provided 
	 * defaultVal. 
	 */
	public String getString(String alias, String  defaultVal)
	{
		// Only a missing key yields the default. A value of another type still throws
		// ClassCastException.
		try { return super.getString(alias); 
		} catch (MissingResourceException metc) { return defaultVal; }
		
	}
	/**
	 * Gets the array of the Strings containing the alias. 
	 * If not found returns the provided defaultVal.
	 */
	public String[] getStringArray (String  alias, String [] defaultVal) 
	{
		try { return super.getStringArray(alias);
		} catch (MissingResourceException metc) {	return defaultVal; }
	}
	/**
	 * Gets the int value of alias. The method returns the alias of:
	 * <li> The object that is the contents associated with the <code>alias</code>; if
	 * the contents is an <code>Integer</code>, its <code>intValue</code> is returned. 
	 * If the contents is a <code>String</code> this method returns the int represented
	 * by that <code>String</code> using <code>Integer.parseInt</code>.
	 * @param alias the alias of the required int value.
	 * @result the int value of the alias.
	 * @throws MissingResourceException if the given alias does not have an associated value.
	 * @throws ClassCastException if the value/contents of alias is not able to be used as an
	 * int.
	 */
	public int getInt (String  alias) throws MissingResourceException 
	{
		// A String is parsed, so a non-numeric String throws NumberFormatException. The
		// two-argument form below catches only MissingResourceException, so a malformed value
		// still throws there.
		Object obj = super.getObject(alias);
		return (obj instanceof String) ? 
			Integer.parseInt((String)obj) : ((Number)obj).intValue(); 
	}
	/** 
	 * Gets a int value from the resource. If value is not associated returns 
	 * the  <code>defaultVal</code> parameter value. 
	 */
	public int getInt (String  alias, int defaultVal) 
	{
		try { return getInt(alias); 
		} catch (MissingResourceException metc) {	return defaultVal; }
	}
	/**
	 * Gets the boolean value of alias. The method returns the boolean of:
	 * <li> The object that is the contents associated with the <code>alias</code>; if
	 * the contents is a <code>Boolean</code>, its <code>booleanValue</code> is returned. 
	 * If the contents is a <code>String</code> this method returns:
	 * <br> - TRUE if the String the String is "true", "yes", "t", "y" or 1, ignoring case
	 * <br> - FALSE if the String the String is "false", "no", "f", "n" or 0, ignoring case
	 * <br> - for all other String values a <code>ClassCastException</code> is thrown.
	 * @param alias the alias of the required boolean value.
	 * @result the boolean value of the alias.
	 * @throws MissingResourceException if the given alias does not have an associated value.
	 * @throws ClassCastException if the value/contents of alias is not able to be used as a
	 * boolean.
	 */
	public boolean getBoolean (String  alias) throws MissingResourceException 
	{
		Object obj = super.getObject (alias);
		
		// Any String not listed below falls through to the Boolean cast, which throws
		// ClassCastException.
		if (obj instanceof String) {
			String val = (String)obj;
			
			if (val.equalsIgnoreCase("true") || val.equalsIgnoreCase ("yes") 
				|| val.equalsIgnoreCase("t") || val.equalsIgnoreCase("y") 
				|| val.equalsIgnoreCase("1")) {
				return true;
			}
			
			if (val.equalsIgnoreCase("false") || val.equalsIgnoreCase ("no") 
				|| val.equalsIgnoreCase("f") || val.equalsIgnoreCase("n") 
				|| val.equalsIgnoreCase("0")) {
				return false;
			}	
		}	
		Boolean b = (Boolean)obj;
		return b.booleanValue();
	}
	/** 
	 * Gets a boolean value from the resource. If value is not associated 
	 * returns the provided  <li> <code>defaultVal</code> parameter value. 
	*/
	public boolean getBoolean (String  alias, boolean defaultVal) 
	{
		try { return getBoolean(alias);
		} catch (MissingResourceException metc) { return defaultVal; }
	}
	
	public Object getObject(String key, Object defaultVal)
	{
		try {
			Object obj = super.getObject (key);
			return obj;
		} catch (MissingResourceException exc) { 
			return defaultVal; }
	}
	/**
	 * Example: substParams("{0} {1} {2}", a) returns a[0] + " " + a[1] + " " + a[2];
	 * a missing parameter is replaced by an empty string.
	 * 
	 * @param source - the source string containing substitution fields like {0}...{9}, {{} or {}}
	 * @param params - the array of substitution strings
	 * @return a String with substituted fields
	 * 
	 */
	public static String substParams(String source, String []params) {
		// Tokens are exactly three characters long. "{{}" and "{}}" always give "{" and "}".
		String []possible = {"{0}", "{1}", "{2}", "{3}", "{4}", "{5}", "{6}", "{7}", "{8}", "{9}", "{{}", "{}}"};
		if (source == null)
			return null;
		int p = source.indexOf("{"); 
		if (p < 0) return source;
		String rez = source;
		// Scanning stops once fewer than three characters remain from p. params must not be null
		// once any token matches.
		for (; p >= 0 && p <= rez.length()-3; p = rez.indexOf("{", p)) {
			String sym = rez.substring(p, p+3);
			for (int i=0; i<12; i++) {
				if (!sym.equals(possible[i]))
					continue;
				// A digit token beyond the end of params is replaced by an empty string.
				String par = i >= 10 ? possible[i].substring(1, 2) : (i < params.length ? params[i] : null);
				if (par == null)
					par = "";
				rez = rez.substring(0, p) + par + rez.substring(p+3);
				// p is moved onto the last inserted character, and the ++p below then steps past
				// it, so inserted text is never scanned again. For example, substParams("{0}x",
				// {"{1}"}) returns "{1}x".
				p += par.length()-1;
				break;
			}
			if (++p >= rez.length()) 
				return rez;
		}
		return rez;
	}
}
