/*
 * Empty marker interface that declares no methods.
 */
package com.pelreto.cedp;

public
interface Reflective {
}
