package com.ibm.crypto.hardware.common;

import java.io.Serializable;

/**
 * CCAInteger is the mutable int handed to the CCA natives for the verbs' int * arguments
 * (return and reason codes, lengths): the native code writes into it, the verb reads it back.
 */
public class CCAInteger implements Serializable
{
    private int value;

    public CCAInteger( int value )
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }

    public void setValue( int value )
    {
        this.value = value;
    }
}
