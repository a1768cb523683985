/*
 * Stand-in for the dump-analysis framework's marker (not in this project, served by no registry):
 * names the structure offset field a generated accessor reads and the field's declared C type.
 */
package com.ibm.j9ddr;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface GeneratedFieldAccessor
{
	String offsetFieldName();

	String declaredType();
}
