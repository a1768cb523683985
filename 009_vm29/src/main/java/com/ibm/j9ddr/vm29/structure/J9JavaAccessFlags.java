/*
 * Declares a class of public static long fields named for access and flag constants, all left at
 * their default of zero, plus a static initializer that throws. Since these fields are neither
 * final nor initialized, they are not compile-time constants, so code that reads them compiles
 * against this class but reads them from it at run time. Any such read, or any other first use
 * that initializes the class, runs the initializer and fails.
 */
package com.ibm.j9ddr.vm29.structure;

/**
 * Build-time stub for the J9 access flag constants. The static initializer refuses to let this class be loaded.
 */
public final class J9JavaAccessFlags
{
	/**
	 * Each field here is mutable and starts at 0, so even a caller that got past initialization
	 * would see zero for every mask, shift and flag, and tests such as (modifiers & J9AccStatic)
	 * != 0 would always be false.
	 */
	public static long J9AccAbstract;
	public static long J9AccStatic;
	public static long J9AccSynchronized;
	public static long J9AccNative;
	public static long J9AccStrict;
	public static long J9AccPublic;
	public static long J9AccPrivate;
	public static long J9AccProtected;
	public static long J9AccFinal;
	public static long J9AccInterface;
	public static long J9AccSuper;
	public static long J9AccVolatile;
	public static long J9AccTransient;
	public static long J9AccBridge;
	public static long J9AccVarArgs;
	public static long J9AccSynthetic;
	public static long J9AccAnnotation;
	public static long J9AccEnum;
	public static long J9AccEmptyMethod;
	public static long J9AccGetterMethod;
	public static long J9AccForwarderMethod;
	public static long J9AccClassArray;
	public static long J9AccClassRAMArray;
	public static long J9AccClassReferenceWeak;
	public static long J9AccClassReferenceSoft;
	public static long J9AccClassReferencePhantom;
	public static long J9AccClassFinalizeNeeded;
	public static long J9AccClassHasVerifyData;
	public static long J9AccClassHotSwappedOut;
	public static long J9AccClassInternalPrimitiveType;
	public static long J9AccClassCloneable;
	public static long J9AccClassBytecodesModified;
	public static long J9AccClassHasFinalFields;
	public static long J9AccClassHasBeenOverridden;
	public static long J9AccClassHasEmptyFinalize;
	public static long J9AccClassRAMShapeShift;
	public static long J9AccClassRomToRamMask;
	public static long J9AccClassHasJDBCNatives;
	public static long J9AccClassHasClinit;
	public static long J9AccClassIsContended;
	public static long J9AccClassIntermediateDataIsClassfile;
	public static long J9AccClassAnnnotionRefersDoubleSlotEntry;
	public static long J9AccClassInnerClass;
	public static long J9AccClassAnonClass;
	public static long J9AccClassUseBisectionSearch;
	public static long J9AccClassIsUnmodifiable;
	public static long J9AccClassHasNonStaticNonAbstractMethods;
	public static long J9AccClassDying;
	public static long J9AccClassReferenceMask;
	public static long J9AccClassGCSpecial;
	public static long J9AccClassDepthMask;
	public static long J9AccClassUnsafe;
	public static long J9AccClassOwnableSynchronizer;
	public static long J9AccMethodReturnMask;
	public static long J9AccMethodReturnShift;
	public static long J9AccMethodReturn0;
	public static long J9AccMethodReturn1;
	public static long J9AccMethodReturn2;
	public static long J9AccMethodReturnA;
	public static long J9AccMethodReturnD;
	public static long J9AccMethodReturnF;
	public static long J9AccMethodHasBackwardBranches;
	public static long J9AccMethodCallerSensitive;
	public static long J9AccMethodHasDefaultAnnotation;
	public static long J9AccMethodFrameIteratorSkip;
	public static long J9AccMethodObjectConstructor;
	public static long J9AccMethodHasExceptionInfo;
	public static long J9AccMethodHasMethodAnnotations;
	public static long J9AccMethodHasMethodParameters;
	public static long J9AccMethodVTable;
	public static long J9AccMethodHasDebugInfo;
	public static long J9AccMethodHasExtendedModifiers;
	public static long J9AccMethodHasGenericSignature;
	public static long J9AccMethodHasMethodHandleInvokes;
	public static long J9AccMethodHasParameterAnnotations;
	public static long J9AccMethodHasTypeAnnotations;
	public static long J9AccMethodHasStackMap;
	/**
	 * The static field reference constants follow the same pattern: declared only, never assigned
	 * in this class.
	 */
	public static long J9StaticFieldRefFlagBits;
	public static long J9StaticFieldRefTypeMask;
	public static long J9StaticFieldRefTypeObject;
	public static long J9StaticFieldRefTypeShort;
	public static long J9StaticFieldRefTypeChar;
	public static long J9StaticFieldRefTypeBoolean;
	public static long J9StaticFieldRefTypeByte;
	public static long J9StaticFieldRefTypeIntFloat;
	public static long J9StaticFieldRefTypeLongDouble;
	public static long J9StaticFieldRefVolatile;
	public static long J9StaticFieldRefBoolean;
	public static long J9StaticFieldRefDouble;
	public static long J9StaticFieldRefBaseType;
	public static long J9StaticFieldIsNullRestricted;
	public static long J9StaticFieldRefPutResolved;
	public static long J9AccValueType;
	public static long J9AccClassCompatibilityMask;
	public static long J9AccSealed;
	public static long J9AccRecord;
	
	public static long J9PutfieldNarrowing;
	/**
	 * SIZEOF is declared like the flag fields and likewise keeps its default of 0.
	 */
	public static long SIZEOF;

	/**
	 * As a private static final boolean set to a literal, this is a compile-time constant, so the
	 * test below is constant too.
	 */
	private static final boolean RUNTIME = false;
	
	static {
		// The throw sits inside an if because a static initializer that cannot complete normally
		// is a compile-time error, and the language treats an if statement as able to complete
		// normally even when its condition is the constant true. At run time the first
		// initialization attempt raises ExceptionInInitializerError wrapping this
		// IllegalArgumentException, and the class is then marked erroneous, so later uses get
		// NoClassDefFoundError instead.
		if (!RUNTIME) throw new IllegalArgumentException("This stub class should not be on your classpath");
	}
	
}
