/*
 * Stand-in for the dump-analysis framework's pointer to an enum value (not in this project, served
 * by no registry): an address in the open memory image and the structure class of the enum, whose
 * SIZEOF is the value's width.
 */
package com.ibm.j9ddr.vm29.pointer;

public class EnumPointer extends AbstractPointer
{
	private final Class<?> enumClass;

	protected EnumPointer(long address, Class<?> enumClass)
	{
		super(address);
		this.enumClass = enumClass;
	}

	public static EnumPointer cast(long address, Class<?> enumClass)
	{
		return new EnumPointer(address, enumClass);
	}
}
