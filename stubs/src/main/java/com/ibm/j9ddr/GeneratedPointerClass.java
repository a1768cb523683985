/*
 * Stand-in for the dump-analysis framework's marker (not in this project, served by no registry):
 * names the structure class whose SIZEOF and offsets a generated pointer class reads through.
 */
package com.ibm.j9ddr;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface GeneratedPointerClass
{
	Class<?> structureClass();
}
