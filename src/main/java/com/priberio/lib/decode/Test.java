package com.priberio.lib.decode;

/**
 * Declares an empty class with no fields or methods.
 */
public class Test
{
}
