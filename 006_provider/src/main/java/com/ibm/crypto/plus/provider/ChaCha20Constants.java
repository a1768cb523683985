/*
 * Declares a package-private interface which, as written, holds no constants or methods.
 */
package com.ibm.crypto.plus.provider;

interface ChaCha20Constants {
}
