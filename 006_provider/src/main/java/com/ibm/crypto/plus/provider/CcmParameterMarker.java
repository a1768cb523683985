/*
 * Declares an empty package-private interface that has no methods or constants.
 */
package com.ibm.crypto.plus.provider;

interface CcmParameterMarker {
}
