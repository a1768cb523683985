/*
 * Stand-in for the dump-analysis framework's checked exception (not in this project, served by no
 * registry): thrown when a pointer view cannot read what it was asked for, such as a field of a NULL
 * pointer or an address outside the memory image.
 */
package com.ibm.j9ddr;

public class CorruptDataException extends Exception
{
	private static final long serialVersionUID = 1L;

	public CorruptDataException(String message)
	{
		super(message);
	}
}
